/*
 * A centered dialog with a title, a list and a confirm control that dismisses it. onCreate builds
 * the views, and bindList then fills the title, the button text and the list. bindList needs those
 * views, so it can only run after onCreate, which Dialog performs on first show.
 */
package com.prirator.yohobuy.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirator.livevideo.widget.CustomListView;
import com.prirator.yohobuy.publicmodel.ContentData;

import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.BaseListAdapter;
import unnamed.ContentAdapter;

public class TipDialog2 extends Dialog implements View.OnClickListener{

	private Context context;
	private CustomListView listView;
	private TextView titleView;
	private TextView confirmView;
	private LayoutInflater inflater ; 
	
	public TipDialog2(Context context, int theme) {
		super(context, theme);
		this.context = context;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Tapping outside the dialog cancels it, in addition to the confirm control.
		this.setCanceledOnTouchOutside(true);
		setContentView(2130969241);
		
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity = Gravity.CENTER;
		window.setAttributes(lp);
		
		 initViews();
	}
	 
	private void initViews(){
		inflater = LayoutInflater.from(context);		
		titleView = (TextView) findViewById(2131758330);
		confirmView = (TextView) findViewById(2131758332);
		listView = (CustomListView) findViewById(2131758331);
		// The dialog itself is the listener, so onClick compares the clicked view to tell the
		// confirm control from any other.
		confirmView.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		if (v == confirmView) {
			dismiss();
		}
	}
	
	public void bindList(ApiResult result, ArrayList<ContentData> mList){
		// result is used only to decide whether anything is bound; the list items come from mList.
		// Each call installs a new adapter, replacing the earlier one.
		if (result instanceof ContentData ){			
			String strTitle = context.getString(2131298500);		
			titleView.setText(strTitle);
			confirmView.setText(2131298499);		
			listView.setListViewHeight(400);
			BaseListAdapter<ContentData> adapter = new ContentAdapter(context);
			adapter.addItems(mList);
			listView.setAdapter(adapter);
		}
	}
}
