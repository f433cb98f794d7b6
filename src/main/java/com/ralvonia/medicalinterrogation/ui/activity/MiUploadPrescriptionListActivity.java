/*
 * Lets the user edit a patient medical record's prescription images, inspection summary and
 * hospital, then send it. The record arrives as a serializable extra and is shown in initViews,
 * which also saves the starting images and label texts. Results from the image picker or preview,
 * the inspection screen and the hospital chooser update the record and labels in onActivityResult.
 * Sending uploads newly picked images first, if there are any, then copies the record into a
 * CreatePatientMedical for the presenter; createPatientSuccess stores it in the session and
 * finishes with RESULT_OK. Leaving compares the current state with the saved start and asks before
 * discarding changes.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ToastUtil;

import com.google.gson.Gson;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.doctor.R;
import com.ralvonia.imagepicker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.medicalinterrogation.entity.CreatePatientMedical;
import com.ralvonia.medicalinterrogation.entity.Hospital;
import com.ralvonia.medicalinterrogation.entity.PatientMedicalRecord;
import com.ralvonia.medicalinterrogation.ui.adapter.UploadImageGridViewInScrollViewAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.MiUploadPrescriptionListContract;
import com.ralvonia.medicalinterrogation.ui.dialog.MiConfirmDialog;
import com.ralvonia.medicalinterrogation.ui.presenter.MiUploadPrescriptionListPresenter;
import com.ralvonia.medicalinterrogation.ui.view.UploadImageGridViewInScrollView;
import com.ralvonia.medicalinterrogation.utils.MiSession;
import com.ralvonia.medicalinterrogation.utils.QiniuUploadManager;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Description：（医嘱单上传页面）
 */
