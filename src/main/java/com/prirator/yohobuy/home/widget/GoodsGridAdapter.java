/*
 * Binds a list of GoodsParams to a RecyclerView, one item_home_may_like_goods cell per entry. Each
 * cell is wrapped in a MayLikeGoodHolder, and binding is delegated to that holder.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.R;
import com.prirator.yohobuy.home.adatper.MayLikeGoodHolder;
import com.prirator.yohobuy.home.model.GoodsParams;

import java.util.List;

public class GoodsGridAdapter extends RecyclerView.Adapter<MayLikeGoodHolder> {

    /**
     * The list is held by reference, so callers must notify the adapter after changing it.
     */
    private List<GoodsParams> mGoods;
    private Context mContext;

    public GoodsGridAdapter(Context context, List<GoodsParams> goods) {
        mGoods = goods;
        mContext = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows no items.
        return mGoods == null ? 0 : mGoods.size();
    }

    @Override
    public void onBindViewHolder(final MayLikeGoodHolder holder, final int i) {
        // The holder receives itself, its item and its position, with empty strings for the last
        // two arguments.
        holder.bindViewHolder(holder, mGoods.get(i), i, "", "");
    }

    @Override
    public MayLikeGoodHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The cell is inflated against the parent for layout params but not attached, because
        // RecyclerView adds it itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_home_may_like_goods,
                viewGroup, false);
        MayLikeGoodHolder holder = new MayLikeGoodHolder(view);
        return holder;
    }

}
