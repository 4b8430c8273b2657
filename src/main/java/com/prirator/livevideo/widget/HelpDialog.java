/*
 * Centered dialog with no title bar that shows an optional help title above an optional list of
 * help lines, with an OK button that closes it. onCreate sets the layout and looks up the views,
 * so bindHelpData can only be called after the dialog has been created, for example after show().
 * An empty title hides the title view, and a missing or empty text list hides the list.
 */
package com.prirator.livevideo.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.prirator.livevideo.R;
import com.prirator.livevideo.ui.HelpListAdapter;

import unnamed.HelpInfo;

/**
 *  帮助对话框
 */
public class HelpDialog extends Dialog implements View.OnClickListener {

    private Context        context;

    private TextView       titleView;
    private TextView       okView;
    private CustomListView listView;

    private LayoutInflater inflater;


    public HelpDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView below, or the framework throws.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setCanceledOnTouchOutside(true);

        this.setContentView(R.layout.live_ticket_dialog);

        Window dialogWindow = this.getWindow();
        // Only the gravity of the window's existing attributes is changed, which centers the
        // dialog on screen.
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.gravity = Gravity.CENTER;
        dialogWindow.setAttributes(lp);

        initViews();
    }

    private void initViews() {
        inflater = LayoutInflater.from(context);

        titleView   = (TextView) findViewById(R.id.live_dialog_title);
        okView      = (TextView) findViewById(R.id.live_dialog_ok);
        listView    = (CustomListView) findViewById(R.id.live_dialog_list);

        okView.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the OK view is registered with this listener, so any other view reaching here is
        // ignored.
        if (v == okView) {
            dismiss();
        }
    }

    /**
     * 绑定帮助数据
     */
    public void bindHelpData(HelpInfo info) {
        // A null info returns early and leaves the views as they were last bound.
        if (info == null) {
            return;
        }

        String title = null;
        if (!TextUtils.isEmpty(info.getHelp_title())) {
            title = info.getHelp_title();
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(title);
        } else {
            titleView.setVisibility(View.GONE);
        }

        // A null list and an empty list are treated the same and hide the list view.
        if (info.getHelp_txt() == null || info.getHelp_txt().size() <= 0) {
            listView.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            // The list is given a fixed height of 400 whatever its item count.
            listView.setListViewHeight(400);

            // A new adapter is built from the whole info on every bind, replacing the old one.
            HelpListAdapter adapter = new HelpListAdapter(getContext(), info);
            listView.setAdapter(adapter);
        }

    }


}
