/*
 * Fetches launch-time configuration from the server and caches the gender-chooser background image
 * on disk. Three request methods each build an asynchronous HTTP task whose background step calls
 * the shared other-service API with a fixed key. Each task then routes the typed result to a
 * caller's listener through the private onSuccess and onFail helpers, which ignore a null
 * listener. setGenderChooserBg is independent of the requests: it shows a cached local file if one
 * exists, otherwise loads the image from the network and downloads a copy in the background for
 * the next call.
 */
package com.prirator.yohobuy.controller;

import android.net.Uri;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.ConfigManager;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.GenderChooserEntry;
import com.prirator.yohobuy.publicmodel.IconSwitcher;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.GenderSelectBg;
import com.prirator.yohobuy.utils.FileUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.utils.ImagePoolExecutor;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.io.File;
import java.util.List;

import com.prirator.common.util.Md5Util;
import cn.cyretix.util.Logger;

public class IconSwitcherManager {

    public static final String SHARE_PRE_NAME = "share_pre_kids_entry";

    public static final String SHARE_PRE_KIDS_ENTRY_STATUS_KEY = "share_pre_kids_status";
    private static final String TAG = "KidsStatusManager";

    /**
     * Callback for the request methods. Because the methods take the raw type, T is not checked:
     * onSuccess receives a GenderChooserEntry, an IconSwitcher or a list of background details,
     * depending on which method was called.
     */
    public interface IconSwitcherListener<T> {
        void onFail();
        void onSuccess(T obj);
    }

