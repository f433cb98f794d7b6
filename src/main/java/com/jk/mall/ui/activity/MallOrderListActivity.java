/*
 * Shows the user's orders as three swipeable pages, one order-list fragment for each status index
 * 0, 1 and 2, with a tab strip tied to the pager. The screen title starts with a fixed label. On
 * each page change it is replaced by the selected page's tab title.
 */
package com.jk.mall.ui.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.mall.R;
import com.jk.mall.R2;
import com.jk.mall.ui.adapter.MallOrderListFragmentAdapter;
import com.jk.mall.ui.base.BaseActivity;
import com.jk.mall.ui.contract.MallOrderListContract;
import com.jk.mall.ui.fragment.MallMyOrderListFragment;
import com.jk.mall.ui.presenter.MallOrderListPresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/mall/MallOrderList")
public class MallOrderListActivity extends BaseActivity
        implements ViewPager.OnPageChangeListener, MallOrderListContract.IView
{
    @BindView(R2.id.fish)
    ViewPager mallOrderListsVP;
    @BindView(R2.id.mn)
    TabLayout mallTL;
    @BindView(R2.id.hand)
    TextView mallTitleTV;
    private List<MallMyOrderListFragment> fragments;
    private MallMyOrderListFragment allOrdersFragment;
    private MallMyOrderListFragment secondStatusFragment;
    private MallMyOrderListFragment thirdStatusFragment;
    private MallOrderListFragmentAdapter pagerAdapter;

    @Override
    protected BasePresenter getPresenter()
    {
        return createPresenter();
    }

    @Override
    protected int getLayoutId()
    {
        return R.layout.mall_activity_order_list;
    }

    @Override
    protected void initViews()
    {
        mallTitleTV.setText("全部订单");
        fragments = new ArrayList<>();
        // The index passed to getInstance selects which order list the fragment shows; the order
        // of adds below is the tab order.
        allOrdersFragment = MallMyOrderListFragment.getInstance(0);
        secondStatusFragment = MallMyOrderListFragment.getInstance(1);
        thirdStatusFragment = MallMyOrderListFragment.getInstance(2);
        fragments.add(allOrdersFragment);
        fragments.add(secondStatusFragment);
        fragments.add(thirdStatusFragment);
        pagerAdapter = new MallOrderListFragmentAdapter(getSupportFragmentManager(), fragments);
        mallOrderListsVP.setAdapter(pagerAdapter);
        // Tabs take their labels from the adapter's page titles and follow pager swipes.
        mallTL.setupWithViewPager(mallOrderListsVP);
        // The first page is not reported as selected here, so the title set above stays until the
        // user changes page.
        mallOrderListsVP.addOnPageChangeListener(this);
    }

    @OnClick(R2.id.jk_title_back)
    public void back()
    {
        this.finish();
    }

    protected MallOrderListPresenter createPresenter()
    {
        return new MallOrderListPresenter(this);
    }

    /**
     * Left empty; only page selection matters on this screen.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        mallTitleTV.setText(pagerAdapter.getPageTitle(position));
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }
}
