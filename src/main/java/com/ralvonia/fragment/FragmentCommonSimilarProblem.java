/*
 * Shows a list of similar questions parsed from a JSON array and lets the user open one or load
 * more. The problems list is shared with the adapter, so addView appends a page and notifies the
 * adapter without building a new one. The "show other" button takes one of two paths. When "from"
 * equals "DiseaseEncyclopediaActivity" it opens MoreRelatedQuestionActivity with the disease name.
 * Otherwise it shows the loading layout and calls getNextPage on the host activity chosen by type.
 * addView hides the loading layout again.
 */
package com.ralvonia.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonUtility;
import com.app.util.StringUtil;
import com.ralvonia.adapter.SearchProblemResultAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.AskdetailsNewActivity;
import com.ralvonia.doctor.activity.DiseaseAnalysisActivity;
import com.ralvonia.doctor.activity.DiseaseEncyclopediaActivity;
import com.ralvonia.doctor.activity.DiseaseProblemAnswerActivity;
import com.ralvonia.doctor.activity.MoreRelatedQuestionActivity;
import com.ralvonia.view.ListViewInScrollView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 此fragment用户显示相似问题列表 可以单独作为一个子列表放在相应的activity中 也可以放也可以不放在一个scrollview中
 * 主要用于疾病百科模块和问答模块
 */
public class FragmentCommonSimilarProblem extends Fragment implements View.OnClickListener {

	private final String TAG = "FragmentCommonSimilarProblem";

	/**
	 * Chooses which layout is inflated and is also passed to the adapter.
	 */
	private boolean withMargin; // 是否与父布局有左右间隔

	private View rootView;
	private View showOtherButton;

	private ListViewInScrollView listView;
	/**
	 * The adapter holds this same list, so it must only be changed in place and followed by
	 * notifyDataSetChanged.
	 */
	private List<JSONObject> problems = new ArrayList<JSONObject>(); // 加载获取到的所有问题列表数据
	private SearchProblemResultAdapter adapter;
	private LinearLayout loadingLayout;
	

