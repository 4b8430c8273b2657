/*
 * Holds process-wide publish and share settings in one lazily created instance, plus helpers
 * converting between Bitmap and encoded bytes.
 */
package com.prirator.yohobuy.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public class PublishUtil {
	public int notificationId = 0;
	public String mPubilshDataFileName = "publishData.bin";
	private static PublishUtil instance;
	/** 分享界面是否从发图界面出来的 **/
	public boolean isFromPublish;
	
	public boolean isSinaChecked=true;
	public boolean isWeixinChecked=true;
	public boolean isFaceBookChecked=true;
	
	public boolean isSinaBind = false;
	public boolean isFaceBookBind = false;
	
	public static PublishUtil instance(){
		if(instance==null){
			instance = new PublishUtil();
		}
		return instance;
	}
	
	/**
	 * Returns null when the bytes cannot be decoded as an image.
	 */
	public Bitmap getBitmap(byte[] data){
		return BitmapFactory.decodeByteArray(data, 0, data.length);
	}
	
	public  byte [] getBytes(Bitmap bitmap){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality argument 0 has no effect on the output.
		bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
		byte [] buffer = baos.toByteArray();
		return buffer;
	}
	
}
