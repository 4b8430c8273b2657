package com.prirator.im.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import unnamed.AppResources.Id;
import unnamed.AppResources.Layout;

public class PreviewTextActivity extends Activity{
    TextView contentView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Layout.tt_activity_preview_text);

        contentView = (TextView)findViewById(Id.content);
        // The "content" extra is rendered as HTML. Tapping anywhere in the text's parent closes
        // the screen.
        String content = getIntent().getStringExtra("content");
        contentView.setText(Html.fromHtml(content));
        ((View)contentView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
