/*
 * List adapter for a user's reply history. Each row shows the replier's avatar and nickname and a
 * relative time. A reply line is built from a fixed prefix, the colored nickname being replied to,
 * a colon and the reply's text, and a second line describes the post the reply belongs to. When
 * the comment carries post info, clicking either line opens the post detail screen.
 * updateReplyInfo pushes a new avatar or nickname into every loaded item, drops items tied to one
 * post id, then refreshes the list.
 */
package unnamed;

import com.prirator.app.community.model.AnswerInfo;

import com.prirator.app.community.home.model.UpdateUserInfo;

import android.content.Context;
import android.content.Intent;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.app.community.posts.ui.PostsDetailActivity;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.widget.AutoLoadImager;

import java.util.List;

/**
 * 我的回复列表Adapter
 */
public class MyAnswerAdapter extends AbstractBaseAdapter<AnswerInfo.Comment> {
    public MyAnswerAdapter(Context context) {
        super(context);
    }

    /**
     * Holds a row's child views, looked up once when the row is inflated and reused through the
     * view tag.
     */
    private class MyAnswerViewHolder {
            private AutoLoadImager head;
            private EmojiconTextView name;
            private TextView time;
            private TextView replyContent;
            private EmojiconTextView postValue;
            private View replyLine;
        }
    // 更新头像和昵称
    public void updateReplyInfo(UpdateUserInfo userInfo){
            // Walks mList by index because items are removed during the loop. An empty head URL or
            // nickname leaves the old value, while a non-empty one is written into every item's
            // reply.
            for (int i = 0; i < mList.size(); i++) {
                AnswerInfo.Comment comment = mList.get(i);
                if(! TextUtils.isEmpty(userInfo.getHeadUrl())){
                    comment.getReply().setHeadIcon(userInfo.getHeadUrl());
                }

                if (! TextUtils.isEmpty(userInfo.getNickName())) {
                    comment.getReply().setNickName(userInfo.getNickName());
                }

                if (! TextUtils.isEmpty(userInfo.getPostId())){
                    if(comment.getPostInfo()!=null && comment.getPostInfo().getPostId().equals(userInfo.getPostId())){
                        // 删除这条消息
                        mList.remove(i);
                        // Stepping back keeps the next item from being skipped after a removal. In
                        // [A, B, C], removing B at index 1 shifts C to index 1; i drops to 0 and
                        // the loop's i++ then checks C at 1.
                        i--;
                    }
                }
            }
            // A single notifyDataSetChanged after the loop covers both the profile edits and the
            // removals.
            notifyDataSetChanged();
        }

