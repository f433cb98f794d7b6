/*
 * Runs a client for a binary-framed TCP chat protocol on one background HandlerThread: it resolves
 * the server host, connects with capped backoff, authenticates with a token, pulls missed messages
 * by a private sync key and per-group sync keys, and keeps the link alive with pings. Outgoing
 * messages get a sequence number, are written as length-prefixed frames, and wait in sentMessages
 * until an ACK or a timeout; sends that fail while offline go to failedMessages and are resent on
 * the next connect. Incoming bytes are buffered, split into frames and routed by command code to
 * handlers, which store each message through MessageHandler, post it to a main-thread handler for
 * listeners, and acknowledge it. Connection flags, queues and sync state are fields touched from
 * the io thread, main-thread callbacks and timer callbacks. resume, suspend and disconnect use the
 * timers that setUserIdentity creates, so setUserIdentity must run first.
 */
package com.norletia.im.core.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.norletia.im.annotation.ABCMessageTag;
import com.norletia.im.control.IMControl;
import com.norletia.im.control.IMDataControl;
import com.norletia.im.core.handler.MessageHandler;
import com.norletia.im.core.handler.SyncKeyListener;
import com.norletia.im.core.listener.ABCConnectionStatusListener;
import com.norletia.im.core.listener.ABCISendMediaMessageCallback;
import com.norletia.im.core.listener.ABCISendMessageCallback;
import com.norletia.im.core.listener.ABCOnInputIngListener;
import com.norletia.im.core.listener.ABCOnReceiveMessageListener;
import com.norletia.im.core.listener.ABCOnSendMessageListener;
import com.norletia.im.core.listener.ABCOnSendNotify;
import com.norletia.im.core.listener.ABCOnVOIPMessageListener;
import com.norletia.im.core.listener.ABCResultCallback;
import com.norletia.im.core.listener.ABCResultUploadCallback;
import com.norletia.im.core.message.content.ABCMediaContent;
import com.norletia.im.core.message.system.ABCCustomerMessage;
import com.norletia.im.core.message.system.ABCMessage;
import com.norletia.im.core.message.system.ABCMessageInputIng;
import com.norletia.im.core.message.system.ABCMessageParse;
import com.norletia.im.core.message.system.ABCRTMessage;
import com.norletia.im.core.message.system.ABCRoomMessage;
import com.norletia.im.core.message.system.ABCVOIPControlMessage;
import com.norletia.im.core.message.system.ConversationType;
import com.norletia.im.core.message.type.ABCSendStatus;
import com.norletia.im.mo.ABCAuthenticationToken;
import com.norletia.im.mo.ABCConnectState;
import com.norletia.im.mo.ABCGroupSyncKey;
import com.norletia.im.mo.ABCPushMessage;
import com.norletia.im.tcp.AsyncTCP;
import com.norletia.im.tcp.TCPConnectCallback;
import com.norletia.im.tcp.TCPReadCallback;
import com.norletia.im.util.ABCErrorCode;
import com.norletia.im.util.ABCPreferencesUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import org.norletia.common.util.util.ALog;

/**
 * Each instance starts its own io HandlerThread in the constructor; socket reads are parsed on
 * that thread through ioHandler.
 */
class IMService implements IMControl {

    private static final String TAG = "imservice";

    /**
     * Server host chosen by the constructor from ABCIMClient.eventMode; any mode other than DEV or
     * PRD falls back to LOCAL_HOST, and setHost replaces the choice.
     */
    private final static String LOCAL_HOST = com.app.util.BackendHost.rebase("192.168.2.102");
    private final static String DEV_HOST = com.app.util.BackendHost.rebase("dev.chathost.example");
    private final static String PRD_HOST = com.app.util.BackendHost.rebase("prod.chathost.example");

    /**
     * Copied into the port field by the constructor; connect() always dials that field.
     */
    private final static int PORT = 23000;


    /**
     * Ping period in seconds; resume and reconnectAfterFailure multiply it by 1000, giving 180000
     * ms between periodic pings.
     */
    private final static int PING_INTERVAL = 60 * 3;

    /**
     * Handler on ioThread: it receives socket reads (MSG_RECEIVED), close requests (MSG_CLOSE),
     * sends (MSG_SEND) and per-message timeouts. Timeouts are marked by arg1 == MSG_TIMEOUT and
     * carry the packet seq in what.
     */
    private Handler ioHandler;

    /**
     * Fires connect(); created in setUserIdentity, scheduled by resume and scheduleReconnect, and
     * cancelled by suspend and disconnect.
     */
    private DelayedTask reconnectTimer;
    /**
     * Fires sendPing(); resume and reconnectAfterFailure schedule it with the PING_INTERVAL
     * period.
     */
    private DelayedTask pingTimer;


    /**
     * True until start() and again after stop(). Unlike suspended, it records whether a connection
     * is wanted at all, so background and network changes suspend and resume only while it is
     * false.
     */
    private boolean stopped = true;

    /**
     * True while both timers are cancelled; suspend and resume check it so that repeated calls do
     * nothing.
     */
    private boolean suspended = true;
    /**
     * Updated by registerNetworkReceiver and ConnectivityReceiver from the current connectivity
     * state.
     */
    private boolean networkAvailable = true;
    /**
     * Set by enterBackground and enterForeground; ConnectivityReceiver does not force a reconnect
     * while it is true.
     */
    private boolean inBackground = false;

    //is sync from the beginning
    private boolean firstSync = true;
    /**
     * Set when the server answers MSG_AUTHKEY. After that, later auth successes deliver queued
     * push messages instead of asking for the key again. It is only ever assigned true, so it
     * stays true across reconnects.
     */
    private boolean encryptKeySent = false;
    /**
     * True from onConnected until the first MSG_SYNC_END. It is passed to onReceived with every
     * delivered message, and clearing it posts MSG_SYNC_FINISHED once.
     */
    private boolean initialSync = false;


    /**
     * Wall-clock second of the unanswered ping, or 0 when none is outstanding. A pong, any socket
     * read and connect() reset it to 0, and sendPing sends only while it is 0.
     */
    private int lastPingTime;

/**
 * Consecutive failed connect attempts. Reconnects wait this many seconds, capped at 60, and
 * onConnected resets it.
 */
private int connectFailCount = 0;
/**
 * Current socket, or null once closed; connect() replaces it on every attempt.
 */
private AsyncTCP tcp;

/**
 * Last sequence number handed out by sendPacket. It starts at 0, so the first packet gets 1, and
 * it is never reset, which keeps real seqs positive and apart from the negative internal codes.
 */
private int seq = 0;

/**
 * Bytes received but not yet forming a whole frame. connect() drops it, so a new socket never
 * continues a partial frame from the old one.
 */
private byte[] readBuffer;

/**
 * Wall-clock second of the last successful lookup; connect() starts a new background lookup when
 * it is more than 300 seconds old.
 */
private int hostIpResolveTime;

private ABCConnectState connectState = ABCConnectState.STATE_UNCONNECTED;

/**
 * Private sync position as a string. It is loaded from preferences on connect, advanced by
 * MSG_SYNC_END, and compared with String.compareTo.
 */
private String syncKey;
/**
 * Highest private key announced while a sync was in flight; handleSyncEnd uses it to decide
 * whether to sync again.
 */
private String pendingSyncKey;
/**
 * Together with syncTime, marks a private sync request as in flight; handleSyncNotify treats a
 * request older than 4 seconds as stale.
 */
private boolean syncing;
private int syncTime;
/**
 * Receives VOIP control messages, the encrypted auth key and queued push messages.
 */
ABCOnVOIPMessageListener voipListener;

/**
 * Storage hook set by setMessageHandler. doSendChat and dispatchCommand call it without a null
 * check, so it must be set before sending or receiving.
 */
MessageHandler messageHandler;
private long ackTimeout;
private String token;
private String deviceId;
private String host;
private int port;
private String hostIp;
private HandlerThread ioThread;
/**
 * Main-thread handler; dispatchUiMessage delivers received messages, room messages and sync
 * completion from it to the listeners.
 */
private Handler uiHandler;

/**
 * Told about each status change of an outgoing message, including upload progress ticks.
 */
private ABCOnSendNotify sendNotifyListener;

/**
 * Told about each advanced group sync key; handleGroupSyncEnd acknowledges the key to the server
 * only when this listener is set.
 */
SyncKeyListener syncKeyListener;

/**
 * Chooses the host, starts the io thread and builds both handlers; no connection is attempted
 * until setUserIdentity runs.
 */
public IMService() {

    ALog.iTag(TAG, "ABCIMService: ", ABCIMClient.eventMode);
    if (ABCIMClient.eventMode == ABCIMClient.EventMode.DEV) {
        host = DEV_HOST;
    } else if (ABCIMClient.eventMode == ABCIMClient.EventMode.PRD) {
        host = PRD_HOST;
    } else {
        host = LOCAL_HOST;
    }
    port = PORT;
    // The thread is started before getLooper(), which waits for the looper and returns null for a
    // thread that was never started.
    ioThread = new HandlerThread("ABCIMService");
    ioThread.start();

    ioHandler = new Handler(ioThread.getLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Timeouts put the packet seq in what, so they are told apart by arg1 rather than by
            // what.
            if (msg.arg1 == MSG_TIMEOUT) {
                onMessageTimeout(msg);
            } else dispatchIoMessage(msg);
        }
    };

    uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            dispatchUiMessage(msg);
        }
    };


}

/**
 * Runs when a send's timeout fires and no ACK has cancelled it. TIME_OUT makes
 * publishMessageFailure report a final failure instead of queuing a resend. If an ACK or a close
 * already removed the seq, p is null and nothing happens.
 */
