/*
 * Shows a paged list of event messages for the session's city, with pull-to-refresh and load-more,
 * and opens a tapped item's web page. initViews connects pull-down, load-more, the retry button
 * and the full-view loading state to the presenter, always with the same cityCode. The presenter
 * answers through the IView methods: displayGetMsgList replaces the adapter data, loadMoreFinished
 * appends to it, and showProgress(false) ends whichever gesture is running.
 */
package com.ralvonia.doctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.ralvonia.coupon.activity.WebviewActivity;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.adapter.EventMsgListAdapter;
import com.ralvonia.doctor.activity.contracts.EventMsgListContract;
import com.ralvonia.doctor.activity.presenter.EventMsgListPresenter;
import com.ralvonia.doctor.svc.Session;
import com.ralvonia.domain.EventMsgBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.List;

/**
 * 描述：活动消息列表页
 */
public class EventMsgListActivity extends BaseTitleBarActivity
        implements EventMsgListAdapter.OnItemClickListener, EventMsgListContract.IView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    /**
     * Stays empty unless the session holds a non-empty city code when initViews runs; it is read
     * only once, so a later change in the session does not reach this screen.
     */
    private String cityCode = "";
    private EventMsgListAdapter adapter;

    /**
     * Returns whatever createPresenter builds; the listeners in initViews cast the inherited
     * presenter to EventMsgListContract.Presenter, so an override of createPresenter has to return
     * that type.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    protected EventMsgListContract.Presenter createPresenter() {
        return new EventMsgListPresenter(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.event_msg_remind;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_event_msg_list;
    }

    @Override
    protected void initViews() {
        super.initViews();
        if (!TextUtils.isEmpty(Session.getSession().getCityCode())) {
            cityCode = Session.getSession().getCityCode();
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new EventMsgListAdapter(this);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> ((EventMsgListContract.Presenter) presenter).refreshGetMsgList(cityCode));
        refreshLayout.setOnLoadmoreListener(refreshLayout -> ((EventMsgListContract.Presenter) presenter).loadMoreGetMsgList(cityCode));
        refreshLayout.setEnableLoadmore(true);
        // The retry button and the full-view loading state both run the same refresh as a
        // pull-down.
        setRepeatLoadDataListener(() -> ((EventMsgListContract.Presenter) presenter).refreshGetMsgList(cityCode));
        setFullViewLoadingListener(() -> ((EventMsgListContract.Presenter) presenter).refreshGetMsgList(cityCode));
    }

    @Override
    public void displayGetMsgList(List<EventMsgBean> msgBeans) {
        adapter.setData(msgBeans);
    }

    @Override
    public void loadMoreFinished(List<EventMsgBean> msgBeans) {
        adapter.addData(msgBeans);
    }

    @Override
    public void enableLoadMore(boolean nextEnable) {
        // The flag goes straight to setLoadmoreFinished; true tells the layout that no further
        // pages remain, so load-more stops triggering.
        refreshLayout.setLoadmoreFinished(nextEnable);
    }

    @Override
    public void showProgress(boolean view) {
        super.showProgress(view);
        // Only the hide call ends the animations, and both are finished because one progress
        // callback serves refresh and load-more requests alike.
        if (!view) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }

    @Override
    public void OnItemClick(View view, int position, EventMsgBean msgBean) {
        // Only items whose list URL starts with http, which also covers https, open a page; other
        // taps do nothing.
        if (null != msgBean && !TextUtils.isEmpty(msgBean.getListH5Url()) &&
                msgBean.getListH5Url().startsWith("http")) {
            String h5Url = msgBean.getListH5Url();
            if (!TextUtils.isEmpty(msgBean.getId()) && !h5Url.contains("id=")) {
                if (h5Url.contains("?")) {
                    h5Url += "&id=" + msgBean.getId();
                } else {
                    h5Url += "?id=" + msgBean.getId();
                }
            }
            WebviewActivity.startWebviewActivity(this, "", h5Url, true);
        }
    }

    @Override
    public void noData() {
        if (null != progressBarView) {
            progressBarView.loadEmptyWithoutRepeatBT("暂无相关活动", R.drawable.img_event_nodata);
        }
    }
}
