/*
 * Shows a paged list of recommended doctors with pull-to-refresh and load-more. The activity
 * connects the list, the refresh layout and the base class's retry hooks to a
 * RecommendDoctorPresenter. The presenter answers through the contract methods to replace the
 * list, append a page, say whether more pages exist and end loading. Pull, retry and full-view
 * loading all ask the presenter for a fresh first load.
 */
package com.ralvonia.doctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.adapter.RecommendDoctorAdapter;
import com.ralvonia.doctor.activity.contracts.RecommendDoctorContract;
import com.ralvonia.doctor.activity.presenter.RecommendDoctorPresenter;
import com.ralvonia.domain.RecommendDoctor;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.ralvonia.ui.window.ProgressBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 推荐医生页面
 */

public class RecommendDoctorActivity extends BaseTitleBarActivity implements RecommendDoctorContract.IView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private RecommendDoctorAdapter adapter;


    @Override
    protected BasePresenter getPresenter() {
        // Delegates to createPresenter so a subclass can supply another presenter; the casts in
        // initViews need it to implement RecommendDoctorContract.Presenter.
        return createPresenter();
    }

    protected RecommendDoctorContract.Presenter createPresenter() {
        return new RecommendDoctorPresenter(this);
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecommendDoctorAdapter();
        recyclerView.setAdapter(adapter);
        // Each lambda casts the base-class presenter field when it runs, so it depends on that
        // field holding the object from getPresenter.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            ((RecommendDoctorContract.Presenter) presenter).refreshRecommendDoctor();
        });
        refreshLayout.setOnLoadmoreListener(refreshLayout -> {
            ((RecommendDoctorContract.Presenter) presenter).loadMoreRecommendDoctor();
        });
        refreshLayout.setEnableLoadmore(true);
        setRepeatLoadDataListener((ProgressBarView.RepeatLoadDataListener) () -> {
            ((RecommendDoctorContract.Presenter) presenter).refreshRecommendDoctor();
        });
        setFullViewLoadingListener((FullViewLoadingListener) () -> {
            ((RecommendDoctorContract.Presenter) presenter).refreshRecommendDoctor();
        });
    }

    @Override
    public void displayRecommendDoctor(List<RecommendDoctor> recommendDoctors) {
        // Replaces all rows, unlike loadMoreFinished, which appends.
        adapter.setData(recommendDoctors);
    }

    @Override
    public void loadMoreFinished(List<RecommendDoctor> recommendDoctors) {
        // Appends the page to the rows already shown.
        adapter.addData(recommendDoctors);
    }

    @Override
    public void enableLoadMore(boolean enable) {
        // Inverts the flag: enable false marks loading as finished, so the footer stops asking for
        // more pages.
        refreshLayout.setLoadmoreFinished(!enable);
    }

    @Override
    public void showProgress(boolean show) {
        super.showProgress(show);
        // When loading ends, both the refresh header and the load-more footer are closed,
        // whichever one was running.
        if (!show){
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    protected int getTitleRes() {
        return R.string.recommend_doctor;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_recommend_doctor;
    }
}
