/*
 * Reuses the patient-record list screen, with its own layout, title and choose-patient presenter,
 * to manage visiting patients. After the base setup, initViews replaces the title, button and
 * empty-state texts. Creating or editing a patient opens CreateOrEditPatientRecordActivity.
 * Editing uses the request code inherited from the list screen.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.content.Context;
import android.content.Intent;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.ui.contract.ChoosePatientRecordContract;
import com.ralvonia.medicalinterrogation.ui.presenter.ChoosePatientRecordPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;

public class MiPrefectPatientRecordActivity extends PatientRecordListActivity {
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }
    public static void startPrefectPatientRecordActivity() {
        // The context comes from ContextManager rather than from a caller, so a new-task flag is
        // added in case it is not an Activity.
        Context context = ContextManager.getContext();
        Intent intent = new Intent(context, MiPrefectPatientRecordActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mi_choose_patient;
    }

    @Override
    protected ChoosePatientRecordContract.Presenter createPresenter() {
        return new ChoosePatientRecordPresenter(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.mi_health_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Set after super.initViews so these texts replace whatever the base class put in the
        // title bar, button and empty view.
        titleBar.setTitle("管理就诊人");
        createPatientBTN.setText("新增就诊人");
        emptyTV.setText("暂无就诊人");
    }

    @Override
    protected void onRecordSelected(PatientRecord patientRecord) {

    }

    @Override
    public void createPatient() {
        // Passes request code 0, unlike the consultation screen, which passes its own code and
        // false for the boolean arguments.
        CreateOrEditPatientRecordActivity.startCreate(this, true,0,true);
    }

    @Override
    protected void onEditPatientRecord(PatientRecord patientRecord) {
        // Uses the edit request code inherited from the list screen, so the base class can match
        // the result.
        CreateOrEditPatientRecordActivity.startEdit(this, true, patientRecord,EDIT_PATIENT_REQUEST_CODE);
    }
}
