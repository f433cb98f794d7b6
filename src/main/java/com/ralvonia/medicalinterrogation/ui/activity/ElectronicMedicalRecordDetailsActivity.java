/*
 * Shows one electronic medical record: the intent supplies a business code, an ask id and a jump
 * type, and initViews reads them, sets up two lists that do not scroll and then asks the presenter
 * for data by one of the two ids. Either detail-success callback stores the record in the details
 * field, fills the header views and builds ten labelled sections for the record list. The drug
 * callback keeps only the drugs whose prescription code appears in that stored record, so it needs
 * a detail callback to have run first. The email action sends the stored record's history code.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalDetails;
import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalPrescriptionDrugInfo;
import com.ralvonia.medicalinterrogation.entity.ElectronicMedicalRecordDetails;
import com.ralvonia.medicalinterrogation.ui.adapter.ElectronicMedicalPrescriptionAdapter;
import com.ralvonia.medicalinterrogation.ui.adapter.ElectronicMedicalRecordDetailsAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.ElectronicMedicalRecordDetailsContract;
import com.ralvonia.medicalinterrogation.ui.dialog.MiSendEmailDialog;
import com.ralvonia.medicalinterrogation.ui.presenter.ElectronicMedicalRecordDetailsPresenter;
import com.ralvonia.medicalinterrogation.utils.TimeUtil;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.mvp.ui.JkApiBaseActivity;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/medicalinterrogation/ElectronicMedicalRecordDetailsActivity")
public class ElectronicMedicalRecordDetailsActivity extends JkApiBaseActivity<ElectronicMedicalRecordDetailsContract.Presenter>
        implements ElectronicMedicalRecordDetailsContract.IView {

    private static final String BIZ_CODE_KEY = "bizCode";
    private static final String ASK_ID_KEY = "askId";
    private static final String JUMP_TYPE_KEY = "extra_jump_type";

    // 主诉、现病史、既往史、月经史、婚育史、家族史、体格检查、辅助检查、诊断、处置
    private String[] sectionTitles = new String[]{"主诉", "现病史", "既往史", "月经史", "婚育史", "家族史", "体格检查", "辅助检查", "诊断", "处置"};
    /**
     * Refilled by fillSections on each bind; slot 6 holds the joined vital signs, not a single
     * field.
     */
    private String[] sectionContents = new String[10];

    @BindView(R2.id.titleTV)
    TextView titleTV;
    @BindView(R2.id.recordIdTV)
    TextView recordIdTV;
    @BindView(R2.id.timeTV)
    TextView timeTV;
    @BindView(R2.id.nameTV)
    TextView nameTV;
    @BindView(R2.id.sexTV)
    TextView sexTV;
    @BindView(R2.id.ageTV)
    TextView ageTV;
    @BindView(R2.id.departmentTV)
    TextView departmentTV;
    @BindView(R2.id.electronicMedicalRecordDetailRV)
    RecyclerView electronicMedicalRecordDetailRV;
    @BindView(R2.id.doctorNameTV)
    TextView doctorNameTV;
    @BindView(R2.id.prescriptionRV)
    RecyclerView prescriptionRV;

    private ElectronicMedicalRecordDetailsAdapter recordAdapter;
    private ElectronicMedicalPrescriptionAdapter prescriptionAdapter;

    private String bizCode;
    private String askId;
    /**
     * getIntExtra defaults to 0, so an intent without this extra takes the bizCode route.
     */
    private int jumpType; // 0 - by bizCode, otherwise by askId
    /**
     * Set only by the two detail-success callbacks, which store an empty record when given null;
     * it stays null until one of them runs.
     */
    private ElectronicMedicalDetails details;

    @Override
    protected BasePresenter getPresenter() {
        // Each call builds a new presenter through createPresenter, which a subclass can override
        // to supply a different one.
        return createPresenter();
    }

    /**
     * Every argument is put on the intent even when null; readIntentData reads them back under the
     * same three keys.
     */
    public static void startElectronicMedicalRecordDetailsActivity(Activity activity, String bizCode, String askId, int jumpType) {
        Intent starter = new Intent(activity, ElectronicMedicalRecordDetailsActivity.class);
        starter.putExtra(BIZ_CODE_KEY, bizCode);
        starter.putExtra(ASK_ID_KEY, askId);
        starter.putExtra(JUMP_TYPE_KEY, jumpType);
        activity.startActivity(starter);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_electronic_medical_record_details;
    }

    @Override
    protected void initViews() {
        // The intent must be read before loadDrugs, which chooses its request from jumpType and
        // the ids.
        readIntentData();

        initRecordRecyclerView();
        initPrescriptionRecyclerView();

        // The backView argument is not read by loadDrugs.
        loadDrugs(true);
    }

    protected ElectronicMedicalRecordDetailsContract.Presenter createPresenter() {
        return new ElectronicMedicalRecordDetailsPresenter(this);
    }

    @OnClick(R2.id.backRL)
    public void back() {
        finish();
    }

    @OnClick(R2.id.sendEmailTV)
    public void sendEmail() {
        // An empty address shows a toast and leaves the dialog open. A non-empty one closes the
        // dialog, but it only sends if a record has already been stored.
        new MiSendEmailDialog(this) {
            @Override
            public void send(String email) {
                if (!TextUtils.isEmpty(email)) {
                    if (details != null) {
                        presenter.sendEmail(details.getMedicalHistoryCode(), email);
                    }
                    dismiss();
                } else {
                    ToastUtil.showShort(ContextManager.getContext(), R.string.mi_email_empty);
                }
            }
        }.show();
    }

    private void loadDrugs(boolean backView) {
        // Route 0 needs a non-empty bizCode and passes askId along as well, even if it is null.
        // Any other value needs a non-empty askId. If the required id is empty, no request is made
        // and both lists stay empty.
        if (jumpType == 0) {
            if (!TextUtils.isEmpty(bizCode)) {
                presenter.getElectronicMedicalDrugByCode(askId, bizCode);
            }
        } else {
            if (!TextUtils.isEmpty(askId)) {
                presenter.getElectronicMedicalDrugByAskId(askId);
            }
        }
    }

    private void readIntentData() {
        Intent intent = getIntent();
        bizCode = intent.getStringExtra(BIZ_CODE_KEY);
        askId = intent.getStringExtra(ASK_ID_KEY);
        jumpType = intent.getIntExtra(JUMP_TYPE_KEY, 0);
    }

    private void initRecordRecyclerView() {
        titleTV.setText("电子病历详情");
        // With vertical scrolling and nested scrolling both off, the list lays out every row and
        // never scrolls on its own. setFocusable(false) stops it from taking focus.
        electronicMedicalRecordDetailRV.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        electronicMedicalRecordDetailRV.setNestedScrollingEnabled(false);
        // Fixed size tells RecyclerView that adapter changes do not resize the view itself.
        electronicMedicalRecordDetailRV.setHasFixedSize(true);
        electronicMedicalRecordDetailRV.setFocusable(false);
        // Starts empty. bindDetails replaces the rows once a record arrives.
        recordAdapter = new ElectronicMedicalRecordDetailsAdapter(this, new ArrayList<>());
        electronicMedicalRecordDetailRV.setAdapter(recordAdapter);
    }

    private void initPrescriptionRecyclerView() {
        prescriptionRV.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        prescriptionRV.setNestedScrollingEnabled(false);
        prescriptionRV.setHasFixedSize(true);
        prescriptionRV.setFocusable(false);
        prescriptionAdapter = new ElectronicMedicalPrescriptionAdapter(this, new ArrayList<>());
        prescriptionRV.setAdapter(prescriptionAdapter);
    }

    /**
     * The indexes must match sectionTitles: 0 is chief complaint through 9 treatment, with the
     * vital signs going into 6.
     */
    private void fillSections(ElectronicMedicalDetails details) {
        // 主诉、现病史、既往史、月经史、婚育史、家族史、体格检查、辅助检查、诊断、处置
        sectionContents[0] = details.getChiefComplaint();
        sectionContents[1] = details.getIllnessHistory();
        sectionContents[2] = details.getPreviousHistory();
        sectionContents[3] = details.getMenstruationHistory();
        sectionContents[4] = details.getMarriageHistory();
        sectionContents[5] = details.getFamilyDisHis();
        sectionContents[6] = formatVitals(details.getTemperature(), details.getHeartRate(), details.getHighPressure(), details.getLowPressure(),
                details.getOtherCheck());
        sectionContents[7] = details.getAuxiliaryCheck();
        sectionContents[8] = details.getDiagnosis();
        sectionContents[9] = details.getTreatmentOptions();
    }

    /**
     * Each non-empty value is appended with its unit and a trailing full-width comma, and the last
     * character is then cut off. For example, temperature "36.5" and heart rate "80" with the rest
     * empty give "体温：36.5℃，心率：80次/分". If all five are empty, the result is "".
     */
    private String formatVitals(String temperature, String heartRate, String highPressure, String lowPressure, String otherCheck) {
        StringBuilder vitals = new StringBuilder();
        if (!TextUtils.isEmpty(temperature)) {
            vitals.append("体温：" + temperature + "℃，");
        }
        if (!TextUtils.isEmpty(heartRate)) {
            vitals.append("心率：" + heartRate + "次/分，");
        }
        if (!TextUtils.isEmpty(highPressure)) {
            vitals.append("收缩压：" + highPressure + "mmhg，");
        }
        if (!TextUtils.isEmpty(lowPressure)) {
            vitals.append("舒张压：" + lowPressure + "mmhg，");
        }
        if (!TextUtils.isEmpty(otherCheck)) {
            vitals.append("其他检查：" + otherCheck + "，");
        }
        String string = vitals.toString();
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        return string.substring(0, string.length() - 1);
    }

    private void bindDetails(ElectronicMedicalDetails details) {
        if (!TextUtils.isEmpty(details.getId())) {
            recordIdTV.setText(details.getId());
        } else {
            recordIdTV.setText("");
        }

        // A create time of 0 is treated as unset and leaves the time blank.
        if (details.getCreateTime() != 0) {
            timeTV.setText(TimeUtil.getDateTimeFromMillisecond(details.getCreateTime()));
        } else {
            timeTV.setText("");
        }

        if (!TextUtils.isEmpty(details.getName())) {
            nameTV.setText(details.getName());
        } else {
            nameTV.setText("");
        }

        if (!TextUtils.isEmpty(details.getSex())) {
            // Only "1" maps to male. Any other non-empty value shows female, and an empty value
            // shows nothing.
            sexTV.setText(TextUtils.equals(details.getSex(), "1") ? "男" : "女");
        } else {
            sexTV.setText("");
        }

        if (!TextUtils.isEmpty(details.getAgeView())) {
            ageTV.setText(details.getAgeView());
        } else {
            ageTV.setText("");
        }

        if (!TextUtils.isEmpty(details.getDepartmentName())) {
            departmentTV.setText(details.getDepartmentName());
        } else {
            departmentTV.setText("");
        }

        // The label prefix is kept even when no doctor name is present.
        if (TextUtils.isEmpty(details.getDoctorName())) {
            doctorNameTV.setText("医生：");
        } else {
            doctorNameTV.setText("医生：" + details.getDoctorName());
        }

        // Must run before the loop below, which reads the array this fills.
        fillSections(details);

        List<ElectronicMedicalRecordDetails> datas = new ArrayList<>();
        // Always builds ten rows, one per title, so sections with no content still appear with ""
        // as their text.
        for (int i = 0; i < sectionTitles.length; i++) {
            ElectronicMedicalRecordDetails entity = new ElectronicMedicalRecordDetails();
            entity.setName(sectionTitles[i]);
            if (!TextUtils.isEmpty(sectionContents[i])) {
                entity.setContent(sectionContents[i]);
            } else {
                entity.setContent("");
            }

            datas.add(entity);
        }

        recordAdapter.setDatas(datas);
    }

    @Override
    public void viewGetElectronicMedicalDetailByAskIdSuccess(ElectronicMedicalDetails details) {
        // A null result is swapped for an empty record so that bindDetails, the drug filter and
        // the email action all have a non-null object. Binding that empty record blanks the header
        // fields.
        if (details != null) {
            this.details = details;
        } else {
            this.details = new ElectronicMedicalDetails();
        }

        bindDetails(this.details);
    }

    @Override
    public void viewGetElectronicMedicalDetailByAskIdFailure() {

    }

    @Override
    public void viewGetElectronicMedicalDrugSuccess(ElectronicMedicalPrescriptionDrugInfo data) {
        // An empty or missing drug list returns early, so any prescription rows already shown stay
        // in place.
        if (data == null || data.getList() == null || data.getList().size() == 0) {
            return;
        }

        // Reads the record stored by a detail callback; the stored code string is comma-separated.
        String prescriptionCodes = details.getPrescriptionCode();
        if (!TextUtils.isEmpty(prescriptionCodes)) {
            List<ElectronicMedicalPrescriptionDrugInfo.ListBean> lists = data.getList();
            List<ElectronicMedicalPrescriptionDrugInfo.ListBean> drugs = new ArrayList<>();
            String[] codes = prescriptionCodes.split(",");
            for (ElectronicMedicalPrescriptionDrugInfo.ListBean entity : lists) {
                // Each drug is tested against every code, so a code listed twice adds a matching
                // drug twice. For example, codes "A,B" keep drugs whose code is A or B, in the
                // server's order.
                for (int i = 0; i < codes.length; i++) {
                    if (TextUtils.equals(entity.getPrescriptionCode(), codes[i])) {
                        drugs.add(entity);
                    }
                }
            }

            prescriptionAdapter.setDatas(drugs);
        } else {
            // A record without prescription codes clears the prescription list.
            prescriptionAdapter.setDatas(new ArrayList<>());
        }
    }

    @Override
    public void viewGetElectronicMedicalDrugFailure() {

    }

    @Override
    public void viewGetElectronicMedicalDetailByCodeSuccess(ElectronicMedicalDetails details) {
        // Same handling as the ask-id callback: null becomes an empty record before binding.
        if (details != null) {
            this.details = details;
        } else {
            this.details = new ElectronicMedicalDetails();
        }

        bindDetails(this.details);
    }

    @Override
    public void viewGetElectronicMedicalDetailByCodeFailure() {

    }

    @Override
    public void viewSendEmailSuccess() {
        ToastUtil.showShort(this, "已发送到邮箱");
    }

    @Override
    public void viewSendEmailFailure() {

    }

    @Override
    public void showLoading(String msg) {

    }

    @Override
    public void dismissLoading() {

    }
}
