/*
 * Shows one prescription and drives its purchase and renewal actions. initData reads the
 * prescription id from extras or a deep-link query, and loadData asks the presenter for the
 * prescription plus its order status. The presenter answers through updateUi or
 * getPrescriptionDetailFailure. updateUi swaps in one of two fragments, derives the bottom
 * button's label, color and click action from prescription status, order and apply status, and
 * fills the countdown or status tip and the free-shipping hint. Button actions either commit
 * through currentFragment, copy the prescription, start a renewal, or open the mall order or
 * doctor page. Returning from the order, mall or doctor screens triggers a reload without the full
 * loading view.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;
import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.model.ApplyContinueDeliver;
import com.ralvonia.medicalinterrogation.net.model.ApplyForPrescription;
import com.ralvonia.medicalinterrogation.net.model.DrugInfoDeliver;
import com.ralvonia.medicalinterrogation.net.model.InsurancePricePrescription;
import com.ralvonia.medicalinterrogation.net.model.OrderStatusBean;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.dialog.MiApplyPrescriptionDialog;
import com.ralvonia.medicalinterrogation.ui.dialog.MiConfirmDialog;
import com.ralvonia.medicalinterrogation.ui.dialog.ObtainedDialog;
import com.ralvonia.medicalinterrogation.ui.view.CountdownTextView;
import com.ralvonia.medicalinterrogation.utils.PriceUtils;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.medicalinterrogationshell.ui.contract.PrescriptionDetailContract;
import com.ralvonia.medicalinterrogationshell.ui.fragment.PrescriptionComplianceFragment;
import com.ralvonia.medicalinterrogationshell.ui.fragment.PrescriptionUnComplianceFragment;
import com.ralvonia.medicalinterrogationshell.ui.presenter.PrescriptionDetailPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ConfirmDialog;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

/**
 * 处方详情页
 */
@Route(path = "/medicalinterrogationshell/PrescriptionDetail")
public class PrescriptionDetailActivity extends MiBaseActivity implements PrescriptionDetailContract.View {
    /**
     * Intent extra keys read back in initData; the three request codes are the only ones that
     * onActivityResult answers with a reload.
     */
    public static final String PRESCRIPTION_CODE = "prescription_code";
    public static final String PRESCRIPTIONID = "prescriptionId";
    /**
     * Public so callers can recognise the order-submit result; startOrderSubmit uses it when
     * launching OrderSubmitActivity.
     */
    public static final int INIT_ORDER_REQUEST_CODE = 110;
    private static final int MALL_ORDER_REQUEST_CODE = 120;
    private static final int DOCTOR_DETAIL_REQUEST_CODE = 130;

    /**
     * Taken from the extras, or from the deep-link query when the launching URI targets the
     * drug-advice page.
     */
    private String prescriptionId;
    /**
     * The empty default is overwritten in initData, where getStringExtra yields null if the extra
     * is absent.
     */
    private String prescriptionCode = "";

    @BindView(R2.id.rmbHintTV)
    TextView rmbHintTV;
    @BindView(R2.id.mBtnConfirmPay)
    Button mBtnConfirmPay;
    @BindView(R2.id.mRlyCommit)
    RelativeLayout mRlyCommit;
    @BindView(R2.id.mTvRmb)
    TextView mTvRmb;
    @BindView(R2.id.mTvSumMoney)
    TextView mTvSumMoney;
    @BindView(R2.id.tvStateTips)
    CountdownTextView tvStateTips;
    /**
     * Coupon serial carried through unchanged to the order submit screen.
     */
    private String couponSn;

    /**
     * Last prescription delivered to updateUi, null until the first successful load; renewal,
     * cancellation and order submit all read it.
     */
    private PrescriptionBean prescriptionBean;

    /**
     * Puts the id, code and coupon under the same keys that initData reads, so the order of these
     * puts does not matter.
     */
    public static void startPrescriptionActivityWithCouponSn(Context context, String prescriptionId, String prescriptionCode, String couponSn) {
        Intent intent = new Intent(context, PrescriptionDetailActivity.class);
        intent.putExtra(PrescriptionDetailActivity.PRESCRIPTIONID, prescriptionId);
        intent.putExtra(PrescriptionDetailActivity.PRESCRIPTION_CODE, prescriptionCode);
        intent.putExtra("EXTRA_COUPONSN", couponSn);
        context.startActivity(intent);
    }

