/*
 * A clickable card showing an icon, a name and an optional badge. The layout is inflated into the
 * card itself, and a click anywhere on the card is forwarded to the OnItemClickListener when one
 * is set.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.yohobuy.utils.ImageUrlUtil;

public class ItemCardView extends FrameLayout {
	private ImageView badgeView;
	private YohobuyImageView iconImage;
	private TextView nameView;
	private OnItemClickListener clickListener;
	
	public ItemCardView(Context context) {
		super(context);
		this.initView();
	}

	public OnItemClickListener getOnItemClickListener(){
		return this.clickListener;
	}
	
	public void setOnItemClickListener(OnItemClickListener listener){
		this.clickListener = listener;
	}
	
	private void initView(){
		// Passing this as the root attaches the inflated views as children of the card.
		View.inflate(getContext(), 2130969222, this);
		this.iconImage = (YohobuyImageView) findViewById(2131758241);
		this.nameView = (TextView) findViewById(2131758242);
		this.badgeView = (ImageView) findViewById(2131758243);
		

		this.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The listener is read at click time, so it can be set or changed after
				// construction; with no listener, clicks do nothing.
				if (clickListener != null) {
					clickListener.onItemClick();
				}
			}
		});
	}

	public void setName(String name) {
		this.nameView.setText(name);
	}

	public void setIcon(String url) {
		this.iconImage.loadImageUrl(ImageUrlUtil.getImageUrl(url, 120, 90));
	}
	
	public void setGlobalShow(boolean show) {
		// Guarded because findViewById returns null when the inflated layout has no such view.
		if (this.badgeView != null) {
			this.badgeView.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}
	
	public interface OnItemClickListener {
		public void onItemClick();
	}
}
