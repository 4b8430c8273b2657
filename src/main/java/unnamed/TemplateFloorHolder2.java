/*
 * Holds an ImageStripWidget row and passes it one floor's template name, position and data before
 * it draws.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.prirator.yohobuy.home.widget.ImageStripWidget;

public class TemplateFloorHolder2 extends RecyclerView.ViewHolder{

    private ImageStripWidget floorView;
    private FloorBase floorData = null;

    public TemplateFloorHolder2(View itemView) {
        super(itemView);
        floorView = (ImageStripWidget)itemView;
    }

    public void bindFloor(TemplateFloorHolder2 temp, FloorBase data, int index){
        // The widget is rebuilt only when a different FloorBase object arrives. Binding the same
        // instance again leaves the current view untouched.
        if(floorData != data){
            floorData = data;
            temp.floorView.setFloorInfoSkip(data.getTemplate_name(), index, true);
            temp.floorView.setData(data);
            temp.floorView.bindData();
        }
    }
}
