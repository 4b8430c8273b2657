/*
 * Shows the coupons handed out in a live room using two chained network calls. The first call
 * sends user and room ids and returns a list of coupon id strings. Those ids are joined into one
 * comma-separated string for a second call, whose entities fill the list. Every failure,
 * unsuccessful response, null body or data, or empty id list shows the empty layout and hides the
 * list. The callbacks touch emptyRl and recyclerView, so initViews must have run before any
 * request finishes.
 */
package com.prirator.livevideo.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.RelativeLayout;

import cn.handmark.pulltorefresh.library.PullToRefreshBase;
import cn.handmark.pulltorefresh.library.PullToRefreshRecyclerView;

import com.prirator.livevideo.R;
import com.prirator.livevideo.base.BaseFragment;
import com.prirator.livevideo.model.ApiResponse;
import com.prirator.livevideo.model.RedpckListEntity;
import com.prirator.livevideo.net.LiveApiService;
import com.prirator.livevideo.net.ServiceFactory;
import com.prirator.livevideo.platform.ConfigManager;
import com.prirator.app.community.util.WrapContentLinearLayoutManager;

import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 优惠券页面
 */
public class LiveRedpckFragment extends BaseFragment {
	  private PullToRefreshRecyclerView recyclerView;
	  private RelativeLayout emptyRl;
	  private String roomId;

	  
	/**
	 * Only roomId is kept; it goes both into the arguments bundle and straight into the field, as
	 * text.
	 */
	public static LiveRedpckFragment newInstance(int roomId, int type,int productId) {
		 LiveRedpckFragment fragment = new LiveRedpckFragment();
		 Bundle args = new Bundle();
		 args.putString("roomId", ""+roomId);
		 fragment.setArguments(args);
		 fragment.setRoomId(""+roomId);
		 return fragment;
	}

	private void getCouponds(){
		// Restores the room id from the arguments when the field is unset, for example after the
		// fragment is recreated without newInstance.
		if (roomId == null && getArguments() != null) {
			roomId = getArguments().getString("roomId");
		}
		HashMap<String, String> map = new HashMap<>();
		map.put("user_id", ConfigManager.getUid());
		map.put("room_id", roomId);
		ServiceFactory.getInstance(2).createApi(LiveApiService.class).redbagList(map).enqueue(new Callback<ApiResponse<List<String>>>() {
			@Override
			public void onFailure(Call<ApiResponse<List<String>>> call, Throwable t) {
				emptyRl.setVisibility(View.VISIBLE);
				recyclerView.setVisibility(View.GONE);
			}

			@Override
			public void onResponse(Call<ApiResponse<List<String>>> call, Response<ApiResponse<List<String>>> response) {
				if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
					getCouponsList(response.body().getData());
				} else {
					emptyRl.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}
			}
		});
	}
	
	public void getCouponsList(){
		getCouponds();
	}
	
    /**
	 * 直播优惠列表信息
	 * @param couponList
	 */
	public void getCouponsList(List<String> couponList){
		if(couponList.size()<=0){
			emptyRl.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.GONE);
		}else{
			StringBuffer buffer=new StringBuffer();
			for(String value:couponList){
				buffer.append(value).append(",");
			}
			// Removes the trailing comma; safe because the list is non-empty here, so ["12","34"]
			// becomes "12,34," and then "12,34".
			buffer.deleteCharAt(buffer.length() -1);
			
			HashMap<String, String> map = new HashMap<String, String>();
			map.put("uid", ConfigManager.getUid());
			map.put("couponIds", buffer.toString());
			map.put("method", "app.coupons.getCouponsBroadcastList");
			ServiceFactory.getInstance(2).createApi(LiveApiService.class).listCoupons(map).enqueue(new Callback<ApiResponse<List<RedpckListEntity>>>() {
				@Override
				public void onFailure(Call<ApiResponse<List<RedpckListEntity>>> call, Throwable t) {
					emptyRl.setVisibility(View.VISIBLE);
					recyclerView.setVisibility(View.GONE);
				}

				@Override
				public void onResponse(Call<ApiResponse<List<RedpckListEntity>>> call, Response<ApiResponse<List<RedpckListEntity>>> response) {
					if (response.isSuccessful() && response.body() != null && response.body().getData() != null) {
						// The list is shown and the empty layout hidden only when the second call
						// returns data.
						emptyRl.setVisibility(View.GONE);
						recyclerView.setVisibility(View.VISIBLE);
						showRv(response.body().getData());
					} else {
						emptyRl.setVisibility(View.VISIBLE);
						recyclerView.setVisibility(View.GONE);
					}
				}
			});
		}
	}
	
	/**
	 * Builds a fresh adapter on each call and disables pull-to-refresh, so the list cannot be
	 * reloaded by dragging.
	 */
	private void showRv( List<RedpckListEntity> entiets){
			recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(getActivity(),LinearLayoutManager.VERTICAL, false));
	    	recyclerView.setMode(PullToRefreshBase.Mode.DISABLED);
	    	LiveRedpackAdapter adapter = new LiveRedpackAdapter(entiets);
			recyclerView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
	}
	

	@Override
	protected int getLayoutId() {
		return R.layout.view_live_redpkg;
	}

	@Override
	protected void initViews(View v) {
		emptyRl = (RelativeLayout) v.findViewById(R.id.live_redpck_empty_rl);
		recyclerView = (PullToRefreshRecyclerView) v.findViewById(R.id.live_redpack_rv);
	}

	/**
	 * Starts the two-step coupon request as soon as the fragment's data is initialised.
	 */
	@Override
	protected void initData() {
		 getCouponsList();
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}
	
}
