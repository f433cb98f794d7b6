/*
 * Provides the screen that creates a new patient record or edits an existing one. The record to
 * edit arrives under PATIENT_INFO; without it the screen is in create mode. The presenter loads
 * the relation options into initRelations, and in edit mode that step also picks the stored
 * relation. save() checks the form and hands the values to the presenter's createPatient or
 * editPatient. The presenter reports back through success(), which returns the saved record to the
 * caller.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.CommonInputTags;
import com.ralvonia.medicalinterrogation.ui.contract.CreatePatientRecordContract;
import com.ralvonia.medicalinterrogation.ui.presenter.CreatePatientRecordPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.Date;
import java.util.List;

/**
 * 新建或编辑就诊人：姓名、性别、出生日期、与本人关系、身份证号、是否默认。保存成功后以PATIENT_INFO返回该就诊人
 */
public class CreateOrEditPatientRecordActivity extends MiBaseActivity implements CreatePatientRecordContract.IView {
    /**
     * The same key carries the record passed in for editing and the saved record sent back;
     * HealthRecordActivity reads its result under this same string.
     */
    private static final String EXTRA_PATIENT = "PATIENT_INFO";
    private static final String EXTRA_FROM_INTERROGATION = "extra_from_interrogation";
    private static final String EXTRA_SET_DEFAULT = "extra_set_default";

    private EditText nameET;
    private RadioButton maleRB;
    private RadioButton femaleRB;
    private EditText birthDateET;
    private TextView relationTV;
    private View idCardLL;
    private EditText idCardET;
    private CheckBox defaultCB;

    /**
     * 编辑时为原就诊人，新建时为null
     */
    private PatientRecord origin;
    /**
     * Stays null until the presenter calls initRelations; while it is null, tapping the relation
     * row queries again instead of opening the picker.
     */
    private List<CommonInputTags> relations;
    /**
     * The selected relation tag. save() refuses while it is null, and it is set only by
     * chooseRelation.
     */
    private CommonInputTags relation;

