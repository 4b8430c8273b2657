/*
 * Drives a RecyclerView home page from one shared list of HomeItem entries, where each entry holds
 * either a floor (HomeBaseData with a template name) or a good (GoodsParams). getItemViewType
 * turns the good, or the floor's template name, into an int type. onCreateViewHolder builds the
 * widget and holder for that type, and onBindViewHolder casts the holder back and hands it the
 * floor or good along with mIsGlobal, mFromWhere and the position. Public add, refresh, replace
 * and remove methods change the same list the adapter reads, and only some of them call notify
 * themselves. Goods sit in single grid cells and floors fill whole rows, while guidePos, lastPos
 * and a delayed Runnable track which good shows a guide or a similar flag.
 */
package com.prirator.yohobuy.home.adatper;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.R;
import com.prirator.globalshop.home.ui.widget.CostumeGlobalImageView;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.home.model.HomeItem;
import com.prirator.yohobuy.home.widget.AWeekChoicenessView;
import com.prirator.yohobuy.home.widget.ActivityProductView;
import com.prirator.yohobuy.home.widget.CostumeView;
import com.prirator.yohobuy.home.widget.CreativeLifeView;
import com.prirator.yohobuy.home.widget.GirlHotBrandView;
import com.prirator.yohobuy.home.widget.GirlHotCategoryView;
import com.prirator.yohobuy.home.widget.GirlHotCategoryViewNew;
import com.prirator.yohobuy.home.widget.GoodStoreView;
import com.prirator.yohobuy.home.widget.HotBrandView;
import com.prirator.yohobuy.home.widget.HotCategoryIndividualView;
import com.prirator.yohobuy.home.widget.HotProductView;
import com.prirator.yohobuy.home.widget.IconEntryView;
import com.prirator.yohobuy.home.widget.KidGenderSelectView;
import com.prirator.yohobuy.home.widget.KidHotBrandView;
import com.prirator.yohobuy.home.widget.LiveThreeImgView;
import com.prirator.yohobuy.home.widget.LoadingView;
import com.prirator.yohobuy.home.widget.NewArrivalView;
import com.prirator.yohobuy.home.widget.NewcomerPrivilegeView;
import com.prirator.yohobuy.home.widget.PlusAndStarView;
import com.prirator.yohobuy.home.widget.SaleView;
import com.prirator.yohobuy.home.widget.SingleImageBanner;
import com.prirator.yohobuy.home.widget.SplitLineView;
import com.prirator.yohobuy.home.widget.StickyHeaderView;
import com.prirator.yohobuy.home.widget.SwitchHomeStyleView;
import com.prirator.yohobuy.home.widget.TopicView;
import com.prirator.yohobuy.home.widget.TrendsetterMatchView;
import com.prirator.yohobuy.home.widget.VIPExclusiveView;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.serverapi.model.home.HomeFoucsData;
import com.prirator.yohobuy.widget.TextAnnouncementLayout;

import java.util.Iterator;
import java.util.List;

