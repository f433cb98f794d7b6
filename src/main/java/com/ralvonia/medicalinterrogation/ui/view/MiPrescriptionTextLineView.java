package com.ralvonia.medicalinterrogation.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 处方上的一行：左右两段文字各占一半
 */
public class MiPrescriptionTextLineView extends LinearLayout {
    private TextView leftTV;
    private TextView rightTV;

    public MiPrescriptionTextLineView(Context context) {
        this(context, null);
    }

    public MiPrescriptionTextLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        leftTV = createText(context);
        rightTV = createText(context);
        addView(leftTV, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        addView(rightTV, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    private TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.parseColor("#303133"));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        return textView;
    }

    public void setBothText(String left, String right) {
        leftTV.setText(left);
        rightTV.setText(right);
    }
}
