/*
 * Shows a paged, pull-to-refresh list of electronic medical records for the archive id passed in
 * the fragment arguments, and lets each row be emailed, deleted or opened. initViews wires the
 * refresh and load-more gestures and a full-screen progress overlay to the presenter. The
 * presenter reports back through the IView callbacks. These callbacks replace or append adapter
 * data, switch the overlay between loading, success, no-network and empty states, and stop the
 * refresh animations. A delete keeps the chosen record in selectedRecord until the presenter
 * confirms success.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.entity.MiElectronicMedicalRecord;
import com.ralvonia.medicalinterrogation.ui.activity.ElectronicMedicalRecordDetailsActivity;
import com.ralvonia.medicalinterrogation.ui.adapter.MiElectronicMedicalRecordAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.MiElectronicMedicalRecordContract;
import com.ralvonia.medicalinterrogation.ui.presenter.MiElectronicMedicalRecordPresenter;
import com.ralvonia.medicalinterrogation.ui.view.MiProgressBarView;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;
import com.ralvonia.mvp.ui.baseview.IProgressBarControl;
import com.ralvonia.mvp.ui.baseview.IProgressBarViewControl;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 电子病历
 */
public class MiElectronicMedicalRecordFragment extends JkApiBaseFragment implements
        MiElectronicMedicalRecordAdapter.OnSendEmailDeleteListener,
        MiElectronicMedicalRecordContract.IView,IProgressBarControl, IProgressBarViewControl {
    @BindView(R2.id.root)
    FrameLayout root;
    @BindView(R2.id.electronicMedicalRecordRV)
    RecyclerView electronicMedicalRecordRV;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    /**
     * Null until addProgressBarView runs, which is why the overlay callbacks below check it first.
     */
    protected MiProgressBarView progressBarView;

    private MiElectronicMedicalRecordAdapter adapter;
    private MiElectronicMedicalRecordPresenter presenter;
    /**
     * Set by the latest onDelete and removed from the adapter by deleteSuccess.
     */
    private MiElectronicMedicalRecord selectedRecord;
    private List<MiElectronicMedicalRecord> records;

    @Override
    protected int getLayout() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_fragment_electronic_medical_record;
    }

    @Override
    protected BasePresenter createPresenter() {
        presenter = new MiElectronicMedicalRecordPresenter(this);
        return presenter;
    }

    @Override
    protected void initViews() {
        // Needs an arguments bundle holding archiveId, and a fragment created without arguments
        // throws here. The refresh, load-more and retry lambdas below all capture this same id.
        String archiveId = getArguments().getString("archiveId");
        // The list starts empty, and this fragment receives the rows' email, delete and detail
        // events.
        adapter = new MiElectronicMedicalRecordAdapter(activity, new ArrayList<>(), this);
        electronicMedicalRecordRV.setLayoutManager(new LinearLayoutManager(activity,LinearLayoutManager.VERTICAL,false));
        electronicMedicalRecordRV.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(refreshLayout -> {
            presenter.refreshGetElectronicMedicalRecordList(archiveId);
        });
        refreshLayout.setOnLoadmoreListener(refreshLayout -> {
            presenter.loadMoreGetElectronicMedicalRecordList(archiveId);
        });

        refreshLayout.setEnableLoadmore(true);
        // The overlay must exist before startFullViewLoading, which calls methods on
        // progressBarView. The overlay's retry action asks again for the first page.
        addProgressBarView(() -> presenter.refreshGetElectronicMedicalRecordList(archiveId));
        startFullViewLoading(() -> presenter.refreshGetElectronicMedicalRecordList(archiveId));
    }

    @Override
    public void displayGetElectronicMedicalRecordList(List<MiElectronicMedicalRecord> items) {
        // Replaces the whole list with the first page, while loadMoreFinished appends a following
        // page.
        adapter.setDatas(items);
    }

    @Override
    public void loadMoreFinished(List<MiElectronicMedicalRecord> items) {
        adapter.addDatas(items);
    }

    @Override
    public void enableLoadMore(boolean success) {
        // The flag goes straight to setLoadmoreFinished, so true marks the list as having no more
        // pages and stops pull-up loading, and false allows it again.
        refreshLayout.setLoadmoreFinished(success);
    }

    @Override
    public void showProgress(boolean loading) {
        if (loading) {
            ShowProgressDialog.showProgressOn(activity, "数据加载中", "");
        } else {
            ShowProgressDialog.showProgressOff();
        }

        // Once a request ends, both the pull-down and pull-up animations are stopped, whichever
        // gesture started it.
        if(!loading){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void sendEmailSuccess() {
        ToastUtil.showShort(getActivity(), "已发送到邮箱");
    }

    @Override
    public void sendEmailFailure() {

    }

    @Override
    public void deleteSuccess() {
        // Removes the record kept by onDelete, matched by equals. If two deletes are pending, only
        // the one selected last is removed here.
        adapter.getDatas().remove(selectedRecord);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void deleteFailure() {

    }

    @Override
    public void onSendEmail(String email,String medicalHistoryCode) {
        presenter.sendEmail(email,medicalHistoryCode);
    }

    @Override
    public void onDelete(MiElectronicMedicalRecord item) {
        this.selectedRecord=item;
        // The presenter receives only the record's medical history code. The record itself is kept
        // so that deleteSuccess can take it out of the list.
        presenter.delete(item.getMedicalHistoryCode());
    }

    @Override
    public void onJumpDetail(String mifmBizCode,String askId) {
        ElectronicMedicalRecordDetailsActivity.startElectronicMedicalRecordDetailsActivity(activity, mifmBizCode, askId,0);
    }

    protected void addProgressBarView(MiProgressBarView.RepeatLoadDataListener listener) {
        progressBarView = new MiProgressBarView(activity);
        progressBarView.setRepeatLoadDataListener(listener);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        lp.topMargin = DensityUtil.dip2px(getContext(), 0);
        lp.bottomMargin = DensityUtil.dip2px(getContext(), 0);
        progressBarView.setLayoutParams(lp);
        // Added last to the FrameLayout, so it is drawn over the record list.
        root.addView(progressBarView);
    }

    protected void startFullViewLoading(@NonNull FullViewLoadingListener listener) {
        // Without a network the presenter is not called, and the overlay shows its no-network
        // state.
        if (NetUtils.isNetAvailable(activity)) {
            progressBarView.startLoading();
            listener.fullViewLoading();
        } else {
            progressBarView.noNet();
        }
    }

    @Override
    public void dismissProgressBarView() {
        // Presenter callbacks can arrive while the overlay does not exist, so each overlay
        // callback skips the call in that case.
        if (progressBarView != null) {
            progressBarView.loadSuccess();
        }
    }

    @Override
    public void netError() {
        if (progressBarView != null) {
            progressBarView.noNet();
        }
    }

    @Override
    public void noData() {
        if (progressBarView != null) {
            // Shows the empty state with an image and no retry button.
            progressBarView.loadEmptyWithoutRepeatBT("暂无电子病历", com.ralvonia.medicalinterrogation.R.mipmap.mi_electronic_medicalrecord_nodata);
        }
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    public void onDestroyView() {
        // The shared progress dialog helper is released before the base class tears down the view.
        ShowProgressDialog.release();
        super.onDestroyView();
    }
}
