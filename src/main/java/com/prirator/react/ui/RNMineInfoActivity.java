/*
 * Hosts the personal-info React screen and carries out its native actions: avatar capture, crop
 * and upload, nickname editing, gender and birthday selection, and opening related screens. Each
 * public action stores the caller's Promise and posts a string token on the EventBus.
 * onEventMainThread then turns that token into a dialog or activity on the main thread. Results
 * come back through onActivityResult or the HttpStateTask callbacks, which write to the shared
 * AppConfig profile, run the network call and resolve the stored promise. The birthday picker, its
 * confirm dialog and the bottom dialogs all share the single dialog field, so dismissDialog closes
 * whichever one was opened last.
 */
package com.prirator.react.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.facebook.react.bridge.Promise;
import com.prirator.ApiConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.AppConfig;
import com.prirator.app.community.util.UserSession;
import com.prirator.yohobuy.Activity.Mine.AddressManagerActivity;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.mine.ui.BindAccountActivity;
import com.prirator.yohobuy.mine.ui.ModifyNickNameActivity;
import com.prirator.yohobuy.start.ui.SafeBox;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.widget.wheel.WheelView;
import com.prirator.yohobuy.widget.wheel.OnWheelChangedListener;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.AbstractTaskCallback;
import unnamed.SelectableWheelAdapter;
import unnamed.ImageUploadResponse;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import unnamed.ApiResult;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;
import de.greenrobot.event.EventBus;
import cn.cyretix.util.Logger;

public class RNMineInfoActivity extends BaseRNActivity implements View.OnClickListener {

    /**
     * Default display labels. Before onSaved resolves from them, runSave overwrites nickName,
     * gender and birthday with the raw profile values.
     */
    private String birthday = "填写出生日期";
    private String userId;
    private String nickName = "昵称";
    private String gender = "选性别";
    /**
     * Adapters for the three birthday wheels. They are rebuilt whenever the allowed range or the
     * selection changes, so the wheel listener reads the field each time rather than a captured
     * copy.
     */
    private SelectableWheelAdapter yearAdapter;
    private SelectableWheelAdapter monthAdapter;
    private SelectableWheelAdapter dayAdapter;

    /**
     * Holds the date being picked. It is created in onPageShown and written by the wheel listener,
     * updateBirthdayWheels and showBirthdayPicker. The confirm dialog and the bt_yes click then
     * read it.
     */
    private Calendar calendar = null;
    /**
     * Zero-based wheel positions. Year index i stands for the current year minus 100 plus i, so
     * 100 is this year. The month index is the Calendar month, with 0 for January. The day index
     * is the day of the month minus one.
     */
    private int yearIndex = 100;                        // 标注所选的位置
    private int monthIndex = 0;
    private int dayIndex = 0;

    /**
     * Static handle set in onPageShown so outside code can reach the live page; it is cleared in
     * onDestroy.
     */
    public static RNMineInfoActivity instance=null;

    /**
     * Camera output file. Being static, it belongs to the class rather than to one instance, and
     * it is read back in onActivityResult for request 0.
     */
    private static File photoFile = null;

    /**
     * The last dialog opened by any of the pickers; each new dialog replaces this reference.
     */
    private AlertDialog dialog;
    /**
     * Output file of the crop activity, read when request 2 returns.
     */
    private Uri cropUri;

    public RNMineInfoActivity() {
        super(R.layout.activity_rn_mine_info);
    }

    /**
     * Current nickname from the caller, handed to the edit screen as its "nickname" extra.
     */
    private String editNickname;

    /**
     * Each promise is resolved only by its own result path; if the user cancels the avatar flow,
     * avatarPromise resolves with an empty string, while the others are never resolved on cancel.
     */
    Promise avatarPromise;
    Promise nicknamePromise;
    Promise genderPromise;
    Promise birthdayPromise;

    /**
     * Sent to the account-binding screen under the "profile" extra.
     */
    private ProfilesInfo.Profile profile;

    @Override
    protected void onPageShown() {
        instance = this;

        // Registering lets the posts made by the pick and open methods come back to
        // onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        calendar = Calendar.getInstance();
        titleView.setText(YohoBuyApplicationLike.getContext().getResources().getString(R.string.mine_personal_info));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        // The handle is cleared only if it still points here, so a newer instance that has already
        // taken it keeps it.
        if (instance == this) {
            instance = null;
        }
    }