private void onMessageTimeout(Message msg) {
    int seq = msg.what;
    Pair<ABCMessage, ABCISendMessageCallback> p = sentMessages.get(seq);
    if (p != null) {
        publishMessageFailure(seq, p, ABCErrorCode.TIME_OUT,false);

        ALog.wTag(TAG, "handlerMessageTimeOut: ", p.first.getRaw());
        sentMessages.remove(seq);
    }
}

/**
 * Stores the token, then on the io thread creates fresh reconnect and ping timers and calls
 * start().
 */
@Override
public void setUserIdentity(String uid, String token) {
    this.token = token;
    ioHandler.post(new Runnable() {
        @Override
        public void run() {
            // Here `this` is the anonymous Runnable, so this lock is separate from the
            // IMService.this lock taken by close and closeConnection.
            synchronized (this) {
                reconnectTimer = new DelayedTask() {
                    @Override
                    protected void onFire() {
                        connect();
                    }
                };

                pingTimer = new DelayedTask() {
                    @Override
                    protected void onFire() {
                        sendPing();
                    }
                };

                start();
            }
        }
    });
}

/**
 * Returns true only when the active network reports connected; a null context or no active network
 * gives false.
 */
private boolean isNetworkConnected(Context context) {
    if (context == null) {
        ALog.eTag(TAG, "", "context is null");
        return false;
    }

    ConnectivityManager connectivityManager = (ConnectivityManager) context
            .getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
    if (activeNetInfo != null) {
        ALog.iTag(TAG, "active net info:" + activeNetInfo);
        return activeNetInfo.isConnected();
    }
    return false;
}


/**
 * Registers a new ConnectivityReceiver for connectivity broadcasts on each call and seeds
 * networkAvailable from the current state.
 */
public void registerNetworkReceiver(Context context) {
    ConnectivityReceiver receiver = new ConnectivityReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
    context.registerReceiver(receiver, filter);
    networkAvailable = isNetworkConnected(context);
}

@Override
public ABCConnectState getConnectState() {
    return connectState;
}

///////////////////////public method///////////////////////////////////
public void setHost(String host) {
    // Only later lookups use the new host. connect() keeps dialling the cached hostIp until it is
    // empty or older than 300 seconds.
    this.host = host;
}

@Override
public void setToken(String token) {
    this.token = token;
}

/**
 * Gives the message a new random UUID, then either uploads its media first or hands it straight to
 * dispatchSend. A null message is ignored without calling the callback.
 */
@Override
public void sendMessage(final ABCMessage message, final ABCISendMessageCallback callback) {
    if (message == null) {
        return;
    }
    message.setUuid(UUID.randomUUID().toString());
    //上传附件
    if (message.getMessageContent() instanceof ABCMediaContent) {
        // Media messages get the READY_ATTACHED and ATTACHED notifications and are saved here,
        // before the upload; doSendChat skips those two notifications for ABCMediaContent but
        // calls saveMessage again.
        handleReadyAttached(message, callback);
        messageHandler.saveMessage(message);
        handleAttached(message, callback);
        // Only a successful upload reaches dispatchSend; the result passed back to every callback
        // is cast to ABCMessage.
        messageHandler.uploadMedia(message, new ABCResultUploadCallback() {
            @Override
            public void onSuccess(Object result) {
                ALog.iTag(TAG, "onSuccess upload", ((ABCMediaContent) (((ABCMessage) result).getMessageContent())).getUrl());
                dispatchSend(message, callback);

            }

            @Override
            public void onError(ABCErrorCode errorCode, Object result) {
                // OPCODE_UPLOAD_FAILURE is not a real seq, so publishMessageFailure treats it as
                // final: the message is marked FAILED and not queued for resend.
                publishMessageFailure(OPCODE_UPLOAD_FAILURE,
                        new Pair<ABCMessage, ABCISendMessageCallback>((ABCMessage) result, callback),
                        errorCode,
                        false);
            }

            @Override
            public void onProgress(final int progress, Object result) {
                // Each progress tick notifies sendNotifyListener and, only when the callback is an
                // ABCISendMediaMessageCallback, forwards the progress value.
                if (sendNotifyListener != null) {
                    sendNotifyListener.onSendNotify((ABCMessage) result);
                }

                if (callback != null && callback instanceof ABCISendMediaMessageCallback) {
                    ((ABCISendMediaMessageCallback) callback).onProgress((ABCMessage) result, progress);
                }
            }
        });
    } else {
        dispatchSend(message, callback);
    }
}

@Override
public void setReceiveListener(ABCOnReceiveMessageListener listener) {
    this.receiveListener = listener;
}

@Override
public void setSendListener(ABCOnSendMessageListener listener) {
    this.sendListener = listener;
}

@Override
public void setSendNotifyListener(ABCOnSendNotify notifyListener) {
    this.sendNotifyListener = notifyListener;
}

@Override
public void setConnectionStatusListener(ABCConnectionStatusListener listener) {
    this.connectionStatusListener = listener;
}


@Override
public void setMessageHandler(IMDataControl handler) {
    // Wraps the data control in a new MessageHandlerImpl on every call, replacing the previous
    // one.
    messageHandler = new MessageHandlerImpl(handler);
}

/**
 * Moves the send onto the io thread, where sendPacket, seq and sentMessages are used. PRIVATE and
 * GROUP go through doSendChat, and CUSTOMER_SUPER is written without a local save or timeout. Any
 * other conversation type is dropped without a callback.
 */
public void dispatchSend(final ABCMessage message, final ABCISendMessageCallback callback) {
    ioHandler.post(new Runnable() {
        @Override
        public void run() {
            switch (message.getConversationType()) {
                case PRIVATE:
                    doSendChat(message, callback);
                    break;
                case GROUP:
                    doSendChat(message, callback);
                    break;
                case CUSTOMER_SUPER:
                    sendCustomerSuperMessage(message, callback);
                    break;
            }
        }
    });
}

/**
 * 发送聊天消息
 */
private void doSendChat(ABCMessage message, ABCISendMessageCallback callback) {

    // The order of steps is: notify READY_ATTACHED, save, notify ATTACHED, mark SENDING, write the
    // frame, arm the timeout and record the pair. A false from saveMessage stops everything, with
    // no callback.
    ABCMessageParse messageParse = new ABCMessageParse();

    boolean hasIm = true;
    if (!(message.getMessageContent() instanceof ABCMediaContent)) {
        handleReadyAttached(message, callback);
    }

    // The result of saveMessage decides whether to send; the initial true is always overwritten.
    hasIm = messageHandler.saveMessage(message);


    if (hasIm) {
        if (!(message.getMessageContent() instanceof ABCMediaContent)) {
            handleAttached(message, callback);
        }

        messageParse.body = message;
        // dispatchSend routes only PRIVATE and GROUP here, so one of these two cases always sets
        // cmd.
        switch (message.getConversationType()) {
            case PRIVATE:
                messageParse.cmd = MSG_IM;
                break;
            case GROUP:
                messageParse.cmd = MSG_GROUP_IM;
                break;
        }

        ALog.dTag(TAG, "sendChatMessage: ", message.getSendStatus());
        handleSending(message, callback);
        // sendPacket assigns messageParse.seq even when it returns false, so the timeout and the
        // map entry below always get a fresh seq.
        boolean hasSend = sendPacket(messageParse);
        ALog.dTag(TAG, "sendChatMessage: ", hasSend);

        Pair<ABCMessage, ABCISendMessageCallback> pair = new Pair<ABCMessage, ABCISendMessageCallback>(message, callback);
        Message msg = new Message();
        msg.what = messageParse.seq;
        msg.arg1 = MSG_TIMEOUT;
        // The timeout is armed whether or not the write succeeded, and an ACK or resendFailed
        // removes it by seq. Example: with seq 7 and a timeout value of 10000, a message with
        // what=7 and arg1=MSG_TIMEOUT is posted for ten seconds later.
        ioHandler.sendMessageDelayed(msg, ABCIMClient.getInstance().getSendMsgTimeOut());

        // Recorded before failure handling, because publishMessageFailure looks up and removes
        // entries by this seq.
        sentMessages.put(new Integer(messageParse.seq), pair);
        if (hasSend) {
            // A successful write also triggers a ping, so a dead link is noticed within about
            // three seconds instead of at the next periodic ping.
            sendPing();
        } else {
            // SEND_ERROR with isClear false is not final: publishMessageFailure adds the pair to
            // failedMessages for resend on the next connect.
            publishMessageFailure(messageParse.seq, pair, ABCErrorCode.SEND_ERROR,false);
        }
    }
}

/**
 * Assigns the next seq, then writes one frame: a 4-byte length field followed by the packed bytes.
 * It returns false without writing when there is no connected socket, packing fails, or the packed
 * form is 32 KiB or more.
 */
private boolean sendPacket(ABCMessageParse message) {
    // Incremented before the connection check, so every call consumes a seq, even one that fails.
    seq++;
    message.seq = seq;
    if (tcp == null || connectState != ABCConnectState.STATE_CONNECTED) {
        return false;
    }
    byte[] p = message.pack();
    if (p == null) {
        return false;
    }

    if (p.length >= 32 * 1024) {
        ALog.eTag(TAG, "message length overflow");
        return false;
    }

    byte[] buf = new byte[4 + p.length];
    // The length field holds the packed size minus 8. This matches parseBuffer, which reads len
    // and then takes 8 + len bytes. Example: 20 packed bytes give a field value of 12 and a
    // 24-byte frame.
    FrameCodec.writeInt(p.length - 8, buf, 0);
    System.arraycopy(p, 0, buf, 4, p.length);
    // A true result only means the frame was handed to writeData; delivery is confirmed later by
    // MSG_ACK.
    tcp.writeData(buf);
    return true;
}

