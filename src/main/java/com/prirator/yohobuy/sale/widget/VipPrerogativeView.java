/*
 * Shows one VIP floor of the sale page: a title bar with an optional "more" link, a banner as wide
 * as the screen, and a two-column grid of products loaded from a product pool. onDataBound casts
 * the bound data to VipFloor and calls bindData, which fills the title and banner and then starts
 * an HTTP request; its success callback appends the products to the adapter and sizes the grid to
 * fit every row. The adapter builds each cell with a price chosen by the user's VIP level and
 * keeps built cells by position. Each click logs a tracker event with the floor's one-based index
 * and an item index, then opens a target screen.
 */
package com.prirator.yohobuy.sale.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.home.SubPageTracker;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.sale.model.VipFloor;
import com.prirator.yohobuy.sale.model.VipFloorData;
import com.prirator.yohobuy.sale.ui.SaleActivity;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * @ClassName: VipPrerogativeView
 * @Description: vip特权
 */
public class VipPrerogativeView extends ABaseHomeWidgetView{
	private TextView vTitleTv;
	private ImageView vMoreImg;
	private View vTitleContainer;
	private YohobuyImageView vBannerImg;
	private NoScrollGridView vGoodsListGridView;
	/**
	 * Created once in init and filled only by the goods request's success callback; the item click
	 * handler reads its list by grid position.
	 */
	private VipFloorGoodsAdapter vipFloorGoodsAdapter;

	/**
	 * Set in onDataBound; the click handlers and the goods request all read it, so they depend on
	 * data having been bound first.
	 */
	private VipFloor vipFloor;

	/**
	 * Derived in init from the screen width and the grid spacing; the grid and the adapter's image
	 * cells both use this size.
	 */
	private int mImageWidth;
	private int mImageHeight;
	private int mGridItemHeight;
	/**
	 * Screen width times 200/640, e.g. 720 px gives a 225 px banner.
	 */
	private int mBannerImgHeight;
	private int mGridViewWidth;
	/**
	 * Zero-based floor index; trackers report it plus one.
	 */
	private int mFloorPosition = 0;
	/**
	 * Stays 0 when the view is built by either XML constructor.
	 */
	private int mCurrentChannel = 0;



	/**
	 * Only this constructor sets the floor position and channel; all three end by calling init.
	 */
	public VipPrerogativeView(Context context,int position,int currentChannel) {
		super(context);
		mFloorPosition = position;
		mCurrentChannel = currentChannel;
		init();
	}

