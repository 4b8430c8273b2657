/*
 * Displays a venue map image with a marker that drops onto a brand's spot, plus a search bar that
 * filters a brand list. The handler is given to BrandListFragment, and its messages drive the
 * flow. Message 2 loads the map URL into page 0. Message 1 supplies the brand's fractional
 * position; after 1200 ms the map is zoomed, then shifted so that spot is centred, then the marker
 * is revealed and bounced into place. MatrixListener keeps the marker on that fractional point on
 * every later pan or zoom, using the shared scaleX, scaleY and currentIndex fields.
 */
package com.prirator.yohood.map;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.photoview.PhotoAttacher;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

// 地图展示
public class MapShowActivity extends BaseActivity implements VerticalViewPager.PageChangeListener {

    /**
     * Built in initData and passed by loadPhoto, so loaded maps are memory-cached, left unscaled
     * and faded in over 300 ms.
     */
    private DisplayImageOptions displayOptions;  // 配置
    private ImageLoader imageLoader = ImageLoader.getInstance();
    
    /**
     * Set from viewPager.getCurScreen in onPageChanged and reset to 0 by codeCenterPage; it
     * indexes the two-slot view arrays, so it must stay 0 or 1.
     */
    private int currentIndex;   // 当前页标

    private FrameLayout resultContainer;                                        // 搜索结果容器
    private BrandListFragment brandListFragment;                                // 品牌列表fragment

    public VerticalViewPager viewPager;

    private LinearLayout searchBar;
    private ImageView clearButton;
    private EditText searchInput;
    private TextView cancelView;

    /**
     * Posted 1200 ms after brand data arrives; its branch scrolls to page 0 and then starts the
     * zoom in initReceivers.
     */
    private final int codeCenterPage = 4;                                       // 更新第一页的code
    /**
     * Sent by positionMarker with arg1 set to half the photo width; handleMessage then shifts page
     * 0 left by that many pixels.
     */
    private final int codeScalePage = 5;                                        // 图片进行缩放
    /**
     * Posted 200 ms after positionMarker shifts the map, so MatrixListener has already moved the
     * hidden marker to its target before it is read here.
     */
    private final int codeMarkerReady = 6;                                      // 标记可以显示
    private final int pageZero = 0;
    private final int pageOne = 1;                                              // 页面索引

    // 重置的延时
    private final int resetDelayMillis = 200;

    /**
     * Each array has one slot per page index; createPageView and initMarker fill only slot
     * pageZero.
     */
    private TextView[] titleViews = new TextView[2];
    private ImageView[] imageViews = new ImageView[2];
    private ImageView[] markerViews = new ImageView[2];
    private PhotoAttacher[] photoAttachers = new PhotoAttacher[2];
    private FrameLayout[] pageContainers = new FrameLayout[2];
    private View[] pageViews = new View[2];
    private ProgressBar progressBar;

    // 屏幕中心位置
    private final int screenCenterX = YohoBuyApplicationLike.SCREEN_W / 2;
    /**
     * Height the marker falls from; for example, 1920 / 9 = 213 px on a 1920 px tall screen.
     */
    private final int markerStartY = YohoBuyApplicationLike.SCREEN_H / 9;

    /**
     * Fractions of the map's width and height where the brand sits. Until message 1 arrives, -10
     * makes computeMarkerX and computeMarkerY place the marker ten map sizes up and to the left.
     */
    private float scaleX = -10f;
    private float scaleY = -10f;

    private String brandName;   // 传入的品牌名
    private String floorName;

