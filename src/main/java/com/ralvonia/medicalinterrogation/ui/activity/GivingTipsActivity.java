/*
 * Lets a patient send a paid thank-you tip to a doctor. The screen shows the doctor passed in the
 * intent and refreshes that doctor through GivingTipsPresenter. The patient picks one of the
 * preset amounts or enters a custom amount on MoreMoneyActivity, and each choice fills the message
 * box with a matching preset text. Submitting converts the amount to cents and hands it to the
 * presenter, whose gotoPay callback opens the payment screen. A successful payment then opens the
 * completion screen with the saved PayInfo.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.content.Intent;
import android.support.annotation.IdRes;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.core.glide.CircleTransformation;
import com.ralvonia.core.pay.PayInfo;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.GivingTip;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.ui.contract.GivingTipsContract;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.presenter.GivingTipsPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.math.BigDecimal;

/**
 * 赠送心意页面
 */

public class GivingTipsActivity extends MiBaseActivity implements RadioGroup.OnCheckedChangeListener, GivingTipsContract.IView {
    /**
     * Request code for the custom-amount screen, checked in onActivityResult.
     */
    public static final int INPUT_MORE_MONEY = 100;
    /**
     * Request code for the payment screen; a RESULT_OK answer leads to the completion screen.
     */
    public static final int REQUEST_PAY_CODE = 101;

