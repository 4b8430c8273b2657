package unnamed;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.io.Closeable;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * media file utils, such as camera pic file as {@link android.net.Uri}
 * convert to file path
 * <p>
 * exif just like rotate,as phone camera photo take,have the feature.
 */
public class MediaFileUtils {

    /**
     * Any Throwable from close is swallowed, so cleanup can never hide the real result.
     */
    public static void closeQuietly(@Nullable Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Throwable ignored) {
            ;
        }

    }

    /**
     * get bitmap exif rotate
     * @param file
     * @return orientation
     */
    public static int getExifRotation(File file) {
        // null, unreadable files and unknown EXIF orientations all give 0 degrees, meaning no
        // rotation is needed.
        if (file == null) {
            return 0;
        } else {
            try {
                // 读取图片中相机方向信息
                int ori = new ExifInterface(file.getAbsolutePath()).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                        ExifInterface.ORIENTATION_UNDEFINED);
                // Only pure rotations are mapped. Flipped or transposed orientations fall back to
                // 0.
                switch (ori) {
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        return 90;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        return 180;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        return 270;
                    default:
                        return 0;
                }
            } catch (IOException e) {
                return 0;
            }
        }
    }

    /**
     * convert a picture path, maybe a camera take picture path
     * to {@link File}
     * example:
     * content://com.google.android.gallery3d.provider/picasa/item/5964900540674101486
     */
    @Nullable
    public static File getPathFromUri(Context context,ContentResolver contentResolver
            , Uri uri) {
        File path = null;
        if(uri == null) {
            return null;
        } else {
            // file: URIs map directly to their path. Other schemes, apart from content, return
            // null.
            if("file".equals(uri.getScheme())) {
                path = new File(uri.getPath());
            } else if("content".equals(uri.getScheme())) {
                String[] proj = new String[]{"_data", "_display_name"};
                Cursor cursor = null;

                try {
                    cursor = contentResolver.query(uri, proj, null, null, null);
                    if(cursor != null && cursor.moveToFirst()) {
                        int idx;
                        // For this provider the content is copied to a cache file instead of reading _data.
                        if(uri.toString().startsWith("content://com.google.android.gallery3d")) {
                            return copyUriToFile(context, contentResolver, uri);
                        } else {
                            idx = cursor.getColumnIndex("_data");
                        }

                        if(idx != -1) {
                            String path1 = cursor.getString(idx);
                            if(!TextUtils.isEmpty(path1)) {
                                path = new File(path1);
                            }
                        }
                    }
                } catch (IllegalArgumentException illegalArgument) {
                    path = copyUriToFile(context, contentResolver, uri);
                    return path;
                } catch (SecurityException securityException) {
                    path = null;
                } finally {
                    if(cursor != null) {
                        cursor.close();
                    }

                }
            }
            // The result can be null when no row, no column or an empty value is found.
            return path;
        }
    }


    /**
     * create temp file
     * @param context
     * @return file path
     * @throws IOException
     */
    private static String createTempImagePath(Context context) throws IOException {
        // Each call creates a new cache file that is never deleted here.
        File file = File.createTempFile("image", "tmp", context.getCacheDir());
            return file.getAbsolutePath();
    }

    @Nullable
    private static File copyUriToFile(Context context, ContentResolver contentResolver, Uri uri) {
        if(uri == null) {
            return null;
        } else {
            File path = null;
            FileOutputStream fos = null;
            FileInputStream fis = null;
            ParcelFileDescriptor pfd = null;

            try {
                // If openFileDescriptor returns null, the next line throws NullPointerException,
                // which the IOException catch does not handle. The descriptor and the stream
                // wrapping it are both closed here.
                pfd = contentResolver.openFileDescriptor(uri, "r");
                FileDescriptor fd = pfd.getFileDescriptor();
                fis = new FileInputStream(fd);
                String tempPath = createTempImagePath(context);
                fos = new FileOutputStream(tempPath);
                byte[] buffer = new byte[4096];

                int len;
                while((len = fis.read(buffer)) != -1) {
                    fos.write(buffer, 0, len);
                }

                path = new File(tempPath);
            } catch (IOException e) {
            } finally {
                closeQuietly(fis);
                closeQuietly(fos);
                closeQuietly(pfd);
            }

            return path;
        }
    }
}
