/*
 * Binds the rows of the category group list and gives each row one of two sizes, depending on the
 * group's separative sign. The row whose id equals selectedId gets highlight colors and a
 * channel-specific icon. Every other row loads its icon from a URL and uses the group's name
 * color. The separative field carries the current row's type from the sizing step down to the
 * divider logic at the end of bindView, which hides or shows dividers depending on the next row
 * and on whether the row is last.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.main.model.SortListResult;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class SortListAdapter extends BaseListAdapter2<SortListResult.SortGroup> {
    private Context context;
    /**
     * These three LayoutParams fields are reassigned on every bind and read only inside bindView.
     */
    private RelativeLayout.LayoutParams headerParams;
    private RelativeLayout.LayoutParams dividerParams;
    private RelativeLayout.LayoutParams iconParams;
    /**
     * Compared with each group's id; while it is null, no row matches, so no row is highlighted.
     */
    private String selectedId;
    /**
     * Holds the separative sign of the row being bound; setItems resets it to false.
     */
    private boolean separative = false;

    class SortViewHolder {
        View separator;
        YohobuyImageView icon;
        TextView nameText;
        TextView nameEnText;
        ImageView arrowIcon;
        View divider;
        View lastDivider;
        RelativeLayout container;
    }

    public SortListAdapter(Context c, List<SortListResult.SortGroup> items) {
        super(c, items);
        context = c;
    }

    public void setSelectedId(String selectedId) {
        this.selectedId = selectedId;
    }

    @Override
    protected void bindView(View view, SortListResult.SortGroup sortGroup, int position) {
        // With no list set, the row is left unbound.
        if (items == null)
            return;

        SortViewHolder viewHolder = (SortViewHolder)view.getTag();
        // The sign is compared case-insensitively, so "y" also shows the separator.
        if ("Y".equalsIgnoreCase(sortGroup.getSeparative_sign())) {
            viewHolder.separator.setVisibility(View.VISIBLE);
            separative = true;
        } else {
            separative = false;
            viewHolder.separator.setVisibility(View.GONE);
        }

        // Normal rows get a 60dp container, 16sp and 15sp text and the 60 icon dimension;
        // separative rows get 48dp, 14sp and 13sp and the 50 dimension.
        if (!separative) {
            viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            viewHolder.nameEnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            headerParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, Utils.dp2px(context, 60));
            // New params are built on each bind because a recycled view may switch between the two
            // row types.
            headerParams.addRule(RelativeLayout.BELOW, viewHolder.separator.getId());
            viewHolder.container.setLayoutParams(headerParams);

            dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    Utils.dp2px(context, 1));
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            viewHolder.divider.setLayoutParams(dividerParams);

            // The icon's existing params are changed in place; the cast requires the icon's parent
            // to be a RelativeLayout.
            iconParams = (RelativeLayout.LayoutParams) viewHolder.icon.getLayoutParams();
            iconParams.width = context.getResources().getDimensionPixelSize(R.dimen.sort_icon_wh_60);
            iconParams.height = iconParams.width;
            viewHolder.icon.setLayoutParams(iconParams);
        } else {
            viewHolder.nameText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            viewHolder.nameEnText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);

            headerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    Utils.dp2px(context, 48));
            headerParams.addRule(RelativeLayout.BELOW, viewHolder.separator.getId());
            viewHolder.container.setLayoutParams(headerParams);

            dividerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    Utils.dp2px(context, 1));
            dividerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // In separative rows, the divider starts at the name text's left edge instead of
            // spanning the full width.
            dividerParams.addRule(RelativeLayout.ALIGN_LEFT, viewHolder.nameText.getId());
            viewHolder.divider.setLayoutParams(dividerParams);

            iconParams = (RelativeLayout.LayoutParams) viewHolder.icon.getLayoutParams();
            iconParams.width = context.getResources().getDimensionPixelSize(R.dimen.sort_icon_wh_50);
            iconParams.height = iconParams.width;
            viewHolder.icon.setLayoutParams(iconParams);
        }

        // The selected row gets one color for both its container and divider, and its icon is
        // picked by matching selectedId against the four channel ids.
        if(sortGroup.getId().equals(selectedId)){
            viewHolder.container.setBackgroundColor(context.getResources().getColor(2131689714));
            viewHolder.divider.setBackgroundColor(context.getResources().getColor(2131689714));
            if(selectedId.equals(AppConfig.channelId1)){
                viewHolder.icon.setImageRes(R.drawable.icon_category_select);
            }
            if(selectedId.equals(AppConfig.channelId2)){
                viewHolder.icon.setImageRes(R.drawable.icon_category_gow_select);
            }
            if(selectedId.equals(AppConfig.channelId3)){
                viewHolder.icon.setImageRes(R.drawable.icon_category_college_select);
            }
            if(selectedId.equals(AppConfig.channelId4)){
                viewHolder.icon.setImageRes(R.drawable.icon_category_shoes_select);
            }
            viewHolder.nameText.setTextColor(context.getResources().getColor(2131689883));
            viewHolder.nameEnText.setTextColor(context.getResources().getColor(2131689883));

        }else{
            viewHolder.container.setBackgroundColor(context.getResources().getColor(2131689883));
            viewHolder.divider.setBackgroundColor(context.getResources().getColor(R.color.dialog_line));
            // The icon is requested as a square of 70 times the density; at density 3 that is 210
            // by 210 pixels.
            viewHolder.icon.setImageUrl(ImageUrlUtil.getImageUrl(
                    sortGroup.getSort_ico(),
                ((int) (70 * YohoBuyApplicationLike.DENSITY)),
                ((int) (70 * YohoBuyApplicationLike.DENSITY))));
            // Color.parseColor throws IllegalArgumentException for strings it cannot read, so
            // "#FF0000" is applied while "foo" falls back to black.
            if(!StringUtil.isBlank(sortGroup.getSort_name_color())){
                try{
                    viewHolder.nameText.setTextColor(Color.parseColor(sortGroup.getSort_name_color()));
                    viewHolder.nameEnText.setTextColor(Color.parseColor(sortGroup.getSort_name_color()));
                }catch(IllegalArgumentException Ex){
                    viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.black));
                    viewHolder.nameEnText.setTextColor(context.getResources().getColor(R.color.black));
                }
            }else{
                viewHolder.nameText.setTextColor(context.getResources().getColor(R.color.black));
                viewHolder.nameEnText.setTextColor(context.getResources().getColor(R.color.black));
            }
        }


        viewHolder.nameText.setText(sortGroup.getSort_name());
        viewHolder.nameEnText.setText(sortGroup.getSort_name_en());

        // The arrow is shown when the group has sub items; the size check keeps the get call
        // within range.
        if (items.size() > position &&
                items.get(position).getSub() != null) {
            viewHolder.arrowIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.arrowIcon.setVisibility(View.GONE);
        }

        // Hidden first on every bind, so a recycled view that was once the last row does not keep
        // showing it.
        viewHolder.lastDivider.setVisibility(View.GONE);
        // With five items, position 4 is last: a normal last row swaps its divider for
        // lastDivider, and a separative last row keeps the divider. Any row followed by a
        // separative row drops its divider.
        if (items.size() > position + 1 && "Y".equalsIgnoreCase(items.get(position + 1).getSeparative_sign())) {
            viewHolder.divider.setVisibility(View.GONE);
        } else if (items.size() == position + 1) {
            if (!separative) {
                viewHolder.divider.setVisibility(View.GONE);
                // lastDivider is shown only on the last row. Other rows hide it above.
                viewHolder.lastDivider.setVisibility(View.VISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
                viewHolder.lastDivider.setVisibility(View.GONE);
            }
        } else {
            viewHolder.divider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setItems(List<SortListResult.SortGroup> items) {
        // Stores the list and clears separative before the base class takes the new items.
        this.items = items;
        separative = false;
        super.setItems(items);
    }

    @Override
    public List<SortListResult.SortGroup> getItems(){
        return super.getItems();
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.sort_list_item;
    }

    @Override
    protected void initViewHolder(View view) {
        SortViewHolder viewHolder = new SortViewHolder();
        viewHolder.separator = view.findViewById(R.id.separator_view);
        viewHolder.icon = (YohobuyImageView) view.findViewById(R.id.sort_icon);
        // Images are fitted inside the icon bounds, and no placeholder is shown while they load.
        viewHolder.icon.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        viewHolder.icon.setPlaceHolderImage(null);
        viewHolder.nameText = (TextView) view.findViewById(R.id.sort_name);
        viewHolder.nameEnText = (TextView) view.findViewById(R.id.sort_name_en);
        viewHolder.divider = view.findViewById(R.id.separat_line_view);
        viewHolder.lastDivider = view.findViewById(R.id.last_separat_line_view);
        viewHolder.arrowIcon = (ImageView) view.findViewById(R.id.sort_arrow);
        viewHolder.container = (RelativeLayout) view.findViewById(R.id.sort_item_content);
        view.setTag(viewHolder);
    }
}
