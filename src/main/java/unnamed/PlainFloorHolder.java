/*
 * Binds an image-group floor view. Only a different floor object triggers rebinding, which passes
 * the template name with position and then the data. It calls bindData last so that call sees
 * both.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.ImageGroupWidget;

public class PlainFloorHolder extends RecyclerView.ViewHolder {
    private ImageGroupWidget floorView;
    private FloorBase floorData = null;

    public PlainFloorHolder(View itemView) {
        super(itemView);
        floorView = (ImageGroupWidget) itemView;
    }

    public void bind(PlainFloorHolder holder, FloorBase data, int floorPosition) {
        if (floorData != data) {
            floorData = data;
            holder.floorView.setFloorInfoSkip(data.getTemplate_name(), floorPosition, true);
            holder.floorView.setData(data);
            holder.floorView.bindData();

        }
    }
}
