/*
 * Extends the shared image view to rewrite image URLs before loading, to retry failed network
 * loads on other hosts, and to take part in exposure reporting. setImageUrl adds format and
 * quality suffixes to qualifying URLs and may swap the CDN host before handing the result to the
 * base view. setImageUri routes through loadImageWithRetry, which attaches a
 * FallbackControllerListener unless the caller supplies a listener. On failure, that listener
 * rewrites the host and reloads once, using the static CdnRotator.retryCount that it shares with
 * setImageUrl. Exposure registration with ExposureManager starts only after setExposureInfo and
 * then follows visibility changes.
 */
package com.prirator.yohobuy.widget;

import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.frescowrapper.FrescoManager;
import com.prirator.frescowrapper.RetryControllerListener;
import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.XWalkUtil;

import unnamed.CryptoUtil;
import unnamed.ExposureInfoProvider;
import com.prirator.yhexposure.ExposureManager;
import unnamed.CdnRotator;
import unnamed.EventTracker;
import cn.cyretix.util.Logger;

public class YohobuyImageView extends SimpleImageView implements ExposureInfoProvider {
    private final static String TAG = YohobuyImageView.class.getCanonicalName();
    /**
     * Default quality values, indexed by position. applyImageQuality uses one of these in its
     * disk-cache probe when the configured value at the same position is not in 1..100.
     */
    private static final String[] QUALITY_LEVELS = {"85", "50", "30"};
    /**
     * Stays false until setExposureInfo is called, so the visibility callbacks do nothing for
     * views that never supplied exposure data.
     */
    public boolean exposureEnabled = false;

    public YohobuyImageView(Context context) {
        super(context);
    }

