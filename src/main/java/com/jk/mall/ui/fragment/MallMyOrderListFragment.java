/*
 * Shows one tab of the user's orders as a paged list. The payment type given to getInstance picks
 * the endpoint path in onCreate. Each load sends that path, the login name, the page number and
 * the page size to the presenter, which answers through viewGetOrderListSuccess or
 * viewGetOrderListFailure. pageIndex is shared by every load path: resume and pull-to-refresh
 * reset it to the first page, load-more keeps it, and each non-empty success advances it. Item
 * clicks either open the order detail screen or ask the presenter to start payment, and a
 * successful answer opens the pay confirmation screen.
 */
package com.jk.mall.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import cn.ralvonia.api.utils.ShowMessage;

import com.jk.mall.R;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.jk.mall.model.MallAllOrder;
import com.jk.mall.model.MallOrderCommit;
import com.jk.mall.model.MallOrderList;
import com.jk.mall.ui.activity.MallOrderDetailsActivity;
import com.jk.mall.ui.activity.MallPayConfirmActivity;
import com.jk.mall.ui.adapter.MallMyOrderListAdapter;
import com.jk.mall.ui.base.BaseFragment;
import com.jk.mall.ui.contract.MallMyOrderListContract;
import com.jk.mall.ui.presenter.MallMyOrderListPresenter;
import com.jk.mall.utils.MallLoginUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.ArrayList;
import java.util.List;

public class MallMyOrderListFragment extends BaseFragment implements OnItemClickListener, MallMyOrderListContract.IView {

    @BindView(R.id.order_list_recyclerview)
    RecyclerView recyclerView;
    @BindView(R.id.order_list_refreshLayout)
    SmartRefreshLayout smartRefreshLayout;

    /**
     * Bundle key under which getInstance stores the payment type that onCreate reads back.
     */
    public final static String EXTRA_PAYMENT_TYPE = "payment_type";

    private int paymentType;

    private static final int FIRST_PAGE_INDEX = 1;

    private MallMyOrderListAdapter orderAdapter;

    private List<MallOrderList> orderLists;

    private int pageIndex = FIRST_PAGE_INDEX; //当前加载的页码
    private int pageSize = 10;//每页条数

