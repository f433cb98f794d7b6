/*
 * Shows a pageable list of consultation coupons in one of three modes, browse, pick one to use, or
 * history, chosen by the fragment arguments. Loads go through the presenter, which answers through
 * the IView callbacks: a first page replaces the list and toggles the empty state, and a load-more
 * page is appended. A full-screen progress overlay placed over the root layout in initViews shows
 * loading, no-network and empty states, and its retry reloads the first page. The "not using a
 * coupon" checkbox and the adapter's selection are kept mutually exclusive, and a selection is
 * forwarded to the host when it is a SelectAskCouponActivity.
 */
package com.ralvonia.coupon.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.coupon.activity.AskCouponDoctorActivity;
import com.ralvonia.coupon.activity.CouponHistoryActivity;
import com.ralvonia.coupon.activity.CouponListActivity;
import com.ralvonia.coupon.activity.SelectAskCouponActivity;
import com.ralvonia.coupon.adapter.AskCouponAdapter;
import com.ralvonia.coupon.contract.AskCouponListContract;
import com.ralvonia.coupon.model.GetUseJsonBean;
import com.ralvonia.coupon.presenter.AskCouponListPresenter;
import com.ralvonia.coupon.widget.webview.CouponProgressBarView;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.api.MedicalInterrogation;
import com.ralvonia.medicalinterrogation.entity.AskCouponData;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;
import com.ralvonia.ui.window.FullViewLoadingListener;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadmoreListener;

import java.util.ArrayList;
import java.util.List;

public class AskCouponListFragment extends JkApiBaseFragment implements AskCouponListContract.IView, OnRefreshLoadmoreListener {

    /**
     * Page modes stored under PAGETYPE. PAGE_TYPE_USE turns off pull-to-refresh and load-more,
     * PAGE_TYPE_HISTORY changes the empty message, and PAGE_TYPE_LOOK allows the host's bottom
     * view when the list is empty.
     */
    public static final int PAGE_TYPE_LOOK = 0;
    public static final int PAGE_TYPE_USE = 1;
    public static final int PAGE_TYPE_HISTORY = 2;
    /**
     * Argument keys written by newInstance and read back in readArguments.
     */
    public static final String PAGETYPE = "pageType";
    public static final String LASTSELECTEDID = "lastSelectedId";
    public static final String DOCTORID = "doctorid";
    public static final String PARENTDEPARTMENTID = "parentDepartmentId";
    public static final String ASKID = "askId";
    @BindView(R.id.coupon_list)
    RecyclerView couponList;
    @BindView(R.id.ll_list)
    RelativeLayout llList;
    @BindView(R.id.cb_right)
    CheckBox cbRight;
    @BindView(R.id.rl_coupon_not_use)
    RelativeLayout rlCouponNotUse;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(com.jk.mall.R.id.root)
    FrameLayout root;
    /**
     * Set by the host and called each time a first-page load is requested from loadCouponData or
     * onRefresh.
     */
    public OnRefreshListener onRefreshListener;
    private AskCouponAdapter adapter;

    /**
     * Backing list shared with the adapter and changed in place, so each change is followed by
     * notifyDataSetChanged.
     */
    private List<AskCouponData> couponDataList = new ArrayList<>();
    private int pageType = PAGE_TYPE_LOOK;
    private String lastSelectedId;
    private String doctorId;
    private String parentDepartmentId;
    private String askId;

    @Override
    protected BasePresenter createPresenter() {
        return newPresenter();
    }

    public static AskCouponListFragment newInstance(int pageType, String askId, String lastSelectedId, String parentDepartmentId, String doctorId) {
        AskCouponListFragment frag = new AskCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGETYPE, pageType);
        bundle.putString(LASTSELECTEDID, lastSelectedId);
        bundle.putString(DOCTORID, doctorId);
        bundle.putString(PARENTDEPARTMENTID, parentDepartmentId);
        bundle.putString(ASKID, askId);
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Sets only the mode. The ids stay null, so no coupon is preselected and the not-using
     * checkbox starts checked.
     */
    public static AskCouponListFragment newInstance(int pageType) {
        AskCouponListFragment frag = new AskCouponListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(PAGETYPE, pageType);
        bundle.putString(LASTSELECTEDID, null);
        frag.setArguments(bundle);
        return frag;
    }

    @Override
    protected void readArguments() {
        super.readArguments();
        // Without arguments the fragment falls back to browse mode with all ids null.
        pageType = getArguments() == null ? PAGE_TYPE_LOOK : getArguments().getInt(PAGETYPE);
        lastSelectedId = getArguments() == null ? null : getArguments().getString(LASTSELECTEDID);
        doctorId = getArguments() == null ? null : getArguments().getString(DOCTORID);
        parentDepartmentId = getArguments() == null ? null : getArguments().getString(PARENTDEPARTMENTID);
        askId = getArguments() == null ? null : getArguments().getString(ASKID);
    }

