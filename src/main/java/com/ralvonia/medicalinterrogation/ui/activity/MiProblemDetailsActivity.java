/*
 * Shows one consultation question and sets a status banner and a bottom action panel from its
 * status. onResume calls getDataFromServer, which stops any running countdown and asks the
 * presenter for the detail by ask id, doctor id and the signed-in user's id.
 * viewGetAskDetailSuccess stores the detail, fills the patient fields and the image grid, and
 * passes the detail to handleAskDetail. With the refreshing flag set, a status leads to a toast
 * plus payment, chat or a cancelled panel. Otherwise showStatusTips maps the status to banner text
 * and one of four bottom fragments, swapped by hiding the others in one transaction.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.ralvonia.api.utils.ActivityManagerUtils;
import cn.ralvonia.api.utils.DateUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.norletia.im.core.message.conversation.ABCConversation;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.R;
import com.ralvonia.imagepicker.ImagePreviewInfo;
import com.ralvonia.medicalinterrogation.entity.MiAskDetail;
import com.ralvonia.medicalinterrogation.entity.MiProblemDetailsType;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.net.model.MyDoctorInfo;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.adapter.MiProblemDetailsAdapter;
import com.ralvonia.medicalinterrogation.ui.contract.MiProblemDetailsContract;
import com.ralvonia.medicalinterrogation.ui.contract.MyDoctorContract;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.fragment.MiConsultAgainFragment;
import com.ralvonia.medicalinterrogation.ui.fragment.MiContactDoctorFragment;
import com.ralvonia.medicalinterrogation.ui.fragment.MiEvaluationDoctorFragment;
import com.ralvonia.medicalinterrogation.ui.fragment.MiInquiryAmountFragment;
import com.ralvonia.medicalinterrogation.ui.presenter.MiProblemDetailsPresenter;
import com.ralvonia.medicalinterrogation.ui.presenter.MyDoctorPresenter;
import com.ralvonia.medicalinterrogation.ui.view.CountdownTextView;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.window.ShowProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements both the question-detail view contract and the doctor contract; the doctor callbacks
 * serve the MyDoctorPresenter that turnToChat creates with this activity as its view.
 */
public class MiProblemDetailsActivity extends BaseMVPActivity implements MiProblemDetailsContract.IView, MyDoctorContract.View {
    /**
     * Intent extra keys that startProblemDetailsActivity fills and initViews reads back.
     */
    public static final String EXTRA_DOCTORID = "extra_doctorid";
    public static final String EXTRA_ASKID = "extra_askid";

    @BindView(com.ralvonia.medicalinterrogation.R.layout.ui_senior_ads_looper)
    TextView titleTV;//标题

    @BindView(R.layout.treatself_item_pos)
    CountdownTextView tipsCTV;
    @BindView(R.layout.ask_submit_question_show_pics_gridview_item)
    TextView consultationDoctorTV;
    @BindView(2131493992)
    TextView visitingPersonNameTV;
    @BindView(2131493993)
    TextView visitingPersonSexTV;
    @BindView(2131493991)
    TextView visitingPersonAgeTV;
    @BindView(R.layout.user_dialog_three)
    TextView treatmentTimeTV;
    @BindView(R.layout.ask_search_product_item)
    TextView conditionDescriptionTV;

    @BindView(R.layout.activity_pay_way_select)
    FrameLayout bottomContainerFL;

    @BindView(R.layout.ask_search_more_item)
    RecyclerView conditionDesRV;

    /**
     * Copied from getDataFromServer's isRefreshing argument. When true, the next loaded detail
     * goes through the status-change branch of handleAskDetail instead of showStatusTips; onResume
     * always passes false.
     */
    private boolean refreshing = false;

    private String doctorId;
    private String askId;

    /**
     * Holds the current detail's image list, which is also the list handed to the preview screen
     * on a tap.
     */
    private MiProblemDetailsAdapter adapter;
    /**
     * Last detail received, or null before the first successful load. It is set before
     * handleAskDetail runs, so turnToChat and startDoctorDetailActivity can read its doctor id.
     */
    private MiAskDetail askDetail;
    /**
     * Created on the first turnToChat and reused afterwards.
     */
    private MyDoctorPresenter myDoctorPresenter;

    /**
     * Each bottom-panel fragment is created on its first show and then kept; each show method
     * hides the others in the same transaction, so at most one is visible.
     */
    private MiInquiryAmountFragment inquiryFragment;//问诊费用
    private MiConsultAgainFragment consultAgainFragment;//在来一次
    private MiEvaluationDoctorFragment evaluationFragment;//评价医生
    private MiContactDoctorFragment contactDoctorFragment;//联系医生
    /**
     * Reassigned by each show method and used only for that one begin, hide, add-or-show, commit
     * sequence.
     */
    private FragmentTransaction transaction;//fragment事务

