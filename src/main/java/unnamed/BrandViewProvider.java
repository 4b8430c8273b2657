/*
 * Builds or recycles one list row for a brand activity and binds its logo, brand name, date,
 * activity name, favorite icon and image pager. Tapping the favorite icon while logged in flips
 * the icon at once, tells the supplied listener and starts a background request that sets the
 * favorite. While logged out, the same tap opens the login screen and puts the brand id into a
 * shared map. Tapping the detail area opens the brand's detail list. The context field is
 * overwritten on every createView call, and the request callbacks read it later.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.prirator.AppConfig;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.ListenerRegistry;
import com.prirator.yohobuy.brand.ui.BrandDetailListActivity;
import com.prirator.yohobuy.loginandregister.ui.LoginAndRegisterActivity;
import com.prirator.yohobuy.main.model.ActivityBrand;
import com.prirator.yohobuy.utils.ImageUrlUtil;
import com.prirator.yohobuy.widget.HeaderLoopViewPager;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

public class BrandViewProvider implements ViewProvider {

   /**
    * Holds the context from the most recent createView call, so setBrandFavorite and its toast use
    * whichever row was bound last.
    */
   private Context context;

    /**
     * Caches the views of one inflated row; it is stored as the row's tag, so findViewById runs
     * only once per inflated view.
     */
    class BrandViewHolder {
        public YohobuyImageView brandImage;
        public TextView brandName;
        public HeaderLoopViewPager imagePager;
        public View detailArea;
        public TextView dateText;
        public TextView activityNameText;
        public ImageView favIcon;
        public BannerPagerAdapter2 imageAdapter;
    }

    @Override
    public View createView(
            Context context, View convertView, LayoutInflater inflater, Object data, final int position, final BrandItemListener listener) {

        final ActivityBrand brand = (ActivityBrand) data;
        this.context = context;
        final BrandViewHolder viewHolder;
        // Inflation happens only when there is no view to reuse; a recycled row must already carry
        // a BrandViewHolder tag, or the cast below fails.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.brand_activity_list_item, null);

            viewHolder = new BrandViewHolder();
            viewHolder.brandImage = (YohobuyImageView) convertView.findViewById(R.id.brand_iv);
            viewHolder.brandName = (TextView) convertView.findViewById(R.id.title_tv);
            viewHolder.dateText = (TextView) convertView.findViewById(R.id.time_tv);
            viewHolder.activityNameText = (TextView) convertView.findViewById(R.id.brand_name_tv);
            viewHolder.imagePager = (HeaderLoopViewPager) convertView.findViewById(R.id.brand_pager);
            viewHolder.detailArea = convertView.findViewById(R.id.detail_area);
            viewHolder.favIcon = (ImageView) convertView.findViewById(R.id.fav);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BrandViewHolder) convertView.getTag();
        }

        viewHolder.brandImage.setImageUrl(ImageUrlUtil.getImageUrl(brand.getmBrandImg(),
                120,90));
        viewHolder.brandName.setText(brand.getmBrandName());
        viewHolder.dateText.setText(brand.getmDate());
        viewHolder.activityNameText.setText(brand.getmActivityName());

        // The filled icon needs both a login and a fav value of exactly "Y"; a null, "y" or any
        // other value, or being logged out, gives the empty icon.
        if (AppConfig.isLoggedIn()){
            if ("Y".equals(brand.getmFav())){
                viewHolder.favIcon.setImageResource(R.drawable.icon_detail_favee);
            }else {
                viewHolder.favIcon.setImageResource(R.drawable.icon_detail_fav);
            }
        } else {
            viewHolder.favIcon.setImageResource(R.drawable.icon_detail_fav);
        }


        // A new listener is set on every bind so that it captures this row's brand and position
        // rather than those of the item the recycled view last showed.
        viewHolder.favIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is reported one-based, so the first row sends 1; the brand id goes
                // through StringUtil.parseIntOrDefault with 1 as the default.
                EventTracker.reportEventWithParams(context, "YB_CATEGORY_BRAND_TAB_FAV","CAT_NUM",position+1,"BR_ID", StringUtil.parseIntOrDefault(brand.getmBrandId(),1));
                if (AppConfig.isLoggedIn()) {
                    // The new state is the inverse of the brand's current flag, so "Y" gives false
                    // and anything else gives true; the icon changes before the request has any
                    // result.
                    final boolean favorite = !"Y".equals(brand.getmFav());
                    ((ImageView)v).setImageResource(favorite ? R.drawable.icon_detail_favee : R.drawable.icon_detail_fav);
                    listener.onFavoriteChanged(position, favorite);
                    setBrandFavorite(brand.getmBrandId(), favorite);
                } else {
                    final Intent intent = new Intent();
                    intent.setClass(context, LoginAndRegisterActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("attention",true);
                    // The brand id is handed over through the application-wide map under the same
                    // "attention" key as the intent extra.
                    YohoBuyApplicationLike.mHashMap.put("attention", brand.getmBrandId());
                    context.startActivity(intent);
                }
            }
        });


        // A fresh adapter is built on every bind, so a recycled pager never keeps showing the
        // previous brand's images.
        viewHolder.imageAdapter = new BannerPagerAdapter2(this.context, brand.getmImgs());
        viewHolder.imagePager.setAdapter(viewHolder.imageAdapter);

        viewHolder.detailArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BrandDetailListActivity.class);
                intent.putExtra("brandId", brand.getmBrandId());
                intent.putExtra("brandName", brand.getmBrandName());
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


        return convertView;
    }

    /**
     * Runs the favorite request on a pool thread through HttpStateTask: onInBackground performs
     * the call, and the task routes the ApiResult to onResultSuccess or onResultFail.
     */
    private void setBrandFavorite(final String brandId, final boolean favorite) {
        HttpStateTask task = new HttpStateTask.Builder(context).setListener(new AbstractTaskCallback() {
            @Override
            public Object onInBackground(Object... params) {
                return fetchFavorite(params);
            }

            @Override
            public void onResultFail(Object result) {
                handleFail((ApiResult) result);
            }

            @Override
            public void onResultSuccess(Object result) {
                handleSuccess((ApiResult) result);
            }

            @Override
            public void onResultExcepiton() {
            }


            public ApiResult fetchFavorite(Object... params) {

                // brandId is passed in both id positions, together with the "brand" type and the
                // new favorite state.
                return ApiServiceFactory.getUserApi().setFavorite(brandId, brandId, "brand", favorite, "aFP_Category");
            }

            public void handleSuccess(ApiResult status) {
                // Skips the toast and the notification when no context has been set.
                if (null == context) {
                    return;
                }
                ToastHelper.makeText(context, context.getResources().getString(R.string.succeed_to_fav), Toast.LENGTH_SHORT).show();
                // Lets registered listeners for "mine.info.num" refresh after a successful change.
                ListenerRegistry.getInstance().notifyListeners("mine.info.num");
            }


            public void handleFail(ApiResult status) {

            }

        }).build();
        task.executeOnPool();
    }

}
