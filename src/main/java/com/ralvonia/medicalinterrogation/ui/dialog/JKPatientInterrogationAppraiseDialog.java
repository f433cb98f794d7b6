/*
 * Bottom dialog for rating a consultation, in one of three modes chosen by the status passed in:
 * ask for a new rating, show an existing one, or mark the consultation as over. initViews looks up
 * the views, then builds an AppraiseContract.IView callback and a presenter around it. It then
 * renders the mode and wires the buttons. The same two buttons change meaning with the mode, and
 * their handlers switch on the same status field that showStatus uses. Presenter results come back
 * through the callback: loaded details redraw the view, a successful submit reaches the subclass
 * through onAppraiseSuccess, and progress toggles a global progress dialog.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.AppraisesInfoList;
import com.ralvonia.medicalinterrogation.ui.contract.AppraiseContract;
import com.ralvonia.medicalinterrogation.ui.presenter.AppraisePresenter;
import com.ralvonia.ui.window.ShowProgressDialog;

public abstract class JKPatientInterrogationAppraiseDialog extends BaseDialog
{
	String consultId;
	String doctorId;
	String userId;
	String doctorName;
	private Context context;
	private View closeView;
	private TextView titleTv;
	private View headerLayout;
	private RatingBar ratingBar;
	private View dividerView;
	private View appraiseFrame;
	private EditText appraiseEdit;
	private TextView appraiseContent;
	private View appraiseLayout;
	private View endTipView;
	private Button giftButton;
	private Button treatmentButton;
	/**
	 * Set only in the constructor, so the layout and both button handlers keep acting on the same
	 * mode even after a successful submit.
	 */
	private int status;

	private AppraiseContract.IView view;
	private AppraisePresenter presenter;
	/**
	 * Built from the form on submit; the details shown in the existing-rating mode come from the
	 * presenter instead.
	 */
	private AppraisesInfoList.AppraisesInfo appraisesInfo;

	/**
	 * Status codes understood by showStatus and the button handlers; any other value leaves the
	 * layout's defaults and buttons that do nothing.
	 */
	public static final int STATUS_HAS_APPRAISE = 5;
	public static final int STATUS_NEED_APPRAISE = 10;
	public static final int STATUS_INTERROGATION_END = 15;
	private OnDialogBackListener dialogBackListener;

	public JKPatientInterrogationAppraiseDialog(@NonNull Context context, int status, String consultId, String doctorId,
	                                            String patientId, String doctorName)
	{
		super(context, R.style.JKIMUIDialog);
		this.status = status;
		this.consultId = consultId;
		this.doctorId = doctorId;
		this.userId = patientId;
		this.doctorName = doctorName;
		this.context = context;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.dialog_patient_interrogation_appraise;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		setGravity(Gravity.BOTTOM);
		closeView = findViewById(R.id.closeIV);
		titleTv = findViewById(R.id.appraiseTitleTV);
		headerLayout = findViewById(R.id.appraiseHeaderLL);
		ratingBar = findViewById(R.id.ratingBar);
		dividerView = findViewById(R.id.dividerView);
		appraiseFrame = findViewById(R.id.appraiseFL);
		appraiseEdit = findViewById(R.id.appraiseET);
		appraiseContent = findViewById(R.id.appraiseTV);
		appraiseLayout = findViewById(R.id.appraiseRL);
		endTipView = findViewById(R.id.appraiseEndTipTV);
		giftButton = findViewById(R.id.giftBT);
		treatmentButton = findViewById(R.id.treatmentBT);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);

		// The callback must exist before createPresenter, because the presenter receives this
		// reference when it is constructed.
		view = new AppraiseContract.IView()
		{
			@Override
			public void displayAppraiseInfo(AppraisesInfoList.AppraisesInfo appraisesInfo)
			{
				showStatus(status, appraisesInfo);
			}

			@Override
			public void appraiseSuccess()
			{
				onAppraiseSuccess();
			}

			@Override
			public void showProgress(boolean show)
			{
				if (show)
				{
					// Uses the constructor's context, whereas the toasts in submitAppraisal use
					// ContextManager's.
					ShowProgressDialog.showProgressOn(context, "", "", true);
				}
				else
				{
					ShowProgressDialog.showProgressOff();
				}
			}
		};
		presenter = createPresenter();
		// Passes no details: the need-appraise and end modes render at once, while the
		// has-appraise mode first asks the presenter and renders when displayAppraiseInfo calls
		// back.
		showStatus(status, null);
		setListeners();
	}

	private void showStatus(int status, AppraisesInfoList.AppraisesInfo appraisesInfo)
	{
		// Header shown by default; only the end mode hides it again.
		headerLayout.setVisibility(View.VISIBLE);
		switch (status)
		{
			//状态首次弹出
			case STATUS_NEED_APPRAISE:
				titleTv.setVisibility(View.VISIBLE);
				titleTv.setText(String.format(context.getString(R.string.mi_appraise_please), doctorName));
				ratingBar.setIsIndicator(false);
				// Editable bar starting at five stars and moving in whole stars, so the rating
				// read on submit is a whole number from 0 to 5, and 0 is rejected there.
				ratingBar.setMax(5);
				ratingBar.setRating(5);
				ratingBar.setStepSize(1);

				dividerView.setVisibility(View.GONE);
				appraiseFrame.setVisibility(View.VISIBLE);
				appraiseLayout.setVisibility(View.GONE);
				endTipView.setVisibility(View.GONE);
				giftButton.setText("继续咨询");
				treatmentButton.setText("提交评价");
				break;
			//已经评价过
			case STATUS_HAS_APPRAISE:
				// Null details means the first pass: the method returns here, and the view is
				// drawn later when the request answers through displayAppraiseInfo.
				if (appraisesInfo == null)
				{
					//首次获取
					requestAppraiseDetail();
					return;
				}
				titleTv.setVisibility(View.VISIBLE);
				ratingBar.setMax(5);
				ratingBar.setRating(appraisesInfo.getStarNum());
				// Read-only, so the user cannot change a score already submitted.
				ratingBar.setIsIndicator(true);

				// With no written text, the text frame is hidden and the end tip shows with a
				// divider; otherwise the text is shown read-only and the edit box is hidden.
				if (TextUtils.isEmpty(appraisesInfo.getContent()))
				{
					dividerView.setVisibility(View.VISIBLE);
					appraiseFrame.setVisibility(View.GONE);
					endTipView.setVisibility(View.VISIBLE);
				}
				else
				{
					dividerView.setVisibility(View.GONE);
					appraiseFrame.setVisibility(View.VISIBLE);
					appraiseEdit.setVisibility(View.GONE);
					appraiseLayout.setVisibility(View.VISIBLE);
					appraiseContent.setText(appraisesInfo.getContent());
					endTipView.setVisibility(View.GONE);
				}
				giftButton.setText("送心意");
				treatmentButton.setText("继续咨询");
				break;

			//咨询结束
			case STATUS_INTERROGATION_END:
				headerLayout.setVisibility(View.GONE);
				endTipView.setVisibility(View.VISIBLE);
				giftButton.setText("送心意");
				treatmentButton.setText("继续咨询");
				break;
		}
	}

	public void setListeners()
	{
		// If the close view was not found, no button gets a listener, and the back-key hook set at
		// the end is skipped too.
		if (closeView == null)
		{
			return;
		}

		closeView.setOnClickListener(view -> dismiss());
		// 送心意 或者 继续咨询
		giftButton.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				switch (status)
				{
					case STATUS_NEED_APPRAISE:
						toDoctorDetail();
						break;
					case STATUS_HAS_APPRAISE:
					case STATUS_INTERROGATION_END:
						sendGift();
						break;
				}
			}
		});
		// 提交评价 或者 继续咨询
		treatmentButton.setOnClickListener(view -> {
			// In need-appraise mode this button submits; in the other two modes it continues
			// consulting.
			switch (status)
			{
				case STATUS_HAS_APPRAISE:
				case STATUS_INTERROGATION_END:
					toDoctorDetail();
					break;
				case STATUS_NEED_APPRAISE:
					//提交评价
					submitAppraisal();
					break;
			}
		});

		setOnBack();
	}

	private AppraisePresenter createPresenter()
	{
		return new AppraisePresenter(view);
	}

	/**
	 * 提交评价
	 */
	private void submitAppraisal()
	{
		String content = appraiseEdit.getText().toString();
		double rating = ratingBar.getRating();
		// Stars are checked before text, and only the first failure shows a message; text made
		// only of whitespace counts as empty.
		if (rating == 0)
		{
			ToastUtil.showShort(ContextManager.getContext(), "请选择星级");
			return;
		}
		if (TextUtils.isEmpty(content.trim()))
		{
			ToastUtil.showShort(ContextManager.getContext(), "最少评价一个字才能提交哦~");
			return;
		}

		// The stored and sent text is untrimmed, and the rating is cast to int, so 4.0 is sent as
		// "4".
		appraisesInfo = new AppraisesInfoList.AppraisesInfo();
		appraisesInfo.setStarNum((int) rating);
		appraisesInfo.setContent(content);
		presenter.submitAppraise(consultId, doctorId, content, String.valueOf((int) rating), userId);
	}

	/**
	 * 请求评价详情
	 */
	private void requestAppraiseDetail()
	{
		presenter.loadAppraiseDetail(consultId);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		// Reports the decor height at each focus change, and 0 after dismiss, through the
		// subclass's onSizeChange.
		onSizeChange(getWindow().getDecorView().getHeight());
	}

	@Override
	public void dismiss()
	{
		super.dismiss();
		onSizeChange(0);
	}

	public void setOnBack()
	{
		setOnKeyListener(new DialogInterface.OnKeyListener()
		{
			@Override
			public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyEvent)
			{
				// Fires onBack once per press and returns false, so the default back handling
				// still runs.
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

	public abstract void onAppraiseSuccess();

	public abstract void onSizeChange(int sizeHeight);

	public abstract void sendGift();

	public abstract void toDoctorDetail();

	public OnDialogBackListener getOnDialogBackListener()
	{
		return dialogBackListener;
	}

	public void setOnDialogBackListener(OnDialogBackListener dialogBackListener)
	{
		this.dialogBackListener = dialogBackListener;
	}

	/**
	 * Back-key callback also used by the other dialogs in this package; it runs before the default
	 * back handling.
	 */
	public interface OnDialogBackListener
	{
		void onBack();
	}
}
