/*
 * A pre-sale variant of GoodsSpecDialog for choosing colour, size and quantity. It takes the SKC
 * from the first colour, lists every size with sold-out ones blocked, and narrows the list to the
 * sizes of the chosen colour. The price row shows the chosen size's price. Confirming hands
 * quantity, SKU, SKC, colour and size to a SizeChangeListener, and image previews pass the colour
 * image URL to the same listener.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.text.TextUtils;

import com.prirator.yohobuy.publicmodel.ProductDetailResponse;

import java.util.List;

public class GoodsSizeSelector extends GoodsSpecDialog {

    private SizeChangeListener listener;


    public GoodsSizeSelector(Context context) {
        super(context);
        preSale = true;
    }

    @Override
    protected void bindListeners() {
        // Sets the flag again just before super.bindListeners() runs, so it is true at that point
        // whatever happened after the constructor.
        preSale = true;
        super.bindListeners();
    }


    @Override
    public void onPreSaleOrder() {
        // With no listener set, the confirmation is dropped.
        if (listener != null) {
            listener.onConfirm(quantity, selectedSku, skcCode, selectedColor, selectedSize);
        }
    }

    @Override
    public void onPreviewImage() {
        // The superclass's own preview handling runs first, then the current colour image URL goes
        // to the listener.
        super.onPreviewImage();
        listener.onImageClick(colorImageUrl);
    }

    public void setOnAddToCartListener(SizeChangeListener l) {
        listener = l;
    }

    @Override
    public void setColors(List<ProductDetailResponse.ProductColor> colors) {
        // the first color's SKC is used as the SKC code
        skcCode = colors.get(0).getProduct_skc();
        // Clears the previous colour selection before the new list is loaded; colors must not be
        // empty, because get(0) above reads the first entry.
        colorSelect.reset();
        super.setColors(colors);
    }

    @Override
    protected void loadSizes(List<ProductDetailResponse.ProductColor> colors) {
        collectSizes(colors);
        sizeSelect.setSource(sizeList);
        // sizeList is the full size set built by collectSizes, and sold-out entries are blocked
        // from selection.
        sizeSelect.setBlockSoldOut(true);
        // With exactly one size, it is selected automatically at index 0 and marked as the only
        // option.
        if (sizeList.size() == 1) {
            sizeIndex = 0;
            sizeSelect.setIsOnly(true);
            sizeSelect.setSizePos(sizeIndex);
        }
    }

    @Override
    public void setPriceInfo(ProductDetailResponse.ProductInfo priceInfo) {
        // Before any size is chosen, the price comes from the first size of the first goods entry.
        copySize(priceInfo.getGoods_list().get(0).getSize_list().get(0));
    }

    @Override
    public void onSizeChosen(ProductDetailResponse.ProductSize size) {
        copySize(size);
    }

    private void copySize(ProductDetailResponse.ProductSize size) {
        //刷价格的时候
        salePriceText.setText("¥" + size.getFinal_price());
        // The market price is hidden when it is empty or equal to the final price: final "199"
        // with original "199" shows nothing, with original "299" it shows "¥299".
        if (TextUtils.isEmpty(size.getOrign_price()) || size.getFinal_price().equals(size.getOrign_price())) {
            marketPriceText.setText("");
        } else {
            marketPriceText.setText("¥" + size.getOrign_price());
        }

    }

    @Override
    protected void bindSizesForColor(ProductDetailResponse.ProductColor color,
                                     SizeSelectView sizeSelector) {
        if (color != null) {
            filteredSizes = color.getSize_list();
            // A colour with fewer or more sizes than the full list (for example 3 of 5) is passed
            // through mergeSizes; a matching count is used as is, and a null colour leaves the
            // selector unchanged.
            if (filteredSizes.size() != sizeList.size()) {
                filteredSizes = mergeSizes(filteredSizes);
            }
            sizeSelector.setSource(filteredSizes);
        }
    }


    public interface SizeChangeListener {
        void onConfirm(int quantity, String sku, String skcCode, ProductDetailResponse.ProductColor color, ProductDetailResponse.ProductSize size);

        void onImageClick(String imageUrl);
    }

    /** Shows the name of the product whose colours and sizes are offered as the dialog title. */
    public void setProductName(String productName) {
        setTitle(productName);
    }
}
