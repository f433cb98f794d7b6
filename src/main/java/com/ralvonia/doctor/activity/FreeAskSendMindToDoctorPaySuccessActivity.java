/*
 * Thanks the user after a gift payment, and every way out of the page leads to the main screen.
 * The doctor name and amount come from SharedPreferencesUtil, where the payment screen saved them,
 * not from the intent.
 */
package com.ralvonia.doctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.util.SharedPreferencesUtil;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.ui.activity.MainActivity;

/**
 * 送心意支付成功页面
 */
public class FreeAskSendMindToDoctorPaySuccessActivity extends BaseActivity {

    private RelativeLayout backButton;         // 返回按钮

    private TextView doctorNameView;          // 医生姓名

    private TextView mindCountView;           // 心意价格

    private TextView titleView;

    @Override
    protected void initData() {

    }

    @Override
    protected void loadData() {

    }

    @Override
    protected void refreshData() {

    }

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_send_mind_pay_success);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setTextColor(Color.parseColor("#00a3fe"));
        titleView.setText("送心意");

        backButton = (RelativeLayout) findViewById(R.id.btnBack);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                returnToMain();
            }
        });

        doctorNameView = (TextView) findViewById(R.id.tv_doctor_name_success);
        // Both values are read back as the payment screen stored them; the amount is the string it
        // saved, followed here by 元.
        doctorNameView.setText("感谢您对" + SharedPreferencesUtil.getSendMindDoctorName() + "医生的支持");
        mindCountView = (TextView) findViewById(R.id.tv_mind_count_success);
        mindCountView.setText(SharedPreferencesUtil.getSendMindPay() + "元");
    }

    @Override
    protected void initListeners() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { // 拦截所有按键，返回主页
        returnToMain();
        return true;
    }

    /**
     * Starts MainActivity with a plain intent and does not finish this page.
     */
    private void returnToMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