    @Override
    protected void initData() {
        // The extra is read first and then overridden by the URI when the page matches. For
        // example, a URI with page=usedrugadvice and prescriptionId=42 makes prescriptionId "42"
        // whatever the extra held.
        prescriptionId = getIntent().getStringExtra(PRESCRIPTIONID);
        if (getIntent() != null && getIntent().getData() != null) {
            String page = getIntent().getData().getQueryParameter("page");
            if (!TextUtils.isEmpty(page) && page.equals("usedrugadvice")) {
                prescriptionId = getIntent().getData().getQueryParameter("prescriptionId");
            }
        }
        prescriptionCode = getIntent().getStringExtra(PRESCRIPTION_CODE);
        couponSn = getIntent().getStringExtra("EXTRA_COUPONSN");

        // Page-view tracking event for this screen.
        SensorsDataUtils.sensorsAppSkip(this, R.string.prescription_page_b, "处方详情页");
    }

    @Override
    protected BasePresenter getPresenter() {
        // createPresenter creates the PrescriptionDetailPresenter; the presenter casts
        // elsewhere depend on that type.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        // Enables the base class's progress view, which loadData, updateUi and
        // getPrescriptionDetailFailure drive.
        progressBarEnabled = true;
        return R.layout.mi_activity_prescription_detail;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first load shows the full loading state; later refreshes go through loadData(false).
        loadData(true);
    }

    /**
     * When the device is offline it shows the no-network state and sends no request. isLoading
     * chooses between the loading spinner and a quiet refresh, and its negation goes to the
     * presenter, so a quiet refresh passes true.
     */
    private void loadData(boolean isLoading) {
        if (!NetUtils.isNetAvailable(context)) {
            progressBarView.noNet();
            return;
        }
        if (isLoading) {
            progressBarView.startLoading();
        }
        ((PrescriptionDetailContract.Presenter) presenter).loadPrescriptionAndOrderStatus(prescriptionId, prescriptionCode, !isLoading);
    }


    @Override
    protected int getTitleResId() {
        return R.string.medicine_advice;
    }


    /**
     * Returns the presenter type that every cast to PrescriptionDetailContract.Presenter in this
     * class relies on.
     */
    protected PrescriptionDetailContract.Presenter createPresenter() {
        return new PrescriptionDetailPresenter(this);
    }

    /**
     * Bound to the pay button through ButterKnife, and also used as the listener for the "立即购买"
     * state. It needs currentFragment, which updateUi sets.
     */
    @OnClick(R2.id.mBtnConfirmPay)
    void commitPay() {
        SensorsDataUtils.sensorsAppPrescriptionPage(this, R.string.buy_now_b, "立即购买");
        // The fragment decides how to commit the purchase for this prescription id.
        currentFragment.commit(prescriptionId);
    }

    /**
     * Asks the presenter to copy the prescription. On success iViewCopyPrescriptionSuccess commits
     * the purchase with the copy's id.
     */
    private void buyAgain(String prescriptionCode) {
        SensorsDataUtils.sensorsAppPrescriptionPage(this, R.string.buy_agin_b, "再次购买");
        ((PrescriptionDetailContract.Presenter) presenter).copyPrescription(prescriptionCode);
    }

