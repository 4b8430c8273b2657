/*
 * Binds each shopping-cart goods entry to a row view. A view holder caches the row's child views
 * once per inflated row, and bindView then sets the image, type tag, prices, stock and validity
 * state, arrival time and checkbox for the entry. Quantity and checkbox clicks are checked locally
 * against stock and minimum-purchase numbers before the outcome is passed to the
 * ItemActionListener given by the caller. The editMode flag, set at construction or through
 * setEditMode, switches between showing product text and showing the quantity change view. Tapping
 * the validation layout opens a similar-products screen for the entry.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.R;
import com.prirator.yohobuy.product.ui.SimilarProductActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohoProductChangeView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * Adapter for the goods rows of the shopping cart.
 */

public class CartProductAdapter2 extends BaseListAdapter2<CartGoodsInfo2> {
	/**
	 * Receives check, property, decrease and increase events from the click handlers in bindView,
	 * which call it without a null check, so it must be non-null whenever rows can be clicked.
	 */
	private ItemActionListener listener;
	private Context context;
	/**
	 * Stored from the constructor; the five-argument constructor always passes true.
	 */
	private boolean selectable;
	private List<CartGoodsInfo2> goods;
	/**
	 * Read in bindView to decide whether the expected arrival time row may appear at all.
	 */
	private boolean showArrivalTime;
	private boolean editMode;

	public CartProductAdapter2(Context ctx, List<CartGoodsInfo2> items,
			ItemActionListener l, boolean showArrivalTime, boolean editMode) {
		// Delegates to the full constructor with selectable set to true.
		this(ctx, items, true, l, showArrivalTime, editMode);
	}

	public CartProductAdapter2(Context ctx, List<CartGoodsInfo2> items,
			boolean selectable, ItemActionListener l, boolean showArrivalTime,
			boolean editMode) {
		super(ctx, items);
		this.goods = items;
		this.context = ctx;
		this.selectable = selectable;
		this.listener = l;
		this.showArrivalTime = showArrivalTime;
		this.editMode = editMode;
	}

	@Override
	public void setItems(List<CartGoodsInfo2> items) {
		// Replaces the base class item list and calls notifyDataSetChanged so every visible row is
		// rebound against the new entries.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected int getLayoutResId() {
		// Layout resource inflated for each cart row.
		return 2130969348;
	}

	@Override
	protected void initViewHolder(View convertView) {
		// Built once per inflated row and stored as the view's tag; bindView reads it back with
		// getTag, so it relies on this method having run for that view first.
		ViewHolder holder = new ViewHolder();
		holder.container = (RelativeLayout) convertView
				.findViewById(R.id.cart_invalidtag);
		holder.validationTag = (TextView) convertView
				.findViewById(R.id.cart_invalid);
		holder.image = (YohobuyImageView) convertView
				.findViewById(R.id.cart_st_pd_image);
		holder.typeTag = (TextView) convertView.findViewById(R.id.cart_gift_tag);
		holder.name = (TextView) convertView.findViewById(R.id.cart_st_pd_name);
		holder.color = (TextView) convertView
				.findViewById(R.id.cart_st_pd_color);
		holder.size = (TextView) convertView.findViewById(R.id.cart_st_pd_size);
		holder.price = (TextView) convertView.findViewById(R.id.cart_st_pd_price);
		holder.originalPrice = (TextView) convertView
				.findViewById(R.id.cart_st_pd_fakey_price);
		holder.checkBox = (CheckBox) convertView
				.findViewById(R.id.cart_st_cb);
		holder.arrivalTime = (TextView) convertView.findViewById(R.id.time);
		holder.detailLabel = (TextView) convertView
				.findViewById(R.id.cart_st_pd_detail_text);
		holder.sizeLabel = (TextView) convertView
				.findViewById(R.id.cart_st_pd_size_text);
		holder.quantity = (TextView) convertView
				.findViewById(R.id.cart_product_number);
		holder.offShelfTag = (TextView) convertView
				.findViewById(R.id.cart_offshelf_pd);
		holder.activityBadge = (ImageView) convertView
				.findViewById(R.id.cart_st_mark);
		holder.changeView = (YohoProductChangeView) convertView
				.findViewById(R.id.cart_change_view);
		holder.discountTag = (TextView) convertView
				.findViewById(R.id.cart_st_pd_discount);
		holder.installTag=(TextView)convertView.findViewById(R.id.cart_install_tag);
		holder.validationLayout = (RelativeLayout) convertView
				.findViewById(R.id.cart_change_view_st);
		holder.normalLayout = (RelativeLayout) convertView.findViewById(R.id.cart_change_view_st_nvalid);
		convertView.setTag(holder);
		
	}

