/*
 * Runs a bottom-sheet dialog in which a shopper picks a color, a size and a quantity for a
 * product, then hands the choice to a listener. The host creates and shows the dialog, then calls
 * setColors; setColors builds the full size list (sizeList) from every color and sets the starting
 * quantity. Selecting a color swaps in that color's sizes (filteredSizes), and selecting a size
 * reads its stock into maxStock. Both selections clamp the quantity to the buy limit and update
 * the stock hint. colorIndex and sizeIndex are shared by every handler, and -1 means nothing is
 * chosen. The empty methods onSizeChosen, onPreSaleOrder and onPreviewImage are extension points
 * used on the pre-sale path.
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
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.StringUtil;
import unnamed.ShoppingCartGoodsInfo;

public class GoodsSpecDialog extends AlertDialog {

    protected ColorSelectView colorSelect;
    protected SizeSelectView sizeSelect;
    protected TextView minusButton;
    protected TextView plusButton;
    protected TextView quantityText;
    protected Context context;
    protected Button addToCartButton;
    /**
     * Current purchase count shown in quantityText; it starts at 1, is raised to the buy limit's
     * minimum when that minimum is 2 or more, and drops to 0 when a reselected color has no stock
     * for the chosen size.
     */
    protected int quantity = 1;
    protected List<ProductDetailResponse.ProductColor> colorList;
    protected String colorImageUrl;
    /**
     * Set in onCreate from the one-shot "isSoldOut" entry; when true, the stock hint shows a fixed
     * message instead of the stock count.
     */
    private boolean soldOut = false;

    /**
     * Positions of the chosen color and size; -1 means no choice and makes the quantity and
     * add-to-cart handlers show a prompt instead of acting.
     */
    protected int colorIndex = -1;
    protected int sizeIndex = -1;

    protected TextView stockHintText;
    /**
     * sizeList holds one entry per distinct size across all colors, and refreshSelectionText reads
     * names from it; filteredSizes holds the current color's sizes, aligned to the same positions
     * by mergeSizes.
     */
    protected List<ProductDetailResponse.ProductSize> sizeList = new ArrayList<>();
    protected List<ProductDetailResponse.ProductSize> filteredSizes = new ArrayList<>();
    /**
     * Stock of the chosen color and size, parsed from its storage number; the plus button treats
     * -1 as no upper bound, and 0 means out of stock.
     */
    protected int maxStock;
    /**
     * When true, the quantity buttons still check the selection but never change the count.
     */
    protected boolean readOnly = false;
    protected YohobuyImageView thumbImage;

    private YohobuyImageView largeImage;
    private View sizeGuideLayout;
    /**
     * With excludeSku set, every size whose SKU equals excludedSkuCode has its stock forced to
     * "0", in the caller's color data as well as in sizeList.
     */
    boolean excludeSku;
    String excludedSkuCode;
    private TextView titleText;
    protected TextView marketPriceText;
    protected TextView salePriceText;
    private TextView colorNameText;
    private TextView sizeNameText;
    private TextView sizeInfoText;
    private ImageView closeButton;
    protected boolean preSale = false;
    protected String skcCode;
    protected OnAddToCartListener onAddToCartListener;
    protected ProductDetailResponse.ProductColor selectedColor;
    protected ProductDetailResponse.ProductSize selectedSize;
    protected String selectedSku;
    ShoppingCartGoodsInfo buyLimit;
    public interface OnAddToCartListener {
        void onMessage(String contentStr);
        void onAddToCart(int quantity, String sku, ProductDetailResponse.ProductColor color, ProductDetailResponse.ProductSize size);
    }

    public GoodsSpecDialog(Context context) {
        super(context, 2131427775);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(2131427546);
        setContentView(2130969586);
        WindowManager.LayoutParams params = window.getAttributes();
        // The window spans the full screen width and two thirds of its height, anchored to the
        // bottom edge.
        params.height = YohoBuyApplicationLike.SCREEN_H * 2 / 3;
        params.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(params);
        // The flag sits in the application-wide map and is removed once read, so it affects only
        // the next dialog created after it was set; any value other than "1" leaves soldOut false.
        if (YohoBuyApplicationLike.mHashMap.containsKey("isSoldOut")) {
            String soldOut = (String) YohoBuyApplicationLike.mHashMap.get("isSoldOut");
            YohoBuyApplicationLike.mHashMap.remove("isSoldOut");
            if (!TextUtils.isEmpty(soldOut) && soldOut.equals("1")) {
                this.soldOut = true;
            }
        }
        // The views have to be looked up before bindListeners attaches handlers to them, and both
        // happen here, so setColors and the other setters that touch views only work after the
        // dialog has been created.
        initViews();
        bindListeners();
    }

    private void initViews() {
        colorSelect = (ColorSelectView) findViewById(R.id.color_select);
        sizeSelect = (SizeSelectView) findViewById(R.id.size_select);
        minusButton = (TextView) findViewById(R.id.bt_minus);
        quantityText = (TextView) findViewById(R.id.tv_cart_number);
        plusButton = (TextView) findViewById(R.id.bt_plus);
        addToCartButton = (Button) findViewById(R.id.bt_addcart);
        stockHintText = (TextView) findViewById(R.id.tv_stock_hint);
        thumbImage = (YohobuyImageView) findViewById(R.id.iv_photo);
        largeImage = (YohobuyImageView) findViewById(R.id.iv_photo_big);
        marketPriceText = (TextView) findViewById(R.id.tv_goods_oldprice);
        salePriceText = (TextView) findViewById(R.id.tv_goods_price);
        stockHintText.setVisibility(View.GONE);
        sizeGuideLayout = findViewById(R.id.rl_bichi);
        titleText = (TextView) findViewById(R.id.tv_edit);
        colorNameText = (TextView) findViewById(R.id.tv_color_name);
        sizeNameText = (TextView) findViewById(R.id.tv_size_name);
        sizeInfoText = (TextView) findViewById(R.id.tv_size_info);
        closeButton = (ImageView) findViewById(R.id.iv_goods_botclose);
    }

    protected void bindListeners() {
        minusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompts are checked in this order: both missing, then size missing, then
                // color missing.
                if (sizeIndex < 0 && colorIndex < 0) {
                    ToastHelper.makeTextRes(context, 2131296680, Toast.LENGTH_SHORT).show();
                } else if (sizeIndex < 0) {
                    ToastHelper.makeTextRes(context, 2131296679, Toast.LENGTH_SHORT).show();
                } else if (colorIndex < 0) {
                    ToastHelper.makeTextRes(context, 2131296676, Toast.LENGTH_SHORT).show();
                } else if (!readOnly) {
                    if (buyLimit!=null){
                        // When the minimum buy number is 2 or more, the count may not go below it.
                        // For example, with a minimum of 3 and a quantity of 4, one tap lowers the
                        // count to 3, and the second check then greys out and disables the minus
                        // button.
                        if (StringUtil.parseInt(buyLimit.getMin_buy_number(),1)>=2){
                            if (quantity<=StringUtil.parseInt(buyLimit.getMin_buy_number(),1)){
                                minusButton.setBackgroundResource(2130841314);
                                minusButton.setClickable(false);
                            }else {
                                minusButton.setBackgroundResource(2130841315);
                                minusButton.setClickable(true);
                                quantity--;
                                quantityText.setText("" + quantity);
                                if (quantity<=StringUtil.parseInt(buyLimit.getMin_buy_number(),1)){
                                    minusButton.setBackgroundResource(2130841314);
                                    minusButton.setClickable(false);
                                }
                            }
                        }else {
                            // Without an effective minimum, the count never goes below 1.
                            minusButton.setClickable(true);
                            if (quantity > 1) {
                                quantity--;
                                quantityText.setText("" + quantity);
                            }
                        }
                    }else {
                        minusButton.setClickable(true);
                        if (quantity > 1) {
                            quantity--;
                            quantityText.setText("" + quantity);
                        }
                    }

                }
            }
        });
        plusButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sizeIndex < 0 && colorIndex < 0) {
                    ToastHelper.makeTextRes(context, 2131296680, Toast.LENGTH_SHORT).show();
                } else if (sizeIndex < 0) {
                    ToastHelper.makeTextRes(context, 2131296679, Toast.LENGTH_SHORT).show();
                } else if (colorIndex < 0) {
                    ToastHelper.makeTextRes(context, 2131296676, Toast.LENGTH_SHORT).show();
                } else if (!readOnly) {
                    // The count stops at the stock of the chosen size unless maxStock is -1; for
                    // example, with a stock of 5 the sixth tap only shows a prompt.
                    if (quantity >= maxStock && maxStock != -1) {
                        ToastHelper.makeTextRes(context, 2131296683, Toast.LENGTH_SHORT).show();
                    } else {
                        if (buyLimit!=null){
                            if (StringUtil.parseInt(buyLimit.getMin_buy_number(),1)>=2){
                                // Any step up leaves room to step down again, so the minus button
                                // is re-enabled and, under a minimum buy limit, restored to its
                                // active background.
                                if (!minusButton.isClickable()){
                                    minusButton.setClickable(true);
                                    minusButton.setBackgroundResource(2130841315);
                                }
                            }else {
                                minusButton.setClickable(true);
                            }
                        }else {
                            minusButton.setClickable(true);
                        }
                        quantity++;
                        quantityText.setText("" + quantity);
                    }
                }
            }
        });
        colorSelect.setItemSelectListener(new ColorSelectView.ItemSelectListener() {
            @Override
            public void onItemSelected(ProductDetailResponse.ProductColor source, int position) {
                colorIndex = position;
                refreshSelectionText();
                // A position of -1 means the color was deselected, which is handled in the final
                // else branch.
                if (colorIndex != -1) {
                    thumbImage.loadImage(ImageUrlUtil.getImageUrl(source.getColor_image(), 120, 160));
                    largeImage.loadImage(ImageUrlUtil.getImageUrl(source.getColor_image(), 120, 160));
                    // The 120x160 URL feeds the two on-screen images, while the 420x560 URL is
                    // kept for onImageClick to pass to the listener.
                    colorImageUrl = ImageUrlUtil.getImageUrl(source.getColor_image(), 420, 560);
                    // A color whose sizes all read "0" cannot stay selected; colorIndex goes back
                    // to -1, but the images above have already been switched to it.
                    if (isColorSoldOut(source)) {
                        colorIndex = -1;
                    } else {
                        if (preSale) skcCode = source.getProduct_skc();
                        // Replaces the size view's data with this color's sizes, aligned to
                        // sizeList positions, so an existing sizeIndex still points at the same
                        // size.
                        bindSizesForColor(source, sizeSelect);
                        selectedColor = source;
                        if (sizeIndex >= 0) {
                            sizeSelect.setSizePos(sizeIndex);
                            // With a size already chosen, the stock is re-read from the new
                            // color's entry at that position, and the quantity is reset to 1 or to
                            // the minimum buy number.
                            maxStock = Integer.parseInt(filteredSizes.get(sizeIndex).getStorage_number());
                            if (maxStock != 0) {
                                if (buyLimit != null) {
                                    if (StringUtil.parseInt(buyLimit.getMin_buy_number(), 1) >= 2) {
                                        quantity = StringUtil.parseInt(buyLimit.getMin_buy_number(), 1);
                                    } else {
                                        quantity = 1;
                                    }
                                } else {
                                    quantity = 1;
                                }
                                quantityText.setText("" + quantity);
                                if (soldOut) {
                                    stockHintText.setText(2131298401);
                                    stockHintText.setTextColor(context.getResources().getColor(2131689815));
                                } else {
                                    stockHintText.setText(context.getResources().getString(2131298432, "" + maxStock));
                                }
                                if (maxStock != -1) {
                                    // The stock hint shows unless maxStock is -1; in pre-sale it
                                    // shows only below 4, so a stock of 3 shows the count and a
                                    // stock of 10 hides it.
                                    if (!preSale || (preSale && maxStock < 4)) {
                                        stockHintText.setVisibility(View.VISIBLE);
                                    } else {
                                        stockHintText.setVisibility(View.GONE);
                                    }
                                } else {
                                    stockHintText.setVisibility(View.GONE);
                                }
                                // A minimum buy limit of 2 or more always hides the stock hint,
                                // overriding the branch above.
                                if (buyLimit != null && StringUtil.parseInt(buyLimit.getMin_buy_number(), 1) >= 2) {
                                    stockHintText.setVisibility(View.GONE);
                                }
                                selectedSku = filteredSizes.get(sizeIndex).getProduct_sku();
                                selectedSize = filteredSizes.get(sizeIndex);
                            } else {
                                // The chosen size has no stock in this color, so the quantity
                                // shows 0 and all three selections are cleared; add-to-cart then
                                // asks for a size.
                                quantity = 0;
                                quantityText.setText("" + quantity);
                                stockHintText.setVisibility(View.GONE);
                                selectedSku = null;
                                selectedSize = null;
                                selectedColor = null;
                            }
                        }
                    }
                } else {
                    selectedColor = null;
                    stockHintText.setVisibility(View.GONE);
                    // Deselecting the color rebuilds the size list across all colors, replacing
                    // the per-color list bound above.
                    loadSizes(colorList);
                }
            }
        });
        sizeSelect.setItemSelectListener(new SizeSelectView.ItemSelectListener() {
            @Override
            public void onItemSelected(ProductDetailResponse.ProductSize size, int pos) {
                sizeIndex = pos;
                refreshSelectionText();
                // The add-to-cart button is made clickable on every size change; only the
                // buy-limit branch below can disable it again.
                addToCartButton.setClickable(true);
                if (pos >= 0) {
                    // Reports the tap before the stock logic runs; the report reads sizeList at
                    // sizeIndex, which was set just above.
                    trackSizeClick();
                    colorSelect.setSizeInfo(size);
                    if (colorIndex >= 0) {
                        // The stock is checked only when a color is also chosen; a size tapped
                        // first waits for the color handler to read its stock.
                        maxStock = Integer.parseInt(size.getStorage_number());
                        if (maxStock != 0) {
                            if (preSale) {
                                onSizeChosen(size);
                            }
                            if (buyLimit != null) {
                                if (StringUtil.parseInt(buyLimit.getMin_buy_number(), 1) >= 2) {
                                    // If the minimum buy number is greater than the stock, the
                                    // button changes style and stops accepting taps. For example,
                                    // a minimum of 3 against a stock of 2 blocks the purchase,
                                    // while a stock of 5 allows it with quantity 3.
                                    if (StringUtil.parseInt(buyLimit.getMin_buy_number(), 1) > maxStock) {
                                        addToCartButton.setBackgroundResource(2130841114);
                                        addToCartButton.setText(2131298403);
                                        addToCartButton.setClickable(false);
                                    } else {
                                        addToCartButton.setBackgroundResource(2130840977);
                                        addToCartButton.setText(2131298296);
                                        addToCartButton.setClickable(true);
                                    }
                                    quantity = StringUtil.parseInt(buyLimit.getMin_buy_number(), 1);
                                    minusButton.setBackgroundResource(2130841314);
                                    minusButton.setClickable(false);
                                } else {
                                    minusButton.setBackgroundResource(2130841315);
                                    minusButton.setClickable(true);
                                    quantity = 1;
                                }
                            } else {
                                minusButton.setBackgroundResource(2130841315);
                                minusButton.setClickable(true);
                                quantity = 1;
                            }
                            quantityText.setText("" + quantity);
                            if (soldOut) {
                                stockHintText.setText(2131298401);
                                stockHintText.setTextColor(context.getResources().getColor(2131689815));
                            } else {
                                stockHintText.setText(context.getResources().getString(2131298432, "" + maxStock));
                            }
                            if (maxStock != -1) {
                                if (!preSale || (preSale && maxStock < 4)) {
                                    stockHintText.setVisibility(View.VISIBLE);
                                } else {
                                    stockHintText.setVisibility(View.GONE);
                                }
                            } else {
                                stockHintText.setVisibility(View.GONE);
                            }
                            if (buyLimit != null && StringUtil.parseInt(buyLimit.getMin_buy_number(), 1) >= 2) {
                                stockHintText.setVisibility(View.GONE);
                            }
                            selectedSku = size.getProduct_sku();
                            selectedSize = size;
                        }
                    } else {
                        // No color is chosen yet, so any earlier selection objects are dropped.
                        stockHintText.setVisibility(View.GONE);
                        selectedSku = null;
                        selectedSize = null;
                        selectedColor = null;
                    }
                } else {
                    // Clearing the size resets the quantity to 1 and updates quantityText.
                    quantity = 1;
                    quantityText.setText("" + quantity);
                    stockHintText.setVisibility(View.GONE);
                    // Passes null so the color view no longer reflects a particular size.
                    colorSelect.setSizeInfo(null);
                    selectedSku = null;
                    selectedSize = null;
                }
            }
        });

        addToCartButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Missing selections are checked before the pre-sale route, so onPreSaleOrder is
                // reached only when both a color and a size are chosen.
                if (colorIndex < 0 && sizeIndex < 0) {
                    ToastHelper.makeTextRes(context, 2131296680, Toast.LENGTH_SHORT).show();
                } else if (colorIndex < 0 && sizeIndex >= 0) {
                    ToastHelper.makeTextRes(context, 2131296676, Toast.LENGTH_SHORT).show();
                } else if (colorIndex >= 0 && sizeIndex < 0) {
                    ToastHelper.makeTextRes(context, 2131296679, Toast.LENGTH_SHORT).show();
                } else if (preSale) {
                    onPreSaleOrder();
                } else if (selectedSize == null) {
                    // The chosen size had no stock for the chosen color, so a size is asked for.
                    ToastHelper.makeTextRes(context, 2131296679, Toast.LENGTH_SHORT).show();
                } else {
                    // The listener receives the quantity and the selections captured by the color
                    // and size handlers; without a listener the tap does nothing.
                    if (onAddToCartListener != null) {
                        onAddToCartListener.onAddToCart(quantity, selectedSku, selectedColor, selectedSize);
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

        thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick();
            }
        });
        largeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClick();
            }
        });
    }

    /**
     * Empty here; called from the size handler in pre-sale mode when a size with non-zero stock is
     * chosen alongside a color.
     */
    public void onSizeChosen(ProductDetailResponse.ProductSize productSize){}

    /**
     * Both images route here. In pre-sale the onPreviewImage hook runs; otherwise the large-image
     * URL of the last chosen color goes to the listener, which is not null-checked on this path.
     */
    private void onImageClick() {
        if (preSale) {
            onPreviewImage();
        } else {
            onAddToCartListener.onMessage(colorImageUrl);
        }
    }

    /**
     * Only pre-sale taps are reported; the product code comes from the application-wide map and
     * the size name from sizeList.
     */
    private void trackSizeClick() {
        if (preSale) {
            EventTracker.reportEventWithParams(context, "YB_GDS_SIZE_C", new Object[]{
                    "PRD_SKN", YohoBuyApplicationLike.mHashMap.get("PRD_SKN"), "SIZE", sizeList.get(sizeIndex).getSize_name(), "PRD_TYPE", 2});
        }
    }

    /**
     * Rebuilds the title and summary texts for the four combinations of chosen and unchosen color
     * and size. Names come from colorList and sizeList, not filteredSizes. For example, with both
     * chosen the size name gets a "、" prefix so that it follows the color name.
     */
    private void refreshSelectionText() {
        if (colorIndex < 0 && sizeIndex < 0) {
            titleText.setText(2131296760);
            colorNameText.setText("");
            sizeNameText.setText("");
            sizeInfoText.setText("");
        } else if (colorIndex >= 0 && sizeIndex >= 0) {
            sizeNameText.setText("、" + sizeList.get(sizeIndex).getSize_name());
            titleText.setText(2131296488);
            colorNameText.setText(colorList.get(colorIndex).getFactory_goods_name());
            sizeInfoText.setText(sizeList.get(sizeIndex).getSize_info());
        } else if (colorIndex >= 0 && sizeIndex < 0) {
            titleText.setText(2131296488);
            colorNameText.setText(colorList.get(colorIndex).getFactory_goods_name());
            sizeInfoText.setText("");
            sizeNameText.setText("");
        } else if (colorIndex < 0 && sizeIndex >= 0){
            titleText.setText(2131296488);
            colorNameText.setText("");
            sizeNameText.setText(sizeList.get(sizeIndex).getSize_name());
            sizeInfoText.setText(sizeList.get(sizeIndex).getSize_info());
        }
    }

    /**
     * Empty here; add-to-cart calls it instead of the listener when preSale is set.
     */
    public void onPreSaleOrder() {
    }

    /**
     * Empty here; called for image taps in pre-sale mode.
     */
    public void onPreviewImage() {
    }

    /**
     * A null color leaves the size view unchanged. A list whose length already equals sizeList is
     * used as it is, so it is assumed to be in sizeList order.
     */
    protected void bindSizesForColor(ProductDetailResponse.ProductColor colorDetail, SizeSelectView sizeView) {
        if (colorDetail == null) {
            return;
        }
        filteredSizes = colorDetail.getSize_list();
        if (filteredSizes.size() != sizeList.size()) {
            filteredSizes = mergeSizes(filteredSizes);
        }
        sizeView.setSource(filteredSizes);
    }

    // Aligns a color's sizes with the full size list; sizes missing for the color get zero stock.
    protected List<ProductDetailResponse.ProductSize> mergeSizes(List<ProductDetailResponse.ProductSize> colorSize) {
        List<ProductDetailResponse.ProductSize> result = new ArrayList<>();
        // The result follows sizeList's order. For example, with sizes S, M and L overall and a
        // color offering only M, the result is S with stock "0", the color's own M, and L with
        // stock "0".
        for (ProductDetailResponse.ProductSize productSize : sizeList) {
            if (colorSize.contains(productSize)) {
                for (ProductDetailResponse.ProductSize size : colorSize) {
                    if (size.equals(productSize)) {
                        result.add(size);
                    }
                }
            } else {
                // This writes to the sizeList entry itself rather than a copy, so that entry also
                // reads "0" afterward.
                productSize.setStorage_number("0");
                result.add(productSize);
            }
        }
        return result;
    }

    /**
     * Compares the strings to "0", so any other text counts as stock; a color with an empty size
     * list counts as sold out.
     */
    protected boolean isColorSoldOut(ProductDetailResponse.ProductColor productColor) {
        for (ProductDetailResponse.ProductSize productSize : productColor.getSize_list()) {
            if (!productSize.getStorage_number().equals("0")) {
                return false;
            }
        }
        return true;
    }

    protected void loadSizes(List<ProductDetailResponse.ProductColor> colorDetailList) {
        collectSizes(colorDetailList);
        sizeSelect.setSource(sizeList);
        // The size view is told to block sold-out entries, and a product with a single size
        // selects that size automatically.
        sizeSelect.setBlockSoldOut(true);
        if (sizeList.size() == 1) {
            sizeSelect.setIsOnly(true);
            sizeSelect.setSizePos(0);
        }
    }

    // Builds the distinct size list over all colors, preferring an in-stock entry for each size.
    protected void collectSizes(List<ProductDetailResponse.ProductColor> colorDetailList) {
        sizeList.clear();
        for (ProductDetailResponse.ProductColor detail : colorDetailList) {
            for (int i = 0; i < detail.getSize_list().size(); i++) {
                ProductDetailResponse.ProductSize productSize = detail.getSize_list().get(i);
                if (excludeSku) {
                    if (productSize.getProduct_sku().equals(excludedSkuCode)) {
                        productSize.setStorage_number("0");
                    }
                }
                // The membership test uses ProductSize.equals, while the replacement loop matches
                // by size name. Entries are stored as clones, so later stock changes to sizeList
                // do not write through to the color's own objects.
                if (!sizeList.contains(productSize)) {
                    sizeList.add(copySize(productSize));
                } else if (!productSize.getStorage_number().equals("0")) {
                    for (int j = 0; j < sizeList.size(); j++) {
                        if (sizeList.get(j).getSize_name().equals(productSize.getSize_name())) {
                            // Removing and re-inserting at the same index keeps first-seen order.
                            // For example, M at stock "0" from one color is replaced in place by M
                            // at stock "5" from a later color.
                            sizeList.remove(j);
                            sizeList.add(j, copySize(productSize));
                        }
                    }
                }
            }
        }
    }

    private ProductDetailResponse.ProductSize copySize(ProductDetailResponse.ProductSize size) {
        return size.clone();
    }

    /**
     * Must run after the dialog has been created, on a non-empty list, since it reads the first
     * color's image. setExcludedSku and setBuyLimit must be called beforehand for their effects to
     * apply here.
     */
    public void setColors(List<ProductDetailResponse.ProductColor> colorDetailList) {
        quantity = 1;
        this.colorList = colorDetailList;
        quantityText.setText("" + quantity);
        if (preSale) {
            colorSelect.useSkn();
        } else {
            colorSelect.setRequired(true);
        }
        // colorList is assigned first because zeroExcludedStock iterates it; the excluded SKU is
        // then zeroed in the caller's own objects before the views and sizeList read them.
        zeroExcludedStock();
        colorSelect.setSource(colorDetailList);
        // A single color is chosen automatically, so the customer only picks a size.
        if (colorDetailList.size() == 1) {
            colorIndex = 0;
            selectedColor = colorDetailList.get(0);
            colorSelect.setIsOnly(true);
            colorSelect.setColorPos(0);
        }
        loadSizes(this.colorList);
        // The images start out showing the first color even when more than one color exists.
        thumbImage.loadImage(ImageUrlUtil.getImageUrl(colorDetailList.get(0).getColor_image(), 120, 160));
        largeImage.loadImage(ImageUrlUtil.getImageUrl(colorDetailList.get(0).getColor_image(), 120, 160));
        colorImageUrl = ImageUrlUtil.getImageUrl(colorDetailList.get(0).getColor_image(), 420, 560);
        // A minimum buy number of 2 or more becomes the starting quantity, and the minus button
        // starts disabled, matching the button handlers.
        if (buyLimit != null && !TextUtils.isEmpty(buyLimit.getMin_buy_number())) {
            if (StringUtil.parseInt(buyLimit.getMin_buy_number(), 1) >= 2) {
                quantityText.setText(buyLimit.getMin_buy_number());
                quantity = StringUtil.parseInt(buyLimit.getMin_buy_number(), 1);
                minusButton.setBackgroundResource(2130841314);
                minusButton.setClickable(false);
            }

        }
    }

    private void zeroExcludedStock() {
        for (ProductDetailResponse.ProductColor detail : colorList) {
            for (int i = 0; i < detail.getSize_list().size(); i++) {
                ProductDetailResponse.ProductSize productSize = detail.getSize_list().get(i);
                if (excludeSku) {
                    if (productSize.getProduct_sku().equals(excludedSkuCode)) {
                        productSize.setStorage_number("0");
                    }
                }
            }
        }
    }

    public void setBuyLimit(ShoppingCartGoodsInfo buyLimit) {
        this.buyLimit = buyLimit;
    }

    public void setPriceInfo(ProductDetailResponse.ProductInfo info) {
        // The market price is shown only when it differs from the sale price; when the formatted
        // sale price reads "0", the raw sales price is shown with a currency sign instead.
        if (!info.getFormat_market_price().equals(info.getFormat_sales_price())) {
            marketPriceText.setText(info.getFormat_market_price());
        } else {
            marketPriceText.setText("");
        }
        if (info.getFormat_sales_price().toString().equals("0")) {
            salePriceText.setText("￥" + info.getSales_price());
        } else {
            salePriceText.setText(info.getFormat_sales_price().toString());
        }
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    public void showMessage(String message) {
        if (!TextUtils.isEmpty(message)) {

        }
    }

    public void setOnAddToCartListener(OnAddToCartListener listener) {
        onAddToCartListener = listener;
    }

    /**
     * INVISIBLE, rather than GONE, keeps the size-guide row's space in the layout when it is
     * hidden.
     */
    public void setSizeGuideVisible(boolean visible) {
        if (visible) {
            sizeGuideLayout.setVisibility(View.VISIBLE);
        } else {
            sizeGuideLayout.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only the flag and the code are stored; they take effect on the next setColors or
     * collectSizes call.
     */
    public void setExcludedSku(boolean excludeSku, String MyshoppingcartSkuCode) {
        this.excludeSku = excludeSku;
        excludedSkuCode = MyshoppingcartSkuCode;
    }
}