    /**
     * Starts a renewal. The current fragment may veto it first. Type 2 prescriptions first request
     * an insurance price, which iViewInsurancePriceResult handles. Every other type goes straight
     * to checkApplyCondition with type 1.
     */
    private void applyRenewal(PrescriptionBean prescriptionBean) {
        SensorsDataUtils.sensorsAppPrescriptionPage(this, R.string.application_renewal_b, "申请续方");
        if (!currentFragment.checkPrescriptionApply()) {
            return;
        }

        if (prescriptionBean.getPrescriptionType() == 2) {
            // Created lazily on the first drug, so an empty drug list leaves drugList null rather
            // than an empty list.
            List<DrugInfoDeliver> drugList = null;
            for (PrescriptionBean.DrugListBean drugInfo : prescriptionBean.getDrugList()) {
                if (drugList == null) {
                    drugList = new ArrayList<>();
                }
                drugList.add(new DrugInfoDeliver(drugInfo.getProductId(), String.valueOf(drugInfo.getAmount())));
            }

            InsurancePricePrescription insurance = new InsurancePricePrescription(prescriptionBean.getAgeStr(),
                    prescriptionBean.getArchiveId(),
                    prescriptionBean.getCustomerName(),
                    prescriptionBean.getPrescriptionCode(),
                    String.valueOf(prescriptionBean.getSex()),
                    prescriptionBean.getDiagnosis(),
                    drugList);

            ((PrescriptionDetailContract.Presenter) presenter).insurancePrice(insurance);
        } else {
            ((PrescriptionDetailContract.Presenter) presenter).checkApplyCondition(prescriptionBean, 1);
        }
    }


    /**
     * resultCode is ignored: any return from the order, mall order or doctor screen refreshes
     * quietly, because status may have changed there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == INIT_ORDER_REQUEST_CODE
                || requestCode == MALL_ORDER_REQUEST_CODE
                || requestCode == DOCTOR_DETAIL_REQUEST_CODE) {
            loadData(false);
        }
    }


    /**
     * The progress view is marked successful even when the bean is null, and in that case the
     * screen is left unchanged.
     */
    @Override
    public void updateUi(PrescriptionBean prescriptionBean, @Nullable OrderStatusBean ordersBean) {
        if (progressBarView != null) {
            progressBarView.loadSuccess();
        }
        if (prescriptionBean == null) {
            return;
        }
        this.prescriptionBean = prescriptionBean;
        // Snapshots the drug list as the original list; showApplyDialog later sends this snapshot
        // with the renewal request.
        this.prescriptionBean.setOrginalDrugList(this.prescriptionBean.getDrugList());
        if (prescriptionBean.getPrescriptionType() == 1) {
            toolbar.setTitle("处方笺");
        } else {
            toolbar.setTitle("用药建议");
        }

        // A non-type-1 prescription with no order gets the non-compliance fragment, and its tip
        // may run a countdown. Everything else gets the compliance fragment with countdown
        // disabled. The button is set before the tips because updateStateTips reads the button
        // label. In the else branch the compliance fragment is created after the button, so
        // updateApplyButton still sees the previous currentFragment.
        if (prescriptionBean.getPrescriptionType() != 1 && ordersBean == null) {
            showUnComplianceFragment(prescriptionBean);
            updateBottomButton(prescriptionBean, null, false);
            updateStateTips(prescriptionBean, false);
        } else {
            updateBottomButton(prescriptionBean, ordersBean, true);
            updateStateTips(prescriptionBean, true);
            showComplianceFragment(prescriptionBean, ordersBean);
        }
        // The price row is refreshed on every successful load, whichever branch ran.
        setBottomPrice(prescriptionBean);

    }

    //Presenter

    @Override
    public void iViewApplyFailure() {

    }

    @Override
    public void iViewCopyPrescriptionError() {

    }

    @Override
    public void iViewCopyPrescriptionSuccess(String prescriptionId) {
        // Commits with the copied prescription's id, not the original one.
        currentFragment.commit(prescriptionId);
    }

    @Override
    public void showDoctorDisableToast(String doctorName) {
        // Fills the doctor's name into the unavailable-doctor message.
        ToastUtil.showShort(this, String.format("您好，%s医生暂不提供线上服务，请选择其他医生开具处方。", doctorName));
    }

    /**
     * A non-empty insurance price means the user sees the fee dialog first. An empty or null price
     * skips straight to the eligibility check.
     */
    @Override
    public void iViewInsurancePriceResult(String insurancePrice) {
        if (!TextUtils.isEmpty(insurancePrice)) {
            //显示费用提示
            showApplyDialog(insurancePrice);
        } else {
            //校验是否可以续方
            ((PrescriptionDetailContract.Presenter) presenter).checkApplyCondition(prescriptionBean, 1);
        }
    }

