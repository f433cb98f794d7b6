/*
 * Shows one main drug in detail and up to two related drugs, all taken from a JSON array passed in
 * the fragment arguments. On the first onCreateView the view tree is built once: entry 0 fills the
 * main card and entries 1 and 2 become inflated rows. Each clickable view carries a Bundle of
 * title, content and url in its tag, and onClick hands that Bundle to openDetail. bindMainDrug
 * also fills the share fields, which the host reads through the getters. After the first build the
 * host is cast to DiseaseProblemAnswerActivity and asked to run its request, so the fragment only
 * works inside that activity.
 */
package com.ralvonia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.toolbox.ImageLoader;
import com.app.util.CommonUtility;
import com.ralvonia.doctor.AskListSearchResultActivity;
import com.ralvonia.doctor.ProductdetailsActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.DiseaseProblemAnswerActivity;
import com.ralvonia.volley.RequestManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 这是专科问答和疾病百科中药物详情的fragment
 */
public class FragmentCommonDrugBody extends Fragment implements View.OnClickListener {

	/**
	 * Cached so later onCreateView calls reuse the same tree and the JSON is parsed only once.
	 */
	private View rootView;
   private ImageView headImage;                     //封面图片
   private TextView titleView;                 	//标题
	private TextView priceView;               //价格
	private TextView materialView;              // 成分
	private TextView effectView;               // 功效
	private TextView crowdView;               // 适用人群
	private Button detailButton;                  //详情
	
	private LinearLayout relatedLayout;
	private TextView relatedTitleView;
	private LinearLayout drugListLayout;
	private RelativeLayout moreLayout;

	/**
	 * Kept from the first onCreateView because renderDrugList inflates the related-drug rows with
	 * it.
	 */
	private LayoutInflater inflater;

	private int type;

	/**
	 * The share fields stay empty until bindMainDrug runs; the host reads them through the
	 * getters.
	 */
	private String shareTitle = "";

	private String shareContent = "";

