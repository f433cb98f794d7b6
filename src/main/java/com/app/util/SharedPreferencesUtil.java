/*
 * Static helpers that read and write small pieces of app state in Android SharedPreferences files,
 * one file per concern: boolean "status" flags, a client id and related strings, splash links, tab
 * icon names, cached chat lists stored as Gson JSON, patient avatar lists and per-user reminder
 * times. Some methods take a Context and fall back to a default when it is null, while others
 * fetch the application object from BaseApplication.getInstance() themselves. Each save and get
 * pair must use the same file name and key. Several delete methods clear a whole file, so every
 * key stored in that file is removed at once. Writes use apply, which is asynchronous, in some
 * places and commit, which is synchronous, in others.
 */
package com.app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.doctor.base.BaseApplication;
import com.ralvonia.domain.ChatBean;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class SharedPreferencesUtil {
    /**
     * Public key names for callers; none of these four constants is read inside this class.
     */
    public static final String SHOW_PRAISE_WINDOW = "show_praise_window";
    public static final String MAXEFFICTIVETIME_ADVICEREMIND = "MAXEFFICTIVETIME_ADVICEREMIND";
    public static final String MAXEFFICTIVETIME_COUPONREMIND = "MAXEFFICTIVETIME_COUPONREMIND";
    public static final String MAXEFFICTIVETIME_SERVICEMIND = "MAXEFFICTIVETIME_SERVICEMIND";
    private static String splashHrefTable = "splash_href";
    private static String iconNameTable = "icon_name";
    /**
     * The client id, question, doctor name, pay amount and first-patient entries all share this
     * file, so deletePatientOne clears every one of them.
     */
    private static final String clientIdTable = "client_id_table";
    private static final String chatTable = "chat_table";
    private static final String clientIdKey = "client_id";

    //保存新的状态
    public static void saveStatusToLocal(Context context, String tableName, boolean change) {
        // A null context makes the call a no-op. apply updates the in-memory copy at once and
        // writes to disk in the background, so an immediate read already sees the new value.
        if (context != null) {
            SharedPreferences.Editor editor = context.getSharedPreferences(tableName, Context.MODE_PRIVATE).edit();
            editor.putBoolean("status", change);
            editor.apply();
        }
    }

    //获取当前的状态
    public static boolean getStatusFromLocal(Context context, String tableName) {
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
            return preferences.getBoolean("status", false);
        }
        // A null context reads as false, the same as a flag that was never saved.
        return false;
    }

    //获取当前的状态，未保存时默认为true
    public static boolean getStatusFromLocal(String tableName) {
        // Unlike the Context overload, an unset flag reads true here, but a missing application
        // instance still gives false.
        boolean statusFromLocal = false;
        Context context = BaseApplication.getInstance();
        if (context != null) {
            SharedPreferences preferences = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
            statusFromLocal = preferences.getBoolean("status", true);
        }
        return statusFromLocal;
    }

    /**
     * 底部bar—我消息，是否显示小红点
     */
    public static boolean isShowRedPoint(Context context) {
        // Each of the five flags defaults to false when it was never written, so the dot shows
        // only if at least one was saved as true; for example, mallStatus alone being true gives
        // true.
        boolean statusFromHealthAsk = getStatusFromLocal(context, "newMsgFromHealthAskStatus");
        boolean statusFromDoctorAnswer = getStatusFromLocal(context, "newMsgFromDoctorAnswerStatus");
        boolean statusFromSystem = getStatusFromLocal(context, "systemMsgStatus");
        boolean statusFromMall = getStatusFromLocal(context, "mallStatus");
        boolean statusFeedBack = getStatusFromLocal(context, "feedBackStatus");
        return statusFromHealthAsk || statusFromDoctorAnswer || statusFromSystem || statusFromMall || statusFeedBack;
    }

    /**
     * 保存clientId
     */
    public static void savaClientId(String clientId) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(clientIdTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(clientIdKey, clientId);
        // commit writes synchronously, so the id is on disk before this method returns.
        et.commit();
    }

    /**
     * 获取clientId
     */
    public static String getClientId() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(clientIdTable, Context.MODE_PRIVATE);
        // Returns an empty string until savaClientId has run, and again after deletePatientOne
        // clears the file.
        return sp.getString(clientIdKey, "");
    }

    /**
     * 按当前登录id保存在线医生状态
     *
     * @param state boolean
     */
    public static void saveChatStatusToLocal(Context context, boolean state) {
        if (context != null) {
            // The chat state lives in a file named after the login id stored under "id" in
            // "userLoginId", so each account keeps its own flag. With no id saved, the default
            // becomes the file name, so all of those calls share one file.
            SharedPreferences userInfo = context.getSharedPreferences("userLoginId", Context.MODE_PRIVATE);
            String loginId = userInfo.getString("id", "");
            SharedPreferences databasePreferences = context.getSharedPreferences(loginId, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = databasePreferences.edit();
            editor.putBoolean("state", state);
            editor.commit();
        }
    }


    /**
     * 按当前登录id获取在线医生状态，未保存时默认为true
     */
    public static boolean getChatStatusFromLocal(Context context) {
        if (context != null) {
            SharedPreferences userInfo = context.getSharedPreferences("userLoginId", Context.MODE_PRIVATE);
            String loginId = userInfo.getString("id", "");
            SharedPreferences sharedPreferences = context.getSharedPreferences(loginId, Context.MODE_PRIVATE);
            // Reads true both when the flag was never saved and, further down, when the context is
            // null.
            return sharedPreferences.getBoolean("state", true);
        }
        return true;
    }

    /**
     * 清空指定表中保存的状态
     *
     * @param tableName
     */
    public static void deleteStatusFromLocal(Context context, String tableName) {
        // Wipes every key in the named file, not only "status". Unlike the save and get methods,
        // this one does not check for a null context.
        SharedPreferences sharedPreferences = context.getSharedPreferences(tableName, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear().commit();
    }

    /**
     * 保存链接及链接图标到本地
     */
    public static void saveHrefToLocal(Context context, String href, String href_logo) {
        // Both values go into one file, so deleteHrefFromLocal removes them together.
        SharedPreferences sharedPreferences = context.getSharedPreferences(splashHrefTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("href", href);
        editor.putString("href_logo", href_logo);
        editor.apply();
    }

    /**
     * 获取本地保存的链接及链接图标
     */
    public static ArrayList<String> getHref(Context context) {
        // The list holds zero to two entries, the link first and then the logo. An empty link is
        // skipped, so a logo saved on its own ends up at index 0, and callers cannot tell the two
        // apart by position.
        ArrayList<String> hrefs = new ArrayList<>();
        SharedPreferences sharedPreferences = context.getSharedPreferences(splashHrefTable, Context.MODE_PRIVATE);
        String href = sharedPreferences.getString("href", "");
        if (!StringUtils.isEmpty(href)) {
            hrefs.add(href);
        }
        String href_logo = sharedPreferences.getString("href_logo", "");
        if (!StringUtils.isEmpty(href_logo)) {
            hrefs.add(href_logo);
        }
        return hrefs;
    }

    /**
     * 保存icon名称到本地
     */
    public static void saveIconNameToLocal(Context context, String newsName, String treatName, String mallName, String accountName) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(iconNameTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("newsName", newsName);
        editor.putString("treatName", treatName);
        editor.putString("mallName", mallName);
        editor.putString("accountName", accountName);
        editor.apply();
    }

    /***
     * 获取icon名称
     */
    public static Intent getIconNameToLocal(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(iconNameTable, Context.MODE_PRIVATE);
        String newsName = sharedPreferences.getString("newsName", "");
        String treatName = sharedPreferences.getString("treatName", "");
        String mallName = sharedPreferences.getString("mallName", "");
        String accountName = sharedPreferences.getString("accountName", "");

        // The Intent only carries the four names as string extras under the same keys used for
        // storage; each is an empty string when never saved.
        Intent intent = new Intent();
        intent.putExtra("newsName", newsName);
        intent.putExtra("treatName", treatName);
        intent.putExtra("mallName", mallName);
        intent.putExtra("accountName", accountName);
        return intent;
    }

    /**
     * 删除icon名称
     */
    public static void deleteIconNameFromLocal(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(iconNameTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear().commit();
    }

    /**
     * 删除本地保存的链接
     */
    public static void deleteHrefFromLocal(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(splashHrefTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.clear().commit();
    }

    /**
     * 保存最后对话的内容
     */
    public static void saveChatContent(Context context, List<ChatBean> beans) {
        SharedPreferences chatPreferences = context.getSharedPreferences(chatTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = chatPreferences.edit();
        // A null or empty list returns early and leaves the previously saved JSON in place. Only
        // deleteChatContent removes it.
        if (beans == null || beans.size() == 0) {
            return;
        } else {
            //把JavaBean转换为json字符串
            Gson gson = new Gson();
            String json = gson.toJson(beans);
            // At commit, clear takes effect before the puts regardless of call order, so the file
            // ends up holding only chat_list.
            editor.clear();
            editor.putString("chat_list", json);
            editor.commit();//提交数据
        }
    }

    /**
     * 获取最后对话的内容
     */
    public static List<ChatBean> getChatContent(Context context) {
        SharedPreferences chatPreferences = context.getSharedPreferences(chatTable, Context.MODE_PRIVATE);
        List<ChatBean> list = new ArrayList<>();
        //getString的第二个参数是如果“chat_list”不存在时返回的默认值，这里是null
        String json = chatPreferences.getString("chat_list", null);
        // When nothing has been saved, the caller gets an empty mutable list instead of null.
        if (json == null) {
            return list;
        }
        Gson gson = new Gson();
        //限定返回的类型
        java.lang.reflect.Type type = new TypeToken<List<ChatBean>>() {
        }.getType();
        // Gson uses the captured generic type to build ChatBean elements rather than generic maps.
        return gson.fromJson(json, type);
    }

    /**
     * 删除最后的对话内容
     */
    public static void deleteChatContent(Context context, List<ChatBean> list, String doctorId, boolean isAllDelete) {
        // With isAllDelete set, the list and doctorId are ignored and the whole chat file is
        // wiped.
        if (isAllDelete) {
            SharedPreferences chatPreferences = context.getSharedPreferences(chatTable, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = chatPreferences.edit();
            edit.clear().commit();
        } else {
            List<ChatBean> newList = new ArrayList<>();
            if (list != null && list.size() > 0) {
                for (int i = 0; i < list.size(); i++) {
                    // Keeps each bean whose getTitle() differs from doctorId, so doctorId must be
                    // non-null whenever the list has items. Example: titles [A, B, A] with
                    // doctorId A leave [B].
                    if (!doctorId.equals(list.get(i).getTitle())) {
                        newList.add(list.get(i));
                    }
                }
                // retainAll trims the caller's list in place to the same survivors, so the caller
                // sees the removal without reloading.
                list.retainAll(newList);
            }

            SharedPreferences chatPreferences = context.getSharedPreferences(chatTable, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = chatPreferences.edit();
            editor.clear();
            // If nothing survives, or the list was null or empty, the file is committed with no
            // entries, and getChatContent then returns an empty list.
            if (newList == null || newList.size() <= 0) {
                editor.commit();
                return;
            } else {
                //把JavaBean转换为json字符串
                Gson gson = new Gson();
                String json = gson.toJson(newList);
                editor.clear();
                editor.putString("chat_list", json);
                editor.commit();//提交数据
            }
        }
    }

    /**
     * 保存症状问题
     */
    public static void savaQuestion(String question) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(clientIdTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("question", question);
        et.commit();
    }

    public static String getQuestion() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(clientIdTable, Context.MODE_PRIVATE);
        // Reads an empty string when no question has been saved.
        return sp.getString("question", "");
    }

    /**
     * 保存医生名称
     */
    public static void saveSendMindDoctorName(String doctorName) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(clientIdTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("doctorName", doctorName);
        et.commit();
    }

    public static String getSendMindDoctorName() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(clientIdTable, Context.MODE_PRIVATE);
        return sp.getString("doctorName", "");
    }

    /**
     * 保存金额
     */
    public static void saveSendMindPay(String payCount) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(clientIdTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("payCount", payCount);
        et.commit();
    }

    public static String getSendMindPay() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(clientIdTable, Context.MODE_PRIVATE);
        // Unlike the other getters here, an unset amount reads "0" rather than an empty string.
        return sp.getString("payCount", "0");
    }

    /**
     * 保存第一个就诊人
     *
     * @param patientOne
     */
    public static void savePatientOne(String patientOne) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(clientIdTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString("patientOne", patientOne);
        et.commit();
    }

    public static String getPatientOne() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(clientIdTable, Context.MODE_PRIVATE);
        return sp.getString("patientOne", "");
    }

    /**
     * 删除sp标记的第一个就诊人（会清空整个表）
     */
    public static void deletePatientOne() {
        // Clears all of clientIdTable, so the client id, question, doctor name and pay amount are
        // lost as well, and getSendMindPay reads "0" again.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences(clientIdTable, Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.clear().commit();
    }


    /**
     * 保存就诊人头像列表，列表为空时清空
     */
    public static void savePatientImg(LinkedList<String> linkedList) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("PatientImg", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        // linkedList must be non-null. For an empty list, clear still takes effect before the puts
        // at commit, so the file keeps only linkedListNum set to 0.
        et.putInt("linkedListNum", linkedList.size());
        if (linkedList.size() == 0) {
            et.clear();
        } else {
            for (int i = 0; i < linkedList.size(); i++) {
                // Example: saving [a, b, c] stores linkedList0=c, linkedList1=b, linkedList2=a, so
                // getPatientImg returns [c, b, a]. Keys left over from a longer earlier list stay
                // in the file but are never read, because the count limits the read loop.
                et.putString("linkedList" + i, linkedList.get(linkedList.size() - 1 - i));//保存的角标和实际的集合顺序正好相反
            }
        }
        et.commit();
    }

    /**
     * 获取就诊人头像列表
     */
    public static LinkedList<String> getPatientImg() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("PatientImg", Context.MODE_PRIVATE);
        LinkedList<String> linkedList = new LinkedList<>();
        // Reads exactly linkedListNum entries; if an indexed key is missing, that entry comes back
        // as an empty string.
        for (int i = 0; i < sp.getInt("linkedListNum", 0); i++) {
            linkedList.add(sp.getString("linkedList" + i, ""));
        }
        return linkedList;
    }

    /**
     * 是否需要更新购物车信息
     */
    public static void setIsNeedUpdateShoppingCart(boolean isNeedUpdate) {
        // Each of the five update flags in this class uses its own file with the same
        // "isNeedUpdate" key, so setting one never overwrites another, and each reads false until
        // it is first set.
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("shoppingCart", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean("isNeedUpdate", isNeedUpdate);
        et.commit();
    }

    public static boolean isNeedUpdateShoppingCart() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("shoppingCart", Context.MODE_PRIVATE);
        return sp.getBoolean("isNeedUpdate", false);
    }

    /**
     * 是否需要更新全部列表
     */
    public static void setIsNeedUpdateAllPayment(boolean isNeedUpdate) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("allPayment", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean("isNeedUpdate", isNeedUpdate);
        et.commit();
    }

    public static boolean isNeedUpdateAllPayment() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("allPayment", Context.MODE_PRIVATE);
        return sp.getBoolean("isNeedUpdate", false);
    }

    /**
     * 是否需要更新待付款列表
     */
    public static void setIsNeedUpdatePayPayment(boolean isNeedUpdate) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("PayPayment", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean("isNeedUpdate", isNeedUpdate);
        et.commit();
    }

    public static boolean isNeedUpdatePayPayment() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("PayPayment", Context.MODE_PRIVATE);
        return sp.getBoolean("isNeedUpdate", false);
    }

    /**
     * 是否需要更新待收货列表
     */
    public static void setIsNeedUpdateReceivePayment(boolean isNeedUpdate) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("receivePayment", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean("isNeedUpdate", isNeedUpdate);
        et.commit();
    }

    public static boolean isNeedUpdateReceivePayment() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("receivePayment", Context.MODE_PRIVATE);
        return sp.getBoolean("isNeedUpdate", false);
    }

    /**
     * 更新我的医生列表
     */
    public static void setIsNeedUpdateMyDoctorList(boolean isNeedUpdate) {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("myDoctorList", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean("isNeedUpdate", isNeedUpdate);
        et.commit();
    }

    public static boolean isNeedUpdateMyDoctorList() {
        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("myDoctorList", Context.MODE_PRIVATE);
        return sp.getBoolean("isNeedUpdate", false);
    }

    /**
     * 按当前用户保存提醒的时间
     */
    public static void setRemindSystemTime(String time, String key) {
        // The key gets the logged-in user id appended, so each account keeps its own time; when
        // logged out, the bare key is used. Example: key "MAXEFFICTIVETIME_COUPONREMIND" with user
        // id "42" is stored under "MAXEFFICTIVETIME_COUPONREMIND42".
        String userId = "";
        if (AccountService.getInstance().isLogin()) {
            userId = AccountService.getInstance().getUserInfo().getUserid();
        }

        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("RemindSystemTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key + userId, time);
        et.commit();
    }

    public static String getRemindSystemTime(String key) {
        // Must resolve the same user id as the setter to find the value. If the login state
        // changed since the value was saved, this reads a different entry, and an unset entry
        // returns an empty string.
        String userId = "";
        if (AccountService.getInstance().isLogin()) {
            userId = AccountService.getInstance().getUserInfo().getUserid();
        }

        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("RemindSystemTime", Context.MODE_PRIVATE);
        return sp.getString(key + userId, "");
    }

    /**
     * 按当前用户保存提醒的有效期时间
     */
    public static void setRemindMaxEffictiveTime(String time, String key) {
        // Uses the same per-user key scheme as setRemindSystemTime but a separate file, so equal
        // key names do not collide with stored reminder times.
        String userId = "";
        if (AccountService.getInstance().isLogin()) {
            userId = AccountService.getInstance().getUserInfo().getUserid();
        }

        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("RemindMaxEffictiveTime", Context.MODE_PRIVATE);
        SharedPreferences.Editor et = sp.edit();
        et.putString(key + userId, time);
        et.commit();
    }

    public static String getRemindMaxEffictiveTime(String key) {
        String userId = "";
        if (AccountService.getInstance().isLogin()) {
            userId = AccountService.getInstance().getUserInfo().getUserid();
        }

        SharedPreferences sp = BaseApplication.getInstance().getSharedPreferences("RemindMaxEffictiveTime", Context.MODE_PRIVATE);
        return sp.getString(key + userId, "");
    }
}
