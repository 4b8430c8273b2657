/*
 * A vertical LinearLayout hosts a looping, horizontal product-image pager and applies a carousel
 * effect to it. initWidget inflates the layout and finds the LoopRecyclerViewPager, then
 * initRecyclerView attaches the adapter and two listeners. setData refills listChildrens, the list
 * the inner adapter reads, and notifies the adapter. While the pager scrolls, each visible child
 * is scaled and faded by its distance from the centre slot, and after each layout the side
 * children are reset to 0.9 scale and 0.5 alpha. Each item's toString() and a fixed pixel size are
 * passed to ImageUrlUtil to build the image URL.
 */
package com.prirator.react.views.goodGoodsView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.prirator.R;
import com.prirator.yohobuy.utils.DensityUtil;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

public class RNGoodGoodsView extends LinearLayout {

    private Context mContext;
    /**
     * Pixel sizes converted from 210 by 280 dp in initWidget and passed with every item when its
     * image URL is built.
     */
    private int topImgWidth;
    private int topImgHeight;
    /**
     * setData clears and refills this list in place and never replaces it, so the adapter always
     * reads the same instance.
     */
    private List<Object> listChildrens = new ArrayList<>();
    private GoodsAdapter goodsAdapter;
    private LoopRecyclerViewPager vGoodStoreRecycler;

    public RNGoodGoodsView(Context context) {
        super(context);
        initWidget();
    }

