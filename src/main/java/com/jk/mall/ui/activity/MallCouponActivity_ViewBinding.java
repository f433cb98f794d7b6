/*
 * Finds the title TextView and the back view in the given root, stores the title on
 * MallCouponActivity and routes back clicks to its back method through a
 * DebouncingOnClickListener. unbind works only once: it clears the title field, removes the click
 * listener and drops both references, and a second call throws IllegalStateException.
 */
package com.jk.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jk.mall.R;

/**
 * Binds the title and the back click; unbind() drops both.
 */
public class MallCouponActivity_ViewBinding implements Unbinder {
    private MallCouponActivity target;

    private View mallBackIVView;

    @UiThread
    public MallCouponActivity_ViewBinding(MallCouponActivity target) {
        // The one-argument form searches the activity's decor view for the ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MallCouponActivity_ViewBinding(final MallCouponActivity target, View source) {
        this.target = target;

        View view;
        target.mallTitleTV = Utils.findRequiredViewAsType(source, R.id.mallTitleTV, "field 'mallTitleTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mallBackIV, "method 'back'");
        mallBackIVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.back();
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        // Target is taken and nulled before anything else, which is what makes a repeated unbind
        // hit the check.
        MallCouponActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mallTitleTV = null;

        mallBackIVView.setOnClickListener(null);
        mallBackIVView = null;
    }
}
