/*
 * Lets the user edit their community nickname and signature, prefilled from the "nickname" and
 * "signature" intent extras. Two text watchers cap the length of each field as it is typed, and
 * the action bar's right action saves only when the nickname is not empty. saveProfile copies both
 * fields into volatile members that saveCallback reads on the background thread. On success, the
 * activity returns the new values in a RESULT_OK intent, posts an UpdateUserInfo event on EventBus
 * and finishes.
 */
package com.prirator.app.community.personal.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.prirator.app.community.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.app.community.util.CommunityViewUtil;
import com.prirator.app.community.util.SystemUtil;
import com.prirator.app.community.util.UserSession;
import com.prirator.app.community.widget.CommunityActionBar;

import unnamed.AbstractTaskCallback;
import unnamed.ApiProvider;
import unnamed.ApiResult;
import de.greenrobot.event.EventBus;
import unnamed.HttpStateTask;
import com.prirator.app.community.home.model.UpdateUserInfo;

public class UserInfoEditActivity extends BaseActivity {
    private EditText nicknameEdit;
    private EditText signatureEdit;
    private ImageView clearButton;
    private String nickname;
    private String signature;
    private CommunityActionBar actionBar;
    /**
     * Written on the UI thread by saveProfile and read in onInBackground; volatile makes the write
     * visible to the worker thread.
     */
    private volatile String pendingName;
    private volatile String pendingSignature;

    public UserInfoEditActivity() {
        super(R.layout.activity_userinfo_edit);
    }

    @Override
    protected void findViews() {
        nicknameEdit = (EditText) findViewById(R.id.nickname_value);
        SystemUtil.hideSoftInput(nicknameEdit);
        signatureEdit = (EditText) findViewById(R.id.add_content);
        clearButton = (ImageView) findViewById(R.id.nickname_delete);
        nickname = getIntent().getStringExtra("nickname");
        if (null != nickname) {
            nicknameEdit.setText(nickname);
            // Puts the cursor after the prefilled nickname.
            nicknameEdit.setSelection(nicknameEdit.getText().length());
            clearButton.setVisibility(View.VISIBLE);
        } else {
            clearButton.setVisibility(View.GONE);
        }
        signature = getIntent().getStringExtra("signature");
        if (null != signature) {
            signatureEdit.setText(signature);
        }
        actionBar = (CommunityActionBar) findViewById(R.id.community_user_actionbar);
        actionBar.setRightActionenabled(true);
        actionBar.setActionBarMoreActionListener(new CommunityActionBar.MoreActionListener() {
            @Override
            public void onMoreAction() {
                // Blocks saving an empty nickname; a whitespace-only name passes this check.
                if (TextUtils.isEmpty(nicknameEdit.getText().toString())) {
                    Toast.makeText(UserInfoEditActivity.this, "社区昵称不能为空!", Toast.LENGTH_SHORT).show();
                } else {
                    saveProfile();
                }
            }
        });

    }

