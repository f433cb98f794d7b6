/*
 * Sends analytics events through the Sensors Data SDK. Each public method builds a map of property
 * name to value, usually one entry whose name is read from a string resource, and passes it with a
 * fixed event name to trackEvent or trackEventInt. Those helpers copy the map into a JSONObject
 * and call track on the shared SDK instance. Together, the input checks in the public methods and
 * the empty-map check in the helpers mean an event with no properties is never sent.
 * getProductShelfState only turns shelf status codes into labels for such properties.
 */
package com.ralvonia.medicalinterrogation.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.ralvonia.medicalinterrogation.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class SensorsDataUtils {

    /**
     * Returns without tracking for a null or empty map. track sits inside the same try, so a
     * JSONException while filling the properties is printed and the event is dropped.
     */
    private static void trackEvent(String eventName, Map<String, String> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            for (String key : map.keySet()) {
                // Each map entry becomes one JSON property with the same name.
                properties.put(key, map.get(key));
            }
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as trackEvent, but the values go into the JSON as numbers rather than strings.
     */
    private static void trackEventInt(String eventName, Map<String, Integer> map) {
        if (map == null || map.isEmpty()) {
            return;
        }
        JSONObject properties = new JSONObject();
        try {
            for (String key : map.keySet()) {
                properties.put(key, map.get(key));
            }
            SensorsDataAPI.sharedInstance().track(eventName, properties);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 搜索
     */
    public static void sensorsDataSearch(Map<String, String> map) {
        trackEvent("search", map);
    }

    public static void sensorsDataSearch(String strKey, String strValue) {
        // Both key and value must be non-empty, and the pair becomes the only property.
        if (TextUtils.isEmpty(strKey) || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(strKey, strValue);
        trackEvent("search", map);
    }


    public static void sensorsDataSearch(Context context, @StringRes int mResourcesID, String strValue) {
        // -1 means no resource, and the resource text becomes the property name. Context is not
        // checked here, so it must be non-null.
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("search", map);
    }

    public static void sensorsDataSearchInt(Context context, @StringRes int mResourcesID, int strValue) {
        // The int value is always sent, 0 included; only a -1 resource id or a null context skips
        // the event.
        if (mResourcesID == -1 || context == null) {
            return;
        }
        Map<String, Integer> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEventInt("search", map);
    }

    public static void sensorsDataSearchResult(Map<String, String> map) {
        // The caller's map is the whole property set of a searchResultClick event.
        trackEvent("searchResultClick", map);
    }

    public static void sensorsDataSearchResult(Context context, @StringRes int mResourcesID, String strValue) {
        // This overload also checks context, so a null context skips the event instead of reaching
        // getResources.
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue) || context == null) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("searchResultClick", map);
    }

    public static void sensorsDataSearchResultInt(Context context, @StringRes int mResourcesID, int strValue) {
        // Only the resource id is checked, so context must be non-null here.
        if (mResourcesID == -1) {
            return;
        }
        Map<String, Integer> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEventInt("searchResultClick", map);
    }

    /**
     * 搜索结果
     */
    public static void sensorsDataSearchResult(Context context, String searchResultKey, String searchResultArea, String searchResultNum) {
        // Each argument becomes a property only when non-empty. If all three are empty, the map
        // stays empty and trackEvent sends nothing.
        Map<String, String> map = new HashMap<>();
        putNonEmpty(context, map, R.string.searchresult_key, searchResultKey);
        putNonEmpty(context, map, R.string.search_area, searchResultArea);
        putNonEmpty(context, map, R.string.searchresult_num, searchResultNum);
        trackEvent("searchResultClick", map);
    }

    /**
     * 搜索结果点击
     *
     * @param searchresult_productsort 搜索结果商品分类
     * @param searchresult_productId    产品ID
     * @param searchresult_producname 产品名称
     * @param product_shelfstate 上架状态
     */
    public static void sensorsDataSearchResultItem(Context context, String searchresult_productsort, String searchresult_productId, String searchresult_producname, String product_shelfstate) {
        // Same pattern with four product fields. For example, a shelf state that
        // getProductShelfState returned as "" is simply left out.
        Map<String, String> map = new HashMap<>();
        putNonEmpty(context, map, R.string.searchresult_productsort, searchresult_productsort);
        putNonEmpty(context, map, R.string.searchresult_productId, searchresult_productId);
        putNonEmpty(context, map, R.string.searchresult_producname, searchresult_producname);
        putNonEmpty(context, map, R.string.product_shelfstate, product_shelfstate);
        trackEvent("searchResultClick", map);
    }

    /**
     * Used by the multi-field methods to drop empty values. The property name is the text of resId
     * in the context's resources.
     */
    private static void putNonEmpty(Context context, Map<String, String> map, @StringRes int resId, String value) {
        if (!TextUtils.isEmpty(value)) {
            map.put(context.getResources().getString(resId), value);
        }
    }

    /**
     * 2上架 3下架 4缺货
     */
    public static String getProductShelfState(String mProductShelfState) {
        // Any other code, null included, yields the empty string, which putNonEmpty would leave
        // out of an event.
        String productShelfState = "";
        if ("2".equals(mProductShelfState)) {
            productShelfState = "上架";
        } else if ("3".equals(mProductShelfState)) {
            productShelfState = "下架";
        } else if ("4".equals(mProductShelfState)) {
            productShelfState = "缺货";
        }
        return productShelfState;
    }

    /**
     * 医生详情页
     */
    public static void sensorsDoctordetail(Context context, @StringRes int mResourcesID, String strValue) {
        // Same single-property guard as the search helpers: a -1 id or an empty value returns
        // before any map is built.
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("APP_doctorInfo_doctordetailpage", map);
    }


    /**
     * 首页打点
     */
    public static void sensorsHomePage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("APP_homepage", map);
    }

    /**
     * 互联网医院列表页
     */
    public static void sensorsHospitalList(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("Internet_hospital_list", map);
    }

    /**
     * Property names come from resource text in the current configuration, so the same call can
     * produce different names under different app languages.
     */
    public static void sensorsAppSkip(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("Health_doctor_pageview", map);
    }


    /**
     * Each call sends a separate event; nothing here batches or deduplicates repeated clicks.
     */
    public static void sensorsAppBottomMenuClick(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_Bottom_menu_click_b", map);
    }

    /**
     * The context must be non-null once the id and value pass the guard, because getResources is
     * called on it directly.
     */
    public static void sensorsAppRapidDrugPurchasHomeClick(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_Rapid_drug_purchas_home_click_b", map);
    }

    /**
     * Sending a second property for this event would need a map-based method, since this one
     * always sends exactly one.
     */
    public static void sensorsAppNeedConsultDoctorClick(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_Need_consult_doctor_click_b", map);
    }

    /**
     * Same one-property guard: returns silently on a -1 id or an empty value, so callers get no
     * signal that nothing was sent.
     */
    public static void sensorsAppDoctorListClick(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_Doctor_List_click_b", map);
    }

    /**
     * The value is sent as a string even when it is numeric; only the search helpers with an Int
     * suffix send numbers.
     */
    public static void sensorsAppOrderConfirmationPage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_order_confirmation_page_b", map);
    }

    /**
     * Identical flow to the other page helpers; only the event name passed to trackEvent differs.
     */
    public static void sensorsAppPrescriptionPage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_prescription_page_b", map);
    }

    /**
     * A value made only of spaces is not empty for TextUtils.isEmpty, so it is still sent.
     */
    public static void sensorsAppPrescriptionApplyPage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_prescription_apply_page_b", map);
    }

    /**
     * Returns before building the map when there is nothing to send, so skipped calls cost no
     * allocation.
     */
    public static void sensorsAppConfirmPayPage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_confirm_pay_page_b", map);
    }

    /**
     * The property map is built fresh on each call and not kept, so concurrent calls share no
     * state here.
     */
    public static void sensorsAppAskPage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_ask_page_b", map);
    }

    /**
     * One property per call under its own event name, separate from the page event in
     * sensorsAppPrescriptionApplyPage.
     */
    public static void sensorsAppPrescriptionApply(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_prescription_apply_b", map);
    }

    /**
     * Same guard and one-entry map as the other page helpers.
     */
    public static void sensorsAppApplicationRenewalPage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_application_renewal_page_b", map);
    }

    /**
     * An empty value returns before any resource lookup, so context is only used once there is
     * something to track.
     */
    public static void sensorsAppServiceMessagePage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_service_message_page_b", map);
    }

    /**
     * Errors while building the JSON are only printed inside trackEvent, so the caller never sees
     * a failure.
     */
    public static void sensorsAppOfferReminderPage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_offer_reminder_page_b", map);
    }

    /**
     * Same one-property pattern; the event name is passed to the SDK unchanged.
     */
    public static void sensorsAppMedicationAdviceListPage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_medication_advice_list_page_b", map);
    }

    /**
     * Guard, one-entry map, then trackEvent, like the other page helpers.
     */
    public static void sensorsAppScanMultiPackagePage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_scan_multi_package_page_b", map);
    }

    /**
     * A -1 id or an empty value skips the event, otherwise exactly one property is tracked.
     */
    public static void sensorsAppBuyServicePage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_buy_service_page_b", map);
    }

    /**
     * Same one-property pattern, under a different event name from the medication coupon page.
     */
    public static void sensorsAppInquiryCouponChoosePage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_inquiry_coupon_choose_page_b", map);
    }

    /**
     * Shares the guard and single-entry map of the inquiry coupon helper but reports under its own
     * event.
     */
    public static void sensorsAppMedicationCouponChoosePage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_medication_coupon_choose_page_b", map);
    }

    /**
     * The event name string is passed to trackEvent exactly as written.
     */
    public static void sensorsAppOnceSeekMedicalAdviceClick(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_Once_seek_medical_advice__click_b", map);
    }

    /**
     * Same single-property guard, then one trackEvent call.
     */
    public static void sensorsAppElectronicInvoicePage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_electronic_invoice__page_b", map);
    }

    /**
     * Last page helper; it follows the same guard, one-entry map and trackEvent call as the
     * others.
     */
    public static void sensorsAppMyDoctorPage(Context context, @StringRes int mResourcesID, String strValue) {
        if (mResourcesID == -1 || TextUtils.isEmpty(strValue)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put(context.getResources().getString(mResourcesID), strValue);
        trackEvent("app_mydoctor_page_b", map);
    }
}
