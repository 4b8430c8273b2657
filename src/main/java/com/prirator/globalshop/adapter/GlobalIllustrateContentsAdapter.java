/*
 * Lists the instruction entries of a global product, each a title with a leading icon and a
 * content text, reusing rows through a holder kept in the row tag. Only the first row shows an up
 * arrow, and each entry's tariff flag picks the title icon and text color.
 */
package com.prirator.globalshop.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.publicmodel.ProductDetailInfo;

public class GlobalIllustrateContentsAdapter extends AbstractBaseAdapter<ProductDetailInfo.GlobalProductIllustrateContents> {
    public GlobalIllustrateContentsAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // Inflated without a parent, so the layout parameters on the XML root are not applied
            // to the row.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_global_product_instruction_details,null);
            holder.title = (TextView) convertView.findViewById(R.id.instruction_details_title);
            holder.content = (TextView) convertView.findViewById(R.id.instruction_details_content);
            holder.upArrow = (ImageView) convertView.findViewById(R.id.instruction_details_up_arrow);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        ProductDetailInfo.GlobalProductIllustrateContents item = mList.get(position);
        if (item != null) {
            // The arrow is set on every bind, not only for the first row, so a reused row that
            // once held position 0 hides it again.
            if (position == 0) {
                holder.upArrow.setVisibility(View.VISIBLE);
            } else {
                holder.upArrow.setVisibility(View.GONE);
            }

            holder.title.setText(item.getTitle());
            // "Y" selects the no-tax icon with gray text; any other value, null included, selects
            // the prefix icon and the grey_background color.
            if ("Y".equals(item.getTariff_collect())) {
                holder.title.setCompoundDrawables(setCollectTariffItemView(R.drawable.global_product_no_tax_icon),null,null,null);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.gray));
            } else {
                holder.title.setCompoundDrawables(setCollectTariffItemView(R.drawable.global_product_title_prefix_icon),null,null,null);
                holder.title.setTextColor(mContext.getResources().getColor(R.color.grey_background));
            }

            holder.content.setText(item.getContent());
        }

        return convertView;
    }

    /**
     * setCompoundDrawables draws a drawable only within its bounds, so they are set here to its
     * minimum size; a drawable fresh from resources has empty bounds and would not show.
     */
    private Drawable setCollectTariffItemView(int id) {
        Drawable drawable = mContext.getResources().getDrawable(id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    static class ViewHolder {
        public TextView title;
        public TextView content;
        public ImageView upArrow;
    }
}
