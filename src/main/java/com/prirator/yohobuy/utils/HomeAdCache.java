package com.prirator.yohobuy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.prirator.frescowrapper.FrescoManager;
import com.prirator.yohobuy.main.model.StartAd;

import java.io.File;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 首页广告图: the image of the stored start ad (the single StartAd row), when the image cache
 * already holds it; null otherwise. Never goes to the network.
 */
public class HomeAdCache {

    public static Bitmap loadHomeAdBitmap() {
        try {
            List<StartAd> ads = DataSupport.findAll(StartAd.class);
            if (ads == null || ads.isEmpty() || TextUtils.isEmpty(ads.get(0).getAd_images())) {
                return null;
            }
            File file = FrescoManager.getCachedFile(ads.get(0).getAd_images());
            if (file == null || !file.exists()) {
                return null;
            }
            return BitmapFactory.decodeFile(file.getPath());
        } catch (Exception e) {
            return null;
        }
    }
}
