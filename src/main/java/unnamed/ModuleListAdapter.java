/*
 * Fills a ranked list of ModuleItem2 products, each row showing a rank badge, a product image, the
 * name and the sales total. getItemView reuses rows through a ModuleViewHolder stored as the
 * view's tag. It builds each image URL from the item's image field with ImageUrlUtil at a 50dp
 * width.
 */
package unnamed;

import cn.cyretix.util.Logger;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.List;

public class ModuleListAdapter extends BaseListAdapter<ModuleItem2> {
	private LayoutInflater inflater5 = null;
	private int imageWidth = 0;
	private int imageHeight = 0;
	public ModuleListAdapter (Context context){
		super(context);
		this.inflater5 = LayoutInflater.from(context);
		imageWidth =Utils.dp2px(context, 50);
		imageHeight = Utils.dp2px(context, 0);
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		List<ModuleItem2> mList=this.getItems();
		// With a null or empty item list the method returns null instead of a row.
		if (mList != null && mList.size() > 0) {
			ModuleViewHolder viewHolder = null;
			// A fresh row is inflated and its child views are looked up once; a recycled row
			// brings its holder back through getTag.
			if (convertView == null) {
				viewHolder = new ModuleViewHolder();
				convertView =inflater5.inflate(R.layout.module_list_item, null);
				viewHolder.image=(YohobuyImageView)convertView.findViewById(R.id.good_image);
				viewHolder.image.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
				viewHolder.nameView=(TextView)convertView.findViewById(R.id.tv_good_name);
				viewHolder.rankView=(TextView)convertView.findViewById(R.id.tv_rank);
				viewHolder.saleView=(TextView)convertView.findViewById(R.id.good_sales);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ModuleViewHolder) convertView.getTag();
			}
			
			
			ModuleItem2 res=mList.get(position);
			String name=res.getName();
			String sale=res.getSale_sum();
			String url=res.getImages();
			url = ImageUrlUtil.getImageUrl(url, imageWidth,
					imageHeight, "0");
			Logger.log("yohood","url:"+url);
			String rank;
			// Positions 0, 1 and 2 get the orange badge and every later row gets the gray one; the
			// background is set on each bind so a recycled row does not keep its old colour.
			if (position < 3) {
					viewHolder.rankView
							.setBackgroundResource(R.drawable.rand_orange_bg);
				} else {
					viewHolder.rankView
							.setBackgroundResource(R.drawable.rank_gray_bg);
				}
			
			// The rank is the 1-based position, so position 0 shows 1.
			rank=(position+1)+"";
			viewHolder.rankView.setText(rank+"");
			viewHolder.image.setImageUrl(url);
			viewHolder.nameView.setText(name);
			viewHolder.saleView.setText(sale);
		} else {
			convertView = null;
		}

		return convertView;
	}
	class ModuleViewHolder
	{
		private TextView rankView;
		private YohobuyImageView image;
		private TextView nameView;
		private TextView saleView;
	}
}
