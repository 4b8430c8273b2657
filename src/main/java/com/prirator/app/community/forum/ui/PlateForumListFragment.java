/*
 * Pages a forum's posts into a list. The tab title from the arguments picks the hot or the new
 * post endpoint, the forum id comes from the host intent, and a string cursor carries the position
 * between pages of ten. onActivityCreated builds the adapter and loads the first page. Pull to
 * refresh resets the cursor and sets a flag so the next result clears the list, while load-more
 * just requests the next page. The host can remove a post or adjust the counts of the row at
 * selectedPosition, and a "login" event resends a praise the adapter recorded.
 */
package com.prirator.app.community.forum.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.app.community.R;
import com.prirator.app.community.util.NetworkUtil;
import com.jalveto.example.hovertab.fragment.ObservableListFragment;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiProvider;
import unnamed.ApiResult;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import unnamed.PostListAdapter;
import com.prirator.app.community.model.PostList;

public class PlateForumListFragment extends ObservableListFragment {

	private String forumId;
	private String forumName;
	/**
	 * Row index in the adapter list that updateItemCounts rewrites.
	 */
	private int selectedPosition;
	private StateOptions stateOptions;

	private PostListAdapter adapter;
	private final int pageSize = 10;
	/**
	 * Paging cursor: "0" requests the first page, and each successful load replaces it with the
	 * response's lastedTime value.
	 */
	private String cursor = "0";
	/**
	 * Replaced in onActivityCreated by the "title" argument and compared with the hot-tab string
	 * to choose the endpoint and the adapter mode.
	 */
	private String tabType = "Defaut Value";

	/**
	 * True from refresh() until the next result callback, telling that callback to end the refresh
	 * indicator and clear the old rows.
	 */
	private boolean refreshing = false;

	public PlateForumListFragment() {
	}

