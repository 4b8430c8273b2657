/*
 * Shows a list of products as a two-column grid, where each adapter row holds a left and a right
 * product card. Row p takes products 2p and 2p+1, so n products give ceil(n/2) rows, and an odd
 * list leaves the last row with only a left card. The constructors and append methods report each
 * batch of products to HomeExposureReporter, and every change to the list calls
 * notifyDataSetChanged. getView fills a recycled row through a GoodsViewHolder and installs click
 * listeners that log an event, notify an optional GoodsClickListener and open the product detail.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.HomeExposureReporter;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ProductTagView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class GoodsGridAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Prefix of the source string given to ProductNavigator.openProductDetail, joined with "_" and
	 * the 1-based product position.
	 */
	private String sourceTag;
	/**
	 * Flat product list, not split into pairs; while it is null, getCount reports no rows.
	 */
	private List<Product> goodsList;
	/**
	 * Called on each card click before navigation, but only when non-null.
	 */
	private GoodsClickListener clickListener;
	/**
	 * position is 1-based; recId and pid come from the clicked Product's getRecId and getId.
	 */
	public static interface GoodsClickListener{
		public void onItemClick(int position, String recId, String pid);
	}

	/**
	 * Built once in initLayout and shared by the two image containers of every inflated row.
	 */
	private LinearLayout.LayoutParams itemLayoutParams;
	/**
	 * Passed through to openProductDetail; only the four-argument constructor sets it, so the
	 * three-argument one leaves it false.
	 */
	private boolean fromHome;
	
	/**
	 * Pixel sizes used both for the container layout and to request a matching image size from
	 * ImageUrlUtil.
	 */
	private int imageHeight;
	private int columnWidth;
	
	/**
	 * Used only as the TOTAL value of click events; it need not equal the size of goodsList.
	 */
	private int goodsTotal;
	
	public void setGoodsTotal(int goodsTotal) {
		this.goodsTotal = goodsTotal;
	}

	/**
	 * context must be assigned before initLayout, which reads it for the dp conversion and the
	 * inflater service.
	 */
	public GoodsGridAdapter(Context context, List<Product> goodsList, boolean fromHome, int total) {
		this.context = context;
		initLayout();
		this.goodsList = goodsList;
		this.fromHome = fromHome;
		this.goodsTotal = total;
		// Exposure is reported here only for a non-null initial list; later batches are reported
		// in addGoods and setOrAppendGoods.
		if(goodsList != null)
			HomeExposureReporter.reportGoodsListExposure(this.context, goodsList,  "YB_SHOW_GOODS_LIST");
	}

	public GoodsGridAdapter(Context context, List<Product> goodsList, int total) {
		this.context = context;
		this.goodsTotal = total;
		initLayout();
		this.goodsList = goodsList;
		if(goodsList != null)
			HomeExposureReporter.reportGoodsListExposure(this.context, goodsList,  "YB_SHOW_GOODS_LIST");
	}

	private void initLayout() {
		try {
			// Subtracts 15 dp of margin on each side and halves the rest: with SCREEN_W 1080 and
			// DENSITY 3 this is (1080 - 90) / 2 = 495 px.
			columnWidth = (YohoBuyApplicationLike.SCREEN_W - (int) (15.f * 2 * YohoBuyApplicationLike.DENSITY)) / 2;
			// 图片高宽比约为 4:3
			itemLayoutParams = new LinearLayout.LayoutParams(columnWidth, (int) (columnWidth * 1.333)
					+ SystemUtils.dpToPx(context, 18.0F));
			// With columnWidth 495, 495 * 1.333 = 659.8 truncates to 659 px; the container layout
			// above is this height plus 18 dp.
			imageHeight = (int) (columnWidth * 1.333);
			layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		} catch (Exception e) {
		}
	}

	@Override
	public int getCount() {
		// Rounds up: 4 products give 2 rows, while 5 give 3 rows, the third holding only product
		// index 4.
		if (goodsList == null || goodsList.size() == 0) {
			return 0;
		}
		if (goodsList.size() % 2 == 0) {
			return goodsList.size() / 2;
		}
		return goodsList.size() / 2 + 1;
	}

	/**
	 * Rows stand for pairs of products, so neither a single item nor a stable id is returned.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}
	
	/**
	 * Requires goodsList to be non-null, since addAll is called on it directly; after clearGoods,
	 * setOrAppendGoods is the one that accepts the null state.
	 */
	public void addGoods(List<Product> productList){
		goodsList.addAll(productList);
		// Reports only the new batch, so products already shown are not reported again.
		HomeExposureReporter.reportGoodsListExposure(this.context, productList, "YB_SHOW_GOODS_LIST");
		notifyDataSetChanged();
	}
	
	/**
	 * When the list is null the caller's list object is adopted as is, so later appends also grow
	 * that caller's list.
	 */
	public void setOrAppendGoods(List<Product> goodsList) {
		if(this.goodsList == null) {
			this.goodsList = goodsList;
		}
		else {
			this.goodsList.addAll(goodsList);
		}
		HomeExposureReporter.reportGoodsListExposure(this.context, goodsList, "YB_SHOW_GOODS_LIST");
		notifyDataSetChanged();
	}
	
	public void clearGoods(){
		// The list view is notified right away, so it shows no rows until new data arrives.
		goodsList = null;
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		GoodsViewHolder holder = null;
		// Row position p covers indices 2p and 2p+1; for example, row 2 shows products 4 and 5.
		final int leftIndex = position * 2;
		final int rightIndex = position * 2 + 1;
		// Child views are looked up only on first inflation; recycled rows reuse the holder stored
		// in the view's tag.
		if (convertView == null) {
			holder = new GoodsViewHolder();
			convertView = layoutInflater.inflate(R.layout.goods_list_two_column_item, parent, false);
			holder.leftCardLayout = (LinearLayout) convertView.findViewById(R.id.CardLayout1);
			holder.rightCardLayout = (LinearLayout) convertView.findViewById(R.id.CardLayout2);
			
			holder.leftImageContainer = (RelativeLayout)convertView.findViewById(R.id.iv_img1_container);
			holder.rightImageContainer = (RelativeLayout)convertView.findViewById(R.id.iv_img2_container);
			
			holder.leftCheckBox = (CheckBox)convertView.findViewById(R.id.iv_checkbox1);
			holder.rightCheckBox=(CheckBox)convertView.findViewById(R.id.iv_checkbox2);
			
			holder.leftImage = (YohobuyImageView) convertView.findViewById(R.id.iv_img1);
			holder.rightImage = (YohobuyImageView) convertView.findViewById(R.id.iv_img2);
			holder.leftImageBadge = (ImageView) convertView.findViewById(R.id.iv_img1_overlay);
			holder.rightImageBadge = (ImageView) convertView.findViewById(R.id.iv_img2_overlay);
			holder.leftName = (TextView) convertView.findViewById(R.id.tv_name1);
			holder.rightName = (TextView) convertView.findViewById(R.id.tv_name2);
			holder.leftPrice = (TextView) convertView.findViewById(R.id.tv_price1);
			holder.rightPrice = (TextView) convertView.findViewById(R.id.tv_price2);
			holder.leftMarketPrice = (TextView) convertView.findViewById(R.id.tv_price1_market);
			holder.rightMarketPrice = (TextView) convertView.findViewById(R.id.tv_price2_market);
			holder.leftSoldOutTag = (RelativeLayout) convertView.findViewById(R.id.img1_label_Solded_out);
			holder.rightSoldOutTag = (RelativeLayout) convertView.findViewById(R.id.img2_label_Solded_out);
			holder.leftLabelContainer = (LinearLayout) convertView.findViewById(R.id.iv_label1_container);
			holder.rightLabelContainer = (LinearLayout) convertView.findViewById(R.id.iv_label2_container);
			// Fixes both image containers to the precomputed column size so the two cards have
			// equal height.
			holder.leftImageContainer.setLayoutParams(itemLayoutParams);
			holder.rightImageContainer.setLayoutParams(itemLayoutParams);

			// 已售罄
			holder.leftSoldTag = (RelativeLayout) convertView.findViewById(R.id.img1_label_Solded);
			holder.rightSoldTag = (RelativeLayout) convertView.findViewById(R.id.img2_label_Solded);
			convertView.setTag(holder);
		} else {
			holder = (GoodsViewHolder) convertView.getTag();
		}

		// leftIndex is always in range, because getCount rounds up.
		final Product leftGoods = goodsList.get(leftIndex);
		Product rightGoods = null;
		// For the last row of an odd list the right index is past the end; the exception is
		// swallowed and rightGoods stays null.
		try {
			rightGoods = goodsList.get(rightIndex);
		} catch (Exception e) {
		}
		
		// An even list has a right product in every row, so both cards are bound; an odd list
		// needs the separate last-row case below.
		if (goodsList.size() % 2 == 0) {
			// Visibility is restored because a recycled row may come from the last row of an odd
			// list, where the right card was hidden.
			if (holder.leftCardLayout.getVisibility() == View.INVISIBLE) {
				holder.leftCardLayout.setVisibility(View.VISIBLE);
			}
			if (holder.rightCardLayout.getVisibility() == View.INVISIBLE) {
				holder.rightCardLayout.setVisibility(View.VISIBLE);
			}
			// setFlags replaces the paint's flags, so strike-through and anti-aliasing are set
			// together on each bind.
			holder.leftMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.rightMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
			holder.leftImage.loadImageUrl(ImageUrlUtil.getImageUrl(leftGoods.getPic_url(), columnWidth, imageHeight));
			holder.rightImage.loadImageUrl(ImageUrlUtil.getImageUrl(rightGoods.getPic_url(), columnWidth,
					imageHeight));
			holder.leftName.setText(leftGoods.getProduct_name());

			holder.leftPrice.setText(FormatUtil.formatPriceDisplay(leftGoods.getSales_price()));
			// Sales price must be non-null for equals. Example: sale 199 with market 299 shows 299
			// struck through and 199 in red; sale 199 with market 199 or "0" hides the market view
			// and shows 199 in black.
			if(leftGoods.getSales_price().equals(leftGoods.getMarket_price()) || "0".equals(leftGoods.getMarket_price())) {
				if (holder.leftMarketPrice.getVisibility() == View.VISIBLE) {
					holder.leftMarketPrice.setVisibility(View.GONE);
				}
				holder.leftPrice.setTextColor(Color.BLACK);
			}else{
				if (holder.leftMarketPrice.getVisibility() == View.GONE) {
					holder.leftMarketPrice.setVisibility(View.VISIBLE);
				}
				// An empty market price leaves the market view visible while keeping the sale
				// price black. The market view's text is cleared for recycled rows.
				if(TextUtils.isEmpty(leftGoods.getMarket_price())){
					holder.leftPrice.setTextColor(Color.BLACK);
					holder.leftMarketPrice.setText("");
				}else {
					holder.leftMarketPrice.setText(FormatUtil.formatPriceDisplay(leftGoods.getMarket_price()));
					holder.leftPrice.setTextColor(Color.RED);
				}
			}
			
			holder.rightName.setText(rightGoods.getProduct_name());

			holder.rightPrice.setText(FormatUtil.formatPriceDisplay(rightGoods.getSales_price()));
			if(rightGoods.getSales_price().equals(rightGoods.getMarket_price()) || "0".equals(rightGoods.getMarket_price())) {
				if (holder.rightMarketPrice.getVisibility() == View.VISIBLE) {
					holder.rightMarketPrice.setVisibility(View.GONE);
				}
				holder.rightPrice.setTextColor(Color.BLACK);
			}else{
				if (holder.rightMarketPrice.getVisibility() == View.GONE) {
					holder.rightMarketPrice.setVisibility(View.VISIBLE);
				}
				if(TextUtils.isEmpty(rightGoods.getMarket_price())){
					holder.rightPrice.setTextColor(Color.BLACK);
					holder.rightMarketPrice.setText("");
				}else {
					holder.rightMarketPrice.setText(FormatUtil.formatPriceDisplay(rightGoods.getMarket_price()));
					holder.rightPrice.setTextColor(Color.RED);
				}
			}
			
			List<String> leftLabelTags = leftGoods.getLabelTags();
			List<String> rightLabelTags = rightGoods.getLabelTags();

			// Tag views and sold-out overlays are cleared first so a recycled row does not keep
			// the previous product's labels.
			holder.leftLabelContainer.removeAllViews();
			holder.rightLabelContainer.removeAllViews();
			holder.leftSoldOutTag.setVisibility(View.GONE);
			holder.rightSoldOutTag.setVisibility(View.GONE);
			holder.leftSoldTag.setVisibility(View.GONE);
			holder.rightSoldTag.setVisibility(View.GONE);
			// 左图的显示商品标签和已经售完标签-------------------------
			if (leftLabelTags != null) {
				if (leftLabelTags.contains("is_soon_sold_out")) {
					holder.leftSoldOutTag.setVisibility(View.VISIBLE);
				}
				if (leftLabelTags.contains("is_solded")) {
					holder.leftSoldTag.setVisibility(View.VISIBLE);
				}
				// A fresh tag view is added on each bind, which is why the container was emptied
				// above.
				addLabels(leftLabelTags, holder.leftLabelContainer);
			}

			// 右图的显示商品标签和已经售完标签-------------------------------
			if (rightLabelTags != null) {
				if (rightLabelTags.contains("is_soon_sold_out")) {
					holder.rightSoldOutTag.setVisibility(View.VISIBLE);
				}
				if (rightLabelTags.contains("is_solded")) {
					holder.rightSoldTag.setVisibility(View.VISIBLE);
				}
				addLabels(rightLabelTags, holder.rightLabelContainer);
			}

		} else {
			// Only the final row of an odd list lacks a right product; with 5 products that is
			// position 2.
			if (position == getCount() - 1) {
				if (holder.leftCardLayout.getVisibility() == View.INVISIBLE) {
					holder.leftCardLayout.setVisibility(View.VISIBLE);
				}
				// INVISIBLE rather than GONE keeps the empty right slot's space, so the lone left
				// card stays at column width.
				if (holder.rightCardLayout.getVisibility() == View.VISIBLE) {
					holder.rightCardLayout.setVisibility(View.INVISIBLE);
				}
				holder.leftMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.leftImage.loadImageUrl(ImageUrlUtil.getImageUrl(leftGoods.getPic_url(), columnWidth,
						imageHeight));
				holder.leftName.setText(leftGoods.getProduct_name());
				holder.leftPrice.setText(FormatUtil.formatPriceDisplay(leftGoods.getSales_price()));
				if (leftGoods.getSales_price().equals(leftGoods.getMarket_price()) || "0".equals(leftGoods.getMarket_price())) {
					if (holder.leftMarketPrice.getVisibility() == View.VISIBLE) {
						holder.leftMarketPrice.setVisibility(View.GONE);
					}
					holder.leftPrice.setTextColor(Color.BLACK);
				} else {
					if (holder.leftMarketPrice.getVisibility() == View.GONE) {
						holder.leftMarketPrice.setVisibility(View.VISIBLE);
					}
					if(TextUtils.isEmpty(leftGoods.getMarket_price())){
						holder.leftPrice.setTextColor(Color.BLACK);
						holder.leftMarketPrice.setText("");
					}else {
						holder.leftMarketPrice.setText(FormatUtil.formatPriceDisplay(leftGoods
								.getMarket_price()));
						holder.leftPrice.setTextColor(Color.RED);
					}
				}
				List<String> leftLabelTags = leftGoods.getLabelTags();
				holder.leftLabelContainer.removeAllViews();
				holder.leftSoldOutTag.setVisibility(View.GONE);
				holder.leftSoldTag.setVisibility(View.GONE);
				if (leftLabelTags != null) {
					if (leftLabelTags.contains("is_soon_sold_out")) {
						holder.leftSoldOutTag.setVisibility(View.VISIBLE);
					}
					if (leftLabelTags.contains("is_solded")) {
						holder.leftSoldTag.setVisibility(View.VISIBLE);
					}
					addLabels(leftLabelTags, holder.leftLabelContainer);
				}
			} else {
				// Full rows in an odd-sized list. As in the even branch, the sold-out tags
				// (leftSoldTag and rightSoldTag) are reset and updated here.
				if (holder.leftCardLayout.getVisibility() == View.INVISIBLE) {
					holder.leftCardLayout.setVisibility(View.VISIBLE);
				}
				if (holder.rightCardLayout.getVisibility() == View.INVISIBLE) {
					holder.rightCardLayout.setVisibility(View.VISIBLE);
				}
				holder.leftMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.rightMarketPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
				holder.leftImage.loadImageUrl(ImageUrlUtil.getImageUrl(leftGoods.getPic_url(), columnWidth,
						imageHeight));
				// rightGoods is non-null here because every row before the last in an odd list has
				// two products.
				holder.rightImage.loadImageUrl(ImageUrlUtil.getImageUrl(rightGoods.getPic_url(), columnWidth,
						imageHeight));
				holder.leftName.setText(leftGoods.getProduct_name());
				holder.leftPrice.setText(FormatUtil.formatPriceDisplay(leftGoods.getSales_price()));
				if (leftGoods.getSales_price().equals(leftGoods.getMarket_price()) || "0".equals(leftGoods.getMarket_price())) {
					if (holder.leftMarketPrice.getVisibility() == View.VISIBLE) {
						holder.leftMarketPrice.setVisibility(View.GONE);
					}
					holder.leftPrice.setTextColor(Color.BLACK);
				} else {
					if (holder.leftMarketPrice.getVisibility() == View.GONE) {
						holder.leftMarketPrice.setVisibility(View.VISIBLE);
					}
					if(TextUtils.isEmpty(leftGoods.getMarket_price())){
						holder.leftPrice.setTextColor(Color.BLACK);
						holder.leftMarketPrice.setText("");
					}else {
						holder.leftMarketPrice.setText(FormatUtil.formatPriceDisplay(leftGoods
								.getMarket_price()));
						holder.leftPrice.setTextColor(Color.RED);
					}
				}

				holder.rightName.setText(rightGoods.getProduct_name());
				holder.rightPrice.setText(FormatUtil.formatPriceDisplay(rightGoods.getSales_price()));
				if (rightGoods.getSales_price().equals(rightGoods.getMarket_price()) || "0".equals(rightGoods.getMarket_price())) {
					if (holder.rightMarketPrice.getVisibility() == View.VISIBLE) {
						holder.rightMarketPrice.setVisibility(View.GONE);
					}
					holder.rightPrice.setTextColor(Color.BLACK);
				} else {
					if (holder.rightMarketPrice.getVisibility() == View.GONE) {
						holder.rightMarketPrice.setVisibility(View.VISIBLE);
					}
					if(TextUtils.isEmpty(rightGoods.getMarket_price())){
						holder.rightPrice.setTextColor(Color.BLACK);
						holder.rightMarketPrice.setText("");
					}else {
						holder.rightMarketPrice.setText(FormatUtil.formatPriceDisplay(rightGoods
								.getMarket_price()));
						holder.rightPrice.setTextColor(Color.RED);
					}
				}

				List<String> leftLabelTags = leftGoods.getLabelTags();
				List<String> rightLabelTags = rightGoods.getLabelTags();
				holder.leftLabelContainer.removeAllViews();
				holder.rightLabelContainer.removeAllViews();
				holder.leftSoldOutTag.setVisibility(View.GONE);
				holder.rightSoldOutTag.setVisibility(View.GONE);
				holder.leftSoldTag.setVisibility(View.GONE);
				holder.rightSoldTag.setVisibility(View.GONE);
				if (leftLabelTags != null) {
					if (leftLabelTags.contains("is_soon_sold_out")) {
						holder.leftSoldOutTag.setVisibility(View.VISIBLE);
					}
					if (leftLabelTags.contains("is_solded")) {
						holder.leftSoldTag.setVisibility(View.VISIBLE);
					}
					addLabels(leftLabelTags, holder.leftLabelContainer);
				}

				if (rightLabelTags != null) {
					if (rightLabelTags.contains("is_soon_sold_out")) {
						holder.rightSoldOutTag.setVisibility(View.VISIBLE);
					}
					if (rightLabelTags.contains("is_solded")) {
						holder.rightSoldTag.setVisibility(View.VISIBLE);
					}
					addLabels(rightLabelTags, holder.rightLabelContainer);
				}
			}
		}

		// 左图
		final String leftId = leftGoods.getId();
		// Product fields are copied into finals at bind time so the listener opens the product
		// this row was bound to.
		final String leftSkn = leftGoods.getSkn();
		final String leftRecId = leftGoods.getRecId();
		final String leftIsGlobal = leftGoods.getIs_global();
		// A new listener replaces the previous one on each bind, so a recycled card does not act
		// for an earlier product.
		holder.leftCardLayout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// PRD_NUM and the listener position are 1-based: the left card of row 1 (index 2)
				// reports 3.
				EventTracker.reportEventWithParams(context, "YB_GDS_LIST",
						"PRD_ID", leftId, 
						"PRD_NUM", leftIndex + 1, 
						"TOTAL", goodsTotal);
				if(null != clickListener){
					clickListener.onItemClick(leftIndex + 1, leftRecId, leftId);
				}
				// The source string joins sourceTag with the 1-based position, giving for example
				// "tag_3".
				ProductNavigator.openProductDetail(context, leftIsGlobal, leftId, leftSkn, sourceTag + "_"
						+ (leftIndex + 1), fromHome, null);
			}
		});

		// 右图
		try {
			// When rightGoods is null on an odd list's last row, this throws before a listener is
			// set and the catch skips the right card, which is invisible in that case.
			final String rightId = rightGoods.getId();
			final String rightSkn = rightGoods.getSkn();
			final String rightRecId = rightGoods.getRecId();
			final String rightIsGlobal = rightGoods.getIs_global();
			holder.rightCardLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					EventTracker.reportEventWithParams(context, "YB_GDS_LIST",
							"PRD_ID", rightId, 
							"PRD_NUM", rightIndex + 1, 
							"TOTAL", goodsTotal);
					if(null != clickListener){
						clickListener.onItemClick(rightIndex + 1, rightRecId, rightId);
					}
					ProductNavigator.openProductDetail(context, rightIsGlobal, rightId, rightSkn, sourceTag + "_"
							+ (rightIndex + 1), fromHome, null);
				}
			});
		} catch (Exception e) {
		}
		return convertView;
	}

	/**
	 * 加入商品标签
	 */
	private void addLabels(List<String> tags, ViewGroup container){
		// Builds a new tag view per call from the product's tags and the same "is_soon_sold_out"
		// key that getView checks for the soon-sold-out overlay.
		ProductTagView tagView = new ProductTagView(context, tags,
				"is_soon_sold_out");
		container.addView(tagView);
	}
	
	/**
	 * Caches one row's child views, found once per inflated row; the left fields show product 2p
	 * and the right fields show product 2p+1.
	 */
	class GoodsViewHolder {
		LinearLayout leftCardLayout;
		LinearLayout rightCardLayout;
		
		RelativeLayout leftImageContainer;
		RelativeLayout rightImageContainer;
		
		CheckBox leftCheckBox;
		CheckBox rightCheckBox;
		
		YohobuyImageView leftImage;
		YohobuyImageView rightImage;
		ImageView leftImageBadge;
		ImageView rightImageBadge;
		TextView leftName;
		TextView rightName;
		TextView leftPrice;
		TextView rightPrice;
		TextView leftMarketPrice;
		TextView rightMarketPrice;

		RelativeLayout leftSoldOutTag; // 即将售罄
		RelativeLayout rightSoldOutTag;

		LinearLayout leftLabelContainer; // 标签
		LinearLayout rightLabelContainer;

		// 全部卖光OOS
		RelativeLayout leftSoldTag;
		RelativeLayout rightSoldTag;
	}
}
