/*
 * Binds a list of share-order items to rows showing the poster's avatar, name, VIP badge, relative
 * post time, an optional share picture, rating, size verdict, comment text and the linked goods.
 * When an item carries no user info, the row falls back to the logged-in profile held by
 * ConfigManager. Tapping the goods logs a tracking event and opens product detail. Tapping share
 * builds a ShareEntity into the shared mShareInfo field; if it has an image, DownLoadImgTask saves
 * that image to one fixed file, with a loading dialog shown, before the share dialog opens.
 */
package com.prirator.yohobuy.shareorder.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import unnamed.ShareEntity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;
import unnamed.ShareOrderModel;
import unnamed.ShowOrderModel;
import com.prirator.yohobuy.shareorder.widget.DetailMiddleView;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohobuyImageView;
import cn.cyretix.basetask.widget.LoadingDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyShareOrderAdapter extends AbstractBaseAdapter<ShareOrderModel.ShareItem>{

	/**
	 * Every download writes to this same file, so each share overwrites the image saved by the one
	 * before.
	 */
	private static final String SHARE_IMG_PATH = ConfigManager.YOHO_IMAGE_PATH + "Share.jpg";

	/**
	 * Created lazily on the first download and then reused for every later one.
	 */
	private LoadingDialog mProgressDialog;
	/**
	 * Passed as-is to the tracker and to the share-picture view, so setActivity has to run before
	 * rows are bound or those calls receive null.
	 */
	private Activity mActivity;

	public MyShareOrderAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getExView(final int position, View convertView, ViewGroup parent) {
		final ViewHolder holder;
        // Views are looked up only when a row is first inflated; recycled rows reuse the holder
        // stored as the view's tag.
        if(convertView == null)
        {
        	holder = new ViewHolder();
        	convertView = mInflater.inflate(R.layout.item_my_share_order, null);
        	holder.vUserPhotoImg = (YohobuyImageView) convertView.findViewById(R.id.share_order_user_photo);
        	holder.vUserPhotoImg.roundAsCircle();
        	holder.vUserPhotoImg.setPlaceHolderImage(R.drawable.mine_default_head);
        	holder.vUserNameTxt = (TextView) convertView.findViewById(R.id.share_order_user_name);
        	holder.vUserLevelImg = (ImageView) convertView.findViewById(R.id.share_order_user_level);
        	holder.vTimeTxt = (TextView) convertView.findViewById(R.id.share_order_time);
        	holder.vGoodsLayout = (RelativeLayout) convertView.findViewById(R.id.share_order_goods_info_layout);
        	holder.vShareOrderPic = (DetailMiddleView) convertView.findViewById(R.id.share_order_pic);
        	// Makes the share picture a square as wide as the screen, but only once both screen
        	// dimensions are known; otherwise the layout's own size stays.
        	if (ConfigManager.SCREEN_WIDTH > 0 && ConfigManager.SCREEN_HEIGHT > 0) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.vShareOrderPic.getLayoutParams();
				layoutParams.width = ConfigManager.SCREEN_WIDTH;
				layoutParams.height = layoutParams.width;
				holder.vShareOrderPic.setLayoutParams(layoutParams);
			}
        	holder.vGoodsPicImg = (YohobuyImageView) convertView.findViewById(R.id.share_order_goods_pic);
        	holder.vGoodsNameTxt = (TextView) convertView.findViewById(R.id.share_order_goods_name);
        	holder.vGoodsPriceTxt = (TextView) convertView.findViewById(R.id.share_order_goods_price);
        	holder.vCommentStarBar = (RatingBar) convertView.findViewById(R.id.share_order_star_bar);
        	holder.vCommentConclusionTxt = (TextView) convertView.findViewById(R.id.share_order_comment_conclusion);
        	holder.vRewardTxt = (TextView) convertView.findViewById(R.id.share_order_reward);
        	holder.vCommentTxt = (TextView) convertView.findViewById(R.id.share_order_comment_text);
        	holder.vGoodsColorTxt = (TextView) convertView.findViewById(R.id.share_order_goods_color);
        	holder.vGoodsSizeTxt = (TextView) convertView.findViewById(R.id.share_order_goods_size);
        	holder.vShareImg = (ImageView) convertView.findViewById(R.id.share_order_share_btn);

        	convertView.setTag(holder);
        }
        else
        {
        	holder = (ViewHolder) convertView.getTag();
        }
		final ShareOrderModel.ShareItem ownerShareInfo = mList.get(position);
		final ShowOrderModel.ShareGoods goodsInfo = ownerShareInfo.getGoods();
		final ShowOrderModel.ShareUserInfo userInfo = ownerShareInfo.getUserInfo();
		ProfilesInfo.Profile profile = null;
		if (ConfigManager.getProfilesInfo()!=null) {
			profile = ConfigManager.getProfilesInfo().getData();
		}
		// With no user info on the item, the avatar comes from the logged-in profile instead.
		String headIco = userInfo!= null ? userInfo.getHeadIco() : profile.getHead_ico();
		holder.vUserPhotoImg.requestImageURI(ImageUrlUtil.getImageUrl(headIco, 100, 100));
		String nickName = userInfo != null && userInfo.getNickName() != null ? userInfo.getNickName() : profile.getNickname();
		// Names longer than 10 characters are cut, e.g. a 12-character name becomes its first 10
		// characters plus "...".
		if (nickName.length() > 10) {
			nickName = nickName.substring(0, 10) + "...";
		}
		holder.vUserNameTxt.setText(nickName);
		// The item's level is a number cast to int, while the profile's level is text and must be
		// parsed; getVipLevel then turns it into a badge or null.
		int vipLevel = userInfo != null ? (int)userInfo.getVipLevel() : Integer.parseInt(profile.getVip_info().getCur_level());
		Drawable d = getVipLevel(vipLevel);
		if (d != null) {
			holder.vUserLevelImg.setVisibility(View.VISIBLE);
			holder.vUserLevelImg.setBackgroundDrawable(d);
		} else {
			holder.vUserLevelImg.setVisibility(View.GONE);
		}
		// The create time is in seconds; getTime scales it to milliseconds.
		String time = getTime(ownerShareInfo.getCreateTime());
		holder.vTimeTxt.setText(time);
		//晒图视
		if (TextUtils.isEmpty(ownerShareInfo.getUrl())) {
			holder.vShareOrderPic.setVisibility(View.GONE);
			holder.vShareImg.setVisibility(View.GONE);
		}else {
			holder.vShareOrderPic.setVisibility(View.VISIBLE);
			// The model type is set before showShareOrder receives the item, and the row position
			// is passed 1-based.
			ownerShareInfo.setModelType(2);
			holder.vShareOrderPic.showShareOrder(mActivity, ownerShareInfo, position + 1);
			holder.vShareImg.setVisibility(View.VISIBLE);
		}
		if (ownerShareInfo.getSatisfied() > 0) {
			// The star count equals the rating, so the bar shows exactly that many filled stars,
			// e.g. 4 gives four filled stars and no empty ones.
			holder.vCommentStarBar.setNumStars(ownerShareInfo.getSatisfied());
			holder.vCommentStarBar.setRating(ownerShareInfo.getSatisfied());
			holder.vCommentStarBar.setVisibility(View.VISIBLE);
		} else {
			holder.vCommentStarBar.setVisibility(View.GONE);
		}
		// Items whose size value is not one of the three known words get an empty verdict.
		holder.vCommentConclusionTxt.setText(getConclusionTxt(ownerShareInfo.getSize()));
		holder.vRewardTxt.setVisibility(ownerShareInfo.isShareReward() ? View.VISIBLE : View.GONE);
		holder.vCommentTxt.setText(ownerShareInfo.getContent());
		if (goodsInfo!=null) {
			holder.vGoodsPriceTxt.setText(FormatUtil.formatPrice(String.valueOf(goodsInfo.getGoods_price())));
			holder.vGoodsPicImg.requestImageURI(ImageUrlUtil.getImageUrl(goodsInfo.getGoods_image(), 90, 120));
			holder.vGoodsNameTxt.setText(goodsInfo.getPruduct_name());
			holder.vGoodsColorTxt.setText("颜色:" + goodsInfo.getFactory_goods_name());
			holder.vGoodsSizeTxt.setText("尺码:" + goodsInfo.getSize_name());
			// The click listener is set only when goods exist; otherwise it is cleared below so a
			// recycled row does not keep the one from the item it last showed.
			holder.vGoodsLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					String uid = ownerShareInfo.getUid();
					// Appending "000" to the seconds value gives its millisecond text for the
					// event, e.g. 1500000000 becomes 1500000000000.
					String time = ownerShareInfo.getCreateTime() + "000";
					Tracker.onEvent(mActivity,
							"YB_MY_SHOW_PRODUCT",new Object[]{
									"CAT_NUM", position+1, "PRD_ID", goodsInfo.getProductId()+"", "P_UID", uid, "P_DATE", time});
					Bundle bundle = new Bundle();
					bundle.putString("ProductID", goodsInfo.getProductId()+"");
					Intent intent = new Intent();
					intent.setClass(mContext, ProductDetailActivity.class);
					intent.putExtras(bundle);
					mContext.startActivity(intent);

				}
			});
		} else {
			holder.vGoodsLayout.setOnClickListener(null);
			holder.vGoodsPriceTxt.setText("");
			holder.vGoodsNameTxt.setText("");
			holder.vGoodsColorTxt.setText("");
			holder.vGoodsSizeTxt.setText("");
		}
		
		// Rebound on every call so the listener always captures the current row's item and
		// position.
		holder.vShareImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Stored in the field rather than a local so DownLoadImgTask can read it after the
				// download; a later tap before the download ends replaces what it will share.
				mShareInfo =  getShareInfo(ownerShareInfo,position);
				
				// With an image, the dialog opens only after the download succeeds; without one,
				// it opens at once.
				if (!TextUtils.isEmpty(mShareInfo.getData().getImg())) {
					String imageUrl = ImageUrlUtil.getImageUrl(mShareInfo.getData().getImg());
					new DownLoadImgTask(mContext).execute(imageUrl);
				}else {
					ShareUtil.showShareDialog(mContext, mShareInfo,null,null);
				}
				
				// The share event is logged only when every tracked field is present; otherwise
				// nothing is sent.
				if(ownerShareInfo != null 
						&& ownerShareInfo.getGoods() != null
						&& ownerShareInfo.getGoods().getBrand() != null
						&& ownerShareInfo.getGoods().getBrand().getId() != null
						&& ownerShareInfo.getProductId() != null
						&& ownerShareInfo.getGoods().getProduct_url() != null
						&& ownerShareInfo.getUid() != null){
					Tracker.onEvent(mContext, "YB_SHARE_PRODUCT", new Object[]{
							"BR_ID", ownerShareInfo.getGoods().getBrand().getId(),
							"PRD_ID", ownerShareInfo.getProductId(),
							"TOURL", ownerShareInfo.getGoods().getProduct_url(),
							"FROM", "ms",
							"P_UID", ownerShareInfo.getUid(),
							"P_DATE",ownerShareInfo.getCreateTime()
					});
				}
			}
		});
		return convertView;
	}

	/**
	 * Builds a fresh ShareEntity from one item, using empty brand and product names and a fixed
	 * fallback link when the goods or their parts are missing.
	 */
	private ShareEntity getShareInfo(
			ShareOrderModel.ShareItem ownerShareInfo, int position) {
		
		ShareEntity mShareInfo = new ShareEntity();
		mShareInfo.setAlanyType(2);//晒单评论页面
		mShareInfo.setPosition(position + 1);
		ShareOrderModel.ShareItem ownerShare = ownerShareInfo;
		mShareInfo.setUid(ownerShare.getUid());
		mShareInfo.setCreateTime(ownerShare.getCreateTime());
		mShareInfo.setData(new ShareEntity.ShareContent());
	
		String orderPicUrl = ImageUrlUtil.getImageUrl(ownerShare.getUrl());
		String productUrl = null;
		String brandName = "";
		String productName = "";
		
		if (ownerShare.getGoods() != null) {
			productUrl = ownerShare.getGoods().getProduct_url();
			if (ownerShare.getGoods().getBrand()!=null) {
				brandName = ownerShare.getGoods().getBrand().getBrand_name();
			}
			productName = ownerShare.getGoods().getPruduct_name();
		}
		
		// Falls back to a fixed site address when there are no goods or no product URL.
		mShareInfo.getData().setUrl(productUrl == null ? "http://www.yohobuy.com/" : productUrl);
		mShareInfo.getData().setImg(orderPicUrl);
		mShareInfo.getData().setTitle(productName);
		mShareInfo.getData().setContent(ownerShare.getContent());
		// The short title joins content, brand name and the raw product URL with "#" separators.
		String shortTitle = ownerShare.getContent()+ "#" + brandName + "#" + productUrl;
		mShareInfo.getData().setShort_title(shortTitle);
		mShareInfo.getData().setType(ConfigManager.Type.ALL);
		
		return mShareInfo;
	}
	
	/**
	 * Turns a seconds timestamp into text relative to now: under one hour gives minutes, under one
	 * day gives hours, otherwise a calendar date.
	 */
	private String getTime(long time) {
		long currentTime = System.currentTimeMillis();
		long pastTime = time * 1000;
		long minuteTime = (currentTime - pastTime)/(60*1000);
		// Hours left over after whole days, i.e. hours mod 24, e.g. 1500 minutes gives 25 - 24 =
		// 1; it is only read when dayTime is 0.
		long hourTime = minuteTime/60 - 24*(minuteTime/60/24);
		long dayTime = minuteTime/60/24;
		String displayTime = null;
		// E.g. a post 25 hours old has minuteTime 1500 and dayTime 1, so it shows as a date.
		if (dayTime > 0) {
			Date pastDate = new Date(pastTime);
			SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
			displayTime = format.format(pastDate);
		} else {
			if (hourTime < 1) {
				// Less than one minute, or a time in the future, gives a negative or zero count
				// and is shown as "1min"; 90 minutes ago gives hourTime 1 and "1hour" below.
				displayTime = minuteTime <= 0 ? "1min" : minuteTime + "min";
			} else {
				displayTime = hourTime + "hour";
			}
		}
		return displayTime;
	}
	
	/**
	 * Case-insensitive match of "big", "small" or "middle" to a fixed label; any other value,
	 * including null, returns an empty string.
	 */
	private String getConclusionTxt(String sizeStatus) {
		String conclusion = "";
		if ("big".equalsIgnoreCase(sizeStatus)) {
			conclusion = "偏大";
		} else if ("small".equalsIgnoreCase(sizeStatus)) {
			conclusion = "偏小";
		} else if ("middle".equalsIgnoreCase(sizeStatus)) {
			conclusion = "适合";
		}
		return conclusion;
	}
	
	/**
	 * Only levels 1 to 3 have a badge; any other level returns null, and the row then hides the
	 * badge view.
	 */
	private Drawable getVipLevel(int vipLevel){
		Drawable d = null;
		switch (vipLevel) {
		case 1:
			d = mContext.getResources().getDrawable(R.drawable.mine_vip_1);
			break;
		case 2:
			d = mContext.getResources().getDrawable(R.drawable.mine_vip_2);
			break;
		case 3:
			d = mContext.getResources().getDrawable(R.drawable.mine_vip_3);
			break;
		default:
			break;
		}
		return d;
	}
	/**
	 * Holds one row's child views so binding skips repeated findViewById calls.
	 */
	static class ViewHolder {
		YohobuyImageView vUserPhotoImg;
		TextView vUserNameTxt;
		ImageView vUserLevelImg;
		TextView vTimeTxt;
		DetailMiddleView vShareOrderPic;
		RelativeLayout vGoodsLayout;
		YohobuyImageView vGoodsPicImg;
		TextView vGoodsNameTxt;
		TextView vGoodsPriceTxt;
		RatingBar vCommentStarBar;
		TextView vCommentConclusionTxt;
		TextView vRewardTxt;
		TextView vCommentTxt;
		TextView vGoodsColorTxt;
		TextView vGoodsSizeTxt;
		ImageView vShareImg;
	}
	
	/**
	 * Written by the share click and read by DownLoadImgTask when the download finishes.
	 */
	private ShareEntity mShareInfo;
	/**
	 * Runs the share-image download off the main thread; the loading dialog is shown before the
	 * download begins and dismissed in onPostExecute whatever the result.
	 */
	class DownLoadImgTask extends AsyncTask<String, Integer, Boolean> {

		private Context context;
		DownLoadImgTask(Context context) {
			this.context = context;
        }

        @Override
        protected Boolean doInBackground(String... params) {
            // Only the first URL passed to execute is used; the result tells onPostExecute whether
            // the file was saved.
            return YOHOBuyPublicFunction.donwLoadFile(params[0], SHARE_IMG_PATH);
        }

        @Override
        protected void onPostExecute(Boolean result) {
            dismissLoading();
            // On success the share entity gets the local file path before the dialog opens; on
            // failure a toast is shown and no dialog opens.
            if (result) {
            	mShareInfo.getData().setLocalImgUrl(SHARE_IMG_PATH);
            	ShareUtil.showShareDialog(mContext, mShareInfo,null,null);
            } else {
            	CustomToast.makeText(mContext, mContext.getResources().getString(R.string.img_load_fail),Toast.LENGTH_SHORT).show();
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

	private void dismissLoading() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
        	mProgressDialog.dismiss();
        }
    }

	/**
	 * Does nothing when there is no context; the dialog can be cancelled, and show is skipped if
	 * it is already visible.
	 */
	private void showLoadingDialog(int resid){
    	if(mContext != null){
    		if(mProgressDialog == null){
    			mProgressDialog = new LoadingDialog(mContext);
    		}
    		mProgressDialog.setCancelable(true);
    		if(!mProgressDialog.isShowing()){
    			mProgressDialog.show();
    		}
    	}
    }

	/**
	 * Supplies the activity used for tracking and the share-picture view; the constructor does not
	 * set it.
	 */
	public void setActivity(Activity activity) {
		this.mActivity = activity;
	}
}
