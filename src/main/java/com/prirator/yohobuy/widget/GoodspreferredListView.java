/*
 * Wraps an inflated RecyclerView in a two-column grid whose first item spans both columns, and
 * reports each vertical scroll step to an optional listener. The adapter is supplied from outside
 * through setmAdapter.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.R;

public class GoodspreferredListView extends LinearLayout {

    private RecyclerView recyclerView;
    private OnScrollYListener scrollYListener;
    private float aspectRatio = 1.33f;
    
    /**
     * 接口 为了获取ListView滑动的速率
     *
     */
    public interface OnScrollYListener{
    	/**
    	 * Receives dy, the vertical pixel change since the previous scroll callback, not an
    	 * absolute scroll position.
    	 */
    	public void onScrollY(int scrollY);
    }

    public GoodspreferredListView(Context context) {
		this(context, null);
	}

	public GoodspreferredListView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public GoodspreferredListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Inflating with this as the root attaches the layout's views directly to this
        // LinearLayout, so findViewById on the returned view searches them.
        View view = LayoutInflater.from(context).inflate(2130969235, this);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.GoodspreferredListView, defStyle, 0);
        
        recyclerView = (RecyclerView) view.findViewById(2131758316);

    	a.getBoolean(4, true);
    	// Span count 2: with the lookup below, item 0 fills a whole row and the rest fill two per
    	// row, so items 1 and 2 share the second row.
    	GridLayoutManager  manager = new GridLayoutManager(context,2);
		// the first item spans both columns
		manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
			@Override
			public int getSpanSize(int rank) {
				return rank == 0 ? 2 : 1;
			}
		});
		
		recyclerView.setLayoutManager(manager);
        
        float verticalGap = a.getDimensionPixelSize(3,  14);
        
        a.getString(0);
        
        a.recycle();

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Scroll steps are dropped while no listener is set.
                if(scrollYListener != null) {
                	scrollYListener.onScrollY(dy);
                }
            }
        });
    }

	public void setmAdapter(RecyclerView.Adapter adapter) {
		recyclerView.setAdapter(adapter);
	}

	public void setTitle(String title) {
		
	}

	public void setTitleVisiable(int visiable) {
	}
	
	public void setmOnScrollYListener(OnScrollYListener onScrollYListener){
		this.scrollYListener = onScrollYListener;
	}
}
