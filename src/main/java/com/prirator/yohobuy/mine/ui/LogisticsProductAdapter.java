/*
 * Binds express tracking entries to timeline rows. initView finds a row's child views and stores
 * them in a HoldView set as the view's tag. bindView reads that tag to style and fill the row for
 * its position, so it depends on initView having run on the same view. Position 0 gets the
 * order_tracking_point_1 point and black text. Later rows get a faint color, and the final row
 * hides its bottom line and shows the fill view instead.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.mine.model.ExpressInfo;

import cn.yohoutils.EfficientAdapter;

/**
 * 订单详情物流信息
 *
 */
public class LogisticsProductAdapter extends EfficientAdapter<ExpressInfo.ExpressDetail> {

    /**
     * View类
     * 
     */
    class HoldView {
        TextView adress;
        TextView time;
        View logistics_bottom_line;
        View logistics_bottom_line_fill;
        ImageView timeLinePoint;
    }

    private Context mContext;

    public LogisticsProductAdapter(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void bindView(View view, ExpressInfo.ExpressDetail obj, int position) {
        // The tag must be the HoldView set in initView. A view without one gives null here and a
        // NullPointerException on the next line.
        HoldView holdView = (HoldView) view.getTag();
        // Each branch sets every styled property, so nothing depends on what an earlier bind left
        // on this view. With a single entry, position 0 takes this first branch, so that lone row
        // keeps a visible bottom line.
        if (position == 0) {
            holdView.logistics_bottom_line.setVisibility(View.VISIBLE);
            holdView.logistics_bottom_line_fill.setVisibility(View.GONE);
            holdView.timeLinePoint.setBackgroundResource(R.drawable.order_tracking_point_1);
            holdView.adress.setTextColor(mContext.getResources().getColor(R.color.black));
            holdView.time.setTextColor(mContext.getResources().getColor(R.color.black));
        } else if (position == this.getCount() - 1) {
            holdView.logistics_bottom_line.setVisibility(View.INVISIBLE);
            holdView.logistics_bottom_line_fill.setVisibility(View.VISIBLE);
            holdView.timeLinePoint.setBackgroundResource(R.drawable.order_tracking_point_2);
            holdView.adress.setTextColor(mContext.getResources().getColor(R.color.list_itemtext_faint));
            holdView.time.setTextColor(mContext.getResources().getColor(R.color.list_itemtext_faint));
        } else {
            holdView.logistics_bottom_line.setVisibility(View.VISIBLE);
            holdView.logistics_bottom_line_fill.setVisibility(View.GONE);
            holdView.timeLinePoint.setBackgroundResource(R.drawable.order_tracking_point_2);
            holdView.adress.setTextColor(mContext.getResources().getColor(R.color.list_itemtext_faint));
            holdView.time.setTextColor(mContext.getResources().getColor(R.color.list_itemtext_faint));
        }

        // Removes every literal null or NULL substring, so an absent part prints as nothing; for
        // example, City null becomes City with a trailing space. The getters must not return null
        // themselves, or replaceAll throws.
        holdView.adress.setText(obj.getAccept_address().replaceAll("null", "").replaceAll("NULL", ""));
        holdView.time.setText(obj.getAcceptTime().replaceAll("null", "")
                .replaceAll("NULL", ""));
    }

    @Override
    protected int getItemLayout() {
        // 设置每一项的形式
        return R.layout.item_activity_logisticsinfo;
    }

    @Override
    protected void initView(View view) {
        HoldView holdView = new HoldView();

        holdView.adress = (TextView) view.findViewById(R.id.logistics_content);
        holdView.time = (TextView) view.findViewById(R.id.logistics_time);
        holdView.timeLinePoint = (ImageView) view.findViewById(R.id.timeline_point);
        holdView.logistics_bottom_line = view.findViewById(R.id.logistics_bottom_line);
        holdView.logistics_bottom_line_fill = view.findViewById(R.id.logistics_bottom_line_fill);
        view.setTag(holdView);
    }

}
