/*
 * Builds, in code, an overlay with a centered spinner and a centered column of image, text and
 * retry button, and switches between them. startLoading shows only the spinner and showState shows
 * only the column. loadSuccess hides the whole overlay but leaves its children as they were, so
 * startLoading resets them when loading starts again. The retry button forwards clicks to a
 * listener set from outside.
 */
package com.ralvonia.coupon.widget.webview;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 覆盖在列表上的加载状态：加载中、无网络（可重试）、无数据；加载成功后隐藏
 */
public class CouponProgressBarView extends FrameLayout {

    private ProgressBar progressBar;
    private LinearLayout stateLL;
    private ImageView stateIV;
    private TextView stateTV;
    private Button repeatBT;
    private RepeatLoadDataListener repeatLoadDataListener;

    public CouponProgressBarView(Context context) {
        super(context);
        progressBar = new ProgressBar(context);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        stateLL = new LinearLayout(context);
        stateLL.setOrientation(LinearLayout.VERTICAL);
        // The column stacks image, text and button top to bottom, centered across its width.
        stateLL.setGravity(Gravity.CENTER_HORIZONTAL);
        stateIV = new ImageView(context);
        stateLL.addView(stateIV);
        stateTV = new TextView(context);
        stateTV.setTextColor(Color.parseColor("#999999"));
        stateTV.setGravity(Gravity.CENTER);
        stateLL.addView(stateTV);
        repeatBT = new Button(context);
        repeatBT.setText("重新加载");
        repeatBT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks before a listener is set do nothing.
                if (repeatLoadDataListener != null) {
                    repeatLoadDataListener.repeatLoadData();
                }
            }
        });
        stateLL.addView(repeatBT);
        addView(stateLL, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // 盖住下面的列表，不让点击穿透
        setClickable(true);
        // The overlay starts in the loading state as soon as it is built.
        startLoading();
    }

    public void setRepeatLoadDataListener(RepeatLoadDataListener repeatLoadDataListener) {
        this.repeatLoadDataListener = repeatLoadDataListener;
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        stateLL.setVisibility(GONE);
    }

    public void loadSuccess() {
        setVisibility(GONE);
    }

    public void noNet() {
        // Passes 0 as the image, so the network error shows text and a retry button but no
        // picture.
        showState("网络异常，请检查网络后重试", 0, true);
    }

    /**
     * 无数据，不显示重试按钮
     */
    public void loadEmptyWithoutRepeatBT(String text, int imageResId) {
        showState(text, imageResId, false);
    }

    private void showState(String text, int imageResId, boolean canRepeat) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        stateLL.setVisibility(VISIBLE);
        stateTV.setText(text);
        // 0 is never a valid Android resource id, so it means no image and hides the image view
        // rather than leaving an earlier picture on screen.
        if (imageResId != 0) {
            stateIV.setImageResource(imageResId);
            stateIV.setVisibility(VISIBLE);
        } else {
            stateIV.setVisibility(GONE);
        }
        // Both state methods set the button every time, so it never carries over from an earlier
        // state.
        repeatBT.setVisibility(canRepeat ? VISIBLE : GONE);
    }

    public interface RepeatLoadDataListener {
        void repeatLoadData();
    }
}
