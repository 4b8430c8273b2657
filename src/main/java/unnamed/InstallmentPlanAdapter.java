/*
 * Shows CreditPlanResponse.InstalmentPlan entries as selectable rows, each with a check icon and
 * two amount texts. selectedIndex is the one selection shared by all rows. The constructor seeds
 * it from the first plan marked default; a row click overwrites it, redraws the list so only that
 * row shows the on icon, then tells the OnPlanSelectedListener. Plans whose is_support value is
 * not "Y" get a disabled container and the dimmer text color.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class InstallmentPlanAdapter extends BaseAdapter {

    /**
     * -1 means no row is checked, and it stays that way when no plan has is_default "Y".
     */
    private int selectedIndex = -1;
    private Context context;
    private List<CreditPlanResponse.InstalmentPlan> plans = new ArrayList<>();
    private LayoutInflater inflater;
    private OnPlanSelectedListener listener;

    public InstallmentPlanAdapter(Context context, List<CreditPlanResponse.InstalmentPlan> plans){
        this.inflater = LayoutInflater.from(context);
        this.context = context;
        this.plans = plans;
        findDefaultIndex();
    }

    /**
     * 默认选中项
     */
    private void findDefaultIndex(){
        // Called from the constructor with no null check, so a null plan list throws
        // NullPointerException here.
        for(int i = 0; i < plans.size(); i++){
            if("Y".equals(plans.get(i).getIs_default()))
            {
                // Stopping at the first match keeps a single default even if several plans are
                // marked.
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public int getCount() {
        return (plans != null && plans.size() != 0) ? plans.size(): 0;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        PlanHolder holder;
        if(convertView == null){
            holder = new PlanHolder();
            convertView = inflater.inflate(R.layout.item_installment_plan, parent, false);
            holder.container = (LinearLayout)convertView.findViewById(R.id.installment_plan_container);
            holder.checkIcon = (ImageView)convertView.findViewById(R.id.installment_plan_check);
            holder.amountText = (TextView)convertView.findViewById(R.id.amount_monthly);
            holder.intAmountText = (TextView)convertView.findViewById(R.id.amount_monthly_int);
            convertView.setTag(holder);
        }else{
            holder = (PlanHolder)convertView.getTag();
        }

        // Both icons are set explicitly so a recycled row drops a stale check.
        if(selectedIndex == position)
            holder.checkIcon.setImageResource(R.drawable.cashiershor_on);
        else
            holder.checkIcon.setImageResource(R.drawable.cashiershor_not);

        if("Y".equals(plans.get(position).getIs_support())){
            // A disabled view does not deliver clicks, so an unsupported plan cannot be chosen by
            // tapping it.
            holder.container.setEnabled(true);
            holder.amountText.setTextColor(context.getResources().getColor(R.color.tx_20120605_88));
            holder.intAmountText.setTextColor(context.getResources().getColor(R.color.tx_20120605_88));
        }else{
            holder.container.setEnabled(false);
            holder.amountText.setTextColor(context.getResources().getColor(R.color.ref_20120605_86));
            holder.intAmountText.setTextColor(context.getResources().getColor(R.color.ref_20120605_86));
        }

        holder.amountText.setText(plans.get(position).getPlan_amount_per_name());
        holder.intAmountText.setText(plans.get(position).getPlan_int_amount_per_name());

        if(listener != null){
            // Attached only when a listener was registered before this row was bound; without one,
            // taps neither change the selection nor notify anyone.
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedIndex = position;
                    // The redraw switches the previously checked row to the off icon.
                    notifyDataSetChanged();
                    listener.onPlanSelected(position);
                }
            });
        }
        return convertView;
    }

    public void setOnPlanSelectedListener(OnPlanSelectedListener listener){
        this.listener = listener;
    }

    class PlanHolder{
        LinearLayout container;
        ImageView checkIcon;
        TextView amountText;
        TextView intAmountText;
    }

    public interface OnPlanSelectedListener{
        void onPlanSelected(int position);
    }
}
