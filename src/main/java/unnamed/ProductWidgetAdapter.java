/*
 * List adapter that shows each ShowOrderItem in a ReviewItemView, reusing recycled rows and
 * rebinding the item on every call.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.product.widget.ReviewItemView;

public class ProductWidgetAdapter extends BaseListAdapter<ShowOrderData.ShowOrderItem>{

	public ProductWidgetAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		final ShowOrderData.ShowOrderItem item = items.get(position);
		View view;
		ViewHolder holder;
		// A new row is the ReviewItemView itself, and the holder keeps a typed reference to it.
		// Recycled views must come from this adapter, because getTag is cast to ViewHolder.
		if(convertView == null){
			holder = new ViewHolder();
			view = new ReviewItemView(context);
			holder.widget = (ReviewItemView) view;
			view.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		holder.widget.bind(item);
		return view;
	}
	
	private class ViewHolder{
		ReviewItemView widget;
	}
}
