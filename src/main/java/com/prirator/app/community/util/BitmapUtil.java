/*
 * Decodes image files with power-of-two downsampling and JPEG-compresses bitmaps into an in-memory
 * stream, a Base64 string or a file. decodeSampledBitmap reads only the bounds first, passes them
 * to calculateInSampleSize, then decodes at that scale.
 */
package com.prirator.app.community.util;

import cn.cyretix.util.Logger;

import com.prirator.yohobuy.utils.FileUtils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class BitmapUtil {
    /**
     * 根据图片路径和宽高，返回Bitmap
     */
    public static Bitmap decodeSampledBitmap(String pathName, int reqWidth, int reqHeight) {
        Bitmap bp = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            // The first pass fills only outWidth and outHeight, allocating no pixels.
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(pathName, opts);
            // A side under 10 pixels, including the -1 BitmapFactory reports when bounds can't be
            // read, deletes the file and returns null.
            if (opts.outHeight < 10 || opts.outWidth < 10) {
                File file = new File(pathName);
                FileUtils.deleteFile(file);
                return bp;
            }
            opts.inSampleSize = calculateInSampleSize(opts, reqWidth, reqHeight);
            opts.inJustDecodeBounds = false;
            bp = BitmapFactory.decodeFile(pathName, opts);
        } catch (Throwable e) {
            Logger.error("BitmapUtil","decodeCompressPathAsBitmap error");
        }
        return bp;
    }

    /**
     * 根据宽高确定缩放率的倍数
     */
    public static int calculateInSampleSize(BitmapFactory.Options opts, int reqWidth, int reqHeight) {
        int picHeight = opts.outHeight;
        int picWidth = opts.outWidth;
        int inSampleSize = 1;
        // Example: a 4000x3000 picture for 1000x1000 halves to 2000x1500; 1500/1 and 2000/1 both
        // exceed 1000 so the size becomes 2, then 1500/2 = 750 stops the loop, giving 2 and a
        // 2000x1500 decode. Doubling only while both halves exceed the request keeps each decoded
        // side above it.
        if (picWidth > reqWidth || picHeight > reqHeight) {
            int halfPicWidth = picWidth / 2;
            int halfPicHeight = picHeight / 2;

            while (halfPicHeight / inSampleSize > reqHeight
                    && halfPicWidth / inSampleSize > reqWidth) {
                inSampleSize *= 2;
            }
        }
        return inSampleSize;
    }



    /**
     * Bitmap转换成InputStream
     */
    public static InputStream bitmapToInputStream(Bitmap bm) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Quality 50, held wholly in memory.
        bm.compress(Bitmap.CompressFormat.JPEG, 50, baos);
        InputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        return isBm;
    }


    /**
     * Bitmap转换成Base64
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        String result = "";
        if (bitmap != null) {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Quality 40; Base64.DEFAULT wraps lines, and a null bitmap yields an empty string.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);

            byte[] bitmapBytes = baos.toByteArray();
            result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
        }
        return result;
    }


    /**
     * Save image file
     */
    public static String saveBitmap(Bitmap bitmap, String postId) {
        // Returns null for a null bitmap, an empty postId, a failed compress or an exception; on
        // success it returns postId, the name passed to FileUtils.createFileIfAbsent.
        if (bitmap == null) {
            return null;
        }
        if (TextUtils.isEmpty(postId)) {
            return null;
        }
        File imageFile = FileUtils.createFileIfAbsent(postId);

        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(imageFile);
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                fos.flush();
            } else {
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The stream is closed whether or not compress succeeds.
            if (fos != null) {
                try {
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return postId;
    }
}
