/*
 * Hands each row to a view provider that the item itself names, and keeps one provider instance
 * per provider class for the adapter's life. Each provider receives the adapter so it can change
 * an item's follow state through the two setters. The list is held by reference, so changes the
 * caller makes to it are what the adapter shows.
 */
package com.prirator.yohobuy.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prirator.yohobuy.main.ui.attention.provider.IItemBean;
import com.prirator.yohobuy.main.ui.attention.provider.IViewProvider;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * List adapter for items of several kinds: each item (IItemBean) names the IViewProvider class
 * that builds its row. The providers write the follow state back through setDataItemFav /
 * setDataEventItemFav as "Y" or "N".
 */
public class MiltilViewListAdapter extends BaseAdapter {

	private Context mContext;
	private LayoutInflater mInflater;
	private List<IItemBean> mDatas;
	/**
	 * Filled lazily in getView; every row of one kind shares the same provider instance.
	 */
	private Map<Class<? extends IViewProvider>, IViewProvider> mProviders = new HashMap<Class<? extends IViewProvider>, IViewProvider>();

	public MiltilViewListAdapter(Context context, List<IItemBean> list) {
		mContext = context;
		mInflater = LayoutInflater.from(context);
		mDatas = list;
	}

	@Override
	public int getCount() {
		// A null list reads as empty, but getItem and getView still need a list that is not null.
		return mDatas == null ? 0 : mDatas.size();
	}

	@Override
	public Object getItem(int position) {
		return mDatas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		IItemBean item = mDatas.get(position);
		Class<? extends IViewProvider> providerClass = item.getViewProviderClass();
		IViewProvider provider = mProviders.get(providerClass);
		if (provider == null) {
			try {
				// newInstance needs an accessible no-argument constructor; any failure is rethrown
				// unchecked, so a bad provider class stops the list from drawing.
				provider = providerClass.newInstance();
			} catch (Exception e) {
				throw new RuntimeException(e);
			}
			mProviders.put(providerClass, provider);
		}
		// convertView is passed on as is; the provider decides whether it can reuse it.
		return provider.getItemView(mContext, convertView, mInflater, item, position, this);
	}

	/**
	 * Only stores "Y" or "N" in the item; the list is not refreshed here.
	 */
	public void setDataItemFav(int position, boolean isFav) {
		mDatas.get(position).setFav(isFav ? "Y" : "N");
	}

	public void setDataEventItemFav(int position, boolean isFav) {
		mDatas.get(position).setFav(isFav ? "Y" : "N");
	}
}
