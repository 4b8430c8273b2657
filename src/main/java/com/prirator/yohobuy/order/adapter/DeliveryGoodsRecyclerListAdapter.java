/*
 * Shows one package's goods as fixed-size image tiles with an optional promotion badge.
 * onCreateViewHolder computes the tile size and stores it in width and hight, which
 * onBindViewHolder then uses to request a matching image size, so binding relies on a holder
 * having been created first. Clicks on an image report the outer package index given at
 * construction together with the tile position.
 */
package com.prirator.yohobuy.order.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.GoodsList;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class DeliveryGoodsRecyclerListAdapter extends RecyclerView.Adapter<DeliveryGoodsRecyclerListAdapter.MyViewHolder> {

    private Context mContext;
    private List<GoodsList> mDataList;
    private float width;
    private int hight;
    /**
     * Index of the enclosing package row, passed back unchanged in every click callback.
     */
    private int bigPosition;

    /**
     * The list is taken untyped and stored as List<GoodsList>, so its elements must be GoodsList
     * objects.
     */
    public DeliveryGoodsRecyclerListAdapter(Context context, List dataList,int bigPosition){
        this.mContext = context;
        this.mDataList = dataList;
        this.bigPosition = bigPosition;
    }

    @Override
    public int getItemCount() {
        return mDataList == null ? 0 : mDataList.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // Guards against a position beyond the list; such a holder is left as it was.
        if (mDataList != null && mDataList.size()>position){

            holder.vDeliveryGoodsImageView.requestImageURI(ImageUrlUtil.getImageUrl(mDataList.get(position).getGoods_images(), (int)(width*2), hight));

            String goods_type = mDataList.get(position).getGoods_type();
            // Gift and price_gift goods get a labelled, coloured badge; any other type, including
            // null, hides it because equals is called on the literal.
            if ("gift".equals(goods_type)){
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.gift_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.gift));
            } else if ("price_gift".equals(goods_type)){
                holder.vTextPromotionFlag.setVisibility(View.VISIBLE);
                holder.vTextPromotionFlag.setText(R.string.need_pay_promotion);
                holder.vTextPromotionFlag.setBackgroundColor(mContext.getResources().getColor(R.color.addprice));
            }else {
                holder.vTextPromotionFlag.setVisibility(View.GONE);
            }

            // The listener is read at bind time, so it has to be set before the tile binds for the
            // image to get a click handler.
            if (mOnItemClickLitener != null){
                holder.vDeliveryGoodsImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(holder.vDeliveryGoodsImageView,bigPosition,position);
                    }
                });
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_delivery_list, parent, false);
        MyViewHolder myViewHolder = new MyViewHolder(view);
        // Same formula as the outer list adapter, so the tile height equals the strip height set
        // there.
        width = (YohoBuyApplicationLike.SCREEN_W - (int)(45 * YohoBuyApplicationLike.DENSITY))/7;
        hight = (int)(width*2*1.3421);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)myViewHolder.vDeliveryGoodsImageView.getLayoutParams();
        // The image tile is two column widths wide, and the badge gets the same width.
        layoutParams.width = (int)(width*2);
        layoutParams.height = hight;
        myViewHolder.vDeliveryGoodsImageView.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams layoutParams1= (RelativeLayout.LayoutParams)myViewHolder.vTextPromotionFlag.getLayoutParams();
        layoutParams1.width = (int)(width*2);
        myViewHolder.vTextPromotionFlag.setLayoutParams(layoutParams1);
        return myViewHolder;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        YohobuyImageView vDeliveryGoodsImageView;
        TextView vTextPromotionFlag;

        public MyViewHolder(View itemView) {
            super(itemView);
            this.vDeliveryGoodsImageView = (YohobuyImageView) itemView.findViewById(R.id.delivery_goods_image);
            this.vTextPromotionFlag = (TextView) itemView.findViewById(R.id.promotion_flag);
        }
    }

    private OnItemClickListener mOnItemClickLitener;

    public void setmOnItemClickLitener(OnItemClickListener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    /**
     * Callback receiving the clicked image view, the package index and the goods index within that
     * package.
     */
    public interface OnItemClickListener{
        void onItemClick(View view,int bigPosition,int position);
    }
}
