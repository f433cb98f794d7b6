/*
 * Password-recovery screen: the user enters a phone number to request an SMS code, then enters the
 * code to have it checked. Requesting a code chains two subscriptions: first a token is fetched,
 * then that token is used to ask for the code. On success the returned access token is saved to
 * preferences, the get-code button is disabled and a one-second timer counts down from 60. The
 * confirm button reads that saved token back in checkValidateCode, so a code can only be checked
 * after a successful send. The shared progress dialog is shown before each network call and
 * dismissed on every result path.
 */
package com.ralvonia.doctor.activity;

import android.content.DialogInterface;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.CommonUtility;
import com.app.util.RequestUrlsUtils;
import com.app.util.UserInfoSharePreferences;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.verificationcode.UserTokenPresenter;
import com.ralvonia.doctor.verificationcode.model.UserVerificationCode;
import com.ralvonia.doctor.verificationcode.net.ErrorAction;
import com.ralvonia.manager.AppManager;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UserFindPassWordActivity extends BaseActivity {

	@Override
	protected void initLayout() {
		setContentView(R.layout.login_findpassword);
	}

	@Override
	protected void initViews() {
		titleBar = (RelativeLayout) findViewById(R.id.commom_titlebar_textmiddle);
		titleBar.setBackgroundColor(Color.parseColor("#ffffff"));
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setTextColor(Color.parseColor("#222222"));
		titleView.setText("找回密码");
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.chat_back_new);
		getAuthCodeButton = (LinearLayout) findViewById(R.id.btnGetAuthCode);
		getAuthCodeText = (TextView) findViewById(R.id.tvGetAuthCode);
		sureChangeButton = (LinearLayout) findViewById(R.id.btnSureChange);
		phoneEdit = (EditText) findViewById(R.id.etPhoneNumber);
		authCodeEdit = (EditText) findViewById(R.id.etAuthCode);
		phoneChangeText = (TextView) findViewById(R.id.tvPhoneChange);
		phoneChangeText.setText(Html.fromHtml("400-000-0000"));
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
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		getAuthCodeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String phoneNum = phoneEdit.getText().toString().trim();
				// The empty check runs before the format check, so an empty field gets its own
				// message instead of the generic invalid-number one.
				if ("".equals(phoneNum)) {
					showToast("手机号码不能为空");
				} else if (phoneNum.length() != 11 || !CommonUtility.isMobileNum(phoneNum)) {
					showToast("请输入正确的手机号码");
				} else {
					sendValidateCode(phoneNum);
				}
			}
		});
		sureChangeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String authCode = authCodeEdit.getText().toString().trim();
				String phoneNum = phoneEdit.getText().toString().trim();
				if ("".equals(phoneNum)) {
					// Empty phone is reported with failedID "1" and empty code with "2"; an
					// invalid phone format on this button reports no event.
					CommonUtility.uMengEventCaculate(UserFindPassWordActivity.this, "me_login_forgetPW_rst", "failedID", "1");
					showToast("手机号码不能为空");
				} else if (phoneNum.length() != 11 || !CommonUtility.isMobileNum(phoneNum)) {
					showToast("请输入正确的手机号码");
				} else if ("".equals(authCode)) {
					CommonUtility.uMengEventCaculate(UserFindPassWordActivity.this, "me_login_forgetPW_rst", "failedID", "2");
					showToast("请先输入验证码");
				} else {
					// Only the code is passed on; the request pairs it with the access token saved
					// by onSendMsgSuccess, not with the phone field.
					checkValidateCode(authCode);
				}
			}
		});
		phoneChangeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
	}

	//发送验证码
	protected void sendValidateCode(final String phoneNum) {
		dialog.show();
		// The outer error action handles only token failures; errors from the code request go to
		// the inner action and then to onSendMsgError.
		UserTokenPresenter.getToken().subscribe(tokenResult -> {
			UserTokenPresenter.getValidateCodeByToken(phoneNum, tokenResult.getToken(), "0")
					.subscribe(validateCodeResult -> {
						dialog.dismiss();
						onSendMsgSuccess(validateCodeResult);
					}, new ErrorAction<Throwable>() {
						@Override
						public void errorMsg(String msg) {
							dialog.dismiss();
							onSendMsgError(msg);
						}
					});
		}, new ErrorAction<Throwable>() {
			@Override
			public void errorMsg(String msg) {
				dialog.dismiss();
				onGetTokenError(msg);
			}
		});
	}

	public void onSendMsgSuccess(UserVerificationCode userVerificationCode) {
		// A fresh TimerTask is needed on every send, because java.util.Timer throws
		// IllegalStateException when scheduling a task that was already scheduled or cancelled.
		createCountdownTask();
		// The first tick comes after 1 s and then one each second, so with countdownTotal 60 the
		// label reads "(59s)" after one second and the button is re-enabled after the 60th tick.
		timer.scheduleAtFixedRate(timerTask, 1000, 1000);
		getAuthCodeButton.setClickable(false);
		UserInfoSharePreferences.setValidateToken(this, userVerificationCode.getAccesstoken());
		showToast("短信已发送成功，请稍后留意短信");
		CommonUtility.uMengEventCaculate(this, "me_login_forgetPW_test", "failedID", "0");
	}

	public void onSendMsgError(String error) {
        // Errors are classified by substring. The second branch only records failedID "2" and
        // shows no toast, and a null or empty message falls through to the last branch.
        if(!TextUtils.isEmpty(error)&&error.contains("未绑定")){
            showToast(error);
            CommonUtility.uMengEventCaculate(this, "me_login_forgetPW_test", "failedID", "1");
        }
        else if(!TextUtils.isEmpty(error)&&error.contains("请输入正确的手机号码")){
            CommonUtility.uMengEventCaculate(this, "me_login_forgetPW_test", "failedID", "2");
        }
        else{
            showToast(error);
            CommonUtility.uMengEventCaculate(this, "me_login_forgetPW_test", "failedID", "3");//error
        }

	}

	public void onGetTokenError(String error) {
		showToast(error);
		dialog.dismiss();
	}

	protected void checkValidateCode(String validateCode) {
		String accesstoken = UserInfoSharePreferences.getValidateToken(this);
		// The code is URL-encoded with Uri.encode; the token is appended exactly as stored.
		String urlString = RequestUrlsUtils.HOST + "/app/User/CheckValidateCode?accesstoken=" + accesstoken + "&code="
				+ Uri.encode(validateCode);
		dialog.show();
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, urlString,
				null, createCheckResponseListener(), createErrorListener());
		addRequest(jsonObjectRequest);
	}

	private Response.Listener<JSONObject> createCheckResponseListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				dialog.dismiss();
				// Success means errorcode is the string "0". Anything else reports failedID "3"
				// and shows the server's errormsg; on success this listener only dismisses the
				// dialog.
				if (response == null || !"0".equals(response.optString("errorcode"))) {
					CommonUtility.uMengEventCaculate(UserFindPassWordActivity.this, "me_login_forgetPW_rst", "failedID", "3");
					String errorMesssage = response.optString("errormsg");
					showToast(errorMesssage);
				}
			}
		};
	}

	static final String TAG = "UserFindPassWordActivity";

	private RelativeLayout titleBar;
	private TextView titleView;
	private LinearLayout getAuthCodeButton;
	private TextView getAuthCodeText;
	private LinearLayout sureChangeButton;
	private ImageView backButton;
	private EditText phoneEdit;
	private EditText authCodeEdit;
	private TextView phoneChangeText;

	/**
	 * Length of the resend countdown in seconds; resetSeconds starts from it and counts down to
	 * zero.
	 */
	private int countdownTotal = 60;//倒计时
	private int resetSeconds = countdownTotal;
	/**
	 * One Timer is kept for the whole activity and reused across sends; only the TimerTask is
	 * replaced.
	 */
	private Timer timer = new Timer();
	private TimerTask timerTask = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The dialog cannot be cancelled by the usual means, but any key event dismisses it.
		// Returning false leaves the key unconsumed, so it is still handled normally afterwards.
		dialog.setCancelable(false);
		dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				dialog.dismiss();
				return false;
			}
		});
	}

	/**
	 * Restores the full 60 seconds and cancels the current task, while the Timer stays alive for
	 * the next send.
	 */
	private void resetCountdown() {
		resetSeconds = countdownTotal;
		if (timer != null && timerTask != null) {
			timerTask.cancel();
		}
	}

	private void createCountdownTask() {
		timerTask = new TimerTask() {
			@Override
			public void run() {
				// TimerTask runs on the Timer's background thread, so the tick is posted to the UI
				// thread before it touches the views.
				UserFindPassWordActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						resetSeconds -= 1;
						// When the count reaches 0 the button is re-enabled and the task is
						// cancelled; before that the label shows the remaining seconds.
						if (resetSeconds == 0) {
							getAuthCodeButton.setClickable(true);
							resetCountdown();
							getAuthCodeText.setText("获取验证码");
						} else
							getAuthCodeText.setText("(" + resetSeconds + "s)重新获取");
					}
				});
			}
		};
	}

	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 2:
					// The 2-second wait runs on a separate thread so the main thread is not
					// blocked before the activity is finished.
					new Thread(new Runnable() {
						@Override
						public void run() {
							try {
								Thread.sleep(2000);
								AppManager.getInstance().finishActivity();//结束Activity
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}).start();
					break;
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Cancelling the Timer stops any pending ticks from updating views after the activity is
		// destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		System.out.println("返回键-------" + "onBackPressed");
		// The dialog is made cancellable and dismissed before the default back handling finishes
		// the activity.
		dialog.setCancelable(true);
		dialog.dismiss();
		super.onBackPressed();//如果不调用父类方法则无法返回Activity
	}
}
