/*
 * Relative layout that inflates the tab menu layout and keeps a reference to its radio group. All
 * three constructors share the same setup through init().
 */
package com.prirator.yohobuy.home.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.prirator.R;

public class LiftStyleTabStrip extends RelativeLayout {

    private RadioGroup vMenuRadioGroup;

    public LiftStyleTabStrip(Context context) {
        super(context);
        init(context);
    }

    public LiftStyleTabStrip(Context context , AttributeSet attr) {
        super(context , attr);
        init(context);
    }

    public LiftStyleTabStrip(Context context , AttributeSet attr , int defStyle) {
        super(context , attr , defStyle);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_life_style_goods_container_menu, this);
        vMenuRadioGroup = (RadioGroup) findViewById(R.id.lifeStyleContainer_radioGroup_menuContainer);
        vMenuRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {

            }
        });
    }

}
