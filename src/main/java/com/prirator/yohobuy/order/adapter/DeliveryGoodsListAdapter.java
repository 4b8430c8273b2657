/*
 * Builds one list row per delivery package, each holding a horizontal RecyclerView of that
 * package's goods driven by a new DeliveryGoodsRecyclerListAdapter. Row height comes from the same
 * screen-width formula the inner adapter uses for its image size, so the strip fits the images. A
 * click listener set through setmOnItemClickLitener is handed to each inner adapter on bind, and
 * the inner adapter reports both the package index and the goods index. The postage line shows
 * only when the total delivery cost given at construction parses above zero.
 */
package com.prirator.yohobuy.order.adapter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.PackageList;
import com.prirator.yohobuy.utils.SystemUtil;
import com.prirator.yohobuy.widget.SpacesItemDecoration;

import java.util.List;

public class DeliveryGoodsListAdapter extends BaseAdapter {

    private Context mContext;
    private List<PackageList> lists;
    private DeliveryGoodsRecyclerListAdapter recyclerListAdapter;
    private float width;
    private int hight;
    private DeliveryGoodsRecyclerListAdapter.OnItemClickListener mOnItemClickLitener;
    private String mTotalDeliveryCost;

    public DeliveryGoodsListAdapter(Context context,List<PackageList> packageLists,String mTotalDeliveryCost){
        this.mContext = context;
        this.lists = packageLists;
        // Screen width minus 45dp, split into seven parts; e.g. SCREEN_W 1080 and DENSITY 3 give
        // (1080 - 135) / 7 = 135.
        width = (YohoBuyApplicationLike.SCREEN_W - (int)(45 * YohoBuyApplicationLike.DENSITY))/7;
        // Strip height is two column widths times 1.3421: a width of 135 gives (int) 362.367 =
        // 362.
        hight = (int)(width*2*1.3421);
        this.mTotalDeliveryCost = mTotalDeliveryCost;
    }

    @Override
    public int getCount() {
        return lists == null ? 0 : lists.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (null == convertView){
            holder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.delivery_information_item, null);
            holder.delivery_where = (TextView) convertView.findViewById(R.id.delivery_where);
            holder.postage_txt = (TextView) convertView.findViewById(R.id.postage_txt);
            holder.delivery_goods_list = (RecyclerView) convertView.findViewById(R.id.delivery_goods_list);
            // Added only when the row is first inflated, so recycled rows do not stack another
            // spacing decoration on each bind.
            holder.delivery_goods_list.addItemDecoration(new SpacesItemDecoration(SystemUtil.dip2px(mContext, 10)));
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        PackageList list = lists.get(position);
        // A new inner adapter is made on every bind and given the row position as its outer index
        // for click callbacks.
        recyclerListAdapter = new DeliveryGoodsRecyclerListAdapter(mContext,list.getGoods_list(),position);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        holder.delivery_goods_list.setLayoutManager(linearLayoutManager);
        // The cast requires the RecyclerView's parent in delivery_information_item to be a
        // LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.delivery_goods_list.getLayoutParams();
        layoutParams.height = hight;
        holder.delivery_goods_list.setLayoutParams(layoutParams);
        holder.delivery_goods_list.setAdapter(recyclerListAdapter);
        if (mOnItemClickLitener != null){
            recyclerListAdapter.setmOnItemClickLitener(mOnItemClickLitener);
        }

        try{
            holder.delivery_where.setText(list.getTitle());

            // A total cost that is not a number makes parseDouble throw, which falls into the
            // catch branch.
            if (mTotalDeliveryCost != null && Double.parseDouble(mTotalDeliveryCost) > 0){
                holder.postage_txt.setText(mContext.getResources().getString(R.string.carriage_favourable, list.getShopping_cost(), list.getShopping_cut_cost()));
            }else {
                holder.postage_txt.setVisibility(View.GONE);
            }
        }catch (Exception e){
            // Fallback title is the 1-based package number followed by the branch-favourable text,
            // and postage is hidden.
            holder.delivery_where.setText(mContext.getResources().getString(R.string.package_num, position+1)
                    + mContext.getResources().getString(R.string.branch_favourable));
            holder.postage_txt.setVisibility(View.GONE);
        }

        return convertView;
    }


    public void setmOnItemClickLitener(DeliveryGoodsRecyclerListAdapter.OnItemClickListener mOnItemClickLitener){
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    class ViewHolder{
        TextView delivery_where;
        TextView postage_txt;
        RecyclerView delivery_goods_list;
    }
}
