/*
 * Adapts android.widget.Scroller to the ScrollerBase type by forwarding each overridden call to
 * one wrapped Scroller built from the given context.
 */
package unnamed;

import android.content.Context;
import android.widget.Scroller;

public class FlingScroller extends ScrollerBase {

	private final Scroller scroller;

	public FlingScroller(Context context) {
		scroller = new Scroller(context);
	}

	@Override
	public boolean computeScrollOffset() {
		return scroller.computeScrollOffset();
	}

	// The last two overscroll values are not supported by Scroller and are ignored
	@Override
	public void fling(int startX, int startY,
			int velocityX, int velocityY, int minX, int maxX,
			int minY, int maxY, int overX, int overY) {
		// Scroller clamps the final position to the min and max bounds, so a fling never ends past
		// them.
		scroller.fling(startX, startY, velocityX, velocityY,
				minX, maxX, minY, maxY);
	}

	@Override
	public void forceFinished(boolean finished) {
		scroller.forceFinished(finished);
	}

	@Override
	public boolean isFinished() {
		return scroller.isFinished();
	}

	@Override
	public int getCurrX() {
		return scroller.getCurrX();
	}

	@Override
	public int getCurrY() {
		return scroller.getCurrY();
	}
}
