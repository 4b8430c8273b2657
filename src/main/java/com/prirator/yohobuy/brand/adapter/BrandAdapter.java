/*
 * Feeds a ListView of brands in one of two modes, chosen by the class of the first list element.
 * VERTICAL shows one Brand per row, some rows being section titles. HORIZONTAL packs BrandNewOrRmd
 * items three per row. getCount, getItem and getView all branch on mCurrentViewType. Taps go to
 * click(), which either hands the position to an IResultListClickListener or logs a Tracker event
 * and navigates through Utils.navigateByParams.
 */
package com.prirator.yohobuy.brand.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.yohobuy.brand.model.BrandNewOrRmd;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.main.ui.NewTabMainContainerActivity;
import com.prirator.yohobuy.publicmodel.Brand;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import cn.cyretix.util.Logger;

public class BrandAdapter extends BaseAdapter {
    /**
     * Holds widgets for both layouts, but only the fields of the layout that was actually inflated
     * are set; getView relies on this to tell the two kinds of recycled views apart.
     */
    class ViewHolder {
        private TextView firstCharHintTextView;
        private TextView vBrandNameOne;
        private TextView vBrandNameTwo;
        private TextView vBrandNameThree;
        private TextView vName;
        private TextView vLogoNew;
        private TextView vLogoHot;
        private YohobuyImageView vBrandIconOne;
        private YohobuyImageView vBrandIconTwo;
        private YohobuyImageView vBrandIconThree;
        private LinearLayout vBrandLayoutOne;
        private LinearLayout vBrandLayoutTwo;
        private LinearLayout vBrandLayoutThree;
        private LinearLayout linear;
    }

    private static final String TAG = "BrandAdapter";
    /**
     * Receives raw positions instead of navigating when mIsResultAdapter is true; it is set
     * together with that flag by setResultAdapterFlag.
     */
    private IResultListClickListener mResultListClickListener;
    private int mBrandAllListSize;
    /**
     * Snapshot of the BrandNewOrRmd list size taken when the list is assigned. The horizontal row
     * count and the slot bounds checks in getView read this value, so it must be refreshed through
     * setDataSource whenever that list changes.
     */
    private int mBrandNewOrRmdListSize;
    private List<BrandNewOrRmd> mBrandNewList;
    private List<Brand> mBrandAllList;
    /**
     * Kept as an Activity because click() casts it to NewTabMainContainerActivity to read
     * selectedTab for its Tracker events, so non-result clicks assume that activity.
     */
    private Activity mContext;
    /**
     * Defaults to VERTICAL, so an adapter built with a null or empty list counts zero rows from
     * the null mBrandAllList.
     */
    private ViewType mCurrentViewType = ViewType.VERTICAL;
    private boolean mIsResultAdapter = false;

    /**
     * The list is a raw List whose element type is detected from its first item: Brand gives
     * VERTICAL and BrandNewOrRmd gives HORIZONTAL. A first item of any other type leaves both
     * lists null and the mode at VERTICAL.
     */
    public BrandAdapter(Activity context, List allList) {
        mContext = context;
        if (allList != null && allList.size() > 0) {
            if (allList.get(0) instanceof Brand) {
                mBrandAllList = allList;
                mBrandAllListSize = mBrandAllList.size();
                mCurrentViewType = ViewType.VERTICAL;
            } else if (allList.get(0) instanceof BrandNewOrRmd) {
                mBrandNewList = allList;
                mBrandNewOrRmdListSize = mBrandNewList.size();
                mCurrentViewType = ViewType.HORIZONTAL;
            }
        }

    }

    public enum ViewType {
        VERTICAL, HORIZONTAL
    }

    /**
     * A non-empty list switches the mode by its first element's class and replaces only the list
     * of that kind. A null or empty list empties both lists but keeps the current mode, so
     * getCount returns 0 in either mode.
     */
    public void setDataSource(List list) {
        try {
            if (list != null && list.size() > 0) {
                if (list.get(0) instanceof Brand) {
                    mCurrentViewType = ViewType.VERTICAL;
                    mBrandAllList = list;
                    mBrandAllListSize = mBrandAllList.size();
                } else if (list.get(0) instanceof BrandNewOrRmd) {
                    mCurrentViewType = ViewType.HORIZONTAL;
                    mBrandNewList = list;
                    mBrandNewOrRmdListSize = mBrandNewList.size();
                }
            } else {
                mBrandAllList = new ArrayList<Brand>();
                mBrandAllListSize = mBrandAllList.size();
                mBrandNewList = new ArrayList<BrandNewOrRmd>();
                mBrandNewOrRmdListSize = mBrandNewList.size();
            }
            notifyDataSetChanged();
        } catch (Throwable e) {
        }
    }