    @Override
    protected BasePresenter getPresenter() {
        // The presenter built here is the one getDataFromServer later casts back to
        // MiProblemDetailsPresenter.
        return createPresenter();
    }

    public static void startProblemDetailsActivity(Context context, String askId, String doctorId) {
        Intent intent = new Intent(context, MiProblemDetailsActivity.class);
        intent.putExtra(EXTRA_ASKID, askId);
        intent.putExtra(EXTRA_DOCTORID, doctorId);
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK; Android throws without it.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return com.ralvonia.medicalinterrogation.R.layout.mi_activity_problem_details;
    }

    @Override
    protected void initViews() {
        titleTV.setText("问题详情");
        Intent intent = getIntent();
        // A missing extra leaves the field null, and that null is passed on in the detail request.
        doctorId = intent.getStringExtra(EXTRA_DOCTORID);
        askId = intent.getStringExtra(EXTRA_ASKID);

        // With nested scrolling off, the image grid moves with the surrounding layout instead of
        // scrolling on its own; images are laid out three per row.
        conditionDesRV.setNestedScrollingEnabled(false);
        conditionDesRV.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new MiProblemDetailsAdapter(this, new ArrayList<>());
        conditionDesRV.setAdapter(adapter);
        // A tap opens the image-picker preview route with the whole adapter list and the tapped
        // position as the starting index.
        adapter.setOnItemClickListener((view, itemView, holder, position, item) -> ARouter.getInstance().build("/ImagePicker/Preview")
            .withParcelable("IMAGE_PREVIEW_INFO", new ImagePreviewInfo((ArrayList) adapter.getDatas(), position, null, 0))
            .navigation(activity));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the screen comes back, with a progress dialog and the non-refreshing
        // path, so the tips and the bottom panel follow the latest status.
        getDataFromServer(true, false);
    }

