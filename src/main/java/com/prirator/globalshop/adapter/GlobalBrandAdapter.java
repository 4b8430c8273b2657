/*
 * Binds a list of brands that mixes section-title entries with brand entries to one row layout,
 * showing either the title text or the brand line in each row. initView builds a holder of the
 * row's views and stores it as the view's tag, and bindView reads that tag back, so a view must
 * pass through initView before it is bound. setDataSource replaces the contents and refreshes the
 * list.
 */
package com.prirator.globalshop.adapter;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.Brand;

import java.util.List;

import cn.yohoutils.EfficientAdapter;

public class GlobalBrandAdapter extends EfficientAdapter<Brand> {

    private Context mContext;
    public GlobalBrandAdapter(Context context, List<Brand> list) {
        super(context, list);
        this.mContext = context;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_brand_showlist;
    }

    @Override
    protected void initView(View view) {
        // Caching the views in the tag lets bindView reach them without searching the row again on
        // each bind.
        ViewHolder holder = new ViewHolder();
        holder.firstCharHintTextView = (TextView) view.findViewById(R.id.list_title);
        holder.linear = (LinearLayout) view.findViewById(R.id.linear_item);
        holder.vLogoHot = (TextView) view.findViewById(R.id.hot_title);
        holder.vLogoNew = (TextView) view.findViewById(R.id.new_title);
        holder.vName = (TextView) view.findViewById(R.id.brand_name);
        view.setTag(holder);
    }

    @Override
    protected void bindView(View view, Brand data, int position) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (data != null) {

            String name = data.getmBrandName();
            String mIsHot = data.getmIsHot();
            String mIsNew = data.getmIsNew();
            if(data.isTitle()){
                // The name "morebrands" marks a title that shows the localized more_brands string
                // instead of the raw name; any other title shows its name as is.
                if("morebrands".equals(name)) {
                    holder.firstCharHintTextView.setText(mContext.getResources().getString(R.string.more_brands));
                } else {
                    holder.firstCharHintTextView.setText(name);
                }
                holder.firstCharHintTextView.setVisibility(View.VISIBLE);
                holder.linear.setVisibility(View.GONE);
            }else{
                // Both badges are hidden first because the row may have been bound to another
                // brand before; only a value of exactly "Y" shows each one, so null or "N" leaves
                // it hidden.
                holder.vLogoHot.setVisibility(View.GONE);
                holder.vLogoNew.setVisibility(View.GONE);
                if("Y".equals(mIsHot)){
                    holder.vLogoHot.setVisibility(View.VISIBLE);
                }
                if("Y".equals(mIsNew)){
                    holder.vLogoNew.setVisibility(View.VISIBLE);
                }
                holder.vName.setText(name);
                holder.firstCharHintTextView.setVisibility(View.GONE);
                holder.linear.setVisibility(View.VISIBLE);
            }
        }

    }

    class ViewHolder{
        private TextView firstCharHintTextView;
        private TextView vLogoHot;
        private TextView vLogoNew;
        private TextView vName;
        private LinearLayout linear;
    }

    @Override
    public void setDataSource(List<Brand> dataSource) {
        if (dataSource != null) {
            // Copying into the existing list is skipped when the caller passes that same list,
            // since clearing it first would empty the source and leave nothing to add back; a null
            // list is ignored without a refresh.
            if (mDataList != null && mDataList != dataSource) {
                mDataList.clear();
                mDataList.addAll(dataSource);
            } else {
                mDataList = dataSource;
            }
            notifyDataSetChanged();
        }
    }





}
