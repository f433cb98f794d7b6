/*
 * Shows a prescription snapshot, identified by the code passed in EXTRA_SNAPSHOTCODE, and lets the
 * doctor apply for it. On creation the activity asks the presenter for the snapshot, and the
 * presenter answers through the iView callbacks. A status-3 result forwards to
 * PrescriptionDetailActivity. Any other result fills the page: a fragment with the prescription, a
 * bottom button whose label and action depend on the status, a tip line, and the price with a
 * free-postage hint. The apply action checks the fragment, takes a note in a dialog and sends an
 * ApplyForPrescription built from the fragment's patient record and the loaded bean. snapshotCode,
 * prescriptionBean and prescriptionFragment are the shared state between these steps.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvonia.api.utils.NetUtils;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.ApplyForPrescription;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.dialog.MiApplyPrescriptionDialog;
import com.ralvonia.medicalinterrogation.ui.view.CountdownTextView;
import com.ralvonia.medicalinterrogation.utils.PriceUtils;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.ui.contract.FZPrescriptionApplyContract;
import com.ralvonia.medicalinterrogationshell.ui.fragment.PrescriptionUnComplianceFragment;
import com.ralvonia.medicalinterrogationshell.ui.presenter.FZPrescriptionApplyPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ConfirmDialog;

import java.math.BigDecimal;

public class FZPrescriptionApplyActivity extends MiBaseActivity implements FZPrescriptionApplyContract.IView {

    /**
     * Key for the snapshot code extra; written by the start helper and read back in initData.
     */
    public static final String EXTRA_SNAPSHOTCODE = "extra_snapshotcode";

    @BindView(R.id.tv_sum_money)
    TextView mTvSumMoney;
    @BindView(R.id.tv_rmb)
    TextView mTvRmb;
    @BindView(R.id.btn_confirm_pay)
    Button mBtnConfirmPay;
    @BindView(R.id.rly_commit)
    RelativeLayout mRlyCommit;
    @BindView(R.id.tv_state_tips)
    CountdownTextView tvStateTips;
    @BindView(R.id.rmbHintTV)
    TextView rmbHintTV;

    /**
     * Read from the intent in initData; it is sent with every snapshot request and inside the
     * apply request.
     */
    private String snapshotCode;
    /**
     * Last non-null snapshot from the presenter; the apply dialog reads the customer id, diagnosis
     * and drug list from it, so applying relies on a loaded snapshot.
     */
    private PrescriptionBean prescriptionBean;
    /**
     * Recreated on each successful non-forwarding load. While it is null, apply skips the
     * compliance check and the confirm dialog sends nothing.
     */
    private PrescriptionUnComplianceFragment prescriptionFragment;

    /**
     * 启动处方申请页
     */

    public static void startFZPrescriptionApplyActivity(Context context, String snapshotCode) {
        Intent intent = new Intent(context, FZPrescriptionApplyActivity.class);
        intent.putExtra(EXTRA_SNAPSHOTCODE, snapshotCode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        // Turns on the inherited progressBarEnabled flag while supplying the layout; the loading,
        // no-network and failure states below are all shown through progressBarView.
        progressBarEnabled = true;
        return com.ralvonia.medicalinterrogationshell.R.layout.mi_activity_prescription_detail;
    }

    @Override
    protected int getToolbarLayoutId() {
        return 0;
    }

    @Override
    protected void initData() {
        super.initData();
        snapshotCode = getIntent().getStringExtra(EXTRA_SNAPSHOTCODE);
        SensorsDataUtils.sensorsAppSkip(FZPrescriptionApplyActivity.this,
                com.ralvonia.medicalinterrogationshell.R.string.prescription_apply_b, "处方申请页");
    }

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The first load shows the full-screen spinner; repeatLoadData and iViewApplySuccess go
        // through the same path.
        loadSnapshot(true);
    }

    /**
     * Checks connectivity first: with no network only the no-net state is shown and no request is
     * made. The presenter's second argument is the inverse of loading, so the spinner path passes
     * false.
     */
    private void loadSnapshot(boolean loading) {
        if (NetUtils.isNetAvailable(context)) {
            if (loading) {
                progressBarView.startLoading();
            }
            ((FZPrescriptionApplyContract.Presenter) presenter).getPrescriptionSnapshot(snapshotCode, !loading);
        } else {
            progressBarView.noNet();
        }
    }

    protected FZPrescriptionApplyPresenter createPresenter() {
        return new FZPrescriptionApplyPresenter(this);
    }

    @Override
    public void iViewGetSnapshotSuccess(PrescriptionBean prescriptionBean) {
        // A null result counts as a failure: the title is still set, and the method returns before
        // prescriptionBean is replaced, so the previous snapshot is kept.
        if (prescriptionBean == null) {
            toolbar.setTitle(com.ralvonia.medicalinterrogationshell.R.string.prescription_apply);
            if (progressBarView != null) {
                progressBarView.loadFail();
            }
            return;
        }
        this.prescriptionBean = prescriptionBean;
        // 状态为3时直接跳转处方详情页
        if (prescriptionBean.getSnapshotStatus() == 3) {
            // Forwards by prescription code with empty id and coupon extras, then closes this
            // page; both transitions run without animation, since finish is overridden the same
            // way.
            Intent intent = new Intent(FZPrescriptionApplyActivity.this, PrescriptionDetailActivity.class);
            intent.putExtra("prescriptionId", "");
            intent.putExtra("prescription_code", prescriptionBean
                    .getPrescriptionCode());
            intent.putExtra("EXTRA_COUPONSN", "");
            startActivity(intent);
            overridePendingTransition(0, 0);
            finish();
        } else {
            if (progressBarView != null) {
                progressBarView.loadSuccess();
            }
            toolbar.setTitle(com.ralvonia.medicalinterrogationshell.R.string.prescription_apply);
            // The fragment is replaced before the button is wired, because the apply action later
            // reads prescriptionFragment.
            showPrescriptionFragment(prescriptionBean);
            setupBottomButton(prescriptionBean);
            showStateTips(prescriptionBean);
            setBottomPrice(prescriptionBean);
        }
    }

    @Override
    public void iVewGetSnapshotFailure() {
        if (progressBarView != null) {
            progressBarView.loadFail();
        }
    }

    @Override
    public void iViewApplySuccess() {
        // Reloads with the spinner so that the button, tips and price are redrawn from the
        // server's updated status.
        loadSnapshot(true);
    }

    @Override
    public void iViewApplyFailure() {

    }

    /**
     * Builds a new fragment on every load and replaces whatever fragmentContainer holds, passing
     * the bean as a Parcelable under PRESCRIPTION_DETAIL. commitAllowingStateLoss lets this run
     * when the presenter answers after the activity state was saved; commit would throw
     * IllegalStateException there.
     */
    private void showPrescriptionFragment(PrescriptionBean bean) {
        //展示处方单
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        prescriptionFragment = new PrescriptionUnComplianceFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("PRESCRIPTION_DETAIL", bean);
        bundle.putInt("PRESCRIPTION_TYPE", 2);
        prescriptionFragment.setArguments(bundle);
        transaction.replace(com.ralvonia.medicalinterrogation.R.id.fragmentContainer, prescriptionFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * 显示快照提示，无提示时隐藏
     */
    private void showStateTips(PrescriptionBean bean) {
        tvStateTips.setText(bean.getSnapshotTip());
        // TextUtils.isEmpty hides the view for both a null tip and an empty tip.
        tvStateTips.setVisibility(TextUtils.isEmpty(bean.getSnapshotTip()) ? View.GONE : View.VISIBLE);
    }

    /**
     * 给提示文本中的热线号码设置颜色和点击事件
     */
    private SpannableString buildPhoneSpan(String text, ClickableSpan clickableSpan) {
        int start = text.indexOf("400-555-0123");
        int end = start + "400-555-0123".length();
        SpannableString tipStr = new SpannableString(text);
        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(com.ralvonia.medicalinterrogation.R
                .color.mi_color_e56767));
        tipStr.setSpan(colorSpan, 0, start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        ForegroundColorSpan colorSpan2 = new ForegroundColorSpan(getResources().getColor(
                com.ralvonia.medicalinterrogation.R.color.font_blue02));
        tipStr.setSpan(colorSpan2, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipStr.setSpan(clickableSpan, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return tipStr;
    }

    private void showCallPrompt(final String phone) {
        new ConfirmDialog(this, "是否要拨打：" + phone + " ？", "取消", "呼叫") {
            @Override
            public void deleteItem(Dialog dialog) {
                dialog.dismiss();
                Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
                FZPrescriptionApplyActivity.this.startActivity(intent);
            }
        }.show();
    }

    /**
     * Maps the snapshot status to the bottom button. Status 4 or 5 opens the bean's doctor page.
     * Status 2 shows the applied label with no action. Every other status starts the apply flow;
     * status 3 never arrives here. All three cases use the same background colour.
     */
    private void setupBottomButton(PrescriptionBean bean) {
        if (bean == null) {
            return;
        }
        int snapshotStatus = bean.getSnapshotStatus();
        if (snapshotStatus == 4 || snapshotStatus == 5) {
            setBottomButton("联系医生", getResources().getColor(com.ralvonia.medicalinterrogation.R.color.font_blue02),
                    new View.OnClickListener
                    () {
                @Override
                public void onClick(View v) {
                    openDoctorDetail(bean.getDoctorId());
                }
            });
        } else if (snapshotStatus == 2) {
            // Passing null clears any earlier listener, so a button that applied before becomes
            // inert after the reload.
            setBottomButton("已申请", getResources().getColor(com.ralvonia.medicalinterrogation.R.color.font_blue02),
                    null);
        } else {
            setBottomButton("处方申请", getResources().getColor(com.ralvonia.medicalinterrogation.R.color.font_blue02),
                    new View
                    .OnClickListener() {
                @Override
                public void onClick(View v) {
                    applyPrescription();
                }
            });
        }
    }

    /**
     * 申请处方单
     */
    private void applyPrescription() {
        SensorsDataUtils.sensorsAppPrescriptionApplyPage(FZPrescriptionApplyActivity.this,
                com.ralvonia.medicalinterrogationshell.R.string.prescription_apply_b, "处方申请");
        // The compliance check runs only when a fragment exists; a false result stops the flow
        // before the dialog opens.
        if (prescriptionFragment != null) {
            //非合规处方必须满足条件才能申请
            if (!prescriptionFragment.checkPrescriptionApply()) {
                return;
            }
        }
        new MiApplyPrescriptionDialog(this) {
            @Override
            public void confirm(Dialog dialog, String note) {
                // The dialog is dismissed first. If the fragment or its patient record is missing,
                // nothing is sent and no message is shown.
                dialog.dismiss();
                if (prescriptionFragment != null) {
                    PatientRecord record = prescriptionFragment.getmPatientRecord();
                    // The request combines the record's age view, id, name and sex; the note typed
                    // in the dialog; the snapshot's customer id, diagnosis and drug list; the
                    // snapshot code; and the user's nickname.
                    if (record != null) {
                        // The nickname stays empty when AccountService has no user info.
                        String nickname = "";
                        UserInfo userInfo = AccountService.getInstance().getUserInfo();
                        if (userInfo != null) {
                            nickname = userInfo.getNickname();
                        }
                        ((FZPrescriptionApplyContract.Presenter) presenter).applyForPrescription(
                                new ApplyForPrescription<>(record.getAgeView(), note, record.getId(),
                                prescriptionBean.getCustomerId(), record.getName(), record.getSex(), prescriptionBean
                                .getDiagnosis(), snapshotCode,
                                nickname, prescriptionBean.getDrugList()));
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                super.onCancel(dialog);
            }
        }.show();
    }

    private void setBottomButton(String text, int backgroundColor, @Nullable View.OnClickListener onClickListener) {
        // The bound views are nulled by unbind, so a late callback updates the button only while
        // the views are bound.
        if (mBtnConfirmPay == null) {
            return;
        }
        mBtnConfirmPay.setText(text);
        mBtnConfirmPay.setBackgroundColor(backgroundColor);
        mBtnConfirmPay.setOnClickListener(onClickListener);
    }

    /**
     * 联系医生
     */
    private void openDoctorDetail(String doctorId) {
        SensorsDataUtils.sensorsAppPrescriptionApplyPage(this,
                com.ralvonia.medicalinterrogationshell.R.string.consult_doctor_b, "联系医生");
        // Builds a default delivery and sets only the doctor id; it is passed under
        // DOCTOR_DELIVERY to DoctorDetailActivity.
        DoctorDelivery doctorDelivery = DoctorDelivery.newBuilder().build();
        doctorDelivery.setDoctorId(doctorId);
        Intent intent = new Intent(FZPrescriptionApplyActivity.this, DoctorDetailActivity.class);
        intent.putExtra("DOCTOR_DELIVERY", doctorDelivery);
        startActivity(intent);
    }

    @Override
    public void finish() {
        super.finish();
        // Every finish, including the status-3 forward, leaves without a transition animation.
        overridePendingTransition(0, 0);
    }

    //提交处方
    void commitPrescription() {
        if (prescriptionFragment != null) {
            prescriptionFragment.commit(snapshotCode);
        }
    }

    @Override
    public void repeatLoadData() {
        // A retry from the error page reloads with the spinner.
        loadSnapshot(true);
    }

    /**
     * Shows the formatted price, then derives the free-postage hint. The limit string is divided
     * by 100 and rounded half-up to two places, so "1990" becomes 19.90 and the hint reads
     * 满19.90元包邮. A null or unparsable limit falls back to 0.00. The hint is hidden unless the
     * result is strictly above zero, which is what compareTo returning 1 means.
     */
    public void setBottomPrice(PrescriptionBean data) {
        mTvRmb.setText(PriceUtils.buildPrice(this, data.getPrice(), "", false, false));
        String postagePriceLimit = data.getPostagePriceLimit() == null ? "" : data.getPostagePriceLimit();
        BigDecimal bigDecimal;
        try {
            bigDecimal = new BigDecimal(postagePriceLimit).divide(new BigDecimal(100), 2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            bigDecimal = new BigDecimal("0.00");
        }

        if (bigDecimal.compareTo(new BigDecimal("0.00")) == 1) {
            rmbHintTV.setVisibility(View.VISIBLE);
            rmbHintTV.setText(String.format("满%s元包邮", bigDecimal.toString()));
        } else {
            rmbHintTV.setVisibility(View.GONE);
        }
    }
}
