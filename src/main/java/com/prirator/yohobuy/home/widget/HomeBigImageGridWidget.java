/*
 * Renders a floor made of one wide image above a three-column grid of square thumbnails, and
 * reports clicks on the image, the grid and the title to EventTracker. initViews sizes both areas
 * from the screen width and installs the grid click handler. onDataBound empties the adapter and
 * takes the floor data from the base class. bindData then loads the wide image, fills the grid and
 * attaches click listeners to the image and the title. whereFrom and the title info choose which
 * tracking event and parameters are sent, so they are read at click time for grid items and
 * captured at bind time for the image and title.
 */
package com.prirator.yohobuy.home.widget;

import com.prirator.R;

import android.annotation.TargetApi;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

import unnamed.ActionIntentUtil;
import unnamed.EventTracker;
import unnamed.FloorItem;
import unnamed.RecommendContentTwoFloor;

public class HomeBigImageGridWidget extends ABaseHomeWidgetView {

    private YohobuyImageView bigImageView;
    private GridView gridView;
    private BigImageAdapter adapter;
    private RecommendContentTwoFloor homeData;
    private int whereFrom;
    private String titleCode, titleName;

    /**
     * Fixed at three columns; itemWidth below is one column's share of the screen width.
     */
    private final int columnCount = 3;
    /**
     * Pixel sizes computed once in initViews from the screen width and reused by bindData and the
     * adapter.
     */
    private int itemWidth, screenWidth, bigImageHeight;

    public HomeBigImageGridWidget(Context context) {
        super(context);
        initViews();
    }

    public HomeBigImageGridWidget(Context context, String floorName, int floorIndex, boolean isGlobal) {
        super(context, floorName, floorIndex, isGlobal);
        initViews();
    }

    @Override
    public void setGlobalFlag(boolean isGlobal) {
        // Stores into the inherited globalFlag, which selects the global or the main event name
        // when whereFrom is 0.
        this.globalFlag = isGlobal;
    }

    /**
     * Only 0 and 3 have tracking branches. With any other value, grid clicks report nothing, and
     * the image and title listeners are built with a null event name and null args.
     */
    public void setWhereFrom(int whereFrom){
        this.whereFrom = whereFrom;
    }

    public void setTitleInfo(String titleCode, String titleName){
        this.titleCode = titleCode;
        this.titleName = titleName;
    }


