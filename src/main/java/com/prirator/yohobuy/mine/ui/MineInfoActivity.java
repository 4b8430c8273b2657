/*
 * Shows the signed-in user's profile and lets the user edit it: avatar, nickname, gender,
 * birthday, height and weight, plus links to membership level, account safety, addresses and a
 * QR-code page. initViews finds the views, bindListeners routes row clicks to onClick, and
 * initData registers on the EventBus, seeds a blank cached profile when none exists, then starts
 * loadUserInfo. Network work runs through HttpStateTask with three callback objects. loadTask
 * fetches and displays the profile, saveTask sends nickname, gender and birthday read back from
 * the shared AppConfig profile, and uploadCallback uploads a cropped avatar. Edits are written
 * into that cached profile before saving, so the cache is the state the save step reads.
 * Sub-screens report back through onActivityResult under request codes 0, 1, 2, 3 and 119.
 */
package com.prirator.yohobuy.mine.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.cyretix.basetask.widget.NormalStateView;
import cn.cyretix.basetask.widget.StateOptions;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.app.community.util.UserSession;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.Activity.Mine.AddressManagerActivity;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.shareorder.ui.HeightAndWeightSettingActivity;
import com.prirator.yohobuy.start.ui.SafeBox;
import com.prirator.yohobuy.stroll.ui.StrollLabelActivity;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.widget.YohoBuyActionBar;
import com.prirator.yohobuy.widget.YohobuyImageView;
import com.prirator.yohobuy.widget.wheel.OnWheelChangedListener;
import com.prirator.yohobuy.widget.wheel.WheelView;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.HashMap;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import de.greenrobot.event.EventBus;
import unnamed.EventTracker;
import unnamed.HttpStateTask;
import unnamed.ImageUploadResponse;
import cn.cyretix.util.Logger;
import unnamed.SelectableWheelAdapter;
import com.prirator.app.community.home.model.UpdateUserInfo;
import com.prirator.yohobuy.serverapi.model.ProfilesInfo;

/**
 * One onClick serves both the profile rows and the buttons inside the birthday dialogs this
 * activity builds, switching on the view id.
 */
