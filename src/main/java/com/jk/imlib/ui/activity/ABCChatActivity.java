/*
 * A chat screen for one instant-messaging conversation: it reads the conversation and the local
 * user from the launching intent, builds the message list and the role-specific input view, and
 * keeps the list in step with the IM client through its connection, receive, send and notify
 * listeners. The list keeps the newest message at index 0, so live and sent messages are added at
 * the start and older pages are appended at the end. Loading waits for a live connection: if the
 * client is offline on resume it reconnects, and the first load happens once the connection status
 * callback reports a connection. A proximity sensor, a headset broadcast receiver and a wake lock
 * switch voice playback between speaker and earpiece. Subclasses supply message and avatar click
 * handling, the image loader, the user-caching policy and permission requests.
 */
package com.jk.imlib.ui.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.ralvonia.api.utils.DensityUtil;
import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.PermissionHelper;
import cn.ralvonia.api.utils.Utils;

import com.norletia.im.call.ABCCallConnect;
import com.norletia.im.call.kit.ABCCallKit;
import com.norletia.im.call.kit.listener.ABCCallKitListener;
import com.norletia.im.call.model.ABCCallSession;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.listener.ABCOnMessageNotifyListener;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendNotify;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.message.content.ABCMessageContent;
import com.norletia.im.core.message.conversation.ABCConversation;
import com.norletia.im.core.message.plug.ABCRecallMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCIUser;
import com.norletia.im.mo.ABCUserInfo;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.imkit.commons.ABCImageLoader;
import com.norletia.imkit.commons.ABCUserDataLoader;
import com.norletia.imkit.messages.ABCMessageListView;
import com.norletia.imkit.messages.ABCMsgListAdapter;
import com.norletia.imkit.model.ABCUIMessage;
import com.alibaba.fastjson.JSON;
import com.ralvonia.doctor.R;
import com.ralvonia.mvp.presenter.BasePresenter;
import com.ralvonia.ui.widget.JkHeader;
import com.jk.imlib.ImManager;
import com.jk.imlib.bean.UserRoleType;
import com.jk.imlib.bean.ext.ConversationExt;
import com.jk.imlib.bean.ext.MessageExt;
import com.jk.imlib.extmsg.model.HealthProductsMessage;
import com.jk.imlib.extmsg.model.ShowTimeMessage;
import com.jk.imlib.extmsg.model.StatusChangeMessage;
import com.jk.imlib.extmsg.model.SystemMessage;
import com.jk.imlib.extmsg.model.SystemUnsendMessage;
import com.jk.imlib.extmsg.model.UserInfoMessage;
import com.jk.imlib.listener.ABCChatListener;
import com.jk.imlib.listener.MessageCallback;
import com.jk.imlib.ui.adapter.MessageListAdapter;
import com.jk.imlib.ui.contract.ImInputViewContract;
import com.jk.imlib.ui.view.IMDragFrameLayoutView;
import com.jk.imlib.ui.view.JKChatInputView;
import com.jk.imlib.ui.view.JKDoctorChatInputView;
import com.jk.imlib.utils.IMUtil;
import com.jk.imlib.utils.UnSendMsgMapUtils;
import com.jk.imlib.utils.ViewHolderController;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Base activity for a chat screen that acts as its own listener for the proximity sensor, list
 * touches, the IM client's connection, receive, send and notify callbacks, and the input view's
 * send requests. Subclasses fill in the abstract hooks and may override the empty status,
 * user-info and unsent-message hooks.
 */
