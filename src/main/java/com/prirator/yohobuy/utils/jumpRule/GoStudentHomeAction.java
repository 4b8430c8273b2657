/*
 * Opens student registration in one of two ways. When RNCache.isOpenRNstudent is set, it opens the
 * React Native certificate screen with type "register". Otherwise it opens an H5 page in
 * StrollLabelActivity, passing the page URL and isReceivedTitle "1" inside the "banner_map"
 * bundle, marked as coming from h5.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.react.RNCache;
import com.prirator.react.ui.RNStudentCertificateActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.YohoBuyConst;

import java.io.Serializable;
import java.util.HashMap;

public class GoStudentHomeAction extends ABaseAction {

	public GoStudentHomeAction(Context context) {
		super(context);
	}

	@Override
	void parseParams() {
	}

	@Override
	void setupIntent(boolean isNewTask) {
		// A fresh Intent is built on every call, so no extras or flags carry over between calls.
		Intent intent = new Intent();
		if (isNewTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}

		if (RNCache.isOpenRNstudent) {
			intent.setClass(mContext, RNStudentCertificateActivity.class);
			intent.putExtra("type","register");
		}else {
			intent.setClass(mContext, StrollLabelActivity.class);
			// 第一步：声明一个Map集合，存入h5的url
			HashMap<String, Serializable> mData = new HashMap<>();
			mData.put("url", "https://m.shop.example/activity/student/register");
			mData.put("isReceivedTitle", "1");
			// 第二步：声明一个Bundle，通过Intent传递参数
			Bundle bundle = new Bundle();
			bundle.putSerializable("banner_map", mData);
			// 是否来自h5页面跳过去的
			bundle.putString(YohoBuyConst.ShareFromType.WHERE_FROM, "h5");
			intent.putExtras(bundle);
		}
		mContext.startActivity(intent);
	}
}
