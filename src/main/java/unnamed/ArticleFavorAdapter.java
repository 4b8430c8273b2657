/*
 * Turns a list of article items into rows. An item flagged deleted with "Y" gets a freshly
 * inflated placeholder layout, and any other item gets a StrollCardView reused through its
 * ViewHolder tag. Before a card is bound, an item not yet marked inited is looked up by article id
 * in the favor list; a match copies its favor flag and view count onto the item, marks it inited
 * and leaves the list. setFavorList swaps that list and redraws, and setFromPage is handed to each
 * card on bind.
 */
package unnamed;

import com.prirator.yohobuy.stroll.model.StrollArticleInfo;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.ArticleTab;

import java.util.Iterator;
import java.util.List;

public class ArticleFavorAdapter extends BaseListAdapter<ArticleTab.AdItem> {

    private List<StrollArticleInfo.StrollDetailInfo> favorList;
    private String fromPage;

    public ArticleFavorAdapter(Context context) {
        super(context);
    }

    public void setFavorList(List<StrollArticleInfo.StrollDetailInfo> favorList) {
        this.favorList = favorList;
        notifyDataSetChanged();
    }

    public void setFromPage(String fromPage) {
        this.fromPage = fromPage;
    }
    @Override
    protected View getItemView(int position, View convertView, ViewGroup parent) {

        ArticleTab.AdItem model = items.get(position);
        if(model.getIsDelete().equals("Y")){
            // The placeholder never gets a tag, so if it is later recycled for a live item the tag
            // check below fails and a new card is built.
            convertView = LayoutInflater.from(context).inflate(R.layout.article_delete_item, null);
        } else {
            ArticleViewHolder viewHolder = null;
            if(convertView != null && convertView.getTag() != null) {
                viewHolder = (ArticleViewHolder) convertView.getTag();
            } else {
                viewHolder = new ArticleViewHolder();
                StrollCardView itemView = new StrollCardView(context);
                viewHolder.itemView = itemView;

                itemView.setTag(viewHolder);
                convertView = itemView;
            }

            if(!model.isInited() && favorList != null) {
                Iterator<StrollArticleInfo.StrollDetailInfo> iter = favorList.iterator();
                for ( ; iter.hasNext(); ) {
                    StrollArticleInfo.StrollDetailInfo item = iter.next();
                    if (!item.getArticleId().equals(model.getId()))
                        continue;

                    //找到用户操作过的文章，先同步其状态
                    model.setInited(true);
                    model.setIsFavor(item.getIsFavor());
                    model.setViews_num(item.getViews_num());
                    // Breaking right after the removal keeps the iterator from stepping on after
                    // the list changed, and each favor entry is applied to at most one item.
                    favorList.remove(item);
                    break;
                }
            }


            viewHolder.itemView.setData(model);
            viewHolder.itemView.setFromPage(fromPage);
        }

        return convertView;
    }

    public class ArticleViewHolder {
        StrollCardView itemView;
    }
}