public void setAckTimeout(long timeout) {
    ackTimeout = timeout;
}

@Override
public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
}

public void setSyncKey(String syncKey) {
    this.syncKey = syncKey;
}

/**
 * Registers a group with a starting key without sending anything; onConnected requests a sync for
 * it from that key. An existing entry for the group is replaced, which loses its syncing and
 * pending fields.
 */
public void addGroupSyncState(String groupId, long syncKey) {
    GroupSyncState state = new GroupSyncState();
    state.groupId = groupId;
    state.syncKey = syncKey;
    groupSyncStates.put(groupId, state);
}

/**
 * groupSyncStates is keyed by group id strings, so the long is converted with String.valueOf to
 * match.
 */
public void removeGroupSyncState(long groupId) {
    groupSyncStates.remove(String.valueOf(groupId));
}

public void clearGroupSyncStates() {
    groupSyncStates.clear();
}

public void setSyncKeyListener(SyncKeyListener listener) {
    syncKeyListener = listener;
}

public void bindReceiveListener(ABCOnReceiveMessageListener listener) {
    this.receiveListener = listener;
}

public void bindSendListener(ABCOnSendMessageListener listener) {
    this.sendListener = listener;
}


/**
 * When the service is started, the timers are cancelled but the socket stays open; enterForeground
 * resumes them.
 */
public void enterBackground() {
    ALog.iTag(TAG, "im service enter background");

    inBackground = true;
    if (!stopped) {
        suspend();
    }
}

public void enterForeground() {
    ALog.iTag(TAG, "im service enter foreground");
    inBackground = false;
    if (!stopped) {
        resume();
    }
}

/**
 * Registers the same kind of receiver as registerNetworkReceiver, but does not seed
 * networkAvailable.
 */
@Override
public void registerConnectivityReceiver(Context context) {
    BroadcastReceiver connectivityReceiver = new ConnectivityReceiver();
    IntentFilter filter = new IntentFilter();
    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
    context.registerReceiver(connectivityReceiver, filter);
}

/**
 * Requires a non-empty token, and only logs when the service is already started and connected.
 * Otherwise it marks the service started, and resume() schedules an immediate connect plus
 * periodic pings.
 */
@Override
public void start() {

    if (token.length() == 0) {
        return;
    }

    // A started service that is still connecting or has failed passes this check; resume then does
    // nothing unless the service was suspended.
    if (!stopped && getConnectState() == ABCConnectState.STATE_CONNECTED) {
        ALog.wTag(TAG, "already started");
        return;
    }

    ALog.iTag(TAG, "start im service");
    stopped = false;
    resume();

    if (inBackground) {
        ALog.w(TAG, "start im service when app is background");
    }
}

/**
 * Marks the service stopped and cancels its timers; only close() releases the socket.
 */
public void stop() {
    if (stopped) {
        ALog.wTag(TAG, "already stopped");
        return;
    }

    ALog.eTag(TAG, "stop im service");
    stopped = true;
    suspend();
}

/**
 * Cancels both timers and leaves the socket and all queues as they are.
 */
private void suspend() {
    if (suspended) {
        ALog.wTag(TAG, "suspended");
        return;
    }

    pingTimer.cancel();

    reconnectTimer.cancel();
    suspended = true;
    ALog.wTag(TAG, "suspend im service");
}

/**
 * Schedules reconnectTimer for now and pingTimer with the PING_INTERVAL period; the timers must
 * already have been created by setUserIdentity.
 */
private void resume() {
    if (!suspended) {
        return;
    }
    ALog.iTag(TAG, "resume im service");

    suspended = false;
    // The reconnect is scheduled even when already connected; connect() then replaces the current
    // socket, which is how ConnectivityReceiver forces a fresh connection.
    reconnectTimer.setStartTime(SystemClock.uptimeMillis());
    reconnectTimer.schedule();
    pingTimer.setStartTime(SystemClock.uptimeMillis(), PING_INTERVAL * 1000);
    pingTimer.schedule();
}


/**
 * Records the message for ACK matching only when the frame was written. No timeout is armed, so an
 * unacknowledged entry stays in sentMessages until an ACK arrives or notifyPendingFailed empties
 * the map.
 */
private boolean sendCustomerMessage(ABCMessage message, ABCISendMessageCallback callback) {
    ABCMessageParse mm = new ABCMessageParse();
    mm.cmd = MSG_CUSTOMER;
    mm.body = message;
    boolean r = sendPacket(mm);
    if (!r) {
        return false;
    }

    sentMessages.put(new Integer(mm.seq), new Pair<ABCMessage, ABCISendMessageCallback>(message, callback));

    sendPing();
    return true;
}

/**
 * Wall-clock seconds since the epoch, truncated to int; the ping, sync and DNS-age checks only
 * compare differences of these values.
 */
public static int nowSeconds() {
    Date date = new Date();
    return (int) (date.getTime() / 1000);
}

/**
 * Sends a ping only when connected and no earlier ping is unanswered, then arms a one-off
 * watchdog. About 3.1 s later the watchdog checks whether lastPingTime is still set and at least 3
 * whole seconds have passed; if so it marks the link failed and reconnects.
 */
private void sendPing() {
    if (connectState != ABCConnectState.STATE_CONNECTED) {
        return;
    }

    if (lastPingTime != 0) {
        return;
    }

    ALog.iTag(TAG, "send ping");

    ABCMessageParse mm = new ABCMessageParse();
    mm.cmd = MSG_PING;
    sendPacket(mm);
    // A later pong or any incoming frame resets this to 0, and that reset is what disarms the
    // watchdog below.
    lastPingTime = nowSeconds();

    final DelayedTask t = new DelayedTask() {

        @Override
        protected void onFire() {
            int now = nowSeconds();
            // Both times are truncated to whole seconds, so the gap measured when the watchdog
            // fires is normally 3 or 4, and the test holds unless a reply has reset lastPingTime.
            if (lastPingTime > 0 && (now - lastPingTime) >= 3) {
                ALog.wTag(TAG, "ping timeout");
                connectState = ABCConnectState.STATE_CONNECTFAIL;

                reconnectAfterFailure();
            }
        }
    };
    // The watchdog fires 100 ms past the 3 s threshold, so the seconds difference has reached 3 by
    // then.
    t.setStartTime(SystemClock.uptimeMillis() + 3000 + 100);
    t.schedule();
}


/**
 * Follows the same steps as sendCustomerMessage with the MSG_CUSTOMER_SUPPER command. No local
 * save or status notification happens on this path.
 */
private boolean sendCustomerSuperMessage(ABCMessage message, ABCISendMessageCallback callback) {
    ABCMessageParse mm = new ABCMessageParse();
    mm.cmd = MSG_CUSTOMER_SUPPER;
    mm.body = message;
    boolean r = sendPacket(mm);
    if (!r) {
        return false;
    }
    sentMessages.put(new Integer(mm.seq), new Pair<ABCMessage, ABCISendMessageCallback>(message, callback));
    sendPing();
    return true;
}

/**
 * Delivers the error on ABCIMClient's UI handler rather than on the io thread.
 */
private void notifyVoipSendError(final ABCVOIPControlMessage message, final ABCResultCallback<ABCVOIPControlMessage> callback) {
    ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
        @Override
        public void run() {
            callback.onError(ABCErrorCode.SEND_VOIP_ERROR);
        }
    });
}

/**
 * Reports success on ABCIMClient's UI handler with the same message object.
 */
private void notifyVoipSendSuccess(final ABCVOIPControlMessage message, final ABCResultCallback<ABCVOIPControlMessage> callback) {
    ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
        @Override
        public void run() {
            callback.onSuccess(message);
        }
    });
}


/**
 * Writes an MSG_RT frame with no ACK tracking and returns whether it was written.
 */
private boolean sendRtMessage(ABCRTMessage message) {
    ABCMessageParse mess = new ABCMessageParse();
    mess.cmd = MSG_RT;
    mess.body = message;
    boolean result = sendPacket(mess);
    if (!result) {
        return false;
    }

    return true;
}


/////////////////////////////////////////////////////voip////////////////////////////////////////////////////////////

@Override
public void sendVoipMessage(final ABCVOIPControlMessage message, final ABCResultCallback<ABCVOIPControlMessage> callback) {
    // Sends on the io thread and reports success as soon as the frame is written. VOIP control
    // gets no ACK or timeout, and any exception during packing is reported as SEND_VOIP_ERROR.
    ioHandler.post(new Runnable() {
        @Override
        public void run() {
            try {
                ABCMessageParse mm = new ABCMessageParse();
                mm.cmd = MSG_VOIP_CONTROL;
                mm.body = message;
                ALog.dTag(TAG, "sendVOIPMessage  sender receiver", message.sender, message.receiver);
                boolean result = sendPacket(mm);
                if (result) {
                    notifyVoipSendSuccess(message, callback);
                } else {
                    notifyVoipSendError(message, callback);
                }
            } catch (final Exception e) {
                notifyVoipSendError(message, callback);
            }
        }
    });


}

@Override
public void setVoipListener(ABCOnVOIPMessageListener listener) {
    this.voipListener = listener;
}

@Override
public void onIdentityUpdate(String token, String deviceID) {

}


/**
 * The message stays queued until dispatchPushMessages runs after a successful auth; that call
 * hands the list to voipListener if one is set, then empties it.
 */
@Override
public void addPushMessage(ABCPushMessage pushMessage) {
    pushMessages.add(pushMessage);
}

/**
 * Closes the socket without clearing the cache, then cancels the reconnect timer. Pending sends
 * are queued for resend rather than failed.
 */
@Override
public void disconnect() {
    closeConnection(false);
    reconnectTimer.cancel();
}

