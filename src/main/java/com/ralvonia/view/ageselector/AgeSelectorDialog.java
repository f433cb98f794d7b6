/*
 * Fills a NumberPicker bounded to the class range when the dialog is created and hands back the
 * chosen value only on confirm, while cancel closes without a callback.
 */
package com.ralvonia.view.ageselector;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.ralvonia.ui.R;

/**
 * Picks an age from MIN_AGE to MAX_AGE, starting at the given one; "确定" gives it to DialogCallBack
 * as text.
 */
public class AgeSelectorDialog extends Dialog {
    public static final int MIN_AGE = 1;
    public static final int MAX_AGE = 120;
    private final int age;
    private final DialogCallBack callBack;

    public AgeSelectorDialog(Context context, int age, DialogCallBack callBack) {
        super(context);
        this.age = age;
        this.callBack = callBack;
        // Called before content is set, as the window requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ui_dialog_age_selector);
        ((TextView) findViewById(R.id.ui_age_title)).setText("选择年龄");
        final NumberPicker picker = findViewById(R.id.ui_age_picker);
        picker.setMinValue(MIN_AGE);
        picker.setMaxValue(MAX_AGE);
        // Out-of-range ages are clamped: 0 starts at 1, 150 at 120.
        picker.setValue(Math.max(MIN_AGE, Math.min(MAX_AGE, age)));
        // Scrolling past either end stops there instead of wrapping from 120 to 1.
        picker.setWrapSelectorWheel(false);
        Button cancelBT = findViewById(R.id.ui_age_cancel);
        Button okBT = findViewById(R.id.ui_age_ok);
        cancelBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        okBT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener reads the picker at click time; closing first does not lose the
                // value, since the picker view still holds it.
                dismiss();
                if (callBack != null) {
                    // The value arrives as text, e.g. "35".
                    callBack.getAge(String.valueOf(picker.getValue()));
                }
            }
        });
    }

    public interface DialogCallBack {
        void getAge(String age);
    }
}
