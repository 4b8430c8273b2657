/*
 * Hosts a React Native store page for the shop id passed in the intent, and surrounds it with
 * native header and menu controls for search, categories, brands, introduction and sharing.
 * initViews reads the shop id and any keyword left in the application-wide map. initReceivers
 * starts the React component with host settings and schedules native loads three seconds later.
 * Those loads chain: the first callback fills the category list and, on success or failure, starts
 * the brand-list and store-base loads; the store-base load fills shopInfo and builds the share
 * payload. Menu buttons read these shared fields, and onDestroy clears them and removes the
 * keyword from the map.
 */
package com.prirator.react.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreCategoryActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreIntroActivity;
import com.prirator.yohobuy.brandstore.ui.BrandStoreSearchActivity;
import com.prirator.yohobuy.category.ui.CategoryDetailListActivity;
import com.prirator.yohobuy.publicmodel.CategoryResponse;
import com.prirator.yohobuy.qrcode.model.QrCodeAction;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.Utils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.ApiClient;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.BrandListResponse;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ItemListResponse;
import unnamed.ShareEntity;
import unnamed.ShopResponse;

public class RNRedPersonBrandActivity extends BaseRNActivity {
    private ImageView shareButton2;
    public LinearLayout listContainer;

    private RelativeLayout headerLayout;
    private ImageView backButton2;
    private LinearLayout searchButton;
    private ImageView allCategoryButton;
    private TextView categoryButton, brandButton, introButton;
    private View spacerView;

    protected String shopId;
    private List<CategoryResponse.Category> categoryList;
    private BrandListResponse brandList;
    private ShopResponse.ShopDetail shopInfo;
    private ShareEntity shareInfo2;
    private boolean imageDownloaded;
    private PopupWindow popupWindow;

    private String keyWord = "";  // 关键字
    private String fromWhere = "";  // 关键字来源
    private String shareUrl;
    private final static String shareImagePath = AppConfig.imgNoMediaDir + "BrandStoreShare.jpg";

    /**
     * Hands the page layout resource to the base class, which inflates it.
     */
    public RNRedPersonBrandActivity() {
        super(R.layout.activity_red_person_brand);
    }

    @Override
    protected void initViews() {
        // Base setup runs before the intent extras and header views are read here.
        super.initViews();

        // Null when the caller omits the extra; it is then sent as null with every request, event
        // and child intent.
        shopId = getIntent().getStringExtra("brandstore_shop_id");
        // The keyword is stored application-wide and stays in the map until onDestroy removes it.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            keyWord = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
            // An empty keyword gives an empty source; any other value, including a null stored
            // under the key, gives "1".
            fromWhere = TextUtils.equals("", keyWord) ? "" : "1";
        }

