/*
 * Binds coupon entries to list rows. getItemView reuses or inflates a row, keeps its child views
 * in a ViewHolder stored as the view tag, and fills them from the MineCouponDetail1 at that
 * position. The mode given at construction picks between two row styles, and each entry's
 * showDetail flag decides whether its detail section is expanded. Tapping a row header flips that
 * flag and redraws the list. The use button opens CouponProductActivity for the coupon, and both
 * taps report a tracking event.
 */
package unnamed;

import com.prirator.yohobuy.serverapi.model.MineCoupon;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.coupon.ui.CouponProductActivity;
import com.prirator.yohobuy.utils.FormatUtil;

import java.util.List;

public class CouponListAdapter extends BaseListAdapter<MineCoupon.MineCouponDetail1>{
    private final int lastIndex = -1;
    private int selectedIndex = -1;
    private String unusedText;
    private String expiredText;
    private boolean expanded = false;
    private OnCouponChangeListener listener;
    /**
     * Value 1 shows the badge icon and hides and disables the use button. Any other value shows
     * the button, and shows the over-state text only when the coupon has one.
     */
    protected int mode;

    public CouponListAdapter(Context context,int mode){
        super(context);
        this.mode=mode;
        // Both labels are read once from string resources when the adapter is built.
        expiredText=context.getString(2131296863);
        unusedText=context.getString(2131296862);
    }
    
