/*
 * Lists renewal records page by page in a pull-to-refresh RecyclerView. initViews sets up the
 * title, list and listeners, then requests the first page. Refresh and retry reset pageIndex to
 * firstPage, while load-more reuses the current pageIndex. The presenter answers through
 * viewGetResumeRenewalSuccess or viewGetResumeRenewalFailure. Both end any running refresh or
 * load-more; on success the adapter's data is replaced or appended and the code decides whether
 * more pages exist. pageIndex is the only paging state, and it advances only after a full page
 * arrives.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.entity.FZResumeRenewal;
import com.ralvonia.medicalinterrogation.ui.activity.BaseMVPActivity;
import com.ralvonia.medicalinterrogationshell.ui.adapter.FZResumeRenewalAdapter;
import com.ralvonia.medicalinterrogationshell.ui.contract.FZResumeRenewalContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.FZResumeRenewalPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

public class FZResumeRenewalActivity extends BaseMVPActivity implements FZResumeRenewalContract.IView {

    @BindView(R.id.titleTV)
    TextView titleTV;

    @BindView(R.id.backIV)
    ImageView backIV;

    @BindView(R.id.smartRefreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    @BindView(R.id.resumeRenewalRV)
    RecyclerView resumeRenewalRV;

    @BindView(R.id.noDataLL)
    LinearLayout noDataLL;

    private FZResumeRenewalAdapter adapter;

    private final int firstPage = 1;
    private final int pageSize = 20;
    /**
     * Next page to request; it starts at firstPage and grows by one after each page that returns
     * pageSize items.
     */
    private int pageIndex = 1;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    public static void startFZResumeRenewalActivity(Context context) {
        Intent intent = new Intent(context, FZResumeRenewalActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.ralvonia.medicalinterrogationshell.R.layout.mi_activity_resume_renewal;
    }

    @Override
    protected void initViews() {
        titleTV.setText("复诊续方");
        backIV.setImageResource(com.ralvonia.medicalinterrogationshell.R.drawable.btn_back_blue);
        backIV.setPadding(DensityUtil.dip2px(FZResumeRenewalActivity.this, 15), 0,
                DensityUtil.dip2px(FZResumeRenewalActivity.this, 15), 0);
        resumeRenewalRV.setLayoutManager(new LinearLayoutManager(this));
        resumeRenewalRV.addItemDecoration(new CustomerDecoration
                (FZResumeRenewalActivity.this, 1, DensityUtil.dip2px
                        (ContextManager.getContext(), 10f), 0xF5F5F5));
        adapter = new FZResumeRenewalAdapter(this, new ArrayList<>());
        resumeRenewalRV.setAdapter(adapter);

        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Refresh restarts at page one without the full-screen spinner, so the success
                // callback replaces the list instead of appending.
                pageIndex = firstPage;
                loadResumeRenewal(false);
            }
        });
        smartRefreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more sends the current pageIndex, which the last full page already
                // advanced.
                loadResumeRenewal(false);
            }
        });
        // Retry from the error state starts over at page one and shows the spinner.
        progressBarView.setRepeatLoadDataListener(() -> {
            pageIndex = firstPage;
            loadResumeRenewal(true);
        });
        //加载首页
        pageIndex = firstPage;
        loadResumeRenewal(true);
    }

    /**
     * Page index and page size are both sent to the presenter as strings; showLoading only decides
     * whether the spinner appears.
     */
    private void loadResumeRenewal(boolean showLoading) {
        if (showLoading) {
            progressBarView.startLoading();
        }
        ((FZResumeRenewalContract.Presenter) presenter).getResumeRenewal(""+pageIndex, String.valueOf(pageSize));
    }

    protected FZResumeRenewalContract.Presenter createPresenter() {
        return new FZResumeRenewalPresenter(this);
    }

    @OnClick(R.id.backRL)
    public void handleBack(View v){
        finish();
    }

    @OnClick(R.id.askDoctorTV)
    public void onAskDoctor(View v){
        // Opens the interrogation page with no extras; this list stays on the back stack.
        Intent intent = new Intent(this, FZMedicalInterrogationActivity.class);
        startActivity(intent);
    }

    /**
     * 返回续方列表数据成功
     */
    @Override
    public void viewGetResumeRenewalSuccess(List<FZResumeRenewal> renewalList){
        progressBarView.loadSuccess();
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
        if (smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadmore();
        }
        if (renewalList == null) {
            renewalList = new ArrayList<>();
        }
        // pageIndex still holds the page just requested, because it advances only below: page one
        // replaces the list and later pages append.
        if (pageIndex == firstPage) {
            adapter.setDatas(renewalList);
        } else {
            adapter.addDatas(renewalList);
        }

        // A short page ends paging. For example, 20 items on page 1 move pageIndex to 2 and keep
        // load-more on; 7 items on page 2 leave pageIndex at 2 and turn load-more off.
        if (renewalList.size() < pageSize) {
            smartRefreshLayout.setEnableLoadmore(false);
        } else {
            pageIndex++;
            smartRefreshLayout.setEnableLoadmore(true);
        }
        // The empty view appears only when the first page comes back empty; an empty later page
        // keeps the list visible.
        if (pageIndex == firstPage && renewalList.isEmpty()) {
            noDataLL.setVisibility(View.VISIBLE);
            smartRefreshLayout.setVisibility(View.INVISIBLE);
        } else {
            noDataLL.setVisibility(View.INVISIBLE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 返回续方列表数据失败
     */
    @Override
    public void viewGetResumeRenewalFailure() {
        if (smartRefreshLayout.isRefreshing()) {
            smartRefreshLayout.finishRefresh();
        }
        if (smartRefreshLayout.isLoading()) {
            smartRefreshLayout.finishLoadmore();
        }
        // A failed first page shows the error state with retry. A failed later page keeps the
        // loaded list, and since pageIndex is unchanged, the next load-more asks for the same
        // page.
        if (pageIndex == firstPage) {
            progressBarView.loadFail();
        } else {
            noDataLL.setVisibility(View.INVISIBLE);
            smartRefreshLayout.setVisibility(View.VISIBLE);
        }
    }
}
