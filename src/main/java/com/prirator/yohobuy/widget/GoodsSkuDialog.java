/*
 * A bottom-anchored dialog lets the user pick a product color and size, set a quantity, and then
 * buy, add to cart or see why neither is possible. The caller shows the dialog, whose onCreate
 * binds the views, and then feeds one of the setGoodsList methods plus optional bundle, presale,
 * price and button setters; every setter that touches a view needs onCreate to have run first. The
 * color and size pickers report choices to listeners that share the selection fields, the
 * quantity, the stock limit and buyAction. sizeList merges the sizes of all colors and is
 * rewritten with the chosen color's stock. The buy button then calls SkuSelectListener according
 * to buyAction.
 */
package com.prirator.yohobuy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.GoodsGroupResponse;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.FormatUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.StringUtil;

public class GoodsSkuDialog extends AlertDialog {

    private ColorSelectView colorSelectView;
    private SizeSelectView sizeSelectView;
    private TextView quantityView, salePriceView, marketPriceView, titleView,
            subtitleView, noticeText;
    private Button buyButton;
    private TextView colorNameView, sizeNameView, selectedLabelView, sizeInfoView, bundleHintView;
    private ImageView closeButton;
    private YohobuyImageView mainImageView, thumbImageView;
    private View dividerView;
    /**
     * Count shown between the minus and plus buttons; each new color or size choice resets it to
     * 1, or to the bundle count when a bundle is set.
     */
    private int quantity = 1;
    private Context context;
    private Window window;
    private WindowManager.LayoutParams layoutParams;

    GoodsGroupResponse.BundleInfo bundleInfo;
    private TextView minusButton;
    private TextView plusButton;
    private LinearLayout stockRow;
    String imageUrl;
    private List<ProductDetailResponse.ProductColor> colorList;
    /**
     * Merged list of distinct sizes across all colors, so a size index from SizeSelectView means
     * the same entry whichever color is chosen; fillSizeList only appends to it and never clears
     * it.
     */
    protected List<ProductDetailResponse.ProductSize> sizeList = new ArrayList<ProductDetailResponse.ProductSize>();

    /**
     * SKU of the current color and size choice, handed to the listener on buy or add to cart; null
     * while no size is chosen.
     */
    private String productSku;
    private ProductDetailResponse.ProductColor selectedColor;
    private ProductDetailResponse.ProductSize selectedSize;

    /**
     * Stock of the chosen size, parsed from its storage_number text; the plus button stops at this
     * value, and it is 0 after a deselection.
     */
    private int maxQuantity;

    /**
     * -1 means nothing is chosen; both indexes must be 0 or more before validateSelection lets any
     * quantity or buy action through.
     */
    private int selectedSizeIndex = -1;
    private int selectedColorIndex = -1;
    /**
     * Starts at 0 because the setGoodsList methods already load the first color's image, so
     * choosing color 0 first does not reload it.
     */
    private int lastColorIndex = 0;

    /**
     * soldOut comes from a one-time flag in onCreate; buyDisabled is set by showSoldOut and
     * showSoldOutNotice and stops selections from rewriting the stock notice.
     */
    private boolean prepaid = false, soldOut = false, buyDisabled = false;
    private boolean onlyColor = false;
    private boolean alternateBuy = false, limited = false;
    private boolean presale = false, notifyOnly = false;
    // 按钮行为：1 立即购买，0 加入购物车，-1 不可购买
    private int buyAction = 1;
    /**
     * Must be set before the buy button or either image is clicked, since those paths call it
     * directly; only onImageChanged is guarded against null.
     */
    private SkuSelectListener skuListener;
    /**
     * Raw color image path, as opposed to the sized URL in imageUrl; it is passed to onBuyNow.
     */
    private String colorImageUrl = null;
    private String defaultProductId = "51335908";
    /**
     * SKUs whose size entry has isSuppled equal to "Y"; a supplied SKU with zero stock gets the
     * add-to-cart action instead of the unavailable one.
     */
    private List<String> suppliedSkus = new ArrayList<String>();
    /**
     * Stays -1 unless setGoodsListWithIndex sets it; while it is -1, a limited list has its stock
     * rewritten in fillSizeList.
     */
    private int bundleIndex = -1;
    /**
     * Set by showPreOrder; it makes resolveBuyAction choose buy now even when stock is zero.
     */
    private boolean preOrder = false;

