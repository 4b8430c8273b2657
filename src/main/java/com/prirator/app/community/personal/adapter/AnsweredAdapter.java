/*
 * Binds a list of reply comments into rows, each showing the replier's avatar, name and relative
 * time, a "回复<name>:<text>" line, and a line for the post being replied to. getExView reuses row
 * views through a ViewHolder stored as the view tag, so each field it may change on a row is reset
 * or overwritten before new data is shown. Tapping the reply line or the post line opens
 * PostsDetailActivity for the comment's post through jumpToPostsDetail. setUserPic edits the held
 * comments in place: it pushes a new avatar and nickname onto replies and drops comments on a
 * given post, then redraws once.
 */
package com.prirator.app.community.personal.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.model.AnswerInfo;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.List;

public class AnsweredAdapter extends AbstractBaseAdapter<AnswerInfo.Comment> {
    /**
     * Keys matched against each block's template key and against the post info type; the match is
     * exact and case-sensitive through TextUtils.equals.
     */
    private final static String TEMPLATEKEY_TEXT = "text";
    private final static String TEMPLATEKEY_IMAGE = "image";

    public AnsweredAdapter(Context context) {
        super(context);
    }

    class ViewHolder {
        private AutoLoadImager userAvatar;// 用户头像
        private EmojiconTextView userName;// 用户昵称
        private TextView userTime;// 回复时间
        private TextView replyName;
        private TextView replyContent;// 回复内容
        private EmojiconTextView postValue;// 所回复的帖子
        private View replyPostLine;//跟帖与回复对应引用的分割线

