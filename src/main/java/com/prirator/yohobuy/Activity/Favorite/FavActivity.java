/*
 * Hosts a two-page favorites screen: a card header and a ViewPager joined by TabsAdapter, with
 * goods on page 0 and brands on page 1. The top bar has a normal mode (back, delete) and a choose
 * mode (cancel, confirm), tracked by isChoose. The page-change listener re-applies that mode on
 * each page and keeps delete off the goods page. Cancel and confirm both lead into doRefresh. On
 * page 1, doRefresh either deletes the selected brands in a background task behind the progress
 * dialog from dialogShow/dismissDialog, or clears the selection.
 */
package com.prirator.yohobuy.Activity.Favorite;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseFragmentActivity;
import com.prirator.yohobuy.Model.Headbean;
import com.prirator.yohobuy.widget.MidleHeadView;
import com.prirator.yohobuy.widget.TabsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏页面
 *
 */
public class FavActivity extends BaseFragmentActivity implements
		FavDialogInterface {

	// 定义顶部中间代表商品和品牌的模型，每个模型占一张卡牌
	private List<Headbean> mHeadbeanList;
	// 顶部中间的卡牌头部
	private MidleHeadView vViewMidHead;
	private ViewPager vViewPager;
	private ImageButton deleteBtn;
	private ImageButton backBtn;
	private ImageButton cancleDeleteBtn;
	private Button confirmDeleteBtn;

	private TabsAdapter mTabsAdapter;
	/**
	 * Holds the last value given to showOrGoneDeleteButton, so onPageSelected can decide whether
	 * returning to page 1 brings the delete button back.
	 */
	private boolean deleteButtonShown;// 删除按钮是否显示

	private ProgressDialog progressDialog;
	/**
	 * True from a delete tap until cancel or a successful confirm; onPageSelected reads it to pick
	 * which buttons to show.
	 */
	boolean isChoose = false;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_storeup);
		
		// These three are looked up before findViews, init and setListeners because init hides
		// deleteBtn and setListeners attaches handlers to all of them.
		deleteBtn = (ImageButton) findViewById(R.id.deleteBtn);
		cancleDeleteBtn = (ImageButton) findViewById(R.id.cancleDeleteBtn);
		confirmDeleteBtn = (Button) findViewById(R.id.confirmDeleteBtn);

		findViews();
		init();
		setListeners();
	}

	protected void findViews() {
		vViewMidHead = (MidleHeadView) findViewById(R.id.head_middleView);
		vViewPager = (ViewPager) findViewById(R.id.storeup_pager);
		backBtn = (ImageButton) findViewById(R.id.backbutton);
	}

	protected void init() {

		mHeadbeanList = new ArrayList<Headbean>();

		Headbean mHeadInfo01 = new Headbean();
		mHeadInfo01.setBackdrawable(R.drawable.goods_bg);
		Headbean mHeadInfo02 = new Headbean();
		mHeadInfo02.setBackdrawable(R.drawable.brand_bg);

		mHeadbeanList.add(mHeadInfo01);
		mHeadbeanList.add(mHeadInfo02);
		// Card order matches the tab order below, so a card position can be passed straight to the
		// ViewPager as a page index.
		vViewMidHead.setCardContent(mHeadbeanList);

		vViewMidHead.setOnHeaderClickListener(new MidleHeadView.OnHeadviewListener() {

			@Override
			public void oncardsClick(int position) {
				vViewPager.setCurrentItem(position, true);
			}
		});

		// Tabs are added in page order, making page 0 GoodsFragment and page 1 BrandFragment, the
		// indices doRefresh and onPageSelected rely on.
		mTabsAdapter = new TabsAdapter(this, vViewMidHead, vViewPager, null);
		mTabsAdapter.addTabs(GoodsFragment.class, null);
		mTabsAdapter.addTabs(BrandFragment.class, null);

		// The pager starts on page 0, the goods page, which does not offer the delete button.
		deleteBtn.setVisibility(View.GONE);

		MobclickAgent.onEvent(this, "FavouriteListPage");
	}

	protected void setListeners() {

		backBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});

		deleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if (!yohoIsNetworkAvailable() && deleteBtn.getVisibility() != View.VISIBLE) {
					Toast.makeText(getApplicationContext(), "无法连接到网络,请检查网络",
							Toast.LENGTH_SHORT).show();
				} else {
					// Entering choose mode swaps back and delete for cancel and confirm, and
					// isChoose records it so page switches keep this layout.
					deleteBtn.setVisibility(View.GONE);
					backBtn.setVisibility(View.GONE);
					cancleDeleteBtn.setVisibility(View.VISIBLE);
					confirmDeleteBtn.setVisibility(View.VISIBLE);
					isChoose = true;
				}

			}
		});

		cancleDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				confirmDeleteBtn.setVisibility(View.GONE);
				cancleDeleteBtn.setVisibility(View.GONE);
				backBtn.setVisibility(View.VISIBLE);
				deleteBtn.setVisibility(View.VISIBLE);
				isChoose = false;
				// On the brand page this clears the selection and redraws; on the goods page it
				// only redraws.
				doRefresh(false);
			}
		});

		confirmDeleteBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Offline, the toast is shown and choose mode is kept. Otherwise it proceeds to
				// doRefresh(true).
				if (!yohoIsNetworkAvailable()) {
					Toast.makeText(getApplicationContext(), "无法连接到网络,请检查网络",
							Toast.LENGTH_SHORT).show();					
				}else{
					confirmDeleteBtn.setVisibility(View.GONE);
					cancleDeleteBtn.setVisibility(View.GONE);
					backBtn.setVisibility(View.VISIBLE);
					deleteBtn.setVisibility(View.VISIBLE);
					isChoose = false;
					doRefresh(true);
				}
			}
		});

		vViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {
			}

			@Override
			public void onPageSelected(int position) {
				// Keeps the header card in step with the page swiped to.
				vViewMidHead.setCurrentcard(position);
				// Page 0 shows only the back button even in choose mode; isChoose is left as it
				// is, so swiping back to page 1 restores cancel and confirm.
				if (position == 0) {
					deleteBtn.setVisibility(View.GONE);
					cancleDeleteBtn.setVisibility(View.GONE);
					backBtn.setVisibility(View.VISIBLE);
					confirmDeleteBtn.setVisibility(View.GONE);
				}else if (isChoose==true) {
					deleteBtn.setVisibility(View.GONE);
					confirmDeleteBtn.setVisibility(View.VISIBLE);
					cancleDeleteBtn.setVisibility(View.VISIBLE);
					backBtn.setVisibility(View.GONE);
				}else {
					// Outside choose mode, delete reappears only if it was last reported as shown;
					// otherwise its visibility is left unchanged.
					if (deleteButtonShown) {
						deleteBtn.setVisibility(View.VISIBLE);
					}
					confirmDeleteBtn.setVisibility(View.GONE);
					cancleDeleteBtn.setVisibility(View.GONE);
					backBtn.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onPageScrollStateChanged(int arg0) {
			}
		});
	}

	/**
	 * Routes by the current page. Page 0 only redraws goods. On page 1, deleteSelected runs the
	 * brand delete off the UI thread when online, and without it the brand selection is cleared
	 * and the view redrawn.
	 */
	private void doRefresh(boolean deleteSelected) {
		int currentPosition = vViewPager.getCurrentItem();
		if (currentPosition == 0) {
			final GoodsFragment goodsFragment = (GoodsFragment) getSupportFragmentManager()
					.findFragmentById(R.id.storeup_pager);
			goodsFragment.refreshView();
		} else if (currentPosition == 1) {
			// 如果当前品牌Fragment获得了焦点，就刷新当前的数据
			final BrandFragment brandFragment = (BrandFragment) getSupportFragmentManager()
					.findFragmentById(R.id.storeup_pager);
			if (deleteSelected) {
				if (yohoIsNetworkAvailable()) {
					new AsyncTask<Void, Integer, Integer>() {

						@Override
						protected Integer doInBackground(Void... params) {
							// deleteFavBrand runs on the background thread. In onPostExecute, 1
							// refreshes and shows the success toast, 0 shows the failure toast,
							// and 2 shows nothing.
							int status = brandFragment.deleteFavBrand();
							return status;
						}

						@Override
						protected void onPostExecute(Integer isSuccess) {
							super.onPostExecute(isSuccess);
							if (1 == isSuccess) {
								brandFragment.refreshView();
								Toast.makeText(FavActivity.this,
										R.string.delfavsuccess,
										Toast.LENGTH_SHORT).show();
							} else if (isSuccess==0){
								Toast.makeText(FavActivity.this,
										R.string.delfavfailed,
										Toast.LENGTH_SHORT).show();
							}else if (isSuccess==2) {
							}
							// The dialog is dismissed after every outcome, pairing with the
							// dialogShow call in onPreExecute.
							dismissDialog();
						}

						@Override
						protected void onPreExecute() {
							// -1 matches neither Brand nor Goods, so the spinner appears without a
							// message.
							dialogShow(-1);
							super.onPreExecute();
						}
					}.execute();
				}
			} else {
				brandFragment.clearChoose();
				brandFragment.refreshView();
			}

		}
	}

	@Override
	public void dialogShow(int position) {
		// A new dialog is built only when none is showing; a call while one is up does nothing, so
		// a single dismissDialog closes it.
		if (progressDialog == null || (progressDialog != null && !progressDialog.isShowing())) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// The loading text is set only when position names the fragment of the current page;
			// any other value leaves the spinner without text.
			if (position == Brand && vViewPager.getCurrentItem() == 1) {// 显示品牌页面刷新的对话框
				progressDialog.setMessage(getResources().getString(R.string.data_loading));
			} else if (position == Goods && vViewPager.getCurrentItem() == 0) {
				progressDialog.setMessage(getResources().getString(R.string.data_loading));
			}
			progressDialog.setCancelable(true);
			progressDialog.show();
		}
	}

	@Override
	public void dismissDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
			// Clearing the field lets the next dialogShow build a fresh dialog.
			progressDialog=null;
		}
	}

	@Override
	protected boolean yohoIsNetworkAvailable(){
		// ConnectivityManager contains methods for handling interaction with the network connection.
		ConnectivityManager cm = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			// Represents the current state of a network data connection with a specific APN (access point name)
			NetworkInfo networkInfo = cm.getActiveNetworkInfo();
			// Online means there is an active network that reports CONNECTED; a missing service or
			// no active network counts as offline.
			if (networkInfo != null && networkInfo.isConnected() && networkInfo.getState() == NetworkInfo.State.CONNECTED) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	void showOrGoneDeleteButton(final boolean isShow){
		// The flag is always stored, but visibility changes here only while page 1 is current; on
		// other pages onPageSelected applies it later.
		deleteButtonShown = isShow;
		// 判断是否是品牌Fragment,是否显示deleteButton
		if (vViewPager.getCurrentItem() == 1) {
			if(isShow){
				deleteBtn.setVisibility(View.VISIBLE);
				confirmDeleteBtn.setVisibility(View.GONE);
			}else{
				deleteBtn.setVisibility(View.GONE);
				confirmDeleteBtn.setVisibility(View.GONE);
			}
		}	
	}
}
