/*
 * Routes a banner tap to a screen chosen by the "type" value in paramMap, and most branches are
 * gated by remote React Native switches. Types 5, 3, 7, 11 and 12 open React Native screens when
 * their switch is on, and type 9 opens a pack-promotion screen. Every other case falls to a
 * content screen or a web label screen, including those five types when their switch is off. Each
 * branch passes paramMap as "banner_map". The fallback can instead park the built intent in an
 * application-wide map and open login first.
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.main.ui.RNCouponsActivity;
import com.prirator.react.ui.RNGuangListActivity;
import com.prirator.react.ui.RNPlustarDetailActivity;
import com.prirator.react.ui.RNSeckillActivity;
import com.prirator.react.ui.RNStrollContentActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.product.ui.PackPromotionNewActivity;
import com.prirator.yohobuy.stroll.ui.StrollContentActivity;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.ListConstants.SourceKeys;

public class BannerRouteAction extends BaseAction2 {

	/**
	 * Both fields live as long as the action, so a second execute on the same instance reuses this
	 * Bundle and keeps the extras put by the first call.
	 */
	private Bundle extras = new Bundle();
	private Intent intent = new Intent();
	public BannerRouteAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
		
	}

	@Override
	void execute(boolean isNeedFlag) {
		// Returns without launching when there are no params or no context, or when the host
		// Activity is already finishing.
		if (paramMap == null || context == null || (context instanceof Activity && ((Activity)context).isFinishing())){
			return;
		}

		if (paramMap.get("type") != null && paramMap.get("type").equals("5")
				&& RnSwitchConfig.rnLqzx) {//领券中心
			extras.putSerializable("banner_map", paramMap);
			intent.putExtras(extras);
			intent.setClass(context, RNCouponsActivity.class);
			if (isNeedFlag) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else if (paramMap.get("type") != null
				&& paramMap.get("type").equals("3") && RnSwitchConfig.rnMs) {//秒杀
			extras.putSerializable("banner_map", paramMap);
			intent.putExtras(extras);
			intent.setClass(context, RNSeckillActivity.class);
			if (isNeedFlag) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else if (paramMap.get("type") != null
				&& paramMap.get("type").equals("7") && RnSwitchConfig.rnMxyc) {//明星语录
			extras.putSerializable("banner_map", paramMap);
			intent.putExtras(extras);
			intent.setClass(context, RNPlustarDetailActivity.class);
			if (isNeedFlag) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		} else if (paramMap.get("type") != null
				&& paramMap.get("type").equals("11") && RnSwitchConfig.rnGuangList)  {//编辑推荐
			// Types 11 and 12 open the same React Native list screen. The listType written into
			// paramMap, editor here and tag in the next branch, is the only difference between
			// their extras.
			paramMap.put("listType", "editor");
			extras.putSerializable("banner_map", paramMap);
			intent.putExtras(extras);
			intent.setClass(context, RNGuangListActivity.class);
			if (isNeedFlag) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
			//文章列表
		} else if (paramMap.get("type") != null
				&& paramMap.get("type").equals("12") && RnSwitchConfig.rnGuangList)  {
			paramMap.put("listType", "tag");
			extras.putSerializable("banner_map", paramMap);
			intent.putExtras(extras);
			intent.setClass(context, RNGuangListActivity.class);
			if (isNeedFlag) {
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}else if(paramMap.get("type") != null && paramMap.get("type").equals("9")){
			// This branch builds its own Bundle instead of using the shared extras field, and adds
			// a starting position of 0.
			Bundle extra = new Bundle();
			extra.putSerializable("banner_map", paramMap);
			extra.putInt("bundle_position", 0);
			intent.setClass(context, PackPromotionNewActivity.class);
			intent.putExtras(extra);
			if(isNeedFlag){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}else{
			// Type 1 opens an article content screen, React Native or native depending on the
			// switch, tagged whereFrom "gd". Any other type opens the web label screen tagged
			// "h5". Replacing the intent field here drops whatever it held before.
			if (paramMap.get("type") != null && paramMap.get("type").equals("1")) {
				if (RnSwitchConfig.rnGuangDetail) {
					intent = new Intent(context,
							RNStrollContentActivity.class);
					extras.putString(SourceKeys.whereFrom, "gd");
				} else {
					intent = new Intent(context,
							StrollContentActivity.class);
					extras.putString(SourceKeys.whereFrom, "gd");
				}
			} else {
				intent = new Intent(context, StrollLabelActivity.class);
				extras.putString(SourceKeys.whereFrom, "h5");
			}
			
			// When the action URL is go.comm.h5, it is copied into paramMap under the key "actoin"
			// so that it travels inside banner_map.
			if(TextUtils.equals(getActionUrl(), "go.comm.h5")){
				paramMap.put("actoin", "go.comm.h5");
			}
			extras.putSerializable("banner_map", paramMap);
			intent.putExtras(extras);
			// uid is null when no user is logged in, and the isEmpty check below treats an empty
			// uid the same way.
			String uid = AppConfig.getLoginUser() != null ? AppConfig.getLoginUser()
					.getUid() : null;
			if(isNeedFlag){
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			// Login gate: when islogin is Y in any case and there is no uid, the target intent is
			// stored under intentLogin and only the login screen is started here.
			if ("Y".equalsIgnoreCase(paramMap.get("islogin"))&&TextUtils.isEmpty(uid)) {
				YohoBuyApplicationLike.mHashMap.put("intentLogin", intent);
				// This local intent shadows the field, so the field still holds the target that
				// was just stored.
				Intent intent = new Intent(context.getApplicationContext(),
						LoginAndRegisterActivity.class);
				if(isNeedFlag){
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				}
				context.startActivity(intent);
				if(context instanceof Activity){
					((Activity)context).overridePendingTransition(
							R.anim.login_anim_in, R.anim.login_anim_out);
				}
			} else {
				context.startActivity(intent);
				// The host is finished only when andfinish is "1" and the host is an Activity that
				// is not already finishing.
				if(paramMap.get("andfinish") != null && paramMap.get("andfinish").equals("1")
						 && context instanceof Activity && !((Activity)context).isFinishing() ){
					((Activity)context).finish();
				}
			}
		}
	}

}
