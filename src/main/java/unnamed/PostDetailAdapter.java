/*
 * Drives a RecyclerView for a post detail screen: position 0 shows the post itself, position 1 is
 * a placeholder shown only when there are no comments, and every later position shows one comment.
 * The host pushes data in through setPostDetail, setCommentPage and appendCommentPage, and the
 * bind methods turn it into views. Binding the top row also fills the shared ShareInfo and records
 * the author uid and some of its views for later use by the comment rows and by bindPraise.
 * Delete, report and comment-delete actions each show a LoadingDialog and run an HttpStateTask on
 * a pool, then report back through the listener interfaces or EventBus.
 */
package unnamed;

import com.prirator.app.community.home.model.UpdateUserInfo;

import de.greenrobot.event.EventBus;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.Html;
import android.text.Html.TagHandler;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.AppConfig;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.praise.ui.CommunityPraiseAtivity;
import com.prirator.app.community.util.BitmapUtil;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.NetworkUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.SystemUtil;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.CommunityNormalDialog;
import com.prirator.app.community.widget.LoadingDialog;
import com.prirator.common.util.AppConstants;
import com.yongchun.library.view.ImagePreviewNoCheckActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

import com.prirator.app.community.model.ShareInfo;
import com.prirator.app.community.serviceapi.model.Comment.Blocks;
import com.prirator.app.community.serviceapi.model.Comment.CommentData;
import com.prirator.app.community.serviceapi.model.Comment.CommentItem;
import com.prirator.app.community.serviceapi.model.Comment.Reply;
import com.prirator.app.community.serviceapi.model.Comment.ReplyTo;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import unnamed.ImageGrid.PreviewEvent;
import unnamed.PostDetailInfo.PostAuthor;
import unnamed.PostDetailInfo.PostBlock;
import unnamed.PostDetailInfo.PostDetail;
import unnamed.PostDetailInfo.PraiseUser;
import unnamed.PostDetailInfo.ShareGoods;

/**
 * Holds one growing comment list. getItemCount is two fixed rows plus that list, so every notify
 * call adds two to a comment's list index.
 */
public class PostDetailAdapter extends RecyclerView.Adapter {
    /**
     * 分享图片
     */
    private final String shareImagePath = "/YOHO_DOWNLOAD_IMG/shareImg.jpg";
    private FragmentActivity activity;
    private PostDetail postDetail;
    private CommentData commentPage;
    private OnReplyClickListener replyListener;
    private OnHeadClickListener headClickListener;
    private OnContentLoadedListener contentListener;
    private OnCommentCountListener commentCountListener;
    private OnRootTouchListener touchListener;
    /**
     * Points at the top holder's praise count view, captured in bindTopView so bindPraise can
     * update it later. It is null until the top row has been bound.
     */
    private TextView praiseCountView;
    /**
     * Holds the top holder's three avatar views, captured in bindTopView for bindPraise. It is
     * null until the top row has been bound.
     */
    private AutoLoadImager[] zanAvatars;
    /**
     * Kept from the last top-row bind so refreshDeleteButton can re-evaluate ownership without a
     * full rebind.
     */
    private TextView deleteButton;
    /**
     * Set from the post author in bindTopView. Comment rows compare it with each replier's uid for
     * the louzhu tag, and with the session ssoid to decide whether the more button shows.
     */
    private String authorUid;
    private String sectionName;
    private String sectionId;
    /**
     * Custom tag that Html.fromHtml cannot handle itself, so it passes it to ReplyTagHandler. It
     * must stay lowercase because handleTag lowercases incoming names before comparing.
     */
    private final String replyTag = "reply";
    /**
     * Second custom tag, wrapped around the reply target's nickname. A span under it opens that
     * user's home page instead of replying.
     */
    private final String jumpTag = "jumptocenter";
    /**
     * View type for comment rows. getItemViewType returns it for every position from 2 on, and the
     * holder constructor uses it to choose which views to look up.
     */
    private final int commentItemType = 2;
    /**
     * Starts at 1, not 0, so the empty-state row at position 1 stays hidden until the first
     * comment page (or a null page) sets the real count.
     */
    private int commentTotal = 1;
    /**
     * Backing list for comment rows. The entry at index i is shown at adapter position i + 2.
     */
    private List<CommentItem> comments = new ArrayList<>();
    private String forumCode;
    /**
     * Horizontal margin in pixels, read in the constructor. Post images subtract two of them from
     * the screen width and comment images subtract four.
     */
    private int sideMargin = 0;
    /**
     * Becomes true only in the success callback of deletePost, just before the activity finishes.
     */
    private boolean postDeleted;

    public void setReplyListener(OnReplyClickListener replyListener) {
        this.replyListener = replyListener;
    }

    public void setContentListener(OnContentLoadedListener contentListener) {
        this.contentListener = contentListener;
    }

    public void setCommentCountListener(OnCommentCountListener commentCountListener) {
        this.commentCountListener = commentCountListener;
    }

    public void setTouchListener(OnRootTouchListener touchListener) {
        this.touchListener = touchListener;
    }

    /**
     * The order matters: activity must be assigned before buildLouzhuHint runs, because that
     * method reads strings through getString, which uses activity. The hint is built once and
     * reused by every row.
     */
    public PostDetailAdapter(FragmentActivity context) {
        sideMargin = context.getResources().getDimensionPixelOffset(
                R.dimen.activity_horizontal_margin);
        this.activity = context;
        shareHelper.setContext(activity);
        louzhuHintText = buildLouzhuHint();
    }

    public void setForumId(String forumCode) {
        this.forumCode = forumCode;
    }

    /**
     * A null detail is ignored and the previous one stays. Only positions 0 and 1 are refreshed;
     * comment rows are not rebound.
     */
    public void setPostDetail(PostDetail postDetail) {
        if (postDetail != null) {
            this.postDetail = postDetail;
            notifyItemChanged(0);
            notifyItemChanged(1);
        }
    }

    /**
     * Needs bindTopView to have run first, because it writes to the captured praiseCountView and
     * zanAvatars. It shows at most three avatars: with five praise users, three are shown; with
     * one user, avatar 0 is shown and avatars 1 and 2 are hidden. A null user list leaves the
     * avatars as they were.
     */
    public void bindPraise(PostDetail postDetail2) {
        int zanCount = 0;
        List<PraiseUser> user = postDetail2.getPraiseUsers();
        if (user != null) {
            zanCount = user.size();
            if (zanCount > 3) {
                zanCount = 3;
            }
            for (int i = 0; i < zanCount; i++) {
                zanAvatars[i].setImageUrlAsCircle(ImageUrlUtil.getResizedImageUrl(
                        user.get(i).getHeadIcon(), 100, 100));
                zanAvatars[i].setVisibility(View.VISIBLE);
                zanAvatars[i].setOnClickListener(new UserClickListener(user.get(i).getUid()));
            }

            for (int i = zanCount, j = zanAvatars.length; i < j; i++) {
                zanAvatars[i].setVisibility(View.GONE);
            }
        }
        // Unlike bindTopView, this puts the raw praise value into the string, without
        // StringUtils.formatCount.
        praiseCountView.setText(activity.getString(
                R.string.postDetail_user_praise_num,
                postDetail2.getPraise()));
        // The left margin is zero when no avatar is shown, so the count text sits flush where the
        // avatars would be.
        LayoutParams params = (LayoutParams) praiseCountView.getLayoutParams();
        params.leftMargin = zanCount == 0 ? 0 : (activity.getResources().getDimensionPixelOffset(
                R.dimen.margin10));
        praiseCountView.setLayoutParams(params);
    }

