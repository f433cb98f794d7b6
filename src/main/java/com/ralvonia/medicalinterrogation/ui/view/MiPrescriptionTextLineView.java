/*
 * Builds a horizontal row from an inflated layout with two text views and shows each value after
 * its label. The labels are read from XML attributes once, in the constructor. setBothText formats
 * both sides on every call.
 */
package com.ralvonia.medicalinterrogation.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralvonia.medicalinterrogation.R;

/**
 * 处方笺的一行：左右两项"名称：内容"，名称取布局属性leftLabel/rightLabel
 */
public class MiPrescriptionTextLineView extends LinearLayout {

    private TextView leftTV;
    private TextView rightTV;
    /**
     * Stay empty when the view is built from code; from XML they become whatever getString
     * returns, which may be null.
     */
    private String leftLabel = "";
    private String rightLabel = "";

    public MiPrescriptionTextLineView(Context context) {
        this(context, null);
    }

    public MiPrescriptionTextLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // Inflated with attachToRoot true, so leftTV and rightTV become children of this view and
        // findViewById finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_prescription_text_line_view, this, true);
        leftTV = findViewById(R.id.leftTV);
        rightTV = findViewById(R.id.rightTV);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MiPrescriptionTextLineView);
            leftLabel = a.getString(R.styleable.MiPrescriptionTextLineView_leftLabel);
            rightLabel = a.getString(R.styleable.MiPrescriptionTextLineView_rightLabel);
            a.recycle();
        }
        // Shows the bare labels at first, each followed by the full-width colon, or nothing where
        // a label is missing.
        setBothText("", "");
    }

    /**
     * null显示为空
     */
    public void setBothText(String left, String right) {
        leftTV.setText(format(leftLabel, left));
        rightTV.setText(format(rightLabel, right));
    }

    private static String format(String label, String value) {
        String text = value == null ? "" : value;
        // A null or empty label yields the value alone; otherwise the result is label, full-width
        // colon, value, so label A with value null gives "A：".
        return label == null || label.isEmpty() ? text : label + "：" + text;
    }
}
