/*
 * Binds a list of Sort items to category_item rows, each showing the sort's icon, loaded from the
 * sort's icon source with a loading placeholder, and its name. initView stores the two child views
 * in a ViewHolder kept as the row's tag, and bindView reads that tag back, so a row must go
 * through initView before bindView fills it.
 */
package com.prirator.yohobuy.Activity.Search;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Model.Sort;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.List;

/**
 * 自定义分类数据适配器
 * 
 */
public class CategoryAdapter extends EfficientAdapter<Sort> {

	public CategoryAdapter(Context context, List<Sort> dataList) {
		super(context, dataList);
	}

	@Override
	protected int getItemLayout() {
		return R.layout.category_item;
	}

	@Override
	protected void initView(View v) {
		ViewHolder holder = new ViewHolder();
		holder.vSortImage = (AsyncImageView) v
				.findViewById(R.id.category_image);
		holder.vSortName = (TextView) v.findViewById(R.id.text_category_name);
		v.setTag(holder);
	}

	@Override
	protected void bindView(View v, Sort data, int pos) {
		// A null item leaves the row showing whatever it held before.
		if (data != null) {
			ViewHolder holder = (ViewHolder) v.getTag();
			Sort sort = data;
			holder.vSortImage.setSource(sort.getSort_ico(),
					R.drawable.search_loading_default, false);
			holder.vSortName.setText(sort.getSort_name());
		}
	}

	private class ViewHolder {
		private AsyncImageView vSortImage;
		private TextView vSortName;
	}
}