    /**
     * Adds the page's comments to those already held; it does not clear the list first. A null
     * page or a null list sets commentTotal to 0 and refreshes only the placeholder, while any
     * comments already held stay in the list and in the item count. Example: with an empty list
     * and a page of 10, commentTotal becomes 10 and positions 2 to 11 are marked changed.
     */
    public void setCommentPage(CommentData commentPage) {
        if (commentPage == null) {
            commentTotal = 0;
            notifyItemChanged(1);
        } else {
            this.commentPage = commentPage;
            if (commentPage.getList() == null) {
                commentTotal = 0;
                notifyItemChanged(1);
            } else {
                comments.addAll(commentPage.getList());
                commentTotal = comments.size();
                if (commentTotal == 0) {
                    notifyItemChanged(1);
                } else {
                    notifyItemChanged(1);
                    // Reports the comment rows as changed, not inserted, over the whole range
                    // starting at position 2.
                    notifyItemRangeChanged(2, commentTotal);
                }
            }
        }
    }

    public int getCommentsSize() {
        return comments.size();
    }

    /**
     * Ignores a null page or a null list. The placeholder row is refreshed only on the move from
     * zero to some comments, so the check on commentTotal must come before commentTotal is
     * updated.
     */
    public void appendCommentPage(CommentData commentPage) {
        if (commentPage != null && commentPage.getList() != null) {
            this.commentPage = commentPage;
            comments.addAll(commentPage.getList());
            if (commentTotal == 0) {
                notifyItemChanged(1);
            }
            commentTotal = comments.size();
            notifyItemRangeChanged(2, commentTotal);
        }
    }

    /**
     * Set when the report button is tapped while logged out, before login is requested. The host
     * can read it after login returns and reset it with setLoginPending.
     */
    private boolean loginPending = false;

    public boolean isLoginPending() {
        return loginPending;
    }

    public void setLoginPending(boolean pending) {
        loginPending = pending;
    }

    private ShareInfo shareHelper = new ShareInfo();

    public ShareInfo getShareHelper() {
        return shareHelper;
    }

    /**
     * Counter kept by the host through increaseReplyCount and lowered by one after each successful
     * comment delete. It is separate from comments.size().
     */
    private int replyCount = 0;

    public int getReplyCount() {
        return replyCount;
    }

    public void increaseReplyCount() {
        replyCount++;
    }

    public boolean isPostDeleted() {
        return postDeleted;
    }

    /**
     * Rebinds comment rows 2 through commentTotal + 1, so session-dependent parts such as the more
     * button are evaluated again.
     */
    public void refreshComments() {
        notifyItemRangeChanged(2, commentTotal);
    }

