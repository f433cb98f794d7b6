/*
 * Runs one chat session per account on a daemon worker thread. start launches work, which posts to
 * connect to get cid and tid, then polls receive once a second until stop is called or the session
 * is closed. Each polled message is saved through the message DAO, may advance tid and the staff
 * name, and is posted to the listener on the main thread. sendMessage saves locally and sends on
 * its own thread, waiting for the connection first, and holds back short texts while still in the
 * question stage. Volatile fields carry state between the worker, sender and UI threads.
 */
package com.ralvonia.doctor.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.util.BackendHost;
import com.app.util.CommonData;
import com.ralvonia.doctor.chat.dao.ChatConversationDao;
import com.ralvonia.doctor.chat.dao.ChatMessageDao;
import com.ralvonia.doctor.chat.domain.ChatConversation;
import com.ralvonia.doctor.chat.domain.ChatMessage;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.LinkedHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 老版免费问诊的聊天服务：连接值班医生的咨询（talk），发送消息，轮询医生和系统的消息。
 * 消息都保存在chat.db；回调在主线程。
 * <p>
 * 服务器接口（RequestUrlsUtils.HOST，即BackendHost）：
 * POST /app/chat/connect {username, accesstoken, clientId, tid} → {cid, tid, staffName, staffId, closed}；
 * POST /app/chat/send {cid, msg, msgType} → {seq}；
 * GET /app/chat/receive?cid&amp;after → {messages: [{seq, msg, msgType, staffName, staffId, tid, time}], closed}；
 * POST /app/chat/close {cid, tid}。
 */
public class ChatServiceImpl {

    private static final String TAG = "ChatServiceImpl";
    /** 轮询间隔 */
    private static final long POLL_INTERVAL = 1000;
    /** 问题描述至少的字数 */
    private static final int QUESTION_MIN_LENGTH = 10;

    /** 当前咨询已有医生回答 */
    public static boolean ISANSWER = false;

    /**
     * Replaced whenever createInstance sees a different account id; the old instance is stopped
     * first.
     */
    private static ChatServiceImpl instance;

    private final Context context;
    private final String accountId;
    private final ChatMessageDao messageDao;
    private final ChatConversationDao conversationDao;
    /**
     * Posts every listener callback to the main looper.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ChatConfig config;
    private ChatListener listener;
    private Thread worker;
    /**
     * start, stop and the worker's finally block change running and worker under the instance
     * lock.
     */
    private volatile boolean running;
    private volatile boolean connected;
    private volatile boolean closed;
    /**
     * Set by the first successful connect; neither stop nor a later start clears it.
     */
    private volatile boolean finishedFirstRequest;
    /**
     * cid, tid and token are written by the worker or start and read by sender threads, hence
     * volatile.
     */
    private volatile String cid;
    private volatile String tid;
    private volatile String token;
    private String staffName;
    /**
     * Highest seq seen so far; each poll asks only for messages after it.
     */
    private long lastSeq;

    private ChatServiceImpl(Context context, String accountId) {
        // Uses the application context when available, so the long-lived singleton does not keep
        // the caller's context.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.accountId = accountId;
        messageDao = new ChatMessageDao(this.context);
        conversationDao = new ChatConversationDao(this.context);
    }

    /**
     * 同一账号共用一个服务
     */
    public static synchronized ChatServiceImpl createInstance(Context context, String accountId) {
        // String.valueOf lets a null account id match another null. Example: createInstance(ctx,
        // null) twice returns the same service, while "7" after "8" stops the old service and
        // builds a new one.
        if (instance == null || !String.valueOf(accountId).equals(String.valueOf(instance.accountId))) {
            if (instance != null) {
                instance.stop();
            }
            instance = new ChatServiceImpl(context, accountId);
        }
        return instance;
    }

    public void setConfig(ChatConfig config) {
        this.config = config;
    }

    public void setListener(ChatListener listener) {
        this.listener = listener;
    }

