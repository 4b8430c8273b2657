/*
 * Lists filter categories, each row labeled with its category name plus any sub-category picked
 * for it, and highlights one selected row. Views follow a holder pattern: initView stores the
 * row's widgets in its tag and bindView reads them back to fill in text and background. Selection
 * is tracked by category name; tapping a row records its name, redraws all rows, then reports the
 * name and position to the ICurrentItem callback.
 */
package com.prirator.yohobuy.sale.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.Screen;

import java.util.List;

import cn.yohoutils.EfficientAdapter;

public class SaleScreenCategoryAdapter<T> extends EfficientAdapter<T> {
    private Context mContext;
    private ICurrentItem mCurrentItem;
    private String mSelectedName;

    public SaleScreenCategoryAdapter(Context context, List<T> datas, String selectedName, ICurrentItem currentItem) {
        super(context, datas);
        mSelectedName = selectedName;
        mContext = context;
        mCurrentItem = currentItem;
    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_sale_screen_category;
    }

    @Override
    protected void initView(View itemView) {
        HolderView holder = new HolderView();
        holder.saleCategoryItem = (RelativeLayout) itemView.findViewById(R.id.sale_category_item);
        holder.itemName = (TextView) itemView.findViewById(R.id.category_name);
        itemView.setTag(holder);
    }

    @Override
    protected void bindView(View convertView, T item, final int pos) {
        final HolderView holder = (HolderView) convertView.getTag();
        Screen screen = (Screen) item;
        if (screen != null) {
            // The chosen sub-category comes from a static map in SaleScreenSubCategoryAdapter
            // keyed by this category's name; an empty result leaves the plain name.
            String selectedName = SaleScreenSubCategoryAdapter.mSubCategoryMap.get(screen.getName());
            if (TextUtils.isEmpty(selectedName)) {
                holder.itemName.setText(screen.getName());
            } else {
                if (selectedName.equals(mContext.getResources().getString(R.string.screen_all_gender_adapter))) {
                    // The label keeps the part of the name before the full-width colon and appends
                    // the choice, so "Size：" with "M" chosen reads "Size：M". A choice equal to the
                    // screen_all_gender_adapter string is displayed as the screen_all_adapter
                    // string instead.
                    holder.itemName.setText(screen.getName().split("：")[0]
                            + "："
                            + mContext.getResources().getString(R.string.screen_all_adapter));
                } else {
                    holder.itemName.setText(screen.getName().split("：")[0] + "：" + selectedName);
                }
            }
        }
        if (TextUtils.isEmpty(mSelectedName)) {
            // With no selection yet, binding row 0 makes its name the selection, so rows bound
            // after it are matched by name like any other.
            if (pos == 0) {
                mSelectedName = ((Screen) mDataList.get(0)).getName();
                holder.saleCategoryItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.saleCategoryItem.setBackgroundColor(mContext.getResources().getColor(R.color.bg_title));
            }
        } else {
            if (((Screen) mDataList.get(pos)).getName().equals(mSelectedName)) {
                holder.saleCategoryItem.setBackgroundColor(mContext.getResources().getColor(R.color.white));
            } else {
                holder.saleCategoryItem.setBackgroundColor(mContext.getResources().getColor(R.color.bg_title));
            }
        }

        holder.saleCategoryItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mSelectedName = ((Screen) mDataList.get(pos)).getName();
                // Rebinding every row is what moves the white background from the old selection to
                // the new one before the callback runs.
                notifyDataSetChanged();
                mCurrentItem.currentItem(mSelectedName, pos);
            }
        });
    }

    public interface ICurrentItem {
        public void currentItem(String subCategory, int position);
    }

    public void clearAdapterData() {
        if (mDataList != null) {
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    class HolderView {
        private RelativeLayout saleCategoryItem;
        private TextView itemName;
    }

}
