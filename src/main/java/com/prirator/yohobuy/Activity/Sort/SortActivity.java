package com.prirator.yohobuy.Activity.Sort;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.prirator.R;
import com.prirator.yohobuy.Activity.Search.SearchAdvancedFragment;
import com.prirator.yohobuy.Activity.Search.SearchResultActivity;
import com.prirator.yohobuy.Activity.Search.SearchResultFragment;
import com.prirator.yohobuy.Model.SearchCondition;
import com.prirator.yohobuy.Request.SearchManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Product list of one category or brand. The callers' extras become the search conditions of the
 * result list: "categoryMostId" (first level) with "categoryId" (second level), or "categoryId"
 * alone (first level), or "brandId" with "isbrand"; "categoryName"/"brandName" is the title. A null
 * categoryId lists all goods.
 */
public class SortActivity extends SearchResultActivity {

	/** The conditions of this category or brand, kept under any filter applied later. */
	private HashMap<String, String> mBaseParms;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Bundle extras = getIntent().getExtras();
		if (extras == null) {
			extras = new Bundle();
		}
		SearchCondition.Builder builder = new SearchCondition.Builder();
		String title;
		if (extras.getBoolean("isbrand", false)) {
			builder.setBrandId(extras.getString("brandId"));
			builder.setBrandName(extras.getString("brandName"));
			title = extras.getString("brandName");
		} else {
			String mostId = extras.getString("categoryMostId");
			String categoryId = extras.getString("categoryId");
			if (mostId != null) {
				builder.setMsortId(mostId);
				builder.setMisortId(categoryId);
			} else {
				builder.setMsortId(categoryId);
			}
			title = extras.getString("categoryName");
		}
		mBaseParms = SearchManager.getInstance().getMapParms(builder.build());
		extras.putSerializable("map_parms", (Serializable) new HashMap<String, String>(mBaseParms));
		extras.putString("title", title);
		getIntent().replaceExtras(extras);
		super.onCreate(savedInstanceState);
	}

	/**
	 * Done button of the filter panel: the list is loaded again with this category's or brand's
	 * conditions plus the ones chosen in the panel.
	 */
	public void snapAllToScreen() {
		List<Fragment> fragments = getSupportFragmentManager().getFragments();
		if (fragments == null) {
			return;
		}
		for (Fragment fragment : fragments) {
			if (fragment instanceof SearchAdvancedFragment) {
				Map<String, String> parms = new HashMap<String, String>(
						((SearchAdvancedFragment) fragment).GetSearchConditionMap());
				parms.putAll(mBaseParms);
				Bundle args = new Bundle(getIntent().getExtras());
				args.putSerializable("map_parms", (Serializable) parms);
				SearchResultFragment list = new SearchResultFragment();
				list.setArguments(args);
				getSupportFragmentManager().beginTransaction().replace(R.id.fragment_layout, list).commit();
				return;
			}
		}
	}
}
