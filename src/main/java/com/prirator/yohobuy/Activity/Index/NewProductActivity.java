/*
 * Hosts four new-product tabs, each an IndexFragement, in a ViewPager driven by a TabsAdapter and
 * a MidleHeadView card header. Each tab gets list type 2 and a data index from 0 to 3, which
 * selects the label that tab requests. As the OnIndexChose host, the activity receives label lists
 * from the fragments and turns them into header cards on the main thread. finish records
 * R.id.index in ConfigManager.MAIN_ACTIVITY_ID before closing.
 */
package com.prirator.yohobuy.Activity.Index;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageButton;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.Activity.Search.SearchActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Headbean;
import com.prirator.yohobuy.Request.IndexManager;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.widget.MidleHeadView;
import com.prirator.yohobuy.widget.TabsAdapter;

import java.util.ArrayList;
import java.util.List;

public class NewProductActivity extends FragmentActivity implements OnIndexChose{
	private ImageButton vBack;
	private ImageButton vSearch;
	private MidleHeadView vHeadview;
	private ViewPager vViewpager;
	public IndexManager mIndexManager = null;
	private TabsAdapter mTabsAdapter;
	private List<Headbean> listhead;
	Handler handler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_newproduct);
		// Views are looked up first because initData hands vHeadview and vViewpager to the
		// TabsAdapter, and setListener attaches listeners to them.
		initCompont();
		initData();
		setListener();
		vHeadview.setVisibility(View.VISIBLE);
	}
	
	private void initCompont(){
		mIndexManager = (IndexManager)Manager.get("IndexManager");
		vBack = (ImageButton)findViewById(R.id.onsaleback);
		vSearch = (ImageButton)findViewById(R.id.onsalesearch);
		vHeadview = (MidleHeadView)findViewById(R.id.middleView);
		vViewpager = (ViewPager)findViewById(R.id.newpager);
	}
	/**
	 * 初始化新品的四个标签页
	 */
	private void initData() {
			Bundle bundle1=new Bundle();
		    bundle1.putInt("ActType", OnIndexChose.NEWPRODUCTACTIVITY);
		    // The data value is the index into the fragment's label list, so tab order here
		    // matches label order.
		    bundle1.putInt("data", 0);
		    Bundle bundle2=new Bundle();
		    bundle2.putInt("ActType", OnIndexChose.NEWPRODUCTACTIVITY);
		    bundle2.putInt("data", 1);
		    Bundle bundle3=new Bundle();
		    bundle3.putInt("ActType", OnIndexChose.NEWPRODUCTACTIVITY);
		    bundle3.putInt("data", 2);
		    Bundle bundle4=new Bundle();
		    bundle4.putInt("ActType", OnIndexChose.NEWPRODUCTACTIVITY);
		    bundle4.putInt("data", 3);
		    mTabsAdapter=new TabsAdapter(this, vHeadview, vViewpager);
		    mTabsAdapter.addTabs(IndexFragement.class, bundle1);
		    mTabsAdapter.addTabs(IndexFragement.class, bundle2);
		    mTabsAdapter.addTabs(IndexFragement.class, bundle3);
		    mTabsAdapter.addTabs(IndexFragement.class, bundle4);
		    //加入友盟统计
		    MobclickAgent.onEvent(this, "NewProductionListPage");
	}
	
	private void setListener(){
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		
		vSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(NewProductActivity.this, SearchActivity.class);
				startActivity(intent);
			}
		});
		
		vHeadview.setOnHeaderClickListener(new MidleHeadView.OnHeadviewListener() {
			@Override
			public void oncardsClick(int num) {
				// Card number num selects the pager page with the same index, so cards and tabs
				// share one ordering.
				vViewpager.setCurrentItem(num);
			}
		});
	}
	
	@Override
	public void setType(List<String> list) {
		final List<Headbean> heads = new ArrayList<Headbean>();
		// An empty list, which cutListString returns unless it gets exactly four entries, yields
		// no cards.
		for(int i=0;i<list.size();i++){
			Headbean head = new Headbean();
			head.setCardcontext(list.get(i));
			// Only the fourth card, which carries the "all" label, gets a separate background.
			if(i==3){
				head.setBackdrawable(R.drawable.new_aprivals_mores);
			}
			heads.add(head);
		}
		// Fragments call setType from a background AsyncTask; posting to this Handler, created
		// with the activity on the main thread, applies the cards on that thread.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				listhead = heads;
				vHeadview.setCardContent(heads);
			}
		}, 0);
	}
	/**
	 * 后退键监听函数
	 */
	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
	
	@Override
	public void finish() {
		// Set on every close path, including the back press, which calls finish.
		ConfigManager.MAIN_ACTIVITY_ID= R.id.index;
		super.finish();
	}
}
