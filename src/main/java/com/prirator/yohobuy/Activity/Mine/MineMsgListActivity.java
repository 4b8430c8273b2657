/*
 * Shows a user's messages as a paged list, loading more pages as the user scrolls to the end,
 * opening a message on tap and deleting one on long press. Initialization reads the user id from
 * the launch intent and starts MineMsgListTask, which fetches a page of NUM items through
 * MineManager off the UI thread, then updates the adapter and the blank-state panel. mCurrentPage,
 * mHaveMore and mIsLoading are shared by the scroll listener and the task, and together they
 * decide whether another load starts. A long press records the chosen message id in mMsgId, and
 * the delete dialog reads it when its confirm button is pressed.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextPaint;
import android.view.View;
import android.widget.AbsListView;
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
import com.prirator.yohobuy.Model.Message;
import com.prirator.yohobuy.Model.MessagePage;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;
import com.prirator.yohobuy.Widget.EfficientAdapter;

import java.util.ArrayList;
import java.util.List;

public class MineMsgListActivity extends BaseActivity{
	/**
	 * Page size passed to getMsgList for every page request.
	 */
	private static final int NUM = 10;
	private static final int DELETE_DIALOG_ID = 1;
	private MineManager mMineManager = null;
	private ImageButton mBack = null;
	private ListView mList = null;
	/**
	 * One-based number of the last page requested; the scroll listener raises it before a load,
	 * and the task lowers it again if that page fails.
	 */
	private int mCurrentPage = 1;
	/**
	 * Set by the task from the reported total; while it is false, scrolling to the end starts no
	 * load.
	 */
	private boolean mHaveMore = false;
	/**
	 * True from a task's onPreExecute until its results are applied, so the scroll listener does
	 * not start overlapping loads.
	 */
	private boolean mIsLoading = false;
	private View mFooterView = null;
	private String mUser_id = null;
	private MessagePage mMsg = null;
	/**
	 * Messages the adapter shows, in page order; page 1 replaces this list and later pages append
	 * to it.
	 */
	private List<Message> mListinfo = null;
	private MsgListAdapter mAdapter = null;
	private String mMsgId = null;
	private LinearLayout vBlankLayout;
	private ImageView vBlankImage;
	private Button vTryRefresh;
	
    private ProgressDialog pdLoading = null;
	
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_mine_msglist);
		super.onCreate(savedInstanceState);
	}



	@Override
	protected void findViews() {
		mBack = (ImageButton) findViewById(R.id.backbtn);
		mList = (ListView) findViewById(R.id.msglist);
		mFooterView = getLayoutInflater().inflate(R.layout.view_load_more, null) ;
		// The footer is added as not selectable and stays until a load finds no more pages.
		mList.addFooterView(mFooterView, null, false);
		mAdapter = new MsgListAdapter(MineMsgListActivity.this,null);
		
		vBlankLayout = (LinearLayout) findViewById(R.id.layout_blank);
		vBlankImage = (ImageView) findViewById(R.id.image_blank);
		vTryRefresh = (Button) findViewById(R.id.tryrefreshbtn);
	}

	/**
	 * Receives the current list after each load; the delete handler scans it to find the message
	 * object to remove from mListinfo.
	 */
	private ArrayList<Message> messageList;


	@Override
	protected void init() {
		// Precondition: the launching intent carries extras with a user_id.
		mUser_id = getIntent().getExtras().getString("user_id");
		if (mMineManager == null) {
			mMineManager = (MineManager)Manager.get("MineManager");
		}
		mMineManager.setContext(getApplicationContext());
		mListinfo = new ArrayList<Message>();
		messageList = new ArrayList<Message>();
		mList.setAdapter(mAdapter);
		// With a network, the panel shows the loading image while the first page loads; without
		// one, it shows the offline image and the retry button.
		if(yohoIsNetworkAvailable()) {
			setBlakLayoutStatus(2);
			new MineMsgListTask().execute();
		} else {
			setBlakLayoutStatus(1);
			yohoNoNetDialogShow();
		}
	}




	@Override
	protected void setListeners() {
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				MineMsgListActivity.this.finish();
			}
		});
		
		vTryRefresh.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(yohoIsNetworkAvailable()){
					setBlakLayoutStatus(2);
					new MineMsgListTask().execute();
				} else{
					yohoNoNetDialogShow();
				}
				
			}
		});
		
		mList.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// Fires when the last row, footer included, is on screen. With ten rows plus the
				// footer, totalItemCount is 11, so firstVisibleItem 3 and visibleItemCount 8
				// request the next page.
				if(!mIsLoading && mHaveMore && firstVisibleItem + visibleItemCount == totalItemCount) {
					mCurrentPage++;
					new MineMsgListTask().execute();
				}
			}
		});	
		
		mList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

   
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position1, long id) {
				if(!yohoIsNetworkAvailable()){
					yohoNoNetDialogShow();
				} else{
					if(mListinfo != null){
						// Only the id is stored here. The dialog's confirm handler reads mMsgId
						// when it is pressed, so it acts on the latest long-pressed message.
						mMsgId = mListinfo.get(position1).getId();
						showDialog(DELETE_DIALOG_ID);
					}
				
				}
				// Returning true consumes the long press so the normal click does not also fire.
				return true;
			}});
		mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				if(!yohoIsNetworkAvailable()){
					yohoNoNetDialogShow();
				} else{
					// The size check stops a position past the loaded messages from being read.
					if(null != mListinfo && mListinfo.size() > pos){
						String content = mListinfo.get(pos).getContent();
						if(null == content){
							Toast.makeText(getApplicationContext(), "消息内容为空",Toast.LENGTH_SHORT).show();
						} else{
							String msgId = mListinfo.get(pos).getId();
							Bundle bundle = new Bundle();
							bundle.putString("msg_content",content);
							bundle.putString("mineId",msgId);
							bundle.putString("user_id",mUser_id);
							// MineInfoActivity receives the content, the message id under mineId,
							// and the user id.
							Intent intent = new Intent(MineMsgListActivity.this,MineInfoActivity.class);
							intent.putExtras(bundle);
							startActivity(intent);
						}
						
					}	
				}

			}
		});
		
	}
	/**
	 * 设置blanklayout状态
	 * @param status 0、1、2、3 分别代表 正常、断网、加载中、无消息 四种状态
	 */
	private void setBlakLayoutStatus(int status){
		// Status values other than 0 to 3 leave the panel unchanged.
		switch(status){
    	case 1:
    		vBlankLayout.setVisibility(View.VISIBLE);
    		vBlankImage.setBackgroundResource(R.drawable.share_unlink);
    		vTryRefresh.setVisibility(View.VISIBLE);
    		break;
    	case 2:
    		vBlankLayout.setVisibility(View.VISIBLE);
    		vBlankImage.setBackgroundResource(R.drawable.share_loading);
    		vTryRefresh.setVisibility(View.GONE);
    		break;
    	case 3:
    		vBlankLayout.setVisibility(View.VISIBLE);
    		vBlankImage.setBackgroundResource(R.drawable.mine_message_null);
    		vTryRefresh.setVisibility(View.GONE);
    		break;
    	case 0:
    		vBlankLayout.setVisibility(View.GONE);
    		break;
    	}
	}
	
	private class MineMsgListTask extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			mIsLoading = true;
		}
		

		@Override
		protected Void doInBackground(Void... arg0) {
			
			mMsg = mMineManager.getMsgList(mUser_id, mCurrentPage, NUM);
			// Undoes the scroll listener's increment when a later page fails, so the next scroll
			// retries the same page. A failed first page leaves mListinfo as it was.
			if(mMsg == null && mCurrentPage > 1)
				mCurrentPage--;
			
			if(mMsg != null){
			ArrayList<Message> listinfo = mMsg.getMessages();
			// mHaveMore is true only while the parsed total exceeds the current page. With a total
			// of 3, page 2 leaves more to load and page 3 does not.
			int count = Integer.parseInt(mMsg.getmTotal());
			if(count <= mCurrentPage)
				mHaveMore = false;
			else
				mHaveMore = true;
			if (mCurrentPage == 1)
				mListinfo = listinfo;
			else {
				if (mListinfo == null)
					mListinfo = new ArrayList<Message>();
				for (int i = 0; i < listinfo.size(); i++) {
					mListinfo.add(mListinfo.size(), listinfo.get(i));
				}

			}
			if(mListinfo.size() > 0){
				messageList.addAll(mListinfo);
				
			}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Results are applied only when a list exists; otherwise mIsLoading stays true and
			// scrolling requests no further page.
			if(mListinfo != null){
			mIsLoading = false;
			
			mAdapter.setDataSource(mListinfo);
			
			if (!mHaveMore)
				mList.removeFooterView(mFooterView);
			
			// An empty list shows the no-message image, and any rows hide the panel. After a
			// failed first load the list created in init is still empty, so the no-message image
			// appears.
			if(mListinfo.size() == 0){
				setBlakLayoutStatus(3);
			} else{
				setBlakLayoutStatus(0);
			}
			}
		}

	}
	private class MsgListAdapter extends EfficientAdapter<Message> {
		public MsgListAdapter(Context context, List<Message> dataList) {
			super(context, dataList);
		}

		/* 
		 * (non-Javadoc)
		 * @see com.prirator.yohobuy.Widget.EfficientAdapter#getItemLayout()
		 */
		@Override
		protected int getItemLayout() {
			
			return R.layout.activity_mine_msgitem;
		}

		/* 
		 * (non-Javadoc)
		 * @see com.prirator.yohobuy.Widget.EfficientAdapter#initView(android.view.View)
		 */
		@Override
		protected void initView(View v) {
			ViewHolder holder = new ViewHolder();

			holder.vTitle = (TextView) v.findViewById(R.id.mine_title);
			holder.vTime = (TextView) v.findViewById(R.id.time);
			
			// The holder is kept as the row's tag, so bindView reaches the text views without
			// looking them up again.
			v.setTag(holder);
		}

		/* 
		 * (non-Javadoc)
		 * @see com.prirator.yohobuy.Widget.EfficientAdapter#getCurrentPosition()
		 */
		@Override
		public int getCurrentPosition() {
			
			return super.getCurrentPosition();
		}

		/* 
		 * (non-Javadoc)
		 * @see com.prirator.yohobuy.Widget.EfficientAdapter#bindView(android.view.View, java.lang.Object, int)
		 */
		@Override
		protected void bindView(View v, Message data, int pos) {			
			ViewHolder holder = (ViewHolder) v.getTag();
			if(null != data){
				String title = data.getTitle();
				String time = data.getCreate_time();
				
				String isRead = data.getIs_read();
				// Only the first 11 characters of create_time are shown.
				time = time.substring(0,11);
				TextPaint tp = holder.vTitle.getPaint();
				// Unread messages, marked N, get a fake-bold title. The flag is set in both
				// branches, so a reused row does not keep the previous message's weight.
				if("N".equals(isRead)){
					tp.setFakeBoldText(true);
				} else{
					tp.setFakeBoldText(false);
				}
				holder.vTitle.setText(title);
				holder.vTime.setText(time);
			}
		}
	}

	private class ViewHolder {
		TextView vTitle;
		TextView vTime;
	}
	@SuppressWarnings("deprecation")
	@Override
    protected Dialog onCreateDialog(int id) {
		Dialog mDialog;
	 	switch (id) {
	 		case DELETE_DIALOG_ID:
	 			AlertDialog.Builder dialog = new AlertDialog.Builder(this);
	 			dialog.setIcon(android.R.drawable.ic_dialog_info);
	 			dialog.setTitle(R.string.remind);
	 			dialog.setMessage("是否要删除消息");
	 			// Not cancelable, so the dialog closes only through its two buttons.
	 			dialog.setCancelable(false);
	 			dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {

   			
   					@Override
   					public void onClick(DialogInterface dialog, int which) {
   						pdLoading = new ProgressDialog(MineMsgListActivity.this);
   						pdLoading.setMessage("正在删除消息...");
   						pdLoading.show();
   						// The delete request runs on a worker thread; the result is handled
   						// back on the UI thread.
   						new AsyncTask<Void, Void, Boolean>() {
   							@Override
   							protected Boolean doInBackground(Void... params) {
   								return mMineManager.getDeleteMsg(mUser_id,mMsgId);
   							}

   							@Override
   							protected void onPostExecute(Boolean delete) {
   						// On success the progress dialog is dismissed, and messageList is scanned
   						// for a message whose id compares equal to mMsgId with ==. That message is
   						// removed from mListinfo, and the scan stops at the first match.
   						if(delete){
   							Toast.makeText(MineMsgListActivity.this, "删除成功",Toast.LENGTH_SHORT).show();
   							pdLoading.dismiss();
   							

   							for(Message message : messageList){
   								if(message.id == mMsgId){
   									mListinfo.remove(message);
   									mAdapter.notifyDataSetChanged();
   									break;
   								}
							}
   						} else
   						{
   							pdLoading.dismiss();
   							Toast.makeText(MineMsgListActivity.this, "删除失败",Toast.LENGTH_SHORT).show();
   						}
   							}
   						}.execute();
   						
						
					}
	 			});
	 			// A null listener just closes the dialog.
	 			dialog.setNegativeButton("否", null);
	 			mDialog = dialog.create();
	 			break;
	 		default:
	 			// Other dialog ids get the default handling.
	 			mDialog = super.onCreateDialog(id);
	 	}
		return mDialog;	

	} 
}
