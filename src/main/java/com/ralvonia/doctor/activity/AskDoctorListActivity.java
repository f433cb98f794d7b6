/*
 * Shows a paged list of doctors and opens a doctor's home screen when a row is tapped. Each pull
 * on the scroll view calls loadData. loadData advances pageIndex and fetches ten rows, either from
 * the department doctors API when the "from" extra is "departmentZone", or by a Volley GET that
 * parseDoctorList decodes. Both paths turn rows into DoctorInfo objects, append them to the shared
 * doctorList and post to handler: 100 binds a new adapter for page 1, 200 refreshes it for later
 * pages, and 50 stops pulling once an empty later page arrives. Failure paths step pageIndex back
 * so the same page is requested again.
 */
package com.ralvonia.doctor.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import cn.ralvonia.api.utils.LogUtils;
import cn.trinea.android.common.util.ToastUtils;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.app.util.CommonUtility;
import com.app.util.LoadingDialog;
import com.app.util.RequestUrlsUtils;
import com.app.util.StringUtils;
import com.app.util.Utils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.draralix.ApiCallback;
import com.draralix.api.ApiDepartmentDoctors;
import com.draralix.httpresponse.DepartmentDoctorsResponse;
import com.ralvonia.adapter.AskDoctorListAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.domain.DoctorInfo;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.HomePagerAskingView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AskDoctorListActivity extends BaseActivity implements
		View.OnClickListener {

	private ImageView backButton;
	private RelativeLayout titleBar;
	private TextView titleView;
	private ListView doctorListView;
	private List<DoctorInfo> doctorList;
	private AskDoctorListAdapter adapter;

	private RelativeLayout noNetBlock;
	private Button reloadButton;
	private PullToRefreshScrollView refreshScrollView;
	/**
	 * Parallel to doctorHeaders: the name at index j selects the drawable at index j.
	 */
	private String[] doctorNames;
	private int[] doctorHeaders;
	private String fromSource;
	private String departmentName;

	/**
	 * Number of the last page requested. It stays -1 until initView sets it to 0, and loadData
	 * pre-increments it, so the first request asks for page 1.
	 */
	private int pageIndex = -1;
	
	private Dialog loadingDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initLayout() {
		setContentView(R.layout.ask_doctor_list);
	}

	@Override
	protected void initView() {
		// Both arrays hold 30 entries, and parseDoctorList walks them with one shared index, so
		// their lengths must stay equal.
		doctorNames = new String[] {"示例医生01", "示例医生02", "示例医生03", "示例医生04", "示例医生05", 
									"示例医生06", "示例医生07", "示例医生08", "示例医生09", "示例医生10", 
									"示例医生11", "示例医生12", "示例医生13", "示例医生14", "示例医生15", 
									"示例医生16", "示例医生17", "示例医生18", "示例医生19", "示例医生20", 
									"示例医生21", "示例医生22", "示例医生23", "示例医生24", "示例医生25", 
									"示例医生26", "示例医生27", "示例医生28", "示例医生29", "示例医生30"};	
		doctorHeaders = new int[] { R.drawable.doctorheader_1,
									R.drawable.doctorheader_2,
									R.drawable.doctorheader_3,
									R.drawable.doctorheader_4,
									R.drawable.doctorheader_5,
									R.drawable.doctorheader_6,
									R.drawable.doctorheader_7,
									R.drawable.doctorheader_8,
									R.drawable.doctorheader_9,
									R.drawable.doctorheader_10,
									R.drawable.doctorheader_11,
									R.drawable.doctorheader_12,
									R.drawable.doctorheader_13,
									R.drawable.doctorheader_14,
									R.drawable.doctorheader_15,
									R.drawable.doctorheader_16,
									R.drawable.doctorheader_17,
									R.drawable.doctorheader_18,
									R.drawable.doctorheader_19,
									R.drawable.doctorheader_20,
									R.drawable.doctorheader_21,
									R.drawable.doctorheader_22,
									R.drawable.doctorheader_23,
									R.drawable.doctorheader_24,
									R.drawable.doctorheader_25,
									R.drawable.doctorheader_26,
									R.drawable.doctorheader_27,
									R.drawable.doctorheader_28,
									R.drawable.doctorheader_29,
									R.drawable.doctorheader_30
							};
		// Starting at 0 makes the first loadData call send pageIndex=1, which is also the value
		// the handler and the loading dialog treat as the first page.
		this.pageIndex = 0;
		this.doctorList = new ArrayList<DoctorInfo>();
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		// The dialog is made non-cancelable in loadData, so this listener is what lets the back
		// key close it.
		loadingDialog.setOnKeyListener(keyListener);
		this.refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		this.doctorListView = (ListView) findViewById(R.id.lvDoctorList);
		this.backButton = (ImageView) findViewById(R.id.btnBack);
		this.backButton.setVisibility(View.VISIBLE);
		this.titleView = (TextView) findViewById(R.id.tv_title);
		this.titleView.setText("医生列表");
		this.titleView.setTextColor(getResources().getColor(
				R.color.main_heading_icon));
		this.titleBar = (RelativeLayout) findViewById(R.id.commom_titlebar_textmiddle);
		this.titleBar.setBackgroundColor(Color.parseColor("#ffffff"));

		this.noNetBlock = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
		this.reloadButton = (Button) findViewById(R.id.btnReloading);
		
		// "from" picks the data source in loadData, and "nameCN" is the department name sent to
		// the department API.
		this.fromSource = getIntent().getStringExtra("from");
		this.departmentName = this.getIntent().getStringExtra("nameCN");
	}

	@Override
	protected void initListener() {
		this.backButton.setOnClickListener(this);
		this.reloadButton.setOnClickListener(this);
		this.refreshScrollView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {

					@Override
					public void onRefresh(
							PullToRefreshBase<ScrollView> refreshView) {
						// The list is never cleared here, so each pull appends the next page below
						// the rows already shown.
						loadData();
					}
				});
		
		this.doctorListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				CommonUtility.uMengEventCaculate(AskDoctorListActivity.this, "The_doctor_online");
				Intent it = new Intent(AskDoctorListActivity.this, AskDoctorHomeActivity.class);
				// doctorList holds the rows of every loaded page in order, so the clicked position
				// indexes it directly.
				it.putExtra("doctorId", doctorList.get(position).getId());
				AskDoctorListActivity.this.startActivity(it);
			}
		});
	}

	@Override
	protected void loadData() {
		// Incremented before the request, so the page sent is the new value: the second pull sends
		// pageIndex=2.
		++pageIndex;
		if (pageIndex != -1) {
			if (!StringUtils.isEmpty(fromSource)
					&& "departmentZone".equals(fromSource)) {
				getDepartmentDoctorsData();
			} else {
				// For page 2 this builds HOST +
				// "/app/Doctor/GetAppDoctorList?pageIndex=2&pageRows=10".
				String url = RequestUrlsUtils.HOST
						+ "/app/Doctor/GetAppDoctorList?pageIndex=" + pageIndex
						+ "&pageRows=10";
				addRequest(new JsonObjectRequest(Request.Method.GET, url, null,
						successListener(), errorListener()));
			}
			// Only the first page shows the dialog; later pages rely on the pull indicator. Once
			// shown, it closes only through a response callback or the back-key listener.
			if(pageIndex == 1) {
				loadingDialog.show();
				loadingDialog.setCancelable(false);
			}
			hideNoNetwork();
		}
	}

	private Response.Listener<JSONObject> successListener() {
		return new Response.Listener<JSONObject>() {
			@Override
			public void onResponse(JSONObject response) {
				// Dismissed on every response before parsing, whether or not the body holds
				// doctors.
				loadingDialog.dismiss();
				parseDoctorList(response);
			}
		};
	}

	@Override
	protected Response.ErrorListener errorListener() {
		return new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				loadingDialog.dismiss();
				// Rolls the page back so the next pull retries it: if page 3 fails, pageIndex
				// returns to 2 and the next pull asks for 3 again.
				--pageIndex;
				refreshScrollView.onRefreshComplete();
				// With no network the list is swapped for the no-network block, whose reload
				// button restarts from page 1.
				if (!Utils.isNetworkAvailable(getApplicationContext())) {
					showNoNetwork();
					Toast.makeText(AskDoctorListActivity.this,"当前没有网络，请检查你的网络是否正常",Toast.LENGTH_LONG).show();
				} else {
					showToast("当前没有网络，请检查你的网络是否正常");
				}
			}
		};
	}
	
	/**
	 * Requests ten rows of the department's doctors for the current pageIndex. Rows are mapped
	 * like the Volley path, except the favorable rate is left empty and no local drawable is
	 * looked up by name.
	 */
	public void getDepartmentDoctorsData() {
		new ApiDepartmentDoctors().getDepartmentDoctors(departmentName,
				pageIndex, 10, this,
				new ApiCallback<DepartmentDoctorsResponse>() {

					@Override
					public void onSuccess(DepartmentDoctorsResponse response) {
						loadingDialog.dismiss();
						if(response.list != null) {
							for(int i = 0; i < response.list.size(); i++) {
								DoctorInfo doctor = new DoctorInfo();
								doctor.setBeGoodAtDesc("           "+ response.list.get(i).specialty);
								doctor.setDepartment(response.list.get(i).section);
								doctor.setId(response.list.get(i).accountId);
								doctor.setAlreadyHelps(response.list.get(i).postCount);
								doctor.setFavorableRate("");
								doctor.setHanderImgUrl(response.list.get(i).avatar);
								doctor.setName(response.list.get(i).doctorName);
								// An empty job title falls back to a fixed default title.
								if(TextUtils.isEmpty(response.list.get(i).jobTitle)) {
									doctor.setDesc("医师");
								} else {
									doctor.setDesc(response.list.get(i).jobTitle);
								}
								doctorList.add(doctor);
							}
							// Page 1 builds the adapter and later pages refresh it; a null list
							// posts nothing.
							if (pageIndex == 1) {
								handler.sendEmptyMessage(100);
							} else if (pageIndex <= 1 && pageIndex > 3) {
										
							} else {
								handler.sendEmptyMessage(200);
							}
						}
					}

					@Override
					public void onError(String error) {
						loadingDialog.dismiss();
						// Same rollback as the Volley error path, so the failed page is requested
						// again on the next pull.
						--pageIndex;
						refreshScrollView.onRefreshComplete();
						ToastUtils.show(AskDoctorListActivity.this, "网络不给力");
					}

					@Override
					public void onFailure() {
						loadingDialog.dismiss();
						--pageIndex;
						refreshScrollView.onRefreshComplete();
						ToastUtils.show(AskDoctorListActivity.this, "网络不给力");
					}
				});
	}

	@Override
	protected void showNoNetwork() {
		// The no-network block and the list are shown one at a time; hideNoNetwork reverses this
		// on every load.
		this.noNetBlock.setVisibility(View.VISIBLE);
		this.refreshScrollView.setVisibility(View.GONE);
	}

	@Override
	protected void hideNoNetwork() {
		this.noNetBlock.setVisibility(View.GONE);
		this.refreshScrollView.setVisibility(View.VISIBLE);
	}

	/**
	 * Created while the activity is constructed on the main thread, so its messages run on the UI
	 * thread, where the adapter and views can be touched.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 100) {
				if (doctorList != null) {
					// The adapter wraps doctorList itself, so rows appended for later pages appear
					// after notifyDataSetChanged.
					adapter = new AskDoctorListAdapter(getApplicationContext(),
							doctorList, R.layout.ask_doctor_list_item);
					doctorListView.setAdapter(adapter);
				}
			} else if (msg.what == 200) {
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				if (refreshScrollView != null) {
					refreshScrollView.onRefreshComplete();
				}
			} else if (50 == msg.what) {
				showToast("已加载全部数据");
				if (refreshScrollView != null) {
					refreshScrollView.onRefreshComplete();
					refreshScrollView.setMode(PullToRefreshBase.Mode.DISABLED);
				}
			}
		}
	};
	
	
	/**
	 * Needs errorcode "0" and an "info" object holding a "list" array; a missing key makes
	 * getJSONObject or getJSONArray throw, and the catch below handles it.
	 */
	private void parseDoctorList(JSONObject response) {
		try {
			String errorCode = response.optString("errorcode");
			if ("0".equals(errorCode)) {
				JSONObject responseInfo = response.getJSONObject("info");
				if (responseInfo != null) {
					JSONArray responseList = responseInfo.getJSONArray("list");
					if (responseList != null) {
						int listSize = responseList.length();
						if (listSize > 0) {
							for (int i = 0; i < listSize; i++) {
								DoctorInfo doctor = new DoctorInfo();
								JSONObject jo = responseList.getJSONObject(i);
								String id = "";
								String name = "";
								String dep = "";
								String beGoodAt = "";
								String helps = "";
								String favorableRate = "";
								String handerImg = "";
								String desc = "";
								// The two sources name their fields differently. The department
								// source reads doctorName, avatar and postCount, while the default
								// source reads name, solvedTopicCount and goodPercent and leaves
								// the avatar URL empty.
								if (!StringUtils.isEmpty(fromSource)
										&& "departmentZone".equals(fromSource)) {
									id = jo.optString("accountId").toString();
									handerImg = jo.optString("avatar").toString();
									name = jo.optString("doctorName").toString();
									dep = jo.optString("section").toString();
									beGoodAt = jo.optString("specialty").toString();
									desc = jo.optString("jobTitle").toString();
									helps = jo.optString("postCount").toString();
								} else {
									id = jo.optString("accountId").toString();
									name = jo.optString("name").toString();
									dep = jo.optString("section").toString();
									beGoodAt = jo.optString("specialty").toString();
									desc = jo.optString("jobTitle").toString();
									helps = jo.optString("solvedTopicCount").toString();
									favorableRate = jo.optString("goodPercent").toString();
								}
								if (TextUtils.isEmpty(desc)) {
									desc = "医师";
								}
								// The specialty text gets the same leading spaces as in the
								// department API path.
								doctor.setBeGoodAtDesc("           " + beGoodAt);
								doctor.setDepartment(dep);
								doctor.setId(id);
								doctor.setAlreadyHelps(helps);
								doctor.setFavorableRate(favorableRate);
								doctor.setHanderImgUrl(handerImg);
								doctor.setName(name);
								doctor.setDesc(desc);
								// Assigns a bundled drawable when the name exactly matches an
								// entry in doctorNames. With no match the image is left unset.
								for(int j = 0; j < doctorHeaders.length; j++) {
									if(doctorNames[j].equals(name)) {
										doctor.setHanderImg(doctorHeaders[j]);
									}
								}
								doctorList.add(doctor);
							}
							if (pageIndex == 1) {
								handler.sendEmptyMessage(100);
							} else if (pageIndex <= 1 && pageIndex > 3) {
							} else {
								handler.sendEmptyMessage(200);
							}
						} else if (pageIndex > 1) {
							handler.sendEmptyMessage(50);
						}
					}
				}
			} else {
				// A non-zero errorcode is handled like a network failure: the page is rolled back
				// and the pull indicator is released.
				--pageIndex;
				refreshScrollView.onRefreshComplete();
				Toast.makeText(AskDoctorListActivity.this,"当前没有网络，请检查你的网络是否正常",Toast.LENGTH_LONG).show();
			}
		} catch (JSONException e) {
			// Doctors added before the parse error stay in doctorList and are shown through the
			// handler.
			handler.sendEmptyMessage(pageIndex == 1 ? 100 : 200);
			refreshScrollView.onRefreshComplete();
			LogUtils.d(HomePagerAskingView.class, "解析/app/Doctor/GetAppDoctorList?pageIndex=数据出错！");
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			AppManager.getInstance().finishActivity();
			break;
		case R.id.btnMore:
			
			break;
		case R.id.btnReloading:
			// Restarting from page 0 and clearing the list, with notify so stale rows vanish at
			// once, makes loadData fetch page 1, which posts 100 and builds a fresh adapter.
			this.pageIndex = 0;
			this.doctorList.clear();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
			loadData();
			break;
		}
	}

	
	private DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Reacting only to ACTION_DOWN handles one press once. Returning false leaves the key
			// event to the default handling.
			if(keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
				if(loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
			return false;
		}
	};
}
