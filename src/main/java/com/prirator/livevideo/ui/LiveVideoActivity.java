/*
 * Plays either a live room (play mode 5) or a recorded replay (play mode 6) through TXLivePlayer,
 * and wraps the video with product, cart, coupon and sharing UI. onCreate reads the launch extras
 * and then runs initViews, initPlayer and initServices in that order; the last of these fires
 * Retrofit requests whose callbacks fill the chat fragment, the product list, the cart badge and
 * the player. Player events drive the loading strip and the end-of-play state, while two Timers
 * and uiHandler animate and refresh views on the main thread. EventBus carries product, cart and
 * share events out to other screens and back into onEventMainThread, and broadcasts show or hide a
 * FloatingWindow around those trips.
 */
package com.prirator.livevideo.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.livevideo.LivevideoApplication;
import com.prirator.livevideo.R;
import com.prirator.livevideo.base.BaseActivity;
import com.prirator.livevideo.widget.GoodsSelectDialog;
import com.prirator.livevideo.widget.LiveIntroLayout;
import com.prirator.livevideo.widget.RedPackDialog;
import com.prirator.app.community.util.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import unnamed.ActionIntentUtil;
import unnamed.ApiClient;
import retrofit2.Response;
import com.prirator.livevideo.model.ApiResponse;
import unnamed.ApiService;
import unnamed.CartCount;
import unnamed.CartSummary;
import com.prirator.livevideo.model.RedpckListEntity;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.FloatingWindow;
import unnamed.GoodsColor;
import unnamed.HelpInfo;
import unnamed.ImageDownloader;
import unnamed.ImagePostprocessor;
import unnamed.ImageUrlUtil;
import unnamed.InstalmentList;
import unnamed.LiveCartEvent;
import unnamed.LiveInfo;
import cn.cyretix.util.Logger;
import unnamed.ProductDetail;
import com.prirator.livevideo.model.RedpckGetEntity;
import unnamed.ProductSkn;
import unnamed.ProductSummary;
import unnamed.ShareInfo;
import unnamed.SkuSize;
import unnamed.SystemUtils;
import com.prirator.livevideo.command.ShowBuyCmd;
import unnamed.UserSession;
import com.prirator.livevideo.model.ReplayDetailEntity;

public class LiveVideoActivity extends BaseActivity {

    /**
     * Matches the system close-dialogs broadcast; mHomeKeyReceiver then acts only when the
     * broadcast's reason extra is "homekey".
     */
    private IntentFilter mHomeKeyFilter = new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS");
    /**
     * App-level action strings that other code broadcasts; each must match the sender's action
     * character for character, or its receiver never fires.
     */
    private IntentFilter mLiveVideoFilter = new IntentFilter("liveVideoAction");
    private IntentFilter mLiveVideoRemoveFilter = new IntentFilter("liveVideoRemveAction");
    private TXCloudVideoView playerView;
    /**
     * Replay id from the launch intent, or -1 if the extra is absent; it is sent to getVideoDetail
     * in mode 6 and handed to the chat fragment.
     */
    private int videoId;
    private LiveInfo liveDetail;
    private ReplayDetailEntity videoDetail;
    private ApiService liveApi;
    private ApiService shopApi;
    private TXLivePlayer player = null;
    /**
     * 5 selects the live-room path (room detail, FLV downstream address) and 6 selects the replay
     * path (video detail, video URL). The default is overwritten in onCreate by the extra, which
     * becomes -1 when missing, and loadPlayInfo then shows its unknown-mode toast.
     */
    private int playMode = 6;
    /**
     * Written by checkPlayUrl as a side effect of accepting a URL and read by startPlayback in the
     * same call, so it always matches the URL being started.
     */
    private int playType = 0;
    /**
     * Replaced by a new dialog on each successful product-detail load; onSubmit dismisses
     * whichever dialog is current.
     */
    GoodsSelectDialog goodsDialog;
    /**
     * Full-fill mode set in onCreate; the product and coupon panels switch the player to
     * adjust-resolution, and hideProductList restores this value.
     */
    private int renderMode;
    /**
     * Rotation last applied to the player. onNetStatus compares against it so setRenderRotation is
     * called only on a change, and startPlayback reapplies it before each start.
     */
    private int renderRotation;
    /**
     * 1 means full screen and 2 means normal; the screen starts in 2.
     */
    private int fullScreenState = 2;
    /**
     * Pixel size of the default display; it sizes the background image URL and bounds the loading
     * strip's travel.
     */
    private int screenWidth, screenHeight;
    private boolean isReplayMode = false;
    /**
     * Room id from the launch intent (-1 if missing); every room-scoped request sends it as a
     * decimal string.
     */
    public int roomId;
    /**
     * Non-null only while the loading strip is animating; showLoading starts a timer only when
     * this is null, so repeated calls never stack timers.
     */
    private Timer loadingTimer;
    /**
     * Created once in onCreate and cancelled in onDestroy; in live mode showLiveState schedules
     * the one-second label refresh on it.
     */
    private Timer playTimer;
    private ViewPager viewPager;
    private FragmentListPagerAdapter pagerAdapter;

    private TextView watermarkTxt;
    private ImageView playImg;
    private View videoViewPlaceholder;
    private View titleLayout;
    private View loadingLayout;
    private View topInfoLayout;
    private View productsLayout;
    private ListView productListView;
    private View productViewPlaceholder;
    private ImageView liveLogoImg;
    private TextView liveTimeTxt;
    private TextView livePeopleTxt;
    private TextView loadingTxt;
    private ImageView loadingView1, loadingView2;
    private LiveChatFragment chatFragment;
    /**
     * Products from the batch request, or null until that request succeeds; showProductList
     * refuses to open without it, and ProductSkn events search it.
     */
    private ArrayList<ProductSummary> productList;
    private ProductAdapter productAdapter;
    /**
     * Optional backdrop URL; when it is non-empty it is loaded at screen size and then hidden once
     * the first frame plays.
     */
    private String bgPicUrl;
    private SimpleDraweeView liveBgImg;
    /**
     * Null until applyLiveInfo runs, so tracking events sent before the room detail arrives carry
     * a null ROOM_NAME.
     */
    private String roomName;
    /**
     * True until audience figures have been shown. showLoading then shows the loading text instead
     * of the time and people counters.
     */
    private boolean showLoadingText = true;
    private LiveIntroLayout liveIntroLayout;
    private ImageView fullScreenImg;
    private FrameLayout productListParent;
    private LinearLayout redpackContainer;

    private RelativeLayout redpackEmptyLayout;
    private PullToRefreshRecyclerView redpackRecyclerView;
    private ImageView shareImg;
    private ImageView closeImg;
    private RelativeLayout cartLayout;
    private TextView cartNumTxt;
    /**
     * Loaded in initServices; playCartAnimation plays cartAnimSecond first and chains
     * cartAnimFirst after it.
     */
    private Animation cartAnimFirst;
    private Animation cartAnimSecond;
    /**
     * Shows the first colour image of the product chosen in showGoodsDialog, is made visible after
     * a successful add, animates, and is hidden when the animation ends.
     */
    private SimpleImageView cartProIcon;

    /**
     * Last coupon list loaded successfully; the red-pack dialog's action 2 reads it.
     */
    List<RedpckListEntity> couponList;

    /**
     * Builds the launch intent; onCreate reads the four extras back under the same keys, and an
     * empty or null bgPic simply skips the backdrop.
     */
    public static Intent createIntent(@Nullable Context context, int mode, int roomId, int videoId, String bgPic) {
        Intent intent = new Intent(context, LiveVideoActivity.class);
        intent.putExtra("PARAM_PLAY_MODE", mode);
        intent.putExtra("PARAM_ROOM_ID", roomId);
        intent.putExtra("PARAM_VIDEO_ID", videoId);
        intent.putExtra("PARAM_BG_PIC", bgPic);
        return intent;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_video;
    }

