/*
 * A bottom-anchored dialog, two thirds of the screen high and full width, for picking a colour and
 * size. The colour and size callbacks update the shared indexes and selected SKU, SKC, name and
 * image fields, then refresh the hint row from them. setSkuData fills the colours and preselects a
 * given SKU, including its sold-out state. The confirm button checks that both a colour and a size
 * are chosen before reporting to SkuActionListener. The views are bound in onCreate, so the dialog
 * must be created before setSkuData or setPrice is called.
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

import java.util.List;

public class GoodsSkuDialog2 extends AlertDialog {

    private Context context;

    private LimitColorSelectView colorSelector;

    private LimitSizeSelectGridView sizeSelector;

    protected YohobuyImageView photoView;

    protected YohobuyImageView coverView;

    protected TextView finalPriceText;

    protected TextView originalPriceText;

    private Button confirmButton;
    private TextView labelView;
    private TextView nameView;
    private TextView sizeNameView;
    private TextView sizeInfoView;
    private ImageView closeButton;

    /**
     * -1 means nothing is chosen yet; the SKU lookup, the hint and the confirm checks all test
     * these indexes for >= 0.
     */
    private int colorIndex = -1;
    private int sizeIndex  = -1;
    /**
     * Only selectSku sets this flag, and nothing shown sets it back to false.
     */
    private boolean soldOut = false;

    private ProductDetailResponse.ProductColor selectedColor;

    private String   selectedSku;
    private String   selectedSkc;
    private String   selectedGoodsName;
    private String   selectedSizeName;
    private String   selectedSizeInfo;
    private String   selectedImageUrl;

    protected SkuActionListener listener;

    /**
     * Starts at -1, so the first color chosen always loads its image; selectSku records the color
     * whose image it loaded.
     */
    private int lastColorIndex = -1;

    public GoodsSkuDialog2(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.DialogBottomAnimation);
        setContentView(R.layout.dialog_goods_sku);

        WindowManager.LayoutParams params = window.getAttributes();
        // The height is two thirds of the screen height, so a 1920-pixel screen gives 1280.
        params.height = YohoBuyApplicationLike.SCREEN_H * 2 / 3;
        params.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(params);

        // The views must be looked up before bindListeners attaches handlers to them.
        bindViews();
        bindListeners();
    }

    private void bindViews() {
        colorSelector = (LimitColorSelectView) findViewById(R.id.view_color_selector);
        sizeSelector = (LimitSizeSelectGridView) findViewById(R.id.view_size_selector);
        photoView = (YohobuyImageView) findViewById(R.id.image_photo);
        coverView = (YohobuyImageView) findViewById(R.id.img_cover);
        finalPriceText = (TextView) findViewById(R.id.text_final_price);
        originalPriceText = (TextView) findViewById(R.id.text_original_price);
        confirmButton = (Button) findViewById(R.id.btn_confirm_sku);
        labelView = (TextView) findViewById(R.id.text_label);
        nameView = (TextView) findViewById(R.id.text_goods_name);
        sizeNameView = (TextView) findViewById(R.id.text_size_name);
        sizeInfoView = (TextView) findViewById(R.id.text_size_info);
        closeButton = (ImageView) findViewById(R.id.img_close);
    }

    private void bindListeners() {
        colorSelector.setItemSelectListener(new LimitColorSelectView.ColorSelectListener() {
            @Override
            public void onColorSelected(ProductDetailResponse.ProductColor color, int index) {
                colorIndex = index;
                selectedColor = color;
                selectedSkc = color.getProduct_skc();
                selectedGoodsName = color.getFactory_goods_name();

                // The images are reloaded only when the colour actually changes: a 120x160 image
                // for the cover and a 420x560 URL kept for the preview.
                if (lastColorIndex != index) {
                    coverView.setImageUrl(ImageUrlUtil.getImageUrl(color.getColor_image(), 120, 160));
                    selectedImageUrl = ImageUrlUtil.getImageUrl(color.getColor_image(), 420, 560);
                    lastColorIndex = index;
                }
                // A size chosen earlier is looked up at the same position in the new colour's size
                // list, so with sizeIndex 2 the SKU becomes that of the third size of the new
                // colour.
                if (sizeIndex >= 0) {
                    selectedSku = selectedColor.getSize_list().get(sizeIndex).getProduct_sku();
                    selectedSizeName = selectedColor.getSize_list().get(sizeIndex).getSize_name();
                }
                // The hint is refreshed after the indexes and names are updated.
                updateHint();
            }
        });
        sizeSelector.setItemSelectListener(new LimitSizeSelectGridView.SizeSelectListener() {
            @Override
            public void onSizeSelected(ProductDetailResponse.ProductSize size, int index) {
                sizeIndex = index;
                selectedSizeName = size.getSize_name();
                selectedSizeInfo = size.getSize_info();
                // The SKU is taken from the selected colour's own size list, and only once a
                // colour index exists.
                if (colorIndex >= 0) {
                    selectedSku = selectedColor.getSize_list().get(sizeIndex).getProduct_sku();
                }

                updateHint();
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A sold-out SKU reports onSoldOutClick instead of confirming, so the soldOut
                // branch below is never reached.
                if (soldOut) {
                    if (listener != null) {
                        listener.onSoldOutClick();
                    }
                    return;
                }
                // Neither chosen shows select_sku, size only shows select_color and colour only
                // shows select_size; only when both are chosen does the listener hear about it.
                if (colorIndex < 0 && sizeIndex < 0) {
                    ToastHelper.makeTextRes(context, R.string.select_sku,
                                            Toast.LENGTH_SHORT).show();
                } else if (colorIndex < 0 && sizeIndex >= 0) {
                    ToastHelper.makeTextRes(context, R.string.select_color,
                                            Toast.LENGTH_SHORT).show();
                } else if (colorIndex >= 0 && sizeIndex < 0) {
                    ToastHelper.makeTextRes(context, R.string.select_size,
                                            Toast.LENGTH_SHORT).show();
                } else {
                    // With no listener set, a complete selection does nothing.
                    if (listener != null) {
                        if (soldOut) {
                            listener.onSoldOutClick();
                        } else {
                            listener.onConfirm(selectedSku, selectedSkc, selectedSizeName, selectedGoodsName);
                        }
                    }
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // The photo and the cover both open the preview with the 420x560 URL.
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClicked();
            }
        });
        coverView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onImageClicked();
            }
        });

    }

    private void updateHint() {
        // Each of the four combinations of chosen and unchosen colour and size sets every hint
        // view, so no stale text from an earlier state remains.
        if (colorIndex < 0 && sizeIndex < 0) {
            labelView.setText(2131296760);
            nameView.setText("");
            sizeNameView.setText("");
            sizeInfoView.setText("");
        } else if (colorIndex >= 0 && sizeIndex >= 0) {
            sizeNameView.setText(selectedSizeName);
            labelView.setText(R.string.selected);
            nameView.setText(selectedGoodsName);
            // The size info is joined to the size name with a "、" separator.
            sizeInfoView.setText("、" + selectedSizeInfo);
        } else if (colorIndex >= 0 && sizeIndex < 0) {
            labelView.setText(R.string.selected);
            // With only a color chosen, the name slot shows the goods name.
            nameView.setText(selectedGoodsName);
            sizeInfoView.setText("");
            sizeNameView.setText("");
        } else if (colorIndex < 0 && sizeIndex >= 0) {
            labelView.setText(R.string.selected);
            nameView.setText("");
            sizeNameView.setText(selectedSizeName);
            sizeInfoView.setText(selectedSizeInfo);
        }
    }


    private void onImageClicked() {
        // selectedImageUrl stays null until a colour is chosen or an SKU is preselected.
        listener.onImageClick(selectedImageUrl);
    }

    public void setListener(SkuActionListener listener) {
        this.listener = listener;
    }

    public void setPrice(String market, String realprice) {
        // The final price is left blank when it equals the market price or is "0": ("299", "199")
        // shows 199 and 299, while ("199", "199") shows only 199. The market price is always
        // shown.
        if (TextUtils.equals(market, realprice) || "0".equals(realprice)) {
            finalPriceText.setText("");
        } else {
            finalPriceText.setText(realprice);
        }
        originalPriceText.setText(market);
    }

    public void setSkuData(List<ProductDetailResponse.ProductColor> colors, String skuCode) {
        // The colour list is loaded before the search so that selectSku can select an item in it.
        colorSelector.setSource(colors);
        selectSku(colors, skuCode);
    }

    /**
     * 传入的SKU code
     *
     * @param colors
     * @param skuCode
     */
    private void selectSku(List<ProductDetailResponse.ProductColor> colors, String skuCode) {
        // A null code preselects nothing. A code with no match still becomes selectedSku but
        // leaves the indexes at -1.
        if (skuCode != null) {
            selectedSku = skuCode;
            for (int i = 0; i < colors.size(); i++) {
                List<ProductDetailResponse.ProductSize> sizes = colors.get(i).getSize_list();
                for (int j = 0; j < sizes.size(); j++) {
                    // break leaves only the size loop and the colour loop keeps scanning, so if
                    // the same SKU appears under a later colour, that later match is the one kept.
                    if (sizes.get(j).getProduct_sku().equals(skuCode)) {
                        // The size grid is filled from the matched colour's sizes, and the indexes
                        // and names are set to that colour and size.
                        sizeSelector.setSource(sizes);
                        coverView.setImageUrl(ImageUrlUtil.getImageUrl(colors.get(i).getColor_image(), 120, 160));
                        selectedImageUrl = ImageUrlUtil.getImageUrl(colors.get(i).getColor_image(), 420, 560);
                        colorIndex = i;
                        lastColorIndex = i;
                        sizeIndex = j;
                        selectedSkc = colors.get(i).getProduct_skc();
                        selectedGoodsName = colors.get(i).getFactory_goods_name();
                        selectedSizeName = sizes.get(j).getSize_name();
                        // A stock count of "0" marks the SKU sold out: the button changes to the
                        // sold-out text on a red background, and both selectors are set with the
                        // flag true instead of false.
                        if (sizes.get(j).getStorage_number().equals("0")) {//售完了
                            soldOut = true;
                            confirmButton.setText(R.string.item_sold_out);
                            confirmButton.setBackgroundResource(R.drawable.comm_btn_red_round5);
                            colorSelector.selectItem(colorIndex, true);
                            sizeSelector.selectItem(sizeIndex, true);
                        } else {
                            colorSelector.selectItem(colorIndex, false);
                            sizeSelector.selectItem(sizeIndex, false);
                        }
                        break;
                    }
                }
            }
        }
    }

    public interface SkuActionListener {

        void onConfirm(String skuCode, String skcCode, String size, String goodsName);

        void onSoldOutClick();

        void onImageClick(String imageUrl);

    }

}
