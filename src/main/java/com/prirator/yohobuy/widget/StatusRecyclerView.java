/*
 * Shows one full-screen status page inside a RecyclerView: a loading panel, an error panel or a
 * no-data panel. The view installs its own linear layout manager and a private adapter with a
 * single item. Each public show method only stores a state in the adapter and asks for item 0 to
 * be rebound. Binding picks which of the three panels is visible and, for no data, applies the
 * text, button and blank-spacer options. Those options are stored without a rebind, so they appear
 * at the next state or listener change; setNoDataOptions stores and rebinds in one call.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.DeviceUtils;

/**
 * Basic recycler view with support for overlaid status layouts.
 */
public class StatusRecyclerView extends RecyclerView {

    /**
     * Created once in the constructor, and every public method forwards to it. If a caller later
     * sets another adapter, these methods still change this one, which is then no longer
     * displayed.
     */
    private StatusAdapter adapter;

    public StatusRecyclerView(Context context) {
        this(context, null);
    }

    public StatusRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StatusRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupRecycler(context);
    }

    /**
     * Setup default internal values and assign a default adapter.
     */
    private void setupRecycler(Context context) {
        // Runs after the superclass constructor, so it replaces any layout manager given through
        // XML attributes.
        setLayoutManager(new LinearLayoutManager(context));
        setHasFixedSize(true);

        adapter = new StatusAdapter();
        setAdapter(adapter);
    }

    /** Show an overlay with a loading indicator. */
    public void showProgress() {
        adapter.setState(StatusAdapter.STATE_PROGRESS);
    }

    /** Show an overlay with an error message. */
    public void showError() {
        adapter.setState(StatusAdapter.STATE_ERROR);
    }

    /** Show an empty state message. */
    public void showNoData() {
        adapter.setState(StatusAdapter.STATE_NO_DATA);
    }

    /**
     * Both flags are stored before the state change, so the rebind that setState triggers already
     * shows them; the call also switches to the no-data state.
     */
    public void setNoDataOptions(boolean showText, boolean showButton) {
        adapter.setShowNoDataText(showText);
        adapter.setShowNoDataButton(showButton);
        adapter.setState(StatusAdapter.STATE_NO_DATA);
    }

    /**
     * The height is in dp and is converted to pixels when stored; it takes effect at the next
     * rebind, and 0 or less hides the blank spacer.
     */
    public void setNoDataBlankLayoutHeight(int height) {
        adapter.setBlankHeight(height);
    }

    public void setNoDataListener(OnClickListener listener) {
        adapter.setNoDataClickListener(listener);
    }

    public void setRefreshListener(OnClickListener listener) {
        adapter.setRefreshClickListener(listener);
    }

    private class StatusAdapter extends Adapter<StatusAdapter.StatusViewHolder> {

        static final int STATE_PROGRESS = 0;
        static final int STATE_ERROR = 1;
        static final int STATE_NO_DATA = 2;

        private boolean showNoDataText = false;
        private boolean showNoDataButton = false;
        private int blankHeight = 0;

        private OnClickListener noDataClickListener;
        private OnClickListener refreshClickListener;

        /**
         * Holds one of the STATE_ constants, and any other value hides all three panels. Its
         * default of 0 is STATE_PROGRESS, so a new view starts on the loading panel.
         */
        private int state;

        @Override
        public StatusViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(StatusViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public int getItemCount() {
            // Always exactly one item, the status page itself.
            return 1;
        }

        public StatusViewHolder inflateHolder(ViewGroup parent, int viewType)  {
            View view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.rc_state_status_layout, parent, false);
            // The item fills the screen width and the screen height minus 70 dp in pixels; for
            // example, where 70 dp is 210 px, a 1920 px screen gives 1710 px.
            view.setLayoutParams(new RelativeLayout.LayoutParams(YohoBuyApplicationLike.SCREEN_W,
                    YohoBuyApplicationLike.SCREEN_H - DeviceUtils.dpToPx(YohoBuyApplicationLike.getContext(), 70.0F)));
            StatusViewHolder holder = new StatusViewHolder(view);
            return holder;
        }

        public void bindHolder(StatusViewHolder holder, int position) {
            applyState(holder);

            // Listeners are attached only when set, so setting null later leaves the earlier
            // listener on the button.
            if (noDataClickListener != null) {
                holder.noDataButton.setOnClickListener(noDataClickListener);
            }

            if (refreshClickListener != null) {
                holder.refreshButton.setOnClickListener(refreshClickListener);
            }
        }

        public void setState(int state) {
            this.state = state;
            // Item 0 is the only item, so this rebinds the status page and reapplies the state.
            notifyItemChanged(0);
        }

        public void setNoDataClickListener(OnClickListener noDataClickListener) {
            this.noDataClickListener = noDataClickListener;
            notifyItemChanged(0);
        }

        public void setRefreshClickListener(OnClickListener refreshClickListener) {
            this.refreshClickListener = refreshClickListener;
            notifyItemChanged(0);
        }

        /**
         * This does not rebind; the flag shows at the next setState or listener change.
         */
        public void setShowNoDataText(boolean showNoDataText) {
            this.showNoDataText = showNoDataText;
        }

        public void setShowNoDataButton(boolean showNoDataButton) {
            this.showNoDataButton = showNoDataButton;
        }

        public void setBlankHeight(int height) {
            // Stored already in pixels, so applyState can assign it directly to the spacer height.
            this.blankHeight = DeviceUtils.dpToPx(YohoBuyApplicationLike.getContext(), height);
        }

        private void applyState(StatusViewHolder holder) {
            switch (state) {
                case STATE_PROGRESS:
                    holder.progressLayout.setVisibility(View.VISIBLE);
                    holder.errorLayout.setVisibility(View.GONE);
                    holder.noDataLayout.setVisibility(View.GONE);
                    break;

                case STATE_ERROR:
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.errorLayout.setVisibility(View.VISIBLE);
                    holder.noDataLayout.setVisibility(View.GONE);
                    break;

                case STATE_NO_DATA:
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.errorLayout.setVisibility(View.GONE);
                    holder.noDataLayout.setVisibility(View.VISIBLE);

                    // Text and button visibility follow the flags only in the no-data state, and
                    // both are hidden by default.
                    holder.noDataText.setVisibility(showNoDataText ? View.VISIBLE : View.GONE);
                    holder.noDataButton.setVisibility(showNoDataButton ? View.VISIBLE : View.GONE);
                    // The cast requires blank_layout to sit in a LinearLayout in the layout file.
                    // A positive height both sizes and shows the spacer.
                    if (blankHeight > 0) {
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
                                holder.blankLayout.getLayoutParams();
                        params.height = blankHeight;
                        holder.blankLayout.setLayoutParams(params);
                        holder.blankLayout.setVisibility(View.VISIBLE);
                    } else {
                        holder.blankLayout.setVisibility(View.GONE);
                    }
                    break;

                default:
                    holder.progressLayout.setVisibility(View.GONE);
                    holder.errorLayout.setVisibility(View.GONE);
                    holder.noDataLayout.setVisibility(View.GONE);
                    break;
            }
        }

        /**
         * Caches the panel views once per inflation, so binding only toggles their visibility and
         * listeners.
         */
        class StatusViewHolder extends ViewHolder {

            private LinearLayout progressLayout;
            private LinearLayout errorLayout;
            private LinearLayout noDataLayout;

            private ImageView noDataIcon;
            private ImageView errorIcon;
            private ImageView noDataTipIcon;

            private TextView noDataText;

            private Button noDataButton;
            private Button refreshButton;

            private LinearLayout blankLayout;

            StatusViewHolder(View itemView) {
                super(itemView);

                progressLayout = (LinearLayout)itemView.findViewById(R.id.progress_layout);
                errorLayout = (LinearLayout)itemView.findViewById(R.id.error_layout);
                noDataLayout = (LinearLayout)itemView.findViewById(R.id.no_data_layout);

                noDataIcon = (ImageView)itemView.findViewById(R.id.no_data_icon);
                errorIcon = (ImageView)itemView.findViewById(R.id.error_icon);

                noDataTipIcon = (ImageView)itemView.findViewById(R.id.no_data_tip_icon);

                noDataText = (TextView)itemView.findViewById(R.id.no_data_text);

                noDataButton = (Button)itemView.findViewById(R.id.no_data_btn);
                refreshButton = (Button)itemView.findViewById(R.id.refresh_btn);

                blankLayout = (LinearLayout)itemView.findViewById(R.id.blank_layout);
            }

        }

    }

}
