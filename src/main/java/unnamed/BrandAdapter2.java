/*
 * Shows brand tiles in a RecyclerView, each with an image, a name and a mask that appears when the
 * brand is selected. setBrands refills the adapter's own list and redraws everything, and
 * onCreateViewHolder and onBindViewHolder hand off to createHolder and bindBrand. The tile size is
 * computed once in the constructor and shared by every image. Tapping an image flips that item's
 * selected flag, reports it through OnBrandSelectedListener and redraws only that row.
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
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter2 extends RecyclerView.Adapter{

    private Context context;
    private List<SelectableProduct> brands = new ArrayList<>();
    /**
     * This single LayoutParams object is set on every bound image, so all tiles share its size and
     * its 10dp margins.
     */
    RelativeLayout.LayoutParams itemParams;
    private int itemWidth, itemHeight;

    OnBrandSelectedListener listener;

    public BrandAdapter2(Context context) {
        this.context = context;
        // Integer math: with SCREEN_W 1080 and dpToPx returning 240, this gives 360 - 80 = 280 px,
        // and the next line gives 280*4/3 = 373 px after truncation.
        itemWidth = YohoBuyApplicationLike.SCREEN_W / 3 - SystemUtils.dpToPx(context, 80.0F) / 3;
        itemHeight = itemWidth * 4 / 3;
        itemParams = new RelativeLayout.LayoutParams(itemWidth, itemHeight);
        int margin = SystemUtils.dpToPx(context, 10.0F);
        itemParams.setMargins(margin, margin, margin, margin);
    }

    /**
     * The elements are copied into the adapter's own list, so later edits to the caller's list do
     * not show here; the argument must not be null because addAll reads it.
     */
    public void setBrands(List<SelectableProduct> brands){
        if(this.brands != null && this.brands.size() > 0){
            this.brands.clear();
        }
        this.brands.addAll(brands);
        notifyDataSetChanged();
    }

    public void setOnBrandSelectedListener(OnBrandSelectedListener listener){
        this.listener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder is the only source of holders in this adapter.
        bindBrand((BrandHolder)holder, position);
    }

    @Override
    public int getItemCount() {
        return brands == null ? 0 : brands.size();
    }

    public class BrandHolder extends RecyclerView.ViewHolder{
        private YohobuyImageView image;
        private TextView name;
        private RelativeLayout selectedMask;
        public BrandHolder(View itemView) {
            super(itemView);
            image = (YohobuyImageView)itemView.findViewById(R.id.item_brand_image);
            name = (TextView)itemView.findViewById(R.id.item_brand_tv);
            selectedMask = (RelativeLayout)itemView.findViewById(R.id.rl_item_brand_selected);
        }
    }

    public BrandHolder createHolder(ViewGroup parent, int viewType){
        // Inflating with a null root drops the root's layout_ attributes, so the image size comes
        // from itemParams instead.
        View vi = LayoutInflater.from(context).inflate(R.layout.item_recommend_brand, null);
        BrandHolder holder = new BrandHolder(vi);
        return holder;
    }

    public interface OnBrandSelectedListener{
        void onBrandSelected(int position, SelectableProduct item);
    }

    public void bindBrand(BrandHolder holder, final int position){

        SelectableProduct b = brands.get(position);
        holder.image.setImageUrl(ImageUrlUtil.getImageUrl(b.getDefault_images(), itemWidth, itemHeight));
        holder.image.setLayoutParams(itemParams);
        holder.name.setText(b.getBrand_name());

        // The mask is visible exactly when the item is selected, so redrawing the row after a
        // toggle is enough to update it.
        if(b.isSelected()){
            holder.selectedMask.setVisibility(View.VISIBLE);
        }else{
            holder.selectedMask.setVisibility(View.GONE);
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches follow the same order: flip the flag, call the listener with the
                // new state, then redraw. The listener is called without a check, so it must be
                // set before the first click.
                if(!brands.get(position).isSelected()){
                    brands.get(position).setSelected(true);
                    listener.onBrandSelected(position, brands.get(position));
                    notifyItemChanged(position);
                }else{
                    brands.get(position).setSelected(false);
                    listener.onBrandSelected(position, brands.get(position));
                    notifyItemChanged(position);
                }

            }
        });
    }
}
