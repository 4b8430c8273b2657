/*
 * Feeds a RecyclerView with the users who praised a post, taken from a LaudUserListResponse, and
 * adds one footer row after them. The constructor and appendData take list data in, getItemCount
 * adds one for the footer, and getItemViewType marks the row at index itemCount as the footer, so
 * itemCount must always match the list size. onCreateViewHolder and onBindViewHolder hand off to
 * createHolder and bindHolder, which pick the layout and views by row type. Tapping a row's name
 * or avatar opens that user's home page through UserSession.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.app.community.R;
import com.prirator.app.community.praise.ui.CommunityPraiseAtivity;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.List;

public class CommunityPraiseAdapter extends RecyclerView.Adapter {

    /**
     * Row types returned by getItemViewType; no other values are produced.
     */
    private static final int ITEM_TYPE_FOOTER = 2;
    private static final int ITEM_TYPE_ITEM = 3;

    /**
     * Holds the response's own list object, not a copy, so appendData and clearItems change that
     * list; it stays null if the constructor found no data.
     */
    private List<LaudUserListResponse.LaudUser> items;
    private boolean showFooter;
    /**
     * Cached size of items and also the footer's position; with 3 users, rows 0 to 2 are users and
     * row 3 is the footer.
     */
    private int itemCount;
    private Context context;


    /**
     * A null response throws inside the try and the exception is swallowed, leaving items null and
     * itemCount zero, so only the footer row is reported.
     */
    public CommunityPraiseAdapter(Context context, LaudUserListResponse response) {
        this.context = context;
        try {
            LaudUserListResponse.LaudUserData data = response.getData();
            if (data != null) {
                List<LaudUserListResponse.LaudUser> dataList = data.getList();
                if (dataList != null) {
                    items = dataList;
                    itemCount = items.size();
                }
            }
        } catch (Exception e) {
        }
    }

    //清空点赞用户数据
    public void clearItems() {
        if (items != null) {
            items.clear();
            // Resets the cached count to zero so the footer moves back to row 0; no change
            // notification is sent from here.
            itemCount = items.size();
        }
    }

    //获取数据条数，不包括底部视图
    public int getDataSize() {
        return itemCount;
    }

    //更新底部视图的可见性
    public void setFooterVisible(boolean visible) {
        showFooter = visible;
        // Position itemCount is the footer row, so only that row is rebound with the new
        // visibility.
        notifyItemChanged(itemCount);
    }

    //追加点赞用户数据
    public void appendData(LaudUserListResponse response) {
        // A null response, or a null items list when addAll runs, throws inside the try; the
        // exception is swallowed and nothing is appended or notified.
        try {
            LaudUserListResponse.LaudUserData data = response.getData();
            if (data != null) {
                List<LaudUserListResponse.LaudUser> dataList = data.getList();
                if (dataList != null) {
                    int oldCount = itemCount;
                    items.addAll(dataList);
                    itemCount = items.size();
                    // The new rows are inserted after the rows already shown, ahead of the footer.
                    notifyItemRangeInserted(oldCount, itemCount - oldCount);
                }
            }
        } catch (Exception e) {
        }
    }

    public PraiseViewHolder createHolder(ViewGroup parent, int viewType) {
        PraiseViewHolder holder = null;
        View view = null;
        // Any view type other than the two handled here leaves holder null.
        if (viewType == ITEM_TYPE_ITEM) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_community_praise,
                    parent, false);
            holder = new PraiseViewHolder(view, ITEM_TYPE_ITEM);
        } else if (viewType == ITEM_TYPE_FOOTER) {
            view = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.view_list_footer,
                    parent, false);
            holder = new PraiseViewHolder(view, ITEM_TYPE_FOOTER);
        }
        return holder;
    }

    public void bindHolder(PraiseViewHolder holder, final int position) {
        int type = holder.getItemViewType();
        if (type == ITEM_TYPE_FOOTER) {
            // The footer is shown only when it was requested and at least one user is listed, so
            // an empty list never shows it.
            holder.footerView.setVisibility(showFooter && itemCount > 0
                    ? View.VISIBLE : View.GONE);
        } else if (type == ITEM_TYPE_ITEM) {
            // Skips binding when the list is missing or empty or the entry at this position is
            // null.
            if (items != null && items.size() > 0 && items.get(position) != null) {
                holder.nameView.setText(items.get(position).getNickName());
                // Passes the head icon URL with width and height 80 to the resize helper, then
                // loads the result as a circular image.
                String image = ImageUrlUtil.getResizedImageUrl(
                    items.get(position).getHeadIcon(), 80, 80);
                holder.avatarView.setImageUrlAsCircle(image);
                // Listeners are set again on every bind because a recycled holder may now show a
                // different user.
                bindClickListeners(holder.nameView, holder.avatarView, items.get(position).getUid());
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((PraiseViewHolder) holder, position);
    }

    private void bindClickListeners(TextView nameView, AutoLoadImager avatarView, String uid) {
        nameView.setOnClickListener(new ProfileClickListener(uid));
        avatarView.setOnClickListener(new ProfileClickListener(uid));
    }

    private class ProfileClickListener implements View.OnClickListener {
        private String uid;

        ProfileClickListener(String uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            // Requires the adapter's context to be a CommunityPraiseAtivity; any other context
            // makes the cast throw when a row is tapped.
            UserSession.openUserHome((CommunityPraiseAtivity)context, uid);
        }
    }

    @Override
    public int getItemCount() {
        //数据条数加一个底部视图
        return (items == null ? 0 : items.size()) + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position below itemCount is a user row; only position itemCount, one past the last
        // user, is the footer.
        return position == itemCount ? ITEM_TYPE_FOOTER : ITEM_TYPE_ITEM;
    }

    public class PraiseViewHolder extends RecyclerView.ViewHolder {
        private TextView nameView;
        private AutoLoadImager avatarView;
        private TextView footerView;

        public PraiseViewHolder(View itemView, int type) {
            super(itemView);
            if (type == ITEM_TYPE_FOOTER) {
                footerView = (TextView) itemView.findViewById(
                        R.id.view_list_footer_no_more);
            } else if (type == ITEM_TYPE_ITEM) {
                nameView = (TextView) itemView.findViewById(
                        R.id.community_praise_right_name);
                avatarView = (AutoLoadImager) itemView.findViewById(
                        R.id.community_praise_left_icon);
            }
        }
    }
}
