/*
 * Runs a symptom self-diagnosis screen. It reads a symptom query, gender, related-question id and
 * patient record from the launching intent, then requests a diagnosis. The result is drawn as
 * body-position tabs, suggested-symptom labels, removable selected-symptom labels, possible
 * diseases with percentages and a page of related questions. Adding a suggested symptom or
 * removing a selected one rebuilds symptomQuery from the shared selectedSymptoms list and requests
 * the diagnosis again, so the list and the query string must stay in step through
 * addSelectedSymptom. The consult button routes by login state and a stored per-user flag to a
 * chat screen or a question-submission screen.
 */
package com.ralvonia.doctor.activity.symptom;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.trinea.android.common.util.ToastUtils;

import com.app.util.ChatUtil;
import com.app.util.CommonUtility;
import com.app.util.ImageLoaderUtil;
import com.app.util.StringUtil;
import com.app.util.image.ImageLoader;
import com.draralix.ApiCallback;
import com.draralix.api.ApiSymptomDiagnoseNew;
import com.draralix.api.ApiSymptomsSelfDiagnostics;
import com.draralix.httpresponse.SymptomDiagnoseNewResponse;
import com.draralix.httpresponse.SymptomSelfDiagnoseResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.AskdetailsNewActivity;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.activity.DiseaseEncyclopediaActivity;
import com.ralvonia.doctor.activity.MoreRelatedQuestionActivity;
import com.ralvonia.doctor.base.BaseActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.manager.AppManager;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.view.FlowLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 症状自诊回复详情 Activity
 */
public class SymptomsSelfDiagnoseNewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * 症状自诊查询 类型(intent key)
     */
    public static final String SYMPTOM_QUERY_TYPE         = "diagnose";
    /**
     * 症状自诊查询 症状(intent key)
     */
    public static final String QUERY_INTENT_ID            = "query_intent_id";
    /**
     * 症状自诊查询 性别(intent key)
     */
    public static final String GENDER_INTENT_ID           = "gender_intent_id";
    /**
     * 症状自诊查询 rq 参数 (intent key)
     */
    public static final String RQ_INTENT_ID               = "rq_intent_id";
    /**
     * 问题 ID (intent key)
     */
    public static final String ASK_ID                     = "askid";
    /**
     * 病症百科 (intent key)
     */
    private static final String DISEASE_INTENT_ID         = "disease";
    /**
     * 症状自诊查询 献言给医生的临时症状 (intent key)
     */
    public static final String ASK_DOCTOR_RELATED_SYMPTOM_INTENT_ID = "ask_doctor_related_symtom_intent_id";
    /**
     * 更多相关问题 相关问题每页 Item 数
     */
    private static final int PAGE_SIZE = 5;
    /**
     * 更多相关问题 页码
     */
    private int pageIndex;

    /**
     * Window x coordinate of each position tab, indexed like the tabs in symptomNameContainer. It
     * is null until the posted run in recordSymptomTabPositions has finished, and it is replaced
     * whenever the tabs are rebuilt.
     */
    private int[]                          symptomXPositions;
    private TextView                       titleView;
    private FlowLayout selectedFlow;
    private LinearLayout                   symptomNameContainer;
    private FlowLayout unselectedFlow;
    private LinearLayout maySymptomsContainer;
    private LinearLayout relatedQuestionsContainer;
    private RelativeLayout noNetBlock;
    private LinearLayout mainContentContainer;
    private LinearLayout hasSymptomContainer;
    private TextView                       noContentText;
    private HorizontalScrollView           symptomNameScrollView;
    private LinearLayout moreSymptomContainer;
    private TextView moreText;
    private ImageView moreArrowImage;
    /**
     * When non-null, it is forwarded under the "PATIENT_INFO" key to every screen opened from
     * here.
     */
    private PatientRecord patientRecord;
    /**
     * Result entry of the highlighted tab. The more/less toggle redraws the symptoms of this
     * entry.
     */
    private SymptomDiagnoseNewResponse.SymRst selectedSymRst;
    /**
     * Keeps at most two decimals and drops trailing zeros, e.g. 37.5 formats as "37.5" and 40.0 as
     * "40".
     */
    private DecimalFormat percentFormat = new DecimalFormat("#.##");
    /**
     * Built by onConsultClick around symptomQuery and handed to AskSubmitQuestionActivity on one
     * path only.
     */
    public  String        askDoctorRelatedSymptomValues;
    /**
     * Holds the raw symptom from the intent until addSelectedSymptom first runs. After that it is
     * every selected symptom followed by a comma, e.g. "headache,fever,".
     */
    private String                  symptomQuery;
    private String                  gender;
    private String                  relatedQuestionId;
    /**
     * Distinct symptom names in the order they were added. The same list object is passed to
     * showSelectedSymptoms, whose close buttons remove entries from it.
     */
    private ArrayList<String> selectedSymptoms;
    private ApiSymptomDiagnoseNew diagnoseApi;
    private ApiSymptomsSelfDiagnostics selfDiagnoseApi;
    /**
     * selectedIndex is the highlighted tab and clickedIndex the last tapped one; both index the
     * children of symptomNameContainer.
     */
    private int selectedIndex;
    private int clickedIndex;
    /**
     * Value passed as isMoreExpand on the next toggle tap. It is set true while the list is
     * collapsed and false while expanded, so each tap flips the state.
     */
    private boolean moreExpanded;

    /**
     * Fields start empty rather than null. pageIndex starts at 0, so the first related-questions
     * request asks for page 1.
     */
    public SymptomsSelfDiagnoseNewActivity() {
        askDoctorRelatedSymptomValues = "";
        symptomQuery = "";
        gender = "";
        relatedQuestionId = "";
        selectedSymptoms = new ArrayList<>();
        pageIndex = 0;
        selectedIndex = 0;
        clickedIndex = 0;
        moreExpanded = false;
    }

    @Override
    protected void initContentView() {
        // The views looked up in initViews come from this layout.
        setContentView(R.layout.activity_symtoms_autognosis);
    }

    @Override
    protected void initViews() {
        titleView = (TextView) findViewById(R.id.tv_actionbar_title);
        titleView.setText("症状自诊");
        selectedFlow = (FlowLayout) findViewById(R.id.fly_symptom_selected);
        symptomNameContainer = (LinearLayout) findViewById(R.id.ly_horizontal_sv_symptom_container);
        unselectedFlow = (FlowLayout) findViewById(R.id.fly_symptom_unselected);
        maySymptomsContainer = (LinearLayout) findViewById(R.id.ly_may_symtoms_autognosis_content);
        relatedQuestionsContainer = (LinearLayout) findViewById(R.id.ly_symptoms_autognosis_related_questions_content);
        noNetBlock = (RelativeLayout) findViewById(R.id.rlNoNetBlock);
        mainContentContainer = (LinearLayout) findViewById(R.id.ly_main_content_container_symtoms_autognosis);
        hasSymptomContainer = (LinearLayout) findViewById(R.id.ly_is_has_symptom_container);
        noContentText = (TextView) findViewById(R.id.tv_may_symtoms_autognosis_no_content);
        symptomNameScrollView = (HorizontalScrollView) findViewById(R.id.hscv_symptom_name_container);
        moreSymptomContainer = (LinearLayout) findViewById(R.id.ly_more_symptom_unselected);
        moreText = (TextView) findViewById(R.id.tv_symptom_unselected_name);
        moreArrowImage = (ImageView) findViewById(R.id.iv_symptom_unselected_load);
    }

    @Override
    protected void initListeners() {
        // Every listener registered here routes to onClick at the bottom, which dispatches on the
        // view id.
        findViewById(R.id.iv_actionbar_back).setOnClickListener(this);
        findViewById(R.id.ly_ask_about_doctor_symtoms_autognosis).setOnClickListener(this);
        findViewById(R.id.rly_read_more_related_questions).setOnClickListener(this);
        findViewById(R.id.ly_ask_about_doctor_symtoms_autognosis).setOnClickListener(this);
        findViewById(R.id.ly_symptom_unselected_container).setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Order matters: the APIs must exist and the extras must fill symptomQuery before the
        // request, because the request returns without effect when symptomQuery is empty or
        // diagnoseApi is null.
        initApi();
        readIntentExtras();
        requestSymptomDiagnoseData();
    }

    @Override
    protected void showNoNetwork() {
        // Swaps the main content for the no-network block; hideNoNetwork below does the reverse.
        mainContentContainer.setVisibility(View.GONE);
        noNetBlock.setVisibility(View.VISIBLE);
    }

    @Override
    protected void hideNoNetwork() {
        mainContentContainer.setVisibility(View.VISIBLE);
        noNetBlock.setVisibility(View.GONE);
    }

    /**
     * Creates both API clients. requestRelatedQuestions recreates its client if it is null, but
     * requestSymptomDiagnoseData simply returns.
     */
    public void initApi() {
        diagnoseApi = new ApiSymptomDiagnoseNew();
        selfDiagnoseApi = new ApiSymptomsSelfDiagnostics();
    }

    private void recordSymptomTabPositions() {
        // Posting defers the read until after the tabs just added have been laid out, so
        // getLocationInWindow reports their placed positions.
        symptomNameContainer.post(new Runnable() {
            @Override
            public void run() {
                if (symptomNameContainer == null) return;
                if (symptomNameContainer.getChildCount() == 0) return;

                int childCount = symptomNameContainer.getChildCount();
                // The array is sized to the current tab count, so indexes match the tabs built by
                // the latest result.
                symptomXPositions = new int[childCount];

                int[] tempPosition = new int[2];
                for (int i = 0; i < symptomNameContainer.getChildCount(); i++) {
                    View itemView = getSymptomChildView(i);
                    // getLocationInWindow fills [x, y]; only x is kept because the tab strip
                    // scrolls horizontally.
                    itemView.getLocationInWindow(tempPosition);
                    symptomXPositions[i] = tempPosition[0];
                }
            }
        });
    }

    /**
     * Returns null when the container is missing; the caller above has already checked it.
     */
    private View getSymptomChildView(int index) {
        if (symptomNameContainer == null) return null;

        return symptomNameContainer.getChildAt(index);
    }

    /**
     * 获取上页的传值
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        // With no intent or no extras every field keeps its empty default, and
        // requestSymptomDiagnoseData then sends nothing.
        if (intent == null) return;

        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            symptomQuery = bundle.getString(QUERY_INTENT_ID, "");
            gender = bundle.getString(GENDER_INTENT_ID, "");
            relatedQuestionId = bundle.getString(RQ_INTENT_ID, "");
            // The same "PATIENT_INFO" key is used when the record is forwarded to later screens.
            patientRecord = bundle.getParcelable("PATIENT_INFO");

            if (selectedSymptoms == null) selectedSymptoms = new ArrayList<>();
            // The initial symptom becomes the first selected label; the contains check keeps the
            // list free of duplicates.
            if (!selectedSymptoms.contains(symptomQuery)) {
                selectedSymptoms.add(symptomQuery);
            }
        }
    }

    /**
     * Fetches one page of related questions for the current symptomQuery and replaces the shown
     * list with it.
     */
    private void requestRelatedQuestions() {
        if (StringUtil.isEmpty(symptomQuery)) return;
        if (selfDiagnoseApi == null) selfDiagnoseApi = new ApiSymptomsSelfDiagnostics();

        // 更多相关问题 页码累加
        pageIndex++;

        // showDiagnoseResult resets pageIndex to 0 before calling here, so the increment above
        // makes this request page 1 with PAGE_SIZE items. Errors and failures are ignored, so the
        // container keeps whatever it showed before.
        selfDiagnoseApi.symptomSelfDiagnoseSearch(symptomQuery, PAGE_SIZE, pageIndex, 5, this, new ApiCallback<SymptomSelfDiagnoseResponse>() {
            @Override
            public void onSuccess(SymptomSelfDiagnoseResponse symptomSelfDiagnoseResponse) {
                showRelatedQuestions(symptomSelfDiagnoseResponse);
            }

            @Override
            public void onError(String errorMsg) {
                // Do nothing
            }

            @Override
            public void onFailure() {
                // Do nothing
            }
        });
    }

    private void showRelatedQuestions(SymptomSelfDiagnoseResponse response) {
        if (relatedQuestionsContainer == null) return;
        // Cleared first, so each response replaces the list rather than appending to it; an empty
        // response leaves the section empty.
        relatedQuestionsContainer.removeAllViews();
        if (response.info == null || response.info.list == null || response.info.list.size() == 0)
            return;

        for (final SymptomSelfDiagnoseResponse.Info.SymptomList item : response.info.list) {
            View itemView = LayoutInflater.from(this).inflate(R.layout.item_related_questions_content, null);
            final TextView titleText = (TextView) itemView.findViewById(R.id.tv_related_questions_title);
            ImageView symptomsAutognosisImageView = (ImageView) itemView.findViewById(R.id
                    .iv_related_questions_doctor_avatar);
            TextView symptomsAutognosisDoctorNameTextView = (TextView) itemView.findViewById(R.id
                    .tv_related_questions_doctor_name);
            TextView symptomsAutognosisAnswerTextView = (TextView) itemView.findViewById(R.id
                    .tv_related_questions_answer);

            // Each field is set only when non-empty; otherwise the layout's default text or image
            // stays.
            if (StringUtil.isNotEmpty(item.title)) {
                titleText.setText(item.title.trim());
            }
            if (StringUtil.isNotEmpty(item.pic)) {
                ImageLoaderUtil.loadImageByPicasso2Round(this, item.pic, symptomsAutognosisImageView, false, 5f,
                        R.drawable.people_default);
            }
            if (StringUtil.isNotEmpty(item.answername)) {
                symptomsAutognosisDoctorNameTextView.setText(item.answername.trim());
            }
            if (StringUtil.isNotEmpty(item.content)) {
                symptomsAutognosisAnswerTextView.setText(item.content.trim());
            }
            // A tap logs an analytics event, then opens the question detail through
            // openRelatedQuestion.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtility.uMengEventCaculate(SymptomsSelfDiagnoseNewActivity.this, "check_the_others_questions");
                    if (StringUtil.isNotEmpty(item.id)) {
                        // The id is parsed as a long; other ids open nothing. openRelatedQuestion
                        // opens only ids above zero.
                        try {
                            long askId = Long.parseLong(item.id);
                            // The title passed on is read back from the TextView, so it is the
                            // trimmed title or the layout's default text.
                            openRelatedQuestion(askId, titleText.getText().toString());
                        } catch (NumberFormatException e) {
                        }
                    }
                }
            });
            relatedQuestionsContainer.addView(itemView);
        }
        relatedQuestionsContainer.requestLayout();
        relatedQuestionsContainer.invalidate();
    }

    /**
     * Logs its event even when askid is not positive. The id travels as a long under "askid" and
     * the title as "submitQuestionContant" in a bundle.
     */
    private void openRelatedQuestion(long askid, String quetionContent) {
        CommonUtility.uMengEventCaculate(this, "askself_result_relatedAsk");
        if (askid > 0) {
            Intent intent = new Intent(this, AskdetailsNewActivity.class);
            intent.putExtra("askid", askid);
            if (patientRecord != null) {
                intent.putExtra("PATIENT_INFO", patientRecord);
            }
            Bundle bundle = new Bundle();
            bundle.putString("submitQuestionContant", quetionContent);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    /**
     * 请求症状自诊结果
     */
    public void requestSymptomDiagnoseData() {
        // The progress dialog is shown before the call and dismissed in all three callbacks. Only
        // onFailure shows the "网络不给力" toast. On either error path the screen keeps its previous
        // result.
        if (StringUtil.isEmpty(symptomQuery)) return;
        if (diagnoseApi == null) return;

        dialogShow();
        // Sends the fixed type "diagnose" together with the query, the related-question id and the
        // gender read from the intent.
        diagnoseApi.getSymptomDiagnoseData(SYMPTOM_QUERY_TYPE, symptomQuery, relatedQuestionId, gender, this, new
                ApiCallback<SymptomDiagnoseNewResponse>() {
                    @Override
                    public void onSuccess(SymptomDiagnoseNewResponse symptomDiagnoseResponse) {
                        dialogDismiss();

                        showDiagnoseResult(symptomDiagnoseResponse);
                    }

                    @Override
                    public void onError(String content) {
                        dialogDismiss();
                    }

                    @Override
                    public void onFailure() {
                        dialogDismiss();
                        ToastUtils.show(SymptomsSelfDiagnoseNewActivity.this, "网络不给力");
                    }
                });
    }

    /**
     * 解析症状自诊返回结果
     *
     * @param response 自诊结果
     */
    private void showDiagnoseResult(SymptomDiagnoseNewResponse response) {
        // Fills four sections in order: position tabs, selected labels plus related questions,
        // then possible diseases. An early return partway through skips every later section.
        if (response == null) return;

        // 显示 有症状 视图
        if (hasSymptomContainer != null) {
            // Shown first, then hidden again below when the result has no position entries.
            hasSymptomContainer.setVisibility(View.VISIBLE);
        }
        // 解读有症状视图
        if (response.symrst == null || response.symrst.size() == 0) {
            if (hasSymptomContainer != null) hasSymptomContainer.setVisibility(View.GONE);
        } else {
            if (symptomNameScrollView != null) {
                // The strip is scrolled back to the start before its tabs are replaced, so the new
                // first tab is in view.
                symptomNameScrollView.scrollTo(0, 0);
            }
            // A missing tab container returns here and skips the selected-symptom,
            // related-question and disease sections as well.
            if (symptomNameContainer == null) return;
            symptomNameContainer.removeAllViews();

            int length = response.symrst.size();
            for (int k = 0; k < length; k++) {
                final int index = k;
                final SymptomDiagnoseNewResponse.SymRst symRst = response.symrst.get(index);

                final View itemView = LayoutInflater.from(this).inflate(R.layout.layout_symptom_name_item, null);
                final TextView nameView = (TextView) itemView.findViewById(R.id.tv_symptom_name_item);
                final View bottomLine = itemView.findViewById(R.id.vw_symptom_bottom_line);

                if (StringUtil.isNotEmpty(symRst.position)) {
                    nameView.setText(symRst.position);
                }
                // The tag stores the tab's index; the click handler reads it back into
                // clickedIndex.
                itemView.setTag(index);
                // Every new result preselects tab 0: it draws that tab's symptoms collapsed, sets
                // selectedSymRst and resets selectedIndex to 0.
                if (index == 0) {
                    // 显示相关症状
                    showSymptomsWithExpand(symRst, false);
                    // 显示底部线
                    bottomLine.setVisibility(View.VISIBLE);
                    // 该症状下的下的相关症状
                    selectedSymRst = symRst;
                    // 症状文字颜色变色
                    nameView.setTextColor(BaseApplication.getInstance().getResources()
                            .getColor(R.color.symptom_selected_bg_color));
                    // 记录选中的索引
                    selectedIndex = index;
                } else {
                    // 隐藏底部线
                    bottomLine.setVisibility(View.GONE);
                    // 症状文字颜色变色
                    nameView.setTextColor(BaseApplication.getInstance().getResources()
                            .getColor(R.color.symptoms_list_dark_text));
                }
                itemView.findViewById(R.id.ly_symptom_item).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (symptomNameContainer == null) return;
                        if (bottomLine == null) return;
                        if (nameView == null) return;
                        if (itemView == null) return;
                        clickedIndex = (Integer) itemView.getTag();
                        // Tapping the tab that is already highlighted does nothing.
                        if (clickedIndex == selectedIndex) return;

                        // The saved x positions exist only after the posted run in
                        // recordSymptomTabPositions() has finished.
                        if (clickedIndex < symptomXPositions.length && symptomNameScrollView != null) {
                            // For example, with tabs at window x 0, 120 and 260, tapping the third
                            // tab scrolls the strip to 260.
                            symptomNameScrollView.scrollTo(symptomXPositions[clickedIndex], 0);
                        }
                        // 显示底部线
                        bottomLine.setVisibility(View.VISIBLE);
                        // 症状文字颜色变色
                        nameView.setTextColor(BaseApplication.getInstance().getResources()
                                .getColor(R.color.symptom_selected_bg_color));
                        // 该症状下的下的相关症状
                        selectedSymRst = symRst;
                        // 显示相关症状
                        showSymptomsWithExpand(symRst, false);
                        // 重置原选中的 UI
                        int clildCount = symptomNameContainer.getChildCount();
                        // The old highlight is found by looking up the child at selectedIndex.
                        // selectedIndex moves to clickedIndex only inside this branch.
                        if (selectedIndex < clildCount) {
                            View itemView = symptomNameContainer.getChildAt(selectedIndex);
                            View bottomLine = itemView.findViewById(R.id.vw_symptom_bottom_line);
                            // 隐藏底部线
                            bottomLine.setVisibility(View.GONE);
                            TextView nameView = (TextView) itemView.findViewById(R.id.tv_symptom_name_item);
                            // 症状文字颜色变色
                            nameView.setTextColor(BaseApplication.getInstance().getResources()
                                    .getColor(R.color.symptoms_list_dark_text));
                            // 记录选中的索引
                            selectedIndex = clickedIndex;
                        }
                    }
                });
                symptomNameContainer.addView(itemView);
            }
            // Once all tabs are added, their positions are recorded after layout for the scroll in
            // the click handler.
            symptomNameContainer.requestLayout();
            symptomNameContainer.invalidate();

            // 记录控件位置
            recordSymptomTabPositions();
        }
        // 已选中的症状
        if (selectedFlow == null || selectedSymptoms == null || selectedSymptoms.size() == 0) {
            // Do nothing
        } else {
            // After the labels are drawn, addSelectedSymptom("") adds nothing but rebuilds
            // symptomQuery from the list, e.g. ["headache"] becomes "headache,". The first
            // diagnosis therefore uses the raw intent value, and every later request uses the
            // comma list.
            showSelectedSymptoms(selectedSymptoms);
            addSelectedSymptom("");

            // 请求相关问题
            pageIndex = 0;
            // Related questions use the rebuilt query and start again from page 1.
            requestRelatedQuestions();
        }
        // 可能的疾病
        if (response.rst != null && response.rst.size() != 0) {
            // A missing disease container ends the method here.
            if (maySymptomsContainer == null) return;
            if (noContentText != null) {
                noContentText.setVisibility(View.GONE);
            }
            if (maySymptomsContainer != null) {
                maySymptomsContainer.setVisibility(View.VISIBLE);
            }
            if (noContentText != null) {
                noContentText.setVisibility(View.GONE);
            }
            // Cleared so the diseases of this result replace the earlier ones.
            maySymptomsContainer.removeAllViews();

            for (final SymptomDiagnoseNewResponse.Rst item : response.rst) {
                View itemView = LayoutInflater.from(this).inflate(R.layout.layout_may_symtoms_autognosis_item, null);
                TextView nameTextView = (TextView) itemView.findViewById(R.id.tv_may_symtoms_autognosis_item_name);
                TextView probabilityTextView = (TextView) itemView.findViewById(R.id.tv_symptoms_autognosis_percentage);
                ProgressBar probabilityProgressBar = (ProgressBar) itemView.findViewById(R.id.pb_symptoms_autognosis);

                if (StringUtil.isNotEmpty(item.name)) {
                    nameTextView.setText(item.name.trim());
                }
                if (StringUtil.isNotEmpty(item.weight)) {
                    // The weight is a fraction turned into a percent. For example, "0.375" gives
                    // 37.5, shown as "37.5%", and the progress bar is set to 37 because the int
                    // cast truncates.
                    double probability = Double.parseDouble(item.weight.trim()) * 100;
                    probabilityTextView.setText(percentFormat.format(probability) + "%");
                    probabilityProgressBar.setProgress((int) probability);
                }
                // A tap opens the disease encyclopedia with the disease name under the "disease"
                // key, but only when the name is non-empty.
                itemView.findViewById(R.id.ly_may_symptoms_autognosis).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        CommonUtility.uMengEventCaculate(SymptomsSelfDiagnoseNewActivity.this, "askself_result_possibleDisease");
                        // 疾病名
                        if (StringUtil.isNotEmpty(item.name)) {
                            Intent intent = new Intent(SymptomsSelfDiagnoseNewActivity.this, DiseaseEncyclopediaActivity.class);
                            if (patientRecord != null) {
                                intent.putExtra("PATIENT_INFO", patientRecord);
                            }
                            Bundle bundle = new Bundle();
                            bundle.putString(DISEASE_INTENT_ID, item.name);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
                maySymptomsContainer.addView(itemView);
            }
            maySymptomsContainer.requestLayout();
            maySymptomsContainer.invalidate();
        } else {
            // With no diseases, the no-content message replaces the list.
            if (noContentText != null) {
                noContentText.setVisibility(View.VISIBLE);
            }
            if (maySymptomsContainer != null) {
                maySymptomsContainer.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws one removable label per selected symptom. Each close button edits the same list object
     * that was passed in, which is selectedSymptoms.
     */
    private void showSelectedSymptoms(final ArrayList<String> symptoms) {
        if (symptoms == null || symptoms.size() == 0) return;
        if (selectedFlow == null) return;
        selectedFlow.removeAllViews();

        for (final String symptomName : symptoms) {
            final View labelView = LayoutInflater.from(this).inflate(R.layout.layout_child_selected_label, null);
            final TextView labelName = (TextView) labelView.findViewById(R.id.tv_symptom_selected_name);
            View labelCloseButton = labelView.findViewById(R.id.fly_symptom_selected_clear);
            labelCloseButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ((selectedFlow == null) || (labelView == null)) return;

                    // 移除已选症状
                    selectedFlow.removeView(labelView);

                    if ((symptoms == null)) return;
                    // 设置已选症状
                    symptoms.remove(symptomName);
                    // Removing the last label closes the screen through AppManager. Otherwise
                    // onSymptomSelected("") rebuilds the query from the remaining symptoms and
                    // requests the diagnosis again.
                    if (symptoms.size() == 0) {
                        AppManager.getInstance().finishActivity();
                        return;
                    }
                    // 重新匹配自诊
                    onSymptomSelected("");
                }
            });
            // Blank or null names leave the layout's default label text.
            if ((labelName != null) && (symptomName != null) && (!symptomName.trim().equals(""))) {
                labelName.setText(symptomName);
            }
            if ((selectedFlow == null) || (labelView == null)) continue;
            selectedFlow.addView(labelView);
        }
        selectedFlow.requestLayout();
        selectedFlow.invalidate();
    }


    /**
     * More than 8 symptoms shows the toggle. The collapsed state shows the first 8 with "更多" and
     * the load arrow; the expanded state shows all with "收起". For example, 11 symptoms show 8
     * labels collapsed and 11 expanded. Eight or fewer hide the toggle and show every symptom.
     */
    private void showSymptomsWithExpand(SymptomDiagnoseNewResponse.SymRst symRst, boolean isMoreExpand) {
        ArrayList<String> symptomList = new ArrayList<>();

        // A null or empty entry returns before unselectedFlow is touched, so the previously drawn
        // labels stay.
        if ((symRst == null) || (symRst.symptoms == null) || (symRst.symptoms.size() == 0)) return;

        int symptomLength = symRst.symptoms.size();
        if (symptomLength > 8) {
            if (moreSymptomContainer != null) moreSymptomContainer.setVisibility(View.VISIBLE);
            if (!isMoreExpand) {
                if (moreText != null) {
                    moreText.setText("更多");
                    moreExpanded = true;
                }
                if (moreArrowImage != null) {
                    ImageLoader.getInstance().load(this, moreArrowImage,
                            ImageLoader.getDrawableSource(this, R.drawable.load));
                }
                // Capping the loop bound is what collapses the list; the symptom list itself is
                // left whole.
                symptomLength = 8;
            } else {
                if (moreText != null) {
                    moreText.setText("收起");
                    moreExpanded = false;
                }
                if (moreArrowImage != null) {
                    ImageLoader.getInstance().load(this, moreArrowImage,
                            ImageLoader.getDrawableSource(this,
                                    R.drawable.icon_choice_pack_up));
                }
            }
            for (int j = 0; j < symptomLength; j++) {
                symptomList.add(symRst.symptoms.get(j).name);
            }
        } else {
            if (moreSymptomContainer != null) moreSymptomContainer.setVisibility(View.GONE);
            for (int j = 0; j < symptomLength; j++) {
                symptomList.add(symRst.symptoms.get(j).name);
            }
        }
        showUnselectedSymptoms(symptomList);
    }

    /**
     * Draws one tappable label per suggested symptom. A tap adds that symptom to the selection and
     * requests the diagnosis again. An empty list returns early and keeps the old labels.
     */
    private void showUnselectedSymptoms(ArrayList<String> symptoms) {
        if (symptoms == null || symptoms.size() == 0) return;
        if (unselectedFlow == null) return;
        unselectedFlow.removeAllViews();

        for (final String symptomName : symptoms) {
            final View labelView = LayoutInflater.from(this).inflate(R.layout.layout_child_unselected_label, null);
            final ImageView labelAdd = (ImageView) labelView.findViewById(R.id.iv_symptom_unselected_load);
            final TextView labelName = (TextView) labelView.findViewById(R.id.tv_symptom_unselected_name);

            if (labelName != null && symptomName != null && !symptomName.trim().equals("")) {
                labelName.setText(symptomName);
            }
            if (unselectedFlow != null && labelView != null) {
                unselectedFlow.addView(labelView);
            }

            labelView.findViewById(R.id.ly_symptom_unselected_container).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSymptomSelected(symptomName);
                }
            });
        }
        unselectedFlow.requestLayout();
        unselectedFlow.invalidate();
    }

    /**
     * An empty name adds nothing and re-requests with the current selection; removing a label uses
     * this path.
     */
    private void onSymptomSelected(String symptomName) {
        addSelectedSymptom(symptomName);

        // 再次请求症状自诊结果
        requestSymptomDiagnoseData();
    }

    /**
     * Adds a non-empty name once, then rebuilds symptomQuery from the whole list. For example,
     * ["headache", "fever"] gives "headache,fever,".
     */
    private void addSelectedSymptom(String symptomName) {
        if (selectedSymptoms == null) {
            selectedSymptoms = new ArrayList<>();
        }
        if (StringUtil.isNotEmpty(symptomName)) {
            if (!selectedSymptoms.contains(symptomName)) {
                selectedSymptoms.add(symptomName);
            }
        }
        // Reset before the loop so the query reflects only the current list.
        symptomQuery = "";
        int length = selectedSymptoms.size();
        for (int k = 0; k < length; k++) {
            String content = selectedSymptoms.get(k);
            symptomQuery += content + ",";
        }
    }

    @Override
    public void dialogShow() {
        // Guarded, so a missing dialog simply skips showing and dismissing.
        if (dialog != null) dialog.show();
    }

    @Override
    public void dialogDismiss() {
        if (dialog != null && dialog.isShowing()) dialog.dismiss();
    }

    /**
     * 咨询医生
     */
    private void onConsultClick() {
        // Does nothing until a symptom query exists.
        if (StringUtil.isEmpty(symptomQuery)) return;
        // For example, a query of "headache," gives "医生你好,headache,该怎么办?".
        askDoctorRelatedSymptomValues = "医生你好," + symptomQuery + "该怎么办?";
        if (!AccountService.getInstance().isLogin()) {
            CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "4", "case", "1");
            CommonUtility.uMengEventCaculate(this, "askself_result_consult", "case", "1");
            // After login, a false ChatActivity.getChatState() opens the chat screen; otherwise
            // the question screen opens without the greeting message.
            KernelLoginUtils.startLoginForResult(info -> {
                if (!ChatActivity.getChatState()) {
                    startActivity(new Intent(this, ChatActivity.class));
                } else {
                    CommonUtility.uMengEventCaculate(this, "login_loginGo");
                    Intent intent3 = new Intent(this, AskSubmitQuestionActivity.class);
                    if (patientRecord != null) {
                        intent3.putExtra("PATIENT_INFO", patientRecord);
                    }
                    startActivity(intent3);
                }
            });
        } else {
            // The preferences file is named by the id stored in the "userLoginId" file. A missing
            // "state" flag defaults to true, which selects the question-submission path.
            SharedPreferences pushCheck2th = getSharedPreferences(getSharedPreferences("userLoginId", MODE_PRIVATE)
                    .getString("id", ""), MODE_PRIVATE);
            boolean state = pushCheck2th.getBoolean("state", true);
            if (!state) {
                CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "4", "case", "3");
                CommonUtility.uMengEventCaculate(this, "askself_result_consult", "case", "3");
                startActivity(new Intent(this, ChatActivity.class));
                ChatUtil.sendBroadcast2DismissNotification(this);
            } else if (state) {
                CommonUtility.uMengEventCaculate(this, "doctor_consult", "position", "4", "case", "2");
                CommonUtility.uMengEventCaculate(this, "askself_result_consult", "case", "2");
                Intent intent3 = new Intent(this, AskSubmitQuestionActivity.class);
                // Only this path forwards the greeting message built above.
                intent3.putExtra(ASK_DOCTOR_RELATED_SYMPTOM_INTENT_ID, askDoctorRelatedSymptomValues);
                if (patientRecord != null) {
                    intent3.putExtra("PATIENT_INFO", patientRecord);
                }
                startActivity(intent3);
            } // end if
        } // end if
    }


    @Override
    public void onClick(View v) {
        // Dispatches the clicks registered in initListeners by view id.
        switch (v.getId()) {
            case R.id.iv_actionbar_back:
                // Back closes the screen through AppManager rather than by calling finish
                // directly.
                AppManager.getInstance().finishActivity();
                break;
            case R.id.ly_ask_about_doctor_symtoms_autognosis:
                onConsultClick();
                break;
            case R.id.ly_symptom_unselected_container:
                // Passing moreExpanded flips between the collapsed and expanded lists of the
                // highlighted tab.
                showSymptomsWithExpand(selectedSymRst, moreExpanded);
                break;
            case R.id.rly_read_more_related_questions:
                // Opens the full related-question list with the current comma-joined query under
                // the "diseaseName" key.
                if (StringUtil.isNotEmpty(symptomQuery)) {
                    Intent intent = new Intent(this, MoreRelatedQuestionActivity.class);
                    if (patientRecord != null) {
                        intent.putExtra("PATIENT_INFO", patientRecord);
                    }
                    intent.putExtra("diseaseName",
                            symptomQuery);
                    startActivity(intent);
                }
                break;
        }
    }

}
