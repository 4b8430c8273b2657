/*
 * List adapter for size names that highlights one position in the blue main color and draws the
 * rest in the normal text color.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.yohobuy.base.BaseListAdapter;

import java.util.List;

public class SizeAdapter extends BaseListAdapter<SkuSize> {

	/**
	 * Starts at 0, so the first size is highlighted until another position is set.
	 */
	private int selectedPosition = 0;

	public SizeAdapter(Context context) {
		super(context);
	}

	/**
	 * Starts with the given sizes; a null list leaves the adapter empty.
	 */
	public SizeAdapter(Context context, List<SkuSize> sizes) {
		super(context);
		setItems(sizes);
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {

		SizeViewHolder holder = null;
		// A new view and holder are inflated only when there is no view to recycle. Otherwise the
		// holder is read back from the tag.
		if (convertView == null) {
			holder = new SizeViewHolder();
			convertView = inflater.inflate(R.layout.product_detail_box_size_item, null);
			holder.sizeText = (TextView) findView(convertView, R.id.text);
			convertView.setTag(holder);
		} else {
			holder = (SizeViewHolder)convertView.getTag();
		}
		holder.sizeText.setText(items.get(position).getSize_name());

		if (position == selectedPosition) {
			holder.sizeText.setTextColor(context.getResources().getColor(
					R.color.main_color_blue));
		} else {
			holder.sizeText.setTextColor(context.getResources().getColor(
					R.color.text_color_normal));
		}
		
		return convertView;
	}
	
	/**
	 * This does not refresh the list. The caller must trigger a redraw to show the new highlight.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
	private static class SizeViewHolder {
		private TextView sizeText;
	}

}
