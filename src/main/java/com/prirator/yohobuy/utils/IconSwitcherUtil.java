/*
 * Chooses the icon for each bottom-tab radio button and for a set of personal-page image and text
 * views. It prefers entries from the shared static YohoBuyApplicationLike.mIconSwitcher
 * configuration and falls back to bundled drawable resources. Every public method follows the same
 * path: when the configuration object is non-null it walks a getter chain down to an ico or
 * default_ico string and hands that to ImageUrlUtil.setIcon. When the object is null, or anything
 * in that attempt throws, it applies a fixed R.drawable resource instead. The five tab methods
 * also set the label colour from the selected flag and pick both the configuration branch and the
 * fallback resource from ConfigManager.getChannelId(). Nothing is cached here, so callers
 * re-invoke a method to reflect a new selection, channel or configuration.
 */
package com.prirator.yohobuy.utils;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;

/**
 * Holds only static methods and keeps no fields. Every method reads
 * YohoBuyApplicationLike.mIconSwitcher, the channel id and the application context at call time,
 * so the outcome can differ between two calls if any of those are replaced in between.
 */
public class IconSwitcherUtil {

    /**
     * Loads a resource drawable and gives it explicit bounds, because setCompoundDrawables draws a
     * compound drawable at whatever bounds it already has instead of measuring it. Only the
     * TextView fallbacks further down use this helper; the tab methods use
     * setCompoundDrawablesWithIntrinsicBounds, which sizes the drawable itself.
     */
    private static Drawable getDrawable(int id){
        Drawable drawable = YohoBuyApplicationLike.getContext().getResources().getDrawable(id);
        // A freshly loaded drawable has an empty bounds rectangle, so without this line it would
        // take no space and draw nothing beside the text. For example, a drawable whose minimum
        // size is 48 by 48 gets bounds (0, 0, 48, 48).
        drawable.setBounds(0,0,drawable.getMinimumWidth(),drawable.getMinimumHeight());
        return drawable;
    }


