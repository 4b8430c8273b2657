/*
 * Shows one message's text, passed in the launching intent's extras, and reports that message as
 * read. init reads the content, message id and user id under the keys "msg_content", "mineId" and
 * "user_id". It then calls MineManager.isGetRead with the two ids and puts the text into a
 * TextView. The back button only finishes the activity.
 */
package com.prirator.yohobuy.Activity.Mine;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.Request.MineManager;

/**我的消息内容**/
public class MineInfoActivity extends BaseActivity {
	
	private MineManager mMineManager = null;
	private ImageButton mBack = null;
	private TextView mWebview = null;
	private String mContent = null;
	private String mMsgId = null;
	private String mUser_id = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		setContentView(R.layout.activity_mine_content);	
		super.onCreate(savedInstanceState);		
	}

	@Override
	protected void findViews() {
		
		mBack = (ImageButton) findViewById(R.id.backbtn);
		mWebview = (TextView)findViewById(R.id.content_mine);
		
	}

	@Override
	protected void init() {
		
		if (mMineManager == null) {
			mMineManager = (MineManager) Manager.get("MineManager");
		}
		mMineManager.setContext(getApplicationContext());		
		// Requires the extras bundle to be present, because getString is called on it without a
		// null check.
		Bundle bundle = this.getIntent().getExtras();
		mContent = bundle.getString("msg_content");
		mMsgId = bundle.getString("mineId");
		mUser_id = bundle.getString("user_id");
		// Called with the user id and message id directly inside init, before the text is shown.
		mMineManager.isGetRead(mUser_id,mMsgId);
		if (mMineManager == null) {
			mMineManager = (MineManager) Manager.get("MineManager");
		}
		mMineManager.setContext(getApplicationContext());	
		mWebview.setText(mContent);
	}

	@Override
	protected void setListeners() {
		
		mBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

}