	@Override
	protected void bindView(View convertView, final CartGoodsInfo2 info, int position) {
		// A null entry returns early, so the row keeps whatever the previous binding left on it.
		if (info == null) {
			return;
		}
		// Because rows are recycled, bindView sets the visibility of every conditional view on
		// each call rather than relying on layout defaults.
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		// place image
		String imageUrl = info.getmGoodsImage().replaceAll("0060x0060",
				"0090x00120");
		// The size segment in the image URL is swapped with replaceAll before ImageUrlUtil builds
		// a 150 by 200 URL; a null image string would throw here.
		holder.image.setImageUrl(ImageUrlUtil.getImageUrl(imageUrl, 150, 200));

		// type
		String type = info.getmGoodsType();
		// Each type branch sets the tag text, tag colour and checkbox visibility. Ordinary goods
		// show the tag only when flagged as outlet, and unknown types hide it.
		if ("ordinary".equals(type)) {
			if (info.getmOutlets()) {
				holder.typeTag.setVisibility(View.VISIBLE);
				holder.typeTag
						.setText(2131296793);
				holder.typeTag.setBackgroundColor(context.getResources()
						.getColor(2131689794));
			} else {
				holder.typeTag.setVisibility(View.GONE);

				holder.checkBox.setVisibility(View.VISIBLE);
			}
		} else if ("outlet".equals(type)) {
			holder.typeTag.setVisibility(View.VISIBLE);
			holder.typeTag.setText(2131296793);
			holder.typeTag.setBackgroundColor(context.getResources().getColor(
					2131689794));
			holder.checkBox.setVisibility(View.VISIBLE);
		} else if ("gift".equals(type)) {
			holder.typeTag.setVisibility(View.VISIBLE);
			holder.typeTag.setText(2131297065);
			holder.typeTag.setBackgroundColor(context.getResources().getColor(
					2131689690));

			// INVISIBLE rather than GONE keeps the checkbox's space, so gift rows stay aligned
			// with the other rows.
			holder.checkBox.setVisibility(View.INVISIBLE);
		} else if ("price_gift".equals(type)) {
			holder.typeTag.setVisibility(View.VISIBLE);
			holder.typeTag.setText(2131297626);
			holder.typeTag.setBackgroundColor(context.getResources().getColor(
					2131689481));

			holder.checkBox.setVisibility(View.VISIBLE);
		} else {
			holder.typeTag.setVisibility(View.GONE);

			holder.checkBox.setVisibility(View.VISIBLE);
		}

		holder.name.setText(info.getmProductName());
		holder.color.setText(info.getmColorName());
		holder.size.setText(info.getmSizeName());

		// The count string is shown as given, for example "x 2".
		holder.quantity.setText("x " + info.getmGoodsNum());

		// price
		if ("gift".equals(type)) {
			holder.price.setText("￥0.00");// display "￥0.00" if it's gift
			holder.originalPrice.setVisibility(View.VISIBLE);
			holder.originalPrice.setText("￥" + info.getmSales_price());
		} else if ("price_gift".equals(type)) {
			holder.price.setText("￥" + info.getmSale_price());
			holder.originalPrice.setVisibility(View.VISIBLE);
			holder.originalPrice.setText("￥" + info.getmSales_price());
		} else {
			holder.originalPrice.setVisibility(View.GONE);
			// Both prices are parsed as floats and the lower VIP price wins. For example, VIP
			// "89.00" against sales "99.00" shows "￥89.00". A null or non-numeric value throws,
			// and the catch falls back to the sales price.
			try {
				// vip price is lower than price
				if (Float.parseFloat(info.getmLastVipPrice()) < Float
						.parseFloat(info.getmSales_price())) {
					holder.price.setText("￥" + info.getmLastVipPrice());
				} else {
					holder.price.setText("￥" + info.getmSales_price());
				}
			} catch (Exception e) {
				holder.price.setText("￥" + info.getmSales_price());
			}
		}

		// setFlags replaces all paint flags with strike-through plus anti-aliasing, so the
		// original price is always drawn struck out.
		Paint pain = holder.originalPrice.getPaint();
		pain.setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);

