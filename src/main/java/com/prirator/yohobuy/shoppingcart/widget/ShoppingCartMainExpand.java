/*
 * Shows a cart's promotions as a header row plus a collapsible list of extra rows, and sends a tap
 * on any row to one of two promotion screens. bindPromotions clears the extra rows, binds the
 * first promotion into the fixed header views and binds each further one into a newly inflated
 * row. bindPromotionItem picks the status label, its color and the row's click action from the
 * promotion type and status. Some click handlers call reportActionClick first; then
 * startPromotionActivity or startPromotionListActivity builds an intent from the promotion's ids.
 * The arrow only toggles the extra list, which starts hidden.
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
import com.prirator.yohobuy.utils.DensityUtils;

import java.util.ArrayList;
import java.util.List;

import unnamed.EventTracker;
import unnamed.GiftPromotion2;

public class ShoppingCartMainExpand extends LinearLayout
{
    LinearLayout expandLayout;
    ImageView arrowView;
    TextView statusView;
    TextView descView;
    LinearLayout headerLayout;
    boolean expanded = false;
    int clickAction = -1;
    private Context context;

    /**
     * Bundle keys and values for the intent built in startPromotionActivity: typeKey holds giftKey
     * or needPayKey, actionKey holds actionNormalKey or actionSwapKey, and idKey holds the id
     * list. They are public static and not final, so any code can reassign them.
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
     * use and cleared at the start of each such bind.
     */
    private List<LinearLayout> promotionLayouts;
    /**
     * The only constructor takes attributes, so this view is built from XML. The context is kept
     * for colors, intents and event reporting.
     */
    public ShoppingCartMainExpand(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * The layout is attached to this view, so the findViewById calls below search it. The extra
     * list starts GONE, so only the header shows until the arrow is tapped.
     */
    private void initView()
    {
        LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_main_expand_layout, this, true);
        descView = (TextView) findViewById(R.id.shopping_cart_main_desc);
        statusView = (TextView) findViewById(R.id.shopping_cart_main_promotion_status);
        expandLayout = (LinearLayout) findViewById(R.id.shopping_cart_main_expand_list);
        arrowView = (ImageView) findViewById(R.id.shopping_cart_main_expand_btn);
        headerLayout = (LinearLayout) findViewById(R.id.shopping_cart_main_header);
        expandLayout.setVisibility(View.GONE);
        setArrowClickListener();
    }

    /**
     * Toggles by reading the list's current visibility, not the expanded field. gouwuche_32 marks
     * the open state and gouwuche_31 the closed one. INVISIBLE matches neither branch, so a tap
     * then changes nothing.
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
     * The list's visibility is not reset here, so a list that was expanded stays expanded after a
     * rebind.
     */
    public void bindPromotions(List<GiftPromotion2> promotions)
    {
        // Old extra rows are removed first, so a rebind never adds rows on top of those from an
        // earlier list.
        if(expandLayout != null && expandLayout.getChildCount() > 0){
            expandLayout.removeAllViews();
        }
        // A null or empty list only clears the extra rows. The header text, label, arrow and
        // header click listener keep what the previous bind set.
        if(promotions == null || promotions.size() == 0){

        }else{
            if(promotionLayouts == null){
                promotionLayouts = new ArrayList<>();
            }
            if(promotionLayouts.size()> 0){
                promotionLayouts.clear();
            }

            // With a single promotion there is nothing to expand, so the arrow is hidden and only
            // the header is bound.
            if(promotions.size() == 1){
                arrowView.setVisibility(View.GONE);
                bindPromotionItem(descView, statusView, headerLayout, promotions.get(0));
                promotionLayouts.add(headerLayout);
            }else{
                arrowView.setVisibility(View.VISIBLE);
                // Example: three promotions bind index 0 into the header and inflate rows for
                // indexes 1 and 2, which get view ids 2 and 3.
                for(int i = 0; i < promotions.size(); i ++)
                {
                    if(i == 0){
                        bindPromotionItem(descView, statusView, headerLayout, promotions.get(0));
                        promotionLayouts.add(headerLayout);
                    }else{
                        // The row is inflated with no parent, so the layout parameters of the item
                        // layout's root are not applied. The next lines set an id and a
                        // full-width, 44 dp tall size explicitly.
                        LinearLayout itemLayout = (LinearLayout)LayoutInflater.from(getContext()).inflate(R.layout.shoppingcart_main_expand_item, null);
                        // These locals shadow the fields of the same name, so the fields keep
                        // pointing at the header views.
                        TextView descView = (TextView) itemLayout.findViewById(R.id.shopping_cart_main_expand_item_desc);
                        TextView statusView = (TextView) itemLayout.findViewById(R.id.shopping_cart_main_expand_item_status);
                        itemLayout.setId(i + 1);
                        itemLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DensityUtils.dpToPx(getContext(), 44.0F)));
                        bindPromotionItem(descView, statusView, itemLayout, promotions.get(i));
                        promotionLayouts.add(itemLayout);
                        expandLayout.addView(itemLayout);
                    }
                }
            }
        }
    }

    /**
     * The header views are reused across binds, so each branch must overwrite anything a previous
     * promotion set. Gift and Needpaygift handle the same status codes. For status 10 they differ
     * in the bundle key and in the event reported: gift (2) for Gift, exchange (1) for
     * Needpaygift.
     */
    private void bindPromotionItem(TextView descView, TextView statusView,LinearLayout layout, final GiftPromotion2 promotion){
        descView.setText(promotion.getPromotion_desc());
        // A status other than 0, 10, 20 or 30 matches no inner branch, so the label text, color
        // and listener from the last bind stay in place.
        if("Gift".equals(promotion.getPromotion_type())){
            statusView.setVisibility(View.VISIBLE);
            // Status 0 reports a make-up click (action 0) and opens the promotion list screen,
            // passing the promotion title.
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
                // reporting an event.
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
                // Status 30 reports a replace click (action 3) and opens
                // ShoppingcartPromotionActivity in swap mode.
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
            statusView.setVisibility(View.VISIBLE);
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
                // Status 10 here reports an exchange click (action 1) and passes needPayKey
                // instead of giftKey.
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
                statusView.setText("更换");
                statusView.setTextColor(context.getResources().getColor(R.color.yoho_main_color));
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
            // Any other type lands here, a null type included. Every row in this branch is
            // clickable and opens the list screen. Only the fallback status case sets clickAction
            // to 0, so only it reports a make-up click.
            statusView.setVisibility(View.VISIBLE);
            // clickAction is a field of the whole view; the listener below reads a copy taken at
            // bind time.
            clickAction = -1;
            statusView.setTextColor(context.getResources().getColor(R.color.yoho_main_color));
            // Status 10 hides the label. The row still opens the list screen, but no event is
            // reported.
            if("10".equals(promotion.getStatus())){
                statusView.setVisibility(View.GONE);
            }
            else if("20".equals(promotion.getStatus())) //已抢光
            {
                statusView.setText("已抢光");
                statusView.setTextColor(context.getResources().getColor(R.color.promotion_txt_color));
            }
            else
            {
                // Any status other than 10 and 20, null included, is treated as make-up and keeps
                // the main color set above.
                statusView.setText("去凑单");
                clickAction = 0;
            }

            final int boundAction = clickAction;
            layout.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(boundAction == 0){
                        reportActionClick(0);
                    }
                    startPromotionListActivity(promotion,promotion.getPromotion_title());
                }
            });
        }

    }

    /**
     * Each id is turned into a string and copied into the list. With no ids, an empty list is
     * still sent. An exception while reading the ids is swallowed, and the ids gathered before it
     * are still sent.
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

        bundle.putString(actionKey, action);
        bundle.putStringArrayList(idKey, ids);

        intent.putExtras(bundle);
        // The activity is started from the Context passed to the constructor.
        context.startActivity(intent);
    }

    /**
     * Every caller here passes the promotion title as the second parameter, and it is sent under
     * the PromotionType extra.
     */
    private void startPromotionListActivity(GiftPromotion2 promotion,String type)
    {
        Intent intent = new Intent();
        StringBuilder builder = new StringBuilder();
        try {
            if (promotion.getPromotionIds() != null && promotion.getPromotionIds().length() > 0) {
                for (int i = 0; i < promotion.getPromotionIds().length(); i++) {
                    // Example: ids 12 and 34 build "12,34,", and the deleteCharAt below removes
                    // the last comma, giving "12,34". With no ids the string stays empty.
                    builder.append(promotion.getPromotionIds().get(i)).append(",");
                }
                builder.deleteCharAt(builder.lastIndexOf(","));
            }
        } catch (Exception e) {
        }
        // Unlike startPromotionActivity, this sends the ids as one comma-separated string under
        // the literal key "promotion_id".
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
        EventTracker.reportEventWithParams(context, eventName, new Object[]{"AB_TYPE", ContentCodeStore.getInstance(context).getUserType(), "TAB_ID", 1});
    }
}