    @Override
        protected View getExView(int position, View convertView, ViewGroup parent) {
            MyAnswerViewHolder viewHolder = null;
            if (convertView == null) {
                viewHolder = new MyAnswerViewHolder();
                convertView = mInflater.inflate(R.layout.adapter_personalcenter_myanswer_item, null);
                viewHolder.head = (AutoLoadImager) convertView.findViewById(R.id.user_head);
                viewHolder.name = (EmojiconTextView) convertView.findViewById(R.id.user_name);
                viewHolder.time = (TextView) convertView.findViewById(R.id.user_time);
                viewHolder.replyContent = (TextView) convertView.findViewById(R.id.replyto_content);
                viewHolder.postValue = (EmojiconTextView) convertView.findViewById(R.id.post_value);
                viewHolder.replyLine = convertView.findViewById(R.id.replyto_post_line);

                convertView.setTag(viewHolder);
            } else {
                viewHolder = (MyAnswerViewHolder) convertView.getTag();
            }
            final AnswerInfo.Comment comment = mList.get(position);
            // The builder starts with a two-character prefix, and the color span below relies on
            // that length.
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            stringBuilder.append("回复");

            if (comment != null) {

                viewHolder.replyContent.setVisibility(View.VISIBLE);
                AnswerInfo.Reply reply = comment.getReply();
                viewHolder.head.setImageWithPlaceholderImage(R.drawable.community_head_def);
                if (reply != null) {
                    viewHolder.head.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(reply.getHeadIcon()));
                    viewHolder.name.setText(reply.getNickName());
                }
                viewHolder.time.setText(DateUtils.formatRelativeTime(comment
                        .getCreateTime()));
                AnswerInfo.Reply replyTo = comment.getReplyTo();
                viewHolder.replyLine.setVisibility(View.VISIBLE);

               if (replyTo != null && comment.getReplyTo().getNickName() != null) {
                    // 回复昵称
                    stringBuilder.append(comment.getReplyTo().getNickName().toString());
                    // The color span runs from index 2 to 2 plus the nickname length, which is
                    // exactly the nickname appended after the prefix. Example: a 3-character
                    // nickname is colored over indices 2 to 5. Being exclusive at both ends, it
                    // does not spread to the colon appended next.
                    stringBuilder.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.mine_reply_name_color)), 2, comment.getReplyTo().getNickName().length()+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                stringBuilder.append(":");
                // With post info, replyContent and postValue open its detail. Without it, both
                // listeners are cleared so a recycled row cannot open an earlier post.
                if (comment.getPostInfo() != null) {
                    viewHolder.replyContent.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // 跳转到帖子详情页
                            openPostDetail(comment.getPostInfo().getPostId());
                        }
                    });
                    viewHolder.postValue.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转到帖子详情页
                            openPostDetail(comment.getPostInfo().getPostId());
                        }
                    });
                    viewHolder.replyContent.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 跳转到帖子详情页
                            openPostDetail(comment.getPostInfo().getPostId());
                        }
                    });
                } else {
                    viewHolder.replyContent.setOnClickListener(null);
                    viewHolder.postValue.setOnClickListener(null);
                }

                boolean textType = false;
                boolean imageType = false;
                List<AnswerInfo.BlockSingle> list = comment.getBlocks();
                String textData = "";
                // Every "text" block is appended to the reply line in order, while textData keeps
                // only the last one; image blocks only set a flag. Example: blocks text "hi" then
                // image give prefix, colon and "hi". A lone image block gives the image
                // placeholder after the colon.
                if (list != null && list.size() > 0) {
                    for (int i = 0; i < list.size(); i++) {
                        AnswerInfo.BlockSingle block = list.get(i);
                        if (TextUtils.equals("text", block.getTemplateKey())) {
                            textType = true;
                            textData = block.getContentData();
                            stringBuilder.append(block.getContentData());
                        }
                        if (TextUtils.equals("image", block.getTemplateKey())) {
                            imageType = true;
                        }
                    }
                    if (imageType && !textType) {
                        // 只有图片时显示[图片]
                        stringBuilder.append("[图片]");
                    }
                }
                // Setting the builder itself as the text keeps the nickname's color span.
                viewHolder.replyContent.setText(stringBuilder);
                AnswerInfo.PostInfo postInfo = comment.getPostInfo();
                if(postInfo != null){
                    viewHolder.postValue.setVisibility(View.VISIBLE);
                    // Type "image" shows a fixed prefix plus a string resource, and "text" shows
                    // the prefix plus the post title. Any other type leaves whatever postValue
                    // held before.
                    if(TextUtils.equals("image",postInfo.getType())){
                        viewHolder.postValue.setText("帖子:"+CommunityApplication.getContext().getString(R.string.user_home_list_only_image_txt));
                    }
                    if(TextUtils.equals("text",postInfo.getType())){
                        viewHolder.postValue.setText("帖子:"+postInfo.getTitle());
                    }
                }else{

                    // 有问题的贴，显示不出来，直接显示回复内容
                    viewHolder.postValue.setVisibility(View.VISIBLE);
                    // Without post info, the last text block stands in for the post line. If there
                    // is none, postValue stays visible with its previous text.
                    if (!TextUtils.isEmpty(textData)) {
                        viewHolder.postValue.setText("帖子:"+textData);
                    }
                }
            }
            return convertView;
        }

        /**
         * 打开帖子详情页
         * @param postId
         */
    private  void openPostDetail(String postId){
        // The intent is built from the application context, carries the id under "postId" and is
        // started through the base adapter's mContext.
        Intent postDetailIntent = new Intent(CommunityApplication.getContext(),PostsDetailActivity.class);
        postDetailIntent.putExtra("postId", postId);
        mContext.startActivity(postDetailIntent);
    }



    }
