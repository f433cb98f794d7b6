/*
 * Drives the patient side of a consultation chat built on ChatActivityEx. It reads the doctor and
 * consultation progress from the launching Intent. It then maps each progress value to a bottom
 * dialog (rate the doctor, send thanks, or find another doctor) and decides whether the input box
 * is shown. onStatusChanged is the hub: initViews first runs it with the progress from the Intent,
 * and each later call repeats it and asks the presenter for the latest consultation tip, which
 * comes back through the IView callbacks. Taps on special message cards open detail screens, and
 * the more button's popup opens prescription or consultation history. The dialog fields hold the
 * dialogs currently built; each is dismissed before it is replaced and again in onDestroy.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.ToastUtil;

import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.imkit.model.ABCUIMessage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.api.MedicalInterrogation;
import com.ralvonia.medicalinterrogation.entity.ChatWindowState;
import com.ralvonia.medicalinterrogation.entity.PatientMedicalRecord;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.net.model.RecommendDoctorList;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.contract.PatientChatContract;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.dialog.BaseDialog;
import com.ralvonia.medicalinterrogation.ui.dialog.JKPatientFindOtherDoctorDialog;
import com.ralvonia.medicalinterrogation.ui.dialog.JKPatientInterrogationAppraiseDialog;
import com.ralvonia.medicalinterrogation.ui.dialog.MiShowOnceDialog;
import com.ralvonia.medicalinterrogation.ui.presenter.PatientChatPresenter;
import com.ralvonia.medicalinterrogation.utils.MiSession;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.jk.imlib.ImManager;
import com.jk.imlib.bean.Progress;
import com.jk.imlib.bean.UserMo;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.bean.ext.MessageExt;
import com.jk.imlib.extmsg.model.ElectronicMedicalRecordMessage;
import com.jk.imlib.extmsg.model.HealthProductsMessage;
import com.jk.imlib.extmsg.model.IMTeachingMaterialsMessage;
import com.jk.imlib.extmsg.model.MedicalRecordPatientMessage;
import com.jk.imlib.extmsg.model.PrescriptionMessage;
import com.jk.imlib.extmsg.model.SystemMessage;
import com.jk.imlib.extmsg.model.UserInfoMessage;
import com.jk.imlib.net.entity.LatestInterrogation;
import com.jk.imlib.ui.activity.ChatActivityEx;
import com.jk.imlib.utils.IMUtil;
import com.zyyoona7.popup.EasyPopup;

import java.util.List;

/**
 * Des  患者端   聊天页面
 */

public class PatientChatActivity extends ChatActivityEx implements PatientChatContract.IView {
    /**
     * Intent extra key names. readIntentExtras reads the literal strings "images", "question" and
     * "source_id", which equal these values, so renaming a constant's value alone does not change
     * what is read.
     */
    public static final String IMAGES = "images";
    public static final String QUESTION = "question";
    public static final String SOURCE_ID = "source_id";
    /**
     * Passed as the last argument of every showYellowTips call in this class.
     */
    public static final int TIPS_SHOW_TIME = 5000;
    public static final String PERSONAL_FILESID = "personalFilesId";
    public  final static String SOURCE_FROM_JK_CHAT="source_from_jk_chat";

    /**
     * Appraise and find-other-doctor dialogs are rebuilt on each matching status, and
     * dismissDialog is called on the old instance first. The show-once dialog is only dismissed in
     * onDestroy.
     */
    private JKPatientInterrogationAppraiseDialog appraiseDialog;
    private JKPatientFindOtherDoctorDialog findOtherDoctorDialog;
    private MiShowOnceDialog showOnceDialog;
    /**
     * When this Intent flag is true, onBackPressed skips the MedicalInterrogation.startMyDoctor
     * call.
     */
    public final static String IS_FROM_CONSULT_HISTORY = "is_from_consult_history";
    private boolean isFromConsultHistory;
    private DoctorDelivery doctorDelivery;
    /**
     * Progress parcel from the Intent. It is null when the extras are missing, and then initViews
     * returns before any status is applied.
     */
    private InterrogationInfo interrogationInfo;
    /**
     * Last state passed to showWindowByStatus. It starts as the no-show state.
     */
    private ChatWindowState windowState = ChatWindowState.WINDOW_STATUS_NO_SHOW;
    private String sourceId, question;
    private List<String> images;


