/*
 * Shows the abnormal items of a lab test sheet passed in by the launching intent, asks a diagnosis
 * API for possible diseases, and uploads the combined result. initViews reads the intent extras
 * and binds the views. loadData then checks projectSolveIndexes and turns each flagged item into
 * an entry of the parallel lists projectNames, projectStates and referenceValues. From these it
 * builds a query string and sends it with requestDate and gender; on success the possible diseases
 * are listed and a JSON record of items and diseases is saved. Rows open a detail screen, disease
 * items open an encyclopedia screen, and the ask-doctor area starts a consultation whose prefilled
 * text comes from the same lists.
 */
package com.ralvonia.healthtools;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.ChatUtil;
import com.app.util.CommonUtility;
import com.app.util.StringUtil;
import com.app.util.Utils;
import com.draralix.ApiCallback;
import com.draralix.api.ApiLaboratorySolveResultSave;
import com.draralix.api.ApiSymptomDiagnoseNew;
import com.draralix.httpresponse.LaboratorySolveResultSaveResponse;
import com.draralix.httpresponse.SymptomDiagnoseNewResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.activity.DiseaseEncyclopediaActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for the back, ask-doctor and reload views registered in
 * bindListeners; result rows and disease items use their own anonymous listeners.
 */
public class LaboratorySolveResultActivity extends BaseActivity implements View.OnClickListener{
	private String conventionName;
	/**
	 * These arrays from the intent are parallel: index i of the names, solve indexes and reference
	 * values describes the same test item. A solve index of 1, 2 or 3 marks the item high, low or
	 * positive, and any other value counts as normal.
	 */
	private String[] conventionProjectNames; 
	private int[] projectSolveIndexes;
	private String[] conventionReferenceValues;
	private RelativeLayout backLayout;
	private LinearLayout conventionIndexLayout;
	/**
	 * These lists hold only the flagged items, in intent order. The three lists always have the
	 * same size because collectAbnormalItems adds to all three together.
	 */
	private ArrayList<String> projectNames;
	private ArrayList<String> projectStates;
	private ArrayList<String> referenceValues;
	private RelativeLayout hasNetLayout;
	private RelativeLayout noNetLayout;
	private Button reloadButton;
	private ScrollView dataScrollView;
	private LinearLayout noDataLayout;
	private LinearLayout askDoctorLayout;
	/**
	 * Reused buffer for the text prefilled into the question screen; buildAbnormalSummary clears
	 * it before each rebuild.
	 */
	private StringBuffer abnormalSummary = new StringBuffer();
	private LinearLayout possibleDiseaseLayout;
	private ApiSymptomDiagnoseNew symptomDiagnoseApi;
	/**
	 * buildQueryString clears and refills this buffer, then copies the result into queryString for
	 * the diagnosis request.
	 */
	private StringBuffer queryBuilder = new StringBuffer();
	private String queryString = "";
	/**
	 * initViews replaces these defaults with the gender, rq and id extras; getStringExtra returns
	 * null when an extra is missing.
	 */
	private String gender = "1";
	private String requestDate = "3";
	private String userId = "";
	/**
	 * Formats a weight percentage with at most two decimals, so 45.678 becomes 45.68.
	 */
	private DecimalFormat percentFormat = new DecimalFormat("#.##");
	private ImageView noContentImage;
	/**
	 * Sum of all solve indexes, filled by hasAbnormalData. Zero means no item is flagged, and
	 * startConsult uses it to decide whether to prefill the question.
	 */
	private int abnormalTotal = 0;
	private ApiLaboratorySolveResultSave saveResultApi;
	
	@Override
	protected void setLayout() {
		setContentView(R.layout.laboratory_solve_result_activity);
	}

