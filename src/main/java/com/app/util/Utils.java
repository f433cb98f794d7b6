/*
 * A collection of Android helpers: connectivity checks, opening the news-details page and other
 * activities with bundled data, external app directories and asset copying, recursive file
 * listing, and foreground, service, camera and table-existence checks. getBaseDir feeds
 * copyFile2SdCard, and getAllFile collects into the shared static filesList, so its results pile
 * up across calls.
 */
package com.app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import net.tsz.afinal.FinalDb;
import net.tsz.afinal.db.sqlite.DbModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 常用工具：网络、页面跳转、文件目录、前台判断等
 */
public class Utils {
    /**
     * getAllFile找到的文件，调用前先clear
     */
    public static ArrayList<File> filesList = new ArrayList<>();

    public static boolean isNetworkAvailable(Context context) {
        if (context == null) {
            return false;
        }
        // No active network, or one that is not connected, gives false.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * 打开资讯详情页面显示url
     *
     * @param isShowHead 是否显示标题栏
     */
    public static void gotoNewsDetails(Context context, String url, String title, boolean isShowHead) {
        Intent intent = new Intent();
        // The page is targeted by class-name string within the context's package; the values
        // travel as the extras url, title and is_show_head.
        intent.setClassName(context, "com.ralvonia.doctor.NewsDetailsActivity");
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("is_show_head", isShowHead);
        // Starting an activity from a non-Activity context needs a new task, otherwise Android
        // refuses the start.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Same as the other overload, with title and the flag in swapped order.
     */
    public static void gotoNewsDetails(Context context, String url, boolean isShowHead, String title) {
        gotoNewsDetails(context, url, title, isShowHead);
    }

    /**
     * SD卡上应用目录下的子目录，不存在时创建；SD卡不可用时返回null
     */
    public static File getBaseDir(Context context, String dirName) {
        if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return null;
        }
        // A null dirName gives the app's external files root itself, which copyFile2SdCard relies
        // on.
        File dir = context.getExternalFilesDir(dirName);
        if (dir == null) {
            return null;
        }
        // The directory may not exist yet, so it is created here; if creation fails, null is
        // returned as well.
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        return dir;
    }

    /**
     * 递归找出目录下的所有文件，加入filesList并返回filesList
     */
    public static ArrayList<File> getAllFile(File dir) {
        // Depth-first: subdirectories are walked and only non-directory entries are added, not the
        // directories themselves.
        if (dir != null) {
            // listFiles returns null for unreadable paths or non-directories, and those are
            // skipped.
            File[] files = dir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isDirectory()) {
                        getAllFile(file);
                    } else {
                        filesList.add(file);
                    }
                }
            }
        }
        return filesList;
    }

    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // Hiding the keyboard needs the focused view's window token; with nothing focused, the
        // call is skipped.
        View view = activity.getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * 指定类名的Activity是否在栈顶
     */
    @SuppressWarnings("deprecation")
    public static boolean isActivityForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the top task is fetched; on newer Android versions this list is limited to the
        // caller's own tasks.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty()) {
            ComponentName top = tasks.get(0).topActivity;
            // Compares the fully qualified class name.
            return top != null && className.equals(top.getClassName());
        }
        return false;
    }

    /**
     * 应用是否在前台
     */
    public static boolean isApplicationForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am == null ? null : am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // The process named after the package decides the result, and only
                // IMPORTANCE_FOREGROUND counts as foreground.
                if (process.processName.equals(context.getPackageName())) {
                    return process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        return false;
    }

    /**
     * 服务是否在运行
     */
    @SuppressWarnings("deprecation")
    public static boolean isServiceWork(Context context, String serviceName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // At most 100 running services are checked, matched by fully qualified class name.
        List<ActivityManager.RunningServiceInfo> services = am == null ? null : am.getRunningServices(100);
        if (services != null) {
            for (ActivityManager.RunningServiceInfo service : services) {
                if (service.service.getClassName().equals(serviceName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 摄像头能否打开
     */
    @SuppressWarnings("deprecation")
    public static boolean isCameraCanUse() {
        Camera camera = null;
        try {
            camera = Camera.open();
            // Camera.open returns null on devices without a back camera, which gives false; the
            // camera is released in finally so it is free to be opened again.
            return camera != null;
        } catch (Exception e) {
            return false;
        } finally {
            if (camera != null) {
                camera.release();
            }
        }
    }

    /**
     * 记录链接已读
     */
    public static void setReaded(String url) {
        if (CommonData.AppContext == null || url == null) {
            return;
        }
        // Read state is stored as a boolean in the readed_urls preferences with the full url as
        // the key; this requires CommonData.AppContext to be set.
        SharedPreferences sp = CommonData.AppContext.getSharedPreferences("readed_urls", Context.MODE_PRIVATE);
        sp.edit().putBoolean(url, true).apply();
    }

    /**
     * 数据库中是否有该表
     */
    public static boolean tabIsExist(FinalDb db, String tableName) {
        if (db == null || tableName == null) {
            return false;
        }
        // Lists all table names from sqlite_master and matches exactly, case included.
        List<DbModel> tables = db.findDbModelListBySQL("select name from sqlite_master where type='table'");
        if (tables != null) {
            for (DbModel table : tables) {
                if (tableName.equals(table.getString("name"))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 已打开的页面移到前台，数据放在extras中
     */
    public static void ACTIVITY_REORDER_TO_FRONT(Activity activity, Class<?> cls, Bundle data, String key) {
        Intent intent = new Intent(activity, cls);
        // Brings an existing instance of the activity to the front instead of creating a new one.
        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        putData(intent, data, key);
        activity.startActivity(intent);
    }

    /**
     * 打开页面；key不为空时数据以该key放入，否则放在extras中
     */
    public static void ACTIVITY_START(Activity activity, Class<?> cls, Bundle data, String key) {
        Intent intent = new Intent(activity, cls);
        putData(intent, data, key);
        activity.startActivity(intent);
    }

    private static void putData(Intent intent, Bundle data, String key) {
        if (data == null) {
            return;
        }
        // A null key merges the bundle's entries into the intent extras; otherwise the whole
        // bundle is nested as one extra under key.
        if (key == null) {
            intent.putExtras(data);
        } else {
            intent.putExtra(key, data);
        }
    }

    /**
     * 把assets中的文件复制到SD卡应用目录下（已存在时不复制）；SD卡不存在时回调noSdCard
     */
    public static void copyFile2SdCard(Context context, String fileName, Runnable noSdCard) {
        File dir = getBaseDir(context, null);
        if (dir == null) {
            // Runs on the calling thread.
            if (noSdCard != null) {
                noSdCard.run();
            }
            return;
        }
        File target = new File(dir, fileName);
        // An existing file is never overwritten, so a copy made earlier stays as it is.
        if (target.exists()) {
            return;
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getAssets().open(fileName);
            out = new FileOutputStream(target);
            // The copy goes in 8 KB chunks, so the asset is never held in memory all at once.
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException e) {
            // The partial file is removed so that the next call does not skip it as already
            // present.
            target.delete();
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException ignored) {
            }
        }
    }
}