private void sendInputing(String receiver) {
    ABCMessageParse mm = new ABCMessageParse();
    mm.cmd = MSG_START_INPUTING;
    mm.body = receiver;
    sendPacket(mm);
}

private void sendStopInputing(String receiver) {
    ABCMessageParse mm = new ABCMessageParse();
    mm.cmd = MSG_STOP_INPUTING;
    mm.body = receiver;
    sendPacket(mm);
}

/**
 * Remembers the target so onConnected sends the typing signal again after a reconnect; an empty
 * target is ignored.
 */
@Override
public void startInputing(String to) {
    if (TextUtils.isEmpty(to)) {
        return;
    }
    inputingTo = to;
    sendInputing(to);
}

/**
 * Acts only when to matches the remembered target, so a stop for a different peer sends nothing.
 */
@Override
public void stopInputing(String to) {

    if (!TextUtils.equals(inputingTo, to)) {
        return;
    }
    this.sendStopInputing(to);
    this.inputingTo = "";
}


@Override
public void closeConnectionWithCallback(final boolean isClearCache, final ABCResultCallback<Boolean> callback) {

    // Runs the close on the io thread, clearing the cache before pending sends are failed, which
    // is the reverse of close(). Once the socket is released, the callback always receives true on
    // the UI handler.
    ioHandler.post(new Runnable() {
        @Override
        public void run() {
            synchronized (IMService.this) {

                if (isClearCache && messageHandler != null) {
                    messageHandler.clearCache();
                }

                stop();
                // With isClearCache true, pending sends fail finally with IM_NOT_CONNECT; with
                // false they are queued for resend.
                notifyPendingFailed(isClearCache);

                if (tcp != null) {
                    ALog.wTag(TAG, "close connect");
                    tcp.close();
                    tcp = null;
                }

            }


            ABCIMClient.getInstance().getUIHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onSuccess(true);
                    }
                }
            });

        }
    });

}


/**
 * Closes at once when called on the io thread; otherwise it posts MSG_CLOSE, which
 * dispatchIoMessage routes back here on that thread. The lock covers only this check and the post,
 * not the later close.
 */
@Override
public void closeConnection(boolean isClearCache) {
    synchronized (IMService.this) {
        if (Looper.myLooper() == ioHandler.getLooper()) {
            close(isClearCache);
        } else {
            Message msg = Message.obtain(ioHandler, MSG_CLOSE, Boolean.valueOf(isClearCache));
            msg.sendToTarget();
        }
    }


}

/**
 * Stops the service, fails or requeues every pending send, releases the socket and, if asked,
 * clears the message cache.
 */
private void close(boolean isClearCache) {
    synchronized (this) {

        stop();

        notifyPendingFailed(isClearCache);

        if (tcp != null) {
            ALog.wTag(TAG, "close connect");
            tcp.close();
            tcp = null;
        }

        if (isClearCache && messageHandler != null) {
            messageHandler.clearCache();
        }
    }
}

/**
 * Iterates over a copy because publishMessageFailure removes entries from sentMessages during the
 * loop. isClean false requeues each pending send into failedMessages, and true reports each one as
 * FAILED; either way sentMessages ends empty.
 */
private void notifyPendingFailed(boolean isClean) {
    for (Map.Entry<Integer, Pair<ABCMessage, ABCISendMessageCallback>> entry : new HashMap<Integer, Pair<ABCMessage, ABCISendMessageCallback>>(sentMessages).entrySet()) {
        publishMessageFailure(entry.getKey(), entry.getValue(), ABCErrorCode.IM_NOT_CONNECT,isClean);
    }

    sentMessages.clear();
}

@Override
public void updateGroupSyncKey(final String groupId) {
    // On the io thread, reads the stored key for the group. For an untracked group it starts
    // tracking and requests a sync; if a sync is in flight it records the key as pending;
    // otherwise it requests a sync from that key.
    ioHandler.post(new Runnable() {
        @Override
        public void run() {
            long syncKey = ABCPreferencesUtil.getInstance().getSyncGroupKey(ABCIMClient.getInstance().getCurUid(), groupId);
            IMService.GroupSyncState s = groupSyncStates.get(groupId);
            if (s == null) {
                s = new IMService.GroupSyncState();
                s.groupId = groupId;
                s.syncKey = syncKey;
                groupSyncStates.put(groupId, s);
                sendGroupSync(groupId, syncKey);
            } else if (s.syncing) {
                s.pendingSyncKey = syncKey;
            } else {
                s.syncKey = syncKey;
                sendGroupSync(groupId, syncKey);
            }
        }
    });
}


/**
 * Looks up host off the main thread with an AsyncTask and applies the result in onPostExecute on
 * the main thread. A failed lookup yields an empty string, which leaves hostIp and
 * hostIpResolveTime unchanged.
 */
private void resolveHost() {
    new AsyncTask() {

        @Override
        protected Object doInBackground(Object[] params) {
            return resolveHostAddress((Void[]) params);
        }

        @Override
        protected void onPostExecute(Object s) {
            onResolved((String) s);
        }

        protected String resolveHostAddress(Void... args) {
            return lookupAddress(host);
        }

        private String lookupAddress(String host) {
            InetAddress addr;
            try {
                addr = InetAddress.getByName(host);
                ALog.iTag(TAG, "host name:" + addr.getHostName() + " " + addr.getHostAddress());
                // getByName yields a single address, and that is the one connect() will dial.
                return addr.getHostAddress();
            } catch (UnknownHostException e) {
                e.printStackTrace();
            }
            return "";
        }

        protected void onResolved(String s) {
            if (s.length() > 0) {
                IMService.this.hostIp = s;
                IMService.this.hostIpResolveTime = nowSeconds();
            }
        }
    }.execute(new Void[0]);
}

/**
 * Acts only in STATE_CONNECTFAIL, so callers set that state first. The delay is connectFailCount
 * seconds, capped at 60: after 5 failures the next attempt is 5000 ms away, and after 61 or more
 * it is 60000 ms away.
 */
private void scheduleReconnect() {
    if (getConnectState() == ABCConnectState.STATE_CONNECTFAIL) {
        long r = SystemClock.uptimeMillis();
        long t = 0;
        if (connectFailCount > 60) {
            t = 60 * 1000;
        } else {
            t = connectFailCount * 1000;
        }
        r = r + t;
        reconnectTimer.setStartTime(r);
        reconnectTimer.schedule();

        ALog.iTag(TAG, "start connect timer:" + connectFailCount);
    }
}

/**
 * Runs from the TCP connect callback on the first successful connect of each socket. It writes
 * auth first, then the typing signal, the private sync from the stored key and a sync for each
 * tracked group; last, reading starts and failed sends are dispatched again.
 */
private void onConnected() {
    ALog.iTag(TAG, " connected");

    int now = nowSeconds();
    connectFailCount = 0;
    connectState = ABCConnectState.STATE_CONNECTED;
    notifyConnectStatus();

    sendAuth();

    if (!TextUtils.isEmpty(this.inputingTo)) {
        sendInputing(this.inputingTo);
    }

    syncKey = ABCPreferencesUtil.getInstance().getSyncKey(ABCIMClient.getInstance().getCurUid());
    // Both values are read per current uid, so each user resumes from their own stored position.
    firstSync = ABCPreferencesUtil.getInstance().getIsFirstSync(ABCIMClient.getInstance().getCurUid());

    initialSync = true;
    sendSync(syncKey);
    syncing = true;
    syncTime = now;
    // An empty string sorts below any non-empty key, so the next notify with a real key can be
    // recorded as pending.
    pendingSyncKey = "";

    // Each tracked group restarts from its own in-memory syncKey, and its pending key is reset to
    // 0.
    for (Map.Entry<String, IMService.GroupSyncState> entry : groupSyncStates.entrySet()) {
        IMService.GroupSyncState s = entry.getValue();
        sendGroupSync(entry.getKey(), s.syncKey);
        s.syncing = true;
        s.syncTime = now;
        s.pendingSyncKey = 0;
    }

    // Reads begin only now; each chunk then arrives through the read callback as MSG_RECEIVED on
    // the io handler.
    tcp.startRead();

    // Resending comes last, after the auth and sync requests have been written on the new socket.
    resendFailed();
}

/**
 * Takes a snapshot and empties failedMessages first, because a send that fails again adds its
 * message back. Each old timeout is removed by its seq, and the message is then sent again under a
 * new seq.
 */
private void resendFailed() {
    ALog.eTag(TAG, "resend: ", failedMessages.size());
    HashMap<Integer, Pair<ABCMessage, ABCISendMessageCallback>> messages = new HashMap<Integer, Pair<ABCMessage, ABCISendMessageCallback>>(failedMessages);
    failedMessages.clear();
    for (Map.Entry<Integer, Pair<ABCMessage, ABCISendMessageCallback>> entry : messages.entrySet()) {


        ioHandler.removeMessages(entry.getKey());


        Pair<ABCMessage, ABCISendMessageCallback> p = entry.getValue();
        dispatchSend(p.first, p.second);
    }
}

/**
 * Opens a fresh socket to the cached hostIp. Without a resolved address it starts a lookup, counts
 * a failure and sets the reconnect start time. With one, it refreshes a stale DNS result, resets
 * ping state, replaces any old socket and wires the callbacks before dialling.
 */
