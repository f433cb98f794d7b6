/*
 * Last step of registration: the user enters a password, and it is handed back to the calling
 * activity rather than sent anywhere from here. A valid password of at least 6 characters is
 * returned in the "result" extra with result code 1, and the screen is closed through AppManager.
 * The eye icon switches the field between hidden and plain text, and the cursor is kept at the end
 * of the text.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Selection;
import android.text.Spannable;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.CommonUtility;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

public class UserRegisterInfoActivity extends BaseActivity implements View.OnClickListener {

	private View rootView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		// The inflated root is kept so initTitleAndViews can search inside it. The title bar and
		// back button are instead looked up through the activity.
		rootView = View.inflate(this, R.layout.login_register_info, null);
		setContentView(rootView);
	}

	@Override
	protected void initViews() {
		initTitleAndViews(rootView);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void initExtras() {

	}

	private void initTitleAndViews(View parentView) {
		titleBar = (RelativeLayout) findViewById(R.id.commom_titlebar_textmiddle);
		titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
		backButton = (ImageView) this.findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.chat_back_new);
		titleText = (TextView) parentView.findViewById(R.id.tv_title);
		titleText.setTextColor(Color.parseColor("#222222"));
		titleText.setText("完善信息");
		passwordEdit = (EditText) parentView.findViewById(R.id.etLoginPassWord);
		registerButton = (LinearLayout) parentView.findViewById(R.id.btnRegister);
		passwordToggleIcon = (ImageView) parentView.findViewById(R.id.iv_password_change_status);
		passwordToggleLayout = (RelativeLayout) parentView.findViewById(R.id.rl_password_change_status);
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		passwordToggleLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btnRegister:
				//完善信息-注册
				password = passwordEdit.getText().toString().trim();
				// Empty input reports failedID "1" and input shorter than 6 characters reports
				// "2"; both leave the screen open.
				if ("".equals(password)) {
					showToast("密码不能为空");
					CommonUtility.uMengEventCaculate(this, "me_register_complete", "failedID", "1");

				} else if (password.length() < 6) {
					showToast("密码不能少于6个字符");
					CommonUtility.uMengEventCaculate(this, "me_register_complete", "failedID", "2");

				} else {
					Intent intent = new Intent();
					intent.putExtra("result", password);
					// Result code 1 with the trimmed password under the "result" extra is what the
					// caller receives.
					setResult(1, intent);
					AppManager.getInstance().finishActivity();
					// This event is still sent after finishActivity, because finishing does not
					// stop the rest of this method from running.
					CommonUtility.uMengEventCaculate(this, "me_register_complete");
				}
				break;
			case R.id.btnBack:
				//注册-返回
				AppManager.getInstance().finishActivity();
				break;
			case R.id.rl_password_change_status:
				//密码状态切换
				if (toggleCount % 2 != 0) {
					passwordToggleIcon.setImageResource(R.drawable.eye_blue);
					passwordEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					passwordEdit.postInvalidate();
					//切换后将EditText光标置于末尾
					CharSequence charSequence = passwordEdit.getText();
					// Only Spannable text supports Selection, so the cursor is moved to the end
					// only in that case.
					if (charSequence instanceof Spannable) {
						Spannable spanText = (Spannable) charSequence;
						Selection.setSelection(spanText, charSequence.length());
					}
					toggleCount++;

				} else {
					passwordToggleIcon.setImageResource(R.drawable.eye_gray);
					passwordEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
					passwordEdit.postInvalidate();
					//切换后将EditText光标置于末尾
					CharSequence charSequence = passwordEdit.getText();
					if (charSequence instanceof Spannable) {
						Spannable spanText = (Spannable) charSequence;
						Selection.setSelection(spanText, charSequence.length());
					}
					toggleCount++;
				}
				break;
		}
	}

	private ImageView backButton;
	private LinearLayout registerButton;
	private TextView titleText;

	private EditText passwordEdit;

	private String password;
	private RelativeLayout titleBar;
	private ImageView passwordToggleIcon;
	/**
	 * Its parity decides what the next tap does; an odd value means the password is currently
	 * hidden.
	 */
	private int toggleCount = 1;//密码切换状态计数
	private RelativeLayout passwordToggleLayout;//切换密码状态布局

}
