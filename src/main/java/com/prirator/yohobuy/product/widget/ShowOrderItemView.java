/*
 * Binds one share order from the product detail requests into the review row it inherits from
 * EvaluationItem, hiding rows whose data is missing or zero. setShowOrder fills the views and
 * keeps the item, and onClick later passes that stored item to the picture screen, so a tap before
 * setShowOrder does nothing.
 */
package com.prirator.yohobuy.product.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.prirator.R;
import com.prirator.yohobuy.product.ui.EvaluationShowPicActivity;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ShowOrderModel;

/**
 * One share order (review with picture) on the product detail page. It lays out like
 * EvaluationItem but binds the share-order item of the product detail requests; tapping the
 * picture opens EvaluationShowPicActivity with that item as "shareInfo".
 */
public class ShowOrderItemView extends EvaluationItem {
	private ShowOrderModel.ShowOrderItem showOrder;

	public ShowOrderItemView(Context context) {
		super(context);
	}

	public void setShowOrder(ShowOrderModel.ShowOrderItem data) {
		this.showOrder = data;
		ShowOrderModel.ShareUserInfo user = data.getUserInfo();
		// The placeholder is set before any request, so a user with no avatar keeps the default
		// login icon.
		avatar.setPlaceHolderImage(R.drawable.attention_login_icon);
		if (user != null) {
			if (!TextUtils.isEmpty(user.getHeadIco())) {
				avatar.requestImageURI(ImageUrlUtil.getImageUrl(user.getHeadIco(), 80, 80));
			}
			vNameTxt.setText(initName(user.getNickName(), data.isAnonymous()));
			setLevel((int) user.getVipLevel());
		} else {
			// Without user info the name is masked and the level badge is hidden.
			vNameTxt.setText("***");
			vLevelImg.setVisibility(View.GONE);
		}
		// A height of 0 counts as not given; the other branch sets VISIBLE again so a later bind
		// can show a row an earlier bind hid.
		if (data.getHeight() == 0) {
			vStatureTxt.setVisibility(View.GONE);
		} else {
			vStatureTxt.setVisibility(View.VISIBLE);
			vStatureTxt.setText(getResources().getString(R.string.share_height, data.getHeight()));
		}
		if (data.getWeight() == 0) {
			vWeightTxt.setVisibility(View.GONE);
		} else {
			vWeightTxt.setVisibility(View.VISIBLE);
			vWeightTxt.setText(getResources().getString(R.string.share_weight, data.getWeight()));
		}
		vContent.setText(data.getContent());
		// createTime is in seconds; multiplying by 1000L gives milliseconds in a long, e.g.
		// 1500000000 becomes 1500000000000.
		vTime.setText(new SimpleDateFormat("yyyy.MM.dd").format(new Date(data.getCreateTime() * 1000L)));
		if (data.getGoods() != null) {
			vColor.setText(getResources().getString(R.string.share_color,
					data.getGoods().getFactory_goods_name()));
			vSize.setText(getResources().getString(R.string.share_size,
					data.getGoods().getSize_name()));
		} else {
			vColor.setText("");
			vSize.setText("");
		}
		if (data.getUrl() != null) {
			vImg.setVisibility(View.VISIBLE);
			vImg.requestImageURI(ImageUrlUtil.getImageUrl(data.getUrl(), 200, 200));
		} else {
			vImg.setVisibility(View.GONE);
		}
		setSatisfiedImg(data.getSatisfied());
		setFit(data.getSize());
	}

	/**
	 * Preview mode is the compact form of the detail page (see isFromProduct).
	 */
	public void setPreviewMode(boolean preview) {
		// Passing false leaves the mode as it was; preview is never switched off here.
		if (preview) {
			isFromProduct(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.evaluation_img && showOrder != null) {
			Intent intent = new Intent(context, EvaluationShowPicActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("shareInfo", showOrder);
			intent.putExtras(bundle);
			context.startActivity(intent);
		}
	}
}
