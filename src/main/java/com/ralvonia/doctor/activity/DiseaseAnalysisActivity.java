/*
 * Drives a symptom self-diagnosis screen: it reads a symptom keyword and a sex from the launching
 * intent and requests one search record of type 3 for the main analysis. When that search fails or
 * comes back empty, it falls back to a paged type 5 list of related questions and fetches five
 * rows per page. Volley listeners turn each response into a fragment in one of two layout areas,
 * and uiHandler carries list appends, page rollbacks and scroll restores. A full-screen popup lets
 * the user edit gender, birth year and month, and symptom. Submitting it computes an age, trims
 * the keyword, removes both fragments and restarts the same request sequence.
 */
package com.ralvonia.doctor.activity;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonia.api.utils.LogUtils;

import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.ChatUtil;
import com.app.util.CommonUtility;
import com.app.util.RequestUrlsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.fragment.FragmentCommonSimilarProblem;
import com.ralvonia.fragment.FragmentDiseaseAnalysisMainBody;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A single onClick switches on the view id for the back button, the modify button, the dimmed
 * popup backdrop, the popup submit button and the ask-doctor entry.
 */
public class DiseaseAnalysisActivity extends BaseActivity implements
		OnClickListener {

	/**
	 * uiHandler消息类型
	 */
	private static final int ERROR = -1;
	/**
	 * Message codes for uiHandler: SimilarProblemRequest carries a next page as a JSON array
	 * string, AskRequest starts the first follow-up page, and SET_SCROLL_POSITION reapplies the
	 * saved scroll offset.
	 */
	private static final int SimilarProblemRequest = 1;
	private static final int AskRequest = 2;
	private static final int SET_SCROLL_POSITION = 3;

	/**
	 * 视图类
	 */
	private TextView titleView;// 标题
	private View backButton;// 返回按钮
	private RelativeLayout loadingErrorView;// 网络超时/异常
	private PullToRefreshScrollView refreshScrollView;// 刷新
	private FragmentDiseaseAnalysisMainBody mainBodyFragment;// 主要内容:病例分析主体
	private FragmentCommonSimilarProblem similarProblemFragment;// 跟帖提问
	private LinearLayout askDoctorLayout;// 咨询医生
	private RelativeLayout modifyConditionLayout, transparentHalfLayout;
	private LinearLayout popupBodyLayout;
	private TextView conditionText;// 修改条件
	private Button modifyConditionButton, conditionSubmitButton;// 修改条件
	private EditText symptomEdit;//症状
	private Spinner yearSpinner, monthSpinner;// 出生年份、月份
	// 出生年份、月份适配器
	private ArrayAdapter<String> yearAdapter, monthAdapter;
	private PopupWindow popupWindow;// 修改条件弹窗
	private RadioGroup genderGroup;
	private RadioButton manRadio, womenRadio;

	/**
	 * 数据类
	 */
	private final String TAG = "DiseaseAnalysisActivity";
	private List<String> years, months;// 年份、月份
	/**
	 * Filled from the device clock by initYearSpinner and used only in the age calculation on
	 * submit.
	 */
	private int currentYear, currentMonth;//当前年份、月份
	private String symptom;// 输入的关键词
	/**
	 * birthYear and birthMonth are set only by the spinner selection callbacks, so they stay null
	 * until a spinner reports a selection.
	 */
	private String sex, birthYear, birthMonth;// 性别、出生年月
	private int age;// 年龄
	/**
	 * Incremented before each follow-up request, so the first request asks for page 1. The error
	 * and empty-page paths decrement it, so a retry asks for the same page again.
	 */
	private int currentPage;// 当前页号
	private int pageRows;// 每页条目数
	/**
	 * Saved in onStop and reapplied through uiHandler after onRestart.
	 */
	private int scrollPosition = 0;// ScrollView位置

	/**
	 * The lists are created empty here so the spinner setup can check isEmpty and fill each one
	 * only once.
	 */
	public DiseaseAnalysisActivity() {
		years = new ArrayList<String>();
		months = new ArrayList<String>();
		symptom = "";
		sex = "";
		currentPage = 0;// 当前页号
		pageRows = 5;// 每页条目数
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadContent();
	}

	@Override
	public void loadContent() {
		super.loadContent();
		View view = LayoutInflater.from(this).inflate(R.layout.disease_analysis, null);
		setContentView(view);

		// 接收搜索关键词、性别
		Bundle bundle = getIntent().getExtras();
		symptom = bundle.getString("symptom", "");
		sex = bundle.getString("sex", "");

		initViews(view);
		// Pull-to-refresh starts disabled. The empty-page paths also set DISABLED.
		refreshScrollView.setMode(Mode.DISABLED);

		// The shared loading dialog stays up until one of the listeners below dismisses it.
		dialog.show();
		// Type 3 is the main analysis search. Its listener decides whether the follow-up list is
		// requested.
		executeSymptomRequestByTypeAndListener(symptom, 3,
				createSymptomListener());
	}

	/**
	 * 跟帖提问部分的请求
	 * 
	 */
	public void executeAskRequest() {
		uiHandler.sendEmptyMessage(AskRequest);
	}

	/***
	 * 初始化所有View
	 * 
	 * @param view
	 */
	private void initViews(View view) {
		titleView = (TextView) view.findViewById(R.id.tv_title);
		titleView.setText("症状自诊");
		backButton = view.findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);

		loadingErrorView = (RelativeLayout) view
				.findViewById(R.id.loading_error);
		loadingErrorView.setVisibility(View.INVISIBLE);

		refreshScrollView = (PullToRefreshScrollView) view
				.findViewById(R.id.pull_refresh_scrollview);
		refreshScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// getNextPage only queues a Volley request, so onPostExecute closes the
						// refresh indicator as soon as the request is queued, not when the page
						// arrives.
						new GetDataTask().execute();
					}
				});

		modifyConditionLayout = (RelativeLayout) view
				.findViewById(R.id.rl_modify_condition);
		modifyConditionLayout.setVisibility(View.VISIBLE);
		conditionText = (TextView) view.findViewById(R.id.tv_condition);
		// initGenderRadio later reads this text to preselect a radio button, so it must be set
		// before initPopupWindow runs.
		conditionText.setText(sex + "，" + symptom);
		modifyConditionButton = (Button) view
				.findViewById(R.id.btn_modify_condition);
		modifyConditionButton.setOnClickListener(this);

		askDoctorLayout = (LinearLayout) view
				.findViewById(R.id.btn_ask_aboutdoctor);
		askDoctorLayout.setOnClickListener(this);

		// 初始化修改临床症状的弹窗
		initPopupWindow();
	}

	/**
	 * 初始化修改临床症状的弹窗
	 */
	private void initPopupWindow() {
		View popView = LayoutInflater.from(this).inflate(
				R.layout.modify_treat_condition, null);
		transparentHalfLayout = (RelativeLayout) popView
				.findViewById(R.id.rl_transparent_half);
		// An alpha of 150 out of 255 dims the screen behind the popup body.
		transparentHalfLayout.getBackground().setAlpha(150);
		// Tapping the dimmed area reaches the rl_transparent_half case in onClick, which dismisses
		// the popup.
		transparentHalfLayout.setOnClickListener(this);
		popupBodyLayout = (LinearLayout) popView.findViewById(R.id.ll_pw_body);
		// The popup body gets a click listener with no case in onClick. It consumes taps inside
		// the form, so they do not count as taps on the backdrop.
		popupBodyLayout.setOnClickListener(this);
		conditionSubmitButton = (Button) popView
				.findViewById(R.id.btn_condition_submit);
		symptomEdit = (EditText) popView.findViewById(R.id.et_symptom);
		conditionSubmitButton.setOnClickListener(this);

		// 初始化搜索栏的年份、月份选择
		initYearSpinner(popView);
		initMonthSpinner(popView);
		// 初始化性别选择
		initGenderRadio(popView);
		// The popup fills the screen so that its dimmed backdrop covers everything beneath it.
		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		/** 使其聚集，除了得到那它的焦点，其他控件将不会收到输入事件 */
		popupWindow.setFocusable(true);
		// A non-null background drawable, together with focusability, lets the popup be dismissed
		// by the back key on older Android releases.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
	}

	/**
	 * 症状自诊:请求
	 * 
	 * @param keyword
	 *            症状关键词
	 * @param type
	 *            搜索类型
	 * @param listener
	 *            网络请求成功的监听器
	 */
	public void executeSymptomRequestByTypeAndListener(String keyword,
			int type, Listener<JSONObject> listener) {
		StringBuilder urlBuilder = new StringBuilder(RequestUrlsUtils.HOST);
		urlBuilder.append("/app/search/index?query=");
		// Uri.encode percent-escapes the keyword, so commas, spaces or Chinese characters cannot
		// break the query string.
		urlBuilder.append(Uri.encode(keyword));
		urlBuilder.append("&type=");
		urlBuilder.append(type);
		urlBuilder.append("&currentpage=");
		// Page 1 with one row: the main analysis needs only the first matching record.
		urlBuilder.append(1);
		urlBuilder.append("&pagerows=");
		urlBuilder.append(1);
		String url = urlBuilder.toString();
		LogUtils.i(DiseaseAnalysisActivity.class, "症状自证URL:" + url);
		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				JsonObjectRequest.Method.GET, url, null, listener,
				createSymptomErrorListener());
		addRequest(jsonObjectRequest);
	}

	/**
	 * 症状自诊:请求失败的监听器
	 * 
	 * @return
	 */
	protected ErrorListener createSymptomErrorListener() {
		ErrorListener errorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(DiseaseAnalysisActivity.this,
						"网络不给力哟,请稍后重试", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				loadingErrorView.setVisibility(View.VISIBLE);
			}

		};
		return errorListener;
	}

	/**
	 * 跟帖提问:请求
	 * 
	 * @param keyword
	 * @param type
	 *            搜索类型
	 * @param listener
	 */
	public void executeAskRequestByTypeAndListener(String keyword,
			int type, Listener<JSONObject> listener) {
		// For example, currentPage 0 makes this request page 1, and after two successful pages the
		// next call requests page 3.
		currentPage++;
		StringBuilder urlBuilder = new StringBuilder(RequestUrlsUtils.HOST);
		urlBuilder.append("/app/search/index?query=");
		urlBuilder.append(Uri.encode(keyword));
		urlBuilder.append("&type=");
		urlBuilder.append(type);
		urlBuilder.append("&currentpage=");
		urlBuilder.append(currentPage);
		urlBuilder.append("&pagerows=");
		urlBuilder.append(this.pageRows);
		String url = urlBuilder.toString();

		JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
				JsonObjectRequest.Method.GET, url, null, listener,
				createErrorListener());
		addRequest(jsonObjectRequest);
	}

	@Override
	protected ErrorListener createErrorListener() {
		ErrorListener errorListener = new ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(DiseaseAnalysisActivity.this,
						"网络不给力哟,请稍后重试", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				uiHandler.sendEmptyMessage(ERROR);
			}
		};
		return errorListener;
	}

	/**
	 * 下拉刷新
	 * 
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		@Override
		protected String[] doInBackground(Void... params) {
			// Runs on a background thread, but it only queues a request, and it always returns
			// null.
			return fetchData(params);
		}

		@Override
		protected void onPostExecute(String[] result) {
			finishRefresh(result);
		}

		protected String[] fetchData(Void... params) {
			getNextPage();
			return null;
		}

		protected void finishRefresh(String[] result) {
			refreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	/**
	 * 上拉加载时调用
	 */
	public void getNextPage() {
		executeAskRequestByTypeAndListener(symptom, 5,
				createNextPageListener());
	}

	/**
	 * 在主线程中更新跟帖提问列表和滚动位置
	 */
	Handler uiHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			// The fragment appends the page. A missing bundle key gives an empty string.
			case SimilarProblemRequest:// 相似问题
				if (similarProblemFragment != null) {
					similarProblemFragment
							.addView(msg.getData().getString(
									"nextPageJsonObject", ""));
				}
				break;
			case AskRequest:
				executeAskRequestByTypeAndListener(symptom, 5,
						createAskListener());
				break;
			case ERROR:
				// The rollback happens only while a list fragment exists. After searchSymptom
				// clears the field, errors from the old list no longer change the counter.
				if (similarProblemFragment != null) {
					currentPage--;
					similarProblemFragment
							.showLoadButton();
				}
				break;
			case SET_SCROLL_POSITION:
				if (refreshScrollView != null) {
					// Reapplies the offset that onStop saved when the activity left the screen.
					refreshScrollView.getRefreshableView().setScrollY(
							scrollPosition);
				}
				break;
			}
		};
	};

	/**
	 * Handles pull-to-refresh pages. Instead of touching the fragment directly, it hands the
	 * result to uiHandler as a string.
	 */
	private Listener<JSONObject> createNextPageListener() {
		Listener<JSONObject> listener = new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				Log.d(TAG, response.toString());
				// The check needs errorcode to be the string "0". A numeric 0 returned by opt
				// would not match.
				if (response != null
						&& "0".equals(response.opt("errorcode"))) {

					JSONArray resultJsonArray = FragmentCommonSimilarProblem
							.getTargetJsonArrayFromStringOrJsonObject(
									response, "");

					// An empty page rolls currentPage back to the last page that had data and
					// turns off further pulls. The empty array is still passed on to the fragment.
					if (resultJsonArray.length() <= 0) {
						currentPage--;
						refreshScrollView.setMode(Mode.DISABLED);
					}

					Message message = Message.obtain();
					Bundle bundle = new Bundle();
					bundle.putString("nextPageJsonObject",
							resultJsonArray.toString());
					message.setData(bundle);
					message.what = SimilarProblemRequest;
					uiHandler.sendMessage(message);

				} else {
					showMessage(response.optString("errormsg"));
				}
			}
		};
		return listener;
	}

	/**
	 * 创建症状自诊请求的监听器
	 * 
	 * @return
	 */
	private Listener<JSONObject> createSymptomListener() {
		Listener<JSONObject> listener = new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d(TAG, response.toString());
				if (response != null
						&& "0".equals(response.opt("errorcode"))) {
					JSONArray resultJsonArray = FragmentCommonSimilarProblem
							.getTargetJsonArrayFromStringOrJsonObject(response,
									"");
					// No analysis record: the code falls back to the follow-up question list and
					// tells the user nothing was found.
					if (resultJsonArray.length() == 0) {
						executeAskRequest();
						showMessage("查询不到症状数据！");
						return;
					}
	                FragmentTransaction ft = getFragmentManager().beginTransaction();
					// The fragment is tagged, so searchSymptom can find it by tag and remove it
					// before a new search.
					mainBodyFragment = FragmentDiseaseAnalysisMainBody
							.newInstance(resultJsonArray.toString(), 3);
					ft.replace(R.id.fragmentArea1,mainBodyFragment,"FragmentDiseaseAnalysisMainBody");
					ft.commit();
				} else {
					// A non-zero errorcode also falls back to the follow-up list and shows the
					// server's errormsg.
					executeAskRequest();
					showMessage(response.optString("errormsg"));
				}
			}
		};
		return listener;
	}

	/**
	 * 创建执行跟帖提问请求的监听器
	 */
	private Listener<JSONObject> createAskListener() {
		Listener<JSONObject> listener = new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.d(TAG, response.toString());
				// The loading dialog closes on any follow-up response, whatever its errorcode.
				dialog.dismiss();
				if (response != null
						&& "0".equals(response.opt("errorcode"))) {
					JSONArray resultJsonArray = FragmentCommonSimilarProblem
							.getTargetJsonArrayFromStringOrJsonObject(response,
									"");
					if (resultJsonArray.length() == 0) {
						// An empty first page resets the counter to 0 and disables pulling, and no
						// list fragment is created.
						currentPage = 0;
						refreshScrollView.setMode(Mode.DISABLED);
						return;
					}
	                FragmentTransaction ft = getFragmentManager().beginTransaction();
	                // Tagged for removal by searchSymptom. The field also lets uiHandler append
	                // pages and roll back on error.
	                similarProblemFragment = FragmentCommonSimilarProblem.newInstance(false, resultJsonArray.toString(), 3);
					ft.replace(R.id.fragmentArea2, similarProblemFragment,"FragmentCommonSimilarProblem");
					ft.commit();
				} else {
					showMessage(response.optString("errormsg"));
				}
			}
		};
		return listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btnBack:
			AppManager.getInstance().finishActivity();
			break;
		// 修改症状
		case R.id.btn_modify_condition:
			// 友盟事件计算
			com.app.util.CommonUtility.uMengEventCaculate(this,
					"Modify_the_clinical_conditions");
			// The full-screen popup is anchored below v_top_view.
			popupWindow.showAsDropDown(this.findViewById(R.id.v_top_view));
			break;
		// 空白处隐藏popupwindow
		case R.id.rl_transparent_half:
			popupWindow.dismiss();
			break;
		// 修改条件,开始搜索
		case R.id.btn_condition_submit:
			// Depends on the spinner callbacks having set birthYear and birthMonth. For example,
			// birth month 7 with current month 3 subtracts one more year, because that year's
			// birthday has not yet passed.
			age = Integer.valueOf(currentYear) - Integer.valueOf(birthYear);
			if (Integer.valueOf(birthMonth) > Integer.valueOf(currentMonth)) {
				age = age - 1;
			}
			// The summary shows the full edited text, but the search below uses only the trimmed
			// keyword.
			conditionText.setText(this.sex + "，" + age + "岁，"
					+ symptomEdit.getText());
			popupWindow.dismiss();
			String s=symptomEdit.getText().toString().trim();
			LogUtils.i(DiseaseAnalysisActivity.class, "未优化的关键词:"+s);
			// Only the segment after the last comma is searched. For example, "发烧,咳嗽" becomes
			// "咳嗽". A string ending in a comma is kept whole, and the full-width comma is checked
			// only if the ASCII branch did not apply.
			if ((s != null) && s.contains(",") && (!s.endsWith(","))) {
				s = s.substring(s.lastIndexOf(",") + 1);
			}else if((s != null) && s.contains("，") && (!s.endsWith("，"))){
				s = s.substring(s.lastIndexOf("，") + 1);
			}
			LogUtils.i(DiseaseAnalysisActivity.class, "已优化的关键词:"+s);
			searchSymptom(s);
			break;
		// 咨询一下医生
		case R.id.btn_ask_aboutdoctor:
			// A logged-out user is sent through login first. The callback then opens ChatActivity
			// or the question submit page, depending on ChatActivity.getChatState().
			if (!AccountService.getInstance().isLogin()) {
				CommonUtility.uMengEventCaculate(this, "Login");
				KernelLoginUtils.startLoginForResult(info -> {
					if (!ChatActivity.getChatState()) {
						Intent i = new Intent(DiseaseAnalysisActivity.this, ChatActivity.class);
						startActivity(i);
					} else {
						CommonUtility.uMengEventCaculate(DiseaseAnalysisActivity.this, "login_loginGo");
						startActivity(new Intent(DiseaseAnalysisActivity.this,
								AskSubmitQuestionActivity.class));
					}
				});
			} else {
				// The stored login id names a per-user preferences file. Its "state" flag defaults
				// to true.
				SharedPreferences mySharedPreferences1 = getSharedPreferences(
						"userLoginId", Activity.MODE_PRIVATE);
				String id = mySharedPreferences1.getString("id", "");
				SharedPreferences mySharedPreferences = getSharedPreferences(id,
						Activity.MODE_PRIVATE);
				boolean mState = mySharedPreferences.getBoolean("state", true);
				// false opens the chat screen and broadcasts a request to dismiss the chat
				// notification. true opens the question submit page.
				if (mState == false) {
					startActivity(new Intent(this, ChatActivity.class));
					ChatUtil.sendBroadcast2DismissNotification(this);
				} else {
					// 跳到提交问题页面
					if (mState == true) {
						startActivity(new Intent(
								DiseaseAnalysisActivity.this,
								AskSubmitQuestionActivity.class));
					}
				}
			}
			break;
		}
	}

	/**
	 * 搜索症状,生成症状类
	 */
	private void searchSymptom(String s) {
		// Resets the keyword and the page counter before the new type 3 request, so a later
		// follow-up list starts again at page 1.
		symptom = s;
		dialog.show();
		currentPage = 0;// 当前页号
		
		// 移除上一次搜索的Fragment
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        // Both old fragments are removed by tag in one transaction, so the new results do not show
        // beside stale ones.
        Fragment fragment1 = getFragmentManager().findFragmentByTag("FragmentDiseaseAnalysisMainBody");
        if(fragment1!=null){
        	ft.remove(fragment1);
        }
        Fragment fragment2 = getFragmentManager().findFragmentByTag("FragmentCommonSimilarProblem");
        if(fragment2!=null){
        	ft.remove(fragment2);
        }
        ft.commit();
		if (similarProblemFragment != null) {
			// Clearing the field makes uiHandler skip appends and rollbacks that were meant for
			// the removed list.
			similarProblemFragment=null;
		}
		
		// 重新请求症状数据
		executeSymptomRequestByTypeAndListener(symptom, 3,
				createSymptomListener());
	}

	private void initGenderRadio(View popView) {
		manRadio = (RadioButton) popView.findViewById(R.id.radio_Man);
		womenRadio = (RadioButton) popView.findViewById(R.id.radio_Women);

		// Preselects from the summary text. The check finds 男 first, and with neither character
		// present no button is checked.
		if (conditionText.getText().toString().contains("男")) {
			manRadio.setChecked(true);
		} else if (conditionText.getText().toString().contains("女")) {
			womenRadio.setChecked(true);
		}

		genderGroup = (RadioGroup) popView.findViewById(R.id.radioGroup);
		genderGroup
				.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(RadioGroup group,
							int checkedId) {

						// sex changes only when the user switches gender, so otherwise it keeps
						// the value from the intent.
						switch (checkedId) {
						case R.id.radio_Man:
							sex = "男";
							break;
						case R.id.radio_Women:
							sex = "女";
							break;
						}
					}
				});
	}

	/**
	 * 初始化出生月份
	 */
	private void initMonthSpinner(View view) {
		monthSpinner = (Spinner) view.findViewById(R.id.date_expansion_month);
		// 将月份数据添加到适配器中
		if (months.isEmpty()) {
			// Adds the strings "1" to "12", so a position maps directly to its month number.
			for (int i = 1; i < 13; i++) {
				months.add(String.valueOf(i));
			}
		}
		monthAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, months);

		monthAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		monthSpinner.setAdapter(monthAdapter);
		// 监听Spinner组件选中事件
		monthSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				birthMonth = months.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	/**
	 * 初始化出生年份
	 */
	private void initYearSpinner(View view) {
		yearSpinner = (Spinner) view.findViewById(R.id.date_expansion_year);
		// 年份初始化
		String date = new SimpleDateFormat("yyyy-MM").format(new Date());
		// The "yyyy-MM" text is split at the dash, and the month part, such as "07", parses to 7.
		String year = date.substring(0, date.indexOf("-"));
		currentYear = Integer.valueOf(year);
		String month = date.substring(date.indexOf("-") + 1, date.length());
		currentMonth = Integer.valueOf(month);

		if (years.isEmpty()) {
			// Lists 81 years, from the current year down to 80 years earlier. Newest comes first,
			// so position 0 is the current year.
			for (int i = currentYear; i >= currentYear - 80; i--) {
				years.add(String.valueOf(i));
			}
		}
		yearAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, years);

		yearAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		yearSpinner.setAdapter(yearAdapter);
		// 监听年份Spinner组件选中事件
		yearSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view,
					int position, long id) {
				birthYear = years.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {
			}
		});
	}

	@Override
	public void onStop() {
		super.onStop();
		if (refreshScrollView != null) {
			// Records the scroll offset of the inner ScrollView so onRestart can bring it back.
			scrollPosition = refreshScrollView.getRefreshableView()
					.getScrollY();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// The restore goes through the handler, so it runs after the restart callbacks return.
		uiHandler.sendEmptyMessage(SET_SCROLL_POSITION);
	}

	/**
	 * The BaseActivity hooks below do nothing here, because setup happens in loadContent, called
	 * from onCreate.
	 */
	@Override
	protected void initHeader() {
	}

	@Override
	protected void initWidgets() {
	}

	@Override
	protected void initListeners() {
	}

	@Override
	protected void initData() {
	}

	@Override
	protected void loadData() {
	}

	@Override
	protected void releaseData() {
	}
}
