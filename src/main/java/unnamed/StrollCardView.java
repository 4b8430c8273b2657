/*
 * Renders one feed entry as a vertical card and handles every tap on it. After construction, init
 * inflates the layout, looks up the views and wires the listeners. setData then fills the views
 * from an AdItem, switching between a detail mode and a list mode through the item's isShow flag,
 * and setIndex toggles the navigation icons. The bound item is the shared state: click handlers,
 * the nested product adapter and the network callbacks all read it and write praise, favourite and
 * follow state back into it. Praise counts are also cached in shared preferences keyed by item id,
 * and setData must run before any tap or adapter call because those dereference the item.
 */
package unnamed;

import com.prirator.R;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.ScaleXSpan;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.product.ui.ProductDetailActivity;
import com.prirator.yohobuy.publicmodel.ArticleTab.AdItem;
import com.prirator.yohobuy.publicmodel.DataResponse;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.shareorder.widget.DetailMiddleView;
import com.prirator.yohobuy.stroll.ui.StrollCollectActivity;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.FormatUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.YohoBuyConst;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

/**
 * A LinearLayout that is its own click listener for the action icons; onClick dispatches on the
 * tapped view's id.
 */
public class StrollCardView extends LinearLayout implements View.OnClickListener {

    /**
     * Preferences file named PraiseState that maps an item id to the last known praise count as a
     * string; the presence of a key means the item counts as praised.
     */
    private SharedPrefUtil prefs;

    /**
     * Item bound by setData; it is null until then and is read by every handler and by the product
     * adapter.
     */
    private AdItem item;

    /**
     * Position set by setIndex; zero hides the navigation icons, and the value is reported as
     * F_INDEX when the card is opened.
     */
    private int index;

    private Context context;

    /**
     * Screen width in pixels, read from the application class in init; the cover and the detail
     * view are both sized from it.
     */
    private int screenWidth;

    private YohobuyImageView coverImage;
    private DetailMiddleView detailMiddleView;
    private ImageView videoIcon;

    private TextView categoryText;
    private ImageView categoryIcon;

    private TextView titleText;

    private TextView introText;
    private ExpandableTextView expandableIntro;

    private TextView publishTimeText;

    private ImageView viewsIcon;
    private TextView viewsText;
    private ImageView praiseIcon;
    private TextView praiseText;

    private ImageView shareIcon;

    private ImageView favorIcon;

    private YohobuyImageView avatarImage;

    private TextView authorName;
    private View authorLayout;
    private Button followButton;
    private Button unfollowButton;

    private RecyclerView productRecyclerView;
    private ProductAdapter productAdapter;

    private ImageView prevIcon;
    private ImageView nextIcon;
    private View indexDivider;

    /**
     * Source tag sent with every praise, favourite and follow request; setFromPage overrides it.
     */
    private String fromPage = "aFP_Stroll";

    /**
     * Cover height computed in setData from screenWidth and the item's cover image type, and
     * reused for the detail view.
     */
    private int coverHeight;

    /**
     * Category number and name from setCategory; they are only forwarded as tracking parameters.
     */
    private String categoryNum;

    private String categoryName;


    /**
     * Only a Context constructor exists, so the card is built in code; the context field must be
     * assigned before init, which uses it for the preferences.
     */
    public StrollCardView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    /**
     * View type for product cells; the footer type below marks the single trailing spacer cell in
     * ProductAdapter.
     */
    protected final int viewTypeProduct = 1;

    protected final int viewTypeFooter = 2;