    @Override
    public void iViewApplySuccess() {
        // Closes the screen once the renewal application is accepted.
        finish();
    }

    //PrivateMethod
    private void updateStateTips(PrescriptionBean prescriptionBean, boolean isOutOfDate) {
        if (!isOutOfDate && TextUtils.equals("1", prescriptionBean.getOrderFlag()) && prescriptionBean.getLastSecond() > 0) {
            tvStateTips.setVisibility(View.VISIBLE);
            tvStateTips.init("处方将于%s后过期，请及时购买", prescriptionBean.getLastSecond(), 1);
            tvStateTips.start(0);
            tvStateTips.setOnCountDownListener(new CountdownTextView.OnCountDownListener() {
                @Override
                public void onFinish() {
                    loadData(false);
                }

                @Override
                public void onRemainFiveMinutes() {
                }
            });
        } else {
            // Stops any countdown from an earlier load before the view is reused for static text.
            if (tvStateTips != null) {
                tvStateTips.detach();
            }
            // Relies on updateBottomButton having already set the label. An applied renewal shows
            // a tip whose hotline number can be tapped.
            if (TextUtils.equals("已申请", mBtnConfirmPay.getText().toString())) {
                tvStateTips.setVisibility(View.VISIBLE);
                tvStateTips.setMovementMethod(ExpandableTextView.LinkTouchMovementMethod.getInstance());
                tvStateTips.setText(buildPhoneSpan(getString(R.string.mi_had_apply_tips), new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View widget) {
                        callPhone("400-000-0000");
                        // Clears the tap highlight that LinkTouchMovementMethod would otherwise
                        // leave on the span.
                        tvStateTips.setHighlightColor(getResources().getColor(android.R.color.transparent));

                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        // Keeps the link color from buildPhoneSpan but drops the default
                        // underline.
                        ds.setUnderlineText(false);
                    }
                }));
            } else {
                // Falls back to the prescription title, and hides the tip when there is none.
                tvStateTips.setVisibility(TextUtils.isEmpty(prescriptionBean.getTitle()) ? View.GONE : View.VISIBLE);
                tvStateTips.setText(prescriptionBean.getTitle());
            }
        }
    }

    /**
     * Maps prescription status to the button. Status 0 hides it. Status 11 shows the apply button
     * if the order was cancelled, otherwise "查看订单". Statuses 5 and 2 show the apply button, and 6
     * shows "联系医生". Any other value, such as 3, shows "立即购买".
     */
    private void updateBottomButton(PrescriptionBean prescriptionBean, @Nullable OrderStatusBean ordersBean, boolean hasOrdered) {
        if (prescriptionBean == null) {
            return;
        }
        int status = prescriptionBean.getPrescriptionStatus();
        if (status == 0) {
            mBtnConfirmPay.setVisibility(View.GONE);
            return;
        }
        if (status == 11) {
            if (ordersBean != null && ordersBean.getIsCanceledOrder()) {
                updateApplyButton(prescriptionBean);
            } else {
                // ordersBean may be null here; the click then only shows a failure toast.
                setBottomButton("查看订单", getResources().getColor(R.color.color_e56767), v -> {
                    if (ordersBean != null) {
                        // The numeric order status is passed to the route as a string, for example
                        // 4 becomes "4".
                        navigateToMallOrder(ordersBean.getOrdersCode(), ordersBean.getStatusTips(), ordersBean.getStatus() + "");

                    } else {
                        ToastUtil.showShort(this, "订单获取失败");
                    }
                });
            }
        } else if (status == 5 || status == 2) {
            updateApplyButton(prescriptionBean);
        } else if (status == 6) {
            setBottomButton("联系医生", getResources().getColor(R.color.font_blue02), v -> navigateToDoctorDetail(prescriptionBean.getDoctorId()));
        } else {
            setBottomButton("立即购买", getResources().getColor(R.color.color_e56767), v -> commitPay());
        }
    }

    /**
     * A non-prescription drug (rxDrug "0") is simply bought again. Otherwise applyStatus decides:
     * "0" allows renewal, "1" shows the applied label, and any other value, including null, sends
     * the user to the doctor.
     */
    private void updateApplyButton(PrescriptionBean prescriptionBean) {
        if (TextUtils.equals("0", prescriptionBean.getRxDrug())) {
            setBottomButton("再次购买", getResources().getColor(R.color.color_e56767), view -> buyAgain(prescriptionBean.getPrescriptionCode()));
        } else {
            String applyStatus = prescriptionBean.getApplyStatus();
            if (TextUtils.equals("0", applyStatus)) {
                // Marks the non-compliance fragment for an expired prescription (status 5) when
                // that fragment is the current one.
                if (prescriptionBean.getPrescriptionStatus() == 5
                        && currentFragment != null
                        && currentFragment instanceof PrescriptionUnComplianceFragment) {
                    ((PrescriptionUnComplianceFragment) currentFragment).setBtnIsApplyPrescription(true);
                }
                //可以申请续方，但具体参数需要调取checkApplyCondition查看
                setBottomButton("申请续方", getResources().getColor(R.color.font_blue02), view -> applyRenewal(prescriptionBean));
            } else if (TextUtils.equals("1", applyStatus)) {
                // A null listener means tapping the button runs no action.
                setBottomButton("已申请", getResources().getColor(R.color.font_blue02), null);
            } else {
                setBottomButton("联系医生", getResources().getColor(R.color.font_blue02), view -> navigateToDoctorDetail(prescriptionBean.getDoctorId()));
            }
        }
    }

    /**
     * A new fragment replaces the container each load, and it becomes currentFragment at once so
     * commit and checks target it. commitAllowingStateLoss lets a reload that arrives after the
     * state was saved still swap fragments without an IllegalStateException.
     */
    private void showComplianceFragment(PrescriptionBean prescriptionBean, @Nullable OrderStatusBean orders) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        PrescriptionComplianceFragment fragment = new PrescriptionComplianceFragment();
        currentFragment = fragment;
        Bundle bundle = new Bundle();
        bundle.putParcelable("prescription_detail", prescriptionBean);
        bundle.putParcelable("extra_orders_bean", orders);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same replacement flow as the compliance fragment, but with different argument keys and a
     * fixed type of 1.
     */
    private void showUnComplianceFragment(PrescriptionBean prescriptionBean) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        PrescriptionUnComplianceFragment fragment = new PrescriptionUnComplianceFragment();
        currentFragment = fragment;
        Bundle bundle = new Bundle();
        bundle.putInt("PRESCRIPTION_TYPE", 1);
        bundle.putParcelable("PRESCRIPTION_DETAIL", prescriptionBean);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragmentContainer, fragment);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * The fragment last placed in the container. It is null before the first successful load.
     */
    private PrescriptionDetailContract.PrescriptionFragmentView currentFragment;

    @Override
    public void getPrescriptionDetailFailure() {
        // The progress view is null-checked before the failure state is shown.
        if (progressBarView != null) {
            progressBarView.loadFail();
        }
    }

    @Override
    public void checkApplyConditionSuccess(PrescriptionBean prescription, int type) {
        List<DrugInfoDeliver> drugList = null;
        for (PrescriptionBean.DrugListBean drugInfo : prescription.getDrugList()) {
            if (drugList == null) {
                drugList = new ArrayList<>();
            }
            drugList.add(new DrugInfoDeliver(drugInfo.getProductId(), String.valueOf(drugInfo.getAmount())));
        }
        MiApplyContinueActivity.startMiApplyContinueActivity(this,
                prescription.getDoctorName(),
                type,
                prescription.getPrescriptionStatus() == 5 ? "已过期" : "已使用",
                new ApplyContinueDeliver(prescription.getAgeStr(),
                        prescription.getArchiveId(),
                        prescription.getDoctorId(),
                        "",
                        prescription.getCustomerId(),
                        prescription.getCustomerName(),
                        String.valueOf(prescription.getSex()),
                        prescription.getPrescriptionCode(),
                        prescription.getDiagnosis(),
                        "",
                        drugList)
        );
    }

    @Override
    public void showOfflineDialog(PrescriptionBean prescription, int type, String doctorName) {
        new MiConfirmDialog(this, "医生休息中，无法及时审批您的续方申请，是否确定继续提交续方申请？", "暂不申请", "继续申请") {
            @Override
            public void confirm(Dialog dialog) {
                List<DrugInfoDeliver> drugList = null;
                for (PrescriptionBean.DrugListBean drugInfo : prescription.getDrugList()) {
                    if (drugList == null) {
                        drugList = new ArrayList<>();
                    }
                    drugList.add(new DrugInfoDeliver(drugInfo.getProductId(), String.valueOf(drugInfo.getAmount())));
                }
                MiApplyContinueActivity.startMiApplyContinueActivity(PrescriptionDetailActivity.this,
                        prescription.getDoctorName(),
                        type,
                        prescription.getPrescriptionStatus() == 5 ? "已过期" : "已使用",
                        new ApplyContinueDeliver(prescription.getAgeStr(),
                                prescription.getArchiveId(),
                                prescription.getDoctorId(),
                                "",
                                prescription.getCustomerId(),
                                prescription.getCustomerName(),
                                String.valueOf(prescription.getSex()),
                                prescription.getPrescriptionCode(),
                                prescription.getDiagnosis(),
                                "",
                                drugList)
                );
                dialog.dismiss();
            }
        }.show();
    }

    /**
     * The dialog's continue action only dismisses it.
     */
    private void showObtainedDialog() {
        new ObtainedDialog(this) {
            @Override
            public void continueApply(Dialog dialog) {
                dialog.dismiss();
            }
        }.show();
    }

    /**
     * Reads the stored prescriptionBean, so it assumes a successful load has happened.
     */
    private void showCancelledDialog() {
        new MiConfirmDialog(this, "处方已作废，无法继续购买，如需继续购药请您联系医生", "返回", "联系医生") {
            @Override
            public void confirm(Dialog dialog) {
                navigateToDoctorDetail(prescriptionBean.getDoctorId());
            }
        }.show();
    }

    /**
     * An empty or null argument falls back to the loaded prescription's id; for example "" with a
     * loaded id "p1" sends "p1". The result returns under INIT_ORDER_REQUEST_CODE and triggers a
     * reload.
     */
    public void startOrderSubmit(String orderPrescriptionId) {
        Intent intent = new Intent(this, OrderSubmitActivity.class);
        intent.putExtra("prescriptionId",
                TextUtils.isEmpty(orderPrescriptionId) && prescriptionBean != null ? prescriptionBean.getId() : orderPrescriptionId);
        intent.putExtra("EXTRA_COUPONSN", couponSn);
        intent.putExtra("extra_doctor_id", prescriptionBean.getDoctorId());
        intent.putExtra("extra_prescription_patient_name", prescriptionBean.getCustomerName());
        startActivityForResult(intent, INIT_ORDER_REQUEST_CODE);
    }


    /**
     * Opens the mall order through ARouter for a result, so returning reloads this screen.
     */
    private void navigateToMallOrder(String ordersCode, String orderStatus, String mallOrderType) {
        ARouter.getInstance().build("/mall/MallOrderDetails")
                .withString("orderId", ordersCode)
                .withString("orderStatus", orderStatus)
                .withString("mallOrderType", mallOrderType)
                .navigation(this, MALL_ORDER_REQUEST_CODE);
    }

    /**
     * Builds an empty doctor delivery and sets only the doctor id on it. The result request code
     * makes the return trigger a reload.
     */
    private void navigateToDoctorDetail(String doctorId) {
        DoctorDelivery delivery = DoctorDelivery.newBuilder().build();
        delivery.setDoctorId(doctorId);
        Intent intent = new Intent(this, DoctorDetailActivity.class);
        intent.putExtra("DOCTOR_DELIVERY", delivery);
        startActivityForResult(intent, DOCTOR_DETAIL_REQUEST_CODE);
    }

    /**
     * Each call replaces the previous label, color and listener, so lambdas captured from an
     * earlier load stop firing. It does nothing if the view is not bound.
     */
    private void setBottomButton(String buttonText, int buttonColor, @Nullable android.view.View.OnClickListener listener) {
        if (mBtnConfirmPay == null) {
            return;
        }
        mBtnConfirmPay.setText(buttonText);
        mBtnConfirmPay.setBackgroundColor(buttonColor);
        mBtnConfirmPay.setOnClickListener(listener);
    }

    /**
     * Exposes the current button label, the same text updateStateTips checks.
     */
    public String getBtnStateStr() {
        return mBtnConfirmPay.getText().toString();
    }

    @Override
    public void repeatLoadData() {
        loadData(true);
    }


    /**
     * Colors the text before the hotline number with one color, and colors the number itself with
     * another and makes it clickable. If the number starts at index 10, the range 0–10 takes the
     * first color and 10–22 takes the link, since the number is 12 characters long.
     */
    private SpannableString buildPhoneSpan(String spanText, ClickableSpan clickableSpan) {
        int start = spanText.indexOf("400-000-0000");
        int end = start + "400-000-0000".length();
        SpannableString spannableString = new SpannableString(spanText);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.mi_color_e56767)), 0, start,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.font_blue02)), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Asks for confirmation, then ACTION_DIAL opens the dialer with the number filled in but does
     * not place the call.
     */
    private void callPhone(String phone) {
        new ConfirmDialog(this, "是否要拨打：" + phone + " ？", "取消", "呼叫") {
            @Override
            public void deleteItem(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL,
                        Uri.parse("tel:" + phone));
                startActivity(intent);

            }
        }.show();
    }

    /**
     * The postage limit is divided by 100 to two places with half-up rounding (mode 4). For
     * example "9900" becomes 99.00 and "5" becomes 0.05. A null or non-numeric value becomes 0.00.
     */
    public void setBottomPrice(PrescriptionBean prescriptionBean) {
        mTvRmb.setText(PriceUtils.buildPrice(this, prescriptionBean.getPrice(), "", false, false));
        String postagePriceLimit = prescriptionBean.getPostagePriceLimit() == null ? "" : prescriptionBean.getPostagePriceLimit();
        BigDecimal bigDecimal;
        try {
            bigDecimal = new BigDecimal(postagePriceLimit).divide(new BigDecimal(100), 2, 4);
        } catch (Exception e) {
            bigDecimal = new BigDecimal("0.00");
        }
        // compareTo returns 1 only when the limit is strictly above zero, so zero or unparsable
        // limits hide the hint.
        if (bigDecimal.compareTo(new BigDecimal("0.00")) == 1) {
            rmbHintTV.setVisibility(View.VISIBLE);
            rmbHintTV.setText(String.format("满%s元包邮", bigDecimal.toString()));
        } else {
            rmbHintTV.setVisibility(View.GONE);
        }
    }

    /**
     * On confirm it sends a renewal request built from the stored prescription, the typed reason,
     * the insurance price and the original drug snapshot. It uses the account nickname, or "" when
     * no user is logged in. Success ends in iViewApplySuccess.
     */
    private void showApplyDialog(String insurancePrice) {
        new MiApplyPrescriptionDialog(this) {
            @Override
            public void confirm(Dialog dialog, String applyReason) {
                dialog.dismiss();
                UserInfo userInfo = AccountService.getInstance().getUserInfo();
                String userName = "";
                if (userInfo != null) {
                    userName = userInfo.getNickname();
                }
                ApplyForPrescription<PrescriptionBean.DrugListBean> prescriptionApply =
                        new ApplyForPrescription<>(prescriptionBean.getAgeStr(),
                                applyReason,
                                prescriptionBean.getArchiveId(),
                                prescriptionBean.getCustomerId(),
                                prescriptionBean.getCustomerName(),
                                String.valueOf(prescriptionBean.getSex()),
                                prescriptionBean.getDiagnosis(),
                                insurancePrice,
                                userName,
                                prescriptionBean.getOrginalDrugList());
                ((PrescriptionDetailContract.Presenter) presenter).applyForPrescription(prescriptionApply);
            }

            @Override
            public void onCancel(Dialog dialog) {
                // Cancelling only runs the dialog's default behaviour and sends nothing.
                super.onCancel(dialog);
            }
        }.show();
    }

}
