/*
 * Adapter for a queue of users, where each row shows a circular avatar, nickname, sort text, time
 * since queuing, VIP icon, a lucky marker and a photo half the screen wide. The photo comes either
 * from ten bundled drawables or from the URL list passed to setImageUrls, cycled by position.
 * Which source is used depends on whether the first URL is an http or https address. Rows whose
 * uid matches the logged-in user get a highlighted background and colours, and the two position
 * helpers scan the items for that same user.
 */
package unnamed;

import com.prirator.yohobuy.restrictedchannel.model.QueueInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class WinnerAvatarAdapter extends BaseListAdapter<QueueInfo.QueueItem> {
    // 图片
    private List<String> imageUrls = new ArrayList<>();

    // 图片宽为屏幕一半，高为宽/2.2
    private int itemWidth;
    private int itemHeight;

    public WinnerAvatarAdapter(Context context) {
        super(context);
        // For example, a 1080-pixel screen gives a width of 540 and a height of (int) 245.45 =
        // 245.
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 2;
        itemHeight = (int) (itemWidth / 2.2);
    }

    // 返回当前用户所在位置，没有则返回0
    public int findCurrentUserPosition() {
        // Returns the first match; because 0 also means not found, only containsCurrentUser can
        // tell a match at 0 apart from no match.
        for (int i = 0, size = items.size(); i < size; i++) {
            if (isCurrentUser(items.get(i)))
                return i;
        }
        return 0;
    }

    public boolean containsCurrentUser() {
        for (int i = 0, size = items.size(); i < size; i++) {
            if (isCurrentUser(items.get(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * Replaces the list reference itself; usesLocalImages and remoteImageUrl read it on every
     * getView.
     */
    public void setImageUrls(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    class ViewHolder {
        LinearLayout layout;
        YohobuyImageView avatar;
        TextView nickname;
        TextView sortText;
        TextView queueTimeText;
        ImageView vipIcon;
        YohobuyImageView photo;
        ImageView luckyIcon;
    }

    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.layout_winner_avatar_item, parent, false);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        QueueInfo.QueueItem item = items.get(position);
        // Child views are looked up and the avatar restyled on every call, not only when the row
        // is created, so the tag only saves making a new holder object.
        holder.layout = (LinearLayout) findView(convertView, R.id.avatar_layout);
        holder.avatar = (YohobuyImageView) findView(convertView, R.id.avatar);
        holder.avatar.asCircle();
        holder.avatar.setPlaceHolderImage(R.drawable.place_holder_avatar);
        holder.sortText = (TextView) findView(convertView, R.id.sort);
        holder.nickname = (TextView) findView(convertView, R.id.nick_name);
        holder.queueTimeText = (TextView) findView(convertView, R.id.time);
        holder.vipIcon = (ImageView) findView(convertView, R.id.vip_icon);
        holder.photo = (YohobuyImageView) findView(convertView, R.id.photo);
        holder.photo.setPlaceHolderImage(R.drawable.place_holder_cr_head);
        holder.luckyIcon = (ImageView) findView(convertView, R.id.lucky_icon);
        // Fixed photo size from the constructor, replacing whatever layout params the layout file
        // gave.
        holder.photo.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight));
        String imageUrl = ImageUrlUtil.getImageUrlSpecial(item.getHeadIco(), 150, 150);
        holder.avatar.loadUrl(imageUrl);
        holder.sortText.setText(item.getSort());

        holder.nickname.setText(item.getNickName());

        holder.queueTimeText.setText(DateUtils.formatTimeAgo(item.getQueueTime()));
        holder.vipIcon.setImageResource(getVipIconRes(item.getVipLevel()));
        if (usesLocalImages()) {
            holder.photo.requestResDrawable(localImageResId(position));
        } else {
            holder.photo.loadUrl(remoteImageUrl(position));
        }

        holder.luckyIcon.setVisibility(item.isLucky() ? View.VISIBLE : View.GONE);

        // The current user's row uses X5 for sort and name, X7 and winner_clock_y for the time;
        // other rows use X8, X6 and winner_clock_g.
        if (isCurrentUser(item)) {
            holder.layout.setBackgroundResource(R.drawable.winner_title_bg);
            holder.sortText.setTextColor(context.getResources().getColor(R.color.X5));
            holder.nickname.setTextColor(context.getResources().getColor(R.color.X5));
            holder.queueTimeText.setTextColor(context.getResources().getColor(R.color.X7));
            holder.queueTimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.winner_clock_y, 0, 0, 0);
        } else {
            holder.layout.setBackgroundResource(R.drawable.winner_title_grey_bg);
            holder.sortText.setTextColor(context.getResources().getColor(R.color.X8));
            holder.nickname.setTextColor(context.getResources().getColor(R.color.X8));
            holder.queueTimeText.setTextColor(context.getResources().getColor(R.color.X6));
            holder.queueTimeText.setCompoundDrawablesWithIntrinsicBounds(R.drawable.winner_clock_g, 0, 0, 0);
        }
        return convertView;
    }

    private boolean isCurrentUser(QueueInfo.QueueItem item) {
        // False when nobody is logged in; otherwise the login uid is compared with equals against
        // the item's uid.
        return AppConfig.getLoginUser() != null && AppConfig.getLoginUser().getUid().equals(item.getUid());
    }

    private boolean usesLocalImages() {
        return imageUrls.size() == 0 || (imageUrls.size() > 0 && !imageUrls.get(0).startsWith("http://") && !imageUrls.get(0).startsWith("https://"));
    }

    // 本地的图片命名从0开始
    private int localImageResId(int position) {
        String resName = "hd" + position % 10; // 预置10张图
        // Position 23 looks up "hd3"; getIdentifier returns 0 when no drawable has that name.
        return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
    }

    private String remoteImageUrl(int position) {
        int size = imageUrls.size();
        // Only reached when usesLocalImages is false, so the list is non-empty and the modulo
        // never divides by zero; with 4 URLs, position 6 uses index 2, requested at 300 by 300.
        return ImageUrlUtil.getImageUrlSpecial(imageUrls.get(position % size), 300, 300);
    }

    public int getVipIconRes(int vip) {
        int res;
        // Any level other than 0, 1 or 2, negatives included, maps to the black-gold icon.
        if (vip == 0) {
            res = R.drawable.ic_novip;
        } else if (1 == vip) {
            res = R.drawable.ic_silver;
        } else if (2 == vip) {
            res = R.drawable.ic_gold;
        } else {
            res = R.drawable.ic_blackgold;
        }
        return res;
    }
}