    public YohobuyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YohobuyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public YohobuyImageView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public YohobuyImageView(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    @Override
    public void setImageUrl(String path) {
        // A null path leaves this empty, and the empty string is passed to the base view.
        String filePath = "";
        if (path != null) {
            // Only .jpg URLs with an imageMogr or imageView query, and without the "[host]"
            // marker, get format and quality suffixes.
            if (!path.contains("[host]")
                    // 限定图片格式
                    && path.contains(".jpg")
                    && (path.contains("?imageMogr") || path.contains("?imageView"))) {
                // The global format takes priority. The "pic_format" value in the "user_config"
                // preferences is read only when the global one is empty and the device does not
                // skip formats. In both cases, a URL already holding "/format/" is left alone.
                if (!TextUtils.isEmpty(YohoBuyApplicationLike.mPicFormat)) {
                    if (!path.contains("/format/")) {
                        path += YohoBuyApplicationLike.mPicFormat;
                    }
                } else if (!DeviceUtils.shouldSkipPicFormat(YohoBuyApplicationLike.getContext())) {
                    SharedPrefUtil util = new SharedPrefUtil(YohoBuyApplicationLike.getContext(), "user_config");
                    String format = util.getString("pic_format", "");
                    if (!TextUtils.isEmpty(format)) {
                        if (!path.contains("/format/")) {
                            path += format;
                        }
                    }
                }
                if (!YohoBuyApplicationLike.showOriginalInLowerSpeed) {
                    if (!TextUtils.isEmpty(YohoBuyApplicationLike.IMAGE_Q)) {
                        // A URL that already carries a quality segment is not given a second one.
                        if (!path.contains("/q/") && !path.contains("/quality/")) {
                            path = applyImageQuality(path);
                        }
                    }
                }
            }

            // CdnRotator.retryCount is static and is raised by failed loads in
            // FallbackControllerListener. Once it passes the maximum, every later URL, qualifying
            // or not, gets its host swapped up front.
            if (CdnRotator.isEnabled() && CdnRotator.retryCount > CdnRotator.getMaxRetryCount()) {
                String org_host = NetHelper.getHost(path);
                String tar_host = CdnRotator.getRotatedHost(org_host);
                path = path.replace(org_host, tar_host);
            }
            filePath = NetHelper.processUrl(path);
            if (!TextUtils.isEmpty(filePath)) {
            }
        }
        super.setImageUrl(filePath);
    }

    @Override
    public void setImageUri(Uri uri) {
        loadImage(uri, null);
    }

    public void loadImage(Uri uri, BaseControllerListener controllerListener) {
        loadImageWithRetry(uri, controllerListener, true);
    }

    /**
     * When preProcess is false, it is passed into the listener. The fallback path uses false for
     * its reload.
     */
    public void loadImageWithRetry(Uri uri, BaseControllerListener controllerListener, boolean preProcess) {
        setControllerListener(controllerListener == null ? new FallbackControllerListener(uri, preProcess) : controllerListener);
        super.setImageUri(uri);
    }

    /**
     * Picks a "/q/" suffix from the three comma-separated IMAGE_Q values. It probes the disk cache
     * for each quality in order and weighs the first cached hit against the XWalk status. Any
     * parse or index error is logged, and the URL is returned without a quality suffix.
     */
    public String applyImageQuality(String imageUrl) {
        try {
            XWalkUtil.init((Application) YohoBuyApplicationLike.getContext());
            int status = XWalkUtil.getInstance().getStatus();
            String[] qualityArray = YohoBuyApplicationLike.IMAGE_Q.split(",");
            // Anything other than exactly three entries skips the quality step.
            if (qualityArray == null || qualityArray.length != 3)
                return imageUrl;
            int qualityIndex = 0;
            for (int i = 0; i < qualityArray.length; i++) {
                String imageQuality = qualityArray[i].trim();
                int imgQuality = Integer.parseInt(imageQuality.trim());
                if (imgQuality > 100 || imgQuality <= 0) {
                    imageQuality = QUALITY_LEVELS[i];
                }
                String nextUrl = imageUrl + "/q/" + imageQuality;
                if (FrescoManager.isInDiskCache(nextUrl)) {
                    // A hit at position i is recorded as 1, 2 or 4, so qualityIndex >> 1 maps it
                    // back to 0, 1 or 2.
                    qualityIndex = 1 << i;
                    break;
                }
            }
            // Worked example: with a hit at position 1 (qualityIndex 2) and status 16, levelIndex
            // is 8, so the cached value IMAGE_Q[1] is used. With status 4, levelIndex is 2, so the
            // else branch picks IMAGE_Q[4 >> 4], which is IMAGE_Q[0].
            int levelIndex = qualityIndex == 0 ? 0 : status / qualityIndex;
            // This branch appends the raw configured entry, even when the probe used a
            // QUALITY_LEVELS default for that position.
            if (qualityIndex != 0 && (levelIndex >= 8 || levelIndex == 0))
                imageUrl += "/q/" + qualityArray[qualityIndex >> 1].trim();
            else
                imageUrl += "/q/" + qualityArray[status >> 4].trim();
        } catch (Exception e) {
            Logger.log(TAG, e.getMessage());
        }
        return imageUrl;
    }

    @Override
    public boolean isExposureSupported() {
        return true;
    }


    /////////////////////////////////曝光上报///////////////////////////////

    private Object[] exposureInfo = null;

    /**
     * Registers immediately, and turns on the visibility-driven add and remove calls below.
     */
    public void setExposureInfo(Object[] exposureInfo) {
        exposureEnabled = true;
        this.exposureInfo = exposureInfo;
        ExposureManager.addView(this);
    }

    @Override
    public Object[] getExposureInfo() {
        return exposureInfo;
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (exposureEnabled && visibility == VISIBLE) {
            ExposureManager.addView(this);
        } else if (exposureEnabled && visibility == GONE) {
            ExposureManager.removeExposedView(this);
        }
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (exposureEnabled && visibility == VISIBLE) {
            ExposureManager.addView(this);
        } else if (exposureEnabled && (visibility == GONE || visibility == INVISIBLE)) {
            ExposureManager.removeExposedView(this);
        }
    }

    /**
     * Per-load listener that makes at most one host-switching retry. The uri and retryEnabled
     * fields it uses come from RetryControllerListener.
     */
    class FallbackControllerListener extends RetryControllerListener {

        public FallbackControllerListener(Uri uri, boolean doPreProcess) {
            super(uri, doPreProcess);
        }

        @Override
        public void onFailure(String id, Throwable throwable) {
            super.onFailure(id, throwable);
            String imageUrl = uri == null ? "" : uri.toString();
            // Only http and https loads are reported and retried; for other schemes, nothing
            // happens beyond the superclass handling.
            if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")) {
                Utils.reportNetworkError(imageUrl, throwable);
                if (retryEnabled) {
                    String host = NetHelper.getHost(imageUrl);
                    boolean isUseDebugUrl = false;
                    String subHost = host;
                    // A "[host]"-tagged URL whose host is an IP address takes its real host from
                    // Utils.getHeaderHost. That real host then decides whether rotation applies.
                    if (imageUrl.contains("[host]") && CryptoUtil.isIpAddress(host)) {
                        isUseDebugUrl = true;
                        subHost = Utils.getHeaderHost(imageUrl);
                    }
                    if (CdnRotator.isEnabled() && CdnRotator.isRotatable(subHost)) {
                        // 切换到下一个CDN节点重试
                        if (CdnRotator.retryCount <= CdnRotator.getMaxRetryCount()) {
                            if (isUseDebugUrl) {
                                String url = Utils.stripHostTag(imageUrl);
                                imageUrl = NetHelper.processUrl(url.replace(host, CdnRotator.getRotatedHost(subHost)));
                            } else
                                imageUrl = NetHelper.processUrl(imageUrl.replace(host, CdnRotator.getRotatedHost(host)));

                            // The CDN-change event is reported once, on the last allowed rotation,
                            // just before the count moves past the maximum.
                            if (CdnRotator.retryCount == CdnRotator.getMaxRetryCount()) {
                                String fallbackTag = "cdnct=" + CdnRotator.getMaxRetryCount();
                                EventTracker.reportCdnChange(YohoBuyApplicationLike.getContext(), fallbackTag);
                            }
                            CdnRotator.retryCount++;
                        } else
                            return;
                    } else {
                        // 切换到后备域名重试
                        if (TextUtils.isEmpty(YohoBuyApplicationLike.CDN_BACK_HOST))
                            return;

                        if (isUseDebugUrl) {
                            String url = Utils.stripHostTag(imageUrl);
                            imageUrl = url.replace(host, YohoBuyApplicationLike.CDN_BACK_HOST);
                            // The original host is appended after a "[host]" marker, so the
                            // rewritten URL keeps the host it replaced.
                            imageUrl += "[host]" + subHost;
                        } else {
                            imageUrl = imageUrl.replace(host, YohoBuyApplicationLike.CDN_BACK_HOST);
                            imageUrl += "[host]" + host;
                        }
                    }
                    // Retry is disabled before reloading, so a second failure on the reloaded URL
                    // stops at the retryEnabled check. The same listener is reused with preProcess
                    // set to false.
                    setRetryEnabled(false);
                    setUri(Uri.parse(imageUrl));
                    loadImageWithRetry(uri, this, false);
                }
            }
        }
    }
}
