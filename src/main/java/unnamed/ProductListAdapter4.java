/*
 * Binds each cart entry into one recycled row layout by showing one of three sub-layouts, chosen
 * by the entry's isLine and isTile flags; every other entry is a goods row. Clicks on the tile and
 * goods check boxes first run a stock check, then store the choice with setIsBuy and report it to
 * the OnGoodsActionListener. The quantity control's minus and plus report to the listener only
 * when the change passes its own check. Gift mode skips both check-box stock checks and swaps the
 * name, colour and size text for the quantity control.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.R;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohoProductChangeView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.ShoppingCart.CartGoodsInfo;

import java.util.List;

/**
 * Binds shopping-cart rows of three kinds: a separator line, a "tile" header for a source group,
 * and a normal goods row. The goods list passed in is kept twice: the base class shows items,
 * while products is what the tile check box scans for stock, and setItems replaces both.
 */
public class ProductListAdapter4 extends BaseListAdapter2<CartGoodsInfo> {

	/**
	 * The same list the base class shows. The tile click handler reads it when the click happens,
	 * so it must be swapped only through setItems.
	 */
	private List<CartGoodsInfo> products;
	private Context context;
	private boolean showCheckBox;
	private OnGoodsActionListener listener;
	private boolean selectable;
	private boolean giftMode;

	/**
	 * Delegates with showCheckBox set to true.
	 */
	public ProductListAdapter4(Context context, List<CartGoodsInfo> products,
			OnGoodsActionListener listener, boolean selectable, boolean giftMode) {
		this(context, products, true, listener, selectable, giftMode);
	}

	public ProductListAdapter4(Context context, List<CartGoodsInfo> products,
			boolean showCheckBox, OnGoodsActionListener listener, boolean selectable, boolean giftMode) {
		super(context, products);
		this.products = products;
		this.context = context;
		this.showCheckBox = showCheckBox;
		this.listener = listener;
		this.selectable = selectable;
		this.giftMode = giftMode;
	}
	
	@Override
	public void setItems(List<CartGoodsInfo> products) {
		// Both lists are replaced, so tile stock checks run against the displayed items.
		this.items = products;
		this.products = products;
		notifyDataSetChanged();
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.include_product_shopping_cart_list;
	}

	@Override
	protected void initViewHolder(View view) {
		// Every view of all three sub-layouts is looked up once per inflated row and stored as the
		// tag, which bindView reads back on each bind.
		ViewHolder holder = new ViewHolder();
		holder.lineLayout = (RelativeLayout) view.findViewById(R.id.line_layout);
		holder.soldOutLabel = (TextView) view.findViewById(R.id.sold_out_label);
		holder.productImage = (YohobuyImageView) view.findViewById(R.id.product_image);
		holder.titleText = (TextView) view.findViewById(R.id.title);
		holder.productName = (TextView) view.findViewById(R.id.product_name);
		holder.colorName = (TextView) view.findViewById(R.id.color_name);
		holder.sizeName = (TextView) view.findViewById(R.id.size_name);
		holder.lastPrice = (TextView) view.findViewById(R.id.last_price);
		holder.originPrice = (TextView) view.findViewById(R.id.origin_price);
		holder.buyCheckBox = (CheckBox) view.findViewById(R.id.buy_check_box);
		holder.timeText = (TextView) view.findViewById(R.id.time);
		holder.colorLabel = (TextView) view.findViewById(R.id.color_label);
		holder.sizeLabel = (TextView) view.findViewById(R.id.size_label);
		holder.buyNumberText = (TextView) view.findViewById(R.id.buy_number);
		holder.lowStockText = (TextView) view.findViewById(R.id.low_stock_text);
		holder.tagImage = (ImageView) view.findViewById(R.id.tag_image);
		holder.changeView = (YohoProductChangeView) view.findViewById(R.id.change_number);
		// tile view
		holder.tileLayout = view.findViewById(R.id.tile_layout);
		holder.remarkText = (TextView) view.findViewById(R.id.remark_text);
		holder.normalLayout = view.findViewById(R.id.normal_layout);
		holder.countryText = (TextView) view.findViewById(R.id.country_text);
		holder.sourceText = (TextView) view.findViewById(R.id.detail_text);
		holder.tileCheckBox = (CheckBox) view.findViewById(R.id.tile_buy_check_box);
		// 税费显示
		holder.taxLabel = (TextView) view.findViewById(R.id.tax_label);
		holder.taxInfoText = (TextView) view.findViewById(R.id.tax_text);
		
		view.setTag(holder);
	}
	
