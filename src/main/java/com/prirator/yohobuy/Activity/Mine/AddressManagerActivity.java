/*
 * Loads the signed-in user's shipping addresses through MineManager and shows them in a list,
 * either for browsing (tapping opens a detail screen) or for picking one (tapping returns it to
 * the caller). DownAddressInfoTask fills mAddressInfoList on a background thread; in select mode
 * it marks one entry, and the adapter draws that mark and records the entry in mAddressAdded.
 * Results from the add and detail screens arrive in onActivityResult, which adds, replaces or
 * removes entries in the same list before refreshing the adapter and the blank-page state. The
 * back button and back key both hand mAddressAdded back to the caller with RESULT_OK.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Model.AddressInfo;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AddressManagerActivity extends BaseActivity {
	
	/**
	 * Request codes tell onActivityResult whether a result came from the add screen or from the
	 * detail screen, which may edit or delete.
	 */
	private static final int 	REQUEST_ADDADDRESS = 1;
	private static final int 	REQUEST_MODIFY = 2;
	
	/**
	 * Intent extra key; true puts the screen in select mode, and a missing key leaves it in browse
	 * mode.
	 */
	public static String IS_SELECT_TYPE = "isSelect";
	
	private MineManager mMineManager = null;
	private boolean mIsSelectType = false;			//选择or查看 收货地址。选择：true，查看：false；
	
	private ImageButton	vBack = null;
	private ImageButton vAdd = null;
	private List<AddressInfo> mAddressInfoList = null;
	private ListView vList = null;
	private LinearLayout vBlankLayout;
	private ImageView vBlankImage;
	private Button vTryRefresh;
	private AddressInfoAdapter mAdapter = null;
	/**
	 * Also overwritten by bindView whenever a marked row is drawn and cleared after a long-press
	 * delete; back returns whatever it holds, possibly null.
	 */
	private AddressInfo mAddressAdded; // 被增加或被选中的地址信息
	private DownAddressInfoTask mDownLoadInfoTask;
	/**
	 * Optional "address_id" extra; dealAddressInfoes prefers this address over the default one
	 * when marking the selection.
	 */
	private String mDefaultAddressId;
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case REQUEST_ADDADDRESS:
			if(resultCode == RESULT_OK) { 					
				if(data != null) {
					Bundle bundle = data.getExtras();
					if(bundle != null) {
						mAddressAdded = (AddressInfo) bundle.getSerializable("addressInfo");
						if(mAddressAdded != null) {
							// The list is still null if the download failed or returned nothing,
							// so a first address needs a fresh list.
							if(mAddressInfoList == null) {
								mAddressInfoList = 	new ArrayList<AddressInfo>();							
							}
							// Clearing every mark first keeps exactly one marked entry, the new
							// address, which goes to the top.
							for (AddressInfo addressInfo : mAddressInfoList) {
								addressInfo.setmIsSholdBeSelected(false);
							}
							mAddressAdded.setmIsSholdBeSelected(true);
							mAddressInfoList.add(0, mAddressAdded);
						}
					}
				}				
			}		
			break;
		case REQUEST_MODIFY:
			if(resultCode == RESULT_OK) {	
				if(data != null) {
					Bundle bundle = data.getExtras();
					if(bundle != null) {
						mAddressAdded = (AddressInfo) bundle.getSerializable("addressInfo");				
						if(mAddressAdded != null) {
							if(mAddressInfoList == null) {
								mAddressInfoList = new ArrayList<AddressInfo>();
								mAddressInfoList.add(0, mAddressAdded);
							}else {
								for (AddressInfo addressInfo : mAddressInfoList) {
									// Entries are matched by address ID, not by object, because
									// the edited address comes back as a deserialized copy; if no
									// ID matches, the edited address is not added at all.
									if(addressInfo != null && addressInfo.getmAddressID().equals(mAddressAdded.getmAddressID())) {
										// Removing inside the for-each is only workable because
										// the break follows at once; continuing to iterate an
										// ArrayList after remove would throw
										// ConcurrentModificationException.
										mAddressInfoList.remove(addressInfo);
										mAddressInfoList.add(0, mAddressAdded);
										break;
									}
								}
							}
						}
					}
				}
				
			}else if(resultCode == RESULT_CANCELED){//在查看页面点击删除地址后返回时
				
				if(data != null) {
					Bundle bundle = data.getExtras();
					if(bundle != null) {
						mAddressAdded = (AddressInfo) bundle.getSerializable("addressInfo");				
						if(mAddressAdded != null && mAddressInfoList != null) {
							for (AddressInfo addressInfo : mAddressInfoList) {
								if(addressInfo != null && addressInfo.getmAddressID().equals(mAddressAdded.getmAddressID())) {
									mAddressInfoList.remove(addressInfo);
									break;
								}
							}
						}
					}
				}					
				
			}
			break;
		default:
			break;
		}
		
		// Runs for every request code; an empty or null list switches to the "no address" page
		// (status 3).
		mAdapter.setDataSource(mAddressInfoList);
		if(mAddressInfoList != null && mAddressInfoList.size() > 0) {
			setBlakLayoutStatus(0);
		}else {
			setBlakLayoutStatus(3);
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_addresslist);
		super.onCreate(savedInstanceState);
		
		if(!yohoIsNetworkAvailable()) {
			setBlakLayoutStatus(1);
			yohoNoNetDialogShow();
		}else {
			new DownAddressInfoTask().execute();
		}
	}

	@Override
	protected void findViews() {
		vBack = (ImageButton) findViewById(R.id.backbtn);
		vAdd = (ImageButton) findViewById(R.id.add);
		vList = (ListView) findViewById(R.id.addlist);
		vBlankLayout = (LinearLayout) findViewById(R.id.layout_blank);
		vBlankImage = (ImageView) findViewById(R.id.image_blank);
		vTryRefresh = (Button) findViewById(R.id.tryrefreshbtn);
	}

	@Override
	protected void init() {
		if(mMineManager == null) {
			mMineManager = (MineManager) Manager.get("MineManager");
		}

		Intent intent = this.getIntent();
		if(intent != null) {
			Bundle bundle = intent.getExtras();
			if(bundle != null) {
				if(bundle.containsKey(IS_SELECT_TYPE)) {
					mIsSelectType = bundle.getBoolean(IS_SELECT_TYPE, false);
				}
				if(bundle.containsKey("address_id")) {
					mDefaultAddressId = bundle.getString("address_id");
				}
			}
		}
		
		mAdapter = new AddressInfoAdapter(getApplicationContext(), null);
		vList.setAdapter(mAdapter);
	}
	
	/**
	 * Status codes: 0 hides the blank page, 1 shows no-network with the retry button, 2 shows
	 * loading, 3 shows no addresses; any other value changes nothing.
	 */
	private void setBlakLayoutStatus(int status) {
		switch (status) {
		case 0:				//隐藏空白页
			vBlankLayout.setVisibility(View.GONE);
			break;
		case 1:				//无网络
			vBlankLayout.setVisibility(View.VISIBLE);
			vBlankImage.setBackgroundResource(R.drawable.share_unlink);
			vTryRefresh.setVisibility(View.VISIBLE);
			break;
		case 2:				//加载中
			vBlankLayout.setVisibility(View.VISIBLE);
			vBlankImage.setBackgroundResource(R.drawable.share_loading);
			vTryRefresh.setVisibility(View.GONE);
			break;
		case 3:				//没有地址
			vBlankLayout.setVisibility(View.VISIBLE);
			vBlankImage.setBackgroundResource(R.drawable.mine_address_null);
			vTryRefresh.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	@Override
	protected void setListeners() {
		vBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The result is always RESULT_OK, even when mAddressAdded is null, so callers must
				// check the extra themselves.
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("addressInfo", mAddressAdded);//在地址管理页面被选中的地址信息封装在intent中，从地址管理页面返回时带回
				intent.putExtras(bundle);
				setResult(RESULT_OK, intent);	
				finish();
			}
		});
		
		vAdd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// At most five addresses are allowed; with five already loaded the add screen is
				// not opened.
				if(mAddressInfoList != null && mAddressInfoList.size() >= 5) {
					Toast.makeText(AddressManagerActivity.this.getApplicationContext(), "您最多添加5个收货地址", Toast.LENGTH_SHORT).show();
				}else {
					Intent intent = new Intent(AddressManagerActivity.this.getApplicationContext(), AddressEditActivity.class);
					AddressManagerActivity.this.startActivityForResult(intent, REQUEST_ADDADDRESS);
				}
			}
		});
		
		vTryRefresh.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!yohoIsNetworkAvailable()) {
					yohoNoNetDialogShow();
				}else {
					new DownAddressInfoTask().execute();
				}
			}
		});

		vList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {			

				// The size check guards against a tap arriving before the list is loaded or after
				// it has shrunk.
				if(mAddressInfoList!=null && mAddressInfoList.size() > position) {
					AddressInfo info = mAddressInfoList.get(position);
					if(info != null) {
						// Select mode returns the tapped address immediately; browse mode opens
						// the detail screen and waits for an edit or delete under REQUEST_MODIFY.
						if(mIsSelectType) {											
							Intent intent = new Intent();  // 初始化结果
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("addressInfo", info);
							intent.putExtras(mBundle);
							setResult(RESULT_OK, intent);
							finish();
						}else {
							Intent intent = new Intent(AddressManagerActivity.this.getApplicationContext(), AddressShowActivity.class);
							Bundle mBundle = new Bundle();
							mBundle.putSerializable("addressInfo", info);
							intent.putExtras(mBundle);
							AddressManagerActivity.this.startActivityForResult(intent, REQUEST_MODIFY);
						}
					}
				}			
			}			
		});
		
		vList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

				if(mAddressInfoList!=null && mAddressInfoList.size() > position) {
					final AddressInfo info = mAddressInfoList.get(position);
					if(info != null) {
						// 长按列表项删除地址
						
						new AlertDialog.Builder(AddressManagerActivity.this).setTitle(R.string.remind)
							.setMessage("确定删除该地址？")
							.setPositiveButton("确定", new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// The task later removes this same object from the list, so
									// the list must not be replaced while the delete is running.
									new DeleteAddressInfoTask().execute(info);
								}
							}).setNegativeButton("取消", null)
							.show();
					}
				}			

				// Returning true consumes the long click, so no normal item click follows it.
				return true;
			}
		});
		
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Mirrors the on-screen back button so both exits return the selection the same way.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putSerializable("addressInfo", mAddressAdded);
			intent.putExtras(bundle);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	
	/**
	 * Binds each AddressInfo to a row showing name, area plus street, and a check mark used only
	 * in select mode.
	 */
	public class AddressInfoAdapter extends EfficientAdapter<AddressInfo> {
		/**
		 * 构造函数
		 * 
		 * @param context
		 * @param list
		 */
		public AddressInfoAdapter(Context context, List<AddressInfo> list) {
			super(context, list);
		}

		@Override
		protected int getItemLayout() {
			return R.layout.address_list_item;
		}

		@Override
		protected void initView(View view) {
			holder = new ViewHolder();
			holder.vName =  (TextView) view.findViewById(R.id.name);
			holder.vAddress = (TextView) view.findViewById(R.id.address_name);
			holder.vOpen = (ImageView) view.findViewById(R.id.open);
			view.setTag(holder);
		}
		
		private ViewHolder holder;
		@Override
		protected void bindView(View view, AddressInfo data, int pos) {
			ViewHolder holder = (ViewHolder) view.getTag();
			AddressInfo info = data;
			if(info != null) {
				holder.vName.setText(info.getmName());
				holder.vAddress.setText(info.getmAreaName() + "  " + info.getmAddress());
				
				if(mIsSelectType) {
					if(info.ismIsSholdBeSelected()) {
						holder.vOpen.setVisibility(View.VISIBLE);
						holder.vOpen.setBackgroundResource(R.drawable.share_choose_ico);
						mAddressAdded = info;
					}else {
						holder.vOpen.setVisibility(View.INVISIBLE);
					}
				}
			}
		}		
	}
	
	/**
	 * Row view cache stored as the row's tag by initView and read back in bindView.
	 */
	class ViewHolder {
		TextView vName;
		TextView vAddress;
		ImageView vOpen; //选中标记
	}
	
	/**
	 * Downloads the full address list, replacing mAddressInfoList and any marks set earlier, then
	 * updates the page on the UI thread.
	 */
	private class DownAddressInfoTask extends AsyncTask<Void, Void, Void> {

		private ProgressDialog mProgressDialog;

		@Override
		protected void onPreExecute() {
			setBlakLayoutStatus(2);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread and writes the shared field directly; onPostExecute reads it
			// after this returns.
			mAddressInfoList = mMineManager.getAddressInfoList();
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {			
			if(mAddressInfoList== null || mAddressInfoList.size() == 0) { //网络失败 或者 用户没有留下地址
				setBlakLayoutStatus(3);
			}else {
				setBlakLayoutStatus(0);
				vList.setVisibility(View.VISIBLE);
				
				// Marks must be set before setDataSource so bindView sees them when the rows are
				// first drawn.
				if(mIsSelectType) {//选择模式的方法
					dealAddressInfoes();
				}
				
				mAdapter.setDataSource(mAddressInfoList);
			}
			
			if(mProgressDialog != null) {
				mProgressDialog.dismiss();
			}		
		}
		
		/**
		 * 选择地址时使用的方法
		 * 选定地址的获取：
		 * 若传入了地址id且列表中有该地址，则以该地址作为选定地址，否则把默认地址作为选定的地址
		 */
		private void dealAddressInfoes() {
			boolean hasSelected = false;
			// Only the first match is marked. For example, with address_id "A" not in the list,
			// the first entry flagged as default is marked instead; if none is a default, nothing
			// is marked and mAddressAdded stays unchanged.
			if(mDefaultAddressId != null && !"".equals(mDefaultAddressId)) {
				for (AddressInfo addressInfo : mAddressInfoList) {
					if(mDefaultAddressId.equals(addressInfo.getmAddressID())){
						hasSelected = true;
						addressInfo.setmIsSholdBeSelected(true);
						break;
					}
				}
				if(!hasSelected) {
					for (AddressInfo addressInfo : mAddressInfoList) {
						if(addressInfo.ismIsDefault()) {
							addressInfo.setmIsSholdBeSelected(true);
							break;
						}
					}
				}
			}else {//没有指定地址时，选中默认地址
				for (AddressInfo addressInfo : mAddressInfoList) {
					if(addressInfo.ismIsDefault()) {
						addressInfo.setmIsSholdBeSelected(true);
						break;
					}
				}
			}

		}
	}
	
	/**
	 * Deletes one address on the server, then removes it from the local list without reloading.
	 */
	private class DeleteAddressInfoTask extends AsyncTask<AddressInfo, Void, Boolean> {

		private ProgressDialog mProgressDialog;

		private AddressInfo mInfo = null;
		
		@Override
		protected void onPreExecute() {
			mProgressDialog = new ProgressDialog(AddressManagerActivity.this);
			mProgressDialog.setCancelable(true);
			mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mProgressDialog.show();
		}

		@Override
		protected Boolean doInBackground(AddressInfo... params) {
			mInfo = params[0];
			
			// A missing or empty ID skips the network call and is reported as a failed delete.
			if(mInfo == null || mInfo.getmAddressID() == null || mInfo.getmAddressID().equals("")) {
				return false;
			}
			
			return mMineManager.DeleteAddress(mInfo.getmAddressID());
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if(result) {
				// Removal uses the object passed in from the long-press, which is the instance
				// held in the list.
				mAddressInfoList.remove(mInfo);
				mAdapter.setDataSource(mAddressInfoList);
				
				if(mAddressInfoList == null || mAddressInfoList.size() == 0) {
					setBlakLayoutStatus(3);
				}
				
				// Clears the selection even if a different address was deleted, so a following
				// back returns null.
				mAddressAdded = null;
				Toast.makeText(getApplicationContext(), "删除成功", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(getApplicationContext(), "删除失败", Toast.LENGTH_SHORT).show();
			}
						
			if(mProgressDialog != null) {
				mProgressDialog.dismiss();
			}		
		}		
	}
}
