/*
 * A dialog with an optional title, HTML body text, time line, custom view and up to two buttons,
 * filled in from the values given to the constructor. The constructor only stores those values; on
 * first show the dialog runs onCreate, which inflates the layout and calls initialize to bind the
 * views. initialize shows or hides each area depending on whether its value is null, and gives
 * each button either its stored listener or a listener that dismisses the dialog. show then hides
 * the divider between the buttons when either button is not on screen. Because listeners are read
 * only inside initialize, they must be set before the first show.
 */
package com.prirator.app.community.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.app.community.R;
import com.prirator.app.community.util.StringUtils;

import unnamed.SystemUtils;

/**
 * 可自定义标题、内容和两个按钮的Dialog
 */
public class DoubleDialog extends Dialog {

    private Button positiveButton = null; // ok 按钮
    private Button negativeButton = null;// cancel按钮
    private TextView titleView = null;
    private TextView contentView = null;
    private EditText passwordInput = null; // 密码输入框
    private boolean passwordMode = false;// 是否是权限密码输入
    private String titleText = null;
    private RelativeLayout contentContainer = null;// 自定义的view载体
    private LinearLayout rootLayout;// 根布局
    private View customView = null;// 自定义的view
    private String contentText = null;
    private String positiveText = null;
    private String negativeText = null;
    private Context context;
    private View dividerLine;
    private TextView bottomTipsView;

    private TextView timeView = null;
    private String timeText = null; ////时间

    /**
     * Fallback for any button whose listener is still null when initialize runs: a click only
     * dismisses the dialog.
     */
    private android.view.View.OnClickListener defaultListener = new android.view.View.OnClickListener() {

        @Override
        public void onClick(View v) {
            dismiss();
        }
    };

    /**
     * Read only in initialize, so a listener set after the dialog was first created is not applied
     * to the button.
     */
    private android.view.View.OnClickListener positiveListener;
    private android.view.View.OnClickListener negativeListener;

    /**
     * 构造方法
     *
     * @param context
     * @param titleText    标题文字
     * @param contentText  内容
     * @param positiveText 确定按钮文字
     * @param negativeText 取消按钮文字
     */
    public DoubleDialog(Context context, String titleText, String contentText,
                         String positiveText, String negativeText) {
        // Delegates with no custom view and no time text, so initialize hides both the custom view
        // container and the time row.
        this(context, titleText, contentText, null, positiveText, negativeText,null);
    }

    public DoubleDialog(Context context, String titleText, String contentText,
                         View contentView, String positiveText,
                         String negativeText,String timeText) {
        // Passes the dialog theme to Dialog; every other argument is only stored here and applied
        // later in initialize.
        super(context, R.style.community_publicdialog); // 最终调用的构造函数
        this.context = context;
        this.titleText = titleText;
        this.contentText = contentText;
        this.customView = contentView;
        this.positiveText = positiveText;
        this.negativeText = negativeText;
        this.timeText = timeText;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature has to be requested before setContentView adds content, or Android
        // throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.community_view_doubledialog);
        // Must come after setContentView, since every findViewById in initialize looks up views in
        // the inflated layout.
        initialize();
    }

    @Override
    protected void onStop() {
    }

