/*
 * Shows a bottom dialog where the user picks one color and one size of a limited product, with a
 * thumbnail, the prices and a line summing up the choice. The color view and the size grid report
 * picks to the listeners set up in setListener. Those listeners update the shared indexes, names,
 * skc/sku and sold-out flag, then rebuild the summary text. The views are looked up in onCreate,
 * so setDataSource and setPrice only work after the dialog has been created. The sure button
 * checks that both a color and a size are chosen, then calls either selected or soldOut on the
 * SelectedCallBack.
 */
package com.prirator.yohobuy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.prirator.yohobuy.publicmodel.ProductDetailInfo;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.List;

/**
 * limit  颜色尺寸选择diaog
 */
public class LimitColorNSizeSelectDialog extends AlertDialog {

    private LimitColorSelectView vColorSelectView;
    private LimitSizeSelectGridView vSizeSelectView;
    protected YohobuyImageView vProImg,vProImgL;
    protected TextView vRealPrice,vSalePrice;
    private Button vBtnSure;


    /**
     * Receives the final choice, the sold-out notice and big-image requests. It is not
     * null-checked when an image is clicked.
     */
    protected SelectedCallBack mSelectedCallBack;


    /**
     * -1 means nothing is chosen on that axis. The summary text and the sure-button checks branch
     * on whether each index is negative.
     */
    private int selectColorPos = -1;
    private int selectSizePos = -1;

    /**
     * Only the color listener sets this. The size listener reads its size list to resolve the sku
     * once a color index exists.
     */
    private ProductDetailInfo.Good good;

    private String mColorName;
    private String mSizeName;
    /**
     * The skc comes from the chosen color, and the sku from the chosen size within that color.
     * Both are passed to selected() along with the names.
     */
    private String mCurrentSelectSkc;
    private String mCurrentSelectSku;

    public interface SelectedCallBack{
        void selected(String currentSelectSku, String skc, String size ,String color);
        void soldOut();
        void showbigImg(String url);
    }
    private Context mContext;
    public LimitColorNSizeSelectDialog(Context context) {
        super(context);
        mContext = context;
    }

    private TextView vChooseTxt;
    private TextView vColorNameTxt;
    private TextView vSizeNameTxt;

    private TextView vSizeInfo;
    private String mSizeInfo;
    private ImageView vCloseIcon;
    private boolean soldOut = false;
    /**
     * Captured in initView so that setSoldOut(false) can put back the button's own text and
     * background.
     */
    private CharSequence mSureText;
    private Drawable mSureBg;

    /**
     * Keeps the flag and the button look in step. true shows the sold-out text on the disabled
     * shape, and false restores the captured look.
     */
    private void setSoldOut(boolean out){
        soldOut = out;
        if (out){
            vBtnSure.setText(R.string.sold_out_pro);
            vBtnSure.setBackgroundResource(R.drawable.shape_enable_bg);
        }else {
            vBtnSure.setText(mSureText);
            vBtnSure.setBackgroundDrawable(mSureBg);
        }
    }

