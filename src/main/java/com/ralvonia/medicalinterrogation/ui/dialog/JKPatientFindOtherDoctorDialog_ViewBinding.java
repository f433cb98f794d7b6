/*
 * Binds JKPatientFindOtherDoctorDialog's views from its window's decor view and routes four clicks
 * to dialog methods. Each listener is a DebouncingOnClickListener, which drops rapid repeat
 * clicks. The views that carry listeners are kept in fields. unbind uses them to remove the
 * listeners after it nulls the dialog's view fields.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

/**
 * Binding for JKPatientFindOtherDoctorDialog: its fields and the find-other, close, coupon and
 * continue clicks.
 */
public class JKPatientFindOtherDoctorDialog_ViewBinding implements Unbinder
{
	/**
	 * Set by the constructor and nulled by unbind; null means the bindings are already cleared.
	 */
	private JKPatientFindOtherDoctorDialog target;
	/**
	 * These views are kept only so unbind can detach their click listeners.
	 */
	private View closeIVView;
	private View findOtherBTView;
	private View tvCouponClickView;
	private View continueBtView;

	@UiThread
	public JKPatientFindOtherDoctorDialog_ViewBinding(JKPatientFindOtherDoctorDialog dialog)
	{
		// Looks views up in the decor view, so the dialog's content must be set before this runs,
		// or the required-view lookups fail.
		this(dialog, dialog.getWindow().getDecorView());
	}

	@UiThread
	public JKPatientFindOtherDoctorDialog_ViewBinding(final JKPatientFindOtherDoctorDialog target, View source)
	{
		this.target = target;

		View view;
		// The description text is used in the error raised when the id is missing from the layout.
		view = Utils.findRequiredView(source, R.id.closeIV, "field 'closeIV' and method 'onCloseClick'");
		// castView fails with that description if the view is not an ImageView.
		target.closeIV = Utils.castView(view, R.id.closeIV, "field 'closeIV'", ImageView.class);
		closeIVView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onCloseClick();
			}
		});
		// contentTv, llCoupon and tvCoupon are bound as fields only, with no listener.
		target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
		view = Utils.findRequiredView(source, R.id.findOtherBT, "field 'findOtherBT' and method 'onViewClicked'");
		target.findOtherBT = Utils.castView(view, R.id.findOtherBT, "field 'findOtherBT'", Button.class);
		findOtherBTView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onViewClicked();
			}
		});
		target.llCoupon = Utils.findRequiredViewAsType(source, R.id.llCoupon, "field 'llCoupon'", LinearLayout.class);
		target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tvCoupon, "field 'tvCoupon'", TextView.class);
		view = Utils.findRequiredView(source, R.id.tvCouponClick, "field 'tvCouponClick' and method 'onCouponClick'");
		target.tvCouponClick = Utils.castView(view, R.id.tvCouponClick, "field 'tvCouponClick'", TextView.class);
		tvCouponClickView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onCouponClick();
			}
		});
		// continueBt is looked up only for its click, and the dialog gets no field for it.
		view = Utils.findRequiredView(source, R.id.continueBt, "method 'onContinueClick'");
		continueBtView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onContinueClick();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		// A second unbind finds target null and throws, so each binding may be unbound once.
		JKPatientFindOtherDoctorDialog target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.closeIV = null;
		target.contentTv = null;
		target.findOtherBT = null;
		target.llCoupon = null;
		target.tvCoupon = null;
		target.tvCouponClick = null;

		// Removing the listeners drops their captured reference to the dialog.
		closeIVView.setOnClickListener(null);
		closeIVView = null;
		findOtherBTView.setOnClickListener(null);
		findOtherBTView = null;
		tvCouponClickView.setOnClickListener(null);
		tvCouponClickView = null;
		continueBtView.setOnClickListener(null);
		continueBtView = null;
	}
}
