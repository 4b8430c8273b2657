/*
 * Shows one help-center answer, with a title and an HTML body taken from the starting intent, plus
 * three contact rows. It uses BaseActivity's hooks: initViews finds and configures the views,
 * bindListeners makes this activity the click handler of the rows, and initData reads the extras
 * and fills the views. The views must be found before the other two hooks use them. The rows open
 * online service, a call confirmation dialog or the feedback screen.
 */
package com.prirator.yohobuy.mine.ui;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.im.ui.widget.CallConfirmDialog;
import com.prirator.im.ui.widget.HelpCenterItem;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.UiUtil;

import cn.cyretix.util.Logger;

public class QuestionContentsActivity extends BaseActivity implements View.OnClickListener {

    private TextView titleView;
    private TextView questionTitleView;
    private WebView contentWebView;
    private String helperTitle, helperContent;
    private HelpCenterItem feedbackItem;
    private HelpCenterItem consultItem;
    private HelpCenterItem callItem;

    public QuestionContentsActivity() {
        super(R.layout.activity_question_contents);
    }

    @Override
    protected void initViews() {
        onPageShown();
    }

    @Override
    protected void bindListeners() {
        consultItem.setOnClickListener(this);
        feedbackItem.setOnClickListener(this);
        callItem.setOnClickListener(this);

    }

    @Override
    protected void initData() {
        initReceivers();
        populateContent();
    }

    private void onPageShown() {
        titleView = (TextView)findViewById(R.id.title);
        questionTitleView = (TextView) findViewById(R.id.title_helper);
        contentWebView = (WebView) findViewById(R.id.content);
        // JavaScript is on, and the HTML is laid out in a single column without zoom controls or
        // scrollbars.
        contentWebView.getSettings().setJavaScriptEnabled(true);
        contentWebView.setVerticalScrollBarEnabled(false);
        contentWebView.setHorizontalScrollBarEnabled(false);
        contentWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        contentWebView.getSettings().setBuiltInZoomControls(false);
        contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        consultItem = (HelpCenterItem) findViewById(R.id.qq_consult_cell);
        feedbackItem = (HelpCenterItem) findViewById(R.id.feed_back_cell);
        callItem = (HelpCenterItem) findViewById(R.id.call_service_cell);
    }

    private void initReceivers() {
        // A missing extra gives null, which populateContent treats the same as empty.
        helperTitle = getIntent().getStringExtra("helper_title");
        helperContent = getIntent().getStringExtra("helper_content");
    }

    private void populateContent() {
        // A null or empty title leaves the layout's own text in place.
        if (!TextUtils.isEmpty(helperTitle))
            questionTitleView.setText(helperTitle);

        if (!TextUtils.isEmpty(helperContent))
            contentWebView.loadDataWithBaseURL(null, helperContent, "text/html", "GB2312", null);
    }

    @Override
    public void onClick(View v) {
        // Only the three contact rows are handled; clicks from any other view are ignored.
        switch (v.getId()) {
            case R.id.qq_consult_cell:
                UiUtil.openOnlineService(this.activityContext);
                break;
            case R.id.call_service_cell:
                showCallDialog();
                break;
            case R.id.feed_back_cell:
                startActivity(new Intent(v.getContext(), FeedBackActivity.class));
                break;
        }
    }

    private void showCallDialog() {
        final CallConfirmDialog dialog = new CallConfirmDialog(this, R.style.call_sales_confirm_dialog);
        dialog.setMessage((getResources().getString(R.string.tel_number_look)));
        dialog.setTitle("确认拨打电话");
        dialog.getConfirmButton().setText(R.string.confirm);
        // Being cancelable, the dialog can also be closed with back, not only with the cancel
        // button.
        dialog.setCancelable(true);
        dialog.getCancelButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The dialog is closed before the dialer opens.
                dialog.dismiss();
                dialPhone();
            }
        });
        dialog.show();
    }

    private void dialPhone() {
        try {
            // ACTION_DIAL only opens the dialer with the number filled in; the user still places
            // the call.
            Intent intent = new Intent(Intent.ACTION_DIAL);
            intent.setData(Uri.parse("tel:4000000000"));
            // On a device with no app that handles the dial intent, the tap does nothing.
            if (intent.resolveActivity(getPackageManager()) != null) {
                startActivity(intent);
            }
        } catch (Throwable e) {
            Logger.logError("", "call phone error");
        }
    }
}