public class MineInfoActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout avatarLayout, nicknameLayout, genderLayout, birthdayLayout, vipLayout,
            bindPhoneLayout, heightLayout, weightLayout, hiddenLayout, accountSafetyLayout,addressLayout,qrCodeLayout;

    private YohobuyImageView avatarImage;
    private TextView nicknameText, genderText, birthdayText, heightText, heightHint, weightHint, weightText;
    private ImageView vipLevelIcon;

    /**
     * These start as placeholder label texts, and onUserInfoFailed shows them as they are.
     * saveUserInfoRequest overwrites all three from the cached profile, so after a save
     * genderValue holds the gender code rather than a label.
     */
    private String uid, birthdayValue = "填写出生日期", nicknameValue = "昵称", genderValue = "选性别";
    private YohoBuyActionBar actionBar;

    protected NormalStateView stateView;
    private AlertDialog dialog;
    /**
     * Set by cropImage to the crop output file. Request code 2 reads its path to upload the
     * avatar.
     */
    private Uri cropUri;

    private Drawable arrowDrawable;
    /**
     * The camera output file, created when the camera option is chosen and read back under request
     * code 0. Being static, the value is shared by every instance of the activity.
     */
    private static File photoFile = null;
    /**
     * The profile from the last successful load, or null until one arrives. It is passed to the
     * account safety screen as is.
     */
    private ProfilesInfo.Profile userInfo;

    /**
     * The working date the birthday wheels edit. The confirm dialog and the confirm button read
     * year, month and day from it.
     */
    private Calendar calendar = null;
    private SelectableWheelAdapter dayAdapter, monthAdapter, yearAdapter;
    /**
     * The year index points into a 101-entry wheel whose index 100 is the current year. The month
     * index is zero-based like Calendar.MONTH, and the day index is zero-based, so the day of the
     * month is index + 1.
     */
    private int selectedYearIndex = 100;
    private int selectedMonthIndex = 0;
    private int selectedDayIndex = 0;

    /**
     * Built once in initData and passed to every HttpStateTask this screen starts.
     */
    protected StateOptions dialogConfig;

    /**
     * The base class receives the layout to inflate.
     */
    public MineInfoActivity() {
        super(R.layout.activity_mineinfo);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initViews() {
        actionBar = findView(R.id.sys_actionbar);
        stateView = findView(R.id.state);

        avatarLayout = (RelativeLayout) findViewById(R.id.layout_avatar);
        nicknameLayout = (RelativeLayout) findViewById(R.id.layout_nickname);
        genderLayout = (RelativeLayout) findViewById(R.id.layout_gender);
        birthdayLayout = (RelativeLayout) findViewById(R.id.layout_birthday);
        vipLayout = (RelativeLayout) findViewById(R.id.layout_vip_level);
        bindPhoneLayout = (RelativeLayout) findViewById(R.id.layout_bindphone);
        hiddenLayout = (RelativeLayout) findViewById(R.id.layout_hidden_deifit);

        heightLayout = findView(R.id.layout_height);
        weightLayout = findView(R.id.layout_weight);
        // 帐户安全
        accountSafetyLayout = findView(R.id.layout_account_safety);
        addressLayout = findView(R.id.layout_address);
        qrCodeLayout = findView(R.id.layout_my_qr);
        avatarImage = (YohobuyImageView) findView(R.id.user_icon);
        // The placeholder and failure images make the default head show when there is no URL or
        // the image fails to load.
        avatarImage.init();
        avatarImage.setPlaceHolderImage(R.drawable.icon_mine_def_head);
        avatarImage.setFailureImage(R.drawable.icon_mine_def_head);

        nicknameText = (TextView) findView(R.id.user_nickname);
        genderText = (TextView) findView(R.id.user_gender);
        birthdayText = (TextView) findView(R.id.birthday);
        vipLevelIcon = (ImageView) findView(R.id.vip_level_icon);
        heightText = findView(R.id.height);
        weightText = findView(R.id.weight);
        heightHint = findView(R.id.height_tip);
        weightHint = findView(R.id.weight_tip);
    }

    @Override
    protected void bindListeners() {
        // hiddenLayout gets no listener; it is only shown or hidden in initData.
        avatarLayout.setOnClickListener(this);
        nicknameLayout.setOnClickListener(this);
        genderLayout.setOnClickListener(this);
        birthdayLayout.setOnClickListener(this);
        vipLayout.setOnClickListener(this);
        bindPhoneLayout.setOnClickListener(this);
        weightLayout.setOnClickListener(this);
        heightLayout.setOnClickListener(this);
        addressLayout.setOnClickListener(this);
        accountSafetyLayout.setOnClickListener(this);
        qrCodeLayout.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Registration lets onEventMainThread receive bus events; onDestroy undoes it.
        EventBus.getDefault().register(this);
        if (AppConfig.getLoginUser() != null) {
            uid = AppConfig.getLoginUser().getUid();
            ProfilesInfo userInfo = AppConfig.getUserInfo();
            if (userInfo != null) {
                nicknameValue = userInfo.getData().getNickname();
            } else {  //防止没有获取用户资料导致userinfo为空
                // Stores a profile with an empty nickname in AppConfig, so later
                // getUserInfo().getData() reads find an object. In this branch nicknameValue keeps
                // its placeholder.
                userInfo = new ProfilesInfo();
                ProfilesInfo.Profile profiles = userInfo.new Profile();
                profiles.setNickname("");
                userInfo.setData(profiles);
                AppConfig.updateUserProfile(userInfo);
            }
        }

        dialogConfig = new StateOptions.Builder()
                .setHeight(R.dimen.top_base_lay_margin)
                .setHeightValue(R.dimen.top_base_lay_height)
                .setDisplayMode(StateOptions.DisplayMode.dialog)
                .setHasMargin(true)
                .setShowDefault(true)
                .build();

        arrowDrawable = getResources().getDrawable(
                R.drawable.list_arrows);
        arrowDrawable.setBounds(0, 0, arrowDrawable.getMinimumWidth(),
                arrowDrawable.getMinimumHeight());

        // Created before loadUserInfo because the birthday picker and the confirm click both
        // depend on it.
        calendar = Calendar.getInstance();
        SharedPrefUtil sp = SharedPrefUtil.getInstance(activityContext, "user_config");
        // Only the value "1" reveals the hidden row. The default "0", or any other value, leaves
        // the row as the layout sets it.
        String sn = sp.getString("sn", "0");
        if ("1".equals(sn)){
            hiddenLayout.setVisibility(View.VISIBLE);
        }
        loadUserInfo();
    }

    @Override
    protected void onResume() {
        // Refreshes the birthday and gender labels from the cache each time the screen comes back,
        // so changes made to the cached profile elsewhere show up.
        if (AppConfig.getUserInfo() != null) {
            String vResBir = AppConfig.getUserInfo().getData().getBirthday();
            String vResSex = AppConfig.getUserInfo().getData().getGender();
            updateBirthdayText(vResBir);
            updateGenderText(vResSex);
        }
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both bus registrations are dropped here, and the app-wide "phonenum" entry is cleared
        // when the screen goes away.
        actionBar.unregisterBus();  // 注销eventbus
        EventBus.getDefault().unregister(this);
        YohoBuyApplicationLike.mHashMap.remove("phonenum");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Codes 0 (camera) and 1 (gallery) both feed cropImage. Its result returns as code 2 and
        // goes to uploadAvatar; 3 is the nickname screen and 119 the height and weight screen.
        switch (requestCode) {

            case 0:// 相机
                Logger.d("dbg", "相机" + resultCode + "==" + Activity.RESULT_OK);
                // The camera writes to photoFile through EXTRA_OUTPUT, so this branch reads the
                // file instead of the Intent data.
                if (photoFile != null && resultCode == Activity.RESULT_OK) {
                    Logger.d("dbg", "url" + photoFile.getPath());
                    cropImage(Uri.fromFile(photoFile));
                }
                break;
            case 1:// 本地
                Logger.d("dbg", "本地");
                if (data != null && resultCode == Activity.RESULT_OK) {
                    cropImage(data.getData());
                }
                break;
            case 2:// 裁剪返回
                // getPath on the file URI gives the local path that the upload task sends.
                if (cropUri != null && resultCode == Activity.RESULT_OK) {
                    uploadAvatar(cropUri.getPath());
                }
                break;
            case 3:// 修改昵称返回
                if (data != null && resultCode == Activity.RESULT_OK) {
                    String nickname = data.getStringExtra("nickname");
                    // Only the label changes here; the cached profile is not touched.
                    nicknameText.setText(nickname);
                }
                break;
            case 119:  //身高体重编辑返回
                if (resultCode == Activity.RESULT_OK) {
                    // Missing extras become 0, which updateHeightWeight skips. For example, height
                    // 175 and weight 0 update only the height label.
                    int height = data.getIntExtra("height", 0);
                    int weight = data.getIntExtra("weight", 0);
                    updateHeightWeight(String.valueOf(height), String.valueOf(weight));
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void cropImage(Uri uri) {
        // Asks a crop activity for a square crop of the given size, written to a new file. If
        // createImageFile returns null, nothing starts and cropUri keeps its previous value.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 进行修剪
        intent.putExtra("crop", "true");
        // aspectX , aspectY 是宽高的比例，这里设置的是正方形
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX , outputY 是剪裁图片的宽高
        intent.putExtra("outputX", AppConfig.AVATAR_SIZE);
        intent.putExtra("outputY", AppConfig.AVATAR_SIZE);
        // With return-data false, the cropped image is written to the output URI instead of coming
        // back inside the Intent.
        intent.putExtra("return-data", false);
        File outfile = DeviceUtils.createImageFile();
        if (outfile != null) {
            cropUri = Uri.fromFile(outfile);
            intent.putExtra("output", cropUri);
            intent.putExtra("outputFormat",
                    Bitmap.CompressFormat.JPEG.toString());
            startActivityForResult(intent, 2);
        }
    }

    @Override
    public void onClick(View v) {
        // Taps that arrive after the context is gone are ignored.
        if (activityContext == null) {
            return;
        }
        switch (v.getId()) {
            // button_cancel and button_confirm belong to the confirm dialog, and picker_cancel and
            // picker_confirm to the wheel dialog. Their listeners are set when those dialogs are
            // built.
            case R.id.button_cancel:
                dismissDialog();
                break;
            case R.id.button_confirm:
                if (AppConfig.getUserInfo() != null) {
                    int year = calendar.get(Calendar.YEAR);
                    // Calendar.MONTH is zero-based, hence + 1. With a working calendar of year
                    // 2003, MONTH 4 and day 9 the text is "2003-5-9", without zero padding.
                    int month = calendar.get(Calendar.MONTH) + 1;
                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                    birthdayValue = year + "-" + month + "-" + day;
                    // The birthday goes into the cache first, because the save request reads its
                    // values from there.
                    AppConfig.getUserInfo().getData().setBirthday(birthdayValue);
                    Logger.d("dbg", AppConfig.getUserInfo().getData().getBirthday() + "==" + year + "-" + month + "-" + day);
                    saveUserInfo();
                    dismissDialog();
                }
                break;
            case R.id.picker_cancel:
                dismissDialog();
                break;
            case R.id.picker_confirm:
                // The picker must be dismissed before the confirm dialog opens. createCenterDialog
                // overwrites the single dialog field, after which dismissDialog could no longer
                // reach the picker.
                dismissDialog();
                showBirthdayConfirmDialog();
                break;
            case R.id.layout_avatar:
                // Stored in the shared field so dismissDialog can close it. avatarListener handles
                // the two choices.
                dialog = UiUtil.showBottomDialog(activityContext,
                        R.string.title_camera,
                        R.string.title_album,
                        avatarListener);
                break;

            case R.id.layout_nickname:
                Intent nickName = new Intent();
                nickName.setClass(this, ModifyNickNameActivity.class);
                // The current label is passed in; the result returns under request code 3.
                nickName.putExtra("nickname",
                        nicknameText.getText().toString());
                startActivityForResult(nickName, 3);
                break;

            case R.id.layout_gender:
                dialog = UiUtil.showBottomDialog(activityContext,
                        R.string.sale_boy,
                        R.string.sale_girl,
                        genderListener);
                break;

            case R.id.button_cancel_sel:
                dismissDialog();
                break;

            case R.id.layout_birthday:
                showBirthdayPicker();
                break;

            case R.id.layout_vip_level:
                EventTracker.reportEvent(MineInfoActivity.this, "YB_MY_VIP_MEM_LEVEL_C");
                startActivity(new Intent(MineInfoActivity.this, NewMemberShipLevelActivity.class));
                break;

            // Both rows open the same screen. Labels are set only by updateHeightWeight; an empty
            // label means no value and is sent as 0.
            case R.id.layout_height: // 编辑身高
            case R.id.layout_weight: // 编辑体重
                Intent intent_hw = new Intent();
                intent_hw.setClass(this, HeightAndWeightSettingActivity.class);
                String weight = weightText.getText().toString();
                String height = heightText.getText().toString();
                int vWeight = 0, vHeight = 0;
                if (!TextUtils.isEmpty(weight)) {
                    vWeight = Integer.parseInt(weight);
                }
                if (!TextUtils.isEmpty(height)) {
                    vHeight = Integer.parseInt(height);
                }
                intent_hw.putExtra("height", vHeight);
                intent_hw.putExtra("weight", vWeight);
                this.startActivityForResult(intent_hw, 119);
                // Slides the new screen in from the bottom.
                overridePendingTransition(R.anim.slide_in_bottom, 0);
                break;

            case R.id.layout_account_safety: // 帐户安全
                Intent intent_safety = new Intent();
                intent_safety.setClass(this, AccountSafetyAcitivity.class);
                Bundle bundle = new Bundle();
                // This is null if the profile load has not yet succeeded.
                bundle.putSerializable("account_safety_profile", userInfo);
                intent_safety.putExtras(bundle);
                startActivity(intent_safety);
                break;

            case R.id.layout_address: // 收货地址
                EventTracker.reportEvent(activityContext, "YB_MY_ADRS");
                Intent intent_address = new Intent();
                intent_address.setClass(this, AddressManagerActivity.class);
                startActivity(intent_address);
                break;

            case R.id.layout_my_qr: {
                // This local uid shadows the field and becomes the token parameter.
                String icon = "", uname = "", uid = "";
                String vip = "";
                HashMap<String, String> maps = new HashMap<>();
                if (AppConfig.getUserInfo() != null && AppConfig.getUserInfo().getData() != null) {
                    icon = AppConfig.getUserInfo().getData().getHead_ico();
                    uname = AppConfig.getUserInfo().getData().getNickname();
                    uid = SafeBox.getInstance().aesSafeKey();
                    // The profile uid, turned into a string, is passed to encryptAES together with
                    // the key returned by SafeBox.
                    uid = Utils.encryptAES(uid, "" + (AppConfig.getUserInfo().getData().getUid()));
                    if (AppConfig.getUserInfo().getData().getVip_info() != null) {
                        vip = AppConfig.getUserInfo().getData().getVip_info().getCur_level();
                    }
                }
                try {
                    // Token, icon and name are URL-encoded in UTF-8, with null or empty values
                    // turned into "". The vip level is appended as it is.
                    maps.put(
                            "url",
                            "https://m.shop.example/home/user/qrcode?" + "token=" + URLEncoder.encode((TextUtils.isEmpty(uid) ? "" : uid), "UTF-8") +
                                    "&icon=" + URLEncoder.encode((TextUtils.isEmpty(icon) ? "" : icon), "UTF-8") +
                                    "&uname=" + URLEncoder.encode((TextUtils.isEmpty(uname) ? "" : uname), "UTF-8") +
                                    "&vip=" + vip);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                maps.put("title", getString(R.string.my_qrcode));

                // The map travels under "banner_map" to the page that opens the URL with the given
                // title.
                Intent acctivity = new Intent(this,
                        StrollLabelActivity.class);
                Bundle data = new Bundle();
                data.putSerializable("banner_map", maps);
                acctivity.putExtras(data);
                startActivity(acctivity);

            }
            break;
        }
    }

    /**
     * Builds the bottom-anchored wheel dialog at half the screen height and full width. show()
     * runs before setContentView because AlertDialog installs its own content when shown, which
     * would replace a layout set earlier.
     */
    private Window initReceivers() {
        dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.bottom_dialog);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
        window.setContentView(R.layout.activity_settingbirth);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = YohoBuyApplicationLike.SCREEN_H / 2;
        lp.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(lp);
        return window;
    }

    /**
     * Builds year, month and day wheels that all share one change listener. The wheels start on
     * January 1 of the year 21 years before the current one, and the working calendar is set to
     * match.
     */
    private void showBirthdayPicker() {
        Window window = initReceivers();

        final Calendar nowCalendar = Calendar.getInstance();
        Button cancelButton = (Button) window
                .findViewById(R.id.picker_cancel);
        Button confirmButton = (Button) window
                .findViewById(R.id.picker_confirm);
        final WheelView yearWheel = (WheelView) window
                .findViewById(R.id.year_wheel);
        final WheelView monthWheel = (WheelView) window
                .findViewById(R.id.month_wheel);
        final WheelView dayWheel = (WheelView) window
                .findViewById(R.id.day_wheel);

        // Month and day wrap around, so scrolling past the last entry returns to the first.
        monthWheel.setCyclic(true);
        dayWheel.setCyclic(true);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // Dispatches by wheel id. Each branch stores the new index, marks it selected in its
        // adapter and writes it into the working calendar.
        OnWheelChangedListener wheelListener = new OnWheelChangedListener() {

            @Override
            public void onChanged(WheelView wheel, int oldValue, int newValue) {
                Calendar curCalendar = Calendar.getInstance();
                int curYear = curCalendar.get(Calendar.YEAR);
                int curMonth = curCalendar.get(Calendar.MONTH);
                // The minus one turns today into a zero-based day index, for comparison with
                // selectedDayIndex.
                int curDay = curCalendar.get(Calendar.DAY_OF_MONTH) - 1;
                switch (wheel.getId()) {
                    case R.id.year_wheel:
                        selectedYearIndex = wheel.getCurrentItem();
                        yearAdapter.setSelectedValue(selectedYearIndex);
                        // Index 79 gives the current year minus 21, and index 100 gives the
                        // current year.
                        int year = curCalendar.get(Calendar.YEAR)
                                + selectedYearIndex - 100;
                        calendar.set(Calendar.YEAR, year);
                        // A new year or month changes the month length and may bring in today's
                        // limit, so the day wheel is rebuilt.
                        updateDayWheel(yearWheel, monthWheel, dayWheel);
                        break;
                    case R.id.month_wheel:
                        selectedMonthIndex = wheel.getCurrentItem();
                        monthAdapter.setSelectedValue(selectedMonthIndex);
                        calendar.set(Calendar.MONTH, selectedMonthIndex);
                        updateDayWheel(yearWheel, monthWheel, dayWheel);
                        break;
                    case R.id.day_wheel:
                        selectedDayIndex = wheel.getCurrentItem();
                        if ((curYear + selectedYearIndex - 100 >= curYear) &&
                                (selectedMonthIndex >= curMonth) &&
                                (selectedDayIndex >= curDay)) {
                            // Clamps the day index to today's index from the real current date, so
                            // the +1 below stores today.
                            selectedDayIndex = curDay;
                            int monthDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
                            dayAdapter = new SelectableWheelAdapter(activityContext,
                                    1, monthDay, selectedDayIndex, "日");
                            dayWheel.setViewAdapter(dayAdapter);
                            dayWheel.setCurrentItem(selectedDayIndex);
                        }
                        dayAdapter.setSelectedValue(selectedDayIndex);
                        // Index + 1 turns the zero-based wheel position into the day of the month.
                        calendar.set(Calendar.DAY_OF_MONTH, selectedDayIndex + 1);
                        break;
                }
            }
        };

        int curYear = nowCalendar.get(Calendar.YEAR);
        // The range runs from the current year minus 100 to the current year, 101 entries, with
        // index 79 selected.
        yearAdapter = new SelectableWheelAdapter(this,
                curYear - 100,
                curYear,
                79, "年");
        yearWheel.setViewAdapter(yearAdapter);
        yearWheel.setCurrentItem(79);
        yearWheel.addChangingListener(wheelListener);

        int month = nowCalendar.get(Calendar.MONTH);
        // Labels run 1 to 12, and index 0 is January, the same as Calendar.MONTH.
        monthAdapter = new SelectableWheelAdapter(this, 1, 12, 0, "月");
        monthWheel.setViewAdapter(monthAdapter);
        monthWheel.setCurrentItem(0);
        monthWheel.addChangingListener(wheelListener);

        int day = nowCalendar.get(Calendar.DAY_OF_MONTH);
        // The day count comes from the working calendar, seeded first to January of the initial
        // year so it matches the initial month.
        calendar.set(curYear - 21, 0, 1);
        int monthDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new SelectableWheelAdapter(this, 1, monthDay, 0, "日");
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(0);
        dayWheel.addChangingListener(wheelListener);

        // Leaves the working calendar on January 1 of the initial year. Confirming without moving
        // any wheel then yields the date the wheels show.
        calendar.set(curYear - 21, 0, 1);
    }


    //选到当前年份时，月份和日期不超过今天
    private void updateDayWheel(WheelView yearWheel, WheelView monthWheel, WheelView dayWheel) {
        // The callers have just written the new year or month into the working calendar, so this
        // gives the new month's length.
        int monthDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayAdapter = new SelectableWheelAdapter(this, 1, monthDay, selectedDayIndex, "日");

        int month;
        Calendar curCalendar = Calendar.getInstance();
        // This is the year selected on the wheel, not today's year. For example, index 100 maps to
        // the current year.
        int curYear = curCalendar.get(Calendar.YEAR) + yearWheel.getCurrentItem() - 100;
        month = monthWheel.getCurrentItem();
        // One-based day read from the current wheel position.
        int curDay = dayWheel.getCurrentItem() + 1;

        int curMonth;
        // Only when the current year is selected: a month at or past today's is pulled back to
        // today's month, and the month wheel is rebuilt with it selected.
        if (curYear == curCalendar.get(Calendar.YEAR)) {
            curCalendar.getTimeInMillis();
            curMonth = curCalendar.get(Calendar.MONTH);
            if (month >= curMonth) {
                month = curMonth;
                monthAdapter = new SelectableWheelAdapter(this, 1, 12, curMonth, "月");
                monthWheel.setViewAdapter(monthAdapter);
                monthWheel.setCurrentItem(curMonth);

                int day = curCalendar.get(Calendar.DAY_OF_MONTH);
                // Compares a zero-based index with a one-based day; an index past today is clamped
                // to today's index.
                if (selectedDayIndex >= day) {
                    // If today is the 10th and index 15 was selected, the index becomes 9, which
                    // is day 10.
                    selectedDayIndex = day - 1;
                }
            }
        }
        // curDay comes from the day wheel before its adapter is replaced, so it keeps the previous
        // day; if that day is past the new month's end, it is capped to that end.
        calendar.set(curYear, month, 1);
        calendar.set(Calendar.DAY_OF_MONTH, Math.min(curDay, calendar.getActualMaximum(Calendar.DAY_OF_MONTH)));
        // Installs the rebuilt adapter and restores the possibly clamped selection.
        dayWheel.setViewAdapter(dayAdapter);
        dayWheel.setCurrentItem(selectedDayIndex);
    }

    /**
     * Centered dialog at a quarter of the screen height and four fifths of its width. Like
     * initReceivers, it replaces the dialog field and sets content only after show().
     */
    private Window createCenterDialog() {
        dialog = new AlertDialog.Builder(this).create();
        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER);
        window.setWindowAnimations(R.style.bottom_dialog);
        dialog.show();
        window.setContentView(R.layout.dilaog_confirm_birthday);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = YohoBuyApplicationLike.SCREEN_H / 4;
        lp.width = YohoBuyApplicationLike.SCREEN_W * 4 / 5;
        window.setAttributes(lp);
        return window;
    }

    /**
     * Closes only the most recently stored dialog and does nothing when none was made.
     */
    private void dismissDialog(){
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * The question text is built from the working calendar, adding 1 to the zero-based month, and
     * both buttons route back to onClick.
     */
    private void showBirthdayConfirmDialog() {
        Window window = createCenterDialog();
        String contentText = "确定设置为" + calendar.get(Calendar.YEAR) +
                "年" + (calendar.get(Calendar.MONTH) + 1) +
                "月" + calendar.get(Calendar.DAY_OF_MONTH) +
                "日吗？";

        Button cancelButton = (Button) window
                .findViewById(R.id.button_cancel);
        Button confirmButton = (Button) window
                .findViewById(R.id.button_confirm);
        TextView contentTextView = (TextView) window.findViewById(R.id.dialog_content);
        contentTextView.setText(contentText);

        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    /**
     * The progress state shows on stateView with dialogConfig, and the result comes back to
     * loadTask.
     */
    private void loadUserInfo() {
        new HttpStateTask.Builder(this).setStateView(stateView)
                .setListener(loadTask)
                .setOptions(dialogConfig)
                .build()
                .executeOnPool();
    }

    /**
     * Writes the fetched gender, nickname and birthday into the cached profile if one exists,
     * otherwise into a new Profile that is not stored. It then refreshes every label. A null
     * profile changes nothing.
     */
    private void displayUserInfo(ProfilesInfo.Profile profile) {
        ProfilesInfo user = AppConfig.getUserInfo();
        ProfilesInfo.Profile vuserInfo = null;
        if (user != null) {
            vuserInfo = user.getData();
        } else {
            ProfilesInfo userProfile = new ProfilesInfo();
            vuserInfo = userProfile.new Profile();
        }
        if (profile != null) {
            String vSex = profile.getGender();
            if (TextUtils.isEmpty(vSex)) {
                // An empty gender becomes "3", which updateGenderText shows as the select-gender
                // placeholder.
                vSex = "3";
            }

            vuserInfo.setGender(vSex);
            //更新性别文字
            updateGenderText(vSex);

            // Requests the head image at 50 by 50 with mode "2".
            String vHeadlco = ImageUrlUtil.getImageUrl(profile.getHead_ico(), 50, 50, "2");

            nicknameValue = profile.getNickname();
            vuserInfo.setNickname(nicknameValue);

            String vBrithday = profile.getBirthday();
            if (TextUtils.isEmpty(vBrithday)) {
                // An empty birthday becomes "0000-00-00", which updateBirthdayText shows as the
                // fill-in placeholder.
                vBrithday = "0000-00-00";
            }
            vuserInfo.setBirthday(vBrithday);
            // A missing membership block leaves the rank null.
            String vvip_rank = profile.getVip_info() != null ? profile.getVip_info().getCur_level() : null;

            //设置身高体重值
            updateHeightWeight(profile.getHeight(), profile.getWeight());
            Logger.d("dbg", "headIcon:" + vHeadlco + "vSex:" + genderValue + "vNickName:" + nicknameValue + "vBrithday:" + birthdayValue);
            //更新生日文字
            updateBirthdayText(vBrithday);
            // Ranks "1", "2" and "3" each pick a level icon. A null rank, "0" or any other value
            // leaves the icon unchanged.
            if (vvip_rank != null && !"0".equals(vvip_rank)) {
                if ("1".equals(vvip_rank)) {
                    vipLevelIcon.setBackgroundResource(R.drawable.person_vip_level1);
                } else if ("2".equals(vvip_rank)) {
                    vipLevelIcon.setBackgroundResource(R.drawable.person_vip_level2);
                } else if ("3".equals(vvip_rank)) {
                    vipLevelIcon.setBackgroundResource(R.drawable.person_vip_level3);
                }
            }
            avatarImage.setImageUrl(vHeadlco);
            nicknameText.setText(nicknameValue);
        }
    }


    /**
     * The ApiResult returned by onInBackground reaches onResultSuccess or onResultFail, which cast
     * it back.
     */
    private AbstractTaskCallback<ApiResult> loadTask = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object... params) {
            return fetchUserInfo(params);
        }

        @Override
        public void onResultFail(Object result) {
            onUserInfoFailed((ApiResult) result);
        }

        @Override
        public void onResultSuccess(Object result) {
            onUserInfoLoaded((ApiResult) result);
        }

        public ApiResult fetchUserInfo(Object... param) {
            // uid comes from initData and stays null when no user was logged in.
            return ApiServiceFactory.getCouponApi().fetch(uid,"aFP_EditPresonaInfo");
        }

        public void onUserInfoLoaded(ApiResult result) {
            ProfilesInfo vResult = (ProfilesInfo) result;
            // Keeps the profile for the account safety screen before displaying it.
            userInfo = vResult.getData();
            displayUserInfo(userInfo);
        }

        public void onUserInfoFailed(ApiResult result) {
            // Falls back to the field values, which are placeholders unless earlier code changed
            // them.
            nicknameText.setText(nicknameValue);
            birthdayText.setText(birthdayValue);
            genderText.setText(genderValue);
            showShortToast(result.getMessage());
        }
    };

    /**
     * 头像上传
     *
     * @param url
     */
    private void uploadAvatar(String url) {
        // Unlike the other two tasks, this one uses execute and passes the file path, which
        // arrives as params[0].
        new HttpStateTask.Builder(this).setStateView(stateView)
                .setListener(uploadCallback)
                .setOptions(dialogConfig)
                .build()
                .execute(url);
    }

    private AbstractTaskCallback<ApiResult> uploadCallback = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object... params) {
            return uploadImage(params);
        }

        @Override
        public void onResultFail(Object result) {
            onAvatarUploadFailed((ApiResult) result);
        }

        @Override
        public void onResultSuccess(Object result) {
            onAvatarUploaded((ApiResult) result);
        }

        public ApiResult uploadImage(Object... params) {
            Logger.d("dbg", "uploadImg-url" + (params[0]));
            return ApiServiceFactory.getCouponApi().load(params[0].toString());
        }

        public void onAvatarUploaded(ApiResult result) {
            ImageUploadResponse vResult = (ImageUploadResponse) result;
            String imageUrl = vResult.getData().getImage_url();

            try {
                // The cached profile or its data may be null. The error is logged and the rest of
                // the success path still runs.
                AppConfig.getUserInfo().getData().setHead_ico(imageUrl);
            } catch (Throwable e) {
                Logger.error("MineInfoActivity", "setNickname error");
            }

            Logger.d("dbg", "head url:" + imageUrl);

            //通知其他界面头像更新
            UpdateUserInfo userInfoUpdate = new UpdateUserInfo();
            userInfoUpdate.setHeadUrl(imageUrl);
            // Other listeners receive the new URL. This activity's own onEventMainThread ignores
            // the event, since it is neither a String nor a ThirdBoundEvent.
            EventBus.getDefault().post(userInfoUpdate);
            //更新本地用户头像
            if (UserSession.getCurrentUser() != null) {
                UserSession.getCurrentUser().setHeadUrl(imageUrl);
            }
            // Shown at 50 by 50 through the overload without a mode argument.
            avatarImage.setImageUrl(ImageUrlUtil.getImageUrl(imageUrl,50,50));

            // 头像上传成功后更新数据
            ListenerRegistry.getInstance().notifyListeners("userLogined");
        }

        public void onAvatarUploadFailed(ApiResult result) {
            showShortToast(result.getMessage());
        }
    };


    /**
     * 保存个人信息
     */
    private void saveUserInfo() {
        new HttpStateTask.Builder(this).setStateView(stateView)
                .setListener(saveTask)
                .setOptions(dialogConfig)
                .build()
                .executeOnPool();
    }

    private AbstractTaskCallback<ApiResult> saveTask = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object... params) {
            return saveUserInfoRequest(params);
        }

        @Override
        public void onResultFail(Object result) {
            onSaveFailed((ApiResult) result);
        }

        @Override
        public void onResultSuccess(Object result) {
            onSaveSuccess((ApiResult) result);
        }

        public ApiResult saveUserInfoRequest(Object... params) {
            // All three values are read back from the cache, where the edit paths wrote them, and
            // the fields are overwritten. For example, after choosing GIRL, genderValue becomes
            // "2".
            nicknameValue = AppConfig.getUserInfo().getData().getNickname();
            genderValue = AppConfig.getUserInfo().getData().getGender();
            birthdayValue = AppConfig.getUserInfo().getData().getBirthday();

            return ApiServiceFactory.getCouponApi().fetch(uid, nicknameValue, genderValue, birthdayValue,"aFP_EditPresonaInfo");
        }

        public void onSaveSuccess(ApiResult result) {
            // Labels are refreshed only after the server accepts the save, using the values just
            // sent.
            updateGenderText(genderValue);
            updateBirthdayText(birthdayValue);
            ListenerRegistry.getInstance().notifyListeners("userLogined");  // 更新用户信息

        }

        public void onSaveFailed(ApiResult result) {
            showShortToast(result.getMessage());
        }
    };


    /**
     * 头像修改类型选择
     */
    UiUtil.ViewClickCallback avatarListener = new UiUtil.ViewClickCallback() {

        @Override
        public void onViewClick(View view) {
            if (activityContext == null || view == null) {
                return;
            }
            switch (view.getId()) {

                case R.id.relative_btn_1:
                    Intent cameraintent = null;
                    // If no file can be created, the camera is not started.
                    photoFile = DeviceUtils.createImageFile();
                    if (photoFile != null) {
                        Logger.d("dbg", "mPhotoFile=" + String.valueOf(photoFile));
                        cameraintent = new Intent(
                                MediaStore.ACTION_IMAGE_CAPTURE);
                        cameraintent.putExtra(MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(photoFile));
                        startActivityForResult(cameraintent, 0);
                    }
                    break;
                case R.id.relative_btn_2:
                    // The picked image's URI returns under request code 1.
                    Intent localIntent = new Intent(Intent.ACTION_PICK, null);
                    localIntent.setDataAndType(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                            "image/*");
                    startActivityForResult(localIntent, 1);
                    break;
            }
        }
    };


    /**
     * 性别修改
     */
    UiUtil.ViewClickCallback genderListener = new UiUtil.ViewClickCallback() {

        @Override
        public void onViewClick(View view) {
            // Gender changes need a cached profile with data. Otherwise the tap is ignored.
            ProfilesInfo user = AppConfig.getUserInfo();
            if (view == null || user == null || user.getData() == null) {
                return;
            }
            switch (view.getId()) {
                case R.id.relative_btn_1:
                    // The label field gets "BOY", while the cache gets code "1", which is what
                    // gets sent. The gender label itself changes only when the save succeeds.
                    genderValue = "BOY";
                    user.getData().setGender("1");
                    saveUserInfo();
                    break;

                case R.id.relative_btn_2:
                    genderValue = "GIRL";
                    user.getData().setGender("2");
                    saveUserInfo();
                    break;
            }
        }
    };

    /**
     * Receives every object posted on the default bus. Only the three listed strings and
     * ThirdBoundEvent trigger a reload.
     */
    public void onEventMainThread(Object object) {
        if (object instanceof String) {
            String flag = (String) object;
            if ("login".equals(flag)
                    || "change_phone_num_success".equals(flag)
                    || flag.equals("finishUserInfo")) {
                loadUserInfo();
            }
        }
        if (object instanceof RemoveThirdBoundActivity.ThirdBoundEvent) {
            loadUserInfo();
        }
    }

    //更新身高体重数据
    private void updateHeightWeight(String height, String weight) {
        // An empty or "0" value leaves the label and its hint as they were; nothing is cleared.
        if (!TextUtils.isEmpty(height) && !"0".equals(height)) {
            heightText.setText(height);
            heightHint.setVisibility(View.VISIBLE);
        }
        if (!TextUtils.isEmpty(weight) && !"0".equals(weight)) {
            weightText.setText(weight);
            weightHint.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 根据有没有生日来设置文字
     *
     * @param vResBir
     */
    private void updateBirthdayText(String vResBir) {
        String birthText;
        // Null, empty and "0000-00-00" all show the fill-in placeholder. Any other string is shown
        // as it is.
        if (!TextUtils.isEmpty(vResBir)) {
            if ("0000-00-00".equals(vResBir)) {
                birthText = "填写出生日期";
            } else {
                birthText = vResBir;
            }
        } else {
            birthText = "填写出生日期";
        }
        birthdayText.setText(birthText);
    }

    /**
     * 根据性别显示文字
     *
     * @param vResSex
     */
    private void updateGenderText(String vResSex) {
        // Null or empty input leaves the label unchanged. "3" and unknown codes show the
        // placeholder, while "1" and "2" show BOY and GIRL.
        String vGenderValue = "选性别";
        if (!TextUtils.isEmpty(vResSex)) {
            if ("3".equals(vResSex)) {
                vGenderValue = "选性别";
            } else if ("1".equals(vResSex)) {
                vGenderValue = "BOY";
            } else if ("2".equals(vResSex)) {
                vGenderValue = "GIRL";
            }
            genderText.setText(vGenderValue);
        }
    }
}
