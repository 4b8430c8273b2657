/*
 * Binds a split-line floor view once per distinct floor object. The whereFrom argument is passed
 * next to the template name where other holders pass a floor position. The data follows, and
 * bindData runs last.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.HomeSplitLineWidget;

public class TemplateFloorHolder extends RecyclerView.ViewHolder {
    private HomeSplitLineWidget floorView;
    private FloorBase floorData = null;

    public TemplateFloorHolder(View itemView) {
        super(itemView);
        floorView = (HomeSplitLineWidget) itemView;
    }

    public void bind(TemplateFloorHolder holder, FloorBase data, int whereFrom) {
        if (floorData != data) {
            floorData = data;
            holder.floorView.setFloorInfoSkip(data.getTemplate_name(), whereFrom, true);
            holder.floorView.setData(data);
            holder.floorView.bindData();
        }
    }
}
