/*
 * Shows a grid of modules whose list comes first from a cached JSON copy and then from the server.
 * Both sources get a locally built quick-mark entry with id "100" appended. initReceivers drops
 * entries with status 0, picks the header image, and copies icons and target activity from
 * ModuleEntryRegistry onto matching ids. Tapping an entry starts its activity with the entry's
 * link in a "banner_map" extra, the same extra YohoodH5Activity reads. The quick-mark entry and
 * the search bar can send the user to login first, leaving the target intent in the shared
 * application map.
 */
package com.prirator.yohood.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.search.ui.SearchResultActivity;
import com.prirator.yohobuy.utils.SafeJsonUtils;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoGridView;
import com.prirator.yohobuy.widget.YohoImageTextView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ActionIntentUtil;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ModuleEntryRegistry;
import unnamed.ModuleItem;
import unnamed.ModuleListResponse;
import unnamed.StringUtil;

public class YohoodHomeActivity extends BaseActivity {

    // ui
    private YohobuyImageView headerImage;
    private ImageButton backButton;
    private LinearLayout searchLayout;
    private RelativeLayout bannerLayout;
    private YohoGridView gridView;
    private MenuAdapter adapter;

    // data
    private SharedPreferences prefs;
    /**
     * Read from preferences each time the quick-mark entry is tapped; an empty value sends the
     * user to login first.
     */
    private String password;
    /**
     * Replaced whole on each load; the adapter reads this field directly, so initReceivers ends by
     * notifying it.
     */
    private List<ModuleItem> menuItems;

    public YohoodHomeActivity() {
        super(R.layout.yoho_main);
        logTag = "YohoodHomeActivity";
    }

