/*
 * Receives broadcasts from the push SDK and handles two actions: a pass-through message payload
 * and the device's client id. Each payload is checked against the message ids already seen and
 * acknowledged to the SDK. It is then parsed as JSON and routed by its "type" field into system
 * notifications, message-center records, chat-message records and in-app dialogs; payloads without
 * a type are read as PushMsgBean fields instead. Chat replies (type "4") are stored first; in the
 * background they trigger a Volley status check whose answer decides whether a chat notification
 * appears. The client id is saved and posted to the server through RequestManager, while the
 * notification manager, last notification id and dialog sit in static fields so canleNotification
 * and later receivers can reach them.
 */
package com.ralvonia.recevier.getui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import cn.ralvonia.api.utils.LogUtils;
import cn.trinea.android.common.util.WindowsUtils;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.app.util.ChatSharePreferences;
import com.app.util.ChatUtil;
import com.app.util.CommonData;
import com.app.util.CommonUtility;
import com.app.util.HttpUtil;
import com.app.util.MessageCenterUtil;
import com.app.util.RequestUrlsUtils;
import com.app.util.SharedPreferencesUtil;
import com.app.util.StringUtils;
import com.app.util.Utils;
import com.igexin.sdk.PushManager;
import com.ralvonia.doctor.R;
import com.ralvonia.doctor.activity.ChatActivity;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.doctor.chat.constant.Constants;
import com.ralvonia.doctor.chat.dao.ChatMessageDao;
import com.ralvonia.doctor.chat.domain.ChatConversation;
import com.ralvonia.doctor.chat.domain.ChatMessage;
import com.ralvonia.doctor.ui.activity.MainActivity;
import com.ralvonia.domain.MessageCenter;
import com.ralvonia.domain.PushMsgBean;
import com.ralvonia.listener.NewMessageSingleInstance;
import com.ralvonia.repository.JsonObjectResponse;
import com.ralvonia.view.widget.CustomDialog;
import com.ralvonia.volley.JsonObjectPostRequest;
import com.ralvonia.volley.RequestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;
import net.tsz.afinal.db.table.TableInfo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 个推消息接收：处理透传消息与ClientID上报
 */

public class PushDemoReceiver extends BroadcastReceiver {
    /**
     * Static so the static canleNotification can reach it; it is assigned only when
     * showNotification runs, so it stays null until then.
     */
    private static NotificationManager notificationManager;
    /**
     * Id of the latest notification posted by showNotification or showChatNotification; -1 means
     * none yet. Each new one overwrites it, so canleNotification can cancel only the most recent.
     */
    private static int lastNotifyId = -1;
    /**
     * Static and shared across receiver instances so a second reply cannot open a second dialog
     * while the first is showing.
     */
    private static Dialog dialog;
    /**
     * Filled by showDialog from the chat database; only the first entry's staff name is read.
     */
    private List<ChatMessage> chatMessages;

    public final String TAG = getClass().getSimpleName();
    /**
     * Static copy of the client id from the last 10002 action; empty until one arrives.
     */
    public static String clientId = "";

    /**
     * Notification id reserved for type "4" messages in showNotification.
     */
    public static final int notifyId_chat = 9999;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Without an intent or its extras there is nothing to read, so both guards return before
        // any state changes.
        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();
        if (bundle == null) {
            return;
        }

        // Any action other than the two handled cases is ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 透传消息
                byte[] payload = bundle.getByteArray("payload");

                String taskid = bundle.getString("taskid");
                // Kept in a field rather than a local because saveChatMessage later stores it as
                // the chat message's id.
                messageId = bundle.getString("messageid");

                // 同一条消息只处理一次
                if (receivedMessageIds != null && receivedMessageIds.contains(messageId)) {
                    return;
                }

                receivedMessageIds.add(messageId);

