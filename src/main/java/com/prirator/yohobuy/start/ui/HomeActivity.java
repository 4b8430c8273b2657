package com.prirator.yohobuy.start.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.start.adapter.HomeAdvAdapter;
import com.prirator.yohobuy.utils.AppExecutors;
import com.prirator.yohobuy.utils.HomeAdCache;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.CartUpdateEvent;

/**
 * Between the start screen and the main tabs: shows the cached home ad for a moment, then opens
 * the main tab screen with this intent's extras (e.g. "jump_url") and the intent a push or link
 * left in mHashMap under "intent". With no ad, or when a caller asked to go to the main screen
 * directly (hasSavedGender, isJumpToMainDirect), it goes on at once. Meanwhile it asks for the
 * home floors of the BOY channel, the ones HomeFragment waits for as a sticky CartUpdateEvent.
 */
public class HomeActivity extends BaseActivity {

    /** Set by callers that have a target waiting: the ad is skipped. */
    public static boolean hasSavedGender = false;
    public static boolean isJumpToMainDirect = false;

    /** How long the home ad stays up. */
    private static final long AD_SHOW_TIME = 3000L;

    private ViewPager adPager;
    private Handler handler = new Handler();
    private Runnable openMainRunnable = new Runnable() {
        @Override
        public void run() {
            openMain();
        }
    };

    /** Listener of a home-ad image load. */
    public interface ImageLoadingCallBack {
        void onLoadingStarted(String imageUri, View view);

        void onLoadingComplete(String imageUri, View view, Bitmap loadedImage);

        void onLoadingFailed(String imageUri, View view, FailReason failReason);

        void onLoadingCancelled(String imageUri, View view);
    }

    public HomeActivity() {
        super(R.layout.activity_home);
    }

    @Override
    protected void initViews() {
        adPager = (ViewPager) findViewById(R.id.home_ad_pager);
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected void initData() {
        YohoBuyApplicationLike.mHomeFlag = true;
        preloadHomeFloors();
        Bitmap adBitmap = HomeAdCache.loadHomeAdBitmap();
        if (adBitmap == null || hasSavedGender || isJumpToMainDirect) {
            openMain();
            return;
        }
        List<Bitmap> ads = new ArrayList<Bitmap>();
        ads.add(adBitmap);
        adPager.setAdapter(new HomeAdvAdapter(this, ads));
        adPager.setVisibility(View.VISIBLE);
        handler.postDelayed(openMainRunnable, AD_SHOW_TIME);
    }

    /**
     * The floors of the BOY channel's home tab, posted sticky for HomeFragment (an event without
     * floors when the request fails, so the tab shows its error state).
     */
    private void preloadHomeFloors() {
        final Context appContext = getApplicationContext();
        EventBus.getDefault().removeStickyEvent(CartUpdateEvent.class);
        AppExecutors.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                ApiResult result = ApiServiceFactory.getHomeApi().getHomeFloors(appContext,
                        ContentCodeStore.getCachedString("BOY", "201504091403001"), 50, 1, "aFP_Home");
                EventBus.getDefault().postSticky(result instanceof CartUpdateEvent ? result : new CartUpdateEvent());
            }
        });
    }

    private void openMain() {
        handler.removeCallbacks(openMainRunnable);
        if (isFinishing()) {
            return;
        }
        hasSavedGender = false;
        isJumpToMainDirect = false;
        Intent mainIntent = new Intent(this, NewTabMainContainerActivity.class);
        if (getIntent() != null && getIntent().getExtras() != null) {
            mainIntent.putExtras(getIntent().getExtras());
        }
        startActivity(mainIntent);
        Object pending = YohoBuyApplicationLike.mHashMap.remove("intent");
        if (pending instanceof Intent) {
            startActivity((Intent) pending);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(openMainRunnable);
        super.onDestroy();
    }
}
