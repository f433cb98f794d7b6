/*
 * Shows the encyclopedia card for one disease, a paged list of related questions, and a favorite
 * toggle, using the disease name from the launching intent. loadData shows a loading dialog and
 * fetches the card through ApiDiseaseCard. On success, the card goes into fragmentArea1, and
 * message 2 on messageHandler starts a search whose reply fills fragmentArea2. Network callbacks
 * hand UI work back through messageHandler's what-codes. pageIndex is shared across those
 * requests: it is raised before each one and lowered on an error or an empty page. Favorite state
 * comes back through onCollectionResult, and collectRunnable toggles it on a worker thread that
 * reports to collectHandler.
 */
package com.ralvonia.doctor.activity;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.ArticleCollection;
import com.app.util.ChatUtil;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.HttpUtil;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.draralix.ApiCallback;
import com.draralix.api.ApiDiseaseCard;
import com.draralix.httpresponse.DiseaseCardResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.fragment.FragmentCommonSimilarProblem;
import com.ralvonia.fragment.FragmentDiseaseEncyclopediaMainBody;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.view.SharePopupWindow;

import java.net.URLEncoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 疾病百科
 */
public class DiseaseEncyclopediaActivity extends BaseActivity implements
		View.OnClickListener, ArticleCollection.OnCollectionResultListener {
	/**
	 * Intent bundle key for the disease name; DiseaseListActivity writes the same literal
	 * "disease".
	 */
	public static final String DISEASE = "disease";
	private FragmentDiseaseEncyclopediaMainBody mainBodyFragment;// 疾病百科主体信息
	private FragmentCommonSimilarProblem similarProblemFragment;// 与之相关的问题列表
	private TextView titleView;
	private ImageView backButton;
	private ImageView favButton;
	private ImageView shareButton;
	private RelativeLayout noNetBlock;
	private Button reloadButton;
	private PullToRefreshScrollView scrollView;
	private LinearLayout askDoctorLayout;
	private  SharePopupWindow sharePopupWindow;

	/**
	 * Id that the post-login collection query sends to ArticleCollection; reset to 0 on each card
	 * load, and set by message 4 only when diseaseId parses as an int.
	 */
	private int collectionId;
	/**
	 * Written by collectRunnable on its worker thread and read by collectHandler; 0 means the add
	 * or delete succeeded, and any other value is reported as failure.
	 */
	private int resultCode;
	/**
	 * True when the disease is favorited; it chooses AddCollect or DeleteCollect in
	 * collectRunnable and is flipped by collectHandler only on success.
	 */
	private boolean collected;
	private final String logTag = "DiseaseEncyclopediaActivity";
	private String unusedText = "";
	private String diseaseName = "";
	private String diseaseId = "";
	private String brief = "";
	/**
	 * Page number of the last related-question request; the increment happens before the URL is
	 * built, so starting from 0 the first request asks for page 1.
	 */
	private int pageIndex = 0;
	private int pageSize = 5;
	/**
	 * Vertical offset saved in onStop and put back by message 3 after onRestart.
	 */
	private int scrollY = 0;

	/**
	 * Filled from mainBodyFragment each time the share button is tapped.
	 */
	String shareTitle = "";
	String shareContent = "";
	String shareUrl = "";
	
	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// Queued as message 3 instead of scrolling here, so the saved offset is applied on a later
		// pass of the main loop.
		messageHandler.sendEmptyMessage(3);
	}

	@Override
	protected void setLayout() {
		setContentView(R.layout.disease_encyclopedia);
	}

	@Override
	protected void initViews() {
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText("疾病百科");
		backButton = (ImageView) findViewById(R.id.btnBack);
		favButton = (ImageView) findViewById(R.id.btnAddFav);
		RelativeLayout.LayoutParams lp1 = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Pins the favorite icon to the right edge of its RelativeLayout parent.
		lp1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		favButton.setLayoutParams(lp1);
		favButton.setVisibility(View.VISIBLE);
		
		shareButton = (ImageView) findViewById(R.id.btnShare);
		shareButton.setVisibility(View.GONE);

		noNetBlock = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
		reloadButton = (Button) findViewById(R.id.btnReloading);
		scrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Pull gestures are turned off, so further pages are never requested by pulling on this
		// screen.
		scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		askDoctorLayout = (LinearLayout) findViewById(R.id.btn_ask_aboutdoctor);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		favButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
		askDoctorLayout.setOnClickListener(this);
	}

	@Override
	protected void loadData() {
		// Also run by the reload button, so the no-network panel is hidden before a new attempt.
		hideNoNetBlock();
		Bundle bundle = getIntentBundle();
		if (bundle != null) {
			bundle.putString("from", "TreatDpmItemActivity");
		}
		// A missing bundle leaves an empty name, which is still sent to the card API.
		diseaseName = bundle != null ? bundle.getString(DISEASE, "") : "";

		if (dialog != null) {
			dialog.show();
		}
		loadDiseaseCard();
	}

	/**
	 * On success the order is: post message 2 to start the related-question search, keep id and
	 * brief (brief later becomes the favorite content), query collection state with id 0, then
	 * replace fragmentArea1. The dialog stays up until createSimilarListener dismisses it.
	 * commitAllowingStateLoss lets the swap go through if the reply arrives after state was saved.
	 */
	private void loadDiseaseCard() {
		new ApiDiseaseCard().getDiseaseCard(diseaseName, this,
				new ApiCallback<DiseaseCardResponse>() {
					@Override
					public void onSuccess(DiseaseCardResponse response) {
						messageHandler.sendEmptyMessage(2);
						diseaseId = response.id;
						brief = response.brief;

						// 查询病例收藏信息
						new ArticleCollection(
								DiseaseEncyclopediaActivity.this.getApplicationContext())
								.getCollectionResult(DiseaseEncyclopediaActivity.this, 0L,
										5, diseaseName);
						collectionId = 0;
						FragmentTransaction fragmentTransaction = getFragmentManager()
								.beginTransaction();
						mainBodyFragment = FragmentDiseaseEncyclopediaMainBody
								.newInstance(diseaseName, response, 2,
										"DiseaseEncyclopediaActivity");
						fragmentTransaction.replace(R.id.fragmentArea1,
								mainBodyFragment,
								"FragmentDiseaseEncyclopediaMainBody");
						fragmentTransaction.commitAllowingStateLoss();
					}

					@Override
					public void onError(String error) {
						// Both failure paths close the dialog that loadData showed and show the
						// panel whose reload button calls loadData again.
						if (dialog != null) {
							dialog.dismiss();
						}
						showNoNetBlock();
					}

					@Override
					public void onFailure() {
						if (dialog != null) {
							dialog.dismiss();
						}
						showNoNetBlock();
					}
				});
	}

	/**
	 * Built on the UI thread, so every case runs there; callbacks post what-codes 1, 2, 3, 4 or -1
	 * rather than touching views themselves.
	 */
	Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:// 加载下一页数据
				if (similarProblemFragment != null) {
					// Appends the page that createNextPageListener packed under
					// "nextPageJsonObject".
					similarProblemFragment.addView(msg.getData().getString(
							"nextPageJsonObject", ""));
				}
				break;
			case 2:// 根据病名查询相似问题
				// Searches with type 5 and the disease name; this raises pageIndex.
				executeAskRequestByTypeAndListener(diseaseName,
						5, createSimilarListener());
				break;
			case 3:// 滚动到离开时所在位置
				if (scrollView != null) {
					scrollView.getRefreshableView()
							.setScrollY(scrollY);
				}
				break;
			case 4:// 查找收藏
				ArticleCollection ac = new ArticleCollection(
						DiseaseEncyclopediaActivity.this.getApplicationContext());
				ac.getCollectionResult(DiseaseEncyclopediaActivity.this,
						Long.parseLong(diseaseId), 5,
						diseaseName);
				try {
					// collectionId only changes when diseaseId parses as an int; otherwise the
					// previous value stays.
					collectionId = Integer.parseInt(diseaseId);
				} catch (Exception e) {
				}
				break;
			case -1:// 请求错误
				if (similarProblemFragment != null) {
					// Takes back the failed page's increment, so a retry asks for the same page
					// number.
					pageIndex--;
					similarProblemFragment.showLoadButton();
				}
				break;
			}
		};
	};

	public void executeAskRequest() {
		messageHandler.sendEmptyMessage(2);
	}

	/**
	 * Asks for a single row of page 1, and pageIndex is not touched. For example, type 5 builds
	 * "...&type=5&currentpage=1&pagerows=1". Errors go to the toast listener, which also shows the
	 * no-network panel.
	 */
	public void executeRequestByTypeAndListener(String askContent,
			int type, Response.Listener<JSONObject> listener) {
		JsonObjectRequest request = new JsonObjectRequest(
				Request.Method.GET,
				RequestUrlsUtils.HOST
						+ "/app/search/index?query="
						+ Uri.encode(askContent)
						+ "&type="
						+ type
						+ "&currentpage=1&pagerows=1",
				null, listener, createToastErrorListener());

		addRequest(request);
	}

	protected Response.ErrorListener createToastErrorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				Toast.makeText(DiseaseEncyclopediaActivity.this,
						"网络不给力哟,请稍后重试", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				noNetBlock.setVisibility(View.VISIBLE);
			}
		};
	}

	public void executeAskRequestByTypeAndListener(String askContent,
			int type, Response.Listener<JSONObject> listener) {
		// Example: pageIndex 0 becomes 1 and the URL ends "&currentpage=1&pagerows=5"; the next
		// call asks for page 2.
		pageIndex++;
		String url = new StringBuilder(RequestUrlsUtils.HOST)
				.append("/app/search/index?query=")
				.append(Uri.encode(askContent)).append("&type=").append(type)
				.append("&currentpage=").append(pageIndex)
				.append("&pagerows=").append(pageSize).toString();
		JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET,
				url,
				null, listener, createRequestErrorListener());
		addRequest(request);
	}

	@Override
	protected Response.ErrorListener createRequestErrorListener() {
		// Closes the dialog and posts -1, so the page rollback happens on the UI thread.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				messageHandler.sendEmptyMessage(-1);
			}
		};
	}

	/**
	 * doInBackground only enqueues the next-page request and returns null. onRefreshComplete
	 * therefore runs once the request is queued, not when its reply arrives.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {
		@Override
		protected String[] doInBackground(Void... params) {
			loadNextPage(params);
			return null;
		}

		protected void loadNextPage(Void... voids) {
			getNextPage();
		}

		@Override
		protected void onPostExecute(String[] result) {
			onRefreshDone(result);
		}

		protected void onRefreshDone(String[] result) {
			scrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	public void getNextPage() {
		// Same type-5 search as message 2; the reply is appended to the list through message 1
		// instead of replacing the fragment.
		executeAskRequestByTypeAndListener(diseaseName, 5,
				createNextPageListener());
	}

	private Response.Listener<JSONObject> createNextPageListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// errorcode must be the string "0"; a numeric 0 fails equals and takes the error
				// path.
				if (response == null
						|| !"0".equals(response.opt("errorcode"))) {
					showToast(response.optString("errormsg"));
					return;
				}
				JSONArray array = FragmentCommonSimilarProblem
						.getTargetJsonArrayFromStringOrJsonObject(response, "");
				// An empty page undoes the increment and turns off pulling, yet an empty array is
				// still handed to the fragment.
				if (array.length() <= 0) {
					// 减去因为没有获取到数据而增加的1页,保持页码的正确
					pageIndex--;
					scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
				Message msg = Message.obtain();
				Bundle bundle = new Bundle();
				bundle.putString("nextPageJsonObject", array.toString());
				msg.setData(bundle);
				msg.what = 1;
				messageHandler.sendMessage(msg);
			}
		};
	}

	/**
	 * An empty result falls back to the related-question request and shows a toast. Otherwise the
	 * first item's id becomes diseaseId, message 4 checks favorites with it, and the whole array
	 * is shown as the main body.
	 */
	private Response.Listener<JSONObject> createSearchListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				if (response == null
						|| !"0".equals(response.opt("errorcode"))) {
					showToast(response.optString("errormsg"));
					return;
				}
				JSONArray array = FragmentCommonSimilarProblem
						.getTargetJsonArrayFromStringOrJsonObject(response, "");
				if (array.length() <= 0) {
					executeAskRequest();
					showToast("没有对应的疾病数据！");
					return;
				}
				try {
					diseaseId = array.getJSONObject(0).optString("id", "");
					messageHandler.sendEmptyMessage(4);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				mainBodyFragment = FragmentDiseaseEncyclopediaMainBody
						.newInstance(null, array.toString(), 2);
				fragmentTransaction.replace(R.id.fragmentArea1,
						mainBodyFragment,
						"FragmentDiseaseEncyclopediaMainBody");
				fragmentTransaction.commitAllowingStateLoss();
			}
		};
	}

	private Response.Listener<JSONObject> createSimilarListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Closes the dialog opened in loadData, since this reply ends the initial load.
				dialog.dismiss();
				if (response == null
						|| !"0".equals(response.opt("errorcode"))) {
					showToast(response.optString("errormsg"));
					return;
				}
				JSONArray dataArray = FragmentCommonSimilarProblem
						.getTargetJsonArrayFromStringOrJsonObject(response, "");
				// No related questions resets paging to 0 and leaves fragmentArea2 unchanged.
				if (dataArray.length() == 0) {
					pageIndex = 0;
					scrollView.setMode(PullToRefreshBase.Mode.DISABLED);
					return;
				}
				FragmentTransaction fragmentTransaction = getFragmentManager()
						.beginTransaction();
				similarProblemFragment = FragmentCommonSimilarProblem
						.newInstance(false, dataArray.toString(), 2,
								"DiseaseEncyclopediaActivity", diseaseName);
				fragmentTransaction.replace(R.id.fragmentArea2,
						similarProblemFragment, "FragmentCommonSimilarProblem");
				fragmentTransaction.commitAllowingStateLoss();
			}
		};
	}

	@Override
	public void onStop() {
		super.onStop();
		if (scrollView != null) {
			// Saved here and restored by message 3 when the activity restarts.
			scrollY = scrollView.getRefreshableView()
					.getScrollY();
		}
	}

	@Override
	protected void showNoNetBlock() {
		noNetBlock.setVisibility(View.VISIBLE);
	}

	@Override
	protected void hideNoNetBlock() {
		noNetBlock.setVisibility(View.GONE);
	}

	/**
	 * Set by the login callback so that the following onCollectionResult can finish the favorite
	 * the user asked for.
	 */
	private boolean pendingCollect = false;// 登录之后自动进行收藏


	@Override
	public void onCollectionResult(int result) {
		System.out.println("jjjjjjjjj 收藏返回结果" + result);
		// 0 means not favorited. The pending favorite is only started in this branch, so logging
		// in never removes an existing favorite. pendingCollect is cleared and the button is
		// re-enabled on both branches.
		if (result == 0) {
			favButton.setImageDrawable(getResources().getDrawable(
					R.drawable.collect_blue));
			collected = false;
			if (pendingCollect) {
				dialog = LoadingDialog.createLoadingDialog(this);
				dialog.show();
				new Thread(collectRunnable).start();
			}
		} else {
			favButton.setImageDrawable(getResources().getDrawable(
					R.drawable.collected));
			collected = true;
		}
		pendingCollect = false;
		favButton.setClickable(true);
		favButton.setOnClickListener(this);
	}

	private Handler collectHandler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			// collected still holds the state from before the request. On success it decides
			// whether the shared favorite count goes up or down by 1; on failure nothing changes
			// except the toast.
			if (dialog != null) {
				dialog.dismiss();
			}
			if (!collected) {
				if (resultCode == 0) {
					CommonData.setFavorite_disease_count(CommonData
							.getFavorite_disease_count() + 1);
					Toast.makeText(getApplicationContext(), "收藏成功！",
							Toast.LENGTH_SHORT).show();
					favButton.setImageDrawable(getResources().getDrawable(
							R.drawable.collected));
					collected = true;
				} else {
					Toast.makeText(getApplicationContext(), "收藏失败！",
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (resultCode == 0) {
					CommonData.setFavorite_disease_count(CommonData
							.getFavorite_disease_count() - 1);
					Toast.makeText(getApplicationContext(), "取消收藏成功！",
							Toast.LENGTH_SHORT).show();
					favButton.setImageDrawable(getResources().getDrawable(
							R.drawable.collect_blue));
					collected = false;
				} else {
					Toast.makeText(getApplicationContext(), "取消收藏失败！",
							Toast.LENGTH_SHORT).show();
				}
			}
			favButton.setClickable(true);
		};
	};

	/**
	 * Runs on a separate thread and hands the UI work to collectHandler. Any exception, such as a
	 * reply without "info", is passed to the handler as a failure (1).
	 */
	private Runnable collectRunnable = new Runnable() {
		@Override
		public void run() {

			String strUrl = "";
			try {
				String diseaseContent = "";
				// Only the first 71 characters of brief are sent. For example, a 100-character
				// brief is cut to substring(0, 71) before encoding; DeleteCollect sends just the
				// name.
				if (brief.length() > 71) {
					diseaseContent = URLEncoder.encode(brief.substring(0,
							71));
				} else {
					diseaseContent = URLEncoder.encode(brief);
				}
				if (!collected) {
					strUrl = new StringBuffer()
							.append(RequestUrlsUtils.HOST)
							.append("/app/FavoriteDisease/AddCollect?accessToken=")
							.append(CommonData.getAccessToken()).append("&name=")
							.append(URLEncoder.encode(diseaseName)).append("&content=")
							.append(diseaseContent).toString();
				} else {
					strUrl = new StringBuffer()
							.append(RequestUrlsUtils.HOST)
							.append("/app/FavoriteDisease/DeleteCollect?accessToken=")
							.append(CommonData.getAccessToken()).append("&name=")
							.append(URLEncoder.encode(diseaseName)).toString();
				}
				
				String result = HttpUtil.geturl(strUrl);
				JSONObject jsonObject = new JSONObject(result);
				JSONObject infoObject = jsonObject.getJSONObject("info");
				// A reply whose "info" lacks "code" counts as failure (1).
				resultCode = infoObject.optInt("code", 1);
				collectHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
				resultCode = 1;
				collectHandler.sendEmptyMessage(0);
			}
		}
	};

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// Closes this screen through AppManager.
		case R.id.btnBack:
			AppManager.getInstance().finishActivity();
			break;
		case R.id.btnAddFav:
			CommonUtility.uMengEventCaculate(this, "diseaseCard_collect");
			// Not logged in: the login callback sets pendingCollect and re-queries collection
			// state, and onCollectionResult then starts collectRunnable if the disease is not yet
			// favorited.
			if (!AccountService.getInstance().isLogin()) {
				CommonUtility.uMengEventCaculate(this, "collect_login");
				KernelLoginUtils.startLoginForResult(info -> {
                        pendingCollect = true;
                        new ArticleCollection(
                                DiseaseEncyclopediaActivity.this.getApplicationContext())
                                .getCollectionResult(
                                        DiseaseEncyclopediaActivity.this, collectionId,
                                        5, diseaseName);
					});
			} else {
				// Logged in: a new loading dialog is shown, and collectRunnable toggles the
				// current state right away.
				dialog = LoadingDialog.createLoadingDialog(this);
				dialog.show();
				new Thread(collectRunnable).start();
			}
			break;
		case R.id.btnReloading:
			loadData();
			break;
		case R.id.btnShare:
			if (mainBodyFragment != null) {
				shareTitle = mainBodyFragment.getShareTitle();
				shareContent = mainBodyFragment.getShareContent();
				shareUrl = mainBodyFragment.getShareUrl();
				// The popup is built once with the first share values; later taps reuse it
				// unchanged.
				if(sharePopupWindow == null)sharePopupWindow = new SharePopupWindow(this, shareTitle, shareContent, shareUrl, null);
				sharePopupWindow.showAtLocation((View) findViewById(R.id.btnBack),Gravity.NO_GRAVITY, 0, 0);
			}
			break;
		case R.id.btn_ask_aboutdoctor:
            if(!AccountService.getInstance().isLogin()){
                CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "3", "case", "1");
                CommonUtility.uMengEventCaculate(this, "diseaseCard_consult", "case", "1");

                KernelLoginUtils.startLoginForResult(info -> {
					// After login, a false chat state opens ChatActivity and true opens
					// AskSubmitQuestionActivity, the same mapping as the logged-in branch.
					if(!ChatActivity.getChatState()){
						Intent intent = new Intent(DiseaseEncyclopediaActivity.this,ChatActivity.class);
						startActivity(intent);
					}else{
						CommonUtility.uMengEventCaculate(this, "login_loginGo");
						Intent intent = new Intent(DiseaseEncyclopediaActivity.this,
								AskSubmitQuestionActivity.class);
						startActivity(intent);
					}
				});
                return;
            }
            // The "id" stored in "userLoginId" names a second per-user preferences file. Its
            // "state" (default true) chooses the screen: false opens ChatActivity and dismisses
            // the chat notification, true opens AskSubmitQuestionActivity.
            final SharedPreferences spre =getSharedPreferences("userLoginId", MODE_PRIVATE);
            final SharedPreferences sp = getSharedPreferences(spre.getString("id", ""), MODE_PRIVATE);
            boolean state = sp.getBoolean("state", true);
            if(!state){
                CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "3", "case", "3");
                CommonUtility.uMengEventCaculate(this, "diseaseCard_consult", "case", "3");
                Intent intent = new Intent(DiseaseEncyclopediaActivity.this,ChatActivity.class);
                startActivity(intent);
                ChatUtil.sendBroadcast2DismissNotification(this);
            }else{
                CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "3", "case", "2");
                CommonUtility.uMengEventCaculate(this, "diseaseCard_consult", "case", "2");
                Intent intent = new Intent(DiseaseEncyclopediaActivity.this,
                        AskSubmitQuestionActivity.class);
                startActivity(intent);
            }
			break;
        default:
            break;
		}
	}
}
