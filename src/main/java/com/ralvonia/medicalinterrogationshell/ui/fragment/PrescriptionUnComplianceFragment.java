/*
 * Shows one prescription for review and submission: the patient, the diagnosis, the doctor's
 * advice, the drug list, the doctor's name and a status badge. initData reads the PrescriptionBean
 * and a mode (TYPE_PRESCRIPTION or TYPE_SNAPSHOT) from the arguments. initViews builds the drug
 * adapter over a shared list and calls updateUi, which the presenter can also call with fresh
 * data. When the bean has no usable patient, updateUi asks the presenter for a default record, and
 * the answer comes back through setDefaultRecord or getDefaultRecordFailure. A patient picked in
 * the selector activity arrives in onActivityResult. commit and checkPrescriptionApply check the
 * diagnosis and patient before updatePrescription is sent, and updatePrice recomputes the total
 * (using tiered prices) and pushes it to the host activity.
 */
package com.ralvonia.medicalinterrogationshell.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.OrderStatusBean;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogation.ui.activity.MiPatientRecordSelectorActivity;
import com.ralvonia.medicalinterrogation.ui.dialog.MiConfirmDialog;
import com.ralvonia.medicalinterrogation.ui.dialog.SelectDiagnosisPopupWindow;
import com.ralvonia.medicalinterrogation.ui.dialog.ServicesDialog;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.medicalinterrogationshell.ui.activity.FZPrescriptionApplyActivity;
import com.ralvonia.medicalinterrogationshell.ui.activity.PrescriptionDetailActivity;
import com.ralvonia.medicalinterrogationshell.ui.adapter.PrescriptionDrugsAdapter;
import com.ralvonia.medicalinterrogationshell.ui.contract.PrescriptionDetailContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.UnCompliancePrescriptionDetailPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;
import com.ralvonia.ui.widget.IconTextView;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PrescriptionUnComplianceFragment extends JkApiBaseFragment implements PrescriptionDetailContract.PrescriptionEdit, PrescriptionDetailContract.PrescriptionFragmentView, PrescriptionDetailContract.UnCompliancePrescriptionView {
    /**
     * Argument key for the parcelable PrescriptionBean read in initData.
     */
    public static final String PRESCRIPTION_DETAIL = "PRESCRIPTION_DETAIL";
    /**
     * Argument key for the mode int; initData falls back to TYPE_PRESCRIPTION when the key is
     * missing.
     */
    public static final String PRESCRIPTION_TYPE = "PRESCRIPTION_TYPE";

    public static final int TYPE_PRESCRIPTION = 1;//处方开方详情
    public static final int TYPE_SNAPSHOT = 2;//快照处方详情

    /**
     * Chooses which tracking page each event goes to and which rule gates patient editing;
     * TYPE_SNAPSHOT also makes updateUi force the bean's own prescription type to 2.
     */
    private int prescriptionType;

    /**
     * Ties the selector launched in choosePatient to the branch that handles its result in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_PATIENT = 100;

    @BindView(R2.id.rl_diagnose)
    RelativeLayout rlDiagnose;

    @BindView(R2.id.ll_icons)
    LinearLayout llIcons;

    @BindView(R2.id.patient_info_title_tv)
    TextView patientInfoTitleTV;

    @BindView(R2.id.patient_info_arrow)
    IconTextView patientInfoArrow;

    @BindView(R2.id.rl_patient_info)
    RelativeLayout patientInfoContainer;
    @BindView(R2.id.patient_info_tv)
    TextView patientInfoTV;
    @BindView(R2.id.tv_diagnose)
    TextView mTvDiagnose;
    @BindView(R2.id.rv_drug_list)
    RecyclerView mRecyclerView;

    @BindView(R2.id.diagnose_ll)
    LinearLayout diagnoseLL;

    @BindView(R2.id.tv_medical_advice)
    TextView mTvMedicalAdvice;

    @BindView(R2.id.tv_doctor_name)
    TextView mTvDoctorName;

    @BindView(R2.id.iv_status)
    ImageView ivStatus;

    @BindView(R2.id.line)
    View line;

    @BindView(R2.id.line1)
    View line1;

    @BindView(R2.id.tv_hint)
    TextView tvHint;

    @BindView(R2.id.rl_security)
    RelativeLayout rlSecurity;

    @BindView(R2.id.select_diagnosis_iv)
    ImageView selectDiagnosisIV;

    @BindView(R2.id.security_hint)
    TextView securityHint;

    /**
     * The bean is changed in place by diagnosis selection, patient selection and updatePrice, and
     * is then handed to the presenter on submit.
     */
    private PrescriptionBean prescription;
    /**
     * Stays null until the selector or the presenter's default-record query supplies a record;
     * commit and checkPrescriptionApply accept null only when the bean's own patient info is valid
     * or its type is 1.
     */
    private PatientRecord patientRecord;

    /**
     * The adapter keeps this same list instance, so updateUi clears and refills it rather than
     * replacing it.
     */
    private List<PrescriptionBean.DrugListBean> drugList = new ArrayList<>();
    private PrescriptionDrugsAdapter drugsAdapter;

    /**
     * When true, TYPE_PRESCRIPTION allows patient editing even when getLastSecond() is zero or
     * less.
     */
    private boolean isApplyPrescription = false;

    @Override
    protected int getLayout() {
        return R.layout.mi_fragment_prescription_uncompliance;
    }

    @Override
    protected void initData() {

        Bundle bundle = getArguments();
        // With no arguments both fields keep their defaults: prescription stays null and
        // prescriptionType stays 0, a value that matches neither constant.
        if (bundle == null) {
            return;
        }

        prescription = bundle.getParcelable(PRESCRIPTION_DETAIL);
        prescriptionType = bundle.getInt(PRESCRIPTION_TYPE, TYPE_PRESCRIPTION);
    }

    /**
     * Protected so a subclass can supply its own presenter; mPresenter is later cast to
     * UnCompliancePrescriptionPresenter, which this return type guarantees.
     */
    protected PrescriptionDetailContract.UnCompliancePrescriptionPresenter createUnCompliancePresenter() {
        return new UnCompliancePrescriptionDetailPresenter(this);
    }

    @Override
    protected BasePresenter createPresenter() {
        return createUnCompliancePresenter();
    }

    @Override
    protected void initViews() {

        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        patientInfoTitleTV.setText(Html.fromHtml(getResources().getString(R.string.patient_info)));

        // Whether drug amounts can be edited comes from the bean; the adapter renders drugList,
        // which updateUi fills, and it receives this fragment as its callback.
        drugsAdapter = new PrescriptionDrugsAdapter(activity, prescription.drugAmountEditable(), drugList, this);
        drugsAdapter.setChangeListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Draws a 1dp divider in mi_base_bg_color between drug rows.
        mRecyclerView.addItemDecoration(new CustomerDecoration(activity, 0,
                                                                     DensityUtil.dip2px(ContextManager.getContext(), 1), ContextCompat.getColor(ContextManager.getContext(), R.color.mi_base_bg_color)));
        mRecyclerView.setAdapter(drugsAdapter);

        tvHint.setText(Html.fromHtml(getResources().getString(R.string.mi_prescription_hint)));

        mRecyclerView.setHasFixedSize(true);
        // With nested scrolling off, the list does not scroll on its own and moves with the page's
        // enclosing scroll view.
        mRecyclerView.setNestedScrollingEnabled(false);


        // First render of the bean from the arguments; updateUi ignores its second parameter, so
        // null is fine here.
        updateUi(prescription, null);
    }

    @OnClick(R2.id.rl_security)
    void security() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        new ServicesDialog(activity).show();
    }

    @OnClick(R2.id.rl_patient_info)
    void choosePatient() {

        // These gates match the ones updateUi uses to hide the arrow, so a tap does nothing
        // exactly when the arrow is hidden.
        if (prescriptionType == TYPE_PRESCRIPTION) {
            if (!isApplyPrescription) {
                if (prescription == null || prescription.getLastSecond() <= 0) {
                    return;
                }
            }

            //神策埋点：处方详情页选择就诊人
            SensorsDataUtils.sensorsAppPrescriptionPage(
                    mContext, R.string.patient_choose_b, "就诊人");
            SensorsDataUtils.sensorsAppAskPage(
                    mContext, R.string.choose_patient_frompage_b, "处方详情页");
        } else {
            // Any mode other than TYPE_PRESCRIPTION ends up here, and only snapshot status 1 lets
            // the selector open.
            if (prescription.getSnapshotStatus() != 1) {
                return;
            }

            //神策埋点：处方申请页选择就诊人
            SensorsDataUtils.sensorsAppPrescriptionApplyPage(mContext, R.string.patient_choose_b, "就诊人");
        }

        Intent intent = new Intent(getActivity(), MiPatientRecordSelectorActivity.class);
        // The current record, possibly null, is sent so the selector can show it; "is_from_type"
        // carries the simple class name of mContext.
        intent.putExtra("PATIENT_INFO", patientRecord);
        intent.putExtra("is_from_type", mContext.getClass().getSimpleName());
        startActivityForResult(intent, REQUEST_CODE_PATIENT);
    }

    @OnClick(R2.id.diagnose_ll)
    void chooseDiagnosis() {
        if (prescription == null) {
            return;
        }

        if (prescriptionType == TYPE_PRESCRIPTION) {
            //神策埋点：处方详情页选择诊断
            SensorsDataUtils.sensorsAppPrescriptionPage(
                    mContext, R.string.diagnosis_choose_b, "诊断");
        } else {
            //神策埋点：处方申请页选择诊断
            SensorsDataUtils.sensorsAppPrescriptionApplyPage(mContext, R.string.diagnosis_choose_b, "诊断");
        }

        // The tracking event above fires first, so a tap on a type 1 prescription is still
        // recorded even though nothing opens.
        if (prescription.getPrescriptionType() == 1) {
            return;
        }
        // The popup appears only when there are two or more diagnoses, because updateUi already
        // shows a lone diagnosis; the chosen value is written into the bean, which lets commit get
        // past its diagnosis check.
        if (prescription.getDiagnosisList() != null && prescription.getDiagnosisList().size() > 1) {
            new SelectDiagnosisPopupWindow(getActivity(), prescription.getDiagnosisList(), (window, value) -> {
                mTvDiagnose.setTextColor(getResources().getColor(R.color.mi_color_blue_btn));
                prescription.setDiagnosis(value);
                mTvDiagnose.setText(value);
                window.dismiss();
            }).showAsDropDown(diagnoseLL);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Other request codes, cancelled results and empty intents leave the current patient
        // unchanged.
        if (requestCode == REQUEST_CODE_PATIENT && resultCode == Activity.RESULT_OK && data != null) {
            // The returned record replaces any earlier one; only the customer name is copied into
            // the bean here, while setDefaultRecord also copies sex, age and archive id.
            patientRecord = data.getParcelableExtra("PATIENT_INFO");
            patientInfoTV.setTextColor(Color.BLACK);
            patientInfoTV.setText(formatPatientInfo(
                    patientRecord.getName(), patientRecord.getSexEnum().getStringValue(), patientRecord.getAgeView()));

            if (prescription != null) {
                prescription.setCustomerName(patientRecord.getName());
            }
        }
    }

    /**
     * Presenter callback for queryDefaultRecord; a null record is shown as a failure.
     */
    @Override
    public void setDefaultRecord(PatientRecord patientRecord) {
        this.patientRecord = patientRecord;

        if (patientRecord != null) {

            patientInfoTV.setTextColor(Color.BLACK);
            patientInfoTV.setText(formatPatientInfo(
                    patientRecord.getName(), patientRecord.getSexEnum().getStringValue(), patientRecord.getAgeView()));

            if (prescription != null) {
                prescription.setCustomerName(patientRecord.getName());
                prescription.setSex(patientRecord.getSexEnum().getBjSex());
                prescription.setAgeStr(patientRecord.getAgeView());
                prescription.setArchiveId(patientRecord.getId());

            }
        } else {
            getDefaultRecordFailure();
        }
    }

    @Override
    public void getDefaultRecordFailure() {
        // Replaces the patient line with the mi_perfect_prescription_tips prompt in the
        // mi_color_e56767 colour.
        patientInfoTV.setTextColor(getResources().getColor(R.color.mi_color_e56767));
        patientInfoTV.setText(ContextManager.getContext().getString(R.string.mi_perfect_prescription_tips));
    }

    @Override
    public void startOrderSubmit(String remark) {
        FragmentActivity activity = getActivity();
        // The cast assumes the host is a PrescriptionDetailActivity; any other non-null host would
        // throw ClassCastException.
        if (activity != null) {
            ((PrescriptionDetailActivity) activity).startOrderSubmit(remark);
        }
    }

    /**
     * Used only when drug amounts can be edited. The update is sent only after the user confirms,
     * with the bean and patient as they are at that moment.
     */
    private void showSubmitConfirmDialog(String remark) {
        MiConfirmDialog confirmDialog = new MiConfirmDialog(
                getActivity(), "为了您的用药安全，处方仅允许修改一次，是否继续提交？", "返回修改", "确认下单","提示") {
            @Override
            public void confirm(Dialog dialog) {
                dialog.dismiss();
                ((PrescriptionDetailContract.UnCompliancePrescriptionPresenter) mPresenter).updatePrescription(prescription, patientRecord, remark);
            }
        };

        confirmDialog.show();
    }

    @Override
    public void updateUi(PrescriptionBean prescription, OrderStatusBean orderStatusBean) {

        // In snapshot mode the bean itself is set to type 2 before any check below, so commit and
        // checkPrescriptionApply see type 2 as well.
        this.prescription = prescription;
        if (prescriptionType == TYPE_SNAPSHOT) {//快照处方的type为2，和处方开方type为1区分
            this.prescription.setPrescriptionType(2);
        }

        String diagnose = null;

        // The patient line is filled from the first source that applies: the bean's customer
        // fields (for type 1 or valid info), then the snapshot patient fields, then a
        // default-record query; a sex code of 0 is shown as "男" and other codes go through
        // Sex.setBjValue.
        if (this.prescription.getPrescriptionType() == 1 || this.prescription.isPatientInfoValid()) {
            patientInfoTV.setTextColor(Color.BLACK);
            patientInfoTV.setText(formatPatientInfo(
                    this.prescription.getCustomerName(), this.prescription.getSex() == 0 ? "男" : Sex.setBjValue(this.prescription.getSex()).getStringValue(), this.prescription.getAgeStr()));
        } else {

            if (prescriptionType == TYPE_SNAPSHOT && this.prescription.isSnapShotPatientInfoValid()) {
                patientInfoTV.setTextColor(Color.BLACK);
                patientInfoTV.setText(formatPatientInfo(
                        this.prescription.getPatientName(), this.prescription.getPatientSex() == 0 ? "男" : Sex.setBjValue(this.prescription.getPatientSex()).getStringValue(), this.prescription.getPatientAge()));
            } else { //开方没维护就诊人则去查询默认就诊人
                ((PrescriptionDetailContract.UnCompliancePrescriptionPresenter) mPresenter).queryDefaultRecord();
            }
        }

        // Type 2 shows a diagnosis only when the list has exactly one entry; for example, a
        // two-entry list leaves diagnose null here, and the multiple-diagnosis block at the end
        // sets the text. Other types use getDiagnosis().
        if (this.prescription.getPrescriptionType() == 2 && this.prescription.getDiagnosisList() != null
                    && this.prescription.getDiagnosisList().size() == 1) {
            diagnose = this.prescription.getDiagnosisList().get(0);
        } else if (this.prescription.getPrescriptionType() != 2) {
            diagnose = this.prescription.getDiagnosis();
        }

        // Type 1 always hides the arrow; the checks below hide it in the same cases where
        // choosePatient would return early.
        if (this.prescription.getPrescriptionType() == 1) {
            patientInfoArrow.setVisibility(View.GONE);
        }

        // After the assignment above, the parameter and the field point to the same bean, so these
        // checks read the updated object.
        if (prescriptionType == TYPE_PRESCRIPTION) {
            if (!isApplyPrescription) {
                if (prescription == null || prescription.getLastSecond() <= 0) {
                    patientInfoArrow.setVisibility(View.GONE);//处方开方并且过期时不能操作患者信息
                }
            }
        } else {
            if (prescription.getSnapshotStatus() != 1) {
                patientInfoArrow.setVisibility(View.GONE);//代开处方不是待代开状态不能操作患者信息
            }
        }

        mTvDiagnose.setText(diagnose);

        // The advice row stays hidden when the bean has no advice text.
        if (TextUtils.isEmpty(prescription.getDoctorAdvice())) {
            mTvMedicalAdvice.setVisibility(View.GONE);
        } else {
            mTvMedicalAdvice.setText(String.format(getString(R.string.physician_order_st), prescription.getDoctorAdvice()));
            mTvMedicalAdvice.setVisibility(View.VISIBLE);
        }

        // The list is refilled in place so the adapter, which holds the same list, sees the new
        // drugs after notifyDataSetChanged.
        drugList.clear();
        drugList.addAll(this.prescription.getDrugList());
        drugsAdapter.notifyDataSetChanged();

        mTvDoctorName.setText(buildDoctorNameSpan(this.prescription.getDoctorName()));

        // Only statuses 2 and 5 set a badge; any other value leaves ivStatus as it was from the
        // layout or an earlier call.
        if (this.prescription.getPrescriptionStatus() == 2) {
            ivStatus.setImageResource(R.mipmap.img_paystatus);
            ivStatus.setVisibility(View.VISIBLE);
        } else if (this.prescription.getPrescriptionStatus() == 5) {
            ivStatus.setImageResource(R.mipmap.img_paystatus01);
            ivStatus.setVisibility(View.VISIBLE);
        }

        //多个诊断时提示选择诊断
        if (this.prescription.isMultiplyDiagnosis()) {
            // Clearing the diagnosis makes commit and checkPrescriptionApply reject the submission
            // until the user picks one in the popup; this runs last, so its prompt replaces the
            // text set earlier.
            this.prescription.setDiagnosis(null);
            mTvDiagnose.setText(Html.fromHtml(getResources().getString(R.string.mi_doctor_choose)));
            mTvDiagnose.setTextColor(0xFF3F3F3F);
            selectDiagnosisIV.setVisibility(View.VISIBLE);
        }
    }

    private SpannableString buildDoctorNameSpan(String doctoName) {

        // The label "医生：" is three characters long. For the name "X" the text is "医生：X", coloured
        // 0–3 in the label colour and 3–4 in the value colour; a null name appears as "null".
        int hintLenth = "医生：".length();

        int labelColor = getResources().getColor(R.color.mi_patient_rounded_rectangle);
        int valueColor = getResources().getColor(R.color.color_1a1a1a);

        String originStr = "医生：" + doctoName;
        SpannableString spannable = new SpannableString(originStr);
        ForegroundColorSpan labelSpan = new ForegroundColorSpan(labelColor);
        ForegroundColorSpan valueSpan = new ForegroundColorSpan(valueColor);

        spannable.setSpan(labelSpan, 0, hintLenth, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        spannable.setSpan(valueSpan, hintLenth, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        return spannable;
    }

    private String formatPatientInfo(String name, String sex, String age) {
        // Joins the three parts with single spaces; a null part is rendered as the text "null".
        return name + " " + sex + " " + age;
    }

    @Override
    public void commit(String remark) {

        // The checks run in order: an unchosen diagnosis among several gives a toast, a missing
        // patient opens the choose-patient dialog, and only then is the update either confirmed by
        // the user (editable amounts) or sent straight away.
        if (prescription == null) {
            return;
        }

        if (prescription.isMultiplyDiagnosis() && TextUtils.isEmpty(prescription.getDiagnosis())) {
            ToastUtil.showShort(ContextManager.getContext(), "请选择诊断信息");
            return;
        }

        if (prescription.getPrescriptionType() != 1 && patientRecord == null && !prescription.isPatientInfoValid()) {
            showChoosePatientDialog();
            return;
        }

        if (prescription.drugAmountEditable()) {
            showSubmitConfirmDialog(remark);
        } else {
            ((PrescriptionDetailContract.UnCompliancePrescriptionPresenter) mPresenter).updatePrescription(prescription, patientRecord, remark);
        }
    }

    @Override
    public boolean checkPrescriptionApply() {

        // Applies the same diagnosis and patient checks as commit, but reports a failure with a
        // toast and a false result instead of a dialog, and sends nothing.
        if (prescription == null) {
            return false;
        }

        if (prescription.isMultiplyDiagnosis() && TextUtils.isEmpty(prescription.getDiagnosis())) {
            ToastUtil.showShort(ContextManager.getContext(), "请选择诊断信息");
            return false;
        }

        if (prescription.getPrescriptionType() != 1 && patientRecord == null && !prescription.isPatientInfoValid()) {
            ToastUtil.showShort(ContextManager.getContext(), "请您完善就诊人信息");
            return false;
        }

        return true;
    }


    @Override
    public void updatePrice() {
        if (prescription != null) {
            // The total is the sum of unit price times amount in BigDecimal, so no binary rounding
            // occurs. For example, "12.50"×3 plus "2.00"×1 gives 37.50+2.00, stored as "39.50";
            // with no drugs the total stays "0.00".
            BigDecimal totalPrice = new BigDecimal("0.00");
            if (prescription.getDrugList() != null && prescription.getDrugList().size() > 0) {
                for (PrescriptionBean.DrugListBean drugListBean : prescription.getDrugList()) {
                    String ourPrice = getDrugUnitPrice(drugListBean);
                    BigDecimal amount = new BigDecimal(drugListBean.getAmount());
                    BigDecimal price = new BigDecimal(ourPrice).multiply(amount);
                    totalPrice = totalPrice.add(price);
                    LogUtils.e(drugListBean.getProductName() + "===" + drugListBean.getAmount());
                }
            }
            prescription.setPrice(totalPrice.toString());
            LogUtils.e("总数量====" + totalPrice.toString());

            // Only PrescriptionDetailActivity and FZPrescriptionApplyActivity receive the new
            // total; any other host gets only the updated bean price.
            FragmentActivity activity = getActivity();
            if (activity != null) {
                if (activity instanceof PrescriptionDetailActivity) {
                    ((PrescriptionDetailActivity) activity).setBottomPrice(prescription);
                } else if (activity instanceof FZPrescriptionApplyActivity) {
                    ((FZPrescriptionApplyActivity) activity).setBottomPrice(prescription);
                }

            }
        }
    }

    /**
     * The confirm button goes through choosePatient, so its gating still applies and the selector
     * may not open; the dialog is dismissed in either case.
     */
    private void showChoosePatientDialog() {
        MiConfirmDialog confirmDialog = new MiConfirmDialog(
                mContext, "为了保障您的用药安全，请选择就诊人人信息", "取消", "去选择","提示") {
            @Override
            public void confirm(Dialog dialog) {
                choosePatient();

                dialog.dismiss();
            }
        };

        confirmDialog.show();
    }

    /**
     * @desc 获取药品单价，阶梯价按购买数量匹配
     */
    private String getDrugUnitPrice(PrescriptionBean.DrugListBean bean) {
        //阶梯价
        if (TextUtils.equals("1", bean.getTieredPriceFlag())) {
            // Tiers are scanned in list order and the first one whose minAmount is no more than
            // the amount wins, so order matters. With tiers [10→8.00, 1→9.00], an amount of 12
            // gives 8.00 and 5 gives 9.00. No match, or any minAmount that is not an integer,
            // falls back to getOurPrice().
            if (bean.getTieredPriceList() != null && bean.getTieredPriceList().size() > 0) {
                try {
                    String curPrice = "";
                    for (PrescriptionBean.DrugListBean.TieredPriceListBean tieredPriceBean : bean.getTieredPriceList()) {
                        int minAmount = Integer.parseInt(tieredPriceBean.getMinAmount());
                        if (bean.getAmount() >= minAmount) {
                            curPrice = tieredPriceBean.getSalePrice();
                            break;
                        }
                    }
                    return TextUtils.isEmpty(curPrice) ? bean.getOurPrice() : curPrice;
                } catch (NumberFormatException e) {
                    return bean.getOurPrice();
                }
            } else {
                return bean.getOurPrice();
            }
        } else { //固定价
            return bean.getOurPrice();
        }
    }

    /**
     * Lets the host read the chosen patient, which stays null until one is set.
     */
    public PatientRecord getmPatientRecord() {
        return patientRecord;
    }

    /**
     * Only records a tracking event; the price is recomputed through updatePrice, not here.
     */
    @Override
    public void addChange() {
        if (prescriptionType == TYPE_PRESCRIPTION) {
            //神策埋点：处方详情页数量 （+1）
            SensorsDataUtils.sensorsAppPrescriptionPage(mContext, R.string.quantity_choose_b, "加+1");
        } else {
            //神策埋点：处方申请页数量 （+1）
            SensorsDataUtils.sensorsAppPrescriptionApplyPage(mContext, R.string.quantity_choose_b, "加+1");
        }
    }

    @Override
    public void minusChange() {
        if (prescriptionType == TYPE_PRESCRIPTION) {
            //神策埋点：处方详情页数量（-1）
            SensorsDataUtils.sensorsAppPrescriptionPage(mContext, R.string.quantity_choose_b, "减-1");
        } else {
            //神策埋点：处方申请页数量 （-1）
            SensorsDataUtils.sensorsAppPrescriptionApplyPage(mContext, R.string.quantity_choose_b, "减-1");
        }
    }

    @Override
    public void editChange() {
        if (prescriptionType == TYPE_PRESCRIPTION) {
            //神策埋点：处方详情页数量 （文本框）
            SensorsDataUtils.sensorsAppPrescriptionPage(mContext, R.string.quantity_choose_b, "文本框");
        } else {
            //神策埋点：处方申请页数量 （文本框）
            SensorsDataUtils.sensorsAppPrescriptionApplyPage(mContext, R.string.quantity_choose_b, "文本框");
        }
    }

    /**
     * The flag is read only by choosePatient and updateUi, so setting it after updateUi has hidden
     * the arrow does not show it again until the next updateUi call.
     */
    public void setBtnIsApplyPrescription(boolean applyPrescription) {
        isApplyPrescription = applyPrescription;
    }
}
