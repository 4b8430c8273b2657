/*
 * Runs a photo-publishing flow in three layout slots. The top and bottom containers hold a matched
 * pair of step fragments, and the middle one holds PublishMiddleFragment, which owns the camera,
 * the working bitmap and the filters. Step fragments report through onFragmentAttached and
 * onFragmentDetached. Detaching the take-step top fragment swaps in the filter pair; detaching the
 * filter top fragment launches ShareOrderActivity with both image paths and copied extras, then
 * finishes. When launched with "intent.share.to.publish", the activity skips the take pair and
 * jumps to the filter step on its first resume. Images returned for request 10000 are cropped by
 * CropperActivity into a new JPEG before they reach the middle fragment.
 */
package com.prirator.yohobuy.shareorder.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.ComponentCallbacks2;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.MediaStore.MediaColumns;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.shareorder.widget.SwitchIenseView;
import com.prirator.yohobuy.utils.DeviceUtils;
import com.prirator.yohobuy.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.CameraController;
import unnamed.FilterManager2;
import com.nostra13.universalimageloader.core.ImageLoader;
import cn.cyretix.util.Logger;

public class PublishActivity extends BaseActivity implements FragmentLifecycleListener {
    
    private FrameLayout middleContainer;

    private FrameLayout bottomContainer;

    private RelativeLayout tipLayout;

    private PublishMiddleFragment middleFragment;

    private TakePublishTopFragment takeTopFragment;

    private TakePublishBottomFragment takeBottomFragment;

    private FilterTopFragment filterTopFragment;

    private FilterBottomFragment filterBottomFragment;

    /**
     * Static reference to the running instance, assigned in addFragments.
     */
    public static PublishActivity instance;

    private boolean fromShare;

    /**
     * Pixel height that the latest adjustLayout call gave the bottom container.
     */
    public int contentHeight;

    /**
     * Path of the JPEG file created for the latest crop; it is passed to the middle fragment once
     * the crop result arrives.
     */
    private String imagePath;

    /**
     * Created fresh by each switchFragment call and committed by replaceFragments.
     */
    private FragmentTransaction topTransaction;

    private FragmentTransaction bottomTransaction;

    /**
     * The fragments that saveFragments stores. They stay null until a pair is added or switched
     * in, which for a shared image happens only at the filter step.
     */
    private Fragment currentTopFragment;
    
    private Fragment currentBottomFragment;
    
    /**
     * True between onSaveInstanceState and onPostResume, and also cleared by an OK crop result.
     * While it is set, switchFragment skips its fragment transactions.
     */
    private boolean stateSaved;
    
    /**
     * Read by onBackPressed to pick the back behavior; topStepActive is checked first.
     */
    public boolean topStepActive = false;
    
    public boolean filterStepActive = false;

    /**
     * Cleared on every resume.
     */
    public boolean cameraPending = false;

    public boolean cropPending = false;

    public boolean filterPending = false;
    
    /**
     * Crop destination set in startCrop; the crop result is handled only when this is non-null.
     */
    private Uri outputUri = null;
    
    /**
     * Set to false once a cropped bitmap replaces the middle image.
     */
    public boolean showCameraPreview = true;

    public boolean showMiddle = true;

    /**
     * True after an OK result with data for request 10000, and false after any other outcome of
     * either request; onPageShown returns it.
     */
    private boolean fromCamera = false;

    /**
     * Keeps the shared image from being decoded and routed more than once across resumes.
     */
    private boolean sharePreviewLoaded = false;
    
    public PublishActivity() {
        super(R.layout.activity_publish);
    }

    @Override
    protected void initViews() {
        findView(R.id.top_container);
        middleContainer = (FrameLayout) findView(R.id.middle_container);
        bottomContainer = (FrameLayout) findView(R.id.bottom_container);
        tipLayout = (RelativeLayout) findView(R.id.tip_layout);
        tipLayout.setOnClickListener(new OnClickListener(){

            @Override
            public void onClick(View v){
                tipLayout.setVisibility(View.GONE);
            }
            
        });
    }

