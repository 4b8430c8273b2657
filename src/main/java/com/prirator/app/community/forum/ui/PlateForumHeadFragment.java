/*
 * Shows the header of a forum page. It reads the forum id and name from the host activity's
 * intent, then fetches the forum head from the forum API on a background task. That fetch runs
 * when the fragment starts, when refresh() is called and when a "login" event arrives. The result
 * fills the description, the post, reply and praise counts, the image and the announcement ticker.
 * Before the views are bound, the host found in onAttach is told the forum name.
 */
package com.prirator.app.community.forum.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.StringUtils;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.FlipTextView;

import unnamed.AbstractTaskCallback;
import unnamed.ApiProvider;
import unnamed.ApiResult;
import unnamed.CommunityHomeResponse;
import de.greenrobot.event.EventBus;
import unnamed.ForumDetailResponse;
import unnamed.HttpStateTask;

public class PlateForumHeadFragment extends BaseFragment {

	private LinearLayout rootLayout;
	private AutoLoadImager forumImage;
	private TextView sectionTitle;
	private TextView postNum;
	private TextView replyNum;
	private TextView praiseNum;

	private LinearLayout announcementLayout;
	private FlipTextView announcementView;

	private String forumName;
	private String forumId;
	
	/**
	 * Set in onAttach to the activity or, failing that, the parent fragment; attaching to neither
	 * throws, so loads normally find it non-null.
	 */
	private ForumNameListener forumNameListener;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		return inflater.inflate(R.layout.view_forum_top, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// Both values come from the hosting activity's intent extras, not fragment arguments;
		// forumId is what loadForumInfo sends to the API.
		forumName = getActivity().getIntent().getStringExtra("forum_name");
		forumId = getActivity().getIntent().getStringExtra("forum_id");

		rootLayout = (LinearLayout) view.findViewById(R.id.plateForum_rootView);

		forumImage = (AutoLoadImager) view.findViewById(R.id.plateforum_img);
		sectionTitle = (TextView) view.findViewById(R.id.plateforum_section_title);

		postNum = (TextView) view.findViewById(R.id.plateforum_post_num);
		replyNum = (TextView) view.findViewById(R.id.plateforum_reply_num);
		praiseNum = (TextView) view.findViewById(R.id.plateforum_praise_num);

		announcementLayout = (LinearLayout) view.findViewById(R.id.plateforum_announcement_layout);
		announcementView = (FlipTextView) view.findViewById(R.id.plateforum_view_announcement_content);

		// Registered here and unregistered in onDestroy, so onEventMainThread receives events for
		// the whole life of the view and beyond it until destruction.
		EventBus.getDefault().register(this);
	}

	public interface ForumNameListener {
		public void onForumNameReady(String forumName);
	}

	@Override
	public void onStart() {

		super.onStart();

		// Runs on every start, so the header is fetched again each time the fragment returns to
		// the foreground.
		loadForumInfo();
	}

	public void refresh() {
		loadForumInfo();
	}

	@Override
	public void onDestroy() {

		EventBus.getDefault().unregister(this);

		super.onDestroy();
	}

	private void loadForumInfo() {

		// The request runs on a pool thread through onInBackground; success and failure are routed
		// to the helpers below, and a failure leaves whatever the views already show.
		new HttpStateTask.Builder(getActivity()).setListener(new AbstractTaskCallback() {
			@Override
			public Object onInBackground(Object... arg0) {
				return fetchForumInfo(arg0);
			}

			public ApiResult fetchForumInfo(Object... args) {

				return ApiProvider.getForumApi().getForumHead(forumId);
			}

			@Override
			public void onResultSuccess(Object data) {
				onForumInfoLoaded((ForumDetailResponse) data);
			}

			@Override
			public void onResultFail(Object data) {
				onForumInfoFailed((ApiResult) data);
			}
			
			public void onForumInfoLoaded(ForumDetailResponse data) {
				// This local forumName shadows the fragment field, so the field keeps the value
				// read from the intent.
				String forumName = data.getData().getForumName();
				if(forumNameListener != null) {
					forumNameListener.onForumNameReady(forumName);
				}
				bindForumInfo(data);
			}

			public void onForumInfoFailed(ApiResult data) {

			}
		}).build().executeOnPool();
	}

	private void bindForumInfo(ForumDetailResponse info) {

		// The response can arrive after the fragment has detached; without an activity,
		// getResources below would throw.
		if (null == getActivity()) {
			return;
		}

		ForumDetailResponse.ForumDetail data = info.getData();

		CommunityHomeResponse.TextNoticeList textNoticeList = data.getResourceList().getTextNoticeList();
		if (textNoticeList != null) {
			String time = textNoticeList.getTime();
			textNoticeList.getList();
			String open = textNoticeList.getOpen();
			// Only an open value of "Y", in any case, shows the ticker; any other value removes
			// the whole announcement layout from the root so it takes no space.
			if ("Y".equalsIgnoreCase(open)) {
				announcementView.setVisibility(View.VISIBLE);
				announcementView.setInterval_time(time + "");
				announcementView.bindNotice(textNoticeList, announcementView);
			} else {
				rootLayout.removeView(announcementLayout);
			}
		}

		// Each count goes through String.valueOf and StringUtils.formatCount before String.format
		// places it into its localized template.
		String postCount = String.format(getResources().getString(R.string.community_section_post_title),
				StringUtils.formatCount(String.valueOf(data.getPostsNum())));
		String replyCount = String.format(getResources().getString(R.string.community_section_reply_title),
				StringUtils.formatCount(String.valueOf(data.getCommentsNum())));
		String praiseCount = String.format(getResources().getString(R.string.community_section_thumbsup_title),
				StringUtils.formatCount(String.valueOf(data.getPraiseNum())));

		sectionTitle.setText(data.getForumDesc());

		postNum.setVisibility(View.VISIBLE);
		replyNum.setVisibility(View.VISIBLE);
		praiseNum.setVisibility(View.VISIBLE);
		postNum.setText(postCount);
		replyNum.setText(replyCount);
		praiseNum.setText(praiseCount);

		forumImage.setImageUrl(ImageUrlUtil.getImageUrl(data.getForumPic()));
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The activity is checked before the parent fragment, so an activity that implements the
		// interface wins even when the parent fragment also does.
		if (activity instanceof ForumNameListener) {
			forumNameListener = (ForumNameListener) activity;
		} else if (getParentFragment() instanceof ForumNameListener) {
			forumNameListener = (ForumNameListener) getParentFragment();
		} else {
			throw new IllegalArgumentException(activity + " must implement interface "
					+ ForumNameListener.class.getSimpleName());
		}
	}

	/**
	 * Called by EventBus on the main thread; a "login" string reloads the header, while "logout"
	 * and any other event do nothing.
	 */
	public void onEventMainThread(Object event) {
		if (event instanceof String && TextUtils.equals((String) event, "login")) {
			loadForumInfo();
		} else if (event instanceof String && TextUtils.equals((String) event, "logout")) {
		}
	}
}