    @Override
    protected View getItemView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no recycled row is available, so the layout is inflated and
        // each child view is looked up once and kept in the tag. Recycled rows skip findViewById.
        if(convertView == null) {
            holder = new ViewHolder();
            convertView= inflater.inflate(2130969161, null);
            holder.valueText=(TextView)convertView.findViewById(R.id.value_text);
            holder.badgeIcon=(ImageView)convertView.findViewById(R.id.out_of_date_icon);
            holder.detailText=(TextView)convertView.findViewById(R.id.topic_text);
            holder.shortNameText=(TextView)convertView.findViewById(R.id.short_name_text);
            holder.validityText=(TextView)convertView.findViewById(R.id.validity_text);
            holder.overStateText = (TextView) convertView.findViewById(R.id.over_state);
            holder.statusText=(TextView)convertView.findViewById(R.id.status_text);
            holder.arrowIcon=(ImageView)convertView.findViewById(R.id.arrow_icon);
            holder.useButton=(ImageView)convertView.findViewById(R.id.use_button);
            holder.titleLabel=(TextView)convertView.findViewById(R.id.title_label);
            holder.notesText=(TextView)convertView.findViewById(R.id.notes_text);
            holder.explainsText = (TextView) convertView.findViewById(R.id.coupon_explains_text);
            holder.detailLayout=(LinearLayout)convertView.findViewById(R.id.coupon_detail_layout);
            holder.headerLayout=(LinearLayout)convertView.findViewById(R.id.coupon_header_layout);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final MineCoupon.MineCouponDetail1 coupon=items.get(position);
        holder.valueText.setText(FormatUtil.formatPriceToInt(coupon.getCouponValue()));
        holder.validityText.setText(coupon.getCouponValidity());
        holder.detailText.setText(coupon.getCouponDetailInfomation());
        // INVISIBLE rather than GONE keeps the space the short-name view takes in the layout.
        if (!TextUtils.isEmpty(coupon.getRule4ShortName())) {
            holder.shortNameText.setText(coupon.getRule4ShortName());
            holder.shortNameText.setVisibility(View.VISIBLE);
        } else {
            holder.shortNameText.setVisibility(View.INVISIBLE);
        }

        if (!TextUtils.isEmpty(coupon.getExplains())) {
            holder.explainsText.setVisibility(View.VISIBLE);
            holder.explainsText.setText("说明:" + coupon.getExplains());
        } else {
            holder.explainsText.setVisibility(View.INVISIBLE);
        }
        holder.explainsText.setVisibility(View.GONE);

        List<String> list = coupon.getBrandNameLimit();
        List<String> typeNameList = coupon.getSortNameLimit();
        joinNames(list);
        joinNames(typeNameList);

        StringBuilder notes=new StringBuilder();
        // Notes are joined with a newline between entries and none after the last, so ["a", "b"]
        // becomes "a\nb". Without notes, the text is set to empty so a recycled row does not keep
        // the previous coupon's notes.
        if(coupon.getNotes()!=null && coupon.getNotes().size()>0){
            for(int i=0;i<coupon.getNotes().size();i++){
                notes.append(coupon.getNotes().get(i));
                if(i!=coupon.getNotes().size()-1){
                    notes.append("\n");
                }
            }
            holder.notesText.setText(notes.toString());
        } else {
            holder.notesText.setText("");
        }

        if(1==this.mode){
            holder.badgeIcon.setVisibility(View.VISIBLE);
            holder.useButton.setVisibility(View.INVISIBLE);
            holder.useButton.setClickable(false);
            holder.overStateText.setVisibility(View.INVISIBLE);
        }else{
            holder.badgeIcon.setVisibility(View.INVISIBLE);
            holder.useButton.setVisibility(View.VISIBLE);
            holder.useButton.setClickable(true);
            // The over-state view is set in both cases, so a recycled row shows it only for
            // coupons that have an over-state value.
            if (!TextUtils.isEmpty(coupon.getOverState())) {
                holder.overStateText.setVisibility(View.VISIBLE);
            } else {
                holder.overStateText.setVisibility(View.INVISIBLE);
            }
        }

        // A new listener replaces the old one on every bind. It flips showDetail on the item at
        // this position and calls notifyDataSetChanged, so getItemView runs again and the branch
        // below applies the new state.
        holder.headerLayout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                items.get(position).setShowDetail(!items.get(position).isShowDetail());
                notifyDataSetChanged();
                EventTracker.reportEventWithParams(context,"YB_COUPON_DETAIL_C",new Object[]{"COUPON_ID",coupon.getCouponId()});
            }
        });
        // Expanded entries show the detail layout with one arrow image. Collapsed ones hide it
        // with GONE, so it takes no space, and show the other arrow.
        if(coupon.isShowDetail()){
            holder.detailLayout.setVisibility(View.VISIBLE);
            holder.arrowIcon.setImageResource(2130841749);
        }else{
            holder.detailLayout.setVisibility(View.GONE);
            holder.arrowIcon.setImageResource(2130837928);
        }

        holder.useButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The extras coupon_id, coupon_code and coupon_title carry the coupon to
                // CouponProductActivity. The tracking event is reported after the activity start
                // is requested.
                Intent intent=new Intent(context, CouponProductActivity.class);
                intent.putExtra("coupon_id", coupon.getCouponId());
                intent.putExtra("coupon_code", coupon.getCouponCode());
                intent.putExtra("coupon_title", coupon.getCouponDetailInfomation());
                context.startActivity(intent);
                EventTracker.reportEventWithParams(context,"YB_COUPON_IMMEDIATE_USE_C",new Object[]{"COUPON_ID",coupon.getCouponId()});
            }
        });
        return convertView;
    }

    /**
     * Builds a string from the non-empty names with 、 between them, and returns an empty string
     * for a null or empty list. The separator follows any entry that is not last in the list, so
     * ["A", "B"] gives "A、B", ["", "B"] gives "B", and ["A", ""] gives "A、".
     */
    private String joinNames(List<String> names) {
        String name = "";
        if (names != null && names.size() != 0) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < names.size(); i++) {
                if (!TextUtils.isEmpty(names.get(i))) {
                    buffer.append(names.get(i));
                    if (i != names.size() - 1) {
                        buffer.append("、");
                    }
                }
            }
            name = buffer.toString();
        }
        return name;
    }
    
    /**
     * Declares no methods; setListener only stores the instance.
     */
    public interface OnCouponChangeListener{
    }
    
    /**
     * Holds the child views of one inflated row, so binding a recycled row needs no further
     * lookups.
     */
    public static class ViewHolder {
        public TextView explainsText;
        public TextView valueText;
        public ImageView badgeIcon;
        public TextView detailText;
        public TextView shortNameText;
        public TextView validityText;
        public TextView overStateText;
        public TextView statusText;
        public ImageView arrowIcon;
        public ImageView useButton;
        public LinearLayout detailLayout;
        public LinearLayout headerLayout;
        public TextView titleLabel;
        public TextView notesText;
    }
    
    public void setListener(OnCouponChangeListener listener) {
        this.listener = listener;
    }
}