    /**
     * fromInterrogation为问诊时新建（要填身份证号），setDefault为新建的就诊人默认设为默认就诊人
     */
    public static void startCreate(Activity activity, boolean fromInterrogation, int requestCode, boolean setDefault) {
        Intent intent = new Intent(activity, CreateOrEditPatientRecordActivity.class);
        intent.putExtra(EXTRA_FROM_INTERROGATION, fromInterrogation);
        intent.putExtra(EXTRA_SET_DEFAULT, setDefault);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * No setDefault extra is passed here, so in edit mode the default checkbox follows the
     * record's own defaultPatient() flag.
     */
    public static void startEdit(Activity activity, boolean fromInterrogation, PatientRecord patientRecord, int requestCode) {
        Intent intent = new Intent(activity, CreateOrEditPatientRecordActivity.class);
        intent.putExtra(EXTRA_FROM_INTERROGATION, fromInterrogation);
        intent.putExtra(EXTRA_PATIENT, patientRecord);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter getPresenter() {
        return new CreatePatientRecordPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_create_patient_record;
    }

    @Override
    protected void initData() {
        origin = getIntent().getParcelableExtra(EXTRA_PATIENT);
    }

    @Override
    protected void initViews() {
        super.initViews();
        nameET = findViewById(R.id.nameET);
        maleRB = findViewById(R.id.maleRB);
        femaleRB = findViewById(R.id.femaleRB);
        birthDateET = findViewById(R.id.birthDateET);
        relationTV = findViewById(R.id.relationTV);
        idCardLL = findViewById(R.id.idCardLL);
        idCardET = findViewById(R.id.idCardET);
        defaultCB = findViewById(R.id.defaultCB);

        boolean fromInterrogation = getIntent().getBooleanExtra(EXTRA_FROM_INTERROGATION, false);
        idCardLL.setVisibility(fromInterrogation ? View.VISIBLE : View.GONE);
        // Male is checked first so one radio button is always set; only a FEMALE record switches
        // it, so any other sex value shows as male.
        maleRB.setChecked(true);
        if (origin == null) {
            titleBar.setTitle("新建就诊人");
            defaultCB.setChecked(getIntent().getBooleanExtra(EXTRA_SET_DEFAULT, false));
        } else {
            titleBar.setTitle("编辑就诊人");
            nameET.setText(origin.getName());
            if (origin.getSexEnum() == Sex.FEMALE) {
                femaleRB.setChecked(true);
            }
            // The birth date is a millisecond timestamp turned into text by the presenter's
            // formatter; when it is null the field stays empty and save() will reject it until the
            // user fills it.
            if (origin.getBirthDate() != null) {
                birthDateET.setText(((CreatePatientRecordContract.Presenter) presenter)
                        .parseToDateString(new Date(origin.getBirthDate())));
            }
            relationTV.setText(origin.getRelationView());
            // The ID card is filled even when its row is hidden, so an edit made outside an
            // interrogation sends the existing ID card back unchanged.
            idCardET.setText(origin.getIdCard());
            defaultCB.setChecked(origin.defaultPatient());
        }
        relationTV.setOnClickListener(v -> {
            // If the list has not arrived yet (the first query is still pending or gave nothing),
            // query again with false rather than opening an empty picker.
            if (relations == null) {
                ((CreatePatientRecordContract.Presenter) presenter).queryRelations(false);
            } else {
                showOptionsPicker(relations);
            }
        });
        findViewById(R.id.saveBTN).setOnClickListener(v -> save());
        // 先取关系选项，编辑时据此认出原来的关系
        ((CreatePatientRecordContract.Presenter) presenter).queryRelations(true);
    }

    /**
     * Checks name, then birth date, then relation; the first missing one shows a toast and stops.
     * The ID card is never checked here. In edit mode relation stays null until initRelations has
     * matched the stored code, so saving before that shows the relation toast even though the row
     * already shows text.
     */
    private void save() {
        String name = nameET.getText().toString().trim();
        String birthDate = birthDateET.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(this, "请填写姓名");
            return;
        }
        if (TextUtils.isEmpty(birthDate)) {
            ToastUtil.showShort(this, "请填写出生日期");
            return;
        }
        if (relation == null) {
            ToastUtil.showShort(this, "请选择与本人关系");
            return;
        }
        Sex sex = femaleRB.isChecked() ? Sex.FEMALE : Sex.MALE;
        // The default flag is sent as the string "1" or "0", not as a boolean.
        String defaultFlag = defaultCB.isChecked() ? "1" : "0";
        // A hidden, untouched field gives "", e.g. for a new record made outside an interrogation.
        String idCard = idCardET.getText().toString().trim();
        CreatePatientRecordContract.Presenter recordPresenter = (CreatePatientRecordContract.Presenter) presenter;
        if (origin == null) {
            recordPresenter.createPatient(name, birthDate, sex, relation, defaultFlag, idCard);
        } else {
            recordPresenter.editPatient(origin, name, birthDate, sex, relation, defaultFlag, idCard);
        }
    }

    @Override
    public void success(PatientRecord record) {
        Intent intent = new Intent();
        // The caller receives the saved record under PATIENT_INFO together with RESULT_OK; this
        // screen then closes.
        intent.putExtra(EXTRA_PATIENT, record);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void initRelations(List<CommonInputTags> option2Items) {
        relations = option2Items;
        // Only in edit mode: each tag whose bizCode equals the record's relation code is chosen.
        // The loop does not stop at the first match, so with duplicates the last one wins, and
        // with no match relation stays null.
        if (origin != null && option2Items != null) {
            for (CommonInputTags tag : option2Items) {
                if (TextUtils.equals(tag.getBizCode(), origin.getRelation())) {
                    chooseRelation(tag);
                }
            }
        }
    }

    @Override
    public void showOptionsPicker(List<CommonInputTags> option2Items) {
        // A null or empty list shows no dialog at all.
        if (option2Items == null || option2Items.isEmpty()) {
            return;
        }
        // The names are built in list order, so the dialog's index `which` maps straight back to
        // the same tag in option2Items.
        String[] names = new String[option2Items.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = option2Items.get(i).getBizName();
        }
        new AlertDialog.Builder(this)
                .setTitle("与本人关系")
                .setItems(names, (dialog, which) -> chooseRelation(option2Items.get(which)))
                .show();
    }

    /**
     * Keeps the tag, whose bizCode is what initRelations matches on, and shows its bizName in the
     * row.
     */
    private void chooseRelation(CommonInputTags tag) {
        relation = tag;
        relationTV.setText(tag.getBizName());
    }
}
