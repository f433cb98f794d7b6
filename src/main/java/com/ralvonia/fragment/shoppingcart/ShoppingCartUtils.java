package com.ralvonia.fragment.shoppingcart;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.app.util.CommonUtility;
import com.app.util.SignUtils;
import com.ralvonia.core.account.AccountService;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.Map;
import java.util.TreeMap;

/**
 * 商城(购物车、结算、订单)请求的公共参数、签名和金额显示
 */
public class ShoppingCartUtils {

    /**
     * 登录名, null when nobody is logged in (the cart calls then go out as the device's cart).
     */
    public static String getLoginName() {
        if (!AccountService.getInstance().isLogin()) {
            return null;
        }
        return AccountService.getInstance().getUserInfo().getLoginname();
    }

    /**
     * 时间戳 (milliseconds)
     */
    public static String getTimeStamp() {
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * 设备标识, the same for every call on this device
     */
    public static String getUniqueId(Context context) {
        return CommonUtility.getUniqueId(context);
    }

    public static String getImei(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            // no permission or no telephony
            return "";
        }
    }

    /**
     * A meta-data value of the manifest's application element, null if there is none.
     */
    public static String getAppMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(key) != null) {
                return String.valueOf(info.metaData.get(key));
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 签名: the parameters sorted by name as "k1=v1&k2=v2…" (parameters without a value are not
     * sent, so they are not signed), then "&key=" + key when a key (the access token) is given;
     * the uppercase MD5 of that text.
     */
    public static String getSign(Map<String, String> params, String key) {
        StringBuilder builder = new StringBuilder();
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (builder.length() > 0) {
                builder.append('&');
            }
            builder.append(entry.getKey()).append('=').append(entry.getValue());
        }
        if (!TextUtils.isEmpty(key)) {
            builder.append("&key=").append(key);
        }
        return SignUtils.String2MD5Code(builder.toString());
    }

    /**
     * 结算的body: {"carGoodsIds": [goods], "addressOrderId": id}; carGoodsIds is the JSON array
     * text of the goods to settle.
     */
    public static String getPayBody(String carGoodsIds, String addressOrderId) {
        JSONObject body = new JSONObject();
        try {
            body.put("carGoodsIds", TextUtils.isEmpty(carGoodsIds) ? new JSONArray() : new JSONArray(carGoodsIds));
            body.put("addressOrderId", addressOrderId == null ? "" : addressOrderId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /**
     * 保留两位小数, e.g. 29.9 → "29.90"
     */
    public static String doubleTwoDecimal(double value) {
        return new DecimalFormat("0.00").format(value);
    }

    public static String IntTwoDecimal(int value) {
        return doubleTwoDecimal(value);
    }

    /**
     * 合计金额的显示, e.g. 97.0 → "¥97.00"
     */
    public static String setTotalPriceType(double totalPrice) {
        return "¥" + doubleTwoDecimal(totalPrice);
    }

    /**
     * A ListView inside a ScrollView shows one row unless it is as tall as all its rows: measures
     * every row and sets the height to their sum plus the dividers.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        // before the first layout the width is not known yet: rows then take the width they want
        int width = listView.getWidth() > 0
                ? View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int totalHeight = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = totalHeight + listView.getDividerHeight() * Math.max(0, adapter.getCount() - 1);
        listView.setLayoutParams(params);
    }
}
