/*
 * Entry point for VIEW intents carrying a URI: it reads product query parameters, forwards to the
 * matching screen and closes itself. A limited-product code takes priority and requires login.
 * Otherwise a product id or SKN opens the product detail, and a URI with neither opens the start
 * screen.
 */
package com.prirator.yohobuy.product.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.start.ui.StartActivity;

public class TransitActivity extends BaseActivity {

	private String productId;
	private String productSkn;
	private String limitProductCode;

	private Intent intent;

	public TransitActivity() {
		super(R.layout.activity_transit);
	}

	@Override
	protected void initViews() {
	}

	@Override
	protected void bindListeners() {

	}

	@Override
	protected void initData() {
		Intent iIntent = this.getIntent();
		// Intents with any other action fall through without forwarding or finishing.
		if (Intent.ACTION_VIEW.equals(iIntent.getAction())) {
			Uri iUri = iIntent.getData();
			if (null != iUri) {

				try {
					// A parameter absent from the URI comes back as null, which the branches below
					// test for.
					productId = iUri.getQueryParameter("productid");
					productSkn = iUri.getQueryParameter("product_skn");
					limitProductCode = iUri.getQueryParameter("limit_product_code");
				} catch (Exception e) {
					Log.e("TransitActivity", "can't get parameter from uri");
				}
				if (!TextUtils.isEmpty(limitProductCode)) {
					intent = new Intent(this,  LimitProductDetailActivity.class);
					intent.putExtra("limit_product_code", limitProductCode);
					// When the user is logged out, the detail intent is parked under "intentLogin"
					// in the application-wide map and the login screen opens instead.
					if (!AppConfig.isLoggedIn()) {
						YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
						startActivity(new Intent(activityContext.getApplicationContext(), LoginAndRegisterActivity.class));
					} else {
						startActivity(intent);
					}
				} else if (productSkn == null && productId == null) {
					intent = new Intent(this, StartActivity.class);
					startActivity(intent);
				} else {
					// Reached when at least one of id or SKN is present; the missing one is passed
					// as null.
					intent = new Intent(this, ProductDetailActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("ProductID", productId);
					bundle.putString("ProductSKN", productSkn);
					intent.putExtras(bundle);
					startActivity(intent);
				}

			}

			// Runs for every VIEW intent, including one whose URI is null.
			finish();
		}

	}

}
