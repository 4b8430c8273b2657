/*
 * Adapts the base product detail screen to an advance sale by setting the buy button's label,
 * background and clickability from stock and from a SeckillResult. onPriceLoaded stores a
 * non-empty result in seckillResult, and startCountdown, updateBuyButton and buildSeckillGoods all
 * read that field, so they may run only after one has been stored. Status 1 starts a countdown
 * whose finish calls updateBuyButton, and status 2 calls it at once.
 */
package com.prirator.yohobuy.product.ui;

import android.view.View;

import com.prirator.yohobuy.product.model.SeckillResult;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.widget.TimeTextView;

import java.util.ArrayList;
import java.util.List;

public class AdvanceProductDetailActivity extends BaseProductDetailActivity {
	private List<ProductDetailResponse.ProductColor> seckillGoods;

	SeckillResult seckillResult;

    /**
     * The advance price itself arrives through onPriceLoaded, which the product fragment's
     * seckill/advance request feeds once the product is shown.
     */
    @Override
    protected void initReceivers() {
    	super.initReceivers();
    }
	
    @Override
    protected void onPageShown() {
    	super.onPageShown();
    	// Assigned after the superclass call, so the base onPageShown runs before this fragment is
    	// set.
    	productFragment = new FragmentNormalProductImp();    	
    }
    
    @Override
    protected void onSkuSelected() {
    	super.onSkuSelected();
		// Only a product whose storage sum is below 1 is changed here. A replenishment flag that
		// is null or "N" disables the button; any other value keeps it clickable with another
		// label and leaves the background as it was.
		if (product.getStorage_sum() < 1) {
			if (product.getIs_replenishment() != null && !product.getIs_replenishment().equals("N")) {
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
    protected void onPriceLoaded(SeckillResult result) {
    	// An empty result is ignored and the earlier seckillResult is kept, so later reads never
    	// get null data from this call.
    	if (result == null || result.getData() == null) {
    		return;
    	}
    	seckillResult = result;
    	int status = result.getData().getStatus();
    	if (status == 0 || status == 3) {
    		// 状态 0 与 3 时不处理
    	} else if (status == 1) {
    		// 倒计时到开始时间
    		buyButton.setClickable(false);
			buyButton.setBackgroundResource(2130841114);
			buyButton.setText(2131298285);
			promoLayout.setVisibility(View.VISIBLE);
			countdownView.setVisibility(View.VISIBLE);
			startCountdown();
    	} else if (status == 2) {
    		updateBuyButton(result);
    	}
    }

    /**
     * 活动倒计时
     */
	private void startCountdown() {
		long startTime = seckillResult.getData().getStartTime();
		long nowTime = System.currentTimeMillis();
		// The start time is in seconds, so it is scaled to milliseconds before the clock is
		// subtracted; a start 90 s ahead gives 90000. A start that has already passed gives a
		// negative span.
		countdownView.setSeckillTimes(DateUtils.toDayHourMinSec(startTime * 1000L - nowTime));
		countdownView.setFinishListener(new TimeTextView.OnFinishListener() {
			
			@Override
			public void onFinish() {
				//重置按钮状态
				updateBuyButton(seckillResult);
			}
		});
		countdownView.run();
	}
    
    //更新购买按钮的状态
	private void updateBuyButton(SeckillResult result) {
		buildSeckillGoods();
		// Sale stock is checked first, then the regular stock left after the sale share: product
		// 10 with sale 0 gives 10 and the second label, while product 0 with sale 0 is out of
		// stock.
		if (result.getData().getStorageSum() > 0) {
			//预售名额充足
			buyButton.setText(2131296651);
			buyButton.setClickable(true);
			buyButton.setBackgroundResource(2130840977);
		} else if (product.getStorage_sum() - result.getData().getStorageSum() > 0) {
			buyButton.setText(2131298010);
			buyButton.setClickable(true);
			buyButton.setBackgroundResource(2130840977);
		} else {
			//商品缺货
			buyButton.setClickable(false);
			buyButton.setBackgroundResource(2130841114);
			buyButton.setText(2131298403);
		}
	}
	
	/**
	 * 处理预售列表
	 */
	private void buildSeckillGoods() {
		seckillGoods = new ArrayList<ProductDetailResponse.ProductColor>();
		ArrayList<SeckillResult.SeckillSku> secKillSku = seckillResult.getData().getSecKillSku();

		ArrayList<String> seckillSku = new ArrayList<String>();
		for (SeckillResult.SeckillSku sp : secKillSku) {
			seckillSku.add(sp.getProductSku());
		}
		
		// Each color keeps only the sizes whose SKU is in the sale list, cloned with the sale's
		// storage number as a string. Colors with no match are dropped, and a SKU listed twice in
		// the sale adds its size twice.
		for (ProductDetailResponse.ProductColor pc : product.getGoods_list()) {
			ProductDetailResponse.ProductColor c = pc.clone();
			List<ProductDetailResponse.ProductSize> sizeList = new ArrayList<ProductDetailResponse.ProductSize>();
			
			for (ProductDetailResponse.ProductSize ps : pc.getSize_list()) {
				String sku = ps.getProduct_sku();
				for (SeckillResult.SeckillSku spk : seckillResult.getData().getSecKillSku()) {
					if (sku.equals(spk.getProductSku())) {
						ProductDetailResponse.ProductSize p = ps.clone();
						p.setStorage_number("" + spk.getStorageNum());
						sizeList.add(p);
					}
				}
			}
			if (sizeList.size() > 0) {
				c.setSize_list(sizeList);
				seckillGoods.add(c);
			}
		}
	}
}
