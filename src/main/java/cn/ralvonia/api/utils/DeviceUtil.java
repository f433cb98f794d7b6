/*
 * Returns one stable device id. A value already stored in preferences wins; otherwise ANDROID_ID
 * is used, and failing that a random UUID. Whichever is chosen is stored, so later calls return
 * the same value.
 */
package cn.ralvonia.api.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * 设备唯一标识：优先ANDROID_ID，取不到时生成UUID并保存，之后一直使用同一个值
 */
public class DeviceUtil {
    private static final String PREF_NAME = "device_info";
    private static final String KEY_DEVICE_ID = "unique_device_id";
    private static DeviceUtil instance;
    private final Context context;

    private DeviceUtil(Context context) {
        // The application context is kept so the singleton does not hold an Activity. The context
        // passed on later getInstance calls is ignored.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized DeviceUtil getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUtil(context);
        }
        return instance;
    }

    public String getUniqueDeviceId() {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = sp.getString(KEY_DEVICE_ID, "");
        if (!TextUtils.isEmpty(id)) {
            return id;
        }
        id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        // commit writes synchronously, so the id is persisted before it is returned.
        sp.edit().putString(KEY_DEVICE_ID, id).commit();
        return id;
    }
}
