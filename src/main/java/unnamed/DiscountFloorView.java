/*
 * Renders a DiscountFloor as a block with an optional title row and a "more" icon, followed by a
 * list of cards, each showing a cover image, a title and a countdown or status label. The
 * constructor inflates the layout and installs an empty adapter. onDataBound later casts the bound
 * data to DiscountFloor, builds a fresh adapter and calls bindData, which fills the header, sizes
 * the list view to fit every card and hands the items to the adapter. Clicks report an event
 * through EventTracker with a 1-based floor index before navigating.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.sale.ui.SpecialSubjectDetailListActivity;
import com.prirator.yohobuy.utils.DateUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.HashMap;
import java.util.List;

public class DiscountFloorView extends ABaseHomeWidgetView {

    private LinearLayout headerLayout;
    private DiscountAdapter emptyAdapter;
    private DiscountAdapter discountAdapter;
    private NoScrollListview listView;
    private TextView titleView11;
    private ImageView moreIcon;
    private DiscountFloor floor;
    private View titleLayout;

    /**
     * Cover image height in pixels, set once in initAdapter from the screen width at a 640:250
     * ratio.
     */
    private int itemImageHeight;

    /**
     * Position of this floor, reported 1-based as F_INDEX on clicks; tabId goes out as TAB_ID.
     */
    private int floorIndex2;
    private int tabId;

    public DiscountFloorView(Context context, int index, int tabId) {
        super(context);
        floorIndex2 = index;
        this.tabId = tabId;
        initViews();
    }

    private void initViews() {
        View.inflate(getContext(), R.layout.layout_home_discount, this);

        titleLayout = findViewById(R.id.home_title_discount);
        headerLayout = (LinearLayout) findViewById(R.id.home_title_layout);
        listView = (NoScrollListview) findViewById(R.id.discount_list);

        titleView11 = (TextView)findViewById(R.id.home_title_name);
        moreIcon = (ImageView)findViewById(R.id.title_more);

        initAdapter();
    }

    protected void initAdapter() {
        // Integer arithmetic truncates: a 1080-pixel-wide screen gives 1080*250/640 = 421 pixels.
        itemImageHeight = YohoBuyApplicationLike.SCREEN_W*250/640;

        // An adapter with no items is installed so the list view has one before any data is bound;
        // bindData later swaps in discountAdapter.
        emptyAdapter = new DiscountAdapter(getContext());
        listView.setAdapter(emptyAdapter);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    private int getItemHeight(){
        // Height of one card: the image height plus the bottom margin and the title-row height
        // from dimension resources, each truncated to whole pixels by getDimensionPixelOffset.
        return
                itemImageHeight +
                        getResources().getDimensionPixelOffset(R.dimen.home_product_margin_bottom) +
                        getResources().getDimensionPixelOffset(R.dimen.home_activity_item_title_height);
    }

    @Override
    public void recycle() {
        super.recycle();
    }

    @Override
    public void onDataBound() {
        super.onDataBound();

        // The inherited data must be a DiscountFloor or this cast throws ClassCastException; a new
        // adapter is built on each bind, so items from an earlier bind are not carried over.
        floor = (DiscountFloor)data;
        discountAdapter = new DiscountAdapter(getContext());
        bindData();
    }

    public boolean hasDiscounts(){
        // True only when the floor's list is non-null and has at least one entry; call it only
        // after onDataBound has set floor.
        return null!=floor.getDiscountList()&&floor.getDiscountList().size()>0;
    }

    @Override
    public void bindData() {
        // While the inherited loading flag is set nothing is bound, and the superclass bindData is
        // skipped too.
        if (loading) return;

        super.bindData();

        // A null or empty name hides the whole title row, so the more icon and its click handler
        // are set up only when a name exists.
        if (TextUtils.isEmpty(floor.getName())) {
            titleLayout.setVisibility(GONE);
        } else {
            titleView11.setText(floor.getName());

            // The icon shows only when a more-link label is present; its click passes the more URL
            // to ActionIntentUtil.openAction and reports I_INDEX 0, which no card uses because
            // cards report position+1.
            moreIcon.setVisibility(TextUtils.isEmpty(floor.getMoreName()) ? GONE : VISIBLE);
            moreIcon.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActionIntentUtil.getInstance().openAction(getContext(), floor.getMoreUrl());
                    EventTracker.reportEventWithParams(getContext(),"YB_SALE_FLR_C", new Object[]{
                            "TAB_ID",tabId,
                            "F_ID",floor.getTemplate_id(),
                            "F_NAME",floor.getTemplate_name(),
                            "F_URL",floor.getMoreUrl(),
                            "F_INDEX",floorIndex2+1,
                            "I_INDEX",0
                    });
                }
            });
        }

        final List<DiscountFloor.DiscountItem> discountItemList = floor.getDiscountList();
        // The list view gets a fixed height of item count times card height, e.g. 3 cards with a
        // 421-pixel image and 60 pixels of margin and title row give 3*481 = 1443; with no items
        // the height is 0.
        int totalHeight = discountItemList.size() * getItemHeight();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, totalHeight);
        listView.setLayoutParams(params);
        listView.setAdapter(discountAdapter);
        discountAdapter.addItems(discountItemList);
    }

    @Override
    public void clearLoading() {
        super.clearLoading();
    }

    @Override
    public String getTemplate_id() {
        return super.getTemplate_id();
    }

    /**
     * Builds card views, reusing the ItemHolder stored on a recycled view so the child lookups run
     * only when a row is first inflated.
     */
    class DiscountAdapter extends BaseListAdapter<DiscountFloor.DiscountItem> {

        private LayoutInflater inflater;

        public DiscountAdapter(Context context) {
            super(context);
            inflater = LayoutInflater.from(context);
        }

        @Override
        protected View getItemView(final int position, View convertView, ViewGroup parent) {
            ItemHolder holder;
            if (convertView == null) {
                holder = new ItemHolder();
                convertView = inflater.inflate(R.layout.layout_home_discount_item, null);
                holder.image = (YohobuyImageView)convertView.findViewById(R.id.home_discount_image);
                holder.titleText = (TextView)convertView.findViewById(R.id.home_discount_title);
                holder.dayCountView = (TextView)convertView.findViewById(R.id.home_discount_day);
                holder.hourCountView = (TextView)convertView.findViewById(R.id.home_discount_hour);
                holder.statusView = (TextView)convertView.findViewById(R.id.home_discount_status);

                // The image height is applied only to newly inflated rows; recycled rows keep the
                // height they were given then.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemImageHeight);
                holder.image.setLayoutParams(lp);

                convertView.setTag(holder);
            } else {
                holder = (ItemHolder)convertView.getTag();
            }

            final DiscountFloor.DiscountItem item = getItems().get(position);
            final String imgUrl = ImageUrlUtil.getImageUrl(item.getCover_url(), YohoBuyApplicationLike.SCREEN_W, itemImageHeight);
            holder.image.setActualImageScaleType(ScalingUtils.ScaleType.FIT_XY);
            holder.image.setImageUrl(imgUrl);
            // A new listener is set on every bind so it captures this position and item; it
            // reports the card's 1-based position, then opens SpecialSubjectDetailListActivity
            // with the entry's id, product pool and title as extras.
            holder.image.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventTracker.reportEventWithParams(DiscountFloorView.this.getContext(),"YB_SALE_FLR_C",
                            new Object[]{
                                    "TAB_ID",tabId,
                                    "F_ID",floor.getTemplate_id(),
                                    "F_NAME",floor.getTemplate_name(),
                                    "F_URL",item.getCover_url(),
                                    "F_INDEX",floorIndex2+1,
                                    "I_INDEX",position+1
                            });
                    Bundle bundle = new Bundle();
                    bundle.putInt("activityId", item.getId());
                    bundle.putInt("productPool", item.getProduct_pool());
                    bundle.putString("activityTitle", item.getTitle());

                    Intent intent = new Intent(DiscountFloorView.this.getContext(), SpecialSubjectDetailListActivity.class);
                    intent.putExtras(bundle);
                    DiscountFloorView.this.getContext().startActivity(intent);
                }
            });

            final String text = item.getTitle();
            if (text != null && !"".equals(text)) {
                holder.titleText.setVisibility(VISIBLE);
                holder.titleText.setText(text);
            } else {
                holder.titleText.setVisibility(GONE);
            }

            // left_time is converted to milliseconds here, e.g. 7200 becomes 7,200,000.
            final long leftTime = item.getLeft_time() * 1000L;
            // With zero time left both countdowns are hidden, as with less than an hour left.
            if(leftTime != 0){
                // At least 3,600,000 ms shows a day or hour countdown, while any nonzero value
                // below an hour, negative ones included, shows the status label instead.
                if (isOverAnHour(leftTime)) {
                    holder.statusView.setVisibility(GONE);
                    HashMap<String, Long> dayHourMap = new HashMap<>();
                    dayHourMap = DateUtils.getDayHourMap(leftTime);
                    if (dayHourMap != null) {
                        long dayOfTime = dayHourMap.get("day_of_time");
                        long hourOfTime = dayHourMap.get("hour_of_time");
                        // A nonzero day count fills the day view with days and hours; otherwise
                        // only the hour view shows, with the hour count. The unused views are
                        // hidden each time because a recycled row may still show them.
                        if (dayOfTime != 0) {
                            holder.hourCountView.setVisibility(GONE);
                            holder.dayCountView.setVisibility(VISIBLE);
                            String dayText = String.format(getResources().getString(R.string.home_widget_special_time_day), dayOfTime, hourOfTime);
                            holder.dayCountView.setText(dayText);
                        } else {
                            holder.dayCountView.setVisibility(GONE);
                            holder.hourCountView.setVisibility(VISIBLE);
                            String hourText = String.format(getResources().getString(R.string.home_widget_special_time_hour), hourOfTime);
                            holder.hourCountView.setText(hourText);
                        }
                    }
                }else{
                    holder.dayCountView.setVisibility(GONE);
                    holder.hourCountView.setVisibility(GONE);
                    holder.statusView.setVisibility(VISIBLE);
                }
            } else {
                holder.dayCountView.setVisibility(GONE);
                holder.hourCountView.setVisibility(GONE);
                holder.statusView.setVisibility(VISIBLE);
            }
            return convertView;
        }
    }

    /**
     * Compares against one hour in milliseconds, 60*60*1000 = 3,600,000, with the bound inclusive.
     */
    private boolean isOverAnHour(long leftTime){
        return leftTime >= 60*60*1000L;
    }

    /**
     * Holds the card's child views in the row's tag so getItemView looks them up only once per
     * inflated row.
     */
    class ItemHolder {
        YohobuyImageView image;
        TextView titleText;
        TextView statusView;
        TextView dayCountView;
        TextView hourCountView;
    }

}
