/*
 * Shows a doctor's profile page with the doctor's details, a paged list of the doctor's answers,
 * user assessments and a total assessment count, loaded with Volley requests and an ApiUserAssess
 * callback. initViews starts two requests, doctor info and the count. The doctor-info response
 * posts message 100, and the handler then fills the header and starts the answer and assessment
 * loads. Each response parses JSON into the shared answerBean or userAssessBean and posts a
 * message code back to the handler, which builds the adapters (150), refreshes the answer list
 * (200) or ends paging (50). Pulling from the end loads the next answer page, the reload button
 * clears both lists and starts again from the doctor info, and scrolling fades the title bar in.
 */
package com.ralvonia.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.ralvonia.api.utils.LogUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.ChatUtil;
import com.app.util.CommonUtility;
import com.app.util.ImageLoaderUtil;
import com.app.util.LoadProductInfo;
import com.app.util.LoadingDialog;
import com.app.util.LoadingProcessDialog;
import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtils;
import com.app.util.Utils;
import com.handmark.pulltorefresh.library.ObservableScrollView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollViewOfObservableScrollView;
import com.draralix.ApiCallback;
import com.draralix.api.ApiUserAssess;
import com.draralix.httpresponse.UserAssessResponse;
import com.ralvonia.adapter.AskDoctorAnswerListAdapter;
import com.ralvonia.adapter.AskDoctorUserAssessListAdapter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.domain.AskDoctorAnswerBean;
import com.ralvonia.domain.AskDoctorAnswerBeanChind;
import com.ralvonia.domain.AskDoctorAnswerUserAssess;
import com.ralvonia.domain.AskDoctorAnswerUserAssessChild;
import com.ralvonia.domain.DoctorInfo;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.view.ListViewInScrollView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 问医生首页
 *
 */
