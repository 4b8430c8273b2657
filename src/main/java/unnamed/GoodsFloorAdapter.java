/*
 * Drives a mixed home-page list in which each row is either a content floor, chosen by its
 * template name, or a single product card. getItemViewType maps a row to one of the FLOOR_ ids,
 * onCreateViewHolder builds the matching widget and holder, and onBindViewHolder casts the holder
 * back and hands it the row's floor or product with globalFlag, whereFrom and the position. The
 * items list is shared state edited by the append, set, replace and remove methods; some of them
 * notify the RecyclerView and some do not. Product rows take one grid span and floors take the
 * full width, and after a product row has been bound a guide can be shown on one product for a
 * limited time.
 */
package unnamed;

import com.prirator.R;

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

import com.prirator.yohobuy.home.widget.BannerGoodsWidget;
import com.prirator.yohobuy.home.widget.BannerImageGridWidget;
import com.prirator.yohobuy.home.widget.FullHeightFloorView;
import com.prirator.yohobuy.home.widget.HomeArticleWidgetView;
import com.prirator.yohobuy.home.widget.HomeBannerWidget;
import com.prirator.yohobuy.home.widget.HomeBannerWidgetView;
import com.prirator.yohobuy.home.widget.HomeBannerWidgetView2;
import com.prirator.yohobuy.home.widget.HomeBigImageGridWidget;
import com.prirator.yohobuy.home.widget.HomeCountdownBannerView;
import com.prirator.yohobuy.home.widget.HomeEightImageView;
import com.prirator.yohobuy.home.widget.HomeEventWidgetView;
import com.prirator.yohobuy.home.widget.HomeGenderBannerWidget;
import com.prirator.yohobuy.home.widget.HomeGoodsBannerView;
import com.prirator.yohobuy.home.widget.HomeGridFloorView;
import com.prirator.yohobuy.home.widget.HomeGridWidgetView;
import com.prirator.yohobuy.home.widget.HomeHorizontalImageWidget;
import com.prirator.yohobuy.home.widget.HomeIconGridWidget;
import com.prirator.yohobuy.home.widget.HomeImageGridView;
import com.prirator.yohobuy.home.widget.HomeImageGridWidget;
import com.prirator.yohobuy.home.widget.HomeSingleImageView;
import com.prirator.yohobuy.home.widget.HomeSplitLineWidget;
import com.prirator.yohobuy.home.widget.HomeStickyWidget;
import com.prirator.yohobuy.home.widget.HomeTwoImageView;
import com.prirator.yohobuy.home.widget.HomeTxtTipsBannerWidget;
import com.prirator.yohobuy.home.widget.ImageGroupWidget;
import com.prirator.yohobuy.home.widget.ImageStripWidget;
import com.prirator.yohobuy.home.widget.ShopLoopWidgetView;
import com.prirator.yohobuy.publicmodel.Product;
import com.prirator.yohobuy.widget.MenuView;

import java.util.Iterator;
import java.util.List;

