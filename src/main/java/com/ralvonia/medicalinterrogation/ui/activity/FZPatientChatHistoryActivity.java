/*
 * Shows the saved chat of one consultation, identified by askId, as a read-only history screen.
 * When the base class asks for a page through onExtraEvent, fetchToken first resolves a bearer
 * token. The token comes from the cached historyToken, from the stored cache token, or from a
 * signed getUserToken request. The history page is then fetched for askId, rebuilt into library
 * messages by convertMessages, and either set or appended according to the page index. The overlay
 * made in initProgressBar shows loading, empty and no-network states for the first page, and its
 * retry goes back to the base loader. openMessage routes opened message cards to prescription,
 * product, doctor, record, intake-form or teaching-material screens.
 */
package com.ralvonia.medicalinterrogation.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.SignUtils;

import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.im.ABCMessageHolder;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.imkit.model.ABCUIMessage;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.bj.network.exception.ResponseException;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.R;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.ui.ActivitySvc;
import com.ralvonia.medicalinterrogation.ui.delivery.DoctorDelivery;
import com.ralvonia.medicalinterrogation.ui.view.MiSearchProgressBarView;
import com.ralvonia.medicalinterrogation.utils.SensorsDataUtils;
import com.jk.imlib.bean.ServiceMsg;
import com.jk.imlib.bean.UserMo;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.bean.ext.MessageExt;
import com.jk.imlib.extmsg.model.ElectronicMedicalRecordMessage;
import com.jk.imlib.extmsg.model.HealthProductsMessage;
import com.jk.imlib.extmsg.model.IMTeachingMaterialsMessage;
import com.jk.imlib.extmsg.model.MedicalRecordPatientMessage;
import com.jk.imlib.extmsg.model.PrescriptionMessage;
import com.jk.imlib.extmsg.model.SystemMessage;
import com.jk.imlib.ui.activity.ChatHistoryActivityEx;
import com.jk.imlib.utils.IMUtil;
import com.jk.imlib.utils.PreferencesUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/**
 * 描述：IM历史记录
 */

public class FZPatientChatHistoryActivity extends ChatHistoryActivityEx implements MiSearchProgressBarView.RepeatLoadDataListener {

    /**
     * Overlay made in initProgressBar; it shows the load state of the first page only and offers
     * retry through repeatLoadData.
     */
    protected MiSearchProgressBarView progressBarView;
    /**
     * Holds every history request started by onExtraEvent so onDestroy can cancel them together;
     * it is created in initData.
     */
    private CompositeSubscription subscriptions;
    /**
     * Intent extra key written by startFZChatHistoryActivity and read back in initData.
     */
    public static final String ASKID = "askId";
    /**
     * Consultation id sent with every history page request.
     */
    private String askId;
    private String cacheToken;
    /**
     * Memoized token: once it is non-empty, fetchToken returns it without touching storage or the
     * network.
     */
    private String historyToken;
    /**
     * Used by convertMessages to parse each message body according to its object name.
     */
    private ABCMessageHolder imMessageHolder;

    /**
     * Adds the overlay over the content and leaves 45dp at the top and 50dp at the bottom
     * uncovered; it is disabled so it does not take touches itself.
     */
    private void initProgressBar() {
        progressBarView = new MiSearchProgressBarView(activityContext);
        progressBarView.setClickable(false);
        progressBarView.setEnabled(false);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.topMargin = DensityUtil.dip2px(this, 45);
        layoutParams.bottomMargin = DensityUtil.dip2px(this, 50);
        addContentView(progressBarView, layoutParams);
        progressBarView.setRepeatLoadDataListener(this);
        initBottomButton();
    }

    private void initBottomButton() {
        // btnBottomLL comes from the base class; here it is shown and wired to the doctor detail
        // for the current targetId.
        btnBottomLL.setVisibility(View.VISIBLE);
        btnBottomLL.setOnClickListener(v -> openDoctorDetail());
    }


    @Override
    public void initViews() {
        // The overlay and bottom button are set up before the base class builds its own views.
        initProgressBar();
        super.initViews();
    }

    @Override
    public void initData() {
        // The base setup runs first; then the subscription set, the consultation id from the
        // intent and the message holder are prepared for later page loads.
        super.initData();
        subscriptions = new CompositeSubscription();
        askId = getIntent().getStringExtra(ASKID);
        cacheToken = PreferencesUtil.getInstance(ContextManager.getContext()).getCacheToken();
        imMessageHolder = ABCMessageHolder.getInstance();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unsubscribing cancels pending history and token requests, so their callbacks no longer
        // reach the destroyed views.
        subscriptions.unsubscribe();
    }

