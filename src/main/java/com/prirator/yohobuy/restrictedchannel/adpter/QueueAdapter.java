/*
 * Binds queue entries to list rows. Each row shows the entrant's avatar, rank, nickname, queue
 * time, VIP badge and a lucky marker, plus a right-hand background image. On each bind,
 * isValidBgUrl decides whether that image comes from numbered local drawables or from URLs set
 * through setBgUrls, and either source is cycled by row position. Rows whose uid matches the
 * logged-in user from ConfigManager get a highlighted style. getMySelfPosition and
 * isHasMyselfInList scan the same list with the same uid test.
 */
package com.prirator.yohobuy.restrictedchannel.adpter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.restrictedchannel.model.QueueInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.TimeUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class QueueAdapter extends AbstractBaseAdapter<QueueInfo.QueueItem> {



    /**
     * Background sources. The list starts empty, so rows use local drawables until setBgUrls
     * supplies URLs.
     */
    private List<String> bgUrls = new ArrayList<String>();

    /**
     * The right image is half the screen width, read when the adapter is constructed, and its
     * height keeps a 2.2:1 ratio. For example, a 1080 px screen gives 540 by 245 (540/2.2 =
     * 245.45, truncated).
     */
    private int rightImgWidth = YohoBuyApplicationLike.SCREEN_W/2;

    private int rightImgheight = (int)(rightImgWidth/2.2);

    private int mySelfPosition;


    public QueueAdapter(Context context) {
        super(context);
    }

    /**
     * Creates or reuses a row view and its tagged holder, points the holder at the row's child
     * views, then fills them from the item at position.
     */
    @Override
    protected View getExView(final int position, View convertView, ViewGroup parent) {
        final View view;


        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            view = mInflater.inflate(R.layout.item_queue_list, parent, false);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final QueueInfo.QueueItem model = mList.get(position);

        holder.vLeftLayout = (LinearLayout) findView(view, R.id.queue_item_llayout_leftContent);

        holder.vUserHeadImg = (YohobuyImageView) findView(view, R.id.user_icon);
        holder.vUserHeadImg.roundAsCircle();
        holder.vUserHeadImg.setPlaceHolderImage(R.drawable.attention_login_icon);

        holder.vRankTv = (TextView) findView(view, R.id.user_rank);
        holder.vUserNameTv= (TextView) findView(view, R.id.user_name);
        holder.vTimeTv = (TextView) findView(view, R.id.time);

        holder.vIdentityImg = (ImageView) findView(view, R.id.user_vip);

        holder.vRightTipsImg = (YohobuyImageView) findView(view, R.id.queue_bg);
        holder.vRightTipsImg.setPlaceHolderImage(R.drawable.hd0);

        holder.vZjImg = (ImageView) findView(view,R.id.queue_item_imageView_zjImg);

        // Applies the width and height computed once in the fields, so every background image gets
        // the same box.
        holder.vRightTipsImg.setLayoutParams( new LinearLayout.LayoutParams(rightImgWidth,rightImgheight) );


        // The avatar URL is requested at 150 by 150.
        String headImg = ImageUrlUtil.getImageUrlSpecial(model.getHeadIco(),150,150);
        holder.vUserHeadImg.requestImageURI(headImg);

        holder.vRankTv.setText(model.getSort());
        holder.vUserNameTv.setText(model.getNickName());

        String timeStr =  TimeUtil.getDisplayTime(model.getQueueTime());
        holder.vTimeTv.setText(timeStr);
        holder.vIdentityImg.setImageResource(getVipResId(model.getVipLevel()));

        //加载背景图
        if (isValidBgUrl()) {
            // isValidBgUrl is true when no URLs are set or the first one is not an http(s)
            // address, and then the local drawables hd0 to hd9 are used. This branch also keeps
            // getBgUrlByPosition from taking a modulo by an empty list's size.
            holder.vRightTipsImg.requestResDrawable(getResByPosition(position));
        }else {
            // Otherwise the row takes a URL from the list, cycled by position.
            holder.vRightTipsImg.requestImageURI(getBgUrlByPosition(position));
        }

        // GONE hides the lucky marker without leaving space on rows that are not lucky.
        holder.vZjImg.setVisibility(model.isLucky() ? View.VISIBLE : View.GONE);

        // Both branches set the same properties, so a recycled row from the other case is fully
        // restyled.
        if (isMyselfId(model)) {
            holder.vLeftLayout.setBackgroundResource(R.drawable.hl);
            holder.vRankTv.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.vUserNameTv.setTextColor(mContext.getResources().getColor(R.color.black));
            holder.vTimeTv.setTextColor(mContext.getResources().getColor(R.color.grey_background));
            holder.vTimeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sjs,0,0,0);
        }else {
            holder.vLeftLayout.setBackgroundResource(R.drawable.grey_background_drawable);
            holder.vRankTv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.vUserNameTv.setTextColor(mContext.getResources().getColor(R.color.white));
            holder.vTimeTv.setTextColor(mContext.getResources().getColor(R.color.tab_normal));
            holder.vTimeTv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sjh,0,0,0);
        }


        return view;
    }

    /**
     * Returns the index of the first row belonging to the logged-in user. It returns 0 when there
     * is no match or no one is logged in, so 0 cannot tell the first row from no match;
     * isHasMyselfInList answers that.
     */
    public int getMySelfPosition() {
        int size = mList.size();

        for (int i = 0;i<size;i++) {
            if (isMyselfId(mList.get(i))) {
                return i;
            }
        }

        return 0;
    }

    /**
     * Maps 0 to a transparent drawable and 1 and 2 to their badges. Every other value, including
     * negatives, gets the level-3 badge; for example, level 5 shows mine_vip_3.
     */
    public int getVipResId(int vipLevel) {
        return vipLevel == 0 ? R.drawable.transparentDrawable : 1 == vipLevel ? R.drawable.mine_vip_1 : 2 == vipLevel ? R.drawable.mine_vip_2 : R.drawable.mine_vip_3;
    }

    public boolean isHasMyselfInList() {
        int size = mList.size();

        for (int i = 0;i<size;i++) {
            if (isMyselfId(mList.get(i))) {
                return true;
            }
        }

        return false;
    }


    class ViewHolder {
        YohobuyImageView vUserHeadImg;
        TextView vRankTv;
        TextView vUserNameTv;
        TextView vTimeTv;
        ImageView vIdentityImg;
        YohobuyImageView vRightTipsImg;
        LinearLayout vLeftLayout;
        ImageView vZjImg;
    }

    /**
     * Keeps the caller's list itself, not a copy. The next bind picks the source from its first
     * entry.
     */
    public void setBgUrls(List<String> bgUrls) {
        this.bgUrls = bgUrls;
    }

    /**
     * Cycles through the URLs by position and requests a fixed 300 by 300 image. For example, with
     * 3 URLs, row 4 uses index 1. The list must be non-empty.
     */
    private String getBgUrlByPosition(int position) {
        int bgSize = bgUrls.size();
        String url = bgUrls.get(position % bgSize);
        url = ImageUrlUtil.getImageUrlSpecial(url,300,300); //请求固定默认大小图片
        return url;
    }

    /**
     * Looks up a drawable named hd plus the last digit of position, so row 13 gives hd3.
     * getIdentifier returns 0 when no such drawable exists.
     */
    private int getResByPosition(int position) {
        int resId = mContext.getResources()
                .getIdentifier("hd" + (position % 10), "drawable", mContext.getPackageName());
        return resId;
    }

    /**
     * Always false when no user is logged in, so no row is highlighted then.
     */
    private boolean isMyselfId(QueueInfo.QueueItem model) {
        return null != ConfigManager.getUser() && ConfigManager.getUser().getUid().equals(model.getUid());
    }

    /**
     * Only the first entry decides the source for the whole list.
     */
    private boolean isValidBgUrl() {
        return bgUrls.size() == 0 || (bgUrls.size()>0 && !bgUrls.get(0).startsWith("http://") && !bgUrls.get(0).startsWith("https://"));
    }
}
