/*
 * Renders a titled, horizontally swiping looping pager of banner images in which the centered page
 * is full size and its neighbours shrink and fade. setData copies the React items into the list
 * the adapter reads; each item is either an image URL string or a map with src and yh_exposureData
 * entries. A scroll listener rescales children by their distance from center, and a layout
 * listener sets the resting dim state. Taps go by position to the listener set through
 * setItemCilckIListener.
 */
package com.prirator.react.views.featuredview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.facebook.drawee.drawable.ScalingUtils;
import com.lsjwzh.widget.recyclerviewpager.LoopRecyclerViewPager;
import com.prirator.R;
import com.prirator.yohobuy.home.widget.HomeFloorTitleView;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ReactMapConverter;
import unnamed.AnalyticsLog;

public class FeaturedView extends LinearLayout{
    /**
     * Shared with FeaturedAdapter, which reads it on every bind and count. setData refills this
     * same instance rather than replacing it.
     */
    private List<Object> items = new ArrayList<>();
    private LoopRecyclerViewPager pager;
    protected HomeFloorTitleView titleView;
    private FeaturedAdapter adapter;

    private OnItemClickListener itemClickListener;

    public FeaturedView(Context context) {
        super(context);
        initView();
    }

    public OnItemClickListener getItemCilckIListener() {
        return itemClickListener;
    }

    public void setItemCilckIListener(OnItemClickListener itemCilckIListener) {
        this.itemClickListener = itemCilckIListener;
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(2131689883));
        setOrientation(VERTICAL);
        View.inflate(getContext(), 2130968923, this);
        pager = (LoopRecyclerViewPager) findViewById(R.id.recycler_view_pager);
        try {
            // If the title view is missing, setTitle throws and the error is only logged;
            // initPager still runs because it sits after the try.
            if (titleView == null) {
                titleView = (HomeFloorTitleView) findViewById(R.id.floor_title_view);
            } titleView.setTitle(getResources().getString(2131296996));
        } catch (Exception e) {
            AnalyticsLog.logError("FeaturedView:", "no title ");
        }
        initPager();
    }

    /**
     * 设置数据
     * **/
    public void setData (ArrayList<Object> items){
        if (items == null) {
            return;
        } else {
            if (this.items != null) {
                this.items.clear();
                this.items.addAll(items);
            }
            if (adapter != null) {
                // Tells the RecyclerView the shared list has new data.
                adapter.notifyDataSetChanged();
            }

        }
    }

    private void initPager() {
        adapter=new FeaturedAdapter();
        LinearLayoutManager manager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        pager.setLayoutManager(manager);
        pager.setAdapter(adapter);

        // 微量滑动切换页面
        pager.setTriggerOffset(0.15f);
        // 适度的降低滑动阻力
        pager.setFlingFactor(0.25f);
        pager.setHasFixedSize(true);
        pager.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            int count = pager.getChildCount();
            // Nothing to style until at least one child is laid out.
            if (count == 0) {
                return;
            }
            // Width of the first laid-out child, used as the page width for every child.
            int width= pager.getChildAt(0).getWidth();
            //未放大的情况下，显示的左右margin
            int borderLineX=(pager.getWidth()-width)/2;
            // Example with a 1000 px pager and 800 px pages: borderLineX is 100, so a page at left
            // 100 is centered, and 900 is the left edge beyond which a right-hand page gets no
            // enlargement.
            for (int i = 0; i < count; i++) {
                View child = recyclerView.getChildAt(i);
                if (child.getLeft() <= borderLineX) {//中间视图,缩放值0.9-1.0
                    float f;
                    // f grows from 0 to 1 as the page moves one width left of center. At left
                    // -300, f is 0.5, which gives scale 0.95 and alpha 0.75. Past -700 it stays at
                    // 1, for scale 0.9 and alpha 0.5.
                    if (child.getLeft() >= borderLineX - child.getWidth()) {//未放大之前
                        f = (borderLineX - child.getLeft()) * 1.0f / child.getWidth();
                    } else {//归位之后
                        f = 1.0f;
                    }

                    child.setScaleY(1.0f - 0.1f * f);//修改缩放值
                    child.setScaleX(1.0f - 0.1f * f);
                    child.setAlpha(1.0f - 0.5f * f);
                } else {
                    //右侧视图，最大化已经复原的视图
                    float f;
                    // Right of center, f rises from 0 at left 900 toward 1 as the page nears
                    // center. At left 500, f is 0.5, which gives scale 0.95 and alpha 0.55. Beyond
                    // 900 the page stays at 0.9 and 0.5.
                    if (child.getLeft() > recyclerView.getWidth() - borderLineX) {//未放大之前
                        f = 0.0f;
                    } else {//已经未放大状态或者复位之后
                        f = (recyclerView.getWidth() - borderLineX - child.getLeft()) * 1.0f / child.getWidth();
                    }
                    child.setScaleY(0.1f * f + 0.9f);//修改缩放值
                    child.setScaleX(0.1f * f + 0.9f);
                    child.setAlpha(0.1f * f + 0.5f);
                }
           }
            }
        });
        pager.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int leftWas, int topWas, int rightWas, int bottomWas) {
                // With exactly two children, the one to dim depends on the pager position: child 1
                // when at position 0, child 0 otherwise.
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
                    // With three or more children, children 0 and 2 are dimmed as the neighbours
                    // of child 1, which is treated as the centered page.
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
    class FeaturedViewHolder extends RecyclerView.ViewHolder{

        private YohobuyImageView imageView;

        public FeaturedViewHolder(View itemView) {
            super(itemView);
            imageView = (YohobuyImageView) itemView.findViewById(R.id.brand_image);
            // FIT_XY scales width and height independently to fill the view, so an image that is
            // not in the 332 by 194 proportion requested below is stretched.
            imageView.getHierarchy().setActualImageScaleType( ScalingUtils.ScaleType.FIT_XY);
        }

        public void bind(final Object item, final int position) {
            try {
                // Only String and HashMap items receive a URL; other types set none. Any exception
                // raised while binding is swallowed.
                if (item instanceof String) {
                    imageView.setImageUrl(ImageUrlUtil.getImageUrl(item.toString(), 332, 194));
                } else if (item instanceof HashMap) {
                    HashMap<Object, Object> hashmap = (HashMap<Object, Object>) item;
                    imageView.setImageUrl(ImageUrlUtil.getImageUrl(String.valueOf(hashmap.get("src")), 332, 194));
                }
                imageView.setCornerRadius(5f);
                imageView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (itemClickListener != null) {
                            // Reports the adapter position captured at bind time, which becomes
                            // the index sent on to React.
                            itemClickListener.onItemClick(position);
                        }
                    }
                });
                if (item instanceof HashMap) {
                    // Exposure data is read only for map items and converted to an array for the
                    // image view.
                    Object[] exposureInfo = ReactMapConverter.hashMapToArray((HashMap) (((HashMap) item).get("yh_exposureData")));
                    imageView.setExposureInfo(exposureInfo);
                }
            } catch (Exception e) {
            }
        }
    }
    class FeaturedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(getContext()).inflate(2130969124, null);
            return new FeaturedViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (holder instanceof FeaturedViewHolder)
                ((FeaturedViewHolder)holder).bind(items.get(position), position);
        }

        @Override
        public int getItemCount() {
            return (items == null) ? 0 : items.size();
        }
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

}
