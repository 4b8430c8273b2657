/*
 * Builds and binds one row of a multi-view attention list from a NewAttention item: a brand header
 * with logo, name, date, a type badge and a favourite checkbox, and up to three product tiles
 * showing sale prices and struck-through market prices. getItemView either inflates a new row and
 * caches its views in a ViewHolderFlight, or reuses the holder stored in a recycled row. It then
 * fills every view from the item and attaches fresh click listeners that send Tracker events and
 * open the brand detail screen, a product target or the login screen. Checking the favourite box
 * updates the adapter's data and calls addCancelFavRequest, which sends the change on a background
 * task and notifies observers when it succeeds. The context field is written on each getItemView
 * call and read later by the favourite toast and the request builder.
 */
package com.prirator.yohobuy.main.ui.attention.provider.impl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.facebook.drawee.drawable.ScalingUtils;
import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.NotificationObserver;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.adapter.MiltilViewListAdapter;
import com.prirator.yohobuy.main.model.NewAttention;
import com.prirator.yohobuy.main.ui.attention.provider.IViewProvider;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.utils.jumpRule.ActionIntentUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.StringUtil;

public class NewAttentionViewProvider implements IViewProvider {
    /**
     * Overwritten on every getItemView call; the favourite toast and addCancelFavRequest read this
     * field rather than the Context passed to that call.
     */
    private Context context;

    /**
     * Holds the row's views, looked up once when the row is inflated and stored as the row's tag,
     * so recycled rows skip findViewById. vProductLly wraps the three product tiles, and vLine is
     * shown only when there is a second product.
     */
    class ViewHolderFlight {
        public TextView vTimeTv;
        public YohobuyImageView vBrandIconIv;
        public TextView vBrandNameTv;
        public CheckBox vFavCbx;
        public TextView vTypeTv;

        public View vBrandRly;

        public View vProductLly;

        public View vProduct1Lly;
        public YohobuyImageView vProduct1Iv;
        public TextView vProduct1SalepriceTv;
        public TextView vProduct1MarketpriceTv;

        public View vProduct2Lly;
        public YohobuyImageView vProduct2Iv;
        public TextView vProduct2SalepriceTv;
        public TextView vProduct2MarketpriceTv;

        public View vProduct3Lly;
        public YohobuyImageView vProduct3Iv;
        public TextView vProduct3SalepriceTv;
        public TextView vProduct3MarketpriceTv;

        public View vLine;
    }

    @Override
    public View getItemView(final Context c, View convertView, LayoutInflater inflater, final Object o, final int position, MiltilViewListAdapter miltilViewListAdapter) {
        // Saved here so that addCancelFavRequest, which gets no Context argument, can build its
        // request with it.
        context = c;
        final MiltilViewListAdapter adapter = miltilViewListAdapter;
        final NewAttention item = (NewAttention) o;
        final ViewHolderFlight holderFlight;
        // A null convertView means the list has no row to recycle, so views are looked up and
        // one-time setup runs only in this branch. Everything after the if/else runs for new and
        // recycled rows alike.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_view_attention_new, null);
            holderFlight = new ViewHolderFlight();
            holderFlight.vBrandIconIv = (YohobuyImageView) convertView.findViewById(R.id.attention_brand_icon_iv);
            holderFlight.vBrandIconIv.setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
            holderFlight.vBrandNameTv = (TextView) convertView.findViewById(R.id.attention_brand_name_tv);
            holderFlight.vTimeTv = (TextView) convertView.findViewById(R.id.attention_time_tv);
            holderFlight.vTypeTv = (TextView) convertView.findViewById(R.id.attention_type_tv);
            holderFlight.vFavCbx = (CheckBox) convertView.findViewById(R.id.attention_fav_cbx);

            holderFlight.vProduct1Iv = (YohobuyImageView) convertView.findViewById(R.id.attention_product_1_iv);
            holderFlight.vProduct1SalepriceTv = (TextView) convertView.findViewById(R.id.attention_product_1_saleprice_tv);
            holderFlight.vProduct1MarketpriceTv = (TextView) convertView.findViewById(R.id.attention_product_1_marketprice_tv);

            holderFlight.vProduct2Iv = (YohobuyImageView) convertView.findViewById(R.id.attention_product_2_iv);
            holderFlight.vProduct2SalepriceTv = (TextView) convertView.findViewById(R.id.attention_product_2_saleprice_tv);
            holderFlight.vProduct2MarketpriceTv = (TextView) convertView.findViewById(R.id.attention_product_2_marketprice_tv);

            holderFlight.vProduct3Iv = (YohobuyImageView) convertView.findViewById(R.id.attention_product_3_iv);
            holderFlight.vProduct3SalepriceTv = (TextView) convertView.findViewById(R.id.attention_product_3_saleprice_tv);
            holderFlight.vProduct3MarketpriceTv = (TextView) convertView.findViewById(R.id.attention_product_3_marketprice_tv);

            holderFlight.vBrandRly = convertView.findViewById(R.id.attention_brand_Rly);
            holderFlight.vProductLly = convertView.findViewById(R.id.attention_pros_lly);
            holderFlight.vProduct1Lly = convertView.findViewById(R.id.attention_product_1_lly);
            holderFlight.vProduct2Lly = convertView.findViewById(R.id.attention_product_2_lly);
            holderFlight.vProduct3Lly = convertView.findViewById(R.id.attention_product_3_lly);

            holderFlight.vLine = convertView.findViewById(R.id.attention_line_2);

            // Each product image is given full width (-1 is MATCH_PARENT) and a height of half the
            // screen width. For example, a SCREEN_W of 1080 gives 540-pixel-tall images. This is
            // set once per inflated row because recycled rows keep their layout params.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holderFlight.vProduct1Iv.getLayoutParams();
            params.height = YohoBuyApplicationLike.SCREEN_W / 2;
            params.width = -1;
            holderFlight.vProduct1Iv.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) holderFlight.vProduct2Iv.getLayoutParams();
            params.height = YohoBuyApplicationLike.SCREEN_W / 2;
            params.width = -1;
            holderFlight.vProduct2Iv.setLayoutParams(params);

