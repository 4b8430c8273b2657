/*
 * Supplies BaseListAdapter2 with a row layout, a view holder that is built once per view and
 * stored in its tag, and a bind step that writes each template item's name and image.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class ImageTextAdapter extends BaseListAdapter2<HomeTemplateData.TemplateItem> {
    
    public ImageTextAdapter(Context context){
        super(context);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.image_text_list_item;
    }
    
    @Override
    protected void initViewHolder(View view) {
        ImageTextViewHolder holder = new ImageTextViewHolder();
        holder.nameView = (TextView)view.findViewById(R.id.item_name);
        holder.imageView = (YohobuyImageView)view.findViewById(R.id.item_image);
        
        view.setTag(holder);
    }

    @Override
    protected void bindView(View view, HomeTemplateData.TemplateItem item, int position) {
        // A null item is skipped without touching the view.
        if(item == null) return;
        ImageTextViewHolder holder = (ImageTextViewHolder)view.getTag();
        holder.nameView.setText(item.getName());
        // The image is always requested at 150 by 150 through ImageUrlUtil, whatever size the view
        // has.
        holder.imageView.loadImageUrl(ImageUrlUtil.getImageUrl(item.getSrc(), 150, 150));
    }
    
    private static class ImageTextViewHolder {
        TextView nameView;
        YohobuyImageView imageView;
    }
}
