/*
 * Ties the camera to the preview surface: surfaceCreated opens it and installs the frame callback,
 * and surfaceDestroyed removes the callback and releases it. Each decoded text goes to the capture
 * presenter, and a success starts a second lookup for the doctor's medicine suggestions. A capture
 * failure or cancel, an empty suggestion list, or a failed lookup re-installs the frame callback
 * so scanning continues.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import cn.ralvonia.api.utils.ToastUtil;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.FZMutUseMedicinalBean;
import com.ralvonia.medicalinterrogation.net.model.PrescriptionPack;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.ui.contract.CaptureContract;
import com.ralvonia.medicalinterrogationshell.ui.contract.UseMedicinalContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.FZCapturePresenter;
import com.ralvonia.medicalinterrogationshell.ui.presenter.FZUseMedicinalPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;

import java.util.List;

/**
 * 扫描医生二维码。相机预览的每一帧交给 ZXing 识别，识别出的内容交给 handleDecode（也可由
 * EXTRA_QRCODE 带入），再由服务端决定：取医生推送的用药建议（打开其套餐），或打开医生主页。
 */
public class FZScanPrescriptionActivity extends JkApiBaseActivity<CaptureContract.Presenter>
        implements CaptureContract.IView, UseMedicinalContract.IView, SurfaceHolder.Callback, Camera.PreviewCallback {

    /**
     * Carries QR text that is already known. When it is non-empty, initViews decodes it without
     * waiting for a camera frame.
     */
    public static final String EXTRA_QRCODE = "qrcode";

    private String qrcode;
    /**
     * Stored by the presenter through viewSetBatchCode and read only when a suggestion opens its
     * pack page; null if never set.
     */
    private String batchCode;
    /**
     * Null before the surface exists and after surfaceDestroyed. resumeScan checks it, so a reply
     * that arrives after the surface is gone does nothing.
     */
    private Camera camera;

    public static void startFZScanPrescriptionActivity() {
        Context context = ContextManager.getContext();
        Intent intent = new Intent(context, FZScanPrescriptionActivity.class);
        // The context from ContextManager need not be an activity, and starting an activity from a
        // non-activity context requires this flag.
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
        ((SurfaceView) findViewById(R.id.previewSV)).getHolder().addCallback(this);
        // Decoding the extra here sends the request before the surface exists. Camera frames are
        // still read once it appears and can also call handleDecode.
        if (!TextUtils.isEmpty(qrcode)) {
            handleDecode(qrcode);
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            camera = Camera.open();
            camera.setPreviewDisplay(holder);
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            // If open() succeeded and a later step threw, camera still holds the instance, and
            // surfaceDestroyed releases it.
            ToastUtil.showShort(context, "无法打开相机");
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (camera != null) {
            // Removing the callback before release stops frames reaching onPreviewFrame for a
            // released camera.
            camera.setPreviewCallback(null);
            camera.release();
            camera = null;
        }
    }

    /**
     * 预览帧（NV21，亮度在前）中识别二维码；识别出后不再识别后面的帧
     */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Decodes the whole frame: the crop starts at 0,0 and spans the full preview size, and
        // false means the image is not mirrored.
        Camera.Size size = camera.getParameters().getPreviewSize();
        try {
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new PlanarYUVLuminanceSource(
                    data, size.width, size.height, 0, 0, size.width, size.height, false)))).getText();
            // Clearing the callback before handleDecode keeps later frames from firing a second
            // request while this one is pending.
            camera.setPreviewCallback(null);
            handleDecode(text);
        } catch (ReaderException e) {
            // 本帧没有可识别的二维码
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
        // A separate presenter handles the suggestion lookup, and its replies arrive through the
        // UseMedicinalContract methods below.
        new FZUseMedicinalPresenter(this).getUseMedSuggestionByDoctorId(prescriptionPack.getDoctorId(), "1");
    }

    @Override
    public void viewGenPublicPrescriptionFail(String message) {
        ToastUtil.showShort(context, message);
        resumeScan();
    }

    @Override
    public void viewGenPublicPrescriptionCancel() {
        ToastUtil.showShort(context, "未识别到处方信息");
        resumeScan();
    }

    /**
     * 识别结果不可用时继续识别预览帧
     */
    private void resumeScan() {
        if (camera != null) {
            camera.setPreviewCallback(this);
        }
    }

    @Override
    public void viewOpenDoctorDetail(String doctorId) {
        ActivitySvc.startFZDoctorDetail(DoctorDelivery.newBuilder().setDoctorId(doctorId).build());
        // Finishing ends scanning; the camera is released when the surface is destroyed.
        finish();
    }

    @Override
    public void viewSetBatchCode(String batchCode) {
        this.batchCode = batchCode;
    }

    @Override
    public void viewGetUseMedSuggestionSuccess(List<FZMutUseMedicinalBean> useMedicinals) {
        // An empty list re-enables frame decoding instead of finishing, so the user can scan
        // another code.
        if (useMedicinals.isEmpty()) {
            ToastUtil.showShort(context, "暂无推荐用药,请联系医生或重新扫码");
            resumeScan();
            return;
        }
        // Only the first suggestion's pack opens. batchCode is whatever viewSetBatchCode last
        // stored, or null.
        FZMutSubUseMedicinalActivity.startMutSubUseMedicinalActivity(this, batchCode, useMedicinals.get(0).getPackId());
        finish();
    }

    @Override
    public void viewGetUseMedSuggestionFail(String errorMessage, boolean isToRetry) {
        ToastUtil.showShort(context, errorMessage);
        resumeScan();
    }

    @Override
    public void viewCompleteDoctor(DoctorInfo doctorInfo) {
    }
}
