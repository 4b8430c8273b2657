/*
 * Carries a picker result: whether the view should refresh and the list of checked image URLs.
 * Only the two-argument constructor sets the list; otherwise it stays null.
 */
package com.prirator.yohobuy.widget.imgPickerAShow.data;

import java.util.List;

public class FinishPickerActivity {

	private boolean isUpdateView;
    private List<String> mCheckImgUrls;
	
	public FinishPickerActivity(boolean isUpdateView){
		this.isUpdateView=isUpdateView;
	}
	public FinishPickerActivity(boolean isUpdateView, List<String> mCheckImgUrls){
		this.isUpdateView=isUpdateView;
		this.mCheckImgUrls = mCheckImgUrls;
	}
	
	public boolean isUpdateView(){
		return isUpdateView;
	}
	public List<String> getCheckImgUrls() {
		return mCheckImgUrls;
	}
}
