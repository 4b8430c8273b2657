/*
 * Banner with dots and one title line shared by every page; the title stays hidden until setTitle
 * is called.
 */
package com.prirator.yohobuy.widget.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

import com.prirator.R;

//包含标题的banner
public class YohoBannerIncludeTxt extends BaseYohoBanner {
    private TextView titleView;

    public YohoBannerIncludeTxt(Context context) {
        super(context);
    }

    public YohoBannerIncludeTxt(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleView = createTitleView();
        titleView.setVisibility(GONE);
        // The order of addView sets the vertical order: the pager, then the dots overlapping it,
        // then the title below.
        addView(indicatorGroup);
        addView(titleView);
    }

    /**
     * 设置统一title
     */
    public void setTitle(String title) {
        // The same text stays for every page; page selection does not change it.
        titleView.setVisibility(VISIBLE);
        titleView.setText(title);
    }

    private TextView createTitleView() {
        TextView textView = new TextView(getContext());

        LayoutParams params = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        // These margins are raw pixels, not dp, so their size on screen varies with screen
        // density.
        params.setMargins(24, 10, 24, 10);
        textView.setLayoutParams(params);
        textView.setGravity(Gravity.LEFT);
        textView.setSingleLine();
        textView.setTextSize(14);
        textView.setTextColor(getResources().getColor(R.color.sold_out_divider));
        return textView;
    }
}
