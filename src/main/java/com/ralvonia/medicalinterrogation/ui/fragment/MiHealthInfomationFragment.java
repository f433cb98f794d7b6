/*
 * Shows a patient's health information as eleven rows (height, weight, habits and histories) and
 * lets the user edit them. The isMedicalRecord argument picks the source. When true, the record is
 * loaded by ask id through getPatientMedicalRecord. When false, an archive record is loaded by
 * archive id and converted into the same PatientMedicalRecord shape. Both success callbacks store
 * the result in medicalRecord, tell the host activity, and call refreshHealthInfos to rebuild the
 * rows. Height and weight are edited in pickers and saved through the presenter; every other row
 * opens MiAddHealthInformationActivity, whose result comes back through onActivityResult and is
 * merged into medicalRecord.
 */
package com.ralvonia.medicalinterrogation.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import cn.ralvonia.api.utils.ToastUtil;

import com.google.gson.Gson;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.entity.MiHealthInfo;
import com.ralvonia.medicalinterrogation.entity.PatientMedicalRecord;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.AddHealthRecord;
import com.ralvonia.medicalinterrogation.ui.activity.MiAddHealthInformationActivity;
import com.ralvonia.medicalinterrogation.ui.activity.MiPerfectHealthInformationActivity;
import com.ralvonia.medicalinterrogation.ui.adapter.MiHealthInfomationAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.MiHealthInfomationContract;
import com.ralvonia.medicalinterrogation.ui.dialog.MiBodyWeightPicker;
import com.ralvonia.medicalinterrogation.ui.dialog.MiHeightPicker;
import com.ralvonia.medicalinterrogation.ui.iview.IUpdateUIFromHeathFragmentListener;
import com.ralvonia.medicalinterrogation.ui.presenter.MiHealthInfomationPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseFragment;
import com.ralvonia.ui.widget.recyclerview.listener.OnItemClickListener;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description: 患者就诊人的健康信息
 */
public class MiHealthInfomationFragment extends JkApiBaseFragment implements MiHealthInfomationContract.IView, OnItemClickListener {

    @BindView(R.id.healthInforRV)
    RecyclerView healthInforRV;

    /**
     * Created in initViews; refreshHealthInfos and the picker callbacks push new row lists into
     * it.
     */
    private MiHealthInfomationAdapter adapter;

    private MiHealthInfomationPresenter presenter;

    /**
     * Chooses which id askIdOrArchiveId holds, which load call is made, and which presenter update
     * call saves height and weight.
     */
    private boolean isMedicalRecord;

    private String askIdOrArchiveId;

    /**
     * Shared working copy of the record; row taps, activity results, setCheckInfo and
     * getPatientMedicalRecord all read or change this one object.
     */
    private PatientMedicalRecord medicalRecord;

    /**
     * Row labels in display order; an index here is the adapter position used in onItemClick and
     * updateItemFromResult.
     */
    private String[] itemNames = {
            "身高", "体重", "生活习惯", "婚育情况", "有无既往史", "有无手术和外伤",
            "有无家族病史", "有无药物过敏", "有无食物和接触过敏", "有无饮酒史", "有无吸烟史"
    };
    /**
     * Parallel to itemNames, so its size must stay equal to itemNames.length for the loop in
     * refreshHealthInfos.
     */
    private String[] itemContents = new String[11];
    private List<MiHealthInfo> healthInfos;

    /**
     * Starts empty; in medical-record mode an empty value blocks row taps until a record with an
     * archive id has loaded.
     */
    private String archiveId = "";
    private String assistCode = "";
    /**
     * Display strings that include the unit, such as "175cm"; they are passed to the pickers as
     * the initial selection.
     */
    private String height = "", weight = "";

    private static final int REQUEST_CODE_ADD_INFO = 1000;


