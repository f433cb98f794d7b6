/*
 * Lets the user type an amount on a separate screen and hands it back to the caller under the
 * "input_money" extra. The starting text arrives in the same extra of the launching intent;
 * initViews copies it into the field and the preview, then focuses the field and raises the soft
 * keyboard. The TextWatcher keeps money and the preview in step with each edit. Confirm returns
 * money with RESULT_OK only when StringUtil.strIsNum accepts it; cancel closes without setting a
 * result.
 */
package com.ralvonia.doctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.app.util.StringUtil;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

/**
 * 更多页面
 */

public class MoreMoneyActivity extends BaseActivity implements View.OnClickListener {
	// 取消
	private TextView cancelText;
	// 编辑框
	private EditText moneyInput;
	// 金额预览
	private TextView moneyPreview;
	// 确定
	private Button sureButton;
	private InputMethodManager inputMethodManager;
	private String money;
	/**
	 * The same key names the incoming starting amount and the returned amount.
	 */
	public static final String INPUT_MONEY = "input_money";

	@Override
	protected void initTitle() {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initAdapter() {
	}

	@Override
	protected void initContentView() {
		setContentView(R.layout.activity_more_money);
	}

	@Override
	protected void initViews() {
		money = getIntent().getStringExtra(INPUT_MONEY);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		cancelText = (TextView) findViewById(R.id.tvCancel);
		moneyInput = (EditText) findViewById(R.id.etMoney);
		moneyPreview = (TextView) findViewById(R.id.tvMoney);
		// When the incoming text equals this label, the field and preview are left unfilled, so
		// the label itself is never offered as an amount.
		if (!"更多\n金额".equals(money)) {
			moneyInput.setText(money);
			moneyPreview.setText(money);
		}
		sureButton = (Button) findViewById(R.id.btnSure);
		// The field must be focusable and hold focus before showSoftInput, so the keyboard opens
		// attached to it.
		moneyInput.setFocusable(true);
		moneyInput.setFocusableInTouchMode(true);
		moneyInput.requestFocus();
		inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
		inputMethodManager.showSoftInput(moneyInput, 0);
	}

	@Override
	protected void initListeners() {
		cancelText.setOnClickListener(this);
		sureButton.setOnClickListener(this);
		moneyInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Whitespace-only text still becomes money unchanged, so strIsNum decides on it
				// later, but the preview shows "0"; for example "  " leaves money as "  " and the
				// preview as "0".
				if (s.toString().trim().length() > 0) {
					money = s.toString();
					moneyPreview.setText(s.toString());
				} else {
					money = s.toString();
					moneyPreview.setText("0");
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void initData() {
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// 点击确定退出当前页
			case R.id.btnSure:
				// An amount that fails the check keeps the screen open and shows a message saying
				// the amount must be a whole number.
				if(StringUtil.strIsNum(money)){
					inputMethodManager.hideSoftInputFromWindow(moneyInput.getWindowToken(), 0);
					Intent intent = new Intent();
					intent.putExtra(INPUT_MONEY, money);
					// The result is set before the activity finishes so the caller receives it.
					setResult(RESULT_OK,intent);
					AppManager.getInstance().finishActivity();
				}else{
					showMessage("输入金额只能为整数，请确认");
				}
				break;
			// 点击取消退出当前页
			case R.id.tvCancel:
				// No result is set on cancel, so the caller gets Android's default
				// RESULT_CANCELED.
				inputMethodManager.hideSoftInputFromWindow(moneyInput.getWindowToken(), 0);
				AppManager.getInstance().finishActivity();
				break;
		}
	}
}
