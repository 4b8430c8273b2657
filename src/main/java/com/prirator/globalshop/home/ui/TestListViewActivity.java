/*
 * Offers two buttons, each of which opens LiveVideoActivity through its createIntent factory with
 * fixed numeric arguments and the same fixed image URL.
 */
package com.prirator.globalshop.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.prirator.R;
import com.prirator.livevideo.ui.LiveVideoActivity;

public class TestListViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_listview);

        findViewById(R.id.ic_test1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The two buttons differ only in the three numeric arguments passed to
                // createIntent, so each opens the live video screen with a different fixed setup.
                Intent intent = LiveVideoActivity.createIntent(TestListViewActivity.this,
                        5, 1001, 0, "http://img4.duitang.com/uploads/item/201304/01/20130401191432_vMzZz.jpeg");
                startActivity(intent);
            }
        });

        findViewById(R.id.ic_test2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = LiveVideoActivity.createIntent(TestListViewActivity.this,
                        6, 0, 34, "http://img4.duitang.com/uploads/item/201304/01/20130401191432_vMzZz.jpeg");
                startActivity(intent);
            }
        });
    }
}
