/*
 * Shows the signed-in user's profile screen. It loads the profile in the background through
 * MineManager and fills the header views from it, and it shows and clears the on-disk cache size.
 * Each row opens another screen. UserInfoTask fetches into mMineUser, then getData copies that
 * object into fields and views on the UI thread. Three flags remember whether orders or favorites
 * were opened last, so onResume can refetch the profile. display measures the cache directory, and
 * ClearCacheTask empties the image caches and calls display again.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.util.Logger;

import com.prirator.R;
import com.prirator.yohobuy.mine.ui.AboutActivity;
import com.prirator.yohobuy.mine.ui.FeedBackActivity;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Activity.Favorite.FavActivity;
import com.prirator.yohobuy.Activity.MainFrameActivity;
import com.prirator.yohobuy.Activity.coupons.CouponsRecordActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.User;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.Util.ImageLoad.DiskLruCache;
import com.prirator.yohobuy.Util.ImageLoad.GoogleImageCache;
import com.prirator.yohobuy.Util.ImageLoad.GoogleUtils;
import com.prirator.yohobuy.Widget.AsyncImageView;

import java.io.File;
import java.util.List;

/**
 * 个人中心
 */
public class MineActivity extends BaseActivity {

	/**
	 * Cache name handed to ImageCacheParams, so ClearCacheTask reaches the same image cache the
	 * loaders are assumed to use.
	 */
	private static final String IMAGE_CACHE_DIR = "yohobuy";
	private static final String cacheDir = "/Android/data/com.prirator/cache/";
	/**
	 * Built once when the class loads, from the external storage root plus cacheDir; display
	 * creates and measures this directory.
	 */
	private static final String dir = Environment.getExternalStorageDirectory().getPath() + cacheDir;
	
	/**
	 * Taken from the Manager registry under the key "MineManager" the first time init runs, then
	 * reused.
	 */
	private MineManager mMineManager = null;
	private User mUser = null;
	private String mUserid = null;
	/**
	 * Written by UserInfoTask on its background thread and read by getData only after
	 * onPostExecute, so the two never touch it at once.
	 */
	private User mMineUser = null;
	private String mUserUrl = null;
	private String mUserName = null;
	private String mUserYoho = null;
	private String mUserVip = null;
	private int mYohoCount = 0;	
	private String mUserDescribe = null;
	/**
	 * Prefix and infix of the upgrade hint; getData joins them with the cost and the title, for
	 * example prefix + "200" + infix + title + ")".
	 */
	private String mFristAdd = "(再消费￥";
	private String mAdd = "即可升级为";

	/**
	 * Copied from mMineUser in getData; of these three, only unUserCount drives a view.
	 */
	private int Exhibit_num = 0;
	private boolean isFauote = false;
	private int unUserCount = 0;
	
