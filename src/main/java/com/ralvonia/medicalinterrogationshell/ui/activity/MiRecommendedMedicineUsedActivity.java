/*
 * Shows a paged list of the signed-in user's prescriptions, narrowed by a doctor id and a list
 * type taken from the launching Intent, and sends taps on entries into renewal, insurance-price
 * and repurchase flows. onResume, pull-to-refresh and the reload button reset pageIndex to 1 and
 * call loadPrescriptions, which asks the presenter for one page. The presenter answers through the
 * IView callbacks, which fill the prescriptionList shared with the adapter, advance pageIndex and
 * switch the empty and no-network panels. The type field chooses the title and the empty-state
 * text, and is also handed to the adapter and the presenter.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.NetUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.entity.MiRecommendedMedicineUsedList;
import com.ralvonia.medicalinterrogation.net.model.ApplyContinueDeliver;
import com.ralvonia.medicalinterrogation.net.model.ApplyForPrescription;
import com.ralvonia.medicalinterrogation.net.model.DrugInfoDeliver;
import com.ralvonia.medicalinterrogation.net.model.InsurancePricePrescription;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogation.ui.dialog.MiApplyPrescriptionDialog;
import com.ralvonia.medicalinterrogation.ui.dialog.MiConfirmDialog;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogationshell.ui.adapter.MiRecommendMedListAdapter;
import com.ralvonia.medicalinterrogationshell.ui.contract.MiRecommendedMedicineContract;
import com.ralvonia.medicalinterrogationshell.ui.presenter.MiRecommendedMedicinePresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.JkFooter;
import com.ralvonia.ui.widget.JkHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.ArrayList;
import java.util.List;

@Route(
        path = "/medicalinterrogationshell/PrescriptionHistory"
)
public class MiRecommendedMedicineUsedActivity extends MiBaseActivity implements MiRecommendedMedicineContract.IView {

    /**
     * Intent key for the doctor filter, read in initData and onNewIntent and passed to the
     * presenter with every page request; a missing extra yields null, replacing the "" default.
     */
    public static final String EXTRA_DOCTOR_ID = "extra_doctor_id";

    private String doctorId = "";
    /**
     * One-based page to request next: reset to 1 by refresh, reload and onResume, and advanced
     * only when a page brings at least one entry, so callbacks read pageIndex == 1 as "this
     * response is the first page".
     */
    private int pageIndex = 1;
    /**
     * Page length sent to the presenter; a reply shorter than this ends load-more, e.g. 7 entries
     * against 10 turns load-more off.
     */
    private int pageSize = 10;
    /**
     * Set only from IS_APPLY_SUCCESS in onNewIntent; the next non-empty page scrolls the list to
     * the top and clears the flag, so the scroll happens once.
     */
    private boolean applySuccess = false;
    //优惠券编号
    private String couponSn;

    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R.id.rlNotMsg)
    RelativeLayout rlNotMsg;
    @BindView(R.id.noRecommendedIV)
    ImageView noRecommendedIV;
    @BindView(R.id.noRecommendedBT)
    Button noRecommendedBT;
    @BindView(R.id.noRecommendedTV)
    TextView noRecommendedTV;
    @BindView(R.id.rlNoNetBlock)
    RelativeLayout rlNoNetBlock;
    @BindView(R.id.btnReloading)
    Button btnReloading;
    @BindView(R.id.presrciptionListRV)
    RecyclerView presrciptionListRV;

    /**
     * Backing list handed to the adapter: cleared on each first-page reply and appended to on
     * later pages.
     */
    private List<MiRecommendedMedicineUsedList.ListInfo> prescriptionList;
    private MiRecommendMedListAdapter prescriptionAdapter;
    public static final String IS_APPLY_SUCCESS = "is_apply_success";
    public static final String EXTRA_TYPE = "extra_type";
    /**
     * One of the four constants below, read from EXTRA_TYPE with RECOMMEND_MEDICINE (0) as
     * default; any other value falls into the default branches of the switches.
     */
    private int type;
    public static final int RECOMMEND_MEDICINE = 0;//推荐用药
    public static final int APPLY_RECORD = 1; // 申请记录
    public static final int APPLY_CONTINUE_LIST = 2;//续方申请
    public static final int APPLY_PAID= 3;//已购药品

    @Override
    protected BasePresenter getPresenter() {
        // The presenter comes from createPresenter, which builds a MiRecommendedMedicinePresenter
        // bound to this view.
        return createPresenter();
    }

    @OnClick(R.id.btnReloading)
    void reLoad() {
        // Restarting at page 1 makes the reply replace the list; true asks for the blocking
        // progress indicator, unlike pull-to-refresh and load-more.
        pageIndex = 1;
        loadPrescriptions(true);
    }

    @OnClick(R.id.noRecommendedBT)
    void toRecommendDoctorPage() {
        // APPLY_RECORD and APPLY_CONTINUE_LIST log nothing, but every type still opens the doctor
        // list page below.
        switch (type){
            case APPLY_RECORD:
                break;
            case APPLY_CONTINUE_LIST:
                break;
            case APPLY_PAID:
                SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(),
                        R.string.mydoctor_frompage_b, "已购买记录-无购买记录时");
                break;
            default:
                SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(),
                        R.string.mydoctor_frompage_b, "我的处方-无处方时");
                break;
        }
        startActivity(new Intent(this, MiRecommendedMyDoctorActivity.class));
    }

    @Override
    protected int getTitleResId() {
        return getTitleRes();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.mi_activity_recommended_medicine;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-reads all launch extras when an existing instance is reused; the list itself is
        // reloaded by the onResume that follows, not here.
        doctorId = intent.getStringExtra(EXTRA_DOCTOR_ID);
        couponSn = intent.getStringExtra("EXTRA_COUPONSN");
        applySuccess = intent.getBooleanExtra(IS_APPLY_SUCCESS, false);
        type = intent.getIntExtra(EXTRA_TYPE, 0);
        titleBar.setTitle(getTitleRes());
    }

    @Override
    protected void initData() {
        // Unlike onNewIntent, the first launch does not read IS_APPLY_SUCCESS, so applySuccess
        // starts false.
        doctorId = getIntent().getStringExtra(EXTRA_DOCTOR_ID);
        couponSn = getIntent().getStringExtra("EXTRA_COUPONSN");
        type = getIntent().getIntExtra(EXTRA_TYPE, 0);
        titleBar.setTitle(getTitleRes());
    }

    @Override
    protected void initViews() {
        super.initViews();
        prescriptionList = new ArrayList<>();
        refreshLayout.setRefreshHeader(new JkHeader(ContextManager.getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setRefreshFooter(new JkFooter(ContextManager.getContext()).setSpinnerStyle(SpinnerStyle.Translate));
        presrciptionListRV.setLayoutManager(new LinearLayoutManager(this));

        // Pull-to-refresh restarts at page 1, while load-more keeps pageIndex, which the previous
        // success already moved to the next page; both pass false so only the refresh layout's own
        // spinner shows.
        refreshLayout
                .setOnRefreshListener(refreshlayout -> {
                    pageIndex = 1;
                    loadPrescriptions(false);
                })
                .setOnLoadmoreListener(refreshlayout -> loadPrescriptions(false));

        // The adapter receives type and couponSn here and again with each page through
        // setDateAndType.
        prescriptionAdapter = new MiRecommendMedListAdapter(this, prescriptionList,type,couponSn);
        presrciptionListRV.setAdapter(prescriptionAdapter);

        //申请续方
        prescriptionAdapter.setOnApplyClickListener((prescriptionListInfo, applyType) -> {
            if (prescriptionListInfo == null) {
                return;
            }
            if(prescriptionListInfo.prescriptionType == 2){//是保险处方，先查询保险价格，有价格直接弹出申请弹窗
                // drugInfoDelivers stays null when drugList has no entries, so the price request
                // then carries null rather than an empty list.
                List<DrugInfoDeliver> drugInfoDelivers = null;
                for (MiRecommendedMedicineUsedList.Drug drugInfo : prescriptionListInfo.drugList){
                    if (drugInfoDelivers == null){
                        drugInfoDelivers = new ArrayList<>();
                    }
                    DrugInfoDeliver drugInfoDeliver = new DrugInfoDeliver(drugInfo.productId,drugInfo.amount);
                    drugInfoDelivers.add(drugInfoDeliver);
                }
                // The presenter answers this price query through iViewInsurancePriceResult,
                // passing back the same entry and applyType.
                InsurancePricePrescription insurancePricePrescription = new InsurancePricePrescription(prescriptionListInfo.ageStr,
                        prescriptionListInfo.archiveId,prescriptionListInfo.customerName,prescriptionListInfo.prescriptionCode,
                        prescriptionListInfo.sex,prescriptionListInfo.diagnosis,drugInfoDelivers);
                ((MiRecommendedMedicineContract.Presenter) presenter).insurancePrice(insurancePricePrescription,prescriptionListInfo,applyType);
            }else {
                ((MiRecommendedMedicineContract.Presenter) presenter).checkApplyCondition(prescriptionListInfo, applyType);
            }
        });

        //再次购买
        prescriptionAdapter.setNoRxRebuyListener(prescriptionListInfo -> {
            // Null entries are ignored; otherwise the presenter copies the prescription and
            // reports the new id through iViewCopyPrescriptionSuccess.
            if (prescriptionListInfo == null) {
                return;
            }
            ((MiRecommendedMedicineContract.Presenter) presenter).copyPrescription(prescriptionListInfo);
        });

        SensorsDataUtils.sensorsAppSkip(this, R.string.my_prescription_list_b, "我的处方列表页");
    }

    protected int getTitleRes() {
        // RECOMMEND_MEDICINE and any unknown type keep this default title.
        int titleRes = R.string.mi_recommend_medicine;
        switch (type){
            case APPLY_RECORD:
                titleRes = R.string.mi_apply_record;
                break;
            case APPLY_CONTINUE_LIST:
                titleRes = R.string.mi_apply_continue;
                break;
            case APPLY_PAID:
                titleRes = R.string.mi_apply_PAID;
                break;
            default:
                break;
        }
        return titleRes;
    }

    protected MiRecommendedMedicinePresenter createPresenter() {
        // Each call builds a new presenter instance bound to this view.
        return new MiRecommendedMedicinePresenter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes to the front, so returning from the renewal, order or
        // detail screens reloads from the first page.
        pageIndex = 1;
        loadPrescriptions(true);
    }

    private void loadPrescriptions(boolean isShowProgress) {
        // Without a network no request is sent and only the no-network panel is shown; the
        // customer id for the request comes from the current account.
        if (NetUtils.isNetAvailable(this)) {
            if (rlNoNetBlock != null) {
                rlNoNetBlock.setVisibility(View.GONE);
            }
            String nCustomerId = AccountService.getInstance().getUserInfo().getUserid();
            ((MiRecommendedMedicineContract.Presenter) presenter).getPrescriptionList(nCustomerId, pageIndex, pageSize, doctorId, isShowProgress,type);
        } else {
            if (rlNoNetBlock != null) {
                rlNoNetBlock.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void getPrescriptionListSuccess(MiRecommendedMedicineUsedList miRecommendedMedicineUsedList) {
        // Both indicators are stopped first because the reply may belong to a refresh or to a
        // load-more.
        finishRefreshing();
        if (miRecommendedMedicineUsedList != null) {
            rlNotMsg.setVisibility(View.GONE);
            List<MiRecommendedMedicineUsedList.ListInfo> presList = miRecommendedMedicineUsedList.list;
            // A first-page reply clears the old entries before adding, so a refresh replaces
            // rather than appends.
            if (pageIndex == 1) {
                prescriptionList.clear();
                prescriptionAdapter.notifyDataSetChanged();
            }
            // Example: pageIndex 1 with 10 entries leaves 10 rows, load-more open and pageIndex 2;
            // a following reply of 4 gives 14 rows, load-more closed and pageIndex 3. An empty
            // later page only stops the spinner and leaves pageIndex unchanged.
            if (presList != null && presList.size() != 0) {
                prescriptionList.addAll(presList);
                if (presList.size() < pageSize){
                    refreshLayout.setLoadmoreFinished(true);
                }else {
                    refreshLayout.setLoadmoreFinished(false);
                }
                prescriptionAdapter.setDateAndType(prescriptionList,type,couponSn);
                if (applySuccess) {
                    presrciptionListRV.scrollToPosition(0);
                    applySuccess = false;
                }
                pageIndex++;
            } else if (pageIndex == 1) {
                rlNotMsg.setVisibility(View.VISIBLE);
                showEmptyState();
            }
        } else {
            if (pageIndex == 1) {
                rlNotMsg.setVisibility(View.VISIBLE);
                showEmptyState();
            }
        }
    }
    /**
     * Fills the empty panel per type; APPLY_PAID also swaps the image and drops the text's top
     * margin, while APPLY_CONTINUE_LIST and unknown types take the last branch and keep the
     * button's layout text.
     */
    private void showEmptyState(){
        if (type == APPLY_RECORD){
            noRecommendedTV.setText("暂无申请记录");
            noRecommendedBT.setVisibility(View.GONE);
        }else if (type == RECOMMEND_MEDICINE){
            noRecommendedTV.setText("您还没有找医生开处方");
            noRecommendedBT.setVisibility(View.VISIBLE);
            noRecommendedBT.setText("找医生开处方");
        }else if (type == APPLY_PAID){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) noRecommendedTV.getLayoutParams();
            layoutParams.topMargin = 0;
            noRecommendedTV.setLayoutParams(layoutParams);
            noRecommendedIV.setImageResource(R.mipmap.mi_paid_nodata);
            noRecommendedTV.setText("暂无购买记录");
            noRecommendedBT.setVisibility(View.VISIBLE);
            noRecommendedBT.setText("找医生开处方");
        }else {
            noRecommendedTV.setText("当前暂无处方记录");
            noRecommendedBT.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void getPrescriptionListFailure() {
        finishRefreshing();
        // Only a first-page failure shows the retry panel; a failed load-more keeps the shown rows
        // and pageIndex, so the next load-more asks for the same page again.
        if (pageIndex == 1) {
            rlNoNetBlock.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void checkApplyConditionSuccess(MiRecommendedMedicineUsedList.ListInfo prescriptionListInfo, int applyType) {
        ApplyContinueDeliver applyContinueDeliver;
        // applyType 2 sends age and applyCode, any other type sends ageStr and prescriptionCode;
        // status "5" selects the expired label for the renewal screen, any other status the used
        // label.
        applyContinueDeliver = new ApplyContinueDeliver(applyType == 2 ? prescriptionListInfo.age : prescriptionListInfo.ageStr, prescriptionListInfo.archiveId
                , prescriptionListInfo.doctorId, "", prescriptionListInfo.customerId, prescriptionListInfo.customerName,
                prescriptionListInfo.sex, applyType == 2 ? prescriptionListInfo.applyCode : prescriptionListInfo.prescriptionCode,
                prescriptionListInfo.diagnosis, "", null);
        MiApplyContinueActivity.startMiApplyContinueActivity(this,
                prescriptionListInfo.doctorName, applyType,
                TextUtils.equals("5", prescriptionListInfo.prescriptionStatus) ? "已过期":"已使用",
                applyContinueDeliver);
    }

    @Override
    public void showOfflineDialog(MiRecommendedMedicineUsedList.ListInfo prescriptionListInfo,
                                  int applyType,String restBeginTime) {
        // Shown when the doctor is resting: confirm logs the choice, builds the same
        // ApplyContinueDeliver as checkApplyConditionSuccess and opens the renewal screen; cancel
        // only logs.
        new MiConfirmDialog(this
                , "医生休息中，无法及时审批您的续方申请，是否确定继续提交续方申请？"
                , "暂不申请"
                , "继续申请") {
            @Override
            public void confirm(Dialog dialog) {
                SensorsDataUtils.sensorsAppPrescriptionApply(ContextManager.getContext(),
                        R.string.submit_apply_b, "提交申请");
                ApplyContinueDeliver applyContinueDeliver;
                applyContinueDeliver = new ApplyContinueDeliver(applyType == 2 ? prescriptionListInfo.age : prescriptionListInfo.ageStr, prescriptionListInfo.archiveId
                        , prescriptionListInfo.doctorId, "", prescriptionListInfo.customerId, prescriptionListInfo.customerName,
                        prescriptionListInfo.sex, applyType == 2 ? prescriptionListInfo.applyCode : prescriptionListInfo.prescriptionCode,
                        prescriptionListInfo.diagnosis, "", null);
                MiApplyContinueActivity.startMiApplyContinueActivity(MiRecommendedMedicineUsedActivity.this,
                        prescriptionListInfo.doctorName,applyType,
                        TextUtils.equals("5", prescriptionListInfo.prescriptionStatus) ? "已过期":"已使用",
                        applyContinueDeliver);
                dialog.dismiss();
            }

            @Override
            public void onCancel(Dialog dialog) {
                super.onCancel(dialog);
                SensorsDataUtils.sensorsAppPrescriptionApply(ContextManager.getContext(),
                        R.string.cancle_apply_b, "暂不提交");
            }

        }.show();
    }

    @Override
    public void showDoctorDisableToast(String doctorName) {
        // The doctor name fills the %s slot of the message.
        ToastUtil.showShort(this, String.format("您好，%s医生暂不提供线上服务，请选择其他医生开具处方。", doctorName));
    }

    @Override
    public void iViewCopyPrescriptionSuccess(String newPrescriptionId, MiRecommendedMedicineUsedList.ListInfo prescriptionListInfo) {
        // Opens order submission for the copied prescription under the new id, with the coupon,
        // doctor and patient name; request code 110 tags the result.
        Intent intent = new Intent(this, OrderSubmitActivity.class);
        intent.putExtra("prescriptionId", newPrescriptionId);
        intent.putExtra("EXTRA_COUPONSN", couponSn);
        intent.putExtra("extra_doctor_id", prescriptionListInfo.doctorId);
        intent.putExtra("extra_prescription_patient_name", prescriptionListInfo.customerName);
        startActivityForResult(intent, 110);
    }

    @Override
    public void iViewInsurancePriceResult(String newPrescriptionCode, MiRecommendedMedicineUsedList.ListInfo prescriptionListInfo,int applyType) {
        // 判断有无价格
        if (!TextUtils.isEmpty(newPrescriptionCode)){//弹框
            showApplyForPrescriptionDialog(newPrescriptionCode,prescriptionListInfo);
        }else {
            if (TextUtils.equals("5", prescriptionListInfo.prescriptionStatus)) {
                openPrescriptionOf(prescriptionListInfo);
            } else {
                ((MiRecommendedMedicineContract.Presenter) presenter).checkApplyCondition(prescriptionListInfo, applyType);
            }
        }
    }

    private void openPrescriptionOf(MiRecommendedMedicineUsedList.ListInfo prescriptionListInfo) {
        // Other types open the detail by id with an empty code; APPLY_RECORD opens by code alone,
        // using newPrescriptionCode when status is "1" and sourceCode otherwise.
        String prescriptionId = prescriptionListInfo.id;
        String code = "";
        if (type == APPLY_RECORD) {
            prescriptionId = "";
            code = TextUtils.equals("1", prescriptionListInfo.status) ?
                    prescriptionListInfo.newPrescriptionCode :
                    prescriptionListInfo.sourceCode;
        }
        openPrescriptionDetail(prescriptionId, code);
    }

    private void openPrescriptionDetail(String prescriptionId, String code) {
        PrescriptionDetailActivity.startPrescriptionActivityWithCouponSn(this,prescriptionId, code, couponSn);
    }

    @Override
    public void iViewApplySuccess() {
        // A successful apply from the dialog closes this list screen.
        finish();
    }

    @Override
    public void iViewApplyFailure() {

    }

    private void showApplyForPrescriptionDialog(String newPrescriptionCode, MiRecommendedMedicineUsedList.ListInfo prescriptionListInfo) {
        // Confirm dismisses the dialog first, then sends the typed reason, the priced code, the
        // patient fields and the original drug list; the nickname stays "" when no user info is
        // available.
        new MiApplyPrescriptionDialog(this) {
            @Override
            public void confirm(Dialog dialog, String applyReason) {
                dialog.dismiss();
                UserInfo mUserInfo = AccountService.getInstance().getUserInfo();
                String nickName = "";
                if (mUserInfo != null)
                    nickName = mUserInfo.getNickname();
                ((MiRecommendedMedicineContract.Presenter) MiRecommendedMedicineUsedActivity.this.presenter)
                        .applyForPrescription(new ApplyForPrescription<>(prescriptionListInfo.ageStr,
                        applyReason,
                        prescriptionListInfo.archiveId,
                        prescriptionListInfo.customerId,
                        prescriptionListInfo.customerName,
                        prescriptionListInfo.sex,
                        prescriptionListInfo.diagnosis,
                        newPrescriptionCode,
                        nickName,
                        prescriptionListInfo.drugList));
            }

            @Override
            public void onCancel(Dialog dialog) {
                super.onCancel(dialog);
            }
        }.show();
    }

    private void finishRefreshing() {
        // Both calls are made because the reply that ends loading may come from either a refresh
        // or a load-more.
        refreshLayout.finishRefresh();
        refreshLayout.finishLoadmore();
    }

}
