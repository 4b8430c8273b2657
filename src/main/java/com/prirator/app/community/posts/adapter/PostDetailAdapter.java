/*
 * Drives a RecyclerView for a post detail screen: position 0 is the post header, position 1 is an
 * empty-comments placeholder, and every later position shows the comment at index position minus 2
 * in commentList. The host pushes data in through setPostsData and the setCommentData/append
 * methods, which update the shared list and counters and then notify the affected positions.
 * Binding then renders post text, image WebViews, praise avatars, share data and delete/report
 * controls. Header binding stores the author id and several header views in fields, and comment
 * binding, updateZanUserImg and refreshReportView rely on them, so the header must be bound before
 * those run. User actions go back to the host through listener interfaces or start other screens,
 * and delete/report requests run through HttpTaskRequest with a loading dialog shown until the
 * result arrives.
 */
package com.prirator.app.community.posts.adapter;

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
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.IYohoCommunityConst;
import com.prirator.app.community.R;
import com.prirator.app.community.forum.ui.ForumHomeActivity;
import com.prirator.app.community.home.PostsItemImgShowUtil;
import com.prirator.app.community.home.adapter.CommunityForumListAdapter;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.app.community.model.JumpToProductDetail;
import com.prirator.app.community.model.ShareInfo;
import com.prirator.app.community.platformCenter.PlatformCenterImpl;
import com.prirator.app.community.praise.ui.CommunityPraiseAtivity;
import com.prirator.app.community.serviceapi.ServerApiProvider;
import com.prirator.app.community.serviceapi.model.Comment;
import com.prirator.app.community.serviceapi.model.PostsInfo;
import com.prirator.app.community.util.BitmapUtil;
import com.prirator.app.community.util.SystemUtil;
import com.prirator.app.community.util.ConfigManager;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.util.DateUtils;
import com.prirator.app.community.util.NetworkUtil;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.CommunityNormalDialog;
import com.prirator.app.community.widget.LoadingDialog;
import com.yongchun.library.view.ImagePreviewNoCheckActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.XMLReader;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import de.greenrobot.event.EventBus;
import com.bumptech.glide.Glide;

public class PostDetailAdapter extends RecyclerView.Adapter<PostDetailAdapter.ViewHolder>{
    /**
     * Header views kept from the most recent header bind, so updateZanUserImg and
     * refreshReportView can change them without a rebind; they stay null until the header has been
     * bound once.
     */
    private TextView vPraiseTv,vReportTv;
    /**
     * Relative to external storage; every header bind writes its share picture to this one file,
     * so a later bind overwrites the earlier picture.
     */
    private final String SHARE_PATH = "/YOHO_DOWNLOAD_IMG/shareImg.jpg";
    /**
     * Custom tag names written into comment reply HTML; CommentTagHandler matches them,
     * lowercased, to attach click spans.
     */
    private final String HTML_TAG_REPLY = "reply";
    private final String HTML_TAG_JUMPTOCENTER = "jumptocenter";
    /**
     * Count of fixed rows ahead of the comments: the header and the empty-comment placeholder.
     */
    private final int ITEM_MORE_SIZE = 2;
    /**
     * These three values serve both as view types and as adapter positions: 0 is the header row, 1
     * the placeholder row, and 2 the first comment, so comment index i sits at position i + 2.
     */
    private static final int HEADER = 0;
    private static final int NULL_COMMENT = 1;
    private static final int COMMENT = 2;
    private static final String TAG = "PostDetailAdapter";
    /**
     * Template keys of a post or comment block; blocks with any other key are skipped during
     * rendering.
     */
    private static final String TEMPLATEKEY_TEXT = "text";
    private static final String TEMPLATEKEY_IMAGE = "image";
    /**
     * Horizontal margin in pixels, read once in the constructor; header images subtract it twice
     * from the screen width and comment images subtract it four times.
     */
    private int margin;
    private CommunityForumListAdapter mCommunityForumListAdapter;
    /**
     * Backing list for comment rows; it grows only through the set/append methods, shrinks only in
     * delComment, and is handed out by reference from getCommentList.
     */
    private List<Comment.CommentItem> commentList = new ArrayList<Comment.CommentItem>();
    private AutoLoadImager[] mZanUserImg;
    private FragmentActivity mActivity;
    private PostsInfo.Data postsData;
    private ShareInfo shareInfo = new ShareInfo();
    private String forumCode;
    private String forumName;
    private String currentPostId;
    private  Comment.CommentData commentData;
    /**
     * Net change in comment count made on this screen: setChangeCommentCountPlusOne adds one and
     * each successful delete subtracts one.
     */
    private int changeCommentCount = 0;
    /**
     * Set when a report tap had to send the user to login first, so the host can read it through
     * isClickReportTv and resume after login.
     */
    private boolean isClickReportTv=false;
    /**
     * Becomes true only after a delete request succeeds, just before the activity finishes.
     */
    private boolean isDelPost;
    private boolean isOnlyLookHost = false;
    private Spanned louzhuSpanned;//楼主标识

    public PostDetailAdapter(FragmentActivity activity) {

        margin = activity.getResources().getDimensionPixelOffset(R.dimen.activity_horizontal_margin);
        mActivity = activity;
        shareInfo.setContext(mActivity);
        // Must come after mActivity is assigned, because getLouzhuTagString reads string resources
        // through it.
        louzhuSpanned = getLouzhuTagString();
    }

