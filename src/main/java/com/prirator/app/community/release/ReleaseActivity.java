/*
 * A post-composing screen: a title and a body editor, plus one bottom container that shows the
 * image picker, the emoji grid or the forum chooser, one at a time. findViews wires the views and
 * creates the three fragments once. init picks the forum from the Intent, or else from the last
 * forum saved for the current user. Button clicks go either to switchContent, which swaps
 * fragments and coordinates the panel with the soft keyboard, or to send. send validates the post,
 * saves the draft to shared preferences, starts ReleaseProgressFloatService and finishes.
 * onDestroy saves the draft only when send never got that far.
 */
package com.prirator.app.community.release;

import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.prirator.app.community.CommunityApplication;
import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.app.community.util.CommunityViewUtil;
import com.prirator.app.community.util.Logger;
import com.prirator.app.community.util.NetworkUtil;
import com.prirator.app.community.util.SystemUtil;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.CommunityActionBar;

import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.CommunityController;
import unnamed.ForumListResponse;

/**
 * 发布相关的Activity
 */
public class ReleaseActivity extends BaseActivity implements View.OnClickListener,EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener, ForumFragment.ClickForumListener,ShowPickerImgFragment.OnPickerImgCallback {
    
    private CommunityActionBar vActionBar;
    
    private TextView vSendTv;
    
    private ImageView vPickerImg;
    /**
     * Image-count badge; select shows it only when at least one image is picked.
     */
    private TextView  vPikcerImgCountTipsTv;
    
    private ImageView vPickerEmojiImg;
    
    private EmojiconEditText vTitltInputEt;
    private EmojiconEditText vContentInputEt;
    
    private TextView vTagTv;
    
    /**
     * Hosts whichever fragment switchContent shows. Its visibility decides what back does and
     * whether onPause schedules hiding the keyboard.
     */
    private FrameLayout vImgOrEmojiContainer;
    
    private ShowPickerImgFragment showPickerImgFragment;
    private EmojiconsFragment emojiconsFragment;
    private ForumFragment forumFragment;
    
    /**
     * Null until the first switch, so switchContent then adds the fragment without hiding
     * anything.
     */
    private Fragment mCurrentShowFragment;
    
    private String forumCode; //当前选中的版块号
    private String forumName; //当前选中的版块名
    /**
     * Read from UserSession in findViews; it is the prefix of the draft cache keys built by
     * getUniqueID.
     */
    private String authorId;
    
    /**
     * Measured in weighted units where characters 32..122 count 1 and all others count 2, so 60
     * allows, e.g., 60 ASCII letters or 30 Chinese characters.
     */
    private final int TITLE_MAX_LENGTH = 60;
    private final int BODY_MAX_LENGTH = 4000;
    /**
     * Cleared when the title watcher truncates over-long input, set back to true on every other
     * character it checks.
     */
    private boolean isAllParasLegal = true;
    
    private boolean isClickSend = false;//是否点击过发布按钮
    
    /**
     * Set in onPause and used once by the next onResume.
     */
    private boolean isHideKeyborad = false;
    
    /**
     * Set by the image fragment's jumpToImgSelect callback so that the following onPause does not
     * schedule hiding the keyboard; onResume clears it.
     */
    private boolean isJumpToImgSelect = false;
    
    public ReleaseActivity() {
        super(R.layout.activity_release);
    }
    
    @Override
    protected void findViews() {
        // Kept for getUniqueID, which prefixes every draft cache key with it.
        authorId = UserSession.getUid();
        vActionBar = (CommunityActionBar) findViewById(R.id.release_actionbar);
        vSendTv = (TextView) findViewById(R.id.release_textView_send);
        vTitltInputEt = (EmojiconEditText) findViewById(R.id.release_EditText_title);
        vContentInputEt = (EmojiconEditText) findViewById(R.id.release_EditText_content);
        vPickerImg = (ImageView) findViewById(R.id.release_imageView_pickerImg);
        vPikcerImgCountTipsTv = (TextView) findViewById(R.id.release_imageView_pickerImgCount);
        vPickerEmojiImg = (ImageView) findViewById(R.id.release_imageView_pickerEmoji);
        vTagTv = (TextView) findViewById(R.id.release_textView_tag);
        vImgOrEmojiContainer = (FrameLayout) findViewById(R.id.release_layout_imgOrEmoji_Container);
        
        vSendTv.setOnClickListener(this);
        vPickerImg.setOnClickListener(this);
        vPickerEmojiImg.setOnClickListener(this);
        vTagTv.setOnClickListener(this);
        
        // Each fragment is created once and reused; switchContent adds it on first display and
        // only hides or shows it after that.
        showPickerImgFragment = ShowPickerImgFragment.newInstance();
        emojiconsFragment = EmojiconsFragment.newInstance(false);
        forumFragment = ForumFragment.newInstance();
        
        vPickerEmojiImg.setImageResource(R.drawable.ic_smile);
        // The tag mirrors the current drawable id because getDrawableId reads the tag, not the
        // image; every setImageResource on this button is paired with setTag.
        vPickerEmojiImg.setTag(R.drawable.ic_smile);
        
        // White when getPlatform() returns 1, black otherwise.
        vSendTv.setTextColor(vActionBar.getPlatform() == 1 ? getResources().getColor(R.color.white) : getResources().getColor(R.color.black));
        
        CommunityViewUtil.setTextColorByTheme(vSendTv, getResources().getColor(R.color.white), getResources().getColor(R.color.black));
    }
    
