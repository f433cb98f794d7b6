/*
 * Shows one patient archive for editing. It puts the shared health-information fragment in archive
 * mode with the archive id. The presenter built in createPresenter drives the screen: it fills the
 * name, sex/age and relationship header through viewUpdateUi. It also ends the screen through
 * saveFinishSuccess after the save button calls saveFinish. The activity also implements the
 * fragment's update-listener interface.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.ui.contract.MiPrefectHealthInfoContract;
import com.ralvonia.medicalinterrogation.ui.fragment.MiHealthInfomationFragment;
import com.ralvonia.medicalinterrogation.ui.iview.IUpdateUIFromHeathFragmentListener;
import com.ralvonia.medicalinterrogation.ui.presenter.MiPrefectHealthInfoPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;

public class MiPrefectHealthInfoActivity extends FZBaseActivity implements
        MiPrefectHealthInfoContract.IView, IUpdateUIFromHeathFragmentListener {


    /**
     * Intent key shared by the static starter and initViews.
     */
    private final static String EXTRA_ARCHIVE_ID = "archiveId";
    @BindView(R2.id.patientNameTV)
    TextView patientNameTV;
    @BindView(R2.id.patientSexAndAgeTV)
    TextView patientSexAndAgeTV;
    @BindView(R2.id.relationshipTV)
    TextView relationshipTV;
    @BindView(R2.id.fragment_container)
    FrameLayout fragmentContainer;
    private FragmentManager fragmentManager;
    private Fragment healthInfoFragment;

    @Override
    protected BasePresenter getPresenter() {
        // Returns a new presenter each time it is called, rather than a cached one.
        return createPresenter();
    }

    public static void startMiPrefectHealthInfoActivity(Context context, String archiveId) {
        // A null or empty archive id launches nothing, so the screen never opens without an
        // archive to edit.
        if (!TextUtils.isEmpty(archiveId)) {
            Intent intent = new Intent(context, MiPrefectHealthInfoActivity.class);
            intent.putExtra(EXTRA_ARCHIVE_ID, archiveId);
            //非Activity的Context启动时需要加上FLAG_ACTIVITY_NEW_TASK
            if (!(context instanceof Activity)) {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_mi_prefect_health_info;
    }

    @Override
    protected void initViews() {
        super.initViews();
        fragmentManager = getSupportFragmentManager();
        String archiveId = getIntent().getStringExtra(EXTRA_ARCHIVE_ID);
        // The archive id read here becomes the fragment's askIdOrArchiveId argument.
        showHealthInfoFragment(archiveId);
    }

    @Override
    protected int getTitleRes() {
        return R.string.mi_prefect_health_info;
    }

    protected MiPrefectHealthInfoContract.Presenter createPresenter() {
        return new MiPrefectHealthInfoPresenter(this);
    }

    @Override
    public void viewUpdateUi(PatientRecord viewPatient) {
        patientNameTV.setText(viewPatient.getName());
        // Sex label and age text are joined by a single space on one line.
        patientSexAndAgeTV.setText(viewPatient.getSexEnum().getStringValue()
                + " " + viewPatient.getAgeView());
        relationshipTV.setText(viewPatient.getRelationView());
    }

    @Override
    public void saveFinishSuccess() {
        ToastUtil.showShort(context, "保存成功");
        finish();
    }

    @OnClick(R2.id.saveTV)
    public void saveTV() {
        ((MiPrefectHealthInfoContract.Presenter) presenter).saveFinish(1);
    }

    private void showHealthInfoFragment(String archiveId) {
        // Checks the container first, so a fragment the manager already holds, for example after
        // recreation, is reused instead of duplicated.
        if (healthInfoFragment == null) {
            healthInfoFragment = fragmentManager.findFragmentById(R.id.fragment_container);
        }
        FragmentTransaction ft = fragmentManager.beginTransaction();
        if (healthInfoFragment != null) {
            // An existing fragment is hidden and then shown again in the same transaction, so it
            // ends up visible.
            ft.hide(healthInfoFragment);
        }
        if (healthInfoFragment == null) {
            healthInfoFragment = new MiHealthInfomationFragment();
            Bundle bundle = new Bundle();
            // false selects archive mode in the shared fragment, unlike the consultation screen,
            // which passes true with an ask id.
            bundle.putBoolean("isMedicalRecord", false);
            bundle.putString("askIdOrArchiveId", archiveId);
            healthInfoFragment.setArguments(bundle);
            ft.add(R.id.fragment_container, healthInfoFragment);
        } else {
            ft.show(healthInfoFragment);
        }
        // Commits even if the activity state has already been saved, accepting that this
        // transaction may be lost on restore.
        ft.commitAllowingStateLoss();
    }
}
