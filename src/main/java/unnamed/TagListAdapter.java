/*
 * Fills a list of tags built from TagItem entries, each row showing a tag image and its name.
 * getItemView reuses rows through a TagViewHolder kept as the view's tag and requests the image at
 * a 50dp width through ImageUrlUtil.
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

public class TagListAdapter extends BaseListAdapter<TagItem>{
	private LayoutInflater inflater6 = null;
	private int imageWidth = 0;
	private int imageHeight = 0;

	public TagListAdapter(Context context) {
		super(context);
		this.inflater6 = LayoutInflater.from(context);
		imageWidth =Utils.dp2px(context, 50);
		imageHeight = Utils.dp2px(context, 0);
	}
	
	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		
		// A null or empty item list makes the method return null instead of a row.
		if(this.getItems() != null && this.getItems().size()>0){
			TagViewHolder holder=null;
			TagItem res=this.getItems().get(position);
			// Child views are looked up only for a freshly inflated row; a reused row brings back
			// its holder through getTag.
			if(convertView == null){
				holder=new TagViewHolder();
				convertView=inflater6.inflate(R.layout.tag_list_item, null);
				holder.image=(YohobuyImageView)convertView.findViewById(R.id.tag_image);
				holder.image.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
				holder.tagName=(TextView)convertView.findViewById(R.id.tag_name);
				convertView.setTag(holder);
			}else{
				holder=(TagViewHolder)convertView.getTag();
			}
			
			String tag=res.getTag_name();
			String url=res.getImage_url();
			url = ImageUrlUtil.getImageUrl(url, imageWidth,
					imageHeight, "0");
			Logger.log("yohood","url:"+url);
			// Image and text are set on every bind, so a recycled row never shows the previous
			// tag.
			holder.image.setImageUrl(url);
			holder.tagName.setText(tag);
		}else{
			convertView=null;
		}
		return convertView;
	}
	
	class TagViewHolder {
		private YohobuyImageView image;
		private TextView tagName;
	}

}
