/*
 * Carries picked image paths or, for edits, the positions to delete. Both lists start empty. Each
 * constructor that takes a list stores the caller's list itself, so later changes made by either
 * side are shared.
 */
package com.prirator.yohobuy.widget.imgPickerAShow.data;

import java.util.ArrayList;
import java.util.List;

public class PickerImg {
	
	private List<String> mCheckedImgPath = new ArrayList<String>();
	private List<Integer> delPostionList = new ArrayList<Integer>();
	private boolean isEditImg;
	
	public PickerImg(){
	}
	
	public PickerImg(List<String> mCheckedImgPath){
		this.mCheckedImgPath = mCheckedImgPath;
	}
	
	public PickerImg(boolean isEditImg, List<Integer> delPostionList){
		this.isEditImg=isEditImg;
		this.delPostionList = delPostionList;
	}

	public List<String> getCheckedImgPath() {
		return mCheckedImgPath;
	}

	public List<Integer> getDelPostionList() {
		return delPostionList;
	}

	public boolean isEditImg() {
		return isEditImg;
	}
	
}
