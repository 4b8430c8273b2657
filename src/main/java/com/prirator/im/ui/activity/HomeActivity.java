/*
 * Builds the help-center home screen. onCreate inflates the layout, binds the views in findViews,
 * fills three lists with generated sample data in initData, then wires the click handlers in
 * setListener. That order matters because initData and setListener use the fields that findViews
 * assigns. Tapping the search frame opens HomeSearchActivity with a slide animation, and both back
 * paths finish with the reverse slide. The hot-line item goes through a confirmation dialog before
 * PHONE_NUM is handed to the system dialer, while the other two items only show toasts.
 */
package com.prirator.im.ui.activity;

import cn.cyretix.util.Logger;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;


import com.prirator.im.R;
import com.prirator.im.serviceapi.model.HelpCenterInfo;
import com.prirator.im.serviceapi.model.HelpCenterInfo.SubData;
import com.prirator.im.ui.adapter.HelpCenterAdapter;
import com.prirator.im.ui.adapter.HelpCenterAdapter.HelpCenterSubInfoAdapter;
import com.prirator.im.ui.widget.HelpCenterItem;
import com.prirator.yohobuy.widget.NoScrollListview;
import com.prirator.im.ui.widget.CallConfirmDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity {
    private static final String TAG = "HomeActivity";

    //搜索栏
    private FrameLayout vHomeSearch;
    private EditText vSearchEditText;
    private TextView vSearchEditTextView;

    //帮助中心view
    private LinearLayout vHelpCenterView;
    //常见问题view
    private LinearLayout vNormalQuestionView;
    //帮助中心子列表view
    private NoScrollListview vHelpCenterSubList;
    //常见问题view
    private NoScrollListview vNormalQuestionSubList;
    //常见问题未解决view
    private NoScrollListview vNoSolveQuestionSubList;

    //返回view
    private ImageView vBackView;

    private LinearLayout vHomeTitleBar;

    //在线客服view
    private HelpCenterItem vOnlineServiceView;
    //意见反馈view
    private HelpCenterItem vFeedbackView;
    //热线客服view
    private HelpCenterItem vHotLineServiceView;

    /**
     * Dialed as a "tel:" URI in callHotLineServiceNum. ACTION_DIAL only pre-fills the dialer and
     * never places the call itself, so no call permission is involved.
     */
    private static final String PHONE_NUM = "4001234567";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.im_activity_home);
        findViews();
        initData();
        setListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Each lookup is cast to the field's declared widget type. An id absent from im_activity_home
     * leaves its field null, and the later calls in initData or setListener then throw.
     */
    private void findViews() {
        vHomeTitleBar = (LinearLayout) findViewById(R.id.tt_home_title);
        vHomeSearch = (FrameLayout)findViewById(R.id.home_frame_layout_search);
        vSearchEditText = (EditText)findViewById(R.id.search_edit);
        vSearchEditTextView = (TextView)findViewById(R.id.search_edit_view);
        vHelpCenterView = (LinearLayout)findViewById(R.id.help_center_view);
        vNormalQuestionView = (LinearLayout)findViewById(R.id.normal_question_view);
        vHelpCenterSubList = (NoScrollListview)findViewById(R.id.help_center_sub_list);
        vNormalQuestionSubList = (NoScrollListview)findViewById(R.id.normal_question_sub_list);
        vNoSolveQuestionSubList = (NoScrollListview)findViewById(R.id.no_solve_question_sub_list);
        vBackView = (ImageView)findViewById(R.id.left_btn);
        vOnlineServiceView = (HelpCenterItem)findViewById(R.id.online_service_view);
        vFeedbackView = (HelpCenterItem)findViewById(R.id.feedback_view);
        vHotLineServiceView = (HelpCenterItem)findViewById(R.id.hot_line_service);
    }

    /**
     * 初始化测试数据
     */
    private void initData() {
        // The editable field is hidden and a plain text view is shown in its place, so this screen
        // takes no typing; real input happens in HomeSearchActivity, opened by tapping
        // vHomeSearch.
        vSearchEditText.setVisibility(View.GONE);
        vSearchEditTextView.setVisibility(View.VISIBLE);
        // setTestData(4) yields four entries whose nested lists hold 1, 2, 3 and 4 sub items,
        // because each entry gets i+1 for i = 0..3.
        HelpCenterAdapter adapter = new HelpCenterAdapter(this , setTestData(4));
        vHelpCenterSubList.setAdapter(adapter);

        // This list shows four sub items directly rather than grouped entries, and uses the
        // adapter's white background variant.
        HelpCenterSubInfoAdapter adapter1 = new HelpCenterSubInfoAdapter(this);
        adapter1.setList(setSubTestData(4));
        adapter1.showWhiteBg();
        vNormalQuestionSubList.setAdapter(adapter1);


        // Two entries, with 1 and 2 sub items, feed the unresolved-questions list.
        HelpCenterAdapter noSolveAdapter = new HelpCenterAdapter(this , setTestData(2));
        vNoSolveQuestionSubList.setAdapter(noSolveAdapter);

    }

    /**
     * 跳转至查询页面
     */
    final void jumpToSearchView() {
        Intent intent = new Intent(this, HomeSearchActivity.class);
        startActivity(intent);
        // Called right after startActivity so this pair replaces the default transition for the
        // search screen opening.
        overridePendingTransition(R.anim.slide_in_right , R.anim.slide_out_left);
    }

    /**
     * 设置事件监听
     */
    private void setListener() {
        vBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                // Called after finish so the closing transition is the mirror of the slide used
                // when opening search.
                overridePendingTransition(R.anim.slide_in_left , R.anim.slide_out_right);
            }
        });

        vHomeSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                jumpToSearchView();
            }
        });

        //在线客服view点击监听
        vOnlineServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HomeActivity.this , "\u70b9\u51fb\u5728\u7ebf\u5ba2\u670d", Toast.LENGTH_SHORT).show();
            }
        });
        //意见反馈
        vFeedbackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HomeActivity.this , "\u70b9\u51fb\u610f\u89c1\u53cd\u9988", Toast.LENGTH_SHORT).show();
            }
        });

        //热线客服
        vHotLineServiceView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The hot line is not dialed here; the user must first confirm in showCheckDialog.
                showCheckDialog();
            }
        });
    }

    /**
     * 设置测试子数据
     */
    private List<SubData> setSubTestData(int size) {
        // Each item's text is "subTestContext", then the index, then a literal "1"; for example,
        // index 2 gives "subTestContext21". The URL is left empty.
        List<SubData> subList = new ArrayList<SubData>();
        for(int i=0;i<size;i++) {
            SubData subData = new SubData();
            subData.setSubContext("subTestContext" + i + "1");
            subData.setSubDataUrl("");
            subList.add(subData);
        }
        return subList;
    }

    private List<HelpCenterInfo> setTestData(int size) {
        List<HelpCenterInfo> testList = new ArrayList<HelpCenterInfo>();
        for(int i=0 ; i < size ; i++) {
            HelpCenterInfo testItem = new HelpCenterInfo();
            testItem.setImgUrl("");
            // Same pattern as the sub items: i = 0 gives "mainTitle01" and "subTitle01".
            testItem.setMainTitle("mainTitle" + i + "1");
            testItem.setSubTitle("subTitle" + i + "1");
            // Passing i+1 keeps every entry's sub list non-empty, growing by one item per entry.
            testItem.setSubDataList(setSubTestData(i+1));
            testList.add(testItem);
        }
        return testList;
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so the system back key exits with the same slide as
        // the title-bar back button.
        finish();
        overridePendingTransition(R.anim.slide_in_left , R.anim.slide_out_right);
    }

    /**
     * 弹出dialog
     */
    final void showCheckDialog() {
        // Declared final so the anonymous listeners below can dismiss this same instance.
        final CallConfirmDialog dialog = new CallConfirmDialog(HomeActivity.this , R.style.dialog);
        dialog.setMessage(getResources().getString(R.string.hot_line_service_dialog_context));
        // Lets the back key dismiss the dialog as well as the cancel button.
        dialog.setCancelable(true);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, so it is already closed when the dialer comes up.
                dialog.dismiss();
                callHotLineServiceNum();
            }
        });
        dialog.show();
    }

    final void callHotLineServiceNum() {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + PHONE_NUM);
            intent.setData(data);
            // resolveActivity returns null when no installed app handles ACTION_DIAL. In that case
            // nothing starts and the user sees no message.
            if (intent.resolveActivity(this.getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Throwable e) {
            Logger.e(TAG , "call phone error");
        }
    }
}
