/*
 * Shows a paged list of questions for one subject category, loaded the first time the fragment
 * becomes visible. setUserVisibleHint posts message 1 to the handler. The handler calls
 * loadCategory, which picks the category id from the host activity's subject number and this
 * fragment's "position" argument, then calls loadPage to request the next page. The response
 * listener appends the returned rows to items, which the adapter shows inside a pull-to-refresh
 * scroll view. Pulling the view loads the following page, and the reload panel retries after a
 * failure. currentPage and totalPages are shared by these methods and stop requests once the last
 * page has arrived.
 */
package com.ralvonia.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonia.api.utils.LogUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.AskContants;
import com.app.util.CommonUtility;
import com.app.util.RequestUrlsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.adapter.SubjectResultAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.AskDoctorSubjectsDetailsNewActivity;
import com.ralvonia.doctor.activity.AskdetailsNewActivity;
import com.ralvonia.doctor.base.BaseFragment;
import com.ralvonia.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 猜您要问：疾病页专题详情
 */
public class AskDoctorSubjectsDetailsFragment extends BaseFragment implements View.OnClickListener {

	//how many pages existed
	int totalPages = 1000;
	//current loaded pagge
	int currentPage = 0;
	//current using subject category's id
	private String categoryId = "303";
	
	PullToRefreshScrollView refreshScrollView;
	ListViewInScrollView listView;
	FrameLayout listContainer;
	SubjectResultAdapter adapter;
	
	/**
	 * Shared by the adapter, the click handler and the response listener; rows are only ever
	 * appended here, never removed, so every page stays on screen.
	 */
	List<JSONObject> items = new ArrayList<JSONObject>();

	private LinearLayout loadingLayout;
	private RelativeLayout reloadLayout;
	
	/**
	 * Set by setUserVisibleHint and loadCategory so that the category is loaded only once per
	 * fragment instance.
	 */
	private boolean hasLoaded = false;
	
	/**
	 * The "position" argument later selects the column of the subject table in loadCategory.
	 */
	public static  AskDoctorSubjectsDetailsFragment  newInstance(int position) {

		AskDoctorSubjectsDetailsFragment f = new AskDoctorSubjectsDetailsFragment();

		Bundle b = new Bundle();
		b.putInt("position", position);
		f.setArguments(b);
       return f;
    }
	