public class MiUploadPrescriptionListActivity extends JkApiBaseActivity
        implements MiUploadPrescriptionListContract.IView {
    @BindView(R.id.backRL)
    RelativeLayout backRL;
    @BindView(R.id.titleTV)
    TextView titleTV;
    @BindView(R.id.inspectionTV)
    TextView inspectionTV;
    @BindView(R.id.hospitalNameTV)
    TextView hospitalNameTV;
    @BindView(R.id.imageGV)
    UploadImageGridViewInScrollView imageGV;
    /**
     * Key used both to pass the record in and to read it back from the inspection screen's result.
     */
    private static final String EXTRA_PATIENT_MEDICAL_RECORD = "patientMedicalRecord";
    /**
     * Key under which finishWithResult hands the record back to the caller when leaving without a
     * send.
     */
    public static final String EXTRA_INSPECTION = "inspection";
    private PatientMedicalRecord patientMedicalRecord;
    /**
     * Request codes 100 and 101 are handed to the image grid, so its pick and preview results
     * arrive here through onActivityResult.
     */
    private static final int REQUEST_INSPECTION = 2000;
    private static final int REQUEST_HOSPITAL = 3000;
    private static final int REQUEST_PICK_IMAGE = 100;
    private static final int REQUEST_PREVIEW_IMAGE = 101;
    /**
     * Null means no pick or preview result has come back, so the record's existing images are
     * kept; an empty list means the user cleared the selection.
     */
    ArrayList<String> selectedImagePaths = null;
    /**
     * Returned instead of RESULT_OK when leaving without a successful send, so the caller can tell
     * the two exits apart.
     */
    public static final int BACK_RESULT_CODE = 3100;

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    public static void startMiUploadPrescriptionListActivity(Activity context, PatientMedicalRecord patientMedicalRecord,
                                                             int requestCode) {
        Intent intent = new Intent(context, MiUploadPrescriptionListActivity.class);
        intent.putExtra(EXTRA_PATIENT_MEDICAL_RECORD, patientMedicalRecord);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_upload_prescription_list;
    }

    @Override
    protected void initViews() {
        //设置图片列表
        imageGV.setAdapter(this, REQUEST_PICK_IMAGE, REQUEST_PREVIEW_IMAGE);
        // The extra must be present: buildCheckSummary and the branches below read the record
        // without a null check.
        patientMedicalRecord = (PatientMedicalRecord) getIntent().getSerializableExtra(EXTRA_PATIENT_MEDICAL_RECORD);
        titleTV.setText("健康信息");
        // The text chosen below is also stored in inspectionText as the baseline for
        // handleBackPress, placeholder included, so an untouched placeholder label counts as
        // unchanged.
        inspectionText = buildCheckSummary(patientMedicalRecord);
        //检验
        if (TextUtils.isEmpty(inspectionText) && (patientMedicalRecord.getCheckImages() == null || patientMedicalRecord
                .getCheckImages().size() == 0)) {
            inspectionText = "添加(非必填)";
            inspectionTV.setText("添加(非必填)");
            inspectionTV.setTextColor(getResources().getColor(R.color.mi_color_bb));
        } else if (TextUtils.isEmpty(inspectionText) && patientMedicalRecord
                .getCheckImages() != null && patientMedicalRecord.getCheckImages().size() > 0) {
            inspectionText = "其他检验结果：[图片]";
            inspectionTV.setText("其他检验结果：[图片]");
            inspectionTV.setTextColor(getResources().getColor(R.color.mi_color_black));
        } else {
            inspectionTV.setText(inspectionText);
            inspectionTV.setTextColor(getResources().getColor(R.color.mi_color_black));
        }
        //选择医院
        hospitalNameText = patientMedicalRecord.getHospitalName();
        if (TextUtils.isEmpty(hospitalNameText)) {
            hospitalNameText = "添加(非必填)";
            hospitalNameTV.setText("添加(非必填)");
            hospitalNameTV.setTextColor(getResources().getColor(R.color.mi_color_bb));
        } else {
            hospitalNameTV.setText(hospitalNameText);
            hospitalNameTV.setTextColor(getResources().getColor(R.color.mi_color_black));
        }

        // Copies the starting image URLs into a list of its own, which handleBackPress treats as
        // the unchanged state.
        if (patientMedicalRecord != null && patientMedicalRecord.getPrescriptionImages() != null) {
            for (String image : patientMedicalRecord.getPrescriptionImages()) {
                originalPrescriptionImages.add(image);
            }
        }
        UploadImageGridViewInScrollViewAdapter uploadImageAddGridViewAdapter = imageGV.getAdapter();
        if (patientMedicalRecord != null && patientMedicalRecord.getPrescriptionImages() != null) {
            // The raw cast assumes the record's list is an ArrayList; any other List type throws
            // ClassCastException here.
            uploadImageAddGridViewAdapter.setDatas((ArrayList) patientMedicalRecord.getPrescriptionImages());
        } else {
            uploadImageAddGridViewAdapter.setDatas(new ArrayList<>());
        }
    }

    protected MiUploadPrescriptionListPresenter createPresenter() {
        return new MiUploadPrescriptionListPresenter(this);
    }

    @OnClick(R.id.backRL)
    public void back(View v) {
        handleBackPress();
    }

    private List<String> originalPrescriptionImages = new ArrayList<>();
    private String inspectionText = "";
    private String hospitalNameText = "";

    /**
     * Image lists are compared with containsAll both ways, so order and repeats are ignored: [a,
     * b] against [b, a, a] counts as unchanged. The labels are compared with their starting text.
     */
    private void handleBackPress() {
        List<String> currentImages = imageGV.getAdapter().getDatas();
        if (currentImages.containsAll(originalPrescriptionImages) && originalPrescriptionImages.containsAll
                (currentImages) && TextUtils.equals(inspectionText, inspectionTV.getText().toString())
                && TextUtils.equals(hospitalNameText, hospitalNameTV.getText().toString())) {

            finishWithResult();
        } else {
            showSaveConfirmDialog();
        }
    }

    private void showSaveConfirmDialog() {
        // Confirm dismisses the dialog, then uploads and submits; cancel leaves with the record as
        // edited in memory, without image changes, which exist only in selectedImagePaths until a
        // send.
        new MiConfirmDialog(this, "是否保存并发送本次编辑结果？", "不发送", "发送") {
            @Override
            public void confirm(Dialog dialog) {
                dialog.dismiss();
                uploadImagesAndSubmit();
            }

            @Override
            public void onCancel(Dialog dialog) {
                finishWithResult();
            }
        }.show();
    }

    private void finishWithResult() {
        Intent intent = new Intent();
        // The record carries local edits such as a chosen hospital name even though nothing was
        // sent.
        intent.putExtra(EXTRA_INSPECTION, patientMedicalRecord);
        setResult(BACK_RESULT_CODE, intent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same change check as the on-screen back button; other keys
        // keep their default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            handleBackPress();
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @OnClick(R.id.inspectLL)
    public void inspect() {
        MiInspectionActivity.startMiInspectionActivity(this, patientMedicalRecord, REQUEST_INSPECTION);
    }

    @OnClick(R.id.selectHospitalLL)
    public void selectHospital() {
        ChooseHospitalActivity.startChooseHospitalActivity(this, REQUEST_HOSPITAL);
    }

    @OnClick(R.id.saveAndSendTV)
    public void saveAndSend() {
        uploadImagesAndSubmit();
    }

    /**
     * Uploads only when new images were picked. Otherwise it submits the record with its existing
     * prescription images; an emptied selection clears them.
     */
    private void uploadImagesAndSubmit() {
        // Only a non-empty pick or preview result triggers an upload; the values of the returned
        // map become the URL list, in the map's iteration order.
        if (selectedImagePaths != null && selectedImagePaths.size() > 0) {
            ShowProgressDialog.showProgressOn(this, "图片上传中...", "", false);
            QiniuUploadManager.getInstance().uploadImgs("10000", selectedImagePaths)
                    .map(mapValue -> new ArrayList<>(mapValue.values()))
                    .subscribe(new CallBack<ArrayList<String>>() {
                        @Override
                        public void onNext(ArrayList<String> uploadStrings) {
                            getUploadSuccess(uploadStrings);

                        }

                        @Override
                        public void onError(Throwable e) {
                            getUploadFailure();
                        }
                    });
        } else {
            // An empty but non-null selection means every image was removed, so the record's
            // prescription images are cleared before submitting.
            if (selectedImagePaths != null) {
                patientMedicalRecord.setPrescriptionImages(new ArrayList<String>());
            }
            submitPatientMedical();
        }
    }

    private void submitPatientMedical() {
        // The JSON round trip copies each record field whose JSON name matches one in
        // CreatePatientMedical; fields without a match are dropped.
        Gson gson = new Gson();
        Gson newGson = new Gson();
        String jsonstring = gson.toJson(patientMedicalRecord);
        CreatePatientMedical createPatientMedical = newGson.fromJson(jsonstring.toString(), CreatePatientMedical.class);
        ((MiUploadPrescriptionListPresenter) presenter).createPatient(createPatientMedical);
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void dismissLoading() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored, so selectedImagePaths and the labels keep their previous
        // values.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:
                ImagePickerInfo imagePickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
                if (imagePickerInfo != null) {
                    // If the extra is missing, the earlier selection is kept and shown again.
                    selectedImagePaths = imagePickerInfo.getPath();
                }
                showSelectedImages(selectedImagePaths);
                break;

            case REQUEST_PREVIEW_IMAGE:
                ImagePreviewInfo imageInfo = data.getParcelableExtra("IMAGE_PREVIEW_INFO");
                if (imageInfo != null) {
                    selectedImagePaths = imageInfo.getImagePaths();
                }
                showSelectedImages(selectedImagePaths);
                break;
            case REQUEST_INSPECTION:
                // The whole record is replaced by the returned one. inspectionText is not updated,
                // so a changed label makes handleBackPress ask before leaving.
                patientMedicalRecord = (PatientMedicalRecord) data.getSerializableExtra(EXTRA_PATIENT_MEDICAL_RECORD);
                if (TextUtils.isEmpty(buildCheckSummary(patientMedicalRecord)) && (
                        patientMedicalRecord.getCheckImages() == null || patientMedicalRecord
                                .getCheckImages().size() == 0)) {
                    inspectionTV.setText("添加(非必填)");
                    inspectionTV.setTextColor(getResources().getColor(R.color.mi_color_bb));
                } else if (TextUtils.isEmpty(buildCheckSummary(patientMedicalRecord)) && patientMedicalRecord
                        .getCheckImages() != null && patientMedicalRecord.getCheckImages().size() > 0) {
                    inspectionTV.setText("其他检验结果：[图片]");
                    inspectionTV.setTextColor(getResources().getColor(R.color.mi_color_black));
                } else {
                    inspectionTV.setText(buildCheckSummary(patientMedicalRecord));
                    inspectionTV.setTextColor(getResources().getColor(R.color.mi_color_black));
                }

                break;
            case REQUEST_HOSPITAL:
                // The hospital's name goes into both the label and the record; a missing extra
                // leaves both unchanged.
                Hospital hospitalBean = (Hospital) data.getSerializableExtra("extra_hospital");
                if (hospitalBean != null) {
                    hospitalNameTV.setText(hospitalBean.getNameCn());
                    hospitalNameTV.setTextColor(getResources().getColor(R.color.mi_color_black));
                    patientMedicalRecord.setHospitalName(hospitalBean.getNameCn());
                }
                break;

            default:
                // Any other request code that returns RESULT_OK discards the pending image
                // selection.
                selectedImagePaths = null;
                break;
        }
    }

    private void showSelectedImages(ArrayList<String> selectedImagePaths) {
        // A null or empty selection empties the grid instead of leaving earlier images visible.
        if (selectedImagePaths == null || selectedImagePaths.size() == 0) {
            UploadImageGridViewInScrollViewAdapter uploadImageAddGridViewAdapter = imageGV.getAdapter();
            if (uploadImageAddGridViewAdapter != null) {
                uploadImageAddGridViewAdapter.setDatas(new ArrayList<>());
            }
            return;
        }

        UploadImageGridViewInScrollViewAdapter uploadImageAddGridViewAdapter = imageGV.getAdapter();
        if (uploadImageAddGridViewAdapter != null) {
            uploadImageAddGridViewAdapter.setDatas(selectedImagePaths);
        }
    }

    @Override
    public void createPatientSuccess() {
        ToastUtil.showShort(this, "发送成功");
        // The sent record is kept in the session before the activity closes with RESULT_OK and no
        // extras.
        MiSession.getSession().setPatientMedicalRecord(patientMedicalRecord);
        setResult(RESULT_OK);
        finish();

    }

    @Override
    public void createPatientFailure() {

    }

    @Override
    public void getUploadSuccess(List<String> urls) {
        if (ShowProgressDialog.isDialogShowing()) {
            ShowProgressDialog.showProgressOff();
        }
        // The uploaded URLs replace the record's prescription image list entirely before it is
        // submitted.
        patientMedicalRecord.setPrescriptionImages(urls);
        submitPatientMedical();
    }

    @Override
    public void getUploadFailure() {
        // The record is left untouched and the activity stays open, so the user can send again.
        if (ShowProgressDialog.isDialogShowing()) {
            ShowProgressDialog.showProgressOff();
        }
        ToastUtil.showShort(this, "图片上传失败");
    }

    /**
     * 构造检验项目描述
     */
    private String buildCheckSummary(PatientMedicalRecord patientMedicalRecord) {
        // Each non-empty field is appended with its label, its unit and a full-width comma, and
        // the last comma is then cut off. With temperature 36.5 and heart rate 80, the result is
        // "体温：36.5℃，心率：80次/分". With no fields set it returns "".
        StringBuilder stringBuilder = new StringBuilder();
        if (!TextUtils.isEmpty(patientMedicalRecord.getTemperature())) {
            stringBuilder.append("体温：" + patientMedicalRecord.getTemperature());
            stringBuilder.append("℃，");
        }
        if (!TextUtils.isEmpty(patientMedicalRecord.getHeartRate())) {
            stringBuilder.append("心率：" + patientMedicalRecord.getHeartRate());
            stringBuilder.append("次/分，");
        }
        if (!TextUtils.isEmpty(patientMedicalRecord.getHighPressure())) {
            stringBuilder.append("收缩压：" + patientMedicalRecord.getHighPressure());
            stringBuilder.append("mmhg，");
        }
        if (!TextUtils.isEmpty(patientMedicalRecord.getLowPressure())) {
            stringBuilder.append("舒张压：" + patientMedicalRecord.getLowPressure());
            stringBuilder.append("mmhg，");
        }
        if (!TextUtils.isEmpty(patientMedicalRecord.getOtherCheck())) {
            stringBuilder.append("其他检查：" + patientMedicalRecord.getOtherCheck());
            stringBuilder.append("，");
        }
        String result = stringBuilder.toString();
        if (TextUtils.isEmpty(result)) {
            return "";
        } else {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
