/*
 * Bundles what a share action needs: an Android Context, a title and subtitle, an image given as a
 * URL, a local path or a Bitmap, and the link to open. Fields are set through the six-argument
 * constructor or through setters, and nothing is validated.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

public class ShareInfo {

	private Context mContext;//上下文
	
	private String title;//标题
	
	private String subtitle;//副标题
	
	private String imgurl;//图片的URL地址
	
	private String imgLocalPath;//图片的本地地址
	
	/**
	 * A decoded image held directly; any of imgurl, imgLocalPath and imgbmp may be null.
	 */
	private Bitmap imgbmp;
	
	private String url;//分享跳转的url
	
	public ShareInfo() {
	}
	
	/**
	 * This constructor leaves imgLocalPath null, and only setImgLocalPath sets it, so callers
	 * sharing a local file must call that setter afterwards.
	 */
	public ShareInfo(Context mContext, String title, String subtitle, String imgurl,Bitmap imgbmp,
			String url) {
		super();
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

	public void setContext(Context mContext) {
		this.mContext = mContext;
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
