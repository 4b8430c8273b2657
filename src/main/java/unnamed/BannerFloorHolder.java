/*
 * Holds a full-width carousel floor whose height is 31/64 of the screen width, plus a separator
 * view. The separator is shown or removed once, from the isGlobal flag given at construction. bind
 * feeds the floor's items, template id and name into the carousel and installs an image click
 * handler that reports a tracking event. Rebinding with the same floor object does nothing. The
 * constructor's isGlobal and bind's globalFlag are separate: the first controls the separator, the
 * second picks which event name is reported.
 */
package unnamed;

import com.prirator.R;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.widget.banner.BannerType;
import com.prirator.yohobuy.widget.banner.BaseYohoBanner;
import com.prirator.yohobuy.widget.banner.YohoBanner;

import java.util.List;

public class BannerFloorHolder extends RecyclerView.ViewHolder {
    private YohoBanner banner;
    private FloorBase floorData = null;
    private View extraView;
    private Context context;

    public BannerFloorHolder(View itemView, boolean isGlobal) {
        super(itemView);
        int width = YohoBuyApplicationLike.SCREEN_W;
        // Integer math: a 1080 px screen gives 1080 * 31 / 64 = 523 px (523.125 truncated).
        int height = width * 31 / 64;

        context = itemView.getContext();
        extraView = itemView.findViewById(R.id.focus_separate);
        banner = (YohoBanner) itemView.findViewById(R.id.carousel_layout);
        banner.setLayoutParams(new LinearLayout.LayoutParams(width, height));
        banner.setBannerSize(width, height);
        if (isGlobal) {
            extraView.setVisibility(View.VISIBLE);
        } else {
            extraView.setVisibility(View.GONE);
        }
    }

    public void bind(BannerFloorHolder holder, FocusFloor floor, final boolean globalFlag, final int whereFrom, final int floorPosition) {
        // Reference check, not equals: only a different floor object rebuilds the carousel and its
        // click listener, so the same floor scrolling back in costs nothing.
        if (floorData != floor) {
            floorData = floor;
            final String templateName = floor.getTemplate_name();
            holder.banner.updateBanners(BannerType.home, floor.getList(), floor.getTemplate_id(), templateName, floorPosition);
            holder.banner.setFloorInfoSkip(templateName, floorPosition, true);
            holder.banner.setData(floor);
            banner.setOnImageClickListener(new BaseYohoBanner.OnImageClickListener<FloorItem>() {
                @Override
                public void onImageClick(View view, List<FloorItem> items, int bannerPosition) {
                    // Only whereFrom 0 reports anything; any other value lets the click pass
                    // without an event.
                    switch (whereFrom) {
                        case 0:

                            // Indexes are sent 1-based: floorPosition 2 and bannerPosition 0
                            // report F_INDEX 3 and I_INDEX 1. F_ID is read from the banner rather
                            // than from the floor object.
                            if (globalFlag) {
                                EventTracker.reportEventWithParams(context, "YB_GLOBAL_MAIN_EVENT", new Object[]{"F_ID", banner.getTemplate_id(), "F_NAME", templateName, "F_URL", items.get(bannerPosition).getUrl(), "F_INDEX", (floorPosition + 1), "I_INDEX", (bannerPosition + 1)});
                            } else {
                                EventTracker.reportEventWithParams(context, "YB_MAIN_EVENT", new Object[]{"F_ID", banner.getTemplate_id(), "F_NAME", templateName, "F_URL", items.get(bannerPosition).getUrl(), "F_INDEX", (floorPosition + 1), "I_INDEX", (bannerPosition + 1)});
                            }

                            break;
                    }
                }
            });

        }
    }
}