            params = (LinearLayout.LayoutParams) holderFlight.vProduct3Iv.getLayoutParams();
            params.height = YohoBuyApplicationLike.SCREEN_W / 2;
            params.width = -1;
            holderFlight.vProduct3Iv.setLayoutParams(params);

            // setFlags adds strike-through to the existing paint flags, keeping the current ones.
            // This runs once per inflated view, and recycled views keep it.
            holderFlight.vProduct1MarketpriceTv.getPaint().setFlags(holderFlight.vProduct1MarketpriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holderFlight.vProduct2MarketpriceTv.getPaint().setFlags(holderFlight.vProduct2MarketpriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holderFlight.vProduct3MarketpriceTv.getPaint().setFlags(holderFlight.vProduct3MarketpriceTv.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

            // Storing the holder as the tag is what lets the else branch below recover it from a
            // recycled row.
            convertView.setTag(holderFlight);
        } else {
            holderFlight = (ViewHolderFlight) convertView.getTag();
        }

        // Listeners are set again on every bind so that they capture this call's item and
        // position, replacing any that a recycled row still holds for an earlier item.
        holderFlight.vFavCbx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // CAT_NUM is the 1-based row index: position 0 is reported as 1.
                Tracker.onEvent(c,"YB_CATEGORY_BRAND_TAB_FAV",
                        new Object[]{"CAT_NUM",position + 1,"BR_ID",StringUtil.parse(item.getmBrandId(), 1)});
                // By the time onClick runs, the click has already toggled the box, so isChecked is
                // the new state the user asked for.
                boolean isChecked = ((CompoundButton) (view)).isChecked();
                // A logged-out user cannot change favourites. The toggle is undone and the brand
                // id is left in mHashMap under "attention" before login opens, together with an
                // "attention" extra, so the login flow has the pending brand. NEW_TASK is set
                // because c may not be an Activity.
                if (!ConfigManager.isLogined()) {
                    ((CompoundButton) (view)).setChecked(!isChecked);
                    Intent intent = new Intent(c,LoginAndRegisterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("attention", true);
                    YohoBuyApplicationLike.mHashMap.put("attention", item.getmBrandId());
                    c.startActivity(intent);

                } else {
                    // The new state is turned into the same "Y"/"N" form as getmIsFav so the two
                    // can be compared. If they match, for example the box is unchecked on an item
                    // already marked "N", nothing is sent and no toast appears.
                    String result = "";
                    if (isChecked) {
                        result = "Y";
                    } else {
                        result = "N";
                    }
                    if (!result.equals(item.getmIsFav())) {
                        if (isChecked) {
                            // Only a newly favourited box is hidden, which matches the bind step
                            // below that hides the box for items already marked "Y". An
                            // unfavourited box stays visible.
                            view.setVisibility(View.GONE);
                        }
                        // The adapter's data is updated before the request is sent, and the
                        // request's outcome never changes it. Example: item "N", the user checks
                        // the box, so the result "Y" differs, the box is hidden, the adapter marks
                        // the row as favourited, the request is sent with pIsFav true, and the
                        // fav_success toast is shown.
                        adapter.setDataItemFav(position, isChecked);
                        addCancelFavRequest(item.getmBrandId(), isChecked);

                        String str = "";
                        if (isChecked) {
                            str = context.getResources().getString(R.string.fav_success);
                        } else {
                            str = context.getResources().getString(R.string.fav_cance);
                        }
                        CustomToast.makeText(NewAttentionViewProvider.this.context, str, Toast.LENGTH_SHORT)
                                .show();
                    }
                }

            }
        });

