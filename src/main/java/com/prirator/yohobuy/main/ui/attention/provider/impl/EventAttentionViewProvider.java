/*
 * Renders one row for an EventAttention item: brand icon, name, date, activity name, an image
 * pager and a favorite toggle. getItemView reuses convertView through a ViewHolderEvent tag,
 * rebinds every field and installs fresh click listeners on each call. When logged in, a favorite
 * tap flips the icon, updates the adapter through setDataEventItemFav and sends a background
 * request through addCancelFavRequest. When logged out, it opens the login screen instead.
 * mContext is shared state: getItemView writes it, and the request and its callback read it.
 */
package com.prirator.yohobuy.main.ui.attention.provider.impl;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.basetask.HttpTaskRequest;
import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.AHttpTaskListener;
import cn.prirator.analytics.trackers.Tracker;

import com.prirator.ConfigManager;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.NotificationObserver;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.adapter.EventAttentionAdapter;
import com.prirator.yohobuy.main.adapter.MiltilViewListAdapter;
import com.prirator.yohobuy.main.model.EventAttention;
import com.prirator.yohobuy.main.ui.attention.provider.IViewProvider;
import com.prirator.yohobuy.serverapi.ServerApiProvider;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.CustomToast;
import com.prirator.yohobuy.widget.HeaderLoopViewPager;
import com.prirator.yohobuy.widget.YohobuyImageView;

import unnamed.StringUtil;

public class EventAttentionViewProvider implements IViewProvider {
    /**
     * Caches the child views of one inflated row so recycled rows skip findViewById; adapter holds
     * the pager adapter for the item currently bound.
     */
    class ViewHolderEvent {
        public EventAttentionAdapter adapter;
        //品牌图
        public YohobuyImageView vBrandIconIv;
        //品牌名
        public TextView vBrandNameTv;
        //时间
        public TextView vTimeTv;
        //活动名
        public TextView vProsTv;
        //活动图集
        public HeaderLoopViewPager vProsYb;
        //品牌区域
        public View vBrandRly;
        //收藏按钮
        public ImageView vEventRightIv;
    }


    @Override public View getItemView(final Context context, final View convertView,
            final LayoutInflater inflater, final Object object, final int position,
            final MiltilViewListAdapter adapter) {
        final EventAttention eventAttention = (EventAttention) object;
        mContext = context;
        View v = convertView;
        ViewHolderEvent holder;
        // A null convertView means a fresh row; otherwise its tag must be the ViewHolderEvent
        // stored below, or the cast fails.
        if (v == null) {
            v = inflater.inflate(R.layout.item_view_attention_event, null);
            holder = new ViewHolderEvent();
            holder.vBrandIconIv = (YohobuyImageView) v.findViewById(R.id.attention_brand_icon_iv);
            holder.vBrandNameTv = (TextView) v.findViewById(R.id.attention_brand_name_tv);
            holder.vTimeTv = (TextView) v.findViewById(R.id.attention_time_tv);
            holder.vProsTv = (TextView) v.findViewById(R.id.attention_pros_tv);
            holder.vProsYb = (HeaderLoopViewPager) v.findViewById(R.id.attention_pros_yb);
            holder.vBrandRly = v.findViewById(R.id.attention_brand_rly);
            holder.vEventRightIv = (ImageView) v.findViewById(R.id.event_right_iv);
            v.setTag(holder);
        } else {
            holder = (ViewHolderEvent) v.getTag();
        }
        holder.vBrandIconIv
                .requestImageURI(ImageUrlUtil.getImageUrl(eventAttention.getmBrandImg(), 120, 90));
        holder.vBrandNameTv.setText(eventAttention.getmBrandName());
        holder.vTimeTv.setText(eventAttention.getmDate());
        holder.vProsTv.setText(eventAttention.getmActivityName());
        //上一次收藏状态(是否登入状态)
        if (ConfigManager.isLogined()) {
            if ("Y".equals(eventAttention.getmFav())) {
                holder.vEventRightIv.setImageResource(R.drawable.arrow_left);
            } else {
                holder.vEventRightIv.setImageResource(R.drawable.product_fav_normal);
            }
        } else {
            holder.vEventRightIv.setImageResource(R.drawable.product_fav_normal);
        }
        // A new listener replaces the old one on every bind, so the captured eventAttention and
        // position always match the row now shown.
        holder.vEventRightIv.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {

                //埋点
                Tracker.onEvent(context,"YB_CATEGORY_BRAND_TAB_FAV",new Object[]{"CAT_NUM",position+1,"BR_ID",StringUtil.parseId(eventAttention.getmBrandId(),1)});

                //判断是否登入
                if (ConfigManager.isLogined()) {
                    // Any value other than "Y" means add. For example, "N" or null gives isAdd
                    // true, which sets arrow_left and marks the item favorited, while "Y" gives
                    // false and cancels. The icon and adapter change before the server answers.
                    boolean isAdd = !"Y".equals(eventAttention.getmFav());
                    //改变收藏图标
                    ((ImageView) v).setImageResource(isAdd ? R.drawable.arrow_left : R.drawable.product_fav_normal);
                    //改变状态（收藏/取消收藏）
                    adapter.setDataEventItemFav(position,isAdd);
                    //发送收藏品牌请求
                    addCancelFavRequest(eventAttention.getmBrandId(), isAdd);
                } else {
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                    // Activity. The brand id also goes into the application-wide map under the
                    // same key as the extra.
                    Intent intent = new Intent(context, LoginAndRegisterActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("attention", true);
                    YohoBuyApplicationLike.mHashMap.put("attention", eventAttention.getmBrandId());
                    context.startActivity(intent);
                }
            }
        });
        // A new pager adapter is built on each bind so a recycled row shows this item's images
        // rather than the previous item's.
        holder.adapter = new EventAttentionAdapter(mContext, eventAttention.getmImgs());
        holder.vProsYb.setAdapter(holder.adapter);

        holder.vBrandRly.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                Intent intent = new Intent(context, BrandDetailListActivity.class);
                intent.putExtra("brandId", eventAttention.getmBrandId());
                intent.putExtra("brandName", eventAttention.getmBrandName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
        return v;
    }

    /**
     * Reassigned on every getItemView call, so the request and its toast use whichever context was
     * bound last.
     */
    private Context mContext;

    /**
     * The background call passes brandId for both id arguments with type "brand", and isAdd
     * chooses between add and cancel. The task does nothing until execute runs.
     */
    private void addCancelFavRequest(final String brandId, final boolean isAdd) {
        HttpTaskRequest req =
                new HttpTaskRequest.Builder(mContext).setTaskListener(new AHttpTaskListener<RrtMsg>() {
                    @Override public RrtMsg onInBackground(Object... params) {
                        return ServerApiProvider.getProductService()
                                .addCancelFavBrand(brandId, brandId, "brand", isAdd,"aFP_Category");
                    }

                    // The toast and the "mine.info.num" notification happen only on success and
                    // only if mContext is set. The fail and exception callbacks have empty bodies.
                    @Override public void onResultSuccess(RrtMsg result) {
                        if(mContext != null) {
                            CustomToast
                                    .makeText(mContext, mContext.getResources().getString(R.string.fav_success),
                                            Toast.LENGTH_SHORT).show();
                            NotificationObserver.getInstance().notifyObservers(
                                    "mine.info.num");
                        }
                    }

                    @Override public void onResultFail(RrtMsg result) {
                    }

                    @Override public void onResultExcepiton() {
                    }
                }).build();
        req.execute();
    }
}
