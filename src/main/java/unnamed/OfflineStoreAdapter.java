/*
 * Shows a list of stores as RecyclerView rows built entirely in code, with no layout file. Each
 * StoreDetail is bound to a StoreHolder. Call and navigate taps on a row go, with that row's
 * store, to one optional OnItemActionListener. Each click reads the listener field when it
 * happens, so the listener may be set before or after binding.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.product.model.OfflineStoreList.StoreDetail;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the offline stores that sell a product: name, address and distance, with a call and a
 * navigate action handed to the listener.
 */
public class OfflineStoreAdapter extends RecyclerView.Adapter<OfflineStoreAdapter.StoreHolder> {

    /**
     * Callbacks receive the StoreDetail of the tapped row; the adapter itself places no call and
     * starts no navigation.
     */
    public interface OnItemActionListener {
        void onCallClick(StoreDetail item);

        void onNavigateClick(StoreDetail item);
    }

    private final Context context;
    private final List<StoreDetail> stores;
    private OnItemActionListener listener;

    public OfflineStoreAdapter(Context context, List<StoreDetail> stores) {
        this.context = context;
        // A null list becomes an empty one so getItemCount never fails; a non-null list is kept
        // itself, not copied, so later changes to it show once the adapter is notified.
        this.stores = stores == null ? new ArrayList<StoreDetail>() : stores;
    }

    public void setOnItemActionListener(OnItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    @Override
    public StoreHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row has the same shape, so viewType is ignored and each holder builds its own view
        // tree.
        return new StoreHolder(context);
    }

    @Override
    public void onBindViewHolder(StoreHolder holder, int position) {
        final StoreDetail store = stores.get(position);
        holder.nameText.setText(store.getStoreName());
        holder.addressText.setText(store.getAddress());
        holder.distanceText.setText(store.getDistance());
        // Both branches matter because holders are recycled: a row hidden for a store without a
        // distance must show again when it is rebound to a store that has one.
        holder.distanceText.setVisibility(TextUtils.isEmpty(store.getDistance()) ? View.GONE : View.VISIBLE);
        // Fresh listeners are set on every bind, each capturing this position's store, so a
        // recycled holder never reports the store it showed before.
        holder.callText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onCallClick(store);
                }
            }
        });
        holder.navigateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onNavigateClick(store);
                }
            }
        });
    }

    static class StoreHolder extends RecyclerView.ViewHolder {
        final TextView nameText;
        final TextView addressText;
        final TextView distanceText;
        final TextView callText;
        final TextView navigateText;

        StoreHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout row = (LinearLayout) itemView;
            row.setOrientation(LinearLayout.VERTICAL);
            // 15dp converted to pixels and truncated; for example, density 1.5 gives 22.5, stored
            // as 22, and the action texts then use half of it (11) as top padding.
            int padding = (int) (15 * context.getResources().getDisplayMetrics().density);
            row.setPadding(padding, padding, padding, padding);
            row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));

            // addText appends in call order, so name, address and distance stack in that order
            // above the actions row.
            nameText = addText(row, 15);
            nameText.setTypeface(Typeface.DEFAULT_BOLD);
            addressText = addText(row, 13);
            distanceText = addText(row, 12);

            LinearLayout actions = new LinearLayout(context);
            actions.setOrientation(LinearLayout.HORIZONTAL);
            row.addView(actions);
            callText = addText(actions, 14);
            callText.setText(R.string.txt_confirm_call);
            callText.setPadding(0, padding / 2, padding, 0);
            navigateText = addText(actions, 14);
            navigateText.setText(R.string.offline_store_navigate);
            navigateText.setPadding(0, padding / 2, 0, 0);
        }

        private static TextView addText(LinearLayout parent, int sizeSp) {
            TextView text = new TextView(parent.getContext());
            text.setTextSize(sizeSp);
            text.setTextColor(0xFF222222);
            parent.addView(text);
            return text;
        }
    }
}
