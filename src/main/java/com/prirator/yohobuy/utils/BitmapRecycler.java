/*
 * Decodes, scales, crops, encodes and saves Android bitmaps, and looks up the newest image in
 * MediaStore. Decoding from a path takes two BitmapFactory passes: a bounds-only pass supplies the
 * size to calculateInSampleSize, and a second pass decodes the pixels at that power-of-two sample
 * size. cropBitmap takes ownership of its input and recycles it, so callers keep only the bitmap
 * it returns. The save methods compress into a FileOutputStream and close it, then closeQuietly
 * closes it again in finally. saveSharePic grabs a view's drawing cache through
 * captureLayoutBitmap, can stamp a watermark on it, writes a ".temp" sibling file and renames that
 * file onto the target.
 */
package com.prirator.yohobuy.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import cn.cyretix.util.Logger;

public class BitmapRecycler {

    public static Bitmap decodeCompressPathAsBitmap(String imgPath, int maxWidth, int maxHeight){
        Bitmap bitmap = null;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // The first decode only fills outWidth and outHeight and allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(imgPath, options);

            // An image under 10 px on either side counts as unusable, as does a file whose bounds
            // could not be read. Its file is deleted and the method returns null.
            if(options.outHeight >= 10 && options.outWidth >= 10) {
                options.inSampleSize = calculateInSampleSize(options, maxWidth, maxHeight);
                options.inJustDecodeBounds = false;

                bitmap = BitmapFactory.decodeFile(imgPath, options);
            } else {
                FileUtils.deleteFile(new File(imgPath));
            }
        }catch(Throwable e){
            Logger.error("BitmapUtil", "decodeCompressPathAsBitmap error");
        }

