/*
 * Shows a vertical, non-scrolling list of outlet activity rows, each with a cover image, title,
 * promotion text with its leading number enlarged and bold, and a countdown. One runnable ticks
 * once a second, counts elapsed seconds in mThroughSecond and refreshes every view holder created
 * so far. Each row's remaining time is its end-left seconds minus those elapsed seconds. A click
 * shows a toast when the list type is "3" or the activity has ended, and otherwise logs a tracking
 * event and opens OutletDetailActivity. closeListViewHandler stops the ticking.
 */
package com.prirator.yohobuy.outlet.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.outlet.model.OutletActivitys;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.utils.TimeUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OutletActivityListView extends LinearLayout {
    private NoScrollListview scrollListview;
    private OutletActivityListAdapter outletActivityListAdapter;
    /**
     * The adapter reads this list object directly; setListViewData refills it rather than
     * replacing it.
     */
    private List<OutletActivitys.OutletActivityItem> activityItems = new ArrayList<OutletActivitys.OutletActivityItem>();
    private int width = YohoBuyApplicationLike.SCREEN_W;
    /**
     * The image height is 300/640 of the screen width, computed in integer math before the float
     * store; a width of 1080 gives 324000 / 640 = 506.
     */
    private float height = YohoBuyApplicationLike.SCREEN_W * 300 / 640;
    private HashMap<String, Integer> hashMap = new HashMap<String, Integer>();
    private int curPosition;
    /**
     * An offset added to the row position for the tracking event's F_INDEX.
     */
    private int mFloorSzie;
    /**
     * When false, ticks still advance mThroughSecond but rows are not redrawn, so they catch up
     * once redrawing resumes.
     */
    private boolean isUpdataCountdown = true;
    private String mType;
    private String mTabId;
    /**
     * Scratch values shared by all holders, filled and read within a single updateTimeRemaining
     * call.
     */
    private long mLeftDay;
    private long mLeftHour;
    private long mLeftMin;
    private long mLeftSecond;
    /**
     * Every holder getView has created, guarded by synchronizing on the list both when adding and
     * when iterating.
     */
    private List<ViewHolder> lstHolders;
    private Handler mHandler = new Handler();
    /**
     * Seconds elapsed since the adapter posted the first tick, subtracted from every item's
     * end-left time.
     */
    private int mThroughSecond;
    /**
     * Each tick bumps the counter, redraws rows if allowed and reposts itself 1000 ms later on the
     * outer handler, so it runs until closeListViewHandler removes it.
     */
    private Runnable mDownTimeRunnable = new Runnable() {
        @Override
        public void run() {
            mThroughSecond++;
            if (isUpdataCountdown) {
                synchronized (lstHolders) {
                    for (ViewHolder viewHolder : lstHolders) {
                        viewHolder.updateTimeRemaining();
                    }
                }
            }
            mHandler.postDelayed(mDownTimeRunnable, 1000);
        }
    };

    /**
     * Type "3" marks activities not yet started; tabId only feeds tracking. The other constructors
     * leave mType null, so rows behave as running activities.
     */
    public OutletActivityListView(Context context, String type, String tabId) {
        super(context);
        this.mType = type;
        this.mTabId = tabId;
        init();
    }

    public OutletActivityListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public OutletActivityListView(Context context) {
        super(context);
        init();
    }

    public OutletActivityListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Returns the length of the leading numeric part of a promotion name, which is the span that
     * gets bold and large, counted as the run of digits, '.', '~' and '～' at the start. For
     * example, "5.5~7折" gives 5. An input that does not start with such a character gives 0.
     */
    private int getSaleNumIndex(String str) {
        // Null returns -1, not 0; getView passes only non-empty names.
        if (str == null) {
            return -1;
        }
        Pattern p = Pattern.compile("^[0-9.~～]+");
        Matcher m = p.matcher(str);
        return m.find() ? m.end() : 0;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // Creating the adapter below also posts the first tick.
        inflate(getContext(), R.layout.outlet_activity_listview, this);
        scrollListview = (NoScrollListview) findViewById(R.id.outlet_activity_listview);
        outletActivityListAdapter = new OutletActivityListAdapter();
        scrollListview.setAdapter(outletActivityListAdapter);
        scrollListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Activities not yet started show a three-second toast and do not navigate.
                if (null != mType && "3".equals(mType)) {
                    CustomToast.makeText(OutletActivityListView.this.getContext(),
                            OutletActivityListView.this.getContext().getResources().getString(
                                    R.string.activity_not_start_expect), 3 * 1000).show();
                } else {
                    Bundle bundle = new Bundle();
                    if (position < activityItems.size() && null != activityItems.get(position)) {
                        // Example: an end-left of "120" seconds after 30 ticks gives 120000 -
                        // 30000 = 90000 ms, so the detail page opens.
                        long activityEndLeftTime = StringUtil.valueOfInt(
                                activityItems.get(position).getEndLeftTime(), 0) * 1000L
                                - (mThroughSecond * 1000);
                        if (activityEndLeftTime < 0) {
                            // The toast is skipped when the context is an Activity that is
                            // finishing.
                            if (null != getContext()
                                    && (!(getContext() instanceof Activity)
                                    || !((Activity) getContext()).isFinishing())) {
                                CustomToast.makeText(OutletActivityListView.this.getContext(),
                                                OutletActivityListView.this.getContext().getString(R.string.outlet_activity_close_expect),
                                        Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // Example: a floor offset of 3 and position 0 give F_INDEX 4 and
                            // I_INDEX 1.
                            Tracker.onEvent(OutletActivityListView.this.getContext(), "YB_OUTLET_FLR_C",
                                    new Object[]{
                                            "TAB_ID",
                                            mTabId,
                                            "F_ID",
                                            "",
                                            "F_NAME",
                                            "",
                                            "F_URL",
                                            "",
                                            "F_INDEX",
                                            mFloorSzie+1+position,
                                            "I_INDEX",
                                            position+1});
                            // The detail screen receives the activity id, channel and product pool
                            // under these keys.
                            bundle.putString("outlet_id", activityItems.get(position).getId());
                            bundle.putString("outlet_channel", activityItems.get(position).getYhChannel());
                            bundle.putString("productPool", activityItems.get(position).getProductPoolId());
                            Intent intent = new Intent(OutletActivityListView.this.getContext(), OutletDetailActivity.class);
                            intent.putExtras(bundle);
                            getContext().startActivity(intent);
                        }
                    }
                }
            }
        });
    }

    public void closeListViewHandler() {
        if (mHandler != null) {
            // Removing the pending callback from the outer handler breaks the self-rescheduling
            // chain.
            mHandler.removeCallbacks(mDownTimeRunnable);
        }
    }

    public void setFloorSize(int index) {
        mFloorSzie = index;
    }
    public void setIsUpdataCountdown(boolean isUpdateCountdown) {
        this.isUpdataCountdown = isUpdateCountdown;
    }

    public void setListViewData(List<OutletActivitys.OutletActivityItem> outletActivitieList) {
        activityItems.clear();
        // ArrayList.addAll throws on a null collection, so callers must pass a list.
        activityItems.addAll(outletActivitieList);
        outletActivityListAdapter.notifyDataSetChanged();
    }

    class OutletActivityListAdapter extends BaseAdapter {
        /**
         * A separate handler from the outer one, used only to post the first tick.
         */
        private Handler mHandler = new Handler();

        public OutletActivityListAdapter() {
            // Created before the first tick is posted, since each tick iterates it.
            lstHolders = new ArrayList<ViewHolder>();
            mHandler.post(mDownTimeRunnable);
        }

        @Override
        public int getCount() {
            return activityItems == null ? 0 : activityItems.size();
        }

        @Override
        public Object getItem(int position) {
            // Clicks read activityItems by position, so these placeholders are not used for
            // lookups.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder = null;
            if (convertView == null) {
                viewholder = new ViewHolder();
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.outlet_activity_item,
                        null);
                viewholder.outlet_iv = (YohobuyImageView) convertView.findViewById(R.id.outlet_iv);
                viewholder.outlet_text_title = (TextView) convertView.findViewById(R.id.outlet_text_title);
                viewholder.outlet_text_dis = (TextView) convertView.findViewById(R.id.outlet_text_dis);
                viewholder.outlet_text_time = (TextView) convertView.findViewById(R.id.outlet_text_time);
                convertView.setTag(viewholder);
                // Registering the holder lets the tick refresh it; recycled views reuse their
                // holder, so the list grows only with newly inflated rows.
                synchronized (lstHolders) {
                    lstHolders.add(viewholder);
                }
            } else {
                viewholder = (ViewHolder) convertView.getTag();
            }
            OutletActivitys.OutletActivityItem outletActivityItem = activityItems.get(position);
            // A row missing its cover, title or end-left time is returned without rebinding.
            if (null != outletActivityItem && !TextUtils.isEmpty(outletActivityItem.getCoverUrl()) &&
                    !TextUtils.isEmpty(outletActivityItem.getTitle()) &&
                    !TextUtils.isEmpty(outletActivityItem.getEndLeftTime())) {
                viewholder.outlet_text_title.setText(outletActivityItem.getTitle());
                if (!TextUtils.isEmpty(outletActivityItem.getPromotionName())) {
                    viewholder.outlet_text_dis.setVisibility(View.VISIBLE);
                    int index = getSaleNumIndex(outletActivityItem.getPromotionName());
                    // Example: "5.5~7折" gives 5, so those five characters are set to 16 dip and
                    // bold.
                    if (index > 0) {
                        SpannableString style = new SpannableString(outletActivityItem.getPromotionName());
                        style.setSpan(new AbsoluteSizeSpan(16, true), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        style.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0, index, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        viewholder.outlet_text_dis.setText(style);
                    } else if (index == 0) {
                        viewholder.outlet_text_dis.setText(outletActivityItem.getPromotionName());
                    }
                } else {
                    viewholder.outlet_text_dis.setVisibility(View.GONE);
                }
                // Binding also draws the time at once instead of waiting for the next tick.
                viewholder.setData(outletActivityItem);
                // The image view and the requested image URL use the same width and height.
                RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(width, (int) height);
                viewholder.outlet_iv.setLayoutParams(p);
                String imageUrl = ImageUrlUtil.getImageUrl(
                        activityItems.get(position).getCoverUrl(), width, (int) height);
                viewholder.outlet_iv.requestImageURI(imageUrl);
            }
            return convertView;
        }
    }

    /**
     * Holds a row's views and its bound item; every tick calls updateTimeRemaining on each holder.
     */
    class ViewHolder {
        YohobuyImageView outlet_iv;
        TextView outlet_text_title;
        TextView outlet_text_dis;
        TextView outlet_text_time;
        OutletActivitys.OutletActivityItem mProduct;

        public void setData(OutletActivitys.OutletActivityItem product) {
            mProduct = product;
            updateTimeRemaining();
        }

        public void updateTimeRemaining() {
            if (null != mProduct) {
                if (null != mType && "3".equals(mType)) {
                    // Not-started rows show the start time, converted from seconds to
                    // milliseconds; this text ignores mThroughSecond, and a start time of 0 gives
                    // empty text.
                    long onlineTime =
                            StringUtil.valueOfInt(mProduct.getStartTime(), 0) * 1000L;
                    if (onlineTime > 0) {
                        outlet_text_time.setText(getResources().
                                getString(R.string.outlet_online_lefttime_d_h_m_s, TimeUtil.getOutletOnline(onlineTime)));
                    } else {
                        outlet_text_time.setText("");
                    }
                } else {
                    // Example: an end-left of 90061 seconds after 61 ticks gives 90000000 ms.
                    long time = StringUtil.valueOfInt(
                            mProduct.getEndLeftTime(), 0) * 1000L
                            - (mThroughSecond * 1000);
                    if (time > 0) {
                        HashMap<String, Long> times = new HashMap<>();
                        times = TimeUtil.getDetailByMillisecond(time);
                        if (null != times) {
                            mLeftDay = times.get("day_of_time");
                            mLeftHour = times.get("hour_of_time");
                            mLeftMin = times.get("min_of_time");
                            mLeftSecond = times.get("second_of_time");

                            if (mLeftDay > 0) {
                                outlet_text_time.setText(getResources().getString(R.string.outlet_lefttime_d_h_m_s, "" + mLeftDay, "" + mLeftHour, "" + mLeftMin, "" + mLeftSecond));
                            } else {
                                outlet_text_time.setText(getResources().getString(R.string.outlet_lefttime_h_m_s, "" + mLeftHour, "" + mLeftMin, "" + mLeftSecond));
                            }
                        }
                    } else {
                        // Zero or less shows the ended text rather than a countdown.
                        outlet_text_time.setText(getContext().getString(R.string.limit_activity_end));
                    }
                }
            }
        }
    }
}
