/*
 * Turns a flat list of SearchViewState rows into a mixed RecyclerView feed: a search header,
 * result products, brand shops, a "may like" divider and recommended goods. The add methods append
 * rows to the shared items list. getItemViewType maps each row to a type code from 0 to 5 by which
 * of its fields is set, and onCreateViewHolder and onBindViewHolder use that code to pick the
 * layout and the holder. setupSpanSize lets products, goods and brands share a grid row while
 * other rows span the whole width. A short-lived guide overlay is placed on a product row through
 * guideIndex, a Handler and a delayed hide task.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.search.model.SearchViewState;
import com.prirator.yohobuy.utils.UiUtil;

import java.util.List;

/**
 * 搜索结果列表adapter：头部、商品、品牌及猜你喜欢
 */
public class MixedFeedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private List<SearchViewState> items;
    private ProductSearchResult headerData;
    private int headerStyle = 0;
    /**
     * Row index of the last product marked similar, or -1 if none is marked; markSimilar stores
     * the clicked position plus one to account for the header row.
     */
    private int similarIndex = -1;
    /**
     * Row whose product currently carries the guide flag, or -1 before showGuide first runs.
     */
    private int guideIndex = -1;
    private String searchKeyword;
    private ActionListener listener;
    private String searchSort;
    private String titleText = "";
    private String subtitleText = "";
    private String footerText = "";
    
    /**
     * Posted by showGuide to run 3000 ms after a guide is shown. It clears the flag on whatever
     * row guideIndex names when it runs, and refreshes only that row. The checks skip the update
     * when the list has shrunk to guideIndex or below, or when that row holds no product.
     */
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            if(items != null && items.size() > guideIndex && items.get(guideIndex) != null
                    && items.get(guideIndex).getmProduct() != null) {
                items.get(guideIndex).getmProduct().setShowGuide(false);
                notifyItemChanged(guideIndex);
            }
        }
    };

    /**
     * Uses the Looper of the thread that creates the adapter. A message with what == -1 cancels a
     * pending hide, so the guide stays up; any other code is ignored.
     */
    private Handler guideHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case -1:
                    guideHandler.removeCallbacks(hideGuideTask);
                    break;

                default:
                    break;
            }
        }
    };




    /**
     * Handed to product rows at bind time, together with the keyword and sort, so their actions
     * reach whoever set the listener.
     */
    public interface ActionListener {
        void onAction(int itemType, String param, String moduleName);
    }

    /**
     * Keeps the caller's list itself rather than a copy, so rows added here change that list, and
     * changes the caller makes show up here.
     */
    public MixedFeedAdapter(Context context, List<SearchViewState> items) {
        this.context = context;
        this.items = items;
    }
    
    /**
     * Appends a row flagged as the top view. It has to be the first row, because markSimilar,
     * replaceWithGood and showGuide(1) count one header row before the results. No notify call is
     * made here.
     */
    public void addHeader(ProductSearchResult result, int style) {
        headerData = result;
        headerStyle = style;
        SearchViewState searchViewState = new SearchViewState();
        searchViewState.setShowTopView(true);
        items.add(searchViewState);
    }
    
    /**
     * Takes a raw list that mixes Product and BrandShopInfo objects and wraps each one in its own
     * row, keeping the order; elements of other types are skipped. The guide check runs even for
     * an empty or null list.
     */
    public void addProducts(List products) {
        if(products != null && products.size() > 0) {
            for(Object product : products) {
                if(product instanceof Product) {
                    SearchViewState searchViewState = new SearchViewState();
                    searchViewState.setmProduct((Product) product);
                    items.add(searchViewState);
                }else if(product instanceof BrandShopInfo) {
                    SearchViewState searchViewState = new SearchViewState();
                    searchViewState.setmShop((BrandShopInfo) product);
                    items.add(searchViewState);
                }
            }
        }
        // Row 1 is the first row after the header, so the guide appears on the first result only
        // when that row holds a product.
        if(UiUtil.shouldShowSimilarGuide()) {
            showGuide(1);//填充完商品数据顯示蒙层
        }
    }

    /**
     * 添加猜你喜欢分割线
     */
    public void addMayLikeSection() {
        // Adds one divider row. toDataPosition and toAdapterPosition look only for the first
        // divider, so a second divider does not change their offset.
        SearchViewState searchViewState = new SearchViewState();
        searchViewState.setmShowMayLike(true);
        items.add(searchViewState);
    }


    /**
     * Goods rows are type 4 and win over a product set on the same state. showGuide(1) only flags
     * rows that hold a Product, so it has no effect when row 1 holds a good.
     */
    public void addGoods(List<ProductInfo2> goods) {
        if (goods != null && goods.size() > 0) {
            for (ProductInfo2 good : goods) {
                SearchViewState searchViewState = new SearchViewState();
                searchViewState.setmGood(good);
                items.add(searchViewState);
            }
        }
        if (UiUtil.shouldShowSimilarGuide()) {
            showGuide(1);
        }
    }
    
    public void clearItems() {
        // An empty or null list skips the notify call. guideIndex and similarIndex are not reset
        // here.
        if(items != null && items.size() > 0) {
            items.clear();
            notifyDataSetChanged();
        }
    }
    
    /**
     * Only clears the flag on the previously marked row and remembers the new one; this method
     * does not set the flag on the new row. Example: data position 4 stores similarIndex 5, the
     * row after the header.
     */
    public void markSimilar(int position) {
        if(similarIndex != -1 && similarIndex < items.size()) {
            SearchViewState searchViewState = items.get(similarIndex);
            if(searchViewState.getmProduct() != null) {
                searchViewState.getmProduct().setSimilar(false);
                notifyItemChanged(similarIndex);
            }
        }
        
        similarIndex = position + 1;
    }
    
    /**
     * Turns a result product into a recommended-goods row at the same place by copying its name,
     * images, prices, tags, SKN and id. The row's type therefore switches from 2 to 4.
     */
    public void replaceWithGood(Product product, int position) {
        if(product != null) {
            try {
                SearchViewState searchViewState = new SearchViewState();
                ProductInfo2 good = new ProductInfo2();
                good.setSimilar(false);
                good.setProduct_name(product.getProduct_name());
                good.setDefault_images(product.getDefault_images());
                good.setSales_price(product.getSales_price());
                good.setMarket_price(product.getMarket_price());
                good.setTags(product.getLabelTags());
                good.setProduct_skn(product.getProduct_skn());
                // parseInt throws on a non-numeric id, which jumps to the catch block before the
                // list is touched.
                good.setProduct_id(Integer.parseInt(product.getProduct_id()));

                searchViewState.setmGood(good);
                // The row at position + 1 is changed and refreshed, which assumes a one-row
                // header offset.
                items.set(position + 1, searchViewState);
                notifyItemChanged(position + 1);
            }catch (Exception ex) {
                // After a parse failure or an out-of-range set, the row is dropped if the index is
                // valid. The whole list is then refreshed, because the row count may have changed.
                if (position + 1 >= 0 && position + 1 < items.size()) {
                    items.remove(position + 1);
                }
                notifyDataSetChanged();
            }
        }
    }

    /**
     * Moves the guide overlay to the given row. The previous row loses its flag and its pending
     * hide; the new row gets the flag and a hide 3000 ms later. A call for the row already guided
     * does nothing.
     */
    public void showGuide(int position) {
        if(items != null && guideIndex != position) {
            try {
                if(guideIndex != -1) {
                    guideHandler.removeCallbacks(hideGuideTask);
                    if(guideIndex < items.size() && items.get(guideIndex).getmProduct() != null) {
                        items.get(guideIndex).getmProduct().setShowGuide(false);
                        notifyItemChanged(guideIndex);
                    }
                }
                // guideIndex is set before the lookup, so it keeps the new value even when the
                // lookup throws or the row holds no product.
                guideIndex = position;
                Product product = items.get(guideIndex).getmProduct();
                if(product != null) {
                    product.setShowGuide(true);
                    notifyItemChanged(guideIndex);
                    guideHandler.postDelayed(hideGuideTask, 3000);
                }
            }catch(Exception ex) {

            }
        }
    }

    /**
     * Maps the type codes from getItemViewType to layouts and holders. getItemViewType only
     * returns 0 to 5, so the default branch, which returns null, is not reached through it.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        View view = null;
        switch (viewType) {
            case 0://头部
                view = LayoutInflater.from(context).inflate(R.layout.header_tag_view, parent, false);
                holder = new SearchTagViewHolder(view);
                break;
                
            case 2://商品
                view = LayoutInflater.from(context).inflate(R.layout.product_item, parent, false);
                holder = new ProductViewHolder(view);
                ((ProductViewHolder)holder).setCallback(this);
                break;
            case 1://空项
                // Unlike the others, this layout is inflated with no parent, so the layout
                // parameters on its XML root are not applied.
                view = View.inflate(context, R.layout.item_empty_layout, null);
                holder = new HomeEmptyHolder(view);
                break;
            case 3://猜你喜欢分割线
                view = LayoutInflater.from(context).inflate(R.layout.subject_model_title, parent, false);
                holder = new FloorTitleViewHolder(view);
                break;
            case 4://猜你喜欢商品
                view = LayoutInflater.from(context).inflate(R.layout.maylike_product_item, parent, false);
                holder = new ProductItemHolder(view);
                ((ProductItemHolder) holder).setFallbackListener(this);

                break;
            case 5://品牌
                view = LayoutInflater.from(context).inflate(R.layout.search_brand_item, parent, false);
                holder = new BrandViewHolder(view);
                ((BrandViewHolder)holder).setPosId("101");

                break;
            
            default:
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        switch (type) {
            case 0:
                SearchTagViewHolder tagViewHolder = (SearchTagViewHolder) holder;
                tagViewHolder.bindSuggestions(tagViewHolder, headerData, headerStyle);
                break;
                
            case 2:
                if (headerStyle == 0 && headerStyle == 4)
                    ((ProductViewHolder) holder).bind(
                            (ProductViewHolder) holder, items.get(position).getmProduct(),
                        position, searchKeyword, searchSort, listener);
                else ((ProductViewHolder) holder).bind(
                    (ProductViewHolder) holder, items.get(position).getmProduct(),
                    position - 1, searchKeyword, searchSort, listener);
                break;
                
            case 3:
                FloorTitleViewHolder floorTitleViewHolder = (FloorTitleViewHolder) holder;
                // The divider always shows the may_like string and holds no data of its own.
                floorTitleViewHolder.applyTitle(floorTitleViewHolder, context.getString(R.string.may_like));
                break;

            // Goods rows get their index counted from the divider; for example, with the divider
            // at row 10, the good at row 12 gets 1.
            case 4:
                ProductItemHolder productItemHolder = (ProductItemHolder) holder;
                productItemHolder.bind(productItemHolder, items.get(position).getmGood(),
                        toDataPosition(position), searchKeyword, searchSort);
                break;
            case 5:
                BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
                brandViewHolder.bind(items.get(position).getmShop());
                break;
            default:
                break;
        }
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Positions at or past the end report the empty type 1 instead of throwing.
        if(items.size() <= position) return 1;
        SearchViewState searchViewState = items.get(position);
        // The checks run in this order, so a row with several fields set takes the first match:
        // header, then goods, then product, then divider, then brand. A row with none of them set
        // is the empty type 1.
        return searchViewState.isShowTopView() ? 0 :
                searchViewState.getmGood() != null ? 4 :
                        searchViewState.getmProduct() != null ? 2 :
                        searchViewState.ismShowMayLike() ? 3 :
                        searchViewState.getmShop() != null ? 5 :
                                1;
    }
    /**
     * 设置各类型item所占列数
     */
    public void setupSpanSize(PullToRefreshRecyclerView recyclerView) {
        // Has an effect only when the list uses a GridLayoutManager; other layout managers are
        // left as they are.
        final RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if(layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager)layoutManager).setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    int size;
                    // Products, goods and brands take one column each, and every other row takes
                    // the full span. With a span count of 2, the header fills a whole row and
                    // products sit two per row.
                    size = viewType == 4 || viewType == 2 ||
                            viewType == 5 ?1 : ((GridLayoutManager) layoutManager).getSpanCount();
                    return size;
                }
            });
        }
    }

    /**
     * 转为猜你喜欢商品在其分割线之后的位置
     */
    private int toDataPosition(int position) {
        // The offset is the index of the first divider row, or 0 when there is none. Example: with
        // the divider at row 10, row 11 gives 0 and row 13 gives 2; without a divider, row 5 gives
        // 4.
        int dataOffset = 0;
        if (items != null && items.size() > 0) {
            for (int i=0; i<items.size(); i++)
                if (items.get(i).ismShowMayLike()) {
                    dataOffset = i;
                    break;
                }
        }
        return position - dataOffset - 1;
    }

    /**
     * 转化为适配器的真实位置
     */
    public int toAdapterPosition(int position) {
        // Inverse of toDataPosition: with the divider at row 10, data index 0 maps to row 11.
        int dataOffset = 0;
        if (items != null && items.size() > 0) {
            for (int i=0; i<items.size(); i++)
                if (items.get(i).ismShowMayLike()) {
                    dataOffset = i;
                    break;
                }
        }
        return position + dataOffset + 1;
    }

    public void setSearchKeyword(String keyword) {
        this.searchKeyword = keyword;
    }

    public void setSearchSort(String sort) {
        this.searchSort = sort;
    }
    
    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    public String getTitleText() {
        return titleText;
    }

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public String getSubtitleText() {
        return subtitleText;
    }

    public void setSubtitleText(String subtitleText) {
        this.subtitleText = subtitleText;
    }

    public String getFooterText() {
        return footerText;
    }

    public void setFooterText(String footerText) {
        this.footerText = footerText;
    }

    SearchAdapterCallback placeholder = new SearchAdapterCallback() {

    };

    private String sourceId;
    private String sortType;
    private String sortLabel;

    /** Removes the recommended goods rows added by addGoods. */
    public void clearGoods() {
        // Walks backwards so that removing a row does not shift the rows still to be checked. No
        // change notification is sent, so the view has to be refreshed afterwards.
        for (int i = items.size() - 1; i >= 0; i--) {
            if (items.get(i).getmGood() != null) {
                items.remove(i);
            }
        }
    }

    /**
     * Adds the rows of a page of products after the rows it holds (the header of the first page,
     * the pages before); a new list is emptied first by clearItems.
     */
    public void setItems(List products) {
        addProducts(products);
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSortType(String sortType) {
        this.sortType = sortType;
    }

    public void setSortLabel(String sortLabel) {
        this.sortLabel = sortLabel;
    }
}
