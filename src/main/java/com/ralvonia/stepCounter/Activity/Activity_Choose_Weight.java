/*
 * Lets the user pick a weight by scrolling a horizontal scale, turning scrollX into an integer
 * from 0 to 100. The value goes into UserMessage_system.WEIGHT and is shown in bg_remal1_weight.
 * setupWeightScale attaches a touch listener and a fling listener that share one conversion. It
 * then posts an initial scroll to a preset offset. The next button calls Constants.saveUserGoal2Db
 * and opens the height screen, and the back button finishes the screen.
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
import com.ralvonia.view.ScrollListenerHorizontalScrollView;

import java.text.DecimalFormat;

/**
 *
 * 计步器体重界面
 *
 */
public class Activity_Choose_Weight extends StepCouterBaseActivity {
    ScrollListenerHorizontalScrollView hsv_scaleplate_weight;
    TextView bg_remal1_weight;
    RelativeLayout headerLayout;
    RelativeLayout footerLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.step_weightsetting_activity);

        bg_remal1_weight = (TextView) findViewById(R.id.bg_remal1_weight);

        TextView textView = (TextView) findViewById(R.id.choose_type);
        textView.setText("体重");
        ImageView iv = (ImageView) findViewById(R.id.girl_or_boy_weight);
        // SEX false selects the boy figure and true the girl figure, the same images the height
        // screen uses.
        if (UserMessage_system.SEX == false) {

            iv.setImageResource(R.drawable.height_boy);
        }
        if (UserMessage_system.SEX == true) {

            iv.setImageResource(R.drawable.height_girl);
        }
        hsv_scaleplate_weight = (ScrollListenerHorizontalScrollView) findViewById(R.id.hsv_scaleplate_weight);
        // The starting scrollX is 25.25 * 16 / dpPerPx. At density 2 that is 808 px, which the
        // conversion reads as 60.665 - 10.5 = 50.165, showing 50.
        setupWeightScale(25.25F, bg_remal1_weight,
                hsv_scaleplate_weight);
        ((Button) findViewById(R.id.next_button_height)).setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Calls saveUserGoal2Db with the current shared values, then moves on to
                        // the height screen.
                        new Constants(Activity_Choose_Weight.this).saveUserGoal2Db();
                        Intent intent = new Intent(Activity_Choose_Weight.this,
                                Activity_Choose_Height.class);
                        Activity_Choose_Weight.this.startActivity(intent);
                    }

                });
        ((RelativeLayout) findViewById(R.id.btnBack)).setOnClickListener(
                new Button.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }

                }
        );

    }

    private void setupWeightScale(final float targetWeightValue,
                                  final TextView showWeightTextView, final ScrollListenerHorizontalScrollView scrollWeightPlat) {

        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        // dpPerPx converts pixels to dp. At density 2 it is 0.5.
        final float dpPerPx = 1.0f / metrics.density;
        // Returning false keeps the scroll view handling the touch. The weight is recomputed from
        // scrollX on every touch event.
        scrollWeightPlat.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                new DecimalFormat("##0");
                // scrollX is first converted to dp (dpPerPx), then scaled. At density 2, scrollX 1000
                // gives 50000 / 16 / 42 = 74.405, * 1000 / 991 = 75.081, minus 10.5 = 64.58, which
                // becomes 64.
                float rawWeight = -10.5f + (1 * ((scrollWeightPlat.getScrollX() * dpPerPx * 100) / 16f / 42f) * 1000 / 991f);

                // Near the start of the scale rawWeight is negative, so it is raised to 0. At
                // density 2 any scrollX below about 140 px shows 0. Values above 100 are capped,
                // and the int cast then truncates, for example 64.58 to 64.
                if (rawWeight < 0f) {
                    rawWeight = 0f;
                }

                int weight = (int) (rawWeight > 100 ? 100 : rawWeight);

                UserMessage_system.WEIGHT = weight;
                showWeightTextView.setText("" + weight);
                return false;
            }
        });

        scrollWeightPlat.setHandler(new Handler());
        scrollWeightPlat.setOnScrollStateChangedListener(
                new ScrollListenerHorizontalScrollView.ScrollViewListener() {

                    @Override
                    public void onScrollChanged(ScrollListenerHorizontalScrollView.ScrollType scrollType,
                                                int velocityY) {
                        // Only FLING reports recompute the weight; any other scroll type keeps the
                        // value the touch listener last set.
                        if (scrollType == ScrollListenerHorizontalScrollView.ScrollType.FLING) {
                            float rawWeight = -10.5f + (1 * ((scrollWeightPlat.getScrollX() * dpPerPx * 100) / 16f / 42f) * 1000 / 991f);
                            if (rawWeight < 0f) {
                                rawWeight = 0f;
                            }
                            int weight = (int) (rawWeight > 100 ? 100 : rawWeight);
                            UserMessage_system.WEIGHT = weight;
                            showWeightTextView.setText("" + weight);
                        }
                    }

                });

        int initialJumpDistance2 = (int) (((targetWeightValue - 0) * 16f) / dpPerPx);

        // The label must already hold a number from the layout, or Float.valueOf throws
        // NumberFormatException. A negative number skips the initial scroll, leaving the scale at
        // its start.
        if (Float.valueOf(showWeightTextView.getText().toString().trim()) >= 0) {
            final int jumpDistance2 = initialJumpDistance2;
            Handler handler = new Handler();
            // The scroll is posted with a 10 ms delay so it runs after onCreate returns. It moves
            // the scale only, and WEIGHT and the label change on the first touch or fling.
            handler.postDelayed(new Runnable() {
                public void run() {
                    scrollWeightPlat.scrollTo(jumpDistance2, 0);
                }

            }, 10);

        }
    }


    @Override
    protected void onResume() {

        super.onResume();

    }

    protected void onDestroy() {
        super.onDestroy();
    }

}
