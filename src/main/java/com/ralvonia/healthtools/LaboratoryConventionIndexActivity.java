/*
 * Lets the user mark each item of one lab test panel and pick whose data it is, then opens the
 * interpretation screen with those choices. The panel name, item names, item types and reference
 * values arrive as intent extras. Each item becomes a row of option buttons that writes a choice
 * code into solveIndexes. The patient context comes from two places. Logged-in users pick a
 * patient from a list cached in patientResponseCache, which onResume refreshes from ApiPatient,
 * while guests set sex and age directly. Both paths update the gender, ageGroup and patientId
 * fields that openInterpretPage forwards, and the patient path also writes the SharedPreferences
 * file "patient".
 */
package com.ralvonia.healthtools;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.CommonUtility;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtil;
import com.app.util.image.ImageLoader;
import com.data.SpLocalCache;
import com.data.SpLocalCache.LocalCacheCallBack;
import com.data.cache.PatientRecordCache;
import com.draralix.ApiCallback;
import com.draralix.api.ApiPatient;
import com.draralix.api.ApiPatient.ApiPatientCallback;
import com.draralix.httpresponse.PatientResponse;
import com.draralix.httpresponse.PatientResponse.PatientRecordInfo;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.NewPatientActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.stepCounter.Activity.UserMessage_system;
import com.ralvonia.stepCounter.View.PickerView;
import com.ralvonia.view.TreatSelfPopupWindow;
import com.ralvonia.view.TreatSelfPopupWindow.PatientCallBack;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class LaboratoryConventionIndexActivity extends BaseActivity implements OnClickListener{

	private RelativeLayout backButton;
	private TextView nextButton;
	private RelativeLayout conventionDetailLayout;
	private LinearLayout projectContainer;
	private RelativeLayout loggedInLayout;
	private LinearLayout notLoggedInLayout;

	private TextView patientNameView;
	private TextView patientSexAgeView;

	private ImageView manCheckView;
	private ImageView womanCheckView;

	private LinearLayout shadeLayout;
	private RelativeLayout agePickerLayout;
	private PickerView agePicker;
	private TextView ageView;
	private TextView finishAgeButton;

	 public static final String  NAME = "name";
	 public static final String  PATIENT_ID = "patientId";
	 public static final String  AGE = "age";
	 public static final String  SEX = "sex";
	/**
	 * Request code passed by both buildNewPatient callbacks and matched in onActivityResult to
	 * accept the new patient's extras.
	 */
	private static final int REQUEST_NEW_PATIENT = 2;

	private TextView threeItemNameView;
	private TextView twoItemNameView;
	private TextView bloodValueView;
	private String conventionName;
	/**
	 * projectNames, projectTypes and referenceValues are parallel arrays indexed by item position,
	 * all read from the launching intent.
	 */
	private String[] projectNames;
	private int[] projectTypes;
	private String[] referenceValues;
	/**
	 * One choice code per item: 0 normal or positive, 1 high, 2 low, 3 negative. Because Java
	 * zero-fills new int arrays, an item the user never taps is forwarded as 0.
	 */
	private int[] solveIndexes;
	/**
	 * Boxed Boolean set only by updateLoginState, so it stays null until initViews has run.
	 */
	private Boolean loggedIn;
	private String gender="0";//性别标记，0男，1女
	private String ageGroup="3";//年龄段标记，0为15岁以下，2为60岁以上，3为其他
	private String patientId="";
	/**
	 * Indexed by item position and shown only for the 血糖 panel, so that panel's first item gets
	 * the first range, and so on.
	 */
	private String[] referenceRanges={"(3.9~6.1mmol/L)","(6.7~9.4mmol/L)","(≤4.0ng/ml)"};
	/**
	 * Forwarded as the "type" parameter of the detail and interpret events.
	 */
	private String position="0";

	private TreatSelfPopupWindow patientPopup;
	/**
	 * List shown in the patient popup, refilled from the response cache each time the popup opens.
	 */
	private ArrayList<PatientRecordInfo> patientRecords;
	/**
	 * patientResponseCache holds the full patient list. patientRecordCache holds the one patient
	 * currently in use. Both are created in initData, and every cache step checks them for null
	 * first.
	 */
	private SpLocalCache<PatientResponse> patientResponseCache;
	private ApiPatient patientApi;
	private SpLocalCache<PatientRecordCache> patientRecordCache;
	@Override
	protected void initContentView() {
		setContentView(R.layout.laboratory_convention_index_activity);
	}

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		position = intent.getStringExtra("position");
		conventionName = intent.getStringExtra("conventionName");
		// projectNames must be non-null here, because its length sizes solveIndexes two lines
		// below.
		projectNames = intent.getStringArrayExtra("conventionProjectNameArray");
		projectTypes = intent.getIntArrayExtra("conventionTypeArray");
		referenceValues = intent.getStringArrayExtra("conventionReferenceValue");
		System.out.println("jjjjjjjjjjjjjjjjjjjjj  conventionName   "+conventionName);
		solveIndexes = new int[projectNames.length];
		backButton = (RelativeLayout) findViewById(R.id.btnBack);
		TextView titleView = (TextView)findViewById(com.jk.mall.R.id.tv_title);
		titleView.setText("化验单");
		nextButton = (TextView) findViewById(R.id.tv_next);
		nextButton.setVisibility(View.VISIBLE);
		nextButton.setText("解读");
		conventionDetailLayout = (RelativeLayout)findViewById(R.id.rl_convention_detail);
		TextView conventionNameView = (TextView) findViewById(R.id.tv_convention_name);
		conventionNameView.setText(conventionName);
		projectContainer = (LinearLayout)findViewById(R.id.ll_convention_index);

		loggedInLayout = (RelativeLayout)findViewById(R.id.rl_patient_login);
		notLoggedInLayout = (LinearLayout)findViewById(R.id.ly_patient_not_login);

		manCheckView = (ImageView)findViewById(R.id.iv_check_man);
		womanCheckView = (ImageView)findViewById(R.id.iv_check_women);
		shadeLayout = (LinearLayout)findViewById(R.id.shadebg_info);
		agePickerLayout = (RelativeLayout)findViewById(R.id.ll_select_board_info);
		agePicker = (PickerView) findViewById(R.id.minute_pv_info);
		ageView = (TextView) findViewById(R.id.tv_age_choose);
		finishAgeButton = (TextView) findViewById(R.id.btn_finish_set_info);
		patientNameView=(TextView)findViewById(R.id.tv_login_choose_patient_name);
		patientSexAgeView = (TextView)findViewById(R.id.tv_login_choose_patient_sexage);
		// The login state is read once, before the rows are built, and decides which of the two
		// patient headers is visible.
		updateLoginState();
		addProjectViews();
	}

	@Override
	protected void initListeners() {
		backButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		conventionDetailLayout.setOnClickListener(this);
		manCheckView.setOnClickListener(this);
		womanCheckView.setOnClickListener(this);
		ageView.setOnClickListener(this);
		shadeLayout.setOnClickListener(this);
		finishAgeButton.setOnClickListener(this);
		loggedInLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.btnBack:
				finish();
				break;
			case R.id.tv_next:
				openInterpretPage();
				break;
			case R.id.rl_patient_login:
				showPatientPopup();
				CommonUtility.uMengEventCaculate(this,"laboratory_quata_askPeople_choose");
				break;
			case R.id.rl_convention_detail:
				// The detail page only gets the panel name. Item choices are not passed to it.
				CommonUtility.uMengEventCaculate(this,"laboratory_quata_inspection","type",position);
				Intent intent = new Intent(LaboratoryConventionIndexActivity.this,LaboratoryConventionKnowledgeActivity.class);
				intent.putExtra("conventionName", conventionName);
				startActivity(intent);
				break;
			case R.id.iv_check_man:
				setGender(true);
				break;
			case R.id.iv_check_women:
				setGender(false);
				break;
			case R.id.tv_age_choose:
				// Shows the dim overlay and picker together. They are hidden together again by the
				// finish button or by a tap on the overlay.
				shadeLayout.setVisibility(View.VISIBLE);
				agePickerLayout.setVisibility(View.VISIBLE);
				showAgePicker();
				break;
			case R.id.btn_finish_set_info:
				CommonUtility.uMengEventCaculate(this,"laboratory_quata_noLogin_age");
				// Keeps whatever age the picker last wrote into ageView.
				shadeLayout.setVisibility(View.GONE);
				agePickerLayout.setVisibility(View.GONE);
				break;
			case R.id.shadebg_info:
				shadeLayout.setVisibility(View.GONE);
				agePickerLayout.setVisibility(View.GONE);
				// A tap on the overlay discards the picked age and puts the text back to 24岁. Only
				// the text changes, so the picker's last value is still held in
				// UserMessage_system.AGE.
				ageView.setText("24岁");
				break;
			default:
				break;
		}

	}

	private void updateLoginState() {
		// Each branch shows one header and hides the other, so exactly one patient header is
		// visible.
		if(AccountService.getInstance().isLogin()){
			notLoggedInLayout.setVisibility(View.GONE);
			loggedInLayout.setVisibility(View.VISIBLE);
			loggedIn = true;
		}else{
			notLoggedInLayout.setVisibility(View.VISIBLE);
			loggedInLayout.setVisibility(View.GONE);
			loggedIn = false;
		}

	}
	@Override
	protected void showNoNetwork() {
		
	}

	@Override
	protected void hideNoNetwork() {
		
	}

	/**
	 * The three arrays and the panel name are passed on under the same extra names used by
	 * initViews, except that the choice codes travel as "projectSolveIndexArray".
	 */
	private void openInterpretPage(){
		CommonUtility.uMengEventCaculate(this, "laboratory_quata_interpret", "type", position);
		Intent intent = new Intent(LaboratoryConventionIndexActivity.this,LaboratorySolveResultActivity.class);
		intent.putExtra("conventionProjectNameArray", projectNames);
		intent.putExtra("projectSolveIndexArray", solveIndexes);
		intent.putExtra("conventionReferenceValue", referenceValues);
		intent.putExtra("conventionName", conventionName);
		System.out.println("jjjjjjjjjjjjjjjjjj   projectSolveIndexArray  "+Arrays.toString(solveIndexes));
		// Runs before the rq, gender and id extras are added, so for a guest those extras come
		// from the age text and the sex buttons rather than from any cached patient.
		resetPatientIfNotLoggedIn();
		intent.putExtra("rq", ageGroup);
		intent.putExtra("gender", gender);
		intent.putExtra("id",patientId);
		System.out.println("jjjjjjjjjjjjjj rq gender id "+ageGroup+gender+patientId);
		startActivity(intent);
	}


	private void resetPatientIfNotLoggedIn(){
		// loggedIn is the login state captured in initViews(). Logging in or out later on this screen is
		// not reflected here.
		if(!loggedIn){
			// Strips the 岁 suffix before grouping. For example, "24岁" becomes "24", which
			// updateAgeGroup puts in group "3".
			updateAgeGroup(ageView.getText().toString().replace("岁",""));
			patientId="";
		}
	}
	private void addProjectViews(){
		// The panel name chooses the row layout. Three panels mix row kinds by type, 乙肝五项 uses
		// only two-option rows, and every other panel uses only three-option rows.
		if(conventionName.equals("尿常规") ||
				conventionName.equals("便常规") ||
				conventionName.equals("肾功能")){
			for(int i =0;i<projectNames.length;i++){
				// Type 0 gives a three-option row and type 1 a two-option row. Any other type gets
				// no row, but its slot in solveIndexes still exists and stays 0.
				if(projectTypes[i] == 0){
					projectContainer.addView(createThreeOptionItem(i));
					// threeItemNameView is overwritten by every createThreeOptionItem call, so the
					// label has to be set right after the call, while the field still points at
					// the row just built.
					threeItemNameView.setText(projectNames[i]);
				}else if(projectTypes[i] == 1){
					projectContainer.addView(createTwoOptionItem(i));
					twoItemNameView.setText(projectNames[i]);
				}
			}
		}else if(conventionName.equals("乙肝五项")){
			for(int i=0;i<projectNames.length;i++){
				projectContainer.addView(createTwoOptionItem(i));
				twoItemNameView.setText(projectNames[i]);
			}
		}else{
			for(int i=0;i<projectNames.length;i++){
				projectContainer.addView(createThreeOptionItem(i));
				threeItemNameView.setText(projectNames[i]);
				if(conventionName.equals("血糖")){
					bloodValueView.setVisibility(View.VISIBLE);
					// bloodValueView also points at the newest three-option row. It is made
					// visible only for 血糖, so the other panels keep the layout's default
					// visibility.
					bloodValueView.setText(referenceRanges[i]);
				}
			}
		}

	}
	private View createThreeOptionItem(final int index){
		// Inflated with a null parent, so the container's addView supplies the layout parameters.
		View threeItemView = LayoutInflater.from(this).inflate(R.layout.laboratory_convention_index_there_item, null);
		threeItemNameView = (TextView)threeItemView.findViewById(R.id.tv_projext_three_name);
		final TextView normal = (TextView)threeItemView.findViewById(R.id.choose_normal);
		final TextView high = (TextView)threeItemView.findViewById(R.id.choose_high);
		final TextView low = (TextView)threeItemView.findViewById(R.id.choose_low);
		bloodValueView = (TextView)threeItemView.findViewById(R.id.tv_blood_value);
		// The three bind calls share the same three TextViews and the same index. Each click
		// restyles all three buttons, so only one button in a row appears selected.
		bindNormalChoice(normal, high, low, index);
		bindHighChoice(normal, high, low, index);
		bindLowChoice(normal, high, low, index);
		
		return threeItemView;
	}

	private View createTwoOptionItem(final int index){
		View twoItemView = LayoutInflater.from(this).inflate(R.layout.laboratory_convention_index_two_item, null);
		// Like threeItemNameView, this field tracks only the most recent two-option row.
		twoItemNameView = (TextView)twoItemView.findViewById(R.id.tv_projext_two_name);
		final TextView chooseTrue = (TextView)twoItemView.findViewById(R.id.tv_choose_true);
		final TextView chooseFalse = (TextView)twoItemView.findViewById(R.id.tv_choose_false);
		bindTrueChoice(chooseTrue, chooseFalse, index);
		bindFalseChoice(chooseTrue, chooseFalse, index);
		return twoItemView;

	}

	private void bindNormalChoice(final TextView normal,final TextView high,final TextView low,final int index){
		normal.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The chosen button gets white text and a filled background, and its siblings go
				// back to blue text with no background. The same styling rule is used by all five
				// bind methods.
				normal.setTextColor(Color.parseColor("#ffffff"));
				normal.setBackgroundResource(R.drawable.button_choice_click_normal);
				high.setTextColor(Color.parseColor("#0ea7ff"));
				high.setBackground(null);
				low.setTextColor(Color.parseColor("#0ea7ff"));
				low.setBackground(null);
				// The code is written by item position, so rows stay linked to the right slot in
				// solveIndexes whatever layout they use.
				solveIndexes[index] = 0;
			}
		});

	}

	private void bindHighChoice(final TextView normal,final TextView high,final TextView low,final int index){
		high.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				normal.setTextColor(Color.parseColor("#0ea7ff"));
				normal.setBackground(null);
				high.setTextColor(Color.parseColor("#ffffff"));
				high.setBackgroundResource(R.drawable.button_choice_click_high);
				low.setTextColor(Color.parseColor("#0ea7ff"));
				low.setBackground(null);
				solveIndexes[index] = 1;
			}
		});

	}

	private void bindLowChoice(final TextView normal,final TextView high,final TextView low,final int index){
		low.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				normal.setTextColor(Color.parseColor("#0ea7ff"));
				normal.setBackground(null);
				high.setTextColor(Color.parseColor("#0ea7ff"));
				high.setBackground(null);
				low.setTextColor(Color.parseColor("#ffffff"));
				low.setBackgroundResource(R.drawable.button_choice_click_low);
				solveIndexes[index] = 2;
			}
		});

	}

	private void bindTrueChoice(final TextView chooseTrue,final TextView chooseFalse,final int index){
		chooseTrue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				chooseTrue.setTextColor(Color.parseColor("#ffffff"));
				chooseTrue.setBackgroundResource(R.drawable.button_click_choose_true);
				chooseFalse.setTextColor(Color.parseColor("#0ea7ff"));
				chooseFalse.setBackground(null);
				// A positive answer shares code 0 with a normal answer, so the interpretation
				// screen sees both as 0.
				solveIndexes[index] = 0;
			}
		});
	}

	private void bindFalseChoice(final TextView chooseTrue,final TextView chooseFalse,final int index){
		chooseFalse.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				chooseTrue.setTextColor(Color.parseColor("#0ea7ff"));
				chooseTrue.setBackground(null);
				chooseFalse.setTextColor(Color.parseColor("#ffffff"));
				chooseFalse.setBackgroundResource(R.drawable.button_click_choose_false);
				// A negative answer uses 3 rather than 1, so it never collides with the high code
				// of a three-option row.
				solveIndexes[index] = 3;
			}
		});
		
	}

	/**
	 * true means male and stores gender "0", while false stores "1". Both icons are reloaded each
	 * time, so the pair always shows one checked. The event is logged only for guests.
	 */
	private void setGender(boolean gender) {
		if (manCheckView != null && womanCheckView != null) {
			if (gender) {
				ImageLoader.getInstance().load(this,manCheckView,ImageLoader.getDrawableSource(this, R.drawable.btn_check_man));
				ImageLoader.getInstance().load(this,womanCheckView,ImageLoader.getDrawableSource(this, R.drawable.btn_uncheck_woman));
				this.gender="0";
				if(!AccountService.getInstance().isLogin()){
					CommonUtility.uMengEventCaculate(this,"laboratory_quata_noLogin_sex");
				}
			} else {
				ImageLoader.getInstance().load(this,manCheckView,ImageLoader.getDrawableSource(this, R.drawable.btn_uncheck_man));
				ImageLoader.getInstance().load(this,womanCheckView,ImageLoader.getDrawableSource(this, R.drawable.btn_check_woman));
				this.gender="1";
				if(!AccountService.getInstance().isLogin()){
					CommonUtility.uMengEventCaculate(this,"laboratory_quata_noLogin_sex");
				}
			}	
		}
	}

	private void showAgePicker() {
		List<String> data;
		try {
			data = new ArrayList<String>();
			data.clear();
			// Builds the labels 1岁 to 100岁, so a label's list index is always its age minus 1.
			for (int i = 1; i <= 100; i++) {
				data.add(i + "岁");
			}
			agePicker.setData(data);
			agePicker.setOnSelectListener(new PickerView.onSelectListener() {
				
				@Override
				public void onSelect(String text) {
					
					// Spaces are removed before the text is shown and parsed, so the age text
					// always has the same form as the picker labels.
					text = text.replaceAll(" ", "");
					System.out.println("jjjjjjjj  text   "+text);
					ageView.setText(text);
					// The parsed age is also written to the static field AGE of
					// UserMessage_system.
					UserMessage_system.AGE = Integer.valueOf(text.trim().replaceAll("岁", ""));
				}
			});
			// Pre-selects the current age. For example, "24岁" parses to 24 and selects index 23.
			// If the text does not parse, the catch block only prints the stack trace and the
			// selection is left as it was.
			int age= Integer.valueOf(ageView.getText().toString().trim().replaceAll("岁", ""));
			agePicker.setSelected(age-1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	private void showPatientPopup(){
		CommonUtility.uMengEventCaculate(this,"laboratory_quata_askPeople");
		// Reset first, so a null cache read leaves the popup with an empty list that only offers
		// the new-patient entry.
		patientRecords = new ArrayList<PatientRecordInfo>();
		// Nothing opens until initData() has created the cache. The popup is built inside the read
		// callback, so it always shows the cached list rather than a fresh server result.
		if(patientResponseCache!=null){
			patientResponseCache.read(this,new LocalCacheCallBack() {
				@Override
				public void readCacheComplete(Object read) {
					patientPopup = new TreatSelfPopupWindow(LaboratoryConventionIndexActivity.this);
					if(read!=null){
						PatientResponse patientResponse = (PatientResponse) read;
						patientRecords = patientResponse.data;
						// The current patient is moved to the front before the list is handed to
						// the popup.
						moveCurrentPatientToFront();	
						patientPopup.addChildView(LaboratoryConventionIndexActivity.this,patientRecords, new PatientCallBack() {
							//更新patient
							@Override
							public void getSelectPatient(PatientRecordInfo patient) {

								// Only non-empty fields of the selected patient are copied into
								// the new record, and only those are shown in the header.
								final PatientRecordCache patientCache=new PatientRecordCache();
								if (patientNameView != null&&StringUtil.isNotEmpty(patient.name)) {
									patientNameView.setText(patient.name);
									patientCache.name=patient.name;
								}
								if(StringUtil.isNotEmpty(patient.id)){
									patientCache.id=patient.id;
								}
								if (patientSexAgeView != null
										&&StringUtil.isNotEmpty(patient.age)
										&&StringUtil.isNotEmpty(patient.sex)) {
									patientCache.sex=patient.sex;
									patientCache.age=patient.age;
									// Patient records use sex "1" for male, matching the 男 label,
									// while the gender field uses "0" for male. Both branches
									// translate between the two. The age also sets ageGroup, so a
									// chosen patient drives the interpret extras.
									if (patient.sex.equals("1")) {
										patientSexAgeView.setText("（男，"+ patient.age+ "岁）");
										gender="0";
										updateAgeGroup(patient.age);
									} else {
										patientSexAgeView.setText("（女，"+ patient.age+ "岁）");
										gender="1";
										updateAgeGroup(patient.age);
									}
								}
								patientId = patientCache.id;
								//保存当前请求人到缓存
								if(patientCache!=null){
									// The current patient record is saved only when all four
									// fields are non-empty. Otherwise the previous record stays in
									// the cache.
									if(patientRecordCache!=null&&StringUtil.isNotEmpty(patientCache.age)&&
											StringUtil.isNotEmpty(patientCache.sex)&&
											StringUtil.isNotEmpty(patientCache.name)&&
											StringUtil.isNotEmpty(patientCache.id))
										patientRecordCache.save(LaboratoryConventionIndexActivity.this,patientCache);
								}
								//保存姓名、id、性别、年龄 到SP
								SharedPreferences sp=getSharedPreferences("patient", 0);
								// Written whether or not the fields are empty, so empty fields
								// overwrite earlier values in the "patient" preferences.
								SharedPreferences.Editor editor=sp.edit();
								editor.putString("patientId", patientCache.id);
								editor.putString("name",patientCache.name);
								editor.putString("sex", patientCache.sex);
								editor.putString("age", patientCache.age);
								editor.apply();
								//把cache中点击请求人的isCurrentPatient置为true

								if(patientResponseCache!=null){
									// The list is read again and every entry's flag is cleared,
									// then the flag is set only where all four fields equal the
									// selection. That keeps one entry marked as current the next
									// time the popup sorts the list.
									patientResponseCache.read(LaboratoryConventionIndexActivity.this, new LocalCacheCallBack() {
										@Override
										public void readCacheComplete(Object read) {
											if(read!=null){
												PatientResponse patientResponse=(PatientResponse)read;
												if(patientResponse.data!=null&&patientResponse.data.size()!=0){
													for(int i=0;i<patientResponse.data.size();i++){
														PatientRecordInfo patient=patientResponse.data.get(i);
														patientResponse.data.get(i).isCurrentPatient=false;
														if (patient!=null&&StringUtil.isNotEmpty(patient.name)
																&&StringUtil.isNotEmpty(patient.age)
																&&StringUtil.isNotEmpty(patient.sex)
																&&StringUtil.isNotEmpty(patient.id)) {
															if (patientCache!=null
																	&&patient.age.equals(patientCache.age)
																	&&patient.sex.equals(patientCache.sex)
																	&&patient.name.equals(patientCache.name)
																	&&patient.id.equals(patientCache.id)) {
																patientResponse.data.get(i).isCurrentPatient=true;
															}
														}
													}
													patientResponseCache.save(LaboratoryConventionIndexActivity.this,patientResponse );
												}
											}
										}
									});
								}

							}
							
							@Override
							public void buildNewPatient() {
								Intent intent = new Intent(LaboratoryConventionIndexActivity.this,NewPatientActivity.class);
				            	startActivityForResult(intent,REQUEST_NEW_PATIENT);
							}
						});
					}else{
						// With nothing cached, selecting a patient does nothing and only adding a
						// new patient works.
						patientPopup.addChildView(LaboratoryConventionIndexActivity.this,patientRecords, new PatientCallBack() {
							@Override
							public void getSelectPatient(PatientRecordInfo patient) {
							}
							
							@Override
							public void buildNewPatient() {
								Intent intent = new Intent(LaboratoryConventionIndexActivity.this,NewPatientActivity.class);
				            	startActivityForResult(intent,REQUEST_NEW_PATIENT);
							}
						});
					}
					// The popup is shown only after the asynchronous read finishes, so a slow
					// cache delays the popup.
					patientPopup.showAsDropDown(findViewById(R.id.ly_above_human_body_div));	
				}
			});	
		}


	}


	/***
	 * 初始化 请求人 基本信息
	 *
	 * 缓存中没有请求人时显示默认：男  24
	 * @param patientResponse
	 *
	 * 把 patientResponse 中与缓存请求人相同的一项标记为 isCurrentPatient=true
	 */

	public void readCurrentPatientRecord(final PatientResponse patientResponse){
        // Without the record cache there is nothing to match, and the header stays as it is.
        if (patientRecordCache == null) {
            return;
        }
		// Several paths call this. onResume passes the server list or null, and savePatientRecord
		// passes the cached list.
		patientRecordCache.read(this,new LocalCacheCallBack() {

			@Override
			public void readCacheComplete(Object read) {
				if(read!=null){
                    PatientRecordCache patientRecord=(PatientRecordCache)read;
                    if(patientRecord!=null&&StringUtil.isNotEmpty(patientRecord.age)&&
                            StringUtil.isNotEmpty(patientRecord.name)&&
                            StringUtil.isNotEmpty(patientRecord.sex)&&
                            StringUtil.isNotEmpty(patientRecord.id)
                            ){
                    	
                        //保存patient到PatientResponse
                        if(patientResponse!=null&&patientResponse.data!=null&&patientResponse.data.size()!=0){
                            for(int i=0;i<patientResponse.data.size();i++){
                                PatientRecordInfo patient=patientResponse.data.get(i);
                                // Every flag is reset before matching, so at most the entries
                                // equal in sex, age, name and id to the stored record end up
                                // marked.
                                patientResponse.data.get(i).isCurrentPatient=false;
                                if (patient!=null&&StringUtil.isNotEmpty(patient.sex)
                                        &&StringUtil.isNotEmpty(patient.age)
                                        &&StringUtil.isNotEmpty(patient.name)
                                        &&StringUtil.isNotEmpty(patient.id)) {
                                    if(patient.sex.equals(patientRecord.sex)
                                            &&patient.age.equals(patientRecord.age)
                                            &&patient.name.equals(patientRecord.name)
                                            &&patient.id.equals(patientRecord.id)){
                                        patientResponse.data.get(i).isCurrentPatient=true;
                                    }
                                }

                            }
                            // Marked flags are saved only when a non-empty list was passed in, so
                            // a null argument still updates the header but saves nothing.
                            if (patientResponseCache != null) {
								patientResponseCache.save(LaboratoryConventionIndexActivity.this,patientResponse);
							}     
                        }
                        
                        //更新请求人信息
                        if(patientNameView!=null&&StringUtil.isNotEmpty(patientRecord.name)){
                            patientNameView.setText(patientRecord.name);
                        }
                        if(patientRecord!=null){
                            // The same sex mapping as the popup applies: record sex "1" shows 男
                            // and sets gender "0".
                            if(patientRecord.sex.equals("1")){
                                if (patientSexAgeView != null) { 
                                    patientSexAgeView.setText("（男，"+patientRecord.age+"岁）");
								}                              
                                gender="0";
                                updateAgeGroup(patientRecord.age);
                            }else{
                                if (patientSexAgeView != null) {
                                    patientSexAgeView.setText("（女，"+patientRecord.age+"岁）");
								}
                                gender="1";
                                updateAgeGroup(patientRecord.age);
                            }
                        }
                    }
                    // patientId and the "patient" preferences are taken from any non-null cached
                    // record, including one with empty fields that skipped the block above.
                    patientId = patientRecord.id;

                    //保存姓名、id、性别、年龄 到SP
                    SharedPreferences sp=getSharedPreferences("patient", 0);
                    SharedPreferences.Editor editor=sp.edit();
                    editor.putString("patientId", patientRecord.id);
                    editor.putString("name",patientRecord.name);
                    editor.putString("sex", patientRecord.sex);
                    editor.putString("age", patientRecord.age);
                    editor.apply();
                }else{
                    // With nothing cached, the header and fields fall back to a male patient of
                    // 24, which updateAgeGroup puts in group "3", and patientId is cleared.
                    if (patientSexAgeView != null) {       
                        patientSexAgeView.setText("（男，24岁）");
					}                                 
                    gender="0";
                    updateAgeGroup("24");
                    patientId = "";
                }

            }
		});

		
	}

	//新加病人的返回数值
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful new-patient result is handled. A cancelled creation leaves the popup
		// open and the caches unchanged.
		if (resultCode==RESULT_OK) {
			if(requestCode==REQUEST_NEW_PATIENT){
				CommonUtility.uMengEventCaculate(this,"laboratory_quata_newAskPeople_add");
				if(patientPopup!=null&&patientPopup.isShowing()){
					patientPopup.dismiss();
				}
				//patientId,name,sex,age
				savePatientRecord(data.getStringExtra("patientId"),data.getStringExtra("name"), data.getStringExtra("sex"),
						data.getStringExtra("age"));
			}
		}
	}
	//保存新加的病人
	private void savePatientRecord(String patientId,String name,String sex,String age){

        // Returns only when all four values are empty. One non-empty value is enough to continue
        // and add an entry to the list.
        if (StringUtil.isEmpty(patientId) && StringUtil.isEmpty(name)
                && StringUtil.isEmpty(sex) && StringUtil.isEmpty(age)) {
            return;
        }

		final String id=patientId;
		final String sex1=sex;
		final String age1=age;
		final String name1=name;
		
		PatientRecordCache patient=new PatientRecordCache();
		patient.age=age1;
		patient.sex=sex1;
		patient.name=name1;
		patient.id=id;
		if(patient!=null){
			// Like the popup path, the record becomes the current patient only when all four
			// fields are non-empty.
			if(patientRecordCache!=null&&
					StringUtil.isNotEmpty(patient.age)&&
					StringUtil.isNotEmpty(patient.sex)&&
					StringUtil.isNotEmpty(patient.name)&&
					StringUtil.isNotEmpty(patient.id))
				patientRecordCache.save(LaboratoryConventionIndexActivity.this,patient);		
		}

		if (patientResponseCache != null) {
			patientResponseCache.read(this, new LocalCacheCallBack() {

				@Override
				public void readCacheComplete(Object read) {
					// The new entry is built unflagged and always appended, whatever the cache
					// held.
					PatientRecordInfo patientRecord=new PatientRecordInfo();
					patientRecord.id=id;
					patientRecord.name=name1;
					patientRecord.age=age1;
					patientRecord.sex=sex1;
					patientRecord.isCurrentPatient=false;
					// Replaced with an empty list here. The next showPopup refills it from the
					// cache.
					patientRecords=new ArrayList<PatientRecordInfo>();

					PatientResponse patientRecordsResponse;
					if(read!=null){
						patientRecordsResponse=(PatientResponse)read;
						if(patientRecordsResponse.data==null){
							patientRecordsResponse.data=new ArrayList<PatientRecordInfo>();
						}
					}else{
						patientRecordsResponse=new PatientResponse();
						patientRecordsResponse.data=new ArrayList<PatientRecordInfo>();
					}
					// The same list object is passed before the new entry is appended, so the
					// matching step and this callback both work on and save that one object.
					readCurrentPatientRecord(patientRecordsResponse);
					patientRecordsResponse.data.add(patientRecord);
					patientResponseCache.save(LaboratoryConventionIndexActivity.this,patientRecordsResponse);

				}
			});

		}
	}
			
	@Override
	protected void onResume() {
		super.onResume();

		// patientApi is created in initData, so the request is skipped until it exists.
		if (patientApi != null) {
			patientApi.getPatientRecord(this, new ApiPatientCallback() {

				@Override
				public void paramError() {
					readCurrentPatientRecord(null);
				}
			}, new ApiCallback<PatientResponse>() {

				@Override
				public void onSuccess(PatientResponse patientRecordsResponse) {
					// A non-empty server list replaces the cached list. An empty or null one
					// clears both caches, so the fallback in readCurrentPatientRecord then shows
					// the default patient.
					if(patientRecordsResponse!=null&&patientRecordsResponse.data!=null&&patientRecordsResponse.data.size()!=0){
						if(patientResponseCache!=null){
							patientResponseCache.save(LaboratoryConventionIndexActivity.this, patientRecordsResponse);
						}
					}else{
						if (patientRecordCache != null) {
							patientRecordCache.clear(LaboratoryConventionIndexActivity.this);
						}
						if (patientResponseCache != null) {
							patientResponseCache.clear(LaboratoryConventionIndexActivity.this);
						}
					}
					// Runs after the cache update, so the header reflects the list the server just
					// returned.
					readCurrentPatientRecord(patientRecordsResponse);
					dialogDismiss();						
					saveFirstPatient(patientRecordsResponse);

				}
				@Override
				public void onFailure() {
					ToastUtils.show(LaboratoryConventionIndexActivity.this, "网络不给力");
					// On any failure the cached current patient, or the default one, is shown
					// without touching the cached list.
					readCurrentPatientRecord(null);
				}

				@Override
				public void onError(String errorMsg) {
					readCurrentPatientRecord(null);
				}
			});
		}
	}
	
	/**
	 * Stores the first entry as "name,age,sex,id", for example "A,30,1,7", or an empty string when
	 * the list is null or empty.
	 */
	private void saveFirstPatient(PatientResponse patientRecordsResponse){
		boolean hasPatient = patientRecordsResponse != null && patientRecordsResponse.data != null
				&& patientRecordsResponse.data.size() != 0;
		SharedPreferencesUtil.savePatientOne(hasPatient?patientRecordsResponse.data.get(0).name+","
				+patientRecordsResponse.data.get(0).age+","+patientRecordsResponse.data.get(0).sex+","
				+patientRecordsResponse.data.get(0).id:"");
		
	}
	@Override
	protected void initData() {
		// Creates both caches and the API client that onResume and every cache path check for
		// null.
		patientResponseCache=new SpLocalCache<>(PatientResponse.class);
		patientApi = new ApiPatient();
		patientRecordCache =new SpLocalCache<>(PatientRecordCache.class);
	}

	private void updateAgeGroup(String age){
		// Empty or non-numeric ages leave ageGroup unchanged.
		if (StringUtil.isEmpty(age) || !StringUtil.strIsNum(age.trim())) {
			return;
		}
		// Under 15 maps to "0", over 60 maps to "2", and everything else maps to "3". For example,
		// 15 and 60 both give "3", while 61 gives "2".
		if(Integer.valueOf(age)<15){
			ageGroup="0";
		}else if(Integer.valueOf(age)>60){
			ageGroup="2";
		}else{
			ageGroup="3";
		}

	}

	//如果请求人列表有当前使用人 则把它放到列表第一位
	private void moveCurrentPatientToFront(){
		// Swaps the first flagged entry found at an index above 0 with index 0, so the others are
		// not shifted. For example, [A, B, C] with C flagged becomes [C, B, A]. A flag already at
		// index 0, or no flag, leaves the list as it is.
		if(patientRecords!=null&&patientRecords.size()>0){
			int size=patientRecords.size();
			for(int i=0;i<size;i++){
				PatientRecordInfo patientRecordInfo=patientRecords.get(i);
				if(patientRecordInfo!=null&&patientRecordInfo.isCurrentPatient&&i!=0){
					StringUtil.listSwapItem(patientRecords, 0, i);
					return;
				}
			}
		}
	}
}
