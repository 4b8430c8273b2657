package cn.yohoutils;

import android.content.Context;

import cn.cyretix.util.Logger;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * 存储工具: objects serialized to files, strings in SharedPreferences.
 */
public class StorageUtil {

    /** Writes the object to the file; false when it cannot. */
    public static boolean SerializeToFile(Object obj, String fileName) {
        ObjectOutputStream out = null;
        try {
            out = new ObjectOutputStream(new FileOutputStream(fileName));
            out.writeObject(obj);
            return true;
        } catch (Exception e) {
            Logger.e("StorageUtil", "SerializeToFile " + fileName + ": " + e);
            return false;
        } finally {
            try {
                if (out != null) out.close();
            } catch (Exception e) {
                // closed
            }
        }
    }

    /** The object read from the file, or null. */
    public static Object FileToObject(String fileName) {
        ObjectInputStream in = null;
        try {
            in = new ObjectInputStream(new FileInputStream(fileName));
            return in.readObject();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
            } catch (Exception e) {
                // closed
            }
        }
    }

    public static String getStringDataFromSharedPreferences(Context context, String prefsName, String key) {
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).getString(key, null);
    }

    public static void saveStringDataBySharedPreferences(Context context, String prefsName, String key, String value) {
        context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    /**
     * Directory downloads (the app update apk) are written to: the app's external Downloads dir,
     * or its cache dir when external storage is not available.
     */
    public static java.io.File getDownloadDir(Context context) {
        java.io.File dir = context.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }
}
