/*
 * Shows a brand's authorization page in a WebView. init reads the "brandId" extra and asks the
 * SortManager held in the Manager registry for that brand's HTML. It then shows one of two views:
 * the blank layout when the page body is the fixed placeholder message, or the WebView loaded with
 * the whole HTML. The back button only finishes the activity.
 */
package com.prirator.yohobuy.Activity.Sort;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.SortManager;

/**
 * 专属授权图片
 * 
 */

public class AuthorActivity extends BaseActivity {
	private String mBrandId = null;
	private String mUrl = null;
	private SortManager mSortManager;
    private WebView mBrandPic = null;
	private ImageButton mBackBtn = null;
	LinearLayout mLinSrc = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	setContentView(R.layout.activity_sort_brand_outhor);
        super.onCreate(savedInstanceState);
    }
	@Override
	protected void findViews() {
		mBrandPic = (WebView) findViewById(R.id.brand_author);
		mBackBtn = (ImageButton) findViewById(R.id.backbtn);
		mLinSrc = (LinearLayout) findViewById(R.id.layout_blank);
		
	}
	@Override
	protected void init() {
		if(mSortManager == null){
			mSortManager = (SortManager) Manager.get("SortManager");
		}
		// The "brandId" extra is the key passed to getData, and the returned string is handled as
		// an HTML document.
		mBrandId = getIntent().getExtras().getString("brandId");
		mUrl = mSortManager.getData(mBrandId);

		if (mUrl != null && !"".equals(mUrl)) {
			int startIndex = mUrl.indexOf("<body");
			int endIndex = mUrl.indexOf("</body>");
			if (startIndex >= 0) {
				startIndex = mUrl.indexOf('>', startIndex);
			}
			// Content is the text between the opening body tag's '>' and "</body>"; text without
			// body tags is taken whole. For example, "<html><body>x</body></html>" gives "x".
			String content = mUrl;
			if (startIndex >= 0 && endIndex > startIndex) {
				content = mUrl.substring(startIndex + 1, endIndex);
			}
			// Only an exact match of the extracted body text counts; any surrounding whitespace
			// sends the page to the WebView instead.
			if ("该品牌尚未上传授权图片".equals(content)) {
				mLinSrc.setVisibility(View.VISIBLE);
				mBrandPic.setVisibility(View.GONE);
			}else {
				mLinSrc.setVisibility(View.GONE);
                mBrandPic.setVisibility(View.VISIBLE);
				// The full string, body tags included, is loaded rather than the extracted
				// content. When mUrl is null or empty, neither view's visibility is changed.
				mBrandPic.loadDataWithBaseURL("yoho://", mUrl, "text/html", "utf-8", null);
				mBrandPic.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
			}
		}
	}
	@Override
	protected void setListeners() {
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				
			}
		});
	}
}
