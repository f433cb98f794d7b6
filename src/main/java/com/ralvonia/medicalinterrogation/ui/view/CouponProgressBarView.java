package com.ralvonia.medicalinterrogation.ui.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ralvonia.ui.window.ProgressBarView;

/**
 * The loading overlay of the consultation screens: the common ProgressBarView (spinner, failure,
 * no network or empty notice, retry through RepeatLoadDataListener).
 */
public class CouponProgressBarView extends ProgressBarView {

    public CouponProgressBarView(Context context) {
        super(context);
    }

    public CouponProgressBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
