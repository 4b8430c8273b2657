/*
 * Adapter for a brand list in which some items act as section titles. The base class gets the row
 * layout id from getLayoutResId and calls initViewHolder when it creates a row; that method
 * attaches a ViewHolder as the view's tag. bindView reads the tag back to fill the row. Title
 * items show only the title text, and the other items show the brand name with optional hot and
 * new badges.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import com.prirator.yohobuy.publicmodel.BrandInfo;

/**
 * 品牌选择的ListView适配器
 */
public class BrandListAdapter extends BaseListAdapter2<BrandInfo> {

    private Context context;

    public BrandListAdapter(Context context, List<BrandInfo> items) {
        super(context, items);
        this.context = context;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list_item_brand;
    }

    @Override
    protected void initViewHolder(View convertView) {
        ViewHolder viewHolder = new ViewHolder();
        viewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_title);
        viewHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.layout_brand_title);
        viewHolder.hotBadge = (TextView) convertView.findViewById(R.id.tv_icon_category_hot);
        viewHolder.newBadge = (TextView) convertView.findViewById(R.id.tv_icon_category_new);
        viewHolder.brandName = (TextView) convertView.findViewById(R.id.tv_brand_title);
        // bindView casts this tag back, so a row view without it would fail there.
        convertView.setTag(viewHolder);

    }

    @Override
    protected void bindView(View convertView, BrandInfo item, int position) {
        ViewHolder viewHolder = (ViewHolder) convertView.getTag();
        // A null item leaves the recycled row as it was.
        if (item != null) {
            String brandName = item.getmBrandName();
            String hot = item.getmIsHot();
            String isNew = item.getmIsNew();
            if (item.isTitle()) {
                // The marker name "morebrands" is shown as a localized string resource, not as the
                // raw name.
                if ("morebrands".equals(brandName)) {
                    viewHolder.titleView.setText(context.getResources().getString(R.string.selectbranch_morebrand_title));
                } else {
                    viewHolder.titleView.setText(brandName);
                }
                viewHolder.titleView.setVisibility(View.VISIBLE);
                viewHolder.titleLayout.setVisibility(View.GONE);
            } else {
                // Both badges are hidden first, because a recycled row may still show badges from
                // an earlier brand.
                viewHolder.hotBadge.setVisibility(View.GONE);
                viewHolder.newBadge.setVisibility(View.GONE);

                // Only the exact value "Y" shows a badge; null or any other value leaves it
                // hidden.
                if ("Y".equals(hot)) {
                    viewHolder.hotBadge.setVisibility(View.VISIBLE);
                }

                if ("Y".equals(isNew)) {
                    viewHolder.newBadge.setVisibility(View.VISIBLE);
                }

                viewHolder.brandName.setText(brandName);

                viewHolder.titleView.setVisibility(View.GONE);
                viewHolder.titleLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    private class ViewHolder {
        private TextView titleView;
        private LinearLayout titleLayout;
        private TextView hotBadge;
        private TextView newBadge;
        private TextView brandName;
    }

    /**
     * 设置Items，最新设置的Items会覆盖原有的Items
     *
     * @param items
     */
    @Override
    public void setItems(List<BrandInfo> items) {
        // A null list is ignored. Otherwise an existing list keeps the same object and only its
        // contents are replaced, then the view is told the data changed.
        if (items != null) {
            if (this.items != null) {
                this.items.clear();
                this.items.addAll(items);
            } else {
                this.items = items;
            }
            notifyDataSetChanged();
        }
    }

}
