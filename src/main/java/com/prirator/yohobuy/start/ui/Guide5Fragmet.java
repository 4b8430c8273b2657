/*
 * Last guide page: it inflates its layout and wires the skip button, so a tap opens the home
 * screen and closes the activity that hosts the guide.
 */
package com.prirator.yohobuy.start.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;

public class Guide5Fragmet extends BaseFragment {
    private Button skipButton;

    public Guide5Fragmet() {
        super(R.layout.fragment_guide_5);
    }

    public static Fragment newInstance() {
        return new Guide5Fragmet();
    }

    @Override
    protected void initComponents() {
        skipButton = (Button) findView(R.id.btn_skip);
        skipButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), HomeActivity.class);
                // Tags the intent with an action string that the receiving activity can check.
                intent.setAction("action.skip.ad.animation");
                startActivity(intent);
                // Replaces the default transition with the hold and alpha_out animations, and must
                // come right after startActivity to apply.
                getActivity().overridePendingTransition(R.anim.hold, R.anim.alpha_out);
                // Finishing the host activity removes the guide from the back stack.
                getActivity().finish();
            }
        });
        // The base initComponents runs only after the button is wired.
        super.initComponents();
    }
}
