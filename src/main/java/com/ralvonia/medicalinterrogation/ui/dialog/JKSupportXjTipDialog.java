/*
 * Full-screen tip dialog that shows a message with two optional action buttons and a cancel
 * button, passing each click to listeners that may be absent. setBtnTxt labels and reveals both
 * action buttons and their divider lines. Because it checks each view for null, a call before the
 * views are bound does nothing. Cancel dismisses and then notifies its listener; the action
 * buttons leave dismissal to their listener. The back key notifies its own listener and keeps the
 * default handling.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;

public class JKSupportXjTipDialog extends BaseDialog
{
	@BindView(R2.id.contentTv)
	TextView contentTv;
	@BindView(R2.id.btn1Tv)
	TextView btn1Tv;
	@BindView(R2.id.btn2Tv)
	TextView btn2Tv;
	@BindView(R2.id.btnCancelTv)
	TextView btnCancelTv;
	@BindView(R2.id.line1)
	View line1;
	@BindView(R2.id.line2)
	View line2;
	@BindView(R2.id.lineCancel)
	View lineCancel;
	private String content;
	private JKPatientInterrogationAppraiseDialog.OnDialogBackListener dialogBackListener;
	/**
	 * Both listeners may be null; a click then does only what the dialog does itself.
	 */
	private OnBtnClickLister btnClickListener;
	private OnBtnCancelClickLister cancelClickListener;

	public JKSupportXjTipDialog(@NonNull Context context, String content)
	{
		super(context, R.style.JKIMUIDialog);
		this.content = content;
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.mi_dialog_support_xj_tip;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		Window window = getWindow();
		// Touches outside the dialog's window pass through to the windows behind it.
		window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
		WindowManager.LayoutParams attr = window.getAttributes();
		// Match-parent width and height make the window cover the screen, so the layout decides
		// where the content sits.
		attr.width = WindowManager.LayoutParams.MATCH_PARENT;
		attr.height = WindowManager.LayoutParams.MATCH_PARENT;
		attr.gravity = Gravity.CENTER;
		window.setAttributes(attr);

		contentTv.setText(content);
		setupBackListener();
	}

	@OnClick(R2.id.btn1Tv)
	void onBtn1TvClicked()
	{
		// Does not dismiss; the listener decides whether the dialog closes.
		if (getOnBtnClickLister() != null) getOnBtnClickLister().onClickBtn1();
	}

	@OnClick(R2.id.btn2Tv)
	void onBtn2TvClicked()
	{
		if (getOnBtnClickLister() != null) getOnBtnClickLister().onClickBtn2();
	}

	@OnClick(R2.id.btnCancelTv)
	void onBtnCancelTvClicked()
	{
		// Dismisses first, so the cancel listener runs with the dialog already closed.
		dismiss();
		if (getOnBtnCancelClickLister() != null)
		{
			getOnBtnCancelClickLister().onClickCancel();
		}
	}

	/**
	 * @param txt1 第一个按钮内容
	 * @param txt2 第二个按钮内容
	 */
	public void setBtnTxt(String txt1, String txt2)
	{
		// Each view is checked for null, so a call made before binding is ignored rather than
		// throwing; both buttons and both lines become visible together even if one text is empty.
		if (btn1Tv != null)
		{
			btn1Tv.setText(txt1);
			btn1Tv.setVisibility(View.VISIBLE);
		}

		if (btn2Tv != null)
		{
			btn2Tv.setText(txt2);
			btn2Tv.setVisibility(View.VISIBLE);
		}

		if (line1 != null)
		{
			line1.setVisibility(View.VISIBLE);
		}

		if (line2 != null)
		{
			line2.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * @param txt 取消按钮内容
	 */
	public void setCancelTxt(String txt)
	{
		// Changes only the text; the cancel button's visibility stays as the layout sets it.
		if (btnCancelTv != null)
		{
			btnCancelTv.setText(txt);
		}
	}

	/**
	 * 刷新下界面内容
	 */
	public void setContentText(String content)
	{
		// Updates the shown text but not the stored content field, which initViews uses if it runs
		// afterwards.
		if (contentTv != null)
		{
			contentTv.setText(content);
		}
	}

	private void setupBackListener()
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

	public JKPatientInterrogationAppraiseDialog.OnDialogBackListener getOnDialogBackListener()
	{
		return dialogBackListener;
	}

	public void setOnDialogBackListener(JKPatientInterrogationAppraiseDialog.OnDialogBackListener dialogBackListener)
	{
		this.dialogBackListener = dialogBackListener;
	}

	public OnBtnClickLister getOnBtnClickLister()
	{
		return btnClickListener;
	}

	public void setOnBtnClickLister(OnBtnClickLister btnClickListener)
	{
		this.btnClickListener = btnClickListener;
	}

	public OnBtnCancelClickLister getOnBtnCancelClickLister()
	{
		return cancelClickListener;
	}

	public void setOnBtnCancelClickLister(OnBtnCancelClickLister cancelClickListener)
	{
		this.cancelClickListener = cancelClickListener;
	}

	public interface OnBtnClickLister
	{
		void onClickBtn1();

		void onClickBtn2();
	}

	public interface OnBtnCancelClickLister
	{
		void onClickCancel();
	}
}
