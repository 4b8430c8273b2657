/*
 * Renders the header row above search results, which is either a "no results" tip or a row of
 * suggested keyword tags, and turns a tag tap into a keyword lookup. bindViewHolder picks which
 * view to show from searchResultType (1, 2 or 3), then builds the tag views and installs a click
 * listener. A tap calls executeGetSearchTypeTask, which shows a loading dialog and asks the
 * product service for the word's type. Each result callback dismisses the dialog and then either
 * opens the returned app URL or opens SearchResultActivity for the word and finishes the current
 * activity. The item view's context is cast to BaseActivity throughout, so the holder must be
 * inflated inside a BaseActivity.
 */
package com.prirator.yohobuy.search.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.newproduct.model.NewProductList;
import com.prirator.yohobuy.search.model.SearchWordType;
import com.prirator.yohobuy.search.ui.SearchResultActivity;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.FlowLayout;
import com.prirator.yohobuy.widget.TagAdapter;
import com.prirator.yohobuy.widget.TagFlowLayout;

import java.util.HashMap;

/**
 * Holds the two alternative header views, of which only one is visible at a time, plus the context
 * used for inflating, strings and navigation.
 */
public class SearchResultTopViewHolder extends RecyclerView.ViewHolder {
    private Context mContext;
    private TagFlowLayout vRecommendSearchFlowLayout;
    private LinearLayout vNoSearchResultView;

    public SearchResultTopViewHolder(View v) {
        super(v);
        // The context comes from the item view and is later cast to BaseActivity for dialogs and
        // finishing.
        mContext = v.getContext();
        vRecommendSearchFlowLayout = (TagFlowLayout) v.findViewById(R.id.recommend_search_keywords);
        vNoSearchResultView = (LinearLayout) v.findViewById(R.id.no_search_result_tips);
    }

