/*
 * Edits the physical-check part of a patient medical record and hands the updated record back to
 * the caller. The record arrives as a serializable extra, and its values fill the text fields and
 * the image grid. The grid's picker and preview screens report back through onActivityResult into
 * selectedImagePaths. Saving either uploads that selection first and stores the returned URLs as
 * check images, or skips the upload. Both paths end in returnRecord, which copies the fields into
 * the same record and finishes with RESULT_OK, while a failed upload leaves the screen open.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.doctor.R;
import com.ralvonia.imagepicker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.medicalinterrogation.entity.PatientMedicalRecord;
import com.ralvonia.medicalinterrogation.ui.adapter.UploadImageGridViewInScrollViewAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.MiInsepectionContract;
import com.ralvonia.medicalinterrogation.ui.presenter.MiInspectionPresenter;
import com.ralvonia.medicalinterrogation.ui.view.MiMyEditText;
import com.ralvonia.medicalinterrogation.ui.view.UploadImageGridViewInScrollView;
import com.ralvonia.medicalinterrogation.utils.MiPunctuationTextFilter;
import com.ralvonia.medicalinterrogation.utils.QiniuUploadManager;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class MiInspectionActivity extends MiBaseActivity<MiInspectionPresenter> implements MiInsepectionContract.IView {

	/**
	 * Key used both for the incoming record and for the returned one.
	 */
	public static final String EXTRA_PATIENT_MEDICAL = "patientMedicalRecord";
	/**
	 * Request codes handed to the grid for its picker and preview launches, and onActivityResult
	 * tells the returns apart by them.
	 */
	private static final int REQUEST_IMAGE_PICKER = 100;
	private static final int REQUEST_IMAGE_PREVIEW = 101;

	@BindView(R.id.imageGV)
	UploadImageGridViewInScrollView imageGV;

	@BindView(R.id.bodyTemperatureET)
	EditText bodyTemperatureET;

	@BindView(R.id.heartRateET)
	EditText heartRateET;

	@BindView(R.id.systolicBloodPressureET)
	EditText systolicBloodPressureET;

	@BindView(R.id.diastolicBloodPressureET)
	EditText diastolicBloodPressureET;

	@BindView(R.id.reportConclusionET)
	MiMyEditText reportConclusionET;

	private PatientMedicalRecord patientMedicalRecord;
	/**
	 * Null means no picker or preview selection has come back (or an unknown request reset it).
	 * Non-null, even empty, is the user's latest choice.
	 */
	ArrayList<String> selectedImagePaths = null;

	@Override
	protected MiInspectionPresenter getPresenter() {
		return createPresenter();
	}

	public static void startMiInspectionActivity(Activity activity, PatientMedicalRecord patientMedicalRecord, int requestCode) {
		Intent intent = new Intent(activity, MiInspectionActivity.class);
		intent.putExtra(EXTRA_PATIENT_MEDICAL, patientMedicalRecord);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	protected int getTitleResId() {
		return com.ralvonia.medicalinterrogation.R.string.mi_inspection;
	}

	@Override
	protected int getLayoutId() {
		return com.ralvonia.medicalinterrogation.R.layout.mi_activity_inspection;
	}

	protected MiInspectionPresenter createPresenter() {
		return new MiInspectionPresenter(this);
	}

	@Override
	protected void initViews() {
		super.initViews();
		// The record must be present, because fillFields dereferences it immediately.
		patientMedicalRecord = (PatientMedicalRecord) getIntent().getSerializableExtra(EXTRA_PATIENT_MEDICAL);
		imageGV.setAdapter(this, REQUEST_IMAGE_PICKER, REQUEST_IMAGE_PREVIEW);
		fillFields();
	}

	private void fillFields() {
		bodyTemperatureET.setText(patientMedicalRecord.getTemperature());
		heartRateET.setText(patientMedicalRecord.getHeartRate());
		systolicBloodPressureET.setText(patientMedicalRecord.getHighPressure());
		diastolicBloodPressureET.setText(patientMedicalRecord.getLowPressure());
		reportConclusionET.setText(patientMedicalRecord.getOtherCheck());
		// The filter is set after setText, so it restricts later typing but not the prefilled
		// conclusion.
		reportConclusionET.setFilters(new InputFilter[]{new MiPunctuationTextFilter()});
		List<String> imgs = patientMedicalRecord.getCheckImages();
		// The grid starts with the record's stored check images, which are what saving keeps when
		// no new selection is made.
		imageGV.getAdapter().setDatas((ArrayList<String>) imgs);
	}

	@OnClick(R.id.saveTV)
	public void saveInfo(){
		// With no new selection, the existing check images are kept and the record returns at
		// once. An emptied selection clears the check images.
		if(selectedImagePaths != null && selectedImagePaths.size() > 0) {
			ShowProgressDialog.showProgressOn(this, "图片上传中...", "", false);
			// Uploads each selected path, and the values of the resulting map become the URL list
			// passed to getUploadSuccess.
			QiniuUploadManager.getInstance().uploadImgs("10000", selectedImagePaths)
					.map(uploadedImgMap -> new ArrayList<>(uploadedImgMap.values()))
					.subscribe(new CallBack<ArrayList<String>>() {
				@Override
				public void onNext(ArrayList<String> uploadedImgUrls) {
					getUploadSuccess(uploadedImgUrls);
				}

				@Override
				public void onError(Throwable e) {
					getUploadFailure();
				}
			});
		}else{
			if (selectedImagePaths != null) {
				patientMedicalRecord.setCheckImages(new ArrayList<String>());
			}
			returnRecord();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker or preview leaves the current selection and grid unchanged.
		if (resultCode != Activity.RESULT_OK) {
			return;
		}
		switch (requestCode) {
			case REQUEST_IMAGE_PICKER: {
				ImagePickerInfo imagePickerInfo = data.getParcelableExtra("IMAGE_PICKER_INFO");
				if (imagePickerInfo != null) {
					// If the extra is missing, the previous selection is kept and redrawn below.
					selectedImagePaths = imagePickerInfo.getPath();
				}
				showSelectedImages(selectedImagePaths);
				break;
			}
			case REQUEST_IMAGE_PREVIEW: {
				ImagePreviewInfo imagePreviewInfo = data.getParcelableExtra("IMAGE_PREVIEW_INFO");
				if (imagePreviewInfo != null) {
					// Preview returns the list as edited there, e.g. with images removed, so it
					// may be empty.
					selectedImagePaths = imagePreviewInfo.getImagePaths();
				}
				showSelectedImages(selectedImagePaths);
				break;
			}
			default: {
				// Any other request code discards the selection, so a later save keeps the stored
				// check images.
				selectedImagePaths = null;
				break;
			}
		}
	}

	private void showSelectedImages(ArrayList<String> selectedImagePaths) {
		// A null selection and an empty one both clear the grid.
		if (selectedImagePaths == null || selectedImagePaths.size() == 0) {
			UploadImageGridViewInScrollViewAdapter adapter = imageGV.getAdapter();
			if (adapter != null) {
				adapter.setDatas(new ArrayList<String>());
			}
		} else {
			UploadImageGridViewInScrollViewAdapter adapter = imageGV.getAdapter();
			if (adapter != null) {
				adapter.setDatas(selectedImagePaths);
			}
		}
	}

	@Override
	public void getUploadSuccess(List<String> images) {
		if(ShowProgressDialog.isDialogShowing()) {
			ShowProgressDialog.showProgressOff();
		}
		ToastUtil.showShort(this, "图片上传完成");
		// The uploaded URLs replace all stored check images rather than being added to them.
		patientMedicalRecord.setCheckImages(images);
		returnRecord();
	}

	private void returnRecord(){
		// Field text is copied as typed, empty strings included, and overwrites the values loaded
		// in fillFields.
		String bodyTemperature = bodyTemperatureET.getText().toString();
		String heartRate = heartRateET.getText().toString();
		String systolicBloodPressure = systolicBloodPressureET.getText().toString();
		String diastolicBloodPressure = diastolicBloodPressureET.getText().toString();
		String reportConclusion = reportConclusionET.getText().toString();
		patientMedicalRecord.setTemperature(bodyTemperature);
		patientMedicalRecord.setHeartRate(heartRate);
		patientMedicalRecord.setHighPressure(systolicBloodPressure);
		patientMedicalRecord.setLowPressure(diastolicBloodPressure);
		patientMedicalRecord.setOtherCheck(reportConclusion);
		Intent intent = new Intent();
		intent.putExtra(EXTRA_PATIENT_MEDICAL, patientMedicalRecord);
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	public void getUploadFailure() {
		if(ShowProgressDialog.isDialogShowing()) {
			ShowProgressDialog.showProgressOff();
		}
		// No result is set and the screen stays open, so saving again retries the upload.
		ToastUtil.showShort(this, "图片上传失败");
	}

	@Override
	public void showLoading(String msg) {

	}

	@Override
	public void dismissLoading() {

	}
}
