/*
 * Shows a group of cart promotions as a header row plus a collapsible list of extra rows. Each row
 * has a type tag, a description and a status label that decides where a tap goes. bindPromotions
 * binds the first promotion into the fixed header views and inflates a row for each further one.
 * bindPromotionItem sets the tag from the promotion type, the label and color from the status, and
 * the row's click listener. Some listeners call reportActionClick first; each then builds an
 * intent with the promotion's ids for ShoppingcartPromotionActivity or PromotionListActivity. The
 * arrow only toggles the list, which starts hidden.
 */
package com.prirator.yohobuy.shoppingcart.widget;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirator.common.util.ContentCodeStore;
import com.prirator.yohobuy.R;
import com.prirator.yohobuy.product.ui.PromotionListActivity;
import com.prirator.yohobuy.shoppingcart.ui.ShoppingcartPromotionActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.GiftPromotion2;

public class ShoppingCartSubExpand extends LinearLayout
{
    LinearLayout expandLayout;
    ImageView arrowView;
    TextView statusView;
    TextView descView;
    TextView typeView;
    LinearLayout headerLayout;
    boolean expanded = false;
    int clickAction = -1;
    private Context context;

    /**
     * These are the same keys and values as in ShoppingCartMainExpand: typeKey carries giftKey or
     * needPayKey, and actionKey carries actionNormalKey or actionSwapKey. They are public static
     * and not final, so any code can reassign them.
     */
    public static String typeKey = "promotion_type";
    public static String giftKey = "promotion_gift";
    public static String needPayKey = "promotion_needpay";
    public static String idKey = "promotion_id";
    public static String actionKey = "promotion_action";
    public static String actionSwapKey = "promotion_action_swap";
    public static String actionNormalKey = "promotion_action_normal";

    /**
     * Rows bound by the last non-empty bindPromotions call, header first. It is created on first
     * use and cleared at each such bind.
     */
    private List<LinearLayout> promotionLayouts;

