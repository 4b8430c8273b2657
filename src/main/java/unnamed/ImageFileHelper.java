package unnamed;

import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for photos the app takes.
 */
public class ImageFileHelper {

    /**
     * Creates a new empty JPEG file named by the current time (IMG_yyyyMMdd_HHmmss.jpg) in the
     * public pictures folder; null when the folder cannot be made.
     */
    public static File createImageFile() throws IOException {
        File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (dir == null || (!dir.exists() && !dir.mkdirs())) {
            return null;
        }
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".jpg";
        File file = new File(dir, name);
        if (!file.exists()) {
            file.createNewFile();
        }
        return file;
    }
}
