/*
 * A RecyclerView adapter that shows lucky users as rows with a circular avatar, nickname, sort
 * value and VIP badge. setmDatas and addmDatas only change the list and do not notify the
 * RecyclerView, so callers must ask for the refresh. onCreateViewHolder inflates a row and finds
 * its views once. onBindViewHolder fills them from the item at the position and clears empty
 * values, so recycled rows show nothing stale.
 */
package com.prirator.yohobuy.restrictedchannel.adpter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirator.R;
import unnamed.LuckyUserList;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import cn.cyretix.util.Logger;

public class WinningNamesRecyclerAdapter  extends RecyclerView.Adapter<WinningNamesRecyclerAdapter.ViewHolder>  {
    /**
     * Starts empty, so getItemCount is 0 until data is supplied.
     */
    private List<LuckyUserList.Item> mDatas = new ArrayList<LuckyUserList.Item>();

    private LayoutInflater mInflater;

    private Context mContext;

    private WinningNamesRecyclerAdapter.OnItemClickLitener mOnItemClickLitener;

    public WinningNamesRecyclerAdapter(Context context){
        this.mInflater = LayoutInflater.from(context);
        this.mContext = context;
    }

    /**
     * A non-null list is appended to the current one, and the caller's list is not stored.
     */
    public void addmDatas(List<LuckyUserList.Item> mDatas){
        if(mDatas!=null) {
            this.mDatas.addAll(mDatas);
        }else {
            this.mDatas = mDatas;
        }
    }

    /**
     * Stores the caller's list itself. Null is accepted, and getItemCount then reports 0.
     */
    public void setmDatas(List<LuckyUserList.Item> mDatas){
        this.mDatas = mDatas;
    }

    /**
     * Returns the live list, so changes the caller makes affect what the adapter binds.
     */
    public List<LuckyUserList.Item> getmDatas(){
        return mDatas;
    }

    public void setOnItemClickLitener(WinningNamesRecyclerAdapter.OnItemClickLitener mOnItemClickLitener)
    {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public WinningNamesRecyclerAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = mInflater.inflate(
                R.layout.item_winning_list_layout, parent,
                false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.vName = (TextView)view.findViewById(R.id.item_winning_list_name_textView);
        viewHolder.vId = (TextView)view.findViewById(R.id.item_winning_list_sort_id_textView);
        viewHolder.vHeadImg = (YohobuyImageView)view.findViewById(R.id.item_winning_list_head_imageView);
        // The circular crop and placeholder do not depend on the item, so they are set once per
        // holder.
        viewHolder.vHeadImg.roundAsCircle();
        viewHolder.vHeadImg.setPlaceHolderImage(R.drawable.attention_login_icon);
        viewHolder.vVipImg = (ImageView)view.findViewById(R.id.item_winning_list_vip_imageView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final WinningNamesRecyclerAdapter.ViewHolder holder, final int position) {

        // Null or empty data binds nothing.
        if(mDatas==null || mDatas.size()<=0){
            return;
        }

        LuckyUserList.Item winnerInfo = mDatas.get(position);
        // A null item leaves the holder's previous content in place.
        if(winnerInfo!=null){
            // The avatar is requested at 150 by 150.
            String iconImg = ImageUrlUtil.getImageUrlSpecial(winnerInfo.getHeadIco(),150,150);
            Logger.d("WinningNames","headIconImg:"+iconImg);
            String nick = winnerInfo.getNickName();
            String id = winnerInfo.getSort();
            int vipLevel = winnerInfo.getVipLevel();
            holder.vHeadImg.requestImageURI(iconImg);
            // An empty nick or sort value clears the text a recycled holder may still show.
            if(!TextUtils.isEmpty(nick)){
                holder.vName.setText(nick);
            }else {
                holder.vName.setText("");
            }
            if(!TextUtils.isEmpty(id)){
                holder.vId.setText(id);
            }else {
                holder.vId.setText("");
            }
            // VIP levels other than 1 to 3 clear the badge image.
            if(vipLevel==3){
                holder.vVipImg.setImageResource(R.drawable.mine_vip_3);
            }else if(vipLevel==2){
                holder.vVipImg.setImageResource(R.drawable.mine_vip_2);
            }else if(vipLevel==1){
                holder.vVipImg.setImageResource(R.drawable.mine_vip_1);
            }else {
                holder.vVipImg.setImageDrawable(null);
            }
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items. The count is also logged on every call.
        if(mDatas!=null) {
            Logger.d("WinningNames","Winning git item cout" +mDatas.size());
            return mDatas.size();
        }
        return 0;
    }

    /**
     * The child view fields are assigned in onCreateViewHolder, not in the constructor.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder{

        public ViewHolder(View view){
            super(view);
        }

        YohobuyImageView vHeadImg;
        TextView vName;
        TextView vId;
        ImageView vVipImg;
    }

    /**
     * 回调接口
     */
    public interface OnItemClickLitener
    {
        /**
         * Receives the clicked view and its position.
         */
        void onItemClick(View view, int position);
    }
}
