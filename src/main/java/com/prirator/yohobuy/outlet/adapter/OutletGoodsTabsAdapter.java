/*
 * Supplies the text tabs of the outlet category strip from a list of navigation items, coloring
 * the selected one differently. setTabListData stores the list, derives one shared tab width from
 * the screen width and refreshes the view. getView reuses rows through a ViewHolad kept in each
 * row's tag and reapplies that width on every bind.
 */
package com.prirator.yohobuy.outlet.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.outlet.model.OutletCategoryNavigationItem;

import java.util.List;

public class OutletGoodsTabsAdapter extends BaseAdapter {
    private Context mContext;
    private List<OutletCategoryNavigationItem> outletCategoryNavigationItemList;
    private int itemWidth;
    public OutletGoodsTabsAdapter(Context mContext) {
        super();
        this.mContext = mContext;
    }
    @Override
    public int getCount() {
        // A list that was never set counts as zero tabs.
        return outletCategoryNavigationItemList == null ? 0 : outletCategoryNavigationItemList.size();
    }
    /**
     * Returns null here and id 0 below for every position, so callers look items up in their own
     * list.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolad viewHolad = null;
        if (convertView == null) {
            viewHolad = new ViewHolad();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.outlet_goods_tabs_item, null);
            viewHolad.textView = (TextView) convertView
                    .findViewById(R.id.outletgoos_tab_txt);
            convertView.setTag(viewHolad);

        } else {
            viewHolad = (ViewHolad) convertView.getTag();
        }
        // The cast needs the text view to sit inside a LinearLayout in the item layout. The width
        // is reapplied on every bind because itemWidth can change between data sets.
        LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) viewHolad.textView.getLayoutParams();
        linearParams.width = itemWidth;
        viewHolad.textView.setLayoutParams(linearParams);
        OutletCategoryNavigationItem item = outletCategoryNavigationItemList.get(position);
        if(item.isSelect())
        {
            viewHolad.textView.setTextColor(mContext.getResources().getColor(R.color.grey_background));
        }else
        {
            viewHolad.textView.setTextColor(mContext.getResources().getColor(R.color.secondary_title_color));
        }
        viewHolad.textView.setText(item.getCategoryName());
        return convertView;
    }
    public void setTabListData(List<OutletCategoryNavigationItem> outletCategoryNavigationItemList)
    {
        this.outletCategoryNavigationItemList = outletCategoryNavigationItemList;
        // A null or empty list keeps the previous itemWidth, which is 0 before any data arrives.
        if(null!=outletCategoryNavigationItemList&&outletCategoryNavigationItemList.size()>0)
        {
            if(outletCategoryNavigationItemList.size()<5)
            {
                // Fewer than five tabs share the screen evenly: with SCREEN_W 1080 and 3 tabs,
                // each is 360 px. Five or more get 270 px each, so four of them fill the screen
                // width.
                itemWidth = YohoBuyApplicationLike.SCREEN_W/outletCategoryNavigationItemList.size();
            }else
            {
                itemWidth = YohoBuyApplicationLike.SCREEN_W/4;
            }
        }
        notifyDataSetChanged();
    }
}
