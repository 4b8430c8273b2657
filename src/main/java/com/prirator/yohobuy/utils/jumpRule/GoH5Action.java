/*
 * Opens a web-style jump either in a dedicated screen or in the stroll web screens, chosen by the
 * map's "type". Types 5, 3, 7, 11 and 12 go to their RN screens only while the matching RNCache
 * switch is on. Type 9 always goes to the pack promotion page, and anything else falls back to a
 * content or label page. The fallback can require login through "islogin" and can close the
 * calling Activity through "andfinish".
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.react.RNCache;
import com.prirator.yohobuy.main.ui.RNCouponsActivity;
import com.prirator.react.ui.RNGuangListActivity;
import com.prirator.react.ui.RNPlustarDetailActivity;
import com.prirator.react.ui.RNSeckillActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.product.ui.PackPromotionNewActivity;
import com.prirator.yohobuy.stroll.ui.StrollContentActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.YohoBuyConst;

public class GoH5Action extends ABaseAction {

	private Intent intent = new Intent();
	private Bundle bundle = new Bundle();

	public GoH5Action(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean isNewTask) {
		if (mHashMap != null) {
			// A null context or a finishing Activity stops the jump before any screen is started.
			if (mContext == null || (mContext instanceof Activity
					&& ((Activity) mContext).isFinishing())) {
				return;
			}
			// 添加类型过滤，过滤出需要跳转到RN的H5页面
			if (null != mHashMap.get("type") && mHashMap.get("type").equals("5") && RNCache.isOpenRNlqzx) {// RN优惠券
				bundle.putSerializable("banner_map", mHashMap);
				intent.putExtras(bundle);
				intent.setClass(mContext, RNCouponsActivity.class);
				if (isNewTask) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(intent);
			} else if (null != mHashMap.get("type") && mHashMap.get("type").equals("3") && RNCache.isOpenRNms) {// RN秒杀pos.type = 3
				bundle.putSerializable("banner_map", mHashMap);
				intent.putExtras(bundle);
				intent.setClass(mContext, RNSeckillActivity.class);
				if (isNewTask) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(intent);
			} else if (null != mHashMap.get("type") && mHashMap.get("type").equals("7") && RNCache.isOpenRNmxyc) {// RN明星用戏
				bundle.putSerializable("banner_map", mHashMap);
				intent.putExtras(bundle);
				intent.setClass(mContext, RNPlustarDetailActivity.class);
				if (isNewTask) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(intent);
			} else if (null != mHashMap.get("type") && mHashMap.get("type").equals("11") && RNCache.isOpenRNguanglist) {// RN逛列表编辑标签
				// Types 11 and 12 both open RNGuangListActivity and differ only by the listType
				// written into the jump map, "editor" or "tag"; the map itself is changed.
				mHashMap.put("listType","editor");
				bundle.putSerializable("banner_map", mHashMap);
				intent.putExtras(bundle);
				intent.setClass(mContext, RNGuangListActivity.class);
				if (isNewTask) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(intent);
			}else if (null != mHashMap.get("type") && mHashMap.get("type").equals("12") && RNCache.isOpenRNguanglist) {// RN逛列表话题标签
				mHashMap.put("listType","tag");
				bundle.putSerializable("banner_map", mHashMap);
				intent.putExtras(bundle);
				intent.setClass(mContext, RNGuangListActivity.class);
				if (isNewTask) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(intent);
			} else if (null != mHashMap.get("type") && mHashMap.get("type").equals("9")) {// 打包购专题页
				// This branch builds a local bundle that shadows the field and adds
				// bundle_position 0.
				Bundle bundle = new Bundle();
				bundle.putSerializable("banner_map", mHashMap);
				bundle.putInt("bundle_position", 0);
				intent.setClass(mContext, PackPromotionNewActivity.class);
				intent.putExtras(bundle);
				if (isNewTask) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				mContext.startActivity(intent);
			} else {
				// Example: type "5" with the coupon switch off skips its branch and reaches here,
				// opening the label page with WHERE_FROM "h5"; only type "1" opens the content
				// page with "gd".
				if (null != mHashMap.get("type") && mHashMap.get("type").equals("1")) {//内容页
					intent  = new Intent(mContext, StrollContentActivity.class);
					bundle.putString(YohoBuyConst.ShareFromType.WHERE_FROM, "gd");
				} else {
					intent = new Intent(mContext, StrollLabelActivity.class);
					bundle.putString(YohoBuyConst.ShareFromType.WHERE_FROM, "h5");
				}
				
				// When getAction() is "go.comm.h5", the map gets key "actoin" set to that value
				// before it is bundled, so the screen receives it.
				if(TextUtils.equals(getAction(), "go.comm.h5")){
					mHashMap.put("actoin","go.comm.h5");
				}
				bundle.putSerializable("banner_map", mHashMap);
				intent.putExtras(bundle);

				// userId stays null when no user is stored; combined with islogin "Y" in any case,
				// this sends the jump through login.
				String userId = null;
				if (ConfigManager.getUser() != null) {
					userId = ConfigManager.getUser().getUid();
				}
				if (isNewTask) {
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				if ("Y".equalsIgnoreCase(mHashMap
						.get("islogin"))
						&& TextUtils.isEmpty(userId)) {
					// The built intent is stored under "intentLogin" instead of being started, and
					// the login screen opens with the slide-up transition on an Activity context.
					YohoBuyApplicationLike.mHashMap.put(
							"intentLogin", intent);
					Intent loginIntent = new Intent(mContext.getApplicationContext(),
							LoginAndRegisterActivity.class);
					if (isNewTask) {
						loginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}
					mContext.startActivity(loginIntent);
					if (mContext instanceof Activity) {
						((Activity) mContext).overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
					}
				} else {
					mContext.startActivity(intent);
					// Only after the target is started does andfinish "1" close the calling
					// Activity, and only if it is not already finishing.
					if (mHashMap.get("andfinish") != null
							&& mHashMap.get("andfinish")
									.equals("1")) {
						if (mContext instanceof Activity
								&& !((Activity) mContext).isFinishing()) {
							((Activity) mContext).finish();
						}
					}
				}

			}
		}
	}
}
