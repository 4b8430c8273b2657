package unnamed;

import android.content.Context;

/**
 * Numeric Wheel adapter.
 */
public class IntRangeAdapter extends AbstractWheelAdapter {

	// Values
	private int start;
	/**
	 * Inclusive upper bound; getCount is end - start + 1, so start 1 and end 12 give 12 values.
	 */
	private int end;

	// suffix
	private String suffix;

	/**
	 * Constructor
	 * @param start From number
	 * @param end To number
	 */
	public IntRangeAdapter(Context context,int start, int end) {
		this(context,start, end, null);
	}

	/** 
	 * Constructor
	 * @param start From number
	 * @param end To number
	 * @param suffix unit text
	 */
	public IntRangeAdapter(Context context,int start, int end, String suffix) {
		super(context);
		this.start = start;
		this.end = end;
		this.suffix = suffix;
	}

	@Override
	public CharSequence getItemText(int index) {
		// Indexes outside 0..count-1 yield null rather than a label.
		if (index >= 0 && index < getCount()) {
			int value = start + index;
			// Index 0 maps to start; with start 2000 and suffix "年", index 5 gives "2005年".
			return suffix != null ? value + suffix : Integer.toString(value);
		}
		return null;
	}

	@Override
	public int getCount() {
		return end - start + 1;
	}
}
