/*
 * Shows the confirmation after a tip payment: it formats the amount from the PAY_INFO PayInfo into
 * mi_giving_tips_money, shows the name beside it, and finishes when the button is tapped.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.widget.TextView;

import com.ralvonia.core.pay.PayInfo;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.mvp.presenter.BasePresenter;

/**
 * description: 心意已送达（PAY_INFO：金额与医生）
 */
public class GivingTipsCompleteActivity extends MiBaseActivity {

    @Override
    protected BasePresenter getPresenter() {
        // No presenter; the screen only shows data from the intent.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_giving_tips_complete;
    }

    @Override
    protected int getTitleResId() {
        return R.string.mi_giving_tips;
    }

    @Override
    protected void initViews() {
        super.initViews();
        PayInfo payInfo = (PayInfo) getIntent().getSerializableExtra("PAY_INFO");
        // Without PAY_INFO both text views keep whatever the layout gives them.
        if (payInfo != null) {
            ((TextView) findViewById(R.id.completeMoneyTV)).setText(String.format(getString(R.string.mi_giving_tips_money), payInfo.getAmount().toPlainString()));
            ((TextView) findViewById(R.id.completeDoctorTV)).setText(payInfo.getName());
        }
        findViewById(R.id.completeBT).setOnClickListener(v -> finish());
    }
}
