/*
 * Lets the user pick one patient record from a list built by AbstractPatientRecordListActivity,
 * filling in only the title, the row adapter and how the create and edit screens are opened. A
 * caller starts it through choosePatientRecordActivity and reads the outcome in its own
 * onActivityResult under the same requestCode. Row taps go through the adapter listener into the
 * inherited selectPatientRecord and onEditPatientRecord.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.content.Intent;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.ui.adapter.ChoosePatientRecordAdapter;

/**
 * 选择就诊人：列出就诊人，点一行把它作为结果返回（PATIENT_INFO）；新建或编辑后的就诊人也直接返回
 */
public class MiPatientRecordSelectorActivity extends AbstractPatientRecordListActivity {

    /**
     * patientRecord为当前选中的就诊人，可为null；结果按requestCode回到调用方
     */
    public static void choosePatientRecordActivity(Activity activity, PatientRecord patientRecord, int requestCode) {
        Intent intent = new Intent(activity, MiPatientRecordSelectorActivity.class);
        // The extra is set only for a non-null record, so with none given the list opens with
        // nothing preselected.
        if (patientRecord != null) {
            intent.putExtra("PATIENT_INFO", patientRecord);
        }
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getTitleResId() {
        return R.string.mi_choose_patient;
    }

    @Override
    protected void initAdapter() {
        adapter = new ChoosePatientRecordAdapter(patientRecord, new ChoosePatientRecordAdapter.AdapterListener() {
            @Override
            public void editPatientRecord(PatientRecord item) {
                onEditPatientRecord(item);
            }

            @Override
            public void choosePatient(PatientRecord item) {
                selectPatientRecord(item);
            }
        });
    }

    @Override
    public void createPatient() {
        CreateOrEditPatientRecordActivity.startCreate(this, false, CREATE_PATIENT_REQUEST_CODE, false);
    }

    @Override
    protected void onEditPatientRecord(PatientRecord patientRecord) {
        CreateOrEditPatientRecordActivity.startEdit(this, false, patientRecord, EDIT_PATIENT_REQUEST_CODE);
    }
}
