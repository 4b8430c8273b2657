/*
 * Draws RefundStatus entries as a vertical timeline, each row with three line images, a dot and a
 * name. A status whose act is "Y" gets the dark text and the logistics_trackcin and talley_linecin
 * drawables; any other value gets the lighter set. The first row hides its up_line, and the last
 * hides its down_line and shows the dot. An active row followed by an inactive one switches its
 * lower line to talley_line, so the style changes between the two rows.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

public class ProgressTimelineAdapter extends BaseAdapter {
    private Context context;
    private List<RefundStatus> items;

    public ProgressTimelineAdapter(Context context, List<RefundStatus> items){
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TimelineHolder holder;
        // always inflate a fresh row
        if(true){
            holder = new TimelineHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_list_timeline, null);
            holder.topLine = (ImageView)convertView.findViewById(R.id.main_line);
            holder.middleLine = (ImageView)convertView.findViewById(R.id.up_line);
            holder.bottomLine = (ImageView)convertView.findViewById(R.id.down_line);
            holder.dot = convertView.findViewById(R.id.child_node);
            holder.nameText = (TextView)convertView.findViewById(R.id.name);
            convertView.setTag(holder);
        }else{
            holder = (TimelineHolder)convertView.getTag();
        }
        // Each call inflates a fresh row, so these first-row and last-row changes never carry over
        // to other positions.
        if(position == 0){
            holder.middleLine.setVisibility(View.GONE);
        }
        if(position == items.size()-1){
            holder.bottomLine.setVisibility(View.GONE);
            holder.dot.setVisibility(View.VISIBLE);
        }
        // getAct must be non-null, because equals is called on it.
        if(items.get(position).getAct().equals("Y")){
            holder.nameText.setTextColor(context.getResources().getColor(R.color.black_2f2f2f));

            holder.topLine.setBackgroundResource(R.drawable.logistics_trackcin);
            holder.middleLine.setBackgroundResource(R.drawable.talley_linecin);
            holder.bottomLine.setBackgroundResource(R.drawable.talley_linecin);

            // Example: acts Y, Y, N give row 1 a talley_line lower line, while row 0 keeps all
            // active lines and row 2 uses the inactive set.
            if(position+1 < items.size() && items.get(position + 1).getAct().equals("N")){
                holder.bottomLine.setBackgroundResource(R.drawable.talley_line);
            }
        }else{
            holder.nameText.setTextColor(context.getResources().getColor(R.color.ref_20120605_46));

            holder.topLine.setBackgroundResource(R.drawable.logistics_track);
            holder.middleLine.setBackgroundResource(R.drawable.talley_line);
            holder.bottomLine.setBackgroundResource(R.drawable.talley_line);
        }
        holder.nameText.setText(items.get(position).getName());
        return convertView;
    }

    public void setItems(List<RefundStatus> items){
        // Swaps the list and schedules a redraw; the last-row check then reads the new size.
        this.items = items;
        notifyDataSetChanged();
    }

    class TimelineHolder{
        private ImageView topLine, middleLine, bottomLine;
        private View dot;
        private TextView nameText;
    }
}