public class GoodsFloorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * These view type ids link getItemViewType to the two switches below, so each must stay
     * distinct. A template reaches an id only through getItemViewType: for example "single_image"
     * gives FLOOR_SHOES, whatever the name suggests.
     */
    private static final int FLOOR_DEFAULT = 0;
    private static final int FLOOR_FOCUS = 1;
    private static final int FLOOR_APP_ICON = 2;
    private static final int FLOOR_ANOUNCE = 3;
    private static final int FLOOR_HOT_BRANDS = 4;
    private static final int FLOOR_KID_BRANDS = 5;
    private static final int FLOOR_MAN_COLLOCATION = 6;
    private static final int FLOOR_WOMEN_COLLOCATION = 7;
    private static final int FLOOR_CLOTHES = 8;
    private static final int FLOOR_SHOES = 9;
    private static final int FLOOR_KIDS_CLOTHES = 10;
    private static final int FLOOR_KIDS_SHOES = 11;
    private static final int FLOOR_ACCESSORY = 12;
    private static final int FLOOR_BEAUTY = 13;
    private static final int FLOOR_WHERE_FROM = 14;
    private static final int FLOOR_V_INVENTORY = 15;
    private static final int FLOOR_NEW_USER = 16;
    private static final int FLOOR_IMAGEGROUP = 17;
    private static final int FLOOR_COLUMNLIST = 18;
    private static final int FLOOR_BEST_GOODS = 19;
    private static final int FLOOR_NAVIGATION = 20;
    private static final int FLOOR_SHOP_RECOMMEND = 21;
    private static final int FLOOR_BIG_TOP_BRANDS = 22;
    private static final int FLOOR_ACTIVLISTV2 = 23;
    private static final int FLOOR_ACTIVE_ARETICLE1 = 24;
    private static final int FLOOR_ACTIVE_LISTV2 = 25;
    private static final int FLOOR_MAY_LIKE = 26;
    private static final int FLOOR_SEX_SWITCH = 27;
    private static final int FLOOR_DIVIDE_IMAGE = 28;
    /**
     * This is the only type given a single grid span. Every other type fills the whole row.
     */
    private static final int FLOOR_PRODUCT_ITEM = 29;
    private static final int FLOOR_ACTIVE_PRODUCTFLOOR = 30;
    private static final int FLOOR_HOT_CATEGORY_INDIVIDUALIZATION = 31;
    private static final int FLOOR_SLIDING_LOOP = 32;
    private static final int FLOOR_TITLE = 33;
    private static final int FLOOR_WIDGET = 34;

    private Context context;

    /**
     * This is the caller's own list, stored without copying, so every edit made here also shows in
     * the caller's list. Each entry carries either a product (good) or floor data; a product takes
     * precedence when typing a row.
     */
    private List<FloorGoodsItem> items;
    /**
     * Read when FLOOR_SHOES and FLOOR_BEAUTY widgets are created and when most floors are bound. A
     * change therefore reaches those two widget types only through newly created views.
     */
    private boolean globalFlag = false;
    /**
     * whereFrom is not reassigned anywhere in this class, so every holder that takes it receives
     * 0.
     */
    private int whereFrom = 0;
    /**
     * A value of -1 means no guide has been placed yet. hideGuideTask reads this field when it
     * runs, not when it was posted.
     */
    private int guideIndex = -1;

    /**
     * A value of -1 means no product is currently marked as similar.
     */
    private int similarPosition = -1;
    /**
     * A value of 0 serves both as "not looked up yet" and as a real index; see getMayLikePosition.
     */
    private int mayLikePosition = 0;

    /**
     * Both tags are passed to every product row when it is bound.
     */
    private String mainTag, subTag;
    /**
     * Set to true the first time a product row is bound and never reset, so showGuideAt does
     * nothing before any product has been drawn.
     */
    private boolean guideAllowed = false;
    private String sourcePage;

    /**
     * The bounds check guards against the list having shrunk between posting and running. Clearing
     * showGuide and redrawing the row hides the guide.
     */
    private Runnable hideGuideTask = new Runnable() {
        @Override
        public void run() {
            FloorGoodsItem item = guideIndex >= 0 && guideIndex < items.size() ? items.get(guideIndex) : null;
            if (item != null && item.getGood() != null) {
                item.getGood().setShowGuide(false);
                notifyItemChanged(guideIndex);
            }
        }
    };

    /**
     * A Handler made with no arguments uses the Looper of the thread that builds the adapter.
     * Building the adapter on the main thread therefore makes hideGuideTask run where it may touch
     * views.
     */
    private Handler guideHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only what == -1 is acted on. Any other message passes through the base handler and
            // is otherwise ignored.
            switch (msg.what){
                case -1:
                    // cancel the pending guide hide
                    guideHandler.removeCallbacks(hideGuideTask);
                    break;
            }
        }
    };


    public GoodsFloorAdapter(Context context, List<FloorGoodsItem> items) {
        this.context = context;
        this.items = items;
    }

    /**
     * Each product is wrapped as a row with no floor data and appended at the end. Null or empty
     * input is ignored, and no change is reported to the RecyclerView here.
     */
    public void appendGoods(List<ProductInfo2> goods){
        if(goods != null && goods.size() > 0){
            for(ProductInfo2 _p:goods){
                FloorGoodsItem p = new FloorGoodsItem();
                p.setGood(_p);
                p.setFloorData(null);
                items.add(p);
            }
        }
    }

    /**
     * Clears the flag on the previously marked product and redraws it, then records the new index
     * without setting any flag on it. Example: with similarPosition 4, calling this with 7 clears
     * row 4, redraws it and stores 7. An old index past the end of the list is skipped.
     */
    public void setSimilarPosition(int position){
        if(similarPosition >= 0){
            if(items.size() > similarPosition){
                FloorGoodsItem similarItem = items.get(similarPosition);
                if(similarItem.getGood() != null){
                    similarItem.getGood().setSimilar(false);
                    notifyItemChanged(similarPosition);
                }
            }
        }
        similarPosition = position;
    }

    /**
     * Builds a fresh ProductInfo2 from the Product's fields and puts it in place of the row at
     * position, with similar set to false so it draws as a plain product card. A null product does
     * nothing.
     */
    public void replaceWithProduct(Product similarProduct, int position){
        if(similarProduct != null) {
            try {
                FloorGoodsItem newPI = new FloorGoodsItem();
                newPI.setFloorData(null);
                ProductInfo2 pi = new ProductInfo2();
                pi.setSimilar(false);
                pi.setProduct_name(similarProduct.getProduct_name());
                pi.setDefault_images(similarProduct.getDefault_images());
                pi.setSales_price(similarProduct.getSales_price());
                pi.setMarket_price(similarProduct.getMarket_price());
                pi.setTags(similarProduct.getLabelTags());
                pi.setProduct_skn(similarProduct.getProduct_skn());
                // parseInt turns an id such as "1024" into 1024. A non-numeric id throws
                // NumberFormatException, and control goes to the catch block.
                pi.setProduct_id(Integer.parseInt(similarProduct.getProduct_id()));
                newPI.setGood(pi);
                // A position outside the list makes set throw, which also lands in the catch
                // block.
                items.set(position,newPI);
                notifyItemChanged(position);
            } catch (Exception e) {
                // Here the row at position is removed, and then every row is redrawn.
                Log.e("GoodsFloorAdapter", "replaceWithProduct failed", e);
                // The range check is needed because the failure may have come from an out-of-range
                // position itself.
                if (position >= 0 && position < items.size()) {
                    items.remove(position);
                }
                notifyDataSetChanged();
            }
        }
    }


    /**
     * Does nothing until a product row has been bound, for a negative position, or when position
     * equals the current guideIndex. Example: calling with 5 stores 5, turns on the guide for
     * product row 5, redraws it and schedules the hide.
     */
    public void showGuideAt(int position){
        if(guideAllowed && position >= 0){
            if(guideIndex != position){
                try{
                    // guideIndex is stored before the lookup. If the lookup throws and the error
                    // is swallowed, the index is kept anyway, so a repeat call with the same
                    // position does nothing.
                    guideIndex = position;
                    FloorGoodsItem guideGood = items.get(guideIndex);
                    if(guideGood != null && guideGood.getGood() != null) {
                        guideGood.getGood().setShowGuide(true);
                        notifyItemChanged(guideIndex);
                        // Any earlier pending hide task is removed before a new one is posted.
                        guideHandler.removeCallbacks(hideGuideTask);
                        // The guide stays visible for 3000 ms before hideGuideTask clears it.
                        guideHandler.postDelayed(hideGuideTask, 3000);
                    }
                }catch (Exception e){
                }
            }
        }
    }


    /**
     * Floors are added after any existing rows, including product rows, and the whole list is
     * redrawn. Null or empty input changes nothing.
     */
    public void appendFloors(List<FloorBase> floors){
        if(floors != null && floors.size() > 0){
            for(FloorBase t:floors){
                FloorGoodsItem f = new FloorGoodsItem();
                f.setGood(null);
                f.setFloorData(t);
                items.add(f);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces every row, products included, with the given floors. Null or empty input leaves the
     * current rows as they are rather than clearing them.
     */
    public void setFloors(List<FloorBase> floors){
        if(floors != null && floors.size() > 0){
            items.clear();
            for(FloorBase t:floors){
                FloorGoodsItem f = new FloorGoodsItem();
                f.setGood(null);
                f.setFloorData(t);
                items.add(f);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * No change is reported here. A null floor makes a row with neither product nor floor data,
     * which getItemViewType types as FLOOR_DEFAULT and draws as the empty holder.
     */
    public void addFloor(FloorBase floor){
        FloorGoodsItem f = new FloorGoodsItem();
        f.setGood(null);
        f.setFloorData(floor);
        items.add(f);
    }

    /**
     * Searches for the first "mayLike" floor and caches its index. Because 0 also means "not
     * looked up", a match at index 0 or no match at all leads to a new search on every call.
     * Example: a match at index 6 is stored, and later calls return 6 without searching.
     */
    public int getMayLikePosition(){
        if(mayLikePosition == 0){
            for(int i = 0; i < items.size(); i++){
                FloorGoodsItem item = items.get(i);
                if(item.getFloorData() != null && TextUtils.equals("mayLike", item.getFloorData().getTemplate_name())){
                    mayLikePosition = i;
                    break;
                }
            }
        }
        return mayLikePosition;
    }

    /**
     * Removes "mayLike" and "sexSwitch" floors and every product row, leaving only the other
     * floors. No change is reported to the RecyclerView here.
     */
    public void removeFilteredItems(){
        Iterator<FloorGoodsItem> iterator = items.iterator();
        while (iterator.hasNext()){
            FloorGoodsItem item = iterator.next();
            if(item.getFloorData()!=null && TextUtils.equals("mayLike", item.getFloorData().getTemplate_name())){
                iterator.remove();
            }
            if(item.getFloorData()!=null && TextUtils.equals("sexSwitch", item.getFloorData().getTemplate_name())){
                iterator.remove();
            }
            if(item.getGood() != null){
                iterator.remove();
            }

        }
    }

    /**
     * Counts the rows that hold a product; floor rows are not counted.
     */
    public int countGoods(){
        int count = 0;
        for(FloorGoodsItem i:items){
            if(i.getGood() != null){
                count++;
            }
        }
        return count;
    }

    public void setGlobalFlag(boolean global) {
        this.globalFlag = global;
    }
    public void setSourcePage(String sourcePage) {this.sourcePage = sourcePage;}

    /**
     * The type ids are the ones getItemViewType returns. Most floors build their widget in code,
     * while a few inflate an XML layout.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType){
            case FLOOR_DEFAULT:
                // Inflating with a null root drops the layout's root layout_ attributes. Passing
                // parent with false, as the next cases do, keeps them.
                View empty = LayoutInflater.from(context).inflate(R.layout.item_home_no_data, null);
                holder = new HomeEmptyHolder(empty);
                break;
            case FLOOR_FOCUS:
                View focusView = LayoutInflater.from(context).inflate(R.layout.floor_banner, parent, false);
                holder = new BannerFloorHolder(focusView, false);
                break;
            case FLOOR_APP_ICON:
                HomeGridFloorView gridFloor = new HomeGridFloorView(context);
                holder = new FloorPositionHolder(gridFloor);
                break;
            case FLOOR_ANOUNCE:
                MenuView menuView = new MenuView(context);
                holder = new HomeMenuHolder(menuView);
                break;
            case FLOOR_HOT_BRANDS:
                HomeEventWidgetView eventView = new HomeEventWidgetView(context);
                holder = new MenuFloorHolder(eventView);
                break;
            case FLOOR_KID_BRANDS:
                HomeEightImageView eightView = new HomeEightImageView(context);
                holder = new TabFloorHolder(eightView);
                break;
            case FLOOR_MAN_COLLOCATION:
                HomeArticleWidgetView articleView = new HomeArticleWidgetView(context);
                holder = new HomeVideoHolder(articleView);
                break; // 达人搭配
            case FLOOR_WOMEN_COLLOCATION:
                HomeTxtTipsBannerWidget txtTipsView = new HomeTxtTipsBannerWidget(context);
                holder = new HomeCouponHolder(txtTipsView);
                break;
            case FLOOR_CLOTHES:
                BannerImageGridWidget imageGridView = new BannerImageGridWidget(context);
                holder = new HomeSliderHolder(imageGridView);
                break;
            case FLOOR_SHOES:
                HomeBannerWidget bannerWidget = new HomeBannerWidget(context, globalFlag);
                holder = new HomeFlashSaleHolder(bannerWidget);
                break;
            case FLOOR_KIDS_CLOTHES:
                HomeBigImageGridWidget bigImageWidget = new HomeBigImageGridWidget(context);
                holder = new HomeListHolder(bigImageWidget);
                break;
            case FLOOR_KIDS_SHOES:
                HomeSingleImageView singleImageView = new HomeSingleImageView(context);
                holder = new HomeRecommendHolder(singleImageView);
                break;
            case FLOOR_ACCESSORY:
                HomeImageGridWidget gridWidget = new HomeImageGridWidget(context);
                holder = new HomeGridHolder(gridWidget);
                break;
            case FLOOR_BEAUTY:
                HomeIconGridWidget iconGridWidget = new HomeIconGridWidget(context, globalFlag);
                holder = new HomeBannerHolder(iconGridWidget);
                break;
            case FLOOR_WHERE_FROM:
                HomeHorizontalImageWidget horizontalWidget = new HomeHorizontalImageWidget(context);
                holder = new WhereFromFloorHolder(horizontalWidget);
                break;
            case FLOOR_V_INVENTORY:
                HomeTwoImageView twoImageView = new HomeTwoImageView(context);
                holder = new HomeSpecialHolder(twoImageView);
                break;
            case FLOOR_NEW_USER:
                HomeGoodsBannerView goodsBannerView = new HomeGoodsBannerView(context);
                holder = new GlobalFlagFloorHolder(goodsBannerView);
                break;
            case FLOOR_IMAGEGROUP:
                GlobalImageFloorView imageFloorView = new GlobalImageFloorView(context);
                holder = new SimpleFloorHolder(imageFloorView);
                break;
            case FLOOR_COLUMNLIST:
                HomeStickyWidget stickyWidget = new HomeStickyWidget(context, 4097, parent);
                holder = new HomeHeaderHolder(stickyWidget);
                break;
            case FLOOR_BEST_GOODS:
                ImageGroupWidget groupWidget = new ImageGroupWidget(context);
                holder = new PlainFloorHolder(groupWidget);
                break;
            case FLOOR_NAVIGATION:
                HomeImageGridView gridView = new HomeImageGridView(context);
                holder = new HomeNavHolder(gridView);
                break;
            case FLOOR_SHOP_RECOMMEND:
                ShopLoopWidgetView shopLoopView = new ShopLoopWidgetView(context);
                holder = new HomeTabHolder(shopLoopView);
                break;// 商家推荐
            case FLOOR_BIG_TOP_BRANDS:
                HomeBannerWidgetView bannerWidgetView = new HomeBannerWidgetView(context);
                holder = new HomeBrandHolder(bannerWidgetView);
                break;
            case FLOOR_ACTIVLISTV2:
                HomeBannerWidgetView2 bannerWidgetView2 = new HomeBannerWidgetView2(context);
                holder = new SingleFloorHolder(bannerWidgetView2);
                break; // 单品类型
            case FLOOR_ACTIVE_ARETICLE1:
                HomeCountdownBannerView countdownView = new HomeCountdownBannerView(context);
                holder = new HomeCardHolder(countdownView);
                break;
            case FLOOR_ACTIVE_LISTV2:
                ImageStripWidget stripWidget = new ImageStripWidget(context);
                holder = new TemplateFloorHolder2(stripWidget);
                break;
            case FLOOR_MAY_LIKE:
                View tv = LayoutInflater.from(context).inflate(R.layout.body_hasbargain_filter, parent, false);
                holder = new FloorTitleViewHolder(tv);
                break;
            case FLOOR_SEX_SWITCH:
                HomeGenderBannerWidget genderWidget = new HomeGenderBannerWidget(context);
                holder = new HomeFooterHolder(genderWidget);
                break;
            case FLOOR_DIVIDE_IMAGE:
                HomeSplitLineWidget splitLineWidget = new HomeSplitLineWidget(context);
                holder = new TemplateFloorHolder(splitLineWidget);
                break;
            case FLOOR_PRODUCT_ITEM:
                View pC = LayoutInflater.from(context).inflate(R.layout.item_home_product, parent, false);
                ProductItemHolder productItemHolder = new ProductItemHolder(pC);
                holder = productItemHolder;
                // The adapter registers itself as this holder's similar listener, so the holder
                // can report back to this adapter.
                productItemHolder.setSimilarListener(this);
                break;
            case FLOOR_ACTIVE_PRODUCTFLOOR:
                BannerGoodsWidget bannerGoodsWidget = new BannerGoodsWidget(context);
                holder = new GlobalFloorHolder(bannerGoodsWidget);
                break;
            case FLOOR_HOT_CATEGORY_INDIVIDUALIZATION:
                HomeGridWidgetView gridWidgetView = new HomeGridWidgetView(context);
                holder = new CountdownFloorHolder(gridWidgetView);
                break;
            case FLOOR_SLIDING_LOOP:
                HomeStickyWidget stickyWidget2 = new HomeStickyWidget(context, 4096, parent);
                holder = new HomeHeaderHolder(stickyWidget2);
                break;
            case FLOOR_TITLE:
                View ti = LayoutInflater.from(context).inflate(R.layout.item_home_product_default_title,null);
                holder = new FloorTitleHolder(ti);
                break;
            case FLOOR_WIDGET:
                FullHeightFloorView widget = new FullHeightFloorView(context);
                // The widget takes the parent's measured height at creation time, so a later
                // change in the parent's size does not resize views already built.
                widget.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, parent.getMeasuredHeight()));
                holder = new WidgetFloorHolder(widget);
            default:
                break;
        }
        return holder;
    }

    /**
     * The type is computed again here, and each cast relies on onCreateViewHolder having built the
     * matching holder for that same type.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
       int type = getItemViewType(position);
        switch (type){
            // The empty placeholder has nothing to bind.
            case FLOOR_DEFAULT:
                break;
            case FLOOR_FOCUS:
                BannerFloorHolder bh = (BannerFloorHolder)holder;
                // The floor for a "focus" row must actually be a FocusFloor, or this cast throws.
                bh.bind(bh, (FocusFloor) items.get(position).getFloorData(), globalFlag, whereFrom,position);
                break;
            case FLOOR_APP_ICON:
                FloorPositionHolder iconHolder = (FloorPositionHolder) holder;
                iconHolder.bind(iconHolder, items.get(position).getFloorData(),whereFrom,position);
                break;
            case FLOOR_ANOUNCE:
                HomeMenuHolder menuHolder = (HomeMenuHolder) holder;
                menuHolder.bind(menuHolder, items.get(position).getFloorData(), position);
                break;
            case FLOOR_HOT_BRANDS:
                MenuFloorHolder menuFloorHolder = (MenuFloorHolder) holder;
                menuFloorHolder.bind(menuFloorHolder, items.get(position).getFloorData(), globalFlag, whereFrom,position);
                break;
            case FLOOR_KID_BRANDS:
                TabFloorHolder tabFloorHolder = (TabFloorHolder) holder;
                tabFloorHolder.bind(tabFloorHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break;
            case FLOOR_MAN_COLLOCATION:
                HomeVideoHolder videoHolder = (HomeVideoHolder) holder;
                videoHolder.bind(videoHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break; // 达人搭配
            case FLOOR_WOMEN_COLLOCATION:
                HomeCouponHolder couponHolder = (HomeCouponHolder) holder;
                couponHolder.bind(couponHolder, items.get(position).getFloorData(), globalFlag, whereFrom,position);
                break;
            case FLOOR_CLOTHES:
                HomeSliderHolder sliderHolder = (HomeSliderHolder) holder;
                sliderHolder.bind(sliderHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break;
            case FLOOR_SHOES:
                HomeFlashSaleHolder flashHolder = (HomeFlashSaleHolder) holder;
                flashHolder.bind(flashHolder, items.get(position).getFloorData(),whereFrom,position);
                break;
            case FLOOR_KIDS_CLOTHES:
                HomeListHolder listHolder = (HomeListHolder) holder;
                listHolder.bind(listHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break;
            case FLOOR_KIDS_SHOES:
                HomeRecommendHolder recommendHolder = (HomeRecommendHolder) holder;
                recommendHolder.bind(recommendHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break;
            case FLOOR_ACCESSORY:
                HomeGridHolder gridHolder = (HomeGridHolder) holder;
                gridHolder.bind(gridHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break;
            case FLOOR_BEAUTY:
                HomeBannerHolder bannerHolder = (HomeBannerHolder) holder;
                bannerHolder.bind(bannerHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break;
            case FLOOR_WHERE_FROM:
                WhereFromFloorHolder whereFromFloorHolder = (WhereFromFloorHolder) holder;
                whereFromFloorHolder.bind(whereFromFloorHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break;
            case FLOOR_V_INVENTORY:
                HomeSpecialHolder specialHolder = (HomeSpecialHolder) holder;
                specialHolder.bind(specialHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break;
            case FLOOR_NEW_USER:
                GlobalFlagFloorHolder globalFlagFloorHolder = (GlobalFlagFloorHolder) holder;
                // This holder skips the rebuild when it receives the same FloorBase object it
                // already shows.
                globalFlagFloorHolder.bindFloor(globalFlagFloorHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break;
            case FLOOR_IMAGEGROUP:
                SimpleFloorHolder simpleFloorHolder = (SimpleFloorHolder) holder;
                simpleFloorHolder.bind(simpleFloorHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break;
            case FLOOR_BEST_GOODS:
                PlainFloorHolder plainFloorHolder = (PlainFloorHolder) holder;
                plainFloorHolder.bind(plainFloorHolder, items.get(position).getFloorData(), position);
                break;
            case FLOOR_NAVIGATION:
                HomeNavHolder homeNavHolder = (HomeNavHolder) holder;
                homeNavHolder.bind(homeNavHolder, items.get(position).getFloorData(),globalFlag,whereFrom,position);
                break;
            case FLOOR_SHOP_RECOMMEND:
                HomeTabHolder homeTabHolder = (HomeTabHolder) holder;
                homeTabHolder.bind(homeTabHolder, items.get(position).getFloorData(), position);
                break;// 商家推荐
            case FLOOR_BIG_TOP_BRANDS:
                HomeBrandHolder homeBrandHolder = (HomeBrandHolder) holder;
                homeBrandHolder.bind(homeBrandHolder, items.get(position).getFloorData(), position);
                break;
            case FLOOR_ACTIVLISTV2:
                SingleFloorHolder singleFloorHolder = (SingleFloorHolder) holder;
                singleFloorHolder.bindFloor(singleFloorHolder, items.get(position).getFloorData(), position);
                break; // 单品类型
            case FLOOR_ACTIVE_ARETICLE1:
                HomeCardHolder homeCardHolder = (HomeCardHolder) holder;
                homeCardHolder.bind(homeCardHolder, items.get(position).getFloorData(), position);
                break;
            case FLOOR_ACTIVE_LISTV2:
                TemplateFloorHolder2 templateFloorHolder2 = (TemplateFloorHolder2) holder;
                templateFloorHolder2.bindFloor(templateFloorHolder2, items.get(position).getFloorData(), position);
                break;
            case FLOOR_MAY_LIKE:
                FloorTitleViewHolder floorTitleViewHolder = (FloorTitleViewHolder) holder;
                // This title row uses no data from items; it only applies the default title.
                floorTitleViewHolder.applyDefaultTitle(floorTitleViewHolder);
                break;
            case FLOOR_SEX_SWITCH:
                HomeFooterHolder homeFooterHolder = (HomeFooterHolder) holder;
                // The sexSwitch row is cleared rather than filled with its floor data.
                homeFooterHolder.clear(homeFooterHolder);
                break;
            case FLOOR_DIVIDE_IMAGE:
                TemplateFloorHolder templateFloorHolder = (TemplateFloorHolder) holder;
                templateFloorHolder.bind(templateFloorHolder, items.get(position).getFloorData(), position);
                break;
            case FLOOR_PRODUCT_ITEM:
                Log.d("devuser","pos=" + position);
                // Binding any product row allows showGuideAt to act from then on.
                guideAllowed = true;
                ProductItemHolder productItemHolder = (ProductItemHolder) holder;
                // Product rows pass the product itself along with the two tags, not the floor
                // data.
                productItemHolder.bind(productItemHolder, items.get(position).getGood(),position,mainTag,subTag);
                break;
            case FLOOR_ACTIVE_PRODUCTFLOOR:
                GlobalFloorHolder globalFloorHolder = (GlobalFloorHolder) holder;
                globalFloorHolder.bind(globalFloorHolder, items.get(position).getFloorData(), globalFlag, whereFrom,position);
                break;
            case FLOOR_HOT_CATEGORY_INDIVIDUALIZATION:
                CountdownFloorHolder countdownFloorHolder = (CountdownFloorHolder) holder;
                countdownFloorHolder.bind(countdownFloorHolder, items.get(position).getFloorData(), globalFlag, whereFrom,position);
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items != null ? items.size() : 0;
    }

    /**
     * A product row always gets FLOOR_PRODUCT_ITEM, whatever floor data it may also hold.
     * Otherwise the template name picks the type, and a null floor or an unmatched name falls back
     * to FLOOR_DEFAULT. Example: a floor with template "NewProductFloor" gets FLOOR_ACTIVE_LISTV2
     * and is shown by TemplateFloorHolder2.
     */
    @Override
    public int getItemViewType(int position) {
        int type = FLOOR_DEFAULT;
        FloorGoodsItem item = items.get(position);
        if (item.getGood() != null) {
            type = FLOOR_PRODUCT_ITEM;
        } else {
            if (item.getFloorData() != null) {
                String templateName = item.getFloorData().getTemplate_name();
                if (TextUtils.equals(templateName, "focus")) {
                    type = FLOOR_FOCUS;
                } else if (TextUtils.equals(templateName, "app_icon_list")) {
                    type = FLOOR_APP_ICON;
                } else if (TextUtils.equals(templateName, "announcement")) {
                    type = FLOOR_ANOUNCE;
                } else if (TextUtils.equals(templateName, "app_hot_brands")) {
                    type = FLOOR_HOT_BRANDS;
                } else if (TextUtils.equals(templateName, "kids_brands")) {
                    type = FLOOR_KID_BRANDS;
                } else if (TextUtils.equals(templateName, "trendsetter_collocation")) {
                    type = FLOOR_MAN_COLLOCATION;
                } else if (TextUtils.equals(templateName, "trendgoods_topic")) {
                    type = FLOOR_WOMEN_COLLOCATION;
                } else if (TextUtils.equals(templateName, "recommend_content_one")) {
                    type = FLOOR_CLOTHES;
                } else if (TextUtils.equals(templateName, "single_image")) {
                    type = FLOOR_SHOES;
                } else if (TextUtils.equals(templateName, "recommend_content_two")) {
                    type = FLOOR_KIDS_CLOTHES;
                } else if (TextUtils.equals(templateName, "single_name_image")) {
                    type = FLOOR_KIDS_SHOES;
                } else if (TextUtils.equals(templateName, "recommend_content_three")) {
                    type = FLOOR_ACCESSORY;
                } else if (TextUtils.equals(templateName, "recommend_content_five")) {
                    type = FLOOR_BEAUTY;
                } else if (TextUtils.equals(templateName, "custom_brands")) {
                    type = FLOOR_WHERE_FROM;
                } else if (TextUtils.equals(templateName, "small_pic")) {
                    type = FLOOR_V_INVENTORY;
                } else if (TextUtils.equals(templateName, "new_user_floor")) {
                    type = FLOOR_NEW_USER;
                }else if (TextUtils.equals(templateName, "imageGroup")) {
                    type = FLOOR_IMAGEGROUP;
                }else if (TextUtils.equals(templateName, "paramsGroup")) {
                type = FLOOR_DEFAULT;
            }else if (TextUtils.equals(templateName, "livePicture")) {
                type = FLOOR_BEST_GOODS;
            } else if (TextUtils.equals(templateName, "sixLinesFloor")) {
                type = FLOOR_NAVIGATION;
            } else if (TextUtils.equals(templateName, "shopRecommend")) {
                type = FLOOR_SHOP_RECOMMEND;
            } else if (TextUtils.equals(templateName, "vipUse")) {
                type = FLOOR_BIG_TOP_BRANDS;
            } else if (TextUtils.equals(templateName, "popular_single_product")) {
                type = FLOOR_ACTIVLISTV2;
            } else if (TextUtils.equals(templateName, "sale-1t-1l-4r")) {
                type = FLOOR_ACTIVE_ARETICLE1;
            } else if (TextUtils.equals(templateName, "NewProductFloor")) {
                type = FLOOR_ACTIVE_LISTV2;
            } else if (TextUtils.equals(templateName, "mayLike")) {
                    type = FLOOR_MAY_LIKE;
                } else if (TextUtils.equals(templateName, "sexSwitch")) {
                    type = FLOOR_SEX_SWITCH;
                } else if (TextUtils.equals(templateName, "divideImage")) {
                    type = FLOOR_DIVIDE_IMAGE;
                } else if (TextUtils.equals(templateName, "activityProductFloor")) {
                    type = FLOOR_ACTIVE_PRODUCTFLOOR;
                } else if (TextUtils.equals(templateName, "hot_category_individualization")) {
                    type = FLOOR_HOT_CATEGORY_INDIVIDUALIZATION;
                }
            }
        }
        return type;
    }

    /**
     * Assumes the RecyclerView uses a GridLayoutManager. For any row that is not a product the
     * cast would throw with another layout manager.
     */
    public int spanSizeFor(RecyclerView recyclerView, int position){
        int size;
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        int type = getItemViewType(position);
        if(type == FLOOR_PRODUCT_ITEM){
            size = 1;
        }else{
            size = ((GridLayoutManager)lm).getSpanCount();
        }
        return size;
    }

    /**
     * Installs the rule that products take one span and floors take the whole row. Example: with
     * span count 2, products sit two to a row, and a floor between them starts a new full row.
     * Nothing is installed for other layout managers.
     */
    public void attachSpanLookup(RecyclerView recyclerView) {
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            final GridLayoutManager gridLayoutManager = (GridLayoutManager)lm;
            gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int type = getItemViewType(position);
                    return type == FLOOR_PRODUCT_ITEM ? 1 : gridLayoutManager.getSpanCount();
                }
            });
        }
    }
    /**
     * The new tag is used the next time a product row is bound. Rows already on screen keep the
     * old one until they are bound again.
     */
    public void setMainTag(String tag){
        this.mainTag = tag;
    }
    public void setSubTag(String tag){
        this.subTag = tag;
    }

    FloorActionListener mayLikeCallback = new FloorActionListener() {};

}
