/*
 * Opens the React Native goods recommendation list with paramMap passed as banner_map.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.prirator.react.ui.RNGoodsRecommondListActivity;

public class RnGoodsRecommendAction extends BaseAction2 {
	/**
	 * The intent and extras are fields, so repeat calls on one instance reuse them and add to what
	 * is already there.
	 */
	private Intent intent = new Intent();
	private Bundle extras = new Bundle();

	public RnGoodsRecommendAction(Context context) {
		super(context);
	}

	@Override
	void prepare() {
	}

	@Override
	void execute(boolean newTask) {
		intent.setClass(context, RNGoodsRecommondListActivity.class);
		extras.putSerializable("banner_map", paramMap);
		intent.putExtras(extras);
		if (newTask) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}
}