    private void initialize() {
        // title
        titleView = (TextView) findViewById(R.id.title);
        contentContainer = (RelativeLayout) this
                .findViewById(R.id.view);
        rootLayout = (LinearLayout) this.findViewById(R.id.layout_root);
        contentView = (TextView) this.findViewById(R.id.content);
        timeView = (TextView)this.findViewById(R.id.time);
        passwordInput = (EditText) this
                .findViewById(R.id.match_password_view);
        positiveButton = (Button) this.findViewById(R.id.btnOK);
        negativeButton = (Button) this.findViewById(R.id.btncancel);
        dividerLine = findViewById(R.id.line);
        bottomTipsView = (TextView) findViewById(R.id.associate_dialog_bottom_tips);

        // 标题是否显示
        if (titleText != null) {
            titleView.setVisibility(android.view.View.VISIBLE);
            titleView.setText(titleText);
        } else {
            titleView.setVisibility(android.view.View.GONE);
        }
        // 设置内容
        if (contentText != null) {
            // The content is parsed as HTML, so simple markup such as bold tags shows as styled
            // text rather than literal tags.
            contentView.setText(Html.fromHtml(contentText));
        } else {
            contentView.setVisibility(android.view.View.GONE);
        }
        // When StringUtils.isBlank reports the time text blank, the time row is hidden; otherwise
        // the time is shown and the body text is centered above it.
        if (StringUtils.isBlank(timeText)){
            timeView.setVisibility(View.GONE);
        }else{
            contentView.setGravity(Gravity.CENTER);
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(timeText);
        }

        // 密码模式和普通模式的布局控制
        if (passwordMode) {
            contentView.setVisibility(android.view.View.GONE);
            passwordInput.setVisibility(android.view.View.VISIBLE);
        } else {
            // Restores the body's visibility explicitly, so it is shown only when content text
            // exists and the password input stays hidden.
            contentView.setVisibility(contentText != null ? android.view.View.VISIBLE : android.view.View.GONE);
            passwordInput.setVisibility(android.view.View.GONE);
        }

        // 中间的自定义布局
        if (customView != null) {
            contentContainer.setVisibility(View.VISIBLE);
            // Clears the container first so adding the custom view again cannot put duplicate
            // children into it.
            contentContainer.removeAllViews();
            contentContainer.addView(customView);

            // With a custom view, the title is left-aligned and padded 32dp on the left and 16dp
            // top and bottom, converted to pixels for the device density.
            titleView.setGravity(Gravity.LEFT);

            int paddingLeft = SystemUtils.dip2px(context, 32.0F);
            int paddingRight = 0; /// 自定义view 不需要
            int paddingTop = SystemUtils.dip2px(context, 16.0F);
            int paddingBottom = paddingTop;
            titleView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

            positiveButton.setTextColor(context.getResources().getColor(R.color.community_btn_down));
        } else {
            contentContainer.setVisibility(View.GONE);
        }

        // 第一个按钮
        if (positiveText != null) {
            positiveButton.setText(positiveText);
            positiveButton.setGravity(Gravity.CENTER);
        } else {

            // With no positive text, the root layout is pinned to 270dp wide; FrameLayout params
            // are used because a dialog's content view is placed inside a FrameLayout.
            int width = SystemUtils.dip2px(context, 270.0F);
            FrameLayout.LayoutParams param = new FrameLayout.LayoutParams(width,
                    FrameLayout.LayoutParams.WRAP_CONTENT);
            rootLayout.setLayoutParams(param);
            // These padding values are raw pixels, not dp, so the body's spacing changes with
            // screen density.
            contentView.setPadding(12, 20, 12, 20);

            positiveButton.setVisibility(View.GONE);
        }

        // 第二个按钮
        if (negativeText != null) {
            negativeButton.setText(negativeText);
            negativeButton.setGravity(Gravity.CENTER);
        } else {
            negativeButton.setVisibility(View.GONE);
        }

        // Listeners are chosen once, at creation time; a null listener falls back to the
        // dismiss-only default.
        if (positiveListener != null) {
            positiveButton.setOnClickListener(positiveListener);
        } else {
            positiveButton.setOnClickListener(defaultListener);
        }

        if (negativeListener != null) {
            negativeButton.setOnClickListener(negativeListener);
        } else {
            negativeButton.setOnClickListener(defaultListener);
        }
    }

    @Override
    public void show() {
        // super.show runs onCreate on the first call, so the button and divider fields are
        // assigned before they are read below.
        super.show();
        // isShown is false for a button set to GONE in initialize, so with only one button the
        // divider between them is hidden.
        if (!positiveButton.isShown() || !negativeButton.isShown()) {
            dividerLine.setVisibility(View.GONE);
        }
    }


    /**
     * Takes effect only if called before the dialog is first shown, because initialize binds the
     * listeners only once.
     */
    public void setPositiveClickListener(android.view.View.OnClickListener listener) {
        positiveListener = listener;
    }

    public void setNegativeClickListener(android.view.View.OnClickListener listener) {
        negativeListener = listener;
    }

}