		// discount
		try {
			if (Float.parseFloat(info.getmLastVipPrice()) < Float
					.parseFloat(info.getmSales_price())) {
				holder.discountTag.setVisibility(View.VISIBLE);
			} else {
				holder.discountTag.setVisibility(View.GONE);
			}
		} catch (Exception e) {
			holder.discountTag.setVisibility(View.GONE);
		}
		// student / vip tag
		if ("S".equals(info.getDiscount_tag())) {
			holder.discountTag.setText("学");
			holder.discountTag.setVisibility(View.VISIBLE);
		} else if ("V".equals(info.getDiscount_tag())) {
			holder.discountTag.setText("VIP");
			holder.discountTag.setVisibility(View.VISIBLE);
		} else {
			holder.discountTag.setVisibility(View.GONE);
		}
		// installment tag
		try {
			// Hidden first so a recycled row loses any earlier tag. It is shown only when the
			// first install tag is exactly "I", and any exception while reading the tags leaves it
			// hidden.
			holder.installTag.setVisibility(View.GONE);		
			if (info.getmInstallTags() != null
					&& info.getmInstallTags().length() > 0
					&& TextUtils.equals("I", info.getmInstallTags().get(0).toString())) {
				holder.installTag.setVisibility(View.VISIBLE);
			}
		} catch (Exception e) {
			holder.installTag.setVisibility(View.GONE);
			
		}
		// The change view shows the raw count string and a combined colour and size line for
		// editing.
		holder.changeView.getvChangeNumTv().setText(info.getmGoodsNum());
		holder.changeView.getvChangeInfoTv().setText(
				"颜色:" + info.getmColorName() + "  " + "尺码:"
						+ info.getmSizeName());