    /**
     * Resolves the bearer token in three ways: reuse historyToken, fall back to the stored cache
     * token, or ask the server for a token for historyPatientName.
     */
    private Observable<String> fetchToken() {
        if (!TextUtils.isEmpty(historyToken)) {
            return Observable.just(historyToken);
        }

        // The cache token is used when the patient id is empty or has any uppercase letter. For
        // example, "abc1" equals its lowercase form and goes on to the network request, while
        // "Abc1" does not and takes the cache token.
        if (TextUtils.isEmpty(historyPatientId) || !historyPatientId.toLowerCase().equals(historyPatientId)) {
            historyToken = PreferencesUtil.getInstance(ContextManager.getContext()).getCacheToken();
            return Observable.just(historyToken);
        }

        // The sign is computed over the params before "sign" is added, so the signature covers
        // only userName.
        HashMap<String, Object> param = new HashMap<>();
        param.put("userName", this.historyPatientName);
        //生成sign
        String sign = SignUtils.signValue(param, "YOUR_SIGN_KEY");
        param.put("sign", sign);

        // Pretreat.pretreat turns the response into the JSON string parsed below; its errors reach
        // the subscriber's onError.
        return ApiClient.getMedicalInterrogationApi()
                .getUserToken(param)
                .map(Pretreat::pretreat)
                .flatMap(data -> {
                    try {
                        JSONObject json = new JSONObject(data);
                        // optString yields an empty string when "token" is absent, so historyToken
                        // stays empty and the next call asks the server again.
                        historyToken = json.optString("token");
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A parse failure is rethrown as ResponseException, so it ends in onError
                        // like any network failure.
                        throw new ResponseException("网络连接异常，请检查您的网络设置");
                    }

                    return Observable.just(historyToken);

                });
    }

    @Override
    protected void onExtraEvent(String token, int pageIndex, int pageSize, boolean refresh) {

        // The full overlay appears only for the first page of a non-refresh load. Every
        // non-refresh load, on any page, also shows the progress dialog.
        if (pageIndex == 1 && !refresh) {
            progressBarView.startLoading();
        }
        if (!refresh) {
            showProgress(true);
        }
        // Token resolution and the history request are chained, so the history call waits for the
        // token and any token failure skips it.
        Subscription subscription = fetchToken().flatMap(value -> {
            return com.jk.imlib.net.ApiClient.getImServiceApi()
                    .getImHistoryFromAsk("Bearer " + value, askId, pageSize, pageIndex)
                    .map(it -> {
                        // A non-zero meta code becomes a ResponseException that carries the server
                        // message, and it is handled in onError.
                        if (it.getMeta().getCode() != 0) {
                            throw new ResponseException(it.getMeta().getMessage());
                        }
                        return it.getData();
                    });
        }).subscribe(new CallBack<List<ServiceMsg>>() {
            @Override
            public void onNext(List<ServiceMsg> messageList) {
                showProgress(false);
                if (refresh) {
                    refreshLayout.finishRefresh();
                }
                // An empty or null page shows the empty state only on page 1. On later pages it
                // just returns, leaving the list as it was and the overlay untouched.
                if (messageList == null || messageList.isEmpty()) {
                    if (pageIndex == 1) {
                        progressBarView.showEmpty("暂无聊天记录", R.mipmap.mi_img_no_chat);
                    }
                    return;
                }

                progressBarView.loadSuccess();
                List<ABCMessage> messages = convertMessages(messageList);

                // Page 1 or lower replaces the list, and any later page is appended; for example,
                // page 1 sets 20 messages and page 2 adds the next ones after them. The qualified
                // super reaches the base methods from inside the anonymous callback.
                if (pageIndex <= 1) {
                    FZPatientChatHistoryActivity.super.setMessageData(messages);
                } else {
                    FZPatientChatHistoryActivity.super.appendMessageData(messages);
                }
            }

            @Override
            public void onError(Throwable e) {
                // The refresh spinner is stopped before the default CallBack error handling. The
                // base class is told through getMessageDataError, and page 1 switches the overlay
                // to its no-network view.
                if (refresh) {
                    refreshLayout.finishRefresh();
                }
                super.onError(e);
                showProgress(false);
                getMessageDataError("");
                if (pageIndex == 1) {
                    progressBarView.noNet();
                }
            }
        });
        subscriptions.add(subscription);

    }

    /**
     * Builds one private-conversation message per server record and keeps the server order.
     */
    private List<ABCMessage> convertMessages(List<ServiceMsg> queryList) {
        List<ABCMessage> messages = new ArrayList<>();
        for (ServiceMsg msg : queryList) {
            ABCMessageContent entityProperty = imMessageHolder.convertToEntityProperty(msg.getObjname(), msg.getContent());
            entityProperty.setUuid(msg.getUuid());
            // obtain is given the receiver, but the conversation id is then replaced with
            // targetId, so all records group under the chat partner.
            ABCMessage message = ABCMessage.obtain(msg.getReceiver()
                    , ConversationType.PRIVATE
                    , entityProperty);
            message.setConversationId(targetId);
            message.setSender(msg.getSender());
            message.setReceiver(msg.getReceiver());
            // History records are marked as read, and the uuid is set on both the content and the
            // message.
            message.setIsRead(true);
            message.setObjName(msg.getObjname());
            message.setRaw(msg.getContent());
            message.setRecTimestamp(msg.getTimestamp());
            message.setUuid(msg.getUuid());
            messages.add(message);
        }
        return messages;
    }

