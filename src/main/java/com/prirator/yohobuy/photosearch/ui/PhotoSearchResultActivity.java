/*
 * Shows the results of a product search by photo, where the photo's file path comes from a launch
 * intent extra. From the BaseActivity hooks, initData calls onPageShown, which shows the photo
 * with a loading animation and starts ImageSearchRequest; its callback stops the loading UI and
 * calls loadResults. parseResults copies the product and may-like lists out of searchResult into
 * fields. showResults then adds one holder view to resultContainer and reports the product SKNs
 * when products are shown. The back buttons close the page, the share button opens a share dialog
 * and the search button opens SearchActivity.
 */
package com.prirator.yohobuy.photosearch.ui;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.search.ui.SearchActivity;
import com.prirator.yohobuy.utils.ShareUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import unnamed.ApiResult;
import unnamed.EventTracker;
import unnamed.ImageSearchRequest;
import com.prirator.yohobuy.photosearch.holder.MayLikeListHolder;
import com.prirator.yohobuy.photosearch.holder.PhotoProductListHolder;
import com.prirator.yohobuy.photosearch.model.SearchProductDetailInfo;
import com.prirator.yohobuy.photosearch.model.SearchProductResultInfo;
import unnamed.PhotoPreviewSection;
import unnamed.ShareEntity;