    /**
     * Inflates one of three layouts by view type; any type other than HEADER or COMMENT falls
     * through to the empty-comment layout. The type is passed to ViewHolder so it looks up only
     * that layout's views.
     */
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder vh = null;
        if(viewType == HEADER){
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_postdetail_top, parent, false);
            vh = new ViewHolder(v, HEADER);
        }else if(viewType == COMMENT){
            View vComment = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_postdetail_comment, parent, false);
            vh = new ViewHolder(vComment,COMMENT);
        }else{
            View vComment = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_postdetail_null_comment, parent, false);
            vh = new ViewHolder(vComment,NULL_COMMENT);
        }

        return vh;
    }

    /**
     * Dispatches on the holder's view type; each update method receives the raw adapter position,
     * and updateCommentView converts it to a list index itself.
     */
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if(holder.getItemViewType() == HEADER){
            updateHeadView(holder, position);
        }else if(holder.getItemViewType() == COMMENT){
            updateCommentView(holder, position);
        }else if(holder.getItemViewType() == NULL_COMMENT){
            updateNullCommentView(holder, position);
        }
    }

    /**
     * Always at least 2, so the header and placeholder rows exist before any data arrives; with 5
     * comments the count is 7.
     */
    @Override
    public int getItemCount() {
        return commentList.size()+ITEM_MORE_SIZE;
    }

    @Override
    public int getItemViewType(int position) {
        // Only positions 0 and 1 are special; every position from 2 up is a comment row.
        int itemType=COMMENT;
        if(position == HEADER){
            itemType = HEADER;
        }else if(position == NULL_COMMENT){
            itemType = NULL_COMMENT;
        }
        return itemType;
    }

    public void setPostsData(PostsInfo.Data postsData){

        // Null leaves the current post and rows unchanged; a non-null post replaces the old one
        // and rebinds both fixed rows.
        if(postsData != null) {
            this.postsData = postsData;
            notifyItemChanged(HEADER);
            notifyItemChanged(NULL_COMMENT);
        }
    }

    /**
     * Uid of the post author captured during the header bind. Comment binding compares against it
     * for the author tag and the delete button, and refreshReportView reuses it.
     */
    private String postAuthorId;

    /**
     * Renders the header in one pass: author and counts, text and image blocks, share data, praise
     * avatars, the goods card, and the report/delete controls. Nothing is rendered when postsData
     * or its author info is null, so the holder keeps what it showed before.
     */
    private void updateHeadView(ViewHolder holder, final int position){
        if(postsData != null){
            PostsInfo.AuthorInfo authorInfo = postsData.getAuthorInfo();
            if(authorInfo != null){
                final String uid = authorInfo.getUid();
                postAuthorId = uid;
                holder.userHeadImg.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(authorInfo.getHeadIcon()));
                holder.nicknameTv.setText(authorInfo.getNickName());
                holder.plateNameTv.setText(postsData.getForumName());
                final String postsTitle = postsData.getPostsTitle();
                // The title view is hidden when empty but still receives the text below, so only
                // its visibility depends on the title being present.
                if(TextUtils.isEmpty(postsTitle)){
                    holder.titleTv.setVisibility(View.GONE);
                }else{
                    holder.titleTv.setVisibility(View.VISIBLE);
                }
                holder.titleTv.setText(StringUtils.identity(postsData.getPostsTitle()));
                holder.timeTv.setText(DateUtils.formatRelativeTime(postsData.getCreateTime()));


                holder.praiseTv.setText(mActivity.getString(R.string.postDetail_user_praise_num, StringUtils.formatCount(postsData.getPraise())));
                holder.lookCountTv.setText(mActivity.getString(R.string.postDetail_user_look_num,StringUtils.formatCount(postsData.getBrowse())));
                // Hidden until the body is ready: for posts with images the WebView progress
                // callback reveals it at 100 percent, otherwise it is shown right after the block
                // loop.
                holder.zanRootView.setVisibility(View.INVISIBLE);
                holder.louzhuTagTv.setText(louzhuSpanned);

                // Stored so refreshReportView can run setReportListener on this same view later.
                vReportTv = holder.delTv;

                // Returning false lets the touch continue to child views; the listener only hides
                // the keyboard first.
                holder.topRootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        if(null!=onHideKeyboradListener){
                            onHideKeyboradListener.hideKeyborad();
                        }
                        return false;
                    }
                });
                // The header layout, title and body text all forward to the same onHeadClick
                // callback.
                holder.userHeadLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(headViewListener!=null){
                            headViewListener.onHeadClick();
                        }
                    }
                });
                holder.titleTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(headViewListener!=null){
                            headViewListener.onHeadClick();
                        }
                    }
                });
                holder.contentTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(headViewListener!=null){
                            headViewListener.onHeadClick();
                        }
                    }
                });
                // Share title starts as the post title or a default string; when there is no post
                // title, each non-empty text block in the loop below replaces it, so the last such
                // block wins.
                if(TextUtils.isEmpty(postsTitle)){
                    shareInfo.setTitle(getString(R.string.postDetail_share_default_title));
                }else{
                    shareInfo.setTitle(postsTitle);

                }
                shareInfo.setSubtitle(mActivity.getString(R.string.postDetail_share_subTitle,authorInfo.getNickName()));
                vPraiseTv = holder.praiseTv;
                // Blocks render in order: each text block overwrites contentTv, so the last one is
                // shown; each image block appends an img tag to one HTML page; the first image
                // also sets the share picture.
                List<PostsInfo.Blocks> blockList = postsData.getBlocks();
                if(blockList != null){
                    String text = "";
                    // Zero body margins and a device-width viewport let the images, each at 100
                    // percent width, fill the WebView.
                    String html = "<html><head><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/><style type=\"text/css\">body{margin:0px;padding:0px;}</style></head><body><div align=\"center\">";
                    boolean isHasImg = false;
                    boolean isHasText = false;
                    List<String> imgList = new ArrayList<String>();
                    int size = blockList.size();
                    int width = 0;
                    int height = 0;
                    for(int i = 0; i < size; i++){
                        String templateKey = blockList.get(i).getTemplateKey();
                        if(TEMPLATEKEY_TEXT.equals(templateKey)){
                            text = blockList.get(i).getContentData();
                            holder.contentTv.setText(text);
                            isHasText = true;
                            if(TextUtils.isEmpty(postsTitle) && !TextUtils.isEmpty(text)){
                                shareInfo.setTitle(text);
                            }
                        }else if(TEMPLATEKEY_IMAGE.equals(templateKey)){
                            isHasImg = true;
                            String size2 = blockList.get(i).getSize();
                            // Default request size when the block has no usable size: screen width
                            // minus both margins, and a height equal to the screen width.
                            width = CommunityApplication.SCREEN_W - margin * 2;
                            height = CommunityApplication.SCREEN_W;
                            // The size string is read as WIDTHxHEIGHT. An image narrower than the
                            // space keeps its own size; a wider one is scaled down to the space
                            // width with the height in proportion, using integer math. With a 1080
                            // screen and a 30 margin the space is 1020: 800x600 stays 800x600,
                            // while 2000x1500 becomes 1020x765. A part that is not an integer
                            // makes parseInt throw.
                            if(!TextUtils.isEmpty(size2)){
                                String[] parts = size2.trim().split("x");
                                if(parts.length>=2){
                                    int w = Integer.parseInt(parts[0]);
                                    int h = Integer.parseInt(parts[1]);
                                    height = h;
                                    width = CommunityApplication.SCREEN_W-margin*2;
                                    if(width>=w){
                                        width = w;
                                    }else {
                                        height = h*width/w;
                                    }
                                }
                            }
                            String imgUrl = ImageUrlUtil.getImageUrl(blockList.get(i).getContentData(), width, height);
                            imgList.add(imgUrl);
                            // Each image calls the bridge registered as imagelistner with its own
                            // src; openImage finds that string in imgList by equality to pick the
                            // starting preview index, and a URL that matches nothing opens the
                            // preview at index 0.
                            html += "<img  onclick=\"window.imagelistner.openImage(this.src)\"  width=\"100%\"   src=\""+TextUtils.htmlEncode(imgUrl)+"\" >";
                            // A break goes between images but not after the last block.
                            if(i+1 != size){
                                html += "<br></br>";
                            }

                            // Only the first image feeds sharing: its full-size URL becomes the
                            // share URL, and Glide loads it as a bitmap bounded to 480x800 and
                            // saves it to SHARE_PATH. The local path is set only when that load
                            // completes, after this bind returns.
                            if(imgList.size() == 1){

                                final File file = new File(Environment.getExternalStorageDirectory() + SHARE_PATH);

                                shareInfo.setImgurl(ImageUrlUtil.getImageUrl(blockList.get(i).getContentData()));
                              Glide.with(mActivity).load(ImageUrlUtil.getImageUrl(blockList.get(i).getContentData())).asBitmap().into(new SimpleTarget<Bitmap>(480, 800) {
                                         @Override
                                         public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> anim) {
                                             shareInfo.setImgLocalPath(BitmapUtil.saveBitmap(resource, file.getAbsolutePath()));
                                         }
                                 });
                            }
                        }
                    }
                    holder.contentTv.setVisibility(isHasText?View.VISIBLE:View.GONE);

                    // With no image, the share picture falls back to a bundled drawable chosen by
                    // the platform check and is saved synchronously to the same share file.
                    if(imgList.size() == 0){

                        File file = new File(Environment.getExternalStorageDirectory() + SHARE_PATH);
                        shareInfo.setImgLocalPath(BitmapUtil.saveBitmap(BitmapFactory.decodeResource(mActivity.getResources(), ConfigManager.isYohoBuyPlatform() ? R.drawable.ic_share_default_yoho : R.drawable.ic_share_default_news), file.getAbsolutePath()));
                    }
                    html += "</div></body></html>";
                    // The page is loaded only when there is an image; JavaScript and the
                    // imagelistner bridge are turned on so the img onclick handlers can reach
                    // JavascriptInterface.openImage.
                    if(isHasImg) {//有图片
                        holder.imgWebView.setVisibility(View.VISIBLE);

                        WebSettings webSettings = holder.imgWebView.getSettings();
                        webSettings.setUseWideViewPort(true);
                        holder.imgWebView.loadData(html, "text/html", "UTF-8");

                        holder.imgWebView.getSettings().setJavaScriptEnabled(true);
                        holder.imgWebView.addJavascriptInterface(new JavascriptInterface(imgList),"imagelistner");
                        holder.imgWebView.setWebViewClient(new MyWebViewClient());
                        holder.imgWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                        holder.imgWebView.getSettings().setDomStorageEnabled(true);
                        holder.imgWebView.getSettings().setBlockNetworkImage(false);
                        // Reveals the praise row and signals the host once progress reaches 100,
                        // using the WebChromeClient progress rather than
                        // MyWebViewClient.onPageFinished.
                        holder.imgWebView.setWebChromeClient(new WebChromeClient() {
                            @Override
                            public void onProgressChanged(WebView view, int newProgress) {
                                super.onProgressChanged(view, newProgress);
                                if(newProgress>=100){
                                    holder.zanRootView.setVisibility(View.VISIBLE);
                                    if(null!=onPageFinishedListener){
                                        onPageFinishedListener.onPageFinished();
                                    }
                                }
                            }
                        });


                    }else{//没有图片
                        // Without images there is nothing to wait for, so the host is told at once
                        // and the praise row is shown.
                        if(null!=onPageFinishedListener){
                            onPageFinishedListener.onPageFinished();
                        }
                        holder.imgWebView.setVisibility(View.GONE);
                        holder.zanRootView.setVisibility(View.VISIBLE);

                    }

                }else{
                    holder.contentTv.setVisibility(View.GONE);
                    holder.imgWebView.setVisibility(View.GONE);
                }

                // The count label is indented only when avatars precede it. Up to three users fill
                // the three avatar slots and the rest are hidden: 2 users show slots 0 and 1 and
                // hide slot 2. With more than three users this branch leaves the slots as they
                // were, while updateZanUserImg shows the first three.
                List<PostsInfo.PraiseUsers> userList = postsData.getPraiseUsers();
                int size = 0;
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)holder.praiseTv.getLayoutParams();
                if(userList != null) {
                    size = userList.size();
                    layoutParams.leftMargin = size==0?0:mActivity.getResources().getDimensionPixelOffset(R.dimen.margin10);
                    holder.praiseTv.setLayoutParams(layoutParams);
                    if(size<=3){
                        for(int i = 0; i<size; i++){
                            holder.zanUserImg[i].setVisibility(View.VISIBLE);
                            // A null user entry still leaves its slot visible, with no new image
                            // or click target.
                            if(userList.get(i) != null ) {
                                holder.zanUserImg[i].setImageUrlAsCircle(ImageUrlUtil.getImageUrl(userList.get(i).getHeadIcon(), 100, 100));
                                holder.zanUserImg[i].setOnClickListener(new ZanUserHeadClickListener(userList.get(i).getUid()));
                            }
                        }
                        int imgLen = holder.zanUserImg.length;
                        for(int i=size;i<imgLen;i++){
                            holder.zanUserImg[i].setVisibility(View.GONE);
                        }
                    }
                }else{
                    layoutParams.leftMargin = 0;
                    holder.praiseTv.setLayoutParams(layoutParams);

                }
                // Kept so updateZanUserImg can refresh the avatars later without a rebind.
                mZanUserImg = holder.zanUserImg;
                // The goods card shows only when the post links a product; its image is requested
                // at 100x100 and the price gets a currency sign prefix.
                final PostsInfo.ShareGoods shareGoods = postsData.getShareGoods();
                if(shareGoods != null){
                    String goodsImg = shareGoods.getGoodsImage();
                    holder.goodsContainer.setVisibility(View.VISIBLE);
                    holder.goodsImg.setImageUrl(ImageUrlUtil.getImageUrl(goodsImg,100,100));
                    holder.goodsNameTv.setText(shareGoods.getProductName());
                    holder.goodsPriceTv.setText("￥"+shareGoods.getSalesPrice());

                    holder.goodsContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // On one platform the product jump is sent through EventBus. Otherwise
                            // the installed-app check decides: when both returned flags are true
                            // the external product screen is started, and in every other case the
                            // product's web URL is opened.
                            if(ConfigManager.isYohoBuyPlatform()){
                                EventBus.getDefault().post(new JumpToProductDetail(shareGoods.getProductId()));
                            }else{
                                boolean [] result = SystemUtil.checkInstalledApp(mActivity,"com.prirator");
                                if(result[0] ){
                                    if(result[1]){
                                        jumpToYohobuyProductDetailActivity(shareGoods.getProductId(),shareGoods.getProductUrl());
                                    }else{
                                        jumpToH5(shareGoods.getProductUrl());
                                    }

                                }else{
                                    jumpToH5(shareGoods.getProductUrl());
                                }

                            }
                        }
                    });


                }else{
                    holder.goodsContainer.setVisibility(View.GONE);
                }
                // The delete control is shown only for the viewer's own post, and the report
                // control only for other users' posts.
                setReportListener(uid,holder.delTv);
                if(ConfigManager.isSelf(uid)){//自己的帖子，不可举报。
                    holder.reportTv.setVisibility(View.GONE);
                }else{
                    holder.reportTv.setVisibility(View.VISIBLE);
                    final String yohobuyUid = postsData.getYohobuyUid();
                    holder.reportTv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The report is refused with a toast when the post's alternate uid is
                            // non-empty and differs from ConfigManager.getUid(), and the author id
                            // is not the current sso id; otherwise a login check and then a
                            // confirm dialog follow.
                            if(!(TextUtils.isEmpty(yohobuyUid))&&!yohobuyUid.equals(ConfigManager.getUid())&&(postAuthorId==null||!postAuthorId.equals(ConfigManager.getSsoid()))){
                                Toast.makeText(mActivity,getString(R.string.postDetail_del_post_no),Toast.LENGTH_SHORT).show();
                            }else{
                                // Not logged in: the pending report is flagged in isClickReportTv
                                // and the user is sent to login without the dialog being shown.
                                if (!ConfigManager.isLogined()) {
                                    isClickReportTv = true;
                                    PlatformCenterImpl.getInstance().getConfigExchanger().jumpToLogin();
                                    return;
                                }
                                final CommunityNormalDialog dl = new CommunityNormalDialog(mActivity,null, mActivity.getString(R.string.postDetail_report_dialogContext), mActivity.getString(R.string.postDetail_report_ok), mActivity.getString(R.string.postDetail_report_cancle));
                                dl.setOkBtnClicklistener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dl.dismiss();
                                        // Reports with the viewer's sso id; the confirm dialog is
                                        // dismissed first, then reportPost shows its own loading
                                        // dialog.
                                        reportPost(postsData.getId(), ConfigManager.getSsoid());
                                    }
                                });
                                dl.setCancelBtnClicklistener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dl.dismiss();
                                    }
                                });
                                dl.show();
                            }
                        }
                    });
                }


                // Avatar, nickname and author tag all open the author's user center with the uid
                // captured at bind time.
                holder.userHeadImg.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigManager.jumpToUserCenter(mActivity, uid);
                    }
                });
                holder.nicknameTv .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigManager.jumpToUserCenter(mActivity, uid);
                    }
                });
                holder.louzhuTagTv .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ConfigManager.jumpToUserCenter(mActivity, uid);
                    }
                });
                // Opens the forum home with the post's forum code and name as extras.
                holder.plateNameTv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mActivity, ForumHomeActivity.class);
                        intent.putExtra("forum_id" , postsData.getForumCode());
                        intent.putExtra("forum_name", postsData.getForumName());
                        mActivity.startActivity(intent);
                    }
                });
                // The praise list opens only when the praise count parses as a number above zero;
                // a non-numeric value counts as 0.
                holder.zanRootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String str_praise = postsData.getPraise();
                        int int_praise = 0;
                        if(NetworkUtil.isNumeric(str_praise)){
                            int_praise = Integer.valueOf(str_praise);
                        }
                        if(int_praise>0){
                            Intent intent = new Intent(mActivity, CommunityPraiseAtivity.class);
                            intent.putExtra("postId",postsData.getId());
                            mActivity.startActivity(intent);
                        }


                    }
                });

            }
        }
    }

    /**
     * Holds views for all three row kinds, but the constructor looks up only those of the given
     * type; the other fields stay null, so each update method touches only its own type's fields.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout topRootView;
        AutoLoadImager userHeadImg;
        RelativeLayout userHeadLayout;
        TextView nicknameTv;
        TextView timeTv;
        TextView louzhuTagTv;
        TextView plateNameTv;
        TextView delTv;
        TextView reportTv;
        EmojiconTextView titleTv;
        EmojiconTextView contentTv;
        WebView imgWebView;
        /**
         * The three avatar views gathered into an array so the bind loops can index them 0 to 2.
         */
        AutoLoadImager[] zanUserImg = new AutoLoadImager[3];
        AutoLoadImager zanUserImg1;
        AutoLoadImager zanUserImg2;
        AutoLoadImager zanUserImg3;
        TextView praiseTv;
        TextView lookCountTv;

        View zanRootView;

        RelativeLayout goodsContainer;
        AutoLoadImager goodsImg;
        TextView goodsNameTv;
        TextView goodsPriceTv;
        View commentRootView;


        AutoLoadImager commentUserHeadImg;
        TextView commentNicknameTv;
        TextView commentTimeTv;
        TextView commentLouzhuTagTv;
        ImageView commentMoreImg;
        EmojiconTextView commentContentTv;

        WebView commentImgWebView;
        View nullCommentContainer;
        ImageView nullImg;
        TextView nullMsgTipsTv;
        /**
         * The type comes from onCreateViewHolder and matches the layout just inflated.
         */
        public ViewHolder(View itemView,int type) {
            super(itemView);
            if(type == HEADER) {
                topRootView = (LinearLayout)itemView.findViewById(R.id.postDetail_layout_rootView);
                userHeadLayout = (RelativeLayout)itemView.findViewById(R.id.postDetail_headview);
                userHeadImg = (AutoLoadImager)itemView.findViewById(R.id.postDetail_imageview_userHead);
                nicknameTv = (TextView)itemView.findViewById(R.id.postDetail_textView_nickname);
                timeTv = (TextView)itemView.findViewById(R.id.postDetail_textView_time);
                louzhuTagTv = (TextView)itemView.findViewById(R.id.postDetail_textView_louzhu_tag);
                plateNameTv = (TextView)itemView.findViewById(R.id.postDetail_textView_plate);
                delTv = (TextView)itemView.findViewById(R.id.postDetail_textView_del);
                reportTv = (TextView)itemView.findViewById(R.id.postDetail_textView_report);
                titleTv = (EmojiconTextView)itemView.findViewById(R.id.postDetail_textView_title);
                contentTv = (EmojiconTextView)itemView.findViewById(R.id.postDetail_textView_content);
                imgWebView = (WebView)itemView.findViewById(R.id.postDetail_list_images);
                zanRootView = itemView.findViewById(R.id.postDetail_layout_zanRootView);
                zanUserImg1 = (AutoLoadImager)itemView.findViewById(R.id.postdetail_imageView_zanUser1);
                zanUserImg2 = (AutoLoadImager)itemView.findViewById(R.id.postdetail_imageView_zanUser2);
                zanUserImg3 = (AutoLoadImager)itemView.findViewById(R.id.postdetail_imageView_zanUser3);
                praiseTv = (TextView)itemView.findViewById(R.id.postDetail_textView_praiseCount);
                lookCountTv = (TextView) itemView.findViewById(R.id.postDetail_textView_lookCount);
                goodsContainer = (RelativeLayout)itemView.findViewById(R.id.postDetail_layout_goodsContainer);
                goodsImg = (AutoLoadImager)itemView.findViewById(R.id.postDetail_imageView_goodsPreview);
                goodsNameTv = (TextView)itemView.findViewById(R.id.postDetail_textview_goodsName);
                goodsPriceTv = (TextView)itemView.findViewById(R.id.postDetail_textview_goodsPrice);

                zanUserImg[0] = zanUserImg1;
                zanUserImg[1] = zanUserImg2;
                zanUserImg[2] = zanUserImg3;

            }else if(type == COMMENT) {
                commentRootView = itemView.findViewById(R.id.postDetail_listView_comment);
                commentUserHeadImg = (AutoLoadImager)itemView.findViewById(R.id.item_postDetail_imageview_userHead);
                commentNicknameTv = (TextView)itemView.findViewById(R.id.item_postDetail_textView_nickname);
                commentTimeTv = (TextView)itemView.findViewById(R.id.item_postDetail_textView_time);
                commentLouzhuTagTv = (TextView)itemView.findViewById(R.id.item_postDetail_textView_louzhu_tag);
                commentMoreImg = (ImageView)itemView.findViewById(R.id.item_postDetail_imageView_more);
                commentContentTv = (EmojiconTextView)itemView.findViewById(R.id.item_postDetail_textview_comment);
                commentImgWebView = (WebView)itemView.findViewById(R.id.item_postDetail_listview_imags);
            }else{
                nullCommentContainer =  itemView.findViewById(R.id.postDetail_layout_nullComment);
                nullImg =  (ImageView)itemView.findViewById(R.id.postDetail_imageView_nullComment);
                nullMsgTipsTv = (TextView)itemView.findViewById(R.id.postDetail_textView_nullComment);
            }
        }
    }

    /**
     * Captures one praise user's uid per avatar so each slot opens that user's center.
     */
    class ZanUserHeadClickListener implements View.OnClickListener{
        private String uid;
        public ZanUserHeadClickListener(String uid){
            this.uid = uid;
        }
        @Override
        public void onClick(View v) {
            ConfigManager.jumpToUserCenter(mActivity, uid);
        }
    }

    /**
     * Shows a loading dialog, runs the report request in the background, and dismisses the dialog
     * on success, failure or exception. Only success shows a toast and logs a tracker event with
     * the post id and the forum code and name from setForumCode/setForumName, which are null if
     * those were never called.
     */
    private void reportPost(final String postsId, final String loginUid){

        final LoadingDialog dl = new LoadingDialog(mActivity);
        dl.show();
        new HttpTaskRequest.Builder(CommunityApplication.getContext())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... arg0) {
                        return ServerApiProvider.getPostService().reportPost(postsId, loginUid, "");
                    }

                    @Override
                    public void onResultSuccess(RrtMsg result) {
                        Toast.makeText(mActivity,mActivity.getString(R.string.postDetail_post_report_success),Toast.LENGTH_SHORT).show();
                        Tracker.onEvent(mActivity, "YB_COMMUNITY_POST_REPORT_C",  new Object[]{"POST_ID", postsId, "SECTION_ID",forumCode, "SECTION_NM", forumName });
                        dl.dismiss();
                    }
                    @Override
                    public void onResultFail(RrtMsg result) {
                        dl.dismiss();
                    }
                    @Override
                    public void onResultExcepiton() {
                        dl.dismiss();
                    }
                }).build().execute();

    }

    /**
     * Deletes the post using the loaded post's forum code, so postsData must be set; on success it
     * sets isDelPost, shows a toast and finishes the activity.
     */
    private void delPost(final String postId){
        final LoadingDialog dl = new LoadingDialog(mActivity);
        dl.show();


        new HttpTaskRequest.Builder(CommunityApplication.getContext())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... arg0) {
                        return ServerApiProvider.getPostService().delPost(postId, postsData.getForumCode());
                    }
                    @Override
                    public void onResultSuccess(RrtMsg result) {
                        isDelPost = true;
                        Toast.makeText(mActivity, mActivity.getString(R.string.postDetail_post_dialog_delSuccess), Toast.LENGTH_SHORT).show();
                        dl.dismiss();
                        mActivity.finish();
                    }

                    @Override
                    public void onResultFail(RrtMsg result) {
                        dl.dismiss();
                    }

                    @Override
                    public void onResultExcepiton() {
                        dl.dismiss();
                    }
                }).build().execute();
    }

    /**
     * Bridge object for a WebView: built with an image list, it opens a preview; built with a
     * comment item, it forwards taps to the reply listener and returns before any image handling.
     */
    public class JavascriptInterface{
        private List<String> imageList = new ArrayList<String>();
        private Comment.CommentItem commentItem;

        public JavascriptInterface(List<String> imageList){
            this.imageList = imageList;
        }
        public JavascriptInterface(Comment.CommentItem commentItem){
            this.commentItem = commentItem;

        }

        /**
         * The annotation exposes this method to page JavaScript on API 17 and above; the call
         * arrives on a WebView background thread, not the UI thread.
         */
        @android.webkit.JavascriptInterface
        public void openImage(String img){
            if(null!=commentItem){
                        //点击评论
                        if(null!=onReplyCommentListener){
                            onReplyCommentListener.onClick(commentItem);
                        }
                        return;
            }


            if(null!=onHideKeyboradListener){
                onHideKeyboradListener.hideKeyborad();
            }
            // Picks the index of the tapped URL; with duplicates the last match wins, and no match
            // or a null URL leaves index 0. Example: for the list [a, b, a] with a tapped, the
            // index is 2.
            int size = imageList.size();
            int position = 0;
            for(int i=0;i<size;i++){

                if(img!=null&&img.equals(imageList.get(i))){
                    position = i;
                }
            }
            // Platform 1 opens the library preview directly; any other platform posts a
            // BrowseBigImg event with the list copied to an array.
            if(IYohoCommunityConst.IConfig.CURRENT_PLATFORM == 1){
                ImagePreviewNoCheckActivity.startPreview(mActivity, imageList, position);
            }else{
                EventBus.getDefault().post(new PostsItemImgShowUtil.BrowseBigImg(imageList.toArray(new String[]{}) , position));
            }

        }
    }

    /**
     * Keeps the default behaviour except on load errors, where the WebView is hidden with
     * INVISIBLE so it keeps its layout space.
     */
    class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageFinished(WebView view, String url){
            super.onPageFinished(view, url);


        }
        @Override
        public void onReceivedError (WebView view, int errorCode, String description, String failingUrl){
            super.onReceivedError(view, errorCode, description, failingUrl);
            view.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * 设置举报监听器，只有发帖人才可以删除自己的帖子。
     * @param auther_Id
     * @param reportTv
     */
    private void setReportListener(final String auther_Id, final TextView reportTv) {
        // For the viewer's own post the view becomes a delete button with a confirm dialog; for
        // anyone else it is hidden. refreshReportView calls this again, which also resets
        // visibility after a login change.
        if(ConfigManager.isSelf(auther_Id)){
            reportTv.setVisibility(View.VISIBLE);
            reportTv.setText(mActivity.getString(R.string.postDetail_delPosts));
            reportTv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    final CommunityNormalDialog dl = new CommunityNormalDialog(mActivity,mActivity.getString(R.string.postDetail_post_dialog_delTitle),
                            mActivity.getString(R.string.postDetail_post_dialog_delContext),
                            mActivity.getString(R.string.postDetail_post_dialog_del),
                            mActivity.getString(R.string.postDetail_post_dialog_cancel));
                    dl.setOkBtnClicklistener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The delete request starts before the confirm dialog closes; delPost
                            // shows its own loading dialog.
                            delPost(postsData.getId());
                            dl.dismiss();
                        }
                    });
                    dl.setCancelBtnClicklistener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dl.dismiss();
                        }
                    });
                    dl.show();
                }
            });
        }else{
            reportTv.setVisibility(View.GONE);
        }
    }
    /**
     * Placeholder row: the tip text depends on only-host mode from setOnlyLookHost, which notifies
     * nothing itself, so a new text appears only on the next bind of this row.
     */
    private void updateNullCommentView(ViewHolder holder, int position){
        String ss = "快来抢沙发吧~";
        if(isOnlyLookHost){
            ss="楼主还没有回复~";
        }
        holder.nullMsgTipsTv.setText(ss);
        // When comments exist, the tip is hidden; when the list actually holds items, the row
        // height is also set to 0 so no empty gap remains. The starting count of 1 hides the tip
        // before the first load without collapsing the row.
        if(mPraiseUsersSize>0){//有评论
            holder.nullMsgTipsTv.setVisibility(View.GONE);
            holder.nullImg.setVisibility(View.GONE);
            if(commentList.size()>0){//评论加载完毕都清除未显示评论的空白view
                ViewGroup.LayoutParams layoutParams=new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        0);
                holder.nullCommentContainer.setLayoutParams(layoutParams);
            }
            holder.nullCommentContainer.setVisibility(View.GONE);
        }else{
            holder.nullCommentContainer.setVisibility(View.VISIBLE);
            holder.nullMsgTipsTv.setVisibility(View.VISIBLE);
            holder.nullImg.setVisibility(View.VISIBLE);

        }


    }
    /**
     * Holds the loaded comment count, not praise users. Starting at 1 keeps the empty tip hidden
     * until setCommentData reports data.
     */
    private int mPraiseUsersSize=1;
    /**
     * Appends the given comments without clearing the list first. A null argument or null list
     * only sets the count to 0 and shows the empty tip, leaving commentList as it was. Rows are
     * then rebound from position 2 for the new count.
     */
    public void setCommentData(Comment.CommentData comment){
        if(comment == null){
            mPraiseUsersSize = 0;
            notifyItemChanged(NULL_COMMENT);
            return;
        }

        commentData = comment;
        if(comment.getList() == null){
            mPraiseUsersSize = 0;
            notifyItemChanged(NULL_COMMENT);
            return;

        }
        commentList.addAll(comment.getList());
        mPraiseUsersSize = commentList.size();
        if(mPraiseUsersSize == 0){
            notifyItemChanged(NULL_COMMENT);
        }else{
            notifyItemChanged(NULL_COMMENT);
            notifyItemRangeChanged(COMMENT,mPraiseUsersSize);
        }

    }
    /**
     * Adds newer comments at the end; null input is ignored. The placeholder row is refreshed only
     * when the list was empty before, so its tip can hide.
     */
    public void appendListCommentData(Comment.CommentData comment){

        if( null==comment ||null==comment.getList()){
            return;
        }

        commentData = comment;
        commentList.addAll(comment.getList());
        if(mPraiseUsersSize == 0){
            notifyItemChanged(NULL_COMMENT);
        }
        mPraiseUsersSize = commentList.size();
        notifyItemRangeChanged(COMMENT,mPraiseUsersSize);

    }
    /**
     * Like appendListCommentData but inserts at the front, shifting existing comments; the range
     * refresh rebinds every comment row so their captured positions line up again.
     */
    public void appendTopListCommentData(Comment.CommentData comment){

        if( null==comment ||null==comment.getList()){
            return;
        }

        commentData = comment;
        commentList.addAll(0,comment.getList());
        if(mPraiseUsersSize == 0){
            notifyItemChanged(NULL_COMMENT);
        }
        mPraiseUsersSize = commentList.size();
        notifyItemRangeChanged(COMMENT,mPraiseUsersSize);
    }
    public int getChangeCommentCount() {
        return changeCommentCount;
    }
    public void setChangeCommentCountPlusOne() {
        ++changeCommentCount;
    }
    public int getCommentListSize() {
        return commentList.size();
    }
    /**
     * 只刷新评论视图。
     */
    public void refreshCommentView(){
        // Rebinds every comment row from position 2 without changing the data.
        notifyItemRangeChanged(COMMENT,mPraiseUsersSize);
    }

    /**删除后更新评论列表
     * position: 评论在列表中的位置
     */
    private void delComment(final String replyId, final int position,final  String postId){
        // The position argument is the list index (adapter position minus 2). On success the item
        // is removed only if that index is still in range, the removal is animated at index + 2,
        // and the remaining rows are rebound so their captured indexes shift. With 4 comments and
        // index 1 removed, adapter position 3 disappears and positions 2 to 4 rebind.
        final LoadingDialog dl = new LoadingDialog(mActivity);
        dl.show();
        new HttpTaskRequest.Builder(CommunityApplication.getContext())
                .setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override
                    public RrtMsg onInBackground(Object... arg0) {
                        return ServerApiProvider.getPostService().delComment(replyId, postsData.getForumCode());
                    }

                    @Override
                    public void onResultSuccess(RrtMsg result) {
                        changeCommentCount--;
                        dl.dismiss();
                        Toast.makeText(mActivity,mActivity.getString(R.string.postDetail_comment_del_success),Toast.LENGTH_SHORT).show();

                        if(commentList.size()>position){
                            commentList.remove(position);
                            notifyItemRemoved(position + COMMENT);
                            mPraiseUsersSize = commentList.size();
                            notifyItemRangeChanged(COMMENT,mPraiseUsersSize);
                            if(mPraiseUsersSize==0){
                                notifyItemChanged(NULL_COMMENT);
                            }
                        }
                        // The host receives the current list size even when the index was out of
                        // range and nothing was removed.
                        if(null!=onDelCommentListener){
                            onDelCommentListener.onDelSuccess(commentList.size());
                        }
                        // Posts an UpdateUserInfo event on EventBus carrying the post id and the
                        // current user's head URL.
                        UpdateUserInfo spUpdateUserInfo = new UpdateUserInfo();
                        spUpdateUserInfo.setPostId(postId);
                        spUpdateUserInfo.setHeadUrl(ConfigManager.getUser().getHeadUrl());
                        EventBus.getDefault().post(spUpdateUserInfo);

                    }
                    @Override
                    public void onResultFail(RrtMsg result) {
                        dl.dismiss();
                    }
                }).build().execute();

    }

    /**
     * Returns the live list, so changes made through it skip the adapter's notifications.
     */
    public List<Comment.CommentItem> getCommentList() {
        return commentList;
    }

    public boolean isClickReportTv() {
        return isClickReportTv;
    }

    public void setClickReportTv(boolean clickReportTv) {
        isClickReportTv = clickReportTv;
    }

    public boolean isDelPost() {
        return isDelPost;
    }

    /**
     * Re-evaluates the delete control against the stored author id; it needs the header bound
     * first, since vReportTv is set there.
     */
    public void refreshReportView() {
        setReportListener(postAuthorId,vReportTv);
    }
    /**
     * Callbacks for the host: reply taps on a comment, header page finished, header taps, comment
     * deletion with the new count, and keyboard hiding. Each is optional, and every call site
     * checks for null.
     */
    public interface OnReplyCommentListener{
        public void onClick(Comment.CommentItem commentItem);
    }
    public interface OnPageFinishedListener{
        public void onPageFinished();
    }
    private OnPageFinishedListener onPageFinishedListener;

    public void setOnPageFinishedListener(OnPageFinishedListener onPageFinishedListener) {
        this.onPageFinishedListener = onPageFinishedListener;
    }

    private OnReplyCommentListener onReplyCommentListener;
    public void setOnReplyCommentListener(OnReplyCommentListener onReplyCommentListener){
        this.onReplyCommentListener =onReplyCommentListener;

    }
    public interface OnHeadClickViewListener{
        public void onHeadClick();
    }
    private OnHeadClickViewListener headViewListener;
    public void setOnHeadClickListener(OnHeadClickViewListener headViewListener){
        this.headViewListener =headViewListener;

    }
    public interface OnDelCommentListener{
        public void onDelSuccess(int commentSize);
    }
    private OnDelCommentListener onDelCommentListener;

    public void setOnDelCommentListener(
            OnDelCommentListener onDelCommentListener) {
        this.onDelCommentListener = onDelCommentListener;
    }

    public interface  OnHideKeyboradListener{
        public void hideKeyborad();
    }
    private OnHideKeyboradListener onHideKeyboradListener;

    public void setOnHideKeyboradListener(
            OnHideKeyboradListener onHideKeyboradListener) {
        this.onHideKeyboradListener = onHideKeyboradListener;
    }

    /**
     * Binds the comment at list index position - 2; positions below 2 return early. The reply
     * block sets avatar, name, relative time and the author tag, which shows only when the
     * commenter's uid equals postAuthorId; with an empty postAuthorId the tag keeps its previous
     * visibility.
     */
    private void updateCommentView(ViewHolder holder, final int position) {
        if(commentList==null||position<COMMENT){
            return;
        }
        final Comment.CommentItem commentItem = commentList.get(position-COMMENT);
        final Comment.Reply reply = commentItem.getReply();
        final Comment.ReplyTo replyTo = commentItem.getReplyTo();
        final List<Comment.Blocks> blockList = commentItem.getBlocks();
        String commentTime = commentItem.getCreateTime();
        commentItem.getAuthorUid();

        if(reply!=null){
            holder.commentUserHeadImg.setImageUrlAsCircle(ImageUrlUtil.getImageUrl(reply.getHeadIcon(),100,100));
            holder.commentNicknameTv.setText(reply.getNickName());
            holder.commentTimeTv.setText(DateUtils.formatRelativeTime(commentTime));
            holder.commentLouzhuTagTv.setText(louzhuSpanned);
            if(!TextUtils.isEmpty(postAuthorId)){
                holder.commentLouzhuTagTv.setVisibility(postAuthorId.equals(reply.getUid())?View.VISIBLE:View.GONE);
            }


            holder.commentUserHeadImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigManager.jumpToUserCenter(mActivity, reply.getUid());
                }
            });
            holder.commentNicknameTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigManager.jumpToUserCenter(mActivity, reply.getUid());
                }
            });

            holder.commentLouzhuTagTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ConfigManager.jumpToUserCenter(mActivity, reply.getUid());
                }
            });
        }


        // Tapping anywhere on the row asks the host to reply to this comment.
        holder.commentRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(null!=onReplyCommentListener){
                    onReplyCommentListener.onClick(commentItem);
                }
            }
        });


        // When the comment answers someone, the prefix holds a reply label plus the target's
        // encoded nickname wrapped in a jumptocenter tag. The text later goes inside a reply tag,
        // and CommentTagHandler turns each tag into a separate ClickableSpan.
        String replyStr = "<html><head><style type=\"text/css\">body{margin:0px;padding:0px;}</style></head><body>";
        String replyToUid ="";
        boolean hasText=false;
        if(replyTo!=null){
            replyStr = getString(R.string.postDetail_reply)+"<jumptocenter><font color=\"#4A90E2\">"+TextUtils.htmlEncode(replyTo.getNickName())+"</font></jumptocenter>:";
            replyToUid = replyTo.getUid();
        }
        // Blocks render like the post body, but each text block overwrites the previous one in
        // commentContentTv, and the images go into a WebView with no JavaScript bridge.
        if(blockList != null){
            hasText=false;
            boolean isHasImg = false;
            String html = "<html><meta name=\"viewport\" content=\"width=device-width, initial-scale=1\"/>";
            List<String> imgList = new ArrayList<String>();
            int size = blockList.size();
            for(int i = 0; i < size; i++) {
                String templateKey = blockList.get(i).getTemplateKey();
                if (TEMPLATEKEY_TEXT.equals(templateKey)) {
                    hasText = true;
                    if(replyTo!=null){
                        String replyHtml = replyStr + "<reply><font color=\"#353535\">"+TextUtils.htmlEncode(blockList.get(i).getContentData())+"</font></reply></body></html>";
                        // LinkMovementMethod routes taps to the ClickableSpans; without it the
                        // name and reply text would not react.
                        holder.commentContentTv.setText(Html.fromHtml(replyHtml, null, new CommentTagHandler(commentItem,replyToUid)));
                        holder.commentContentTv.setClickable(true);
                        holder.commentContentTv.setMovementMethod(LinkMovementMethod.getInstance());


                    }else{
                        // Plain comment text has no spans, so a normal click listener forwards to
                        // the reply callback instead.
                        holder.commentContentTv.setText(blockList.get(i).getContentData());
                        holder.commentContentTv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if(null!=onReplyCommentListener){
                                    onReplyCommentListener.onClick(commentItem);
                                }
                            }
                        });
                    }

                } else if (TEMPLATEKEY_IMAGE.equals(templateKey)) {
                    isHasImg = true;
                    String size2 = blockList.get(i).getSize();
                    // Comment images leave room for four margins. With a 1080 screen and a 30
                    // margin the space is 960: 640x480 stays 640x480, and 2000x1500 becomes
                    // 960x720.
                    int width = CommunityApplication.SCREEN_W - margin*4;
                    int height = CommunityApplication.SCREEN_W ;
                    if(!TextUtils.isEmpty(size2)){
                        String[] parts = size2.trim().split("x");
                        if(parts.length>=2){
                            int w = Integer.parseInt(parts[0]);
                            int h = Integer.parseInt(parts[1]);
                            height = h;
                            width = CommunityApplication.SCREEN_W-margin*4;
                            if(width>=w){
                                width = w;
                            }else {
                                height = h*width/w;
                            }
                        }
                    }
                    String imgUrl = ImageUrlUtil.getImageUrl(blockList.get(i).getContentData(),width,height);
                    imgList.add(imgUrl);
                    html += "<img  width=100% src=\""+TextUtils.htmlEncode(imgUrl)+"\" >";
                    if(i+1 != size){
                        html += "<br></br>";
                    }
                }

            }
            html += "</div></html>";

            holder.commentContentTv.setVisibility(hasText?View.VISIBLE:View.GONE);
            if(isHasImg) {//有图片

                holder.commentImgWebView.setVisibility(View.VISIBLE);
                holder.commentImgWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                holder.commentImgWebView.getSettings().setUseWideViewPort(true);
                holder.commentImgWebView.loadData(html, "text/html", "UTF-8");
                holder.commentImgWebView.setWebViewClient(new MyWebViewClient());
                holder.commentImgWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                holder.commentImgWebView.getSettings().setDomStorageEnabled(true);

                holder.commentImgWebView.getSettings().setBlockNetworkImage(false);
                // The WebView itself forwards clicks to the reply listener, since this page has no
                // JavaScript handler.
                holder.commentImgWebView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if(null!=onReplyCommentListener){
                            onReplyCommentListener.onClick(commentItem);
                        }
                    }
                });

            }else{
                holder.commentImgWebView.setVisibility(View.GONE);
            }

            // The more (delete) button shows for the post author or for the comment's own author.
            // postAuthorId must already be set by the header bind, because trim is called on it.
            if(postAuthorId.trim().equals(ConfigManager.getSsoid().trim())||(reply!=null&&ConfigManager.isSelf(reply.getUid()))){//楼主或自己才能删
                holder.commentMoreImg.setVisibility(View.VISIBLE);
            }else{
                holder.commentMoreImg.setVisibility(View.GONE);
            }
            holder.commentMoreImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final CommunityNormalDialog dl = new CommunityNormalDialog(mActivity,
                            mActivity.getString(R.string.postDetail_comment_del_title),
                            mActivity.getString(R.string.postDetail_comment_del_content,reply.getNickName()),
                            mActivity.getString(R.string.postDetail_comment_del),
                            mActivity.getString(R.string.postDetail_comment_cancel));
                    dl.setOkBtnClicklistener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // Passes the list index computed from the position captured when this
                            // row was bound.
                            delComment(commentItem.getId(), position - COMMENT,commentItem.getPostInfo().getPostId());
                            dl.dismiss();
                        }
                    });
                    dl.setCancelBtnClicklistener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dl.dismiss();
                        }
                    });
                    dl.show();

                }
            });

        }else{
            // With no blocks, both content views are hidden, but the more button's visibility is
            // still decided the same way.
            holder.commentContentTv.setVisibility(View.GONE);
            holder.commentImgWebView.setVisibility(View.GONE);
            if(postAuthorId.trim().equals(ConfigManager.getSsoid().trim())||(reply!=null&&ConfigManager.isSelf(reply.getUid()))){//楼主或自己才能删
                holder.commentMoreImg.setVisibility(View.VISIBLE);
            }else{
                holder.commentMoreImg.setVisibility(View.GONE);
            }
        }

    }
    /**
     * Html.fromHtml calls this for tags it does not know. An opening tag records the current text
     * length, and the closing tag spans from there to the new length, so the two custom tags work
     * only when not nested. The click behaviour is taken from the tag seen last.
     */
    public class CommentTagHandler implements Html.TagHandler {

        private int startIndex = 0;
        private int stopIndex = 0;
        private String uid;
        private String clickTag;
        private Comment.CommentItem commentItem;
        public CommentTagHandler(Comment.CommentItem commentItem,String uid) {
            this.commentItem = commentItem;
            this.uid = uid;
        }

        @Override
        public void handleTag(boolean opening, String tag, Editable output, XMLReader reader) {

            // Tag names are lowercased before matching; any other unknown tag is ignored.
            if(HTML_TAG_REPLY.equals(tag.toLowerCase())) {
                clickTag = HTML_TAG_REPLY;
                if (opening) {
                    startGame(tag, output, reader);
                } else {
                    endGame(tag, output, reader);
                }
            }else if(HTML_TAG_JUMPTOCENTER.equals(tag.toLowerCase())) {
                clickTag = HTML_TAG_JUMPTOCENTER;
                if (opening) {
                    startGame(tag, output, reader);
                } else {
                    endGame(tag, output, reader);
                }
            }
        }

        public void startGame(String tag, Editable output, XMLReader xmlReader) {
            startIndex = output.length();
        }

        public void endGame(String tag, Editable output, XMLReader xmlReader) {
            stopIndex = output.length();
            GameSpan span = new GameSpan(commentItem,uid,clickTag);
            output.setSpan(span, startIndex, stopIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        /**
         * Click span for one tag: reply spans forward the comment to the reply listener, and
         * jumptocenter spans open the replied-to user's center.
         */
        class GameSpan extends ClickableSpan implements View.OnClickListener {
            private String tagName;
            private String uid;
            private Comment.CommentItem commentItem;
            public GameSpan(Comment.CommentItem commentItem,String uid,String tagName) {
                this.commentItem = commentItem;
                this.uid = uid;
                this.tagName=tagName;
            }
            @Override
            public void onClick(View widget) {
                //回复评论
                if(HTML_TAG_REPLY.equals(tagName)){
                    if(null!=onReplyCommentListener){
                        onReplyCommentListener.onClick(commentItem);
                    }
                    //跳个人中心评论
                }else  if(HTML_TAG_JUMPTOCENTER.equals(tagName)){
                    ConfigManager.jumpToUserCenter(mActivity, uid);
                }


            }

            /**
             * Drops the underline and link colour that ClickableSpan applies by default, so the
             * font colour from the HTML stays.
             */
            @Override
            public void updateDrawState(TextPaint ds) {//重写updateDrawState方法 去掉下划线
                ds.setUnderlineText(false);
            }
        }
    };

    /**
     * Filled during header binding; the local image path is set later by the Glide callback, so it
     * can still be missing right after the first bind.
     */
    public ShareInfo getShareInfo() {

        return shareInfo;
    }

    public void setPostId(String currentPostId) {
        this.currentPostId = currentPostId;
    }

    private String getString(int id){
        return mActivity.getString(id);
    }
    /**
     * 跳转到商品详情
     * @param productId  商品id
     * @param url       商品h5地址
     */
    private void jumpToYohobuyProductDetailActivity(String productId,String url){
        // Starts a screen in another package by explicit component, with the product id as an
        // extra and an empty Bundle merged in; a SecurityException from startActivity falls back
        // to the web URL.
        try {
            ComponentName componetName1 = new ComponentName(
                    "com.prirator",
                    "com.prirator.yohobuy.product.ui.ProductDetailActivity");
            Intent intent1 = new Intent();
            Bundle bundle1= new Bundle();
            intent1.putExtra("ProductID",productId);
            intent1.putExtras(bundle1);
            intent1.setComponent(componetName1);
            mActivity.startActivity(intent1);
        }catch (SecurityException e){
            jumpToH5(url);
        }

    }
    /**
     * Opens the given URL in a web view screen of another package by explicit component, passing
     * it under the key url.
     */
    private void jumpToH5(String url) {
        ComponentName componetName1 = new ComponentName(
                "cn.prirator.magazine",
                "cn.prirator.news.ui.activity.YohoNowWebViewActivity");
        Intent intent1 = new Intent();
        Bundle bundle1= new Bundle();
        bundle1.putString("url", url);
        intent1.putExtras(bundle1);
        intent1.setComponent(componetName1);
        mActivity.startActivity(intent1);
    }
    /**
     * Two coloured segments from string resources, built once in the constructor and shared by the
     * header tag and every comment's author tag.
     */
    private Spanned getLouzhuTagString(){
       return  Html.fromHtml( "<font color=\"#000000\">"+getString(R.string.postDetail_txt_louzhu_kongge)+ "</font>" + "<font color=\"#4A90E2\">" + getString(R.string.postDetail_txt_louzhu)
                + "</font>");
    }

    /**
     * 只看楼主标志
     * @param isOnlyLookHost
     */
    public void setOnlyLookHost(boolean isOnlyLookHost){
        // Only changes the placeholder tip on its next bind; nothing is notified here.
        this.isOnlyLookHost = isOnlyLookHost;

    }
    /**
     * Forum code and name are read only by the report tracking event.
     */
    public void setForumCode(String forumCode){
        this.forumCode = forumCode;
    }
    public void setForumName(String forumName){
        this.forumName = forumName;
    }
    /**
     * Refreshes praise avatars and the count on the views saved at the last header bind, so the
     * header must be bound first. At most three users are shown; a null user list leaves the
     * avatars unchanged but still resets the label and its margin to zero.
     */
    public void updateZanUserImg(PostsInfo.Data data){

        List<PostsInfo.PraiseUsers> userList = data.getPraiseUsers();
        int size = 0;
        if(userList != null){
            size = userList.size();
            if(size>3){
                size = 3;
            }
            for(int i = 0; i<size; i++){
                mZanUserImg[i].setImageUrlAsCircle(ImageUrlUtil.getImageUrl(userList.get(i).getHeadIcon(),100,100));
                mZanUserImg[i].setVisibility(View.VISIBLE);
                mZanUserImg[i].setOnClickListener(new ZanUserHeadClickListener(userList.get(i).getUid()));
            }
            int imgLen = mZanUserImg.length;
            for(int i=size;i<imgLen;i++){
                mZanUserImg[i].setVisibility(View.GONE);
            }
        }
        // The praise value goes in unformatted here, while the header bind formats it with
        // StringUtils.formatCount.
        vPraiseTv.setText(mActivity.getString(R.string.postDetail_user_praise_num,data.getPraise()));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)vPraiseTv.getLayoutParams();
        layoutParams.leftMargin = size!=0?mActivity.getResources().getDimensionPixelOffset(R.dimen.margin10):0;
        vPraiseTv.setLayoutParams(layoutParams);
    }
}
