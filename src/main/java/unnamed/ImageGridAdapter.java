/*
 * Supplies grid cells that each show the drawable whose resource id is given by a ChatEmoji in the
 * list passed to the constructor. Inflated cells are reused through a holder stored in the view's
 * tag.
 */
package unnamed;

import com.prirator.yohobuy.shareorder.model.ChatEmoji;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

public class ImageGridAdapter extends BaseAdapter {

    private Context context;
    private List<ChatEmoji> items;

    public ImageGridAdapter(Context context, List<ChatEmoji> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // A null list yields zero cells, so getView is never asked for a position.
        return items != null ? items.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the row id, since the items carry no separate key.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageViewHolder holder;
        // Only when no recycled view is offered is a cell inflated; its ImageView is cached in the
        // tag so later calls skip findViewById.
        if (convertView == null) {
            LayoutInflater inflator = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflator.inflate(R.layout.listitem_ordered_image, null);

            holder = new ImageViewHolder();

            holder.image = (ImageView) convertView.findViewById(R.id.image);

            convertView.setTag(holder);
        } else {
            holder = (ImageViewHolder) convertView.getTag();
        }

        if (items != null) {
            ChatEmoji item = items.get(position);

            // The emoji's id is passed to setImageResource, so it has to be a drawable resource
            // id.
            holder.image.setImageResource(item.getId());
        }

        return convertView;
    }

    private class ImageViewHolder {

        ImageView image;
    }
}