    /**
     * Holds this activity so anonymous listeners can pass it to EventTracker without qualifying
     * the outer class.
     */
    public Context activityContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // A window feature must be requested before any content is added to the window, so this
        // call precedes super.onCreate.
        super.requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        activityContext = this;
        // Turns the screen on and keeps it on while this activity is shown, so video playback is
        // not interrupted by the display sleeping.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // 注册广播监听Home键被点击
        registerReceiver(mHomeKeyReceiver, mHomeKeyFilter);
        // These registrations pair one-to-one with the unregisterReceiver calls in onDestroy.
        registerReceiver(mLiveVideoReceiver, mLiveVideoFilter);
        registerReceiver(mLiveVideoRemoveReceiver, mLiveVideoRemoveFilter);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        renderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
        renderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;

        // The extras must be read before initViews, because the chat fragment instance and the
        // preview state both depend on playMode, roomId and videoId.
        playMode = getIntent().getIntExtra("PARAM_PLAY_MODE", -1);
        roomId = getIntent().getIntExtra("PARAM_ROOM_ID", -1);
        videoId = getIntent().getIntExtra("PARAM_VIDEO_ID", -1);
        bgPicUrl = getIntent().getStringExtra("PARAM_BG_PIC");

        // Created before initServices, because a live-room response can reach showLiveState, which
        // schedules on this timer.
        playTimer = new Timer();
        // Order matters: initViews creates chatFragment and the views, initPlayer creates the
        // player, and only then does initServices send requests whose callbacks use all of them.
        initViews();
        initPlayer();
        initServices();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        // Reuses an existing fragment when the field is already set; the pager holds exactly this
        // one page.
        if (chatFragment == null) {
            chatFragment = LiveChatFragment.newInstance(playMode, roomId, videoId);
        }
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(chatFragment);