    @Override
    protected void bindListeners() {
        
    }

    @Override
    protected void initData() {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sizing for the first step comes before the fragments are added, and the filter query
        // starts last.
        adjustLayout(true);
        initFragments();
        addFragments();
        FilterManager2.getInstance().queryFilters();
    }
    
    @Override
    protected void onResume() {
        super.onResume();
        Logger.info("PublishActivity", "onResume");
        refreshPreview();
        cameraPending = false;
    }

    /**
     * Places the bottom container below a square area the width of the screen plus the top bar,
     * giving it the remaining height. With isTop true, a 1080×1920 screen and a 144 px top bar
     * give height 1920 − (1080 + 144) = 696 and a top margin of 1224. With isTop false, the square
     * is shortened by 180 dp; at 540 px that gives height 1920 − (1080 − 540 + 144) = 1236 and a
     * top margin of 684.
     */
    @SuppressLint("ResourceType") 
    public void adjustLayout(boolean isTop) {
        if (isTop) {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            int topbarHeight = getResources().getDimensionPixelSize(R.dimen.topbar_height);
            bottomParams.width = AppConfig.screenWidth;
            bottomParams.height = AppConfig.screenHeight - (bottomParams.width +topbarHeight);
            
             bottomParams.topMargin = topbarHeight + bottomParams.width ;
             contentHeight = bottomParams.height;
            bottomContainer.setLayoutParams(bottomParams);
        } else {
            RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            int topbarHeight = getResources().getDimensionPixelSize(R.dimen.topbar_height);
            bottomParams.width = AppConfig.screenWidth;
            bottomParams.height = AppConfig.screenHeight - (bottomParams.width - DeviceUtils.dpToPx(this, 180.0F) +topbarHeight);
            bottomParams.topMargin = topbarHeight +( bottomParams.width - DeviceUtils.dpToPx(this, 180.0F)) ;
            contentHeight = bottomParams.height;
            bottomContainer.setLayoutParams(bottomParams);
        }
       
    }
    
