/*
 * Shows the user's unused coupons as a paged list. onCreateView attaches a load-more footer and
 * then keeps rows already held, starts the first fetch, or shows the offline state. getData runs
 * the request on an AsyncTask and appends the results on the UI thread. The scroll listener asks
 * for the next page when the end of the list is visible, with mLoading and mPage/maxPage limiting
 * the fetches. setBlakLayoutStatus switches an overlay between the loaded, offline, loading and
 * empty states, and the retry button chooses its action from the label that overlay sets.
 */
package com.prirator.yohobuy.Activity.coupons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Activity.Index.NewProductActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.CouponUnUseInfo;
import com.prirator.yohobuy.Request.GetCouponsInfoManager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponsUnUseFragment extends Fragment {

	private ListView listview;
	private LinearLayout vBlankLayout;
	private ImageView vBlankImage;
	private Button vTryRefresh;
	private TextView textView;

	private List<CouponUnUseInfo> CouponsUnUserInfos;
	private Holder holderView;
	private myAdapter mAdapter;
	/**
	 * 1-based page number sent with each request; it is incremented before each load-more fetch.
	 */
	private int mPage = 1;
	/**
	 * Page size sent with every request.
	 */
	private int mNum = 10;
	/**
	 * Upper page bound read by the scroll listener; being static, it is shared by all instances of
	 * this class, and paging stops once mPage reaches it.
	 */
	public static int maxPage;
	private View mFooterView = null;
	/**
	 * True from getData until onPostExecute; it keeps the scroll listener from starting another
	 * request while one is pending.
	 */
	private boolean mLoading = false;

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Created here rather than in onCreateView so fetched rows stay with the fragment instance
		// when its view is rebuilt.
		CouponsUnUserInfos = new ArrayList<CouponUnUseInfo>();
	}

	@Override
	public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
		return super.onCreateAnimation(transit, enter, nextAnim);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.coupons_fragment, container,
				false);
		vBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
		vBlankImage = (ImageView) view.findViewById(R.id.image_blank);
		vTryRefresh = (Button) view.findViewById(R.id.tryrefreshbtn);
		listview = (ListView) view.findViewById(R.id.coupons_list);

		// Null parent because addFooterView attaches the view itself.
		mFooterView = inflater
				.inflate(R.layout.view_load_more, null);
		textView = (TextView) view.findViewById(R.id.noCoupons);

		mAdapter = new myAdapter(getActivity(), CouponsUnUserInfos);
		// Added before setAdapter because older ListView versions reject footers added after an
		// adapter is set.
		listview.addFooterView(mFooterView);
		listview.setAdapter(mAdapter);

		// Rows held or a fetch in flight means the view is being rebuilt, so no new request is
		// made and the loading state shows only while the list is still empty. Otherwise it
		// fetches page mPage when online, or shows the offline state and a toast.
		if (!CouponsUnUserInfos.isEmpty() || mLoading) {
			setBlakLayoutStatus(CouponsUnUserInfos.isEmpty() ? 2 : 0);
			// The footer stays only while a request is in flight, since that request's
			// onPostExecute removes it.
			if (!mLoading) listview.removeFooterView(mFooterView);
		} else if (Utils.isNetworkAvailable(getActivity())) {
			setBlakLayoutStatus(2);
			getData(new String[] { ConfigManager.getUser().getmUserID() + "",
					mPage + "", mNum + "" });
		} else {
			setBlakLayoutStatus(1);
			Toast.makeText(getActivity(), R.string.net_work_error,
					Toast.LENGTH_SHORT).show();
		}

		setListener();
		return view;
	}

	private void setListener() {

		listview.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// True when the last adapter row, footer included, is on screen, e.g. first index
				// 12 with 8 visible and 20 total. This fires on every scroll callback, so the
				// checks below keep it from repeating requests.
				if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
					// load more
					if (mPage < maxPage && !mLoading) {
						for (int i = 0; i < listview.getCount(); i++) {
                            Log.v("==listview==" , listview.getItemAtPosition(i) + "");
						}
						if (listview.getFooterViewsCount() == 0) {
							listview.addFooterView(mFooterView);
						}
						// Advanced before the request: with mPage 1 and maxPage 3 the first
						// trigger asks for page 2.
						mPage++;
						getData(new String[] {
								ConfigManager.getUser().getmUserID() + "",
								mPage + "", mNum + "" });
					}
				}
			}
		});

		vTryRefresh.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isNetworkAvailable(getActivity())) {
					// The label decides the action: the fixed literal compared below opens
					// NewProductActivity, while any other label, such as the one set by status 1,
					// shows loading and retries page mPage.
					String mViewContext = vTryRefresh.getText().toString();
					if (mViewContext != null
							&& mViewContext.equals("\u968f\u4fbf\u770b\u770b")) {
						startActivity(new Intent(getActivity(),
								NewProductActivity.class));
					} else {
						setBlakLayoutStatus(2);
						getData(new String[] {
								ConfigManager.getUser().getmUserID() + "",
								mPage + "", mNum + "" });
					}
				} else {
					setBlakLayoutStatus(1);
					Toast.makeText(getActivity(), R.string.net_work_error,
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * strs holds the user id, page and page size as strings, passed as params[0..2]. mLoading is
	 * set before the task starts so scroll events during the fetch are ignored.
	 */
	private void getData(String[] strs) {
		mLoading = true;
		new AsyncTask<String, Void, List<CouponUnUseInfo>>() {

			@Override
			protected List<CouponUnUseInfo> doInBackground(String... params) {
				// Runs on a background thread; only onPostExecute, on the UI thread, touches the
				// list and views.
				List<CouponUnUseInfo> couponsUnUseInfos = GetCouponsInfoManager
						.getInstance().GetCouponsUnUseInfo(params[0],
								params[1], params[2]);
				return couponsUnUseInfos;
			}

			@Override
			protected void onPostExecute(List<CouponUnUseInfo> result) {
				mLoading = false;
				// A nonempty page is appended to the same list the adapter holds, so
				// notifyDataSetChanged is enough to show it. A null or empty result switches to
				// status 3.
				if (result != null && result.size() > 0) {
					CouponsUnUserInfos.addAll(result);
					mAdapter.notifyDataSetChanged();
					setBlakLayoutStatus(0);
				} else {
					setBlakLayoutStatus(3);
				}
				// Removed after every fetch, whatever the result; the scroll listener adds it back
				// before the next one.
				if (listview.getFooterViewsCount() > 0) {
					listview.removeFooterView(mFooterView);
				}
				super.onPostExecute(result);
			}

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
		}.execute(strs);
	}

	/**
	 * Any value other than 0 to 3 changes nothing. Cases 1 and 2 change only the image's
	 * background, and case 3 sets the image GONE.
	 */
	private void setBlakLayoutStatus(int status) {
		switch (status) {
		case 0: // data loaded
			vBlankLayout.setVisibility(View.GONE);
			break;
		case 1: // network error
			vBlankLayout.setVisibility(View.VISIBLE);
			vBlankImage.setBackgroundResource(R.drawable.share_unlink);
			vTryRefresh.setText("\u5237\u65b0\u8bd5\u8bd5");
			vTryRefresh.setVisibility(View.VISIBLE);
			textView.setVisibility(View.GONE);
			break;
		case 2: // loading
			vBlankLayout.setVisibility(View.VISIBLE);
			vBlankImage.setBackgroundResource(R.drawable.share_loading);
			vTryRefresh.setVisibility(View.GONE);
			textView.setVisibility(View.GONE);
			break;
		case 3: // no data
			vBlankLayout.setVisibility(View.VISIBLE);
			vTryRefresh.setVisibility(View.GONE);
			vBlankImage.setVisibility(View.GONE);
			textView.setVisibility(View.VISIBLE);
			textView.setText(R.string.nocoupons);
			break;
		default:
			break;
		}
	}

	/**
	 * Adapter built over CouponsUnUserInfos, the list getData appends to. initView stores a Holder
	 * of the row's child views as the view's tag, and bindView reads it back.
	 */
	class myAdapter extends EfficientAdapter<CouponUnUseInfo> {

		public myAdapter(Context context, List<CouponUnUseInfo> dataList) {
			super(context, dataList);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.item_coupons;
		}

		@Override
		protected void initView(View v) {
			holderView = new Holder();
			holderView.couponsImageView = (AsyncImageView) v
					.findViewById(R.id.coupons_view);
			holderView.couponsPrice = (TextView) v.findViewById(R.id.price_num);
			holderView.effectiveTime = (TextView) v
					.findViewById(R.id.effective_text);
			holderView.couponsInformation = (TextView) v
					.findViewById(R.id.coupons_information);
			holderView.couponCode = (TextView) v
					.findViewById(R.id.couponCode);
			v.setTag(holderView);
		}

		@Override
		protected void bindView(View v, CouponUnUseInfo data, int pos) {
			// Reads the Holder from the tag set in initView instead of looking up each child view
			// again.
			holderView = (Holder) v.getTag();
			String imageUrl = data.getCouponImageUrl();
			// A null or empty URL uses the bundled default_coupons_bg; otherwise AsyncImageView is
			// given the URL together with mine_coupons_bg.
			if (imageUrl == null || imageUrl.length() == 0) {
				holderView.couponsImageView
						.setImageResource(R.drawable.default_coupons_bg);
			} else {
				holderView.couponsImageView.setSource(
						data.getCouponImageUrl(),
						R.drawable.mine_coupons_bg, false);
			}
			holderView.couponsInformation.setText(data
					.getCouponDetailInfomation());
			holderView.couponsPrice.setText(data.getCouponValue());
			// The validity value is formatted into the coupons_effective_time string resource.
			holderView.effectiveTime.setText(getResources().getString(
					R.string.coupons_effective_time, data.getCouponValidity()));
			holderView.couponCode.setText("编码: " + data.getCouponCode());
		}

	}

	class Holder {
		AsyncImageView couponsImageView;
		TextView couponsPrice;
		TextView effectiveTime;
		TextView couponsInformation;
		TextView couponCode;
	}
}
