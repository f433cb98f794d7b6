/*
 * Shows past coupons under two tabs, each a fragment in one container that is created on first
 * selection and afterwards only hidden or shown. The start tab comes from the intent's
 * EXTRA_FROM_PUSH extra, and currentTab records the visible one. The back key, the back button and
 * the validate entry all go through backToValidate, which returns the current tab to the caller
 * with CouponListActivity.RESULT_BACK_CODE. getPresenter returns null, so the page runs with no
 * presenter.
 */
package com.ralvonia.coupon.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.util.RequestUrlsUtils;
import com.ralvonia.coupon.fragment.AskCouponListFragment;
import com.ralvonia.coupon.fragment.ShopCouponValidateListFragment;
import com.ralvonia.doctor.R;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;

/**
 * 历史优惠券（已使用、已过期），购药券、问诊券两个标签；返回时把当前标签带回我的优惠券页
 */
public class CouponHistoryActivity extends JkApiBaseActivity {

    TextView mTitleTV;
    TextView shopCouponTV;
    TextView askCouponTV;
    LinearLayout couponRuleLL;
    FrameLayout fragmentContainerFL;

    private int currentTab = 0;//0:购药券；1：问诊券
    /**
     * Each tab fragment is null until its tab is first shown, then reused.
     */
    private Fragment shopFragment;
    private Fragment askFragment;

    @Override
    protected BasePresenter getPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon_history;
    }

    @Override
    protected void initViews() {
        mTitleTV.setText("历史优惠券");
        // Only the ask-coupon marker opens the ask tab; any other or missing value starts on the
        // shop tab.
        if (getIntent() != null && CouponListActivity.EXTRA_FROM_PUSH_ASK.equals(getIntent().getStringExtra(CouponListActivity.EXTRA_FROM_PUSH))) {
            showAskCoupons();
        } else {
            showShopCoupons();
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.shopCouponTV:
                showShopCoupons();
                break;
            case R.id.askCouponTV:
                showAskCoupons();
                break;
            case R.id.couponRuleLL:
                // Opens the rules page in the in-app browser, its address built on the coupon H5
                // host.
                WebviewActivity.startWebviewActivity(this, "优惠券规则", RequestUrlsUtils.COUPON_H5_HOST + "/jkDoctor/couponRules.html");
                break;
            // Both the title bar's back and the validate entry return the current tab, just as the
            // back key does.
            case R.id.backRL:
            case R.id.validateTV:
                backToValidate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; backToValidate sets the result and then finishes.
        backToValidate();
    }

    private void backToValidate() {
        Intent intent = new Intent();
        // currentTab 1 maps to the ask marker and anything else to the shop marker; e.g. 0 gives
        // EXTRA_FROM_PUSH_SHOP.
        intent.putExtra(CouponListActivity.EXTRA_FROM_PUSH,
                currentTab == 1 ? CouponListActivity.EXTRA_FROM_PUSH_ASK : CouponListActivity.EXTRA_FROM_PUSH_SHOP);
        setResult(CouponListActivity.RESULT_BACK_CODE, intent);
        finish();
    }

    private void showShopCoupons() {
        currentTab = 0;
        // The selected tab gets the solid background and white text, the other the outlined
        // background and color_1e9bff text; showAskCoupons mirrors this.
        shopCouponTV.setBackgroundResource(R.drawable.shape_rect_solid_1e9bff_left_4);
        askCouponTV.setBackgroundResource(R.drawable.shape_rect_1e9bff_tab_right_normal);
        shopCouponTV.setTextColor(getResources().getColor(R.color.white));
        askCouponTV.setTextColor(getResources().getColor(R.color.color_1e9bff));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Every tab fragment is hidden first, so after the commit only the one shown or added
        // below is visible.
        hideFragments(transaction);
        if (shopFragment == null) {
            // Added on the first visit only; later visits show the same instance, which keeps its
            // loaded state.
            shopFragment = ShopCouponValidateListFragment.newInstance(true);
            transaction.add(R.id.fragmentContainerFL, shopFragment);
        } else {
            transaction.show(shopFragment);
        }
        // commitAllowingStateLoss lets the switch run even after state was saved, though that
        // change is lost if the activity is then recreated.
        transaction.commitAllowingStateLoss();
    }

    private void showAskCoupons() {
        currentTab = 1;
        askCouponTV.setBackgroundResource(R.drawable.shape_rect_solid_1e9bff_right_4);
        shopCouponTV.setBackgroundResource(R.drawable.shape_rect_1e9bff_tab_left_normal);
        askCouponTV.setTextColor(getResources().getColor(R.color.white));
        shopCouponTV.setTextColor(getResources().getColor(R.color.color_1e9bff));
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        if (askFragment == null) {
            // History mode of the same fragment class that SelectAskCouponActivity opens in use
            // mode.
            askFragment = AskCouponListFragment.newInstance(AskCouponListFragment.PAGE_TYPE_HISTORY);
            transaction.add(R.id.fragmentContainerFL, askFragment);
        } else {
            transaction.show(askFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideFragments(FragmentTransaction transaction) {
        // Tabs the fragment manager restored with a recreated activity are removed; new ones
        // are made.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            // Only fragments in this container that are not the current references are removed;
            // e.g. after recreation a restored shop tab is removed while shopFragment is still
            // null.
            if (restored.getId() == R.id.fragmentContainerFL && restored != shopFragment && restored != askFragment) {
                transaction.remove(restored);
            }
        }
        if (shopFragment != null) {
            transaction.hide(shopFragment);
        }
        if (askFragment != null) {
            transaction.hide(askFragment);
        }
    }
}
