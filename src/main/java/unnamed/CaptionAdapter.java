/*
 * Shows the caption of each ServiceItem as one text row in a list, reusing row views through a
 * holder kept in each row's tag.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prirator.yohobuy.base.BaseListAdapter;

import java.util.List;

public class CaptionAdapter extends BaseListAdapter<ServiceItem> {

	public CaptionAdapter(Context context, List<ServiceItem> captions) {
		super(context);
		setItems(captions);
	}

	public static class CaptionViewHolder {
		TextView titleText;  //标题
	}

	@Override
	protected View getItemView(int position, View convertView, ViewGroup parent) {
		CaptionViewHolder holder = null;
		// A new row is inflated and its text view is looked up once. A recycled row gets that
		// holder back from its tag, so setTag has to run before the row is returned.
		if (convertView == null) {
			holder = new CaptionViewHolder();
			
			convertView = inflater.inflate(2130969143, null);
			holder.titleText = (TextView) convertView.findViewById(R.id.caption_text);
			
			convertView.setTag(holder);
		} else {
			holder = (CaptionViewHolder) convertView.getTag();
		}
		
		// Read from the items the base class holds now: setItems replaces that list.
		String texts = getItems().get(position).getCaption();
		holder.titleText.setText(texts);
		return convertView;
	}
}