	//define handler for load category
	Handler handler = new Handler() {
		// Message 1 is the only case handled; posting it defers loading until setUserVisibleHint
		// has returned.
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1 : 
				loadCategory();
				break;
			}}
	};
	
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Hidden tabs and tabs that have already loaded send nothing, so swiping back and forth
		// does not repeat the first request.
		if(!isVisibleToUser || hasLoaded) {
			return;
		}
		
		// The flag is set before the message is posted, so a second visible callback arriving
		// before the handler runs cannot queue another load.
		hasLoaded = true;
		handler.sendEmptyMessage(1);
	}

	/**
	 * load current page and present it 
	 */
	private void loadCategory() {
		
		hasLoaded = true;
		
		if(getActivity() == null) {
			return;
		}
		
        // The host must be AskDoctorSubjectsDetailsNewActivity or this cast throws; its subject
        // number picks the row of the id table and position picks the column, for example subject
        // 2, position 1 reads subjectItemsIds[2][1].
        int subjectNo = ((AskDoctorSubjectsDetailsNewActivity) getActivity()).getSubjectNumber();
		int position =  getArguments().getInt("position", 0);
		// Replaces the default "303"; a pull or reload that runs before this line still requests
		// that default category.
		this.categoryId = AskContants.subjectItemsIds[subjectNo][position];
		
		//execute load page task
		loadPage(categoryId);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view itself.
		View view = inflater.inflate(R.layout.ask_doctor_subjects_details_fragment, container, false);
		initViews(view); 
		return view;
	}

	/**
	 * init all views on the fragment
	 */
	private void initViews(View view) {
		
		loadingLayout = (LinearLayout) view.findViewById(R.id.ll_loading);
		// The spinner is forced visible only while nothing has been loaded; a view recreated after
		// rows arrived keeps the layout's own setting.
		if (items != null && items.size() == 0) {
			loadingLayout.setVisibility(View.VISIBLE);
		}
		
		reloadLayout = (RelativeLayout) view.findViewById(R.id.reloadContent);
		reloadLayout.setOnClickListener(this);
		// Stays hidden until a request fails while items is still empty.
		reloadLayout.setVisibility(View.INVISIBLE);
		listContainer = (FrameLayout) view.findViewById(R.id.flList);

		listView = new ListViewInScrollView(getActivity());
		listView.setCacheColorHint(Color.rgb(0, 0, 0));
		// An empty BitmapDrawable draws nothing, so rows get no divider line and no pressed
		// highlight.
		listView.setDivider(new BitmapDrawable());
		listView.setSelector(new BitmapDrawable());
		listView.setVerticalScrollBarEnabled(false); 
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				
				if(getActivity() == null) {
					return;
				}

				// optString gives "" for a missing id; an unparsable id stays 0 and the tap is
				// ignored. The position indexes items directly, so the adapter must show items in
				// the same order with no extra rows.
				long askId = 0;
				try {
					askId = Integer.parseInt(items.get(position).optString("id"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				//U-Meng statistics
				CommonUtility.uMengEventCaculate( getActivity(),"askself_result_relatedAsk");
				if (askId > 0) {

					Intent intent = new Intent(getActivity().getApplicationContext(), AskdetailsNewActivity.class);
					intent.putExtra("askid", askId);

					// The title is read from the tapped row's view, not from items, and passed on
					// as submitQuestionContant.
					TextView titleTextView = (TextView) view.findViewById(R.id.title);
					String oriTitle = titleTextView.getText() != null ? titleTextView .getText().toString() : "";
					Bundle bundle = new Bundle();
					bundle.putString("submitQuestionContant", oriTitle);
					intent.putExtras(bundle);
					startActivity(intent);
				}			
			}
		});
		listContainer.addView(listView);
		
		// The adapter is given the same list object, so appending to items and calling
		// notifyDataSetChanged is enough to show new rows.
		adapter = new SubjectResultAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		
		//pull loader
		refreshScrollView = (PullToRefreshScrollView) view.findViewById(R.id.pull_refresh_scrollview);
		
		//set refresh listener
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				
				// Each pull asks for the page after currentPage, so pulling adds a page instead of
				// refreshing the existing ones.
				loadPage(categoryId);
			}
		});
	}

	/**
	 * need net: create response listener for categories
	 * @return
	 */
	private Response.Listener<JSONObject> createResponseListener() {
		
		return new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				
				// The pull indicator is ended first, whatever the outcome of the request.
				refreshScrollView.onRefreshComplete();
				adapter.notifyDataSetChanged();
				
				// Only errorcode "0" counts as success; any other code or a null response goes to
				// the failure branch.
				if (response != null && "0".equals(response.optString("errorcode"))) {
					
					JSONObject info = response.optJSONObject("info");
					// info must carry numeric currentpage and totalpage plus a list array; for
					// example, currentpage 3 with totalpage 5 makes the next call request page 4,
					// and once page 5 has arrived loadPage disables pulling.
					currentPage =Integer.parseInt(info.optString("currentpage"));
					totalPages = Integer.parseInt(info.optString("totalpage"));
					JSONArray itemsJSONArray = info.optJSONArray("list");
					
					// Rows are appended after the existing ones, keeping earlier pages above.
					for (int i=0; i<itemsJSONArray.length();i++) {
						items.add(itemsJSONArray.optJSONObject(i));
					}
					
					loadingLayout.setVisibility(View.INVISIBLE);
					adapter.notifyDataSetChanged();
				} else {
					// A failed page leaves rows that are already shown in place; the reload panel
					// appears only when the list is empty.
					loadingLayout.setVisibility(View.INVISIBLE);
					if (items.isEmpty()) {
						reloadLayout.setVisibility(View.VISIBLE);
					}
				}
			}		
		};
	}
	
	//load page and fill them into end of items
	private void loadPage(String categoryId) {
		
		//context is exists
		if(getActivity() == null) {
			return;
		}
		
		// totalPages starts at 1000 so requests pass this check before any response supplies the
		// real count. Once currentPage reaches totalPages, pull-to-refresh stays disabled.
		if(currentPage >= totalPages) {
			Toast.makeText(getActivity(), "已加载全部内容", Toast.LENGTH_SHORT).show();
			refreshScrollView.onRefreshComplete();
			refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
			return;
		}
		
		if(refreshScrollView == null) {
			return;
		}
		
        // During a pull, the scroll view shows its own indicator, so the full-screen spinner is
        // used only for the first load and for reloads.
        if(!refreshScrollView.isRefreshing()) {
			reloadLayout.setVisibility(View.INVISIBLE);
			loadingLayout.setVisibility(View.VISIBLE);
		}
		
		// Server pages are 1-based: with currentPage 0, page 1 is requested.
		int page = currentPage + 1;

		// Pages hold 10 rows (pageRows=10); page 3 of category 303, for example, would cover rows
		// 20 to 29.
		String url = RequestUrlsUtils.HOST
				+ "/app/topic/GetAskListByCategoryId?id=" + categoryId
				+ "&currentPage=" + page +"&pageRows=10";
		LogUtils.e(AskDoctorSubjectsDetailsFragment.class, url);
		
		// The response listener and error listener are created fresh for each request.
		executeRequest(new JsonObjectRequest(Request.Method.GET, url, null,
				createResponseListener(), errorListener()));
	}
	
	/**
	 * Overrides the base fragment's error listener; loadPage passes this one with every request.
	 */
	@Override
	protected Response.ErrorListener errorListener() {
		
		return new Response.ErrorListener() {

			@Override
			public void onErrorResponse(VolleyError error) {
				
				if(getActivity() == null) {
					return;
				}
				
				// Every network error gets the same toast, and the pull indicator and spinner are
				// stopped.
				Toast.makeText(getActivity(), "网络不给力哟,请稍后重试",
						Toast.LENGTH_LONG).show();
				refreshScrollView.onRefreshComplete();
				loadingLayout.setVisibility(View.INVISIBLE);
				// After a failure the reload panel replaces an empty list; if rows are already
				// shown, they stay.
				if (items.isEmpty()) {
					reloadLayout.setVisibility(View.VISIBLE);
				}
			}
		};
	}

	@Override
	public void onClick(View v) {
		
		int id = v.getId();
		switch (id) {
			case R.id.reloadContent:
				// Tapping the reload panel retries the next page of the current category.
				loadPage(categoryId);
				break;
			default:
				break;
		}
	}
}