    /**
     * Sets the home tab's label colour and top icon. With a switcher present it sends the current
     * channel's home ico (selected) or default_ico (unselected) to ImageUrlUtil.setIcon. An
     * unrecognised channel, a null switcher, or any throwable during the lookup ends with a
     * bundled resource set as the top compound drawable instead.
     */
    public static void setHomeTabIcon(RadioButton radioButton, boolean isSelected){
        // Starting resource, which also serves as the boy-channel fallback. It stays in force when
        // the channel id equals none of the four channel constants, because no branch below
        // reassigns it in that case.
        int imgId = R.drawable.selector_tab_main_home;
        // Colour is applied before the icon lookup and on every path: black when selected,
        // darker_gray otherwise. It is therefore updated even when the switcher lookup later fails
        // and the bundled icon is used.
        if(isSelected){
            radioButton.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.black));
        } else{
            radioButton.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.darker_gray));
        }

        //开关存在
        if(YohoBuyApplicationLike.mIconSwitcher != null){
            // The non-null check above guards only the root object. A null getData(), a null
            // channel subtree or a null tab entry in the chains below raises a
            // NullPointerException, which the catch-all handler turns into the bundled resource.
            // An exception thrown inside ImageUrlUtil.setIcon goes the same way.
            try{
                // The channel id is fetched again for every comparison in this chain. The first of
                // boy, girl, kid and lifestyle that matches wins, and each of those reads its own
                // subtree under getData().
                if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                    if(isSelected){
                        // Only one of the two strings is passed per call: ico when selected,
                        // default_ico when not. A change of selection therefore needs another call
                        // with the new flag; the resource fallbacks instead set a single drawable
                        // whatever the flag is.
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getHome().getIco());
                    }else{
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getHome().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getHome().getIco());
                    }else{
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getHome().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getHome().getIco());
                    }else{
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getHome().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getHome().getIco());
                    }else{
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getHome().getDefault_ico());
                    }
                }else {
                    // Switcher present but channel unknown: the untouched default imgId,
                    // selector_tab_main_home, is applied without consulting the switcher at all.
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
                }
            }catch (Throwable e){
                // Fallback mapping from channel to resource. It is repeated word for word in the
                // else branch below, so the two copies must change together. Example: channel girl
                // gives selector_tab_main_home_red, kid gives selector_tab_main_home_kid, and boy
                // reassigns the same default the method started with.
                if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                    imgId = R.drawable.selector_tab_main_home;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                    imgId = R.drawable.selector_tab_main_home_red;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                    imgId = R.drawable.selector_tab_main_home_kid;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                    imgId = R.drawable.selector_tab_main_home_life;
                }
                // The icon goes in the top slot, the second argument; the left, right and bottom
                // compound drawables are cleared to null.
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
            }

        }else{//开关不存在或者值为空
            // Reached when no switcher object has been set. Example: channel kid, unselected, no
            // switcher: the label turns darker_gray and the top icon becomes
            // selector_tab_main_home_kid.
            if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                imgId = R.drawable.selector_tab_main_home;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                imgId = R.drawable.selector_tab_main_home_red;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                imgId = R.drawable.selector_tab_main_home_kid;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                imgId = R.drawable.selector_tab_main_home_life;
            }
            // Same call as in the catch block, so a missing switcher and a broken switcher look
            // identical on screen.
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
        }
    }

    /**
     * Same flow as setHomeTabIcon for the guang tab. It reads getGuang() from each channel subtree
     * and falls back to the selector_tab_main_brand family of resources.
     */
    public static void setGuangTabIcon(RadioButton radioButton, boolean isSelected){
        // Default resource, also used for the boy channel and for any channel id that matches none
        // of the four constants.
        int imgId = R.drawable.selector_tab_main_brand;
        if(isSelected){
            radioButton.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.black));
        } else{
            radioButton.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.darker_gray));
        }

        //开关存在
        if(YohoBuyApplicationLike.mIconSwitcher != null){
            // As in the home tab, this try is the only protection against nulls nested under the
            // switcher, such as a channel with no guang entry.
            try{
                if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                    if(isSelected){
                        // Boy channel: selected sends the guang ico, unselected sends default_ico.
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getGuang().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getGuang().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getGuang().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getGuang().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getGuang().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getGuang().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getGuang().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getGuang().getDefault_ico());
                    }
                }else{
                    // Unknown channel with a switcher present: selector_tab_main_brand is applied
                    // directly.
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
                }
            }catch (Throwable e){
                // Example: switcher present, getData() returns null, channel lifestyle. The
                // NullPointerException is caught and imgId becomes selector_tab_main_brand_life.
                if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                    imgId = R.drawable.selector_tab_main_brand;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                    imgId = R.drawable.selector_tab_main_brand_red;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                    imgId = R.drawable.selector_tab_main_brand_kid;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                    imgId = R.drawable.selector_tab_main_brand_life;
                }
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
            }

        }else{//开关不存在或者值为空
            // Mirror of the catch mapping above, used when no switcher has been set.
            if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                imgId = R.drawable.selector_tab_main_brand;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                imgId = R.drawable.selector_tab_main_brand_red;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                imgId = R.drawable.selector_tab_main_brand_kid;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                imgId = R.drawable.selector_tab_main_brand_life;
            }
            // Top slot only; the other three compound drawables are cleared.
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
        }
    }

    /**
     * Category tab variant: it reads getCategory() from the channel subtree and falls back to the
     * selector_tab_main_sort resources, suffixed _red, _kid or _life for girl, kid and lifestyle.
     */
    public static void setCategoryTabIcon(RadioButton radioButton, boolean isSelected){
        // Default and boy-channel resource for the category tab.
        int imgId = R.drawable.selector_tab_main_sort;
        if(isSelected){
            radioButton.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.black));
        } else{
            radioButton.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.darker_gray));
        }

        //开关存在
        if(YohoBuyApplicationLike.mIconSwitcher != null){
            // Any failure in the chains below, including a missing category entry for the active
            // channel, drops into the catch-all fallback.
            try{
                if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getCategory().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getCategory().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getCategory().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getCategory().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getCategory().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getCategory().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getCategory().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getCategory().getDefault_ico());
                    }
                }else{
                    // Unknown channel with a switcher present: selector_tab_main_sort is shown.
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
                }
            }catch (Throwable e){
                // Same mapping as the else branch at the end of this method; e.g. channel
                // lifestyle with a broken switcher shows selector_tab_main_sort_life.
                if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                    imgId = R.drawable.selector_tab_main_sort;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                    imgId = R.drawable.selector_tab_main_sort_red;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                    imgId = R.drawable.selector_tab_main_sort_kid;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                    imgId = R.drawable.selector_tab_main_sort_life;
                }
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
            }

        }else{//开关不存在或者值为空
            // No switcher set: the icon depends only on the channel, never on isSelected.
            if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                imgId = R.drawable.selector_tab_main_sort;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                imgId = R.drawable.selector_tab_main_sort_red;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                imgId = R.drawable.selector_tab_main_sort_kid;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                imgId = R.drawable.selector_tab_main_sort_life;
            }
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
        }
    }

    /**
     * Shopping cart tab variant: it reads getShoppingCart() per channel and falls back to the
     * selector_tab_main_shoppcarts resources.
     */
    public static void setShoppingCartTabIcon(RadioButton radioButton, boolean isSelected){
        // Default and boy-channel resource for the cart tab.
        int imgId = R.drawable.selector_tab_main_shoppcarts;
        if(isSelected){
            radioButton.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.black));
        } else{
            radioButton.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.darker_gray));
        }

        //开关存在
        if(YohoBuyApplicationLike.mIconSwitcher != null){
            // As in the other tab methods, the catch below covers both null getters and failures
            // raised by ImageUrlUtil.setIcon.
            try{
                if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getShoppingCart().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getShoppingCart().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getShoppingCart().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getShoppingCart().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getShoppingCart().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getShoppingCart().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getShoppingCart().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getShoppingCart().getDefault_ico());
                    }
                }else{
                    // Unknown channel with a switcher present: selector_tab_main_shoppcarts is
                    // applied.
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
                }
            }catch (Throwable e){
                // Example: channel girl, getGirls() returns null. The dereference throws, so the
                // catch sets selector_tab_main_shoppcarts_red.
                if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                    imgId = R.drawable.selector_tab_main_shoppcarts;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                    imgId = R.drawable.selector_tab_main_shoppcarts_red;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                    imgId = R.drawable.selector_tab_main_shoppcarts_kid;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                    imgId = R.drawable.selector_tab_main_shoppcarts_life;
                }
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
            }

        }else{//开关不存在或者值为空
            // Same channel-to-resource mapping as the catch block, used when the switcher is null.
            if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                imgId = R.drawable.selector_tab_main_shoppcarts;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                imgId = R.drawable.selector_tab_main_shoppcarts_red;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                imgId = R.drawable.selector_tab_main_shoppcarts_kid;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                imgId = R.drawable.selector_tab_main_shoppcarts_life;
            }
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
        }
    }

    /**
     * Profile tab variant: it reads getProfile() per channel and falls back to the
     * selector_tab_main_my resources.
     */
    public static void setProfileTabIcon(RadioButton radioButton, boolean isSelected){
        // Default and boy-channel resource for the profile tab.
        int imgId = R.drawable.selector_tab_main_my;
        if(isSelected){
            radioButton.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.black));
        } else{
            radioButton.setTextColor(YohoBuyApplicationLike.getContext().getResources().getColor(android.R.color.darker_gray));
        }

        //开关存在
        if(YohoBuyApplicationLike.mIconSwitcher != null){
            // The try covers every getter in the profile chains below.
            try{
                if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getProfile().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getBoys().getProfile().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getProfile().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getGirls().getProfile().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getProfile().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getKids().getProfile().getDefault_ico());
                    }
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                    if(isSelected){
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getProfile().getIco());
                    }else {
                        ImageUrlUtil.setIcon(radioButton, YohoBuyApplicationLike.mIconSwitcher.getData().getLifestyle().getProfile().getDefault_ico());
                    }
                }else {
                    // Unknown channel with a switcher present: selector_tab_main_my is applied.
                    radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
                }
            }catch (Throwable e){
                // Example: channel kid with a switcher whose kids subtree has no profile entry.
                // The dereference throws and the catch sets selector_tab_main_my_kid.
                if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                    imgId = R.drawable.selector_tab_main_my;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                    imgId = R.drawable.selector_tab_main_my_red;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                    imgId = R.drawable.selector_tab_main_my_kid;
                }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                    imgId = R.drawable.selector_tab_main_my_life;
                }
                radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
            }

        }else{//开关不存在或者值为空
            // Switcher missing: the channel alone picks the icon, with selector_tab_main_my kept
            // for an unmatched channel id.
            if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_BOY)){
                imgId = R.drawable.selector_tab_main_my;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_GIRL)){
                imgId = R.drawable.selector_tab_main_my_red;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_KID)){
                imgId = R.drawable.selector_tab_main_my_kid;
            }else if(TextUtils.equals(ConfigManager.getChannelId(),ConfigManager.CHANNEL_LIFESTYLE)){
                imgId = R.drawable.selector_tab_main_my_life;
            }
            radioButton.setCompoundDrawablesWithIntrinsicBounds(null, YohoBuyApplicationLike.getContext().getResources().getDrawable(imgId), null, null);
        }
    }

    /**
     * 消息
     */
    public static void setMessageIcon(ImageView msgImg) {
        // Message icon. It is not per channel: it reads the shared getAll() subtree and passes
        // default_ico and then ico to a two-string ImageUrlUtil.setIcon, so it takes no selected
        // flag.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                // Both getter chains are evaluated before the call. A null getAll() or a null
                // message entry throws here before ImageUrlUtil.setIcon runs.
                ImageUrlUtil.setIcon(msgImg, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getMessage().getDefault_ico(), YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getMessage().getIco());
            } catch (Throwable e) {
                // Single-view methods set the fallback with setImageResource on the ImageView and
                // leave colours alone.
                msgImg.setImageResource(R.drawable.selector_mine_msg);
            }
        } else {//开关不存在或者值为空
            msgImg.setImageResource(R.drawable.selector_mine_msg);
        }
    }

    /**
     * 设置
     */
    public static void setSettingIcon(ImageView msgImg) {
        // Settings icon: the same two-string pattern as the message icon, using getSetting() under
        // getAll().
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(msgImg, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getSetting().getDefault_ico(), YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getSetting().getIco());
            } catch (Throwable e) {
                // Fallback when the settings entry is missing or the call throws.
                msgImg.setImageResource(R.drawable.selector_mine_setting);
            }
        } else {//开关不存在或者值为空
            msgImg.setImageResource(R.drawable.selector_mine_setting);
        }
    }

    /**
     * LOGO
     */
    public static void setChLogoIcon(ImageView logoImage) {
        // Chinese logo: only default_ico is passed, and no ico is read. Every method from here to
        // the end of the class passes just default_ico from the shared getAll() subtree.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(logoImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getLogoCh().getDefault_ico());
            } catch (Throwable e) {
                // A null logoCh entry or any other throwable leads to navbar_logo_cn.
                logoImage.setImageResource(R.drawable.navbar_logo_cn);
            }
        } else {//开关不存在或者值为空
            logoImage.setImageResource(R.drawable.navbar_logo_cn);
        }
    }

    /**
     * logo
     */
    public static void setEnLogoIcon(ImageView logoImage) {
        // English logo counterpart, falling back to shared_logo1 when there is no switcher or the
        // lookup throws.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(logoImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getLogoEn().getDefault_ico());
            } catch (Throwable e) {
                logoImage.setImageResource(R.drawable.shared_logo1);
            }
        } else {//开关不存在或者值为空
            logoImage.setImageResource(R.drawable.shared_logo1);
        }
    }

    public static void setAddressIcon(ImageView addrImage) {
        // Address entry icon on an ImageView, with mine_address_icon as the fallback.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(addrImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getAddress().getDefault_ico());
            } catch (Throwable e) {
                addrImage.setImageResource(R.drawable.mine_address_icon);
            }
        } else {//开关不存在或者值为空
            addrImage.setImageResource(R.drawable.mine_address_icon);
        }
    }

    public static void setVipBillIcon(ImageView vipBillImage) {
        // Member bill icon on an ImageView, with mine_memberbill_icon as the fallback.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(vipBillImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getVipBill().getDefault_ico());
            } catch (Throwable e) {
                vipBillImage.setImageResource(R.drawable.mine_memberbill_icon);
            }
        } else {//开关不存在或者值为空
            vipBillImage.setImageResource(R.drawable.mine_memberbill_icon);
        }
    }

    public static void setYohobiIcon(TextView yohoBi) {
        // First of the TextView methods. Their fallbacks go through getDrawable so that the
        // drawable has bounds before setCompoundDrawables; a resource drawable without bounds
        // would not appear.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(yohoBi, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getYohoCoin().getDefault_ico());
            } catch (Throwable e) {
                // The icon is placed above the text, and any left, right or bottom compound
                // drawables are cleared.
                yohoBi.setCompoundDrawables(null, getDrawable(R.drawable.mine_yohob_icon), null, null);
            }
        } else {//开关不存在或者值为空
            yohoBi.setCompoundDrawables(null, getDrawable(R.drawable.mine_yohob_icon), null, null);
        }
    }

    public static void setRedPackageIcon(TextView redPackageImage) {
        // Red packet icon, using the redPackets entry; the fallback is mine_redpackage_icon above
        // the text.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(redPackageImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getRedPackets().getDefault_ico());
            } catch (Throwable e) {
                // The resource is loaded again through getDrawable on each call.
                redPackageImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_redpackage_icon), null, null);
            }
        } else {//开关不存在或者值为空
            redPackageImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_redpackage_icon), null, null);
        }
    }

    public static void setCouponIcon(TextView couponImage) {
        // Coupon icon on a TextView, with the same bounded top-drawable fallback.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(couponImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getCoupon().getDefault_ico());
            } catch (Throwable e) {
                couponImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_coupon_icon), null, null);
            }
        } else {//开关不存在或者值为空
            couponImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_coupon_icon), null, null);
        }
    }

    public static void setLimitCodeIcon(TextView limitCodeImage) {
        // Limit code icon, reading getMyLimitCode(); the fallback is mine_limit_code.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(limitCodeImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getMyLimitCode().getDefault_ico());
            } catch (Throwable e) {
                limitCodeImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_limit_code), null, null);
            }
        } else {//开关不存在或者值为空
            limitCodeImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_limit_code), null, null);
        }
    }

    public static void setWillReceivedIcon(TextView willReceivedImage) {
        // Will-received order icon; the fallback resource is mine_order_shipped.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(willReceivedImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getWillReceived().getDefault_ico());
            } catch (Throwable e) {
                willReceivedImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_order_shipped), null, null);
            }
        } else {//开关不存在或者值为空
            willReceivedImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_order_shipped), null, null);
        }
    }

    public static void setInstalmentIcon(TextView instalmentImage) {
        // Instalment icon on a TextView, falling back to mine_instalment_icon.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(instalmentImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getInstalment().getDefault_ico());
            } catch (Throwable e) {
                instalmentImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_instalment_icon), null, null);
            }
        } else {//开关不存在或者值为空
            instalmentImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_instalment_icon), null, null);
        }
    }

    public static void setWillPayIcon(TextView willPayImage) {
        // Will-pay order icon; the fallback resource is mine_order_payment.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(willPayImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getWillPay().getDefault_ico());
            } catch (Throwable e) {
                willPayImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_order_payment), null, null);
            }
        } else {//开关不存在或者值为空
            willPayImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_order_payment), null, null);
        }
    }

    public static void setWillDeliverIcon(TextView willDeliverImage) {
        // Will-deliver order icon; the fallback resource is mine_order_ship.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(willDeliverImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getWillDeliver().getDefault_ico());
            } catch (Throwable e) {
                willDeliverImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_order_ship), null, null);
            }
        } else {//开关不存在或者值为空
            willDeliverImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_order_ship), null, null);
        }
    }

    public static void setWillCommentIcon(TextView willCommentImage) {
        // Will-comment order icon; the fallback resource is mine_order_delivered.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(willCommentImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getWillComment().getDefault_ico());
            } catch (Throwable e) {
                willCommentImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_order_delivered), null, null);
            }
        } else {//开关不存在或者值为空
            willCommentImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_order_delivered), null, null);
        }
    }

    public static void setRebackIcon(TextView rebackImage) {
        // Reback order icon, read from getReback(); the fallback resource is mine_order_return.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(rebackImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getReback().getDefault_ico());
            } catch (Throwable e) {
                rebackImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_order_return), null, null);
            }
        } else {//开关不存在或者值为空
            rebackImage.setCompoundDrawables(null, getDrawable(R.drawable.mine_order_return), null, null);
        }
    }

    public static void setMyListIcon(ImageView myListImage) {
        // Back to ImageView targets: my-list icon, with setImageResource(mine_share_order) on
        // failure or when there is no switcher.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(myListImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getMyList().getDefault_ico());
            } catch (Throwable e) {
                myListImage.setImageResource(R.drawable.mine_share_order);
            }
        } else {//开关不存在或者值为空
            myListImage.setImageResource(R.drawable.mine_share_order);
        }
    }

    public static void setMyGuangIcon(ImageView myGuangImage) {
        // Reads the entry named getMyguang() under getAll(); the fallback is mine_collect_icon.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(myGuangImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getMyguang().getDefault_ico());
            } catch (Throwable e) {
                myGuangImage.setImageResource(R.drawable.mine_collect_icon);
            }
        } else {//开关不存在或者值为空
            myGuangImage.setImageResource(R.drawable.mine_collect_icon);
        }
    }

    public static void setInviteIcon(ImageView inviteImage) {
        // Invite icon; the fallback is mine_infriend_icon.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(inviteImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getInvite().getDefault_ico());
            } catch (Throwable e) {
                inviteImage.setImageResource(R.drawable.mine_infriend_icon);
            }
        } else {//开关不存在或者值为空
            inviteImage.setImageResource(R.drawable.mine_infriend_icon);
        }
    }

    public static void setOnlineIcon(ImageView onlineImage) {
        // Online icon; the fallback is mine_contactservice_icon.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(onlineImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getOnline().getDefault_ico());
            } catch (Throwable e) {
                onlineImage.setImageResource(R.drawable.mine_contactservice_icon);
            }
        } else {//开关不存在或者值为空
            onlineImage.setImageResource(R.drawable.mine_contactservice_icon);
        }
    }

    public static void setFeedBackIcon(ImageView feedbackImage) {
        // Feedback icon; the fallback is mine_feedback_icon.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(feedbackImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getFeedback().getDefault_ico());
            } catch (Throwable e) {
                feedbackImage.setImageResource(R.drawable.mine_feedback_icon);
            }
        } else {//开关不存在或者值为空
            feedbackImage.setImageResource(R.drawable.mine_feedback_icon);
        }
    }

    public static void setSuggestionIcon(ImageView suggestionImage) {
        // Suggestion icon, kept apart from the feedback entry; the fallback is
        // mine_feedbackandsuggestion_icon.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(suggestionImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getSuggestion().getDefault_ico());
            } catch (Throwable e) {
                suggestionImage.setImageResource(R.drawable.mine_feedbackandsuggestion_icon);
            }
        } else {//开关不存在或者值为空
            suggestionImage.setImageResource(R.drawable.mine_feedbackandsuggestion_icon);
        }
    }

    public static void setHelpCenter(ImageView helpCenterImage) {
        // Help centre icon. Like every method here, it decides between the switcher string and the
        // bundled mine_feedback_help_icon only at call time.
        if (YohoBuyApplicationLike.mIconSwitcher != null) {
            try {
                ImageUrlUtil.setIcon(helpCenterImage, YohoBuyApplicationLike.mIconSwitcher.getData().getAll().getHelpCenter().getDefault_ico());
            } catch (Throwable e) {
                helpCenterImage.setImageResource(R.drawable.mine_feedback_help_icon);
            }
        } else {//开关不存在或者值为空
            helpCenterImage.setImageResource(R.drawable.mine_feedback_help_icon);
        }
    }

}
