/*
 * Shows a two-column grid of goods recommended for one product SKN, loaded once per view from the
 * home service. Each constructor stores its arguments and then calls init, which sizes cells from
 * the screen width, inflates the layout, attaches the adapter and starts the request. The
 * listener's background step calls the server; on success it appends the goods, notifies
 * dataListener, logs an event, may append switchHomeView, and stretches the grid to fit every row.
 * recycle sets locked, which stops pending callbacks, and nulls the views.
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.LinearLayout;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.home.adatper.MayLikeGoodsAdapter;
import com.prirator.yohobuy.home.model.GoodsParams;
import com.prirator.yohobuy.home.model.GoodsParamsRoot;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.serverapi.model.home.HomeBaseData;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.MayLikeGoodsViewPlus;

import java.util.List;

/**
 *买了还买控件
 */
public class BuyAlreadyBuyView extends ABaseHomeWidgetView {

    private GridView vGridView;
    private int mImageWidth;
    private int mImageHeight;
    private int mGridViewWidth;
    private int mGridItemHeight;
    private MayLikeGoodsAdapter mAdatper;
    private MayLikeGoodsViewPlus.MayLikeGoodsViewListener dataListener;
    private String mProductSkn;
    /**
     * Sent as the first request argument and compared with currentPage when deciding whether to
     * show switchHomeView.
     */
    private final int LIMIT_PAGE = 2;
    private final String TYPE = "product";
    private int currentPage = 1;
    private int totalPage;
    private SwitchHomeStyleView switchHomeView;
    private boolean flag = false;
    /**
     * Static, so all instances share it; whichever response arrives last sets it.
     */
    public static boolean isCanSetMode = false;
    private String rec_pose;
    private String orderCode;
    private String recId;
    private String udid;
    private AHttpTaskListener<RrtMsg> getBuyAlreadyBuyListener = new AHttpTaskListener<RrtMsg>() {

            @Override
            public RrtMsg onInBackground(final Object... obj) {

                // After recycle, skip the network call altogether.
                if (locked){
                    return null;
                }
                return ServerApiProvider.getHomeService().BuyAlreadyBuyGoodsList(LIMIT_PAGE, currentPage, mProductSkn, rec_pose,udid);
            }

            @Override
            public void onResultExcepiton() {

                if (dataListener != null){
                    dataListener.fail();
                }
            }

            @Override
            public void onResultFail(RrtMsg resultMsg) {

                if (dataListener != null){
                    dataListener.fail();
                }
            }

            @Override
            public void onResultSuccess(RrtMsg resultMsg) {
                // recycle() nulls mAdatper and vGridView, so a late response must stop here or the
                // lines below would throw.
                if (locked){
                    return;
                }
                GoodsParamsRoot goodsParamsRoot = (GoodsParamsRoot) resultMsg;
                if (goodsParamsRoot == null){
                    return;
                }else{
                    GoodsParamsRoot.MayLikeData mayLikeData = goodsParamsRoot.getData();
                    if (mayLikeData == null) {
                        return;
                    }
                    recId = mayLikeData.getRec_id();

                    List<GoodsParams> goodsList = goodsParamsRoot.getData().getProduct_list();
                    // Despite its name, this holds the number of goods in this response.
                    totalPage = (goodsList == null) ? 0 : goodsList.size();
                    if (totalPage <= 0) {
                        if (dataListener != null){
                            dataListener.fail();
                        }
                    }else {
                        if (dataListener != null){
                            dataListener.sucess();
                        }
                    }
                    // With currentPage at 1, this holds only when flag is false and at most one
                    // good came back: 0 or 1 goods gives 1 >= totalPage. Removing before adding
                    // keeps the switch view last and avoids adding a child that already has a
                    // parent.
                    if (!flag && (currentPage >= LIMIT_PAGE || currentPage >= totalPage)) {
                        removeView(switchHomeView);
                        addView(switchHomeView);
                        isCanSetMode = true;
                    } else {
                        isCanSetMode = false;
                    }

                    // Appends rather than replaces, so each executeGetBuyAlreadyBuyTask call adds
                    // to the list.
                    mAdatper.appendToList(goodsList);
                    // ACTION_ID 0 marks the goods being shown; the item click listener sends 1 for
                    // a tap.
                    Tracker.onEvent(getContext(), "YB_CHOOSE_FOR_YOU", new Object[]{"REC_POSE", rec_pose,"REC_ID", recId, "PRD_ID", Utils.getProListId(goodsList), "PRD_NUM", totalPage, "ACTION_ID", 0, "ORDER_CODE",orderCode});
                    // two goods per grid row
                    int goodCount = mAdatper.getCount() / 2;

                    // Rounds up for an odd count: 5 goods gives 5 / 2 = 2, plus 1, so 3 rows.
                    if (mAdatper.getCount() % 2 != 0) {
                        goodCount++;
                    }

                    // Sets the height to every row, 3 rows at mGridItemHeight each in the example
                    // above, so all goods are laid out at once.
                    LayoutParams lp = new LayoutParams(mGridViewWidth, goodCount * mGridItemHeight);
                    vGridView.setLayoutParams(lp);
                }
            }

        };

