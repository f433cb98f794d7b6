/*
 * Shows the health and illness details a patient uploaded for one record, whose id comes in the
 * launching intent under "askId". initViews reads that id, sets up an adapter with an empty list,
 * points the progress view's retry at a reload, then starts the first load. loadPatientInfo checks
 * the network and asks the presenter for the record, and the presenter answers through
 * getPatientInfoSuccess or getPatientInfoFailure. On success the header text views are filled and
 * showPatientInfo builds one list entry per section title, pairing each title with sectionContents
 * by index.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.api.utils.NetUtils;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.R2;
import com.ralvonia.medicalinterrogation.entity.PatientUploadedInfo;
import com.ralvonia.medicalinterrogation.entity.PatientUploadedPartialInformation;
import com.ralvonia.medicalinterrogation.ui.adapter.PatientUploadedInformationDetailsAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.PatientUploadedInformationDetailsContract;
import com.ralvonia.medicalinterrogation.ui.presenter.PatientUploadedInformationDetailsPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

@Route(path = "/medicalinterrogation/PatientUploadedInformationDetailsActivity")
public class PatientUploadedInformationDetailsActivity extends BaseMVPActivity implements PatientUploadedInformationDetailsContract.IView {
    /**
     * Intent extra key read by loadAskId; callers must put the record id under this exact key.
     */
    private static final String ASK_ID_EXTRA = "askId";

    @BindView(R2.id.titleTV)
    TextView titleTV;
    //患者姓名
    @BindView(R2.id.nameTV)
    TextView nameTV;
    //创建时间
    @BindView(R2.id.createTimeTV)
    TextView createTimeTV;
    //患者性别
    @BindView(R2.id.sexTV)
    TextView sexTV;
    //患者年龄
    @BindView(R2.id.ageTV)
    TextView ageTV;
    //信息列表
    @BindView(R2.id.patientUploadInfoRV)
    RecyclerView patientUploadInfoRV;

    private PatientUploadedInformationDetailsAdapter adapter;
    /**
     * Parallel to sectionContents by index. showPatientInfo also matches two of these titles by
     * their text to attach images and check values, so renaming either entry drops those
     * attachments.
     */
    private String[] sectionTitles = {"病情描述", "身高", "体重",
            "生活习惯", "婚姻状况", "既往史",
            "手术和外伤", "家族史", "药物过敏史",
            "食物和接触过敏史", "饮酒史", "吸烟史",
            "用药和处方", "检查检验", "初诊医院"};
    /**
     * The length must stay equal to sectionTitles.length, because the loop in showPatientInfo
     * indexes both arrays with the same counter and would throw if this one were shorter.
     */
    private String[] sectionContents = new String[15];
    //健康单ID
    private String askId = "";

    @Override
    protected BasePresenter getPresenter() {
        // Each call builds a new presenter bound to this view.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_patient_uploaded_information_details;
    }

    private void loadAskId() {
        askId = getIntent().getStringExtra(ASK_ID_EXTRA);
    }

    @Override
    protected void initViews() {
        loadAskId();
        titleTV.setText("健康与疾病信息");
        adapter = new PatientUploadedInformationDetailsAdapter(this, new ArrayList<>());
        // The list itself refuses vertical scrolling, and with nested scrolling off it does not
        // take part in a parent's scroll handling.
        patientUploadInfoRV.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        patientUploadInfoRV.setNestedScrollingEnabled(false);
        patientUploadInfoRV.setHasFixedSize(true);
        patientUploadInfoRV.setFocusable(false);
        patientUploadInfoRV.setAdapter(adapter);
        // Retry from the progress view reloads with the loading indicator shown.
        progressBarView.setRepeatLoadDataListener(() -> loadPatientInfo(true));
        loadPatientInfo(true);
    }

    protected PatientUploadedInformationDetailsContract.Presenter createPresenter() {
        return new PatientUploadedInformationDetailsPresenter(this);
    }

    @OnClick(R2.id.backRL)
    public void back() {
        finish();
    }

    private void loadPatientInfo(boolean showLoad) {
        // Without a network the presenter is never called and only the no-network state is shown.
        if (NetUtils.isNetAvailable(context)) {
            if (showLoad) {
                progressBarView.startLoading();
            }
            ((PatientUploadedInformationDetailsContract.Presenter) presenter).getPatientInfo(askId);
        } else {
            progressBarView.noNet();
        }
    }

    @Override
    public void getPatientInfoSuccess(PatientUploadedInfo bean) {
        // A null record is shown as the empty state rather than as a failure.
        if (null == bean) {
            progressBarView.loadEmpty();
        } else {
            progressBarView.loadSuccess();
            showPatientInfo(bean);
        }
    }

    @Override
    public void getPatientInfoFailure() {
        progressBarView.loadFail();
    }

    private void showPatientInfo(PatientUploadedInfo patientInfo) {
        nameTV.setText(patientInfo.getName());
        createTimeTV.setText(DateUtils.formatDate(patientInfo.getCreateTime()));
        // Only the exact string "1" selects the first label; any other value, including null or
        // empty, shows the second.
        sexTV.setText(TextUtils.equals("1", patientInfo.getSex()) ? "男" : "女");
        ageTV.setText(patientInfo.getAgeView());
        sectionContents[0] = patientInfo.getAskInfo();
        // Adds the unit only when it is missing: "170" becomes "170cm", "170cm" stays as is, and
        // null or empty gives "".
        if (!TextUtils.isEmpty(patientInfo.getHeight())) {
            if (patientInfo.getHeight().contains("cm")) {
                sectionContents[1] = patientInfo.getHeight();
            } else {
                sectionContents[1] = patientInfo.getHeight() + "cm";
            }
        } else {
            sectionContents[1] = "";
        }
        // Same rule as height with "kg": "65" becomes "65kg".
        if (!TextUtils.isEmpty(patientInfo.getWeight())) {
            if (patientInfo.getWeight().contains("kg")) {
                sectionContents[2] = patientInfo.getWeight();
            } else {
                sectionContents[2] = patientInfo.getWeight() + "kg";
            }
        } else {
            sectionContents[2] = "";
        }
        sectionContents[3] = patientInfo.getLifeHabitView();
        sectionContents[4] = patientInfo.getMarriageView();
        sectionContents[5] = patientInfo.getPreviousHistoryView();
        sectionContents[6] = patientInfo.getOperateInjureView();
        sectionContents[7] = patientInfo.getFamilyDisHisView();
        sectionContents[8] = patientInfo.getDrugAllergyView();
        sectionContents[9] = patientInfo.getFoodAllergyView();
        sectionContents[10] = patientInfo.getDrinkHistoryView();
        sectionContents[11] = patientInfo.getSmokeHistoryView();
        // These two sections carry no text; their content comes from the prescription images,
        // check images and vital signs attached in the loop below.
        sectionContents[12] = "";
        sectionContents[13] = "";
        sectionContents[14] = patientInfo.getHospitalName();

        List<PatientUploadedPartialInformation> datas = new ArrayList<>();
        PatientUploadedPartialInformation bean;
        for (int index = 0; index < sectionTitles.length; index++) {
            bean = new PatientUploadedPartialInformation();
            bean.setName(sectionTitles[index]);
            bean.setContent(sectionContents[index]);
            // Matched by title text, not by index, so these attachments follow the title wherever
            // it sits in sectionTitles.
            if (TextUtils.equals(sectionTitles[index], "用药和处方")) {
                bean.setPrescriptionImages(patientInfo.getPrescriptionImages());
            } else if (TextUtils.equals(sectionTitles[index], "检查检验")) {
                bean.setCheckImages(patientInfo.getCheckImages());
                bean.setTemperature(patientInfo.getTemperature());
                bean.setHeartRate(patientInfo.getHeartRate());
                bean.setHighPressure(patientInfo.getHighPressure());
                bean.setLowPressure(patientInfo.getLowPressure());
                bean.setOtherCheck(patientInfo.getOtherCheck());
            }
            datas.add(bean);
        }
        // Replaces whatever the adapter held, so a reload does not duplicate entries.
        adapter.setDatas(datas);
    }

}
