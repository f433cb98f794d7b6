/*
 * Shows the user's coupons in two tabs, a shop-coupon tab (currentTab 0) and an ask-coupon tab
 * (currentTab 1). Each tab is a fragment added to one shared container on first use and then shown
 * or hidden. initViews picks the opening tab from the launching intent. Clicks switch tabs, open
 * the rules page or open the history screen, and returning from history with RESULT_BACK_CODE
 * reselects the tab named in the result. Either fragment's refresh callback asks the presenter for
 * coupon counts, and viewGetCouponNumSuccess uses them to relabel the two tab buttons.
 */
package com.ralvonia.coupon.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.util.RequestUrlsUtils;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.coupon.contract.CouponListContract;
import com.ralvonia.coupon.fragment.AskCouponListFragment;
import com.ralvonia.coupon.fragment.ShopCouponValidateListFragment;
import com.ralvonia.coupon.model.CouponNumBean;
import com.ralvonia.coupon.presenter.CouponListPresenter;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;

@Route(path = "/main/ShowCouponList")
public class CouponListActivity extends JkApiBaseActivity<CouponListPresenter> implements CouponListContract.IView , AskCouponListFragment.OnRefreshListener,
	ShopCouponValidateListFragment.OnRefreshListener{

	/**
	 * Request code for the history screen; onActivityResult reacts only when this code arrives
	 * together with RESULT_BACK_CODE.
	 */
	public static final int GOTO_HISTORY_REQUEST_CODE = 100;
	public static final int RESULT_BACK_CODE = 11030;

	@BindView(R.id.titleTV)
	TextView mTitleTV;
	@BindView(R.id.shopCouponTV)
	TextView shopCouponTV;
	@BindView(R.id.askCouponTV)
	TextView askCouponTV;
	@BindView(R.id.couponRuleLL)
	LinearLayout couponRuleLL;
	@BindView(R.id.fragmentContainerFL)
	FrameLayout fragmentContainerFL;

	private int currentTab = 0;//0:购药券；1：问诊券

	private FragmentManager fragmentManager;
	private Fragment shopFragment;
	private Fragment askFragment;

	/**
	 * Extra key whose value, EXTRA_FROM_PUSH_SHOP or EXTRA_FROM_PUSH_ASK, selects a tab both in
	 * the launching intent and in the history screen's result.
	 */
	public static String EXTRA_FROM_PUSH = "EXTRA_FROM_PUSH";
	public static String EXTRA_FROM_PUSH_SHOP = "EXTRA_FROM_PUSH_SHOP";
	public static String EXTRA_FROM_PUSH_ASK = "EXTRA_FROM_PUSH_ASK";

	@Override
	protected BasePresenter getPresenter() {
		// Delegates to createPresenter, so each call builds a new CouponListPresenter bound to
		// this activity.
		return createPresenter();
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_coupon_list;
	}

	protected CouponListPresenter createPresenter(){
		return new CouponListPresenter(this);
	}

	@Override
	protected void initViews() {
		mTitleTV.setText("我的优惠券");
		fragmentManager = getSupportFragmentManager();

		// Only an explicit EXTRA_FROM_PUSH_ASK value opens the ask tab; a missing extra or any
		// other value falls back to the shop tab.
		if(getIntent() != null && EXTRA_FROM_PUSH_ASK.equals(getIntent().getStringExtra(EXTRA_FROM_PUSH))){
			showAskCoupons();
		}else{
			showShopCoupons();
		}

		SensorsDataUtils.sensorsAppSkip(this, R.string.my_coupon_b, "我的优惠券");
	}

	@OnClick({R.id.backRL, R.id.shopCouponTV, R.id.askCouponTV, R.id.couponRuleLL,R.id.historyLL})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.backRL:
				finish();
				break;
			case R.id.shopCouponTV:
				showShopCoupons();
				break;
			case R.id.askCouponTV:
				showAskCoupons();
				break;
			case R.id.couponRuleLL:
				openCouponRules();
				break;
			case R.id.historyLL:
				// The current tab is passed on as EXTRA_FROM_PUSH; any tab other than 1 is sent as
				// the shop value.
				if(currentTab == 1){
					Intent intent = new Intent(this, CouponHistoryActivity.class);
					intent.putExtra(EXTRA_FROM_PUSH, EXTRA_FROM_PUSH_ASK);
					startActivityForResult(intent, GOTO_HISTORY_REQUEST_CODE);
				}else{
					Intent intent = new Intent(this, CouponHistoryActivity.class);
					intent.putExtra(EXTRA_FROM_PUSH, EXTRA_FROM_PUSH_SHOP);
					startActivityForResult(intent, GOTO_HISTORY_REQUEST_CODE);
				}
				break;
			default:
				break;
		}
	}

	private void openCouponRules(){
		// The rules page URL is the configured host plus a fixed path, opened in WebviewActivity
		// through its extra_title and extra_url extras.
		String couponRulesH5 = RequestUrlsUtils.COUPON_H5_HOST + "/jkDoctor/couponRules.html";
		Intent intent = new Intent(this, WebviewActivity.class);
		intent.putExtra("extra_title", "优惠券规则");
		intent.putExtra("extra_url", couponRulesH5);
		startActivity(intent);
	}

	private void showShopCoupons(){
		// Setting currentTab first keeps the history click in step with the tab being shown.
		currentTab = 0;

		shopCouponTV.setBackgroundResource(R.drawable.shape_rect_solid_1e9bff_left_4);
		askCouponTV.setBackgroundResource(R.drawable.shape_rect_1e9bff_tab_right_normal);
		shopCouponTV.setTextColor(getResources().getColor(R.color.white));
		askCouponTV.setTextColor(getResources().getColor(R.color.color_1e9bff));

		// Both fragments are hidden in this same transaction before one is added or shown, so only
		// the chosen tab ends up visible in the container.
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);

		// The fragment is created only on first selection, and later switches just show it, so its
		// state survives tab changes. Its listener is set to this activity so that its refreshes
		// reach onRefreshListener.
		if (shopFragment == null) {
			shopFragment = new ShopCouponValidateListFragment();
			((ShopCouponValidateListFragment) shopFragment).onRefreshListener = this;

			transaction.add(R.id.fragmentContainerFL, shopFragment);
		} else {
			transaction.show(shopFragment);
		}
		// commitAllowingStateLoss lets the switch go through even after the activity state has
		// been saved, for example when called from onActivityResult. The cost is that the change
		// can be lost if that saved state is restored.
		transaction.commitAllowingStateLoss();

		SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.medication_coupon_b, "购药券页面");
	}

	private void showAskCoupons(){
		currentTab = 1;

		askCouponTV.setBackgroundResource(R.drawable.shape_rect_solid_1e9bff_right_4);
		shopCouponTV.setBackgroundResource(R.drawable.shape_rect_1e9bff_tab_left_normal);
		askCouponTV.setTextColor(getResources().getColor(R.color.white));
		shopCouponTV.setTextColor(getResources().getColor(R.color.color_1e9bff));

		FragmentTransaction transaction = fragmentManager.beginTransaction();
		hideFragments(transaction);

		if (askFragment == null) {
			askFragment = AskCouponListFragment.newInstance(0);
			((AskCouponListFragment) askFragment).onRefreshListener = this;

			transaction.add(R.id.fragmentContainerFL, askFragment);
		} else {
			transaction.show(askFragment);
		}
		transaction.commitAllowingStateLoss();

        SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.inquiry_coupon_b, "问诊券页面");
	}

	/**
	 * Must be given the transaction before the add or show step, since it only queues remove and
	 * hide operations on it.
	 */
	private void hideFragments(FragmentTransaction transaction){
		// Tabs the fragment manager restored with a recreated activity are removed; new ones
		// are made.
		for (Fragment restored : getSupportFragmentManager().getFragments()) {
			// The identity checks spare the two live fragments, and the id check leaves fragments
			// in other containers untouched.
			if (restored.getId() == R.id.fragmentContainerFL && restored != shopFragment && restored != askFragment) {
				transaction.remove(restored);
			}
		}
		if(shopFragment != null){
			transaction.hide(shopFragment);
		}

		if(askFragment != null){
			transaction.hide(askFragment);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
    public void viewGetCouponNumSuccess(CouponNumBean bean) {
		// A count appears in its label only when it parses as an integer above zero. A null bean,
		// empty text, a non-number, zero or a negative value all give the plain label. For
		// example, "3" yields 购药券(3), while "0" or "abc" yields 购药券.
		if(bean != null){
			if(!TextUtils.isEmpty(bean.getCouponNum())){
				try {
					int couponNum = Integer.parseInt(bean.getCouponNum());
					if(couponNum > 0){
						shopCouponTV.setText("购药券(" + bean.getCouponNum() + ")");
					}else {
						shopCouponTV.setText("购药券");
					}

				} catch (Exception e) {
					shopCouponTV.setText("购药券");
				}
			}else {
				shopCouponTV.setText("购药券");
			}

			if(!TextUtils.isEmpty(bean.getAskCouponNum())){
				try {
					int askCouponNum = Integer.parseInt(bean.getAskCouponNum());
					if(askCouponNum > 0){
						askCouponTV.setText("问诊券(" + bean.getAskCouponNum() + ")");
					}else {
						askCouponTV.setText("问诊券");
					}
				} catch (Exception e) {
					askCouponTV.setText("问诊券");
				}

			}else {
				askCouponTV.setText("问诊券");
			}

		}else {
			shopCouponTV.setText("购药券");
			askCouponTV.setText("问诊券");
		}
    }

	@Override
	public void viewGetCouponNumFail(String msg) {

	}

	@Override
	public void viewGetCouponNumComplete() {

	}

	@Override
	public void onRefreshListener() {
		// Both tab fragments point their onRefreshListener at this activity, so a refresh in
		// either of them ends here and asks the presenter for counts.
		presenter.getCouponNum();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results from other requests, with other result codes or without data leave the tab
		// unchanged. Any EXTRA_FROM_PUSH value other than the ask value selects the shop tab.
		if(requestCode == GOTO_HISTORY_REQUEST_CODE && resultCode == RESULT_BACK_CODE && data != null){
			if(EXTRA_FROM_PUSH_ASK.equals(data.getStringExtra(EXTRA_FROM_PUSH))){
				showAskCoupons();
			} else {
				showShopCoupons();
			}
		}
	}
}