	@Override
	protected void bindView(final View view, final CartGoodsInfo data, final int position) {
		if (data == null) {
			return;
		}
		final ViewHolder holder = (ViewHolder) view.getTag();
		// Each branch sets the visibility of all three sub-layouts, since a recycled row may last
		// have shown a different kind of entry.
		if (data.isLine()) {
			holder.lineLayout.setVisibility(View.VISIBLE);
			holder.normalLayout.setVisibility(View.GONE);
			holder.tileLayout.setVisibility(View.GONE);
		} else if (data.isTile()) {
			holder.lineLayout.setVisibility(View.GONE);
			holder.tileLayout.setVisibility(View.VISIBLE);
			holder.normalLayout.setVisibility(View.GONE);
			holder.countryText.setText(data.getCountry_name());
			holder.sourceText.setText(data.getProduct_source_content());
			// The check state is restored from the entry because a recycled check box keeps
			// whatever state it last had.
			if (data.isBuy()) {
				holder.tileCheckBox.setChecked(true);
			} else {
				holder.tileCheckBox.setChecked(false);
			}
			// The listener is replaced on every bind so that it captures this row's entry and
			// holder rather than a recycled row's.
			holder.tileCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A CheckBox toggles before its click listener runs, so isChecked is already
					// the new state the user asked for.
					if (holder.tileCheckBox.isChecked()) // check box 被选中
					{
						// 是礼品时，不需要判断库存
						if (!giftMode) {						
							// 判断是否卖完
							for (int i = 0; i < products.size(); i++) {
								// Only normal goods whose source content matches this tile are
								// tested. For example, a match with buy "3" and storage "2" gives
								// 3 > 2, so the toast shows and the box is unchecked. The early
								// return then skips setIsBuy and the listener. A storage of "-1"
								// never blocks.
								final CartGoodsInfo good = products.get(i);
								if (good.isNormal()) {
									
									if (TextUtils.equals(good.getProduct_source_content(), data.getProduct_source_content())
											&& (StringUtil.parseIntOrDefault(good.getBuy_number(), 0) > StringUtil.parseIntOrDefault(good.getStorage_number(), 0))
											&& !"-1".equals(good
													.getStorage_number())) {
										ToastHelper
											.makeText(
													context,
													context.getResources()
															.getString(
																	R.string.store_empty),
													Toast.LENGTH_SHORT).show();
										holder.tileCheckBox.setChecked(false);
										// 不再检查选中相同的产地条目是否是卖完的。
										return;
									}
								}
							}
						}
						// Reached only when no matching goods blocked the check, or in gift mode;
						// the listener then gets the entry and its new state.
						data.setIsBuy(true);
					} else {
						data.setIsBuy(false);
					}
					listener.onTileBuyToggled(data, data.isBuy());
				}
			});
		} else {
			holder.lineLayout.setVisibility(View.GONE);
			holder.normalLayout.setVisibility(View.VISIBLE);
			holder.tileLayout.setVisibility(View.GONE);
			// The size segment in the URL is rewritten, and the result goes to ImageUrlUtil with
			// 150 and 200.
			String imgUrl = data.getGoods_images().replaceAll("0060x0060", "0090x00120");
			holder.productImage.setImageUrl(ImageUrlUtil.getImageUrl(imgUrl,150, 200));//产品列表图片
			holder.productName.setText(data.getProduct_name());
			holder.colorName.setText(data.getColor_name());
			holder.sizeName.setText(data.getSize_name());
			holder.buyNumberText.setText("x " + data.getBuy_number());
			holder.lastPrice.setText(context.getResources().getString(R.string.product_price) +data.getLast_price());
			// 处理数量编辑控件相关操作
			holder.changeView.getvChangeNumTv().setText(data.getBuy_number());
			holder.changeView.getvChangeInfoTv().setText(
					"颜色:" + data.getColor_name() + "  尺码:" + data.getSize_name());

			// Only the entry flagged isFirstSoldOut shows the line layout inside its row. The
			// check box turns INVISIBLE rather than GONE, so it keeps its space.
			if (data.isSoldOut()) {
				if (data.isFirstSoldOut()) {
					holder.lineLayout.setVisibility(View.VISIBLE);
				} else {
					holder.lineLayout.setVisibility(View.GONE);
				}
				holder.soldOutLabel.setVisibility(View.VISIBLE);
				holder.buyCheckBox.setVisibility(View.INVISIBLE);

				holder.lowStockText.setVisibility(View.GONE);
			} else {
				// 判断库存数量，与购买数量，如果大于库存，提示用户
				if ((StringUtil.parseIntOrDefault(data.getBuy_number(),0) > StringUtil.parseIntOrDefault(data.getStorage_number(),0))
						&& !"-1".equals(data.getStorage_number())) {
					holder.lineLayout.setVisibility(View.GONE);
					holder.soldOutLabel.setVisibility(View.GONE);
					holder.buyCheckBox.setVisibility(View.VISIBLE);

					holder.lowStockText.setVisibility(View.VISIBLE);
					holder.timeText.setVisibility(View.GONE);
				} else {
					holder.lineLayout.setVisibility(View.GONE);
					holder.soldOutLabel.setVisibility(View.GONE);
					holder.buyCheckBox.setVisibility(View.VISIBLE);
					holder.lowStockText.setVisibility(View.GONE);
					
					holder.buyNumberText.setVisibility(View.VISIBLE);
				}
			}
			// Restored from the entry for the same recycling reason as the tile check box.
			if (data.isBuy()) {
				holder.buyCheckBox.setChecked(true);
			} else {
				holder.buyCheckBox.setChecked(false);
			}
			
			// Runs after the sold-out branch on purpose. Gift rows that are sold out get their
			// check box back and the sold-out label hidden, overriding what was set above.
			if (giftMode) {
				holder.productName.setVisibility(View.GONE);
				holder.colorLabel.setVisibility(View.GONE);
				holder.colorName.setVisibility(View.GONE);
				holder.sizeLabel.setVisibility(View.GONE);
				holder.sizeName.setVisibility(View.GONE);
				holder.changeView.setVisibility(View.VISIBLE);
				holder.tagImage.setVisibility(View.GONE);
				if (data.isSoldOut()) {
					holder.soldOutLabel.setVisibility(View.GONE);
					holder.buyCheckBox.setVisibility(View.VISIBLE);
				}
			} else {
				holder.productName.setVisibility(View.VISIBLE);
				holder.colorLabel.setVisibility(View.VISIBLE);
				holder.colorName.setVisibility(View.VISIBLE);
				holder.sizeLabel.setVisibility(View.VISIBLE);
				holder.sizeName.setVisibility(View.VISIBLE);
				holder.changeView.setVisibility(View.GONE);
			}

			//判断是否需要显示税费
			if (TextUtils.isEmpty(data.getTariff_price())) {
				holder.taxLabel.setVisibility(View.GONE);
				holder.taxInfoText.setVisibility(View.GONE);
			} else {
				holder.taxInfoText.setVisibility(View.VISIBLE);
				holder.taxLabel.setVisibility(View.INVISIBLE);
				holder.taxInfoText.setText(data.getTax_info());
			}
			
			holder.changeView.setListener(new YohoProductChangeView.OnProductChangeListener() {

				@Override
				public void onSubClick() {
					// 判断购买数量
					if ("1".equals(data.getBuy_number())) {
						ToastHelper.makeText(
								context,
								context.getResources().getString(
										R.string.choose_at_least_one),
								Toast.LENGTH_SHORT).show();
					} else {
						listener.onDecrease(data);
					}
				}

				@Override
				public void onAddClick() {
					// 判断购买数量，是否大于库存数量
					if ((StringUtil.parseIntOrDefault(data.getBuy_number(),1) + 1) > StringUtil.parseIntOrDefault(data.getStorage_number(),1)
							&& !"-1".equals(data.getStorage_number())) {
						ToastHelper.makeText(
								context,
								context.getResources().getString(
										R.string.store_empty_v),
								Toast.LENGTH_SHORT).show();
					} else {
						listener.onIncrease(data);
					}
				}

				@Override
				public void onInfoClick() {
					// 点击编辑框
					listener.onNumberEdited(data);
				}
			});
			// 设置购买checkbox选中事件
			holder.buyCheckBox.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Applies the same buy-over-storage rule as the row's low-stock display, but
					// only outside gift mode. A blocked check is undone and returns before
					// setIsBuy and the listener.
					if (holder.buyCheckBox.isChecked()) // check box 被选中
					{
						// 判断购买数量是否大于库存数量
						if (!giftMode && (StringUtil.parseIntOrDefault(data.getBuy_number(),0) > StringUtil.parseIntOrDefault(data.getStorage_number(),0))
								&& !"-1".equals(data.getStorage_number())) {
							ToastHelper
									.makeText(
											context,
											context.getResources()
													.getString(
															R.string.store_empty),
											Toast.LENGTH_SHORT).show();
							holder.buyCheckBox.setChecked(false);
							return;
						}
						data.setIsBuy(true);
					} else {
						data.setIsBuy(false);
					}
					listener.onBuyToggled(data);
				}
			});
		}
	}

	public boolean isGiftMode() {
		return giftMode;
	}

	/**
	 * The click handlers read this field when clicked, so their stock checks follow the change at
	 * once. Row visibility only changes when a row is next bound.
	 */
	public void setGiftMode(boolean giftMode) {
		this.giftMode = giftMode;
	}

	// view holder
	private class ViewHolder {
		private RelativeLayout lineLayout;
		private TextView soldOutLabel;
		private YohobuyImageView productImage;
		private TextView titleText;
		private TextView productName;
		private TextView colorName;
		private TextView sizeName;
		private TextView lastPrice;
		private TextView originPrice;
		private CheckBox buyCheckBox;
		private TextView timeText;
		private TextView colorLabel;
		private TextView sizeLabel;
		private TextView buyNumberText;
		private TextView lowStockText;
		private ImageView tagImage;
		private TextView remarkText;
		private YohoProductChangeView changeView;

		// tile view
		private View tileLayout;
		private View normalLayout;
		private TextView countryText;
		private TextView sourceText;
		private CheckBox tileCheckBox;

		//关税信息显示
		private TextView taxLabel;
		private TextView taxInfoText;
	}

	/**
	 * Each callback receives the entry object held in the adapter's list. The two toggle callbacks
	 * run after setIsBuy has already updated it.
	 */
	public interface OnGoodsActionListener {

		public void onBuyToggled(CartGoodsInfo goods);
		public void onTileBuyToggled(CartGoodsInfo goods, boolean isChecked);
		/**
		 * 编辑
		 */
		public void onNumberEdited(CartGoodsInfo goods);

		public void onDecrease(CartGoodsInfo goods);

		public void onIncrease(CartGoodsInfo goods);
	}
}