		// Quantities that fail to parse count as 0. With a quantity of 3 and stock of 2, the
		// stock-short branch runs. Entries in validation get the invalid layout with the checkbox
		// invisible, and the group header shows only when the entry is flagged as the first
		// validation goods, so the header appears once per group.
		if (StringUtil.parseIntOrDefault(info.getmGoodsNum(),0) > StringUtil
				.parseIntOrDefault(info.getmCurStorageNum(),0)) {
			if (info.isInValidation()) {
				if (info.ismIsFirstValidationGoods()) {
					holder.container.setVisibility(View.VISIBLE);
				} else {
					holder.container.setVisibility(View.GONE);
				}
				holder.validationTag.setVisibility(View.VISIBLE);
				holder.validationLayout.setVisibility(View.VISIBLE);
				holder.normalLayout.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.INVISIBLE);
				holder.offShelfTag.setVisibility(View.GONE);

			} else {
				holder.container.setVisibility(View.GONE);
				holder.validationTag.setVisibility(View.GONE);
				holder.validationLayout.setVisibility(View.GONE);
				holder.normalLayout.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.offShelfTag.setVisibility(View.VISIBLE);
			}
		} else {
			// When stock covers the quantity, off-shelf goods use the same invalid layout and
			// header rule as above, and all others get the normal layout.
			if (info.ismIsOffShelvesGoods()) {
				if (info.ismIsFirstValidationGoods()) {
					holder.container.setVisibility(View.VISIBLE);
				} else {
					holder.container.setVisibility(View.GONE);
				}
				holder.validationTag.setVisibility(View.VISIBLE);
				holder.validationLayout.setVisibility(View.VISIBLE);
				holder.normalLayout.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.INVISIBLE);
				holder.offShelfTag.setVisibility(View.GONE);

			} else {
				holder.container.setVisibility(View.GONE);
				holder.validationTag.setVisibility(View.GONE);
				holder.normalLayout.setVisibility(View.VISIBLE);
				holder.validationLayout.setVisibility(View.GONE);
				holder.checkBox.setVisibility(View.VISIBLE);
				holder.offShelfTag.setVisibility(View.GONE);
				holder.quantity.setVisibility(View.VISIBLE);
			}
		}

		// The arrival time appears only when the flag is on, stock covers the quantity and the
		// text is non-empty; the text is formatted into a string resource.
		if (showArrivalTime) {
			if (StringUtil.parseIntOrDefault(info.getmGoodsNum(),0) > StringUtil
					.parseIntOrDefault(info.getmCurStorageNum(),0)) {

				holder.arrivalTime.setVisibility(View.GONE);
			} else {
				// 商品数量合适 才能显示 商品到货日期
				if (!TextUtils.isEmpty(info.getmExpectArrivalTime())) {

					holder.arrivalTime.setVisibility(View.VISIBLE);
					holder.arrivalTime.setText(context.getString(
							2131297938,
							info.getmExpectArrivalTime()));
				} else {
					holder.arrivalTime.setVisibility(View.GONE);
				}
			}

		} else {
			holder.arrivalTime.setVisibility(View.GONE);
		}

		// The checkbox mirrors the entry's buy flag, so the state survives row recycling.
		if (info.isBuy()) {
			holder.checkBox.setChecked(true);
		} else {
			holder.checkBox.setChecked(false);
		}

		// Edit mode swaps the name, colour and size text for the change view. Entries in
		// validation get back the normal layout and their checkbox, so they can still be selected
		// while editing.
		if (editMode) {
			holder.name.setVisibility(View.GONE);
			holder.detailLabel.setVisibility(View.GONE);
			holder.color.setVisibility(View.GONE);
			holder.sizeLabel.setVisibility(View.GONE);
			holder.size.setVisibility(View.GONE);
			holder.changeView.setVisibility(View.VISIBLE);

			holder.activityBadge.setVisibility(View.GONE); // hide icon in edit
															// mode

			if (info.isInValidation()) {
				holder.validationTag.setVisibility(View.GONE);
				holder.validationLayout.setVisibility(View.GONE);
				holder.normalLayout.setVisibility(View.VISIBLE);
				holder.checkBox.setVisibility(View.VISIBLE);

			}

		} else {
			holder.name.setVisibility(View.VISIBLE);
			holder.detailLabel.setVisibility(View.VISIBLE);
			holder.color.setVisibility(View.VISIBLE);
			holder.sizeLabel.setVisibility(View.VISIBLE);
			holder.size.setVisibility(View.VISIBLE);
			holder.changeView.setVisibility(View.GONE);
			// show tag on product
			if (info.getActivityGood() == 1) {
				holder.activityBadge.setVisibility(View.VISIBLE);
			} else {
				holder.activityBadge.setVisibility(View.GONE);
			}
		}

		// gifts and price gifts cannot change their quantity
		if ("gift".equals(type) || "price_gift".equals(type)) {
			holder.changeView.setEnable(false);
		} else {
			holder.changeView.setEnable(true);
		}
		// 赠品没有勾选框
		if ("gift".equals(type)) {
			holder.checkBox.setVisibility(View.INVISIBLE);
		}

		// A new listener is set on every bind, so its handlers capture the current entry and
		// holder instead of the ones from an earlier binding of this recycled row.
		holder.changeView
				.setListener(new YohoProductChangeView.OnProductChangeListener() {

					@Override
					public void onSubClick() {

						EventTracker
								.reportEventWithParams(
										context,
										"YB_SC_MOD_SUB",
										new Object[] { "PRD_SKU",
												info.getmProductSku() });

						// The string comparison blocks a decrease only when the count is exactly
						// "1"; a toast is shown and the listener is not called.
						if ("1".equals(info.getmGoodsNum())) {
							ToastHelper
									.makeText(
											context,
											context.getResources()
													.getString(
															2131297367),
											Toast.LENGTH_SHORT).show();
						} else {
							// Restores the subtract button's background and clickability before
							// the minimum check can disable it again.
							holder.changeView.getvSubBtn().setBackgroundResource(
									2130841315);
							holder.changeView.getvSubBtn().setClickable(true);
							// The minimum-purchase check runs only when the minimum string is
							// numeric. With a minimum of 3 and a quantity of 3, subtracting is
							// blocked and the minimum is shown in the toast.
							if (StringUtil.isNumeric(info
									.getMin_buy_number())) {

								if (StringUtil.parseIntOrDefault(
										info.getMin_buy_number(), 1) >= 2) {
									if (StringUtil.parseIntOrDefault(
											info.getmGoodsNum(), 1) > StringUtil
											.parseIntOrDefault(
													info.getMin_buy_number(), 1)) {
										holder.changeView.getvSubBtn()
												.setClickable(true);
									} else {
										holder.changeView.getvSubBtn()
												.setClickable(false);
										ToastHelper
												.makeText(
														context,
														String.format(
																context.getResources()
																		.getString(
																				2131297526),
																info.getMin_buy_number()),
														Toast.LENGTH_SHORT)
												.show();

										return;
									}
								} else {
									// 当数量为1时加上提示
									if ("1".equals(info.getmGoodsNum())) {
										ToastHelper
												.makeText(
														context,
														context.getResources()
																.getString(
																		2131297367),
														Toast.LENGTH_SHORT)
												.show();

										return;
									}
								}
							}
							// Reached only when no check above returned, so the listener is told
							// of decreases that respect both the floor of one and the minimum
							// purchase.
							listener.onDecrease(info);
						}
					}

					@Override
					public void onInfoClick() {

						EventTracker
								.reportEventWithParams(
										context,
										"YB_SC_PRD_PROP",
										new Object[] { "PRD_SKU",
												info.getmProductSku() });
						// Property taps pass straight to the listener after tracking, with no
						// local checks.
						listener.onPropertyClick(info);
					}

					@Override
					public void onAddClick() {
						EventTracker
								.reportEventWithParams(
										context,
										"YB_SC_MOD_ADD",
										new Object[] { "PRD_SKU",
												info.getmProductSku() });
						// Re-enables subtraction, which the minimum-purchase check may have
						// disabled on an earlier tap.
						if (!holder.changeView.getvSubBtn().isClickable()) {
							holder.changeView.getvSubBtn().setClickable(true);
						}
						// 销售货源超出限制
						if (StringUtil.parseIntOrDefault(info.getmGoodsNum(),1) + 1 > StringUtil
								.parseIntOrDefault(info.getmCurStorageNum(),1)) {
							// One more than the current stock is refused. With a quantity of 5 and
							// stock of 5, 6 > 5 shows the toast and returns before onIncrease;
							// values that fail to parse count as 1.
							ToastHelper.makeText(
									context,
									context.getResources().getString(
											2131297483),
									Toast.LENGTH_SHORT).show();
							return;
						}
						listener.onIncrease(info);
					}
				});

		// Checking a stock-short entry outside edit mode is undone with a toast and the listener
		// is not told. In edit mode, or when unchecking, the buy flag is updated and
		// onCheckChanged is called.
		holder.checkBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (holder.checkBox.isChecked()) {

					if(!editMode && StringUtil.parseIntOrDefault(info.getmGoodsNum(), 0) >StringUtil
							.parseIntOrDefault(info.getmCurStorageNum(),0)  ){
						ToastHelper.makeTextRes(context, 2131298480, Toast.LENGTH_SHORT).show();
						holder.checkBox.setChecked(false);
						return;
					}
					info.setBuy(true);

				} else {
					info.setBuy(false);
				}
					listener.onCheckChanged(info);
			}
		});
		// Opens the similar-products screen with the entry's SKN, product id and a fixed origin
		// flag.
		holder.validationLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(CartProductAdapter2.this.context, SimilarProductActivity.class);
				intent.putExtra("ProductSKN", info.getmProductSkn());
				intent.putExtra("ProductID", info.getmProductId());
				intent.putExtra("fromFlag", "100005");
				CartProductAdapter2.this.context.startActivity(intent);
			}
		});

	}

	public boolean getEditMode() {
		return editMode;
	}

	/**
	 * Only stores the flag, so the new mode applies from the next bindView call.
	 */
	public void setEditMode(boolean editMode) {
		this.editMode = editMode;
	}

	/**
	 * Callbacks raised by row interactions; each receives the entry the row was bound to.
	 */
	public interface ItemActionListener {
		void onCheckChanged(CartGoodsInfo2 item);

		void onPropertyClick(CartGoodsInfo2 item);

		void onDecrease(CartGoodsInfo2 item);

		void onIncrease(CartGoodsInfo2 item);
	}

	/**
	 * Child views cached per row by initViewHolder and read back in bindView through the view's
	 * tag.
	 */
	private class ViewHolder {
		/**
		 * Header shown above the first entry of an invalid group.
		 */
		private RelativeLayout container;
		private TextView validationTag;
		private YohobuyImageView image;
		private TextView typeTag;
		private TextView name;
		private TextView color;
		private TextView size;
		private TextView price;
		private TextView originalPrice;
		private CheckBox checkBox;
		private TextView arrivalTime;
		private TextView detailLabel;
		private TextView sizeLabel;
		private TextView quantity;
		private TextView offShelfTag;
		private ImageView activityBadge;
		private TextView discountTag;
		private YohoProductChangeView changeView;
		private TextView installTag;
		private RelativeLayout validationLayout;
		private RelativeLayout normalLayout;

	}
}
