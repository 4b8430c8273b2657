/*
 * Binds a list of shared-order posts to rows, optionally preceded by a banner row, and handles
 * each row's praise and share buttons. getCount, getItemViewType and getExView all shift data
 * indices by one when the banner flag is set, and an empty list still yields one placeholder row.
 * A praise tap updates the list item at once; doPraise then calls the server and either keeps that
 * change or reverts it through restorePraise, and re-enables the box through setPraiseEnabled. A
 * share tap builds a ShareEntity into mShareInfo; if it carries an image, DownLoadImgTask saves
 * that image to a local file before the share dialog opens. mActivity comes only from setActivity
 * and is read by the row picture view and the tracking events.
 */
package com.prirator.yohobuy.shareorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import unnamed.ShareEntity;
import unnamed.ShareEntity.ShareContent;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.StrollBanner;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import unnamed.ShowOrderModel.ShareGoods;
import unnamed.ShowOrderModel.ShowOrderItem;
import unnamed.ShowOrderModel.ShareUserInfo;
import com.prirator.yohobuy.shareorder.model.ShowGetPraiseNum;
import com.prirator.yohobuy.shareorder.widget.DetailMiddleView;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.YohoBanner;
import cn.cyretix.basetask.widget.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import cn.cyretix.util.Logger;

/**
 * The position passed to getExView counts the banner row, so data is read at position - 1 whenever
 * mIsShow is set.
 */
public class ShowFragmentAdapter extends AbstractBaseAdapter<ShowOrderItem> {

    /**
     * Posts to the looper of the thread that built the adapter; setPraiseEnabled uses it so
     * re-enabling the checkbox runs there.
     */
    private Handler mHandler = new Handler();
    private final static int SET_PRAISE = 1;
    private final static int CANCEL_PRAISE = 2;

    /**
     * When true, row 0 is a banner, there are two view types, and every data row sits at list
     * index position - 1.
     */
    private boolean mIsShow = false;

    /**
     * Set only through setActivity; until then the picture view and the tracking calls receive
     * null.
     */
    private Activity mActivity;

    // 对话框
    public LoadingDialog mProgressDialog;

    /**
     * Local path of the last downloaded share image, written by DownLoadImgTask in the background
     * and read in its onPostExecute.
     */
    private String shareImg;

    /**
     * Share data for the most recent share tap; the download task's onPostExecute reads this field
     * when it opens the dialog, so a newer tap replaces what it will use.
     */
    private ShareEntity mShareInfo;

    /**
     * Banner entries for row 0, read only when mIsShow is true; the one-argument constructor
     * leaves this null and mIsShow false.
     */
    private List<StrollBanner.BannerModel> banList;

    /**
     * banList is kept by reference, so later changes to that list show up the next time the banner
     * row is built.
     */
    public ShowFragmentAdapter(Context context, boolean isShow, List<StrollBanner.BannerModel> banList) {
        super(context);
        mIsShow = isShow;
        this.banList = banList;
    }

    public ShowFragmentAdapter(Context context) {
        super(context);

    }

    @Override
    public int getViewTypeCount() {
        // Two types only when the banner row exists: type 0 for it and type 1 for post rows.
        return mIsShow ? 2 : 1;
    }

    @Override
    public int getItemViewType(int position) {
        return mIsShow && position == 0 ? 0 : 1;
    }

    @Override
    public int getCount() {
        // Starts at 1 so an empty or null list still produces one row, which getExView fills with
        // the empty-state layout. Example: mIsShow true and no data gives 2 rows, banner plus
        // placeholder; 3 posts give 4.
        int count = 1;
        if(mList != null && mList.size() != 0) {
            count = mList.size();
        }
        return mIsShow ? (count +1):count;
    }

    /**
     * Caches the row's child views so a recycled row skips the findViewById lookups; it is stored
     * as the row view's tag.
     */
    static class ViewHolder {

        // 用户信息
        YohobuyImageView vUserPhotoImg;
        TextView vUserNameTxt;
        ImageView vUserLevelImg;

        // 晒单图片
        TextView vTimeTxt;
        DetailMiddleView vShareOrderPic;

