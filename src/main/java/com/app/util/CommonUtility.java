/*
 * Holds the app's shared helpers: an SD-card image cache whose callback decodes each downloaded
 * file with power-of-two downsampling and fades it in, dp/pixel conversion, checks for mobile
 * numbers and email addresses, price formatting, screen and camera queries, MobclickAgent event
 * reporting and navigation to a hospital order page. The image cache is set up in a static block
 * when the class is first loaded, so any user of IMAGE_SD_CACHE gets the listener and limits
 * already in place. A private Volley request fills the shared patient list mAccountList through
 * the listener built by getAccountInfoByAccountIDListener.
 */
package com.app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.ralvonia.api.utils.LogUtils;
import cn.trinea.android.common.entity.FailedReason;
import cn.trinea.android.common.service.impl.FileNameRuleImageUrl;
import cn.trinea.android.common.service.impl.ImageSDCardCache;
import cn.trinea.android.common.service.impl.RemoveTypeLastUsedTimeFirst;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.ralvonia.constants.Constants;
import com.ralvonia.domain.Account;
import com.ralvonia.volley.RequestManager;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommonUtility {
    /**
     * Downsampling thresholds used by getImageScale; a side that reaches the limit, not only one
     * that exceeds it, forces another halving.
     */
    private static int IMAGE_MAX_WIDTH = 480;
    private static int IMAGE_MAX_HEIGHT = 960;
    public static final String TAG_CACHE = "image_sdcard_cache";
    /**
     * Null until the first successful patient-info response with data, then replaced by a fresh
     * list on each such response; failed or empty responses leave it as it was.
     */
    private static List<Account> mAccountList;
    public static final ImageSDCardCache IMAGE_SD_CACHE = new ImageSDCardCache();
    static {
        // onGetSuccess casts the target view straight to ImageView, while onGetNotInCache checks
        // the view's type first.
        IMAGE_SD_CACHE.setOnImageSDCallbackListener(new ImageSDCardCache.OnImageSDCallbackListener() {
            private static final long serialVersionUID = 1L;

            @Override
            public void onPreGet(String url, View iv) {
            }

            @Override
            public void onGetSuccess(String url, String path, View iv, boolean isInCache) {
                ImageView imageView = (ImageView) iv;
                BitmapFactory.Options options = new BitmapFactory.Options();
                // The sample size comes from a bounds-only pre-pass over the same file, so the
                // full-size bitmap is never decoded.
                options.inSampleSize = getImageScale(path);
                Bitmap bm = BitmapFactory.decodeFile(path, options);
                // decodeFile returns null when the file can't be decoded; the view then keeps
                // whatever it showed before.
                if (bm != null) {
                    imageView.setImageBitmap(bm);
                    // Only freshly downloaded images fade in over 2000 ms; images already in the
                    // cache appear at once.
                    if (!isInCache) {
                        imageView.startAnimation(CommonUtility.getInAlphaAnimation(2000));
                    }
                    // FIT_CENTER replaces the CENTER scale type set by onGetNotInCache once the
                    // real bitmap is shown.
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }

            @Override
            public void onGetNotInCache(String url, View iv) {
                if (iv != null && iv instanceof ImageView) {
                    ((ImageView) iv).setScaleType(ImageView.ScaleType.CENTER);
                }
            }

            @Override
            public void onGetFailed(String url, String path, View iv, FailedReason failedReason) {
                Log.e(TAG_CACHE, String.format("get image %s error, failed type is: %s, failed reason is: %s", url,
                        failedReason.getFailedType(), failedReason.getCause().getMessage()));
            }
        });
        // When the cache is full, entries with the oldest last-used time are removed first; file
        // names are derived from the image URL, HTTP reads time out after 10000 ms and requests
        // wait in a queue.
        IMAGE_SD_CACHE.setCacheFullRemoveType(new RemoveTypeLastUsedTimeFirst<>());
        IMAGE_SD_CACHE.setFileNameRule(new FileNameRuleImageUrl());
        IMAGE_SD_CACHE.setHttpReadTimeOut(10000);
        IMAGE_SD_CACHE.setOpenWaitingQueue(true);
        IMAGE_SD_CACHE.setValidTime(-1);
    }

    /**
     * 图片适配
     */
    private static int getImageScale(String imagePath) {
        int scale = 1;
        // 初始化options
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只解析图片边沿，获取宽高
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);

        // Doubles scale until both scaled sides fall below the limits: 1920x1080 goes 1, 2, 4 (480
        // still equals the width limit), then 8, decoding at 240x135. If the file can't be read,
        // BitmapFactory reports -1 for both sizes and the loop leaves scale at 1.
        while (options.outWidth / scale >= IMAGE_MAX_WIDTH || options.outHeight / scale >= IMAGE_MAX_HEIGHT) {
            scale *= 2;
        }

        // 返回scale
        return scale;
    }

    /**
     * Fades from fully transparent to opaque over the given milliseconds; each call returns a new
     * instance, so several views can animate independently.
     */
    public static AlphaAnimation getInAlphaAnimation(long duration) {
        AlphaAnimation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * Builds a UUID from three identifiers: the Android ID's hash fills the high 64 bits and the
     * device ID and SIM serial hashes are packed into the low 64 bits, so the same inputs always
     * give the same string. If reading the telephony values throws, for instance without
     * phone-state permission, both stay empty.
     */
    public static String getUniqueId(Context context) {

        TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String tmDevice, tmSerial, androidId;
        tmDevice = tmSerial = "";
        try {
            // Concatenating with "" turns a null result into the text "null", so hashCode() below
            // never runs on null.
            tmDevice = "" + tm.getDeviceId();
            tmSerial = "" + tm.getSimSerialNumber();
        } catch (Exception e) {
            // identifiers unavailable: keep the empty fallback values
        }
        androidId = "" + android.provider.Settings.Secure.getString(context.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The device ID hash is shifted into the upper 32 bits of the low word and the SIM serial
        // hash is ORed in below it.
        UUID deviceUuid = new UUID((long) androidId.hashCode(), (long) tmDevice.hashCode() << 32 | tmSerial.hashCode());
        return deviceUuid.toString();
    }

    /**
     * Rounds half up for positive values: at density 2.0, 10 dp gives 20.5, truncated to 20; at
     * 1.5, 3 dp gives 4.5 + 0.5 = 5.
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    /**
     * Inverse of dip2px with the same rounding: 25 px at density 1.5 gives 16.67 + 0.5, truncated
     * to 17.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }

    /***
     * 手机号校验
     * 
     * @return 符合返回true，不符合false
     */
    public static boolean isMobileNum(String tel) {
        String REGEX_MOBILE = "[1][3578]\\d{9}"; // "[1]"代表第1位为数字1，"[3578]"代表第二位可以为3、5、7、8中的一个，"\\d{9}"代表后面是可以是0～9的数字，共9位。
        if (TextUtils.isEmpty(tel)) {
            return false;
        } else {
            // matches() requires the whole string to fit, so "13812345678" passes while
            // "16612345678" or a 12-digit number fails.
            return tel.matches(REGEX_MOBILE);
        }
    }

    /***
     * 邮箱校验
     * 
     * @return 符合返回true，不符合false
     */
    public static boolean isEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        } else {
            String REGEX = "([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)*@([a-zA-Z0-9]*[-_]?[a-zA-Z0-9]+)+[\\.][A-Za-z]{2,3}([\\.][A-Za-z]{2})?";
            return Pattern.compile(REGEX).matcher(email).matches();
        }
    }

    /**
     * 头像信息图片处理信息
     */
    public static String imagePic(String urlPath) {
        // urlPath must be non-null; a path containing a scheme anywhere is returned unchanged, and
        // any other path is appended to the rebased image host.
        if (urlPath.contains("https://") || urlPath.contains("http://")) {
            return urlPath;
        } else {
            return com.app.util.BackendHost.rebase("https://img.healthshop.example") + urlPath;
        }

    }

    /**
     * Does nothing without a context or event ID; otherwise it reports the bare event to
     * MobclickAgent and prints the ID to standard output.
     */
    public static void uMengEventCaculate(Context context, String eventId) {
        if (context == null || StringUtils.isEmpty(eventId))
            return;
        System.out.println("ccccccccccccc eventId = " + eventId);
        MobclickAgent.onEvent(context, eventId);
    }

    /**
     * All four arguments must be present; the single key/value pair is sent as the event's
     * attribute map.
     */
    public static void uMengEventCaculate(Context context, String eventId, String key, String value) {
        if (context == null || StringUtils.isEmpty(eventId) || StringUtils.isEmpty(key) || StringUtils.isEmpty(value))
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key, value);
        MobclickAgent.onEvent(context, eventId, map);
        System.out.println("ccccccccccccc eventId = " + eventId);
        System.out.println("ccccccccccccc parameter = " + value);
    }

    public static void uMengEventCaculate(Context context, String eventId, String key1, String value1, String key2,
            String value2) {
        // Only the first pair is checked, so key2 and value2 go into the map even when they are
        // empty or null.
        if (context == null || StringUtils.isEmpty(eventId) || StringUtils.isEmpty(key1) || StringUtils.isEmpty(value1))
            return;
        HashMap<String, String> map = new HashMap<String, String>();
        map.put(key1, value1);
        map.put(key2, value2);
        MobclickAgent.onEvent(context, eventId, map);
        System.out.println("ccccccccccccc eventId = " + eventId);
        System.out.println("ccccccccccccc parameter1 = " + value1);
        System.out.println("ccccccccccccc parameter2 = " + value2);
    }

    /**
     * Treats the string as an amount in hundredths and puts a dot before the last two characters:
     * "5" gives "0.05", "50" gives "0.50" and "1234" gives "12.34"; null gives "0.0", and an empty
     * string comes back unchanged.
     */
    public static String priceToString(String price) {
        if (price == null) {
            return "0.0";
        } else {
            if (price.length() == 1) {
                return "0.0" + price;
            } else if (2 == price.length()) {
                return "0." + price;
            } else if (price.length() > 2) {
                return price.substring(0, price.length() - 2) + "." + price.substring(price.length() - 2, price.length());
            } else {
                return price;
            }
        }
    }

    /**
     * 判断摄像头是否可用
     */
    public static boolean isCameraCanUse() {
        boolean isCanUse = true;
        Camera mCamera = null;
        try {
            // Camera.open returns null when the device has no back-facing camera and throws when
            // the camera is busy or access is denied; both cases count as unusable.
            mCamera = Camera.open();
            isCanUse = mCamera != null;
        } catch (Exception e) {
            isCanUse = false;
        }

        // The camera is released at once so that this probe doesn't block the next Camera.open
        // call, here or elsewhere.
        if (isCanUse && mCamera != null) {
            mCamera.release();
            mCamera = null;
        }
        return isCanUse;
    }

    /**
     * Both size helpers read the default display through WindowManager and return pixels.
     */
    public static int getWindowDefaultDisplayHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getHeight();
    }

    public static int getWindowDefaultDisplayWidth(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        return wm.getDefaultDisplay().getWidth();
    }

    public static void setLayoutParamsHeightInScreenHetght(Context mContext, View view, double height,
            int subtractPixelHeight) {
        int screenHeight = getWindowDefaultDisplayHeight(mContext);
        // height is a fraction of the screen left after subtracting subtractPixelHeight: a 1920-px
        // screen minus 120 at 0.5 gives 900 px.
        int redHeight = (int) ((screenHeight - subtractPixelHeight) * height);
        // New LinearLayout params replace the view's existing ones, so any earlier margins or
        // weight are dropped and the width becomes MATCH_PARENT.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.height = redHeight;
        view.setLayoutParams(params);
    }

    public static void go2HospitalOrder(Context context, String name) {
        // The URL carries the fixed uid and access-token constants plus the current account token
        // and opens in the news-details screen; any exception while building or opening it is only
        // printed.
        try {
            //获取token
            String token = CommonData.getAccessToken();
            // 跳转url
            String url = com.app.util.BackendHost.rebase("http://203.0.113.10:9090/yjkt/external/jk/orderList.html?uid=")
                    + Constants.JK_HLG_UID + "&access_token=" + Constants.JK_HLG_ACCESS_TOKEN + "&accountid=" + token;
            // query string carries tokens, so only the path is logged
            LogUtils.i(CommonUtility.class, "go2HospitalOrderUrl:" + url.substring(0, url.indexOf('?')));
            //新闻details 界面接受 url name
            Utils.gotoNewsDetails(context, url, false, name);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 获取就诊人信息
    @SuppressWarnings("unused")
    private static void getAccountInfoByAccountID(String accountid) {
        // Queues a GET on the shared Volley queue; the result arrives asynchronously in the
        // listener below, which updates mAccountList.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET,
                com.app.util.BackendHost.rebase("http://api.healthshop.example/Patient/getPatientInfoByAccountID?") + "accountid=" + accountid, null,
                getAccountInfoByAccountIDListener(), errorListener());

        RequestManager.getRequestQueue().add(jsonObjectRequest);
    }

    private static Response.Listener<JSONObject> getAccountInfoByAccountIDListener() {
        return new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                // A null response or any result other than "0" counts as having no patient data
                // and leaves mAccountList untouched.
                if (response == null || !"0".equals(response.optString("result"))) {
                    Log.d("DEBUG", "该账号没有就诊人信息");
                } else {
                    String info = response.toString();
                    LogUtils.i(CommonUtility.class, "result:" + info);
                    try {
                        JSONObject childobject = response.getJSONObject("info");
                        String accountid = childobject.optString("accountid");
                        JSONArray array = childobject.getJSONArray("patient");
                        // A returned length of -1 is treated as having no patient entries and
                        // keeps the previous list.
                        int length = StringUtils.isJSONArrayHashData(array);
                        if (length != -1) {
                            // The list is assigned before the loop, so a JSONException partway
                            // through leaves it holding only the patients parsed so far.
                            mAccountList = new ArrayList<Account>();
                            for (int i = 0; i < length; i++) {
                                JSONObject object = array.getJSONObject(i);
                                Account account = new Account();
                                // optString yields an empty string for any missing key, so an
                                // incomplete patient object still produces an Account.
                                String defualttype = object.optString("defualttype");
                                String idnumber = object.optString("idnumber");
                                String idtype = object.optString("idtype");
                                String mobile = object.optString("mobile");
                                String sex = object.optString("sex");
                                String username = object.optString("username");
                                account.setDefualttype(defualttype);
                                account.setIdnumber(idnumber);
                                account.setIdtype(idtype);
                                account.setMobile(mobile);
                                account.setSex(sex);
                                account.setUsername(username);
                                mAccountList.add(account);
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    /**
     * Only logs a fixed message; being protected, it can be reused by callers in the same package
     * or by subclasses.
     */
    protected static Response.ErrorListener errorListener() {
        return new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("ERROR", "获取就诊人信息错误");
            }
        };
    }
}
