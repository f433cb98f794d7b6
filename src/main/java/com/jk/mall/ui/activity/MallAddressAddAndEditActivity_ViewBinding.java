/*
 * Connects MallAddressAddAndEditActivity to its layout: the constructor finds each view by id,
 * stores it in the activity's matching field and, for clickable views, installs a debouncing
 * listener that forwards to onClick or clearText. References to the clickable views are kept here,
 * so unbind can remove their listeners and null every field. After unbind the binding cannot be
 * used again.
 */
package com.jk.mall.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.jk.mall.R;

public class MallAddressAddAndEditActivity_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind, which uses it to detect a second call.
     */
    private MallAddressAddAndEditActivity target;

    /**
     * Each clickable view is kept so unbind can detach its listener; mallBackIV has no activity
     * field and is held only here.
     */
    private View mallNextTVView;
    private View mallLoginNameIVView;
    private View mallContactPhoneIVView;
    private View mallAddressTVView;
    private View mallDetailAddressIVView;
    private View saveBTView;
    private View mallBackIVView;

    @UiThread
    public MallAddressAddAndEditActivity_ViewBinding(MallAddressAddAndEditActivity target) {
        // Uses the window's decor view as the root for all lookups, so the activity's content must
        // already be set when this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MallAddressAddAndEditActivity_ViewBinding(final MallAddressAddAndEditActivity target, View source) {
        this.target = target;

        View view;
        // Required lookups fail with the quoted description when the id is missing or has another
        // type, instead of leaving a field null.
        target.mallTitleTV = Utils.findRequiredViewAsType(source, R.id.mallTitleTV, "field 'mallTitleTV'", TextView.class);
        view = Utils.findRequiredView(source, R.id.mallNextTV, "field 'mallNextTV' and method 'onClick'");
        target.mallNextTV = Utils.castView(view, R.id.mallNextTV, "field 'mallNextTV'", TextView.class);
        mallNextTVView = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // does not run onClick twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mallReceiverNameET = Utils.findRequiredViewAsType(source, R.id.mallReceiverNameET, "field 'mallReceiverNameET'", EditText.class);
        // All three clear icons route to clearText, which tells them apart by view id.
        view = Utils.findRequiredView(source, R.id.mallLoginNameIV, "field 'mallLoginNameIV' and method 'clearText'");
        target.mallLoginNameIV = Utils.castView(view, R.id.mallLoginNameIV, "field 'mallLoginNameIV'", ImageView.class);
        mallLoginNameIVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearText(v);
            }
        });
        target.mallContactPhoneET = Utils.findRequiredViewAsType(source, R.id.mallContactPhoneET, "field 'mallContactPhoneET'", EditText.class);
        view = Utils.findRequiredView(source, R.id.mallContactPhoneIV, "field 'mallContactPhoneIV' and method 'clearText'");
        target.mallContactPhoneIV = Utils.castView(view, R.id.mallContactPhoneIV, "field 'mallContactPhoneIV'", ImageView.class);
        mallContactPhoneIVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearText(v);
            }
        });
        // The region field is both a stored TextView and a click target that opens the picker
        // through onClick.
        view = Utils.findRequiredView(source, R.id.mallAddressTV, "field 'mallAddressTV' and method 'onClick'");
        target.mallAddressTV = Utils.castView(view, R.id.mallAddressTV, "field 'mallAddressTV'", TextView.class);
        mallAddressTVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mallDetailAddressET = Utils.findRequiredViewAsType(source, R.id.mallDetailAddressET, "field 'mallDetailAddressET'", EditText.class);
        view = Utils.findRequiredView(source, R.id.mallDetailAddressIV, "field 'mallDetailAddressIV' and method 'clearText'");
        target.mallDetailAddressIV = Utils.castView(view, R.id.mallDetailAddressIV, "field 'mallDetailAddressIV'", ImageView.class);
        mallDetailAddressIVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearText(v);
            }
        });
        target.defaultAddressCB = Utils.findRequiredViewAsType(source, R.id.defaultAddressCB, "field 'defaultAddressCB'", CheckBox.class);
        view = Utils.findRequiredView(source, R.id.saveBT, "field 'saveBT' and method 'onClick'");
        target.saveBT = Utils.castView(view, R.id.saveBT, "field 'saveBT'", Button.class);
        saveBTView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        // The back arrow is looked up only to attach onClick; no activity field receives it.
        view = Utils.findRequiredView(source, R.id.mallBackIV, "method 'onClick'");
        mallBackIVView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        MallAddressAddAndEditActivity target = this.target;
        // A second unbind throws because target was already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Fields are nulled so the activity no longer holds its views after unbinding.
        target.mallTitleTV = null;
        target.mallNextTV = null;
        target.mallReceiverNameET = null;
        target.mallLoginNameIV = null;
        target.mallContactPhoneET = null;
        target.mallContactPhoneIV = null;
        target.mallAddressTV = null;
        target.mallDetailAddressET = null;
        target.mallDetailAddressIV = null;
        target.defaultAddressCB = null;
        target.saveBT = null;

        // Listeners are removed before the references are dropped, so the views stop calling into
        // the activity.
        mallNextTVView.setOnClickListener(null);
        mallNextTVView = null;
        mallLoginNameIVView.setOnClickListener(null);
        mallLoginNameIVView = null;
        mallContactPhoneIVView.setOnClickListener(null);
        mallContactPhoneIVView = null;
        mallAddressTVView.setOnClickListener(null);
        mallAddressTVView = null;
        mallDetailAddressIVView.setOnClickListener(null);
        mallDetailAddressIVView = null;
        saveBTView.setOnClickListener(null);
        saveBTView = null;
        mallBackIVView.setOnClickListener(null);
        mallBackIVView = null;
    }
}
