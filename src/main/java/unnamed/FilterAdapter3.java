/*
 * Renders one filter panel as a list of rows and puts a check mark on the chosen row. Clicks go to
 * a FilterClickListener. filterKey, a localized label, decides how items are read. The brand label
 * means BrandInfo, the category label means CategoryItem, and anything else means FilterItem.
 * bindView first turns filterKey into a SaleFilterLayout type, then marks the row whose name
 * matches the value stored in the static selectedMap under that key. If nothing is stored, row 0
 * is marked. A click stores the row's name back into selectedMap, so the next bind marks it. It
 * then calls the matching listener overload, and row 0 sends a reset value.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.sale.ui.SaleFilterLayout;

import java.util.HashMap;
import java.util.List;

/**
 * 筛选面板adapter
 */
@SuppressWarnings("unchecked")
public class FilterAdapter3<Object> extends BaseListAdapter2<Object> {
	
	/**
	 * Derived from filterKey by updateFilterType on every bind. The click handler uses it to
	 * choose which item class to cast to and which listener overload to call.
	 */
	private int filterType;
	private String selectedId;
	private String selectedName;
	private String filterKey;
	private FilterClickListener listener;
	private Context context;
	/**
	 * Static, so every adapter instance and every panel share it. Keys are filterKey labels and
	 * values are the selected row's display name. clearSelections empties it for all keys at once.
	 */
	public static HashMap<String, String> selectedMap = new HashMap<>();
	/**
	 * Used only for category clicks. Row 0 replaces it with {"sort": ""}; other rows use the
	 * item's relation parameters.
	 */
	private HashMap<String, String> selectedParams = new HashMap<>();

	class FilterViewHolder {
		private RelativeLayout rootLayout; //根布局
		private ImageView checkIcon; //选中图标
		private TextView nameText; //名称
	}
	
	/**
	 * The items must match filterKey's type, or the casts in bindView and onClick will fail.
	 */
	public FilterAdapter3(Context context, List<Object> items, String filterKey,
			FilterClickListener listener) {
		super(context, items);
		this.filterKey = filterKey;
		this.context = context;
		this.listener = listener;
	}

	public void setFilterKey(String filterKey) {
		this.filterKey = filterKey;
	}

	public void setSelectedName(String selectedName) {
		this.selectedName = selectedName;
	}

	@Override
	protected int getLayoutResId() {
		return R.layout.filter_item_layout;
	}

	@Override
	protected void initViewHolder(View view) {
		// The holder is stored as the view's tag so bindView can get it back without calling
		// findViewById again.
		FilterViewHolder holder = new FilterViewHolder();
		holder.rootLayout = (RelativeLayout)view.findViewById(R.id.rootLayout);
		holder.checkIcon = (ImageView)view.findViewById(R.id.checkIcon);
		holder.nameText = (TextView)view.findViewById(R.id.titleTextView);
		view.setTag(holder);
	}
	
