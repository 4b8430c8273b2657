/*
 * Loads reminder items from the limit-sale service, groups them by sale time and adds one
 * MyRemindItemView per group to the scroll layout. init starts the request; onResultSuccess splits
 * the reply into runs of adjacent items sharing a sale time, collects the runs in resultList and
 * then builds the views. An empty reply, a failure or a no-data result shows the empty layout
 * instead, and that layout's button opens RestrictedChannelMainActivity.
 */
package com.prirator.yohobuy.restrictedchannel.ui;

import com.prirator.R;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.restrictedchannel.model.MyRemindInfo;
import com.prirator.yohobuy.restrictedchannel.model.MyRemindItemParams;
import com.prirator.yohobuy.serverapi.ServerApiProvider;

import java.util.ArrayList;
import java.util.List;

public class MyRemind extends BaseActivity{
	
	private ScrollView vMyRemindSrcollview;
	LinearLayout vScrollLayout,vMyRemindEmptyLayout;
	List<MyRemindItemParams> mMyRemindListData;
	/**
	 * Sale time of the group currently being collected; seeded from the first item of each reply.
	 */
	String mTempSaleTime="";
	/**
	 * Groups in reply order; each becomes one MyRemindItemView.
	 */
	List<List<MyRemindItemParams>> resultList=new ArrayList<List<MyRemindItemParams>>();
	private Button vMyRemindEmptyBtn;

	public MyRemind() {
		super(2130903143);
	}
	@Override
	protected void findViews() {
		vMyRemindSrcollview = (ScrollView) findView(R.id.my_remind_srcollview);
		vScrollLayout = (LinearLayout) findView(R.id.scroll_layout);
		vMyRemindEmptyLayout = (LinearLayout) findView(R.id.my_remind_empty_layout);
		vMyRemindEmptyBtn = (Button) findView(R.id.my_remind_empty_btn);
		
	}

	@Override
	protected void setListeners() {
		vMyRemindEmptyBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, RestrictedChannelMainActivity.class);
				startActivity(intent);
				
			}
		});
		
	}

	@Override
	protected void init() {
		executeGetMyRemindTask();
		
	}
	public void executeGetMyRemindTask() {
		
		HttpTaskRequest builder = new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {

			@Override
			public RrtMsg onInBackground(Object... params) {
				return ServerApiProvider.getLimitSaleService().getMyRemind("aFP_MyRemind");
				
			}

			@Override
			public void onResultSuccess(RrtMsg t) {
				MyRemindInfo info = (MyRemindInfo) t;
				List<MyRemindItemParams> mTempRemindList;
				if (null != info && null != info.getData() && info.getData().size()>0) {
					mMyRemindListData = info.getData();
					mTempSaleTime=mMyRemindListData.get(0).getSaleTime();
					mTempRemindList = new ArrayList<MyRemindItemParams>();
					// group consecutive items that share the same sale time
					for (int i = 0; i < mMyRemindListData.size(); i++) {
						String mSaleTime = mMyRemindListData.get(i).getSaleTime();
						// Only adjacent items are grouped: sale times A, A, B, A give the groups
						// [A, A], [B], [A].
						if(mTempSaleTime.equals(mSaleTime)){
							mTempRemindList.add(mMyRemindListData.get(i));
							// The last group is never closed by a change of time, so it is added
							// when the final index is reached; with A, A it ends as one group of
							// two.
							if (i == mMyRemindListData.size()-1){
								resultList.add(mTempRemindList);
							}
						}else{
							mTempSaleTime = mSaleTime;
							List<MyRemindItemParams> mtemp = new ArrayList<MyRemindItemParams>();
							// A copy is added because mTempRemindList is cleared and reused for
							// the next group right after.
							mtemp.addAll(mTempRemindList);
							resultList.add(mtemp);
							mTempRemindList.clear();
							mTempRemindList.add(mMyRemindListData.get(i));
							if (i == mMyRemindListData.size()-1){
								resultList.add(mTempRemindList);
							}
						}
					}
					for(int i =0;i<resultList.size();i++){
						MyRemindItemView remindItemView = new MyRemindItemView(mContext,resultList.get(i));
						vScrollLayout.addView(remindItemView);
					}
				}else{
					vMyRemindEmptyLayout.setVisibility(View.VISIBLE);
				}
				
			}
			
			@Override
			public void onResultFail(RrtMsg t) {
				vMyRemindEmptyLayout.setVisibility(View.VISIBLE);
			}
			@Override
			public void onResultNoData(RrtMsg t) {
				vMyRemindEmptyLayout.setVisibility(View.VISIBLE);
				super.onResultNoData(t);
			}
			
		}).build();
		builder.execute();
	}
}
