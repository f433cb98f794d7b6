/*
 * Builds the page for one department: a banner, a title and a blurb, up to six common diseases, a
 * grid of the department's doctors and a paged list of questions other people have asked. The
 * subjectNumber extra becomes subjectIndex, which picks the entry in every per-department array.
 * The doctor list is fetched once behind a loading dialog. The question list is fetched one page
 * at a time: each pull up from the bottom asks for the next page, and on success appends it to
 * askingList and redraws every row. The ask-doctor button leads either to the chat screen or to
 * the question form, choosing between them by login status, then by a stored per-user flag or by
 * the chat state.
 */
package com.ralvonia.doctor.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.AskContants;
import com.app.util.ChatUtil;
import com.app.util.CommonUtility;
import com.app.util.ImageLoaderUtil;
import com.app.util.LoadingDialog;
import com.app.util.StringUtil;
import com.app.util.StringUtils;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.draralix.ApiCallback;
import com.draralix.api.ApiDepartmentEverybodyAsking;
import com.draralix.api.ApiFindDoctor;
import com.draralix.httpresponse.DepartmentAskingResponse;
import com.draralix.httpresponse.DepartmentAskingResponse.DepartmentAskingInfo;
import com.draralix.httpresponse.DoctorListResponse;
import com.draralix.httpresponse.DoctorListResponse.DoctorInfo;
import com.ralvonia.adapter.DepartmentCommonDiseasesAdapter;
import com.ralvonia.adapter.DepartmentDoctorsAdapter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogationshell.ui.activity.DoctorDetailActivity;
import com.ralvonia.view.CompatGridView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 二级分科页
 * @Title: DepartmentZoneActivity.java
 * @Package com.ralvonia.doctor.activity
 */
public class DepartmentZoneActivity extends BaseActivity implements OnClickListener
{
	/**
	 * 标题
	 */
	private TextView				chooseTypeText;
	/**
	 * 返回按钮
	 */
	private View					backButton;
	/**
	 * 广告图
	 */
	private ImageView				adImage;
	/**
	 * 科室标题
	 */
	private TextView				departmentTitle;
	/**
	 * 科室描述
	 */
	private TextView				departmentContent;
	/**
	 * 常见疾病
	 */
	private CompatGridView			commonDiseasesGrid;
	/**
	 * 更多疾病
	 */
	private View					moreDiseaseLayout;
	/**
	 * 热门医生
	 */
	private CompatGridView			doctorGrid;
	/**
	 * 问答区
	 */
	private LinearLayout			everybodyAskLayout;
	/**
	 * Holds the inflated question rows. showRelatedQuestions clears it and refills it from the
	 * whole askingList on each call, so rows are never appended one page at a time.
	 */
	private LinearLayout			everybodyAskingList;
	/**
	 * 科室医生
	 */
	private View					doctorsSection;
	/**
	 * 科室医生
	 */
	private View					doctorsLayout;
	/**
	 * 科室医生
	 */
	private ArrayList<DoctorInfo>	doctors;
	/**
	 * 更多医生
	 */
	private ImageView				moreDoctorImage;
	/**
	 * 大家都问
	 */
	private ArrayList<DepartmentAskingInfo>			askingList;
	/**
	 * 向医生提问
	 */
	private View					askDoctorButton;
	/**
	 * 页码
	 */
	private int						askingPage						= 0;
	/**
	 * 切换更多
	 */
	private ImageView				commonDiseasesMore;
	/**
	 * 下拉刷新ScrollView
	 */
	private PullToRefreshScrollView	refreshScrollView;
	
	/**
	 * Built in initViews. Because getDepartmentDoctorsData makes it non-cancelable,
	 * dismissKeyListener is what lets the back key close it.
	 */
	private Dialog loadingDialog;
	
	/**
	 * Department index taken from the subjectNumber extra, defaulting to 0. It indexes adImages
	 * and contentTexts, which have nine entries each, as well as the AskContants arrays, so it
	 * must stay within 0..8.
	 */
	private int subjectIndex;
	/**
	 * Taken from the departmentId extra and passed unchanged to the doctor query and to the full
	 * doctor list. It is null when the launching intent does not carry it.
	 */
	private String departmentId;
	
	/**
	 * 常见疾病
	 */
	private List<String> commonDiseases;
	
	/**
	 * 常见疾病点击次数
	 */
	private int commonDiseaseClicks=0;
	
	/**
	 * 科室医生点击
	 */
	private int doctorClicks = 0;
	
	/**
	 * 相关问题点击
	 */
	private int relatedClicks = 0;
	
