/*
 * Builds the article feed rows, with an optional banner header: when the banner list has entries,
 * row 0 is a banner and every later row maps to the item one index earlier. Items whose
 * article_type is "2" are drawn as a new AdBannerView each time, and all others use a
 * StrollCardView reused through its ViewHolder tag. Before a card is bound, an uninited item takes
 * its favor and praise state from the matching favor entry, which is then removed. Each card also
 * gets its index, source page, category pair and exposure tracking data.
 */
package unnamed;

import com.prirator.yohobuy.stroll.model.StrollArticleInfo;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.AdBanner;
import com.prirator.yohobuy.publicmodel.ArticleTab;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.YohoBanner;
import cn.cyretix.basetask.widget.StateOptions;

import java.util.List;

public class ArticleListAdapter extends BaseListAdapter<ArticleTab.AdItem> {

    private List<StrollArticleInfo.StrollDetailInfo> favorList;
    protected StateOptions loadingDialog;
    /**
     * Both widths are read once in init, and the banner is sized screen width by half of it, so a
     * 1080 px screen gives a 1080 by 540 header.
     */
    private int screenWidth;
    private int halfScreenWidth;
    private String fromPage = "";
    private String pageKey = "";
    private String pageValue = "";
    private List<AdBanner.AdBannerItem> bannerList;

    public ArticleListAdapter(Context context) {
        super(context);
        init();
    }

    public ArticleListAdapter(Context context, List<AdBanner.AdBannerItem> models) {
        super(context);
        init();
        // Set after init; a null or empty list means no header row and no index shift.
        bannerList = models;
    }

    private void init() {
        this.screenWidth = YohoBuyApplicationLike.SCREEN_W;
        this.halfScreenWidth = screenWidth/2;
        loadingDialog = new StateOptions.Builder()
                .setDisplayMode(StateOptions.DisplayMode.dialog)
                .setShowDefault(true)
                .build();
    }
    public void setFavorList(List<StrollArticleInfo.StrollDetailInfo> favorList) {
        this.favorList = favorList;
        notifyDataSetChanged();
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public void setSource(String pageKey, String pageValue){
        this.pageKey = pageKey;
        this.pageValue = pageValue;
    }

    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        if((bannerList != null && bannerList.size() > 0) && position == 0) {
            // The banner is built anew on every call rather than reused from convertView.
            YohoBanner banner = new YohoBanner(context);
            //假如广告banner只有一个，不滚动
            if(bannerList.size() == 1) {
                banner.setAutoScroll(false);
            }
            banner.setLayoutParams(new AbsListView.LayoutParams(screenWidth, halfScreenWidth));
            banner.setBanners(BannerType.guang, bannerList);
            convertView = banner;
        } else {
            int realPos = position;
            if (bannerList != null && bannerList.size() > 0) {
                // With a banner, row 3 maps to items index 2; without one it maps to index 3.
                realPos = realPos - 1;
            }


            ArticleTab.AdItem model = items.get(realPos);
            if (model.getArticle_type() != null && model.getArticle_type().equals("2")) {
                // The ad view gets no tag, so when it is recycled into a card row the tag check
                // below builds a new card.
                AdBannerView adv = new AdBannerView(context);
                adv.setAd(model);
                convertView = adv;
            } else {
                ArticleViewHolder viewHolder = null;
                if (convertView != null && convertView.getTag() != null) {
                    viewHolder = (ArticleViewHolder) convertView.getTag();
                } else {
                    viewHolder = new ArticleViewHolder();
                    StrollCardView itemView = new StrollCardView(context);
                    viewHolder.itemView = itemView;
                    itemView.setTag(viewHolder);
                    convertView = itemView;
                }

                if (!model.isInited() && favorList != null) {
                    for (StrollArticleInfo.StrollDetailInfo item : favorList) {
                        if (!item.getArticleId().equals(model.getId())) continue;

                        //找到用户操作过的文章，先同步其状态
                        model.setInited(true);
                        model.setIsFavor(item.getIsFavor());
                        model.setViews_num(item.getViews_num());
                        model.setIsPraise(item.getIsPraise());
                        model.setPraise_num(item.getPraise_num());
                        // The enhanced for loop hides its iterator, and breaking right after the
                        // removal stops it from advancing on the changed list.
                        favorList.remove(item);
                        break;
                    }
                }

                // The card index is the raw row position, which counts the banner row, while the
                // exposure index below is realPos plus one: with a banner, row 3 gives index 3 and
                // item index 3; without one, row 3 gives index 3 and item index 4.
                viewHolder.itemView.setIndex(position);
                viewHolder.itemView.setData(model);
                viewHolder.itemView.setFromPage(fromPage);
                viewHolder.itemView.setCategory(pageKey, pageValue);
                // Exposure data is a flat array of alternating tracking keys and values.
                viewHolder.itemView.getImg().setExposureInfo(new Object[]{TrackingKeys.productNameKey, fromPage, TrackingKeys.productParamKey, pageValue,
                        TrackingKeys.itemIndexKey, (realPos + 1), TrackingKeys.articleIdKey, model.getId()});
            }
        }
        return convertView;
    }

    public class ArticleViewHolder {
        StrollCardView itemView;
    }
}
