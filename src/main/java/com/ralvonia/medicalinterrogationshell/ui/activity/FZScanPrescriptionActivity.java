package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionPack;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.ui.contract.CaptureContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.FZCapturePresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;

/**
 * 扫描医生二维码。识别出的内容交给 handleDecode（相机识别由扫码组件完成，识别结果也可由
 * EXTRA_QRCODE 带入），再由服务端决定：生成用药建议，或打开医生主页。
 */
public class FZScanPrescriptionActivity extends JkApiBaseActivity<CaptureContract.Presenter>
        implements CaptureContract.IView {

    public static final String EXTRA_QRCODE = "qrcode";

    private String qrcode;

    public static void startFZScanPrescriptionActivity() {
        Context context = ContextManager.getContext();
        Intent intent = new Intent(context, FZScanPrescriptionActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected BasePresenter getPresenter() {
        return new FZCapturePresenter(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_scan_prescription;
    }

    @Override
    protected void initData() {
        qrcode = getIntent().getStringExtra(EXTRA_QRCODE);
    }

    @Override
    protected void initViews() {
        findViewById(R.id.backITV).setOnClickListener(v -> finish());
        if (!TextUtils.isEmpty(qrcode)) {
            handleDecode(qrcode);
        }
    }

    /**
     * 识别出二维码内容
     */
    public void handleDecode(String result) {
        presenter.genPublicPrescription(result, true);
    }

    @Override
    public void viewGenPublicPrescriptionSuccess(PrescriptionPack prescriptionPack) {
        ActivitySvc.startPrescriptionHistory(prescriptionPack.getDoctorId(), 0, false, null);
        finish();
    }

    @Override
    public void viewGenPublicPrescriptionFail(String message) {
        ToastUtil.showShort(context, message);
    }

    @Override
    public void viewGenPublicPrescriptionCancel() {
        ToastUtil.showShort(context, "未识别到处方信息");
    }

    @Override
    public void viewOpenDoctorDetail(String doctorId) {
        ActivitySvc.startFZDoctorDetail(DoctorDelivery.newBuilder().setDoctorId(doctorId).build());
        finish();
    }

}
