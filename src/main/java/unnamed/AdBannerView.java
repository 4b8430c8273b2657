/*
 * Shows one advertisement as a screen-width image and opens the ad's URL through ActionIntentUtil
 * when the image is tapped. The height of the image follows a size type read from the ad. The
 * constructor inflates the layout and finds the image view, so setAd works only on a constructed
 * view.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class AdBannerView extends LinearLayout {

	private com.prirator.yohobuy.publicmodel.ArticleTab.AdItem ad;
	private int screenWidth, imageHeight;
	private YohobuyImageView adImage;

	public AdBannerView(Context context) {
		super(context);
		initView();
	}

	private void initView() {
		inflate(getContext(), R.layout.activity_ad_banner, this);
		adImage = (YohobuyImageView)findViewById(R.id.ad_banner_img);
	}
	
	public void setAd(final com.prirator.yohobuy.publicmodel.ArticleTab.AdItem item) {
		this.ad = item;
		
		screenWidth = YohoBuyApplicationLike.SCREEN_W;
		// Takes the second piece of the size string split on "88", so the string must contain "88"
		// or the index lookup fails.
		String adImgType = item.getAds_img_size().split("88")[1];
		if (adImgType.equals("10")) {	//正方形
			imageHeight = screenWidth;
		} else if (adImgType.equals("680")) {	//普通.
			// For example, a screen width of 1080 gives a height of 648 here and 324 in the branch
			// below, because integer division truncates.
			imageHeight = screenWidth*3/5;
		} else {	//宽幅
			imageHeight = screenWidth*3/10;
		}
		adImage.setLayoutParams(new LayoutParams(screenWidth, imageHeight));
		// The image URL is built with the same width and height as the view, so the requested
		// image matches the size it is shown at.
		adImage.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(), screenWidth, imageHeight, "1"));
		adImage.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ActionIntentUtil.getInstance().openAction(getContext(), item.getUrl());
			}
		});
	}
}
