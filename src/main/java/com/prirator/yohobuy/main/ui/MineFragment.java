/*
 * Builds the personal-center screen: a scrolling recommendation list whose header holds the
 * profile, order shortcuts, asset counters, member-bill and activity entries and an announcement
 * ticker. onInit finds the views, sends every tappable one to onClick, and starts asynchronous
 * HttpStateTask loads whose callbacks fill the header; onResume reloads instalment status, order
 * counts and the unread marker. A click resolves through getTargetClass to a destination. A
 * logged-in user goes there directly; for a logged-out user an intent is parked under
 * "intentLogin" in YohoBuyApplicationLike.mHashMap and login opens. EventBus events and keyed
 * listeners also trigger updates, and some results are kept in fields (redPacketEnabled,
 * globalCollectCount, memberBill) that later renders read.
 */
package com.prirator.yohobuy.main.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.ApiConfig;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.globalshop.order.ui.GlobalOrderListActivity;
import com.prirator.react.ui.RNAssetsActivity;
import com.prirator.react.ui.RNInstallmentActivity;
import com.prirator.react.ui.RNMessageActivity;
import com.prirator.react.ui.RNStudentCertificateActivity;
import com.prirator.yohobuy.KeyedListener;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.coupon.ui.CouponActivity;
import com.prirator.yohobuy.loginandregister.ui.AssociatePhoneActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.mine.ui.MemberBillActivity;
import com.prirator.yohobuy.mine.ui.MineInfoActivity;
import com.prirator.yohobuy.mine.ui.NewMemberShipLevelActivity;
import com.prirator.yohobuy.mine.ui.OrderListActivity;
import com.prirator.yohobuy.mine.ui.RedenvelopesDetailsActivity;
import com.prirator.yohobuy.mine.ui.ReturnChangeActivity;
import com.prirator.yohobuy.mine.ui.ServiceAndFeedbackHomeActivity;
import com.prirator.yohobuy.mine.ui.SettingActivity;
import com.prirator.yohobuy.mine.ui.TotalYohoCoinActivity;
import com.prirator.yohobuy.order.ui.InstalmentWebActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.AnnouncementData;
import com.prirator.yohobuy.publicmodel.BillResponse;
import com.prirator.yohobuy.publicmodel.RecommendResponse;
import com.prirator.yohobuy.publicmodel.UserStatsResponse;
import com.prirator.yohobuy.publicmodel.ViewClickEvent;
import com.prirator.yohobuy.restrictedchannel.ui.MineRestrictionCodeActivity;
import com.prirator.yohobuy.shareorder.ui.MyShareOrderActivity;
import com.prirator.yohobuy.shareorder.ui.ShareOrderEvaluateListActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.stroll.ui.StrollSaveActivity;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.IconUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ListConstants;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.FlipTextView;
import com.prirator.yohobuy.widget.GoodspreferredListView;
import com.prirator.yohobuy.widget.MineCountSigner;
import com.prirator.yohobuy.widget.MineMenuItem;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.prirator.yohobuy.mine.model.ActivityListInfo;
import unnamed.ApiFactory;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.ActionIntentUtil;
import unnamed.AbstractTaskCallback;
import unnamed.BindStatusResponse;
import unnamed.BannerData;
import unnamed.ChooseForYouAdapter;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.HttpStateTask;
import com.prirator.yohobuy.mine.model.InstalmentStatus;
import cn.cyretix.util.Logger;
import unnamed.OrderStatusResult;
import unnamed.RedPacketOpenResponse;
import unnamed.RedPacketResponse;
import unnamed.ReminderResponse;
import unnamed.RnSwitchConfig;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;

/**
 * 主界面 个人中心
 *
 */
public class MineFragment extends BaseFragment implements View.OnClickListener, KeyedListener {

    /**
     * Name of the preference file holding one boolean per "uid_activityId" key. loadActivities
     * sets it true once that user taps the activity row, so the row's new tag stays hidden on
     * later loads.
     */
    public static String NEW_ACTIVITY_IDS_PREF = "new_activity_ids";

    /**
     * Key prefix for the member-bill new tag. Joined with "_" and the user id it forms a per-user
     * flag, e.g. uid 42 gives "member_bill_new_42". The flag defaults to true and is cleared when
     * the entry is tapped.
     */
    public static String MEMBER_BILL_NEW_PREF = "member_bill_new";

    /**
     * Static, so every instance shares it for the life of the process. onUserInfoLoaded checks the
     * coupon reminder only while it is true and then sets it to false.
     */
    public static boolean firstLoad = true;

    /**
     * Inflated without a parent in initViews and handed to the recommendation adapter as its list
     * header. Most widgets below are looked up inside it, not in the fragment layout, so they
     * scroll with the list.
     */
    private View headerView;
    /**
     * Opened on the "yoho_sharedpreferences" file. It holds the per-user member-bill new flags and
     * the two share-order flags written by saveShareOrderFlags.
     */
    private SharedPrefUtil yohoPrefs;
    /**
     * Opened on "user_config" in onInit before initViews runs. It holds the settings red-dot flag
     * "isshowred" and the "isshowcoupon" time of the last coupon dialog.
     */
    private SharedPrefUtil userPrefs;

    /**
     * Title background chosen per shopping category. Its alpha follows the scroll distance, and
     * onClick ignores taps on it although it is registered.
     */
    private View genderBg;
    private ImageView settingIcon;
    private ImageView messageIcon;
    private ImageView vipLevelIcon;
    private TextView loginText, nicknameText;
    private YohobuyImageView avatarImage;
    private LinearLayout vipLayout;
    private View userInfoLayout, favoriteProductItem, favoriteBrandItem, browseItem;
    private TextView favoriteProductNum, favoriteBrandNum, browseNum;
    private Button studentButton;
    private ImageView studentIcon;
    // order list
    private MineMenuItem orderItem;
    /**
     * Each order state has a tappable label and a count badge beside it. The labels route through
     * getTargetClass and getOrderTabIndex; the badges are filled by showCount and are not
     * clickable.
     */
    private TextView waitPayText, waitPayNum, waitDeliverText, waitCargoNum, waitReceiveText, sendCargoNum, waitCommentText, commentNum, returnText, refundNum;
    // count items
    private View orderHeader;
    /**
     * globalOrderItem and orderHeader are hidden on a login change and shown again only when the
     * global-order fetch reports an order. activityItem always points at the last row built by
     * loadActivities.
     */
    private MineMenuItem globalOrderItem, shareOrderItem, memberBillItem, strollItem, onlineServiceItem, feedbackItem, activityItem;
    /**
     * Asset counters with a badge. showCount caps their text and widens the badge when the text is
     * longer than two characters.
     */
    private MineCountSigner couponCount, yohoCoinCount, restrictionCount, redPacketCount, instalmentCount;
    private LinearLayout activityContainer;
    private View activityDivider;
    private View messageLayout;
    private TextView unreadText;
    private View redDot;
    /**
     * Last member-bill response, read by navigate for the bill URL extra. It stays null until
     * loadMemberBill succeeds.
     */
    private BillResponse memberBill;
    /**
     * Title taken from the bill response. navigate passes it as the "mine_memberbill_title" extra
     * on every generic intent, whatever the target.
     */
    private String memberBillTitle;
    /**
     * Set from the bill's open flag. When it is false, updateMemberBillLayout hides the entry and
     * the divider above it.
     */
    private boolean memberBillOpen;
    /**
     * Written by loadRedPacketSwitch and read by showCount. A red-packet count only makes its
     * signer visible once the switch reported "Y"; the default is false.
     */
    private boolean redPacketEnabled;
    /**
     * Extra favorite count from the global-order fetch. It is added to the product favorite total,
     * e.g. a total of 12 plus 3 shows 15.
     */
    private int globalCollectCount;
    /**
     * Number of trading global orders from the same fetch, shown as the sub tip of the
     * global-order item.
     */
    private int tradingOrderCount;
    /**
     * Text for the instalment signer, read only by the instalment case of showCount.
     */
    private String instalmentCountText;
    // announcement
    private LinearLayout announcementLayout;
    private LinearLayout bindLayout;
    private ImageView announcementDot;
    private FlipTextView announcementView;
    private TextView bindButton;

    private TextView recommendTitle;

    // reco
    private GoodspreferredListView recommendList;

    private ChooseForYouAdapter recommendAdapter;

    /**
     * Running sum of scroll deltas from the list. Only the scroll listener changes it, and
     * updateTitleAlpha maps it to header opacity.
     */
    private int scrollY;

    public static MineFragment newInstance() {
        return new MineFragment();
    }

    public MineFragment() {
        super(R.layout.fragment_mine);
    }

    @Override
    protected void onInit() {
        super.onInit();
        // Login changes and info-count changes arrive through these keys at onChanged; onDestroy
        // removes both.
        addKeyedListener("userLogined", this);
        addKeyedListener("mine.info.num", this);
        userPrefs = new SharedPrefUtil(getActivity(), "user_config");
        // Order matters here. initViews inflates headerView, which the next two methods search.
        // setIcons styles widgets those methods find, so it must come after them. initRecommend
        // must create the adapter before loadRecommend fills it.
        initViews();
        initMenuItems();
        initCountItems();
        loadAll();
        loadAnnouncement();
        setIcons();
        initRecommend();
        // Recommendations are skipped when offline at start. A later gender-change event retries
        // them, again only when the network is available.
        if (Utils.isNetworkAvailable(mContext)) {
            loadRecommend();
        }
    }