private void connect() {
    // When the service is stopped but a socket still exists, no new connection is opened.
    if (stopped && tcp != null) {
        ALog.wTag(TAG, "opps....");
        return;
    }
    ALog.iTag(TAG, "host ip" + hostIp);
    if (hostIp == null || hostIp.length() == 0) {
        ALog.eTag(TAG, "host ip" + hostIp, "host", host);
        resolveHost();

        connectFailCount++;

        ALog.eTag(TAG, "host ip is't resolved");

        long r = SystemClock.uptimeMillis();
        long t = 0;
        if (connectFailCount > 60) {
            t = 60 * 1000;
        } else {
            t = connectFailCount * 1000;
        }
        r = r + t;
        reconnectTimer.setStartTime(r);
        return;
    }

    int now = nowSeconds();
    // The new lookup runs in the background; this attempt still dials the current hostIp.
    if (now - hostIpResolveTime > 300) {
        resolveHost();
    }

    // A fresh socket has no ping in flight, so this allows sendPing to send again.
    lastPingTime = 0;
    connectState = ABCConnectState.STATE_CONNECTING;
    notifyConnectStatus();

    if (tcp != null) {
        tcp.close();
    }
    readBuffer = null;
    tcp = new AsyncTCP();

    ALog.i(TAG, "new tcp...");
    tcp.setConnectCallback(new TCPConnectCallback() {
        @Override
        public void onConnect(Object tcp, int err) {
            // A non-zero err is a failed connect: it is counted and reported, the socket is
            // closed, and a reconnect is scheduled with backoff. A success that arrives when the
            // state is already CONNECTED is ignored, so onConnected runs once per socket.
            if (err != 0) {
                ALog.eTag(TAG, "connect err:" + err, host, hostIp);
                connectFailCount++;
                connectState = ABCConnectState.STATE_CONNECTFAIL;
                notifyConnectStatus();

                closeConnection(false);
                scheduleReconnect();
            } else if (connectState != ABCConnectState.STATE_CONNECTED) {
                onConnected();
            }
        }
    });

    tcp.setReadCallback(new TCPReadCallback() {
        @Override
        public void onRead(Object tcp, byte[] data) {

            // Raw chunks are posted to the io thread, where handleTcpRead and parseBuffer consume
            // them; a zero-length chunk marks end of stream.
            Message msg = Message.obtain(ioHandler, MSG_RECEIVED, data);
            msg.sendToTarget();
        }
    });

    // A false return means the dial could not start, so the socket is dropped and a reconnect is
    // scheduled. This local boolean shadows the connectState field, hence this.connectState below.
    boolean connectState = tcp.connect(hostIp, port);
    ALog.i(TAG, "tcp connect:" + connectState);
    if (!connectState) {
        tcp = null;
        connectFailCount++;
        this.connectState = ABCConnectState.STATE_CONNECTFAIL;
        notifyConnectStatus();

        scheduleReconnect();
    }
}

/**
 * Connects when some network is connected and the service is not already connected. On API 21 and
 * later it checks every network; older versions check only the Wi-Fi and mobile entries.
 */
class NetworkChangeReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            Network[] networks = manager.getAllNetworks();
            StringBuilder sb = new StringBuilder();
            boolean networkAvailable = false;
            for (int i = 0; i < networks.length; i++) {
                //判断获得的网络状态是否是处于连接状态
                NetworkInfo networkInfo = manager.getNetworkInfo(networks[i]);
                if (networkInfo.isConnected()) {
                    networkAvailable = true;
                    break;
                }
            }

            if (networkAvailable) {
                if (connectState != ABCConnectState.STATE_CONNECTED) {
                    connect();
                }
            }
        } else {

            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);


            NetworkInfo wifiNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);  //获取wifi连接状态

            NetworkInfo mobileNetworkInfo = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE); //获取移动网络连接状态

            // Taken together, the three alternatives mean at least one of Wi-Fi or mobile is
            // connected.
            if (wifiNetworkInfo.isConnected() && mobileNetworkInfo.isConnected()
                    || wifiNetworkInfo.isConnected() && !mobileNetworkInfo.isConnected()
                    || !wifiNetworkInfo.isConnected() && mobileNetworkInfo.isConnected()) {
                if (connectState != ABCConnectState.STATE_CONNECTED) {
                    connect();
                }
            }
        }
    }
}

/**
 * When connectivity returns and the service is started and in the foreground, suspend then resume
 * forces an immediate reconnect on a new socket. When connectivity drops, the timers are cancelled
 * but the socket is not closed.
 */
class ConnectivityReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (isNetworkConnected(context)) {
            ALog.iTag(TAG, "connectivity status:on");
            networkAvailable = true;

            if (!stopped && !inBackground) {
                ALog.iTag(TAG, "reconnect im service");
                suspend();
                resume();
            }
        } else {
            ALog.wTag(TAG, "connectivity status:off");
            networkAvailable = false;

            if (!stopped) {
                suspend();
            }
        }

    }
}

/**
 * body is the integer status from the server. Status 0 moves on to the key or push step through
 * requestAuth. Status 2 (only when a status listener is set) and status 1 report onFail(1) and
 * onFail(2) respectively, close with cache clearing and clean the client. Any other status is
 * treated as transient and retried.
 */
private void handleAuthResult(ABCMessageParse message) {
    Integer status = (Integer) message.body;
    if (status != 0) {
        ALog.eTag(TAG, "auth status error:", " status = " + status);
        if (status == 2) {
            if (connectionStatusListener != null) {
                connectionStatusListener.onFail(1);
                notifyConnectStatus();
                closeConnection(true);
                ABCIMClient.getInstance().clean();
            }
        } else if (status == 1) {
            if (connectionStatusListener != null) {
                connectionStatusListener.onFail(2);
            }
            notifyConnectStatus();
            closeConnection(true);
            ABCIMClient.getInstance().clean();
        } else {
            // Setting the count to 2 makes scheduleReconnect wait 2000 ms.
            connectFailCount = 2;
            connectState = ABCConnectState.STATE_CONNECTFAIL;
            notifyConnectStatus();
            closeConnection(false);
            scheduleReconnect();
        }
    } else {
        requestAuth();
    }
}


/**
 * Stores the private message; only when storage accepts it is the message posted to the UI and
 * acknowledged. A rejected message gets no ACK.
 */
private void handleChatMessage(ABCMessageParse message) {
    ABCMessage im = (ABCMessage) message.body;
    im.setConversationType(ConversationType.PRIVATE);
    if (messageHandler.onReceiveMessage(im, false)) {
        Message msg = Message.obtain(uiHandler, MSG_RECEIVED, im);
        msg.sendToTarget();
    } else {
        ALog.eTag(TAG, "handle im message fail");
        return;
    }

    ABCMessageParse ack = new ABCMessageParse();
    ack.cmd = MSG_ACK;
    // The ACK carries the seq of the incoming frame, although sendPacket still consumes a local
    // seq for the ACK frame itself.
    ack.body = new Integer(message.seq);
    sendPacket(ack);
}

/**
 * Works like private chat, but tags the message GROUP and passes firstSync. With no
 * messageHandler, the message is delivered and acknowledged without being stored.
 */
private void handleGroupMessage(ABCMessageParse message) {
    ABCMessage im = (ABCMessage) message.body;
    ALog.dTag(TAG, "group im message sender:" + im.getSender() + " receiver:" + im.getReceiver() + " raw:" + im.getRaw());
    im.setConversationType(ConversationType.GROUP);

    if (messageHandler == null || messageHandler.onReceiveMessage(im, firstSync)) {
        Message msg = Message.obtain(uiHandler, MSG_RECEIVED, im);
        msg.sendToTarget();

    } else {
        ALog.eTag(TAG, "handle im message fail");
        return;
    }
    ABCMessageParse ack = new ABCMessageParse();
    ack.cmd = MSG_ACK;
    ack.body = new Integer(message.seq);
    sendPacket(ack);
}

/**
 * Wraps the notification text in an ABCMessage named ABC:GROUP_NOTIFICATION, so it reaches
 * listeners through the normal MSG_RECEIVED path.
 */
private void handleGroupNotification(ABCMessageParse message) {
    String notification = (String) message.body;
    ALog.dTag(TAG, "group notification:" + notification);
    ABCMessage im = new ABCMessage();

    im.setRaw(notification);
    im.setObjName("ABC:GROUP_NOTIFICATION");
    im.setConversationType(ConversationType.GROUP);

    if (messageHandler == null || messageHandler.onReceiveGroupNotification(im, firstSync)) {
        Message msg = Message.obtain(uiHandler, MSG_RECEIVED, im);
        msg.sendToTarget();

    } else {
        ALog.eTag(TAG, "handle group notification fail");
        return;
    }

    ABCMessageParse ack = new ABCMessageParse();
    ack.cmd = MSG_ACK;
    ack.body = new Integer(message.seq);
    sendPacket(ack);
}

/**
 * Closes the socket but keeps the service's started and running state, and pending sends are
 * queued for resend. On the io thread close() runs at once and calls stop(), so the saved stopped
 * flag is restored afterwards; if the timers were active, suspended is cleared and the ping timer
 * is armed again. Callers set STATE_CONNECTFAIL first, which scheduleReconnect requires.
 */
private void reconnectAfterFailure() {
    boolean wasStopped = stopped;
    boolean wasSuspended = suspended;
    closeConnection(false);
    stopped = wasStopped;
    if (!wasSuspended) {
        suspended = false;
        pingTimer.setStartTime(SystemClock.uptimeMillis(), PING_INTERVAL * 1000);
        pingTimer.schedule();
    }
    scheduleReconnect();
}

/**
 * body is the seq of an earlier outgoing packet. An unknown seq, for example one that already
 * timed out, is ignored. Otherwise the message is marked SENT, removed from sentMessages, its
 * timeout is cancelled and storage is told.
 */
