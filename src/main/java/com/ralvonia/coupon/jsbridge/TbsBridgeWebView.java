/*
 * Adds a two-way message bridge between native code and page JavaScript to the SDK WebView. init
 * turns on JavaScript, installs a BridgeWebViewClient and exposes NativeBridge. The client calls
 * onPageStart and onPageLoaded, which open a queue for outgoing messages and then inject BRIDGE_JS
 * plus any custom script and flush the queue. Native calls leave through callHandler, and their
 * callbacks wait in responseCallbacks until a reply with the same id returns. Page calls arrive
 * through NativeBridge.send, are posted to the main looper, and reach handlers registered by name.
 */
package com.ralvonia.coupon.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import com.tencent.smtt.sdk.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 带js桥的X5 WebView。
 * <p>
 * 页面加载完后注入 window.WebViewJavascriptBridge（registerHandler / callHandler），
 * js发来的消息经 {@link #NATIVE_NAME} 接口到达native。消息为json：
 * 调用 {handlerName, data, callbackId}，回复 {responseId, responseData}。
 * 页面加载完之前native发给js的消息先排队，注入后再发。
 */
public class TbsBridgeWebView extends WebView {

    /**
     * 注入给js的native对象名
     */
    public static final String NATIVE_NAME = "JkNativeBridge";

    /**
     * Defines window.WebViewJavascriptBridge only if it is missing, so injecting again on the same
     * page keeps handlers the page already registered. Page-side callback ids look like 'js_1',
     * 'js_2', so they never match the 'native_' ids made here. A page handler called with a
     * callbackId replies with responseId set to that id. The script ends by firing
     * WebViewJavascriptBridgeReady, which pages can wait for.
     */
    private static final String BRIDGE_JS = "(function(){"
        + "if(window.WebViewJavascriptBridge){return;}"
        + "var handlers={},callbacks={},uid=0;"
        + "function send(m){window." + NATIVE_NAME + ".send(JSON.stringify(m));}"
        + "window.WebViewJavascriptBridge={"
        + "registerHandler:function(n,h){handlers[n]=h;},"
        + "callHandler:function(n,d,cb){var m={handlerName:n,data:d};"
        + "if(cb){var id='js_'+(++uid);callbacks[id]=cb;m.callbackId=id;}send(m);},"
        + "_handleMessageFromNative:function(json){var m=JSON.parse(json);"
        + "if(m.responseId){var cb=callbacks[m.responseId];if(cb){delete callbacks[m.responseId];cb(m.responseData);}return;}"
        + "var h=handlers[m.handlerName];if(!h){return;}"
        + "h(m.data,function(r){if(m.callbackId){send({responseId:m.callbackId,responseData:r});}});}};"
        + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');"
        + "e.bridge=window.WebViewJavascriptBridge;document.dispatchEvent(e);"
        + "})();";

    public BridgeWebViewClient bridgeWebViewClient;

    /**
     * Native handlers by name; registering a name twice keeps only the last handler.
     */
    private final Map<String, BridgeHandler> messageHandlers = new HashMap<>();
    /**
     * Pending native-to-page calls keyed by callbackId. Each entry is removed when its reply
     * arrives, and an entry whose reply never comes stays in the map.
     */
    private final Map<String, CallBackFunction> responseCallbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * 页面加载完前的消息，加载完后发出
     */
    private List<String> startupMessages = new ArrayList<>();
    /**
     * Incremented for each native call that has a callback and joined with the current time, so
     * the first id looks like native_1_ followed by the millis.
     */
    private long uniqueId = 0;
    /**
     * 注入js桥后执行的自定义js
     */
    private String custom = "";

    public TbsBridgeWebView(Context context) {
        super(context);
        init();
    }

    public TbsBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TbsBridgeWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        // The injected bridge script needs JavaScript enabled to run.
        getSettings().setJavaScriptEnabled(true);
        bridgeWebViewClient = new BridgeWebViewClient(this);
        // Page start and finish reach this view only through this client. Replacing it via
        // setWebViewClient would stop the bridge from being injected, so listeners go through
        // setBridgeWebViewClientListener.
        setWebViewClient(bridgeWebViewClient);
        // The injected script's send function calls this object under NATIVE_NAME.
        addJavascriptInterface(new NativeBridge(), NATIVE_NAME);
    }

    public void setBridgeWebViewClientListener(BridgeWebViewClientListener listener) {
        bridgeWebViewClient.setListener(listener);
    }

    public void setCustom(String custom) {
        // null is stored as empty, so onPageLoaded skips it.
        this.custom = custom == null ? "" : custom;
    }

    /**
     * 注册js可以调用的native方法
     */
    public void registerHandler(String handlerName, BridgeHandler handler) {
        // A null handler is ignored, and any earlier handler under that name stays.
        if (handler != null) {
            messageHandlers.put(handlerName, handler);
        }
    }

    /**
     * 调用js用registerHandler注册的方法
     */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        // As the first call, callHandler("share", "x", cb) builds
        // {"handlerName":"share","data":"x","callbackId":"native_1_<millis>"}. With null data or a
        // null callback the key is left out, and without a callbackId the page sends no reply.
        JSONObject message = new JSONObject();
        try {
            message.put("handlerName", handlerName);
            if (data != null) {
                message.put("data", data);
            }
            if (callBack != null) {
                String callbackId = "native_" + (++uniqueId) + "_" + System.currentTimeMillis();
                responseCallbacks.put(callbackId, callBack);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            return;
        }
        queueMessage(message.toString());
    }

    private void queueMessage(String message) {
        // A non-null queue means the current page's bridge has not been injected yet.
        if (startupMessages != null) {
            startupMessages.add(message);
        } else {
            dispatchMessage(message);
        }
    }

    private void dispatchMessage(String message) {
        // JSONObject.quote turns the message into a JavaScript string literal, so quotes and
        // newlines inside cannot break the script. The page parses it again with JSON.parse.
        String script = "javascript:WebViewJavascriptBridge._handleMessageFromNative(" + JSONObject.quote(message) + ");";
        evaluateJavascript(script, null);
    }

    /**
     * 新页面开始加载，js桥需重新注入
     */
    void onPageStart() {
        // A queue left from a start that never finished is kept, so messages already waiting are
        // not lost.
        if (startupMessages == null) {
            startupMessages = new ArrayList<>();
        }
    }

    /**
     * 页面加载完：注入js桥，发出排队的消息
     */
    void onPageLoaded() {
        // The bridge goes in before the custom script, so custom code can already use
        // window.WebViewJavascriptBridge.
        evaluateJavascript("javascript:" + BRIDGE_JS, null);
        if (!TextUtils.isEmpty(custom)) {
            evaluateJavascript("javascript:" + custom, null);
        }
        // The queue is set to null before sending, so later queueMessage calls go straight to the
        // page; queued messages keep their order.
        List<String> messages = startupMessages;
        startupMessages = null;
        if (messages != null) {
            for (String message : messages) {
                dispatchMessage(message);
            }
        }
    }

    /**
     * 处理js发来的一条消息（主线程）
     */
    void handleMessageFromJs(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }
        // A responseId marks a reply to an earlier callHandler. Its callback is removed and run
        // once, and an unknown or repeated id is ignored.
        String responseId = message.optString("responseId");
        if (!TextUtils.isEmpty(responseId)) {
            CallBackFunction function = responseCallbacks.remove(responseId);
            if (function != null) {
                function.onCallBack(stringOf(message, "responseData"));
            }
            return;
        }
        // Empty when the page passed no callback. The response function below then does nothing,
        // so handlers can call it either way.
        final String callbackId = message.optString("callbackId");
        CallBackFunction responseFunction = new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                if (TextUtils.isEmpty(callbackId)) {
                    return;
                }
                JSONObject response = new JSONObject();
                try {
                    response.put("responseId", callbackId);
                    response.put("responseData", data);
                } catch (JSONException e) {
                    return;
                }
                // Replies also pass through the queue, so a reply made while a new page is loading
                // waits for that page's bridge.
                queueMessage(response.toString());
            }
        };
        // An unknown handler name is dropped with no reply.
        BridgeHandler handler = messageHandlers.get(message.optString("handlerName"));
        if (handler != null) {
            handler.handler(stringOf(message, "data"), responseFunction);
        }
    }

    /**
     * js传的数据可能是字符串或对象，统一成字符串
     */
    private static String stringOf(JSONObject message, String name) {
        // Objects and numbers become their JSON text, so {"a":1} arrives as the string {"a":1}. A
        // missing key or JSON null gives null.
        Object value = message.opt(name);
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        return value.toString();
    }

    private class NativeBridge {

        /**
         * Called by the WebView off the main thread. Posting the message to the main looper keeps
         * the maps and handlers on one thread.
         */
        @JavascriptInterface
        public void send(final String json) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    handleMessageFromJs(json);
                }
            });
        }
    }
}
