/*
 * RecyclerView adapter for a winners list that builds one circular-avatar row layout for every
 * view type. Each row is bound with the item's avatar, nickname, sort text and VIP icon. Items
 * build up through addItems into a list that starts empty, and getItemCount reports that list's
 * size, which decides which positions get bound.
 */
package unnamed;

import cn.cyretix.util.Logger;

import com.prirator.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class WinnerAdapter extends RecyclerView.Adapter<WinnerAdapter.ViewHolder> {

    private List<LuckyUserList.Item> items = new ArrayList<LuckyUserList.Item>();
    private LayoutInflater inflater;
    private Context context;


    public WinnerAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        this.context = context;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        bindItemViewHolder(holder, position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * The switch has only a default branch, so every viewType yields the same layout and holder;
     * the avatar is made circular and given a placeholder once here rather than on each bind.
     */
    public ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            default:
                view = inflater.inflate(R.layout.item_list_winner2, parent, false);
                ViewHolder viewHolder = new ViewHolder(view);
                viewHolder.nickNameText = (TextView) view.findViewById(R.id.nick_name);
                viewHolder.sortText = (TextView) view.findViewById(R.id.sort);
                viewHolder.avatar = (YohobuyImageView) view.findViewById(R.id.avatar);
                viewHolder.avatar.asCircle();
                viewHolder.avatar.setPlaceHolderImage(R.drawable.place_holder_avatar);
                viewHolder.vipIcon = (ImageView) view.findViewById(R.id.vip_icon);
                return viewHolder;

        }

    }

    public void bindItemViewHolder(ViewHolder holder, int position) {

        // An empty list or a null item returns before the holder is touched, which leaves whatever
        // a recycled holder showed before.
        if (items == null || items.size() <= 0) {
            return;
        }
        final LuckyUserList.Item item = items.get(position);

        if (item == null) {
            return;
        }
        // Avatar URLs are requested at 150 by 150.
        String headIconImg = ImageUrlUtil.getImageUrlSpecial(item.getHeadIco(), 150, 150);
        Logger.d("hjy", "headIconImg:" + headIconImg);
        String nickName = item.getNickName();
        String sort = item.getSort();
        int vip = item.getVipLevel();
        holder.avatar.loadUrl(headIconImg);
        // Empty names and sorts clear the text a recycled holder may still show.
        if (!TextUtils.isEmpty(nickName)) {
            holder.nickNameText.setText(nickName);
        } else {
            holder.nickNameText.setText("");
        }
        if (!TextUtils.isEmpty(sort)) {
            holder.sortText.setText(sort);
        } else {
            holder.sortText.setText("");
        }

        // Levels other than 1 to 3 clear the icon.
        if (vip == 3) {
            holder.vipIcon.setImageResource(R.drawable.ic_blackgold);
        } else if (vip == 2) {
            holder.vipIcon.setImageResource(R.drawable.ic_gold);
        } else if (vip == 1) {
            holder.vipIcon.setImageResource(R.drawable.ic_silver);
        } else {
            holder.vipIcon.setImageDrawable(null);
        }
    }

    @Override
    public int getItemCount() {
        int size = 0;
        if (items != null) {
            Logger.d("hjy", "Winning git item cout" + items.size());
            size = items.size();
        }
        return size;
    }

    /**
     * Appends in order, duplicates included, and ignores a null list; no notify call is made here,
     * so the RecyclerView only shows the new rows after the caller notifies it.
     */
    public void addItems(List<LuckyUserList.Item> list) {
        if (list != null) {

            items.addAll(list);
        }
    }

    /**
     * Views are looked up once in createItemViewHolder and kept in these fields for every bind.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nickNameText;
        TextView sortText;
        YohobuyImageView avatar;
        ImageView vipIcon;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

}
