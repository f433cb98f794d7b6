/*
 * Shows a single contact-doctor action: a tap on contactDoctorTV asks the host
 * MiProblemDetailsActivity to switch to the chat. No presenter exists, because initPresenter
 * returns null, and initViews does nothing.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import butterknife.OnClick;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.ui.activity.MiProblemDetailsActivity;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;

public class MiContactDoctorFragment extends JkApiBaseFragment {
    @Override
    protected BasePresenter initPresenter() {
        return null;
    }
    
    
    @Override
    protected int getLayout() {
        return R.layout.mi_fragment_contact_doctor;
    }
    
    
    @Override
    protected void initViews() {
    }
    
    
    @OnClick(R2.id.contactDoctorTV)
    public void handleContactDoctor() {
        // Assumes the host is MiProblemDetailsActivity. If the fragment is detached, getActivity
        // returns null and the tap is ignored.
        MiProblemDetailsActivity activity = (MiProblemDetailsActivity) getActivity();
        if (activity != null) {
            activity.turnToChat();
        }
    }
}
