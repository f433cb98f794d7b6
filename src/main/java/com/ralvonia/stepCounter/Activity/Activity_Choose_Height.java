/*
 * Lets the user pick a height by scrolling a vertical scale, turning scrollY into an integer from
 * 30 to 229. The value goes into UserMessage_system.HEIGHT and is shown in bg_remal1_height.
 * setupHeightScale installs a touch listener and a fling listener that run the same conversion. It
 * then posts an initial scroll so the scale starts part way down. The next button calls
 * Constants.saveUserGoal2Db and opens GoalSettingActivity, and the back button finishes the
 * screen.
 */
package com.ralvonia.stepCounter.Activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.stepCounter.Constants;
import com.ralvonia.view.ScrollListenerScrollView;

import java.text.DecimalFormat;

/**
 * 选择身高的界面
 *
 */

public class Activity_Choose_Height extends StepCouterBaseActivity {
    ScrollListenerScrollView hsv_scaleplate_height;
    private TextView titleText;
    private TextView bg_remal1_height;
    RelativeLayout headerLayout;
    RelativeLayout footerLayout;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android rejects feature
        // requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.heightsetting_activity);

        findViewById(R.id.commom_title_bar).setBackgroundColor(getResources().getColor(com.jk.mall.R.color.white));
        titleText = (TextView) findViewById(R.id.choose_type);
        titleText.setText("身高");
        ImageView iv = (ImageView) findViewById(R.id.people_img_height);

        if (UserMessage_system.SEX == false) {
            iv.setImageResource(R.drawable.height_boy);
        }
        if (UserMessage_system.SEX == true)
        {
            iv.setImageResource(R.drawable.height_girl);
        }

        hsv_scaleplate_height = (ScrollListenerScrollView) findViewById(R.id.hsv_scaleplate_height);
        bg_remal1_height = (TextView) findViewById(R.id.bg_remal1_height);
        // The starting scrollY is (63.36 - 45) * 16 / dpPerPx. At density 2 that is 587 px, which
        // the conversion below reads as 229 - 58.8, giving a height of 170.
        setupHeightScale(63.36F, bg_remal1_height, hsv_scaleplate_height);

        ((Button) findViewById(R.id.next_button_height)).setOnClickListener(
                new Button.OnClickListener() {

                    public void onClick(View v) {
                        // Calls saveUserGoal2Db with the current shared values, then opens the
                        // goal screen as the last step of the setup flow.
                        new Constants(Activity_Choose_Height.this).saveUserGoal2Db();
                        Intent intent = new Intent(Activity_Choose_Height.this,
                                GoalSettingActivity.class);
                        Activity_Choose_Height.this.startActivity(intent);
                    }

                });
        ((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(
                new Button.OnClickListener() {
                    public void onClick(View v) {
                        finish();
                    }

                }
        );

    }

    private void setupHeightScale(final float targetHeightValue,
                                  final TextView showHeightTextView, final ScrollListenerScrollView scrollPlat) {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // dpPerPx converts pixels to dp. At density 2 it is 0.5.
        final float dpPerPx = 1.0f / metrics.density;
        // Returning false lets the scroll view still receive the event and scroll. The height is
        // recomputed from the current scrollY on each touch event.
        scrollPlat.setOnTouchListener(new View.OnTouchListener() {

            public boolean onTouch(View v, MotionEvent event) {
                new DecimalFormat("##0");

                // The height falls as scrollY grows: 229 at the top. At density 2 (dpPerPx 0.5), each
                // pixel is worth about 0.1, so scrollY 1000 gives 229 - 100.2, which truncates to
                // 128.
                int iHeight = (int) (229 - (scrollPlat.getScrollY() * 10f / 3f
                        * dpPerPx / 16f * 1000f / 1563f * 10f / 7f * 100f / 95f));
                // Both bounds are clamped, so the shown and stored height always stays within 30
                // to 229. The int cast has already truncated the value, so for example 170.17
                // becomes 170.
                if (iHeight < 30) {
                    iHeight = 30;
                }

                if (iHeight > 229) {
                    iHeight = 229;
                }
                UserMessage_system.HEIGHT = iHeight;
                showHeightTextView.setText("" + iHeight);
                return false;
            }
        });

        scrollPlat.setHandler(new Handler());
        scrollPlat.setOnScrollStateChangedListener(
                new ScrollListenerScrollView.ScrollViewListener() {

                    public void onScrollChanged(
                            ScrollListenerScrollView.ScrollType scrollType, int velocityY) {
                        // Only FLING reports recompute the height. Any other scroll type leaves
                        // the value as the touch listener last set it.
                        if (scrollType == ScrollListenerScrollView.ScrollType.FLING) {
                            int iHeight = (int) (229 - (scrollPlat.getScrollY() * 10f / 3f
                                    * dpPerPx / 16f * 1000f / 1563f * 10f / 7f * 100f / 95f));
                            if (iHeight < 30) {
                                iHeight = 30;
                            }
                            if (iHeight > 229) {
                                iHeight = 229;
                            }
                            UserMessage_system.HEIGHT = iHeight;
                            showHeightTextView.setText("" + iHeight);
                        }

                    }

                });
        // Inverts the conversion around a base of 45 rather than 229. The result is therefore the
        // pixel offset fed to scrollTo, not a height.
        final int iniLenghth = (int) (((targetHeightValue - 45) * 16f) / dpPerPx);
        Handler handler = new Handler();
        // The scroll is posted with a 10 ms delay rather than made inside onCreate, so it runs
        // after onCreate returns. It does not update the label or HEIGHT; those change only on the
        // first touch or fling.
        handler.postDelayed(new Runnable() {
            public void run() {

                scrollPlat.scrollTo(0, iniLenghth);
            }
        }, 10);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected void onDestroy() {
        super.onDestroy();
    }

}
