/*
 * Search screen. onCreate binds the views, attaches a text watcher and a sample result adapter,
 * then sets the listeners. Each text change switches between the result list, for a non-blank
 * trimmed query, and the no-result view. The first touch on the input creates a keyboard
 * visibility listener on the root layout; its callbacks go through closeSoft, which shows or hides
 * the soft keyboard and the bottom bar together. Cancel clears the text and hides the keyboard,
 * and back finishes with a slide animation.
 */
package com.prirator.im.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.prirator.im.R;
import com.prirator.im.serviceapi.model.HelpCenterInfo.SubData;
import com.prirator.im.ui.adapter.SearchResultListAdapter;
import com.prirator.yohobuy.widget.NoScrollListview;
import unnamed.KeyboardVisibilityListener;

import java.util.ArrayList;
import java.util.List;

public class HomeSearchActivity extends Activity {
    private LinearLayout vSearchEditView;
    private Button vSearchCancelBtn;
    NoScrollListview vSearchResultList;
    LinearLayout vNoResultView;
    private LinearLayout vSearchBottomView;
    private LinearLayout vSearchMianView;
    private ImageView vOnlineServiceImg;

    EditText vSearchEditText;

    private ImageView vBackView;

    /**
     * Null until the first touch on vSearchEditText. Its non-null value is what stops
     * checkSoftWindow from registering a second listener.
     */
    private KeyboardVisibilityListener mKeyboardVisibilityListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_home_search_view);
        findViews();
        initData();
        setListener();
    }

    /**
     * Called on every touch of the input; the keyboard listener is registered on the root view only
     * once.
     */
    final void checkSoftWindow() {
        if (mKeyboardVisibilityListener != null) {
            return;
        }
        // Built on vSearchMianView, the root layout found in findViews. It is stored before the
        // listener is added, so a touch arriving during setup already sees it set.
        KeyboardVisibilityListener softKeyboardStateHelper = new KeyboardVisibilityListener(vSearchMianView);
        mKeyboardVisibilityListener = softKeyboardStateHelper;
        softKeyboardStateHelper.addListener(new KeyboardVisibilityListener.KeyboardListener() {
            @Override
            public void onKeyboardShown(int keyboardHeightInPx) {
                // When the keyboard appears, the bottom bar is shown; when it goes away, the bar
                // is hidden. The reported keyboard height is not used.
                closeSoft(false);
            }

            @Override
            public void onKeyboardHidden() {
                closeSoft(true);
            }
        });
    }

    /**
     * true hides the keyboard and sets the bottom bar to GONE; false requests the keyboard and
     * makes the bar VISIBLE, so the two always change in step.
     */
    final void closeSoft(boolean flag) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if(flag) {
            // hideSoftInputFromWindow needs a token from a view attached to the window, which the
            // edit text supplies.
            imm.hideSoftInputFromWindow(vSearchEditText.getWindowToken(), 0);
            vSearchBottomView.setVisibility(View.GONE);
        } else {
            imm.showSoftInput(vSearchEditText , 0);
            vSearchBottomView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 当信息发生改变时触发
     */
    private TextWatcher mSearchEditTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The text is trimmed before checking, so spaces alone count as empty. For example, "
            // " shows the no-result view, while " ab " toasts "ab" and shows the list.
            String key = null;
            if (vSearchEditText.getText() != null) {
                key = vSearchEditText.getText().toString();
            }
            if (key != null) {
                key = key.trim();
            }
            if (key != null && !key.equals("")) {
                Toast.makeText(HomeSearchActivity.this, key, Toast.LENGTH_SHORT).show();
                // Only visibility changes here; the list keeps the fixed sample items and is not
                // filtered by key.
                vNoResultView.setVisibility(View.GONE);
                vSearchResultList.setVisibility(View.VISIBLE);
            } else {
                vSearchResultList.setVisibility(View.GONE);
                vNoResultView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    private void findViews() {
        vSearchMianView = (LinearLayout)findViewById(R.id.search_main_view);
        vSearchEditView = (LinearLayout)findViewById(R.id.home_search_edit);
        vSearchCancelBtn = (Button)findViewById(R.id.search_cancel_btn);
        vSearchResultList = (NoScrollListview)findViewById(R.id.search_result_list);
        vNoResultView = (LinearLayout)findViewById(R.id.no_result_data_view);
        vSearchBottomView = (LinearLayout)findViewById(R.id.search_bottom_view);
        vOnlineServiceImg = (ImageView)findViewById(R.id.online_service_img);
        vBackView = (ImageView)findViewById(R.id.left_btn);

        vSearchEditText = (EditText)findViewById(R.id.search_edit);
    }

    private void initData() {
        vSearchCancelBtn.setVisibility(View.VISIBLE);
        // The watcher fires on every edit, including the setText("") from the cancel button, which
        // switches back to the no-result view.
        vSearchEditText.addTextChangedListener(mSearchEditTextWatcher);

        // The adapter gets a fixed string argument plus four sample items from setSubTestData.
        SearchResultListAdapter adapter = new SearchResultListAdapter(this , "\u6d4b\u8bd5");
        adapter.setList(setSubTestData(4));
        vSearchResultList.setAdapter(adapter);

    }

    private void setListener() {
        vBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.slide_in_left , R.anim.slide_out_right);
            }
        });
        vSearchCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers onTextChanged first, showing the no-result view,
                // before the keyboard and bottom bar are hidden.
                vSearchEditText.setText("");
                closeSoft(true);
            }
        });

        vOnlineServiceImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        vSearchEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                checkSoftWindow();
                // Returning false leaves the touch unconsumed, so the EditText still takes focus,
                // places the cursor and raises the keyboard.
                return false;
            }
        });
        vSearchBottomView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HomeSearchActivity.this , "\u8df3\u8f6c\u81f3\u5728\u7ebf\u5ba2\u670d" , Toast.LENGTH_SHORT).show();

            }
        });

    }

    private List<SubData> setSubTestData(int size) {
        List<SubData> subList = new ArrayList<SubData>();
        for(int i=0;i<size;i++) {
            SubData subData = new SubData();
            // Each item's text is a fixed prefix, then the index, then "1"; for example, index 3
            // ends in "31".
            subData.setSubContext("\u6d4b\u8bd5\u4f7f\u7528\u7684\u95ee\u9898" + i + "1");
            subData.setSubDataUrl("");
            subList.add(subData);
        }
        return subList;
    }

    @Override
    public void onBackPressed() {
        // Same exit as the title-bar back button, so both paths use one animation.
        finish();
        overridePendingTransition(R.anim.slide_in_left , R.anim.slide_out_right);
    }
}
