/*
 * Shows an order's barcode page in a WebView and saves QR images linked from that page to a folder
 * on external storage. init reads the order code, goods name and count from the launching Intent,
 * builds the barcode request URL from the order code and the current user ID, and loads it.
 * MyChromeClient lets the barcode page load normally and treats any other URL the WebView starts
 * to load as an image link. For such a link it sends the view back and, if the target file is not
 * there yet, runs a DownLoadQRImage on a new thread. The worker reports back through mHandle: what
 * 0 on success, which shows a toast and asks the media scanner to index the file, and what 1 on
 * failure.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.loginandregister.model.WebSettingHelp;
import com.prirator.yohobuy.ConfigManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ShowQRCodeActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "ShowQRCodeActivity";

	private ImageButton vImageBack;

	private TextView vTextTitle;

	private TextView vTextGoodsName, vTextGoodsNum;

	private WebView vWebView;

	private String mOrderCode;
	private String mGoodsName;
	private String mQRCodeUrl;
	private String mGoodsNum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_showqrcode);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		vImageBack = (ImageButton) findViewById(R.id.imageback);
		vTextTitle = (TextView) findViewById(R.id.title);
		vTextGoodsName = (TextView) findViewById(R.id.text_goods_name);
		vTextGoodsNum = (TextView) findViewById(R.id.text_goods_num);
		vWebView = (WebView) findViewById(R.id.webview_showqrcode);
		// webview设置
		WebSettingHelp.WebViewSetting(vWebView);
		// The single-column layout and the disabled zoom controls are set after the shared helper
		// runs, so they override whatever the helper chose for these two options.
		vWebView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		vWebView.getSettings().setBuiltInZoomControls(false);
		// Routes page-load events to MyChromeClient, which is where image downloads start.
		vWebView.setWebViewClient(new MyChromeClient(this));
	}

	@Override
	protected void init() {
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// With no extras, no URL is built and the WebView stays empty.
		if (bundle != null) {
			mOrderCode = bundle.getString("order_code");
			mGoodsName = bundle.getString("goods_name");
			mGoodsNum = bundle.getString("goods_num");
			vTextTitle.setText(mGoodsName);
			vTextGoodsName.setText(mGoodsName);
			vTextGoodsNum.setText(mGoodsNum+"件");
			initUrl();
			if (mQRCodeUrl != null && !"".equals(mQRCodeUrl)) {
				vWebView.loadUrl(mQRCodeUrl);
			}
		}
	}

	@Override
	protected void setListeners() {
		vImageBack.setOnClickListener(this);
	}

	/**
	 * Builds the barcode request as a GET query string with fixed API parameters and the method
	 * name that MyChromeClient matches to recognise this page. It then adds the logged-in user's
	 * ID and the order code, so mOrderCode must already be read from the Intent when this runs.
	 */
	private void initUrl() {
		StringBuilder sb = new StringBuilder();
		sb.append("http://api.shop.example/").append("?");
		sb.append("open_key=YOUR_OPEN_KEY&v=5");
		sb.append("&method=yhb.order.getBarcode");
		sb.append("&uid=" + ConfigManager.getUser().getmUserID()).append(
				"&order_code=" + mOrderCode);
		mQRCodeUrl = sb.toString();
		Log.v(TAG, "qrCodeurl----" + mQRCodeUrl);
	}

	/**
	 * Compares canonical paths, so ".." segments and symlinks are resolved before the prefix test.
	 * The trailing separator stops a sibling folder whose name only starts with the same text from
	 * matching. Any IOException counts as outside.
	 */
	private static boolean isInsideFolder(File folder, File child) {
		try {
			String base = folder.getCanonicalPath() + File.separator;
			return child.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.imageback:
			finish();
			break;
		}
	}

	class MyChromeClient extends WebViewClient {

		private Context mContext;

		private Thread mThread;

		public MyChromeClient(Context context) {
			this.mContext = context;
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// The barcode page always carries this method parameter, because initUrl puts it
			// there, so only that page is allowed to load.
			if (url.contains("method=yhb.order.getBarcode")) {

			} else {
				// Any other page is treated as the QR image link: download it and stay on the barcode page
				Log.v(TAG, "DOWNURL--" + url);
				String filePath = Environment.getExternalStorageDirectory()
						+ File.separator + "YOHO" + File.separator;
				File file = new File(filePath);
				if (!file.exists()) {
					file.mkdirs();
				}
				// The name is the order code, an underscore, then everything after the URL's last
				// slash. For example, order 123 with a URL ending in /img/qr.png gives 123_qr.png,
				// and a URL ending in a slash gives just 123_.
				String fileName = mOrderCode
						+ "_"
						+ url.substring(url.lastIndexOf("/") + 1, url.length());
				fileName = filePath + fileName;
				File qrfile = new File(fileName);
				// The order code is part of the name, so names that resolve outside the folder are
				// rejected here before anything is written.
				if (!isInsideFolder(file, qrfile)) {
					Toast.makeText(mContext, "二维码保存失败，请重新下载",
							Toast.LENGTH_SHORT).show();
					view.goBack();
					return;
				}
				// Only a missing file starts a new thread. An existing file means an earlier
				// download finished or one is still running on mThread.
				if (!qrfile.exists()) {
					Toast.makeText(mContext, "开始下载二维码", Toast.LENGTH_SHORT)
							.show();
					DownLoadQRImage download = new DownLoadQRImage(url,
							mOrderCode);
					mThread = new Thread(download);
					mThread.start();
				} else {
					// mThread is null when this client started no download, for example when the
					// file was saved in an earlier session. A live thread means the file is still
					// being written.
					if (mThread == null) {
						Toast.makeText(mContext, "已保存于/SDcard/YOHO/",
								Toast.LENGTH_SHORT).show();
					} else {
						if (mThread.isAlive()) {
							Toast.makeText(mContext, "正在下载中",
									Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(mContext, "已保存于/SDcard/YOHO/",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				// Going back keeps the WebView on the barcode page instead of showing the image
				// URL.
				view.goBack();
			}
		}
	}

	class DownLoadQRImage implements Runnable {

		private String url;
		
		private String order_code;

		public DownLoadQRImage(String url,String order_code) {
			this.url = url;
			this.order_code = order_code;
		}

		@Override
		public void run() {
			savaQRCodeImage(url);
		}

		/**
		 * Runs on the worker thread, so results reach the UI only through mHandle. It recomputes
		 * the same folder and file name as onPageStarted and streams the HTTP body into the file.
		 * It returns true only when a 200 response was copied to the end; any other response code
		 * or an I/O error leads the finally block to delete the file and send what 1.
		 */
		private boolean savaQRCodeImage(String url) {
			boolean flag = false;
			String filePath = Environment.getExternalStorageDirectory()
					+ File.separator + "YOHO" + File.separator;
			File file = new File(filePath);
			if (!file.exists()) {
				file.mkdirs();
			}
			String fileName = order_code+"_"+url.substring(url.lastIndexOf("/") + 1, url.length());
			fileName = filePath + fileName;
			File outFile = new File(fileName);
			if (!isInsideFolder(file, outFile)) {
				mHandle.sendEmptyMessage(1);
				return false;
			}
			// The file is created up front so it exists right away. A second tap during the
			// download then finds it and reports progress instead of starting another thread.
			if (!outFile.exists()) {
				try {
					outFile.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			HttpURLConnection conn = null;
			InputStream inputStream = null;
			FileOutputStream outPutStream = null;
			byte[] buffer = new byte[1024];
			URL downUrl;
			try {
				downUrl = new URL(url);
				conn = (HttpURLConnection) downUrl.openConnection();
				// The 3-second limit applies to opening the connection.
				conn.setConnectTimeout(3000);
				conn.setDoInput(true);
				conn.connect();
				if (conn.getResponseCode() == 200) {
					inputStream = conn.getInputStream();
					outPutStream = new FileOutputStream(outFile);
					int len;
					while (true) {
						if((len = inputStream.read(buffer))!=-1){
							outPutStream.write(buffer, 0, len);
							// A 50 ms pause follows each 1 KB chunk, so a 100 KB image takes at
							// least about 5 seconds to save.
							SystemClock.sleep(50);
						}else{
							break;
						} 
					}
					outPutStream.flush();
					// what 0 carries the full file path so the handler can pass it to the media
					// scanner.
					Message msg = new Message();
					msg.what = 0;
					msg.obj = fileName;
					mHandle.sendMessage(msg);
					flag = true;
				}
			} catch (MalformedURLException e) {
				flag = false;
				e.printStackTrace();
			} catch (IOException e) {
				flag = false;
				e.printStackTrace();
			}finally{
				if(outPutStream!=null){
					try {
						outPutStream.close();
						outPutStream=null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(inputStream!=null){
					try {
						inputStream.close();
						inputStream = null;
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
				if(conn!=null){
					conn.disconnect();
				}
				if (!flag) {
					if (outFile.exists()) {
						outFile.delete();
					}
					Message msg = new Message();
					msg.what = 1;
					msg.obj = fileName;
					mHandle.sendEmptyMessage(1);
				}
			}
			return flag;
		}
	}

	/**
	 * The handler is created while the activity is being constructed on the main thread, so
	 * handleMessage runs there and can show toasts and send broadcasts.
	 */
	private Handler mHandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Toast.makeText(getApplicationContext(), "二维码保存成功至 /SDcard/YOHO/",
						Toast.LENGTH_SHORT).show();
				String fName = msg.obj.toString();
				Uri data = Uri.parse("file://" + fName);
				sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, data));
				break;
			case 1:
				// When a path is attached, that file is deleted here too; with or without a path,
				// the same failure toast is shown.
				if (null != msg.obj) {
					String fileName = msg.obj.toString();
					File file = new File(fileName);
					if (file.exists()) {
						file.delete();
					}
					Toast.makeText(getApplicationContext(), "二维码保存失败，请重新下载",
							Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(getApplicationContext(), "二维码保存失败，请重新下载",
							Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}

	};
}