    /**
     * The only constructor takes attributes, so this view is built from XML. The context is kept
     * for colors, intents and event reporting.
     */
    public ShoppingCartSubExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The inflated layout is attached to this view. The extra list starts GONE, so only the header
     * row shows at first.
     */
    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_sub_expand_layout, this, true);
        typeView = (TextView) findViewById(R.id.shopping_cart_sub_main_type);
        statusView = (TextView) findViewById(R.id.shopping_cart_sub_main_promotion_status);
        descView = (TextView) findViewById(R.id.shopping_cart_sub_main_desc);
        expandLayout = (LinearLayout) findViewById(R.id.shopping_cart_sub_main_expand_list);
        arrowView = (ImageView) findViewById(R.id.shopping_cart_sub_main_expand_btn);
        headerLayout = (LinearLayout) findViewById(R.id.shopping_cart_sub_main_header);
        expandLayout.setVisibility(View.GONE);
        setArrowClickListener();
    }

    /**
     * Toggles by reading the list's visibility, not the expanded field. gouwuche_32 marks the open
     * state and gouwuche_31 the closed one. INVISIBLE matches neither branch.
     */
    private void setArrowClickListener()
    {
        arrowView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(expandLayout.getVisibility() == View.GONE){
                    expandLayout.setVisibility(View.VISIBLE);
                    arrowView.setImageResource(R.drawable.gouwuche_32);
                }else if(expandLayout.getVisibility() == View.VISIBLE){
                    expandLayout.setVisibility(View.GONE);
                    arrowView.setImageResource(R.drawable.gouwuche_31);
                }
            }
        });
    }

    /**
     * The list's visibility is not reset, so an expanded list stays expanded after a rebind.
     */
    public void bindPromotions(List<GiftPromotion2> promotions)
    {
        // Old extra rows are removed first, so rows from an earlier list never pile up.
        if(expandLayout != null && expandLayout.getChildCount() > 0){
            expandLayout.removeAllViews();
        }
        // A null or empty list only clears the extra rows. The header keeps its tag, label, text
        // and listener from the previous bind.
        if(promotions == null || promotions.size() == 0){

        }else{
            if(promotionLayouts == null){
                promotionLayouts = new ArrayList<>();
            }
            if(promotionLayouts.size()> 0){
                promotionLayouts.clear();
            }

            // One promotion needs no list, so the arrow is hidden and only the header is bound.
            if(promotions.size() == 1){
                arrowView.setVisibility(View.GONE);
                bindPromotionItem(typeView,descView, statusView, headerLayout, promotions.get(0));
                promotionLayouts.add(headerLayout);
            }else{
                arrowView.setVisibility(View.VISIBLE);
                // Example: three promotions put index 0 in the header and inflate rows for indexes
                // 1 and 2, which get view ids 1 and 2.
                for(int i = 0; i < promotions.size(); i ++)
                {
                    if(i == 0){
                        bindPromotionItem(typeView,descView, statusView, headerLayout, promotions.get(0));
                        promotionLayouts.add(headerLayout);
                    }else{
                        // The row is inflated with no parent and no layout params are set, so it
                        // gets the container's default LinearLayout params when added.
                        LinearLayout itemLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_sub_expand_item, null);
                        // These locals shadow the fields of the same name, so the fields keep
                        // pointing at the header views.
                        TextView typeView = (TextView) itemLayout.findViewById(R.id.shopping_cart_sub_expand_item_type);
                        TextView descView = (TextView) itemLayout.findViewById(R.id.shopping_cart_sub_expand_item_desc);
                        TextView statusView = (TextView) itemLayout.findViewById(R.id.shopping_cart_sub_expand_item_status);
                        bindPromotionItem(typeView,descView,statusView,itemLayout, promotions.get(i));
                        itemLayout.setId(i);
                        promotionLayouts.add(itemLayout);
                        expandLayout.addView(itemLayout);
                    }
                }
            }
        }
    }

    /**
     * The header views are reused, so each branch must overwrite what an earlier promotion set.
     * Gift and Needpaygift handle the same status codes. For status 10 they differ in the bundle
     * key and the event: gift (2) for Gift, exchange (1) for Needpaygift.
     */
    private void bindPromotionItem(TextView typeView,TextView descView, TextView statusView,LinearLayout layout,final GiftPromotion2 promotion){
        descView.setText(promotion.getPromotion_desc());
        // The label is made visible first, so a row hidden by an earlier status-10 bind shows
        // again. The Gift and Needpaygift branches rely on this.
        statusView.setVisibility(View.VISIBLE);
        // A status other than 0, 10, 20 or 30 matches no inner branch and leaves the label text,
        // color and listener from the last bind.
        if("Gift".equals(promotion.getPromotion_type())){
            typeView.setText("赠品");
            // Status 0 reports a make-up click (action 0) and opens the list screen with the
            // promotion title.
            if("0".equals(promotion.getStatus()))  //凑单
            {
                statusView.setText("去凑单");
                statusView.setTextColor(context.getResources().getColor(R.color.yoho_main_color));
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportActionClick(0);
                        startPromotionListActivity(promotion,promotion.getPromotion_title());
                    }
                });
            }
            else if("10".equals(promotion.getStatus())) //领赠品
            {
                // Status 10 reports a gift click and opens ShoppingcartPromotionActivity in normal
                // mode with giftKey.
                statusView.setText("领赠品");
                statusView.setTextColor(context.getResources().getColor(R.color.yoho_main_color));
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportActionClick(2);
                        startPromotionActivity(giftKey, actionNormalKey,promotion);
                    }
                });
            }
            else if("20".equals(promotion.getStatus()))//已抢光
            {
                // Status 20 uses the secondary text color and opens the list screen without
                // reporting.
                statusView.setText("已抢光");
                statusView.setTextColor(context.getResources().getColor(R.color.promotion_txt_color));
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPromotionListActivity(promotion,promotion.getPromotion_title());
                    }
                });
            }
            else if("30".equals(promotion.getStatus())) //更换赠品
            {
                // Status 30 reports a replace click (action 3) and opens the promotion screen in
                // swap mode.
                statusView.setText("更换");
                statusView.setTextColor(context.getResources().getColor(R.color.yoho_main_color));
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportActionClick(3);
                        startPromotionActivity(giftKey, actionSwapKey,promotion);
                    }
                });
            }
        }
        else if("Needpaygift".equals(promotion.getPromotion_type()))
        {
            // Same status handling as Gift, except the promotion screen gets needPayKey.
            typeView.setText("加价购");
            if("0".equals(promotion.getStatus()))  //凑单
            {
                statusView.setText("去凑单");
                statusView.setTextColor(context.getResources().getColor(R.color.yoho_main_color));
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportActionClick(0);
                        startPromotionListActivity(promotion,promotion.getPromotion_title());
                    }
                });
            }
            else if("10".equals(promotion.getStatus())) //去换购
            {
                // Status 10 here reports an exchange click (action 1), not a gift click.
                statusView.setText("去换购");
                statusView.setTextColor(context.getResources().getColor(R.color.yoho_main_color));
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportActionClick(1);
                        startPromotionActivity(needPayKey,actionNormalKey,promotion);
                    }
                });
            }
            else if("20".equals(promotion.getStatus()))//已抢光
            {
                statusView.setText("已抢光");
                statusView.setTextColor(context.getResources().getColor(R.color.promotion_txt_color));
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startPromotionListActivity(promotion,promotion.getPromotion_title());
                    }
                });
            }
            else if("30".equals(promotion.getStatus())) //更换
            {
                statusView.setTextColor(context.getResources().getColor(R.color.yoho_main_color));
                statusView.setText("更换");
                layout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        reportActionClick(3);
                        startPromotionActivity(needPayKey, actionSwapKey,promotion);
                    }
                });
            }
        }
        else
        {
            // This branch covers every other promotion type. clickAction is a shared field; the
            // listener below reads a copy taken at bind time.
            clickAction = -1;
            statusView.setTextColor(context.getResources().getColor(R.color.yoho_main_color));
            statusView.setVisibility(View.VISIBLE);
            // Status 10 hides the label. The row still opens the list screen but reports nothing.
            if("10".equals(promotion.getStatus())){
                statusView.setVisibility(View.GONE);
            }else if("20".equals(promotion.getStatus())) //已抢光
            {
                // Status 20 switches to the secondary color set after the main color above.
                statusView.setText("已抢光");
                statusView.setTextColor(context.getResources().getColor(R.color.promotion_txt_color));
            }
            else
            {
                // Any status other than 10 and 20, null included, counts as make-up, so only this
                // case reports a click.
                statusView.setText("去凑单");
                clickAction = 0;
            }
            // Degressdiscount and Discount share one tag. Any other type that reaches this branch,
            // null included, gets the other tag.
            if("Degressdiscount".equals(promotion.getPromotion_type()) || "Discount".equals(promotion.getPromotion_type()))
            {
                typeView.setText("折扣");
            }
            else
            {
                typeView.setText("满减");
            }

            final int rowClickAction = clickAction;
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(rowClickAction == 0){
                        reportActionClick(0);
                    }
                    startPromotionListActivity(promotion,promotion.getPromotion_title());
                }
            });
        }

    }
    /**
     * Each id is turned into a string. With no ids, an empty list is still sent. An exception
     * while reading the ids is swallowed, and the ids gathered before it are still sent.
     */
    private void startPromotionActivity(String type,String action, GiftPromotion2 promotion){

        Intent intent = new Intent(context,ShoppingcartPromotionActivity.class);

        Bundle bundle = new Bundle();
        bundle.putString(typeKey, type);
        ArrayList<String> ids = new ArrayList<>();
        try {
            if(promotion.getPromotionIds() != null && promotion.getPromotionIds().length() > 0)
            {
                for(int i = 0; i < promotion.getPromotionIds().length(); i ++)
                {
                    ids.add(promotion.getPromotionIds().get(i).toString());
                }
            }
        }catch(Exception e)
        {
        }

        bundle.putStringArrayList(idKey, ids);
        bundle.putString(actionKey, action);
        intent.putExtras(bundle);
        // The activity is started from the Context passed to the constructor.
        context.startActivity(intent);
    }

    /**
     * Every caller here passes the promotion title as the second parameter, which is sent under
     * the PromotionType extra.
     */
    private void startPromotionListActivity(GiftPromotion2 promotion,String type)
    {
        Intent intent = new Intent();
        StringBuilder builder = new StringBuilder();
        try {
            if (promotion.getPromotionIds() != null && promotion.getPromotionIds().length() > 0) {
                for (int i = 0; i < promotion.getPromotionIds().length(); i++) {
                    // Example: ids 12 and 34 give "12,34,", and the deleteCharAt below removes the
                    // last comma, leaving "12,34". With no ids the string stays empty.
                    builder.append(promotion.getPromotionIds().get(i)).append(",");
                }
                builder.deleteCharAt(builder.lastIndexOf(","));
            }
        } catch (Exception e) {
        }
        // The ids go as one comma-separated string under the literal key "promotion_id", not as
        // the list that startPromotionActivity sends.
        intent.putExtra("promotion_id", builder.toString());
        intent.putExtra("PromotionType", type);
        intent.setClass(context, PromotionListActivity.class);
        context.startActivity(intent);
    }

    /**
     * Maps action codes to event names: 0 make-up, 1 exchange, 2 gift, 3 replace. Any other code
     * leaves the name empty, and the event is still reported.
     */
    private void reportActionClick(int actionType){
        String eventName = "";
        switch (actionType){
            case 0:
                eventName = "YB_CART_MAKE_UP_C";
                break;
            case 1:
                eventName = "YB_CART_EXCHANGE_C";
                break;
            case 2:
                eventName = "YB_CART_GIFT_C";
                break;
            case 3:
                eventName = "YB_CART_REPLACE_C";
                break;
            default:
                break;
        }
        // Params alternate key and value: AB_TYPE with the user type from ContentCodeStore, then
        // TAB_ID fixed at 1.
        EventTracker.reportEventWithParams(context,eventName, new Object[]{"AB_TYPE", ContentCodeStore.getInstance(context).getUserType(),"TAB_ID",1});
    }

}
