/*
 * Shows a product bundle promotion as swipeable tabs, one per product group returned for a bundle
 * SKN. initData reads the SKN, bundle id, starting tab and extra JSON from the launching intent,
 * then initReceivers fetches the bundle detail off the main thread. On success setupTabs drops
 * groups without bundle info, collects tab titles, stamps each group with the bundle id, prepares
 * share data and wires the pager; on failure the status layout shows a failure view whose click
 * repeats the fetch. The share button first downloads the share image into a fixed local file,
 * then opens the share dialog; later clicks reuse that file.
 */
package com.prirator.yohobuy.product.ui;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirator.AppConfig;
import com.prirator.AppConfig.ShareType;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.product.widget.CustomViewPager;
import com.prirator.yohobuy.product.widget.PromotionSlidingTabStrip;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.StatusSwitchLayout;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.ShareEntity;

public class PackPromotionNewActivity extends BaseActivity {

    RelativeLayout titleBar;
    PromotionSlidingTabStrip tabStrip;
    CustomViewPager viewPager;
    ImageButton backButton;
    ImageButton shareButton;

    StatusSwitchLayout statusLayout;
    LinearLayout contentLayout;
    /**
     * One title per tab, in group order; the adapter takes both its page count and its titles from
     * this list, so it is filled before the adapter is set.
     */
    private final ArrayList<String> tabTitles = new ArrayList<>();

    /**
     * Built by prepareShareData; stays null when the first group has no share info.
     */
    ShareEntity shareData;
    /**
     * The 420x560 resized share image URL; an empty value makes the share button show a failure
     * toast instead of downloading.
     */
    String shareImageUrl;
    private String localSharePath = null;

    /**
     * False until a share image download succeeds; decides whether a share click downloads first
     * or opens the dialog at once.
     */
    private boolean shareImageReady;

    GoodsGroupResponse packInfo;
    GoodsGroupResponse.ShareInfo shareInfo;

    /**
     * Sent to getBundleDetail; taken from the banner JSON or the bundle_skn extra.
     */
    String bundleSkn;
    /**
     * Reported in tab events and set as each group's parent SKN.
     */
    String bundleId;
    /**
     * Zero-based index of the tab to open first; 0 when the extra is absent.
     */
    int initialTab;

    HashMap<String, String> bannerMap;