    /**
     * Public so a reload can be requested from elsewhere; isRefreshing=true selects the
     * status-change handling in handleAskDetail.
     */
    public void getDataFromServer(boolean showDialog, boolean isRefreshing) {
        // No request is sent once the screen is gone or closing, since the reply would only update
        // views of a dying activity.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (tipsCTV != null) {
            // Stops the countdown from the previous load before new data arrives.
            tipsCTV.detach();
        }
        refreshing = isRefreshing;
        if (showDialog)
            ShowProgressDialog.showProgressOn(this, "", "");
        MiProblemDetailsPresenter presenter = (MiProblemDetailsPresenter) this.presenter;
        // viewGetAskDetailSuccess and viewGetAskDetailFailure are this class's IView callbacks for
        // the outcome of this request.
        presenter.getAskDetail(askId, doctorId, AccountService.getInstance().getUserInfo().getUserid());
    }

    protected MiProblemDetailsPresenter createPresenter() {
        return new MiProblemDetailsPresenter(this);
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @OnClick(com.ralvonia.medicalinterrogation.R.id.backRL)
    public void handleBack(View view) {
        finish();
    }

    /**
     * Handles a detail loaded with refreshing set. Depending on its status it may leave this
     * screen for payment or chat, or show a cancelled-state panel.
     */
    private void handleAskDetail(MiAskDetail askDetail) {
        if (refreshing) {
            MiProblemDetailsType status = MiProblemDetailsType.valueOf(askDetail.getConStatus());
            switch (status) {
                case PAID_CONSULTATION_TO_BE_PAID:
                    // Payment opens only when the question has content; with empty content this
                    // status changes nothing on screen.
                    if (!TextUtils.isEmpty(askDetail.getAskCtx())) {
                        // The fee is passed as its String.valueOf text, and the detail screen
                        // finishes right after the payment screen is started.
                        PayActivity.toPayActivityAsk(activity, askDetail.getAskId(), String.valueOf(askDetail.getAskFee()), askDetail.getDoctorName(), askDetail.getDoctorId(), askDetail.getParentDepartmentId());
                        finish();
                    }
                    break;
                // Both statuses count as the doctor having taken the case, so the user is sent to
                // chat.
                case RETURN_VISIT:
                case PAID_CONSULTATION_RETURNING_CANCEL:
                    // 医生已接诊
                    ToastUtil.showShort(this, com.ralvonia.medicalinterrogation.R.string.mi_doctor_have_visit);
                    turnToChat();
                    break;
                // The three cancelled statuses share one layout: tip line, visible bottom panel
                // and the consult-again fragment. Only the tip text differs.
                case DOCTOR_NOT_RECEIVE_TREATMENT:
                    // 取消，静态
                    ToastUtil.showShort(this, com.ralvonia.medicalinterrogation.R.string.mi_consultation_cancelled);
                    tipsCTV.setVisibility(View.VISIBLE);
                    bottomContainerFL.setVisibility(View.VISIBLE);
                    showConsultAgainFragment();
                    tipsCTV.setText(getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_doctor_not_receive_medical));
                    break;
                case PAID_CONSULTATION_CANCELED:
                    // 取消，静态
                    ToastUtil.showShort(this, com.ralvonia.medicalinterrogation.R.string.mi_consultation_cancelled);
                    tipsCTV.setVisibility(View.VISIBLE);
                    bottomContainerFL.setVisibility(View.VISIBLE);
                    showConsultAgainFragment();
                    tipsCTV.setText(getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_order_cancel));
                    break;
                case PAID_CONSULTATION_NOT_PAID:
                    // 取消，静态
                    ToastUtil.showShort(this, com.ralvonia.medicalinterrogation.R.string.mi_consultation_cancelled);
                    tipsCTV.setVisibility(View.VISIBLE);
                    bottomContainerFL.setVisibility(View.VISIBLE);
                    showConsultAgainFragment();
                    tipsCTV.setText(getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_order_timeout_not_paid));
                    break;
                // Any other status is reported as a change and also leads to chat.
                default:
                    ToastUtil.showShort(this, com.ralvonia.medicalinterrogation.R.string.mi_status_change);
                    turnToChat();
                    break;
            }
        } else {
            showStatusTips(askDetail);
        }
    }

    /**
     * 显示状态提示
     */
    private void showStatusTips(MiAskDetail askDetail) {
        // Statuses are matched by their ordinal in MiProblemDetailsType
        int status = MiProblemDetailsType.valueOf(askDetail.getConStatus()).ordinal();
        // Matching is positional, so inserting or reordering constants in MiProblemDetailsType
        // changes which branch a status takes. Ordinals not listed here, such as 12, leave the tip
        // line and panel as they were.
        switch (status) {
            case 7:
                // The auto-cancel countdown and the fee panel appear only when the question has
                // content; otherwise the views keep their previous state.
                if (!TextUtils.isEmpty(askDetail.getAskCtx())) {
                    // 待支付
                    tipsCTV.setVisibility(View.VISIBLE);
                    String fmtStr2 = getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_consultation_auto_cancel);
                    showCountdownTips(fmtStr2, askDetail.getRemainAskTime());
                    bottomContainerFL.setVisibility(View.VISIBLE);
                    showInquiryFragment();
                    inquiryFragment.updateFee();
                }
                break;
            case 9:
                tipsCTV.setVisibility(View.VISIBLE);
                bottomContainerFL.setVisibility(View.VISIBLE);
                showContactDoctorFragment();
                tipsCTV.setText(getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_doctor_visit_order_cancel));
                break;
            case 3:
                tipsCTV.setVisibility(View.VISIBLE);
                bottomContainerFL.setVisibility(View.VISIBLE);
                showConsultAgainFragment();
                tipsCTV.setText(getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_doctor_not_receive_medical));
                break;
            case 8:
                tipsCTV.setVisibility(View.VISIBLE);
                bottomContainerFL.setVisibility(View.VISIBLE);
                showConsultAgainFragment();
                tipsCTV.setText(getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_order_cancel));
                break;
            case 4:
                tipsCTV.setVisibility(View.VISIBLE);
                bottomContainerFL.setVisibility(View.VISIBLE);
                showConsultAgainFragment();
                tipsCTV.setText(getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_order_timeout_not_paid));
                break;
            // Ordinals 0, 1 and 2 show only the tip line and hide the bottom panel; 1 and 2 also
            // run a countdown from the remaining ask time.
            case 0:
                tipsCTV.setVisibility(View.VISIBLE);
                bottomContainerFL.setVisibility(View.GONE);
                tipsCTV.setText(getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_question_submit_success));
                break;
            case 1:
            case 2:
                tipsCTV.setVisibility(View.VISIBLE);
                bottomContainerFL.setVisibility(View.GONE);
                String fmtStr = getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_doctor_admitted);
                showCountdownTips(fmtStr, askDetail.getRemainAskTime());
                break;
            case 5:
            case 6:
                tipsCTV.setVisibility(View.VISIBLE);
                bottomContainerFL.setVisibility(View.VISIBLE);
                showEvaluationFragment();
                tipsCTV.setText(getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_consultation_ended));
                break;
            case 10:
            case 11:
                tipsCTV.setVisibility(View.VISIBLE);
                bottomContainerFL.setVisibility(View.VISIBLE);
                showConsultAgainFragment();
                tipsCTV.setText(getResources().getString(com.ralvonia.medicalinterrogation.R.string.mi_consultation_transferred_out));
                break;
            // Ordinal 13 hides both the tip line and the bottom panel.
            case 13:
                tipsCTV.setVisibility(View.GONE);
                bottomContainerFL.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    /**
     * Reads askDetail, so it must only run after viewGetAskDetailSuccess has stored a detail;
     * handleAskDetail keeps that order.
     */
    public void turnToChat() {
        if (myDoctorPresenter == null) {
            myDoctorPresenter = new MyDoctorPresenter(this);
        }
        myDoctorPresenter.getLastAskData(askDetail.getDoctorId(), AccountService.getInstance().getUserInfo().getUserid(), null);
    }

    /**
     * fmtStr must be a format that takes the time text as its single argument. A remaining time of
     * 0 prints "0秒" once and starts no timer. Otherwise the old timer is detached, the first text
     * is drawn at once from second2TimeSecondCN, and the view counts down by seconds from
     * remainAskTime with the same format.
     */
    private void showCountdownTips(String fmtStr, long remainAskTime) {
        final String fmStr = fmtStr;
        if (remainAskTime == 0) {
            tipsCTV.setText(String.format(fmStr, "0秒"));
        } else {
            if (tipsCTV != null) {
                // Detaching first means only one countdown drives the view.
                tipsCTV.detach();
                tipsCTV.setText(String.format(fmStr, tipsCTV.second2TimeSecondCN(remainAskTime)));
                tipsCTV.init(fmtStr, remainAskTime, CountdownTextView.MODE_SECOND);
                tipsCTV.start(0);
                tipsCTV.setOnCountDownListener(new CountdownTextView.OnCountDownListener() {
                    @Override
                    public void onRemainFiveMinutes() {
                    }

                    @Override
                    public void onFinish() {
                        // The listener can fire after the screen has begun closing, so it returns
                        // early then.
                        if (activity == null || activity.isFinishing())
                            return;
                        if (tipsCTV != null)
                            tipsCTV.detach();
                    }
                });
            }
        }
    }

    /**
     * The four show methods follow the same steps: new transaction, hide every existing panel
     * fragment, then add the target into bottomContainerFL on first use or show it again.
     * commitAllowingStateLoss does not throw when called after onSaveInstanceState, unlike commit,
     * but the change can be lost if the activity is later restored.
     */
    private void showInquiryFragment() {
        transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        if (inquiryFragment == null) {
            inquiryFragment = new MiInquiryAmountFragment();
            transaction.add(com.ralvonia.medicalinterrogation.R.id.bottomContainerFL, inquiryFragment);
        } else {
            transaction.show(inquiryFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void showConsultAgainFragment() {
        transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        if (consultAgainFragment == null) {
            consultAgainFragment = new MiConsultAgainFragment();
            transaction.add(com.ralvonia.medicalinterrogation.R.id.bottomContainerFL, consultAgainFragment);
        } else {
            transaction.show(consultAgainFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void showEvaluationFragment() {
        transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        if (evaluationFragment == null) {
            evaluationFragment = new MiEvaluationDoctorFragment();
            transaction.add(com.ralvonia.medicalinterrogation.R.id.bottomContainerFL, evaluationFragment);
        } else {
            transaction.show(evaluationFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void showContactDoctorFragment() {
        transaction = getSupportFragmentManager().beginTransaction();
        hideAllFragments(transaction);
        if (contactDoctorFragment == null) {
            contactDoctorFragment = new MiContactDoctorFragment();
            transaction.add(com.ralvonia.medicalinterrogation.R.id.bottomContainerFL, contactDoctorFragment);
        } else {
            transaction.show(contactDoctorFragment);
        }
        transaction.commitAllowingStateLoss();
    }

    private void hideAllFragments(FragmentTransaction transaction) {
        // The null checks skip fragments that were never created.
        if (inquiryFragment != null) {
            transaction.hide(inquiryFragment);
        }
        if (consultAgainFragment != null) {
            transaction.hide(consultAgainFragment);
        }
        if (evaluationFragment != null) {
            transaction.hide(evaluationFragment);
        }
        if (contactDoctorFragment != null) {
            transaction.hide(contactDoctorFragment);
        }
    }

    @Override
    public void viewGetAskDetailSuccess(MiAskDetail askDetail) {
        // The dialog is dismissed before the null check, so a null detail still clears it.
        if (ShowProgressDialog.isDialogShowing()) {
            ShowProgressDialog.showProgressOff();
        }
        if (askDetail == null)
            return;

        this.askDetail = askDetail;
        // An empty name leaves the field blank rather than showing the "医生" suffix on its own.
        if (TextUtils.isEmpty(askDetail.getDoctorName())) {
            consultationDoctorTV.setText("");
        } else {
            consultationDoctorTV.setText(askDetail.getDoctorName() + "医生");
        }
        visitingPersonNameTV.setText(askDetail.getPatientName());
        // Sex 1 shows 男 and 2 shows 女; any other value clears the field.
        if (askDetail.getSex() == 1) {
            visitingPersonSexTV.setText("男");
        } else if (askDetail.getSex() == 2) {
            visitingPersonSexTV.setText("女");
        } else {
            visitingPersonSexTV.setText("");
        }
        visitingPersonAgeTV.setText(askDetail.getAgeStr());
        treatmentTimeTV.setText(DateUtils.formatDate(askDetail.getCreateTime()));
        conditionDescriptionTV.setText(askDetail.getAskCtx());
        adapter.setDatas(askDetail.getImageList());
        // Must come after this.askDetail is assigned, because handleAskDetail can call turnToChat,
        // which reads it.
        handleAskDetail(askDetail);
    }

    @Override
    public void viewGetAskDetailFailure() {
        // Only the dialog is cleared; fields from an earlier load stay on screen.
        if (ShowProgressDialog.isDialogShowing()) {
            ShowProgressDialog.showProgressOff();
        }
    }

    /**
     * Returns the last loaded detail, or null before the first successful load.
     */
    public MiAskDetail getAskDetail() {
        return askDetail;
    }

    @Override
    public void startChatActivity(DoctorInfo doctorInfo, InterrogationInfo interrogationInfo, ABCConversation conversation) {
        // Missing doctor or interrogation info shows an error toast and keeps this screen open;
        // otherwise the chat opens and this screen finishes.
        if (doctorInfo == null || interrogationInfo == null) {
            ToastUtil.showShort(this, "信息错误");
            return;
        }

        ActivitySvc.startJkChatActivity(doctorInfo, interrogationInfo, false, false);
        finish();
    }

    @Override
    public void consultStartChatActivity(DoctorInfo doctorInfo, InterrogationInfo interrogationInfo, ABCConversation conversation) {
        // Behaves the same as startChatActivity.
        if (doctorInfo == null || interrogationInfo == null) {
            ToastUtil.showShort(this, "信息错误");
            return;
        }

        ActivitySvc.startJkChatActivity(doctorInfo, interrogationInfo, false, false);
        finish();
    }

    @Override
    public void startDoctorDetailActivity(ABCConversation conversation) {
        try {
            // Asks ActivityManagerUtils to pop the activity with this class name, then opens
            // doctor details for this detail's doctor. If the class cannot be loaded, the
            // exception is printed and the new screen is still opened.
            ActivityManagerUtils.getInstance().popSpecialActivity(Class.forName("com.ralvonia.medicalinterrogationshell.ui.activity.DoctorDetailActivity"));
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        ActivitySvc.startFZDoctorDetail(DoctorDelivery.newBuilder()
            .setDoctorId(askDetail.getDoctorId())
            .build());
        finish();
    }

    @Override
    public void startQuestionDetail(String askId) {
        // Shows the error toast whatever askId is.
        ToastUtil.showShort(this, "信息错误");
    }

    @Override
    public void updateMyDoctorUI(List<MyDoctorInfo> myDoctorInfoList) {
    }

    @Override
    public void updateMyDoctorUIFailure(String errorMsg) {
    }

    @Override
    public void showProgress(boolean isLoad) {
        // isLoad true shows a "正在加载" progress dialog on this activity; false dismisses it.
        if (isLoad) {
            ShowProgressDialog.showProgressOn(activity, "正在加载", "", false);
        } else {
            ShowProgressDialog.showProgressOff();
        }
    }

    @Override
    public void viewRemoveDoctorSuccess(ABCConversation conversation) {
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown before the superclass teardown; the null check covers a field that
        // has already been cleared.
        if (tipsCTV != null) {
            tipsCTV.detach();
        }
        super.onDestroy();
    }
}
