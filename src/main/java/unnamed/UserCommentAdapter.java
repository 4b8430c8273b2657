/*
 * Shows a user's comments, one row each. A row view is inflated only when none is recycled, and
 * its avatar, name, time and content views are kept in a tag-held ViewHolder. Each bind loads the
 * avatar as a 45 dp square, sets name and time, and shows the content URL-decoded.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.CommentListResponse;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class UserCommentAdapter extends BaseListAdapter<CommentListResponse.CommentItem> {


    public UserCommentAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {
        CommentListResponse.CommentItem comment = items.get(position);
        ViewHolder holder;

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.profile_user_comment_item, null);
            holder.avatarView = (YohobuyImageView)findView(convertView,R.id.user_avatar);
            // Round shape, placeholder and failure image are set once at creation and carry over
            // when the row is reused.
            holder.avatarView.roundAsCircle();
            holder.avatarView.setPlaceHolderImage(R.drawable.selctor_default_header);
            holder.avatarView.setFailureImage(R.drawable.selctor_default_header);
            holder.nameView = (TextView)findView(convertView,R.id.user_nick_name);
            holder.timeView = (TextView)findView(convertView,R.id.comment_time);
            holder.contentView = (TextView)findView(convertView,R.id.comment_content);
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Both sides are 45 dp converted to pixels for this device.
        holder.avatarView.setImageUrl(ImageUrlUtil.getImageUrl(comment.getAvator(), SystemUtils.dip2px(context, 45.0F), SystemUtils.dip2px(context, 45.0F), "1"));
        holder.nameView.setText(comment.getUsername());
        holder.timeView.setText(comment.getCreate_time());
        // Starts as the raw text, so the raw text is shown if the decoder throws
        // UnsupportedEncodingException.
        String content = comment.getContent();
        // Any % not followed by two hex digits is turned into %25 first, so decoding keeps it as a
        // literal instead of rejecting the text: "50% off" becomes "50%25 off" and shows as "50%
        // off". URLDecoder also turns + into a space.
        try {
            // The decoded text is only shown; the item keeps the raw text, so each bind decodes
            // it once.
            content = URLDecoder.decode(comment.getContent().replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        holder.contentView.setText(content);
        return convertView;
    }


    /**
     * Static, so holders keep no reference to the adapter.
     */
    private static class ViewHolder {
        YohobuyImageView avatarView;
        TextView nameView;
        TextView timeView;
        TextView contentView;
    }
}
