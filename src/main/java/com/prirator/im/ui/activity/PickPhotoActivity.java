/*
 * Lists photo albums from AlbumManager and, on a tap, opens ImageGridActivity with that album's
 * images, its name and the chat session key. When the grid returns RESULT_OK this screen closes as
 * well, and the cancel button closes it with RESULT_OK. It also decodes a default album image into
 * the static bimap, where other classes can read it.
 */
package com.prirator.im.ui.activity;

import com.prirator.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.im.ui.adapter.album.AlbumItem;
import com.prirator.im.ui.adapter.album.AlbumListAdapter;
import com.prirator.im.ui.adapter.album.AlbumManager;

import java.io.Serializable;
import java.util.List;

import unnamed.Logger;

/**
 * 相册选择界面
 * 
 */
public class PickPhotoActivity extends Activity {

	List<AlbumItem> dataList = null;// 保存全部图片列表
	ListView listView = null;
	AlbumListAdapter adapter = null;
	AlbumManager helper = null;
	public static Bitmap bimap = null;
	TextView backButton = null;
	boolean onCreate = true;

	/**
	 * 消息关联的sessionId
	 */
	private String chatSessionKey;

	private Logger logger = Logger.getLogger(PickPhotoActivity.class);

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 每次从Gallery例表点击图片后，都页面直接关闭掉
		if (resultCode == -1) {
			// -1 is Activity.RESULT_OK. Any other result, such as a cancelled grid, keeps the
			// album list open.
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		logger.debug("pic#PickPhotoActivity onCreate");

		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_activity_pick_photo);

		// loadData must run first, because initViews builds the adapter from dataList.
		loadData();
		initViews();
	}

	private void loadData() {
		// Precondition: the launching intent must carry extras, because the result of getExtras()
		// is used directly.
		chatSessionKey = this.getIntent().getExtras().getString("chat_session_key");
		helper = AlbumManager.getInstance(getApplicationContext());
		dataList = helper.getAlbumList(true);

		bimap = BitmapFactory.decodeResource(getResources(), R.drawable.tt_default_album_grid_image);
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.list);
		adapter = new AlbumListAdapter(PickPhotoActivity.this, dataList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				Intent intent = new Intent(PickPhotoActivity.this, ImageGridActivity.class);
				// arg2 is the tapped row's position and also its index in dataList, which backs
				// the adapter. The image list is cast to Serializable so it can travel in the
				// intent.
				intent.putExtra("imagelist", (Serializable) dataList.get(arg2).images);
				intent.putExtra("name", dataList.get(arg2).name);
				intent.putExtra("chat_session_key", chatSessionKey);
				// onActivityResult checks only the result code, not this request code.
				startActivityForResult(intent, 1);
			}
		});
		backButton = (TextView) findViewById(R.id.cancel);
		backButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				PickPhotoActivity.this.setResult(Activity.RESULT_OK, null);
				PickPhotoActivity.this.finish();
				// This is called after finish() so that these animations replace the default exit.
				PickPhotoActivity.this.overridePendingTransition(R.anim.tt_stay, R.anim.tt_album_exit);
			}
		});
	}
}
