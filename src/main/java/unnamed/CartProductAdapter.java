/*
 * Binds every row of a shopping cart list to one shared row layout, and chooses what each row
 * shows by checking its data in a fixed order. A row can be a recommendation title, a
 * recommendation product grid, a price and promotion summary, or a cart row. A cart row is built
 * from promotion headers, a package, product details, gift buttons and a clear-out banner.
 * initViewHolder stores a ViewHolder as the view's tag, and bindView reads it back, hides the
 * sections the row does not use, then calls bind helpers whose order decides which sections stay
 * visible. User taps are forwarded to CartActionListener for selection, quantity, property, gift
 * and clear-out actions, and to the optional CartItemListener for package quantity, package
 * selection and re-adding. setRecommendData appends title and grid placeholder pairs, and grid
 * rows later read their section type from the title row just above them.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.product.ui.SimilarProductActivity;
import com.prirator.yohobuy.product.widget.ProductCartPresenter;
import com.prirator.yohobuy.shoppingcart.widget.ShoppingCartMainExpand;
import com.prirator.yohobuy.shoppingcart.widget.ShoppingCartPackageView;
import com.prirator.yohobuy.shoppingcart.widget.ShoppingCartSubExpand;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.NoScrollGridView;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohoProductChangeView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Overrides the base adapter's layout, holder and bind hooks, so every row is inflated from one
 * layout and only the visibility of its sections differs between row kinds.
 */
public class CartProductAdapter extends BaseListAdapter2<ShoppingCartGoodsInfo> {

	/**
	 * Used for toasts, strings, colors and starting activities. It is also cast to BaseActivity
	 * for grid cart taps and price summary rows, so it must be a BaseActivity whenever those rows
	 * are bound.
	 */
	private final Context context;

	/** 是否需要选择的checkbox */
	private boolean showSelection;

	/** 是否显示到货时间 */
	private boolean showArrivalTime;

	/** 是否为编辑模式 */
	private boolean editMode;

	/** 促销布满模式 **/
	private boolean compactMode;

    /**
     * Set by setRecommendData. It is handed to each grid adapter as its exposure source and sent
     * as REC_ID when a grid product is tapped.
     */
    private String recommendId;

    /**
     * Static, so all instances share it. It stays -1 until a grid row's cart button is tapped,
     * then holds that row's list position; nothing in this class reads it.
     */
    public static int selectedPosition = -1;

	/** 商品数量、尺寸颜色变化操作回调 */
	private CartActionListener actionCallback;

	/**
	 * Optional: every call through it is null-checked, so package and re-add taps do nothing when
	 * it is unset.
	 */
	private CartItemListener itemListener;

	/**
	 * Callbacks for package rows and the re-add action. bindPackage calls onItemClick when an add
	 * passes the stock check, onPackageTap when a subtract is allowed, and onBuyChange after a
	 * selection change; the action button calls onFindSimilar.
	 */
	public interface CartItemListener {
		/**
		 * 套装数量增加
		 * 
		 * @param data
		 */
		void onItemClick(ShoppingCartGoodsInfo data);

		/**
		 * 重新加入购物车
		 */
		void onFindSimilar(String skn, String sku, String num);

		/**
		 * 套装数量减少
		 * 
		 * @param data
		 */
		void onPackageTap(ShoppingCartGoodsInfo data);

        /**
         * Called after the package's selected flag and the buy flag of every good inside it have
         * been updated.
         */
        void onBuyChange(ShoppingCartGoodsInfo data);
	}

	/**
	 * Delegates with showSelection set to true.
	 */
	public CartProductAdapter(Context context,
			List<ShoppingCartGoodsInfo> items, CartActionListener actionCallback,
			boolean showArrivalTime, boolean editMode) {
		this(context, items, true, actionCallback, showArrivalTime, editMode);
	}

	public CartProductAdapter(Context context,
							  List<ShoppingCartGoodsInfo> items, boolean showSelection,
                              CartActionListener actionCallback,
			boolean showArrivalTime, boolean editMode) {
		super(context, items);
        // Keeps a reference to the list passed in; setItems later replaces only the base list and
        // leaves this field unchanged.
        this.items22 = items;
		this.context = context;
		this.showSelection = showSelection;
		// The quantity, property and selection handlers call this without a null check, so a
		// non-null listener is required whenever product rows can be tapped.
		this.actionCallback = actionCallback;
		this.showArrivalTime = showArrivalTime;
		this.editMode = editMode;

	}
    /**
     * Must be set before row 0 is bound as a main promotion, package or flagged product row,
     * because those helpers dereference it without a null check when position is 0.
     */
    public void setShippingInfo(ShoppingCart2 shippingInfo) {
        this.shippingInfo = shippingInfo;
    }

