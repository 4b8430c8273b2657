/*
 * Shows a paging image banner with a row of radio-button dots that advances one page every few
 * seconds. Callers bind a list through setBanners, setBannerListWithExposure or updateBanners. The
 * list goes either to an adapter chosen by BannerType or, with no type, is read directly as
 * FloorItem or AdBannerItem entries. BannerPagerAdapter builds one image view per page from that
 * shared state, choosing the URL and exposure info, while the page listener keeps currentPosition
 * and the checked dot in step. A weakly held Handler drives auto-scroll with message 0, which
 * touches and rebinding cancel and restart, and recycle stops it and drops the views.
 */
package com.prirator.yohobuy.widget.banner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.prirator.R;
import com.prirator.yohobuy.home.widget.ABaseHomeWidgetView;
import com.prirator.yohobuy.publicmodel.AdBanner;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.PageScroller;
import com.prirator.yohobuy.widget.YohoBuyLoopViewPage;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import unnamed.ExposureConstants;
import unnamed.FloorItem;
import unnamed.TrackingKeys;

/**
 * 首页banner，带指示器
 */
public class BaseYohoBanner<T> extends ABaseHomeWidgetView {
    public YohoBuyLoopViewPage viewPager;
    protected RadioGroup indicatorGroup;
    private BaseYohoBanner<T>.BannerPagerAdapter pagerAdapter;
    /**
     * Milliseconds between auto-advances, and also the wait before the first advance after a bind
     * or a touch.
     */
    private final int autoScrollDelay = 3000;
    public final int initialItem = 0;
    private static int initialPosition = 0;
    /**
     * The page last selected or advanced to; getPosition hands it to checkIndicator, and it starts
     * at 0.
     */
    private int currentPosition = initialPosition;
    private List<T> bannerData = new ArrayList<T>();
    private boolean autoScroll = true;
    private int dataCount = 0;
    private int bannerWidth;
    private int bannerHeight;
    /**
     * Set only by setBannerSize; when true, pages ask the adapter for a URL scaled to the fixed
     * size instead of resizing the raw URL here.
     */
    private boolean fixedSize = false;
    private BannerAdapterSelector<T> bannerAdapter;
    private BannerType bannerType;
    /**
     * Starts at -1, and while it is -1 clicks call onItemClick; otherwise they call
     * onItemClickWithSource with this as the floor.
     */
    private int previousSection = -1;
    //外部点击监听器
    private OnImageClickListener imageClickListener;
    /**
     * Kept so recycle can cancel it before the handler reference is dropped.
     */
    private Runnable stopRunnable;
    /**
     * The handler holds the banner only weakly, so queued scroll messages don't keep a detached
     * banner alive.
     */
    public Handler autoScrollHandler = new BannerHandler(this);

    public BaseYohoBanner(Context context) {
        super(context);
        initViews();
        setupListeners();
    }