private void handleMessageAck(ABCMessageParse message) {
    Integer origin = (Integer) message.body;
    Pair<ABCMessage, ABCISendMessageCallback> p = sentMessages.get(origin);

    if (p == null || p.first == null) {
        return;
    }

    ABCMessage im = p.first;

    handleSendSuccess(im, p.second);

    sentMessages.remove(origin);
    // removeMessages matches on what; seqs are positive, so this never removes the negative
    // internal messages.
    ioHandler.removeMessages(origin);

    if (messageHandler != null && !messageHandler.onMessageAck(im)) {
        ALog.eTag(TAG, "handle message ack fail");
    }
}


/**
 * Chooses between requeue and final failure. A non-clearing error other than an upload failure or
 * timeout, such as SEND_ERROR or IM_NOT_CONNECT, puts the pair in failedMessages for the next
 * connect. Otherwise the message becomes FAILED, storage and every listener are told, and both
 * maps drop the seq; close(true) therefore gives final failures, while close(false) requeues.
 */
private void publishMessageFailure(int seq, Pair<ABCMessage, ABCISendMessageCallback> p, ABCErrorCode errorCode,boolean isClear) {
    ALog.wTag(TAG, "publishMessageFailure: ", seq, p.first.getRaw());
    if (!isClear && seq != OPCODE_UPLOAD_FAILURE && errorCode != ABCErrorCode.TIME_OUT) {
        failedMessages.put(seq, p);
    } else {
        p.first.setSendStatus(ABCSendStatus.FAILED);

        if (messageHandler != null) {
            messageHandler.onSendFailed(p.first);
        }

        if (sendListener != null) {
            sendListener.onSend(p.first);
        }

        if (sendNotifyListener != null) {
            sendNotifyListener.onSendNotify(p.first);
        }

        if (p.second != null) {
            p.second.onError(p.first, errorCode);
        }

        failedMessages.remove(seq);
        sentMessages.remove(seq);
    }

}


/**
 * Only messages whose messageId is still null get the ATTACHED status and notifications.
 */
private void handleAttached(final ABCMessage message, final ABCISendMessageCallback callback) {
    if (message.getMessageId() == null) {
        message.setSendStatus(ABCSendStatus.ATTACHED);
        if (sendListener != null) {
            sendListener.onSend(message);
        }

        if (sendNotifyListener != null) {
            sendNotifyListener.onSendNotify(message);
        }

        if (callback != null) {
            callback.onAttached(message);
        }
    }
}

/**
 * Only sendListener hears about READY_ATTACHED; the notify listener and the callback are not told.
 */
private void handleReadyAttached(ABCMessage message, ABCISendMessageCallback callback) {
    message.setSendStatus(ABCSendStatus.READY_ATTACHED);
    if (sendListener != null) {
        sendListener.onSend(message);
    }
}

/**
 * Marks the message SENT and tells sendListener, the callback and the notify listener, in that
 * order.
 */
private void handleSendSuccess(ABCMessage message, ABCISendMessageCallback callback) {
    message.setSendStatus(ABCSendStatus.SENT);
    if (sendListener != null) {
        sendListener.onSend(message);
    }

    if (callback != null) {
        callback.onSuccess(message);
    }

    if (sendNotifyListener != null) {
        sendNotifyListener.onSendNotify(message);
    }

}

/**
 * Both branches below notify in the same way, so media and text messages are treated alike at this
 * step.
 */
private void handleSending(ABCMessage message, ABCISendMessageCallback callback) {
    message.setSendStatus(ABCSendStatus.SENDING);
    if (sendListener != null) {
        sendListener.onSend(message);
    }

    if (sendNotifyListener == null) {
        return;
    }
    if (message.getMessageContent() instanceof ABCMediaContent) {
        sendNotifyListener.onSendNotify(message);
    } else {
        sendNotifyListener.onSendNotify(message);
    }
}


public void setInputIngListener(ABCOnInputIngListener inputIngListener) {
    this.inputIngListener = inputIngListener;
}

/**
 * Forwards only the sender of the typing notice; nothing is stored or acknowledged.
 */
private void handleInputing(ABCMessageParse message) {
    ABCMessageInputIng inputing = (ABCMessageInputIng) message.body;
    if (inputIngListener != null) {
        inputIngListener.onInputingMsg(inputing.sender);
    }
}

/**
 * Unlike chat messages, system messages are delivered and acknowledged whatever the storage call
 * returns.
 */
private void handleSystemMessage(ABCMessageParse message) {
    String system = (String) message.body;
    ABCMessage im = new ABCMessage();
    im.setConversationType(ConversationType.SYSTEM);
    im.setRaw(system);

    if (messageHandler != null) {
        messageHandler.onReceiveMessage(im, firstSync);
    }

    Message msg = Message.obtain(uiHandler, MSG_RECEIVED, im);
    msg.sendToTarget();

    ABCMessageParse ack = new ABCMessageParse();
    ack.cmd = MSG_ACK;
    ack.body = new Integer(message.seq);
    sendPacket(ack);
}

/**
 * The object name is read from the ABCMessageTag annotation on ABCCustomerMessage, so that class
 * must carry the annotation or getAnnotation returns null. Once storage accepts the message,
 * onCustomerMessage runs and the seq is acknowledged.
 */
private void handleCustomerMessage(ABCMessageParse message) {
    ABCMessage msg = new ABCMessage();
    ABCCustomerMessage meta = (ABCCustomerMessage) message.body;
    msg.setMessageContent(meta);
    msg.setConversationType(ConversationType.CUSTOMER);
    msg.setObjName(ABCCustomerMessage.class.getAnnotation(ABCMessageTag.class).actionName());

    if (messageHandler == null || messageHandler.onReceiveMessage(msg, firstSync)) {
        onCustomerMessage(meta);
    } else {
        ALog.eTag(TAG, "handle customer service message fail");
        return;
    }

    ABCMessageParse ack = new ABCMessageParse();
    ack.cmd = MSG_ACK;
    ack.body = new Integer(message.seq);
    sendPacket(ack);
}

/**
 * Same steps as handleCustomerMessage, but the message is tagged CUSTOMER_SUPER and handed to
 * onCustomerSuperMessage.
 */
private void handleCustomerSuperMessage(ABCMessageParse message) {
    ABCMessage msg = new ABCMessage();
    ABCCustomerMessage meta = (ABCCustomerMessage) message.body;
    msg.setMessageContent(meta);
    msg.setConversationType(ConversationType.CUSTOMER_SUPER);
    msg.setObjName(ABCCustomerMessage.class.getAnnotation(ABCMessageTag.class).actionName());

    if (messageHandler == null || messageHandler.onReceiveMessage(msg, firstSync)) {
        onCustomerSuperMessage(meta);
    } else {
        ALog.eTag(TAG, "handle customer service message fail");
        return;
    }

    ABCMessageParse ack = new ABCMessageParse();
    ack.cmd = MSG_ACK;
    ack.body = new Integer(message.seq);
    sendPacket(ack);
}


/**
 * Passed straight to voipListener, with no storage and no ACK.
 */
private void handleVoipMessage(ABCMessageParse message) {
    ABCVOIPControlMessage msg = (ABCVOIPControlMessage) message.body;
    if (voipListener != null) {
        voipListener.onRecMsg(msg);
    }
}

private boolean checkRoomMessage(ABCRoomMessage room) {
    return false;
}

/**
 * Room messages go to the UI as MSG_ROOM and, unlike chat messages, are not acknowledged.
 */
private void handleRoomMessage(ABCMessageParse message) {
    ABCRoomMessage room = (ABCRoomMessage) message.body;
    if (messageHandler == null || messageHandler.onReceiveRoomMessage(room)) {

        Message msg = Message.obtain(uiHandler, MSG_ROOM, room);
        msg.sendToTarget();

    } else {
        ALog.eTag(TAG, "handle customer service message fail");
        return;
    }
}

/**
 * body is the server's newest private key. If no sync has been in flight for less than 4 seconds
 * and our key is lower, a sync from our current key is sent; otherwise a higher key is kept in
 * pendingSyncKey. Example: after a sync sent at second 100, a notify at 102 only records the
 * pending key, while the same notify at 105 sends a new sync.
 */
private void handleSyncNotify(ABCMessageParse message) {
    ALog.eTag(TAG, "sync notify:" + message.body);

    String newSyncKey = (String) message.body;
    int now = nowSeconds();
    // Keys are compared as strings with compareTo, so the ordering is lexicographic.
    if (!(syncing && (now - syncTime) < 4) && syncKey.compareTo(newSyncKey) < 0) {
        sendSync(syncKey);
        syncing = true;
        syncTime = now;
    } else if (pendingSyncKey.compareTo(newSyncKey) < 0) {
        pendingSyncKey = newSyncKey;
    }
}

private void handleSyncBegin(ABCMessageParse message) {
    ALog.iTag(TAG, "sync begin...:" + message.body);
}

/**
 * body is the key the server has synced up to. Finishing ends the initial sync, posting
 * MSG_SYNC_FINISHED once, and clears the stored first-sync flag. The new key is adopted,
 * acknowledged and persisted, and a further sync starts if a higher key was announced in the
 * meantime.
 */
private void handleSyncEnd(ABCMessageParse message) {
    ALog.iTag(TAG, "sync end...:" + message.body);
    String newSyncKey = (String) message.body;

    if (initialSync) {
        initialSync = false;
        if (uiHandler != null) {
            Message msg = Message.obtain(uiHandler, MSG_SYNC_FINISHED);
            msg.sendToTarget();
        }
    }

    if (firstSync) {
        firstSync = false;
        ABCPreferencesUtil.getInstance().setIsFirstSync(ABCIMClient.getInstance().getCurUid());
    }

    syncKey = newSyncKey;
    sendSyncKey(syncKey);
    ABCPreferencesUtil.getInstance().setSyncKey(ABCIMClient.getInstance().getCurUid(), newSyncKey);

    int now = nowSeconds();
    syncing = false;
    // pendingSyncKey holds the largest key notified during the sync; if it is not above the new
    // key, nothing newer arrived.
    if (syncKey.compareTo(pendingSyncKey) < 0) {
        sendSync(syncKey);
        syncing = true;
        syncTime = now;
        pendingSyncKey = "0";
    }

    messageHandler.onSyncMessages(pendingSyncMessages);
    pendingSyncMessages.clear();


}