public class PhotoSearchResultActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Set to this activity in initViews and reset to null in onDestroy, so it is non-null only
	 * while the page exists.
	 */
	public static Context instance = null;
	private FrameLayout topFrame;
	private FrameLayout resultContainer;
	private ImageButton backButton;
	private ImageView topBackButton;
	private ImageButton shareButton;
	private ImageView loadingAnim;
	private RelativeLayout loadingLayout;
	private ImageView photoPreview;
	private LinearLayout hintLayout;
	private Button searchButton;
	private String photoPath;
	private Intent launchIntent;
	private PhotoPreviewSection searchHelper;
	private PhotoProductListHolder productView;
	private MayLikeListHolder likeListView;
	private ArrayList<SearchProductDetailInfo> productList;
	private ArrayList<SearchProductDetailInfo> likeList;
	private Uri photoUri;
	private Uri cameraUri;
	private AnimationDrawable loadingAnimation;
	private SearchProductResultInfo searchResult;
	/**
	 * Set only when the product list is shown; reportProductList uses it as both the loop bound
	 * and the reported result quantity.
	 */
	private int productCount;

	public PhotoSearchResultActivity() {
		super(R.layout.activity_photo_search);
	}

	@Override
	protected void initViews() {
		instance = this;
		topFrame = (FrameLayout) findViewById(R.id.photo_search_top_layout);
		resultContainer = (FrameLayout) findViewById(R.id.photo_search_loading_container);
		backButton = (ImageButton) findViewById(R.id.ibtn_back);
		shareButton = (ImageButton) findView(R.id.ibtn_share);
		topBackButton = (ImageView)findView(R.id.photo_search_top_back_btn);
		loadingAnim = (ImageView) findView(R.id.photo_search_loading_gif);
		loadingLayout = (RelativeLayout) findView(R.id.photo_search_loading_layout);
		photoPreview = (ImageView) findView(R.id.search_loading_photo_tmp);
		hintLayout = (LinearLayout) findView(R.id.failure_hint_layout);
		searchButton = (Button) findView(R.id.photo_search_failure_search_btn);
	}

	@Override
	protected void bindListeners() {
		// 返回按钮操作
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFinishing()) {
					finish();
				}

			}
		});
		
		topBackButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (!isFinishing()) {
					finish();
				}
			}
		});

		// 分享按钮操作
		shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!isFinishing()) {
					// share dialog init, and show
	            	ShareEntity shareEntity = new ShareEntity();
	        		// The ShareEntity is passed with no fields set; activityContext and
	        		// qqLoginListener are inherited from BaseActivity.
	        		ShareUtil.showShareDialogWithCallback(activityContext, shareEntity, null, qqLoginListener);
				}
			}
		});

		searchButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(PhotoSearchResultActivity.this, SearchActivity.class);
				startActivity(intent);
				// overridePendingTransition must follow startActivity to apply these enter and
				// exit animations.
				overridePendingTransition(R.anim.activity_close_anim_left_in, R.anim.activity_open_anim_right_out);
			}
		});

	}

	private void searchImage(String filePath) {
		// Both outcomes stop the loading UI and run loadResults; the isFinishing check ignores
		// replies that arrive once the activity is closing.
		ImageSearchRequest.with(this).setCallback(new ImageSearchRequest.Callback() {
			@Override
			public void onSuccess(ApiResult data) {
				if (!isFinishing()) {
					stopLoading();
					// The cast assumes a successful reply is a SearchProductResultInfo.
					searchResult = (SearchProductResultInfo) data;
					loadResults();
				}
			}

			@Override
			public void onFailure(ApiResult data) {
				if (!isFinishing()) {
					stopLoading();
					// A null result makes parseResults clear both lists, so showResults ends in
					// the network toast.
					searchResult = null;
					loadResults();
				}
			}
		}).build().search(filePath);
	}

	@Override
	protected void initData() {
		launchIntent = getIntent();
		if (launchIntent != null)
			photoPath = launchIntent.getStringExtra("search_photo_img_path");
		onPageShown();
	}

	/**
	 * 页面打开时所做的事情
	 ******/
	private void onPageShown() {
		// An empty or null path closes the page; otherwise the loading UI starts before the
		// search, which stopLoading relies on because it reads loadingAnimation.
		if (TextUtils.isEmpty(photoPath)) {
			if (!isFinishing()) {
				finish();
			}
		} else {
			initReceivers();
			searchImage(photoPath);
		}
	}

	private void initReceivers() {
		hintLayout.setVisibility(View.GONE);
		photoUri = Uri.fromFile(new File(photoPath));
		photoPreview.setVisibility(View.VISIBLE);
		photoPreview.setImageURI(photoUri);
		loadingLayout.setVisibility(View.VISIBLE);
		// Setting the animation resource as the background is what makes getBackground return an
		// AnimationDrawable for the cast below.
		loadingAnim.setBackgroundResource(R.anim.anim_photo_preview_loading);
		loadingAnimation = (AnimationDrawable) loadingAnim.getBackground();
		loadingAnimation.start();
	}
	
	private void stopLoading() {
		if(loadingAnimation.isRunning()) {
 			loadingAnimation.stop();
		}
		loadingLayout.setVisibility(View.GONE);
		photoPreview.setVisibility(View.GONE);
		// The hint layout and search button are shown on both success and failure; results go into
		// resultContainer separately.
		hintLayout.setVisibility(View.VISIBLE);
		searchButton.setVisibility(View.VISIBLE);
	}

	private void loadResults() {
		parseResults();
		showResults();
	}

	/**
	 * Each missing level leaves its list null: when data is present but the you-like section is
	 * absent, productList is filled and likeList is null.
	 */
	private void parseResults() {
		if (searchResult != null) {
			if (searchResult.getData() != null ) {
				if (searchResult.getData().getPhotoListData() != null) {
					productList = searchResult.getData().getPhotoListData().getProduct_list();
				} else {
					productList = null;
				}
				if (searchResult.getData().getYouLikeData() != null) {
					likeList = searchResult.getData().getYouLikeData().getProduct_list();
				} else {
					likeList = null;
				}
			} else {
				productList = null;
				likeList = null;
			}
		} else {
			productList = null;
			likeList = null;
		}
	}

	/**
	 * Products take priority, and the may-like list is shown only when there are no products; for
	 * example, 0 products and 3 liked items shows MayLikeListHolder, and empty lists on both sides
	 * give a toast. Each holder gets a one-entry map keyed by photoPath.
	 */
	private void showResults() {
		if (productList != null && productList.size() > 0) {
			productView = new PhotoProductListHolder();
			Map<String, SearchProductResultInfo.Data> map = new HashMap<String, SearchProductResultInfo.Data>();
			map.put(photoPath, searchResult.getData());
			productView.setData(map);
			resultContainer.addView(productView.getContentView());
			this.productCount = productList.size();
			reportProductList();
		} else if (likeList != null && likeList.size() > 0) {
			likeListView = new MayLikeListHolder();
			Map<String, ArrayList<SearchProductDetailInfo>> map = new HashMap<String, ArrayList<SearchProductDetailInfo>>();
			map.put(photoPath, likeList);
			likeListView.setData(map);
			resultContainer.addView(likeListView.getContentView());
		} else {
			showShortToast("您的当前网络不畅，请稍候再试");
		}
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1000:
			if (data != null && resultCode == RESULT_OK && cameraUri != null) {

				searchHelper.getPhotoView().setImageURI(cameraUri);
				searchImage(photoPath);
			}
			break;

		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		// The static reference is cleared before the base class tears down.
		instance = null;
		super.onDestroy();
	}

	/**
	 * Joins the SKNs with commas and no trailing separator; for example, SKNs 11, 22 and 33 give
	 * "11,22,33", reported with RES_QTY 3.
	 */
	private void reportProductList() {
		if(productList != null && productList.size() > 0) {
			StringBuffer sb = new StringBuffer();
			for(int i = 0; i < this.productCount; i ++) {
				sb.append(productList.get(i).getProduct_skn());
				if(i != productCount - 1) {
					sb.append(",");
				}
			}
			EventTracker.reportEventWithParams(activityContext, "YB_PHOTO_SHOPPING_LIST_L",
				new Object[]{"RES_QTY", productCount,
				"PRD_SKN", sb.toString()});
		}
	}
}
