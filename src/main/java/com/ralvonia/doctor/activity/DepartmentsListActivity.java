/*
 * Shows a fixed grid of nine departments built from three parallel arrays and opens
 * DepartmentZoneActivity for the one tapped. initViews calls loadDepartments before it creates the
 * grid adapter, because the adapter needs the filled list. The tapped grid position is passed on
 * as subjectNumber, so the order of these arrays must match the per-department order that
 * DepartmentZoneActivity indexes.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.CommonUtility;
import com.ralvonia.adapter.DepartmentListAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.domain.DepartmentBean;
import com.ralvonia.manager.AppManager;
import com.ralvonia.view.CompatGridView;

import java.util.ArrayList;
import java.util.List;

public class DepartmentsListActivity extends BaseActivity implements OnClickListener, OnItemClickListener
{
	private TextView titleText;
	private View backButton;
	private CompatGridView departmentGrid;
	/**
	 * Filled by loadDepartments with one DepartmentBean per image, in array order.
	 */
	private List<DepartmentBean> departments;

	/**
	 * Parallel to departmentNames and departmentEventIds. Its length sets how many departments
	 * load, so the other two arrays need at least as many entries.
	 */
	private int[] departmentImages = {R.drawable.accoucheur, R.drawable.erke, R.drawable.skin, R.drawable.five_sense, R.drawable.inner, R.drawable.mentality, R.drawable.andrology, R.drawable.orthopedics, R.drawable.oncology };
	private String[] departmentNames = {"妇产科", "儿科", "皮肤性病科", "五官科", "内科", "心理科", "男科", "骨科", "肿瘤科"};
	private String[] departmentEventIds = { "home_clinical_women_department", "home_clinical_pediatric", "home_clinical_skin_department", "home_clinical_ent_department", "home_clinical_medical_department", "home_clinical_psychologist", "home_clinical_men_department", "home_clinical_orthopedics", "home_clinical_oncology" };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void initExtra()
	{
	}

	@Override
	protected void initExtraResume() {

	}

	@Override
	protected void initExtraDestroy() {

	}

	@Override
	protected void initLayout()
	{
		setContentView(R.layout.department_list);
	}

	@Override
	protected void initViews() {

		loadDepartments();
		LinearLayout departmentListLayout = (LinearLayout) findViewById(R.id.lly_department_list);
		departmentListLayout.setBackgroundColor(BaseApplication.getInstance().getResources().getColor(R.color.white));
		titleText = (TextView) findViewById(R.id.choose_type);
		titleText.setText("科室列表");
		backButton = findViewById(R.id.btnBack);
		departmentGrid = (CompatGridView) findViewById(R.id.gv_department);
		departmentGrid.setAdapter(new DepartmentListAdapter(this, departments));
	}

	private void loadDepartments(){
		departments = new ArrayList<DepartmentBean>();
		DepartmentBean department;
		for (int i = 0; i < departmentImages.length; i++) {
			department = new DepartmentBean(departmentNames[i], departmentImages[i]);
			departments.add(department);
		}
	}
	
	@Override
	protected void initListeners()
	{
		backButton.setOnClickListener(this);
		departmentGrid.setOnItemClickListener(this);
		
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
		// The position indexes departmentEventIds and becomes subjectNumber; tapping the third
		// cell logs home_clinical_skin_department and opens index 2.
		CommonUtility.uMengEventCaculate(this, departmentEventIds[position]);
		Intent intent = new Intent(this,DepartmentZoneActivity.class);
		intent.putExtra("subjectNumber", position);
		intent.putExtra("isNews", true);
		startActivity(intent);
		
	}
	
	@Override
	public void onClick(View view)
	{
		switch (view.getId())
		{
		// 返回键
			case R.id.btnBack:
				AppManager.getInstance().finishActivity();
				break;
		}
	}
}
