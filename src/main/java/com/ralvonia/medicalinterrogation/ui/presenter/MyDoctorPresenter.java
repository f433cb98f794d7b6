/*
 * Drives the "my doctor" screen: it refreshes the doctor list, removes a doctor, fills
 * conversation rows with doctor details, merges followed doctors into the conversation list, and
 * decides which screen a tapped doctor opens. The tap path, getLastAskData, zips the doctor's
 * details with the latest interrogation and reconciles the local conversation status when the
 * server gives none. It then routes to doctor details, question details or chat. Requests share
 * one CompositeSubscription that onUnSubscribe clears without closing, so the presenter stays
 * usable.
 */
package com.ralvonia.medicalinterrogation.ui.presenter;

import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.SignUtils;

import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.network.impl.CallBack;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.bj.network.impl.responses.BaseResponse;
import com.ralvonia.medicalinterrogation.net.ApiClient;
import com.ralvonia.medicalinterrogation.net.model.DoctorInfo;
import com.ralvonia.medicalinterrogation.net.model.InterrogationInfo;
import com.ralvonia.medicalinterrogation.net.model.MyDoctorInfo;
import com.ralvonia.medicalinterrogation.ui.contract.MyDoctorContract;
import com.ralvonia.rx.RxProgress;
import com.jk.imlib.bean.Progress;
import com.jk.imlib.bean.ext.ConversationExt;
import com.jk.imlib.bean.ext.UserInfoExt;
import com.jk.imlib.net.entity.LatestInterrogation;
import com.jk.imlib.ui.adapter.JKPatientConversationAdapter;
import com.jk.imlib.utils.IMUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

/*
 * 我的医生
 */
public class MyDoctorPresenter implements MyDoctorContract.Presenter{

    private CompositeSubscription subscriptions;

    private MyDoctorContract.View view;

    public MyDoctorPresenter(MyDoctorContract.View view) {
        subscriptions = new CompositeSubscription();
        this.view = view;

    }

    @Override
    public void onUnSubscribe() {
        // clear cancels pending requests but, unlike unsubscribe, lets later requests still be
        // added and run.
        subscriptions.clear();
    }

    @Override
    public void updateMyDoctorInfo(String extraDoctors) {
        // The extraDoctors string goes to the request unchanged; the view gets the unwrapped list
        // on success or the error message on failure.
        Subscription subscription = ApiClient.getMedicalInterrogationApi()
                .updateDoctorInfo(extraDoctors).map(Pretreat::pretreat)
                .subscribe(new CallBack<List<MyDoctorInfo>>() {
                    @Override
                    public void onNext(List<MyDoctorInfo> list) {
                        view.updateMyDoctorUI(list);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.updateMyDoctorUIFailure(e.getMessage());
                        LogUtils.e(LogUtils.Type.NETWORK_LOG, e);
                    }

                    @Override
                    public void onCompleted() {
                        // Progress is hidden only on normal completion; the error path reports the
                        // message instead.
                        view.showProgress(false);
                    }


                });
        subscriptions.add(subscription);
    }

