/*
 * Shows the signed-in user's avatar, background image, nickname and signature, and lets the user
 * replace the images or edit the texts. A tap sets uploadType and opens an options dialog. Camera
 * or gallery results go through a crop activity, and the cropped file is then uploaded: an avatar
 * goes straight to uploadHeadPic, while a background is first uploaded as a file and its returned
 * url is sent to updateBgPic. The request codes 0 (camera), 1 (gallery), 2 (crop) and 3 (text
 * edit) link each launch to its branch in onActivityResult. uploadType, photoFile and cropUri
 * carry state between these separate steps.
 */
package com.prirator.app.community.personal.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.facebook.drawee.drawable.ScalingUtils;
import com.rockerhieu.emojicon.EmojiconTextView;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.app.community.release.UpLoadImgTask;
import com.prirator.app.community.util.ImageUrlUtil;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.MultipartConfig;
import com.prirator.app.community.util.StorageUtils;
import com.prirator.app.community.util.UploadFile;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.AutoLoadImager;
import com.prirator.app.community.widget.OptionsDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ApiProvider;
import unnamed.ApiResult;
import unnamed.AvatarResponse;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import com.prirator.app.community.model.UserInfo;
import com.prirator.app.community.home.model.UpdateUserInfo;

public class PersonalCenterHeadFragment extends BaseFragment implements
        View.OnClickListener {

    private AutoLoadImager headImage;
    private AutoLoadImager headBgImage;
    private EmojiconTextView nicknameText, signatureText;
    private OptionsDialog headOptionsDialog;
    private OptionsDialog bgOptionsDialog;

    /**
     * Holds the file the camera was told to write to. The camera returns no data in its result, so
     * request 0 has to find the picture through this field.
     */
    private static File photoFile = null;
    private Uri cropUri;
    public static int screenHeight = 0;
    public static int screenWidth = 0;
    public static float density = 0;

    /**
     * 1 means the avatar flow and 2 means the background flow. It is set in onClick and later read
     * by cropImage, onActivityResult and both upload callbacks, so it must not change while a flow
     * is running.
     */
    private int uploadType = 0;//标记上传头像(1) or 背景(2)
    private String headUrl = "";
    private String nickName = "";
    private String signature = "";



    /**
     * Fetches the profile from the server again and redraws every field.
     */
    public void refresh() {
        loadUserInfo();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Both null checks matter: a cancelled camera leaves photoFile set but the result
                // is not OK, and a gallery pick without data has no Uri to crop.
                if (photoFile != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = Uri.fromFile(photoFile);
                        cropImage(uri);
                    }
                }
                break;
            case 1:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        Uri uri = data.getData();
                        cropImage(uri);

                    }
                }
                break;
            case 2:
                if (cropUri != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        String path = cropUri.getPath();
                        // uploadType is an int, so the Integer is unboxed and the values are
                        // compared directly.
                        if (uploadType == Integer.valueOf(1)) {
                            uploadAvatarFile(path);
                        } else if (uploadType == Integer.valueOf(2)) {
                            // The background is shown from the local crop file right away. Only
                            // the two-step upload follows; the avatar is redrawn only after its
                            // upload succeeds.
                            headBgImage.setImageURI(Uri.fromFile(new File(path)));
                            uploadAvatar(path);
                        }

                    }
                }
                break;
            case 3:
                if (data != null) {
                    if (resultCode == Activity.RESULT_OK) {
                        // These extras come back from UserInfoEditActivity and only update the
                        // labels here. The cached nickName and signature fields are not changed.
                        final String nickname = data.getStringExtra("nickname");
                        final String signature = data.getStringExtra("signature");
                        nicknameText.setText(nickname);
                        signatureText.setText(signature);
                    }
                }
                break;
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_community_mine_header, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        headImage = (AutoLoadImager) view.findViewById(R.id.community_mine_imageView_head);
        headBgImage = (AutoLoadImager) view.findViewById(R.id.user_home_head_bg);
        nicknameText = (EmojiconTextView) view.findViewById(R.id.community_mine_username);
        signatureText = (EmojiconTextView) view.findViewById(R.id.community_mine_saying);
        headImage.setOnClickListener(this);
        signatureText.setOnClickListener(this);
        nicknameText.setOnClickListener(this);
        headBgImage.setOnClickListener(this);
        //头像跟用户名点击响应
        headOptionsDialog = new OptionsDialog(new int[] {
                R.string.button_takephoto,
                R.string.button_choose_from_sdcard,
                R.string.button_edit
        }, new OptionsDialog.OnOptionSelectedListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        // A new file is made for each shot. If createImageFile returns null,
                        // nothing is launched and the previous photoFile stays in place.
                        photoFile = StorageUtils.createImageFile();
                        if (photoFile != null) {
                            cn.cyretix.util.Logger.debug("zhoulan","mPhotoFile=" + photoFile);
                            Intent getImageByCamera = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photoFile));
                            startActivityForResult(getImageByCamera, 0);
                        }
                        break;
                    case 1:

                        final Intent getImage = new Intent(Intent.ACTION_PICK, null);
                        getImage.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(getImage, 1);

                        break;
                    case 2:
                        Intent intent = new Intent(getActivity(), UserInfoEditActivity.class);
                        // The values currently shown are sent to the editor, which returns its
                        // results under request code 3.
                        nickName=nicknameText.getText().toString();
                        signature=signatureText.getText().toString();
                        intent.putExtra("nickname",nickName);
                        intent.putExtra("signature",signature);
                        startActivityForResult(intent,3);

                    default:
                        break;
                }
            }

        });

        //背景图响应点击
        bgOptionsDialog=new OptionsDialog(new int[] {
                R.string.button_takephoto,
                R.string.button_choose_from_sdcard
        }, new OptionsDialog.OnOptionSelectedListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0:
                        photoFile = StorageUtils.createImageFile();
                        if (photoFile != null) {
                            cn.cyretix.util.Logger.info("zhoulan","mPhotoFile=" + photoFile);
                            Intent getImageByCamera = new Intent(
                                    MediaStore.ACTION_IMAGE_CAPTURE);
                            getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
                                    Uri.fromFile(photoFile));
                            startActivityForResult(getImageByCamera, 0);
                        }
                        break;
                    case 1:

                        final Intent getImage = new Intent(Intent.ACTION_PICK, null);
                        getImage.setDataAndType(
                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(getImage, 1);

                        break;

                    default:
                        break;
                }
            }

        });
        // Both dialogs are built before the first load, so a tap that arrives during the fetch can
        // already open them.
        loadUserInfo();
    }

    @Override
    public void onClick(View v) {
        // The avatar, nickname and signature all open the same avatar dialog, and each sets
        // uploadType to 1 even if the user then only edits the texts.
        if (R.id.community_mine_imageView_head == v.getId()
                || R.id.community_mine_username == v.getId() ||
                R.id.community_mine_saying == v.getId()
                ) {
            uploadType=1;
            headOptionsDialog.show(mActivity, v);
        } else if (R.id.user_home_head_bg == v.getId()) {
            uploadType=2;
            bgOptionsDialog.show(mActivity, v);
        }

    }

    private void loadUserInfo() {

        AbstractTaskCallback<ApiResult> userInfoApi = new AbstractTaskCallback<ApiResult>() {

            @Override
            public ApiResult onInBackground(Object... params) {
                return ApiProvider.getProfileApi().getUserInfo();
            }

            @Override
            public void onResultSuccess(ApiResult response) {
                // The cast assumes getUserInfo returns a UserInfo. The nickname and signature are
                // stored in UserSession so that a later avatar event can include them.
                UserInfo userInfo = (UserInfo) response;
                nickName=userInfo.getData().getNickName();
                signature=userInfo.getData().getSignature();
                UserSession.getCurrentUser().setCurrentNickName(nickName);
                UserSession.getCurrentUser().setCurrentSignature(signature);
                showUserInfo(userInfo);
            }

            @Override
            public void onResultFail(ApiResult response) {
                cn.cyretix.util.Logger.info("PersonalCenterHeadFragment",response.getMessage());
                // On failure or an exception, an empty UserInfo is drawn, so the default images
                // apply wherever it has no data.
                showUserInfo(new UserInfo());
            }

            @Override
            public void onResultExcepiton() {
                showUserInfo(new UserInfo());
            }
        };

        new HttpStateTask.Builder(getActivity()).setCallback(userInfoApi).build().start();
    }


    private void showUserInfo(UserInfo response) {

        // A null data object or null field gives the default image, and so does an empty string.
        // Only a non-empty avatar address is resized to SCREEN_W by SCREEN_W, stored in the
        // session and drawn with FIT_XY.
        if (response.getData() != null && response.getData().getHeadIco() != null) {
            if (response.getData().getHeadIco().equals("")) {
                headImage.setImageResUrlWithBorder(R.drawable.community_head_def, 140, 140.0F);
            } else {
                UserSession.getCurrentUser().setHeadUrl(ImageUrlUtil.getResizedImageUrl(response.getData().getHeadIco(),
                        CommunityApplication.SCREEN_W, CommunityApplication.SCREEN_W));
                headImage.setImageUrlWithScaleType(ImageUrlUtil.getResizedImageUrl(response.getData().getHeadIco(), CommunityApplication.SCREEN_W,
                        CommunityApplication.SCREEN_W), ScalingUtils.ScaleType.FIT_XY);

            }
        } else {
            headImage.setImageResUrlWithBorder(R.drawable.community_head_def, 140, 140.0F);

        }
        if (response.getData() != null && response.getData().getBackgroundImage() != null) {
            if (response.getData().getBackgroundImage().equals("")) {
                headBgImage.setPlaceholderImageWithScaleType(R.drawable.community_user_home_head_def);
            } else {
                // The background is requested at full screen width and 300 tall.
                headBgImage.setImageUrl(ImageUrlUtil.getResizedImageUrl(response.getData().getBackgroundImage(), CommunityApplication.SCREEN_W, 300));
            }
        } else {
            headBgImage.setPlaceholderImageWithScaleType(R.drawable.community_user_home_head_def);
        }
        // The texts are only overwritten when the value is present, so an empty response keeps
        // whatever is already shown.
        if (response.getData() != null && response.getData().getNickName() != null) {
            nicknameText.setText(response.getData().getNickName());
        }
        if (response.getData() != null && response.getData().getSignature() != null) {
            signatureText.setText(response.getData().getSignature());
        }

    }


    private void uploadAvatar(String path) {

        //业务类型
        Map<String, String> params = new HashMap<>();
        // "project" = "social" is the only form parameter sent with the background upload.
        params.put("project", "social");
        UploadFile uploadFile = new UploadFile(path);
        uploadFile.setParams(params);
        new UpLoadImgTask(getActivity(), path, params,
                new MultipartConfig.UploadListener() {
                    @Override
                    public void onProgressUpdate(String path, int progress) {

                    }

                    @Override
                    public void onProgressFail(String path) {

                    }

                    @Override
                    public void onSuccess(String path, String url, String response) {
                        // Only success continues the chain. It passes the server url of the
                        // uploaded file on to updateBgPic, while progress and failure are ignored.
                        uploadBackground(url);
                    }
                }).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    private AbstractTaskCallback<ApiResult> backgroundUploadTask = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {

            // This checks uploadType again on the worker thread. If the user has since started an
            // avatar flow, an empty ApiResult is returned and nothing is updated.
            if (uploadType == Integer.valueOf(2)) {//背景图
                return ApiProvider.getProfileApi().updateBgPic(ImageUrlUtil.getImageUrl(params[0].toString()));
            }

            return new ApiResult();
        }

        @Override
        public void onResultSuccess(ApiResult response) {
            cn.cyretix.util.Logger.info("zhoulan",response.getMessage());

        }

        @Override
        public void onResultFail(ApiResult response) {

        }

        @Override
        public void onResultExcepiton() {

        }

        @Override
        public void onInvalidNetWork() {
            super.onInvalidNetWork();
        }
    };

    private void uploadBackground(final String url) {

        // The url given to execute is read back as params[0] in onInBackground.
        new HttpStateTask.Builder(getActivity()).setCallback(backgroundUploadTask).build().execute(url);

    }



    //裁剪头像或背景图
    private void cropImage(Uri uri) {

        // The screen size is measured again on every crop, and the avatar and background crops are
        // both sized from it.
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        int headBgHeight = getResources().getDimensionPixelSize(R.dimen.community_mine_bg_height);
        // An avatar crop is square at screen width. For example, width 1080 gives aspect 1:1 and
        // output 1080x1080.
        if (uploadType == Integer.valueOf(1)) { //头像
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", screenWidth);
            intent.putExtra("outputY", screenWidth);

        } else if (uploadType == Integer.valueOf(2)) { //背景图
            // A background crop matches the header's size. For example, width 1080 and a header
            // height of 540 px give aspect 1080:540 and output 1080x540.
            intent.putExtra("aspectX", screenWidth);
            intent.putExtra("aspectY", headBgHeight);
            intent.putExtra("outputX", screenWidth);
            intent.putExtra("outputY", headBgHeight);
        }

        intent.putExtra("scale", true);
        // The crop is written to cropUri instead of being returned in the Intent, which is why
        // request 2 reads cropUri rather than data.
        intent.putExtra("return-data", false);
        intent.putExtra("scaleUpIfNeeded", true);

        File cropFile = StorageUtils.createImageFile();
        // If no file can be created, the crop is not started and cropUri keeps its previous value.
        if (cropFile != null) {
            cropUri = Uri.fromFile(cropFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 2);
        }
    }


    private AbstractTaskCallback<ApiResult> avatarUploadTask = new AbstractTaskCallback<ApiResult>() {

        @Override
        public ApiResult onInBackground(Object... params) {

            cn.cyretix.util.Logger.info("zhoulan","uploadImg-url" + params[0]);
            if (uploadType == Integer.valueOf(1)) {//头像
                // headUrl is set to the value passed in, which for this flow is the local crop
                // path. onResultSuccess later checks that it is not empty before posting the
                // event.
                headUrl= params[0].toString();
                return ApiProvider.getProfileApi().uploadHeadPic(params[0].toString());
            } else if (uploadType == Integer.valueOf(2)) {//背景图
                return ApiProvider.getProfileApi().updateBgPic(ImageUrlUtil.getImageUrl(params[0].toString()));
            }

            return new ApiResult();
        }

        @Override
        public void onResultSuccess(ApiResult response) {

            // The cast assumes the upload call returned an AvatarResponse. An empty returned
            // address falls back to the default bordered avatar.
            String headIco=((AvatarResponse)response).getData().getHeadIco();
            if (!TextUtils.isEmpty(headIco)) {
                headImage.setImageUrlWithScaleType(ImageUrlUtil.getResizedImageUrl(
                        headIco, CommunityApplication.SCREEN_W, CommunityApplication.SCREEN_W), ScalingUtils.ScaleType.FIT_XY);
            } else {
                headImage.setImageResUrlWithBorder(R.drawable.community_head_def, 140, 140.0F);
            }
            UserSession.getCurrentUser().setHeadUrl(headIco);
            // Only the avatar flow with a recorded path posts UpdateUserInfo on EventBus. The
            // event combines the new avatar with the nickname and signature cached by
            // loadUserInfo.
            if(uploadType==Integer.valueOf(1)&&!headUrl.equals("")) {
                UpdateUserInfo event = new UpdateUserInfo();
                event.setNickName(UserSession.getCurrentUser().getCurrentNickName());
                event.setSignature(UserSession.getCurrentUser().getCurrentSignature());
                event.setHeadUrl(UserSession.getCurrentUser().getHeadUrl());
                EventBus.getDefault().post(event);
            }
        }

        @Override
        public void onResultFail(ApiResult response) {
            cn.cyretix.util.Logger.info("zhoulan","uploadImg-url" + response.getMessage());

        }

    };


    private void uploadAvatarFile(String path) {

        // The local crop path is what avatarUploadTask receives as params[0].
        new HttpStateTask.Builder(getActivity()).setCallback(avatarUploadTask).build().execute(path);

    }

}
