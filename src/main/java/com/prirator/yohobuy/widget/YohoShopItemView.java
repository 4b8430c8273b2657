/*
 * Inflates a shop row layout into this FrameLayout, keeps its icon and name views, and passes
 * clicks anywhere on the row to an optional OnItemClickListener. Callers fill the row through
 * setIcon, setName and setGlobalShow after construction; both constructors run init first, so the
 * child views exist before any setter is called.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.utils.ImageUrlUtil;

public class YohoShopItemView extends FrameLayout {
    private YohobuyImageView vSearchShopIcon;
    private TextView vSearchShopName;
    private OnItemClickListener onItemClickListener;

    public YohoShopItemView(Context context) {
        super(context);
        init();
    }

    public YohoShopItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Runs from both constructors. The views must be inflated before the findViewById lookups, or
     * those fields would stay null.
     */
    private void init() {
        inflate(getContext(), R.layout.widget_shop_item, this);
        vSearchShopIcon = (YohobuyImageView) findViewById(R.id.search_shop_icon);
        vSearchShopName = (TextView) findViewById(R.id.search_shop_name);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The listener is optional, so clicks do nothing until setOnItemClickListener is
                // called. It is read at click time, so a later call replaces it without
                // re-registering.
                if (null != onItemClickListener) {
                    onItemClickListener.onClick();
                }
            }
        });
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setIcon(final String imageUrl){
        // The raw URL goes through ImageUrlUtil with 120 and 90 before the request, so the view
        // never loads the unmodified address.
        vSearchShopIcon.requestImageURI(ImageUrlUtil.getImageUrl(imageUrl, 120, 90));
    }

    public void setName(String name){
        vSearchShopName.setText(name);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
        void onClick();
    }

    /**
     * Shows the global-shop badge beside the name (for global brands).
     */
    public void setGlobalShow(boolean show) {
        // The badge is looked up on every call rather than cached. GONE frees its layout space
        // instead of only hiding it.
        findViewById(R.id.search_shop_global).setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
