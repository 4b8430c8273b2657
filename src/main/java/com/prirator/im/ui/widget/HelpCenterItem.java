package com.prirator.im.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 客服首页的一个入口 (在线客服、意见反馈、客服热线): a row the home screen shows, hides and
 * listens to for clicks; its content comes from the layout.
 */
public class HelpCenterItem extends LinearLayout {

    public HelpCenterItem(Context context) {
        super(context);
    }

    public HelpCenterItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HelpCenterItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
