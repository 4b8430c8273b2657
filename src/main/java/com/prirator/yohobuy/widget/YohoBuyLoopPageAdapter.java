/*
 * Builds recycled pages for a looping image pager from a list of items. The view-holder pattern is
 * used: when no recycled view is given, the creator makes a Holder, the holder builds the view and
 * is stored as the view's tag. Reused views get their holder back from that tag. Each call then
 * has the holder fill the view with the item at the same position.
 */
package com.prirator.yohobuy.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import unnamed.RecyclingPagerAdapter;

/***
 * 轮播图适配器
 * 
 *
 * @param <T>
 */
public class YohoBuyLoopPageAdapter<T> extends RecyclingPagerAdapter {

    /**
     * Both arguments are stored as given; the list is read on every getCount and getView call.
     */
    public YohoBuyLoopPageAdapter(YohoBuyViewHolderCreator holderCreator, List<T> datas) {
        this.holderCreator = holderCreator;
        this.mDatas = datas;
    }

    /** 数据 */
    protected List<T> mDatas;
    /** 视图holder生产器 */
    protected YohoBuyViewHolderCreator holderCreator;

    @Override
    public int getCount() {
        // A null list counts as zero pages.
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        Holder holder;
        if (convertView == null) {
            // The creator's output is cast to Holder, so a creator returning anything else fails
            // here.
            holder = (Holder) holderCreator.createHolder();
            convertView = holder.createView(container.getContext());
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        // With no data the view is returned without an update.
        if (mDatas == null || mDatas.isEmpty()) return convertView;

        // The position is used directly as a list index, so it must lie in the range 0 to
        // getCount() minus 1.
        holder.UpdateUI(container.getContext(), position, mDatas.get(position));
        return convertView;
    }

    /**
     * Implementations build a page view once in createView and refill it with each item in
     * UpdateUI.
     */
    public interface Holder<T> {
        /**
         * create view
         * @param context 上下文
         * @return 生成的视图
         */
        View createView(Context context);

        /**
         * 更新ui
         * @param context 上下文
         * @param position viewpager 的点
         * @param date 当前loop图的数据
         */
        void UpdateUI(Context context, int position, T date);
    }
}