        // header
        headerLayout = (RelativeLayout) findView(R.id.header);
        backButton2 = (ImageView) findView(R.id.back_btn);
        searchButton = (LinearLayout) findView(R.id.store_search);
        allCategoryButton = (ImageView) findView(R.id.store_all_category);
        shareButton2 = (ImageView) findView(R.id.share_btn);
        listContainer = (LinearLayout) findView(R.id.list_container);
        categoryButton = (TextView) findView(R.id.store_menu_category);
        spacerView = findView(R.id.store_menu_spacer);
        brandButton = (TextView) findView(R.id.store_menu_brand);
        introButton = (TextView) findView(R.id.store_menu_intro);
    }

    @Override
    protected void onPageShown() {
        // The header background follows the current channel, not a fixed colour.
        headerLayout.setBackgroundResource(Utils.getChannelIconRes());
        backButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search screen gets the shop id and a flag marking the store home as its
                // origin.
                Intent intent = new Intent(RNRedPersonBrandActivity.this, BrandStoreSearchActivity.class);
                intent.putExtra("brandstore_shop_id", shopId);
                intent.putExtra("brandstore_is_home", true);
                startActivity(intent);
            }
        });
        allCategoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.reportEventWithParams(RNRedPersonBrandActivity.this, "YB_BSN_CAT", new Object[]{"SHOP_ID", shopId,
                        "TEMPLATE_TYPE", "1", "IS_RED", "1"});
                // Tab index 0 opens the full category screen on its first tab; the brand path uses
                // 1.
                openCategory(0);
            }
        });
        shareButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.reportEventWithParams(RNRedPersonBrandActivity.this, "YB_SHARE_SHOP", new Object[]{"SHOP_ID", shopId,
                        "KEY_WORD", keyWord, "FROM_WHERE", fromWhere});
                shareShop();
            }
        });

        // category
        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.reportEventWithParams(RNRedPersonBrandActivity.this, "YB_BSN_PR_CAT", new Object[]{"SHOP_ID", shopId,
                        "TEMPLATE_TYPE", "1", "IS_RED", "1", "KEY_WORD", keyWord,
                        "FROM_WHERE", fromWhere});
                // Shows a drop-down for short lists, otherwise falls through to the full category
                // screen.
                showCategoryPopup();
            }
        });
        brandButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.reportEventWithParams(RNRedPersonBrandActivity.this, "YB_BSN_BRYL", new Object[]{"SHOP_ID", shopId,
                        "TEMPLATE_TYPE", "1", "IS_RED", "1", "KEY_WORD", keyWord,
                        "FROM_WHERE", fromWhere});
                showBrandPopup();
            }
        });
        introButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventTracker.reportEventWithParams(RNRedPersonBrandActivity.this, "YB_BSN_SHOP_DESC", new Object[]{"SHOP_ID", shopId,
                        "TEMPLATE_TYPE", "1", "IS_RED", "1", "KEY_WORD", keyWord,
                        "FROM_WHERE", fromWhere});
                Intent intent = new Intent(RNRedPersonBrandActivity.this, BrandStoreIntroActivity.class);
                intent.putExtra("brandstore_shop_id", shopId);
                // shareUrl is built in initReceivers, so the introduction screen receives whatever
                // value it held when this button was tapped.
                intent.putExtra("brandstore_shop_shop_url", shareUrl);
                startActivity(intent);
            }
        });
    }

    /**
     * Opens the full category screen on the given tab and passes whatever has loaded so far.
     * Either list may still be null if the delayed loads have not finished, and the shop type
     * falls back to "1" while shopInfo is missing.
     */
    private void openCategory(int selectedTabIndex) {
        Intent intent = new Intent(this, BrandStoreCategoryActivity.class);
        intent.putExtra("brandstore_category_index", selectedTabIndex);
        intent.putExtra("brandstore_category_shoptype", shopInfo != null ? shopInfo.getMult_brand_shop_type() : "1");
        intent.putExtra("brandstore_shop_id", shopId);
        // The cast selects the Serializable overload of putExtra. A null list passes through, but
        // a list implementation that is not Serializable would throw here.
        intent.putExtra("brandstore_category_list", (Serializable) categoryList);
        intent.putExtra("brandstore_brand_list", brandList);
        startActivity(intent);
    }

    /**
     * Builds the React launch properties, mounts the React view and then queues the native loads.
     */
    @Override
    protected void initReceivers() {
        Map<String, String> storeInfo = new HashMap<>();
        storeInfo.put("shop_id", shopId);
        storeInfo.put("gender", "");  // 传递空
        // String.format writes a null shopId as the text null.
        shareUrl = String.format("https://m.shop.example/product/index/brand?shop_id=%1$s&openapp=1", shopId);

        // These keys become the React component's initial properties, so renaming one means
        // changing the script that reads it.
        Bundle bundle = new Bundle();
        bundle.putString("storeId", shopId);
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("singleApiHost", ApiConfig.Endpoints.singleBase);
        bundle.putString("liveHost", ApiClient.ApiUrls.LIVE_URL);
        bundle.putString("keyWord", keyWord);

        // The component name must match the name registered on the script side, or the root view
        // stays empty.
        reactRootView.startReactApplication(reactInstanceManager, "YH_RedPersonBrandView", bundle);
        contentLayout.addView(reactRootView);

        // Native requests start only after a 3000 ms delay, so the lists and shopInfo stay null
        // during that window.
        loadStoreMainDelayed();
    }

    /**
     * Share data needs shopInfo, so nothing is built until the store-base load has stored it.
     */
    private void buildShareIfReady() {
        if (shopInfo != null) buildShareData();
    }

    /**
     * Handles three cases. Without shopInfo a tap does nothing. The first tap with a logo
     * downloads it and opens the share dialog when the download finishes. After a successful
     * download, taps open the dialog directly.
     */
    private void shareShop() {
        if (shopInfo != null) {
            if (!imageDownloaded) {
                if (!TextUtils.isEmpty(shopInfo.getShop_logo())) {
                    ShareImageTask shareImageTask = new ShareImageTask();
                    // The logo is requested as a square half the screen width, for example 540 by
                    // 540 on a 1080-pixel-wide screen.
                    String logoUrl = ImageUrlUtil.getImageUrl(shopInfo.getShop_logo(), YohoBuyApplicationLike.SCREEN_W/2, YohoBuyApplicationLike.SCREEN_W/2);
                    shareImageTask.execute(logoUrl);
                } else {
                    // A shop with no logo cannot be shared, so only a toast is shown.
                    showShortToastRes(R.string.brandstore_no_share_info);
                }
            } else {
                ShareUtil.showShareDialog(activityContext, shareInfo2, qqLoginListener);
            }
        }
    }

    /**
     * Fills shareInfo2 with the title, logo, link, short title, signed code and QR action. Any
     * throwable is caught and ignored, so shareInfo2 can exist without its data set.
     */
    private void buildShareData() {
        try{
            shareInfo2 = new ShareEntity();
            ShareEntity.ShareContent shareContent2 = new ShareEntity.ShareContent();
            shareContent2.setType(AppConfig.ShareType.ALL);
            String title = getResources().getString(R.string.brandstore_share_brandstore);
            shareContent2.setTitle(title);
            String imgUrl2 = ImageUrlUtil.getImageUrl(shopInfo.getShop_logo(), YohoBuyApplicationLike.SCREEN_W/2, YohoBuyApplicationLike.SCREEN_W/2);
            shareContent2.setImg(imgUrl2);
            shareContent2.setUrl(shareUrl);

            //短标题
            String shortTitle = shopInfo.getShop_name();
            shareContent2.setShort_title(shortTitle);
            //签名加密
            String id = shopInfo.getShops_id();
            // ShareUtil derives the code from the tag "b" and the shop id.
            String signId = ShareUtil.buildSignedText("b", id, activityContext);
            shareContent2.setFashionCode(signId);
            //二维码支持
            QrCodeAction action2 = new QrCodeAction();
            QrCodeAction.QrCodeParams params2 = new QrCodeAction.QrCodeParams();
            String appAction = "go.shop";
            action2.setAction(appAction);
            params2.setShop_id(id);
            params2.setShop_name(shopInfo.getShop_name());
            String shopTemplateType = shopInfo.getShop_template_type();
            params2.setShop_template_type(shopTemplateType);
            action2.setParams(params2);
            shareContent2.setInfo(action2);
            shareInfo2.setData(shareContent2);
        } catch (Throwable e){}

    }

    /**
     * Closes any open drop-down first. A loaded list of at most five categories is shown under the
     * category button; a null or longer list opens the full screen on tab 0. An empty non-null
     * list also passes the check and gets a popup of height zero.
     */
    private void showCategoryPopup() {
        dismissPopup();
        if (categoryList != null && categoryList.size() <= 5) {
            LayoutInflater inflater = (LayoutInflater) YohoBuyApplicationLike.getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_brandstore_category_popup_list, null);
            // Each row is given 50 dp, so three categories at density 2.0 give 3 × 100 = 300 px.
            final int h = categoryList.size() * DensityUtils.dp2px(activityContext, 50.0F);
            popupWindow = new PopupWindow(view,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, h);
            ListView listView = (ListView) view.findViewById(R.id.store_category_popup_list);
            PopupListAdapter adapter = new PopupListAdapter(categoryList, popupWindow);
            listView.setAdapter(adapter);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            // Narrowing the list by 20 px and offsetting the popup 10 px to the right leaves a 10
            // px margin on each side under the button.
            params.width = categoryButton.getWidth() - 20;
            listView.setLayoutParams(params);

            // PopupWindow only closes on outside touches when a background drawable is set, so an
            // empty one is supplied.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(categoryButton, 10, 5);
            popupWindow.update();
        } else {
            openCategory(0);
        }
    }

    private void dismissPopup() {
        if (popupWindow != null) popupWindow.dismiss();
    }

    /**
     * Same flow as the category drop-down, but uses the brand data, anchors under brandButton and
     * falls back to tab 1.
     */
    private void showBrandPopup() {
        dismissPopup();
        if (brandList != null && brandList.getData() != null && brandList.getData().size() <= 5) {
            LayoutInflater inflater = (LayoutInflater) YohoBuyApplicationLike.getContext().
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.layout_brandstore_category_popup_list, null);
            final int h = brandList.getData().size() * DensityUtils.dp2px(activityContext, 50.0F);
            popupWindow = new PopupWindow(view,
                    RelativeLayout.LayoutParams.WRAP_CONTENT, h);
            ListView listView = (ListView) view.findViewById(R.id.store_category_popup_list);
            PopupListAdapter adapter = new PopupListAdapter(brandList.getData(), popupWindow);
            listView.setAdapter(adapter);

            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) listView.getLayoutParams();
            // Width is taken from categoryButton, not brandButton.
            params.width = categoryButton.getWidth() - 20;
            listView.setLayoutParams(params);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.showAsDropDown(brandButton, 10, 5);
            popupWindow.update();
        } else {
            openCategory(1);
        }
    }

    /**
     * The Handler binds to the calling thread's looper, so the first request starts from that
     * thread 3000 ms after initReceivers.
     */
    private void loadStoreMainDelayed() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                new HttpStateTask.Builder(YohoBuyApplicationLike.getContext())
                        .setListener(storeMainCallback)
                        .build()
                        .execute();
            }
        }, 3000);
    }

    private void loadBrandList() {
        new HttpStateTask.Builder(YohoBuyApplicationLike.getContext())
                .setListener(brandListCallback)
                .build()
                .execute();
    }

    private void loadStoreBase() {
        new HttpStateTask.Builder(YohoBuyApplicationLike.getContext())
                .setListener(storeBaseCallback)
                .build()
                .execute();
    }

    /**
     * The first native load. The task runs onInBackground off the UI thread and reports the result
     * through onResultSuccess or onResultFail. An invalid network does nothing, so the brand and
     * store-base loads never start in that case.
     */
    private AbstractTaskCallback<ApiResult> storeMainCallback = new AbstractTaskCallback() {
        @Override
        public void onInvalidNetWork() {
        }

        @Override
        public void onResultSuccess(Object o) {
            onStoreMainLoaded((ApiResult) o);
        }

        @Override
        public void onResultFail(Object o) {
            onStoreMainFailed((ApiResult) o);
        }

        @Override
        public Object onInBackground(Object... params) {
            return fetchStoreMain(params);
        }

        public ApiResult fetchStoreMain(Object... params) {
            return ApiServiceFactory.getStatApi().recordEvent(shopId, "aFP_StoreMain");
        }

        public void onStoreMainLoaded(ApiResult result) {
            // Stores the response's data as the category list used by the popup and openCategory.
            categoryList = ((ItemListResponse) result).getData();

            // The two follow-up loads run as independent tasks, so either may finish first.
            loadBrandList();
            loadStoreBase();
        }

        // On failure categoryList stays null, but the brand and store data are still requested.
        public void onStoreMainFailed(ApiResult result) {
            loadBrandList();
            loadStoreBase();
        }
    };

    /**
     * Stores the whole brand response; a failure or invalid network leaves brandList as it was.
     */
    private AbstractTaskCallback<ApiResult> brandListCallback = new AbstractTaskCallback() {
        @Override
        public void onInvalidNetWork() {
        }

        @Override
        public void onResultSuccess(Object o) {
            onBrandListLoaded((ApiResult) o);
        }

        @Override
        public void onResultFail(Object o) {
            onBrandListFailed((ApiResult) o);
        }

        @Override
        public Object onInBackground(Object... params) {
            return fetchBrandList(params);
        }

        public ApiResult fetchBrandList(Object... params) {
            return ApiServiceFactory.getStatApi().recordClick(shopId, "aFP_StoreMain");
        }

        public void onBrandListLoaded(ApiResult result) {
            brandList = (BrandListResponse) result;
        }

        public void onBrandListFailed(ApiResult result) {
        }
    };

    /**
     * Loads the shop details needed for sharing and for the shop type passed to the category
     * screen.
     */
    private AbstractTaskCallback<ApiResult> storeBaseCallback = new AbstractTaskCallback() {
        @Override
        public void onInvalidNetWork() {

        }

        @Override
        public void onResultSuccess(Object o) {
            onStoreBaseLoaded((ApiResult) o);
        }

        @Override
        public void onResultFail(Object o) {
            onStoreBaseFailed((ApiResult) o);
        }

        @Override
        public Object onInBackground(Object... params) {
            return fetchStoreBase(params);
        }

        public ApiResult fetchStoreBase(Object... params) {
            return ApiServiceFactory.getStatApi().recordExpose(shopId, "aFP_StoreBase");
        }

        public void onStoreBaseLoaded(ApiResult result) {
            // A cast or build error is swallowed, leaving shopInfo or the share data unset and
            // sharing inert.
            try {
                shopInfo = ((ShopResponse) result).getData();
                buildShareIfReady();
            } catch (Throwable e) {}
        }

        public void onStoreBaseFailed(ApiResult result) {
        }
    };

    /**
     * Serves both drop-downs and decides per row, by element type, whether to show a category or a
     * brand. It holds the popup so a row tap can close it before navigating.
     */
    private class PopupListAdapter extends BaseAdapter {
        private PopupWindow popupWindow;
        private List<?> items;

        public PopupListAdapter(List<?> items, PopupWindow popupWindow) {
            this.popupWindow = popupWindow;
            this.items = items;
        }

        @Override
        public int getCount() {
            // A null list counts as empty, so the ListView draws nothing.
            return items != null ? items.size() : 0;
        }

        @Override
        public Object getItem(final int position) {
            return items != null ? items.get(position) : null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            // Row views are recycled; the holder caches the title view so findViewById runs only
            // for new rows.
            if (null == convertView) {
                holder = new ItemHolder();
                convertView = LayoutInflater.from(YohoBuyApplicationLike.getContext()).
                        inflate(R.layout.item_brandstore_category_popup_list_item, null);

                holder.titleView = (TextView) convertView.findViewById(R.id.store_category_popup_list_item_title);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
            }

            // A row whose element is neither a category nor a brand keeps the text and listener of
            // the recycled view it reuses.
            if (items != null && items.size() > 0) {
                if (items.get(position) instanceof CategoryResponse.Category) {
                final CategoryResponse.Category category = (CategoryResponse.Category) items.get(position);
                holder.titleView.setText(category.getCategory_name());
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The popup is closed before the event and navigation so it does not
                        // remain over the next screen.
                        popupWindow.dismiss();
                        EventTracker.reportEventWithParams(RNRedPersonBrandActivity.this, "YB_BSN_PR_CAT_TPL", new Object[]{"SHOP_ID", shopId,
                                "PL_ID", category.getCategory_id(), "KEY_WORD", keyWord,
                                "FROM_WHERE", fromWhere});
                        Intent intent = new Intent(activityContext, CategoryDetailListActivity.class);
                        intent.putExtra("sort_name", category.getCategory_name());
                        intent.putExtra("msort", category.getParent_id());
                        // The category screen receives the parent id as the main sort and the
                        // category id as the sub sort, scoped to this shop.
                        intent.putExtra("misort", category.getCategory_id());
                        intent.putExtra("category_relation_parameter", category.getRelation_parameter().getSort());
                        intent.putExtra("category_channel_id", AppConfig.getPlusChannel());
                        intent.putExtra("fromChannel", "fromCategory");
                        intent.putExtra("brandstore_shop_id", RNRedPersonBrandActivity.this.shopId);
                        startActivity(intent);
                    }
                });
                } else if(items.get(position) instanceof BrandListResponse.Brand) {
                    final BrandListResponse.Brand brand = (BrandListResponse.Brand) items.get(position);
                    holder.titleView.setText(brand.getBrand_name());
                    convertView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            popupWindow.dismiss();
                            // The brand index is reported 1-based, so the first row sends 1.
                            EventTracker.reportEventWithParams(RNRedPersonBrandActivity.this, "YB_BSN_BRYL_SUB", new Object[]{"SHOP_ID", shopId,
                                    "BR_INX", position + 1, "BR_ID", brand.getBrand_id(), "KEY_WORD", keyWord,
                                    "FROM_WHERE", fromWhere});
                            Intent intent = new Intent(RNRedPersonBrandActivity.this, BrandDetailListActivity.class);
                            intent.putExtra("brandName", brand.getBrand_name());
                            intent.putExtra("brandId", brand.getBrand_id());
                            intent.putExtra("brandstore_shop_id", RNRedPersonBrandActivity.this.shopId);
                            startActivity(intent);
                        }
                    });
                }
            }

            return convertView;
        }

        private class ItemHolder {
            private TextView titleView;
        }
    }

    /**
     * Shows loading, downloads the logo to shareImagePath on a background thread, then opens the
     * share dialog or shows an error on the UI thread.
     */
    class ShareImageTask extends AsyncTask<String, Integer, Boolean> {

        @Override
        protected void onPreExecute() {
            showLoading();
        }

        @Override
        protected Boolean doInBackground(String... params) {
            return downloadImage(params);
        }

        @Override
        protected void onPostExecute(Boolean downloaded) {
            onImageDownloaded(downloaded);
        }

        protected Boolean downloadImage(String... params) {
            // Expects exactly one parameter, the logo URL built in shareShop.
            return AppUtils.downloadFile(params[0], shareImagePath);
        }

        protected void onImageDownloaded(Boolean downloaded) {
            dismissLoading();
            if (downloaded) {
                imageDownloaded = true;
                if (shareInfo2 != null) {
                    // Points the share data at the downloaded file so the dialog can share a local
                    // image.
                    shareInfo2.getData().setLocalImgUrl(shareImagePath);
                }
                ShareUtil.showShareDialog(activityContext, shareInfo2, qqLoginListener);
            } else {
                // show error
                imageDownloaded = false;
                showShortToast(activityContext.getResources().getString(R.string.brandstore_no_images));
            }
        }
    }

    /**
     * Only the "login" action is forwarded, and only once the React helper exists, letting the
     * React side react to a login.
     */
    public void onEventMainThread(String action) {
        if (TextUtils.equals(action, "login") && reactHelper != null) {
            reactHelper.commonHelperModule.onEventMainThread();
        }
    }

    @Override
    protected boolean isShareEnabled() {
        // Reports sharing as disabled to the base class; this page shares through shareButton2's
        // own handler.
        return false;
    }

    /**
     * Unmounts the React view before telling the instance manager the host is gone, then drops the
     * loaded data.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(reactInstanceManager != null){
            if(reactRootView != null) {
                reactRootView.unmountReactApplication();
                reactRootView = null;
            }
            reactInstanceManager.onHostDestroy(this);
        }

        categoryList = null;
        brandList = null;
        shopInfo = null;
        // The keyword is removed so a later screen reading the map does not inherit this page's
        // keyword.
        if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
            YohoBuyApplicationLike.mHashMap.remove("KEY_WORD");
        }
    }
}
