/*
 * Collects a consultation question (a text description of at least five characters after trimming,
 * up to nine picked images and a chosen patient) and passes it to the presenter. If a doctor was
 * passed, the presenter submits the question; if not, it opens a selection page. initData checks
 * login and reads the intent extras. initViews then wires the header submit action, the image grid
 * and the patient display, and prefills the text from a symptom extra or from a saved draft.
 * Image, patient and history sub-screens are started with request codes, and onActivityResult
 * routes their results back into the grid, the patient display and the text field. The presenter
 * reports back through the contract view methods, and leaving with changed content asks for
 * confirmation and saves a draft.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ToastUtil;
import cn.ralvonia.api.utils.Utils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.imagepicker.ImagePickerInfo;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.database.entity.QuestionRecord;
import com.ralvonia.medicalinterrogation.entity.MiHistoryConditionDescript;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.adapter.PickImageAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.AskSubmitQuestionContract;
import com.ralvonia.medicalinterrogation.ui.dialog.MiConfirmDialog;
import com.ralvonia.medicalinterrogation.ui.presenter.AskSubmitQuestionPresenter;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.IconTextView;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.util.ArrayList;

/**
 * description: 提交提问界面
 */
@Route(path = "/medicalinterrogation/ask")
public class AskSubmitQuestionActivity extends MiBaseActivity
        implements AskSubmitQuestionContract.View {
    /**
     * Intent extra keys. The static starter puts the interrogation info and doctor under these,
     * and loadIntentData reads the doctor and symptom.
     */
    public static final String TAG = "AskSubmitQuestionActivity";
    public static final String INTERROGATION_PROGRESS = "INTERROGATION_PROGRESS";
    public static final String DOCTOR_INFO = "DOCTOR_INFO";
    public static final String SYMPTOM = "SYMPTOM";//带入的症状信息

    /**
     * Request codes that onActivityResult switches on; choose and preview images share one branch,
     * as do create and choose patient.
     */
    public static final int CHOOSE_IMAGE_REQUEST_CODE = 100;//选择图片
    public static final int PREVIEW_IMAGE_REQUEST_CODE = 101;//预览图片
    public static final int CREATE_PATIENT_REQUEST_CODE = 102;//新建就诊人
    public static final int CHOOSE_PATIENT_REQUEST_CODE = 103;//选择就诊人
    public static final int CHOOSE_HISTORY_QUESTION_CODE = 104;//选择历史提问
    /**
     * The same limit is given to the grid adapter and to the image picker, so both cap the
     * selection at nine.
     */
    public static final int IMAGE_MAX_COUNT = 9;//图片最大数量

    /**
     * Opens this screen through the router path declared on the class, passing both objects as
     * parcelables under the keys above.
     */
    public static void startAskSubmitQuestionActivity(InterrogationInfo interrogationInfo, DoctorInfo doctorInfo) {
        ARouter.getInstance().build("/medicalinterrogation/ask")
                .withParcelable(INTERROGATION_PROGRESS, interrogationInfo)
                .withParcelable(DOCTOR_INFO, doctorInfo)
                .navigation();
    }

    @BindView(R2.id.iv_default_pics)
    ImageView ivDefaultPics;
    @BindView(R2.id.ll_default_pics)
    LinearLayout llDefaultPics;
    @BindView(R2.id.gvImageItems)
    GridView gvImageItems;
    @BindView(R2.id.etContent)
    EditText etContent;
    @BindView(R2.id.tv_count)
    TextView tvCount;
    @BindView(R2.id.llInputBoard)
    LinearLayout llInputBoard;

    @BindView(R2.id.personal_files_info)
    LinearLayout personalFilesInfo;
    @BindView(R2.id.choose_patient_name)
    TextView choosePatientName;
    @BindView(R2.id.choose_patient_sexage)
    TextView choosePatientSexage;

    @BindView(R2.id.tvAddPatient)
    TextView tvAddPatient;
    @BindView(R2.id.rl_add_patientid)
    RelativeLayout rlAddPatientId;
    @BindView(R2.id.iv_enter)
    IconTextView ivEnter;

    /**
     * Created in initViews; its data is the current image path list read on submit, on back and
     * when opening the picker.
     */
    private PickImageAdapter pickImageAdapter;
    /**
     * Null means no specific doctor: submit then goes to the selection page and drafts are stored
     * and looked up with a null doctor id.
     */
    private DoctorInfo doctorInfo;
    /**
     * Must be non-null before submit or history import; displayPatientInfo is where it is set or
     * cleared.
     */
    private PatientRecord patientRecord;
    /**
     * Draft loaded from the database in initViews; onBackPressed compares the current text and
     * images against it to decide whether to ask before leaving.
     */
    private QuestionRecord questionRecord;
    /**
     * Starts empty and is replaced by the ask id of a history entry picked in the history screen,
     * which receives it again on the next import.
     */
    private String askId = "";
    private String symptom;//跳转带入的症状信息
    /**
     * Set only through noPatientInfo; decides whether tapping the patient row opens patient
     * creation or patient selection.
     */
    private boolean noPatient = false;

    @Override
    protected BasePresenter getPresenter() {
        // Returns a fresh presenter on every call through the overridable factory below.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_acticity_ask_submit_question;
    }

    @Override
    protected void initData() {
        // Without login, starts the login flow and closes this screen before any extras are read.
        if (!AccountService.getInstance().isLogin()) {
            AccountService.getInstance().startLogin();
            finish();
            return;
        }
        loadIntentData(getIntent());
    }

    /**
     * description: 加载intent中的对象
     */
    private void loadIntentData(Intent intent) {
        doctorInfo = intent.getParcelableExtra(DOCTOR_INFO);
        // The patient is read under the same "PATIENT_INFO" key that the patient screens use for
        // their results.
        patientRecord = intent.getParcelableExtra("PATIENT_INFO");
        symptom = intent.getStringExtra(SYMPTOM);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // When an existing instance receives a new intent, its extras replace the current ones and
        // the view setup is run again with them.
        loadIntentData(intent);
        initViews();
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    protected void initViews() {
        super.initViews();

        etContent.addTextChangedListener(new ContentTextWatcher());
        // Shows the counter with 0 before any text is typed; the watcher updates it afterwards.
        tvCount.setText(Html.fromHtml(String.format(getString(R.string.mi_you_need_input_st_word_else), 0)));

        header.setOnReturnClickListener(v -> onBackPressed());
        header.setRightContent(R.string.mi_submit);
        header.setRightColor(Color.parseColor("#1E9BFF"));
        // Submit checks run in order: trimmed text length of at least 5, then a patient, then a
        // branch on whether a doctor was passed. For example, "  abc  " trims to 3 characters and
        // is rejected with a toast.
        header.setOnRightClickListener(rightClick -> {
            Utils.hideKeyBoard(AskSubmitQuestionActivity.this);

            String et_content = etContent.getText().toString().trim();
            if (et_content.length() < 5) {
                ToastUtil.showShort(ContextManager.getContext(), "请输入不少于5个字的病情描述");
                return;
            }

            if (patientRecord == null) {
                ToastUtil.showShort(ContextManager.getContext(), "请完善就诊人信息");
                return;
            }

            Utils.hideKeyBoard(AskSubmitQuestionActivity.this);

            // No doctor: the presenter continues to a selection page with the text, images and
            // patient. With a doctor: analytics events are recorded around a direct submit.
            if (doctorInfo == null) {
                ((AskSubmitQuestionContract.Presenter) presenter).toSelectPage(activity, et_content, pickImageAdapter.getDatas(), patientRecord);
            } else {
                SensorsDataUtils.sensorsAppAskPage(this, R.string.ask_now_b, "立即提问");
                ((AskSubmitQuestionContract.Presenter) presenter).submitQuestion(doctorInfo, et_content, pickImageAdapter.getDatas(), patientRecord);
                SensorsDataUtils.sensorsDoctordetail(this, R.string.consultprices_app
                        , String.valueOf(doctorInfo.getAskFee()));
            }
        });

        pickImageAdapter = new PickImageAdapter(this, IMAGE_MAX_COUNT);
        gvImageItems.setAdapter(pickImageAdapter);
        gvImageItems.setOnItemClickListener(pickImageAdapter);

        // If no patient came with the intent, asks the presenter for a default patient instead of
        // displaying one now.
        if (patientRecord == null) {
            // 检测默认就诊人
            ((AskSubmitQuestionContract.Presenter) presenter).queryDefaultRecord();
        } else {
            displayPatientInfo(patientRecord);
        }

        // While the field has focus, stops the parent from taking the touch gesture so the text
        // field keeps it, and hands control back for ACTION_SCROLL events. Returning false lets
        // the EditText handle the touch normally.
        etContent.setOnTouchListener((v, event) -> {
            if (etContent.hasFocus()) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_SCROLL) {
                    v.getParent().requestDisallowInterceptTouchEvent(false);
                    return false;
                }
            }
            return false;
        });

        // A symptom extra takes precedence over the stored draft; the cursor is moved to the end
        // of the prefilled text.
        if (!TextUtils.isEmpty(symptom)) {
            etContent.setText(buildSymptomMessage());
            etContent.setSelection(etContent.getText().length());
        } else {
            // The draft is looked up by the doctor's user id, or by null when no doctor was
            // passed, matching how saveQuestionToDB stores it.
            questionRecord = ((AskSubmitQuestionContract.Presenter) presenter).getQuestionFromDB(doctorInfo == null ? null : String.valueOf(doctorInfo.getUserId()));
            if (questionRecord == null) {
                // With no draft, the method ends here, so the page-skip analytics event below is
                // only sent when a draft was restored.
                return;
            }
            etContent.setText(questionRecord.getQuestion());
            etContent.setSelection(etContent.getText().length());

            showImages(questionRecord.getImagePathList());
            SensorsDataUtils.sensorsAppSkip(this, R.string.ask_page_b, "问题描述页面");
        }
    }

    /**
     * Wraps the symptom in a fixed greeting and question. For example, a symptom of 头痛 gives
     * "医生你好，头痛，该怎么办?". onBackPressed rebuilds this text to detect that the prefill was left
     * unchanged.
     */
    private String buildSymptomMessage() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("医生你好，");
        strBuilder.append(symptom);
        strBuilder.append("，该怎么办?");
        return strBuilder.toString();
    }

    @Override
    public void turnToChatPage(InterrogationInfo interrogationInfo) {
        // Copies the patient's record, id and sex onto the interrogation before opening the chat,
        // then closes this screen. This needs patientRecord to be set.
        interrogationInfo.setPatientRecord(patientRecord);
        interrogationInfo.setArchiveId(patientRecord.getId());
        interrogationInfo.setSex(patientRecord.getSexEnum());
        ActivitySvc.startJkChatActivity(doctorInfo, interrogationInfo, true, false);
        finish();
    }

    @Override
    public void startPay(String askId, String askCtx) {
        // Reads the doctor's name, user id and parent department id, so it depends on a doctor
        // having been passed; this screen closes after the payment screen opens.
        PayActivity.toPayActivityAsk(activity, askId, askCtx, doctorInfo.getRealName(), String.valueOf(doctorInfo.getUserId()),
                String.valueOf(doctorInfo.getParentDepartmentId()));
        finish();
    }

    /**
     * Overridable factory that getPresenter calls each time.
     */
    protected AskSubmitQuestionContract.Presenter createPresenter() {
        return new AskSubmitQuestionPresenter(this);
    }

    @Override
    protected int getTitleRes() {
        return R.string.mi_describe_question;
    }

    /**
     * description: 添加图片
     */
    @OnClick(R2.id.iv_default_pics)
    void addPicture() {
        // Passes the current selection to the picker, so it opens with those images already
        // chosen; the result comes back under CHOOSE_IMAGE_REQUEST_CODE.
        SensorsDataUtils.sensorsAppAskPage(this, R.string.condition_picture_choose_b, "病情资料");
        Utils.hideKeyBoard(this, etContent);
        ARouter.getInstance()
                .build("/ImagePicker/Picker")
                .withParcelable("IMAGE_PICKER_INFO", new ImagePickerInfo(
                        IMAGE_MAX_COUNT, pickImageAdapter.getDatas(), ImagePickerInfo.Channel.SHOW_WINDOW))
                .navigation(this, CHOOSE_IMAGE_REQUEST_CODE);
    }

    /**
     * description: 添加就诊人
     */
    @OnClick({R2.id.rl_add_patientid, R2.id.tvAddPatient})
    void createPatient() {
        SensorsDataUtils.sensorsAppAskPage(this, R.string.patient_choose_b, "就诊人");
        Utils.hideKeyBoard(this, etContent);
        // When the presenter has reported that no patient exists, opens patient creation;
        // otherwise opens the selector with the current patient.
        if (noPatient) {
            SensorsDataUtils.sensorsAppAskPage(this, R.string.new_patient_frompage_b, "问题描述页");
            CreateOrEditPatientRecordActivity.startCreate(this, true, CREATE_PATIENT_REQUEST_CODE, false);
        } else {
            SensorsDataUtils.sensorsAppAskPage(this, R.string.choose_patient_frompage_b, "问题描述页");
            MiPatientRecordSelectorActivity.choosePatientRecordActivity(this, patientRecord, CHOOSE_PATIENT_REQUEST_CODE);
        }
    }

    /**
     * description: 历史病情导入
     */
    @OnClick(R2.id.importQuestionHistoryRL)
    void importQuestionHistory() {
        SensorsDataUtils.sensorsAppAskPage(this, R.string.historical_condition_choose_b, "历史病情导入");
        Utils.hideKeyBoard(this, etContent);
        // The history screen is keyed by patient id, so a patient is required first.
        if (patientRecord == null) {
            ToastUtil.showShort(ContextManager.getContext(), "请先选择就诊人");
            return;
        }
        // Passes the remembered ask id and the current trimmed text along with the patient id; the
        // pick returns under CHOOSE_HISTORY_QUESTION_CODE.
        MiHistoryConditionDescriptActivity.startHistoryConditionDescriptActivity(this, patientRecord.getId(), askId,
                etContent.getText().toString().trim(), CHOOSE_HISTORY_QUESTION_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK is ignored for every request code.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            // 选择或预览图片返回结果
            case CHOOSE_IMAGE_REQUEST_CODE:
            case PREVIEW_IMAGE_REQUEST_CODE: {
                ArrayList<String> path = null;
                // Picks the extra by request code: the picker returns ImagePickerInfo and the
                // preview returns ImagePreviewInfo, and each yields the full path list shown in
                // the grid.
                switch (requestCode) {
                    case CHOOSE_IMAGE_REQUEST_CODE:  // result from  PickImage
                        path = data.<ImagePickerInfo>getParcelableExtra("IMAGE_PICKER_INFO").getPath();
                        break;
                    case PREVIEW_IMAGE_REQUEST_CODE:  // result from  preview
                        path = data.<ImagePreviewInfo>getParcelableExtra("IMAGE_PREVIEW_INFO").getImagePaths();
                        break;
                    default:
                        break;
                }

                showImages(path);
                break;
            }
            // 新建或选择就诊人返回结果
            case CREATE_PATIENT_REQUEST_CODE:
            case CHOOSE_PATIENT_REQUEST_CODE: {
                // Without data the current patient is kept, but it is still redisplayed.
                if (data != null) {
                    PatientRecord rPatientRecord = data.getParcelableExtra("PATIENT_INFO");
                    patientRecord = rPatientRecord;
                }
                displayPatientInfo(patientRecord);
            }
            break;
            case CHOOSE_HISTORY_QUESTION_CODE: {
                if (data != null) {
                    // Replaces the text with the chosen history description and remembers its ask
                    // id for later imports.
                    MiHistoryConditionDescript conditionDescript = data.getParcelableExtra("extra_condition_descript");
                    askId = conditionDescript.getAskId();
                    etContent.setText(conditionDescript.getAskCtx());
                    etContent.setSelection(etContent.getText().length());
                }
                // The keyboard is reopened 100 ms later on the field, whether or not a history
                // entry was returned.
                etContent.postDelayed(() -> Utils.showKeyBoard(AskSubmitQuestionActivity.this, etContent), 100);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void displayPatientInfo(PatientRecord patientRecord) {
        // Also assigns the field, so a null argument clears the chosen patient and shows the add
        // prompt again.
        if (patientRecord == null) {
            this.patientRecord = null;
            //未选择就诊人
            tvAddPatient.setText(R.string.mi_add);
            tvAddPatient.setVisibility(View.VISIBLE);
            personalFilesInfo.setVisibility(View.GONE);
            choosePatientName.setText(null);
            choosePatientSexage.setText(null);
        } else {
            this.patientRecord = patientRecord;
            //选择就诊人后
            tvAddPatient.setVisibility(View.GONE);
            personalFilesInfo.setVisibility(View.VISIBLE);
            choosePatientName.setText(this.patientRecord.getName());
            // Fills the sex and age line from the record's sex enum and age view through the
            // mi_sex_age format.
            choosePatientSexage.setText(String.format(getString(R.string.mi_sex_age), this.patientRecord.getSexEnum().getStringValue(), this.patientRecord.getAgeView()));
        }
    }

    @Override
    public void noPatientInfo() {
        // Called from the presenter side; it only sets the flag that createPatient checks.
        noPatient = true;
    }

    @Override
    public void startQuestionDetail(String questionId) {
        // Opens the problem detail page for the given question id and closes this screen.
        MiProblemDetailsActivity.startProblemDetailsActivity(this, questionId, null);
        finish();
    }

    /**
     * description: 图片展示
     */
    private void showImages(ArrayList<String> paths) {
        // Null or empty paths show the add-picture icon and hide the grid; otherwise the grid
        // shows and the adapter takes the list.
        if (paths == null || paths.size() == 0) {
            ivDefaultPics.setVisibility(View.VISIBLE);
            gvImageItems.setVisibility(View.GONE);
        } else {
            ivDefaultPics.setVisibility(View.GONE);
            gvImageItems.setVisibility(View.VISIBLE);
            pickImageAdapter.setDatas(paths);
        }
    }


    @Override
    public void onBackPressed() {
        Utils.hideKeyBoard(this, etContent);
        String inputContent = etContent.getText().toString().trim();
        final ArrayList<String> images = pickImageAdapter.getDatas();

        if (TextUtils.isEmpty(inputContent)) {
            super.onBackPressed();
            return;
        }

        if (!TextUtils.isEmpty(symptom) && TextUtils.equals(buildSymptomMessage(), inputContent)
                && (images == null || images.isEmpty())) {
            super.onBackPressed();
            return;
        }

        if (questionRecord == null) {
            showExitConfirmDialog(inputContent, images);
            return;
        }

        // Images count as unchanged when both lists are null, when the current list is empty and
        // the draft has none, or when the lists are equal.
        boolean isQuestionImagesEquals = (images == null && questionRecord.getImagePathList() == null)
                || (images != null && (images.size() == 0 && questionRecord.getImagePathList() == null || images.equals(questionRecord.getImagePathList())));

        if (!(TextUtils.isEmpty(inputContent) || TextUtils.equals(questionRecord.getQuestion(), inputContent) && isQuestionImagesEquals)) {
            showExitConfirmDialog(inputContent, images);
        } else {
            super.onBackPressed();
        }
    }

    private void showExitConfirmDialog(String inputContent, ArrayList<String> images) {
        // Only confirm is overridden: it saves the current text and images as a draft for this
        // doctor id, or a null id, and then leaves the page.
        new MiConfirmDialog(this, "提交问诊需完善问题描述，退出前请确认您的问题描述信息，是否确定退出当前页面？", "取消", "确定", "提示") {
            @Override
            public void confirm(Dialog dialog) {
                dialog.dismiss();
                ((AskSubmitQuestionContract.Presenter) AskSubmitQuestionActivity.this.presenter).saveQuestionToDB(inputContent, images, doctorInfo == null ? null : String.valueOf(doctorInfo.getUserId()));
                AskSubmitQuestionActivity.super.onBackPressed();
            }
        }.show();
    }

    /**
     * Updates the counter after each edit with the trimmed length. For example, "  医生好 " gives 3.
     */
    private class ContentTextWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s == null) return;
            String text = s.toString().trim();
            int needTextInput = text.length();
            tvCount.setText(Html.fromHtml(String.format(getString(R.string.mi_you_need_input_st_word_else), needTextInput)));
        }
    }

    @Override
    public void showProgress(boolean visible) {
        // Shows the progress dialog only if none is already showing, so repeated calls don't stack
        // dialogs.
        if (visible) {
            if (!ShowProgressDialog.isDialogShowing()) {
                ShowProgressDialog.showProgressOn(context, "", "", false, 15000);
            }
        } else {
            ShowProgressDialog.showProgressOff();
        }
    }
}
