/*
 * Switches one inflated overlay between loading, notice and hidden states by toggling the
 * visibility of its own root, the spinner and the notice group. Every method that shows the
 * overlay sets all three, so a previous state never shows through the next one. The retry button
 * leads back into startLoading and then to the listener the screen registered, so a screen only
 * needs to call loadSuccess or one of the notice methods when its reload ends.
 */
package com.ralvonia.ui.window;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralvonia.ui.R;

/**
 * Overlay over a screen's content while it loads: a spinner (startLoading), a failure or no-network
 * notice with a retry button that calls RepeatLoadDataListener, an empty notice, or nothing
 * (loadSuccess hides it).
 */
public class ProgressBarView extends FrameLayout {
    private ProgressBar progressBar;
    private View noticeLL;
    private ImageView noticeIV;
    private TextView noticeTV;
    private Button repeatBT;
    /**
     * Stays null until a screen registers it, and while it is null the retry button does nothing.
     */
    private RepeatLoadDataListener repeatLoadDataListener;

    public ProgressBarView(Context context) {
        this(context, null);
    }

    public ProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.ui_view_progress_bar, this, true);
        progressBar = findViewById(R.id.ui_progress_bar);
        noticeLL = findViewById(R.id.ui_progress_notice);
        noticeIV = findViewById(R.id.ui_progress_notice_image);
        noticeTV = findViewById(R.id.ui_progress_notice_text);
        repeatBT = findViewById(R.id.ui_progress_repeat);
        // the overlay takes the touches of the content below it
        setClickable(true);
        // The spinner is shown before the listener is called, so the overlay already reads as
        // loading while the screen starts its reload.
        repeatBT.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repeatLoadDataListener != null) {
                    startLoading();
                    repeatLoadDataListener.repeatLoadData();
                }
            }
        });
        // Starts hidden, so nothing covers the content until a state method is called.
        setVisibility(GONE);
    }

    public void setRepeatLoadDataListener(RepeatLoadDataListener repeatLoadDataListener) {
        this.repeatLoadDataListener = repeatLoadDataListener;
    }

    public void startLoading() {
        setVisibility(VISIBLE);
        progressBar.setVisibility(VISIBLE);
        // The notice group must be hidden here, or a notice from a failed load would stay on
        // screen under the spinner.
        noticeLL.setVisibility(GONE);
    }

    /**
     * Only the root is hidden; the inner views keep their last state, and the next startLoading or
     * showNotice resets them.
     */
    public void loadSuccess() {
        setVisibility(GONE);
    }

    public void loadFail() {
        loadFail("加载失败，请重试");
    }

    public void loadFail(String message) {
        showNotice(message, R.drawable.ui_img_load_fail, true);
    }

    public void noNet() {
        showNotice("网络不可用，请检查网络设置", R.drawable.ui_img_no_net, true);
    }

    public void loadEmpty() {
        loadEmpty("暂无数据");
    }

    public void loadEmpty(String message) {
        showNotice(message, R.drawable.ui_img_empty, true);
    }

    /**
     * Takes any drawable resource and hides the retry button, so this empty state has no way back
     * into the listener.
     */
    public void loadEmptyWithoutRepeatBT(String message, int imageRes) {
        showNotice(message, imageRes, false);
    }

    /**
     * Shared by all notice states; repeat alone decides whether the retry button appears.
     */
    private void showNotice(String message, int imageRes, boolean repeat) {
        setVisibility(VISIBLE);
        progressBar.setVisibility(GONE);
        noticeLL.setVisibility(VISIBLE);
        noticeTV.setText(message);
        noticeIV.setImageResource(imageRes);
        // The button's visibility is set on every call, because a notice shown without retry may
        // follow one shown with it.
        repeatBT.setVisibility(repeat ? VISIBLE : GONE);
    }

    public interface RepeatLoadDataListener {
        void repeatLoadData();
    }
}