    @Override
    protected void onPause() {
        super.onPause();
        
        // True only when the panel was open and the pause was not caused by leaving for image
        // selection; the keyboard is hidden later in onResume.
        isHideKeyborad = vImgOrEmojiContainer.getVisibility() == View.VISIBLE && !isJumpToImgSelect;//隐藏键盘放到onResume 中
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        
        // Reset here so each later pause judges the flag afresh.
        isJumpToImgSelect = false;
        
        if (isHideKeyborad) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SystemUtil.hideSoftInput(getFocusedEditText());
                }
            }, 300);
            // Cleared right after scheduling, so the delayed hide runs once per resume.
            isHideKeyborad = false;
        }
    }
    
    @Override
    protected void setListeners() {
        vActionBar.setBackListener(new CommunityActionBar.BackListener() {
            @Override
            public void back() {
                // Hides the keyboard of the focused editor before closing the screen.
                SystemUtil.hideSoftInput(getFocusedEditText());
                finish();
            }
        });
    }
    
    /**
     * 版块信息优先取自Intent，否则取上次缓存的版块
     */
    @Override
    protected void init() {
        forumName = getIntent().getStringExtra("forum_name");
        forumCode = getIntent().getStringExtra("forum_id");
        
        // When the Intent names a forum, the tag is disabled, so the forum chooser cannot be
        // opened and the forum stays fixed.
        if (!TextUtils.isEmpty(forumName)) {
            vTagTv.setText(forumName);
            vTagTv.setEnabled(false);
        } else {
            // These keys are the user's ssoid plus "lastForumCode" or "lastForumName", the same
            // keys cacheSendInfo writes. If nothing was saved, the name is null and the hint
            // string is shown.
            forumCode = CommunityApplication.mSharePre.getString(UserSession.getSsoid() + "lastForumCode", null);
            forumName = CommunityApplication.mSharePre.getString(UserSession.getSsoid() + "lastForumName", null);
            vTagTv.setText(TextUtils.isEmpty(forumName) ? getString(R.string.release_tips_select_forum) : forumName);
            vTagTv.setSelected(true);
        }
        
        // Hands the current selection to the chooser.
        forumFragment.setForumInfo(forumCode, forumName);
        
        // The send button starts unselected; updateSendTxtStatus turns it on once content and a
        // forum are present.
        vSendTv.setSelected(false);
        
        addCheckRule();//添加检查规则，点击输入框时恢复表情输入的初始状态
        
    }
    
    @Override
    public void onClick(View v) {
        // All three panel buttons go through switchContent, with the current fragment as the one
        // to hide.
        int id = v.getId();
        if (id == R.id.release_textView_send) {
            send();
        } else if (id == R.id.release_imageView_pickerImg) {
            switchContent(mCurrentShowFragment, showPickerImgFragment);
        } else if (id == R.id.release_imageView_pickerEmoji) {
            switchContent(mCurrentShowFragment, emojiconsFragment);
        } else if (id == R.id.release_textView_tag) {
            switchContent(mCurrentShowFragment, forumFragment);
        }
    }
    
    /**
     * 切换fragment
     *
     * @param from 当前显示的fragment
     * @param to   要显示的fragment
     */
    public void switchContent(Fragment from, Fragment to) {
        // Becomes true only when the emoji button is pressed while it shows the keyboard icon,
        // meaning the user is asking for the keyboard back.
        boolean clickEmoji = false;
        // Example: the icon is smile, so the tap switches it to keyboard and the panel opens; the
        // icon is keyboard, so it goes back to smile, clickEmoji is true, and the keyboard
        // returns.
        if (to instanceof EmojiconsFragment) {
            int id = getDrawableId(vPickerEmojiImg);
            if (R.drawable.ic_smile == id) { //点击并显示表情，切换按钮到键盘图标
                vPickerEmojiImg.setImageResource(R.drawable.ic_keyboard);
                vPickerEmojiImg.setTag(R.drawable.ic_keyboard);
            } else if (R.drawable.ic_keyboard == id) { //点击并显示键盘，切换按钮到表情图标
                vPickerEmojiImg.setImageResource(R.drawable.ic_smile);
                vPickerEmojiImg.setTag(R.drawable.ic_smile);
                clickEmoji = true;
            }
        }
        // A second tap on the same button skips the transaction but still runs the keyboard and
        // panel logic below.
        if (mCurrentShowFragment != to) {
            mCurrentShowFragment = to;
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out);
            // Adding once and then using hide/show keeps each fragment's state alive, unlike
            // replace.
            if (!to.isAdded()) {    // 先判断是否被add过
                if (null == from) {
                    transaction.add(R.id.release_layout_imgOrEmoji_Container, to).show(to).commit(); // add下一个到Activity中
                } else {
                    transaction.hide(from).add(R.id.release_layout_imgOrEmoji_Container, to).show(to).commit(); // 隐藏当前的fragment，add下一个到Activity中
                }
            } else {
                if (null == from) {
                    transaction.show(to).commit();  // 显示下一个
                } else {
                    transaction.hide(from).show(to).commit();  // 隐藏当前的fragment，显示下一个
                }
            }
        }
        // The keyboard is hidden first and the panel appears 200 ms later. In the
        // emoji-to-keyboard case the panel hides at once and the keyboard is toggled, while
        // mCurrentShowFragment stays the emoji fragment.
        if (!clickEmoji) { // 如果不是点击表情隐藏键盘再显示布局
            SystemUtil.hideSoftInput(getFocusedEditText());
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    vImgOrEmojiContainer.setVisibility(View.VISIBLE);
                }
            }, 200);
        } else {//点击表情隐藏布局再显示键盘
            vImgOrEmojiContainer.setVisibility(View.GONE);
            SystemUtil.toggleSoftInput(getFocusedEditText());
        }
    }
    
    private void send() {
        // Checks run in order: speaking ban, network, then isLegalParams. Any failure shows a
        // toast and leaves the screen open.
        if (CommunityController.getInstance().getSessionManager().getSession().isForbiddenSpeaking()) {
            Toast.makeText(this, getString(R.string.no_speaking_community), Toast.LENGTH_SHORT).show();
        } else if (!NetworkUtil.isNetworkConnected(this)) {
            CommunityViewUtil.showToastById(R.string.release_tips_error_network);
        } else if (isLegalParams()) {
            // Marking the send here keeps onDestroy from calling cacheSendInfo a second time after
            // finish.
            isClickSend = true;
            showPickerImgFragment.setUploadAllImgAfterClick();
            EventBus.getDefault().post(new ReleaseProgressFloatService.SendPostsStatus(false));
            cacheSendInfo();
            SystemUtil.hideSoftInput(getFocusedEditText());
            Intent intent = new Intent(this, ReleaseProgressFloatService.class);
            // The service gets whether every image has uploaded at this moment, plus the forum
            // name.
            intent.putExtra("isUploaedAllImg", showPickerImgFragment.isUploadedAllImg());
            intent.putExtra("forumName", forumName);
            startService(intent);
            finish();
        }
    }
    
    /**
     * Checks run in order: some content, a chosen forum, then a body no longer than 1000 EditText
     * chars. It returns true only when all three pass.
     */
    private boolean isLegalParams() {
        if (!isContentHasValue()) {
            Toast.makeText(this, getString(R.string.release_tips_error_inputSomething), Toast.LENGTH_SHORT).show();
        } else if (!isCheckedForum()) {
            Toast.makeText(this, getString(R.string.release_tips_error_inputForum), Toast.LENGTH_SHORT).show();
        } else if (vContentInputEt.getText().length() > 1000) {
            Toast.makeText(this, getString(R.string.release_tips_error_bodyOverLength), Toast.LENGTH_SHORT).show();
        } else {
            return true;
        }
        return false;
    }
    
    /**
     * 删除Emoji 以及文字
     */
    @Override
    public void onEmojiconBackspaceClicked(View v) {
        // Deletes only in a focused editor; when neither has focus nothing happens, unlike
        // getFocusedEditText, which falls back to the body.
        if (vTitltInputEt.isFocused()) {
            EmojiconsFragment.backspace(vTitltInputEt);
        } else if (vContentInputEt.isFocused()) {
            EmojiconsFragment.backspace(vContentInputEt);
        }
    }
    
    @Override
    public void onEmojiconClicked(Emojicon emoJicon) {
        EmojiconsFragment.input(getFocusedEditText(), emoJicon);
    }
    
    @Override
    public void onClickForum(ForumListResponse.ForumInfo forumInfo) {
        // A null selection is ignored. mCurrentShowFragment stays the forum chooser even though
        // the panel is hidden.
        if (forumInfo != null) {
            vTagTv.setText(forumInfo.getForumName());
            vTagTv.setSelected(true);
            forumCode = forumInfo.getForumCode();
            forumName = forumInfo.getForumName();
            
            vImgOrEmojiContainer.setVisibility(View.GONE);
            updateSendTxtStatus();
        }
    }
    
    private EmojiconEditText getFocusedEditText() {
        // Falls back to the body editor whenever the title lacks focus.
        return vTitltInputEt.isFocused() ? vTitltInputEt : vContentInputEt;
    }
    
    @Override
    public void select(int imgCount){
        updateSendTxtStatus();
        
        vPikcerImgCountTipsTv.setVisibility(imgCount > 0 ? View.VISIBLE : View.GONE);
        vPikcerImgCountTipsTv.setText(imgCount + "");
        
        vActionBar.setRightActionenabled(isCanSend());
    }
    
    private boolean isCanSend() {
        // Unlike isContentHasValue, this ignores the title: only body text or at least one picked
        // image enables the action bar button.
        return !TextUtils.isEmpty(getReleaseContent()) || showPickerImgFragment.getSelectImgs().size() != 0;
    }

    @Override
    public void uploadedComplete(){
        // Only logs the completion.
        cn.cyretix.util.Logger.e("releaseActivity: ","所有图片上传完成 uploadedComplete");
    }

    @Override
    public void uploadFail(String url) {

    }
    
    @Override
    public void jumpToImgSelect(){
        isJumpToImgSelect = true;
    }
    
    @Override
    protected void onDestroy() {
        // Saves the draft whenever the screen closes without a successful send.
        if (!isClickSend) {
            cacheSendInfo();
        }
        super.onDestroy();
    }
    
    private void cacheSendInfo() {
        // Keys are authorId + forumCode + suffix with no separator, e.g. author "42" with forum
        // "7" gives "427releaseCacheTitle". A null forumCode becomes the text "null".
        CommunityApplication.mSharePre.putString(getUniqueID() + "releaseCacheTitle", getReleaseTitle());
        CommunityApplication.mSharePre.putString(getUniqueID() + "releaseCacheContent", getReleaseContent());
        CommunityApplication.mSharePre.putString(getUniqueID() + "releaseCacheImages", getReleaseImages());
        CommunityApplication.mSharePre.putString(getUniqueID() + "releaseCacheImagesSize", getReleaseImagesSize());
        // The last forum is stored per ssoid and read back by init when the Intent has no forum
        // name.
        CommunityApplication.mSharePre.putString(UserSession.getSsoid() + "lastForumCode", forumCode);
        CommunityApplication.mSharePre.putString(UserSession.getSsoid() + "lastForumName", forumName);
        showPickerImgFragment.cacheFirstPikcerImgInfo();
    }
    
    private String getUniqueID() {
        return authorId + forumCode;
    }
    
    private String getReleaseTitle() {
        return vTitltInputEt.getText().toString();
    }
    
    private String getReleaseContent() {
        return vContentInputEt.getText().toString();
    }
    
    private String getReleaseImages() {
        // Joins the uploaded URLs with commas, e.g. [a, b] gives "a,b"; an empty list gives "".
        List<String> uploadedImgUrlList = showPickerImgFragment.getUploadImg();
        String imgUrls = "";
        for (int i = 0; i < uploadedImgUrlList.size(); i++) {
            if (i == 0) {
                imgUrls = uploadedImgUrlList.get(i);
            } else {
                imgUrls += "," + uploadedImgUrlList.get(i);
            }
        }
        return imgUrls;
    }
    
    private String getReleaseImagesSize() {
        // Same comma join for the uploaded image sizes.
        List<String> uploadedImgSize = showPickerImgFragment.getUploadImgSize();
        String imgSize = "";
        for (int i = 0; i < uploadedImgSize.size(); i++) {
            if (i == 0) {
                imgSize = uploadedImgSize.get(i);
            } else {
                imgSize += "," + uploadedImgSize.get(i);
            }
        }
        return imgSize;
    }
    
    private int getDrawableId(ImageView imageView) {
        // Unboxes the Integer tag that is set with every icon change.
        return (Integer) imageView.getTag();
    }
    
    @Override
    public void onBackPressed() {
        // Back first collapses an open panel and only leaves the screen when the panel is already
        // gone.
        if (vImgOrEmojiContainer.getVisibility() == View.VISIBLE) {
            vImgOrEmojiContainer.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }
    
    /**
     * 标签检查触发机制
     */
    private void addCheckRule() {
        
        //点击标题和内容时隐藏表情/图片面板
        vTitltInputEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicking an editor, or focusing it, resets the panel and the emoji icon.
                EditTextClickListener();
            }
        });
        vContentInputEt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditTextClickListener();
            }
        });
        
        vTitltInputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditTextClickListener();
                }
            }
        });
        vContentInputEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    EditTextClickListener();
                }
            }
        });
        
        vTitltInputEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) { // count表示输入的文字数
                
                // Reads the editor itself rather than the s argument, so the text is current after
                // earlier truncation.
                Editable editable = vTitltInputEt.getText();
                String str = editable.toString().trim();
                // The caret end is saved so it can be restored after setText.
                int selEndIndex = Selection.getSelectionEnd(editable);
                updateSendTxtStatus();
                
                // Weighted length of the trimmed title. Example: 30 Chinese characters give 60; a
                // 31st reaches 62 at i = 30, so substring(0, 30) keeps the first 30.
                int len = 0;
                for (int i = 0; i < str.length(); i++) {
                    char c = str.charAt(i);
                    // 32..122 is ASCII space through 'z'; characters above 'z' and all non-ASCII
                    // characters count 2.
                    if (c >= 32 && c <= 122) {
                        len += 1;
                    } else {
                        len += 2;
                    }
                    
                    isAllParasLegal = true;
                    if (len > TITLE_MAX_LENGTH) {
                        String newStr = str.substring(0, i);
                        // setText fires onTextChanged again, but the shortened text is within the
                        // limit, so the second pass does not truncate.
                        vTitltInputEt.setText(newStr);
                        editable = vTitltInputEt.getText();
                        int newLen = editable.length();
                        // The caret is clamped when the saved position is past the new end.
                        if (selEndIndex > newLen) {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);
                        isAllParasLegal = false; //不可以提交
                        Toast.makeText(ReleaseActivity.this, getString(R.string.release_tips_error_titleOverLength), Toast.LENGTH_SHORT).show();
                        // Stops at the first overflow, since the text has been replaced.
                        break;
                    }
                }
                
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            
            }
            
            @Override
            public void afterTextChanged(Editable s) {
                
            }
        });
        
    }
    
    /**
     * 恢复初始状态，隐藏面板并重置表情按钮
     */
    private void EditTextClickListener() {
        // Resetting the icon to smile makes the next emoji tap open the panel instead of the
        // keyboard.
        vImgOrEmojiContainer.setVisibility(View.GONE);
        vPickerEmojiImg.setImageResource(R.drawable.ic_smile);
        vPickerEmojiImg.setTag(R.drawable.ic_smile);
    }
    
    private void updateSendTxtStatus() {
        // Selected only when the title, body or images have content and a forum name is set.
        if (isContentHasValue() && isCheckedForum()) {
            vSendTv.setSelected(true);
        } else {
            vSendTv.setSelected(false);
        }
    }
    
    private boolean isContentHasValue() {
        // True when the title or the body is non-empty, or at least one image is picked.
        return !(TextUtils.isEmpty(getReleaseTitle())
                && TextUtils.isEmpty(getReleaseContent())) || showPickerImgFragment.getSelectImgs().size() != 0;
    }
    
    private boolean isCheckedForum() {
        // A forum counts as chosen by its name alone.
        return !TextUtils.isEmpty(forumName);
    }
    
    /**
     * Holds a single all-images-uploaded flag; as a non-static inner class, each instance needs an
     * enclosing ReleaseActivity.
     */
    public class ShowRelaseView {
        public boolean isAllUploadImg;
        
        public ShowRelaseView(boolean isAllUploadImg) {
            this.isAllUploadImg = isAllUploadImg;
        }
    }
}
