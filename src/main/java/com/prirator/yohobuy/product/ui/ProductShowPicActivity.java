/*
 * Full-screen viewer that pages through product image URLs passed in the intent, starting at a
 * given position, with a row of dot indicators kept in step with the selected page. A tap on an
 * image or the pager, or the back key, closes without animation. A long press opens a dialog whose
 * action downloads the image into the download directory under a time-stamped name and asks the
 * media scanner to index it, with a toast reporting success or failure.
 */
package com.prirator.yohobuy.product.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohoBuyViewPager;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProductShowPicActivity extends BaseActivity {
    private YohoBuyViewPager imagePager = null;
    private ProductShowPicActivity.ImagePagerAdapter pagerAdapter = null;
    /**
     * Replaced by the "picUils" extra in initData; cleared and nulled in onDestroy.
     */
    private List<String> picUrls = null;
    /**
     * Updated to the selected page's URL on each page change.
     */
    private String currentPicUrl = "";
    /**
     * Zero-based start page from the "location" extra; 0 when absent.
     */
    private int initialPosition = 0;
    private int picCount = 0;
    private LinearLayout indicatorLayout = null;

    public ProductShowPicActivity() {
        super(R.layout.activity_product_show_pic);
    }

    @Override
    protected void initViews() {
        imagePager = (YohoBuyViewPager) findViewById(R.id.pro_image_pager);
        indicatorLayout = (LinearLayout) findViewById(R.id.pro_image_indicator);
    }

    @Override
    protected void initData() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Bundle data = getIntent().getExtras();
        initialPosition = data.getInt("location");
        picUrls = new ArrayList<String>();
        picUrls = data.getStringArrayList("picUils");
        // With no images the activity closes at once, and the return leaves the pager without an
        // adapter.
        if (picUrls == null || picUrls.size() == 0) {
            finishNoAnim();
            return;
        }
        currentPicUrl = picUrls.get(0);
        picCount = picUrls.size();
        pagerAdapter = new ProductShowPicActivity.ImagePagerAdapter();
        imagePager.setAdapter(pagerAdapter);
        // The indicator views must exist before updateIndicators can color them.
        onPageShown();
        updateIndicators(initialPosition);
        imagePager.setCurrentItem(initialPosition);
    }

    /**
     * Builds one blank ImageView per image; with zero or one image no dots are made, so a single
     * picture shows no indicator.
     */
    private void onPageShown() {
        // 生成页面指示
        if (picUrls == null || picUrls.size() == 0 || picUrls.size() == 1) {
            return;
        }
        int count = picUrls.size();
        indicatorLayout.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView iv = new ImageView(this);
            ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            iv.setLayoutParams(params);
            iv.setPadding(5, 0, 5, 0);
            // No background; updateIndicators sets each dot's image.
            iv.setBackgroundDrawable(null);
            indicatorLayout.addView(iv);
        }
    }

    /**
     * @param currentIndex
     *            切换指示图标
     */
    private void updateIndicators(int currentIndex) {
        if (picUrls == null) {
            return;
        }
        // An index past the list is ignored, leaving the dots unchanged.
        if (picUrls.size() <= currentIndex) {
            return;
        }
        int count = indicatorLayout.getChildCount();
        // No indicator children exist when there is only one image, so nothing is colored.
        if (count <= 0) {
            return;
        }
        // Example: with 3 images and currentIndex 1, the middle dot is white and the other two are
        // dark.
        for (int index = 0; index < count; index++) {
            ImageView iv = (ImageView) indicatorLayout.getChildAt(index);
            if (index == currentIndex) {
                iv.setImageResource(R.drawable.white_point);
            } else {
                iv.setImageResource(R.drawable.dark_point);
            }
        }
    }

    @Override
    protected void bindListeners() {
        imagePager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishNoAnim();
            }
        });
        imagePager.setOnPageChangeListener(new YohoBuyViewPager.PageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageSelected(int arg0) {
                // Keeps the current URL and the dots in step with the page being shown.
                currentPicUrl = picUrls.get(arg0);
                updateIndicators(arg0);
            }
        });
    }

    /**
     * The dialog's single text view starts the save; the dialog is cancelled first, and an empty
     * URL saves nothing.
     */
    private void showSaveDialog(final String url) {
        final Dialog dialog = new Dialog(this, R.style.DlgTransparentTheme);
        dialog.setContentView(R.layout.dialog_share_to_wxchat);
        TextView textView = (TextView) dialog.findViewById(R.id.wx_chat);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
                if (!TextUtils.isEmpty(url)) {
                    new ProductShowPicActivity.SaveImageTask().execute(url);
                }

            }
        });
        dialog.show();
    }

    private class SaveImageTask extends AsyncTask<String, Integer, Boolean> {

        private String savePath;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Passes a fixed message to BaseActivity; onSaveFinished calls hideLoading afterwards.
            onLoginStateChanged((Object)"\u6b63\u5728\u4fdd\u5b58\u2026\u2026");
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            return downloadImage(urls);
        }

        protected Boolean downloadImage(String... urls) {
            // A time-stamped name, so each save writes a new file rather than overwriting an
            // earlier one.
            savePath = AppConfig.downloadDir + System.currentTimeMillis() + ".jpg";
            return AppUtils.downloadFile(urls[0], savePath);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            onSaveFinished(result);
        }

        protected void onSaveFinished(Boolean result) {
            hideLoading();
            if (result) {
                showShortToast("\u4fdd\u5b58\u6210\u529f\uff01");
                // Asks the media scanner to index the new file so it shows up in the device's
                // gallery.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(new File(savePath)));
                sendBroadcast(intent);
            } else {
                showShortToast("\u4fdd\u5b58\u5931\u8d25\uff0c\u8bf7\u7a0d\u540e\u91cd\u8bd5\uff01");
            }

        }
    }

    @Override
    protected void onDestroy() {
        // The list is cleared and dropped before the base teardown.
        if (null != picUrls) {
            picUrls.clear();
        }
        picUrls = null;
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        finishNoAnim();
    }

    /**
     * Creates one image view per URL; the view itself is the page key.
     */
    class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return picUrls == null ? 0 : picUrls.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void finishUpdate(View arg0) {
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            super.finishUpdate(container);
        }

        @Override
        public int getItemPosition(Object object) {
            return super.getItemPosition(object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each image is loaded at the sizes FragmentProductNew defines, and that same resized
            // URL is what a long press saves.
            final String url = ImageUrlUtil.getImageUrl(picUrls.get(position), FragmentProductNew.imageWidth, FragmentProductNew.imageHeight);
            // Uses the application context rather than the activity for the page view.
            YohobuyImageView iv = new YohobuyImageView(getApplicationContext());
            iv.loadImage(url);
            container.addView(iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finishNoAnim();
                }
            });
            iv.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showSaveDialog(url);
                    // Returning true consumes the long-press, so no click fires on release.
                    return true;
                }
            });
            return iv;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            // instantiateItem returns the view itself, so identity is enough to match a page.
            return arg0 == arg1;
        }

        @Override
        public void restoreState(Parcelable arg0, ClassLoader arg1) {
        }

        @Override
        public Parcelable saveState() {
            // Nothing is saved or restored, so the pager keeps no adapter state across recreation.
            return null;
        }

        @Override
        public void startUpdate(View arg0) {
        }
    }
}
