package com.prirator.yohobuy.stroll.ui;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.publicmodel.MessageCountResponse;
import com.prirator.yohobuy.publicmodel.StrollChannelResponse;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import com.prirator.yhexposure.ExposureManager;
import unnamed.HttpStateTask;
import unnamed.StringUtil;
import unnamed.TabPagerAdapter3;

public class StrollFragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
	private ViewPager viewPager;
	private RadioGroup tabGroup;
	private TextView newMsgView;
	protected NormalStateView stateView;
	private StateOptions loadingDialog;

	private List<StrollChannelResponse.StrollChannel> channels;
	private TabPagerAdapter3 pagerAdapter;
	private Fragment[] pages;
	private boolean tabsLoaded = false;
	private boolean newMsgChecked = false;

	public StrollFragment() {
		super(R.layout.fragment_stroll);
		// Registering in the constructor pairs with unregistering in onDestroy, so events can
		// arrive before the views are bound; the handlers assume newMsgView and viewPager exist.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		// Views, channel list and pages are released here; onPageSelected reads channels, so no
		// page events should arrive after this point.
		if (null != viewPager) {
			viewPager.removeAllViews();
		}
		if (null != stateView) {
			stateView.removeAllViews();
		}
		if (null != channels) {
			channels.clear();
		}
		pagerAdapter = null;
		pages = null;
		super.onDestroy();
	}

	@Override
	protected void initComponents() {
		super.initComponents();
		this.loadingDialog = new StateOptions.Builder()
				.setTipsText("数据加载失败……")
				.setDisplayMode(StateOptions.DisplayMode.layoutInclude).setShowButton(true).build();
		this.bindViews();
		this.loadChannels();
		this.bindListeners();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Applies a pending jump to a channel by id once the tabs exist. goto_guang is reset to -1
		// after use, and negative means no jump. The first load handles the same jump in
		// onChannelsLoaded.
		if (YohoBuyApplicationLike.goto_guang >= 0 && this.tabsLoaded && channels != null && channels.size() > 0) {
			for (int i = 0; i < channels.size(); i++) {
				if (YohoBuyApplicationLike.goto_guang == StringUtil.parseInt(
						channels.get(i).getId().toString(), -1)) {
					viewPager.setCurrentItem(i, false);
					YohoBuyApplicationLike.goto_guang = -1;
					break;
				}
			}
		}
		// The unread-message request is posted only on the first resume of this fragment instance.
		if (!newMsgChecked) {
			EventBus.getDefault().post("newMsgNum");
			newMsgChecked = true;
		}
	}

	private void bindViews() {
		this.stateView = (NormalStateView) findView(R.id.statevew);
		tabGroup = (RadioGroup) findView(R.id.brand_tab);
		viewPager = (ViewPager) findView(R.id.brand_pager);
		newMsgView = (TextView) findView(R.id.new_msg_unread);
	}

	private void bindListeners() {
		tabGroup.setOnCheckedChangeListener(this);
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// The selected channel is stored globally as "stroll_type"/"stroll_name" so the
				// article screen can report which tab an article was opened from.
				YohoBuyApplicationLike.mHashMap.put("stroll_type", channels.get(position).getId());
				YohoBuyApplicationLike.mHashMap.put("stroll_name", channels.get(position).getName());
				((RadioButton) tabGroup.getChildAt(position)).setChecked(true);
				// TAB_NUM is reported one-based; for example, page index 0 is reported as 1.
				EventTracker.reportEventWithParams(mContext, "YB_STROLL_TAB_C",
						new Object[]{"TAB_NUM", position + 1, "TAB_NAME", channels.get(position).getName()});
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				// Pending exposures are flushed on every scroll frame, so items from the outgoing
				// page are reported before it leaves.
				ExposureManager.exposeView();
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		if (pagerAdapter != null) {
			// The fixed radio ids map to pager positions 0 to 5, matching the six tabs that can be
			// filled at most.
			if (pagerAdapter == null || pagerAdapter.getCount() > 0) {
				switch (checkedId) {
					case R.id.brand_new_product:
						viewPager.setCurrentItem(0);
						break;
					case R.id.brand_actual:
						viewPager.setCurrentItem(1);
						break;
					case R.id.brand_latest_brand:
						viewPager.setCurrentItem(2);
						break;
					case R.id.brand_latest_way:
						viewPager.setCurrentItem(3);
						break;
					case R.id.brand_hot_sale:
						viewPager.setCurrentItem(4);
						break;
					case R.id.brand_lastes:
						viewPager.setCurrentItem(5);
						break;
				}
			}
		}
	}

	/**
	 * 加载频道数据
	 */
	public void loadChannels() {
		new HttpStateTask.Builder(mContext).setListener(
				new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object... params) {
                        return requestChannels(params);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        onChannelsLoaded((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onChannelsFailed((ApiResult) result);
                    }

                    // Both retry hooks restart the whole channel request.
                    @Override
                    public void onDoSomething() {
                        super.onDoSomething();
                        loadChannels();
                    }

                    @Override
                    public void onAgainTask() {
                        super.onAgainTask();
                        loadChannels();
                    }

                    public ApiResult requestChannels(Object ... params) {
						return ApiServiceFactory.getShareApi().getCategoryList("aFP_Stroll");
                    }

                    public void onChannelsLoaded(ApiResult result) {
                        channels = ((StrollChannelResponse) result).getData();

                        if (channels == null || channels.size() <= 0) {
                            showShortToast("获取数据失败！");
                        } else {
                            // At most six channels get pages and visible tabs, because the layout
                            // provides six radio buttons; the adapter still receives the full
                            // channel list.
                            pages = new Fragment[channels.size() > 6 ? 6 : channels.size()];
                            for (int i = 0; i < channels.size(); i++) {
                                if (i > 5) {
                                    break;
                                }
                                StrollChannelResponse.StrollChannel channel = channels.get(i);
                                pages[i] = new FragmentStrollLatest(channel.getId().toString(), channel.getName());
                                ((RadioButton) tabGroup.getChildAt(i)).setText(channel.getName());
                                ((RadioButton) tabGroup.getChildAt(i)).setVisibility(View.VISIBLE);
                            }
                            pagerAdapter = new TabPagerAdapter3(getChildFragmentManager(), mContext,
                                    pages, channels);
                            viewPager.setAdapter(pagerAdapter);
                            // Defaults assume the first tab is the "最新" channel with id "0", until
                            // the user changes page.
                            YohoBuyApplicationLike.mHashMap.put("stroll_type", "0");
                            YohoBuyApplicationLike.mHashMap.put("stroll_name", "最新");
                            // On the first load only, a pending jump by channel id is applied;
                            // later jumps are handled in onResume.
                            if (YohoBuyApplicationLike.goto_guang >= 0 && !tabsLoaded ) {
                                for (int i = 0; i < channels.size(); i++) {
                                    if (YohoBuyApplicationLike.goto_guang == StringUtil.parseInt(
                                            channels.get(i).getId().toString(), -1)) {
                                        viewPager.setCurrentItem(i, false);
                                        YohoBuyApplicationLike.goto_guang = -1;
                                        break;
                                    }
                                }
                            }
                            tabsLoaded = true;
                        }
                    }

                    public void onChannelsFailed(ApiResult result) {
                        showShortToast(result.getMessage());
                    }
                }).setAutoLoad(false).setOptions(loadingDialog)
				.setStateView(this.stateView).build()
				.executeOnPool();
	}

	/**
	 * One handler receives all bus events: MessageCountResponse toggles the unread dot,
	 * "latestRefreshComplete" hides it, and "refreshLatest" is forwarded as "refreshing" only
	 * while the first page is shown.
	 */
	public void onEventMainThread(Object event) {
		if (null != event) {
			if (event instanceof MessageCountResponse) {
				MessageCountResponse data = (MessageCountResponse) event;
				String unread_num = data.getData().getTotal();
				if (unread_num != null) {
					// The unread total arrives as text; a non-numeric value throws
					// NumberFormatException here.
					int unreadCount = Integer.valueOf(unread_num);
					if (unreadCount > 0) {
						newMsgView.setVisibility(View.VISIBLE);
					} else {
						newMsgView.setVisibility(View.INVISIBLE);
					}
				} else {
					newMsgView.setVisibility(View.INVISIBLE);
				}
			}
			if (event instanceof String) {
				String msg = (String) event;
				if (null != msg && msg.equals("latestRefreshComplete")) {
					newMsgView.setVisibility(View.INVISIBLE);
				}
			}
			if (event instanceof String && ((String) event).equals("refreshLatest")
					&& viewPager.getCurrentItem() == 0) {
				EventBus.getDefault().post("refreshing");
			}
		}
	}
}
