/*
 * Shows advice reminder messages in a pull-to-refresh list inside the titled base page. The
 * presenter loads pages and calls back displayGetMsgList to replace the rows or loadMoreFinished
 * to append them. Refresh, load-more and retry all go back to the presenter. The first load starts
 * inside initViews, once the adapter and listeners are in place.
 */
package com.ralvonia.doctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.adapter.AdviceListAdapter;
import com.ralvonia.doctor.activity.contracts.AdviceListContract;
import com.ralvonia.doctor.activity.presenter.AdviceListPresenter;
import com.ralvonia.domain.AdviceMsgBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 描述：医嘱提醒列表页
 */
public class AdviceListActivity extends BaseTitleBarActivity implements AdviceListContract.IView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private AdviceListAdapter adapter;

    @Override
    protected BasePresenter getPresenter() {
        // The base class holds this presenter as a BasePresenter, which is why the listeners below
        // cast it to the contract type.
        return new AdviceListPresenter(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.advice_msg_remind;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_msg_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new AdviceListAdapter();
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> ((AdviceListContract.Presenter) presenter).refreshGetMsgList());
        refreshLayout.setOnLoadmoreListener(refreshLayout -> ((AdviceListContract.Presenter) presenter).loadMoreGetMsgList());
        refreshLayout.setEnableLoadmore(true);
        // Retry from the error overlay reloads from the first page, like a pull to refresh.
        setRepeatLoadDataListener(() -> ((AdviceListContract.Presenter) presenter).refreshGetMsgList());
        // This shows the full-page loading overlay and runs the lambda at once, so it comes last,
        // after the adapter and listeners it relies on are set.
        setFullViewLoadingListener(() -> {
            // 打开即记下已读到的提醒时间
            ((AdviceListContract.Presenter) presenter).getRemindMsgList();
            ((AdviceListContract.Presenter) presenter).refreshGetMsgList();
        });
    }

    @Override
    public void displayGetMsgList(List<AdviceMsgBean> adviseMsgBeans) {
        adapter.setData(adviseMsgBeans);
    }

    @Override
    public void loadMoreFinished(List<AdviceMsgBean> adviseMsgBeans) {
        adapter.addData(adviseMsgBeans);
    }

    @Override
    public void enableLoadMore(boolean enable) {
        refreshLayout.setLoadmoreFinished(enable);
    }

    @Override
    public void showProgress(boolean view) {
        super.showProgress(view);
        // Hiding progress also stops the refresh and load-more animations, so whichever gesture
        // started the request ends when the presenter hides progress.
        if (!view) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }
}
