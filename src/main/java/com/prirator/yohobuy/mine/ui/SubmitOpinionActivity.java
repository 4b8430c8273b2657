/*
 * Collects free-text feedback with an optional picture and sends it to the server. The picture can
 * come from the camera (request 100), from the gallery picker (posted on EventBus as an
 * ImgSelectEvent) or from the network diagnosis screen (request 20001), and each source sets
 * imagePath and shows a preview. On submit, an attached picture that is not yet uploaded goes
 * through uploadImage first, whose success handler stores the returned URL and then calls
 * submitFeedback. Otherwise submitFeedback runs directly. The imageUploaded and submitted flags
 * let a repeated tap skip an upload that already succeeded, or a submission that already succeeded
 * when a picture was attached.
 */
package com.prirator.yohobuy.mine.ui;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.AppConstants;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.product.ui.PickerImgActivity;
import com.prirator.yohobuy.utils.BitmapRecycler;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import unnamed.ImgSelectEvent;
import com.prirator.yohobuy.widget.imgPickerAShow.upload.UploadUtil;
import com.prirator.yohobuy.widget.imgPickerAShow.upload.UploadedImg;

/**
 * 提交意见[意见反馈]
 */
public class SubmitOpinionActivity extends BaseActivity implements View.OnClickListener {
    private ImageButton backButton;
    private Button submitButton;
    private EditText contentEdit;
    private View titleBar;
    /**
     * Serves both as the button that opens the picture chooser and as the preview of the chosen
     * picture.
     */
    private ImageView pictureView;
    private RelativeLayout diagnoseLayout;

    /**
     * Camera output target, kept in a field because onActivityResult reads it back for request 100
     * to get the picture path.
     */
    private File photoFile;
    private String imagePath;

    private String feedbackCode;
    /**
     * First URL returned by the upload. It stays null when no picture was uploaded and is passed
     * unchanged to the feedback call.
     */
    private String uploadedImageUrl;

    /**
     * Limit enforced by the text watcher. Longer input is cut back to its first maxLength
     * characters.
     */
    private int maxLength = 100;
    /**
     * Becomes true after a successful upload, so a later submit tap goes straight to
     * submitFeedback. It is cleared again when an upload fails.
     */
    private boolean imageUploaded = false;
    /**
     * Set on a successful submission and cleared on failure. onClick consults it only when a
     * picture has already been uploaded.
     */
    private boolean submitted = false;