    @Override
    protected void initViews() {
        // The adapter subclass sends "use" taps and selection changes back into this fragment.
        adapter = new AskCouponAdapter(getActivity(), couponDataList, pageType, lastSelectedId) {
            @Override
            public void toUseCouponPage(AskCouponData couponData) {
                if (couponData != null) {
                    // Jump mode 1 opens the my-doctor entry directly. Mode 2 asks the presenter
                    // for a target, which arrives in vToUseCouponSuccess. Any other value does
                    // nothing.
                    if (couponData.getJumpAgreement() == 1) {
                        MedicalInterrogation.getInstance().startMyDoctor();
                    } else if (couponData.getJumpAgreement() == 2) {
                        ((AskCouponListPresenter) AskCouponListFragment.this.mPresenter).toUseCoupon(couponData);
                    }
                }
            }

            @Override
            public void onCouponSelected(AskCouponData coupon) {
                boolean hasSelected = cbRight.isChecked();
                // Picking a real coupon unchecks the not-using box. A null coupon leaves the box
                // alone but is still passed on to the host.
                if (coupon != null && hasSelected) {
                    cbRight.setChecked(false);
                }
                if (AskCouponListFragment.this.mActivity != null
                        && AskCouponListFragment.this.mActivity instanceof SelectAskCouponActivity) {
                    SelectAskCouponActivity activity = (SelectAskCouponActivity) AskCouponListFragment.this.mActivity;
                    activity.couponResult(coupon);
                }
            }
        };
        couponList.setLayoutManager(new LinearLayoutManager(mActivity));
        couponList.setAdapter(adapter);
        // With no previously selected coupon, the screen starts in the not-using state.
        cbRight.setChecked(TextUtils.isEmpty(lastSelectedId));

        //待使用无需分页
        refreshLayout.setEnableLoadmore(pageType != AskCouponListFragment.PAGE_TYPE_USE);
        refreshLayout.setEnableRefresh(pageType != AskCouponListFragment.PAGE_TYPE_USE);
        refreshLayout.setOnRefreshLoadmoreListener(this);
        // The overlay's retry always reloads the first page, whatever the visibility hint.
        addProgressBarView(() -> loadCouponData(true));
    }

    @Override
    protected int getLayout() {
        return R.layout.fragment_ask_coupon_list;
    }

    protected AskCouponListPresenter newPresenter() {
        return new AskCouponListPresenter(this);
    }

    @OnClick({R.id.cb_right, R.id.rl_coupon_not_use})
    public void onViewClicked(View view) {
        // Tapping a CheckBox toggles it, so it is forced back to checked. Either tap clears the
        // adapter selection, leaving "no coupon" as the choice.
        switch (view.getId()) {
            case R.id.cb_right:
                if (adapter != null) {
                    adapter.clearSelected();
                    cbRight.setChecked(true);
                }
                break;
            case R.id.rl_coupon_not_use:
                if (adapter != null) {
                    adapter.clearSelected();
                    cbRight.setChecked(true);
                }
                break;
        }
    }

    @Override
    public void showDialog(String message) {
        // Skipping when a dialog is already up avoids stacking a second one.
        if (!ShowProgressDialog.isDialogShowing()) {
            ShowProgressDialog.showProgressOn(mActivity, message, "");
        }
    }

    @Override
    public void dismissDialog() {
        if (ShowProgressDialog.isDialogShowing()) {
            ShowProgressDialog.showProgressOff();
        }
        // The bound views are null after unbinding, so a late callback stops here. Otherwise both
        // the refresh and load-more animations are ended, since either may have been running.
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.finishLoadmore();
        refreshLayout.finishRefresh();
    }

    @Override
    public void enableLoadMode(boolean enable) {
        refreshLayout.setEnableLoadmore(enable);
    }

