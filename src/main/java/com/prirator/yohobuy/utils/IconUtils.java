/*
 * Sets the icons of profile-page views and of the five bottom-tab radio buttons. It prefers
 * server-configured icon values held in the static YohoBuyApplicationLike.mIconSwitcher and falls
 * back to packaged drawables. Each method checks that mIconSwitcher is non-null, walks a getter
 * chain to one entry and passes its default_ico (and, for some, ico) to ImageUrlUtil.setIcon; any
 * Throwable on that path switches to a local resource. The tab methods also set the text color and
 * choose the data group and the resource by comparing AppConfig.getPlusChannel() with channelId1
 * to channelId4. Nothing is cached, so each call rereads the shared static state.
 */
package com.prirator.yohobuy.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;

/**
 * icon工具类
 */
public class IconUtils {
    /**
     * Shows the setting entry in imageView. It passes both default_ico and ico to
     * ImageUrlUtil.setIcon; setMessageIcon is the only other method here that passes two values.
     * The fallback paths call imageView.setImageResource directly, so the view must be non-null
     * whenever a fallback runs.
     */
    public static void setSettingIcon(ImageView imageView){
        // The check covers only the static field. A null returned deeper in the chain, by
        // getData(), getAll() or getSetting(), becomes a NullPointerException inside the try and
        // is handled by the catch below.
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                // Both chained expressions are evaluated before ImageUrlUtil.setIcon runs, so a
                // broken chain fails before any image work starts.
                ImageUrlUtil.setIcon(imageView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getSetting().getDefault_ico(),
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getSetting().getIco());
            } catch (Throwable e) {
                // Catching Throwable rather than Exception means errors from the config lookup or
                // from ImageUrlUtil.setIcon both end here. The view then gets the packaged
                // setting_icon instead of keeping whatever it showed before.
                imageView.setImageResource(R.drawable.setting_icon);
            }
        } else {
            // When no switcher is loaded, the method goes straight to the packaged drawable
            // without trying any lookup.
            imageView.setImageResource(R.drawable.setting_icon);
        }
    }

    /**
     * Same flow as setSettingIcon, but it reads the message entry and falls back to message_icon.
     * The default_ico value is still passed as the first argument and ico as the second.
     */
    public static void setMessageIcon(ImageView imageView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(imageView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getMessage().getDefault_ico(),
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getMessage().getIco());
            } catch (Throwable e) {
                // Reached whenever the message entry cannot be read or applied, including a null
                // getMessage() result.
                imageView.setImageResource(R.drawable.message_icon);
            }
        } else {
            imageView.setImageResource(R.drawable.message_icon);
        }
    }

    /**
     * Single-value variant: only default_ico of the Myguang entry is read, and ico is never
     * touched. Every remaining ImageView and TextView method below follows this single-value form.
     */
    public static void setMyGuangIcon(ImageView imageView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(imageView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getMyguang().getDefault_ico());
            } catch (Throwable e) {
                // Falls back to profile_myguang_icon, the same resource used when the switcher is
                // absent. Both fallback branches must stay in step when the resource changes.
                imageView.setImageResource(R.drawable.profile_myguang_icon);
            }
        } else {
            imageView.setImageResource(R.drawable.profile_myguang_icon);
        }
    }

    /**
     * Invite entry; default_ico only, with profile_icon_invite_code as the fallback on both paths.
     */
    public static void setInviteIcon(ImageView imageView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(imageView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getInvite().getDefault_ico());
            } catch (Throwable e) {
                imageView.setImageResource(R.drawable.profile_icon_invite_code);
            }
        } else {
            imageView.setImageResource(R.drawable.profile_icon_invite_code);
        }
    }

    /**
     * Online entry; default_ico only, with profile_myonline_icon as the fallback on both paths.
     */
    public static void setOnlineIcon(ImageView imageView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(imageView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getOnline().getDefault_ico());
            } catch (Throwable e) {
                imageView.setImageResource(R.drawable.profile_myonline_icon);
            }
        } else {
            imageView.setImageResource(R.drawable.profile_myonline_icon);
        }
    }

    /**
     * TextView variant: the remote value goes through the TextView overload of
     * ImageUrlUtil.setIcon. The fallback puts a packaged drawable in the top compound slot, which
     * is the second argument of setCompoundDrawables.
     */
    public static void setWillDeliverIcon(TextView textView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                // Only default_ico of the WillDeliver entry is used; this method never reads ico.
                ImageUrlUtil.setIcon(textView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getWillDeliver().getDefault_ico());
            } catch (Throwable e) {
                // setCompoundDrawables needs drawables that already have bounds, and a new
                // Drawable starts with empty bounds, hence createBoundedDrawable. The null left,
                // right and bottom arguments also clear anything set in those slots earlier.
                textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_order_deliver_icon)
                        , null, null);
            }
        } else {
            // Same packaged drawable as the catch path, used when mIconSwitcher is still null.
            textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_order_deliver_icon)
                    , null, null);
        }
    }

    /**
     * WillPay entry; flow is identical to setWillDeliverIcon, with profile_order_waitpay_icon as
     * the fallback.
     */
    public static void setWillPayIcon(TextView textView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(textView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getWillPay().getDefault_ico());
            } catch (Throwable e) {
                // The drawable is created fresh on every fallback. A failure inside
                // createBoundedDrawable here is not caught and leaves the method.
                textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_order_waitpay_icon)
                        , null, null);
            }
        } else {
            textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_order_waitpay_icon)
                    , null, null);
        }
    }

    /**
     * WillComment entry; default_ico only, with profile_order_comment_icon on both fallback paths.
     */
    public static void setWillCommentIcon(TextView textView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(textView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getWillComment().getDefault_ico());
            } catch (Throwable e) {
                textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_order_comment_icon)
                        , null, null);
            }
        } else {
            textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_order_comment_icon)
                    , null, null);
        }
    }

    /**
     * WillReceived entry; default_ico only, with profile_order_received_icon on both fallback
     * paths.
     */
    public static void setWillReceivedIcon(TextView textView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(textView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getWillReceived().getDefault_ico());
            } catch (Throwable e) {
                textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_order_received_icon)
                        , null, null);
            }
        } else {
            textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_order_received_icon)
                    , null, null);
        }
    }

    /**
     * Reback entry; default_ico only, with profile_order_back_icon on both fallback paths.
     */
    public static void setRebackIcon(TextView textView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(textView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getReback().getDefault_ico());
            } catch (Throwable e) {
                textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_order_back_icon)
                        , null, null);
            }
        } else {
            textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_order_back_icon)
                    , null, null);
        }
    }

    /**
     * Coupon entry; default_ico only, with profile_coupon_icon on both fallback paths.
     */
    public static void setCouponIcon(TextView textView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(textView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getCoupon().getDefault_ico());
            } catch (Throwable e) {
                textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_coupon_icon)
                        , null, null);
            }
        } else {
            textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_coupon_icon)
                    , null, null);
        }
    }

    /**
     * YohoCoin entry; default_ico only, with profile_coin_icon on both fallback paths.
     */
    public static void setYohoCoinIcon(TextView textView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(textView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getYohoCoin().getDefault_ico());
            } catch (Throwable e) {
                textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_coin_icon)
                        , null, null);
            }
        } else {
            textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_coin_icon)
                    , null, null);
        }
    }

    /**
     * MyLimitCode entry; default_ico only, with profile_code_icon on both fallback paths.
     */
    public static void setMyLimitCodeIcon(TextView textView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(textView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getMyLimitCode().getDefault_ico());
            } catch (Throwable e) {
                textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_code_icon)
                        , null, null);
            }
        } else {
            textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_code_icon)
                    , null, null);
        }
    }

    /**
     * RedPackets entry; default_ico only, with profile_red_icon on both fallback paths.
     */
    public static void setRedPacketsIcon(TextView textView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(textView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getRedPackets().getDefault_ico());
            } catch (Throwable e) {
                textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_red_icon)
                        , null, null);
            }
        } else {
            textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_red_icon)
                    , null, null);
        }
    }

    /**
     * Instalment entry; default_ico only, with profile_instalment_icon on both fallback paths.
     */
    public static void setInstalmentIcon(TextView textView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(textView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getInstalment().getDefault_ico());
            } catch (Throwable e) {
                textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_instalment_icon)
                        , null, null);
            }
        } else {
            textView.setCompoundDrawables(null, createBoundedDrawable(R.drawable.profile_instalment_icon)
                    , null, null);
        }
    }

    /**
     * Back to the ImageView form: MyList entry, default_ico only, with profile_mylist_icon as the
     * fallback.
     */
    public static void setMyListIcon(ImageView imageView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(imageView,
                YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getMyList().getDefault_ico());
            } catch (Throwable e) {
                imageView.setImageResource(R.drawable.profile_mylist_icon);
            }
        } else {
            imageView.setImageResource(R.drawable.profile_mylist_icon);
        }
    }

    /**
     * VipBill entry; default_ico only, with profile_vip_bill as the fallback on both paths.
     */
    public static void setVipBillIcon(ImageView imageView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(imageView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getVipBill().getDefault_ico());
            } catch (Throwable e) {
                imageView.setImageResource(R.drawable.profile_vip_bill);
            }
        } else {
            imageView.setImageResource(R.drawable.profile_vip_bill);
        }
    }

    /**
     * Suggestion entry; default_ico only, with profile_suggestion_icon as the fallback on both
     * paths.
     */
    public static void setSuggestionIcon(ImageView imageView){
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                ImageUrlUtil.setIcon(imageView,
                        YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getSuggestion().getDefault_ico());
            } catch (Throwable e) {
                imageView.setImageResource(R.drawable.profile_suggestion_icon);
            }
        } else {
            imageView.setImageResource(R.drawable.profile_suggestion_icon);
        }
    }

    /**
     * Styles the shopping-cart tab for its checked state. The text color is set first and
     * independently of the icon, so it applies even when the icon falls back. The icon comes from
     * the ShoppingCart entry of the group that matches the current channel: channelId1 reads
     * getBoys, channelId2 getGirls, channelId3 getKids and channelId4 getLifestyle.
     */
    public static void setShoppingCartTab(final RadioButton button, boolean checked){
        if (checked) {
            // Colors are framework colors resolved through the application context, so the
            // button's own theme plays no part.
            button.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.black));
        } else {
            button.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.darker_gray));
        }
        // With a switcher present, the channel is compared against channelId1 to channelId4 in
        // order, and the first match wins.
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                //男品频道
                if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId1)) {
                    // A checked tab gets ico and an unchecked one gets default_ico. Example:
                    // channel equals channelId1 and checked is false, so
                    // getBoys().getShoppingCart().getDefault_ico() goes to ImageUrlUtil.setIcon.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getShoppingCart().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getShoppingCart().getDefault_ico());
                    }
                }
                //女品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId2)) {
                    // Same checked/unchecked split, read from the Girls group.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getShoppingCart().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getShoppingCart().getDefault_ico());
                    }
                }
                //童品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId3)) {
                    // Same split, read from the Kids group.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getShoppingCart().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getShoppingCart().getDefault_ico());
                    }
                }
                //潮品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId4)) {
                    // Same split, read from the Lifestyle group.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getShoppingCart().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getShoppingCart().getDefault_ico());
                    }
                }else{
                    // No channel matched, so the switcher is skipped and member_cart is shown.
                    // setCompoundDrawablesWithIntrinsicBounds sizes the drawable to its intrinsic
                    // size, so createBoundedDrawable is not needed on these tab paths.
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            YohoBuyApplicationLike.getContext().getResources().getDrawable(R.drawable.member_cart)
                            , null, null);
                }
            }catch (Throwable e){
                // resId starts as member_cart, so a channel that matches none of the four ids
                // still gets a drawable. The channelId1 branch merely reassigns that same value.
                // Example: a throw while the channel equals channelId3 ends with kid_cart on the
                // top slot.
                int resId = R.drawable.member_cart;
                if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId1)) {
                    resId = R.drawable.member_cart;
                }
                else if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId2)) {
                    // channelId2 maps to lady_cart; the checked state does not affect which
                    // packaged drawable is chosen.
                    resId = R.drawable.lady_cart;
                }
                else if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId3)) {
                    resId = R.drawable.kid_cart;
                }
                else if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId4)) {
                    resId = R.drawable.yh_cart;
                }
                // This resource load sits outside any try, so an exception here reaches the
                // caller.
                button.setCompoundDrawablesWithIntrinsicBounds(null,
                        YohoBuyApplicationLike.getContext().getResources().getDrawable(resId), null, null);
            }
        } else {
            // Same channel-to-resource mapping as the catch block; both copies and the unmatched
            // branch above must be edited together when a channel is added.
            int resId = R.drawable.member_cart;
            if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId1)) {
                resId = R.drawable.member_cart;
            }
            else if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId2)) {
                resId = R.drawable.lady_cart;
            }
            else if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId3)) {
                resId = R.drawable.kid_cart;
            }
            else if (TextUtils.equals(AppConfig.getPlusChannel(), AppConfig.channelId4)) {
                resId = R.drawable.yh_cart;
            }
            button.setCompoundDrawablesWithIntrinsicBounds(null,
                    YohoBuyApplicationLike.getContext().getResources().getDrawable(resId), null, null);
        }
    }

    /**
     * Home-tab counterpart of setShoppingCartTab: same color rule and channel order, reading the
     * Home entry of the matching group. Packaged fallbacks are member_home, lady_home, kid_home
     * and yh_home.
     */
    public static void setHomeTab(final RadioButton button, boolean checked){
        if (checked) {
            button.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.black));
        } else {
            button.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.darker_gray));
        }
        // Only the static field is checked here. A missing group or Home entry fails inside the
        // try and is handled by the catch below.
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                //男品频道
                if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId1)) {
                    // Example: channel equals channelId1 and checked is true, so
                    // getBoys().getHome().getIco() is applied.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getHome().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getHome().getDefault_ico());
                    }
                }
                //女品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId2)) {
                    // Girls group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getHome().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getHome().getDefault_ico());
                    }
                }
                //童品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId3)) {
                    // Kids group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getHome().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getHome().getDefault_ico());
                    }
                }
                //潮品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId4)) {
                    // Lifestyle group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getHome().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getHome().getDefault_ico());
                    }
                }else{
                    // Unmatched channel with a switcher present shows member_home, the same
                    // default the catch block starts from.
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            YohoBuyApplicationLike.getContext().getResources().getDrawable(R.drawable.member_home)
                            , null, null);
                }
            }catch(Throwable e){
                // Default member_home covers both channelId1 and any unmatched channel. Example:
                // channelId4 with a failing lookup yields yh_home.
                int resId = R.drawable.member_home;
                if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId1)) {
                    resId = R.drawable.member_home;
                }
                //女品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId2)) {
                    resId = R.drawable.lady_home;
                }
                //童品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId3)) {
                    resId = R.drawable.kid_home;
                }
                //潮品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId4)) {
                    resId = R.drawable.yh_home;
                }
                // The packaged icon replaces whatever top drawable the button had; left, right and
                // bottom are cleared to null.
                button.setCompoundDrawablesWithIntrinsicBounds(null,
                        YohoBuyApplicationLike.getContext().getResources().getDrawable(resId), null, null);
            }
        } else {
            // No switcher: the resource is picked by channel alone, and the checked state affects
            // only the text color set above.
            int resId = R.drawable.member_home;
            if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId1)) {
                resId = R.drawable.member_home;
            }
            //女品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId2)) {
                resId = R.drawable.lady_home;
            }
            //童品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId3)) {
                resId = R.drawable.kid_home;
            }
            //潮品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId4)) {
                resId = R.drawable.yh_home;
            }
            button.setCompoundDrawablesWithIntrinsicBounds(null,
                    YohoBuyApplicationLike.getContext().getResources().getDrawable(resId), null, null);
        }
    }

    /**
     * Category-tab counterpart: same color rule and channel order, reading the Category entry of
     * the matching group. Packaged fallbacks are member_category, lady_category, kid_category and
     * yh_category.
     */
    public static void setCategoryTab(final RadioButton button, boolean checked){
        if (checked) {
            button.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.black));
        } else {
            button.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.darker_gray));
        }
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                //男品频道
                if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId1)) {
                    // Example: channel equals channelId2 and checked is true, so the Girls branch
                    // below applies instead and getGirls().getCategory().getIco() is used. This
                    // channelId1 branch handles the Boys group only.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getCategory().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getCategory().getDefault_ico());
                    }
                }
                //女品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId2)) {
                    // Girls group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getCategory().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getCategory().getDefault_ico());
                    }
                }
                //童品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId3)) {
                    // Kids group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getCategory().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getCategory().getDefault_ico());
                    }
                }
                //潮品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId4)) {
                    // Lifestyle group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getCategory().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getCategory().getDefault_ico());
                    }
                }else{
                    // Unmatched channel shows member_category without reading the switcher.
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            YohoBuyApplicationLike.getContext().getResources().getDrawable(R.drawable.member_category)
                            , null, null);
                }
            }catch(Throwable e){
                // Same default-first mapping as the other tabs. Example: channelId3 with a failing
                // lookup yields kid_category.
                int resId =R.drawable.member_category;
                if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId1)) {
                    resId =R.drawable.member_category;
                }
                //女品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId2)) {
                    resId =R.drawable.lady_category;
                }
                //童品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId3)) {
                    resId =R.drawable.kid_category;
                }
                //潮品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId4)) {
                    resId =R.drawable.yh_category;
                }
                // Loaded through the application context's resources, outside any try.
                button.setCompoundDrawablesWithIntrinsicBounds(null,
                        YohoBuyApplicationLike.getContext().getResources().getDrawable(resId), null, null);
            }
        } else {
            // Same mapping as the catch block, used when no switcher is loaded.
            int resId =R.drawable.member_category;
            if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId1)) {
                resId =R.drawable.member_category;
            }
            //女品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId2)) {
                resId =R.drawable.lady_category;
            }
            //童品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId3)) {
                resId =R.drawable.kid_category;
            }
            //潮品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId4)) {
                resId =R.drawable.yh_category;
            }
            button.setCompoundDrawablesWithIntrinsicBounds(null,
                    YohoBuyApplicationLike.getContext().getResources().getDrawable(resId), null, null);
        }
    }

    /**
     * Guang-tab counterpart: same color rule and channel order, reading the Guang entry of the
     * matching group. Packaged fallbacks are member_guang, lady_guang, kid_guang and yh_guang.
     */
    public static void setGuangTab(final RadioButton button, boolean checked){
        if (checked) {
            button.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.black));
        } else {
            button.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.darker_gray));
        }
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                //男品频道
                if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId1)) {
                    // Boys group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getGuang().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getGuang().getDefault_ico());
                    }
                }
                //女品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId2)) {
                    // Girls group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getGuang().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getGuang().getDefault_ico());
                    }
                }
                //童品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId3)) {
                    // Kids group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getGuang().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getGuang().getDefault_ico());
                    }
                }
                //潮品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId4)) {
                    // Lifestyle group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getGuang().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getGuang().getDefault_ico());
                    }
                }else{
                    // Unmatched channel shows member_guang without reading the switcher.
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            YohoBuyApplicationLike.getContext().getResources().getDrawable(R.drawable.member_guang)
                            , null, null);
                }
            }catch(Throwable e){
                // member_guang stays in place unless a later id matches. Example: channelId2
                // yields lady_guang.
                int resId = R.drawable.member_guang;
                if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId1)) {
                    resId = R.drawable.member_guang;
                }
                //女品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId2)) {
                    resId = R.drawable.lady_guang;
                }
                //童品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId3)) {
                    resId = R.drawable.kid_guang;
                }
                //潮品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId4)) {
                    resId = R.drawable.yh_guang;
                }
                button.setCompoundDrawablesWithIntrinsicBounds(null,
                        YohoBuyApplicationLike.getContext().getResources().getDrawable(resId), null, null);
            }
        } else {
            // Same mapping as the catch block, used when no switcher is loaded.
            int resId = R.drawable.member_guang;
            if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId1)) {
                resId = R.drawable.member_guang;
            }
            //女品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId2)) {
                resId = R.drawable.lady_guang;
            }
            //童品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId3)) {
                resId = R.drawable.kid_guang;
            }
            //潮品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId4)) {
                resId = R.drawable.yh_guang;
            }
            button.setCompoundDrawablesWithIntrinsicBounds(null,
                    YohoBuyApplicationLike.getContext().getResources().getDrawable(resId), null, null);
        }
    }

    /**
     * Profile-tab counterpart: same color rule and channel order, reading the Profile entry of the
     * matching group. The packaged fallbacks are named member_member, lady_member, kid_member and
     * yh_member, so the remote entry and the resources use different names.
     */
    public static void setProfileTab(final RadioButton button, boolean checked){
        if (checked) {
            button.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.black));
        } else {
            button.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.darker_gray));
        }
        if (null != YohoBuyApplicationLike.mIconSwitcher) {
            try {
                //男品频道
                if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId1)) {
                    // Boys group Profile entry; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getProfile().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getProfile().getDefault_ico());
                    }
                }
                //女品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId2)) {
                    // Girls group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getProfile().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getProfile().getDefault_ico());
                    }
                }
                //童品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId3)) {
                    // Kids group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getProfile().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getProfile().getDefault_ico());
                    }
                }
                //潮品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId4)) {
                    // Lifestyle group; ico when checked, default_ico otherwise.
                    if (checked) {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getProfile().getIco());
                    } else {
                        ImageUrlUtil.setIcon(button,
                                YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getProfile().getDefault_ico());
                    }
                }else{
                    // Unmatched channel shows member_member without reading the switcher.
                    button.setCompoundDrawablesWithIntrinsicBounds(null,
                            YohoBuyApplicationLike.getContext().getResources().getDrawable(R.drawable.member_member),
                            null, null);
                }
            }catch (Throwable e){
                // Starts at member_member so unmatched channels still get a drawable. Example:
                // channelId4 with a failing lookup yields yh_member.
                int resId =  R.drawable.member_member;
                //男品频道
                if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId1)) {
                    resId = R.drawable.member_member;
                }
                //女品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId2)) {
                    resId = R.drawable.lady_member;
                }
                //童品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId3)) {
                    resId = R.drawable.kid_member;
                }
                //潮品频道
                else if (TextUtils.equals(AppConfig.getPlusChannel(),
                        AppConfig.channelId4)) {
                    resId = R.drawable.yh_member;
                }
                button.setCompoundDrawablesWithIntrinsicBounds(null,
                        YohoBuyApplicationLike.getContext().getResources().getDrawable(resId),
                        null, null);
            }
        } else {
            // Same mapping as the catch block, used when no switcher is loaded.
            int resId =  R.drawable.member_member;
            //男品频道
            if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId1)) {
                resId = R.drawable.member_member;
            }
            //女品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId2)) {
                resId = R.drawable.lady_member;
            }
            //童品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId3)) {
                resId = R.drawable.kid_member;
            }
            //潮品频道
            else if (TextUtils.equals(AppConfig.getPlusChannel(),
                    AppConfig.channelId4)) {
                resId = R.drawable.yh_member;
            }
            button.setCompoundDrawablesWithIntrinsicBounds(null,
                    YohoBuyApplicationLike.getContext().getResources().getDrawable(resId),
                    null, null);
        }
    }

    /**
     * 创建有边界的图
     */
    private static Drawable createBoundedDrawable(int drawableId){
        // Loads a packaged drawable and gives it bounds so setCompoundDrawables can draw it; the
        // TextView fallbacks above use it. The resource is read through the application context,
        // not the target view's context.
        Drawable d = YohoBuyApplicationLike.getContext().getResources().getDrawable(drawableId);
        // Bounds run from the origin to the minimum size. getMinimumWidth and getMinimumHeight
        // default to the intrinsic size, or 0 when there is none. Example: a drawable with an
        // intrinsic size of 48 by 48 pixels gets bounds (0, 0, 48, 48).
        d.setBounds(0, 0, d.getMinimumWidth(), d.getMinimumHeight());
        // The drawable returned is ready to pass as the top argument of setCompoundDrawables.
        return d;
    }
}