    /**
     * Endpoint path sent with every load; it stays null when the arguments are missing or the
     * payment type is not 0, 1 or 2.
     */
    private String orderListUrl;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    /**
     * Use this factory so the payment type travels in the arguments Bundle, which the framework
     * restores when it recreates the fragment.
     */
    public static MallMyOrderListFragment getInstance(int paymentType) {
        MallMyOrderListFragment fragment = new MallMyOrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_PAYMENT_TYPE, paymentType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            paymentType = getArguments().getInt(EXTRA_PAYMENT_TYPE);
            switch (paymentType) {
                case 0:
                    orderListUrl = "/PersonalCenter/getAllOrders";
                    break;
                case 1:
                    orderListUrl = "/PersonalCenter/getAllOrderWaitForPay";
                    break;
                case 2:
                    orderListUrl = "/PersonalCenter/getAllOrderWaitForReceiver";
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    protected int getLayout() {
        loadState = 0;
        return R.layout.mall_fragment_my_order_list;
    }

    @Override
    protected void initViews() {
        orderLists = new ArrayList<>();
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setEnableLoadmore(true);
        // Load-more requests the current pageIndex, which the last successful load already
        // advanced past the page on screen.
        smartRefreshLayout.setOnLoadmoreListener(refreshLayout -> loadOrders(false, false));
        // Refresh must reset pageIndex before loading, so that the success handler clears the list
        // instead of appending to it.
        smartRefreshLayout.setOnRefreshListener((RefreshLayout refreshLayout) -> {
            pageIndex = FIRST_PAGE_INDEX;
            loadOrders(false, false);
        });
        orderAdapter = new MallMyOrderListAdapter(orderLists, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(orderAdapter);
    }

    private void loadOrders(boolean needShowLoading, boolean needShowErrorTip) {
        // The request reads pageIndex when the listener runs, so it sees any reset made just
        // before. Page index and size are sent as strings.
        loadWithFullView(needShowLoading, needShowErrorTip, new FullViewLoadingListener() {
            @Override
            public void fullViewLoading() {
                ((MallMyOrderListPresenter) presenter).getOrderList(orderListUrl, MallLoginUtils.loginName, pageIndex + "", pageSize + "");
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume starts over from page 1 with the loading view shown, so the list is rebuilt
        // after returning from the detail or payment screens.
        pageIndex = FIRST_PAGE_INDEX;
        loadOrders(true, false);
    }

    @Override
    public void viewGetOrderListSuccess(MallAllOrder mallAllOrder) {
        loadView.loadSuccess();
        finishRefreshAndLoad();
        ArrayList<MallOrderList> list = mallAllOrder.getOrderLists();
        // Only a first-page result replaces the list. Later pages are appended, and a null page
        // adds nothing.
        if (pageIndex == FIRST_PAGE_INDEX) {
            orderLists.clear();
        }
        if (list != null) {
            orderLists.addAll(list);
        }
        // An empty list leaves pageIndex unchanged, so the next load asks for the same page again.
        if (orderLists.isEmpty()) {
            loadView.loadEmpty("未找到相关产品");
        } else {
            orderAdapter.setDatas(orderLists);
            // Move to the next page, and turn load-more off once that page would pass the last
            // one. For example, with getTotalpager() 3, loading page 3 makes pageIndex 4 and
            // disables load-more.
            pageIndex++;
            if (pageIndex > mallAllOrder.getTotalpager()) {
                smartRefreshLayout.setEnableLoadmore(false);
            } else {
                smartRefreshLayout.setEnableLoadmore(true);
            }
        }
    }

    /**
     * Called on both success and failure so that whichever indicator was running, refresh or
     * load-more, is stopped.
     */
    private void finishRefreshAndLoad() {
        smartRefreshLayout.finishRefresh();
        smartRefreshLayout.finishLoadmore();
    }

    @Override
    public void viewGetOrderListFailure(String errMsg) {
        loadView.loadFail(errMsg);
        finishRefreshAndLoad();
    }

    @Override
    public void onItemClick(View parent, View view, RecyclerView.ViewHolder viewHolder, int position, Object item) {
        int id = view.getId();
        MallOrderList mallOrderList = (MallOrderList) item;
        if (id == R.id.mallPayNotBT) {
            // 来源类型为81或95的订单进入订单详情，其余直接支付
            if (mallOrderList.getOriginType() != 81 &&
                    mallOrderList.getOriginType() != 95) {
                ((MallMyOrderListPresenter) presenter).orderWaitForPayPayRightNow(MallLoginUtils.loginName, mallOrderList.getOrderId());
            } else {
                MallOrderDetailsActivity.startOrderDetailActivity(context, mallOrderList.getOrderId(), mallOrderList.getOrderState(), mallOrderList.getOrderType());
            }
        } else if (id == R.id.mallDetailsRL) {
            // Tapping the row body always opens the detail screen, whatever the origin type.
            MallOrderDetailsActivity.startOrderDetailActivity(context, mallOrderList.getOrderId(), mallOrderList.getOrderState(), mallOrderList.getOrderType());
        }
    }

    @Override
    public void viewOrderWaitForPayPayRightNowSuccess(MallOrderCommit mallOrderCommit) {
        // The presenter's answer to the pay request goes unchanged to the pay confirmation screen.
        MallPayConfirmActivity.startPayConfirmActivity(context, mallOrderCommit);
    }

    @Override
    public void viewOrderWaitForPayPayRightNowFailure(String errMsg) {
        ShowMessage.showToast(context, errMsg);
    }

    @Override
    public void repeatLoadData() {
        loadOrders(true, false);
    }

    /**
     * Kept apart from createPresenter so a subclass can supply its own presenter.
     */
    protected MallMyOrderListPresenter newPresenter() {
        return new MallMyOrderListPresenter(this);
    }

}
