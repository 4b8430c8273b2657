/*
 * Holds the state of one slot in an image upload list: its position, local file path, server URL
 * and upload flags. The default constructor leaves every flag false. The two-argument constructor
 * describes an image that already has a server URL and so marks it as uploaded. The flags are
 * plain fields, and nothing keeps them mutually exclusive. An item with isAddImg set stands for
 * the add-image button rather than a picture.
 */
package com.prirator.yohobuy.widget.imgPickerAShow;

public class UploadImageItem {

	public int position;// 列表中的位置
	public String imgPath; // 存放图片文件的全路径

	public boolean isFail; // 是否上传失败

	public String imgUrl; // 服务器返回的图片url

	public boolean isUploadDone; // 是否上传完成

	public boolean isUploading; // 是否正在上传中

	public boolean isAddImg; // 是否为添加图片按钮，ture为添加图片按钮

	public UploadImageItem() {
	}

	public UploadImageItem(String imgUrl, String imgPath) {
		this.imgUrl = imgUrl;
		this.imgPath = imgPath;
		this.isUploadDone = true;
	}

	public String getImgPath() {
		return imgPath;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public int getPosition() {
		return position;
	}

	public boolean isAddImg() {
		return isAddImg;
	}

	public boolean isFail() {
		return isFail;
	}

	public boolean isUploading() {
		return isUploading;
	}

	public boolean isUploadDone() {
		return isUploadDone;
	}

	public void setAddImg(boolean isAddImg) {
		this.isAddImg = isAddImg;
	}

	public void setFail(boolean isFail) {
		this.isFail = isFail;
	}

	/**
	 * @param imgPath
	 *            上传的本地文件路径
	 */
	public void setImgPath(String imgPath) {
		this.imgPath = imgPath;
	}

	/**
	 * @param imgUrl
	 *            返回的图片访问路径
	 */
	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	/**
	 * @param position
	 *            位置
	 */
	public void setPosition(int position) {
		this.position = position;
	}

	public void setUploadDone(boolean isUploadDone) {
		this.isUploadDone = isUploadDone;
	}

	public void setUploading(boolean isUploading) {
		this.isUploading = isUploading;
	}

}