	/**
	 * 广告图
	 */
	private int[] adImages = new int[] { R.drawable.department_zone_obstetrics, R.drawable.department_zone_paediatrics, R.drawable.department_zone_skin, R.drawable.department_zone_fivesense, R.drawable.department_zone_internal, R.drawable.department_zone_psychology, R.drawable.department_zone_adrology, R.drawable.department_zone_orthopedics, R.drawable.department_zone_oncology };

	/**
	 * 介绍语
	 */
	private String[] contentTexts = new String[] { "保障女性身心健康", "儿童身心发育健康", "治疗各种皮肤病", "耳、眉、眼、鼻、口", "包含不同器官系统", "医学心理咨询", "各种男性疾病", "研究骨骼肌肉系统", "手术为主的综合治疗" };

	private String[] departmentNames = new String[] { "妇产", "儿科", "皮肤", "五官", "内科", "精神", "男", "骨科", "肿瘤" };
	
	/**
	 * Bundle key under which the name of a tapped common disease is passed to
	 * DiseaseEncyclopediaActivity.
	 */
	private static final String KEY_DISEASE = "disease";
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		
		// These loaders read subjectIndex, commonDiseasesGrid and loadingDialog, so they depend on
		// initViews having already run.
		setCommonDiseasesData();
		
		getDepartmentDoctorsData();
		