	@Override
	protected void initViews() {
		Intent intent = getIntent();
		conventionName = intent.getStringExtra("conventionName");
		conventionProjectNames = intent.getStringArrayExtra("conventionProjectNameArray");
		projectSolveIndexes = intent.getIntArrayExtra("projectSolveIndexArray");
		conventionReferenceValues = intent.getStringArrayExtra("conventionReferenceValue");
		gender = intent.getStringExtra("gender");
		requestDate = intent.getStringExtra("rq");
		userId = intent.getStringExtra("id");
		projectNames = new ArrayList<String>();
		projectStates = new ArrayList<String>();
		referenceValues = new ArrayList<String>();
		backLayout = (RelativeLayout) findViewById(R.id.btnBack);
		TextView titleText = (TextView) findViewById(com.jk.mall.R.id.tv_title);
		titleText.setText("化验单解读");
		
		hasNetLayout = (RelativeLayout) findViewById(R.id.rl_has_net);
		noNetLayout = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
		reloadButton = (Button) findViewById(R.id.btnReloading);
		dataScrollView = (ScrollView) findViewById(R.id.sv_check_has_data);
		noDataLayout = (LinearLayout) findViewById(R.id.ll_check_no_data);
		askDoctorLayout = (LinearLayout) findViewById(R.id.ll_ask_about_doctor);
		possibleDiseaseLayout = (LinearLayout) findViewById(R.id.ll_solve_possible_disease);
		noContentImage = (ImageView) findViewById(R.id.iv_no_content);
		// This only picks which of the two blocks is visible; loadData makes the request itself.
		if (Utils.isNetworkAvailable(this)) {
			hasNetLayout.setVisibility(View.VISIBLE);
			noNetLayout.setVisibility(View.GONE);
		} else {
			hasNetLayout.setVisibility(View.GONE);
			noNetLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void initVariables() {
	}

	@Override
	protected void processLogic() {

	}

	@Override
	protected void loadData() {
		// All three steps depend on the lists filled inside hasAbnormalData. The order matters:
		// the API object must exist and queryString must be built before the request is sent.
		if (hasAbnormalData()) {
			initApi();
			buildQueryString();
			requestSymptomDiagnoseData();
		}
	}

	public void initApi() {
		symptomDiagnoseApi = new ApiSymptomDiagnoseNew();
	}

	public void requestSymptomDiagnoseData() {
		// Without initApi the request is skipped quietly and the progress dialog is never shown.
		if (symptomDiagnoseApi == null) {
			return;
		}
		// All three callbacks dismiss the dialog, so it closes whichever way the call ends.
		dialog.show();
		System.out.println("jjjjjjjj rq  gender " +requestDate+ gender);
		symptomDiagnoseApi.getSymptomDiagnoseData("diagnose",queryString,requestDate,gender, this,
				new ApiCallback<SymptomDiagnoseNewResponse>() {
					@Override
					public void onSuccess(SymptomDiagnoseNewResponse response) {
						dialogDismiss();
						hasNetLayout.setVisibility(View.VISIBLE);
						noNetLayout.setVisibility(View.GONE);
						// Disease rows are drawn before the upload, and the upload reuses the same
						// response.
						showPossibleDiseases(response);
						buildAndSaveResult(response);
						System.out.println("jjjjjjjjjjjjjjjjjjjjjjj onSuccess  ");
					}

					@Override
					public void onError(String message) {
						dialogDismiss();
						// onError and onFailure both switch to the no-network block, whose reload
						// button calls loadData again.
						hasNetLayout.setVisibility(View.GONE);
						noNetLayout.setVisibility(View.VISIBLE);
					}

					@Override
					public void onFailure() {
						dialogDismiss();
						ToastUtils.show(LaboratorySolveResultActivity.this,
								"网络不给力");
						hasNetLayout.setVisibility(View.GONE);
						noNetLayout.setVisibility(View.VISIBLE);
					}
				});
	}

	private void showPossibleDiseases(SymptomDiagnoseNewResponse response) {
		System.out.println("jjjjjjjjjjjjjjjjjjjjjjj response  "+ response);
		if (response == null) {
			return;
		}
		// An empty or missing disease list shows the no-content image and leaves any earlier rows
		// in place.
		if (response.rst == null || response.rst.size() == 0) {
			noContentImage.setVisibility(View.VISIBLE);
			return;
		} else {
			noContentImage.setVisibility(View.GONE);
		}
		if (possibleDiseaseLayout == null) {
			return;
		}
		// Clearing first keeps a repeated success from duplicating the rows.
		possibleDiseaseLayout.removeAllViews();
		for (final SymptomDiagnoseNewResponse.Rst disease : response.rst) {
			View itemView = LayoutInflater.from(this).inflate(
					R.layout.layout_may_symtoms_autognosis_item, null);
			TextView nameText = (TextView) itemView
					.findViewById(R.id.tv_may_symtoms_autognosis_item_name);
			TextView percentageText = (TextView) itemView
					.findViewById(R.id.tv_symptoms_autognosis_percentage);
			ProgressBar progressBar = (ProgressBar) itemView
					.findViewById(R.id.pb_symptoms_autognosis);
			if (StringUtil.isNotEmpty(disease.name)) {
				nameText.setText(disease.name.trim());
			}
			if (StringUtil.isNotEmpty(disease.weight)) {
				// The weight is a fraction turned into a percentage. For example, "0.4567" gives
				// 45.67, shown as "45.67%", and the bar is set to 45 because the cast truncates.
				double weight = Double.parseDouble(disease.weight.trim()) * 100;
				percentageText.setText(percentFormat.format(weight) + "%");
				progressBar.setProgress((int) weight);
			}
			itemView.findViewById(R.id.ly_may_symptoms_autognosis)
			.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtility.uMengEventCaculate(
							LaboratorySolveResultActivity.this,
							"laboratory_result_possibleDisease");
					Intent intent = new Intent(
							LaboratorySolveResultActivity.this,
							DiseaseEncyclopediaActivity.class);
					Bundle bundle = new Bundle();
					// The untrimmed name is passed on, while the label shows the trimmed one.
					bundle.putString("disease", disease.name);
					intent.putExtras(bundle);
					startActivity(intent);
				}
			});
			possibleDiseaseLayout.addView(itemView);
			}
			possibleDiseaseLayout.requestLayout();
			possibleDiseaseLayout.invalidate();
	}
	
	private Boolean hasAbnormalData() {
		// Every index value is added, so [0, 1, 0, 2] gives a total of 3; the sum is only tested
		// against zero.
		for (int i = 0; i < projectSolveIndexes.length; i++) {
			int abnormalIndex = projectSolveIndexes[i];
			abnormalTotal += abnormalIndex;
		}
		// With nothing flagged, the empty-state layout replaces the scroll view and no request is
		// made.
		if (abnormalTotal == 0) {
			dataScrollView.setVisibility(View.GONE);
			noDataLayout.setVisibility(View.VISIBLE);
			return false;
		}
		dataScrollView.setVisibility(View.VISIBLE);
		noDataLayout.setVisibility(View.GONE);
		collectAbnormalItems();
		// The container is looked up here, just before addResultItems needs it.
		conventionIndexLayout = (LinearLayout) findViewById(R.id.ll_convention_index);
		addResultItems();
		return true;
	}

	private void collectAbnormalItems() {
		projectNames.clear();
		projectStates.clear();
		referenceValues.clear();
		// conventionProjectNames and conventionReferenceValues must be at least as long as
		// projectSolveIndexes, because the same index reads all three.
		for (int i = 0; i < projectSolveIndexes.length; i++) {
			if (projectSolveIndexes[i] == 1) {
				projectNames.add(conventionProjectNames[i]);
				projectStates.add("偏高");
				referenceValues.add(conventionReferenceValues[i]);
			} else if (projectSolveIndexes[i] == 2) {
				projectNames.add(conventionProjectNames[i]);
				projectStates.add("偏低");
				referenceValues.add(conventionReferenceValues[i]);
			} else if (projectSolveIndexes[i] == 3) {
				projectNames.add(conventionProjectNames[i]);
				projectStates.add("阳性");
				referenceValues.add(conventionReferenceValues[i]);
			}
		}
	}

	private void addResultItems() {
		conventionIndexLayout.removeAllViews();
		for (int i = 0; i < projectNames.size(); i++) {
			View resultItem = createResultItemView(i);
			conventionIndexLayout.addView(resultItem);
		}
	}

	private View createResultItemView(int projectNameIndex) {
		View resultItem = LayoutInflater.from(this).inflate(
				R.layout.laboratory_solve_result_item, null);
		final TextView projectNameText = (TextView) resultItem
				.findViewById(R.id.tv_project_name);
		TextView projectStateText = (TextView) resultItem
				.findViewById(R.id.tv_project_state);
		TextView referenceText = (TextView) resultItem
				.findViewById(R.id.tv_reference_value);
		TextView viewText = (TextView) resultItem.findViewById(R.id.tv_view);
		// The tv_view element is hidden on the final row only.
		if (projectNameIndex == projectNames.size() - 1) {
			viewText.setVisibility(View.GONE);
		}
		LinearLayout itemLayout = (LinearLayout) resultItem.findViewById(R.id.ll_check_item);
		projectNameText.setText(projectNames.get(projectNameIndex));
		// States are matched by the exact labels collectAbnormalItems stored. High and positive
		// share one colour and background, while low uses its own.
		if (projectStates.get(projectNameIndex).equals("偏高")) {
			projectStateText.setText("偏高");
			projectStateText.setTextColor(Color.parseColor("#fd7a40"));
			projectStateText.setBackgroundResource(R.drawable.icon_rectangle_high); 
		} else if (projectStates.get(projectNameIndex).equals("偏低")) {
			projectStateText.setText("偏低");
			projectStateText.setTextColor(Color.parseColor("#0ea7ff"));
			projectStateText.setBackgroundResource(R.drawable.icon_rectangle_low);
		} else if (projectStates.get(projectNameIndex).equals("阳性")) {
			projectStateText.setText("阳性");
			projectStateText.setTextColor(Color.parseColor("#fd7a40"));
			projectStateText.setBackgroundResource(R.drawable.icon_rectangle_high);
		}
		referenceText.setText("参考值：" + referenceValues.get(projectNameIndex));
		itemLayout.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				CommonUtility.uMengEventCaculate(LaboratorySolveResultActivity.this, "laboratory_result_quata");
				Intent intent = new Intent(LaboratorySolveResultActivity.this, LaboratoryCheckDetailActivity.class);
				// The label text is read at click time and holds the project name set below.
				intent.putExtra("projectCheckName", projectNameText.getText());
				startActivity(intent);
			}
		});
		return resultItem;
	}

	private void startConsult() {
		// When not logged in, the login flow runs first. Its callback opens ChatActivity when
		// ChatActivity.getChatState() is false and the question screen otherwise, without the
		// prefilled text.
		if (!AccountService.getInstance().isLogin()) {
			CommonUtility.uMengEventCaculate(this, "doctor_consult", "position",
					"10", "case", "1");
			CommonUtility.uMengEventCaculate(this,
					"laboratory_result_consult", "case", "1");
			KernelLoginUtils.startLoginForResult(info -> {
					if (!ChatActivity.getChatState()) {
						startActivity(new Intent(LaboratorySolveResultActivity.this, ChatActivity.class));
					} else {
						CommonUtility.uMengEventCaculate(LaboratorySolveResultActivity.this,"login_loginGo");
						startActivity(new Intent(LaboratorySolveResultActivity.this, AskSubmitQuestionActivity.class));
					}
			});
		} else {
			CommonUtility.uMengEventCaculate(this,
					"laboratory_result_consult");
			// The stored login id names a second preferences file, whose state flag picks the
			// screen. A missing flag defaults to true, which leads to the question screen.
			SharedPreferences sp = getSharedPreferences(
					"userLoginId", Context.MODE_PRIVATE);
			String userLoginId = sp.getString("id", "");
			boolean state = getSharedPreferences(
					userLoginId, Context.MODE_PRIVATE).getBoolean(
					"state", true);
			if (!state) {
				CommonUtility.uMengEventCaculate(this,
						"doctor_consult", "position", "10", "case", "3");
				CommonUtility.uMengEventCaculate(this,
						"laboratory_result_consult", "case", "3");
				startActivity(new Intent(this, ChatActivity.class));
				ChatUtil.sendBroadcast2DismissNotification(this);
			} else if (state) {
				CommonUtility.uMengEventCaculate(this,
						"doctor_consult", "position", "10", "case", "2");
				CommonUtility.uMengEventCaculate(this,
						"laboratory_result_consult", "case", "2");
				Intent intent = new Intent(this,
						AskSubmitQuestionActivity.class);
				// With a nonzero abnormalTotal the question text is prefilled. For items A high
				// and B low, the summary between the fixed opening and closing phrases reads
				// "A偏高、B偏低".
				if (abnormalTotal != 0) {
					buildAbnormalSummary();
					intent.putExtra(
							"laboratorySolveResult",
							"医生你好，这是我的" + conventionName
									+ "化验单：" + abnormalSummary
									+ "该怎么办");
				}
				startActivity(intent);
			}
		}
	}

	private void buildAbnormalSummary() {
		abnormalSummary.setLength(0);
		for (int i = 0; i < projectNames.size(); i++) {
			String name = projectNames.get(i);
			String state = projectStates.get(i);
			// The last item gets no separator, so n items are joined by n-1 enumeration commas.
			if (i == projectNames.size() - 1) {
				abnormalSummary.append(name).append(state);
			} else {
				abnormalSummary.append(name).append(state)
						.append("、");
			}
		}
	}
	
	private void buildQueryString() {
		queryBuilder.setLength(0);
		for (int i = 0; i < projectNames.size(); i++) {
			String name = projectNames.get(i);
			String state = projectStates.get(i);
			// This produces name:state pairs joined by commas, such as "A:偏高,B:偏低" for two items;
			// with no items queryString becomes empty.
			if (i == projectNames.size() - 1) {
				queryBuilder.append(name).append(":").append(state);
			} else {
				queryBuilder.append(name).append(":").append(state)
						.append(",");
			}
		}
		queryString = queryBuilder.toString();
		System.out.println("jjjjjjjjjjjjjjj  query  " + queryString);
	}

	private void buildAndSaveResult(SymptomDiagnoseNewResponse response) {
		// A JSONException only skips the entry being built, and the loop goes on with the rest.
		JSONArray abnormalChecklist = new JSONArray();
		for (int i = 0; i < projectNames.size(); i++) {
			try {
				JSONObject project = new JSONObject();
				project.put("name", projectNames.get(i));
				project.put("unusualData", projectStates.get(i));
				abnormalChecklist.put(project);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
		}
		JSONArray mayIllness = new JSONArray();
		if (response.rst != null && response.rst.size() != 0) {
			for (SymptomDiagnoseNewResponse.Rst rst : response.rst) {
				try {
					JSONObject illness = new JSONObject();
					illness.put("name", rst.name);
					// The weight is sent as the raw fraction, not the percentage shown on screen.
					illness.put("weight", Double.valueOf(rst.weight));
					mayIllness.put(illness);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
		// The uploaded record has the shape {"id": userId, "abnormalchecklist": [{name,
		// unusualData}], "MayIllness": [{name, weight}]}.
		JSONObject saveResultJsonObject = new JSONObject();
		try {
			saveResultJsonObject.put("id", userId);
			saveResultJsonObject.put("abnormalchecklist", abnormalChecklist);
			saveResultJsonObject.put("MayIllness", mayIllness);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		System.out.println("jjjjjjjjjjjj saveResultJsonObject  "+ saveResultJsonObject.toString());
		saveLaboratoryResult(saveResultJsonObject);
	}
	
	private void saveLaboratoryResult(JSONObject saveResultJsonObject) {
		// Each upload creates a new API object. All three callbacks only print, so the user is not
		// told whether saving worked.
		saveResultApi = new ApiLaboratorySolveResultSave();
		saveResultApi.getLaboratorySolveResultSave(saveResultJsonObject,this,
				new ApiCallback<LaboratorySolveResultSaveResponse>() {
					@Override
					public void onSuccess(LaboratorySolveResultSaveResponse response) {
						System.out.println("jjjjjjjjjjjj  上传成功 哇哈哈哈");
					}

					@Override
					public void onError(String message) {
						System.out.println("jjjjjjjjjjjj  上传失败 呜呜呜呜");
					}
					
					@Override
					public void onFailure() {
						System.out.println("jjjjjjjjjjjj  上传错误 呜呜呜呜");
					}
				});
	}
	
	@Override
	protected void bindListeners() {
		backLayout.setOnClickListener(this);
		askDoctorLayout.setOnClickListener(this);
		reloadButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			finish();
			break;
		case R.id.ll_ask_about_doctor:
			startConsult();
			break;
		case R.id.btnReloading:
			// Reload reruns loadData only when a network is available; otherwise a toast is shown
			// and the no-network block stays.
			if (Utils.isNetworkAvailable(this)) {
				loadData();
			} else {
				ToastUtils.show(this, "网络不给力");
			}
			break;
		default:
			break;
		}

	}

}
