/*
 * Previews the album images held in the AlbumSelection from ImageGridActivity, one page per image,
 * and lets the user deselect or reselect them. initData builds an ImageView for each entry of the
 * selected map, plus page dots when there are two or more, and the pager adapter serves those
 * views. The select button toggles the current image and updates the shared count and
 * ImageGridActivity. Keys deselected here are collected and, when the back button is tapped,
 * removed from the shared map before it goes back to ImageGridActivity. Page order follows the
 * map's key iteration, which onPageSelected repeats to turn a page index back into a key.
 */
package com.prirator.im.ui.activity;

import com.prirator.R;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.prirator.im.ui.adapter.album.AlbumImage;
import com.prirator.im.ui.adapter.album.AlbumSelection;
import com.prirator.yohobuy.widget.IndexViewPager;

import java.util.HashMap;
import java.util.Map;

import unnamed.BitmapLoader;
import unnamed.Logger;

public class PreviewActivity extends Activity implements ViewPager.OnPageChangeListener {
    private IndexViewPager viewPager;
    private ViewGroup dotContainer;

    private ImageView[] dotViews;
    private ImageView[] imageViews;

    private ImageView backButton;
    private ImageView selectButton;

    /**
     * Obtained from ImageGridActivity; its selected map and count are edited in place here.
     */
    private final AlbumSelection albumSelection = ImageGridActivity.getAlbumSelection();
    /**
     * Keys of images deselected during this preview, each mapped to itself; reselecting an image
     * removes its key.
     */
    private Map<Integer, Integer> selectedPositions = new HashMap<Integer, Integer>();
    /**
     * Map key of the image on screen; it stays -1 until initData sets it to the first key.
     */
    private int currentPosition = -1;

    private Logger logger = Logger.getLogger(PreviewActivity.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        logger.debug("pic#PreviewActivity onCreate");
        super.onCreate(savedInstanceState);

        setContentView(R.layout.tt_activity_preview);
        initViews();
        initData();
    }