    @Override
    protected void initReceivers() {
        Bundle bundle = new Bundle();
        bundle.putString("host", ApiConfig.Endpoints.apiBase);
        bundle.putString("serviceHost", ApiConfig.Endpoints.serviceBase);
        // Runs the YH_PersonalInfo React module with the two API hosts as its initial props.
        reactRootView.startReactApplication(reactInstanceManager, "YH_PersonalInfo", bundle);
        contentLayout.addView(reactRootView);
    }

    @Override
    protected boolean isShareEnabled() {
        return false;
    }


    /**
     * Called on the main thread for every object posted on the default bus, not only strings.
     * String.valueOf picks the branch, so objects such as the UpdateUserInfo posted after an
     * upload match no branch and are ignored.
     */
    public void onEventMainThread(Object e) {

        if (String.valueOf(e).equals("selectAvatarAction")) {

            // Clicks in this dialog go to avatarPickListener, and the dialog is kept in the shared
            // field.
            dialog = UiUtil.showBottomDialog(activityContext, R.string.space_account_new_head_title,
                    R.string.space_account_new_head_content, avatarPickListener);
        }else if (String.valueOf(e).equals("gotoEditNickName")) {
            Intent intent = new Intent();
            intent.setClass(this, ModifyNickNameActivity.class);
            intent.putExtra("nickname", editNickname);
            // Request code 3; onActivityResult resolves nicknamePromise from the result's
            // "nickname" extra.
            startActivityForResult(intent, 3);
        }else if (String.valueOf(e).equals("selectGenderAction")) {

            dialog = UiUtil.showBottomDialog(activityContext, R.string.space_account_new_gender_title,
                    R.string.space_account_new_gender_content, genderPickListener);
        }else if (String.valueOf(e).equals("selectBirthdayAction")) {

            showBirthdayPicker();
        }
        else if (String.valueOf(e).equals("gotoVIPLevelVC")) {
            startActivity(new Intent(RNMineInfoActivity.this,RNMemberShipLevelActivity.class));
        }
        else if (String.valueOf(e).equals("gotoMineQRCode")) {
            // Values default to empty, so a missing profile still builds a URL with blank values.
            String token = "";
            String urlHead = "";
            String ceintName = "";
            String vip_level = "";
            HashMap<String, String> map = new HashMap<String, String>();
            if (AppConfig.getUserInfo() != null && AppConfig.getUserInfo().getData() != null) {
                urlHead = AppConfig.getUserInfo().getData().getHead_ico();
                ceintName = AppConfig.getUserInfo().getData().getNickname();
                // The token is the uid encrypted with AES.
                token = Utils.encryptAES(SafeBox.getInstance().aesSafeKey(),AppConfig.getUserInfo().getData().getUid() + "");
                if(AppConfig.getUserInfo().getData().getVip_info() != null)
                    vip_level =  AppConfig.getUserInfo().getData().getVip_info().getCur_level();
            }

            // Token, icon and name are URL-encoded as UTF-8, and the vip level is appended as it
            // is. If encoding throws, the map has no "url" entry but the screen still opens.
            try {
                map.put("url", "https://m.shop.example/home/user/qrcode?token="
                        + URLEncoder.encode(TextUtils.isEmpty(token) ? "" : token, "UTF-8")
                        + "&icon=" + URLEncoder.encode(TextUtils.isEmpty(urlHead) ? "" : urlHead, "UTF-8")
                        + "&uname=" +URLEncoder.encode(TextUtils.isEmpty(ceintName) ? "" : ceintName, "UTF-8")
                        + "&vip=" + vip_level);
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            map.put("title", getString(R.string.qr_code));
            Intent intent = new Intent(RNMineInfoActivity.this, StrollLabelActivity.class);
            Bundle link_bundle = new Bundle();
            // The map travels as a Serializable under the "banner_map" key.
            link_bundle.putSerializable("banner_map", map);
            intent.putExtras(link_bundle);
            startActivity(intent);
        }
        else if (String.valueOf(e).equals("gotoManagerAddressVC")) {
            Intent intent = new Intent();
            intent.setClass(this, AddressManagerActivity.class);
            startActivity(intent);
        }
        else if (String.valueOf(e).equals("gotoAccountBindVC")) {
            Intent intent = new Intent();
            intent.setClass(this, BindAccountActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable("profile", profile);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }



    /**
     * The promise resolves with the uploaded image URL. It resolves with an empty string on a
     * cancel, a failed crop result or a failed upload. Posting defers the dialog to
     * onEventMainThread.
     */
    public void pickAvatar(Promise promise) {
        this.avatarPromise = promise;

        EventBus.getDefault().post("selectAvatarAction");
    }

    /**
     * Both values are stored before posting, because onEventMainThread reads editNickname to fill
     * the edit screen.
     */
    public void editNickname(Promise promise, String nickname) {
        this.nicknamePromise = promise;
        this.editNickname = nickname;
        EventBus.getDefault().post("gotoEditNickName");

    }

    /**
     * genderPromise is resolved by onSaved once the chosen gender has been saved.
     */
    public void pickGender(Promise promise) {
        this.genderPromise = promise;
        EventBus.getDefault().post("selectGenderAction");
    }

    /**
     * birthdayPromise is resolved by onSaved once the confirmed date has been saved.
     */
    public void pickBirthday(Promise promise) {
        this.birthdayPromise = promise;
        EventBus.getDefault().post("selectBirthdayAction");
    }


    /**
     * Each open method only posts a token; the matching branch in onEventMainThread starts the
     * screen.
     */
    public void openQRCode() {
        EventBus.getDefault().post("gotoMineQRCode");
    }

    public void openAddressManager() {
        EventBus.getDefault().post("gotoManagerAddressVC");
    }

    public void openAccountBind() {
        EventBus.getDefault().post("gotoAccountBindVC");
    }


    public void openVipLevel() {
        EventBus.getDefault().post("gotoVIPLevelVC");
    }

    /**
     * Picker start
     */
    private void showBirthdayPicker() {

        // Opens a bottom dialog with three wheels: the last 100 years up to now, months 1 to 12,
        // and the days of the picked month. The wheels start at January 1 of the year 21 years
        // back.
        Window window = createPickerWindow();
        // This local calendar holds today's date, while the field of the same name holds the pick.
        Calendar calendar = Calendar.getInstance();
        int maxDay;

        Button cancel = (Button) window.findViewById(R.id.bt_cancel);
        Button ok = (Button) window.findViewById(R.id.bt_ok);
        final WheelView year = (WheelView) window.findViewById(R.id.wv_year);
        final WheelView month = (WheelView) window.findViewById(R.id.wv_month);
        final WheelView day = (WheelView) window.findViewById(R.id.wv_day);

        // The month and day wheels wrap around; the year wheel does not.
        month.setCyclic(true);
        day.setCyclic(true);
        cancel.setOnClickListener(this);
        ok.setOnClickListener(this);

        // One listener serves all three wheels and tells them apart by view id.
        OnWheelChangedListener listener = new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                // A fresh calendar supplies today's date to compare the pick against.
                Calendar calendar = Calendar.getInstance();

                int cYear = calendar.get(Calendar.YEAR);
                int cMonth = calendar.get(Calendar.MONTH);
                int cDay = calendar.get(Calendar.DAY_OF_MONTH);

                switch (wheel.getId()) {
                    case R.id.wv_year:
                        yearIndex = wheel.getCurrentItem();
                        yearAdapter.setSelectedValue(yearIndex);
                        // With current year Y, index 79 gives Y + 79 - 100 = Y - 21, and index 100
                        // gives Y.
                        int currentYear = calendar.get(Calendar.YEAR) + yearIndex - 100;
                        RNMineInfoActivity.this.calendar.set(Calendar.YEAR, currentYear);
                        updateBirthdayWheels(year, month, day);
                        break;

                    case R.id.wv_month:
                        monthIndex = wheel.getCurrentItem();
                        monthAdapter.setSelectedValue(monthIndex);
                        // Day 1 is set first, so moving from day 31 into a 30-day month does not
                        // roll the lenient Calendar over into the following month.
                        RNMineInfoActivity.this.calendar.set(Calendar.DAY_OF_MONTH, 1);
                        RNMineInfoActivity.this.calendar.set(Calendar.MONTH, monthIndex);
                        updateBirthdayWheels(year, month, day);
                        break;

                    case R.id.wv_day:

                        dayIndex = wheel.getCurrentItem();
                        int yearF = calendar.get(Calendar.YEAR) + yearIndex - 100;
                        // Triggers only when year, month and day each reach today's. dayIndex is
                        // zero-based and cDay one-based. With today the 15th, index 17 (the 18th)
                        // passes the test and is moved back to 14, which is the 15th.
                        if (yearF >= cYear && monthIndex >= cMonth && dayIndex >= cDay) {
                            dayIndex = cDay - 1;
                            int maxDay = RNMineInfoActivity.this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

                            // The day wheel is rebuilt with today as its selected item.
                            dayAdapter = new SelectableWheelAdapter(activityContext,
                                    1, maxDay, RNMineInfoActivity.this.dayIndex, "日");
                            day.setViewAdapter(dayAdapter);
                            day.setCurrentItem(dayIndex);
                        }

                        dayAdapter.setSelectedValue(dayIndex);
                        // Stores the one-based day in the pick.
                        RNMineInfoActivity.this.calendar.set(Calendar.DAY_OF_MONTH, dayIndex + 1);
                        break;
                    default:
                        break;
                }
            }
        };

        // The year wheel spans the current year minus 100 up to the current year, so item 79 is 21
        // years back.
        int currentYear = calendar.get(Calendar.YEAR);
        yearAdapter = new SelectableWheelAdapter(this, currentYear - 100, currentYear, 79, "年");
        year.setViewAdapter(yearAdapter);
        year.setCurrentItem(79);
        year.addChangingListener(listener);

        int currentMonth = calendar.get(Calendar.MONTH);
        monthAdapter = new SelectableWheelAdapter(this, 1, 12, 0, "月");
        month.setViewAdapter(monthAdapter);
        month.setCurrentItem(0);
        month.addChangingListener(listener);

        int cDay = calendar.get(Calendar.DAY_OF_MONTH);
        // Seeds the pick with January 1 of that year. maxDay below is then January's 31, and the
        // confirm dialog shows the starting date if no wheel is moved.
        RNMineInfoActivity.this.calendar.set(currentYear - 21, 0, 1);
        maxDay = RNMineInfoActivity.this.calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new SelectableWheelAdapter(this, 1, maxDay, 0, "日");
        day.setViewAdapter(dayAdapter);
        day.setCurrentItem(0);
        day.addChangingListener(listener);

        RNMineInfoActivity.this.calendar.set(currentYear - 21, 0, 1);
    }

    /**
     * Reconciles the day and month wheels after the year or month changes. It keeps dayIndex
     * inside the month and the pick no later than today, then writes the result into the pick
     * calendar.
     */
    private void updateBirthdayWheels(WheelView year, WheelView month, WheelView day) {

        // Uses the field calendar, which already holds the new year or month; the local declared
        // below shadows it from that point on.
        int maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // For example, day index 30 (the 31st) moved into a 30-day month gives maxDay 30 and index
        // 29.
        if (dayIndex >= maxDay) {
            dayIndex = maxDay - 1;
        }

        dayAdapter = new SelectableWheelAdapter(this, 1, maxDay, dayIndex, "日");

        Calendar calendar = Calendar.getInstance();
        int cYear = calendar.get(Calendar.YEAR) + year.getCurrentItem() - 100;
        int cMonth = month.getCurrentItem();
        int cDay = day.getCurrentItem() + 1;

        // In the current year the month is capped at this month. When that cap applies, the day is
        // capped at today.
        if (cYear == calendar.get(Calendar.YEAR)) {
            int currentMonth = calendar.get(Calendar.MONTH);
            if (cMonth >= currentMonth) {
                cMonth = currentMonth;
                monthAdapter = new SelectableWheelAdapter(this, 1, 12, currentMonth, "月");
                month.setViewAdapter(monthAdapter);
                month.setCurrentItem(currentMonth);
                int currentDay = calendar.get(Calendar.DAY_OF_MONTH);
                if (dayIndex >= currentDay) {
                    dayIndex = currentDay - 1;
                }
            }
        }

        // Writes the year, zero-based month and one-based day back into the pick calendar.
        this.calendar.set(cYear, cMonth, dayIndex + 1);

        day.setViewAdapter(dayAdapter);
        day.setCurrentItem(dayIndex);
    }

    /**
     * Opens a bottom dialog that is half the screen tall and full width, using the dialog_time
     * layout. It stores the dialog in the shared field and returns its window for view lookups.
     */
    private Window createPickerWindow() {
        dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        // The content view is set after show(), because AlertDialog installs its own layout when
        // first shown and would replace one set earlier.
        window.setContentView(R.layout.dialog_time);
        WindowManager.LayoutParams params = window.getAttributes();
        params.height = YohoBuyApplicationLike.SCREEN_H / 2;
        params.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(params);
        return window;
    }

// Picker end

    /**
     *         头像选择
     */
    UiUtil.ViewClickCallback avatarPickListener = new UiUtil.ViewClickCallback() {
        @Override
        public void onViewClick(View v) {
            // Ignores clicks that arrive after the context or view is gone.
            if(null == activityContext || null == v) {
                return;
            }
            switch(v.getId()){
                case R.id.relative_btn_1:
                    // The camera writes the full image into this file; if no file can be made, no
                    // capture starts.
                    photoFile = DeviceUtils.createImageFile();
                    if (photoFile != null) {
                        Logger.d("mineinfo","mPhotoFile=" + photoFile);
                        Intent pickFromCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        pickFromCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));

                        // Request 0; its result goes on to cropping.
                        startActivityForResult(pickFromCameraIntent, 0);
                    }

                    break;
                case R.id.relative_btn_2:{
                    Intent intent = new Intent(Intent.ACTION_PICK, null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                    // Request 1; the picked image's URI comes back in the result data.
                    startActivityForResult(intent, 1);
                    break;
                }
            }
        }
    };

