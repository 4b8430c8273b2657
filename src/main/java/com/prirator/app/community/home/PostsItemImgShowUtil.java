/*
 * Lays out a post's image blocks in a grid of up to nine image views, three rows of three, picking
 * an arrangement by image count and requesting each image resized to its slot. A caller passes the
 * blocks, the three row arrays of views and the three row containers to setImgList. setImgList
 * stores them in static fields, merges the rows into one nine-slot array, computes the multi-image
 * slot width and dispatches on the count. Each layout method sets weights and visibility, loads a
 * URL only when it differs from the view's tag, and attaches a click listener that opens a preview
 * starting at that image. All state is static, so each call replaces what the previous call
 * stored, including the context that click listeners read later.
 */
package com.prirator.app.community.home;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.model.PostList;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.NetworkUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.yongchun.library.view.ImagePreviewNoCheckActivity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

public class PostsItemImgShowUtil {

    private static final int MAX_SHOW_IMG_COUNT = 3;

    /**
     * Overwritten on every setImgList call and read only when an image is clicked, so a listener
     * from an earlier call uses the context of the most recent call. On the in-app preview path it
     * must be an Activity.
     */
    private static Context mContext;

    /**
     * 正常图片宽度
     */
    private static int normalImgWidth = 0;
    /**
     * 单张图片宽
     */
    private static int singleImgWidth = 0;

    /**
     * 单张图片高
     */
    private static int singleImgHeight = 0;

    /**
     * 列表中最多能显示的单图片高
     */
    private static int defaultWidthOrHeight;

    /**
     * 最多显示9张图片
     */
    private static List<PostList.Block> imgList = new ArrayList<>();

    /**
     * Original image addresses with their query strings removed, one per block in the full list.
     * They are shared by every click listener built in the same call, so a listener's index points
     * into this array.
     */
    private static String[] imgUrls;

    /**
     * Number of blocks to display, capped at 9 to match the nine view slots; it drives both the
     * layout choice and the loop bounds in the six-or-more layouts.
     */
    private static int imgCount;

    /**
     * 单张图高宽比比
     */
    private static final float SINGLE_IMG_WIDTH_LARGER_WEIGHT = 2.0f;
    private static final float SINGLE_IMG_HEIGHT_LARGER_WEIGHT = 1.5f;
    private static final float OTHER_IMG_WIDTH_LARGER_WEIGHT = 0.50f;
    private static final float OTHER_IMG_HEIGHT_LARGER_WEIGHT = 0.75f;

    static {
        // Runs once when the class loads, so the application context must already be available the
        // first time this class is used.
        defaultWidthOrHeight = DensityUtils.
                dip2px(CommunityApplication.getContext(), 227);
    }

    /**
     * Expected to hold the three row containers in top-to-bottom order, because every layout
     * method shows or hides them by index 0 to 2.
     */
    private static LinearLayout[] rowContainers;

    /**
     * One array per row, each indexed 0 to 2 from left to right. The layout methods touch index 2
     * directly, so each array needs at least three views.
     */
    private static AutoLoadImager[] autoLoadImagers, autoLoadImagers2, autoLoadImagers3;

    /**
     * Row-major view of all nine slots: indices 0-2 are row one, 3-5 row two and 6-8 row three.
     * Layouts that fill slots across rows index into it with the image position.
     */
    private static AutoLoadImager[] autoLoadImagersAll
            = new AutoLoadImager[9];

    /**
     * 汇总三行的图片控件
     */
    private static void getAllAutoLoadImager() {
        // Must run before any layout method, since the two- and three-image layouts hide slots 3
        // to 8 and the six-or-more layouts fill slots through this array.
        autoLoadImagersAll[0] = autoLoadImagers[0];
        autoLoadImagersAll[1] = autoLoadImagers[1];
        autoLoadImagersAll[2] = autoLoadImagers[2];

        autoLoadImagersAll[3] = autoLoadImagers2[0];
        autoLoadImagersAll[4] = autoLoadImagers2[1];
        autoLoadImagersAll[5] = autoLoadImagers2[2];

        autoLoadImagersAll[6] = autoLoadImagers3[0];
        autoLoadImagersAll[7] = autoLoadImagers3[1];
        autoLoadImagersAll[8] = autoLoadImagers3[2];
    }

