/*
 * Shows an evaluation panel with a consult-again button. The button closes any open doctor-detail
 * screen, opens the doctor page for the current consultation's doctor, then finishes the host
 * activity. The fragment has no presenter and needs no view setup.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import butterknife.OnClick;

import cn.ralvonia.api.utils.ActivityManagerUtils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.MiProblemDetailsActivity;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;

public class MiEvaluationDoctorFragment extends JkApiBaseFragment
{
    @Override
    protected int getLayout()
    {
        return R.layout.mi_fragment_evaluation_doctor;
    }

    @Override
    protected BasePresenter createPresenter()
    {
        return null;
    }

    @Override
    protected void initViews()
    {

    }

    @OnClick(R2.id.consultAgainTV)
    public void handleConsultAgainTV()
    {
        openDoctorDetail();
    }

    private void openDoctorDetail()
    {
        try
        {
            // The doctor-detail activity is looked up by class name at runtime. If that class
            // cannot be loaded, the stack trace is printed and the doctor page below is still
            // opened.
            ActivityManagerUtils.getInstance()
                    .popSpecialActivity(Class.forName("com.ralvonia.medicalinterrogationshell.ui.activity.DoctorDetailActivity"));
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }

        // Assumes the host is MiProblemDetailsActivity, and any other host throws
        // ClassCastException.
        MiProblemDetailsActivity miProblemDetailsActivity = (MiProblemDetailsActivity) getActivity();
        // If the ask detail is not loaded yet, nothing is opened and the host activity stays open.
        if(miProblemDetailsActivity != null && miProblemDetailsActivity.getAskDetail() != null){
            DoctorDelivery delivery = new DoctorDelivery();
            delivery.setDoctorId(miProblemDetailsActivity.getAskDetail().getDoctorId());
            ActivitySvc.startFZDoctorDetail(delivery);
            activity.finish();
        }
    }
}