    private void initViews() {
        viewPager = (IndexViewPager) findViewById(R.id.viewPager);

        dotContainer = (ViewGroup) findViewById(R.id.viewGroup);

        backButton = (ImageView) findViewById(R.id.back_btn);
        selectButton = (ImageView) findViewById(R.id.select_btn);

        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Drops every image deselected here from the shared map, then passes that map to
                // ImageGridActivity; for example, deselecting key 7 in a three-image preview
                // leaves two entries when the screen closes.
                for ( int position : selectedPositions.keySet()) {
                    if (albumSelection.getSelectedMap().containsKey(position)) {
                        albumSelection.getSelectedMap().remove(position);
                    }
				}
                ImageGridActivity.updateSelectedMap(ImageGridActivity.getAlbumSelection().getSelectedMap());
                selectedPositions.clear();
                finish();
            }
        });

        selectButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Acts only when the current key is in the selected map; the image's flag is
                // flipped and the shared count follows it.
                if (albumSelection.getSelectedMap().containsKey(currentPosition)) {
                    AlbumImage image = albumSelection.getSelectedMap().get(currentPosition);
                    image.setSelected(!image.isSelected());
                    if (image.isSelected()) {
                        // Reselecting adds one to the count and forgets the key; for example, a
                        // count of 2 becomes 3 and key 7 leaves selectedPositions.
                        int count = albumSelection.getSelectedCount() + 1;
                        albumSelection.setSelectedCount(count);
                        if (selectedPositions.containsKey(currentPosition)) {
                            selectedPositions.remove(currentPosition);
                        }
                        ImageGridActivity.updateSelectedCount(count);
                        selectButton.setImageResource(R.drawable.tt_album_img_selected);

                    } else {
                        // Deselecting subtracts one and records the key, so the image can still be
                        // previewed but is removed when the back button is tapped.
                        int count = albumSelection.getSelectedCount() - 1;
                        albumSelection.setSelectedCount(count);
                        selectedPositions.put(currentPosition, currentPosition);
                        ImageGridActivity.updateSelectedCount(count);
                        selectButton.setImageResource(R.drawable.tt_album_img_select_nor);
                    }
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
        // Sized to the map, with one view per selected image, in the order the loop below fills
        // it.
        imageViews = new ImageView[albumSelection.getSelectedMap().size()];

        // Dots are built only for two or more images; with one image, dotViews stays null.
        if (albumSelection.getSelectedMap().size() > 1) {
            dotViews = new ImageView[albumSelection.getSelectedMap().size()];
            for (int i = 0; i < dotViews.length; i++) {
                ImageView imageView = new ImageView(this);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
                dotViews[i] = imageView;
                if (i == 0) {
                    dotViews[i].setBackgroundResource(R.drawable.tt_default_dot_down);
                } else {
                    dotViews[i].setBackgroundResource(R.drawable.tt_default_dot_up);
                }
                // addView uses these params, not the 10x10 ones set above, giving wrap-content
                // size with 5-pixel margins on each side.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                layoutParams.leftMargin = 5;
                layoutParams.rightMargin = 5;
                dotContainer.addView(imageView, layoutParams);
            }
        }

        // Starts at -1 so the pre-increment gives the first image index 0; for example, keys
        // iterated as 4, 7, 9 fill imageViews[0..2] and set currentPosition to 4.
        int index = -1;
        for ( int position : albumSelection.getSelectedMap().keySet()) {
            AlbumImage image = albumSelection.getSelectedMap().get(position);
            ImageView imageView = new ImageView(this);
            imageViews[++index] = imageView;

            // Tries the full image, then the thumbnail; if both loads return null, the page shows
            // an empty ImageView.
            Bitmap bitmap = BitmapLoader.load(image.getImagePath(), this);
            if (bitmap == null) {
                bitmap = BitmapLoader.load(image.getThumbnailPath(), this);
            }
            if (bitmap != null) {
                imageView.setImageBitmap(bitmap);
            }

            if (index == 0) {
                currentPosition = position;
            }
		}

        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setOnPageChangeListener(this);
        // A single image passes false to setScanScroll; two or more pass true.
        if (albumSelection.getSelectedMap().size() == 1) {
            viewPager.setScanScroll(false);
        } else {
            viewPager.setScanScroll(true);
        }
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    private void updateDots(int selectedPosition) {
        for (int i = 0; i < dotViews.length; i++) {
            if (i == selectedPosition) {
                dotViews[i].setBackgroundResource(R.drawable.tt_default_dot_down);
            } else {
                dotViews[i].setBackgroundResource(R.drawable.tt_default_dot_up);
            }
        }
    }

    @Override
    public void onPageSelected(int arg0) {
        // Walks the keys in the same order as initData to map page index arg0 to a key; for
        // example, page 1 with keys 4, 7, 9 makes currentPosition 7 and sets the button icon from
        // that image's flag.
        int index = -1;
        for ( int position : albumSelection.getSelectedMap().keySet()) {
            if (++index == arg0) {
                currentPosition = position;
                if (albumSelection.getSelectedMap().get(position).isSelected()) {
                    selectButton.setImageResource(R.drawable.tt_album_img_selected);
                } else {
                    selectButton.setImageResource(R.drawable.tt_album_img_select_nor);
                }
            }
		}

        // Highlights the dot at arg0 and resets the rest.
        updateDots(arg0);
    }

    /**
     * Serves the prebuilt imageViews; each page object is the view itself, hence the identity test
     * in isViewFromObject and the plain removeView in destroyItem.
     */
    public class ImagePagerAdapter extends PagerAdapter {

        public ImagePagerAdapter() {
        }

        @Override
        public int getCount() {
            return imageViews.length;
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View)object);
        }

        @Override
        public Object instantiateItem(View container, int position) {
            // Any exception from addView is swallowed, such as the one thrown when the view still
            // has a parent, and the view is returned either way.
            try {
                ((ViewGroup) container).addView(imageViews[position]);
            } catch (Exception e) {
            }

            return imageViews[position];
        }
    }
}