    /**
     * Uses authorUid and deleteButton stored by the last top-row bind, so it does nothing useful
     * before that bind.
     */
    public void refreshDeleteButton() {
        bindDeleteButton(authorUid, deleteButton);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindPostViewHolder((PostDetailViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createPostViewHolder(parent, viewType);
    }

    @Override
    public int getItemCount() {
        // Even with no comments there are two rows: the post and the placeholder.
        return 2 + comments.size();
    }

    /**
     * When true, bindNullCommentView shows the alternative empty-state text instead of the default
     * one.
     */
    private boolean ownerNotReplied = false;

    public void setOwnerNotReplied(boolean notReplied) {
        ownerNotReplied = notReplied;
    }

    /**
     * View type 0 inflates the post layout and type 2 the comment layout. Any other value, in
     * practice 1, inflates the empty-comment placeholder and builds its holder with type 1.
     */
    public PostDetailViewHolder createPostViewHolder(ViewGroup parent, int viewType) {
        View view;
        PostDetailViewHolder viewHolder;
        if (viewType == 0) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.view_postdetail_top, parent, false);
            viewHolder = new PostDetailViewHolder(view, 0);
        } else if (viewType == 2) {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.view_postdetail_comment, parent, false);
            viewHolder = new PostDetailViewHolder(view, 2);
        } else {
            view = LayoutInflater
                    .from(parent.getContext())
                    .inflate(R.layout.view_postdetail_null_comment, parent,
                            false);
            viewHolder = new PostDetailViewHolder(view, 1);
        }
        return viewHolder;
    }

    private Spanned louzhuHintText;

    /**
     * Builds one Spanned from two font runs, the spacing string in black followed by the louzhu
     * string in blue. The constructor calls it once, and every tag view reuses the result.
     */
    private Spanned buildLouzhuHint() {
        return Html
                .fromHtml(new StringBuilder()
                        .append("<font color=\"#000000\">")
                        .append(getString(R.string.postDetail_txt_louzhu_kongge))
                        .append("</font>")
                        .append("<font color=\"#4A90E2\">")
                        .append(getString(R.string.postDetail_txt_louzhu))
                        .append("</font>")
                        .toString());
    }

    /**
     * Dispatches on the holder's view type, which getItemViewType set from the position.
     */
    public void bindPostViewHolder(PostDetailViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            bindTopView(holder, position);
        } else if (holder.getItemViewType() == commentItemType) {
            bindCommentView(holder, position);
        } else if (holder.getItemViewType() == 1) {
            bindNullCommentView(holder, position);
        }
    }

    private String getString(int strResId) {
        return activity.getString(strResId);
    }

    public void setHeadClickListener(OnHeadClickListener clickListener) {
        this.headClickListener = clickListener;
    }

    /**
     * Binds nothing when postDetail or its author is null. Otherwise it records authorUid,
     * deleteButton, praiseCountView and zanAvatars for other methods, fills the share title,
     * subtitle and image, builds the image WebView page, and wires every click target on the top
     * row.
     */
    private void bindTopView(PostDetailViewHolder holder, int position) {
        if (postDetail != null) {
            PostAuthor mPostAuthor = postDetail.getAuthorInfo();
            if (mPostAuthor != null) {
                final String uid = mPostAuthor.getUid();
                authorUid = uid;
                holder.userHead.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(mPostAuthor
                        .getHeadIcon()));
                holder.nicknameView.setText(mPostAuthor.getNickName());
                holder.plateView.setText(postDetail.getForumName());
                String title = postDetail.getPostsTitle();
                // The title view is hidden for an empty title, but its text is still set from the
                // identity-mapped title.
                holder.titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
                holder.titleView.setText(StringUtils.identity(postDetail.getPostsTitle()));
                holder.timeView.setText(DateUtils.formatRelativeTime(postDetail.getCreateTime()));
                holder.praiseCountView.setText(activity.getString(
                        R.string.postDetail_user_praise_num,
                        StringUtils.formatCount(postDetail.getPraise())));
                holder.lookCountView.setText(activity.getString(
                        R.string.postDetail_user_look_num,
                        StringUtils.formatCount(postDetail.getBrowse())));

                // The praise area stays invisible until the content counts as loaded, either on
                // the WebView's progress reaching 100 or at once when there are no pictures.
                holder.zanRootView.setVisibility(View.INVISIBLE);
                holder.louzhuTagView.setText(louzhuHintText);
                deleteButton = holder.deleteView;
                // Returns false so the touch is only observed and still reaches the child views
                // and click listeners.
                holder.rootLayout.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if (touchListener != null) {
                            touchListener.onRootTouched();
                        }
                        return false;
                    }
                });
                holder.headView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (headClickListener != null) {
                            headClickListener.onHeadClick();
                        }
                    }
                });
                holder.titleView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (headClickListener != null) {
                            headClickListener.onHeadClick();
                        }
                    }
                });
                holder.contentView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (headClickListener != null) {
                            headClickListener.onHeadClick();
                        }
                    }
                });

                // Sets a default share title first. A text block further down can replace it when
                // the post has no title.
                if (TextUtils.isEmpty(title)) {
                    shareHelper.setTitle(getString(R.string.postDetail_share_default_title));
                } else {
                    shareHelper.setTitle(title);
                }
                shareHelper.setSubtitle(activity.getString(
                        R.string.postDetail_share_subTitle,
                        mPostAuthor.getNickName()));
                praiseCountView = holder.praiseCountView;
                List<PostBlock> postBlocks = postDetail.getBlocks();
                // When the block list is null, the later else branch hides both content views. The
                // praise area then stays invisible and contentListener is not called.
                if (postBlocks != null) {
                    ArrayList<String> imagesUrlList = new ArrayList<String>();

                    String currentBlock;

                    String rawUrl;
                    String htmlText;
                    // The viewport meta and zero body margin and padding let the 100% wide images
                    // fill the WebView edge to edge.
                    String htmlStart = "<html><head>"
                            + "<meta name=\"viewport\" "
                            + "content=\"width=device-width, initial-scale=1\"/>"
                            + "<style type=\"text/css\">body{margin:0px;padding:0px;}</style>"
                            + "</head><body>" + "<div align=\"center\">";
                    String htmlMiddle = "";
                    String htmlEnd = "</div></body></html>";

                    String sizes;
                    int length = postBlocks.size();
                    boolean hasTextBlock = false;
                    boolean hasPicBlock = false;
                    // Blocks are handled in order by template key. Only "text" and "image" keys
                    // have an effect; any other key is skipped.
                    for (int i = 0; i < length; i++) {
                        currentBlock = postBlocks.get(i).getTemplateKey();
                        if ("text".equals(currentBlock)) {
                            hasTextBlock = true;
                            htmlText = postBlocks.get(i).getContentData();
                            // Each text block replaces the previous text, so with several text
                            // blocks only the last one is shown.
                            holder.contentView.setText(htmlText);
                            if (TextUtils.isEmpty(title) && !TextUtils.isEmpty(htmlText)) {
                                shareHelper.setTitle(htmlText);
                            }
                        } else if ("image".equals(currentBlock)) {
                            hasPicBlock = true;
                            sizes = postBlocks.get(i).getSize();
                            // Fallback size, used when a block has no size or the size does not
                            // split into two parts: the screen width minus both side margins, by
                            // the full screen width.
                            int width = CommunityApplication.SCREEN_W - sideMargin * 2;
                            int height = CommunityApplication.SCREEN_W;
                            if (!TextUtils.isEmpty(sizes)) {
                                sizes = sizes.trim();
                                // The size is read as width, then height, separated by "x". A part
                                // that is not an integer makes parseInt throw
                                // NumberFormatException, and nothing here catches it.
                                String[] sizeStrings = sizes.split("x");
                                if (sizeStrings.length >= 2) {
                                    int imgW = Integer.parseInt(sizeStrings[0]);
                                    int imgH = Integer.parseInt(sizeStrings[1]);
                                    width = CommunityApplication.SCREEN_W - sideMargin * 2;

                                    // Images narrower than the space keep their own size, and
                                    // wider ones scale down keeping the aspect ratio. Example:
                                    // with SCREEN_W 1080 and sideMargin 32 the space is 1016, so
                                    // "800x600" stays 800 by 600, while "2000x1500" becomes 1016
                                    // by 1500 * 1016 / 2000 = 762.
                                    if (width >= imgW) {
                                        width = imgW;
                                        height = imgH;
                                    } else {
                                        height = imgH * width / imgW;
                                    }
                                }
                            }
                            rawUrl = postBlocks.get(i).getContentData();
                            // The resized URL goes into the page and into imagesUrlList, so
                            // ImageJsInterface can match a tapped src back to its index.
                            String url = ImageUrlUtil.getResizedImageUrl(rawUrl, width, height);
                            imagesUrlList.add(url);
                            // 地址转义后再写入页面
                            htmlMiddle += "<img  onclick=\"window.imagelistner.openImage(this.src)\"  width=\"100%\"   src=\""
                                    + TextUtils.htmlEncode(url)
                                    + "\" >";

                            // The break is left out only when this is the very last block, so an
                            // image followed only by text blocks still gets a trailing break.
                            if (i + 1 != length) {
                                htmlMiddle += "<br></br>";
                            }
                            // Only the first image becomes the share image. Glide loads it at 480
                            // by 800 and saves it asynchronously, so the local share path is set
                            // some time after this bind returns.
                            if (imagesUrlList.size() == 1) {
                                final File file = new File(Environment.getExternalStorageDirectory()
                                        + shareImagePath);
                                shareHelper.setImgurl(ImageUrlUtil.getImageUrl(postBlocks.get(i)
                                        .getContentData()));
                                Glide.with(activity)
                                        .load(ImageUrlUtil.getImageUrl(postBlocks.get(i)
                                                .getContentData()))
                                        .asBitmap()
                                        .into(new SimpleTarget<Bitmap>(480, 800) {

                                            @Override
                                            public void onResourceReady(Bitmap resource,
                                                    GlideAnimation<? super Bitmap> animation) {
                                                shareHelper.setImgLocalPath(BitmapUtil.saveBitmap(
                                                        resource, file.getAbsolutePath()));
                                            }
                                        });
                            }
                        }
                    }
                    // The content view is shown only when at least one text block was present.
                    holder.contentView.setVisibility(hasTextBlock ? View.VISIBLE : View.GONE);

                    // With no images, a default drawable chosen by UserSession's mode flag is
                    // decoded and saved at once to the same share file.
                    if (imagesUrlList.size() == 0) {// 没有图片
                        final File file = new File(Environment.getExternalStorageDirectory()
                                + shareImagePath);
                        Bitmap bm = BitmapFactory.decodeResource(activity.getResources(),
                                UserSession.isYohoNowMode() ? R.drawable.ic_share_default_yoho
                                        : R.drawable.ic_share_default_news);
                        shareHelper
                                .setImgLocalPath(BitmapUtil.saveBitmap(bm, file.getAbsolutePath()));
                    }

                    // Wraps the collected img tags in the page head and the centered div.
                    htmlMiddle = htmlStart + htmlMiddle + htmlEnd;
                    if (hasPicBlock) {
                        holder.imagesWebView.setVisibility(View.VISIBLE);
                        holder.imagesWebView.getSettings().setUseWideViewPort(true);
                        holder.imagesWebView.loadData(htmlMiddle, "text/html", "UTF-8");
                        // JavaScript has to be on for the img onclick handlers. The interface is
                        // given the full list of resized URLs so a tap can be turned into an
                        // index.
                        holder.imagesWebView.getSettings().setJavaScriptEnabled(true);
                        holder.imagesWebView.addJavascriptInterface(new ImageJsInterface(
                                imagesUrlList),
                                "imagelistner");
                        holder.imagesWebView.setWebViewClient(new PostWebViewClient());
                        holder.imagesWebView.getSettings().setCacheMode(
                                WebSettings.LOAD_DEFAULT);
                        holder.imagesWebView.getSettings().setDomStorageEnabled(true);

                        holder.imagesWebView.getSettings().setBlockNetworkImage(false);
                        holder.imagesWebView.setWebChromeClient(new WebChromeClient() {

                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {
                                super.onProgressChanged(view, newProgress);
                                // At 100 percent the praise area is shown and contentListener is
                                // told the content has loaded.
                                if (newProgress >= 100) {
                                    holder.zanRootView.setVisibility(View.VISIBLE);
                                    if (contentListener != null) {
                                        contentListener.onContentLoaded();
                                    }
                                }
                            }

                        });
                    } else {
                        // No pictures means nothing is left to load, so the listener fires at once
                        // and the praise area is shown right away.
                        if (contentListener != null) {
                            contentListener.onContentLoaded();
                        }
                        holder.imagesWebView.setVisibility(View.GONE);
                        holder.zanRootView.setVisibility(View.VISIBLE);
                    }
                } else {
                    holder.contentView.setVisibility(View.GONE);
                    holder.imagesWebView.setVisibility(View.GONE);
                }

                // Sets up the praise margin and avatars again, in the same way as bindPraise, but
                // checks each user for null.
                List<PraiseUser> user = postDetail.getPraiseUsers();
                if (user != null) {
                    int zanCount = user.size();
                    LayoutParams params = (LayoutParams) holder.praiseCountView.getLayoutParams();
                    params.leftMargin = zanCount == 0 ? 0 : (activity.getResources()
                            .getDimensionPixelOffset(R.dimen.margin10));
                    holder.praiseCountView.setLayoutParams(params);
                    // Avatars are set only when there are three or fewer praise users. With more,
                    // this block is skipped and the avatars keep whatever state the recycled views
                    // had.
                    if (zanCount <= 3) {
                        for (int i = 0; i < zanCount; i++) {
                            holder.zanAvatars[i].setVisibility(View.VISIBLE);
                            // A null entry is still made visible but gets no image or click
                            // listener.
                            if (user.get(i) != null) {
                                holder.zanAvatars[i].setImageUrlAsCircle(ImageUrlUtil
                                        .getResizedImageUrl(user.get(i).getHeadIcon(), 100, 100));
                                holder.zanAvatars[i].setOnClickListener(new UserClickListener(user
                                        .get(i).getUid()));
                            }
                        }
                        for (int i = zanCount, j = holder.zanAvatars.length; i < j; i++) {
                            holder.zanAvatars[i].setVisibility(View.GONE);
                        }
                    }
                } else {
                    LayoutParams params = (LayoutParams) holder.praiseCountView.getLayoutParams();
                    params.leftMargin = 0;
                    holder.praiseCountView.setLayoutParams(params);
                }

                zanAvatars = holder.zanAvatars;

                // The goods card is shown only when the post carries share goods. The price text
                // is the yuan sign followed by the sale price as given.
                final ShareGoods shareGoods = postDetail.getShareGoods();
                if (shareGoods != null) {
                    holder.goodsContainer.setVisibility(View.VISIBLE);
                    holder.goodsPreview.setImageUrl(ImageUrlUtil.getResizedImageUrl(
                            shareGoods.getGoodsImage(), 100, 100));
                    holder.goodsNameView.setText(shareGoods.getProductName());
                    holder.goodsPriceView.setText("￥"
                            + shareGoods.getSalesPrice());
                    holder.goodsContainer.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // In the mode UserSession reports, it posts a ProductInfo event for
                            // another part of the app. Otherwise it asks SystemUtil about an
                            // installed app: if either of the first two flags is false it opens
                            // the article page, and only when both are true does it try the
                            // product page.
                            if (UserSession.isYohoNowMode()) {
                                EventBus.getDefault().post(new ProductInfo(shareGoods.getProductId()));
                            } else {
                                boolean[] infos = SystemUtil.checkInstalledApp(activity,
                                        ((AppConstants.AppInfo) null).getPackageName());
                                if (infos[0] == false) {
                                    openMagazineArticle(shareGoods.getProductUrl());
                                } else if (infos[1] == false) {
                                    openMagazineArticle(shareGoods.getProductUrl());
                                } else {
                                    openProductDetail(shareGoods.getProductId(),
                                            shareGoods.getProductUrl());
                                }
                            }
                        }
                    });
                } else {
                    holder.goodsContainer.setVisibility(View.GONE);
                }

                // The delete button appears only when the post author is the current user.
                bindDeleteButton(uid, holder.deleteView);
                // Own posts get no report button; every other post gets one with the listener
                // below.
                if (UserSession.isCurrentUser(uid)) {
                    holder.reportView.setVisibility(View.GONE);
                } else {
                    holder.reportView.setVisibility(View.VISIBLE);
                    final String yohobuyUid = postDetail.getYohobuyUid();
                    holder.reportView.setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The report goes ahead only if yohobuyUid is empty, or equals the
                            // session uid, or the author uid equals the session ssoid. In every
                            // other case the toast is shown and the handler returns.
                            if (TextUtils.isEmpty(yohobuyUid)) {
                            } else if (yohobuyUid.equals(UserSession.getUid())) {
                            } else if (authorUid != null
                                    && authorUid.equals(UserSession.getSsoid())) {
                            } else {
                                Toast.makeText(activity,
                                        getString(R.string.postDetail_del_post_no),
                                        Toast.LENGTH_SHORT).show();
                                return;
                            }

                            // A logged-in user gets a confirm dialog. Otherwise loginPending is
                            // set before login is requested, so the host can tell why login was
                            // started.
                            if (UserSession.isLoggedIn()) {
                                final CommunityNormalDialog mReportDialogView = new CommunityNormalDialog(
                                        activity, null, activity
                                                .getString(R.string.postDetail_report_dialogContext),
                                        activity.getString(R.string.postDetail_report_ok),
                                        activity.getString(R.string.postDetail_report_cancle));
                                mReportDialogView.setOkBtnClicklistener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        mReportDialogView.dismiss();
                                        // The session ssoid goes in as the report message
                                        // argument.
                                        reportPost(postDetail.getId(), UserSession.getSsoid());
                                    }
                                });
                                mReportDialogView.setCancelBtnClicklistener(new OnClickListener() {

                                    @Override
                                    public void onClick(View v) {
                                        mReportDialogView.dismiss();
                                    }
                                });
                                mReportDialogView.show();
                            } else {
                                loginPending = true;
                                CommunityController.getInstance().getSessionManager()
                                        .requireLogin(new FragmentActivity[0]);
                            }
                        }
                    });
                }

                // The author uid captured above is used for the avatar, nickname and louzhu tag
                // alike.
                holder.userHead.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserSession.openUserHome(activity, uid);
                    }
                });
                holder.nicknameView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserSession.openUserHome(activity, uid);
                    }
                });
                holder.louzhuTagView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserSession.openUserHome(activity, uid);
                    }
                });
                holder.plateView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(activity, ForumHomeActivity.class);
                        intent.putExtra("forum_id", postDetail.getForumCode());
                        intent.putExtra("forum_name", postDetail.getForumName());
                        activity.startActivity(intent);
                    }
                });
                // The praise list opens only for a positive count. A praise value that
                // NetworkUtil.isNumeric rejects counts as zero, so nothing happens.
                holder.zanRootView.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        String praiseString = postDetail.getPraise();
                        int count = 0;
                        if (NetworkUtil.isNumeric(praiseString)) {
                            count = Integer.valueOf(praiseString);
                        }
                        if (count > 0) {
                            Intent intent = new Intent(activity, CommunityPraiseAtivity.class);
                            intent.putExtra("postId", postDetail.getId());
                            activity.startActivity(intent);
                        }
                    }
                });

            }
        }
    }

    /**
     * 打开商品详情
     */
    private void openProductDetail(String goodsId, String url) {
        // Starts the product screen through an explicit component, with the goods id under
        // "ProductID". The empty Bundle adds no extras. A SecurityException falls back to the
        // article page for the same goods URL.
        try {
            ComponentName component = new ComponentName(
                    ((AppConstants.AppInfo) null).getPackageName(),
                    "com.prirator.yohobuy.product.ui.ProductDetailActivity");
            Intent i = new Intent();
            Bundle b = new Bundle();
            i.putExtra("ProductID", goodsId);
            i.putExtras(b);
            i.setComponent(component);
            activity.startActivity(i);
        } catch (SecurityException e) {
            openMagazineArticle(url);
        }
    }

    /**
     * 打开时尚间文章
     */
    private void openMagazineArticle(String url) {
        // Opens an explicit component in another package and passes the URL in a Bundle under
        // "url".
        ComponentName component = new ComponentName(
                "cn.prirator.magazine",
                "cn.prirator.news.ui.activity.YohoNowWebViewActivity");
        Intent i = new Intent();
        Bundle b = new Bundle();
        b.putString("url", url);
        i.putExtras(b);
        i.setComponent(component);
        activity.startActivity(i);
    }

    /**
     * Keeps WebView's default behaviour for every callback except load errors.
     */
    private class PostWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // INVISIBLE rather than GONE, so the failed WebView keeps its space in the layout.
            view.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the delete action only when uid belongs to the current user. The confirm dialog's OK
     * button deletes the currently held post.
     */
    private void bindDeleteButton(String uid, TextView viewButton) {
        if (UserSession.isCurrentUser(uid)) {
            viewButton.setVisibility(View.VISIBLE);
            viewButton.setText(activity.getString(R.string.postDetail_delPosts));
            viewButton.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    final CommunityNormalDialog mDelDialogView = new CommunityNormalDialog(
                            activity,
                            activity.getString(R.string.postDetail_post_dialog_delTitle),
                            activity.getString(R.string.postDetail_post_dialog_delContext),
                            activity.getString(R.string.postDetail_post_dialog_del),
                            activity.getString(R.string.postDetail_post_dialog_cancel));
                    mDelDialogView.setOkBtnClicklistener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The delete task starts before the dialog is dismissed. The task
                            // shows its own LoadingDialog.
                            deletePost(postDetail.getId());
                            mDelDialogView.dismiss();
                        }
                    });
                    mDelDialogView.setCancelBtnClicklistener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mDelDialogView.dismiss();
                        }
                    });
                    mDelDialogView.show();
                }
            });
        } else {
            viewButton.setVisibility(View.GONE);
        }
    }

    public void setSectionName(String sectionName) {
        this.sectionName = sectionName;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }

    /**
     * Comment rows start at position 2, so position - 2 indexes the comments list. Lower positions
     * are ignored.
     */
    private void bindCommentView(PostDetailViewHolder holder, final int position) {
        if (comments != null && position >= 2) {
            final CommentItem mComment = comments.get(position - 2);
            final Reply replyUser = mComment.getReply();
            ReplyTo replyTarget = mComment.getReplyTo();
            List<Blocks> mCommentBlocks = mComment.getBlocks();
            String createTime = mComment.getCreateTime();
            mComment.getAuthorUid();
            // Without a replier the header views are not rebound and keep whatever the recycled
            // holder last showed.
            if (replyUser != null) {
                holder.commentUserHead.setImageUrlAsCircle(ImageUrlUtil.getResizedImageUrl(
                        replyUser.getHeadIcon(), 100, 100));
                holder.commentNickname.setText(replyUser.getNickName());
                holder.commentTimeView.setText(DateUtils.formatRelativeTime(createTime));
                holder.commentLouzhuTag.setText(louzhuHintText);

                // The louzhu tag is updated only once authorUid is known. Before that the recycled
                // visibility stays as it was.
                if (!TextUtils.isEmpty(authorUid)) {
                    holder.commentLouzhuTag.setVisibility(authorUid
                            .equals(replyUser.getUid()) ? View.VISIBLE : View.GONE);
                }

                holder.commentUserHead.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserSession.openUserHome(activity, replyUser.getUid());
                    }
                });
                holder.commentNickname.setOnClickListener(new OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        UserSession.openUserHome(activity, replyUser.getUid());
                    }
                });
                holder.commentLouzhuTag.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        UserSession.openUserHome(activity, replyUser.getUid());
                    }
                });
            }

            // A tap anywhere on the row asks the host to reply to this comment.
            holder.commentListView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (replyListener != null) {
                        replyListener.onReplyClick(mComment);
                    }
                }
            });
            // Stays empty when the comment replies to no one. It is the uid a tap on the nickname
            // span would open.
            String replyUid = "";
            String htmlText;
            String htmlStart;
            // The prefix is the reply label plus the target nickname wrapped in the jump tag and
            // followed by a colon. The nickname is HTML-encoded so markup in a name shows as plain
            // text.
            if (replyTarget != null) {
                htmlStart = getString(R.string.postDetail_reply) +
                        "<" + jumpTag + "><font color=\"#4A90E2\">" + TextUtils.htmlEncode(replyTarget.getNickName())
                        + "</font></" + jumpTag + ">:";

                replyUid = replyTarget.getUid();
            } else {
                htmlStart = "<html><head><style type=\"text/css\">body{margin:0px;padding:0px;}</style></head><body>";
            }
            String htmlCenter = "";
            String htmlEnd;
            boolean isPicMeg = false;
            boolean isTextMsg = false;
            // Page head for the comment image WebView; it is separate from the text markup.
            String htmlHeader = "<html><meta name=\"viewport\" "
                    + "content=\"width=device-width, initial-scale=1\"/>";
            String rawUrl;
            String sizes;
            List<String> imagesUrlList = new ArrayList<String>();
            String currentBlock;
            if (mCommentBlocks != null) {
                int length = mCommentBlocks.size();
                for (int i = 0; i < length; i++) {
                    currentBlock = mCommentBlocks.get(i).getTemplateKey();
                    if ("text".equals(currentBlock)) {
                        // A reply is rendered through Html.fromHtml with ReplyTagHandler, for
                        // example: reply label, <jumptocenter> blue nickname </jumptocenter>:,
                        // <reply> grey text </reply>. LinkMovementMethod is needed so the
                        // ClickableSpans receive taps.
                        if (replyTarget != null) {
                            isTextMsg = true;
                            htmlText = htmlStart + "<"
                                    + replyTag
                                    + "><font color=\"#353535\">"
                                    + TextUtils.htmlEncode(mCommentBlocks.get(i).getContentData()) + "</font></"
                                    + replyTag + ">" + "</body></html>";
                            holder.commentContentView.setText(Html.fromHtml(htmlText, null,
                                    new ReplyTagHandler(mComment, replyUid)));
                            holder.commentContentView.setClickable(true);
                            holder.commentContentView.setMovementMethod(LinkMovementMethod
                                    .getInstance());
                        } else {
                            // A plain comment is shown as raw text, and tapping it asks the host
                            // to reply, in the same way as tapping the row.
                            isTextMsg = true;
                            holder.commentContentView.setText(mCommentBlocks.get(i).getContentData());
                            holder.commentContentView.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (replyListener != null) {
                                        replyListener.onReplyClick(mComment);
                                    }
                                }
                            });
                        }

                    } else if ("image".equals(currentBlock)) {
                        isPicMeg = true;
                        sizes = mCommentBlocks.get(i).getSize();
                        // Comment images lose four side margins. Example: 1080 - 4 * 32 = 952, so
                        // "2000x1000" scales to 952 by 476 and "600x400" stays as it is.
                        int width = CommunityApplication.SCREEN_W - sideMargin * 4;
                        int height = CommunityApplication.SCREEN_W;

                        if (!TextUtils.isEmpty(sizes)) {
                            sizes = sizes.trim();
                            String[] sizeStrings = sizes.split("x");

                            if (sizeStrings.length >= 2) {
                                int imgW = Integer.parseInt(sizeStrings[0]);
                                int imgH = Integer.parseInt(sizeStrings[1]);
                                width = CommunityApplication.SCREEN_W - sideMargin * 4;

                                if (width >= imgW) {
                                    width = imgW;
                                    height = imgH;
                                } else {
                                    height = imgH * width / imgW;
                                }
                            }
                        }
                        rawUrl = mCommentBlocks.get(i).getContentData();
                        String url = ImageUrlUtil.getResizedImageUrl(rawUrl, width, height);
                        imagesUrlList.add(url);
                        // Unlike post images, these carry no onclick, and this WebView has no
                        // JavaScript interface.
                        htmlCenter += "<img  width=100% src=\"" + TextUtils.htmlEncode(url)
                                + "\" >";
                        if (i + 1 != length) {
                            htmlCenter += "<br></br>";
                        }
                    }
                }
                htmlEnd = "</div></html>";
                htmlText = htmlHeader + htmlCenter + htmlEnd;
                // Hidden unless at least one text block was present.
                holder.commentContentView.setVisibility(isTextMsg ? View.VISIBLE : View.GONE);

                if (isPicMeg) {
                    holder.commentImagesWebView.setVisibility(View.VISIBLE);
                    holder.commentImagesWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                    holder.commentImagesWebView.getSettings().setUseWideViewPort(true);
                    holder.commentImagesWebView.loadData(htmlText, "text/html", "UTF-8");
                    holder.commentImagesWebView.setWebViewClient(new PostWebViewClient());
                    holder.commentImagesWebView.getSettings().setCacheMode(
                            WebSettings.LOAD_DEFAULT);
                    holder.commentImagesWebView.getSettings().setDomStorageEnabled(true);

                    holder.commentImagesWebView.getSettings().setBlockNetworkImage(false);
                    // A tap on the image area opens the reply flow for this comment.
                    holder.commentImagesWebView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (replyListener != null) {
                                replyListener.onReplyClick(mComment);
                            }
                        }
                    });
                } else {
                    holder.commentImagesWebView.setVisibility(View.GONE);
                }

                // The more button is for the post author or the comment's own author. The check
                // expects authorUid to be set already by the top-row bind, because it is trimmed
                // directly.
                if (authorUid.trim().equals(UserSession.getSsoid().trim())
                        || (replyUser != null && UserSession.isCurrentUser(replyUser.getUid()))) {
                    holder.commentMoreButton.setVisibility(View.VISIBLE);
                } else {
                    holder.commentMoreButton.setVisibility(View.GONE);
                }

                holder.commentMoreButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // The confirm text names the replier, so it reads replyUser when the
                        // button is tapped.
                        final CommunityNormalDialog dialog = new CommunityNormalDialog(
                                activity,
                                activity.getString(R.string.postDetail_comment_del_title),
                                activity.getString(R.string.postDetail_comment_del_content,
                                        replyUser.getNickName()),
                                activity.getString(R.string.postDetail_comment_del),
                                activity.getString(R.string.postDetail_comment_cancel));
                        dialog.setOkBtnClicklistener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Passes the list index captured at bind time together with the
                                // comment's post id. The success callback checks the index against
                                // the current list size.
                                deleteComment(mComment.getId(), position - 2, mComment
                                        .getPostInfo().getPostId());
                                dialog.dismiss();
                            }
                        });
                        dialog.setCancelBtnClicklistener(new OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        dialog.show();
                    }
                });
            } else {
                // A comment without blocks hides both content views, but the more button is still
                // evaluated.
                holder.commentContentView.setVisibility(View.GONE);
                holder.commentImagesWebView.setVisibility(View.GONE);

                if (authorUid.trim().equals(UserSession.getSsoid().trim())
                        || (replyUser != null && UserSession.isCurrentUser(replyUser.getUid()))) {
                    holder.commentMoreButton.setVisibility(View.VISIBLE);
                } else {
                    holder.commentMoreButton.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * The placeholder shows only while commentTotal is zero. Its text is the default empty-state
     * line, or the alternative line when ownerNotReplied is set.
     */
    private void bindNullCommentView(PostDetailViewHolder holder, int position) {
        String text = "快来抢沙发吧~";
        if (ownerNotReplied) {
            text = "楼主还没有回复~";
        }

        holder.nullCommentText.setText(text);

        // When comments exist, zero-height layout params collapse the row so it takes no space in
        // the list; GONE visibility alone is applied to the inner layout.
        if (commentTotal > 0) {
            holder.nullCommentText.setVisibility(View.GONE);
            holder.nullCommentImage.setVisibility(View.GONE);
            if (comments.size() > 0) {
                holder.nullCommentLayout.setLayoutParams(new RecyclerView.LayoutParams(
                        LayoutParams.MATCH_PARENT, 0));
            }
            holder.nullCommentLayout.setVisibility(View.GONE);
        } else {
            holder.nullCommentLayout.setVisibility(View.VISIBLE);
            holder.nullCommentText.setVisibility(View.VISIBLE);
            holder.nullCommentImage.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Shows a LoadingDialog, then deletes on a background pool using the post's forum code.
     * Success marks postDeleted, shows a toast and finishes the activity; failure or an exception
     * only dismisses the dialog.
     */
    private void deletePost(final String postId) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        new HttpStateTask.Builder(CommunityApplication.getContext())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestInBackground(params);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleDeleteFailure((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleDeleteSuccess((ApiResult) result);
                    }

                    public ApiResult requestInBackground(Object... params) {
                        return ApiProvider.getPostApi().deletePost(postId,
                                postDetail.getForumCode());
                    }

                    public void handleDeleteSuccess(ApiResult result) {
                        postDeleted = true;
                        Toast.makeText(
                                activity,
                                activity.getString(R.string.postDetail_post_dialog_delSuccess),
                                Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                        // Finishing the activity closes the screen; the host can check
                        // isPostDeleted while it tears down.
                        activity.finish();
                    }

                    public void handleDeleteFailure(ApiResult result) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResultExcepiton() {
                        dialog.dismiss();
                    }
                }).build().executeOnPool();
    }

    /**
     * Sends the report with message as the second argument and an empty third one. On success it
     * shows a toast and records a tracking event; failure or an exception only dismisses the
     * dialog.
     */
    private void reportPost(final String postId, final String message) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        new HttpStateTask.Builder(CommunityApplication.getContext())
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestInBackground(params);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleReportFailure((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleReportSuccess((ApiResult) result);
                    }

                    public ApiResult requestInBackground(Object... params) {
                        return ApiProvider.getPostApi().reportPost(postId,
                                message, "");
                    }

                    public void handleReportSuccess(ApiResult result) {
                        Toast.makeText(activity,
                                activity.getString(R.string.postDetail_post_report_success),
                                Toast.LENGTH_SHORT).show();
                        // Section id and name come from setSectionId and setSectionName, and are
                        // null if the host never set them.
                        EventTracker.reportEventWithParams(activity,
                                "YB_COMMUNITY_POST_REPORT_C",
                                new Object[]{"POST_ID", postId, "SECTION_ID",
                                        sectionId, "SECTION_NM",
                                        sectionName});
                        dialog.dismiss();
                    }


                    public void handleReportFailure(ApiResult result) {
                        dialog.dismiss();
                    }

                    @Override
                    public void onResultExcepiton() {
                        dialog.dismiss();
                    }
                }).build().executeOnPool();
    }

    /**
     * position is an index into comments, not an adapter position. The request uses the comment id
     * and the forum code of the held post.
     */
    private void deleteComment(final String commentId, final int position, final String postId) {
        final LoadingDialog dialog = new LoadingDialog(activity);
        dialog.show();
        new HttpStateTask.Builder(CommunityApplication.getContext())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestInBackground(params);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleDeleteFailure((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleDeleteSuccess((ApiResult) result);
                    }

                    public ApiResult requestInBackground(Object... params) {
                        return ApiProvider.getPostApi().deleteComment(commentId,
                                postDetail.getForumCode());
                    }

                    public void handleDeleteSuccess(ApiResult result) {
                        replyCount--;
                        dialog.dismiss();
                        Toast.makeText(
                                activity,
                                activity.getString(R.string.postDetail_comment_del_success),
                                Toast.LENGTH_SHORT).show();
                        // The row is removed only if the index is still inside the list, which
                        // guards against the list having shrunk since bind.
                        if (comments.size() > position) {
                            comments.remove(position);
                            // The removal is reported at adapter position index + 2. The remaining
                            // rows are then rebound so their captured indexes match the shifted
                            // list.
                            notifyItemRemoved(position + 2);
                            commentTotal = comments.size();
                            notifyItemRangeChanged(2, commentTotal);
                            // When the last comment goes, the placeholder row is refreshed so it
                            // appears.
                            if (commentTotal == 0) {
                                notifyItemChanged(1);
                            }
                        }

                        if (commentCountListener != null) {
                            commentCountListener.onCommentCountChanged(comments.size());
                        }

                        // Posts an UpdateUserInfo on EventBus carrying the post id and the current
                        // user's head URL.
                        UpdateUserInfo mUserInfoUpdate = new UpdateUserInfo();
                        mUserInfoUpdate.setPostId(postId);
                        mUserInfoUpdate.setHeadUrl(UserSession.getCurrentUser().getHeadUrl());
                        EventBus.getDefault().post(mUserInfoUpdate);
                    }

                    public void handleDeleteFailure(ApiResult result) {
                        dialog.dismiss();
                    }

                }).build().executeOnPool();
    }

    /**
     * Position 0 is the post, position 1 the placeholder, and every other position a comment.
     */
    @Override
    public int getItemViewType(int position) {
        int type = commentItemType;
        if (position == 0) {
            type = 0;
        } else if (position == 1) {
            type = 1;
        }
        return type;
    }

    /**
     * Looks up only the views for its own type, chosen by the constructor argument. Fields that
     * belong to the other layouts stay null.
     */
    public class PostDetailViewHolder extends RecyclerView.ViewHolder {
        LinearLayout rootLayout;
        RelativeLayout headView;
        AutoLoadImager userHead;
        TextView nicknameView;
        TextView timeView;
        TextView louzhuTagView;
        TextView plateView;
        TextView deleteView;
        TextView reportView;
        EmojiconTextView titleView;
        EmojiconTextView contentView;
        WebView imagesWebView;
        View zanRootView;
        AutoLoadImager zanUser1;
        AutoLoadImager zanUser2;
        AutoLoadImager zanUser3;
        /**
         * Filled in the order avatar 1, 2, 3, so index i shows the i-th praise user.
         */
        AutoLoadImager[] zanAvatars = new AutoLoadImager[3];
        TextView praiseCountView;
        TextView lookCountView;
        RelativeLayout goodsContainer;
        AutoLoadImager goodsPreview;
        TextView goodsNameView;
        TextView goodsPriceView;
        View commentListView;
        AutoLoadImager commentUserHead;
        TextView commentNickname;
        TextView commentTimeView;
        TextView commentLouzhuTag;
        ImageView commentMoreButton;
        EmojiconTextView commentContentView;
        WebView commentImagesWebView;
        View nullCommentLayout;
        ImageView nullCommentImage;
        TextView nullCommentText;

        public PostDetailViewHolder(View itemView, int type) {
            super(itemView);
            if (type == 0) {
                rootLayout = (LinearLayout) itemView
                        .findViewById(R.id.postDetail_layout_rootView);
                headView = (RelativeLayout) itemView.findViewById(R.id.postDetail_headview);
                userHead = (AutoLoadImager) itemView
                        .findViewById(R.id.postDetail_imageview_userHead);
                nicknameView = (TextView) itemView.findViewById(R.id.postDetail_textView_nickname);
                timeView = (TextView) itemView.findViewById(R.id.postDetail_textView_time);
                louzhuTagView = (TextView) itemView.findViewById(R.id.postDetail_textView_louzhu_tag);
                plateView = (TextView) itemView.findViewById(R.id.postDetail_textView_plate);
                deleteView = (TextView) itemView.findViewById(R.id.postDetail_textView_del);
                reportView = (TextView) itemView.findViewById(R.id.postDetail_textView_report);
                titleView = (EmojiconTextView) itemView.findViewById(R.id.postDetail_textView_title);
                contentView = (EmojiconTextView) itemView.findViewById(R.id.postDetail_textView_content);
                imagesWebView = (WebView) itemView.findViewById(R.id.postDetail_list_images);
                zanRootView = itemView.findViewById(R.id.postDetail_layout_zanRootView);
                zanUser1 = (AutoLoadImager) itemView
                        .findViewById(R.id.postdetail_imageView_zanUser1);
                zanUser2 = (AutoLoadImager) itemView
                        .findViewById(R.id.postdetail_imageView_zanUser2);
                zanUser3 = (AutoLoadImager) itemView
                        .findViewById(R.id.postdetail_imageView_zanUser3);
                praiseCountView = (TextView) itemView
                        .findViewById(R.id.postDetail_textView_praiseCount);
                lookCountView = (TextView) itemView
                        .findViewById(R.id.postDetail_textView_lookCount);
                goodsContainer = (RelativeLayout) itemView
                        .findViewById(R.id.postDetail_layout_goodsContainer);
                goodsPreview = (AutoLoadImager) itemView
                        .findViewById(R.id.postDetail_imageView_goodsPreview);
                goodsNameView = (TextView) itemView
                        .findViewById(R.id.postDetail_textview_goodsName);
                goodsPriceView = (TextView) itemView
                        .findViewById(R.id.postDetail_textview_goodsPrice);
                zanAvatars[0] = zanUser1;
                zanAvatars[1] = zanUser2;
                zanAvatars[2] = zanUser3;
            } else if (type == commentItemType) {
                commentListView = itemView.findViewById(R.id.postDetail_listView_comment);
                commentUserHead = (AutoLoadImager) itemView
                        .findViewById(R.id.item_postDetail_imageview_userHead);
                commentNickname = (TextView) itemView
                        .findViewById(R.id.item_postDetail_textView_nickname);
                commentTimeView = (TextView) itemView
                        .findViewById(R.id.item_postDetail_textView_time);
                commentLouzhuTag = (TextView) itemView
                        .findViewById(R.id.item_postDetail_textView_louzhu_tag);
                commentMoreButton = (ImageView) itemView
                        .findViewById(R.id.item_postDetail_imageView_more);
                commentContentView = (EmojiconTextView) itemView
                        .findViewById(R.id.item_postDetail_textview_comment);
                commentImagesWebView = (WebView) itemView
                        .findViewById(R.id.item_postDetail_listview_imags);
            } else {
                nullCommentLayout = itemView
                        .findViewById(R.id.postDetail_layout_nullComment);
                nullCommentImage = (ImageView) itemView
                        .findViewById(R.id.postDetail_imageView_nullComment);
                nullCommentText = (TextView) itemView
                        .findViewById(R.id.postDetail_textView_nullComment);
            }
        }

    }

    public interface OnReplyClickListener {
        public void onReplyClick(CommentItem comment);
    }

    public interface OnContentLoadedListener {
        public void onContentLoaded();
    }

    /**
     * Registered on the post WebView. It turns a tapped image src into the image's index and opens
     * the preview there. WebView calls its method on a background thread of its own.
     */
    public class ImageJsInterface {
        private CommentItem comment;
        private List<String> imageUrls = new ArrayList<String>();

        public ImageJsInterface(List<String> imageUrls) {
            this.imageUrls = imageUrls;
        }

        /**
         * The root-touch listener fires first. The src is then looked up among the resized URLs:
         * the last match wins, and with no match the index stays 0. Example: tapping the second of
         * three images gives index 1.
         */
        @JavascriptInterface
        public void openImage(String imgurl) {
            if (comment != null) {
                if (replyListener != null) {
                    replyListener.onReplyClick(comment);
                }
            } else {
                if (touchListener != null) {
                    touchListener.onRootTouched();
                }
                int len = imageUrls.size();
                int index = 0;
                for (int i = 0; i < len; i++) {
                    if (imgurl != null && imgurl.equals(imageUrls.get(i))) {
                        index = i;
                    }
                }
                // The flag chooses between starting the preview activity directly and posting a
                // PreviewEvent on EventBus with a copy of the list as an array.
                if (AppConfig.FlagConfig.flagValue == 1) {
                    ImagePreviewNoCheckActivity.startPreview(activity, imageUrls,
                            index);
                } else {
                    EventBus.getDefault().post(
                            new PreviewEvent(imageUrls.toArray(new String[0]),
                                    index));
                }
            }
        }
    }

    public interface OnHeadClickListener {
        public void onHeadClick();
    }

    public interface OnCommentCountListener {
        public void onCommentCountChanged(int count);
    }

    /**
     * Opens the home page of the uid given at construction. Praise avatars use one instance per
     * user.
     */
    private class UserClickListener implements View.OnClickListener {
        private String uid;

        public UserClickListener(String uid) {
            this.uid = uid;
        }

        @Override
        public void onClick(View v) {
            UserSession.openUserHome(activity, uid);
        }
    }

    public interface OnRootTouchListener {
        public void onRootTouched();
    }

    /**
     * Turns each custom reply or jumptocenter element into one ClickableSpan over the text it
     * wraps. spanStart and currentTag are single fields, which works because the generated markup
     * never nests these tags.
     */
    public class ReplyTagHandler implements TagHandler {
        private String replyUid;
        private CommentItem comment;
        private int spanStart = 0;
        private int spanEnd = 0;
        private String currentTag;

        public ReplyTagHandler(CommentItem comment, String replyUid) {
            this.comment = comment;
            this.replyUid = replyUid;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
            // Html.fromHtml passes here only tags it does not handle itself. Names are lowercased
            // before comparing, and any other unknown tag is ignored.
            if (replyTag.equals(tag.toLowerCase())) {
                currentTag = replyTag;
                if (opening) {
                    onTagOpen(tag, output, xmlReader);
                } else {
                    onTagClose(tag, output, xmlReader);
                }
            } else if (jumpTag.equals(tag.toLowerCase())) {
                currentTag = jumpTag;
                if (opening) {
                    onTagOpen(tag, output, xmlReader);
                } else {
                    onTagClose(tag, output, xmlReader);
                }
            }
        }

        public void onTagOpen(String tag, Editable output, XMLReader xmlReader) {
            // Records where the wrapped text starts in the output built so far.
            spanStart = output.length();
        }

        public void onTagClose(String tag, Editable output, XMLReader xmlReader) {
            // The span covers the text added since the opening tag. EXCLUSIVE_EXCLUSIVE keeps text
            // inserted at either edge out of it.
            spanEnd = output.length();
            output.setSpan(new ReplyClickableSpan(comment, replyUid, currentTag), spanStart,
                    spanEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        /**
         * Carries the tag name so a single span class can act in two ways when tapped.
         */
        private class ReplyClickableSpan extends ClickableSpan implements OnClickListener {
            private CommentItem comment;
            private String uid;
            private String tagName;

            public ReplyClickableSpan(CommentItem comment, String uid, String tag) {
                this.comment = comment;
                this.uid = uid;
                this.tagName = tag;
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // Only the underline is turned off, so the color comes from the font tag inside
                // the span.
                ds.setUnderlineText(false);
            }

            /**
             * A reply span opens the reply flow for the comment, and a jump span opens the home
             * page of the reply target's uid.
             */
            @Override
            public void onClick(View widget) {
                if (replyTag.equals(tagName)) {
                    if (replyListener != null) {
                        replyListener.onReplyClick(comment);
                    }
                } else if (jumpTag.equals(tagName)) {
                    UserSession.openUserHome(activity, uid);
                }
            }
        }
    }
}
