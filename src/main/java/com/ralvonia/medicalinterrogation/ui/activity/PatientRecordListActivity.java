/*
 * Shows the health-record list on top of AbstractPatientRecordListActivity. It supplies the
 * layout, title, empty-state texts and a ChoosePatientRecordPresenter, and wires the adapter's row
 * actions. Setting a default record goes through the presenter. Editing and choosing both end in
 * selectPatientRecord, and creating opens CreateOrEditPatientRecordActivity.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.ui.adapter.ManagePatientRecordAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.ChoosePatientRecordContract;
import com.ralvonia.medicalinterrogation.ui.presenter.ChoosePatientRecordPresenter;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * Des  就诊人列表页
 */

public class PatientRecordListActivity extends AbstractPatientRecordListActivity {

    /**
     * createPresenter() creates and returns the presenter here.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Starts the list for a result. The current record, if any, is passed as "PATIENT_INFO", and
     * the result returns to the caller under requestCode.
     */
    public static void startPatientRecordListActivity(Activity activity, PatientRecord patientRecord, int requestCode) {
        Intent intent = new Intent(activity, PatientRecordListActivity.class);
        if (patientRecord != null) {
            intent.putExtra("PATIENT_INFO", patientRecord);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mi_choose_patient;
    }

    @Override
    protected ChoosePatientRecordContract.Presenter createPresenter() {
        return new ChoosePatientRecordPresenter(this);
    }

    @Override
    protected int getTitleResId() {
        return R.string.mi_health_record;
    }

    @Override
    protected void initViews() {
        // Replaces the empty-state and create-button texts after the base views exist, then logs
        // two page-view events.
        super.initViews();

        emptyTV.setText("暂无健康档案");
        createPatientBTN.setText("创建档案");

        SensorsDataUtils.sensorsAppSkip(this, R.string.choose_patient_b, "选择就诊人页");
        SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.file_list_b, "健康档案列表页面");
    }

    @Override
    protected void initAdapter() {
        // Each row callback forwards to this activity or its presenter, so the adapter holds no
        // selection logic of its own.
        adapter = new ManagePatientRecordAdapter(new ManagePatientRecordAdapter.AdapterListener() {
            @Override
            public void setDefaultPatient(PatientRecord patientRecord) {
                ((ChoosePatientRecordContract.Presenter) presenter).setDefaultPatient(patientRecord);
            }

            @Override
            public void editPatientRecord(PatientRecord patientRecord) {
                onEditPatientRecord(patientRecord);
            }

            @Override
            public void choosePatient(PatientRecord patientRecord) {
                selectPatientRecord(patientRecord);
            }
        });
    }

    @Override
    public void createPatient() {
        // Logs the entry source before opening the creation screen.
        SensorsDataUtils.sensorsAppAskPage(ContextManager.getContext(), R.string.new_patient_frompage_b, "健康档案列表页");
        CreateOrEditPatientRecordActivity.startCreate(this, false, 0, false);
    }

    /**
     * Editing here selects the record, exactly as tapping a row does, instead of opening an
     * editor.
     */
    @Override
    protected void onEditPatientRecord(PatientRecord patientRecord) {
        selectPatientRecord(patientRecord);
    }

}
