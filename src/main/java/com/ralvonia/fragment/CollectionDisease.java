/*
 * Shows the signed-in user's favorite diseases as a paged, pull-to-refresh list and lets a long
 * press delete one. getData builds the page request. buildCollectListener stores the reply in
 * shared fields and posts message 1. The handler then inflates one row per item through
 * createItemView into listContainer. isLoading, currentPage and totalPages gate each page fetch,
 * while deletedCount and skipRows shift the next page after deletions. confirmDelete records the
 * chosen row in fields and sends the delete requests; message 16 removes that row once the server
 * confirms.
 */
package com.ralvonia.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request.Method;
import com.android.volley.Response.ErrorListener;
import com.android.volley.Response.Listener;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.CommonData;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.DiseaseEncyclopediaActivity;
import com.ralvonia.doctor.activity.symptom.SymptomDetailActivity;
import com.ralvonia.doctor.base.BaseFragment;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收藏-疾病
 */
public class CollectionDisease extends BaseFragment {
	final String tag = getClass().getSimpleName();
	private View rootView;
	FrameLayout listFrame;
	LinearLayout noDataLayout;
	LinearLayout listContainer;
	RelativeLayout noNetLayout;
	Button reloadButton;
	/**
	 * totalPages starts at 500 and is overwritten by each reply's totalpage; getData fetches only
	 * while currentPage is below it.
	 */
	int pageRows = 10, totalPages = 500, currentPage = 0;
	/**
	 * Set to true in getData and cleared by both the success and error listeners of the page
	 * request, so at most one page request runs at a time.
	 */
	private boolean isLoading = false;// 当前是否在加载数据
	PullToRefreshScrollView refreshScrollView;
	private int flag;// 疾病标记
	Dialog loadingDialog = null;

	/**
	 * The flag travels in the fragment arguments, so it is still there when the system recreates
	 * the fragment; onCreateView reads it back.
	 */
	public static CollectionDisease newInstance(int flag) {
		CollectionDisease myFragment = new CollectionDisease();
		Bundle bundle = new Bundle();
		bundle.putInt("flag", flag);
		myFragment.setArguments(bundle);
		return myFragment;
	}

