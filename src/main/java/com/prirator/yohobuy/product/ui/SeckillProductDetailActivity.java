/*
 * Product detail screen for flash-sale items, built on BaseProductDetailActivity. onPriceLoaded
 * stores the flash-sale data and uses its status to either run a countdown to the start or set the
 * buy button from stock. Setting the buy button also builds secKillGoodsList, which holds the
 * product's colours reduced to sizes that are in the flash sale, each with its flash-sale stock. A
 * buy click then opens a SKU dialog: with flash-sale stock, Buy Now opens the flash-sale order
 * screen; without it, the item goes to the cart.
 */
package com.prirator.yohobuy.product.ui;

import android.content.Intent;
import android.view.View;

import com.prirator.yohobuy.order.ui.SeckillGoodsTakeOrderActivity;
import com.prirator.yohobuy.product.model.SeckillResult;
import com.prirator.yohobuy.publicmodel.InstalmentPlanListResponse;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.GoodsSkuDialog;
import com.prirator.yohobuy.widget.TimeTextView;

import java.util.ArrayList;
import java.util.List;

public class SeckillProductDetailActivity extends BaseProductDetailActivity {
    /**
     * Stays null until onPriceLoaded receives data, and onPrepare does nothing while it is null.
     */
    SeckillResult seckillData;
    /**
     * Rebuilt by share() on every updateBuyButton call; null before the first call.
     */
    private List<ProductDetailResponse.ProductColor> secKillGoodsList;

    @Override
    protected void onBuyClick() {
        super.onBuyClick();
        onPrepare();
    }

    @Override
    protected void onPrepare() {
        if (seckillData != null && seckillData.getData() != null) {
            // The dialog opens when flash-sale stock is used up, which shows the regular goods, or
            // when the flash-sale list has entries. Stock with an empty list opens nothing.
            if (seckillData.getData().getStorageSum() <= 0
                    || (secKillGoodsList != null && secKillGoodsList.size() != 0)) {
                // The dialog is created once and reused; on later clicks it is only reshown, so
                // its goods and prices are not refreshed.
                if (loadingDialog2 == null) {
                    // 第一次创建SKU选择框时需要 加载图片
                    loadingDialog2 = new GoodsSkuDialog(activityContext);
                    loadingDialog2.show();
                    // With flash-sale stock the dialog lists only flash-sale sizes and shows the
                    // market price next to the flash-sale price; otherwise it lists all goods with
                    // the product's replenishment flag and normal price.
                    if(seckillData.getData().getStorageSum() > 0) {
                        loadingDialog2.setGoodsListWithCode(secKillGoodsList, "N");
                        loadingDialog2.setPriceText(product.getFormat_market_price(),
                                seckillData.getData().getFormatSecKillPrice());
                        loadingDialog2.showSoldOut();
                    } else {
                        loadingDialog2.setGoodsListWithCode(product.getGoods_list(), product.getIs_replenishment());
                        loadingDialog2.setPriceInfo(product);
                    }
                    // Uses the first colour's image at 120 by 120, so goods_list must not be
                    // empty.
                    String img_url = ImageUrlUtil.getImageUrl(
                            product.getGoods_list().get(0).getColor_image(),
                            120, 120);
                    bannerImage.loadImage(img_url);
                    loadingDialog2.setTitle(product.getProduct_name());
                    loadingDialog2.setPresale(false, product.getProduct_skn());
                } else {
                    loadingDialog2.show();
                }

                // The listener is set again on every onPrepare, replacing the previous one.
                loadingDialog2.setSkuSelectListener(new GoodsSkuDialog.SkuSelectListener() {
                    @Override
                    public void onImageChanged(String img_url) {
                        bannerImage.loadImage(img_url);
                    }

                    @Override
                    public void onBuyNow(final String colorCode, int number, final String sku,
                                         ProductDetailResponse.ProductColor color, ProductDetailResponse.ProductSize size, String imgUrl, InstalmentPlanListResponse.InstalmentPlanItem instalmentPlan) {
                        // 秒杀商品有库存时进入秒杀下单，否则走添加到购物车的流程
                        if(seckillData.getData().getStorageSum() > 0) {
                            // The order screen receives the chosen SKU and the flash-sale activity
                            // id.
                            Intent intent = new Intent(activityContext,
                                    SeckillGoodsTakeOrderActivity.class);
                            intent.putExtra("ProductSKU", sku);
                            intent.putExtra("activityId", seckillData.getData().getActivityId());
                            startActivity(intent);
                        } else {
                            addToCart(colorCode, sku, number, imgUrl);
                        }
                        // The dialog closes after either path.
                        loadingDialog2.dismiss();
                    }

                    @Override
                    public void onAddToCart(int number, String sku,
                                            ProductDetailResponse.ProductColor color, ProductDetailResponse.ProductSize size) {

                    }

                    @Override
                    public void onImagePreview(String imgUrl) {
                    }
                });
            }
        }
    }

