/*
 * Feeds a two-column RecyclerView of photo-search results. Its three view types lay out a photo
 * header at position 0, then the matched products padded to an even count, then a full-width "may
 * like" title row, then the recommended products. getItemViewType repeats the formula of
 * getBaseItemCount, and onBindViewHolder and getItemCount derive positions from getBaseItemCount,
 * so a change to the padding rule must be made in all of them together. Product rows share one
 * layout, and their image size comes from itemWidth and itemHeight, which are computed once in the
 * constructor. A tap goes to the OnProductClickListener when one is set, and otherwise opens
 * product detail directly.
 */
package unnamed;

import com.prirator.yohobuy.photosearch.model.SearchProductDetailInfo;
import com.prirator.R;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.photosearch.ui.PhotoSearchResultActivity;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.ProductTagView;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.io.File;
import java.util.List;

public class PhotoProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public enum ViewType {
        TYPE_PRODUCT_LIST,
        TYPE_PRODUCT_DETAIL,
        TYPE_MAY_LIKE
    };
    /**
     * These are the matched products. The counting methods accept null and treat it as an empty
     * list.
     */
    private List<SearchProductDetailInfo> products;
    /**
     * These are the recommended products shown after the title row. If the list is null or empty,
     * getItemCount drops both the title row and these rows.
     */
    private List<SearchProductDetailInfo> youLikeProducts;
    /**
     * An empty value makes the header show a hint text instead of the photo.
     */
    private String imagePath;
    private Context context;
    /**
     * Both sizes are set by calcImageSize and stay 0 if it never runs.
     */
    private int itemWidth;
    private int itemHeight;
    /**
     * This is scratch state that is overwritten on each bind and only meaningful inside
     * onBindViewHolder.
     */
    private int dataIndex;
    private OnProductClickListener productClickListener;
    private View currentView;
    /**
     * This is the tracking page name for exposure info. When it is null,
     * Utils.getPageName(context) is used instead.
     */
    private String pageName;

    /**
     * Subtracts 30dp of spacing from the screen width, splits the rest into two columns, and gives
     * each column a 3:4 image. Example: a 1080px screen at density 3 gives (1080 - 90) / 2 = 495
     * wide and (int)(495 * 1.333) = 659 tall.
     */
    private void calcImageSize() {
        int screenWidth = YohoBuyApplicationLike.SCREEN_W - (int) (30 * YohoBuyApplicationLike.DENSITY);
        itemWidth = screenWidth / 2;
        itemHeight = (int) (itemWidth * 1.333);
    }

    public PhotoProductAdapter(Context ctx, List<SearchProductDetailInfo> list, List<SearchProductDetailInfo> youlike,
                               String imagePath) {
        super();
        try {
            this.products = list;
            youLikeProducts = youlike;
            this.imagePath = imagePath;
            context = ctx;
            calcImageSize();
        } catch (Throwable t) {
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The header always sits at position 0, whatever the lists hold.
        if (position == 0) {
            return ViewType.TYPE_PRODUCT_LIST.ordinal();
        } else {
            // A null product list leaves only the header, so the title row follows it directly.
            int mayLike = 0;
            if (products == null) {
                mayLike = 1;
            } else if (products.size() % 2 == 0) {
                mayLike = products.size() + 1;
            } else {
                mayLike = products.size() + 2;
            }
            if (position == mayLike) {
                return ViewType.TYPE_MAY_LIKE.ordinal();
            } else {
                // Every other position uses the product layout, including the filler cell and the
                // recommended rows.
                return ViewType.TYPE_PRODUCT_DETAIL.ordinal();
            }
        }
    }

    /**
     * The second argument receives the view type returned by getItemViewType, which is why it is
     * compared with ViewType ordinals.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        if (position == ViewType.TYPE_PRODUCT_LIST.ordinal()) {
            currentView = View.inflate(context, R.layout.search_item_one, null);
            return new ProductListViewHolder(currentView);
        } else if (position == ViewType.TYPE_MAY_LIKE.ordinal()) {
            currentView = View.inflate(context, R.layout.cart_recommended_item, null);
            return new MayLikeViewHolder(currentView);
        } else {
            View view = View.inflate(context, R.layout.photo_product_item, null);
            return new ProductViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception during binding is caught and dropped, so a failing row keeps whatever its
        // recycled holder showed before. The header and title rows get no binding here, because
        // their holders set them up at creation.
        try {
            SearchProductDetailInfo product = null;
            // Position 0 is the photo header and getBaseItemCount() is the "may like" title row.
            if (position != 0 && position != getBaseItemCount()) {
                // Rows 1 to getBaseItemCount() - 1 map to products[position - 1]. For the filler
                // cell the index equals products.size(), so product stays null and only visibility
                // is set. Example: with 3 products, position 4 gives index 3.
                if (position > 0 && position < getBaseItemCount()) {
                    dataIndex = position - 1;
                    if (dataIndex < products.size()) {
                        product = products.get(dataIndex);
                    }
                    // An odd product count leaves one padding cell that stays hidden.
                    if (products.size() % 2 == 1) {
                        if (position == products.size() + 1) {
                            holder.itemView.setVisibility(View.GONE);
                        } else {
                            holder.itemView.setVisibility(View.VISIBLE);
                        }
                    }
                } else if (position > getBaseItemCount()) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    // A holder is made visible again here because it may be a recycled, hidden
                    // filler cell. Recommended rows start after the title row: with a base count
                    // of 5, position 6 maps to youLikeProducts[0].
                    dataIndex = position - getBaseItemCount() - 1;
                    if (dataIndex < youLikeProducts.size()) {
                        product = youLikeProducts.get(dataIndex);
                    }
                }
                // The cast holds because every position other than the header and the title row
                // uses the product layout.
                final ProductViewHolder productHolder = (ProductViewHolder) holder;
                String productSkn = null;
                String productId = null;
                // A null product, which is the filler cell or an out-of-range index, skips all
                // content binding.
                if (product != null) {
                    productSkn = product.getProduct_skn();
                    productId = product.getProduct_id();
                    productHolder.productImage.loadImageUrl(ImageUrlUtil.getImageUrl(product
                            .getDefault_images(), itemWidth, itemHeight));
                    productHolder.nameView.setText(product.getProduct_name());
                    productHolder.priceView.setText(FormatUtil.formatPriceDisplay(product
                            .getSales_price()));

                    // When the market price equals the sale price or is "0", it is hidden and the
                    // sale price is drawn black. Otherwise the market price is shown and the sale
                    // price turns red.
                    if (product.getSales_price().equals(product.getMarket_price()) || "0".equals(product
                            .getMarket_price())) {
                        if (productHolder.marketPriceView.getVisibility() == View.VISIBLE) {
                            productHolder.marketPriceView.setVisibility(View.GONE);
                        }
                        productHolder.priceView.setTextColor(Color.BLACK);
                    } else {
                        if (productHolder.marketPriceView.getVisibility() == View.GONE) {
                            productHolder.marketPriceView.setVisibility(View.VISIBLE);
                        }
                        productHolder.marketPriceView.setText(FormatUtil
                                .formatPriceDisplay(product.getMarket_price()));
                        productHolder.priceView.setTextColor(Color.RED);
                    }
                    // The strike-through flag is set on every bind, so a reused holder always
                    // draws the market price crossed out.
                    productHolder.marketPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG
                            | Paint.ANTI_ALIAS_FLAG);

                    List<String> tags = product.getTags();
                    // Old tags are cleared first because holders are recycled. The sold-out badge
                    // defaults to hidden and is shown only when the tag list contains
                    // is_soon_sold_out.
                    productHolder.tagsLayout.removeAllViews();
                    productHolder.soldOutLayout.setVisibility(View.GONE);
                    if (tags != null) {
                        if (tags.contains("is_soon_sold_out")) {
                            productHolder.soldOutLayout.setVisibility(View.VISIBLE);
                        }
                        addTags(tags, productHolder.tagsLayout);
                    }
                    // These final copies let the click listener capture this row's product and
                    // position rather than values from later binds.
                    final String finalproductId = productId;
                    final String finalproductSkn = productSkn;
                    final SearchProductDetailInfo tempProduct = product;
                    final String finalisGlobal = product.getIs_global();
                    final int clickPosition = position;
                    productHolder.container.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The global fromFlag entry is set before either click path runs.
                            YohoBuyApplicationLike.mHashMap.put("fromFlag", "brand");

                            // With a listener set, onItemClick always fires. onProductClick then
                            // fires only when both the id and the SKN are non-empty; otherwise a
                            // network-error toast is shown. Without a listener, the tap opens
                            // product detail directly.
                            if (productClickListener != null) {
                                productClickListener.onItemClick(view, clickPosition);

                                if (tempProduct != null && !TextUtils.isEmpty(tempProduct
                                        .getProduct_id()) && !TextUtils.isEmpty(tempProduct
                                        .getProduct_skn())) {
                                    productClickListener.onProductClick(view, clickPosition,
                                            tempProduct.getProduct_id(), tempProduct
                                                    .getProduct_skn());
                                } else {
                                    ToastHelper.makeText(ActivityProvider.getAppContext(), "网络错误,请稍后重试!",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                ProductNavigator.openProductDetail(context, finalisGlobal,
                                        finalproductId, finalproductSkn, null, false, null);
                            }
                        }
                    });

                    // The exposure info alternates keys and values: page name, adapter position
                    // and product SKN.
                    Object[] paras = { TrackingKeys.productNameKey,
                                       pageName != null ? pageName : Utils.getPageName(context),
                                       TrackingKeys.itemIndexKey,
                                       position,
                                       TrackingKeys.productSknKey,
                                       product.getProduct_skn() };
                    productHolder.productImage.setExposureInfo(paras);
                }
            }

        } catch (Throwable t) {

        }
    }

    /**
     * The +1 is the title row. Example: 3 products and 4 recommendations give 5 + 4 + 1 = 10 rows,
     * which are the header, three products, one filler, the title and four recommendations.
     */
    @Override
    public int getItemCount() {
        if (youLikeProducts == null || youLikeProducts.size() == 0) {
            return getBaseItemCount();
        }
        return getBaseItemCount() + youLikeProducts.size() + 1;
    }

    public void setProductClickListener(OnProductClickListener listener) {
        productClickListener = listener;
    }

    /**
     * This inner-class holder reads the adapter's itemWidth, itemHeight and context. It serves the
     * product rows, the filler cell and the recommended rows.
     */
    class ProductViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout container;
        private TextView nameView;
        private TextView priceView;
        private TextView marketPriceView;
        private RelativeLayout imageContainer;
        private YohobuyImageView productImage;
        private ImageView overlayImage;
        private LinearLayout tagsLayout;
        private View divider;
        private CheckBox checkBox;
        private RelativeLayout soldOutLayout;

        public ProductViewHolder(View itemView) {
            super(itemView);
            container = (LinearLayout) itemView.findViewById(R.id.cart_product_container);
            imageContainer = (RelativeLayout) itemView.findViewById(R.id
                    .cart_product_image_container);
            tagsLayout = (LinearLayout) itemView.findViewById(R.id.cart_product_tags);
            productImage = (YohobuyImageView) itemView.findViewById(R.id.cart_product_image);
            overlayImage = (ImageView) itemView.findViewById(R.id.cart_product_checkbox_image);
            soldOutLayout = (RelativeLayout) itemView.findViewById(R.id.sold_out_layout);
            checkBox = (CheckBox) itemView.findViewById(R.id.cart_product_checkbox);

            nameView = (TextView) itemView.findViewById(R.id.cart_product_name);
            priceView = (TextView) itemView.findViewById(R.id.cart_product_price);
            marketPriceView = (TextView) itemView.findViewById(R.id.cart_product_oldprice);
            divider = itemView.findViewById(R.id.divider);

            // The image container is fixed to the column width, and its height is the image height
            // plus 18dp.
            imageContainer.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, itemHeight + SystemUtils
                    .dpToPx(context, 18.0F)));
        }
    }

    /**
     * This is the header holder. It is configured once here from imagePath, and onBindViewHolder
     * never updates it.
     */
    class ProductListViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoPreview;
        private ImageView placeholderImage;
        private TextView hintView;
        private TextView photoTitleView;

        public ProductListViewHolder(View itemView) {
            super(itemView);
            if (itemView != null) {
                photoPreview = (ImageView)itemView.findViewById(R.id.photo_image);
                placeholderImage = (ImageView) itemView.findViewById(R.id.placeholder_image);
                hintView = (TextView) itemView.findViewById(R.id.placeholder_hint_text);
                photoTitleView = (TextView)itemView.findViewById(R.id.photo_title);

                View titleDivider = itemView.findViewById(R.id.photo_title_divider);
                titleDivider.setVisibility(View.GONE);

                View bottomDivider = itemView.findViewById(R.id.photo_preview_divider);
                bottomDivider.setVisibility(View.GONE);

                // An empty path makes the preview INVISIBLE, so it keeps its space, disables its
                // clicks and shows a hint in its place.
                if (TextUtils.isEmpty(imagePath)) {
                    photoPreview.setVisibility(View.INVISIBLE);
                    photoPreview.setClickable(false);
                    hintView.setText("图片无法预览");
                    hintView.setVisibility(View.VISIBLE);
                } else {
                    hintView.setVisibility(View.GONE);
                    photoPreview.setVisibility(View.VISIBLE);
                    photoPreview.setImageURI(Uri.fromFile(new File(imagePath)));
                }

                photoTitleView.setVisibility(View.GONE);
                // Tapping the placeholder opens a dialog on the current result activity instance.
                placeholderImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityProvider.showDialog(PhotoSearchResultActivity.instance);
                    }
                });
            }
        }
    }

    /**
     * This is the full-width title row, and its text comes from a string resource.
     */
    class MayLikeViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;

        public MayLikeViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.cart_recommended_title);
            titleView.setText(context.getResources().getString(R.string.cart_like));
        }
    }

    /**
     * Header row plus the photo results, padded to an even count.
     */
    public int getBaseItemCount() {
        if (products == null || products.size() == 0) {
            return 1;
        }
        // Example: 3 products give 3 + 2 = 5 (the header, three products and one hidden filler), 4
        // products give 5, and none or null give 1.
        if (products.size() % 2 == 0) {
            return products.size() + 1;
        } else {
            return products.size() + 2;
        }
    }

    /**
     * The full tag list is passed along with is_soon_sold_out as a separate argument.
     * onBindViewHolder also uses that tag to show the sold-out badge.
     */
    private void addTags(List<String> tags, ViewGroup container) {
        ProductTagView tagView = new ProductTagView(context, tags, "is_soon_sold_out");
        container.addView(tagView);
    }

    /**
     * This must be set before the rows bind, because binding reads pageName into each row's
     * exposure info.
     */
    public void setPageName(String page) {
        pageName = page;
    }

    /**
     * onItemClick fires on every product tap. onProductClick fires only when the product has both
     * an id and an SKN.
     */
    public interface OnProductClickListener {
        public void onItemClick(View view, int position);
        public void onProductClick(View view, int position, String productId, String productSkn);
    }

}
