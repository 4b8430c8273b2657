/*
 * Shows one full-width banner image for an AdItem and opens the item's url through
 * ActionIntentUtil when it is tapped. The constructors inflate the layout and find the image view;
 * initData must follow before anything is shown. It derives the image height from the ad's size
 * string and requests an image URL for exactly that width and height.
 */
package com.prirator.yohobuy.stroll.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.ArticleTab;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

/**
 * 逛_首页_静态banner
 */
public class ImgBanner extends LinearLayout {

	private ArticleTab.AdItem data;
	private YohobuyImageView img;
	private int WindowWidth;
	private int imgHeight;

	public ImgBanner(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public ImgBanner(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.view_img_banner, this);
		img = (YohobuyImageView) findViewById(R.id.banner_img);
	}

	public void initData(final ArticleTab.AdItem data) {
		this.data = data;
        WindowWidth = YohoBuyApplicationLike.SCREEN_W;
        // Takes the text between the first and second "88" in the size string; a string with no
        // "88", or one ending in it, yields a single element, so [1] throws
        // ArrayIndexOutOfBoundsException.
        String condition = data.getAds_img_size().split("88")[1];
        // With a 1080-pixel screen, "10" gives 1080 high, "680" gives 1080*3/5 = 648, and any
        // other value gives 1080*3/10 = 324; multiplying before dividing avoids losing precision
        // in integer division.
        if (condition.equals("10")) {
            imgHeight = WindowWidth;
        } else if (condition.equals("680")) {
            imgHeight = WindowWidth * 3 / 5;
        } else {
            imgHeight = WindowWidth * 3 / 10;
        }
		img.setLayoutParams(new LinearLayout.LayoutParams(WindowWidth, imgHeight));
		img.requestImageURI(ImageUrlUtil.getImageUrl(data.getSrc(),
				WindowWidth, imgHeight, "1"));
		// The listener captures the final data parameter, so each initData call installs a new
		// listener that opens that call's url.
		img.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				ActionIntentUtil.getInstance().jumpToTarget(getContext(), data.getUrl());
			}
		});
	}
}