    private void initViews() {
        // Registers for EventBus delivery to onEventMainThread; the matching unregister happens in
        // onDetach.
        EventBus.getDefault().register(this);
        // Inflated with a null parent because initRecommend hands it to the adapter, which places
        // it in the list.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.fragment_mine_headerview, null);
        yohoPrefs = new SharedPrefUtil(mActivity, "yoho_sharedpreferences");
        // These five views come from the fragment layout and stay fixed above the list. Everything
        // from vipLayout onward comes from headerView.
        genderBg = this.findView(R.id.mine_gender_background);
        settingIcon = (ImageView) findView(R.id.mine_setting_icon);
        messageLayout = findView(R.id.message_layout);
        messageIcon = (ImageView) findView(R.id.mine_message_icon);
        unreadText = (TextView) findView(R.id.message_unread_num);
        redDot = findView(R.id.mine_red_dot);

        vipLayout = (LinearLayout) headerView.findViewById(R.id.mine_vip_layout);
        loginText = (TextView) headerView.findViewById(R.id.mine_login_text);
        avatarImage = (YohobuyImageView) headerView.findViewById(R.id.mine_avatar_image);
        // The default avatar is both the placeholder and the failure image, so an empty or broken
        // head icon still shows a picture.
        avatarImage.init();
        avatarImage.setPlaceHolderImage(R.drawable.ic_mine_info_avatar);
        avatarImage.setFailureImage(R.drawable.ic_mine_info_avatar);
        nicknameText = (TextView) headerView.findViewById(R.id.mine_nickname_text);
        vipLevelIcon = (ImageView) headerView.findViewById(R.id.mine_vip_level_icon);

        personalInfoText = (TextView) headerView.findViewById(R.id.mine_personal_info_text);
        favoriteProductItem = headerView.findViewById(R.id.mine_favorite_product_item);
        favoriteBrandItem = headerView.findViewById(R.id.mine_favorite_brand_item);
        browseItem = headerView.findViewById(R.id.mine_browse_item);
        favoriteProductNum = (TextView) headerView.findViewById(R.id.mine_favorite_product_num);
        favoriteBrandNum = (TextView) headerView.findViewById(R.id.mine_favorite_brand_num);
        browseNum = (TextView) headerView.findViewById(R.id.mine_browse_num);
        userInfoLayout = headerView.findViewById(R.id.mine_user_info_layout);
        studentButton = (Button) headerView.findViewById(R.id.mine_user_student_button);
        studentIcon = (ImageView) headerView.findViewById(R.id.mine_student_icon);

        recommendList = (GoodspreferredListView) findView(R.id.mine_recommend_list);

        announcementView = (FlipTextView) headerView.findViewById(R.id.mine_announcement_view);
        announcementLayout = (LinearLayout) headerView.findViewById(R.id.goods_preferred_header_announcement_layout);
        bindLayout = (LinearLayout) headerView.findViewById(R.id.mine_bind_layout);
        bindButton = (TextView) headerView.findViewById(R.id.mine_bind_text);
        announcementDot = (ImageView) headerView.findViewById(R.id.mine_announcement_red_dot);

        recommendTitle = (TextView) headerView.findViewById(R.id.mine_recommend_title);
        recommendTitle.setText(getResources().getString(R.string.mine_recommend_title));
        updateGenderBackground();
        // These two set the initial login state only; loadUserInfo and refreshUserInfo set them
        // again once data arrives.
        loginText.setVisibility(AppConfig.isLoggedIn() ? View.GONE : View.VISIBLE);
        userInfoLayout.setVisibility(AppConfig.isLoggedIn() ? View.VISIBLE : View.GONE);
        // Every listener below is this fragment, so onClick dispatches on the view id. genderBg is
        // registered too, but onClick returns early for its id.
        genderBg.setOnClickListener(this);
        settingIcon.setOnClickListener(this);
        messageLayout.setOnClickListener(this);
        loginText.setOnClickListener(this);
        avatarImage.setOnClickListener(this);
        vipLevelIcon.setOnClickListener(this);
        personalInfoText.setOnClickListener(this);
        favoriteProductItem.setOnClickListener(this);
        favoriteBrandItem.setOnClickListener(this);
        browseItem.setOnClickListener(this);
        userInfoLayout.setOnClickListener(this);
        studentButton.setOnClickListener(this);

        // Deltas are summed into scrollY, so the title fade follows the total scroll position
        // rather than a single step. Each scroll step also runs the exposure check for views that
        // came into sight.
        recommendList.setmOnScrollYListener(new GoodspreferredListView.OnScrollYListener() {
            @Override
            public void onScrollY(int slideDistance) {
                scrollY = scrollY + slideDistance;
                updateTitleAlpha(scrollY);
                ExposureManager.exposeView();
            }
        });
    }

    /**
     * Applies the icon set to every menu widget through IconUtils. It runs again on the
     * "icon_switcher_update" event, so all targets must already be found. For that reason onInit
     * calls it only after initMenuItems and initCountItems.
     */
    private void setIcons() {
        IconUtils.setSettingIcon(settingIcon);
        IconUtils.setMessageIcon(messageIcon);
        IconUtils.setWillPayIcon(waitPayText);
        IconUtils.setWillDeliverIcon(waitDeliverText);
        IconUtils.setWillCommentIcon(waitCommentText);
        IconUtils.setWillReceivedIcon(waitReceiveText);
        IconUtils.setRebackIcon(returnText);
        IconUtils.setMyGuangIcon(strollItem.getTipsImg());
        IconUtils.setMyListIcon(shareOrderItem.getTipsImg());
        IconUtils.setOnlineIcon(onlineServiceItem.getTipsImg());
        IconUtils.setCouponIcon(couponCount.getTitleView());
        IconUtils.setYohoCoinIcon(yohoCoinCount.getTitleView());
        IconUtils.setInstalmentIcon(instalmentCount.getTitleView());
        IconUtils.setMyLimitCodeIcon(restrictionCount.getTitleView());
        IconUtils.setRedPacketsIcon(redPacketCount.getTitleView());
        IconUtils.setSuggestionIcon(feedbackItem.getTipsImg());
        updateActivityIcon();
        updateMemberBillIcon();
    }

    private void updateActivityIcon() {
        // activityItem stays null until loadActivities builds a row, so this check lets setIcons
        // run before any activity has arrived.
        if (activityItem != null) {
            IconUtils.setInviteIcon(activityItem.getTipsImg());
        }
    }

    private void updateMemberBillIcon() {
        // memberBillItem is found in initCountItems; this check covers calls that could come
        // before it.
        if (memberBillItem != null) {
            IconUtils.setVipBillIcon(memberBillItem.getTipsImg());
        }
    }

    private void showAnnouncement(AnnouncementData announcementData) {
        // The ticker gets the announcement payload together with the layout it controls. A tap on
        // any item logs its position but tracks a constant POS_ID of 1. The red dot shows only
        // when the payload's open flag is exactly "Y"; any other value hides it.
        announcementView.bind(announcementData.getData(), new FlipTextView.ItemClickListener() {

            @Override
            public void onItemClick(int position) {
                Logger.d("MineFragment", "announcement click position:" + position);
                EventTracker.trackWithParams(MineFragment.this.mContext, "YB_MY_NOTICE_C",
                        new Object[]{"POS_ID", 1});
            }
        }, announcementLayout);
        if (announcementData.getData() != null) {
            boolean isOpen = TextUtils.equals(announcementData.getData().getOpen(), "Y");
            announcementDot.setVisibility(isOpen ? View.VISIBLE : View.GONE);
        }
    }

