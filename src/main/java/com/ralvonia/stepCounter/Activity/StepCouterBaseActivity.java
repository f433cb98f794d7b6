/*
 * Base Activity for the step counter settings screens; it removes the window title bar.
 */
package com.ralvonia.stepCounter.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

/**
 * 计步器设置页面的基类：无标题栏
 */
public class StepCouterBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must run before content is set. Subclasses call setContentView
        // after super.onCreate, which keeps that order.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }
}
