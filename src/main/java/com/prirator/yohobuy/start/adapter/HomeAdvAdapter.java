/*
 * Supplies pages of bitmaps to a recycling pager: each page is an inflated layout whose image view
 * shows one bitmap from the list, and tapping it shows a toast with the resolved list index.
 * Looping is off by default, so only one page is reported. After setInfiniteLoop(true) the count
 * becomes Integer.MAX_VALUE and positions are folded back into the list by modulo. The size is
 * read once in the constructor, so the modulo does not follow later changes to the list.
 */
package com.prirator.yohobuy.start.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.app.community.widget.adloopview.RecyclingPagerAdapter;
import com.prirator.yohobuy.start.ui.HomeActivity;

import java.util.List;

public class HomeAdvAdapter extends RecyclingPagerAdapter {
    private Context context;
    private boolean isInfiniteLoop;
    private int size;

    public HomeAdvAdapter(Context context, List<Bitmap> mList) {

        this.context = context;
        this.mAdvertList = mList;
        if (mList != null) {
            size = mList.size();
        }
        isInfiniteLoop = false;
    }

    /**
     * Maps a pager position to a list index. With looping on and 3 bitmaps, position 7 gives 7 % 3
     * = 1. A zero size makes the modulo throw ArithmeticException, which is caught and becomes
     * index 0.
     */
    private int getPosition(int position) {
        {
            try {
                return isInfiniteLoop ? position % size : position;
            } catch (Throwable e) {
                return 0;
            }
        }
    }

    /**
     * With looping off only the first page exists, however long the list is.
     */
    @Override
    public int getCount() {
        // Infinite loop
        return isInfiniteLoop ? Integer.MAX_VALUE : 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        try {
            AdvHolder holder;
            // A reused view carries its holder in the tag, but the image view is still looked up
            // again on every call.
            if (convertView != null) {
                holder = (AdvHolder) convertView.getTag();
            } else {
                holder = new AdvHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.activity_home_adv, null);
                convertView.setTag(holder);
            }
            holder.imageView = (ImageView) convertView.findViewById(R.id.home_ad_image);
            // The bitmap is set through runOnUiThread on the context cast to HomeActivity, so the
            // context must be that activity. Any failure, including that cast, is swallowed by the
            // outer catch, and the view is returned in whatever state it reached.
            final AdvHolder tempHolder = holder;

            ((HomeActivity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    tempHolder.imageView.setImageBitmap(mAdvertList.get(getPosition(position)));
                }
            });


            holder.imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    try {
                        Toast.makeText(context, getPosition(position) + "", Toast.LENGTH_SHORT).show();
                    } catch (Throwable e) {
                    }
                }
            });
        } catch (Throwable e) {
        }

        return convertView;
    }

    /**
     * Returns this so the call can be chained after the constructor; it must run before the pager
     * first reads the count.
     */
    public HomeAdvAdapter setInfiniteLoop(boolean isInfiniteLoop) {
        this.isInfiniteLoop = isInfiniteLoop;
        return this;
    }

    List<Bitmap> mAdvertList;

    static class AdvHolder {
        private ImageView imageView;
    }

}
