/*
 * Loads one patient record by the "archiveId" extra through the presenter and fills in name, sex,
 * age and the three health-history fields when viewGetPatientRecordDetailSuccess delivers it.
 * Every field goes through one helper, so empty values show the mi_none text.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.TextView;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.ui.contract.MiPatientDetailContract;
import com.ralvonia.medicalinterrogation.ui.presenter.MIPatientDetailPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 患者档案详情：按intent中"archiveId"取档案（含健康信息）并显示
 */
public class MiPatientDetailActivity extends MiBaseActivity implements MiPatientDetailContract.IView {

    private static final String ARCHIVE_ID = "archiveId";

    public static void startPatientDetailActivity(Context context, String archiveId) {
        Intent intent = new Intent(context, MiPatientDetailActivity.class);
        intent.putExtra(ARCHIVE_ID, archiveId);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter() {
        return new MIPatientDetailPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_patient_detail;
    }

    @Override
    protected int getTitleResId() {
        return R.string.mi_patient_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
        ((MiPatientDetailContract.Presenter) presenter).getPatientRecord(getIntent().getStringExtra(ARCHIVE_ID));
    }

    @Override
    public void viewGetPatientRecordDetailSuccess(PatientRecord patientRecord) {
        // A null record leaves every field as the layout had it.
        if (patientRecord == null) {
            return;
        }
        setText(R.id.nameTV, patientRecord.getName());
        // Sex code "1" maps to male and "2" to female; any other value gives "", which setText
        // then shows as mi_none.
        setText(R.id.sexTV, "1".equals(patientRecord.getSex()) ? getString(R.string.mi_sex_male)
                : "2".equals(patientRecord.getSex()) ? getString(R.string.mi_sex_female) : "");
        setText(R.id.ageTV, patientRecord.getAgeView());
        setText(R.id.previousHistoryTV, patientRecord.getPreviousHistoryView());
        setText(R.id.drugAllergyTV, patientRecord.getDrugAllergyView());
        setText(R.id.familyDisHisTV, patientRecord.getFamilyDisHisView());
    }

    /**
     * Null or empty text is replaced by the mi_none string, e.g. an age view of "" shows that
     * string.
     */
    private void setText(int id, String text) {
        ((TextView) findViewById(id)).setText(TextUtils.isEmpty(text) ? getString(R.string.mi_none) : text);
    }
}
