/*
 * Defines the app's folder paths on external storage, creates those folders, and copies one file
 * to another path.
 */
package cn.ralvonia.api.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * SD卡上的应用目录及文件复制
 */
public class FileUtils {
    /**
     * Computed once when the class loads. FileLog builds its log folder under this path.
     */
    public static final String saveDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "doctor";
    public static final String imageDir = saveDir + File.separator + "image";
    public static final String tempDir = saveDir + File.separator + "temp";

    /**
     * 创建应用目录（含image、temp）下的子目录，dirName为空时只建应用目录
     */
    public static File createSDDir(String dirName) {
        // The image and temp folders are created on every call, whatever dirName is, and mkdirs
        // also creates saveDir itself.
        new File(imageDir).mkdirs();
        new File(tempDir).mkdirs();
        File dir = new File(saveDir, dirName == null ? "" : dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    /**
     * 复制文件，目标目录不存在时创建
     */
    public static void copyFile(File src, File dst) throws IOException {
        File parent = dst.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = new FileInputStream(src);
        try {
            // Because src is opened first, a missing source throws before dst is created or
            // truncated, although dst's parent folders may already exist.
            OutputStream out = new FileOutputStream(dst);
            try {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
