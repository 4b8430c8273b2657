/*
 * Shows a list dialog for picking a student identity value instead of starting an activity.
 * parseParams keeps the jump type ("1" pairs with ConfigManager.STUDENTSCHOOL, "2" with
 * ConfigManager.STUIDENTIFYTIME) and turns the "list" parameter into the row texts. A row is
 * pre-checked when its position equals the saved index for that type. Tapping a row passes its
 * text to the hosting StrollLabelActivity, saves the position back into ConfigManager and closes
 * the dialog.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cyretix.util.Logger;

public class GoStuIdentifyAction extends ABaseAction{

	public GoStuIdentifyAction(Context ctx) {
		super(ctx);
	}

	private String currentType ;
	/**
	 * Starts empty, so the dialog shows no rows if parsing never succeeds.
	 */
	private List<String> mIdentifyResultList = new ArrayList<>();

	@Override
	void parseParams() {
		currentType = this.type;
		try {
			String list = params.optString("list");
			// Drops the first and last character, whatever they are, plus every double quote, then
			// splits on commas: ["S","M"] gives S and M, and [] gives one empty row. A string
			// shorter than two characters throws, which is only logged, and the previous list
			// stays.
			String listString =		list.substring(1, list.length() - 1)
					.replaceAll("\"", "");
			mIdentifyResultList = Arrays.asList(listString.split(","));
		}catch (Exception e){
			e.printStackTrace();
		}

	}

	@Override
	void setupIntent(boolean isNewTask) {
		showIdentifyInfoDialog();
	}


	/**
	 *显示选择框
	 */
	public AlertDialog showIdentifyInfoDialog(){
		AlertDialog identifyInfoDialog = null;
		identifyInfoDialog = new AlertDialog.Builder(mContext).create();
		// Layout and full screen width are applied after show(), once the dialog has built its
		// window.
		Window window = identifyInfoDialog.getWindow();
		window.setGravity(Gravity.CENTER_VERTICAL);
		window.setWindowAnimations(R.style.BottomDialog);
		identifyInfoDialog.setCanceledOnTouchOutside(true);
		identifyInfoDialog.show();
		window.setContentView(R.layout.dialog_stu_identify);
		WindowManager.LayoutParams params = window.getAttributes();
		params.width = YohoBuyApplicationLike.SCREEN_W;
		window.setAttributes(params);
		ListView listView = (ListView)window.findViewById(R.id.stu_list_layout);
		listView.setAdapter(new StuAdapger(identifyInfoDialog));
		return identifyInfoDialog;
	}


	/**
	 * Supplies one row per parsed entry and inflates a fresh row view on every call, without
	 * reusing the recycled view.
	 */
	class StuAdapger extends BaseAdapter {
		public int index =-1;
		AlertDialog identifyInfoDialog;
		public StuAdapger(AlertDialog identifyInfoDialog) {
			this.identifyInfoDialog = identifyInfoDialog;
			Logger.log("jone","index"+index);
		}
		@Override
		public int getCount() {
			return  mIdentifyResultList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return mIdentifyResultList.get(arg0);
		}

		public int getIndex() {
			return index;
		}
		public void setIndex(int index) {
			this.index = index;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View arg1, ViewGroup parent) {
			View view = LayoutInflater.from(mContext).inflate(R.layout.item_stuidentify, null);
			TextView resultVal = (TextView)view.findViewById(R.id.stu_identify_val);
			final RadioButton radioButton = (RadioButton)view.findViewById(R.id.stu_identifyradio);
			resultVal.setText(mIdentifyResultList.get(position));
			// Only the row at the saved position for this type is checked; for a type other than
			// "1" or "2" every row starts unchecked.
			if ("1".equals(currentType)){
				if (position == ConfigManager.STUDENTSCHOOL ){
					radioButton.setChecked(true);

				}
			}else if ("2".equals(currentType)){
				if (position == ConfigManager.STUIDENTIFYTIME ){
					radioButton.setChecked(true);
				}
			}
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The cast below requires mContext to be a StrollLabelActivity; any other
					// context throws ClassCastException here.
					index = position ;
					((StrollLabelActivity)mContext).passSelectValue(currentType,mIdentifyResultList.get(index));
					if (index ==  position){
						radioButton.setChecked(true);
					}else{
						radioButton.setChecked(false);
					}
					// Storing the position in ConfigManager makes the next dialog of this type
					// pre-check the same row.
					if ("1".equals(currentType)){
						ConfigManager.STUDENTSCHOOL = index;
					}
					if ("2".equals(currentType)) {
						ConfigManager.STUIDENTIFYTIME = index;
					}
					dismissDialog(identifyInfoDialog);
					notifyDataSetChanged();
				}
			});

			return view;
		}
	}

	/**
	 * 关闭
	 */
	private static void dismissDialog(AlertDialog identifyInfoDialog) {
		if (null != identifyInfoDialog) {
			identifyInfoDialog.dismiss();
		}
	}

}
