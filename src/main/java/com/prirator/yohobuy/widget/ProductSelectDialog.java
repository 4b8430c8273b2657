/*
 * Shows a bottom sheet for choosing a product's color, size and quantity before buying.
 * setProductData fills the color selector and a size list merged from every color. The selector
 * callbacks then track the chosen positions, the stock of the chosen size, the SKU and the
 * quantity, and keep the summary line and stock hint in step. The buy button checks both choices
 * and hands quantity, SKU, color and size to a PurchaseListener, or calls overridable hooks when
 * special is set. Views exist only after onCreate, so show the dialog before calling
 * setProductData, and call setBuyLimit before setProductData for a minimum quantity to apply.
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

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductColor;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductInfo;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse.ProductSize;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

import unnamed.CartGoodsInfo2;
import unnamed.EventTracker;
import unnamed.StringUtil;

public class ProductSelectDialog extends AlertDialog {

    /**
     * Callback for the host. onPurchase receives the confirmed choice, and onMessage receives the
     * large image URL when a product image is tapped outside special mode.
     */
    public static interface PurchaseListener {
        public void onPurchase(int count, String productSku, ProductColor color, ProductSize size);
        public void onMessage(String msg);
    }
    
    protected Context context;
    /**
     * Starts at 1. It becomes the minimum buy count when a limit of 2 or more applies, and 0 when
     * the newly chosen color has no stock for the selected size.
     */
    protected int quantity = 1;
    protected List<ProductColor> colorList;
    /**
     * Union of sizes across all colors, holding one cloned entry per distinct size in first-seen
     * order. Size positions from the selector index into this list for the summary and tracking.
     */
    protected List<ProductSize> sizeList = new ArrayList<ProductSize>();
    protected String largeImageUrl;
    
    protected YohobuyImageView mainImage;
    private YohobuyImageView largeImage;
    
    protected ColorSelectView colorSelector;
    protected SizeSelectView sizeSelector;
    
    protected TextView decreaseView;
    protected TextView quantityText;
    protected TextView increaseView;
    protected TextView storageHint;
    CartGoodsInfo2 buyLimit;
    
    private TextView hintText;
    private TextView colorNameText;
    private TextView sizeNameText;
    private TextView sizeInfoText;

    private ImageView closeButton;
    private View cartLayout;
    
    protected TextView marketPriceText;
    protected TextView salesPriceText;
    
    protected String productSku;
    /**
     * only use in special buy
     */
    protected String productSkc;
    protected ProductColor selectedColor;
    protected ProductSize selectedSize;
    /**
     * -1 means nothing is chosen. The quantity and buy handlers refuse to act until both positions
     * are 0 or more.
     */
    protected int selectedColorPos = -1;
    protected int selectedSizePos = -1;
    private boolean soldOut = false;
    
    /**
     * Sizes of the currently chosen color. When the count differs from sizeList, filterSizes pads
     * this list to line up with sizeList.
     */
    protected List<ProductSize> sizeSource = new ArrayList<ProductSize>();
    
    protected Button buyButton;
    
    protected PurchaseListener listener;
    
    /**
     * Stock of the chosen size, parsed from its storage string. A value of -1 lifts the cap in the
     * increase handler and hides the stock hint.
     */
    protected int storageNumber;
    
    /**
     * When true, the plus and minus handlers leave quantity unchanged.
     */
    protected boolean locked = false;
    
    /**
     * Routes buying, image taps and size tracking to the overridable hooks and the SKC/SKN paths
     * instead of the PurchaseListener.
     */
    protected boolean special = false;

    public ProductSelectDialog(Context context) {
        super(context, 2131427775);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(2131427546);

        this.setContentView(2130969586);

        WindowManager.LayoutParams lp = window.getAttributes();
        // Two thirds of the screen height at full screen width. For example, a screen 1920 px tall
        // gives a height of 1280 px.
        lp.height = YohoBuyApplicationLike.SCREEN_H * 2 / 3;
        lp.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(lp);
        
        // The sold-out flag arrives through the application-wide map and is removed once read, so
        // it affects only the next dialog created. Only the exact string "1" sets it.
        if (YohoBuyApplicationLike.mHashMap.containsKey("isSoldOut")){
			String isSoldOutStr = (String) YohoBuyApplicationLike.mHashMap.get("isSoldOut");
			YohoBuyApplicationLike.mHashMap.remove("isSoldOut");
			if (!TextUtils.isEmpty(isSoldOutStr) && isSoldOutStr.equals("1")){
				soldOut = true;
			}
        }
        
        // Views must be looked up first, because bindListeners attaches handlers to them.
        initViews();
        
        bindListeners();
    }

    private void initViews() {
        colorSelector = (ColorSelectView) findViewById(2131756319);
        sizeSelector = (SizeSelectView) findViewById(2131756320);
        decreaseView = (TextView) findViewById(2131757039);
        quantityText = (TextView) findViewById(2131757040);
        increaseView = (TextView) findViewById(2131757041);
        buyButton = (Button) findViewById(2131757045);
        storageHint = (TextView) findViewById(2131757042);
        mainImage = (YohobuyImageView) findViewById(2131757026);
        largeImage = (YohobuyImageView) findViewById(2131759035);
        marketPriceText = (TextView) findViewById(2131757028);
        salesPriceText = (TextView) findViewById(2131757027);
        
        // Stays hidden until a color and a stocked size are both chosen.
        storageHint.setVisibility(View.GONE);

        cartLayout = findViewById(2131757037);
        
        hintText = (TextView) findViewById(2131757030);
        colorNameText = (TextView) findViewById(2131757031);
        sizeNameText = (TextView) findViewById(2131757032);
        sizeInfoText = (TextView) findViewById(2131757033);
        
        closeButton = (ImageView) findViewById(2131756993);
    }


    protected void bindListeners() {
        decreaseView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
            	// A color and a size must both be chosen. Otherwise a toast reports what is
            	// missing and quantity stays as it was.
            	if (selectedSizePos < 0 && selectedColorPos < 0) {
                    ToastHelper.makeTextRes(context, 2131296680, Toast.LENGTH_SHORT).show();
            	} else if (selectedSizePos < 0) {
            		ToastHelper.makeTextRes(context, 2131296679, Toast.LENGTH_SHORT).show();
                } else if (selectedColorPos < 0) {
                    ToastHelper.makeTextRes(context, 2131296676, Toast.LENGTH_SHORT).show();
                } else {
                    if(!locked){
                    	if(buyLimit != null){
                    		// With a minimum buy count of 2 or more, quantity cannot fall below
                    		// it. For example, min 3 and quantity 4 steps down to 3 and then
                    		// disables the minus button. A non-numeric minimum falls back to 1 and
                    		// takes the plain branch.
                    		if(StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1) >= 2){
                    			if(quantity <= StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1)){
                                    decreaseView.setBackgroundResource(2130841314);
                                    decreaseView.setClickable(false);
                                    return;
                                }else{
                                	decreaseView.setBackgroundResource(2130841315);
                                	decreaseView.setClickable(true);
                                    --quantity;
                                    quantityText.setText("" + quantity);
                                    if(quantity <= StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1)){
                                        decreaseView.setBackgroundResource(2130841314);
                                        decreaseView.setClickable(false);
                                    }
                                }
                    		}else{
                    			decreaseView.setClickable(true);
                                // Without an effective minimum, the floor is 1.
                                if(quantity > 1){
                                    --quantity;
                                    quantityText.setText("" + quantity);
                                }
                    		}
                    	}else{
                    		decreaseView.setClickable(true);
                            if(quantity > 1){
                                --quantity;
                                quantityText.setText("" + quantity);
                            }
                    	}
                    }
                }
            }

        });

        increaseView.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
            	if (selectedSizePos < 0 && selectedColorPos < 0) {
                    ToastHelper.makeTextRes(context, 2131296680, Toast.LENGTH_SHORT).show();
            	} else if (selectedSizePos < 0) {
            		ToastHelper.makeTextRes(context, 2131296679, Toast.LENGTH_SHORT).show();
                } else if (selectedColorPos < 0) {
                    ToastHelper.makeTextRes(context, 2131296676, Toast.LENGTH_SHORT).show();
                } else {
                    if(!locked){
                    	// Stops at the stock count unless stock is -1. For example, stock 5 with
                    	// quantity 5 shows a toast and keeps 5.
                    	if (quantity >= storageNumber && storageNumber != -1){
                            // toast storage
                            ToastHelper.makeTextRes(context, 2131296683, Toast.LENGTH_SHORT).show();
                            return;
                        } 
                    	if(buyLimit != null){
                    		if(StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1) >= 2){
                    			// Any increase lifts quantity above the minimum, so the minus
                    			// button is enabled again.
                    			if(!decreaseView.isClickable()){
                    				decreaseView.setClickable(true);
                                    decreaseView.setBackgroundResource(2130841315);
                            	}
	                    	}else{
	                    		decreaseView.setClickable(true);
	                        }
                    	}else{
                    		decreaseView.setClickable(true);
                        }
                        ++quantity;
                        quantityText.setText("" + quantity);
                    }
                }
            }
            
        });
        
        colorSelector.setItemSelectListener(new ColorSelectView.ItemSelectListener() {
            
            @Override
            public void onItemSelected(ProductColor item, int position) {
                selectedColorPos = position;
                refreshSummary();
                
                // Position -1 means the color was deselected.
                if (selectedColorPos != -1) {

                	// Both thumbnails use a 120x160 image, while largeImageUrl keeps a 420x560 one
                	// for the detail view.
                	mainImage.setImageUrl(ImageUrlUtil.getImageUrl(item.getColor_image(), 120, 160));
                    largeImage.setImageUrl(ImageUrlUtil.getImageUrl(item.getColor_image(), 120, 160));
                    largeImageUrl = ImageUrlUtil.getImageUrl(item.getColor_image(),  420, 560);
                    
                    // A color whose every size has storage "0" is not kept as the chosen position,
                    // and its sizes are not bound.
                    if (isAllSoldOut(item)) {
                        selectedColorPos = -1;
                    } else {
                        if (special) {
                            productSkc = item.getProduct_skc();
                        }
                        bindSizes(item, sizeSelector);
                        selectedColor = item;
                        if(selectedSizePos >= 0 ){
                        	// Re-reads stock for the size position already chosen, looking it up
                        	// in the new color's list, so that list must line up with the
                        	// selector's positions. Integer.parseInt throws on a non-numeric
                        	// storage string.
                        	storageNumber = Integer.parseInt(sizeSource.get(selectedSizePos).getStorage_number());
                            if (storageNumber != 0) {
                                if(buyLimit != null){
                                	if(StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1) >= 2){
                                    	// Quantity resets to the minimum buy count when it is 2 or
                                    	// more, and to 1 otherwise.
                                    	quantity = StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1);
                                	}else{
                                		quantity = 1;
                                	}
                                }else{
                                	quantity = 1;
                                }
                                quantityText.setText("" + quantity);
                                if(soldOut) {
                    		 		// With the sold-out flag, the hint shows a fixed text and
                    		 		// color. Otherwise it shows the stock count.
                    		 		storageHint.setText(2131298401);
                    		 		storageHint.setTextColor(context.getResources().getColor(2131689815));
                    		 	} else {
                    		 		storageHint.setText(context.getResources().getString(2131298432, storageNumber + ""));
                    		 	}
                                if (storageNumber == -1) {
                                	storageHint.setVisibility(View.GONE);
                                } else {
                                	// This condition is true only when special is set and stock is
                                	// 4 or more, which hides the hint. Otherwise the hint is
                                	// shown.
                                	if (special && (!special || storageNumber >= 4)) {
                                		storageHint.setVisibility(View.GONE);
                                	} else {
                                		storageHint.setVisibility(View.VISIBLE);
                                	}
                                }
                                // A minimum buy count of 2 or more hides the hint whatever the
                                // stock.
                                if(buyLimit != null){
                                	if(StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1) >= 2){
                                		storageHint.setVisibility(View.GONE);
                                	}
                                }
                                productSku = sizeSource.get(selectedSizePos).getProduct_sku();
                                selectedSize = sizeSource.get(selectedSizePos);
                            } else {
                            	// show not storage
                            	quantity = 0;
                                quantityText.setText("" + quantity);
                                storageHint.setVisibility(View.GONE);
                                productSku = null;
                                selectedSize = null;
                                selectedColor = null;
                                selectedSizePos = -1;
                                refreshSummary();
                            }
                        }
                    }
                } else {
                	// On deselection, the size selector goes back to the merged sizes of all
                	// colors.
                	selectedColor = null;
                	storageHint.setVisibility(View.GONE);
                    // reload sizes of all colors
                    loadSizes(colorList);
                }

            }
        });

        sizeSelector.setItemSelectListener(new SizeSelectView.ItemSelectListener() {

            @Override
            public void onItemSelected(final ProductSize item, int position) {
                selectedSizePos = position;
                refreshSummary();
                // Re-enabled on every size change. The limit check below may disable it again.
                buyButton.setClickable(true);
                if (selectedSizePos >= 0) {
                    trackSizeSelect();
                    // The color selector receives the chosen size even when no color is chosen
                    // yet.
                    colorSelector.setSizeInfo(item);
                    if(selectedColorPos >= 0 ){
                    // Stock and quantity are set only when a color is already chosen, and the else
                    // branch clears the choice fields. A stock of 0 leaves quantity and SKU as
                    // they were.
                    storageNumber = Integer.parseInt(item.getStorage_number());
                        if (storageNumber != 0) {
                            if (special) {
                                onSizeChosen(item);
                            }
                            if(buyLimit != null){
	                            if(StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1) >= 2){
	                            	// If the minimum buy count exceeds stock, for example min 3
	                            	// with stock 2, the buy button is disabled with a different
	                            	// label. Quantity is still set to the minimum.
	                            	if(StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1) > storageNumber){
	                            		buyButton.setBackgroundResource(2130841114);
                                        buyButton.setText(2131298403);
    	                            	buyButton.setClickable(false);
	                            	}else{
	                            		buyButton.setBackgroundResource(2130840977);
                                        buyButton.setText(2131298296);
    	                            	buyButton.setClickable(true);
	                            	}
	                            	quantity = StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1);
	                        	 	decreaseView.setBackgroundResource(2130841314);
	                                decreaseView.setClickable(false);
	                        	}else{
	                        		decreaseView.setBackgroundResource(2130841315);
		                        	decreaseView.setClickable(true);
		                        	quantity = 1;
	                        	}
                            }else{
                            	decreaseView.setBackgroundResource(2130841315);
	                        	decreaseView.setClickable(true);
	                        	quantity = 1;
                            }
                            quantityText.setText("" + quantity);
                            if(soldOut) {
                 		 		storageHint.setText(2131298401);
                 		 		storageHint.setTextColor(context.getResources().getColor(2131689815));
                 		 	} else {
                 		 		storageHint.setText(context.getResources().getString(2131298432, storageNumber + ""));
                 		 	}
                            if (storageNumber == -1) {
                            	storageHint.setVisibility(View.GONE);
                            } else {
                            	if (special && (!special || storageNumber >= 4)) {
                            		storageHint.setVisibility(View.GONE);
                            	} else {
                            		storageHint.setVisibility(View.VISIBLE);
                            	}
                            }
                            if(buyLimit != null){
                            	if(StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1) >= 2){
                            		storageHint.setVisibility(View.GONE);
                            	}
                            }
                            // The SKU later passed to onPurchase comes from this size item.
                            productSku = item.getProduct_sku();
                            selectedSize = item;
                        }
                    }else{
                    	storageHint.setVisibility(View.GONE);
                        productSku = null;
                        selectedSize = null;
                        selectedColor = null;
                    }
                } else {
                	// Size deselected: quantity returns to 1 and the size and SKU are cleared,
                	// while the chosen color stays.
                	quantity = 1;
                	storageHint.setVisibility(View.GONE);
                    colorSelector.setSizeInfo(null);
                    productSku = null;
                    selectedSize = null;
                }
            }
        });

        buyButton.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View view) {
                // Same completeness check as the quantity buttons, with a toast for each missing
                // choice.
                if(selectedColorPos < 0 && selectedSizePos < 0){
                	ToastHelper.makeTextRes(context, 2131296680, Toast.LENGTH_SHORT).show();
                }else if(selectedColorPos < 0 && selectedSizePos >= 0){
                	ToastHelper.makeTextRes(context, 2131296676, Toast.LENGTH_SHORT).show();
                }else if (selectedColorPos >= 0 && selectedSizePos < 0){
                	ToastHelper.makeTextRes(context, 2131296679, Toast.LENGTH_SHORT).show();
                }else {
                    if (special) {
                        onSpecialBuy();
                    } else {
                        if (listener != null) {
                            // Sends the current quantity, SKU and chosen color and size objects.
                            // Nothing happens when no listener is set.
                            listener.onPurchase(quantity, productSku, selectedColor, selectedSize);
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
        
        mainImage.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View arg0) {
                showImageDetail();
            }
        });
        
        largeImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showImageDetail();
            }
        });
    }

    /**
     * Hook that the buy button calls in special mode instead of onPurchase. It is empty here for
     * subclasses to override.
     */
    public void onSpecialBuy() { }

    /**
     * Hook called in special mode when a size with non-zero stock is chosen while a color is
     * chosen.
     */
    public void onSizeChosen(ProductSize itme) {};
    
    /**
     * Outside special mode this calls listener.onMessage, so a PurchaseListener must be set before
     * an image is tapped.
     */
    private void showImageDetail() {
        if (special) {
            onSpecialImageClick();
        } else {
            listener.onMessage(largeImageUrl);
        }
    }

    public void onSpecialImageClick() { }

    /**
     * Reports a size tap only in special mode. The size name is read from sizeList at the chosen
     * position, and the product key from the application-wide map.
     */
    private void trackSizeSelect() {
        if (special) {
            EventTracker.reportEventWithParams(context, "YB_GDS_SIZE_C",
                    new Object[] {"PRD_SKN", YohoBuyApplicationLike.mHashMap.get("PRD_SKN"), "SIZE",
                            sizeList.get(selectedSizePos).getSize_name(), "PRD_TYPE", Integer.valueOf(2)});
        }
    }

    /**
     * Redraws the hint, color name, size name and size info from the two positions. Sizes are read
     * from sizeList and colors from colorList.
     */
    private void refreshSummary() {
        if (selectedColorPos < 0 && selectedSizePos < 0) {
        	hintText.setText(2131296760);
        	colorNameText.setText("");
        	sizeNameText.setText("");
        	sizeInfoText.setText("");
        } else {
            if (selectedColorPos >= 0 && selectedSizePos >= 0) {
                // When both are chosen, the size name is prefixed with a "、" separator so it reads
                // after the color name.
                sizeNameText.setText("、" + sizeList.get(selectedSizePos).getSize_name());
            	hintText.setText(2131296488);
            	colorNameText.setText(colorList.get(selectedColorPos).getFactory_goods_name());
            	sizeInfoText.setText(sizeList.get(selectedSizePos).getSize_info());
            } else if(selectedColorPos >= 0 && selectedSizePos < 0){
            	hintText.setText(2131296488);
            	colorNameText.setText(colorList.get(selectedColorPos).getFactory_goods_name());
            	sizeInfoText.setText("");
            	sizeNameText.setText("");
            }else if(selectedColorPos < 0 && selectedSizePos >= 0){
            	hintText.setText(2131296488);
            	colorNameText.setText("");
            	sizeNameText.setText(sizeList.get(selectedSizePos).getSize_name());
            	sizeInfoText.setText(sizeList.get(selectedSizePos).getSize_info());
            }
        }
    }
    
    /**
     * Leaves the selector unchanged for a null color. When the color lists a different number of
     * sizes than sizeList, its list is replaced by one aligned with sizeList.
     */
    protected void bindSizes(ProductColor color, SizeSelectView selector) {
        if (color != null) {
            sizeSource = color.getSize_list();
            if (sizeSource.size() != sizeList.size()) {
                sizeSource = filterSizes(sizeSource);
            }
            selector.setSource(sizeSource);
        }
    }

    /**
     * Walks sizeList in order so positions match the size selector. For example, sizeList S, M, L
     * and a color with only M gives S, M, L. Here S and L are the sizeList entries themselves, now
     * set to storage "0", and M is the color's own item. Matching uses equals, so a color listing
     * a size twice yields it twice.
     */
    protected List<ProductSize> filterSizes(List<ProductSize> source) {
        List<ProductSize> ret = new ArrayList<ProductSize>();

        for (ProductSize size : sizeList) {
            if (!source.contains(size)) {
                // fake sold out
                size.setStorage_number("0");
                ret.add(size);
            } else {
                for (ProductSize target : source) {
                    if (target.equals(size)) {
                        ret.add(target);
                    }
                }
            }
        }

        return ret;
    }
    

    /**
     * True when no size has a storage other than "0", including when the color lists no sizes at
     * all.
     */
    protected boolean isAllSoldOut(ProductColor color) {
        boolean ret = true;
        for (ProductSize size : color.getSize_list()) {
            if (!size.getStorage_number().equals("0")) {
                ret = false;
                break;
            }
        }
        return ret;
    }
    
    /**
     * Resets the size selector to the merged sizes and blocks sold-out ones. A single size is
     * marked as the only option and selected at position 0.
     */
    protected void loadSizes(List<ProductColor> items) {
        collectSizes(items);
        
        sizeSelector.setSource(sizeList);
        
        sizeSelector.setBlockSoldOut(true);
        
        if (sizeList.size() == 1) {
            // only one size
            sizeSelector.setIsOnly(true);
            sizeSelector.setSizePos(0);
        }
    }
    
    /**
     * Builds sizeList as the union over all colors, using equals and storing each entry through
     * clone(). When a size reappears with non-zero storage, each entry with the same size name is
     * replaced in place. For example, M with storage 0 in one color and 3 in another ends up as
     * the clone with 3.
     */
    protected void collectSizes(List<ProductColor> items) {
        sizeList.clear();
        for (ProductColor color : items) {
            for (int i = 0; i < color.getSize_list().size(); i++) {
                ProductSize sizeItem = color.getSize_list().get(i);
                if (!sizeList.contains(sizeItem)) {
                    sizeList.add(cloneSize(sizeItem));
                } else if (!sizeItem.getStorage_number().equals("0")) {
                    for (int j = 0; j < sizeList.size(); j++) {
                        if (sizeList.get(j).getSize_name().equals(sizeItem.getSize_name())) {
                            sizeList.remove(j);
                            sizeList.add(j, cloneSize(sizeItem));
                        }
                    }
                }
            }
        }
    }
    
    private ProductSize cloneSize(ProductSize item) {
        return item.clone();
    }
    
    /**
     * Needs the views from onCreate, and items must hold at least one color because the first
     * color's image is loaded. A single color is selected automatically. A buy limit set earlier
     * raises the starting quantity to its minimum of 2 or more and disables the minus button.
     */
    public void setProductData(List<ProductColor> items) {
    	quantity = 1;
        colorList = items;
        quantityText.setText("" + quantity);
        
        if (special) {
            colorSelector.useSkn();
        } else {
            colorSelector.setRequired(true);
        }
        
        colorSelector.setSource(items);
        
        if (items.size() == 1) { // only had one, select it
            selectedColorPos = 0;
            colorSelector.setIsOnly(true);
            colorSelector.setColorPos(0);
        }

        loadSizes(colorList);
        

    	mainImage.setImageUrl(ImageUrlUtil.getImageUrl(items.get(0).getColor_image(), 120, 160));
        largeImage.setImageUrl(ImageUrlUtil.getImageUrl(items.get(0).getColor_image(), 120, 160));
        largeImageUrl = ImageUrlUtil.getImageUrl(items.get(0).getColor_image(),  420, 560);
        
        if(buyLimit != null && !TextUtils.isEmpty(buyLimit.getMin_buy_number())){
        	if(StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1) >= 2){
        		quantityText.setText(buyLimit.getMin_buy_number());
        		quantity = StringUtil.parseIntOrDefault(buyLimit.getMin_buy_number(), 1);
        		decreaseView.setBackgroundResource(2130841314);
	        	decreaseView.setClickable(false);
        	}
        }
    }
    
    public void setBuyLimit(CartGoodsInfo2 buyLimit){
    	this.buyLimit = buyLimit;
    }


    /**
     * The market price is shown only when it differs from the sales price. A formatted sales price
     * of "0" falls back to the raw sales price prefixed with ￥.
     */
    public void setPriceInfo(ProductInfo info) {
        if (!info.getFormat_market_price().equals(info.getFormat_sales_price())) {
            marketPriceText.setText(info.getFormat_market_price());
        } else {
            marketPriceText.setText("");
        }
        if (info.getFormat_sales_price().toString().equals("0")) {
        	salesPriceText.setText("￥" + info.getSales_price());
        } else {
        	salesPriceText.setText(info.getFormat_sales_price().toString());
        }
    }

    public void setNotice(String notice) {
        if (!TextUtils.isEmpty(notice)) {
        }
    }

    public void setPurchaseListener(PurchaseListener listener) {
        this.listener = listener;
    }
    
}
