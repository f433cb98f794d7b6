/*
 * Shows one doctor's profile: name, department, hospital, fee, counts, announcement, user reviews
 * and follow state, with follow, share and consult actions. initData picks the doctor id from the
 * intent, onCreate asks the presenter for all data, and the presenter answers through the contract
 * callbacks such as displayDoctorInfo, refreshUserEvaluateUI, loadMoreUserEvaluateUI and
 * syncInterrogationInfo. Pull-to-refresh repeats the full load and load-more fetches further
 * reviews. doctorInfo, interrogationInfo and doctorFollowed hold the latest answers and decide
 * what the ask button says, what a consult tap sends and whether the star tap follows or
 * unfollows.
 */
package com.ralvonia.medicalinterrogationshell.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.carbs.android.expandabletextview.library.ExpandableTextView;
import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.Glide;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.core.glide.CircleTransformation;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.R;
import com.ralvonia.medicalinterrogation.entity.ShareInfo;
import com.ralvonia.medicalinterrogation.net.model.AppraisesInfoList;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.HelpXinJiangJourney;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.ui.activity.AskSubmitQuestionActivity;
import com.ralvonia.medicalinterrogation.ui.activity.MiBaseActivity;
import com.ralvonia.medicalinterrogation.ui.activity.MiProblemDetailsActivity;
import com.ralvonia.medicalinterrogation.ui.adapter.UserAssessmentAdapter;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.medicalinterrogationshell.R2;
import com.ralvonia.medicalinterrogationshell.ui.contract.DoctorDetailContract;
import com.ralvonia.medicalinterrogationshell.ui.dialog.MiHelpJourneyDialog;
import com.ralvonia.medicalinterrogationshell.ui.dialog.SharePopWindow;
import com.ralvonia.medicalinterrogationshell.ui.presenter.DoctorDetailPresenter;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.IconTextView;
import com.ralvonia.ui.widget.JkFooter;
import com.ralvonia.ui.widget.JkHeader;
import com.ralvonia.ui.widget.recyclerview.CustomerDecoration;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;

import java.util.List;

import org.norletia.common.util.util.ScreenUtils;

@Route(path = "/medicalinterrogationshell/DoctorDetail")
public class DoctorDetailActivity extends MiBaseActivity implements DoctorDetailContract.View
{
    public static final String ERROR_TIP = "数据异常";

    @BindView(R2.id.tv_ask)
    TextView tvAsk;
    @BindView(R2.id.iv_doctor_header_img)
    ImageView ivDoctorHeaderImg;
    @BindView(R2.id.tv_add_doctor)
    TextView tvAddDoctor;
    @BindView(R2.id.iv_add_doctor)
    IconTextView ivAddDoctor;
    /**
     * Holds the doctor id for every presenter call. It is built in initData, and it stays null
     * when the intent has neither extras nor a data URI.
     */
    private DoctorDelivery doctorDelivery;
    /**
     * Read by the star tap to choose between follow and unfollow. It is set by displayDoctorInfo
     * from the server flag, and by addDoctor(boolean) and removeDoctor(boolean) only when they
     * succeed.
     */
    private boolean doctorFollowed = false;
    /**
     * When true at the moment the doctor data shows the doctor as not followed, displayDoctorInfo
     * clears it and sends one follow request.
     */
    private boolean pendingFollow = false;
    DoctorInfo doctorInfo;
    /**
     * Latest consultation state from syncInterrogationInfo. It may be null, and then updateAskText
     * keeps the fee text and interrogation reports no unfinished order.
     */
    private InterrogationInfo interrogationInfo;
    /**
     * Cached after the first showShareWindow, so later share taps skip the presenter query.
     */
    private ShareInfo shareInfo;
    @BindView(R2.id.sv_doctor_details)
    NestedScrollView svDoctorDetails;
    @BindView(R2.id.tv_doctor_name)
    TextView tvDoctorName;
    @BindView(R2.id.tv_doctor_depart)
    TextView tvDoctorDepart;
    @BindView(R2.id.tv_doctor_job_desc)
    TextView tvDoctorJobDesc;
    @BindView(R2.id.tv_doctor_hospital)
    TextView tvDoctorHospital;
    @BindView(R2.id.tv_user_evaluate)
    TextView tvUserEvaluate;
    @BindView(R2.id.rv)
    RecyclerView recyclerView;
    @BindView(R2.id.tv_interrogation_count)
    TextView interrogationCount;
    @BindView(R2.id.tv_good_assessment_rate)
    TextView goodAssessmentRate;
    @BindView(R2.id.refreshLayout)
    SmartRefreshLayout refreshLayout;
    @BindView(R2.id.tv_doctor_filed)
    ExpandableTextView tvDoctorFiled;
    @BindView(R2.id.tv_doctor_good_at)
    ExpandableTextView tvDoctorGoodAt;
    @BindView(R2.id.ll_user_evaluate)
    LinearLayout llUserEvaluate;
    @BindView(R2.id.price)
    TextView price;
    @BindView(R2.id.price_unit)
    TextView priceUnit;
    @BindView(R2.id.iv_support_xj)
    ImageView ivTagSupportXj;
    @BindView(R2.id.ll_support_xj)
    LinearLayout llSupportXj;
    @BindView(R2.id.empty_assessment)
    View emptyAssessment;
    @BindView(R2.id.iv_support_close)
    ImageView ivSupportClose;
    @BindView(R.id.ll_ask)
    View llAsk;
    @BindView(R.id.rest_rl)
    View restRl;
    @BindView(R.id.rest_tv)
    TextView restTv;
    @BindView(R.id.share_iv)
    View shareIV;
    @BindView(R2.id.announcement_ll)
    View announcementLL;
    @BindView(R2.id.announcement_tv)
    ExpandableTextView announcementTV;

