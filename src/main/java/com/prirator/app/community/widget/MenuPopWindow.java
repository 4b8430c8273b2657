/*
 * Builds a menu that pops up from the bottom of the screen, with one text row per string resource
 * id, and dims the activity window while the menu is shown. The caller constructs it with the ids,
 * optionally sets a listener, then calls show with an activity and an anchor view. Tapping a row
 * dismisses the popup and passes that row's index to the listener. The cancel row and outside
 * touches only dismiss the popup. Every dismissal goes through the dismiss listener, which fades
 * the window back to full opacity. Each call to show builds a fresh PopupWindow and replaces the
 * stored one.
 */
package com.prirator.app.community.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;

/**
 * 底部弹出的菜单列表
 */
public class MenuPopWindow {
    /**
     * Receives the zero-based index of the tapped row, which matches its index in the resource-id
     * array.
     */
    public interface onMenuItemClickListener {
        public void onClick(int position);
    }

    private PopupWindow mPopupWindow;
    private onMenuItemClickListener mListener;
    /**
     * Each entry goes to TextView.setText, so it must be a string resource id; when null, only the
     * cancel row from the layout is shown.
     */
    private int[] mMenusResId;

    public MenuPopWindow(int[] menusResId) {
        this(menusResId, null);
    }

    public MenuPopWindow(int[] menusResId, onMenuItemClickListener listener) {
        this.mMenusResId = menusResId;
        this.mListener = listener;
    }

    /**
     * Animates the window alpha over 600 ms, from 1.0 to 0.5 when isVisable is true and from 0.5
     * to 1.0 otherwise.
     */
    public void backgroundAlpha(final Activity activity, boolean isVisable) {
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        ValueAnimator backgroundAlpha;
        if (isVisable) {
            backgroundAlpha = ValueAnimator.ofFloat(1.0f, 0.5f);//1.0f~0.5f
        } else {
            backgroundAlpha = ValueAnimator.ofFloat(0.5f, 1.0f);//0.5f~1.0f
        }
        backgroundAlpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float alpha = (Float) animation.getAnimatedValue();
                lp.alpha = alpha;

                // The change to lp takes effect on screen only when the attributes are written
                // back to the window on each frame.
                activity.getWindow().setAttributes(lp);
            }
        });
        backgroundAlpha.setDuration(600);
        backgroundAlpha.start();
    }

    public void setMenuItemClickListener(onMenuItemClickListener listener) {
        this.mListener = listener;
    }

    public void show(final Activity activity, View parent) {
        // Inflating with a null root drops the layout-root params, and the PopupWindow constructor
        // below sets the size instead.
        View view = LayoutInflater.from(CommunityApplication.getContext()).inflate(R.layout.view_menu_pop_window_list, null);
        LinearLayout menuListLayout = (LinearLayout) view.findViewById(R.id.menu_list_layout);
        TextView menuTextView;
        TextView menuCancel = (TextView) view.findViewById(R.id.menu_cancel);
        if (mMenusResId != null) {
            int count = mMenusResId.length;
            View divider;
            // Rows and dividers are added in order, so dividers sit only between rows; for count
            // 3, row 0 gets the top-rounded background and a divider, row 1 gets the middle
            // background and a divider, and row 2 gets the bottom background with no divider.
            for (int i = 0; i < count; i++) {
                divider = new View(CommunityApplication.getContext());
                divider.setBackgroundColor(CommunityApplication.getContext().getResources().getColor(R.color.line_color));
                divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                menuTextView = new TextView(CommunityApplication.getContext());
                menuTextView.setTextColor(CommunityApplication.getContext().getResources().getColor(R.color.grey_background));
                menuTextView.setGravity(Gravity.CENTER);
                menuTextView.setText(mMenusResId[i]);
                menuTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
                menuTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.menu_pop_window_item_height)));
                menuListLayout.addView(menuTextView);
                // A lone row gets corners rounded all around and no divider, because it is both
                // first and last.
                if (count == 1) {
                    menuTextView.setBackgroundResource(R.drawable.menu_pop_window_allaround_radius);
                } else {
                    if (i == 0) {
                        menuTextView.setBackgroundResource(R.drawable.menu_pop_window_toparound_radius);
                        menuListLayout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    } else if (i == count - 1) {
                        menuTextView.setBackgroundResource(R.drawable.menu_pop_window_bottomaround_radius);
                    } else {
                        menuTextView.setBackgroundResource(R.drawable.menu_pop_window_middlearound_radius);
                        menuListLayout.addView(divider, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1));
                    }
                }

                // The anonymous listener needs an effectively final copy of the loop index.
                final int tmpPosition = i;
                menuTextView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismissing first starts the alpha restore through the dismiss listener,
                        // and only then is the caller notified.
                        if (mPopupWindow != null && mPopupWindow.isShowing()) {
                            mPopupWindow.dismiss();
                        }
                        if (mListener != null) {
                            mListener.onClick(tmpPosition);
                        }
                    }
                });
            }
        }
        // The dimming starts before the popup appears, so both happen together.
        backgroundAlpha(activity, true);

        mPopupWindow = new PopupWindow(view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // A fully transparent background, so only the inflated layout's own drawables are visible.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));

        mPopupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        // These settings come after showAtLocation, so the update() call below is what applies
        // them to the window already on screen.
        mPopupWindow.setAnimationStyle(R.style.menuPopWindowAnimation);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.update();

        menuCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes the menu without calling the item listener.
                mPopupWindow.dismiss();
            }
        });

        // Every dismissal path ends here, so the window alpha is always animated back to 1.0.
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(activity, false);
            }
        });
    }
}