    @TargetApi(23)
    private void initViews() {
        setOrientation(LinearLayout.VERTICAL);

        // Each column is a third of the screen minus one pixel, so three cells fit. For example
        // 1080 / 3 = 360, minus 1 = 359; integer division truncates, so 1000 gives 333 - 1 = 332.
        itemWidth = YohoBuyApplicationLike.SCREEN_W / columnCount - 1;
        screenWidth = YohoBuyApplicationLike.SCREEN_W;
        // Multiplies before dividing to keep precision: 1080 * 40 / 64 = 675 pixels tall.
        bigImageHeight = screenWidth * 40 / 64;
        inflate(getContext(), R.layout.v_home_big_image_grid_widget, this);
        bigImageView = (YohobuyImageView) findViewById(2131759195);
        gridView = (GridView) findViewById(2131759196);
        adapter = new BigImageAdapter(getContext());
        gridView.setAdapter(adapter);

        LinearLayout.LayoutParams paramsBig = new LinearLayout.LayoutParams(screenWidth, bigImageHeight);
        bigImageView.setLayoutParams(paramsBig);
        // The grid is exactly two cells tall (359 * 2 = 718 for a 1080 screen), so it shows two
        // rows of three.
        gridView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemWidth * 2));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the adapter's items, which bindData fills from the small image
                // list.
                String url = adapter.items.get(position).getUrl();
                String src = adapter.items.get(position).getSrc();
                ActionIntentUtil.getInstance().openAction(getContext(), url);
                switch (whereFrom){
                    case 0:
                        // I_INDEX is position + 2 because bindData reports the title as 0 and the
                        // wide image as 1, so grid items start at 2. F_INDEX is made one-based the
                        // same way.
                        EventTracker.reportEventWithParams(getContext(), globalFlag ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT", "F_ID",
                                getTemplate_id(), "F_NAME", floorName, "F_URL",
                                url, "F_INDEX", floorIndex + 1, "I_INDEX",
                                position + 2, "IMAGE_URL", src);
                        break;
                    case 3:
                        EventTracker.reportEventWithParams(getContext(), "YB_SECOND_CHANNEL_HOME_FLR_C", "TITLE_CODE",
                                titleCode, "TITLE_NAME", titleName, "F_ID",
                                getTemplate_id(), "F_NAME", floorName, "F_URL",
                                url, "F_INDEX", floorIndex + 1, "I_INDEX",
                                position + 2, "IMAGE_URL", src);
                        break;
                }

            }
        });

    }

    @Override
    public void onDataBound() {
        super.onDataBound();
        // Cleared here because bindData appends with addItems. Without this, a rebind would show
        // the previous floor's thumbnails followed by the new ones.
        adapter.clearItems();
        // The base class's data must be a RecommendContentTwoFloor, or this cast throws
        // ClassCastException.
        homeData = (RecommendContentTwoFloor) data;

    }

    @Override
    public void clearLoading() {
        super.clearLoading();
        // Setting the same adapter again makes the grid rebuild its item views. The null check
        // covers the state after recycle, which drops gridView.
        if (null != gridView)
            gridView.setAdapter(adapter);
    }

    @Override
    public void bindData() {

        // Nothing is drawn or wired while the base class's loading flag is set.
        if (loading) return;
        setGlobalFlag(globalFlag);
        setHomeTitle(homeData.getTitle());
        updateTitle(homeData.getMore_url(), whereFrom);

        List<FloorItem> others = homeData.getSmallImageList();
        List<FloorItem> bigImages = homeData.getBigImage();
        // Only the first big image is used. With an empty list, the image view keeps whatever
        // image and listener it had before.
        if (bigImages.size() >= 1) {
            String src = bigImages.get(0).getSrc();
            String url = null;
            Object[] args = null;
            // The image is requested at the exact displayed size, 1080 x 675 on a 1080-wide
            // screen.
            bigImageView.setImageUrl(ImageUrlUtil.getImageUrl(src,
                    screenWidth,
                    bigImageHeight));
            switch (whereFrom){
                case 0:
                    url = globalFlag ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                    args = new Object[]{ "F_ID",
                            getTemplate_id(), "F_NAME", floorName, "F_URL",
                            bigImages.get(0).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX",
                            1, "IMAGE_URL", src};
                    break;
                case 3:
                    url = "YB_SECOND_CHANNEL_HOME_FLR_C";
                    args = new Object[]{ "TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID",
                            getTemplate_id(), "F_NAME", floorName, "F_URL",
                            bigImages.get(0).getUrl(), "F_INDEX", floorIndex + 1, "I_INDEX",
                            1, "IMAGE_URL", src};
                    break;
            }
            // The listener receives the event name, the target url and the parameter pairs built
            // above.
            bigImageView.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),
                    url,
                    bigImages.get(0).getUrl(),
                    args));
        }

        // Appends the small images after onDataBound has cleared the old ones. Each one becomes a
        // grid cell through getItemView.
        adapter.addItems(others);
        String url = null;
        Object[] args = null;
        switch (whereFrom){
            case 0:
                url = globalFlag ? "YB_GLOBAL_MAIN_EVENT" : "YB_MAIN_EVENT";
                // The title is reported as item 0, with the "more" name placed in the IMAGE_URL
                // slot.
                args = new Object[]{ "F_ID",
                        getTemplate_id(), "F_NAME", floorName, "F_URL",
                        homeData.getMore_url(), "F_INDEX", floorIndex + 1, "I_INDEX",
                        0, "IMAGE_URL", homeData.getMore_name()};
                break;
            case 3:
                url = "YB_SECOND_CHANNEL_HOME_FLR_C";
                args = new Object[]{ "TITLE_CODE", titleCode, "TITLE_NAME", titleName, "F_ID",
                        getTemplate_id(), "F_NAME", floorName, "F_URL",
                        homeData.getMore_url(), "F_INDEX", floorIndex + 1, "I_INDEX",
                        0, "IMAGE_URL", homeData.getMore_name()};
                break;
        }
        titleView.setOnClickListener(new ImgClickJumpToTargetListener(getContext(),
                url,
                homeData.getMore_url(),
                args));
        // The base bindData runs last, after the image, grid and listeners are set up.
        super.bindData();

    }

    /**
     * Serves grid cells from the FloorItem list that bindData appends.
     */
    private class BigImageAdapter extends BaseListAdapter<FloorItem> {

        public BigImageAdapter(Context context) {
            super(context);
        }


        @Override
        protected View getItemView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new cell is a bare square image view, itemWidth on each side. Recycled cells get
            // their holder back from the view tag.
            if (convertView == null) {
                holder = new ViewHolder();
                AbsListView.LayoutParams params = new AbsListView
                        .LayoutParams(itemWidth, itemWidth);
                YohobuyImageView img = new YohobuyImageView(HomeBigImageGridWidget.this.getContext());
                convertView = img;
                convertView.setLayoutParams(params);
                holder.image = img;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            FloorItem item = items.get(position);
            // The image is requested at the cell size, so its URL changes with the screen width.
            holder.image.setImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(),
                    itemWidth,
                    itemWidth));
            return convertView;
        }
    }

    private static class ViewHolder {
        public YohobuyImageView image;
    }

    @Override
    public void recycle() {
        // Marks the base class locked and releases the views, adapter and data. clearLoading's
        // null check then skips the released grid.
        locked = true;
        bigImageView = null;
        gridView = null;
        adapter = null;
        homeData = null;
    }
}
