/*
 * Binds a RecyclerView of brand tiles, each showing the item's name and its image requested at 150
 * by 150 and fitted inside the view. An optional click listener receives the tapped row's view and
 * position.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class BrandImageAdapter extends RecyclerView.Adapter {
	private List<HomeTemplateData.TemplateItem> brands;
	private LayoutInflater inflater;
	private OnItemClickListener clickListener;
	
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	
	public BrandImageAdapter(Context context, List<HomeTemplateData.TemplateItem> brands) {
		this.inflater = LayoutInflater.from(context);
		this.brands = brands;
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int index) {
		return createImageHolder(parent, index);
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
		bindImageHolder((ImageViewHolder)holder, index);
	}
	
	@Override
	public int getItemCount() {
		// The list must be non-null, since its size is read directly.
		return brands.size();
	}

	/**
	 * The int from onCreateViewHolder is the view type, which is 0 for every row because
	 * getItemViewType is not overridden.
	 */
	public ImageViewHolder createImageHolder(ViewGroup parent, int index) {
		View view = inflater.inflate(R.layout.item_activity_brand_fans, parent, false);
		final ImageViewHolder holder = new ImageViewHolder(view);
		holder.image = (YohobuyImageView)view.findViewById(R.id.discovery_item_img);
		holder.image.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);

		holder.titleText = (TextView)view.findViewById(R.id.discovery_item_text);
		
		return holder;
	}
	
	public void bindImageHolder(final ImageViewHolder holder, final int index) {
		try {
			holder.titleText.setText(brands.get(index).getName());
			holder.image.setImageUrl(ImageUrlUtil.getImageUrl(brands.get(index).getSrc(), 150, 150));
			
			// The listener is only attached while binding, so rows bound before
			// setOnItemClickListener get no click handling until they are bound again.
			if (clickListener != null) {
				holder.itemView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// index is the position at bind time, kept by the closure.
						clickListener.onItemClick(holder.itemView, index);
					}
				});
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void setOnItemClickListener(OnItemClickListener listener) {
		this.clickListener = listener;
	}

	public static class ImageViewHolder extends RecyclerView.ViewHolder {
		YohobuyImageView image;
		TextView titleText;
		
		public ImageViewHolder(View view) {
			super(view);
		}
	}
}
