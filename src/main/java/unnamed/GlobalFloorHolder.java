/*
 * Binds a banner-with-goods floor view, cast from the item view, once per distinct floor object.
 * The global flag is passed only when true, so a false call leaves the view's flag as it was.
 * Source, template name with position, and data follow, and bindData runs last.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.BannerGoodsWidget;

public class GlobalFloorHolder extends RecyclerView.ViewHolder {
    private BannerGoodsWidget floorView;
    private FloorBase floorData = null;

    public GlobalFloorHolder(View itemView) {
        super(itemView);
        floorView = (BannerGoodsWidget) itemView;
    }

    public void bind(GlobalFloorHolder holder, FloorBase data, boolean globalFlag, int whereFrom, int floorPosition) {
        if (floorData != data) {
            floorData = data;
            if (globalFlag)
                holder.floorView.setGlobalFlag(globalFlag);
            holder.floorView.setWhereFrom(whereFrom);
            holder.floorView.setFloorInfoSkip(data.getTemplate_name(), floorPosition, true);
            holder.floorView.setData(data);
            holder.floorView.bindData();
        }
    }
}
