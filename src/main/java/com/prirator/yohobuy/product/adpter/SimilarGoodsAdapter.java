/*
 * Keeps its own list of products and shows each one in a SimilarProductItem view built in code,
 * wiring two actions per row back to an optional ItemClick listener. setData replaces the list and
 * addMoreData appends to it, both triggering a full refresh. When a row reports a product tap or a
 * find-similar tap, the listener receives that product's skn and the row index.
 */
package com.prirator.yohobuy.product.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.prirator.yohobuy.product.widget.SimilarProductItem;
import com.prirator.yohobuy.publicmodel.Product;

import java.util.ArrayList;
import java.util.List;

public class SimilarGoodsAdapter extends RecyclerView.Adapter<SimilarGoodsAdapter.MyViewHolder> {

    /**
     * Owned by the adapter: incoming lists are copied in, so later changes to a caller's list do
     * not reach the view without another call.
     */
    private List<Product> mListData = new ArrayList<Product>();
    private Context mContext;
    ItemClick itemClick;

    public SimilarGoodsAdapter(Context context) {
        this.mContext = context;
    }

    public void setItemClick(ItemClick itemClick) {
        this.itemClick = itemClick;
    }

    public interface ItemClick {
        /**
         * 进去商品详情
         * @param skn
         * @param position
         */
        void itemClickListener(String skn, int position);

        /**
         * 寻找相似风格的商品
         * @param skn
         * @param position
         */
        void findSimilar(String skn, int position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {

        // The view type is ignored; every row is a fresh SimilarProductItem using the adapter's
        // context.
        return new MyViewHolder(new SimilarProductItem(mContext));
    }

    @Override
    public void onBindViewHolder(MyViewHolder myViewHolder, final int i) {
        // The product and index are captured as final so the callbacks report the values from this
        // bind.
        final Product data = mListData.get(i);;
        myViewHolder.vProductItem.initData(data, i);
        myViewHolder.vProductItem.setGoProduct(new SimilarProductItem.IGoProduct() {
            @Override
            public void goProductClick() {
                if (null != itemClick) {
                    itemClick.itemClickListener(data.getProduct_skn(), i);
                }
            }

            @Override
            public void goSimilar() {
                if (null != itemClick) {
                    itemClick.findSimilar(data.getProduct_skn(), i);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return mListData == null ? 0 : mListData.size();
    }

    /**
     * Replaces what is shown (a null entry is drawn as a divider row).
     */
    public void setData(List<Product> listData) {
        mListData.clear();
        if (listData != null) {
            mListData.addAll(listData);
        }
        notifyDataSetChanged();
    }

    /**
     * Unlike setData, this method needs a non-null argument, since ArrayList.addAll throws
     * NullPointerException on null.
     */
    public void addMoreData(List<Product> listData) {
        mListData.addAll(listData);
        notifyDataSetChanged();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private SimilarProductItem vProductItem;
        public MyViewHolder(SimilarProductItem itemView) {
            super(itemView);
            vProductItem = itemView;
        }
    }
}
