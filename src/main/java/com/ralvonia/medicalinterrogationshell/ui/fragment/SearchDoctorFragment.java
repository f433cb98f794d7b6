/*
 * Shows doctors found by a search, with pull-to-refresh, paged load-more, a combined-sort popup, a
 * price sort toggle and a filter popup. All query state lives in the one searchParams object: the
 * tabs and popups change it, then reloadList() or a search entry point passes it to the
 * presenter's doctorListAll. Results return through viewDoctorListAllSuccess or
 * viewDoctorListAllFailure, which replace or extend the list and move the page on for the next
 * load-more. initViews() creates searchParams and uses the progress view built in addProgressView,
 * so the search methods need initViews() to have run first.
 */
package com.ralvonia.medicalinterrogationshell.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.api.utils.Utils;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.net.model.DoctorAggregation;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.DoctorList;
import com.ralvonia.medicalinterrogation.net.model.SearchDoctorParams;
import com.ralvonia.medicalinterrogation.net.model.SortParam;
import com.ralvonia.medicalinterrogation.ui.adapter.SearchDoctorAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.SearchNewsDoctorContract;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.dialog.SearchFilterPop;
import com.ralvonia.medicalinterrogation.ui.dialog.SearchSortPop;
import com.ralvonia.medicalinterrogation.ui.presenter.SearchNewsDoctorPresenter;
import com.ralvonia.medicalinterrogation.ui.view.MiSearchProgressBarView;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.ui.activity.DoctorDetailActivity;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;
import com.ralvonia.ui.widget.JkFooter;
import com.ralvonia.ui.widget.JkHeader;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.ralvonia.ui.window.ShowProgressDialog;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索到的医生列表页面
 *
 */
