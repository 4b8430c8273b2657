/*
 * A black full-screen view that pages through image URLs in a ViewPager and lays three white text
 * bars over it: an index, a check box and a confirm count. setData fills its own copies of the URL
 * list and the checked list and rebuilds the pager. setTotalCount and setCheckedImgAllCount feed
 * the limit and the picker's count. Every toggle re-checks that limit, redraws the bars and posts
 * the new overall count on EventBus. setEditImg must come before setData to take effect, and
 * setCheckedImgAllCount after it, because that method subtracts the current checked size.
 */
package com.prirator.yohobuy.widget.imgPickerAShow;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.widget.ToastHelper;
import com.prirator.yohobuy.widget.YohobuyImageView;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;
import unnamed.ImgNumEvent;
import unnamed.PreviewResultEvent;

/**
 * Full-screen preview of picked images, page by page. Unless the check control is hidden, the
 * shown image can be checked or unchecked, up to the total the picker allows; leaving the preview
 * (onBack) hands the checked images back to the picker with a PreviewResultEvent, and the
 * confirm button finishes the picking.
 */
public class FullscreenImgPreviewView extends FrameLayout {

    /**
     * The pager is added first, so the text bars added after it in this FrameLayout are drawn on
     * top of it.
     */
    private final ViewPager pager;
    private final TextView indexText;
    private final TextView checkText;
    private final TextView confirmText;

    /**
     * imgUrls orders the pages, and checkedUrls is the subset currently checked. Both are filled
     * by copying, so later changes to the caller's lists do not reach them.
     */
    private final List<String> imgUrls = new ArrayList<String>();
    private final List<String> checkedUrls = new ArrayList<String>();
    /**
     * Only read in setData, when no checked list is passed.
     */
    private boolean editImg;
    /**
     * Zero or less means no limit: toggling never refuses, and the confirm bar shows no count.
     */
    private int totalCount;
    /** Images checked in the picker outside this preview. */
    private int otherCheckedCount;

    public FullscreenImgPreviewView(Context context) {
        this(context, null);
    }

    public FullscreenImgPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        indexText = createText(context, Gravity.TOP | Gravity.LEFT);
        checkText = createText(context, Gravity.TOP | Gravity.RIGHT);
        confirmText = createText(context, Gravity.BOTTOM | Gravity.RIGHT);

        // Keeps the index and check marks in step with the page being shown.
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                refreshBars();
            }
        });
        checkText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleCurrent();
            }
        });
        confirmText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The posted list is a copy, so it stays fixed while this view goes on. The false
                // flag marks a confirm, where onBack posts true.
                EventBus.getDefault().post(new PreviewResultEvent(false, new ArrayList<String>(checkedUrls)));
                if (getContext() instanceof Activity) {
                    ((Activity) getContext()).finish();
                }
            }
        });
    }

    private TextView createText(Context context, int gravity) {
        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(16);
        // 12 dp in pixels; for example, a density of 2.0 gives 24 px on each side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        text.setPadding(padding, padding, padding, padding);
        addView(text, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, gravity));
        return text;
    }

    public void setEditImg(boolean editImg) {
        this.editImg = editImg;
    }

    /**
     * The whole state is replaced on each call. A null source gives an empty pager, and a null
     * checked list gives nothing checked unless editImg is set.
     */
    public void setData(List<String> srcUrls, List<String> checked, int startPosition) {
        imgUrls.clear();
        if (srcUrls != null) {
            imgUrls.addAll(srcUrls);
        }
        checkedUrls.clear();
        if (checked != null) {
            checkedUrls.addAll(checked);
        } else if (editImg) {
            // Images opened for editing are all kept until unchecked.
            checkedUrls.addAll(imgUrls);
        }
        // A fresh adapter is built on every call, so pages from an earlier data set are not
        // reused.
        pager.setAdapter(new ImgPagerAdapter());
        // An out-of-range start position is ignored, and the pager keeps the item it has.
        if (startPosition >= 0 && startPosition < imgUrls.size()) {
            pager.setCurrentItem(startPosition, false);
        }
        refreshBars();
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
        refreshBars();
    }

    /**
     * The number of images checked in the picker, these previewed ones included.
     */
    public void setCheckedImgAllCount(int checkedCount) {
        // Only the part outside this preview is kept. For example, 5 checked overall with 2
        // checked here leaves 3. A total below the preview's own count clamps to 0.
        this.otherCheckedCount = Math.max(0, checkedCount - checkedUrls.size());
        refreshBars();
    }

    public void hideEditImg() {
        // With both bars gone, checks cannot be changed and confirm cannot be pressed; only onBack
        // reports back.
        checkText.setVisibility(View.GONE);
        confirmText.setVisibility(View.GONE);
    }

    /**
     * Back goes to the picker with the images still checked here.
     */
    public void onBack() {
        // A copy of the checked list is posted, with true marking a return through back.
        EventBus.getDefault().post(new PreviewResultEvent(true, new ArrayList<String>(checkedUrls)));
    }

    private void toggleCurrent() {
        int position = pager.getCurrentItem();
        if (position < 0 || position >= imgUrls.size()) {
            return;
        }
        String url = imgUrls.get(position);
        // Matching is by String equality, so equal URLs on two pages share one check state.
        // Unchecking is always allowed, even when over the limit.
        if (checkedUrls.contains(url)) {
            checkedUrls.remove(url);
        } else if (totalCount > 0 && otherCheckedCount + checkedUrls.size() >= totalCount) {
            ToastHelper.makeText(getContext(), getResources().getString(R.string.img_total_hint, totalCount),
                    android.widget.Toast.LENGTH_SHORT).show();
            return;
        } else {
            checkedUrls.add(url);
        }
        refreshBars();
        // The picker is told the new overall count after every accepted change.
        EventBus.getDefault().post(new ImgNumEvent(otherCheckedCount + checkedUrls.size()));
    }

    private void refreshBars() {
        int count = imgUrls.size();
        int position = pager.getCurrentItem();
        // The index is 1-based: the first page of four shows "1/4". An empty list shows nothing.
        indexText.setText(count == 0 ? "" : (position + 1) + "/" + count);
        boolean checked = position >= 0 && position < count && checkedUrls.contains(imgUrls.get(position));
        // Ballot-box characters: with a check mark when the shown image is checked, empty when it
        // is not.
        checkText.setText(checked ? "\u2611" : "\u2610");
        int checkedAll = otherCheckedCount + checkedUrls.size();
        String confirm = getResources().getString(R.string.confirm);
        // For example, with 4 checked out of 9 allowed, the bar reads the confirm string followed
        // by "(4/9)".
        confirmText.setText(totalCount > 0 ? confirm + "(" + checkedAll + "/" + totalCount + ")" : confirm);
    }

    /**
     * Builds one image view per page on demand from imgUrls, so getCount must keep matching that
     * list.
     */
    private class ImgPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return imgUrls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            YohobuyImageView image = new YohobuyImageView(container.getContext());
            String url = imgUrls.get(position);
            // Picked images are local files; uploaded ones come as URLs.
            image.setImageUrl(url != null && url.startsWith("/") ? "file://" + url : url);
            container.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            // The view itself is the page key, which is why isViewFromObject compares by identity.
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
