/*
 * Bottom-sheet dialog where a viewer picks a color, a size and a quantity, then buys or preorders.
 * bindData fills the color grid and a merged list of every size across colors. Choosing a color
 * marks which sizes that color stocks, and choosing a size takes its sku and storage count; both
 * paths recompute buyMode and restyle the submit button. sizeIndex and colorIndex track the two
 * choices, and the quantity buttons and submit all require both to be set first. Views are found
 * in onCreate, so bindData and the setters only work after the dialog has been shown.
 */
package com.prirator.livevideo.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.frescowrapper.SimpleImageView;
import com.prirator.livevideo.LivevideoApplication;
import com.prirator.livevideo.R;

import java.util.ArrayList;
import java.util.List;

import unnamed.FormatUtils;
import unnamed.GoodsColor;
import unnamed.ImageUrlUtil;
import unnamed.InstalmentList;
import unnamed.ProductDetail;
import unnamed.SkuSize;

public class GoodsSelectDialog extends AlertDialog{
    private Context context ;
    private GoodsColor selectedColor;
    private SkuSize selectedSize;

    /**
     * Starts at 1 and is reset to 1 whenever a color or size is chosen; the decrease button never
     * takes it below 1.
     */
    private int quantity = 1;
    private TextView nameText;
    private ColorGridViewForLive colorGrid;
    private SizeGridViewForLive sizeGrid;
    private TextView decreaseView;
    private TextView quantityText;
    private TextView increaseView;
    private Button submitButton;
    private TextView storageText;
    /**
     * Sku of the current color and size pair; cleared to null when either choice is removed.
     */
    private String productSku;
    /**
     * Parsed from the chosen size's storage string and used as the upper bound for quantity; 0
     * when nothing is chosen.
     */
    private int storageCount;

    private TextView colorLabel;
    private TextView sizeLabel;

    private List<GoodsColor> colorList;
    /**
     * Union of the sizes of all colors, built by mergeSizes. Its storage, sku and price are
     * overwritten with the chosen color's values by markSizeAvailability, and refilled by
     * resetStorage when the color is cleared.
     */
    protected List<SkuSize> sizeItems = new ArrayList<SkuSize>();
    private BuyCallback buyCallback;

    private SimpleImageView productImage;
    private Window window;
    private WindowManager.LayoutParams windowParams;

    private TextView realPriceText;
    private TextView salePriceText;
    private View quantityRow;
    
    private LinearLayout sizeContainer;
    private RelativeLayout stageLayout;
    private LinearLayout stageContainer;
    /**
     * -1 means no size is chosen; the same holds for colorIndex.
     */
    private int sizeIndex = -1;
    private int colorIndex = -1;
    /**
     * Starts at 0 because bindData already loads the first color's image, so picking position 0
     * first does not reload it.
     */
    private int lastColorIndex= 0;
    private boolean isLoaded = false;
    private boolean isSoldOut = false;
    /**
     * When true, the listeners leave the storage hint unchanged.
     */
    private boolean skipStorage = false;
    private boolean hasSizeFlag = false;
    /**
     * When true, mergeSizes forces every storage to "99" and color changes do not call onNotice.
     */
    private boolean isUnlimited = false;

    private boolean isVirtual = false;
    /**
     * When true, updateSubmitButton leaves the button's look and text unchanged.
     */
    private boolean stockLocked = false;

