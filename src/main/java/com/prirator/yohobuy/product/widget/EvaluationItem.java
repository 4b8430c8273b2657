/*
 * Renders one product review row. initView inflates the layout once and caches its child views,
 * then initData fills them from an OwnerShareInfo, hiding height, weight, fit, level and picture
 * when their values are zero, empty or null. User names are either cut by a display width, where
 * characters in the pattern's range count double, or masked when anonymous. Tapping the review
 * picture opens a picture screen with the whole review attached. isFromProduct trims the row by
 * hiding the body measurements and the divider and limiting the text to two ellipsized lines.
 */
package com.prirator.yohobuy.product.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.product.ui.EvaluationShowPicActivity;
import com.prirator.yohobuy.shareorder.model.OwnerShareBean;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class EvaluationItem extends LinearLayout implements View.OnClickListener {
	private int width;
	protected Context context;
	protected View vInfo, divide;
	protected YohobuyImageView vImg;
	protected YohobuyImageView avatar;
	private OwnerShareBean.OwnerShareInfo data;
	protected TextView vNameTxt, vFitTxt, vContent, vTime, vColor, vSize,
			vStatureTxt, vWeightTxt;
	private LinearLayout vStarImg;
	protected ImageView vLevelImg;

	public EvaluationItem(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	public EvaluationItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public EvaluationItem(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initView();
	}

	/**
	 * A null name becomes "***". A visible name wider than 11 units is cut by subString and gets
	 * an ellipsis, e.g. 12 ASCII letters give the first 10 plus "…". Anonymous names of up to 3
	 * chars are fully masked, and longer ones turn, e.g., "Alice" into "A***e".
	 */
	protected String initName(String userName, boolean isAnonymous) {
		if (userName == null) {
			return "***";
		}
		if (!isAnonymous) {
			if (length(userName) > 11) {
				return subString(userName) + "…";
			}
		} else {
			if (userName.length() <= 3) {
				return "***";
			} else {
				char[] target = new char[userName.length() - 2];
				userName.getChars(1, userName.length() - 1, target, 0);
				char[] reuslt = target;
				// Only the first and last char are kept around the mask.
				userName = userName.charAt(0) + "***" + userName.charAt(userName.length() - 1);
				return userName;
			}
		}
		return userName;
	}

	private void initView() {
		if (getContext() != null) {
			setOrientation(LinearLayout.VERTICAL);
			inflate(getContext(), R.layout.view_item_evaluation, this);
			// The screen width minus 80dp, with the dp converted to pixels.
			width = YohoBuyApplicationLike.SCREEN_W - DensityUtil.dip2px(context, 80);
			avatar = (YohobuyImageView) findViewById(R.id.evaluation_avatar);
			avatar.roundAsCircle();
			vNameTxt = (TextView) findViewById(R.id.evaluation_uaer_name);
			vLevelImg = (ImageView) findViewById(R.id.evaluation_user_level);
			vStatureTxt = (TextView) findViewById(R.id.evaluation_user_stature);
			vWeightTxt = (TextView) findViewById(R.id.evaluation_user_weight);
			vStarImg = (LinearLayout) findViewById(R.id.evaluation_product_star);
			vFitTxt = (TextView) findViewById(R.id.evaluation_product_fit);
			vContent = (TextView) findViewById(R.id.evaluation_content);
			vTime = (TextView) findViewById(R.id.evaluation_time);
			vColor = (TextView) findViewById(R.id.evaluation_color);
			vSize = (TextView) findViewById(R.id.evaluation_size);
			vImg = (YohobuyImageView) findViewById(R.id.evaluation_img);
			vInfo = findViewById(R.id.view_user_info);
			divide = findViewById(R.id.divide);
			setListener();
		}
	}

	public ImageView getvImg() {
		return vImg;
	}

	/**
	 * Adds 2 for each char matching the range class and 1 for any other, so two ASCII letters plus
	 * one in-range char give 4. s must be non-null.
	 */
	public static int length(String s) {
		int valueLength = 0;
		String chinese = "[Α-￥]";
		for (int i = 0; i < s.length(); i++) {
			// 获取一个字符
			String temp = s.substring(i, i + 1);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				// 中文字符长度为2
				valueLength += 2;
			} else {
				// 其他字符长度为1
				valueLength += 1;
			}
		}
		return valueLength;
	}

	/**
	 * data must be non-null, because its getters are called before any check.
	 */
	public void initData(OwnerShareBean.OwnerShareInfo data) {
		this.data = data;
		OwnerShareBean.UserInfo user = data.getUserInfo();
		// Without user info the avatar keeps the placeholder, the name is masked and the level
		// badge is hidden.
		if (user != null) {
			if (TextUtils.isEmpty(user.getHeadIco())) {
				avatar.setPlaceHolderImage(R.drawable.attention_login_icon);
			} else {
				avatar.setPlaceHolderImage(R.drawable.attention_login_icon);
				avatar.requestImageURI(ImageUrlUtil.getImageUrl(
						user.getHeadIco(), 80, 80));
			}
			vNameTxt.setText(initName(user.getNickName(), data.isAnonymous()));
			// The level is turned into a string and parsed back. A value whose text is not an
			// integer would throw NumberFormatException.
			setLevel(Integer.parseInt(user.getVipLevel() + ""));
		} else {
			avatar.setPlaceHolderImage(R.drawable.attention_login_icon);
			vNameTxt.setText("***");
			vLevelImg.setVisibility(View.GONE);
		}
		// A height or weight of 0 counts as not given, so its text view is hidden.
		if (data.getHeight() == 0) {
			vStatureTxt.setVisibility(View.GONE);
		} else {
			vStatureTxt.setVisibility(View.VISIBLE);
			vStatureTxt.setText(getResources().getString(R.string.share_height,
					data.getHeight()));
		}
		if (data.getWeight() == 0) {
			vWeightTxt.setVisibility(View.GONE);
		} else {
			vWeightTxt.setVisibility(View.VISIBLE);
			vWeightTxt.setText(getResources().getString(R.string.share_weight,
					data.getWeight()));
		}
		vContent.setText(data.getContent());
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy.MM.dd");
		// createTime is in seconds. Multiplying by 1000L gives milliseconds in long arithmetic, so
		// 86400 becomes 86400000 ms. The date is formatted in the default time zone.
		String date = dateFormat.format(new Date(
				data.getCreateTime() * 1000L));
		vTime.setText(date);
		// Without linked goods the colour and size texts are emptied.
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
	 * Only SMALL, MIDDLE and BIG map to labels. Any other non-empty value leaves the view visible
	 * with whatever text it already held.
	 */
	protected void setFit(String fit) {
		if (TextUtils.isEmpty(fit)) {
			vFitTxt.setVisibility(View.GONE);
		} else {
			vFitTxt.setVisibility(View.VISIBLE);
			if (fit.equals("SMALL")) {
				vFitTxt.setText(R.string.size_small);
			} else if (fit.equals("MIDDLE")) {
				vFitTxt.setText(R.string.size_normal);
			} else if (fit.equals("BIG")) {
				vFitTxt.setText(R.string.size_large);
			}
		}
	}

	/**
	 * 0 hides the badge and 1 to 3 each pick a badge image. Any other value shows the view with
	 * the image it already had.
	 */
	protected void setLevel(int level) {
		if (level == 0) {
			vLevelImg.setVisibility(View.GONE);
		} else {
			vLevelImg.setVisibility(View.VISIBLE);
			switch (level) {
			case 1:
				vLevelImg.setImageResource(R.drawable.mine_vip_1);
				break;
			case 2:
				vLevelImg.setImageResource(R.drawable.mine_vip_2);
				break;
			case 3:
				vLevelImg.setImageResource(R.drawable.mine_vip_3);
				break;
			default:
				break;
			}
		}
	}

	protected void setSatisfiedImg(int level) {
		// Old stars are removed first, so binding twice does not stack them. The row gets one star
		// per point of level, and none for 0 or a negative value.
		vStarImg.removeAllViews();
		if (level != 0) {
			for (int i = 0; i < level; i++) {
				ImageView imageView = new ImageView(context);
				imageView.setImageResource(R.drawable.myratingbar_on);// 向LinearLayout中添加一个星星图标
				vStarImg.addView(imageView);
			}
		}
	}

	private void setListener() {
		vImg.setOnClickListener(this);
	}

	/**
	 * Copies chars until the running width reaches 10. The result is 10 units wide, or 11 when a
	 * double-width char lifts the total from 9 to 11.
	 */
	private String subString(String userName) {
		StringBuffer buffer = new StringBuffer();
		int valueLength = 0;
		String chinese = "[Α-￥]";
		for (int i = 0; i < userName.length(); i++) {
			// 获取一个字符
			String temp = userName.substring(i, i + 1);
			buffer.append(temp);
			// 判断是否为中文字符
			if (temp.matches(chinese)) {
				// 中文字符长度为2
				valueLength += 2;
			} else {
				// 其他字符长度为1
				valueLength += 1;
			}
			if (valueLength >= 10) {
				return buffer.toString();
			}
		}
		return buffer.toString();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.evaluation_img:
			Intent intent = new Intent();
			intent.setClass(context, EvaluationShowPicActivity.class);
			Bundle bundle = new Bundle();
			// The whole review is passed under "shareInfo", so the picture screen receives the
			// data from the last initData call.
			bundle.putSerializable("shareInfo", data);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		}
	}

	public void isFromProduct(boolean flag) {
		vStatureTxt.setVisibility(View.GONE);
		vWeightTxt.setVisibility(View.GONE);
		divide.setVisibility(View.GONE);
		// Two lines with an end ellipsis keep long reviews short on product pages.
		vContent.setLines(2);
		vContent.setEllipsize(TextUtils.TruncateAt.END);
	}
}
