/*
 * A variant of the color and size selection dialog that marks itself as the global channel and
 * reports picks through IGlobalSelectedCallBack. It formats prices from a size's final and
 * original prices and auto-selects the only size when there is just one. It also records the first
 * good's skc before handing the data to the parent.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.text.TextUtils;

import com.prirator.yohobuy.publicmodel.ProductDetailInfo;

import java.util.List;

public class GlobalColorAndSizeSelectDialog extends ColorAndSizeSelectDialog {

    public interface IGlobalSelectedCallBack {

        void showBigImg(String url);

        void selected(int num, String sku,
                      String color_sn, ProductDetailInfo.Good good, ProductDetailInfo.Size size);

    }

    private IGlobalSelectedCallBack mGlobalSelectedCallBack;

    public GlobalColorAndSizeSelectDialog(Context context) {
        super(context);
        mIsGlobalChannel = true;
    }

    @Override
    protected void setSizeSelectLayout(ProductDetailInfo.Good data, SizeSelectView vSizeSelect) {
        if (data != null) {
            selectSizeList = data.getSize_list();
            // When this good lists a different number of sizes than the full size list, its list
            // is first passed through initSizeList before display.
            if (selectSizeList.size() != mSizeList.size()) {
                selectSizeList = initSizeList(selectSizeList);
            }
            vSizeSelect.setSource(selectSizeList);
        }
    }

    /**
     * 只有一个尺码时默认选中
     */
    @Override
    protected void setSizeLayout(List<ProductDetailInfo.Good> list) {
        getSizeList(list);
        vSizeSelectView.setSource(mSizeList);
        vSizeSelectView.forCart(true);
        if (mSizeList.size() == 1) {
            sizePos = 0;
            vSizeSelectView.setIsOnly(true);
            vSizeSelectView.setSizePos(sizePos);
        }
    }

    @Override
    protected void setListener() {
        // The flag is set again before the parent wires listeners, so it holds at that point too.
        mIsGlobalChannel = true;
        super.setListener();
    }

    private void setSelectDialogPrice(ProductDetailInfo.Size size) {
        vSalePrice.setText("¥" + size.getFinal_price());
        // The original price shows only when present and different from the final price. For
        // example, final "199" and original "299" show ¥199 and ¥299, while equal prices leave it
        // blank.
        if (!TextUtils.isEmpty(size.getOrign_price())
                && !size.getFinal_price().equals(size.getOrign_price())) {
            vRealPrice.setText("¥" + size.getOrign_price());
        } else {
            vRealPrice.setText("");
        }
    }

    @Override
    public void changeProductPrice(ProductDetailInfo.Size size) {
        setSelectDialogPrice(size);
    }

    @Override
    public void setPrice(ProductDetailInfo.ProductInfo productInfo) {
        // Uses the first size of the first good as the starting price.
        setSelectDialogPrice(productInfo.getGoods_list().get(0).
                getSize_list().get(0));
    }

    @Override
    public void GlobalShowbigImg() {
        super.GlobalShowbigImg();
        // There is no null check here, so a callback must be registered before a big image is
        // shown.
        mGlobalSelectedCallBack.showBigImg(imgUrl);
    }


    public void setmGlobalSelectedCallBack(IGlobalSelectedCallBack mGlobalSelectedCallBack) {
        this.mGlobalSelectedCallBack = mGlobalSelectedCallBack;
    }

    public IGlobalSelectedCallBack getmGlobalSelectedCallBack() {
        return mGlobalSelectedCallBack;
    }

    @Override
    public void setGlobalSelectedCallBack() {
        // Forwards the current selection only when a callback has been registered; otherwise
        // nothing is reported.
        if (mGlobalSelectedCallBack != null) {
            mGlobalSelectedCallBack.selected(mSelectNum, mCurrentSelectSku,
                    mCurrentSelectSkc, mCurrentSelectgoods, mCurrentSelectSizeInfo);
        }
    }

    @Override
    public void setDataSource(List<ProductDetailInfo.Good> list) {
        // The first good's skc becomes the current selection before the parent loads the list.
        mCurrentSelectSkc = list.get(0).getProduct_skc();
        vColorSelectView.setGlobalChannel();
        super.setDataSource(list);
    }
}
