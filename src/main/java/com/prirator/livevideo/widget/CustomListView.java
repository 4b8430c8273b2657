/*
 * Wraps a ListView so its height can be capped. Once setListViewHeight gets 0 or more, measuring
 * passes that value as an AT_MOST limit, so the list fits short content but never grows past the
 * cap.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class CustomListView extends ListView{

    private int listViewHeight = -1;

    public int getListViewHeight() {
        return listViewHeight;
    }

    public void setListViewHeight(int listViewHeight) {
        this.listViewHeight = listViewHeight;
    }


    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int expandSpec = heightMeasureSpec;
        // The field defaults to -1, so the list is only capped once a height of 0 or more
        // has been set.
        if (listViewHeight > -1) {
            // Only the height spec changes. The setter requests no layout, so a new cap takes
            // effect on the next measure pass.
            expandSpec = MeasureSpec.makeMeasureSpec(listViewHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