    /**
     * 搜索结果
     *
     * @param holder
     * @param brandProductList
     * @param searchResultType 1: 结果过少, 2: 推荐词, 3: 无结果
     */
    public void bindViewHolder(final SearchResultTopViewHolder holder, final NewProductList brandProductList, final int searchResultType) {
        // Type 3 shows only the no-result tip. The click listener below is still installed, but
        // onTagClick does nothing for type 3.
        if (searchResultType == 3) {
            holder.vRecommendSearchFlowLayout.setVisibility(View.GONE);
            holder.vNoSearchResultView.setVisibility(View.VISIBLE);
        } else {
            holder.vNoSearchResultView.setVisibility(View.GONE);
            holder.vRecommendSearchFlowLayout.setVisibility(View.VISIBLE);
            // The list must be non-null for types 1 and 2.
            holder.vRecommendSearchFlowLayout.setAdapter(new TagAdapter<String>(brandProductList.getSearchSuggestionList()) {
                @Override
                public View getView(FlowLayout parent, int position, String s) {
                    final View view = LayoutInflater.from(mContext).inflate(R.layout.view_tag_recommend_item, null);
                    TextView tips = (TextView) view.findViewById(R.id.few_search_result_tips);
                    TextView title = (TextView) view.findViewById(R.id.title);
                    // Only the first tag shows the tip line. For type 2 the format string receives
                    // s, the first word, and uses the single-word text when the list holds exactly
                    // one entry.
                    if (position == 0) {
                        tips.setVisibility(View.VISIBLE);
                        if (searchResultType == 1) {
                            tips.setText(mContext.getString(R.string.search_result_too_few_goods));
                        } else if (searchResultType == 2) {
                            if (brandProductList.getSearchSuggestionList().size() == 1)
                                tips.setText(String.format(mContext.getString(R.string.only_one_recommended_words), s));
                            else
                                tips.setText(String.format(mContext.getString(R.string.recommended_words_search_result), s));
                        }
                    } else {
                        tips.setVisibility(View.GONE);
                    }
                    tips.setEnabled(false);
                    tips.setClickable(false);
                    // With type 1 only positions 0 to 2 show their word. With five suggestions,
                    // tags 3 and 4 are still inflated but show no title.
                    if (searchResultType == 1) {
                        if (position < 3) {
                            title.setVisibility(View.VISIBLE);
                            title.setText(s);
                        } else {
                            title.setVisibility(View.GONE);
                        }
                    } else if (searchResultType == 2) {
                        // With type 2 the first word already appears inside the tip, so position 0
                        // hides its title, positions 1 to 3 show theirs, and position 4 onward is
                        // hidden. get(position) is the same string as s.
                        if (position < 4) {
                            if (position == 0) {
                                title.setVisibility(View.GONE);
                            } else {
                                title.setVisibility(View.VISIBLE);
                                title.setText(brandProductList.getSearchSuggestionList().get(position));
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
        // For type 1 any tapped position is looked up. For type 2 position 0 is skipped, because
        // that tag only carries the tip text.
        holder.vRecommendSearchFlowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                if (searchResultType == 1) {
                    executeGetSearchTypeTask(brandProductList.getSearchSuggestionList().get(position));
                } else if (searchResultType == 2) {
                    if (position != 0) {
                        executeGetSearchTypeTask(brandProductList.getSearchSuggestionList().get(position));
                    }
                }
                return true;
            }
        });
    }

    /**
     * Returns without showing a dialog when the keyword is null or empty, or when there is no
     * context.
     */
    private void executeGetSearchTypeTask(final String keyWord) {
        if (TextUtils.isEmpty(keyWord) || mContext == null) return;
        ((BaseActivity) mContext).showLoadDialog();
        HttpTaskRequest task = new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @Override
            public RrtMsg onInBackground(Object... params) {
                // The keyword is captured from the enclosing call, and the result is handed to one
                // of the callbacks that follow.
                return ServerApiProvider.getProductService().getSearchType(keyWord);
            }

            @Override
            public void onResultNoData(RrtMsg result) {
                super.onResultNoData(result);
                // An activity that is already finishing is left alone, so no dialog dismissal and
                // no new screen happen for it.
                if (((BaseActivity) mContext).isFinishing()) return;
                ((BaseActivity) mContext).dismissLoadDialog();
                startSearchResultActivity(keyWord);
            }

            @Override
            public void onResultFail(RrtMsg result) {
                if (((BaseActivity) mContext).isFinishing()) return;
                ((BaseActivity) mContext).dismissLoadDialog();
                startSearchResultActivity(keyWord);
            }

            @Override
            public void onResultSuccess(RrtMsg result) {
                if (((BaseActivity) mContext).isFinishing()) return;
                ((BaseActivity) mContext).dismissLoadDialog();
                // Assumes getSearchType yields a SearchWordType, and a null result passes the cast
                // and is handled by the check that follows.
                SearchWordType searchWordType = (SearchWordType) result;
                // Every link in the chain data, urlobj and appUrl must be present, and appUrl must
                // be non-empty. A null urlobj or an appUrl of "" leads to the normal search result
                // screen instead.
                if (searchWordType != null && searchWordType.getData() != null && searchWordType.getData().getUrlobj() != null
                        && !TextUtils.isEmpty(searchWordType.getData().getUrlobj().getAppUrl())) {
                    ActionIntentUtil.getInstance().jumpToTarget(mContext, searchWordType.getData().getUrlobj().getAppUrl());
                } else {
                    startSearchResultActivity(keyWord);
                }
            }

            @Override
            public void onResultExcepiton() {
                if (((BaseActivity) mContext).isFinishing()) return;
                ((BaseActivity) mContext).dismissLoadDialog();
                startSearchResultActivity(keyWord);
            }

            @Override
            public void onInvalidNetWork() {
                if (((BaseActivity) mContext).isFinishing()) return;
                ((BaseActivity) mContext).dismissLoadDialog();
                startSearchResultActivity(keyWord);
            }
        }).build();
        task.execute();
    }

    /**
     * Replaces the current screen with a search result screen for the keyword, passing it both as
     * the "query" entry of a serialized map and as the title.
     */
    private void startSearchResultActivity(String keyword) {
        HashMap<String, String> map = new HashMap<>();
        map.put("query", keyword);
        Intent intent = new Intent(mContext.getApplicationContext(), SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map_parms", map);
        bundle.putString("act_title", keyword);
        intent.putExtras(bundle);
        // The new activity is started before the current one is finished without animation, so the
        // user lands on the new results and cannot go back to this list.
        mContext.startActivity(intent);
        ((BaseActivity) mContext).finishNoAnim();
    }
}
