/*
 * Turns an image file path into a bitmap fit for showing on screen. getBigBitmapForDisplay first
 * reads only the image bounds to choose a power-of-two sample size against the display width, then
 * decodes at that size. If the result is still wider than the window, zoomBitmap shrinks it to the
 * window width. Finally it is rotated by the degree PhotoHelper reads from the file. Any
 * exception, including one from a context that is not an Activity, is logged and gives null.
 */
package com.prirator.im.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.util.DisplayMetrics;

import com.prirator.im.ui.helper.PhotoHelper;

import unnamed.Logger;

import java.io.File;

public class ImageUtil {
    private static Logger logger = Logger.getLogger(ImageUtil.class);

    /**
     * 获取大图,用于显示
     */
    public static Bitmap getBigBitmapForDisplay(String imagePath, Context context) {
        Bitmap bitmap = null;
        if (null == imagePath) {
            return bitmap;
        }

        File file = new File(imagePath);
        if (!file.exists()) {
            return bitmap;
        }

        try {
            int degree = PhotoHelper.readPictureDegree(imagePath);
            // 先读取尺寸，按屏幕宽度降采样解码，避免整图载入内存
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imagePath, opts);
            int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
            opts.inSampleSize = 1;
            // Doubles the sample size while the width at the next step would still reach the
            // screen width: an outWidth of 4000 against 1080 stops at 2, giving a 2000-pixel
            // decode. The screenWidth check stops a zero width from looping forever.
            while (screenWidth > 0 && opts.outWidth / (opts.inSampleSize * 2) >= screenWidth) {
                opts.inSampleSize *= 2;
            }
            opts.inJustDecodeBounds = false;
            Bitmap temp = BitmapFactory.decodeFile(imagePath, opts);
            if(null == temp){
                return null;
            }
            DisplayMetrics dm = new DisplayMetrics();
            ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
            // 如果屏幕宽度小于图片宽度，按比例缩小图片的大小显示
            int width = dm.widthPixels;
            int picWidth = temp.getWidth();
            // An f above 1 means the bitmap is wider than the window: 2000 against 1080 gives f of
            // about 1.85, so the bitmap becomes 1080 wide and its height is divided by the same f.
            float f = picWidth / (float) width;
            // 小于则不需要降采样
            if (f > 1.0f) {
                // 保持比例缩小图片
                int height = (int) (temp.getHeight() / f);
                width = (int) (picWidth / f);
                bitmap = ImageUtil.zoomBitmap(temp, width, height);
                temp.recycle();
                bitmap = PhotoHelper.rotaingImageView(degree, bitmap);
            } else {
                bitmap = PhotoHelper.rotaingImageView(degree, temp);
            }
        } catch (Exception e) {
            logger.error(e.getMessage());
        }
        return bitmap;
    }

    /**
     * Scales by separate x and y factors with filtering on; a null input or any failure returns
     * null.
     */
    private static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (null == bitmap) {
            return null;
        }
        Bitmap zoombBitmap = null;
        try {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            float scaleWidth = ((float) width / w);
            float scaleHeight = ((float) height / h);
            Matrix matrix = new Matrix();
            matrix.postScale(scaleWidth, scaleHeight);
            zoombBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);
        } catch (Exception e) {
            logger.error(e.getMessage());
        }

        return zoombBitmap;
    }

}