public abstract class ABCChatActivity<T extends BasePresenter> extends BaseActivity<T>
        implements SensorEventListener, View.OnTouchListener, ABCConnectionStatusListener,
        ABCOnMessageNotifyListener, ABCOnReceiveMessageListener, ABCOnSendNotify, ABCChatListener,
        MessageCallback {
    private static final String TAG = "ABCChatActivity";
    /**
     * Number of messages asked of the client for each page, both on the first load and on each
     * pull-down.
     */
    private static final int PAGE_SIZE = 20;

    @BindView(R.layout.choose_patient_list_item)
    protected View imTitleBarRL;
    @BindView(R.layout.activity_doctor_list)
    ImageView backIV;
    @BindView(R.layout.item_order_details_product_item)
    protected TextView titleTV;

    /**
     * Only one of this field and the next is set in initViews, chosen by the user role;
     * getInputView returns the matching one.
     */
    private JKChatInputView chatInputView;
    private JKDoctorChatInputView doctorChatInputView;
    @BindView(R.layout.dialog_layout2)
    public LinearLayout llYellowTips;
    @BindView(R.layout.laboratory_convention_item)
    public TextView tvYellowTips;
    @BindView(R.layout.activity_medicine_details)
    public View contentView;

    @BindView(R.layout.fragment_shop_coupon_unuse)
    public View nextRL;
    @BindView(R.layout.fragment_shop_coupon_validate)
    public TextView nextTV;
    @BindView(R.layout.fragment_search_news_other)
    public ImageView nextIV;
    @BindView(R.layout.list_delete_layout)
    public TextView visitTV;

    /**
     * Created in initMessageList; the loaders, receive handlers and sensor callback all read it,
     * so they depend on initViews having run.
     */
    protected MessageListAdapter<ABCUIMessage> messageAdapter;
    @BindView(R.layout.fragment_mall)
    public ABCMessageListView mChatView;

    //下拉刷新加载更多
    @BindView(com.norletia.im.R.layout.im_include_receiver_send_pb)
    public SmartRefreshLayout refreshLayout;

    // 键盘管理器
    protected InputMethodManager inputMethodManager;
    private Window window;

    // 传感器相关
    private PowerManager powerManager;
    private PowerManager.WakeLock wakeLock;
    private SensorManager sensorManager;
    private Sensor proximitySensor;
    private HeadsetDetectReceiver headsetReceiver;

    //浮窗
    @BindView(R.layout.activity_mall_order_logistics)
    public IMDragFrameLayoutView chatEndView;
    // 当前会话
    public ABCConversation conversation = null;
    public ABCUserInfo userInfo = null;
    /**
     * Extra conversation data parsed from the conversation in initData; onResume finishes the
     * screen while it is null, and status changes are written into it.
     */
    public ConversationExt conversationExt;

    /**
     * Set by the first successful initial load, so that later reconnects in onConnectStatusChange
     * do not clear and reload the list.
     */
    private boolean imConnectedOnce = false;

    /**
     * Created lazily by showYellowTips and cleared in onDestroy together with the pending hide
     * task.
     */
    private Handler handler;
    private Runnable hideTipsRunnable;
    private ABCCallKitListener callKitListener;
    /**
     * Last conversation status applied; -1 means none yet, so the first status change message is
     * always applied.
     */
    int lastConversationStatus = -1;

    /**
     * 本地缓存的聊天者信息
     */
    private Map<String, ABCUserInfo> userInfoCache = new HashMap<>();

    protected abstract void onMessageClick2(ABCUIMessage message, UserRoleType userRole);

    protected abstract void onMessageLongClick2(ABCUIMessage message, UserRoleType userRole);

    protected abstract void onAvatarClick2(ABCUIMessage message, UserRoleType userRole);

    protected abstract ABCImageLoader createImageLoader();

    /**
     * @return true 会自动缓存
     */
    protected abstract boolean shouldCacheUser(ABCIUser userInfo);

    /**
     * Called with null from onCreate, before any specific permission is known.
     */
    protected abstract boolean pleaseRequestPermissions(String[] permissions);

    /**
     * The doctor role gets its own layout, and initViews and getInputView make the same role check
     * to find the matching input view class.
     */
    @Override
    protected int getLayoutId() {
        if (ImManager.getInstance().getUserRole() == UserRoleType.DOCTOR) {
            return com.norletia.im.R.layout.im_abc_doctor_chat_activity;
        }
        return com.norletia.im.R.layout.abc_chat_activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        window = getWindow();
        // Registering here, before any message is played, lets the sensor callback switch playback
        // to the earpiece as soon as audio starts.
        registerProximitySensor();
        pleaseRequestPermissions(null);

        // All four registrations are undone in onDestroy; without that the client would keep
        // calling back into a finished activity.
        ABCIMClient.getInstance().registerOnConnectListener(this);
        ABCIMClient.getInstance().registerOnMessageNotifyListener(this);
        ABCIMClient.getInstance().registerOnReceiveListener(this);
        ABCIMClient.getInstance().registerOnSendNotifyListener(this);
    }

    @Override
    public void initData() {
        // Both extras are required; if either is missing the screen closes at once, and later
        // steps check conversation again because finish does not stop the current method.
        conversation = getIntent().getParcelableExtra("ABCConversation");
        if (conversation == null) {
            finish();
            return;
        }

        // A missing type is set to PRIVATE so the type comparison in onReceived and the type
        // passed to message queries always have a value.
        if (conversation.getConversationType() == null) {
            conversation.setConversationType(ConversationType.PRIVATE);
        }

        userInfo = getIntent().getParcelableExtra("AbcUserInfo");
        if (userInfo == null) {
            finish();
            return;
        }
        conversationExt = IMUtil.getConversationExt(conversation);
    }

    @Override
    public void initViews() {
        super.initViews();
        // initData may already have called finish, but view setup still runs, so this guard stops
        // it from using a null conversation.
        if (conversation == null) {
            finish();
            return;
        }
        if (ImManager.getInstance().getUserRole() == UserRoleType.DOCTOR) {
            doctorChatInputView = findViewById(com.norletia.im.R.id.chatInputView);
        } else {
            chatInputView = findViewById(com.norletia.im.R.id.chatInputView);
        }
        if (!TextUtils.isEmpty("patient") && "patient".contains("hospital")) {
            imTitleBarRL.setBackgroundColor(ContextCompat.getColor(mContext, com.norletia.im.R.color.font_blue02));
            backIV.setImageResource(com.norletia.im.R.mipmap.im_nav_back_white);
            nextRL.setVisibility(View.VISIBLE);
        } else {
            imTitleBarRL.setBackgroundColor(ContextCompat.getColor(mContext, com.norletia.im.R.color.white));
            backIV.setImageResource(com.norletia.im.R.mipmap.mi_back_blue);
            titleTV.setTextColor(ContextCompat.getColor(mContext, com.norletia.im.R.color.font_gray));
            nextRL.setVisibility(View.VISIBLE);
        }

        // The keyboard is hidden before going back so it does not stay open over the previous
        // screen.
        backIV.setOnClickListener(v -> {
            Utils.hideKeyBoard(mContext);
            onBackPressed();
        });
        titleTV.setText(conversation.getConversationTitle());

        mChatView.setHasFixedSize(true);
        mChatView.setOnTouchListener(this);

        // Read marks are sent before the list is built, so opening the screen clears the unread
        // count for this conversation.
        markConversationRead();
        initMessageList();

        headsetReceiver = new HeadsetDetectReceiver();
        IntentFilter headsetFilter = new IntentFilter();
        headsetFilter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(headsetReceiver, headsetFilter);

        // The input view gets the conversation, the local user, and the remote user built from the
        // conversation id, sender name and portrait, plus this activity as the send callback that
        // sendMessage implements.
        getInputView().setABCConversation(conversation, userInfo, new ABCUserInfo(conversation.getConversationId(),
                conversation.getSenderUserName(), conversation.getPortraitUrl()), this);
        getInputView().addAnimationViewToWindow();

        // Must follow initMessageList, since loading clears and fills messageAdapter.
        loadInitialMessages();
    }

    /**
     * Returns null if called before initViews has looked up the view for the current role.
     */
    public ImInputViewContract.IView getInputView() {
        if (ImManager.getInstance().getUserRole() == UserRoleType.DOCTOR) {
            return doctorChatInputView;
        } else {
            return chatInputView;
        }
    }

    /**
     * Loads only while connected; otherwise onConnectStatusChange calls it once the connection is
     * up. The list is cleared first so a retry never shows two copies of the first page, and the
     * first page is requested with start time -1 rather than a message timestamp.
     */
    private void loadInitialMessages() {
        if (isImConnected()) {
            imConnectedOnce = true;
            messageAdapter.clear();
            this.loadMessages(-1);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onResume", ABCIMClient
                .getInstance().getConnectState().toString());

        // A screen opened without valid extras has no conversation data, so it is closed rather
        // than shown empty.
        if (conversation == null || conversationExt == null) {
            this.finish();
            return;
        }
        // While offline, a reconnect is started and the progress indicator stays visible until
        // onConnectStatusChange reports a connection or a page load hides it.
        if (!isImConnected()) {
            LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onResume", "reconnect");
            ABCIMClient.getInstance().connect();
            // The call-kit listener is added at most once, so repeated resumes while offline do
            // not stack duplicate listeners; onDestroy removes it.
            if (callKitListener == null) {
                callKitListener = createCallKitListener();
                ABCCallKit.getInstance().addABCCallKitListener(callKitListener);
            }
            this.showProgress(true);
        }
    }

    @Override
    public void onConnectStatusChange(ABCConnectState abcConnectState) {
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onConnectStatusChange",
                abcConnectState.toString());

        // Only a transition to the connected state does anything; other states leave the UI as it
        // is.
        if (isImConnected()) {
            showProgress(false);
            // For the first connection the intent data is read again and the first page is loaded,
            // but only if initViews has already created the adapter; on later reconnects the list
            // stays as it is.
            if (!imConnectedOnce) {
                initData();
                if (messageAdapter != null) {
                    loadInitialMessages();
                }
            } else {
                showProgress(false);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded to the input view, which starts pickers such as camera or gallery,
        // and to the permission helper.
        getInputView().onActivityResult(requestCode, resultCode, data);
        PermissionHelper.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionHelper.onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void markConversationRead() {
        ABCIMClient.getInstance().updateConversationMsgRead(conversation, null);
    }

    @Override
    public void sendMessage(ABCMessage message) {
        // The attach hook runs before the client is asked to send, and this activity receives the
        // send outcome through onAttached, onSuccess and onError.
        onReadyAttached(message);
        ABCIMClient.getInstance().sendMessage(message, this);
    }

    /**
     * Brings a sent message into the list: if an entry with the same message id is present it is
     * redrawn in place, otherwise the message is added as the newest entry. Posting through a view
     * runs the work on the UI thread, and nothing is done if the message or that view is null.
     */
    private void updateMessageInList(final ABCMessage message) {
        if (message == null || llYellowTips == null) {
            return;
        }
        llYellowTips.post(new Runnable() {
            @Override
            public void run() {
                List<ABCUIMessage> messageList = messageAdapter.getMessageList();
                for (int i = 0; i < messageList.size(); i++) {
                    ABCUIMessage uiMessage = messageList.get(i);
                    if (uiMessage != null && uiMessage.getMessage() != null) {
                        // Entries without a message id are skipped, so a message that has no id
                        // yet is never treated as already listed.
                        if (uiMessage.getMessage().getMessageId() != null && uiMessage.getMessage
                                ().getMessageId().equals(message.getMessageId())) {
                            messageAdapter.notifyItemChanged(i);
                            return;
                        }
                    }
                }
                messageAdapter.addToStart(new ABCUIMessage(message), true);
            }
        });
    }

    /**
     * Any failure, such as a device without a proximity sensor, is caught and logged, so the
     * screen still opens without earpiece switching.
     */
    private void registerProximitySensor() {
        try {
            powerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG); // 得到能量锁

            sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);// 注册传感器
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL); // 注册事件
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches voice playback between speaker and earpiece by distance. With nothing playing, any
     * held wake lock is released. Headphones and Bluetooth audio are excluded, because playback
     * already goes to them.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        AudioManager mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        try {
            // 通话时为耳机时跳出该方法
            if (mAudioManager.isBluetoothA2dpOn() || mAudioManager.isWiredHeadsetOn()) {
                return;
            }
            if (messageAdapter.getMediaPlayer().isPlaying()) {
                // A reading at or above the sensor's maximum range means nothing is close, so
                // playback returns to normal mode and the screen may turn back on.
                if (event.values[0] >= proximitySensor.getMaximumRange()) {// 远离
                    messageAdapter.setAudioPlayByEarPhone(AudioManager.MODE_NORMAL);
                    releaseWakeLock();
                } else {
                    // Something is close, such as the phone held to the ear: playback moves to
                    // in-call mode, the voice clip is replayed through the earpiece, and the
                    // proximity wake lock turns the screen off.
                    messageAdapter.setAudioPlayByEarPhone(AudioManager.MODE_IN_CALL);
                    ViewHolderController.getInstance().replayVoice();
                    acquireWakeLock(); // 黑屏
                }
            } else if (wakeLock != null && wakeLock.isHeld()) {
                releaseWakeLock();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Reference counting is turned off so a single release frees the lock even if repeated near
     * readings called acquire several times. The field is then cleared, so acquireWakeLock builds
     * a new lock on next use.
     */
    private void releaseWakeLock() {
        if (wakeLock != null) {
            wakeLock.setReferenceCounted(false);
            wakeLock.release();
            wakeLock = null;
        }
    }

    /**
     * Needs powerManager from registerProximitySensor; a released lock is rebuilt here because
     * releaseWakeLock sets the field to null.
     */
    private void acquireWakeLock() {
        if (wakeLock == null) {
            wakeLock = powerManager.newWakeLock(PowerManager.PROXIMITY_SCREEN_OFF_WAKE_LOCK, TAG);
        }
        wakeLock.acquire();
    }

    /**
     * Registered in initViews and unregistered in onDestroy; the plug state from
     * ACTION_HEADSET_PLUG is passed to the adapter unchanged as its playback mode.
     */
    private class HeadsetDetectReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_HEADSET_PLUG)) {
                if (intent.hasExtra("state")) {
                    int state = intent.getIntExtra("state", 0);
                    messageAdapter.setAudioPlayByEarPhone(state);
                }
            }
        }
    }

    /**
     * Hook for subclasses, called when the conversation status changes, either from a received
     * status change message or through updateStatusAndAsk.
     */
    public void onStatusChanged(int status, MessageExt messageExt) {

    }

    @Override
    public void onReceived(ABCMessage message, boolean isSync) {
        if (isSync) {
            return;
        }
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onReceived", message.getRaw());
        // A message counts as this conversation's only if both its id and its type match.
        if (!conversation.getConversationId().equals(message.getConversationId())
                || conversation.getConversationType() != message.getConversationType()) {
            //不是一个会话
            return;
        }
        if (message.getMessageContent() instanceof ABCRecallMessage) {
            return;
        }
        if (message.getMessageContent() instanceof UserInfoMessage) {
            onUserInfoMessage(message);
        }
        if (message.getMessageContent() instanceof ShowTimeMessage) {
        } else if (message.getMessageContent() instanceof StatusChangeMessage) {
            MessageExt messageExt = IMUtil.getMsgExt(message);
            int status = messageExt.getConversationStatus();
            // Repeated status change messages carrying the same status are ignored, so subclasses
            // see each status once. For example, statuses 1, 1, 2 give calls for 1 and 2.
            if (lastConversationStatus == -1 || lastConversationStatus != status) {
                conversationExt.setAskId(messageExt.getAskId());
                conversationExt.setConversationStatus(status);
                onStatusChanged(status, messageExt);
                lastConversationStatus = status;
            }
        }
        ABCUIMessage uiMessage = new ABCUIMessage(message);
        // The contains check relies on ABCUIMessage equality, so a message already shown, such as
        // one sent from this device, is not listed twice.
        if (!this.messageAdapter.getMessageList().contains(uiMessage)) {
            this.messageAdapter.addToStart(uiMessage, true);
        }
        ABCIMClient.getInstance().updateConversationMsgRead(conversation, null);
        // The whole list is redrawn only when the sender's name or avatar is new or has changed,
        // so older rows from the same user show the update too.
        if (updateUserInfoCache(message)) {
            this.messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Same as updateStatusAndAsk with no ask id, so the stored ask id is kept.
     */
    public void updateStatus(int conversationStatus) {
        updateStatusAndAsk(conversationStatus, null);
    }

    /**
     * Writes the new status, and a non-empty ask id if given, into conversationExt, stores it back
     * on the conversation, and calls onStatusChanged with a message extension built from it.
     * lastConversationStatus is set so a following status message with the same value is ignored.
     */
    public void updateStatusAndAsk(int status, String askId) {
        if (askId != null && !TextUtils.isEmpty(askId)) {
            conversationExt.setAskId(askId);
        }
        conversationExt.setConversationStatus(status);
        IMUtil.setConversationExt(conversation, conversationExt);
        MessageExt messageExt = IMUtil.getMessageExtFromConversation(conversationExt);
        onStatusChanged(status, messageExt);
        lastConversationStatus = status;
    }

    /**
     * Hook for subclasses, called from onReceived for user info messages before the message is
     * added to the list.
     */
    protected void onUserInfoMessage(ABCMessage message) {

    }

    /**
     * Stores the user info carried by a message and returns true when the cache changed. A new uid
     * is stored. A cached entry is replaced when its avatar or name is empty or differs: cached
     * avatar "a" and name "n" against incoming avatar "b" give a replace and true. Messages
     * without user info return false.
     */
    private boolean updateUserInfoCache(ABCMessage message) {
        if (message != null && message.getMessageContent() != null && message.getMessageContent()
                .getUserInfo() != null) {
            ABCUserInfo abcUserInfo = message.getMessageContent().getUserInfo();
            ABCIUser cachedUserInfo = userInfoCache.get(abcUserInfo.getUid());
            if (cachedUserInfo == null) {
                userInfoCache.put(abcUserInfo.getUid(), abcUserInfo);
                return true;
            }

            String imageUri = cachedUserInfo.getAvatarUrl();
            String nickName = cachedUserInfo.getDisplayName();
            if (TextUtils.isEmpty(imageUri)
                    || TextUtils.isEmpty(nickName)
                    || !imageUri.equals(abcUserInfo.getAvatarUrl())
                    || !nickName.equals(abcUserInfo.getDisplayName())) {
                userInfoCache.put(abcUserInfo.getUid(), abcUserInfo);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSendNotify(ABCMessage message) {
        updateMessageInList(message);
        if (updateUserInfoCache(message) && llYellowTips != null) {
            llYellowTips.post(new Runnable() {
                @Override
                public void run() {
                    messageAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onSyncEnd() {

    }

    @Override
    public void onMessageDel(Long[] mids) {
        messageAdapter.deleteByIds(mids);
    }

    @Override
    public void onMessageUpdate(ABCMessage message) {
        // Replaces the matching row with a fresh wrapper around the updated message.
        messageAdapter.updateMessage(new ABCUIMessage(message));
    }

    /**
     * Fetches one page of up to PAGE_SIZE messages starting at the given time and appends it after
     * the current entries. Messages already listed are skipped, and senders not yet cached are
     * added to the user cache. On success and on error the progress indicator is hidden.
     */
    private void loadMessages(long startMessageTime) {
        showProgress(true);
        LogUtils.d(LogUtils.Type.IM_MESSAGE, TAG, "当前获取数据的时间：" + startMessageTime);
        ABCIMClient.getInstance().getMessages(conversation.getConversationType(), conversation.getConversationId(),
                startMessageTime, PAGE_SIZE, new ABCResultCallback<List<ABCMessage>>() {
                    @Override
                    public void onSuccess(List<ABCMessage> abcMessages) {
                        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "get abcMessages", abcMessages != null ? abcMessages.size() : 0);
                        List<ABCUIMessage> list = new CopyOnWriteArrayList<>();
                        if (abcMessages != null) {
                            for (ABCMessage message : abcMessages) {
                                // A message already listed (it arrived live while the page was
                                // read) is not added twice.
                                if (!messageAdapter.getMessageList().contains(new ABCUIMessage(message))) {
                                    list.add(new ABCUIMessage(message));
                                }
                                if (message.getMessageContent() != null && message
                                        .getMessageContent().getUserInfo() != null) {
                                    ABCUserInfo abcUserInfo = message.getMessageContent().getUserInfo();
                                    if (!userInfoCache.containsKey(abcUserInfo.getUid())) {
                                        updateUserInfoCache(message);
                                    }
                                }
                            }
                            messageAdapter.addToEnd(list);
                        }
                        // Keeps the view at position 0, where the newest message sits.
                        messageAdapter.getLayoutManager().scrollToPosition(0);
                        showProgress(false);
                    }

                    @Override
                    public void onError(ABCErrorCode code) {
                        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onError", code);
                        showProgress(false);
                    }
                });
    }

    /**
     * Falls back to PRIVATE when the conversation or its type is null, the same default initData
     * applies.
     */
    private ConversationType getConversationTypeOrDefault(ABCConversation conversation) {
        ConversationType type = ConversationType.PRIVATE;
        if (conversation != null && conversation.getConversationType() != null) {
            type = conversation.getConversationType();
        }
        return type;
    }

    /**
     * Builds the adapter with the current user id, the subclass image loader and a user data
     * loader, routes taps and long presses to the subclass hooks with the current role, and sets
     * up pull-down paging.
     */
    private void initMessageList() {
        ABCUserDataLoader userDataLoader = new ABCUserDataLoader() {
            @Override
            public ABCUserInfo getUserInfoData(String uid, ABCUserInfo abcUserInfo) {
                if (shouldCacheUser(abcUserInfo)) {
                    userInfoCache.put(abcUserInfo.getUid(), abcUserInfo);
                } else {
                    ABCUserInfo cacheInfo = userInfoCache.get(uid);
                    if (cacheInfo != null) {
                        return cacheInfo;
                    } else {
                        userInfoCache.put(uid, abcUserInfo);
                        return null;
                    }
                }
                return abcUserInfo;
            }
        };
        messageAdapter = new MessageListAdapter<ABCUIMessage>(String.valueOf(ABCIMClient.getInstance().getCurUid())
                , createImageLoader(), userDataLoader);
        messageAdapter.setOnMsgClickListener(new ABCMsgListAdapter.OnMsgClickListener<ABCUIMessage>() {
            @Override
            public void onMessageClick(ABCUIMessage message) {
                ABCChatActivity.this.onMessageClick2(message, ImManager.getInstance().getUserRole());
            }
        });
        messageAdapter.setMsgLongClickListener(new ABCMsgListAdapter.OnMsgLongClickListener<ABCUIMessage>() {
            @Override
            public void onMessageLongClick(ABCUIMessage message) {
                ABCChatActivity.this.onMessageLongClick2(message, ImManager.getInstance().getUserRole());
            }
        });
        messageAdapter.setOnAvatarClickListener(new ABCMsgListAdapter.OnAvatarClickListener<ABCUIMessage>() {
            @Override
            public void onAvatarClick(ABCUIMessage message) {
                ABCChatActivity.this.onAvatarClick2(message, ImManager.getInstance().getUserRole());
            }
        });
        messageAdapter.setMsgStatusViewClickListener(new ABCMsgListAdapter.OnMsgStatusViewClickListener<ABCUIMessage>() {
            @Override
            public void onStatusViewClick(ABCUIMessage message) {
                // Tapping a row's status view sends the same message again; the result is recorded
                // in UnSendMsgMapUtils by message id, the same map used by this activity's own
                // send callbacks.
                if (message != null && message.getMessage() != null) {
                    ABCIMClient.getInstance().sendMessage(message.getMessage(), new ABCISendMessageCallback() {
                        @Override
                        public void onAttached(ABCMessage message) {
                            LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "重发消息--onAttached", JSON.toJSONString(message));
                        }

                        @Override
                        public void onSuccess(ABCMessage message) {
                            UnSendMsgMapUtils.putUnSendMsgSuccess(message.getMessageId());
                            LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "重发消息--onSuccess", JSON.toJSONString(message));
                        }

                        @Override
                        public void onError(ABCMessage message, ABCErrorCode errorCode) {
                            UnSendMsgMapUtils.putUnSendMsgFailure(message.getMessageId());
                            LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "重发消息--onError", JSON.toJSONString(message));
                        }
                    });
                }
            }
        });

        //--------下拉刷新--------
        JkHeader jkHeader = new JkHeader(this);
        // These labels are assigned through the class name, so they apply to every JkHeader, not
        // only the one created here.
        JkHeader.REFRESH_HEADER_PULLDOWN = "下拉加载更多";
        JkHeader.REFRESH_HEADER_REFRESHING = "正在加载...";
        JkHeader.REFRESH_HEADER_RELEASE = "释放立即加载";
        JkHeader.REFRESH_HEADER_FINISH = "加载完成";
        JkHeader.REFRESH_HEADER_FAILED = "加载失败";
        refreshLayout.setRefreshHeader(jkHeader);
        // Only pull-down is used: it loads older messages, and loading from the bottom is turned
        // off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadMoreMessages();
            }
        });
        //--------结束--------

        mChatView.setAdapter(messageAdapter);
        // With no item animator, bulk inserts from paging and status redraws appear without
        // animation.
        mChatView.setItemAnimator(null);
        messageAdapter.getLayoutManager().scrollToPosition(0);
    }

    /**
     * Loads the page of messages older than the last entry, which is the oldest shown. With an
     * empty list the current time is used as the start, and that page is added without the
     * duplicate check. Each path stops the refresh header and hides progress on success and on
     * error.
     */
    private void loadMoreMessages() {
        showProgress(true);
        if (messageAdapter.getItemCount() == 0) {
            ABCIMClient.getInstance().getMessages(conversation.getConversationType(), conversation.getConversationId(),
                    System.currentTimeMillis(), PAGE_SIZE, new ABCResultCallback<List<ABCMessage>>() {
                        @Override
                        public void onSuccess(List<ABCMessage> abcMessages) {
                            ArrayList<ABCUIMessage> uiMessages = new ArrayList<>();
                            if (abcMessages != null) {
                                for (ABCMessage m : abcMessages) {
                                    uiMessages.add(new ABCUIMessage(m));
                                }
                            }
                            messageAdapter.addToEnd(uiMessages);
                            finishRefreshing();
                            showProgress(false);
                        }

                        @Override
                        public void onError(ABCErrorCode code) {
                            finishRefreshing();
                            showProgress(false);
                        }
                    });
            return;
        }
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "loadNextPage", "loadNextPage");
        // Index itemCount - 1 holds the oldest message because new messages go to index 0 and
        // older pages are appended.
        ABCUIMessage oldestMsg = messageAdapter.getMessageList().get(messageAdapter.getItemCount() - 1);
        ABCIMClient.getInstance().getMessages(oldestMsg.getMessage().getConversationType(),
                oldestMsg.getMessage().getConversationId(), oldestMsg.getMessage().getTimestamp(),
                PAGE_SIZE, new ABCResultCallback<List<ABCMessage>>() {
                    @Override
                    public void onSuccess(List<ABCMessage> abcMessages) {
                        ArrayList<ABCUIMessage> uiMessages = toUiMessagesExcludingExisting(abcMessages);
                        messageAdapter.addToEnd(uiMessages);
                        finishRefreshing();
                        showProgress(false);
                    }

                    @Override
                    public void onError(ABCErrorCode code) {
                        finishRefreshing();
                        showProgress(false);
                    }
                });
    }

    private void finishRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.finishRefresh();
        }
    }

    /**
     * Wraps a page of messages for the list, dropping each one whose uuid equals a non-empty uuid
     * of a message already shown. Removal goes through the iterator, so the caller's list is
     * changed too. Null or empty input gives an empty list.
     */
    private ArrayList<ABCUIMessage> toUiMessagesExcludingExisting(List<ABCMessage> messages) {
        if (messages == null || messages.isEmpty()) {
            return new ArrayList<>();
        }
        ArrayList<ABCUIMessage> uiMessages = new ArrayList<>();
        List<ABCUIMessage> currentMessages = messageAdapter.getMessageList();
        if (currentMessages != null && !currentMessages.isEmpty()) {
            Iterator<ABCMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                ABCMessage m = iterator.next();
                for (ABCUIMessage current : currentMessages) {
                    if (m != null && current != null
                            && current.getMessage() != null
                            && !TextUtils.isEmpty(current.getMessage().getUuid())
                            && current.getMessage().getUuid().equals(m.getUuid())) {
                        iterator.remove();
                    }
                }
            }
        }
        for (ABCMessage m : messages) {
            uiMessages.add(new ABCUIMessage(m));
        }
        return uiMessages;
    }

    /**
     * When the message is the conversation's own message, the last two list entries change places
     * and that range is redrawn.
     */
    private void swapMessageIfMatches(ABCMessage message, ABCConversation conversation) {
        if (message.equals(conversation.getMessage())) {
            Collections.swap(messageAdapter.getMessageList(), messageAdapter.getItemCount() - 1, messageAdapter.getItemCount() - 2);
            if (mChatView.getScrollState() == RecyclerView.SCROLL_STATE_IDLE || !mChatView.isComputingLayout())
                messageAdapter.notifyItemRangeChanged(messageAdapter.getItemCount() - 1, messageAdapter.getItemCount() - 2);
        }
    }

    @Deprecated
    private synchronized void prepareForSend(ABCMessage message) {
    }

    /**
     * Position 0 holds the newest message, so scrolling there shows the latest one.
     */
    private void scrollToLatest() {
        this.messageAdapter.getLayoutManager().scrollToPosition(0);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                try {
                    View view = getCurrentFocus();
                    if (inputMethodManager != null && view != null) {
                        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
                        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                        v.clearFocus();
                    }
                    getInputView().showMoreFunction(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case MotionEvent.ACTION_UP:
                v.performClick();
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops voice playback when the screen leaves the foreground.
        ViewHolderController.getInstance().release();
    }

    @Override
    public void onDestroy() {
        // Tears down everything registered in onCreate, initViews and onResume: the headset
        // receiver, the sensor listener, the call-kit listener and all four IM client listeners.
        // Pending tip hiding is cancelled so it cannot touch views after the screen is gone.
        if (headsetReceiver != null) {
            unregisterReceiver(headsetReceiver);
        }
        sensorManager.unregisterListener(this);
        if (callKitListener != null) {
            ABCCallKit.getInstance().removeABCCallKitListener(callKitListener);
            callKitListener = null;
        }

        ABCIMClient.getInstance().unRegisterOnReceiveListener(this);
        ABCIMClient.getInstance().unRegisterOnSendNotifyListener(this);
        ABCIMClient.getInstance().unRegisterOnMessageNotifyListener(this);
        ABCIMClient.getInstance().unRegisterOnConnectListener(this);

        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
            hideTipsRunnable = null;
        }
        if (getInputView() != null) {
            getInputView().onDestroy();
        }
        super.onDestroy();
    }

    /**
     * Shows a tip bar with the text, or hides it when the text is empty or show is false. With
     * time > 0 the bar hides itself after that many milliseconds; the one hide task is removed
     * before it is posted again, so a new tip at 3000 ms restarts the timer instead of being cut
     * short by an older one.
     */
    public void showYellowTips(String content, boolean show, long time) {
        if (!TextUtils.isEmpty(content) && show) {
            llYellowTips.setVisibility(View.VISIBLE);
            tvYellowTips.setText(content);
            if (time > 0) {
                if (handler == null) {
                    handler = new Handler();
                }
                if (hideTipsRunnable == null) {
                    hideTipsRunnable = () -> {
                        if (llYellowTips != null && llYellowTips.getVisibility() == View.VISIBLE) {
                            llYellowTips.setVisibility(View.GONE);
                        }
                    };
                }
                handler.removeCallbacks(hideTipsRunnable);
                handler.postDelayed(hideTipsRunnable, time);
            }
        } else {
            llYellowTips.setVisibility(View.GONE);
        }
    }

    /**
     * Connected means the client is exactly in STATE_CONNECTED; any other state, including
     * connecting, counts as offline.
     */
    public boolean isImConnected() {
        return ABCIMClient.getInstance().getConnectState() == ABCConnectState.STATE_CONNECTED;
    }

    /**
     * Hiding the input view also hides the keyboard, so it does not stay open with no field to
     * type into.
     */
    public void showInputView(boolean show) {
        if (getInputView() != null) {
            getInputView().setVisibility(show ? View.VISIBLE : View.GONE);
        }
        if (!show) {
            Utils.hideKeyBoard(this);
        }
    }

    /**
     * Sets the refresh layout's bottom padding, keeping the other three sides; does nothing before
     * views are bound.
     */
    public void setChatViewMarginBottom(int marginBottom) {
        if (refreshLayout == null) {
            return;
        }
        refreshLayout.setPadding(refreshLayout.getPaddingLeft(),
                refreshLayout.getPaddingTop(),
                refreshLayout.getPaddingRight(),
                marginBottom);
    }

    /**
     * Adds a message as the newest entry; does nothing before initMessageList has created the
     * adapter.
     */
    public void addToStart(ABCUIMessage message, boolean scroll) {
        if (messageAdapter != null) {
            messageAdapter.addToStart(message, scroll);
        }
    }

    // 通话相关回调中释放语音播放
    private ABCCallKitListener createCallKitListener() {
        // Connecting, placing or receiving a call stops voice playback so the clip does not play
        // over the call; the other call events are left empty.
        return new ABCCallKitListener() {
            @Override
            public void onCallConnected(ABCCallSession session, SurfaceView view) {
                ViewHolderController.getInstance().release();
            }

            @Override
            public void onRecUserInvite() {
                ViewHolderController.getInstance().release();
            }

            @Override
            public void onCallOutgoing() {
                ViewHolderController.getInstance().release();
            }

            @Override
            public void onCallDisconnected(ABCCallSession session, ABCCallConnect.CallDisconnectedReason reason) {

            }

            @Override
            public void onRemoteUserJoined(String userId, ABCCallConnect.CallMediaType mediaType, SurfaceView view) {

            }

            @Override
            public void onRemoteUserRinging(String userId) {

            }

            @Override
            public void onRenderLocalCameraSuccess() {

            }

            @Override
            public void onUserLeave(String userId, ABCCallConnect.CallDisconnectedReason reason) {

            }
        };
    }

    @Override
    public void onReadyAttached(ABCMessage abcMessage) {
        // Runs before sending, through sendMessage, and only logs the message besides the prepare
        // step.
        prepareForSend(abcMessage);
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onReadyAttached", JSON.toJSONString(abcMessage));
    }

    @Override
    public void onAttached(ABCMessage abcMessage) {
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onAttached", JSON.toJSONString(abcMessage));
    }

    /**
     * Records the successful send in UnSendMsgMapUtils by message id.
     */
    @Override
    public void onSuccess(ABCMessage abcMessage) {
        UnSendMsgMapUtils.putUnSendMsgSuccess(abcMessage.getMessageId());
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onSuccess", JSON.toJSONString(abcMessage));
    }

    @Override
    public void onError(ABCMessage abcMessage, ABCErrorCode errorCode) {
        UnSendMsgMapUtils.putUnSendMsgFailure(abcMessage.getMessageId());
        LogUtils.i(LogUtils.Type.IM_MESSAGE, ABCChatActivity.class.getName(), "onError", JSON.toJSONString(abcMessage), errorCode);
        handleSendError(abcMessage);
    }

    /**
     * Only in the doctor role, and only for ordinary content: system, time, status change and
     * health product messages get no error notice, and neither do null messages or empty content.
     */
    private void handleSendError(ABCMessage abcMessage) {
        if (ImManager.getInstance().getUserRole() != UserRoleType.DOCTOR) {
            return;
        }
        if (abcMessage == null || abcMessage.getMessageContent() == null) {
            return;
        }
        ABCMessageContent content = abcMessage.getMessageContent();
        if (content instanceof SystemMessage || content instanceof ShowTimeMessage || content instanceof StatusChangeMessage) {
            return;
        }
        if (content instanceof HealthProductsMessage) {
            return;
        }
        insertSendErrorMessage();
        onUnsentMessageInserted();
    }

    /**
     * Saves a local system message with the send-error text into this conversation, stamped one
     * second after the current time. When saved it is marked read and shown as the newest entry; a
     * failed insert shows nothing.
     */
    private void insertSendErrorMessage() {
        SystemUnsendMessage unsend = SystemUnsendMessage.obtain(getString(com.norletia.im.R.string.im_message_send_error));
        ABCIMClient.getInstance().insertMessage(conversation.getConversationType(),
                ABCIMClient.getInstance().getCurUid(),
                conversation.getConversationId(),
                unsend
                , System.currentTimeMillis() + 1000
                , new ABCResultCallback<ABCMessage>() {
                    @Override
                    public void onSuccess(ABCMessage abcMessage) {
                        if (abcMessage != null) {
                            ABCIMClient.getInstance().updateMsgRead(abcMessage, null);
                            ABCChatActivity.this.addToStart(new ABCUIMessage(abcMessage), true);
                        }
                    }

                    @Override
                    public void onError(ABCErrorCode code) {

                    }
                });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Shows or hides the floating end-chat button, makes it a square of 57 dp and places it
     * against the right edge. Top margin = (screen height without status bar - half the size) * 3
     * / 15; at 2 px per dp the size is 114 px, and with height 1800 and width 1080 that gives
     * (1800 - 57) * 3 / 15 = 348 and left margin 1080 - 114 = 966.
     */
    public void showChatEndBtn(boolean show, View.OnClickListener onClickListener) {
        chatEndView.setVisibility(show ? View.VISIBLE : View.GONE);
        int height = DensityUtil.dip2px(mContext, 57.0F);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) chatEndView.getLayoutParams();
        layoutParams.topMargin = (DensityUtil.screenHeightWithoutStatusBar(mContext) - height / 2) * 3 / 15;
        layoutParams.leftMargin = DensityUtil.screenWidth(mContext) - height;
        layoutParams.height = height;
        layoutParams.width = height;
        chatEndView.setLayoutParams(layoutParams);
        chatEndView.setOnClickListener(onClickListener);
    }

    /**
     * Hook for subclasses, called right after a send-error notice has been requested in
     * handleSendError.
     */
    protected void onUnsentMessageInserted() {

    }
}
