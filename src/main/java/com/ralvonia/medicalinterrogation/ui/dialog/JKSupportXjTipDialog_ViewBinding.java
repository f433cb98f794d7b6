/*
 * Binds the tip dialog's text, three buttons and three divider lines from a source view, and sends
 * each button's clicks to its handler; unbind clears every field and detaches the listeners. Every
 * lookup is required, so the layout must contain all seven ids. The three button views are kept
 * here so unbind can still reach them after the dialog's fields are cleared. unbind may run only
 * once.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralvonia.medicalinterrogation.R;

public class JKSupportXjTipDialog_ViewBinding implements Unbinder
{
	private JKSupportXjTipDialog target;
	private View btn1View;
	private View btn2View;
	private View btnCancelView;

	@UiThread
	public JKSupportXjTipDialog_ViewBinding(JKSupportXjTipDialog dialog)
	{
		// Searches the window's decor view, so the dialog's layout must already be set when this
		// runs.
		this(dialog, dialog.getWindow().getDecorView());
	}

	@UiThread
	public JKSupportXjTipDialog_ViewBinding(final JKSupportXjTipDialog target, View source)
	{
		this.target = target;

		target.contentTv = Utils.findRequiredViewAsType(source, R.id.contentTv, "field 'contentTv'", TextView.class);
		// One local is reused for each button: found, cast into the field, kept for unbind, then
		// given a listener.
		View view;
		view = Utils.findRequiredView(source, R.id.btn1Tv, "field 'btn1Tv' and method 'onBtn1TvClicked'");
		target.btn1Tv = Utils.castView(view, R.id.btn1Tv, "field 'btn1Tv'", TextView.class);
		btn1View = view;
		// DebouncingOnClickListener ignores a second click that arrives before the first is
		// handled, so a quick double tap runs the handler once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onBtn1TvClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.btn2Tv, "field 'btn2Tv' and method 'onBtn2TvClicked'");
		target.btn2Tv = Utils.castView(view, R.id.btn2Tv, "field 'btn2Tv'", TextView.class);
		btn2View = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onBtn2TvClicked();
			}
		});
		view = Utils.findRequiredView(source, R.id.btnCancelTv, "field 'btnCancelTv' and method 'onBtnCancelTvClicked'");
		target.btnCancelTv = Utils.castView(view, R.id.btnCancelTv, "field 'btnCancelTv'", TextView.class);
		btnCancelView = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View p0)
			{
				target.onBtnCancelTvClicked();
			}
		});
		// The lines have no click handler and stay plain Views, so no cast is needed.
		target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
		target.line2 = Utils.findRequiredView(source, R.id.line2, "field 'line2'");
		target.lineCancel = Utils.findRequiredView(source, R.id.lineCancel, "field 'lineCancel'");
	}

	@Override
	@CallSuper
	public void unbind()
	{
		JKSupportXjTipDialog target = this.target;
		// A null target means unbind already ran; a second call throws.
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.contentTv = null;
		target.btn1Tv = null;
		target.btn2Tv = null;
		target.btnCancelTv = null;
		target.line1 = null;
		target.line2 = null;
		target.lineCancel = null;

		// The dialog's fields are already null here, so the listeners are removed through the
		// views this binding kept.
		btn1View.setOnClickListener(null);
		btn1View = null;
		btn2View.setOnClickListener(null);
		btn2View = null;
		btnCancelView.setOnClickListener(null);
		btnCancelView = null;
	}
}
