/*
 * Shows the string extra named content as HTML-formatted text, and closes when the text view's
 * parent, the area around the text, is tapped.
 */
package com.prirator.im.ui.activity;

import com.prirator.R;
import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;


public class PreviewTextActivity extends Activity{
    TextView contentView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tt_activity_preview_text);

        contentView = (TextView)findViewById(R.id.content);
        String content = getIntent().getStringExtra("content");
        // Html.fromHtml turns markup such as bold tags into styled text instead of showing the
        // tags.
        contentView.setText(Html.fromHtml(content));
        ((View)contentView.getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
