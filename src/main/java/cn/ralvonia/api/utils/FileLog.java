/*
 * Appends timestamped lines, with optional stack traces, to one text file per day in a log folder
 * under FileUtils.saveDir. getInstance returns the shared writer, or null when storage is not
 * mounted or the folder cannot be made. saveLog opens, writes and closes the day's file on each
 * call.
 */
package cn.ralvonia.api.utils;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 把日志追加写到SD卡应用目录下的log文件，每天一个文件。SD卡不可用时getInstance返回null。
 */
public class FileLog {
    private static FileLog instance;
    private final File logDir;

    private FileLog(File logDir) {
        this.logDir = logDir;
    }

    public static synchronized FileLog getInstance() {
        if (instance == null) {
            // On failure instance stays null, so each later call checks the storage again.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
                return null;
            }
            File dir = new File(FileUtils.saveDir, "log");
            if (!dir.exists() && !dir.mkdirs()) {
                return null;
            }
            instance = new FileLog(dir);
        }
        return instance;
    }

    /**
     * 写一行日志：时间 [type] tag: message，有异常时附上堆栈
     */
    public synchronized void saveLog(String tag, String type, String message, Throwable throwable) {
        Date now = new Date();
        // Both strings come from the same Date, so a line written around midnight lands in the
        // file for the day its timestamp shows.
        String day = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(now);
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(now);
        PrintWriter writer = null;
        try {
            // The second FileWriter argument appends to the day's file instead of overwriting it.
            writer = new PrintWriter(new FileWriter(new File(logDir, "log_" + day + ".txt"), true));
            writer.println(time + " [" + type + "] " + tag + ": " + message);
            if (throwable != null) {
                throwable.printStackTrace(writer);
            }
        } catch (IOException e) {
            Log.e("FileLog", "saveLog failed", e);
        } finally {
            if (writer != null) {
                writer.close();
            }
        }
    }
}