    @Override
    protected void onSkuSelected() {
        super.onSkuSelected();

        // Only the out-of-stock case is changed here. A replenishment flag other than "N" keeps
        // the button clickable with a different label; otherwise the button is disabled.
        if (product.getStorage_sum() < 1) {
            if (product.getIs_replenishment() != null
                    && !product.getIs_replenishment().equals("N")) {
                // 有单品售罄并配置了补货
                buyButton.setText(2131298399);
                buyButton.setClickable(true);
            } else {
                buyButton.setClickable(false);
                buyButton.setBackgroundResource(2130841114);
                buyButton.setText(2131298403);
            }
        }
    }

    @Override
    protected void onPageShown() {
        super.onPageShown();
        // The normal product fragment is assigned after the base class has run its own page logic.
        productFragment = new FragmentNormalProductImp();
    }

    @Override
    protected void onPriceLoaded(SeckillResult data) {
        if (data != null && data.getData() != null) {
            seckillData = data;
            int status = data.getData().getStatus();
            // Only status 1, which starts the countdown, and status 2, which sets the button from
            // stock, change anything. Status 0, 3 and any other value leave the button as the base
            // class set it.
            if (status != 0 &&
                    status != 3) {
                if (status == 1) {
                    // 秒杀未开始，显示倒计时
                    buyButton.setClickable(false);
                    buyButton.setBackgroundResource(2130841114);
                    buyButton.setText(2131298285);
                    promoLayout.setVisibility(View.VISIBLE);
                    countdownView.setVisibility(View.VISIBLE);
                    onFavoriteClick();
                } else if (status == 2) {
                    updateBuyButton(data);
                }
            }
        }
    }

    private void onFavoriteClick() {
        long startTime = seckillData.getData().getStartTime();
        long curTime = System.currentTimeMillis();
        // startTime is treated as seconds and multiplied by 1000 to compare with
        // currentTimeMillis. For example, a start 90 seconds ahead gives a remaining time of 90000
        // ms.
        countdownView.setSeckillTimes(DateUtils.toDayHourMinSec((startTime * 1000 - curTime)));
        countdownView.setFinishListener(new TimeTextView.OnFinishListener() {
            @Override
            public void onFinish() {
                // When the countdown ends, the button is updated from the stored data just as it
                // is for status 2.
                updateBuyButton(seckillData);
            }
        });
        countdownView.run();
    }

    private void updateBuyButton(SeckillResult data) {
        // 分析sku列表
        share();
        // 秒杀商品是否还有货
        if (data.getData().getStorageSum() > 0) {
            buyButton.setText(2131296651);
            buyButton.setClickable(true);
            buyButton.setBackgroundResource(2130840977);
        } else if (product.getStorage_sum() - data.getData().getStorageSum() > 0) {
            buyButton.setText(2131298010);
            buyButton.setClickable(true);
            buyButton.setBackgroundResource(2130840977);
        } else {
            buyButton.setClickable(false);
            buyButton.setBackgroundResource(2130841114);
            buyButton.setText(2131298403);
        }
    }

    /**
     * 商品信息比较
     */
    private void share() {
        // Replaced on every call rather than cleared.
        secKillGoodsList = new ArrayList<>();
        ArrayList<SeckillResult.SeckillSku> slist = seckillData.getData().getSecKillSku();
        ArrayList<Object> skuList = new ArrayList<Object>();
        for(SeckillResult.SeckillSku s : slist) {
            skuList.add(s.getProductSku());
        }
        // 求交集
        for(ProductDetailResponse.ProductColor ps : product.getGoods_list()) {
            ProductDetailResponse.ProductColor pd = ps.clone();
            List<ProductDetailResponse.ProductSize> sd = new ArrayList<ProductDetailResponse.ProductSize>();
            for(ProductDetailResponse.ProductSize p : ps.getSize_list()){
                String sku = p.getProduct_sku();
                for(SeckillResult.SeckillSku s : seckillData.getData().getSecKillSku()) {
                    // If the flash-sale list repeats a SKU, that size is added once for each
                    // repeat.
                    if(sku.equals(s.getProductSku())) {
                        ProductDetailResponse.ProductSize size = p.clone();
                        size.setStorage_number(s.getStorageNum()+"");
                        sd.add(size);
                    }
                }
            }
            // Colours with no matching size are dropped. For example, a colour with sizes A, B and
            // C where only B is in the flash sale with stock 3 keeps just B, with storage "3".
            if (sd.size() > 0) {
                pd.setSize_list(sd);
                secKillGoodsList.add(pd);
            }
        }
    }
}
