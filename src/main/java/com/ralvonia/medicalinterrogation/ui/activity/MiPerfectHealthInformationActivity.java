/*
 * Collects a patient's health information and a written condition description for a consultation,
 * then passes the record on to the prescription upload step. A health-information fragment is
 * placed in the content frame in medical-record mode with the ask id. The activity reads the
 * fragment's current record whenever the user touches the description or presses next. updateUi
 * fills the patient header and description from a record. Results from the upload screen and the
 * patient create/edit screen come back through onActivityResult, which either finishes, forwards
 * inspection data, or stores the patient and refreshes the fragment.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.entity.PatientMedicalRecord;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.ui.fragment.MiHealthInfomationFragment;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * Registers this screen under a router path, so it can be opened by path as well as through the
 * static starter below.
 */
@Route(path = "/medicalinterrogation/PerfectHealthInformation")
public class MiPerfectHealthInformationActivity extends MiBaseActivity {
    /**
     * Intent key written by the static starter and read back in initViews; both sides must use
     * this same constant.
     */
    public static final String EXTRA_ASKID = "askId";
    /**
     * Request code for the upload-prescription screen; onActivityResult matches on it to finish
     * this screen or to forward inspection data.
     */
    public final static int requestUploadPrescription = 200;
    /**
     * Request code for the patient create/edit screen, kept distinct from 200 so the two results
     * are routed apart.
     */
    private static final int REQUEST_PATIENT_INFO = 101;
    @BindView(R2.id.nameTV)
    TextView nameTV;
    @BindView(R2.id.mySelfTV)
    TextView mySelfTV;
    @BindView(R2.id.sexTV)
    TextView sexTV;
    @BindView(R2.id.ageTV)
    TextView ageTV;
    @BindView(R2.id.conditionDescriptionTV)
    EditText conditionDescriptionTV;
    @BindView(R2.id.contentFL)
    FrameLayout contentFL;
    @BindView(R2.id.addVisitPersonTV)
    TextView addVisitPersonTV;
    @BindView(R2.id.headerLL)
    LinearLayout headerLL;


    /**
     * Last record handed to updateUi; createPatientRecord reads it, so that method needs updateUi
     * to have run first or it fails on null.
     */
    private PatientMedicalRecord medicalRecord;
    private FragmentManager fragmentManager;
    private MiHealthInfomationFragment healthInfoFragment;
    /**
     * Starts as an empty string, but initViews overwrites it with the intent extra, which is null
     * if the starter was bypassed.
     */
    private String askId = "";
    /**
     * Y positions from the description field's touch stream, kept between events so that ACTION_UP
     * can measure how far the finger travelled since ACTION_DOWN.
     */
    private float touchDownY;
    private float touchMoveY;
    /**
     * Set only when the create/edit screen returns RESULT_OK; selectVisitPerson needs it before it
     * can open the edit path.
     */
    private PatientRecord patientRecord;

    /**
     * Only way shown to pass the ask id in; the id ends up in the fragment's arguments during
     * initViews.
     */
    public static void startMiPerfectHealthInformationActivity(Activity activity, String askId) {
        Intent intent = new Intent(activity, MiPerfectHealthInformationActivity.class);
        intent.putExtra(EXTRA_ASKID, askId);
        activity.startActivity(intent);
    }

    @Override
    protected int getTitleRes() {
        return R.string.mi_health_info;
    }

    @Override
    protected BasePresenter getPresenter() {
        // No presenter is supplied; all data work here goes through the embedded fragment.
        return null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mi_activity_perfect_health_info;
    }


