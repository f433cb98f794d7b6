/*
 * Shows drug-purchase coupons page by page in a pull-to-refresh list: the current ones, or past
 * ones when the HISTORY argument is true. Each onResume, retry and pull-down reloads page 1 and
 * replaces couponList, while pull-up asks for page + 1 and appends. page only advances when a
 * response arrives. A progress overlay covers the list while loading and switches to an empty
 * state or a no-network state. onDestroyView drops the last subscription, and a null refreshLayout
 * marks a torn-down view that late callbacks must ignore.
 */
package com.ralvonia.coupon.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.coupon.adapter.ShopCouponValidateAdapter;
import com.ralvonia.coupon.model.ShopCouponListBean;
import com.ralvonia.coupon.net.CouponApiClient;
import com.ralvonia.coupon.widget.webview.CouponProgressBarView;
import com.ralvonia.doctor.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;

/**
 * 购药券列表：可使用的，或（HISTORY参数为true时）历史的；下拉刷新、上拉加载更多
 */
public class ShopCouponValidateListFragment extends Fragment implements OnRefreshLoadmoreListener {

    public static final String HISTORY = "history";
    /**
     * Page size. It also decides whether another page is assumed to exist.
     */
    private static final int LIMIT = 10;

    /**
     * Called at the start of every full reload, before the request is sent, but not on load-more.
     */
    public OnRefreshListener onRefreshListener;

    private SmartRefreshLayout refreshLayout;
    private CouponProgressBarView progressBarView;
    private ShopCouponValidateAdapter adapter;
    /**
     * Shared with the adapter by reference, so changes here show after notifyDataSetChanged.
     */
    private final List<ShopCouponListBean> couponList = new ArrayList<>();
    private boolean history;
    /**
     * Last page that loaded successfully. It starts at 1 and is set from requestPage only in
     * onNext.
     */
    private int page = 1;
    private Subscription subscription;

    /**
     * The flag goes through the arguments Bundle so it survives the system recreating the
     * fragment.
     */
    public static ShopCouponValidateListFragment newInstance(boolean history) {
        ShopCouponValidateListFragment fragment = new ShopCouponValidateListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(HISTORY, history);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments default to the current, non-history list.
        history = getArguments() != null && getArguments().getBoolean(HISTORY);
        View view = inflater.inflate(R.layout.fragment_shop_coupon_list, container, false);
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.shopRefreshLayout);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.shopCouponRV);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ShopCouponValidateAdapter(getActivity(), couponList, null);
        recyclerView.setAdapter(adapter);
        refreshLayout.setOnRefreshLoadmoreListener(this);

        // The overlay is added last to the root view so it draws above the list and fills it. The
        // layout's root must be a FrameLayout for the cast below. Its retry reloads page 1.
        progressBarView = new CouponProgressBarView(getActivity());
        progressBarView.setBackgroundColor(getResources().getColor(R.color.main_background));
        progressBarView.setRepeatLoadDataListener(() -> loadData(false));
        ((FrameLayout) view).addView(progressBarView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each return to the screen shows loading and reloads from page 1, so a list scrolled to
        // later pages is reset.
        progressBarView.startLoading();
        loadData(false);
    }

    private void loadData(final boolean isLoadMore) {
        // After two pages (page = 2), load-more asks for 3 and a refresh asks for 1. page itself
        // stays unchanged until success, so a failed load-more asks for the same page again.
        final int requestPage = isLoadMore ? page + 1 : 1;
        if (!isLoadMore && onRefreshListener != null) {
            onRefreshListener.onRefreshListener();
        }
        subscription = CouponApiClient.getCouponApi()
                .getShopCouponList(CouponApiClient.userId(), history ? 1 : 0, requestPage, LIMIT)
                .map(Pretreat::pretreat)
                .subscribe(new CallBack<List<ShopCouponListBean>>() {
                    @Override
                    public void onNext(List<ShopCouponListBean> list) {
                        // A null refreshLayout means onDestroyView already ran, so the response is
                        // dropped.
                        if (refreshLayout == null) {
                            return;
                        }
                        page = requestPage;
                        if (!isLoadMore) {
                            couponList.clear();
                        }
                        if (list != null) {
                            couponList.addAll(list);
                        }
                        adapter.notifyDataSetChanged();
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // More pages are assumed only when this page came back full. 10 items
                        // enable load-more; 7 items or an empty list disable it.
                        refreshLayout.setEnableLoadmore(list != null && list.size() >= LIMIT);
                        // After a refresh that returns nothing, the overlay shows the empty
                        // message for the current or history list.
                        if (couponList.isEmpty()) {
                            progressBarView.loadEmptyWithoutRepeatBT(getString(history ? R.string.coupon_history_none : R.string.coupon_none),
                                    R.mipmap.mi_img_coupon_blank);
                        } else {
                            progressBarView.loadSuccess();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (refreshLayout == null) {
                            return;
                        }
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadmore();
                        // A failed load-more keeps the items already shown. Only a failed full
                        // load covers the list with the no-network state.
                        if (!isLoadMore) {
                            progressBarView.noNet();
                        }
                    }
                });
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        loadData(false);
    }

    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        loadData(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops delivery of the last request. Nulling refreshLayout guards callbacks that are
        // already on their way.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        refreshLayout = null;
    }

    public interface OnRefreshListener {
        void onRefreshListener();
    }
}
