/*
 * Shows a compliant prescription sheet and prepares it for ordering. initData reads a
 * PrescriptionBean and an optional OrderStatusBean from the arguments, and initViews draws them
 * through bindPrescriptionData, so the prescription must be present once the fragment is attached.
 * The user can pick another patient from a selector screen; onActivityResult copies that patient
 * into the prescription and sets patientRecord and patientSelected. Those fields then steer
 * commit: it calls the presenter's updatePrescription or hands the order to the host
 * PrescriptionDetailActivity. updatePrice totals the drug list (using tiered prices where they
 * apply) and pushes the total to the host's bottom bar.
 */
package com.ralvonia.medicalinterrogationshell.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.bumptech.glide.Glide;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.OrderStatusBean;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionBean;
import com.ralvonia.medicalinterrogation.ui.activity.MiPatientRecordSelectorActivity;
import com.ralvonia.medicalinterrogation.ui.dialog.MiConfirmDialog;
import com.ralvonia.medicalinterrogation.ui.view.MiPrescriptionTextLineView;
import com.ralvonia.medicalinterrogationshell.ui.activity.PrescriptionDetailActivity;
import com.ralvonia.medicalinterrogationshell.ui.adapter.SeePrescriptionDetailAdapter;
import com.ralvonia.medicalinterrogationshell.ui.contract.PrescriptionDetailContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.CompliancePrescriptionDetailPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * desc:   合规处方单
 */

