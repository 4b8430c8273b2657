/*
 * Feeds a RecyclerView with a mixed list of Product and BrandShopInfo objects, drawing products
 * with the inner GoodsViewHolder and brands with BrandViewHolder. onBindViewHolder fills a product
 * card with prices, tags, badges, the sold-out mask and exposure info, and wires its clicks. The
 * "find similar" panel is driven by one similarPosition index plus each Product's similar flag. A
 * guide overlay is driven by guidePosition plus each Product's guide flag and is hidden again
 * after three seconds by guideHideTask. setRecyclerView must be called before the panel is toggled
 * from the arrow or by a long press, because those paths look up holders through it.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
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

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.HomeExposureReporter;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.sale.ui.ShortInSizeActivity;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ProductTagView;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class GoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;

    /**
     * Raw list whose elements are expected to be Product or BrandShopInfo; any other element gets
     * view type -1.
     */
    private List items;
    /**
     * Card size in pixels, computed once by initItemSize and shared by every product holder and
     * image request.
     */
    private int itemWidth;
    private int itemHeight;
    private boolean flag = false;
    private ItemActionListener listener; //item点击事件监听

    private String sourcePage;
    private String sourceTag;
    /**
     * Sent as TOTAL in the product click event.
     */
    private String total;

    private String recCode;
    private boolean showStockHint;

    /**
     * Index of the product whose similar panel is open, or -1 when none is open.
     */
    private int similarPosition = -1;
    /**
     * Index of the product showing the guide overlay, or -1 when none is.
     */
    private int guidePosition = -1;
    private boolean multiSelect;
    private RecyclerView recyclerView;

    /**
     * These exposure fields start empty rather than null and are copied into each product image's
     * exposure info at bind time.
     */
    private String exposureSource = "";
    private String exposureChannel = "";
    private String exposureTab = "";
    private String exposureSort = "";
    private String exposureKeyword = "";

    /**
     * False by default, so the guide arrow stays hidden until setSimilarEnabled(true) is called.
     */
    private boolean similarEnabled = false;

    public GoodsListAdapter(Context context, List items) {
        this.context = context;
        this.items = items;
        this.showStockHint = false;
        HomeExposureReporter.reportGoodsListExposure(this.context, items, "YB_SHOW_GOODS_LIST");
        // The card size must be set before any holder is created, since GoodsViewHolder sizes its
        // card from these fields.
        initItemSize();
        if (UiUtil.shouldShowSimilarGuide()) {
            // When the guide should be shown, it is placed on the first item; this requires a
            // non-null list.
            setGuidePosition(0);
        }
    }

    public GoodsListAdapter(Context context, List items, String sourcePage) {
        this.context = context;
        this.items = items;
        this.sourcePage = sourcePage;
        this.showStockHint = false;
        initItemSize();
        HomeExposureReporter.reportGoodsListExposure(this.context, items, "YB_SHOW_GOODS_LIST");
        if (UiUtil.shouldShowSimilarGuide()) {
            setGuidePosition(0);
        }
    }

    public GoodsListAdapter(Context context, List items, String sourcePage, String sourceTag) {
        this.context = context;
        this.items = items;
        this.sourcePage = sourcePage;
        this.sourceTag = sourceTag;
        this.showStockHint = false;
        HomeExposureReporter.reportGoodsListExposure(this.context, items, "YB_SHOW_GOODS_LIST");
        initItemSize();
        if (UiUtil.shouldShowSimilarGuide()) {
            setGuidePosition(0);
        }
    }

    /**
     * Unlike the other three constructors, this one does not report exposure for the initial
     * items.
     */
    public GoodsListAdapter(Context context, List items, String sourcePage, String sourceTag, boolean showStockHint) {
        this.context = context;
        this.items = items;
        this.sourcePage = sourcePage;
        this.sourceTag = sourceTag;
        this.showStockHint = showStockHint;
        initItemSize();
        if (UiUtil.shouldShowSimilarGuide()) {
            setGuidePosition(0);
        }
    }

    public void setRecCode(String recCode) {
        this.recCode = recCode;
    }

    public void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    /**
     * Moves the guide overlay from its current item to position. The call does nothing if the list
     * is null or the position is unchanged. Otherwise it clears the old item's guide flag, cancels
     * the pending hide, then flags the new item, redraws it and schedules a hide 3000 ms later.
     * Any exception thrown inside is caught and dropped, so no exception leaves this call.
     */
    public void setGuidePosition(int position) {
        if (null == items) return;
        if (guidePosition == position) return;

        try {
            //1. 取消原来的 guide
            if (guidePosition != -1) {
                // The pending hide must be cancelled first. guideHideTask reads guidePosition when
                // it runs, so a stale task would otherwise hide the new guide early.
                guideHandler.removeCallbacks(guideHideTask);
                if (null != items.get(guidePosition)) {
                    Object obj = items.get(guidePosition);
                    if (obj instanceof Product) {
                        ((Product) items.get(guidePosition)).setShowGuide(false);
                        notifyItemChanged(guidePosition);
                    }
                } else {
                    // A null old item stops the call here and leaves guidePosition unchanged.
                    return;
                }
            }

            //2. 设置新的guide
            if (position < 0 || position >= items.size()) {
                // A position out of range, such as -1 or items.size(), only clears the index.
                guidePosition = -1;
                return;
            }
            guidePosition = position;
            Object obj = items.get(guidePosition);
            // A non-Product item at the new position, such as a BrandShopInfo, keeps guidePosition
            // set but shows nothing and schedules no hide.
            if (null != obj && obj instanceof Product) {
                ((Product) items.get(guidePosition)).setShowGuide(true);
                notifyItemChanged(guidePosition);
                //3. 三秒后隐藏
                guideHandler.postDelayed(guideHideTask, 3000);
            }
        } catch (Exception exception) {

        }
    }

    private void initItemSize() {
        // The card width is the screen width minus 30 dp, halved for two columns. At 1080 px wide
        // and density 3 this gives (1080-90)/2 = 495, and the height becomes (int)(495*1.333) =
        // 659.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - (int) (30.0F * YohoBuyApplicationLike.DENSITY)) / 2;
        itemHeight = (int) (itemWidth * 1.333);
    }

    public void appendItems(List items) {
        // New items are added into the list object passed to the constructor. Only the new batch
        // is reported for exposure, and then the whole list is redrawn.
        this.items.addAll(items);
        HomeExposureReporter.reportGoodsListExposure(context, items, "YB_SHOW_GOODS_LIST");
        notifyDataSetChanged();
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    @Override
    public int getItemViewType(int position) {
        // Returns type 0 for a Product, 1 for a BrandShopInfo and -1 for anything else.
        Object item = items.get(position);
        if (item instanceof Product) {
            return 0;
        } else if (item instanceof BrandShopInfo) {
            return 1;
        }
        return -1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        // For type -1 no case matches, so the returned holder is null.
        switch (viewType) {
            case 0:
                View goodsView = LayoutInflater.from(context).inflate(R.layout.goods_item, parent, false);
                holder = new GoodsViewHolder(goodsView);
                break;
            case 1:
                View brandView = LayoutInflater.from(context).inflate(R.layout.brand_item, parent, false);
                holder = new BrandViewHolder(brandView);
                ((BrandViewHolder) holder).setPosId("104");
                break;
            default:

        }
        return holder;
    }

    public void setListener(ItemActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        int type = getItemViewType(position);
        if (0 == type) {
            //1. 商品信息
            final Product product = (Product) items.get(position);
            final GoodsViewHolder goodsHolder = (GoodsViewHolder)holder;

            // The product image is requested at the card size computed in initItemSize.
            goodsHolder.productImage.loadImage(ImageUrlUtil.getImageUrl(product.getPic_url(), itemWidth, itemHeight));
            goodsHolder.productName.setText(product.getProduct_name());
            goodsHolder.salesPriceText.setText(FormatUtil.formatPriceDisplay(product.getSales_price()));

            // The strike-through market price is hidden when it equals the sales price or is "0".
            // An empty market price takes the else branch, which leaves the view visible with its
            // text cleared.
            if (!TextUtils.isEmpty(product.getMarket_price()) &&
                    (product.getSales_price().equals(product.getMarket_price()) || "0".equals(product.getMarket_price()))) {
                if (goodsHolder.marketPriceText.getVisibility() == View.VISIBLE) {
                    goodsHolder.marketPriceText.setVisibility(View.GONE);
                }
                goodsHolder.salesPriceText.setTextColor(Color.BLACK);
            } else {
                if (goodsHolder.marketPriceText.getVisibility() == View.GONE)
                    goodsHolder.marketPriceText.setVisibility(View.VISIBLE);

                if (!TextUtils.isEmpty(product.getMarket_price())) {
                    goodsHolder.marketPriceText.setText(FormatUtil.formatPriceDisplay(product.getMarket_price()));
                    goodsHolder.salesPriceText.setTextColor(ContextCompat.getColor(this.context, R.color.yoho_red_color10));
                } else {
                    goodsHolder.marketPriceText.setText("");
                    goodsHolder.salesPriceText.setTextColor(Color.BLACK);
                }
            }
            // setFlags replaces all of the paint's flags with strike-through plus anti-alias, and
            // this happens again on every bind.
            goodsHolder.marketPriceText.getPaint().setFlags( Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);

            List<String> tags = product.getLabelTags();
            // Labels and both badges are reset on each bind, so a recycled holder does not keep
            // the previous product's state.
            goodsHolder.labelContainer.removeAllViews();
            goodsHolder.soonSoldOutBadge.setVisibility(View.GONE);
            goodsHolder.soldBadge.setVisibility(View.GONE);
            if (null != tags) {
                // When both tags are present, only the soon-sold-out badge is shown.
                if (tags.contains("is_soon_sold_out")) {
                    goodsHolder.soonSoldOutBadge.setVisibility(View.VISIBLE);
                } else if (tags.contains("is_solded")) {
                    goodsHolder.soldBadge.setVisibility(View.VISIBLE);
                }
                addLabelTags(tags, goodsHolder.labelContainer);
            }

            // The country tag is added after the label tags, and only when is_global is "Y".
            if (TextUtils.equals("Y", product.getIs_global())) {
                goodsHolder.labelContainer.addView(Utils.createCountryTag(this.context, product.getTbl_country_name(), product.getIs_global()));
            }

            // The add-cart icon is hidden first and shown only for "Y". Its visibility also
            // decides below whether the guide arrow can appear.
            goodsHolder.addCartIcon.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(product.getIs_shop_cart_add())) {
                if("Y".equals(product.getIs_shop_cart_add())) {
                    goodsHolder.addCartIcon.setVisibility(View.VISIBLE);
                }
            }

            final String id = product.getId();
            final String skn = product.getSkn();
            final String isGlobal = product.getIs_global();
            goodsHolder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 埋点
                    String key_word = "";
                    // The keyword comes from the application-wide map and defaults to an empty
                    // string when the key is absent.
                    if (YohoBuyApplicationLike.mHashMap.containsKey("KEY_WORD")) {
                        key_word = (String) YohoBuyApplicationLike.mHashMap.get("KEY_WORD");
                    }

                    // PRD_NUM is one-based: the item at position 4 reports 5.
                    EventTracker.reportEventWithParams(context
                            , "YB_GDS_LIST", new Object[]{
                                    "PRD_ID"    , id
                                    ,"PRD_NUM"  , position + 1
                                    , "TOTAL"    , total
                                    , "KEY_WORD", key_word
                            });
                    if (null != listener) {
                        listener.onItemClick(position, product.getRecId(), id);
                    }

                    YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");
                    // The page source joins sourcePage with the one-based position, so a
                    // sourcePage of "list" at position 4 gives "list_5".
                    ProductNavigator.openProductDetail(context, isGlobal, id, skn, sourcePage + "_" + (position+1), false, sourceTag);

                    // Any open similar panel is closed once the user has gone to a product's
                    // detail page.
                    if (similarPosition != -1) {
                        ((Product)items.get(similarPosition)).setSimilar(false);
                        notifyItemChanged(similarPosition);
                        similarPosition = -1;
                    }
                }
            });

            // The sold-out mask appears only when stock hints are enabled and the stored quantity
            // is exactly "0".
            if (showStockHint && "0".equals(product.getStorage_num())) {
                goodsHolder.soldOutMask.setVisibility(View.VISIBLE);
            } else {
                goodsHolder.soldOutMask.setVisibility(View.GONE);
            }

            goodsHolder.addCartIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This forwards to the listener with no null check, so setListener must be
                    // called before the icon can be tapped.
                    listener.onSimilarClick(position, product.getSkn());
                }
            });

            // The arrow is shown only when similar is enabled and the add-cart icon is hidden;
            // otherwise it is reset to GONE so a recycled holder does not keep it.
            if (!similarEnabled || goodsHolder.addCartIcon.getVisibility() == View.VISIBLE) {
                goodsHolder.guideArrowIcon.setVisibility(View.GONE);
                goodsHolder.guideArrowIcon.setOnClickListener(null); //不显示找相似
            } else {
                goodsHolder.guideArrowIcon.setVisibility(View.VISIBLE);
                goodsHolder.guideArrowIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // When the guide is visible, a tap on the arrow only hides it. Otherwise
                        // the tap opens the similar panel in multi-select mode, and does nothing
                        // else outside that mode.
                        if (goodsHolder.guideLayout.getVisibility() == View.VISIBLE) {
                            goodsHolder.guideLayout.setVisibility(View.GONE);
                        } else if (multiSelect) {
                            /* 隐藏以前的 */
                            if (similarPosition != -1) {
                                ((Product)items.get(similarPosition)).setSimilar(false);
                                // The old holder is updated directly instead of being redrawn. It
                                // is null when off screen, and then the cleared flag alone hides
                                // the panel on its next bind.
                                GoodsViewHolder vh = (GoodsViewHolder) recyclerView.findViewHolderForAdapterPosition(similarPosition);
                                if (null != vh) {
                                    vh.similarView.hide();
                                }
                            }
                            /* 显示当前的 */
                            similarPosition = position;
                            product.setSimilar(true);
                            GoodsViewHolder vh = (GoodsViewHolder) recyclerView.findViewHolderForAdapterPosition(similarPosition);
                            if (null != vh) {
                                vh.similarView.show();
                            }

                        }
                    }
                });
            }

            //设置FindSimilarView
            goodsHolder.similarView.setProductInfo(product.getSkn() == null ? product.getProduct_skn() : product.getSkn(),
                    product.getProduct_id(),
                    position);
            // The recommendation code set through setRecCode is passed to the panel on every bind.
            goodsHolder.similarView.setRec_code(recCode);
            // The panel is reset and then shown or hidden from this product's flag, so a recycled
            // holder reflects the current item.
            goodsHolder.similarView.hideIfVisible();
            if (!product.isSimilar()) {
                goodsHolder.similarView.hide();
            } else {
                goodsHolder.similarView.show();
            }

            if (product.isShowGuide()) {
                goodsHolder.guideLayout.setVisibility(View.VISIBLE);
                // Records that the guide has been shown, which feeds the later
                // shouldShowSimilarGuide check.
                UiUtil.markSimilarGuideShown();
            } else {
                goodsHolder.guideLayout.setVisibility(View.GONE);
            }

            goodsHolder.similarView.setClickListener(new FindSimilarView.SimilarListener() {
                @Override
                public void onDismiss() {
                    // Dismissing the panel clears the flag, redraws this row and clears the shared
                    // index.
                    product.setSimilar(false);
                    notifyItemChanged(position);
                    similarPosition = -1;
                }

                @Override
                public void onSimilarLoaded(Product similarProduct) {
                    // The flag and index are cleared either way. Only a non-null result replaces
                    // the item at this position and triggers a redraw.
                    product.setSimilar(false);
                    similarPosition = -1;
                    if (null != similarProduct) {
                        items.set(position, similarProduct);
                        notifyItemChanged(position);
                    }
                }
            });

            goodsHolder.container.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only in multi-select mode; returning false lets
                    // normal long-press handling go on.
                    if (!multiSelect) {
                        return false;
                    }

                    /* 隐藏以前的 */
                    if (similarPosition != -1) {
                        ((Product)items.get(similarPosition)).setSimilar(false);
                        GoodsViewHolder vh = (GoodsViewHolder) recyclerView.findViewHolderForAdapterPosition(similarPosition);
                        if (null != vh) {
                            vh.similarView.hide();
                        }
                    }
                    /* 显示当前的 */
                    similarPosition = position;
                    product.setSimilar(true);
                    GoodsViewHolder vh = (GoodsViewHolder) recyclerView.findViewHolderForAdapterPosition(similarPosition);
                    if (null != vh) {
                        vh.similarView.show();
                    }

                    return true;
                }
            });

            // On ShortInSizeActivity the exposure info also carries the sort and keyword pairs,
            // which other screens leave out.
            if (context instanceof ShortInSizeActivity) {
                goodsHolder.productImage.setExposureInfo(new Object[]{
                        TrackingKeys.productNameKey, Utils.getPageName(context)
                        , TrackingKeys.productParamKey, exposureSource
                        , TrackingKeys.tabIdKey, exposureChannel
                        , TrackingKeys.tabNameKey, exposureTab
                        , TrackingKeys.l2TabIdKey, exposureSort
                        , TrackingKeys.l2TabNameKey, exposureKeyword
                        , TrackingKeys.itemIndexKey, position + 1
                        , TrackingKeys.productSknKey, product.getSkn()});
            } else {
                goodsHolder.productImage.setExposureInfo(new Object[]{
                        TrackingKeys.productNameKey, Utils.getPageName(context)
                        , TrackingKeys.productParamKey, exposureSource
                        , TrackingKeys.tabIdKey, exposureChannel
                        , TrackingKeys.tabNameKey, exposureTab
                        , TrackingKeys.itemIndexKey, position + 1
                        , TrackingKeys.productSknKey, product.getSkn()});
            }
        } else if (1 == type) {
            //2. 品牌信息
            BrandShopInfo brandShopInfo = (BrandShopInfo) items.get(position);
            // Brand rows delegate all drawing and click handling to BrandViewHolder.bind.
            BrandViewHolder brandViewHolder = ((BrandViewHolder) holder);
            brandViewHolder.bind(brandShopInfo);
        }
    }

    /**
     * An inner, non-static class, so it can read the adapter's itemWidth, itemHeight and context
     * when sizing the card.
     */
    class GoodsViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private RelativeLayout cardLayout;

        private LinearLayout labelContainer;
        private YohobuyImageView productImage;
        private ImageView flagImage;
        private RelativeLayout soonSoldOutBadge;
        private CheckBox checkBox;
        private TextView productName;
        private TextView salesPriceText;
        private TextView marketPriceText;
        private View soldOutMask;
        private RelativeLayout soldBadge;
        private ImageView addCartIcon;
        private FindSimilarView similarView;
        private RelativeLayout guideLayout;
        private ImageView guideArrowIcon;

        public GoodsViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.container);
            cardLayout = (RelativeLayout) itemView.findViewById(R.id.card_layout);
            labelContainer = (LinearLayout) itemView.findViewById(R.id.ll_label_container);
            productImage = (YohobuyImageView) itemView.findViewById(R.id.iv_product_img);
            flagImage = (ImageView) itemView.findViewById(R.id.iv_flag);
            soonSoldOutBadge = (RelativeLayout) itemView.findViewById(R.id.soon_sold_out);
            checkBox = (CheckBox) itemView.findViewById(R.id.cb_edit);
            productName = (TextView) itemView.findViewById(R.id.tv_product_name);
            salesPriceText = (TextView) itemView.findViewById(R.id.tv_sales_price);
            marketPriceText = (TextView) itemView.findViewById(R.id.tv_market_price);


            soldOutMask = itemView.findViewById(R.id.sold_out_mask);

            // The card is itemWidth wide and itemHeight plus 18 dp tall. With the 495×659 example
            // and density 3, that is 495×713.
            cardLayout.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight + SystemUtils.dp2px(context, 18)));

            soldBadge = (RelativeLayout)itemView.findViewById(R.id.sold_out);

            addCartIcon = (ImageView)itemView.findViewById(R.id.iv_add_cart);
            similarView = (FindSimilarView)itemView.findViewById(R.id.findsimilarview);

            guideLayout = (RelativeLayout)itemView.findViewById(R.id.ll_guide);
            guideArrowIcon = (ImageView)itemView.findViewById(R.id.iv_gude_arrow);
        }
    }

    private void addLabelTags(List<String> tags, ViewGroup parent) {
        // All tags go into a single ProductTagView, built with the soon-sold-out tag name as an
        // extra argument.
        parent.addView(new ProductTagView(this.context, tags, "is_soon_sold_out"));
    }

    public interface ItemActionListener {
        /**
         * recId and productId come from the clicked Product; position is its adapter index at bind
         * time.
         */
        void onItemClick(int position, String recId, String productId);
        void onSimilarClick(int position, String skn);
    }

    public void setExposureSource(String exposureSource) {
        this.exposureSource = exposureSource;
    }

    public void setExposureChannel(String exposureChannel) {
        this.exposureChannel = exposureChannel;
    }

    public void setExposureTab(String exposureTab) {
        this.exposureTab = exposureTab;
    }

    public void setExposureSort(String exposureSort) {
        this.exposureSort = exposureSort;
    }

    public void setExposureKeyword(String exposureKeyword) {
        this.exposureKeyword = exposureKeyword;
    }

    /**
     * Needed for findViewHolderForAdapterPosition in the arrow and long-press paths.
     */
    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public void setSimilarEnabled(boolean similarEnabled) {
        this.similarEnabled = similarEnabled;
    }

    /**
     * Reads guidePosition when it runs, clears that item's guide flag, and resets the index to -1
     * only when the item is a Product.
     */
    private Runnable guideHideTask = new Runnable() {

        @Override
        public void run() {
            Object obj = items.get(guidePosition);
            if (null != obj && obj instanceof Product) {
                ((Product)obj).setShowGuide(false);
                notifyItemChanged(guidePosition);
                guidePosition = -1;
            }

        }
    };

    /**
     * Created with no looper argument, so the handler runs on the looper of the thread that builds
     * the adapter. A message with what == -1 cancels the pending guide hide.
     */
    private Handler guideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    guideHandler.removeCallbacks(guideHideTask);
                    break;
            }
        }
    };

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is bound.
        return (null == items) ? 0 : items.size();
    }
}
