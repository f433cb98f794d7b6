/*
 * Lets the user pick online payment or cash on delivery and returns the choice to the caller.
 * onCreate reads three extras: the current choice, whether only online payment is allowed, and a
 * vendor amount. initPayWayViews then decides which rows and check marks appear. Tapping a row
 * returns that choice under the pay_way extra with SettlementActivity's result code and closes the
 * screen. The back button closes it without setting a result. The initLayout, initViews and
 * similar overrides are empty, so all setup happens in onCreate.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.settlement.SettlementActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;
import com.umeng.analytics.MobclickAgent;

public class SCPayConfirmPayWaySelectActivity extends BaseActivity implements View.OnClickListener {

	//返回值键
	public static final String INTENT_INT_EXTRA_PAY_WAY = "pay_way";

	/**
	 * Values put under INTENT_INT_EXTRA_PAY_WAY: 0 for online, 1 for cash on delivery.
	 */
	public static int PAY_WAY_ONLINE = 0;
	public static int PAY_WAY_OFFLINE = 1;

	private RelativeLayout onlineLayout;//在线支付RL
	private RelativeLayout offlineLayout;//货到付款RL

	private ImageView onlineCheckIV;//已选中，在线支付
	private ImageView offlineCheckIV;//已选中，货到付款

	private TextView tipsTV;//支付方式提示
	private TextView onlineTipsTV;//在线支付提示

	private RelativeLayout tipsLayout;//提示信息

	/**
	 * Compared with "yes".equals, so a missing extra (null) falls to the normal two-choice branch.
	 */
	private String isOnlinePay = "";//"yes"为只能在线支付
	/**
	 * 0 when the extra is absent; any positive value hides the offline option.
	 */
	private double totalVenderPay = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_way_select);

		// Defaults to true, so online is pre-checked when the caller sends no preference.
		payWayOnline = getIntent().getBooleanExtra("pay_way_on_line", true);
		isOnlinePay = getIntent().getStringExtra("is_online_pay");//"yes": 支持在线支付（即只能在线支付）。
		totalVenderPay = getIntent().getDoubleExtra("total_vender_pay", 0f);
		initPayWayViews();

	}

	private void initPayWayViews() {
		((ImageView) findViewById(R.id.btnBack)).setOnClickListener(this);
		((TextView)findViewById(R.id.tvTitle)).setText("支付方式");
		((ImageView)findViewById(R.id.btnMenu)).setVisibility(View.GONE);
		onlineLayout = (RelativeLayout) findViewById(R.id.rl_pay_way_online);
		offlineLayout = (RelativeLayout) findViewById(R.id.rl_pay_way_offline);
		tipsTV = (TextView)findViewById(R.id.tv_pay_way_tips);
		onlineTipsTV = (TextView)findViewById(R.id.pay_online_tips);
		onlineLayout.setOnClickListener(this);
		offlineLayout.setOnClickListener(this);

		onlineCheckIV = (ImageView)findViewById(R.id.iv_pay_way_online);
		offlineCheckIV = (ImageView)findViewById(R.id.iv_pay_way_offline);
		tipsLayout = (RelativeLayout)findViewById(R.id.Tips);

		// Online-only case: the offline row is hidden and the tips block is shown, whatever
		// payWayOnline says.
		if("yes".equals(isOnlinePay)){
			onlineLayout.setVisibility(View.VISIBLE);
			onlineCheckIV.setVisibility(View.VISIBLE);
			offlineCheckIV.setVisibility(View.GONE);
			offlineLayout.setVisibility(View.GONE);
			tipsLayout.setVisibility(View.VISIBLE);
		}else{
			onlineLayout.setVisibility(View.VISIBLE);
			offlineLayout.setVisibility(View.VISIBLE);
			tipsLayout.setVisibility(View.GONE);
			// Otherwise the check mark follows the caller's current choice.
			if(payWayOnline){
				onlineCheckIV.setVisibility(View.VISIBLE);
				offlineCheckIV.setVisibility(View.GONE);
			}else{
				onlineCheckIV.setVisibility(View.GONE);
				offlineCheckIV.setVisibility(View.VISIBLE);
			}
		}
		// Runs after the branches above and overrides them. For example, with total_vender_pay
		// 12.5 the offline row is hidden even when isOnlinePay is not "yes", and tipsTV replaces
		// the online tip.
		if(totalVenderPay>0f){
			offlineLayout.setVisibility(View.GONE);
			onlineTipsTV.setVisibility(View.GONE);
			tipsTV.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		// Built on every click, but it carries an extra only for the two payment rows; the default
		// case returns the result code with an empty intent.
		Intent backIntent = new Intent();
		switch (v.getId()) {
			case R.id.btnBack:
				// Finishes without setResult, so no pay_way extra reaches the caller.
				AppManager.getInstance().finishActivity();
				break;
			case R.id.rl_pay_way_online:
				onlineCheckIV.setVisibility(View.VISIBLE);
				offlineCheckIV.setVisibility(View.GONE);
				backIntent.putExtra(INTENT_INT_EXTRA_PAY_WAY, PAY_WAY_ONLINE);
				SCPayConfirmPayWaySelectActivity.this.setResult(SettlementActivity.INTENT_RESULT_CODE_PAY_WAY_SELECT, backIntent);

				AppManager.getInstance().finishActivity();
				break;
			case R.id.rl_pay_way_offline:
				onlineCheckIV.setVisibility(View.GONE);
				offlineCheckIV.setVisibility(View.VISIBLE);
				backIntent.putExtra(INTENT_INT_EXTRA_PAY_WAY, PAY_WAY_OFFLINE);
				SCPayConfirmPayWaySelectActivity.this.setResult(SettlementActivity.INTENT_RESULT_CODE_PAY_WAY_SELECT, backIntent);

				AppManager.getInstance().finishActivity();
				break;
			default:
				SCPayConfirmPayWaySelectActivity.this.setResult(SettlementActivity.INTENT_RESULT_CODE_PAY_WAY_SELECT, backIntent);

				AppManager.getInstance().finishActivity();
				break;
		}

	}
	@Override
	protected void showNoNet() {

	}
	@Override
	protected void showContent() {

	}
	@Override
	protected void initData() {

	}
	/**
	 * Set in onCreate from the pay_way_on_line extra and read only while the views are set up.
	 */
	private boolean payWayOnline;


	@Override
	protected void initLayout() {

	}
	@Override
	protected void initViews() {

	}
	@Override
	protected void initListener() {

	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause, so the analytics session time covers only the time this screen is
		// in the foreground.
		MobclickAgent.onResume(this);   //统计时长
	}

	@Override
	protected void onPause() {
		// Reported before super.onPause, the reverse of onResume, where super runs first.
		MobclickAgent.onPause(this);
		super.onPause();
	}
}