public class NewHomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType. Each code picks both the holder built in
     * onCreateViewHolder and the branch taken in onBindViewHolder, so a new type needs a case in
     * all three methods. Code 0 is also the result for an item that matches no template.
     */
    private static final int ITEM_TYPE_INVALID = 0;
    private static final int ITEM_TYPE_FOCUS = 1;
    private static final int ITEM_TYPE_APP_ICON_LIST = 2;
    private static final int ITEM_TYPE_ANNOUNCEMENT = 3;
    private static final int ITEM_TYPE_APP_HOT_BRANDS = 4;
    private static final int ITEM_TYPE_KIDS_BRANDS = 5;
    private static final int ITEM_TYPE_TRENDSETTER_COLLOCATION = 6;
    private static final int ITEM_TYPE_TRENDGOODS_TOPIC = 7;
    private static final int ITEM_TYPE_RECOMMEND_CONTENT_ONE = 8;
    private static final int ITEM_TYPE_SINGLE_IMAGE = 9;
    private static final int ITEM_TYPE_RECOMMEND_CONTENT_TWO = 10;
    private static final int ITEM_TYPE_SINGLE_NAME_IMAGE = 11;
    private static final int ITEM_TYPE_RECOMMEND_CONTENT_THREE = 12;
    private static final int ITEM_TYPE_RECOMMEND_CONTENT_FIVE = 13;
    private static final int ITEM_TYPE_HOT_BRAND = 14;
    private static final int ITEM_TYPE_SMALL_PIC = 15;
    private static final int ITEM_TYPE_NEW_USER_FLOOR = 16;
    private static final int ITEM_TYPE_IMAGE_GROUP = 17;
    private static final int ITEM_TYPE_PARAMS_GROUP = 18;
    private static final int ITEM_TYPE_LIVE_PICTURE = 19;
    private static final int ITEM_TYPE_SIX_LINES_FLOOR = 20;
    private static final int ITEM_TYPE_SHOP_RECOMMEND = 21;
    private static final int ITEM_TYPE_VIP_USER = 22;
    private static final int ITEM_TYPE_POPULAR_SINGLE_PRODUCT = 23;
    private static final int ITEM_TYPE_SALE_1T_1L_4R = 24;
    private static final int ITEM_TYPE_NEW_PRODUCT_FLOOR = 25;
    private static final int ITEM_TYPE_MAY_LIKE = 26;
    private static final int ITEM_TYPE_SEX_SWITCH = 27;
    private static final int ITEM_TYPE_DIVIDE_IMAGE = 28;
    private static final int ITEM_TYPE_GOOD = 29;
    private static final int ITEM_TYPE_ACTIVITY_PRODUCT_FLOOR = 30;
    private static final int ITEM_TYPE_HOT_CATEGORYIND_IVIDUALIZATION = 31;
    private static final int ITEM_TYPE_STICKY_LIFE_STYLE = 32;
    private static final int ITEM_TYPE_TITLE = 33;
    private static final int ITEM_TYPE_LOADING_VIEW = 34;
    /**
     * Context used both to inflate layouts and to construct every widget built in code.
     */
    private Context mContext;
    /**
     * The caller's list, stored by reference in the constructor. Changes made here or by the
     * caller are seen by the other side, and RecyclerView only learns of them through notify
     * calls.
     */
    private List<HomeItem> mItemList;
    /**
     * Forwarded on many binds and passed to two widget constructors. A widget keeps the value it
     * was created with.
     */
    private boolean mIsGlobal = false;
    /**
     * Passed unchanged to most floor holders on each bind.
     */
    private int mFromWhere = 0;
    /**
     * -1 means the offset has not been computed yet. getRealGoodPosition fills it on its first
     * call, and after that no method here recomputes it, even when the list changes.
     */
    private int mFloorCount = -1;
    private String mChannelType;

    /**
     * guidePos is the list index of the good that currently shows its guide, and lastPos is the
     * index recorded by the last setSimilars call. -1 in either means none.
     */
    private int guidePos = -1, lastPos = -1;

    /**
     * Hides the guide at guidePos after the delay set in showSimilarGuide. The bounds and null
     * checks are needed because the list can shrink or change between posting and running.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // guidePos must still be a valid index holding a good when the timer fires; otherwise
            // nothing is changed.
            if (guidePos >= 0 && guidePos < mItemList.size()
                    && mItemList.get(guidePos).getGood() != null) {
                mItemList.get(guidePos).getGood().setShowGuide(false);
                notifyItemChanged(guidePos);
            }
        }
    };

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the adapter, so the
     * Runnable posted through it runs on that thread. That is normally the main thread, which
     * notifyItemChanged requires.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message whose what is -1 cancels a pending hide. All other messages are ignored.
            switch (msg.what) {
                case -1:
                    handler.removeCallbacks(runnable);
                    break;
            }
        }
    };

    /**
     * Keeps the list itself rather than a copy. A null list makes getItemCount and the mutators
     * throw.
     */
    public NewHomeAdapter(Context context, List<HomeItem> list) {
        mContext = context;
        mItemList = list;
    }

    /**
     * Scans for the first entry that carries floor data and returns its index plus one. For
     * example, a floor at index 0 gives 1 and a floor first seen at index 2 gives 3. An empty
     * list, or a list with no floors, also gives 1.
     */
    private int getFloorPosition() {
        int count = 0;
        if (mItemList != null && mItemList.size() > 0) {
            for (int i = 0; i < mItemList.size(); i++) {
                if (mItemList.get(i).getFloorData() != null) {
                    count = i;
                    break;
                }
            }
        }
        return count + 1;
    }

    /**
     * Converts an adapter position into the index passed to good holders by subtracting the cached
     * offset. With an offset of 1, a good at adapter position 5 is bound as 4. The offset is
     * computed once, so later inserts or removals ahead of the goods do not change it.
     */
    private int getRealGoodPosition(int pos) {
        if (mFloorCount == -1) {
            mFloorCount = getFloorPosition();
        }
        return pos - mFloorCount;
    }

    /**
     * Installs a span lookup that gives each good one column and every other type the full span
     * count. For example, on a 2-column grid two goods share a row and each floor takes a row of
     * its own. This does nothing unless a GridLayoutManager is already set, so call it after
     * setLayoutManager.
     */
    public void adjustSpanSize(RecyclerView recyclerView) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager instanceof GridLayoutManager) {
            ((GridLayoutManager) layoutManager).
                    setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // The type is recomputed from the current list on every lookup, so spans
                    // follow the list as it changes.
                    return getItemViewType(position) == ITEM_TYPE_GOOD ? 1 :
                            ((GridLayoutManager) layoutManager)
                                    .getSpanCount();
                }
            });
        }
    }

    /**
     * Counts the entries that carry a good by walking the whole list on each call. Floors are not
     * counted.
     */
    public int getGoodCount() {
        int position = 0;
        for (HomeItem item : mItemList) {
            if (item.getGood() != null) {
                position += 1;
            }
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    /**
     * A good takes precedence over floor data. Only when there is no good is the floor's template
     * name matched, and the first match in the chain wins. TextUtils.equals is null-safe, so a
     * floor with a null or unrecognised template, or an entry with neither part, falls through to
     * 0 and gets the stub holder.
     */
    @Override
    public int getItemViewType(int position) {
        int type = 0;
        // Throws IndexOutOfBoundsException for a position outside the list, so notify calls must
        // keep RecyclerView in step with the list.
        HomeItem homeItem  = mItemList.get(position);
        if (homeItem.getGood() != null) {
            type = ITEM_TYPE_GOOD;
        } else if (homeItem.getFloorData() != null) {
            String templateName = homeItem.getFloorData().getTemplate_name();
            if (TextUtils.equals(templateName, "focus")) {
                type = ITEM_TYPE_FOCUS;
            } else if (TextUtils.equals(templateName, "app_icon_list")) {
                type = ITEM_TYPE_APP_ICON_LIST;
            } else if (TextUtils.equals(templateName, "announcement")) {
                type = ITEM_TYPE_ANNOUNCEMENT;
            } else if (TextUtils.equals(templateName, "app_hot_brands")) {
                type = ITEM_TYPE_APP_HOT_BRANDS;
            } else if (TextUtils.equals(templateName, "kids_brands")) {
                type = ITEM_TYPE_KIDS_BRANDS;
            } else if (TextUtils.equals(templateName, "trendsetter_collocation")) {//Match
                type = ITEM_TYPE_TRENDSETTER_COLLOCATION;
            } else if (TextUtils.equals(templateName, "trendgoods_topic")) {//Topic
                type = ITEM_TYPE_TRENDGOODS_TOPIC;
            } else if (TextUtils.equals(templateName, "recommend_content_one")) {//costume
                type = ITEM_TYPE_RECOMMEND_CONTENT_ONE;
            } else if (TextUtils.equals(templateName, "single_image")) {
                type = ITEM_TYPE_SINGLE_IMAGE;
            } else if (TextUtils.equals(templateName, "recommend_content_two")) {//creative_life
                type = ITEM_TYPE_RECOMMEND_CONTENT_TWO;
            } else if (TextUtils.equals(templateName, "single_name_image")) {
                type = ITEM_TYPE_SINGLE_NAME_IMAGE;
            } else if (TextUtils.equals(templateName, "recommend_content_three")) {
                type = ITEM_TYPE_RECOMMEND_CONTENT_THREE;
            } else if (TextUtils.equals(templateName, "recommend_content_five")) {
                type = ITEM_TYPE_RECOMMEND_CONTENT_FIVE;
            } else if (TextUtils.equals(templateName, "custom_brands")) {
                type = ITEM_TYPE_HOT_BRAND;
            } else if (TextUtils.equals(templateName, "small_pic")) {
                type = ITEM_TYPE_SMALL_PIC;
            } else if (TextUtils.equals(templateName, "new_user_floor")) {
                type = ITEM_TYPE_NEW_USER_FLOOR;
            } else if (TextUtils.equals(templateName, "imageGroup")) {
                type = ITEM_TYPE_IMAGE_GROUP;
            } else if (TextUtils.equals(templateName, "paramsGroup")) {
                type = ITEM_TYPE_INVALID;
            }  else if (TextUtils.equals(templateName, "livePicture")) {
                type = ITEM_TYPE_LIVE_PICTURE;
            }  else if (TextUtils.equals(templateName, "sixLinesFloor")) {
                type = ITEM_TYPE_SIX_LINES_FLOOR;
            }  else if (TextUtils.equals(templateName, "shopRecommend")) {
                type = ITEM_TYPE_SHOP_RECOMMEND;
            } else if (TextUtils.equals(templateName, "vipUse")) {
                type = ITEM_TYPE_VIP_USER;
            } else if (TextUtils.equals(templateName, "popular_single_product")) {
                type = ITEM_TYPE_POPULAR_SINGLE_PRODUCT;
            } else if (TextUtils.equals(templateName, "sale-1t-1l-4r")) {
                type = ITEM_TYPE_SALE_1T_1L_4R;
            } else if (TextUtils.equals(templateName, "NewProductFloor")) {
                type = ITEM_TYPE_NEW_PRODUCT_FLOOR;
            } else if (TextUtils.equals(templateName, "mayLike")) {
                type = ITEM_TYPE_MAY_LIKE;
            }  else if (TextUtils.equals(templateName, "sexSwitch")) {
                type = ITEM_TYPE_SEX_SWITCH;
            } else if (TextUtils.equals(templateName, "divideImage")) {
                type = ITEM_TYPE_DIVIDE_IMAGE;
            } else if (TextUtils.equals(templateName, "activityProductFloor")) {
                type = ITEM_TYPE_ACTIVITY_PRODUCT_FLOOR;
            } else if (TextUtils.equals(templateName, "hot_category_individualization")) {
                type = ITEM_TYPE_HOT_CATEGORYIND_IVIDUALIZATION;
            }
        }
        return type;
    }

    /**
     * Returns the index of the first floor whose template is "mayLike". It also returns 0 when no
     * such floor exists, so callers cannot tell that case apart from a mayLike floor at index 0.
     */
    public int getMayLikePosition() {
        int pos;
        for (pos = 0; pos < mItemList.size(); pos++) {
            HomeItem item = mItemList.get(pos);
            if (item.getFloorData() != null
                    && TextUtils.equals("mayLike", item.getFloorData().getTemplate_name())) {
                return pos;
            }
        }
        return 0;
    }

    /**
     * Gives the same span rule as adjustSpanSize for one position. Unlike that method, it casts
     * the layout manager unconditionally, so the RecyclerView must already use a
     * GridLayoutManager.
     */
    public int getSpanSize(RecyclerView recyclerView, int position) {
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        return getItemViewType(position) == ITEM_TYPE_GOOD ? 1 :
                ((GridLayoutManager) layoutManager).getSpanCount();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The type is computed again from the list, and each cast depends on onCreateViewHolder
        // having built the matching holder for that same type. If the list changes without a
        // notify, the holder and the cast can disagree. Types with no case here, including 0, keep
        // the view as created.
        switch (getItemViewType(position)) {
            // Focus floors must carry a HomeFoucsData, or the cast throws.
            case ITEM_TYPE_FOCUS:
                ((HomeFocusHolder) viewHolder).
                        bindViewHolder((HomeFocusHolder) viewHolder,
                                (HomeFoucsData) mItemList.get(position).getFloorData(),
                                mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_APP_ICON_LIST:
                ((AppIconListHolder) viewHolder).
                        bindViewHolder((AppIconListHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mFromWhere,position);
                break;
            case ITEM_TYPE_ANNOUNCEMENT:
                ((TextAnnouncementHolder) viewHolder).
                        bindViewHolder((TextAnnouncementHolder) viewHolder,
                                mItemList.get(position).getFloorData(),position);
                break;
            case ITEM_TYPE_APP_HOT_BRANDS:
                ((HotBrandsHolder) viewHolder).
                        bindViewHolder((HotBrandsHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_KIDS_BRANDS:
                ((KidsBrandHolder) viewHolder).
                        bindViewHolder((KidsBrandHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_TRENDSETTER_COLLOCATION:
                ((TrendsetterCollocationHolder) viewHolder).
                        bindViewHolder((TrendsetterCollocationHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_TRENDGOODS_TOPIC:
                ((TrendGoodsTopicHolder) viewHolder).
                        bindViewHolder((TrendGoodsTopicHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_RECOMMEND_CONTENT_ONE:
                ((RecommendContentOneHolder) viewHolder).
                        bindViewHolder((RecommendContentOneHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_SINGLE_IMAGE:
                ((SingleImageHolder) viewHolder).
                        bindViewHolder((SingleImageHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mFromWhere,position);
                break;
            case ITEM_TYPE_RECOMMEND_CONTENT_TWO:
                ((RecommendContentTwoHolder) viewHolder).
                        bindViewHolder((RecommendContentTwoHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_SINGLE_NAME_IMAGE:
                ((SingleNameImageHolder) viewHolder).
                        bindViewHolder((SingleNameImageHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_RECOMMEND_CONTENT_THREE:
                ((RecommendContentThreeHolder) viewHolder).
                        bindViewHolder((RecommendContentThreeHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_RECOMMEND_CONTENT_FIVE:
                ((RecommendContentFiveHolder) viewHolder).
                        bindViewHolder((RecommendContentFiveHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_HOT_BRAND:
                ((GirlHotBrandHolder) viewHolder).
                        bindViewHolder((GirlHotBrandHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_SMALL_PIC:
                ((SmallPicHolder) viewHolder).
                        bindViewHolder((SmallPicHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_NEW_USER_FLOOR:
                ((NewUserFloorHolder) viewHolder).
                        bindViewHolder((NewUserFloorHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_IMAGE_GROUP:
                ((ImageGroupHolder) viewHolder).
                        bindViewHolder((ImageGroupHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_LIVE_PICTURE:
                ((LivePictureHolder) viewHolder).
                        bindViewHolder((LivePictureHolder) viewHolder,
                                mItemList.get(position).getFloorData(),position);
                break;
            case ITEM_TYPE_SIX_LINES_FLOOR:
                ((SixLinesFloorHolder) viewHolder).
                        bindViewHolder((SixLinesFloorHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,
                                mFromWhere,position);
                break;
           case ITEM_TYPE_SHOP_RECOMMEND:
                ((ShopRecommendHolder) viewHolder).
                        bindViewHolder((ShopRecommendHolder) viewHolder,
                                mItemList.get(position).getFloorData(),position);
                break;
            case ITEM_TYPE_VIP_USER:
                ((VipUserHolder) viewHolder).
                        bindViewHolder((VipUserHolder) viewHolder,
                                mItemList.get(position).getFloorData(),position);
                break;
            case ITEM_TYPE_POPULAR_SINGLE_PRODUCT:
                ((PopularSingleProductHolder) viewHolder).
                        bindViewHolder((PopularSingleProductHolder) viewHolder,
                                mItemList.get(position).getFloorData(),position);
                break;
            case ITEM_TYPE_SALE_1T_1L_4R:
                ((Sale1T1L4RHolder) viewHolder).
                        bindViewHolder((Sale1T1L4RHolder) viewHolder,
                                mItemList.get(position).getFloorData(),position);
                break;
            case ITEM_TYPE_NEW_PRODUCT_FLOOR:
                ((NewProductFloorHolder) viewHolder).
                        bindViewHolder((NewProductFloorHolder) viewHolder,
                                mItemList.get(position).getFloorData(),position);
                break;
            // The may-like title and the sex switch receive no floor data or position, only their
            // own holder.
            case ITEM_TYPE_MAY_LIKE:
                ((MayLikeTitleHolder) viewHolder).
                        bindViewHolder((MayLikeTitleHolder) viewHolder);
                break;
            case ITEM_TYPE_SEX_SWITCH:
                ((SwitchHomeStyleHolder) viewHolder).
                        bindViewHolder((SwitchHomeStyleHolder) viewHolder);
            break;
            case ITEM_TYPE_DIVIDE_IMAGE:
                ((DivideImageHolder) viewHolder).
                        bindViewHolder((DivideImageHolder) viewHolder,
                                mItemList.get(position).getFloorData(),position);
            break;
            // A good gets its GoodsParams, the offset-adjusted index from getRealGoodPosition, and
            // the values last set through setRecID and setRecPos. The first bind of a good is what
            // fills mFloorCount, which setSimilars and showSimilarGuide wait for.
            case ITEM_TYPE_GOOD:
                Log.d("mara", "pos="+position);
                ((MayLikeGoodHolder) viewHolder).
                        bindViewHolder((MayLikeGoodHolder) viewHolder,
                                mItemList.get(position).getGood(),getRealGoodPosition(position),mRecID,mRecPos);
                break;
            case ITEM_TYPE_ACTIVITY_PRODUCT_FLOOR:
                ((ActivityProductHolder) viewHolder).
                        bindViewHolder((ActivityProductHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            case ITEM_TYPE_HOT_CATEGORYIND_IVIDUALIZATION:
                ((HotCategoryIndividualHolder) viewHolder).
                        bindViewHolder((HotCategoryIndividualHolder) viewHolder,
                                mItemList.get(position).getFloorData(),mIsGlobal,mFromWhere,position);
                break;
            default:
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Most types get a widget built in code. Focus, may-like title, title, stub and goods
        // inflate XML layouts instead. A type with no case leaves viewHolder null.
        RecyclerView.ViewHolder viewHolder = null;
        View view;
        switch (viewType) {
            case ITEM_TYPE_INVALID:
                // Inflating with a null root drops the layout attributes on the XML root element,
                // so RecyclerView supplies default layout params for this view.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_stub_view, null);
                viewHolder = new StubViewHolder(view);
                break;
            case ITEM_TYPE_FOCUS:
                // Passing the parent with attachToRoot false keeps the root's XML layout params
                // but leaves attaching the view to RecyclerView.
                view = LayoutInflater.from(mContext).inflate(R.layout.item_focus, parent, false);
                viewHolder = new HomeFocusHolder(view, false);
                break;
            case ITEM_TYPE_APP_ICON_LIST:
                IconEntryView iconEntryView = new IconEntryView(mContext);
                viewHolder = new AppIconListHolder(iconEntryView);
                break;
            case ITEM_TYPE_ANNOUNCEMENT:
                TextAnnouncementLayout textAnnouncementLayout = new TextAnnouncementLayout(mContext);
                viewHolder = new TextAnnouncementHolder(textAnnouncementLayout);
                break;
            case ITEM_TYPE_APP_HOT_BRANDS:
                HotBrandView hotBrandView = new HotBrandView(mContext);
                viewHolder = new HotBrandsHolder(hotBrandView);
                break;
            case ITEM_TYPE_KIDS_BRANDS:
                KidHotBrandView kidsHotBrandView = new KidHotBrandView(mContext);
                viewHolder = new KidsBrandHolder(kidsHotBrandView);
                break;
            case ITEM_TYPE_TRENDSETTER_COLLOCATION:
                TrendsetterMatchView trendsetterMatchView = new TrendsetterMatchView(mContext);
                viewHolder = new TrendsetterCollocationHolder(trendsetterMatchView);
                break;
            case ITEM_TYPE_TRENDGOODS_TOPIC:
                TopicView topicView = new TopicView(mContext);
                viewHolder = new TrendGoodsTopicHolder(topicView);
                break;
            case ITEM_TYPE_RECOMMEND_CONTENT_ONE:
                CostumeView costumeView = new CostumeView(mContext);
                viewHolder = new RecommendContentOneHolder(costumeView);
                break;
            case ITEM_TYPE_SINGLE_IMAGE:
                // The banner receives mIsGlobal at construction. setIsGlobal must therefore be
                // called before the first holder of this type is created for the value to affect
                // the widget.
                SingleImageBanner singleImageBanner = new SingleImageBanner(mContext,mIsGlobal);
                viewHolder = new SingleImageHolder(singleImageBanner);
                break;
            case ITEM_TYPE_RECOMMEND_CONTENT_TWO:
                CreativeLifeView lifeView = new CreativeLifeView(mContext);
                viewHolder = new RecommendContentTwoHolder(lifeView);
                break;
            case ITEM_TYPE_SINGLE_NAME_IMAGE:
                PlusAndStarView plusAndStarView = new PlusAndStarView(mContext);
                viewHolder = new SingleNameImageHolder(plusAndStarView);
                break;
            case ITEM_TYPE_RECOMMEND_CONTENT_THREE:
                GirlHotCategoryView hotCategoryView =  new GirlHotCategoryView(mContext);
                viewHolder = new RecommendContentThreeHolder(hotCategoryView);
                break;
            case ITEM_TYPE_RECOMMEND_CONTENT_FIVE:
                // Like the banner, this widget captures mIsGlobal when it is created rather than
                // on bind.
                GirlHotCategoryViewNew hotCategoryViewNew =  new GirlHotCategoryViewNew(mContext,mIsGlobal);
                viewHolder = new RecommendContentFiveHolder(hotCategoryViewNew);
                break;
            case ITEM_TYPE_HOT_BRAND:
                GirlHotBrandView hotBrand = new GirlHotBrandView(mContext);
                viewHolder = new GirlHotBrandHolder(hotBrand);
                break;
            case ITEM_TYPE_SMALL_PIC:
                KidGenderSelectView genderSelectView = new KidGenderSelectView(mContext);
                viewHolder = new SmallPicHolder(genderSelectView);
                break;
            case ITEM_TYPE_NEW_USER_FLOOR:
                NewcomerPrivilegeView newUserFloor = new NewcomerPrivilegeView(mContext);
                viewHolder = new NewUserFloorHolder(newUserFloor);
                break;
            case ITEM_TYPE_IMAGE_GROUP:
                CostumeGlobalImageView imageGroupView = new CostumeGlobalImageView(mContext);
                viewHolder = new ImageGroupHolder(imageGroupView);
                break;
            case ITEM_TYPE_PARAMS_GROUP:
                // This case and the sticky life-style case build the same StickyHeaderView class
                // and differ only in the int argument passed with the parent.
                StickyHeaderView stickyHeaderView = new StickyHeaderView(mContext,4097,parent);
                viewHolder = new StickyHeaderHolder(stickyHeaderView);
                break;
            case ITEM_TYPE_LIVE_PICTURE:
                LiveThreeImgView liveThreeImgView = new LiveThreeImgView(mContext);
                viewHolder = new LivePictureHolder(liveThreeImgView);
                break;
            case ITEM_TYPE_SIX_LINES_FLOOR:
                AWeekChoicenessView aWeekChoicenessView = new AWeekChoicenessView(mContext);
                viewHolder = new SixLinesFloorHolder(aWeekChoicenessView);
                break;
            case ITEM_TYPE_SHOP_RECOMMEND:
                GoodStoreView goodStoreView = new GoodStoreView(mContext);
                viewHolder = new ShopRecommendHolder(goodStoreView);
                break;
            case ITEM_TYPE_VIP_USER:
                VIPExclusiveView vipExclusiveView = new VIPExclusiveView(mContext);
                viewHolder = new VipUserHolder(vipExclusiveView);
                break;
            case ITEM_TYPE_POPULAR_SINGLE_PRODUCT:
                HotProductView hotProductView = new HotProductView(mContext);
                viewHolder = new PopularSingleProductHolder(hotProductView);
                break;
            case ITEM_TYPE_SALE_1T_1L_4R:
                SaleView saleView = new SaleView(mContext);
                viewHolder = new Sale1T1L4RHolder(saleView);
                break;
            case ITEM_TYPE_NEW_PRODUCT_FLOOR:
                NewArrivalView newArrivalView = new NewArrivalView(mContext);
                viewHolder = new NewProductFloorHolder(newArrivalView);
                break;
            case ITEM_TYPE_MAY_LIKE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_may_like_title, parent, false);
                viewHolder = new MayLikeTitleHolder(view);
                break;
            case ITEM_TYPE_STICKY_LIFE_STYLE:
                StickyHeaderView headerView = new StickyHeaderView(mContext,
                        4096,
                        parent);
                viewHolder = new StickyHeaderHolder(headerView);
            break;
            case ITEM_TYPE_SEX_SWITCH:
                SwitchHomeStyleView switchHomeStyleView = new SwitchHomeStyleView(mContext);
                viewHolder = new SwitchHomeStyleHolder(switchHomeStyleView);
                break;
            case ITEM_TYPE_DIVIDE_IMAGE:
                SplitLineView splitLineView = new SplitLineView(mContext);
                viewHolder = new DivideImageHolder(splitLineView);
                break;
            case ITEM_TYPE_TITLE:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_floor_title,null);
                viewHolder = new FloorTitleHolder(view);
                break;
            case ITEM_TYPE_GOOD:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_home_may_like_goods, parent, false);
                // Goods are the only type inflated into a grid cell. The holder is given a
                // reference to this adapter so that it can reach the adapter's public methods.
                MayLikeGoodHolder holder = new MayLikeGoodHolder(view);
                viewHolder = holder;
                holder.setAdapter(this);
                break;
            case ITEM_TYPE_ACTIVITY_PRODUCT_FLOOR:
                ActivityProductView activityProductView = new ActivityProductView(mContext);
                viewHolder = new ActivityProductHolder(activityProductView);
                break;
            case ITEM_TYPE_HOT_CATEGORYIND_IVIDUALIZATION:
                HotCategoryIndividualView hotCategoryIndividual = new HotCategoryIndividualView(mContext);
                viewHolder = new HotCategoryIndividualHolder(hotCategoryIndividual);
                break;
            case ITEM_TYPE_LOADING_VIEW:
                LoadingView loadingView = new LoadingView(mContext);
                // The loading view spans the full width and takes the parent's current measured
                // height. Before the parent has been measured, that height is 0.
                loadingView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,parent.getMeasuredHeight()));
                viewHolder = new LoadingViewHolder(loadingView);
                break;
            default:
                break;
        }
        return viewHolder;
    }

    /**
     * Appends one floor after all existing entries, goods included, without any notify. The caller
     * must notify RecyclerView.
     */
    public void addFloorData(HomeBaseData item) {
        HomeItem homeItem = new HomeItem();
        homeItem.setGood(null);
        homeItem.setFloorData(item);
        mItemList.add(homeItem);
    }

    /**
     * Appends each floor in order and then calls notifyDataSetChanged once. A null or empty list
     * does nothing and sends no notify.
     */
    public void addFloorData(List<HomeBaseData> list) {
        if (list != null && list.size() > 0) {
            for (HomeBaseData floorData : list) {
                HomeItem item = new HomeItem();
                item.setGood(null);
                item.setFloorData(floorData);
                mItemList.add(item);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the whole list, goods included, with the given floors and notifies. A null or empty
     * list leaves the current contents and the RecyclerView untouched.
     */
    public void refreshFloorData(List<HomeBaseData> list) {
        if (list != null && list.size() > 0) {
            mItemList.clear();
            for (HomeBaseData floorData : list) {
                HomeItem item = new HomeItem();
                item.setGood(null);
                item.setFloorData(floorData);
                mItemList.add(item);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Appends one good entry per GoodsParams after everything already present, without any notify.
     * Null or empty input is ignored.
     */
    public void addGoods(List<GoodsParams> products) {
        if (products != null && products.size() > 0) {
            for (GoodsParams params : products) {
                HomeItem item = new HomeItem();
                item.setGood(params);
                item.setFloorData(null);
                mItemList.add(item);
            }
        }
    }

    /**
     * Removes every "mayLike" floor, every "sexSwitch" floor and every good, all in one pass. No
     * notify is sent.
     */
    public void removeLocalAndGoodFloor() {
        // Removing through the iterator, rather than the list, avoids the
        // ConcurrentModificationException that list.remove would raise during iteration.
        Iterator iterator = mItemList.iterator();
        while (iterator.hasNext()) {
            HomeItem item  = (HomeItem) iterator.next();
            if (item.getFloorData() != null
                    && TextUtils.equals("mayLike", item.getFloorData().getTemplate_name())) {
                iterator.remove();
            }
            if (item.getFloorData() != null
                    && TextUtils.equals("sexSwitch", item.getFloorData().getTemplate_name())) {
                iterator.remove();
            }
            if (item.getGood() != null) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes every good and keeps all floors in their order, without any notify. Removing through
     * the iterator avoids ConcurrentModificationException.
     */
    public void removeAllGoods() {
        Iterator iterator = mItemList.iterator();
        while (iterator.hasNext()) {
            if (((HomeItem)iterator.next()).getGood() != null) {
                iterator.remove();
            }
        }
    }

    /**
     * Removes the old goods and then appends the new ones, so goods always end up after all
     * floors. No notify is sent, so callers must refresh the RecyclerView themselves.
     */
    public void replaceAllGoods(List<GoodsParams> products) {
        removeAllGoods();
        addGoods(products);
    }

    /**
     * Builds a fresh good from a Product, with its similar flag false, and puts it at list index
     * index+1, then notifies that one slot. For example, index 4 replaces list entry 5. The
     * one-slot offset matches the position+1 stored by setSimilars.
     */
    public void replaceItem(Product product , int index) {
        try {
            if (product != null) {
                HomeItem item = new HomeItem();
                item.setFloorData(null);
                GoodsParams params = new GoodsParams();
                params.setSimilar(false);
                params.setProduct_name(product.getProduct_name());
                params.setDefault_images(product.getDefault_images());
                params.setSales_price(product.getSales_price());
                params.setMarket_price(product.getMarket_price());
                params.setTags(product.getLabelTags());
                params.setProduct_skn(product.getProduct_skn());
                // The product id is parsed as an int, so an id that is not numeric throws
                // NumberFormatException and control jumps to the catch block. An index+1 outside
                // the list also ends up there.
                params.setProduct_id(Integer.parseInt(product.getProduct_id()));
                item.setGood(params);
                mItemList.set(index + 1, item);
                notifyItemChanged(index + 1);
            }
        } catch (Exception e) {
            mItemList.remove(product);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes every floor whose template name equals tempName, without any notify. Because
     * TextUtils.equals treats two nulls as equal, a null tempName removes the floors whose
     * template is null. Goods are never removed here.
     */
    public void removeFloorData(String tempName) {
        Iterator iterator = mItemList.iterator();
        while (iterator.hasNext()) {
            HomeItem item = (HomeItem) iterator.next();

            if (item.getFloorData() != null && TextUtils.equals(item.getFloorData().getTemplate_name(),tempName)) {
                iterator.remove();
            }
        }
    }

    /**
     * Only stores the value; no other method in this class reads it.
     */
    public void setChannelType (String type) {
        mChannelType = type;
    }

    /**
     * Affects binds made after the call. Widgets that took the flag in their constructor keep the
     * value they were created with.
     */
    public void setIsGlobal(boolean isGlobal) {
        mIsGlobal = isGlobal;
    }

    /**
     * mRecID and mRecPos are passed unchanged to every good bind. They are null until their
     * setters are called.
     */
    private String mRecID;
    private String mRecPos;

    public void setRecID(String str) {
        mRecID = str;
    }

    public void setRecPos(String str) {
        mRecPos = str;
    }

    /**
     * Does nothing until mFloorCount has been computed, which happens on the first good bind. It
     * clears the similar flag on the entry recorded last time, if that entry is a good, and then
     * records position+1. For example, setSimilars(3) followed by setSimilars(7) clears entry 4
     * and records 8. Setting the flag on the new entry happens outside this method.
     */
    public void setSimilars(int position) {
        if (mFloorCount >= 0) {
            if (lastPos != -1) {
                HomeItem item = mItemList.get(lastPos);
                if (item.getGood() != null) {
                    item.getGood().setSimilar(false);
                    notifyItemChanged(lastPos);
                }
            }
            lastPos = position + 1;
        }
    }

    /**
     * Does nothing until mFloorCount has been computed, for a pos below that offset, or for a pos
     * that already shows the guide. Otherwise it cancels any pending hide, turns off the old
     * guide, turns on the guide at pos, and schedules the Runnable to hide it 3000 ms later. Any
     * exception thrown on the way is swallowed.
     */
    public void showSimilarGuide(int pos) {
        if (mFloorCount >= 0 && pos >= mFloorCount
                && guidePos != pos ) {
            try {
                if (guidePos != -1) {
                    // The pending hide is cancelled before the old guide is cleared, so a timer
                    // for the old position cannot fire later against the new guidePos.
                    handler.removeCallbacks(runnable);
                    mItemList.get(guidePos).getGood().setShowGuide(false);
                    notifyItemChanged(guidePos);
                }
                guidePos = pos;
                HomeItem homeItem = mItemList.get(guidePos);
                if (homeItem != null || homeItem.getGood() != null) {
                    mItemList.get(guidePos).getGood().setShowGuide(true);
                    notifyItemChanged(guidePos);
                    // hide the guide again after three seconds
                    handler.postDelayed(runnable, 3000);
                }
            } catch (Exception e) {
            }
        }
    }
}
