/*
 * Connects a TbsBridgeWebView page to the app in both directions. setJsConfig first appends the
 * app version to the user agent. It then pushes the signed-in user's ids, tokens and profile to
 * the page's onLogin handler, and only after that registers the named handlers the page may call.
 * Each handler receives the page's payload as a string, usually JSON with a url field, and acts on
 * the captured Activity by starting intents, setting a result or finishing it. Most handlers drop
 * parse and start failures silently. Only callNative answers the page, with a code/message JSON
 * built by getCallBackString.
 */
package com.ralvonia.coupon.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import cn.ralvonia.api.utils.LogUtils;
import cn.ralvonia.api.utils.ToastUtil;

import com.alibaba.fastjson.JSON;
import com.ralvonia.bj.user.utils.FZEventBusUtils;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.svc.Session;
import com.ralvonia.medicalinterrogation.utils.StringUtils;
import com.ralvonia.medicalinterrogationshell.ui.activity.OrderSubmitActivity;
import com.ralvonia.recevier.getui.UrlMapUtil;
import com.tencent.smtt.sdk.WebSettings;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class JsBridgeSettle {
    public final static String TAG = "JsBridgeSettle";
    
    /**
     * 用以下方法设置js调用native
     *
     * @param webView
     */
    public static void setJsConfig(TbsBridgeWebView webView, Activity activity, JsInstaceImp jsimp) {
        setUserAgent(webView, activity);
        webView.setCustom("");
        // The login payload reaches the page before any page-to-native handler exists; reLogin can
        // resend it later.
        initNativetoJs(webView, activity, jsimp);
        initJstoNative(webView, activity, jsimp);
    }
    
    /**
     * 设置ua
     */
    public static void setUserAgent(TbsBridgeWebView webView, Activity activity) {
        WebSettings settings = webView.getSettings();
        String ugString = settings.getUserAgentString();
        // A tab separates the app token from the stock user agent. With versionName 2.1.0 the
        // string ends in a tab then RalvoniaDoctor/2.1.0. If the version lookup fails it ends in
        // RalvoniaDoctor/ with nothing after.
        ugString += "\t" + "RalvoniaDoctor/" + getVersionName(activity);
        settings.setUserAgentString(ugString);
    }

    /**
     * 为用户允许请求添加userId参数
     *
     * @param url
     * @return
     */
    public static String appendUserId(String url) {
        // Returns "" for a null or empty url. Returns the url as given when no one is signed in,
        // the user id is empty, or the url already carries "userId=". Any exception from the
        // account lookup is swallowed and the url comes back unchanged.
        String userId = "";
        try {
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            if (AccountService.getInstance().isLogin()) {
                userId = AccountService.getInstance().getUserInfo().getUserid();
            }
            if(!TextUtils.isEmpty(userId) && !url.contains("userId=")){
                if (url.contains("?")) {
                    url += "&userId=" + userId;
                } else {
                    url += "?userId=" + userId;
                }
            }
        } catch (Exception e) {
        }
        return url;
    }

    /**
     * 初始化js调用native的默认方法
     *
     * @param webView
     */
    public static void initJstoNative(TbsBridgeWebView webView, Activity activity, JsInstaceImp jsimp) {
        // Registers six handlers; the page calls each one by the name given to registerHandler.
        gotoUpdate(webView, activity);
        callNativeWeb(webView, activity);
        callNative(webView, activity, jsimp);
        reLogin(webView, activity);
        onInvalidTokenJstoNative(webView, activity);
        registerSureInvoice(webView, activity);
    }

    /**
     * 初始化native调用js的默认方法
     *
     * @param webView
     */
    public static void initNativetoJs(TbsBridgeWebView webView, Activity activity, JsInstaceImp jsimp) {
        onLoginNativetoJs(webView, activity);
    }

    /**
     * native调用js的某个方法
     *
     * @param webView
     * @param activity
     */
    public static void onRefresh(TbsBridgeWebView webView, Activity activity) {
        // Sends a null payload to the page's onRefresh handler; the page's reply is only logged,
        // so nothing here depends on it.
        webView.callHandler("onRefresh", null, new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                LogUtils.i(TAG, "onRefresh = " + data);
            }
        });
    }

    public static void gotoUpdate(TbsBridgeWebView webView, Activity activity) {
        webView.registerHandler("gotoUpdate", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "gotoUpdate = " + data);
                // Expects {"url": ...}. A missing url key makes getString throw, and that, bad
                // JSON, or no app able to open the url all end in the empty catch, with no reply
                // to the page.
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String url = jsonObject.getString("url");
                        if (!TextUtils.isEmpty(url)) {
                            Uri uri = Uri.parse(url);
                            // ACTION_VIEW with no component lets the system pick the app that
                            // handles the url.
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            activity.startActivity(intent);
                        }
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /*调起内置浏览器*/
    public static void callNativeWeb(TbsBridgeWebView webView, Activity activity) {
        webView.registerHandler("callNativeWeb", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "callNativeWeb = " + data);
                try {
                    String url = "";
                    // A null or empty payload leaves url empty, so nothing is started.
                    if (!TextUtils.isEmpty(data)) {
                        JSONObject jsonObject = new JSONObject(data);
                        url = jsonObject.getString("url");
                    }
                    if (!TextUtils.isEmpty(url)) {
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        intent.setClassName("com.android.browser",
                            "com.android.browser.BrowserActivity");
                        // Tries the stock com.android.browser activity first. When that component
                        // does not resolve on the device, it falls back to a plain VIEW intent so
                        // any browser can take the url.
                        if (activity.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY) != null) {
                            activity.startActivity(intent);
                        } else {
                            Intent it = new Intent();
                            it.setAction("android.intent.action.VIEW");
                            it.setData(content_url);
                            activity.startActivity(it);
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
    }

    public static void callNative(TbsBridgeWebView webView, Activity activity, JsInstaceImp jsimp) {
        webView.registerHandler("callNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "callNative = " + data);
                if (data != null) {
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        String url = jsonObject.getString("url");
                        // All three keys are required: getString throws when any is missing, and
                        // the catch below replies with code "1". An isRefresh of "1" sets the
                        // refresh flag; any other value clears it.
                        String isRefresh = jsonObject.getString("isRefresh");
                        String isFinish = jsonObject.getString("isFinish");
                        if (jsimp != null) {
                            if ("1".equals(isRefresh)) {
                                jsimp.setIsRefresh(true);
                            } else {
                                jsimp.setIsRefresh(false);
                            }
                        }
                        if (!TextUtils.isEmpty(url)) {
                            // UrlMapUtil.jump reports whether it routed the url: true replies code
                            // "0" and false replies "1". Example: a routed
                            // {"url":"x","isRefresh":"0","isFinish":"1"} replies
                            // {"code":"0","message":<that same payload>} and then finishes the
                            // Activity.
                            if (UrlMapUtil.jump(ContextManager.getContext(), url)) {
                                function.onCallBack(getCallBackString("0", data));
                                LogUtils.i(TAG, "onCallBack = " + getCallBackString("0", data));
                            } else {
                                function.onCallBack(getCallBackString("1", data));
                            }
                        } else {
                            function.onCallBack(getCallBackString("1", data));
                        }
                        // Finishing happens after the reply, whether or not the jump succeeded.
                        if ("1".equals(isFinish)) {
                            activity.finish();
                        }
                    } catch (Exception e) {
                        function.onCallBack(getCallBackString("1", data));
                    }
                } else {
                    // A null payload still gets a reply, code "1" with an empty message.
                    function.onCallBack(getCallBackString("1", ""));
                }
            }
        });
    }

    public static void reLogin(TbsBridgeWebView webView, Activity activity) {
        webView.registerHandler("reLogin", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "reLogin = " + data);
                // Never replies to the page; instead it resends the onLogin payload. It does so at
                // once if signed in, otherwise once the login flow calls back with the user info.
                if (AccountService.getInstance().isLogin()) {
                    onLoginNativetoJs(webView, activity);
                } else {
                    KernelLoginUtils.startLoginForResult(userInfo -> onLoginNativetoJs(webView, activity));
                }
            }
        });
    }

    /**
     * Builds the reply format used by callNative, where code "0" means the url was routed and "1"
     * means it was not, and message echoes the raw payload. Key order in the JSON follows HashMap
     * iteration, not insertion.
     */
    public static String getCallBackString(String code, String data) {
        Map<String, String> map = new HashMap<>();
        map.put("code", code);
        map.put("message", data);
        return JSON.toJSONString(map);
    }

    public static void onLoginNativetoJs(TbsBridgeWebView webView, Activity activity) {
        Map map = new HashMap<>();
        String userId = "";
        String accessToken = "";
        String refreshToken = "";
        String ysCustomerName = "";
        String jsCustomerName = "";
        // When no one is signed in, ids and tokens go out as empty strings and patientAge,
        // patientSex and headUrl are left out, while the remaining keys are always sent.
        if (AccountService.getInstance().isLogin()) {
            userId = AccountService.getInstance().getUserInfo().getUserid();
            accessToken = AccountService.getInstance().getUserInfo().getAccessToken();
            refreshToken = AccountService.getInstance().getUserInfo().getRefreshToken();
            UserInfo userInfo = AccountService.getInstance().getUserInfo();
            if (TextUtils.isEmpty(ysCustomerName)) {
                jsCustomerName = userInfo.getUsername();
            } else {
                jsCustomerName = ysCustomerName;
            }
            if (!TextUtils.isEmpty(userInfo.getAge())) {
                map.put("patientAge", userInfo.getAge());
            }
            if (userInfo.getSex() != null) {
                // Sex is sent as the string form of its getBjSex value, passed through
                // formatNullStr.
                map.put("patientSex", StringUtils.formatNullStr(String.valueOf(userInfo.getSex().getBjSex())));
            }
            String headUrl = userInfo.getFace();
            if (!TextUtils.isEmpty(headUrl)) {
                map.put("headUrl", headUrl);
            }
        }
        map.put("customerName", StringUtils.formatNullStr(jsCustomerName));
        map.put("patientId", userId);
        // patientId and userId carry the same value.
        map.put("userId", userId);
        map.put("access_token", accessToken);
        map.put("refresh_token", refreshToken);
        map.put("cityCode", Session.getSession().getCityCode());
        map.put("versionName", getVersionName(activity));
        map.put("applicationCode", "jkDoctor");
        webView.callHandler("onLogin", JSON.toJSONString(map), new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                LogUtils.i(TAG, "onLogin = " + data);
            }
        });
    }

    public static void onInvalidTokenJstoNative(TbsBridgeWebView webView, Activity activity) {
        // The page's payload is only logged. The toast and the expire event with code "401" are
        // raised every time the page calls this, and the page gets no reply.
        webView.registerHandler("onInvalidToken", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "onInvalidToken = " + data);
                ToastUtil.showShort(ContextManager.getContext(), "登录信息已过期，请重新登录！");
                FZEventBusUtils.INSTANCE.postExpireEvent("登录信息已过期，请重新登录！", "401");
            }
        });
    }

    public static String getVersionName(Activity activity) {
        try {
            // Reads versionName of this app's own package. On any failure it prints the stack
            // trace and returns "", which setUserAgent and onLogin then send as is.
            PackageInfo packageInfo = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 注册确认开票
     * @param webView
     * @param activity
     */
    private static void registerSureInvoice(TbsBridgeWebView webView, Activity activity) {
        webView.registerHandler("sureInvoice", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                LogUtils.i(TAG, "sureInvoice = " + data);
                // Both branches set the same result code and finish the Activity, differing only
                // in the SURE_INVOICE_BEAN extra. That extra holds the raw payload, or "" when the
                // payload is null or empty, and the caller reads it from its activity result.
                if (!TextUtils.isEmpty(data)) {
                    Intent intent = new Intent();
                    intent.putExtra("SURE_INVOICE_BEAN",data);
                    activity.setResult(OrderSubmitActivity.RESULT_SURE_INVOICE_RESULT_CODE,intent);
                    activity.finish();
                }else {
                    Intent intent = new Intent();
                    intent.putExtra("SURE_INVOICE_BEAN","");
                    activity.setResult(OrderSubmitActivity.RESULT_SURE_INVOICE_RESULT_CODE,intent);
                    activity.finish();
                }
            }
        });
    }

}