    private void updateBindLayout(String isBindedOrRelated) {
        // Only the exact value "N" shows the prompt; any other value, null included, hides it. The
        // button opens AssociatePhoneActivity in "certification" mode, and the later
        // "certification" event hides this layout again.
        if (TextUtils.equals("N", isBindedOrRelated)) {
            bindLayout.setVisibility(View.VISIBLE);
            bindButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventTracker.track(mContext, "YB_MY_GO_BIND_C");
                    Intent toBindCphone = new Intent(mContext, AssociatePhoneActivity.class);
                    toBindCphone.putExtra("change_num_or_bind", "certification");
                    mContext.startActivity(toBindCphone);
                    getActivity().overridePendingTransition(R.anim.activity_open_enter, R.anim.activity_open_exit);
                }
            });
        } else {
            bindLayout.setVisibility(View.GONE);
        }
    }

    private void updateGenderBackground() {
        // Picks the title background by category. A category outside these four leaves the
        // previous background in place.
        if (AppConfig.getCategory() == AppConfig.Category.MAN) {
            genderBg.setBackgroundResource(R.drawable.bg_my_title_bg_man);
        } else if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            genderBg.setBackgroundResource(R.drawable.bg_my_title_bg_woman);
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            genderBg.setBackgroundResource(R.drawable.bg_my_title_bg_kid);
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            genderBg.setBackgroundResource(R.drawable.bg_my_title_bg_life_style);
        }
    }

    private void initMenuItems() {
        // Only the text labels and the order item get click listeners; the count views beside them
        // only display numbers.
        orderItem = (MineMenuItem) headerView.findViewById(R.id.mine_order_list_item);
        waitPayText = (TextView) headerView.findViewById(R.id.mine_order_wait_pay_text);
        waitPayNum = (TextView) headerView.findViewById(R.id.mine_order_wait_pay_count);
        waitDeliverText = (TextView) headerView.findViewById(R.id.mine_order_wait_deliver_text);
        waitCargoNum = (TextView) headerView.findViewById(R.id.mine_order_wait_deliver_count);
        waitReceiveText = (TextView) headerView.findViewById(R.id.mine_order_wait_receive_text);
        sendCargoNum = (TextView) headerView.findViewById(R.id.mine_order_wait_receive_count);
        waitCommentText = (TextView) headerView.findViewById(R.id.mine_order_wait_comment_text);
        commentNum = (TextView) headerView.findViewById(R.id.mine_order_wait_comment_count);
        returnText = (TextView) headerView.findViewById(R.id.mine_order_return_text);
        refundNum = (TextView) headerView.findViewById(R.id.mine_order_return_count);
        orderItem.setOnClickListener(this);
        waitPayText.setOnClickListener(this);
        waitDeliverText.setOnClickListener(this);
        waitReceiveText.setOnClickListener(this);
        waitCommentText.setOnClickListener(this);
        returnText.setOnClickListener(this);
    }

    @Override
    public void onOptionsMenuClosed(Menu menu) {
        super.onOptionsMenuClosed(menu);
    }

    private void initCountItems() {
        // Finds the rows and asset counters in headerView and sends their clicks to onClick. The
        // red-packet and instalment signers have extra visibility rules in showCount and
        // loadInstalmentStatus.
        orderHeader = headerView.findViewById(R.id.mine_global_order_header);
        globalOrderItem = (MineMenuItem) headerView.findViewById(R.id.mine_global_order_list_item);
        onlineServiceItem = (MineMenuItem) headerView.findViewById(R.id.mine_service_note_item);
        feedbackItem = (MineMenuItem) headerView.findViewById(R.id.mine_feedback_item);
        strollItem = (MineMenuItem) headerView.findViewById(R.id.mine_yoho_saving_item);
        shareOrderItem = (MineMenuItem) headerView.findViewById(R.id.mine_share_order_list_item);
        activityContainer = (LinearLayout) headerView.findViewById(R.id.mine_activity_container);
        activityDivider = headerView.findViewById(R.id.mine_activity_div);
        memberBillItem = (MineMenuItem) headerView.findViewById(R.id.mine_member_bill);
        couponCount = (MineCountSigner) headerView.findViewById(R.id.mine_coupon_item);
        yohoCoinCount = (MineCountSigner) headerView.findViewById(R.id.mine_yoho_coin_item);
        restrictionCount = (MineCountSigner) headerView.findViewById(R.id.mine_restriction_item);
        redPacketCount = (MineCountSigner) headerView.findViewById(R.id.mine_red_packet_item);
        instalmentCount = (MineCountSigner) headerView.findViewById(R.id.mine_instalment_item);
        globalOrderItem.setOnClickListener(this);
        onlineServiceItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        strollItem.setOnClickListener(this);
        shareOrderItem.setOnClickListener(this);
        memberBillItem.setOnClickListener(this);
        couponCount.setOnClickListener(this);
        yohoCoinCount.setOnClickListener(this);
        restrictionCount.setOnClickListener(this);
        redPacketCount.setOnClickListener(this);
        instalmentCount.setOnClickListener(this);
    }

    private void showCounts(boolean isLogin, ApiResult result) {
        // Casts the stats payload once and pushes it into each listed counter. A null result works
        // when isLogin is false, because showCount then reads nothing from it. Favorite products,
        // red packets, instalments and the global-order item are rendered by their own calls. Any
        // exception, including a wrong result type, stops the remaining updates and is only
        // logged.
        try {
            UserStatsResponse userStatsResponse = (UserStatsResponse) result;
            showCount(isLogin, userStatsResponse, favoriteBrandNum);
            showCount(isLogin, userStatsResponse, browseNum);
            showCount(isLogin, userStatsResponse, waitPayNum);
            showCount(isLogin, userStatsResponse, waitCargoNum);
            showCount(isLogin, userStatsResponse, sendCargoNum);
            showCount(isLogin, userStatsResponse, commentNum);
            showCount(isLogin, userStatsResponse, refundNum);
            showCount(isLogin, userStatsResponse, couponCount);
            showCount(isLogin, userStatsResponse, yohoCoinCount);
            showCount(isLogin, userStatsResponse, restrictionCount);
            showCount(isLogin, userStatsResponse, unreadText);
        } catch (Throwable e) {
            Logger.e("MineFragment", "showAllNum error");
        }
    }

    private void showCount(boolean isLogin, UserStatsResponse resultData, View view) {
        // The count starts as "0". When logged out, for a null view or for an id with no case, it
        // stays "0" and falls through to the hide branch below.
        String countInfo="0";

        if (isLogin && view != null) {
            switch (view.getId()) {
            case R.id.mine_favorite_product_num:
                // The global favorite count is added only when it is non-zero, e.g. "120" plus 5
                // gives "125". Integer.parseInt throws NumberFormatException here on a non-numeric
                // total.
                countInfo = resultData.getData().getProduct_favorite_total();
                if (globalCollectCount != 0) {
                    countInfo = "" + (Integer.parseInt(countInfo) + globalCollectCount);
                }
                break;
            case R.id.mine_favorite_brand_num:
                countInfo = resultData.getData().getBrand_favorite_total();
                break;
            case R.id.mine_order_wait_pay_count:
                countInfo = resultData.getData().getWait_pay_num();
                break;
            case R.id.mine_order_wait_deliver_count:
                countInfo = resultData.getData().getWait_cargo_num();
                break;
            case R.id.mine_order_wait_receive_count:
                countInfo = resultData.getData().getSend_cargo_num();
                break;
            case R.id.mine_browse_num:
                countInfo = resultData.getData().getProduct_browse();
                break;
            case R.id.mine_order_wait_comment_count:
                countInfo = resultData.getData().getComment_total();
                break;
            case R.id.mine_coupon_item:
                countInfo = resultData.getData().getCoupon_num();
                break;
            case R.id.mine_order_return_count:
                // String.valueOf turns the numeric field into text, so zero becomes "0" and is
                // hidden below like the other counts.
                countInfo = String.valueOf(resultData.getData().getRefund_exchange_num());
                break;
            case R.id.mine_yoho_coin_item:
                countInfo = resultData.getData().getYoho_coin_num();
                break;
            case R.id.mine_restriction_item:
                countInfo = resultData.getData().getLimitCodeNum();
                break;
            case R.id.mine_red_packet_item:
                countInfo = resultData.getData().getRedpackageNum();
                break;
            case R.id.mine_instalment_item:
                // The instalment count comes from the field, not from the payload, so resultData
                // may be null for this id.
                countInfo = instalmentCountText;
                break;
            case R.id.message_unread_num:
                countInfo = resultData.getData().getInbox_total();
                break;
            case R.id.mine_global_order_list_item:
                // Reads the field stored by loadOrderCounts and does not touch resultData, which
                // is why that caller passes null.
                countInfo = "" + tradingOrderCount;
                break;
            default:
                break;
            }
        }
        // Only real, non-zero values are shown; null, "0" and "0.00" all go to the else branch.
        if (countInfo != null && !TextUtils.equals(countInfo, "0") && !TextUtils.equals(countInfo, "0.00")) {
            if (view != null) {
                // Plain text badges cap at "99+", except product favorites, which cap at "499+".
                // For example, 150 waiting payments show "99+" and 600 favorites show "499+". Text
                // that parseInt rejects is logged and shown unchanged.
                if (view instanceof TextView) {
                    int id = view.getId();
                    try {
                        view.setVisibility(View.VISIBLE);
                        int parseint = Integer.parseInt(countInfo);
                        if (id == R.id.mine_favorite_product_num) {
                            if (parseint > 499) {
                                countInfo = "499+";
                            }
                        } else {
                            if (parseint > 99) {
                                countInfo = "99+";
                            }
                        }
                    } catch (Throwable e) {
                        Logger.e("MineFragment", "parseint error");
                    }
                    // The unread badge only has its visibility switched; its text is never set
                    // here.
                    if (id != R.id.message_unread_num) {
                        ((TextView) view).setText(countInfo);
                    }

                } else if (view instanceof MineMenuItem) {
                    view.setVisibility(View.VISIBLE);
                    // The global-order item shows its count as a flagged sub tip; other menu items
                    // use a plain text tip.
                    if (view.getId() == R.id.mine_global_order_list_item) {
                        ((MineMenuItem) view).showSubTips(true, countInfo);
                    } else {
                        ((MineMenuItem) view).setSubTipsByTxt(countInfo);
                    }

                } else if (view instanceof MineCountSigner) {
                    int id = view.getId();

                    try {
                        // Coupons and limit codes cap at "99+", coins at "9999+", and red packets,
                        // which are a decimal amount, at "99.99+". For example, 12000 coins show
                        // "9999+" and 120.5 shows "99.99+". Text longer than two characters then
                        // widens the badge.
                        if (id == R.id.mine_coupon_item || id == R.id.mine_restriction_item) {
                            int count = Integer.parseInt(countInfo);
                            if (count > 99) {
                                countInfo = "99+";
                            }
                        } else if (id == R.id.mine_yoho_coin_item) {
                            int count = Integer.parseInt(countInfo);
                            if (count > 9999) {
                                countInfo = "9999+";
                            }
                        } else if (id == R.id.mine_red_packet_item) {
                            String countInfoTemp = countInfo;
                            double count = Double.parseDouble(countInfoTemp);
                            if (count > 99.99) {
                                countInfo = "99.99+";
                            }
                        }
                        // Skipped when parsing threw, so an unparsable count keeps the layout
                        // width but is still shown below.
                        widenCountBg(countInfo, view);
                    } catch (Throwable e) {
                        Logger.e("MineFragment", "parseint error");
                    }
                    // Red-packet visibility follows the switch, not the count. With
                    // redPacketEnabled false, even a non-zero count stays hidden, although its
                    // text is still set.
                    if (id == R.id.mine_red_packet_item) {
                        if (redPacketEnabled) {
                            view.setVisibility(View.VISIBLE);
                        } else {
                            view.setVisibility(View.GONE);
                        }
                        ((MineCountSigner) view).setCount(countInfo);
                    } else {
                        view.setVisibility(View.VISIBLE);
                        ((MineCountSigner) view).setCount(countInfo);
                    }
                }
            }
        } else {
            // For a zero or empty value, menu items drop their sub tip and signers drop their
            // badge, but the widgets themselves stay visible.
            if (view instanceof MineMenuItem) {
                ((MineMenuItem) view).setSubTipsVisible(false);

            } else if (view instanceof MineCountSigner) {
                ((MineCountSigner) view).setCountBgVisibility(false);
            } else {
                // Other text badges are hidden. The three header totals are the exception: they
                // show "0" for a logged-in user and are hidden when logged out.
                if (view.getId() != R.id.mine_favorite_product_num &&
                    view.getId() != R.id.mine_favorite_brand_num &&
                    view.getId() != R.id.mine_browse_num) {
                    view.setVisibility(View.GONE);
                } else {
                    if (isLogin) {
                        view.setVisibility(View.VISIBLE);
                        ((TextView) view).setText("0");
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    private void widenCountBg(String countInfoTemp, View view) {
        // Switches the badge width to WRAP_CONTENT for text over two characters, e.g. "99+" or
        // "9999+"; "12" keeps the layout width. The view must be a MineCountSigner whose badge
        // sits in a RelativeLayout, or the casts throw.
        if (countInfoTemp.length() > 2) {
            TextView countBg = ((MineCountSigner) view).getCountBg();
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countBg.getLayoutParams();
            lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
            countBg.setLayoutParams(lp);
        }

    }

    public void onEventMainThread(Object event) {
        // EventBus delivers posts here on the main thread, following the library's
        // onEventMainThread naming. Most events are plain strings matched via String.valueOf;
        // others are matched by type. A HashMap carries the register-dialog result under one of
        // three keys.
        if (TextUtils.equals(String.valueOf(event), "action_gender_change")) {
            updateGenderBackground();
            if (Utils.isNetworkAvailable(mContext)) {
                loadRecommend();
            }
        } else if ("BroseProduct".equals(event)) {
            // A browsing change reloads only loadCounts, not the global-order data, so
            // globalCollectCount keeps its last value.
            loadCounts();
        } else if (TextUtils.equals(String.valueOf(event), "icon_switcher_update")) {
            setIcons();
        } else if (event instanceof ViewClickEvent) {
            // Other components can forward a view here, so it goes through the same login check
            // and routing as a direct tap.
            onClick(((ViewClickEvent) event).getV());
        } else if (TextUtils.equals(String.valueOf(event), "mine_jump_to_share_order")) {
            // Replays a tap on the wait-comment label, which opens ShareOrderEvaluateListActivity
            // for a logged-in user and the login path otherwise.
            onClick(waitCommentText);
        } else if (TextUtils.equals(String.valueOf(event), "login")) {
            YohoBuyApplicationLike.clearContactWeb();
        } else if (TextUtils.equals(String.valueOf(event), "logout")) {
            YohoBuyApplicationLike.clearContactWeb();
            bindLayout.setVisibility(View.GONE);
        } else if (event instanceof HashMap) {
            HashMap rigsterDialogInfo = (HashMap) event;
            // On success the gift banner dialog opens. On failure the message is shown with a
            // coupon button. The third key opens StrollLabelActivity with the given URL inside
            // "banner_map".
            if (rigsterDialogInfo.containsKey("get_register_dialog_info_success")) {
                showRegisterDialog((BannerData)rigsterDialogInfo.get("get_register_dialog_info_success"));
            } else if (rigsterDialogInfo.containsKey("get_register_dialog_info_failed")) {
                showRegisterDialogError((String)rigsterDialogInfo.get("get_register_dialog_info_failed"));
            } else if (rigsterDialogInfo.containsKey("enter_to_new_user_page")) {
                String signUrl = (String)rigsterDialogInfo.get("enter_to_new_user_page");
                Intent intent = new Intent(mContext, StrollLabelActivity.class);
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("url", signUrl);
                Bundle arguments = new Bundle();
                arguments.putSerializable("banner_map", map);
                intent.putExtras(arguments);
                startActivity(intent);
            }
        } else if (TextUtils.equals(String.valueOf(event), "updateUserStatus")) {
            refreshUserInfo();
        } else if (event instanceof UpdateUserInfo) {
            UpdateUserInfo userInfoUpdate = (UpdateUserInfo) event;
            if (userInfoUpdate != null) {
                // Only the avatar is refreshed, at 75 dp square; nickname and level wait for the
                // next user-info load.
                avatarImage.loadImage(ImageUrlUtil.getImageUrl(
                    userInfoUpdate.getHeadUrl(), DensityUtils.dip2px(getContext(), 75), DensityUtils.dip2px(getContext(), 75)
                ));
            }
        } else if (TextUtils.equals(String.valueOf(event), "certification")) {
            bindLayout.setVisibility(View.GONE);
        } else if (TextUtils.equals(String.valueOf(event), "unread_msg")) {
            updateUnreadDot();
        }
    }

    private void loadAll() {
        // The five loads run independently and their callbacks can land in any order. loadCounts
        // is not among them; it runs from onResume through loadOrderCounts.
        loadUserInfo();
        loadActivities();
        loadMemberBill();
        loadRedPacketSwitch();
        loadBindStatus();
    }

    private void goToLogin() {
        Intent intent = new Intent(mActivity.getApplicationContext(), LoginAndRegisterActivity.class);
        mActivity.startActivity(intent);
        mActivity.overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.slide_out_left_to_right);
        // Set to true after login starts; onHiddenChanged resets it to false when the fragment is
        // hidden.
        YohoBuyApplicationLike.mRegFromMy = true;
    }

    @Override
    public void onClick(View v) {
        // getTargetClass runs first for every tapped id and has side effects of its own: tracking,
        // clearing red dots or new tags, and for favorites, browse history and the login text
        // opening the screen itself and returning null.
        int id = v.getId();
        if (id != R.id.mine_gender_background) {
            Class<?> target = getTargetClass(id);

            // Settings and online service open even without login. A logged-out instalment tap
            // stores the instalment intent, and other logged-out taps go to navigateAfterLogin,
            // which does nothing for a null target.
            if (isLoggedIn() || id == R.id.mine_setting_icon || id == R.id.mine_service_note_item) {
                navigate(target, id);
            } else if (id == R.id.mine_instalment_item) {
                goInstalmentAfterLogin();
            } else {
                navigateAfterLogin(target, id);
            }
        }
    }

    private void navigate(Class<?> target, int id) {
        // Resetting here means the retryCount of 1 that getTargetClass sets for the student button
        // survives only on the login path.
        AppConfig.retryCount = 0;
        if (id == R.id.mine_login_text) {
            goToLogin();
        } else {
            // A null target does nothing. Instalment and student open named actions and use the
            // target only as a not-null check; every other target gets a generic intent.
            if (target != null) {
                if (id == R.id.mine_global_order_list_item) {
                    EventTracker.track(mContext, "YB_MY_GLOBAL");
                }

                if (id == R.id.mine_instalment_item) {
                    EventTracker.track(mContext, "YB_INST");
                    HashMap<String,String> map= new HashMap<String,String>();
                    ActionIntentUtil.getInstance().openActionWithParams(mContext, "go.myInstalment", map, false);
                } else if (id == R.id.mine_user_student_button) {
                    HashMap<String, String> map = new HashMap<String, String>();
                    String url = "https://m.shop.example/activity/student/register";
                    map.put("url", url);
                    map.put("isReceivedTitle", "1");
                    ActionIntentUtil.getInstance().openActionWithParams(mContext, "go.studenthome", map, false);
                } else {
                    Intent intent = new Intent(mActivity, target);
                    // Every generic intent carries the tab index, the address flag and the bill
                    // extras, whatever its target. For example, the wait-receive label sends index
                    // 3 and any id outside the four labels sends 0.
                    intent.putExtra(OrderListActivity.selectNumExtra, getOrderTabIndex(id));
                    intent.putExtra("isManageAddr",true);
                    intent.putExtra("mine_memberbill_title", memberBillTitle);
                    try {
                        // A null bill sends an empty URL. An exception deeper in the chain is
                        // logged and the extra is left out.
                        intent.putExtra("mine_memberbill_url", memberBill != null ? memberBill.getData().getBill().getUserinfo().getUrl() : "");
                    } catch (Throwable e) {
                        Logger.e("MineFragment", "mMemberBill is null");
                    }
                    // With the assets switch on, the coupon, coin and code entries all open
                    // RNAssetsActivity, and this extra tells them apart. The stroll entry gets
                    // "myGuang" only under this switch, although its class depends on mineGuang.
                    if (RnSwitchConfig.myAssets) {
                        if (id == R.id.mine_coupon_item) {
                            intent.putExtra("EXTRA_TYPE", "coupon");
                        } else if (id == R.id.mine_yoho_coin_item) {
                            intent.putExtra("EXTRA_TYPE", "yohoCoin");
                        } else if (id == R.id.mine_restriction_item) {
                            intent.putExtra("EXTRA_TYPE", "purchaseCode");
                        } else if (id == R.id.mine_yoho_saving_item) {
                            intent.putExtra("EXTRA_TYPE", "myGuang");
                        }
                    }
                    startActivity(intent);

                }
            }
        }
    }

    private Intent buildInstalmentIntent() {
        // Both variants put the parameter map under "banner_map". The RN screen gets it as a
        // direct extra with a type and a title; the web screen gets it inside a Bundle with the
        // instalment index URL from ApiConfig.
        Intent intent;
        if (RnSwitchConfig.rnInstallment) {
            intent = new Intent(mContext, RNInstallmentActivity.class);
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("type", "installmentHome");
            map.put("title",  "有货分期");
            intent.putExtra("banner_map", map);
        } else {
            intent = new Intent(mContext, InstalmentWebActivity.class);
            HashMap<String, String> map = new HashMap<String, String>();
            String url = ApiConfig.Endpoints.installmentIndexFromUrl;
            map.put("url", url);
            Bundle arguments = new Bundle();
            arguments.putSerializable("banner_map", map);
            intent.putExtras(arguments);
        }
        return intent;
    }

    public Class<?> getTargetClass(int id) {
        // Maps a clicked id to a destination class and performs that entry's side effects. It
        // returns null when the entry navigated on its own or the id is unknown. It is public, but
        // it reads and writes fragment views, so it needs the views set up in onInit.
        Class<?> clazz = null;
        AppConfig.retryCount = 0;
        switch (id) {
        case R.id.mine_setting_icon:
            // The settings red dot is cleared only for a user whose info is loaded. The flag then
            // stays false in userPrefs, so onUserInfoLoaded no longer shows the dot.
            if (AppConfig.getUserInfo() != null) {
                redDot.setVisibility(View.INVISIBLE);

                userPrefs.putBoolean("isshowred", false);
            }

            clazz = SettingActivity.class;
            break;
        case R.id.mine_message_icon:
        case R.id.message_layout:
            EventTracker.trackWithParams(mContext, "YB_MY_MESS", new Object[]{"ENTER_SRC", 1});
            clazz = RNMessageActivity.class;
            break;
        case R.id.mine_login_text:
            // Opens login directly and leaves clazz null, so the navigateAfterLogin that follows
            // for a logged-out tap does nothing.
            goToLogin();
            break;
        case R.id.mine_user_info_layout:
        case R.id.mine_avatar_image:
        case R.id.mine_personal_info_text:
            EventTracker.track(getActivity(), "YB_MY_PERSONAL_INFO_C");
            clazz = MineInfoActivity.class;
            break;
        case R.id.mine_vip_level_icon:
            EventTracker.track(getActivity(), "YB_MY_VIP_C");
            clazz = NewMemberShipLevelActivity.class;
            break;
        case R.id.mine_user_student_button:
            // Set after the reset above, so this entry reaches the login path with a retryCount of
            // 1; navigate sets it back to 0.
            AppConfig.retryCount = 1;
            EventTracker.trackWithParams(mContext, "YB_STUIDENT_ATTCT_INFO", new Object[]{"SRC_ID", 2});

            // The class only matters as a non-null check on the logged-in path, since navigate
            // opens the student page by action name.
            if (RnSwitchConfig.rnStudent) {
                clazz = RNStudentCertificateActivity.class;
            } else {
                clazz = StrollLabelActivity.class;
            }
            break;
        // The online service and feedback rows both open ServiceAndFeedbackHomeActivity. Only the
        // online service row bypasses login in onClick.
        case R.id.mine_service_note_item:
            // 在线客服
            EventTracker.track(mContext, "YB_MY_OLCS");
            clazz = ServiceAndFeedbackHomeActivity.class;
            break;
        case R.id.mine_feedback_item:
            // 售后及反馈
            EventTracker.track(mContext, "YB_FEEDBACK_C");
            clazz = ServiceAndFeedbackHomeActivity.class;
            break;
        case R.id.mine_global_order_list_item:
            // global order
            clazz = GlobalOrderListActivity.class;
            break;
        case R.id.mine_share_order_list_item:
            EventTracker.track(mContext, "YB_MY_SHOW");
            clazz = MyShareOrderActivity.class;
            break;
        case R.id.mine_member_bill:
            try {
                // Clears this user's new flag and tag on tap. Any exception here is swallowed, so
                // the tap still reaches MemberBillActivity.
                String newPrefFlagKey = MEMBER_BILL_NEW_PREF + "_" + AppConfig.getLoginUser().getUid();
                yohoPrefs.putBoolean(newPrefFlagKey, false);
                memberBillItem.hideNewTag();
            } catch (Throwable e) {

            }

            clazz = MemberBillActivity.class;
            break;
        case R.id.mine_order_list_item:
            // 订单列表
            EventTracker.track(mContext, "YB_MY_ORD");
            clazz = OrderListActivity.class;
            break;
        case R.id.mine_order_wait_pay_text:
            // 待付款
            EventTracker.track(mContext, "YB_MY_WTPAY");
            clazz = OrderListActivity.class;
            break;
        case R.id.mine_order_wait_deliver_text:
            // 待出货
            EventTracker.track(mContext, "YB_MY_WTOUT");
            clazz = OrderListActivity.class;
            break;
        case R.id.mine_order_wait_receive_text:
            // 待收货
            EventTracker.track(mContext, "YB_MY_WTREV");
            clazz = OrderListActivity.class;
            break;
        case R.id.mine_order_wait_comment_text:
            // 待评论
            EventTracker.track(mContext, "YB_MY_WTAPP");
            // Unlike the other order labels, comment and return open their own screens;
            // getOrderTabIndex still yields 4 for the comment label and 0 for return.
            clazz = ShareOrderEvaluateListActivity.class;
            break;
        case R.id.mine_order_return_text:
            // 售后
            EventTracker.track(mContext, "YB_MY_RETURN");
            clazz = ReturnChangeActivity.class;
            break;
        case R.id.mine_coupon_item:
            // 优惠券
            EventTracker.track(mContext, "YB_MY_COUP");
            if (RnSwitchConfig.myAssets) {
                clazz = RNAssetsActivity.class;
            } else {
                clazz = CouponActivity.class;
            }
            break;
        case R.id.mine_yoho_coin_item:
            // 有货币
            EventTracker.track(mContext, "YB_MY_YOHO");
            if (RnSwitchConfig.myAssets) {
                clazz = RNAssetsActivity.class;
            } else {
                clazz = TotalYohoCoinActivity.class;
            }

            break;
        case R.id.mine_restriction_item:
            // 限购码
            EventTracker.track(mContext, "YB_MY_RESTRICTION_CODE_C");
            if (RnSwitchConfig.myAssets) {
                clazz = RNAssetsActivity.class;
            } else {
                clazz = MineRestrictionCodeActivity.class;
            }
            break;
        case R.id.mine_red_packet_item:
            // 红包
            clazz = RedenvelopesDetailsActivity.class;
            break;
        case R.id.mine_instalment_item:
            // The chosen class is only a non-null check on the logged-in path, where navigate
            // opens the instalment action by name. Logged out, goInstalmentAfterLogin builds its
            // own intent.
            if (RnSwitchConfig.rnInstallment) {
                clazz = RNInstallmentActivity.class;
            } else {
                clazz = InstalmentWebActivity.class;
            }
            break;
        case R.id.mine_yoho_saving_item:
            EventTracker.track(mContext, "YB_MY_STROLL");
            // The stroll entry depends on the mineGuang switch, not myAssets.
            if (RnSwitchConfig.mineGuang) {
                clazz = RNAssetsActivity.class;
            } else {
                clazz = StrollSaveActivity.class;
            }
            break;
        case R.id.mine_favorite_product_item:
            // Favorites and browse history open their action immediately and keep clazz null. They
            // therefore run even for a logged-out user and never reach the login path. favType ""
            // selects the product tab and "1" the brand tab.
            EventTracker.track(mContext, "YB_MY_FAVPRD");
            // 收藏的商品
            HashMap<String,String> map= new HashMap<String,String>();
            map.put("favType", "");
            ActionIntentUtil.getInstance().openActionWithParams(mContext, "go.fav", map, false);
            break;
        case R.id.mine_favorite_brand_item:
            EventTracker.track(mContext, "YB_MY_FAVBRND");
            // 收藏的品牌
            map= new HashMap<String,String>();
            map.put("favType", "1");
            ActionIntentUtil.getInstance().openActionWithParams(mContext, "go.fav", map, false);
            break;
        case R.id.mine_browse_item:
            EventTracker.track(mContext, "YB_MY_BROWSE");
            // 浏览过的商品
            ActionIntentUtil.getInstance().openActionWithParams(mContext, "go.browserhistory", null, false, new String[0]);
            break;
        default:
            break;
        }

        return clazz;
    }

    private boolean isLoggedIn() {
        return AppConfig.isLoggedIn();
    }

    private void navigateAfterLogin(Class<?> intention, int id) {
        // Builds the destination intent now and parks it under "intentLogin" in the global map for
        // the login flow, then opens login. Every such intent gets the student-register map under
        // "banner_map", not only the student one, plus the order tab index.
        if (intention != null) {
            Intent intent = new Intent(mActivity, intention);

            HashMap<String, String> map = new HashMap<String, String>();
            String url = "https://m.shop.example/activity/student/register";

            map.put("url", url);
            map.put("isReceivedTitle", "1");
            Bundle arguments = new Bundle();
            arguments.putSerializable("banner_map", map);
            intent.putExtras(arguments);

            intent.putExtra(OrderListActivity.selectNumExtra, getOrderTabIndex(id));
            YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
            goToLogin();
        }
    }

    private void goInstalmentAfterLogin() {
        // Same hand-off as navigateAfterLogin, but with the RN or web instalment intent from
        // buildInstalmentIntent.
        YohoBuyApplicationLike.mHashMap.put("intentLogin", buildInstalmentIntent());
        goToLogin();
    }

    private int getOrderTabIndex(int id) {
        // Maps the four order labels to tabs 1 to 4 (pay, deliver, receive, comment). The order
        // item and every other id get 0.
        int index;
        switch (id) {
        case R.id.mine_order_wait_pay_text:
            index = 1;
            break;
        case R.id.mine_order_wait_deliver_text:
            index = 2;
            break;
        case R.id.mine_order_wait_receive_text:
            index = 3;
            break;
        case R.id.mine_order_wait_comment_text:
            index = 4;
            break;
        default:
            index = 0;
            break;
        }
        return index;
    }

    private void loadUserInfo() {
        // With no cached info, the student button follows ApiConfig.Flags.enabled for now;
        // onUserInfoLoaded sets it again once a profile arrives.
        if (AppConfig.getUserInfo() == null) {
            if (ApiConfig.Flags.enabled) {
                studentButton.setVisibility(View.VISIBLE);
            } else {
                studentButton.setVisibility(View.GONE);
            }
        }
        loginText.setVisibility(AppConfig.isLoggedIn() ? View.GONE : View.VISIBLE);
        if (!AppConfig.isLoggedIn()) {
            userInfoLayout.setVisibility(View.GONE);
        } else {
            // The header is blanked (empty nickname, no level icon, default avatar) before
            // filling, so a failed load does not leave the previous user's data. The cached
            // AppConfig.getUserInfo is used when present; otherwise a fetch runs.
            nicknameText.setText("");
            vipLevelIcon.setImageBitmap(null);
            showDefaultAvatar();
            userInfoLayout.setVisibility(View.VISIBLE);
            if (AppConfig.getUserInfo() != null) {
                onUserInfoLoaded(AppConfig.getUserInfo());
            } else {
                new HttpStateTask.Builder(mActivity)
                    .setListener(new AbstractTaskCallback() {

                        private ApiResult request(Object... params) {
                            ApiResult result = null;

                            try {
                                // Any exception is swallowed and null is returned to the task as
                                // the result.
                                result = ApiServiceFactory.getCouponApi().fetch(AppConfig.getLoginUser().getUid(), "aFP_My");
                            } catch (Throwable e) {
                            }
                            return result;
                        }

                        @Override
                        public Object onInBackground(Object[] data) {
                            return request(data);
                        }

                        @Override
                        public void onResultFail(Object result) {
                            handleFail((ApiResult) result);
                        }

                        @Override
                        public void onResultSuccess(Object result) {
                            handleSuccess((ApiResult) result);
                        }

                        private void handleSuccess(ApiResult result) {
                            try {
                                ProfilesInfo userInfo = (ProfilesInfo) result;
                                onUserInfoLoaded(userInfo);
                            } catch (Throwable e) {
                                Logger.e("MineFragment", "executeGetUserInfo error");
                            }
                        }

                        private void handleFail(ApiResult result) {
                            // On failure the header falls back to the profile name and VIP level
                            // kept on the login user.
                            try {
                                showCachedUserInfo();
                            } catch (Throwable e) {
                                Logger.d("MineFragment", "onResultFail error");
                            }
                        }

                    })
                    .build()
                    .executeOnPool();
            }
        }
    }

    private void refreshUserInfo() {
        // Same steps as loadUserInfo, except it always fetches and never uses the cached
        // AppConfig.getUserInfo. It runs on the "updateUserStatus" event.
        if (AppConfig.getUserInfo() == null) {
            if (ApiConfig.Flags.enabled) {
                studentButton.setVisibility(View.VISIBLE);
            } else {
                studentButton.setVisibility(View.GONE);
            }
        }
        loginText.setVisibility(AppConfig.isLoggedIn() ? View.GONE : View.VISIBLE);
        if (!AppConfig.isLoggedIn()) {
            userInfoLayout.setVisibility(View.GONE);
        } else {
            nicknameText.setText("");
            vipLevelIcon.setImageBitmap(null);
            showDefaultAvatar();
            userInfoLayout.setVisibility(View.VISIBLE);
            new HttpStateTask.Builder(mActivity)
                .setListener(new AbstractTaskCallback() {

                    private ApiResult request(Object... params) {
                        ApiResult result = null;

                        try {
                            result = ApiServiceFactory.getCouponApi().fetch(AppConfig.getLoginUser().getUid(), "aFP_My");
                        } catch (Throwable e) {
                        }
                        return result;
                    }

                    @Override
                    public Object onInBackground(Object[] data) {
                        return request(data);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    private void handleSuccess(ApiResult result) {
                        try {
                            ProfilesInfo userInfo = (ProfilesInfo) result;
                            onUserInfoLoaded(userInfo);
                        } catch (Throwable e) {
                            Logger.e("MineFragment", "executeGetUserInfo error");
                        }
                    }

                    private void handleFail(ApiResult result) {
                        try {
                            showCachedUserInfo();
                        } catch (Throwable e) {
                            Logger.d("MineFragment", "onResultFail error");
                        }
                    }

                })
                .build()
                .executeOnPool();
        }
    }

    private void onUserInfoLoaded(ProfilesInfo userInfo) {
        // Fills the header from a profile and runs the per-load side effects. Any exception, e.g.
        // from a null data object, stops it part way; the error is only logged.
        try {
            String headIco = userInfo.getData().getHead_ico();
            String nickname = userInfo.getData().getProfile_name();
            String level = userInfo.getData().getVip_info() != null ? userInfo.getData().getVip_info().getCur_level() : null;
            String uid = userInfo.getData().getUid() + "";
            // The coupon reminder check runs at most once per process, while firstLoad is true,
            // and only if no coupon dialog was shown today.
            if (firstLoad && !UiUtil.isCouponShownToday(userPrefs)) {
                checkCouponDialog(uid);
                firstLoad = !firstLoad;
            }

            // With system notifications off, the settings red dot reappears unless the user
            // already opened settings, which stored "isshowred" as false.
            if (!UiUtil.isNotificationEnabled(getActivity())) {
                if (userPrefs.getBoolean("isshowred", true)) {
                    redDot.setVisibility(View.VISIBLE);
                }

            }
            // Runs on every load whatever the notification state. It marks push on, stores the
            // notification preference and uploads the token for the uid, or "0" when there is no
            // login user.
            syncNotificationSettings();
            Logger.d("MineFragment", "head icon:" + headIco);
            // An empty head icon keeps the default avatar; otherwise a 100 by 100 image URL is
            // requested.
            if (TextUtils.isEmpty(headIco)) {
                showDefaultAvatar();
            } else {
                avatarImage.loadImage(ImageUrlUtil.getImageUrl(headIco, 100, 100));
            }
            nicknameText.setText(nickname);
            // Levels "1" to "3" map to icons; any other value, null included, gets resource 0 from
            // getVipLevelIcon.
            vipLevelIcon.setImageResource(getVipLevelIcon(level));

            // Without VIP info the student controls keep whatever state they already had.
            if (userInfo.getData() == null || userInfo.getData().getVip_info() == null) {
                return;
            }

            // A student flag of "1" shows the badge and hides the button. Any other non-empty
            // value, or an empty one, hides the badge and lets ApiConfig.Flags.enabled decide the
            // button.
            if (!TextUtils.isEmpty(userInfo.getData().getVip_info().getIs_student())) {

                if (userInfo.getData().getVip_info().getIs_student().equals("1")) {

                    studentIcon.setVisibility(View.VISIBLE);
                    studentButton.setVisibility(View.GONE);
                    studentIcon.setImageResource(getStudentIconRes(userInfo.getData().getVip_info().getIs_student()));
                } else {

                    if (ApiConfig.Flags.enabled) {

                        studentButton.setVisibility(View.VISIBLE);
                    } else {
                        studentButton.setVisibility(View.GONE);
                    }


                    studentIcon.setVisibility(View.GONE);
                }
            } else {

                if (ApiConfig.Flags.enabled) {

                    studentButton.setVisibility(View.VISIBLE);
                } else {
                    studentButton.setVisibility(View.GONE);
                }

                studentIcon.setVisibility(View.GONE);
            }

        } catch (Throwable e) {
            Logger.e("MineFragment", "getUserInfoSuccess error");
        }
    }

    private void syncNotificationSettings() {
        AppConfig.setPushEnabled(true);
        AppConfig.putBooleanPref(mContext, "yoho.prefs.prefiles.notification", true);
        String uid = AppConfig.getLoginUser() != null ? AppConfig.getLoginUser().getUid() : "0";
        AppConfig.uploadPushToken(getActivity(), uid);
    }

    private void showDefaultAvatar() {
        avatarImage.requestResDrawable(R.drawable.ic_mine_info_avatar);
    }

    private void checkCouponDialog(final String uid) {
        // Queries the reminder for the uid passed as the task parameter. When the flag is set, it
        // shows the coupon dialog and stores the current time under "isshowcoupon" in the same
        // prefs that isCouponShownToday is given.
        new HttpStateTask.Builder(getActivity())
            .setListener(new AbstractTaskCallback() {

                private ApiResult request(Object... params) {
                    // params[0] is the uid handed to execute below.
                    return ApiServiceFactory.getGoodsApi().getGoodsBrand(params[0].toString());
                }

                @Override
                public Object onInBackground(Object[] data) {
                    return request(data);
                }

                @Override
                public void onResultFail(Object result) {
                    handleFail((ApiResult) result);
                }

                @Override
                public void onResultSuccess(Object result) {
                    handleSuccess((ApiResult) result);
                }

                private void handleSuccess(ApiResult result) {
                    if (result != null) {
                        ReminderResponse rr = (ReminderResponse) result;
                        if (rr != null && rr.getData() != null && rr.getData().isFlag()) {
                            rr.getData().getRemindMsg();
                            UiUtil.showCouponDialog(getActivity());
                            userPrefs.putLong("isshowcoupon", System.currentTimeMillis());
                        }
                    }
                }

                // A failed reminder query shows nothing and leaves the timestamp as it was.
                private void handleFail(ApiResult result) {
                }

            })
            .build()
            .execute(uid);
    }

    private void showCachedUserInfo() {
        // Uses the login user's stored profile name and VIP level when the profile request fails.
        nicknameText.setText(AppConfig.getLoginUser().getProfile());
        vipLevelIcon.setImageResource(getVipLevelIcon(AppConfig.getLoginUser().getVip()));
    }

    private void loadCounts() {
        // Logged out, the red-packet badge is cleared, the instalment signer shows its default
        // text and all counters are rendered as zero. Logged in, three independent fetches each
        // update their own widgets when they land, and a failure leaves the previous values.
        if (!isLoggedIn()) {
            redPacketCount.setCountBgVisibility(false);
            showInstalmentDefault();
            showCounts(false, null);
            showCount(false, null, favoriteProductNum);
        } else {
            new HttpStateTask.Builder(mActivity)
                .setListener(new AbstractTaskCallback() {

                    private ApiResult request(Object... params) {
                        return AppConfig.getLoginUser() != null ? ApiServiceFactory.getSearchApi().getMyInfoCount(AppConfig.getLoginUser().getUid()) : null;
                    }

                    @Override
                    public Object onInBackground(Object[] data) {
                        return request(data);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    private void handleSuccess(ApiResult result) {
                        // Runs even for a null result. saveShareOrderFlags then skips writing the
                        // prefs but still posts its event.
                        showCounts(true, result);
                        saveShareOrderFlags(result);
                    }

                    private void handleFail(ApiResult result) {

                    }
                })
                .build()
                .executeOnPool();

            new HttpStateTask.Builder(mActivity)
                .setListener(new AbstractTaskCallback() {
                    private ApiResult request(Object... params) {
                        return AppConfig.getLoginUser() != null ? ApiServiceFactory.getSearchApi().getFavoriteCount(AppConfig.getLoginUser().getUid()) : null;
                    }

                    @Override
                    public Object onInBackground(Object[] data) {
                        return request(data);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    private void handleSuccess(ApiResult result) {
                        if (result!=null) {
                            UserStatsResponse usr = (UserStatsResponse) result;
                            // The rendered favorite total includes globalCollectCount, which is
                            // why loadOrderCounts sets that field before calling loadCounts.
                            showCount(true, usr, favoriteProductNum);
                        }
                    }

                    private void handleFail(ApiResult result) {

                    }
                })
                .build()
                .executeOnPool();

            new HttpStateTask.Builder(mActivity)
                .setListener(new AbstractTaskCallback() {
                    private ApiResult request(Object... params) {
                        return ApiServiceFactory.getSearchApi().getRedPacketCount();
                    }

                    @Override
                    public Object onInBackground(Object[] data) {
                        return request(data);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    private void handleSuccess(ApiResult result) {
                        if (result!=null) {
                            RedPacketResponse response = (RedPacketResponse) result;
                            try {
                                String redPacketNum = response.getData().getRedpacket_num();
                                // Wraps the red-packet amount in a fresh UserStatsResponse so
                                // showCount's red-packet case, with its "99.99+" cap and switch
                                // rule, can render it.
                                UserStatsResponse usr = new UserStatsResponse();
                                UserStatsResponse.UserStats userStats = usr.new UserStats();
                                userStats.setRedpackageNum(redPacketNum);
                                usr.setData(userStats);
                                showCount(true, usr, redPacketCount);
                            } catch (Throwable e) {
                            }
                        }
                    }

                    private void handleFail(ApiResult result) {

                    }
                })
                .build()
                .executeOnPool();
        }
    }

    private void refreshState() {
        // Without a login user the instalment signer shows the not-activated text; otherwise the
        // status is fetched.
        if (AppConfig.getLoginUser() == null) {
            showInstalmentDefault();
        } else {
            loadInstalmentStatus();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the screen refreshes instalment status, order and asset counts, and the
        // unread marker. User info and activities are not reloaded here.
        refreshState();
        loadOrderCounts();
        updateUnreadDot();
    }

    private void updateUnreadDot() {
        try {
            // Reads the count stored under "unread_msg" in the global map. When the map has no
            // such key, unboxing null throws and the catch hides the badge, just as a count of 0
            // does. It also runs on the "unread_msg" event.
            int unreadCount = (Integer) YohoBuyApplicationLike.mHashMap.get("unread_msg");
            if (unreadCount > 0) {
                unreadText.setVisibility(View.VISIBLE);
            } else {
                unreadText.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            unreadText.setVisibility(View.GONE);
        }
    }

    private void loadInstalmentStatus() {
        // Stores the fetched status on the login user. Status "0" shows the not-activated text;
        // any other status hides the badge. A null payload, or no login user by the time the
        // result arrives, changes nothing.
        new HttpStateTask.Builder(mContext)
            .setListener(new AbstractTaskCallback() {

                private ApiResult request(Object... params) {
                    return ApiServiceFactory.getSearchApi().getInstallmentStatus();
                }

                @Override
                public Object onInBackground(Object[] data) {
                    return request(data);
                }

                @Override
                public void onResultFail(Object result) {
                    handleFail((ApiResult) result);
                }

                @Override
                public void onResultSuccess(Object result) {
                    handleSuccess((ApiResult) result);
                }

                private void handleSuccess(ApiResult result) {
                    InstalmentStatus installmentInfo = (InstalmentStatus) result;
                    if (installmentInfo != null
                            && installmentInfo.getData() != null
                            && AppConfig.getLoginUser() != null) {
                        InstalmentStatus.InstalStatus data = installmentInfo.getData();
                        AppConfig.getLoginUser().setInstalStatus(data);
                        if (TextUtils.equals("0", data.getStatus())) {
                            showInstalmentDefault();
                        } else {
                            instalmentCount.setCountBgVisibility(false);
                        }
                    }
                }

                private void handleFail(ApiResult result) {

                }
            })
            .build()
            .executeOnPool();
    }

    private void showInstalmentDefault() {
        // Shows the not-activated string as the badge text and widens the badge to WRAP_CONTENT,
        // as widenCountBg does for long counts.
        instalmentCount.setCount(mContext.getResources().getString(R.string.instalment_not_activate));
        TextView countBg = instalmentCount.getCountBg();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) countBg.getLayoutParams();
        lp.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        countBg.setLayoutParams(lp);
    }

    private void saveShareOrderFlags(ApiResult result) {
        // Stores whether the user has orders to share and whether no shown orders exist, then
        // tells listeners to check them.
        UserStatsResponse usr = (UserStatsResponse) result;
        if (yohoPrefs != null) {
            if (usr != null) {
                int toShareOrderNum = usr.getData().getToShareOrderNum();
                int showOrderNum = usr.getData().getShowOrderNum();
                yohoPrefs.putBoolean("is_mine_num_to_share_order_num", toShareOrderNum > 0);
                // Stored inverted: true when showOrderNum is 0 or less.
                yohoPrefs.putBoolean("is_mine_num_show_order_num", !(showOrderNum > 0));
            }
        }
        // Posted whether or not the flags were written. This fragment's own onEventMainThread does
        // not match this string.
        EventBus.getDefault().post("show_mine_share_order_cover");
    }

    private void loadAnnouncement() {
        // Loaded once at start, whatever the login state. A failed request leaves the ticker
        // empty.
        new HttpStateTask.Builder(mActivity)
            .setListener(new AbstractTaskCallback() {

                private ApiResult request(Object... params) {
                    return ApiServiceFactory.getSearchApi().getAnnouncement();
                }

                @Override
                public Object onInBackground(Object[] data) {
                    return request(data);
                }

                @Override
                public void onResultFail(Object result) {
                    handleFail((ApiResult) result);
                }

                @Override
                public void onResultSuccess(Object result) {
                    handleSuccess((ApiResult) result);
                }

                private void handleSuccess(ApiResult result) {
                    if (result != null) {
                        AnnouncementData announcementData = (AnnouncementData) result;
                        if (announcementData != null) {
                            showAnnouncement(announcementData);
                        }
                    }
                }

                private void handleFail(ApiResult result) {

                }
            })
            .build()
            .executeOnPool();
    }


    private void loadBindStatus() {
        // Logged out, the bind prompt is hidden without a request. Logged in, updateBindLayout
        // decides from the returned flag.
        if (!isLoggedIn()) {
            bindLayout.setVisibility(View.GONE);
        } else {
            new HttpStateTask.Builder(mActivity)
                .setListener(new AbstractTaskCallback() {

                    private ApiResult request(Object... params) {
                        return ApiServiceFactory.getSearchApi().getRealNameLayoutStatus();
                    }

                    @Override
                    public Object onInBackground(Object[] data) {
                        return request(data);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    private void handleSuccess(ApiResult result) {
                        if (result != null) {
                            BindStatusResponse bindStatusResponse = (BindStatusResponse) result;
                            if (bindStatusResponse != null) {
                                updateBindLayout(bindStatusResponse.getData().getIsBindedOrRelated());
                            }
                        }
                    }

                    private void handleFail(ApiResult result) {

                    }
                })
                .build()
                .executeOnPool();
        }
    }

    private void loadMemberBill() {
        // Logged out, the open flag is cleared and updateMemberBillLayout hides the entry without
        // a request.
        if (!isLoggedIn()) {
            memberBillOpen = false;
            updateMemberBillLayout((BillResponse) null);
        } else {
            new HttpStateTask.Builder(mActivity)
                .setListener(new AbstractTaskCallback() {

                    private ApiResult request(Object... params) {
                        return ApiServiceFactory.getSearchApi().getMemberBill();
                    }

                    @Override
                    public Object onInBackground(Object[] data) {
                        return request(data);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    private void handleSuccess(ApiResult result) {
                        if (result != null) {
                            memberBill = (BillResponse) result;
                            if (memberBill != null) {
                                // The open flag is lowercased and compared with "y", so both "Y"
                                // and "y" open the bill.
                                memberBillOpen = TextUtils.equals(memberBill.getData().getBill().getOpen().toLowerCase(), "y");
                            } else {
                                memberBillOpen = false;
                            }
                            updateMemberBillLayout(memberBill);
                        }
                    }

                    private void handleFail(ApiResult result) {

                    }
                })
                .build()
                .executeOnPool();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void updateMemberBillLayout(BillResponse member_bill) {
        // Hides the entry and the stroll divider when the bill is closed or the user is logged
        // out; otherwise it sets the title and shows both. Any exception in this part is logged
        // and skips the new-tag step.
        try {
            if (!memberBillOpen) {
                memberBillItem.setVisibility(View.GONE);
                strollItem.setDividerVisible(false);
                return;
            } else {
                updateMemberBillIcon();
                if (member_bill != null) {
                    try {
                        memberBillTitle = member_bill.getData().getBill().getUserinfo().getTitle();
                        memberBillItem.setTitle(memberBillTitle);
                    } catch (Throwable e) {
                        Logger.e("MineFragment", "memberBill !=null error");
                    }
                }
                if (!isLoggedIn()) {
                    memberBillItem.setVisibility(View.GONE);
                    strollItem.setDividerVisible(false);
                } else {
                    memberBillItem.setVisibility(View.VISIBLE);
                    strollItem.setDividerVisible(true);
                }
            }
        } catch (Throwable e) {
            Logger.e("MineFragment", "isShowMemberBillLayout error");
            return;
        }
        try {
            // The new tag shows until this user taps the entry, because the flag defaults to true
            // and getTargetClass writes false.
            String newPrefFlagKey = MEMBER_BILL_NEW_PREF + "_" + AppConfig.getLoginUser().getUid();
            if (yohoPrefs.getBoolean(newPrefFlagKey, true)) {
                memberBillItem.showNewTag();
            } else {
                memberBillItem.hideNewTag();
            }
        } catch (Throwable e) {

        }
    }

    /**
     * 获取有效活动列表
     */
    private void loadActivities() {
        // Rebuilds the activity rows on each success. removeAllViews drops rows from the previous
        // load, then a row is added for each item whose state is "1". A null or empty list, or a
        // failed request, hides the container and its divider.
        new HttpStateTask.Builder(mActivity)
            .setListener(new AbstractTaskCallback() {

                private ApiResult request(Object... params) {
                    return ApiServiceFactory.getSearchApi().getActivityList();
                }

                @Override
                public Object onInBackground(Object[] data) {
                    return request(data);
                }

                @Override
                public void onResultFail(Object result) {
                    handleFail((ApiResult) result);
                }

                @Override
                public void onResultSuccess(Object result) {
                    handleSuccess((ApiResult) result);
                }

                private void handleSuccess(ApiResult result) {
                    try {
                        ActivityListInfo activities = (ActivityListInfo) result;
                        if (activities.getData() != null && activities.getData().size() > 0) {
                            int count = activities.getData().size();
                            activityContainer.setVisibility(View.VISIBLE);
                            activityDivider.setVisibility(View.VISIBLE);
                            activityContainer.removeAllViews();
                            for (int i = 0; i < count; i++) {
                                final ActivityListInfo.ActivityItem item = activities.getData().get(i);
                                if ("1".equals(item.getState())) {
                                    activityItem = new MineMenuItem(mActivity);
                                    activityItem.setTitle(item.getAct_name());
                                    activityItem.setTipColor(getResources().getColor(R.color.themeColor));
                                    // The divider goes on every row except the one at the list's
                                    // last index.
                                    if (i != count - 1) {
                                        activityItem.showDivider();
                                    }
                                    final SharedPrefUtil sp = new SharedPrefUtil(mActivity, NEW_ACTIVITY_IDS_PREF);
                                    // Logged-out users always see the new tag, because the flag is
                                    // keyed by uid.
                                    boolean clicked = false;
                                    if (AppConfig.isLoggedIn()) {
                                        String uid = AppConfig.getLoginUser().getUid();
                                        clicked = sp.getBoolean(uid + "_" + item.getAct_id(), false);
                                    }
                                    if (clicked) {
                                        activityItem.hideNewTag();
                                    } else {
                                        activityItem.showNewTag();
                                    }
                                    activityItem.setOnClickListener(
                                        new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                EventTracker.track(mContext, "YB_MY_INV");

                                                HashMap<String,String> map= new HashMap<String,String>();
                                                map.put("url", item.getUrl());
                                                // Logged out, the activity page intent is parked
                                                // under "intentLogin" with source "hyfl" and login
                                                // opens; nothing is marked as clicked.
                                                if (!AppConfig.isLoggedIn()) {
                                                    Intent intent = new Intent(mContext,StrollLabelActivity.class);
                                                    Bundle bundle = new Bundle();
                                                    bundle.putString(ListConstants.SourceKeys.whereFrom,"hyfl");
                                                    bundle.putSerializable("banner_map", map);
                                                    intent.putExtras(bundle);
                                                    YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
                                                    Intent loginIntent = new Intent(mActivity, LoginAndRegisterActivity.class);
                                                    startActivity(loginIntent);
                                                    mActivity.overridePendingTransition(R.anim.slide_in_right_to_left, R.anim.slide_out_left_to_right);
                                                } else {
                                                    ActionIntentUtil.getInstance().openActionWithParams(mContext, "go.mineactivity", map, false);
                                                    if (AppConfig.isLoggedIn()) {
                                                        SharedPrefUtil sp = new SharedPrefUtil(mActivity, NEW_ACTIVITY_IDS_PREF);
                                                        String uid = AppConfig.getLoginUser().getUid();
                                                        sp.putBoolean(uid + "_" + item.getAct_id(), true);
                                                        // the clicked entry, not the last one created
                                                        ((MineMenuItem) v).hideNewTag();
                                                    }
                                                }
                                            }

                                        }
                                    );
                                    // Each row is 45 dp tall and full width.
                                    activityContainer.addView(activityItem,
                                        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DensityUtils.dip2px(mActivity, 45)));
                                    // Runs again for each new row, since activityItem now points
                                    // at it, so every row gets the icon.
                                    updateActivityIcon();
                                }

                            }
                        } else {
                            activityContainer.setVisibility(View.GONE);
                            activityDivider.setVisibility(View.GONE);
                        }
                    } catch (Throwable e) {
                        Logger.e("MineFragment", "onResultSuccess error");
                    }
                }

                private void handleFail(ApiResult result) {
                    activityContainer.setVisibility(View.GONE);
                    activityDivider.setVisibility(View.GONE);
                }
            })
            .build()
            .executeOnPool();
    }

    /**
     * Found in initViews and wired to onClick, where it opens MineInfoActivity just like the
     * avatar and the user info layout.
     */
    private TextView personalInfoText;

    private void loadRecommend() {
        // Requests recommendations for the current gender filter and device id at position
        // "100004"; errors are swallowed into a null result. A non-empty list refills the adapter,
        // replaces its click listener and shows the title. Any other outcome leaves the previous
        // list in place.
        new HttpStateTask.Builder(mContext)
            .setListener(new AbstractTaskCallback() {

                private ApiResult request(Object... params) {
                    ApiResult result = null;
                    try {
                        result = ApiServiceFactory.getMessageApi().getRecommendedGoods(
                            AppConfig.getGenderFilter(), AppUtils.getUdid(mContext), "100004",
                            "aFP_My");
                    } catch (Throwable e) {
                    }
                    return result;
                }

                @Override
                public Object onInBackground(Object[] data) {
                    return request(data);
                }

                @Override
                public void onResultFail(Object result) {
                    handleFail((ApiResult) result);
                }

                @Override
                public void onResultSuccess(Object result) {
                    handleSuccess((ApiResult) result);
                }

                @Override
                public void onResultNoData(Object result) {
                    handleNoData((ApiResult) result);
                }

                @Override
                public void onResultExcepiton() {
                }

                private void handleSuccess(ApiResult result) {
                    if (result != null) {
                        final RecommendResponse recommend = (RecommendResponse) result;
                        if (recommend != null && recommend.getData() != null && recommend.getData().getProduct_list() != null
                                && recommend.getData().getProduct_list().size() > 0) {
                            recommendAdapter.setSource("aFP_My");
                            recommendAdapter.refreshData(recommend.getData().getProduct_list(), recommend.getData().getRec_id());
                            recommendAdapter.setItemClickListener(new ChooseForYouAdapter.OnItemClickListener() {

                                @Override
                                public void onItemClick(View view, int position) {
                                    // Opens product detail for the tapped position with its id and
                                    // SKN, then tracks the position together with the rec id.
                                    Bundle bundle = new Bundle();
                                    bundle.putString("ProductID", recommend.getData().getProduct_list().get(position).getProduct_id());
                                    bundle.putString("ProductSKN", recommend.getData().getProduct_list().get(position).getProduct_skn());
                                    Intent intent = new Intent();
                                    intent.setClass(mContext, ProductDetailActivity.class);
                                    intent.putExtras(bundle);
                                    startActivity(intent);
                                    EventTracker.trackWithParams(mContext, "YB_CHOOSE_FOR_YOU",
                                        new Object[]{
                                            "REC_POSE", "100004",
                                            "REC_ID", recommend.getData().getRec_id(),
                                            "PRD_ID", recommend.getData().getProduct_list().get(position).getProduct_id(),
                                            "PRD_NUM", position,
                                            "ACTION_ID", 1
                                    });
                                }

                            });
                            recommendAdapter.notifyDataSetChanged();

                            if (recommend.getData().getProduct_list().size() > 0) {
                                recommendTitle.setVisibility(View.VISIBLE);
                            } else {
                                recommendTitle.setVisibility(View.GONE);
                            }
                        }
                    }
                }

                private void handleFail(ApiResult result) {
                }

                private void handleNoData(ApiResult result) {
                }

            }).build().executeOnPool();
    }

    private void initRecommend() {
        // Starts with an empty list so the header shows before any recommendation arrives; the
        // title stays hidden until loadRecommend fills the list.
        ArrayList<RecommendResponse.RecommendProduct> products = new ArrayList<RecommendResponse.RecommendProduct>();
        recommendAdapter = new ChooseForYouAdapter(mContext, products, "", "100004");
        recommendAdapter.setHeaderView(headerView);
        recommendList.setmAdapter(recommendAdapter);
        recommendTitle.setVisibility(View.GONE);

    }

    private int getVipLevelIcon(String level) {
        // Levels "3", "2" and "1" map to their icons; any other value returns 0.
        if ("3".equals(level)) {
            return R.drawable.ic_mine_vip_level_3;
        } else if ("2".equals(level)) {
            return R.drawable.ic_mine_vip_level_2;
        } else if ("1".equals(level)) {
            return R.drawable.ic_mine_vip_level_1;
        }
        return 0;
    }

    private int getStudentIconRes(String level) {
        // Only "1" has a student icon; any other value returns 0.
        if ("1".equals(level)) {
            return R.drawable.ic_mine_student;
        }
        return 0;
    }

    @Override
    public void onChanged(String key, Object data) {
        // For "userLogined", the global-order header and item are hidden until loadOrderCounts
        // decides again, and loadAll reruns. "mine.info.num" only logs.
        Logger.d("MineFragment", "update :" + key);
        if (TextUtils.equals(key, "userLogined")) {
            globalOrderItem.setVisibility(View.GONE);
            orderHeader.setVisibility(View.GONE);
            if (AppConfig.getUserInfo() == null) {
                if (ApiConfig.Flags.enabled) {
                    studentButton.setVisibility(View.VISIBLE);
                } else {
                    studentButton.setVisibility(View.GONE);
                }
            }
            loadAll();
        }
    }

    private void updateTitleAlpha(int slideDistance) {
        // Caps the distance at 200 and uses it as alpha, e.g. a scroll of 50 gives 0.25 and 300
        // gives 1.0.
        int navigateBarHeight = 200;
        int distance = Math.min(slideDistance, navigateBarHeight);
        //Adjust the alpha
        genderBg.setAlpha((float) distance / navigateBarHeight);
    }

    @Override
    public void onDetach() {
        // Unregisters from EventBus; any exception raised while unregistering is only logged.
        super.onDetach();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Throwable e) {
            Logger.e("MineFragment", "onDestroyView error");
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Hiding the fragment clears the flag that goToLogin set.
        super.onHiddenChanged(hidden);
        if (hidden) {
            YohoBuyApplicationLike.mRegFromMy = false;
        }
    }

    @Override
    public void onDestroy() {
        // Resets retryCount, drops the list's views and the adapter, and removes the two keyed
        // listeners added in onInit.
        super.onDestroy();
        AppConfig.retryCount = 0;
        if (recommendList != null) {
            recommendList.removeAllViews();
        }
        recommendAdapter = null;

        removeKeyedListener("userLogined");
        removeKeyedListener("mine.info.num");
    }

    private void loadOrderCounts() {
        // Logged out, it renders zero counts like loadCounts but does not set the instalment
        // default. Logged in, it fetches the global-order status and then calls loadCounts from
        // every outcome, so the favorite sum uses a fresh globalCollectCount. Only a success with
        // a null result skips loadCounts.
        if (!isLoggedIn()) {
            redPacketCount.setCountBgVisibility(false);
            showCounts(false, null);
            showCount(false, null, favoriteProductNum);
        } else {
            new HttpStateTask.Builder(mActivity)
                    .setListener(new AbstractTaskCallback() {

                        private ApiResult request(Object... params) {
                            ApiResult result = null;

                            try {
                                result = ApiFactory.getGlobalApi().getByCode(AppConfig.getLoginUser().getUid());
                            } catch (Throwable e) {
                            }
                            return result;
                        }

                        @Override
                        public Object onInBackground(Object[] data) {
                            return request(data);
                        }

                        @Override
                        public void onResultFail(Object result) {
                            handleFail((ApiResult) result);
                        }

                        @Override
                        public void onResultNoData(Object result) {
                            handleNoData((ApiResult) result);
                        }

                        @Override
                        public void onResultSuccess(Object result) {
                            handleSuccess((ApiResult) result);
                        }

                        private void handleSuccess(ApiResult result) {
                            if (result!=null) {
                                OrderStatusResult osr = (OrderStatusResult) result;
                                globalCollectCount = osr.globalCollectCount();
                                tradingOrderCount = osr.tradingOrderCount();

                                // The item and its header show only when the user has a global
                                // order.
                                globalOrderItem.setVisibility(osr.isHasOrder() ? View.VISIBLE : View.GONE);
                                orderHeader.setVisibility(osr.isHasOrder() ? View.VISIBLE : View.GONE);

                                // A null payload works here, because the global-order case reads
                                // only tradingOrderCount.
                                showCount(true, null, globalOrderItem);
                                loadCounts();
                            }
                        }

                        private void handleFail(ApiResult result) {
                            loadCounts();
                        }

                        private void handleNoData(ApiResult result) {
                            loadCounts();
                        }

                        @Override
                        public void onInvalidNetWork() {
                            loadCounts();
                        }

                        @Override
                        public void onResultExcepiton() {
                            loadCounts();
                        }
                    })
                    .build()
                    .executeOnPool();
        }
    }

    private void loadRedPacketSwitch() {
        // Fetches the red-packet switch. "Y" in any case enables the signer; any other value
        // disables and hides it. A failed request keeps the previous setting.
        new HttpStateTask.Builder(mContext)
                .setListener(new AbstractTaskCallback() {

                    private ApiResult request(Object... params) {
                        ApiResult result = null;
                        result = ApiServiceFactory.getMessageApi().getRedPacketDisplay();
                        return result;
                    }

                    @Override
                    public Object onInBackground(Object[] data) {
                        return request(data);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    private void handleSuccess(ApiResult result) {
                        if (result!=null) {
                            RedPacketOpenResponse response = (RedPacketOpenResponse) result;
                            if (response!=null && response.getData()!=null) {
                                if ("Y".equalsIgnoreCase(response.getData().getOpen())) {
                                    redPacketEnabled = true;
                                    redPacketCount.setVisibility(View.VISIBLE);
                                } else {
                                    redPacketEnabled = false;
                                    redPacketCount.setVisibility(View.GONE);
                                }
                            }
                        }
                    }

                    private void handleFail(ApiResult result) {

                    }

                })
                .build()
                .executeOnPool();
    }

    private void showRegisterDialogError(String message) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());

        alertDialogBuilder.setMessage(message);
        alertDialogBuilder.setCancelable(false);
        alertDialogBuilder.setTitle("消息");
        alertDialogBuilder.setPositiveButton("查看优惠券",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        Intent intent = new Intent();
                        intent.setClass(getActivity(), CouponActivity.class);
                        startActivity(intent);
                        arg0.dismiss();
                    }
                });
        alertDialogBuilder.setNegativeButton("继续浏览",
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        arg0.dismiss();
                    }
                });

        alertDialogBuilder.show();

    }

    private void showRegisterDialog(BannerData couponResponse) {
        // Uses only the first item of the first group; an empty or null group or item list shows
        // nothing. The dialog is non-cancelable, so it closes only through the image or the
        // button.
        List<BannerData.BannerGroup> couponDataList = couponResponse.getData();

        if (couponDataList != null && couponDataList.size() > 0) {
            List<BannerData.BannerItem> couponData = couponDataList.get(0).getData();

            if (couponData != null && couponData.size() > 0) {

                final BannerData.BannerItem item = couponData.get(0);

                final Dialog dialog = new Dialog(this.getActivity(), R.style.commonDialog);

                dialog.setContentView(R.layout.dialog_register_gift_layout);

                dialog.setCancelable(false);
                dialog.getWindow().setGravity(Gravity.CENTER);

                YohobuyImageView imageView = (YohobuyImageView)dialog.findViewById(R.id.dialog_registered_gift_image);
                imageView.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

                // The layout is fixed at 550 by 576 pixels, while the image request below converts
                // the same numbers from dp.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(550, 576);
                imageView.setLayoutParams(lp);

                ImageButton button = (ImageButton)dialog.findViewById(R.id.dialog_registered_gift_button);

                imageView.loadImage(ImageUrlUtil.getImageUrl(item.getSrc(), DeviceUtils.dip2px(getActivity(), 550f), DeviceUtils.dip2px(getActivity(), 576f)));

                dialog.show();

                imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // A tap on the image opens the item's URL action and then closes the
                        // dialog; the button only closes it.
                        ActionIntentUtil.getInstance().openAction(getActivity(), item.getUrl());
                        dialog.dismiss();
                    }
                });

                button.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });
            }
        }
    }

    /** Set by logout (settings, RN) so the mine page reloads on its next showing. */
    public static boolean needRefresh = false;
}
