/*
 * Shows the doctor list fragment with its back button enabled inside contentFL, reusing a fragment
 * already restored there instead of adding a second one; the screen has no presenter.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.fragment.MyDoctorListFragment;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;

public class MiRecommendedMyDoctorActivity extends JkApiBaseActivity {

    /**
     * Either the restored fragment or a newly added one.
     */
    private MyDoctorListFragment myDoctorFragment; /*我的医生*/

    @Override
    protected int getLayoutResId() {
        return R.layout.mi_activity_recommended_my_doctor;
    }

    @Override
    protected void initViews() {
        // A new fragment is added to contentFL unless one was already restored there.
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the fragment manager has already restored the fragment into contentFL,
        // so adding another would stack a duplicate; the back button is enabled on it just as on a
        // new one.
        Fragment existing = fragmentManager.findFragmentById(R.id.contentFL);
        if (existing instanceof MyDoctorListFragment) {
            myDoctorFragment = (MyDoctorListFragment) existing;
            myDoctorFragment.setShowBack(true);
            return;
        }
        myDoctorFragment = new MyDoctorListFragment();
        myDoctorFragment.setShowBack(true);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.contentFL, myDoctorFragment);
        transaction.commit();

    }

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }
}