        // Brand types other than "new", "sale" and "recommend" clear the badge text and
        // background, so a recycled row does not show the previous item's badge.
        if ("new".equals(item.getmBrandType())) {
            // The badge shows the count only when it is non-empty and not "0". For example, "5"
            // gives the new_product_en text followed by " 5", while "0" or an empty value gives
            // just the new_product_en text.
            if (!"0".equals(item.getmNewProNum()) && !TextUtils.isEmpty(item.getmNewProNum())) {
                holderFlight.vTypeTv.setText(c.getResources().getString(R.string.new_product_en) + " " + item.getmNewProNum());
            } else {
                holderFlight.vTypeTv.setText(c.getResources().getString(R.string.new_product_en));
            }
            holderFlight.vTypeTv.setBackgroundResource(R.drawable.green_bg_corner);
        } else if ("sale".equals(item.getmBrandType())) {
            // The attention_sale string is a format string filled with the item's sale discount
            // value.
            holderFlight.vTypeTv.setText(c.getResources().getString(R.string.attention_sale, item.getmSaleDiscount()));
            holderFlight.vTypeTv.setBackgroundResource(R.drawable.red_bg_corner);
        } else if ("recommend".equals(item.getmBrandType())) {
            holderFlight.vTypeTv.setText(c.getResources().getString(R.string.designer_recommend));
            holderFlight.vTypeTv.setBackgroundResource(R.drawable.yellow_bg_corner);
        } else {
            holderFlight.vTypeTv.setText("");
            holderFlight.vTypeTv.setBackgroundResource(0);
        }

        // The box is set on every bind because a recycled row may have been hidden or checked for
        // another item. Logged-out users and items not marked "Y" get a visible, unchecked box.
        // Items already marked "Y" hide it.
        if (!ConfigManager.isLogined()) {
            holderFlight.vFavCbx.setVisibility(View.VISIBLE);
            holderFlight.vFavCbx.setChecked(false);
        } else if ("Y".equals(item.getmIsFav())) {
            holderFlight.vFavCbx.setVisibility(View.GONE);
        } else {
            holderFlight.vFavCbx.setVisibility(View.VISIBLE);
            holderFlight.vFavCbx.setChecked(false);
        }

        holderFlight.vBrandNameTv.setText(item.getmBrandName());
        holderFlight.vTimeTv.setText(item.getmDate());

        // ImageUrlUtil builds the logo URL for a 120 by 90 size from the item's image value.
        holderFlight.vBrandIconIv.requestImageURI(ImageUrlUtil.getImageUrl(item.getmBrandImg(), 120, 90));