	/**控件声明*/	
	private AsyncImageView vUserImg = null;		
	private TextView vUserName = null;
	private TextView vUserYoho = null;
	private TextView vUserVip = null;
	private RelativeLayout mHelp = null;
	private RelativeLayout mAbout = null;	
	private RelativeLayout mFeedBack = null;
	private RelativeLayout mYohoCoin = null;
	private RelativeLayout mClean = null;
	private RelativeLayout vAddress = null;
	private RelativeLayout vCoupon = null;
	private ImageButton mAppYoho = null;
	/**
	 * Shared field written only by the install-button handler; the other handlers build local
	 * intents.
	 */
	private Intent intent =  null;
	private String mShareNum = null;
	private String mMineNum = null;
	private Button vCancelBtn = null;
	private RelativeLayout mMyOrder = null;
	private RelativeLayout mMySave = null;
	private String SessionCode = null;
	/**
	 * onResume refetches the profile when any of these three flags is true. Opening orders sets
	 * isMorder and opening favorites sets isMyMsg, while the other rows reset all three.
	 */
	private boolean isShowGoods = false;
	private boolean isMyMsg = false;
	private boolean isMorder = false;	
	private TextView vUserIsVip =  null;
	/**
	 * Store page opened with ACTION_VIEW when the companion package is not installed.
	 */
	public String url = "https://play.google.com/store/apps/details?id=cn.prirator.evogue.activity";
	private RelativeLayout mPinglei = null;
	private TextView vYohoCoins;
	private TextView vCache;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout is set before super.onCreate, so the view ids looked up in findViews resolve
		// against it.
		setContentView(R.layout.mineactivity);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void findViews() {
		
		vUserImg = (AsyncImageView)findViewById(R.id.user_img);
		vUserName = (TextView) findViewById(R.id.user_name);
		vUserYoho = (TextView) findViewById(R.id.user_yoho_counts);
		vUserVip = (TextView) findViewById(R.id.user_vip);
		mHelp = (RelativeLayout) findViewById(R.id.helps);
		mAbout = (RelativeLayout) findViewById(R.id.abouts);		
		mFeedBack = (RelativeLayout) findViewById(R.id.feedbacks);
		mClean = (RelativeLayout) findViewById(R.id.clean);
		mAppYoho = (ImageButton) findViewById(R.id.yoho_button);
		vCancelBtn = (Button) findViewById(R.id.msubmit);
		mMyOrder = (RelativeLayout) findViewById(R.id.mine_order);
		mYohoCoin = (RelativeLayout) findViewById(R.id.yoho);
		vAddress = (RelativeLayout) findViewById(R.id.address);
		mMySave = (RelativeLayout) findViewById(R.id.mine_save);	
		vCoupon = (RelativeLayout) findViewById(R.id.coupon);
		vYohoCoins = (TextView) findViewById(R.id.yoho_count);
		vUserIsVip = (TextView) findViewById(R.id.user_isvip);
		vCache = (TextView) findViewById(R.id.cache);
	}

	@Override
	protected void init() {
		
		// Lazy lookup; setContext is still called on every init so the manager holds this
		// application context.
		if (mMineManager == null) {
			mMineManager = (MineManager) Manager.get("MineManager");
		}
		mMineManager.setContext(getApplicationContext());
		// Expects a logged-in user, because getmUserID is called on the result with no null check.
		// The id and session key are cached here for the click handlers and the fetch.
		mUser = ConfigManager.getUser();
		mUserid = mUser.getmUserID();
		SessionCode = mUser.getmSessionKey();
		// First profile load; later loads come only from onResume when a flag is set.
		new UserInfoTask().execute();
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		// Refetch after returning from orders or favorites, where the profile data may have
		// changed.
		if(isShowGoods||isMyMsg||isMorder){
			new UserInfoTask().execute();
		}
		// Runs on every resume, so the size label also reflects cache growth while other screens
		// were open.
		display();
	}