    /**
     * 设置图片集合
     */
    public static void setImgList(Context context, List<PostList.Block> list,
                                  AutoLoadImager[] imagers,
                                  AutoLoadImager[] imagers2,
                                  AutoLoadImager[] imagers3,
                                  LinearLayout[] lls) {
        // Order matters here: imgList must be set before getImgUrls reads it, and normalImgWidth
        // must be computed before setImgView, because getImageSizeType compares widths against it.
        mContext = context;
        imgList = list;
        // A null list counts as zero images, which leads to the layout that hides all three rows.
        imgCount = imgList == null ? 0 : imgList.size();
        // A list of 12 blocks yields imgCount 9, but getImgUrls still covers all 12, so the
        // preview can page past the ninth image.
        imgCount = imgCount > 9 ? 9 : imgCount;
        imgUrls = getImgUrls();
        autoLoadImagers = imagers;
        autoLoadImagers2 = imagers2;
        autoLoadImagers3 = imagers3;
        rowContainers = lls;

        getAllAutoLoadImager();
        // Fixes the width threshold that getImageSizeType uses to sort images into lessNormalWidth
        // before checking orientation.
        normalImgWidth = getMultiWidth();
        setImgView();
    }

    /**
     * Chooses the arrangement: 1 image gets a sized single view, 2 and 3 fill the top row, 4 is a
     * 2x2 grid, 5 is two on top and three below, 6 fills two rows of three, and 7 to 9 use all
     * three rows.
     */
    private static void setImgView() {
        if (imgCount == 0) {
            showNoImgView();
        } else if (imgCount == 1) {
            showViewImg1();
        } else if (imgCount == 2) {
            showViewImg2();
        } else if (imgCount == 3) {
            showViewImg3();
        } else if (imgCount == 4) {
            showViewImg4();
        } else if (imgCount == 5) {
            showViewImg5();
        } else if (imgCount == 6) {
            showViewImg6();
        } else {
            showViewImgMore6();
        }
    }

