/*
 * Lists discount reminder messages the same way as the service message page, using the coupon
 * notice type and four coupon subjects as the filter. Refresh, load-more and retry each rebuild
 * that filter through listParams. The presenter answers by replacing rows in displayGetMsgList or
 * appending them in loadMoreFinished. Loading starts once, at the end of initViews.
 */
package com.ralvonia.doctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.BindView;

import com.app.util.ConstantValue;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.adapter.DiscountMsgListAdapter;
import com.ralvonia.doctor.activity.contracts.DiscountMsgListContract;
import com.ralvonia.doctor.activity.presenter.DiscountMsgListPresenter;
import com.ralvonia.domain.MsgInfoListBean;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.recevier.getui.NotificationParamsUtil;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 描述：优惠提醒列表页
 */
public class DiscountMsgListActivity extends BaseTitleBarActivity implements DiscountMsgListContract.IView {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    private DiscountMsgListAdapter adapter;

    @Override
    protected BasePresenter getPresenter() {
        return new DiscountMsgListPresenter(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.discount_msg_remind;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.activity_msg_list;
    }

    /**
     * 列出的消息：用户、提醒类型和主题（逗号分隔）
     */
    private HashMap<String, Object> listParams() {
        // Built fresh per request, so the user id comes from the account at the time of each call.
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId", AccountService.getInstance().getUserInfo().getUserid());
        params.put("type", NotificationParamsUtil.TYPE_COUPON);
        // Four subjects, COUPON_ASK_INCOME, COUPON_SHOP_INCOME, COUPON_SHOP_OUTDATE and
        // COUPON_ASK_OUTDATE, joined by commas with none at the ends, so the value reads like
        // "a,b,c,d".
        params.put("subjects", ConstantValue.GETUI_SUBJECT_TYPE_COUPON_ASK_INCOME_REMIND + "," + ConstantValue.GETUI_SUBJECT_TYPE_COUPON_SHOP_INCOME_REMIND + ","
                + ConstantValue.GETUI_SUBJECT_TYPE_COUPON_SHOP_OUTDATE_REMIND + "," + ConstantValue.GETUI_SUBJECT_TYPE_COUPON_ASK_OUTDATE_REMIND);
        return params;
    }

    @Override
    protected void initViews() {
        super.initViews();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new DiscountMsgListAdapter(null);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshListener(refreshLayout -> ((DiscountMsgListContract.Presenter) presenter).refreshGetMsgList(listParams()));
        // Load-more sends the same filter as the refresh, so appended pages stay within the same
        // four subjects.
        refreshLayout.setOnLoadmoreListener(refreshLayout -> ((DiscountMsgListContract.Presenter) presenter).loadMoreGetMsgList(listParams()));
        refreshLayout.setEnableLoadmore(true);
        setRepeatLoadDataListener(() -> ((DiscountMsgListContract.Presenter) presenter).refreshGetMsgList(listParams()));
        // Runs at once: getRemindMsgList and the first refresh start together while the overlay
        // shows loading.
        setFullViewLoadingListener(() -> {
            // 打开即记下已读到的提醒时间
            ((DiscountMsgListContract.Presenter) presenter).getRemindMsgList();
            ((DiscountMsgListContract.Presenter) presenter).refreshGetMsgList(listParams());
        });
    }

    @Override
    public void displayGetMsgList(List<MsgInfoListBean.ListBean> msgBeans) {
        // Replaces every row on a refresh; later pages are added by loadMoreFinished.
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
        // Hiding the progress dialog also ends the pull or load-more animation, whichever is
        // running.
        if (!view) {
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadmore();
        }
    }
}
