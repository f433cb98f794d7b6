/*
 * Shows the signed-in user's favorite questions as rows built into a vertical LinearLayout, with
 * pages loaded on view creation and on pull-to-refresh; a long press deletes a favorite. getData
 * works out which page to request, allowing for rows deleted since the last request, and sends a
 * GET request. createDataListener stores that page in itemsArray and posts message 1, and the
 * handler turns each row from skipRows onward into a view. A confirmed delete sends its own
 * request; on success it posts message 16, which removes the row and counts it in removedCount.
 * isLoading, currentPage and totalPages keep one list request in flight at a time and stop loading
 * after the last page.
 */
package com.ralvonia.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.app.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.AskdetailsNewActivity;
import com.ralvonia.doctor.base.BaseFragment;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CollectionAsk extends BaseFragment {

	final String tag = this.getClass().getSimpleName();
	FrameLayout listContainer;
    PullToRefreshScrollView refreshScrollView;
	LinearLayout listLayout;
	LinearLayout noDataLayout;
	RelativeLayout noNetLayout;
	Button reloadButton;
    private int flag;
	
	/**
	 * Used only in getData's row arithmetic; the request itself carries no page size.
	 */
	int pageRows = 10;
	/**
	 * Starts high so that the first request passes the page check before a response supplies the
	 * real count.
	 */
	int totalPages = 1000;
	int currentPage = 0;

	/**
	 * Holds only the most recently received page; each successful response replaces it.
	 */
	JSONArray itemsArray = null;

	//when is loading the items
	boolean isLoading = false;
	/**
	 * This counts rows deleted since the last page request; getData resets it to zero when it
	 * sends one.
	 */
	private int removedCount = 0;
	/**
	 * The rows at the head of the requested page that are already on screen; message 1 skips them.
	 */
	private int skipRows = 0;

	Dialog loadingDialog = null;
	/**
	 * Both are set by confirmDelete; message 16 removes deleteItemView. Only one delete is
	 * remembered at a time, so a newer long press overwrites them.
	 */
	long deleteId;
	LinearLayout deleteItemView;
	
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Message 1 adds a received page, message 16 completes a delete, and message 80
			// reports that every page has been loaded.
			switch (msg.what) {
			case 1:

				// An empty page adds nothing; the no-data panel appears only if no rows are on
				// screen either.
				if (itemsArray != null && itemsArray.length() > 0) {

					// Rows before skipRows are already displayed; for example, skipRows 7 on a
					// 10-row page adds only rows 7 to 9.
					for (int i = skipRows; i < itemsArray.length(); i++) {

						try {
							JSONObject item = itemsArray.getJSONObject(i);
							if (item != null) {
								listLayout.addView(createItemView(item));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				} else {
					if (listLayout.getChildCount() <= 0) {
						noDataLayout.setVisibility(View.VISIBLE);
					}
				}
				 break;
			case 16:
				 // delete
             	if(deleteItemView != null){
             	listLayout.removeView(deleteItemView);
             	showCustomToast("删除成功!");
             	// Counted so that the next getData shifts its starting row back by one for each
             	// removal.
             	removedCount++;
             	// Removing the last visible row restarts from page 1: currentPage 0 makes firstRow
             	// max(0, 0 - removedCount) = 0.
             	if(listLayout.getChildCount() == 0){
             		currentPage = 0;
             		getData();
             		}
             	  } 
                 break;
             case 80:
                 // Message 80 is posted when a pull arrives after the last page; it ends the pull
                 // and disables further pulling.
                 if(getActivity() == null) {
                     return;
                 } 	    
					Toast.makeText(getActivity(), "已加载全部内容",
							Toast.LENGTH_SHORT).show();
					refreshScrollView.onRefreshComplete();
					refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);	
		        break;
		 }
		}
	};
	
	public static CollectionAsk newInstance(int value) {
		CollectionAsk f = new CollectionAsk();
		Bundle args = new Bundle();
		args.putInt("flag", value);
		f.setArguments(args);
		return f;
	}
	
	private View rootView;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflated without a parent; the fragment manager attaches the returned view.
		rootView = inflater.inflate(R.layout.my_collection_ask_fragment, null);
		Bundle mBundle = getArguments();
		if (null != mBundle) {
            flag = mBundle.getInt("flag");
        }
		// The favorite count in CommonData is set to zero every time this view is created.
		CommonData.setFavorite_ask_count(0);
		dialog.dismiss();
		// Created before getData, which shows it.
		loadingDialog = LoadingDialog.createLoadingDialog(getActivity());
		initViews();
		
		Log.i("lcy", "flag=="+flag);
		// Every onCreateView starts a load using the current paging state.
		getData();
		return rootView;
	}
	
	private void initViews() {

		listContainer = (FrameLayout) rootView	.findViewById(R.id.flList);
		noDataLayout = (LinearLayout) rootView	.findViewById(R.id.llNoData);
		noNetLayout = (RelativeLayout) rootView	.findViewById(R.id.rlNoNetBlock);
		reloadButton = (Button) rootView.findViewById(R.id.btnReloading);
		reloadButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The retry uses the same page arithmetic, so it asks for the page that failed.
				getData();
			}
		});
		
		// Rows are added to this layout as child views; its child count is how the handler detects
		// an empty list.
		listLayout = new LinearLayout(getActivity());
		listLayout.setOrientation(LinearLayout.VERTICAL);
		listLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		listContainer.addView(listLayout);

		refreshScrollView = (PullToRefreshScrollView) rootView
				.findViewById(R.id.pull_refresh_scrollview);
		
		refreshScrollView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {

						// A second request is blocked while one is in flight, and that request
						// ends the refresh itself. After the last page, message 80 disables
						// pull-to-refresh.
						if (currentPage < totalPages && !isLoading) {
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

		// check pages:
		if (currentPage < totalPages && !isLoading) {

			// Each row deleted since the last request moved a later favorite up onto the pages
			// shown, so the next one is row currentPage * pageRows - removedCount: its page is
			// asked for, and the rows before it on that page are skipped.
			int firstRow = Math.max(0, currentPage * pageRows - removedCount);
			// Example: currentPage 2, pageRows 10 and removedCount 3 give firstRow 17, so nextPage
			// is 2 and skipRows becomes 7.
			int nextPage = firstRow / pageRows + 1;

			// A signed-out user is sent to login and no state changes, so the same page is
			// computed on the next attempt.
			if (!AccountService.getInstance().isLogin()) {
				AccountService.getInstance().startLogin();
				return;
			}

			// request url:
			String requsetUrl = RequestUrlsUtils.HOST
					+ "/app/FavoriteAsk/MyList?accesstoken="
					+ CommonData.getAccessToken() + "&currentpage=" + nextPage;
			// the access token is kept out of the log
			Log.e("tr4565", RequestUrlsUtils.HOST
					+ "/app/FavoriteAsk/MyList?currentpage=" + nextPage);
			// The dialog is shown before the network check and is dismissed again at once when
			// there is no connection.
			loadingDialog.show();
			// Without a network, isLoading stays false and removedCount is kept, so a later retry
			// asks for the same page.
			if (!Utils.isNetworkAvailable(getActivity())) {
				loadingDialog.dismiss();
				showCustomToast("当前没有网络，请设置您的网络！");
				noNetLayout.setVisibility(View.VISIBLE);

			} else {
				isLoading = true;
				// skipRows and removedCount change only when a request is actually sent.
				skipRows = firstRow % pageRows;
				removedCount = 0;
				executeRequest(new JsonObjectRequest(Request.Method.GET, requsetUrl,
						null, createDataListener(), errorListener()));
			}
		}
	}

	@Override
	protected Response.ErrorListener errorListener() {

		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// Only list requests use this listener; deletes have their own.
				isLoading = false;
				loadingDialog.dismiss();
				refreshScrollView.onRefreshComplete();
				// The toast text depends on the kind of failure: a timeout, no connection, or
				// anything else.
				if (error instanceof TimeoutError) {
					showCustomToast("加载超时，请检查您的网络...");
				} else if (error instanceof NoConnectionError) {
					showCustomToast("您当前没有网络，请您设置网络");
				} else {
					showCustomToast("您的网络有点慢，请稍候重试...");
				}

			}
		};
	}

	private Response.Listener<JSONObject> createDataListener() {
		
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				isLoading = false;
				loadingDialog.dismiss();
				refreshScrollView.onRefreshComplete();

				// A null response or a non-zero errorcode leaves itemsArray and the paging state
				// unchanged and adds no rows.
				if (response != null
						&& "0".equals(response.optString("errorcode"))) {

					JSONObject info = response.optJSONObject("info");
					itemsArray = info.optJSONArray("list");
					// A missing currentpage or totalpage is read as 1, so the next pull posts
					// message 80 instead of requesting again.
					currentPage = info.optInt("currentpage", 1);
					totalPages = info.optInt("totalpage", 1);

					// Row views are built when the handler receives message 1, not inside this
					// callback.
					Message msg = Message.obtain();
					msg.what = 1;
					handler.sendMessage(msg);

					// change the no net status
					noNetLayout.setVisibility(View.GONE);
				}
			}
		};
	}

	/**
	 * Inflates one row, fills it from the JSON item and attaches tap-to-open and
	 * long-press-to-delete listeners.
	 */
	private LinearLayout createItemView(JSONObject item) {
		final LinearLayout result = (LinearLayout) LinearLayout.inflate(
				getActivity(), R.layout.my_collection_ask_item, null);

		if (item != null) {

			// A missing id gives 0, which openDetail ignores, so such a row does not open
			// anything.
			final long askId = item.optLong("id", 0);
			final String title = item.optString("title", "");
			// When count is missing, "200" is shown.
			String count = item.optString("count", "200");
			String createTime = item.optString("collecttime", "");

			final TextView titleText = (TextView) result .findViewById(com.jk.mall.R.id.tvTitle);
			TextView createText = (TextView) result.findViewById(R.id.tvCreatetime);
			TextView countText = (TextView) result.findViewById(R.id.tvCount);

			titleText.setText(title);
			countText.setText(count);

			if (createTime != null && createTime.length() > 0) {
				try {
					// collecttime looks like "/Date(<milliseconds>)/"; the wrapper is stripped,
					// the rest is parsed as epoch milliseconds and formatted in the default time
					// zone. On any failure the created-time text keeps its layout value.
					long millSec = Long.parseLong(createTime.replace(
							"/Date(", "").replace(")/", ""));
					Date date = new Date(millSec);
					SimpleDateFormat format = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm");
					createText.setText(format.format(date));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			result.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The title is read from the row's TextView when the row is tapped.
					openDetail(askId, titleText.getText().toString());
				}
			});
			
			//add long click listener
			result.setOnLongClickListener(new View.OnLongClickListener() {				
				@Override
				public boolean onLongClick(View arg0) {
					   // Returning true consumes the long press, so the row's click listener does
					   // not also open the detail page.
					   confirmDelete(askId, result);
					return true;
				}
			});
		}

		return result;
	}

	private void openDetail(long askId, String title) {
		
		if (getActivity() == null) {
			return;
		}
		// if askId exists:
		CommonUtility.uMengEventCaculate( getActivity(),"askself_result_relatedAsk");
		// Ids of 0 or less still count toward the statistics event, but they open nothing.
		if (askId > 0) {

			Intent intent = new Intent(getActivity(), AskdetailsNewActivity.class);
			intent.putExtra("askid", askId);
			Bundle bundle = new Bundle();
			bundle.putString("submitQuestionContant", title);
			intent.putExtras(bundle);
			startActivity(intent);
		}
	}
	
	/**
	 * confirm Delete
	 * @param askId
	 */
	private void confirmDelete(long askId, LinearLayout itemView) {
		
		if (getActivity() == null) {
			return;
		}
		// Kept in fields because the confirm button and message 16 read them after this method
		// returns.
		this.deleteId = askId;
		this.deleteItemView = itemView;
		final Dialog dialog = new Dialog(getActivity(), R.style.MyDialogStyle);// 创建自定义样式dialog
		dialog.setContentView(R.layout.dialog_layout2);
		dialog.show();
		// This button only closes the dialog; the make_sure2 button performs the delete.
		Button make_sure = (Button) dialog.findViewById(R.id.make_sure);
		make_sure.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {											
				dialog.cancel();

			}

		});

		Button make_sure2 = (Button) dialog.findViewById(R.id.make_sure2);
		make_sure2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The delete request carries the access token and deleteId; its failures go to
				// deleteErrorListener, not to the list error listener.
				dialog.cancel();
    		loadingDialog.show();
			//取消收藏
			String requsetUrl = RequestUrlsUtils.HOST
					+ "/app/FavoriteAsk/Delete?accesstoken="
					+ CommonData.getAccessToken() + "&id=" + deleteId;

			executeRequest(new JsonObjectRequest(Request.Method.GET, requsetUrl, null,
					createDeleteListener(), deleteErrorListener(loadingDialog)));
			}
		});
	}

	private Response.Listener<JSONObject> createDeleteListener() {

		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {

				loadingDialog.dismiss();
				// The delete counts as successful only when errorcode is the string "0"; a numeric
				// value does not equal that string.
				if (response != null && "0".equals(response.opt("errorcode"))) {
					Message msg = Message.obtain();
					msg.what = 16;
					handler.sendMessage(msg);
					
				}
			}
		};
	}
}