    /**
     * Hiding the rows with GONE removes them from layout entirely, so an image-less post takes no
     * vertical space.
     */
    private static void showNoImgView() {
        rowContainers[0].setVisibility(View.GONE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * 显示一张图片
     */
    private static void showViewImg1() {
        // Unlike the other layouts, the single image gets explicit pixel dimensions derived from
        // its reported size, so it is not stretched by weight.
        int[] sizes = getSingleImageSizeType(imgList.get(0).getSize());
        LinearLayout.LayoutParams params = new LinearLayout
                .LayoutParams(sizes[0], sizes[1]);
        params.width = sizes[0];
        params.height = sizes[1];
        autoLoadImagers[0].setLayoutParams(params);
        // Prefixing "" turns a null result into the text "null", so the equals check below never
        // throws. The tag comparison avoids reloading the same image when a recycled view is bound
        // to the same post again.
        String url = "" + ImageUrlUtil.getResizedImageUrl(imgList.get(0).getContentData(),
                sizes[0], sizes[1]);
        if (!url.equals(autoLoadImagers[0].getTag())) {
            autoLoadImagers[0].setImageUrl(url);
        }
        // Index 0 makes the preview open on the first image.
        autoLoadImagers[0].setOnClickListener(new ImageClickListener(imgUrls, 0));
        autoLoadImagers[0].setVisibility(View.VISIBLE);
        autoLoadImagers[0].setTag(url);

        // Zero weight and zero width collapse the other top-row slots, so the single image keeps
        // its own width. INVISIBLE rather than GONE leaves them in the view tree with no visible
        // effect.
        for (int i = 1; i < autoLoadImagers.length; i++) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) autoLoadImagers[i].getLayoutParams();
            params1.weight = 0f;
            params1.width = 0;
            autoLoadImagers[i].setLayoutParams(params1);
            autoLoadImagers[i].setVisibility(View.INVISIBLE);
        }

        // Rows two and three are hidden whole, so their slots need no per-view reset here.
        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * 显示2张图片
     */
    private static void showViewImg2() {
        int i = 0;
        for (; i < 2; i++) {
            String size = imgList.get(i).getSize();
            // The aspect ratio changes the requested width only when imgCount is 1, so here both
            // images are requested at the multi-image slot width, with height scaled from the
            // reported size.
            float aspectRatio = getImageAspectRatio(1, getImageSizeType(size));
            int[] sizes = getImgRequestSize(size, aspectRatio);

            String og_url = imgList.get(i).getContentData();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) autoLoadImagers[i].getLayoutParams();
            params.weight = 1f;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            autoLoadImagers[i].setLayoutParams(params);
            // Forcing a 1:1 ratio makes each of the two weighted slots display as a square
            // whatever the requested size.
            autoLoadImagers[i].setAspectRatio(1f);
            String url = "" + ImageUrlUtil.getImageUrl(og_url,
                    sizes[0], sizes[1]);
            if (!url.equals(autoLoadImagers[i].getTag())) {
                autoLoadImagers[i].setImageUrl(url);
            }
            autoLoadImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            autoLoadImagers[i].setVisibility(View.VISIBLE);
            autoLoadImagers[i].setTag(url);
        }
        // After the loop i is 2, so this hides the third slot; with weight 0 and GONE the two
        // remaining slots split the row evenly.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) autoLoadImagers[2].getLayoutParams();
        params.weight = 0f;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        autoLoadImagers[i].setLayoutParams(params);
        autoLoadImagers[i].setVisibility(View.GONE);

        // Resets the slots of rows two and three so that an earlier, larger layout leaves no sized
        // or visible view behind, even though their rows are hidden below.
        for (int j = 3; j < autoLoadImagersAll.length; j++) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) autoLoadImagersAll[j].getLayoutParams();
            params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[j].setLayoutParams(params1);
            autoLoadImagersAll[j].setVisibility(View.GONE);
        }

        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * 显示3张图片
     */
    private static void showViewImg3() {
        int i = 0;
        for (; i < autoLoadImagers.length; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) autoLoadImagers[i].getLayoutParams();
            params.weight = 1f;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            autoLoadImagers[i].setLayoutParams(params);
            autoLoadImagers[i].setAspectRatio(1f);
            // The i < 3 check keeps the loop from reading past the three images if a row array
            // holds more than three views; those extra views still get weight 1 and a square
            // ratio.
            if (imgList != null && i < 3 && imgList.get(i) != null) {
                // Passing 1 directly skips the orientation lookup, since with three images the
                // ratio does not affect the requested width.
                int[] sizes = getImgRequestSize(imgList.get(i).getSize(), 1f);
                String url = "" + ImageUrlUtil.getImageUrl(imgList.get(i).getContentData(),
                        sizes[0], sizes[1]);
                if (!url.equals(autoLoadImagers[i].getTag())) {
                    autoLoadImagers[i].setImageUrl(url);
                }
                autoLoadImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
                autoLoadImagers[i].setVisibility(View.VISIBLE);
                autoLoadImagers[i].setTag(url);
            }
        }


        // Slots 3 to 8 are reset and hidden, as in the two-image layout.
        for (int j = 3; j < autoLoadImagersAll.length; j++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) autoLoadImagersAll[j].getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[j].setLayoutParams(params);
            autoLoadImagersAll[j].setVisibility(View.GONE);
        }


        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.GONE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * 显示4张图片
     */
    private static void showViewImg4() {
        // Fills the first two top-row slots with images 0 and 1; the third slot is hidden after
        // the loop so the pair spans the row.
        int i = 0;
        for (; i < 2; i++) {
            String size = imgList.get(i).getSize();
            float aspectRatio = getImageAspectRatio(1, getImageSizeType(size));
            int[] sizes = getImgRequestSize(size, aspectRatio);
            String og_url = imgList.get(i).getContentData();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) autoLoadImagers[i].getLayoutParams();
            params.weight = 1f;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            autoLoadImagers[i].setLayoutParams(params);
            autoLoadImagers[i].setAspectRatio(1f);
            String url = "" + ImageUrlUtil.getImageUrl(og_url,
                    sizes[0], sizes[1]);
            if (!url.equals(autoLoadImagers[i].getTag())) {
                autoLoadImagers[i].setImageUrl(url);
            }
            autoLoadImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            autoLoadImagers[i].setVisibility(View.VISIBLE);
            autoLoadImagers[i].setTag(url);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) autoLoadImagers[2].getLayoutParams();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.weight = 0f;
        autoLoadImagers[i].setLayoutParams(params);
        autoLoadImagers[i].setVisibility(View.GONE);

        i = 0;
        for (; i < 2; i++) {
            // The second row shows images 2 and 3, so the block and listener index is offset by 2
            // while the view index restarts at 0.
            int i2 = i + 2;
            String size = imgList.get(i2).getSize();
            float aspectRatio = getImageAspectRatio(1, getImageSizeType(size));
            int[] sizes = getImgRequestSize(size, aspectRatio);
            String og_url = imgList.get(i2).getContentData();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) autoLoadImagers2[i].getLayoutParams();
            params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params2.weight = 1f;
            autoLoadImagers2[i].setLayoutParams(params2);
            autoLoadImagers2[i].setAspectRatio(1f);
            String url = "" + ImageUrlUtil.getImageUrl(og_url,
                    sizes[0], sizes[1]);
            if (!url.equals(autoLoadImagers2[i].getTag())) {
                autoLoadImagers2[i].setImageUrl(url);
            }
            autoLoadImagers2[i].setOnClickListener(new ImageClickListener(imgUrls, i2));
            autoLoadImagers2[i].setVisibility(View.VISIBLE);
            autoLoadImagers2[i].setTag(url);
        }
        // After the second loop i is 2 again, so this hides the third slot of row two, giving a
        // 2x2 grid.
        params = (LinearLayout.LayoutParams) autoLoadImagers2[2].getLayoutParams();
        params.weight = 0f;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        autoLoadImagers2[i].setLayoutParams(params);
        autoLoadImagers2[i].setVisibility(View.GONE);

        // Only row three needs resetting here, since rows one and two were fully configured above.
        for (int j = 6; j < autoLoadImagersAll.length; j++) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) autoLoadImagersAll[j].getLayoutParams();
            params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[j].setLayoutParams(params1);
            autoLoadImagersAll[j].setVisibility(View.GONE);
        }

        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.GONE);

    }

    /**
     * 显示5张图片
     */
    private static void showViewImg5() {
        // Same top row as the four-image layout: two images with the third slot hidden.
        int i = 0;
        for (; i < 2; i++) {
            String size = imgList.get(i).getSize();
            float aspectRatio = getImageAspectRatio(1, getImageSizeType(size));
            int[] sizes = getImgRequestSize(size, aspectRatio);
            String og_url = imgList.get(i).getContentData();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) autoLoadImagers[i].getLayoutParams();
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.weight = 1f;
            autoLoadImagers[i].setLayoutParams(params);
            autoLoadImagers[i].setAspectRatio(1f);
            String url = "" + ImageUrlUtil.getImageUrl(og_url,
                    sizes[0], sizes[1]);
            if (!url.equals(autoLoadImagers[i].getTag())) {
                autoLoadImagers[i].setImageUrl(url);
            }
            autoLoadImagers[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            autoLoadImagers[i].setVisibility(View.VISIBLE);
            autoLoadImagers[i].setTag(url);
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) autoLoadImagers[2].getLayoutParams();
        params.weight = 0f;
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        autoLoadImagers[i].setLayoutParams(params);
        autoLoadImagers[i].setVisibility(View.GONE);

        i = 0;
        // Walks the whole second row, so five images end up as two on top and three below; row two
        // must therefore hold exactly three views, or imgList indexing goes past image 4.
        for (; i < autoLoadImagers2.length; i++) {
            int i2 = i + 2;
            String size = imgList.get(i2).getSize();
            float aspectRatio = getImageAspectRatio(1, getImageSizeType(size));
            int[] sizes = getImgRequestSize(size, aspectRatio);
            String og_url = imgList.get(i2).getContentData();
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) autoLoadImagers2[i].getLayoutParams();
            params2.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params2.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params2.weight = 1f;
            autoLoadImagers2[i].setLayoutParams(params2);
            autoLoadImagers2[i].setAspectRatio(1f);
            String url = "" + ImageUrlUtil.getImageUrl(og_url,
                    sizes[0], sizes[1]);
            if (!url.equals(autoLoadImagers2[i].getTag())) {
                autoLoadImagers2[i].setImageUrl(url);
            }
            autoLoadImagers2[i].setOnClickListener(new ImageClickListener(imgUrls, i2));
            autoLoadImagers2[i].setVisibility(View.VISIBLE);
            autoLoadImagers2[i].setTag(url);
        }

        // Reuses i as the slot index for resetting row three.
        for (i = 6; i < autoLoadImagersAll.length; i++) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(params1);
            autoLoadImagersAll[i].setVisibility(View.GONE);
        }

        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * 显示6张图片
     */
    private static void showViewImg6() {
        // With exactly six images the loop fills slots 0 to 5 of the merged array, that is rows
        // one and two in full.
        int i = 0;
        for (; i < imgCount; i++) {
            String size = imgList.get(i).getSize();
            float aspectRatio = getImageAspectRatio(1, getImageSizeType(size));
            int[] sizes = getImgRequestSize(size, aspectRatio);
            String og_url = imgList.get(i).getContentData();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            params.weight = 1f;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(params);
            autoLoadImagersAll[i].setAspectRatio(1f);
            String url = "" + ImageUrlUtil.getImageUrl(og_url,
                    sizes[0], sizes[1]);
            if (!url.equals(autoLoadImagersAll[i].getTag())) {
                autoLoadImagersAll[i].setImageUrl(url);
            }
            autoLoadImagersAll[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            autoLoadImagersAll[i].setVisibility(View.VISIBLE);
            autoLoadImagersAll[i].setTag(url);
        }

        // Row three is reset and hidden, so a view that held an image in a seven-to-nine layout
        // does not keep its old size.
        for (i = 6; i < autoLoadImagersAll.length; i++) {
            LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            params1.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params1.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(params1);
            autoLoadImagersAll[i].setVisibility(View.GONE);
        }

        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.GONE);
    }

    /**
     * 显示多余6张图片
     */
    private static void showViewImgMore6() {
        // Fills slots 0 to imgCount-1 in row-major order; since imgCount is capped at 9 this never
        // passes the merged array's end.
        int i = 0;
        for (; i < imgCount; i++) {
            String size = imgList.get(i).getSize();
            float aspectRatio = getImageAspectRatio(1, getImageSizeType(size));
            int[] sizes = getImgRequestSize(size, aspectRatio);
            String og_url = imgList.get(i).getContentData();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            params.weight = 1f;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(params);
            autoLoadImagersAll[i].setAspectRatio(1f);
            String url = "" + ImageUrlUtil.getImageUrl(og_url,
                    sizes[0], sizes[1]);
            if (!url.equals(autoLoadImagersAll[i].getTag())) {
                autoLoadImagersAll[i].setImageUrl(url);
            }
            autoLoadImagersAll[i].setOnClickListener(new ImageClickListener(imgUrls, i));
            autoLoadImagersAll[i].setVisibility(View.VISIBLE);
            autoLoadImagersAll[i].setTag(url);
        }

        // 其余位置为占位
        i = imgCount;
        // The remaining slots keep weight 1 and a square ratio but stay INVISIBLE, so with seven
        // images the two empty slots of row three still take up space and the visible slot stays
        // the same size as the ones above.
        for (; i < autoLoadImagersAll.length; i++) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) autoLoadImagersAll[i].getLayoutParams();
            params.weight = 1f;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            autoLoadImagersAll[i].setLayoutParams(params);
            autoLoadImagersAll[i].setAspectRatio(1f);
            autoLoadImagersAll[i].setVisibility(View.INVISIBLE);
        }

        rowContainers[0].setVisibility(View.VISIBLE);
        rowContainers[1].setVisibility(View.VISIBLE);
        rowContainers[2].setVisibility(View.VISIBLE);
    }

    /**
     * 获取图片URL 地址
     */
    private static String[] getImgUrls() {
        // A null list yields an empty array, so listeners built afterwards hold a non-null array.
        List<String> list = new ArrayList<>();
        if (imgList == null) {
            return new String[0];
        }
        for (PostList.Block b : imgList) {
            // Cutting at the first '?' drops any query string; a URL without '?' is kept whole.
            list.add(b.getContentData().split("\\?")[0]);
        }
        return list.toArray(new String[0]);
    }

    /**
     * 获取图片宽高比
     */
    private static float getImageAspectRatio(int num, ImageSizeType imgType) {
        // Every caller in this class passes 1, so the result comes from the single-image table.
        return num == 1 ? getSingleImgRealSize(imgType) : getMultImgRealSize();
    }

    /**
     * 获取多图宽高比
     */
    private static float getMultImgRealSize() {
        return 1f;
    }

    /**
     * Wide and tall images get fixed ratios above and below 1. lessNormalWidth falls through to
     * the initial 1, as does equal.
     */
    private static float getSingleImgRealSize(ImageSizeType imgType) {
        float ret = 1f;
        if (ImageSizeType.widthLarger == imgType) {
            ret = 1.3352941f;
        } else if (ImageSizeType.heightLarger == imgType) {
            ret = 0.7488987f;
        } else if (ImageSizeType.equal == imgType) {
            ret = 1f;
        }
        return ret;
    }

    /**
     * 根据尺寸字符串判断图片类型
     */
    private static ImageSizeType getImageSizeType(String sizeStr) {
        // Returns one of four categories from a size string of the form width x height; empty,
        // malformed, non-numeric or zero values all count as equal.
        ImageSizeType ret;
        if (TextUtils.isEmpty(sizeStr)) {
            ret = ImageSizeType.equal;
        } else {
            sizeStr = sizeStr.toLowerCase();
            // Lower-casing first lets "800X600" split the same as "800x600" into ["800", "600"].
            String[] sizes = sizeStr.split("x");
            if (sizes == null || sizes.length < 2) {
                return ImageSizeType.equal;
            }
            int imgW = 0, imgH = 0;
            imgW = NetworkUtil.isNumeric(sizes[0]) ? Integer.valueOf(sizes[0]) : 0;
            imgH = NetworkUtil.isNumeric(sizes[1]) ? Integer.valueOf(sizes[1]) : 0;

            if (imgW == 0 || imgH == 0) {
                return ImageSizeType.equal;
            }
            // Checked before orientation, so an image no wider than the multi-image slot width is
            // lessNormalWidth even when it is tall. With normalImgWidth 308, a 300x900 image lands
            // here and never becomes heightLarger.
            if (imgW <= normalImgWidth) {// 最小
                return ImageSizeType.lessNormalWidth;
            }

            // For example 1200x800 gives widthLarger and 800x1200 gives heightLarger.
            if (imgH > imgW) { //图片高大于宽
                ret = ImageSizeType.heightLarger;
            } else if (imgH < imgW) {  //图片高小于宽
                ret = ImageSizeType.widthLarger;
            } else {
                ret = ImageSizeType.equal; //图片高等于宽
            }
        }
        return ret;
    }

    /**
     * 获取多图内间距
     * 左右
     */
    private static int getImageMarginLeft() {
        // Gap between images in the multi-image grid, converted from 10dp to pixels for the
        // current density.
        return DensityUtils.
                dip2px(CommunityApplication.getContext(), 10);
    }

    /**
     * 获取公共内间距
     */
    private static int getPublicMargin() {
        // Outer margin on each side of the content, 16dp converted to pixels.
        return DensityUtils.
                dip2px(CommunityApplication.getContext(), 16);
    }

    /**
     * 获取减去两侧外间距后的屏宽
     */
    private static int getScreenWidthMinusMargin() {
        // On a 1080px screen where 16dp is 48px, this gives 1080 - 96 = 984.
        return CommunityApplication.SCREEN_W - getPublicMargin() * 2;
    }

    /**
     * 获取多图时单张图片的宽度
     */
    private static int getMultiWidth() {
        // Divides what remains after both outer margins and two inner gaps among three columns. On
        // a 1080px screen where 16dp is 48px and 10dp is 30px: (1080 - 96 - 60) / 3 = 308.
        return (CommunityApplication.SCREEN_W - getPublicMargin() * 2 - getImageMarginLeft() * 2) / 3;
    }

    /**
     * 获取图片请求的大小
     */
    public static int[] getImgRequestSize(String sizeStr, float aspectRatio) {
        // Returns {width, height} in pixels for the resize request; the height keeps the source's
        // proportions whenever the size string is usable.
        int sdefaultWidth = getMultiWidth();
        int screenWidthMinusMargin = getScreenWidthMinusMargin();
        int web = sdefaultWidth;
        // Only a single image changes the width. With a screen width minus margins of 984, a ratio
        // above 1 requests 656 and a ratio below 1 requests 492; any other image count keeps the
        // slot width.
        if (imgCount == 1) {
            if (aspectRatio == 1f) {
                web = sdefaultWidth;
            } else if (aspectRatio > 1f) {
                web = screenWidthMinusMargin * 2 / 3;
            } else {
                web = screenWidthMinusMargin / 2;
            }
        }

        // Fallback height equals the slot width, so every unusable size string yields a square
        // request.
        int sdefaultHeight = sdefaultWidth;
        if (TextUtils.isEmpty(sizeStr)) {
            return new int[]{web, sdefaultHeight};
        }

        sizeStr = sizeStr.toLowerCase();
        String[] sizes = sizeStr.split("x");
        if (sizes == null || sizes.length < 2) {
            return new int[]{web, sdefaultHeight};
        }

        // A non-numeric width becomes 0, and the zero check below then returns the square default
        // instead of dividing by zero.
        int width = 0, height = 0;
        width = NetworkUtil.isNumeric(sizes[0]) ? Integer.valueOf(sizes[0]) : 0;
        // 高度不是数字或宽度为0时用默认高度
        if (!NetworkUtil.isNumeric(sizes[1]) || width == 0) {
            return new int[]{web, sdefaultHeight};
        }
        height = Integer.valueOf(sizes[1]);

        // Multiplying before dividing keeps integer precision. With web 308 and "800x600": 600 *
        // 308 / 800 = 231, giving {308, 231}.
        return new int[]{web, height * web / width};
    }

    /**
     * 处理好针对 单图， 列表的大小
     */
    private static int[] getSingleImageSizeType(String sizeStr) {
        // Starts from a 170dp square, used as is when the size string is empty, malformed or has a
        // zero part; the array is then changed in place for the cases below.
        int[] initSizes = new int[]{DensityUtils.dip2px(CommunityApplication.getContext(),
                170f), DensityUtils.dip2px(CommunityApplication.getContext(), 170f)};

        if (TextUtils.isEmpty(sizeStr)) {
            return initSizes;
        }

        sizeStr = sizeStr.toLowerCase();
        String[] sizes = sizeStr.split("x");
        if (sizes == null || sizes.length < 2) {
            return initSizes;
        }

        int width = 0, height = 0;
        width = NetworkUtil.isNumeric(sizes[0]) ? Integer.valueOf(sizes[0]) : 0;
        height = NetworkUtil.isNumeric(sizes[1]) ? Integer.valueOf(sizes[1]) : 0;

        // Say 170dp is 510px and the 227dp limit held in defaultWidthOrHeight is 681px. A 400x400
        // image fits within the limit and is used at its own size.
        if (width == 0 || height == 0) {   //图片大小不正确，异常返回，采用默认大小
            return initSizes;
        } else {
            // A square larger than the limit, such as 1000x1000, keeps the 510x510 default.
            if (width == height) {
                // 宽高相等是正方形，超出时保持默认大小

                if (defaultWidthOrHeight >= height) {
                    initSizes[0] = width;
                    initSizes[1] = height;
                }
            } else if (height > width) {
                // 图片高大于宽

                if (defaultWidthOrHeight >= height) {
                    initSizes[0] = width;
                    initSizes[1] = height;
                } else {
                    // A tall image over the limit keeps the default height and scales the width:
                    // 400x1200 gives 400 * 510 / 1200 = 170, so the result is {170, 510}.
                    initSizes[0] = width * initSizes[1] / height;
                }
            } else {
                // 图片宽大于高

                if (defaultWidthOrHeight >= width) {
                    initSizes[0] = width;
                    initSizes[1] = height;
                } else {
                    // A wide image over the limit keeps the default width and scales the height:
                    // 2000x1000 gives 510 * 1000 / 2000 = 255, so the result is {510, 255}.
                    initSizes[1] = initSizes[0] * height / width;
                }
            }
        }

        return initSizes;
    }

    private static List<String> getImgList() {
        List<String> imgUrls = new ArrayList();
        for (PostList.Block block : imgList) {
            imgUrls.add(block.getContentData().split("\\?")[0]);
        }
        return imgUrls;
    }

    /**
     * Holds the shared URL array and the index of the clicked image; one instance is created for
     * each displayed slot.
     */
    static class ImageClickListener implements View.OnClickListener {

        String[] urls;
        int startPosition;

        public ImageClickListener(String[] urls, int startPosition) {
            this.urls = urls;
            this.startPosition = startPosition;
        }

        /**
         * 跳到应用内 查看大图
         */
        @Override
        public void onClick(final View view) {
            // Platform 1 opens the preview screen directly. Any other value posts an event
            // instead, leaving the preview to a subscriber elsewhere.
            if (IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1) {
                List<String> url = new ArrayList();
                // A null array opens nothing, and no event is posted on this path either.
                if (urls != null) {
                    for (int i = 0; i < urls.length; i++) {
                        url.add(urls[i]);
                    }
                    // The cast requires the context last passed to setImgList to be an Activity,
                    // or the click throws a ClassCastException.
                    ImagePreviewNoCheckActivity.startPreview(
                            (Activity) mContext
                            , url, startPosition);
                }
            } else {
                // Posted on the default EventBus, so only subscribers registered for BrowseBigImg
                // on that bus receive it.
                EventBus.getDefault().post(new BrowseBigImg(urls, startPosition));
            }

        }
    }

    /**
     * Event carrying the preview URLs and the index to open first; it holds the same array
     * reference the listener was built with.
     */
    public static class BrowseBigImg {
        private String[] urls;
        private int startPosition;

        public BrowseBigImg(String[] urls, int startPosition) {
            this.urls = urls;
            this.startPosition = startPosition;
        }

        public int getStartPosition() {
            return startPosition;
        }

        public String[] getUrls() {
            return urls;
        }

    }

    /**
     * Result of getImageSizeType. lessNormalWidth takes precedence over the three orientation
     * values whenever the width is at or below the multi-image slot width.
     */
    public enum ImageSizeType {
        widthLarger,  //宽大于高
        heightLarger,  //高大于宽
        equal, //宽等于高
        lessNormalWidth //小于正常图片宽度
    }
}