/**
 * Group version of handleSyncNotify with numeric keys; an untracked group is created at key 0 and
 * so syncs from the start. Example: with state key 40 and no sync in flight, a notify of 55 sends
 * a sync from 40, and a notify of 60 during that sync sets pending to 60.
 */
private void handleGroupSyncNotify(ABCMessageParse message) {
    ABCGroupSyncKey groupSyncKey = (ABCGroupSyncKey) message.body;
    ALog.iTag(TAG, "group sync notify:" + groupSyncKey.groupID + " " + groupSyncKey.syncKey);
    GroupSyncState s;
    if (groupSyncStates.containsKey(groupSyncKey.groupID)) {
        s = groupSyncStates.get(groupSyncKey.groupID);
    } else {
        s = new IMService.GroupSyncState();
        s.groupId = groupSyncKey.groupID;
        s.syncKey = 0;

        groupSyncStates.put(groupSyncKey.groupID, s);
    }

    int now = nowSeconds();

    if (!(s.syncing && (now - s.syncTime) < 4) && groupSyncKey.syncKey > s.syncKey) {
        sendGroupSync(groupSyncKey.groupID, s.syncKey);
        s.syncing = true;
        s.syncTime = now;
    } else if (groupSyncKey.syncKey > s.pendingSyncKey) {
        s.pendingSyncKey = groupSyncKey.syncKey;
    }
}

/**
 * Logs the round trip in seconds and clears lastPingTime, which disarms the ping watchdog.
 */
private void handlePong(ABCMessageParse message) {
    int now = nowSeconds();
    ALog.dTag(TAG, "handlePong\t" + (now - lastPingTime));
    lastPingTime = 0;
}

private void onCustomerMessage(ABCCustomerMessage message) {

}

private void onCustomerMessageAck(ABCCustomerMessage message) {

}

private void onCustomerSuperMessage(ABCCustomerMessage message) {

}

private void onCustomerMessageRead(ABCCustomerMessage message) {

}

private void onAuthAck(ABCMessageParse message) {

}

/**
 * When interceptCommands returns true, every incoming command is dropped, including ACKs and auth
 * results. Otherwise cmd picks one handler, with MSG_RT going to onAuthAck; unknown codes are only
 * logged.
 */
private void dispatchCommand(ABCMessageParse message) {

    //数据自定义处理
    if (messageHandler.interceptCommands()) {
        return;
    }
    if (message.cmd == MSG_AUTH_STATUS) {
        handleAuthResult(message);
    } else if (message.cmd == MSG_IM) {
        ALog.dTag(TAG, "rec MSG_IM");
        handleChatMessage(message);
    } else if (message.cmd == MSG_ACK) {
        handleMessageAck(message);
    } else if (message.cmd == MSG_INPUTING) {
        handleInputing(message);
    } else if (message.cmd == MSG_PONG) {
        handlePong(message);
    } else if (message.cmd == MSG_GROUP_IM) {
        handleGroupMessage(message);
    } else if (message.cmd == MSG_GROUP_NOTIFICATION) {
        handleGroupNotification(message);
    } else if (message.cmd == MSG_SYSTEM) {
        handleSystemMessage(message);
    } else if (message.cmd == MSG_RT) {
        onAuthAck(message);
    } else if (message.cmd == MSG_VOIP_CONTROL) {
        handleVoipMessage(message);
    } else if (message.cmd == MSG_CUSTOMER) {
        handleCustomerMessage(message);
    } else if (message.cmd == MSG_CUSTOMER_SUPPER) {
        handleCustomerSuperMessage(message);
    } else if (message.cmd == MSG_ROOM_IM) {
        handleRoomMessage(message);
    } else if (message.cmd == MSG_SYNC_NOTIFY) {
        handleSyncNotify(message);
    } else if (message.cmd == MSG_SYNC_BEGIN) {
        handleSyncBegin(message);
    } else if (message.cmd == MSG_SYNC_END) {
        handleSyncEnd(message);
    } else if (message.cmd == MSG_GROUP_SYNC_NOTIFY) {
        handleGroupSyncNotify(message);
    } else if (message.cmd == MSG_GROUP_SYNC_BEGIN) {
        handleGroupSyncBegin(message);
    } else if (message.cmd == MSG_GROUP_SYNC_END) {
        handleGroupSyncEnd(message);
    } else if (message.cmd == MSG_AUTHKEY) {
        handleEncryptKey(message);
    } else if (message.cmd == MSG_KICK) {
        handleKick(message);
    } else {
        ALog.wTag(TAG, "unknown message cmd:" + message.cmd);
    }
}

/**
 * Concatenates into a new array each time; a first chunk is kept by reference without copying.
 */
private void appendBuffer(byte[] buf) {
    if (readBuffer != null) {
        byte[] b = new byte[readBuffer.length + buf.length];
        System.arraycopy(readBuffer, 0, b, 0, readBuffer.length);
        System.arraycopy(buf, 0, b, readBuffer.length, buf.length);
        readBuffer = b;
    } else {
        readBuffer = buf;
    }
}

/**
 * Each frame is a 4-byte length field followed by 8 + len bytes that are passed to unpack. Every
 * complete frame is dispatched and the tail is kept for the next read. On the first frame that
 * fails to unpack it returns false, leaving readBuffer untrimmed.
 */
private boolean parseBuffer(byte[] buf) {
    appendBuffer(buf);

    int pos = 0;
    while (true) {
        if (readBuffer.length < pos + 4) {
            break;
        }

        int len = FrameCodec.readInt(readBuffer, pos);
        // Stops when the length field has arrived but its 8 + len byte body is not yet complete.
        if (readBuffer.length < pos + 4 + 8 + len) {
            break;
        }

        ABCMessageParse message = new ABCMessageParse();
        byte[] p = new byte[8 + len];
        System.arraycopy(readBuffer, pos + 4, p, 0, p.length);

        if (!message.unpack(p)) {
            ALog.eTag(TAG, "unpack message error");
            return false;
        }

        dispatchCommand(message);

        // 4 + 4 + 4 + len equals the 4-byte field plus the 8 + len body just consumed; for
        // example, len 12 advances pos by 24.
        pos += (4 + 4 + 4 + len);
    }

    // Unconsumed bytes, possibly part of a frame, are kept for the next chunk.
    byte[] rest = new byte[readBuffer.length - pos];
    System.arraycopy(readBuffer, pos, rest, 0, rest.length);
    readBuffer = rest;
    return true;
}

/**
 * An empty chunk means end of stream. Any data resets lastPingTime, so incoming traffic counts as
 * an answer to a ping, and an unpack error is handled like a lost connection.
 */
private void handleTcpRead(Message msg) {
    byte[] data = (byte[]) msg.obj;

    if (data.length == 0) {
        ALog.eTag(TAG, "tcp read eof");
        connectState = ABCConnectState.STATE_CONNECTFAIL;
        notifyConnectStatus();
        reconnectAfterFailure();
        return;
    }
    lastPingTime = 0;
    if (!parseBuffer(data)) {
        connectState = ABCConnectState.STATE_CONNECTFAIL;
        notifyConnectStatus();
        reconnectAfterFailure();
    }
}

/**
 * First packet on each connection; it carries the stored token and device id with platformID 2.
 */
private void sendAuth() {
    ABCMessageParse auth = new ABCMessageParse();
    auth.cmd = MSG_AUTH_TOKEN;
    ABCAuthenticationToken authToken = new ABCAuthenticationToken();
    authToken.platformID = 2;
    authToken.token = token;
    authToken.deviceID = deviceId;
    auth.body = authToken;
    sendPacket(auth);
}

private void sendSync(String syncKey) {
    ALog.iTag(TAG, "sendSync", syncKey);
    ABCMessageParse mm = new ABCMessageParse();
    mm.cmd = MSG_SYNC;
    mm.body = new String(syncKey);
    sendPacket(mm);
}

/**
 * Tells the server which key is now persisted; sent by handleSyncEnd.
 */
private void sendSyncKey(String syncKey) {
    ALog.iTag(TAG, "sendSyncKey", syncKey);
    ABCMessageParse mm = new ABCMessageParse();
    mm.cmd = MSG_SYNC_KEY;
    mm.body = syncKey;
    sendPacket(mm);
}

private void sendGroupSync(String groupId, long syncKey) {
    ABCMessageParse mm = new ABCMessageParse();
    mm.cmd = MSG_GROUP_SYNC;
    ABCGroupSyncKey s = new ABCGroupSyncKey();
    s.groupID = groupId;
    s.syncKey = syncKey;
    mm.body = s;
    sendPacket(mm);
}

/**
 * Acknowledges an advanced group key with MSG_GROUP_SYNC_KEY.
 */
private void sendGroupSyncAck(String groupId, long syncKey) {
    ABCMessageParse mm = new ABCMessageParse();
    mm.cmd = MSG_GROUP_SYNC_KEY;
    ABCGroupSyncKey s = new ABCGroupSyncKey();
    s.groupID = groupId;
    s.syncKey = syncKey;
    mm.body = s;
    sendPacket(mm);
}

private void handleGroupSyncBegin(ABCMessageParse message) {
    ABCGroupSyncKey groupSyncKey = (ABCGroupSyncKey) message.body;
    ALog.iTag(TAG, "sync group begin...:" + groupSyncKey.groupID + " " + groupSyncKey.syncKey);
}

