/*
 * Runs a fullscreen landscape camera screen that adds shots to a photo list received from the
 * caller and hands the list back as the activity result. The SurfaceHolder callbacks open the
 * camera, start and restart its preview, and stop and release it. A button press captures a JPEG,
 * and the JPEG callback rotates it by the device angle recorded at that moment, saves it under
 * external storage and appends a PhotoInfo. An OrientationEventListener keeps the latest angle in
 * mLastOrientation, and takePicture copies that angle into mCurrentOrientation just before the
 * capture. The screen finishes with RESULT_OK once the list holds five photos or when the
 * thumbnail is tapped, and with RESULT_CANCELED from the cancel button.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.ShutterCallback;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yohoutils.SystemUtil;

import com.prirator.R;
import com.prirator.yohobuy.Model.PhotoInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class TakePhotoActivity extends Activity implements OnClickListener,
		SurfaceHolder.Callback {

	private final static String LOG_TAG = TakePhotoActivity.class
			.getSimpleName();
	/**
	 * Builds image file names from the current time, down to milliseconds.
	 */
	private static final SimpleDateFormat timeStampFormat = new SimpleDateFormat(
			"yyyyMMddHHmmssSS");

	private Activity activity;
	private Camera camera;
	private SurfaceView surfaceView;
	private SurfaceHolder surfaceHolder;

	/**
	 * Cleared before takePicture because the camera stops its preview on capture, and set again
	 * once the JPEG callback restarts it.
	 */
	private boolean isPreviwRunning;
	/**
	 * Snapshot of mLastOrientation taken at capture time, so turning the device afterwards does
	 * not change the rotation applied to that shot.
	 */
	private int mCurrentOrientation;
	/**
	 * Latest device angle in degrees (0 to 359) from the listener, or ORIENTATION_UNKNOWN until
	 * the first reading arrives.
	 */
	private int mLastOrientation = OrientationEventListener.ORIENTATION_UNKNOWN;

	private TextView tvNum;
	private ImageView ivThmub;
	private Bitmap bmThumb;
	private boolean isPhotoing;
	private String fileName;
	private String filePath;
	/**
	 * Starts with the photos passed in as the "photo_list" extra; each saved shot is appended and
	 * the whole list goes back as the result.
	 */
	private ArrayList<PhotoInfo> photoInfoList = new ArrayList<PhotoInfo>();
	private OrientationEventListener mOrientationListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);

		super.onCreate(savedInstanceState);
		getWindow().setFormat(PixelFormat.TRANSLUCENT);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.take_photo_layout);
		activity = this;

		surfaceView = (SurfaceView) this.findViewById(R.id.camera_surface);
		surfaceHolder = surfaceView.getHolder();
		surfaceHolder.addCallback(this);
		surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		initView();
		// Copies the caller's list, so photos taken earlier count toward the five-photo limit.
		photoInfoList.addAll((ArrayList<PhotoInfo>) getIntent()
				.getSerializableExtra("photo_list"));
		mOrientationListener = new OrientationEventListener(this) {
			@Override
			public void onOrientationChanged(int orientation) {
				// Unknown readings, such as a device lying flat, are skipped so the previous angle
				// is kept.
				if (orientation != ORIENTATION_UNKNOWN) {
					mLastOrientation = orientation;
				}
			}
		};
		mOrientationListener.enable();
		updateNum();
	}

	private void initView() {
		findViewById(R.id.btnCancel).setOnClickListener(this);
		findViewById(R.id.btnTake).setOnClickListener(this);
		ivThmub = (ImageView) findViewById(R.id.ivThumb);
		tvNum = (TextView) findViewById(R.id.tvNum);
		ivThmub.setOnClickListener(this);
	}

	/**
	 * Maps the count to a background: 0 photos selects num_5, and each further photo steps down
	 * one, ending at num_1 for 4; at 5 or more no case matches and the background is left as it
	 * was.
	 */
	private void updateNum() {
		switch (photoInfoList.size()) {
		case 0:
			tvNum.setBackgroundResource(R.drawable.num_5);
			break;
		case 1:
			tvNum.setBackgroundResource(R.drawable.num_4);
			break;
		case 2:
			tvNum.setBackgroundResource(R.drawable.num_3);
			break;
		case 3:
			tvNum.setBackgroundResource(R.drawable.num_2);
			break;
		case 4:
			tvNum.setBackgroundResource(R.drawable.num_1);
			break;
		}
	}

	/**
	 * Decodes the most recently added photo from disk and turns it 270 degrees for the thumbnail;
	 * with an empty list the thumbnail stays unchanged.
	 */
	private void updateThumb() {
		if (photoInfoList.size() > 0) {
			bmThumb = BitmapFactory.decodeFile(photoInfoList.get(
					photoInfoList.size() - 1).path);
			bmThumb = rotate(bmThumb, 270);
			ivThmub.setImageBitmap(bmThumb);
		}
	}

	/**
	 * Opens the default camera each time the surface is created and starts previewing into it;
	 * IllegalStateException and IOException are swallowed, leaving the preview flag false.
	 */
	public void surfaceCreated(SurfaceHolder holder) {
		mOrientationListener.enable();
		camera = Camera.open();
		try {
			Camera.Parameters parameters = camera.getParameters();
			// Fixed 1024x768 size; if the camera rejects it, the camera's current picture size
			// is kept.
			parameters.setPictureSize(1024, 768);
			try {
				camera.setParameters(parameters);
			} catch (RuntimeException e) {
			}
			camera.setPreviewDisplay(holder);
			camera.startPreview();
			isPreviwRunning = true;
		} catch (IllegalStateException e) {

		} catch (IOException e) {

		}
	}

	/**
	 * After any size or format change, stops the preview if it is running, reapplies the current
	 * parameters and restarts the preview on the holder.
	 */
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
		if (isPreviwRunning) {
			camera.stopPreview();
		}
		Camera.Parameters parameters = camera.getParameters();
		camera.setParameters(parameters);
		try {
			camera.setPreviewDisplay(holder);
		} catch (Exception ex) {

		}
		camera.startPreview();
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
		try {
			// The orientation listener is stopped here and enabled again when the surface is
			// recreated.
			mOrientationListener.disable();
			if (camera != null) {
				if (isPreviwRunning) {
					camera.stopPreview();
				}
				// Releasing here lets surfaceCreated open the camera again when the surface comes
				// back.
				camera.release();
			}
		} catch (IllegalStateException e) {

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btnCancel:
			setResult(Activity.RESULT_CANCELED);
			finish();
			break;
		case R.id.btnTake:
			// isPhotoing blocks a second shot until the JPEG callback finishes, whether saving
			// succeeds or fails.
			if (SystemUtil.checkSdcard(activity) && !isPhotoing) {
				isPhotoing = true;
				takePicture();
			}
			break;
		case R.id.ivThumb:
			// Tapping the thumbnail returns the list collected so far as the result.
			Intent intent = new Intent();
			intent.putExtra("photo_list", photoInfoList);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;

		}
	}

	/**
	 * 拍照
	 */
	private void takePicture() {
		try {
			// The camera stops its preview when taking a picture, so the flag is cleared before
			// the capture starts.
			isPreviwRunning = false;
			// Fixes the angle at the moment of the press; the JPEG callback reads this copy, not
			// the live value.
			mCurrentOrientation = mLastOrientation;
			camera.takePicture(mShutterCallback, null, mPictureCallbackJpeg);
		} catch (Exception ex) {

		}
	}

	/**
	 * @描述：图片旋转
	 */
	public Bitmap rotate(Bitmap bitmap, int degrees) {
		// Returns the input unchanged when degrees is 0 or the bitmap is null. Otherwise the input
		// is recycled once a distinct rotated copy exists, so callers must use only the returned
		// bitmap; a 1024x768 bitmap rotated 270 comes back 768x1024.
		if (degrees != 0 && bitmap != null) {
			Matrix m = new Matrix();
			m.setRotate(degrees);
			try {
				Bitmap tmp = Bitmap.createBitmap(bitmap, 0, 0,
						bitmap.getWidth(), bitmap.getHeight(), m, true);
				if (bitmap != tmp) {
					bitmap.recycle();
					bitmap = tmp;
				}
			} catch (OutOfMemoryError ex) {
				// We have no memory to rotate. Return the original bitmap.
			}
		}
		return bitmap;
	}

	/**
	 * 添加照片
	 */
	private void addPhoto() {
		PhotoInfo photoInfo = new PhotoInfo();
		photoInfo.name = fileName;
		photoInfo.path = filePath;
		photoInfoList.add(photoInfo);
		updateNum();
		// The fifth photo ends the screen with the full list as RESULT_OK; below that only the
		// thumbnail refreshes.
		if (photoInfoList.size() >= 5) {
			Intent intent = new Intent();
			intent.putExtra("photo_list", photoInfoList);
			setResult(Activity.RESULT_OK, intent);
			finish();
		} else {
			updateThumb();
		}

	}

	/**
	 * Buckets a device angle into the rotation applied to the saved picture: 0-44 gives 90, 45-134
	 * gives 180, 135-224 gives 270, 225-314 gives 0, and 315-359 gives 90 again. Unknown is
	 * treated as 0 and so yields 90; for example, 100 is below 135 and yields 180.
	 */
	public int roundOrientation(int orientationInput) {
		int orientation = orientationInput;
		if (orientation == OrientationEventListener.ORIENTATION_UNKNOWN)
			orientation = 0;
		orientation = orientation % 360;
		int retVal;
		if (orientation < (0 * 90) + 45)
			retVal = 90;
		else if (orientation < (1 * 90) + 45)
			retVal = 180;
		else if (orientation < (2 * 90) + 45)
			retVal = 270;
		else if (orientation < (3 * 90) + 45)
			retVal = 0;
		else
			retVal = 90;
		return retVal;
	}

	/**
	 * 获取照片名字
	 */
	private String getImageFileName() {
		return timeStampFormat.format(new Date()) + ".jpg";
	}

	ShutterCallback mShutterCallback = new ShutterCallback() {
		public void onShutter() {
			Log.v(LOG_TAG, "ShutterCallback");
		}
	};
	/**
	 * Runs after capture with the JPEG bytes; only a fully written file leads to addPhoto.
	 */
	PictureCallback mPictureCallbackJpeg = new PictureCallback() {
		public void onPictureTaken(byte[] data, Camera camera) {
			try {
				fileName = getImageFileName();
				// Writes into a "yoho" folder on external storage; if that folder does not exist,
				// opening the stream throws and the shot is dropped.
				filePath = Environment.getExternalStorageDirectory()
						.getAbsolutePath() + "/yoho/" + fileName;
				FileOutputStream fos = new FileOutputStream(
						new File(filePath));
				try {
					// Decodes the JPEG, rotates it by the bucketed capture angle and re-encodes it
					// at quality 90, so the stored file carries the rotation rather than the raw
					// sensor orientation.
					Bitmap bm = BitmapFactory.decodeByteArray(data, 0, data.length);
					bm = rotate(bm, roundOrientation(mCurrentOrientation));
					bm.compress(CompressFormat.JPEG, 90, fos);
					fos.flush();
					bm.recycle();
				} finally {
					// The stream is closed even when decoding or compression throws.
					fos.close();
				}
				// Preview restarts and both flags reset before addPhoto, which may finish the
				// activity at the fifth photo.
				camera.startPreview();
				isPreviwRunning = true;
				isPhotoing = false;
				addPhoto();
			} catch (Exception ex) {
				// On any failure the shot is not added, the capture lock is lifted and a preview
				// restart is attempted so another shot can be taken.
				Log.e(LOG_TAG, "Saving photo failed", ex);
				isPhotoing = false;
				try {
					camera.startPreview();
					isPreviwRunning = true;
				} catch (RuntimeException e) {
				}
			}
		}
	};

	/**
	 * Starts this screen for a result with request code 1002, passing the current list as the
	 * "photo_list" extra that onCreate copies and that onClick and addPhoto send back.
	 */
	public static void invoke(Activity activity, ArrayList<PhotoInfo> photoInfoList) {
		Intent intent = new Intent(activity, TakePhotoActivity.class);
		intent.putExtra("photo_list", photoInfoList);
		activity.startActivityForResult(intent, 1002);
	}
}
