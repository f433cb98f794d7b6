/*
 * Edits one section of a patient's health record. The caller passes a section position (2 to 10),
 * the current selected codes and detail text, and record ids. The screen shows that section's
 * title and tip, asks the presenter for the section's common tags, and preselects the tags whose
 * codes match the passed ones. Position 3 instead shows two single-select tag groups and no free
 * text. Saving builds a PatientRecord and sends it through updateRecord or updateMedicalRecord,
 * chosen by the isMedicalRecord flag. Only when the presenter reports success does the screen
 * finish with RESULT_OK, carrying codes, detail and a readable summary. A tag named "无" is kept
 * apart from the other tags and from the detail text.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.AddHealthRecord;
import com.ralvonia.medicalinterrogation.net.model.CommonInputTags;
import com.ralvonia.medicalinterrogation.ui.adapter.HealthInfoTagAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.MiAddHealthInfomationContract;
import com.ralvonia.medicalinterrogation.ui.dialog.MiConfirmDialog;
import com.ralvonia.medicalinterrogation.ui.presenter.MiAddHealthInfomationPresenter;
import com.ralvonia.medicalinterrogation.ui.view.MiMyEditText;
import com.ralvonia.medicalinterrogation.utils.MiPunctuationTextFilter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;
import com.ralvonia.ui.widget.taglayout.FlowLayout;
import com.ralvonia.ui.widget.taglayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MiAddHealthInformationActivity extends JkApiBaseActivity implements MiAddHealthInfomationContract.IView {

    /**
     * Intent keys; EXTRA_POSITION and EXTRA_ALLCONTENT are also the keys of the result intent
     * returned by finishWithResult.
     */
    public static final String EXTRA_BIZCODE = "bizCode";
    public static final String EXTRA_POSITION = "position";
    public static final String EXTRA_ALLCONTENT = "allContent";
    private static final String KEY_ARCHIVE_ID = "archiveId";
    private static final String KEY_INPUT_DATA = "inputData";
    private static final String KEY_ASSIST_CODE = "assistCode";
    public static final String EXTRA_ISMEDICALRECORD = "isMedicalRecord";

    @BindView(R.id.titleTV)
    TextView titleTV;
    @BindView(R.id.tagFlowLayout)
    TagFlowLayout tagFlowLayout;
    @BindView(R.id.addTipTV)
    TextView addTipTV;
    @BindView(R.id.detailET)
    MiMyEditText detailET;
    @BindView(R.id.detailLL)
    LinearLayout detailLL;
    @BindView(R.id.fertilityStatusLL)
    LinearLayout fertilityStatusLL;
    @BindView(R.id.fertilityStatusTagFlowLayout)
    TagFlowLayout fertilityStatusTagFlowLayout;

    /**
     * Index 0 holds the comma-separated selected tag codes. Index 1 holds the detail text, or the
     * fertility status codes when position is 3.
     */
    private String[] inputData;
    private int position;
    private String archiveId;
    private String assistCode;
    private AddHealthRecord healthRecord;
    /**
     * titleResIds and tagKeys are indexed by position - 2, so position 2 maps to entry 0 and
     * position 10 to entry 8.
     */
    private int[] titleResIds = {R.string.mi_electronic_medical_living_habit, R.string.mi_electronic_medical_marriage, R.string.mi_electronic_medical_past_history, R.string.mi_electronic_medical_surgery_trauma, R.string.mi_electronic_medical_family_history, R.string.mi_electronic_medical_drug_allergy, R.string.mi_electronic_medical_food_contact_allergies, R.string.mi_electronic_medical_drinking_history, R.string.mi_electronic_medical_history_smoking};
    private String[] tagKeys = {"lifeStyle", "marriageState", "previousHistory", "operateInjure", "familyDisHis", "drugAllergy", "foodAllergy", "drinkHistory", "smokeHistory"};

    private String birthStateKey = "birthState";
    private List<CommonInputTags> tagOptions;
    /**
     * tipTexts and hintTexts have seven entries, indexed by position - 2, and are read only for
     * positions 2 to 8.
     */
    private String[] tipTexts = {"请添加您的个人习惯(可从常见标签中选择)", "婚姻状况", "请您添加既往史(可从标签中选择)", "请添加您的手术和外伤(可从常见标签中选择)", "请添加您的家族病史(可从常见标签中选择)", "请添加您的过敏情况(可从常见标签中选择)", "请添加您的过敏情况(可从常见标签中选择)"};
    private String[] hintTexts = {"可输入您的个人习惯", "", "可输入您的既往史", "可输入您的手术和外伤", "可输入您的家族病史", "可输入您的药物过敏情况", "请输入您的食物和接触过敏情况"};
    private boolean isMedicalRecord;
    private MiAddHealthInfomationPresenter presenter;
    private HealthInfoTagAdapter tagAdapter;
    /**
     * Stays -1 until tags load or when no tag is named "无"; -1 matches no tag, so the exclusive
     * rules then have no effect.
     */
    private int noneTagIndex = -1;
    private HealthInfoTagAdapter birthStateAdapter;
    private List<CommonInputTags> birthStateOptions;


    /**
     * Starts the screen for a result delivered to the fragment under requestCode; position must be
     * 2 to 10 and inputData must have two entries for positions 2 to 8.
     */
    public static void startMiAddHealthInformationActivity(Fragment fragment, Context mContext, String healthCode, String archiveId, String assistCode, int position, String[] inputData, boolean isMedicalRecord, int requestCode) {
        Intent intent = new Intent(mContext, MiAddHealthInformationActivity.class);
        intent.putExtra(EXTRA_BIZCODE, healthCode);
        intent.putExtra(KEY_ARCHIVE_ID, archiveId);
        intent.putExtra(KEY_ASSIST_CODE, assistCode);
        intent.putExtra(EXTRA_POSITION, position);
        intent.putExtra(KEY_INPUT_DATA, inputData);
        intent.putExtra(EXTRA_ISMEDICALRECORD, isMedicalRecord);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_add_health_info;
    }

    @Override
    protected BasePresenter getPresenter() {
        // The presenter is kept in a field because loadCommonTags and the save paths call it
        // directly; it must exist before initViews runs.
        presenter = new MiAddHealthInfomationPresenter(this);
        return presenter;
    }

    @Override
    protected void initViews() {
        //获取传递的初始化数据
        Intent intent = getIntent();
        String bizCode = intent.getStringExtra(EXTRA_BIZCODE);
        // The record built from the biz code goes into every PatientRecord produced on save.
        healthRecord = AddHealthRecord.setValue(bizCode);
        archiveId = intent.getStringExtra(KEY_ARCHIVE_ID);
        assistCode = intent.getStringExtra(KEY_ASSIST_CODE);
        inputData = intent.getStringArrayExtra(KEY_INPUT_DATA);
        // Callers must pass a position from 2 to 10, since every array lookup below uses position
        // - 2.
        position = intent.getIntExtra(EXTRA_POSITION, -1);
        isMedicalRecord = intent.getBooleanExtra(EXTRA_ISMEDICALRECORD, false);
        //设置提示文案
        setupTipViews();
        //加载常用标签
        loadCommonTags();
    }

    private void loadCommonTags() {
        // For example, position 2 loads tags for "lifeStyle". Position 3 also loads the
        // "birthState" tags for the second tag group.
        presenter.getCommonInputTags(tagKeys[position - 2]);
        if (position == 3) {
            presenter.getBirthStateCommonInputTags(birthStateKey);
        }
    }

    private void setupTipViews() {
        titleTV.setText(titleResIds[position - 2]);

        detailET.setFilters(new InputFilter[]{new MiPunctuationTextFilter()});
        // Positions 2 and 4 to 8 get multi-select tags plus free text. Position 3 gets two
        // single-select groups and no text. Positions 9 and 10 get single-select tags only, with
        // no tip. Any other position leaves the layout as inflated.
        switch (position) {
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                addTipTV.setVisibility(View.VISIBLE);
                detailLL.setVisibility(View.VISIBLE);
                fertilityStatusLL.setVisibility(View.GONE);
                addTipTV.setText(tipTexts[position - 2]);
                detailET.setHint(hintTexts[position - 2]);
                // Detail text is filled here, before tags load, and the text watcher is only added
                // once tags arrive. This restore therefore cannot deselect the "无" tag.
                detailET.setText(inputData[1]);
                break;
            case 3:
                addTipTV.setVisibility(View.VISIBLE);
                detailLL.setVisibility(View.GONE);
                addTipTV.setText(tipTexts[position - 2]);
                fertilityStatusLL.setVisibility(View.VISIBLE);

                tagFlowLayout.setMaxSelectCount(1);
                fertilityStatusTagFlowLayout.setMaxSelectCount(1);

                break;
            case 9:
            case 10:
                addTipTV.setVisibility(View.GONE);
                detailLL.setVisibility(View.GONE);
                //设置单选
                tagFlowLayout.setMaxSelectCount(1);
                fertilityStatusLL.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through the same unsaved-change check as the back button, and super is
        // skipped so default back handling does not close the screen first.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            handleBackPress();
            return false;
        }
        return super.onKeyDown(keyCode,event);
    }

    @OnClick(R.id.back)
    public void back() {
        handleBackPress();
    }

    /**
     * Compares the current choices with inputData and finishes at once if nothing changed,
     * otherwise asks whether to save. Example: inputData[0] "A,B" and selected codes "A,B", with
     * unchanged text, simply finishes.
     */
    private void handleBackPress() {
        String detailContent = detailET.getText().toString();
        switch (position) {
            case 2:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                String tagCode = getSelectedTagCodes();
                if (TextUtils.equals(inputData[0], tagCode) && TextUtils.equals(detailContent, inputData[1])) {
                    finish();
                } else {
                    showSaveConfirmDialog();
                }
                break;
            case 3:
                String selectedBirthStateCode = getSelectedBirthStateCode();
                String selectedFertilityStatusCode = getSelectedFertilityStatusCode();
                if (TextUtils.equals(inputData[0], selectedBirthStateCode) && TextUtils.equals(inputData[1], selectedFertilityStatusCode)) {
                    finish();
                } else {
                    showSaveConfirmDialog();
                }
                break;
            case 9:
            case 10:
                String code = getSelectedTagCodes();
                if (TextUtils.equals(inputData[0], code)) {
                    finish();
                } else {
                    showSaveConfirmDialog();
                }
                break;
        }
    }

    private void showSaveConfirmDialog() {
        // "不保存" finishes without saving. "保存" dismisses the dialog and saves, and the screen
        // closes only when the presenter reports success.
        new MiConfirmDialog(MiAddHealthInformationActivity.this, "是否保存本次编辑结果？", "不保存", "保存") {
            @Override
            public void confirm(Dialog dialog) {
                dialog.dismiss();
                saveEdit();

            }

            @Override
            public void onCancel(Dialog dialog) {
                finish();
            }
        }.show();
    }

    @OnClick(R.id.saveTV)
    public void save() {
        saveEdit();
    }

    private void saveEdit() {
        // The medical-record variant also sends assistCode. Both variants send the same selection
        // data.
        if (isMedicalRecord) {
            updateMedicalRecord();
        } else {
            updateRecord();
        }
    }

    private void updateRecord() {
        String detailText = detailET.getText().toString();
        // Position 3 sends the two group codes in the slots the other positions use for codes and
        // detail text.
        if (position == 3) {
            presenter.updateRecord(PatientRecord.generate(healthRecord, archiveId, getSelectedBirthStateCode(), getSelectedFertilityStatusCode()));
        } else {
            presenter.updateRecord(PatientRecord.generate(healthRecord, archiveId, getSelectedTagCodes(), detailText));
        }
    }

    private void updateMedicalRecord() {
        String detailText = detailET.getText().toString();
        if (position == 3) {
            presenter.updateMedicalRecord(PatientRecord.generateMedicalRecord(healthRecord, archiveId,assistCode ,getSelectedBirthStateCode(), getSelectedFertilityStatusCode()));
        } else {
            presenter.updateMedicalRecord(PatientRecord.generateMedicalRecord(healthRecord, archiveId,assistCode, getSelectedTagCodes(), detailText));
        }
    }



    /**
     * 获取标签中最后一个选中的码
     */
    private String getSelectedBirthStateCode() {
        // Keeps the code of the last position iterated in tagFlowLayout. Position 3 makes that
        // group single-select, so this is the only selection, and an empty selection gives "".
        String code = "";
        Set<Integer> selectedList = tagFlowLayout.getSelectedList();
        for (Integer pos : selectedList) {
            code = tagOptions.get(pos).getBizCode();
        }
        return code;
    }

    /**
     * 获取选中的生育状况码
     */
    private String getSelectedFertilityStatusCode() {
        String code = "";
        Set<Integer> selectedList = fertilityStatusTagFlowLayout.getSelectedList();
        for (Integer pos : selectedList) {
            code = birthStateOptions.get(pos).getBizCode();
        }
        return code;
    }

    /**
     * 获取选中的标签码
     */
    private String getSelectedTagCodes() {
        // Joins the codes with commas and then strips the trailing comma. Example: options A, B, C
        // with positions 0 and 2 selected give "A,C", and no selection gives "". The order follows
        // the set's iteration order.
        StringBuffer sb = new StringBuffer();
        Set<Integer> selectedList = tagFlowLayout.getSelectedList();
        for (Integer pos : selectedList) {
            sb.append(tagOptions.get(pos).getBizCode() + ",");
        }
        if (!TextUtils.isEmpty(sb)) {
            return sb.substring(0, sb.length() - 1);
        }
        return "";
    }

    /**
     * 获取选中的标签名称
     */
    private String getSelectedTagNames() {
        StringBuffer sb = new StringBuffer();
        Set<Integer> selectedList = tagFlowLayout.getSelectedList();
        for (Integer pos : selectedList) {
            sb.append(tagOptions.get(pos).getBizName() + ",");
        }
        if (!TextUtils.isEmpty(sb)) {
            return sb.substring(0, sb.length() - 1);
        }
        return "";
    }

    @Override
    public void getCommonInputTagsSuccess(List<CommonInputTags> options) {
        // A null list becomes empty, so the adapter and the index loops below still work.
        if (options == null) {
            tagOptions = new ArrayList<>();
        } else {
            tagOptions = options;
        }
        tagAdapter = new HealthInfoTagAdapter(this, tagOptions);
        tagFlowLayout.setAdapter(tagAdapter);

        // Finds the tag named "无". If several tags have that name, the last index wins.
        for (int i = 0; i < tagOptions.size(); i++) {
            if (TextUtils.equals("无", tagOptions.get(i).getBizName())) {
                noneTagIndex = i;
            }
        }

        addDetailTextWatcher();

        tagFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Inside this listener, position is the clicked tag index, not the screen's
                // section position. Choosing "无" cuts the selection down to it alone and clears
                // the detail text. Clicking any other tag drops "无".
                if (noneTagIndex == position) {
                    Set<Integer> selectedList = tagFlowLayout.getSelectedList();
                    if (selectedList.contains(noneTagIndex)) {
                        Set<Integer> selectedSet = new HashSet<>();
                        selectedSet.add(noneTagIndex);
                        tagAdapter.setSelectedList(selectedSet);
                        //清空detail
                        detailET.setText("");
                    } else {
                        tagAdapter.setSelectedList(selectedList);
                    }

                } else {
                    Set<Integer> selectedList = tagFlowLayout.getSelectedList();
                    if (selectedList.size() > 0 && selectedList.contains(noneTagIndex)) {
                        // Set has only remove(Object), so the int is boxed and removed as a value,
                        // not as an index.
                        selectedList.remove(noneTagIndex);
                    }
                    tagAdapter.setSelectedList(selectedList);
                }
                return false;
            }
        });
        //设置初始化选择的标签
        String selectedCodes = inputData[0];
        selectTagsByCodes(selectedCodes);
    }

    private void addDetailTextWatcher() {
        detailET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Entering any detail text deselects "无". The setText("") calls elsewhere leave
                // the text empty, so they pass through here without effect.
                if (!TextUtils.isEmpty(detailET.getText().toString())) {
                    Set<Integer> selectedList = tagFlowLayout.getSelectedList();
                    if (selectedList.contains(noneTagIndex)) {
                        selectedList.remove(noneTagIndex);
                        tagAdapter.setSelectedList(selectedList);
                    } else {
                        tagAdapter.setSelectedList(selectedList);
                    }
                }
            }
        });
    }

    private String getSelectedFertilityStatusName() {
        String name = "";
        Set<Integer> selectedList = fertilityStatusTagFlowLayout.getSelectedList();
        for (Integer pos : selectedList) {
            // As with the codes, the name of the last iterated fertility option wins, and "" is
            // returned when nothing is selected.
            name = birthStateOptions.get(pos).getBizName();
        }
        return name;
    }

    /**
     * 通过code获取已选中的标签
     *
     * @param selectedCodes
     */
    private void selectTagsByCodes(String selectedCodes) {
        // Each option whose code appears among the comma-split codes is selected. Example: "A,C"
        // against options A, B, C selects {0, 2}, and unknown codes are ignored.
        Set<Integer> selectedList = new HashSet<>();
        if (!TextUtils.isEmpty(selectedCodes)) {
            String[] codes = selectedCodes.split(",");
            for (int i = 0; i < tagOptions.size(); i++) {
                for (int j = 0; j < codes.length; j++) {
                    if (TextUtils.equals(tagOptions.get(i).getBizCode(), codes[j])) {
                        selectedList.add(i);
                    }
                }
            }
        }

        // A stored "无" wins over other stored codes. It also wipes the detail text that
        // setupTipViews restored.
        if (selectedList.contains(noneTagIndex)) {
            Set<Integer> selectedSet = new HashSet<>();
            selectedSet.add(noneTagIndex);
            tagAdapter.setSelectedList(selectedSet);
            detailET.setText("");
        } else {
            tagAdapter.setSelectedList(selectedList);
        }
    }

    @Override
    public void getCommonInputTagsFailure() {

    }

    @Override
    public void getBirthStateCommonInputTagsSuccess(List<CommonInputTags> options) {
        if (options == null) {
            birthStateOptions = new ArrayList<>();
        } else {
            birthStateOptions = options;
        }
        birthStateAdapter = new HealthInfoTagAdapter(this, birthStateOptions);
        fertilityStatusTagFlowLayout.setAdapter(birthStateAdapter);

        //设置初始化选择的标签
        Set<Integer> selectedList = new HashSet<>();
        // The same code matching as selectTagsByCodes, applied to the fertility group using
        // inputData[1], without the "无" rule.
        if (!TextUtils.isEmpty(inputData[1])) {
            String[] selectedCodes = inputData[1].split(",");
            for (int i = 0; i < birthStateOptions.size(); i++) {
                for (int j = 0; j < selectedCodes.length; j++) {
                    if (TextUtils.equals(birthStateOptions.get(i).getBizCode(), selectedCodes[j])) {
                        selectedList.add(i);
                    }
                }
            }
        }
        birthStateAdapter.setSelectedList(selectedList);
    }

    @Override
    public void getBirthStateCommonInputTagsFailure() {

    }

    @Override
    public void updateRecordSuccess() {
        finishWithResult();
    }

    /**
     * On failure nothing changes, so the screen stays open with the edits intact.
     */
    @Override
    public void updateRecordFailure() {

    }

    @Override
    public void updateMedicalRecordSuccess() {
        finishWithResult();
    }

    @Override
    public void updateMedicalRecordFailure() {

    }

    /**
     * The result array is {codes, detail, summary}. For position 3 it is {first-group code,
     * fertility code, summary}. Example: tag names "X,Y" and detail "daily" give the summary
     * "X,Y,daily".
     */
    private void finishWithResult() {
        Intent intent = new Intent();
        if (position == 3) {
            String selectedCodes = getSelectedBirthStateCode();
            String fertilityStatusCode = getSelectedFertilityStatusCode();
            String allTagNames = getSelectedTagNames();
            String fertilityStatusName = getSelectedFertilityStatusName();
            String content = joinNonEmpty(allTagNames, fertilityStatusName);
            intent.putExtra(EXTRA_ALLCONTENT, new String[]{selectedCodes, fertilityStatusCode, content});
            intent.putExtra(EXTRA_POSITION, position);
        } else {
            String selectedCodes = getSelectedTagCodes();
            String detailText = detailET.getText().toString();
            String allTagNames = getSelectedTagNames();
            String detailContent = joinNonEmpty(allTagNames, detailText);
            intent.putExtra(EXTRA_ALLCONTENT, new String[]{selectedCodes, detailText, detailContent});
            intent.putExtra(EXTRA_POSITION, position);
        }
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    /**
     * Joins with one comma only when both parts are non-empty. Example: ("", "b") gives "b", ("a",
     * "b") gives "a,b", and two empty parts give "".
     */
    private String joinNonEmpty(String first, String second) {
        String result = "";
        if (TextUtils.isEmpty(first)) {
            if (TextUtils.isEmpty(second)) {
                result = "";
            } else {
                result = second;
            }
        } else {
            if (TextUtils.isEmpty(second)) {
                result = first;
            } else {
                result = first + "," + second;
            }

        }
        return result;
    }

    @Override
    public void showLoading(String message) {

    }

    @Override
    public void dismissLoading() {

    }

}