    private SharePopWindow sharePopWindow;

    private UserAssessmentAdapter userAssessmentAdapter;

    @Override
    protected BasePresenter getPresenter() {
        // A new presenter is built on each call, and createPresenter is the protected hook that
        // picks its type.
        return createPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.mi_activity_doctor_detail;
    }

    protected DoctorDetailContract.Presenter createPresenter() {
        return new DoctorDetailPresenter(this);
    }

    @Override
    protected void initData() {
        // The doctor id comes from one of three places, tried in order: a parcelled DoctorDelivery
        // under "DOCTOR_DELIVERY", then a "doctorId" string extra, then a "doctorId" query
        // parameter of the data URI. In the two fallback cases the id may be null if the key is
        // absent.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            doctorDelivery = bundle.getParcelable("DOCTOR_DELIVERY");
            if (doctorDelivery == null) {
                String doctorId = getIntent().getStringExtra("doctorId");
                doctorDelivery = DoctorDelivery.newBuilder()
                        .setDoctorId(doctorId)
                        .build();
            }
        } else if (getIntent().getData() != null) {
            String doctorId = getIntent().getData().getQueryParameter("doctorId");
            doctorDelivery = DoctorDelivery.newBuilder()
                    .setDoctorId(doctorId)
                    .build();
        } else {
            // With no id source at all the screen shows a toast and closes, leaving doctorDelivery
            // null.
            ToastUtil.showShort(ContextManager.getContext(), "医生Id为空");
            finish();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        refreshLayout.setRefreshHeader(new JkHeader(this).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setRefreshFooter(new JkFooter(this).setSpinnerStyle(SpinnerStyle.Translate));
        refreshLayout.setEnableLoadmore(true);
        refreshLayout.setEnableRefresh(true);
        // Pull-to-refresh reloads the whole page for the same id. Load-more only asks for the next
        // page of reviews, and the presenter can switch it off through enableLoadMore.
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            ((DoctorDetailContract.Presenter) presenter).initAllData(doctorDelivery.getDoctorId());
        });
        refreshLayout.setOnLoadmoreListener(refreshLayout -> {
            ((DoctorDetailContract.Presenter) presenter).loadMoreAssessment(doctorDelivery.getDoctorId());
        });

