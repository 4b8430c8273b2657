/*
 * Feeds shared-order items into a list, with an optional banner header at position 0 and an
 * empty-state row when there are no items. getItemView builds or reuses an ItemViewHolder, then
 * fills in the user photo and masked nickname, the VIP icon, the photo middle view, the product
 * block, and the share and praise controls. A share click builds a ShareEntity into shareData, and
 * if there is an image ShareImageTask downloads it before the share dialog opens. A praise click
 * changes the model at once, then togglePraise calls the server; restorePraise undoes the change
 * on failure, and setCheckEnabled re-enables the box through the handler. activity stays null
 * until setActivity, and release clears it.
 */
package unnamed;

import cn.cyretix.util.Logger;

import com.prirator.R;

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

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.AdBanner;
import com.prirator.yohobuy.shareorder.widget.DetailMiddleView;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.List;

public class ShareOrderListAdapter extends BaseListAdapter<ShowOrderModel.ShowOrderItem> {
	/**
	 * Created lazily by showProgress and reused for every later share download.
	 */
	public LoadingDialog progressDialog;
	private Activity activity;
	public ShareOrderListAdapter(Context context, boolean hasHeader, List<AdBanner.AdBannerItem> banners) {
		super(context);
		this.hasHeader = hasHeader;
		this.banners = banners;
	}
	
	private List<AdBanner.AdBannerItem> banners;
	private boolean hasHeader;
	
	/**
	 * Bound to the thread that constructs the adapter; setCheckEnabled posts to it, and release
	 * clears its queue.
	 */
	private Handler handler = new Handler();
	
	@Override
	public int getCount() {
		// The count is at least 1, so an empty-state row appears when there are no items. With a
		// header, 0 items give 2 rows and 5 items give 6.
		int itemCount = 1;
		if (null != items && items.size() != 0) {
			itemCount = items.size();
		}
		
		return hasHeader ? itemCount + 1 : itemCount;
	}
	
