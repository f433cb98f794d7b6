/*
 * Stand-in for trinea-android-common (cn.trinea.android.common.util.AssetDatabaseOpenHelper),
 * which no registry serves. Written from the app's calls only.
 */
package cn.trinea.android.common.util;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens a ready-made database shipped in assets/: the first open copies assets/&lt;name&gt; to the
 * app's database directory, later opens use that copy.
 */
public class AssetDatabaseOpenHelper {

    private final Context context;
    private final String databaseName;

    public AssetDatabaseOpenHelper(Context context, String databaseName) {
        this.context = context;
        this.databaseName = databaseName;
    }

    public synchronized SQLiteDatabase getReadableDatabase() {
        File file = context.getDatabasePath(databaseName);
        if (!file.exists()) {
            copyFromAssets(file);
        }
        return SQLiteDatabase.openDatabase(file.getPath(), null, SQLiteDatabase.OPEN_READONLY);
    }

    private void copyFromAssets(File target) {
        File dir = target.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        File temp = new File(target.getPath() + ".tmp");
        try (InputStream in = context.getAssets().open(databaseName);
             OutputStream out = new FileOutputStream(temp)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            temp.delete();
            throw new IllegalStateException("cannot copy database " + databaseName + " from assets", e);
        }
        temp.renameTo(target);
    }
}
