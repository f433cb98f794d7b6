/*
 * Shows the detail page for either a symptom (type "zhengzhuang") or a disease, and lets the user
 * add or remove it as a favorite. initViews reads the id, type and name extras, labels the six
 * expandable sections for that type and asks ArticleCollection for the current favorite state.
 * loadData relies on those fields: symptoms are fetched by id with a Volley JSON request, diseases
 * by name through ApiKFZDiseaseInfo, and the views are filled from the reply. A favorite tap runs
 * favoriteRunnable on a worker thread, which picks add or delete from collected and hands
 * favoriteResultCode to favoriteHandler, which updates the icon, the shared count and collected on
 * the UI thread.
 */
package com.ralvonia.doctor.activity;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonia.api.utils.LogUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.ArticleCollection;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.HTMLSpirit;
import com.app.util.HttpUtil;
import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtil;
import com.app.util.Unicode2String;
import com.draralix.ApiCallback;
import com.draralix.api.ApiKFZDiseaseInfo;
import com.draralix.httpresponse.KFZDiseaseInfoResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.ExpandableView;
import com.ralvonia.view.SharePopupWindow;
import com.squareup.picasso.Picasso;

import java.net.URL;

import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

/**
 * Implementing OnCollectionResultListener lets ArticleCollection lookups report the server's
 * favorite state back through onCollectionResult.
 */