    @Override
    public void removeDoctor(String patientId, String doctorId, ABCConversation conversation) {
        view.showProgress(true);
        // doOnNext with Pretreat::check validates the response while keeping the BaseResponse
        // itself, as there is no payload to unwrap; the conversation argument is only handed back
        // so the view can act on that row.
        Subscription subscription = ApiClient.getMedicalInterrogationApi().removeDoctor(patientId, doctorId)
                .doOnNext(Pretreat::check)
                .subscribe(new CallBack<BaseResponse>() {
                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        view.viewRemoveDoctorSuccess(conversation);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Progress shown at the start is hidden on error as well as on completion,
                        // so the dialog closes whichever way the request ends.
                        view.showProgress(false);
                    }

                    @Override
                    public void onCompleted() {
                        view.showProgress(false);
                    }
                });
        subscriptions.add(subscription);
    }



    @Override
    public void getLastAskData(final String doctorId, final String patientId, final ABCConversation conversation) {
        // Both requests go into zip, so nothing is routed until the doctor details and the latest
        // interrogation have each produced a value; if either fails, the whole call fails.
        Observable<DoctorInfo> doctorInfoObservable = ApiClient.getMedicalInterrogationApi()
                .doctorDetailsData(doctorId, patientId).map(Pretreat::pretreat);
        // These three entries are exactly the query values sent below, so the signature covers
        // what the server receives; changing one argument means changing the map too.
        Map<String, String> requestParams = new HashMap<>();
        requestParams.put("doctorId", doctorId);
        requestParams.put("isPushMsg", "0");
        requestParams.put("patientId", patientId);
        Subscription subscribe = Observable
                .zip(doctorInfoObservable,
                        com.jk.imlib.net.ApiClient.getImLibApi().getLatestInterrogationPaient(
                                doctorId, "0", patientId, SignUtils.signValue(requestParams, "SIGN_KEY_PLACEHOLDER"))
                                .map(Pretreat::pretreat),
                        (doctorInfo, latestInterrogation) -> {
                            InterrogationData data = new InterrogationData(doctorInfo, latestInterrogation);
                            return data;
                        })
                .doOnNext(interrogationData -> {
                    // The interrogation model is built from both responses first, because the
                    // local status below is written into it.
                    interrogationData.interrogationInfo = AskSubmitQuestionPresenter.createInterrogation(interrogationData.doctorInfo, interrogationData.latestInterrogation);
                    //如果是null,则把本地的conStatus赋值进去
                    if (interrogationData.latestInterrogation.getConStatus() == null) {
                        // Without a passed-in conversation, the private conversation with this
                        // doctor is read synchronously from the IM client; it may still be null,
                        // in which case no local status is applied.
                        if (conversation == null) {
                            interrogationData.conversation =
                                    ABCIMClient
                                            .getInstance()
                                            .getConversationSync(ConversationType.PRIVATE, doctorId);
                        } else {
                            interrogationData.conversation = conversation;
                        }
                        if (interrogationData.conversation != null) {
                            ConversationExt conversationExt = IMUtil.getConversationExt(interrogationData.conversation);
                            //重置本地会话状态
                            if (Progress.setValue(conversationExt.getConversationStatus()) == Progress.HAVE_VISIT ||
                                    Progress.setValue(conversationExt.getConversationStatus()) == Progress.ALREADY_ACCEPTS ||
                                    Progress.setValue(conversationExt.getConversationStatus()) == Progress.DRAFT ||
                                    Progress.setValue(conversationExt.getConversationStatus()) == Progress.HAVE_ASK_QUESTIONS ||
                                    Progress.setValue(conversationExt.getConversationStatus()) == Progress.HAVE_PAID ||
                                    Progress.setValue(conversationExt.getConversationStatus()) == Progress.FREE_INTERROGATION) {
                                conversationExt.setConversationStatus(Progress.NULL.getValue());
                                IMUtil.setConversationExt(interrogationData.conversation, conversationExt);
                            }
                            // Runs whether or not a reset happened, so a local status outside the
                            // six is kept and copied into the model.
                            interrogationData.interrogationInfo.setConStatus(conversationExt.getConversationStatus());
                        }
                    }
                }).compose(RxProgress.bindCancelable("正在获取问诊数据", null))
                .subscribe(new CallBack<InterrogationData>() {
                    @Override
                    public void onNext(InterrogationData interrogationData) {
                        // Paid or free interrogations open doctor details, a draft opens its
                        // question detail only once submitted, NULL depends on local chat history,
                        // and any other progress opens chat. Each branch passes the caller's
                        // conversation argument, which may be null, not the one looked up in
                        // doOnNext.
                        switch (interrogationData.interrogationInfo.getProgress()) {
                            case HAVE_PAID:
                            case FREE_INTERROGATION:
                                view.startDoctorDetailActivity(conversation);
                                break;
                            case DRAFT:

                                if (interrogationData.latestInterrogation.isSubmit()) {
                                    view.startQuestionDetail(interrogationData.interrogationInfo.getId());
                                } else {
                                    view.startDoctorDetailActivity(conversation);
                                }
                                break;
                            case NULL:

                                //获取最后一条消息
                                List<ABCMessage> abcMessages = ABCIMClient.getInstance().
                                        getMessagesSync(ConversationType.PRIVATE, doctorId, -1L, 1);

                                //会话存在且有消息时进入聊天
                                if (interrogationData.conversation != null &&
                                        abcMessages != null && !abcMessages.isEmpty()) {
                                    view.startChatActivity(interrogationData.doctorInfo, interrogationData.interrogationInfo, conversation);
                                } else {
                                    view.startDoctorDetailActivity(conversation);
                                }
                                break;
                            default:
                                view.startChatActivity(interrogationData.doctorInfo, interrogationData.interrogationInfo, conversation);
                                break;
                        }
                    }
                });
        subscriptions.add(subscribe);
    }

    /**
     * Carries both responses through zip and doOnNext; interrogationInfo and conversation start
     * null and are filled in doOnNext before onNext reads them.
     */
    private class InterrogationData {
        private InterrogationInfo interrogationInfo;
        private DoctorInfo doctorInfo;
        private LatestInterrogation latestInterrogation;
        private ABCConversation conversation;

        public InterrogationData(DoctorInfo doctorInfo, LatestInterrogation latestInterrogation) {
            this.doctorInfo = doctorInfo;
            this.latestInterrogation = latestInterrogation;
        }
    }

    @Override
    public void getDoctorInfoData(String doctorId, String patientId, final ABCConversation conversation, final JKPatientConversationAdapter.GetDoctorInfoListener listener) {
        Subscription subscription = ApiClient.getMedicalInterrogationApi().doctorDetailsData(doctorId, patientId)
                .map(Pretreat::pretreat).subscribe(new CallBack<DoctorInfo>() {
            @Override
            public void onNext(DoctorInfo doctorInfo) {
                // A null body is ignored, and nothing changes unless a listener is given; in that
                // case conversation must be non-null, since it is written at once.
                if (doctorInfo == null) {
                    return;
                }
                if (listener != null) {
                    conversation.setPortraitUrl(doctorInfo.getHeadImg());
                    conversation.setConversationTitle(doctorInfo.getRealName());
                    // An existing sender ext info is reused, so its fields other than hospital,
                    // title and department are kept; the whole ext is then stored as JSON in the
                    // conversation's extra before the listener is called.
                    ConversationExt conversationExt = IMUtil.getConversationExt(conversation);
                    UserInfoExt userInfoExt = conversationExt.getSenderExtInfo();
                    if (userInfoExt == null) {
                        userInfoExt = new UserInfoExt();
                    }
                    userInfoExt.setHospitalName(doctorInfo.getHospitalName());
                    userInfoExt.setDoctorTitle(doctorInfo.getDoctorTitle());
                    userInfoExt.setDepartmentName(doctorInfo.getDepartmentName());
                    conversationExt.setSenderExtInfo(userInfoExt);
                    conversation.setExtra(JSON.toJSONString(conversationExt));
                    listener.onGetDoctorInfoSuccess(conversation);
                }
            }
        });
        subscriptions.add(subscription);
    }

    /**
     * Returns each existing conversation in its original order, followed by one new row per doctor
     * left without a conversation. Matched doctors are removed from doctorListInfos, so the
     * caller's list changes: conversations A (id d1) and B (id d9) with doctors d1 and d2 give A,
     * B, d2, and the doctor list ends holding only d2.
     */
    public List<ABCConversation> mergeDoctorListToConversations(List<ABCConversation> conversations,
                                                                List<MyDoctorInfo> doctorListInfos) {
        List<ABCConversation> totalConversations = new ArrayList<>();
        if (conversations != null && !conversations.isEmpty()) {
            // Iterates an array copy of the conversation list rather than the list itself.
            for (Object object : conversations.toArray()) {
                ABCConversation conversation = (ABCConversation) object;
                if (doctorListInfos != null && !doctorListInfos.isEmpty()) {
                    Iterator<MyDoctorInfo> iterator = doctorListInfos.iterator();
                    while (iterator.hasNext()) {
                        MyDoctorInfo myDoctorInfo = iterator.next();
                        String doctorId = myDoctorInfo.getDoctorId();
                        String conversationId = conversation.getConversationId();
                        // A conversation matches a doctor when its conversation id equals the
                        // doctor id; a null doctor id never matches.
                        if (doctorId == null || !doctorId.equals(conversationId)) continue;
                        // Only a blank title or portrait is filled, so values already on the
                        // conversation win over the doctor list.
                        if (TextUtils.isEmpty(conversation.getConversationTitle())) {
                            conversation.setConversationTitle(myDoctorInfo.getRealName());
                        }
                        if (TextUtils.isEmpty(conversation.getPortraitUrl())) {
                            conversation.setPortraitUrl(myDoctorInfo.getHeadImg());
                        }
                        // With the title and portrait filled the row looks nothing up, so it
                        // takes the doctor's department and hospital from here too.
                        ConversationExt conversationExt = IMUtil.getConversationExt(conversation);
                        // Sender info is created only when missing; an existing one is left
                        // untouched.
                        if (conversationExt.getSenderExtInfo() == null) {
                            UserInfoExt userInfoExt = new UserInfoExt();
                            userInfoExt.setHospitalName(myDoctorInfo.getHospitalName());
                            userInfoExt.setDepartmentName(myDoctorInfo.getDepartmentName());
                            userInfoExt.setDoctorTitle(myDoctorInfo.getDoctorTitle());
                            conversationExt.setSenderExtInfo(userInfoExt);
                            IMUtil.setConversationExt(conversation, conversationExt);
                        }
                        //已有会话的医生去掉,否则会有重复
                        iterator.remove();
                    }
                }
                totalConversations.add(conversation);
            }
        }
        if (doctorListInfos != null && !doctorListInfos.isEmpty()) {
            for (int i = 0; i < doctorListInfos.size(); i++) {
                MyDoctorInfo myDoctorInfo = doctorListInfos.get(i);
                ABCConversation conversation = new ABCConversation();
                // Rows for doctors without a chat use the doctor id as conversation id, the same
                // key matched above. They start at status NULL and are flagged as from the
                // collection.
                conversation.setConversationId(myDoctorInfo.getDoctorId());
                conversation.setConversationTitle(myDoctorInfo.getRealName());
                conversation.setSenderUserName(myDoctorInfo.getRealName());
                conversation.setPortraitUrl(myDoctorInfo.getHeadImg());
                ConversationExt conversationExt = new ConversationExt();
                conversationExt.setConversationStatus(Progress.NULL.getValue());
                conversationExt.setFromMyCollection(true);
                UserInfoExt userInfoExt = new UserInfoExt();
                userInfoExt.setHospitalName(myDoctorInfo.getHospitalName());
                userInfoExt.setDepartmentName(myDoctorInfo.getDepartmentName());
                userInfoExt.setDoctorTitle(myDoctorInfo.getDoctorTitle());
                conversationExt.setSenderExtInfo(userInfoExt);
                conversation.setExtra(JSON.toJSONString(conversationExt));
                totalConversations.add(conversation);
            }
        }
        return totalConversations;
    }
}
