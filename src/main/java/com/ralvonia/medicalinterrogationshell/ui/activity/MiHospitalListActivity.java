package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.ralvonia.medicalinterrogation.net.model.MiHospitalList;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.medicalinterrogationshell.ui.adapter.MiHospitalListAdapter;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiHospitalListContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.MiHospitalListPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Cooperating internet hospitals, one page of pageSize at a time (load-more asks for the next).
 * Tapping a hospital opens InternetHospitalActivity (see MiHospitalListAdapter).
 */
public class MiHospitalListActivity extends MiBaseActivity<MiHospitalListContract.Presenter>
        implements MiHospitalListContract.IView {

    /**
     * Hospital type sent with every page: 0 asks for all cooperating hospitals.
     */
    private static final int HOSPITAL_TYPE_ALL = 0;

    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.hospitalRV)
    RecyclerView hospitalRV;
    @BindView(R2.id.tvEmptyData)
    TextView tvEmptyData;

    private MiHospitalListAdapter adapter;

    private final int firstPage = 1;
    private final int pageSize = 20;
    /**
     * The page to request next. It advances only after a full page arrives.
     */
    private int pageIndex = firstPage;

    @Override
    protected BasePresenter getPresenter() {
        return new MiHospitalListPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_hospital_list;
    }

    @Override
    protected int getTitleResId() {
        return R.string.internet_hospital;
    }

    @Override
    protected void initViews() {
        super.initViews();
        hospitalRV.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MiHospitalListAdapter(this, R.layout.mi_item_hospital_list, new ArrayList<>());
        hospitalRV.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshlayout -> {
            pageIndex = firstPage;
            loadHospitals();
        });
        refreshLayout.setOnLoadmoreListener(refreshlayout -> loadHospitals());
        loadHospitals();
    }

    private void loadHospitals() {
        // The presenter's arguments are limit, page and type, in that order.
        presenter.getHospitalList(pageSize, pageIndex, HOSPITAL_TYPE_ALL);
    }

    @Override
    public void viewGetHospitalSuccess(List<MiHospitalList> list) {
        finishLoading();
        if (list == null) {
            list = new ArrayList<>();
        }
        // The first page replaces the rows, later pages append.
        if (pageIndex == firstPage) {
            adapter.setDatas(list);
        } else {
            adapter.addDatas(list);
        }
        // A short page means there is no more to load.
        if (list.size() < pageSize) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            pageIndex++;
            refreshLayout.setEnableLoadmore(true);
        }
        boolean empty = pageIndex == firstPage && list.isEmpty();
        tvEmptyData.setVisibility(empty ? View.VISIBLE : View.GONE);
        refreshLayout.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    @Override
    public void viewGetHospitalError(String errorMsg) {
        finishLoading();
        // A failed first page shows the empty text; a failed later page keeps the rows, and the
        // next load-more asks for the same page again.
        if (pageIndex == firstPage && adapter.getItemCount() == 0) {
            tvEmptyData.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
    }

    private void finishLoading() {
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh();
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadmore();
        }
    }
}