public class PrescriptionComplianceFragment extends JkApiBaseFragment
        implements PrescriptionDetailContract.CompliancePrescriptionView,
        PrescriptionDetailContract.PrescriptionFragmentView
{
    @BindView(R2.id.titleNameLL)
    LinearLayout titleNameLL;
    @BindView(R2.id.titleNameTv)
    TextView titleNameTv;
    @BindView(R2.id.prescriptionIdTV)
    TextView prescriptionIdTV;
    @BindView(R2.id.prescriptionTimeTV)
    TextView prescriptionTimeTV;
    @BindView(R2.id.PTLVNameSex)
    MiPrescriptionTextLineView PTLVNameSex;
    @BindView(R2.id.PTLVAgeRoom)
    MiPrescriptionTextLineView PTLVAgeRoom;
    @BindView(R2.id.PTLVDoctorMoney)
    MiPrescriptionTextLineView PTLVDoctorMoney;
    @BindView(R2.id.PTLVVerifySend)
    MiPrescriptionTextLineView PTLVVerifySend;
    @BindView(R2.id.clinicTv)
    TextView clinicTv;
    @BindView(R2.id.prescribeRV)
    RecyclerView prescribeRV;
    @BindView(R2.id.stateIV)
    ImageView stateIV;
    @BindView(R2.id.hospitalIV)
    ImageView hospitalIV;
    @BindView(R2.id.selectPatientTV)
    TextView selectPatientTV;
    @BindView(R2.id.validityPeriodTV)
    TextView validityPeriodTV;
    @BindView(R2.id.precriptionTipsLL)
    LinearLayout precriptionTipsLL;


    /**
     * Argument key for the optional order-status parcelable read in initData.
     */
    public static final String EXTRA_ORDERS_BEAN = "extra_orders_bean";
    /**
     * Argument key for the prescription parcelable that every binding and pricing method reads.
     */
    public static final String PRESCRIPTION_DETAIL = "prescription_detail";

    //Param
    private PrescriptionBean prescription;
    /**
     * May be null; only statuses 0 and 8 change the stamp image.
     */
    private OrderStatusBean orderStatus;
    /**
     * Null until the selector returns RESULT_OK for request 103; when set, commit and
     * checkPrescriptionApply skip the prescription's own patient-info check.
     */
    private PatientRecord patientRecord;
    /**
     * Set in onActivityResult; commit calls updatePrescription only when this flag is true,
     * patientRecord is set and the prescription status is 1.
     */
    private boolean patientSelected = false;

    /**
     * Goes through the protected factory so a subclass can supply a different presenter.
     */
    @Override
    protected BasePresenter createPresenter() {
        return createCompliancePresenter();
    }

    @Override
    protected int getLayout() {
        return R.layout.mi_fragment_prescription_compliance;
    }

    /**
     * Left empty; this fragment draws from its arguments instead.
     */
    @Override
    public void updateUi(PrescriptionBean prescriptionBean, OrderStatusBean orderBean) {
    }

    protected CompliancePrescriptionDetailPresenter createCompliancePresenter() {
        return new CompliancePrescriptionDetailPresenter(this);
    }

    /**
     * With no arguments both fields stay null.
     */
    @Override
    protected void initData() {
        Bundle bundle = getArguments();
        if (bundle == null) {
            return;
        }
        //处方详情
        prescription = bundle.getParcelable(PRESCRIPTION_DETAIL);
        //订单状态信息
        orderStatus = bundle.getParcelable(EXTRA_ORDERS_BEAN);
    }

    /**
     * Binding is skipped while detached because bindPrescriptionData casts the host to
     * PrescriptionDetailActivity.
     */
    @Override
    protected void initViews() {
        if (getActivity() == null) {
            return;
        }
        bindPrescriptionData();
    }

    private void bindPrescriptionData() {
        // The paint flag underlines the patient-selection text so it reads as a link.
        selectPatientTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        selectPatientTV.getPaint().setAntiAlias(true);//抗锯齿
        //页面来源
        String titleStr = ((PrescriptionDetailActivity) getActivity()).getBtnStateStr();
        //立即购买 or 再次购买才需要展示就诊人信息提示
        if (TextUtils.equals("立即购买", titleStr) ||
                TextUtils.equals("再次购买", titleStr)) {
            // When the host button reads "立即购买" or "再次购买", the tip shows if the name or age is
            // empty or the sex is anything but 1 or 2; for example, sex 0 shows the tip even when
            // name and age are filled.
            if (TextUtils.isEmpty(prescription.getCustomerName())
                    || !(prescription.getSex() == 1 || prescription.getSex() == 2)
                    || TextUtils.isEmpty(prescription.getAgeStr())) {
                precriptionTipsLL.setVisibility(View.VISIBLE);
            } else {
                precriptionTipsLL.setVisibility(View.GONE);
            }
        }else{
            // Every other button text hides the tip.
            precriptionTipsLL.setVisibility(View.GONE);
        }
        //处方标题
        if (TextUtils.isEmpty(prescription.getShowTitle())) {
            // The text is cleared as well so an earlier title is not left behind.
            titleNameLL.setVisibility(View.GONE);
            titleNameTv.setText("");
        } else {
            titleNameLL.setVisibility(View.VISIBLE);
            titleNameTv.setText(prescription.getShowTitle());
        }

        //处方编号
        if (!TextUtils.isEmpty(prescription.getId())) {
            // An empty id leaves the view's existing text.
            prescriptionIdTV.setText("处方编号：" + prescription.getId());
        }

        //开方日期
        if (!TextUtils.isEmpty(prescription.getSendTime())) {
            // If formatDate throws on an unparseable time, the date is blanked.
            try {
                String sendTime = DateUtils.formatDate(prescription.getSendTime(), "yyyy-MM-dd");
                prescriptionTimeTV.setText(sendTime);
            } catch (Exception e) {
                prescriptionTimeTV.setText("");
            }
        }

        //就诊人基本信息-姓名-性别-年龄-科别
        bindPatientInfo(prescription.getCustomerName(), prescription.getSex(), prescription.getAgeStr());

        //就诊确诊
        String clinicContent = null;
        // Type 2 prescriptions show a diagnosis only when their list holds exactly one entry; with
        // zero or several entries the text is set to null. Other types use the single diagnosis
        // string.
        if (prescription.getPrescriptionType() == 2
                && prescription.getDiagnosisList() != null
                && prescription.getDiagnosisList().size() == 1) {
            clinicContent = prescription.getDiagnosisList().get(0);
        } else if (prescription.getPrescriptionType() != 2) {
            clinicContent = prescription.getDiagnosis();
        }
        clinicTv.setText(clinicContent);
        BigDecimal tCountMoney = new BigDecimal("0.00");
        if (!TextUtils.isEmpty(prescription.getPrice())) {
            // The price string is divided by 100 to two places with HALF_UP: "1999" gives 19.99
            // and "1999.5" gives 20.00.
            BigDecimal priceCent = new BigDecimal(prescription.getPrice());
            BigDecimal price = priceCent.divide(new BigDecimal("100"), 2, RoundingMode.HALF_UP);
        }
        //开方医生
        PTLVDoctorMoney.setBothText(prescription.getDoctorName(), "");

        //审方医生-配药医生
        //若审方医生、配药医生均未返回则不展示
        if (TextUtils.isEmpty(prescription.getAuditedDoctorName()) && TextUtils.isEmpty(prescription.getDispensingDoctorName())) {
            // The row is hidden only when both names are empty; if one is present, the other side
            // shows blank.
            PTLVVerifySend.setVisibility(View.GONE);
        } else {
            PTLVVerifySend.setVisibility(View.VISIBLE);
            PTLVVerifySend.setBothText(prescription.getAuditedDoctorName(), prescription.getDispensingDoctorName());
        }
        //药品列表
        if (prescription.getDrugList() != null && !prescription.getDrugList().isEmpty()) {
            // The adapter is set only for a non-empty drug list. Nested scrolling is off so the
            // list scrolls with its parent.
            prescribeRV.setLayoutManager(new LinearLayoutManager(context));
            prescribeRV.setHasFixedSize(true);
            prescribeRV.setNestedScrollingEnabled(false);
            SeePrescriptionDetailAdapter adapter = new SeePrescriptionDetailAdapter(context, false,
                    prescription.getDrugList(), R.layout.item_see_prescription_details, this);
            prescribeRV.setAdapter(adapter);
        }

        //订单状态为0或8时显示已使用图标
        if (orderStatus != null && (orderStatus.getStatus() == 0 || orderStatus.getStatus() == 8)) {
            stateIV.setImageResource(R.mipmap.img_state_used);
        }

        //根据处方状态显示状态图标
        switch (prescription.getPrescriptionStatus()) {
            case 0:
                //不显示图片
                break;
            case 6:
                stateIV.setImageResource(R.mipmap.img_rxstate_used);
                break;
            case 5:
                stateIV.setImageResource(R.mipmap.img_state_expired);
                break;
            case 2:
            case 3:
            case 4:
            case 31:
            case 41:
                stateIV.setImageResource(R.mipmap.img_rx_state_pay);
                break;
        }
        // Glide.with(this) ties the stamp image load to this fragment's lifecycle.
        Glide.with(this).load(prescription.getStampUrl())
                .into(hospitalIV);
    }

    /**
     * Sex codes other than 1 or 2 give an empty gender. The department comes from the prescription
     * field, not from the arguments.
     */
    private void bindPatientInfo(String name, int sex, String age) {
        //性别
        //1 男 2 女
        String gender = "";
        if (sex == 1) {
            gender = "男";
        } else if (sex == 2) {
            gender = "女";
        }
        PTLVNameSex.setBothText(name, gender);
        //科别
        PTLVAgeRoom.setBothText(age, prescription != null ? prescription.getDeptName() : "");
    }

    @Override
    public void commit(String prescriptionUuid) {
        // Nothing is submitted until the prescription has been loaded.
        if (prescription == null) {
            return;
        }
        // The prescription's own patient check runs only when no patient was picked here; if it
        // fails, the user is asked to choose one.
        if (patientRecord == null) {
            if (!prescription.isPatientInfoValid()) {
                showSelectPatientDialog();
                return;
            }
        }
        //已替换就诊人的执行更新方法，其他情况直接提交订单
        if (patientSelected && patientRecord != null
                && prescription.getPrescriptionStatus() == 1) {
            ((PrescriptionDetailContract.CompliancePrescriptionPresenter) presenter).updatePrescription(prescription, patientRecord, prescriptionUuid);
        } else {
            // Also reached when a patient was picked but the prescription status is not 1, so
            // updatePrescription is not called then.
            startOrderSubmit(prescriptionUuid);
        }

    }

    @Override
    public void updatePrice() {
        // Sums unit price times amount in BigDecimal. For example, drugs at "12.5" × 2 and "3" × 1
        // give 0.00 + 25.0 + 3 = 28.00. The string is stored back as the price and the host's
        // bottom bar is refreshed.
        if (prescription != null) {
            BigDecimal price = new BigDecimal("0.00");
            if (prescription.getDrugList() != null
                    && prescription.getDrugList().size() > 0) {
                for (PrescriptionBean.DrugListBean drugModelBean : prescription.getDrugList()) {
                    BigDecimal unitPrice = new BigDecimal(getUnitPrice(drugModelBean));
                    BigDecimal amount = new BigDecimal(drugModelBean.getAmount());
                    price = price.add(unitPrice.multiply(amount));
                }
            }
            prescription.setPrice(price.toString());
            FragmentActivity fragmentActivity = getActivity();
            if (fragmentActivity != null && fragmentActivity instanceof PrescriptionDetailActivity) {
                ((PrescriptionDetailActivity) fragmentActivity).setBottomPrice(prescription);
            }
        }
    }

    @Override
    public boolean checkPrescriptionApply() {
        // Returns false with a toast when patient data is still incomplete and no patient was
        // chosen, the same condition under which commit opens the selection dialog.
        if (prescription == null) {
            return false;
        }
        if (patientRecord == null) {
            if (!prescription.isPatientInfoValid()) {
                ToastUtil.showShort(ContextManager.getContext(), "请您完善就诊人信息");
                return false;
            }
        }
        return true;
    }

    /**
     * 获取单价
     */
    private String getUnitPrice(PrescriptionBean.DrugListBean drugModelBean) {
        // Tiers apply only when the flag is "1" and the list is non-empty. The first tier in list
        // order whose minAmount is at most the amount wins. With tiers [10→"8.0", 1→"9.5"], amount
        // 12 gives "8.0" and amount 3 gives "9.5". With ascending order [1, 10], amount 12 stops
        // at the first tier.
        if (TextUtils.equals("1", drugModelBean.getTieredPriceFlag())
                && drugModelBean.getTieredPriceList() != null
                && drugModelBean.getTieredPriceList().size() > 0) {
            try {
                //阶梯价格起始数量
                String tempSalePrice = "";
                for (PrescriptionBean.DrugListBean.TieredPriceListBean tieredPriceListBean : drugModelBean.getTieredPriceList()) {
                    if (drugModelBean.getAmount() >= Integer.parseInt(tieredPriceListBean.getMinAmount())) {
                        tempSalePrice = tieredPriceListBean.getSalePrice();
                        break;
                    }
                }
                // No matching tier, or a tier with an empty sale price, falls back to the regular
                // price.
                if (!TextUtils.isEmpty(tempSalePrice)) {
                    return tempSalePrice;
                }
                return drugModelBean.getOurPrice();
            } catch (NumberFormatException e) {
                // A minAmount that is not an integer also falls back to the regular price.
                return drugModelBean.getOurPrice();
            }
        } else {
            return drugModelBean.getOurPrice();
        }
    }

    /**
     * 展示提示选择就诊人弹框
     */
    private void showSelectPatientDialog() {
        // Confirming opens the patient selector first and then dismisses the dialog.
        MiConfirmDialog miConfirmDialog = new MiConfirmDialog(context, "为了保障您的用药安全，" +
                "请选择就诊人人信息", "取消", "去选择", "提示") {
            @Override
            public void confirm(Dialog dialog) {
                selectPatient();
                dialog.dismiss();
            }
        };
        miConfirmDialog.show();
    }

    /**
     * Also wired as the click handler for selectPatientTV. The current record, null on the first
     * pick, goes out under the same "PATIENT_INFO" key the result is read from, with request code
     * 103.
     */
    @OnClick(R2.id.selectPatientTV)
    void selectPatient() {
        Intent intent = new Intent(getActivity(), MiPatientRecordSelectorActivity.class);
        intent.putExtra("PATIENT_INFO", patientRecord);
        startActivityForResult(intent, 103);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes and cancelled results leave the patient unchanged.
        if (requestCode == 103 && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                patientRecord = data.getParcelableExtra("PATIENT_INFO");
                try {
                    // The flag and name are set before the sex string is parsed, so a non-numeric
                    // sex leaves the name updated while sex, age, archive id and the views keep
                    // their old values.
                    patientSelected = true;
                    prescription.setCustomerName(patientRecord.getName());
                    prescription.setSex(Integer.valueOf(patientRecord.getSex()));
                    prescription.setAgeStr(patientRecord.getAgeView());
                    prescription.setArchiveId(patientRecord.getArchiveId());

                    bindPatientInfo(patientRecord.getName(), Integer.valueOf(patientRecord.getSex()), patientRecord.getAgeView());
                } catch (NumberFormatException e) {
                    LogUtils.e("合规处方更换就诊人错误！");
                }
            }
        }
    }

    @Override
    public void startOrderSubmit(String prescriptionUuid) {
        // Does nothing while the fragment is detached.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            ((PrescriptionDetailActivity) activity).startOrderSubmit(prescriptionUuid);
        }
    }
}
