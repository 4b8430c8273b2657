/*
 * Static helpers that reach resources through the application-wide context from getAppContext: a
 * tap-to-dismiss result dialog, layout inflation, bitmap rotation and colour lookup.
 */
package unnamed;

import com.prirator.R;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.view.View;

import com.prirator.YohoBuyApplicationLike;

public class ActivityProvider {
	private static int dialogCount = 0;
	private static int loadCount = 0;

	/**
	 * 点击即关闭的Dialog
	 */
	public static void showDialog(Context context) {

		final Dialog dialog = new Dialog(context, R.style.dialog);

		// The dialog takes its window style from the passed context, but its content is inflated
		// with the application context, because inflateLayout always uses getAppContext.
		View view = inflateLayout(R.layout.dialog_upload_result);

		dialog.setContentView(view);
		dialog.setCanceledOnTouchOutside(true);

		// Tapping anywhere on the content closes the dialog; the isShowing check skips dismiss
		// when the dialog is already closed.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		});

		dialog.show();
	}

	/**
	 * 加载 layout 方法
	 */
	public static View inflateLayout(int layoutId) {
		return View.inflate(getAppContext(), layoutId, null);
	}

	public static Context getAppContext() {

		return YohoBuyApplicationLike.getContext();
	}
	public static Bitmap rotateBitmap(Bitmap bmp, float degrees) {
		Matrix matrix = new Matrix();
		matrix.postRotate(degrees);
		// Builds a new bitmap and leaves bmp unchanged. A 90-degree turn of a 200x100 source gives
		// a 100x200 result. Filtering is off, so angles that are not right angles are not
		// smoothed.
		return Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(), bmp.getHeight(),
				matrix, false);

	}
	public static int getColor(int colorid){
		return getAppContext().getResources().getColor(colorid);
	}
}