	@Override
	protected View getItemView(final int position, View convertView, ViewGroup parent) {
		ItemViewHolder holder = null;
		
		// The banner header and the empty-state view never get a holder tag, so a recycled one of
		// those is not reused as an order row and a fresh row is inflated.
		if(convertView == null || convertView.getTag() == null){
			holder = new ItemViewHolder();
			convertView = inflater.inflate(R.layout.listitem_product, null);
			holder.photo = (YohobuyImageView) convertView.findViewById(R.id.userphoto);
			holder.photo.init();
			holder.photo.setPlaceHolderImage(R.drawable.user_photo);
			holder.photo.setFailureImage(R.drawable.user_photo);
			holder.nickname = (TextView) convertView.findViewById(R.id.username);
			holder.vipIcon = (ImageView) convertView.findViewById(R.id.vip_level);
			holder.time =  (TextView) convertView.findViewById(R.id.time);
			holder.middleView = (DetailMiddleView) convertView.findViewById(R.id.middle_view);
			// Makes the middle view a square whose side is the screen width, but only when the
			// screen size is known.
			if(AppConfig.screenWidth > 0 && AppConfig.screenHeight > 0){
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.middleView.getLayoutParams();
				layoutParams.width = AppConfig.screenWidth;
				layoutParams.height = layoutParams.width;
				holder.middleView.setLayoutParams(layoutParams);
			}
			holder.productLayout = (RelativeLayout) convertView.findViewById(R.id.rlt_item4);
			holder.productImage = (YohobuyImageView) convertView.findViewById(R.id.product_pic);
			holder.productName = (TextView) convertView.findViewById(R.id.product_pic_name);
			holder.price = (TextView) convertView.findViewById(R.id.product_pic_price);
			holder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingbar);
			holder.sizeText = (TextView) convertView.findViewById(R.id.size);
			holder.recomReward = (TextView) convertView.findViewById(R.id.recom_reward);
			holder.titleText = (TextView) convertView.findViewById(R.id.title);
			holder.colorText = (TextView) convertView.findViewById(R.id.color);
			holder.statsText = (TextView) convertView.findViewById(R.id.stats);
			holder.divider = convertView.findViewById(R.id.line2);
			holder.commentsLayout = (RelativeLayout) convertView.findViewById(R.id.rl_comments); 

			holder.rightLayout = (RelativeLayout) convertView.findViewById(R.id.rlt_right);
			holder.bottomLayout = (RelativeLayout) convertView.findViewById(R.id.rlt_bottom);
			holder.praiseBox = (CheckBox) convertView.findViewById(R.id.item_praise);
			holder.shareButton = (ImageView) convertView.findViewById(R.id.item_share);
			convertView.setTag(holder);
		}else{
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		// The header banner is built anew on every call and replaces convertView, so the holder
		// prepared above goes unused for this position.
		if(hasHeader && position == 0){
			YohoBanner banner = new YohoBanner(context);
			convertView = banner;
			// A single banner has nothing to scroll to, so auto-scroll is turned off.
			if(banners.size() == 1){
				banner.setAutoScroll(false);
			}
			// The banner is full screen width and half as tall.
			banner.setLayoutParams(new AbsListView.LayoutParams(YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_W / 2));
			banner.setBanners(BannerType.guang, banners);
			if (items != null && items.size() > 0) {
				View headView = LayoutInflater.from(context).inflate(R.layout.homepage_product_header, null);
				banner.addView(headView);
			}
			return convertView;
		}
		
		if (items.size() == 0) {
			convertView = inflater.inflate(R.layout.empty_lay, null);
			return convertView;
		}
		// With a header, every list position is one ahead of its model index.
		final ShowOrderModel.ShowOrderItem item = items.get(hasHeader ? position - 1 : position);
		final ShowOrderModel.ShareGoods goods = item.getGoods();
		final ShowOrderModel.ShareUserInfo userInfo = item.getUserInfo();
		String userIcon = null;
		if(userInfo != null){
			userIcon = userInfo.getHeadIco();
		}
		if (TextUtils.isEmpty(userIcon)) {
			holder.photo.setImageResource(R.drawable.user_photo);
		} else {
			holder.photo.loadImage(ImageUrlUtil.getImageUrl(userIcon, 100, 100));
		}
		String nickName = "";
		if(userInfo != null && userInfo.getNickName() != null){
			nickName = userInfo.getNickName();
		}
		
		// Names that are not anonymous, and names that are empty, are only cut to 10 characters
		// plus "...". Anonymous names are masked and not cut: "a" becomes "*", "ab" becomes "a*",
		// and "abcde" becomes "a***e".
		if (!item.isAnonymous() || nickName.length() == 0) {
			if (nickName.length() > 10) {
				nickName = nickName.substring(0, 10) + "...";
			}
		} else {
			if (nickName.length() == 1) {
				nickName = "*";
			} else if (nickName.length() == 2) {
				nickName = nickName.charAt(0) + "*";
			} else {
				nickName = nickName.charAt(0) + "***" + nickName.charAt(nickName.length() - 1);
			}
		}
		holder.nickname.setText(nickName);
		
		// Levels 1 to 3 map to an icon in vipIcon; any other level, including a missing user,
		// hides the icon.
		int vipLevel = 0;
		if(userInfo != null){
			vipLevel = (int) userInfo.getVipLevel();
		}
		Drawable vipIcon = vipIcon(vipLevel);
		if(vipIcon != null){
			holder.vipIcon.setVisibility(View.VISIBLE);
			holder.vipIcon.setBackgroundDrawable(vipIcon);
		}else{
			holder.vipIcon.setVisibility(View.GONE);
		}
		// The time, stats, divider, comments, right block, rating and title are hidden for every
		// row in this list.
		holder.time.setVisibility(View.GONE);

		if (TextUtils.isEmpty(item.getUrl())) {
			holder.middleView.setVisibility(View.GONE);
		} else {
			holder.middleView.setVisibility(View.VISIBLE);
			// Sets the item's model type to 1 before showShareOrder receives it; position is
			// passed unshifted, header included.
			item.setModelType(1);
			holder.middleView.showShareOrder(activity, item, position);
		}

		holder.statsText.setVisibility(View.GONE);
		holder.divider.setVisibility(View.GONE);
		holder.commentsLayout.setVisibility(View.GONE);
		holder.rightLayout.setVisibility(View.GONE);

		holder.ratingBar.setVisibility(View.GONE);
		// Recycled rows are overwritten on each bind: the size label, the reward tag and the
		// product fields are all set on every call.
		holder.sizeText.setText(sizeLabel(item.getSize()));
		holder.recomReward.setVisibility(item.isRecomReward() ? View.VISIBLE : View.GONE);
		holder.titleText.setVisibility(View.GONE);
		if (goods != null) {
			holder.productLayout.setVisibility(View.VISIBLE);
			holder.price.setText(FormatUtil.formatPrice(String.valueOf(goods.getGoods_price())));
			holder.productImage.loadImage(ImageUrlUtil.getImageUrl(goods.getGoods_image(),90,120));
			holder.productName.setText(goods.getPruduct_name());
			holder.colorText.setText("颜色:" + goods.getFactory_goods_name());
			holder.productLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String uid = item.getUid();
					long dateTimeLong = item.getCreateTime();
					// Appends three zeros to the decimal text of createTime, so 1234 is reported
					// as "1234000".
					String CREATE_TIME = dateTimeLong + "" + "000";
					EventTracker.reportEventWithParams(activity, "YB_STROLL_SHOW_PRODUCT", 
							new Object[] { "CAT_NUM", position, "PRD_ID", goods.getProductId() + "", 
							"P_UID", uid, "P_DATE", CREATE_TIME });
					Bundle bundle = new Bundle();
					bundle.putString("ProductID", goods.getProductId() + "");
					Intent intent = new Intent();
					intent.setClass(context, ProductDetailActivity.class);
					intent.putExtras(bundle);
					context.startActivity(intent);
				}
			});
		} else {
			holder.productLayout.setVisibility(View.GONE);
			// Clears the listener and texts, so a recycled row does not keep the previous item's
			// product or click target.
			holder.productLayout.setOnClickListener(null);
			holder.price.setText("");
			holder.productName.setText("");
			holder.colorText.setText("");
		}
		holder.bottomLayout.setVisibility(View.VISIBLE);
		holder.shareButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(final View v) {
				// shareData is a shared field that ShareImageTask reads when it finishes, so a
				// second share click before the download ends replaces what that task will show.
				shareData = buildShareData(item,position);
				if ( !TextUtils.isEmpty(shareData.getData().getImg()) ) {
					String shareImgUrl = ImageUrlUtil.getImageUrl(shareData.getData().getImg());
					new ShareImageTask(context).execute(shareImgUrl);
				} else {
					// The cast requires the adapter's context to be a BaseActivity, because its
					// qqLoginListener is passed to the share dialog.
					ShareUtil.showShareDialogWithCallback(context, shareData, null, ((BaseActivity)context).qqLoginListener);
				}
				// The share event is reported only when the item's goods carry a brand.
				if(item != null && item.getGoods() != null && item.getGoods().getBrand()!= null ){
					EventTracker.reportEventWithParams(context, "YB_SHARE_PRODUCT", 
							new Object[] { "BR_ID", item.getGoods().getBrand().getId(), "PRD_ID", item.getProductId(), 
							"TOURL", item.getGoods().getProduct_url(), "FROM", "sh","P_UID", item.getUid(), "P_DATE", item.getCreateTime()});

				}
			}
		});
		
		// Only the exact value "Y" counts as praised; null or anything else shows the box
		// unchecked in gray.
		if(item.getIsPraise() != null && item.getIsPraise().equals("Y")){
			
			holder.praiseBox.setTextColor(Color.DKGRAY);  
			holder.praiseBox.setChecked(true);
			holder.praiseBox.setText(item.getPraise_num()+"");
		}else{
			holder.praiseBox.setTextColor(Color.GRAY);  
			holder.praiseBox.setChecked(false);
			holder.praiseBox.setText(item.getPraise_num()+"");
		}
		
		holder.praiseBox.setOnClickListener( new View.OnClickListener() {
				
			@Override
			public void onClick(View v) {
				// The box stays disabled until a request callback re-enables it through
				// setCheckEnabled, which blocks repeated taps while a request is in flight.
				v.setEnabled(false);
				String praiseState = "";
				// A CheckBox toggles before its click listener runs, so isChecked is already the
				// new state. Unpraising floors the count at 0, so a count of 0 stays 0.
				if(((CheckBox) v).isChecked()){
					items.get(hasHeader ? position - 1 : position).setIsPraise("Y");
					items.get(hasHeader ? position - 1 : position).setPraise_num(items.get(hasHeader ? position - 1 : position).getPraise_num()+1);
					praiseState = "1";
				} else{
					items.get(hasHeader ? position - 1 : position).setIsPraise("N");
					int praiseNum = items.get(hasHeader ? position - 1 : position).getPraise_num()-1;
					if(praiseNum < 0){
						praiseNum = 0;
					}
					items.get(hasHeader ? position - 1 : position).setPraise_num(praiseNum);
					praiseState = "0";
				}
				// togglePraise reads the box's checked state again to choose between the praise
				// and unpraise requests.
				togglePraise(item.getId(), (CheckBox) v); 
				String uid = item.getUid();
				long dateTimeLong = item.getCreateTime();
				String CREATE_TIME = dateTimeLong + "" + "000";
				EventTracker.reportEventWithParams(activity, "YB_STROLL_SHOW_STAR", 
						new Object[] { "CAT_NUM", position, 
						"P_UID", uid, "P_DATE", CREATE_TIME, "STATE", praiseState });
			}
		});
		
		return convertView;
	}
	private ShareEntity shareData;
	private String shareImagePath;
	/**
	 * Each run downloads to the same fixed "Share.jpg" path, so every share overwrites the
	 * previous image file.
	 */
	class ShareImageTask extends AsyncTask<String, Integer, Boolean> {
		private Context context;
		ShareImageTask(Context c) {
			context = c;
		}
		@Override
		protected void onPreExecute() {
			showProgress(R.string.share_pic_hints);
		}
		@Override
		protected Boolean doInBackground(String... share) {
			// shareImagePath is an adapter field, so onPostExecute reads the path set here.
			shareImagePath = AppConfig.imgNoMediaDir + "Share.jpg";
			Logger.d("dbg", "share url:" + shareImagePath);
			return AppUtils.downloadFile(share[0], shareImagePath);
		}
		 
		@Override
		protected void onProgressUpdate(Integer... values) {
		}
		 
		@Override
		protected void onPostExecute(Boolean success) {
			dismissProgress();
			if (success) {
				// The downloaded file is attached as the local image before the dialog opens; on
				// failure a toast is shown and no dialog appears.
				shareData.getData().setLocalImgUrl(shareImagePath);
                ShareUtil.showShareDialogWithCallback(context, shareData, null, ((BaseActivity)context).qqLoginListener);
			} else {
				ToastHelper.makeText(context, context.getResources().getString(R.string.share_img_load_failed), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	/**
	 * Without goods, the share link falls back to a fixed address and the title is empty. The
	 * image is always taken from the item's own photo URL, not from the product.
	 */
	private ShareEntity buildShareData(ShowOrderModel.ShowOrderItem item , int position) {
		ShareEntity share = new ShareEntity();
		share.setAlanyType(1);
		share.setPosition(position);
		share.setUid(item.getUid());
		share.setCreateTime(item.getCreateTime());
		String productName = null;
		String productUrl = null;
		if (item.getGoods() != null) {
			productName = item.getGoods().getPruduct_name();
			productUrl = item.getGoods().getProduct_url();
		}
		share.setData(new ShareEntity.ShareContent());
		share.getData().setUrl(productUrl != null ? productUrl : "http://www.shop.example/");
		share.getData().setTitle(productName != null ? productName : "");
		share.getData().setContent("我在好店发现了一个不错的晒单,赶快来看看吧！");
		String shareImgUrl = ImageUrlUtil.getImageUrl(item.getUrl());
		share.getData().setImg(shareImgUrl);
		share.getData().setShort_title("我在好店发现了一个不错的晒单,赶快来看看吧！");
		share.getData().setType(AppConfig.ShareType.ALL);
		return share;
	}
	
	/**
	 * Does nothing when context is null; otherwise it reuses one dialog and shows it only if it is
	 * not already showing.
	 */
	private void showProgress(int rid) {
        if(context != null) {
            if(progressDialog == null) {
                progressDialog = new LoadingDialog(context);
            }
            progressDialog.setCancelable(true);
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }
	}
	
	private void dismissProgress() {
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
	}
	
	/**
	 * Matches case-insensitively; null or any value other than big, small or middle gives an empty
	 * label.
	 */
	private String sizeLabel(String size) {
		return "big".equalsIgnoreCase(size) ? "偏大" : "small".equalsIgnoreCase(size) ? "偏小" : "middle".equalsIgnoreCase(size) ? "适合" : "";
	}
	@Override
	public int getItemViewType(int position) {
		return hasHeader && position == 0 ? 0 : 1;
	}

	@Override
	public int getViewTypeCount() {
		return hasHeader ? 2 : 1;
	}
	
	/**
	 * Returns null for any level outside 1 to 3, which hides the icon.
	 */
	private Drawable vipIcon(int vipLevel) {
        Drawable vipDrawable = null;
        switch(vipLevel){
        case 1:
            vipDrawable = context.getResources().getDrawable(R.drawable.v1);
            break;
        case 2:
            vipDrawable = context.getResources().getDrawable(R.drawable.v2);
            break;
        case 3:
            vipDrawable = context.getResources().getDrawable(R.drawable.v3);
            break;
        default:
            break;
        }
        return vipDrawable;
    }
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}
	
	/**
	 * Holds every child view of one listitem_product row; it is stored as the row's tag.
	 */
	private static class ItemViewHolder {
		YohobuyImageView photo;
		TextView nickname;
		ImageView vipIcon;
		TextView time;
		DetailMiddleView middleView;
		RelativeLayout productLayout;
		YohobuyImageView productImage;
		TextView productName;
		TextView price;
		RelativeLayout commentsLayout,rightLayout;
		RatingBar ratingBar;
		TextView sizeText;
		TextView recomReward;
		TextView colorText;
		TextView statsText;
		TextView titleText;
		View divider;
		RelativeLayout bottomLayout;
		CheckBox praiseBox;
		ImageView shareButton;
	}
	
	/**
	 * Calls praise or unpraise based on the box's current state. On fail or exception the box and
	 * the model changed in the click handler are rolled back.
	 */
	private void togglePraise( final String id , final CheckBox checkBox ) {
        // On praise failure, restorePraise(id, false) takes back the click's increment: a count of
        // 4 becomes 5 on the click and returns to 4. The unpraise branch mirrors this.
        if ( checkBox.isChecked() ) {
            new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
                @Override
                public Object onInBackground(Object[] params) {
                    return ApiServiceFactory.getVersionApi().praiseShareOrder(id);
                }
                @Override
                public void onResultSuccess(Object result) {
                	// The server's count is shown on the box, but the model keeps the praise_num
                	// set in the click handler.
                	int count = ((ShareCountResult)result).getData();
                	checkBox.setText(count+"");
                	checkBox.setTextColor(Color.DKGRAY); 
                	setCheckEnabled(true, checkBox);
                }
                @Override
                public void onResultFail(Object result) {
                	checkBox.setChecked(false);
                	restorePraise(id, false);
                	setCheckEnabled(true, checkBox);
                    ToastHelper.makeText(context, ((ApiResult)result).getMessage(), Toast.LENGTH_LONG).show();
                }
                
                @Override
                public void onResultExcepiton() {
                	checkBox.setChecked(false);
                	restorePraise(id, false);
                	setCheckEnabled(true, checkBox);
                }
            }).build().execute();
        } else {
            new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
                @Override
                public Object onInBackground(Object[] params) {
                	return ApiServiceFactory.getVersionApi().cancelPraiseShareOrder(id);
                }
                @Override
                public void onResultSuccess(Object result) {
                	int count = ((ShareCountResult)result).getData();
                	checkBox.setText(count+"");
                	checkBox.setTextColor(Color.GRAY); 
                	setCheckEnabled(true, checkBox);

                }
                @Override
                public void onResultFail(Object result) {
                	 ToastHelper.makeText(context, ((ApiResult)result).getMessage(), Toast.LENGTH_LONG).show();
                	checkBox.setChecked(true);
                	restorePraise(id, true);
                	setCheckEnabled(true, checkBox);
                }
                
                @Override
                public void onResultExcepiton() {
                	checkBox.setChecked(true);
                	restorePraise(id, true);
                	setCheckEnabled(true, checkBox);
                }
            }).build().execute();
        }
	}
	
	
	/**
	 * Posting the change runs it on the handler's thread, and release drops any post still
	 * pending.
	 */
	private void setCheckEnabled(final boolean bool , final CheckBox checkBox){
		handler.post(new Runnable() {
			
			@Override
			public void run() {
				checkBox.setEnabled(bool);
			}
		});
	}

	/**
	 * Only the first item with a matching id is changed, and nothing happens if no item matches.
	 * The count never goes below 0.
	 */
	private void restorePraise(String id, boolean praised) {
		if (items == null || id == null) {
			return;
		}
		for (ShowOrderModel.ShowOrderItem it : items) {
			if (id.equals(it.getId())) {
				it.setIsPraise(praised ? "Y" : "N");
				it.setPraise_num(Math.max(0, it.getPraise_num() + (praised ? 1 : -1)));
				return;
			}
		}
	}

	/**
	 * Drops pending posts and the activity reference when the list goes away.
	 */
	public void release() {
		// A null token removes every pending callback and message on this handler.
		handler.removeCallbacksAndMessages(null);
		activity = null;
	}
}
