/*
 * Shows one patient record's header and two tabs, health information and electronic medical
 * record. The record comes from the intent; without one, the presenter loads the default record
 * and answers through setDefaultRecord. setDefaultRecord is the single entry that switches between
 * the empty view and the record view, and it rebuilds the tab fragments for the new record.
 * Tapping the header opens the record list, and the empty view's button opens record creation.
 * Results from both come back through onActivityResult and go through setDefaultRecord again.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.ui.contract.HealthRecordContract;
import com.ralvonia.medicalinterrogation.ui.fragment.MiElectronicMedicalRecordFragment;
import com.ralvonia.medicalinterrogation.ui.fragment.MiHealthInfomationFragment;
import com.ralvonia.medicalinterrogation.ui.iview.IUpdateUIFromHeathFragmentListener;
import com.ralvonia.medicalinterrogation.ui.presenter.HealthRecordPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * 健康档案：就诊人信息 + 健康信息/电子病历两个tab。
 * Without a record in the intent it opens the user's default record; with none on the server it
 * shows the empty view with the create button.
 */
public class HealthRecordActivity extends MiBaseActivity<HealthRecordContract.Presenter> implements HealthRecordContract.IView,
        IUpdateUIFromHeathFragmentListener {

    /**
     * Same string as the result key of CreateOrEditPatientRecordActivity, so created and chosen
     * records are read the same way.
     */
    private static final String EXTRA_PATIENT_INFO = "PATIENT_INFO";
    /**
     * Both request codes are handled alike in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE_PATIENT = 101;
    private static final int REQUEST_CODE_CREATE_PATIENT = 102;

    /**
     * ButterKnife annotations take R2 constants; the runtime id checks in onClick use R.id.
     */
    @BindView(R2.id.patientInfoContainer)
    View patientInfoContainer;
    @BindView(R2.id.switchContainer)
    View switchContainer;
    @BindView(R2.id.fragment_container)
    View fragmentContainer;
    @BindView(R2.id.patientNameTV)
    TextView patientNameTV;
    @BindView(R2.id.patientSexAndAgeTV)
    TextView patientSexAndAgeTV;
    @BindView(R2.id.relationshipTV)
    TextView relationshipTV;
    @BindView(R2.id.healthInfoTV)
    TextView healthInfoTV;
    @BindView(R2.id.electronicMedicalRecordTV)
    TextView electronicMedicalRecordTV;
    @BindView(R2.id.emptyView)
    View emptyView;
    @BindView(R2.id.healthTipTV)
    View healthTipTV;
    @BindView(R2.id.emptyIV)
    ImageView emptyIV;
    @BindView(R2.id.emptyTV)
    TextView emptyTV;
    @BindView(R2.id.commitBTN)
    Button commitBTN;

    /**
     * The record shown now; it is null while the empty view is up or while the default record is
     * still loading.
     */
    private PatientRecord patientRecord;
    /**
     * Created lazily, once per record, and set back to null by removeTabs.
     */
    private Fragment healthInfoFragment;
    private Fragment electronicMedicalRecordFragment;

    /**
     * A null record opens the default record of the logged-in user.
     */
    public static void startHealthRecordActivity(Activity activity, PatientRecord patientRecord) {
        Intent intent = new Intent(activity, HealthRecordActivity.class);
        if (patientRecord != null) {
            intent.putExtra(EXTRA_PATIENT_INFO, patientRecord);
        }
        activity.startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter() {
        return new HealthRecordPresenter(this);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.mi_activity_health_record;
    }

    @Override
    protected int getTitleRes() {
        return R.string.mi_health_record;
    }

    @Override
    protected void initViews() {
        super.initViews();
        emptyIV.setImageResource(R.mipmap.mi_electronic_medicalrecord_nodata);
        PatientRecord record = getIntent().getParcelableExtra(EXTRA_PATIENT_INFO);
        // The presenter fetches the default record and delivers it, or null, through
        // setDefaultRecord.
        if (record == null) {
            presenter.getDefaultPatientRecord();
        } else {
            setDefaultRecord(record);
        }
    }

    @Override
    public void viewUpdateUi(PatientRecord patientRecord) {
        patientNameTV.setText(patientRecord.getName());
        // Sex and age are joined by one space, e.g. "男 30".
        patientSexAndAgeTV.setText(patientRecord.getSexEnum().getStringValue()
                + " " + (patientRecord.getAgeView() == null ? "" : patientRecord.getAgeView()));
        relationshipTV.setText(patientRecord.getRelationView());
    }

    /**
     * Null (no record yet) shows the empty view; a record fills the header and reloads the tabs
     * for it.
     */
    @Override
    public void setDefaultRecord(PatientRecord patientRecord) {
        // Stored before the null check, so a null answer also clears the previous record.
        this.patientRecord = patientRecord;
        if (patientRecord == null) {
            emptyView.setVisibility(View.VISIBLE);
            patientInfoContainer.setVisibility(View.GONE);
            switchContainer.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.GONE);
            return;
        }
        emptyView.setVisibility(View.GONE);
        patientInfoContainer.setVisibility(View.VISIBLE);
        switchContainer.setVisibility(View.VISIBLE);
        fragmentContainer.setVisibility(View.VISIBLE);
        viewUpdateUi(patientRecord);
        // Old tabs are removed first so that showHealthInfo builds a new fragment with this
        // record's id.
        removeTabs();
        showHealthInfo();
    }

    @OnClick({R2.id.patientInfoContainer, R2.id.healthInfoTV, R2.id.electronicMedicalRecordTV, R2.id.commitBTN})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.patientInfoContainer) {
            // The list receives the current record and answers under REQUEST_CODE_CHOOSE_PATIENT.
            PatientRecordListActivity.startPatientRecordListActivity(this, patientRecord, REQUEST_CODE_CHOOSE_PATIENT);
        } else if (id == R.id.healthInfoTV) {
            showHealthInfo();
        } else if (id == R.id.electronicMedicalRecordTV) {
            showElectronicMedicalRecord();
        } else if (id == R.id.commitBTN) {
            // Created from here with the ID card row hidden (fromInterrogation false) and the
            // default box checked.
            CreateOrEditPatientRecordActivity.startCreate(this, false, REQUEST_CODE_CREATE_PATIENT, true);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled child screen leaves the current record shown.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_CHOOSE_PATIENT || requestCode == REQUEST_CODE_CREATE_PATIENT) {
            // A result with no data counts the same as one with no record.
            PatientRecord record = data == null ? null : data.getParcelableExtra(EXTRA_PATIENT_INFO);
            if (record != null) {
                setDefaultRecord(record);
            } else {
                // The list answers without a record when the shown one was deleted.
                presenter.getDefaultPatientRecord();
            }
        }
    }

    /**
     * The selected tab is the disabled one (mi_tab_text_color shows it highlighted).
     */
    private void selectTab(TextView tab) {
        healthInfoTV.setEnabled(tab != healthInfoTV);
        electronicMedicalRecordTV.setEnabled(tab != electronicMedicalRecordTV);
    }

    /**
     * The tabs are made for one record; another record gets new ones. Tabs the fragment manager
     * restored with a recreated activity are removed too.
     */
    private void removeTabs() {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // The loop catches fragments restored into the container that the two fields no longer
        // reference.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            if (restored.getId() == R.id.fragment_container) {
                ft.remove(restored);
            }
        }
        if (healthInfoFragment != null) {
            ft.remove(healthInfoFragment);
        }
        if (electronicMedicalRecordFragment != null) {
            ft.remove(electronicMedicalRecordFragment);
        }
        // commitAllowingStateLoss lets this run from onActivityResult, where a plain commit after
        // state saving would throw IllegalStateException.
        ft.commitAllowingStateLoss();
        // Clearing the fields makes the show methods build new fragments for the next record.
        healthInfoFragment = null;
        electronicMedicalRecordFragment = null;
    }

    private void showHealthInfo() {
        selectTab(healthInfoTV);
        // The tip is shown only on the health information tab.
        healthTipTV.setVisibility(View.VISIBLE);
        // patientRecord must be non-null here; when it is null the tab bar is hidden, so the tabs
        // cannot be tapped.
        if (healthInfoFragment == null) {
            healthInfoFragment = new MiHealthInfomationFragment();
            Bundle bundle = new Bundle();
            // The same fragment type reads isMedicalRecord false and takes the archive id under
            // askIdOrArchiveId.
            bundle.putBoolean("isMedicalRecord", false);
            bundle.putString("askIdOrArchiveId", patientRecord.getId());
            healthInfoFragment.setArguments(bundle);
        }
        showTab(healthInfoFragment, electronicMedicalRecordFragment);
    }

    private void showElectronicMedicalRecord() {
        selectTab(electronicMedicalRecordTV);
        healthTipTV.setVisibility(View.GONE);
        if (electronicMedicalRecordFragment == null) {
            electronicMedicalRecordFragment = new MiElectronicMedicalRecordFragment();
            Bundle bundle = new Bundle();
            bundle.putString("archiveId", patientRecord.getId());
            electronicMedicalRecordFragment.setArguments(bundle);
        }
        showTab(electronicMedicalRecordFragment, healthInfoFragment);
    }

    /**
     * Hiding and showing keeps both fragments and their loaded content alive; a fragment is added
     * only the first time it is shown.
     */
    private void showTab(Fragment shown, Fragment hidden) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        if (hidden != null) {
            ft.hide(hidden);
        }
        if (shown.isAdded()) {
            ft.show(shown);
        } else {
            ft.add(R.id.fragment_container, shown);
        }
        ft.commitAllowingStateLoss();
    }
}
