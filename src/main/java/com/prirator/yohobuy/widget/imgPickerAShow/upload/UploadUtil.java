/*
 * Uploads one image as a multipart/form-data POST and returns the server's JSON text, or a fixed
 * error JSON when the file is missing or the request fails. uploadImg is the usual entry point: it
 * builds the project parameter, sets the context and progress listener on the shared instance, and
 * calls uploadFile. uploadFile checks the file and hands it to toUploadFile, and the returned text
 * is wrapped in UploadedImg. toUploadFile re-encodes the image as JPEG, writes the text and file
 * parts, reports progress on a 0–10000 scale, and records the request duration in the static
 * requestTime.
 */
package com.prirator.yohobuy.widget.imgPickerAShow.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ClipDrawable;
import android.os.Handler;
import android.util.Log;

import cn.cyretix.entry.RrtMsg;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.serverapi.model.UploadFileInfo;
import com.prirator.yohobuy.utils.BitmapRecycler;
import com.prirator.yohobuy.widget.imgPickerAShow.ThumbnailImgShowView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import cn.cyretix.util.Logger;

public class UploadUtil {

	public static final int UPLOAD_SUCCESS_CODE = 1;
	public static final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	public static final int UPLOAD_SERVER_ERROR_CODE = 3;
	protected static final int WHAT_TO_UPLOAD = 1;
	protected static final int WHAT_UPLOAD_DONE = 2;
	private static final String TAG = "UploadUtil";
	/**
	 * Both timeouts are in milliseconds, 15 seconds by default, and they apply to uploads started
	 * after a setter call on the shared instance.
	 */
	private int readTimeOut = 15 * 1000; // 读取超时
	private int connectTimeout = 15 * 1000; // 超时时间
	private static final String PREFIX = "--";
	private static final String LINE_END = "\r\n";
	private static final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
	private static final String CHARSET = "utf-8";
	private ThumbnailImgShowView.OnUpdateProgressListener onUpdateProgressListener;
	/**
	 * Static, and set by both uploadImg and the Context overload of uploadFile. toUploadFile needs
	 * it only to reach the main looper when a ClipDrawable is given.
	 */
	private static Context mContext;

	/**
	 * Generated once when the class loads, so every request in the process uses the same value. It
	 * appears both in the Content-Type header and in each part delimiter, and the two must agree.
	 */
	private static final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识 随机生成
	/**
	 * Reset to 0 at the start of each upload and set to the request's duration in ms once the
	 * response code arrives.
	 */
	private static int requestTime = 0;
	/** 单例 */
	private static UploadUtil uploadUtil;

	private UploadUtil() {
	}

	/**
	 * msg is only logged. The returned JSON holds the given code unquoted, a fixed message and
	 * null data, so UploadedImg parses it to that code with no image URLs.
	 */
	private static String getErrorJson(String code, String msg) {
		Logger.log(TAG, msg);
		return "{'message':'哦，ACME!君也不知道怎么了','data':null, 'code':" + code + "}";
	}

	/**
	 * Lazily creates one shared instance, so its progress listener and timeouts are shared by all
	 * callers.
	 */
	public static UploadUtil getInstance() {
		if (null == uploadUtil) {
			uploadUtil = new UploadUtil();
		}
		return uploadUtil;
	}

	public static int getRequestTime() {
		return requestTime;
	}

	/**
	 * android上传文件到服务器
	 * 
	 * @param path
	 *            上传图片的本地路径 <br/>
	 *            listener 上传监听 <br/>
	 */
	public static RrtMsg uploadImg(Context context, String path, ThumbnailImgShowView.OnUpdateProgressListener listener,
			ClipDrawable clipDrawable) {
		// The form carries one text field, project, alongside the file part.
		Map<String, String> map = new HashMap<String, String>();
		map.put("project", "evidenceImages");
		new UploadFileInfo(path, listener).setParams(map);
		/* 开始上传 */
		mContext = context;
		getInstance().setOnUpdateProgressListener(listener);

		String result = getInstance().uploadFile(context, clipDrawable, new File(path.replace("file://", "")),
				"fileData", "http://upload.static.example", map);
		return new UploadedImg(result);
	}

	public int getConnectTimeout() {
		return connectTimeout;
	}

