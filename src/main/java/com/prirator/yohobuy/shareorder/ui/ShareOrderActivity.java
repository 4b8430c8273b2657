/*
 * Screen where a logged-in user rates a purchased item, picks a size, optionally adds height and
 * weight, writes up to 200 characters and places draggable labels on the product photo, then
 * publishes it and can share it to WeChat, Weibo or Qzone. initData fills the form from the
 * launching Intent and adds a brand label, and taps on the photo open a mood picker whose result
 * becomes another label, six at most in all. publish() writes two snapshots of the labelled photo,
 * uploads the chosen picture, then posts the order JSON. On success the labels are posted, the
 * chosen shares start and the screen finishes. The publishing flag, set in publish() and cleared
 * in hideLoading(), keeps a second chain from starting, and label positions are held as integer
 * fractions of AppConfig.screenSize in units of 1/10000.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.sina.weibo.sdk.net.RequestListener;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.common.util.SharedPrefUtil;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.BitmapRecycler;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.KeyboardUtil;
import com.prirator.yohobuy.utils.ShareUtil;
import com.prirator.yohobuy.utils.StringUtil;
import com.prirator.yohobuy.utils.UiUtil;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.utils.sinawb.SinaErrorInfo;
import com.prirator.yohobuy.widget.ConfirmDialog;
import com.prirator.yohobuy.widget.ConfirmDialog5;
import com.prirator.yohobuy.widget.MessageDialog;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohoScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AuthInfoResult;
import unnamed.HttpStateTask;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.KeyboardUtils;
import cn.cyretix.util.Logger;
import unnamed.MoodTag;
import unnamed.MoodTagData;
import unnamed.OAuthToken;
import com.prirator.yohobuy.shareorder.model.OrderInfo;
import unnamed.ProductInfo3;
import unnamed.PublishResponse;
import unnamed.ShareEntity;
import unnamed.ShareOrderEntry;
import unnamed.ShareOrderSubmit;
import unnamed.StarLevels;
import unnamed.TagCoordinate;
import unnamed.TagLabel;
import unnamed.TaggedPhoto;
import unnamed.AnimationUtil;
import unnamed.FaceConversionUtil;
import unnamed.UploadClient;
import com.prirator.yohobuy.widget.imgPickerAShow.upload.UploadedImg;
import unnamed.UserAuth;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.auth.AuthInfo;

/**
 * Implements OnClickListener so that one onClick switch serves the size tabs, the height/weight
 * button, both publish controls, the add-tag button and the three share checkboxes registered in
 * bindListeners.
 */
public class ShareOrderActivity extends BaseActivity implements OnClickListener {

    private TextView selectedSizeView;
    private CheckBox weiboCheckBox;// 微博
    private CheckBox wxCheckBox; // 微信
    private LinearLayout weightLayout;
    private TextView heightWeightText;
    private CheckBox heightWeightCheckBox; // 设置身高体重
    private TextView heightWeightButton; // 设置身高体重
    private TextView sizeSmallText, sizeMiddleText, sizeBigText;
    private YohoScrollView scrollView;
    private RelativeLayout backgroundLayout;
    private FrameLayout imageContainer;
    public  ImageView        productImage;
    private TextView          publishText;
    private ImageButton addLabelButton;
    public RelativeLayout    labelContainer;
    private RatingBar ratingBar;
    private TextView ratingText;

    private EditText contentEdit;
    private CheckBox anonymousCheckBox;
    private Button submitButton;
    /**
     * Height and weight come from the Intent or from the setting screen, and 0 means not set.
     * publish() refuses while the height/weight row is visible and height is still 0.
     */
    private int height, weight;
    /**
     * Path of the filtered picture. When it is non-blank it is shown and uploaded instead of
     * picSrc.
     */
    public  String          picFilterSrc = null;
    /**
     * Set when a photo tap starts the mood picker, so repeated taps open it only once. onResume
     * clears it when this screen comes back.
     */
    public  boolean         loadingLabelPage = false;
    private OrderInfo order;
    /**
     * Whole-star rating, used directly as the index into StarLevels.starNames.
     */
    private int ratingValue; // 评星
    private String brandName;
    private String imageUrl;
    private String thoughtExpression; // 心情tag
    private String thoughtContent;
    /**
     * Labels currently on the photo, in the order they were shown. Its size caps new labels at
     * six, and every entry is serialized into both the order request and the label request.
     */
    public List<MoodTag>             labelList;
    /**
     * Local snapshot written by publish(). It is sent in the order request and used as the picture
     * for the WeChat thumbnail, the Qzone image and the Weibo post.
     */
    private String taggedPicPath;
    /**
     * Second snapshot, written with the share flag set. It is sent only as taggedPhoto in the
     * label request.
     */
    private String shareTaggedPicPath;
    private SharedPrefUtil prefUtil;
    private RelativeLayout tipLayout;

    /**
     * Set from the server answer in authQueryCallback. While it is 0, checking the Weibo box
     * starts an SSO login.
     */
    private int sinaStatus = 0; // 0：未绑定 1：已绑定
    /**
     * True from a valid publish() until hideLoading(). While it is true, further publish() calls
     * return at once.
     */
    private boolean         publishing;
    /**
     * Filled from the publish response before the label request and the shares are built, and each
     * of them uses it as the link target.
     */
    private String              publishUrl; // 分享时的参数
    private String picSrc;
    /**
     * Decoded in initData and shown when the Intent carries no picture path. It and currentBitmap
     * are recycled in onDestroy.
     */
    private Bitmap defaultBitmap;
    private Bitmap currentBitmap;

    public ShareOrderActivity() {
        super(R.layout.share_order);
    }

    /**
     * Caches the views the other methods use. captureView is the area later rendered into the two
     * labelled pictures in publish().
     */
    @Override
    protected void initViews() {
        weiboCheckBox = (CheckBox) findView(R.id.weibo_check_id);
        wxCheckBox = (CheckBox) findView(R.id.weixin_check_id);
        qzoneCheckBox = (CheckBox) findView(R.id.qzone_check_id);
        productImage = (ImageView) findView(R.id.product_image);
        imageContainer = (FrameLayout) findView(R.id.litpop);
        backgroundLayout = (RelativeLayout) findView(R.id.orderbackground);
        labelContainer = (RelativeLayout) findView(R.id.mark_container);
        ratingBar = (RatingBar) findView(R.id.ratingbar_id);
        ratingText = (TextView) findView(R.id.starlevel);
        sizeSmallText = (TextView) findView(R.id.tab_size_s);
        sizeMiddleText = (TextView) findView(R.id.tab_size_m);
        sizeBigText = (TextView) findView(R.id.tab_size_l);
        heightWeightButton = (TextView) findView(R.id.tab_height_weight_button);
        heightWeightText = (TextView) findView(R.id.tab_height_weight_text);
        heightWeightCheckBox = (CheckBox) findView(R.id.checkbox_height_weight);
        scrollView = (YohoScrollView) findView(R.id.scrollview_order);
        contentEdit = (EditText) findView(R.id.comment_input);
        captureView = (RelativeLayout) findView(R.id.capturelayout);
        anonymousCheckBox = (CheckBox) findView(R.id.checkbox_anonymous);
        submitButton = (Button) findView(R.id.order_next_button);
        weightLayout = (LinearLayout) findView(R.id.height_weight_layout);
        addLabelButton = (ImageButton) findView(R.id.add_tag_button);
        publishText = (TextView) findView(R.id.bottom_title);
        tipLayout = (RelativeLayout) findView(R.id.guide_layout);
    }

