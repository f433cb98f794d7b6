/*
 * Lists the user's orders in three tabs (all, awaiting payment, awaiting receipt), each a
 * PaymentFragment in a ViewPager tied to a TabLayout. initView stores three update flags as true,
 * builds the title and fragment lists, creates the fragments with their index and name as
 * arguments, and then wires up the tabs and pager. initTabs reads both lists, so it has to come
 * last. Fragments can change the page title through a callback. Selecting a page resets that
 * fragment's page index to 1 and reloads its list.
 */
package com.ralvonia.doctor.activity.payment;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.util.SharedPreferencesUtil;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的订单列表页面
 */
public class PaymentActivity extends BaseActivity implements View.OnClickListener {
    /**
     * These indexes are also the positions in the fragments and titles lists and in the pager, and
     * the switch in onPageSelected depends on that match.
     */
    public static final int ALL_PAYMENT_INDEX = 0;//全部订单
    public static final int PAY_PAYMENT_INDEX = 1;//待付款
    public static final int RECEIVE_PAYMENT_INDEX = 2;//待收货
    /**
     * Each name goes to its fragment as an argument; initTitles repeats the same three strings for
     * the tabs.
     */
    public static final String ALL_PAYMENT_NAME = "全部订单";
    public static final String PAY_PAYMENT_NAME = "待付款";
    public static final String RECEIVE_PAYMENT_NAME = "待收货";

    private TextView titleView;
    private ImageView backButton;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments;
    private List<String> titles;
    private PaymentPagerAdapter pagerAdapter;

    /**
     * Kept as fields so onPageSelected can reach each fragment directly, besides their place in
     * the fragments list.
     */
    private PaymentFragment allOrderFragment;
    private PaymentFragment payOrderFragment;
    private PaymentFragment receiveOrderFragment;

    @Override
    protected void initLayout() {
        setContentView(R.layout.activity_payment);
    }

    @Override
    protected void onPrepare() {

    }

    @Override
    protected void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_payment);
        viewPager = (ViewPager) findViewById(R.id.vp_payment);

        backButton = (ImageView) findViewById(R.id.btnBack);
        backButton.setVisibility(View.VISIBLE);

        titleView = (TextView) findViewById(R.id.tv_title);
        // Starts with the first tab's name; fragments may replace it through setTitle.
        titleView.setText("全部订单");

        // initTitles also creates the empty fragments list, so it must run before initFragments,
        // which adds to it.
        initTitles();
        // All three flags are stored as true before any fragment is created.
        SharedPreferencesUtil.setIsNeedUpdateAllPayment(true);
        SharedPreferencesUtil.setIsNeedUpdatePayPayment(true);
        SharedPreferencesUtil.setIsNeedUpdateReceivePayment(true);
        initFragments();
       initTabs();


        //sensors埋点
        SensorsDataUtils.sensorsAppSkip(this,R.string.my_order_list_b, "我的订单列表页");
    }

    private void initFragments() {
        allOrderFragment = new PaymentFragment();
        Bundle allOrderBundle = new Bundle();
        // Index and name go in under the keys page_pass_value_index and page_pass_value_tile as
        // they stand.
        allOrderBundle.putInt("page_pass_value_index",ALL_PAYMENT_INDEX);
        allOrderBundle.putString("page_pass_value_tile",ALL_PAYMENT_NAME);
        allOrderFragment.setArguments(allOrderBundle);
        // All three callbacks write straight into titleView, so whichever fragment calls last
        // decides the title.
        allOrderFragment.setPaymentCallBackListener(new PaymentFragment.PaymentCallBackListener() {
            @Override
            public void setTitle(String title) {
                titleView.setText(title);
            }
        });

        payOrderFragment = new PaymentFragment();
        Bundle wattingPayBundle = new Bundle();
        wattingPayBundle.putInt("page_pass_value_index",PAY_PAYMENT_INDEX);
        wattingPayBundle.putString("page_pass_value_tile",PAY_PAYMENT_NAME);
        payOrderFragment.setArguments(wattingPayBundle);
        payOrderFragment.setPaymentCallBackListener(new PaymentFragment.PaymentCallBackListener() {
            @Override
            public void setTitle(String title) {
                titleView.setText(title);
            }
        });

        receiveOrderFragment = new PaymentFragment();
        Bundle wattingReceivebundle = new Bundle();
        wattingReceivebundle.putInt("page_pass_value_index",RECEIVE_PAYMENT_INDEX);
        wattingReceivebundle.putString("page_pass_value_tile",RECEIVE_PAYMENT_NAME);
        receiveOrderFragment.setArguments(wattingReceivebundle);
        receiveOrderFragment.setPaymentCallBackListener(new PaymentFragment.PaymentCallBackListener() {
            @Override
            public void setTitle(String title) {
                titleView.setText(title);
            }
        });

        // The add order fixes the pager positions: 0 all, 1 awaiting payment, 2 awaiting receipt,
        // matching the index constants.
        fragments.add(allOrderFragment);
        fragments.add(payOrderFragment);
        fragments.add(receiveOrderFragment);

    }

    private void initTitles() {
        titles = new ArrayList<>();
        titles.add("全部订单");
        titles.add("待付款");
        titles.add("待收货");
        fragments = new ArrayList<>();
    }

    private void initTabs() {
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(0)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(1)));
        tabLayout.addTab(tabLayout.newTab().setText(titles.get(2)));

        // The adapter gets the same fragments and titles lists built above.
        pagerAdapter = new PaymentPagerAdapter(getSupportFragmentManager(), fragments, titles);
        // A limit of 3 with only three pages keeps every fragment alive while switching; a page is
        // refreshed by onPageSelected rather than by being recreated.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);

        // Registered after setAdapter, so the page shown first is not loaded through this
        // listener.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
				// Each case resets its own page-index field to 1, calls initList, then requests
				// data, so a page reloads from its first page every time it becomes selected, not
				// only the first time.
				switch (position) {
					case ALL_PAYMENT_INDEX:
						if (allOrderFragment != null) {
							allOrderFragment.allOrderPageIndex = 1;
							allOrderFragment.initList();
							allOrderFragment.getDataByPageKey();
						}
						break;
					case PAY_PAYMENT_INDEX:
						if( payOrderFragment != null){
							payOrderFragment.payOrderPageIndex = 1;
							payOrderFragment.initList();
							payOrderFragment.getDataByPageKey() ;
						}
						break;
					case RECEIVE_PAYMENT_INDEX:
						if (receiveOrderFragment != null) {
							receiveOrderFragment.receiveOrderPageIndex = 1;
							receiveOrderFragment.initList();
							receiveOrderFragment.getDataByPageKey();
						}
						break;
				}
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initListener() {
        findViewById(R.id.btnBack).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btnBack:
                AppManager.getInstance().finishActivity();
                break;
        }
    }

    @Override
    protected void onRelease() {
    }
}