    public GoodsSkuDialog(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        window = getWindow();
        // Anchors the dialog to the bottom of the screen; the width is the full screen width and
        // the height is two thirds of the screen, e.g. 1920 px high gives 1280.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_anim);
        setContentView(R.layout.dialog_sku_select);
        layoutParams = window.getAttributes();
        layoutParams.width = YohoBuyApplicationLike.SCREEN_W;
        layoutParams.height = YohoBuyApplicationLike.SCREEN_H * 2 / 3;
        window.setAttributes(layoutParams);

        // The sold-out flag is read from the shared application map and removed at once, so it
        // affects only the next dialog created; only the exact text "1" sets soldOut.
        if (YohoBuyApplicationLike.mHashMap.containsKey("isSoldOut")) {
            String soldOutReturn = (String) YohoBuyApplicationLike.mHashMap.get("isSoldOut");
            YohoBuyApplicationLike.mHashMap.remove("isSoldOut");
            if (!TextUtils.isEmpty(soldOutReturn) && soldOutReturn.equals("1")) {
                soldOut = true;
            }
        }
        // Views are looked up only after setContentView, and listeners are attached only after the
        // lookup, because each listener is registered on a looked-up view.
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        colorSelectView = (ColorSelectView) findViewById(R.id.dialog_sk_select_color);
        sizeSelectView = (SizeSelectView) findViewById(R.id.dialog_sk_select_size);
        quantityView = (TextView) findViewById(R.id.sk_select_quantity_view);
        minusButton = (TextView) findViewById(R.id.sk_select_minus);
        plusButton = (TextView) findViewById(R.id.sk_select_plus);
        buyButton = (Button) findViewById(R.id.dialog_sku_select_buy);
        noticeText = (TextView) findViewById(R.id.dialog_sku_select_notice);
        mainImageView = (YohobuyImageView) findViewById(R.id.sk_select_sales_image);
        thumbImageView = (YohobuyImageView) findViewById(R.id.sk_select_sales_thumb);
        salePriceView = (TextView) findViewById(R.id.skuSelectSalePrice);
        marketPriceView = (TextView) findViewById(R.id.skuSelectMarketPrice);
        // The stock notice starts hidden; selection, presale and sold-out handling decide later
        // whether to show it.
        noticeText.setVisibility(View.GONE);
        dividerView = findViewById(R.id.dialog_sk_select_divider);
        titleView = (TextView) findViewById(R.id.dialog_sku_select_title);
        subtitleView = (TextView) findViewById(R.id.dialog_sku_select_subtitle);
        stockRow = (LinearLayout) findViewById(R.id.sk_select_stock_row);
        bundleHintView = (TextView) findViewById(R.id.bundle_purchase_hint);

        selectedLabelView = (TextView) findViewById(R.id.selected_label);
        colorNameView = (TextView) findViewById(R.id.color_name_view);
        sizeNameView = (TextView) findViewById(R.id.size_name_view);
        sizeInfoView = (TextView) findViewById(R.id.size_info_view);
        closeButton = (ImageView) findViewById(R.id.sku_dialog_close);
    }