    // 标记点辅助类
    private AnchorPoint markerHelper = null;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            if (msg.what == 1) {    // 场馆地图
                Bundle bundle = msg.getData();
                // Float.parseFloat throws on a missing or non-numeric value, so the Bundle must
                // carry both keys as numeric text, such as "0.35".
                scaleX = Float.parseFloat(bundle.getString("scaleX"));
                scaleY = Float.parseFloat(bundle.getString("scaleY"));
                brandName = bundle.getString("brandName");
                floorName = bundle.getString("floor");

                hideKeyboard();
                applyBrandName();

                // Delays the zoom-and-centre sequence by 1200 ms after the brand name is applied.
                handler.sendEmptyMessageDelayed(codeCenterPage, 1200);
            } else if(msg.what == codeCenterPage) {
                currentIndex = 0;
                // Scrolls back to page 0 first, because initReceivers indexes photoAttachers by
                // currentIndex while positionMarker always uses page 0.
                viewPager.smoothScrollToScreen(currentIndex); 

                initReceivers();
            }else if(msg.what == 2) {   // 加载图片
                String tempStr = msg.obj.toString();
                // msg.obj must be non-null; only the text before the first "@@@" is loaded. For
                // example, "u@@@v" loads "u".
                String str[] = tempStr.split("@@@");

                loadPhoto(str[0], pageZero);
            }else if(msg.what == 3) {   //3、没有地图
                imageViews[0].setImageResource(R.drawable.marketplace_no_data_4_5);
            }else if(msg.what == 4) {   // 场馆地图中位置居中
                // arg1 is the page index whose attacher centerPhoto shifts.
                centerPhoto(msg.arg1); 
            }else if(msg.what == 5) {   // 场馆地图中位置缩放
                photoAttachers[0].translate(0 - msg.arg1, 0);
            }else if(msg.what == codeMarkerReady) { // 标记准备完毕
                // 更新第一页
                float x = markerViews[pageZero].getX();
                float y = markerViews[pageZero].getY();
                markerViews[pageZero].setX(screenCenterX);
                markerViews[pageZero].setY(markerStartY);
                markerViews[pageZero].setVisibility(View.VISIBLE);

                onPageShown();
                setMarkerPosition(x, y);
            }
        };
    };

    // 中心位置
    private void centerPhoto(final int i) {
        // Shifts the photo so the point at 40% of its width lands at the screen centre. With width
        // 2000, left -300 and a 1080 px screen, that point sits at 500, and the shift of -(800 -
        // 300 - 540) = 40 moves it to 540.
        runOnUiThread(new Runnable() {
            
            @Override
            public void run() {
            	RectF photoRect = photoAttachers[i].getMatrixRect();
             	float leftXOrinal = Math.abs(photoRect.left);
             	float photoWidth = photoRect.width();
             	
             	float photoWidthExpected = photoWidth * 0.4f;
             	photoAttachers[i].translate(0 - (photoWidthExpected - leftXOrinal - YohoBuyApplicationLike.SCREEN_W / 2), 0);
            }
        });
    }

    // 放大地图后延时定位标记
    private void initReceivers() {

        // Zooms the current page to 2x. positionMarker runs 500 ms later and reads the matrix rect
        // at that moment.
        photoAttachers[currentIndex].setScale(2.0f,0.0f,0.0f);
        
        new Handler().postDelayed(new Runnable() {
            public void run() {
                positionMarker();
            }
        }, 500);
    }

    private void positionMarker() {
        float left = 0;
        float width = 0;

        // When the rect is null, nothing is shifted and codeMarkerReady is never posted, so the
        // marker stays hidden.
        RectF photoRect = photoAttachers[0].getMatrixRect();

        if (photoRect != null) {
            left = Math.abs(photoRect.left);
            width = photoRect.width();
            
            // distance_x is the brand's x offset inside the photo, and distance_x - left is its
            // screen x. Both branches move it to the screen centre. For example, with width 2160,
            // scaleX 0.5, left 0 and a 1080 px screen, the shift is -(1080 - 0 - 540) = -540.
            float distance_x = scaleX * width;
            
            if (distance_x > left) {
            	// Beyond 80% of the width the shift is posted to the handler as a scale message.
            	if(scaleX > 0.8) {
	            	Message message = new Message();
	            	message.what = codeScalePage;
	            	// With width 2160, arg1 is 1080, and codeScalePage then translates the map by
	            	// -1080.
	            	message.arg1 = (int) width / 2; 
	            	handler.sendMessage(message);
            	} else {
            		photoAttachers[0].translate(0 - (distance_x - left - YohoBuyApplicationLike.SCREEN_W / 2), 0);
            	}
            } else {
            	// The brand lies left of the screen edge here. With left 1200, distance 1000 and a
            	// 1080 px screen, its screen x is -200, so the shift is 1200 - 1000 + 540 = 740.
            	photoAttachers[0].translate(left - distance_x + YohoBuyApplicationLike.SCREEN_W / 2, 0);
            }

            handler.sendEmptyMessageDelayed(codeMarkerReady, resetDelayMillis); // 200毫秒延迟
        }
    }

    public MapShowActivity() {
        // The layout id is handed to BaseActivity's constructor.
        super(R.layout.activity_reader_fragment);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // photoAttachers[0] stays null until an image finishes loading, so cleanup runs only after
        // a successful load.
        if(photoAttachers[pageZero] != null) {
            photoAttachers[pageZero].cleanup();
            imageLoader.clearMemoryCache(); 
            imageViews[pageZero].setImageBitmap(null);
            imageViews[pageZero] = null;
        }

        System.gc();
    }

    @Override
    protected void initViews() {
        searchBar = (LinearLayout) findViewById(R.id.search_zone);
        // The search bar and its input stay disabled until loadPhoto's completion callback enables
        // them.
        searchBar.setEnabled(false);
        searchInput = (EditText) findViewById(R.id.search_zone_et);
        cancelView = (TextView) findViewById(R.id.search_zone_cancel);
        searchInput.setEnabled(false);
        clearButton = (ImageView) findViewById(R.id.search_clear);
        
        // 放入图片
        viewPager = (VerticalViewPager) findViewById(R.id.flippingView);
        resultContainer = (FrameLayout) findViewById(R.id.search_result_container);
        // Only one page view is added to the pager.
        viewPager.addView(createPageView());
        viewPager.setEnabled(true);
    }

    @Override
    protected void bindListeners() {
        searchInput.addTextChangedListener(searchWatcher);
        searchInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Flags a delete key so the next onTextChanged skips the header and result
                // visibility updates. Returning false still lets the EditText handle the key.
                if(keyCode == KeyEvent.KEYCODE_DEL) {
                    keyDeleted = true;
                }
                return false;
            }
        });
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the flag first stops the empty text from re-showing the header and
                // hiding the results; only the clear button's visibility updates.
                keyDeleted = true;
                clearSearch();
            }
        });
        searchBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pageOne, which is 1, is used here as a length, and since it is above 0 the
                // search bar is hidden.
                updateHeaderVisibility(pageOne);
                showKeyboard();
            }
        });
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetState();
            }
        });
    }

    @Override
    protected void initData() {
    
        displayOptions = new DisplayImageOptions.Builder() 
        .showImageOnLoading(R.drawable.common_cube_default_small_w_h)
        .showImageOnFail(2130839806)
        .cacheInMemory(true)
        .imageScaleType(ImageScaleType.NONE)
        .displayer(new FadeInBitmapDisplayer(300))
        .build(); 

        imageLoader.init(ImageLoaderConfiguration.createDefault(this)); 
        // The fragment receives the handler, so its messages drive the map, and it is placed in
        // the result container.
        brandListFragment = BrandListFragment.newInstance(handler);
        getSupportFragmentManager().beginTransaction().add(R.id.search_result_container, brandListFragment).commit();
    }

    @Override
	protected void onResume() {
		super.onResume();
	}
	
	private View createPageView() {
        View view = LayoutInflater.from(this).inflate(R.layout.fragment_map_detail, null);
        pageViews[pageZero] = view;
        pageContainers[pageZero] = (FrameLayout) view.findViewById(R.id.map_container);
        imageViews[pageZero] = (ImageView) view.findViewById(R.id.image_flipping);
        titleViews[pageZero] = (TextView) view.findViewById(R.id.marketplace_name);
        titleViews[pageZero].setOnClickListener(new PageClickListener(pageZero));

        progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
        initMarker(pageZero);
        return view;
    }

    private void showPhoto(final int i, Bitmap bitmap) {
    	// Page 1 is ignored; only page 0 ever gets a photo and an attacher.
    	if (i == pageOne) {
			return;
		}
    	
    	imageViews[i].setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		imageViews[i].setImageBitmap(bitmap);
    	
        // A new attacher is built on each load, and MatrixListener binds it to this page's marker.
        photoAttachers[i] = new PhotoAttacher(imageViews[i]);
        photoAttachers[i].setOnMatrixChangedListener(new MatrixListener(i));

        photoAttachers[i].setZoomable(true);
        photoAttachers[i].attachPager(i, viewPager);
        // The allowed zoom range is 0.8 to 4.0, which includes the 2.0 set in initReceivers.
        photoAttachers[i].setMaximumScale(4.0f);
        photoAttachers[i].setMinimumScale(0.8f);
        
        float photoWidth = photoAttachers[i].getMatrixRect().width();
        float photoWidthExpected = photoWidth * 0.4f;
        if(i == pageZero) {
        	float distance = - (photoWidthExpected - YohoBuyApplicationLike.SCREEN_W / 3.5f) * 2;
        } else {
        	float distance = - (photoWidthExpected - YohoBuyApplicationLike.SCREEN_W / 3) * 2;
        }
    }

    private void resetState() {
        // clearSearch fires onTextChanged with length 0, which shows the header and hides the
        // clear button unless keyDeleted is set.
        hideKeyboard();
        clearSearch();
        updateResultVisibility(0);
        markerViews[currentIndex].setVisibility(View.GONE);
    }

    private TextWatcher searchWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each edit updates visibility and then filters the fragment's brand list with the new
            // text.
            onSearchChanged(s.length());
            brandListFragment.filterBrands(s);
        }
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
        @Override
        public void afterTextChanged(Editable s) {}
    };

    private void initMarker(int current) {
    	markerViews[current] = new ImageView(this);
        markerViews[current].clearFocus();
        markerViews[current].setEnabled(false);
        // The marker stays invisible until codeMarkerReady reveals it.
        markerViews[current].setVisibility(View.INVISIBLE);
        markerViews[current].setImageResource(R.drawable.map_marker_icon);
        markerViews[current].setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Index 1 draws the marker above the container's first child; the container must already
        // hold at least one child, or addView throws.
        pageContainers[current].addView(markerViews[current], 1);
        markerHelper = new AnchorPoint(markerViews[current]);
    }

    private void loadPhoto(String picUrl, final int i) {
    	// The progress bar is hidden on every outcome, but only success shows the photo and
    	// enables search.
    	imageLoader.loadImage(picUrl, displayOptions, new ImageLoadingListener() {
			
			@Override
			public void onLoadingStarted(String imageUri, View view) {
				
			}
			
			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				progressBar.setVisibility(View.GONE);
			}
			
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				progressBar.setVisibility(View.GONE);
				showPhoto(i, loadedImage); 
				searchInput.setEnabled(true);
		        searchBar.setEnabled(true);
			}
			
			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				progressBar.setVisibility(View.GONE);
			}
		});
    }

    private class PageClickListener implements View.OnClickListener {

        private int pageIndex;

        public PageClickListener(int index) {
            pageIndex = index;
        }

        @Override
        public void onClick(View v) {}

    }

    /* 给位置一致赋值 */
    private class MatrixListener implements PhotoAttacher.OnMatrixChangedListener {

        private int pageIndex;

        public MatrixListener(int index) {
            pageIndex = index;
        }

        /**
         * Runs whenever the attacher's matrix changes, including zoom, pan and translate, and
         * re-anchors the marker to the scaleX and scaleY fraction of the new rect.
         */
        @Override
        public void onMatrixChanged(RectF rect) {
            markerViews[pageIndex].setX(computeMarkerX(rect));
            markerViews[pageIndex].setY(computeMarkerY(rect));
        }
    }

    private float computeMarkerX(RectF rect) {
        float maxX = rect.width();
        // The marker is centred horizontally on the point. With left -300, width 2000, scaleX 0.4
        // and a 60 px marker, x = 800 - 300 - 30 = 470. Its size is read from the currentIndex
        // slot.
        return maxX * scaleX + rect.left - markerViews[currentIndex].getWidth() / 2;
    }

    private float computeMarkerY(RectF rect) {
        float maxY = rect.height();
        // Subtracting the full height puts the marker's bottom edge, its tip, on the point.
        return maxY * scaleY + rect.top - markerViews[currentIndex].getHeight();
    }

    private void hideKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(searchInput.getWindowToken(),0);
    }
    private void showKeyboard() {
        ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).showSoftInput(searchInput, 0);
    }

    private void applyBrandName() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setText fires searchWatcher, which may show the results; the next line then
                // hides them, so this order matters.
                searchInput.setText(brandName != null ? brandName : "");
                updateResultVisibility(0);
            }
        });
    }

    /**
     * A one-shot flag: onSearchChanged reads it and always clears it afterwards.
     */
    private boolean keyDeleted;

    private void clearSearch() {
        searchInput.setText("");
    }
    private void onSearchChanged(final int length) {
        if (!keyDeleted) {
            updateHeaderVisibility(length);
            updateResultVisibility(length);
        }
        updateClearVisibility(length);
        keyDeleted = false;
    }

    private void updateHeaderVisibility(int length) {
        searchBar.setVisibility(length > 0 ? View.GONE : View.VISIBLE);
    }
    private void updateClearVisibility(int length) {
        clearButton.setVisibility(length > 0 ? View.VISIBLE : View.INVISIBLE);
    }
    private void updateResultVisibility(int length) {
        resultContainer.setVisibility(length > 0 ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onBackPressed() {
        // isShown is true only when the container and all its ancestors are visible.
        if (resultContainer.isShown()) {
            clearSearch();
            updateResultVisibility(0);
            if (TextUtils.isEmpty(searchInput.getText())) {
                resetState();
            }
        } else {
            finish();
        }
    }

    @Override
    public void onPageChanged(int scrollX) {
        currentIndex = viewPager.getCurScreen();

        // Grows the page from 10% to full size about its centre over 140 ms; fillAfter keeps the
        // final scale.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
                Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        scaleAnimation.setDuration(140);
        scaleAnimation.setFillAfter(true);
        pageViews[currentIndex].startAnimation(scaleAnimation);
    }

    public void onPageShown() {
        markerViews[pageZero].setAlpha(1f);
        // Plays the animator_set resource on the page 0 marker.
        AnimatorSet set = (AnimatorSet) AnimatorInflater.loadAnimator(this, R.anim.animator_set);
        set.setTarget(markerViews[pageZero]);
        set.start();
    }

    public void setMarkerPosition(float x, float y) {
        markerViews[pageZero].setAlpha(1f);
        // A ViewPropertyAnimator starts on its own, so this bounces the marker from its parked
        // spot to (x, y) over 1500 ms.
        ViewPropertyAnimator anim = markerViews[pageZero].animate().x(x).y(y);
        anim.setDuration(1500);
        anim.setInterpolator(new BounceInterpolator());
    }
}
