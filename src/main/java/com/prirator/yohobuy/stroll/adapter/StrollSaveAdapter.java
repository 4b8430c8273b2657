/*
 * Builds rows for a list of saved articles. Entries whose isDelete flag is "Y" get a freshly
 * inflated placeholder row. All others reuse a StrollItemView through a tagged holder and are
 * bound to the article. Favourite state and view counts from setArticleInfoList are merged into an
 * article the first time it is bound, and the merge uses up the matching info entry.
 */
package com.prirator.yohobuy.stroll.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.R;
import com.prirator.yohobuy.base.AbstractBaseAdapter;
import com.prirator.yohobuy.publicmodel.ArticleTab;
import com.prirator.yohobuy.stroll.model.StrollArticleInfo;
import com.prirator.yohobuy.stroll.widget.StrollItemView;

import java.util.List;

public class StrollSaveAdapter extends AbstractBaseAdapter<ArticleTab.AdItem> {

    private List<StrollArticleInfo.StrollDetailInfo> articleList;

    private String fromPage;

    public StrollSaveAdapter(Context context) {
        super(context);
    }

    @Override
    protected View getExView(int position, View convertView, ViewGroup parent) {
        Holder holder;
        ArticleTab.AdItem model = mList.get(position);
        // isDelete must be non-null, since equals is called on it directly; any value other than
        // "Y" is treated as a live article.
        String isDelete = model.getIsDelete();
        if (isDelete.equals("Y")) {
            // The placeholder row is inflated anew every time and has no tag, so the branch below
            // never reuses it.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_stroll_save, null);
        } else {
            if (convertView != null && convertView.getTag() != null) {
                holder = (Holder) convertView.getTag();
            } else {
                holder = new Holder();
                StrollItemView itemView = new StrollItemView(mContext);
                convertView = holder.itemView = itemView;
                itemView.setTag(holder);
            }
            // Same one-time merge as in the feed adapter: the matched info is removed from
            // articleList, and the loop must break right after that removal so it never goes on
            // over a list it has changed.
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
            holder.itemView.setFromPage(fromPage);
        }
        return convertView;
    }

    /**
     * The merge shrinks the caller's list; notifyDataSetChanged rebinds the rows to apply the
     * merged values.
     */
    public void setArticleInfoList(List<StrollArticleInfo.StrollDetailInfo> articleList) {
        this.articleList = articleList;
        notifyDataSetChanged();
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }

    public class Holder {
        StrollItemView itemView;
    }

}