    @Override
    protected void initViews() {
        PullToRefreshBase.setGender(PullToRefreshBase.Gender.boy);
        backButton = (ImageButton) findViewById(R.id.btn_back);
        searchLayout = (LinearLayout) findViewById(R.id.layout_search);
        headerImage = (YohobuyImageView) findViewById(R.id.image_title);
        headerImage.setPlaceHolderImage(R.drawable.context_bg_null);
        headerImage.setFailureImage(R.drawable.context_bg_null);
        bannerLayout = (RelativeLayout) findViewById(R.id.ad_logo_layout);
        gridView = (YohoGridView) findView(R.id.gridView1);
        adapter = new MenuAdapter();
        gridView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Logs the tap, then opens one fixed search query. Logged-in users get it as an in-app
        // action URL. Others get a SearchResultActivity intent with the same query under
        // "map_parms", which is stored for the login flow.
        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = "https://search.m.shop.example/?query=51335908 51335912&openby:yohobuy={\"action\":\"go.list\",\"params\":{\"actiontype\":0,\"query\":\"51335908 51335912\"}}";
                EventTracker.reportEventWithParams(YohoodHomeActivity.this, "YB_YOHOOD_TECKET", new Object[]{"TO_URL", url});
                if (AppConfig.isLoggedIn()) {
                    ActionIntentUtil.getInstance().openActionWithFlag(activityContext, url, false);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();
                    map.put("query", "51335908 51335912");
                    map.put("gender", "");
                    Intent intent = new Intent(getApplicationContext(), SearchResultActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("map_parms", map);
                    intent.putExtras(bundle);
                    AppConfig.setCategory(YohoodHomeActivity.this, AppConfig.Category.YOHOOD);
                    redirectToLogin(intent);
                }

            }
        });
    }

    @Override
    protected void initData() {
        // Screen size lives in static fields on the application class and is measured only when
        // either side is still 0.
        if (YohoBuyApplicationLike.SCREEN_W == 0 || YohoBuyApplicationLike.SCREEN_H == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);
            YohoBuyApplicationLike.SCREEN_H = dm.heightPixels;
            YohoBuyApplicationLike.SCREEN_W = dm.widthPixels;
        }
        // Keeps the smaller side as width: W=1920, H=1080 becomes W=1080, H=1920.
        if (YohoBuyApplicationLike.SCREEN_W > YohoBuyApplicationLike.SCREEN_H) {
            int temp = YohoBuyApplicationLike.SCREEN_H;
            YohoBuyApplicationLike.SCREEN_H = YohoBuyApplicationLike.SCREEN_W;
            YohoBuyApplicationLike.SCREEN_W = temp;
        }

        // The banner spans the full width at a fixed ratio: at 1080 px wide, height is (int)(1080
        // × 0.8973) = 969 px.
        if (YohoBuyApplicationLike.SCREEN_W > 0) {
            int headImageHeight = (int) (YohoBuyApplicationLike.SCREEN_W * 0.8973F);
            int headImageWidth = YohoBuyApplicationLike.SCREEN_W;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) bannerLayout.getLayoutParams();
            lp.height = headImageHeight;
            lp.width = headImageWidth;
            bannerLayout.setLayoutParams(lp);
        }

        // Mode 0 is Context.MODE_PRIVATE.
        prefs = activityContext.getSharedPreferences("yohobuy", 0);
        // A cached list fills the grid at once; a successful network load then replaces it.
        String json = YohoBuyApplicationLike.mCache.getAsString("getMobileModuleList");
        if (!TextUtils.isEmpty(json)) {
            menuItems = SafeJsonUtils.fromJsonSafe(json, ModuleListResponse.class).getData();
            // The quick-mark entry is not in the server list, so it is appended after each load.
            // Its id "100" is what the click handler checks for the password gate.
            ModuleItem item = new ModuleItem();
            item.setId("100");
            item.setStatus(1);
            item.setName(getResources().getString(R.string.look_quickmark_title));
            item.setImageResIDNormal(R.drawable.view_quick_mark);
            item.setImageResIDDisable(2130839770);
            item.setClassIntent(LookQuickmarkActivity.class);
            if (menuItems == null) {
                menuItems = new ArrayList<ModuleItem>();
            }
            menuItems.add(item);
            initReceivers();
        }
        // Offline, the cached list stays, if there was one.
        if (isNetworkAvailable()) {
            onPageShown();
        }
    }

    /**
     * Keeps non-null entries with nonzero status in their order; statuses [1, 0, 2] leave [1, 2].
     * Then each survivor is merged with ModuleEntryRegistry. Nothing happens while menuItems is
     * null.
     */
    private void initReceivers() {
        if (menuItems != null) {
            Map<String, ModuleItem> localItems = ModuleEntryRegistry.getModuleEntries();
            List<ModuleItem> menuItems1 = new ArrayList<ModuleItem>();
            for (int i = 0; i < menuItems.size(); i++) {
                ModuleItem item = menuItems.get(i);
                if (item != null && item.getStatus() != 0) {
                    menuItems1.add(item);
                }

            }
            menuItems = menuItems1;
            String headImageUrl = null;
            // The header image is the first non-empty head image URL in list order.
            for (int i = 0; i < menuItems.size(); i++) {
                ModuleItem serverItem = menuItems.get(i);
                if (headImageUrl == null || headImageUrl.length() == 0) {
                    headImageUrl = serverItem.getHeadImageUrl();
                }

                // Only ids present in the registry get icons and an activity class. An entry left
                // without a class does nothing when tapped.
                ModuleItem localItem = localItems.get(serverItem.getId());
                if (localItem != null) {
                    // Entry "10" gets the app version appended as a query parameter.
                    if ("10".equals(serverItem.getId())) {
                        String url = serverItem.getUrl();
                        url += ("?app_version=" + Utils.getVersionName());
                        serverItem.setUrl(url);
                    }
                    serverItem.setImageResIDNormal(localItem.getImageResIDNormal());
                    serverItem.setImageResIDDisable(localItem.getImageResIDDisable());
                    serverItem.setClassIntent(localItem.getClassIntent());
                }
            }
            if (headImageUrl != null && headImageUrl.length() > 0) {
                headerImage.setImageUrl(headImageUrl);
            }
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the exit transition; an enter animation of 0 means none.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 2131034178);
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Starts the menu request with a dialog-style loading state; onAgainTask starts it again on
     * retry.
     */
    public void onPageShown() {
        new HttpStateTask.Builder(this)
                .setListener(taskCallback)
                .setOptions(new StateOptions.Builder()
                        .setDisplayMode(StateOptions.DisplayMode.dialog)
                        .build())
                .build()
                .start();
    }

    private AbstractTaskCallback<ApiResult> taskCallback = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... args) {
            return fetchMenuList(args);
        }

        @Override
        public void onResultFail(ApiResult result) {
            onMenuFailed(result);
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            onMenuLoaded(result);
        }

        public ApiResult fetchMenuList(Object... args) {
            return ApiServiceFactory.getSystemApi().getMobileModuleList();
        }

        // Casts the result to ModuleListResponse, appends the quick-mark entry as for the cached
        // list, and refreshes the grid through initReceivers.
        public void onMenuLoaded(ApiResult result) {
            ModuleListResponse response = (ModuleListResponse) result;
            menuItems = response.getData();
            ModuleItem item = new ModuleItem();
            item.setId("100");
            item.setStatus(1);
            item.setName(getResources().getString(R.string.look_quickmark_title));
            item.setImageResIDNormal(R.drawable.view_quick_mark);
            item.setImageResIDDisable(2130839770);
            item.setClassIntent(LookQuickmarkActivity.class);
            if (menuItems == null) {
                menuItems = new ArrayList<ModuleItem>();
            }
            menuItems.add(item);
            if (menuItems != null && menuItems.size() > 0) {
                initReceivers();
            }
        }

        public void onMenuFailed(ApiResult result) {
        }

        @Override
        public void onAgainTask() {
            onPageShown();
        }
    };

    /**
     * A new cell view is built for every position; convertView is not reused.
     */
    class MenuAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return menuItems == null ? 0 : menuItems.size();
        }

        @Override
        public Object getItem(int position) {
            return menuItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            YohoImageTextView imageTextView = new YohoImageTextView(YohoodHomeActivity.this);

            final ModuleItem item = menuItems.get(position);
            imageTextView.setTextWithColor(0, item.getName(), getResources().getColor(R.color.colorFont1));
            // Status 1 shows the normal icon and status 2 the disabled icon with grey text; any
            // other status sets only the name.
            int status = item.getStatus();
            if (status == 1) {
                imageTextView.setImageBackground(item.getImageResIDNormal(), null);
                imageTextView.setTextColor(getResources().getColor(R.color.colorFont1));
            } else if (status == 2) {
                imageTextView.setImageBackground(item.getImageResIDDisable(), null);
                imageTextView.setTextColor(0xFFAAAAAA);
            }

            imageTextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Status 2 entries only show a not-found message.
                    if (item.getStatus() == 2) {
                        showShortToastRes(R.string.no_find_page);
                    } else if (item.getStatus() != 0) {
                        // The quick-mark entry needs a stored password; without one, its activity
                        // intent is handed to the login flow instead.
                        if ("100".equals(item.getId())) {
                            if (prefs != null) {
                                password = prefs.getString("password", null);
                            }
                            if (StringUtil.isEmpty(password)) {
                                AppConfig.setCategory(YohoodHomeActivity.this, AppConfig.Category.YOHOOD);
                                redirectToLogin(new Intent(getApplicationContext(), LookQuickmarkActivity.class));
                                return;
                            }
                        }
                        Class classIntent = item.getClassIntent();
                        if (classIntent != null) {
                            HashMap<String, String> mapBean = new HashMap<String, String>();
                            String link = item.getUrl();
                            // With a logged-in uid, entry "12" gets it appended: link L becomes
                            // L?uid=123 for uid 123.
                            if (AppConfig.getLoginUser() != null && AppConfig.getLoginUser().getUid() != null) {
                                if ("12".equals(item.getId())) {
                                    link = link + "?uid=" + AppConfig.getLoginUser().getUid();
                                }
                            }
                            // The target reads the link from "link" inside the "banner_map" extra,
                            // as YohoodH5Activity does in initData.
                            mapBean.put("link", link);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("banner_map", mapBean);
                            Intent intent = new Intent(getApplicationContext(), classIntent);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                }
            });
            return imageTextView;
        }
    }

    /**
     * Stores the intent to open later under "intentLogin" in the shared application map and starts
     * login with a slide transition; the intent itself is not started here.
     */
    private void redirectToLogin(Intent intent) {
        Intent loginIntent = new Intent(getApplicationContext(), LoginAndRegisterActivity.class);
        YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
        startActivity(loginIntent);
        overridePendingTransition(R.anim.activity_translate_in, R.anim.activity_translate_out);
    }
}
