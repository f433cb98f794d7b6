/*
 * Offers two follow-up actions for a finished consultation shown inside MiProblemDetailsActivity.
 * One consults the same doctor again by opening that doctor's detail page. The other asks the
 * presenter for recommended doctors, and the reply decides between a recommendation page and a
 * department doctor list. Both paths read the doctor id from the host activity's ask detail and
 * return early when it is absent. Both finish the host activity once navigation starts. The
 * progress dialog opened before the recommendation request is closed in both the success and the
 * error callback.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import butterknife.OnClick;

import cn.ralvonia.api.utils.ActivityManagerUtils;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.net.model.RecommendDoctorList;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.MiProblemDetailsActivity;
import com.ralvonia.medicalinterrogation.ui.contract.MiConsultAgainContract;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.presenter.MiConsultAgainPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;
import com.ralvonia.ui.window.ShowProgressDialog;

public class MiConsultAgainFragment extends JkApiBaseFragment implements MiConsultAgainContract.IView {
    
    @Override
    protected BasePresenter initPresenter() {
        return createPresenter();
    }
    
    
    @Override
    protected int getLayout() {
        return R.layout.mi_fragment_consult_again;
    }
    
    
    @Override
    protected void initViews() {
    }
    
    /**
     * initPresenter uses this factory. An override must still return a
     * MiConsultAgainContract.Presenter, because requestRecommendDoctors casts the stored presenter
     * to that type.
     */
    protected MiConsultAgainContract.Presenter createPresenter() {
        return new MiConsultAgainPresenter(this);
    }
    
    
    @OnClick(R2.id.consultAgainTV)
    public void handlConsultAgain() {
        consultAgainWithDoctor();
    }
    
    
    
    @OnClick(R2.id.recommendDoctorTV)
    public void handleRecommendDoctor() {
        requestRecommendDoctors();
    }
    
    private void consultAgainWithDoctor() {
        
        // First removes any DoctorDetailActivity from the activity stack, looked up by class name
        // at runtime. If that class cannot be loaded, the exception is only printed and the flow
        // continues.
        try {
            ActivityManagerUtils.getInstance()
                    .popSpecialActivity(Class.forName("com.ralvonia.medicalinterrogationshell.ui.activity.DoctorDetailActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // The cast assumes the host is MiProblemDetailsActivity; any other host throws
        // ClassCastException here.
        MiProblemDetailsActivity activity = (MiProblemDetailsActivity) getActivity();
        if (activity == null || activity.getAskDetail() == null) {
            return;
        }

        DoctorDelivery delivery = new DoctorDelivery();
        delivery.setDoctorId(activity.getAskDetail().getDoctorId());
        ActivitySvc.startFZDoctorDetail(delivery);

        // Closes the problem-details screen after the doctor detail screen has been started.
        hostActivity.finish();
    }
    
    
    private void requestRecommendDoctors() {
        MiProblemDetailsActivity activity = (MiProblemDetailsActivity) getActivity();
        if (activity == null || activity.getAskDetail() == null) {
            return;
        }
        
        // Opened before the request; viewListRecommendDoctorSuccess and
        // viewListRecommendDoctorError both close it again.
        ShowProgressDialog.showProgressOn(hostActivity, "", "", false, false);
        
        ((MiConsultAgainContract.Presenter) presenter).listRecommendDoctor("",
                activity.getAskDetail().getDoctorId());
    }
    
    
    @Override
    public void viewListRecommendDoctorSuccess(RecommendDoctorList recommendDoctorList) {
        // Guarded so that a dialog which is already closed is not closed a second time.
        if (ShowProgressDialog.isDialogShowing()) {
            ShowProgressDialog.showProgressOff();
        }
        
        handleRecommendResult(recommendDoctorList);
    }
    
    
    @Override
    public void viewListRecommendDoctorError(String message) {
        if (ShowProgressDialog.isDialogShowing()) {
            ShowProgressDialog.showProgressOff();
        }
    }
    
    @Override
    public void showLoading(String message) {
        
    }
    
    @Override
    public void dismissLoading() {
        
    }
    
    private void handleRecommendResult(RecommendDoctorList recommendDoctorList) {
        if (hostActivity == null || recommendDoctorList == null) {
            return;
        }
        // A null result, a null list or an empty list all fall back to the doctor list of the
        // parent department carried on the response. Only a non-empty list opens the
        // recommendation screen, which is given the whole response.
        if (recommendDoctorList.getResult() == null || recommendDoctorList.getResult().getList() == null ||
                recommendDoctorList.getResult().getList().isEmpty()) {
            ActivitySvc.startDoctorListActivity(recommendDoctorList.getParentDepartmentId(), null, recommendDoctorList.getParentDepartmentName());
        } else {
            ActivitySvc.startRecommendDoctor(recommendDoctorList);
        }
        
        hostActivity.finish();
    }
}
