/*
 * Shows one cart package row: a checkbox or sold-out marker, a title, a quantity stepper, and the
 * buy quantity in one of two labels. setPackageInfo stores the data and redraws the row from it.
 * Taps on the checkbox and on the stepper's add and subtract buttons are only forwarded to a
 * PackageActionListener, which has to change the data and call setPackageInfo again. The view
 * never changes the count itself.
 */
package com.prirator.yohobuy.shoppingcart.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.yohobuy.R;
import com.prirator.yohobuy.widget.YohoProductChangeView;

import unnamed.ShoppingCartGoodsInfo;

public class ShoppingCartPackageView extends RelativeLayout {
    ShoppingCartGoodsInfo.PoolInfo packageInfo;
    private CheckBox checkBox;
    private TextView poolOutView;
    private TextView titleView;
    private RelativeLayout bottomLayout;
    private YohoProductChangeView changeView;
    private TextView buyNumberView;
    private TextView bottomNumberView;

    /**
     * Getter and setter for listener, under their given names. With no listener set, every tap is
     * ignored.
     */
    public PackageActionListener getiShoppingcartface() {
        return listener;
    }

    public void setiShoppingcartface(PackageActionListener listener) {
        this.listener = listener;
    }

    private PackageActionListener listener;
    public ShoppingCartGoodsInfo.PoolInfo getPackageInfo() {
        return packageInfo;
    }

    /**
     * packageInfo must not be null, since refreshView reads it straight away.
     */
    public void setPackageInfo(ShoppingCartGoodsInfo.PoolInfo packageInfo) {
        this.packageInfo = packageInfo;
        refreshView();
    }

    private void refreshView()
    {
        // 控制选择显示
        boolean isSelected = "Y".equals(packageInfo.getSelected()) ? true : false;
        // Only "Y" counts as selected; null or any other value leaves the box unchecked. A
        // sold-out pool shows the marker and makes the checkbox INVISIBLE, which keeps its space
        // in the layout.
        if (packageInfo.isPoolOut()) {
            poolOutView.setVisibility(View.VISIBLE);
            checkBox.setVisibility(View.INVISIBLE);
        } else {
            poolOutView.setVisibility(View.GONE);
            checkBox.setVisibility(View.VISIBLE);
            if (isSelected) {
                checkBox.setChecked(true);
            } else {
                checkBox.setChecked(false);
            }
        }

        // An empty title or count leaves the previous text in place, so a reused view can still
        // show the last package's values.
        if(!TextUtils.isEmpty(packageInfo.getPool_title())){
            titleView.setText(packageInfo.getPool_title());
        }

        if(!TextUtils.isEmpty(packageInfo.getPool_buy_number())){
            // Example: a buy number of "3" shows "x 3" in both labels and a plain "3" in the
            // stepper.
            buyNumberView.setText("x " + packageInfo.getPool_buy_number());
            bottomNumberView.setText("x " + packageInfo.getPool_buy_number());
            changeView.getvChangeNumTv().setText(packageInfo.getPool_buy_number());
        }
    }

    public ShoppingCartPackageView(Context context) {
        super(context);
        initView();
    }

    public ShoppingCartPackageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView(){
        // Attaches the pool layout to this view. Both constructors run this, so the child views
        // exist before any setter is called.
        LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_listitem_pool_layout, this, true);
        checkBox = (CheckBox) findViewById(R.id.shopping_cart_main_item_checked);
        poolOutView = (TextView) findViewById(R.id.shopping_cart_main_item_is_empty);
        titleView = (TextView) findViewById(R.id.shopping_cart_pool_title);
        bottomNumberView = (TextView) findViewById(R.id.shopping_cart_pool_buy_number_bottom);
        bottomLayout = (RelativeLayout) findViewById(R.id.shopping_cart_pool_bottom);
        changeView = (YohoProductChangeView) findViewById(R.id.shopping_cart_main_item_change);
        buyNumberView = (TextView) findViewById(R.id.shopping_cart_pool_buy_number);
        // Layout state 1 of the stepper view, set once when the view is built.
        changeView.setLayoutState(1);
        setListeners();
    }

    private void setListeners(){
        checkBox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The box has already toggled when the click arrives, so isChecked returns the new
                // state, which is passed on.
                if(listener != null){
                    if(checkBox.isChecked()){
                        listener.onCheckChanged(true);
                    }else{
                        listener.onCheckChanged(false);
                    }
                }
            }
        });

        changeView.getvAddBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener != null){
                    listener.onAddClick();
                }
            }
        });

        changeView.getvSubBtn().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(listener != null){
                    listener.onSubClick();
                }
            }
        });
    }

    /**
     * setChecked does not fire the click listener, so no onCheckChanged is sent.
     */
    public void setCheckBoxState(boolean checked){
        checkBox.setChecked(checked);
    }

    /**
     * Exactly one buy-number label shows: the bottom one, with its layout, when visible is true,
     * otherwise the top one.
     */
    public void setBottomVisible(boolean visible){
        bottomLayout.setVisibility(visible ? View.VISIBLE : View.GONE);
        bottomNumberView.setVisibility(visible ? View.VISIBLE : View.GONE);
        buyNumberView.setVisibility(visible ? View.GONE : View.VISIBLE);
    }

    /**
     * Callbacks for row actions; the implementer owns any change to the package data.
     */
    public interface PackageActionListener{
        public void onCheckChanged(boolean isChecked);
        public void onAddClick();
        public void onSubClick();
    }
}