    /**
     * Requests the entry configured under "aFP_Gender" and hands it to the listener as a
     * GenderChooserEntry. Server failure, a task exception and no network all end in
     * listener.onFail. If building or starting the task throws, the error is only logged and the
     * listener gets no call.
     */
    public static void executeEntry(final IconSwitcherListener listener) {
        try {
            HttpTaskRequest httpTaskRequest = new HttpTaskRequest.Builder(YohoBuyApplicationLike.getContext())
                    .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                        // Holds the cast result only so it can be passed to the listener; nothing
                        // else reads it.
                        GenderChooserEntry entry;

                        @Override
                        public RrtMsg onInBackground(Object... params) {
                            // Runs off the main thread; its return value is what the result
                            // callbacks receive.
                            return ServerApiProvider.getIOtherService().getEntry("aFP_Gender");
                        }

                        @Override
                        public void onResultSuccess(RrtMsg result) {
                            entry = (GenderChooserEntry) result;
                            onSuccess(listener, entry);
                        }

                        @Override
                        public void onResultFail(RrtMsg result) {
                            onFail(listener);
                        }

                        @Override
                        public void onResultExcepiton() {
                            onFail(listener);
                        }

                        @Override
                        public void onInvalidNetWork() {
                            // Keeps the base class's no-network handling before reporting the
                            // failure.
                            super.onInvalidNetWork();
                            onFail(listener);
                        }
                    }).build();
            httpTaskRequest.execute();
        } catch (Throwable ex) {
            Logger.e(TAG, "executeEntry error");
        }
    }

    /**
     * Same flow as executeEntry, but asks for the "aFP_Lanuch" key and passes the result on as an
     * IconSwitcher.
     */
    public static void executeIcon(final IconSwitcherListener listener) {
        try {
            HttpTaskRequest httpTaskRequest = new HttpTaskRequest.Builder(YohoBuyApplicationLike.getContext())
                    .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                        IconSwitcher entry;

                        @Override
                        public RrtMsg onInBackground(Object... params) {
                            return ServerApiProvider.getIOtherService().getIconSwitcher("aFP_Lanuch");
                        }

                        @Override
                        public void onResultSuccess(RrtMsg result) {
                            entry = (IconSwitcher) result;
                            onSuccess(listener, entry);
                        }

                        @Override
                        public void onResultFail(RrtMsg result) {
                            onFail(listener);
                        }

                        @Override
                        public void onResultExcepiton() {
                            onFail(listener);
                        }

                        @Override
                        public void onInvalidNetWork() {
                            super.onInvalidNetWork();
                            onFail(listener);
                        }
                    }).build();
            httpTaskRequest.execute();
        } catch (Throwable ex) {
            Logger.e(TAG, "executeIcon error");
        }
    }

    /**
     * Requests the gender-chooser backgrounds with a fixed key and passes the list of details to
     * the listener. Unlike the two methods above, build and execute are not wrapped in a try, and
     * onInvalidNetWork is not overridden, so the no-network case is left to the base listener.
     */
    public static void executeGenderChooserBgTask(final IconSwitcherListener listener) {
        HttpTaskRequest httpTaskRequest = new HttpTaskRequest.Builder(YohoBuyApplicationLike.getContext())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {

                    @Override
                    public RrtMsg onInBackground(Object... params) {
                        return ServerApiProvider.getIOtherService().getGenderSelectBg(
                                "bac29e85a5b7e71ba29b5468e7bce439");
                    }

                    @Override
                    public void onResultSuccess(RrtMsg result) {
                        try {
                            // Takes only the first data block. An empty or null chain throws, is
                            // logged, and is reported to the listener through onFail.
                            List<GenderSelectBg.GenderSelectBgDetail> bgList = ((GenderSelectBg) result).getData().get(0)
                                    .getData().getList();
                            onSuccess(listener, bgList);
                        } catch (Throwable ex) {
                            Logger.e(TAG, "onResultSuccess error");
                            onFail(listener);
                        }
                    }

                    @Override
                    public void onResultFail(RrtMsg result) {
                        onFail(listener);
                    }

                    @Override
                    public void onResultExcepiton() {
                        onFail(listener);
                    }
                }).build();
        httpTaskRequest.execute();
    }

    /**
     * Null-safe failure report shared by all three request methods.
     */
    private static void onFail(IconSwitcherListener listener) {
        if (listener != null) {
            listener.onFail();
        }
    }

    /**
     * Null-safe success report; obj is passed through unchanged, so its type depends on which
     * request called it.
     */
    private static void onSuccess(IconSwitcherListener listener, Object obj) {
        if (listener != null) {
            listener.onSuccess(obj);
        }
    }

    /**
     * Shows the gender-chooser background in imageView, from a local file when a copy exists.
     * Otherwise it loads the URL directly and, on the image pool executor, downloads the image to
     * a temporary file and renames it to the cache path on success, so the next call finds it.
     */
    public static void setGenderChooserBg(YohobuyImageView imageView, final String originUrl) {
        // Sizes the URL to the screen so the cached copy matches the display.
        final String imageUrl = ImageUrlUtil.getImageUrl(originUrl, YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H);
        // Names the cache file by an MD5 of the sized URL, so a new image URL or screen size gets
        // a new file rather than reusing an old one.
        final String path = ConfigManager.YOHO_IMAGE_PATH + "genderchooserbg_" + Md5Util.md5(imageUrl,"32")+".png";

        final File file = new File(path);
        if (file != null && file.exists()) {
            imageView.requestImageURI(Uri.fromFile(file));
        } else {
            imageView.requestImageURI(ImageUrlUtil.getImageUrl(imageUrl,
                    YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H));
            ImagePoolExecutor.getInstance().getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    // Downloads under a separate temp name; only a finished download is renamed to
                    // the cache path, so the exists check above never sees a half-written file.
                    final String logoTempPath = ConfigManager.YOHO_IMAGE_PATH + "genderchooserbg_temp" + Md5Util.md5(imageUrl,"32")+".png";
                    String downloadUrl = ImageUrlUtil.getImageUrl(imageUrl, YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H);
                    YOHOBuyPublicFunction.donwLoadFile(downloadUrl, logoTempPath, new YOHOBuyPublicFunction.DownloadListener() {
                        @Override
                        public void onSuccess() {
                            try {
                                File oldFIle = new File(logoTempPath);
                                oldFIle.renameTo(file);
                            } catch (Throwable ex) {
                                Logger.e(TAG, "rename entry background img");
                            }

                        }
                        @Override
                        public void onError() {
                            try {
                                // Deletes the temp file, so a partial download is not left on
                                // disk and the next call starts again from the network.
                                FileUtils.deleteFile(logoTempPath);
                            } catch (Throwable ex) {
                                Logger.e(TAG, "delete file error");
                            }
                        }
                    });
                }
            });
        }
    }
}
