/*
 * Shows a product popup above and to the left of an anchor view, filled from a Products object,
 * and forwards taps on it to a LivePopInterface callback. Its size is measured at construction so
 * showPopWindow can place it above the anchor. Each showing starts a background timer that, five
 * seconds later, posts a message tagged with that showing's number to a Handler. The handler
 * dismisses only when the tag matches the latest showing and the hosting activity is not
 * finishing, so the context must be a BaseActivity.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.R;
import com.prirator.livevideo.base.BaseActivity;
import com.prirator.livevideo.model.Products;
import unnamed.FormatUtils;
import unnamed.ImageUrlUtil;

public class LivePopWindow extends PopupWindow {

    // ----------------------自定义属性-----------------------------
    private Context context;
    private View contentView;        // popupwindow内容布局
    private int popupWidth;    // 弹出窗宽度
    private int popupHeight;    // 弹出窗高度
    private TextView textViewName; // 商品名称
    private TextView textViewSalsePrice;    // 商品打折价格
    private TextView textViewNormalPrice;  // 商品原价格
    private SimpleDraweeView simpleDraweeViewLogo;  // 商品logo

    // ---------------------回调-------------------
    private LivePopInterface popInterface;
    private RelativeLayout priceLayout;

    public interface LivePopInterface {
        void onContentClick();
    }

    public LivePopWindow(Context context) {
        this.context = context;
        initPop();
    }

    // 初始化
    private void initPop() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_live_pop, null);
        // Measuring before attachment gives the natural height that showPopWindow subtracts to
        // place the popup above the anchor.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 弹出窗的宽高
        popupWidth = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();
        // view
        textViewName = (TextView) contentView.findViewById(R.id.live_pop_goodsName);
        textViewSalsePrice = (TextView) contentView.findViewById(R.id.live_pop_goodsSalsePrc);
        textViewNormalPrice = (TextView) contentView.findViewById(R.id.live_pop_goodsNormalPrc);
        simpleDraweeViewLogo = (SimpleDraweeView) contentView.findViewById(R.id.live_pop_img);
        priceLayout = (RelativeLayout)contentView.findViewById(R.id.live_pop_goods_priceLayout);

        // 设置弹出窗口
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // 点击窗口外部不关闭
        setOutsideTouchable(false);
        setTouchable(true);
        // Touchable and focusable let the popup receive taps and key events while it is showing.
        setFocusable(true);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popInterface != null) {
                    popInterface.onContentClick();
                }
            }
        });
        setContentView(contentView);
    }

    // 传入弹出窗内容
    public void bindPopData(Products obj) {
        // A null product leaves the views showing whatever they held before. Prices go through
        // FormatUtils.formatPrice, and the image URL comes from ImageUrlUtil.
        if (obj != null) {
            textViewSalsePrice.setText(FormatUtils.formatPrice(obj.getSales_price()));
            textViewName.setText(obj.getProduct_name());
            textViewNormalPrice.setText(FormatUtils.formatPrice(obj.getMarket_price()));
            String url = ImageUrlUtil.getImageUrl(obj.getDefault_images());
            simpleDraweeViewLogo.setImageURI(url);
            // The price row is hidden when the sale and market price strings are equal, including
            // when both are null; for example "99" and "99" hide it, while "79" and "99" show it.
            if(TextUtils.equals(obj.getSales_price(),obj.getMarket_price())){
                priceLayout.setVisibility(View.GONE);
            }else{
                priceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    public void setLivePopInterface(LivePopInterface popInterface) {
        this.popInterface = popInterface;
    }

    /**
     * Counts showings; only the timer carrying the current value may dismiss the popup.
     */
    private int showGeneration;

    /**
     * Built with the Looper of the thread that constructs the window, so dismiss runs there and
     * not on a timer thread.
     */
    private Handler popHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: two showings give timers tagged 1 and 2; when tag 1 arrives, showGeneration
            // is already 2, so it is ignored and only tag 2 dismisses. Nothing is dismissed once
            // the BaseActivity is finishing.
            if (msg.arg1 == showGeneration && context != null && !((BaseActivity) context).isFinishing()) {
                LivePopWindow.this.dismiss();
            }
        }
    };

    // 弹出浮窗
    public void showPopWindow(View view) {
        int[] location = new int[2];

        view.getLocationOnScreen(location);
        // Example: an anchor at x=900 with measured width 100 gives x = 900 - 300 = 600; y puts
        // the popup's bottom 8 px above the anchor's top.
        showAtLocation(view, Gravity.NO_GRAVITY, location[0] - view.getMeasuredWidth() * 3,
                location[1] - popupHeight - 8);

        // Each call starts its own timer thread; only the timer of the latest showing closes
        // the popup.
        final int generation = ++showGeneration;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                    // arg1 carries this showing's number for the handler's comparison.
                    popHandler.sendMessage(popHandler.obtainMessage(0, generation, 0));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