    @Override
    protected int getLayout() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_fragment_health_infomation;
    }

    @Override
    protected BasePresenter createPresenter() {
        // Keeps a typed reference in presenter while also handing it to the base class.
        return presenter = new MiHealthInfomationPresenter(this);
    }

    @Override
    protected void initViews() {
        Bundle bundle = getArguments();
        // getArguments must not be null here; the host has to supply both keys.
        isMedicalRecord = bundle.getBoolean("isMedicalRecord");
        askIdOrArchiveId = bundle.getString("askIdOrArchiveId");
        if (isMedicalRecord) {
            getMedicalRecord(false);
        } else {
            presenter.getRecordDetailsByArchiveId(askIdOrArchiveId);
        }
        healthInfos = new ArrayList<>();
        healthInforRV.setLayoutManager(new LinearLayoutManager(hostActivity, LinearLayoutManager.VERTICAL, false));
        healthInforRV.setHasFixedSize(true);
        healthInforRV.setNestedScrollingEnabled(false);
        adapter = new MiHealthInfomationAdapter(hostActivity, healthInfos);
        healthInforRV.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
    }

    /**
     * Public so the host can reload; ifShowLoading travels through the presenter back to
     * viewGetPatientMedicalRecordSuccess and on to the host's updateUi.
     */
    public void getMedicalRecord(boolean ifShowLoading) {
        presenter.getPatientMedicalRecord(askIdOrArchiveId, ifShowLoading);
    }

    @Override
    public void viewGetPatientMedicalRecordSuccess(PatientMedicalRecord patientMedicalRecord, boolean ifShowLoading) {
        // A null response becomes an empty record, so later getters and refreshHealthInfos work on
        // an object with blank fields.
        if (patientMedicalRecord == null) {
            medicalRecord = new PatientMedicalRecord();
        } else {
            medicalRecord = patientMedicalRecord;
        }
        assistCode = medicalRecord.getAssistCode();
        archiveId = medicalRecord.getArchiveId();
        ((MiPerfectHealthInformationActivity) hostActivity).updateUi(medicalRecord, ifShowLoading);
        refreshHealthInfos();
    }

    @Override
    public void viewGetPatientMedicalRecordFailure() {

    }

    /**
     * Turns a PatientRecord into a PatientMedicalRecord through JSON: serialize it, drop keys that
     * do not belong, set archiveId, rename the previous-history comment key, then deserialize.
     */
    @Override
    public void viewGetRecordDetailsByArchiveIdSuccess(PatientRecord patientRecord) {
        try {
            String medicalRecordString;
            if (patientRecord == null) {
                patientRecord = new PatientRecord();
                medicalRecordString = new Gson().toJson(patientRecord);
            } else {
                medicalRecordString = new Gson().toJson(patientRecord);
            }
            JSONObject medicalRecordObject = new JSONObject(medicalRecordString);
            medicalRecordObject.remove("age");
            medicalRecordObject.remove("birthDate");
            medicalRecordObject.remove("defaultFlag");
            medicalRecordObject.remove("imgUrl");
            medicalRecordObject.remove("platform");
            medicalRecordObject.remove("previousHistoryCommons");
            medicalRecordObject.remove("relation");
            medicalRecordObject.remove("userId");
            // Overwrites any archiveId in the JSON with the id this fragment was opened with.
            medicalRecordObject.put("archiveId", askIdOrArchiveId);
            // Copies the comment under the spelling PatientMedicalRecord reads; org.json's put
            // with a null value removes the key instead of storing it.
            medicalRecordObject.put("previousHistoryComments", patientRecord.getPreviousHistoryCommons());

            medicalRecord = new Gson().fromJson(medicalRecordObject.toString(), PatientMedicalRecord.class);

            archiveId = medicalRecord.getArchiveId();

            // Unlike the medical-record path, this one only notifies the host if it implements the
            // listener.
            if (hostActivity instanceof IUpdateUIFromHeathFragmentListener) {
                ((IUpdateUIFromHeathFragmentListener) hostActivity).viewUpdateUi(patientRecord);
            }

            refreshHealthInfos();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void viewGetRecordDetailsByArchiveIdFailure() {

    }

    /*
     *  更新身高
     */
    private void updateHeight(String height) {
        // Sends only the identifying archive id and assist code plus the new height; this call is
        // used only in medical-record mode.
        PatientRecord patientRecord = new PatientRecord.Builder()
                .setArchiveId(archiveId)
                .setAssistCode(assistCode)
                .setHeight(height)
                .build();

        presenter.updateMedicalRecord(patientRecord);
    }

    /*
     *  更新体重
     */
    private void updateWeight(String weight) {
        PatientRecord patientRecord = new PatientRecord.Builder()
                .setArchiveId(archiveId)
                .setAssistCode(assistCode)
                .setWeight(weight)
                .build();
        presenter.updateMedicalRecord(patientRecord);
    }

    @Override
    public void viewUpdateMedicalRecordSuccess() {
    }

    @Override
    public void viewUpdateMedicalRecordFailure() {

    }

    @Override
    public void viewUpdateRecordSuccess() {
    }

    @Override
    public void viewUpdateRecordFailure() {

    }

    /**
     * The position is the row index from itemNames; rows 0 and 1 open pickers, rows 2 to 10 open
     * the add-information screen.
     */
    @Override
    public void onItemClick(View view, View view1, RecyclerView.ViewHolder viewHolder, int position, Object o) {
        // Only medical-record mode needs this check, because in archive mode archiveId is set when
        // the record loads.
        if (isMedicalRecord && TextUtils.isEmpty(archiveId)) {
            ToastUtil.showShort(hostActivity, "请先添加就诊人信息！");
            return;
        }
        switch (position) {
            case 0:
                MiHeightPicker.getInstance().showPickerView(hostActivity, height, new MiHeightPicker.OnSelectHeightListener() {
                    @Override
                    public void onSelectHeight(String height) {
                        // Updates the row and medicalRecord locally before the server call, so the
                        // new value shows without waiting for a reply.
                        healthInfos.get(0).setContent(height);
                        MiHealthInfomationFragment.this.height = height;
                        // Drops the last two characters, so a picked "175cm" becomes "175", the
                        // bare number stored on the record and sent to the server.
                        String heightStr = height.substring(0, height.length() - 2);
                        medicalRecord.setHeight(heightStr);
                        adapter.setDatas(healthInfos);
                        if (isMedicalRecord) {
                            updateHeight(heightStr);
                        } else {
                            // Archive mode saves by record id through updateRecord instead of
                            // updateMedicalRecord.
                            presenter.updateRecord(
                                    new PatientRecord.Builder()
                                            .setId(archiveId)
                                            .setHeight(heightStr)
                                            .build()
                            );
                        }
                    }
                });
                break;
            case 1:
                MiBodyWeightPicker.getInstance().showPickerView(hostActivity,  weight, new MiBodyWeightPicker.OnSelectBodyWeightListener() {
                    @Override
                    public void onSelectBodyWeight(String weight) {
                        healthInfos.get(1).setContent(weight);
                        MiHealthInfomationFragment.this.weight = weight;
                        // Same trimming as height: "60kg" becomes "60".
                        String weightStr = weight.substring(0, weight.length() - 2);
                        medicalRecord.setWeight(weightStr);
                        adapter.setDatas(healthInfos);
                        if (isMedicalRecord) {
                            updateWeight(weightStr);
                        } else {
                            presenter.updateRecord(
                                    new PatientRecord.Builder()
                                            .setId(archiveId)
                                            .setWeight(weightStr)
                                            .build()
                            );
                        }
                    }
                });
                break;
            case 2:
                // Passes the current [labels, comment] pair, with nulls turned into "", plus the
                // position, so the result can be mapped back to this row.
                String[] lifeStyleInfo = {nullToEmpty(medicalRecord.getLifeHabitLabels()), nullToEmpty(medicalRecord.getLifeHabitComment())};
                MiAddHealthInformationActivity.startMiAddHealthInformationActivity(
                        this, hostActivity, AddHealthRecord.LIFE_STYLE.getBizCode(), archiveId, assistCode, position, lifeStyleInfo, isMedicalRecord,
                        REQUEST_CODE_ADD_INFO);
                break;
            case 3:
                String[] marriageInfo = {nullToEmpty(medicalRecord.getMarriageState()), nullToEmpty(medicalRecord.getBirthState())};
                MiAddHealthInformationActivity.startMiAddHealthInformationActivity(
                        this, hostActivity, AddHealthRecord.MARRIAGE_STATE.getBizCode(), archiveId, assistCode, position, marriageInfo, isMedicalRecord,
                        REQUEST_CODE_ADD_INFO);
                break;
            case 4:
                String[] pastHistoryInfo = {nullToEmpty(medicalRecord.getPreviousHistoryLabels()), nullToEmpty(medicalRecord.getPreviousHistoryComments())};
                MiAddHealthInformationActivity.startMiAddHealthInformationActivity(
                        this, hostActivity, AddHealthRecord.PREVIOUS_HISTORY.getBizCode(), archiveId, assistCode, position, pastHistoryInfo, isMedicalRecord,
                        REQUEST_CODE_ADD_INFO);
                break;
            case 5:
                String[] operateInjureInfo = {nullToEmpty(medicalRecord.getOperateInjureLabels()), nullToEmpty(medicalRecord.getOperateInjureComment())};
                MiAddHealthInformationActivity.startMiAddHealthInformationActivity(
                        this, hostActivity, AddHealthRecord.OPERATE_INJURE.getBizCode(), archiveId, assistCode, position, operateInjureInfo, isMedicalRecord,
                        REQUEST_CODE_ADD_INFO);
                break;
            case 6:
                String[] familyHistoryInfo = {nullToEmpty(medicalRecord.getFamilyDisHisLabels()), nullToEmpty(medicalRecord.getFamilyDisHisComment())};
                MiAddHealthInformationActivity.startMiAddHealthInformationActivity(
                        this, hostActivity, AddHealthRecord.FAMILY_DISHIS.getBizCode(), archiveId, assistCode, position, familyHistoryInfo, isMedicalRecord,
                        REQUEST_CODE_ADD_INFO);
                break;
            case 7:
                String[] drugAllergyInfo = {nullToEmpty(medicalRecord.getDrugAllergyLabels()), nullToEmpty(medicalRecord.getDrugAllergyComments())};
                MiAddHealthInformationActivity.startMiAddHealthInformationActivity(
                        this, hostActivity, AddHealthRecord.DRUG_ALLERGY.getBizCode(), archiveId, assistCode, position, drugAllergyInfo, isMedicalRecord,
                        REQUEST_CODE_ADD_INFO);
                break;
            case 8:
                String[] foodAllergyInfo = {nullToEmpty(medicalRecord.getFoodAllergyLabels()), nullToEmpty(medicalRecord.getFoodAllergyComments())};
                MiAddHealthInformationActivity.startMiAddHealthInformationActivity(
                        this, hostActivity, AddHealthRecord.FOOD_ALLERGY.getBizCode(), archiveId, assistCode, position, foodAllergyInfo, isMedicalRecord,
                        REQUEST_CODE_ADD_INFO);
                break;
            case 9:
                // Drinking and smoking rows have no comment field, so the second slot is always
                // "".
                String[] drinkHistoryInfo = {nullToEmpty(medicalRecord.getDrinkHistoryLabels()),""};
                MiAddHealthInformationActivity.startMiAddHealthInformationActivity(
                        this, hostActivity, AddHealthRecord.DRINK_HISTORY.getBizCode(), archiveId, assistCode, position, drinkHistoryInfo, isMedicalRecord,
                        REQUEST_CODE_ADD_INFO);
                break;
            case 10:
                String[] smokeHistoryInfo = {nullToEmpty(medicalRecord.getSmokeHistoryLabels()), ""};
                MiAddHealthInformationActivity.startMiAddHealthInformationActivity(
                        this, hostActivity, AddHealthRecord.SMOKE_HISTORY.getBizCode(), archiveId, assistCode, position, smokeHistoryInfo, isMedicalRecord,
                        REQUEST_CODE_ADD_INFO);
                break;
        }
    }

    /**
     * Returns "" for both null and "", and the text itself otherwise.
     */
    private String nullToEmpty(String text) {
        return TextUtils.isEmpty(text) ? "" : text;
    }

    /**
     * Rebuilds every row from medicalRecord and keeps height and weight in step; medicalRecord
     * must already be set.
     */
    private void refreshHealthInfos() {
        if (!TextUtils.isEmpty(medicalRecord.getHeight())) {
            // Adds the unit only when it is missing, so "175" becomes "175cm" and "175cm" stays
            // unchanged.
            if (medicalRecord.getHeight().contains("cm")) {
                itemContents[0] = medicalRecord.getHeight();
                height = medicalRecord.getHeight();
            } else {
                itemContents[0] = medicalRecord.getHeight() + "cm";
                height = medicalRecord.getHeight() + "cm";
            }
        } else {
            itemContents[0] = "";
            height = "";
        }
        if (!TextUtils.isEmpty(medicalRecord.getWeight())) {
            if (medicalRecord.getWeight().contains("kg")) {
                itemContents[1] = medicalRecord.getWeight();
                weight = medicalRecord.getWeight();
            } else {
                itemContents[1] = medicalRecord.getWeight() + "kg";
                weight = medicalRecord.getWeight() + "kg";
            }
        } else {
            itemContents[1] = "";
            weight = "";
        }
        // The remaining rows show the ready-made display text stored on the record, which may be
        // null.
        itemContents[2] = medicalRecord.getLifeHabitView();
        itemContents[3] = medicalRecord.getMarriageView();
        itemContents[4] = medicalRecord.getPreviousHistoryView();
        itemContents[5] = medicalRecord.getOperateInjureView();
        itemContents[6] = medicalRecord.getFamilyDisHisView();
        itemContents[7] = medicalRecord.getDrugAllergyView();
        itemContents[8] = medicalRecord.getFoodAllergyView();
        itemContents[9] = medicalRecord.getDrinkHistoryView();
        itemContents[10] = medicalRecord.getSmokeHistoryView();

        // A fresh list is created each time, so the picker callbacks, which read healthInfos,
        // always edit the list the adapter currently holds.
        healthInfos = new ArrayList<>();
        for (int i = 0; i < itemNames.length; i++) {
            MiHealthInfo healthInfo = new MiHealthInfo();
            healthInfo.setName(itemNames[i]);
            healthInfo.setContent(itemContents[i]);
            healthInfos.add(healthInfo);
        }
        adapter.setDatas(healthInfos);
    }

    @Override
    public void showLoading(String s) {
        // Shows the progress dialog on the host activity, with s as its message.
        ShowProgressDialog.showProgressOn(getActivity(), s, "");
    }

    @Override
    public void dismissLoading() {
        ShowProgressDialog.showProgressOff();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed returns change nothing.
        if (resultCode != Activity.RESULT_OK) return;
        switch (requestCode) {
            // result of the inspection page
            case 200:
                String[] inspectionInfo = data.getStringArrayExtra("inspection");
                medicalRecord.setTemperature(inspectionInfo[0]);
                medicalRecord.setHeartRate(inspectionInfo[1]);
                medicalRecord.setHighPressure(inspectionInfo[2]);
                medicalRecord.setLowPressure(inspectionInfo[3]);
                medicalRecord.setOtherCheck(inspectionInfo[4]);
                break;
            case REQUEST_CODE_ADD_INFO:
                // The default of -1 matches no case in updateItemFromResult, so a missing position
                // only triggers a refresh.
                int position = data.getIntExtra("position", -1);
                String[] labelAndComment = data.getStringArrayExtra("allContent");
                updateItemFromResult(position, labelAndComment);
                break;
        }

    }

    /**
     * The array must have three entries: labels, comment and display text. Rows 9 and 10 ignore
     * the comment entry.
     */
    private void updateItemFromResult(int position, String[] labelAndComment) {
        switch (position) {
            case 2:
                medicalRecord.setLifeHabitLabels(labelAndComment[0]);
                medicalRecord.setLifeHabitComment(labelAndComment[1]);
                medicalRecord.setLifeHabitView(labelAndComment[2]);
                break;
            case 3:
                medicalRecord.setMarriageState(labelAndComment[0]);
                medicalRecord.setBirthState(labelAndComment[1]);
                medicalRecord.setMarriageView(labelAndComment[2]);
                break;
            case 4:
                medicalRecord.setPreviousHistoryLabels(labelAndComment[0]);
                medicalRecord.setPreviousHistoryComments(labelAndComment[1]);
                medicalRecord.setPreviousHistoryView(labelAndComment[2]);
                break;
            case 5:
                medicalRecord.setOperateInjureLabels(labelAndComment[0]);
                medicalRecord.setOperateInjureComment(labelAndComment[1]);
                medicalRecord.setOperateInjureView(labelAndComment[2]);
                break;
            case 6:
                medicalRecord.setFamilyDisHisLabels(labelAndComment[0]);
                medicalRecord.setFamilyDisHisComment(labelAndComment[1]);
                medicalRecord.setFamilyDisHisView(labelAndComment[2]);
                break;
            case 7:
                medicalRecord.setDrugAllergyLabels(labelAndComment[0]);
                medicalRecord.setDrugAllergyComments(labelAndComment[1]);
                medicalRecord.setDrugAllergyView(labelAndComment[2]);
                break;
            case 8:
                medicalRecord.setFoodAllergyLabels(labelAndComment[0]);
                medicalRecord.setFoodAllergyComments(labelAndComment[1]);
                medicalRecord.setFoodAllergyView(labelAndComment[2]);
                break;
            case 9:
                medicalRecord.setDrinkHistoryLabels(labelAndComment[0]);
                medicalRecord.setDrinkHistoryView(labelAndComment[2]);
                break;
            case 10:
                medicalRecord.setSmokeHistoryLabels(labelAndComment[0]);
                medicalRecord.setSmokeHistoryView(labelAndComment[2]);
                break;
        }
        // Runs for every position so the list reflects the new display text.
        refreshHealthInfos();
    }

    /**
     * Copies exam values and images from another record into the working one; medicalRecord must
     * already be loaded.
     */
    public void setCheckInfo(PatientMedicalRecord patientMedicalRecord) {
        medicalRecord.setPrescriptionImages(patientMedicalRecord.getPrescriptionImages());
        medicalRecord.setHospitalName(patientMedicalRecord.getHospitalName());
        medicalRecord.setTemperature(patientMedicalRecord.getTemperature());
        medicalRecord.setHeartRate(patientMedicalRecord.getHeartRate());
        medicalRecord.setHighPressure(patientMedicalRecord.getHighPressure());
        medicalRecord.setLowPressure(patientMedicalRecord.getLowPressure());
        medicalRecord.setOtherCheck(patientMedicalRecord.getOtherCheck());
        medicalRecord.setCheckImages(patientMedicalRecord.getCheckImages());
    }

    /**
     * Returns the working instance itself, so callers see later edits and their changes affect
     * this fragment.
     */
    public PatientMedicalRecord getPatientMedicalRecord() {
        return medicalRecord;
    }
}