    @Override
    protected void openMessage(ABCUIMessage message, UserRoleType currentUserRole) {
        // Base handling always runs first; the checks below only add navigation for the known
        // content types.
        super.openMessage(message, currentUserRole);
        ABCMessage messageContent = message.getMessage();
        if (messageContent == null) {
            return;
        }

        ABCMessageContent content = messageContent.getMessageContent();
        if (content instanceof PrescriptionMessage) {
            openPrescription((PrescriptionMessage) content);
        } else if (content instanceof HealthProductsMessage) {
            openHealthProduct((HealthProductsMessage) content);
        } else if (content instanceof SystemMessage) {
            MessageExt msgExt = IMUtil.getMsgExt(content);
            SystemMessage systemMessage = (SystemMessage) content;

            // An action type of 1 takes priority and opens the doctor detail. Otherwise a system
            // message whose subtype matches the invite constant opens the health-information page
            // for the message's askId.
            if (msgExt.getActionType() == 1) {
                openDoctorDetail();
            } else if (!TextUtils.isEmpty(systemMessage.getSubType()) && "JK:INVITEMEDICALHISTORY".equals(systemMessage.getSubType())) {
                ARouter.getInstance().build("/medicalinterrogation/PerfectHealthInformation")
                        .withString("askId", systemMessage.getAskId())
                        .navigation();
            }
        } else if (content instanceof ElectronicMedicalRecordMessage) { // 电子病历
            ElectronicMedicalRecordMessage recordMessage = (ElectronicMedicalRecordMessage) content;
            ARouter.getInstance().build("/medicalinterrogation/ElectronicMedicalRecordDetailsActivity")
                    .withString("askId", recordMessage.askId)
                    .withInt("extra_jump_type", 1)
                    .navigation();
        } else if (content instanceof MedicalRecordPatientMessage) {
            MedicalRecordPatientMessage medicalRecordPatientMessage = (MedicalRecordPatientMessage) content;
            ARouter.getInstance().build("/medicalinterrogation/PatientUploadedInformationDetailsActivity")
                    .withString("askId", medicalRecordPatientMessage.askId)
                    .navigation();
        } else if (content instanceof IMTeachingMaterialsMessage) {
            // An analytics skip event is recorded before the teaching material opens.
            SensorsDataUtils.sensorsAppSkip(this, R.string.education_detail_from, "IM");
            IMTeachingMaterialsMessage teachingMaterials = (IMTeachingMaterialsMessage) content;
            ActivitySvc.startEducationMaterial(teachingMaterials.articleUrl, teachingMaterials.articleId, teachingMaterials.title);
        }
    }

    @Override
    protected void onMessageLongClick(ABCUIMessage message, UserRoleType type) {
        super.onMessageLongClick(message, type);

        // A long press on a message from another sender opens the doctor detail. A long press on
        // the current user's own message gets only the base behaviour.
        boolean isMine = message.getFromUser().getUid().equals(ABCIMClient.getInstance().getCurUid());
        if (!isMine) {
            openDoctorDetail();
        }
    }

    private void openDoctorDetail() {
        // The doctor is identified only by targetId, the chat partner passed in at launch.
        DoctorDelivery doctorDelivery = new DoctorDelivery();
        doctorDelivery.setDoctorId(targetId);
        ActivitySvc.startFZDoctorDetail(doctorDelivery);
    }

    private void openHealthProduct(HealthProductsMessage healthProductsMessage) {
        ActivitySvc.startHealthProduct(healthProductsMessage);
    }

    @Override
    protected void showMessageMenu(ABCUIMessage message, UserRoleType type) {
        super.showMessageMenu(message, type);
    }

    private void openPrescription(PrescriptionMessage prescriptionMessage) {
        ActivitySvc.startFZPrescriptionDetail(prescriptionMessage.preId, null);
    }

    /**
     * 界面跳转
     *
     * @param context
     */
    public static void startFZChatHistoryActivity(Context context, String targetId, String targetName, String historyPatientId, String historyPatientName, String askId) {
        // Launch helper: when no stored user info exists it returns without starting anything. The
        // current user is passed as "AbcUserInfo", together with the target, the history patient
        // and askId.
        UserMo currentUser = PreferencesUtil.getInstance(context).getUserInfo();
        if (currentUser != null) {
            ABCUserInfo userInfo = new ABCUserInfo(currentUser.getUid(), currentUser.getName(), currentUser.getPortraitUri());
            Intent intent = new Intent(context, FZPatientChatHistoryActivity.class);
            intent.putExtra("AbcUserInfo", userInfo);
            intent.putExtra("targetId", targetId);
            intent.putExtra("targetName", targetName);
            intent.putExtra("historyPatientId", historyPatientId);
            intent.putExtra("historyPatientName", historyPatientName);
            intent.putExtra(ASKID, askId);
            context.startActivity(intent);
        }
    }

    @Override
    public void repeatLoadData() {
        // The overlay's retry button reloads through the base class's getDataFromIM, which leads
        // back into onExtraEvent.
        getDataFromIM(false);
    }
}