	/**
	 * The tab label is stored as the "title" argument, which onActivityCreated reads back into
	 * tabType.
	 */
	public static PlateForumListFragment newInstance(String tab) {
		PlateForumListFragment fragment = new PlateForumListFragment();
		Bundle args = new Bundle();
		args.putString("title", tab);
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {

		super.onActivityCreated(savedInstanceState);

		if (arguments != null) {
			tabType = arguments.getString("title");
		}

		forumId = getActivity().getIntent().getStringExtra("forum_id");
		forumName = getActivity().getIntent().getStringExtra("forum_name");

		stateOptions = new StateOptions.Builder().setDisplayMode(StateOptions.DisplayMode.layoutInclude).setAltTipsText("没有任何帖子").setShowDefault(true).setTopMarginDp(150).build();

		// The second argument is true only for the hot tab.
		adapter = new PostListAdapter(getActivity(), getString(R.string.plateForumHome_tab_hot).equals(tabType));
		setAdapter(adapter);

		EventBus.getDefault().register(this);

		// Load-more starts disabled; onPostsLoaded turns it back on once a full page arrives.
		setNoMoreData(true);

		loadPosts();
	}

	@Override
	public void onDestroy() {

		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	public void refresh() {

		refreshing = true;
		// Resetting the cursor makes loadPosts fetch the first page again.
		cursor = "0";
		loadPosts();
	}

	/**
	 * Removes only the first row whose id equals postId; the break also stops the loop from
	 * indexing past the shortened list, and nothing happens when no row matches.
	 */
	public void removePostById(String postId) {

		int count = adapter.getList().size();

		for (int i = 0; i < count; i++) {
			if (adapter.getList().get(i).getId().equals(postId)) {
				adapter.getList().remove(i);
				adapter.notifyDataSetChanged();
				break;
			}
		}
	}

	/**
	 * delta is added to the comment count; a positive praiseState marks the post praised and adds
	 * one, a negative one unmarks it and subtracts one, and zero leaves praise alone; both zero
	 * returns at once.
	 */
	public void updateItemCounts(int delta, int praiseState) {

		if (delta == 0 && praiseState == 0) {
			return;
		}

		PostList.Post oldPost = adapter.getList().get(selectedPosition);
		// A new Post copies every field of the old one, the copy's counts are adjusted, and it
		// replaces the old row at the same index; e.g. comment "12", delta 1, praise "5",
		// praiseState -1 gives comment "13", praise "4", hasPraise "N".
		PostList.Post title = new PostList.Post();
		title.setIsIndexTop(oldPost.getIsIndexTop());
		title.setBlocks(oldPost.getBlocks());
		title.setAuthorInfo(oldPost.getAuthorInfo());
		title.setUpdateTime(oldPost.getUpdateTime());
		title.setRevieweTime(oldPost.getRevieweTime());
		title.setIsForumTop(oldPost.getIsForumTop());
		title.setPostsTitle(oldPost.getPostsTitle());
		title.setForumName(oldPost.getForumName());
		title.setCreateTime(oldPost.getCreateTime());
		title.setForumCode(oldPost.getForumCode());
		title.setId(oldPost.getId());
		title.setRevieweState(oldPost.getRevieweState());
		title.setIsHot(oldPost.getIsHot());
		title.setBrowse(oldPost.getBrowse());
		title.setStatus(oldPost.getStatus());
		title.setComment(oldPost.getComment());
		title.setPraise(oldPost.getPraise());
		title.setHasPraise(oldPost.getHasPraise());
		// Counts that are not numeric strings are kept as copied instead of being adjusted.
		if (delta != 0 && NetworkUtil.isNumeric(oldPost.getComment())) {
			title.setComment(String.valueOf(Integer.valueOf(oldPost.getComment()) + delta));
		}
		if (praiseState != 0) {
			if (praiseState > 0) {
				if (NetworkUtil.isNumeric(oldPost.getPraise())) {
					title.setPraise(String.valueOf(Integer.valueOf(oldPost.getPraise()) + 1));
				}
				title.setHasPraise("Y");
			} else {
				if (NetworkUtil.isNumeric(oldPost.getPraise())) {
					title.setPraise(String.valueOf(Integer.valueOf(oldPost.getPraise()) - 1));
				}
				title.setHasPraise("N");
			}
		}

		adapter.getList().remove(selectedPosition);
		adapter.getList().add(selectedPosition, title);
		adapter.notifyDataSetChanged();
	}

	private void loadPosts() {

		new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
			@Override
			public Object onInBackground(Object... arg0) {
				return fetchPosts(arg0);
			}

			public ApiResult fetchPosts(Object... args) {
				// Returns null when the fragment is detached; otherwise the hot tab calls
				// getHotPostList and any other tab getNewPostList, both with the current cursor
				// and pageSize.
				return getActivity() == null ? null : (getString(R.string.plateForumHome_tab_hot).equals(tabType) ? ApiProvider.getForumApi().getHotPostList(forumId, cursor, pageSize) : ApiProvider.getForumApi().getNewPostList(forumId, cursor, pageSize));
			}

			@Override
			public void onResultSuccess(Object data) {
				onPostsLoaded((ApiResult) data);
			}

			@Override
			public void onResultNoData(Object data) {
				onNoPosts((ApiResult) data);
			}

			@Override
			public void onResultFail(Object data) {
				onPostsFailed((ApiResult) data);
			}
			
			public void onPostsLoaded(ApiResult data) {
				
				try {
					// The flag is cleared before appending, so the check below also runs for a
					// refreshed page; e.g. a refresh returning 7 posts clears the list, appends 7
					// and calls setNoMoreData(10 > 7), which is true.
					if (refreshing) {
						refreshing = false;
						finishRefresh();
						adapter.clear();
					}
					PostList response = (PostList) data;
					if (response.getData() != null) {
						List<PostList.Post> posts = response.getData().getList();
						// The next load-more continues from this value.
						cursor = response.getData().getLastedTime();
						adapter.appendToList(posts);
						if (!refreshing) {
							// A page shorter than pageSize marks the end: 10 posts keep load-more
							// on, 9 turn it off.
							setNoMoreData(pageSize > posts.size());
							finishLoadMore();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					finishLoadMore();
				}
			}

			public void onPostsFailed(ApiResult data) {

			}
			
			// Ends whichever indicator the request began with, refresh or load-more.
			public void onNoPosts(ApiResult data) {

				super.onResultNoData(data);

				if (refreshing) {
					refreshing = false;
					finishRefresh();
				} else {
					finishLoadMore();
				}
			}

			// Ends the pending indicator the same way as the no-data case.
			@Override
			public void onResultExcepiton() {
            	
            	if(refreshing) {
            		refreshing = false;
            		finishRefresh();
            	}
            	else {
            		finishLoadMore();
            	}
            }
		}).build().executeOnPool();
	}

	@Override
	public void onRefresh() {
		refresh();
	}

	@Override
	public void onLoadMore() {
		loadPosts();
	}

	/**
	 * After login, a praise the adapter recorded while logged out is sent again with that post's
	 * forum code and position.
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof String && TextUtils.equals((String) event, "login")) {
			if (adapter != null && !TextUtils.isEmpty(adapter.getPraisePostId())) {
				adapter.praisePost(adapter.getPraisePostId(), adapter.getPraiseForumCode(), true, true, adapter.getPraisePosition());
			}
		}
	}
}