                LogUtils.i("taskid::::" + taskid);
                LogUtils.i("messageid:::" + messageId);
                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageId, 90001);
                LogUtils.i("第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // Bytes are decoded with the platform default charset.
                    String data = new String(payload);
                    LogUtils.d("透传消息:" + data);

                    // 通知id取messageid末三位的十六进制值
                    int currentTime = Integer.parseInt(messageId.substring(messageId.length() - 3), 16);
                    handlePushPayload(context, data, currentTime);
                }
                break;

            case 10002:
                // 获取ClientID(CID)，并上传到服务器
                clientId = bundle.getString("clientid");

                // Persisted before the upload, so the id is kept even if the request fails.
                SharedPreferencesUtil.savaClientId(clientId);
                // Sent as oldUserId next to the account id from ChatUtil.
                String userId = CommonUtility.getUniqueId(context);

                JSONObject content = new JSONObject();
                try {
                    content.put("oldUserId", userId);
                    content.put("clientId", clientId);
                    content.put("userId", ChatUtil.getAccountId(context));
                    content.put("deviceType", "3");
                    content.put("userPhone", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url = RequestUrlsUtils.GUANGZHOU_HOST_NEW + "geTui/addPushClient";
                Map<String, String> postBody = new HashMap<>();
                // The whole JSON object travels as one string form parameter named "body".
                postBody.put("body", content.toString().toString());

                LogUtils.i("clientId = " + clientId);

                // Nothing waits on this: the success listener only logs and the error listener
                // does nothing.
                executeJsonObjectPostRequest(url, createJsonObjectResponse(), createErrorListener(), postBody);
                break;

            default:
                break;
        }
    }

    /**
     * Success callback for the client-id upload; logging the response is its only effect.
     */
    private JsonObjectResponse createJsonObjectResponse() {
        return new JsonObjectResponse() {
            @Override
            public void onJsonObjectResponse(JSONObject result) {
                LogUtils.i("result = " + result.toString());
            }
        };
    }

    /**
     * 创建一个默认的网络错误监听器
     */
    protected Response.ErrorListener createErrorListener() {
        // Swallows every Volley error, so a failed upload leaves no trace beyond the locally saved
        // id.
        return new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
            }

        };
    }

    /**
     * @function 提交一个JsonObjectRequest请求
     */
    public void executeJsonObjectPostRequest(String url, final JsonObjectResponse mJsonObjectResponseInterface, Response.ErrorListener errorListener,
                                             final Map<String, String> params) {

        // Adapts the app's JsonObjectResponse callback to Volley's Response.Listener so callers
        // work only with JsonObjectResponse.
        Response.Listener<JSONObject> listener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject jsonObject) {
                mJsonObjectResponseInterface.onJsonObjectResponse(jsonObject);
            }
        };

        // The params map is handed to JsonObjectPostRequest as the POST parameters.
        JsonObjectPostRequest postRequest = new JsonObjectPostRequest(url, listener, errorListener, params);
        sendRequest(postRequest);
    }

    /**
     * 统一请求
     */
    protected void sendRequest(Request<?> request) {
        if (request == null || this == null) {
            return;
        }

        // 超时时间设为20秒
        DefaultRetryPolicy retryPolicy = new DefaultRetryPolicy(20000, 1, 1f);
        request.setRetryPolicy(retryPolicy);

        // The receiver itself is passed as the second argument to RequestManager.addRequest.
        RequestManager.addRequest(request, this);
    }

    /**
     * 处理透传消息
     */
    @SuppressWarnings("deprecation")
    private void handlePushPayload(Context context, String payload, int currentTime) {
        // Per-category switches from the app settings; each read defaults to true, so a category
        // is shown until the user turns it off.
        SharedPreferences sp = context.getSharedPreferences("my_setting_pref", Context.MODE_PRIVATE);

        if (payload != null && !TextUtils.isEmpty(payload)) {
            // 消息类型：news、askreply、health、mall、feedback、4(医生回复的聊天消息)
            try {
                // If the payload is not JSON, or has no "type" key (get throws), control jumps to
                // the catch below and the PushMsgBean format is tried.
                JSONObject customJson = new JSONObject(payload);
                LogUtils.i("PushDemoReceiver customJson = " + customJson);
                // Each enabled category posts a system notification, flags a new message on
                // NewMessageSingleInstance and saves a message-center record; askreply only
                // notifies. Unknown types do nothing.
                if ("news".equals(customJson.get("type"))) {
                    if (sp.getBoolean("cbNew", true)) {
                        showNotification(customJson, context, currentTime);
                        NewMessageSingleInstance.getInstance().setNewMessage("News");
                        saveMessageCenterRecord(customJson, context);
                    }
                } else if ("askreply".equals(customJson.get("type"))) {
                    if (sp.getBoolean("cbNew", true)) {
                        showNotification(customJson, context, currentTime);
                    }
                } else if ("health".equals(customJson.get("type"))) {
                    if (sp.getBoolean("cbHealth", true)) {
                        showNotification(customJson, context, currentTime);
                        NewMessageSingleInstance.getInstance().setNewMessage("newMessageFromHealth");
                        saveMessageCenterRecord(customJson, context);
                    }
                } else if ("mall".equals(customJson.get("type"))) {
                    if (sp.getBoolean("cbMall", true)) {
                        showNotification(customJson, context, currentTime);
                        NewMessageSingleInstance.getInstance().setNewMessage("Mall");
                        saveMessageCenterRecord(customJson, context);
                    }
                } else if ("feedback".equals(customJson.get("type"))) {
                    if (sp.getBoolean("cbMall", true)) {
                        showNotification(customJson, context, currentTime);
                        NewMessageSingleInstance.getInstance().setNewMessage("FeedBack");
                        saveMessageCenterRecord(customJson, context);
                    }
                } else if ("4".equals(customJson.get("type"))) {
                    saveChatMessage(customJson, context, currentTime);
                }

            } catch (JSONException e) {
                // 没有type字段时按PushMsgBean格式解析
                PushMsgBean pushMsgBean = new PushMsgBean();
                try {
                    // All seven fields are required: getString throws on any missing key and the
                    // empty catch drops the message, so nothing is shown or broadcast.
                    JSONObject jsonObject = new JSONObject(payload);
                    String messageUrl = jsonObject.getString("messageUrl");
                    String messageType = jsonObject.getString("messageType");
                    String bizContent = jsonObject.getString("bizContent");
                    String title = jsonObject.getString("title");
                    String content = jsonObject.getString("content");
                    String noticeId = jsonObject.getString("noticeId");
                    String sendTime = jsonObject.getString("sendTime");
                    pushMsgBean.setMessageUrl(messageUrl);
                    pushMsgBean.setMessageType(messageType);
                    pushMsgBean.setBizContent(bizContent);
                    pushMsgBean.setTitle(title);
                    pushMsgBean.setContent(content);
                    pushMsgBean.setNoticeId(noticeId);
                    pushMsgBean.setSendTime(sendTime);
                    showPushMsgNotification(pushMsgBean, context, currentTime);

                    // Listeners in the app learn the messageType through this broadcast, sent
                    // after the notification was attempted.
                    Intent intent = new Intent();
                    intent.setAction("ACTION_GETUI_NEW_MSG");
                    intent.putExtra("EXTRA_GETUI_NEW_MSG", pushMsgBean.getMessageType());
                    context.sendBroadcast(intent);
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * 通过Notification.Builder构造并显示通知，type为4时先查询咨询状态
     *
     * @param customJson
     */
    private void showNotification(JSONObject customJson, Context context, int currentTime) {
        try {
            // Stored in the static field so canleNotification can later cancel through it.
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            String type = customJson.get("type").toString();
            // Chat messages are not shown directly: checkUserAsking asks the server for the
            // consultation state first and may post from its response callback.
            if ("4".equals(type)) {
                checkUserAsking(customJson, context, notificationManager);
            } else {
                // Tapping opens MainActivity with a "pushkey" bundle holding the type and
                // type-specific jump parameters; SINGLE_TOP with CLEAR_TOP reuses an existing
                // MainActivity instead of stacking a new one.
                Intent notificationIntent = new Intent(context.getApplicationContext(), MainActivity.class);
                notificationIntent.setAction("android.intent.action.MAIN");
                notificationIntent.addCategory("android.intent.category.LAUNCHER");
                Bundle bundle = new Bundle();
                bundle.putString("action", type);
                putJumpParams(bundle, customJson, currentTime);
                notificationIntent.putExtra("pushkey", bundle);
                notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The request code is the notification id, so each notification keeps its own
                // PendingIntent and its own extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), currentTime, notificationIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT);

                // In this branch type is never "4", so the id is always currentTime; storing it
                // lets canleNotification cancel it.
                lastNotifyId = ("4".equals(customJson.get("type"))) ? notifyId_chat : currentTime;
                Notification notification;
                Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
                // The vibration pattern waits 0 ms, vibrates 200 ms, pauses 100 ms, then vibrates
                // 200 ms.
                builder.setAutoCancel(true).setDefaults(Notification.FLAG_AUTO_CANCEL).setWhen(System.currentTimeMillis())
                        .setSmallIcon(R.drawable.icon).setTicker("").setDefaults(Notification.DEFAULT_SOUND)
                        .setVibrate(new long[]{0, 200, 100, 200}).setContentIntent(pendingIntent);
                if ("feedback".equals(type)) {
                    // feedback carries feedbackComment as a JSON string whose replyComment becomes
                    // the text; a missing key throws JSONException, caught below, and nothing is
                    // posted.
                    JSONObject jsonObject = new JSONObject(customJson.getString("feedbackComment"));
                    builder.setContentTitle(customJson.optString("title", "消息提醒")).setContentText(jsonObject.getString("replyComment"));
                    notification = builder.build();
                } else {
                    // The title falls back to "消息提醒" and the text to an empty string through
                    // optString.
                    builder.setContentTitle(customJson.optString("title", "消息提醒")).setContentText(customJson.optString("content"));
                    notification = builder.build();
                }
                notificationManager.notify(lastNotifyId, notification);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the notification for the typeless PushMsgBean format through NotificationUtils, with
     * action "jiankedoctor" plus title, URL and message type in the "pushkey" bundle so
     * MainActivity can route the tap. Its id is not recorded in lastNotifyId.
     */
    private void showPushMsgNotification(PushMsgBean pushMsgBean, Context context, int currentTime) {
        try {
            Intent notificationIntent = new Intent(context.getApplicationContext(), MainActivity.class);
            notificationIntent.setAction("android.intent.action.MAIN");
            notificationIntent.addCategory("android.intent.category.LAUNCHER");
            Bundle bundle = new Bundle();
            bundle.putString("action", "jiankedoctor");
            bundle.putString("title", pushMsgBean.getTitle());
            bundle.putString("messageUrl", pushMsgBean.getMessageUrl());
            bundle.putString("messageType", pushMsgBean.getMessageType());
            notificationIntent.putExtra("pushkey", bundle);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code currentTime gives each notification id its own PendingIntent, so
            // FLAG_UPDATE_CURRENT does not overwrite the extras of other pending notifications.
            PendingIntent pendingIntent = PendingIntent.getActivity(context.getApplicationContext(), currentTime, notificationIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT);

            // An empty or null title falls back to "消息提醒"; empty content becomes "".
            String title = !TextUtils.isEmpty(pushMsgBean.getTitle()) ? pushMsgBean.getTitle() : "消息提醒";
            String content = !TextUtils.isEmpty(pushMsgBean.getContent()) ? pushMsgBean.getContent() : "";

            NotificationUtils mNotificationUtils = new NotificationUtils(context);
            mNotificationUtils.setContentIntent(pendingIntent);
            mNotificationUtils.setPriority(2);
            mNotificationUtils.setDefaults(-1);
            mNotificationUtils.sendNotification(currentTime, title, content, R.drawable.icon);
        } catch (Exception e) {
            // Any failure, including inside NotificationUtils, is printed and the message is
            // simply not shown.
            e.printStackTrace();
        }

    }

    /**
     * 显示咨询消息的通知（咨询结束或医生回复）
     *
     * @param customJson
     * @param context
     * @param notificationManager
     */
    private void showChatNotification(JSONObject customJson, Context context, NotificationManager notificationManager) {

        try {
            Intent notificationIntent = new Intent(context, MainActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("action", customJson.get("type").toString());

            // CommonData.isAskDoctorEnd picks the bundle: an ended consultation passes the tid and
            // flags that clear chat state, an ongoing one marks the notice as coming from push.
            // When called from checkUserAskingListner, askState is 2, which has just set the flag
            // to false.
            if (CommonData.isAskDoctorEnd) {
                bundle.putString("tid", customJson.optString("tid", ""));
                bundle.putBoolean("isEnd", true);
                bundle.putBoolean("isFromNet", false);
                bundle.putBoolean("clearFlag", true);
                bundle.putBoolean("isAskDoctorEnd", true);
                notificationIntent.putExtra("pushkey", bundle);
            } else {
                bundle.putBoolean("isEnd", false);
                bundle.putString("noticeFrom", "JGPUSH");
                bundle.putBoolean("isAskDoctorEnd", false);
                notificationIntent.putExtra("pushkey", bundle);
            }

            notificationIntent.setAction(Intent.ACTION_MAIN);
            notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Request code 0 and notification id 4 are fixed, so each chat notification replaces
            // the previous one and its extras; only one chat notice is visible at a time.
            PendingIntent pIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            Notification notification;
            Notification.Builder builder = new Notification.Builder(context.getApplicationContext());
            builder.setAutoCancel(true).setDefaults(Notification.FLAG_AUTO_CANCEL).setWhen(System.currentTimeMillis())
                    .setSmallIcon(R.drawable.icon).setTicker("").setDefaults(Notification.DEFAULT_SOUND)
                    .setVibrate(new long[]{0, 200, 100, 200}).setContentIntent(pIntent);
            if (CommonData.isAskDoctorEnd) {
                builder.setContentTitle("咨询结束消息提醒").setContentText("咨询问题已经结束，点击了解详情");
            } else {
                builder.setContentTitle("医生回复消息提醒").setContentText(customJson.optString("content"));
                System.out.println("lllllllllllllll customJson.optString(\"content\") = " + customJson.optString("content"));

            }
            notification = builder.build();

            // The id recorded here is 4, not notifyId_chat.
            lastNotifyId = 4;
            notificationManager.notify(lastNotifyId, notification);
        } catch (Exception e) {

        }

    }

    /**
     * Adds tap-target parameters by type: news adds none, askreply adds askid, health and mall add
     * the raw jumpUrl, and other types add nothing.
     */
    private void putJumpParams(Bundle bundle, JSONObject customJson, int currentTime) {
        try {
            if (bundle != null) {
                if ("news".equals(customJson.get("type"))) {
                    // news 不需要跳转参数

                } else if ("askreply".equals(customJson.get("type"))) {
                    String jumpUrl = customJson.getString("jumpUrl");
                    // Keeps the last path segment: ".../ask/12345" becomes "12345" and askid
                    // 12345; a non-numeric segment leaves askid unset. A URL without "/" keeps the
                    // whole string, since lastIndexOf gives -1 and -1 + 1 = 0.
                    jumpUrl = jumpUrl.substring((jumpUrl.lastIndexOf("/") + 1), jumpUrl.length());
                    try {
                        bundle.putLong("askid", Long.valueOf(jumpUrl));
                    } catch (Exception e) {

                    }
                } else if ("health".equals(customJson.get("type"))) {
                    bundle.putString("url", customJson.getString("jumpUrl"));
                } else if ("mall".equals(customJson.get("type"))) {
                    bundle.putString("url", customJson.getString("jumpUrl"));
                }
            }
        } catch (JSONException e) {
            // A missing jumpUrl throws here, which skips only the parameters; the caller still
            // posts the notification without them.
            e.printStackTrace();
        }
    }

    /**
     * 保存消息中心至数据库
     */
    @SuppressLint("SimpleDateFormat")
    private void saveMessageCenterRecord(JSONObject result, Context context) {
        // Records go to the "messagecenter_infos" database, where FinalDb maps MessageCenter to
        // its table on save.
        FinalDb db = FinalDb.create(context, "messagecenter_infos");
        MessageCenter center = null;
        LogUtils.i("result = " + result);

        try {
            // The pattern ends with a space, which becomes part of every stored receiveDate
            // string.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm ");
            String receiveDate = dateFormat.format(new Date());
            long time = System.currentTimeMillis();

            center = new MessageCenter();

            String type = result.getString("type");
            LogUtils.i("推送需要保存的消息类型 type = " + type);
            // feedback records keep the opinion and reply from the nested feedbackComment JSON;
            // other types need type, title, iconUrl, content and jumpUrl, and any missing key
            // throws JSONException so nothing is saved.
            if ("feedback".equals(type)) {
                JSONObject jsonObject = new JSONObject(result.getString("feedbackComment"));
                center.setType(type);
                center.setOpinionComment(jsonObject.getString("opinionComment"));
                center.setReplyComment(jsonObject.getString("replyComment"));
                center.setReceiveDate(receiveDate);
                center.setTime(time);
            } else {
                center.setId(0);
                center.setRead("false");
                center.setType(result.getString("type"));
                center.setTitle(result.getString("title"));
                center.setIconUrl(result.getString("iconUrl"));
                center.setContent(result.getString("content"));
                center.setJumpUrl(result.getString("jumpUrl"));
                center.setReceiveDate(receiveDate);
                center.setTime(time);
            }
            try {
                // 保存实例
                db.save(center);
            } catch (SQLiteException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Message ids this receiver instance has already handled; onReceive checks and appends to it.
     */
    private ArrayList<String> receivedMessageIds = new ArrayList<>();
    /**
     * Id of the message being handled; set in onReceive before handlePushPayload and read by
     * saveChatMessage.
     */
    private String messageId;

    /**
     * Stores a type "4" chat reply in the local chat table, then alerts the user: a dialog when
     * the app is in the foreground and the chat screen is not on top, otherwise a notification
     * after the status check.
     */
    private void saveChatMessage(JSONObject result, Context context, int currentTime) {
        try {
            ChatMessageDao dao = new ChatMessageDao(context);
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm ");
            String receiveDate = dateFormat.format(new Date());
            long time = System.currentTimeMillis();

            ChatMessage message = new ChatMessage();

            message.setCustomSessionID(ChatUtil.getAccountId(context));
            message.setDirect("DIRECT_RECEIVE");
            String key = "content";
            String content = result.getString(key);
            LogUtils.e(key + " = " + content);
            // 去掉消息前缀
            if (content != null && (content.contains("示例医生:"))) {
                // "示例医生:" is five characters long, so this drops everything up to and including
                // its last occurrence: "示例医生:您好" becomes "您好".
                content = content.substring(content.lastIndexOf("示例医生:") + 5);
            }
            message.setMsg(content);
            message.setMsgType("TYPE_TXT");
            message.setStaffName(result.optString("staffname"));
            message.setDirect("DIRECT_RECEIVE");
            message.setMsgId(messageId);
            message.setStatus("STATUS_SUCCESS");
            message.setTime(time);
            message.setReceiveDate(receiveDate);
            // Saved before any alert logic, so the reply is stored even when no dialog or
            // notification follows.
            dao.save(message);

            // Replies containing either of the two system notices (too many patients, ten minutes
            // without a reply) are stored but do not raise the new-answer flag.
            if (content != null && !(content.contains("很抱歉，由于当前咨询患者较多"))
                    && !content.contains("您已10分钟未回复医生")) {
                if (NewMessageSingleInstance.getInstance() != null) {
                    NewMessageSingleInstance.getInstance().setNewMessage("newMessageFromDoctorAnswer");
                }
            }

            if (Utils.isApplicationForeground(context)) {
                if (content != null && !(content.contains("很抱歉，由于当前咨询患者较多"))
                        && !(content.contains("您已10分钟未回复医生"))) {
                    // The dialog is skipped when the top activity name is a substring of
                    // "ChatActivity", for example "ChatActivity" itself, since the user is already
                    // in the chat.
                    if (!("ChatActivity".contains(BaseApplication.getTopActivity(context)))) {
                        showDialog(context.getApplicationContext());
                    }
                }
            } else {
                // In the background only the busy notice is filtered; the ten-minute notice still
                // reaches showNotification, which routes type "4" to checkUserAsking.
                if (content != null && !(content.contains("很抱歉，由于当前咨询患者较多")))
                    showNotification(result, context, currentTime);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Formats the account id into Constants.CHECK_ASKING_NOW_URL and queues a GET; whether a
     * notification appears is decided in the response listener.
     */
    private void checkUserAsking(JSONObject result, Context context, NotificationManager notificationManager) {
        String accountId = ChatUtil.getAccountId(context);


        String askStateUrl = String.format(Locale.getDefault(), Constants.CHECK_ASKING_NOW_URL, accountId);

        // The request goes through the shared application queue.
        StringRequest stringRequest = new StringRequest(Request.Method.GET, askStateUrl, checkUserAskingListner(result, context, notificationManager),
                errorListener);
        // Failures go to errorListener, which ignores them, so a failed check shows nothing.
        RequestManager.addRequest(stringRequest, this);
    }

    public Response.Listener<String> checkUserAskingListner(final JSONObject result, final Context context, final NotificationManager notificationManager) {
        return new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // A response that is not a number is ignored entirely.
                if (StringUtils.isStrIsNum(response)) {
                    int askState = Integer.parseInt(response);
                    switch (askState) {
                        // State 0 marks the consultation ended, disables sending and clears chat
                        // preferences, unless the stored asked-before flag is set. State 1 changes
                        // nothing, and other numbers skip the switch but still run the checks
                        // below.
                        case 0:
                            if (!ChatSharePreferences.getIsDoctorAskBefor(context)) {
                                CommonData.isAskDoctorEnd = true;
                                CommonData.isUserCanSendMsg = false;
                                ChatSharePreferences.clear(context);
                            }
                            break;
                        case 1:
                            break;
                        case 2:// 还在聊天中
                            Log.i("Sam", "通话中");
                            CommonData.isAskDoctorEnd = false;
                            ChatSharePreferences.setIsAskDoctorEnd(context, false);
                            ChatSharePreferences.setIsUserCanSendMsg(context, true);
                            break;
                    }

                    // Records in CommonData whether ChatActivity is currently in front.
                    if (Utils.isActivityForeground(context, ChatActivity.class.getName())) {
                        CommonData.isChatActivityFront = true;
                    } else {
                        CommonData.isChatActivityFront = false;
                    }

                    // Compares against the newest row of chat_conversations, ordered by created
                    // descending; the string "null" counts as a missing token.
                    FinalDb db = FinalDb.create(context.getApplicationContext(), "chat.db");
                    boolean isExist = false;
                    String table = "chat_conversations";
                    isExist = db.tableIsExist(TableInfo.get(ChatConversation.class));

                    if (isExist) {
                        DbModel dbModel = db.findDbModelBySQL("select * from " + table + " order by created desc limit 1");
                        if (dbModel != null && dbModel.getString("accesstoken") != null && CommonData.getAccessToken() != null
                                && !dbModel.getString("accesstoken").equals("null")
                                && dbModel.getString("accesstoken").equals(CommonData.getAccessToken())) {
                            // Only state 2 with a matching access token posts the notification;
                            // states 0 and 1 stop here after updating the shared state.
                            if (2 == askState) {
                                showChatNotification(result, context, notificationManager);
                            }

                        }
                    }
                }
            }
        };
    }

    /**
     * Shared error listener for checkUserAsking; it ignores every failure.
     */
    private Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError error) {

        }
    };

    /**
     * Requests a URL through HttpUtil.geturl on whichever thread runs it; failures are printed,
     * not rethrown.
     */
    private class SumitUserIdRunnable implements Runnable {
        private String url;

        public SumitUserIdRunnable(String url) {
            this.url = url;
        }

        @Override
        public void run() {
            try {
                LogUtils.d("push服务器接口url:::" + url);
                HttpUtil.geturl(url);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showDialog(Context context) {
        // The name shown is the staff name of the first row returned by
        // MessageCenterUtil.getDataFromChatDB, or empty if there are none.
        chatMessages = MessageCenterUtil.getDataFromChatDB(context);
        String name = "";
        if (chatMessages != null && chatMessages.size() > 0) {

            name = chatMessages.get(0).getStaffName();
        }

        // From KitKat on, the app's own dialog is used only when WindowsUtils reports
        // notifications enabled, otherwise CustomDialog; on older versions the dialog is tried
        // first, with CustomDialog if it throws.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (WindowsUtils.isNotificationEnabled(context)) {
                if (context != null) {
                    showNewAnswerDialog(context, name);
                }
            } else {
                if (context != null) {
                    CustomDialog.getInstance().show(name, context);
                }
            }

        } else {
            if (context != null) {
                try {
                    showNewAnswerDialog(context, name);
                } catch (Exception e) {
                    if (context != null) {
                        CustomDialog.getInstance().show(name, context);
                    }
                }
            }
        }
    }

    /**
     * Built on the application context rather than an activity, so the window type is set to
     * TYPE_TOAST before show to let it appear over whatever is on screen.
     */
    public void showNewAnswerDialog(final Context context, String name) {

        try {
            System.out.println("ccccccccccccccccccc 显示系统Dialog");
            // Created once and reused; if it is already showing, a second reply neither rebuilds
            // nor re-shows it.
            if (dialog == null) {
                dialog = new Dialog(BaseApplication.getInstance(), R.style.MyDialogStyle);
            }
            if (dialog.isShowing()) {
                return;
            }
            // The content view is set on every call, so the views and listeners below pick up the
            // current context and name.
            dialog.setContentView(R.layout.dialog_layout2);
            TextView title = (TextView) dialog.findViewById(R.id.textView1);
            title.setText("消息提示");
            TextView content = (TextView) dialog.findViewById(R.id.tv_content);
            content.setText("您的咨询收到" + name + "医生的新回复，快去看看吧");
            content.setPadding(90, 0, 60, 0);

            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_TOAST);
            dialog.show();

            // 等会再去
            Button wait = (Button) dialog.findViewById(R.id.make_sure);
            wait.setText("等会再去");
            wait.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The "later" button only logs the event and closes the dialog.
                    CommonUtility.uMengEventCaculate(context, "remind_view_after_go");
                    dialog.cancel();
                }
            });

            Button ok = (Button) dialog.findViewById(R.id.make_sure2);
            ok.setText("去看看");

            dialog.findViewById(R.id.ll_make_sure2).setBackgroundColor(context.getResources().getColor(R.color.blue));
            ok.setBackgroundColor(context.getResources().getColor(R.color.blue));
            ok.setTextColor(Color.WHITE);
            ok.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    CommonUtility.uMengEventCaculate(context, "remind_view_new_go");
                    dialog.cancel();
                    // Clears the stored newMsgFromDoctorAnswerStatus flag before opening the chat.
                    SharedPreferencesUtil.saveStatusToLocal(context, "newMsgFromDoctorAnswerStatus", false);
                    Intent intent = new Intent(context, ChatActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is required when starting an activity from a
                    // non-activity context such as the application context used here;
                    // EXCLUDE_FROM_RECENTS keeps the new task out of the recents list.
                    intent.setFlags(
                            Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cancels only the id in lastNotifyId; it does nothing until showNotification has set
     * notificationManager, and while the id is -1 it targets an id none of these notifications
     * use.
     */
    public static void canleNotification() {
        if (notificationManager != null) {
            notificationManager.cancel(lastNotifyId);
        }
    }

}
