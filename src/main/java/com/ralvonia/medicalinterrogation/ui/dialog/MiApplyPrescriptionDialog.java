/*
 * Dialog with a text box for a prescription request message. OK hands the text to the subclass's
 * confirm, and cancel goes through onCancel, which dismisses unless overridden. While the user
 * types, a short warning appears whenever the text is 200 characters or longer.
 */
package com.ralvonia.medicalinterrogation.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;

public abstract class MiApplyPrescriptionDialog extends BaseDialog
{
	@BindView(R2.id.applyMsgET)
	EditText applyMsgET;

	protected MiApplyPrescriptionDialog(@NonNull Context context)
	{
		super(context);
	}

	@Override
	protected int getLayoutId()
	{
		return R.layout.mi_dialog_prescription_apply;
	}

	@Override
	protected void initViews(Bundle savedInstanceState)
	{
		applyMsgET.addTextChangedListener(new TextWatcher()
		{
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
			{
				if (charSequence == null)
				{
					return;
				}

				// Warns on every change at or past 200 characters, for example on the 200th and
				// again on each later edit; it only shows a message and does not block input.
				if (charSequence.length() >= 200)
				{
					ToastUtil.showShort(mContext, "已达输入上线（200字）！");
				}

			}

			@Override
			public void afterTextChanged(Editable editable)
			{

			}
		});
	}

	@OnClick(R2.id.cancelBT)
	public void cancelBT()
	{
		onCancel(this);
	}

	@OnClick(R2.id.okBT)
	public void okBT()
	{
		// A null Editable is passed as an empty string, so confirm never gets null; the text is
		// not trimmed.
		confirm(this,applyMsgET.getText() == null ? "" : applyMsgET.getText().toString());
	}

	public abstract void confirm(Dialog dialog, String content);

	public void onCancel(Dialog dialog)
	{
		dismiss();
	}
}
