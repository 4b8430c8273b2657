/*
 * Hosts the login and register fragments in a two-page ViewPager, with a two-card header kept in
 * step through TabsAdapter; header clicks scroll the pager. It implements DialogInterface so the
 * fragments can show and dismiss a progress dialog. onCreate records the launcher's activity id
 * and an application-wide fromFlag, and finish uses them with a static flag to decide whether to
 * return RESULT_OK before playing the exit animation.
 */
package com.prirator.yohobuy.Activity.LoginAndRegister;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import cn.cyretix.util.Logger;

import com.prirator.R;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Headbean;
import com.prirator.yohobuy.widget.MidleHeadView;
import com.prirator.yohobuy.widget.MidleHeadView.OnHeadviewListener;
import com.prirator.yohobuy.widget.TabsAdapter;
import com.prirator.yohobuy.YohoBuyApplication;
import com.prirator.yohobuy.loginandregister.ui.RegisterFragment;

import java.util.ArrayList;
import java.util.List;

public class LoginAndRegisterActivity extends FragmentActivity implements DialogInterface {
	
	/**
	 * Intent extra key; when it is absent, mNeedBack defaults to true.
	 */
	public static String NEED_BACK="need_back";
	private ImageButton backBtn;

	// 发起了该登陆页的类的类ID
	public static int ActivityIDFrome = -1;

	// 登陆页TitleBar
	private MidleHeadView vViewMidHead;

	private TabsAdapter mTabsAdapter;// PagerAdapter的实现类

	private List<Headbean> mHeadbeanList;// 标题栏列表

	private boolean mNeedBack = false;
	/**
	 * Stays -1 unless the application's shared mHashMap holds fromFlag; a value of 0 makes finish
	 * return RESULT_OK.
	 */
	private int mFromFlag = -1;

	private Bundle bundle_log;
	private Bundle bundle_reg;
	private ViewPager vViewPager;

	/**
	 * Read in finish: RESULT_OK is set when ActivityIDFrome equals R.id.shoppingcart and this flag
	 * is true.
	 */
	public static boolean fromShoppingcarLoginSuccess;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			ActivityIDFrome = intent.getIntExtra("activity_id", -1);
		}
		setContentView(R.layout.login_register);
		backBtn=(ImageButton)findViewById(R.id.backbtn);
		findViews();
		init();
		setListeners();
		if (YohoBuyApplication.mHashMap
				.containsKey("fromFlag")) {
			mFromFlag = (Integer) YohoBuyApplication.mHashMap.get("fromFlag");
		}
	}

	/**
	 * @Description:findViews
	 */

	protected void findViews() {
		vViewMidHead = (MidleHeadView) findViewById(R.id.head_middleView);
		vViewPager = (ViewPager) findViewById(R.id.login_register_pager);
	}

	/**
	 * @Description:初始化
	 */

	protected void init() {

		mHeadbeanList = new ArrayList<Headbean>();
		
		Headbean mHeadInfo01 = new Headbean();
		mHeadInfo01.setBackdrawable(R.drawable.top_navgation_login);
		Headbean mHeadInfo02 = new Headbean();
		mHeadInfo02.setBackdrawable(R.drawable.top_navgation_register);

		mHeadbeanList.add(mHeadInfo01);
		mHeadbeanList.add(mHeadInfo02);

		// Header card order must match the tab order below, card 0 login and card 1 register, so a
		// click on card n selects page n.
		vViewMidHead.setCardContent(mHeadbeanList);
		// 绑定滑动事件
		vViewMidHead.setOnHeaderClickListener(new OnHeadviewListener() {

			@Override
			public void oncardsClick(int position) {
				vViewPager.setCurrentItem(position, true);
			}
		});

		// 绑定ViewPager
		mTabsAdapter = new TabsAdapter(this, vViewMidHead, vViewPager, null);
		// 设置登陆注册页View Tab
		bundle_log = new Bundle();
		// Arguments handed to each tab's fragment, under the key spelled bulder.
		bundle_log.putString("bulder", "login");
		bundle_reg = new Bundle();
		bundle_reg.putString("bulder", "register");

		mTabsAdapter.addTabs(LoginFragment.class, bundle_log);
		mTabsAdapter.addTabs(RegisterFragment.class, bundle_reg);

		Intent intent = getIntent();
		mNeedBack = intent.getBooleanExtra(NEED_BACK, true);
		
	}
	
	protected void setListeners(){
    	backBtn.setOnClickListener(new OnClickListener(){

			@Override
			public void onClick(View v) {
				finish();
			}
    	});
    }
	
	/**
     * 接触到界面，关闭输入法
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Acts only on finger down: the fragment found for the pager's id hides its keyboard
        // through the method its type provides, and other fragments are ignored.
        if( event.getAction()==MotionEvent.ACTION_DOWN ){
            Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.login_register_pager);
            if(fragment instanceof LoginFragment){
                ((LoginFragment)fragment).collapseSoftInputMethod();
            }else if(fragment instanceof RegisterFragment){
                ((RegisterFragment)fragment).hideKeyboard();
            }
        }
        return super.onTouchEvent(event);
    }

	@Override
	public void finish() {
		// 购物车页进入通过Flag判断其是否成功登陆，然后执行相应动作
		if (mFromFlag == 0) {
			this.setResult(RESULT_OK);
		}
		if (ActivityIDFrome == R.id.shoppingcart&&fromShoppingcarLoginSuccess) {
			this.setResult(RESULT_OK);
		}
		// 是否需要在退出登陆页的时候返回上个Activity
		if (mNeedBack) {
			// Resets ConfigManager's shared MAIN_ACTIVITY_ID to 0 when mNeedBack is set, which it
			// is by default.
			ConfigManager.MAIN_ACTIVITY_ID = 0;
		}
		cn.cyretix.util.Logger.i("s", "mNeedBack: "+mNeedBack);
		
		super.finish();
		// Called after super.finish so the exit uses pull_up_out; startActivity likewise applies
		// the push animations to every launch from here.
		overridePendingTransition(0, R.anim.pull_up_out);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		overridePendingTransition(R.anim.push_up_in, R.anim.push_up_out);
	}


	/**
	 * 进度对话框
	 */
	private ProgressDialog progressDialog;

	/**
	 * 在暂停页面的时候，隐藏登陆中的进度框
	 */
	@Override
	public void onPause() {
		super.onPause();
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
	}

	/**
	 * 隐藏登陆中的进度框
	 */
	@Override
	public void dismissDialog() {
		// Clears the field after dismissing, so a repeated call does nothing. onPause dismisses
		// but keeps the reference.
		if (progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void dialogShow(int type) {
		// Any type other than LOGIN gets the registering message. Each call builds a new dialog
		// and overwrites the field, so only the latest one can be dismissed through dismissDialog.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		if(type==LOGIN){
			progressDialog.setMessage(getResources().getString(
					R.string.logining));
		}
		else{
			progressDialog.setMessage(getResources().getString(
					R.string.registering));
		}
		
		progressDialog.setCancelable(true);
		progressDialog.show();
	}



	/**
	 * Description:按下返回键，finish()
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back runs this activity's finish, which applies the result codes and exit animation, and
		// the event still goes on to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();

		}
		return super.onKeyDown(keyCode, event);

	}
}