	public int getReadTimeOut() {
		return readTimeOut;
	}

	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	public void setOnUpdateProgressListener(ThumbnailImgShowView.OnUpdateProgressListener onUpdateProgressListener) {
		this.onUpdateProgressListener = onUpdateProgressListener;
	}

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	/**
	 * 
	 * @param file
	 *            上传文件<br/>
	 * @param fileKey
	 *            请求参数名称(fileKey)) 其它参数根据服务的不同可以为空或自定义<br/>
	 * @param urlPath
	 *            服务器地址<br/>
	 * @param params
	 *            请求参数<br/>
	 * @return 返回json数据
	 */
	public String uploadFile(Context context, ClipDrawable clipDrawable, File file, String fileKey, String urlPath,
			Map<String, String> params) {
		String result = null;
		// A null or missing file yields error JSON with code 300, and no connection is opened.
		if (null == file || !file.exists()) {
			result = getErrorJson("300", "文件不存在");
		} else {
			mContext = context;
			Log.i(TAG, "请求的URL=" + urlPath);
			Log.i(TAG, "请求的fileName=" + file.getName());
			Log.i(TAG, "请求的fileKey=" + fileKey);
			result = toUploadFile(clipDrawable, file, fileKey, urlPath, params);
		}
		return result;
	}

	/**
	 * @param file
	 *            上传文件 <br/>
	 * @param fileKey
	 *            请求参数名称(fileKey)) 其它参数根据服务的不同可以为空或自定义<br/>
	 * @param urlPath
	 *            服务器地址<br/>
	 * @param params
	 *            请求参数<br/>
	 * @return 返回json数据
	 */
	public String uploadFile(File file, String fileKey, String urlPath, Map<String, String> params) {
		// This overload passes no ClipDrawable, so only the listener reports progress and mContext
		// is not used.
		String result = null;
		if (null == file || !file.exists()) {
			result = getErrorJson("300", "文件不存在");
		} else {
			Log.i(TAG, "请求的URL=" + urlPath);
			Log.i(TAG, "请求的fileName=" + file.getName());
			Log.i(TAG, "请求的fileKey=" + fileKey);
			result = toUploadFile(null, file, fileKey, urlPath, params);
		}
		return result;
	}