        // The product section is removed from the layout when the list is null or empty. Otherwise
        // each of the three slots is shown only when that many products exist, and unused slots
        // become INVISIBLE rather than GONE so that they still keep their space.
        if (item.getProducts() != null && item.getProducts().size() > 0) {
            holderFlight.vProductLly.setVisibility(View.VISIBLE);
            if (item.getProducts().size() >= 1) {
                holderFlight.vProduct1Lly.setVisibility(View.VISIBLE);
                // The sale price is shown as the "￥" sign followed by the raw string from the
                // product.
                holderFlight.vProduct1SalepriceTv.setText("" + "￥" + item.getProducts().get(0).getmProSalePrice());
                // Product images are requested at a third by a half of the screen width. For
                // example, a SCREEN_W of 1080 requests 360 by 540.
                holderFlight.vProduct1Iv.requestImageURI(ImageUrlUtil.getImageUrl(item.getProducts().get(0).getmProImg(), YohoBuyApplicationLike.SCREEN_W / 3, YohoBuyApplicationLike.SCREEN_W / 2));
            } else {
                holderFlight.vProduct1Lly.setVisibility(View.INVISIBLE);
            }
            if (item.getProducts().size() >= 2) {
                holderFlight.vProduct2Lly.setVisibility(View.VISIBLE);
                holderFlight.vLine.setVisibility(View.VISIBLE);
                holderFlight.vProduct2SalepriceTv.setText("" + "￥" + item.getProducts().get(1).getmProSalePrice());
                holderFlight.vProduct2Iv.requestImageURI(ImageUrlUtil.getImageUrl(item.getProducts().get(1).getmProImg(), YohoBuyApplicationLike.SCREEN_W / 3, YohoBuyApplicationLike.SCREEN_W / 2));
            } else {
                holderFlight.vProduct2Lly.setVisibility(View.INVISIBLE);
                holderFlight.vLine.setVisibility(View.GONE);
            }
            if (item.getProducts().size() >= 3) {
                holderFlight.vProduct3Lly.setVisibility(View.VISIBLE);
                holderFlight.vProduct3SalepriceTv.setText("" + "￥" + item.getProducts().get(2).getmProSalePrice());
                holderFlight.vProduct3Iv.requestImageURI(ImageUrlUtil.getImageUrl(item.getProducts().get(2).getmProImg(), YohoBuyApplicationLike.SCREEN_W / 3, YohoBuyApplicationLike.SCREEN_W / 2));
            } else {
                holderFlight.vProduct3Lly.setVisibility(View.INVISIBLE);
            }
        } else {
            holderFlight.vProductLly.setVisibility(View.GONE);
        }

        // The struck-through market price appears only for a product in this slot with a non-empty
        // market price that differs from its sale price, and the sale price then turns red.
        // Example: sale "199" and market "299" shows "￥299" and a red sale price. With market
        // "199" the market price is hidden and the sale price uses the R.color.gary color. Both
        // branches set the color so that a recycled row does not keep the last state.
        if (item.getProducts() != null && item.getProducts().size() >= 1
                && item.getProducts().get(0) != null
                && !TextUtils.isEmpty(item.getProducts().get(0).getmProMarketPrice())
                && !item.getProducts().get(0).getmProSalePrice()
                .equals(item.getProducts().get(0).getmProMarketPrice())
                ) {
            holderFlight.vProduct1MarketpriceTv.setText("" + "￥" + item.getProducts().get(0).getmProMarketPrice());
            holderFlight.vProduct1MarketpriceTv.setVisibility(View.VISIBLE);
            holderFlight.vProduct1SalepriceTv.setTextColor(Color.RED);
        } else {
            holderFlight.vProduct1MarketpriceTv.setVisibility(View.GONE);
            holderFlight.vProduct1SalepriceTv.setTextColor(context.getResources().getColor(R.color.gary));
        }

        // The same market-price rule is applied to the second slot, which needs at least two
        // products.
        if (item.getProducts() != null && item.getProducts().size() >= 2
                && item.getProducts().get(1) != null
                && !TextUtils.isEmpty(item.getProducts().get(1).getmProMarketPrice())
                && !item.getProducts().get(1).getmProSalePrice()
                .equals(item.getProducts().get(1).getmProMarketPrice())
                ) {
            holderFlight.vProduct2MarketpriceTv.setText("" + "￥" + item.getProducts().get(1).getmProMarketPrice());
            holderFlight.vProduct2MarketpriceTv.setVisibility(View.VISIBLE);
            holderFlight.vProduct2SalepriceTv.setTextColor(Color.RED);
        } else {
            holderFlight.vProduct2MarketpriceTv.setVisibility(View.GONE);
            holderFlight.vProduct2SalepriceTv.setTextColor(context.getResources().getColor(R.color.gary));
        }

        // The same market-price rule is applied to the third slot, which needs at least three
        // products.
        if (item.getProducts() != null && item.getProducts().size() >= 3
                && item.getProducts().get(2) != null
                && !TextUtils.isEmpty(item.getProducts().get(2).getmProMarketPrice())
                && !item.getProducts().get(2).getmProSalePrice()
                .equals(item.getProducts().get(2).getmProMarketPrice())
                ) {
            holderFlight.vProduct3MarketpriceTv.setText("" + "￥" + item.getProducts().get(2).getmProMarketPrice());
            holderFlight.vProduct3MarketpriceTv.setVisibility(View.VISIBLE);
            holderFlight.vProduct3SalepriceTv.setTextColor(Color.RED);
        } else {
            holderFlight.vProduct3MarketpriceTv.setVisibility(View.GONE);
            holderFlight.vProduct3SalepriceTv.setTextColor(context.getResources().getColor(R.color.gary));
        }

