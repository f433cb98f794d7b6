/*
 * Shows a paged list of questions for one disease subject, with a horizontal menu of its
 * subcategories that switches which category id is loaded. onCreate turns the intent's subject and
 * subcategory indexes into searchId through the AskContants tables. initViews builds the menu, the
 * list and pull-to-refresh. loadList then fetches pages over Volley, and each successful response
 * appends its items to resultList, which the adapter shows. searchId, lastSearchId, currentPage
 * and totalPages are shared by the menu, the refresh listener and the response listener. A menu
 * tap resets them before reloading, and the search button opens a popup that hands a keyword to
 * another screen.
 */
package com.ralvonia.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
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
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.AskContants;
import com.app.util.ChatUtil;
import com.app.util.CommonUtility;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.adapter.SubjectResultAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.ClearEditText;
import com.ralvonia.view.ListViewInScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AskDoctorSubjectsDetailsActivity extends BaseActivity {
	final String TAG = getClass().getSimpleName();
	private ImageView backButton;
	private TextView titleView;
	private ImageView searchButton;
	private int subjectNumber;// 疾病编号
	private int subjectNumberItems;// 疾病小分类编号
	private LinearLayout navLayout;// 设置菜单的layout
	private HorizontalScrollView menuScrollView;// 菜单的项
	private String selectedName;
	private TextView selectedMenuView; // 被选中view
	private String[] menuItemNames;
	private View contentView;
	private PopupWindow searchPopup;
	private String keyword;
	/**
	 * Category id sent as the id query parameter. The default is overwritten in onCreate from the
	 * intent indexes.
	 */
	private String searchId = "303"; // 用于请求网络数据的id
	/**
	 * Id of the category whose rows are in resultList. A menu tap reloads only when its id differs
	 * from this one.
	 */
	private String lastSearchId = "1";
	LinearLayout askDoctorButton; // 提问图标（红色加号**提问）

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// isNews chooses between the whole-subject id and a subcategory id. For example,
		// subjectNumber 2 with subjectNumberItems 1 and isNews false reads subjectItemsIds[2][1].
		// Indexes outside the tables throw ArrayIndexOutOfBoundsException.
		isNews = getIntent().getBooleanExtra("isNews", false);
		subjectNumber = getIntent().getIntExtra("subjectNumber", 0);
		subjectNumberItems = getIntent().getIntExtra("subjectNumberItems", 0);
		// 记录id，避免可以点击同一项
		// 处理页面跳转
		if (isNews) {
			searchId = AskContants.subjectNamesIds[subjectNumber];// 各疾病编号
		} else {
			searchId = AskContants.subjectItemsIds[subjectNumber][subjectNumberItems];// 各疾病编号小分类
		}
		// Seeding lastSearchId with the starting id means a tap on the already highlighted menu
		// item does not reload.
		lastSearchId = searchId;
		// This one list instance is shared with the adapter and filled by every response. It is
		// only cleared on a category change, never replaced.
		resultList = new ArrayList<JSONObject>();
	}

	@Override
	protected void setContentLayout() {
		setContentView(R.layout.ask_doctor_subjects_details);

	}

	@Override
	protected void initViews() {
		// Shown by loadList before each request and dismissed by the response listener.
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		backButton = (ImageView) findViewById(R.id.btnBack);
		titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(AskContants.subjectNames[subjectNumber]);
		searchButton = (ImageView) findViewById(R.id.btnSearch);
		// initMenuScroll only posts a delayed task, which reads navLayout. initMenu, on the next
		// line, assigns navLayout and fills it before that task runs.
		initMenuScroll();
		initMenu();
		askDoctorButton = (LinearLayout) findViewById(R.id.btnAskDocotor);
		listContainer = (FrameLayout) findViewById(R.id.flList);
		// The list is created in code and added to the FrameLayout inside the pull-to-refresh
		// ScrollView. Empty BitmapDrawables below clear its divider and pressed selector.
		listView = new ListViewInScrollView(this);
		listView.setCacheColorHint(Color.rgb(0, 0, 0));
		listView.setDivider(new BitmapDrawable());
		listView.setSelector(new BitmapDrawable());
		listView.setVerticalScrollBarEnabled(false);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonUtility.uMengEventCaculate(AskDoctorSubjectsDetailsActivity.this, "askself_result_relatedAsk");
				// Position indexes resultList directly. A row whose "id" is missing or not numeric
				// stays 0, and ids of 0 or below open nothing.
				long askid = 0;
				try {
					askid = Integer.parseInt(resultList.get(position).optString("id"));
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				if (askid > 0) {
					TextView title = (TextView) view.findViewById(R.id.title);
					Intent intent = new Intent(getApplication(), AskdetailsNewActivity.class);
					intent.putExtra("askid", askid);
					Bundle bl = new Bundle();
					// The tapped row's title text travels with the question id as
					// submitQuestionContant, or an empty string when the title has no text.
					bl.putString("submitQuestionContant", title.getText() != null ? title.getText().toString() : "");
					intent.putExtras(bl);
					AskDoctorSubjectsDetailsActivity.this.startActivity(intent);
				}
			}
		});
		listContainer.addView(listView);

		adapter = new SubjectResultAdapter(this, resultList);
		listView.setAdapter(adapter);
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// Each pull requests the next page for the current category, not page 1 again.
				// Once currentPage reaches totalPages, loadList turns pulling off.
				loadList(searchId);
			}
		});
	}

	private void initMenuScroll() {
		menuScrollView = (HorizontalScrollView) findViewById(R.id.hsMenu);
		menuScrollView.postDelayed(new Runnable() {
			@Override
			public void run() {
				// The scroll offset is the summed width of the items before the selected one, so
				// the selected item starts at the left edge. With widths 120 and 90 and
				// subjectNumberItems 2, x is 210. The 200 ms delay gives the children time to be
				// measured.
				int x = 0;
				for (int i = 0; i < subjectNumberItems; i++) {
					x = x + navLayout.getChildAt(i).getWidth();
				}
				menuScrollView.setScrollX(x);
			}
		}, 200);
	}

	private void initMenu() {
		navLayout = (LinearLayout) findViewById(R.id.llNav);
		// Menu item i pairs with subjectItemsIds[subjectNumber][i], so both tables must have the
		// same length for a subject.
		menuItemNames = AskContants.subjectItems[subjectNumber];
		for (int i = 0; i < menuItemNames.length; i++) {
			View view = View.inflate(this, R.layout.ask_doctor_subjectdetials_menu_item, null);
			TextView item = (TextView) view.findViewById(R.id.tvTitle);

			// Only the item at the intent's subcategory index starts highlighted and supplies
			// selectedName.
			if (i == subjectNumberItems) {
				selectedMenuView = item;
				selectedName = menuItemNames[subjectNumberItems];
				item.setTextColor(getResources().getColor(R.color.text_color_white));
				item.setBackgroundResource(R.drawable.bg_btn_blue);
			}
			item.setText(menuItemNames[i]);
			final int index = i;
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					TextView item = (TextView) v.findViewById(R.id.tvTitle);
					System.out.println("TextView::::" + item.getText().toString());

					// searchId changes on every tap, even when the comparison below skips the
					// reload.
					searchId = AskContants.subjectItemsIds[subjectNumber][index];
					System.out.println("searchId::" + searchId);
					System.out.println("lastSearchId::" + lastSearchId);
					if (lastSearchId != searchId) {
						selectedName = menuItemNames[index];
						TextView v_item = (TextView) v.findViewById(R.id.tvTitle);

						v_item.setTextColor(getResources().getColor(R.color.text_color_white));
						v_item.setBackgroundResource(R.drawable.bg_btn_blue);

						// The previous item goes back to the unselected look, and the tapped view
						// becomes the selection.
						selectedMenuView.setTextColor(getResources().getColorStateList(R.drawable.text_color_selector));
						selectedMenuView.setBackgroundResource(R.color.text_color_white);
						selectedMenuView = v_item;
						lastSearchId = searchId;
						// Clearing the list and resetting paging makes loadList request page 1 of
						// the new category. totalPages goes back to 1000 so the check in loadList
						// passes until the first response sets the real count.
						resultList.clear();
						adapter.notifyDataSetInvalidated();
						totalPages = 1000;
						currentPage = 0;
						loadList(searchId);
					}

				}

			});
			navLayout.addView(view);
		}

	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showSearchPopup(searchButton);
			}
		});
		askDoctorButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplication(), ChatActivity.class);
				startActivity(intent);
				// Opens the chat screen, then broadcasts so the chat notification is dismissed.
				ChatUtil.sendBroadcast2DismissNotification(getApplication());
			}
		});
	}

	@Override
	protected void initParams() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void loadData() {
		// Initial fetch: page 1 for the id resolved in onCreate.
		loadList(searchId);

	}

	/**
	 * totalPages starts high so the first request passes the check in loadList. Each successful
	 * response overwrites both values with the server's.
	 */
	int totalPages = 1000;
	int currentPage = 0;
	Dialog loadingDialog = null;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

		}
	};

	/**
	 * Requests page currentPage + 1 with 10 rows for the given id. For example, currentPage 0
	 * requests currentPage=1. When every page is already loaded, it shows a toast, ends the
	 * refresh animation and sets the pull mode to DISABLED.
	 */
	private void loadList(String searchId2) {
		if (currentPage < totalPages) {
			int showPage = currentPage + 1;
			loadingDialog.show();
			StringBuilder url = new StringBuilder(RequestUrlsUtils.HOST);
			url.append("/app/topic/GetAskListByCategoryId?");
			url.append("id=" + searchId2);
			url.append("&currentPage=" + showPage);
			url.append("&pageRows=10");

			JsonObjectRequest request = new JsonObjectRequest(com.android.volley.Request.Method.GET,
					url.toString(), null, createResponseListener(), createErrorListener());
			addRequest(request);

		} else {
			Toast.makeText(this, "已加载全部内容", Toast.LENGTH_SHORT).show();
			refreshScrollView.onRefreshComplete();
			refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
		}
	}

	private Response.Listener<JSONObject> createResponseListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject jsonObject) {
				// The refresh indicator and loading dialog are closed for every response,
				// including ones whose errorcode marks failure.
				refreshScrollView.onRefreshComplete();
				loadingDialog.dismiss();
				adapter.notifyDataSetChanged();
				// Only errorcode "0" counts as success. Then info.currentpage and info.totalpage
				// replace the paging state, and each element of info.list is appended, so pages
				// accumulate in order.
				if (jsonObject != null && "0".equals(jsonObject.optString("errorcode"))) {

					JSONObject objectInfo = jsonObject.optJSONObject("info");
					currentPage = Integer.parseInt(objectInfo.optString("currentpage"));
					totalPages = Integer.parseInt(objectInfo.optString("totalpage"));
					JSONArray jsonArray = objectInfo.optJSONArray("list");
					for (int i = 0; i < jsonArray.length(); i++) {
						resultList.add(jsonArray.optJSONObject(i));
					}
					loadingDialog.dismiss();
					adapter.notifyDataSetChanged();
				}

			}
		};
	}

	FrameLayout listContainer;
	ListViewInScrollView listView;
	List<JSONObject> resultList;
	SubjectResultAdapter adapter;
	PullToRefreshScrollView refreshScrollView;
	boolean isNews;

	private void showSearchPopup(View view) {

		// The same button toggles the popup: a second tap while it shows dismisses it and drops
		// the reference.
		if (searchPopup != null && searchPopup.isShowing()) {
			searchPopup.dismiss();
			searchPopup = null;
		} else {
			contentView = LayoutInflater.from(this).inflate(R.layout.ask_doctor_subjects_item_search, null);
			searchPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
			searchPopup.setBackgroundDrawable(new BitmapDrawable());
			searchPopup.showAsDropDown(view);
			searchPopup.setFocusable(true);
			searchPopup.update();
			LinearLayout llBackGround = (LinearLayout) contentView.findViewById(R.id.llBackGround);
			// An alpha of 150 out of 255 makes the popup's backing layout partly transparent.
			llBackGround.getBackground().setAlpha(150);

			final ClearEditText keywordEdit = (ClearEditText) contentView.findViewById(R.id.etKeyword);
			keywordEdit.setDeleteLogo(R.drawable.delete_other);

			// The keyword box is prefilled with the selected menu name, except for the "最新" entry.
			// The cursor is placed at the end.
			if (!selectedName.trim().equals("最新")) {
				keywordEdit.setText(selectedName);
			}
			keywordEdit.setSelection(keywordEdit.getText().length());
			LinearLayout searchButton = (LinearLayout) contentView.findViewById(R.id.btnSearch);
			searchButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The trimmed keyword goes to DiseaseProblemAnswerActivity under "keyword".
					// The popup is then closed and cleared, so the next tap builds a new one.
					keyword = keywordEdit.getText().toString().trim();
					Intent intent = new Intent(getApplication(), DiseaseProblemAnswerActivity.class);
					Bundle bl = new Bundle();
					bl.putString("keyword", keyword);
					intent.putExtras(bl);
					startActivity(intent);
					searchPopup.dismiss();
					searchPopup = null;
				}
			});
		}
	}

	@Override
	public void onBackPressed() {
		// Back closes an open search popup first, and leaves the screen only when none is showing.
		if (searchPopup != null && searchPopup.isShowing()) {
			searchPopup.dismiss();
			searchPopup = null;
		} else {
			super.onBackPressed();
		}
	}
}
