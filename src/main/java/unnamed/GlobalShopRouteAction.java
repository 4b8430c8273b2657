/*
 * Routes into the global shop by testing the prepared fields in a fixed order. The order is: a
 * specific brand, a specific category sort, a product SKN, the all-categories page, the all-brands
 * page, and finally the global shop home. prepare copies params into fields, and execute reads
 * only those fields. The first match wins; for example, brand 12 with a skn also set opens the
 * brand list, not the product.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.prirator.AppConfig;
import com.prirator.AppConfig.Category;
import com.prirator.globalshop.category.ui.GlobalGoodsListActivity;
import com.prirator.globalshop.globalproduct.ui.GlobalProductDetailActivity;
import com.prirator.globalshop.home.ui.GlobalCategoryContainerActivity;
import com.prirator.globalshop.home.ui.GlobalShopActivity;

public class GlobalShopRouteAction extends BaseAction2{
	private String brandId;
	private String brandName;
	private String sortParam;
	private String sortName;
	private String categoryChannelId;
	private String productSkn;
	private String gender;
	private String yhChannel;
	public GlobalShopRouteAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
		brandId = params.optString("brand");
		// The same title value feeds both brandName and sortName, so one title serves whichever
		// list is opened.
		brandName = params.optString("title");
		sortParam = params.optString("sort");
		sortName  = params.optString("title");
		// yh_channel is read twice. categoryChannelId goes out with category lists, and yhChannel
		// goes out with brand lists and the shop home.
		categoryChannelId = params.optString("yh_channel");
		
		productSkn = params.optString("skn");
		gender = params.optString("gender");
		yhChannel = params.optString("yh_channel");
		
	}

	@Override
	void execute(boolean newTask) {
		Intent intent = new Intent();
		// The new-task flag is set before any branch, so it applies to every route.
		if (newTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		if(!TextUtils.isEmpty(brandId) && !"all".equals(brandId)){   //品牌列表
			intent.setClass(context, GlobalGoodsListActivity.class);
			intent.putExtra("brandName", brandName);
			intent.putExtra("brandId", brandId);
			// Only in the lifestyle category do brand lists also get msort 10.
			if(AppConfig.getCategory() == Category.LIFE_STYLE){
				intent.putExtra("msort","10");
			}
	        intent.putExtra("fromChannel", "fromBrand");
			if (!TextUtils.isEmpty(gender)) {
				intent.putExtra("gender", gender);
			}
			if(!TextUtils.isEmpty(yhChannel)){
				intent.putExtra("yh_channel", yhChannel);
			}
			context.startActivity(intent);
		}else if(!TextUtils.isEmpty(sortParam) && !"all".equals(sortParam)){ //品类列表
			intent.setClass(context, GlobalGoodsListActivity.class);
			intent.putExtra("category_relation_parameter", sortParam);
			// category_channel_id is put even when empty, whereas gender is added only when
			// non-empty.
			intent.putExtra("category_channel_id", categoryChannelId);
	        intent.putExtra("fromChannel", "fromCategory");
			if (!TextUtils.isEmpty(gender)) {
				intent.putExtra("gender", gender);
			}
			intent.putExtra("sort_name", sortName);
			context.startActivity(intent);
		}else if(!TextUtils.isEmpty(productSkn)){ //详情
			Bundle mBundle = new Bundle();
			mBundle.putString(
					"ProductSKN",
					productSkn);
			intent.setClass(context, GlobalProductDetailActivity.class);
			intent.putExtras(mBundle);
			context.startActivity(intent);
		}else if(!TextUtils.isEmpty(sortParam) && "all".equals(sortParam)){  //品类页
			EventTracker.reportEvent(context, "YB_GLOBAL_CATEGORY");
			intent.setClass(context, GlobalCategoryContainerActivity.class);
			intent.putExtra("GlobalCategoryPostion", 0);//0:品类  1:品牌  默认品类
			context.startActivity(intent);
		}else if(!TextUtils.isEmpty(brandId) && "all".equals(brandId)){  //品牌页
			EventTracker.reportEvent(context, "YB_GLOBAL_BRAND");
			intent.setClass(context, GlobalCategoryContainerActivity.class);
			intent.putExtra("GlobalCategoryPostion", 1);//0:品类  1:品牌  默认品类
			context.startActivity(intent);
		}else{  //全球购
			intent.setClass(context, GlobalShopActivity.class);
			if(!TextUtils.isEmpty(yhChannel)){
				intent.putExtra("yh_channel", yhChannel);
			}
			context.startActivity(intent);
			// The shop home reports its event after starting the activity, whereas the two
			// container routes report theirs before.
			EventTracker.reportEvent(context, "YB_MAIN_CAT_GLOBAL");
		}
	}

}
