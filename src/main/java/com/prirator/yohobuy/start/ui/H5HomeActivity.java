/*
 * Hosts a web page in the base class's web fragment and loads the URL passed in the launching
 * intent, with the action bar hidden. Links clicked in the page load in the same view. A progress
 * bar follows load progress and hides when loading completes.
 */
package com.prirator.yohobuy.start.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.prirator.R;
import com.prirator.yohobuy.base.YohoWebActivity;
import com.prirator.yohobuy.widget.YohoBuyActionBar;

public class H5HomeActivity extends YohoWebActivity {
	private String helpTitle = "";
	private String helpUrl = "";
	private Activity activity;
	private YohoBuyActionBar actionBar;
	private ProgressBar progressBar;
	
	public H5HomeActivity() {
		super(R.layout.activity_h5_home);
	}

	@Override
	protected void initViews() {
        webContainer = (FrameLayout) findView(R.id.fl_web_container);
        // Puts the web fragment's view into the container, so webFragment must already have its
        // view when initViews runs.
        webContainer.addView(webFragment.getView());
        actionBar=(YohoBuyActionBar)findView(R.id.yb_actionbar);
        actionBar.setVisibility(View.GONE);
	}

	@Override
	protected void bindListeners() {
	}

	@Override
	protected void initData() {
		activity = this;
		Bundle bundle=getIntent().getExtras();
		// Title and URL come from the intent extras; the title is set on the action bar even
		// though initViews hid it.
		helpTitle=bundle.getString("helpTitle");	
		actionBar.setTitle(helpTitle);
		helpUrl=bundle.getString("helpUrl");
		progressBar=(ProgressBar)findViewById(R.id.loading_progress);
		// Nothing is loaded when the helpUrl extra is absent.
		if (helpUrl != null) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					loadUrl(helpUrl);
				}
			});
		}
	}
	
	
	@Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        loadUrl(url);
        // Returning true tells the WebView the app handled the URL, which loadUrl then opens in
        // this same view.
        return true;
    }

    @Override
	public void onProgressChanged(WebView view, int newProgress) {
    	progressBar.setProgress(newProgress);
    	// At 100 the bar hides; any lower value shows it again, so a later navigation brings it
    	// back.
    	if (newProgress == 100) {
			progressBar.setVisibility(View.GONE);
		} else {
			if (progressBar.getVisibility()!= View.VISIBLE) {
				progressBar.setVisibility(View.VISIBLE);
			}
			progressBar.setProgress(newProgress);
		}
		super.onProgressChanged(view, newProgress);
	}
}