    public BuyAlreadyBuyView(Context context) {
        super(context);
        init();
    }

    public BuyAlreadyBuyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BuyAlreadyBuyView(Context context, MayLikeGoodsViewPlus.MayLikeGoodsViewListener dataListener, String mProductSkn,
                             boolean flag) {
        super(context);
        // Fields are assigned before init because the request it starts reads mProductSkn,
        // rec_pose and udid. The two shorter constructors leave these null.
        this.flag = flag;
        this.dataListener = dataListener;
        this.mProductSkn = mProductSkn;
        init();
    }

    public BuyAlreadyBuyView(Context context, MayLikeGoodsViewPlus.MayLikeGoodsViewListener dataListener, String mProductSkn,
                             boolean flag,String rec_pose,String udid,String orderCode) {
        super(context);
        this.flag = flag;
        this.dataListener = dataListener;
        this.mProductSkn = mProductSkn;
        this.rec_pose = rec_pose;
        this.udid = udid;
        this.orderCode = orderCode;
        init();
    }

    private int getHorizontalSpacing() {
        int marginSize = getResources().getDimensionPixelOffset(R.dimen.homeMayLike_margin);
        return marginSize;
    }

    /**
     * Adds the image height, the margin, the state height and the tips height three times (once
     * plus twice), giving one grid row's height.
     */
    private int getItemHeight() {
        float goodsState = getPiex(R.dimen.mayLike_goodsStateTips_height);
        float bottomMargin = getPiex(R.dimen.margin_normal_bottom);
        float goodsStateTips = getPiex(R.dimen.mayLike_goodsStateTips_height) * 2.0F;
        float goodsstateTipHeight = getPiex(R.dimen.mayLike_goods_state_height);

        return (int) (mImageHeight + goodsState + goodsStateTips + bottomMargin + goodsstateTipHeight);
    }

    private float getPiex(int piex) {
        return getResources().getDimension(piex);
    }

    private void init() {
        setOrientation(LinearLayout.VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white));

        switchHomeView = new SwitchHomeStyleView(getContext());
        // Two images and three margins fill the screen: with SCREEN_W 1080 and a 30px margin,
        // width is (1080 - 90) / 2 = 495, grid width 2 * 495 + 30 = 1020, and height 4 * 495 / 3 =
        // 660.
        mImageWidth = (YohoBuyApplicationLike.SCREEN_W - 3 * getHorizontalSpacing()) / 2;
        mGridViewWidth = 2 * mImageWidth + getHorizontalSpacing();
        mImageHeight = 4 * mImageWidth / 3;
        // Must follow mImageHeight, since getItemHeight reads it.
        mGridItemHeight = getItemHeight();

        View.inflate(getContext(), R.layout.view_buy_already_buy, this);
        vGridView = (GridView) findViewById(R.id.buy_already_buy_gridView_goods);
        // A transparent selector hides the grid's press highlight.
        vGridView.setSelector(new ColorDrawable(getResources().getColor(R.color.transparent)));
        mAdatper = new MayLikeGoodsAdapter(getContext(), mImageWidth, mImageHeight);
        vGridView.setAdapter(mAdatper);
        mAdatper.setItemClick(new MayLikeGoodsAdapter.ItemClick() {

            @Override
            public void itemClickListener(String id, int pos) {
                // Positions are zero-based in the adapter and logged one-based.
                Tracker.onEvent(getContext(), "YB_MAIN_CAT_NAV_RECPRD", new Object[]{"PRD_ID", id, "NAV_NUM", pos + 1});
                Tracker.onEvent(getContext(), "YB_CHOOSE_FOR_YOU", new Object[]{"REC_POSE", rec_pose,"REC_ID", recId, "PRD_ID", id, "PRD_NUM", pos + 1, "ACTION_ID", 1, "ORDER_CODE",orderCode});
            }
        });
        // The request starts during construction, so data begins loading before the caller
        // attaches the view.
        executeGetBuyAlreadyBuyTask();
    }

    /**
     * Left empty: content comes from the request started in init, not from home data.
     */
    @Override
    public void setData(HomeBaseData tmpData) {

    }

    @Override
    public void bindData() {

    }

    /**
     * Builds a new task each call, all sharing the one listener and its fields.
     */
    public void executeGetBuyAlreadyBuyTask() {
        new HttpTaskRequest.Builder(getContext()).setTaskListener(getBuyAlreadyBuyListener).build().execute();
    }

    @Override
    public void recycle() {
        // Set first so callbacks still in flight see it before the fields below are nulled.
        locked = true;
        if (switchHomeView != null) {
            switchHomeView.recyle();
        }

        // recycle() may run only once. A second call throws here because mAdatper is already null.
        mAdatper.clear();
        vGridView = null;
        switchHomeView = null;
        mAdatper = null;
        dataListener = null;
    }
}