        // 商品
        RelativeLayout vGoodsLayout;
        YohobuyImageView vGoodsPicImg;
        TextView vGoodsNameTxt;
        TextView vGoodsPriceTxt;

        // 评价
        RatingBar vCommentStarBar;
        TextView vCommentConclusionTxt;
        TextView vRewardTxt;
        TextView vCommentTxt;

        // 颜色和码数
        TextView vGoodsColorTxt;
        TextView vGoodsSizeTxt;
        View vPartingLine;
        RelativeLayout vCommentLayout;
        RelativeLayout vColorSizeLayout;

        // 点赞和分享按钮
        RelativeLayout vPraiseAndShareLayout;
        CheckBox vClickPraise;
        ImageView vShareBtn;

        private ViewHolder() {}
    }

    @Override
    protected View getExView(final int position, View convertView, ViewGroup group) {
        ViewHolder holder = null;
        // A recycled view without a tag, such as a banner or empty-state view, cannot serve as a
        // post row, so a fresh row is inflated instead.
        if (convertView == null || convertView.getTag() == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_my_share_order, null);
            holder.vUserPhotoImg = (YohobuyImageView) convertView.findViewById(R.id.share_order_user_photo);
            holder.vUserPhotoImg.roundAsCircle();
            holder.vUserPhotoImg.setPlaceHolderImage(R.drawable.mine_default_head);
            holder.vUserPhotoImg.setFailureImage(R.drawable.mine_default_head);
            holder.vUserNameTxt = (TextView) convertView.findViewById(R.id.share_order_user_name);
            holder.vUserLevelImg = (ImageView) convertView.findViewById(R.id.share_order_user_level);
            holder.vTimeTxt = (TextView) convertView.findViewById(R.id.share_order_time);
            holder.vShareOrderPic = (DetailMiddleView) convertView.findViewById(R.id.share_order_pic);
            // Makes the share picture square at full screen width, e.g. 1080 wide gives 1080 by
            // 1080; skipped while either screen dimension is still zero or less.
            if (ConfigManager.SCREEN_WIDTH > 0 && ConfigManager.SCREEN_HEIGHT > 0) {
                LinearLayout.LayoutParams vParams = (LinearLayout.LayoutParams) holder.vShareOrderPic.getLayoutParams();
                vParams.width = ConfigManager.SCREEN_WIDTH;
                vParams.height = vParams.width;
                holder.vShareOrderPic.setLayoutParams(vParams);
            }
            holder.vGoodsLayout = (RelativeLayout) convertView.findViewById(R.id.share_order_goods_info_layout);
            holder.vGoodsPicImg = (YohobuyImageView) convertView.findViewById(R.id.share_order_goods_pic);
            holder.vGoodsNameTxt = (TextView) convertView.findViewById(R.id.share_order_goods_name);
            holder.vGoodsPriceTxt = (TextView) convertView.findViewById(R.id.share_order_goods_price);
            holder.vCommentStarBar = (RatingBar) convertView.findViewById(R.id.share_order_star_bar);
            holder.vCommentConclusionTxt = (TextView) convertView.findViewById(R.id.share_order_comment_conclusion);
            holder.vRewardTxt = (TextView) convertView.findViewById(R.id.share_order_reward);
            holder.vCommentTxt = (TextView) convertView.findViewById(R.id.share_order_comment_text);
            holder.vGoodsColorTxt = (TextView) convertView.findViewById(R.id.share_order_goods_color);
            holder.vGoodsSizeTxt = (TextView) convertView.findViewById(R.id.share_order_goods_size);
            holder.vPartingLine = convertView.findViewById(R.id.share_order_parting_line);
            holder.vCommentLayout = (RelativeLayout) convertView.findViewById(R.id.share_order_comment_layout);
            holder.vColorSizeLayout = (RelativeLayout) convertView.findViewById(R.id.share_order_goods_size_color_layout);
            holder.vPraiseAndShareLayout = (RelativeLayout) convertView.findViewById(R.id.praise_and_share_layout);
            holder.vClickPraise = (CheckBox) convertView.findViewById(R.id.shareorder_praise_btn);
            holder.vShareBtn = (ImageView) convertView.findViewById(R.id.shareorder_share_btn);
            // The tag is what lets the else branch recover the holder when this view is reused.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(mIsShow && position == 0){
            // A new banner is built on every call for row 0 and returned in place of the row
            // prepared above, so it is never taken from convertView.
            YohoBanner banner = new YohoBanner(mContext);
            // With one entry auto scrolling is turned off; banList must be non-null here.
            if(banList.size() == 1){
                banner.setAutoScroll(false);
            }
            // Height is half the screen width, e.g. 1080 wide gives a 1080 by 540 banner.
            banner.setLayoutParams(new AbsListView.LayoutParams(YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_W/2));
            banner.setBanners(BannerType.guang, banList);
            // The divider under the banner is added only when posts follow it.
            if (mList != null && mList.size() > 0) {
                View sepatator = LayoutInflater.from(mContext).inflate(R.layout.show_view_divide, null);
                banner.addView(sepatator);
            }

            return banner;
        }