	/**
	 * Picks the host activity whose getNextPage is called. Types 0 and 1 both mean
	 * DiseaseProblemAnswerActivity; any other value only shows the loading layout.
	 */
	private int type;
	private String from;
	
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			default:
				break;
			}
		}
	};
    
	/**
	 * @param isWithMargin
	 *            是否有左右边距
	 * @param problemJsonStr
	 *            json字符串
	 * @param type
	 *            类型
	 */
	public static FragmentCommonSimilarProblem newInstance(boolean isWithMargin, String problemJsonStr, int type) {
		FragmentCommonSimilarProblem fragment = new FragmentCommonSimilarProblem();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isWithMargin", isWithMargin);
		bundle.putString("json", problemJsonStr);
		bundle.putInt("type", type);
		fragment.setArguments(bundle);
		return fragment;
	}
	
	/**
	 * Adds "from" and "diseaseName", which only the "show other" button reads.
	 */
	public static FragmentCommonSimilarProblem newInstance(boolean isWithMargin, String problemJsonStr, int type,String from,String diseaseName) {
		FragmentCommonSimilarProblem fragment = new FragmentCommonSimilarProblem();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isWithMargin", isWithMargin);
		bundle.putString("json", problemJsonStr);
		bundle.putInt("type", type);
		bundle.putString("from", from);
		bundle.putString("diseaseName", diseaseName);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Arguments are parsed and the layout built only once; later calls reuse the tree.
		if (rootView == null) {
			if (this.getArguments() != null) {
				this.withMargin = this.getArguments().getBoolean("isWithMargin", false);
				this.type = this.getArguments().getInt("type", 0);
				this.from=this.getArguments().getString("from");
				// parseArray never returns null. An element that is not an object is added to the
				// list as null.
				JSONArray array = parseArray(this.getArguments().getString("json", ""));
				for (int i = 0; i < array.length(); i++) {
					problems.add(array.optJSONObject(i));
				}
			}

			if (this.withMargin) {
				rootView = inflater.inflate(R.layout.common_similar_problem_with_margin, null);
			} else {
				rootView = inflater.inflate(R.layout.common_similar_problem_without_margin, null);
			}

			initViews(rootView);
		}

		// The cached view is detached from its old parent before the new container adds it.
		ViewGroup parent = (ViewGroup) rootView.getParent();
		if (parent != null) {
			parent.removeView(rootView);
		}
		return rootView;
	}

	private JSONArray parseArray(String json) {
		JSONArray array = null;
		try {
			// Invalid JSON is logged and turns into an empty array below.
			array = new JSONArray(json == null ? "" : json);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (array != null) {
			// The toast shows only for a valid array with no entries, not when parsing failed.
			if (array.length() == 0 && getActivity() != null) {
				ToastUtils.showCustomToast(getActivity(), "所有数据加载完毕!");
			}
		}
		return array != null ? array : new JSONArray();
	}
	
	
	/**
	 * Parses the string only when no object is given, then walks info, then info, then list.
	 */
	public static JSONArray  getTargetJsonArrayFromStringOrJsonObject(JSONObject object,String json){
		if(object==null){
			try {
				object=new JSONObject(json);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return object.optJSONObject("info").optJSONObject("info").optJSONArray("list");
	}
	 
	private LinearLayout similarProblemLayout;
	private void initViews(View view) {
		similarProblemLayout = (LinearLayout) view.findViewById(R.id.ll_similar_problem);
		// The list view is created in code and added to the ll_similar_problem container.
		listView = new ListViewInScrollView(getActivity());

		listView.setDivider(getResources().getDrawable(R.color.line_gray));
		listView.setDividerHeight(1);
		// An empty drawable as selector draws no highlight on pressed rows.
		listView.setSelector(new BitmapDrawable());
		listView.setVerticalScrollBarEnabled(false);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				TextView problemTextView = (TextView) view
						.findViewById(R.id.tv_related_questions_title);
				String submitQuestionContant="";
				// The row's visible title is sent on as the question text.
				if (StringUtil.isNotEmpty(problemTextView.getText().toString())) {
				submitQuestionContant = problemTextView.getText().toString().trim();
				}
				CommonUtility.uMengEventCaculate(getActivity(), "diseaseCard_relatedAsk");
				// The id is parsed as an int and widened to long; an unparsable id stays 0, and
				// openAskDetail ignores ids of 0 or less.
				long askId=0;
				try {
					askId=Integer.parseInt(problems.get(position).optString("id", ""));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				openAskDetail(askId,submitQuestionContant);
			}
		});

		// withMargin also selects the adapter's row style.
		adapter = new SearchProblemResultAdapter(getActivity(), problems, this.withMargin);
		listView.setAdapter(adapter);
		similarProblemLayout.addView(listView);

		showOtherButton = view.findViewById(R.id.btn_show_other_similar_problem);
		showOtherButton.setOnClickListener(this);
		loadingLayout=(LinearLayout) view.findViewById(R.id.btn_loading);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_show_other_similar_problem:
			if(getActivity()==null){
				return;
			}
			// The encyclopedia path opens a new screen and never shows the loading layout.
			if("DiseaseEncyclopediaActivity".equals(from)){
				Intent intent =new Intent(getActivity(),MoreRelatedQuestionActivity.class);
			    String diseaseName="";
			    if(getArguments()!=null){
			    diseaseName=getArguments().getString("diseaseName");
			    }
				intent.putExtra("diseaseName", diseaseName);
				getActivity().startActivity(intent);
				return;
			}
			// The loading layout stays visible until addView calls showLoadButton.
			dismissLoadButton();
			switch (type) {
			case 0:
				((DiseaseProblemAnswerActivity) getActivity()).getNextPage();
				break;
			case 1:
				((DiseaseProblemAnswerActivity) getActivity()).getNextPage();
				break;
			case 2:
				((DiseaseEncyclopediaActivity) getActivity()).getNextPage();
				break;
			case 3:
				((DiseaseAnalysisActivity) getActivity()).getNextPage();
				break;
			}
			break;

		default:
			break;
		}
	}

	private void openAskDetail(long askId,String submitQuestionContant) {
		if(getActivity()==null){
			return;
		}
		// Ids of 0 or less, including ones that failed to parse, open nothing.
		if (askId > 0) {
			Intent intent = new Intent(getActivity(), AskdetailsNewActivity.class);
			intent.putExtra("askid", askId);
			Bundle bundle=new Bundle();
			bundle.putString("submitQuestionContant",submitQuestionContant);
			intent.putExtras(bundle);		
			this.startActivity(intent);
		}
	}

	/**
	 * Appends the next page to the shared list, refreshes the adapter and hides the loading
	 * layout; an empty or invalid page still hides it.
	 */
	public void addView(String jsonString) {
		JSONArray array = parseArray(jsonString);
		for (int i = 0; i < array.length(); i++) {
			problems.add(array.optJSONObject(i));
		}
		adapter.notifyDataSetChanged();
		showLoadButton();
	}

	public void showLoadButton() {
		// Despite its name, this hides the loading layout.
		loadingLayout.setVisibility(View.GONE);
	}

	public void dismissLoadButton() {
		// Despite its name, this shows the loading layout.
		loadingLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 统计用户在页面停留的时间数据
	 */
	@Override
	public void onResume() {
		super.onResume();
		// The page is tracked under TAG; onPause closes it with the same key.
		MobclickAgent.onPageStart(TAG); // 统计页面
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

}