    @Override
    protected void initViews() {
        super.initViews();
        // Must run before the bundle is built, because the fragment receives this id as its
        // askIdOrArchiveId argument.
        askId = getIntent().getStringExtra(EXTRA_ASKID);
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction();
        healthInfoFragment = new MiHealthInfomationFragment();
        Bundle bundle = new Bundle();
        // true selects the medical-record mode of the shared fragment; the archive-editing screen
        // passes false with an archive id instead.
        bundle.putBoolean("isMedicalRecord", true);
        bundle.putString("askIdOrArchiveId", askId);
        healthInfoFragment.setArguments(bundle);
        // replace, not add: a fragment restored with a recreated activity is dropped.
        ft.replace(R.id.contentFL, healthInfoFragment);
        ft.commit();
        // Runs through performClick from the touch listener; focus and the cursor are granted only
        // here, after a short tap.
        conditionDescriptionTV.setOnClickListener(view -> {
            conditionDescriptionTV.requestFocus();
            conditionDescriptionTV.setCursorVisible(true);
        });
        // Gates editing the description on a patient being chosen and handles scrolling inside the
        // field against a scrolling parent.
        conditionDescriptionTV.setOnTouchListener((view, event) -> {
            PatientMedicalRecord medicalRecord = null;
            if (healthInfoFragment != null) {
                medicalRecord = healthInfoFragment.getPatientMedicalRecord();
            }
            // Blocks the field when the fragment has no record or the record's archive id is
            // empty; returning true consumes the event, so the field never gains focus or a
            // cursor.
            if (medicalRecord == null ||
                    (medicalRecord != null && TextUtils.isEmpty(medicalRecord.getArchiveId()))
                    && TextUtils.isEmpty(medicalRecord.getArchiveId())) {
                ToastUtil.showShort(MiPerfectHealthInformationActivity.this, "请先添加就诊人信息！");
                return true;
            } else {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_UP:
                        // Treats the gesture as a tap only if the finger moved less than 50 px
                        // vertically; for example, down at 100 and up at 130 gives 30, so the
                        // click listener runs, while 100 to 170 gives 70 and counts as a scroll.
                        if (Math.abs(touchMoveY - touchDownY) < 50) {
                            view.performClick();
                        }
                        // Hands touch interception back to the parent once the gesture ends, so
                        // the page can scroll again.
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getY();
                        // Resets the move position to the down point, so a tap with no ACTION_MOVE
                        // measures a distance of 0.
                        touchMoveY = touchDownY;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Stops the parent from taking over while the finger moves, so the
                        // multi-line field can scroll its own text.
                        view.getParent().requestDisallowInterceptTouchEvent(true);
                        touchMoveY = event.getY();
                        break;
                }
                // Returning false lets the EditText go on with its normal handling of the same
                // event.
                return false;

            }
        });
    }

    @OnClick(R2.id.nextStepTV)
    public void nextStep(View view) {
        // The record is fetched fresh from the fragment on each press, not taken from the cached
        // medicalRecord field.
        PatientMedicalRecord medicalRecord = null;
        if (healthInfoFragment != null) {
            medicalRecord = healthInfoFragment.getPatientMedicalRecord();
        }
        if (medicalRecord != null) {
            if (TextUtils.isEmpty(medicalRecord.getArchiveId())) {
                ToastUtil.showShort(MiPerfectHealthInformationActivity.this, "请先添加就诊人信息！");
                return;
            }
            String info = conditionDescriptionTV.getText().toString().trim();
            // The trimmed text must be at least 6 characters, so five characters or
            // whitespace-only input shows a toast and stops here.
            if (TextUtils.isEmpty(info) || info.length() < 6) {
                ToastUtil.showShort(MiPerfectHealthInformationActivity.this, "请填写不少于5个字的病情描述");
                return;
            }
            // Stores the untrimmed text; the trim above is used only for the length check.
            medicalRecord.setAskInfo(conditionDescriptionTV.getText().toString());
            MiUploadPrescriptionListActivity.startMiUploadPrescriptionListActivity(MiPerfectHealthInformationActivity.this, medicalRecord, requestUploadPrescription);
        } else {
            ToastUtil.showShort(MiPerfectHealthInformationActivity.this, "请先添加就诊人信息！");
        }
    }

    @OnClick(R2.id.headerLL)
    void selectVisitPerson() {
        // An empty add-visit-person label means updateHeaderViews showed a patient with selection
        // allowed, so the header edits that patient; otherwise it opens the create screen.
        if (TextUtils.isEmpty(addVisitPersonTV.getText().toString())) {
            if (patientRecord == null) {
                ToastUtil.showShort(MiPerfectHealthInformationActivity.this, "档案信息不存在");
                return;
            }
            CreateOrEditPatientRecordActivity.startEdit(this, false, patientRecord, REQUEST_PATIENT_INFO);
        } else {
            CreateOrEditPatientRecordActivity.startCreate(this, false, REQUEST_PATIENT_INFO, false);
        }
    }

    /**
     * Copies only the name and sex from the cached medicalRecord into a new patient record.
     */
    private PatientRecord createPatientRecord() {
        PatientRecord record = new PatientRecord();
        record.setName(medicalRecord.getName());
        record.setSex(medicalRecord.getSex());
        return record;
    }

    public String getAskId() {
        return askId;
    }

    public void updateUi(PatientMedicalRecord medicalRecord, boolean selectPatient) {
        this.medicalRecord = medicalRecord;
        conditionDescriptionTV.setText(medicalRecord.getAskInfo());
        conditionDescriptionTV.clearFocus();
        // If the name, sex, or age text is missing, the header shows a generic placeholder with an
        // add prompt and stays clickable, instead of showing partial patient details.
        if (TextUtils.isEmpty(medicalRecord.getName())
                || TextUtils.isEmpty(medicalRecord.getSex())
                || TextUtils.isEmpty(medicalRecord.getAgeView())) {
            nameTV.setText("就诊人");
            mySelfTV.setVisibility(View.GONE);
            sexTV.setVisibility(View.GONE);
            ageTV.setVisibility(View.GONE);
            addVisitPersonTV.setVisibility(View.VISIBLE);
            headerLL.setClickable(true);
        } else {
            updateHeaderViews(medicalRecord, selectPatient);
        }
    }

    private void updateHeaderViews(PatientMedicalRecord patientMedicalRecord, boolean selectPatient) {
        mySelfTV.setVisibility(View.VISIBLE);
        sexTV.setVisibility(View.VISIBLE);
        ageTV.setVisibility(View.VISIBLE);
        // selectPatient false locks the header. true clears the add label's text, which is what
        // sends the next header click to the edit path in selectVisitPerson.
        if (!selectPatient) {
            addVisitPersonTV.setVisibility(View.GONE);
            headerLL.setClickable(false);
        } else {
            addVisitPersonTV.setVisibility(View.VISIBLE);
            addVisitPersonTV.setText("");
            headerLL.setClickable(true);
        }
        if (TextUtils.isEmpty(patientMedicalRecord.getName())) {
            nameTV.setText("");
        } else {
            // Names over 10 characters are cut to their first 10 plus an ellipsis; a 12-character
            // name shows 13 characters.
            if (patientMedicalRecord.getName().length() > 10) {
                String name = patientMedicalRecord.getName().substring(0, 10) + "...";
                nameTV.setText(name);
            } else {
                nameTV.setText(patientMedicalRecord.getName());
            }
        }
        if (TextUtils.isEmpty(patientMedicalRecord.getRelationView())) {
            // INVISIBLE rather than GONE keeps the relation label's space, so the sex and age
            // labels don't shift position.
            mySelfTV.setVisibility(View.INVISIBLE);
        } else {
            mySelfTV.setVisibility(View.VISIBLE);
            mySelfTV.setText(patientMedicalRecord.getRelationView());
        }
        // Sex codes "1" and "2" map to the two fixed labels; any other value, including null,
        // leaves the label blank.
        if (TextUtils.equals("1", patientMedicalRecord.getSex())) {
            sexTV.setText("男");
        } else if (TextUtils.equals("2", patientMedicalRecord.getSex())) {
            sexTV.setText("女");
        } else {
            sexTV.setText("");
        }
        ageTV.setText(patientMedicalRecord.getAgeView());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case requestUploadPrescription:
                if (resultCode == Activity.RESULT_OK) {
                    // A successful upload ends this screen as well, so the user doesn't come back
                    // to a form that has already been submitted.
                    finish();
                } else if (resultCode == MiUploadPrescriptionListActivity.BACK_RESULT_CODE) {
                    // The upload screen returns the record under the "inspection" key, and its
                    // check data is pushed into the fragment.
                    PatientMedicalRecord mpmr = (PatientMedicalRecord) data.getSerializableExtra("inspection");
                    this.healthInfoFragment.setCheckInfo(mpmr);
                }
                break;
            case REQUEST_PATIENT_INFO:
                // A cancelled create/edit leaves patientRecord and the fragment as they were.
                if (resultCode != RESULT_OK) {
                    return;
                }
                if (data != null) {
                    // Saves the returned patient, which makes the edit path of selectVisitPerson
                    // available, then asks the fragment to reload its record through
                    // getMedicalRecord(true).
                    patientRecord = data.getParcelableExtra("PATIENT_INFO");
                    healthInfoFragment.getMedicalRecord(true);
                }
                break;
        }
    }
}
