/*
 * Adapter that renders each Comment as a purchase row showing the buyer, the colour and size
 * bought, the comment text and its creation time.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.Comment;

public class PurchaseRecordAdapter extends BaseListAdapter<Comment> {

	public PurchaseRecordAdapter(Context context) {
		super(context);
	}

	@Override
	protected View getItemView(int position, View convertView,
			ViewGroup parent) {
		final ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// Inflated with a null parent, so the layout parameters on the layout's root are
			// dropped and the list applies its defaults.
			convertView = inflater.inflate(R.layout.pd_purchase_record_item, null);
			holder.nameText = (TextView) convertView.findViewById(R.id.user_name_text);
			holder.contentText = (TextView) convertView.findViewById(R.id.purchase_content_text);
			holder.timeText = (TextView) convertView.findViewById(R.id.time_text);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final Comment item = items.get(position);
		// An empty or null nickname is replaced with *** on the Comment itself, so the change
		// persists in the list data, not only in this row.
		if(TextUtils.isEmpty(item.getNickname())){
			item.setNickname("***");
		}
		// With nickname abc, colour Red and size M this gives "abc 购买了  Red/M", with two spaces
		// before the colour. A null colour or size prints as "null".
		holder.nameText.setText(item.getNickname() + " 购买了 " + " " + item.getColor_name() + "/" + item.getSize_name());
		holder.contentText.setText(item.getContent());
		holder.timeText.setText(item.getCreate_time());
		return convertView;
	}
	
	private static class ViewHolder {
		TextView nameText;
		TextView contentText;
		TextView timeText;
	}
}
