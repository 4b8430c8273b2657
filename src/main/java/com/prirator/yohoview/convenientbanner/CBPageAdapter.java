/*
 * Pager adapter that shows one page per item in mDatas and builds page views through Holder
 * objects made by a CBViewHolderCreator. getView creates a holder and its view when no recycled
 * view is given and stores the holder as the view's tag. It then asks the holder to bind the item
 * at that position.
 */
package com.prirator.yohoview.convenientbanner;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.yohoview.convenientbanner.salvage.RecyclingPagerAdapter;

import java.util.List;

public class CBPageAdapter<T> extends RecyclingPagerAdapter {
    protected CBViewHolderCreator      holderCreator;
    protected List<T>                  mDatas;

    public CBPageAdapter(CBViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        mDatas = datas;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getView(int position, View view, ViewGroup container) {
        Holder holder;
        if (view == null) {
            holder = (Holder) holderCreator.createHolder();
            view = holder.createView(container.getContext());
            view.setTag(holder);
        } else {
            holder = (Holder) view.getTag();
        }
        // With no data the view is returned unbound, after its holder has been created or
        // recovered.
        if(mDatas == null || mDatas.isEmpty())
            return view;
        // The page position is used directly as the list index, with no offset or wrap-around.
        int realPosition = position;;
        holder.UpdateUI(container.getContext(), realPosition, mDatas.get(realPosition));
        return view;
    }

    public interface Holder<T> {
        /**
         * 创建一个view 用于ViewPager中显示
         */
        View createView(Context context);

        /**
         * 将数据跟view二接起来 用于说明如何将数据展示到
         */
        void UpdateUI(Context context, int position, T data);
    }

}