		getEverybodyAskingData();
	}
	@Override
	protected void initExtra()
	{
	}
	
	@Override
	protected void initExtraResume()
	{
	}
	
	@Override
	protected void initExtraDestroy()
	{
	}

	@Override
	protected void initLayout()
	{
		setContentView(R.layout.activity_department_zone);
	}
	
	@Override
	protected void initViews()
	{
		// The dialog is only built here and is first shown by getDepartmentDoctorsData.
		loadingDialog = LoadingDialog.createLoadingDialog(this);
		loadingDialog.setOnKeyListener(dismissKeyListener);
		subjectIndex = getIntent().getIntExtra("subjectNumber", 0);
		departmentId = getIntent().getStringExtra("departmentId");
		backButton = findViewById(R.id.btnBack);
		
		chooseTypeText = (TextView) findViewById(R.id.choose_type);
		// The top bar and the department heading both show the same subjectNames entry.
		chooseTypeText.setText(AskContants.subjectNames[subjectIndex]);
		
		adImage = (ImageView) findViewById(R.id.iv_department_ad);
		adImage.setImageResource(adImages[subjectIndex]);
		
		departmentTitle = (TextView) findViewById(R.id.tv_department_title);
		departmentTitle.setText(AskContants.subjectNames[subjectIndex]);
		
		departmentContent = (TextView) findViewById(R.id.tv_department_content);
		departmentContent.setText(contentTexts[subjectIndex]);
		
		commonDiseasesGrid = (CompatGridView) findViewById(R.id.gv_department_common_diseases);
		moreDiseaseLayout = findViewById(R.id.rl_more_disease);
		commonDiseasesMore = (ImageView) findViewById(R.id.iv_common_diseases_more);
		// The more arrow appears only when there are more than six diseases. initListeners and
		// setCommonDiseasesData use the same threshold, so nine diseases show six cells plus the
		// arrow.
		if(AskContants.subjectItems[subjectIndex].length > 6){
			commonDiseasesMore.setVisibility(View.VISIBLE);
		}else{
			commonDiseasesMore.setVisibility(View.GONE);
		}
		
		doctorGrid = (CompatGridView) findViewById(R.id.gv_department_doctor);
		doctorsSection = findViewById(R.id.rly_department_doctors);
		moreDoctorImage = (ImageView) findViewById(R.id.iv_more_doctor);
		doctorsLayout = findViewById(R.id.rl_department_doctors);
		
		everybodyAskLayout = (LinearLayout) findViewById(R.id.lly_everybody_ask);
		everybodyAskingList = (LinearLayout) findViewById(R.id.ly_everybody_asking);
		
		refreshScrollView = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scrollview);
		// Only a pull from the bottom triggers a refresh, and here it loads the next question page
		// instead of reloading the page.
		refreshScrollView.setMode(Mode.PULL_FROM_END);// 上拉加载更多
		refreshScrollView.setVisibility(View.VISIBLE);
		
		askDoctorButton = findViewById(R.id.btnAskDocotor);
		
	}
	
	@Override
	protected void initListeners()
	{
		backButton.setOnClickListener(this);
		askDoctorButton.setOnClickListener(this);
		// The more-diseases row is clickable only when the arrow shows; with six or fewer
		// diseases, taps on it do nothing.
		if(AskContants.subjectItems[subjectIndex].length > 6){
			moreDiseaseLayout.setOnClickListener(this);
		}
		doctorsLayout.setOnClickListener(this);
		this.commonDiseasesGrid.setOnItemClickListener(new OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// The analytics event fires only on the first tap in each activity instance,
				// because the counter is never reset.
				if(commonDiseaseClicks < 1)
				{
					CommonUtility.uMengEventCaculate(DepartmentZoneActivity.this, "clinical_common_disease");
					++commonDiseaseClicks;
				}
				
				Intent intent = new Intent(DepartmentZoneActivity.this, DiseaseEncyclopediaActivity.class);
				Bundle bundle = new Bundle();
				// The position maps straight into commonDiseases because the grid's adapter was
				// built from that same list.
				bundle.putString(KEY_DISEASE, commonDiseases.get(position));
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		this.doctorGrid.setOnItemClickListener((parent, view, position, id) -> {
			if(doctorClicks < 1)
			{
				++doctorClicks;
			}
			// Ignores taps made before the doctor list arrives or beyond its end; size >=
			// position+1 means position < size.
			if(doctors != null && doctors.size() >= position+1){
				startDoctorDetail(String.valueOf(doctors.get(position).userId));
			}
		});
		refreshScrollView.setOnRefreshListener(new OnRefreshListener<ScrollView>(){
			@Override
			public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
				// This event is logged on every pull, unlike the click events, which are logged
				// once.
				CommonUtility.uMengEventCaculate(DepartmentZoneActivity.this, "clinical_disease_more_disease");
				if(everybodyAskingList == null){
					askingPage = 0;
				}
				// Each pull requests page askingPage+1, because getEverybodyAskingData increments
				// the counter before sending the request.
				getEverybodyAskingData();
			}
		});
	}
	
	private void startDoctorDetail(String doctorId)
	{
		// Wraps the doctor id in a DoctorDelivery parcelable, which DoctorDetailActivity receives
		// under the DOCTOR_DELIVERY key.
		DoctorDelivery doctorDelivery = new DoctorDelivery();
		doctorDelivery.setDoctorId(doctorId);
		Intent intent = new Intent(this, DoctorDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putParcelable("DOCTOR_DELIVERY", doctorDelivery);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	public void setCommonDiseasesData()
	{
		// With more than six names this builds an ArrayList of the first six. Otherwise it is
		// replaced by a fixed-size Arrays.asList view over the whole array, which cannot be added
		// to.
		commonDiseases = new ArrayList<>();
		String[] ds = AskContants.subjectItems[subjectIndex];
		if(AskContants.subjectItems[subjectIndex].length > 6){
			for (int i = 0; i < 6; i++) {
				commonDiseases.add(ds[i]);
			}
		}else{
			commonDiseases = Arrays.asList(AskContants.subjectItems[subjectIndex]);
		}
		this.commonDiseasesGrid.setAdapter(new DepartmentCommonDiseasesAdapter(this, commonDiseases));
	}

	public void getDepartmentDoctorsData(){
		loadingDialog.show();
		loadingDialog.setCancelable(false);
		// Requests page 1 with a page size of 10 for this departmentId.
		new ApiFindDoctor().getDoctorListData(departmentId, null, 10, 1, this, new ApiCallback<DoctorListResponse>() {
			
			@Override
			public void onSuccess(DoctorListResponse response) {
				dialogDismiss();
				// Only a non-empty response replaces doctors; an empty one keeps any earlier list
				// and hides the doctors section.
				if(response.list != null && response.list.size() > 0){
					doctors = response.list;
					// More than four doctors shows the more arrow, the same threshold onClick uses
					// to open the full list; for example, 5 doctors show the arrow and 4 do not.
					if(response.list.size() > 4){
						moreDoctorImage.setVisibility(View.VISIBLE);
					}else{
						moreDoctorImage.setVisibility(View.GONE);
					}
					doctorGrid.setAdapter(new DepartmentDoctorsAdapter(response.list));
					doctorsSection.setVisibility(View.VISIBLE);
				}else{
					doctorsSection.setVisibility(View.GONE);
				}
				loadingDialog.dismiss();
			}
			
			@Override
			public void onFailure() {
				dialogDismiss();
				showToast("网络不给力");
			}
			
			@Override
			public void onError(String errorMessage) {
				dialogDismiss();
				showToast("获取信息出错了");
			}
		});
	}
	
	public void getEverybodyAskingData(){
		// Incrementing first makes the first call fetch page 1. A failure, or an empty page after
		// the first, undoes the increment, so the counter tracks the last page that loaded.
		++askingPage;
		// subjectNamesIds entries are parsed with Integer.parseInt, so they must be numeric
		// strings.
		new ApiDepartmentEverybodyAsking().getAskingData(Integer.parseInt(AskContants.subjectNamesIds[subjectIndex]), askingPage, 10, this, new ApiCallback<DepartmentAskingResponse>() {
			
			@Override
			public void onSuccess(DepartmentAskingResponse response) {
				if(loadingDialog != null) loadingDialog.dismiss();
				if(response.list != null && response.list.size() > 0){
					// The first non-empty page becomes askingList itself, and later pages are
					// appended to it, so the list grows across pulls and is redrawn in full each
					// time.
					if(askingList == null){
						askingList = response.list;
					}else{
						if(response.list != null){
							for(int i=0;i<response.list.size();i++){
								askingList.add(response.list.get(i));
							}
						}
					}
					
					if(askingList != null && (response.list == null || response.list.size() == 0)){
						refreshScrollView.setMode(Mode.DISABLED);
						ToastUtils.show(DepartmentZoneActivity.this, "已加载全部内容");
					}
					refreshScrollView.onRefreshComplete();
					showRelatedQuestions(askingList);
				}else{
					// An empty first page hides the section; an empty later page leaves it as it
					// is and ends loading.
					if(askingPage == 1){
						everybodyAskLayout.setVisibility(View.GONE);
					}else{
						--askingPage;
						refreshScrollView.setMode(Mode.DISABLED);
						ToastUtils.show(DepartmentZoneActivity.this, "已加载全部内容");
					}
					refreshScrollView.onRefreshComplete();
				}
			}
			
			@Override
			public void onFailure() {
				// A failed first page hides the question section, just as an empty first page
				// does.
				if(askingPage == 1) everybodyAskLayout.setVisibility(View.GONE);
				// A failed page rolls the counter back, so the next pull retries the same
				// page.
				if(askingPage > 0){ --askingPage;};
				refreshScrollView.onRefreshComplete();
				ToastUtils.show(DepartmentZoneActivity.this, "网络不给力");
			}
			
			@Override
			public void onError(String errorMessage) {
				if(askingPage == 1) everybodyAskLayout.setVisibility(View.GONE);
				if(askingPage > 0){ --askingPage; };
				refreshScrollView.onRefreshComplete();
				ToastUtils.show(DepartmentZoneActivity.this, "获取数据出错了");
			}
		});
	}
	
	/**
	 * Makes the section visible even when the list is null, then rebuilds every row. An empty
	 * title, name, answer or date leaves whatever the row layout already shows, and a missing
	 * avatar URL falls back to the default doctor image.
	 */
	private void showRelatedQuestions(final ArrayList<DepartmentAskingResponse.DepartmentAskingInfo> askingList)
	{
		everybodyAskLayout.setVisibility(View.VISIBLE);
		if (askingList == null) return;
		if (askingList.size() != 0)
		{
			if (everybodyAskingList == null) return;
			everybodyAskingList.removeAllViews();
			for (int i = 0; i < askingList.size(); i++)
			{
				View V = LayoutInflater.from(this).inflate(R.layout.item_related_questions_content, null);
				TextView TVtitle = (TextView) V.findViewById(R.id.tv_related_questions_title);
				TextView TVname = (TextView) V.findViewById(R.id.tv_related_questions_doctor_name);
				TextView TVanswer = (TextView) V.findViewById(R.id.tv_related_questions_answer);
				TextView TVTiem = (TextView) V.findViewById(R.id.tv_related_questions_time);
				ImageView IVpic = (ImageView) V.findViewById(R.id.iv_related_questions_doctor_avatar);
				if (StringUtil.isNotEmpty(askingList.get(i).title))
				{
					TVtitle.setText(askingList.get(i).title.trim());
				}
				if (StringUtil.isNotEmpty(askingList.get(i).name))
				{
					TVname.setText(askingList.get(i).name.trim());
				}
				String picUrl = askingList.get(i).pic;
				if (!TextUtils.isEmpty(picUrl))
				{
					ImageLoaderUtil.loadImageByPicasso2Round(this, picUrl, IVpic, false, 5.0F, R.drawable.chat_doctor_default);
				} else
				{
					IVpic.setImageResource(R.drawable.chat_doctor_default);
				}

				if (StringUtil.isNotEmpty(askingList.get(i).answer))
				{
					TVanswer.setText(askingList.get(i).answer.trim());
				}
				if (StringUtil.isNotEmpty(askingList.get(i).creationDate))
				{
					TVTiem.setVisibility(View.VISIBLE);
					TVTiem.setText(StringUtils.getDateFormat(askingList.get(i).creationDate, true));
				}
				// j captures the loop index for the click listener, which reads askingList only
				// when the row is tapped.
				final int j = i;
				V.setOnClickListener(new OnClickListener()
				{

					@Override
					public void onClick(View v)
					{
						if(relatedClicks < 1)
						{
							CommonUtility.uMengEventCaculate(DepartmentZoneActivity.this, "clinical_related_ask");
							++relatedClicks;
						}
						String questionId = askingList.get(j).id;
						// An empty id makes the tap do nothing. Any other id must be a decimal
						// number, because Long.valueOf parses it for the askid extra.
						if (!StringUtils.isEmpty(questionId))
						{
							Intent intent = new Intent(DepartmentZoneActivity.this,
									AskdetailsNewActivity.class);
							intent.putExtra("askid", Long.valueOf(questionId));
							Bundle bundle = new Bundle();
							bundle.putString("submitQuestionContant", askingList.get(j).title);
							intent.putExtras(bundle);
							startActivity(intent);
							
						}
					}
				});
				everybodyAskingList.addView(V);
			}
			everybodyAskingList.requestLayout();
			everybodyAskingList.invalidate();
		}
	}
	
	/** 登录后再去提问 */
	private void startAskAfterLogin()
	{
		// Once login completes, a false chat state opens the chat screen and a true one opens the
		// question form.
		KernelLoginUtils.startLoginForResult(info -> {
			if (!ChatActivity.getChatState()) {
				startActivity(new Intent(this, ChatActivity.class));
			} else {
				CommonUtility.uMengEventCaculate(this, "login_loginGo");
				startActivity(new Intent(this, AskSubmitQuestionActivity.class));
			}
		});
	}
	
	/** 根据本地保存的状态，来判断去哪个界面 */
	private void startConsultByState()
	{
		// The stored login id names a per-user preferences file. Its state flag defaults to true,
		// which leads to the question form; false opens the chat screen and also sends the
		// broadcast that dismisses notifications.
		String userId = getSharedPreferences("userLoginId", 0).getString("id", "");
		SharedPreferences spf = getSharedPreferences(userId, 0);
		boolean flag = spf.getBoolean("state", true);
	
		if (!flag)
		{
			// The case values separate the analytics paths: 1 for a user who is not logged in, 2
			// for a state of true and 3 for a state of false.
			CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "7", "case", "3");
			CommonUtility.uMengEventCaculate(this, "department_consult", "case", "3");
			
			startActivity(new Intent(this, ChatActivity.class));
			// send Broadcast
			ChatUtil.sendBroadcast2DismissNotification(getApplication());
		} else if (flag)
		{
			CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "7", "case", "2");
			CommonUtility.uMengEventCaculate(this, "department_consult", "case", "2");
			
			startActivity(new Intent(this, AskSubmitQuestionActivity.class));
		}
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			// 返回键
			case R.id.btnBack:
				 AppManager.getInstance().finishActivity();
				break;
			// 点击向医生提问,如果已登录直接跳转，如果未登录跳转到登录
			case R.id.btnAskDocotor:
				// Users who are not logged in go through login first; logged-in users are routed
				// by the stored state.
				if(!AccountService.getInstance().isLogin())
				{
					CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "7", "case", "1");
					CommonUtility.uMengEventCaculate(this, "department_consult", "case", "1");
					startAskAfterLogin();
				}else{
					startConsultByState();
				}
				
				break;
			// 点击更多常见疾病按钮
			case R.id.rl_more_disease:
				CommonUtility.uMengEventCaculate(this, "clinical_more_disease");
				startActivity(new Intent(this,DiseaseListActivity.class).putExtra("subjectNumber", subjectIndex));
				break;
			// 更多科室医生
			case R.id.rl_department_doctors:
				// Opens the full doctor list only when the more arrow is showing, that is when
				// more than four doctors were loaded; otherwise the tap is ignored.
				if(doctors != null && doctors.size() > 4){
					CommonUtility.uMengEventCaculate(this, "hotdepartment_doctorlist");
					ActivitySvc.startDoctorListActivity(departmentId, null, AskContants.subjectNames[subjectIndex]);
				}
				break;
		}
	}
	
	private DialogInterface.OnKeyListener dismissKeyListener = new DialogInterface.OnKeyListener()
	{
		
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event)
		{
			// Dismisses the dialog on the back key's down event and returns false, so the key
			// event is not consumed.
			if (keyCode == KeyEvent.KEYCODE_BACK
					&& event.getAction() == KeyEvent.ACTION_DOWN)
			{
				if (loadingDialog != null)
				{
					loadingDialog.dismiss();
				}
			}
			return false;
		}
	};
}
