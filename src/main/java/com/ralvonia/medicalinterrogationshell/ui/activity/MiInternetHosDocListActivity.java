/*
 * Activity that shows one department's doctors a page at a time. initData reads the ids and the
 * title from the intent, and initViews sets up the list and requests the first page. After that,
 * each load-more swipe asks the presenter for the page held in currentPage. The presenter answers
 * through viewGetDocListSuccess or viewGetDocListError, which update the adapter, the paging state
 * and the empty text.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvonia.medicalinterrogation.entity.DocListModel;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogation.ui.adapter.SearchDoctorAdapter;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiInternetHosDocListContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.MiInternetHosDocListPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctors of one internet hospital department (extras "departmentId", "hospitalId",
 * "departmentName"), a page at a time; tapping a doctor opens the doctor detail.
 */
public class MiInternetHosDocListActivity extends MiBaseActivity<MiInternetHosDocListContract.Presenter>
        implements MiInternetHosDocListContract.IView {

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.doctorsRV)
    RecyclerView doctorsRV;
    @BindView(R2.id.tvEmptyData)
    TextView tvEmptyData;

    private SearchDoctorAdapter doctorAdapter;

    private String departmentId;
    private String hospitalId;

    private final int firstPage = 1;
    private final int pageSize = 20;
    /**
     * currentPage is the next page to request; it starts at firstPage and moves forward only after
     * a full page arrives.
     */
    private int currentPage = firstPage;

    @Override
    protected BasePresenter getPresenter() {
        return new MiInternetHosDocListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_internet_hos_doclist;
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        // Missing extras leave these ids null, and they are passed on to the presenter as null.
        departmentId = intent.getStringExtra("departmentId");
        hospitalId = intent.getStringExtra("hospitalId");
        String departmentName = intent.getStringExtra("departmentName");
        // Without a department name the title bar keeps its existing title.
        if (!TextUtils.isEmpty(departmentName)) {
            titleBar.setTitle(departmentName);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        doctorAdapter = new SearchDoctorAdapter(this, new ArrayList<>());
        doctorsRV.setLayoutManager(new LinearLayoutManager(this));
        doctorsRV.addItemDecoration(CustomerDecoration.getDefaultDecoration(this));
        doctorsRV.setAdapter(doctorAdapter);
        doctorAdapter.setOnItemClickListener((holder, view, type, position, value) -> {
            // A position of -1 is ignored, so the list lookup below never gets a negative index.
            if (position == -1) {
                return;
            }
            ActivitySvc.startFZDoctorDetail(DoctorDelivery.newBuilder()
                    .setDoctorId(String.valueOf(doctorAdapter.getDatas().get(position).getUserId())).build());
        });
        // Pull-to-refresh is off, so only load-more triggers further requests, and those run
        // without the progress dialog.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnLoadmoreListener(refreshlayout -> loadDoctors(false));
        // Resetting currentPage here means the first reply takes the setInternetHospitalDatas
        // branch.
        currentPage = firstPage;
        loadDoctors(true);
    }

    private void loadDoctors(boolean isProgress) {
        // As on the hospital page, the size goes before the page: the presenter hands them on as
        // the request's limit and page.
        presenter.getDocList(departmentId, hospitalId, pageSize, currentPage, isProgress);
    }

    @Override
    public void viewGetDocListSuccess(DocListModel listModel) {
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        // A null model or a null list is handled as an empty page.
        List<DoctorInfo> doctors = listModel == null || listModel.getList() == null
                ? new ArrayList<>() : listModel.getList();
        if (currentPage == firstPage) {
            doctorAdapter.setInternetHospitalDatas(doctors);
        } else {
            doctorAdapter.addInternetHospitalDatas(doctors);
        }
        // A short page ends paging.
        if (doctors.size() < pageSize) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            // Example: page 1 returns 20 doctors, so currentPage becomes 2 and load-more stays on;
            // page 2 then returns 7, which are added, and load-more is switched off.
            currentPage++;
            refreshLayout.setEnableLoadmore(true);
        }
        // This runs after the increment, but a full page is never empty, so only an empty first
        // page shows the empty text.
        boolean empty = currentPage == firstPage && doctors.isEmpty();
        tvEmptyData.setVisibility(empty ? View.VISIBLE : View.GONE);
        doctorsRV.setVisibility(empty ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void viewGetDocListError() {
        // currentPage is left unchanged on error, so the next load-more asks for the same page
        // again.
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
        // Only an empty first page shows the empty text; loaded rows stay.
        if (currentPage == firstPage && doctorAdapter.getItemCount() == 0) {
            tvEmptyData.setVisibility(View.VISIBLE);
            doctorsRV.setVisibility(View.INVISIBLE);
        }
    }
}