    @Override
    public int getCount() {
        if (mCurrentViewType == ViewType.VERTICAL) {
            return (mBrandAllList != null ? mBrandAllList.size() : 0);
        } else {
            // Rounds up to whole rows of three. For example, 7 items give 7 % 3 = 1, so 7 / 3 + 1
            // = 3 rows, while 6 items give exactly 2.
            return mBrandNewOrRmdListSize % 3 == 0 ? mBrandNewOrRmdListSize / 3
                    : mBrandNewOrRmdListSize / 3 + 1;
        }
    }

    @Override
    public Object getItem(int arg0) {
        if (mCurrentViewType == ViewType.VERTICAL) {
            return mBrandAllList != null ? mBrandAllList.get(arg0) : null;
        } else {
            // A horizontal row maps only to its first item, so row 2 returns element 6; the second
            // and third items of a row are reached only through getView and click.
            return mBrandNewList != null ? mBrandNewList.get(arg0 * 3) : null;
        }
    }

    @Override
    public long getItemId(int arg0) {
        return arg0;
    }

    /**
     * Works in two phases: it first makes sure the recycled view matches the current mode's
     * layout, then binds data and click listeners inside a try block. That block prints and
     * swallows any failure and returns the view as far as binding got.
     */
    @Override
    public View getView(final int position, View layout, ViewGroup arg2) {

        ViewHolder holder;
        if (mCurrentViewType == ViewType.VERTICAL) {
            // a recycled view built for the other layout has to be inflated again
            boolean create = (layout != null && ((ViewHolder) layout.getTag()) != null
                    && ((ViewHolder) layout.getTag()).vBrandIconOne != null);
            if (layout == null || create) {
                holder = new ViewHolder();
                layout = LayoutInflater.from(mContext).inflate(
                        R.layout.item_brand_showlist_new, null);
                holder.firstCharHintTextView = (TextView) layout.findViewById(R.id.list_title);
                holder.linear = (LinearLayout) layout.findViewById(R.id.linear_item);
                holder.vLogoHot = (TextView) layout.findViewById(R.id.hot_title);
                holder.vLogoNew = (TextView) layout.findViewById(R.id.new_title);
                holder.vName = (TextView) layout.findViewById(R.id.brand_name);
                // The holder is stored as the view's tag; both mode checks above read it back to
                // decide whether this view can be reused.
                layout.setTag(holder);
            } else {
                holder = (ViewHolder) layout.getTag();
            }
        } else {
            // Mirrors the vertical check: vName is filled only by the vertical inflation, so a
            // holder that has it came from a vertical row and cannot supply the three-slot
            // widgets.
            boolean create = (layout != null && ((ViewHolder) layout.getTag()) != null
                    && ((ViewHolder) layout.getTag()).vName != null);
            if (layout == null || create) {
                holder = new ViewHolder();
                layout = LayoutInflater.from(mContext).inflate(
                        R.layout.item_category_brand_list_new, null);
                holder.vBrandIconOne = (YohobuyImageView) layout
                        .findViewById(R.id.item_category_brand_list_new_icon_one);
                holder.vBrandIconTwo = (YohobuyImageView) layout
                        .findViewById(R.id.item_category_brand_list_new_icon_two);
                holder.vBrandIconThree = (YohobuyImageView) layout
                        .findViewById(R.id.item_category_brand_list_new_icon_three);
                holder.vBrandNameOne = (TextView) layout
                        .findViewById(R.id.item_category_brand_list_new_name_one);
                holder.vBrandNameTwo = (TextView) layout
                        .findViewById(R.id.item_category_brand_list_new_name_two);
                holder.vBrandNameThree = (TextView) layout
                        .findViewById(R.id.item_category_brand_list_new_name_three);
                holder.vBrandLayoutOne = (LinearLayout) layout
                        .findViewById(R.id.item_category_brand_list_new_one_layout);
                holder.vBrandLayoutTwo = (LinearLayout) layout
                        .findViewById(R.id.item_category_brand_list_new_two_layout);
                holder.vBrandLayoutThree = (LinearLayout) layout
                        .findViewById(R.id.item_category_brand_list_new_three_layout);
                layout.setTag(holder);
            } else {
                holder = (ViewHolder) layout.getTag();
            }
        }

        try {
            if (mCurrentViewType == ViewType.VERTICAL) {
                if (mBrandAllList != null) {
                    Brand oneBrand = mBrandAllList.get(position);
                    if (oneBrand != null) {
                        String name = oneBrand.getmBrandName();
                        String hot = oneBrand.getmIsHot();
                        String neww = oneBrand.getmIsNew();
                        // Title rows show only the header text and hide the brand line. The
                        // special name "morebrands" is replaced by the localized more_brands
                        // string.
                        if (oneBrand.isTitle()) {
                            if ("morebrands".equals(name)) {
                                holder.firstCharHintTextView.setText(mContext.getResources()
                                        .getString(R.string.more_brands));
                            } else {
                                holder.firstCharHintTextView.setText(name);
                            }
                            holder.firstCharHintTextView.setVisibility(View.VISIBLE);
                            holder.linear.setVisibility(View.GONE);
                        } else {
                            // Both badges are hidden first because a recycled row may still show
                            // the badges of an earlier brand. Each one is shown again only when
                            // its flag equals Y, ignoring case.
                            holder.vLogoHot.setVisibility(View.GONE);
                            holder.vLogoNew.setVisibility(View.GONE);
                            if (hot.equalsIgnoreCase("Y")) {
                                holder.vLogoHot.setVisibility(View.VISIBLE);
                            }
                            if (neww.equalsIgnoreCase("Y")) {
                                holder.vLogoNew.setVisibility(View.VISIBLE);
                            }
                            holder.vName.setText(name);
                            holder.firstCharHintTextView.setVisibility(View.GONE);
                            holder.linear.setVisibility(View.VISIBLE);
                        }
                    }
                }
                // Set on every row, title rows included; click() returns early for titles after
                // sending its Tracker event.
                layout.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        click(ViewType.VERTICAL, position, 0);
                    }
                });
            } else {
                if (mBrandNewList != null && mBrandNewOrRmdListSize > 0) {
                    // Each row covers items position*3 to position*3+2. A slot past the end is
                    // made INVISIBLE rather than GONE, so it keeps its space. With 7 items, row 2
                    // fills slot one from item 6 and hides slots two and three.
                    if (position * 3 < mBrandNewOrRmdListSize) {
                        holder.vBrandLayoutOne.setVisibility(View.VISIBLE);
                        holder.vBrandIconOne.requestImageURI(ImageUrlUtil.getImageUrl(mBrandNewList.get(position * 3).getBrand_ico(), 200, 200));
                        holder.vBrandNameOne.setText(mBrandNewList.get(position * 3)
                                .getBrand_name());
                    } else {
                        holder.vBrandLayoutOne.setVisibility(View.INVISIBLE);
                    }
                    if (position * 3 + 1 < mBrandNewOrRmdListSize) {
                        holder.vBrandLayoutTwo.setVisibility(View.VISIBLE);
                        holder.vBrandIconTwo.requestImageURI(ImageUrlUtil.getImageUrl(mBrandNewList.get(position * 3 + 1)
                                .getBrand_ico(), 200, 200));
                        holder.vBrandNameTwo.setText(mBrandNewList.get(position * 3 + 1)
                                .getBrand_name());
                    } else {
                        holder.vBrandLayoutTwo.setVisibility(View.INVISIBLE);
                    }
                    if (position * 3 + 2 < mBrandNewOrRmdListSize) {
                        holder.vBrandLayoutThree.setVisibility(View.VISIBLE);
                        holder.vBrandIconThree.requestImageURI(ImageUrlUtil.getImageUrl(mBrandNewList.get(position * 3 + 2)
                                .getBrand_ico(), 200, 200));
                        holder.vBrandNameThree.setText(mBrandNewList.get(position * 3 + 2)
                                .getBrand_name());
                    } else {
                        holder.vBrandLayoutThree.setVisibility(View.INVISIBLE);
                    }
                    // Each slot passes its index 0, 1 or 2 as level, which click() adds to
                    // position*3 to find the tapped item.
                    holder.vBrandLayoutOne.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            click(ViewType.HORIZONTAL, position, 0);
                        }
                    });
                    holder.vBrandLayoutTwo.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            click(ViewType.HORIZONTAL, position, 1);
                        }
                    });
                    holder.vBrandLayoutThree.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            click(ViewType.HORIZONTAL, position, 2);
                        }
                    });
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return layout;
    }

    /**
     * In result mode it only forwards the position to mResultListClickListener, which must then be
     * non-null. Otherwise it reads the tapped item: the row position in vertical mode, or index
     * position*3+level in horizontal mode, so row 2 level 1 gives item 7. It then logs a Tracker
     * event and passes type, shop id, brand id, name, template type and is_red_shop in a map to
     * Utils.navigateByParams.
     */
    private void click(ViewType view, int position, int level) {
        String brandId = null;
        String brandName = null;
        String type = null;
        String channelChange = null;
        // If the tapped item is null, this stays 0 and the strings stay null, but the map is still
        // built and passed on with those values.
        int is_red_shop = 0;
        if (mIsResultAdapter) {
            mResultListClickListener.onClick(position);
        } else {
            String label = null;
            if (view == ViewType.VERTICAL) {
                Brand brand = mBrandAllList.get(position);
                // The event is logged before the null and title checks, so taps on title rows are
                // tracked even though they then return without navigating.
                Tracker.onEvent(mContext, "YB_CATEGORY_BRAND_LIST_TEXT",
                        new Object[]{"BR_ID", null, "GDER", ((NewTabMainContainerActivity) mContext).selectedTab});

                if (brand != null) {
                    Logger.d(TAG, "setOnItemClickListener Brand: " + position + " "
                            + brand.getmBrandName() + " " + brand.getmBrandID());
                    if (brand.isTitle()) {
                        return;
                    }
                    brandName = brand.getmBrandName();
                    brandId = String.valueOf(brand.getmBrandID());
                    type = brand.getmType();
                    label = brand.getmShopId();
                    channelChange = brand.getShop_template_type();
                    is_red_shop = brand.getIs_red_shop();
                }
            } else if (view == ViewType.HORIZONTAL) {
                BrandNewOrRmd brandNew = mBrandNewList.get(position * 3 + level);
                Tracker.onEvent(mContext, "YB_CATEGORY_BRAND_LIST_IMAGE",
                        new Object[]{"BR_ID", null, "GDER", ((NewTabMainContainerActivity) mContext).selectedTab});

                if (brandNew != null) {
                    Logger.d(TAG, "setOnItemClickListener BrandNewOrRmd " + position + " "
                            + brandNew.getBrand_name() + " " + brandNew.getId());
                    brandName = brandNew.getBrand_name();
                    brandId = brandNew.getId();
                    type = brandNew.getType();
                    label = brandNew.getShop_id();
                    channelChange = brandNew.getShop_template_type();
                    is_red_shop = brandNew.getIs_red_shop();
                }
            }
            HashMap<String, Object> datamap = new HashMap<>();
            datamap.put("type", type);
            datamap.put("shop_id", label);
            datamap.put("brand_id", brandId);
            datamap.put("name", brandName);
            datamap.put("shop_template_type", channelChange);
            datamap.put("is_red_shop", is_red_shop);
            Utils.navigateByParams(mContext, datamap);
        }
    }

    /**
     * Opens BrandDetailListActivity directly with the name and id as extras. It adds msort only
     * when ConfigManager reports the LIFE_STYLE gender type.
     */
    private void jumpToBrand(String name, String brandId) {
        Intent intent = new Intent(mContext,
                BrandDetailListActivity.class);
        intent.putExtra("brandName", name);
        intent.putExtra("brandId", brandId);
        if (ConfigManager.getGenderType() == ConfigManager.GENDERTYPE.LIFE_STYLE) {
            intent.putExtra("msort", "10");
        }
        mContext.startActivity(intent);
    }

    /**
     * With flag true, every tap calls listener.onClick(position), and no tracking or navigation
     * happens. In horizontal mode that position is the row index, not the item index.
     */
    public void setResultAdapterFlag(boolean flag , IResultListClickListener listener) {
        this.mIsResultAdapter = flag;
        mResultListClickListener = listener;
    }

    public interface IResultListClickListener{
        public void onClick(int position);
    }

}
