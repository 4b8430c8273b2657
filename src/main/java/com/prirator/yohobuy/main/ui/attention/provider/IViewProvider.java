/*
 * Contract for building one list row from a recyclable convertView, the item object and its
 * position; the adapter is passed so rows can report changes back.
 */
package com.prirator.yohobuy.main.ui.attention.provider;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.prirator.yohobuy.main.adapter.MiltilViewListAdapter;

public interface IViewProvider {
    public View getItemView(final Context context, final View convertView,
            final LayoutInflater inflater, final Object obj, final int position,
            final MiltilViewListAdapter adapter);
}
