/*
 * Splash screen that records the screen size with width as the shorter side, makes sure the
 * SD-card folder exists and stores payment info from the launch intent on ConfigManager. After a
 * half-second wait on a background task it opens HomeActivity and finishes itself. onResume and
 * onPause report the session to the analytics agent. It also holds a check for stored login
 * details and, inside the task, a routine that splits one spreadsheet column into two columns of a
 * new workbook.
 */
package com.prirator.yohobuy.Activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Window;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.prirator.R;
import com.prirator.yohobuy.start.ui.HomeActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.AlipayInfo;
import com.prirator.yohobuy.utils.YOHOBuyPublicFunction;
import com.prirator.yohobuy.YohoBuyApplication;

import java.io.File;
import java.util.List;

import jxl.Cell;
import jxl.Sheet;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class StartActivity extends BaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Turns on the analytics library's capture of uncaught exceptions before the rest of setup
		// runs.
		MobclickAgent.setCatchUncaughtExceptions(true);
		// requestWindowFeature must come before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.startactivity);
		ImageView start = (ImageView) findViewById(R.id.startlogo);
		start.setImageResource(R.drawable.start_ico);
		DisplayMetrics metric = new DisplayMetrics(); 
		getWindowManager().getDefaultDisplay().getMetrics(metric);
		YohoBuyApplication.SCREEN_H = metric.heightPixels;
		YohoBuyApplication.SCREEN_W = metric.widthPixels;
		// Keeps SCREEN_W as the shorter side and SCREEN_H as the longer whatever the launch
		// orientation; a 1920x1080 landscape display stores W 1080 and H 1920.
		if(YohoBuyApplication.SCREEN_W>YohoBuyApplication.SCREEN_H){
			int temp = YohoBuyApplication.SCREEN_H;
			YohoBuyApplication.SCREEN_H = YohoBuyApplication.SCREEN_W;
			YohoBuyApplication.SCREEN_W = temp;	
		}
		YOHOBuyPublicFunction.checkSDCardFolder();
		Intent intent = getIntent();
		// Payment info parsed from the launching intent is kept on ConfigManager for later screens
		// to read.
		AlipayInfo alipayInfo=AlipayInfo.getAlipayInfo(intent);
		ConfigManager.mAlipayInfo=alipayInfo;
		// The wait runs off the main thread, so the splash image stays drawn meanwhile.
		IntentTask task = new IntentTask();
		task.execute();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * Empty BaseActivity hooks; all setup for this screen happens in onCreate.
	 */
	@Override
	protected void findViews() {
		
	}

	@Override
	protected void init() {
		
	}

	@Override
	protected void setListeners() {
		
	}
	
	
	/**是否有本地登陆过的用户*/
	@SuppressWarnings("unused")
	private boolean hasLocalUser(){
		// True only when preferences hold a complete login: e-mail and password when source_type
		// is absent, otherwise the other account's ID and name; any null or empty value gives
		// false.
		boolean result = false;
		SharedPreferences sharedPreferences = getApplication().getSharedPreferences("yohobuy", MODE_PRIVATE);
        if(sharedPreferences != null){
        	String sourceType = sharedPreferences.getString("source_type", null);
            if(sourceType == null){
            	String umail = sharedPreferences.getString("umail", null);
                if(umail == null || umail.equals("")){return result;}
                String password = sharedPreferences.getString("password", null);
                if(password == null || password.equals("")){return result;}
            }else{
            	String otherId = sharedPreferences.getString("otherID", null);
            	if(otherId == null || otherId.equals("")){return result;}
            	String otherName = sharedPreferences.getString("otherName", null);
            	if(otherName == null || otherName.equals("")){return result;}
            }
        }else{
        	return result;
        }
        return true;
	}
	
	class IntentTask extends AsyncTask<Void,Void, Void>{

		@Override
		protected Void doInBackground(Void... params) {
			try {
				// Half-second hold; if interrupted, the stack trace is printed and navigation
				// still goes ahead.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			return null;
		}
		
		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			
			Intent intent = new Intent();
			// Starting from the application context and then finishing removes the splash from the
			// back stack, so Back does not return to it.
			intent.setClass(StartActivity.this.getApplicationContext(),
			 HomeActivity.class);
			StartActivity.this.startActivity(intent);
			StartActivity.this.finish();
		}
		
		private List<String> list = null;
		
		private final String type001 = "\u8fd9\u662f\u4e00\u4e2a\u795e\u5947\u7684\u7f51\u7ad9\uff0c\u54c7\u54c8\u54c8\u54c8\u3002\u95e8\u7968\u4ef7\u683c\uff1a100\u5143/\u4eba  \u5f00\u653e\u65f6\u95f4\uff1a9:00~21:00";
		
		private final String type002 = "\u5f52\u5143\u7985\u5bfa\uff0c\u4e3a\u6b66\u6c49\u4f5b\u6559\u56db\u5927\u4e1b\u6797\u4e4b\u4e00\uff0c\u5360\u57304.67\u516c\u9877\uff0c\u6709\u6bbf\u820d200\u4f59\u95f4\uff0c\u5bfa\u5185\u677e\u67cf\u82cd\u7fe0\uff0c\u5efa\u7b51\u5e03\u5c40\u4e25\u8c28\uff0c\u56ed\u6797\u53e4\u6734\u96c5\u81f4\uff0c\u4ee5\u5efa\u7b51\u5b8c\u7f8e\u3001\u96d5\u5851\u7edd\u5999\u3001\u73cd\u85cf\u4e30\u5bcc\u800c\u58f0\u9707\u4f5b\u95e8\uff0c\u8bb8\u591a\u5916\u56fd\u6e38\u5ba2\u5305\u62ec\u5404\u56fd\u653f\u8981\u3002\u65c5\u6e38\u653b\u7565\uff1a\u8fd9\u662f\u653b\u7565\uff0c\u4f60\u60f3\u770b\u5565\u554a\uff1f \u95e8\u7968\u4ef7\u683c\uff1a20\u5143/\u4eba \u5f00\u653e\u65f6\u95f4\uff1a19:00~21:00";
		
		private final String type003 = "\u4e2d\u534e\u9c9f\u56ed\u56e0\u5c55\u793a\u201c\u6c34\u4e2d\u6d3b\u5316\u77f3\u201d\u4e2d\u534e\u9c9f\u800c\u5f97\u540d\uff0c\u666f\u533a\u4f4d\u4e8e\u5b9c\u660c\u5e02\u5937\u9675\u533a\u9ec4\u67cf\u6cb3\u6c5f\u5fc3\u5c9b\uff0c\u8fd9\u91cc\u662f\u4e09\u5ce1\u56fd\u9645\u65c5\u6e38\u8282\u5409\u7965\u7269\u4e2d\u534e\u9c9f\u7684\u8bde\u751f\u5730\uff0c\u4e2d\u534e\u9c9f\u5df2\u5728\u5730\u7403\u4e0a\u5ef6\u7eed\u4e86\u8fd1\u4e00\u4ebf\u56db\u5343\u4e07\u5e74\u3002\u6e38\u89c8\u8def\u7ebf\uff1a\u8fd9\u91cc\u5230\u90a3\u91cc\uff0c\u7136\u540e\u5230\u8fd9\u91cc\uff0c\u7136\u540e\u56de\u5bb6\u3002\u95e8\u7968\u4ef7\u683c\uff1a35\u5143/\u4eba  \u5f00\u653e\u65f6\u95f4\uff1a\u5168\u5929";
		
		private final String type004 = "\u6e56\u5317\u7ea2\u5b89\u53bf\u9ad8\u6865\u9547\u5c71\u6e05\u6c34\u79c0\uff0c\u7530\u56ed\u5982\u753b\uff0c\u662f\u524d\u5171\u548c\u56fd\u4e3b\u5e2d\u674e\u5148\u5ff5\u7684\u5bb6\u4e61\uff0c\u674e\u5148\u5ff5\u8bde\u751f\u7684\u5730\u65b9\u2014\u674e\u5bb6\u5927\u5c4b\u5c31\u5750\u843d\u4e8e\u6b64\uff0c\u8fd9\u91cc\u5c71\u6e05\u6c34\u79c0\uff0c\u76db\u590f\u5982\u6625\uff0c\u4eba\u6770\u5730\u7075\uff0c\u662f\u5168\u56fd12\u6761\u7ea2\u8272\u65c5\u6e38\u7cbe\u54c1\u7ebf\u8def\u4e4b\u4e00\u3002\u65c5\u6e38\u653b\u7565\uff1a\u6ca1\u653b\u7565\uff0c\u81ea\u5df1\u770b\u7740\u529e\u5427\u3002                    \u6e38\u89c8\u8def\u7ebf\uff1ahahahahahha,\u8fd9\u4e2a\u771f\u6ca1\u6709\u95e8\u7968\u4ef7\u683c\uff1a48\u5143/\u4eba  \u5f00\u653e\u65f6\u95f4\uff1a6:00~18:00";
		
		private final String type005 = "\u8fd9\u4e2a\u91cc\u9762\u6ca1\u6709\u95e8\u7968\u4fe1\u606f\u6e38\u89c8\u8def\u7ebf\uff1ahahahahahha,\u8fd9\u4e2a\u771f\u6ca1\u6709\u5f00\u653e\u65f6\u95f4\uff1a6:00~18:00";
		
		private final String type006 = "\u8fd9\u4e2a\u91cc\u9762\u6ca1\u6709\u95e8\u7968\u4fe1\u606f\u548c\u5f00\u653e\u65f6\u95f4\u6e38\u89c8\u8def\u7ebf\uff1ahahahahahha,\u8fd9\u4e2a\u771f\u6ca1\u6709";
		
		private final String type007 = "\u8fd9\u4e2a\u91cc\u9762\u53ea\u6709\u8bf4\u660e";
		
		@SuppressWarnings("unused")
		private void readExcel(){
				// For each row of the input workbook's first sheet, the text in column 6 yields a
				// description and a price, written to columns 0 and 1 of the same row in the new
				// workbook's first sheet; rows with empty text stay blank, and any exception is
				// printed and ends the run.
				try {
					 WritableWorkbook wwb = Workbook.createWorkbook(new File("/mnt/sdcard/new.xls"));
					 WritableSheet ws = null;
					 if(wwb!=null){
						  ws = wwb.createSheet("sheet1",0); 
					 }
			         Workbook wb = Workbook.getWorkbook(new File("/mnt/sdcard/yewai.xls"));
			         Sheet sheet = wb.getSheet(0);
			         int Rows = sheet.getRows();
			         int index = -1;
			         for (int i = 0; i < Rows; i++) {
			        	        String str = "";
			        	        Cell cell0 = sheet.getCell(6, i);
						        str = cell0.getContents();
						        if(str==null||str.equals("")){
						        	continue;
						        }
						        
						        String str1 = "";
						        String info1 = "";
						        
						        // 说明部分截止到第一个出现的攻略/路线/门票标记
						        index = str.indexOf("旅游攻略：");
						        if(index==-1){
						        	index = str.indexOf("游览路线：");
						        }
						        if(index==-1){
						        	index = str.indexOf("门票价格：");
						        }
						        if(index!=-1){
						        	str1 = str.substring(0, index);
						        }else{
						        	str1 = str;
						        }
						        
						        // The price is the text after the price marker up to the
						        // opening-time marker; if either marker is missing or the time
						        // marker comes first, it is empty.
						        index = str.indexOf("门票价格：");
						        int end = str.indexOf("开放时间：");
						        if(index < 0 || end < 0 || end < index){
						        	info1="";
						        }else{
						        	// The markers are five characters long, so a price marker at
						        	// index 10 and a time marker at 20 give substring(15, 20),
						        	// five characters.
						        	index = index+"门票价格：".length();
						        	info1 = str.substring(index,end);
						        }
						        
						        // Output keeps the input row index i, so results line up with
						        // their source rows.
						        Label label0 = new Label(0,i,str1);
						        Label label5 = new Label(1,i,info1);
						        ws.addCell(label0);
						        ws.addCell(label5);
			         }
			         // Cells reach the output file only on write, which must come before close.
			         wwb.write();
			         wwb.close();
			         wb.close();
				} catch (Exception e) {
					System.out.println(e);
				}
		}
		
	}
}
