package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表适配器基类。这里只有显示时才进行View的初始化，初始化以后不再继续初始化，在BindView中对View中的数据或子View实例进行绑定
 *
 */
public abstract class BaseListAdapter2<T> extends BaseAdapter {

	private LayoutInflater inflater; // Item layout inflater

	private int layoutResId; // Item layout id

	protected List<T> items; // Data source list

	public BaseListAdapter2(Context context) {
		if (context != null) {
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
		layoutResId = getLayoutResId();
	}

	public BaseListAdapter2(Context context, List<T> items) {
		this(context);
		this.items = items;
	}

	/**
	 * 设置列表数据<br>
	 * WARNING：相应数据变更后，请手动调用此方法以使界面刷新
	 * 
	 * @param items
	 *            数据源
	 */
	public void setItems(List<T> items) {
		this.items = items;
		this.notifyDataSetChanged();
	}

	/**
	 * 添加列表数据<br>
	 * WARNING：相应数据变更后，请手动调用此方法以使界面刷新
	 * 
	 * @param items
	 *            数据源
	 */
	public void addItems(List<T> items) {
		if (this.items == null) {
			this.items = new ArrayList<T>();
		}
		this.items.addAll(items);
		this.notifyDataSetChanged();
	}

	/**
	 * 获取列表数据
	 * 
	 * @return List数据集合
	 */
	public List<T> getItems() {
		return items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public T getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflateItemView(parent);
			initViewHolder(convertView);
		}
		bindView(convertView, getItem(position), position);
		return convertView;
	}

	protected View inflateItemView(ViewGroup parent) {
		if (inflater == null) {
			inflater = LayoutInflater.from(parent.getContext());
		}
		return inflater.inflate(layoutResId, parent, false);
	}

	/**
	 * 获取Item layout id
	 * 
	 * @return Layout id
	 */
	protected abstract int getLayoutResId(); // 此方法受子类影响构造函数中保持抽象

	/**
	 * Init view holder<br>
	 * 初始化子项相应的ViewHolder等一些信息
	 * 
	 * @param convertView
	 *            Convert view
	 */
	protected abstract void initViewHolder(View convertView);

	/**
	 * Bind view<br>
	 * 子项View与数据（字符串或子项组件）等绑定
	 * 
	 * @param convertView
	 *            Convert view
	 * @param item
	 *            Adapter item
	 */
	protected abstract void bindView(View convertView, T item, int position);

}
