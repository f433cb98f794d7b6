package com.jk.imlib;

import android.content.Context;

import com.jk.imlib.bean.UserMo;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.bean.ext.ConversationExt;
import com.jk.imlib.extmsg.model.ElectronicMedicalRecordMessage;
import com.jk.imlib.extmsg.model.HealthProductsMessage;
import com.jk.imlib.extmsg.model.IMTeachingMaterialsMessage;
import com.jk.imlib.extmsg.model.MedicalRecordPatientMessage;
import com.jk.imlib.extmsg.model.PrescriptionMessage;
import com.jk.imlib.extmsg.model.ShowTimeMessage;
import com.jk.imlib.extmsg.model.StatusChangeMessage;
import com.jk.imlib.extmsg.model.SystemMessage;
import com.jk.imlib.extmsg.model.SystemUnsendMessage;
import com.jk.imlib.extmsg.model.UserInfoMessage;
import com.jk.imlib.listener.ABCEvent;
import com.jk.imlib.utils.IMUtil;
import com.jk.imlib.utils.PreferencesUtil;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.im.ABCMessageHolder;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.AccountSubscriberImpl;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.medicalinterrogation.net.api.MiApiUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's IM library: signs the patient in to the IM client with the token of the doctor-ask
 * backend, knows the app's own message types and posts the unread count and the sync state
 * (ABCEvent) on the EventBus.
 */
public class ImManager {

    private static final ImManager INSTANCE = new ImManager();

    private boolean initialized;

    private final ABCOnReceiveMessageListener unreadListener = new ABCOnReceiveMessageListener() {
        @Override
        public void onReceived(ABCMessage message, boolean isSync) {
            if (message.getMessageContent() instanceof StatusChangeMessage) {
                // The ask's new state is kept on its conversation, where the 我的医生 rows read it.
                ABCConversation conversation = ABCIMClient.getInstance().getConversationSync(message.getConversationType(), message.getConversationId());
                ConversationExt ext = IMUtil.getConversationExt(conversation);
                ext.setAskId(IMUtil.getMsgExt(message).getAskId());
                ext.setConversationStatus(IMUtil.getMsgExt(message).getConversationStatus());
                IMUtil.setConversationExt(conversation, ext);
                ABCIMClient.getInstance().createOrUpdateConversation(conversation, null);
            }
            postAllUnread();
        }

        @Override
        public void onReceivedRoomMsg(ABCRoomMessage message) {
        }

        @Override
        public void onSyncEnd() {
            EventBus.getDefault().post(new ABCEvent.SyncEnd());
            postAllUnread();
        }
    };

    private ImManager() {
        // Listens from the first use, before the screens' listeners, so they read the kept state.
        ABCIMClient.getInstance().registerOnReceiveListener(unreadListener);
        // Signing in to the account signs in to IM with the user's own token (a failed fetch leaves
        // IM signed out); signing out of the account signs out of IM too.
        AccountService.getInstance().addObserver(new AccountSubscriberImpl() {
            @Override
            public void login(UserInfo user) {
                MiApiUtils.getPatientUserToken(user.getNickname()).subscribe(token -> { }, e -> { });
            }

            @Override
            public void logout(UserInfo user, int type) {
                ImManager.this.logout();
            }
        });
    }

    public static ImManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (initialized) {
            return;
        }
        initialized = true;
        ABCMessageHolder holder = ABCMessageHolder.getInstance();
        holder.registerMessageType(PrescriptionMessage.class);
        holder.registerMessageType(HealthProductsMessage.class);
        holder.registerMessageType(IMTeachingMaterialsMessage.class);
        holder.registerMessageType(ElectronicMedicalRecordMessage.class);
        holder.registerMessageType(MedicalRecordPatientMessage.class);
        holder.registerMessageType(UserInfoMessage.class);
        holder.registerMessageType(SystemMessage.class);
        holder.registerMessageType(SystemUnsendMessage.class);
        holder.registerMessageType(StatusChangeMessage.class);
        holder.registerMessageType(ShowTimeMessage.class);
        ABCIMClient.getInstance().init(context);
    }

    /**
     * Keeps the user and the token, and signs in to the IM server.
     */
    public void login(UserMo user, String token) {
        init(ContextManager.getContext());
        PreferencesUtil.getInstance(ContextManager.getContext()).setUserInfo(user);
        PreferencesUtil.getInstance(ContextManager.getContext()).setCacheToken(token);
        EventBus.getDefault().post(new ABCEvent.SyncIng());
        ABCIMClient.getInstance().login(user.getUid(), token);
    }

    public void logout() {
        ABCIMClient.getInstance().logout();
        PreferencesUtil.getInstance(ContextManager.getContext()).setUserInfo(null);
        PreferencesUtil.getInstance(ContextManager.getContext()).setCacheToken("");
    }

    public UserMo getUserInfo() {
        return PreferencesUtil.getInstance(ContextManager.getContext()).getUserInfo();
    }

    /**
     * This app is the patients' one.
     */
    public UserRoleType getUserRole() {
        return UserRoleType.PATIENT;
    }

    /**
     * Unread messages of all the user's conversations.
     */
    public int getAllUnreadCount() {
        int count = 0;
        for (ABCConversation c : ABCIMClient.getInstance().getConversationsSync()) {
            count += c.getUnreadMessageCount();
        }
        return count;
    }

    public void postAllUnread() {
        EventBus.getDefault().post(new ABCEvent.AllUnRead(getAllUnreadCount()));
    }
}