    /**
     * 连接服务器并开始接收消息
     */
    public synchronized void start() {
        // A second start while running is ignored. The config is read only at connect, so later
        // setConfig calls apply from the next start.
        if (running) {
            return;
        }
        running = true;
        closed = false;
        cid = null;
        staffName = null;
        // The token is captured once per start; a newer token is used only after stop and start.
        token = CommonData.getAccessToken();
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                work();
            }
        }, "chat-service");
        // A daemon thread does not keep the process alive on its own.
        worker.setDaemon(true);
        worker.start();
    }

    public synchronized void stop() {
        running = false;
        connected = false;
        ChatConnectionImpl.uploadImgSucceed = false;
        // interrupt ends a sleeping worker through InterruptedException; otherwise the cleared
        // running flag ends its loop.
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    /**
     * True only from a successful connect until stop or the worker exits.
     */
    public boolean getConnectStatus() {
        return connected;
    }

    public boolean isFinishedFirstRequest() {
        return finishedFirstRequest;
    }

    /**
     * 咨询已被医生或用户结束
     */
    public boolean isServiceClosed() {
        // Reset by start; set by connect or by poll when the server reports the talk closed.
        return closed;
    }

    public String getLastTid() {
        // Read from the DAO, not from the live tid field.
        return messageDao.getLastTid();
    }

    /**
     * 发送一条消息。
     *
     * @return 2 已发给医生并显示；0 还在描述问题阶段：不足10个字的不发送，够10个字的作为问题发出，
     * 服务器收到后通过onRefreshAdapterData显示；1 服务未启动或咨询已结束，没有发送
     */
    public int sendMessage(final ChatMessage message) {
        // Returning 1 means nothing was saved or sent.
        if (!running || closed) {
            return 1;
        }
        fill(message);
        message.setStatus("STATUS_SUCCESS");
        // The question stage lasts as long as CommonData.isUserCanSendMsg is false.
        final boolean question = !CommonData.isUserCanSendMsg;
        if (question) {
            String text = message.getMsg();
            // Example: a 4-character text returns 0 without being saved; a 12-character one
            // continues and resets ISANSWER.
            if (text == null || text.length() < QUESTION_MIN_LENGTH) {
                return 0;
            }
            // 新的咨询：还没有医生回答
            ISANSWER = false;
        }
        // Id 0 means not stored yet, so resending a stored message does not add a second row.
        if (message.getId() == 0) {
            messageDao.save(message);
        }
        // The values are captured before the thread starts, and a null type is sent as TYPE_TXT.
        final String msgType = message.getMsgType() != null ? message.getMsgType() : "TYPE_TXT";
        final String msg = message.getMsg();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("msg", msg);
                params.put("msgType", msgType);
                boolean sent;
                try {
                    // 连接完成前发的消息（如提交的问题）等连上后再发
                    for (int i = 0; i < 200 && !connected; i++) {
                        Thread.sleep(50);
                    }
                    // A message filled before connect has no cid. Filling it again picks up the
                    // cid and tid that connect may have set meanwhile, and stores them.
                    if (message.getCid() == null) {
                        fill(message);
                        messageDao.update(message);
                    }
                    if (question) {
                        // 咨询回传的问题（带tid）先于医生的消息到达：页面丢掉收到的第一条带tid的消息
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (listener != null) {
                                    listener.onReceivedMessage(message);
                                }
                            }
                        });
                    }
                    // cid is read after the wait, so it reflects a connection made in the
                    // meantime.
                    params.put("cid", cid);
                    // Success means the JSON answer has a seq field. Any exception, including a
                    // non-200 status, counts as failure.
                    sent = new JSONObject(post("/app/chat/send", params)).has("seq");
                } catch (Exception e) {
                    Log.w(TAG, "send", e);
                    sent = false;
                }
                if (!sent) {
                    // The failure is stored on the same object the page holds, so the page's copy
                    // also reads STATUS_FAIL.
                    message.setStatus("STATUS_FAIL");
                    messageDao.update(message);
                }
                // Only a question that was sent successfully is added to the list through
                // onRefreshAdapterData; ordinary messages get no callback here.
                if (question && sent) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listener != null) {
                                listener.onRefreshAdapterData(message);
                            }
                        }
                    });
                }
            }
        }).start();
        // The return value does not wait for the send to finish.
        return question ? 0 : 2;
    }

    /**
     * 本地的提示消息，只显示不发送
     */
    public void sendSystemText(String text) {
        // Built from the current staffName, tid and cid. It is never saved to the DAO; it is only
        // posted to the listener.
        final ChatMessage message = new ChatMessage();
        message.setMsg(text);
        message.setMsgType("TYPE_SYSTEM_NEWS");
        message.setDirect("DIRECT_RECEIVE");
        message.setStatus("STATUS_SUCCESS");
        message.setTime(System.currentTimeMillis());
        message.setStaffName(staffName);
        message.setTid(tid);
        message.setCid(cid);
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefreshAdapterData(message);
                }
            }
        });
    }

    /**
     * 当前咨询的历史消息，从最新往前数offset条后取limit条，旧的在前
     */
    public List<ChatMessage> readMesssages(int limit, int offset) {
        // Looks up history by the live cid, then by the last stored conversation's cid, then by
        // tid. Returns null when none of these exists.
        String conversation = cid;
        if (conversation == null) {
            ChatConversation last = conversationDao.findLastConversation();
            conversation = last != null ? last.getCid() : null;
        }
        if (conversation != null) {
            return messageDao.findByCid(conversation, limit, offset);
        }
        String lastTid = tid != null ? tid : getLastTid();
        return lastTid != null ? messageDao.findByPart(lastTid, limit, offset) : null;
    }

    public ChatMessage getImgMsg(int id) {
        return messageDao.getImgMsg(id);
    }

    public void addRemoteUrl(boolean isSuccess, int id, String url) {
        messageDao.addRemoteUrl(isSuccess, id, url);
    }

    /**
     * 保存一条消息（属于当前咨询）
     */
    public void saveMessage(ChatMessage message) {
        // fill sets only fields that are still null or zero, so a message's own cid or time is
        // saved as is.
        fill(message);
        messageDao.save(message);
    }

    /**
     * 保存一条本地消息（待上传的图片），保存后message带上数据库id
     */
    public void saveMessage2Db(ChatMessage message) {
        fill(message);
        // Only a missing status is defaulted; a status set by the caller is kept.
        if (message.getStatus() == null) {
            message.setStatus("STATUS_SUCCESS");
        }
        messageDao.save(message);
    }

    /**
     * 用户结束咨询
     */
    public void clientPositionClose(final String closeTid) {
        // 轮询继续，直到服务器答复已结束：随之收到结束时加的结束消息
        final String closeCid = cid;
        // Local status 3 is the same value poll writes when the server reports the talk closed. It
        // is set before the request goes out.
        conversationDao.setLastConversationStatus(3);
        new Thread(new Runnable() {
            @Override
            public void run() {
                Map<String, String> params = new LinkedHashMap<String, String>();
                params.put("cid", closeCid);
                params.put("tid", closeTid);
                try {
                    // The answer is ignored; the close becomes visible through later polls.
                    post("/app/chat/close", params);
                } catch (IOException e) {
                    Log.w(TAG, "close", e);
                }
            }
        }).start();
    }

    private void fill(ChatMessage message) {
        // Fills only empty fields: cid and tid from the session, customSessionID from the token,
        // and time from the clock when it is 0.
        if (message.getCid() == null) {
            message.setCid(cid);
        }
        if (message.getTid() == null) {
            message.setTid(tid);
        }
        if (message.getCustomSessionID() == null) {
            message.setCustomSessionID(token);
        }
        if (message.getTime() == 0) {
            message.setTime(System.currentTimeMillis());
        }
    }

    private void work() {
        try {
            connect();
            // The loop exits when stop clears running or when connect or a poll marks the session
            // closed. Any other exception also ends the worker, with no retry.
            while (running && !closed) {
                poll();
                Thread.sleep(POLL_INTERVAL);
            }
        } catch (InterruptedException e) {
            // stopped
        } catch (Exception e) {
            Log.w(TAG, "chat service", e);
        } finally {
            // The connection flags are cleared on every exit path.
            connected = false;
            ChatConnectionImpl.uploadImgSucceed = false;
            synchronized (this) {
                // Only the current worker resets running. An old worker finishing after a stop
                // followed by a new start must not clear the new worker's state.
                if (worker == Thread.currentThread()) {
                    running = false;
                    worker = null;
                }
            }
        }
    }

    private void connect() throws IOException, JSONException {
        Map<String, String> params = new LinkedHashMap<String, String>();
        // Without a config, the account id is sent as the username and clientId and tid are left
        // out of the body.
        params.put("username", config != null ? config.getUsername() : accountId);
        params.put("accesstoken", token);
        params.put("clientId", config != null ? config.getClientId() : null);
        params.put("tid", config != null ? config.getTid() : null);
        JSONObject talk = new JSONObject(post("/app/chat/connect", params));
        // optString with a null fallback yields null when the field is absent, so cid and tid can
        // stay null.
        cid = talk.optString("cid", null);
        tid = talk.optString("tid", null);
        closed = talk.optBoolean("closed", false);
        lastSeq = talk.optLong("seq", 0);
        // The conversation row gets status 3 when the server reports the talk already closed, and
        // 0 otherwise.
        conversationDao.updataTidByCid(cid, tid, closed ? 3 : 0, System.currentTimeMillis());
        connected = true;
        finishedFirstRequest = true;
        ChatConnectionImpl.uploadImgSucceed = true;
        changeStaff(talk.optString("staffName", null));
    }

    private void poll() throws IOException, JSONException {
        // Example: with seq 41 already seen, the query asks for after=41. Math.max keeps
        // out-of-order items from moving lastSeq back.
        String query = "?cid=" + encode(cid) + "&after=" + lastSeq;
        JSONObject answer = new JSONObject(get("/app/chat/receive" + query));
        JSONArray messages = answer.optJSONArray("messages");
        // A new formatter is built for each poll because SimpleDateFormat keeps mutable state.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm ", Locale.getDefault());
        for (int i = 0; messages != null && i < messages.length(); i++) {
            JSONObject item = messages.getJSONObject(i);
            lastSeq = Math.max(lastSeq, item.optLong("seq"));
            final ChatMessage message = new ChatMessage();
            message.setMsg(item.optString("msg"));
            message.setMsgType(item.optString("msgType", "TYPE_TXT"));
            message.setDirect("DIRECT_RECEIVE");
            message.setStatus("STATUS_SUCCESS");
            message.setStaffName(item.optString("staffName", null));
            message.setStaffSessionID(item.optString("staffId", null));
            // A message without a tid inherits the current one. A different tid switches the
            // session and is written to the conversation with status 0.
            message.setTid(item.optString("tid", tid));
            message.setCid(cid);
            message.setCustomSessionID(token);
            message.setType("正常消息");
            long time = item.optLong("time", System.currentTimeMillis());
            message.setTime(time);
            message.setReceiveDate(dateFormat.format(new Date(time)));
            if (message.getTid() != null && !message.getTid().equals(tid)) {
                tid = message.getTid();
                conversationDao.updataTidByCid(cid, tid, 0, System.currentTimeMillis());
            }
            if ("TYPE_TXT".equals(message.getMsgType())) {
                // Any received text marks the consultation answered; other types leave ISANSWER
                // unchanged.
                ISANSWER = true;
            }
            // closed is applied while handling the last message, so that message is still saved
            // and delivered before the loop stops. An empty list is handled after the loop.
            if (i == messages.length() - 1 && answer.optBoolean("closed", false)) {
                closed = true;
                conversationDao.setLastConversationStatus(3);
            }
            // Saved before posting, so the listener receives a message that is already stored.
            messageDao.save(message);
            changeStaff(message.getStaffName());
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        listener.onReceivedMessage(message);
                    }
                }
            });
        }
        if ((messages == null || messages.length() == 0) && answer.optBoolean("closed", false)) {
            closed = true;
            conversationDao.setLastConversationStatus(3);
        }
    }

    private void changeStaff(final String name) {
        // Ignores null, empty or unchanged names, so onStuffChanged fires only on an actual
        // change.
        if (name == null || name.length() == 0 || name.equals(staffName)) {
            return;
        }
        staffName = name;
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onStuffChanged(name);
                }
            }
        });
    }

    private static String get(String path) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendHost.url(path)).openConnection();
        // Connect and read each time out after 10 s.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        return read(connection);
    }

    private static String post(String path, Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // Null values are dropped from the body entirely rather than sent empty.
            if (entry.getValue() == null) {
                continue;
            }
            if (body.length() > 0) {
                body.append('&');
            }
            // Pairs are URL-encoded as UTF-8 and joined by '&'. Example: msg "a b" and msgType
            // TYPE_TXT become msg=a+b&msgType=TYPE_TXT.
            body.append(encode(entry.getKey())).append('=').append(encode(entry.getValue()));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(BackendHost.url(path)).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body.toString().getBytes("UTF-8"));
        } finally {
            out.close();
        }
        return read(connection);
    }

    private static String read(HttpURLConnection connection) throws IOException {
        try {
            int code = connection.getResponseCode();
            // Any status other than 200 becomes an IOException carrying the code.
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code);
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toString("UTF-8");
        } finally {
            // disconnect runs whether reading succeeded or threw.
            connection.disconnect();
        }
    }

    private static String encode(String value) {
        try {
            // String.valueOf turns null into the text "null" before encoding. UTF-8 is always
            // supported, so the fallback only returns the raw value.
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (IOException e) {
            return String.valueOf(value);
        }
    }
}
