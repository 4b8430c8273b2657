/*
 * Shows a looping, horizontally scrolling image gallery inside a vertical LinearLayout, where the
 * card nearest the centre is drawn at full size and cards toward the sides are shrunk and faded.
 * The constructor inflates the layout, finds the LoopRecyclerViewPager, and wires up the adapter,
 * layout manager and two listeners. setData refills the shared data list that the inner adapter
 * reads, then notifies the adapter. On every scroll, the scroll listener recomputes each visible
 * child's scale and alpha from its left edge. After each layout, the layout-change listener puts
 * the side children into the faded state. Each holder turns its item into an image URL sized to
 * itemWidth by itemHeight.
 */
package com.prirator.react.views.goodGoodsView;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 好货图片视图，内含循环滚动的RecyclerViewPager
 *
 * 展示图片数据
 */

public class GoodGoodsImagesView extends LinearLayout {

    /**
     * Pixel size of a 210dp by 280dp card; ImageHolder passes it to ImageUrlUtil so the requested
     * image matches the card.
     */
    private int itemWidth;
    private int itemHeight;

    private LoopRecyclerViewPager pager;

    private ImageAdapter adapter;

    /**
     * ImageAdapter reads this same list instance, so setData clears and refills it instead of
     * assigning a new list.
     */
    private List<Object> data = new ArrayList<>();

    public GoodGoodsImagesView(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Any exception during inflation or setup is swallowed, so pager and adapter may stay
        // null; setData tolerates a null adapter.
        try {
            itemWidth = DensityUtils.dip2px(getContext(), 210.0f);
            itemHeight = DensityUtils.dip2px(getContext(), 280.0f);
            setBackgroundColor(getResources().getColor(R.color.bg_f6));
            setOrientation(VERTICAL);
            View.inflate(getContext(), R.layout.rn_include_goodgoods_gallery, this);
            pager = (LoopRecyclerViewPager) findViewById(R.id.rn_goodgoods_gallery_viewpager);
            initPager();
        } catch (Exception e) {

        }
    }

    /**
     * A null argument is ignored and the old items stay; an empty list clears the gallery.
     */
    public void setData(ArrayList<Object> data) {
        if (data != null) {
            if (this.data != null) {
                this.data.clear();
                this.data.addAll(data);
            }
            if (adapter != null) {
                synchronized (adapter) {
                    adapter.notifyDataSetChanged();
                }
            }
        }
    }

    private void initPager() {
        adapter = new ImageAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), HORIZONTAL, false);
        pager.setLayoutManager(layoutManager);
        pager.setAdapter(adapter);
        pager.setTriggerOffset(0.15f);
        pager.setFlingFactor(0.25f);
        pager.setHasFixedSize(true);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // 按子视图相对中间位置的偏移缩放并调整透明度
                int count = pager.getChildCount();
                if (count == 0) {
                    return;
                }
                // The first child's width stands for the card width, and blank is the gap left on
                // each side when one card is centred. For example, a 1080px pager with 630px cards
                // gives blank = 225.
                int normalChildCenterX1 = pager.getChildAt(0).getWidth();
                int blank = (pager.getWidth() - normalChildCenterX1) / 2;
                for (int i = 0; i < count; i++) {
                    View v = recyclerView.getChildAt(i);
                    float s = 0;
                    float compact;
                    float alpha;
                    // A child whose left edge is at or before blank is the centred card or one
                    // left of it. s is the fraction of a card width it has moved left past the
                    // centre slot, capped at 1, and scale and alpha fall linearly from 1 to 0.9
                    // and 0.5. Example: left = -90 with blank 225 and width 630 gives s = 0.5,
                    // scale 0.95, alpha 0.75.
                    if (v.getLeft() <= blank) {
                        if (v.getLeft() >= blank - v.getWidth()) {
                            s = (blank - v.getLeft()) * 1.0f / v.getWidth();
                        } else {
                            s = 1;

                        }
                        compact = 1 - 0.1f * s;
                        alpha = 1 - 0.5f * s;
                    } else {
                        // For a child to the right of centre, s measures how far its left edge
                        // sits before the right slot at width - blank. With 1080, 225 and 630,
                        // left 855 gives s = 0 (scale 0.9, alpha 0.5), and left near 225
                        // approaches s = 1 (full size). Children further right keep s = 0.
                        if (v.getLeft() <= recyclerView.getWidth() - blank) {
                            s = (recyclerView.getWidth() - blank - v.getLeft()) * 1.0f / v.getWidth();
                        }
                        compact = 0.9f + 0.1f * s;
                        alpha = 0.5f + 0.5f * s;
                    }

                    v.setScaleY(compact);
                    v.setScaleX(compact);
                    v.setAlpha(alpha);
                }

            }
        });

        pager.addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int i, int i1, int i2, int i3, int i4, int i5, int i6, int i7) {
                // 布局后缩小两侧的子视图
                if (pager.getChildCount() < 3) {
                    if (pager.getChildAt(1) != null) {
                        if (pager.getCurrentPosition() == 0) {
                            View v1 = pager.getChildAt(1);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                            v1.setAlpha(0.5f);
                        } else {
                            View v1 = pager.getChildAt(0);
                            v1.setScaleY(0.9f);
                            v1.setScaleX(0.9f);
                            v1.setAlpha(0.5f);
                        }
                    }
                } else {
                    if (pager.getChildAt(0) != null) {
                        View v1 = pager.getChildAt(0);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                        v1.setAlpha(0.5f);
                    }
                    if (pager.getChildAt(2) != null) {
                        View v1 = pager.getChildAt(2);
                        v1.setScaleY(0.9f);
                        v1.setScaleX(0.9f);
                        v1.setAlpha(0.5f);
                    }
                }
            }
        });
    }

    class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated without a parent, so the item layout's own layout params from XML are not
            // applied here.
            View v = LayoutInflater.from(getContext()).inflate(R.layout.rn_item_goodgoods_gallery, null);

            return new ImageHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof ImageHolder) {
                ((ImageHolder) holder).bind(data.get(position), position);
            }
        }

        @Override
        public int getItemCount() {
            return data == null ? 0 : data.size();
        }
    }

    class ImageHolder extends RecyclerView.ViewHolder {
        private SimpleDraweeView image;

        public ImageHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.rn_gallery_image);
        }

        public void bind(Object url, int position) {
            // The item's string form is used as the image URL, so a null item would throw here.
            image.setImageURI(ImageUrlUtil.getImageUrl(url.toString(), itemWidth, itemHeight));
        }
    }

}