        // Empty state: a fresh placeholder view, reached for row 0, or for row 1 after the banner,
        // when there is no data.
        if(mList == null || mList.size() == 0){
            return mInflater.inflate(R.layout.fragment_show_none_layout, null);
        }

        // 信息显示
        final ShowOrderItem showShareInfo = mList.get(mIsShow? position-1:position);

        // goodsInfo and userInfo may be null; each use below checks before reading them.
        final ShareGoods goodsInfo = showShareInfo.getGoods();

        final ShareUserInfo userInfo = showShareInfo.getUserInfo();

        // 用户信息显示
        String headUrl = userInfo != null ? userInfo.getHeadIco():null;
        if (!TextUtils.isEmpty(headUrl)) {
            // Requests a 100 by 100 version of the avatar; when the URL is empty the view keeps
            // what it already showed, which for a new row is the default head image set at
            // inflation.
            String url = ImageUrlUtil.getImageUrl(headUrl, 100, 100);

            holder.vUserPhotoImg.requestImageURI(url);

        }

        // 匿名显示
        String nickName = userInfo != null && userInfo.getNickName() != null ? userInfo.getNickName() : "";
        // Anonymous names are masked by length: one character becomes "*", "ab" becomes "a*", and
        // "abcde" becomes "a***e", so at most the first and last characters show. Other names
        // longer than 10 characters are cut to 10 plus "...". An empty name skips masking.
        if (showShareInfo.isAnonymous() && nickName.length() != 0) {
            if (nickName.length()==1) {
                nickName = "*";
            } else if(nickName.length() == 2){
                nickName = nickName.charAt(0) + "*";
            } else {
                nickName = nickName.charAt(0) + "***" + nickName.charAt(nickName.length() - 1);
            }
        } else {
            if(nickName.length() > 10){
                nickName = nickName.substring(0, 10) + "...";
            }
        }
        holder.vUserNameTxt.setText(nickName);

        // VIP等级
        long vipLevel = userInfo == null? 0 : userInfo.getVipLevel();
        // The long level is cast to int; only levels 1 to 3 give a badge, any other value hides
        // it.
        Drawable drawable = getVipLevel((int) vipLevel);
        if(drawable != null) {
            holder.vUserLevelImg.setVisibility(View.VISIBLE);
            holder.vUserLevelImg.setBackgroundDrawable(drawable);
        } else {
            holder.vUserLevelImg.setVisibility(View.GONE);
        }

        // 时间不显示
        holder.vTimeTxt.setVisibility(View.GONE);

        // 晒单图片
        if(TextUtils.isEmpty(showShareInfo.getUrl())){
            // Without a picture URL the picture view is hidden; otherwise the item, the raw
            // position and mActivity are handed to the picture view.
            holder.vShareOrderPic.setVisibility(View.GONE);
        } else {
            holder.vShareOrderPic.setVisibility(View.VISIBLE);
            showShareInfo.setModelType(1);
            holder.vShareOrderPic.showShareOrder(mActivity, showShareInfo, position);
        }

