/*
 * Lists promotion formulas, each row showing the promotion text and its amount in a reused
 * oc_promotion_item view. The amount's look depends on getPromotion_select. The value N draws it
 * in content_text_color with a strike-through; any other value draws it in price_content without
 * the strike.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.ShoppingCartResponse.PromotionFormula;

public class PromotionAdapter extends BaseListAdapter<PromotionFormula> {

    public PromotionAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        PromotionHolder holder;
        if (convertView == null) {
            holder = new PromotionHolder();
            // Inflated without a parent, so the root's layout_ attributes are not applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.oc_promotion_item, null);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.promotion_container);
            holder.promotionText = (TextView) convertView.findViewById(R.id.promotion_text);
            holder.promotionAmountText = (TextView) convertView.findViewById(R.id.amount);
            convertView.setTag(holder);
        } else {
            holder = (PromotionHolder) convertView.getTag();
        }

        // A null entry is skipped, and the row keeps what it showed before.
        PromotionFormula item = items.get(position);
        if (item != null) {
            holder.promotionText.setText(item.getPromotion());
            holder.promotionAmountText.setText(item.getPromotion_amount());

            // Only the exact value N counts as not selected; null or any other value takes the
            // selected branch.
            if("N".equals(item.getPromotion_select())){
                holder.promotionAmountText.setTextColor(context.getResources().getColor(R.color.content_text_color));
                // Strike-through is added to the paint flags here and removed in the selected branch,
                // so a recycled row keeps anti-aliasing and is not left struck through.
                holder.promotionAmountText.getPaint().setFlags(holder.promotionAmountText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }else {
                holder.promotionAmountText.setTextColor(context.getResources().getColor(R.color.price_content));
                holder.promotionAmountText.getPaint().setFlags(holder.promotionAmountText.getPaint().getFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
            }
        }

        return convertView;
    }

    private static class PromotionHolder {
        private RelativeLayout container;
        public TextView promotionText;
        public TextView promotionAmountText;
    }
}
