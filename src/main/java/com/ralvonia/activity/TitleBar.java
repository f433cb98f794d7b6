/*
 * Builds a white title bar in code from three TextViews in a RelativeLayout: a fixed 返回 on the
 * left, a single-line title centered in the whole bar, and a right-hand text action. The action
 * stays hidden until content is set. Sizes are converted from dp via the display density. The bar
 * does not set its own height; callers size it with getBarHeight.
 */
package com.ralvonia.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * TitleBarActivity的标题栏：左侧返回、居中标题、右侧可选的文字按钮，高45dp
 */
public class TitleBar extends RelativeLayout {

    private final TextView returnView;
    private final TextView titleView;
    private final TextView rightView;

    public TitleBar(Context context) {
        super(context);
        setBackgroundColor(Color.WHITE);
        // 12dp horizontal padding on the side views widens their tap area as well as their
        // spacing.
        int padding = dp(12);

        returnView = new TextView(context);
        returnView.setText("返回");
        returnView.setTextColor(Color.parseColor("#333333"));
        returnView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        returnView.setGravity(Gravity.CENTER_VERTICAL);
        returnView.setPadding(padding, 0, padding, 0);
        LayoutParams returnParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        returnParams.addRule(ALIGN_PARENT_LEFT);
        addView(returnView, returnParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        titleView.setSingleLine(true);
        titleView.setGravity(Gravity.CENTER);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        // CENTER_IN_PARENT centers the title over the whole bar, not the space between the side
        // views, so a long title can overlap them.
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleView, titleParams);

        rightView = new TextView(context);
        rightView.setTextColor(Color.parseColor("#333333"));
        rightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightView.setGravity(Gravity.CENTER_VERTICAL);
        rightView.setPadding(padding, 0, padding, 0);
        // GONE until a setRightContent call makes it visible.
        rightView.setVisibility(GONE);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightView, rightParams);
    }

    private int dp(float value) {
        // dp times density, truncated to int: at density 3, 45dp gives 135 px and 12dp gives 36
        // px.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    public int getBarHeight() {
        return dp(45);
    }

    public void setTitle(int resId) {
        titleView.setText(resId);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    public CharSequence getTitle() {
        return titleView.getText();
    }

    public void setOnReturnClickListener(View.OnClickListener listener) {
        returnView.setOnClickListener(listener);
    }

    public void setRightContent(int resId) {
        rightView.setText(resId);
        // Setting content is what shows the view; no method here hides it again.
        rightView.setVisibility(VISIBLE);
    }

    public void setRightContent(CharSequence content) {
        rightView.setText(content);
        rightView.setVisibility(VISIBLE);
    }

    public void setRightColor(int color) {
        rightView.setTextColor(color);
    }

    public void setOnRightClickListener(View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