	private String shareUrl = "";

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	/**
	 * 构造方法
	 * 
	 * @param drugJson
	 *            推荐药物
	 * @param type
	 *            类型
	 */
	public static FragmentCommonDrugBody newInstance(String drugJson, int type) {
		FragmentCommonDrugBody fragment = new FragmentCommonDrugBody();
		// Arguments survive fragment re-creation; onCreateView reads back the "json" and "type"
		// keys.
		Bundle bundle = new Bundle();
		bundle.putString("json", drugJson);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Only the first call builds and binds; later calls return the cached view.
		if (rootView == null) {
			this.inflater = inflater;
			rootView = inflater.inflate(R.layout.common_drug_body, null);
			initViews(rootView);

			// Without arguments nothing is rendered, but the host request below is still made.
			if (this.getArguments() != null) {
				type = this.getArguments().getInt("type", 0);
				String drugJson = this.getArguments().getString("json", "");
				renderDrugList(drugJson);
			}
			((DiseaseProblemAnswerActivity) getActivity()).executeAskRequest();
		}
		// A view can have only one parent, so the cached tree is detached before the new container
		// adds it.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}
	
	private void initViews(View view) {
		headImage = (ImageView) view.findViewById(R.id.ivHead);
		// The title id comes from the com.jk.mall.R resource class rather than this app's R.
		titleView = (TextView) view.findViewById(com.jk.mall.R.id.tvTitle);
		priceView = (TextView) view.findViewById(R.id.tvPrice);
		materialView = (TextView) view.findViewById(R.id.tvMaterial);
		effectView = (TextView) view.findViewById(R.id.tvEffect);
		crowdView = (TextView) view.findViewById(R.id.tvCrowd);
		detailButton = (Button) view.findViewById(R.id.btn_show_drug_detail);
		detailButton.setOnClickListener(this);

		relatedLayout = (LinearLayout) view.findViewById(R.id.common_product_related_item);
		relatedTitleView = (TextView) view.findViewById(R.id.tv_related_title);
		relatedTitleView.setText("相关药物");
		drugListLayout = (LinearLayout) view.findViewById(R.id.ll_common_drug_item);
		moreLayout = (RelativeLayout) view.findViewById(R.id.btn_common_more_relevant_drug);
		// The "more" row opens a search keyed on the main drug's title.
		moreLayout.setOnClickListener(this);
	}

	private void renderDrugList(String drugJson) {
		// Shows the toast only while the fragment is attached.
		if (getActivity() == null) {
			return;
		}
		try {
			JSONArray drugArray = new JSONArray(drugJson);
			// An empty array leaves the related section hidden and the main card unbound.
			if (drugArray.length() == 0) {
				ToastUtils.showCustomToast(getActivity(), "搜索不到药品数据！");
				return;
			}

			// Length 1 gives only the main card; length 2 adds one row and no divider; length 3 or
			// more adds two rows with a divider between them. Later entries are still read by
			// getJSONObject but not shown.
			for (int i = 0; i < drugArray.length(); i++) {
				JSONObject drugItem = drugArray.getJSONObject(i);
				if (i == 0) {// 显示主药物
					bindMainDrug(drugItem);
				} else {// 其它药物
					if (i < 3) {
						LinearLayout drugContainer = (LinearLayout) inflater.inflate(R.layout.common_drug_item, null);
						bindDrugItem(drugContainer, drugItem);
						drugListLayout.addView(drugContainer);
						// The divider follows the first row only when a second row comes after it.
						if (i == 1 && drugArray.length() != 2) {
							drugListLayout.addView(createDivider());
						}
					}
				}
			}

			// 设置更多相关药物
			if (drugArray.length() > 1) {
				// The related section is shown only when at least one related drug exists.
				relatedLayout.setVisibility(View.VISIBLE);
			}

		} catch (JSONException e) {
			// A malformed array or an element that is not an object stops the loop; views already
			// added stay.
			e.printStackTrace();
		}
	}
	
	private View createDivider() {
		View v = new View(getActivity());
		v.setBackgroundResource(R.drawable.line);
		// Height 1 and the 15 margins are raw pixels, not dp.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
		params.bottomMargin = 15;
		params.topMargin = 15;
		v.setLayoutParams(params);
		return v;
	}
	
	private void bindMainDrug(JSONObject drugItem) {
		// 绑定详情数据
		Bundle bundle = new Bundle();
		// openDetail reads this Bundle from the button's tag when it is clicked.
		bundle.putString("title", drugItem.optString("name", ""));
		bundle.putString("content", drugItem.optString("effect", ""));
		bundle.putString("url", drugItem.optString("ur", ""));
		detailButton.setTag(bundle);

		titleView.setText(drugItem.optString("name", ""));
		titleView.setTag(drugItem.optString("id", ""));
		priceView.setText("¥" + drugItem.optString("price", ""));
		
		String materialStr = drugItem.optString("material", "");
		String effectStr =  drugItem.optString("effect", "");
		String crowdStr =  drugItem.optString("scope", "");
		// An empty field hides its view; otherwise an inline icon, drawn by imageGetter, leads the
		// text, with spaces between icon and text.
		if(!materialStr.equals("")){
			materialView.setText(Html.fromHtml("<img src='2131232231'/>" + "        " + materialStr, imageGetter, null));
		}else{
			materialView.setVisibility(View.GONE);
		}
		if(!effectStr.equals("")){
			effectView.setText(Html.fromHtml("<img src='2131232228'/>" + "        " + effectStr, imageGetter, null));
		}else{
			effectView.setVisibility(View.GONE);
		}
		if(!crowdStr.equals("")){
			crowdView.setText(Html.fromHtml("<img src='2131232860'/>" + "        " + crowdStr, imageGetter, null));
		}else{
			crowdView.setVisibility(View.GONE);
		}
		
		// The picture URL is kept in the tag and read back as the loader key; the default drawable
		// is used both while loading and on error.
		headImage.setTag(drugItem.optString("pic", ""));
		ImageLoader imageLoader = RequestManager.getImageLoader();
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(headImage, R.drawable.product_default,
				R.drawable.product_default);
		imageLoader.get(String.valueOf(headImage.getTag()), listener);

		// 分享信息
		this.setShareTitle(titleView.getText().toString());
		String content = drugItem.optString("effect", "").toString(); // 功效
		// Example: a 60-character effect becomes its first 50 characters plus "...". A
		// 30-character one stays as it is. One of exactly 50 characters also gets "..." because
		// the check runs after substring.
		int length = content.length() > 50 ? 50 : content.length(); // 最长显示50字
		content = content.substring(0, length);
		if (content.length() == 50) {
			content += "...";
		}
		this.setShareContent(content);
		this.setShareUrl(drugItem.optString("ur", ""));
	}
	
	private void bindDrugItem(LinearLayout drugContainer, JSONObject drugItem) {
		// 为容器绑定数据
		Bundle bundle = new Bundle();
		bundle.putString("title", drugItem.optString("name", ""));
		bundle.putString("content", drugItem.optString("effect", ""));
		bundle.putString("url", drugItem.optString("ur", ""));
		// The row itself is clickable; its id matches no case in onClick, so the default branch
		// opens its detail.
		drugContainer.setTag(bundle);
		drugContainer.setOnClickListener(this);

		TextView nameTv = (TextView) drugContainer.findViewById(R.id.tv_drug_name);
		nameTv.setText(drugItem.optString("name", ""));
		// The row's name text also keeps the drug id in its tag.
		nameTv.setTag(drugItem.optString("id", ""));

		TextView priceTv = (TextView) drugContainer.findViewById(R.id.tv_drug_price);
		priceTv.setText("¥" + drugItem.optString("price", ""));

		TextView functionTv = (TextView) drugContainer.findViewById(R.id.tv_drug_function);
		functionTv.setText(Html.fromHtml("<img src='2131232233'/>" + "     " + drugItem.optString("effect", ""),
				imageGetter, null));

		ImageView drugImage = (ImageView) drugContainer.findViewById(R.id.iv_drug_img);
		drugImage.setTag(drugItem.optString("pic", ""));
		ImageLoader imageLoader = RequestManager.getImageLoader();
		ImageLoader.ImageListener listener = ImageLoader.getImageListener(drugImage, R.drawable.product_default,
				R.drawable.product_default);
		imageLoader.get(String.valueOf(drugImage.getTag()), listener);
	}

	// img 标签的 src 为资源 id
	final Html.ImageGetter imageGetter = new Html.ImageGetter() {
		@Override
		public Drawable getDrawable(String source) {
			int id = Integer.parseInt(source);
			Drawable drawable = getResources().getDrawable(id);
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
			return drawable;
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_show_drug_detail:// 显示药物详情
			if (getActivity() == null) {
				return;
			}
			
				CommonUtility.uMengEventCaculate(getActivity(), "Drug_details");
				// The analytics event is logged even when the tag is missing.
				if (v.getTag() != null) {
					openDetail((Bundle) v.getTag());
				}
			
			break;

		case R.id.btn_common_more_relevant_drug: // 更多药物
			openSearchResult(true);
			break;

		default:
			// Reached by the related-drug rows, whose tags hold the Bundle set in bindDrugItem.
			if (v.getTag() != null) {
				openDetail((Bundle) v.getTag());
			}
			break;
		}
	}

	private void openDetail(Bundle bundle) {// 显示药物详情
		if (getActivity() == null) {
			return;
		}
		String title = bundle.getString("title", "");
		String content = bundle.getString("content", "");
		String url = bundle.getString("url", "");
		// A missing or empty url makes the click do nothing.
		if (url != null && url.length() > 0) {
			Intent intent = new Intent(getActivity(), ProductdetailsActivity.class);
			intent.putExtra("title", title);
			intent.putExtra("content", content);
			intent.putExtra("url", url);
			startActivity(intent);
		}
	}

	private void openSearchResult(boolean isSearchProduct) {// 更多药物
		if (getActivity() == null) {
			return;
		}
		Intent intent = new Intent(getActivity(), AskListSearchResultActivity.class);
		intent.putExtra("show_type", 2);
		// The caller's flag is passed through unchanged, together with show type 2 and the main
		// title as the search key.
		intent.putExtra("is_search_procuct", isSearchProduct);
		intent.putExtra("search_key", titleView.getText().toString());
		startActivity(intent);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		if(getActivity()!=null){
			// Page start and resume here pair with the end and pause calls in onPause.
			MobclickAgent.onPageStart(this.getClass().getSimpleName()); // 统计页面
			MobclickAgent.onResume(getActivity()); // 统计时长
		}
	}

	@Override
	public void onPause() {
		if(getActivity()!=null){
		// Ends the session before super.onPause, the reverse of the order in onResume.
		MobclickAgent.onPause(getActivity());
		MobclickAgent.onPageEnd(this.getClass().getSimpleName());
		}
		super.onPause();
	}

}
