/*
 * Binds CouponBottomDialog's view fields to views found by id in a source view, and sends clicks
 * on the bottom row to the dialog's bottomNoneDiscountRLClicked; unbind reverses this. Every
 * lookup is required, so the source must already contain all five ids. The clicked row is kept in
 * its own field so unbind can still reach it after the dialog's fields are cleared. unbind may run
 * only once.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class CouponBottomDialog_ViewBinding implements Unbinder
{
	private CouponBottomDialog target;
	private View bottomNoneDiscountView;

	@UiThread
	public CouponBottomDialog_ViewBinding(CouponBottomDialog dialog)
	{
		// Searches the window's decor view, so the dialog's window must already hold its layout
		// when this runs.
		this(dialog, dialog.getWindow().getDecorView());
	}

	@UiThread
	public CouponBottomDialog_ViewBinding(final CouponBottomDialog target, View source)
	{
		this.target = target;

		target.titleTV = Utils.findRequiredViewAsType(source, R.id.titleTV, "field 'titleTV'", TextView.class);
		target.listRv = Utils.findRequiredViewAsType(source, R.id.listRv, "field 'listRv'", RecyclerView.class);
		target.noneDiscountTV = Utils.findRequiredViewAsType(source, R.id.noneDiscountTV, "field 'noneDiscountTV'", TextView.class);
		target.noneDiscountCB = Utils.findRequiredViewAsType(source, R.id.noneDiscountCB, "field 'noneDiscountCB'", CheckBox.class);
		// Found once as a plain View, so the same instance is cast into the field and also
		// receives the click listener; the message names both uses for the error text.
		View view = Utils.findRequiredView(source, R.id.bottomNoneDiscountRL, "field 'bottomNoneDiscountRL' and method 'bottomNoneDiscountRLClicked'");
		target.bottomNoneDiscountRL = Utils.castView(view, R.id.bottomNoneDiscountRL, "field 'bottomNoneDiscountRL'", RelativeLayout.class);
		bottomNoneDiscountView = view;
		// DebouncingOnClickListener ignores a second click that arrives before the first has been
		// handled, so a fast double tap calls bottomNoneDiscountRLClicked once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.bottomNoneDiscountRLClicked();
			}
		});
	}

	@Override
	@CallSuper
	public void unbind()
	{
		CouponBottomDialog target = this.target;
		// A null target means unbind already ran; a second call throws rather than doing nothing.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.titleTV = null;
		target.listRv = null;
		target.noneDiscountTV = null;
		target.noneDiscountCB = null;
		target.bottomNoneDiscountRL = null;

		// Removing the listener drops the anonymous class and, through it, the view's reference to
		// the dialog.
		bottomNoneDiscountView.setOnClickListener(null);
		bottomNoneDiscountView = null;
	}
}
