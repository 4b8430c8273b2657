/*
 * Shows the gift choices of one or more cart promotions in an expandable list, and lets the user
 * pick a gift product that is then either swapped in or added to the cart. On creation it reads
 * the intent extras to choose the title and goods type, joins the promotion ids, and fetches the
 * gift groups in the background, expanding every group. Tapping a child loads that product's
 * detail and opens a spec dialog. The dialog's add callback goes to selectPromotionGift, which
 * sends a swap or an add-to-cart request depending on the promotion_action extra, and then closes
 * the activity. A loading dialog is shown for the length of that final request.
 */
package com.prirator.yohobuy.shoppingcart.ui;

import android.app.Activity;
import android.app.Dialog;
import android.app.ExpandableListActivity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.ProductDetailResponse;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.GoodsSpecDialog;
import com.prirator.yohobuy.widget.MessageDialog;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.GiftListAdapter;
import unnamed.GiftPromotion;
import unnamed.HttpStateTask;
import unnamed.ItemListResponse5;
import unnamed.SwapGiftResponse;

public class ShoppingcartPromotionActivity extends ExpandableListActivity {

	private ExpandableListView listView;
	private GiftListAdapter adapter;
	private ImageButton backButton;
	private TextView titleView;
	private View headerView;
	private GoodsSpecDialog goodsDialog;
	private String promotionType;
	/**
	 * GIFT and NEEDPAY are compared against the promotion_type extra, so they serve as its values
	 * rather than as extra keys.
	 */
	public static String EXTRA_PROMOTION_DATA = "promotion_data";
	public static String EXTRA_PROMOTION_TYPE = "promotion_type";
	public static String EXTRA_PROMOTION_GIFT = "promotion_gift";
	public static String EXTRA_PROMOTION_NEEDPAY = "promotion_needpay";
	private int giftMode = 0;
	private int priceGiftMode = 0;
	/**
	 * Either "gift" or "price_gift", as chosen in initData. It is sent with add-to-cart requests.
	 */
	private String goodsType;
	private Dialog imageDialog;
	public MessageDialog loadingDialog;
	/**
	 * Only the value "promotion_action_swap" switches selectPromotionGift to the swap request.
	 */
	private String promotionAction;
	private String promotionIds;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(2130968811);
		initViews();
		initData();
		initListeners();
		// Created here so that showGoodsDialog has a dialog to call isShowing on the first tap.
		goodsDialog = new GoodsSpecDialog(this);
		super.onCreate(savedInstanceState);
	}

	private void initViews() {
		// ExpandableListActivity needs the layout to contain an ExpandableListView with the id
		// android.R.id.list, or this lookup fails.
		this.listView = this.getExpandableListView();
		this.backButton = (ImageButton) findViewById(R.id.btn_back);
		this.titleView = (TextView) findViewById(R.id.title);
		this.headerView = findViewById(R.id.title_area);
		headerView.setBackgroundResource(Utils.getChannelIconRes());
	}

	private void initData() {

		try {
			if (getIntent().getSerializableExtra(EXTRA_PROMOTION_DATA) != null) {
			}
			// Any value other than NEEDPAY, including a missing one, falls back to the gift title
			// and the "gift" goods type.
			promotionType = getIntent().getStringExtra(EXTRA_PROMOTION_TYPE);
			if (EXTRA_PROMOTION_GIFT.equals(promotionType)) {
				this.titleView.setText(getString(2131297065));
				goodsType = "gift";
			} else if (EXTRA_PROMOTION_NEEDPAY.equals(promotionType)) {
				this.titleView.setText(getString(2131297626));
				goodsType = "price_gift";
			} else {
				this.titleView.setText(getString(2131297065));
				goodsType = "gift";
			}

			StringBuilder sb = new StringBuilder();
			// The ids are joined with commas, for example ["12","34"] becomes "12,34". With an
			// empty or missing list, the comma removal or the loop throws. The catch below then
			// shows an error message, and no promotions load.
			ArrayList<String> pids = getIntent().getStringArrayListExtra("promotion_id");
			for (int i = 0; i < pids.size(); i++) {
				sb.append(pids.get(i)).append(",");
			}
			sb.deleteCharAt(sb.lastIndexOf(","));
			promotionAction = getIntent().getStringExtra("promotion_action");
			promotionIds = sb.toString();
			loadPromotions(sb.toString());
		} catch (Throwable e) {
			ToastHelper.makeText(ShoppingcartPromotionActivity.this, getResources().getString(2131297631), Toast.LENGTH_SHORT).show();
		}

	}

	private void initListeners() {
		this.backButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// Looks up the tapped child's skn and the promotion of its group. Returning false
				// leaves the click unconsumed.
				loadGiftDetail(adapter.getChildItem(groupPosition, childPosition).getmProductSkn(), adapter.getGroupItem(groupPosition));
				return false;
			}
		});
	}

	/**
	 * Does nothing while a spec dialog is already showing, so repeated taps are ignored; otherwise
	 * it builds a fresh dialog each time. The dialog is made read-only only when promotionType is
	 * GIFT or NEEDPAY, so a missing type keeps it editable even though goodsType fell back to
	 * "gift".
	 */
	private void showGoodsDialog(final ProductDetailResponse response, final GiftPromotion item) {

		if (!goodsDialog.isShowing()) {
			goodsDialog = new GoodsSpecDialog(this);
			goodsDialog.show();
			goodsDialog.setColors(response.getData().getGoods_list());
			goodsDialog.setPriceInfo(response.getData());
			goodsDialog.showMessage(response.getData().getProduct_name());
			if (EXTRA_PROMOTION_GIFT.equals(promotionType) || EXTRA_PROMOTION_NEEDPAY.equals(promotionType)) {
				giftMode = 1;
				goodsDialog.setReadOnly(true);
			}
			goodsDialog.setOnAddToCartListener(new GoodsSpecDialog.OnAddToCartListener() {

				@Override
				public void onAddToCart(int num, String type, ProductDetailResponse.ProductColor color, ProductDetailResponse.ProductSize size) {
					// A quantity of zero or less shows a message and sends nothing. The type
					// argument is forwarded to the positions where the requests take the chosen
					// sku.
					if (num > 0) {
						selectPromotionGift(type, num + "", item, response.getData().getProduct_skn());
					} else {
						ToastHelper.makeText(ShoppingcartPromotionActivity.this, getResources().getString(2131296936), Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onMessage(String urlString) {

					showImageDialog(urlString);
				}
			});
		}

	}

	/**
	 * Keeps a single image dialog. The first call builds it at screen size, and later calls only
	 * re-show it with the new URL.
	 */
	private void showImageDialog(String urlString) {
		// Showing a dialog on an activity that is finishing would fail, so the request is dropped.
		if (this == null || this.isFinishing())
			return;

		if (imageDialog != null) {
			if (!imageDialog.isShowing()) {
				imageDialog.show();
				YohobuyImageView imageView = (YohobuyImageView) imageDialog.findViewById(R.id.iv_goods_msg_img);
				imageView.setImageUrl(urlString);
			}

			return;
		}

		imageDialog = new Dialog(this, 2131427573);
		imageDialog.setContentView(2130968913);
		// Because touching outside does not cancel the dialog, the click listener on the image
		// below is how it gets dismissed.
		imageDialog.setCanceledOnTouchOutside(false);
		Window window = imageDialog.getWindow();
		window.setGravity(Gravity.CENTER);
		imageDialog.show();
		WindowManager.LayoutParams mParams = window.getAttributes();
		mParams.width = YohoBuyApplicationLike.SCREEN_W;
		mParams.height = YohoBuyApplicationLike.SCREEN_H;
		window.setAttributes(mParams);
		YohobuyImageView imageView = (YohobuyImageView) imageDialog.findViewById(R.id.iv_goods_msg_img);
		imageView.setImageUrl(urlString);
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
		lp.width = YohoBuyApplicationLike.SCREEN_W;
		// The image keeps a 3:4 width-to-height ratio. For example, a 1080-pixel screen width
		// gives a height of 1440.
		lp.height = YohoBuyApplicationLike.SCREEN_W * 4 / 3;
		imageView.setLayoutParams(lp);

		imageView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				imageDialog.dismiss();

			}
		});
	}

	/**
	 * Sends the comma-joined ids as promotion_ids. On a successful ItemListResponse5 it installs a
	 * new adapter over the returned groups; a failure leaves the list as it was.
	 */
	private void loadPromotions(final String fids) {

		final Map<String, String> params = new HashMap<String, String>();
		params.put("promotion_ids", fids);

		final AbstractTaskCallback<ApiResult> taskFactory1 = new AbstractTaskCallback<ApiResult>() {

			@Override
			public ApiResult onInBackground(Object... args) {

				return ApiServiceFactory.getUserApi().getPromotionGifts(params);
			}

			@Override
			public void onResultSuccess(ApiResult result) {
				if (ShoppingcartPromotionActivity.this == null)
					return;
				try {
					if (result instanceof ItemListResponse5) {
						ItemListResponse5 response = (ItemListResponse5) result;

						adapter = new GiftListAdapter(ShoppingcartPromotionActivity.this, response.getLists());
						listView.setAdapter(adapter);
						// Every group is expanded so that its gifts show without a tap on the
						// header.
						for (int i = 0; i < response.getLists().size(); i++) {
							listView.expandGroup(i);
						}
					}

				} catch (Exception e) {

				}
			}

			@Override
			public void onResultFail(ApiResult apiResult) {

			}

		};

		HttpStateTask task = new HttpStateTask.Builder(this).setListener(taskFactory1).build();
		task.start();
	}

	/**
	 * Fetches the product detail for the skn under the group's promotion id. Success opens the
	 * spec dialog. A failure toasts the server's message, an exception toasts a generic one, and
	 * "no data" shows nothing.
	 */
	private void loadGiftDetail(final String skn, final GiftPromotion item) {

		final Map<String, String> params = new HashMap<String, String>();

		params.put("product_skn", skn);
		params.put("promotion_id", item.getmPromotionId());

		AbstractTaskCallback<ApiResult> taskFactory = new AbstractTaskCallback<ApiResult>() {

			@Override
			public ApiResult onInBackground(Object... args) {

				return ApiServiceFactory.getUserApi().getGiftProducts(skn, item.getmPromotionId(), "aFP_Gift");
			}

			@Override
			public void onResultSuccess(ApiResult result) {
				if (ShoppingcartPromotionActivity.this == null)
					return;
				try {
					if (result instanceof ProductDetailResponse) {
						ProductDetailResponse response = (ProductDetailResponse) result;
						showGoodsDialog(response, item);
					}

				} catch (Exception e) {
					ToastHelper.makeText(ShoppingcartPromotionActivity.this, getResources().getString(2131297631), Toast.LENGTH_SHORT).show();
				}

			}

			@Override
			public void onResultFail(ApiResult apiResult) {
				if (ShoppingcartPromotionActivity.this != null) {
					ToastHelper.makeText(ShoppingcartPromotionActivity.this, apiResult.getMessage(), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onResultNoData(ApiResult apiResult) {
			};

			@Override
			public void onResultExcepiton() {
				if (ShoppingcartPromotionActivity.this != null) {
					ToastHelper.makeText(ShoppingcartPromotionActivity.this, getResources().getString(2131297631), Toast.LENGTH_SHORT).show();
				}

			};

		};

		HttpStateTask task = new HttpStateTask.Builder(this).setListener(taskFactory).build();
		task.start();
	}

	private void selectPromotionGift(final String type, final String num, final GiftPromotion item, final String skn) {
		// Each later path that ends the request calls hideLoading, except when a swap response
		// arrives.
		showLoading();
		// Swap branch: replaces the promotion's current gift with the chosen sku and skn under the
		// stored shopping key.
		if (!TextUtils.isEmpty(promotionAction) && "promotion_action_swap".equals(promotionAction)) {

			final Map<String, String> params = new HashMap<String, String>();
			params.put("shopping_key", AppConfig.getShoppingKey(this.getApplicationContext()));
			params.put("promotion_id", item.getmPromotionId());
			params.put("new_product_sku", type);
			params.put("new_product_skn", skn);
			AbstractTaskCallback<ApiResult> taskFactory = new AbstractTaskCallback<ApiResult>() {

				@Override
				public ApiResult onInBackground(Object... args) {

					return ApiServiceFactory.getUserApi().swapGift(params);
				}

				@Override
				public void onResultSuccess(ApiResult result) {
					if (ShoppingcartPromotionActivity.this == null)
						return;
					SwapGiftResponse response = (SwapGiftResponse) result;
					if (response != null) {
						// The returned key replaces the stored one, which later requests read
						// through getShoppingKey.
						AppConfig.setShoppingKey(ShoppingcartPromotionActivity.this.getApplicationContext(), response.getShopping_key());
					}
					hideLoading();
					// No setResult call comes before this finish, so the caller receives
					// RESULT_CANCELED even after a successful swap.
					finish();

				}

				@Override
				public void onResultFail(ApiResult apiResult) {
					// A failed swap only hides the loading dialog, which keeps the user on this
					// screen with no message.
					hideLoading();
				}

			};

			HttpStateTask task = new HttpStateTask.Builder(this).setListener(taskFactory).build();
			task.start();

		} else {
			AbstractTaskCallback<ApiResult> taskFactory = new AbstractTaskCallback<ApiResult>() {

				@Override
				public ApiResult onInBackground(Object... args) {

					// Adds the chosen sku and quantity under the promotion, with goodsType marking
					// it as a gift or a paid gift.
					return ApiServiceFactory.getUserApi().addProductToCart(AppConfig.getShoppingKey(ShoppingcartPromotionActivity.this.getApplicationContext()), type, num + "", item.getmPromotionId(), goodsType);
				}

				@Override
				public void onResultSuccess(ApiResult result) {
					if (ShoppingcartPromotionActivity.this == null)
						return;

					hideLoading();
					// RESULT_OK lets the calling screen know that the cart changed.
					ShoppingcartPromotionActivity.this.setResult(Activity.RESULT_OK);
					finish();
				}

				@Override
				public void onResultFail(ApiResult apiResult) {
					if (ShoppingcartPromotionActivity.this != null) {
						hideLoading();
						ToastHelper.makeText(ShoppingcartPromotionActivity.this, apiResult.getMessage(), Toast.LENGTH_SHORT).show();
					}
				}

				@Override
				public void onResultExcepiton() {
					if (ShoppingcartPromotionActivity.this != null) {
						hideLoading();
						ToastHelper.makeText(ShoppingcartPromotionActivity.this, getResources().getString(2131297631), Toast.LENGTH_SHORT).show();
					}
				};

			};

			HttpStateTask task = new HttpStateTask.Builder(this).setListener(taskFactory).build();
			task.start();

		}
	}

	@Override
	public void finish() {
		super.finish();

		// Every close, whether from the back button or after a gift is chosen, plays this
		// transition instead of the default.
		overridePendingTransition(2131034190, 2131034194);
	}

	/**
	 * Creates the dialog once and reuses it afterwards. It is cancelable, so the user can dismiss
	 * it while a request is still running.
	 */
	public void showLoading() {
		if (loadingDialog == null)
			loadingDialog = new MessageDialog(this, 2131427762);

		loadingDialog.setMessage(getResources().getString(2131296885));
		loadingDialog.setCancelable(true);
		if (!loadingDialog.isShowing()) {
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		// Does nothing if showLoading has never been called.
		if (loadingDialog != null)
			loadingDialog.dismiss();
	}
}