	/**
	 * Swaps the base list reference and refreshes the list; items22 keeps the list given to the
	 * constructor.
	 */
	@Override
	public void setItems(List<ShoppingCartGoodsInfo> items) {
		super.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected int getLayoutResId() {
		// The single row layout used for every row kind.
		return 2130969267;
	}

    private ShoppingCart2 shippingInfo ;
    private List<ShoppingCartGoodsInfo> items22;
	@Override
	protected void initViewHolder(View convertView) {
		ViewHolder holder = new ViewHolder();
		holder.shippingPromptLayout = (RelativeLayout) convertView.findViewById(R.id.layout_shipping_prompt);
		holder.clearOutLayout = (RelativeLayout) convertView.findViewById(R.id.rl_clearout);
		holder.invalidTag = (TextView) convertView
				.findViewById(R.id.tv_tag_invalid);
		holder.productImage = (YohobuyImageView) convertView
				.findViewById(R.id.img_product);
		holder.typeTag = (TextView) convertView.findViewById(R.id.tv_type_tag);
		holder.productName = (TextView) convertView
				.findViewById(R.id.tv_product_name);
		holder.colorText = (TextView) convertView
				.findViewById(R.id.tv_product_value_color);
		holder.sizeText = (TextView) convertView
				.findViewById(R.id.tv_product_value_size);
		holder.priceText = (TextView) convertView
				.findViewById(R.id.tv_product_price);
		holder.originalPriceText = (TextView) convertView
				.findViewById(R.id.tv_original_price);
		holder.selectCheckBox = (CheckBox) convertView
				.findViewById(R.id.cb_select);
		holder.arrivalTimeText = (TextView) convertView
				.findViewById(R.id.time);
		holder.skuLabel = (TextView) convertView
				.findViewById(R.id.tv_product_label_color);
		holder.priceLabel = (TextView) convertView
				.findViewById(R.id.tv_product_label_price);
		holder.quantityText = (TextView) convertView
				.findViewById(R.id.tv_product_value_quantity);
		holder.priceDownText = (TextView)convertView.findViewById(R.id.tv_price_down);
		holder.stockHintText = (TextView)convertView.findViewById(R.id.tv_stock_hint);
		holder.activityIcon = (ImageView) convertView.findViewById(R.id.img_icon_activity);
		holder.quantityChangeView = (YohoProductChangeView) convertView
				.findViewById(R.id.product_quantity);
		holder.discountTagText = (TextView) convertView
				.findViewById(R.id.tv_vip_limistPrice);
		holder.installTagText = (TextView) convertView
				.findViewById(R.id.tv_onshelf_tag);
		holder.poolHeaderLayout = (RelativeLayout) convertView.findViewById(R.id.pool_head_layout);
		holder.clearOutText = (TextView) convertView.findViewById(R.id.product_clearout_text);
		holder.mainPromotionFrame = (FrameLayout) convertView.findViewById(R.id.main_promotion_frame);
		holder.mainPromotionExpand = (ShoppingCartMainExpand) convertView.findViewById(R.id.main_promotion_expandcontainer);
		holder.subPromotionExpand = (ShoppingCartSubExpand) convertView.findViewById(R.id.sub_promotion_expandcontainer);
		holder.productContainer = (RelativeLayout) convertView.findViewById(R.id.product_container);
		holder.freeGiftButton = (LinearLayout) convertView.findViewById(R.id.free_gift_button);
		holder.priceGiftButton = (LinearLayout) convertView.findViewById(R.id.price_gift_button);
		holder.giftSection = (LinearLayout) convertView.findViewById(R.id.gift_section);
		holder.freeGiftText = (TextView) convertView.findViewById(R.id.tv_free_text);
		holder.priceGiftText = (TextView) convertView.findViewById(R.id.tv_price_gift_text);
		holder.infoLayout = (RelativeLayout) convertView.findViewById(R.id.info_layout);
        holder.giftTagLayout = (RelativeLayout) convertView.findViewById(R.id.gift_tag_layout);
        holder.topDivider = convertView.findViewById(R.id.top_divider);
        holder.bottomDivider = convertView.findViewById(R.id.bottom_divider);
        holder.dividerView = convertView.findViewById(R.id.divider);
        holder.similarLayout = (RelativeLayout) convertView.findViewById(R.id.flt_similar);
        holder.actionText = (TextView) convertView.findViewById(R.id.tv_action);
        holder.outOfStockLayout = (RelativeLayout) convertView.findViewById(R.id.rl_out_of_stock);
        holder.packageView = (ShoppingCartPackageView) convertView.findViewById(R.id.shoppingcartView);
        holder.promotionContainer = (FrameLayout) convertView.findViewById(R.id.promotion_content_layout);
        holder.recommendContainer = (LinearLayout) convertView.findViewById(R.id.recommend_content_layout);
        holder.recommendTitleLayout = (LinearLayout) convertView.findViewById(R.id.recommend_title_layout);
        holder.recommendImage = (YohobuyImageView) convertView.findViewById(R.id.recommend_img);
        holder.recommendTitle = (TextView) convertView.findViewById(R.id.recommend_title);
        holder.recommendGrid = (NoScrollGridView) convertView.findViewById(R.id.recommend_grid);
        holder.priceInfoLayout = (LinearLayout) convertView.findViewById(R.id.price_content_layout);
        holder.promotionInfoLayout = (LinearLayout) convertView.findViewById(R.id.ll_promotion_info);
        holder.promotionFormulaText = (TextView) convertView.findViewById(R.id.tv_promotion_formula);
		convertView.setTag(holder);
	}

    /**
     * Reads a dimension from the application context in pixels; it is used only to size the grid
     * cells below.
     */
    private int getItemSpacing(){
    	return YohoBuyApplicationLike.getContext().getResources().getDimensionPixelOffset(2131362000);
    }

    /**
     * Reads the row immediately above. A title of type "1" gives 102, type "2" gives 103, and
     * anything else, including position 0 which has nothing above it, gives the fallback. For rows
     * [title "2", grid], the grid at 1 gets 103.
     */
    private int getSectionTypeId(int position, int fallback) {
        ShoppingCartGoodsInfo title = position > 0 ? items.get(position - 1) : null;
        if (title != null && title.getTitleRecommod() != null) {
            if ("1".equals(title.getTitleRecommod().getRecommondType())) return 102;
            if ("2".equals(title.getTitleRecommod().getRecommondType())) return 103;
        }
        return fallback;
    }

    /**
     * Computed once when the adapter is created. Three spacings are subtracted from the screen
     * width and the rest is split into two columns, with integer division truncating. Example:
     * width 1080 and spacing 30 give (1080 - 90) / 2 = 495.
     */
    int itemWidth = (YohoBuyApplicationLike.SCREEN_W - getItemSpacing() * 3) / 2;
    /**
     * Gives a 3:4 cell with the multiplication done first so less precision is lost: 495 * 4 =
     * 1980, and 1980 / 3 = 660.
     */
    int itemHeight = itemWidth * 4 / 3;
	/**
	 * Replaced on every grid row bind, so it holds only the adapter created most recently.
	 */
	ProductGridAdapter2 recommendAdapter;
	/**
	 * This is set by the most recently bound title row. A grid row reports the type of the title
	 * row just above it, and falls back to this value only when that row has no known type.
	 */
	int recommendTypeId ;
    /**
     * Set by setRecommendData. It is passed to the cart presenter and reported with grid click
     * events.
     */
    private int cartType;
	@Override
	protected void bindView(View view, final ShoppingCartGoodsInfo goodsInfo, final int position) {
		if (goodsInfo != null) {
			ViewHolder holder = (ViewHolder) view.getTag();
            // An unknown recommend type leaves recommendTypeId at its previous value.
            if(goodsInfo.getTitleRecommod() != null){
                // titile
                if("1".equals(goodsInfo.getTitleRecommod().getRecommondType())){
                    recommendTypeId = 102;
                }else if ("2".equals(goodsInfo.getTitleRecommod().getRecommondType())){
                    recommendTypeId = 103;
                }
                // Hides the other row kinds' containers and the grid, so only the title strip of
                // the recommendation container shows.
                holder.promotionContainer.setVisibility(View.GONE);
                holder.priceInfoLayout.setVisibility(View.GONE);
                holder.recommendGrid.setVisibility(View.GONE);
                holder.recommendContainer.setVisibility(View.VISIBLE);
                holder.recommendTitleLayout.setVisibility(View.VISIBLE);
                holder.recommendTitle.setText(goodsInfo.getTitleRecommod().getTitle());
                // Requests the title image at 90 by 120.
                holder.recommendImage.setImageUrl(ImageUrlUtil.getImageUrl(goodsInfo.getTitleRecommod().getDefault_images(),90, 120));
            }else if(goodsInfo.getRecommondList() != null){
                // gridview
                holder.promotionContainer.setVisibility(View.GONE);
                holder.priceInfoLayout.setVisibility(View.GONE);
                holder.recommendTitleLayout.setVisibility(View.GONE);
                holder.recommendContainer.setVisibility(View.VISIBLE);
                holder.recommendGrid.setVisibility(View.VISIBLE);
                // Captured as a final value so the cart button handler uses the section type known
                // at bind time, not whatever recommendTypeId holds when the tap happens.
                final int sectionTypeId = getSectionTypeId(position, recommendTypeId);
                // Each bind creates a fresh grid adapter sized with the cell width and height
                // computed above.
                recommendAdapter = new ProductGridAdapter2(view.getContext(), itemWidth, itemHeight);
                recommendAdapter.setRecCode("100041");
                recommendAdapter.setExposureSource(this.recommendId);
                // The row's list position is used as the page index.
                recommendAdapter.setPageIndex(position);
                recommendAdapter.setClickType(4);
                recommendAdapter.setSimilarOptions(true, true);
                recommendAdapter.setItems(goodsInfo.getRecommondList());
                holder.recommendGrid.setAdapter(recommendAdapter);
                // Tapping a product's cart button builds a presenter on the host activity, tags it
                // with the section type and cart type, marks it as coming from the cart, and
                // requests that product's detail. It then records this row's position in the
                // static selectedPosition.
                recommendAdapter.setOnShopCartClickListener(new ProductGridAdapter2.OnShopCartClickListener() {
                    @Override
                    public void onShopCartClick(String productId) {
                        ProductCartPresenter productCartPresenter = new ProductCartPresenter((BaseActivity) CartProductAdapter.this.context);
                        productCartPresenter.setPosition(sectionTypeId);
                        productCartPresenter.setCartType(cartType);
                        productCartPresenter.setFromCart(true);
                        productCartPresenter.requestDetail(productId);
                        selectedPosition = position;
                    }
                });
                // Reports the tap with the recommendation slot code, the recommendation id, the
                // product id, its index in the grid, action id 1 and the cart type.
                recommendAdapter.setOnItemClickListener(new ProductGridAdapter2.OnProductClickListener() {
                    @Override
                    public void onItemClick(String productId, int index) {
                        //REC_POSE 推荐位
                        //REC_ID 推荐 ID
                        //PRD_ID 商品 ID
                        // PRD_NUM 位置
                        EventTracker.reportEventWithParams(context,
                                "YB_CHOOSE_FOR_YOU",
                                new Object[]{
                                        "REC_POSE", "100041",
                                        "REC_ID",recommendId,
                                        "PRD_ID", productId,
                                        "PRD_NUM", index,
                                        "ACTION_ID", 1,
                                        "CART_TYPE", cartType
                                });
                    }
                });

            }else if(goodsInfo.getShoppingPriceInfo() != null) {
                // Price summary row: shows only the price layout.
                holder.promotionContainer.setVisibility(View.GONE);
                holder.recommendContainer.setVisibility(View.GONE);
                holder.priceInfoLayout.setVisibility(View.VISIBLE);
                PromotionTitleView promotionTitleView;
                // A new PromotionTitleView is built over promotionInfoLayout on each bind and
                // shown with the host activity, so the context must be a BaseActivity here too.
                promotionTitleView = new PromotionTitleView(holder.promotionInfoLayout, goodsInfo.getShoppingPriceInfo().getPromotionInfoList());
                promotionTitleView.showPromotions((BaseActivity) context, true);
                holder.promotionFormulaText.setText(goodsInfo.getShoppingPriceInfo().getPromotionFormula());
            }else{
                // Cart row. This block first resets the row: recommendation and price layouts
                // hidden, the pool header shown, and gifts, clear-out, shipping prompt and
                // dividers hidden. The helpers below then switch sections back on, and their order
                // matters because a later helper overrides an earlier one.
                holder.recommendContainer.setVisibility(View.GONE);
                holder.priceInfoLayout.setVisibility(View.GONE);
                holder.promotionContainer.setVisibility(View.VISIBLE);
                holder.poolHeaderLayout.setVisibility(View.VISIBLE);
                holder.giftSection.setVisibility(View.GONE);
                holder.clearOutLayout.setVisibility(View.GONE);
                holder.shippingPromptLayout.setVisibility(View.GONE);
                holder.dividerView.setVisibility(View.GONE);
                holder.topDivider.setVisibility(View.GONE);
                holder.bottomDivider.setVisibility(View.GONE);
                // 首先显示主广告位
                if (goodsInfo.getmPoolMainPromotionList() != null
                        && goodsInfo.getmPoolMainPromotionList().size() > 0) {
                    // Shows the main promotion expand and hides the sub expand, package and
                    // product container.
                    bindMainPromotion(goodsInfo, holder, position);
                } else {
                    holder.mainPromotionExpand.setVisibility(View.GONE);
                    holder.shippingPromptLayout.setVisibility(View.GONE);
                }
                // 展开内容显示出来
                if (goodsInfo.getmPoolSubPromotionList() != null
                        && goodsInfo.getmPoolSubPromotionList().size() > 0) {
                    // Runs after the main promotion, so a row with both lists ends up showing only
                    // the sub promotion expand.
                    bindSubPromotion(goodsInfo, holder);
                } else {
                    holder.subPromotionExpand.setVisibility(View.GONE);
                }

                // A package is drawn only for type 3 with package info present; otherwise the
                // package view is hidden.
                if (goodsInfo.getPackageInfo() != null
                        && 3 == goodsInfo.getType()) {
                    bindPackage(goodsInfo, holder, position);
                } else {
                    holder.packageView.setVisibility(View.GONE);
                }

                if (!TextUtils.isEmpty(goodsInfo.getmProductSkn())) {
                    // Runs only with a non-empty SKN, so recommendation placeholders, whose SKN is
                    // empty, never reach it.
                    bindProductDetails(goodsInfo, holder, position);
                }
                if(goodsInfo.isAllGiftPrice()){
                    // Runs after bindProductDetails, so the shipping prompt it sets is the value
                    // left on the row.
                    bindAllGiftPrice(goodsInfo , holder);
                }
                if(goodsInfo.getmFreeGifts() != null && goodsInfo.getmFreeGifts().size() > 0){
                    // Free gifts are bound before price gifts. Each helper hides the other's
                    // button first, so when both lists are non-empty only the price gift button
                    // can remain visible.
                    bindFreeGift(goodsInfo , holder);
                }
                if(goodsInfo.getmPriceGifts() != null && goodsInfo.getmPriceGifts().size() > 0){
                    bindPriceGift(goodsInfo , holder);
                }
                if (goodsInfo.isClearOut()) {
                    // Runs last and hides the gift section and pool header that the gift helpers
                    // may have shown.
                    bindClearOut(goodsInfo ,holder);
                } else {
                    holder.clearOutLayout.setVisibility(View.GONE);
                }
            }
		}
	}
    /**
     * Shows the clear-out banner with its text, and hides the gift section and pool header.
     */
    private void bindClearOut(final ShoppingCartGoodsInfo goodsInfo ,final ViewHolder holder ){
        holder.giftSection.setVisibility(View.GONE);
        holder.poolHeaderLayout.setVisibility(View.GONE);

        if(goodsInfo.isClearOut()){
            holder.clearOutLayout.setVisibility(View.VISIBLE);
            holder.clearOutText.setVisibility(View.VISIBLE);
        }else{
            holder.clearOutText.setVisibility(View.GONE);
            holder.clearOutLayout.setVisibility(View.GONE);
        }
        //捡漏事件
        holder.clearOutLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(actionCallback != null){
                    // The callback receives null, not this row's item.
                    actionCallback.onClearOutClick(null);
                }

            }
        });

    }


    /**
     * Hides the pool header, clear-out text and both gift buttons, then opens the gift section
     * only outside edit mode, leaving it hidden in edit mode. There are three outcomes: gifts
     * still available give a clickable red button that reports type 1; gifts out and all gone give
     * a grey, non-clickable "已抢光" button; gifts out but not all gone hide the button.
     */
    private void bindFreeGift(final ShoppingCartGoodsInfo goodsInfo ,final ViewHolder holder ){
        holder.poolHeaderLayout.setVisibility(View.GONE);
        holder.clearOutText.setVisibility(View.GONE);
        holder.freeGiftButton.setVisibility(View.GONE);
        holder.priceGiftButton.setVisibility(View.GONE);
        // Only a section that is currently GONE is opened; in edit mode it is left as the reset in
        // bindView set it.
        if (holder.giftSection.getVisibility() == View.GONE && !editMode) {
            holder.giftSection.setVisibility(View.VISIBLE);
        }
        if(goodsInfo.getmFreeGifts() != null && goodsInfo.getmFreeGifts().size() > 0){
            if(!goodsInfo.isOutGift()){
                holder.freeGiftButton.setVisibility(View.VISIBLE);
                holder.giftTagLayout.setVisibility(View.VISIBLE);
                holder.freeGiftText.setText("领赠品");
                holder.freeGiftButton.setClickable(true);
                holder.freeGiftText.setTextColor(Color.parseColor("#FF575c"));
                holder.freeGiftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(actionCallback != null){
                            actionCallback.onGiftClick(1);
                        }
                    }
                });
            }else{
                if(goodsInfo.isGiftAllout()){
                    holder.freeGiftButton.setVisibility(View.VISIBLE);
                    holder.giftTagLayout.setVisibility(View.VISIBLE);
                    holder.freeGiftButton.setClickable(false);
                    holder.freeGiftText.setText("已抢光");
                    holder.freeGiftText.setTextColor(Color.parseColor("#444444"));
                }else{
                    holder.freeGiftButton.setVisibility(View.GONE);
                }
            }
        }else{
            holder.freeGiftButton.setVisibility(View.GONE);
        }
    }

    /**
     * Same three states as bindFreeGift, applied to price gifts; the clickable button reports type
     * 2 to onGiftClick.
     */
    private void bindPriceGift(final ShoppingCartGoodsInfo goodsInfo ,final ViewHolder holder ){
        holder.poolHeaderLayout.setVisibility(View.GONE);
        holder.clearOutText.setVisibility(View.GONE);
        holder.priceGiftButton.setVisibility(View.GONE);
        holder.freeGiftButton.setVisibility(View.GONE);

        if (holder.giftSection.getVisibility() == View.GONE && !editMode) {
            holder.giftSection.setVisibility(View.VISIBLE);
        }
        if(goodsInfo.getmPriceGifts() != null && goodsInfo.getmPriceGifts().size() > 0){
            if(!goodsInfo.isOutPrice()){
                holder.priceGiftButton.setVisibility(View.VISIBLE);
                holder.giftTagLayout.setVisibility(View.VISIBLE);
                holder.priceGiftText.setText("去换购");
                holder.priceGiftButton.setClickable(true);
                holder.priceGiftText.setTextColor(Color.parseColor("#FF575c"));
                holder.priceGiftButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if(actionCallback != null){
                            actionCallback.onGiftClick(2);
                        }
                    }
                });
            }else{
                if(goodsInfo.isPriceAllout()){
                    holder.priceGiftButton.setVisibility(View.VISIBLE);
                    holder.giftTagLayout.setVisibility(View.VISIBLE);
                    holder.priceGiftText.setText("已抢光");
                    holder.priceGiftText.setTextColor(Color.parseColor("#444444"));
                    holder.priceGiftButton.setClickable(false);
                }else{
                    holder.priceGiftButton.setVisibility(View.GONE);
                }
            }
        }else{
            holder.priceGiftButton.setVisibility(View.GONE);
        }
        // Applied after the button logic, so compact mode hides the gift tag layout even when a
        // button just made it visible, and it shows the plain divider instead.
        if(compactMode){
            holder.giftTagLayout.setVisibility(View.GONE);
            holder.dividerView.setVisibility(View.VISIBLE);
        }else {
            holder.dividerView.setVisibility(View.GONE);
        }
    }

    /**
     * Called from bindView only when the flag is true, so in practice it shows the shipping
     * prompt.
     */
    private void bindAllGiftPrice(final ShoppingCartGoodsInfo goodsInfo ,final ViewHolder holder ){
        if(goodsInfo.isAllGiftPrice()){
            holder.shippingPromptLayout.setVisibility(View.VISIBLE);
        }else{
            holder.shippingPromptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the main promotion list into its expand view and hides the sub promotion, package and
     * product sections.
     */
    private void bindMainPromotion(final ShoppingCartGoodsInfo goodsInfo,
            ViewHolder holder, final int position) {
        holder.mainPromotionExpand.setVisibility(View.VISIBLE);
        holder.shippingPromptLayout.setVisibility(View.VISIBLE);
        holder.subPromotionExpand.setVisibility(View.GONE);
        holder.packageView.setVisibility(View.GONE);
        holder.productContainer.setVisibility(View.GONE);
        holder.mainPromotionExpand.bindPromotions(goodsInfo.getmPoolMainPromotionList());
        // The shipping prompt is hidden only on the first row when a shipping cost prompt exists.
        // Because of short-circuiting, shippingInfo is read only when position is 0.
        if(position == 0 && !TextUtils.isEmpty(shippingInfo.getShippingCostPrompt()) ){
            holder.shippingPromptLayout.setVisibility(View.GONE);
        }else{
            holder.shippingPromptLayout.setVisibility(View.VISIBLE);

        }

	}

    /**
     * Shows the package view and hides the other sections. The bottom part is shown only in edit
     * mode, and listeners are attached before the package info is handed over.
     */
    private void bindPackage(final ShoppingCartGoodsInfo goodsInfo,
            ViewHolder holder, final int position) {
        holder.packageView.setVisibility(View.VISIBLE);
        holder.subPromotionExpand.setVisibility(View.GONE);
        holder.mainPromotionExpand.setVisibility(View.GONE);
        holder.productContainer.setVisibility(View.GONE);

        if(position == 0 && !TextUtils.isEmpty(shippingInfo.getShippingCostPrompt()) ){
            holder.shippingPromptLayout.setVisibility(View.GONE);
        }else{
            holder.shippingPromptLayout.setVisibility(View.VISIBLE);
        }


        if (editMode) {
            holder.packageView.setBottomVisible(true);
        } else {
            holder.packageView.setBottomVisible(false);
        }
        holder.packageView
                .setiShoppingcartface(new ShoppingCartPackageView.PackageActionListener() {

                    @Override
                    public void onAddClick() {
                        // Missing or non-numeric counts default to 1. Example: bought 2 with stock
                        // 2 gives 3 > 2, so the stock toast shows and the listener is not called.
                        // With both counts missing, 2 > 1 also shows the toast.
                        if ((StringUtil.parseIntOrDefault(goodsInfo
                                .getPackageInfo().getPool_buy_number(), 1) + 1) > (StringUtil
                                .parseIntOrDefault(goodsInfo.getPackageInfo()
                                        .getPool_storage_num(), 1))) {
                            ToastHelper.makeText(
                                    context,
                                    context.getResources().getString(
                                            2131297483),
                                    Toast.LENGTH_SHORT).show();
                        } else {
                            if (itemListener != null) {
                                itemListener.onItemClick(goodsInfo);
                            }
                        }
                    }

                    @Override
                    public void onSubClick() {
                        // A string comparison, so only the exact text "1" blocks the decrease;
                        // "01" would pass through to onPackageTap.
                        if ("1".equals(goodsInfo.getPackageInfo()
                                .getPool_buy_number())) {
                            ToastHelper
                                    .makeText(
                                            context,
                                            context.getResources()
                                                    .getString(
                                                            2131297367),
                                            Toast.LENGTH_SHORT).show();
                        } else {
                            if (itemListener != null) {
                                itemListener.onPackageTap(goodsInfo);
                            }
                        }
                    }

                    @Override
                    public void onCheckChanged(boolean ischecked) {
                        // Outside edit mode, a package bought beyond its stock (both defaulting to
                        // 0) cannot be selected: the box is unchecked again and the method returns
                        // before any data changes. In edit mode the check is skipped.
                        if (!editMode && (StringUtil.parseIntOrDefault(
                                goodsInfo.getPackageInfo()
                                        .getPool_buy_number(), 0) > StringUtil
                                .parseIntOrDefault(goodsInfo.getPackageInfo()
                                        .getPool_storage_num(), 0))) {

                            ToastHelper.makeTextRes(context,
                                    2131298481,
                                    Toast.LENGTH_SHORT).show();
                            holder.packageView.setCheckBoxState(false);
                            return;
                        }
                        // The package's buy flag, its "Y"/"N" selected marker and every contained
                        // good's buy flag are kept in step before the listener is told.
                        goodsInfo.setBuy(ischecked);
                        if(ischecked){
                        	goodsInfo.getPackageInfo().setSelected("Y");
                        }else{
                        	goodsInfo.getPackageInfo().setSelected("N");
                        }
                        for (int i = 0; i < goodsInfo.getPackageInfo()
                                .getGoodsInfoList().size(); i++) {
                            goodsInfo.getPackageInfo().getGoodsInfoList()
                                    .get(i).setBuy(ischecked);
                        }
                        if (itemListener != null) {
                            itemListener.onBuyChange(goodsInfo);
                        }
                    }
                });
        holder.packageView.setPackageInfo(goodsInfo.getPackageInfo());
	}
	/**
	 * Re-checks the list, then shows the sub promotion expand while hiding the main expand,
	 * package and product container.
	 */
	private void bindSubPromotion (final ShoppingCartGoodsInfo goodsInfo ,ViewHolder holder){
	    if (goodsInfo.getmPoolSubPromotionList() != null
                && goodsInfo.getmPoolSubPromotionList().size() > 0) {
            holder.subPromotionExpand.setVisibility(View.VISIBLE);
            holder.mainPromotionExpand.setVisibility(View.GONE);
            holder.packageView.setVisibility(View.GONE);
            holder.productContainer.setVisibility(View.GONE);
            holder.subPromotionExpand
                    .bindPromotions(goodsInfo.getmPoolSubPromotionList());
        }
	}

	/**
	 * Fills the product section: image, type tag, names, price, tags, stock state, arrival time,
	 * price drop, selection and the quantity editor, then attaches tap handlers that capture this
	 * item and holder.
	 */
	private void bindProductDetails(final ShoppingCartGoodsInfo goodsInfo,
			ViewHolder holder, final int position) {
		if (!TextUtils.isEmpty(goodsInfo.getmProductSkn())) {
			holder.productContainer.setVisibility(View.VISIBLE);

            if(!TextUtils.isEmpty(goodsInfo.getmProductSkn())){
                // The shipping prompt shows only for first-brand, all-gift-price or first-sold
                // goods. Even then it is hidden on row 0 when a shipping cost prompt exists.
                if(goodsInfo.isFirstBrand() || goodsInfo.isAllGiftPrice() || goodsInfo.isFirstSold()){
                    if(position == 0 && !TextUtils.isEmpty(shippingInfo.getShippingCostPrompt())){
                        holder.shippingPromptLayout.setVisibility(View.GONE);
                    }else{
                        holder.shippingPromptLayout.setVisibility(View.VISIBLE);
                    }
                }else{
                    holder.shippingPromptLayout.setVisibility(View.GONE);
                }
            }
            if(goodsInfo.isLastPoolGoods() ){
                holder.topDivider.setVisibility(View.GONE);
            }else{
                holder.topDivider.setVisibility(View.VISIBLE);
            }
            // Runs after the top divider check and overrides it. The top divider stays visible
            // only when the item is not the last pool good and is the last sub-pool item; in any
            // other case the bottom divider rule wins or both stay hidden.
            if(!goodsInfo.isLastSubPoll()){
                holder.bottomDivider.setVisibility(View.VISIBLE);
                holder.topDivider.setVisibility(View.GONE);
            }else{
                holder.bottomDivider.setVisibility(View.GONE);
            }
			// Requires a non-null image URL. The small size token in the URL is swapped for a
			// larger one before the image is requested at 150 by 200.
			String urlMiddle = goodsInfo.getmGoodsImage().replaceAll("0060x0060",
	                "0090x00120");
	        holder.productImage.setImageUrl(ImageUrlUtil.getImageUrl(urlMiddle, 150, 200));
	        String type = goodsInfo.getmGoodsType();
	        // An ordinary item flagged as an outlet gets the same tag as an outlet item. Gift
	        // items hide the checkbox with INVISIBLE, which keeps its space in the layout; the
	        // other branches show it.
	        if ("ordinary".equals(type)) {
                if(goodsInfo.getmOutlets()){
                    holder.typeTag.setVisibility(View.VISIBLE);
                    holder.typeTag.setText(2131296793);
					holder.typeTag.setBackgroundColor(context.getResources().getColor(2131689794));
                }else{
                    holder.typeTag.setVisibility(View.GONE);
                    holder.selectCheckBox.setVisibility(View.VISIBLE);
                }
			} else if ("outlet".equals(type)) {
				holder.typeTag.setVisibility(View.VISIBLE);
				holder.typeTag.setText(2131296793);
				holder.typeTag.setBackgroundColor(context.getResources().getColor(2131689794));
				holder.selectCheckBox.setVisibility(View.VISIBLE);
			} else if ("gift".equals(type)) {
				holder.typeTag.setVisibility(View.VISIBLE);
				holder.typeTag.setText(2131297065);
				holder.typeTag.setBackgroundColor(context.getResources().getColor(2131689690));
				holder.selectCheckBox.setVisibility(View.INVISIBLE);
			} else if ("price_gift".equals(type)) {
				holder.typeTag.setVisibility(View.VISIBLE);
				holder.typeTag.setText(2131297626);
				holder.typeTag.setBackgroundColor(context.getResources().getColor(2131689481));
				holder.selectCheckBox.setVisibility(View.VISIBLE);
			} else {
				holder.typeTag.setVisibility(View.GONE);
				holder.selectCheckBox.setVisibility(View.VISIBLE);
			}
			holder.productName.setText(goodsInfo.getmProductName());
	        
	        holder.colorText.setText(goodsInfo.getmColorName());
	        holder.sizeText.setText(goodsInfo.getmSizeName());
	        // The quantity shows as "x " followed by the raw count, for example "x 2".
	        holder.quantityText.setText("x " + goodsInfo.getmGoodsNum());
	        // Gifts show zero with the sales price struck through, and price gifts show their last
	        // price over the struck sales price. Other items show the lower of the VIP and sales
	        // price. Example: VIP "199" and sale "299" give "￥199". A parse failure, such as a
	        // null or non-numeric value, falls back to the sales price.
	        if ("gift".equals(type)) {
	        	holder.priceText.setText("￥0.00");
	        	holder.originalPriceText.setVisibility(View.VISIBLE);
	        	holder.originalPriceText.setText("￥" + goodsInfo.getmSales_price());
	        } else if ("price_gift".equals(type)) {
	        	holder.priceText.setText("￥" + goodsInfo.getmLastPrice());
	        	holder.originalPriceText.setVisibility(View.VISIBLE);
	        	holder.originalPriceText.setText("￥" + goodsInfo.getmSales_price());
	        }else {
	        	holder.originalPriceText.setVisibility(View.GONE);
	        	try {
					float vipprice = Float.parseFloat(goodsInfo.getmLastVipPrice());
					float saleprice = Float.parseFloat(goodsInfo.getmSales_price());
					if (vipprice < saleprice) {
						holder.priceText.setText("￥" + goodsInfo.getmLastVipPrice());
					} else {
						holder.priceText.setText("￥" + goodsInfo.getmSales_price());
					}
				} catch (Exception e) {
					holder.priceText.setText("￥" + goodsInfo.getmSales_price());
				}
	        }
	        // The strike-through is set on the paint every time, but it is seen only when the
	        // original price is visible.
	        holder.originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //设置中划线

			try {
				float vipprice = Float.parseFloat(goodsInfo.getmLastVipPrice());
				float saleprice = Float.parseFloat(goodsInfo.getmSales_price());
				if (vipprice < saleprice) {
					holder.discountTagText.setVisibility(View.VISIBLE);
				} else {
					holder.discountTagText.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				holder.discountTagText.setVisibility(View.GONE);
			}

			// The tag decides the final discount label whatever the VIP comparison above set: "S"
			// and "V" show their label with the struck sales price, and any other value hides the
			// label.
			if ("S".equals(goodsInfo.getDiscount_tag())) {
				holder.originalPriceText.setVisibility(View.VISIBLE);
				holder.originalPriceText.setText("￥" + goodsInfo.getmSales_price());
				holder.discountTagText.setText("学");
				holder.discountTagText.setVisibility(View.VISIBLE);
			} else if ("V".equals(goodsInfo.getDiscount_tag())) {
				holder.originalPriceText.setVisibility(View.VISIBLE);
				holder.originalPriceText.setText("￥" + goodsInfo.getmSales_price());
				holder.discountTagText.setText("VIP");
				holder.discountTagText.setVisibility(View.VISIBLE);
			}else{
				holder.discountTagText.setVisibility(View.GONE);
			}

			try {
				// The install tag shows only when the first install tag equals "I". An empty list
				// hides it, and any exception while reading hides it too.
				holder.installTagText.setVisibility(View.GONE);
				if (goodsInfo.getmInstallTags() != null && goodsInfo.getmInstallTags().length() > 0
						&& TextUtils.equals("I", goodsInfo.getmInstallTags().get(0).toString())) {
					holder.installTagText.setVisibility(View.VISIBLE);
				}
			} catch (Exception e) {
				holder.installTagText.setVisibility(View.GONE);
			}

			// The quantity editor shows the count and a color and size summary.
			holder.quantityChangeView.getvChangeNumTv().setText(
					goodsInfo.getmGoodsNum());
			holder.quantityChangeView.getvChangeInfoTv().setText(
					"颜色:" + goodsInfo.getmColorName() + "  尺码:"
							+ goodsInfo.getmSizeName());
			// Package goods always show the action button and hide the checkbox and stock hint.
			// The label is the re-add text when the item is not off shelves and its count fits a
			// non-zero stock, and the find-similar text otherwise. Example: count 2 with stock 5
			// gives re-add; stock 0 gives find-similar.
			if (goodsInfo.isYohopackage()) {
				holder.invalidTag.setVisibility(View.INVISIBLE);
				if ("1".equals(goodsInfo.getOff_shelves())) {
					holder.similarLayout.setVisibility(View.VISIBLE);
					holder.actionText.setText("找相似");
					holder.outOfStockLayout.setVisibility(View.GONE);
					holder.selectCheckBox.setVisibility(View.INVISIBLE);
					holder.stockHintText.setVisibility(View.GONE);
				}else if (StringUtil.parseIntOrDefault(goodsInfo.getmGoodsNum(), 0) <= StringUtil.parseIntOrDefault(goodsInfo.getmCurStorageNum(), 0) &&
						StringUtil.parseIntOrDefault(goodsInfo.getmCurStorageNum(), 0) != 0) {
					holder.similarLayout.setVisibility(View.VISIBLE);
					holder.actionText.setText("重新加入购物车");
					holder.outOfStockLayout.setVisibility(View.GONE);
					holder.selectCheckBox.setVisibility(View.INVISIBLE);
					holder.stockHintText.setVisibility(View.GONE);
				} else {
					holder.similarLayout.setVisibility(View.VISIBLE);
					holder.actionText.setText("找相似");
					holder.outOfStockLayout.setVisibility(View.GONE);
					holder.selectCheckBox.setVisibility(View.INVISIBLE);
					holder.stockHintText.setVisibility(View.GONE);
				}
			} else {
				// Other goods, with non-numeric counts treated as 0. Over stock and invalid gives
				// the invalid tag with find-similar. Over stock but still valid gives the
				// out-of-stock layout, the stock hint and a selectable box; for example, count 3
				// with stock 2 shows the hint. Within stock but off shelves is marked invalid, and
				// the rest show as normal.
				holder.actionText.setText("找相似");
				if (StringUtil.parseIntOrDefault(goodsInfo.getmGoodsNum(), 0) > StringUtil
						.parseIntOrDefault(goodsInfo.getmCurStorageNum(), 0)) {
					if (goodsInfo.isInValidation()) {
						holder.invalidTag.setVisibility(View.VISIBLE);
						holder.selectCheckBox.setVisibility(View.INVISIBLE);
						holder.stockHintText.setVisibility(View.GONE);
						holder.similarLayout.setVisibility(View.VISIBLE);
						holder.outOfStockLayout.setVisibility(View.GONE);
					} else {
						holder.similarLayout.setVisibility(View.GONE);
						holder.outOfStockLayout.setVisibility(View.VISIBLE);
						holder.invalidTag.setVisibility(View.GONE);
						holder.selectCheckBox.setVisibility(View.VISIBLE);
						holder.stockHintText.setVisibility(View.VISIBLE);
					}
				} else if (goodsInfo.ismIsOffShelvesGoods()) {
					holder.invalidTag.setVisibility(View.VISIBLE);
					holder.similarLayout.setVisibility(View.VISIBLE);
					holder.outOfStockLayout.setVisibility(View.GONE);
					holder.selectCheckBox.setVisibility(View.INVISIBLE);
					holder.stockHintText.setVisibility(View.GONE);
				} else {
					holder.invalidTag.setVisibility(View.GONE);
					holder.outOfStockLayout.setVisibility(View.VISIBLE);
					holder.similarLayout.setVisibility(View.GONE);
					holder.selectCheckBox.setVisibility(View.VISIBLE);
					holder.stockHintText.setVisibility(View.GONE);
					holder.quantityText.setVisibility(View.VISIBLE);
				}
			}

			// Arrival time shows only when enabled, the count fits the stock and an expected time
			// exists; the time is formatted into a string resource.
			if (showArrivalTime) {
				if (StringUtil.parseIntOrDefault(goodsInfo.getmGoodsNum(), 0) > StringUtil
						.parseIntOrDefault(goodsInfo.getmCurStorageNum(), 0)) {
					holder.arrivalTimeText.setVisibility(View.GONE);
				} else if (!TextUtils.isEmpty((goodsInfo
						.getmExpectArrivalTime()))) {
					holder.arrivalTimeText.setVisibility(View.VISIBLE);

					holder.arrivalTimeText
							.setText(context.getString(
									2131297938,
									goodsInfo.getmExpectArrivalTime()));
				} else {
					holder.arrivalTimeText.setVisibility(View.GONE);
				}
			} else {
				holder.arrivalTimeText.setVisibility(View.GONE);
			}
			// Off-shelf and invalid items never show a price drop.
			if(goodsInfo.ismIsOffShelvesGoods()
					|| goodsInfo.isInValidation()){
				holder.priceDownText.setVisibility(View.GONE);
			} else {
				if(StringUtil.parseIntOrDefault(goodsInfo.getmGoodsNum(), 0) > 0){
					// A price drop is shown only for a live item with quantity above 0 and a
					// non-zero amount. Zero written with any number of decimals is hidden.
					if(!TextUtils.isEmpty(goodsInfo.getPrice_down())
							&& !goodsInfo.getPrice_down().trim().matches("0+(\\.0*)?")){
						holder.priceDownText.setVisibility(View.VISIBLE);
						SpannableString temp = new SpannableString("￥"
								+ (goodsInfo.getPrice_down() == null?"0":goodsInfo.getPrice_down().toString()));
						temp.setSpan(new ForegroundColorSpan(Color.RED), 0,
								temp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						holder.priceDownText.setText(context.getString(2131297990));
						holder.priceDownText.append(temp);
					}else{
						holder.priceDownText.setVisibility(View.GONE);
					}
				} else {
					holder.priceDownText.setVisibility(View.GONE);
				}
			}

			// The checkbox mirrors the item's buy flag on each bind.
			if (goodsInfo.isBuy()) {
				holder.selectCheckBox.setChecked(true);
			} else {
				holder.selectCheckBox.setChecked(false);
			}

			// 满赠满减活动商品, 数量不可更改
			holder.quantityChangeView.setLayoutState(0);
			if (!TextUtils.isEmpty(goodsInfo.getBundle_activity_id())) {
				try {
				if ("0".equals(goodsInfo.getBundle_activity_id())) {
					if (goodsInfo.isInValidation()
							|| goodsInfo.ismIsOffShelvesGoods()) {

						holder.selectCheckBox.setVisibility(View.INVISIBLE);
					} else {

						holder.selectCheckBox.setVisibility(View.VISIBLE);
					}
				} else {
					holder.selectCheckBox.setVisibility(View.INVISIBLE);
					holder.quantityChangeView.setLayoutState(2);
				}
				} catch (Exception e) {
				    if (goodsInfo.isInValidation()
                            || goodsInfo.ismIsOffShelvesGoods()) {

                        holder.selectCheckBox.setVisibility(View.INVISIBLE);
                    } else {
                        holder.selectCheckBox.setVisibility(View.VISIBLE);
                    }
				}
			}
			// Edit mode swaps the name and label texts for the quantity editor. Invalid items get
			// a visible checkbox and the out-of-stock layout here, overriding the invalid tag and
			// find-similar button set above.
			if (editMode) {
				holder.productName.setVisibility(View.GONE);
				holder.skuLabel.setVisibility(View.GONE);
				holder.colorText.setVisibility(View.GONE);
				holder.priceLabel.setVisibility(View.GONE);
				holder.sizeText.setVisibility(View.GONE);
				holder.quantityChangeView.setVisibility(View.VISIBLE);
				holder.activityIcon.setVisibility(View.GONE);
				if (goodsInfo.isInValidation()) {
					holder.invalidTag.setVisibility(View.GONE);
					holder.selectCheckBox.setVisibility(View.VISIBLE);
					holder.similarLayout.setVisibility(View.GONE);
					holder.outOfStockLayout.setVisibility(View.VISIBLE);
				}
			} else {
				holder.productName.setVisibility(View.VISIBLE);
				holder.skuLabel.setVisibility(View.VISIBLE);
				holder.colorText.setVisibility(View.VISIBLE);
				holder.priceLabel.setVisibility(View.VISIBLE);
				holder.sizeText.setVisibility(View.VISIBLE);
				holder.quantityChangeView.setVisibility(View.GONE);
				// The activity icon shows only when the activity flag equals 1.
				if (1 == goodsInfo.getActivityGood()) {
					holder.activityIcon.setVisibility(View.VISIBLE);
				} else {
					holder.activityIcon.setVisibility(View.GONE);
				}
			}

			// Gift and price gift quantities cannot be edited.
			if ("gift".equals(type) || "price_gift".equals(type)) {
				holder.quantityChangeView.setEnable(false);
			} else {
				holder.quantityChangeView.setEnable(true);
			}

			if ("gift".equals(type)) {
				// Applied last, so a gift's checkbox stays hidden whatever the earlier branches
				// set.
				holder.selectCheckBox.setVisibility(View.INVISIBLE);
			}

			holder.quantityChangeView
					.setListener(new YohoProductChangeView.OnProductChangeListener() {
						@Override
						public void onSubClick() {
							// Each tap is reported with the SKU before any check.
							EventTracker.reportEventWithParams(
									context,
									"YB_SC_MOD_SUB",
									new Object[] {
											"PRD_SKU",goodsInfo.getmProductSku()
											});
							// A count of exactly "1" cannot go lower: a toast shows and nothing
							// else happens.
							if ("1".equals(goodsInfo.getmGoodsNum())) {
									ToastHelper
											.makeText(
													context,
													context.getResources()
															.getString(
																	2131297367),
													Toast.LENGTH_SHORT).show();


							} else {
								holder.quantityChangeView.getvSubBtn().setBackgroundResource(2130841315);
								holder.quantityChangeView.getvSubBtn().setClickable(true);
								// This branch runs only when the minimum is numeric. Otherwise
								// the minimum-quantity check is skipped entirely.
								if (StringUtil.isNumeric(goodsInfo.getMin_buy_number())) {
									// The minimum check applies only when the minimum is 2 or
									// more. Example: minimum 3 with count 3 gives 3 <= 3, so the
									// button is disabled, a toast shows the minimum, and the
									// method returns; count 4 proceeds.
									if (StringUtil.parseIntOrDefault(goodsInfo.getMin_buy_number(), 1) >= 2) {
										if(StringUtil.parseIntOrDefault(goodsInfo.getmGoodsNum(), 1) <= StringUtil.parseIntOrDefault(goodsInfo.getMin_buy_number(), 1)){
											holder.quantityChangeView.getvSubBtn().setClickable(false);
										ToastHelper
												.makeText(
														context,
														String.format(context.getResources()
																.getString(
																		2131297526),
																goodsInfo.getMin_buy_number()),
														Toast.LENGTH_SHORT)
												.show();
											return;
										}else {
											holder.quantityChangeView.getvSubBtn().setClickable(true);
										}
									} else {
										if ("1".equals(goodsInfo.getmGoodsNum())) {
											ToastHelper.makeText(context, context.getResources().getString(2131297367), Toast.LENGTH_SHORT).show();
											return;
										}
									}
								}
								// An unselected item is selected before the decrease is reported,
								// so the change is made on a selected item.
								if (!holder.selectCheckBox.isChecked()) {
									holder.selectCheckBox.setChecked(true);
									goodsInfo.setBuy(true);
								}
								// Reports the item; the adapter itself does not change the count.
								actionCallback.onDecreaseQuantity(goodsInfo);
							}
						}
                        @Override
                        public void onInfoClick() {
                            EventTracker.reportEventWithParams(
                                    context,
                                    "YB_SC_PRD_PROP",
                                    new Object[] {
                                            "PRD_SKU",goodsInfo.getmProductSku()
                                    });
                            // The item is selected first, then the listener is asked to open the
                            // color and size choice.
                            if (!holder.selectCheckBox.isChecked()) {
                                goodsInfo.setBuy(true);
                                holder.selectCheckBox.setChecked(true);
                            }
                            actionCallback.onPropertyClick(goodsInfo);
                        }

						@Override
						public void onAddClick() {
							EventTracker.reportEventWithParams(
									context,
									"YB_SC_MOD_ADD",
									new Object[] {
											"PRD_SKU",goodsInfo.getmProductSku()
									});
							// Re-enables the decrease button that the minimum check may have
							// disabled.
							if(!holder.quantityChangeView.getvSubBtn().isClickable()){
								holder.quantityChangeView.getvSubBtn().setClickable(true);
							}
							// Missing counts default to 1. Example: count 5 with stock 5 gives 6 >
							// 5, so a toast shows and no increase is reported.
							if ((StringUtil.parseIntOrDefault(goodsInfo
									.getmGoodsNum(), 1) + 1) > (StringUtil
									.parseIntOrDefault(goodsInfo.getmCurStorageNum(), 1))) {
								ToastHelper.makeText(context,
										context.getResources().getString(2131297483), Toast.LENGTH_SHORT).show();
							} else {
								if (!holder.selectCheckBox.isChecked()) {
									holder.selectCheckBox.setChecked(true);
									goodsInfo.setBuy(true);
								}
								actionCallback.onIncreaseQuantity(goodsInfo);
							}
						}
					});
			// CompoundButton toggles its state before the click listener runs, so isChecked
			// already holds the new state here. Outside edit mode, an item whose count exceeds its
			// stock is unchecked again and the method returns without calling onSelectChange.
			holder.selectCheckBox.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if (holder.selectCheckBox.isChecked()) {
						if (!editMode && (StringUtil.parseIntOrDefault(goodsInfo.getmGoodsNum(), 0) > StringUtil
								.parseIntOrDefault(goodsInfo.getmCurStorageNum(), 0))) {
							ToastHelper.makeTextRes(context,
									2131298481, Toast.LENGTH_SHORT).show();
							holder.selectCheckBox.setChecked(false);
							return;
						}
						goodsInfo.setBuy(true);
					} else {
						goodsInfo.setBuy(false);
					}
					actionCallback.onSelectChange(goodsInfo);
				}
			});
			// The branch depends on the label text set earlier in this method: the find-similar
			// label opens the similar products screen with the SKN, the product id and a source
			// flag, and the other label asks itemListener to re-add the SKN, SKU and count.
			holder.similarLayout.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					if ("找相似".equals(holder.actionText.getText().toString().trim())) {
						Intent intent = new Intent();
						intent.setClass(context,
								SimilarProductActivity.class);
						intent.putExtra("ProductSKN", goodsInfo.getmProductSkn());
						intent.putExtra("ProductID", goodsInfo.getmProductId());
						intent.putExtra("fromFlag", "100005");
						context.startActivity(intent);
					
					} else {
						if (itemListener != null) {
							itemListener.onFindSimilar(goodsInfo.getmProductSkn(),
									goodsInfo.getmProductSku(),
									goodsInfo.getmGoodsNum());
						}
					}
				}
			});
		}
	}

    /**
     * Static, so it is shared by every adapter instance; setRecommendData empties and refills it
     * on each call.
     */
    public static ArrayList flatItems = new ArrayList<>();
    /** 给商品添加推荐位数据
     * @param cartType */
    public void setRecommendData(RecommendList data, String id, int cartType) {
        recommendId = id;
        this.cartType = cartType;
        if(flatItems.size() > 0){
            flatItems.clear();
        }
        // Requires the recommendation list to be non-null.
        for(int i = 0 ;i < data.getRecommondLists().size(); i++){
            RecommendList.RecommendSection section =  data.getRecommondLists().get(i);
            ShoppingCartGoodsInfo item = new ShoppingCartGoodsInfo();
            item.setmProductSkn("");
            item.setType(4);
            item.setTitleRecommod(section.getTitleRecommod());
            flatItems.add(item);
            ShoppingCartGoodsInfo item2 = new ShoppingCartGoodsInfo();
            item2.setRecommondList(section.getGoodsList());
            item2.setmProductSkn("");
            item2.setType(4);
            flatItems.add(item2);
        }
        addItems(flatItems);
        notifyDataSetChanged();
    }

	/**
	 * Actions from product and gift rows. onSelectChange, onDecreaseQuantity, onIncreaseQuantity
	 * and onPropertyClick are called after the item has been marked for buying where needed.
	 * onClearOutClick always receives null from this adapter.
	 */
	public static interface CartActionListener {
		/**
		 * 选中被改变时的回调
		 * 
		 * @param data
		 */
		void onSelectChange(ShoppingCartGoodsInfo data);

		/**
		 * 捡漏商品回调
		 * 
		 * @param data
		 */
		void onClearOutClick(ShoppingCartGoodsInfo data);

		/**
		 * 颜色尺寸按钮被点击
		 * 
		 * @param data
		 */
		void onPropertyClick(ShoppingCartGoodsInfo data);

		/**
		 * 数量减少回调
		 * 
		 * @param data
		 */
		void onDecreaseQuantity(ShoppingCartGoodsInfo data);

		/**
		 * 数量增加回调
		 * 
		 * @param data
		 */
		void onIncreaseQuantity(ShoppingCartGoodsInfo data); 
		
		/**
		 * 领赠品或换购事件
		 * 
		 * @param type 1赠品 2 换购
		 */
        void onGiftClick(int type);


    }

	/**
	 * 是否显示到货时间
	 * 
	 * @param showArrivalTime
	 */
	public void setShowArrivalTime(boolean showArrivalTime) {
		// Does not refresh the list, so the change appears when rows are next bound.
		this.showArrivalTime = showArrivalTime;
	}

	public boolean getEditMode() {
		return editMode;
	}

	public void setEditMode(boolean editMode) {
		// No refresh happens here, so rows already bound keep their previous mode until they are
		// bound again.
		this.editMode = editMode;
	}

	public void setCompactMode(boolean compactMode) {
		// Read only by bindPriceGift, so it affects rows bound after this call.
		this.compactMode = compactMode;
	}

	public void setItemListener(CartItemListener itemListener) {
		// May be left unset, because every call through it is null-checked.
		this.itemListener = itemListener;
	}

    /**
     * One per row view, filled once in initViewHolder and read back from the view's tag in
     * bindView.
     */
    private class ViewHolder {
        private RelativeLayout poolHeaderLayout;
        private FrameLayout mainPromotionFrame;
        private TextView clearOutText;
        private ShoppingCartMainExpand mainPromotionExpand;
        private ShoppingCartSubExpand subPromotionExpand;
        private ShoppingCartPackageView packageView;
        private LinearLayout giftSection;
        private RelativeLayout shippingPromptLayout;
        private LinearLayout freeGiftButton;
        private TextView freeGiftText;
        private LinearLayout priceGiftButton;
        private TextView priceGiftText;
        private RelativeLayout productContainer;
        private RelativeLayout infoLayout;
        private RelativeLayout giftTagLayout;
        private RelativeLayout clearOutLayout;
        private TextView invalidTag;

        private YohobuyImageView productImage;
        private TextView typeTag;
        private TextView productName;
        private TextView colorText;
        private TextView sizeText;
        private TextView priceText;
        private TextView originalPriceText;
        private CheckBox selectCheckBox;
        private TextView arrivalTimeText;

        private TextView skuLabel;
        private TextView priceLabel;
        private TextView quantityText;
        private TextView priceDownText;
        private TextView stockHintText;
        private ImageView activityIcon;
        private TextView discountTagText;
        private TextView installTagText;
        private YohoProductChangeView quantityChangeView;
        private View topDivider;
        private View bottomDivider;
        private View dividerView;
        private RelativeLayout similarLayout;

        private TextView actionText;
        private RelativeLayout outOfStockLayout;
        /**推荐商品布局*/
        private LinearLayout recommendContainer;
        private LinearLayout recommendTitleLayout;
        private YohobuyImageView recommendImage;
        private TextView recommendTitle;
        private NoScrollGridView recommendGrid;
        private FrameLayout promotionContainer;
        private LinearLayout priceInfoLayout;
        private LinearLayout promotionInfoLayout;
        private TextView promotionFormulaText;

    }
}
