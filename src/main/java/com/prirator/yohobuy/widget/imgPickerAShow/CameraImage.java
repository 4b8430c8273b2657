package com.prirator.yohobuy.widget.imgPickerAShow;

import cn.cyretix.util.Logger;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.Toast;


import com.prirator.yohobuy.widget.CustomToast;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class CameraImage {

	/**
	 * 获取外部和内部存储中的所有图片路径
	 */
	public static ArrayList<String> getPhotoUrls(Context context) {
		// Results keep query order: all external images come first, then all internal ones, and
		// each block is sorted by modification date, newest first.
		ArrayList<String> sourcefiles = new ArrayList<String>();
		
		Uri uriExternal = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        Uri uriInternal = MediaStore.Images.Media.INTERNAL_CONTENT_URI;
        
		ContentResolver mContentResolver = context.getContentResolver();

		sourcefiles.addAll(queryPhoto(uriExternal, mContentResolver));
		sourcefiles.addAll(queryPhoto(uriInternal, mContentResolver));
		return sourcefiles;
	}

	/**
	 * Accepts an optional sign followed either by digits with an optional fraction or by a bare
	 * fraction, so "12", "-3.5" and ".5" match while "1." and "1e3" do not.
	 */
	public static boolean isNum(String str) {
		Pattern pattern = Pattern
				.compile("^[-+]?(([0-9]+)([.]([0-9]+))?|([.]([0-9]+))?)$");
		return pattern.matcher(str).matches();
	}

	public static void loadPhotos(final Context context,
			final List<String> list, final Handler mHandler,
			final int scan_ok) {

		// When external storage is not mounted, the method shows a toast and returns at once, so
		// no message is sent to mHandler.
		if (!Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			CustomToast.makeText(context, "暂无外部存储", Toast.LENGTH_SHORT).show();
			return;
		}
		new Thread(new Runnable() {

			@Override
			public void run() {
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				ContentResolver mContentResolver = context
						.getContentResolver();

				// Uses the same filter as queryPhoto, but the sort has no direction, so it is
				// ascending and the oldest photos are added to list first.
				Cursor mCursor = mContentResolver.query(mImageUri, null,
						"(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
								+ MediaStore.Images.Media.MIME_TYPE
								+ "=?) AND " + "(" + MediaStore.Images.Media.SIZE + ">0)",
						new String[] { "image/jpeg", "image/png" },
						MediaStore.Images.Media.DATE_MODIFIED);

				// A null cursor ends the thread without sending scan_ok, so the caller then
				// receives no completion message.
				if (mCursor == null) {
					return;
				}

				while (mCursor.moveToNext()) {

					String path = mCursor.getString(mCursor
							.getColumnIndex(MediaStore.Images.Media.DATA));
					// list is filled from this worker thread, and the only sign that filling is
					// complete is the scan_ok message sent afterwards.
					if (path != null && path.contains("/DCIM/Camera")) {
						list.add(path);
					}
				}
				mCursor.close();
				Logger.e("scan photos == ", "scan photos:" + list.size());

				mHandler.sendEmptyMessage(scan_ok);
			}
		}).start();
	}

	/**
	 * 获取所有的图片路径
	 */
	private static List<String> queryPhoto(Uri url, ContentResolver resolver) {
		List<String> sourcefiles = new ArrayList<String>();
		// The selection placeholders bind in order: the first ? is image/jpeg and the second is
		// image/png, and images of size 0 are excluded.
		Cursor cursor = resolver.query(url, null, "(" + MediaStore.Images.Media.MIME_TYPE + "=? or "
				+ MediaStore.Images.Media.MIME_TYPE + "=?) AND " + "(" + MediaStore.Images.Media.SIZE + ">0)",
				new String[] { "image/jpeg", "image/png" },
				MediaStore.Images.Media.DATE_MODIFIED + " desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String path = cursor.getString(cursor
						.getColumnIndex(MediaStore.Images.Media.DATA));
				sourcefiles.add("file://"+path);
			}
			cursor.close();

			Logger.i("", "scan photos:" + sourcefiles.size());
		}
		return sourcefiles;
	}

}