    /**
     * Each request reads fromPage when it runs, so a new value affects only requests started
     * afterwards.
     */
    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }


    /**
     * Stored only for the tracking events sent from openDetail and from product taps.
     */
    public void setCategory(String categoryNum, String categoryName) {
        this.categoryNum = categoryNum;
        this.categoryName = categoryName;
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        // Opens the PraiseState preferences that setData and togglePraise read and write.
        prefs = new SharedPrefUtil(context, "PraiseState");
        screenWidth = YohoBuyApplicationLike.SCREEN_W;

        // View.inflate with this card as root attaches the layout and returns the card itself, so
        // a tap anywhere not consumed by a child calls openDetail.
        inflate(getContext(), R.layout.layout_stroll_card, this)
                .setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openDetail();
                    }
                });

        coverImage = (YohobuyImageView) findViewById(R.id.img_cover);
        detailMiddleView = (DetailMiddleView) findViewById(R.id.detail_middle_view);
        videoIcon = (ImageView) findViewById(R.id.video_icon);

        categoryText = (TextView) findViewById(R.id.category_text);
        categoryIcon = (ImageView) findViewById(R.id.category_icon);

        titleText = (TextView) findViewById(R.id.title_text);

        introText = (TextView) findViewById(R.id.intro_text);
        expandableIntro = (ExpandableTextView) findViewById(R.id.expand_intro);

        publishTimeText = (TextView) findViewById(R.id.publish_time_text);

        viewsIcon = (ImageView) findViewById(R.id.views_icon);
        viewsText = (TextView) findViewById(R.id.views_text);

        praiseIcon = (ImageView) findViewById(R.id.praise_icon);
        shareIcon = (ImageView) findViewById(R.id.share_icon);

        praiseText = (TextView) findViewById(R.id.praise_text);

        favorIcon = (ImageView) findViewById(R.id.favor_icon);

        avatarImage = (YohobuyImageView) findViewById(R.id.author_avatar);
        // The avatar is drawn as a circle and uses the same default drawable while loading and on
        // failure.
        avatarImage.asCircle();
        avatarImage.setPlaceHolderImage(R.drawable.default_difference_icon);
        avatarImage.setFailureImage(R.drawable.default_difference_icon);

        authorName = (TextView) findViewById(R.id.author_name);

        authorLayout = findViewById(R.id.author_layout);
        followButton = (Button) findViewById(R.id.follow_button);
        unfollowButton = (Button) findViewById(R.id.unfollow_button);

        productRecyclerView = (RecyclerView) findViewById(R.id.product_recycler_view);
        // Horizontal product list; the adapter reads the bound item directly, so setData only has
        // to notify it.
        LinearLayoutManager productRecyclerViewLayoutManager = new LinearLayoutManager(getContext());
        productRecyclerViewLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        productRecyclerView.setLayoutManager(productRecyclerViewLayoutManager);
        productAdapter = new ProductAdapter();
        productRecyclerView.setAdapter(productAdapter);

        prevIcon = (ImageView) findViewById(R.id.prev_icon);
        nextIcon = (ImageView) findViewById(R.id.next_icon);
        indexDivider = findViewById(R.id.index_divider);

        // Listeners are wired after every lookup, because initListeners dereferences these fields.
        initListeners();
    }

    public void setIndex(int index) {
        this.index = index;
        // Only index zero hides the two icons and the divider; any other value, including a
        // negative one, shows all three.
        if (index == 0) {
            prevIcon.setVisibility(View.GONE);
            indexDivider.setVisibility(View.GONE);
            nextIcon.setVisibility(View.GONE);
        } else {
            prevIcon.setVisibility(View.VISIBLE);
            indexDivider.setVisibility(View.VISIBLE);
            nextIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setData(AdItem data) {
        // A null argument is ignored, leaving the previous item and view contents in place.
        if (data != null) {
            item = data;

            String type = item.getConver_image_type();
            // Cover type 1 gives a square cover, and anything else, including null, gives a 5:3
            // cover; a 1080 px width yields 1080*3/5 = 648 px of height with integer division.
            if (type != null && type.equals("1")) {
                coverHeight = screenWidth;
            } else {
                coverHeight = screenWidth * 3 / 5;
            }

            RelativeLayout.LayoutParams coverLayoutParams = new RelativeLayout.LayoutParams(screenWidth, coverHeight);
            coverImage.setLayoutParams(coverLayoutParams);

            // In detail mode the middle view fills the cover area and draws the picture. Otherwise
            // the cover URL is requested at the exact cover size.
            if (item.getIsShow()) {
                detailMiddleView.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(screenWidth, coverHeight);
                detailMiddleView.setLayoutParams(layoutParams);
                // The context is cast to Activity, so in detail mode the card must have been
                // created with an Activity context.
                detailMiddleView.bindDetail((Activity) context, item, screenWidth, coverHeight);
            } else {
                detailMiddleView.setVisibility(View.GONE);
                String coverImageUrl = ImageUrlUtil.getImageUrl(item.getSrc(), screenWidth, coverHeight, "1");
                coverImage.setImageUrl(coverImageUrl);
            }


            // The video icon shows only when the category name equals this literal; calling equals
            // on the literal tolerates a null name.
            if ("视频".equals(item.getCategory_name())) {
                videoIcon.setVisibility(View.VISIBLE);
            } else {
                videoIcon.setVisibility(View.GONE);
            }

            if (item.getIsShow()) {
                categoryText.setText(item.getCategory_name());
            } else {
                // Outside detail mode, the category name is spread out by applyCharSpacing with a
                // scale factor of 2.
                categoryText.setText(applyCharSpacing(item.getCategory_name(), 2));
            }

            try {
                // The block is set visible first so a recycled card shows the author again. Any
                // exception while reading the author, such as a null author, hides the whole
                // author block.
                authorLayout.setVisibility(View.VISIBLE);
                String avatarUrl = ImageUrlUtil.getImageUrl(item.getAuthor().getAvatar(), 45, 45);
                avatarImage.setImageUrl(avatarUrl);
                authorName.setText(item.getAuthor().getName());
            } catch (Exception e) {
                authorLayout.setVisibility(View.GONE);
            }
            // Needs a non-null isConcern value, since updateConcernButton calls equals on it.
            updateConcernButton();


            categoryIcon.setVisibility(View.VISIBLE);

            // A null, empty or whitespace-only title hides the title view.
            if (item.getTitle() != null && item.getTitle().trim().length() > 0) {
                titleText.setVisibility(View.VISIBLE);
                if (item.getIsTop()) {
                    // Pinned items get nine leading spaces, and this ImageSpan replaces the first
                    // seven with the stick icon, aligned with constant 1 (baseline). The two
                    // remaining spaces separate the icon from the title.
                    ImageSpan imageSpan = new ImageSpan(getContext(), R.drawable.stick_icon, 1);
                    SpannableString spannableString = new SpannableString("         " + item.getTitle().trim());
                    spannableString.setSpan(imageSpan, 0, 7, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    titleText.setText(spannableString);
                } else {
                    titleText.setText(item.getTitle().trim());
                }
            } else {
                titleText.setVisibility(View.GONE);
            }

            if (item.getIntro() != null && item.getIntro().trim().length() > 0) {
                if (item.getIsShow()) {
                    introText.setVisibility(View.GONE);
                    expandableIntro.setVisibility(View.VISIBLE);
                    // The collapsed state is the inverse of the stored expand flag, so reused views
                    // reopen as the user left them.
                    SparseBooleanArray collapsed = new SparseBooleanArray();
                    collapsed.put(0, !item.isExpand());
                    // Key 0 is used both in the array and as the position argument, since each
                    // card holds a single expandable text.
                    expandableIntro.setText(item.getIntro().trim(), collapsed, 0);
                } else {
                    expandableIntro.setVisibility(View.GONE);
                    introText.setVisibility(View.VISIBLE);
                    introText.setText(item.getIntro().trim());
                }
            } else {
                // A blank intro hides both intro views.
                introText.setVisibility(View.GONE);
                expandableIntro.setVisibility(View.GONE);
            }

            publishTimeText.setText(item.getPublish_time());

            if (item.getIsShow()) {
                // INVISIBLE rather than GONE keeps the space of the views counter in detail mode,
                // while the favourite icon is removed entirely.
                viewsIcon.setVisibility(View.INVISIBLE);
                viewsText.setVisibility(View.INVISIBLE);

                favorIcon.setVisibility(View.GONE);

                praiseIcon.setVisibility(View.VISIBLE);
                praiseText.setVisibility(View.VISIBLE);
                // The cached count takes priority over the item data. A stored value marks the
                // item praised and shows that count even if isPraise says otherwise; -1 marks a
                // missing key.
                String articleId = prefs.getString(item.getId(), "-1");
                if (!articleId.equals("-1")) {
                    item.setPraise(true);
                    praiseIcon.setImageResource(R.drawable.praise_press);
                    praiseText.setText(articleId);
                    praiseText.setTextColor(context.getResources().getColor(R.color.orange));
                } else {
                    // Without a cached value, a Y from the item is trusted and its count is
                    // cached, so later binds take the first branch.
                    if (!TextUtils.isEmpty(item.getIsPraise()) && "Y".equals(item.getIsPraise())) {
                        item.setPraise(true);
                        praiseIcon.setImageResource(R.drawable.praise_press);
                        praiseText.setTextColor(context.getResources().getColor(R.color.orange));
                        prefs.putStringAndCommit(item.getId(), item.getPraise_num());
                    } else {
                        item.setPraise(false);
                        praiseIcon.setImageResource(R.drawable.praise_normal);
                        praiseText.setTextColor(context.getResources().getColor(R.color.list_content_color_dark3));
                    }
                    // Concatenating with an empty string turns the praise number into text
                    // whatever its type.
                    praiseText.setText(item.getPraise_num() + "");
                }
            } else {
                viewsIcon.setVisibility(View.VISIBLE);
                viewsText.setVisibility(View.VISIBLE);

                favorIcon.setVisibility(View.VISIBLE);

                praiseIcon.setVisibility(View.GONE);
                praiseText.setVisibility(View.GONE);

                // Until the item is inited, the card shows zero views and the unfavoured icon.
                // Once it is inited, only an isFavor of exactly N shows as unfavoured, and any
                // other non-null value counts as favoured.
                if(item.isInited()){
                    if(item.getIsFavor().equals("N")){
                        favorIcon.setImageResource(R.drawable.unfavor_icon2);
                    }else{
                        favorIcon.setImageResource(R.drawable.favor_icon2);
                    }
                    viewsText.setText(item.getViews_num() + "");
                }else{
                    viewsText.setText("0");
                    favorIcon.setImageResource(R.drawable.unfavor_icon2);
                }
            }

            // updateCategoryIcon needs a non-null category id.
            updateCategoryIcon();

            // A product count of zero or less hides the list. Otherwise the list is scrolled back
            // to its first product and rebound from the new item.
            if (item.getProductNum() > 0) {
                productRecyclerView.setVisibility(View.VISIBLE);
                productRecyclerView.scrollToPosition(0);
                productAdapter.notifyDataSetChanged();
            } else {
                productRecyclerView.setVisibility(View.GONE);
            }
        }
    }

    //文案拉伸
    private Spannable applyCharSpacing(CharSequence text, float spacing) {
        // Widens text by inserting a no-break space between each pair of characters and scaling
        // each inserted space horizontally by the spacing factor. Null returns null, and text
        // shorter than two characters comes back unchanged, wrapped as a Spannable if needed.
        if (text == null) {
            return null;
        } else if (text.length() < 2) {
            if (text instanceof Spannable) {
                return (Spannable) text;
            } else {
                return new SpannableString(text);
            }
        } else {
            SpannableStringBuilder builder;
            // A SpannableStringBuilder argument is edited in place rather than copied, so the
            // caller's text changes as well.
            if (text instanceof SpannableStringBuilder) {
                builder = (SpannableStringBuilder) text;
            } else {
                builder = new SpannableStringBuilder(text);
            }

            // Walking from the end keeps the indices of earlier characters stable. For ABC, i=2
            // gives AB_C with a span on 2..3, then i=1 gives A_B_C while the builder shifts the
            // first span to 3..4. The result has 2n-1 characters in all.
            for (int i = text.length() - 1; i >= 1; i--) {
                ScaleXSpan span;
                builder.insert(i, "\u00A0");
                span = new ScaleXSpan(spacing);
                builder.setSpan(span, i, i + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            return builder;
        }
    }

    private void initListeners() {
        // All of these views share this card's onClick, which tells them apart by id.
        praiseIcon.setOnClickListener(this);
        shareIcon.setOnClickListener(this);
        favorIcon.setOnClickListener(this);
        authorLayout.setOnClickListener(this);
        categoryText.setOnClickListener(this);
        categoryIcon.setOnClickListener(this);
        followButton.setOnClickListener(this);
        unfollowButton.setOnClickListener(this);
        detailMiddleView.setOnClickListener(this);
        // remember the expand state on the bound item
        expandableIntro.setOnExpandStateChangeListener(new ExpandableTextView.OnExpandStateChangeListener() {
            @Override
            public void onExpandStateChanged(TextView textView, boolean isExpanded) {
                // The flag is written to the item bound at the time of the change, so it travels
                // with the data when the view is reused, and setData reads it back.
                item.setExpand(isExpanded);
            }
        });
    }

    //更新关注状态
    private void updateConcernButton() {
        // Exactly one button is visible: unfollow when isConcern is Y, and follow for any other
        // value.
        if (item.getIsConcern().equals("Y")) {
            unfollowButton.setVisibility(View.VISIBLE);
            followButton.setVisibility(View.GONE);
        } else {
            followButton.setVisibility(View.VISIBLE);
            unfollowButton.setVisibility(View.GONE);
        }
    }

    private void updateCategoryIcon() {
        String categoryId = item.getCategory_id();
        // Id 0 and any id not listed here leave whatever image the icon already holds.
        if (!categoryId.equals("0")) {
            if (categoryId.equals("1")) {
                categoryIcon.setImageResource(R.drawable.home_nav_tuijian);
            } else if (categoryId.equals("2")) {
                categoryIcon.setImageResource(R.drawable.stroll_category_makeup);
            } else if (categoryId.equals("3")) {
                categoryIcon.setImageResource(R.drawable.stroll_category_sport);
            } else if (categoryId.equals("4")) {
                categoryIcon.setImageResource(R.drawable.stroll_category_guangfan);
            } else if (categoryId.equals("5")) {
                categoryIcon.setImageResource(R.drawable.stroll_category_milikuli);
            } else if (categoryId.equals("22")) {
                categoryIcon.setImageResource(R.drawable.stroll_category_term);
            } else if (categoryId.equals("9999")) {
                categoryIcon.setImageResource(R.drawable.stroll_category_fushi);
            }
        }
    }

    private void openDetail() {
        // Detail-mode cards open the first product and do nothing when the product list is null or
        // empty.
        if (item.getIsShow()) {
            if (item.getProduct_list() != null && item.getProduct_list().size() > 0) {
                Product p = item.getProduct_list().get(0);
                openProduct(p.getProduct_id() + "", p.getProduct_skn());
            }
        } else {
            // The praise status is stored in the application's shared map under praiseStatus
            // before the item URL is opened through ActionIntentUtil.
            YohoBuyApplicationLike.mHashMap.put("praiseStatus", item.getIsPraise());
            //open web page
            ActionIntentUtil.getInstance().openAction(context, item.getUrl());

            // Reports the open with the item id, title and URL, the card index, a fixed I_INDEX of
            // 1, and the category given to setCategory.
            EventTracker.reportEventWithParams(context, "YB_STROLL_FLR_C", new Object[]{"F_ID", item.getId(),
                    "F_NAME", item.getTitle(), "F_URL", item.getUrl(), "F_INDEX", index, "I_INDEX", 1,
                    "CAT_NUM", categoryNum, "CAT_NAM", categoryName});
        }
    }

    @Override
    public void onClick(View v) {
        // Ids not listed here fall through with no action; every branch reads item, so setData
        // must already have bound one.
        switch (v.getId()) {
            case R.id.category_text:
            case R.id.category_icon:
                // Category taps open the category list only outside detail mode, passing the
                // category id and name as extras.
                if (!item.getIsShow()) {
                    Intent category = new Intent(context, StrollCollectActivity.class);
                    category.putExtra("stroll_type", item.getCategory_id());
                    category.putExtra("stroll_name", item.getCategory_name());
                    context.startActivity(category);
                }
                break;

            case R.id.share_icon:
                // Opens the item's share URL through ActionIntentUtil and records gl as the share
                // source in the shared map.
                ActionIntentUtil.getInstance().openAction(context, item.getShare().getUrl());
                YohoBuyApplicationLike.mHashMap.put(YohoBuyConst.ShareFromType.WHERE_FROM, "gl");
                EventTracker.reportEventWithParams(context, "YB_SHARE_H5", new Object[]{"ART_URL", item.getUrl(), "FROM", "gl"});
                break;

            case R.id.follow_button:
            case R.id.unfollow_button:
                // Both buttons lead to one toggle, which picks the request from isConcern rather
                // than from the button tapped.
                toggleConcern();
                break;

            case R.id.praise_icon:
                togglePraise();
                break;

            case R.id.favor_icon:
                toggleFavor();
                break;

            case R.id.author_layout:
                if (!item.getIsShow()) {
                    try {
                        // Outside detail mode, the author URL gets a type=11 parameter. Any
                        // exception, such as a null author, is printed and otherwise ignored.
                        String urlPerson = ActionIntentUtil.getInstance().putParam(item.getAuthor().getUrl(), "type", "11");
                        ActionIntentUtil.getInstance().openAction(context, urlPerson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;

            case R.id.detail_middle_view:
                // The same first-product rule as openDetail, reached through the middle view's own
                // listener.
                if (item.getProduct_list() != null && item.getProduct_list().size() > 0) {
                    Product p = item.getProduct_list().get(0);
                    openProduct(p.getProduct_id() + "", p.getProduct_skn());
                }

                break;
        }
    }

    /**
     * Chooses cancel or add from the item's local praise flag, and the login state is not checked
     * here. Each path runs one request on the task pool, and on success the new count comes from
     * the response data.
     */
    private void togglePraise() {
        if (item.isPraise()) {
            // onInBackground performs the request, and the fail and success callbacks cast the
            // returned object to ApiResult.
            new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
                @Override
                public Object onInBackground(Object[] params) {
                    return requestData(params);
                }

                @Override
                public void onResultFail(Object data) {
                    handleFailure((ApiResult) data);
                }

                @Override
                public void onResultSuccess(Object data) {
                    handleSuccess((ApiResult) data);
                }

                public ApiResult requestData(Object... urls) {
                    return ApiServiceFactory.getShareApi().cancelPraise(item.getId() + "", fromPage);
                }

                protected void handleSuccess(ApiResult result) {
                    // The response is cast to DataResponse, whose data is the updated praise
                    // count.
                    DataResponse data = (DataResponse) result;

                    praiseText.setText(data.getData() + "");
                    praiseText.setTextColor(context.getResources().getColor(R.color.list_content_color_dark3));

                    item.setPraise(false);
                    item.setIsPraise("N");
                    item.setPraise_num(data.getData() + "");
                    praiseIcon.setImageResource(R.drawable.praise_normal);
                    // Removing the cache entry makes the next setData fall back to the item's
                    // isPraise value, which was just set to N.
                    prefs.remove(item.getId());
                }

                protected void handleFailure(ApiResult data) {
                    // A failed request only shows the message; the icon, the text and the item
                    // stay as they were.
                    ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                }

            }).build().executeOnPool();
        } else {

            new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
                @Override
                public Object onInBackground(Object[] params) {
                    return requestData(params);
                }

                @Override
                public void onResultFail(Object data) {
                    handleFailure((ApiResult) data);
                }

                @Override
                public void onResultSuccess(Object data) {
                    handleSuccess((ApiResult) data);
                }

                public ApiResult requestData(Object... urls) {
                    return ApiServiceFactory.getShareApi().addPraise(item.getId() + "", fromPage);
                }

                protected void handleSuccess(ApiResult result) {
                    DataResponse data = (DataResponse) result;

                    praiseText.setText(data.getData() + "");
                    praiseText.setTextColor(context.getResources().getColor(R.color.orange));

                    item.setPraise(true);
                    item.setIsPraise("Y");
                    item.setPraise_num(data.getData() + "");
                    praiseIcon.setImageResource(R.drawable.praise_press);
                    // Caching the returned count makes later binds show the item as praised even
                    // if the isPraise value in freshly loaded data differs.
                    prefs.putStringAndCommit(item.getId(), data.getData() + "");
                }

                protected void handleFailure(ApiResult data) {
                    ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                }
            }).build().executeOnPool();
        }
    }

    private void toggleFavor() {
        // The event is reported before the login check, so taps by logged-out users are counted
        // too.
        EventTracker.reportEventWithParams(context, "YB_STROLL_FAV", new Object[]{"ART_URL", item.getUrl()});
        // Logged-out users get a toast and the login screen, and no request is sent.
        if (!AppConfig.isLoggedIn()) {
            ToastHelper.makeTextRes(context, R.string.no_login, Toast.LENGTH_SHORT).show();
            Intent i = new Intent(context, LoginAndRegisterActivity.class);
            context.startActivity(i);
        } else {
            // isFavor must be non-null; N means the item is not yet a favourite, so the request
            // adds it, and any other value cancels.
            if (item.getIsFavor().equals("N")) {
                addFavor(item, favorIcon);
            } else {
                cancelFavor(item, favorIcon);
            }
        }
    }

    private void toggleConcern() {
        if (!AppConfig.isLoggedIn()) {
            ToastHelper.makeTextRes(context, R.string.no_login, Toast.LENGTH_SHORT).show();
            Intent i = new Intent(context, LoginAndRegisterActivity.class);
            context.startActivity(i);
        } else {
            // Y means the author is already followed, so the tap unfollows; any other value
            // follows.
            if (item.getIsConcern().equals("Y")) {
                unfollowAuthor(item);
            } else {
                followAuthor(item);
            }
        }
    }

    /**
     * Dismissed when a favourite or follow request finishes; dismissLoading skips it when it is
     * null or not showing.
     */
    public LoadingDialog loadingDialog;

    /**
     * The item and icon are passed in as finals, so the callbacks update the pair captured when
     * the request started, even if the card is rebound meanwhile.
     */
    private void cancelFavor(final AdItem item, final ImageView favorIcon) {
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestData(params);
            }

            @Override
            public void onResultFail(Object data) {
                handleFailure((ApiResult) data);
            }

            @Override
            public void onResultSuccess(Object data) {
                handleSuccess((ApiResult) data);
            }

            public ApiResult requestData(Object... urls) {
                // Cancelling sends the logged-in user's uid along with the item id, unlike
                // addFavorite.
                return ApiServiceFactory.getShareApi().cancelFavorite(AppConfig.getLoginUser().getUid(), item.getId() + "", fromPage);
            }

            // On success the local flag becomes N, so the next tap adds the favourite again.
            protected void handleSuccess(ApiResult data) {
                ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                item.setIsFavor("N");
                favorIcon.setImageResource(R.drawable.unfavor_icon2);
                dismissLoading();
            }

            protected void handleFailure(ApiResult data) {
                ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_LONG).show();
                dismissLoading();
            }

            // onResultExcepiton covers failures outside the success and fail results; the
            // superclass handler runs before the dialog is dismissed.
            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                dismissLoading();
            }

        }).build().executeOnPool();
    }

    private void addFavor(final AdItem item, final ImageView favorIcon) {
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestData(params);
            }

            @Override
            public void onResultFail(Object data) {
                handleFailure((ApiResult) data);
            }

            @Override
            public void onResultSuccess(Object data) {
                handleSuccess((ApiResult) data);
            }

            public ApiResult requestData(Object... urls) {
                return ApiServiceFactory.getShareApi().addFavorite(item.getId() + "", fromPage);
            }

            // Mirrors cancelFavor: success sets isFavor to Y and shows the favoured icon, and
            // every outcome dismisses the loading dialog.
            protected void handleSuccess(ApiResult data) {
                dismissLoading();
                ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                item.setIsFavor("Y");
                favorIcon.setImageResource(R.drawable.favor_icon2);
            }

            protected void handleFailure(ApiResult data) {
                dismissLoading();
                ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                dismissLoading();
            }


        }).build().executeOnPool();
    }

    private void followAuthor(final AdItem item) {
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestData(params);
            }

            @Override
            public void onResultFail(Object data) {
                handleFailure((ApiResult) data);
            }

            @Override
            public void onResultSuccess(Object data) {
                handleSuccess((ApiResult) data);
            }

            public ApiResult requestData(Object... urls) {
                // Follow state is sent with the item's author id, not the item id.
                return ApiServiceFactory.getShareApi().followAuthor(item.getAuthor_id() + "", fromPage);
            }

            protected void handleSuccess(ApiResult data) {
                dismissLoading();
                ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                // Updating the item before updateConcernButton is what swaps the visible button.
                item.setIsConcern("Y");
                updateConcernButton();
            }

            protected void handleFailure(ApiResult data) {
                dismissLoading();
                ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                dismissLoading();
            }

        }).build().executeOnPool();
    }

    private void unfollowAuthor(final AdItem item) {
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object[] params) {
                return requestData(params);
            }

            @Override
            public void onResultFail(Object data) {
                handleFailure((ApiResult) data);
            }

            @Override
            public void onResultSuccess(Object data) {
                handleSuccess((ApiResult) data);
            }

            public ApiResult requestData(Object... urls) {
                return ApiServiceFactory.getShareApi().unfollowAuthor(item.getAuthor_id() + "", fromPage);
            }

            protected void handleSuccess(ApiResult data) {
                dismissLoading();
                ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
                item.setIsConcern("N");
                updateConcernButton();
            }

            protected void handleFailure(ApiResult data) {
                dismissLoading();
                ToastHelper.makeText(context, data.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResultExcepiton() {
                super.onResultExcepiton();
                dismissLoading();
            }

        }).build().executeOnPool();
    }

    /**
     * Returns the view that holds the card's picture in the current mode; it needs a bound item.
     */
    public YohobuyImageView getImg() {
        if (item.getIsShow()) {
            return detailMiddleView.getDetailImage();
        } else {
            return coverImage;
        }
    }

    private void dismissLoading() {
        if (null != loadingDialog && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Holder for both cell types; for the footer type every field stays null, and bindHolder
     * touches the fields only for product cells.
     */
    class CardViewHolder extends RecyclerView.ViewHolder {
        public CardView cardView;
        public RelativeLayout contentLayout;
        public YohobuyImageView productImage;
        public TextView nameText;
        public TextView priceText;

        public CardViewHolder(View itemView, int viewType) {
            super(itemView);

            if (viewTypeProduct == viewType) {
                cardView = (CardView) itemView.findViewById(R.id.product_card_view);
                contentLayout = (RelativeLayout) itemView.findViewById(R.id.product_content);
                productImage = (YohobuyImageView) itemView.findViewById(R.id.image_view);
                nameText = (TextView) itemView.findViewById(R.id.name_text);
                priceText = (TextView) itemView.findViewById(R.id.price_text);
            }
        }
    }

    /**
     * Reads the outer card's item on every call, so its contents change whenever setData binds a
     * new item and notifies it.
     */
    class ProductAdapter extends RecyclerView.Adapter<CardViewHolder> {
        @Override
        public void onBindViewHolder(CardViewHolder holder, int position) {
            bindHolder(holder, position);
        }

        @Override
        public CardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return buildViewHolder(parent, viewType);
        }

        public CardViewHolder buildViewHolder(ViewGroup parent, int viewType) {
            CardViewHolder holder;
            if (viewTypeProduct == viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_stroll_product_view, parent, false);
                holder = new CardViewHolder(itemView, viewTypeProduct);
            } else {
                View footerView = createSpacer(8);
                holder = new CardViewHolder(footerView, viewTypeFooter);
            }
            return holder;
        }

        public void bindHolder(CardViewHolder holder, final int position) {
            if (viewTypeProduct == holder.getItemViewType()) {
                ViewGroup.LayoutParams layoutParams = holder.cardView.getLayoutParams();
                if (item.getIsShow()) {
                    // In detail mode each product card is the screen width minus 16 dp; otherwise
                    // cards are a fixed 160 dp.
                    layoutParams.width = screenWidth - SystemUtils.dip2px(getContext(), 16.0F);
                } else {
                    layoutParams.width = SystemUtils.dip2px(getContext(), 160.0F);
                }
                holder.cardView.setLayoutParams(layoutParams);

                // Positions below getProductNum index the product list directly, so the list needs
                // at least that many entries.
                final Product p = item.getProduct_list().get(position);
                // The product image is requested at 50 by 74 dp, converted to pixels.
                String picUrl = ImageUrlUtil.getImageUrl(p.getPic_url(), SystemUtils.dip2px(getContext(), 50.0F), SystemUtils.dip2px(getContext(), 74.0F));
                holder.productImage.setImageUrl(picUrl);
                holder.nameText.setText(p.getProduct_name());
                holder.priceText.setText(FormatUtils.formatPrice(p.getSales_price()));

                // The listener captures the product and position of this bind and replaces the
                // previous one on a reused holder; NAV_NUM is one-based.
                holder.contentLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventTracker.reportEventWithParams(context, "YB_STROLL_CONT_REC_PRD", new Object[]{"CONTENT_ID", item.getId(),
                                "PRD_SKN", p.getProduct_skn(), "NAV_NUM", position + 1, "POS_ID", 101, "CAT_NUM", categoryNum, "CAT_NAM", categoryName});
                        openProduct(p.getProduct_id() + "", p.getProduct_skn());
                    }
                });
            }
        }

        @Override
        public int getItemViewType(int position) {
            // With a getProductNum of 3, positions 0 to 2 are products and position 3 is the
            // footer.
            if (position == item.getProductNum()) {
                return viewTypeFooter;
            } else {
                return viewTypeProduct;
            }
        }

        @Override
        public int getItemCount() {
            // One extra slot holds the footer spacer.
            return item.getProductNum() + 1;
        }
    }

    /**
     * Starts the product detail screen with the id and SKN as the ProductID and ProductSKN extras.
     */
    private void openProduct(String select_sku_id, String select_skn) {
        Bundle bundle = new Bundle();
        bundle.putString("ProductID", select_sku_id);
        bundle.putString("ProductSKN", select_skn);
        Intent intent = new Intent();
        intent.setClass(getContext(), ProductDetailActivity.class);
        intent.putExtras(bundle);
        getContext().startActivity(intent);
    }

    /**
     * Builds an empty view that is width dp wide, converted to pixels, and as tall as the list;
     * the adapter uses 8 dp of trailing space.
     */
    private View createSpacer(int width) {
        View footerLayout = new View(getContext());
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(SystemUtils.dip2px(getContext(), width), ViewGroup.LayoutParams.MATCH_PARENT);
        footerLayout.setLayoutParams(lp);
        return footerLayout;
    }
}
