/*
 * Shows either a set of tappable search-suggestion tags or an empty-state layout, chosen by an int
 * type. Type 3 shows only the empty view. Any other type fills a TagFlowLayout from the result's
 * suggestion list, and only types 1 and 2 give the tags titles and click behaviour. Tapping a tag
 * asks the user API for a jump URL for that word and opens it. A failure, an empty answer or a
 * network problem falls back to opening SearchResultActivity for the word and finishing the
 * current screen. The Context must be a BaseActivity, because the loading and finish calls cast it
 * to that type.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.search.model.SearchBannerResponse;
import com.prirator.yohobuy.search.ui.SearchResultActivity;
import com.prirator.yohobuy.widget.FlowLayout;
import com.prirator.yohobuy.widget.TagAdapter;
import com.prirator.yohobuy.widget.TagFlowLayout;

import java.util.HashMap;

public class SearchTagViewHolder extends RecyclerView.ViewHolder {
    private Context context;
    private TagFlowLayout tagLayout;
    private LinearLayout emptyView;

    public SearchTagViewHolder( View itemView ) {
        super(itemView);
        context = itemView.getContext();
        tagLayout = (TagFlowLayout) itemView.findViewById(R.id.tagFlowLayout);
        emptyView = (LinearLayout) itemView.findViewById(R.id.empty_view_layout);
    }

    /**
     * A type other than 1, 2 or 3 still shows the tag layout. In that case the first tag's heading
     * is visible but given no text, every title is hidden and taps do nothing.
     */
    public void bindSuggestions( final SearchTagViewHolder holder, final ProductSearchResult
            result, final int type ) {

        if (type == 3) {
            holder.tagLayout.setVisibility(View.GONE);
            holder.emptyView.setVisibility(View.VISIBLE);
        } else {
            holder.emptyView.setVisibility(View.GONE);
            holder.tagLayout.setVisibility(View.VISIBLE);
            // A new adapter over getSearchSuggestionList is created on every bind.
            holder.tagLayout.setAdapter(new TagAdapter<String>(result.getSearchSuggestionList()) {
                @Override
                public View getView( FlowLayout parent, int position, String o ) {
                    View view = LayoutInflater.from(context).inflate(R.layout.item_search_tag_label, null);
                    TextView searchHead = (TextView) view.findViewById(R.id.search_head);
                    TextView title = (TextView) view.findViewById(com.facebook.react.R.id.title);

                    //获取展示标题数据
                    if (position == 0) {
                        // Only the first tag carries the heading. Type 1 uses a fixed string. Type
                        // 2 formats the first suggestion into one of two messages, depending on
                        // whether the list holds exactly one entry.
                        searchHead.setVisibility(View.VISIBLE);
                        if (type == 1) {
                            searchHead.setText(context.getString(R.string.empty_search_result_title));
                        } else if (type == 2) {
                            if (result.getSearchSuggestionList().size() == 1) {
                                searchHead.setText(String.format(context.getString(R.string.no_suggest_product), o));
                            } else {
                                searchHead.setText(String.format(context.getString(R.string.not_correct), o));
                            }
                        }
                    } else {
                        searchHead.setVisibility(View.GONE);
                    }
                    // The heading is disabled and made non-clickable each time a tag view is
                    // inflated.
                    searchHead.setEnabled(false);
                    searchHead.setClickable(false);

                    //获取标签数据
                    if (type == 1) {
                        // Type 1 shows titles only for positions 0 to 2. For example, five
                        // suggestions give three visible titles.
                        if (position < 3) {
                            title.setVisibility(View.VISIBLE);
                            title.setText(o);
                        } else {
                            title.setVisibility(View.GONE);
                        }
                    } else if (type == 2) {
                        // Type 2 uses position 0 only for the heading and shows titles for
                        // positions 1 to 3. For example, five suggestions show entries 1, 2 and 3.
                        if (position < 4) {
                            if (position == 0) {
                                title.setVisibility(View.GONE);
                            } else {
                                title.setVisibility(View.VISIBLE);
                                title.setText(result.getSearchSuggestionList().get(position));
                            }
                        } else {
                            title.setVisibility(View.GONE);
                        }
                    } else {
                        title.setVisibility(View.GONE);
                    }

                    return view;
                }
            });
        }

        //设置标签的点击回调
        holder.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick( View view, int position, FlowLayout parent ) {
                // Type 1 searches on any tapped position. Type 2 ignores position 0, the heading
                // tag.
                if (type == 1) {
                    searchAndOpen(result.getSearchSuggestionList().get(position));
                } else if (type == 2) {
                    if (position != 0) {
                        searchAndOpen(result.getSearchSuggestionList().get(position));
                    }
                }
                // The tap is always reported as handled, even when nothing was searched.
                return true;
            }
        });
    }

    /**
     * 发起请求，获取跳转的URL地址
     */
    private void searchAndOpen( final String keyword ) {

        // An empty keyword or a missing context returns before the loading indicator is shown.
        if (TextUtils.isEmpty(keyword) || context == null) {
            return;
        }
        ((BaseActivity) context).showLoading();
        new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground( Object... params ) {
                        return ApiServiceFactory.getUserApi().getSearchWordJump(keyword);
                    }

                    @Override
                    public void onResultSuccess( Object result ) {
                        // Each callback stops early if the activity is finishing, skipping both
                        // dismissLoading and navigation.
                        if (((BaseActivity) context).isFinishing()) {
                            return;
                        }
                        ((BaseActivity) context).dismissLoading();
                        SearchBannerResponse response =
                                (SearchBannerResponse) result;
                        // Only a non-empty appUrl, reached through a non-null response, data and
                        // urlobj, opens that action. Any missing link falls back to the plain
                        // search result.
                        if (response != null && response.getData() != null
                                && response.getData().getUrlobj() != null
                                && !TextUtils.isEmpty(response.getData().getUrlobj().getAppUrl())) {
                            ActionIntentUtil.getInstance().openAction(context, response.getData().getUrlobj().getAppUrl());
                        } else {
                            //直接跳到搜索结果页面
                            openSearchResult(keyword);
                        }
                    }

                    @Override
                    public void onResultFail( Object result ) {
                        if (((BaseActivity) context).isFinishing()) {
                            return;
                        }
                        ((BaseActivity) context).dismissLoading();
                        //直接跳到搜索结果页面
                        openSearchResult(keyword);
                    }

                    @Override
                    public void onResultExcepiton() {
                        if (((BaseActivity) context).isFinishing()) {
                            return;
                        }
                        ((BaseActivity) context).dismissLoading();
                        //直接跳到搜索结果页面
                        openSearchResult(keyword);
                    }

                    @Override
                    public void onResultNoData( Object result ) {
                        // This is the only callback that calls its super method first.
                        super.onResultNoData(result);
                        if (((BaseActivity) context).isFinishing()) {
                            return;
                        }
                        ((BaseActivity) context).dismissLoading();
                        //直接跳到搜索结果页面
                        openSearchResult(keyword);
                    }

                    @Override
                    public void onInvalidNetWork() {
                        if (((BaseActivity) context).isFinishing()) {
                            return;
                        }
                        ((BaseActivity) context).dismissLoading();
                        //直接跳到搜索结果页面
                        openSearchResult(keyword);
                    }
                }).build().execute();
    }

    private void openSearchResult( String keyword ) {
        // The keyword is sent as the "query" entry of a serializable map under "map_parms" and is
        // also used as the page title.
        HashMap map = new HashMap();
        map.put("query", keyword);
        // The Intent is built against the application context, but startActivity runs on the
        // activity context.
        Intent intent = new Intent(context.getApplicationContext(),
                SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map_parms", map);
        bundle.putString("act_title", keyword);
        intent.putExtras(bundle);
        context.startActivity(intent);
        ((BaseActivity) context).finishNoAnim();
    }

}