    /**
     * Passed to every page fragment; stays null when the extra is missing or cannot be parsed.
     */
    private JSONObject bundleJson;
    /**
     * The layout is handed to BaseActivity, and activityContext is set here so callbacks and tasks
     * can use it later.
     */
    public PackPromotionNewActivity() {
        super(R.layout.activity_pack_detail_promotion_new);
        activityContext = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void initViews() {
        titleBar = (RelativeLayout) findView(R.id.relyTitle);
        titleBar.setBackgroundResource(Utils.getChannelIconRes());
        tabStrip = (PromotionSlidingTabStrip) findView(R.id.sts_pack_pages);
        viewPager = (CustomViewPager) findView(R.id.vp_pack_pages);
        backButton = (ImageButton) findView(R.id.backBtn);
        shareButton = (ImageButton) findView(R.id.shareBtn);

        statusLayout = (StatusSwitchLayout) findView(R.id.status_layout);
        contentLayout = (LinearLayout) findView(R.id.ll_pack_detail_content);

        statusLayout.setContentView(contentLayout);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a downloaded image the click starts the download, and the task opens the
                // dialog once the file is saved.
                if (!shareImageReady) {
                    if (!TextUtils.isEmpty(shareImageUrl)) {
                        new ShareImageTask(activityContext).execute(shareImageUrl);
                    } else {
                        showShortToastRes(R.string.image_get_fail);
                    }
                } else {
                    Logger.log("dev", "Product shareInfo.getShareImagUrl:"+shareData.getData().getLocalImgUrl());
                    ShareUtil.showShareDialogWithCallback(activityContext, shareData, null, qqLoginListener);
                }
            }
        });

        // Tapping the failure view runs the same fetch as the first load.
        statusLayout.getFailureLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initReceivers();
            }
        });
    }

    @Override
    protected void initData() {
        
        if (null != getIntent().getExtras()) {
            if(getIntent().getExtras().containsKey("banner_map")){
                bannerMap = (HashMap<String, String>) getIntent().getExtras().getSerializable("banner_map");
                try {
                    // The banner's "param" entry is a JSON string; a missing entry or bad JSON
                    // leaves bundleSkn unset.
                    String param = bannerMap.get("param");
                    JSONObject ob = new JSONObject(param);
                    bundleSkn = ob.optString("bundle_skn");
                } catch (Exception e) {

                }
            }
            // Checked after the banner map, so an explicit bundle_skn extra wins over the banner
            // value.
            if(getIntent().getExtras().containsKey("bundle_skn")) {
                bundleSkn = getIntent().getExtras().getString("bundle_skn");
            }
            if(getIntent().getExtras().containsKey("bundle_id")) {
                bundleId = getIntent().getExtras().getString("bundle_id");
            }
            if(getIntent().getExtras().containsKey("bundle_position")) {
                initialTab = getIntent().getExtras().getInt("bundle_position");
            }
            if(getIntent().getExtras().containsKey("bundle_json_list")) {
                try {
                    bundleJson = new JSONObject(getIntent().getExtras().getString("bundle_json_list"));
                } catch (Exception e) {

                }
            }
        }

        tabStrip.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // Reports the bundle id of the group shown on the selected tab.
                String blunldeId = packInfo != null && packInfo.getData() != null
                        && packInfo.getData().get(i).getBundleInfo() != null ? packInfo.getData().get(i).getBundleInfo().getBundleId() : "";

                // TAB_ID is one-based, so selecting the first tab reports 1.
                EventTracker.reportEventWithParams(activityContext, "YB_GDS_PACKAGE_TAB_C", "PRD_ID", bundleId,
                "TAB_ID", i + 1, "PACKAGE_DETAIL", 2, "PACKAGE_ID", blunldeId);

                // Stored one-based to match the reported TAB_ID; onPageShown returns this value.
                setCurrentTab(i+1);

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        // First load; the failure view's click calls the same method.
        initReceivers();
    }

    private void initReceivers() {
        new HttpStateTask.Builder(activityContext).setListener(new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                // Runs on a background thread; only the result callbacks touch views.
                return ApiServiceFactory.getUserApi().getBundleDetail(bundleSkn);
            }

            @Override
            public void onResultSuccess(ApiResult responseData) {
                // A null response is ignored, leaving the status layout as it was.
                if(null == activityContext || null == responseData) {
                    return;
                }
                statusLayout.showContentLayout();
                packInfo = (GoodsGroupResponse) responseData;
                setupTabs();
            }

            @Override
            public void onResultFail(ApiResult result) {
                statusLayout.showFailureLayout();
            }
        }).build().executeOnPool();
    }

    private void setupTabs() {
        if (null != packInfo) {
            // Assumes getData() is non-null. A group without bundle info gets no tab, as it has no
            // title, prices or id to show; the initial tab moves with the groups before it.
            for (int i = packInfo.getData().size() - 1; i >= 0; i--) {
                // Walks backwards so removing an entry does not shift the indices still to visit.
                // Example: groups [A, B, C] with B lacking bundle info and initialTab 2; B is
                // removed at i = 1 < 2, so initialTab becomes 1 and still points at C.
                if (packInfo.getData().get(i).getBundleInfo() == null) {
                    packInfo.getData().remove(i);
                    if (i < initialTab) {
                        initialTab--;
                    }
                }
            }
            for (int i = 0; i < packInfo.getData().size(); i++) {
                tabTitles.add(packInfo.getData().get(i).getBundleInfo().getTabName());
            }

            if (null != packInfo && packInfo.getData() != null && packInfo.getData().size() > 0) {
                // Share data comes from the first remaining group only.
                shareInfo = packInfo.getData().get(0).getShareInfo();
            }

            for (GoodsGroupResponse.ProductGroup group : packInfo.getData()) {
                // Uses the bundle_id extra, not the SKN sent in the request.
                group.setParentSkn(bundleId);
            }

            // Run before the pager is wired, so shareImageUrl is set by the time the share button
            // can be used.
            prepareShareData();
            TabPagerAdapter adapter = new TabPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            viewPager.setScanScroll(false);
            tabStrip.setViewPager(viewPager);
            // Both the pager and the strip are moved to initialTab so the page and the highlighted
            // tab agree.
            tabStrip.getPager().setCurrentItem(initialTab);
            tabStrip.selectTab(initialTab);
        }
    }

    /**
     * Without share info, shareData and shareImageUrl stay null, so a share click shows the image
     * failure toast.
     */
    private void prepareShareData() {
        // set share info
        if (null != shareInfo) {
            ShareEntity.ShareContent c;
            shareData = new ShareEntity();
            // The same resized URL is downloaded for sharing and stored as the content image.
            shareImageUrl = ImageUrlUtil.getImageUrl(shareInfo.getImgUrl(),
                    420, 560);
            c = new ShareEntity.ShareContent();
            c.setType(ShareType.ALL);
            c.setTitle(shareInfo.getTitle());
            c.setImg(ImageUrlUtil.getImageUrl(shareInfo.getImgUrl(), 420, 560));
            c.setUrl(shareInfo.getUrl());
            c.setShort_title(shareInfo.getSubTitle());
            shareData.setData(c);
        }
    }

    /**
     * Each page gets the whole packInfo plus its position and picks its own group; titles and
     * count come from tabTitles.
     */
    public class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles.get(position);
        }

        @Override
        public int getCount() {
            return tabTitles.size();
        }

        @Override
        public Fragment getItem(int position) {
            return FragmentPackDetailPager.newInstance(packInfo, position, bundleJson);
        }
    }

    /**
     * Downloads the share image, then opens the share dialog on success or shows a save failure
     * toast.
     */
    class ShareImageTask extends AsyncTask<String, Integer, Boolean> {

        private Context context;

        ShareImageTask(Context context) {
            this.context = context;
        }

        @Override
        protected void onPreExecute() {
            // Passes the saving message to BaseActivity; onDownloadFinished calls hideLoading when
            // the download ends.
            onLoginStateChanged((Object)activityContext.getResources()
                    .getString(R.string.saving_wait));
        }

        @Override
        protected Boolean doInBackground(String... urls) {
            return downloadShareImage(urls);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            publishDownloadProgress(progress);
        }

        protected Boolean downloadShareImage(String... urls) {
            Boolean result;
            // A fixed file name, so each download overwrites the previous share image.
            localSharePath = AppConfig.imgNoMediaDir+"Share" + ".jpg";
            // Only the first URL passed to execute is used.
            result = AppUtils.downloadFile(urls[0], localSharePath);
            return result;
        }

        protected void publishDownloadProgress(Integer... progress) {

        }

        @Override
        protected void onPostExecute(Boolean result) {
            onDownloadFinished(result);
        }

        protected void onDownloadFinished(Boolean result) {
            hideLoading();
            if (result) {
                shareImageReady = true;
                // The local file path goes into the share content before the dialog opens; later
                // clicks skip the download.
                shareData.getData().setLocalImgUrl(localSharePath);
                ShareUtil.showShareDialogWithCallback(activityContext, shareData, null, qqLoginListener);
            } else {
                shareImageReady = false;
                // The flag stays false, so the next share click downloads again.
                showShortToast(activityContext.getResources().getString(R.string.fail_to_save));
            }
        }
    }

    /**
     * Returns the one-based index of the last selected tab, or 0 until onPageSelected has run.
     */
    public int onPageShown() {
        return currentTab;
    }

    private int currentTab;

    public void setCurrentTab(int currentTab) {
        this.currentTab = currentTab;
    }
}
