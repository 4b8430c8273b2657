/*
 * Adapts a list of live-room messages into list rows and reuses each row's view holder through the
 * view tag. Every row inflates one layout holding three alternative sections: a purchase line, an
 * entry notice and a chat line. bindComment shows one section and hides the others according to
 * the message. For chat messages with no avatar, a random colour block is picked once and stored
 * back on the message, so that message keeps its colour whenever its row is rebound.
 */
package com.prirator.livevideo.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.livevideo.R;

import java.util.List;

import com.prirator.livevideo.model.LiveMessage;
import unnamed.CommonUtils2;
import unnamed.ImageUrlUtil;

public class CommentAdapter extends BaseAdapter {

    private Context context;
    private List<LiveMessage> comments;

    /**
     * Drawable resources for the placeholder block; the random pick is an index into this array.
     */
    static int[] BLOCK_COLORS = new int[] { R.drawable.block_color, R.drawable.block_color1, R.drawable.block_color2,
            R.drawable.block_color3, R.drawable.block_color4 };

    public CommentAdapter(Context context, List<LiveMessage> comments) {
        this.context = context;
        this.comments = comments;

    }

    @Override
    public int getCount() {
        // The list passed to the constructor is held as given, so changes made to it elsewhere
        // show up here once the adapter is notified.
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every item reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LiveMessage comment = comments.get(position);
        CommentViewHolder commentViewHolder;
        if (convertView == null) {
            commentViewHolder = new CommentViewHolder();
            // Inflated with a null root, so the layout's own root layout parameters are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_comment, null);
            commentViewHolder.avatarView = (SimpleImageView) convertView.findViewById(R.id.user_img);
            commentViewHolder.nameView = (TextView) convertView.findViewById(R.id.v_name);
            commentViewHolder.contentView = (TextView) convertView.findViewById(R.id.v_content);
            commentViewHolder.commenterView = (TextView) convertView.findViewById(R.id.comer);
            commentViewHolder.blockView = (TextView) convertView.findViewById(R.id.user_img_block);
            commentViewHolder.noticeLayout = (LinearLayout) convertView.findViewById(R.id.notify_comer);
            commentViewHolder.parentLayout = (LinearLayout) convertView.findViewById(R.id.parent);
            commentViewHolder.buyLayout = (LinearLayout) convertView.findViewById(R.id.live_go_buy);
            commentViewHolder.buyNameView = (TextView) convertView.findViewById(R.id.live_buy_name);
            commentViewHolder.buyImageView = (SimpleImageView) convertView.findViewById(R.id.live_buy_img);
            convertView.setTag(commentViewHolder);
        } else {
            commentViewHolder = (CommentViewHolder) convertView.getTag();
        }
        bindComment(commentViewHolder, comment);

        return convertView;
    }

    /**
     * 绑定view和数据
     * 
     * @param commentViewHolder
     * @param comment
     */
    private void bindComment(CommentViewHolder commentViewHolder, LiveMessage comment) {
        // Hidden first because a recycled row may still show it from an earlier message; only type
        // 1 turns it back on.
        commentViewHolder.buyLayout.setVisibility(View.GONE);
        // Type 1 shows only the buy row, filled with the sender's name, and takes priority over
        // the new-user check below.
        if (1 == comment.getType()) {
            commentViewHolder.noticeLayout.setVisibility(View.GONE);
            commentViewHolder.parentLayout.setVisibility(View.GONE);
            commentViewHolder.buyLayout.setVisibility(View.VISIBLE);
            commentViewHolder.buyNameView.setText(" " + comment.getNewMsg().name + " 正在去购买的路上");
            commentViewHolder.buyImageView.setImageResource(R.drawable.live_che_icon2x);
        } else {
            // A non-null new user shows only the entry notice with that user's name.
            if (null != comment.getNewUser()) {
                commentViewHolder.commenterView.setText("@" + comment.getNewUser().name + " 进入直播间");
                commentViewHolder.noticeLayout.setVisibility(View.VISIBLE);
                commentViewHolder.parentLayout.setVisibility(View.GONE);
            } else {
                // Avatar and block are both hidden up front; each branch below shows the one it
                // uses.
                commentViewHolder.avatarView.setVisibility(View.GONE);
                commentViewHolder.blockView.setVisibility(View.GONE);
                commentViewHolder.parentLayout.setVisibility(View.VISIBLE);
                commentViewHolder.noticeLayout.setVisibility(View.GONE);

                commentViewHolder.nameView.setText("@" + comment.getNewMsg().name + " " + comment.getNewMsg().msg);
                if (TextUtils.isEmpty(comment.getNewMsg().avatar)) {
                    // 0 marks a message with no colour yet; once set, the colour is reused on
                    // every later bind, e.g. a message first given BLOCK_COLORS[2] keeps that
                    // drawable when scrolled back into view.
                    if (0 == comment.getBlockColor()) {
                        int index = CommonUtils2.randomInt(BLOCK_COLORS.length);
                        // Keeps the index inside the array; an out-of-range value leaves the
                        // colour at 0 for this bind, and the pick is tried again on the next bind.
                        if (index >= 0 && index < BLOCK_COLORS.length) {
                            comment.setBlockColor(BLOCK_COLORS[index]);
                        }
                    }
                    commentViewHolder.blockView.setBackgroundResource(comment.getBlockColor());
                    commentViewHolder.blockView.setVisibility(View.VISIBLE);
                } else {
                    commentViewHolder.blockView.setVisibility(View.GONE);
                    commentViewHolder.avatarView.setVisibility(View.VISIBLE);
                    // An avatar of "local" skips loading a URL; any other value is turned into a
                    // full URL by ImageUrlUtil before loading.
                    if (!"local".equals(comment.getNewMsg().avatar)) {
                        String url = ImageUrlUtil.getImageUrl(comment.getNewMsg().avatar);
                        commentViewHolder.avatarView.setImageURI(url);
                    }
                }

            }
        }
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups.
     */
    class CommentViewHolder {
        // 用户头像
        SimpleImageView avatarView;
        TextView nameView;
        TextView contentView;
        TextView commenterView;
        TextView blockView;
        LinearLayout noticeLayout;
        LinearLayout parentLayout;

        LinearLayout buyLayout;
        TextView buyNameView;
        SimpleImageView buyImageView;
    }

}
