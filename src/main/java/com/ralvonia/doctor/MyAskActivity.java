/*
 * Shows the user's questions, with the newest locally stored doctor chat from chat.db on top and
 * pages of asks fetched from the server below it. Each time the screen starts, a status request
 * decides whether the local chat has ended. The app then reloads the local messages and restarts
 * server paging from page one, and pull-to-refresh requests the next page. Background threads and
 * Volley callbacks hand UI work to a main-thread Handler through numbered message codes, and
 * fields such as the paging counters, isLoading, askListArray, dbMessages, netTids and
 * pendingDeleteView carry state between those steps. After each page, local conversations whose
 * tid matches a server chat ask are deleted from the local table, and taps or long presses open or
 * delete rows.
 */
package com.ralvonia.doctor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonia.api.utils.LogUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.app.util.ChatSharePreferences;
import com.app.util.ChatUtil;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtils;
import com.app.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.activity.AskdetailsNewActivity;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.chat.constant.Constants;
import com.ralvonia.doctor.chat.dao.ChatConversationDao;
import com.ralvonia.doctor.chat.domain.ChatConversation;
import com.ralvonia.doctor.chat.domain.ChatMessage;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.table.TableInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyAskActivity extends BaseActivity {

	PullToRefreshScrollView pullRefreshScrollView;//刷新
	ScrollView refreshableScrollView;//刷新
	RelativeLayout llNoNetwork;
	View btnBack;
	TextView tvTitle;
	LinearLayout llNoAsk;

	long lastAskId;

	public static final String URL_GET_CHAT_ISEND = "";

	private FinalDb finalDb;

	private ChatConversationDao chatConversationDao;
	final String simpleName = this.getClass().getSimpleName();// 获取当前类名的简单名称
	int pageSize = 10;// 每页条数
	/**
	 * Placeholder that lets the first request go through; each list response replaces it with the
	 * server's totalpage.
	 */
	int totalPages = 1000;
	/**
	 * Last page number received; 0 means nothing loaded yet, so the next request asks for page 1,
	 * and a failure at 0 shows the no-network view.
	 */
	int currentPage = 0;

	/**
	 * Holds only the most recent page; code 1 appends its rows, so rows from earlier pages stay on
	 * screen.
	 */
	JSONArray askListArray = null;
	FrameLayout flList;
	/**
	 * Stacks dbMessageContainer (the local chat row) above netMessageContainer (server rows);
	 * onCreate builds all three.
	 */
	LinearLayout listContainer;
	LinearLayout dbMessageContainer;
	LinearLayout netMessageContainer;

	/**
	 * Distinct local conversations for the current access token, oldest first, rebuilt by
	 * loadMessagesFromDb.
	 */
	private List<ChatMessage> dbMessages = new ArrayList<ChatMessage>();
	/**
	 * Tids of server asks with subsourcetype 1, collected while rows are built and compared with
	 * dbMessages by removeDuplicateNetMessages; code 0 clears it.
	 */
	private List<String> netTids = new ArrayList<String>();

	/**
	 * Set true only by status answer 1; createDbItemView reads it to choose between the solved and
	 * in-call labels.
	 */
	private boolean doctorAskedBefore = false;

	/**
	 * Runs on the main thread. Codes: 0 local messages loaded, 1 page received, 2 delete
	 * succeeded, 3 quiet local delete, 5 show loading, 6 first page failed, 50 all pages loaded.
	 */
	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 更新对列表的控制，必须在主线程内执行
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				// Passes readOnly false, which allows the delete dialog, only when the status is
				// ended and the preference says the doctor has not asked before; otherwise the row
				// is read-only.
				if (CommonData.isAskDoctorEnd
						&& !ChatSharePreferences
								.getIsDoctorAskBefor(MyAskActivity.this.getApplicationContext())) {
					// Only the last entry is shown; because loadMessagesFromDb reads in ascending
					// time, it is the conversation added last.
					if (dbMessages.size() > 0) {
						dbMessageContainer.addView(createDbItemView(
								dbMessages.get(dbMessages.size() - 1), false));
					}
				} else {
					if (dbMessages.size() > 0) {
						dbMessageContainer.addView(createDbItemView(
								dbMessages.get(dbMessages.size() - 1), true));
					}
				}

				// The paging state, the pull that code 50 turned off and the network rows are reset
				// so reloadData below starts again from the first page.
				currentPage = 0;
				totalPages = 1000;
				isLoading = false;
				pullRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
				netMessageContainer.removeAllViews();
				netTids.clear();
				reloadData();

				break;
			case 1:
				if (askListArray != null) {
					// This check runs before the page's rows are added, so the empty view appears
					// only when earlier pages added no rows, this page is empty, and there are no
					// local messages.
					if (netMessageContainer.getChildCount() == 0
							&& askListArray.length() == 0
							&& dbMessages.size() == 0) {
						llNoAsk.setVisibility(View.VISIBLE);
					} else {
						llNoAsk.setVisibility(View.GONE);
					}
					for (int i = 0; i < askListArray.length(); i++) {
						try {
							JSONObject ask = askListArray.getJSONObject(i);
							if (ask != null) {
								netMessageContainer.addView(createNetItemView(ask));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// 置为无提示状态
				netItemIndex = -1;
				// Must run after the rows are built, because createNetItemView fills netTids as it
				// goes.
				removeDuplicateNetMessages();
				dialog.dismiss();
				break;
			case 2:
				showMessage("删除问题成功");
				// pendingDeleteView is the row chosen for deletion, or else the last local row
				// built; its children are removed, but the emptied row stays in its container.
				if (pendingDeleteView != null) {
					pendingDeleteView.removeAllViews();
					pendingDeleteView.invalidate();
					pendingDeleteView = null;
				}
				break;
			case 3:
				// Sent by removeDuplicateNetMessages when the displayed local entry duplicates a
				// server ask; the row is emptied without a toast.
				if (pendingDeleteView != null) {
					pendingDeleteView.removeAllViews();
					pendingDeleteView.invalidate();
					pendingDeleteView = null;
				}
				break;
			case 5:
				// 显示loading对话框
				dialog.show();
				break;
			case 6:
				// 错误提示
				dialog.dismiss();
				llNoNetwork.setVisibility(View.VISIBLE);
				break;
			case 50:
				// 已加载全部
				dialog.dismiss();
				Toast.makeText(MyAskActivity.this, "已加载全部内容", Toast.LENGTH_SHORT)
						.show();
				// With the pull disabled, no further page requests can start until code 0 sets
				// PULL_FROM_START again.
				pullRefreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Written from worker threads and from callbacks, so it is volatile; it is cleared by the list
	 * response, the error listener and every early exit of loadNextPage.
	 */
	volatile boolean isLoading;

	/**
	 * 加载下一页的数据
	 */
	private synchronized void loadNextPage() {
		// Called only from GetDataTask and from the thread started by reloadData, so UI work goes
		// through the handler; synchronized together with isLoading stops a second call from
		// queuing a duplicate request while one is in flight.
		if (isLoading) {
			return;
		}
		// Example: after a response with curpage 3 and totalpage 3, the next call skips the
		// request and sends code 50.
		if (currentPage < totalPages) {
			try {
				isLoading = true;
				final int nextPage = currentPage + 1;
				// The flag is released before the login flow starts so that a later call can
				// retry.
				if (!AccountService.getInstance().isLogin()) {
					isLoading = false;
					AccountService.getInstance().startLogin();
					return;
				}
				// With no access token, no request is made and only the loading dialog is
				// dismissed.
				if (!TextUtils.isEmpty(CommonData.getAccessToken())) {
					String strUrl = RequestUrlsUtils.HOST
							+ "/app/topic/MyAskList?accessToken="
							+ CommonData.getAccessToken() + "&curPage="
							+ nextPage;
					LogUtils.i(MyAskActivity.class, "strUrl:" + strUrl);
					JsonObjectRequest userInfoRequest = new JsonObjectRequest(
							Method.GET, strUrl, null,
							createListResponseListener(),
							createErrorListener());
					addRequest(userInfoRequest);
				} else {
					isLoading = false;
					dismissDialogOnMainThread();
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				isLoading = false;
				dismissDialogOnMainThread();
				// Only a failure on the first page switches to the no-network view; failures on
				// later pages show nothing here.
				if (currentPage == 0) {
					// 向handler发消息报告错误
					Message msg = new Message();
					msg.what = 6;
					handler.sendMessage(msg);
				}
			}
		} else {
			Message msg = new Message();
			msg.what = 50;
			handler.sendMessage(msg);
		}
	}

	private Response.Listener<JSONObject> createListResponseListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				dialog.dismiss();
				{
					LogUtils.i(MyAskActivity.class, "content " + simpleName
							+ ":" + response.toString());
				}

				if (response != null) {
					askListArray = response.optJSONArray("ask_list");
					// Missing paging fields default to 1, so a response without them makes the
					// next pull report that everything is loaded.
					currentPage = response.optInt("curpage", 1);
					totalPages = response.optInt("totalpage", 1);
				}
				// Released before code 1 is posted, so a pull can queue the next page while rows
				// are still being built.
				isLoading = false;

				// 发送消息，动态创建列表项
				Message msg = handler.obtainMessage();
				msg.what = 1;
				handler.sendMessage(msg);

			}
		};
	}

	protected Response.ErrorListener createErrorListener() {
		// Any failed page request shows the no-network view; its retry image calls reloadData,
		// which asks again for currentPage + 1.
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dialog.dismiss();
				isLoading = false;
				llNoNetwork.setVisibility(View.VISIBLE);
			}
		};
	}

	private void dismissDialogOnMainThread() {
		// loadNextPage runs off the main thread, so the dialog is closed through the handler.
		handler.post(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		});
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initListener() {

	}

	@Override
	protected void loadData() {

	}

	@Override
	protected void refreshData() {

	}

	@Override
	protected void releaseResources() {

	}

	/**
	 * loadNextPage only queues a Volley request, so onPostExecute ends the pull animation once the
	 * request is queued; the rows arrive later through code 1.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, String[]> {

		// Loads the next page in the background.
		@Override
		protected String[] doInBackground(Void... params) {
			loadNextPage();
			return null;
		}

		// Call onRefreshComplete when the list has been refreshed.
		@Override
		protected void onPostExecute(String[] result) {
			pullRefreshScrollView.onRefreshComplete();
			super.onPostExecute(result);
		}
	}

	private String sqlAddHasAppraised = "alter table chat_messages add column has_appraised varchar(50)";

	private String sqlAddAccessToken = "alter table chat_conversations add column accesstoken varchar(80)";
	private String sqlAddIsLogin = "alter table chat_conversations add column isLogin varchar(50)";
	/**
	 * Passed to FinalDb.create with version 3 in onCreate; it adds the newer columns only to
	 * tables that already exist in chat.db.
	 */
	FinalDb.DbUpdateListener dbUpdateListener = new FinalDb.DbUpdateListener() {

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			if (tabbleIsExist(db, "chat_messages")) {
				db.execSQL(sqlAddHasAppraised);
			}
			if (tabbleIsExist(db, "chat_conversations")) {
				db.execSQL(sqlAddAccessToken);
				db.execSQL(sqlAddIsLogin);
			}

		}
	};

	/**
	 * 是否有这张表
	 */
	public boolean tabbleIsExist(SQLiteDatabase db, String tableName) {
		// Returns true when the query succeeds, whether or not the table has rows. A missing
		// table makes rawQuery throw, the exception is swallowed, and the result is false.
		boolean result = false;
		if (tableName == null) {
			return false;
		}
		try {
			String sql = "select count(*) as c from " + tableName.trim();
			Cursor cursor = db.rawQuery(sql, null);
			if (cursor.moveToNext()) {
				int count = cursor.getInt(0);
				if (count >= 0) {
					result = true;
				}
			}
			cursor.close();
		} catch (Exception e) {

		}
		return result;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ask);
		// Other methods reopen chat.db by name without a version; this call carries the version
		// and the upgrade listener.
		finalDb = FinalDb.create(this, "chat.db", true, 3, dbUpdateListener);

		CommonData.setAsk_count(0);

		btnBack = findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				AppManager.getInstance().finishActivity();
			}
		});
		// 初始化标题
		tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText("我的提问");

		flList = (FrameLayout) findViewById(R.id.flList);
		listContainer = new LinearLayout(this);
		listContainer.setOrientation(LinearLayout.VERTICAL);
		listContainer.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		flList.addView(listContainer);

		dbMessageContainer = new LinearLayout(this);
		dbMessageContainer.setOrientation(LinearLayout.VERTICAL);
		dbMessageContainer.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		netMessageContainer = new LinearLayout(this);
		netMessageContainer.setOrientation(LinearLayout.VERTICAL);
		netMessageContainer.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		listContainer.addView(dbMessageContainer);
		listContainer.addView(netMessageContainer);

		pullRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		pullRefreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						new GetDataTask().execute();
					}
				});
		refreshableScrollView = pullRefreshScrollView.getRefreshableView();
		llNoAsk = (LinearLayout) findViewById(R.id.llNoAsk);

		llNoNetwork = (RelativeLayout) findViewById(R.id.llNoNetwork);
		// A click listener makes the overlay clickable, so taps on it do not reach the list
		// beneath.
		llNoNetwork.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
		ImageView ivTryAgain = (ImageView) findViewById(R.id.btnTryAgain);
		ivTryAgain.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reloadData();
			}
		});

		Button btn_gotoAsk = (Button) findViewById(R.id.btn_gotoAsk);
		btn_gotoAsk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gotoAsk();
			}
		});
		// This only shows the overlay; loading still starts from onStart through the status check.
		if (!Utils.isNetworkAvailable(this)) {
			llNoNetwork.setVisibility(View.VISIBLE);
		}

		Bundle bundle = getIntent().getExtras();
		// A non-zero askid extra opens that ask's detail screen at once, on top of this list.
		if (null != bundle && bundle.getLong("askid") != 0) {
			openAskDetail(bundle.getLong("askid"));
		}
	}

	private Response.Listener<String> stringResponseListener = new Response.Listener<String>() {

		@Override
		public void onResponse(String response) {
			dialog.dismiss();
			// A non-numeric body shows a busy toast and leaves the list untouched.
			if (StringUtils.isStrIsNum(response)) {
				switch (Integer.parseInt(response)) {
				case 0:
					// Answer 0: if the doctor has not asked before, the chat is marked ended,
					// sending is blocked and the chat preferences are cleared.
					if (!ChatSharePreferences
							.getIsDoctorAskBefor(getApplicationContext())) {
						CommonData.isAskDoctorEnd = true;
						CommonData.isUserCanSendMsg = false;
						ChatSharePreferences.clear(getApplicationContext());
						doctorAskedBefore = false;
						ChatSharePreferences.setIsDoctorAskBefor(
								getApplicationContext(), false);
					}
					break;
				case 1:
					// Answer 1: the doctor has asked before; the chat counts as ended but stays
					// shown as in progress.
					ChatSharePreferences.setIsDoctorAskBefor(
							getApplicationContext(), true);
					doctorAskedBefore = true;
					CommonData.isAskDoctorEnd = true;
					break;
				case 2:
					// Answer 2: the chat is ongoing and the user may send messages.
					CommonData.isAskDoctorEnd = false;

					ChatSharePreferences.setIsAskDoctorEnd(
							getApplicationContext(), false);
					ChatSharePreferences.setIsUserCanSendMsg(
							getApplicationContext(), true);
					doctorAskedBefore = false;
					ChatSharePreferences.setIsDoctorAskBefor(
							getApplicationContext(), false);
					break;
				}
				// Every numeric answer, including values not handled above, rebuilds the list from
				// the database and then from the server.
				clearMessageViews();
			} else {
				showMessage("当前服务器繁忙，请稍后再试...");
			}

		}
	};

	private Response.ErrorListener stringErrorListener = new Response.ErrorListener() {

		@Override
		public void onErrorResponse(VolleyError error) {
			// The list is still rebuilt on failure, with the flags left as they were; the toast
			// appears only when the device is offline.
			dialog.dismiss();
			if (!Utils.isNetworkAvailable(getApplicationContext()))
				ToastUtils.show(getApplicationContext(), "网络连接失败,请检查你的网络");
			clearMessageViews();

		}
	};

	/**
	 * Asks the server for the chat status of this account; the answer arrives in
	 * stringResponseListener, which triggers the full reload.
	 */
	private void checkAskingStatus() {
		String strUrl = "";
		String accountId = ChatUtil.getAccountId(this);
		strUrl = String.format(Locale.getDefault(), Constants.CHECK_ASKING_NOW_URL,
				accountId);
		dialog.show();
		StringRequest stringRequest = new StringRequest(Method.GET, strUrl,
				stringResponseListener, stringErrorListener);
		addRequest(stringRequest);

	}

	/**
	 * Links the newest sent message, and the latest conversation, to the current access token when
	 * sending is allowed.
	 */
	public void alterDbTable() {
		if (CommonData.isUserCanSendMsg) {
			List<ChatMessage> msgs = null;
			chatConversationDao = new ChatConversationDao(this);

			boolean isExist = finalDb.tableIsExist(TableInfo
					.get(ChatMessage.class));

			if (isExist) {
				msgs = finalDb
						.findAllByWhere(ChatMessage.class,
								"direct=\"DIRECT_SEND\" order by time desc limit 1");
			}

			// Only a sent message with no session id is stamped; using the current token lets
			// loadMessagesFromDb, which filters on customSessionID, find it.
			if (msgs != null && msgs.size() == 1
					&& msgs.get(msgs.size() - 1).getCustomSessionID() == null) {
				msgs.get(msgs.size() - 1).setCustomSessionID(
						CommonData.getAccessToken());
				finalDb.update(msgs.get(msgs.size() - 1));
				// 更新会话列表
				ChatConversation conversation = chatConversationDao
						.findLastConversation();
				if (conversation != null) {
					conversation.setIsLogin("no");
					if (AccountService.getInstance().isLogin()) {
						conversation.setIsLogin("yes");
					}

					conversation.setAccesstoken(CommonData.getAccessToken());
					// The latest conversation also records the token and whether the account is
					// logged in ("yes" or "no").
					finalDb.update(conversation, "id = " + conversation.getId());
				}
			}
		}
	}

	private void clearMessageViews() {
		// Emptying the local row first stops code 0 from adding a second copy of it.
		if (dbMessageContainer.getChildCount() > 0) {
			dbMessageContainer.removeAllViews();
			dbMessageContainer.invalidate();
		}
		loadMessagesFromDb();
	}

	/**
	 * 重新加载数据
	 */
	private void reloadData() {
		llNoNetwork.setVisibility(View.GONE);
		// loadRunnable runs on a new thread because loadNextPage must not block the main thread.
		new Thread(loadRunnable).start();
	}

	@Override
	protected void onStart() {
		super.onStart();

		// Runs on every start, so returning to this screen rebuilds the whole list with fresh
		// status.
		checkAskingStatus();

		if (finalDb.tableIsExist(TableInfo.get(ChatConversation.class))
				&& finalDb.tableIsExist(TableInfo.get(ChatConversation.class))) {
			alterDbTable();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * 根据获取到的数据确定每一个item的内容
	 * 
	 * @param result
	 *            json类型的结构数据
	 * @return 每一个提问item的view
	 */
	@SuppressLint("SimpleDateFormat")
	private LinearLayout createNetItemView(JSONObject result) {

		// Each call advances netItemIndex, and code 1 resets it to -1 after each page, so only the
		// first row built from a page gets index 0 and can show the notice mark for chat-type
		// asks.
		LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.my_ask_item, null);

		if (result != null) {
			LogUtils.i(MyAskActivity.class, "result:" + result.toString());
			netItemIndex += 1;
			String title = result.optString("title", "标题为空");
			// Titles holding an image tag are replaced by a fixed image-consultation label.
			if (title.contains("<img src")) {
				title = "图片咨询";
			}
			int status = result.optInt("status", 0);
			final long askId = result.optLong("id", 0l);
			String creationDate = result.optString("creationdate", "");
			boolean hasNewReply = result.optBoolean("has_new_reply", false);
			LogUtils.d(MyAskActivity.class, "是否有新回复:" + hasNewReply);
			final String subSourceType = result.optString("subsourcetype", "0");
			// A subsourcetype of 0 opens the detail screen on tap and 1 opens the chat screen;
			// only type 1 tids are recorded for duplicate removal.
			if ("1".equals(subSourceType)) {
				String tid = result.optString("tid").trim();
				if (tid != null && !"".equals(tid)) {
					netTids.add(tid);
				}
			}
			TextView tvTitle = (TextView) ll.findViewById(R.id.tvTitle);
			TextView tvSatus = (TextView) ll.findViewById(R.id.tvSatus);
			TextView tvCreatetime = (TextView) ll.findViewById(R.id.tvCreatetime);
			final ImageView ivNewMark = (ImageView) ll.findViewById(R.id.ivNewMark);

			if (title == null || title.length() == 0) {
				title = "标题为空";
			}
			if (title != null && title.length() > 0) {
				tvTitle.setText(title);
			}

			// Status values other than -1, 0 and 1 keep the layout's default text.
			switch (status) {
			case -1:
				tvSatus.setText("审核未通过");
				tvSatus.setTextColor(getResources().getColor(R.color.blue));
				break;
			case 0:
				tvSatus.setText("待解决");
				tvSatus.setTextColor(getResources().getColor(R.color.orange));
				break;
			case 1:
				tvSatus.setText("已解决");
				tvSatus.setTextColor(getResources().getColor(R.color.green));
				break;
			}

			if ("0".equals(subSourceType)) {
				if (hasNewReply) {
					ivNewMark.setVisibility(View.VISIBLE);
				} else {
					ivNewMark.setVisibility(View.INVISIBLE);
				}
			} else if ("1".equals(subSourceType)) {
				if (netItemIndex == 0
						&& ChatSharePreferences
								.getIsShowNotice(getApplicationContext())) {
					ivNewMark.setVisibility(View.VISIBLE);
				} else {
					ivNewMark.setVisibility(View.INVISIBLE);
				}
			}

			if (creationDate != null && creationDate.length() > 0) {
				long dateLong = 0;
				try {
					// Strips the wrapper from values like "/Date(86400000)/" to get epoch
					// milliseconds, here 86400000; a value that does not parse leaves the time
					// text empty.
					dateLong = Long.parseLong(
							creationDate.replace("/Date(", "").replace(")/", ""));
					final Date date = new Date(dateLong);
					final SimpleDateFormat df = new SimpleDateFormat(
							"yyyy/MM/dd HH:mm");
					tvCreatetime.setText(df.format(date));
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					LogUtils.i(MyAskActivity.class, "onclick one subsourcetype:"
							+ subSourceType);
					// Any tap clears the notice preference, so the mark on chat-type rows stays
					// hidden on later rebuilds.
					ChatSharePreferences
							.setIsShowNotice(getApplicationContext(), false);
					ivNewMark.setVisibility(View.INVISIBLE);

					if ("0".equals(subSourceType)) {
						openAskDetail(askId);
					} else if ("1".equals(subSourceType)) {
						// Server chat rows always open as ended and as coming from the network,
						// with no cid.
						openChatActivity(String.valueOf(askId), null, true,
								true);
					}

				}
			});

			ll.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {

					new AlertDialog.Builder(MyAskActivity.this)
					.setIcon(R.drawable.icon)
					.setTitle("提示")
					.setMessage("您确定要删除这条提问吗？")
					.setNegativeButton(R.string.cancel,
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {

						}
					})
					.setPositiveButton(R.string.confirm,
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(
								DialogInterface dialog,
								int which) {
							deleteAskRemote(askId);
							// Remembered so that code 2 from the delete response empties this row.
							pendingDeleteView = ll;
							ChatSharePreferences
							.setIsShowNotice(
									getApplicationContext(),
									false);
						}
					}).show();

					return false;
				}
			});

		}

		return ll;
	}

	private void deleteAskRemote(long askId) {
		String strUrl = "";
		// When logged in, the accessToken parameter carries the account's user id; otherwise it
		// carries the stored access token.
		if (AccountService.getInstance().isLogin()) {
			strUrl = RequestUrlsUtils.HOST + "/app/topic/deletetopic?accessToken="
					+ AccountService.getInstance().getUserInfo()
					.getUserid() + "&topicid=" + askId;
		} else {
			strUrl = RequestUrlsUtils.HOST + "/app/topic/deletetopic?accessToken="
					+ CommonData.getAccessToken() + "&topicid="
					+ askId;
		}
		LogUtils.i(MyAskActivity.class, "删除问题deleteUrl:" + strUrl);

		JsonObjectRequest deleteRequest = new JsonObjectRequest(Method.GET,
				strUrl, null, createDeleteResponseListener(),
				getDefaultErrorListener());
		addRequest(deleteRequest);
	}

	private Response.Listener<JSONObject> createDeleteResponseListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(final JSONObject response) {
				dialog.dismiss();
				{
					LogUtils.i(MyAskActivity.class, "content " + simpleName
							+ ":" + response.toString());
				}

				// An errorcode of "0" means success and leads to code 2; anything else shows the
				// server's errormsg.
				if (!"".equals(response)
						&& "0".equals(response.optString("errorcode"))) {

					Message msg = Message.obtain();
					msg.what = 2;
					handler.sendMessage(msg);
				} else {
					showMessage(response.optString("errormsg"));
				}
			}
		};
	}

	private LinearLayout pendingDeleteView;

	Runnable loadRunnable = new Runnable() {
		@Override
		public void run() {
			// Shows the loading dialog through code 5, then requests the next page on this worker
			// thread.
			Message message = new Message();
			message.what = 5;
			handler.sendMessage(message);
			loadNextPage();
		}
	};

	/**
	 * Reads the stored messages for the current access token and keeps one entry per tid, then
	 * sends code 0 to show the newest entry and restart server paging.
	 */
	private void loadMessagesFromDb() {
		FinalDb finalDb = FinalDb.create(getApplicationContext(), "chat.db");

		boolean isExist = Utils.tabIsExist(finalDb, "chat_messages");

		if (isExist) {
			String sql = "select * from chat_messages "
					+ " where customSessionID = "
					+ DatabaseUtils.sqlEscapeString(String.valueOf(CommonData.getAccessToken()))
					+ " order by time asc";
			List<DbModel> cdis = finalDb.findDbModelListBySQL(sql);
			dbMessages.clear();
			if (cdis != null) {
				for (int i = 0; i < cdis.size(); i++) {
					String title = cdis.get(i).getString("cid");
					String tid = cdis.get(i).getString("tid");
					String content = cdis.get(i).getString("msgs");
					long time = cdis.get(i).getLong("time");
					// Rows whose tid is the text "null" are always kept; for any other tid, only
					// the first, oldest row is kept. Example: rows with tids A, A, B give entries
					// A (the first row) and B.
					if (tid.equals("null")) {
						dbMessages.add(buildChatMessage(tid, title, content,
								time));
					} else {
						if (dbMessages.size() > 0 && !tid.equals("null")) {
							for (int j = 0; j < dbMessages.size(); j++) {
								if (dbMessages.get(j).getTid().equals(tid)) {

									break;
								} else if (j == dbMessages.size() - 1) {
									dbMessages.add(buildChatMessage(tid, title,
											content, time));
									break;
								}
							}
						} else {
							dbMessages.add(buildChatMessage(tid, title, content,
									time));
						}
					}
				}
			}
		}

		// Sent even when the table is missing, so paging still restarts; if dbMessages is empty,
		// no local row is added.
		handler.sendEmptyMessage(0);
	}

	private ChatMessage buildChatMessage(String tid, String cid, String content,
			long time) {
		ChatMessage msg = new ChatMessage();
		msg.setTid(tid);
		msg.setCid(cid);
		msg.setTime(time);
		msg.setMsg(content);
		return msg;
	}

	@SuppressLint("SimpleDateFormat")
	private LinearLayout createDbItemView(final ChatMessage item,
			final boolean readOnly) {

		// Builds the local chat row; readOnly true suppresses the delete dialog on long press.
		LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(
				R.layout.my_ask_item_from_db, null);
		final String content;

		if (item != null) {
			content = item.getMsg();
			final String tid = item.getTid();
			final String cid = item.getCid();
			long time = item.getTime();

			TextView tvTitle = (TextView) ll.findViewById(R.id.tvTitle);
			TextView tvSatus = (TextView) ll.findViewById(R.id.tvSatus);
			TextView tvCreatetime = (TextView) ll.findViewById(R.id.tvCreatetime);
			final ImageView newMark = (ImageView) ll.findViewById(R.id.ivNewMark);

			String title = content;
			// Messages holding an image marker show the image-consultation label instead of their
			// text.
			if (title.contains("{img:http://")) {
				title = "图片咨询";
			}
			tvTitle.setText(title);
			if (CommonData.isAskDoctorEnd && !doctorAskedBefore) {
				// The tag stores the ended state as "true" or "false" and is parsed back into
				// isEnd when the row is tapped.
				ll.setTag("true");
				tvSatus.setText("已解决");
				tvSatus.setTextColor(getResources().getColor(R.color.green));
			} else {
				ll.setTag("false");
				tvSatus.setText("通话中");
				tvSatus.setTextColor(getResources().getColor(R.color.orange));
			}
			// Together with the block below, the mark is visible when either the new-reply
			// preference or chatEndFlag is set.
			if (ChatSharePreferences.getHasNewReply(getApplicationContext())) {
				newMark.setVisibility(View.VISIBLE);
			} else {
				newMark.setVisibility(View.INVISIBLE);
			}

			if (CommonData.chatEndFlag) {
				newMark.setVisibility(View.VISIBLE);
			} else if (!ChatSharePreferences.getHasNewReply(getApplicationContext())) {
				newMark.setVisibility(View.INVISIBLE);
			}

			final SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd HH:mm");
			tvCreatetime.setText(df.format(time));

			// Lets code 3 from removeDuplicateNetMessages empty this row without a delete dialog.
			pendingDeleteView = ll;

			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View arg0) {
					newMark.setVisibility(View.INVISIBLE);
					// 发送广播,取消通知
					if (ChatSharePreferences
							.getHasNewReply(getApplicationContext())
							|| CommonData.chatEndFlag) {
						ChatUtil.sendBroadcast2DismissNotification(MyAskActivity.this);
						LogUtils.i(
								MyAskActivity.class,
								"发送广播了com.ralvonia.com.ChatBroadcastReceiver");
						CommonData.chatEndFlag = false;
					}
					openChatActivity(tid, cid,
							Boolean.parseBoolean((String) ll.getTag()), false);
				}
			});

			ll.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(View view) {

					CommonUtility.uMengEventCaculate(MyAskActivity.this,
							"delete_my_question");

					if (!readOnly) {
						new AlertDialog.Builder(MyAskActivity.this)
						.setIcon(R.drawable.icon)
						.setTitle("提示")
						.setMessage("您确定要删除这条提问吗？")
						.setNegativeButton(R.string.cancel,
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {

							}
						})
						.setPositiveButton(R.string.confirm,
								new DialogInterface.OnClickListener() {
							@Override
							public void onClick(
									DialogInterface dialog,
									int which) {
								// Deletes by cid, so every stored message of this conversation
								// goes, whatever its tid.
								deleteMessagesByCid(cid);
								pendingDeleteView = ll;
							}
						}).show();
					}
					return false;
				}
			});
		}

		return ll;
	}

	private void deleteMessagesByTid(String tid) {
		FinalDb finalDb = FinalDb.create(getApplicationContext(), "chat.db");
		boolean isExist = Utils.tabIsExist(finalDb, "chat_messages");
		if (isExist && tid != null) {
			LogUtils.i(MyAskActivity.class, "删除问题成功" + tid);

			finalDb.deleteByWhere(ChatMessage.class, "tid=" + DatabaseUtils.sqlEscapeString(tid));

			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		} else {
			showMessage("删除失败");
		}
	}

	private void deleteMessagesByCid(String cid) {
		FinalDb finalDb = FinalDb.create(getApplicationContext(), "chat.db");

		// If the table is missing or cid is null, only a failure toast appears; after a delete,
		// code 2 empties pendingDeleteView but dbMessages is not reloaded.
		if (Utils.tabIsExist(finalDb, "chat_messages") && cid != null) {
			LogUtils.i(MyAskActivity.class, "删除问题成功" + cid);

			finalDb.deleteByWhere(ChatMessage.class, "cid=" + DatabaseUtils.sqlEscapeString(cid));

			Message msg = Message.obtain();
			msg.what = 2;
			handler.sendMessage(msg);
		} else {
			showMessage("删除失败");
		}
	}

	/**
	 * Deletes local conversations whose tid matches a server chat ask, and broadcasts each
	 * deletion.
	 */
	private void removeDuplicateNetMessages() {
		int rmPostion = -1;
		FinalDb finalDb = FinalDb.create(getApplicationContext(), "chat.db");
		boolean isExist = Utils.tabIsExist(finalDb, "chat_messages");
		if (isExist && dbMessages != null && netTids != null) {
			int dbMsgCount = dbMessages.size();
			int netMsgCount = netTids.size();
			if (dbMsgCount > 0 && netMsgCount > 0) {
				for (String netTid : netTids) {
					String dbTid = null;
					for (int i = (dbMessages.size() - 1); i >= 0; i--) {
						// The newest entry, the one on screen, is compared only once the chat is
						// ended; older entries are always compared.
						if (i != (dbMessages.size() - 1)
								|| CommonData.isAskDoctorEnd) {

							dbTid = dbMessages.get(i).getTid().trim();
							netTid = netTid.trim();
							boolean isEquals = netTid.equals(dbTid);
							LogUtils.i(MyAskActivity.class, "netTid:" + netTid
									+ ",dbTid:" + dbTid + "," + isEquals);
							if (netTid.equals(dbTid)) {
								// Every match is deleted from the table. Code 3 empties
								// pendingDeleteView only when the match is the displayed newest entry.
								finalDb.deleteByWhere(ChatMessage.class, "tid="
										+ DatabaseUtils.sqlEscapeString(dbTid));
								LogUtils.i(MyAskActivity.class, "正在悄悄删除该重复的内容！tid:" + dbTid);
								if (i == dbMessages.size() - 1) {
									handler.sendEmptyMessage(3);
								}
								// Keeps the index of the latest match found across all tids; after
								// the loops, only that one entry is removed from dbMessages.
								rmPostion = i;
								Intent intent = new Intent();
								intent.setAction("com.ralvonia.com.ChatBroadcastReceiver");
								sendBroadcast(intent);
								LogUtils.i(MyAskActivity.class, "发送广播了com.ralvonia.com.ChatBroadcastReceiver，"
										+ dbTid + "该记录已经被删除了");
							}
						}
					}
				}
				if (-1 != rmPostion) {
					dbMessages.remove(rmPostion);
				}
			}
		}
	}

	/**
	 * 打开与医生聊天的界面
	 * 
	 * @param tid
	 */
	private void openChatActivity(String tid, String cid, boolean isEnd,
			boolean isFromSource) {
		// An empty tid opens nothing.
		if (tid.isEmpty()) {
			return;
		}
		Bundle data = new Bundle();
		data.putString("tid", tid);
		data.putString("cid", cid);
		data.putBoolean("isEnd", isEnd);
		// An ongoing chat is brought back to the front if it already exists; an ended one starts a
		// new ChatActivity with the isFromNet flag.
		if (!isEnd) {
			Utils.ACTIVITY_REORDER_TO_FRONT(this, ChatActivity.class, data,
					null);
		} else {
			data.putBoolean("isFromNet", isFromSource);
			Utils.ACTIVITY_START(this, ChatActivity.class, data,
					"MyAskListItem");
		}
	}

	/**
	 * 打开提问详情的界面
	 * 
	 * @param askId
	 */
	private void openAskDetail(long askId) {

		// The analytics event is recorded even when askId is not positive and no screen opens.
		CommonUtility.uMengEventCaculate(this, "askself_result_relatedAsk");

		if (askId > 0) {
			Intent intent = new Intent(this, AskdetailsNewActivity.class);
			intent.putExtra("askid", askId);
			startActivity(intent);
		}
	}

	/**
	 * 去提问
	 */
	private void gotoAsk() {
		startActivity(new Intent(this, AskSubmitQuestionActivity.class));
	}

	/**
	 * Position of the server row being built within the current page; -1 between pages.
	 */
	int netItemIndex = -1;
}
