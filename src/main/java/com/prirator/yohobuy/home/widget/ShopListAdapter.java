/*
 * Shows a list of ProductInfo2 rows in a RecyclerView. Creating a holder inflates shop_item into a
 * ProductItemHolder, and binding hands the row at the given position to that holder's own bind
 * method.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.yohobuy.R;

import java.util.List;

import unnamed.ProductInfo2;
import unnamed.ProductItemHolder;

/**
 * RecyclerView adapter that shows ProductInfo2 rows with the shop_item layout. The view type is
 * ignored.
 */
public class ShopListAdapter extends RecyclerView.Adapter{

    private List<ProductInfo2> items;
    private Context context;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        // The cast holds because onCreateViewHolder only produces ProductItemHolder instances.
        bindHolder((ProductItemHolder)viewHolder,i);
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return createHolder(viewGroup, i);
    }

    public ShopListAdapter(Context context,List<ProductInfo2> items) {
        this.items = items;
        this.context = context;
    }

    public ProductItemHolder createHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(context).inflate(R.layout.shop_item, viewGroup, false);
        ProductItemHolder holder = new ProductItemHolder(view);
        return holder;
    }

    public void bindHolder(ProductItemHolder holder, int i) {
        // The holder is passed to its own bind along with the row at position i and that position.
        holder.bind(holder, items.get(i), i, "", "");
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can be built before any data exists.
        return items == null ? 0 : items.size();
    }

}