public class DiseaseDetailActivity extends BaseActivity implements View.OnClickListener,
		ArticleCollection.OnCollectionResultListener {
	private TextView titleText;
	private ImageView backButton, favoriteButton, shareButton;
	private RelativeLayout loadingErrorLayout;
	private TextView diseaseNameText, departmentText, contagionText, descriptText;
	/**
	 * Written only by parseHtmlAsync, from its background thread.
	 */
	private Spanned htmlContent;
	private String diseaseId, diseaseType, shareUrlBase, diseaseName;
	/**
	 * Local mirror of the server favorite state: set by onCollectionResult, flipped by
	 * favoriteHandler only after a successful request, and read by favoriteRunnable to choose
	 * between add and delete.
	 */
	private boolean collected;
	/**
	 * Written by the worker thread just before it messages favoriteHandler, which reads it; 0
	 * means success, anything else is shown as a failure.
	 */
	private int favoriteResultCode;
	private ExpandableView symptomView, checkView, treatmentView, preventionView, differentialView, pathogenyView;
	private ImageView descriptImage;
	private LinearLayout contentLayout;
	private final String logTag = "DiseaseDetailActivity";
	int collectionType;// 收藏类型 疾病 5 症状 6
	private SharePopupWindow sharePopup;
	String shareTitle = "", shareContent = "", shareLink = "";
	// set after login so that the favorite request is sent once the collection state is known
	private boolean pendingFavorite = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.disease_detail);
	}

	@Override
	protected void initViews() {
		Bundle bundle = getIntent().getExtras();
		// An absent extra yields "", but diseaseId must still parse as a long for the collection
		// lookups below and in the login callback.
		diseaseId = bundle.getString("id", "");
		diseaseType = bundle.getString("type", "");
		diseaseName = bundle.getString("diseaseName", "");

		titleText = (TextView) findViewById(R.id.tv_title);

		if ("zhengzhuang".equals(bundle.getString("type", ""))) {
			titleText.setText("症状详情");
			collectionType = 6;
		} else {
			titleText.setText("疾病详情");
			collectionType = 5;
		}

		backButton = (ImageView) findViewById(R.id.btnBack);
		backButton.setOnClickListener(this);
		favoriteButton = (ImageView) findViewById(R.id.btnAddFav);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		favoriteButton.setLayoutParams(params);
		// The title only equals this label in the non-symptom branch above, so the favorite button
		// is shown only for symptoms.
		if ("疾病详情".equals(titleText.getText().toString().trim())) {
			favoriteButton.setVisibility(View.GONE);
		} else {
			favoriteButton.setVisibility(View.VISIBLE);
		}
		// The answer arrives asynchronously in onCollectionResult, which is also where
		// favoriteButton gets its click listener; until then the button has no listener.
		new ArticleCollection(getApplicationContext()).getCollectionResult(DiseaseDetailActivity.this,
				Long.parseLong(diseaseId), collectionType, "");

		shareButton = (ImageView) findViewById(R.id.btnShare);
		shareButton.setVisibility(View.GONE);

		loadingErrorLayout = (RelativeLayout) findViewById(R.id.loading_error);
		// Stays hidden unless a Volley request fails, when createErrorListener reveals it.
		loadingErrorLayout.setVisibility(View.INVISIBLE);

		diseaseNameText = (TextView) findViewById(R.id.tv_disease_name);
		departmentText = (TextView) findViewById(R.id.tv_disease_dpm);
		contagionText = (TextView) findViewById(R.id.tv_disease_crx);
		descriptText = (TextView) findViewById(R.id.tv_disease_descript);
		descriptImage = (ImageView) findViewById(R.id.iv_disease_descript_img);
		symptomView = (ExpandableView) findViewById(R.id.ev_symptom);
		checkView = (ExpandableView) findViewById(R.id.ev_check);
		treatmentView = (ExpandableView) findViewById(R.id.ev_treament);
		preventionView = (ExpandableView) findViewById(R.id.ev_prevention);
		differentialView = (ExpandableView) findViewById(R.id.ev_differential);
		pathogenyView = (ExpandableView) findViewById(R.id.ev_pathogeny);

		// The symptom labels follow the JSON keys read in createResponseListener, in view order:
		// empty summary, diagnoses, checks, pathogeny, foodtreat, prevent.
		if ("zhengzhuang".equals(bundle.getString("type", ""))) {
			symptomView.setGroupName("概述");
			differentialView.setGroupName("诊断");
			checkView.setGroupName("检查");
			pathogenyView.setGroupName("病因");
			treatmentView.setGroupName("食疗");
			preventionView.setGroupName("预防");
		} else {
			// In disease mode the view names do not match their labels; showDiseaseInfo fills
			// checkView, treatmentView, preventionView, differentialView and pathogenyView from
			// symptom_intro, fbyy_intro, jc_intro, hl_intro and yf_intro, so a label change here
			// must match there.
			symptomView.setGroupName("概述");
			symptomView.setVisibility(View.GONE);
			checkView.setGroupName("典型症状");
			treatmentView.setGroupName("发病原因");
			preventionView.setGroupName("临床检查");
			differentialView.setGroupName("护理");
			pathogenyView.setGroupName("预防");
		}

		contentLayout = (LinearLayout) findViewById(R.id.ll_content);
	}

	@Override
	protected void loadData() {
		// shareUrlBase is assigned only in this branch; the share link is built from it plus
		// diseaseId.
		if ("zhengzhuang".equals(diseaseType)) {
			shareUrlBase = com.app.util.BackendHost.rebase("http://m.medinfo.example/zhengzhuang/gaishu/");
			dialog.show();
			// executeRequestByTypeAndListener builds its URL from diseaseId, so the text passed
			// here does not change the request.
			executeRequestByTypeAndListener(diseaseNameText.getText().toString(), createResponseListener());
		} else {
			dialog.show();
			// Diseases are looked up by diseaseName, not by id; each callback dismisses the dialog
			// only if it exists.
			new ApiKFZDiseaseInfo().getDiseaseInfo(diseaseName, this, new ApiCallback<KFZDiseaseInfoResponse>() {
				@Override
				public void onSuccess(KFZDiseaseInfoResponse response) {
					if (dialog != null)
						dialog.dismiss();
					showDiseaseInfo(response);
				}

				@Override
				public void onError(String msg) {
					if (dialog != null)
						dialog.dismiss();
					ToastUtils.show(DiseaseDetailActivity.this, msg);
				}

				@Override
				public void onFailure() {
					if (dialog != null)
						dialog.dismiss();
					ToastUtils.show(DiseaseDetailActivity.this, "网络不给力");
				}
			});
		}
	}

	/**
	 * Department shows only the first ks_list entry, or nothing; crx is written only when
	 * non-empty, so otherwise the layout's own text stays, while the other sections fall back to
	 * the no_data string.
	 */
	private void showDiseaseInfo(KFZDiseaseInfoResponse result) {
		diseaseNameText.setText(diseaseName);
		if (result.ks_list != null && result.ks_list.length > 0)
			departmentText.setText(result.ks_list[0]);
		else
			departmentText.setText("");
		if (StringUtil.isNotEmpty(result.crx))
			contagionText.setText(result.crx);

		if (StringUtil.isNotEmpty(result.brief))
			descriptText.setText(result.brief);
		else
			descriptText.setText(BaseApplication.getInstance().getResources().getString(R.string.no_data));
		if (StringUtil.isNotEmpty(result.symptom_intro))
			checkView.setChildText(result.symptom_intro);
		else
			checkView.setChildText(BaseApplication.getInstance().getResources().getString(R.string.no_data));
		if (StringUtil.isNotEmpty(result.fbyy_intro))
			treatmentView.setChildText(result.fbyy_intro);
		else
			treatmentView.setChildText(BaseApplication.getInstance().getResources().getString(R.string.no_data));
		if (StringUtil.isNotEmpty(result.jc_intro))
			preventionView.setChildText(result.jc_intro);
		else
			preventionView.setChildText(BaseApplication.getInstance().getResources().getString(R.string.no_data));
		if (StringUtil.isNotEmpty(result.hl_intro))
			differentialView.setChildText(result.hl_intro);
		else
			differentialView.setChildText(BaseApplication.getInstance().getResources().getString(R.string.no_data));
		if (StringUtil.isNotEmpty(result.yf_intro))
			pathogenyView.setChildText(result.yf_intro);
		else
			pathogenyView.setChildText(BaseApplication.getInstance().getResources().getString(R.string.no_data));
	}

	@SuppressWarnings("deprecation")
	public void executeRequestByTypeAndListener(String name, Response.Listener<JSONObject> listener){
		JsonObjectRequest jor = null;
		if ("zhengzhuang".equals(diseaseType)) {
			jor = new JsonObjectRequest(
					Request.Method.GET,
					RequestUrlsUtils.HOST + "/app/symptom/detail?id=" + Uri.encode(diseaseId), null, listener,
					createErrorListener());
			addRequest(jor);
			LogUtils.i(DiseaseDetailActivity.class, RequestUrlsUtils.HOST + "/app/symptom/detail?id=" + Uri.encode(diseaseId));
		} else {
			jor = new JsonObjectRequest(
					Request.Method.GET,
					RequestUrlsUtils.HOST + "/app/disease/index?id=" + Uri.encode(diseaseId), null, listener,
					createErrorListener());
			addRequest(jor);
			LogUtils.i(DiseaseDetailActivity.class, RequestUrlsUtils.HOST + "/app/disease/index?id=" + Uri.encode(diseaseId));
		}
	}

	@SuppressWarnings("deprecation")
	protected Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				Log.e("error", "sdfcds");
				Toast.makeText(DiseaseDetailActivity.this, "网络不给力哟,请稍后重试", Toast.LENGTH_LONG).show();
				dialog.dismiss();
				loadingErrorLayout.setVisibility(View.VISIBLE);
			}
		};
	}

	private Response.Listener<JSONObject> createResponseListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				Log.e(logTag, response.toString());
				dialog.dismiss();
				// opt returns the raw value, so only a JSON string "0" matches; a numeric 0 or any
				// other value goes to showError.
				if (response != null && "0".equals(response.opt("errorcode"))) {

					JSONObject array = null;
					JSONObject subArray = response.optJSONObject("info");
					String titleName = "", contentName = "", dptName = "subject";

					String detailStr = "";
					// The two replies differ in shape: symptom fields sit directly in "info" under
					// namecn, summarize and department, while disease fields sit in "info.detail"
					// under title, content and subject.
					if (!"zhengzhuang".equals(diseaseType)) {
						array = response.optJSONObject("info");
						subArray = array.optJSONObject("detail");
						titleName = "title";
						contentName = "content";

					}

					if ("zhengzhuang".equals(diseaseType)) {
						titleName = "namecn";
						contentName = "summarize";
						dptName = "department";
					}
					diseaseNameText.setText(subArray.optString(titleName, ""));
					detailStr = subArray.optString(contentName, "");
					detailStr = Unicode2String.decodeUnicode(detailStr);
					String dptNameStr = subArray.optString(dptName, "");
					// A blank department hides the view instead of showing an empty line.
					if (!dptNameStr.trim().equals("")) {
						departmentText.setText(dptNameStr);
					} else {
						departmentText.setVisibility(View.GONE);
					}
					// The detail text is HTML; it is parsed so the first image can be pulled out
					// and the paragraphs used as the description.
					Document doc = Jsoup.parse(detailStr);
					Elements elements = doc.getElementsByTag("img");
					if (elements != null && !elements.isEmpty()) {
						String src = null;
						String elementsValue = elements.toString();
						if (elementsValue.contains(".JPG\"")) {
							src = elementsValue.substring(elementsValue.lastIndexOf('"', elementsValue.indexOf(".JPG")) + 1, elementsValue.indexOf(".JPG") + 4);
						} else if (elementsValue.contains(".jpg\"")) {
							src = elementsValue.substring(elementsValue.lastIndexOf('"', elementsValue.indexOf(".jpg")) + 1, elementsValue.indexOf(".jpg") + 4);
						}
						Picasso.with(getApplicationContext()).load(src).into(descriptImage);
						// Removing the img nodes from the parsed document keeps them out of the
						// paragraph HTML collected next.
						elements.remove();
					} else {
						descriptImage.setVisibility(View.GONE);
					}
					// The description is every p element joined and stripped of tags.
					String content = doc.getElementsByTag("p").toString();
					descriptText.setText(HTMLSpirit.removeHtmlTag(content));

					// For symptoms the stripped paragraphs are replaced with the whole decoded
					// summary.
					if ("zhengzhuang".equals(diseaseType)) {

						descriptText.setText(detailStr);
					}
					String symptom = "";
					String check = "";
					String treatment = "";
					String prevention = "";
					String differential = "";
					String pathogeny = "";
					// Each type reads its own keys, exactly as spelled (including "treament"); a
					// section with no key for that type gets an empty string.
					if ("zhengzhuang".equals(diseaseType)) {
						symptom = Unicode2String.decodeUnicode("");
						check = Unicode2String.decodeUnicode(subArray.optString("diagnoses", ""));
						treatment = Unicode2String.decodeUnicode(subArray.optString("foodtreat", ""));
						prevention = Unicode2String.decodeUnicode(subArray.optString("prevent", ""));
						differential = Unicode2String.decodeUnicode(subArray.optString("differential", ""));
						pathogeny = Unicode2String.decodeUnicode(subArray.optString("pathogeny", ""));
						Log.e("erd34r53", symptom + "--" + check);
					} else {
						symptom = Unicode2String.decodeUnicode(subArray.optString("symptom", ""));
						check = Unicode2String.decodeUnicode(subArray.optString("check", ""));
						treatment = Unicode2String.decodeUnicode(subArray.optString("treament", ""));
						prevention = Unicode2String.decodeUnicode(subArray.optString("prevention", ""));
						differential = Unicode2String.decodeUnicode("");
						pathogeny = Unicode2String.decodeUnicode("");
					}

					symptomView.setChildText(HTMLSpirit.removeHtmlTag(symptom));
					checkView.setChildText(HTMLSpirit.removeHtmlTag(check));
					treatmentView.setChildText(HTMLSpirit.removeHtmlTag(treatment));
					preventionView.setChildText(HTMLSpirit.removeHtmlTag(prevention));
					differentialView.setChildText(HTMLSpirit.removeHtmlTag(differential));
					pathogenyView.setChildText(HTMLSpirit.removeHtmlTag(pathogeny));
					// The content block is made visible only on this success path.
					contentLayout.setVisibility(View.VISIBLE);
				} else {
					showError(response.optString("errormsg"));
				}
			}
		};
	}

	/**
	 * Html.fromHtml calls imageGetter, which downloads each image synchronously, so parsing runs
	 * on a new thread; the result goes to htmlContent, and the posted UI runnable has no body.
	 */
	private void parseHtmlAsync(final String html) {
		new Thread(new Runnable() {

			@Override
			public void run() {
				htmlContent = Html.fromHtml(html, imageGetter, null);
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
					}
				});
			}
		}).start();
	}

	/**
	 * Opens each img source URL and decodes the stream into a Drawable; any exception gives null.
	 */
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {

		@Override
		public Drawable getDrawable(String source) {
			Drawable drawable = null;
			try {
				URL url = new URL(source);
				drawable = Drawable.createFromStream(url.openStream(), "");
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
			// Bounds are set to the intrinsic size because a Drawable with empty bounds draws
			// nothing.
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	/**
	 * Created without a Looper while the activity is built on the main thread, so handleMessage
	 * runs on the UI thread and may touch views.
	 */
	private Handler favoriteHandler = new Handler() {

		@SuppressWarnings("deprecation")
		@Override
		public void handleMessage(Message msg) {
			// favoriteRunnable does not change collected, so here it still tells whether the
			// finished request was an add or a delete.
			if (!collected) {
				if (favoriteResultCode == 0) {
					// Both symptom and disease favorites adjust the same shared count: +1 on a
					// successful add, -1 on a successful delete.
					CommonData.setFavorite_disease_count(CommonData.getFavorite_disease_count() + 1);
					Toast.makeText(getApplicationContext(), "收藏成功！", Toast.LENGTH_SHORT).show();
					favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collected));
					collected = true;
				} else {
					Toast.makeText(getApplicationContext(), "收藏失败！", Toast.LENGTH_SHORT).show();
				}
			} else {
				if (favoriteResultCode == 0) {
					CommonData.setFavorite_disease_count(CommonData.getFavorite_disease_count() - 1);
					Toast.makeText(getApplicationContext(), "取消收藏成功！", Toast.LENGTH_SHORT).show();
					favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
					collected = false;
				} else {
					Toast.makeText(getApplicationContext(), "取消收藏失败！", Toast.LENGTH_SHORT).show();
				}
			}
			// Runs on every outcome, pairing with setClickable(false) in onClick so the button is
			// usable again.
			favoriteButton.setClickable(true);
		}
	};

	/**
	 * Runs on a worker thread because HttpUtil.geturl blocks. Whether it adds or deletes depends
	 * on collected at the moment it runs. Symptom URLs pass the id as symptomId and disease URLs
	 * as id. On any exception (network, bad JSON, no "info" object) it prints the trace and
	 * reports a failure code to the handler, which shows the failure toast.
	 */
	private Runnable favoriteRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				String action;
				if (!collected) {
					if ("zhengzhuang".equals(diseaseType)) {
						LogUtils.d(DiseaseDetailActivity.class, "type");
						action = RequestUrlsUtils.HOST + "/app/FavoriteSymptom/Add?accesstoken="
								+ CommonData.getAccessToken() + "&symptomId=" + diseaseId;
					} else {
						action = RequestUrlsUtils.HOST + "/app/FavoriteDisease/Add?accesstoken="
								+ CommonData.getAccessToken() + "&id=" + diseaseId;
					}
				} else {
					if ("zhengzhuang".equals(diseaseType)) {
						action = RequestUrlsUtils.HOST + "/app/favoritesymptom/delete?accesstoken="
								+ CommonData.getAccessToken() + "&symptomId=" + diseaseId;
					} else {
						action = RequestUrlsUtils.HOST + "/app/favoritedisease/delete?accesstoken="
								+ CommonData.getAccessToken() + "&id=" + diseaseId;
					}
				}
				// Blocking HTTP call, which is why this runnable is only started on a new Thread.
				String geturl = HttpUtil.geturl(action);
				JSONObject jsonObject = new JSONObject(geturl);
				JSONObject info = jsonObject.getJSONObject("info");
				// A reply with no "code" counts as failure through the default 1.
				favoriteResultCode = info.optInt("code", 1);
				favoriteHandler.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
				// Any exception is reported as a failure of the same add or delete, so the
				// matching failure toast appears.
				favoriteResultCode = 1;
				favoriteHandler.sendEmptyMessage(0);
			}
		}
	};

	/**
	 * On errorcode "0" it raises the shared favorite count and confirms; any other code is shown
	 * as already added. It changes neither collected nor the icon.
	 */
	private Response.Listener<JSONObject> createFavoriteListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				LogUtils.d(DiseaseDetailActivity.class, response.toString());
				dialog.dismiss();
				if ("0".equals(response.optString("errorcode"))) {
					CommonData.setFavorite_disease_count(CommonData.getFavorite_disease_count() + 1);
					Toast.makeText(getApplication(), "收藏成功", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplication(), "您已添加过该收藏", Toast.LENGTH_SHORT).show();

				}
			}
		};
	}

	@Override
	public void onCollectionResult(int result) {
		// 0 means the item is already a favorite.
		if (result == 0) {
			favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collected));
			collected = true;
		} else {
			favoriteButton.setImageDrawable(getResources().getDrawable(R.drawable.collect_blue));
			collected = false;
			// pendingFavorite is set only by the login callback, so the lookup from initViews
			// never sends a request; after login the add is sent only when the item is not yet a
			// favorite.
			if (pendingFavorite) {
				CommonUtility.uMengEventCaculate(DiseaseDetailActivity.this, "disease_collect");
				if (diseaseId.trim().equals(""))
					return;
				new Thread(favoriteRunnable).start();
			}

		}
		// Registered only once the favorite state is known, so the first tap already knows whether
		// to add or delete.
		favoriteButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			AppManager.getInstance().finishActivity();
			break;
		case R.id.btnAddFav:
			if (!AccountService.getInstance().isLogin()) {
				CommonUtility.uMengEventCaculate(this, "collect_login");
				// After a successful login the state is fetched again with pendingFavorite set,
				// and onCollectionResult decides whether to send the add.
				KernelLoginUtils.startLoginForResult(info -> {
					pendingFavorite = true;
					new ArticleCollection(getApplicationContext()).getCollectionResult(
							DiseaseDetailActivity.this, Long.parseLong(diseaseId), collectionType, "");
				});
				return;
			}

			CommonUtility.uMengEventCaculate(DiseaseDetailActivity.this, "disease_collect");
			// Returns before disabling the button, so an empty id leaves it clickable.
			if (diseaseId.trim().equals(""))
				return;
			// Blocks a second request while one is in flight; favoriteHandler re-enables the
			// button.
			favoriteButton.setClickable(false);
			new Thread(favoriteRunnable).start();
			break;
		case R.id.btnShare:
			// The popup is built once and cached, so title, content and link are captured on the
			// first tap and later changes are not picked up.
			if (sharePopup == null) {
				shareTitle = diseaseNameText.getText().toString();
				if ("zhengzhuang".equals(diseaseType)) {
					shareContent = descriptText.getText().toString().trim();
				} else {
					// In disease mode the share text comes from symptomView, which initViews
					// hides.
					shareContent = symptomView.getTv_diseaseDetail_child_item().getText().toString();
				}
				shareLink = shareUrlBase + diseaseId;
				sharePopup = new SharePopupWindow(this, shareTitle, shareContent, shareLink, null);

			}

			sharePopup.showAtLocation((View) findViewById(R.id.btnBack), Gravity.NO_GRAVITY, 0, 0);
			break;

		default:
			break;
		}
	}

	/**
	 * BaseActivity page hooks; this screen does no work at these points.
	 */
	@Override
	protected void onPageHook() {

	}

	@Override
	protected void onPageHookAfter() {
	}

	@Override
	protected void onPageHookEnd() {

	}
}