    public BaseYohoBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        setupListeners();
        readAttributes(attrs);
    }

    /**
     * 设置轮播器的尺寸
     * @param bannerWidth   banner宽度，单位为像素
     * @param bannerHeight  banner高度，单位为像素
     */
    public void setBannerSize(int bannerWidth, int bannerHeight) {
        // Non-zero sizes here also stop instantiateItem from replacing them with the view's
        // measured width and height.
        fixedSize = true;
        this.bannerWidth = bannerWidth;
        this.bannerHeight = bannerHeight;
        viewPager.setLayoutParams(new LinearLayout.LayoutParams(this.bannerWidth, this.bannerHeight));
    }

    /**
     * 设置自动轮播
     */
    public void setAutoScroll(boolean scroll) {
        // Read only when a bind or a touch schedules the next message; turning it off does not
        // remove a message already queued.
        autoScroll = scroll;
    }

    /**
     * 通过指定bannerType，绑定数据
     * @param type       banner类型
     * @param bannerData 需要绑定的数据，泛型
     */
    public void setBanners(final BannerType type, List<T> bannerData) {
        // Binds with null templateId and floorName, so instantiateItem attaches no exposure info
        // to the pages.
        updateBanners(type, bannerData, null, null, 0);
    }

    /**
     * 绑定数据并进行曝光
     */
    public void setBannerListWithExposure(List<T> bannerData, String templateId, String floorName, int floorIndex) {
        // updateBanners repeats these assignments, so after this call previousSection equals the
        // new floor index: with floorIndex 2 and a call with 5, previousSection becomes 2, then 5
        // inside updateBanners.
        previousSection = this.floorIndex;
        this.floorIndex = floorIndex;
        this.templateId = templateId;
        this.floorName = floorName;

        // A null type clears any adapter, so this path always reads FloorItem or AdBannerItem
        // entries straight from the list.
        updateBanners(null, bannerData, templateId, floorName, this.floorIndex);
    }

    /**
     * @param type       banner类型
     * @param bannerData banner数据
     * @param templateId 模板id
     * @param floorName  模板名称
     * @param floor      模板坑位
     */
    public void updateBanners(final BannerType type, List<T> bannerData, String templateId, String floorName, int floor) {
        // previousSection takes the floor index of the earlier bind before it is overwritten;
        // clicks use it to choose the adapter call.
        previousSection = this.floorIndex;
        this.floorIndex = floor;
        this.templateId = templateId;
        this.floorName = floorName;

        // The pending message is removed first because a new one is scheduled below, and each
        // handled message reschedules itself, so skipping this would run two scroll chains at
        // once.
        autoScrollHandler.removeMessages(0);

        // A null or empty list returns here with auto-scroll already stopped and the floor fields
        // updated, while the earlier data, adapter and pages stay in place.
        if (bannerData == null || bannerData.size() == 0) {
            return;
        }
        // Kept by reference, not copied, so clearBanners and getBannerData act on the caller's own
        // list.
        this.bannerData = bannerData;
        this.bannerType = type;
        // A null type clears bannerAdapter. The pager adapter then falls back to
        // reading FloorItem or AdBannerItem straight from bannerData.
        if (bannerType != null) {
            bannerAdapter = new BannerAdapterSelector<T>(getContext(), bannerType, bannerData);
        } else {
            bannerAdapter = null;
        }
        // Set in both cases, so even an already attached adapter is attached again and the pager
        // rebuilds its pages from the new data.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
        } else {
            viewPager.setAdapter(pagerAdapter);
        }
        viewPager.setCurrentItem(initialItem);
        // At least 1 here, because empty lists returned earlier; updateIndicator relies on that
        // when it checks dot 0.
        dataCount = bannerData.size();

        // With one item, swiping is disabled and the indicator is hidden. Both are turned back
        // on when a later bind brings more items.
        if (dataCount <= 1) {
            viewPager.setCanScroll(false);
            indicatorGroup.setVisibility(INVISIBLE);
        } else {
            viewPager.setCanScroll(true);
            indicatorGroup.setVisibility(VISIBLE);
        }
        updateIndicator(dataCount);
        // The first advance comes 3 s after binding; BannerHandler then keeps rescheduling itself.
        if (autoScroll) {
            autoScrollHandler.sendEmptyMessageDelayed(0, autoScrollDelay);
        }

        // For a single item, any pending scroll message is removed 6 s after binding;
        // BannerHandler also stops advancing while the pager has exactly one page.
        if (bannerData.size() == 1) {
            stopRunnable = new Runnable() {
                @Override
                public void run() {
                    if (autoScrollHandler != null) {
                        autoScrollHandler.removeMessages(0);
                    }
                }
            };
            autoScrollHandler.postDelayed(stopRunnable, 6 * 1000);
        }
    }

    public void clearBanners() {
        // Empties in place the list passed to the last bind, which is the caller's list too.
        bannerData.clear();
    }

    /**
     * Returns the live list, not a copy; the tips banner reads the selected page's item from it.
     */
    protected List<T> getBannerData() {
        return bannerData;
    }

    /**
     * Called from the constructors; subclasses override it and add indicatorGroup themselves,
     * because the base class never adds it to the layout.
     */
    protected void initViews() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_yohobuy_banner, this);
        viewPager = (YohoBuyLoopViewPage) findViewById(R.id.base_yohobanner);
        // The pager must be found first because initScroller writes into it.
        initScroller();
        indicatorGroup = createIndicatorGroup();
        pagerAdapter = new BannerPagerAdapter();
        // At construction there is no data and no adapter, so the count is 0 and the adapter is
        // attached later by updateBanners.
        if (pagerAdapter.getCount() > 0) {
            viewPager.setAdapter(pagerAdapter);
        }
    }

    protected int getPosition() {
        // Returns currentPosition when any data is bound and 0 otherwise, counting through the
        // adapter when one is set.
        return getDataSize() > 0 ? getCurrentItemIndex() : 0;
    }

    private int getDataSize() {
        // The adapter's count wins over the list size when a BannerType was given; with neither
        // the size is 0.
        return bannerAdapter != null ? bannerAdapter.getItemCount() : bannerData != null ? bannerData.size() : 0;
    }

    private int getCurrentItemIndex() {
        return currentPosition;
    }

    private void updateIndicator(int itemCount) {
        // Every dot is rebuilt from scratch so dots from an earlier bind never linger; itemCount
        // must be at least 1, or child 0 is missing.
        rebuildIndicators(itemCount);
        RadioButton initRadioButton = (RadioButton) indicatorGroup.getChildAt(initialItem);
        initRadioButton.setChecked(true);
    }

    private void rebuildIndicators(int itemCount) {
        indicatorGroup.removeAllViews();
        for (int i = 0; i < itemCount; i++) {
            // With 3 items the buttons get (first, not last), (not first, not last) and (not
            // first, last), which sets their margins in createIndicatorButton.
            indicatorGroup.addView(createIndicatorButton(i == 0, i == itemCount - 1));
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        // Keeps currentPosition and the checked dot in step with both swipes and the handler's
        // page changes.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                checkIndicator(getPosition());
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The touch listener pauses auto-scroll while a finger is down and restarts it on release.
        viewPager.setOnTouchListener(new BannerTouchListener());
    }

    protected void checkIndicator(int checkPosition) {
        // An index with no matching dot is skipped rather than throwing.
        if (indicatorGroup != null && indicatorGroup.getChildAt(checkPosition) != null) {
            RadioButton allObjectsRadioButton = (RadioButton) indicatorGroup.getChildAt(checkPosition);
            allObjectsRadioButton.setChecked(true);
        }
    }

    private void readAttributes(AttributeSet attributeSet) {
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.banner);
        // Only index 0 of the banner styleable is read and only "home" is recognised; any other
        // value leaves bannerType unchanged, and updateBanners later replaces it with its own type
        // argument.
        String bannerType = typedArray.getString(0);
        if ("home".equals(bannerType)) {
            this.bannerType = BannerType.home;
        }
        typedArray.recycle();
    }

    protected RadioGroup createIndicatorGroup() {
        RadioGroup radioGroup = new RadioGroup(getContext());

        // The group is 12 dp tall, and the negative top margin from getRadioGroupMarginTop pulls
        // it up over the bottom of the pager in this vertical layout.
        LinearLayout.LayoutParams layoutParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, DensityUtils.dp2px(getContext(), 12));
        layoutParams.setMargins(0, getRadioGroupMarginTop(), 0, 0);
        layoutParams.gravity = Gravity.CENTER_HORIZONTAL;
        radioGroup.setLayoutParams(layoutParams);
        radioGroup.setGravity(Gravity.CENTER);
        radioGroup.setOrientation(RadioGroup.HORIZONTAL);
        radioGroup.setBackgroundResource(R.drawable.ic_banner_indicator_group_bg);
        return radioGroup;
    }

    protected RadioButton createIndicatorButton(boolean isFirstButton, boolean isLastButton) {
        RadioButton radioButton = new RadioButton(getContext());
        radioButton.setButtonDrawable(R.drawable.rb_banner_indicator_selector);

        RadioGroup.LayoutParams buttonLayoutParams = new RadioGroup.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

        // Margins for 3 dots at 4 dp: the first gets 0 on the left, the middle one 4 on the left,
        // and the last 4 on the left and 4 on the right; all but the last get a right margin of 0.
        if (isLastButton) buttonLayoutParams.rightMargin = getMarginLeft();

        // setMargins reuses rightMargin, which is still 0 unless the last-button line above set
        // it.
        buttonLayoutParams.setMargins(isFirstButton ? 0 : getMarginLeft(), 0, buttonLayoutParams.rightMargin, 0);
        radioButton.setLayoutParams(buttonLayoutParams);
        return radioButton;
    }

    protected int getMarginLeft() {
        return DensityUtils.dp2px(getContext(), 4);
    }

    //指示器距离ViewPager底边是-22dp
    protected int getRadioGroupMarginTop() {
        // Subclasses override this; the tips banner returns 0 so its dots sit below its text.
        return -DensityUtils.dp2px(getContext(), 22);
    }

    @Override
    public void bindData() {
    }

    //回收资源
    @Override
    public void recycle() {
        // Both the scroll message and the single-item stop task are removed before the handler
        // reference is dropped, since after that they could no longer be cancelled.
        autoScrollHandler.removeMessages(0);
        autoScrollHandler.removeCallbacks(stopRunnable);
        // After this, methods that use the handler, pager or data list must not be called;
        // BannerHandler checks viewPager for null before it touches pagerAdapter.
        autoScrollHandler = null;
        viewPager = null;
        pagerAdapter = null;
        bannerData = null;
    }

    private void initScroller() {
        try {
            // Replaces ViewPager's private mScroller with a PageScroller by reflection; if the
            // field is missing or can't be set, the error is printed and the default scroller
            // stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            PageScroller scroller = new PageScroller(viewPager.getContext());
            field.set(viewPager, scroller);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public static interface OnImageClickListener<T> {
        public void onImageClick(View view, List<T> list, int position);
    }

    /**
     * 给外部调用，让外部调用者可以添加点击事件
     */
    public void setOnImageClickListener(OnImageClickListener listener) {
        this.imageClickListener = listener;
    }

    /**
     * Pages are built from the outer banner's fields each time instantiateItem runs, so data,
     * adapter, sizes and exposure fields must be set before the pager asks for pages.
     */
    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every existing page as stale when it is
            // notified, so all pages are rebuilt.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            final YohobuyImageView imageView = createImageView();
            try {
                imageView.setOnClickListener(new ItemClickListener(position));

                // A zero size is filled from the banner's current size; if the banner isn't laid
                // out yet this is still 0, and the lookup repeats for the next page.
                bannerWidth = bannerWidth == 0 ? getWidth() : bannerWidth;
                bannerHeight = bannerHeight == 0 ? getHeight() : bannerHeight;

                String imageUrl = null;
                String adUrl = "";

                // With an adapter and a fixed size, the adapter scales the URL itself; with an
                // adapter alone, its URL is resized here to the banner size; with no adapter, the
                // item's src is resized if it is a FloorItem or AdBannerItem, and any other type
                // leaves the URL null.
                if (bannerAdapter != null) {
                    if (fixedSize) {
                        imageUrl = bannerAdapter.getScaledImageUrl(position, bannerWidth, bannerHeight);
                    } else {
                        imageUrl = bannerAdapter.getImageUrl(position);
                        imageUrl = ImageUrlUtil.getImageUrl(imageUrl, bannerWidth, bannerHeight);
                    }
                    //从list中获取url，以便曝光
                    if (bannerData != null && bannerData.size() > position && bannerData.get(position) != null) {
                        if (bannerData.get(position) instanceof FloorItem) {
                            adUrl = ((FloorItem) bannerData.get(position)).getUrl();
                        } else if (bannerData.get(position) instanceof AdBanner.AdBannerItem) {
                            adUrl = ((AdBanner.AdBannerItem) bannerData.get(position)).getUrl();
                        }
                    }
                } else if (bannerData != null && bannerData.size() > position && bannerData.get(position) != null) {
                    if (bannerData.get(position) instanceof FloorItem) {
                        imageUrl = ImageUrlUtil.getImageUrl(((FloorItem) bannerData.get(position)).getSrc(), bannerWidth, bannerHeight);
                        adUrl = ((FloorItem) bannerData.get(position)).getUrl();
                    } else if (bannerData.get(position) instanceof AdBanner.AdBannerItem) {
                        imageUrl = ImageUrlUtil.getImageUrl(((AdBanner.AdBannerItem) bannerData.get(position)).getSrc(), bannerWidth, bannerHeight);
                        adUrl = ((AdBanner.AdBannerItem) bannerData.get(position)).getUrl();
                    }
                }
                //进行曝光
                if (templateId != null && floorName != null) {
                    imageView.setExposureInfo(new Object[]{
                            TrackingKeys.productNameKey, Utils.getPageName(getContext()),
                            TrackingKeys.productParamKey, ExposureConstants.bannerParam,
                            TrackingKeys.filterIdKey, templateId,
                            TrackingKeys.filterNameKey, floorName,
                            TrackingKeys.actionUrlKey, adUrl,
                            TrackingKeys.filterIndexKey, floorIndex + 1,
                            TrackingKeys.itemIndexKey, position + 1
                    });

                }
                //加载图片
                imageView.setImageUrl(imageUrl);
                container.addView(imageView, 0);
                return imageView;

            } catch (Exception e) {
            }
            // Any exception while building a page is dropped, and the container itself is returned
            // as the page object.
            return container;
        }

        @Override
        public int getCount() {
            // Uses the adapter's count when a type was given, the list size otherwise, and 0 with
            // neither.
            if (bannerAdapter != null) {
                return (bannerAdapter == null || bannerAdapter.getItemCount() == 0) ? 0 : bannerAdapter.getItemCount();
            } else if (bannerData != null) {
                return bannerData.size();
            }
            return 0;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its image view, so a view matches only itself.
            return view == object;
        }

        private YohobuyImageView createImageView() {
            YohobuyImageView imageView = new YohobuyImageView(BaseYohoBanner.this.getContext());
            LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            imageView.setLayoutParams(params);
            return imageView;
        }

        private class ItemClickListener implements OnClickListener {
            /**
             * Fixed when the page is created, so it is the data index of that page.
             */
            private int position;

            public ItemClickListener(int position) {
                super();
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // The external listener runs first and gets the whole bound list plus this
                // position; the adapter's own action runs after it.
                if (imageClickListener != null) imageClickListener.onImageClick(v, BaseYohoBanner.this.bannerData, position);

                // previousSection only picks which selector method runs; both reach the adapter's
                // onItemClick with the same position.
                if (previousSection != -1) {
                    if (bannerAdapter != null) bannerAdapter.onItemClickWithSource(position, previousSection);
                } else {
                    if (bannerAdapter != null) bannerAdapter.onItemClick(position);
                }
            }
        }
    }

    class BannerTouchListener implements OnTouchListener {
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Down and move cancel the pending advance; up and every other action, including
            // cancel, fall through to default and restart a full 3 s wait when auto-scroll is on.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                case MotionEvent.ACTION_MOVE:
                    autoScrollHandler.removeMessages(0);
                    break;
                case MotionEvent.ACTION_UP:
                default:
                    if (autoScroll) {
                        autoScrollHandler.removeMessages(0);
                        autoScrollHandler.sendEmptyMessageDelayed(0, autoScrollDelay);
                    }
            }
            // Returning false leaves the touch for the pager, so swiping still works.
            return false;
        }
    }

    private static class BannerHandler extends Handler {
        private final WeakReference<BaseYohoBanner> bannerRef;

        public BannerHandler(BaseYohoBanner baseYohoBanner) {
            bannerRef = new WeakReference<BaseYohoBanner>(baseYohoBanner);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseYohoBanner banner = bannerRef.get();
            // viewPager is checked first because recycle nulls it along with pagerAdapter; a
            // one-page pager is not advanced, and the chain ends there because nothing is
            // rescheduled.
            if (banner != null && banner.viewPager != null && banner.pagerAdapter.getCount() != 1) {
                // The next page is the pager's current item plus one; it is also stored so
                // getPosition and the dots agree.
                banner.currentPosition = banner.viewPager.getCurrentItem() + 1;
                banner.viewPager.setCurrentItem(banner.currentPosition);
                // Each handled message schedules the next, which keeps auto-scroll running until
                // removeMessages(0) or recycle.
                banner.autoScrollHandler.sendEmptyMessageDelayed(0, banner.autoScrollDelay);
            }
        }
    }

    /** Exposure tags a floor gives its banner: template id, floor name and floor index. */
    public String exposureChannel;
    public String exposureTopic;
    public int exposureSection;
}