    @BindView(R.id.ivDoctorHeaderImg)
    ImageView ivDoctorHeaderImg;
    @BindView(R.id.tvDoctorName)
    TextView tvDoctorName;
    @BindView(R.id.tvDoctorDepart)
    TextView tvDoctorDepart;
    @BindView(R.id.tvDoctorJobDesc)
    TextView tvDoctorJobDesc;
    @BindView(R.id.tvDoctorHospital)
    TextView tvDoctorHospital;
    @BindView(R.id.rb_more)
    RadioButton rbMore;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.rg_group)
    RadioGroup rgGroup;
    @BindView(R.id.etTalkWordToDoctor)
    EditText etTalkWordToDoctor;
    /**
     * The last preset radio the user chose, re-checked when custom input is cancelled. rb_more is
     * never stored here, and the value stays 0 until a preset is picked.
     */
    private int checkedRadioId;
    /**
     * Starts as the intent extra and is replaced in displayDoctorInfo, so gotoPay uses the
     * server's doctor data once it has loaded.
     */
    private DoctorDelivery doctorDelivery;
    private InterrogationInfo interrogationInfo;
    /**
     * Built in gotoPay and forwarded to the completion screen after payment succeeds.
     */
    private PayInfo payInfo;

    @Override
    protected BasePresenter getPresenter() {
        // Each call builds a new presenter bound to this view.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_giving_tips;
    }

    @Override
    protected void initData() {
        // Both extras are required. If either is missing, the screen logs, shows a data-error
        // toast and finishes without loading the doctor.
        doctorDelivery = getIntent().getParcelableExtra("DOCTOR_DELIVERY");
        interrogationInfo = getIntent().getParcelableExtra("INTERROGATION_PROGRESS");

        if (doctorDelivery == null) {
            LogUtils.e("DoctorDelivery cannot be null");
            ToastUtil.showShort(ContextManager.getContext(), R.string.mi_data_error);
            finish();
            return;
        }
        if (interrogationInfo == null) {
            LogUtils.e("InterrogationInfo cannot be null");
            ToastUtil.showShort(ContextManager.getContext(), R.string.mi_data_error);
            finish();
            return;
        }

        ((GivingTipsPresenter) presenter).loadDoctorInfo(doctorDelivery.getDoctorId());
    }

    @Override
    protected void initViews() {
        // The header is first filled from the intent's doctor; displayDoctorInfo overwrites it
        // later with server data.
        super.initViews();

        rgGroup.setOnCheckedChangeListener(this);

        //加载医生数据
        Glide.with(GivingTipsActivity.this).
                load(doctorDelivery.getDoctorAvatar())
                .transform(new CircleTransformation(GivingTipsActivity.this))
                .dontAnimate()
                .into(ivDoctorHeaderImg);
        tvDoctorName.setText(doctorDelivery.getDoctorName());
        tvDoctorDepart.setText(doctorDelivery.getDepartmentName());
        tvDoctorJobDesc.setText(doctorDelivery.getDoctorTitle());
        tvDoctorHospital.setText(doctorDelivery.getHospitalName());

        //计算间距
        int screenWidth = DensityUtil.getScreenPixel(ContextManager.getContext())[0];
        int offsetWidth = DensityUtil.dip2px(ContextManager.getContext(), 50.0F);
        // Spreads five 50dp buttons evenly across the screen. For example, a 1080px screen at
        // density 3 gives 150px per button, so (1080 - 750) / 10 = 33px on each side of each
        // button.
        int margin = (screenWidth - offsetWidth * 5) / 10;

        //设置各个RadioButton的间距
        for (int i = 0; i < rgGroup.getChildCount();i ++) {
            View radioButtonView = rgGroup.getChildAt(i);
            RadioGroup.LayoutParams searchRelatedLayoutParams = (RadioGroup.LayoutParams) radioButtonView.getLayoutParams();
            searchRelatedLayoutParams.setMargins(margin, 0, margin, 0);
            radioButtonView.setLayoutParams(searchRelatedLayoutParams);
        }
    }


    @Override
    protected int getTitleResId() {
        return R.string.mi_giving_tips;
    }

    protected GivingTipsPresenter createPresenter() {
        return new GivingTipsPresenter(this);
    }

    @OnClick({R.id.tv_more, R.id.rb_more})
    void inputMoreMoney() {
        // If a custom amount is already shown, its number without the 元 suffix is passed along as
        // the prefill.
        Intent intent = new Intent(GivingTipsActivity.this, MoreMoneyActivity.class);
        if (rbMore.getVisibility() == View.VISIBLE) {
            String currentMore = rbMore.getText().toString().replace("元","");
            intent.putExtra("MORE_MONEY_RESULT", currentMore);
        }
        startActivityForResult(intent, INPUT_MORE_MONEY);
    }

    @OnClick(R.id.btnSendMindSubmit)
    public void onBtnSendMindSubmitClicked() {
        // With no radio checked, the lookup returns null; that failure, like a label that will not
        // parse, is caught and shows the money-error toast.
        RadioButton radioButton = (RadioButton) findViewById(rgGroup.getCheckedRadioButtonId());
        try {
            String moneyStr = String.valueOf(radioButton.getText()).replace("元", "");
            String tipContent = String.valueOf(etTalkWordToDoctor.getText());
            // The label is parsed as whole yuan and multiplied by 100; for example, "20元" becomes
            // 20 and then 2000 cents.
            int money = Integer.valueOf(moneyStr) * 100;// 将元转为分
            ((GivingTipsPresenter) presenter).givingTips(doctorDelivery, interrogationInfo, money, tipContent);
        } catch (Exception e) {
            ToastUtil.showShort(ContextManager.getContext(), R.string.mi_money_error);
            LogUtils.e(e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A custom amount is written into rbMore, and checking it fires onCheckedChanged, which
        // shows rbMore and hides tvMore. A cancelled custom input restores the last preset from
        // checkedRadioId.
        if (requestCode == INPUT_MORE_MONEY && resultCode == RESULT_OK) {
            int money = data.getIntExtra("MORE_MONEY_RESULT", 0);
            rbMore.setText(String.format(getString(R.string.mi_st_yuan), money));
            rgGroup.check(R.id.rb_more);
            checkedRadioId = R.id.rb_more;
        } else if (requestCode == INPUT_MORE_MONEY) {
            rgGroup.check(checkedRadioId);
        }
        // After a successful payment the completion screen receives the PayInfo from gotoPay, and
        // this screen closes.
        if (requestCode == REQUEST_PAY_CODE && resultCode == RESULT_OK) {
            Intent intent = new Intent(this, GivingTipsCompleteActivity.class);
            intent.putExtra("PAY_INFO", payInfo);
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void displayDoctorInfo(DoctorInfo doctorInfo) {
        // Rebuilding doctorDelivery from the server record keeps the payment and the header on the
        // same doctor data.
        doctorDelivery = DoctorDelivery.newBuilder(doctorInfo).build();
        Glide.with(GivingTipsActivity.this)
                .load(doctorInfo.getHeadImg())
                .transform(new CircleTransformation(GivingTipsActivity.this))
                .dontAnimate()
                .into(ivDoctorHeaderImg);
        tvDoctorName.setText(doctorInfo.getRealName());
        tvDoctorDepart.setText(doctorInfo.getDepartmentName());
        tvDoctorJobDesc.setText(doctorInfo.getDoctorTitle());
        tvDoctorHospital.setText(doctorInfo.getHospitalName());
    }

    @Override
    public void gotoPay(GivingTip tip) {
        // The tip's money string feeds both the BigDecimal shown on completion and the payment
        // screen, so it must be numeric or the constructor throws.
        payInfo = new PayInfo(new BigDecimal(tip.getMoney()), doctorDelivery.getDoctorName());
        String money = tip.getMoney();
        String wishes = String.valueOf(etTalkWordToDoctor.getText());
        String doctorId = doctorDelivery.getDoctorId();
        String doctorName = doctorDelivery.getDoctorName();
        String tipId = tip.getId();
        GivingTipsPayActivity.toPayActivity(context, money, wishes, doctorId, doctorName, tipId, REQUEST_PAY_CODE);
    }


    @Override
    public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
        // Maps the five radios, in order, to the first five entries of the preset message array.
        // Choosing a preset overwrites whatever the user typed; an unknown id sets null, which
        // clears the box.
        final String[] mindContentArr = getResources().getStringArray(R.array.mi_mind_content);

        String content = null;
        if (checkedId == R.id.rb1) {
            content = mindContentArr[0];
        } else if (checkedId == R.id.rb2) {
            content = mindContentArr[1];
        } else if (checkedId == R.id.rb3) {
            content = mindContentArr[2];
        } else if (checkedId == R.id.rb4) {
            content = mindContentArr[3];
        } else if (checkedId == R.id.rb_more) {
            content = mindContentArr[4];
            rbMore.setVisibility(View.VISIBLE);
            tvMore.setVisibility(View.GONE);
        }

        // rb_more is left out so a cancelled custom input can fall back to the last preset.
        if (checkedId != R.id.rb_more) {
            this.checkedRadioId = checkedId;
        }
        etTalkWordToDoctor.setText(content);
    }
}