    /**
     * Asks whether to give up the post. The cancel-side button dismisses the dialog and finishes
     * the activity. Every dismissal, whichever way it happens, re-enables the top publish text
     * that the add-tag button disables. Both back and the add-tag button come through here.
     */
    protected void onPageShown() {
        final ConfirmDialog dialog = new ConfirmDialog(this, getResources().getString(R.string.give_up_order),
                getResources().getString(R.string.wait), getResources().getString(R.string.give_up));
        dialog.setCancelClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                publishText.setEnabled(true);
            }
        });
        dialog.show();
        // 0xffff0000 is opaque red in ARGB, applied to the button at index 0.
        dialog.setButtonTextColors(0, 0xffff0000);
        dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
    }

    @Override
    public void onClick(View v) {
        // One handler serves every control registered in bindListeners. Both the bottom button and
        // the title text lead to the same publish().
        switch (v.getId()) {
            case R.id.tab_size_s:
            case R.id.tab_size_m:
            case R.id.tab_size_l:
                selectSize((TextView) v);
                break;
            case R.id.tab_height_weight_button:
                openHeightWeightSetting();
                break;

            case R.id.order_next_button:
            case R.id.bottom_title:
                publish();
                break;
            case R.id.add_tag_button:
                // The top publish text stays disabled until the give-up dialog closes, because its
                // dismiss listener turns it back on.
                publishText.setEnabled(false);
                // Tags left under "framelableList" in the shared extraParams map are taken out of
                // labelList, and the key is removed so the same list is processed only once.
                if(com.prirator.AppConfig.extraParams.containsKey("framelableList")){
                    List<MoodTag> list = (List<MoodTag>) com.prirator.AppConfig.extraParams.get("framelableList");
                    com.prirator.AppConfig.extraParams.remove("framelableList");
                    for(MoodTag tag:list){
                        removeLabel(tag);
                    }
                }
                onPageShown();
                break;
            case R.id.weibo_check_id:
                // Only an unbound account (sinaStatus 0) needs authorizing. The SSO result returns
                // through onActivityResult to shareHelper and then to sinaAuthListener, which
                // unchecks the box on error or cancel.
                if (sinaStatus == 0 && weiboCheckBox.isChecked()) {
                    AuthInfo weiboAuthInfo = ShareUtil.createWeiboAuthInfo(activityContext);
                    shareHelper = new SsoHandler(this, weiboAuthInfo);
                    shareHelper.authorize(sinaAuthListener);
                }
                break;
            case R.id.qzone_check_id: // qzone 按钮
                // The box is cleared first and set back only when the QQ client package is found.
                // A tap without the client therefore leaves it unchecked and shows a toast.
                if (qzoneCheckBox.isChecked()) {
                    qzoneCheckBox.setChecked(false);
                    if (isAppInstalled(this, "com.tencent.mobileqq")) {
                        qzoneCheckBox.setChecked(true);
                    } else {
                        ToastHelper.makeText(this, "未检测到qq客户端,请安装", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.weixin_check_id: //微信分享
                // Same pattern for WeChat: the box and wxEnabled end up true only when the WeChat
                // API reports the app as installed.
                if (wxCheckBox.isChecked()) {
                    wxEnabled = false;
                    wxCheckBox.setChecked(false);
                    if (YohoBuyApplicationLike.mWXApi.isWXAppInstalled()) {
                        wxEnabled = true;
                        wxCheckBox.setChecked(true);
                    } else {
                        ToastHelper.makeText(this, "未检测到微信客户端,请安装", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    /**
     * Request code 119 is matched in onActivityResult. There the returned height and weight are
     * copied back and the summary is redrawn.
     */
    private void openHeightWeightSetting() {
        final Intent intent = new Intent(this, HeightAndWeightSettingActivity.class);
        intent.putExtra("height", height);
        intent.putExtra("weight", weight);
        startActivityForResult(intent, 119);
        overridePendingTransition(R.anim.activity_enter, 0);
    }

    /**
     * Keeps exactly one size tab selected. The previous tab gets its normal style and becomes
     * clickable again, while the new one is highlighted and made unclickable, so tapping it again
     * does nothing.
     */
    private void selectSize(TextView v) {
        if (selectedSizeView != null) {
            selectedSizeView.setBackgroundResource(R.drawable.selection_size);
            selectedSizeView.setTextColor(getResources().getColor(R.color.textcomcolor333));
            selectedSizeView.setClickable(true);
        }
        v.setBackgroundResource(R.drawable.selection_size_selected);
        v.setTextColor(getResources().getColor(R.color.yoho_white));
        v.setClickable(false);
        selectedSizeView = v;
        // The prompt appears only while the height/weight row is shown and no values are displayed
        // yet. Once showHeightWeight makes the text visible, choosing a size no longer asks.
        if (weightLayout.getVisibility() != View.GONE && heightWeightText.getVisibility() == View.GONE) {
            final ConfirmDialog5 dialog = new ConfirmDialog5(this, getResources().getString(R.string.title_weight_height), getResources()
                    .getString(R.string.description_weight_height), getResources().getString(
                    R.string.wait), getResources()
                    .getString(R.string.confirm));

            dialog.setRightClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    openHeightWeightSetting();
                }
            });
            dialog.setLeftClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
                    // Back closes the dialog. Returning false leaves the key event unconsumed.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        dialog.dismiss();

                    }
                    return false;
                }
            });
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
            dialog.setButtonTextColors(0, 0xffff0000);
            dialog.setContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }

    @Override
    protected void bindListeners() {

        tipLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                tipLayout.setVisibility(View.GONE);
            }
        });

        // Any drag on the scroll view hides the soft keyboard. Returning false lets the scroll
        // still happen.
        scrollView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    KeyboardUtils.hideSoftInput(ShareOrderActivity.this, contentEdit);
                }
                return false;
            }
        });

        addLabelButton.setOnClickListener(this);
        publishText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        sizeSmallText.setOnClickListener(this);
        sizeSmallText.setTag("SMALL");
        sizeMiddleText.setOnClickListener(this);
        sizeMiddleText.setTag("MIDDLE");
        sizeBigText.setOnClickListener(this);
        sizeBigText.setTag("BIG");
        heightWeightButton.setOnClickListener(this);
        weiboCheckBox.setOnClickListener(this);
        wxCheckBox.setOnClickListener(this);
        qzoneCheckBox.setOnClickListener(this);

        labelContainer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(final View v) {
                // labelList includes the brand label, so at most five mood labels can be added.
                // touchX and touchY can be negative because LabelTouchListener subtracts 10 px,
                // and here they are floored at 0.
                if (!loadingLabelPage) {
                    loadingLabelPage = true;
                    if (labelList.size() < 6) {
                        if (touchX < 0) {
                            touchX = 0;
                        }
                        if (touchY < 0) {
                            touchY = 0;
                        }
                        openThoughtPage();
                    } else if (labelList.size() >= 6) {
                        // The flag is reset here so that a later tap is not blocked after the
                        // maximum-labels toast.
                        loadingLabelPage = false;
                        UiUtil.showToast(R.string.maxtag);
                    }
                }

            }
        });
        // This touch listener runs before the click listener. It records the touch point that
        // becomes the new label's position.
        labelContainer.setOnTouchListener(new LabelTouchListener());

        contentEdit.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: with 200 characters and the cursor at the end, typing one more gives
                // length 201 and selection 201, so delete(200, 201) removes it. Each delete calls
                // this watcher again, so a longer paste loses the characters before the cursor one
                // at a time until 200 remain.
                selectionStart = contentEdit.getSelectionStart();
                selectionEnd = contentEdit.getSelectionEnd();
                if (s.length() > 200) {
                    showShortToastRes(R.string.max_word_size);
                    int tempSelection = selectionStart;
                    // drop the character just typed beyond the 200 limit
                    s.delete(tempSelection - 1, selectionEnd);
                }
            }
        });
        // Consuming ACTION_MOVE stops dragging across the stars. Down and up still reach the bar,
        // so only taps change the rating.
        ratingBar.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_MOVE) {
                    return true;
                } else {
                    return false;
                }
            }
        });
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {

            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // A rating of 0 is not allowed. The bar is reset to 1, which calls this listener
                // again with 1 and shows the first star name. Non-zero values index starNames
                // directly, so 3 stars shows starNames[3].
                ratingValue = (int) rating;
                if (ratingValue != 0) {
                    ratingText.setVisibility(View.VISIBLE);
                    ratingText.setText(StarLevels.starNames[ratingValue]);
                } else {
                    ShareOrderActivity.this.ratingBar.setRating(1);
                }
            }
        });

    }

    private void publish() {
        // Returns silently for a user who is not logged in, or while an earlier publish chain is
        // still running.
        if (publishing || !AppConfig.isLoggedIn()) {
            return;
        }
        try {
            // To publish, the user needs a rating, a chosen size, and a height whenever the
            // height/weight row is shown. publishing stays true until the request has ended
            // (hideLoading), which blocks double submission.
            if (ratingBar.getRating() != 0 && selectedSizeView != null
                    && (weightLayout.getVisibility() == View.GONE || height != 0)) {
                publishing = true;

                // Stores the anonymous choice under the user's uid in this activity's own
                // preferences file. initData reads the same key, but the chooseanno extra applied
                // later there sets the box again.
                ShareOrderActivity.this.getPreferences(Context.MODE_APPEND).edit()
                        .putBoolean("" + com.prirator.AppConfig.getLoginUser().getUid(), anonymousCheckBox.isChecked()).commit();

                List<MoodTag> list = labelList;

                // Each file name takes its own timestamp, and the _tag and _share_tag suffixes
                // keep the two apart even when the timestamps match. Both snapshots render
                // captureView together with labelContainer, so the labels appear in the pictures.
                taggedPicPath = DeviceUtils.getPictureDir().getPath() + "/" + System.currentTimeMillis() + "_tag.jpg";
                String shareTagedPicPath = DeviceUtils.getPictureDir().getPath() + "/" + System.currentTimeMillis() + "_share_tag.jpg";
                shareTaggedPicPath = shareTagedPicPath;
                String tempPicSrc = picSrc;
                String tempPicFilterSrc = picFilterSrc;
                BitmapRecycler.saveSharePic(ShareOrderActivity.this, false, DeviceUtils.getPictureFile(taggedPicPath),
                        taggedPicPath, captureView, labelContainer);
                BitmapRecycler.saveSharePic(ShareOrderActivity.this, true, DeviceUtils.getPictureFile(shareTagedPicPath),
                        shareTagedPicPath, captureView, labelContainer);

                // The filtered picture wins when its path is non-blank; otherwise the original
                // picSrc is uploaded. Every handler in the upload and publish callbacks ends in
                // hideLoading, which releases the publishing flag.
                String productimage = StringUtil.isBlank(tempPicFilterSrc) ? tempPicSrc : tempPicFilterSrc;

                showLoading(getString(R.string.publishing));
                uploadImage(productimage);
            } else {
                showShortToastRes(R.string.hint_data);
            }
        } catch (Exception e) {
            // Any exception in the block undoes the flag and closes the loading dialog, so the
            // user can try again.
            publishing = false;
            hideLoading();
            showShortToastRes(R.string.publish_fail);

        }

    }

    /**
     * The guide overlay shows only for a logged-in user, while the first-tag flag is still true
     * and both other stored flags are true. Showing it clears the first-tag flag, so later visits
     * hide it.
     */
    private void loadPreferences() {
        prefUtil = new SharedPrefUtil(this, "yoho_sharedpreferences");
        boolean firstTag = prefUtil.getBoolean("show.prefs.filter.firstTag", true);
        boolean mineNumToShareOrder = prefUtil.getBoolean("is_mine_num_to_share_order_num", false);
        boolean mineNumShowOrder = prefUtil.getBoolean("is_mine_num_show_order_num", false);
        if (AppConfig.isLoggedIn() && firstTag && mineNumToShareOrder && mineNumShowOrder) {
            tipLayout.setVisibility(View.VISIBLE);
            prefUtil.putBoolean("show.prefs.filter.firstTag", false);
        } else {
            tipLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        loadPreferences();
        if (com.prirator.AppConfig.getLoginUser() != null) {
            uid = com.prirator.AppConfig.getLoginUser().getUid();
        }
        // uid stays "" when nobody is logged in, and the stored flag then defaults to false.
        SharedPreferences prefs = getPreferences(MODE_PRIVATE);
        boolean checked = prefs.getBoolean(uid, false);
        anonymousCheckBox.setChecked(checked);

        adjustImageHeight();
        backgroundLayout.setBackgroundResource(Utils.getChannelIconRes());
        defaultBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.product_deafult);
        Intent intent = getIntent();

        picFilterSrc = intent.getStringExtra("picFilterSrc");
        picSrc = intent.getStringExtra("picSrc");
        height = intent.getIntExtra("height", 0);
        weight = intent.getIntExtra("weight", 0);
        order = (OrderInfo) intent.getSerializableExtra("order");
        // order must be present in the Intent. It decides whether the height row shows, and it
        // feeds the brand label and every request body.
        if (order.getShouldShowWeighInfo()) {
            weightLayout.setVisibility(View.VISIBLE);
        }
        brandName = order.getBrand() == null ? "" : order.getBrand().getBrand_name();
        // 读取保存数据
        boolean weixinBound = isWeixinBound(uid);
        //微信
        wxCheckBox.setChecked(weixinBound);
        //qzone
        boolean isQzoneBound = isQzoneBound(uid);
        qzoneCheckBox.setChecked(isQzoneBound);

        // The summary appears only when both values are non-zero. A height without a weight stays
        // hidden until the setting screen returns.
        if (height != 0 && weight != 0) {
            showHeightWeight();
        }
        ratingValue = intent.getIntExtra("starnum", 0);
        ratingBar.setRating(ratingValue);
        contentEdit.setText(intent.getStringExtra("shareorderFeelText"));
        anonymousCheckBox.setChecked(intent.getBooleanExtra("chooseanno", false));
        initReceivers();
        labelList = new ArrayList<MoodTag>();
        // Both coordinates start at half of screenSize, the middle of the square photo. For
        // example, 1080 gives 540,540, which createLabel stores as 5000/5000.
        centerX = centerY = AppConfig.screenSize / 2;
        // 品牌标签
        createLabel(LabelType.BRAND, centerX, centerY);
        currentTag.setTagName(brandName);
        currentTag.setTagId(order.getBrand() == null ? "" : order.getBrand().getId());
        currentTag.setTagType(1);
        showLabel(LabelType.BRAND, centerX, centerY);
        // Posted to run later on the UI thread, after the content above has been added, so the
        // screen opens scrolled to the top.
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.scrollTo(0, 0);
            }
        });
        // Shared by every label's touch listener. It is created here, before any label can be
        // touched.
        gestureDetector = new GestureDetector(ShareOrderActivity.this, new LabelGestureListener());

        // currentfit carries the view id of a size tab, and 0 means none is preselected. Otherwise
        // that tab gets the same selected styling selectSize applies, without the height prompt.
        int currentfit = intent.getIntExtra("currentfit", 0);
        if (currentfit == 0) {
            selectedSizeView = null;
        } else {
            selectedSizeView = (TextView) findView(currentfit);
            selectedSizeView.setBackgroundResource(R.drawable.selection_size_selected);
            selectedSizeView.setTextColor(getResources().getColor(R.color.yoho_white));
            selectedSizeView.setClickable(false);
        }
        // Asks the server for the user's Weibo binding. authQueryCallback sets sinaStatus and the
        // Weibo box from the answer.
        new HttpStateTask.Builder(activityContext)
                .setListener(authQueryCallback).build().execute(uid);
    }

    /**
     * One dialog is reused across calls, and nothing is shown once the activity is finishing. It
     * stays cancelable, so the user can close it while the request keeps running.
     */
    public void showLoading(String message) {
        if (isFinishing() || activityContext == null) {
            return;
        }
        if (baseDialog == null) {
            baseDialog = new MessageDialog(activityContext, R.style.shareMyAd);
        }
        baseDialog.setMessage(message);
        baseDialog.setCancelable(true);
        if (!baseDialog.isShowing()) {
            baseDialog.show();
        }
    }

    /** Called where a publish request ends; this, not the user cancelling the dialog, re-enables publish(). */
    @Override
    public void hideLoading() {
        publishing = false;
        if (isFinishing()) {
            return;
        }
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
    }

    @Override
    protected void onResume() {
        // Lets a photo tap open the mood picker again after returning from it or from any other
        // screen.
        loadingLabelPage = false;
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back never closes the screen directly; it always goes through the give-up dialog.
        onPageShown();
    }

    /**
     * Makes the photo area as tall as AppConfig.screenSize. Label code uses that same value for
     * both axes when it clamps and scales positions.
     */
    private void adjustImageHeight() {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageContainer.getLayoutParams();
        layoutParams.height = AppConfig.screenSize;
        imageContainer.setLayoutParams(layoutParams);
    }

    /**
     * Shows the filtered picture if its path is set, else the original, else the bundled default
     * bitmap. Paths are loaded synchronously by the image loader with a file URI prefix. A null
     * result puts a fallback drawable in the background instead.
     */
    public void initReceivers() {

        if (picFilterSrc == null) {
            if (picSrc != null) {
                Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file:///" + picSrc);
                productImage.setScaleType(ScaleType.FIT_XY);
                if (null != bitmap) {
                    productImage.setImageBitmap(bitmap);
                } else {
                    productImage.setBackgroundResource(R.drawable.ycenter_code_logo);
                }
            } else {
                currentBitmap = defaultBitmap;
                productImage.setImageBitmap(currentBitmap);
            }

        } else {
            Bitmap bitmap = ImageLoader.getInstance().loadImageSync("file:///" + picFilterSrc);
            productImage.setScaleType(ScaleType.FIT_XY);
            if (bitmap != null) {
                productImage.setImageBitmap(bitmap);
            } else {
                productImage.setBackgroundResource(R.drawable.ycenter_code_logo);
            }
        }
    }

    /**
     * Called from onDestroy. currentBitmap is only set on the default-bitmap path, so both fields
     * can refer to the same bitmap.
     */
    public void recycleBitmaps() {
        BitmapRecycler.recycleBitmap(defaultBitmap);
        BitmapRecycler.recycleBitmap(currentBitmap);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The three request codes match openHeightWeightSetting (119), the Weibo SSO handler
        // (32973) and openThoughtPage (102).
        switch (requestCode) {
            case 119:
                if (resultCode == Activity.RESULT_OK) {
                    height = data.getIntExtra("height", 0);
                    weight = data.getIntExtra("weight", 0);
                    showHeightWeight();
                }
                break;
            case 32973:
                //分享到新浪
                if (null != shareHelper) {
                    shareHelper.authorizeCallBack(requestCode, resultCode, data);
                }
                break;
            case 102:
                //心情tag
                if (resultCode == Activity.RESULT_OK) {
                    // A mood picked in ThoughtActivity becomes a new label at centerX/centerY, the
                    // point LabelTouchListener last recorded. moodType is the expression name
                    // followed by .png.
                    createLabel(LabelType.THOUGHT, centerX, centerY);
                    thoughtExpression = data.getStringExtra("thought_expression");
                    thoughtContent = data.getStringExtra("thought_content");
                    currentTag.setTagName(thoughtContent);
                    currentTag.setMoodType(thoughtExpression + ".png");
                    currentTag.setTagType(2);
                    showLabel(LabelType.THOUGHT, centerX, centerY);
                }

                break;
            default:
                break;
        }
    }

    private void showHeightWeight() {
        heightWeightText.setVisibility(View.VISIBLE);
        // Example: height 170 and weight 65 give "170CM 65KG ". The first C is at index 3 and the
        // first K at index 8, so [3,5) and [8,10) get the 12dp size and the grey color. The
        // numbers are digits only, so they cannot contain either letter.
        String content2 = height + "CM " + weight + "KG ";
        int startIndex = content2.indexOf("C");
        int endIndex = content2.indexOf("K");
        int size = DeviceUtils.dpToPx(getApplicationContext(), 12F);
        SpannableString sb = new SpannableString(content2);
        // cm 单位
        sb.setSpan(new AbsoluteSizeSpan(size), startIndex, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcomcolor333)), startIndex, startIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // KG单位
        sb.setSpan(new AbsoluteSizeSpan(size), endIndex, endIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.textcomcolor333)), endIndex, endIndex + 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        heightWeightText.setText(sb);
        heightWeightCheckBox.setVisibility(View.VISIBLE);
        // The checkbox state comes from the Intent on every redraw, not from what the user last
        // ticked.
        heightWeightCheckBox.setChecked(getIntent().getBooleanExtra("chooseshowheightandweight", false));
    }

    /**
     * Weibo token taken from the server query, a token refresh, or a fresh SSO login. It is used
     * for binding and by shareToWeibo.
     */
    private Oauth2AccessToken authInfo;

    /**
     * A new handler is created for each Weibo authorization. It is kept so onActivityResult can
     * hand the SSO result back to it.
     */
    private SsoHandler shareHelper;

    /**
     * BRAND labels come from the order's brand. THOUGHT labels come from the mood picker and are
     * the only ones marked deletable.
     */
    private enum LabelType {
        THOUGHT, BRAND
    }

    /**
     * Inflates a label view, adds it hidden to labelContainer, and binds it to currentTag through
     * the view tag, reusing currentTag if it is still set. showLabel must follow to make it
     * visible and enter it in labelList.
     */
    public void createLabel(LabelType labelType, int left, int top) {
        RelativeLayout container = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.dynamic_label, null);
        currentLabelLayout = container;
        currentLabelText = (TextView) container.findViewById(R.id.tag_textview);
        currentLabelIcon = (ImageView) container.findViewById(R.id.tag_icon);

        if (currentTag == null) {
            currentTag = new MoodTag();
        }
        // Positions are stored in units of 1/10000 of screenSize, with integer division
        // truncating. For example, left 540 on a 1080 screen gives 5000, and left 100 gives 925.
        currentTag.setLocationLeft(left * 10000 / AppConfig.screenSize);
        currentTag.setLocationTop(top * 10000 / AppConfig.screenSize);
        currentTag.setCurrentView(container);
        currentTag.setCurrentTextView(currentLabelText);
        currentTag.setCurrentImageView(currentLabelIcon);
        container.setTag(currentTag);
        labelContainer.addView(container);

        // Kept hidden until showLabel has given it its margins, so it is not seen before it is
        // positioned.
        currentLabelLayout.setVisibility(View.GONE);
        // The empty click listener makes the label view clickable. A tap on a label is then
        // consumed by the label and does not reach labelContainer's click handler, which opens the
        // mood picker.
        container.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        if (labelType != LabelType.BRAND) {
            currentTag.setIsThought(true);
        }
        container.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // touchedView tells the gesture callbacks which label is being dragged or tapped.
                touchedView = v;
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void showLabel(LabelType labelType, int left, int top) {

        // New labels start with the left-pointing background and showType 1. onScroll switches
        // these when a label hits an edge.
        currentLabelLayout.setBackgroundResource(R.drawable.tag_layout_background_left);

        currentTag.setShowType(1);
        currentLabelLayout.setVisibility(View.VISIBLE);
        labelList.add(currentTag);

        int resId = R.drawable.yhdc_order_mark_goodsinfo_default;
        switch (labelType) {
            case BRAND:
                currentLabelText.setText(brandName);
                break;
            case THOUGHT:
                resId = R.drawable.feel_default;
                KeyboardUtil.setTextSizeSp(currentLabelText, 24);
                currentLabelText.setText(FaceConversionUtil.getInstance().convertToSpannable(this,
                        DeviceUtils.toFaceText(thoughtExpression + thoughtContent), new boolean[]{true}));
                break;
        }
        currentLabelIcon.setImageResource(resId);
        AnimationUtil.startShowAnimation(currentLabelIcon);

        // The first label goes through positionLabelAt and later ones through layoutLabelView;
        // both clamp the left edge in the same way.
        if (!firstLabel) {
            layoutLabelView(left, top);
        } else {
            positionLabelAt(left, top);
        }

        // Clearing currentTag makes the next createLabel build a new MoodTag instead of changing
        // the one now stored in labelList.
        currentTag = null;
        firstLabel = false;
    }

    //防止标签越界的处理
    private void layoutLabelView(int left, int top) {

        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        currentLabelLayout.measure(w, h);
        int labelWidth = currentLabelLayout.getMeasuredWidth();
        if (labelWidth + left > AppConfig.screenSize) {
            // when exceed max
            left = AppConfig.screenSize - labelWidth;
        }

        // left is used as pixels as it is, while top passes through KeyboardUtil.toPx first.
        lps.setMargins(left, KeyboardUtil.toPx(top), 0, 0);
        currentLabelLayout.setVisibility(View.VISIBLE);
        currentLabelLayout.setLayoutParams(lps);
    }

    /**
     * Takes the tag out of labelList only; the view is removed by the caller. Null input, or a
     * call before labelList exists, is ignored.
     */
    public void removeLabel(MoodTag removeTag) {
        if (removeTag == null || labelList == null) {
            return;
        }
        labelList.remove(removeTag);
    }


    protected void deleteLabelView(final View dynamicView) {
        // Acts only when the touched label is a mood label, so a tap on the brand label does
        // nothing. On confirmation, the given view is removed from the container and its tag from
        // labelList.
        if (((MoodTag) touchedView.getTag()).getIsThought()) {
            final ConfirmDialog5 dialog = new ConfirmDialog5(this, getResources().getString(2131296898),
                    getResources().getString(R.string.title_deleteTag),
                    getResources().getString(R.string.cancel),
                    getResources().getString(R.string.confirm_yes));
            dialog.setRightClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    labelContainer.removeView(dynamicView);
                    MoodTag dynamicViewTag = (MoodTag) dynamicView.getTag();
                    removeLabel(dynamicViewTag);
                    dialog.dismiss();

                }
            });
            dialog.show();
            dialog.setButtonTextColors(0, 0xffff0000);
            dialog.setContentGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        }
    }

    /**
     * Request code 102 is matched in onActivityResult, which turns the result into a label. A
     * failure to start the picker is only logged.
     */
    public void openThoughtPage() {
        try {
            Intent intent = new Intent(this, ThoughtActivity.class);
            startActivityForResult(intent, 102);
            overridePendingTransition(R.anim.activity_enter, 0);
        } catch (Throwable e) {
            Logger.info("ShareOrderActivity", "jump face error");
        }
    }

    /**
     * Area rendered, together with labelContainer, into the two pictures saved in publish().
     */
    private RelativeLayout captureView;
    /**
     * True until the first showLabel call, which decides which positioning method that label uses.
     */
    private boolean firstLabel = true;

    /**
     * Last touch point on labelContainer, minus 10 px on each axis. LabelTouchListener sets it on
     * down and compares against it on up.
     */
    private int touchX;
    private int touchY;
    private boolean wxEnabled = false;
    /**
     * Stays "" until initData reads the logged-in user. It keys the stored WeChat, Qzone and
     * anonymous flags and is sent in requests.
     */
    private String uid = "";
    private String sinaUid = "";
    private CheckBox qzoneCheckBox;
    private GestureDetector gestureDetector;
    private RelativeLayout currentLabelLayout = null;
    private TextView currentLabelText;
    private ImageView currentLabelIcon;
    /**
     * Label being built between createLabel and showLabel, and null otherwise.
     */
    private MoodTag currentTag = null;
    private View touchedView = null;
    /**
     * Position for the next mood label, moved by setCenter on each touch while fewer than six
     * labels exist.
     */
    private int centerX, centerY;
    /**
     * True only after an SSO login on this screen. onPublishSuccess then binds the token again
     * before sharing to Weibo.
     */
    private boolean sinaAuthorized = false;

    public void setCenter(int x, int y) {
        centerX = x;
        centerY = y;
    }

    /**
     * Same clamping as layoutLabelView, used only for the first label shown.
     */
    private void positionLabelAt(int left, int top) {
        RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        currentLabelLayout.measure(w, h);
        int labelWidth = currentLabelLayout.getMeasuredWidth();
        if (labelWidth + left > AppConfig.screenSize) {
            left = AppConfig.screenSize - labelWidth;
        }

        lps.setMargins(left, KeyboardUtil.toPx(top), 0, 0);
        currentLabelLayout.setVisibility(View.VISIBLE);
        currentLabelLayout.setLayoutParams(lps);
    }

    // drags a label, tap deletes a thought label
    private class LabelGestureListener implements OnGestureListener {
        /**
         * Finger position inside the label at the moment it went down. onScroll measures movement
         * from this point.
         */
        private int downX = 0;
        private int downY = 0;

        @Override
        public boolean onDown(MotionEvent e) {
            downX = (int) e.getX();
            downY = (int) e.getY();
            return false;
        }

        @Override
        public void onShowPress(MotionEvent e) {
        }

        /**
         * Any single tap on a label goes to deleteLabelView, which shows the confirmation only for
         * mood labels.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            deleteLabelView(touchedView);
            return false;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {

            RelativeLayout v = (RelativeLayout) ShareOrderActivity.this.touchedView.findViewById(R.id.tag_layout);
            MoodTag currentTag = (MoodTag) ShareOrderActivity.this.touchedView.getTag();
            int x = (int) (e2.getX() - downX);
            int y = (int) (e2.getY() - downY);
            Logger.debug("ShareOrderActivity", "onScroll  x:" + x + "  y:" + y);
            RelativeLayout.LayoutParams lps = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            int l = ShareOrderActivity.this.touchedView.getLeft() + x;
            int t = ShareOrderActivity.this.touchedView.getTop() + y;
            if (l < 0) {
                l = 0;
                v.setBackgroundResource(R.drawable.tag_layout_background_right);
                currentTag.setShowType(2);
            } else if (l + ShareOrderActivity.this.touchedView.getWidth() > AppConfig.screenSize) {
                l = AppConfig.screenSize - ShareOrderActivity.this.touchedView.getWidth();
                v.setBackgroundResource(R.drawable.tag_layout_background_left);
                currentTag.setShowType(1);
            }
            if (t < 0) {
                t = 0;
            }
            if (t + ShareOrderActivity.this.touchedView.getHeight() >= AppConfig.screenSize) {
                t = AppConfig.screenSize - ShareOrderActivity.this.touchedView.getHeight();
            }
            lps.setMargins(l, t, 0, 0);

            // The clamped pixel position is stored in 1/10000 units. For example, l 130 on a 1080
            // screen stores 1203, and that value is what the requests send.
            currentTag.setLocationLeft(l * 10000 / AppConfig.screenSize);
            currentTag.setLocationTop(t * 10000 / AppConfig.screenSize);
            ShareOrderActivity.this.touchedView.setLayoutParams(lps);
            ShareOrderActivity.this.touchedView.setTag(currentTag);
            return false;
        }

        @Override
        public void onLongPress(MotionEvent e) {
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            return false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        com.prirator.AppConfig.extraParams.remove("framelableList");
        recycleBitmaps();
    }

    /**
     * Uploads the picture in the background. On success it posts the order JSON through
     * publishCallback. Every failure path calls hideLoading, which ends the publish attempt.
     */
    private void uploadImage(final String defaultPictureSrc2) {
        new HttpStateTask.Builder(activityContext)
                .setListener(new AbstractTaskCallback() {

                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestUpload(params);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        onUploadFail((ApiResult) result);
                    }

                    @Override
                    public void onResultNoData(Object result) {
                        onUploadNoData((ApiResult) result);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        onUploadSuccess((ApiResult) result);
                    }

                    public ApiResult requestUpload(Object... params) {
                        Map<String, String> map = new HashMap<String, String>();
                        map.put("project", "sns");

                        String temp = UploadClient.getInstance().upload(ShareOrderActivity.this, null,
                                new File(defaultPictureSrc2.replace("file://", "")), "fileData", "http://upload.static.example", map);

                        return new UploadedImg(temp);
                    }

                    public void onUploadSuccess(ApiResult result) {
                        UploadedImg temp = (UploadedImg) result;
                        // If no URL comes back, the upload counts as failed and nothing is
                        // published.
                        if (temp != null && temp.getImgUrls().size() > 0) {
                            imageUrl = temp.getImgUrls().get(0);
                        } else {
                            onUploadFail(result);
                            return;
                        }
                        // getGson() sets the static gson field, which is used directly here and
                        // again later in onPublishSuccess.
                        getGson();
                        ShareOrderSubmit body = buildShareOrderRequest();
                        StringBuilder stringBuilder = new StringBuilder(gson.toJson(body));
                        String entity = stringBuilder.toString();
                        Logger.debug("aaa", "====" + entity);
                        new HttpStateTask.Builder(activityContext)
                                .setListener(publishCallback).build()
                                .execute(entity);
                    }

                    public void onUploadFail(ApiResult result) {
                        hideLoading();
                        showShortToastRes(R.string.prompt_upload_fail);
                    }

                    @Override
                    public void onResultExcepiton() {
                        hideLoading();
                    }

                    @Override
                    public void onJumpToLoginView(Object result) {
                        hideLoading();
                    }

                    @Override
                    public void onServiceBusy() {
                        hideLoading();
                    }

                    // Shows the server's own message, then ends the attempt.
                    public void onUploadNoData(ApiResult result) {
                        super.onResultNoData(result);
                        hideLoading();
                        showShortToast(result.getMessage());
                    }

                    @Override
                    public void onInvalidNetWork() {
                        super.onInvalidNetWork();
                        showShortToastRes(R.string.message_network_invalid);
                        hideLoading();
                    }
                })
                .build().executeOnPool();
    }

    /**
     * Reads the form at upload-success time. selectedSizeView is non-null because publish()
     * checked it. satisfied is the whole-star count as text (4.0 gives "4"), anonymous is "true"
     * or "false", and an unset height or weight is sent as "0". orderId also fills orderCode, and
     * taggedPic is the local snapshot path.
     */
    public ShareOrderSubmit buildShareOrderRequest() {
        ShareOrderSubmit info = new ShareOrderSubmit();
        info.uid = uid;
        info.anonymous = anonymousCheckBox.isChecked() + "";
        info.productSkn = order.getProductSkn();
        info.erpSkuId = order.getErpSkuId();
        info.url = imageUrl;
        info.type = "0";
        info.satisfied = (int) ratingBar.getRating() + "";
        info.size = selectedSizeView.getTag().toString();
        info.height = height + "";
        info.weight = weight + "";
        if (labelList != null) {
            for (MoodTag tag : labelList) {
                info.shareOrderTagList.add(toTagDto(tag));
            }
        }

        info.orderId = order.getOrderId();
        info.orderCode = order.getOrderId();
        info.taggedPic = taggedPicPath;
        info.goodsId = order.getGoodsId();
        info.productId = order.getProductId();
        info.content = contentEdit.getText().toString();
        return info;
    }

    /**
     * Shared by all instances and created on first use by getGson().
     */
    private static Gson gson;

    /**
     * Called only from onPublishSuccess, after publishUrl is set, because toLabelDto copies it
     * into every label. sso_uid requires a logged-in user.
     */
    public ShareOrderEntry buildPublishRequest() {
        ShareOrderEntry shareOrderInfo = new ShareOrderEntry();
        shareOrderInfo.content = contentEdit.getText().toString();
        shareOrderInfo.label = new ArrayList<TagLabel>();
        if (labelList != null) {
            for (MoodTag tag : labelList) {
                shareOrderInfo.label.add(toLabelDto(tag));
            }
        }
        shareOrderInfo.sso_uid = com.prirator.AppConfig.getLoginUser().getSsouid();
        shareOrderInfo.authData = new TaggedPhoto();
        shareOrderInfo.authData.type = 0;
        shareOrderInfo.authData.url = imageUrl;
        // This is the share picture written in publish().
        String path = shareTaggedPicPath;
        shareOrderInfo.authData.taggedPhoto = path;
        return shareOrderInfo;
    }

    /**
     * showType, 1 or 2 as set by showLabel and onScroll, is sent as isFlip. The position is the
     * 1/10000 value, not pixels.
     */
    private MoodTagData toTagDto(MoodTag moodTag) {
        MoodTagData tag = new MoodTagData();
        tag.type = moodTag.getTagType();
        tag.isFlip = moodTag.getShowType();
        tag.posX = moodTag.getLocationLeft();
        tag.posY = moodTag.getLocationTop();
        tag.tagId = moodTag.getTagId();
        tag.tagName = moodTag.getTagName();
        tag.moodType = moodTag.getMoodType();
        return tag;
    }

    /**
     * Each label carries the same order, brand and product data; only position, flip, tag type and
     * mood type differ per label.
     */
    private TagLabel toLabelDto(MoodTag moodTag) {
        TagLabel tag = new TagLabel();
        tag.location = new TagCoordinate();
        tag.location.is_flip = moodTag.getShowType();
        tag.location.x = moodTag.getLocationLeft();
        tag.location.y = moodTag.getLocationTop();
        tag.brandName = brandName;
        tag.tagType = moodTag.getTagType();
        tag.moodType = moodTag.getMoodType();
        tag.product = new ProductInfo3();
        tag.product.orderID = order.getOrderId();
        tag.product.productSku = order.getErpSkuId();
        String productUrl;
        // A sub-image value without "http" is sent as it is. Otherwise the full image URL is cut
        // to the 14 characters before its last slash plus the file name: a URL ending in
        // /abcdefghijklmn/p.jpg gives abcdefghijklmn/p.jpg. That cut needs at least 14 characters
        // before the last slash.
        if (order.getSubImageUrl() != null && !order.getSubImageUrl().contains("http")) {
            productUrl = order.getSubImageUrl();
        } else {
            productUrl = ImageUrlUtil.getImageUrl(order.getImageUrl());
            if (productUrl != null) {
                productUrl = (productUrl).substring(productUrl.lastIndexOf("/") - 14);
            }
        }

        tag.product.productThumb = productUrl;
        tag.product.productUrl = publishUrl;
        return tag;
    }

    /**
     * Lazily creates the static Gson. Callers invoke it for that side effect and then use the
     * field.
     */
    private Gson getGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * Copies the Weibo token into the server's format. remind_in receives the same expires value
     * as expires_in.
     */
    private OAuthToken toAuthRequest(Oauth2AccessToken token) {
        OAuthToken tempToken = new OAuthToken();
        tempToken.refresh_token = token.getRefreshToken();
        tempToken.uid = token.getUid();
        tempToken.expires_in = token.getExpiresIn();
        tempToken.access_token = token.getAccessToken();
        tempToken.remind_in = token.getExpiresIn();
        return tempToken;
    }

    /**
     * Handles the order post started by onUploadSuccess. Every handler ends in hideLoading, and
     * success also finishes the screen.
     */
    private AbstractTaskCallback<ApiResult> publishCallback = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object[] params) {
            return requestPublish(params);
        }

        @Override
        public void onResultFail(Object result) {
            onPublishFail((ApiResult) result);
        }

        @Override
        public void onResultSuccess(Object result) {
            onPublishSuccess((ApiResult) result);
        }

        @Override
        public void onResultNoData(Object result) {
            hideLoading();
        }

        @Override
        public void onResultExcepiton() {
            hideLoading();
        }

        @Override
        public void onJumpToLoginView(Object result) {
            hideLoading();
        }

        @Override
        public void onServiceBusy() {
            hideLoading();
        }

        public ApiResult requestPublish(Object... params) {
            return ApiServiceFactory.getService().publishOrder(params[0].toString(), "aFP_PostContent");
        }

        // Order matters: publishUrl must be set before buildPublishRequest and the shares read it.
        // shareToQzone2 must run before the Qzone branch, which reads the Bundle it stores in
        // mHashMap under qZoneShare.
        public void onPublishSuccess(ApiResult result) {
            //  分享
            PublishResponse resposne = (PublishResponse) result;
            publishUrl = resposne.data.publishUrl;

            // The label request runs on its own task, and its outcome is only logged, so sharing
            // and finishing do not wait for it.
            ShareOrderEntry tag = buildPublishRequest();
            StringBuilder stringBuilder = new StringBuilder(gson.toJson(tag));
            new HttpStateTask.Builder(activityContext)
                    .setListener(tagCallback)
                    .build()
                    .execute(stringBuilder.toString());

            shareToQzone2();

            boolean isChecked = wxCheckBox.isChecked();

            // The WeChat choice is stored for this uid so isWeixinBound can preselect the box next
            // time.
            saveWeixinStatus(uid, isChecked);
            boolean shareToWXOK = false, shareToSinaOK = false;
            // WeChat takes priority: when it is checked, Qzone is not shared here even if its box
            // is ticked. The title is set only when the order has a brand, and the thumbnail is
            // decoded from taggedPicPath.
            if (wxCheckBox.isChecked()) {
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = publishUrl;
                WXMediaMessage msg = new WXMediaMessage(webpage);

                String temp = contentEdit.getText().toString();
                if (order.getBrand() != null) {
                    temp += "。#";
                    temp += order.getBrand().getBrand_name();
                    temp += "#";
                    msg.title = temp;
                }

                Bitmap thumbBmp = BitmapFactory.decodeFile(taggedPicPath);
                msg.thumbData = Utils.bitmapToCompressedBytes(getResources(), thumbBmp);
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.message = msg;
                req.transaction = String.valueOf(System.currentTimeMillis());
                req.scene = SendMessageToWX.Req.WXSceneTimeline;
                YohoBuyApplicationLike.mWXApi.sendReq(req);
                YohoBuyApplicationLike.shareWXFlag = 4;
                shareToWXOK = true;
            } else if (qzoneCheckBox.isChecked()) { // qzone选中就分享qzone
                //评价成功后 调用qzonesdk进行分享
                YohoBuyApplicationLike.getTencent().shareToQzone(ShareOrderActivity.this,
                        (Bundle) YohoBuyApplicationLike.mHashMap.get("qZoneShare"), qqLoginListener);
            }
            if (weiboCheckBox.isChecked()) {
                // A token from a login on this screen is bound to the account again before
                // sharing.
                if (sinaAuthorized) {
                    bindSinaAuth(authInfo);
                }
                if (!shareToWXOK) {
                    Intent intent = new Intent(ShareOrderActivity.this, PublishSucActivity.class);
                    startActivity(intent);
                }
                shareToWeibo();
                shareToSinaOK = true;
            }

            // The success screen opens at most once: from the Weibo branch when nothing went to
            // WeChat, or here when neither WeChat nor Weibo was used. Qzone alone also ends up
            // here.
            if (!(shareToWXOK || shareToSinaOK)) { // 稍后分享
                Intent intent = new Intent(ShareOrderActivity.this, PublishSucActivity.class);
                startActivity(intent);
            }
            hideLoading();
            // Finishes with the stay and slide-out-bottom animations, whatever the share outcome.
            finish();
            overridePendingTransition(R.anim.rp_stay, R.anim.push_bottom_out);
        }

        public void onPublishFail(ApiResult result) {
            result.getCode();
            showShortToastRes(R.string.publish_fail);
            hideLoading();
        }

        @Override
        public void onInvalidNetWork() {
            super.onInvalidNetWork();
            showShortToastRes(R.string.message_network_invalid);
            hideLoading();
        }
    };

    /**
     * Posts the label data. Success and failure are only logged, and the publish flow never waits
     * for them.
     */
    private AbstractTaskCallback<ApiResult> tagCallback = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object[] params) {
            return requestTag(params);
        }

        @Override
        public void onResultFail(Object result) {
            onTagFail((ApiResult) result);

        }

        @Override
        public void onResultSuccess(Object result) {
            onTagSuccess((ApiResult) result);
        }

        public ApiResult requestTag(Object... params) {
            return ApiServiceFactory.getService().postTag((String) params[0]);
        }

        public void onTagSuccess(ApiResult object) {
            Logger.info("ShareOrderActivity", "success");
        }

        public void onTagFail(ApiResult result) {
            Logger.info("ShareOrderActivity", "error");
        }

        @Override
        public void onResultExcepiton() {
            Logger.info("ShareOrderActivity", "Excepiton");
            super.onResultExcepiton();
        }
    };

    /**
     * Runs once from initData with the uid. Success sets sinaStatus, keeps the returned token and
     * tries a refresh; failure leaves the Weibo box as it was.
     */
    private AbstractTaskCallback<ApiResult> authQueryCallback = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object[] params) {
            return requestAuth(params);
        }

        @Override
        public void onResultFail(Object result) {
            onAuthFail((ApiResult) result);
        }

        @Override
        public void onResultSuccess(Object result) {
            onAuthSuccess((ApiResult) result);
        }

        public ApiResult requestAuth(Object... params) {
            return ApiServiceFactory.getService().getAuthInfo(params[0].toString());

        }

        public void onAuthSuccess(ApiResult object) {
            AuthInfoResult result = (AuthInfoResult) object;
            // Only the first entry of the returned list is used, so the list must not be empty.
            AuthInfoResult.AuthInfo info = result.getData().get(0);
            sinaStatus = info.getStatus();
            String authStr = info.getAuthInfo();
            authInfo = new Oauth2AccessToken(authStr);
            // The refresh runs on every successful query. If it returns a new token,
            // tokenRefreshListener binds that token to the account.
            ShareUtil.refreshToken(activityContext, authInfo, tokenRefreshListener);

            // Statuses other than 0 and 1 leave the Weibo box unchanged.
            if (sinaStatus == 1) {
                weiboCheckBox.setChecked(true);
            } else if (sinaStatus == 0) {
                weiboCheckBox.setChecked(false);
            }
        }

        public void onAuthFail(ApiResult result) {
            result.getCode();
        }

        @Override
        public void onInvalidNetWork() {
            super.onInvalidNetWork();
        }
    };

    RequestListener tokenRefreshListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            // An empty response keeps the current token and skips the bind.
            if (!TextUtils.isEmpty(response)) {
                Logger.debug("dev", "reset");
                authInfo = new Oauth2AccessToken(response);
                bindSinaAuth(authInfo);
            }
        }

        @Override
        public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException exception) {
        }
    };

    /**
     * Sends the account binding. Its result codes are read but not acted on, so a failed bind is
     * not shown to the user.
     */
    private AbstractTaskCallback<ApiResult> bindCallback = new AbstractTaskCallback() {

        @Override
        public Object onInBackground(Object[] params) {
            return requestBind(params);
        }

        @Override
        public void onResultFail(Object result) {
            onBindFail((ApiResult) result);
        }

        @Override
        public void onResultSuccess(Object result) {
            onBindSuccess((ApiResult) result);
        }

        public ApiResult requestBind(Object... params) {
            return ApiServiceFactory.getService().bindAccount(params[0].toString());
        }

        public void onBindSuccess(ApiResult object) {
            object.getCode();
        }

        public void onBindFail(ApiResult result) {
            result.getCode();
        }

        @Override
        public void onInvalidNetWork() {
            super.onInvalidNetWork();
        }
    };

    /**
     * Sends the token as JSON together with the user's uid and authType "2". Callers must have run
     * getGson() first or use this method, which does it itself.
     */
    private void bindSinaAuth(Oauth2AccessToken token) {
        getGson();
        Logger.debug("dev", token.getUid());
        UserAuth body = new UserAuth();
        body.authInfo = toAuthRequest(token);
        body.uid = uid;
        body.authType = "2";
        StringBuilder stringBuilder = new StringBuilder(gson.toJson(body));
        String entity = stringBuilder.toString();
        new HttpStateTask.Builder(activityContext)
                .setListener(bindCallback)
                .build()
                .execute(entity);
    }

    /**
     * The lookup throws NameNotFoundException for a missing package, which leaves installed false.
     */
    public final boolean isAppInstalled(Context context, String uri) {
        boolean installed = false;
        try {
            context.getPackageManager().getApplicationInfo(uri, PackageManager.GET_UNINSTALLED_PACKAGES);
            installed = true;
        } catch (PackageManager.NameNotFoundException e) {
        }
        return installed;
    }

    // qzone 分享参数
    private void shareToQzone2() {
        // The Qzone choice is stored whether or not it is checked. The share Bundle is built only
        // when it is checked, and onPublishSuccess reads it from mHashMap.
        boolean isQzone = qzoneCheckBox.isChecked();
        saveQzoneStatus(uid, isQzone);
        if (qzoneCheckBox.isChecked()) {
            Bundle params = new Bundle();
            String title = order.getBrand() != null ? order.getBrand().getBrand_name() : "";
            ArrayList<String> list = new ArrayList<String>();
            String tempImageUrl = ImageUrlUtil.getImageUrl(taggedPicPath);
            list.add(tempImageUrl);
            // Without a brand the summary becomes empty, even if the user typed text.
            String content = contentEdit.getText().toString();
            if (order.getBrand() != null) {
                content += "。#";
                content += order.getBrand().getBrand_name();
                content += "#";
            } else {
                content = "";
            }
            params.putInt("req_type", 1);
            params.putString("title", title);  // 标题
            params.putString("summary", content); // 内容
            params.putString("targetUrl", publishUrl);  //  链接
            params.putStringArrayList("imageUrl", list);

            YohoBuyApplicationLike.mHashMap.put("qZoneShare", params);

        }

    }

    private void shareToWeibo() {

        // Text is attached only when the order has a brand. The picture is the local snapshot and
        // the link is publishUrl, and the result is reported with a toast.
        ShareEntity entity = new ShareEntity();
        ShareEntity.ShareContent data = new ShareEntity.ShareContent();
        String con = contentEdit.getText().toString();
        if (order.getBrand() != null) {
            con += "。#";
            con += order.getBrand().getBrand_name();
            con += "#";
            data.setContent(con);
        }

        data.setLocalImgUrl(taggedPicPath);
        data.setUrl(publishUrl);
        entity.setData(data);
        ShareUtil.shareToWeibo(activityContext, authInfo, entity, new RequestListener() {

            @Override
            public void onComplete(String response) {
                // 分享成功
                showShortToastRes(R.string.share_success);
            }

            @Override
            public void onWeiboException(com.sina.weibo.sdk.exception.WeiboException exception) {
                showShortToast(exception.getMessage());
            }
        });

    }

    /**
     * Receives the SSO login result. On success the token is bound at once and kept for sharing.
     * On error or cancel the Weibo box is unchecked, so no Weibo share is tried.
     */
    private WeiboAuthListener sinaAuthListener = new WeiboAuthListener() {
        @Override
        public void onComplete(Bundle bundle) {
            Oauth2AccessToken sinaAccessToken = Oauth2AccessToken.parseAccessToken(bundle);
            bindSinaAuth(sinaAccessToken);
            authInfo = sinaAccessToken;
            sinaAuthorized = true;
            Logger.debug("dev", "mSinaUrl:" + sinaAccessToken.getUid());
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Logger.debug("dev", e.getMessage());
            SinaErrorInfo info = SinaErrorInfo.parse(e.getMessage());
            weiboCheckBox.setChecked(false);
            showShortToast(info.toString());
        }

        @Override
        public void onCancel() {
            weiboCheckBox.setChecked(false);
        }
    };
    //微信分享状态由本地存储
    public void saveWeixinStatus(String userId, boolean isWeixin) {
        SharedPreferences prefs = getSharedPreferences("weixin", MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("weixinStatus", isWeixin);
        editor.putString("uid", uid);
        editor.commit();
    }

    /**
     * Returns the stored flag only when it was saved for this same non-blank uid. Any other user,
     * or no user, gets false.
     */
    public boolean isWeixinBound(String uid) {
        SharedPreferences prefs = getSharedPreferences("weixin", MODE_APPEND);
        String prefsUid = prefs.getString("uid", "");
        if (StringUtil.isBlank(uid)) {
            return false;
        }
        if (uid.equals(prefsUid)) {
            return prefs.getBoolean("weixinStatus", false);
        } else {
            return false;
        }
    }

    public void saveQzoneStatus(String userId, boolean isQzone) {
        SharedPreferences prefs = getSharedPreferences("qzone", MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("qzoneStatus", isQzone);
        editor.putString("uid", uid);
        editor.commit();
    }

    /**
     * Same check as isWeixinBound but without the blank-uid test. With uid "" and nothing stored,
     * the stored flag itself defaults to false.
     */
    public boolean isQzoneBound(String uid) {
        SharedPreferences prefs = getSharedPreferences("qzone", MODE_APPEND);
        String prefsUid = prefs.getString("uid", "");

        if (uid.equals(prefsUid)) {
            return prefs.getBoolean("qzoneStatus", false);
        } else {
            return false;
        }
    }
    /**
     * Records where a touch on the photo started and suppresses the click when the finger moved.
     * Example: a move of 15 px gives 225, at most 300, so the click opens the picker; 18 px gives
     * 324, so the event is consumed and no label is added.
     */
    private class LabelTouchListener implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    Logger.verbose("ShareOrderActivity","isloadingLabelPage"+loadingLabelPage);
                    touchX = (int) event.getX() - 10;
                    touchY = (int) event.getY() - 10;
                    if (labelList.size() < 6) {
                        // While fewer than six labels exist, each down point becomes the position
                        // of the next mood label.
                        setCenter(touchX, touchY);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    int dx = (int) event.getX() - 10 - touchX;
                    int dy = (int) event.getY() - 10 - touchY;
                    if (dx * dx + dy * dy > 300) {
                        // 表示滑动过程中，不响应点击事件
                        return true;
                    }
                    break;
                default:
                    break;
            }
            return false;
        }
    }
}
