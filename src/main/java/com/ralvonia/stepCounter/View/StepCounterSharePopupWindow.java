/*
 * Popup that shows the given bitmap, with a cancel button that dismisses it. It spans the full
 * width, wraps its height and is focusable. The transparent background drawable, together with
 * setOutsideTouchable, lets a touch outside the popup dismiss it.
 */
package com.ralvonia.stepCounter.View;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.ralvonia.doctor.R;

/**
 * 分享计步截图的弹窗：显示截图，点取消关闭
 */
public class StepCounterSharePopupWindow extends PopupWindow {

    public StepCounterSharePopupWindow(Activity context, Bitmap bitmap) {
        super(LayoutInflater.from(context).inflate(R.layout.step_counter_share_popup, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        View view = getContentView();
        ((ImageView) view.findViewById(R.id.iv_step_share_picture)).setImageBitmap(bitmap);
        view.findViewById(R.id.btn_step_share_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // ColorDrawable(0) is fully transparent.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
    }
}