/**
 * Persists the reported group key even for groups not tracked in memory. For a tracked group, a
 * higher key is adopted and, when syncKeyListener is set, reported and acknowledged to the server.
 * Syncing then ends, and a higher pending key triggers another sync.
 */
private void handleGroupSyncEnd(ABCMessageParse message) {
    ABCGroupSyncKey groupSyncKey = (ABCGroupSyncKey) message.body;


    ALog.iTag(TAG, "sync group end...:" + groupSyncKey.groupID + " " + groupSyncKey.syncKey);

    ABCPreferencesUtil.getInstance().setSynGroupcKey(ABCIMClient.getInstance().getCurUid(), groupSyncKey.groupID, groupSyncKey.syncKey);

    if (groupSyncStates.containsKey(groupSyncKey.groupID)) {
        IMService.GroupSyncState s = groupSyncStates.get(groupSyncKey.groupID);
        if (groupSyncKey.syncKey > s.syncKey) {
            s.syncKey = groupSyncKey.syncKey;


            if (syncKeyListener != null) {
                syncKeyListener.onGroupSyncKey(groupSyncKey.groupID, groupSyncKey.syncKey);

                sendGroupSyncAck(groupSyncKey.groupID, groupSyncKey.syncKey);
            }


        }
        s.syncing = false;

        int now = nowSeconds();
        if (s.pendingSyncKey > s.syncKey) {
            sendGroupSync(s.groupId, s.syncKey);

            s.syncing = true;
            s.syncTime = now;
            s.pendingSyncKey = 0;
        }
    } else {
        ALog.eTag(TAG, "no group:" + groupSyncKey.groupID + " sync key");
    }
}

/**
 * Acts only when a status listener is set: it reports onFail(1) and closes with cache clearing,
 * and unlike auth status 2 it does not clean the client.
 */
private void handleKick(ABCMessageParse message) {
    if (connectionStatusListener != null) {
        connectionStatusListener.onFail(1);
        notifyConnectStatus();
        closeConnection(true);
    }
}

/**
 * Called after auth status 0. The first time it asks for the encryption key, and on later calls it
 * goes straight to delivering queued push messages.
 */
private void requestAuth() {
    if (!encryptKeySent) {
        ABCMessageParse mm = new ABCMessageParse();
        mm.cmd = MSG_AUTHKEY;
        sendPacket(mm);
    } else {
        dispatchPushMessages();
    }
}

/**
 * DES-encrypts the server's string with a key built from the token bytes and passes the Base64
 * text to voipListener.initCall. DESKeySpec uses the first 8 bytes and throws if the token encodes
 * to fewer. Any exception skips initCall and push delivery, leaving pushMessages queued, while
 * encryptKeySent stays true.
 */
private void handleEncryptKey(ABCMessageParse message) {
    encryptKeySent = true;
    try {
        DESKeySpec desKeySpec = new DESKeySpec(token.getBytes("UTF-8"));
        SecretKey key = SecretKeyFactory.getInstance("DES").generateSecret(desKeySpec);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] b = cipher.doFinal(((String) message.body).getBytes("UTF-8"));
        String s = Base64.encodeToString(b, Base64.DEFAULT);
        if (voipListener != null) {
            voipListener.initCall(s);
        }
        dispatchPushMessages();
    } catch (Exception e) {
    }
}

/**
 * Hands all queued pushes to voipListener and empties the list; with no listener set, the pushes
 * are dropped.
 */
private void dispatchPushMessages() {
    if (pushMessages.size() > 0) {
        if (voipListener != null) {
            voipListener.onSyncPushMsg(pushMessages);
        }
        pushMessages.clear();
    }
}

//////////////////////receive listener///////////////////////////////////

private void notifyReceived(ABCMessage msg) {
    // initialSync tells the listener whether the message arrived during the sync that follows a
    // connect.
    if (receiveListener != null) {
        receiveListener.onReceived(msg, initialSync);
    }
}

private void notifySystemReceived(ABCMessage msg) {
    if (receiveListener != null) {
        receiveListener.onReceived(msg, initialSync);
    }
}

private void notifyRoomReceived(ABCRoomMessage msg) {
    if (receiveListener != null) {
        receiveListener.onReceivedRoomMsg(msg);
    }
}

/**
 * Calls the listener directly on the current thread rather than through uiHandler.
 */
private void notifyConnectStatus() {
    if (connectionStatusListener != null) {
        connectionStatusListener.onConnectStatusChange(connectState);
    }
}

/**
 * Per-group copy of the private sync fields. syncKey is the confirmed position, syncing and
 * syncTime mark a request in flight for up to 4 seconds, and pendingSyncKey is the highest key
 * announced meanwhile (0 for none).
 */
private static class GroupSyncState {
    public String groupId;
    public long syncKey;
    private boolean syncing;
    private int syncTime;
    private long pendingSyncKey;
}

//////////////message handler////////////////////////
private void dispatchUiMessage(Message msg) {
    // Here MSG_RECEIVED carries an ABCMessage, while on ioHandler the same code carries raw bytes,
    // so the two handlers must not be swapped.
    switch (msg.what) {
        case MSG_RECEIVED: {
            if (msg.obj instanceof ABCMessage) {
                ABCMessage msgObj = (ABCMessage) msg.obj;
                if (msgObj.getConversationType() == ConversationType.SYSTEM) {
                    notifySystemReceived((ABCMessage) msg.obj);
                } else {
                    notifyReceived((ABCMessage) msg.obj);
                }
            }
        }

        break;

        case MSG_ROOM: {
            notifyRoomReceived((ABCRoomMessage) msg.obj);
        }

        break;

        case MSG_SYNC_FINISHED:
            if (receiveListener != null) {
                receiveListener.onSyncEnd();
            }
            break;
    }
}

/**
 * MSG_CLOSE re-enters closeConnection, which now finds itself on the io looper and closes
 * directly.
 */
private void dispatchIoMessage(Message msg) {
    switch (msg.what) {
        case MSG_SEND:
            sendPacket((ABCMessageParse) msg.obj);
            break;

        case MSG_RECEIVED:
            handleTcpRead(msg);
            break;

        case MSG_CLOSE:
            closeConnection((Boolean) msg.obj);
            break;
    }
}


// Message type
private static final int MSG_AUTH_STATUS = 3;
/**
 * Wire command codes; they are compared with ABCMessageParse.cmd and must match the server's
 * codes.
 */
private static final int MSG_IM = 4;
private static final int MSG_ACK = 5;
private static final int MSG_GROUP_NOTIFICATION = 7;
private static final int MSG_GROUP_IM = 8;
private static final int MSG_INPUTING = 10;
private static final int MSG_PING = 13;
private static final int MSG_PONG = 14;
private static final int MSG_AUTH_TOKEN = 15;
private static final int MSG_RT = 17;
private static final int MSG_START_INPUTING = 18;
private static final int MSG_STOP_INPUTING = 19;
private static final int MSG_ROOM_IM = 20;
private static final int MSG_SYSTEM = 21;
private static final int MSG_CUSTOMER = 24;
private static final int MSG_CUSTOMER_SUPPER = 25;
private static final int MSG_SYNC = 26;
private static final int MSG_SYNC_BEGIN = 27;
private static final int MSG_SYNC_END = 28;
private static final int MSG_SYNC_NOTIFY = 29;
private static final int MSG_GROUP_SYNC = 30;
private static final int MSG_GROUP_SYNC_BEGIN = 31;
private static final int MSG_GROUP_SYNC_END = 32;
private static final int MSG_GROUP_SYNC_NOTIFY = 33;
private static final int MSG_SYNC_KEY = 34;
private static final int MSG_GROUP_SYNC_KEY = 35;

private static final int MSG_VOIP_CONTROL = 64;

private static final int MSG_AUTHKEY = 65;

private static final int MSG_KICK = 66;

// Internal handler message types
private static final int MSG_TIMEOUT = -1;
/**
 * Negative codes for local Handler messages, kept apart from packet seqs, which are always
 * positive.
 */
private static final int MSG_SEND = -2;
private static final int MSG_CLOSE = -3;
private static final int MSG_SYNC_FINISHED = -4;
private static final int MSG_RECEIVED = -5;
private static final int MSG_ROOM = -6;

/**
 * Pseudo-seq for upload failures. Being negative, it cannot collide with a real seq, and
 * publishMessageFailure treats it as a final failure.
 */
public static final int OPCODE_UPLOAD_FAILURE = -9;


/**
 * Peer currently told that the user is typing; null until startInputing, and empty after
 * stopInputing.
 */
private String inputingTo;

/**
 * Keyed by group id string; onConnected requests a sync for every entry.
 */
private HashMap<String, GroupSyncState> groupSyncStates = new HashMap<>();
private List<ABCMessage> pendingSyncMessages = new ArrayList<>();
/**
 * Packets awaiting an ACK, keyed by seq; they leave on ACK, timeout, final failure or close.
 */
HashMap<Integer, Pair<ABCMessage, ABCISendMessageCallback>> sentMessages = new HashMap<>();
/**
 * Sends to retry on the next successful connect; resendFailed drains it.
 */
HashMap<Integer, Pair<ABCMessage, ABCISendMessageCallback>> failedMessages = new HashMap<>();
/**
 * Push messages queued until auth completes.
 */
List<ABCPushMessage> pushMessages = new ArrayList<>();


ABCOnReceiveMessageListener receiveListener = null;
ABCOnSendMessageListener sendListener = null;
ABCOnInputIngListener inputIngListener = null;
ABCConnectionStatusListener connectionStatusListener = null;
}
