/*
 * Handles payment for a tip. The caller passes amount, wishes, doctor and tip id as string extras.
 * Tapping pay builds one JSON request from them and asks the presenter for Alipay or WeChat order
 * data, depending on the checked button. The presenter answers through aliPayResult or
 * wxPayResult, which hand the order to the matching payment SDK wrapper. Both wrappers use the
 * same listener, so either way success sets RESULT_OK and closes the screen.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.jkpay.listener.PayListener;
import com.ralvonia.jkpay.model.OrderPayBean;
import com.ralvonia.jkpay.pay.AlipayEx;
import com.ralvonia.jkpay.pay.WxPayEx;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.ui.contract.GivingTipsPayContract;
import com.ralvonia.medicalinterrogation.ui.presenter.GivingTipsPayPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 心意支付（支付宝 / 微信），支付成功后以 RESULT_OK 返回
 */
public class GivingTipsPayActivity extends MiBaseActivity implements GivingTipsPayContract.IView {

    /**
     * The extras are read twice: once for display in initViews and again to build the request in
     * requestPay.
     */
    private static final String EXTRA_MONEY = "money";
    private static final String EXTRA_WISHES = "wishes";
    private static final String EXTRA_DOCTOR_ID = "doctorId";
    private static final String EXTRA_DOCTOR_NAME = "doctorName";
    private static final String EXTRA_TIP_ID = "tipId";

    private RadioButton aliPayRB;
    private RadioButton wxPayRB;

    /**
     * money: 心意金额（元）；tipId: 心意单号，支付时作为业务单号
     */
    public static void toPayActivity(Context context, String money, String wishes, String doctorId, String doctorName,
                                     String tipId, int requestCode) {
        // The context must be an Activity, because the result is requested through a cast; any
        // other context throws ClassCastException.
        Intent intent = new Intent(context, GivingTipsPayActivity.class);
        intent.putExtra(EXTRA_MONEY, money);
        intent.putExtra(EXTRA_WISHES, wishes);
        intent.putExtra(EXTRA_DOCTOR_ID, doctorId);
        intent.putExtra(EXTRA_DOCTOR_NAME, doctorName);
        intent.putExtra(EXTRA_TIP_ID, tipId);
        ((Activity) context).startActivityForResult(intent, requestCode);
    }

    @Override
    protected BasePresenter getPresenter() {
        return new GivingTipsPayPresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_giving_tips_pay;
    }

    @Override
    protected int getTitleResId() {
        return R.string.mi_giving_tips_pay;
    }

    @Override
    protected void initViews() {
        super.initViews();
        // The money string is shown exactly as passed, only placed into the mi_giving_tips_money
        // format, and is never parsed.
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.payMoneyTV)).setText(String.format(getString(R.string.mi_giving_tips_money), intent.getStringExtra(EXTRA_MONEY)));
        ((TextView) findViewById(R.id.payDoctorTV)).setText(intent.getStringExtra(EXTRA_DOCTOR_NAME));
        ((TextView) findViewById(R.id.payWishesTV)).setText(intent.getStringExtra(EXTRA_WISHES));
        aliPayRB = findViewById(R.id.aliPayRB);
        wxPayRB = findViewById(R.id.wxPayRB);
        findViewById(R.id.payBT).setOnClickListener(v -> requestPay());
    }

    private void requestPay() {
        Intent intent = getIntent();
        // These are the field names of the payment request: the tip id goes out as "questionsId"
        // and the wishes as "userRemarks", all as the raw intent strings.
        JSONObject param = new JSONObject();
        try {
            param.put("questionsId", intent.getStringExtra(EXTRA_TIP_ID));
            param.put("money", intent.getStringExtra(EXTRA_MONEY));
            param.put("doctorId", intent.getStringExtra(EXTRA_DOCTOR_ID));
            param.put("doctorName", intent.getStringExtra(EXTRA_DOCTOR_NAME));
            param.put("userRemarks", intent.getStringExtra(EXTRA_WISHES));
        } catch (JSONException e) {
            // On a JSON error the trace is printed and the request is still sent with whatever
            // keys were already put.
            e.printStackTrace();
        }
        // Alipay is checked first; if neither button is checked, only a toast appears and no
        // request is made.
        if (aliPayRB.isChecked()) {
            ((GivingTipsPayPresenter) presenter).getAliPayInfoGivingTip(param);
        } else if (wxPayRB.isChecked()) {
            ((GivingTipsPayPresenter) presenter).getWxPayInfoGivingTip(param);
        } else {
            ToastUtil.showShort(this, R.string.mi_choose_pay_way);
        }
    }

    @Override
    public void aliPayResult(String resultInfo) {
        // The presenter's Alipay order string goes straight to the Alipay wrapper.
        AlipayEx.toALiPay(this, resultInfo, createPayListener());
    }

    @Override
    public void wxPayResult(OrderPayBean orderPayBean) {
        // The WeChat order bean is sent through a new WxPayEx bound to this activity.
        new WxPayEx(this).sendToWeixin(orderPayBean, createPayListener());
    }

    /**
     * A fresh listener is made for each payment. Success returns RESULT_OK with no data, so the
     * caller learns only that payment went through. Failure shows a toast and keeps the screen
     * open so the user can try again. onWaiting does nothing.
     */
    private PayListener createPayListener() {
        return new PayListener() {
            @Override
            public void onPaySuccess() {
                setResult(RESULT_OK);
                finish();
            }

            @Override
            public void onPayFailure(String code, String msg) {
                ToastUtil.showShort(GivingTipsPayActivity.this, "支付失败");
            }

            @Override
            public void onWaiting() {
            }
        };
    }
}