	private String toUploadFile(final ClipDrawable clipDrawable, File file, String fileKey, String urlPath,
			Map<String, String> params) {
		String result = null;
		// Cleared first so that getRequestTime reports 0 while this upload runs, and keeps
		// reporting 0 if the upload fails before a response code arrives.
		requestTime = 0;
		// ClipDrawable levels run from 0 to 10000: starting at 10000 shows the drawable fully, and
		// it shrinks toward 0 as bytes go out. The change is posted to the main looper because
		// views are updated there.
		if (clipDrawable != null) {
			Handler mHandler2 = new Handler(mContext.getMainLooper());
			mHandler2.post(new Runnable() {
				@Override
				public void run() {
					if (clipDrawable != null) {
						clipDrawable.setLevel(10000);
					}
				}
			});
		}

		// This local variable shadows the static field of the same name, which is why the duration
		// is later stored through UploadUtil.requestTime.
		long requestTime = System.currentTimeMillis();
		long responseTime = 0;
		HttpURLConnection httpURLConnection = null;
		DataOutputStream dos = null;
		InputStream is2 = null;
		InputStream input = null;
		try {

			// 服务器地址
			URL url = new URL(urlPath);

			httpURLConnection = (HttpURLConnection) url.openConnection();
			httpURLConnection.setReadTimeout(readTimeOut);
			httpURLConnection.setConnectTimeout(connectTimeout);

			httpURLConnection.setDoInput(true);
			httpURLConnection.setDoOutput(true);
			httpURLConnection.setUseCaches(false);

			httpURLConnection.setRequestMethod("POST");
			httpURLConnection.setRequestProperty("Charset", CHARSET);
			httpURLConnection.setRequestProperty("connection", "keep-alive");

			// The boundary in this header tells the server how to split the body into parts.
			httpURLConnection.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
			httpURLConnection.setRequestProperty("User-Agent", YohoBuyApplicationLike.USER_AGENT);
			httpURLConnection.setRequestProperty("HTTP_REFERER", "admin.shop.example");

			dos = new DataOutputStream(httpURLConnection.getOutputStream()); // output表单对应的流
			/**
			 * 普通的字符串参数（循环遍历key拼接和输出表单内容）
			 */
			if (params != null && params.size() > 0) {
				Set<String> keySet = params.keySet();
				Iterator<String> it = keySet.iterator();
				while (it.hasNext()) {
					StringBuffer sb = new StringBuffer();
					String key = it.next();
					String value = params.get(key);
					sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"" + key + "\"" + LINE_END).append(LINE_END);
					sb.append(value).append(LINE_END);
					String s = sb.toString();
					Log.i(TAG, key + "=" + s + "##");
					dos.write(s.getBytes());
				}
			}

			/*
			 * 文件参数 form-data; name="fileData"; filename="" Content-Type:
			 * image/pjpeg
			 */

			StringBuffer sb = new StringBuffer();
			sb.append(PREFIX).append(BOUNDARY).append(LINE_END);
			// The file part header ends with a blank line, and the image bytes follow directly
			// after it.
			sb.append("Content-Disposition:form-data; name=\"" + fileKey + "\"; filename=\"" + file.getName()
					+ "\"" + LINE_END);
			// The fixed JPEG type fits because the bytes sent below are re-encoded as JPEG
			// whatever the source format.
			sb.append("Content-Type:image/pjpeg" + LINE_END); // 这里是MIME格式
			sb.append(LINE_END);

			String s = sb.toString();
			Log.i(TAG, file.getName() + "=" + s + "##");
			dos.write(s.getBytes());
			// The file is not sent as is. It is decoded through BitmapRecycler with the values 480
			// and 800 and re-encoded by toJpegInputStream, and that JPEG is what goes into the
			// body.
			Bitmap b = BitmapRecycler.decodeCompressPathAsBitmap(file.getAbsolutePath(), 480, 800);

			is2 = BitmapRecycler.toJpegInputStream(b);
			// The JPEG is buffered in memory first so that its full length is known before
			// sending; that length is the divisor for progress.
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len = 0;
			while ((len = is2.read(buffer)) != -1) {
				jpeg.write(buffer, 0, len);
			}
			is2.close();
			byte[] bl = jpeg.toByteArray();
			is2 = new ByteArrayInputStream(bl);
			int curLen = 0;
			// The total used for progress is the length of the JPEG bytes being sent, so
			// progress ends at 10000.
			int totalLen = bl.length;
			// Bytes go out in chunks of up to 1024. After each chunk the listener is called on
			// this thread and, when a ClipDrawable is present, a new level is posted to the main
			// thread. If the JPEG is empty the loop never runs, so the division by totalLen is
			// never reached.
			while ((len = is2.read(buffer)) != -1) {
				curLen += len;
				dos.write(buffer, 0, len);
				// Progress is on a 0–10000 scale, e.g. 5120 bytes sent of 10240 gives 5000. The
				// product is computed in long arithmetic.
				final int progress = (int) ((long) curLen * 10000 / totalLen);
				if (null != onUpdateProgressListener) {
					onUpdateProgressListener.onProgressUpdate(progress);
				}
				if (clipDrawable != null) {
					Handler mHandler2 = new Handler(mContext.getMainLooper());
					mHandler2.post(new Runnable() {
						@Override
						public void run() {
							if (clipDrawable != null) {
								clipDrawable.setLevel(10000 - progress);
							}
						}
					});
				}
			}

			is2.close();
			// A CRLF closes the file part, and the delimiter followed by "--" marks the end of the
			// multipart body.
			dos.write(LINE_END.getBytes());
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END).getBytes();
			dos.write(end_data);
			dos.flush();

			// getResponseCode waits for the server's reply, so the stored duration covers
			// connecting, sending the body and the server's handling.
			int res = httpURLConnection.getResponseCode();
			responseTime = System.currentTimeMillis();
			UploadUtil.requestTime = (int) (responseTime - requestTime);
			Log.e(TAG, "response code:" + res);
			// Only status 200 is read as the result, and any other status returns error JSON. Both
			// returns still run the finally block.
			if (res == 200) {
				Log.e(TAG, "request success");
				input = httpURLConnection.getInputStream();
				ByteArrayOutputStream sb1 = new ByteArrayOutputStream();
				int ss;
				// The bytes are collected first and decoded as UTF-8 as a whole.
				while ((ss = input.read()) != -1) {
					sb1.write(ss);
				}
				result = sb1.toString(CHARSET);
				Log.e(TAG, "result : " + result);
				return result;
			}

			Log.e(TAG, "request error");
			return getErrorJson("300", "上传失败");
		} catch (MalformedURLException e) {
			e.printStackTrace();
			result = getErrorJson("300", "上传失败");
		} catch (IOException e) {
			e.printStackTrace();
			result = getErrorJson("300", "上传失败");
		} finally {
			closeQuietly(dos);
			closeQuietly(is2);
			closeQuietly(input);
			if (httpURLConnection != null) {
				httpURLConnection.disconnect();
			}
		}

		return result;
	}

	/**
	 * Skips null and logs a failed close instead of throwing, so the finally block can close every
	 * resource in turn.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public interface OnUploadProcessListener {
		void initUpload(int fileSize);

		void onUploadDone(int responseCode, String message);

		void onUploadProcess(int uploadSize);
	}

}
