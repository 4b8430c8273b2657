/*
 * Bottom-anchored dialog that lists coupons in a ListView, each row with a button to acquire that
 * coupon. The list view is found only in onCreate, so setCoupons and then setSelectedPosition must
 * be called after the dialog has been shown. The adapter reads the dialog's selectedPosition and
 * listener directly, and a selected row is marked as acquired so it stays disabled on later
 * redraws.
 */
package com.prirator.yohobuy.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseListAdapter;
import com.prirator.yohobuy.publicmodel.CouponData;
import com.prirator.yohobuy.utils.DensityUtils;

import java.util.List;

public class CouponDialog extends AlertDialog {
    private ListView listView;
    private CouponAdapter couponAdapter;
    private OnCouponClickListener couponClickListener;
    /**
     * -1 matches no row index; when it equals a row's position, that row's button is drawn in the
     * disabled style.
     */
    private int selectedPosition = -1;


    /**
     * A new adapter is built on every call, so coupons from an earlier call are replaced rather
     * than added to.
     */
    public void setCoupons(List<CouponData.CouponItem> couponList) {
        couponAdapter = new CouponAdapter(getContext());
        couponAdapter.addItems(couponList);
        listView.setAdapter(couponAdapter);
    }

    public void setOnCouponClickListener(OnCouponClickListener listener) {
        this.couponClickListener = listener;
    }

    public interface OnCouponClickListener {
        void onCouponClick(int position, int id);
    }

    /**
     * couponAdapter is created only by setCoupons, so that must run first; the redraw then
     * disables the chosen row.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        couponAdapter.notifyDataSetChanged();
    }

    public CouponDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = getWindow();
        // 设置显示动画
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(2131427546);
        setContentView(2130968911);
        WindowManager.LayoutParams wl = window.getAttributes();

        // Fixed height of 355dp converted to pixels; the width is the full screen width held by
        // the application class.
        wl.height = DensityUtils.dip2px(getContext(), 355.0F);
        wl.width = YohoBuyApplicationLike.SCREEN_W;
        window.setAttributes(wl);
        // Must follow setContentView, otherwise findViewById has no layout to search and listView
        // stays null.
        initView();
    }

    private void initView() {
        listView = (ListView) findViewById(2131756558);
    }

    public class CouponAdapter extends BaseListAdapter<CouponData.CouponItem> {

        @Override
        protected View getItemView(final int position,  View convertView, ViewGroup parent) {
            final CouponData.CouponItem item = items.get(position);
            CouponViewHolder mHolder = null;
            // Holder pattern: a new row is inflated once and its views are cached in the tag; a
            // recycled row reuses the cached holder.
            if (convertView == null) {

                mHolder = new CouponViewHolder();
                convertView = LayoutInflater.from(CouponDialog.this.getContext()).inflate(2130969179, null);
                mHolder.amountText = (TextView) convertView.findViewById(2131758081);
                mHolder.couponNameText = (TextView) convertView.findViewById(2131758082);
                mHolder.lifeTimeText = (TextView) convertView.findViewById(2131758083);
                mHolder.actionButton = (Button) convertView.findViewById(2131758084);

                convertView.setTag(mHolder);

            } else {
                mHolder = (CouponViewHolder) convertView.getTag();
            }

            mHolder.amountText.setText("￥" + item.getAmount());
            mHolder.couponNameText.setText(item.getCouponName());
            mHolder.lifeTimeText.setText(context.getResources().getString(2131296857, item.getLifeTime()));
            // Status 3 and the selected row share one disabled look; every other row gets the
            // active look.
            if (item.getAcquireStatus() == 3 || selectedPosition == position) {
                mHolder.actionButton.setClickable(false);
                mHolder.actionButton.setText(2131296854);
                mHolder.actionButton.setTextColor(context.getResources().getColor(2131689636));
                mHolder.actionButton.setBackgroundResource(2130841269);
            } else {
                mHolder.actionButton.setClickable(true);
                mHolder.actionButton.setText(2131296853);
                mHolder.actionButton.setTextColor(context.getResources().getColor(2131689788));
                mHolder.actionButton
                        .setBackgroundResource(2130841270);
            }

            // Writing status 3 into the item keeps this row disabled even after selectedPosition
            // later moves to another row.
            if (selectedPosition == position) {
                item.setAcquireStatus(3);
            }

            mHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        // A listener must be set before any tap; buttons in the disabled style
                        // are not clickable.
                        couponClickListener.onCouponClick(position, com.prirator.yohobuy.utils.FormatUtils.parseIntOr(item.getCouponId(), 0));
                }
            });
            // setOnClickListener makes a view clickable again, so clickability is reapplied
            // afterwards with the same test; without it, disabled rows would still fire the
            // listener.
            mHolder.actionButton.setClickable(!(item.getAcquireStatus() == 3 || selectedPosition == position));


            return convertView;
        }

        public CouponAdapter(Context context) {
            super(context);
        }

        /**
         * Cached in each row's tag so recycled rows skip the findViewById calls.
         */
        public class CouponViewHolder {
            TextView amountText;
            TextView couponNameText;
            TextView lifeTimeText;
            Button actionButton;
        }

    }


}
