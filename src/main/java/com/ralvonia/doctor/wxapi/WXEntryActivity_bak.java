/*
 * Handles WeChat login callbacks. onCreate passes the launching intent to the WeChat API, which
 * calls back onReq or onResp on this activity. onResp toasts and restarts login when the user
 * denies or cancels. A handler message with what == 1 fetches the user profile from the
 * accessToken and openId fields through Volley. The success listener remaps the gender code, hands
 * the profile to a static listener and closes the screen.
 */
package com.ralvonia.doctor.wxapi;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import cn.ralvonia.api.utils.LogUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.volley.RequestManager;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.weixin.callback.WXCallbackActivity;

import org.json.JSONObject;

/**
 * 微信登陆回调界面
 * 
 */
public class WXEntryActivity_bak extends WXCallbackActivity implements IWXAPIEventHandler {

	private IWXAPI api;
	private String accessToken;
	private String openId;
	private String headImgUrl;
	private String nickname;
	private String sex;
	/**
	 * Static so a caller can register it before this activity exists. It is shared by every
	 * instance and must be set before a profile response arrives, because onResponse invokes it
	 * directly.
	 */
	private static OnGetUserInfoFinishListener userInfoListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The request queue must be initialized before addRequest can queue anything.
		RequestManager.init(this);
		api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		// Dispatches the intent synchronously to onReq or onResp of this activity.
		api.handleIntent(getIntent(), this);

		Window w = getWindow();
		WindowManager.LayoutParams wl = w.getAttributes();
		// Plain assignment replaces every other window flag with keep-screen-on.
		wl.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		wl.width = WindowManager.LayoutParams.MATCH_PARENT;
		wl.height = WindowManager.LayoutParams.MATCH_PARENT;
		// Together with the sizes above, the window fills the screen at 85% opacity.
		wl.alpha = 0.85f;
		w.setAttributes(wl);
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// 在handler中执行http请求
			if (msg.what == 1) {
				// Only the base part passes through BackendHost.rebase. The token and openid are
				// appended afterwards as query parameters.
				String getUserInfoUrl = com.app.util.BackendHost.rebase("https://api.weixin.qq.com/sns/userinfo?access_token=") + accessToken + "&openid=" + openId;
				LogUtils.i(WXEntryActivity_bak.class, "正在获取getUserInfoUrl，getUserInfoUrl：" + getUserInfoUrl);
				addRequest(new JsonObjectRequest(Request.Method.GET, getUserInfoUrl, null, createUserInfoListener(), createErrorListener()));
			}
		}
	};

	/**
	 * 发起网络请求
	 * 
	 * @param request
	 */
	protected void addRequest(Request<?> request) {
		if (request == null || this == null) {
			return;
		}

		// The activity is handed over with the request. onStop passes the same activity to
		// RequestManager.cancelAll.
		RequestManager.addRequest(request, this);
	}

	// 停止的时候取消网络请求
	@Override
	protected void onStop() {
		super.onStop();
		RequestManager.cancelAll(this);
	}

	/**
	 * 设置获取用户信息监听器
	 * 
	 * @param listener
	 */
	public static void setOnGetUserInfoFinishListener(OnGetUserInfoFinishListener listener) {
		userInfoListener = listener;
	}

	@Override
	public void onReq(BaseReq baseReq) {
		String transaction = baseReq.openId;
		LogUtils.i(WXEntryActivity_bak.class, "收到微信的回复了：" + transaction);
	}

	@Override
	public void onResp(BaseResp resp) {
		LogUtils.i(WXEntryActivity_bak.class, "收到微信的回复了：" + resp.errCode);
		// Only the denied and cancelled codes are handled. Any other code, success included,
		// leaves the activity open.
		switch (resp.errCode) {
		case BaseResp.ErrCode.ERR_AUTH_DENIED:
			ToastUtils.show(this, "用户拒绝授权");
			// Returns the user to the login flow before closing this callback screen.
			AccountService.getInstance().startLogin();
			finish();
			break;
		case BaseResp.ErrCode.ERR_USER_CANCEL:
			ToastUtils.show(this, "用户取消");
			AccountService.getInstance().startLogin();
			finish();
			break;
		}
	}

	private Response.Listener<JSONObject> createUserInfoListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				String result = response.toString();
				LogUtils.i(WXEntryActivity_bak.class, "getUserInfoListener result :" + result);
				headImgUrl = response.optString("headimgurl");
				nickname = response.optString("nickname");
				sex = response.optString("sex");
				// Remaps the gender code: "1" becomes "0" and "2" becomes "1". Any other value is
				// passed on unchanged, including the empty string that optString returns for a
				// missing key.
				if("1".equals(sex)){
					sex = "0";
				}else if("2".equals(sex)){
					sex = "1";
				}
				// The openId passed here is the same field that built the request URL, not a value
				// read from the response.
				userInfoListener.getUserInfoFinishListener(openId, nickname, sex ,headImgUrl);
				finish();
			}
		};
	}

	// 网络异常处理监听
	protected Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only a toast is shown. The activity stays open, and no retry is queued.
				Toast.makeText(WXEntryActivity_bak.this, "网络不给力哟,请稍后重试", Toast.LENGTH_LONG).show();
			}
		};
	};

	/**
	 * Skipping super disables the back key. The screen closes only through finish in onResp or in
	 * the profile listener.
	 */
	@Override
	public void onBackPressed() {
		// 物理键返回按钮不能返回上一个界面
	}

	/**
	 * Receives the profile once sex has been remapped, so "1" and "2" from the server arrive as
	 * "0" and "1".
	 */
	public interface OnGetUserInfoFinishListener {
		void getUserInfoFinishListener(String openId, String nickname, String sex, String headImg );
	}
}
