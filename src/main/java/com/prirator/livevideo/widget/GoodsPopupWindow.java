/*
 * Shows a small floating card with a product's image, name and prices above an anchor view, and
 * hides it again five seconds after each show. The content view is inflated and measured once in
 * the constructor, so its height is known when showAtAnchor works out the position. bindGoods
 * fills the card, and showAtAnchor places it and starts a timer thread. That thread sends a
 * message to the handler field, which dismisses only if the message's token still matches
 * showToken. Taps on the card are passed to the listener set through setListener.
 */
package com.prirator.livevideo.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.prirator.livevideo.R;
import com.prirator.livevideo.base.BaseActivity;

import unnamed.FormatUtils;
import unnamed.ImageUrlUtil;
import unnamed.ProductSummary;

/**
 *  商品浮层
 */
public class GoodsPopupWindow extends PopupWindow {

    /**
     * Filled from the unparented measure in initViews; only popupHeight is read later, to lift the
     * card above its anchor.
     */
    private int popupWidth, popupHeight;
    private View contentView;

    private SimpleDraweeView imageView;
    private TextView         goodsNameView;
    private TextView         salePriceView;
    private TextView         marketPriceView;

    private RelativeLayout priceLayout;

    private Context          context;

    private OnPopupClickListener listener;

    /**
     * Incremented on every showAtAnchor; each timer message carries the value from its own show,
     * so only the newest timer can close the popup.
     */
    private int showToken;

    /**
     *  浮层点击事件
     */
    public interface OnPopupClickListener {
        void onPopupClick();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the popup, so dismiss
     * runs there and not on the timer thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Example: two shows give tokens 1 and 2; the first timer's message has arg1 1, which
            // is not 2, so it returns and the popup stays up until the second timer fires.
            if (msg.arg1 != showToken) {
                return;
            }
            // The cast assumes the popup was built with a BaseActivity; once that activity is
            // finishing, the popup is left alone.
            if (context != null && !((BaseActivity) context).isFinishing()) {
                dismiss();
            }
        }
    };

    public GoodsPopupWindow(Context context) {
        super();
        this.context = context;
        initViews();
    }


    private void initViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.view_live_pop, null);
        // Measuring before the window exists gives the content's natural size; the window itself
        // is WRAP_CONTENT, so its height is not known until it is shown.
        contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        popupWidth  = contentView.getMeasuredWidth();
        popupHeight = contentView.getMeasuredHeight();

        goodsNameView   = (TextView) contentView.findViewById(R.id.live_pop_goodsName);
        salePriceView   = (TextView) contentView.findViewById(R.id.live_pop_goodsSalsePrc);
        marketPriceView = (TextView) contentView.findViewById(R.id.live_pop_goodsNormalPrc);
        imageView       = (SimpleDraweeView) contentView.findViewById(R.id.live_pop_img);

        priceLayout     = (RelativeLayout) contentView.findViewById(R.id.live_pop_goods_priceLayout);

        // 设置宽度
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置高度
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setOutsideTouchable(false);
        setTouchable(true);
        // A focusable PopupWindow takes key input, so the back key closes it; outside touches are
        // not passed through.
        setFocusable(true);

        // The whole card is the click target; a tap does nothing while no listener is set.
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onPopupClick();
                }
            }
        });

        setContentView(contentView);
    }

    /**
     * 显示Popup，5秒后自动关闭
     */
    public void showAtAnchor(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);

        // Coordinates are screen pixels: x moves left by three anchor widths and y puts the card's
        // bottom 8 px above the anchor's top. Example: anchor at (600, 1000), width 40,
        // popupHeight 120 gives x = 480 and y = 872.
        showAtLocation(view, Gravity.NO_GRAVITY,
                location[0] - view.getMeasuredWidth() * 3,
                location[1] - popupHeight - 8);

        // Each call starts its own timer thread, which posts message 0 after 5000 ms. Only the
        // timer of the most recent show dismisses the popup.
        final int token = ++showToken;
        // If the sleep is interrupted, no message is sent and this show is never dismissed
        // automatically.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000 * 5);
                    handler.sendMessage(handler.obtainMessage(0, token, 0));
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    public void setListener(OnPopupClickListener listener) {
        this.listener = listener;
    }

    /**
     * 绑定商品数据
     */
    public void bindGoods(ProductSummary goods) {
        // A null product leaves whatever the card showed before.
        if (goods != null) {
            salePriceView.setText(FormatUtils.formatPrice(goods.getSales_price()));
            goodsNameView.setText(goods.getProduct_name());
            marketPriceView.setText(FormatUtils.formatPrice(goods.getMarket_price()));

            String imageUrl = ImageUrlUtil.getImageUrl(goods.getDefault_images());
            imageView.setImageURI(imageUrl);

            // The raw price strings are compared before formatting, so "199.00" and "199" count as
            // different and keep the price row visible; equal strings, or both null, hide it.
            if (TextUtils.equals(goods.getSales_price(), goods.getMarket_price())) {
                priceLayout.setVisibility(View.GONE);
            } else {
                priceLayout.setVisibility(View.VISIBLE);
            }
        }
    }

}