public class AskDoctorHomeActivity extends BaseActivity implements
		View.OnClickListener, ObservableScrollView.ScrollViewListener {

	/**
	 * Message code for redrawing the assessment count label; the other codes the handler reads are
	 * the bare literals 100, 150, 200 and 50.
	 */
	private static final int MSG_UPDATE_ASSESS_COUNT = 1;

	/**
	 * Placeholder shown during the first load when the network is up; the first answer or
	 * assessment response hides it, and while it is shown the load methods keep pulling disabled.
	 */
	private LinearLayout loadingLayout;

	/**
	 * Shared by loadDoctorInfo and loadAssessCount, which start back to back, so whichever
	 * response arrives first dismisses it for both.
	 */
	private Dialog loadingDialog;

	private PullToRefreshScrollViewOfObservableScrollView refreshScrollView;
	private ImageView backButton;
	private TextView titleText;
	private LinearLayout askDoctorButton;

	/**
	 * 医生头像
	 */
	private ImageView doctorHeaderImage;
	private TextView doctorNameText;

	private TextView doctorDescText;
	/**
	 * 医生科室
	 */
	private TextView departmentText;

	/**
	 * 被帮扶数量
	 */
	private TextView helpedCountText;

	/**
	 * 特长
	 */
	private TextView goodAtText;

	/**
	 * 好评率
	 */
	private TextView favorableRateText;

	/**
	 * 用户评价
	 */
	private TextView userAssessText;

	/**
	 * 答案列表
	 */
	private ListViewInScrollView answerListView;

	/**
	 * 用户评价
	 */
	private ListViewInScrollView userAssessListView;
	/**
	 * 问医生
	 */
	private TextView askDoctorText;

	/**
	 * Shown by showNoNetwork in place of the scroll area; its reload button restarts loading from
	 * the doctor info.
	 */
	private RelativeLayout noNetLayout;
	private RelativeLayout titleBarLayout;
	private Button reloadButton;

	private LinearLayout userAssessLayout;
	/**
	 * Accumulates answer entries across pages; the answer adapter and item clicks read this same
	 * list, so list positions line up with it. Only the reload button clears it.
	 */
	private AskDoctorAnswerBean answerBean;
	/**
	 * Holds the count label text and the accumulated assessment entries.
	 */
	private AskDoctorAnswerUserAssess userAssessBean;
	/**
	 * Taken from the "doctorId" extra and used as the account id in every request URL and in the
	 * count call.
	 */
	private String doctorAccountId;
	private DoctorInfo doctorInfo;
	private AskDoctorAnswerListAdapter answerAdapter;
	private AskDoctorUserAssessListAdapter userAssessAdapter;
	/**
	 * One counter serves both the answer-list paging and the user-assessment cutoff, and each call
	 * to loadAnswerList advances it. initViews resets it to 0, and reloading resets it to 0 again.
	 */
	private int pageIndex = -1;// 页码
	/**
	 * Every UI update that follows a network response goes through this handler by message code: 1
	 * redraws the count, 100 fills the header and starts both list loads, 150 builds both
	 * adapters, 200 refreshes the answer list, and 50 ends paging.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			//更新用户评价总数
			if(msg.what == MSG_UPDATE_ASSESS_COUNT){
				showAssessCount();
			}else if (msg.what == 100) {// 更新医生数据
				// doctorInfo stays null when the doctor-info response had no usable info, and in
				// that case no list load starts.
				if (doctorInfo != null) {
					fillDoctorInfo();
					loadAnswerList();
					loadUserAssess();
				}
			} else if (msg.what == 150) {
				if (answerBean != null) {
					// Builds fresh adapters over both beans. Both the first answer page with
					// entries and every successful assessment response post this code, so it can
					// run more than once, each time rebinding the lists to the data accumulated so
					// far.
					answerAdapter = new AskDoctorAnswerListAdapter(AskDoctorHomeActivity.this,
							answerBean);
					answerListView.setAdapter(answerAdapter);

					userAssessAdapter = new AskDoctorUserAssessListAdapter(AskDoctorHomeActivity.this,
							userAssessBean);
					userAssessListView.setAdapter(userAssessAdapter);
				}
			} else if (msg.what == 200) {
				// Until message 150 has built an adapter, this leaves the refresh indicator
				// running.
				if (answerAdapter != null) {
					answerAdapter.notifyDataSetChanged();
					refreshScrollView.onRefreshComplete();
				}
			} else if (50 == msg.what) {
				showToast("已加载全部数据");
				refreshScrollView.onRefreshComplete();
				// After this, pulling stays off until a later answer or assessment response sets
				// PULL_FROM_END again, as happens after a reload.
				refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			}
		};
	};

	@Override
	protected void setupContentView() {
		setContentView(R.layout.ask_doctor_home);
	}

	@Override
	protected void initViews() {
		doctorAccountId = getIntent().getStringExtra("doctorId");

		refreshScrollView = (PullToRefreshScrollViewOfObservableScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Routes scroll positions to onScrollChanged, which drives the title bar fade.
		refreshScrollView.getRefreshableView().setScrollViewListener(this);

		answerListView = (ListViewInScrollView) findViewById(R.id.lvDoctorAnswerList);
		userAssessListView = (ListViewInScrollView) findViewById(R.id.lvUserAssessList);

		pageIndex = 0;
		answerBean = new AskDoctorAnswerBean();
		userAssessBean = new AskDoctorAnswerUserAssess();

		// 返回按钮
		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setVisibility(View.VISIBLE);
		backButton.setImageResource(R.drawable.doctor_home_back);
		// 标题
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("医生主页");
		titleText.setTextColor(getResources().getColor(
				R.color.main_background_content));
		titleBarLayout = (RelativeLayout) findViewById(R.id.commom_titlebar_textmiddle);
		titleBarLayout.setBackgroundResource(R.drawable.doctor_home_head_title);
		// The bar starts transparent; onScrollChanged swaps in the title drawable once the content
		// is scrolled past 50 px.
		titleBarLayout.setBackgroundColor(Color.parseColor("#00000000"));
		// 问医生
		askDoctorButton = (LinearLayout) findViewById(R.id.btnAskDocotor);
		askDoctorText = (TextView) findViewById(R.id.tvAskDoctor);
		askDoctorText.setText("咨询值班医生");

		doctorHeaderImage = (ImageView) findViewById(R.id.ivDoctorHeaderImg);
		doctorNameText = (TextView) findViewById(R.id.tvDoctorName);

		doctorDescText = (TextView) findViewById(R.id.tvDoctorDesc);
		departmentText = (TextView) findViewById(R.id.tvDoctorDepart);

		helpedCountText = (TextView) findViewById(R.id.tvDoctorHelped);

		goodAtText = (TextView) findViewById(R.id.tvBeGoodAt);
		userAssessText = (TextView) findViewById(R.id.userAssess);

		favorableRateText = (TextView) findViewById(R.id.tvFavorableRate);

		loadingDialog = LoadingDialog.createLoadingDialog(this);
		loadingDialog.setCanceledOnTouchOutside(false);

		loadingLayout = (LinearLayout) findViewById(R.id.llLoading);
		userAssessLayout = (LinearLayout) findViewById(R.id.llUserAssess);

		// With the network up, the lists stay hidden behind the loading placeholder until their
		// first responses arrive. Offline, the placeholder is skipped and the error listener shows
		// the no-network block.
		if (com.app.util.Utils.isNetworkAvailable(this.getApplicationContext())) {
			loadingLayout.setVisibility(View.VISIBLE);
			answerListView.setVisibility(View.GONE);
			userAssessLayout.setVisibility(View.GONE);
		}

		noNetLayout = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
		reloadButton = (Button) findViewById(R.id.btnReloading);

		// Only these two requests start here; the answer and assessment loads wait for the
		// doctor-info response through message 100.
		loadDoctorInfo();
		loadAssessCount();       //加载用户评价
	}

	/***
	 * 填充医生信息
	 */
	private void fillDoctorInfo() {
		String imagePath = doctorInfo.getHanderImgUrl();
		// With no avatar URL the default drawable is set directly; otherwise ImageLoaderUtil loads
		// the URL rounded, with the same default drawable passed along.
		if (!TextUtils.isEmpty(imagePath)) {
			ImageLoaderUtil.loadImageByPicasso2Round(AskDoctorHomeActivity.this,
					imagePath, doctorHeaderImage, false, 5,
					R.drawable.chat_doctor_default);
		} else {
			doctorHeaderImage.setImageResource(R.drawable.chat_doctor_default);
		}

		// Null fields are shown as empty text.
		String doctorName = doctorInfo.getName() != null ? doctorInfo.getName()
				: "";
		doctorNameText.setText(doctorName);
		String doctorDesc = doctorInfo.getDesc() != null ? doctorInfo.getDesc()
				: "";
		doctorDescText.setText(doctorDesc);

		String deparmentName = doctorInfo.getDepartment() != null ? doctorInfo
				.getDepartment() : "";
		departmentText.setText(deparmentName);

		String helpedCount = doctorInfo.getAlreadyHelps() != null ? doctorInfo
				.getAlreadyHelps() : "";
		helpedCountText.setText(helpedCount);

		String beGoodAt = doctorInfo.getBeGoodAtDesc() != null ? doctorInfo
				.getBeGoodAtDesc() : "";
		goodAtText.setText(beGoodAt);

		// The rate is read as a fraction and shown as a whole percent, so "0.5" gives 50 and
		// displays "50%". The cast truncates any remainder, the string must parse as a float, and
		// an empty rate leaves the label blank rather than showing "0%".
		int favorability = TextUtils.isEmpty(doctorInfo.getFavorableRate()) ? 0
				: (int) (Float.parseFloat(doctorInfo.getFavorableRate()) * 100f);
		String favorableRate = !TextUtils.isEmpty(doctorInfo.getFavorableRate()) ? favorability
				+ "%"
				: "";
		favorableRateText.setText(favorableRate);
	}

	/**
	 * 显示用户评价总数
	 */
	private void showAssessCount() {
		// Shows the label built by the count callback, such as "用户评价(7)", or empty text if no
		// count has arrived.
		String userAssess = userAssessBean.getCount() != null ? userAssessBean
				.getCount() :"";
		userAssessText.setText(userAssess);
	}

	/***
	 * 加载医生信息
	 */
	private void loadDoctorInfo() {
		// The URL is HOST + /app/Doctor/GetDoctorInfo?accountId=<id>; the response goes to
		// handleDoctorInfo and failures go to getErrorListener.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(RequestUrlsUtils.HOST)
				.append("/app/Doctor/GetDoctorInfo")
				.append("?accountId=")
				.append(doctorAccountId);
		String url = sBuilder.toString();

		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
				null, getDoctorInfoListener(), getErrorListener());

		loadingDialog.show();
		// Hides the no-network block, so a reload started from it brings the page back.
		showContent();
		addRequest(jsObjRequest);
	}

	private Response.Listener<JSONObject> getDoctorInfoListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loadingDialog.dismiss();
				handleDoctorInfo(response);
			}
		};
	}

	/***
	 * 加载用户评价总数
	 */
	private void loadAssessCount() {
		loadingDialog.show();
		showContent();
		ApiUserAssess api = new ApiUserAssess();
		// Fetched through ApiUserAssess instead of Volley. Of its three outcomes, success, error
		// code and failure, only failure shows the network toast, and all three dismiss the
		// dialog.
		api.getCount(doctorAccountId, this, new ApiCallback<UserAssessResponse>() {

			@Override
			public void onSuccess(UserAssessResponse data) {
				loadingDialog.dismiss();
				if (data != null) {
					// A count of 7 becomes "用户评价(7)". Zero hides the label entirely, and the text
					// itself is applied through message 1 on the handler.
					userAssessBean.setCount("用户评价(" + data.count + ")");
					if (data.count == 0) {
						userAssessText.setVisibility(View.GONE);
					}
					handler.sendEmptyMessage(MSG_UPDATE_ASSESS_COUNT);
				}
			}

			@Override
			public void onError(String errorCode) {
				loadingDialog.dismiss();
			}

			@Override
			public void onFailure() {
				loadingDialog.dismiss();
				showToast("当前没有网络，请检查你的网络是否正常");
			}
		});
	}

	private Response.Listener<JSONObject> getAssessCountListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loadingDialog.dismiss();
				handleAssessCount(response);
			}
		};
	}

	/***
	 * 加载用户评价
	 */
	private void loadUserAssess() {
		// Message 100 calls loadAnswerList first, so pageIndex is 1 here and assessIndex is 2,
		// which passes the check below.
		int assessIndex = pageIndex + 1;
		// Assessments are requested only while the shared counter is below 3. Past that, message
		// 50 reports "all loaded" and turns off pulling.
		if(assessIndex == -1 || assessIndex > 3){
			handler.sendEmptyMessage(50);
			return;
		}
		// The request carries no page parameter, so the whole assessment list comes back in one
		// response.
		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(RequestUrlsUtils.HOST)
				.append("/app/Topic/UserAppraise")
				.append("?accountid=")
				.append(doctorAccountId);
		String url = sBuilder.toString();
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
				null, getUserAssessListener(), getErrorListener());

		showContent();

		// Pulling stays off during the initial load; the response listeners switch it back to
		// PULL_FROM_END.
		if (loadingLayout.isShown()) {
			refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		addRequest(jsObjRequest);
	}

	private Response.Listener<JSONObject> getUserAssessListener() {
		return new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				// Any response, even one with a nonzero errorcode, reveals the assessment block,
				// hides the placeholder and re-enables pulling from the end.
				userAssessLayout.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				try {
					String errorcode = response.optString("errorcode");
					// Only errorcode "0" counts as success; any other value shows the network
					// toast.
					if ("0".equals(errorcode)) {
						// getJSONObject and getJSONArray throw JSONException when their key is
						// missing, which lands in the catch below and skips message 150.
						JSONObject info = response.getJSONObject("info");
						if (info != null) {
							JSONArray list = info.getJSONArray("list");
							if (list != null) {
								int length = list.length();
								if (length > 0) {
									List<AskDoctorAnswerUserAssessChild> chindList = userAssessBean
											.getUserAssessChildList();
									for (int i = 0; i < length; i++) {
										AskDoctorAnswerUserAssessChild bean = new AskDoctorAnswerUserAssessChild();
										JSONObject chindJson = list
												.getJSONObject(i);
										String id = chindJson
												.optString("questionId");
										String date = chindJson
												.optString("creationDate");
										String appraType = chindJson
												.optString("apprType");
										String content = chindJson
												.optString("content");
										String name = chindJson
												.optString("name");
										String title = chindJson
												.optString("title");
										// Entries with an empty name are dropped. Kept ones get
										// the title prefixed with "问：" and the date reformatted
										// through StringUtils.getDateFormat.
										if (!TextUtils.isEmpty(name)) {
											bean.setName(name);
											bean.setTitle("问：" + title);
											bean.setContent(content);
											bean.setApprType(appraType);
											bean.setCreationDate(StringUtils
													.getDateFormat(date, true));
											bean.setId(id);
											chindList.add(bean);
										}
									}
								}
							}
							// Sent even when the list was empty, so the adapters are rebuilt on
							// every successful assessment response.
							handler.sendEmptyMessage(150);
						}
					} else {
						showToast("当前没有网络，请检查你的网络是否正常");
					}
				} catch (JSONException e) {
					LogUtils.d(
							AskDoctorHomeActivity.class,
									"解析/app/Topic/UserAppraise?accountid=数据出错！");
					e.printStackTrace();
				}
			}
		};
	}

	/***
	 * 加载答案列表
	 */
	private void loadAnswerList() {
		// pageIndex advances before the URL is built. The first call after initViews or a reload
		// asks for page 1, then each pull asks for 2, 3 and so on, with 10 rows per page.
		pageIndex++;

		StringBuilder sBuilder = new StringBuilder();
		sBuilder.append(RequestUrlsUtils.HOST)
				.append("/app/Doctor/GetDoctorNewAnswerList")
				.append("?accountId=")
				.append(doctorAccountId)
				.append("&pageIndex=")
				.append(pageIndex)
				.append("&pageRows=")
				.append("10");
		String url = sBuilder.toString();
		JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.GET, url,
				null, getAnswerListListener(), getErrorListener());

		showContent();

		// As in loadUserAssess, pulling stays disabled while the placeholder is up.
		if (loadingLayout.isShown()) {
			refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
		addRequest(jsObjRequest);
	}

	private Response.Listener<JSONObject> getAnswerListListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// As with assessments, any response shows the list, hides the placeholder and
				// re-enables pulling from the end.
				answerListView.setVisibility(View.VISIBLE);
				loadingLayout.setVisibility(View.GONE);
				refreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
				try {
					String errorcode = response.optString("errorcode");
					if ("0".equals(errorcode)) {
						JSONObject info = response.getJSONObject("info");
						if (info != null) {
							JSONArray answerList = info
									.getJSONArray("answerList");
							if (answerList != null) {
								int length = answerList.length();
								if (length > 0) {
									List<AskDoctorAnswerBeanChind> chindList = answerBean
											.getAnswerBeanChindList();
									for (int i = 0; i < length; i++) {
										AskDoctorAnswerBeanChind bean = new AskDoctorAnswerBeanChind();
										JSONObject chindJson = answerList
												.getJSONObject(i);
										String answer = chindJson
												.optString("answer");
										String questionId = chindJson
												.optString("questionId");
										String title = chindJson
												.optString("topic");
										// Entries with no answer text are skipped; "topic" becomes
										// the title and the answer becomes the description.
										if (!TextUtils.isEmpty(answer)) {
											bean.setId(questionId);
											bean.setTitle(title);
											bean.setDesc(answer);
											chindList.add(bean);
										}
									}
									// Page 1 with entries builds the adapters through message 150,
									// and any later page only refreshes the answer adapter through
									// message 200. The return skips the end-of-data check below.
									if (pageIndex == 1) {
										handler.sendEmptyMessage(150);
									} else if (pageIndex > 1 || pageIndex <= 3) {
										handler.sendEmptyMessage(200);
									}
									return;
								}
							}
							// An empty page 2 or later means there is no more data, so message 50
							// shows "已加载全部数据" and disables pulling. An empty page 1 posts nothing.
							if (pageIndex > 1) {
								handler.sendEmptyMessage(50);
							}
						}
					} else {
						showToast("当前没有网络，请检查你的网络是否正常");
					}
				} catch (JSONException e) {
					LogUtils.d(AskDoctorHomeActivity.class,
							"解析/app/Doctor/GetDoctorNewAnswerList?accountId=数据出错！");
					e.printStackTrace();
				}
			}
		};
	}

	@Override
	protected Response.ErrorListener getErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Both branches show the same toast, but only when the device is offline is the
				// content swapped for the no-network block with its reload button.
				if (!com.app.util.Utils.isNetworkAvailable(AskDoctorHomeActivity.this
						.getApplicationContext())) {
					showNoNetwork();
					showToast("当前没有网络，请检查你的网络是否正常");
				} else {
					showToast("当前没有网络，请检查你的网络是否正常");
				}
				// Also completes any running pull-refresh, so a failed page load does not leave
				// the indicator spinning.
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				LogUtils.i(AskDoctorHomeActivity.class, error.toString());
				if (refreshScrollView.isRefreshing()) {
					refreshScrollView.onRefreshComplete();
				}
			}
		};
	}

	/***
	 * 处理医生首页返回数据
	 *
	 * @param response
	 */
	private void handleDoctorInfo(JSONObject response) {

		try {
			String errorcode = response.optString("errorcode");
			// Only errorcode "0" builds doctorInfo. A missing "info" throws JSONException, and the
			// catch then shows the no-network block.
			if ("0".equals(errorcode)) {
				JSONObject info = response.getJSONObject("info");
				if (info != null) {
					doctorInfo = new DoctorInfo();
					String accountId = info.optString("accountId");
					String avatar = info.optString("avatar");
					String name = info.optString("name");
					String postCount = info.optString("postCount");
					String goodPercent = info.optString("goodPercent");

					String section = info.optString("section");
					String specialty = info.optString("specialty");

					String jobTitle = info.optString("jobTitle");
					// An empty jobTitle falls back to "医师" for the description line.
					String doctorDesc = TextUtils.isEmpty(jobTitle) ? "医师"
							: jobTitle;

					doctorInfo.setBeGoodAtDesc(specialty);
					// The section is shown with a leading slash, so "X" displays as "/X".
					doctorInfo.setDepartment("/" + section);
					doctorInfo.setId(accountId);
					doctorInfo.setHanderImgUrl(avatar);
					doctorInfo.setName(name);
					doctorInfo.setAlreadyHelps(postCount);
					doctorInfo.setFavorableRate(goodPercent);
					doctorInfo.setDesc(doctorDesc);

					// Copied into the answer bean, which message 150 hands to the answer adapter.
					answerBean.setDoctorId(doctorAccountId);
					answerBean.setDoctorName(name);
					answerBean.setHanderPic(avatar);
				}
				// Posted whenever errorcode is "0"; the handler fills the header and starts the
				// list loads.
				handler.sendEmptyMessage(100);
			} else {
				showToast("当前没有网络，请检查你的网络是否正常");
			}
		} catch (JSONException e) {
			LogUtils.d(AskDoctorHomeActivity.class,
					"解析/app/Doctor/GetDoctorInfo数据出错！");
			showNoNetwork();
			showToast("当前没有网络，请检查你的网络是否正常");
			e.printStackTrace();
		}
	}

	/**
	 * 处理用户评价总数
	 * @param response
	 */
	private void handleAssessCount(JSONObject response) {

		try {
			String errorcode = response.optString("errorcode");
			// Builds the same "用户评价(n)" label as the ApiUserAssess callback from "info.count",
			// hides the label on zero and posts message 1. Integer.parseInt needs the count to be
			// an integer string.
			if ("0".equals(errorcode)) {
				JSONObject info = response.getJSONObject("info");
				if (info != null) {
					String count = info.optString("count");
					userAssessBean.setCount("用户评价(" + count + ")");
					if (Integer.parseInt(count) == 0) {
						userAssessText.setVisibility(View.GONE);
					}
				}
				handler.sendEmptyMessage(MSG_UPDATE_ASSESS_COUNT);
			} else {
				showToast("当前没有网络，请检查你的网络是否正常");
			}
		} catch (JSONException e) {
			LogUtils.d(AskDoctorHomeActivity.class,
					"解析/app/Doctor/GetDoctorInfo数据出错！");
			showToast("解析/app/Doctor/GetDoctorInfo数据出错！");
			e.printStackTrace();
		}
	}

	@Override
	protected void afterInit() {
	}

	@Override
	protected void setListeners() {
		backButton.setOnClickListener(this);
		askDoctorButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);

		refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ObservableScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ObservableScrollView> refreshView) {
						loadAnswerList();
					}
				});
		answerListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long itemId) {
				CommonUtility.uMengEventCaculate(AskDoctorHomeActivity.this,
						"askself_result_relatedAsk");
				// The position indexes the answer bean's list, which is the list the adapter
				// shows. The id must be numeric for Long.valueOf, and an empty id makes the tap do
				// nothing.
				String id = answerBean.getAnswerBeanChindList().get(position)
						.getId();
				if (!StringUtils.isEmpty(id)) {
					// The displayed title text is passed as "submitQuestionContant" together with
					// the "askid" extra.
					TextView tv = (TextView) view.findViewById(R.id.title);
					Intent intent = new Intent(AskDoctorHomeActivity.this,
							AskdetailsNewActivity.class);
					intent.putExtra("askid", Long.valueOf(id));
					Bundle bundle = new Bundle();
					bundle.putString(
							"submitQuestionContant",
							tv.getText() != null ? tv.getText().toString() : "");
					intent.putExtras(bundle);
					startActivity(intent);
				}
			}

		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btnAskDocotor:
			AccountService accountService = AccountService.getInstance();
			// When not logged in, the case 1 events are recorded and the login flow runs. Its
			// callback opens chat when ChatActivity.getChatState() is false and question
			// submission otherwise.
			if (!accountService.isLogin()) {
				// 友盟统计
				CommonUtility.uMengEventCaculate(AskDoctorHomeActivity.this, "doctor_consult", "position", "2",
						"case", "1");
				
				CommonUtility.uMengEventCaculate(AskDoctorHomeActivity.this, "doctorDetail_consult", "case", "1");
				KernelLoginUtils.startLoginForResult(userInfo -> {
					if (!ChatActivity.getChatState()) {
						startActivity(new Intent(AskDoctorHomeActivity.this,
								ChatActivity.class));
					} else {
						CommonUtility.uMengEventCaculate(AskDoctorHomeActivity.this,
								"login_loginGo");
						startActivity(new Intent(AskDoctorHomeActivity.this,
								AskSubmitQuestionActivity.class));
					}
				});
			} else {
				// When logged in, the stored "id" names a second preferences file whose "state"
				// flag, defaulting to true, picks the screen. False opens chat and sends the
				// dismiss-notification broadcast (case 3); true opens question submission (case
				// 2).
				SharedPreferences sProfereencesId = getSharedPreferences(
						"userLoginId", MODE_PRIVATE);
				String loginId = sProfereencesId.getString("id", "");
				SharedPreferences sProfereences = this
						.getSharedPreferences(loginId, MODE_PRIVATE);
				boolean state = sProfereences.getBoolean("state", true);
				if (!state) {
					CommonUtility.uMengEventCaculate(AskDoctorHomeActivity.this, "doctor_consult", "position", "2",
							"case", "3");
					CommonUtility.uMengEventCaculate(AskDoctorHomeActivity.this, "doctorDetail_consult", "case", "3");
					startActivity(new Intent(AskDoctorHomeActivity.this,
							ChatActivity.class));
					ChatUtil
							.sendBroadcast2DismissNotification(getApplication());
				} else if (state) {
					CommonUtility.uMengEventCaculate(AskDoctorHomeActivity.this, "doctor_consult", "position", "2",
							"case", "2");
					CommonUtility.uMengEventCaculate(AskDoctorHomeActivity.this, "doctorDetail_consult", "case", "2");
					startActivity(new Intent(AskDoctorHomeActivity.this,
							AskSubmitQuestionActivity.class));
				}
			}
			break;
		case R.id.btnBack:
			AppManager.getInstance().finishActivity();
			break;
		case R.id.btnReloading:
			// Reloading doctor info re-triggers the list loads through message 100, so the counter
			// and the loaded entries are reset first.
			pageIndex = 0;
			// Both lists are emptied and their adapters notified before new data arrives, so stale
			// entries are not shown. The assessment count is not fetched again.
			answerBean.getAnswerBeanChindList().clear();
			userAssessBean.getUserAssessChildList().clear();
			if (answerAdapter != null) {
				answerAdapter.notifyDataSetChanged();
			}
			if (userAssessAdapter != null) {
				userAssessAdapter.notifyDataSetChanged();
			}
			loadDoctorInfo();
			break;
		default:
			break;
		}
	}

	@Override
	protected void showNoNetwork() {
		// Hides the whole scroll area; showContent reverses this and also shows the ask button.
		noNetLayout.setVisibility(View.VISIBLE);
		refreshScrollView.setVisibility(View.GONE);
	}

	@Override
	protected void showContent() {
		noNetLayout.setVisibility(View.GONE);
		refreshScrollView.setVisibility(View.VISIBLE);
		askDoctorButton.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onDestroy() {
		LoadProductInfo.callInOnDestory();
		LoadingProcessDialog.dissmissProcessDialog();
		super.onDestroy();
	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldX, int oldY) {
		// 123 dp converted to pixels and rounded: at density 2.0 this is 123*2+0.5 = 246.5, which
		// the cast makes 246.
		int height = (int) (123 * getResources().getDisplayMetrics().density + 0.5f);
		Drawable background = getResources().getDrawable(
				R.drawable.doctor_home_head_title);
		// Alpha 200 of 255 leaves the bar slightly see-through.
		background.setAlpha(200);
		// Between 50 px and the header height only the background changes. The title is not reset
		// here, so after scrolling back down from past the header it keeps the doctor's name until
		// y drops to 50 or below.
		if (y > 50 && y < height) {
			if (titleBarLayout != null) {
				titleBarLayout.setBackground(background);
			}
		} else if (y > height) {
			// Strictly past the header, the title shows the doctor's name once doctor info has
			// loaded.
			if (titleText != null && doctorInfo != null) {
				titleText.setText(doctorInfo.getName());

			}
			if (titleBarLayout != null) {
				titleBarLayout.setBackground(background);
			}
		} else {
			// Reached when y is 50 or less, and also when y equals height exactly; it restores the
			// transparent bar and the default title.
			if (titleBarLayout != null) {
				titleBarLayout.setBackgroundColor(Color.parseColor("#00000000"));
			}
			if (titleText != null) {
				titleText.setText("医生主页");
			}
		}

	}
}
