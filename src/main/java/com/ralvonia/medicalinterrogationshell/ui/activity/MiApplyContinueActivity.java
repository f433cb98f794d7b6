/*
 * Lets a patient request a renewal of an earlier prescription by filling an ApplyContinueDeliver
 * passed in by the caller and handing it to the presenter. initData reads the intent extras.
 * initViews then either draws the patient and tips straight away for TYPE_APPLY, or asks the
 * presenter for the earlier application and fills the same fields in iViewGetApplyInfoSuccess.
 * Choosing a patient goes through a selector screen whose result writes the archive id, name, sex
 * and age into the deliver. Submitting validates the deliver and the shown patient text, copies
 * the comments into the memo, and on success shows a dialog that opens the prescription history
 * and closes this screen.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import cn.ralvonia.api.utils.ToastUtil;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.entity.MiApplyInfo;
import com.ralvonia.medicalinterrogation.entity.PatientRecord;
import com.ralvonia.medicalinterrogation.net.model.ApplyContinueDeliver;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogation.ui.activity.MiPatientRecordSelectorActivity;
import com.ralvonia.medicalinterrogation.ui.dialog.MiTipsDialog;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.R;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiApplyContinueContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.MiApplyContinuePresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.IconTextView;

public class MiApplyContinueActivity extends MiBaseActivity implements MiApplyContinueContract.IView {
    /**
     * Builds the presenter bound to this view. getPresenter delegates here, so this method decides
     * the presenter's concrete type.
     */
    protected MiApplyContinuePresenter createPresenter() {
        return new MiApplyContinuePresenter(this);
    }

    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    // 申请续方
    public static final int TYPE_APPLY = 1;
    // 重新申请
    public static final int TYPE_REAPPLY = 2;

    /**
     * Intent extra keys. startMiApplyContinueActivity and initData use four of them: doctor name,
     * apply type, prescription state and the deliver.
     */
    public static final String EXTRA_PRESCRIPTION_STATE = "extra_prescription_state";
    public static final String EXTRA_PRESCRIPTION_APPLY_DELIVER = "extra_prescription_apply_deliver";
    public static final String EXTRA_DOCTOR_NAME = "extra_doctor_name";
    public static final String EXTRA_PRESCRIPTION_ARCHIVEID = "extra_prescription_archiveid";
    public static final String EXTRA_PRESCRIPTION_DRUG_LIST = "extra_prescription_drug_list";
    public static final String EXTRA_PRESCRIPTION_DIAGNOSIS = "extra_prescription_diagnosis";
    public static final String EXTRA_DOCTOR_ID = "extra_doctor_id";
    public static final String EXTRA_PATIENT_ID = "extra_patient_id";
    public static final String EXTRA_APPLY_CODE = "extra_apply_code";
    public static final String EXTRA_CUSTOM_NAME = "extra_custom_name";
    public static final String EXTRA_CUSTOM_AGE = "extra_custom_age";
    public static final String EXTRA_CUSTOM_SEX = "extra_custom_sex";
    public static final String EXTRA_APPLY_TYPE = "extra_apply_type";

    /**
     * The deliver travels as a Serializable extra, because initData reads it back with
     * getSerializableExtra. Any applyType other than TYPE_APPLY takes the load-first path in
     * initViews.
     */
    public static void startMiApplyContinueActivity(Activity context, String doctorName,
                                                    int applyType, String prescriptionState,
                                                    ApplyContinueDeliver deliver) {
        Intent intent = new Intent(context, MiApplyContinueActivity.class);
        intent.putExtra(EXTRA_DOCTOR_NAME, doctorName);
        intent.putExtra(EXTRA_APPLY_TYPE, applyType);
        intent.putExtra(EXTRA_PRESCRIPTION_STATE, prescriptionState);
        intent.putExtra(EXTRA_PRESCRIPTION_APPLY_DELIVER, deliver);
        context.startActivity(intent);
    }

    @BindView(R.id.patientInfoTitleTV)
    TextView patientInfoTitleTV;
    @BindView(R.id.patientInfoTV)
    TextView patientInfoTV;
    @BindView(R.id.commentsET)
    EditText commentsET;
    @BindView(R.id.countTV)
    TextView countTV;
    @BindView(R.id.patientInfoContainer)
    RelativeLayout patientInfoContainer;
    @BindView(R.id.patientInfoArrow)
    IconTextView patientInfoArrow;
    @BindView(R.id.doctorNameTV)
    TextView doctorNameTV;
    @BindView(R.id.applyTipsTV)
    TextView applyTipsTV;

    /**
     * Screen state. doctorName and prescriptionState feed the doctor label and the tips. deliver
     * is the request body, changed in place by patient selection, by the reapply load and by
     * submit. selectedPatient is the last record picked and is passed back to the selector as its
     * preselection.
     */
    private String doctorName;
    private int applyType;
    private String prescriptionState;
    private ApplyContinueDeliver deliver;
    private PatientRecord selectedPatient;

    /* ****************************** 生命周期 ******************************/

    @Override
    protected int getTitleResId() {
        return com.ralvonia.medicalinterrogation.R.string.mi_apply_continue;
    }

    @Override
    protected int getLayoutResId() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_activity_apply_continue;
    }

    @Override
    protected void initData() {
        // The other extras are read only when the deliver is present. Otherwise doctorName and
        // prescriptionState stay null and applyType keeps its default of 0.
        deliver = (ApplyContinueDeliver) getIntent().getSerializableExtra(EXTRA_PRESCRIPTION_APPLY_DELIVER);
        if (deliver != null) {
            doctorName = getIntent().getStringExtra(EXTRA_DOCTOR_NAME);
            prescriptionState = getIntent().getStringExtra(EXTRA_PRESCRIPTION_STATE);
            // A missing apply type falls back to TYPE_APPLY.
            applyType = getIntent().getIntExtra(EXTRA_APPLY_TYPE, TYPE_APPLY);
        }
    }

    @Override
    protected void initViews() {
        super.initViews();

        patientInfoTitleTV.setText(Html.fromHtml(getResources()
                .getString(com.ralvonia.medicalinterrogation.R.string.patient_info)));

        // Interception stays blocked from the first touch until ACTION_UP, so the drag belongs to
        // the comment box for the whole gesture. Returning false leaves the EditText's own touch
        // handling, such as focus and cursor placement, in place.
        commentsET.setOnTouchListener((view, event) -> {
            //触摸输入框时不让父容器拦截事件，使输入框可以自行滚动
            if (view.getId() == com.ralvonia.medicalinterrogation.R.id.commentsET) {
                view.getParent().requestDisallowInterceptTouchEvent(true);
                switch (event.getAction() & MotionEvent.ACTION_MASK) {
                    case MotionEvent.ACTION_UP:
                        view.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return false;
        });


        // TYPE_APPLY draws the patient row from the deliver as passed in. The other type first
        // needs the earlier application, so its updatePatientView call happens in
        // iViewGetApplyInfoSuccess.
        if (applyType == TYPE_APPLY) {
            // The tips string takes prescriptionState as its only format argument.
            applyTipsTV.setText(String.format(getString(com.ralvonia.medicalinterrogation.R.string.mi_apply_continue_tips),
                    prescriptionState));
            updatePatientView();
        } else {
           //需要先获取申请信息
           ((MiApplyContinueContract.Presenter) mPresenter).getApplyInfo(deliver.getSourceCode());
        }

        SensorsDataUtils.sensorsAppSkip(this, com.ralvonia.medicalinterrogation.R.string.application_renewal_page_b,
                "申请续方页面");
    }

    /**
     * Runs on every edit and only reports the count; it does not cut the text. The toast appears
     * when the length lands exactly on 200, and the counter reads, for example, "37/200".
     */
    @OnTextChanged(R.id.commentsET)
    void onCommentsChanged(CharSequence text, int start, int before, int count) {
        if (text == null) return;
        if (text.length() == 200) {
            ToastUtil.showShort(this, "已达输入上线（200字）！");
        }
        countTV.setText(text.length() + "/" + 200);
    }

    /* ****************************** 事件 ******************************/

    @OnClick(R.id.patientInfoContainer)
    void choosePatient() {
        SensorsDataUtils.sensorsAppApplicationRenewalPage(ContextManager.getContext(),
                com.ralvonia.medicalinterrogation.R.string.patient_choose_b, "就诊人");
        SensorsDataUtils.sensorsAppAskPage(this, com.ralvonia.medicalinterrogation.R.string.choose_patient_frompage_b,
                "申请续方页");

        // Passes the current choice (null before any pick) and REQUEST_CODE_PATIENT; the result
        // comes back through onActivityResult.
        MiPatientRecordSelectorActivity.choosePatientRecordActivity(this, selectedPatient, REQUEST_CODE_PATIENT);

    }

    /**
     * Validation runs before the memo is written, so a rejected submit leaves the deliver
     * unchanged. The presenter's success callback is iViewSubmitApplySuccess.
     */
    @OnClick(R.id.submitApplyTV)
    void submitApply() {
        SensorsDataUtils.sensorsAppApplicationRenewalPage(ContextManager.getContext(),
                com.ralvonia.medicalinterrogation.R.string.submit_apply_b, "提交申请");
        String validate = validateInput();
        if (!TextUtils.isEmpty(validateInput())) {
            ToastUtil.showShort(this, validate);
            return;
        }

        // The memo is the raw comment text and may be empty.
        deliver.setMemo(commentsET.getText().toString());

        ((MiApplyContinueContract.Presenter) mPresenter).submitApplyPrescription(deliver);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the previous selection and the deliver as they were.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CODE_PATIENT && data != null) {
            // Black replaces the grey placeholder colour. The record's id, name, sex and age are
            // then copied into the deliver, so validateInput and the submit both see the new
            // patient.
            patientInfoTV.setTextColor(Color.BLACK);
            selectedPatient = data.getParcelableExtra("PATIENT_INFO");
            deliver.setArchiveId(selectedPatient.getId());
            deliver.setPatientName(selectedPatient.getName());
            deliver.setSex(selectedPatient.getSex());
            deliver.setAge(selectedPatient.getAgeView());
            patientInfoTV.setText(buildPatientInfo(selectedPatient.getName(), selectedPatient.getSex(),
                    selectedPatient.getAgeView()));
        }
    }

    @Override
    public void iViewGetApplyInfoSuccess(MiApplyInfo applyInfo) {
        // Refills the deliver from the earlier application so the reapply carries the same
        // patient, doctor and source code. The patient id comes from the signed-in account, not
        // from the application.
        if(applyInfo != null){
            deliver.setPatientName(applyInfo.getCustomerName());
            deliver.setAge(applyInfo.getAge());
            deliver.setSex(applyInfo.getSex());
            deliver.setSourceCode(applyInfo.getSourceCode());
            deliver.setArchiveId(applyInfo.getArchiveId());
            deliver.setDoctorId(applyInfo.getDoctorId());
            deliver.setPatientId(AccountService.getInstance().getUserInfo().getUserid());


            doctorName = applyInfo.getDoctorName();
            // Prefilling the comments also refreshes the counter through onCommentsChanged.
            commentsET.setText(applyInfo.getMemo());
            // Old prescription status "5" is shown as expired; any other value, null included, is
            // shown as used.
            prescriptionState = TextUtils.equals("5",
                    applyInfo.getOldPrescriptionStatus()) ? "已过期" : "已使用";
            applyTipsTV.setText(String.format(getString(com.ralvonia.medicalinterrogation.R.string.mi_apply_continue_tips),
                    prescriptionState));

            // Runs after the deliver is filled, so when name, age and sex are all present the
            // patient row becomes locked.
            updatePatientView();
        }
    }

    @Override
    public void iViewSubmitApplySuccess() {
        showSuccessDialog();
    }

    /* ****************************** tool ******************************/

    /**
     * 校验参数
     */
    private String validateInput() {
        // Returns the first failing message, or null when everything passes. Doctor id, patient id
        // and source code must all be non-empty. After that, a patient row still showing the
        // placeholder text from updatePatientView counts as no patient chosen.
        if (TextUtils.isEmpty(deliver.getDoctorId())
                || TextUtils.isEmpty(deliver.getPatientId())
                || TextUtils.isEmpty(deliver.getSourceCode())) {
            return "参数不完整";
        }

        if (TextUtils.equals(getString(com.ralvonia.medicalinterrogation.R.string.mi_apply_tips),
                patientInfoTV.getText().toString())) {
            return "请填写就诊人信息";
        }

        return null;
    }

    /**
     * 刷新ui
     */
    private void updatePatientView() {
        doctorNameTV.setText(doctorName);
        // With name, age and sex all set, the patient shows in black and the row is locked: the
        // arrow is hidden and the container disabled, so choosePatient cannot be reached. If any
        // of the three is empty, the grey placeholder is shown and the row opens the selector.
        if (!TextUtils.isEmpty(deliver.getPatientName())
                && !TextUtils.isEmpty(deliver.getAge())
                && !TextUtils.isEmpty(deliver.getSex())) {
            patientInfoTV.setTextColor(Color.BLACK);
            patientInfoTV.setText(buildPatientInfo(deliver.getPatientName(), deliver.getSex(), deliver.getAge()));
            patientInfoArrow.setVisibility(View.GONE);
            patientInfoContainer.setEnabled(false);
        } else {
            patientInfoTV.setTextColor(getResources().getColor(com.ralvonia.medicalinterrogation.R.color.mi_color_99));
            patientInfoTV.setText(getString(com.ralvonia.medicalinterrogation.R.string.mi_apply_tips));
            patientInfoArrow.setVisibility(View.VISIBLE);
            patientInfoContainer.setEnabled(true);
        }
    }

    /**
     * 拼接信息
     */
    private String buildPatientInfo(String name, String sex, String age) {
        // Sex code "1" reads as male; every other value, null included, reads as female. For
        // example ("name", "1", "30") gives "name (男 30)".
        return name + " (" + (TextUtils.equals("1", sex) ? "男" : "女") + " " + age + ")";
    }

    private void showSuccessDialog() {
        // confirm dismisses the dialog, opens the prescription history, then finishes this screen
        // so going back does not return to the submitted form.
        new MiTipsDialog(this, getString(com.ralvonia.medicalinterrogation.R.string.mi_apply_confirm_tips), "",
                "我知道了", "续方申请") {
            @Override
            public void confirm(Dialog dialog) {
                dialog.dismiss();
                ActivitySvc.startPrescriptionHistory("", 1, true, null);
                MiApplyContinueActivity.this.finish();
            }
        }.show();
    }

    /* ****************************** 常量 ******************************/

    private static final int REQUEST_CODE_PATIENT = 101;
}
