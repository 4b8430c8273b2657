/*
 * Lists tariff explanation entries, each with a title and its content. Only the first row shows
 * the status icon. Each title gets a leading icon and color chosen by getTariff_collect: Y uses
 * the free icon with content_text_color, and anything else uses the pay icon with yellow.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.IllustrateContent;

public class TariffAdapter extends BaseListAdapter<IllustrateContent> {

    public TariffAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        TariffHolder holder;
        if (convertView == null) {
            holder = new TariffHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.pd_tariff_item, null);
            holder.titleText = (TextView) convertView.findViewById(R.id.illustrate_title);
            holder.contentText = (TextView) convertView.findViewById(R.id.illustrate_content);
            holder.statusIcon = (ImageView) convertView.findViewById(R.id.status_icon);
            convertView.setTag(holder);
        } else {
            holder = (TariffHolder) convertView.getTag();
        }

        IllustrateContent item = items.get(position);
        if (item != null) {
            // The icon is shown at position 0 and hidden everywhere else, so a view recycled from
            // the first row does not carry the icon into later rows.
            if (position == 0) {
                holder.statusIcon.setVisibility(View.VISIBLE);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
            }
            holder.titleText.setText(item.getTitle());
            // Only the exact value Y picks the free icon; null or any other value falls through to
            // the pay icon.
            if ("Y".equals(item.getTariff_collect())) {
                holder.titleText.setCompoundDrawables(getIconDrawable(R.drawable.pd_status_free), null, null, null);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.content_text_color));
            } else {
                holder.titleText.setCompoundDrawables(getIconDrawable(R.drawable.pd_status_pay), null, null, null);
                holder.titleText.setTextColor(context.getResources().getColor(R.color.yellow));
            }
            holder.contentText.setText(item.getContent());
        }
        return convertView;
    }

    /**
     * setCompoundDrawables draws each drawable at its existing bounds, so the bounds are first set
     * to the drawable's minimum width and height; with empty bounds the icon would not show.
     */
    private Drawable getIconDrawable(int resId) {
        Drawable drawable = context.getResources().getDrawable(resId);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        return drawable;
    }

    private static class TariffHolder {
        public TextView titleText;
        public TextView contentText;
        public ImageView statusIcon;
    }

}