    /**
     * 性别选择
     */
    UiUtil.ViewClickCallback genderPickListener = new UiUtil.ViewClickCallback() {
        @Override
        public void onViewClick(View v) {
            // Gender is written to the shared profile before saving, because runSave reads it from
            // there.
            ProfilesInfo userProfile = AppConfig.getUserInfo();
            if(null == v || null== userProfile || null == userProfile.getData()) {
                return;
            }
            switch(v.getId()){
                case R.id.relative_btn_1:
                    // Code 1 is BOY and code 2 is GIRL; resolveGender maps the codes back to these
                    // labels.
                    gender = "BOY";
                    userProfile.getData().setGender("1");
                    saveBasicInfo();
                    break;
                case R.id.relative_btn_2:
                    gender = "GIRL";
                    userProfile.getData().setGender("2");
                    saveBasicInfo();
                    break;
            }
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request codes are 0 for camera, 1 for gallery, 2 for crop and 3 for nickname edit, and
        // -1 is Activity.RESULT_OK. An avatar step that returns here without a result resolves
        // avatarPromise with an empty string.
        switch (requestCode) {
            case 0:
                Logger.d("mineinfo","相机"+resultCode+"==-1");
                if(null != photoFile && resultCode == -1) {
                    Logger.d("mineinfo","url"+photoFile.getPath());
                    // Both camera and gallery images go through cropping before upload.
                    startCrop(Uri.fromFile(photoFile));
                }else{
                    avatarPromise.resolve("");
                }
                break;
            case 1:
                Logger.d("mineinfo","本地");
                if(null != data && resultCode == -1) {
                    startCrop(data.getData());
                }else{
                    avatarPromise.resolve("");
                }
                break;
            case 2:
                if(resultCode == -1 && cropUri != null) {
                    // The crop activity wrote to cropUri, so that file's path is what gets
                    // uploaded.
                    uploadAvatar(cropUri.getPath());
                }else{
                    avatarPromise.resolve("");
                }
                break;
            case 3:
                if(resultCode == -1 && null != data) {
                    String shownickname =data.getStringExtra("nickname");
                    nicknamePromise.resolve(shownickname);
                }
                break;
            case 119:
                if(resultCode == Activity.RESULT_OK) {
                    int height = data.getIntExtra("height", 0);
                    int weight = data.getIntExtra("weight", 0);

                }
                break;
            default:
                break;
        }
        // The base class still receives every result.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 裁剪头像
     * @param picUri
     */
    private void startCrop(Uri picUri) {
        // Asks the system crop activity for a square JPEG of AVATAR_SIZE, written to a new file
        // rather than returned inside the intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picUri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", AppConfig.AVATAR_SIZE);
        intent.putExtra("outputY", AppConfig.AVATAR_SIZE);
        intent.putExtra("return-data", false);

        File file = DeviceUtils.createImageFile();
        // If no file is made, no crop starts and avatarPromise is left as it is.
        if (file != null) {
            cropUri = Uri.fromFile(file);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 2);
        }
    }

    /**
     * 上传头像
     * @param imgPath
     */
    private void uploadAvatar(String imgPath) {
        // The path becomes the first argument of onInBackground, which is what runUpload reads.
        new HttpStateTask.Builder(this).setListener(uploadCallback).build().execute(imgPath);
    }

    /**
     * 保存基本信息
     */
    private void saveBasicInfo() {
        // Runs with no arguments; runSave reads everything it needs from the shared profile.
        new HttpStateTask.Builder(this).setListener(saveInfoCallback)
                .build().executeOnPool();
    }

    /**
     * Resolves the promise only for a non-empty code. An empty gender leaves genderPromise
     * pending, and a null genderPromise is skipped.
     */
    private void resolveGender(String userGender){
        // For example, code "2" yields GIRL, while "3" or any unknown code keeps the default
        // label.
        String showGender = "选性别";
        if(!TextUtils.isEmpty(userGender)){
            if("3".equals(userGender)) {
                showGender = "选性别";
            }else if("1".equals(userGender)){
                showGender = "BOY";
            }else if("2".equals(userGender)){
                showGender = "GIRL";
            }
            if (genderPromise != null) {
                genderPromise.resolve(showGender);
                // Cleared so that a later save does not resolve the same pick a second time.
                genderPromise = null;
            }
        }
    }

    private void resolveBirthday(String userBirthday){
        String showBirthday = "填写出生日期";
        if(!TextUtils.isEmpty(userBirthday)){
            // An all-zero date means no birthday is set, so the default label is shown.
            if("0000-00-00".equals(userBirthday)){
                showBirthday = "填写出生日期";
            }else{
                showBirthday = userBirthday;
            }
        }
        // Runs after every successful save, including a gender-only save; it is skipped when no
        // birthday pick is pending.
        if (birthdayPromise != null) {
            birthdayPromise.resolve(showBirthday);
            birthdayPromise = null;
        }
    }


    /* ==============网络请求部分 start =============*/
    private AbstractTaskCallback<ApiResult> uploadCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] objects) {
            return runUpload(objects);
        }

        @Override
        public void onResultFail(Object o) {
            onUploadFail((ApiResult)o);
        }

        @Override
        public void onResultSuccess(Object o) {
            onUploaded((ApiResult)o);
        }
    };
    /**
     * Same shape for saving: runSave, then onSaved or onSaveFail.
     */
    private AbstractTaskCallback<ApiResult> saveInfoCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object[] objects) {
            return runSave(objects);
        }

        @Override
        public void onResultFail(Object o) {
            onSaveFail((ApiResult)o);
        }

        @Override
        public void onResultSuccess(Object o) {
            onSaved((ApiResult)o);
        }
    };

    /**网络请求实现
     *
     */
    public ApiResult runUpload(Object[] paths) {
        Logger.d("mineinfo","uploadImg-url"+paths[0]);
        // paths[0] is the cropped file path given to execute().
        return ApiServiceFactory.getCouponApi().load(paths[0].toString());
    }

    public void onUploaded(ApiResult result) {
        // The result is cast to ImageUploadResponse to read the new image URL.
        ImageUploadResponse response = (ImageUploadResponse) result;
        String imgUrl = response.getData().getImage_url();
        try {
            // A missing profile makes this line throw. The throw is ignored, so the event, the
            // session update and the promise still go ahead.
            AppConfig.getUserInfo().getData().setHead_ico(imgUrl);
        }catch (Throwable t){}

        Logger.d("mineinfo","head url:" + imgUrl);
        UpdateUserInfo updateBean = new UpdateUserInfo();
        updateBean.setHeadUrl(imgUrl);
        // Tells the bus's other subscribers about the new head URL; this activity's own handler
        // ignores the event.
        EventBus.getDefault().post(updateBean);
        if(UserSession.getCurrentUser() != null){
            UserSession.getCurrentUser().setHeadUrl(imgUrl);
        }
        // Resolves with the new URL, then dispatches "userLogined" to the registered listeners.
        avatarPromise.resolve(imgUrl);
        ListenerRegistry.getInstance().dispatch("userLogined");
    }


    public void onUploadFail(ApiResult result){
        showShortToast(result.getMessage());
        // A failure resolves with an empty string, the same value as a cancel.
        avatarPromise.resolve("");
    }

    public ApiResult runSave(Object[] params) {
        // Refreshes the three fields from the shared profile. onSaved then resolves from these raw
        // codes and dates.
        nickName = AppConfig.getUserInfo().getData().getNickname();
        gender = AppConfig.getUserInfo().getData().getGender();
        birthday = AppConfig.getUserInfo().getData().getBirthday();
        return ApiServiceFactory.getCouponApi().fetch(userId, nickName, gender,birthday,"aFP_EditPresonaInfo");
    }

    public void onSaved(ApiResult result) {
        // After a birthday save, this also resolves a pending gender pick if the profile's gender
        // is non-empty.
        resolveGender(gender);
        resolveBirthday(birthday);
        ListenerRegistry.getInstance().dispatch("userLogined");
    }

    public void onSaveFail(ApiResult result) {
        // No promise is resolved on failure, so a pending gender or birthday pick stays open.
        showShortToast(result.getMessage());
    }

    /* ==============网络请求部分 end =============*/

    @Override
    public void onClick(View v) {

        // Clicks from both the picker and the confirm dialog arrive here and are told apart by id.
        if (null == activityContext) {
            return;
        }

        switch (v.getId()) {
            case R.id.bt_cancel:
                dismissDialog();
                break;
            case R.id.bt_ok:
                // The picker is closed before the confirm dialog replaces it in the dialog field.
                dismissDialog();
                showConfirmDialog();
                break;
            case R.id.bt_no:
                dismissDialog();
                break;
            case R.id.bt_yes:
                if (AppConfig.getUserInfo() != null) {
                    int cYear = calendar.get(Calendar.YEAR);
                    int cMonth = calendar.get(Calendar.MONTH) + 1;
                    int cDay = calendar.get(Calendar.DAY_OF_MONTH);
                    // The month is made one-based and no part is zero-padded: year Y, month index
                    // 2 and day 5 give "Y-3-5".
                    birthday =cYear+"-"+cMonth+"-"+cDay;
                    AppConfig.getUserInfo().getData().setBirthday(birthday);
                    Logger.d("mineinfo", AppConfig.getUserInfo().getData().getBirthday()+"=="+cYear+"-"+cMonth+"-"+cDay);
                    // The date goes into the shared profile first, because runSave reads it from
                    // there.
                    saveBasicInfo();
                    dismissDialog();
                }
                break;
        }
    }

    private void showConfirmDialog() {
        Window window = createConfirmWindow();
        // Shows the pick with a one-based month.
        String content="确定设置为" + calendar.get(Calendar.YEAR) + "年" + (calendar.get(Calendar.MONTH) + 1) + "月" + calendar.get(Calendar.DAY_OF_MONTH) + "日吗？";
        Button no = (Button) window.findViewById(R.id.bt_no);
        Button yes = (Button) window.findViewById(R.id.bt_yes);
        TextView tv_content = (TextView) window.findViewById(R.id.tv_input_content);
        tv_content.setText(content);
        no.setOnClickListener(this);
        yes.setOnClickListener(this);
    }

    private Window createConfirmWindow() {
        dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.dialogWindowAnim);
        dialog.show();
        window.setContentView(R.layout.dialog_input);
        WindowManager.LayoutParams params = window.getAttributes();
        // A centered dialog a quarter of the screen tall and four fifths of its width.
        params.height = YohoBuyApplicationLike.SCREEN_H / 4;
        params.width = YohoBuyApplicationLike.SCREEN_W * 4 / 5;
        window.setAttributes(params);
        return window;
    }

    /**
     * Dismisses only the dialog last stored in the field.
     */
    private void dismissDialog(){
        if(null != dialog){
            dialog.dismiss();
        }
    }
}
