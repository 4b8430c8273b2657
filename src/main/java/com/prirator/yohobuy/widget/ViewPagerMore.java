/*
 * Pages through a caller-supplied list of YohobuyImageView objects, which the inner PagerAdapter
 * adds and removes as the page views themselves. A page's image is requested only when the pager
 * makes it the primary item and its Boolean tag says it has not loaded. The load listener flips
 * that tag and, on failure, may reload on a rotated CDN host or on a backup host. Touch dispatch
 * records where a gesture starts and ends, and onPageScrolled uses the released state to snap back
 * from the trailing page and fire ScrollToMoreListener.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.imagepipeline.image.ImageInfo;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.frescowrapper.ImageRetryListener;
import com.prirator.yohobuy.product.ui.FragmentProductNew;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.NetHelper;
import com.prirator.yohobuy.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import unnamed.CdnRotator;
import unnamed.CryptoUtil;
import unnamed.EventTracker;

public class ViewPagerMore extends ViewPager {

    public interface ScrollToMoreListener {
        public void onScrollToMore();
    }

    private ScrollToMoreListener scrollToMoreListener;
    private List<YohobuyImageView> imageViews = new ArrayList<>();

    public void setOnScrollToMoreListner(ScrollToMoreListener listen) {
        scrollToMoreListener = listen;
    }

    public ViewPagerMore(Context context) {
        super(context);
        initAdapter();
    }

    public ViewPagerMore(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAdapter();
    }

    private void initAdapter() {
        // adapter is an instance field initializer, which Java runs after super() returns and
        // before this call, so it is already non-null.
        setAdapter(adapter);
    }

    public void setList(List<YohobuyImageView> mImageViews) {
        this.imageViews = mImageViews;
        adapter.notifyDataSetChanged();
    }

    public void setData(List<YohobuyImageView> imageViews, List<String> imageUrls) {
        this.imageViews = imageViews;
        // URLs are matched to views by position. The view list may hold one more entry than the
        // URL list, a trailing page that setPrimaryItem never loads; for example, 5 URLs and 6
        // views leave position 5 without an image request.
        this.imageUrls = imageUrls;
        adapter.notifyDataSetChanged();
    }

    /**
     * isReleased is true between ACTION_UP and the next ACTION_DOWN. hasJumped lets the snap-back
     * fire once per pass beyond the threshold.
     */
    private boolean isReleased, hasJumped; // for preventing continuous event
    // after release

    @Override
    protected void onPageScrolled(int i, float v, int i2) {

        // i is the left page of the visible pair and v the fraction scrolled toward the next one.
        // Example with 6 views: once the finger is up and page 4 is more than 30% of the way to
        // page 5, the pager returns to page 4 and the listener fires. Dropping back to 30% or less
        // re-arms this for the next drag.
        if (i == imageViews.size() - 2 && v > 0.3 && isReleased && !hasJumped) {
            hasJumped = true;
            final int length = imageViews.size() - 2;
            setCurrentItem(length, true);
            if (scrollToMoreListener != null) {
                scrollToMoreListener.onScrollToMore();
            }
        }
        if (v <= 0.3) {
            hasJumped = false;
        }

        super.onPageScrolled(i, v, i2);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        return super.onTouchEvent(ev);
    }

    private float downX, upX, downY, upY;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP:
                isReleased = true;
                upX = ev.getX();
                upY = ev.getY();
                // x方向的距离
                final float disX = upX - downX;
                // y方向的距离
                final float disY = upY - downY;
                // Example: a move of 20 px across and 150 px down lets the parent intercept again.
                // A move of 150 across and 20 down, or any vertical move of 100 px or less, keeps
                // the parent from intercepting.
                if (Math.abs(disX) < Math.abs(disY) && Math.abs(disY) > 100) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                } else {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_DOWN:
                isReleased = false;
                downX = ev.getX();
                downY = ev.getY();
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private List<String> imageUrls = new ArrayList<>();
    PagerAdapter adapter = new PagerAdapter() {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return imageViews.size();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(imageViews.get(position));
            return imageViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            super.setPrimaryItem(container, position, object);
            // Skips the position equal to the URL count, which is the trailing page that has no
            // URL.
            if (position != imageUrls.size()) {
                final YohobuyImageView imageView = imageViews.get(position);
                // The tag must already hold a Boolean, where true means loaded and false means
                // request the image; unboxing a null tag throws.
                if (!((boolean) imageView.getTag())) {
                    String modifyImageUrl = ImageUrlUtil.getImageUrl(imageUrls.get(position), FragmentProductNew.imageWidth, FragmentProductNew.imageHeight);
                    // When rotation is on and the shared retry count has passed its maximum, new
                    // loads start on a rotated host instead of the original one.
                    if (CdnRotator.isCdnEnabled() && CdnRotator.retryCount > CdnRotator.getMaxRetryCount()) {
                        String host = NetHelper.extractHost(modifyImageUrl);
                        String newHost = CdnRotator.getRotatedHost(host);
                        modifyImageUrl = modifyImageUrl.replace(host, newHost);
                    }
                    String resolvedUrl = NetHelper.resolveDns(modifyImageUrl);
                    if (TextUtils.isEmpty(resolvedUrl)) {
                        resolvedUrl = modifyImageUrl;
                    }
                    Uri uri = Uri.parse(resolvedUrl);
                    imageView.loadImage(uri, new ImageRetryListener(uri, true) {

                        @Override
                        public void onFinalImageSet(String id, Object img, Animatable animatable) {
                            // A set image marks the view loaded, so later setPrimaryItem calls for
                            // this page skip it.
                            markLoaded(id, (ImageInfo) img, animatable);
                        }

                        @Override
                        public void onFailure(String id, Throwable throwable) {
                            // Clearing the tag lets the next setPrimaryItem for this page request
                            // the image again.
                            imageView.setTag(false);
                            String finalImageUrl = imageUri == null ? "" : imageUri.toString();
                            if (finalImageUrl.startsWith("http://") || finalImageUrl.startsWith("https://")) {

                                Utils.reportNetworkError(finalImageUrl, throwable);

                                // Reporting happens before this check, so a failure is reported
                                // even when no reload follows.
                                if (!retryEnabled) {
                                    return;
                                }

                                String host = NetHelper.extractHost(finalImageUrl);
                                boolean needReplaceWithNoHost = false;
                                String hostPath = "";
                                String cdnHost = host;
                                // For a URL that carries "[host]" and whose host is an IP address,
                                // rotation is decided on Utils.getHostPath, and rebuilt URLs start
                                // from Utils.getHostPrefix. The backup branch below writes URLs in
                                // that same form: prefix, "[host]", then the host.
                                if (finalImageUrl.contains("[host]") && CryptoUtil.isIpAddress(host)) {
                                    needReplaceWithNoHost = true;
                                    hostPath = Utils.getHostPath(finalImageUrl);
                                    cdnHost = hostPath;
                                }

                                if (CdnRotator.isCdnEnabled() && CdnRotator.isRotatable(cdnHost)) {

                                    // retryCount is static and shared by every page. Example with
                                    // a maximum of 2: failures at counts 0, 1 and 2 each reload on
                                    // a rotated host, the one at 2 also reports the CDN change,
                                    // and the count reaches 3. After that, failures here reload
                                    // nothing and new loads rotate up front.
                                    if (CdnRotator.retryCount <= CdnRotator.getMaxRetryCount()) {
                                        String newHost = CdnRotator.getRotatedHost(cdnHost);
                                        String rotateUrl = needReplaceWithNoHost
                                                ? NetHelper.resolveDns(Utils.getHostPrefix(finalImageUrl).replace(host, newHost))
                                                : NetHelper.resolveDns(finalImageUrl.replace(host, newHost));

                                        if (CdnRotator.retryCount == CdnRotator.getMaxRetryCount()) {
                                            String tag =  "cdnct=" + CdnRotator.getMaxRetryCount();
                                            // 上报cdn切换
                                            EventTracker.reportCdnChange(YohoBuyApplicationLike.getContext(), tag);
                                        }
                                        CdnRotator.retryCount += 1;

                                        setRetryEnabled(false);
                                        setImageUri(Uri.parse(rotateUrl));
                                        imageView.loadImageWithRetry(imageUri, this, false);

                                    }
                                } else if (!TextUtils.isEmpty(YohoBuyApplicationLike.CDN_BACK_HOST)) {
                                    // Used when rotation is off or the host is not rotatable, and
                                    // a backup host is configured. The host is swapped for the
                                    // backup one, and the original host, or the host path, is
                                    // appended after "[host]".
                                    String replaceUrl = needReplaceWithNoHost
                                            ? Utils.getHostPrefix(finalImageUrl).replace(host, YohoBuyApplicationLike.CDN_BACK_HOST) + "[host]" + hostPath
                                            : finalImageUrl.replace(host, YohoBuyApplicationLike.CDN_BACK_HOST) + "[host]" + host;

                                    setRetryEnabled(false);
                                    setImageUri(Uri.parse(replaceUrl));
                                    imageView.loadImageWithRetry(imageUri, this, false);
                                }
                            }
                        }

                        public void markLoaded(String id, ImageInfo info, Animatable animatable) {
                            imageView.setTag(true);
                        }
                    });
                }
            }

        }
    };
}