        return bitmap;

    }

    /**
     * Returns the largest power of two that keeps both halved sides above the requested size.
     * Example: a 4000x3000 image with a 1000x1000 request gives halves of 2000x1500. 2000 > 1000
     * and 1500 > 1000, so the size becomes 2. Then 1000 > 1000 fails, so the result is 2 and the
     * decode is 2000x1500. An image that already fits returns 1.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,int reqWidth, int reqHeight){
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;

        if (height > reqHeight || width > reqWidth) {
            int halfHeight = height / 2;
            int halfWidth = width / 2;
            // The loop stops as soon as either side would reach the requested size, so neither
            // decoded side drops below its request.
            while (((halfHeight / inSampleSize) > reqHeight) && ((halfWidth / inSampleSize) > reqWidth)) {
                inSampleSize *= 2;
            }
        }

        return inSampleSize;
    }

    /**
     * The whole JPEG is encoded in memory at quality 50 before the stream is returned.
     */
    public static InputStream toJpegInputStream(Bitmap bitmap){
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, os);
        return new ByteArrayInputStream(os.toByteArray());
    }
    /**
     * NO_WRAP gives a single Base64 line with no newlines, encoded from a quality-40 JPEG.
     */
    public static String toBase64Jpeg(Bitmap bitmap){
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 40, os);
        return Base64.encodeToString(os.toByteArray(), Base64.NO_WRAP);
    }

    public static void recycleBitmap(Bitmap bitmap)
    {
        if (bitmap != null && !bitmap.isRecycled())
        {
            bitmap.recycle();
        }
    }

    /**
     * BitmapFactory rounds a sample size down to a power of two, so 3 acts as 2 and halves the
     * width and height.
     */
    public static Bitmap decodeByteArrayAsBitmap(byte[] buffer) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 3;
        return BitmapFactory.decodeByteArray(buffer, 0, buffer.length, options);
    }


    /**
     * 裁剪bitmap图片
     */
    public static Bitmap cropBitmap(Bitmap bitmap, int startX, int startY, int width, int height) {
        Bitmap cropBitmap = Bitmap.createBitmap(bitmap, startX, startY, width, height);
        // The source is recycled, so the caller must not draw or read it after this call.
        releaseBitmap(bitmap);
        return cropBitmap;
    }

    /**
     * Null or already-recycled bitmaps are ignored, so repeated calls are harmless.
     */
    public static void releaseBitmap(Bitmap bitmap) {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Tolerates null and only logs a failed close. The save methods call it in finally after their
     * own close, and a second close of a FileOutputStream has no effect.
     */
    private static void closeQuietly(FileOutputStream fos) {
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                Logger.warn("BitmapUtil", "close stream error");
            }
        }
    }

    /**
     * Returns true only when compression succeeds and the temp file is renamed onto the target.
     * For GIF URLs the target becomes a ".jpg" path built from FileUtils.decodeName and
     * decodeValue of the given path, and the content is written as lossless PNG. Other URLs are
     * written as JPEG at quality 70.
     */
    public static boolean saveSharePic(Context mContext, boolean isRightWatermark,
                                       File pictureFile, String imageUrl, RelativeLayout relativeGif,RelativeLayout relativeLayoutGif) {
        Logger.debug("BitmapUtil", "saveSharePic");
        FileOutputStream fos = null;
        File tmpFile = null;
        boolean fileSuccess = false;
        // The capture runs outside the try block, so an exception while building the drawing cache
        // reaches the caller.
        Bitmap bitmap = captureLayoutBitmap(mContext, imageUrl, relativeGif, relativeLayoutGif);
        try {
            if (FormatUtils.isGifUrl(imageUrl)) {
                String gifImgPath = FileUtils.decodeName(pictureFile.getAbsolutePath()) + FileUtils.decodeValue(pictureFile.getAbsolutePath()) + ".jpg";
                pictureFile = new File(gifImgPath);
                tmpFile = new File(gifImgPath + ".temp");
            } else {
                tmpFile = new File(pictureFile.getAbsolutePath() + ".temp");
            }
            FileUtils.createFileIfAbsent(tmpFile.getAbsolutePath());
            try {
                fos = new FileOutputStream(tmpFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            // With no captured bitmap, nothing is written and the method returns false.
            if (bitmap != null) {
                Canvas canvas = new Canvas(bitmap);
                if (isRightWatermark) {
                    Bitmap waterMark = BitmapFactory.decodeResource(
                            mContext.getResources(), R.drawable.zhuya_icon);
                    // The watermark sits 10 px from the left and bottom edges. It is drawn
                    // straight onto the view's cached bitmap.
                    canvas.drawBitmap(waterMark, 10.0F,
                            bitmap.getHeight() - waterMark.getHeight() - 10, null);
                }
                canvas.save(Canvas.ALL_SAVE_FLAG);

                if (FormatUtils.isGifUrl(imageUrl)) {
                    if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                        // The temp file replaces the target only after compress reports success.
                        // If the rename fails, the result is false and the temp file is left in
                        // place.
                        fileSuccess = tmpFile.renameTo(pictureFile);
                    }
                } else {
                    if (bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fos)) {
                        fileSuccess = tmpFile.renameTo(pictureFile);
                    }
                }
                fos.flush();
                fos.close();
            }
        } catch (Throwable e) {
            Logger.error("BitmapUtil", "Error to save bitmap to file: " + e.getMessage());
        } finally {
            closeQuietly(fos);
        }
        return fileSuccess;
    }

    /**
     * For GIF URLs it captures relativeLayoutGif. Otherwise it invalidates relativeGif and
     * captures that view, while still making relativeLayoutGif visible. The returned bitmap is the
     * view's own drawing cache, not a separate copy.
     */
    public static Bitmap captureLayoutBitmap(Context mContext, String imageUrl, RelativeLayout relativeGif,RelativeLayout relativeLayoutGif) {
        Bitmap bitmap;
        if (FormatUtils.isGifUrl(imageUrl)) {
            relativeLayoutGif.setVisibility(View.VISIBLE);
            relativeLayoutGif.setDrawingCacheEnabled(true);
            relativeLayoutGif.buildDrawingCache();
            bitmap = relativeLayoutGif.getDrawingCache();
        } else {
            relativeGif.invalidate();
            relativeLayoutGif.setVisibility(View.VISIBLE);
            relativeGif.setDrawingCacheEnabled(true);
            relativeGif.buildDrawingCache();
            bitmap = relativeGif.getDrawingCache();
        }
        return bitmap;
    }

    /**
     * Returns null for a null bitmap or an empty path. Otherwise it returns the path even if
     * compression or writing failed, so a non-null result does not prove the file was written. The
     * image is saved as JPEG at quality 80.
     */
    public static String saveBitmapToPath(Bitmap bt, String path) {
        String result = null;
        if (bt == null) {
            return result;
        }
        if (path == null || path.length() == 0) {
            return result;
        }
        File pictureFile = FileUtils.createFileIfAbsent(path);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(pictureFile);
            if (bt.compress(Bitmap.CompressFormat.JPEG, 80, fos)) {
                fos.flush();
                fos.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fos);
        }
        return path;
    }

    /**
     * Returns the result of compress (JPEG at quality 80). Any Throwable gives false. The result
     * of createNewFile is ignored, and an existing file is overwritten by the stream.
     */
    public static boolean saveBitmapToFile(Bitmap bitmap, File pictureFile) {
        FileOutputStream fos = null;
        try {
            pictureFile.createNewFile();
            try {
                fos = new FileOutputStream(pictureFile);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            boolean compressed = bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            return compressed;
        } catch (Throwable e) {
            Logger.warn("BitmapUtil", "Error to save bitmap to file: " + e.getMessage());
            return false;
        } finally {
            closeQuietly(fos);
        }
    }

    /**
     * Reads only the row with the newest DATE_TAKEN. If its bucket name contains "cache" or its
     * file is missing, the method returns null without checking older rows. A null cursor or an
     * empty column ends in the catch block and also returns null.
     */
    public static String getLatestCameraPhotoPath(Context context) {
        Cursor cursor = null;
        try {
            String[] projection = {MediaStore.Images.ImageColumns.DATA,
                    MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME};
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.Images.ImageColumns.DATE_TAKEN + " DESC");
            if (cursor.moveToFirst()) {
                String filePath = cursor.getString(0);
                String bucketName = cursor.getString(1);
                if (!bucketName.contains("cache") && new File(filePath).exists()) {
                    return filePath;
                }
            }
        } catch (Throwable e) {
            Logger.error("BitmapUtil", "get photo first image error");
        }finally{
            if(cursor != null && !cursor.isClosed()){
                cursor.close();
            }
        }

        return null;
    }

    /**
     * Decodes the file at its own size; null when it cannot be read or decoded.
     */
    public static Bitmap loadBitmap(String imgPath) {
        return BitmapFactory.decodeFile(imgPath);
    }

    /**
     * Decodes as if the file were 240 dpi and scales it to the screen's density. Example: a 48 px
     * icon on a 480-dpi screen decodes at 96 px. If the file is missing or cannot be decoded, a
     * RuntimeException is thrown instead of returning null.
     */
    public static Bitmap loadIconBitmap(String epa) {
        Bitmap resizeBitmap = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inScaled = true;
            try {
                options.inDensity = 240;
            } catch (Throwable e) {
                options.inDensity = 480;
            }
            options.inTargetDensity = DensityUtil.getScreenDensityDpi();
            File file = new File(epa);
            if (FileUtils.fileExists(file)) {
                resizeBitmap = BitmapFactory.decodeFile(epa, options);
            }
        } catch (Throwable e) {

        }
        if (resizeBitmap == null) {
            throw new RuntimeException("icon bitmap is null.use default icon");
        }
        return resizeBitmap;
    }

    /**
     * loadIconBitmap throws rather than returning null, so a bad file propagates a
     * RuntimeException out of this method. Only a null ImageView is skipped quietly.
     */
    public static void showIcon(ImageView icon, String epa) {
        Bitmap iconBitmap = loadIconBitmap(epa);
        if (icon != null && iconBitmap != null) {
            icon.setImageBitmap(iconBitmap);
        }
    }
}
