/*
 * Lets the user pick one of three delivery-time options and hands the choice back to the screen
 * that opened it. The current choice arrives as the "sendType" int extra, init shows the check
 * mark for the matching row, and tapping a row returns that row's number under the same "sendType"
 * key with result code 0 and closes. The back button closes without calling setResult, so the
 * caller gets the platform's cancelled result with no data.
 */
package com.prirator.yohobuy.Activity.Order;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.prirator.R;
import com.prirator.yohobuy.Activity.BaseActivity;

public class DeliverTimeTypeActivity extends BaseActivity {
	
    private RelativeLayout vRlOne = null;
    private RelativeLayout vRlTwo = null;
    private RelativeLayout vRlThree = null;
    private ImageView vImageOne = null;
    private ImageView vImageTwo = null;
    private ImageView vImageThree = null;
    private ImageButton DeliverBack = null;
    private Intent intent = null;
    private int mType;
    public static final String ONE = "one";
    public static final String TWO = "two";
    public static final String THREE = "three";
    public static final int CODE = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // findViews needs this layout and init needs mType, so both are set here, ahead of
        // super.onCreate.
        setContentView(R.layout.deliver_way);
        // With no "sendType" extra the second option is preselected, because the default is 2.
        mType = getIntent().getIntExtra("sendType", 2);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        vRlOne = (RelativeLayout) findViewById(R.id.relative_one);
        vRlTwo = (RelativeLayout) findViewById(R.id.relative_two);
        vRlThree = (RelativeLayout) findViewById(R.id.relative_three);
        vImageOne = (ImageView) findViewById(R.id.deliver_check_one);
        vImageTwo = (ImageView) findViewById(R.id.deliver_check_two);
        vImageThree = (ImageView) findViewById(R.id.deliver_check_three);
        DeliverBack = (ImageButton) findViewById(R.id.deliver_back);
    }

    @Override
    protected void init() {
        // Only 1, 2 and 3 show a check mark; any other value leaves all three at the visibility
        // the layout gives them.
        if (mType == 1) {
            vImageOne.setVisibility(View.VISIBLE);
        } else if (mType == 2) {
            vImageTwo.setVisibility(View.VISIBLE);
        } else if (mType == 3) {
            vImageThree.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListeners() {
        DeliverBack.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                DeliverTimeTypeActivity.this.finish();
            }
        });

        vRlOne.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vImageOne.setVisibility(View.VISIBLE);
                vImageTwo.setVisibility(View.GONE);
                vImageThree.setVisibility(View.GONE);
                // The chosen number goes into a Bundle under "sendType", the same key this screen
                // reads on entry. For example, tapping the first row returns sendType 1 with
                // result code 0.
                intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("sendType", 1);
                intent.putExtras(bundle);
                DeliverTimeTypeActivity.this.setResult(0, intent);
                DeliverTimeTypeActivity.this.finish();
            }
        });

        vRlTwo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vImageOne.setVisibility(View.GONE);
                vImageTwo.setVisibility(View.VISIBLE);
                vImageThree.setVisibility(View.GONE);
                intent = new Intent();
                Bundle bundle = new Bundle();
                // Same reply as the first row, with sendType 2.
                bundle.putInt("sendType", 2);
                intent.putExtras(bundle);
                DeliverTimeTypeActivity.this.setResult(0, intent);
                DeliverTimeTypeActivity.this.finish();
            }
        });

        vRlThree.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                vImageOne.setVisibility(View.GONE);
                vImageTwo.setVisibility(View.GONE);
                vImageThree.setVisibility(View.VISIBLE);
                intent = new Intent();
                Bundle bundle = new Bundle();
                // Same reply again, with sendType 3.
                bundle.putInt("sendType", 3);
                intent.putExtras(bundle);
                DeliverTimeTypeActivity.this.setResult(0, intent);
                DeliverTimeTypeActivity.this.finish();
            }
        });
    }

}