    public RNGoodGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWidget();

    }

    public RNGoodGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initWidget();
    }

    private void initRecyclerView() {
        goodsAdapter=new GoodsAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(this.getContext(), LinearLayoutManager.HORIZONTAL, false);
        vGoodStoreRecycler.setLayoutManager(manager);
        vGoodStoreRecycler.setAdapter(goodsAdapter);
        vGoodStoreRecycler.setTriggerOffset(0.15f);
        vGoodStoreRecycler.setFlingFactor(0.25f);
        vGoodStoreRecycler.setHasFixedSize(true);
        vGoodStoreRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Child 0 is read only when at least one child is laid out.
                int totalNum = vGoodStoreRecycler.getChildCount();//当前可见子项数
                if (totalNum == 0) {
                    return;
                }
                int itemWidth = vGoodStoreRecycler.getChildAt(0).getWidth();
                // This is the gap on each side of a centred item. For example, a 1080 px pager
                // with 600 px items gives (1080 - 600) / 2 = 240.
                int pagerPadding = (vGoodStoreRecycler.getWidth() - itemWidth) / 2;
                //最大缩放0.1
                float max = 0.1f;
                //最大透明度0.5
                float alpha = 0.5f;
                for (int i = 0; i < totalNum; i++) {
                    View child = recyclerView.getChildAt(i);
                    float scale = 0.0f;
                    //在左侧
                    if (child.getLeft() <= pagerPadding) {
                        // A child whose left edge lies between pagerPadding - width and
                        // pagerPadding has slid partly out of the centre to the left. Its scale is
                        // the shifted fraction: with padding 240, width 600 and left -60, scale =
                        // 300 / 600 = 0.5, which gives 0.95 size and 0.75 alpha. Any child further
                        // left gets scale 1, which is 0.9 size and 0.5 alpha.
                        if (child.getLeft() >= pagerPadding - child.getWidth()) {
                            scale = (pagerPadding - child.getLeft()) * 1f / child.getWidth();
                        } else {
                            scale = 1.0f;
                        }
                        //y缩放
                        child.setScaleY(1.0f - scale * max);
                        //x缩放
                        child.setScaleX(1.0f - scale * max);
                        //透明度
                        child.setAlpha(1.0f - scale * alpha);
                    } else {
                        // On the right, scale grows as the child nears the centre. With padding
                        // 240 in a 1080 px pager, left 840 gives 0, or 0.9 size and 0.5 alpha, and
                        // left 240 gives 1, or full size and alpha. A child starting beyond 840
                        // keeps scale 0.
                        if (child.getLeft() <= (recyclerView.getWidth() - pagerPadding)) {
                            scale = (recyclerView.getWidth() - pagerPadding - child.getLeft()) * 1.0f / child.getWidth();
                        }
                        //缩放
                        child.setScaleY(0.9f + scale * max);
                        child.setScaleX(0.9f + scale * max);
                        //透明度
                        child.setAlpha(0.5f + scale * alpha);
                    }
                }
            }
        });


        //布局变化后重置两侧子项的缩放与透明度
        vGoodStoreRecycler.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {

                // With fewer than three children, child 1 exists only when exactly two are laid
                // out. At position 0 it is the right neighbour; otherwise child 0 is the left
                // neighbour. With three or more, children 0 and 2 are treated as the two
                // neighbours of the centre child 1.
                if(vGoodStoreRecycler.getChildCount()<3){
                    if (vGoodStoreRecycler.getChildAt(1) != null) {
                        if(vGoodStoreRecycler.getCurrentPosition()==0){
                            View v1 = vGoodStoreRecycler.getChildAt(1);
                            v1.setScaleY(0.9f);//y轴缩放
                            v1.setScaleX(0.9f);
                            v1.setAlpha(0.5f);
                        }else {
                            View v0 = vGoodStoreRecycler.getChildAt(0);
                            v0.setScaleY(0.9f);//y轴缩放
                            v0.setScaleX(0.9f);
                            v0.setAlpha(0.5f);
                        }
                    }

                }else {
                    if (vGoodStoreRecycler.getChildAt(0) != null) {
                        View v0 = vGoodStoreRecycler.getChildAt(0);
                        v0.setScaleY(0.9f);//y轴缩放
                        v0.setScaleX(0.9f);
                        v0.setAlpha(0.5f);
                    }
                    if (vGoodStoreRecycler.getChildAt(2) != null) {
                        View v1 = vGoodStoreRecycler.getChildAt(2);
                        v1.setScaleY(0.9f);//y轴缩放
                        v1.setScaleX(0.9f);
                        v1.setAlpha(0.5f);
                    }
                }


            }
        });
    }


    private void initWidget() {
        try {
            topImgWidth = DensityUtil.dip2px(getContext(), 210);
            topImgHeight = DensityUtil.dip2px(getContext(), 280);
            this.setBackgroundColor(getResources().getColor(R.color.white));
            this.setOrientation(VERTICAL);
            // The layout is inflated straight into this view. findViewById can only find the pager
            // after this, and initRecyclerView needs that non-null field, so the order of these
            // steps matters.
            View.inflate(getContext(), R.layout.rn_good_goods_view, this);
            vGoodStoreRecycler = (LoopRecyclerViewPager) findViewById(R.id.good_goods_recycler);
            initRecyclerView();

        } catch (Exception e) {

        }
    }

    /**
     * A null list is ignored and leaves the current items shown. Otherwise the contents are
     * copied, and notifyDataSetChanged makes the adapter rebind every item from the new list.
     */
    public void setData(ArrayList<Object> datas) {
        if (datas != null) {
            if (listChildrens != null) {
                listChildrens.clear();
                listChildrens.addAll(datas);
            }
            if (goodsAdapter != null) {
                synchronized (goodsAdapter) {
                    goodsAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    class GoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            // This reads the outer view's shared list, so the count changes only after setData
            // refills it.
            return listChildrens == null ? 0 : listChildrens.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof GoodsHolder) {
                ((GoodsHolder) holder).bindView(listChildrens.get(position),position);
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(RNGoodGoodsView.this.getContext()).inflate(R.layout.item_rn_good_goods_view, null);
            return new GoodsHolder(view);
        }
    }

    class GoodsHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView productImg;

        public GoodsHolder(View itemView) {
            super(itemView);
            productImg = (SimpleDraweeView)itemView.findViewById(R.id.goodGoods_item_img);
        }

        public void bindView(Object item,int position)
        {
            // Each item's toString() is used as the image source, and the URL is requested at the
            // 210 by 280 dp size converted to pixels.
            productImg.setImageURI(ImageUrlUtil.getImageUrl(item.toString(), topImgWidth, topImgHeight));
        }
    }
}