    private void bindListeners() {
        // With a bundle, the lowest quantity is the bundle count (2 when the count text does not
        // parse), and the minus button is greyed out at that floor. For example, with a count of 3
        // and a quantity of 4, one tap gives 3 and then disables minus. Without a bundle the floor
        // is 1.
        minusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateSelection()) {
                    if (bundleInfo != null) {
                        if (quantity <= StringUtil.parseIntOrDefault(bundleInfo.getBundleCount(), 2)) {
                            minusButton.setClickable(false);
                            minusButton.setBackgroundResource(R.drawable.sk_select_counter_left_bg_disabled);
                            quantityView.setText(quantity + "");
                        } else {
                            minusButton.setBackgroundResource(R.drawable.sk_select_counter_left_bg_selector);
                            minusButton.setClickable(true);
                            quantity--;
                            quantityView.setText(quantity + "");
                            // Checked again after the decrement so the button greys out as soon as
                            // the floor is reached, not on the next tap.
                            if (quantity <= StringUtil.parseIntOrDefault(bundleInfo.getBundleCount(), 2)) {
                                minusButton.setClickable(false);
                                minusButton.setBackgroundResource(R.drawable.sk_select_counter_left_bg_disabled);
                                quantityView.setText(quantity + "");
                            }
                        }
                    } else {
                        minusButton.setClickable(true);
                        if (quantity > 1) {
                            quantity--;
                            quantityView.setText(quantity + "");
                        }
                    }
                }
            }
        });
        // Quantity rises only while it is below the stock of the chosen size. Presale items also
        // stop at 4 and show a toast instead. At the stock limit, the presale toast depends on how
        // many sizes the first color has.
        plusButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateSelection()) {
                    if (quantity < maxQuantity) {
                        if (presale) {
                            if (quantity < 4) {
                                quantity++;
                                quantityView.setText(quantity + "");
                            } else {
                                ToastHelper.makeTextRes(context, R.string.presale_sizer_toast_2, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // bundle数量比较特殊
                            if (bundleInfo != null) {
                                // Going above the bundle floor makes decrementing possible again,
                                // so the greyed minus button is restored.
                                if (!minusButton.isClickable()) {
                                    minusButton.setClickable(true);
                                    minusButton.setBackgroundResource(R.drawable.sk_select_counter_left_bg_selector);
                                }
                            } else {
                                minusButton.setClickable(true);
                            }
                            quantity++;
                            quantityView.setText(quantity + "");
                        }
                    } else {
                        if (presale) {
                            if (colorList.get(0).getSize_list().size() == 1) {
                                ToastHelper.makeTextRes(context, R.string.presale_sizer_toast_3, Toast.LENGTH_SHORT).show();
                            } else {
                                ToastHelper.makeTextRes(context, R.string.presale_sizer_toast_4, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            ToastHelper.makeTextRes(context, R.string.product_stock_not_enough_hint, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        // A position of -1 means the color was deselected; any other position selects that color
        // and rewrites the merged size stock for it.
        colorSelectView.setItemSelectListener(new ColorSelectView.ItemSelectListener() {

            @Override
            public void onItemSelected(ProductDetailResponse.ProductColor color, int pos) {
                selectedColorIndex = pos;
                updateSelectionLabels();
                if (pos >= 0) {
                    selectedColor = color;
                    // The merged sizes must take this color's stock before the size picker is
                    // refreshed, so sizes this color lacks show as out of stock.
                    refreshSizeStock(color.getSize_list());
                    sizeSelectView.setSource(sizeList);
                    sizeSelectView.refreshItemStyles();
                    if (bundleInfo != null) {
                        quantity = StringUtil.parseIntOrDefault(bundleInfo.getBundleCount(), 2);
                    } else {
                        quantity = 1;
                    }
                    quantityView.setText(quantity + "");
                    // If a size is already chosen, its SKU and stock are read back from the merged
                    // list entry, which refreshSizeStock has just filled from this color.
                    if (selectedSizeIndex >= 0) {
                        selectedSize = sizeList.get(selectedSizeIndex);
                        productSku = selectedSize.getProduct_sku();

                        // storage_number must be integer text here, since it is parsed without a
                        // fallback.
                        maxQuantity = Integer.parseInt(selectedSize.getStorage_number());
                        if (!buyDisabled) {
                            if (soldOut) {
                                noticeText.setText(R.string.product_sold_out);
                                noticeText.setTextColor(context.getResources().getColor(
                                        R.color.font_color_sale));
                                noticeText.setVisibility(View.VISIBLE);
                            } else if (presale) {
                                noticeText.setText(R.string.product_presale_notice);
                                noticeText.setTextColor(context.getResources().getColor(
                                        R.color.font_color_sale));
                                noticeText.setVisibility(View.VISIBLE);
                            } else {
                                noticeText.setText(context.getResources().getString(R.string.product_stock_notice, maxQuantity + ""));
                                // The remaining-stock notice shows only for low stock of 1 to 3
                                // pieces; zero or more than 3 hides it.
                                if (maxQuantity != 0 && maxQuantity <= 3) {
                                    noticeText.setVisibility(View.VISIBLE);
                                } else {
                                    noticeText.setVisibility(View.GONE);
                                }
                            }
                        }
                        // For bundles the notice is always hidden. If stock cannot cover one
                        // bundle and no SKU is supplied, the button shows the unavailable state;
                        // e.g. a bundle count of 2 with a stock of 1 gives -1.
                        if (bundleInfo != null) {
                            noticeText.setVisibility(View.GONE);
                            if (isBelowBundle(maxQuantity) && suppliedSkus.size() == 0) {
                                updateBuyButton(-1);
                            } else {
                                updateBuyButton(resolveBuyAction(maxQuantity, productSku));
                            }
                        } else {
                            updateBuyButton(resolveBuyAction(maxQuantity, productSku));
                        }
                    }
                    // Images are reloaded only when the color really changes; the small 120x160
                    // URL goes to both image views and the large 420x560 URL is kept for preview
                    // and the listener.
                    if (selectedColorIndex != lastColorIndex) {
                        lastColorIndex = selectedColorIndex;
                        mainImageView.loadImageUrl(ImageUrlUtil.getImageUrl(color.getColor_image(), 120, 160));
                        thumbImageView
                                .loadImageUrl(ImageUrlUtil.getImageUrl(color.getColor_image(), 120, 160));
                        imageUrl = ImageUrlUtil.getImageUrl(color.getColor_image(), 420, 560);
                        if (skuListener != null) {
                            skuListener.onImageChanged(imageUrl);
                        }
                        colorImageUrl = color.getColor_image();
                    }
                } else {
                    selectedColor = null;
                    selectedSize = null;
                    productSku = null;
                    maxQuantity = 0;
                    if (!presale) {
                        noticeText.setVisibility(View.GONE);
                    }
                    syncStockFromGoods();
                    sizeSelectView.setSource(sizeList);
                    buyAction = 1;
                    updateBuyButton(buyAction);
                }
            }
        });
        // Like the color listener, a position of -1 means the size was deselected; stock and SKU
        // are only taken over when a color is also chosen.
        sizeSelectView.setItemSelectListener(new SizeSelectView.ItemSelectListener() {

            @Override
            public void onItemSelected(ProductDetailResponse.ProductSize size, int pos) {
                selectedSizeIndex = pos;
                updateSelectionLabels();
                if (pos >= 0) {
                    if (bundleInfo != null) {
                        quantity = StringUtil.parseIntOrDefault(bundleInfo.getBundleCount(), 2);
                    } else {
                        quantity = 1;
                    }
                    // Runs after selectedSizeIndex is updated, because the report reads the size
                    // name at that index.
                    reportSizeSelected();
                    quantityView.setText(quantity + "");
                    colorSelectView.setSizeInfo(size);
                    if (selectedColor != null) {
                        selectedSize = size;
                        productSku = size.getProduct_sku();
                        maxQuantity = Integer.parseInt(size.getStorage_number());
                        // Limited lists also skip the notice update; here the presale notice takes
                        // precedence over the sold-out notice.
                        if (!buyDisabled && !limited) {
                            if (presale) {
                                noticeText.setText(R.string.product_presale_notice);
                                noticeText.setTextColor(context.getResources().getColor(
                                        R.color.font_color_sale));
                                noticeText.setVisibility(View.VISIBLE);
                            } else if (soldOut) {
                                noticeText.setText(R.string.product_sold_out);
                                noticeText.setTextColor(context.getResources().getColor(
                                        R.color.font_color_sale));
                                noticeText.setVisibility(View.VISIBLE);
                            } else {
                                noticeText.setText(context.getResources().getString(R.string.product_stock_notice, maxQuantity + ""));
                                if (maxQuantity != 0 && maxQuantity <= 3) {
                                    noticeText.setVisibility(View.VISIBLE);
                                } else {
                                    noticeText.setVisibility(View.GONE);
                                }
                            }
                        }
                        if (bundleInfo != null) {
                            noticeText.setVisibility(View.GONE);
                            if (isBelowBundle(maxQuantity) && suppliedSkus.size() == 0) {
                                updateBuyButton(-1);
                            } else {
                                updateBuyButton(resolveBuyAction(maxQuantity, productSku));
                            }
                        } else {
                            updateBuyButton(resolveBuyAction(maxQuantity, productSku));
                        }
                    }
                } else {
                    // Clears the SKU and stock of the size, resets the color picker's size info,
                    // and returns the button to buy now.
                    selectedSize = null;
                    productSku = null;
                    maxQuantity = 0;
                    colorSelectView.setSizeInfo(null);
                    if (!presale) {
                        noticeText.setVisibility(View.GONE);
                    }
                    buyAction = 1;
                    updateBuyButton(buyAction);
                }
            }

        });
        // Acts only when both color and size are chosen: action 1 calls onBuyNow with the color's
        // SKC and no instalment item, 0 calls onAddToCart, and anything else shows a presale or
        // out-of-stock toast.
        buyButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (validateSelection()) {
                    if (1 == buyAction) {
                        skuListener.onBuyNow(selectedColor.getProduct_skc(), quantity, productSku,
                                selectedColor, selectedSize, colorImageUrl, null);
                    } else if (buyAction == 0) {
                        skuListener.onAddToCart(quantity, productSku, selectedColor,
                                selectedSize);
                    } else {
                        if (presale) {
                            ToastHelper.makeTextRes(context, R.string.product_presale_can_not_add_cart, Toast.LENGTH_SHORT).show();
                        } else {
                            ToastHelper.makeTextRes(context, R.string.product_out_of_stock_hint, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        mainImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                previewImage();
            }
        });
        thumbImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                previewImage();
            }
        });
    }

    /**
     * Hands the large 420x560 image URL of the current color to the listener.
     */
    private void previewImage() {
        skuListener.onImagePreview(imageUrl);
    }

    /**
     * Sends a size-click event with the product id from the shared application map, the chosen
     * size name and a type of 1; it needs selectedSizeIndex to be 0 or more.
     */
    private void reportSizeSelected() {
        EventTracker.reportEventWithParams(context,
                "YB_GDS_SIZE_C",
                new Object[]{"PRD_ID", YohoBuyApplicationLike.mHashMap.get("PRD_ID"),
                        "SIZE", sizeList.get(selectedSizeIndex).getSize_name(),
                        "PRD_TYPE", 1});
    }

    /**
     * Chooses one of four label layouts depending on which of color and size are chosen; the size
     * name gets a leading separator only when it follows a color name.
     */
    private void updateSelectionLabels() {
        if (selectedColorIndex < 0 && selectedSizeIndex < 0) {
            selectedLabelView.setText(R.string.sku_dialog_color_and_size_hint);

            colorNameView.setText("");
            sizeNameView.setText("");
            sizeInfoView.setText("");
        } else if (selectedColorIndex >= 0 && selectedSizeIndex >= 0) {
            // Size name and size info come from the merged list, so the index is valid whichever
            // color is chosen.
            sizeNameView.setText("、" + sizeList.get(selectedSizeIndex).getSize_name());
            selectedLabelView
                    .setText(R.string.sku_dialog_selected_label);
            colorNameView.setText(colorList.get(selectedColorIndex)
                    .getFactory_goods_name());
            sizeInfoView.setText(sizeList.get(selectedSizeIndex).getSize_info());
        } else if (selectedColorIndex >= 0 && selectedSizeIndex < 0) {
            selectedLabelView
                    .setText(R.string.sku_dialog_selected_label);
            colorNameView.setText(colorList.get(selectedColorIndex)
                    .getFactory_goods_name());
            sizeInfoView.setText("");
            sizeNameView.setText("");
        } else if (selectedColorIndex < 0 && selectedSizeIndex >= 0) {
            selectedLabelView
                    .setText(R.string.sku_dialog_selected_label);
            colorNameView.setText("");
            sizeNameView.setText(sizeList.get(selectedSizeIndex).getSize_name());
            sizeInfoView.setText(sizeList.get(selectedSizeIndex).getSize_info());
        }
    }

    /**
     * Returns true only when both a color and a size are chosen; otherwise it shows a toast naming
     * what is missing, with presale wording for presale items.
     */
    private boolean validateSelection() {
        if (selectedSizeIndex < 0 && selectedColorIndex < 0) {
            if (presale) {
                ToastHelper.makeTextRes(context, R.string.presale_toast_shop_cart_chose_color_size, Toast.LENGTH_SHORT).show();
            } else {
                ToastHelper.makeTextRes(context, R.string.product_not_choose_color_size, Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (selectedSizeIndex < 0) {
            if (presale) {
                ToastHelper.makeTextRes(context, R.string.presale_toast_shop_cart_chose_size, Toast.LENGTH_SHORT).show();
            } else {
                ToastHelper.makeTextRes(context, R.string.product_not_choose_size, Toast.LENGTH_SHORT).show();
            }
            return false;
        } else if (selectedColorIndex < 0) {
            if (presale) {
                ToastHelper.makeTextRes(context, R.string.presale_toast_shop_cart_chose_color, Toast.LENGTH_SHORT).show();
            } else {
                ToastHelper.makeTextRes(context, R.string.product_not_choose_color, Toast.LENGTH_SHORT).show();
            }
            return false;
        }
        return true;
    }

    /**
     * 更新按钮:按钮文字和执行相关行为
     *
     * @param action
     */
    private void updateBuyButton(int action) {
        // Only sets the button's look and text for an action; callers store the action in
        // buyAction themselves. For action 1 the out-of-stock text wins over the alternate and
        // normal buy texts.
        switch (action) {
            case -1:
                buyButton.setBackgroundResource(R.drawable.sky_select_add_to_cart_bg_selector);
                buyButton.setText(R.string.arival_popup_notice);
                // A presale item in the unavailable state also gets an immediate toast.
                if (presale) {
                    ToastHelper.makeTextRes(context, R.string.presale_popwindow_toast, Toast.LENGTH_SHORT).show();
                }
                break;

            case 1:
                buyButton.setBackgroundResource(R.color.primary_button_selector);
                if (buyDisabled || notifyOnly || limited) {
                    buyButton.setText(R.string.btn_text_out_of_stock);
                } else {
                    if (alternateBuy) {
                        buyButton.setText(R.string.popup_auction_buy_notice);
                    } else {
                        buyButton.setText(R.string.btn_text_buy_now);
                    }
                }
                break;
            case 0:
                buyButton.setBackgroundResource(R.color.primary_button_selector);
                buyButton.setText(R.string.product_add_to_cart);
                break;

            default:
                break;
        }
    }


    /**
     * The color list must not be empty, since the first color's image is loaded at once. A single
     * color or a single merged size is preselected, and its index is recorded here as well.
     */
    public void setGoodsList(List<ProductDetailResponse.ProductColor> colorList) {
        mainImageView.loadImageUrl(ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 120, 160));
        thumbImageView
                .loadImageUrl(ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 120, 160));
        imageUrl = ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 420, 560);
        colorImageUrl = colorList.get(0).getColor_image();
        colorSelectView.setSource(colorList);
        colorSelectView.setPreselect(onlyColor);
        this.colorList = colorList;
        // Sizes are merged and then handed to the picker, so picker positions match sizeList
        // indexes.
        fillSizeList(colorList);
        sizeSelectView.setSource(sizeList);
        if (colorList.size() == 1) {
            colorSelectView.setColorPos(0);
            selectedColorIndex = 0;
        }
        if (sizeList != null && sizeList.size() == 1) {
            sizeSelectView.setSizePos(0);
            selectedSizeIndex = 0;
        }
    }

    /**
     * Only the exact text "Y" in available turns on color preselection. A single color or size is
     * marked as the only option, but the selection indexes are not written here.
     */
    public void setGoodsListWithCode(List<ProductDetailResponse.ProductColor> colorList, String available) {
        mainImageView.loadImageUrl(ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 120, 160));
        thumbImageView.loadImageUrl(ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 120, 160));
        imageUrl = ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 420, 560);
        colorImageUrl = colorList.get(0).getColor_image();
        onlyColor = isYesFlag(available);
        colorSelectView.setSource(colorList);
        colorSelectView.setPreselect(onlyColor);
        this.colorList = colorList;
        fillSizeList(colorList);
        sizeSelectView.setSource(sizeList);
        if (colorList.size() == 1) {
            colorSelectView.setColorPos(0);
            colorSelectView.setIsOnly(true);
        }
        if (sizeList != null && sizeList.size() == 1) {
            sizeSelectView.setSizePos(0);
            sizeSelectView.setIsOnly(true);
        }
    }

    /**
     * The quantity starts at the bundle count (2 when it does not parse) with minus disabled, and
     * the hint text includes the discount only when one is present.
     */
    public void setBundle(GoodsGroupResponse.BundleInfo bundleInfo) {
        this.bundleInfo = bundleInfo;
        bundleHintView.setVisibility(View.VISIBLE);
        minusButton.setBackgroundResource(R.drawable.sk_select_counter_left_bg_disabled);
        minusButton.setClickable(false);
        quantity = StringUtil.parseIntOrDefault(bundleInfo.getBundleCount(), 2);
        String hintTitle = context.getResources().getString(R.string.bundle_discount_title);
        String hintContentWithoutDiscount = context.getResources().getString(R.string.bundle_discount_content_without_discount);
        if (!TextUtils.isEmpty(bundleInfo.getDiscount())) {
            bundleHintView.setText(String.format(hintTitle, bundleInfo.getBundleCount(), bundleInfo.getDiscount()));
        } else {
            bundleHintView.setText(String.format(hintContentWithoutDiscount, bundleInfo.getBundleCount()));
        }
        // Shows the raw bundle count text, which can differ from the parsed quantity when it is
        // not numeric.
        quantityView.setText(bundleInfo.getBundleCount());
    }

    /**
     * 设置商品列表，不恢复已选的颜色尺码
     *
     * @param colorList
     * @param limited
     */
    public void setGoodsListLimited(List<ProductDetailResponse.ProductColor> colorList, boolean limited) {
        // Passes no color, size or SKU names, so no earlier choice is restored.
        setGoodsListWithSku(colorList, limited, null, null, null);
    }

    /**
     * 设置商品列表，并按颜色名、尺码名恢复已选项
     *
     * @param colorList
     * @param limited          是否限购
     * @param factoryGoodsName
     * @param sizeName
     * @param productSku
     */
    public void setGoodsListWithSku(List<ProductDetailResponse.ProductColor> colorList, boolean limited, String factoryGoodsName, String sizeName, String productSku) {
        mainImageView.loadImageUrl(ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 120, 160));
        thumbImageView.loadImageUrl(ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 120, 160));
        imageUrl = ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 420, 560);
        colorImageUrl = colorList.get(0).getColor_image();
        onlyColor = false;
        // limited must be stored before fillSizeList, which reads it to decide whether to rewrite
        // stock.
        this.limited = limited;
        colorSelectView.setSource(colorList);
        this.colorList = colorList;
        fillSizeList(colorList);
        sizeSelectView.setSource(sizeList);
        colorSelectView.setIsOnly(false);
        sizeSelectView.setIsOnly(false);
        // Hides the divider and clears the only-option marks of both pickers, whatever the list
        // size.
        dividerView.setVisibility(View.GONE);

        // The earlier choice is restored only when all three of color name, size name and SKU are
        // non-empty.
        if (!TextUtils.isEmpty(factoryGoodsName) && !TextUtils.isEmpty(sizeName) && !TextUtils.isEmpty(productSku)) {
            restoreSelection(factoryGoodsName, sizeName, productSku);
        }
    }

    /**
     * 同setGoodsListWithSku，另外记录index；index不为-1时限购不改写库存
     *
     * @param colorList
     * @param limited          是否限购
     * @param factoryGoodsName
     * @param sizeName
     * @param productSku
     * @param index
     */
    public void setGoodsListWithIndex(List<ProductDetailResponse.ProductColor> colorList, boolean limited, String factoryGoodsName, String sizeName, String productSku, int index) {
        mainImageView.loadImageUrl(ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 120, 160));
        thumbImageView.loadImageUrl(ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 120, 160));
        imageUrl = ImageUrlUtil.getImageUrl(colorList.get(0).getColor_image(), 420, 560);
        colorImageUrl = colorList.get(0).getColor_image();
        onlyColor = false;
        // Set before fillSizeList, because an index other than -1 keeps the real stock of a
        // limited list.
        this.bundleIndex = index;
        this.limited = limited;
        colorSelectView.setSource(colorList);
        this.colorList = colorList;
        fillSizeList(colorList);
        sizeSelectView.setSource(sizeList);
        colorSelectView.setIsOnly(false);
        sizeSelectView.setIsOnly(false);
        dividerView.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(factoryGoodsName) && !TextUtils.isEmpty(sizeName) && !TextUtils.isEmpty(productSku)) {
            restoreSelection(factoryGoodsName, sizeName, productSku);
        }
    }


    /**
     * 将多个颜色下面的尺码放到同一个列表中，用于位置的定位
     */
    protected void fillSizeList(List<ProductDetailResponse.ProductColor> colorList) {
        // The supplied-SKU set is rebuilt from the given colors on every call.
        if (suppliedSkus.size() > 0) {
            suppliedSkus.clear();
        }
        for (ProductDetailResponse.ProductColor color : colorList) {
            for (ProductDetailResponse.ProductSize size : color.getSize_list()) {
                // Limited lists without an index get a stock of "99" written into the caller's own
                // size objects.
                if (limited && bundleIndex == -1) {
                    size.setStorage_number("99");
                }

                if ("Y".equals(size.getIsSuppled())) {
                    suppliedSkus.add(size.getProduct_sku());
                }

                // Uses ProductSize equality: when an equal size is already merged with stock "0",
                // it takes this color's nonzero stock, price and SKU. For example, size M with
                // stock 0 in color A and stock 5 in color B ends with 5 and B's SKU.
                if (sizeList.contains(size)) {
                    if (!size.getStorage_number().equals("0")) {
                        for (ProductDetailResponse.ProductSize cacheSize : sizeList) {
                            if (cacheSize.equals(size) && cacheSize.getStorage_number().equals("0")) {
                                cacheSize.setStorage_number(size.getStorage_number());
                                cacheSize.setFinal_price(size.getFinal_price());
                                cacheSize.setProduct_sku(size.getProduct_sku());
                            }
                        }
                    }
                } else {
                    // The merged list holds the object returned by clone(), not the color's own
                    // size object.
                    sizeList.add(cloneSize(size));
                }

            }
        }
    }

    /**
     * 用各颜色下的库存回填合并后的尺码列表
     */
    private void syncStockFromGoods() {
        // Fills each merged size that has stock "0" with the stock, SKU and price of any color
        // that has it in stock; entries that already have stock are left alone.
        for (ProductDetailResponse.ProductColor color : colorList) {
            for (ProductDetailResponse.ProductSize size : color.getSize_list()) {
                if (!size.getStorage_number().equals("0")) {
                    for (ProductDetailResponse.ProductSize cacheSize : sizeList) {
                        if (cacheSize.equals(size)) {
                            if (cacheSize.getStorage_number().equals("0")) {
                                cacheSize.setStorage_number(size.getStorage_number());
                                cacheSize.setProduct_sku(size.getProduct_sku());
                                cacheSize.setFinal_price(size.getFinal_price());
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * 切换颜色赋value
     *
     * @param targetSizes
     */
    private void refreshSizeStock(List<ProductDetailResponse.ProductSize> targetSizes) {
        // Each merged size that the chosen color offers takes that color's stock, SKU and price;
        // every other size gets stock "0" and no SKU.
        for (int i = 0; i < sizeList.size(); i++) {
            ProductDetailResponse.ProductSize cacheSize = sizeList.get(i);
            if (targetSizes.contains(cacheSize)) {
                for (ProductDetailResponse.ProductSize size : targetSizes) {
                    if (cacheSize.equals(size)) {
                        cacheSize = sizeList.get(i);
                        cacheSize.setStorage_number(size.getStorage_number());
                        cacheSize.setProduct_sku(size.getProduct_sku());
                        cacheSize.setFinal_price(size.getFinal_price());
                    }
                }
            } else {
                cacheSize.setStorage_number("0");
                cacheSize.setProduct_sku(null);
            }
        }
    }

    private ProductDetailResponse.ProductSize cloneSize(ProductDetailResponse.ProductSize productSize) {
        ProductDetailResponse.ProductSize clone = null;
        clone = productSize.clone();
        return clone;
    }

    /**
     * The market price is shown only when it differs from the sale price; both are formatted from
     * their text form.
     */
    public void setPriceInfo(ProductDetailResponse.ProductInfo info) {
        if (info.getMarket_price() != info.getSales_price()) {
            marketPriceView.setText(FormatUtil.formatPriceDisplay("" + info.getMarket_price()));
        } else {
            marketPriceView.setText("");
        }
        salePriceView.setText(FormatUtil.formatPriceDisplay("" + info.getSales_price()));
    }

    /**
     * A null argument leaves that view unchanged, and equal market and sale texts clear the market
     * price.
     */
    public void setPriceText(String market, String sales) {
        if (market != null) {
            marketPriceView.setText(market);
        }
        if (sales != null) {
            salePriceView.setText(sales);
        }
        if (sales != null && sales.equals(market)) {
            marketPriceView.setText("");
        }
    }

    public void setImageUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
    }

    /**
     * Setting buyDisabled stops later color or size choices from replacing this notice; the
     * quantity buttons stop responding.
     */
    public void showSoldOut() {
        noticeText.setText(R.string.product_sold_out_quickly);
        noticeText.setVisibility(View.VISIBLE);
        noticeText.setTextColor(context.getResources().getColor(R.color.font_color_sale));
        buyButton.setText(R.string.btn_text_out_of_stock);
        buyDisabled = true;
        disableQuantityButtons();
    }

    /**
     * Sets the out-of-stock text and stops the quantity buttons, but unlike showSoldOut it leaves
     * buyDisabled and the notice as they are.
     */
    public void resetBuyState() {
        buyButton.setText(R.string.btn_text_out_of_stock);
        disableQuantityButtons();
    }

    /**
     * Sets the pre-order text now; preOrder also keeps later stock checks on the buy-now action.
     */
    public void showPreOrder() {
        preOrder = true;
        buyButton.setText(R.string.btn_text_pre_order);
    }

    public void showBuyHint() {
        buyButton.setText(R.string.product_add_to_cart);
    }

    /**
     * Shows the notice in summary color rather than sale color, and sets buyDisabled so later
     * selections keep it.
     */
    public void showSoldOutNotice() {
        noticeText.setText(R.string.product_sold_out_his);
        noticeText.setVisibility(View.VISIBLE);
        noticeText.setTextColor(context.getResources().getColor(R.color.font_color_summary));
        buyDisabled = true;
        disableQuantityButtons();
    }

    /**
     * Only clickability changes; the counter views keep their look.
     */
    public void disableQuantityButtons() {
        plusButton.setClickable(false);
        minusButton.setClickable(false);
    }

    /**
     * false leaves everything as it is. true switches the titles, notice and button text to
     * presale; for the product id matched here the stock row is hidden too.
     */
    public void setPresale(boolean presale, String productId) {
        this.presale = presale;
        if (presale) {
            titleView.setText(R.string.presale_sizer_title);
            subtitleView.setText(R.string.presale_sizer_sub_title);
            if ("51335912".equals(productId)) {
                stockRow.setVisibility(View.GONE);
            }
            noticeText.setVisibility(View.VISIBLE);
            noticeText.setText(R.string.product_presale_notice);
            noticeText.setTextColor(context.getResources().getColor(R.color.font_color_sale));
            buyButton.setText(context.getResources().getString(R.string.btn_text_out_of_stock));
        }
    }

    public void setSkuSelectListener(SkuSelectListener skuSelectListener) {
        this.skuListener = skuSelectListener;
    }

    /**
     * Hiding uses INVISIBLE, so the divider keeps its space.
     */
    public void setDividerVisible(boolean visible) {
        if (visible) {
            dividerView.setVisibility(View.VISIBLE);
        } else {
            dividerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * The flag is kept so that updateBuyButton later picks the same text for the buy-now action.
     */
    public void setAlternateBuyText(boolean alternate) {
        alternateBuy = alternate;
        if (alternate) {
            buyButton.setText(context.getText(R.string.popup_auction_buy_notice));
        } else {
            buyButton.setText(context.getText(R.string.btn_text_buy_now));
        }
    }

    /**
     * Null-safe, exact and case-sensitive match of "Y".
     */
    public boolean isYesFlag(String isYes) {
        return isYes != null && isYes.equals("Y");
    }

    /**
     * 决定按钮操作行为
     */
    private int resolveBuyAction(int maxQuantity, String sku) {
        // Positive stock or pre-order gives buy now (1); zero stock with a supplied SKU gives add
        // to cart (0); anything else gives -1. The result is also stored in buyAction.
        if (maxQuantity > 0 || preOrder) {
            buyAction = 1;
        } else {
            if (isSupplied(sku)) {
                buyAction = 0;
            } else {
                buyAction = -1;
            }
        }
        return buyAction;
    }

    /**
     * 库存是否低于套装起购数量
     *
     * @param maxQuantity
     * @return
     */
    private boolean isBelowBundle(int maxQuantity) {
        // False without a bundle; otherwise compares stock with the bundle count, with 2 used when
        // it does not parse.
        return bundleInfo != null && maxQuantity < StringUtil.parseIntOrDefault(bundleInfo.getBundleCount(), 2);
    }

    private boolean isSupplied(String sku) {
        // A null SKU never counts as supplied.
        return sku != null && suppliedSkus.contains(sku);
    }

    /**
     * Picks the first color whose factory goods name matches and the first merged size whose name
     * matches. The SKU comes from the caller rather than the matched size, and the selection
     * indexes are not set here.
     */
    private void restoreSelection(String factoryGoodsName, String sizeName, String productSku) {
        colorSelectView.setIsLimit(limited);
        sizeSelectView.setIsLimit(limited);
        this.productSku = productSku;
        for (int i = 0; i < colorList.size(); i++) {
            if (colorList.get(i).getFactory_goods_name().equals(factoryGoodsName)) {
                selectedColor = colorList.get(i);
                colorSelectView.setColorPos(i);
                break;
            }
        }
        for (int i = 0; i < sizeList.size(); i++) {
            if (sizeList.get(i).getSize_name().equals(sizeName)) {
                selectedSize = sizeList.get(i);
                sizeSelectView.setSizePos(i);
                break;
            }
        }
    }

    /**
     * Callbacks through which the dialog hands out choices and image changes.
     */
    public interface SkuSelectListener {
        public void onAddToCart(int quantity, String productSku,
                                ProductDetailResponse.ProductColor productColor, ProductDetailResponse.ProductSize productSize);

        public void onImageChanged(String imageUrl);

        /**
         * skcId is the chosen color's SKC; the dialog itself always passes null for the instalment
         * item.
         */
        public void onBuyNow(String skcId, int quantity, String productSku,
                             ProductDetailResponse.ProductColor ProductColor, ProductDetailResponse.ProductSize productSize, String colorImageUrl, InstalmentPlanListResponse.InstalmentPlanItem item);

        public void onImagePreview(String imageUrl);
    }

    /**
     * The product's name as the dialog title.
     */
    public void setProductName(String productName) {
        titleView.setText(productName);
    }

    /**
     * Shows or hides the quantity controls (a bundle item is always bought once).
     */
    public void setBuyCountVisible(boolean visible) {
        // GONE removes the counter's space from the layout too.
        int visibility = visible ? View.VISIBLE : View.GONE;
        minusButton.setVisibility(visibility);
        quantityView.setVisibility(visibility);
        plusButton.setVisibility(visibility);
    }

    /**
     * In single-button mode the one button only confirms the chosen SKU (through onBuyNow).
     */
    public void setSingleButtonMode(boolean single) {
        // false changes nothing. After true, a later color or size choice runs resolveBuyAction
        // and updateBuyButton, which replace both the action and the text.
        if (single) {
            buyAction = 1;
            buyButton.setText(R.string.confirm);
        }
    }
}
