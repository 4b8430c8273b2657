/*
 * Shows short toasts and styles title-bar views according to the integer
 * AppConfig.FlagConfig.flagValue. Every public toast overload ends in the private three-argument
 * showToast. That method drops a null context or message and catches any Throwable raised while
 * showing. The theme helpers choose between two sets of colors, images or resources by testing
 * whether the flag equals 1, and every other value takes the second branch. CommunityActionBar
 * calls applyTitleBarTheme and applyBackButtonMargin while it sets itself up.
 */
package com.prirator.app.community.util;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.app.community.AppConfig;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;

public class CommunityViewUtil {

    /**
     * Returns quietly when the context or message is null. Any Throwable from creating or showing
     * the toast is caught, so the caller always carries on.
     */
    private static void showToast(Context context, String msg, int duration) {
        if (context == null || msg == null) {
            return;
        }
        try {

            Toast.makeText(context, msg, duration).show();

        } catch (Throwable e) {
        }
    }

    /**
     * Toast by ID
     */
    public static void showToastById(int resId) {
        // Resolves the string through the application context, so no Activity is needed, then
        // shows it with Toast.LENGTH_SHORT through the two-argument overload.
        Context context = CommunityApplication.getContext();
        showToast(context, context.getString(resId));
    }

    public static void showToastMessage(String msg) {
        showToast(CommunityApplication.getContext(), msg, Toast.LENGTH_SHORT);
    }

    /**
     * Fixes the duration at Toast.LENGTH_SHORT.
     */
    public static void showToast(Context context, String msg) {
        showToast(context, msg, Toast.LENGTH_SHORT);
    }

    /**
     * Any of the four views may be null and is then skipped, so a caller can theme a partial bar.
     * When the flag equals 1, the background comes from UserSession.getNavBarBackground() and both
     * texts turn white. Otherwise the background is white, both texts are black, and the title
     * also gets 18sp and fake bold. The size and bold are set only in the second branch, so the
     * first branch does not undo them on a reused view.
     */
    public static void applyTitleBarTheme(View titlebarlayout,
                                          ImageView imgLeftBtn, TextView titleTxt, TextView rightActionTxt) {
        if (AppConfig.FlagConfig.flagValue == 1) {
            if (titlebarlayout != null)
                titlebarlayout.setBackgroundResource(UserSession.getNavBarBackground());
            if (imgLeftBtn != null)
                imgLeftBtn.setImageResource(R.drawable.community_shared_back_icon);
            if (titleTxt != null)
                titleTxt.setTextColor(CommunityApplication.getContext().getResources().getColor(R.color.white));
            if (rightActionTxt != null)
                rightActionTxt.setTextColor(CommunityApplication.getContext().getResources().getColor(R.color.white));

        } else {
            if (titlebarlayout != null)
                titlebarlayout.setBackgroundResource(R.color.white);
            if (imgLeftBtn != null)
                imgLeftBtn.setImageResource(R.drawable.community_titlebar_back);
            if (titleTxt != null) {
                titleTxt.setTextColor(CommunityApplication.getContext().getResources().getColor(R.color.black));
                titleTxt.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
                titleTxt.getPaint().setFakeBoldText(true);
            }

            if (rightActionTxt != null)
                rightActionTxt.setTextColor(CommunityApplication.getContext().getResources().getColor(R.color.black));
        }

    }

    /**
     * Both color arguments are color values, not resource ids, because they go straight to
     * setTextColor. A null view is ignored.
     */
    public static void setTextColorByTheme(TextView txtView, int themeTextColor, int textColor) {
        if (txtView != null) {
            if (AppConfig.FlagConfig.flagValue == 1) {
                txtView.setTextColor(themeTextColor);
            } else {
                txtView.setTextColor(textColor);
            }
        }
    }

    /**
     * Chooses imgId when the flag equals 1 and defImgId for any other flag value. A null view is
     * ignored.
     */
    public static void setImageResByTheme(ImageView imgView, int imgId, int defImgId) {
        if (imgView != null) {
            if (AppConfig.FlagConfig.flagValue == 1) {
                imgView.setImageResource(imgId);
            } else {
                imgView.setImageResource(defImgId);
            }
        }
    }

    /**
     * Does nothing when UserSession.isBackMarginDisabled() returns true. Otherwise backButton must
     * be non-null and its layout params must be RelativeLayout.LayoutParams, or the cast throws
     * ClassCastException.
     */
    public static void applyBackButtonMargin(View backButton) {
        if (!UserSession.isBackMarginDisabled()) {
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) backButton.getLayoutParams();
            lp.leftMargin = CommunityApplication.getContext().getResources()
                    .getDimensionPixelSize(R.dimen.common_titlebar_back_marginleft);
            // Setting the params again makes the view request a layout, so the new left margin
            // takes effect.
            backButton.setLayoutParams(lp);
        }
    }


}