    /**
     * Delegates to createPresenter, so a subclass overriding that method changes the presenter
     * returned here.
     */
    @Override
    protected BasePresenter getPresenter() {
        return createPresenter();
    }

    /**
     * Extras are read first, so the fields and the "AbcUserInfo" Intent extra already exist when
     * super.initData runs.
     */
    @Override
    public void initData() {
        readIntentExtras();
        super.initData();
    }

    /**
     * Builds the base views and shows the show-once dialog when the session asks for it; that
     * dialog's callback behaves like Back. The screen closes if the base class left no
     * conversation or extension. When Intent progress exists, the method shows the patient tip,
     * runs the first status pass and logs a page-view event.
     */
    @Override
    public void initViews() {
        super.initViews();
        if (MiSession.getSession().isShowConversationEnd()) {
            showOnceDialog = new MiShowOnceDialog(context, () -> {
                        PatientChatActivity.this.onBackPressed();
                    });
            showOnceDialog.show();
        }
        // The status and dialog code below reads both objects, so the activity closes instead of
        // continuing without them.
        if (conversation == null || conversationExt == null) {
            finish();
            return;
        }
        // With no Intent progress there is no status to apply, so no dialog or input state is set
        // from here.
        if (interrogationInfo == null) {
            return;
        }
        if (!TextUtils.isEmpty(interrogationInfo.getPatientTip())) {
            showYellowTips(interrogationInfo.getPatientTip(), true, TIPS_SHOW_TIME);
        }
        // The progress value comes from the Intent and the MessageExt comes from the conversation
        // extension.
        onStatusChanged(interrogationInfo.getProgress().getValue(), IMUtil.getMessageExtFromConversation(conversationExt));
        SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.im_page_b, "IM页面");
    }

    /**
     * A medical record left in MiSession is sent into the chat under the user's display name and
     * then cleared, so a later resume does not send it again. If userInfo is null, the record
     * stays in the session for the next resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        PatientMedicalRecord patientMedicalRecord = MiSession.getSession().getPatientMedicalRecord();
        if (patientMedicalRecord != null && userInfo != null) {
            getInputView().sendPatientMedicalRecord(patientMedicalRecord.getAskId(), patientMedicalRecord.getName(), patientMedicalRecord.getAskInfo(), userInfo.getDisplayName());
            MiSession.getSession().setPatientMedicalRecord(null);
        }
    }


    /**
     * Copies the launch extras into fields. It then builds an ABCUserInfo from the IM manager's
     * current user (avatar, name, uid) and stores it back on the Intent as "AbcUserInfo". With no
     * extras it returns early and that extra is never added. The "DOCTOR_DELIVERY" and
     * "INTERROGATION_PROGRESS" keys are the same ones openGivingTips writes when it starts
     * GivingTipsActivity.
     */
    private void readIntentExtras() {

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            return;
        }
        doctorDelivery = extras.getParcelable("DOCTOR_DELIVERY");
        interrogationInfo = extras.getParcelable("INTERROGATION_PROGRESS");
        sourceId = extras.getString("source_id");
        question = extras.getString("question");
        images = extras.getStringArrayList("images");
        // Defaults to false, so a launch without the flag also opens My Doctor on Back.
        isFromConsultHistory = extras.getBoolean(IS_FROM_CONSULT_HISTORY, false);


        //把个人信息传给abcpen sdk
        UserMo userMo = ImManager.getInstance().getUserInfo();
        ABCUserInfo abcUserInfo = new ABCUserInfo();
        abcUserInfo.setAvatarUrl(userMo.getPortraitUri());
        abcUserInfo.setDisplayName(userMo.getName());
        abcUserInfo.setUid(userMo.getUid());
        getIntent().putExtra("AbcUserInfo", abcUserInfo);

    }

    /**
     * The presenter is given this view and reports back through the vGet/vList callbacks below;
     * subclasses may override this method.
     */
    protected PatientChatPresenter createPresenter() {
        return new PatientChatPresenter(this);
    }

    /**
     * HAVE_TURNED_OUT and HAVE_CANCEL pick the find-other-doctor dialog. HAS_ENDED and
     * HAS_VISIT_END pick the rating dialog, and HAVE_EVALUATION picks the thanks dialog. Any other
     * progress, including ones added to the enum later, maps to NO_SHOW, which dismisses both
     * dialogs. Example: HAS_ENDED leads to WINDOW_STATUS_PRAISE.
     */
    private void showWindowForProgress(Progress progress, MessageExt messageExt) {
        switch (progress) {
            case HAVE_TURNED_OUT:
            case HAVE_CANCEL:
                showWindowByStatus(ChatWindowState.WINDOW_STATUS_FIND_OTHER_DOCTOR, progress, messageExt);
                break;
            case HAS_ENDED:
            case HAS_VISIT_END:
                showWindowByStatus(ChatWindowState.WINDOW_STATUS_PRAISE, progress, messageExt);
                break;
            case HAVE_EVALUATION:
                showWindowByStatus(ChatWindowState.WINDOW_STATUS_SEND_MIND, progress, messageExt);
                break;
            default:
                showWindowByStatus(ChatWindowState.WINDOW_STATUS_NO_SHOW, progress, messageExt);
                break;
        }
    }

    /**
     * Only a UserInfoMessage that arrives while this activity is at the top of the task inserts
     * the welcome note. Other messages are not acted on here.
     */
    @Override
    protected void onReceiveMessage(ABCMessage abcMessage) {
        //页面在最上层时插入一条提示消息
        if (abcMessage.getMessageContent() instanceof UserInfoMessage && isActivityOnTop(this, this.getClass())) {
            sendWelcomeMessage();
        }

    }

    /**
     * Compares the top activity class name of the first running task with cls. It returns false
     * when the system reports no tasks; getRunningTasks(1) asks for at most one task.
     */
    private boolean isActivityOnTop(Context context, Class<?> cls) {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> runningTaskInfos = activityManager.getRunningTasks(1);
        if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
            return runningTaskInfos.get(0).topActivity.getClassName().equals(cls.getName());
        } else {
            return false;
        }
    }

    /**
     * Inserts a SystemMessage whose text depends on the ask fee: above zero uses the paid hint,
     * otherwise the free hint, and either is formatted with the doctor's name. Example: fee 0
     * gives mi_im_hint_free. The timestamp is set one second after the current time. On success
     * the message is marked read and added through addToStart; errors are ignored.
     */
    private void sendWelcomeMessage() {
        String welcomeMsg =String.format(getString(interrogationInfo.getAskFee()>0?R.string.mi_im_hint_pay:R.string.mi_im_hint_free),doctorDelivery.getDoctorName());
        ABCIMClient.getInstance().insertMessage(conversation.getConversationType(), ABCIMClient.getInstance().getCurUid(), conversation.getConversationId(),
                SystemMessage.obtain(welcomeMsg),  System.currentTimeMillis()+1000, new ABCResultCallback<ABCMessage>() {
            @Override
            public void onSuccess(ABCMessage abcMessage) {
                // A null result is skipped, so nothing is marked read or added.
                if(abcMessage!=null){
                    ABCIMClient.getInstance().updateMsgRead(abcMessage, null);
                    addToStart(new ABCUIMessage(abcMessage),true);
                    // The adapter may not exist yet, so the refresh is guarded.
                    if (PatientChatActivity.this.adapter!=null){
                        PatientChatActivity.this.adapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(ABCErrorCode abcErrorCode) {

            }
        });
    }

    /**
     * Stores the state and then builds the matching dialog, dismissing any earlier instance of
     * that dialog first. NO_SHOW only dismisses the two dialogs. Every dialog built here sets the
     * chat view's bottom margin to the dialog's current height through onSizeChange. Its back
     * listener dismisses the dialog and finishes the activity.
     */
    public void showWindowByStatus(ChatWindowState windowState, Progress progress, MessageExt messageExt) {
        this.windowState = windowState;
        //不显示时关闭弹窗
        if (windowState == ChatWindowState.WINDOW_STATUS_NO_SHOW) {
            dismissDialog(appraiseDialog);
            dismissDialog(findOtherDoctorDialog);
            return;
        }


        switch (windowState) {

            case WINDOW_STATUS_PRAISE:
                // Sex for the rating dialog is taken from the first non-empty source: the
                // conversation sender's ext info, then the logged-in IM user's ext, then the
                // literal "1".
                String sex = null;
                if (conversationExt != null && conversationExt.getSenderExtInfo() != null && !TextUtils.isEmpty(conversationExt.getSenderExtInfo().getSex())) {
                    sex = conversationExt.getSenderExtInfo().getSex();
                }
                if (TextUtils.isEmpty(sex)) {
                    UserMo userMo = ImManager.getInstance().getUserInfo();
                    if (userMo != null && userMo.getExt() != null && !TextUtils.isEmpty(userMo.getExt().getSex())) {
                        sex = userMo.getExt().getSex();
                    }
                }
                if (TextUtils.isEmpty(sex)) {
                    sex = "1";
                }
                String askId = conversationExt.getAskId();
                // The doctor id here is the conversation id, the same value openDoctorDetail uses.
                String doctorId = conversation.getConversationId();
                String docName = conversation.getConversationTitle();
                dismissDialog(appraiseDialog);
                appraiseDialog = new JKPatientInterrogationAppraiseDialog(this, JKPatientInterrogationAppraiseDialog.STATUS_NEED_APPRAISE, askId, doctorId, sex, docName) {
                    @Override
                    public void toDoctorDetail() {
                        openDoctorDetail();
                    }

                    @Override
                    public void sendGift() {
                        openGivingTips();
                    }

                    @Override
                    public void onAppraiseSuccess() {
                        // A successful rating passes HAVE_EVALUATION's value to updateStatus.
                        updateStatus(Progress.HAVE_EVALUATION.getValue());
                    }

                    @Override
                    public void onSizeChange(int currHeight) {
                        setChatViewMarginBottom(currHeight);
                    }
                };

                appraiseDialog.show();
                appraiseDialog.setListeners();
                appraiseDialog.setOnDialogBackListener(() -> {
                    appraiseDialog.dismiss();
                    finish();
                });
                break;
            case WINDOW_STATUS_SEND_MIND:

                dismissDialog(appraiseDialog);
                // The thanks dialog passes 5 as the status argument, where the rating dialog
                // passes STATUS_NEED_APPRAISE. It also passes empty doctor id, sex and name, and
                // its appraise-success callback does nothing, so progress is not changed from
                // here.
                appraiseDialog = new JKPatientInterrogationAppraiseDialog(this,
                        5, conversationExt.getAskId(), "", "", "") {
                    @Override
                    public void toDoctorDetail() {
                        openDoctorDetail();
                    }

                    @Override
                    public void sendGift() {
                        openGivingTips();
                    }

                    @Override
                    public void onAppraiseSuccess() {

                    }

                    @Override
                    public void onSizeChange(int currHeight) {
                        setChatViewMarginBottom(currHeight);
                    }
                };
                appraiseDialog.show();
                appraiseDialog.setListeners();
                appraiseDialog.setOnDialogBackListener(() -> {
                    appraiseDialog.dismiss();
                    finish();
                });
                break;
            case WINDOW_STATUS_FIND_OTHER_DOCTOR:

                // The ask counts as paid when its fee is above zero. HAVE_TURNED_OUT uses the out
                // hints, and the paid one includes the conversation title. Any other progress,
                // which from showWindowForProgress is HAVE_CANCEL, uses the no-reply hints.
                // Example: HAVE_CANCEL with fee 0 gives mi_no_reply_free.
                boolean isPayAsk = interrogationInfo.getAskFee() > 0;

                String imHint;
                if (progress == Progress.HAVE_TURNED_OUT) {
                    imHint = isPayAsk ?  String.format(getString(R.string.mi_out_pay),conversation.getConversationTitle()): getString(R.string.mi_out_free);
                } else {
                    imHint = isPayAsk ? getString(R.string.mi_no_reply_pay) : getString(R.string.mi_no_reply_free);
                }
                dismissDialog(findOtherDoctorDialog);
                findOtherDoctorDialog = new JKPatientFindOtherDoctorDialog(this, imHint) {
                    @Override
                    public void findOtherDoctorClick() {
                        requestRecommendDoctor();
                    }

                    @Override
                    public void showAskCoupon() {
                        // Opens the coupon list through ARouter using the dialog's own context.
                        ARouter.getInstance().build("/main/ShowCouponList")
                                .withString("EXTRA_FROM_PUSH", "EXTRA_FROM_PUSH_ASK")
                                .navigation(dialogContext);
                    }

                    @Override
                    public void continueAsk() {
                        openDoctorDetail();
                    }
                    @Override
                    public void onSizeChange(int currHeight) {
                        setChatViewMarginBottom(currHeight);
                    }
                };
                findOtherDoctorDialog.show();

                //有优惠券时发送优惠券
                if (messageExt.getCouponReceive() == 1) {
                    String departmentName = messageExt.getDepartmentName();
                    findOtherDoctorDialog.sendCoupon(departmentName);
                }
                findOtherDoctorDialog.setOnDialogBackListener(() -> {
                    findOtherDoctorDialog.dismiss();
                    finish();
                });
                break;
        }
    }


    /**
     * Runs the base handling first, then opens a screen based on the content type. The instanceof
     * chain stops at the first match, so each message triggers at most one navigation. Message
     * types not listed here get no extra action.
     */
    @Override
    protected void handleMessageContent(ABCUIMessage uiMessage, UserRoleType userRoleType) {
        super.handleMessageContent(uiMessage, userRoleType);
        ABCMessage abcMessage = uiMessage.getMessage();
        if (null == abcMessage) {
            return;
        }

        ABCMessageContent messageContent = abcMessage.getMessageContent();
        if (messageContent instanceof UserInfoMessage) {
            openPatientDetail(((UserInfoMessage) messageContent));
        } else if (messageContent instanceof PrescriptionMessage) {
            openPrescription(((PrescriptionMessage) messageContent));
        } else if (messageContent instanceof HealthProductsMessage) {
            openHealthProduct(((HealthProductsMessage) messageContent));
        } else if (messageContent instanceof SystemMessage) {
            MessageExt messageExt = IMUtil.getMsgExt(messageContent);
            SystemMessage systemMessage = (SystemMessage) messageContent;
            // actionType 1 is checked before the subType, so a system message with both opens
            // doctor detail only.
            if (messageExt.getActionType() == 1) {
                openDoctorDetail();
            } else if (!TextUtils.isEmpty(systemMessage.getSubType()) && "JK:INVITEMEDICALHISTORY".equals(systemMessage.getSubType())) {
                ARouter.getInstance().build("/medicalinterrogation/PerfectHealthInformation")
                        .withString("askId", systemMessage.getAskId())
                        .navigation();
            }

        } else if (messageContent instanceof ElectronicMedicalRecordMessage) {
            ElectronicMedicalRecordMessage electronicMedicalRecordMessage = (ElectronicMedicalRecordMessage) messageContent;
            ARouter.getInstance().build("/medicalinterrogation/ElectronicMedicalRecordDetailsActivity")
                    .withString("askId", electronicMedicalRecordMessage.askId)
                    .withInt("extra_jump_type", 1)
                    .navigation();
        } else if (messageContent instanceof MedicalRecordPatientMessage) {
            MedicalRecordPatientMessage medicalRecordPatientMessage = (MedicalRecordPatientMessage) messageContent;
            ARouter.getInstance().build("/medicalinterrogation/PatientUploadedInformationDetailsActivity")
                    .withString("askId", medicalRecordPatientMessage.askId)
                    .navigation();
        } else if (messageContent instanceof IMTeachingMaterialsMessage) {
            SensorsDataUtils.sensorsAppSkip(this, R.string.education_detail_from, "IM");
            IMTeachingMaterialsMessage imTeachingMaterialsMessage = (IMTeachingMaterialsMessage) messageContent;
            ActivitySvc.startEducationMaterial(imTeachingMaterialsMessage.articleUrl, imTeachingMaterialsMessage.articleId, imTeachingMaterialsMessage.title);
        }
    }

    /**
     * A tap needs a non-empty archiveId; otherwise it does nothing.
     */
    private void openPatientDetail(UserInfoMessage messageContent) {
        if (messageContent == null) {
            return;
        }
        if (TextUtils.isEmpty(messageContent.archiveId)) {
            return;
        }
        MiPatientDetailActivity.startPatientDetailActivity(context, messageContent.archiveId);
    }

    /**
     * After the base handling, any message whose sender uid differs from the current IM uid opens
     * the doctor detail screen. Messages with no sender or uid are ignored.
     */
    @Override
    protected void onRemoteMessageArrived(ABCUIMessage abcuiMessage, UserRoleType userRoleType) {
        super.onRemoteMessageArrived(abcuiMessage, userRoleType);
        if (abcuiMessage == null || abcuiMessage.getFromUser() == null || abcuiMessage.getFromUser().getUid() == null) {
            return;
        }
        if (!abcuiMessage.getFromUser().getUid().equals(ABCIMClient.getInstance().getCurUid())) {
            openDoctorDetail();
        }
    }

    /**
     * Logs the navigation source before opening the prescription detail by its preId.
     */
    private void openPrescription(PrescriptionMessage message) {
        SensorsDataUtils.sensorsAppSkip(ContextManager.getContext(), R.string.prescription_page_frompage_b, "IM页面");
        ActivitySvc.startFZPrescriptionDetail(message.preId, null);
    }

    private void openHealthProduct(HealthProductsMessage message) {
        ActivitySvc.startHealthProduct(message);
    }

    /**
     * Builds a fresh DoctorDelivery that carries only the conversation id as the doctor id. The
     * local variable hides the Intent's doctorDelivery field, so that field is not used here.
     */
    private void openDoctorDetail() {
        DoctorDelivery doctorDelivery = new DoctorDelivery();
        doctorDelivery.setDoctorId(conversation.getConversationId());
        ActivitySvc.startFZDoctorDetail(doctorDelivery);
    }

    /**
     * Forwards the same two extras this activity was launched with, under the same keys.
     */
    void openGivingTips() {
        Intent intent = new Intent(this, GivingTipsActivity.class);
        intent.putExtra("DOCTOR_DELIVERY", doctorDelivery);
        intent.putExtra("INTERROGATION_PROGRESS", interrogationInfo);
        startActivity(intent);
    }

    /**
     * Returns after the base call when context is null. Otherwise every call refreshes the more
     * button, the dialog for the new progress and the input visibility, then requests the latest
     * tip. Progress.setValue turns the int into the enum used by both switches.
     */
    @Override
    public void onStatusChanged(int progressValue, MessageExt messageExt) {
        super.onStatusChanged(progressValue, messageExt);
        if (context == null) {
            return;
        }
        setupMoreButton();
        showWindowForProgress(Progress.setValue(progressValue), messageExt);
        updateInputViewVisibility(Progress.setValue(progressValue));
        // Every status change sends this request; its result is shown by
        // vGetLatestInterrogationPaientSuccess.
        requestLatestInterrogation();
    }

    /**
     * The click listener goes on nextRL, while showOptionPopup anchors the popup to nextTV.
     */
    private void setupMoreButton() {
        nextIV.setImageResource(R.mipmap.btn_more);
        nextIV.setVisibility(View.VISIBLE);

        nextRL.setOnClickListener(v -> showOptionPopup());
    }

    /**
     * Handles null and only dismisses a dialog that is showing, so it can be called for dialogs
     * that were never built.
     */
    private void dismissDialog(BaseDialog baseDialog) {
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
    }

    /**
     * Input is shown only for HAVE_ASK_QUESTIONS, ALREADY_ACCEPTS and HAVE_VISIT. Every other
     * progress, listed or not, hides it.
     */
    private void updateInputViewVisibility(Progress progress) {
        switch (progress) {
            case HAVE_TURNED_OUT:
            case HAVE_CANCEL:
            case HAS_ENDED:
            case HAS_VISIT_END:
            case HAVE_EVALUATION:
            case DRAFT:
                showInputView(false);
                break;
            case HAVE_ASK_QUESTIONS:
            case ALREADY_ACCEPTS:
            case HAVE_VISIT:
                showInputView(true);
                break;
            default:
                showInputView(false);
                break;
        }

    }


    /**
     * Queries by the conversation id and the current user's uid.
     */
    private void requestLatestInterrogation() {
        ((PatientChatContract.Presenter) presenter).getLatestInterrogationPaient(conversation.getConversationId(), userInfo.getUid());
    }

    @Override
    public void vGetLatestInterrogationPaientSuccess(LatestInterrogation latestInterrogation) {
        // A null result still calls showYellowTips, with an empty string.
        String tip = latestInterrogation == null ? "" : latestInterrogation.getPatientTip();
        showYellowTips(tip, true, TIPS_SHOW_TIME);
    }

    @Override
    public void vGetLatestInterrogationPaientError(String strError) {
    }

    @Override
    public void vListRecommendDoctorSuccess(RecommendDoctorList recommendDoctorList) {
        openRecommendedDoctors(recommendDoctorList);
    }

    /**
     * Shows the presenter's error text as a short toast.
     */
    @Override
    public void vListRecommendDoctorError(String strError) {
        ToastUtil.showShort(ContextManager.getContext(), strError);
    }

    private void requestRecommendDoctor() {
        // The department id is always sent empty; the doctor id comes from the DoctorDelivery in
        // the Intent.
        String departmentId = "";
        String doctorId = doctorDelivery.getDoctorId();
        ((PatientChatContract.Presenter) presenter).listRecommendDoctor(departmentId, doctorId);
    }

    /**
     * Does nothing, and keeps the chat open, when context or the list is null. If the result holds
     * no doctors, it opens the parent department's doctor list; otherwise it opens the
     * recommendation screen. In both cases this chat then finishes.
     */
    private void openRecommendedDoctors(RecommendDoctorList recommendDoctorList) {
        if (context == null || recommendDoctorList == null) {
            return;
        }
        if (recommendDoctorList.getResult() == null ||
                recommendDoctorList.getResult().getList() == null ||
                recommendDoctorList.getResult().getList().isEmpty())
        {
            //查询科室医生列表
            ActivitySvc.startDoctorListActivity(recommendDoctorList.getParentDepartmentId(), null, recommendDoctorList.getParentDepartmentName());
        } else {
            ActivitySvc.startRecommendDoctor(recommendDoctorList);
        }

        finish();
    }

    /**
     * Dismisses all three dialogs before the base teardown, so none stay showing over the
     * destroyed activity.
     */
    @Override
    public void onDestroy() {
        dismissDialog(appraiseDialog);
        dismissDialog(findOtherDoctorDialog);
        dismissDialog(showOnceDialog);
        super.onDestroy();
    }

    /**
     * A new popup is built on every tap. Its two entries open prescription history and
     * consultation history for the conversation id, and each entry closes the popup. The anchor
     * offsets are converted from dp to pixels.
     */
    private void showOptionPopup() {
        EasyPopup easyPopup = EasyPopup.create();
        easyPopup
                .setContentView(R.layout.mi_pop_chat_option)
                .setContext(this)
                .setAnimationStyle(R.style.TopPopAnim)
                .setOnViewListener((view, easyPopup1) -> {
                    view.findViewById(R.id.recommendedTV).setOnClickListener(v -> {
                        ActivitySvc.startPrescriptionHistory(conversation.getConversationId(), 0, false, null);
                        easyPopup1.dismiss();
                    });

                    view.findViewById(R.id.consultTV).setOnClickListener(v -> {
                        ActivitySvc.startConsultHistory(conversation.getConversationId());
                        easyPopup1.dismiss();
                    });
                })
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(false)
                .apply()
                .showAtAnchorView(nextTV, 2, 4, DensityUtil.dip2px(this, 4), DensityUtil.dip2px(this, -8));

    }

    /**
     * Runs the base back handling. Unless the screen was opened from consultation history, it also
     * opens My Doctor. The show-once dialog's callback reaches this path too.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if(!isFromConsultHistory){
            MedicalInterrogation.getInstance().startMyDoctor();
        }
    }
}
