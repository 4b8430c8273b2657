/*
 * Collects local paths of JPEG and PNG images with a size above zero from the platform media
 * store. One helper queries external storage, then the same helper queries internal storage, and
 * the two results are joined. Each half comes back ordered by newest modification first.
 */
package com.prirator.yohobuy.widget.imgPickerAShow;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore.Images.Media;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

/**
 * 图片扫描器产生本地图片
 */
public class LocalImgScanner {
    /**
     * 获取本地存储中图片的路径
     * <p/>
     * @param context 上下文
     */
    public static ArrayList<String> getLocalImgPaths(Context context) {
        ArrayList<String> imgPaths = new ArrayList<String>();
        //获取外部存储卡媒体数据库
        Uri mediaExternalUri = Media.EXTERNAL_CONTENT_URI;
        //获取内部存储媒体数据库
        Uri mediaInternalUri = Media.INTERNAL_CONTENT_URI;

        ContentResolver resolver = context.getContentResolver();
        List<String> mediaExternal = queryImgPaths(mediaExternalUri, resolver);
        List<String> mediaInternal = queryImgPaths(mediaInternalUri, resolver);
        // External results come first, then internal. The joined list is not re-sorted, so
        // newest-first order holds only within each half.
        imgPaths.addAll(mediaExternal);
        imgPaths.addAll(mediaInternal);

        return imgPaths;
    }

    private static List<String> queryImgPaths(Uri mediaUri, ContentResolver resolver) {
        List<String> paths = new ArrayList<String>();
        String selection = "(" + Media.MIME_TYPE + "=? or "
                + Media.MIME_TYPE + "=?) AND ("
                + Media.SIZE + ">0)";
        final String[] selectionArgs = new String[]{"image/jpeg", "image/png"};
        String sort = Media.DATE_MODIFIED + " desc";
        // The null projection returns every column, but only the data column is read. A null
        // cursor yields an empty list.
        Cursor c = resolver.query(mediaUri, null,
                selection,
                selectionArgs,
                sort);
        if (c != null) {
            while (c.moveToNext()) {
                int pathIndex = c.getColumnIndex(Media.DATA);
                String path = c.getString(pathIndex);
                // The file scheme is prefixed to every path. The thumbnail grid strips this prefix
                // again with replaceAll before decoding a path.
                path = "file://" + path;
                paths.add(path);
            }
            c.close();
            Logger.debug("", "scan photos:" + paths.size());
        }
        return paths;
    }
}
