/*
 * RecyclerView adapter that shows one image tile per GoodsListItem of one goods group.
 * createGoodsHolder computes the tile size and stores it in itemWidth and itemHeight, and
 * bindGoodsImage reads those fields to request an image URL of matching size, so binding depends
 * on a holder having been created first. The group index given to the constructor is kept apart
 * from each tile's index, and a click reports both to the OnGoodsItemClickListener.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.GoodsListItem;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class GoodsListAdapter2 extends RecyclerView.Adapter {

    private Context context;
    private List<GoodsListItem> goodsList;
    private float itemWidth;
    private int itemHeight;
    /**
     * Group index within the enclosing list, distinct from the per-tile position passed to the
     * binding methods.
     */
    private int position;
    private GoodsListAdapter2.OnGoodsItemClickListener clickListener;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindGoodsImage((GoodsImageHolder)holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createGoodsHolder(parent, viewType);
    }

    public GoodsListAdapter2(Context context, List goodsList, int position){
        this.context = context;
        this.goodsList = goodsList;
        this.position = position;
    }

    public GoodsImageHolder createGoodsHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(context).inflate(R.layout.goods_list_row, parent, false);
        final GoodsImageHolder holder = new GoodsImageHolder(view);
        // Same formula as GoodsGroupAdapter, whose recycler height is itemHeight, so tiles fill
        // the strip; the tile width is 2 * itemWidth.
        itemWidth = (YohoBuyApplicationLike.SCREEN_W - (int)(45* YohoBuyApplicationLike.DENSITY))/7;
        itemHeight = (int)(2* itemWidth *1.3421);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.image.getLayoutParams();
        layoutParams.width = (int)(2* itemWidth);
        layoutParams.height = itemHeight;
        holder.image.setLayoutParams(layoutParams);

        RelativeLayout.LayoutParams labelLayoutParams = (RelativeLayout.LayoutParams) holder.typeLabel.getLayoutParams();
        labelLayoutParams.width = (int)(2* itemWidth);
        holder.typeLabel.setLayoutParams(labelLayoutParams);
        return holder;
    }

    public void bindGoodsImage(final GoodsImageHolder holder, final int position){
        // A null list or a position past its end leaves the holder untouched.
        if(goodsList != null && goodsList.size() > position){
            holder.image.setImageUrl(ImageUrlUtil.getImageUrl(goodsList.get(position).getGoods_images(), (int)(2* itemWidth), itemHeight));
            String product_type = goodsList.get(position).getGoods_type();
            // Comparing from the literal keeps a null goods type safe; it falls to the
            // hidden-label branch.
            if("gift".equals(product_type)){
                holder.typeLabel.setVisibility(View.VISIBLE);
                holder.typeLabel.setText(R.string.gift);
                holder.typeLabel.setBackgroundColor(context.getResources().getColor(R.color.ref_20120605_22));
            }else if("price_gift".equals(product_type)){
                holder.typeLabel.setVisibility(View.VISIBLE);
                holder.typeLabel.setText(R.string.exchange_price);
                holder.typeLabel.setBackgroundColor(context.getResources().getColor(R.color.ref_20120605_10));
            }else{
                holder.typeLabel.setVisibility(View.GONE);
            }

            if(clickListener != null){
                // A listener is attached only when one was registered before this tile was bound.
                holder.image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The qualified field gives the group index, while the captured parameter
                        // gives the tile index.
                        clickListener.onItemClick(holder.image, GoodsListAdapter2.this.position, position);
                    }
                });
            }
        }
    }

    public void setOnItemClickListener(OnGoodsItemClickListener listener){
        clickListener = listener;
    }

    @Override
    public int getItemCount() {
        return goodsList == null ? 0 : goodsList.size();
    }

  class GoodsImageHolder extends RecyclerView.ViewHolder{
    YohobuyImageView image;
    TextView typeLabel;
    public GoodsImageHolder(View itemView) {
      super(itemView);
      image = (YohobuyImageView)itemView.findViewById(R.id.image);
      typeLabel = (TextView)itemView.findViewById(R.id.label_type);
    }
  }

    public interface OnGoodsItemClickListener{
        /**
         * groupPosition is the constructor's group index and subPosition is the tile's index
         * inside that group.
         */
        void onItemClick(View view, int groupPosition, int subPosition);
    }
}
