/*
 * Registration screen where the user sets a password and confirms it. Register checks both fields
 * in order and then sends a GET Register request with userName and the password as query
 * parameters. A success response posts message 1 to the handler, which hides the form, shows the
 * success layout and sets result code 1. The back and Sure buttons both close the screen through
 * AppManager; the loading dialog covers the request until a response arrives.
 */
package com.ralvonia.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

import org.json.JSONObject;

public class UserRegisterSetPwdActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.login_register);
	}

	@Override
	protected void initViews() {
		// This screen creates its own loading dialog, which is shown before the register request
		// and dismissed in the response listener.
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		registerBoard = (LinearLayout) findViewById(R.id.registerBoard);
		backButton = (ImageView) this.findViewById(R.id.btnBack);
		registerButton = (LinearLayout) this.findViewById(R.id.btnRegister);
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("设置密码");
		agreementText = (TextView) findViewById(R.id.tvUserAgreement);
		agreementText.setText(Html.fromHtml("<u>示例平台用户使用条款</u>"));
		passwordEdit = (EditText) findViewById(R.id.etUserPassWord);
		confirmPasswordEdit = (EditText) findViewById(R.id.etUserTwicePassWord);
		successLayout = (LinearLayout) findViewById(R.id.llSuccessRegister);
		secondsText = (TextView) findViewById(R.id.tvSecond);
		sureButton = (LinearLayout) findViewById(R.id.btnSure);
		board1 = (LinearLayout) findViewById(R.id.llBoard_1);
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

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		agreementText.setOnClickListener(this);
		sureButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
			case R.id.btnRegister:
				//设置密码-注册
				password = passwordEdit.getText().toString().trim();
				confirmPassword = confirmPasswordEdit.getText().toString().trim();
				// The checks run in order (empty password, fewer than 6 characters, empty
				// confirmation, mismatch), and only the first failing check shows a toast.
				if ("".equals(password)) {
					showToast("密码不能为空");
				} else if (password.length() < 6) {
					showToast("密码不能少于6个字符");
				} else if ("".equals(confirmPassword)) {
					showToast("确认密码不能空");
				} else if (!password.equals(confirmPassword)) {
					showToast("两次输入的密码不一致");
				} else {
					loadingDialog.show();
					// Both query values go through Uri.encode, so characters such as '&' or spaces
					// in the password cannot break the query string.
					String urlString = RequestUrlsUtils.HOST + "/app/User/Register?" + "username=" + Uri.encode(userName) + "&" + "userpass=" + Uri.encode(password);
					JsonObjectRequest jsonObjectRequest =
							new JsonObjectRequest(Request.Method.GET, urlString, null, createRegisterResponseListener(), createErrorListener());
					addRequest(jsonObjectRequest);
				}
				break;
			case R.id.btnBack:
				//设置密码-返回
				AppManager.getInstance().finishActivity();
				break;
			case R.id.btnSure:
				AppManager.getInstance().finishActivity();
				break;
		}
	}

	private Response.Listener<JSONObject> createRegisterResponseListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d("debug:", "注册成功：" + response.toString());
				loadingDialog.dismiss();
				if (response != null) {
					// opt returns the raw JSON value, so only a string "0" matches here; a numeric
					// 0 in the response is an Integer and would not equal "0".
					if ("0".equals(response.opt("errorcode"))) {
						response.optJSONObject("info");

						// Success is passed to the handler as message what = 1 rather than
						// updating the views directly in the listener.
						Message msg = Message.obtain();
						msg.what = 1;
						handler.sendMessage(msg);
					} else if ("1".equals(response.opt("errorcode"))) {
						String errorMessage = response.opt("errormsg").toString();
						showToast(errorMessage);
					}
				}
			}
		};
	}

	private LinearLayout registerButton;
	private ImageView backButton;
	private TextView titleText;
	private TextView agreementText;
	private EditText passwordEdit;
	private EditText confirmPasswordEdit;
	private LinearLayout registerBoard;
	private LinearLayout successLayout;
	private TextView secondsText;
	private LinearLayout sureButton;

	private String password;
	private String confirmPassword;
	private String userName;
	final String className = getClass().getSimpleName();
	Dialog loadingDialog = null;
	private LinearLayout board1;

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					registerBoard.setVisibility(View.GONE);
					successLayout.setVisibility(View.VISIBLE);
					UserRegisterSetPwdActivity.this.setResult(1);
					break;
			}
		}
	};

}