        // 颜色和码数
        holder.vGoodsSizeTxt.setVisibility(View.GONE);
        // These parts are hidden on every bind, whatever the item holds.
        holder.vPartingLine.setVisibility(View.GONE);
        holder.vCommentLayout.setVisibility(View.GONE);
        holder.vColorSizeLayout.setVisibility(View.GONE);

        /** 评价 **/

        // 评价结论：偏大，偏小，适合
        holder.vCommentStarBar.setVisibility(View.GONE);
        // Maps the item's size verdict to a label; any value other than big, small or middle, null
        // included, gives an empty label.
        holder.vCommentConclusionTxt.setText(getConclusionTxt(showShareInfo.getSize()));
        // 赏价格
        holder.vRewardTxt.setVisibility(showShareInfo.isRecomReward() ? View.VISIBLE : View.GONE);
        // 评论
        holder.vCommentTxt.setVisibility(View.GONE);

        // Each branch sets every goods field and the click listener, so a recycled row never keeps
        // the previous item's goods text or opens its product.
        if (goodsInfo != null) {
            // The price is turned to text before formatting, and the goods image is requested at
            // 90 by 120.
            holder.vGoodsPriceTxt.setText(FormatUtil.formatPrice(String.valueOf(goodsInfo.getGoods_price())));
            String goodBg = ImageUrlUtil.getImageUrl(goodsInfo.getGoods_image(), 90, 120);
            holder.vGoodsPicImg.requestImageURI(goodBg);
            holder.vGoodsNameTxt.setText(goodsInfo.getPruduct_name());
            holder.vGoodsColorTxt.setText("颜色:" +  goodsInfo.getFactory_goods_name());

            holder.vGoodsLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String pUid = showShareInfo.getUid();
                    // Appends three zeros to the creation time as text, scaling it by 1000, e.g.
                    // 1500000000 becomes 1500000000000.
                    String pDate = showShareInfo.getCreateTime() + "000";

                    // The logged position counts the banner row when it is shown.
                    Tracker.onEvent(mActivity, "YB_STROLL_SHOW_PRODUCT", new Object[]{
                            "CAT_NUM", position,
                            "PRD_ID", goodsInfo.getProductId() + "",
                            "P_UID", pUid,
                            "P_DATE", pDate
                    });

                    // Opens the product page with the product id, as a string, under the key
                    // "ProductID".
                    Bundle bundle = new Bundle();
                    bundle.putString("ProductID", goodsInfo.getProductId() + "");
                    Intent productDetailIntent = new Intent();
                    productDetailIntent.setClass(mContext, ProductDetailActivity.class);
                    productDetailIntent.putExtras(bundle);
                    mContext.startActivity(productDetailIntent);
                }
            });
        } else {
            holder.vGoodsLayout.setOnClickListener(null);
            holder.vGoodsPriceTxt.setText("");
            holder.vGoodsNameTxt.setText("");
            holder.vGoodsColorTxt.setText("");
        }

        holder.vPraiseAndShareLayout.setVisibility(View.VISIBLE);

        // The listener is set again on every bind so it captures this row's item and position.
        holder.vShareBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The built entity is stored in mShareInfo because the download task reads it when
                // it finishes; getShareInfo always sets data, so getData is non-null here.
                mShareInfo = getShareInfo(showShareInfo, position);
                // With an image, the dialog waits for the download and opens only if it succeeds;
                // otherwise it opens at once with no local image.
                if(!TextUtils.isEmpty(mShareInfo.getData().getImg())){
                    final String iconUrl = ImageUrlUtil.getImageUrl(mShareInfo.getData().getImg());
                    new DownLoadImgTask(mContext).execute(iconUrl);
                } else {
                    ShareUtil.showShareDialog(mContext, mShareInfo, null, null);
                }
                // The share event is logged only when the goods and their brand are known, and it
                // is sent at tap time, not after the dialog.
                if(showShareInfo != null && showShareInfo.getGoods() != null && showShareInfo.getGoods().getBrand() != null){
                    Tracker.onEvent(mContext, "YB_SHARE_PRODUCT", new Object[]{
                            "BR_ID", showShareInfo.getGoods().getBrand().getId(),
                            "PRD_ID", showShareInfo.getProductId(),
                            "TOURL", showShareInfo.getGoods().getProduct_url(),
                            "FROM", "sh",
                            "P_UID", showShareInfo.getUid(),
                            "P_DATE", showShareInfo.getCreateTime()
                    });
                }
            }
        });

        // Only the exact value "Y" counts as praised; null or anything else shows the unpraised
        // state. Checked rows use dark gray text, others gray, and both show the stored count.
        if (showShareInfo.getIsPraise() != null && showShareInfo.getIsPraise().equals("Y")) {
            holder.vClickPraise.setTextColor(Color.DKGRAY);
            holder.vClickPraise.setChecked(true);
            holder.vClickPraise.setText( "" + showShareInfo.getPraise_num());

        } else {
            holder.vClickPraise.setTextColor(Color.GRAY);
            holder.vClickPraise.setChecked(false);
            holder.vClickPraise.setText( "" + showShareInfo.getPraise_num());
        }

        // The checkbox has already toggled when onClick runs, so isChecked gives the new state the
        // user asked for.
        holder.vClickPraise.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled until the server call ends, so a second tap cannot start another
                // request; doPraise re-enables it on every outcome.
                v.setEnabled(false);

                String isPraise ="1";
                // Updates the list item before the server answers: praising adds one, unpraising
                // removes one but never goes below zero, e.g. 0 stays 0. doPraise reverts this
                // through restorePraise if the call fails.
                if (((CheckBox) v).isChecked()) {
                    mList.get(mIsShow? position-1:position).setIsPraise("Y");
                    mList.get(mIsShow? position-1:position).setPraise_num(mList.get(mIsShow? position-1:position).getPraise_num()+1);
                    isPraise ="1";
                } else {
                    mList.get(mIsShow? position-1:position).setIsPraise("N");
                    int praiseNum  = mList.get(mIsShow? position-1:position).getPraise_num()-1;
                    mList.get(mIsShow? position-1:position).setPraise_num(praiseNum < 0  ? 0 :praiseNum);
                    // This value is only the tracking state, "1" for praise and "0" for cancel;
                    // doPraise picks its request from the checkbox itself.
                    isPraise ="0";
                }

                // The item's id is what restorePraise later uses to find the same item again.
                doPraise(showShareInfo.getId(), (CheckBox) v);

                String pUid = showShareInfo.getUid();
                String pDate = showShareInfo.getCreateTime() + "000";
                Tracker.onEvent(mActivity, "YB_STROLL_SHOW_STAR", new Object[]{
                        "CAT_NUM", position,
                        "P_UID", pUid,
                        "P_DATE", pDate,
                        "STATE", isPraise
                });
            }
        });

        return convertView;
    }

    /**
     * Returns null for any level other than 1, 2 or 3, which tells the caller to hide the badge.
     */
    private Drawable getVipLevel(int level){
        Drawable drawable = null;
        switch (level){
            case 1:
                drawable = mContext.getResources().getDrawable(R.drawable.mine_vip_1);
                break;
            case 2:
                drawable = mContext.getResources().getDrawable(R.drawable.mine_vip_2);
                break;
            case 3:
                drawable = mContext.getResources().getDrawable(R.drawable.mine_vip_3);
                break;
        }

        return drawable;
    }

    /**
     * The literal is the receiver of each test, so a null conclusion gives false every time and
     * returns an empty string.
     */
    private String getConclusionTxt(String conclusion) {
        String conclusionTxt = "";
        if ("big".equalsIgnoreCase(conclusion)) {
            conclusionTxt = "偏大";
        } else if ("small".equalsIgnoreCase(conclusion)) {
            conclusionTxt = "偏小";
        } else if ("middle".equalsIgnoreCase(conclusion)) {
            conclusionTxt = "适合";
        }
        return conclusionTxt;
    }

    /**
     * On success the label shows the count returned by the server; on failure or exception the
     * checkbox and the list item changed by the click handler go back to their previous state.
     */
    private void doPraise(final String commentId, final CheckBox isPraise) {
        // The checkbox state picks the call: checked sends a praise, unchecked a cancel.
        if (isPraise.isChecked()) {
            new HttpTaskRequest.Builder(mContext)
                    .setTaskListener(new AHttpTaskListener<RrtMsg>() {

                        @Override
                        public RrtMsg onInBackground(Object... params) {
                            return ServerApiProvider.getshareOrderInfoService().doShowPraise(commentId);
                        }

                        @Override
                        public void onResultSuccess(RrtMsg result) {
                            // The result is cast to ShowGetPraiseNum, so the call must return that
                            // type; its data is the count shown on the label, while the list item
                            // keeps its locally updated count.
                            ShowGetPraiseNum praiseNum = (ShowGetPraiseNum) result;
                            int data = praiseNum.getData();
                            isPraise.setText("" + data);
                            isPraise.setTextColor(Color.DKGRAY);
                            setPraiseEnabled(true, isPraise);
                        }

                        @Override
                        public void onResultFail(RrtMsg err) {
                            // Unchecks the box and takes back the +1 the click added, e.g. 6 goes
                            // back to 5, before showing the server message.
                            isPraise.setChecked(false);
                            restorePraise(commentId, false);
                            setPraiseEnabled(true, isPraise);
                            CustomToast.makeText(mContext, err.getMessage(), Toast.LENGTH_LONG).show();
                        }

                        @Override
                        public void onResultExcepiton() {
                            isPraise.setChecked(false);
                            restorePraise(commentId, false);
                            setPraiseEnabled(true, isPraise);
                        }
                    }).build().execute();
        } else {
            new HttpTaskRequest.Builder(mContext)
                    .setTaskListener(new AHttpTaskListener<RrtMsg>() {

                        @Override
                        public RrtMsg onInBackground(Object... params) {
                            return ServerApiProvider.getshareOrderInfoService().cancelShowPraise(commentId);
                        }

                        @Override
                        public void onResultSuccess(RrtMsg result) {
                            ShowGetPraiseNum praiseNum = (ShowGetPraiseNum) result;
                            int data = praiseNum.getData();
                            isPraise.setText("" + data);
                            isPraise.setTextColor(Color.GRAY);
                            setPraiseEnabled(true, isPraise);
                        }

                        @Override
                        public void onResultFail(RrtMsg err) {
                            CustomToast.makeText(mContext, err.getMessage(), Toast.LENGTH_SHORT).show();
                            // Rechecks the box and re-adds the one removed by the click, e.g. 4
                            // back to 5; this toast is short, unlike the praise failure's.
                            isPraise.setChecked(true);
                            restorePraise(commentId, true);
                            setPraiseEnabled(true, isPraise);
                        }

                        @Override
                        public void onResultExcepiton() {
                            isPraise.setChecked(true);
                            restorePraise(commentId, true);
                            setPraiseEnabled(true, isPraise);
                        }
                    }).build().execute();
        }
    }

    /**
     * Finds the first item with this id and moves it one step toward the given state: praised adds
     * one, otherwise subtracts one clamped at zero. No match, a null list or a null id leaves the
     * data unchanged.
     */
    private void restorePraise(String id, boolean praised) {
        if (mList == null || id == null) {
            return;
        }
        for (ShowOrderItem item : mList) {
            if (id.equals(item.getId())) {
                item.setIsPraise(praised ? "Y" : "N");
                item.setPraise_num(Math.max(0, item.getPraise_num() + (praised ? 1 : -1)));
                return;
            }
        }
    }

    /**
     * Goes through mHandler so the enable runs as a posted task on that handler's thread rather
     * than inside the callback.
     */
    private void setPraiseEnabled(final boolean enabled, final CheckBox praiseBox) {
        mHandler.post(new Runnable() {

            @Override
            public void run() {
                praiseBox.setEnabled(enabled);
            }
        });
    }

    private String getTime(long createTime) {
        long now = System.currentTimeMillis();
        long createLong = createTime * 1000;
        String commentDate = null;

        long intervalLong = now - createLong;
        long dayLong = intervalLong / (24 * 60 * 60 * 1000);
        long hourLong = intervalLong / (60 * 60 * 1000) - 24 * dayLong;
        long minLong = intervalLong / (60 * 1000) - 24 * dayLong * 60 - 60
                * hourLong;

        if (dayLong > 0) {
            Date date = new Date(createLong);
            SimpleDateFormat spf = new SimpleDateFormat("yyyy/MM/dd");
            commentDate = spf.format(date);
            return commentDate;
        } else {
            return hourLong < 1 ? (minLong <= 0 ? "1min" : (minLong + "min")) : (hourLong + "hour");

        }
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    /**
     * Builds a fresh entity on each tap: product name as title, product URL or a fixed default
     * address when missing, a fixed promotional text as content and short title, and the post
     * picture as image. Position, uid and creation time are copied onto it too.
     */
    private ShareEntity getShareInfo(ShowOrderItem mShowShareInfo, int position) {
        String url = null;
        ShareEntity mShareInfo = new ShareEntity();
        mShareInfo.setAlanyType(1);
        mShareInfo.setPosition(position);
        mShareInfo.setUid(mShowShareInfo.getUid());
        mShareInfo.setCreateTime(mShowShareInfo.getCreateTime());
        String shareTitle ="";
        if(mShowShareInfo.getGoods() != null){
            shareTitle = mShowShareInfo.getGoods().getPruduct_name() ;
            url = mShowShareInfo.getGoods().getProduct_url();
        }
        mShareInfo.setData(new ShareContent());
        mShareInfo.getData().setUrl(url == null ? "http://www.shop.example/" : url);
        // The product name may be null; it becomes an empty title.
        mShareInfo.getData().setTitle(shareTitle == null ? "" : shareTitle);
        mShareInfo.getData().setContent("我在有货发现了一个不错的晒单,赶快来看看吧！");
        // The image comes from the post picture, not from the goods image.
        String img = ImageUrlUtil.getImageUrl(mShowShareInfo.getUrl());
        mShareInfo.getData().setImg(img);
        mShareInfo.getData().setShort_title("我在有货发现了一个不错的晒单,赶快来看看吧！");
        mShareInfo.getData().setType(ConfigManager.Type.ALL);
        return mShareInfo;
    }

    /**
     * Downloads one image to a fixed local file, then opens the share dialog from mShareInfo;
     * onPreExecute and onPostExecute bracket the work with the loading dialog.
     */
    class DownLoadImgTask extends AsyncTask<String, Integer, Boolean> {
        private Context context;

        DownLoadImgTask(Context context) {
            this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Every share writes the same file name under the image directory, so each download
            // replaces the previous one.
            shareImg = ConfigManager.YOHO_IMAGE_PATH + "Share.jpg";
            Logger.d("share", "share url:" + shareImg);
            return YOHOBuyPublicFunction.donwLoadFile(params[0], shareImg);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissLoading();
            // On success the local path is added to the share data before the dialog opens; on
            // failure a load-fail toast shows and no dialog opens.
            if (result) {
                mShareInfo.getData().setLocalImgUrl(shareImg);
                ShareUtil.showShareDialog(mContext, mShareInfo, null, null);
            } else {
                CustomToast.makeText(mContext, mContext.getResources().getString(R.string.img_load_fail), Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        protected void onPreExecute() {
            showLoadingDialog(R.string.img_loading);
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
        }
    }

    /**
     * One dialog is created lazily and reused; it is shown only if not already showing, the user
     * can cancel it, and nothing happens without a context.
     */
    private void showLoadingDialog(int stringId) {
        if (mContext != null) {
            if (mProgressDialog == null) {
                mProgressDialog = new LoadingDialog(mContext);
            }
            mProgressDialog.setCancelable(true);
            if (!mProgressDialog.isShowing()) {
                mProgressDialog.show();
            }
        }
    }

    /**
     * The null and showing checks let this run even when the dialog was never created or was
     * already cancelled.
     */
    private void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }
}
