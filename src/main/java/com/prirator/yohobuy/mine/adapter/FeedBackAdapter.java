/*
 * Shows feedback entries as a title, a reply and an optional banner image. Each entry also has two
 * vote buttons, thumbs-up and low score, which are replaced by a single thank-you line once a vote
 * is cast. getExView reuses row views through Holder, picks the banner height from the screen
 * width, and shows either the two-button layout or the single layout based on the item's
 * is_reliable value. A click writes the new value into the item, then hands the item id and the
 * row's vote views to the OnZanClick listener so it can act on the vote and update the row.
 */
package com.prirator.yohobuy.mine.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.mine.model.FeedBackItemInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.StringUtil;

public class FeedBackAdapter extends AbstractBaseAdapter<FeedBackItemInfo> {

    private Context Context;
    /**
     * The click handlers call this listener directly, so SetOnZanClick has to be called before any
     * vote button can be tapped.
     */
    private OnZanClick zanClick;
                     
    /**
     * isZan is "1" for a thumbs-up and "2" for a low score. The layouts and views passed in belong
     * to the clicked row, so the receiver can switch that row from the two-button layout to the
     * single layout without rebinding.
     */
    public interface OnZanClick {
        void onZanClick(String isZan,
                        String id,
                        LinearLayout feed_double_layout,
                        LinearLayout feed_single_layout,
                        ImageView feed_single_img,
                        TextView feed_single_content);
    }
    
    public void SetOnZanClick(OnZanClick onzanclick) {
        zanClick = onzanclick;
    }

    public FeedBackAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getExView(final int position, View view, ViewGroup parent) {
        final Holder holder;
        // A new row is inflated and its views are looked up once. A recycled row reuses the Holder
        // stored in its tag.
        if (view == null) {
            holder = new Holder();
            view = mInflater.inflate(R.layout.activity_feedback_list_item, null);
            holder.feedback_img = (ImageView) view.findViewById(R.id.feedback_img);
            holder.feed_title = (TextView) view.findViewById(R.id.feed_title);
            holder.feed_content = (TextView) view.findViewById(R.id.feed_content);
            holder.feed_double_layout = (LinearLayout) view.findViewById(R.id.feed_double_layout);
            holder.feed_zan = (ImageView) view.findViewById(R.id.feed_zan);
            holder.feed_low = (ImageView) view.findViewById(R.id.feed_low);
            holder.feed_single_layout = (LinearLayout) view.findViewById(R.id.feed_single_layout);
            holder.feed_single_img = (ImageView) view.findViewById(R.id.feed_single_img);
            holder.feed_single_content = (TextView) view.findViewById(R.id.feed_single_content);
            holder.feed_zan_txt = (TextView) view.findViewById(R.id.feed_zan_txt);
            holder.feed_low_txt = (TextView) view.findViewById(R.id.feed_low_txt);
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        final FeedBackItemInfo feedBackItemInfo = mList.get(position);
        
        if(!StringUtil.isEmpty(feedBackItemInfo.getImage())){
            holder.feedback_img.setVisibility(View.VISIBLE);
            // The banner keeps a 64:31 shape. For example, a screen width of 640 gives 640*31/64 =
            // 310, which matches the 640x310 size requested below. A width of 1080 gives 523,
            // because integer division drops the remainder.
            int height = ConfigManager.SCREEN_WIDTH * 31 / 64;;
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.feedback_img.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = height;
            holder.feedback_img.setLayoutParams(params);
            ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(feedBackItemInfo.getImage(),640,310), holder.feedback_img);
        }else{
            holder.feedback_img.setVisibility(View.GONE);
        }
        
        // The concatenation turns the value into text, so a null field is shown as "null".
        holder.feed_title.setText("" + feedBackItemInfo.getFilter_content());
        holder.feed_content.setText("" + feedBackItemInfo.getReply_content());

        // "0" means no vote yet and shows both buttons. "1" shows the thumbs-up thanks. Any other
        // value, including null, falls to the low-score branch.
        if ("0".equals(feedBackItemInfo.getIs_reliable())) { // 尚未点赞或低分
            holder.feed_double_layout.setVisibility(View.VISIBLE);
            holder.feed_single_layout.setVisibility(View.GONE);
        } else if ("1".equals(feedBackItemInfo.getIs_reliable())) { // 已点赞
            holder.feed_double_layout.setVisibility(View.GONE);
            holder.feed_single_layout.setVisibility(View.VISIBLE);
            holder.feed_single_img.setBackgroundResource(R.drawable.share_good_highlighted);
            holder.feed_single_content.setText(mContext.getResources().getString(R.string.mine_feedback_zan_ths));
        } else { // 已低分
            holder.feed_double_layout.setVisibility(View.GONE);
            holder.feed_single_layout.setVisibility(View.VISIBLE);
            holder.feed_single_img.setBackgroundResource(R.drawable.low_highlighted);
            holder.feed_single_content.setText(mContext.getResources().getString(R.string.mine_feedback_low_ths));
        }
        // A final alias lets the anonymous click handlers below reach this row's views.
        final Holder hold = holder;
        // The item is marked "1" before the listener runs. A later rebind of this position then
        // shows the thumbs-up state whatever the listener does.
        holder.feed_zan.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                feedBackItemInfo.setIs_reliable("1");
                zanClick.onZanClick("1", feedBackItemInfo.getId(), hold.feed_double_layout, hold.feed_single_layout, hold.feed_single_img, hold.feed_single_content);
            }
        });
        
        // The text label beside the icon triggers the same thumbs-up action, so either one can be
        // tapped.
        holder.feed_zan_txt.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                feedBackItemInfo.setIs_reliable("1");
                zanClick.onZanClick("1", feedBackItemInfo.getId(), hold.feed_double_layout, hold.feed_single_layout, hold.feed_single_img, hold.feed_single_content);
            }
        });
        
        // A low-score vote stores "2", which the binding above shows as the low-score thanks with
        // the low_highlighted image.
        holder.feed_low.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                feedBackItemInfo.setIs_reliable("2");
                zanClick.onZanClick("2", feedBackItemInfo.getId(), hold.feed_double_layout, hold.feed_single_layout, hold.feed_single_img, hold.feed_single_content);
            }
        });
        
        holder.feed_low_txt.setOnClickListener(new android.view.View.OnClickListener() {

            @Override
            public void onClick(View v) {
                feedBackItemInfo.setIs_reliable("2");
                zanClick.onZanClick("2", feedBackItemInfo.getId(), hold.feed_double_layout, hold.feed_single_layout, hold.feed_single_img, hold.feed_single_content);
            }
        });
        return view;
    }

    /**
     * Caches the row's views in its tag so a recycled row skips the findViewById lookups.
     */
    public class Holder {
        ImageView feedback_img;
        TextView feed_title;
        TextView feed_content;
        LinearLayout feed_double_layout;
        ImageView feed_zan;
        ImageView feed_low;
        LinearLayout feed_single_layout;
        ImageView feed_single_img;
        TextView feed_single_content;
        TextView feed_zan_txt;
        TextView feed_low_txt;
    }
}