	@Override
	@SuppressLint("InflateParams")
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.my_collection_disease_fragment,
				null);
		Bundle bundle = getArguments();
		if (bundle != null) {
			flag = bundle.getInt("flag");
		}
		// The favorite-disease count kept in CommonData is reset to 0 each time this list view is
		// built.
		CommonData.setFavorite_disease_count(0);
		dialog.dismiss();
		loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
		initViews();
		// The counters are reset before the first fetch, so currentPage 0 makes getData request
		// page 1 even on a recreated view.
		currentPage = 0;
		totalPages = 500;
		getData();
		return rootView;
	}

	private void initViews() {
		listFrame = (FrameLayout) rootView.findViewById(R.id.flList);
		noDataLayout = (LinearLayout) rootView.findViewById(R.id.llNoData);
		noNetLayout = (RelativeLayout) rootView
				.findViewById(R.id.rlNoNetBlock);

		reloadButton = (Button) rootView.findViewById(R.id.btnReloading);
//没网情况下点击重新加载
		reloadButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A retry can start here because the error listener has already cleared isLoading.
				getData();
			}
		});

		// 下拉刷新滚动视图里只能嵌入一个子视图，用一层线性布局承载列表
		listContainer = new LinearLayout(getActivity());
		listContainer.setOrientation(LinearLayout.VERTICAL);
		listContainer
				.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT));
		listFrame.addView(listContainer);
		
		refreshScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.pull_refresh_scrollview);
		refreshScrollView
				.setOnRefreshListener(new OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						System.out.println("tttttttttttttttt onRefresh curpage="
								+ currentPage);
						System.out
								.println("tttttttttttttttt onRefresh totalpage="
										+ totalPages);
						System.out
								.println("tttttttttttttttt onRefresh isDownLoading="
										+ isLoading);
						// More data loads only while pages remain and nothing is in flight.
						// A request in flight ends the refresh itself. Otherwise message 80
						// ends the refresh and turns pulling off.
						if (currentPage < totalPages && (!isLoading)) {
							getData();
						} else if (!isLoading) {
							Message msg = new Message();
							msg.what = 80;
							handler.sendMessage(msg);
						}
					}
				});
	}

	public void getData() {
		if (getActivity() == null) {
			return;
		}
		if (currentPage < totalPages && !isLoading) {
			// The next page is one past the last page the server reported. With currentPage 2 the
			// request asks for page 3. Page size is fixed at 10 in the URL, matching pageRows.
			// Each row deleted since the last request moved a later favorite up onto the pages
			// shown: the page of row currentPage * pageRows - deletedCount is asked for, and the
			// rows before it on that page are skipped.
			int firstRow = Math.max(0, currentPage * pageRows - deletedCount);
			// Worked example: currentPage 2, pageRows 10 and deletedCount 3 give firstRow 17, so p
			// is 17 / 10 + 1 = 2 and skipRows is 17 % 10 = 7. With no deletions, firstRow is 20
			// and p is 3.
			int p = firstRow / pageRows + 1;
			// This return comes before skipRows, deletedCount and isLoading are set, so a pending
			// deletion offset is kept for the request made after login.
			if (!AccountService.getInstance().isLogin()) {
				AccountService.getInstance().startLogin();
				return;
			}
			loadingDialog.show();
			isLoading = true;
			// skipRows is stored before the asynchronous reply arrives, so message 1 skips these
			// rows. deletedCount goes back to zero because the new offset already accounts for
			// those deletions.
			skipRows = firstRow % pageRows;
			deletedCount = 0;
			String url = RequestUrlsUtils.HOST
					+ "/app/FavoriteDisease/CollectList?"
					+ "accesstoken=" + CommonData.getAccessToken()
					+ "&currentpage=" + p
					+ "&pagerows=10";
			executeRequest(new JsonObjectRequest(Method.GET, url, null,
					buildCollectListener(), errorListener()));
		} else if (currentPage < totalPages && isLoading) {
			loadingDialog.show();
		}
	}

	@Override
	protected ErrorListener errorListener() {
		return new ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Every page error clears the loading flag so the reload button can retry.
				isLoading = false;
				loadingDialog.dismiss();
				refreshScrollView.onRefreshComplete();
				if (error instanceof TimeoutError) {// 超时错误提示网络慢
					showCustomToast("\u52a0\u8f7d\u8d85\u65f6\uff0c\u8bf7\u68c0\u67e5\u60a8\u7684\u7f51\u7edc...");
				} else if (error instanceof NoConnectionError) {// 没网络
					showCustomToast("\u60a8\u5f53\u524d\u6ca1\u6709\u7f51\u7edc\uff0c\u8bf7\u60a8\u8bbe\u7f6e\u7f51\u7edc");
					// The no-network block stays visible until a successful page reply hides it
					// again.
					noNetLayout.setVisibility(View.VISIBLE);// 显示无网络页面
				} else {
					showCustomToast("\u60a8\u7684\u7f51\u7edc\u6709\u70b9\u6162\uff0c\u8bf7\u7a0d\u5019\u91cd\u8bd5...");
				}
			}
		};
	}

	/**
	 * Fills listItems and the list page counters rather than the collect fields, and posts message
	 * 2. That message adds every item with no skip. This listener leaves isLoading untouched.
	 */
	private Listener<JSONObject> buildListListener() {
		return new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				loadingDialog.dismiss();
				refreshScrollView.onRefreshComplete();
				if (response != null
						&& "0".equals(response.optString("errorcode"))) {
					JSONObject item = response.optJSONObject("info");
					listItems = item.optJSONArray("list");
					listCurrentPage = item.optInt("currentpage", 1);
					listTotalPages = item.optInt("totalpage", 1);
					handler.sendEmptyMessage(2);
				}
			}
		};
	}

	private Listener<JSONObject> buildCollectListener() {
		return new Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// isLoading is cleared before the errorcode check. A reply whose errorcode is not
				// "0" therefore leaves currentPage unchanged, and the next pull asks for the same
				// page again.
				isLoading = false;
				loadingDialog.dismiss();
				refreshScrollView.onRefreshComplete();
				if (response != null
						&& "0".equals(response.optString("errorcode"))) {
					JSONObject item = response.optJSONObject("info");
					pageItems = item.optJSONArray("list");
					// Worked example: a reply with currentpage 3 and totalpage 3 makes the next
					// pull fail the currentPage < totalPages test, so the refresh listener sends
					// message 80 instead of fetching.
					currentPage = item.optInt("currentpage", 1);
					totalPages = item.optInt("totalpage", 1);
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);
					noNetLayout.setVisibility(View.GONE);// 收藏页面有数据
				}
			}
		};
	}

	int listCurrentPage = 0, listTotalPages = 500;
	private int deletedCount = 0;
	/** The rows at the head of the requested page that are already on screen; message 1 skips them. */
	private int skipRows = 0;
	JSONArray pageItems = null, listItems;
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		// 收藏列表添加收藏数据进容器视图
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				// Rows are appended after the ones already shown, starting at skipRows. An empty
				// page shows the no-data view only when nothing at all has been added.
				if (pageItems != null && pageItems.length() > 0) {
					if (currentPage <= 1) {
						pageItems.length();
					}
					for (int i = skipRows; i < pageItems.length(); i++) {
						try {
							JSONObject item = pageItems.getJSONObject(i);
							if (item != null) {
								LinearLayout itemView = createItemView(item);
								listContainer.addView(itemView);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					if (listContainer.getChildCount() <= 0) {// 因为没有数据，容器视图里没有任何数据，显示无数据页面
						noDataLayout.setVisibility(View.VISIBLE);
					}
				}
				break;
			case 2:
				if (listItems != null && listItems.length() > 0) {
					if (listCurrentPage <= 1) {
						listItems.length();
					}
					for (int i = 0; i < listItems.length(); i++) {
						try {
							JSONObject item = listItems.getJSONObject(i);
							if (item != null) {
								LinearLayout itemView = createItemView(item);
								listContainer.addView(itemView);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				if (listContainer.getChildCount() <= 0) {// 因为没有数据，容器视图里没有任何分类
					noDataLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 16:
				// selectedItem is the row recorded by the last confirmDelete; without it, the
				// message is ignored.
				if (selectedItem != null) {
					listContainer.removeView(selectedItem);
					showCustomToast("\u5220\u9664\u6210\u529f!");
					// Each removed row pulls a later favorite forward on the server, and getData
					// subtracts this count when it works out the next page.
					deletedCount++;
				} else {
					return;
				}
				if (listContainer.getChildCount() == 0) {// 因为没有数据，容器视图里没有任何分类
					// Worked example: after the last visible row is removed, currentPage 0 gives
					// firstRow max(0, 0 - n) = 0, so page 1 is requested with no rows skipped. The
					// no-data view below appears at once because that request runs asynchronously.
					currentPage = 0;
					getData();// 此为服务器数据
				}
				if (listContainer.getChildCount() <= 0) {// 因为没有数据，容器视图里没有任何分类
					noDataLayout.setVisibility(View.VISIBLE);
				}
				break;
			case 80:// 加载完数据的消息
				if (getActivity() == null) {
					return;
				}
				Toast.makeText(getActivity(), "\u5df2\u52a0\u8f7d\u5168\u90e8\u5185\u5bb9", Toast.LENGTH_SHORT)
						.show();
				refreshScrollView.onRefreshComplete();
				// Turning the mode off stops any further pull gestures, so no more pages are
				// requested from this view.
				refreshScrollView.setMode(Mode.DISABLED);
				break;
			}
		}
	};

	private LinearLayout createItemView(JSONObject item) {
		LinearLayout itemContainer = (LinearLayout) LinearLayout.inflate(
				getActivity(), R.layout.my_collection_disease_item, null);
		if (item != null) {
			TextView tvTitle = (TextView) itemContainer.findViewById(com.jk.mall.R.id.tvTitle);
			TextView tvSubject = (TextView) itemContainer
					.findViewById(R.id.tvSubject);
			TextView tvContent = (TextView) itemContainer
					.findViewById(R.id.tvContent);
			TextView tvTime = (TextView) itemContainer.findViewById(R.id.tvTime);
			TextView tvCurrentProgress = (TextView) itemContainer
					.findViewById(R.id.tvCollection);
			// Items that carry a subject key open the symptom detail screen; the rest open the
			// encyclopedia by title.
			boolean isJibin = item.has("subject");			
			final long id = item.optLong("id", 0);
			final String title = item.optString("title", "");
			String subject = item.optString("course", "");
			// 判断截取
			if (subject.length() > 3) {
				subject = subject.subSequence(subject.length() - 2,
						subject.length()).toString();
				tvSubject.setVisibility(View.VISIBLE);
			}
			Spanned courseContent = Html
					.fromHtml(item.optString("content", ""));
			String shoucangshijian = item.optString("collectTime", "");
			// When collectcount is absent, the row shows 365.
			String count = item.optString("collectcount", "365");

			tvTitle.setText(title);
			tvSubject.setText(subject);
			tvContent.setText(courseContent);

			tvCurrentProgress.setText(count);
			if (shoucangshijian != null && shoucangshijian.length() > 0) {
				String dateFormat = "yyyy/MM/dd HH:mm";
				if (shoucangshijian != null && shoucangshijian.length() > 0) {
					try {
						// collectTime in the form /Date(1500)/ is stripped to 1500 and read as
						// epoch milliseconds. Any other form fails to parse, and the time view is
						// left unset.
						long times = Long.parseLong(shoucangshijian.replace(
								"/Date(", "").replace(")/", ""));
						Date date = new Date(times);

						SimpleDateFormat format = new SimpleDateFormat(
								dateFormat, Locale.getDefault());
						String d = format.format(date);

						tvTime.setText(d);

					} catch (Exception e) {
						e.printStackTrace();

					}
				}
			}
			
			// id, isJibin and title are captured per row, so each click opens the item it was
			// built from.
			itemContainer.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					openDetail(id,isJibin,title);
				}
			});
			itemContainer.setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					confirmDelete(id,itemContainer,title);
					return true;
				}
			});
		}
		return itemContainer;
	}

	private void openDetail(long id,boolean isJibin,String title) {
		if (getActivity() == null) {
			return;
		}
		// Symptom items are opened by numeric id; disease items are opened by name, which title
		// never leaves null because optString defaults it to an empty string.
		if (isJibin) {
			Intent intent = new Intent(getActivity(),
					SymptomDetailActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("type", "zhengzhuang");
			bundle.putString("id", String.valueOf(id));
			intent.putExtras(bundle);
			startActivity(intent);
		} else {
			Intent intent = new Intent(getActivity(),
					DiseaseEncyclopediaActivity.class);// 字典
			Bundle bundle = new Bundle();
			bundle.putString("disease", "" + title);// 字典查询需要字典名称
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}

	private long symptomId;
	// 处理长按删除收藏操作
	LinearLayout selectedItem;
	String diseaseName;

	/**
	 * The row, id and title are kept in fields before the activity check, so only one pending
	 * deletion exists; a later long press replaces it.
	 */
	private void confirmDelete(long id,LinearLayout itemContainer,String title) {
		this.symptomId = id;
		this.selectedItem = itemContainer;
		this.diseaseName = title;
		if (getActivity() == null) {
			return;
		}
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);
		dialog.setContentView(R.layout.dialog_layout2);
		dialog.show();
		// The make_sure button only closes the dialog; make_sure2 sends the deletion.
		Button cancelBtn = (Button) dialog.findViewById(R.id.make_sure);
		cancelBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		Button sureBtn = (Button) dialog.findViewById(R.id.make_sure2);
		sureBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.cancel();
				loadingDialog.show();
				// The single-argument URLEncoder.encode uses the platform default charset to
				// escape the disease name.
				String url = RequestUrlsUtils.HOST
						+ "/app/FavoriteDisease/DeleteCollect?"
						+ "accesstoken=" + CommonData.getAccessToken()
						+ "&name=" + URLEncoder.encode(diseaseName);
				executeRequest(new JsonObjectRequest(Method.GET, url, null,
						buildDeleteListener(), deleteErrorListener(loadingDialog)));
				// A second deletion goes to the symptom endpoint by id. Both requests share one
				// listener, and each successful reply posts its own message 16.
				String url2 = RequestUrlsUtils.HOST
						+ "/app/favoritesymptom/delete?"
						+ "accesstoken=" + CommonData.getAccessToken()
						+ "&symptomId=" + symptomId;
				executeRequest(new JsonObjectRequest(Method.GET, url2, null,
						buildDeleteListener(), deleteErrorListener(loadingDialog)));
			}

		});
	}

	private Listener<JSONObject> buildDeleteListener() {
		return new Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {
				loadingDialog.dismiss();
				// opt returns the raw JSON value, so this check matches only when errorcode is the
				// string "0".
				if (response != null
						&& "0".equals(response.opt("errorcode"))) {
					Message msg = Message.obtain();
					msg.what = 16;
					handler.sendMessage(msg);
				}
			}
		};
	}


}