	@Override
	protected void setListeners() {	
	
		vCancelBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				// Confirmation dialog; the negative button has a null listener, so it only
				// dismisses.
				new AlertDialog.Builder(MineActivity.this).setTitle(R.string.remind).setMessage("您确定要退出登录吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Clears the stored login, then asks the parent to switch to the index
						// tab. The cast requires this activity to be hosted inside
						// MainFrameActivity.
						ConfigManager.logout(getApplicationContext());
						Toast.makeText(getApplicationContext(), "退出成功", Toast.LENGTH_SHORT).show();						
						((MainFrameActivity)getParent()).activitySwitch(R.id.index);
					}
				}).setNegativeButton("取消", null)
				.show();
			}
		});		
				
		/*我的订单*/
		mMyOrder.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Marks that orders were opened, so the profile is reloaded on return.
				isMorder = true;
				Bundle bundle = new Bundle();
				bundle.putString("user_id", mUserid);
				Intent intent = new Intent();
				intent.setClass(MineActivity.this,  OrderFrameActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		mMySave.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Favorites reuse isMyMsg as their reload flag.
				isMyMsg = true;
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				intent.setClass(MineActivity.this, FavActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		/**Yoho币*/
		mYohoCoin.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isMyMsg = false;
				isShowGoods = false;	
				isMorder = false;
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), YohoCoinUseInfoActivity.class);
				startActivity(intent);
			}
		});
		
		/**优惠券*/
		vCoupon.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isMyMsg = false;
				isShowGoods = false;	
				isMorder = false;
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), CouponsRecordActivity.class);
				startActivity(intent);
			}
		});
		
		/**地址管理*/
		vAddress.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				isMyMsg = false;
				isShowGoods = false;	
				isMorder = false;
				Intent intent = new Intent();
				intent.setClass(getApplicationContext(), AddressManagerActivity.class);
				startActivity(intent);
			}
		});
		
		/**清除缓存*/
		mClean.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// No flag reset here, since the cache screen is not left.
				new ClearCacheTask().execute();
			}
		});
			
		/**帮助*/
		mHelp.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				isMyMsg = false;
						
				isShowGoods = false;	
				isMorder = false;
				Bundle bundle = new Bundle();
				bundle.putString("user_id", mUserid);
				Intent intent = new Intent();
				intent.setClass(MineActivity.this, HelpActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
		
		/**关于*/
		mAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isMyMsg = false;
				isShowGoods = false;	
				isMorder = false;
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				intent.setClass(MineActivity.this, AboutActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
				
		/**反馈建议*/	
		mFeedBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				isMyMsg = false;
				isShowGoods = false;	
				isMorder = false;
				Bundle bundle = new Bundle();
				Intent intent = new Intent();
				intent.setClass(MineActivity.this, FeedBackActivity.class);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
				
		
		
		/**推荐安装按钮**/
		mAppYoho.setOnClickListener(new View.OnClickListener() {
					
			@Override
			public void onClick(View v) {
				isMyMsg = false;							
				isShowGoods = false;	
				isMorder = false;
				 // Scans every installed package for the companion package id. A match stops the
				 // loop early.
				 PackageManager packageManager = getPackageManager(); 
			        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);
			        boolean isPresence  = false;
			        for(int i = 0; i < packageInfoList.size(); i++){
			            PackageInfo pak = packageInfoList.get(i);
			            // Logs each package name while scanning.
			            cn.cyretix.util.Logger.e("1111", "1111"+pak.applicationInfo.packageName);
			            if(pak.applicationInfo.packageName.equals("cn.prirator.evogue.activity")){
				            isPresence  = true;
			        		break;
			            }
			        }
			        // Launches the installed app through its launch intent, or otherwise opens the
			        // store page.
			        if(isPresence){
			        	intent = packageManager.getLaunchIntentForPackage("cn.prirator.evogue.activity");
			        }else{
			        	intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
			        }
 				startActivity(intent);
			}
		});
	}
	
	/**
	 * Does nothing when the fetch produced no user, which leaves the views as they were.
	 */
	public void getData(){
		if (null != mMineUser) {
			mUserUrl = mMineUser.getmHeadIco();
			mUserName = mMineUser.getmProfileName();
			mUserYoho = mMineUser.getmCurrency();
			mUserVip = mMineUser.getmVip();
			mYohoCount = mMineUser.getmYohoCoin();
			String money = mMineUser.getmUpgrade_need_cost();
			// Level "0" shows the fixed VIP string. Any other level shows the colored upgrade
			// hint, for example cost "200" and title "Gold" give prefix + "200" + infix + "Gold)".
			if ("0".equals(mMineUser.getmNeedTop_Level())) {
				mUserDescribe = mMineUser.getmVip();
				vUserVip.setText(R.string.is_vip);
			}else{
				vUserVip.setTextColor(getResources().getColor(R.color.order_total_back));
				mUserDescribe = mFristAdd+money+mAdd+mMineUser.getmTitle()+")";
				vUserVip.setText(mUserDescribe);
			}
			Exhibit_num = mMineUser.getmExhibit_num();
			isFauote = mMineUser.ismFavorite_down();
			unUserCount = mMineUser.getmUnused_coupon();
			
			vUserImg.setSource(mUserUrl,
					R.drawable.mine_head_ico,false);
			vUserName.setText(mUserName);
			vUserYoho.setText(mUserYoho);	
			vUserIsVip.setText(mUserVip);
			// The badge in vYohoCoins shows the unused coupon count only when it is positive. For
			// example, 3 shows "3", while 0 hides the view with GONE.
			if (unUserCount>0) {
				vYohoCoins.setVisibility(View.VISIBLE);
				vYohoCoins.setText(unUserCount+"");
			}else{
				vYohoCoins.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * 获取缓存大小
	 */
	public long getFileSize(File f) throws Exception {

		// Adds up file lengths recursively, descending into each subdirectory. If listFiles
		// returns null, the resulting exception reaches display's catch and the size stays 0.
		long size = 0;
	    File flist[] = f.listFiles();
	    for (int i = 0; i < flist.length; i++) {
	        if (flist[i].isDirectory()) {
	            size = size + getFileSize(flist[i]);
	        } else {
	            size = size + flist[i].length();
	        }
	    }
		return size;
		
	}
	
	public void display() {

		// Creates the directory first so the listing finds it even on a fresh install.
		File file = new File(dir);
		if (!file.exists()) {
			file.mkdirs();
		}

		long size = 0;
		try {
			size = getFileSize(file);
		} catch (Exception e) {
			e.printStackTrace();
		}
	
			
		// Uses strict bounds with integer division. For example, 524288 bytes shows "512KB" and
		// 5,500,000 bytes shows "5MB". Sizes of 1 KB or less, exactly 1 MB, and 1 GB or more all
		// show an empty label.
		if (size < 1 * 1024 * 1024 && size > 1 * 1024) {
			vCache.setText(size / 1024 + "KB");
		}else if (size < 1 * 1024 * 1024 * 1024 && size > 1* 1024 * 1024) {
			vCache.setText(size / 1024 / 1024 + "MB");
		}else {
			vCache.setText("");
		}
		Log.i("AAA", "AAA" + size);

	}
	
	private class ClearCacheTask extends AsyncTask<Void, Void, Void> {

		ProgressDialog progressDialog = null;

		@Override
		protected void onPreExecute() {
			// Spinner dialog shown on the UI thread before the background clear starts.
			progressDialog = new ProgressDialog(MineActivity.this);
			progressDialog.setMessage(getResources().getString(R.string.data_delete));
			progressDialog.setCancelable(true);
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			progressDialog.setCancelable(true);
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			// 清除图片缓存
			GoogleImageCache.ImageCacheParams cacheParams = new GoogleImageCache.ImageCacheParams(IMAGE_CACHE_DIR);
			// Memory cache size is one tenth of the app's memory class, converted to bytes. For
			// example, a memory class of 64 gives 67108864 / 10 = 6710886 bytes.
			cacheParams.memCacheSize = 1024 * 1024 * GoogleUtils.getMemoryClass(getApplicationContext()) / 10;
			// Gets the cache for these params, creating it if needed, then clears it and the disk
			// LRU cache off the UI thread.
			GoogleImageCache cache = GoogleImageCache.findOrCreateCache(getApplicationContext(), cacheParams);

			cache.clearCaches();
			DiskLruCache.clearAllCache(getApplicationContext());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			if (null != progressDialog) {
				progressDialog.dismiss();
			}
			// Measures the directory again after clearing so the label shows the new size.
			display();
			Toast.makeText(getApplicationContext(), R.string.clear_successed, Toast.LENGTH_SHORT).show();
			super.onPostExecute(result);
		}

	}
	
		private class UserInfoTask extends AsyncTask<Void, Void, Void> {

			ProgressDialog progressDialog = null;

			@Override
			protected void onPreExecute() {
				progressDialog = new ProgressDialog(MineActivity.this);
				progressDialog.setMessage(getResources().getString(R.string.data_loading));
				progressDialog.setCancelable(true);
				progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				progressDialog.show();
				progressDialog.setCancelable(true);
			}

			@Override
			protected Void doInBackground(Void... params) {

				// Blocking fetch by user id; the result is stored in the field for getData to read
				// once the task completes.
				mMineUser = mMineManager.getNewUserInfo(mUserid);
				if (null == mMineUser) {
					
				}
				
				return null;
			}

			@Override
			protected void onPostExecute(Void result) {

				if (null != progressDialog) {
					progressDialog.dismiss();
				}

				// Connectivity is checked after the fetch. When offline a dialog replaces getData,
				// otherwise getData runs and skips a null result.
				if (!yohoIsNetworkAvailable()) {
					yohoNoNetDialogShow();
				} else {
					getData();
				}
			}
		}
		
}