    @Override
    public void vGetCouponDataSuccess(boolean isLoadMore, List<AskCouponData> dataList) {
        // A first page replaces the whole list. On load-more, a trailing item of type 2 is dropped
        // first, so it does not end up between the old and new pages.
        if (!isLoadMore) {
            couponDataList.clear();
            updateEmptyView(dataList == null || dataList.isEmpty());
        } else if (couponDataList.get(couponDataList.size() - 1) != null && couponDataList.get(couponDataList.size() - 1).getItemType() == 2) {
            couponDataList.remove(couponDataList.size() - 1);
        }
        // A null or empty page adds nothing, but the adapter is still refreshed.
        if (dataList != null && !dataList.isEmpty()) {
            couponDataList.addAll(dataList);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void vGetCouponDataError(boolean isLoadMore, String message) {
        // A failed first page switches to the empty state. A failed load-more only shows the toast
        // and keeps the loaded items.
        if (!isLoadMore) {
            updateEmptyView(true);
            ToastUtil.showShort(ContextManager.getContext(), message);
        } else {
            ToastUtil.showShort(ContextManager.getContext(), message);
        }
    }

    @Override
    public void vToUseCouponSuccess(GetUseJsonBean json) {
        // A missing result or an empty query opens the my-doctor entry. Otherwise the doctor list
        // opens with the returned JSON.
        if (json != null) {
            if (TextUtils.isEmpty(json.getQueryJson())) {
                MedicalInterrogation.getInstance().startMyDoctor();
            } else {
                AskCouponDoctorActivity.startDoctorListActivity(mActivity, json);
            }
        } else {
            MedicalInterrogation.getInstance().startMyDoctor();
        }
    }

    @Override
    public void vShowNotUseCoupon(boolean show) {
        rlCouponNotUse.setVisibility(show ? View.VISIBLE : View.GONE);
        if (adapter != null) {
            // The adapter's top margin grows from 15dp to 30dp while the not-using row is shown.
            adapter.setMarginTop(DensityUtil.dip2px(mActivity, show ? 30 : 15));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, but only when this page is the visible one.
        loadCouponData(getUserVisibleHint());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Each change of visibility lands here, so a page that becomes visible loads its first
        // page. Before the presenter exists, loadCouponData skips the load.
        super.setUserVisibleHint(isVisibleToUser);
        loadCouponData(getUserVisibleHint());
    }

    private void loadCouponData(boolean isVisible) {
        // The request goes through the network check, so when offline the overlay shows no-network
        // and the presenter is not called, while the host listener is still notified.
        if (isVisible && mPresenter != null) {
            loadWithNetCheck(() -> ((AskCouponListPresenter) mPresenter).getCouponData(pageType, askId, parentDepartmentId, doctorId, false));
            if (onRefreshListener != null) {
                onRefreshListener.onRefreshListener();
            }
        }
    }

    private void updateEmptyView(boolean isEmpty) {
        llList.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        // Only a SelectAskCouponActivity host is told about the empty state, and its bottom view
        // is allowed only in browse mode. The other two host types get nothing here.
        if (mActivity != null && mActivity instanceof CouponListActivity) {
        } else if (mActivity != null && mActivity instanceof CouponHistoryActivity) {
        } else if (mActivity != null && mActivity instanceof SelectAskCouponActivity) {
            boolean canShowBottomView = pageType == PAGE_TYPE_LOOK;
            SelectAskCouponActivity activity = (SelectAskCouponActivity) mActivity;
            activity.showEmptyView(isEmpty, canShowBottomView);
        }
    }

    /**
     * Passes isLoadMore as true so the success callback appends instead of replacing.
     */
    @Override
    public void onLoadmore(RefreshLayout refreshLayout) {
        ((AskCouponListPresenter) mPresenter).getCouponData(pageType, askId, parentDepartmentId, doctorId, true);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        ((AskCouponListPresenter) mPresenter).getCouponData(pageType, askId, parentDepartmentId, doctorId, false);
        if (onRefreshListener != null) {
            onRefreshListener.onRefreshListener();
        }
    }

    /**
     * The overlay fills the root with zero margins. It is added last, so it sits above the list.
     */
    protected void addProgressBarView(CouponProgressBarView.RepeatLoadDataListener repeatLoadDataListener) {
        progressBarView = new CouponProgressBarView(mActivity);
        progressBarView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.main_background));
        progressBarView.setRepeatLoadDataListener(repeatLoadDataListener);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.topMargin = DensityUtil.dip2px(getContext(), 0);
        lp.bottomMargin = DensityUtil.dip2px(getContext(), 0);
        progressBarView.setLayoutParams(lp);
        root.addView(progressBarView);
    }

    /**
     * Relies on addProgressBarView having run, since progressBarView is used here without a null
     * check.
     */
    protected void loadWithNetCheck(@NonNull FullViewLoadingListener loadingListener) {
        if (NetUtils.isNetAvailable(mActivity)) {
            progressBarView.startLoading();
            loadingListener.fullViewLoading();
        } else {
            progressBarView.noNet();
        }
    }

    public interface OnRefreshListener {
        void onRefreshListener();
    }

    /**
     * Created by addProgressBarView. The overlay callbacks below check it for null before use.
     */
    protected CouponProgressBarView progressBarView;

    @Override
    public void dismissProgressBarView() {
        if (progressBarView != null) {
            progressBarView.loadSuccess();
        }
    }

    @Override
    public void netError() {
        if (progressBarView != null) {
            progressBarView.noNet();
        }
    }

    @Override
    public void noData() {
        if (progressBarView != null) {
            // History mode uses its own empty message. Neither empty state offers a retry button.
            if (PAGE_TYPE_HISTORY == pageType) {
                progressBarView.loadEmptyWithoutRepeatBT(getString(R.string.coupon_history_none), R.mipmap.mi_img_coupon_blank);
            } else {
                progressBarView.loadEmptyWithoutRepeatBT(getString(R.string.coupon_none), R.mipmap.mi_img_coupon_blank);
            }
        }
    }
}
