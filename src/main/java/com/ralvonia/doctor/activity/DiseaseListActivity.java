/*
 * Shows the disease names of one subject and opens DiseaseEncyclopediaActivity for the tapped
 * name. The subject index comes from the "subjectNumber" extra and selects a row of
 * AskContants.subjectItems. That row feeds both the adapter and the click handler.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.app.util.AskContants;
import com.ralvonia.adapter.DiseaseListAdapter;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

public class DiseaseListActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private ListView diseaseListView;
	private View backButton;
	private int subjectNumber;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The adapter is set after super.onCreate, which must already have filled diseaseListView
		// and subjectNumber through initViews.
		super.onCreate(savedInstanceState);
		diseaseListView.setAdapter(new DiseaseListAdapter(
				DiseaseListActivity.this,
				AskContants.subjectItems[subjectNumber]));
	}

	@Override
	protected void loadData() {}

	@Override
	protected void setLayout() {
		setContentView(R.layout.activity_disease_list);
	}

	@Override
	protected void initViews() {
		// A missing extra defaults to 0, the first subject.
		subjectNumber = getIntent().getIntExtra("subjectNumber", 0);
		backButton = findViewById(R.id.btnBack);
		TextView titleView = (TextView) findViewById(R.id.choose_type);
		titleView.setText("疾病列表");
		diseaseListView = (ListView) findViewById(R.id.lv_disease_list);
	}

	@Override
	protected void bindListeners() {
		backButton.setOnClickListener(this);
		diseaseListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent(DiseaseListActivity.this,
				DiseaseEncyclopediaActivity.class);
		Bundle bundle = new Bundle();
		// Same row the adapter shows, so a list position maps straight to its name; "disease"
		// matches DiseaseEncyclopediaActivity.DISEASE.
		bundle.putString("disease",
				AskContants.subjectItems[subjectNumber][position]);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnBack:
			AppManager.getInstance().finishActivity();
			break;
		}
	}

	/**
	 * The list is built from local data, so both no-network hooks do nothing.
	 */
	@Override
	protected void showNoNetBlock() {
	}

	@Override
	protected void hideNoNetBlock() {
	}
}