    public void setTopContainerBelow(boolean state){
        if(middleContainer != null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) middleContainer.getLayoutParams();
            // Anchor 0 removes the BELOW rule, so the middle container is no longer placed under
            // the top container.
            params.addRule(RelativeLayout.BELOW, state ? R.id.top_container : 0);
            middleContainer.setLayoutParams(params);
        }
    }
    
    public boolean onPageShown() {
        return fromCamera;
    }

    public void setMiddleState(int state) {
        if(middleFragment != null){
            middleFragment.setControlsVisibility(state);
        }
    }

    public void initReceivers() {
    
        tipLayout.setVisibility(View.GONE);
    }

    private void initFragments() {
        middleFragment = new PublishMiddleFragment();
        takeTopFragment = new TakePublishTopFragment();
        takeBottomFragment = new TakePublishBottomFragment();
        filterTopFragment = new FilterTopFragment();
        filterBottomFragment = new FilterBottomFragment();
    }

    @SuppressLint("CommitTransaction")
    private void addFragments() {
        instance = this;
        Intent intent = getIntent();
        fromShare = intent.getBooleanExtra("intent.share.to.publish", false);
        // Shared-image launches skip the take pair. The middle fragment is added in both cases,
        // and each fragment is added in its own committed transaction.
        if (!fromShare) {
            getFragmentManager().beginTransaction().add(R.id.top_container, takeTopFragment).commit();
            getFragmentManager().beginTransaction().add(R.id.bottom_container, takeBottomFragment).commit();
            currentTopFragment = takeTopFragment;
            currentBottomFragment = takeBottomFragment;
        }
        getFragmentManager().beginTransaction().add(R.id.middle_container, middleFragment).commit();
    }
    
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Logger.debug("PublishActivity", "onConfigurationChanged");
    }
    
    /**
     * Runs on every resume. For a shared image, it decodes the image and moves to the filter
     * step only once.
     */
    private void refreshPreview() {
        // A null decode result is still handed to the middle fragment, and the image path is taken
        // from the URI's path component.
        if (fromShare && !sharePreviewLoaded) {
            sharePreviewLoaded = true;
            Intent intent = getIntent();
            Uri imageUri = intent.getData();
            Bitmap bitmap = decodeBitmap(imageUri);
            middleFragment.setOriginalBitmap(bitmap);
            middleFragment.setImagePath(imageUri.getPath());
            Logger.info("PublishActivity", "imageUri: " + imageUri + ",imageFilterPath: " + imageUri.getPath());
            // Routes through switchFragment as if the take step had finished, bringing in the
            // filter pair even though the take pair was never added.
            onFragmentDetached(takeTopFragment);
        }
    }

    public PublishMiddleFragment getMiddleFragment() {
        return middleFragment;
    }

    /**
     * Chooses the next step from the fragment that finished. Both transactions are started up
     * front and used only when the pair is replaced.
     */
    private void switchFragment(AbstractFragment detached) {
        Fragment top = null;
        Fragment bottom = null;
        showMiddle = true;
        topTransaction = getFragmentManager().beginTransaction();
        bottomTransaction = getFragmentManager().beginTransaction();
        if (detached instanceof TakePublishTopFragment) {
            // to filter
            top = filterTopFragment;
            bottom = filterBottomFragment;
            middleFragment.showFilter(true);
        } else if (detached instanceof FilterTopFragment) {
            // to finish
            sendBroadcast(new Intent("finish"));
            Intent intent = new Intent(this, ShareOrderActivity.class);
            intent.putExtra("picFilterSrc", getPicFilterSrc());
            intent.putExtra("picSrc", getPicSrc());
            // Publishing details arrive on this activity's own intent and are copied one by one;
            // missing numbers default to 0 and missing flags to false.
            Intent ss = this.getIntent();
            intent.putExtra("height", ss.getIntExtra("height", 0));
            intent.putExtra("weight", ss.getIntExtra("weight", 0));
            intent.putExtra("starnum", ss.getIntExtra("starnum", 0));
            intent.putExtra("currentfit", ss.getIntExtra("currentfit", 0));
            intent.putExtra("shareorderFeelText", ss.getStringExtra("shareorderFeelText"));
            intent.putExtra("chooseanno", ss.getBooleanExtra("chooseanno", false));
            intent.putExtra("chooseshowheightandweight", ss.getBooleanExtra("chooseshowheightandweight", false));
            intent.putExtra("order", ss.getSerializableExtra("order"));
            startActivity(intent);
            this.finish();
            // The exit animation is set right after finish so it replaces the default transition.
            this.overridePendingTransition(R.anim.anim_null, R.anim.common_slide_out_bottom);
        }
        // The finish case records nothing, since the activity is closing. Other cases record the
        // new pair even while state is saved, so saveFragments stores it although no transaction
        // runs.
        if (!(detached instanceof FilterTopFragment)) {
            currentTopFragment = top;
            currentBottomFragment = bottom;
            if (!stateSaved) {
                replaceFragments(top, bottom);
            }
        }
    }

    /**
     * Commits the two transactions created by the latest switchFragment call, so it can run only
     * after that method has created them.
     */
    @SuppressLint("ResourceType") 
    private void replaceFragments(Fragment top, Fragment bottom) {
        topTransaction.setCustomAnimations(R.anim.allpop_color_in, R.anim.allpop_color_out);
        bottomTransaction.setCustomAnimations(R.anim.allpop_color_in, R.anim.allpop_color_out);
        topTransaction.replace(R.id.top_container, top).commit();
        bottomTransaction.replace(R.id.bottom_container, bottom).commit();
    }
    
    @Override
    public void onFragmentAttached(AbstractFragment attached) {
        if (attached instanceof TakePublishTopFragment){
            // showTopStep closes the activity without an animation, so re-attaching the take step
            // leaves the flow.
            showTopStep();
        } else if (attached instanceof FilterTopFragment) {
            // Going back from the filter step: the take pair returns, the preview margins are
            // reset, both filter views get black backgrounds and the filter is reset before the
            // first filter row is applied.
            swapFragments(takeTopFragment, takeBottomFragment);
            RelativeLayout.LayoutParams bottomParams1 = (RelativeLayout.LayoutParams) getPreviewView()
                    .getLayoutParams();
            bottomParams1.setMargins(0, 0, 0, 0);
            getMiddleFragment().showPreview();
            middleFragment.filterView.setBackgroundColor(getResources().getColor(R.color.ff000000));
            middleFragment.filteredView.setBackgroundColor(getResources().getColor(R.color.ff000000));
            middleFragment.resetFilter();
            // The first row of the filter list supplies the default filter name from its
            // "enum_name" column, which is applied with id 0.
            Cursor cursor = (Cursor) filterBottomFragment.getAdapter().getItem(0);
            setMiddleImage(cursor.getString(cursor.getColumnIndex("enum_name")), 0);
        }
    }

    /**
     * Puts from in the top slot and to in the bottom slot and records them as current. Unlike
     * switchFragment, it does not check stateSaved.
     */
    @SuppressLint("ResourceType") 
    private void swapFragments(Fragment from, Fragment to) {
        FragmentTransaction ft1 = getFragmentManager().beginTransaction();
        FragmentTransaction ft2 = getFragmentManager().beginTransaction();
        currentTopFragment = from;
        currentBottomFragment = to;
        ft1.setCustomAnimations(R.anim.allpop_color_forward_in, R.anim.allpop_color_back_out);
        ft2.setCustomAnimations(R.anim.allpop_color_forward_in, R.anim.allpop_color_back_out);
        ft1.replace(R.id.top_container, from).commit();
        ft2.replace(R.id.bottom_container, to).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Logger.info("PublishActivity", "onSaveInstanceState");
        stateSaved = true;
        // The flag is set before saving, so fragment replacements wait until onPostResume.
        saveFragments(outState);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        Logger.info("PublishActivity", "onPostResume");
        // Fragment transactions are allowed again once the activity has fully resumed.
        stateSaved = false;
    }
    
    private void saveFragments(Bundle args) {
        List<Fragment> currentFragments = collectFragments();
        // collectFragments returns the top fragment at index 0 and the bottom fragment at index 1,
        // matching the two keys below.
        if (currentFragments == null || currentFragments.size() <= 0) {
            return;
        }
        getFragmentManager().putFragment(args, "current_top_fragment", currentFragments.get(0));
        getFragmentManager().putFragment(args, "current_bottom_fragment", currentFragments.get(1));
    }
    
    private List<Fragment> collectFragments() {
        List<Fragment> fragments = new ArrayList<Fragment>();
        fragments.add(currentTopFragment);
        fragments.add(currentBottomFragment);
        return fragments;
    }

    /**
     * Exposes the middle fragment's camera controller, or null when there is no middle fragment.
     */
    public CameraController getMiddleBundle() {
        if (middleFragment != null) {
            return middleFragment.getCameraManager();
        }
        return null;
    }
    
    public FilterBottomFragment getFilterBottomFragment() {
        return filterBottomFragment;
    }
    
    /**
     * Each middleStep method forwards one call to the middle fragment and does nothing when that
     * fragment is null.
     */
    public void middleStepOne() {
        if (middleFragment != null) {
            middleFragment.ensureCameraManager();
        }
    }
    
    public void middleStepTwo() {
        if (middleFragment != null) {
            middleFragment.toggleFlash();
        }
    }
    
    public void setTakeTopState(int state) {
        if (takeTopFragment != null) {
            takeTopFragment.setAlbumVisibility(state);
        }
    }
    
    public void setTakeTopMode(int mode) {
        if (takeTopFragment != null) {
            takeTopFragment.setImageResource(mode);
        }
    }
    
    public void middleStepThree() {
        if (middleFragment != null) {
           middleFragment.checkDefaultCameraType();
        }
    }
    
    public SwitchIenseView getPreviewView() {
        if (middleFragment != null) {
            return middleFragment.getMaskView();
        }
        return null;
    }
    
    public void resetTakeTop() {
        if (takeTopFragment != null) {
            takeTopFragment.unregisterFromListener();
        }
    }
    
    /**
     * Reports false when the middle fragment is missing, and otherwise its camera-enabled state.
     */
    public boolean checkMiddleReady() {
        boolean ready = false;
        if (middleFragment != null) {
            Logger.debug("PublishActivity", "mPublishMiddleFragment is not null");
            ready = middleFragment.isCameraEnabled();
        } else {
            Logger.debug("PublishActivity", "mPublishMiddleFragment is null");
        }
        return ready;
    }
    
    /**
     * Path of the unfiltered image, sent to ShareOrderActivity as picSrc.
     */
    public String getPicSrc() {
        return middleFragment.getImagePath();
    }
    
    public void middleStepFour() {
        if (middleFragment != null) {
            middleFragment.recycleBitmaps();
        }
    }
    
    public void filterTopReset() {
        filterTopFragment.reloadFilter();
    }
    
    /**
     * Returns the middle fragment's loading flag.
     */
    public boolean isMiddleShown() {
        return middleFragment.loading;
    }
    
    public void noOp() {
    }
    
    /**
     * Path of the filtered image, read from the middle fragment's field and sent to
     * ShareOrderActivity as picFilterSrc.
     */
    public String getPicFilterSrc() {
        return middleFragment.imagePathResult;
    }

    public void setMiddleImage(String filterName, int filterId) {
        if (middleFragment != null) {
            middleFragment.loadFilter(filterName, filterId);
        }
    }
    
    public void middleStepFive() {
        if (middleFragment != null) {
            middleFragment.saveFilter();
        }
    }
    
    public void setFilterTopFlag(boolean edit) {
        if (filterTopFragment != null) {
            filterTopFragment.setButtonsEnabled(edit);
        }
    }

    /**
     * Only request codes 10000 and 20000 are handled. Anything thrown inside either branch is
     * caught and logged rather than propagated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debug("PublishActivity", "onActivityResult");
        try {
            switch (requestCode) {
            case 10000:
                // Cleared before the result code is checked, so an unsuccessful result also resets
                // it.
                getMiddleBundle().setTakingPicture(false);
                if (data != null && resultCode == Activity.RESULT_OK) {
                    fromCamera = true;
                    String[] proj = {
                            MediaColumns.DATA
                    };
                    // If the query yields no cursor, the crop starts at once from the URI. If the
                    // DATA column is missing, the exception is logged, the cursor is closed in
                    // finally and startCrop still runs with the same URI.
                    Cursor cursor = getContentResolver().query(data.getData(), proj, null, null, null);
                    try {
                        if (cursor != null) {
                            int column_index = cursor.getColumnIndexOrThrow(MediaColumns.DATA);
                            cursor.moveToFirst();
                        } else {
                            // no cursor for this uri, crop straight from it
                            startCrop(data.getData());
                            return;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                    startCrop(data.getData());
                } else {
                    fromCamera = false;
                }
                break;
            case 20000:
                // Handles the result of the request startCrop made; the cropped file is read back
                // from outputUri.
                if (outputUri != null && resultCode == Activity.RESULT_OK) {
                    Logger.debug("PublishActivity", "set filter crop ok");
                    fromCamera = false;
                    Logger.debug("PublishActivity", "set camera preview color to black");
                    stateSaved = false;
                    // Loads synchronously on the main thread. A null bitmap leaves the middle
                    // fragment and the flags below unchanged.
                    Bitmap bitmap = ImageLoader.getInstance().loadImageSync(outputUri.toString());
                    if (bitmap != null) {
                        Logger.debug("PublishActivity", "set filter crop bitmap != null");
                        Logger.debug("PublishActivity", "bitmap != null");
                        Logger.debug("PublishActivity", "set filter crop bitmap != null");
                        middleFragment.replaceOriginalBitmap(bitmap);
                        middleFragment.setImagePath(imagePath);
                        // Once a cropped image is in place, the camera preview is hidden and the
                        // take-step top fragment stops listening.
                        middleFragment.hidePreview();
                        showCameraPreview = false;
                        resetTakeTop();
                    }
                } else {
                    fromCamera = false;
                }
                break;
            }
        } catch (Throwable e) {
            Logger.error("PublishActivity", "onactivity result error");
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns null on any failure to open or decode, and closes the stream in every case.
     */
    private Bitmap decodeBitmap(Uri imageUri) {
        Bitmap bitmap = null;
        InputStream is = null;
        try {
            is = getContentResolver().openInputStream(imageUri);
            bitmap = BitmapFactory.decodeStream(is);
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        return bitmap;
    }

    private void closeQuietly(InputStream is) {
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void startCrop(Uri imageUri) {
        // Both values stay 0 if reading the bounds fails.
        int outWidth = 0;
        int outHeight = 0;
        try {
            final BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads the image size without allocating pixels.
            options.inJustDecodeBounds = true;
            InputStream is = getContentResolver().openInputStream(imageUri);
            BitmapFactory.decodeStream(is, null, options);
            closeQuietly(is);
            outWidth = options.outWidth;
            outHeight = options.outHeight;
            Logger.info("PublishActivity", "outWidth=" + outWidth + " outHeight=" + outHeight);
        } catch (Throwable t) {
            Logger.error("PublishActivity", "Error to get width, height");
        }
        Intent intent = new Intent(this, CropperActivity.class);
        intent.setDataAndType(imageUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("scale", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("fullScreen", "true");
        // The crop is square. Images at least 500 px on both sides are cropped to 480×480;
        // otherwise the shorter side is used. For example, 3000×4000 gives 480, 300×400 gives 300
        // and 600×400 gives 400. If the bounds read failed, 0 is passed.
        if (outWidth >= 500 && outHeight >= 500) {
            intent.putExtra("outputX", 480);
            intent.putExtra("outputY", 480);
        } else if (outWidth <= outHeight) {
            intent.putExtra("outputX", outWidth);
            intent.putExtra("outputY", outWidth);
            Logger.info("PublishActivity", "outputX=" + outWidth + " outputY=" + outWidth);
        } else {
            intent.putExtra("outputX", outHeight);
            intent.putExtra("outputY", outHeight);
            Logger.info("PublishActivity", "outputX=" + outHeight + " outputY=" + outHeight);
        }
        intent.putExtra("return-data", false);
        // The output goes to a new timestamped JPEG in the picture directory; its path and URI are
        // kept for the 20000 result.
        imagePath = DeviceUtils.getPictureDir() + "/img_" + System.currentTimeMillis() + ".jpg";
        File image = FileUtils.createFileIfAbsent(imagePath);
        outputUri = Uri.fromFile(image);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        startActivityForResult(intent, 20000);
    }

    private void showTopStep() {
        finishNoAnim();
    }
    
    @Override
    public void onFragmentDetached(AbstractFragment detached) {
        switchFragment(detached);
    }

    @Override
    public void onBackPressed() {
        // Back only moves between steps: from the take step it leaves through showTopStep, and
        // from the filter step it returns to the take pair. Otherwise it does nothing, because
        // super is not called.
        if (topStepActive) {
            onFragmentAttached(takeTopFragment);
        } else if (filterStepActive) {
            onFragmentAttached(filterTopFragment);
        }
    }
    
    private void releaseMiddle() {
        if (middleFragment != null) {
            middleFragment.release();
        }
    }
    
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        switch (level) {
        // Only TRIM_MEMORY_RUNNING_LOW clears ImageLoader's memory cache; every other level just
        // reaches the superclass.
        case ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW:
            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.clearMemoryCache();
            break;
        default:
            break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Middle fragment resources are released after the superclass teardown.
        releaseMiddle();
    }
}
