/*
 * A confirmation dialog whose message must be set with setPromptMsgTv before it is first shown,
 * because onCreate copies promptMsg into the text view only once. Both buttons only forward to the
 * listener and never dismiss the dialog themselves, so without a listener a click does nothing.
 */
package com.ralvonia.fragment.shoppingcart;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.ralvonia.ui.R;

/**
 * 商城的确认对话框: 提示语, 左"取消"调 cancal, 右"确定"调 ok; 关闭由回调决定
 */
public class ShoppingCartDialog extends Dialog {

    private String promptMsg;
    private DialogCallBackListener dialogCallBackListener;

    public ShoppingCartDialog(Context context) {
        super(context);
    }

    public void setPromptMsgTv(String promptMsg) {
        this.promptMsg = promptMsg;
    }

    public void setDialogCallBackListener(DialogCallBackListener dialogCallBackListener) {
        this.dialogCallBackListener = dialogCallBackListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_confirm);
        ((TextView) findViewById(R.id.ui_confirm_message)).setText(promptMsg);
        Button cancel = (Button) findViewById(R.id.ui_confirm_cancel);
        Button ok = (Button) findViewById(R.id.ui_confirm_ok);
        cancel.setText("取消");
        ok.setText("确定");
        cancel.setOnClickListener(v -> {
            // The listener may be set at any time before a click, because its presence is checked
            // on each click rather than at creation.
            if (dialogCallBackListener != null) {
                dialogCallBackListener.cancal();
            }
        });
        ok.setOnClickListener(v -> {
            if (dialogCallBackListener != null) {
                dialogCallBackListener.ok();
            }
        });
    }

    public interface DialogCallBackListener {
        void cancal();

        void ok();
    }
}
