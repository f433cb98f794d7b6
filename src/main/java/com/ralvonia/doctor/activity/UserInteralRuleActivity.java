/*
 * Read-only rules screen: the layout's two text views show the points rule and the coupon rule,
 * each taken from a string resource and rendered as HTML, and the back button closes the screen
 * through AppManager.
 */
package com.ralvonia.doctor.activity;

import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.manager.AppManager;

public class UserInteralRuleActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Relies on the text views having been bound in initViews by the time super.onCreate
		// returns; otherwise integralRuleText would still be null here.
		setRuleText();
	}
	@Override
	protected void initLayout() {
		setContentView(R.layout.integeral_rule);
	}
	@Override
	protected void initViews() {
		backButton = findViewById(R.id.btnBack);
		backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AppManager.getInstance().finishActivity();
			}
		});
		titleText = (TextView) findViewById(R.id.tv_title);
		titleText.setText("积分规则");
		integralRuleText = (TextView) findViewById(R.id.tvIntegeralUserRule);
		couponRuleText = (TextView) findViewById(R.id.tvCouponUseRule);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void initPresenter() {

	}

	@Override
	protected void initExtras() {

	}

	@Override
	protected void initListeners() {

	}

	private View backButton;
	private TextView titleText;
	private TextView integralRuleText;
	private TextView couponRuleText;
	final String className = getClass().getSimpleName();

	private void setRuleText() {
		// Html.fromHtml turns markup in the resource strings into styled text rather than showing
		// the tags.
		integralRuleText.setText(Html.fromHtml(getResources().getString(R.string.user_integeral_rule)));
		couponRuleText.setText(Html.fromHtml(getResources().getString(R.string.user_coupon_rule)));
	}
}
