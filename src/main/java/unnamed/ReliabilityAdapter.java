/*
 * Lists feedback entries, each with an optional banner image, the feedback text, the reply text
 * and a reliability block. An entry whose is_reliable is "0" shows yes and no choices, while "1"
 * and any other value show a result icon and text instead. Tapping a choice writes "1" or "2" into
 * the entry, then passes the choice, the entry id and this row's reliability views to the
 * ReliableClickListener so it can change them directly.
 */
package unnamed;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.prirator.yohobuy.mine.model.FeedBackItemInfo;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.ImageUrlUtil;

public class ReliabilityAdapter extends BaseListAdapter<FeedBackItemInfo> {
    /**
     * Read without a null check on every yes or no tap, so it must be set before rows can be
     * tapped.
     */
    private ReliableClickListener listener;

    public ReliabilityAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View v, ViewGroup parent) {
        ViewHolder holder = null;
        if (v == null) {
            holder = new ViewHolder();

            v = inflater.inflate(2130968641, null);
            holder.image = (ImageView) v.findViewById(R.id.filter_image);
            holder.filterText = (TextView) v.findViewById(R.id.filter_text);
            holder.replyText = (TextView) v.findViewById(R.id.not_reply_text);

            holder.notReliableLayout = (LinearLayout) v.findViewById(R.id.not_reliable_btn_layout);
            holder.yesIcon = (ImageView) v.findViewById(R.id.icon_yes);
            holder.noIcon = (ImageView) v.findViewById(R.id.icon_no);

            holder.reliableLayout = (LinearLayout) v.findViewById(R.id.not_reply_layout);
            holder.reliableIcon = (ImageView) v.findViewById(R.id.not_reply_icon);
            holder.reliableText = (TextView) v.findViewById(R.id.not_reply_info);

            holder.yesText = (TextView) v.findViewById(R.id.text_yes);
            holder.noText = (TextView) v.findViewById(R.id.text_no);

            v.setTag(holder);
        } else {
            holder = (ViewHolder) v.getTag();
        }
        final FeedBackItemInfo item = items.get(position);
        if (!StringUtil.isBlank(item.getImage())) {
            holder.image.setVisibility(View.VISIBLE);

            // The image fills the width and keeps a 64:31 ratio. For example, a screen width of
            // 1080 gives 1080*31/64 = 523 after integer division. The image itself is requested at
            // 640 by 310, the same ratio.
            int height = AppConfig.screenWidth * 31 / 64;
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)  holder.image.getLayoutParams();
            lp.width = -1;
            lp.height = height;
            holder.image.setLayoutParams(lp);
            ImageLoader.getInstance().displayImage(ImageUrlUtil.getImageUrl(item.getImage(), 640, 310) , holder.image);
        }else {
            holder.image.setVisibility(View.GONE);
        }
        // Concatenating with "" turns a null text into the word null on screen.
        holder.filterText.setText(item.getFilter_content() + "");
        holder.replyText.setText(item.getReply_content() + "");
        // Any value other than "0" or "1" takes the last branch, including null and the "2" that a
        // no tap writes.
        if ("0".equals(item.getIs_reliable())) {
            holder.notReliableLayout.setVisibility(View.VISIBLE);
            holder.reliableLayout.setVisibility(View.GONE);
        } else if ("1".equals(item.getIs_reliable())) {
            holder.notReliableLayout.setVisibility(View.GONE);
            holder.reliableLayout.setVisibility(View.VISIBLE);
            holder.reliableIcon.setBackgroundResource(2130841153);
            holder.reliableText.setText(context.getResources().getString(2131297536));
        } else {
            holder.notReliableLayout.setVisibility(View.GONE);
            holder.reliableLayout.setVisibility(View.VISIBLE);
            holder.reliableIcon.setBackgroundResource(2130840498);
            holder.reliableText.setText(context.getResources().getString(2131297534));
        }

        // A final copy, so the listeners below can pass this row's views to the callback.
        final ViewHolder h = holder;

        // 可靠
        holder.yesIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                item.setIs_reliable("1");
                listener.onReliableClick("1", item.getId(), h.notReliableLayout, h.reliableLayout, h.reliableIcon, h.reliableText);
            }
        });

        holder.yesText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                item.setIs_reliable("1");
                listener.onReliableClick("1", item.getId(), h.notReliableLayout, h.reliableLayout, h.reliableIcon, h.reliableText);
            }
        });

        // 不可靠
        holder.noIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                item.setIs_reliable("2");
                listener.onReliableClick("2", item.getId(), h.notReliableLayout, h.reliableLayout, h.reliableIcon, h.reliableText);
            }
        });
        holder.noText.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                item.setIs_reliable("2");
                listener.onReliableClick("2", item.getId(), h.notReliableLayout, h.reliableLayout, h.reliableIcon, h.reliableText);
            }
        });

        return v;
    }

    /**
     * Replaces any earlier listener. The handlers read the field at tap time, so every row uses
     * whichever listener is set then.
     */
    public void setReliableClickListener(ReliableClickListener listener) {
        this.listener = listener;
    }

    public interface ReliableClickListener {

        /**
         * 可靠点击事件
         * @param reliable 可靠(1)/不可靠(2)
         * @param id id
         * @param ll1 可靠度选择布局
         * @param ll2 可靠度结果布局
         * @param iv 结果图标
         * @param tv 结果文字
         */
        void onReliableClick(String reliable, String id, LinearLayout ll1, LinearLayout ll2, ImageView iv, TextView tv);
    }

    /**
     * One of these exists per inflated row, stored in the row's tag.
     */
    public class ViewHolder {
        ImageView image;
        TextView filterText;
        TextView replyText;

        LinearLayout notReliableLayout;
        ImageView yesIcon;
        TextView yesText;
        ImageView noIcon;
        TextView noText;

        LinearLayout reliableLayout;
        ImageView reliableIcon;
        TextView reliableText;
    }

}
