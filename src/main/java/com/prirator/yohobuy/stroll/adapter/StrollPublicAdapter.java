/*
 * Builds the rows of an article feed that can start with a banner carousel. When a non-empty
 * banner list was given, row 0 is a new YohoBanner and every later row reads mList at position -
 * 1; otherwise rows map straight onto mList. Articles of type "2" are drawn as a freshly built
 * ImgBanner, while other articles reuse a StrollItemView through a tagged holder. Favourite state
 * and view counts passed to setArticleInfoList are merged into each article the first time it is
 * bound. The tracker and source-page values set beforehand are passed to every item view.
 */
package com.prirator.yohobuy.stroll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import cn.cyretix.basetask.widget.StateViewDisplayOptions;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.publicmodel.StrollBanner;
import com.prirator.yohobuy.publicmodel.ArticleTab;
import com.prirator.yohobuy.stroll.model.StrollArticleInfo;
import com.prirator.yohobuy.stroll.widget.ImgBanner;
import com.prirator.yohobuy.stroll.widget.StrollItemView;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.List;

public class StrollPublicAdapter extends AbstractBaseAdapter<ArticleTab.AdItem> {

    private String fromPage;
    private List<StrollBanner.BannerModel> banList;
    private int bannerHeight;
    protected StateViewDisplayOptions mOptions;
    /**
     * Screen width in pixels, read once at construction; the banner spans this full width.
     */
    private int WindowWidth;
    private List<StrollArticleInfo.StrollDetailInfo> articleList;
    private String mType;
    private int imgHeight;
    private String mName;

    public StrollPublicAdapter(Context mContext) {
        super(mContext);
        init();
    }

    public StrollPublicAdapter(Context mContext, List<StrollBanner.BannerModel> banList) {
        super(mContext);
        init();
        this.banList = banList;
    }

	/**
	 * The banner height is half the width, e.g. 1080 px wide gives 540 px; integer division drops
	 * the remainder for odd widths.
	 */
	private void init() {
		WindowWidth = YohoBuyApplicationLike.SCREEN_W;
        //banner图片比例是2:1
		bannerHeight = WindowWidth / 2;
		mOptions = new StateViewDisplayOptions.Builder().showLoadingStyle(StateViewDisplayOptions.LoadingStyle.dialog).setShowFail(true).build();
	}

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        //加了banner如果不在0postion得话,position-1,因为banner占了一个list
        if (banList != null && banList.size() > 0 && position == 0) {
            // Row 0 builds a new banner on every call instead of recycling one. With only one
            // banner, auto-scroll is switched off.
            YohoBanner t = new YohoBanner(mContext);
            if (banList.size() == 1) {
                t.setAutoScroll(false);
            }
            AbsListView.LayoutParams l = new AbsListView.LayoutParams(WindowWidth, bannerHeight);
            t.setLayoutParams(l);
            t.setBanners(BannerType.guang, banList);

            // A divider layout is appended inside the banner view.
            t.addView(LayoutInflater.from(mContext).inflate(R.layout.show_view_divide, null));
            return t;
        } else {
            ArticleTab.AdItem model = null;
            // The banner takes slot 0, so with banners present row 4 shows mList.get(3).
            if (banList != null && banList.size() > 0) {
                model = mList.get(position - 1);
            } else {
                model = mList.get(position);
            }
            // A null type is checked first and falls through to the ordinary article view.
            if (model.getArticle_type() != null && model.getArticle_type().equals("2")) {
                ImgBanner mImgBanner = new ImgBanner(mContext);
                mImgBanner.initData(model);
                convertView = mImgBanner;
            } else {
                // Only views that carry a tag are reused; any view without one is replaced by a
                // new StrollItemView and holder.
                if (convertView != null && convertView.getTag() != null) {
                    holder = (Holder) convertView.getTag();
                } else {
                    holder = new Holder();
                    StrollItemView itemView = new StrollItemView(mContext);
                    convertView = holder.itemView = itemView;
                    itemView.setTag(holder);
                }
                // The merge runs at most once per article: the matching info is copied in, the
                // article is marked inited, and that info entry is removed so it serves only one
                // article. The break right after remove is needed, because continuing a for-each
                // loop over a list that was just changed would risk a
                // ConcurrentModificationException.
                if (!model.isInited() && articleList != null) {
                    for (StrollArticleInfo.StrollDetailInfo mInfo : articleList) {
                        if (mInfo.getArticleId().equals(model.getId())) {
                            model.setInited(true);
                            model.setIsFavor(mInfo.getIsFavor());
                            model.setViews_num(mInfo.getViews_num());
                            articleList.remove(mInfo);
                            break;
                        }
                    }
                }

                holder.itemView.initData(model);
                // The index passed on is the adapter position, which counts the banner's slot.
                holder.itemView.setIndex(position);
                holder.itemView.setFromPage(fromPage);
                holder.itemView.setTrackerParam(mType, mName);
            }
        }
        return convertView;
    }

    /**
     * Keeps a reference to the caller's list, and the merge removes matched entries from it. The
     * refresh rebinds the visible rows so they pick up the merged values.
     */
    public void setArticleInfoList(List<StrollArticleInfo.StrollDetailInfo> articleList) {
        this.articleList = articleList;
        notifyDataSetChanged();
    }

    public void setFromPage(String fromPage){
        this.fromPage = fromPage;
    }

    public class Holder {
        StrollItemView itemView;
    }

	/**
	 * These values are only read during binding, so set them before the list is shown or follow
	 * the change with a refresh.
	 */
	public void setTrackerParam(String mType, String mName) {
		this.mType = mType;
		this.mName = mName;
	}
}
