/*
 * Shows every brand from the filter options in the intent as one grouped list, lets the user pick
 * one brand to filter by, and returns that pick to the caller. initData depends on the views that
 * initViews finds. It reads the intent extras and starts LoadBrandsTask. That task regroups the
 * brands on a background thread into the shared brandList field. Then, on the UI thread, it builds
 * the recommended-brand icons and hands brandList to BrandAdapter. Touching the side letter bar
 * scrolls to the first row for that letter and briefly shows a centred hint. Tapping a brand row
 * or a recommended icon sets RESULT_OK with brandId and brandName extras and finishes.
 */
package com.prirator.yohobuy.sort.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.publicmodel.BrandInfo;
import com.prirator.yohobuy.publicmodel.BrandListData;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.utils.AppUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoLetterListView;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import unnamed.BaseListAdapter2;
import com.prirator.yohobuy.controller.SearchManager;
import com.prirator.yohobuy.controller.Manager;

@SuppressLint("DefaultLocale")
// Class 列出所有品牌，用于选择某一品牌进行筛选
public class BrandListForScreenActivity extends BaseActivity implements View.OnClickListener,
        AbsListView.OnScrollListener, AdapterView.OnItemClickListener {
    /**
     * Renders brandList. It is created with no items and receives its rows only in
     * LoadBrandsTask.onPostExecute.
     */
    private BrandAdapter adapter = null;
    /**
     * Large centred letter shown while the side bar is touched. HideHintRunnable hides it again.
     */
    private TextView letterHint = null;
    private Handler handler = null;
    private HideHintRunnable hideHintRunnable = null;
    private ListView listView = null;
    private YohoLetterListView letterListView = null;
    /**
     * Last picked brand, copied into the result intent right before finish().
     */
    private String selectedBrandName = null;
    private Long selectedBrandId = null;
    public String mainSort;
    public String subSort;
    /**
     * Flat row list: an "ALL" title row, an "ALL" brand row with id -1, then for each group key a
     * title row followed by that group's brands. List position p maps to brandList index p - 1
     * because of the list header.
     */
    private List<BrandInfo> brandList = null;
    private List<BrandInfo> filteredBrands = null;
    /**
     * Assigned on the background thread in doInBackground and read on the UI thread in
     * onPostExecute.
     */
    private List<BrandInfo> recommendBrands;
    /**
     * Options sent by the caller under SelectConditionList. Its brand list is the only source of
     * rows on this screen.
     */
    private FilterOptions conditionList;
    private RelativeLayout rootLayout;
    private AppConfig.Category appChannel = null;
    private ViewGroup headerView;
    private boolean hasRecommend;
    private ViewGroup recommendLayout;
    private BrandNameAdapter nameAdapter = null;
    private SearchManager searchManager;

    private String selectedColor;
    private String priceRange;
    private String discountId;
    /**
     * Name of the brand already chosen. BrandAdapter compares it with each row to show the
     * selected mark.
     */
    private String selectedItemName;

    // Comparator用于品牌名的排序
    private static Comparator<BrandInfo> BRAND_COMPARATOR = new Comparator<BrandInfo>() {
        @Override
        public int compare(BrandInfo lhs, BrandInfo rhs) {
            return compareBrandNames(lhs, rhs);
        }

        // Compares the pinyin-initial forms of the trimmed names, ignoring case. It reports 0
        // whenever either converted first character lies outside the char range 'A' to 'z'.
        // Example: "ab" against "ac" gives a negative result, while "1x" against "ab" gives 0. A
        // converted name that is empty makes charAt(0) throw StringIndexOutOfBoundsException.
        public int compareBrandNames(BrandInfo lhs, BrandInfo rhs) {
            int result = 0;
            String lname = lhs.getmBrandName().trim();
            String rname = rhs.getmBrandName().trim();
            lname = AppUtils.toPinyinInitials(lname);
            rname = AppUtils.toPinyinInitials(rname);
            result = lname.toLowerCase().compareTo(rname.toLowerCase());

            char l = lname.charAt(0);
            if (l <= 'z' && l >= 'A') {
                char r = rname.charAt(0);
                if (r <= 'z' && r >= 'A') {
                } else {
                    result = 0;
                }
            } else {
                result = 0;
            }

            return result;
        }
    };
    private TextView titleView = null;
    private ImageButton backButton;

    public BrandListForScreenActivity() {
        super(R.layout.activity_brand_list);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent and starting INVISIBLE, so it takes no space until a letter is
        // touched.
        letterHint = (TextView) inflater.inflate(R.layout.view_rect_hint, null);
        letterHint.setVisibility(View.INVISIBLE);

        headerView = (ViewGroup) inflater.inflate(R.layout.header_brand_list, null);
        recommendLayout = (ViewGroup) headerView.findViewById(R.id.hot_brand_layout);

        listView = (ListView) findViewById(R.id.brand_info_listview);
        // The header is the list's only header view. That is why row clicks subtract 1 and letter
        // jumps add getHeaderViewsCount().
        listView.addHeaderView(headerView);
        letterListView = (YohoLetterListView) findViewById(R.id.slide_letter);
        titleView = (TextView) findViewById(R.id.tv_title);
        backButton = (ImageButton) findViewById(R.id.title_left_btn);
        rootLayout = (RelativeLayout) findViewById(R.id.root_layout);
        // root_layout is only the title bar, so the hint goes over the whole content instead.
        ((FrameLayout) findViewById(android.R.id.content)).addView(letterHint,
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        backButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Every extra is optional. With no extras, conditionList stays null, the task builds no
        // rows and the list shows only its header.
        Bundle bundle = getIntent().getExtras();

        rootLayout.setBackgroundResource(Utils.getChannelIconRes());

        if (null != bundle) {
            selectedColor = bundle.getString("color");
            priceRange = bundle.getString("price");
            mainSort = bundle.getString("msort");
            subSort = bundle.getString("misort");
            discountId = bundle.getString("p_d");
            conditionList = (FilterOptions) bundle.getSerializable("SelectConditionList");
            selectedItemName = bundle.getString("SelectedItemName");
        }
        if (searchManager == null) {
            // Looked up by name only when not already set, so a repeated initData keeps the same
            // manager.
            searchManager = (SearchManager) Manager.get("SearchManager");
        }
        appChannel = AppConfig.getCategory();
        // Starts with a null list. The selected name lets rows that match the caller's current
        // brand show a mark.
        adapter = new BrandAdapter(this, null, selectedItemName);
        nameAdapter = new BrandNameAdapter(this, null);
        handler = new Handler();
        hideHintRunnable = new HideHintRunnable();
        listView.setAdapter(adapter);
        letterListView.setOnTouchingLetterChangedListener(new LetterChangedListener());
        // On a new instance brandList is still null here, so the rows arrive later from the task.
        if (null != brandList && brandList.size() > 0) {
            adapter.setItems(brandList);
        } else {
            if (!isNetworkAvailable()) {
            }
        }
        // The task only regroups brands that were already passed in the intent, so it runs
        // whether or not a network is connected. Without a network a toast is also shown.
        new LoadBrandsTask().execute();
        if (!isNetworkAvailable()) {
            showNoNetworkToast();
        }
    }

    @Override
    protected void bindListeners() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position 0 is the header view
                if (position != 0) {
                    // Title rows and null rows are ignored. Example: tapping position 2 reads
                    // brandList index 1, the "ALL" row, and returns brandId "-1" and brandName
                    // "ALL".
                    if (null != brandList && null != brandList.get(position - 1)
                            && !brandList.get(position - 1).isTitle()) {
                        selectedBrandName = brandList.get(position - 1).getmBrandName();
                        selectedBrandId = brandList.get(position - 1).getmBrandID();
                        Intent intent = new Intent();
                        // The id is sent as a String built from the Long, so the caller reads it
                        // with getStringExtra.
                        intent.putExtra("brandId", "" + selectedBrandId);
                        intent.putExtra("brandName", selectedBrandName);
                        BrandListForScreenActivity.this.setResult(RESULT_OK, intent);
                        BrandListForScreenActivity.this.finish();
                    }
                }
            }
        });
    }

    @Override
    public boolean isNetworkAvailable() {
        // Returns true only when a ConnectivityManager exists, it reports an active network, and
        // that network is both connected and in the CONNECTED state. Every other case gives false,
        // including a null active network.
        ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (null != cm) {
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null && info.isConnected()) {
                if (info.getState() == NetworkInfo.State.CONNECTED) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Casts the clicked view to TextView and uses its text as the letter to jump to. A letter
        // that matches nothing scrolls to the top.
        String name = ((TextView) view).getText().toString();
        int index = findPositionByLetter(brandList, name);
        if (index != -1) {
            listView.requestFocusFromTouch();
            listView.setSelection(index);
        } else {
            listView.setSelection(0);
        }
    }

    /**
     * 根据首字母找到所在item的位置
     *
     * @param name 首字母
     */
    public static int findPositionByLetter(List<BrandInfo> data, String name) {
        // Returns -1 for a null list or a null or empty letter, and 0 for "#" without scanning.
        // Otherwise it returns the first index whose name starts with the letter, ignoring case.
        // Title rows carry their group key as their name, so a group is usually found at its
        // title. Example: for rows "ALL", "ALL", "A" title, a brand, "B" title, the letter "B"
        // gives 4. A brand with an empty name makes charAt(0) throw.
        if (data == null || name == null || name.length() == 0) {
            return -1;
        } else if ("#".equals(name)) {
            return 0;
        } else {
            for (int i = 0; i < data.size(); ++i) {
                if (name.equalsIgnoreCase(data.get(i).getmBrandName().charAt(0) + "")) {
                    return i;
                }
            }
        }
        return -1;
    }

    @Override
    public void onClick(View v) {
        // The back button is the only view in this class registered with this listener. It closes
        // the screen without setResult, so the caller gets RESULT_CANCELED.
        switch (v.getId()) {
            case R.id.title_left_btn:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        letterHint.removeCallbacks(hideHintRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @SuppressLint("DefaultLocale")
    private class LetterChangedListener implements YohoLetterListView.LetterTouchListener {
        @SuppressLint("DefaultLocale")
        @Override
        public void onTouchingLetterChanged(String s) {
            // The hint is updated before the search, so it appears even when no row matches.
            letterHint.setText(s);
            letterHint.setVisibility(View.VISIBLE);

            int position = findPositionByLetter(brandList, s);
            if (position != -1) {
                // Adds the header count to turn a brandList index into a list position. Example:
                // index 4 with one header selects position 5.
                listView.setSelection(position + listView.getHeaderViewsCount());
                handler.removeCallbacks(hideHintRunnable);
                // Every letter schedules the hide. Removing the pending runnable first
                // keeps the hint visible until 500 ms after the last letter. An unmatched
                // letter jumps to the top.
                handler.postDelayed(hideHintRunnable, 500);
            } else {
                listView.setSelection(0);
                handler.removeCallbacks(hideHintRunnable);
                handler.postDelayed(hideHintRunnable, 500);
            }
        }
    }

    private class HideHintRunnable implements Runnable {
        @Override
        public void run() {
            letterHint.setVisibility(View.GONE);
        }
    }

    /**
     * doInBackground only rebuilds the data fields and touches no views. onPostExecute runs on the
     * UI thread and does all the view work.
     */
    private class LoadBrandsTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            if (null != brandList && brandList.size() == 0) {
            }
        }

        @Override
        protected Void doInBackground(Void... params) {
            BrandListData brands = null;
            Map<String, List<BrandInfo>> tempBrandsMap = new HashMap<String, List<BrandInfo>>();

            if (null != conditionList) {
                BrandInfo brandInfo2;
                String locals;
                brands = new BrandListData();
                // Groups each brand by its mAlif key. A null key, or one of "0", "2", "5" and "7",
                // becomes "#". That "#" is also written back into the BrandInfo itself, which
                // still belongs to conditionList.
                for (int i = 0; i < conditionList.getBrandList().size(); ++i) {
                    brandInfo2 = conditionList.getBrandList().get(i);
                    locals = brandInfo2.getmAlif();
                    if (locals == null || "0".equals(locals) || "2".equals(locals)
                            || "5".equals(locals) || "7".equals(locals)) {
                        locals = "#";
                        brandInfo2.setmAlif(locals);
                    }

                    // The first brand with a new key creates that key's list. Later brands append,
                    // so the original order is kept within a group.
                    if (tempBrandsMap.containsKey(locals)) {
                        tempBrandsMap.get(locals).add(brandInfo2);
                    } else {
                        List<BrandInfo> tempBrandsList = new ArrayList<BrandInfo>();
                        tempBrandsList.add(brandInfo2);
                        tempBrandsMap.put(locals, tempBrandsList);
                    }
                }
                // Copying into a TreeMap orders the groups by natural String order, so the "#"
                // group sorts before the letter groups.
                brands.brands = new TreeMap<String, List<BrandInfo>>(tempBrandsMap);

                recommendBrands = conditionList.getRecomBrandList();
            }

            if (null != brands) {
                // Rows from an earlier run are cleared rather than appended to.
                if (null == brandList) {
                    brandList = new ArrayList<BrandInfo>();
                } else {
                    brandList.clear();
                }
                Set<String> set = brands.brands.keySet();
                TreeSet<String> treeSet = new TreeSet<String>(set);
                Iterator<String> iterator = treeSet.iterator();
                String key = null;
                // This local shadows the field, so the field is written below through
                // BrandListForScreenActivity.this.
                List<BrandInfo> brandList = null;

                // Two fixed leading rows: an "ALL" title, and an "ALL" brand row with id -1. The
                // row click handler returns that row like any other brand.
                BrandInfo titleInfo = new BrandInfo();
                titleInfo.setmBrandID(-1l);
                titleInfo.setTitle(true);
                titleInfo.setmBrandName("ALL");
                BrandListForScreenActivity.this.brandList.add(titleInfo);
                BrandInfo brandInfo = new BrandInfo();
                brandInfo.setmBrandID(-1l);
                brandInfo.setmBrandName("ALL");
                BrandListForScreenActivity.this.brandList.add(brandInfo);

                while (iterator.hasNext()) {
                    key = iterator.next();
                    brandList = brands.brands.get(key);
                    // Each group gets its own new title object. A key that is empty is titled "#".
                    brandInfo = titleInfo = new BrandInfo();
                    if (null != key && key.length() != 0) {
                        titleInfo.setTitle(true);
                        titleInfo.setmBrandName(key);
                    } else {
                        titleInfo.setTitle(true);
                        titleInfo.setmBrandName("#");
                    }
                    BrandListForScreenActivity.this.brandList.add(titleInfo);
                    // Appends the group's own BrandInfo objects, not copies.
                    BrandListForScreenActivity.this.brandList.addAll(brandList);
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // When no rows were built, the header's recommend area keeps its layout state and the
            // adapter stays empty.
            if (null == brandList || brandList.size() == 0) {
                return;
            } else {
                if (null != recommendBrands && recommendBrands.size() > 0) {
                    hasRecommend = true;
                    recommendLayout.setVisibility(View.VISIBLE);
                    for (int i = 0; i < recommendBrands.size(); i++) {
                        final BrandInfo e = recommendBrands.get(i);
                        YohobuyImageView imageView = new YohobuyImageView(
                                BrandListForScreenActivity.this);
                        // Icons are sized from the screen width with integer division: width
                        // (SCREEN_W - 30) / 4 and height (SCREEN_W - 34) / 4. On a 1080-pixel
                        // screen that is 262 by 261.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                (YohoBuyApplicationLike.SCREEN_W - 30) / 4,
                                (YohoBuyApplicationLike.SCREEN_W - 34) / 4);
                        imageView.setLayoutParams(params);
                        imageView.setPadding(5, 5, 5, 5);
                        // The icon image is requested at 90 by 90, whatever the view size.
                        imageView.setImageUrl(ImageUrlUtil.getImageUrl(e.getmBrandIco(), 90, 90));
                        imageView
                                .setOnClickListener(new android.view.View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Returns the same extras as tapping a brand row in the
                                        // list.
                                        selectedBrandName = e.getmBrandName();
                                        selectedBrandId = e.getmBrandID();
                                        Intent intent = new Intent();
                                        intent.putExtra("brandId", "" + selectedBrandId);
                                        intent.putExtra("brandName", selectedBrandName);
                                        BrandListForScreenActivity.this.setResult(RESULT_OK, intent);
                                        BrandListForScreenActivity.this.finish();
                                    }
                                });
                        recommendLayout.addView(imageView);
                    }
                } else {
                    // With no recommendations, the whole hot-brand area of the header is hidden.
                    hasRecommend = false;
                    recommendLayout.setVisibility(View.GONE);
                }
                // The adapter gets the list only after every row is built, never while the
                // background thread is still filling it.
                adapter.setItems(brandList);
            }
        }
    }

    /**
     * Adapter for plain name strings whose text size depends on the display height.
     */
    class BrandNameAdapter extends BaseListAdapter2<String> {

        public BrandNameAdapter(Context context, List<String> list) {
            super(context, list);
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.listitem_choose_brand_name;
        }

        @Override
        protected void initViewHolder(View convertView) {
            NameViewHolder holder = new NameViewHolder();
            holder.title = (TextView) convertView.findViewById(R.id.brand_letter_name);
            convertView.setTag(holder);
        }

        @Override
        protected void bindView(View convertView, String name, int position) {
            final NameViewHolder holder = (NameViewHolder) convertView.getTag();
            if (name != null) {
                // The value read is heightPixels. Exactly 800 or 854 gives size 9, below 800 gives
                // 8, above 1000 gives 17, and anything else gives 12. Example: 1920 gives 17, and
                // 960 gives 12.
                int widthPixels = BrandListForScreenActivity.this.getResources().getDisplayMetrics().heightPixels;
                if (widthPixels == 800 || widthPixels == 854) {
                    holder.title.setTextSize(9);
                } else if (widthPixels < 800) {
                    holder.title.setTextSize(8);
                } else if (widthPixels > 1000) {
                    holder.title.setTextSize(17);
                } else {
                    holder.title.setTextSize(12);
                }
                holder.title.setText(name);
            }
        }

        private class NameViewHolder {
            private TextView title;
        }
    }

    /**
     * Draws brandList rows. Title rows show only a section heading. Brand rows show the name and a
     * mark when it equals the caller's selected name.
     */
    class BrandAdapter extends
            BaseListAdapter2<BrandInfo> {
        List<BrandInfo> brands;
        String selectedName = null;

        public BrandAdapter(Context context, List<BrandInfo> list, String selectedItemName) {
            super(context, list);
            this.selectedName = selectedItemName;
            this.brands = list;
        }

        @Override
        protected int getLayoutResId() {
            return R.layout.listitem_choose_brand;
        }

        @Override
        protected void initViewHolder(View convertView) {
            BrandViewHolder holder = new BrandViewHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.brand_info_title);
            holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.brand_info_layout);
            holder.logoView = (ImageView) convertView.findViewById(R.id.brand_info_ico);
            holder.nameView = (TextView) convertView.findViewById(R.id.brand_info_name);
            holder.selectedMark = (ImageView) convertView.findViewById(R.id.slelected_mark);
            convertView.setTag(holder);
        }

        @Override
        protected void bindView(View convertView, BrandInfo info, int position) {
            final BrandViewHolder holder = (BrandViewHolder) convertView.getTag();
            final BrandInfo brandInfo = getItem(position);
            if (brandInfo != null) {
                String brandName = brandInfo.getmBrandName();
                brandInfo.getmIsHot();
                // Title rows and brand rows share one layout. Each bind sets both visibilities
                // because a recycled view may last have shown the other kind.
                if (brandInfo.isTitle()) {
                    if ("0".equals(brandName)) {
                        holder.titleView.setText("#");
                    } else {
                        holder.titleView.setText(brandName);
                    }
                    holder.titleView.setVisibility(View.VISIBLE);
                    holder.itemLayout.setVisibility(View.GONE);
                } else {

                    // Exact, case-sensitive match. When selectedName is null, no row is marked.
                    if (brandName.equals(selectedName)) {
                        holder.selectedMark.setVisibility(View.VISIBLE);
                    } else {
                        holder.selectedMark.setVisibility(View.GONE);
                    }
                    holder.nameView.setText(brandName);
                    holder.titleView.setVisibility(View.GONE);
                    holder.itemLayout.setVisibility(View.VISIBLE);

                }
            }
        }

        private class BrandViewHolder {
            private TextView titleView;
            private RelativeLayout itemLayout;
            private ImageView logoView;
            private TextView nameView;
            private ImageView selectedMark;
        }
    }
}