    @Override
    protected void setListeners() {
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                nicknameEdit.setText("");
            }
        });
        nicknameEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                Editable editable = nicknameEdit.getText();
                // Counts the trimmed nickname in width units: characters from space through 'z'
                // count 1, all others count 2, against a limit of 40 units. For example, 20
                // two-unit characters reach 40; a 21st makes 42, so the text is cut back to the
                // first 20 and a toast is shown.
                String str = editable.toString().trim();
                // maxLength
                int maxLength = 40;
                char temp;
                int len = 0;
                int selEndIndex = Selection.getSelectionEnd(editable);
                for (int i = 0; i < str.length(); i++) {
                    temp = str.charAt(i);
                    if (temp >= 32 && temp <= 'z') {
                        len++;
                    } else {
                        len += 2;
                    }
                    if (len > maxLength) {
                        // Keeps the characters before the one that crossed the limit. setText
                        // re-enters this watcher, but the shorter text stays within the limit, so
                        // the loop ends without cutting again. Leading and trailing spaces are
                        // dropped too, because the cut is taken from the trimmed string.
                        String newStr = str.substring(0, i);
                        nicknameEdit.setText(newStr);
                        editable = nicknameEdit.getText();
                        // The cursor may have been past the new end, so it is clamped before being
                        // restored.
                        if (selEndIndex > editable.length()) {
                            selEndIndex = editable.length();
                        }
                        Selection.setSelection(editable, selEndIndex);
                        Toast.makeText(UserInfoEditActivity.this,
                                "用户昵称不能超过20个字符!", Toast.LENGTH_SHORT).show();
                        break;
                    }
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                // nothing to do
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the clear button only while the nickname has text.
                if (s.length() > 0) {
                    clearButton.setVisibility(View.VISIBLE);
                } else {
                    clearButton.setVisibility(View.GONE);
                }
            }
        });
        signatureEdit.addTextChangedListener(signatureWatcher);
    }

    /**
     * Limits the signature to 50 characters by deleting the characters just before the cursor, so
     * the newest input is removed and earlier text is kept.
     */
    private TextWatcher signatureWatcher = new TextWatcher() {
        private int selectionStart;
        private int selectionEnd;
        private int maxLength = 50;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            selectionStart = signatureEdit.getSelectionStart();
            selectionEnd = signatureEdit.getSelectionEnd();
            // Removed while editing so the deletions and setText below do not call this watcher
            // again; it is added back at the end.
            signatureEdit.removeTextChangedListener(this);
            if (!TextUtils.isEmpty(signatureEdit.getText())) {
                // Each pass deletes one character before the cursor and moves the cursor back by
                // one. For example, typing 3 characters onto the end of 49 gives 52 with the
                // cursor at 52; two passes remove indexes 51 and 50, leaving 50 characters, the
                // cursor at 50 and one toast.
                while (getLength(s.toString()) > maxLength) {
                    s.delete(selectionStart - 1, selectionEnd);
                    selectionStart -= 1;
                    selectionEnd -= 1;
                    if (s.length() == maxLength)
                        CommunityViewUtil.showToastMessage("用户签名不能超过50个字符! ");
                }
            }
            signatureEdit.setText(s);
            signatureEdit.setSelection(selectionStart);
            signatureEdit.addTextChangedListener(this);
        }

        // Counts one per char, so the result equals s.length().
        private int getLength(String s) {
            int l = 0;
            for (int i = 0; i < s.length(); i++) {
                l += 1;
            }
            return l;
        }
    };

    @Override
    protected void init() {

    }

    private void saveProfile() {
        pendingName = nicknameEdit.getText().toString();
        pendingSignature = signatureEdit.getText().toString();
        HttpStateTask task = new HttpStateTask.Builder(UserInfoEditActivity.this).setListener(saveCallback).build();
        task.execute();
    }

    private AbstractTaskCallback<ApiResult> saveCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... objs) {
            ApiResult apiResult;
            // Uses the EditText values captured on the UI thread before the task started.
            String szName = pendingName;
            String szSignature = pendingSignature;
            // An empty name skips the network call and returns a plain ApiResult carrying the
            // generic error message.
            if (null == szName || szName.equals("")) {
                apiResult = new ApiResult();
                apiResult.setMessage(getResources().getString(R.string.result_exception));
            } else {
                apiResult = ApiProvider.getProfileApi().updateUserInfo(szName, szSignature);
            }
            return apiResult;
        }

        @Override
        public void onResultSuccess(ApiResult result) {
            // Reads the fields again rather than the values that were sent, so the text showing
            // when the request finished is what gets returned.
            String szName = nicknameEdit.getText().toString();
            String szSignature = signatureEdit.getText().toString();

            // return data
            Intent data = new Intent();
            data.putExtra("nickname", szName);
            data.putExtra("signature", szSignature == null ? "" : szSignature);

            // Received by subscribers such as PersonalCenterPostsFragment.onEvent; the head image
            // is not edited here, so it is copied from the current session user.
            UpdateUserInfo userUpdate = new UpdateUserInfo();
            userUpdate.setHeadUrl(UserSession.getCurrentUser().getHeadUrl());
            userUpdate.setNickName(szName);
            userUpdate.setSignature(szSignature == null ? "" : szSignature);
            EventBus.getDefault().post(userUpdate);

            setResult(Activity.RESULT_OK, data);
            finish();
        }

        @Override
        public void onResultFail(ApiResult result) {
            // Shows the message carried by the failed result.
            CommunityViewUtil.showToastMessage(result.getMessage());
        }
    };
}