    /**
     * Scans every color's size list for the entry whose sku matches. On a hit it loads that
     * color's sizes into the grid, sets the 120x160 thumbnail and the 420x560 big-image URL,
     * stores both indexes and names, and marks both views selected. For example, a sku found at
     * goods[1] size 2 gives selectColorPos 1 and selectSizePos 2. A null sku changes nothing, so
     * the dialog opens with no selection.
     */
    private void getPos(List<ProductDetailInfo.Good> goods, String sku){
        if (sku != null){
            mCurrentSelectSku = sku;
            for (int i = 0; i < goods.size(); i++) {
                List<ProductDetailInfo.Size> sizes = goods.get(i).getSize_list();
                for (int j = 0; j < sizes.size(); j++) {
                    if (sizes.get(j).getProduct_sku().equals(sku)){
                        vSizeSelectView.setSource(sizes);
                        vProImgL.requestImageURI(ImageUrlUtil.getImageUrl(goods.get(i).getColor_image(), 120, 160));
                        imgUrl = ImageUrlUtil.getImageUrl(goods.get(i).getColor_image(), 420, 560);
                        selectColorPos = i;
                        selectSizePos = j;
                        mCurrentSelectSkc = goods.get(i).getProduct_skc();
                        mColorName = goods.get(i).getFactory_goods_name();
                        mSizeName = sizes.get(j).getSize_name();
                        mSizeInfo = sizes.get(j).getSize_info();
                        // A storage count of the string "0" means this size is sold out. The
                        // button is switched directly and the views are told to draw the sold-out
                        // state.
                        if (sizes.get(j).getStorage_number().equals("0")){
                            // The selection listeners recompute soldOut when the user picks
                            // another color or size.
                            soldOut = true;
                            vBtnSure.setText(R.string.sold_out_pro);
                            vBtnSure.setBackgroundResource(R.drawable.shape_enable_bg);
                            vColorSelectView.setSelectedPos(selectColorPos, true);
                            vSizeSelectView.setSelectedPos(selectSizePos,true);
                        }else {
                            vColorSelectView.setSelectedPos(selectColorPos, false);
                            vSizeSelectView.setSelectedPos(selectSizePos,false);
                        }
                        initColorAndSizeTxt();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the summary line from the current indexes and names. The listeners call it after
     * they store the new selection.
     */
    private void initColorAndSizeTxt(){
        // Picks one of four layouts by the sign of the two indexes: nothing chosen shows the
        // prompt, and any partial or full choice shows "already chosen" with the known parts. Only
        // the full case prefixes the size info with "、".
        if (selectColorPos < 0 && selectSizePos < 0){
            vChooseTxt.setText(R.string.choose_text);
            vColorNameTxt.setText("");
            vSizeNameTxt.setText("");
            vSizeInfo.setText("");
        }else if (selectColorPos >= 0 && selectSizePos >= 0){
            vSizeNameTxt.setText(mSizeName);
            vChooseTxt.setText(R.string.already_choose);
            vColorNameTxt.setText(mColorName);
            vSizeInfo.setText("、" + mSizeInfo);
        }else if (selectColorPos >= 0 && selectSizePos < 0){
            vChooseTxt.setText(R.string.already_choose);
            vColorNameTxt.setText(mColorName);
            vSizeInfo.setText("");
            vSizeNameTxt.setText("");
        }else if (selectColorPos < 0 && selectSizePos >= 0){
            vChooseTxt.setText(R.string.already_choose);
            vColorNameTxt.setText("");
            vSizeNameTxt.setText(mSizeName);
            vSizeInfo.setText(mSizeInfo);
        }
    }

    /**
     * 绑定控件
     */
    private void initView(){
        vColorSelectView = (LimitColorSelectView) findViewById(R.id.colorselect);
        vSizeSelectView = (LimitSizeSelectGridView) findViewById(R.id.sizeselect);
        vProImg = (YohobuyImageView) findViewById(R.id.img_pro_info);
        vProImgL = (YohobuyImageView)findViewById(R.id.img_pro_info_2);
        vRealPrice = (TextView) findViewById(R.id.tv_pro_real_price);
        vSalePrice = (TextView) findViewById(R.id.tv_pro_sale_price);
        vBtnSure = (Button) findViewById(R.id.btn_pro_info_submit);
        mSureText = vBtnSure.getText();
        mSureBg = vBtnSure.getBackground();
        vChooseTxt = (TextView) findViewById(R.id.check_choose);
        vColorNameTxt = (TextView) findViewById(R.id.color_name_txt);
        vSizeNameTxt = (TextView) findViewById(R.id.size_name_txt);
        vSizeInfo = (TextView) findViewById(R.id.size_info);
        vCloseIcon = (ImageView) findViewById(R.id.close_icon);
    }

    /**
     * 绑定listener
     */
    private void setListener(){
        vColorSelectView.setItemSelectListener(new LimitColorSelectView.ColorItemClickListener() {


            @Override
            public void itemSelected(ProductDetailInfo.Good good, int position) {
                // The size grid is reloaded only when the color actually changes. Picking the same
                // color again keeps the grid as it is.
                if (selectColorPos != position){
                    vSizeSelectView.setSource(good.getSize_list());
                }
                selectColorPos = position;
                LimitColorNSizeSelectDialog.this.good = good;
                mCurrentSelectSkc = good.getProduct_skc();
                mColorName = good.getFactory_goods_name();

                // imgPos starts at 0, matching the first-color image that setDataSource loads. The
                // thumbnail is refetched only for a different color.
                if (imgPos != position){
                    vProImgL.requestImageURI(ImageUrlUtil.getImageUrl(good.getColor_image(), 120, 160));
                    imgUrl = ImageUrlUtil.getImageUrl(good.getColor_image(), 420, 560);
                    imgPos = position;
                }

                // Reuses the size index across colors. If the new color has fewer sizes than that
                // index, the size selection is cleared.
                if (selectSizePos >= good.getSize_list().size()){
                    selectSizePos = -1;
                    setSoldOut(false);
                }
                // When the old size index still fits, the sku, names and sold-out state are read
                // from the new color's size at that index. For example, index 1 on a color with
                // three sizes uses that color's second size.
                if (selectSizePos >= 0){
                    mCurrentSelectSku = LimitColorNSizeSelectDialog.this.good.getSize_list().get(selectSizePos).getProduct_sku();
                    mSizeName = LimitColorNSizeSelectDialog.this.good.getSize_list().get(selectSizePos).getSize_name();
                    mSizeInfo = LimitColorNSizeSelectDialog.this.good.getSize_list().get(selectSizePos).getSize_info();
                    setSoldOut("0".equals(LimitColorNSizeSelectDialog.this.good.getSize_list().get(selectSizePos).getStorage_number()));
                }
                // Runs after the new selection is stored, so the summary reflects it.
                initColorAndSizeTxt();
            }
        });

        vSizeSelectView.setItemSelectListener(new LimitSizeSelectGridView.SizeItemClickListener() {
            @Override
            public void itemSelected(ProductDetailInfo.Size size, int position) {
                // The size is stored even before a color is chosen. The sku can only be resolved
                // once a color has set good.
                selectSizePos = position;
                mSizeName = size.getSize_name();
                mSizeInfo = size.getSize_info();
                setSoldOut("0".equals(size.getStorage_number()));

                // Reads good's list at the grid position. This relies on the grid showing the
                // sizes of that same color.
                if (selectColorPos >= 0){
                    mCurrentSelectSku = LimitColorNSizeSelectDialog.this.good.getSize_list().get(selectSizePos).getProduct_sku();
                }
                initColorAndSizeTxt();
            }
        });

        vBtnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A complete sold-out selection is reported through the soldOut callback.
                if (!soldOut || mSelectedCallBack != null){
                    // Each missing part gets its own toast: both, color only, or size only. A
                    // complete choice goes on to the callback.
                    if( selectColorPos < 0 && selectSizePos < 0 ) {
                        CustomToast.makeText(mContext,R.string.cart_choose_sizencolor,Toast.LENGTH_SHORT).show();
                    }else if(selectColorPos < 0 && selectSizePos >= 0){
                        CustomToast.makeText(mContext,R.string.cart_choose_color,Toast.LENGTH_SHORT).show();
                    }else if(selectColorPos >= 0 && selectSizePos < 0){
                        CustomToast.makeText(mContext,R.string.cart_choose_size,Toast.LENGTH_SHORT).show();
                    }else{
                        if(mSelectedCallBack != null ){
                            if (soldOut){
                                mSelectedCallBack.soldOut();
                            }else {
                                mSelectedCallBack.selected(mCurrentSelectSku,mCurrentSelectSkc,mSizeName,mColorName);
                            }
                        }
                    }
                }
            }
        });


        vCloseIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });



        vProImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImg();
            }
        });
        vProImgL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBigImg();
            }
        });

    }


    private String imgUrl;

    /**
     * Sends whichever 420x560 URL was set last, by setDataSource, getPos or the color listener.
     */
    private void showBigImg(){
        mSelectedCallBack.showbigImg(imgUrl);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // The window is pinned to the bottom with the BottomDialog animation. It is then sized to
        // full screen width and two thirds of the stored screen height, for example 1920 px giving
        // 1280 px.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.BottomDialog);
        setContentView(R.layout.view_limit_select_dialog);

        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = YohoBuyApplicationLike.SCREEN_H * 2 / 3;
        layoutParams.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(layoutParams);

        // initView has to run before setListener, because the listeners are attached to the views
        // it finds.
        initView();


        setListener();
    }
    /**
     * Index of the color whose image is currently shown in the thumbnail.
     */
    private int imgPos = 0;

    /**
     * The first color supplies the thumbnail, the big image and the initial size grid, so goods
     * must hold at least one entry. No color or size is preselected.
     */
    public void setDataSource(List<ProductDetailInfo.Good> goods){
        vProImgL.requestImageURI(ImageUrlUtil.getImageUrl(goods.get(0).getColor_image(), 120, 160));
        imgUrl = ImageUrlUtil.getImageUrl(goods.get(0).getColor_image(), 420, 560);
        vColorSelectView.setSource(goods);
        vSizeSelectView.setSource(goods.get(0).getSize_list());
    }

    /**
     * Does not load the size grid itself. getPos fills it only when the sku is found, so a missing
     * or unmatched sku leaves the grid as it was.
     */
    public void setDataSource(List<ProductDetailInfo.Good> goods, String sku){
        vColorSelectView.setSource(goods);
        getPos(goods,sku);
    }

    /**
     * The second price is blanked when it equals the sale price or is "0". For example,
     * ("199","199") shows only 199.
     */
    public void setPrice(String salePrice, String realPrice) {
        if (TextUtils.equals(salePrice, realPrice) || "0".equals(realPrice)) {
            vRealPrice.setText("");
        }else {
            vRealPrice.setText(realPrice);
        }
        vSalePrice.setText(salePrice);
    }

    public void setmSelectedCallBack(SelectedCallBack selectedCallBack) {
        this.mSelectedCallBack = selectedCallBack;
    }
}