        tvDoctorName.getPaint().setFakeBoldText(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The reviews list sits inside a NestedScrollView. Turning off its own nested scrolling
        // lets the outer view scroll the page as one piece.
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.addItemDecoration(CustomerDecoration.getDefaultDecoration(context));
        userAssessmentAdapter = new UserAssessmentAdapter();
        recyclerView.setAdapter(userAssessmentAdapter);

        RelativeLayout.LayoutParams supportXjLP = (RelativeLayout.LayoutParams) llSupportXj.getLayoutParams();
        // The right margin is half the width left over after 265dp. For example, a 1080px screen
        // at density 3 gives 265dp = 795px, so the margin is (1080 - 795) / 2 = 142px. The
        // LayoutParams object is changed in place and is never set again.
        supportXjLP.rightMargin = (ScreenUtils.getScreenWidth() - DensityUtil.dip2px(this, 265f)) / 2;
    }

    @Override
    public void showProgress(boolean requesting)
    {
        super.showProgress(requesting);
        // Only the end of a request stops the refresh and load-more spinners. The null check
        // covers calls that arrive when the layout isn't bound.
        if (!requesting && refreshLayout != null)
        {
            refreshLayout.finishLoadmore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any running spinner when the screen leaves the foreground.
        showProgress(false);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The null check covers the case where initData found no id, so no load is sent with a
        // null delivery.
        if (doctorDelivery != null) ((DoctorDetailContract.Presenter) presenter).initAllData(doctorDelivery.getDoctorId());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Coming back from another screen, such as the consult or login flow, refreshes only the
        // consultation state. doctorInfo is null here if the first load had not answered yet.
        if (AccountService.getInstance().isLogin()) {
            ((DoctorDetailContract.Presenter) presenter).refreshInterrogation(doctorInfo);
        }
    }

    @Override
    public void displayDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
        tvDoctorName.setText(this.doctorInfo.getRealName());
        if (!TextUtils.isEmpty(this.doctorInfo.getRealName())) {
            // The analytics page event is sent only when the doctor has a non-empty name.
            SensorsDataUtils.sensorsAppSkip(this, R.string.doctor_detail_skip, this.doctorInfo.getRealName());
        }
        titleBar.setTitle(this.doctorInfo.getRealName());
        tvDoctorDepart.setText(this.doctorInfo.getDepartmentName());
        tvDoctorJobDesc.setText(this.doctorInfo.getDoctorTitle());
        tvDoctorHospital.setText(this.doctorInfo.getHospitalName());
        if (!TextUtils.isEmpty(this.doctorInfo.getHeadImg())) {
            Glide.with(this)
                    .load(this.doctorInfo.getHeadImg())
                    .transform(new CircleTransformation(this))
                    .placeholder(R.mipmap.img_doctor_default)
                    .error(R.mipmap.img_doctor_default)
                    .into(ivDoctorHeaderImg);
        }

        if (!TextUtils.isEmpty(this.doctorInfo.getSkill())) {
            tvDoctorGoodAt.setText(StringUtils.replaceLineBreaks(this.doctorInfo.getSkill()));
        } else {
            tvDoctorGoodAt.setText(R.string.mi_no_data);
        }
        if (!TextUtils.isEmpty(this.doctorInfo.getIntroduce())) {
            tvDoctorFiled.setText(StringUtils.replaceLineBreaks(this.doctorInfo.getIntroduce()));
        } else {
            tvDoctorFiled.setText(R.string.mi_no_data);
        }

        // askFee is divided by 100 for display. Whole values drop the decimals, so 1500 shows "15"
        // and 1550 shows "15.5". A fee of zero or less shows the free label in a smaller size and
        // hides the unit.
        if (this.doctorInfo.getAskFee() > 0) {
            int askFee = this.doctorInfo.getAskFee();
            price.setText(askFee % 100 == 0 ? String.valueOf(askFee / 100) : String.valueOf((float) askFee / 100));
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24f);
            priceUnit.setVisibility(View.VISIBLE);
        } else {
            price.setText(R.string.mi_free);
            price.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22f);
            priceUnit.setVisibility(View.GONE);
        }

        if (this.doctorInfo.getAskFee() > 0) {
            // The button text always goes through float division, so 1500 reads "15.0" here even
            // though the price label shows "15". This sets the default text without consulting
            // interrogationInfo.
            float fee = (float) this.doctorInfo.getAskFee() / 100;
            tvAsk.setText("图文咨询（" + fee + "元/次）");
        } else {
            tvAsk.setText("立即咨询");
        }

        int interrogationCountInt = this.doctorInfo.getAskCount();
        interrogationCount.setText(String.valueOf(interrogationCountInt));
        // With no consultations the rate shows the no-reviews text. If there are consultations but
        // the rate string is empty, it shows "100".
        if (interrogationCountInt <= 0) {
            goodAssessmentRate.setText("暂无评价");
        } else if (TextUtils.isEmpty(this.doctorInfo.getGoodAppraiseRate())){
            goodAssessmentRate.setText("100");
        }else {
            goodAssessmentRate.setText(this.doctorInfo.getGoodAppraiseRate());
        }

        /**
         * 公告
         */
        String announcement = this.doctorInfo.getAnnouncement();
        // The announcement block is shown only when the text is non-empty.
        if (TextUtils.isEmpty(announcement)) {
            announcementLL.setVisibility(View.GONE);
        } else {
            announcementLL.setVisibility(View.VISIBLE);
            announcementTV.setText(announcement);
        }

        // 已关注该医生（登录的情况下）
        if (AccountService.getInstance().isLogin() && this.doctorInfo.isPatientIsBindDoctor()) {
            ivAddDoctor.setText(R.string.icon_star_fill);
            tvAddDoctor.setText("已关注");
            // The star shows as followed only when logged in and the server reports the patient
            // bound to this doctor. Logged-out users always see the not-followed state.
            doctorFollowed = true;
        } else {
            doctorFollowed = false;
            if (pendingFollow) {
                // Cleared before the request so that a later displayDoctorInfo call cannot send
                // the follow a second time.
                pendingFollow = false;
                ((DoctorDetailContract.Presenter) presenter).addDoctor(doctorDelivery.getDoctorId(),
                        AccountService.getInstance().getUserInfoImmediately().getUserid());
            }
        }

        // The rest row and text are visible only when reception status is false, and they then
        // carry the reception description.
        int visible = doctorInfo.isReceptionStatus() ? View.GONE : View.VISIBLE;
        restRl.setVisibility(visible);
        restTv.setVisibility(visible);
        restTv.setText(doctorInfo.getReceptionDescription());
        ivTagSupportXj.setVisibility(this.doctorInfo.isSupportXinjiang() ? View.VISIBLE : View.GONE);
        llSupportXj.setVisibility(this.doctorInfo.isSupportXinjiang() ? View.VISIBLE : View.GONE);

        shareIV.setVisibility(View.VISIBLE);

        // For user status 2 this forces the rest text visible with a fixed message, even if
        // reception status hid it, and recolours the ask bar. interrogation() returns early for
        // the same status.
        if (doctorInfo.getUserStatus() == 2){
            restTv.setVisibility(View.VISIBLE);
            restTv.setText("医生已不在本平台服务，请联系其他医生");
            llAsk.setBackgroundColor(0xFF9ACDF2);
        }
    }

    @Override
    public void refreshUserEvaluateUI(AppraisesInfoList appraisesInfoList) {
        // Returns early when the views are not bound, so a late presenter answer cannot touch
        // them.
        if (llUserEvaluate == null)
            return;

        if (null == appraisesInfoList || appraisesInfoList.getList() == null || appraisesInfoList.getList().isEmpty()) {
            // On a null or empty list the empty view shows, while the title count and the
            // adapter's old rows are left as they were.
            emptyAssessment.setVisibility(View.VISIBLE); // 无数据情况下，显示emptyView
        } else {
            tvUserEvaluate.setText("用户评价（" + appraisesInfoList.getTotal() + "）");
            emptyAssessment.setVisibility(View.GONE); // 有数据则隐藏
            userAssessmentAdapter.setData(appraisesInfoList.getList());
        }
        // Brings the page back after netWordError hid it, so a successful reload makes the content
        // visible again.
        if (svDoctorDetails.getVisibility() == View.GONE) {
            svDoctorDetails.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadMoreUserEvaluateUI(AppraisesInfoList appraisesInfoList) {
        // Appends the next page to the rows already in the adapter, with no null check on the
        // list.
        userAssessmentAdapter.addData(appraisesInfoList.getList());
    }

    @Override
    public void syncInterrogationInfo(InterrogationInfo interrogationInfo) {
        this.interrogationInfo = interrogationInfo;
        updateAskText();
    }

    private void updateAskText() {
        // Both the doctor and the consultation state are needed, and they can arrive in either
        // order. Until both are present the text set by displayDoctorInfo stays.
        if (doctorInfo == null || interrogationInfo == null) {
            return;
        }
        LogUtils.d(interrogationInfo.getProgress());
        switch (interrogationInfo.getProgress()) {
            case DRAFT: // 草稿
            case HAVE_ASK_QUESTIONS: // 已提
            case ALREADY_ACCEPTS: // 已接诊
            case HAVE_VISIT: // 已回访
            case HAVE_PAID: // 已支付
            case FREE_INTERROGATION: // 限免。
                // Any of these six progress states turns the button into continue-consulting.
                // Every other state falls back to the fee or consult-now text.
                tvAsk.setText(R.string.mi_continue_consulting);
                break;
            default:
                if (doctorInfo.getAskFee() > 0) {
                    float fee = (float) doctorInfo.getAskFee() / 100;
                    tvAsk.setText("图文咨询（" + fee + "元/次）");
                } else {
                    tvAsk.setText("立即咨询");
                }
                break;
        }

    }


    @Override
    public void gotoAsk() {
        // Both arguments may be null if the data has not arrived yet.
        AskSubmitQuestionActivity.startAskSubmitQuestionActivity(interrogationInfo, doctorInfo);
    }

    @Override
    public void addDoctor(boolean followed) {
        // A failed follow only shows a toast and leaves doctorFollowed and the star as they were.
        if (followed) {
            doctorFollowed = true;
            ivAddDoctor.setText(R.string.icon_star_fill);
            tvAddDoctor.setText("已关注");
            ToastUtil.showShort(ContextManager.getContext(), "关注成功");
        } else {
            ToastUtil.showShort(ContextManager.getContext(), "关注失败");
        }
    }

    @Override
    public void removeDoctor(boolean removed) {
        // Mirrors addDoctor(boolean). Only a confirmed removal resets the star, the label and
        // doctorFollowed.
        if (removed) {
            doctorFollowed = false;
            ivAddDoctor.setText(R.string.icon_star);
            tvAddDoctor.setText(R.string.mi_add_doctor);
            ToastUtil.showShort(ContextManager.getContext(), "取消关注成功");
        } else {
            ToastUtil.showShort(ContextManager.getContext(), "取消关注失败");
        }
    }

    @OnClick(R2.id.share_iv)
    void shareDoctorInfo() {
        // The first tap queries the presenter with doctorInfo. Later taps reuse the cached
        // shareInfo.
        if (shareInfo == null) {
            ((DoctorDetailContract.Presenter) presenter).queryDoctorShareInfo(doctorInfo);
        } else {
            showShareWindow(shareInfo);
        }
    }

    @OnClick(R2.id.tv_support_help)
    void showHelpJourney()
    {
        List<HelpXinJiangJourney> journeys = ((DoctorDetailContract.Presenter) presenter).getHelpXinJiangJourneys();
        // The dialog opens only when the presenter holds a non-empty journey list. Otherwise the
        // tap does nothing.
        if (journeys != null && !journeys.isEmpty()) {
            new MiHelpJourneyDialog(this, journeys).show();
        }
    }

    @OnClick(R2.id.iv_support_close)
    void closeSupportDialog() {
        // Hides the banner for the life of this screen only. A later displayDoctorInfo shows it
        // again if the doctor still supports it.
        llSupportXj.setVisibility(View.GONE);
    }

    @OnClick(R2.id.iv_add_doctor)
    void addDoctor() {
        if (!AccountService.getInstance().isLogin()) {
            // A logged-out tap starts login and retries this same method from the result callback.
            // The retry checks login again, so it goes on only if login succeeded.
            KernelLoginUtils.startLoginForResult(loginResult -> addDoctor());
            return;
        }
        String FormUserId = AccountService.getInstance().getUserInfoImmediately().getUserid();
        // Toggles by local state: not followed sends a follow, followed sends an unfollow. The
        // outcome comes back through addDoctor(boolean) or removeDoctor(boolean).
        if (!doctorFollowed) {
            ((DoctorDetailContract.Presenter) presenter).addDoctor(doctorDelivery.getDoctorId(), FormUserId);
            SensorsDataUtils.sensorsDoctordetail(this, R.string.focus_doctor_aop, "关注医生");
        } else {
            ((DoctorDetailContract.Presenter) presenter).removeDoctor(doctorDelivery.getDoctorId(), FormUserId);
            SensorsDataUtils.sensorsDoctordetail(this, R.string.unfollow_doctor_app, "取消关注");
        }
    }

    @OnClick(R2.id.ll_ask)
    public void interrogation() {
        // Taps are ignored for user status 2. A null doctorInfo is not stopped here and is passed
        // on to the presenter.
        if (doctorInfo != null && doctorInfo.getUserStatus() == 2){
            return;
        }
        boolean hasUnFinishedOrder = false;
        if (interrogationInfo != null) {
            // Only these four states count as an unfinished order. HAVE_PAID and
            // FREE_INTERROGATION fall through as finished here, even though updateAskText shows
            // continue-consulting for them.
            switch (interrogationInfo.getProgress()) {
                case DRAFT: // 草稿
                case HAVE_ASK_QUESTIONS: // 已提
                case ALREADY_ACCEPTS: // 已接诊
                case HAVE_VISIT: // 已回访
                    hasUnFinishedOrder = true;
                    break;
                case HAVE_PAID:// 已支付
                default:
                    break;
            }
        }
        ((DoctorDetailContract.Presenter) presenter).interrogation(doctorInfo, doctorDelivery.getDoctorId(), hasUnFinishedOrder);
        // The analytics event records the current button label, so it reflects whichever text
        // updateAskText or displayDoctorInfo set last.
        String text = tvAsk.getText().toString().trim();
        if (!TextUtils.isEmpty(text)) {
            SensorsDataUtils.sensorsDoctordetail(this, R.string.consultdoctors_app, text);
        }
    }

    @OnClick(R2.id.rest_rl)
    public void startReceptionActivity() {
        if (doctorInfo != null) {
            // The doctor's numeric user id is turned into a string by concatenation. Nothing
            // happens before the doctor data has loaded.
            ReceptionTimeActivity.startReceptionTimeActivity(context, doctorInfo.getUserId() + "");
        }
    }

    @Override
    public void startQuestionDetail(String id) {
        MiProblemDetailsActivity.startProblemDetailsActivity(this, id, null);
    }

    @Override
    public void showShareWindow(ShareInfo shareInfo) {
        // The popup is built once with the first shareInfo. Later calls show the same window again
        // and do not hand it the new info.
        this.shareInfo = shareInfo;
        if (sharePopWindow == null) {
            sharePopWindow = new SharePopWindow(this, this.shareInfo);
        }
        sharePopWindow.show(refreshLayout);
        SensorsDataUtils.sensorsDoctordetail(this, R.string.share_doctor_app, "分享");
    }

    @Override
    public void enableLoadMore(boolean enable) {
        refreshLayout.setEnableLoadmore(enable);
    }

    @Override
    public void netWordError() {
        // Hides the whole detail page after a network error. refreshUserEvaluateUI shows it again.
        svDoctorDetails.setVisibility(View.GONE);
    }

    @Override
    protected int getOptionalLayoutId() {
        return 0;
    }

    private void expandText(TextView showMore, TextView more) {
        showMore.setText(R.string.mi_hide);
        // Integer.MAX_VALUE lifts the line limit so the full text shows, and the label switches to
        // the hide text.
        more.setMaxLines(Integer.MAX_VALUE);
    }

    private void collapseText(TextView showMore, TextView more) {
        showMore.setText(R.string.mi_all_article);
        // Caps the text at three lines and restores the show-all label.
        more.setMaxLines(3);
    }

    @Override
    protected void onDestroy() {
        if (sharePopWindow != null)
        {
            // The popup is released before the base class tears down the activity.
            sharePopWindow.destroy();
        }
        super.onDestroy();
    }
}
