package com.prirator.yohobuy.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * Icons of the icon switcher read from their files (scaled as BitmapRecycler scales icons); a
 * missing or unreadable file gives no bitmap.
 */
public class BitmapUtil {

    public static Bitmap decodeFile(String path) {
        try {
            return BitmapRecycler.loadIconBitmap(path);
        } catch (RuntimeException e) {
            return null;
        }
    }

    public static void decodeFile(ImageView imageView, String path) {
        Bitmap bitmap = decodeFile(path);
        if (imageView != null && bitmap != null) {
            imageView.setImageBitmap(bitmap);
        }
    }
}