    public SubmitOpinionActivity() {
        super(R.layout.activity_submit_opinion);
        // Registered in the constructor and unregistered in onDestroy, so gallery picks posted as
        // ImgSelectEvent reach onEventMainThread while the screen exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void initViews() {
        backButton = (ImageButton) findView(R.id.back_img_btn);
        submitButton = (Button) findView(R.id.submit_btn);
        contentEdit = (EditText) findView(R.id.feedback_content_edit);
        titleBar = findView(R.id.title_layout);
        pictureView = (ImageView) findView(R.id.feedback_picture);
        diagnoseLayout = (RelativeLayout) findView(R.id.layout_tool_diagnose);

        // With the flag off the diagnosis row is hidden, so request 20001 can only be started when
        // the flag is on.
        if (false == AppConstants.FeatureFlags.enabled) {
            // 开关关闭时隐藏诊断入口
            diagnoseLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void bindListeners() {
        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        pictureView.setOnClickListener(this);
        diagnoseLayout.setOnClickListener(this);

        // The watcher recolours the submit button as soon as the field holds any text, and trims
        // anything beyond maxLength.
        contentEdit.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable editable = contentEdit.getText();
                int len = editable.length();
                if (len > 0){
                    submitButton.setTextColor(getResources().getColor(R.color.text_product_name));
                }else{
                    submitButton.setTextColor(getResources().getColor(R.color.text_color_lv4));
                }
                // Example: pasting 30 characters into 90 gives 120, so the text becomes the first
                // 100 and a cursor at 120 is moved to 100. The setText call fires this watcher
                // again with length 100, which does not exceed the limit, so it does not recurse
                // further.
                if (len > maxLength) {
                    showShortToastRes(R.string.feedback_content_count_exceedthe_maximum);
                    // The cursor end is read before setText because replacing the text resets the
                    // selection.
                    int selEndIndex = Selection.getSelectionEnd(editable);
				    String str = editable.toString();
				    //截取新字符串
				    String newStr = str.substring(0,maxLength);
				    contentEdit.setText(newStr);
				    // getText is read again so the selection below is applied to the text now held
				    // by the field.
				    editable = contentEdit.getText();
					
					//新字符串的长度
					int newLen = editable.length();
					//旧光标位置超过字符串长度
					if(selEndIndex > newLen)
					{
						selEndIndex = editable.length();
					}
					//设置新光标所在的位置
					Selection.setSelection(editable, selEndIndex);
                }    
			}
		    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		    }
		    
			public void afterTextChanged(Editable s) {

			}
		});
    }

    @Override
    protected void initData() {
        titleBar.setBackgroundResource(Utils.getChannelIconRes());
        
        contentEdit.setFocusable(true);
		contentEdit.setFocusableInTouchMode(true);
		this.feedbackCode = "23481";
		contentEdit.requestFocus();
		
		// The keyboard request is delayed 500 ms so it comes after the field has taken focus
		// above.
		Timer toggle = new Timer();
        toggle.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) contentEdit.getContext().getSystemService(
                        Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(contentEdit, 0);
            }
        }, 500);
    }

    @Override
    public void onClick(View v) {
        if (activityContext != null) {

            switch (v.getId()) {
                case R.id.back_img_btn:
                    finish();
                    break;
                case R.id.submit_btn:
                    String content = contentEdit.getText().toString();
                    // The trimmed check rejects whitespace-only text with the same toast as empty
                    // text.
                    if (content.trim().length() <= 0 || TextUtils.isEmpty(content)) {
                        showShortToastRes(R.string.feedback_content_lenth_short);
                        break;
                    }

                    // The loading message shown here is hidden by the result handlers of the
                    // upload and submit tasks.
                    showLoadingMessage(R.string.uploading);

                    // An attached, not-yet-uploaded picture is uploaded first, and the upload's
                    // success handler continues into submitFeedback.
                    if (!TextUtils.isEmpty(imagePath)) {
                        if(!imageUploaded) {
                            uploadImage(imagePath);
                        } else {
                            if(!submitted)
                                submitFeedback();
                        }
                    } else {
                        submitFeedback();
                    }

                    break;
                case R.id.feedback_picture:
                    openImagePicker();
                    break;

                case R.id.layout_tool_diagnose:
                {
                    // 网络诊断
                    Intent intent = new Intent(SubmitOpinionActivity.this, LDNetDiagnoActivity.class);
                    // Request code 20001 is matched in onActivityResult, where result code 20002
                    // carries a picture path.
                    startActivityForResult(intent, 20001);
                }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 提交意见
     */
    private void submitFeedback() {
        // The text is re-read here rather than passed in, because this method is also reached from
        // the upload callback.
        final String content = contentEdit.getText().toString();
        if (!isNetworkAvailable()) {
            hideLoading();
            showNoNetworkToast();
        } else {
            // This check uses the untrimmed length, so whitespace-only text would pass here; the
            // trimmed check in onClick is what rejects it.
            if (0 == content.length() || TextUtils.isEmpty(content)) {
                showShortToastRes(R.string.feedback_content_lenth_short);
            } else {
				// The message is the prefix, then versionName "-" versionCode, then "#", the
				// device info, "#" and the trimmed text with newlines removed. Example: version
				// 5.0, code 50, Android 9 on model "AB 12" gives prefix +
				// "5.0-50#android9-AB_12#text".
				final String feedbackContent = getString(R.string.feedback_version_prefix) + YohoBuyApplicationLike.VERNAME_INFO.mVerName + "-"
						+ YohoBuyApplicationLike.VERNAME_INFO.mVerCode + "#" + getDeviceInfo() + "#"
						+ content.trim().replace("\n", "");
                HttpStateTask.Builder builder = new HttpStateTask.Builder(activityContext)
                        .setListener(new AbstractTaskCallback() {
                            @Override
                            public Object onInBackground(Object[] params) {
                                // Runs on the pool thread, so the network call stays off the UI
                                // thread.
                                return runInBackground(params);
                            }

                            @Override
                            public void onResultFail(Object result) {
                                handleFail((ApiResult) result);
                            }

                            @Override
                            public void onResultNoData(Object result) {
                                handleNoData((ApiResult) result);
                            }

                            @Override
                            public void onResultSuccess(Object result) {
                                handleSuccess((ApiResult) result);
                            }

                            public void handleSuccess(ApiResult result) {
                                hideLoading();
                                showShortToastRes(R.string.product_evaluate_finish_suc);
                                submitted = true;
                                // The screen closes one second after success, leaving time for the
                                // toast to be seen.
                                new Timer().schedule(new TimerTask(){
                    				@Override
                    				public void run() {
                    					finish();
                    				}
                                }, 1000);
                            }

                            public void handleFail(ApiResult result) {
                                hideLoading();
                                showShortToast(result.getMessage());
                                submitted = false;
                            }
                            @Override
                            public void onResultExcepiton() {
                                hideLoading();
                                showShortToastRes(R.string.error_load);
                            }

                            public void handleNoData(ApiResult result) {
                                hideLoading();
                                showShortToast(result.getMessage());
                            }

                            // uploadedImageUrl is null here when no picture was attached or the
                            // upload returned no URL.
                            public ApiResult runInBackground(Object... params) {
                                ApiResult apiResult = ApiServiceFactory.
                                        getSearchApi().submitFeedback(feedbackCode, feedbackContent, uploadedImageUrl);
                                return apiResult;
                            }
                        });
                builder.build().executeOnPool();
            }
        }
    }

    /**
     * 上传图片
     */
    private void uploadImage(final String imgPath) {
        HttpStateTask.Builder builder = new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return runInBackground(params);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    @Override
                    public void onResultNoData(Object result) {
                        handleNoData((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    public void handleSuccess(ApiResult result) {
                        // If the upload returns no URLs, uploadedImageUrl keeps its previous
                        // value, yet the image is still marked uploaded and the feedback is still
                        // submitted.
                        UploadedImg uploadResult = (UploadedImg) result;
                        if(null != uploadResult && uploadResult.getImgUrls().size() > 0) {
                            uploadedImageUrl = uploadResult.getImgUrls().get(0);
                        }
                        imageUploaded = true;
                        // The loading message stays up here, and submitFeedback's own handlers
                        // hide it.
                        submitFeedback();
                    }

                    public void handleFail(ApiResult result) {
                        hideLoading();
                        imageUploaded = false;
                        showShortToastRes(R.string.upload_fail);
                    }

                    @Override
                    public void onResultExcepiton() {
                        hideLoading();
                    }

                    public void handleNoData(ApiResult result) {
                        super.onResultNoData(result);
                        hideLoading();
                        showShortToast(result.getMessage());
                    }

                    public ApiResult runInBackground(Object... params) {
                        Map<String, String> paramsMap = new HashMap<String, String>();
                        paramsMap.put("project", "suggest");

                        String ret = UploadUtil.getInstance().uploadFile(activityContext, null,
                                new File(imgPath.replace("file://", "")), "fileData",
                                "http://upload.static.example", paramsMap);

                        return new UploadedImg(ret);
                    }
                });
        builder.build().executeOnPool();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds "android" + release + "-" + model, with spaces in the model replaced by underscores.
     * For example, release 9 and model "AB 12" give "android9-AB_12".
     */
    private static String getDeviceInfo() {
        StringBuilder sb = new StringBuilder();
        sb.append("android");
        String version = Build.VERSION.RELEASE;
        sb.append(version).append("-").append(Build.MODEL.replace(" ", "_"));
        return sb.toString();
    }

    /**
     * 打开图片选择
     */
    private void openImagePicker() {
        // The bottom dialog offers two choices: button 1 starts the camera and button 2 opens the
        // gallery picker.
        UiUtil.showBottomDialogWithColor(this, R.color.pick_image_text, R.string.pick_camera, R.string.pick_gallery, new UiUtil.ViewClickCallback() {
            @Override
            public void onViewClick(View view) {
                switch (view.getId()) {
                    case R.id.relative_btn_1:
                        // take a picture
                        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        // If no image file can be created, the camera is not started at all.
                        photoFile = DeviceUtils.createImageFile();
                        if (null != photoFile) {
                            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
                            // Request code 100 is matched in onActivityResult, which reads
                            // photoFile for the picture path.
                            startActivityForResult(takePictureIntent, 100);
                        }
                        break;
                    case R.id.relative_btn_2:
                        Intent intent = new Intent(activityContext, PickerImgActivity.class);
                        // The gallery picker is started without a result. Its selection arrives as
                        // an ImgSelectEvent in onEventMainThread.
                        intent.putExtra("currentCheckedImgCount", 0);
                        intent.putExtra("total_img_count", 1);
                        activityContext.startActivity(intent);
                        overridePendingTransition(R.anim.picture_activity_open_enter_anim, R.anim.picture_activity_close_enter_anim);
                        break;
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 100:
                if (null != photoFile && resultCode == RESULT_OK) {
                    // The path comes from photoFile, and the preview is decoded within a 130 dp
                    // square.
                    imagePath = photoFile.toString().replace("file://", "");
                    pictureView.setImageBitmap(BitmapRecycler.decodeCompressPathAsBitmap(imagePath, DensityUtils.dp2px(activityContext, 130), DensityUtils.dp2px(activityContext, 130)));
                }
                break;
            case 20001:
                // The diagnosis screen answers with the custom result code 20002 rather than
                // RESULT_OK.
                if (resultCode == 20002) {
                    String ldnetdiagnoresultPicPath = data.getStringExtra("ldnetdiagnoresult_pic_filepath");
                    if (false == TextUtils.isEmpty(ldnetdiagnoresultPicPath)) {
                        imagePath = ldnetdiagnoresultPicPath;
                        pictureView.setImageBitmap(BitmapRecycler.decodeCompressPathAsBitmap(imagePath, DensityUtils.dp2px(activityContext, 130), DensityUtils.dp2px(activityContext, 130)));
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * EventBus calls this on the main thread. Objects other than ImgSelectEvent are ignored, and
     * only the first selected path is used.
     */
    public void onEventMainThread(Object obj) {
        if (obj instanceof  ImgSelectEvent) {
            List<String> paths = ((ImgSelectEvent) obj).getCheckedImgPaths();
            paths.get(0);
            imagePath=paths.get(0).replace("file://", "");
            pictureView.setImageBitmap(BitmapRecycler.decodeCompressPathAsBitmap(imagePath, DensityUtils.dp2px(activityContext, 130), DensityUtils.dp2px(activityContext, 130)));
      
        }
    }

    @Override
    protected void onDestroy () {
        super.onDestroy();
        // Matches the registration in the constructor, so events stop arriving once the screen is
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