        // Tapping the brand header reports NAV_NUM 1 and opens BrandDetailListActivity with the
        // brand id and name as extras.
        holderFlight.vBrandRly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tracker.onEvent(c,"YB_CATEGORY_BRAND_LIST_ATT", new Object[]{
                        "CAT_NUM",(position + 1),
                        "NAV_NUM",1,
                        "BR_ID",StringUtil.parse(item.getmBrandId(),1)});
                Intent intent = new Intent(c, BrandDetailListActivity.class);
                intent.putExtra("brandId", item.getmBrandId());
                intent.putExtra("brandName", item.getmBrandName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                c.startActivity(intent);
            }
        });

        // Each product image reports NAV_NUM 2, 3 or 4 for slots one to three, then lets
        // ActionIntentUtil open that product's URL. The size check makes a tap do nothing when the
        // list has no product for that slot.
        holderFlight.vProduct1Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getProducts().size() > 0) {
                    Tracker.onEvent(c,"YB_CATEGORY_BRAND_LIST_ATT", new Object[]{
                            "CAT_NUM",(position + 1),
                            "NAV_NUM",2,
                            "BR_ID",StringUtil.parse(item.getmBrandId(),1),
                            "PRD_ID",StringUtil.parse(item.getProducts().get(0).getmProId(),1)
                                });
                    ActionIntentUtil.getInstance().jumpToTarget(c, item.getProducts().get(0).getmProUrl());
                }
            }
        });

        holderFlight.vProduct2Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getProducts().size() > 1) {
                    Tracker.onEvent(c,"YB_CATEGORY_BRAND_LIST_ATT", new Object[]{
                            "CAT_NUM",(position + 1),
                            "NAV_NUM",3,
                            "BR_ID",StringUtil.parse(item.getmBrandId(),1),
                            "PRD_ID",StringUtil.parse(item.getProducts().get(1).getmProId(),1)
                    });
                    ActionIntentUtil.getInstance().jumpToTarget(c, item.getProducts().get(1).getmProUrl());
                }
            }
        });

        holderFlight.vProduct3Iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (item.getProducts().size() > 2) {
                    Tracker.onEvent(c,"YB_CATEGORY_BRAND_LIST_ATT", new Object[]{
                            "CAT_NUM",(position + 1),
                            "NAV_NUM",4,
                            "BR_ID",StringUtil.parse(item.getmBrandId(),1),
                            "PRD_ID",StringUtil.parse(item.getProducts().get(2).getmProId(),1)
                    });
                    ActionIntentUtil.getInstance().jumpToTarget(c, item.getProducts().get(2).getmProUrl());
                }
            }
        });


        return convertView;
    }

    /**
     * Sends the favourite or unfavourite change on a background task built with the saved context
     * field. pIsFav true asks for a favourite and false asks to cancel one. On success the
     * "mine.info.num" observers are notified. On failure or an exception nothing is done, so the
     * row keeps the state that was set before the request was sent.
     */
    private void addCancelFavRequest(final String pBrandId, final boolean pIsFav) {
        HttpTaskRequest addCancelFavRequest = new HttpTaskRequest.Builder(context).setTaskListener(new AHttpTaskListener<RrtMsg>() {

            @Override
            public RrtMsg onInBackground(Object... params) {
                // Runs off the main thread. The brand id is passed as both of the first two
                // arguments, along with the fixed "brand" and "aFP_BrandProList" values.
                return ServerApiProvider.getProductService().addCancelFavBrand(pBrandId, pBrandId, "brand", pIsFav, "aFP_BrandProList");
            }

            @Override
            public void onResultSuccess(RrtMsg pResult) {
                NotificationObserver.getInstance().notifyObservers("mine.info.num");
            }

            @Override
            public void onResultExcepiton() {

            }

            @Override
            public void onResultFail(RrtMsg pResult) {
            }
        }).build();
        // Nothing waits for the result: the caller has already changed the UI and shown the toast
        // by the time this returns.
        addCancelFavRequest.execute();
    }
}