public class SearchDoctorFragment<T extends SearchNewsDoctorContract.IPresenter>
        extends JkApiBaseFragment implements SearchNewsDoctorContract.IView {
    /**
     * Pages are 1-based. When a response arrives while page is 1, it is treated as a new search
     * and the list is cleared.
     */
    protected static final int FIRST_PAGE = 1;
    @BindView(R.layout.notification_action_tombstone)
    SmartRefreshLayout refreshLayout;
    @BindView(R.layout.design_navigation_menu_item)
    View divide_line;
    @BindView(com.ralvonia.doctor.R.layout.dialog_del)
    RecyclerView doctorListRV;
    @BindView(R.layout.md_dialog_colorchooser)
    View mallSaleAmountLL;
    @BindView(R.layout.md_dialog_custom)
    TextView mallSaleAmountTV;
    @BindView(R.layout.md_dialog_basic_check)
    ImageView mallSaleAmountIV;
    @BindView(R.layout.md_dialog_input)
    ImageView mallSortDefaultIV;
    @BindView(R.layout.md_dialog_list)
    TextView mallSortDefaultTV;
    @BindView(R.layout.md_dialog_input_check)
    View mallSortDefaultLL;
    @BindView(R.layout.md_dialog_progress)
    View mallSortSalePriceLL;
    @BindView(R.layout.md_dialog_progress_indeterminate)
    TextView mallSortSalePriceTV;
    @BindView(R.layout.md_dialog_progress_indeterminate_horizontal)
    ImageView mallSortSalePriceUPIV;
    @BindView(R.layout.md_dialog_list_check)
    ImageView mallSortSalePriceDownIV;
    /**
     * The popups receive this same instance and change it in place, which is why the sort popup's
     * cancel path has to restore the price sort by hand.
     */
    protected SearchDoctorParams searchParams;
    private MiSearchProgressBarView progressBarView;
    private SearchDoctorAdapter adapter;
    private List<DoctorInfo> doctorList;
    private DoctorAggregation aggregation;
    private FragmentStatusListener statusListener;
    /**
     * A response with fewer than this many doctors is taken as the last page and turns load-more
     * off.
     */
    private int pageLimit = 10;

    @Override
    protected BasePresenter initPresenter() {
        // Delegates to createPresenter() so a subclass can supply its own presenter by overriding
        // that method.
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.mi_fragment_search_doctor;
    }

    @Override
    protected void addProgressView(FrameLayout parent) {
        progressBarView = new MiSearchProgressBarView(mContext);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        // The 46dp top margin leaves the top strip of the parent uncovered while loading, empty or
        // error states are shown.
        params.topMargin = DensityUtil.dip2px(mContext, 46.0F);
        parent.addView(progressBarView, params);
    }

    @Override
    public void initViews() {
        refreshLayout.setRefreshHeader(new JkHeader(ContextManager.getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setRefreshFooter(new JkFooter(ContextManager.getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        progressBarView.startLoading();
        searchParams = new SearchDoctorParams();
        // Resets the query and sets page 1 with a limit of 10 before any request is built.
        initParams();
        doctorList = new ArrayList<>();
        adapter = new SearchDoctorAdapter(mContext, doctorList);
        adapter.setOnItemClickListener((view, pView, holder, position, item) -> {
            // A position of -1 means the holder is no longer bound to an adapter position, so
            // there is no doctor to open.
            if (position == -1) {
                return;
            }

            // The analytics events are sent only when the position is inside the current data and
            // the item is not null.
            if (adapter != null && adapter.getDatas().size() > position) {
                DoctorInfo doctorInfo = adapter.getDatas().get(position);
                if (doctorInfo != null) {
                    //搜索结果-医生ID
                    SensorsDataUtils.sensorsDataSearchResult(mContext, R.string.searchresult_doctortId,
                            String.valueOf(doctorInfo.getUserId()));
                    //搜索结果-医生名称
                    SensorsDataUtils.sensorsDataSearchResult(mContext, R.string.searchresult_doctorname,
                            doctorInfo.getRealName());
                    //医生名称
                    SensorsDataUtils.sensorsAppDoctorListClick(mContext, R.string.list_doctor_b, doctorInfo.getRealName());
                    SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.doctor_name_frompage_b,
                            "我要问诊页-专家问诊-医生列表页");

                }
            }
            //医生信息页
            Context context = ContextManager.getContext();
            Intent intent = new Intent(ContextManager.getContext(), DoctorDetailActivity.class);
            Bundle mBundle = new Bundle();
            // Only the doctor's user id, as a string, is passed to the detail screen, inside a
            // parcelable stored under "DOCTOR_DELIVERY".
            mBundle.putParcelable("DOCTOR_DELIVERY", DoctorDelivery.newBuilder()
                    .setDoctorId(String.valueOf(adapter.getDatas().get(position).getUserId()))
                    .build());
            intent.putExtras(mBundle);
            // Starting an activity from a context that is not an Activity requires this flag, and
            // ContextManager's context is used here instead of the fragment's activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        });
        doctorListRV.setLayoutManager(new LinearLayoutManager(mContext));
        doctorListRV.addItemDecoration(new CustomerDecoration(mContext, 0,
                DensityUtil.dip2px(mContext, 10.0F), ContextCompat.getColor(mContext, R.color.mi_gray_light)));
        doctorListRV.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(final RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts at page 1 with the current sort and filters.
                reloadList();
            }
        });

        refreshLayout.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                // Load-more asks for whatever page searchParams holds, which updateLoadmoreState
                // already moved forward after the last successful full page.
                if (NetUtils.isNetAvailable(mContext)) {
                    ((SearchNewsDoctorContract.IPresenter) mPresenter).doctorListAll(false, searchParams);
                } else {
                    progressBarView.noNet();
                }
            }
        });
        // The retry action in the error or no-network view reloads from page 1.
        progressBarView.setRepeatLoadDataListener(() -> reloadList());
        // Brings the combined-sort tab in line with the sort value that initParams left.
        updateSortIndicator();
    }

    @OnClick({R.id.mallSortDefaultLL, R.id.mallSortSalePriceLL, R.id.mallSaleAmountLL})
    public void onClick(View view) {
        FragmentActivity activity = getActivity();
        // A null activity means the fragment is detached, so the click is ignored.
        if (activity == null) {
            return;
        }
        Utils.hideKeyBoard(activity);
        int viewId = view.getId();
        if (viewId == R.id.mallSortDefaultLL) {
            //搜索列表页-综合排序tab
            SensorsDataUtils.sensorsAppDoctorListClick(mContext, R.string.tab_comprehensive_sorting_b, "综合排序tab");
            //保存修改前的价格排序参数
            final String oldPriceSort = searchParams.getPriceSort();
            //清空价格排序 避免综合排序排序参数冲突
            searchParams.setPriceSort(null);
            // If a price sort was active, clearing it leaves the combined tab dim until the popup
            // closes. Otherwise the price indicator is reset and the combined tab is lit at once.
            if (!TextUtils.isEmpty(oldPriceSort)) {
                mallSortDefaultTV.setTextColor(ContextCompat.getColor(mContext, R.color.font_gray2));
                //更改指示器默认状态
                mallSortDefaultIV.setImageResource(R.mipmap.mi_search_sort_iron_up);
            } else {
                //重置价格排序状态
                updatePriceSortIndicator();
                mallSortDefaultTV.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue02));
                //更改指示器已选中状态
                mallSortDefaultIV.setImageResource(R.mipmap.mi_search_sort_iron_up_lighted);
            }
            //保存修改前的综合排序参数
            final Integer sort = searchParams.getSort();
            //显示综合排序弹出窗
            new SearchSortPop(mContext, searchParams) {
                @Override
                public void closeWindow(boolean isDone, SortParam param) {
                    //更新排序指示器
                    updateSortIndicator();
                    if (isDone) {
                        mallSortDefaultTV.setText(param.getText());
                        //确认后，参数改变，则重新搜索，否则不做处理
                        int curSort = searchParams.getSort();
                        // A request is made only when the chosen sort differs from the one saved
                        // before the popup opened. For example, sort 2 before and 2 after makes no
                        // request.
                        if (sort == null || sort != curSort) {
                            reloadList();
                        }

                    } else {
                        //还原价格排序参数
                        searchParams.setPriceSort(oldPriceSort);
                    }
                    // This runs on both outcomes, so the price arrows show either the restored
                    // value after a cancel or the cleared value after a confirm.
                    updatePriceSortIndicator();
                }
            }.showAsDropDown(divide_line);
        } else if (viewId == R.id.mallSortSalePriceLL) {
            //搜索列表页-价格tab
            SensorsDataUtils.sensorsAppDoctorListClick(mContext, R.string.tab_price_b, "价格tab");
            //搜索结果页-筛选条件
            SensorsDataUtils.sensorsDataSearchResult(activity, R.string.filterCondition, "价格");
            //切换价格排序
            String priceSort = searchParams.getPriceSort();
            boolean selected = false;
            // Toggles the price order: empty or "false" becomes "true", and "true" becomes
            // "false". After the first tap the value alternates and never goes back to empty
            // through this tab; only choosing a combined sort clears it.
            if (TextUtils.isEmpty(priceSort) || "false".equals(priceSort)) {
                selected = true;
                searchParams.setPriceSort(Boolean.toString(selected));
            } else {
                searchParams.setPriceSort(Boolean.toString(selected));
            }
            //清空综合排序 避免与价格排序参数冲突
            searchParams.setSort(null);
            updateSortIndicator();
            updatePriceSortIndicator();
            reloadList();
        } else if (viewId == R.id.mallSaleAmountLL) {
            //搜索列表页-筛选tab
            SensorsDataUtils.sensorsAppDoctorListClick(mContext, R.string.tab_screen_b, "筛选tab");
            // The filter tab is lit while the popup is open. setFilterView() recomputes the real
            // state from searchParams when the popup closes.
            mallSaleAmountTV.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue02));
            mallSaleAmountIV.setImageResource(R.mipmap.mi_icon_filter);
            //显示筛选弹出窗
            new SearchFilterPop(mContext, aggregation, searchParams) {
                @Override
                public void closeWindow(boolean isDone, SearchDoctorParams searchParams) {
                    setFilterView();
                    if (isDone) {
                        reloadList();
                    }
                }
            }.show(divide_line);
        }
    }

    private void initParams() {
        // init() runs first so that setPage and setLimit are not overwritten by the reset.
        searchParams.init();
        searchParams.setPage(FIRST_PAGE);
        searchParams.setLimit(pageLimit);
    }

    /**
     * 重新加载医生列表
     */
    protected void reloadList() {
        // Every reload restarts from the first page; viewDoctorListAllSuccess then replaces the
        // list instead of appending to it.
        searchParams.setPage(FIRST_PAGE);
        if (NetUtils.isNetAvailable(mContext)) {
            ((SearchNewsDoctorContract.IPresenter) mPresenter).doctorListAll(false, searchParams);
        } else {
            progressBarView.noNet();
        }
    }

    private void updateSortIndicator() {
        //判断综合排序参数的状态，改变指示器的状态
        if (searchParams.getSort() == null) {
            mallSortDefaultIV.setImageResource(R.mipmap.mi_search_sort_iron);
            mallSortDefaultTV.setTextColor(ContextCompat.getColor(mContext, R.color.mi_color_303133));
        } else {
            mallSortDefaultIV.setImageResource(R.mipmap.mi_search_sort_iron_lighted);
            mallSortDefaultTV.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue02));
        }
    }

    /**
     * 根据价格排序参数的状态，改变指示器的状态
     */
    private void updatePriceSortIndicator() {
        if (TextUtils.isEmpty(searchParams.getPriceSort())) {
            mallSortSalePriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.mi_color_303133));
            mallSortSalePriceUPIV.setImageResource(R.mipmap.mi_search_sort_iron_up);
            mallSortSalePriceDownIV.setImageResource(R.mipmap.mi_search_sort_iron);
        } else {
            // Boolean.parseBoolean gives true only for "true" (case-insensitive). So "true" lights
            // the up arrow, and any other non-empty value, such as "false", lights the down arrow.
            if (Boolean.parseBoolean(searchParams.getPriceSort())) {
                mallSortSalePriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue02));
                mallSortSalePriceUPIV.setImageResource(R.mipmap.mi_search_sort_iron_up_lighted);
                mallSortSalePriceDownIV.setImageResource(R.mipmap.mi_search_sort_iron);
            } else {
                mallSortSalePriceTV.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue02));
                mallSortSalePriceUPIV.setImageResource(R.mipmap.mi_search_sort_iron_up);
                mallSortSalePriceDownIV.setImageResource(R.mipmap.mi_search_sort_iron_lighted);
            }
        }
    }

    /**
     * 筛选条件改变时，通知页面更改筛选的文字状态
     */
    @Override
    public void setFilterView() {
        // The filter counts as active when any one of these is set: a price scope, at least one
        // doctor level, or at least one hospital rank.
        if (TextUtils.isEmpty(searchParams.getPriceScope())
                && (searchParams.getDoctorLevels() == null || searchParams.getDoctorLevels().length <= 0)
                && (searchParams.getHospitalRanks() == null || searchParams.getHospitalRanks().length <= 0)) {
            mallSaleAmountTV.setTextColor(ContextCompat.getColor(mContext, R.color.mi_color_303133));
            mallSaleAmountIV.setImageResource(R.mipmap.mi_icon_filter_default);
        } else {
            mallSaleAmountTV.setTextColor(ContextCompat.getColor(mContext, R.color.font_blue02));
            mallSaleAmountIV.setImageResource(R.mipmap.mi_icon_filter);
        }
    }

    /**
     * 通用入口--查看符合条件的医生
     */
    public void searchDoctor(String keyword) {
        // Only the page and keyword change here, so the sort and filters already chosen stay in
        // effect for the new keyword.
        searchParams.setPage(FIRST_PAGE);
        searchParams.setKeyword(keyword);
        ((SearchNewsDoctorContract.IPresenter) mPresenter).doctorListAll(true, searchParams);
    }

    /**
     * 科室入口--查看符合条件的医生
     */
    public void searchDoctor(String parentDepartmentId, String departmentId, String keyword, boolean f_df) {
        // Unlike the keyword-only entry point, this one resets every parameter before applying the
        // department and keyword.
        initParams();
        searchParams.setKeyword(keyword);
        if (f_df) {
            // When f_df is false, df is left as initParams set it.
            searchParams.setDf("v1");
        }
        searchParams.setDepartmentId(departmentId);
        // A null parent department becomes a null array rather than an array holding a null
        // element.
        searchParams.setParentDepartmentIds(parentDepartmentId == null ? null : new String[]{parentDepartmentId});
        ((SearchNewsDoctorContract.IPresenter) mPresenter).doctorListAll(true, searchParams);
    }


    @Override
    public void viewDoctorListAllSuccess(DoctorList doctors) {
        // 搜索结果页
        SensorsDataUtils.sensorsDataSearchInt(mContext, R.string.searchresultPage, 1);
        //获取医生列表
        List<DoctorInfo> getDoctors = doctors.getList();
        //获取筛选条件列表
        aggregation = doctors.getAggregation();
        //如果为点击搜索或第一次加载
        if (searchParams.getPage() == 1) {
            doctorList.clear();
        }
        if (getDoctors != null && getDoctors.size() > 0) {
            doctorList.addAll(getDoctors);
        }
        // The adapter is given the same list instance it was built with, after that list has been
        // updated in place.
        adapter.setDatas(doctorList);
        if (doctorList == null || doctorList.size() == 0) {
            progressBarView.showEmpty("暂无相关医生");
        } else {
            progressBarView.loadSuccess();
        }
        // This must come after the page-1 check above, because it increments the page that the
        // check reads.
        updateLoadmoreState(getDoctors);
        finishRefreshing();
    }

    @Override
    public void viewDoctorListAllFailure(String msg) {
        // On failure the spinners stop, and with no doctors shown the progress view offers a
        // retry. The page number is unchanged, so the next load-more asks for the same page again.
        if (doctorList.isEmpty()) {
            // When doctors are already on screen, for example after a failed load-more, they stay
            // visible and only the spinners stop.
            progressBarView.loadFail();
        }
        finishRefreshing();
    }

    private void updateLoadmoreState(final List<?> list) {
        // With a limit of 10, a response of 10 doctors enables load-more and moves the page from 1
        // to 2. A response of 7 disables load-more and leaves the page unchanged.
        if (list != null && list.size() < pageLimit) {
            refreshLayout.setEnableLoadmore(false);
        } else {
            refreshLayout.setEnableLoadmore(true);
            searchParams.setPage(searchParams.getPage() + 1);
        }
    }

    private void finishRefreshing() {
        // Both are finished because either a pull-to-refresh or a load-more may have started the
        // request.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

    @Override
    public void showLoading(String msg) {
        ShowProgressDialog.showProgressOn3s(mContext, msg, null);
    }

    @Override
    public void dismissLoading() {
        ShowProgressDialog.showProgressOff();
    }

    protected SearchNewsDoctorContract.IPresenter createPresenter() {
        // The fragment passes itself as the view, so the presenter's results come back through the
        // viewDoctorListAll callbacks.
        return new SearchNewsDoctorPresenter(this);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The listener has to be set before the activity is created, otherwise this notification
        // is missed.
        if (statusListener != null) {
            statusListener.onFragmentCreate();
        }
    }

    public void setFragmentStatusListener(FragmentStatusListener listener) {
        this.statusListener = listener;
    }

    public interface FragmentStatusListener {

        void onFragmentCreate();
    }
}