    private int buyMode = 1;//大于0表示正常购买，小于0表示已售完，等于0表示预定
    private String colorImageUrl = null;
    private String presetId = "51335908";
    public GoodsSelectDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Pins the dialog to the bottom at full screen width and half screen height.
        // setContentView must come before initViews, or findViewById finds nothing.
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog);
        setContentView(R.layout.view_live_card_dialog);
        windowParams= window.getAttributes();
        windowParams.width = LivevideoApplication.SCREEN_W;
        windowParams.height = LivevideoApplication.SCREEN_H/2;
        window.setAttributes(windowParams);

        initViews();
        bindListeners();
    }

    private void initViews(){
        nameText = (TextView) findViewById(R.id.tv_pro_info_name);
        colorGrid = (ColorGridViewForLive) findViewById(R.id.colorselect);
        sizeGrid = (SizeGridViewForLive) findViewById(R.id.sizeselect);
        decreaseView = (TextView) findViewById(R.id.tv_pro_info_num_sub);
        quantityText = (TextView) findViewById(R.id.tv_pro_info_num);
        increaseView = (TextView) findViewById(R.id.tv_pro_info_num_add);
        submitButton = (Button) findViewById(R.id.btn_pro_info_submit);
        storageText =  (TextView) findViewById(R.id.tv_pro_info_storage_num);


        productImage = (SimpleImageView) findViewById(R.id.img_pro_info);
        realPriceText = (TextView) findViewById(R.id.tv_pro_real_price);
        salePriceText = (TextView) findViewById(R.id.tv_pro_sale_price);
        // Hidden until a size with low stock is chosen or setVirtual shows the purchase limit.
        storageText.setVisibility(View.GONE);
        quantityRow = findViewById(R.id.num_rly);
        colorLabel = (TextView) findViewById(R.id.color_txt);
        sizeLabel = (TextView) findViewById(R.id.size_txt);

        sizeContainer = (LinearLayout) findViewById(R.id.size_view);
        stageLayout = (RelativeLayout) findViewById(R.id.cns_stage);
        stageContainer = (LinearLayout)findViewById(R.id.stage_view_container);

    }

    private void bindListeners(){
        decreaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // checkSelection shows a toast when a choice is missing; the floor of 1 keeps at
                // least one item.
                if (checkSelection() && quantity > 1) {
                   
                    quantity = quantity - 1;
                    quantityText.setText(quantity+"");
                }
            }
        });

        increaseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkSelection()){
                    // Bounded by stock, and virtual products are also capped at 4. For example,
                    // with stock 10 and quantity 4, a virtual product shows the limit toast, while
                    // another product goes to 5.
                    if(quantity<storageCount){
                        if(isVirtual){
                            if(quantity<4){
                                quantity = quantity+1;
                                quantityText.setText(quantity+"");
                            }else{
                                ToastUtil.makeText(context, R.string.buy_limit_four, Toast.LENGTH_SHORT).show();
                            }
                        }else{
                            quantity = quantity+1;
                            quantityText.setText(quantity+"");
                        }

                    }else if(isVirtual){
                        // Picks the out-of-stock message by how many sizes the first color has:
                        // one, or several.
                        if(colorList.get(0).getSize_list().size()==1){
                            ToastUtil.makeText(context, R.string.cart_virtual_lack, Toast.LENGTH_SHORT).show();
                        }else{
                            ToastUtil.makeText(context, R.string.cart_virtual_zone_lack, Toast.LENGTH_SHORT).show();
                        }
                    }else{
                        ToastUtil.makeText(context, R.string.cart_store_lack, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        colorGrid.setItemSelectListener(new ColorGridViewForLive.ItemSelectListener() {
            @Override
            public void onItemSelected(GoodsColor goodsColor, int position) {
                // Stored before the branch so that checkSelection also sees a deselection as -1.
                colorIndex = position;
                if(position>=0){
                    selectedColor = goodsColor;
                    // Must run before setSourceList so the size grid greys out the sizes this
                    // color lacks.
                    markSizeAvailability(goodsColor.getSize_list());
                    sizeGrid.setSourceList(sizeItems, hasSizeFlag);
                    quantity = 1;
                    quantityText.setText(quantity+"");

                    if(sizeIndex>=0){
                        // Re-read from sizeItems, because markSizeAvailability has just copied
                        // this color's sku and storage into it. The storage string must be a
                        // decimal integer, or parseInt throws.
                        selectedSize = sizeItems.get(sizeIndex);
                        productSku = selectedSize.getProduct_sku();
                        storageCount = Integer.parseInt(selectedSize.getStorage_number());
                        if(!skipStorage){
                            if(isSoldOut){
                                storageText.setText(R.string.sold_out);
                                storageText.setTextColor(context.getResources().getColor(R.color.instage_red));
                                storageText.setVisibility(View.VISIBLE);
                            }else if(isVirtual){
                                storageText.setText(R.string.limit_four);
                                storageText.setTextColor(context.getResources().getColor(R.color.instage_red));
                                storageText.setVisibility(View.VISIBLE);
                            }else{
                                storageText.setText(context.getResources().getString(R.string.str_storgnum, storageCount+""));
                                // The stock hint shows only for 1 to 3 items left: 2 shows it,
                                // while 0 or 8 hide it.
                                if(storageCount != 0&&storageCount<=3){
                                    storageText.setVisibility(View.VISIBLE);
                                }else{
                                    storageText.setVisibility(View.GONE);
                                }
                            }
                        }
                        // Stock above 0 means buy, 0 with hasSizeFlag means preorder, and
                        // otherwise the item is sold out.
                        buyMode = computeBuyMode(storageCount);
                        updateSubmitButton(buyMode);

                    }
                    // Reloads images only on a real color change. The 120x160 image goes to the
                    // dialog and the 120x120 one to onNotice, so buyCallback must already be set.
                    if(colorIndex!= lastColorIndex){
                        lastColorIndex = colorIndex;
                        productImage.loadImage(ImageUrlUtil.buildImageUrl(goodsColor.getColor_image(),120,160));
                        if(!isUnlimited){
                            buyCallback.onNotice(ImageUrlUtil.buildImageUrl(goodsColor.getColor_image(), 120, 120));
                        }
                        colorImageUrl = goodsColor.getColor_image();
                    }
                }else{
                    selectedColor = null;
                    selectedSize = null;
                    productSku = null;
                    storageCount = 0;
                    if(!isVirtual){
                        storageText.setVisibility(View.GONE);
                    }
                    // Restores the stock that the previous markSizeAvailability zeroed, so the
                    // grid again shows any size that some color has in stock.
                    resetStorage();
                    sizeGrid.setSourceList(sizeItems, hasSizeFlag);
                    // Back to normal mode; submit is still blocked by checkSelection until both
                    // choices exist.
                    buyMode = 1;
                    updateSubmitButton(buyMode);
                }
            }
        });

        sizeGrid.setItemSelectListener(new SizeGridViewForLive.OnSizeSelectListener() {
            @Override
            public void onSizeSelected(SkuSize skuSize, int position) {
                sizeIndex = position;
                if(position>=0){
                    quantity = 1;
                    quantityText.setText(quantity + "");

                    colorGrid.setSizeInfo(skuSize);
                    // With no color chosen, only sizeIndex is recorded. The sku and stock are
                    // filled in later when a color is picked, because the color listener reads
                    // sizeItems.get(sizeIndex).
                    if(selectedColor !=null){
                        selectedSize = skuSize;
                        productSku = skuSize.getProduct_sku();
                        storageCount = Integer.parseInt(skuSize.getStorage_number());
                        if(!skipStorage){
                            if(isVirtual){
                                storageText.setText(R.string.limit_four);
                                storageText.setTextColor(context.getResources().getColor(R.color.instage_red));
                                storageText.setVisibility(View.VISIBLE);
                            }else if(isSoldOut){
                                storageText.setText(R.string.sold_out);
                                storageText.setTextColor(context.getResources().getColor(R.color.instage_red));
                                storageText.setVisibility(View.VISIBLE);
                            }else{
                                storageText.setText(context.getResources().getString(R.string.str_storgnum, storageCount + ""));
                                if (storageCount != 0 && storageCount <= 3) {
                                    storageText.setVisibility(View.VISIBLE);
                                } else {
                                    storageText.setVisibility(View.GONE);
                                }
                            }
                        }
                        buyMode = computeBuyMode(storageCount);
                        updateSubmitButton(buyMode);
                    }
                }else{
                    selectedSize = null;
                    productSku = null;
                    storageCount = 0;
                    colorGrid.setSizeInfo(null);
                    if(!isVirtual){
                        storageText.setVisibility(View.GONE);
                    }
                    buyMode = 1;
                    updateSubmitButton(buyMode);
                }
            }
        });

        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkSelection()){
                    if(1 == buyMode){
                        // checkSelection passing means both indices are at least 0, so
                        // selectedColor and selectedSize are set.
                        buyCallback.onSubmit(selectedColor.getProduct_skc(),quantity,productSku,selectedColor,selectedSize,colorImageUrl,trackInfo);
                    }else if(buyMode == 0){
                        buyCallback.onPreorder(quantity,productSku,selectedColor,selectedSize);
                    }else{
                        // buyMode -1 is sold out: instead of a callback, the buyer is told to pick
                        // another option.
                        if(isVirtual){
                            ToastUtil.makeText(context, R.string.choose_date_zone, Toast.LENGTH_SHORT).show();
                        }else{
                            ToastUtil.makeText(context, R.string.choose_size_color, Toast.LENGTH_SHORT).show();
                        }
                    }

                }
            }
        });
    }

    private boolean checkSelection(){
        // Reports the missing choice: both first, then size, then color, with date and zone
        // wording for virtual products.
        if(sizeIndex < 0 && colorIndex <0){
            if(isVirtual){
                ToastUtil.makeText(context, R.string.cart_choose_datezone, Toast.LENGTH_SHORT).show();
            }else{
                ToastUtil.makeText(context, R.string.cart_choose_sizencolor, Toast.LENGTH_SHORT).show();
            }
        }else if(sizeIndex < 0){
            if(isVirtual){
                ToastUtil.makeText(context, R.string.cart_choose_zone, Toast.LENGTH_SHORT).show();
            }else{
                ToastUtil.makeText(context, R.string.cart_choose_size, Toast.LENGTH_SHORT).show();
            }
        }else if(colorIndex < 0){
            if(isVirtual){
                ToastUtil.makeText(context, R.string.cart_choose_date, Toast.LENGTH_SHORT).show();
            }else{
                ToastUtil.makeText(context, R.string.cart_choose_color, Toast.LENGTH_SHORT).show();
            }
        }else{
            return true;
        }
        return false;
    }

    private void updateSubmitButton(int buyMode){
        if(!stockLocked){
            // -1 shows the sold-out text, and virtual products also get a toast; 0 shows the
            // notification text; 1 shows the confirm text. Other values change nothing.
            switch(buyMode){
                case -1:
                    submitButton.setBackgroundResource(R.drawable.shape_enable_bg);
                    submitButton.setText(R.string.sold_out_pro);
                    if(isVirtual){
                        ToastUtil.makeText(context, R.string.virtual_sold_out, Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 0:
                    submitButton.setBackgroundResource(R.drawable.selector_button_red);
                    submitButton.setText(R.string.sold_notification);
                    break;
                case 1:
                    submitButton.setBackgroundResource(R.drawable.selector_button_red);
                    submitButton.setText(R.string.determine);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * list must be non-empty, since its first color supplies the initial image. isSizeFirst is "Y"
     * or not, and the result, hasSizeFlag, decides both grids' mode and whether zero stock allows
     * a preorder.
     */
    public void bindData(List<GoodsColor> list ,String isSizeFirst){
        productImage.loadImage(ImageUrlUtil.buildImageUrl(list.get(0).getColor_image(), 120, 160));
        colorImageUrl = list.get(0).getColor_image();
        hasSizeFlag= parseFlag(isSizeFirst);
        colorGrid.setSourceWithFlag(list,hasSizeFlag);
        colorList = list;

        // Merging must precede setSourceList so the size grid receives the full union.
        mergeSizes(list);

        sizeGrid.setSourceList(sizeItems,hasSizeFlag);
        //if only one color,select automatically
        if(list.size() == 1){
            colorGrid.setColorPos(0);
            // Locks the auto-chosen entry so a tap cannot toggle it off.
            colorGrid.setIsOnly(true);
        }
        if(sizeItems != null && sizeItems.size() == 1){
            // setSizePos fires the size listener at once, so bindListeners must already have run.
            sizeGrid.setSizePos(0);
            sizeGrid.setIsOnly(true);
        }
    }


    /**
     * Adds a copy of each size not yet present, compared with SkuSize.equals. A copy that has zero
     * stock takes the stock, price and sku of a later color that has that size in stock. For
     * example, color A has M at "0" and color B has M at "5": the merged M ends with 5 and B's sku
     * and price.
     */
    protected void mergeSizes(List<GoodsColor> list) {
        for(GoodsColor color:list){
            List<SkuSize> sizeList = color.getSize_list();
            for(SkuSize size:sizeList){
                if(isUnlimited){
                    size.setStorage_number("99");
                }
                if(!sizeItems.contains(size)){
                    // Copies are stored so that later storage overwrites on sizeItems leave the
                    // colors' own size lists untouched.
                    sizeItems.add(copySize(size));
                }else if(!size.getStorage_number().equals("0")){
                    for(SkuSize addedSize:sizeItems){
                        if(addedSize.equals(size) && addedSize.getStorage_number().equals("0")){
                            addedSize.setStorage_number(size.getStorage_number());
                            addedSize.setFinal_price(size.getFinal_price());
                            addedSize.setProduct_sku(size.getProduct_sku());
                        }
                    }
                }
            }
        }
    }

    /**
     * Repeats mergeSizes' refill without adding entries. It needs colorList, which bindData sets.
     */
    private void resetStorage(){

        for(GoodsColor color:colorList){
            List<SkuSize> sizeList = color.getSize_list();
            for(SkuSize size:sizeList){
                if(!size.getStorage_number().equals("0")){
                    for(SkuSize addedSize:sizeItems){
                        if(addedSize.equals(size) && addedSize.getStorage_number().equals("0")){
                            addedSize.setStorage_number(size.getStorage_number());
                            addedSize.setProduct_sku(size.getProduct_sku());
                            addedSize.setFinal_price(size.getFinal_price());
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies each merged size's stock, sku and price from this color when the color has it, and
     * sets stock to "0" otherwise. For example, if the union is S, M, L and the color lists only M
     * at 3, then S and L become "0" and M becomes 3.
     */
    private void markSizeAvailability(List<SkuSize> sizeList){
        for(int i = 0;i<sizeItems.size();i++){
            SkuSize size = sizeItems.get(i);
            if(sizeList.contains(size)){
                for(SkuSize selected:sizeList){
                    if(size.equals(selected)){
                        SkuSize exist = sizeItems.get(i);
                        exist.setStorage_number(selected.getStorage_number());
                        exist.setProduct_sku(selected.getProduct_sku());
                        exist.setFinal_price(selected.getFinal_price());
                    }
                }
            }else{
                size.setStorage_number("0");
            }
        }
    }
    /**
     * Carries only sku, size name and storage; price is set later by the merge and mark steps.
     */
    private SkuSize copySize(SkuSize size) {
        SkuSize newSize = new SkuSize();
        newSize.setProduct_sku(size.getProduct_sku());
        newSize.setSize_name(size.getSize_name());
        newSize.setStorage_number(size.getStorage_number());
        return newSize;
    }
    public void setPriceInfo(ProductDetail detail){
        // Shows the market price only when it differs from the sales price; the sales price always
        // goes through FormatUtils.
        if(detail.getMarket_price()!=detail.getSales_price()){
            realPriceText .setText(detail.getFormat_market_price());
        }else{
            realPriceText .setText("");
        }
        salePriceText.setText(FormatUtils.formatPrice(String.valueOf(detail.getSales_price())));
    }

    public void setProductTitle(String title){
        if(!TextUtils.isEmpty(title)){
            nameText.setText(title);
        }
    }

    /**
     * Relabels the two rows as date and zone and shows the four-per-order limit. Passing false
     * only updates the flag and the color grid.
     */
    public void setVirtual(boolean isVirtual,String period){
        this.isVirtual = isVirtual;
        colorGrid.setIsVirtual(isVirtual);
        if(isVirtual){
            colorLabel.setText(R.string.dialog_date_label);
            sizeLabel.setText(R.string.dialog_zone_label);
            storageText.setVisibility(View.VISIBLE);
            storageText.setText(R.string.limit_four);
            storageText.setTextColor(context.getResources().getColor(R.color.instage_red));
            submitButton.setText(context.getResources().getString(R.string.buy_now));
        }
    }

    public void setBuyCallback(BuyCallback buyCallback){
        this.buyCallback = buyCallback;
    }
    /**
     * Only exactly "Y" gives true; null or any other value gives false.
     */
    public boolean parseFlag(String flag){
        boolean result = false;
        if (flag != null&&flag.equals("Y")) {
            result = true;
        }
        return result;
    }

    private InstalmentList.TrackInfo trackInfo =  null;

    /**
     * Also writes the buyMode field, so callers and the field agree. For example, stock 5 gives 1,
     * while stock 0 gives 0 with hasSizeFlag and -1 without it.
     */
    private int computeBuyMode(int storage){

        if(storage>0){
            buyMode = 1;
        }else if(hasSizeFlag){
            buyMode = 0;//preorder
        }else{
            buyMode = -1;
        }

        return buyMode;
    }
    /**
     * onSubmit is called for buyMode 1, onPreorder for 0, and onNotice with a 120x120 image URL
     * whenever the chosen color changes.
     */
    public interface BuyCallback{
        void onSubmit(String skc,int qunatity, String sku, GoodsColor goodsColor, SkuSize size,String colorUrl ,InstalmentList.TrackInfo trackInfo);
        void onPreorder(int qunatity, String sku, GoodsColor goodsColor, SkuSize size);
        void onNotice(String imgUrl);
    }

}