        private ViewHolder() {
        }
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Inflating with a null parent means the item root's layout params are not taken from the
        // list. The holder is created once per inflated view and found again through getTag on
        // reuse.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.adapter_personalcenter_myanswer_item, null);
            holder.userAvatar = (AutoLoadImager) convertView.findViewById(R.id.user_head);
            holder.userName = (EmojiconTextView) convertView.findViewById(R.id.user_name);
            holder.userTime = (TextView) convertView.findViewById(R.id.user_time);
            holder.replyContent = (TextView) convertView.findViewById(R.id.replyto_content);
            holder.postValue = (EmojiconTextView) convertView.findViewById(R.id.post_value);
            holder.replyPostLine = convertView.findViewById(R.id.replyto_post_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final AnswerInfo.Comment comment = mList.get(position);
        // The reply line is built as one spannable: the fixed two-character prefix "回复", then the
        // target's nickname, then ":", then the comment text.
        SpannableStringBuilder replyContent = new SpannableStringBuilder();
        replyContent.append("回复");
        if (comment != null) {
            holder.replyContent.setVisibility(View.VISIBLE);
            AnswerInfo.Reply reply = comment.getReply();
            // The placeholder is set on every bind, before any URL, and it is all a row gets when
            // the comment has no reply.
            holder.userAvatar.setImageWithPlaceholderImage(R.drawable.community_head_def);
            if (reply != null) {
                holder.userAvatar.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(reply.getHeadIcon()));
                holder.userName.setText(reply.getNickName());
            } else {
                holder.userName.setText("");
            }
            holder.userTime.setText(DateUtils.formatRelativeTime(comment.getCreateTime()));
            AnswerInfo.Reply replyTo = comment.getReplyTo();
            holder.replyPostLine.setVisibility(View.VISIBLE);
            if (replyTo != null) {
                if (comment.getReplyTo().getNickName() != null) {
                    replyContent.append(comment.getReplyTo().getNickName().toString());
                    // The colour span starts at index 2, right after "回复", and runs for the
                    // nickname's length. For the nickname "Ann" the text is "回复Ann" and indices 2
                    // to 5 are coloured. Without a target nickname nothing is appended or
                    // coloured, and the line reads "回复:" followed by the content.
                    replyContent.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mine_reply_name_color)),
                            2, comment.getReplyTo().getNickName().length() + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            replyContent.append(":");
            // Without post info the click listeners are cleared, so a recycled row does nothing
            // when tapped.
            if (comment.getPostInfo() != null) {
                holder.replyContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToPostsDetail(comment.getPostInfo().getPostId());
                    }
                });
                holder.postValue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToPostsDetail(comment.getPostInfo().getPostId());
                    }
                });
                holder.replyContent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jumpToPostsDetail(comment.getPostInfo().getPostId());
                    }
                });
            } else {
                holder.replyContent.setOnClickListener(null);
                holder.postValue.setOnClickListener(null);
            }
            // Every text block is appended in order, while commentContent keeps only the last one.
            // "[图片]" is added only when the comment has image blocks and no text block at all;
            // with no blocks the line ends at the colon.
            boolean hasImageContent = false;
            boolean hasTextContent = false;
            String commentContent = "";
            List<AnswerInfo.BlockSingle> blocks = comment.getBlocks();
            if (blocks != null && blocks.size() > 0) {
                for (int j = 0; j < blocks.size(); j++) {
                    AnswerInfo.BlockSingle blockSingle = blocks.get(j);
                    if (TextUtils.equals(TEMPLATEKEY_TEXT, blockSingle.getTemplateKey())) {
                        hasTextContent = true;
                        commentContent = blockSingle.getContentData();
                        replyContent.append(blockSingle.getContentData());
                    }
                    if (TextUtils.equals(TEMPLATEKEY_IMAGE, blockSingle.getTemplateKey())) {
                        hasImageContent = true;
                    }
                }
                if (hasImageContent && !hasTextContent) {
                    replyContent.append("[图片]");
                }
            }
            holder.replyContent.setText(replyContent);
            AnswerInfo.PostInfo postInfo = comment.getPostInfo();
            // Cleared first because a post info of another type, or a missing post info with no
            // text, sets no text here; without this a recycled row would keep the previous post
            // line.
            holder.postValue.setText("");
            if (postInfo != null) {
                holder.postValue.setVisibility(View.VISIBLE);
                // Only the types "image" and "text" set this text; any other type leaves the
                // post line empty.
                if (TextUtils.equals(TEMPLATEKEY_IMAGE, postInfo.getType())) {
                    holder.postValue.setText("帖子:" + CommunityApplication.getContext().getString(R.string.user_home_list_only_image_txt));
                }
                if (TextUtils.equals(TEMPLATEKEY_TEXT, postInfo.getType())) {
                    holder.postValue.setText("帖子:" + postInfo.getTitle());
                }
            } else {
                // Without post info the line falls back to the comment's own last text block,
                // shown as "帖子:" followed by that text.
                holder.postValue.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(commentContent))
                    holder.postValue.setText("帖子:" + commentContent);
            }
        }
        return convertView;
    }

    /**
     * The intent is built against the application context but started from the adapter's context,
     * and it carries the post id under the "postId" extra.
     */
    private void jumpToPostsDetail(String postId) {
        Intent intent = new Intent(CommunityApplication.getContext(), PostsDetailActivity.class);
        intent.putExtra("postId", postId);
        mContext.startActivity(intent);
    }

    class ReplayClickSpan extends ClickableSpan {
        View.OnClickListener mListener;

        public ReplayClickSpan(View.OnClickListener mListener) {
            this.mListener = mListener;
        }

        @Override
        public void onClick(View view) {
            mListener.onClick(view);
        }

        @Override
        public void updateDrawState(TextPaint textPaint) {
            textPaint.setColor(mContext.getResources().getColor(R.color.mine_reply_name_color));
        }
    }

    /**
     * 更新帖子头像
     */
    public void setUserPic(UpdateUserInfo user) {

        // Each pass copies the avatar and nickname, only when they are non-empty, onto every
        // comment that has a reply, without matching any user id. It also removes the comment when
        // its post id equals the given non-empty post id.
        for (int i = 0; i < mList.size(); i++) {
            AnswerInfo.Comment comment = mList.get(i);
            if (!TextUtils.isEmpty(user.getHeadUrl()) && comment.getReply() != null) {
                // Comments without a reply are skipped here.
                comment.getReply().setHeadIcon(user.getHeadUrl());
            }

            if (!TextUtils.isEmpty(user.getNickName()) && comment.getReply() != null) {
                comment.getReply().setNickName(user.getNickName());
            }

            if (!TextUtils.isEmpty(user.getPostId()) && comment.getPostInfo() != null
                    && comment.getPostInfo().getPostId().equals(user.getPostId())) {
                mList.remove(i);
                // 删除后下一项前移到当前位置
                i--;
            }
        }

        // One redraw after the loop covers both the field edits and the removals.
        notifyDataSetChanged();
    }
}
