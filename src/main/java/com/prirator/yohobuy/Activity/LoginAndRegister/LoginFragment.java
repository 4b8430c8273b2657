/*
 * Drives the login screen: password login, the Sina Weibo, QQ and Alipay sign-ins, and the
 * handling of each login result. Each login path runs an AsyncTask that shows the host's progress
 * dialog, calls the LoginAndRegisterManager from Manager in the background, and hands the response
 * to one of the two doLogin(BaseRequest, ...) overloads on the UI thread. A successful result is
 * turned into a User, saved through ConfigManager, and followed by a shopping-cart refresh before
 * the activity finishes. QQ results arrive through a broadcast that AuthReceiver handles; the Sina
 * and Alipay flows are started here but come back through alipayLogin, alipayJointLogin or other
 * callers. The static shoppingKey is read when the fragment is attached and is sent with every
 * login request.
 */
package com.prirator.yohobuy.Activity.LoginAndRegister;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.yohoutils.StringUtil;
import cn.yohoutils.SystemUtil;

import com.tencent.tauth.TAuthView;
import com.tencent.tauth.TencentOpenAPI;
import com.tencent.tauth.bean.OpenId;
import com.tencent.tauth.bean.UserInfo;
import com.tencent.tauth.http.Callback;
import com.prirator.R;
import com.prirator.yohobuy.loginandregister.alipay.AlipayXMLPullUtil;
import com.prirator.yohobuy.Activity.MainFrameActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.User;
import com.prirator.yohobuy.Request.AlipayLoginRequest;
import com.prirator.yohobuy.Request.BaseRequest;
import com.prirator.yohobuy.Request.JointLoginRequest;
import com.prirator.yohobuy.Request.LoginAndRegisterManager;
import com.prirator.yohobuy.Request.LoginRequest;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.zhifubao.AlipayManager;
import com.prirator.yohobuy.widget.YohoBuyEditText;
import com.prirator.yohobuy.controller.ShoppingcartManager;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class LoginFragment extends Fragment{
	public final static  int LOGINSUCCESS=1;
	public final static  int LOGINFILED=2;
	
	/**
	 * Sent as client_id when TAuthView is launched, and passed again to the user info query in
	 * AuthReceiver.
	 */
	public static final String CONSUMER_APPID_QQ = "100229394";
	/**
	 * Used as client_id in the Sina authorize URL built by the Sina button listener.
	 */
	private static final String CONSUMER_KEY_SINA = "3739328910";
	private final static String URL_ACTIVITY_CALLBACK_SINA = "http://www.yohobuy.com/passport/autosign/sinaback";
	
	private YohoBuyEditText userNameEdit;
	private Button loginBtn;
	private YohoBuyEditText passwordEdit;
	private Context mContext;
	/**
	 * The host activity cast in onAttach; its dialogShow and dismissDialog calls wrap every login
	 * task and result handler.
	 */
	private DialogInterface mDialogInterface;
    /**
     * Set in onCreateView, so getinstance returns the fragment whose view was created last.
     */
    private static LoginFragment mLoginFragment;
    private ImageButton qqBtn;
    private ImageButton sinaBtn;// sina微博手动登录
    private ImageButton alipayBtn;// 支付宝账户登录
    
    /**
     * Non-null while registered; registerIntentReceivers checks it and onDestroy reads it to
     * unregister.
     */
    private AuthReceiver receiver;
    
    /**
     * Static, so the inner tasks and the QQ broadcast callbacks all read the value stored at
     * attach time.
     */
    public static String shoppingKey = null;
    
    @Override
    public void onAttach(Activity activity) {
    	 super.onAttach(activity);
    	 // The host is expected to implement DialogInterface; a ClassCastException is caught and
    	 // printed.
    	 try{
    		 shoppingKey = ConfigManager.getmShoppingKey(activity.getApplicationContext());
    		 mDialogInterface = (DialogInterface) activity;
    	 }catch(ClassCastException  e){
    		 e.printStackTrace();
    	 }
    	
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	
    }
    /**
     * Returns null until onCreateView has run at least once.
     */
    public static LoginFragment getinstance(){
    	return mLoginFragment;
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.login, container, false);
		userNameEdit = (YohoBuyEditText) view.findViewById(R.id.loginusername);
		passwordEdit = (YohoBuyEditText) view
				.findViewById(R.id.loginpassword);
		loginBtn = (Button) view.findViewById(R.id.loginbtn);
		qqBtn = (ImageButton) view.findViewById(R.id.qqLoginBtn);
		sinaBtn = (ImageButton) view.findViewById(R.id.sinaLoginBtn);
		alipayBtn = (ImageButton) view.findViewById(R.id.alipayLoginBtn);
		// The application context is used for toasts and for the receiver, so both stay valid
		// after the activity goes away.
		mContext = getActivity().getApplicationContext();
		setListener();
		mLoginFragment=this;
		// Must come after mContext is set, because the receiver is registered on that context.
		registerIntentReceivers();
		// A tap on an empty part of the layout hides the soft keyboard.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				collapseSoftInputMethod();
			}
		});
		return view;
    }
	
	@Override
	public void onResume() {
		super.onResume();
    	String[] strs = 
    			ConfigManager.getEmail(getActivity().getApplicationContext());
    	if (null != strs) {
    		Log.v("", "login_name: " + strs[0] + "   login_pass: ===" + strs[2] + "===");
    		if (strs[2] != null && !"".equals(strs[2]) && strs[2].length() == 11) {
        		userNameEdit.setText(strs[2]);
        	} else if (strs[0] != null && !"".equals(strs[0])) {
        		userNameEdit.setText(strs[0]);
        	}
    		
    		if (null != strs[1] && !"".equals(strs[1])){
    			passwordEdit.setText(strs[1]);
    		}
		}
	}
	
	
	/**
	 * Uses the user name field's window token, so it needs the view from onCreateView.
	 */
	public void collapseSoftInputMethod() {
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(userNameEdit.getWindowToken(), 0);
	}

	
	/**
	 * Validates in a fixed order and starts LoginAsy only when every check passes. Each failing
	 * branch focuses the field at fault and shows a toast.
	 */
	public void doLogin() {
		String userName=userNameEdit.getText();
		String pwd=passwordEdit.getText();
        
		if (yohoIsNetworkAvailable()) {
			// Both empty and user name empty give the same message; both put the caret at the end
			// of the user name.
			if (StringUtil.isEmpty(userName) && StringUtil.isEmpty(pwd)) {
	        	Toast.makeText(mContext, "账号信息不能为空，请重新输入！", Toast.LENGTH_SHORT).show();
	        	userNameEdit.requestEditFocus();	
	        	userNameEdit.setCursorVisible(true);
	    		userNameEdit.setSelection(userName.length());
	        } else if(StringUtil.isEmpty(userName)) {
	    		userNameEdit.requestEditFocus();	
	    		userNameEdit.setCursorVisible(true);
	    		userNameEdit.setSelection(userName.length());
	    		Toast.makeText(mContext, "账号信息不能为空，请重新输入！", Toast.LENGTH_SHORT).show();
	    	} else if (userName.matches("^(\\s|.*\\s+.*)$")) {
	        	userNameEdit.requestEditFocus();
	        	Toast.makeText(getActivity(), "你填写的账号格式不正确", Toast.LENGTH_SHORT).show();
	        } else if (StringUtil.isEmpty(pwd)) {
	    		passwordEdit.requestEditFocus();	
	    		passwordEdit.setCursorVisible(true);
	    		passwordEdit.setSelection(pwd.length());
	    		Toast.makeText(mContext, "密码不能为空，请重新输入！", Toast.LENGTH_SHORT).show();
	    	} else if (pwd.length() < 6 || pwd.length() > 16) {
	        	passwordEdit.requestEditFocus();	
	    		passwordEdit.setCursorVisible(true);
	    		passwordEdit.setSelection(pwd.length());
	    	   	Toast.makeText(mContext, "密码6-16位，请重新输入！", Toast.LENGTH_SHORT).show();
	        } else {
	        	SystemUtil.hideKeyboard(userNameEdit);
	        	if(Utils.isNetworkAvailable(mContext)) {
	            	// Array order is user name, password, shoppingKey, which
	            	// LoginAsy.doInBackground reads by index.
	            	new LoginAsy().execute(new String[]{userName, pwd, shoppingKey});
	            } 
	        }
		}else{
	       	Toast.makeText(getActivity().getApplicationContext(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
		}
	}
	
	
	/**
	 * Three triggers reach doLogin: the login button, an editor action on the password field, and
	 * an Enter key-down on it. Each trigger checks the network first.
	 */
	private void setListener() {
		loginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yohoIsNetworkAvailable()) {
					doLogin();
				}else{
			    	Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
		passwordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				boolean handled = false;
				// EditorInfo.IME_ACTION_UNSPECIFIED is 0, so the last two checks accept the same
				// value.
				if (actionId == EditorInfo.IME_ACTION_DONE 
						|| actionId == EditorInfo.IME_ACTION_UNSPECIFIED
						||  actionId == 0) {
					
					if (yohoIsNetworkAvailable()) {
						doLogin();
					}else{
				    	Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
					}
					handled = true;
				}
				return handled;
			}
		});
		passwordEdit.setOnKeyListener(new View.OnKeyListener() {
		    public boolean onKey(View v, int keyCode, KeyEvent event) {
		    	boolean handled = false;
		        // Only ACTION_DOWN counts, so one Enter press starts a single login from this
		        // listener.
		        if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_ENTER)) {
		        	if (yohoIsNetworkAvailable()) {
						doLogin();
					}else{
				    	Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
					}
		        	handled = true;
		        }
		        return handled;
		    }
		});
		sinaBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yohoIsNetworkAvailable()) {
					if (mContext == null) {
						return;
					}
					// Builds an OAuth2 authorize request with display=mobile and
					// response_type=token, redirecting to the Sina callback constant.
					// WebviewActivity receives it with type "sina".
					String url = "https://open.weibo.cn/oauth2/authorize?display=mobile&client_id="
							+ CONSUMER_KEY_SINA
							+ "&redirect_uri="
							+ URL_ACTIVITY_CALLBACK_SINA
							+ "&response_type=token";
					Bundle b = new Bundle();
					b.putString("type", "sina");
					b.putString("url",url);
					Intent i = new Intent(mContext,WebviewActivity.class);
					i.putExtras(b);
					getActivity().startActivity(i);
				}else{
			    	Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
		qqBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yohoIsNetworkAvailable()) {
					// The QQ result does not return here. It comes back as the broadcast that
					// AuthReceiver listens for.
					Intent intent = new Intent(mContext, TAuthView.class);  
					intent.putExtra("client_id", CONSUMER_APPID_QQ);  
					intent.putExtra("scope", "get_user_info,get_user_profile,add_share,add_topic,list_album,upload_pic,add_album");
					intent.putExtra("target", "_slef");
					getActivity().startActivity(intent);
				}else{
					
					Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
				}
				
			}
		});
		alipayBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (yohoIsNetworkAvailable()) {
					// Starts the Alipay client flow with two null arguments; no result is handled
					// in this listener.
					AlipayManager.callAlipayLogin(getActivity(), null, null);
				}else{
			    	Toast.makeText(getActivity(), R.string.net_work_error, Toast.LENGTH_SHORT).show();
				}
			}
		});
	}
	
	/**
	 * 登录请求完成后的处理
	 * @param result
	 * @param sourceType 登录来源类型
	 */
	
	public void doLogin(BaseRequest result,String sourceType,String password,String otherID,String otherName){
		// All handling is skipped when result is null or the activity is gone or finishing. The
		// dialog is then left as it is.
		if (result != null && getActivity() != null && !getActivity().isFinishing()) {
			if(result.success()){
				User user = new User(result.getData());
				if (sourceType != null) {
					user.setmSourceType(sourceType);
				}
				// Password logins pass the password and null other ids. Joint logins pass a null
				// password with the third-party id and name.
				ConfigManager.setUser(mContext,user,password,otherID,otherName);//保存登录信息
				mDialogInterface.dismissDialog();
				if(Utils.isNetworkAvailable(getActivity())){
					initDataWhenStart();
				}else {
					//无网络时的处理
					Toast.makeText(getActivity(),R.string.net_work_error, Toast.LENGTH_SHORT).show();
				}
				SystemUtil.hideKeyboard(userNameEdit);
				Toast.makeText(mContext, getResources().getString(R.string.loginSuccess), Toast.LENGTH_SHORT).show();
				// Set to true on success and false on failure. The map overload below does not
				// change this flag.
				LoginAndRegisterActivity.fromShoppingcarLoginSuccess = true;
				getActivity().finish();
			}else{

				LoginAndRegisterActivity.fromShoppingcarLoginSuccess=false;
				 mDialogInterface.dismissDialog();
					SystemUtil.hideKeyboard(userNameEdit);
				 Toast.makeText(mContext,result.getErrorInfo(), Toast.LENGTH_SHORT).show();

			}
		}
		
	}
	/**
	 * Map variant used by AlipayJointLoginAsy. It reads source_type from the map and saves through
	 * setOtherUser with the whole map, not with separate password and id arguments.
	 */
	public void doLogin(BaseRequest result, Map<String, String> map) {
		if (result != null && getActivity() != null && !getActivity().isFinishing()) {
			if(result.success()){
				User user = new User(result.getData());
				String sourceType = map.get("source_type");//判断登录类型
				if (sourceType != null) {
					user.setmSourceType(sourceType);
				}
				ConfigManager.setOtherUser(mContext,user,map);
				mDialogInterface.dismissDialog();
				if(Utils.isNetworkAvailable(getActivity())){
					initDataWhenStart();
				}else {
					Toast.makeText(getActivity(),R.string.net_work_error, Toast.LENGTH_SHORT).show();
				}
				SystemUtil.hideKeyboard(userNameEdit);
				Toast.makeText(mContext, getResources().getString(R.string.loginSuccess), Toast.LENGTH_SHORT).show();
				getActivity().finish();
			}else{
				mDialogInterface.dismissDialog();
				SystemUtil.hideKeyboard(userNameEdit);
				Toast.makeText(mContext,result.getErrorInfo(), Toast.LENGTH_SHORT).show();
			}
		}
		
	}
	
	
	/**
	 * 其它账号联合登录，完成后调用doLogin处理
	 * @param params
	 */
	public void yohoJointLogin(String[] params){
		// Array order is openId, nickname, source type, shoppingKey, as built by AuthReceiver and
		// read by YohoJointLoginAsy.
		new YohoJointLoginAsy().execute(params);
	}
	
	public void yohoJointLogin(Map<String, String> params) {
		// The map must carry "source_type", "openId" and "nickname"; the task reads these keys to
		// pass on to doLogin.
		new YohoJointLoginAsy(params).execute();
	}
	
	
	public void alipayJointLogin(String userInfoURL,String user_id){
		// The user info URL may be null or empty; AlipayJointLoginAsy then logs in using the user
		// id alone.
		new AlipayJointLoginAsy(userInfoURL,user_id).execute();
	}
	
    /**
     * 支付宝账号直接登录此方法
     * @param appUserID
     * @param token
     */
    public void alipayLogin(String appUserID,String token) {
    	new AlipayLoginAsy(appUserID, token).execute();
    }
    
    
	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check skips unregistering when no receiver was ever registered.
		if (receiver != null) {
			unregisterIntentReceivers();
		}
	}

	private void registerIntentReceivers() {
		// Guards against registering twice if onCreateView runs again for this fragment.
		if (receiver != null) {
			return;
		}
		receiver = new AuthReceiver();
		IntentFilter filter = new IntentFilter();
		// The only action this receiver handles; AuthReceiver expects it to carry an access_token
		// extra.
		filter.addAction("com.tencent.auth.BROWSER");
		mContext.registerReceiver(receiver, filter);
	}
	
	private void unregisterIntentReceivers() {
		mContext.unregisterReceiver(receiver);
	}

	public void initDataWhenStart(){
        // Called only after a successful login and only when a network is available.
        new GetShoppingcartInfoTask().execute();
        
    }
	
	/**
	 * Password login. onPreExecute shows the dialog, doInBackground calls login, and onPostExecute
	 * passes the response to the five-argument doLogin.
	 */
	class LoginAsy extends AsyncTask<String, Void, LoginRequest> {
		private String mPwd = null;

		@Override
		protected LoginRequest doInBackground(String... params) {
			LoginAndRegisterManager loginManager  = (LoginAndRegisterManager) Manager.get("LoginManager");
			LoginRequest jsonObject = loginManager.login(params[0], params[1], params[2]);
			// Kept so onPostExecute can pass the password on to ConfigManager.setUser; AsyncTask
			// makes this write visible to the UI thread.
			mPwd = params[1];
			return jsonObject;
		}

		@Override
		protected void onPostExecute(LoginRequest result) {
			doLogin(result, null, mPwd, null, null);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			mDialogInterface.dialogShow(0);
			super.onPreExecute();
		}
	}
	
	class YohoJointLoginAsy extends AsyncTask<String, Void, JointLoginRequest> {
		private String mSourceType;
		private String mOtherID;
		private String mOtherName;
		private Map<String, String> mapParams;
		
		public YohoJointLoginAsy() {
		}
		
		public YohoJointLoginAsy(Map<String, String> mapParams) {
			this.mapParams = mapParams;
		}
		
		@Override
		protected JointLoginRequest doInBackground(String... params) {
			LoginAndRegisterManager loginManager  = (LoginAndRegisterManager) Manager.get("LoginManager");
			JointLoginRequest jsonObject;
			// The map constructor takes precedence. Without a map, the execute arguments are read
			// by position, and params[3] (shoppingKey) only goes to YohoLogin.
			if (mapParams != null) {
				jsonObject = loginManager.YohoLogin(mapParams);
				mSourceType = mapParams.get("source_type");
				mOtherID = mapParams.get("openId");
				mOtherName = mapParams.get("nickname");
			} else {
				jsonObject = loginManager.YohoLogin(params[0], params[1], params[2], params[3]);
				mSourceType = params[2];
				mOtherID = params[0];
				mOtherName = params[1];
			}
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JointLoginRequest result) {
			doLogin(result,mSourceType,null,mOtherID,mOtherName);
			super.onPostExecute(result);
		}

		@Override
		protected void onPreExecute() {
			mDialogInterface.dialogShow(0);
			super.onPreExecute();
		}
	}
	
	/**
	 * 先获取支付宝返回的用户信息，再用这些信息进行联合登录
	 */
	class AlipayJointLoginAsy extends AsyncTask<Void, Void, JointLoginRequest> {
		private String mUserInfoURL;
		private String mUserId;
		/**
		 * Written in doInBackground and read in onPostExecute, so the same parameters sent to the
		 * server are saved by doLogin.
		 */
		private Map<String, String> map_params=null;
		
		public AlipayJointLoginAsy() {
		}
		
		public AlipayJointLoginAsy(String mUserInfoURL,String mUserId) {
			this.mUserInfoURL = mUserInfoURL;
			this.mUserId = mUserId;
		}
		
		@Override
		protected JointLoginRequest doInBackground(Void... params) {
			LoginAndRegisterManager loginManager  = (LoginAndRegisterManager) Manager.get("LoginManager");
			
			// Three cases fall back to a minimal map: an empty URL, an empty fetch result, or XML
			// without is_success "T". The fallback uses mUserId as both openId and nickname with
			// source_type "alipay".
			if (mUserInfoURL != null && !"".equals(mUserInfoURL)){
				String userInfoXMLStr = getAlipayUserInfo(mUserInfoURL);
				if (userInfoXMLStr !=null && !"".equals(userInfoXMLStr)) {
					map_params = buildMapParams(userInfoXMLStr);
					if (map_params == null) {
						map_params = new HashMap<String, String>();
						map_params.put("openId", mUserId);
						map_params.put("nickname", mUserId);
						map_params.put("source_type", "alipay");
						
						if (shoppingKey != null && !"".equals(shoppingKey)) {
							map_params.put("shoppingKey", shoppingKey);
						}
					}
				} else {
					map_params = new HashMap<String, String>();
					map_params.put("openId", mUserId);
					map_params.put("nickname", mUserId);
					map_params.put("source_type", "alipay");
					
					if (shoppingKey != null && !"".equals(shoppingKey)) {
						map_params.put("shoppingKey", shoppingKey);
					}
				}
			} else {
				map_params = new HashMap<String, String>();
				map_params.put("openId", mUserId);
				map_params.put("nickname", mUserId);
				map_params.put("source_type", "alipay");
				
				if (shoppingKey != null && !"".equals(shoppingKey)) {
					map_params.put("shoppingKey", shoppingKey);
				}
			}
			
			JointLoginRequest jsonObject;
			jsonObject = loginManager.YohoLogin(map_params);
			
			return jsonObject;
		}

		@Override
		protected void onPostExecute(JointLoginRequest result) {
			super.onPostExecute(result);
			
			// Runs after super, and doLogin dismisses the dialog shown in onPreExecute.
			doLogin(result, map_params);
		}

		@Override
		protected void onPreExecute() {
			mDialogInterface.dialogShow(0);
			super.onPreExecute();
		}
		
		
		
		
		/**
		 * 请求该URL得到支付宝用户信息
		 * @param url
		 * @return
		 */
	    private String getAlipayUserInfo(String url) {
	        HttpGet getMethod = null;
	        HttpEntity postEntity = null;
	        String result = "";
	        try {
	            getMethod = new HttpGet(mUserInfoURL);
	            HttpClient client = new DefaultHttpClient();
	            HttpResponse response = client.execute(getMethod);
	            // A null response or any status other than 200 returns "". Exceptions are printed
	            // and also leave "" unless the body was already read.
	            if (response == null
	                    || response.getStatusLine().getStatusCode() != 200) {
	                return result;
	            }
	            postEntity = response.getEntity();
	            result =  EntityUtils.toString(postEntity, "UTF-8").trim();
	            Log.v("zhifubao_response_userinfo", "zhifubao_response_userinfo--"+result);
	            System.out.println("zhifubao----"+result);
	        } catch (ClientProtocolException e) {
	            e.printStackTrace();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } finally {
	        	// Releases the entity and aborts the request on every path, including early
	        	// returns and exceptions.
	        	if (postEntity != null) {
	        		try {
	    				postEntity.consumeContent();
	    			} catch (IOException e) {
	    				e.printStackTrace();
	    			}
	        	}	
	        	if(getMethod != null) {
			 		getMethod.abort();
				}		
	        }

	        return result;
	    }
	    
	    /**
	     * 解析支付宝返回的用户信息XML，is_success为T时生成联合登录参数，否则返回null
	     * @param xmlStr
	     */
		private Map<String, String> buildMapParams(String xmlStr) {
			AlipayXMLPullUtil alipayXMLPullUtil = new AlipayXMLPullUtil();
			Map<String, String> map = alipayXMLPullUtil.parseUserInfo(xmlStr);
			Map<String, String> mapParams = null;
			if (map != null) {
				String email="";
				String mobile="";
				String user_id="";
				String real_name="";
				
				// Only is_success "T" builds a map; missing fields become "". For example,
				// {is_success=T, user_id=u1} gives openId=u1, nickname=u1 and
				// realname/email/mobile "". {is_success=F} returns null, which triggers the
				// caller's fallback.
				if (map.containsKey("is_success")) {
					String is_success = map.get("is_success");
					
					if ("T".equals(is_success)) {
						if (map.containsKey("email")) {
							email = map.get("email");
						}
						if (map.containsKey("mobile")) {
							mobile = map.get("mobile");
						}
						if (map.containsKey("user_id")) {
							user_id = map.get("user_id");
						}
						if (map.containsKey("user_name")) {
							real_name = map.get("user_name");
						}
						mapParams = new HashMap<String, String>();
						mapParams.put("openId", user_id);
						mapParams.put("nickname", user_id);
						mapParams.put("source_type", "alipay");
						mapParams.put("realname", real_name);
						mapParams.put("email", email);
						mapParams.put("mobile", mobile);
						
						if (shoppingKey != null && !"".equals(shoppingKey)) {
							mapParams.put("shoppingKey", shoppingKey);
						}
					}
				}
			}
			
			return mapParams;
		}
	}
	
	/**
	 * 支付宝账号直接登录
	 */
	class AlipayLoginAsy extends AsyncTask<Void, Void, AlipayLoginRequest> {
		private String mAppUserID;
		private String mToken;
		
		public AlipayLoginAsy() {
		}
		
		public AlipayLoginAsy(String appUserID, String token) {
			this.mAppUserID = appUserID;
			this.mToken = token;
		}
		
		@Override
		protected AlipayLoginRequest doInBackground(Void... params) {
			LoginAndRegisterManager loginManager  = (LoginAndRegisterManager) Manager.get("LoginManager");
			// Sends the Alipay user id and token along with shoppingKey; the response is handled
			// here without doLogin.
			AlipayLoginRequest jsonObject = loginManager.AlipayLogin(mAppUserID, mToken, shoppingKey);
			return jsonObject;
		}

		@Override
		protected void onPostExecute(AlipayLoginRequest result) {
			super.onPostExecute(result);
			
			if (result != null) {
				User user = new User(result.getData());
				//用于解决返回的用户信息，mUserID为空的情况
				if (user.getmUserID()==null || "".equals(user.getmUserID())) {
					user=null;
				}
				
				if(user!=null && ConfigManager.getUser() == null) {//用户未登录，则保存登录信息
					ConfigManager.setUser(getActivity(),user);
					if(Utils.isNetworkAvailable(getActivity())){
						initDataWhenStart();//获取购物车数据
					}else {
						Toast.makeText(getActivity(),R.string.net_work_error, Toast.LENGTH_SHORT).show();
					}
					SystemUtil.hideKeyboard(userNameEdit);
					Toast.makeText(getActivity(), getResources().getString(R.string.loginSuccess), Toast.LENGTH_SHORT).show();
					getActivity().finish();
				} else {
					SystemUtil.hideKeyboard(userNameEdit);
					Toast.makeText(getActivity(), result.getErrorInfo(), Toast.LENGTH_SHORT).show();
				}
			}
			
			// Dismisses the dialog on every path, including a null result, unlike the doLogin
			// overloads.
			if (mDialogInterface != null) {
				mDialogInterface.dismissDialog();
			}
		}

		@Override
		protected void onPreExecute() {
			mDialogInterface.dialogShow(0);
			super.onPreExecute();
		}
	}
	/**
	 * Handles the QQ auth broadcast in two chained calls: access token to openid, then openid to
	 * user info, then yohoJointLogin with source type "qq".
	 */
	class AuthReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String access_token = intent.getExtras().getString("access_token");
			// The dialog is shown even when the token is null; no callback path in this receiver
			// dismisses it.
			mDialogInterface.dialogShow(0);//登录过程中显示进度条
			if (access_token != null) {
				TencentOpenAPI.openid(access_token, new Callback() {
					@Override
					public void onSuccess(Object data) {
						final String openId = ((OpenId) data).getOpenId();
						TencentOpenAPI.userInfo(access_token, CONSUMER_APPID_QQ, openId, new Callback() {
							@Override
							public void onSuccess(Object obj) {
								Looper.prepare();
								final UserInfo userInfo = (UserInfo) obj;
								// The nickname from the QQ user info becomes the joint-login name,
								// and the openId becomes the other id.
								yohoJointLogin(new String[]{openId, userInfo.getNickName(), "qq", shoppingKey});
							}
							@Override
							public void onFail(int ret, String msg) {
								Toast.makeText(mContext, getResources().getString(R.string.loginFailed) + "：" + msg, Toast.LENGTH_SHORT).show();
							}
						});
					}
					@Override
					public void onFail(int ret, String msg) {
						if(mContext != null) {
							Toast.makeText(mContext, getResources().getString(R.string.loginFailed) + "：" + msg, Toast.LENGTH_SHORT).show();
						}      
					}
				});
			}
		}
	}
	
	 /**
	  * Refreshes the cart after login. The ShoppingcartManager instance is taken on the UI thread,
	  * the cart is fetched in the background, and the total is published through
	  * MainFrameActivity.
	  */
	 private class GetShoppingcartInfoTask extends AsyncTask<Void, Void, Void> {
	        ShoppingcartManager mShoppingcartManager = null;

	        @Override
	        protected void onPreExecute() {
	            mShoppingcartManager = ShoppingcartManager.getInstance();
	        }

	        @Override
	        protected Void doInBackground(Void... params) {
	            if (mShoppingcartManager != null) {
	                mShoppingcartManager.getShoppingcartInfo(null);
	            }

	            return null;
	        }

	        @Override
	        protected void onPostExecute(Void result) {
	            	// Runs on the UI thread after the fetch and reads the total from the same
	            	// manager instance.
	            	MainFrameActivity.setShoppingcartTotalNum(mShoppingcartManager.getTotalNumInAllShoppingcarts());
	        }
	    }

	    /**
	     * Returns true only when an active network exists, reports isConnected, and is in state
	     * CONNECTED; a missing ConnectivityManager yields false.
	     */
	    protected boolean yohoIsNetworkAvailable() {

			ConnectivityManager cwjManager = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
			if (cwjManager != null) {
				NetworkInfo info = cwjManager.getActiveNetworkInfo();
						
				if (info != null && info.isConnected()
						&& info.getState() == NetworkInfo.State.CONNECTED) {
					return true;
				}
			}
			return false;
		}
}