	@Override
	protected void bindView(View view, final Object item, final int position) {

		// This runs before the empty-key branch rewrites filterKey. Both an empty key and the
		// filter_screen_title label resolve to TYPE_GENDER, so the type is the same on every later
		// bind.
		updateFilterType();
		FilterViewHolder holder = (FilterViewHolder)view.getTag();
		String selectedValue = null;
		// An empty key is replaced with the filter_screen_title label. From then on, selectedMap
		// reads and the writes on click use that label as the key.
		if (TextUtils.isEmpty(filterKey)) {
			filterKey = context.getResources().getString(R.string.filter_screen_title);
			com.prirator.yohobuy.publicmodel.FilterItem filter = (com.prirator.yohobuy.publicmodel.FilterItem)item;
			if (filter != null) {
				selectedValue = selectedMap.get(filterKey);
				if (TextUtils.isEmpty(selectedValue)) {
					if (position == 0) {
						holder.checkIcon.setVisibility(View.VISIBLE);
					} else {
						holder.checkIcon.setVisibility(View.GONE);
					}
				} else {
					if (selectedValue.equals(filter.getName())) {
						holder.checkIcon.setVisibility(View.VISIBLE);
					} else {
						holder.checkIcon.setVisibility(View.GONE);
					}
				}
				holder.nameText.setText(filter.getName());
				// This overwrites selectedName on every bind, so it ends up holding the name of
				// the last row bound.
				selectedName = filter.getName();
			}
		} else if (context.getResources().getString(R.string.category)
				.equals(filterKey)) { //品类的对象是另一个
			// Category rows are matched by sort_name, not by a name field.
			com.prirator.yohobuy.publicmodel.CategoryItem categroyItem = (com.prirator.yohobuy.publicmodel.CategoryItem)item;
			if (categroyItem != null) {
				selectedValue = selectedMap.get(filterKey);
				if (TextUtils.isEmpty(selectedValue)) {
					if (position == 0) {
						holder.checkIcon.setVisibility(View.VISIBLE);
					} else {
						holder.checkIcon.setVisibility(View.GONE);
					}
				} else {
					if (selectedValue.equals(categroyItem.getSort_name())) {
						holder.checkIcon.setVisibility(View.VISIBLE);
					} else {
						holder.checkIcon.setVisibility(View.GONE);
					}
				}
				holder.nameText.setText(categroyItem.getSort_name());
			}
		} else if (context
				.getResources()
				.getString(R.string.brand).equals(filterKey)) {
			com.prirator.yohobuy.publicmodel.BrandInfo brandInfo = (com.prirator.yohobuy.publicmodel.BrandInfo)item;
			if (brandInfo != null) {
				holder.nameText.setText(brandInfo.getmBrandName());
				selectedValue = selectedMap.get(filterKey);
				if (TextUtils.isEmpty(selectedValue)) {
					if (position == 0) {
						holder.checkIcon.setVisibility(View.VISIBLE);
					} else {
						holder.checkIcon.setVisibility(View.GONE);
					}
				} else {
					if (selectedValue.equals(brandInfo.getmBrandName())) {
						holder.checkIcon.setVisibility(View.VISIBLE);
					} else {
						holder.checkIcon.setVisibility(View.GONE);
					}
				}
			}
		} else {
			com.prirator.yohobuy.publicmodel.FilterItem filter = (com.prirator.yohobuy.publicmodel.FilterItem)item;
			if (filter != null) {
				holder.nameText.setText(filter.getName());
				selectedValue = selectedMap.get(filterKey);
				if (TextUtils.isEmpty(selectedValue)) {
					if (position == 0) {
						holder.checkIcon.setVisibility(View.VISIBLE);
					} else {
						holder.checkIcon.setVisibility(View.GONE);
					}
				} else {
					if (selectedValue.equals(filter.getName())) {
						holder.checkIcon.setVisibility(View.VISIBLE);
					} else {
						holder.checkIcon.setVisibility(View.GONE);
					}
				}
			}
		}
		// position is captured when the row is bound. The click reads items.get(position), so the
		// list must not shrink before the click happens.
		holder.rootLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (listener != null) {
					if (filterType == SaleFilterLayout.TYPE_SORT) {
						selectedName = ((com.prirator.yohobuy.publicmodel.CategoryItem)items.get(position)).getSort_name();
						// Row 0 sends an empty "sort" parameter instead of the row's own
						// parameters.
						if (position == 0) {
							HashMap<String, String> nullParams = new HashMap<>();
							nullParams.put("sort", "");
							selectedParams = nullParams;
						} else {
							selectedParams = ((com.prirator.yohobuy.publicmodel.CategoryItem)items.get(position)).getRelation_parameter();
						}
						selectedMap.put(filterKey, ((com.prirator.yohobuy.publicmodel.CategoryItem)items.get(position)).getSort_name());
						listener.onFilterSelected(filterType,((com.prirator.yohobuy.publicmodel.CategoryItem)items.get(position)).getSort_name(), selectedParams);

					} else if (filterType == SaleFilterLayout.TYPE_BRAND) {
						selectedName = ((com.prirator.yohobuy.publicmodel.BrandInfo)items.get(position)).getmBrandName();
						// Row 0 reports the id "-1". Any other row reports its brand id as a
						// string, for example 42 becomes "42".
						if (position == 0) {
							selectedId = "-1";
						} else {
							selectedId = String.valueOf(((com.prirator.yohobuy.publicmodel.BrandInfo)items.get(position)).getmBrandID());
						}
						selectedMap.put(filterKey, ((com.prirator.yohobuy.publicmodel.BrandInfo)items.get(position)).getmBrandName());
						listener.onFilterSelected(filterType,((com.prirator.yohobuy.publicmodel.BrandInfo)items.get(position)).getmBrandName(), selectedId);
					} else {
						selectedName = ((com.prirator.yohobuy.publicmodel.FilterItem)items.get(position)).getName();
						if (position == 0) {
							selectedId = "-1";
						} else {
							if (!TextUtils.isEmpty(selectedName)) {
								selectedId = String.valueOf(((com.prirator.yohobuy.publicmodel.FilterItem)items.get(position)).getId());
							} else if(TextUtils.isEmpty(selectedName)){
								selectedId = ((com.prirator.yohobuy.publicmodel.FilterItem)items.get(position)).getId();
							
							}
						}
						// The name is stored, not the id, because bindView compares stored values
						// against item names.
						selectedMap.put(filterKey, ((com.prirator.yohobuy.publicmodel.FilterItem)items.get(position)).getName());
						listener.onFilterSelected(filterType,((com.prirator.yohobuy.publicmodel.FilterItem)items.get(position)).getName(), selectedId);
					}
					
				}
			}
		});
	}
	
	/**
	 * 清空数据源
	 */
	public void clearItems() {
		// Only the rows are cleared. The selections in selectedMap are kept.
		if (items != null) {
			items.clear();
			notifyDataSetChanged();
		}
	}
	
	/**
	 * A key that matches none of the labels leaves filterType at its previous value, which starts
	 * at 0.
	 */
	private void updateFilterType() {
		if (!TextUtils.isEmpty(filterKey) && !context.getResources().getString(R.string.filter_screen_title)
				.equals(filterKey)) {
			if (context.getResources().getString(R.string.brand).equals(
					filterKey)) {
				filterType = SaleFilterLayout.TYPE_BRAND;
			} else if (context.getResources().getString(R.string.category)
					.equals(filterKey)) {
				filterType = SaleFilterLayout.TYPE_SORT;
			} else if (context.getResources().getString(R.string.color)
					.equals(filterKey)) {
				filterType = SaleFilterLayout.TYPE_COLOR;
			} else if (context.getResources().getString(R.string.size)
					.equals(filterKey)) {
				filterType = SaleFilterLayout.TYPE_SIZE;
			} else if (context.getResources().getString(R.string.price)
					.equals(filterKey)) {
				filterType = SaleFilterLayout.TYPE_PRICE;
			} else if (context.getResources().getString(R.string.discount)
					.equals(filterKey)) {
				filterType = SaleFilterLayout.TYPE_DISCOUNT;
			} else if (context.getResources().getString(R.string.audience)
					.equals(filterKey)) {
				filterType = SaleFilterLayout.TYPE_AGE;
			}
		} else {
			filterType = SaleFilterLayout.TYPE_GENDER;
		}
	}

	public void clearSelections() {
		selectedMap.clear();
	}

	/**
	 * Only category clicks use the map overload. Brand clicks and all other clicks use the id
	 * overload.
	 */
	public interface FilterClickListener {
		public void onFilterSelected(int filterType, String name, String id);
		public void onFilterSelected(int filterType, String name, HashMap<String, String> params);
	}
}
