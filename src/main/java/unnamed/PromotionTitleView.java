/*
 * Fills a given LinearLayout with one inflated header row per promotion, each showing that
 * promotion's title. showPromotions clears the old rows first, so repeated calls replace the rows
 * rather than append to them.
 */
package unnamed;

import com.prirator.R;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class PromotionTitleView {
	private LinearLayout container;
	private List<CutdownPromotionInfo> promotions;
	private LayoutInflater inflater;
	
	public PromotionTitleView(LinearLayout container, List<CutdownPromotionInfo> promotions) {
		this.container = container;
		this.promotions = promotions;
	}
	
	public void showPromotions(final FragmentActivity act, boolean needTimer) {
		// Does nothing when the activity is null or finishing. The inflater is stored here because
		// addTitleView uses it, so that method can run only after this one.
		if (act == null || act.isFinishing()) return;
		inflater = LayoutInflater.from(act);
		if (container.getChildCount() > 0) container.removeAllViews();
		for (CutdownPromotionInfo p : promotions) {
			addTitleView(p.getmPromotionTitle());
		}
	}
	
	private void addTitleView(String title) {
		// Inflating with a null parent drops the root layout params from the XML; the row gets
		// default params when it is added.
		View titleView = inflater.inflate(R.layout.cutdown_promotion_item_header, null);
		TextView titleTV = (TextView) titleView.findViewById(R.id.cutdown_title);
		titleTV.setText(title);
		container.addView(titleView);
	}
	
}
