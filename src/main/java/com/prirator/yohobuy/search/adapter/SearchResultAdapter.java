/*
 * Feeds a grid RecyclerView from one flat list of SearchItem entries. The list mixes a top tips
 * header, search result products, a may-like title and may-like goods. Callers append entries
 * through the add methods and then refresh; getItemViewType picks each entry's type from its
 * fields, onCreateViewHolder inflates a matching layout and onBindViewHolder fills it.
 * adjustSpanSize lets everything except products and goods span a full row. Product holders keep a
 * reference back to this adapter, so their long-press and click handlers can move the single
 * similar overlay through setSimilars and swap entries through replaceItem.
 */
package com.prirator.yohobuy.search.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.R;
import com.prirator.yohobuy.home.adatper.MayLikeGoodHolder;
import com.prirator.yohobuy.home.adatper.MayLikeTitleHolder;
import com.prirator.yohobuy.home.adatper.StubViewHolder;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.newproduct.model.NewProductList;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.search.model.SearchItem;

import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the distinctness of these type codes matters. ITEM_TYPE_INVALID also covers positions
     * past the end of the list and entries with no flag or payload set.
     */
    private static final int ITEM_TYPE_INVALID = 1;
    private static final int ITEM_TYPE_MAY_LIKE_GOOD = 4;
    private static final int ITEM_TYPE_MAY_LIKE_TITLE = 3;
    private static final int ITEM_TYPE_SEARCH_NORMAL_PRODUCT = 2;
    private static final int ITEM_TYPE_SEARCH_RESULT_TOP_TIPS = 0;
    private ItemClickListener listener;
    private Context mContext;
    /**
     * mProductList and mSearchResultType are read only when the top tips header binds.
     */
    private NewProductList mProductList;
    private int mSearchResultType = 0;
    private String mRecID;
    private String mRecPos;
    private List<SearchItem> mItemList;
    /**
     * Adapter index of the item whose similar overlay is open, or -1 when no overlay is recorded.
     */
    private int mLastPos = -1;

    public SearchResultAdapter(Context context, List<SearchItem> itemList) {
        mContext = context;
        mItemList = itemList;
    }

    /**
     * Turns an adapter position into a 0-based index among the may-like goods, counting from the
     * first entry flagged as the may-like title. Example: with the title at index 5, a good at
     * position 6 gives 0. With no title, titlePos stays 0, so position 6 gives 5.
     */
    private int getMayLikeGoodsPosition(int position) {
        int titlePos = 0;
        if ((this.mItemList != null) && (this.mItemList.size() > 0)) {
            for (int index = 0; index < this.mItemList.size(); index++) {
                if (this.mItemList.get(index).ismShowMayLike()) {
                    titlePos = index;
                    break;
                }
            }
        }
        return position - titlePos - 1;
    }

    /**
     * Appends one goods-only entry for each element, without notifying the view. A null or empty
     * list adds nothing.
     */
    public void addMayLikeGoods(List<GoodsParams> goodsList) {
        if ((goodsList != null) && (goodsList.size() > 0)) {
            for (GoodsParams goodsParams : goodsList) {
                SearchItem searchItem = new SearchItem();
                searchItem.setShowTopView(false);
                searchItem.setmProduct(null);
                searchItem.setmGood(goodsParams);
                searchItem.setmShowMayLike(false);
                mItemList.add(searchItem);
            }
        }
    }

    /**
     * Appends the may-like title marker. getMayLikeGoodsPosition numbers the goods added after it
     * starting from this marker.
     */
    public void addMayLikeShowState() {
        SearchItem searchItem = new SearchItem();
        searchItem.setShowTopView(false);
        searchItem.setmProduct(null);
        searchItem.setmGood(null);
        searchItem.setmShowMayLike(true);
        mItemList.add(searchItem);
    }

    /**
     * Stores the data the header binds from and appends a header entry. Calling this twice adds
     * two headers, and both show the data stored last.
     */
    public void addResultTopTipsView(NewProductList productList, int searchResultType) {
        mProductList = productList;
        mSearchResultType = searchResultType;
        SearchItem searchItem = new SearchItem();
        searchItem.setShowTopView(true);
        searchItem.setmProduct(null);
        searchItem.setmGood(null);
        searchItem.setmShowMayLike(false);
        mItemList.add(searchItem);
    }

    /**
     * Appends one product entry for each element. Like the other add methods, it does not notify,
     * so the caller must refresh the view.
     */
    public void addSearchResultPro(List<Product> productList) {
        if ((productList != null) && (productList.size() > 0)) {
            for (Product product : productList) {
                SearchItem searchItem = new SearchItem();
                searchItem.setShowTopView(false);
                searchItem.setmGood(null);
                searchItem.setmProduct(product);
                searchItem.setmShowMayLike(false);
                mItemList.add(searchItem);
            }
        }
    }

    /**
     * Has an effect only with a GridLayoutManager; any other layout manager keeps its own sizing.
     */
    public void adjustSpanSize(PullToRefreshRecyclerView pullToRefreshRecyclerView) {
        final RecyclerView.LayoutManager layoutManager = pullToRefreshRecyclerView.getLayoutManager();
        if ((layoutManager instanceof GridLayoutManager)) {
            ((GridLayoutManager) layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // goods take one cell, every other item spans the whole row
                    int itemViewType = getItemViewType(position);
                    return itemViewType != ITEM_TYPE_MAY_LIKE_GOOD && itemViewType != ITEM_TYPE_SEARCH_NORMAL_PRODUCT
                            ? ((GridLayoutManager) layoutManager).getSpanCount() : 1;
                }
            });
        }
    }

    /**
     * mLastPos is reset here too, because the stored index would otherwise point into the emptied
     * list. An already empty list is left alone and no refresh is sent.
     */
    public void clearAllItems() {
        if ((this.mItemList != null) && (this.mItemList.size() > 0)) {
            this.mItemList.clear();
            mLastPos = -1;
            notifyDataSetChanged();
        }
    }

    /**
     * Counts only may-like goods entries, not search products or headers.
     */
    public int getGoodCount() {
        int i = 0;
        for (SearchItem searchItem : this.mItemList) {
            if (searchItem.getmGood() != null) {
                i += 1;
            }
        }
        return i;
    }

    @Override
    public int getItemCount() {
        return this.mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if ((position >= this.mItemList.size())) {
            return ITEM_TYPE_INVALID;
        } else {
            SearchItem searchItem = this.mItemList.get(position);
            if (searchItem.isShowTopView()) {
                return ITEM_TYPE_SEARCH_RESULT_TOP_TIPS;
            }
            if (searchItem.getmGood() != null) {
                return ITEM_TYPE_MAY_LIKE_GOOD;
            }
            if (searchItem.getmProduct() != null) {
                return ITEM_TYPE_SEARCH_NORMAL_PRODUCT;
            }
            if (searchItem.ismShowMayLike()) {
                return ITEM_TYPE_MAY_LIKE_TITLE;
            }
            return ITEM_TYPE_INVALID;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        switch (getItemViewType(position)) {
            case ITEM_TYPE_SEARCH_RESULT_TOP_TIPS:
                ((SearchResultTopViewHolder) viewHolder).bindViewHolder((SearchResultTopViewHolder) viewHolder, this.mProductList, this.mSearchResultType);
                return;
            case ITEM_TYPE_MAY_LIKE_GOOD:
                ((MayLikeGoodHolder) viewHolder).bindViewHolder((MayLikeGoodHolder) viewHolder,
                        this.mItemList.get(position).getmGood(), getMayLikeGoodsPosition(position), this.mRecID, this.mRecPos);
                return;
            case ITEM_TYPE_MAY_LIKE_TITLE:
                ((MayLikeTitleHolder) viewHolder).bindViewHolder((MayLikeTitleHolder) viewHolder, this.mContext.getString(R.string.may_like));
                return;
            case ITEM_TYPE_SEARCH_NORMAL_PRODUCT:
                // A product is bound with position - 1, its index after the header. The holder
                // passes this index back to setSimilars, which adds 1 to get back to the adapter
                // position.
                int i = position - 1;
                if ((this.mSearchResultType == 0) && (this.mSearchResultType == 4)) {
                    i = position;
                }
                ((SearchResultProductHolder) viewHolder).bindViewHolder(
                        (SearchResultProductHolder) viewHolder, this.mItemList.get(position).getmProduct(), i, this.mRecID, this.mRecPos, listener);
                return;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        switch (viewType) {
            case ITEM_TYPE_SEARCH_RESULT_TOP_TIPS: {
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.activity_search_result_tips_view, viewGroup, false);
                return new SearchResultTopViewHolder(view);
            }
            case ITEM_TYPE_INVALID: {
                // The stub row is inflated without a parent, so the layout params of its root view
                // are not applied.
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_stub_view, null);
                return new StubViewHolder(view);
            }
            case ITEM_TYPE_SEARCH_NORMAL_PRODUCT: {
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.list_item, viewGroup, false);
                SearchResultProductHolder holder = new SearchResultProductHolder(view);
                // Gives the holder the adapter that its click handlers call back into.
                holder.setAdapter(this);
                return holder;
            }
            case ITEM_TYPE_MAY_LIKE_TITLE: {
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_may_like_title, viewGroup, false);
                return new MayLikeTitleHolder(view);
            }
            case ITEM_TYPE_MAY_LIKE_GOOD: {
                View view = LayoutInflater.from(this.mContext).inflate(R.layout.item_home_may_like_goods, viewGroup, false);
                return new MayLikeGoodHolder(view);
            }
        }
        return null;
    }

    /**
     * Puts a new product-only entry at the given index and redraws that one row; a null product
     * changes nothing. If set throws, for example on an index outside the list, the catch block
     * falls back to a full refresh.
     */
    public void replaceItem(Product product, int position) {
        if (product == null)
            return;
        try {
            SearchItem searchItem = new SearchItem();
            searchItem.setmGood(null);
            searchItem.setmShowMayLike(false);
            searchItem.setmProduct(product);
            mItemList.set(position, searchItem);
            notifyItemChanged(position);
        } catch (Exception e) {
            mItemList.remove(product);
            notifyDataSetChanged();
        }
    }

    public void setListener(ItemClickListener itemClickListener) {
        this.listener = itemClickListener;
    }

    public void setRecID(String recID) {
        this.mRecID = recID;
    }

    public void setRecPos(String recPos) {
        this.mRecPos = recPos;
    }

    /**
     * Keeps at most one similar overlay open: it clears the flag on the previously recorded item,
     * redraws that item, then records the new one. The argument is the holder's index, which is
     * one below the adapter position, hence the + 1. For example, 3 records 4, and -2 records -1,
     * meaning no overlay.
     */
    public void setSimilars(int position) {
        if (mLastPos != -1) {
            SearchItem item = mItemList.get(mLastPos);
            if (item.getmProduct() != null) {
                item.getmProduct().setSimilar(false);
                notifyItemChanged(mLastPos);
            }
        }
        mLastPos = position + 1;
    }

    /**
     * Implemented by the code that hosts the list; a product holder calls onProClick when its
     * product is tapped.
     */
    public static abstract interface ItemClickListener {
        public abstract void addToCart(int position, String id);

        public abstract void onProClick(int position, String recId, String productId);
    }
}
