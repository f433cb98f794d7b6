/*
 * Bottom-anchored dialog that shows a message and lets the patient find another doctor, continue,
 * close, or open a coupon offer; every action except close is handed to an abstract method that a
 * subclass implements. initViews relies on the bound fields to set the window behaviour, the
 * message text and the back-key hook. The host is told the window height through onSizeChange on
 * each focus change, and 0 after dismissal, so it can adjust its own layout. sendCoupon reveals
 * the coupon row and must be called once the views are bound.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;

public abstract class JKPatientFindOtherDoctorDialog extends BaseDialog
{
	@BindView(R2.id.closeIV)
	ImageView closeIV;
	@BindView(R2.id.contentTv)
	TextView contentTv;
	@BindView(R2.id.findOtherBT)
	Button findOtherBT;
	@BindView(R2.id.llCoupon)
	LinearLayout llCoupon;
	@BindView(R2.id.tvCoupon)
	TextView tvCoupon;
	@BindView(R2.id.tvCouponClick)
	TextView tvCouponClick;
	private String content;
	/**
	 * Reuses the listener type from the appraise dialog; while it is null, the back key gets only
	 * the default handling.
	 */
	private JKPatientInterrogationAppraiseDialog.OnDialogBackListener dialogBackListener;

	public JKPatientFindOtherDoctorDialog(@NonNull Context context, String content)
	{
		super(context, R.style.JKIMUIDialog);
		this.content = content;
	}


	@Override
	protected int getLayoutId()
	{
		return R.layout.dialog_patient_find_other_doctor;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		// FLAG_NOT_TOUCH_MODAL lets touches outside the dialog reach the windows behind it instead
		// of being consumed here.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		setGravity(Gravity.BOTTOM);

		contentTv.setText(content);

		setOnBack();
	}

	@OnClick(R2.id.findOtherBT)
	public void onViewClicked()
	{
		findOtherDoctorClick();
	}

	@OnClick(R2.id.closeIV)
	public void onCloseClick()
	{
		dismiss();
	}

	@OnClick(R2.id.tvCouponClick)
	public void onCouponClick()
	{
		showAskCoupon();
	}

	@OnClick(R2.id.continueBt)
	public void onContinueClick()
	{
		continueAsk();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Reads the decor view height at each focus change, so the reported value follows the
		// laid-out window; before layout it can be 0.
		onSizeChange(getWindow().getDecorView().getHeight());
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		// Reports 0 after dismissal so the host can release any space it reserved for the dialog.
		onSizeChange(0);
	}

	public void setOnBack()
	{
		setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent)
			{
				// A repeat count of 0 fires onBack once per press, not for each auto-repeat while
				// the key is held; returning false keeps the default back handling.
				if (i == KeyEvent.KEYCODE_BACK && keyEvent.getRepeatCount() == 0)
				{
					if (getOnDialogBackListener() != null)
					{
						getOnDialogBackListener().onBack();
					}
				}
				return false;
			}
		});
	}

	public abstract void onSizeChange(int sizeHeight);

	public abstract void findOtherDoctorClick();

	public abstract void continueAsk();

	public abstract void showAskCoupon();

	public void sendCoupon(String couponTitle)
	{
		llCoupon.setVisibility(View.VISIBLE);
		// setFlags replaces the paint's whole flag set with the underline flag alone.
		tvCouponClick.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		// A null or empty title is formatted as an empty string, so the text never reads "null".
		tvCoupon.setText(String.format(mContext.getString(R.string.mi_coupon_receiver), TextUtils.isEmpty(couponTitle) ? "" : couponTitle));
	}

	public JKPatientInterrogationAppraiseDialog.OnDialogBackListener getOnDialogBackListener()
	{
		return dialogBackListener;
	}

	public void setOnDialogBackListener(JKPatientInterrogationAppraiseDialog.OnDialogBackListener dialogBackListener)
	{
		this.dialogBackListener = dialogBackListener;
	}
}
