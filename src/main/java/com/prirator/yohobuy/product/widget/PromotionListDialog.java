/*
 * Bottom sheet, half the screen high and full width, listing promotions with their type, title, an
 * optional date range, and a badge on rows that have an id. Tapping a row whose id is not zero
 * reports an event, opens PromotionListActivity with that promotion's id and title, and dismisses
 * the sheet. The list view only exists after onCreate, which Android runs on the first show(), so
 * setPromotions must follow show(). The click handler indexes the promotions field by row
 * position, and it matches the rows because the adapter is filled from the same list.
 */
package com.prirator.yohobuy.product.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.product.ui.PromotionListActivity;
import com.prirator.yohobuy.publicmodel.PromotionResponse;
import com.prirator.yohobuy.utils.DateUtils;

import java.util.List;

import unnamed.EventTracker;

public class PromotionListDialog extends AlertDialog {

    private ListView listView;
    private PromotionAdapter adapter;
    private List<PromotionResponse.Promotion> promotions;
    private int selectedIndex = -1;
    /**
     * Kept to start the promotion activity and to report click events.
     */
    private Context context;

    public PromotionListDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.PublicDialogAnimation);
        setContentView(R.layout.dialog_promotion_list);
        WindowManager.LayoutParams params = window.getAttributes();
        // Half the screen height, so a 1920-pixel screen gives a 960-pixel sheet.
        params.height = YohoBuyApplicationLike.SCREEN_H / 2;
        params.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(params);

        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.promotionListView);
        // The close view is hidden, so the sheet is closed by a row tap or by the dialog's own
        // cancel handling.
        findViewById(R.id.promotionCloseView).setVisibility(View.GONE);
        bindListeners();
    }

    private void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position indexes the promotions field directly, which holds because the
                // adapter was filled from the same list.
                int promotionId = promotions.get(position).getId();
                // Rows with id 0 do nothing on tap and keep the sheet open; they are also the rows
                // drawn without a badge.
                if (promotionId != 0) {
                    EventTracker.reportEventWithParams(context, "YB_GDS_DT_PROMOTION_LIST_C",
                            new Object[]{"ACTIVITY_TYPE", promotions.get(position).getPromotionType(),
                            "ACTIVITY_ID", promotionId,
                            "ACTIVITY_NM", promotions.get(position).getPromotionTitle()});
                    Intent intent = new Intent();
                    // The id is passed as a string, so 42 becomes "42"; the extra keyed
                    // PromotionType carries the title.
                    intent.putExtra("promotion_id", "" + promotionId);
                    intent.putExtra("PromotionType", promotions.get(position).getPromotionTitle());
                    intent.setClass(context, PromotionListActivity.class);
                    context.startActivity(intent);
                    dismiss();
                }
            }
        });
    }

    public void setPromotions(List<PromotionResponse.Promotion> promotions) {
        this.promotions = promotions;
        // A new adapter replaces the old one, so each call shows only the given list.
        adapter = new PromotionAdapter(getContext());
        adapter.addItems(promotions);
        listView.setAdapter(adapter);
    }

    public class PromotionAdapter extends BaseListAdapter<PromotionResponse.Promotion> {

        public PromotionAdapter(Context context) {
            super(context);
        }

        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            // items is the list given to addItems in setPromotions.
            final PromotionResponse.Promotion promotion = items.get(position);
            PromotionViewHolder holder = null;
            // A new row is inflated only when there is no recycled view; recycled rows reuse the
            // holder stored in their tag.
            if (convertView == null) {
                holder = new PromotionViewHolder();
                convertView = LayoutInflater.from(PromotionListDialog.this.getContext()).inflate(R.layout.promotion_item, null);
                holder.typeText = (TextView) convertView.findViewById(R.id.promotion_type);
                holder.titleText = (TextView) convertView.findViewById(R.id.promotion_title);
                holder.badgeIcon = (ImageView) convertView.findViewById(R.id.promotion_badge);
                holder.dateText = (TextView) convertView.findViewById(R.id.promotion_date);
                convertView.setTag(holder);
            } else {
                holder = (PromotionViewHolder) convertView.getTag();
            }

            holder.typeText.setText(promotion.getPromotionType());
            holder.titleText.setText(promotion.getPromotionTitle());

            // The badge marks rows that respond to taps, those with a non-zero id.
            if (promotion.getId() != 0) {
                holder.badgeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.badgeIcon.setVisibility(View.GONE);
            }

            // Both times must be positive; they are in seconds and are multiplied by 1000L as
            // longs to give milliseconds without int overflow.
            if (promotion.getStartTime() > 0 && promotion.getEndTime() > 0) {
                String startTime = DateUtils.formatTime(promotion.getStartTime() * 1000L, "yyyy.MM.dd");
                String endTime = DateUtils.formatTime(promotion.getEndTime() * 1000L, "yyyy.MM.dd");
                // Shown as start and end dates joined by a hyphen, both in yyyy.MM.dd form.
                holder.dateText.setText(startTime + "-" + endTime);
                holder.dateText.setVisibility(View.VISIBLE);
            } else {
                holder.dateText.setVisibility(View.GONE);
            }
            return convertView;
        }

        /**
         * Cached row views, stored in the row's tag so that recycled rows skip findViewById.
         */
        public class PromotionViewHolder {
            TextView typeText;
            TextView titleText;
            TextView dateText;
            ImageView badgeIcon;
        }
    }
}
