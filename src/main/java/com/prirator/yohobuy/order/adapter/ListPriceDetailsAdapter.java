/*
 * Shows an order's price breakdown as rows of a name and a value, using the EfficientAdapter
 * pattern: initView builds and tags a ViewHolder for each new view, and bindView fills it with an
 * OrderPriceDetails item. setDataSource passes the new list to the superclass and also keeps it in
 * mPriceDataList.
 */
package com.prirator.yohobuy.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.order.model.VirtualGoodsTakeOrder;

import java.util.List;

import cn.yohoutils.EfficientAdapter;

public class ListPriceDetailsAdapter extends EfficientAdapter<VirtualGoodsTakeOrder.OrderPriceDetails> {
    private List<VirtualGoodsTakeOrder.OrderPriceDetails> mPriceDataList;


    public ListPriceDetailsAdapter(Context context, List<VirtualGoodsTakeOrder.OrderPriceDetails> list) {
        super(context, list);
        mPriceDataList = list;
    }

    @Override
    protected void bindView(View convertView, VirtualGoodsTakeOrder.OrderPriceDetails item, int position) {
        // The holder was attached in initView, so getTag always returns a ViewHolder here.
        ViewHolder holder = (ViewHolder) convertView.getTag();
        holder.textViewName.setText(item.getPriceName());
        // getPriceValue() is shown as given, with no currency formatting added.
        holder.textViewPrice.setText(item.getPriceValue());

    }

    @Override
    protected int getItemLayout() {
        return R.layout.item_take_order_price_detail;
    }

    @Override
    protected void initView(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.textViewName = (TextView) convertView.findViewById(R.id.price_name);
        holder.textViewPrice = (TextView) convertView.findViewById(R.id.price_value);
        convertView.setTag(holder);
    }

    @Override
    public void setDataSource(List<VirtualGoodsTakeOrder.OrderPriceDetails> list) {
        // The superclass is updated first, then the local reference is set to the same list.
        super.setDataSource(list);
        mPriceDataList = list;
    }

    class ViewHolder {
        TextView textViewName;
        TextView textViewPrice;
    }
}
