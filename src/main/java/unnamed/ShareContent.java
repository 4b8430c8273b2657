/*
 * Bundles the pieces of one share: title, subtitle, an image as URL, Bitmap or local path, a link
 * url and an Android Context. The full constructor sets every field except imgLocalPath, which
 * only its setter fills.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

// 分享的内容
public class ShareContent {
	private String title;
	private String subtitle;
	private String imgurl;
	/**
	 * The Bitmap is stored by reference; nothing here copies or recycles it.
	 */
	private Bitmap imgbmp;
	private String imgLocalPath;
	private String url;
	/**
	 * Held as a strong reference, so keeping this object alive also keeps the Context reachable.
	 */
	private Context mContext;

	public ShareContent() {
	}

	public ShareContent(Context mContext, String title, String subtitle,
			String imgurl, Bitmap imgbmp, String url) {
		this.mContext = mContext;
		this.title = title;
		this.subtitle = subtitle;
		this.imgurl = imgurl;
		this.imgbmp = imgbmp;
		this.url = url;
	}

	public Context getContext() {
		return mContext;
	}

	public void setContext(Context context) {
		mContext = context;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgLocalPath() {
		return imgLocalPath;
	}

	public void setImgLocalPath(String imgLocalPath) {
		this.imgLocalPath = imgLocalPath;
	}

	public Bitmap getImgbmp() {
		return imgbmp;
	}

	public void setImgbmp(Bitmap imgbmp) {
		this.imgbmp = imgbmp;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

}
