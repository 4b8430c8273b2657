/*
 * Shows the user's used coupons as a paged list, with a page size of 5 and rows that show order
 * and payment details. onCreateView adds the footer and attaches the adapter, then fetches page
 * mPage if the network is up or shows the offline state. Scrolling to the end fetches the next
 * page while mPage is below maxPage and no fetch is running. getData appends each page and passes
 * the whole list to the adapter through setDataSource. setBlakLayoutStatus switches the overlay,
 * and the retry button acts according to its current label.
 */
package com.prirator.yohobuy.Activity.coupons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.prirator.yohobuy.Model.CouponsUseInfo;
import com.prirator.yohobuy.Request.GetCouponsInfoManager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Widget.AsyncImageView;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.ArrayList;
import java.util.List;

public class CouponsUseFragment extends Fragment {

    private ListView listview;
    private LinearLayout vBlankLayout;
    private ImageView vBlankImage;
    private Button vTryRefresh;
    private TextView textView;

    private MyAdapter mAdapter;
    private List<CouponsUseInfo> mCouponsUserInfos;
    /**
     * 1-based page number; it is advanced before each load-more request, and the retry button
     * sends it unchanged.
     */
    private int mPage = 1;
    /**
     * Page size for every request, so page 3 covers rows 11 to 15.
     */
    private int mNum = 5;
    /**
     * Static bound shared by all instances of this class; paging stops once mPage equals it, so
     * while it holds its default of 0 only the first page is requested.
     */
    public static int maxPage;
    private View mFooterView = null;
    /**
     * Set by getData and cleared in onPostExecute, so scrolling never starts a second request
     * while one is pending.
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
        // Created once per fragment instance; each fetched page is appended here.
        mCouponsUserInfos = new ArrayList<CouponsUseInfo>();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        return super.onCreateAnimation(transit, enter, nextAnim);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coupons_fragment, container, false);

        listview = (ListView) view.findViewById(R.id.coupons_list);
        // Null parent because addFooterView attaches the view. It is added before setAdapter
        // because older ListView versions reject footers added afterwards.
        mFooterView = inflater.inflate(R.layout.view_load_more, null);
        listview.addFooterView(mFooterView);

        vBlankLayout = (LinearLayout) view.findViewById(R.id.layout_blank);
        vBlankImage = (ImageView) view.findViewById(R.id.image_blank);
        vTryRefresh = (Button) view.findViewById(R.id.tryrefreshbtn);

        textView = (TextView) view.findViewById(R.id.noCoupons);

        mAdapter = new MyAdapter(getActivity(), mCouponsUserInfos);

        listview.setAdapter(mAdapter);

        // Every onCreateView call requests page mPage when online, whatever rows are already held;
        // offline it shows status 1 and a toast.
        if (Utils.isNetworkAvailable(getActivity())) {
            setBlakLayoutStatus(2);
            getData(new String[] { ConfigManager.getUser().getmUserID() + "", mPage + "", mNum + "" });
        } else {
            setBlakLayoutStatus(1);
            Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
        }

        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // The end is reached when the first visible index plus the visible count equals
                // the total, e.g. 3 + 4 == 7, with the footer counted as a row.
                if ((firstVisibleItem + visibleItemCount == totalItemCount)) {
                    if (mPage < maxPage && !mLoading) {
                        // The previous onPostExecute removes the footer, so it is added back here
                        // to show progress for the next page.
                        if (listview.getFooterViewsCount() == 0) {
                            listview.addFooterView(mFooterView);
                        }

                        // Advanced before the request: with mPage 1 and maxPage 3, reaching the
                        // end fetches page 2, reaching it again fetches page 3, and after that it
                        // stops.
                        mPage++;
                        getData(new String[] { ConfigManager.getUser().getmUserID() + "", mPage + "", mNum + "" });
                    }
                }
            }
        });

        vTryRefresh.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (Utils.isNetworkAvailable(getActivity())) {
                    // The label decides the action: the fixed literal compared below opens
                    // NewProductActivity, while anything else, including the label set by status
                    // 1, shows loading and retries page mPage.
                    String mViewContext = vTryRefresh.getText().toString();
                    if (mViewContext != null && mViewContext.equals("\u968f\u4fbf\u770b\u770b")) {
                        startActivity(new Intent(getActivity(), NewProductActivity.class));
                    } else {
                        setBlakLayoutStatus(2);
                        getData(new String[] { ConfigManager.getUser().getmUserID() + "", mPage + "", mNum + "" });
                    }
                } else {
                    setBlakLayoutStatus(1);
                    Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
                }
            }
        });
        return view;
    }

    /**
     * strs holds the user id, page and page size, passed in that order as params[0..2] to
     * GetCouponsUsedInfo on a background thread.
     */
    private void getData(String[] strs) {
        mLoading = true;
        new AsyncTask<String, Void, List<CouponsUseInfo>>() {

            @Override
            protected List<CouponsUseInfo> doInBackground(String... params) {
                List<CouponsUseInfo> couponsUnUseInfos = GetCouponsInfoManager.getInstance().GetCouponsUsedInfo(
                        params[0], params[1], params[2]);
                return couponsUnUseInfos;
            }

            @Override
            protected void onPostExecute(List<CouponsUseInfo> result) {
                // Cleared before the result is inspected, so the scroll listener can fire again
                // whether or not rows came back.
                mLoading = false;
                // A nonempty page is appended and the full list is passed to the adapter; a null
                // or empty result shows status 3.
                if (result != null && result.size() > 0) {
                    mCouponsUserInfos.addAll(result);
                    mAdapter.setDataSource(mCouponsUserInfos);
                    setBlakLayoutStatus(0);
                } else {
                    setBlakLayoutStatus(3);
                }
                // Removed after every fetch, successful or not; the scroll listener adds it back
                // before the next request.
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
     * Any value other than 0 to 3 changes nothing. Case 1 also sets the retry label that onClick
     * compares against, so after it the button retries rather than opening NewProductActivity.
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
            textView.setText(R.string.nousedcoupons);
            break;
        default:
            break;
        }
    }

    /**
     * Row adapter for used coupons. The constructor passes only the context to EfficientAdapter,
     * so rows arrive through setDataSource in onPostExecute. initView and bindView both reuse
     * holderView as a scratch reference.
     */
    class MyAdapter extends EfficientAdapter<CouponsUseInfo> {
        Holder holderView;

        public MyAdapter(Context context, List<CouponsUseInfo> dataList) {
            super(context);
        }

        @Override
        protected int getItemLayout() {
            return R.layout.item_coupons_use;
        }

        @Override
        protected void initView(View v) {
            // One Holder per inflated row, stored as the view's tag so bindView can reach the
            // child views without looking them up again.
            holderView = new Holder();
            holderView.couponsImageView = (AsyncImageView) v.findViewById(R.id.coupons_view);
            holderView.orderPrice = (TextView) v.findViewById(R.id.price_order_num);
            holderView.effectiveTime = (TextView) v.findViewById(R.id.effective_text);
            holderView.payPrice = (TextView) v.findViewById(R.id.price_num);
            holderView.orderCode = (TextView) v.findViewById(R.id.order_num);
            holderView.couponCode = (TextView) v.findViewById(R.id.couponCode);
            v.setTag(holderView);
        }

        @Override
        protected void bindView(View v, CouponsUseInfo data, int pos) {
            holderView = (Holder) v.getTag();
            String imageUrl = data.getCouponImageUrl();
            // A null or empty URL uses the bundled default_coupons_bg; otherwise AsyncImageView is
            // given the URL together with mine_coupons_bg.
            if (imageUrl == null || imageUrl.length() == 0) {
                holderView.couponsImageView.setImageResource(R.drawable.default_coupons_bg);
            } else {
                holderView.couponsImageView.setSource(data.getCouponImageUrl(), R.drawable.mine_coupons_bg, false);
            }
            holderView.payPrice.setText(data.getActuallyPaid());
            holderView.orderPrice.setText(data.getOrderPrice());
            holderView.orderCode.setText(data.getOrderCode());
            // The used time is formatted into the coupons_used_time string resource.
            holderView.effectiveTime.setText(getResources().getString(R.string.coupons_used_time, data.getUsedTime()));
            holderView.couponCode.setText("编码: " + data.getCouponCode());
        }

    }

    /**
     * Child views of one item_coupons_use row, filled in by initView.
     */
    class Holder {
        AsyncImageView couponsImageView;
        TextView orderPrice;
        TextView effectiveTime;
        TextView payPrice;
        TextView orderCode;
        TextView couponCode;
    }
}
