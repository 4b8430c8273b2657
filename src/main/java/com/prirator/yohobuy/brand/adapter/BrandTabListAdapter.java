/*
 * Shows a list of products in a RecyclerView, one cell per product, with image, name, prices,
 * stock labels, a country tag and an optional add-to-cart button. Each constructor stores the
 * list, works out the image size once, and most of them report the list to SubPageTracker.
 * onBindViewHolder fills a recycled cell and attaches click, long-click, add-to-cart and
 * find-similar listeners. All of these listeners close over the bound position and product. The
 * shared field currentPos records which item, if any, has its similar panel open, so opening one
 * panel closes the one before it. The setters are meant to run before binding, since
 * onBindViewHolder reads their values.
 */
package com.prirator.yohobuy.brand.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import unnamed.ProductNavigator;
import com.prirator.yohobuy.home.SubPageTracker;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.ProductTagsView;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * 品牌列表adapter
 * */

public class BrandTabListAdapter extends RecyclerView.Adapter<BrandTabListAdapter.MyViewHolder> {

	private Context mContext;
	/**
	 * The caller's list is kept by reference, so the addAll in addMoreData and the set in
	 * notLikeClick also change the caller's list.
	 */
	private List<Product> mListData;
	// 商品列表图片的宽高
	private int mProductWidth;
	private int mProductHeight;
	private boolean isPromotion = false;
	/**是否展示断码商品*/
	private boolean mIsShowSellOut;
	// 接口埋点
	private String mParam;
	// 商品总数量
	private String mProductTotalNum;
	private String mTagsFilter;
	/***商品点击及加入购物车监听*/
	private ItemClickListener listener;
	private boolean isShowSimilar;
	/**
	 * Index of the only item whose similar flag was set by a long press, or -1 when no panel is
	 * open.
	 */
	private int currentPos = -1;
	private String REC_CODE;

	/**
	 * Reports the initial list to SubPageTracker under YB_SHOW_GOODS_LIST, as the two constructors
	 * after it also do.
	 */
	public BrandTabListAdapter(Context mContext, List<Product> mListData) {
		super();
		this.mContext = mContext;
		this.mListData = mListData;
		mIsShowSellOut = false;
		SubPageTracker.reportGoodList(mContext, mListData, "YB_SHOW_GOODS_LIST");
		initProductWidthAndHeight();
	}

	public BrandTabListAdapter(Context mContext, List<Product> mListData, String fromPage) {
		this.mContext = mContext;
		this.mListData = mListData;
		mParam = fromPage;
		mIsShowSellOut = false;
		initProductWidthAndHeight();
		SubPageTracker.reportGoodList(mContext, mListData, "YB_SHOW_GOODS_LIST");
	}
	
	public BrandTabListAdapter(Context context, List<Product> listData,String fromPage,String filterStr){
		mContext = context;
		mListData = listData;
		mParam = fromPage;
		mTagsFilter = filterStr;
		mIsShowSellOut = false;
		SubPageTracker.reportGoodList(mContext, mListData, "YB_SHOW_GOODS_LIST");
		initProductWidthAndHeight();
	}

	/**
	 * This is the only constructor that takes the sell-out flag, and it does not call
	 * SubPageTracker.reportGoodList.
	 */
	public BrandTabListAdapter(Context mContext, List<Product> mListData, String fromPage, 
			String filterStr, boolean isShowSellOut) {
		this.mContext = mContext;
		this.mListData = mListData;
		mParam = fromPage;
		mTagsFilter = filterStr;
		mIsShowSellOut = isShowSellOut;
		initProductWidthAndHeight();
	}

	// 初始化商品图片的宽高
	private void initProductWidthAndHeight() {
		// The image width is half of SCREEN_W minus 30 times DENSITY: with SCREEN_W 1080 and
		// DENSITY 3 it is (1080 - 90) / 2 = 495, and the height is (int)(495 * 1.333) = 659.
		mProductWidth = (YohoBuyApplicationLike.SCREEN_W - (int) (30  * YohoBuyApplicationLike.DENSITY)) / 2;
		// 高宽比为4:3
		mProductHeight = (int) (mProductWidth * 1.333);
	}

	// 设置标签
	private void setTagImageViews(List<String> list, ViewGroup vParent) {
		// The whole tag list goes to ProductTagsView together with the key "is_soon_sold_out".
		vParent.addView(new ProductTagsView(mContext, list, "is_soon_sold_out"));
	}
	
	/**
	 * Only the new batch is reported to the tracker, while notifyDataSetChanged rebinds every
	 * visible cell.
	 */
	public void addMoreData(List<Product> list) {
		mListData.addAll(list);
		SubPageTracker.reportGoodList(mContext, list, "YB_SHOW_GOODS_LIST");
		notifyDataSetChanged();
	}

	@Override
	public int getItemCount() {
		// A null list counts as zero items.
		return (null == mListData ? 0 : mListData.size());
	}
	
