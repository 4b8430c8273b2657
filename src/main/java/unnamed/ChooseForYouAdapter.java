/*
 * Shows recommended products in a two-column RecyclerView grid, with an optional header view at
 * position 0 that shifts every list index by one. Callers supply the list through the constructor,
 * setData or refreshData, and each of these reports the list's ids to analytics and may start a
 * three-second "find similar" guide on the first item. Each bound row wires tap, long-press and
 * similar-entry listeners. These listeners share one open similar panel through similarPosition.
 * Binding errors are caught and dropped, which leaves that row partly bound.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.publicmodel.RecommendResponse.RecommendProduct;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ProductTagView;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

/**
 * Adapter for showing choose for you.
 */

public class ChooseForYouAdapter extends RecyclerView.Adapter {
	private Context context;
	private List<RecommendProduct> products;
	private String productIds = "";
	private String recId = "";
	private String recPose = "";
	private int itemHeight;
	private int itemWidth;
	/**
	 * Adapter position of the row whose similar panel is open, or -1 when none is open; with a
	 * header, the list index is this value minus one.
	 */
	private int similarPosition = -1;
	/**
	 * List index of the product showing the guide, or -1; hideGuideTask and showGuide read and
	 * reset it.
	 */
	private int guidePosition = -1;
	/**
	 * Clears the guide flag, redraws every row and forgets the guide position; the range and null
	 * checks let it run after the list was replaced by a shorter one.
	 */
	private Runnable hideGuideTask = new Runnable() {
		@Override
		public void run() {
			if (products != null && guidePosition >= 0 && guidePosition < products.size()
					&& products.get(guidePosition) != null) {
				products.get(guidePosition).setShowGuide(false);
			}
			notifyDataSetChanged();
			guidePosition = -1;
		}
	};
	/**
	 * Created on the constructing thread's looper, so hideGuideTask also runs there; a message
	 * with what -1 cancels a pending hide.
	 */
	private Handler guideHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what){
				case -1:
					guideHandler.removeCallbacks(hideGuideTask);
					break;
			}
		}
	};
	private OnItemClickListener itemClickListener;
	private View headerView;
	private String source;

	public ChooseForYouAdapter(Context context, List<RecommendProduct> products) {
		this(context, products, null, null);
	}

	public ChooseForYouAdapter(Context context, List<RecommendProduct> products, String recId, String recPose) {
		// Any Throwable is dropped, so a failure part-way leaves the item size or the guide unset
		// with no error.
		try {

			this.context = context;
			this.products = products;
			this.recId = recId;
			this.recPose = recPose;
			trackProductIds();

			computeItemSize();

			if (products != null && products.size() > 0 && UiUtil.shouldShowSimilarGuide()) {
				showGuide(0);
			}
		} catch (Throwable tr) {

		}
	}

	/**
	 * Unlike refreshData, this does not notify the RecyclerView, so rows redraw only when a later
	 * notify happens.
	 */
	public void setData(List<RecommendProduct> products, String recId) {
		this.recId = recId;
		this.products = products;
		trackProductIds();
		if (products != null && products.size() > 0 && UiUtil.shouldShowSimilarGuide()) {
			showGuide(0);
		}
	}

	public void refreshData(List<RecommendProduct> products, String recId) {
		this.recId = recId;
		this.products = products;
		trackProductIds();
		notifyDataSetChanged();
		if (products != null && products.size() > 0 && UiUtil.shouldShowSimilarGuide()) {
			showGuide(0);
		}
	}

	/**
	 * Joins item ids with commas and reports them in one analytics event. For example, ids a, b
	 * and c give "a,b,c" with PRD_NUM 3. Null items add nothing but still count toward cnt.
	 * productIds is reset before each report.
	 */
	private void trackProductIds() {
		// A null or empty list reports nothing and leaves productIds unchanged.
		if (products != null && products.size() > 0) {
			productIds = "";
			int cnt = products.size();
			for (int i = 0; i < cnt; ++i) {
				if (i == cnt - 1) {
					if (products.get(i) != null) productIds += products.get(i).getProduct_id();
				} else {
					if (products.get(i) != null) productIds += products.get(i).getProduct_id() + ",";
				}
			}

			// ACTION_ID 0 marks this list report; item taps report ACTION_ID 1.
			EventTracker.reportEventWithParams(context, "YB_CHOOSE_FOR_YOU",
					"REC_POSE", recPose, "REC_ID", recId, "PRD_ID", productIds, "PRD_NUM", cnt, "ACTION_ID", 0);
		}
	}

	/**
	 * Moves the guide to the given list index and schedules its removal after 3000 ms; asking for
	 * the current index does nothing. It only sets flags, so the guide appears when rows are next
	 * bound.
	 */
	public void showGuide(final int position) {
		if (products != null && products.size() > 0) {
			if (guidePosition != position) {
				try {
					if (guidePosition != -1) {
						// The old hide is cancelled because it reads guidePosition when it runs
						// and would otherwise clear the new guide early.
						guideHandler.removeCallbacks(hideGuideTask);
						// If the old guided item is null, the method stops here and keeps the old
						// index.
						if (products.get(guidePosition) == null) return;
						products.get(guidePosition).setShowGuide(false);
					}

					// The index is stored before the lookup, so when get throws for an
					// out-of-range position, the position stays recorded and the exception is only
					// logged.
					guidePosition = position;
					RecommendProduct product = products.get(guidePosition);
					if (product != null) {
						product.setShowGuide(true);
						guideHandler.postDelayed(hideGuideTask, 3000);
					}
				} catch (Exception ex) {
					Log.d("ChooseForYou", "e:" + ex.getMessage());
				}
			}
		}
	}

	// Two columns sharing the screen width minus 30dp of spacing.
	private void computeItemSize() {
		// With SCREEN_W 1080 and DENSITY 3, 30dp is 90px, so the width is (1080 - 90) / 2 = 495
		// and the height is (int)(495 * 1.333) = 659, roughly a 3:4 cell.
		itemWidth = (YohoBuyApplicationLike.SCREEN_W - (int) (30.0F * YohoBuyApplicationLike.DENSITY)) / 2;
		itemHeight = (int) (itemWidth * 1.333);
	}

	@Override
	public int getItemViewType(int position) {
		// Only position 0 gets type 0, so only it can become the header; without a header it is
		// inflated as a normal product row.
		if (position == 0)
			return 0;
		else
			return 1;
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return createProductHolder(parent, viewType);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast holds because createProductHolder makes every holder as a ProductViewHolder.
		bindProductHolder((ProductViewHolder) holder, position);

	}

	public ProductViewHolder createProductHolder(ViewGroup parent, int viewType) {
		ProductViewHolder holder;

		if (viewType == 0 && headerView != null) {
			holder = new ProductViewHolder(headerView, true);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.v_discount_item, parent, false);
			holder = new ProductViewHolder(view, false);
		}

		return holder;
	}

	public void bindProductHolder(final ProductViewHolder holder, final int position) {
		try {
			if (!holder.isHeader) {
				final int j;
				// Maps the adapter position to a list index: with a header, position 3 reads
				// products.get(2), and without one it reads products.get(3).
				if (headerView != null && position > 0) {
					j = position - 1;
				} else j = position;

				final RecommendProduct product = products.get(j);

				holder.productImage.setImageUrl(ImageUrlUtil.getImageUrl(product.getDefault_images(), itemWidth, itemHeight));
				holder.nameView.setText(product.getProduct_name());
				holder.priceView.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));

				// A null sales price throws here and the outer catch ends binding for this row. A
				// market price equal to the sale price, or "0", hides the struck-through price;
				// otherwise a non-empty market price is shown and the sale price turns red.
				if (product.getSales_price().equals(product.getMarket_price())
						|| "0".equals(product.getMarket_price())) {
					if (holder.marketPriceView.getVisibility() == View.VISIBLE) {
						holder.marketPriceView.setVisibility(View.GONE);
					}
					holder.priceView.setTextColor(Color.BLACK);
				} else {
					if (holder.marketPriceView.getVisibility() == View.GONE) {
						holder.marketPriceView.setVisibility(View.VISIBLE);
					}

					if (TextUtils.isEmpty(product.getMarket_price())) {
						holder.marketPriceView.setText("");
						holder.priceView.setTextColor(Color.BLACK);
					} else {
						holder.marketPriceView.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
						holder.priceView.setTextColor(Color.RED);
					}
				}

				// setFlags replaces the paint's flags with strike-through plus anti-alias on every
				// bind.
				holder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
						| Paint.ANTI_ALIAS_FLAG);
				holder.similarEntry.setVisibility(View.VISIBLE);
				holder.similarEntry.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Hides the guide, then toggles. If any row's panel is open, even another
						// row's, it is closed; this row opens only when none was open.
						if (holder.guideLayout.getVisibility() == View.VISIBLE) {
							holder.guideLayout.setVisibility(View.GONE);
						}
						if (similarPosition != -1) {
							if (headerView != null) {
								// similarPosition is an adapter position, so with a header the
								// list index is one less.
								products.get(similarPosition - 1).setSimilar(false);
							} else {
								products.get(similarPosition).setSimilar(false);
							}
							notifyItemChanged(similarPosition);
							similarPosition = -1;
						} else {
							similarPosition = position;
							product.setSimilar(true);
							notifyItemChanged(similarPosition);
						}
					}
				});
				// The similar view receives the adapter position, not the list index.
				holder.similarView.setProductInfo(product.getProduct_skn(), product.getProduct_id(), position);
				holder.similarView.setRec_code(recPose);

				if (product.isSimilar()) {
					holder.similarView.show();
				} else {
					holder.similarView.hide();
				}

				// Binding a guided row records through UiUtil that the guide was shown.
				if (product.isShowGuide()) {
					holder.guideLayout.setVisibility(View.VISIBLE);
					UiUtil.markSimilarGuideShown();
				} else {
					holder.guideLayout.setVisibility(View.GONE);
				}

				holder.similarView.setClickListener(new FindSimilarView.SimilarListener() {
					@Override
					public void onDismiss() {
						// Dismissing the panel clears its flag and the shared open position.
						product.setSimilar(false);
						notifyItemChanged(position);
						similarPosition = -1;
					}

					@Override
					public void onSimilarLoaded(Product similarProduct) {
						// A loaded similar product replaces this row's item with a copy of its
						// name, images, prices, tags, skn and id, and the panel is closed; a null
						// result changes nothing here.
						if (similarProduct != null) {
							try {
								RecommendProduct newProduct = new RecommendProduct();

								newProduct.setSimilar(false);
								newProduct.setProduct_name(similarProduct.getProduct_name());
								newProduct.setDefault_images(similarProduct.getDefault_images());
								newProduct.setSales_price(similarProduct.getSales_price());
								newProduct.setMarket_price(similarProduct.getMarket_price());
								newProduct.setTags(similarProduct.getLabelTags());
								newProduct.setProduct_skn(similarProduct.getProduct_skn());
								newProduct.setProduct_id(similarProduct.getProduct_id());
								newProduct.setSimilar(false);

								// Applies the same header offset as j, using the position captured
								// at bind time.
								if (headerView != null && position > 0) {
									products.set(position - 1, newProduct);
								} else products.set(position, newProduct);
								similarPosition = -1;
								notifyItemChanged(position);
							} catch (Exception e) {
								// If building or storing the copy fails, the panel is closed on
								// the old item.
								product.setSimilar(false);
								notifyItemChanged(position);
							}
						}
					}
				});

				List<String> tags = product.getTags();
				// Recycled rows keep their old tags and badge, so both are cleared before this
				// item's tags are applied.
				holder.tagContainer.removeAllViews();
				holder.soldOutLayout.setVisibility(View.GONE);
				if (tags != null) {
					if (tags.contains("is_soon_sold_out")) {
						holder.soldOutLayout.setVisibility(View.VISIBLE);
					}
					addTags(tags, holder.tagContainer);
				}

				String productId = product.getProduct_id();
				String skn = product.getProduct_skn();
				String is_global = product.getIs_global();
				holder.productContainer.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						// PRD_NUM is the 1-based list index, j + 1. The product is read again at
						// click time, while navigation uses the id, skn and is_global captured at
						// bind.
						EventTracker.reportEventWithParams(
								YohoBuyApplicationLike.getContext(),
								"YB_CHOOSE_FOR_YOU",
								"PRD_ID", products.get(j).getProduct_id(),
								"PRD_NUM", j + 1,
								"REC_POSE", recPose,
								"ACTION_ID", 1,
								"REC_ID", recId);

						// Writes a shared "fromFlag" into the application's map before either
						// navigation path runs.
						YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");
						// A set listener receives the list index j, not the adapter position, and
						// takes the place of the default product-detail navigation.
						if (itemClickListener != null) {
							itemClickListener.onItemClick(v, j);
						} else {
							ProductNavigator.openProductDetail(context, is_global, productId, skn, null, false, null);
						}

						// Any open similar panel is closed after the tap.
						if (similarPosition != -1) {
							if (headerView != null) {
								products.get(similarPosition - 1).setSimilar(false);
							} else {
								products.get(similarPosition).setSimilar(false);
							}
							notifyItemChanged(similarPosition);
							similarPosition = -1;
						}
					}
				});

				// A long press closes any open panel and then opens this row's; returning true
				// consumes the press, so the click listener does not also fire.
				holder.productContainer.setOnLongClickListener(new View.OnLongClickListener() {
					@Override
					public boolean onLongClick(View view) {
						if (similarPosition != -1) {
							if (headerView != null) {
								products.get(similarPosition - 1).setSimilar(false);
							} else {
								products.get(similarPosition).setSimilar(false);
							}
							notifyItemChanged(similarPosition);
						}
						similarPosition = position;
						product.setSimilar(true);
						notifyItemChanged(similarPosition);
						return true;
					}
				});

                // Key-value pairs for the image's exposure tracking; the page name falls back to
                // Utils.getPageName when no source is set, and the index is the adapter position.
                Object[] exposureParams = {
                    TrackingKeys.productNameKey, (source != null ? source : Utils.getPageName(context)),
                    TrackingKeys.recPosKey, recPose,
                    TrackingKeys.recIdKey, recId,
                    TrackingKeys.itemIndexKey, position,
                    TrackingKeys.productSknKey, product.getProduct_skn()
                };
                holder.productImage.setExposureInfo(exposureParams);
            }
		} catch (Throwable tr) {

		}
	}

	public void setItemClickListener(OnItemClickListener listener) {
		itemClickListener = listener;
	}

	@Override
	public int getItemCount() {
		// One extra slot covers the header at position 0 when one is set. A null list shows nothing.
		return products == null ? 0 : products.size() + (headerView != null ? 1 : 0);
	}

	public void setHeaderView(View headerView) {
		// Nothing is notified; the header changes getItemCount and every index mapping from the
		// next layout or notify on.
		this.headerView = headerView;
	}

	/**
	 * Inner class so it can read the adapter's itemWidth, itemHeight and context. A header holder
	 * looks up no views, so its view fields stay null and bindProductHolder skips it.
	 */
	class ProductViewHolder extends RecyclerView.ViewHolder {
		private LinearLayout productContainer;
		private RelativeLayout productRoot;
		private LinearLayout tagContainer;
		private YohobuyImageView productImage;
		private ImageView imageBadge;
		private RelativeLayout soldOutLayout;
		private CheckBox selectCheckBox;
		private TextView nameView;
		private TextView priceView;
		private TextView marketPriceView;
		private View divider;
		private FindSimilarView similarView;
		private RelativeLayout guideLayout;
		private ImageView similarEntry;

		private boolean isHeader;

		public ProductViewHolder(View itemView) {
			this(itemView, false);
		}

		public ProductViewHolder(View itemView, boolean isHeader) {
			super(itemView);
			this.isHeader = isHeader;

			if (!isHeader) {
				productContainer = (LinearLayout) itemView.findViewById(R.id.ll_product);
				productRoot = (RelativeLayout) itemView.findViewById(R.id.rl_discount_pro_root_item);
				tagContainer = (LinearLayout) itemView.findViewById(R.id.ll_product_tags);
				productImage = (YohobuyImageView) itemView.findViewById(R.id.v_tmp_item);
				imageBadge = (ImageView) itemView.findViewById(R.id.iv_product_badge);
				soldOutLayout = (RelativeLayout) itemView.findViewById(R.id.sold_out_layout);
				selectCheckBox = (CheckBox) itemView.findViewById(R.id.cb_delete);
				nameView = (TextView) itemView.findViewById(R.id.v_discount_pro_name);
				priceView = (TextView) itemView.findViewById(R.id.v_discount_pro_off_price);
				marketPriceView = (TextView) itemView.findViewById(R.id.v_discount_pro_mk_price);
				divider = itemView.findViewById(R.id.v_sep);

				// Sizes the root to one grid cell: itemWidth wide and the image height plus 18dp
				// tall.
				productRoot.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight + SystemUtils.dp2px(context, 18.0F)));
				similarView = (FindSimilarView) itemView.findViewById(R.id.similar_prod_v);
				guideLayout = (RelativeLayout) itemView.findViewById(R.id.guide_layout);
				similarEntry = (ImageView) itemView.findViewById(R.id.similar_entry);
			}
		}
	}

	private void addTags(List<String> tags, ViewGroup container) {
		ProductTagView tagView = new ProductTagView(context, tags, "is_soon_sold_out");
		container.addView(tagView);
	}

	/**
	 * pos is the list index, already corrected for the header.
	 */
	public static interface OnItemClickListener {
		public void onItemClick(View v, int pos);
	}

	/**
	 * Returns the adapter's own list, so the caller's edits show after a notify.
	 */
	public List<RecommendProduct> getProducts() {
		return products;
	}

	public void setSource(String source) {
		this.source = source;
	}
}