	public VipPrerogativeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public VipPrerogativeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	@SuppressWarnings("deprecation")
	private void init() {
		inflate(getContext(), R.layout.view_vip_prerogative, this);
		vTitleContainer = findViewById(R.id.vipPrerogativeView_layout_title);
		vTitleTv = (TextView) findViewById(R.id.vipPrerogativeView_textView_title);
		vMoreImg = (ImageView) findViewById(R.id.vipPrerogativeView_imageView_more);
		vBannerImg = (YohobuyImageView) findViewById(R.id.vipPrerogativeView_imageView_banner);
		vGoodsListGridView = (NoScrollGridView) findViewById(R.id.vipPrerogativeView_gridview_goodsList);
		
		// Two columns with three gaps (left, middle, right). With a 720 px screen and 20 px
		// spacing, each image is (720-60)/2 = 330 px, the grid is 680 px wide, and images are 440
		// px high at a 3:4 ratio.
		mImageWidth = (YohoBuyApplicationLike.SCREEN_W-getHorizontalSpacing()*3)/2;
		mGridViewWidth = mImageWidth*2+getHorizontalSpacing();
		mImageHeight = mImageWidth*4/3;
		// getItemHeight reads mImageHeight, so this must come after the line above or the row
		// height would leave out the image.
		mGridItemHeight = getItemHeight();
		mBannerImgHeight = getBannerImgHeight();
		
		// The adapter gets the same cell size so its images match the row height used to size the
		// grid.
		vipFloorGoodsAdapter = new VipFloorGoodsAdapter(this.getContext(),mImageWidth,mImageHeight);
		vGoodsListGridView.setAdapter(vipFloorGoodsAdapter);
		vGoodsListGridView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
		vGoodsListGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> adapterView, View v, int position, long id) {
				// Grid items use I_INDEX position+2 because 0 and 1 are taken by the "more" icon
				// and the banner.
				Tracker.onEvent(getContext(), "YB_SALE_FLR_C", "TAB_ID", mCurrentChannel,"F_ID",vipFloor.getTemplate_id(),"F_NAME",vipFloor.getTemplate_name(),"F_URL",null,"F_INDEX",mFloorPosition+1,"I_INDEX",position+2);
				Bundle bundle = new Bundle();
				// Appending "" turns the ID into a string, so a null ID becomes the text "null"
				// rather than an error.
				bundle.putString("ProductID", vipFloorGoodsAdapter.mList.get(position).getProduct_id() + "");
				bundle.putString("ProductSKN", vipFloorGoodsAdapter.mList.get(position).getProduct_skn() + "");
				Intent intent = new Intent();
				intent.setClass(VipPrerogativeView.this.getContext(), ProductDetailActivity.class);
				intent.putExtras(bundle);
				VipPrerogativeView.this.getContext().startActivity(intent);
			}
			
		});
		vBannerImg.setLayoutParams(new LinearLayout.LayoutParams(YohoBuyApplicationLike.SCREEN_W, mBannerImgHeight));
	}

	@Override
	public void onDataBound() {
		super.onDataBound();
		// The base class holds the bound object in data; this view reads it only as a VipFloor.
		vipFloor = (VipFloor) data;
		bindData();
	}

	@SuppressWarnings("deprecation")
    @Override
	public void bindData() {
		// The view is filled only once. Later data conversions do not redraw it once loading
		// is set.
		if (loading) {
			return;
		}
		super.bindData();
		// With no name, the whole title bar is hidden and no "more" listener is set.
		if (TextUtils.isEmpty(vipFloor.getName())) {
			vTitleContainer.setVisibility(View.GONE);
		} else {
			vTitleTv.setText(vipFloor.getName());
			// The icon shows only when a "more" label exists, but its click listener is set
			// whenever the title is shown.
			vMoreImg.setVisibility(TextUtils.isEmpty(vipFloor.getMoreName()) ? View.GONE : View.VISIBLE);
			vMoreImg.setOnClickListener(
					new OnClickListener() {

						@Override
						public void onClick(View v) {
							Tracker.onEvent(getContext(), "YB_SALE_FLR_C", "TAB_ID", mCurrentChannel,"F_ID",vipFloor.getTemplate_id(),"F_NAME",vipFloor.getTemplate_name(),"F_URL",vipFloor.getMoreUrl(),"F_INDEX",mFloorPosition+1,"I_INDEX",0);
							ActionIntentUtil.getInstance().jumpToTarget(
									getContext(), vipFloor.getMoreUrl());
						}
					});
		}
		// The banner URL is built for the full screen width and the same height as the banner's
		// layout params from init.
		final VipFloor.VipFloorImg vipFloorImg = vipFloor.getVipFloorImg();
		String SrcUrl = ImageUrlUtil.getImageUrl(vipFloorImg.getSrc(),
				YohoBuyApplicationLike.SCREEN_W, mBannerImgHeight);
		vBannerImg.requestImageURI(SrcUrl);
		vBannerImg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Tracker.onEvent(getContext(), "YB_SALE_FLR_C", "TAB_ID", mCurrentChannel,"F_ID",vipFloor.getTemplate_id(),"F_NAME",vipFloor.getTemplate_name(),"F_URL",vipFloorImg.getUrl(),"F_INDEX",mFloorPosition+1,"I_INDEX",1);
				ActionIntentUtil.getInstance().jumpToTarget(getContext(),
						vipFloorImg.getUrl());
			}
		});
		// The goods request starts only after title and banner are set, and because bindData
		// returns early once loading is set, it runs at most once per fill.
		executeGetGoodsListTask();
	}

	private void executeGetGoodsListTask() {
		// With no product pool id no request is sent, and the grid keeps its layout height from
		// the inflated view.
		if (!TextUtils.isEmpty(vipFloor.getProductPoolId())) {
			HttpTaskRequest request = new HttpTaskRequest.Builder(this.getContext()).setTaskListener(
							getGoodsListListener).build();
			request.execute();
		}
	}

	/**
	 * Callback for the goods request: the list is fetched in the background, then the result is
	 * routed to success, no-data or fail.
	 */
	private AHttpTaskListener<RrtMsg> getGoodsListListener = new AHttpTaskListener<RrtMsg>() {

		@Override
		public RrtMsg onInBackground(Object... params) {
			// The channel sent here is the static SaleActivity.tabId, not the
			// mCurrentChannel passed to this view.
			return ServerApiProvider.getSaleService().getVipGoodsList(vipFloor.getProductPoolId(),String.valueOf(SaleActivity.tabId));
		}

		@Override
		public void onResultSuccess(RrtMsg result) {
			// Assumes the service returns a VipFloorData for a successful call.
			VipFloorData vipFloorData = (VipFloorData) result;
			List<VipFloorData.VipFloorGoods> list = vipFloorData.getData().getProduct_list();
			// Items are appended, so the adapter's list grows if the request runs again.
			vipFloorGoodsAdapter.appendToList(list);
			// Rows are the item count divided by two, rounded up: 5 items give 2 rows plus 1 for
			// the remainder, so 3 rows.
			int size = list.size()/2;
			if(list.size()%2 != 0)
			{
				size=size+1;
			}
			// Sets a fixed height for every row, since the grid does not scroll by itself; the
			// height uses only this response's item count.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mGridViewWidth, mGridItemHeight * size );
			params.leftMargin = getHorizontalSpacing();
			vGoodsListGridView.setLayoutParams(params);
			if(list.size()>0){
				// floorIndex and floorName come from the base class; the exposure report is sent
				// only when at least one product came back.
				SubPageTracker.reportSaleVip(getContext(), floorIndex+"", floorName, vipFloorData);
			}
		}

		@Override
		public void onResultNoData(RrtMsg result) {
			System.out.println("fa");
		}

		@Override
		public void onResultFail(RrtMsg result) {
		}
	};
	
	/**
	 * Returns a dimension resource in pixels as a float.
	 */
	private float getPiex(int id){
		return getResources().getDimension(id);
	}
	
	private int getBannerImgHeight(){
		return YohoBuyApplicationLike.SCREEN_W*200/640;
	}
	
	private int getHorizontalSpacing(){
		return getResources().getDimensionPixelOffset(R.dimen.homeMayLike_margin);
	}

	private int getItemHeight(){
		// Row height is the image height plus the tips height three times and a bottom margin,
		// truncated to int.
		return (int)(mImageHeight+getPiex(R.dimen.mayLike_goodsStateTips_height)+getPiex(R.dimen.mayLike_goodsStateTips_height)*2+getPiex(R.dimen.margin_normal_bottom));
	}
	
	class VipFloorGoodsAdapter extends AbstractBaseAdapter<VipFloorData.VipFloorGoods> {

		private int textColorBlack;
		private int textColorPriceRed;
		/**
		 * lstPosition and lstView are parallel lists: the view at index i was built for the
		 * position at index i.
		 */
		List<Integer> lstPosition = new ArrayList<Integer>();
		List<View> lstView = new ArrayList<View>();
		private int mImageWidth;
		private int mImageHeight;
		private int itemHeight;

		public VipFloorGoodsAdapter(Context context,int imageWidth,int imageHeight) {
			super(context);
			mImageWidth = imageWidth;
			mImageHeight = imageHeight;
			itemHeight = getHeight();
			textColorBlack = mContext.getResources().getColor(R.color.black);
			textColorPriceRed = mContext.getResources().getColor(
					R.color.red);
		}

		/**
		 * This constructor leaves the image size and item height at 0.
		 */
		public VipFloorGoodsAdapter(Context context) {
			super(context);
			textColorBlack = mContext.getResources().getColor(R.color.black);
			textColorPriceRed = mContext.getResources().getColor(
					R.color.red);
		}
		
		private int getHeight(){
			// Same sum as the outer getItemHeight plus the goods state height; the value is stored
			// in itemHeight.
			return (int)(mImageHeight+getPiex(R.dimen.mayLike_goodsStateTips_height)+getPiex(R.dimen.mayLike_goodsStateTips_height)*2+getPiex(R.dimen.margin_normal_bottom)+getPiex(R.dimen.mayLike_goods_state_height));
		}
		
		private float getPiex(int id){
			return mContext.getResources().getDimension(id);
		}

		@Override
		protected View getExView(final int position, View convertView,ViewGroup parent) {
			View vi;
			// Views are cached by position and the convertView passed in is never used. A cached
			// cell is returned as built, so later data at that position does not redraw it.
			if(!lstPosition.contains(position)){
				// Evicts the oldest entry when more than 10 are held, so at most 11 cells are
				// kept.
				if(lstPosition.size()>10)
				{
					lstPosition.remove(0);
					lstView.remove(0);
				}
				vi = View.inflate(mContext, R.layout.item_vip_sale_list, null);
				final LinearLayout product_content_layout = (LinearLayout) vi.findViewById(R.id.product_content_layout);
				final RelativeLayout product_img_layout = (RelativeLayout) vi
						.findViewById(R.id.product_img_layout);
				final LinearLayout product_img_label_layout = (LinearLayout) vi
						.findViewById(R.id.product_img_label_layout);
				final YohobuyImageView product_img = (YohobuyImageView) vi
						.findViewById(R.id.product_img);
				final ImageView yohood_img = (ImageView) vi
						.findViewById(R.id.yohood_img);
				final RelativeLayout sold_out_layout = (RelativeLayout) vi
						.findViewById(R.id.sold_out_layout);
				final CheckBox product_fav_cbx = (CheckBox) vi
						.findViewById(R.id.product_fav_cbx);
				final TextView product_name_txt = (TextView) vi
						.findViewById(R.id.product_name_txt);
				final TextView product_cur_price_txt = (TextView) vi
						.findViewById(R.id.product_cur_price_txt);
				final TextView product_old_price_txt = (TextView) vi
						.findViewById(R.id.product_old_price_txt);
				final ImageView vip_level_icon = (ImageView) vi
						.findViewById(R.id.vip_level_icon);
				final LinearLayout layout_tips_for_vip = (LinearLayout) vi
						.findViewById(R.id.layout_tips_for_vip);
				product_img_layout.setLayoutParams(new LinearLayout.LayoutParams(mImageWidth,mImageHeight));
				// Reads the item by position, so the position must be within mList.
				final VipFloorData.VipFloorGoods item = mList.get(position);
				
				

				product_img.requestImageURI(ImageUrlUtil.getImageUrl(
						item.getDefault_images(), mImageWidth, mImageHeight));

				// 这里设置商品的描述
				product_name_txt.setText(item.getProduct_name());

				// Logged-in users with VIP level "1", "2" or "3" see that level's price and icon;
				// any other level, and any guest, see the sales price and the VIP tips block
				// instead of an icon.
				if (ConfigManager.isLogined()) {
					if ("1".equals(ConfigManager.getUser().getVip())) {
						product_cur_price_txt.setText(FormatUtil
								.formatPriceDisplay(item.getVip1_price()));
						
						layout_tips_for_vip.setVisibility(View.GONE);
						vip_level_icon.setVisibility(View.VISIBLE);
						vip_level_icon
								.setImageResource(R.drawable.goods_vip1_icon);
						setPriceViewStatue(item,product_old_price_txt,product_cur_price_txt,item.getVip1_price());
					} else if ("2".equals(ConfigManager.getUser().getVip())) {
						product_cur_price_txt.setText(FormatUtil
								.formatPriceDisplay(item.getVip2_price()));
						
						layout_tips_for_vip.setVisibility(View.GONE);
						vip_level_icon.setVisibility(View.VISIBLE);
						vip_level_icon
								.setImageResource(R.drawable.goods_vip2_icon);
						setPriceViewStatue(item,product_old_price_txt,product_cur_price_txt,item.getVip2_price());
					} else if ("3".equals(ConfigManager.getUser().getVip())) {
						product_cur_price_txt.setText(FormatUtil
								.formatPriceDisplay(item.getVip3_price()));
						
						layout_tips_for_vip.setVisibility(View.GONE);
						vip_level_icon.setVisibility(View.VISIBLE);
						vip_level_icon
								.setImageResource(R.drawable.goods_vip3_icon);
						setPriceViewStatue(item,product_old_price_txt,product_cur_price_txt,item.getVip3_price());
					} else {
						product_cur_price_txt.setText(FormatUtil
									.formatPriceDisplay(item.getSales_price()));
						//上面没有VIP标致所以直接隐藏
						vip_level_icon.setVisibility(View.GONE);
						//右边显示vip购买出现的提醒
						layout_tips_for_vip.setVisibility(View.VISIBLE);
						setPriceViewStatue(item,product_old_price_txt,product_cur_price_txt,item.getSales_price());
					}
				} else {
					product_cur_price_txt.setText(FormatUtil
							.formatPriceDisplay(item.getSales_price()));
					
					vip_level_icon.setVisibility(View.GONE);
					layout_tips_for_vip.setVisibility(View.VISIBLE);
					setPriceViewStatue(item,product_old_price_txt,product_cur_price_txt,item.getSales_price());
				}

				
				// 这是划掉的原价
				product_old_price_txt.getPaint().setFlags(
						Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				
				// The label layout is emptied and the sold-out cover hidden, so no cell shows
				// either.
				product_img_label_layout.removeAllViews();
				sold_out_layout.setVisibility(View.GONE);
				

				lstPosition.add(position);
				lstView.add(vi);
			} else {
				// The position is already cached, so its index in lstPosition finds the view built
				// for it.
				vi = lstView.get(lstPosition.indexOf(position));
			}
			return vi;
		}
		
		@SuppressWarnings("deprecation")
		private void setPriceViewStatue(final VipFloorData.VipFloorGoods item,TextView product_old_price_txt,TextView product_cur_price_txt,String priceVip){
			// Prices are compared as exact strings, so "100" and "100.00" count as different. When
			// the shown price equals the market price, or the market price is "0", the old price
			// is hidden and the current price is black; otherwise the struck-through market price
			// is shown and the current price is red.
			if(priceVip.equals(item.getMarket_price()) || "0".equals(item.getMarket_price())){
				if(product_old_price_txt.getVisibility()==View.VISIBLE){
					product_old_price_txt.setVisibility(View.GONE);
				}
				product_cur_price_txt.setTextColor(Color.BLACK);
			}else{
				if(product_old_price_txt.getVisibility() == View.GONE){
					product_old_price_txt.setVisibility(View.VISIBLE);
				}
				product_old_price_txt.setText(FormatUtil.formatPriceDisplay(item.getMarket_price()));
				product_cur_price_txt.setTextColor(Color.RED);
			}
		}

	}
}