	@Override
	public void onBindViewHolder(MyViewHolder holder, final int position) {
		final Product product = mListData.get(position);
		holder.vProductImg.requestImageURI(ImageUrlUtil.getImageUrl(product.getPic_url(), mProductWidth, mProductHeight));
		holder.vProdctNameTxt.setText(product.getProduct_name());
		holder.vCurPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));
		// The old price is hidden when the sales price equals the market price or the market price
		// is "0". For example, sales "199" with market "299" shows "299" struck through and the
		// current price in red. getSales_price must not be null here, because equals is called on
		// it.
		if(product.getSales_price().equals(product.getMarket_price()) || "0".equals(product.getMarket_price())){
			if(holder.vOldPriceTxt.getVisibility()==View.VISIBLE) 
				holder.vOldPriceTxt.setVisibility(View.GONE);
			holder.vCurPriceTxt.setTextColor(Color.BLACK);
		}else{
			if(holder.vOldPriceTxt.getVisibility()==View.GONE) 
				holder.vOldPriceTxt.setVisibility(View.VISIBLE);
			holder.vOldPriceTxt.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
			holder.vCurPriceTxt.setTextColor(Color.RED);
		}
		
		// The strike-through flag is set again on every bind because the holders are reused.
		holder.vOldPriceTxt.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
		
		List<String> tagList = product.getLabelTags();
		// A recycled holder may still carry the last item's labels and overlays, so they are
		// cleared before this product's state is applied.
		holder.vProductImgLabelLayout.removeAllViews();
		holder.vSoldOutLayout.setVisibility(View.GONE);
		holder.vAllOutLayout.setVisibility(View.GONE);
		if (tagList != null) {
			// When both tags are present, soon-sold-out wins and the sold-out overlay stays
			// hidden.
			if(tagList.contains("is_soon_sold_out")){
				holder.vSoldOutLayout.setVisibility(View.VISIBLE);
			}else if(tagList.contains("is_solded")){
				holder.vAllOutLayout.setVisibility(View.VISIBLE);
			}
			setTagImageViews(tagList, holder.vProductImgLabelLayout);
		}
		// The country tag goes into the same layout as the label tags, after them.
		if (TextUtils.equals("Y", product.getIs_global())) {
			holder.vProductImgLabelLayout.addView(Utils.createCountryTag(mContext,
					product.getTbl_country_name(), product.getIs_global()));
		}
		holder.vAddTocart.setVisibility(isPromotion ? View.VISIBLE : View.GONE);
		
		final String CateId=product.getId();
		final String skn=product.getSkn();
		final String isGlobal=product.getIs_global();
		holder.vProductContentLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// PRD_NUM is one-based, and TOTAL is whatever setProductTotalNum last set.
				Tracker.onEvent(mContext, "YB_GDS_LIST",
						"PRD_ID", CateId, 
						"PRD_NUM",position+1, 
						"TOTAL", mProductTotalNum);
				if(listener!=null){
					listener.onProClick(position, product.getRecId(), CateId );
				}
				YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");
				// The source passed on is mParam joined to the one-based position, for example
				// "brand_3" for the third item when mParam is "brand".
				ProductNavigator.openProductDetail(mContext, isGlobal, CateId, skn,
						mParam + "_" + (position + 1),false,mTagsFilter);
				// A normal click also closes any open similar panel, by clearing that item's flag
				// and rebinding it.
				if(currentPos!=-1){
					mListData.get(currentPos).setSimilar(false);
					notifyItemChanged(currentPos);
					currentPos=-1;
				}
			}
		});
		
		/**
		 * 断码显示处理
		 * 流程：mIsShowSellOut->库存数量为0？->显示断码imageview->显示
		 */
		if (mIsShowSellOut && "0".equals(product.getStorage_num())) {
			holder.vSelloutView.setVisibility(View.VISIBLE);
		}else{
			// The sell-out view shows only when the flag is on and getStorage_num is exactly the
			// string "0".
			holder.vSelloutView.setVisibility(View.GONE);
		}

		
		/**
		 * 商品加入购物车  
		 */
		holder.vAddTocart.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.addToCart(position, product.getSkn());
			}
		});
		
		
		/**
		 *  快速查找类 
		 */
		holder.vFindSimilar.setInfo(product.getSkn() == null ? product.getProduct_skn() : product.getSkn() , product.getProduct_id());
		// The product's skn is used when present; otherwise getProduct_skn is used.
		holder.vFindSimilar.setRec_code(REC_CODE);
		// The panel is first hidden, and then shown only for a product whose similar flag is set.
		holder.vFindSimilar.hideIfVisible();
		if(!product.isSimilar()){
			holder.vFindSimilar.dismissView();
		}else{
			holder.vFindSimilar.showView();
		}
		
		holder.vFindSimilar.setClickListener(new FindSimilarView.ViewOnClickListener() {
			
			@Override
			public void notLikeClick(Product newProduct) {
				// When a replacement product is given, it takes this slot in the list and the cell
				// is rebound to show it.
				product.setSimilar(false);
				currentPos=-1;
				if(newProduct!=null){
					mListData.set(position, newProduct);
					notifyItemChanged(position);
				}
			}
			
			@Override
			public void findSimilarClick() {
				// Each of these callbacks clears the flag and currentPos so that no panel is left
				// marked open.
				product.setSimilar(false);
				notifyItemChanged(position);
				currentPos=-1;
			}
			
			@Override
			public void addToCart() {
				product.setSimilar(false);
				notifyItemChanged(position);
				currentPos=-1;
			}
		});
		
		/**
		 * 通过长按设置出现猜你喜欢
		 */
		holder.vProductContentLayout.setOnLongClickListener(new View.OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// The long press only works when setShowSimilar(true) has been called. It closes
				// the earlier panel, then opens this one. For example, with a panel open at 2, a
				// long press on 5 clears item 2 and rebinds it, then sets currentPos to 5.
				// Returning true consumes the press.
				if(isShowSimilar){
					if(currentPos!=-1){
						mListData.get(currentPos).setSimilar(false);
						notifyItemChanged(currentPos);
					}
					currentPos=position;
					product.setSimilar(true);
					notifyItemChanged(currentPos);
					return true;
				}
				return false;
			}
		});
	}

	@Override
	public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// attachToRoot is false because RecyclerView adds the view to the parent itself.
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, parent, false);
		MyViewHolder holder = new MyViewHolder(view);
		return holder;
	}

	/**
	 * The view lookups and the sizing of the image layout happen once per holder, not on each
	 * bind.
	 */
	class MyViewHolder extends RecyclerView.ViewHolder {
		// 商品图片布局
		private RelativeLayout vProductImgLayout;
		// 商品图片
		private YohobuyImageView vProductImg;
		//悦品标识
		private ImageView vYohoodImg;
		// 商品即将售罄标签
		private RelativeLayout vSoldOutLayout;
		// 商品已售罄标签
		private RelativeLayout vAllOutLayout;
		private LinearLayout vProductContentLayout;
		// 商品标签布局（包括热销、最新等）
		private LinearLayout vProductImgLabelLayout;
		// 收藏
		private CheckBox vProFavCbx;
		// 商品名称
		private TextView vProdctNameTxt;
		// 商品现在价格
		private TextView vCurPriceTxt;
		// 商品原来的价格
		private TextView vOldPriceTxt;
		//断码图
		private View vSelloutView;
		
		/**以下是添加购物车  快速查找*/
		/***加入购物车*/
		private ImageView vAddTocart;
		/**快速查找入口*/
		private FindSimilarView vFindSimilar;
		
		public MyViewHolder(View itemView) {
			super(itemView);
			vProductContentLayout = (LinearLayout) itemView.findViewById(R.id.product_content_layout);
			vProductImgLayout = (RelativeLayout) itemView.findViewById(R.id.product_img_layout);
			vProductImgLabelLayout = (LinearLayout) itemView.findViewById(R.id.product_img_label_layout);
			vProductImg = (YohobuyImageView) itemView.findViewById(R.id.product_img);
			vYohoodImg = (ImageView) itemView.findViewById(R.id.yohood_img);
			vSoldOutLayout = (RelativeLayout) itemView.findViewById(R.id.sold_out_layout);
			vProFavCbx = (CheckBox) itemView.findViewById(R.id.product_fav_cbx);
			vProdctNameTxt = (TextView) itemView.findViewById(R.id.product_name_txt);
			vCurPriceTxt = (TextView) itemView.findViewById(R.id.product_cur_price_txt);
			vOldPriceTxt = (TextView) itemView.findViewById(R.id.product_old_price_txt);
			vSelloutView = itemView.findViewById(R.id.sellout_view);
			// The image area is the computed image height plus 18dp, and it gets the computed
			// width.
			vProductImgLayout.setLayoutParams(new LinearLayout.LayoutParams(
					mProductWidth, mProductHeight + DensityUtil.dip2px(mContext, 18)));
			vAllOutLayout = (RelativeLayout) itemView.findViewById(R.id.sold_out_layout_new);
			vAddTocart=(ImageView) itemView.findViewById(R.id.add_to_cart);
			vFindSimilar=(FindSimilarView) itemView.findViewById(R.id.view_find_similiar);
		}
	}

	public void setIsPromotion(boolean flag) {
		isPromotion = flag;
	}

	/**
	 * Callbacks to the host: onProClick runs before the detail page opens, and addToCart receives
	 * the item's skn.
	 */
	public interface ItemClickListener{
		public void onProClick(int position, String recId , String prodId);
		
		public void addToCart(int positon,String skn);
	}

	public void setListener(ItemClickListener listener) {
		this.listener = listener;
	}

	/**
	 * This value is sent as TOTAL in the click event.
	 */
	public void setProductTotalNum(String productTotalNum) {
		mProductTotalNum = productTotalNum;
	}

	

	/**
	 * The value is passed to each FindSimilarView when a cell is bound.
	 */
	public void setREC_CODE(String rEC_CODE) {
		REC_CODE = rEC_CODE;
	}

	/**
	 * This controls whether a long press opens the similar panel.
	 */
	public void setShowSimilar(boolean isShowSimilar) {
		this.isShowSimilar = isShowSimilar;
	}
}
