/*
 * Shows a bottom-anchored popup menu built from an array of string resource ids plus a cancel
 * entry, while dimming the host activity window. show() inflates the menu layout and adds one
 * centered text row per id, with rounded backgrounds chosen by position. It then wraps the layout
 * in a new PopupWindow and fades the window alpha down. Tapping a row dismisses the popup and then
 * reports the row index, and the dismiss listener fades the alpha back up.
 */
package com.prirator.app.community.widget;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;

/**
 * 选项对话框
 */
public class OptionsDialog {

    private PopupWindow popupWindow;
    /**
     * String resource ids, passed straight to TextView.setText(int); the index into this array is
     * what the listener receives.
     */
    private int[] items;
    private OnOptionSelectedListener listener;

    public interface OnOptionSelectedListener {
        void onItemClick(int pos);
    }

    public OptionsDialog(int[] items, OnOptionSelectedListener listener) {
        this.items = items;
        this.listener = listener;
    }

    /**
     * Each call inflates a fresh view and replaces popupWindow, so row and cancel clicks act on
     * the most recently shown popup.
     */
    public void show(final Activity activity, View parent) {
        // 获取view
        View view = LayoutInflater.from(CommunityApplication.getContext()).inflate(R.layout.view_menu_pop_window_list, null);

        final LinearLayout menuLayout = (LinearLayout) view.findViewById(R.id.menu_list_layout);
        TextView cancel = (TextView) view.findViewById(R.id.menu_cancel);
        // 添加Item
        if (items != null) {
            int length = items.length;
            for (int i = 0; i < length; i++) {
                View diverView = new View(CommunityApplication.getContext());
                diverView.setBackgroundColor(CommunityApplication.getContext().getResources().getColor(R.color.line_color));
                // A one-pixel line that is only added to the layout after the first and middle
                // rows, so the last row has none below it.
                diverView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, 1));

                TextView textView = new TextView(CommunityApplication.getContext());
                textView.setTextColor(CommunityApplication.getContext().getResources().getColor(R.color.grey_background));
                textView.setGravity(Gravity.CENTER);
                textView.setText(items[i]);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, CommunityApplication.getContext().getResources().getDimensionPixelSize(R.dimen.menu_pop_window_item_height)));

                menuLayout.addView(textView);

                // Backgrounds follow the row's place: a single row gets all corners rounded;
                // otherwise the first row rounds its top, the last its bottom, and the rest use
                // the middle style. For three items the layout becomes row0, divider, row1,
                // divider, row2.
                if (length == 1) {
                    textView.setBackgroundResource(R.drawable.menu_pop_window_allaround_radius);
                } else {
                    if (i == 0) {
                        textView.setBackgroundResource(R.drawable.menu_pop_window_toparound_radius);
                        menuLayout.addView(diverView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                    } else if (i == length - 1) {
                        textView.setBackgroundResource(R.drawable.menu_pop_window_bottomaround_radius);
                    } else {
                        textView.setBackgroundResource(R.drawable.menu_pop_window_middlearound_radius);
                        menuLayout.addView(diverView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
                    }
                }

                // Copied into a final local so the anonymous listener captures this row's value
                // rather than the loop variable.
                final int index = i;
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed before the callback, which also starts the alpha
                        // restore through the dismiss listener.
                        if (popupWindow != null && popupWindow.isShowing()) {
                            popupWindow.dismiss();
                        }
                        if (listener != null) {
                            listener.onItemClick(index);
                        }
                    }
                });
            }
        }
        setWindowAlpha(activity, true);
        // 把view使用popuWindow封装
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A transparent background together with outside touchability lets a tap outside the popup
        // close it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.showAtLocation(parent, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        popupWindow.setAnimationStyle(R.style.menuPopWindowAnimation);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // update() applies the focusable and outside-touch flags, set after showAtLocation, to the
        // already visible popup.
        popupWindow.update();
        cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                setWindowAlpha(activity, false);
            }
        });
    }

    public void setWindowAlpha(final Activity activity, boolean dim) {
        // The same attributes object is changed and re-applied on every frame, so the window alpha
        // tracks the animator.
        final WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        // Dimming runs alpha from 1.0 to 0.5 and restoring runs the reverse, each over 600 ms.
        ValueAnimator valueAnimator = dim ? ValueAnimator.ofFloat(1.0f, 0.5f) : ValueAnimator.ofFloat(0.5f, 1.0f);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.alpha = (Float) valueAnimator.getAnimatedValue();
                activity.getWindow().setAttributes(params);
            }
        });
        valueAnimator.setDuration(600);
        valueAnimator.start();
    }
}
