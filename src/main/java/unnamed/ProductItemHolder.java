/*
 * Binds one product card in a two-column grid: it sizes the image from the screen width and fills
 * name, prices, tag icons and sold-out markers. It also wires taps to the product detail screen, a
 * find-similar panel and tracking. An optional GoodsFloorAdapter or MixedFeedAdapter attached
 * through the setters is told which position has its similar panel open, or -2 when it closes, and
 * receives a loaded similar product to swap in. When both are attached, the GoodsFloorAdapter
 * branch is taken every time. bind reads similarListener to compute the tracked position, so the
 * setters must run before it. Because holders are recycled, bind clears the tag row and badges
 * before filling them.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.FindSimilarView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class ProductItemHolder extends RecyclerView.ViewHolder {
    private YohobuyImageView productImage;
    private ImageView soldOutBadge;
    private TextView nameText;
    private TextView priceText;
    private TextView marketPriceText;
    private LinearLayout tagContainer;
    private ImageView soldOutTag;
    private FindSimilarView similarView;
    private View clickArea;
    private ImageView similarButton;
    private RelativeLayout guideLayout;
    private GoodsFloorAdapter similarListener;
    private MixedFeedAdapter fallbackListener;
    /**
     * Position used for tracking and the similar panel; with a GoodsFloorAdapter attached it is
     * offset from the adapter position, see bind.
     */
    private int productPosition;
    /**
     * Recommendation values from the latest bind, read later by the click tracking; empty until
     * bind runs.
     */
    private String recId = "";
    private String recPose = "";
    private Context context;
    /**
     * Pixel size of the product image slot, fixed at construction.
     */
    private int imageWidth;
    private int imageHeight;
    /**
     * Price text colours: the first when no differing market price is shown, the second when one
     * is.
     */
    private int normalPriceColor;
    private int discountPriceColor;

    public ProductItemHolder(View itemView) {
        super(itemView);
        productImage = (YohobuyImageView) itemView.findViewById(R.id.product_image);
        nameText = (TextView) itemView.findViewById(R.id.product_name);
        priceText = (TextView) itemView.findViewById(R.id.product_price);
        marketPriceText = (TextView) itemView.findViewById(R.id.product_market_price);
        soldOutBadge = (ImageView) itemView.findViewById(R.id.product_sold_badge);
        tagContainer = (LinearLayout) itemView.findViewById(R.id.product_tags);
        soldOutTag = (ImageView) itemView.findViewById(R.id.product_sold_tag);
        similarView = (FindSimilarView) itemView.findViewById(R.id.find_similar);
        similarButton = (ImageView) itemView.findViewById(R.id.product_find_similar);
        clickArea = itemView.findViewById(R.id.product_image_layout);
        guideLayout = (RelativeLayout) itemView.findViewById(R.id.similar_guide_layout);
        // Two columns with three gaps: a 1080 px screen with 20 px spacing gives (1080 - 60) / 2 =
        // 510 px wide and 510 * 4 / 3 = 680 px tall.
        int editorImageGlobalWidth = (YohoBuyApplicationLike.SCREEN_W - getItemSpacing(itemView.getContext()) * 3) / 2;
        int editorImageGlobalHeight = editorImageGlobalWidth * 4 / 3;
        imageWidth = editorImageGlobalWidth;
        imageHeight = editorImageGlobalHeight;
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(editorImageGlobalWidth, editorImageGlobalHeight);
        productImage.setLayoutParams(params);
        // The guide overlay shares the same params object, so it covers exactly the image area.
        guideLayout.setLayoutParams(params);
        normalPriceColor = ContextCompat.getColor(itemView.getContext(),R.color.yohobuy_red);
        discountPriceColor = ContextCompat.getColor(itemView.getContext(),R.color.product_detail_market_price_color);
        context = itemView.getContext();
    }

    /**
     * Fills the card for item and replaces every listener so the callbacks close over this item
     * and position. The listener callbacks receive the raw adapter position, while tracking and
     * the similar panel use the offset productPosition.
     */
    public void bind(final ProductItemHolder holder, final ProductInfo2 item, final int position, String recId, String recPose) {
        productPosition = position;
        if (similarListener != null) {
            // Offsets by the start of the may-like section: position 12 with getMayLikePosition()
            // 10 gives 2.
            productPosition = position - similarListener.getMayLikePosition();
        }
        this.recId = recId;
        this.recPose = recPose;

        if (!TextUtils.isEmpty(item.getDefault_images())) {
            // Requests the image at half the slot size, for example 255 x 340 for a 510 x 680
            // slot.
            String imgUrl = ImageUrlUtil.getImageUrl(item.getDefault_images(), imageWidth / 2, imageHeight / 2);
            holder.productImage.setImageUrl(imgUrl);
        } else {
            // An empty URL is set so a recycled holder does not keep the previous product's
            // picture.
            holder.productImage.setImageUrl("");
        }
        // Five key/value pairs in order: page name, rec position, rec id, item index and SKN,
        // attached to the image for exposure reporting.
        Object[] impressionParams = new Object[10];
        impressionParams[0] = TrackingKeys.productNameKey;
        impressionParams[1] = Utils.getPageName(context);
        impressionParams[2] = TrackingKeys.recPosKey;
        impressionParams[3] = this.recPose;
        impressionParams[4] = TrackingKeys.recIdKey;
        impressionParams[5] = this.recId;
        impressionParams[6] = TrackingKeys.itemIndexKey;
        impressionParams[7] = productPosition;
        impressionParams[8] = TrackingKeys.productSknKey;
        impressionParams[9] = item.getProduct_skn();
        holder.productImage.setExposureInfo(impressionParams);

        holder.nameText.setText(item.getProduct_name());
        holder.priceText.setText(FormatUtil.formatPriceDisplay(item.getSales_price()));

        // Panel visibility follows the item's flag, so a recycled holder shows the state kept on
        // the item.
        if (!item.isFindSimilar()) {
            holder.similarView.hide();
        } else {
            holder.similarView.show();
        }
        // Given the offset position and the product id as a string even while hidden, so opening
        // the panel later uses this item.
        holder.similarView.setProductInfo(item.getProduct_skn(), item.getProduct_id() + "", productPosition);
        // The rec code depends on the app category, and an attached MixedFeedAdapter overrides it
        // below. For any other category none of these run, and the code set in an earlier bind
        // stays.
        if (AppConfig.getCategory().equals(AppConfig.Category.MAN)) {
            holder.similarView.setRec_code("100001");
        } else if (AppConfig.getCategory().equals(AppConfig.Category.WOMAN)) {
            holder.similarView.setRec_code("100002");
        } else if (AppConfig.getCategory().equals(AppConfig.Category.KID)) {
            holder.similarView.setRec_code("100006");
        }
        if (fallbackListener != null) {
            holder.similarView.setRec_code("100007");
        }

        // The guide plays once per item: the item's flag is cleared and the shown state recorded
        // through UiUtil before animating, so rebinding the same item skips it.
        if (item.isShowGuide()) {
            UiUtil.markSimilarGuideShown();
            item.setShowGuide(false);
            holder.guideLayout.setVisibility(View.VISIBLE);
            Animation animation = AnimationUtils.loadAnimation(context, R.anim.similar_guide_animation);
            // Keeps the overlay at the animation's end state after it finishes.
            animation.setFillAfter(true);
            holder.guideLayout.startAnimation(animation);
            holder.guideLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    v.setVisibility(View.GONE);
                }
            });
        } else {
            holder.guideLayout.setVisibility(View.GONE);
        }

        holder.similarButton.setVisibility(View.VISIBLE);

        // Tapping while the panel is open reports -2, the value every closing path here passes,
        // and clears the item's flag. Tapping while closed opens the panel and reports position,
        // unless item.isFindSimilar() already returns true.
        holder.similarButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any tap on the button also dismisses the guide.
                if (holder.guideLayout.getVisibility() == View.VISIBLE) {
                    holder.guideLayout.setVisibility(View.GONE);
                }
                if (holder.similarView.getVisibility() == View.VISIBLE) {
                    if (similarListener != null) {
                        similarListener.setSimilarPosition(-2);
                    } else if (fallbackListener != null) {
                        fallbackListener.markSimilar(-2);
                    }
                    holder.similarView.hide();
                    item.setSimilar(false);
                } else {
                    if (item != null) {
                        if (!item.isFindSimilar()) {
                            item.setSimilar(true);
                            holder.similarView.show();
                            if (similarListener != null) {
                                similarListener.setSimilarPosition(position);
                            } else if (fallbackListener != null) {
                                fallbackListener.markSimilar(position);
                            }
                        }
                    }
                }
            }
        });

        // The struck-through market price shows only when it is non-empty and differs from the
        // sales price; for example, sales 199 with market 299 shows both prices, and the price
        // uses discountPriceColor.
        if (!TextUtils.isEmpty(item.getMarket_price()) && !(item.getSales_price().equals(item.getMarket_price()))) {
            holder.priceText.setTextColor(discountPriceColor);
            holder.marketPriceText.setVisibility(View.VISIBLE);
            holder.marketPriceText.setText(FormatUtil.formatPriceDisplay(item.getMarket_price()));
        } else {
            holder.marketPriceText.setVisibility(View.GONE);
            holder.priceText.setTextColor(normalPriceColor);
        }
        // setFlags replaces all paint flags, so anti-aliasing is turned back on right after.
        holder.marketPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.marketPriceText.getPaint().setAntiAlias(true);

        // Cleared first because the holder is recycled; otherwise icons and badges from the
        // previous product would remain.
        holder.tagContainer.removeAllViews();
        holder.soldOutBadge.setVisibility(View.GONE);
        holder.soldOutTag.setVisibility(View.GONE);

        List<String> tags = item.getTags();
        if (tags != null) {
            for (String each : tags) {
                // Each tag string adds at most one icon from this chain. The two checks below are
                // separate, so each string is tested against all three groups, and a tag listed
                // twice adds its icon twice.
                if ("is_yohood".equals(each)) {
                    holder.tagContainer.addView(createYohoodIcon());
                } else if ("is_new".equals(each)) {
                    holder.tagContainer.addView(createNewIcon());
                } else if ("is_discount".equals(each)) {
                    holder.tagContainer.addView(createDiscountIcon());
                } else if ("is_limited".equals(each)) {
                    holder.tagContainer.addView(createLimitedIcon());
                } else if ("mid-year".equals(each)) {
                    holder.tagContainer.addView(createMidYearIcon());
                } else if ("year-end".equals(each)) {
                    holder.tagContainer.addView(createYearEndIcon());
                }
                // These add to the icon row or badge without replacing anything the chain above
                // added.
                if ("is_soon_sold_out".equals(each)) {
                    holder.soldOutBadge.setVisibility(View.VISIBLE);
                } else if ("is_presell".equals(each)) {
                    holder.tagContainer.addView(createYearEndIcon());
                }

                // The sold-out marker is independent of every other tag.
                if ("is_solded".equals(each)) {
                    holder.soldOutTag.setVisibility(View.VISIBLE);
                }
            }
        }

        // Closes any open panel first, then opens the detail screen with the id and SKN as strings
        // and reports the click.
        holder.clickArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (similarListener != null) {
                    similarListener.setSimilarPosition(-2);
                } else if (fallbackListener != null) {
                    fallbackListener.markSimilar(-2);
                }
                Bundle bundle = new Bundle();
                bundle.putString("ProductID", item.getProduct_id() + "");
                bundle.putString("ProductSKN", item.getProduct_skn() + "");
                Intent intent = new Intent();
                intent.setClass(context, ProductDetailActivity.class);
                intent.putExtras(bundle);
                context.startActivity(intent);
                // Sent after the activity starts; it uses recPose and recId from the holder
                // fields, meaning the values of the latest bind, and the offset productPosition.
                EventTracker.reportEventWithParams(context, "YB_CHOOSE_FOR_YOU", new Object[]{"REC_POSE", ProductItemHolder.this.recPose, "REC_ID", ProductItemHolder.this.recId, "PRD_ID", item.getProduct_id(), "PRD_NUM", productPosition, "ACTION_ID", 1});

            }
        });
        // Opens the panel only when an adapter is attached and the item's flag is not set.
        // Returning true consumes the press so the tap handler does not also run; false leaves the
        // press unhandled.
        holder.clickArea.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (similarListener != null || fallbackListener != null) {
                    if (item != null) {
                        if (!item.isFindSimilar()) {
                            item.setSimilar(true);
                            holder.similarView.show();
                            if (similarListener != null) {
                                similarListener.setSimilarPosition(position);
                            } else if (fallbackListener != null) {
                                fallbackListener.markSimilar(position);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        // Dismissal reports -2, and a loaded product is handed to the adapter to replace this
        // card.
        holder.similarView.setClickListener(new FindSimilarView.SimilarListener() {
            @Override
            public void onDismiss() {
                if (similarListener != null) {
                    similarListener.setSimilarPosition(-2);
                } else if (fallbackListener != null) {
                    fallbackListener.markSimilar(-2);
                }
            }

            @Override
            public void onSimilarLoaded(Product product) {
                if (similarListener != null) {
                    similarListener.setSimilarPosition(-2);
                    similarListener.replaceWithProduct(product, position);
                } else if (fallbackListener != null) {
                    fallbackListener.markSimilar(-2);
                    // MixedFeedAdapter gets a position converted to its own indexing, less its
                    // header row; GoodsFloorAdapter gets the raw position.
                    fallbackListener.replaceWithGood(product, fallbackListener.toAdapterPosition(position) - 1);
                }
            }
        });


    }

    /**
     * Only the first listener sticks; later calls are ignored even with a different adapter, so a
     * holder stays tied to one adapter.
     */
    public void setSimilarListener(GoodsFloorAdapter listener) {
        if (similarListener == null)
            similarListener = listener;
    }

    /**
     * Same one-time rule as setSimilarListener.
     */
    public void setFallbackListener(MixedFeedAdapter listener) {
        if (fallbackListener == null)
            fallbackListener = listener;
    }

    /**
     * Spacing in whole pixels; getDimensionPixelOffset truncates the scaled value.
     */
    private int getItemSpacing(Context context) {
        return context.getResources().getDimensionPixelOffset(R.dimen.yoho_item_space);
    }

    /**
     * Each tag icon builder takes a fresh view from createTagIcon and sets one drawable.
     */
    private ImageView createLimitedIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.home_adapter_online_limit);

        return icon;
    }

    private ImageView createYohoodIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.home_adapter_yohoodyohood);
        return icon;
    }

    private ImageView createMidYearIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.home_adapter_199_117);
        return icon;
    }

    private ImageView createYearEndIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.home_adapter_199_116);
        return icon;
    }

    private ImageView createNewIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.home_adapter_199_115);
        return icon;
    }

    private ImageView createDiscountIcon() {
        ImageView icon = createTagIcon();
        icon.setImageResource(R.drawable.home_adapter_199_118);
        return icon;
    }

    /**
     * Wrap-content icon with a 3 dp right margin so adjacent icons in the row do not touch.
     */
    private ImageView createTagIcon() {
        ImageView icon = new ImageView(context);

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, SystemUtils.dp2px(context, 3.0F), 0);
        icon.setLayoutParams(params);

        return icon;
    }


}
