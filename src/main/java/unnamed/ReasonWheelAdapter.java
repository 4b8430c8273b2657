/*
 * Supplies wheel item text from a ReasonData source: getCount gives the size of its data list, or
 * 0 before setSource is called, and getItemText returns each entry's reason, or an empty string
 * for a null entry.
 */
package unnamed;

import android.content.Context;

public class ReasonWheelAdapter extends AbstractWheelAdapter {
	
	private ReasonData source;
	
	public ReasonWheelAdapter(Context context, int itemResource, int itemTextResource) {
		super(context, itemResource, itemTextResource);
	}
	
	public void setSource(ReasonData source) {
		this.source = source;
	}

	@Override
	public int getCount() {
		return source != null ? (source.getData()).size() : 0;
	}

	@Override
	public CharSequence getItemText(int index) {
		return source.getData().get(index) == null ? "" : (source.getData().get(index)).getReason();
	}
}
