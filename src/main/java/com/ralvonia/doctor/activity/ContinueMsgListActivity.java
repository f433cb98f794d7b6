/*
 * Lists service messages in a pull-to-refresh page on top of BaseTitleBarActivity. listParams
 * names the user, the service notice type and the subject codes to include. The same filter is
 * rebuilt for refresh, load-more and retry, so every page comes from one filtered list. The
 * presenter answers through displayGetMsgList to replace rows and loadMoreFinished to append them,
 * and the first load starts at the end of initViews.
 */
package com.ralvonia.doctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.app.util.ConstantValue;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.adapter.ContinueMsgListAdapter;
import com.ralvonia.doctor.activity.contracts.ContinueMsgListContract;
import com.ralvonia.doctor.activity.presenter.ContinueMsgListPresenter;
import com.ralvonia.domain.MsgInfoListBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.recevier.getui.NotificationParamsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：服务消息列表页
 */
public class ContinueMsgListActivity extends BaseTitleBarActivity implements ContinueMsgListContract.IView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private ContinueMsgListAdapter adapter;

    @Override
    protected BasePresenter getPresenter() {
        return new ContinueMsgListPresenter(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.service_msg_remind;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_msg_list;
    }

    /**
     * 列出的消息：用户、提醒类型和主题（逗号分隔）
     */
    private HashMap<String, Object> listParams() {
        // A new map each call, so the user id is read from AccountService when the request is
        // made, not when the page opened.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", AccountService.getInstance().getUserInfo().getUserid());
        params.put("type", NotificationParamsUtil.TYPE_SERVICE);
        // Thirteen subject constants joined by commas, with none at the start or end; for example
        // A, B and C would give "A,B,C". Adding a subject means adding both a comma and the
        // constant.
        params.put("subjects", ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_SEND_REMIND + "," + ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_SUCCESS_REMIND + ","
                + ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_REJECT_REMIND + "," + ConstantValue.GETUI_SUBJECT_TYPE_CONTINUE_EXPIRED_REMIND + ","
                + ConstantValue.GETUI_SUBJECT_TYPE_APPLY_COMMIT_REMIND + "," + ConstantValue.GETUI_SUBJECT_TYPE_APPLY_SUCCESS_REMIND + ","
                + ConstantValue.GETUI_SUBJECT_TYPE_APPLY_REJECT_REMIND + "," + ConstantValue.GETUI_SUBJECT_TYPE_APPLY_EXPIRED_REMIND + ","
                + ConstantValue.GETUI_SUBJECT_TYPE_HEALTH_RECORD_REMIND + "," + ConstantValue.GETUI_SUBJECT_TYPE_PREFECT_HEALTH_INFO_REMIND + ","
                + ConstantValue.GETUI_SUBJECT_TYPE_MIND_REFUND_REMIND + "," + ConstantValue.GETUI_SUBJECT_TYPE_ASK_REFUND_REMIND + ","
                + ConstantValue.GETUI_SUBJECT_TYPE_WAIT_PAY_REMIND);
        return params;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContinueMsgListAdapter(null);
        recyclerView.setAdapter(adapter);
        // Refresh and load-more both rebuild the params, so later pages are asked for with the
        // same user, type and subjects as the first.
        refreshLayout.setOnRefreshListener(refreshLayout -> ((ContinueMsgListContract.Presenter) presenter).refreshGetMsgList(listParams()));
        refreshLayout.setOnLoadmoreListener(refreshLayout -> ((ContinueMsgListContract.Presenter) presenter).loadMoreGetMsgList(listParams()));
        refreshLayout.setEnableLoadmore(true);
        // Retry from the error overlay reloads from the first page with the same filter as a pull
        // to refresh.
        setRepeatLoadDataListener(() -> ((ContinueMsgListContract.Presenter) presenter).refreshGetMsgList(listParams()));
        // The overlay switches to loading and both calls start at once, after the adapter and
        // listeners are set.
        setFullViewLoadingListener(() -> {
            // 打开即记下已读到的提醒时间
            ((ContinueMsgListContract.Presenter) presenter).getRemindMsgList();
            ((ContinueMsgListContract.Presenter) presenter).refreshGetMsgList(listParams());
        });
    }

    @Override
    public void displayGetMsgList(List<MsgInfoListBean.ListBean> msgBeans) {
        // Replaces every row, which is what a refresh needs; appended pages go through
        // loadMoreFinished instead.
        adapter.setData(msgBeans);
    }

    @Override
    public void loadMoreFinished(List<MsgInfoListBean.ListBean> msgBeans) {
        adapter.addData(msgBeans);
    }

    @Override
    public void enableLoadMore(boolean enable) {
        refreshLayout.setLoadmoreFinished(enable);
    }

    @Override
    public void showProgress(boolean view) {
        super.showProgress(view);
        // Ending the refresh and load-more animations here means a finished request stops
        // whichever gesture started it.
        if (!view) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }
}