        pagerAdapter = new FragmentListPagerAdapter(getSupportFragmentManager(), fragmentList);
        viewPager = (ViewPager) findViewById(R.id.live_pager);
        viewPager.setAdapter(pagerAdapter);
        productsLayout = findViewById(R.id.products_lly);
        productListView = (ListView) findViewById(R.id.product_list_view);
        productViewPlaceholder = findViewById(R.id.product_view_placeholder);
        // Tapping the area outside the product list closes the panel, the same as the back key
        // does.
        productViewPlaceholder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideProductList();
            }
        });
        productListParent = (FrameLayout) findViewById(R.id.porduct_list_parent);
        cartProIcon = (SimpleImageView) findViewById(R.id.shopping_cart_pro_icon);
        cartProIcon.init();
        // Clears the placeholder so the icon shows nothing until showGoodsDialog sets a product
        // image.
        cartProIcon.setPlaceHolderImage(null);
        cartLayout = (RelativeLayout) findViewById(R.id.shopping_cart_layout);
        cartNumTxt = (TextView) findViewById(R.id.shopping_cart_num_txt);
        redpackContainer = (LinearLayout) findViewById(R.id.live_redpck_container);
        redpackEmptyLayout = (RelativeLayout) redpackContainer.findViewById(R.id.live_redpck_empty_rl);
        redpackRecyclerView = (PullToRefreshRecyclerView) redpackContainer.findViewById(R.id.live_redpack_rv);

        productAdapter = new ProductAdapter(this);
        productListView.setAdapter(productAdapter);
        productAdapter.setListener(new ProductAdapter.OnProductClickListener() {
            // Reports the tap and sends a null ShowBuyCmd to the chat. It then sets isLiveActive
            // so the app receivers may show the floating window, schedules the floating icon, and
            // posts the product; onEventMainThread turns that post into the product detail screen.
            @Override
            public void onItemClick(ProductSummary product) {
                if (product != null) {
                    EventTracker.reportEventWithParams(activityContext, "YB_LIVE_GDS_DT_C", new Object[]{"ROOM_ID", roomId, "ROOM_NAME", roomName, "PRD_ID", product.getProduct_id()});
                    chatFragment.postMessage((ShowBuyCmd) null);
                    isLiveActive = true;
                    delayedRefreshIcon();
                    EventBus.getDefault().post(product);
                }
            }

            // Unlike onItemClick, this reads product without a null check, so the adapter must
            // pass a non-null product here; it reports the tap and opens the size and colour
            // dialog.
            @Override
            public void onAddClick(ProductSummary product) {
                EventTracker.reportEventWithParams(activityContext, "YB_LIVE_ADD_CART_C", new Object[]{"ROOM_ID", roomId, "ROOM_NAME", roomName, "PRD_ID", product.getProduct_id()});
                chatFragment.postMessage((ShowBuyCmd) null);
                showGoodsDialog(product);
            }
        });

        fullScreenImg = (ImageView) findViewById(R.id.full_screen_img);
        shareImg = (ImageView) findViewById(R.id.share_img);
        closeImg = (ImageView) findViewById(R.id.close_img);
        // Toggles between state 1 (full) and state 2 (normal); the watermark is visible only in
        // normal state. For example, the first tap finds 2, enters full screen and hides the
        // watermark.
        fullScreenImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (fullScreenState == 1) {
                    setFullScreen(false);
                    fullScreenState = 2;

                    watermarkTxt.setVisibility(View.VISIBLE);
                } else {
                    setFullScreen(true);

                    fullScreenState = 1;
                    watermarkTxt.setVisibility(View.GONE);
                }
            }
        });
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareLive();
            }
        });
        closeImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topInfoLayout = findViewById(R.id.top_info_layout);
        liveLogoImg = (ImageView) findViewById(R.id.live_logo_img);
        liveTimeTxt = (TextView) findViewById(R.id.live_time);
        livePeopleTxt = (TextView) findViewById(R.id.live_people);
        loadingTxt = (TextView) findViewById(R.id.loading_txt);
        loadingView1 = (ImageView) findViewById(R.id.loading_view1);
        loadingView2 = (ImageView) findViewById(R.id.loading_view2);
        loadingLayout = findViewById(R.id.loading_layout);
        liveBgImg = (SimpleDraweeView) findViewById(R.id.live_bg_img);
        playImg = (ImageView) findViewById(R.id.play_img);
        videoViewPlaceholder = findViewById(R.id.video_view_placeholder);
        // Restarting a replay is delegated to chatFragment.toggleReplay; the button stays hidden
        // until onPlayEnd or applyVideoDetail shows it again.
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chatFragment.toggleReplay();
                playImg.setVisibility(View.GONE);
            }
        });
        liveIntroLayout = (LiveIntroLayout) findViewById(R.id.live_intro_layout);
        watermarkTxt = (TextView) findViewById(R.id.watermark_txt);
        titleLayout = findViewById(R.id.title_layout);
        // The intro layout carries its own close and share actions because showLiveIntro hides the
        // title layout that normally holds them.
        liveIntroLayout.setOnClickListener(new LiveIntroLayout.IntroActionListener() {
            @Override
            public void onCloseClick() {
                finish();
            }

            @Override
            public void onShareClick() {
                shareLive();
            }
        });

        // Requests the backdrop at full screen pixel size.
        if (!TextUtils.isEmpty(bgPicUrl)) {
            loadBackgroundImage(ImageUrlUtil.buildImageUrl(bgPicUrl, screenWidth, screenHeight));
        }

        // Follows the same floating-window path as a product tap but posts a LiveCartEvent, which
        // onEventMainThread turns into the cart screen.
        cartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveCartEvent liveCartEvent = new LiveCartEvent();
                isLiveActive = true;
                delayedRefreshIcon();
                EventBus.getDefault().post(liveCartEvent);

            }
        });

        // Starts in the preview state in either mode: watermark, counters and play button hidden,
        // loading text shown, until the detail requests complete.
        showPreviewState();
    }

    /**
     * Fetches the product's detail for its SKN and id with the current uid. On success it sets the
     * fly-in icon and opens GoodsSelectDialog, whose submit adds the chosen SKU to the cart. A
     * failed call or missing data shows a long toast and opens no dialog.
     */
    private void showGoodsDialog(final ProductSummary product) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "app.product.data");
        params.put("uid", UserSession.getUid());
        params.put("product_skn", product.getProduct_skn());
        params.put("product_id", product.getProduct_id());
        shopApi.getProductDetail(params).enqueue(new Callback<ApiResponse<ProductDetail>>() {
            @Override
            public void onFailure(Call<ApiResponse<ProductDetail>> call, Throwable t) {
                Toast.makeText(LiveVideoActivity.this, "购物车信息获取失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Call<ApiResponse<ProductDetail>> call, Response<ApiResponse<ProductDetail>> response) {
                // Retrofit delivers these callbacks on the Android main thread, so views are
                // touched directly; body() is read only after isSuccessful.
                if (response.isSuccessful() && response.body().getData() != null && response.body().getData() instanceof ProductDetail) {
                    final ProductDetail detail = response.body().getData();
                    if (detail != null) {

                        // The first colour entry supplies the icon image, requested at 120 by 120
                        // pixels.
                        final GoodsColor color = detail.getGoods_list().get(0);
                        int width = 120;
                        int height = 120;
                        String img = ImageUrlUtil.buildImageUrl(color.getColor_image(), width, height);
                        cartProIcon.setImageUrl(img);

                        goodsDialog = new GoodsSelectDialog(LiveVideoActivity.this, R.style.liveGoodsDialog);
                        // The dialog is shown before its data is bound, so binding fills an
                        // already visible dialog.
                        goodsDialog.show();
                        goodsDialog.setProductTitle(detail.getProduct_name());
                        goodsDialog.bindData(detail.getGoods_list(), detail.getIs_replenishment());
                        goodsDialog.setPriceInfo(detail);
                        goodsDialog.setVirtual(false, detail.getProduct_skn());
                        goodsDialog.setBuyCallback(new GoodsSelectDialog.BuyCallback() {
                            // Reports the chosen colour, size and count, dismisses the dialog,
                            // then adds the SKU in that quantity; the preorder and notice
                            // callbacks do nothing on this screen.
                            @Override
                            public void onSubmit(String skc, int number, final String sku, final GoodsColor goodsColor, final SkuSize skuSize, String colorUrl, InstalmentList.TrackInfo trackInfo) {
                                EventTracker.reportEventWithParams(activityContext, "YB_LIVE_SELECT_C", new Object[]{"ROOM_ID", roomId, "ROOM_NAME", roomName, "PRD_ID", product.getProduct_id(), "PRD_COLOR", goodsColor.getFactory_goods_name(), "PRD_SIZE", skuSize.getSize_name(), "PRD_NUM", number});
                                goodsDialog.dismiss();
                                addToCart(sku, number);
                            }

                            @Override
                            public void onPreorder(int number, String sku, GoodsColor goodsColor, SkuSize skuSize) {

                            }

                            @Override
                            public void onNotice(String imgUrl) {

                            }
                        });
                    } else {
                        Toast.makeText(LiveVideoActivity.this, "购物车信息获取失败", Toast.LENGTH_LONG).show();
                    }
                } else {
                    Toast.makeText(LiveVideoActivity.this, "购物车信息获取失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Adds a SKU using the current uid and shopping key, with the count sent as text (for example
     * 2 becomes "2"). On success it stores the returned key, posts the CartSummary on EventBus,
     * plays the fly-in animation and writes the returned goods count to the badge. A failed call
     * is ignored.
     */
    private void addToCart(final String sku, final int number) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Shopping.add");
        params.put("uid", UserSession.getUid());
        params.put("product_sku", sku);
        params.put("shopping_key", UserSession.getChannel());
        params.put("buy_number", number + "");

        // getBannerList is the service method this add request goes through; the method parameter
        // selects the shop operation.
        shopApi.getBannerList(params).enqueue(new Callback<ApiResponse<CartSummary>>() {
            @Override
            public void onFailure(Call<ApiResponse<CartSummary>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse<CartSummary>> call, Response<ApiResponse<CartSummary>> response) {
                if (response.isSuccessful() && response.body().getData() != null) {
                    Toast.makeText(LiveVideoActivity.this, "加入购物车成功", Toast.LENGTH_SHORT).show();
                    // The stored key is sent by later addToCart and refreshCartCount calls, so
                    // they all address the same cart.
                    UserSession.setChannel(response.body().getData().getShopping_key());
                    CartSummary cartSummary = response.body().getData();
                    EventBus.getDefault().post(cartSummary);
                    cartProIcon.setVisibility(View.VISIBLE);
                    playCartAnimation();
                    String count = response.body().getData().getGoods_count();
                    // Sets the badge text at once; when the animation ends, refreshCartCount
                    // fetches the count again and also toggles the badge's visibility.
                    cartNumTxt.setText(count);
                }
            }
        });
    }

    /**
     * Plays cartAnimSecond, then starts cartAnimFirst when it ends; the end of cartAnimFirst hides
     * the icon and refreshes the count. The listeners are set in the same main-thread call as
     * startAnimation, so they are in place before the first end event fires.
     */
    private void playCartAnimation() {
        cartProIcon.startAnimation(cartAnimSecond);
        chainAnimation(cartAnimSecond, cartAnimFirst, cartProIcon, 1);
        chainAnimation(cartAnimFirst, null, cartProIcon, 2);
    }

    /**
     * Step 1 chains to next and step 2 ends the sequence. setAnimationListener replaces any
     * earlier listener on the same Animation object, so repeated adds rebind the listeners instead
     * of stacking them.
     */
    private void chainAnimation(final Animation current, final Animation next, final View target, final int step) {
        current.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (step == 1) {
                    target.startAnimation(next);
                }
                if (step == 2) {
                    target.setVisibility(View.GONE);
                    refreshCartCount();
                }
                if (step == 3) {
                    target.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    /**
     * On "liveVideoAction", and only after a product or cart tap has set isLiveActive, this shows
     * the floating window with the living icon unless it is already showing. A null instance skips
     * the call.
     */
    private BroadcastReceiver mLiveVideoReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("liveVideoAction") && isLiveActive) {
                if (FloatingWindow.getInstance(LivevideoApplication.getContext()) != null && !FloatingWindow.getInstance(LivevideoApplication.getContext()).isShowing()) {
                    FloatingWindow.getInstance(LivevideoApplication.getContext()).setIconRes(R.drawable.living_icon_ll);
                    FloatingWindow.getInstance(LivevideoApplication.getContext()).show();
                }
            }
        }
    };

    /**
     * Set by product and cart taps and cleared in onDestroy; both app receivers ignore their
     * broadcasts while it is false.
     */
    boolean isLiveActive = false;

    /**
     * Hides the floating window on "liveVideoRemveAction" while isLiveActive is set; any exception
     * from the lookup or hide is swallowed so the receiver returns normally.
     */
    private BroadcastReceiver mLiveVideoRemoveReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("liveVideoRemveAction") && isLiveActive) {
                try {
                    FloatingWindow.getInstance(LivevideoApplication.getContext()).hide();
                } catch (Exception r) {

                }
            }
        }
    };

    /**
     * Hides the floating window when the Home key closes system dialogs, whether or not
     * isLiveActive is set; other reasons, or a missing reason, are ignored.
     */
    private BroadcastReceiver mHomeKeyReceiver = new BroadcastReceiver() {
        final String SYSTEM_DIALOG_REASON_KEY = "reason";
        final String SYSTEM_DIALOG_REASON_HOME_KEY = "homekey";

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String reason = intent.getStringExtra(SYSTEM_DIALOG_REASON_KEY);
            // The reason extra may be null, so it is null-checked before being compared.
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {

                if (reason != null && reason.equals(SYSTEM_DIALOG_REASON_HOME_KEY)) {

                    if (FloatingWindow.getInstance(LivevideoApplication.getContext()) != null) {
                        FloatingWindow.getInstance(LivevideoApplication.getContext()).hide();
                    }

                }
            }
        }
    };

    /**
     * Binds the player to the video view and routes its events. The player is created only if none
     * exists yet, and rotation is managed from onNetStatus.
     */
    private void initPlayer() {
        playerView = (TXCloudVideoView) findViewById(R.id.video_view);
        if (player == null) {
            player = new TXLivePlayer(this);
        }
        player.setPlayerView(playerView);

        player.setPlayListener(new ITXLivePlayListener() {
            @Override
            public void onPlayEvent(int event, Bundle param) {
                // BEGIN removes the strip and the backdrop, PROGRESS forwards to the chat, END and
                // network disconnect are both handled as the end of play, and LOADING shows the
                // strip. Other events are ignored.
                switch (event) {
                    case TXLiveConstants.PLAY_EVT_PLAY_BEGIN:
                        onPlayBegin();
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_PROGRESS:
                        updatePlayProgress(param);
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_END:
                    case TXLiveConstants.PLAY_ERR_NET_DISCONNECT:
                        onPlayEnd();
                        break;
                    case TXLiveConstants.PLAY_EVT_PLAY_LOADING:
                        onPlayLoading();
                        break;
                }
            }

            @Override
            public void onNetStatus(Bundle bundle) {
                // Rotation follows the reported frame size: 1280x720 gives landscape, while
                // 720x1280 or a square frame gives portrait. A zero width or height leaves the
                // rotation unchanged.
                int videoWidth = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_WIDTH);
                int videoHeight = bundle.getInt(TXLiveConstants.NET_STATUS_VIDEO_HEIGHT);

                // rotate the render to match the stream's orientation
                if (videoWidth == 0 || videoHeight == 0) {

                } else if (videoWidth > videoHeight) {
                    // Only a change is applied, so the periodic status reports do not keep
                    // resetting the player's rotation.
                    if (renderRotation != TXLiveConstants.RENDER_ROTATION_LANDSCAPE) {
                        renderRotation = TXLiveConstants.RENDER_ROTATION_LANDSCAPE;
                        player.setRenderRotation(renderRotation);
                    }
                } else {
                    if (renderRotation != TXLiveConstants.RENDER_ROTATION_PORTRAIT) {
                        renderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
                        player.setRenderRotation(renderRotation);
                    }
                }
            }
        });
    }

    /**
     * Loads the cart animations and builds the live and shop services, then sends three
     * independent requests: play info, product SKNs and help info. Their callbacks may complete in
     * any order, so each one updates only its own part of the screen.
     */
    private void initServices() {
        cartAnimSecond = AnimationUtils.loadAnimation(this, R.anim.live_add_to_cart_second);
        cartAnimFirst = AnimationUtils.loadAnimation(this, R.anim.live_add_to_cart_first);
        liveApi = ApiClient.getInstance(1).create(ApiService.class);
        shopApi = ApiClient.getInstance(2).create(ApiService.class);
        loadPlayInfo(playMode);
        loadProductSkns();
        loadHelpInfo();
    }

    /**
     * Fetches the room's HelpInfo through getCouponDetail; data updates the chat banner, and a
     * failure or an empty response hides the tick instead.
     */
    public void loadHelpInfo() {
        liveApi.getCouponDetail("" + roomId).enqueue(new Callback<ApiResponse<HelpInfo>>() {
            @Override
            public void onFailure(Call<ApiResponse<HelpInfo>> call, Throwable t) {
                chatFragment.hideTick(); // hide when failure
            }

            @Override
            public void onResponse(Call<ApiResponse<HelpInfo>> call, Response<ApiResponse<HelpInfo>> response) {
                if (response.isSuccessful() && response.body().getData() != null) {
                    chatFragment.updateBanner(response.body().getData());
                } else {
                    chatFragment.hideTick();
                }
            }
        });
    }

    /**
     * Each call creates its own RedPackDialog and hasCoupon flag and shows the dialog whatever the
     * outcome. With coupon data the red packet is shown, the coupon is bound and collectCoupon
     * records the claim; without data the dialog is bound to null and the red packet is hidden.
     */
    public void sendCouponBroadcast(final String couponId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("counponId", couponId);
        params.put("uid", UserSession.getUid());
        params.put("method", "app.coupons.sendCouponsBroadcast");

        shopApi.getProductSummary(params).enqueue(new Callback<ApiResponse<RedpckGetEntity>>() {
            private RedPackDialog redPackDialog = new RedPackDialog(LiveVideoActivity.this, R.style.liveDialog);
            boolean hasCoupon = false;

            @Override
            public void onFailure(Call<ApiResponse<RedpckGetEntity>> call, Throwable t) {
                // A failed request still shows the dialog, bound to null.
                chatFragment.hideRedPacket();
                redPackDialog.show();
                redPackDialog.bindCoupon((RedpckGetEntity) null);
            }

            @Override
            public void onResponse(Call<ApiResponse<RedpckGetEntity>> call, Response<ApiResponse<RedpckGetEntity>> response) {
                redPackDialog.show();
                if (response.isSuccessful() && response.body().getData() != null) {
                    hasCoupon = true;
                    chatFragment.showRedPacket();
                    redPackDialog.bindCoupon(response.body().getData());
                    collectCoupon(couponId);
                } else {
                    hasCoupon = false;
                    redPackDialog.bindCoupon((RedpckGetEntity) null);
                    chatFragment.hideRedPacket();
                }

                // Action 1 shares the red pack only when a coupon was returned, and action 2 opens
                // the coupon panel; every action, including any other value, dismisses the dialog.
                redPackDialog.setListener(new RedPackDialog.OnRedPackActionListener() {
                    @Override
                    public void onRedPackAction(int action) {
                        switch (action) {
                            case 1:
                                if (hasCoupon) {
                                    EventTracker.reportEventWithParams(activityContext, "YB_LIVE_SHOW_OFF_C", new Object[]{"ROOM_ID", roomId, "ROOM_NAME", roomName});
                                    shareRedpack();
                                }
                                break;
                            case 2:
                                // Both branches reach fetchCouponBroadcast, because retryCoupon
                                // only calls showCouponList.
                                if (couponList == null || couponList.size() <= 0) {
                                    showCouponList();
                                } else {
                                    retryCoupon();
                                }
                                break;
                        }
                        redPackDialog.dismiss();
                    }
                });
            }
        });
    }

    /**
     * Records the coupon claim against this user and room; the result is ignored whether the call
     * succeeds or fails.
     */
    public void collectCoupon(String couponId) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("coupon_id", couponId);
        params.put("user_id", UserSession.getUid());
        params.put("room_id", "" + roomId);
        liveApi.addRedBag(params).enqueue(new Callback<ApiResponse>() {

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                // keep silence for collect failure
            }

            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                if (response.isSuccessful() && response.code() == 200) {
                    // nothing to do
                }
            }
        });
    }

    /**
     * Called on the first played frame: removes the loading strip and the backdrop so the video is
     * visible.
     */
    private void onPlayBegin() {
        hideLoading();
        liveBgImg.setVisibility(View.GONE);
    }

    /**
     * Passes progress and duration, read from the event bundle, to the chat fragment unchanged.
     */
    private void updatePlayProgress(Bundle params) {
        int progress = params.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
        int duration = params.getInt(TXLiveConstants.EVT_PLAY_DURATION);

        chatFragment.updateProgress(progress, duration);
    }

    /**
     * Resets the chat fragment's replay state; in mode 6 it also shows the backdrop and the play
     * button so the viewer can restart through toggleReplay.
     */
    private void onPlayEnd() {
        chatFragment.resetReplay();
        if (playMode == 6) {
            liveBgImg.setVisibility(View.VISIBLE);
            playImg.setVisibility(View.VISIBLE);
        }
    }

    private void onPlayLoading() {
        showLoading();
    }

    /**
     * Keeps the room detail for the play URL, sharing and the ended view, and gives the title to
     * the chat fragment. The watermark is shown only when the detail carries non-empty watermark
     * text.
     */
    private void applyLiveInfo(LiveInfo live) {
        liveDetail = live;
        roomName = liveDetail.getTitle();
        chatFragment.setRoomName(roomName);
        if (!TextUtils.isEmpty(live.getWatermark())) {
            watermarkTxt.setVisibility(View.VISIBLE);
            watermarkTxt.setText(live.getWatermark());
        }
    }

    /**
     * Keeps the replay detail for the play URL and sharing, and shows the play button; playback
     * itself is not started here.
     */
    private void applyVideoDetail(ReplayDetailEntity video) {
        this.videoDetail = video;
        playImg.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a Fresco request with ImagePostprocessor; passing the old controller lets the
     * existing backdrop view reuse it. An empty URL leaves the current image as it is.
     */
    private void loadBackgroundImage(String bgPic) {
        if (!TextUtils.isEmpty(bgPic)) {
            ImagePostprocessor postprocessor = new ImagePostprocessor(getApplicationContext());
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(bgPic))
                    .setPostprocessor(postprocessor)
                    .build();
            PipelineDraweeController controller = (PipelineDraweeController)
                    Fresco.newDraweeControllerBuilder()
                            .setImageRequest(request)
                            .setOldController(liveBgImg.getController())
                            .build();
            liveBgImg.setController(controller);
        }
    }

    /**
     * Picks the room or replay detail by play mode and requires a non-empty share picture; before
     * the detail loads this only shows a failure toast. The image is downloaded first, and then a
     * ShareInfo holding the local path and the bitmap is posted on EventBus. Download errors are
     * silent.
     */
    public void shareLive() {
        final ShareInfo info = new ShareInfo();
        String imgurl = null;
        if (playMode == 5) {
            if (liveDetail != null)
                imgurl = ImageUrlUtil.getImageUrl(liveDetail.getShare_pic());
        } else {
            if (videoDetail != null)
                imgurl = ImageUrlUtil.getImageUrl(videoDetail.getShare_pic());
        }

        if (TextUtils.isEmpty(imgurl)) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            ImageDownloader.downloadImage(imgurl, new ImageDownloader.ImageCallback() {
                @Override
                public void onSuccess(String local, Bitmap bmp) {

                    String content, imgUrl, title, url;
                    content = imgUrl = title = url = null;
                    // The share fields are read from the same detail, chosen by play mode, that
                    // supplied the downloaded picture.
                    if (playMode == 5) {
                        if (liveDetail != null) {
                            imgUrl = ImageUrlUtil.getImageUrl(liveDetail.getShare_pic());
                            url = liveDetail.getShareUrl();
                            title = liveDetail.getShareTitle();
                            content = liveDetail.getShareContent();
                        }
                    } else {
                        if (videoDetail != null) {
                            imgUrl = ImageUrlUtil.getImageUrl(videoDetail.getShare_pic());
                            url = videoDetail.getShareUrl();
                            title = videoDetail.getShareTitle();
                            content = videoDetail.getShareContent();
                        }
                    }

                    info.setImgurl(imgUrl);
                    info.setContext(LiveVideoActivity.this);
                    info.setTitle(title);
                    info.setSubtitle(content);
                    info.setImgLocalPath(local);
                    info.setImgbmp(bmp);
                    info.setUrl(url);
                    EventBus.getDefault().post(info);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * Only mode 5 has a red-pack share picture, so in any other mode imgurl stays null and the
     * failure toast is shown. The post uses the red-pack title and content but the room's ordinary
     * share URL.
     */
    public void shareRedpack() {
        final ShareInfo info = new ShareInfo();
        String imgurl = null;
        if (playMode == 5) {
            if (liveDetail != null)
                imgurl = ImageUrlUtil.getImageUrl(liveDetail.getRedbag_share_pic());
        }

        if (TextUtils.isEmpty(imgurl)) {
            Toast.makeText(this, "分享失败", Toast.LENGTH_SHORT).show();
        } else {
            ImageDownloader.downloadImage(imgurl, new ImageDownloader.ImageCallback() {
                @Override
                public void onSuccess(String local, Bitmap bmp) {

                    String content, imgUrl, title, url;
                    content = imgUrl = title = url = null;
                    if (playMode == 5) {
                        if (liveDetail != null) {
                            imgUrl = ImageUrlUtil.getImageUrl(liveDetail.getRedbag_share_pic());
                            url = liveDetail.getShareUrl();
                            title = liveDetail.getRedbag_share_title();
                            content = liveDetail.getRedbag_share_content();
                        }
                    }

                    info.setImgurl(imgUrl);
                    info.setContext(LiveVideoActivity.this);
                    info.setTitle(title);
                    info.setSubtitle(content);
                    info.setImgLocalPath(local);
                    info.setImgbmp(bmp);
                    info.setUrl(url);
                    EventBus.getDefault().post(info);
                }

                @Override
                public void onError() {

                }
            });
        }
    }

    /**
     * INVISIBLE keeps the top info's space in the layout while hiding it; the chat comments are
     * hidden or shown along with full screen.
     */
    private void setFullScreen(boolean fullScreen) {
        if (fullScreen == true) {
            fullScreenImg.setImageResource(R.drawable.full_screen_exit);
            topInfoLayout.setVisibility(View.INVISIBLE);
        } else {
            topInfoLayout.setVisibility(View.VISIBLE);
            fullScreenImg.setImageResource(R.drawable.full_screen);
        }

        if (chatFragment != null) {
            chatFragment.setCommentHidden(fullScreen);
        }

    }

    /**
     * Chooses the URL by play mode from the detail already loaded. It returns false when that
     * detail is missing, when checkPlayUrl rejects the URL, or when startPlay returns non-zero.
     */
    public boolean startPlayback() {
        EventTracker.reportEventWithParams(activityContext, "YB_LIVE_L", new Object[]{"ROOM_ID", roomId, "ROOM_NAME", roomName});
        String playUrl = null;
        if (playMode == 5 && liveDetail != null) {
            playUrl = liveDetail.getFlvDownstreamAddress();
        } else if (playMode == 6 && videoDetail != null) {
            playUrl = videoDetail.getUrl();
        }
        // Must run before startPlay, because it sets playType for this URL.
        if (!checkPlayUrl(playUrl)) {
            return false;
        }
        // Decoding is done in software, and rotation and render mode are applied before the stream
        // starts.
        player.enableHardwareDecode(false);
        player.setRenderRotation(renderRotation);
        player.setRenderMode(renderMode);
        int result;
        if ((result = player.startPlay(playUrl, playType)) != 0) {
            Toast.makeText(getApplicationContext(), R.string.error_video_play, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            // The strip stays until PLAY_EVT_PLAY_BEGIN reaches onPlayBegin.
            showLoading();
            showLiveState();
        }
        return true;
    }

    /**
     * These controls do nothing before the player exists; seekTo passes its time to player.seek
     * unchanged.
     */
    public void pausePlayback() {
        if (player != null) {
            player.pause();
        }
    }

    public void resumePlayback() {
        if (player != null) {
            player.resume();
        }
    }

    public void seekTo(int time) {
        if (player != null) {
            player.seek(time);
        }
    }

    /**
     * Both modes start with the same state: watermark, counters and play button hidden, loading
     * text visible.
     */
    private void showPreviewState() {
        if (playMode == 6) {
            watermarkTxt.setVisibility(View.GONE);
            loadingTxt.setVisibility(View.VISIBLE);
            livePeopleTxt.setVisibility(View.GONE);
            liveTimeTxt.setVisibility(View.GONE);
            playImg.setVisibility(View.GONE);
        } else {
            watermarkTxt.setVisibility(View.GONE);
            loadingTxt.setVisibility(View.VISIBLE);
            livePeopleTxt.setVisibility(View.GONE);
            liveTimeTxt.setVisibility(View.GONE);
            playImg.setVisibility(View.GONE);
        }
    }

    /**
     * Used when the room is not currently live (living 0 or 2): the intro layout over the backdrop
     * replaces the pager, the title, the watermark and the play button.
     */
    public void showLiveIntro(LiveInfo liveDetail) {
        hideLoading();
        liveIntroLayout.setVisibility(View.VISIBLE);
        liveBgImg.setVisibility(View.VISIBLE);

        playImg.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        watermarkTxt.setVisibility(View.GONE);

        liveIntroLayout.setLiveDetail(liveDetail);
    }

    /**
     * Hides the same views as showLiveIntro, but hands the stats together with the stored
     * liveDetail field, which stays null if the room detail never loaded.
     */
    public void showLiveEnded(int peopleNum, String duration, String begin) {
        hideLoading();
        liveIntroLayout.setVisibility(View.VISIBLE);
        liveBgImg.setVisibility(View.VISIBLE);
        this.playImg.setVisibility(View.GONE);
        viewPager.setVisibility(View.GONE);
        titleLayout.setVisibility(View.GONE);
        watermarkTxt.setVisibility(View.GONE);
        liveIntroLayout.showEndedWithStats(peopleNum, duration, begin, liveDetail);
    }

    /**
     * In mode 6 it shows the replay label and, once the video detail exists, its audience count,
     * and stops the loading text from returning. The live branch instead schedules the one-second
     * label refresh and fills the counters from liveDetail.
     */
    private void showLiveState() {
        if (playMode == 6) {
            loadingTxt.setVisibility(View.GONE);
            liveTimeTxt.setVisibility(View.VISIBLE);
            livePeopleTxt.setVisibility(View.VISIBLE);
            liveTimeTxt.setText(R.string.live_play);

            if (videoDetail != null) {
                showLoadingText = false;
                livePeopleTxt.setText(String.format(getString(R.string.live_looking), videoDetail.getAudienceNum()));
            }
        } else {
            loadingTxt.setVisibility(View.GONE);
            liveTimeTxt.setVisibility(View.VISIBLE);
            livePeopleTxt.setVisibility(View.VISIBLE);
            // The first run comes after 1000 ms and then every 1000 ms. The task runs on the timer
            // thread, so it only sends message 1 << 12 (4096) for uiHandler to handle on the main
            // thread.
            playTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    uiHandler.sendEmptyMessage(1 << 12);
                }
            }, 1000, 1 * 1000);

            if (liveDetail != null) {
                livePeopleTxt.setText(String.format(getString(R.string.live_people), liveDetail.getAudienceNum()));
                liveTimeTxt.setText(getString(R.string.live_play));
            }
        }
    }

    /**
     * Created during field initialisation on the main thread, so both its messages and the
     * Runnables that the loading timer posts run on the main looper.
     */
    private Handler uiHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case (1 << 12):
                    // Skips the refresh until the label exists and the room detail has loaded.
                    if (liveTimeTxt != null && liveDetail != null) {
                        liveTimeTxt.setText(getString(R.string.live_play));
                    }
                    break;
            }
        }
    };

    /**
     * Clearing showLoadingText keeps the counters visible through later loading phases; the people
     * label is filled from num.
     */
    public void updateAudience(String audienceNum, int num) {
        showLoadingText = false;
        loadingTxt.setVisibility(View.GONE);
        if (liveTimeTxt.getVisibility() == View.GONE)
            liveTimeTxt.setVisibility(View.VISIBLE);
        liveTimeTxt.setVisibility(View.VISIBLE);
        livePeopleTxt.setVisibility(View.VISIBLE);
        livePeopleTxt.setText(String.format(getString(R.string.live_people), num));
    }

    /**
     * Shows either the loading text or the counters, depending on showLoadingText, then shows the
     * strip and starts its animation timer if none is running.
     */
    public void showLoading() {
        if (showLoadingText) {
            loadingTxt.setVisibility(View.VISIBLE);
            liveTimeTxt.setVisibility(View.GONE);
            livePeopleTxt.setVisibility(View.GONE);
        } else {
            liveTimeTxt.setVisibility(View.VISIBLE);
            livePeopleTxt.setVisibility(View.VISIBLE);
        }
        loadingLayout.setVisibility(View.VISIBLE);

        if (loadingTimer == null) {
            // Starts loadingView1 at the left edge and loadingView2 one pixel past the right edge,
            // so together they form a continuous moving strip.
            loadingView1.setX(0);
            loadingView2.setX(screenWidth * 1.0f + 1);

            loadingTimer = new Timer();
            // Each tick moves both views one pixel left and wraps a view to screenWidth + 1 once
            // it would pass -screenWidth - 1. For a width of 1080, loadingView1 runs from 0 to
            // -1080 in 1080 ticks and then jumps to 1081, exactly when loadingView2 reaches 0.
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            float x = loadingView2.getX();
                            x -= 1;
                            if (x > screenWidth * -1.0f - 1) {
                                loadingView2.setX(x);
                            } else {
                                loadingView2.setX(screenWidth * 1.0f + 1);
                            }

                            x = loadingView1.getX();
                            x -= 1;
                            if (x > screenWidth * -1.0f - 1) {
                                loadingView1.setX(x);
                            } else {
                                loadingView1.setX(screenWidth * 1.0f + 1);
                            }
                        }
                    });
                }
            };
            // The first tick comes after 30 ms and then every 30 ms, about 33 pixels per second.
            loadingTimer.schedule(timerTask, 30, 30);
        }
    }

    /**
     * Cancels, purges and nulls the timer, so the next showLoading starts a fresh one from the
     * initial positions.
     */
    public void hideLoading() {
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer.purge();
            loadingTimer = null;
        }
        loadingLayout.setVisibility(View.GONE);
    }

    public ApiService getLiveApi() {
        return liveApi;
    }

    /**
     * Fetches the host list and splits its first entry on ":" into a host and a port for
     * chatFragment.loadReplay. An empty list, or an entry that does not split into exactly two
     * parts, leaves the chat fragment untouched.
     */
    private void loadLiveStatus() {
        liveApi.getHosts().enqueue(new Callback<ApiResponse<List<String>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<String>>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ApiResponse<List<String>>> call, Response<ApiResponse<List<String>>> response) {
                if (response.isSuccessful() && response.body().getData() != null) {
                    List<String> iplist = response.body().getData();
                    if (iplist != null && iplist.size() > 0) {
                        // entries are "host:port"
                        String[] items = iplist.get(0).split(":");
                        // For example "host:9000" splits into "host" and "9000" and passes port
                        // 9000; an entry with no colon gives one part and is skipped.
                        if (items != null && items.length == 2) {
                            String ip = items[0];
                            String port = items[1];
                            chatFragment.loadReplay(ip, Integer.valueOf(port));
                        }
                    }
                }
            }
        });
    }

    /**
     * Mode 5 loads the room detail and may start playback at once; mode 6 only loads the replay
     * detail; any other mode shows a toast. Failed calls and empty data are silent.
     */
    private void loadPlayInfo(final int mode) {
        if (mode == 5) {
            liveApi.getLivingDetail("" + roomId).enqueue(new Callback<ApiResponse<LiveInfo>>() {
                @Override
                public void onFailure(Call<ApiResponse<LiveInfo>> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<ApiResponse<LiveInfo>> call, Response<ApiResponse<LiveInfo>> response) {
                    if (response.isSuccessful() && response.body().getData() != null) {
                        LiveInfo live = response.body().getData();
                        applyLiveInfo(live);
                        chatFragment.setLiveInfo(live);
                        // Living values 0 and 2 show the intro and every other value plays; value
                        // 1 alone also enables chat input and loads the host list.
                        if (live.getLiving() == 0 || live.getLiving() == 2) {
                            showLiveIntro(live);
                        } else {
                            // On a mobile network the viewer is warned, but playback starts
                            // anyway.
                            if (SystemUtils.NETWORK_MOBILE == SystemUtils.getNetworkType(LiveVideoActivity.this)) {
                                SystemUtils.showToast(LiveVideoActivity.this, R.string.live_netmobile_tips).show();
                            }

                            startPlayback();
                            if( live.getLiving() == 1 ) {
                                chatFragment.enableInput();
                                loadLiveStatus();
                            }
                        }
                    }
                }
            });
        } else if (mode == 6) {
            // The replay detail only fills the screen and shows the play button; startPlayback is
            // not called from this callback.
            liveApi.getVideoDetail("" + videoId).enqueue(new Callback<ApiResponse<ReplayDetailEntity>>() {
                @Override
                public void onFailure(Call<ApiResponse<ReplayDetailEntity>> call, Throwable t) {
                }

                @Override
                public void onResponse(Call<ApiResponse<ReplayDetailEntity>> call, Response<ApiResponse<ReplayDetailEntity>> response) {
                    if (response.isSuccessful() && response.body().getData() != null) {
                        ReplayDetailEntity video = response.body().getData();
                        applyVideoDetail(video);
                        chatFragment.setLiveDetail(video);
                    }
                }
            });
        } else {
            // Covers -1 from a missing extra as well as any other unrecognised value.
            Toast.makeText(this, "unknown play mode", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Accepts only http, https or rtmp URLs whose form suits the current mode, and sets playType
     * to match. Each rejection shows a toast naming the kind of URL that was invalid.
     */
    private boolean checkPlayUrl(final String playUrl) {
        boolean result = false;
        if (TextUtils.isEmpty(playUrl) ||
                (!playUrl.startsWith("http://") && !playUrl.startsWith("https://") && !playUrl.startsWith("rtmp://"))) {
            Toast.makeText(getApplicationContext(), R.string.invalid_play_url, Toast.LENGTH_SHORT).show();
            return false;
        }
        // Mode 5: an rtmp URL is live RTMP, and an http(s) URL containing ".flv" is live FLV. Mode
        // 6 accepts only http(s) with ".flv", ".m3u8" or ".mp4". A path ending in ".m3u8" is
        // therefore rejected in mode 5 and accepted as HLS in mode 6.
        switch (playMode) {
            case 5:
                if (playUrl.startsWith("rtmp://")) {
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_RTMP;
                } else if ((playUrl.startsWith("http://") || playUrl.startsWith("https://")) && playUrl.contains(".flv")) {
                    playType = TXLivePlayer.PLAY_TYPE_LIVE_FLV;
                } else {
                    Toast.makeText(getApplicationContext(), R.string.invalid_live_play_url, Toast.LENGTH_SHORT).show();
                    return result;
                }
                break;
            case 6:
                if (playUrl.startsWith("http://") || playUrl.startsWith("https://")) {
                    // The checks run in order, so a URL containing both ".flv" and ".m3u8" is
                    // treated as FLV.
                    if (playUrl.contains(".flv")) {
                        playType = TXLivePlayer.PLAY_TYPE_VOD_FLV;
                    } else if (playUrl.contains(".m3u8")) {
                        playType = TXLivePlayer.PLAY_TYPE_VOD_HLS;
                    } else if (playUrl.toLowerCase().contains(".mp4")) {
                        playType = TXLivePlayer.PLAY_TYPE_VOD_MP4;
                    } else {
                        Toast.makeText(getApplicationContext(), R.string.invalid_video_play_url, Toast.LENGTH_SHORT).show();
                        return result;
                    }
                } else {
                    Toast.makeText(getApplicationContext(), R.string.invalid_video_play_url, Toast.LENGTH_SHORT).show();
                    return result;
                }
                break;
            default:
                Toast.makeText(getApplicationContext(), R.string.invalid_play_url, Toast.LENGTH_SHORT).show();
                return result;
        }
        // Reached only after one branch has chosen a playType.
        result = true;
        return result;
    }

    /**
     * On returning from the shop screens the floating window is hidden, with any exception
     * ignored, and the badge is refreshed because the cart may have changed there.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            FloatingWindow.getInstance(LivevideoApplication.getContext()).hide();
        } catch (Exception r) {

        }
        refreshCartCount();


    }

    /**
     * Asks for the count of the cart identified by uid and shopping key and writes it to the
     * badge: "0" hides the badge and "3" shows it with the text 3. A failed call changes nothing.
     */
    private void refreshCartCount() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method", "app.Shopping.count");
        params.put("uid", UserSession.getUid());
        params.put("shopping_key", UserSession.getChannel());
        shopApi.getSkuDetail(params).enqueue(new Callback<ApiResponse<CartCount>>() {
            @Override
            public void onFailure(Call<ApiResponse<CartCount>> call, Throwable t) {

            }

            @Override
            public void onResponse(Call<ApiResponse<CartCount>> call, Response<ApiResponse<CartCount>> response) {
                if (response.isSuccessful() && response.body().getData() != null) {
                    CartCount cartCount = response.body().getData();
                    if (Integer.parseInt(cartCount.getCart_goods_count()) <= 0) {
                        cartNumTxt.setVisibility(View.GONE);
                    } else {
                        cartNumTxt.setVisibility(View.VISIBLE);
                    }
                    cartNumTxt.setText(cartCount.getCart_goods_count());
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * 500 ms after a product or cart tap, while the next screen opens, shows the floating window
     * with the living icon if an instance exists. The Handler is created on the main thread, so
     * the Runnable also runs there.
     */
    private void delayedRefreshIcon() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (FloatingWindow.getInstance(LivevideoApplication.getContext()) != null) {
                    FloatingWindow.getInstance(LivevideoApplication.getContext()).setIconRes(R.drawable.living_icon_ll);
                    FloatingWindow.getInstance(LivevideoApplication.getContext()).show();
                }
            }
        }, 500);
    }

    /**
     * Stops the stream and releases the video view, then unregisters from EventBus and clears
     * isLiveActive. It cancels both timers before clearing uiHandler, so no new loading Runnable
     * or label message is queued after the clear, and finally unregisters all three receivers.
     */
    @Override
    protected void onDestroy() {
        if (player != null) {
            player.stopPlay(true);
        }
        if (playerView != null) {
            playerView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
        isLiveActive = false;
        playTimer.cancel();
        if (loadingTimer != null) {
            loadingTimer.cancel();
            loadingTimer = null;
        }
        uiHandler.removeCallbacksAndMessages(null);

        unregisterReceiver(mHomeKeyReceiver);
        unregisterReceiver(mLiveVideoReceiver);
        unregisterReceiver(mLiveVideoRemoveReceiver);
        super.onDestroy();
    }

    /**
     * The close animation is used for both the entering and the exiting window and is applied
     * right after super.finish.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.activity_close, R.anim.activity_close);
    }

    /**
     * EventBus calls this on the main thread. A login-success string goes to the chat fragment, a
     * ProductSkn scrolls the list to its product, and the ProductSummary and LiveCartEvent posted
     * by this screen open the product detail and the cart.
     */
    public void onEventMainThread(Object ev) {
        if (ev instanceof String && TextUtils.equals((String) ev, "live_login_success")) {
            if (chatFragment != null)
                chatFragment.onLoginComplete();
        } else if (ev instanceof ProductSkn) {
            ProductSkn skn = (ProductSkn) ev;
            // Finds the first product with a matching SKN. When there is no match or no list yet,
            // the last matched index (0 at first) is selected again.
            for (int i = 0; productList != null && i < productList.size(); i++) {
                if (productList.get(i).getProduct_skn().equals(skn.getProduct_skn())) {
                    productScrollIndex = i;
                    break;
                }
            }
            productListView.setSelection(productScrollIndex);
        } else if (ev instanceof ProductSummary) {
            // a goods row tapped (onItemClick): the shop's product detail
            HashMap<String, String> params = new HashMap<String, String>();
            params.put("product_id", ((ProductSummary) ev).getProduct_id());
            params.put("product_skn", ((ProductSummary) ev).getProduct_skn());
            ActionIntentUtil.getInstance().openActionWithParams(this, ActionIntentUtil.PRODUCT_DETAIL, params, false);
        } else if (ev instanceof LiveCartEvent) {
            // the cart button: the shop's cart
            ActionIntentUtil.getInstance().openActionWithParams(this, ActionIntentUtil.GO_SHOPCART, new HashMap<String, String>(), false);
        }
    }

    /**
     * Fetches the room's product SKNs. An empty list hides the product panel and the chat pop-up,
     * a non-empty one loads the products, and a failed call changes nothing.
     */
    public void loadProductSkns() {
        liveApi.getProductList("" + roomId).enqueue(new Callback<ApiResponse<List<String>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<String>>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ApiResponse<List<String>>> call, Response<ApiResponse<List<String>>> response) {
                if (response.isSuccessful() && response.body().getData() != null) {
                    if (response.body().getData().size() == 0) {
                        hideProductList();
                        chatFragment.hideLivePop();
                    } else
                        loadProducts(response.body().getData());
                }
            }
        });
    }

    /**
     * Joins the SKNs with commas and fetches them in one batch, for example ["a","b","c"] becomes
     * "a,b,c". On success the chat pop-up and goods count are shown and the adapter is refilled;
     * otherwise the pop-up is hidden.
     */
    private void loadProducts(final List<String> skns) {
        // Besides skipping a pointless request, this guard keeps deleteCharAt from being called
        // with index -1 on an empty buffer.
        if (skns.size() == 0) {
            return;
        }
        StringBuffer sbProducts = new StringBuffer();
        for (String product : skns) {
            sbProducts.append(product).append(",");
        }
        // Drops the trailing comma left by the loop.
        sbProducts.deleteCharAt(sbProducts.length() - 1);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("productSkn", sbProducts.toString());
        params.put("method", "h5.product.batch");
        params.put("contain_seckill", "Y");
        shopApi.getProductListByParams(params).enqueue(new Callback<ApiResponse<LiveCartEvent>>() {
            @Override
            public void onFailure(Call<ApiResponse<LiveCartEvent>> call, Throwable t) {
            }

            @Override
            public void onResponse(Call<ApiResponse<LiveCartEvent>> call, Response<ApiResponse<LiveCartEvent>> response) {
                if (response.isSuccessful() && response.body().getData() != null) {
                    chatFragment.showLivePop();
                    // The count shown is the number of SKNs requested, not the number of products
                    // returned.
                    chatFragment.setGoodsNum(skns.size() + "");
                    productList = response.body().getData().getProduct_list();

                    productAdapter.setProducts(productList);
                    productAdapter.notifyDataSetChanged();
                } else {
                    chatFragment.hideLivePop();
                }
            }
        });
    }

    /**
     * Opens only when products have loaded. It pauses the player under the loading strip, shows
     * the product list and the cart while hiding the red packs, and switches the render mode; 500
     * ms later playback resumes and the strip goes away. hideProductList restores the render mode.
     */
    public void showProductList() {
        if (productList == null || productList.size() == 0) {
            Logger.error("error", "null product list");
            return;
        }
        showLoading();
        player.pause();
        chatFragment.hideTick();
        productsLayout.setVisibility(View.VISIBLE);
        productListParent.setVisibility(View.VISIBLE);
        cartLayout.setVisibility(View.VISIBLE);
        redpackContainer.setVisibility(View.GONE);
        videoViewPlaceholder.setVisibility(View.VISIBLE);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        playerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                player.resume();
                hideLoading();
            }
        }, 500);
    }

    /**
     * Both entry points just refetch the coupon list.
     */
    public void retryCoupon() {
        showCouponList();
    }

    public void showCouponList() {
        fetchCouponBroadcast();
    }

    /**
     * Opens the same panel in its coupon layout: product list, cart and empty view hidden, with
     * the same pause, render switch and 500 ms resume as showProductList. Callers then set the
     * red-pack views; on failure paths they show the empty view again after this call has hidden
     * it.
     */
    private void hideCouponLoading() {
        showLoading();
        player.pause();
        chatFragment.hideTick();
        productsLayout.setVisibility(View.VISIBLE);
        productListParent.setVisibility(View.GONE);
        cartLayout.setVisibility(View.GONE);
        redpackEmptyLayout.setVisibility(View.GONE);
        videoViewPlaceholder.setVisibility(View.VISIBLE);
        player.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);
        playerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                player.resume();
                hideLoading();
            }
        }, 500);
    }

    /**
     * Fetches this user's coupon ids for the room; any data goes to loadCouponList, and a failed
     * call or missing data opens the panel in its empty state.
     */
    private void fetchCouponBroadcast() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("user_id", UserSession.getUid());
        params.put("room_id", roomId + "");
        liveApi.getRedBagList(params).enqueue(new Callback<ApiResponse<List<String>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<String>>> call, Throwable t) {
                hideCouponLoading();
                redpackContainer.setVisibility(View.VISIBLE);
                redpackEmptyLayout.setVisibility(View.VISIBLE);
                redpackRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<ApiResponse<List<String>>> call, Response<ApiResponse<List<String>>> response) {
                if (response.isSuccessful() && response.body().getData() != null) {
                    loadCouponList(response.body().getData());
                } else {
                    hideCouponLoading();
                    redpackContainer.setVisibility(View.VISIBLE);
                    redpackEmptyLayout.setVisibility(View.VISIBLE);
                    redpackRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * An empty id list opens the empty state without another request; otherwise the ids are joined
     * like "a,b" and the coupon records are fetched. Only a successful fetch replaces couponList
     * and binds the list.
     */
    public void loadCouponList(final List<String> couponIds) {
        if (couponIds.size() <= 0) {
            hideCouponLoading();
            redpackContainer.setVisibility(View.VISIBLE);
            redpackEmptyLayout.setVisibility(View.VISIBLE);
            redpackRecyclerView.setVisibility(View.GONE);
            return;
        }

        StringBuffer coupons = new StringBuffer();
        for (String coupon : couponIds) {
            coupons.append(coupon).append(",");
        }
        coupons.deleteCharAt(coupons.length() - 1);

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("uid", UserSession.getUid());
        params.put("couponIds", coupons.toString());
        params.put("method", "app.coupons.getCouponsBroadcastList");

        shopApi.getItemList(params).enqueue(new Callback<ApiResponse<List<RedpckListEntity>>>() {
            @Override
            public void onFailure(Call<ApiResponse<List<RedpckListEntity>>> call, Throwable t) {
                hideCouponLoading();
                redpackContainer.setVisibility(View.VISIBLE);
                redpackEmptyLayout.setVisibility(View.VISIBLE);
                redpackRecyclerView.setVisibility(View.GONE);
            }

            @Override
            public void onResponse(Call<ApiResponse<List<RedpckListEntity>>> call, Response<ApiResponse<List<RedpckListEntity>>> response) {
                if (response.isSuccessful() && response.body().getData() != null) {
                    redpackContainer.setVisibility(View.VISIBLE);
                    redpackEmptyLayout.setVisibility(View.GONE);
                    redpackRecyclerView.setVisibility(View.VISIBLE);
                    // Replaced only here, so a failed reload keeps the previous list for the
                    // red-pack dialog's check.
                    couponList = response.body().getData();
                    bindCouponRecords(response.body().getData());
                } else {
                    hideCouponLoading();
                    redpackContainer.setVisibility(View.VISIBLE);
                    redpackEmptyLayout.setVisibility(View.VISIBLE);
                    redpackRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Builds a new layout manager and adapter on each load with pull-to-refresh disabled, then
     * opens the panel, after the list has already been made visible.
     */
    private void bindCouponRecords(List<RedpckListEntity> coupons) {
        redpackRecyclerView.setLayoutManager(new WrapContentLinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        redpackRecyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
        CouponRecordAdapter adapter = new CouponRecordAdapter(coupons);
        redpackRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        hideCouponLoading();
    }

    /**
     * Refreshes the chat banner, hides the panel and the video placeholder, and restores the
     * original render mode; the player is not paused or resumed here.
     */
    public void hideProductList() {
        chatFragment.refreshBanner();
        productsLayout.setVisibility(View.GONE);
        videoViewPlaceholder.setVisibility(View.GONE);
        player.setRenderMode(renderMode);
    }

    /**
     * Returns the panel's View visibility constant, such as VISIBLE or GONE.
     */
    public int getProductListVisibility() {
        return productsLayout.getVisibility();
    }

    /**
     * While the panel is open, back closes it instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (productsLayout.getVisibility() == View.VISIBLE) {
            hideProductList();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Index of the last product matched by a ProductSkn event, kept across events so an unmatched
     * SKN reselects it.
     */
    private int productScrollIndex = 0;
}
