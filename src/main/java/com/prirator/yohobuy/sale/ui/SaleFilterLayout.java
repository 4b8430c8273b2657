/*
 * Builds the sort-and-filter bar above the flash-sale product pager. Four radio tabs switch a
 * four-page ViewPager of SaleFragmentNew lists (default, new, price, discount), and a fifth tab
 * opens a popup with a category list and a list of values. Tab clicks update the arrow icons and
 * the fields flag, lastTabId and draw_left, then announce the switch on EventBus; the popup's
 * dismiss listener reads that state to re-check the tab that was active before the popup opened.
 * Filter data arrives as a JSON map event and is parsed into brandData, which feeds both popup
 * lists. Chosen values go into params and are posted to the activity 500 ms later, but only if
 * they differ from lastParams; the constructor registers on EventBus, so unregisterEventBus must
 * be called when the view is done.
 */
package com.prirator.yohobuy.sale.ui;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.handmark.pulltorefresh.library.PullToRefreshScrollView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.publicmodel.BrandInfo;
import com.prirator.yohobuy.publicmodel.CategoryItem;
import com.prirator.yohobuy.publicmodel.FilterItem;
import com.prirator.yohobuy.publicmodel.FilterOptions;
import com.prirator.yohobuy.utils.DensityUtils;
import com.prirator.yohobuy.utils.FilterParser;
import com.prirator.yohobuy.widget.IndexViewPager;
import com.prirator.yohobuy.widget.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import de.greenrobot.event.EventBus;
import unnamed.TabPagerAdapter2;
import unnamed.TagFilterAdapter;
import unnamed.FilterAdapter3;

/**
 * 闪购排序与筛选栏
 */
public class SaleFilterLayout extends FrameLayout {
	/**
	 * Arrow icons for the price and discount tabs. The discount constants resolve to the same
	 * drawables as the price ones, so both buttons show the same images. Each button's state is
	 * kept in its own field, priceIcon or discountIcon, and compared only against these ints.
	 */
	private static final int   ASC_PRICE_ICON = R.drawable.sort_price_asc_icon;
	private static final int   DESC_PRICE_ICON = R.drawable.sort_price_desc_icon;
	private static final int   BASE_PRICE_ICON = R.drawable.sort_price_icon;
	private static final int   BASE_DISCOUNT_ICON = R.drawable.sort_price_icon;
	private static final int   ASC_DISCOUNT_ICON = R.drawable.sort_price_asc_icon;
	private static final int   DESC_DISCOUNT_ICON = R.drawable.sort_price_desc_icon;
	/**
	 * Arrow images for the filter tab; its click handler flips filterIcon between these two.
	 */
	private static final int   DROP_UP_ICON = R.drawable.dropdown_icon;
	private static final int   DROP_DOWN_ICON = R.drawable.dropdown_icon_2;
	
	/**
	 * Content of the popup (category list, value list, cancel). It is inflated without a parent
	 * because it is handed to the PopupWindow rather than added to this layout.
	 */
	private View rootView;
    /**
     * Sort row that SortChangeEvent shows or hides.
     */
    private LinearLayout   topView;
	private RadioGroup filterGroup;
    private RadioButton defaultBtn;
    private RadioButton newBtn;
    private RadioButton priceBtn;
    private RadioButton discountBtn;
    private RadioButton filterBtn;
    /**
     * Pages 0 default, 1 new, 2 price, 3 discount, in the order initFragments adds them; every
     * setCurrentItem call here relies on that order.
     */
    private IndexViewPager viewPager;
	private TabPagerAdapter2 pagerAdapter;
	private SaleFragmentNew defaultFragment;
	private SaleFragmentNew newFragment;
	private SaleFragmentNew priceFragment;
	private SaleFragmentNew discountFragment;
	private FragmentManager fragmentManager;

	private ListView screenListView;
	private ListView subListView;
	private TextView cancelButton;
	
	/**
	 * Current filter query sent to the activity. Keys written here include gender, age_level,
	 * brand, color, size, price, p_d, sort and is_stock, plus any extra entries a sort map brings.
	 */
	private Map<String, String> params = new HashMap<String, String>();
	/**
	 * Copy of params as last handled; scheduleParamsUpdate compares against it so an unchanged
	 * query is not posted twice.
	 */
	private Map<String, String> lastParams = new HashMap<String, String>();
	/**
	 * Created with the looper of the thread that builds this view, which is where the delayed
	 * param updates run.
	 */
	private Handler handler = new Handler();
	/**
	 * Adapters for the popup's two lists. They are built on first open and set to null by
	 * resetFilters, so the next open rebuilds them from fresh data.
	 */
	private TagFilterAdapter screenAdapter;
	private FilterAdapter3 subAdapter;
	/**
	 * Holds the label text of the chosen category, which is matched against the same string
	 * resources to pick which value list to show.
	 */
	private String screenValue; // 筛选类型
	private String subValue; // 类型下的选中值
	private PopupWindow popupWindow;
	/**
	 * Parsed filter data; null until the first set_Screen_data event. showScreenPanel opens the
	 * popup only once it is set.
	 */
	private FilterOptions brandData;
	private PullToRefreshScrollView scrollView;
	
	/**
	 * Set when the first filter data is parsed, so later set_Screen_data events are ignored until
	 * resetFilters clears it.
	 */
	private boolean isLoad = false;
	private boolean priceIsUp = true; // 默认价格为升序
	private boolean discountIsUp = false; //默认折扣为降序
	private boolean isFilter = false;
	
	/**
	 * Current arrow of each button, kept as state: each click compares it with the constants to
	 * choose the next arrow.
	 */
	private int priceIcon = 0;
	private int discountIcon = 0;
    private int filterIcon = 0;
    
    /*标志位---是否通过筛选按钮打开了弹层,弹层关闭时需要恢复之前选中的排序项*/
	private boolean isReBack = false;
	/**
	 * 当前选中的排序项
	 */
	private int flag = -1;
	/**
	 * Uses the same numbering as flag: -1 default, 0 new, 1 price, 2 discount. flag also takes 3
	 * while the filter tab is active, but the filter tab never writes lastTabId, so onDismiss can
	 * restore the earlier tab from it.
	 */
	private int lastTabId = -1; //保存上次选中的try_id
	/**
	 * Arrow drawable of the last price or discount choice, put back on that button when the popup
	 * closes and sent in TabEvent.
	 */
	private int draw_left;
	//跟性别设置有关的变量
	private boolean hasMultiSex = false;
	
    
    /**
     * The fragment manager backs the pager adapter, and the scroll view is handed to every page
     * fragment, so both are set before initViews runs.
     */
    public SaleFilterLayout(Context context, FragmentManager fragmentManager,
    		PullToRefreshScrollView scrollView) {
        super(context);
        this.fragmentManager = fragmentManager;
        this.scrollView = scrollView;
        initViews();
    }

    private void initViews() {
    	// The order matters: initFragments needs the viewPager from bindViews, and the listeners
    	// call into the buttons and fragments that both earlier steps create.
    	bindViews();
    	initFragments();
        setListeners();
    }

    private void bindViews() {
		// Popup content is inflated detached here; only the sort row below becomes a child of this
		// layout.
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.sale_popup_layout_two, null);
		screenListView = (ListView) rootView.findViewById(R.id.screen_list);
		subListView = (ListView) rootView.findViewById(R.id.sub_screen_list);
		cancelButton = (TextView) rootView.findViewById(R.id.popup_cancel);
		
        // View.inflate with this as the root attaches the sort row to this layout, which is why
        // the findViewById calls that follow, made on this, find the buttons.
        topView = (LinearLayout)View.inflate(getContext(), R.layout.sale_sort_layout, this).findViewById(R.id.sort_filter);
        filterGroup = (RadioGroup) findViewById(R.id.sale_sort_group);
        
        defaultBtn = (RadioButton) findViewById(R.id.default_rb);
        newBtn = (RadioButton) findViewById(R.id.new_rb);
        priceBtn = (RadioButton) findViewById(R.id.price_rb);
        discountBtn = (RadioButton) findViewById(R.id.discount_rb);
        filterBtn = (RadioButton) findViewById(R.id.filter_rb);

        priceIcon = BASE_PRICE_ICON;
        discountIcon = BASE_DISCOUNT_ICON;
        filterIcon = DROP_UP_ICON;
        priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, priceIcon, 0);
        discountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, discountIcon, 0);
        filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, filterIcon, 0);
        // A negative padding of 35 dp pulls each right-hand arrow back toward the button's text.
        priceBtn.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), -35.0F));
        discountBtn.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), -35.0F));
        filterBtn.setCompoundDrawablePadding(DensityUtils.dpToPx(getContext(), -35.0F));
        
        viewPager = (IndexViewPager)findViewById(R.id.pager);
        viewPager.setScanScroll(false);
        // With four pages, a limit of 3 keeps every page fragment alive, so switching tabs does
        // not rebuild the lists.
        viewPager.setOffscreenPageLimit(3);

        // Registers both onEventMainThread methods. unregisterEventBus must undo this, or the
        // default bus keeps holding a reference to this view.
        EventBus.getDefault().register(this);
        // gender starts present but empty; nullToEmpty makes this compare equal to an absent key.
        params.put("gender", "");
    }

    private void setListeners() {

    	// A checked-state change only asks the matching page to update its layout. The filter
    	// button has no page and falls through to the default case.
    	filterGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
				case R.id.default_rb:
					defaultFragment.updateLayout();
					break;
				case R.id.new_rb:
					newFragment.updateLayout();
					break;
				case R.id.price_rb:
					priceFragment.updateLayout();
					break;
				case R.id.discount_rb:
					discountFragment.updateLayout();
					break;
				default:
					break;
				}

            }
        });
    	
    	defaultBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Shows page 0 and returns all three arrows to their base images. It does not
				// change the priceIcon and discountIcon fields, so returning to price later keeps
				// its earlier direction. The posted FilterEvent(0) leaves arrow and direction at
				// their defaults.
				viewPager.setCurrentItem(0);
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_PRICE_ICON, 0);
		        discountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_DISCOUNT_ICON, 0);
		        filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, DROP_UP_ICON, 0);
		        flag = -1;
		        lastTabId = -1;
		        EventBus.getDefault().post(new FilterEvent(0));
			}
		});
    	
    	newBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// Same steps as the default tab, for page 1, with flag and lastTabId 0.
				viewPager.setCurrentItem(1);
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_PRICE_ICON, 0);
		        discountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_DISCOUNT_ICON, 0);
		        filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, DROP_UP_ICON, 0);
		        flag = 0;
		        lastTabId = 0;
		        EventBus.getDefault().post(new FilterEvent(1));
			}
		});
    	
    	priceBtn.setOnClickListener(new OnClickListener() {
			
			// When priceIcon is still the base image, the first click picks ascending. A click
			// while price is already active (flag 1) toggles between ascending and descending.
			// Arriving from another tab with the icon already ascending or descending keeps that
			// direction: for example, price ascending, then new, then price again still shows
			// ascending.
			@Override
			public void onClick(View v) {
				
				/*第一次点击按照升序查询*/
				if (priceIcon == BASE_PRICE_ICON) {
					priceIcon = ASC_PRICE_ICON;
					priceIsUp = true;
				} else if (priceIcon == ASC_PRICE_ICON && flag == 1) {
					priceIcon = DESC_PRICE_ICON;
					priceIsUp = false;
				} else if (priceIcon == DESC_PRICE_ICON && flag == 1) {
					priceIcon = ASC_PRICE_ICON;
					priceIsUp = true;
				}
				priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, priceIcon, 0);
		        discountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_DISCOUNT_ICON, 0);
		        filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, DROP_UP_ICON, 0);
		        viewPager.setCurrentItem(2);
		        
		        // The order is pushed to the fragment only on a repeat click, which is tested
		        // against flag before flag is overwritten below. On first arrival the page is only
		        // shown, and the FilterEvent carries the direction.
		        if (flag == 1) {
					priceFragment.setOrder(priceIsUp ? AppConfig.sortPriceAsc : AppConfig.sortPriceDesc);
		        }
				EventBus.getDefault().post(new FilterEvent(2, priceIcon, priceIsUp));
				// flag is set after the check above, so the next click on this tab counts as a
				// repeat.
				flag = 1;
				lastTabId = 1;
				draw_left = priceIcon;
			}
		});
    	
    	discountBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Same cycle as price, keyed on flag 2. The base image goes to the ascending icon
				// with discountIsUp false, ascending goes to descending with false, and descending
				// goes back to ascending with true.
				if (discountIcon == BASE_DISCOUNT_ICON) {
					discountIcon = ASC_DISCOUNT_ICON;
					discountIsUp = false;
				} else if (discountIcon ==  ASC_DISCOUNT_ICON && flag == 2) {
					discountIcon = DESC_DISCOUNT_ICON;
					discountIsUp = false;
				} else if (discountIcon == DESC_DISCOUNT_ICON && flag == 2) {
					discountIcon = ASC_DISCOUNT_ICON;
					discountIsUp = true;
				}
				discountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, discountIcon, 0);
		        priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_PRICE_ICON, 0);
		        filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, DROP_UP_ICON, 0);
		        viewPager.setCurrentItem(3);
		        
		        if (flag == 2) {
		        	discountFragment.setOrder(discountIsUp ? AppConfig.productDateDesc : AppConfig.productDateAsc);
		        }
		        EventBus.getDefault().post(new FilterEvent(3, discountIcon, discountIsUp));
		        flag = 2;
                lastTabId = 2;
                draw_left = discountIcon;
			}
		});
    	
        filterBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
            	// isReBack marks that the popup was opened from this tab, so onDismiss re-checks
            	// the tab selected before it. flag becomes 3 below, but lastTabId keeps the
            	// earlier tab for that restore.
            	isReBack = true;
            	// Flips the filter arrow on each click.
            	if(filterIcon == DROP_UP_ICON){
            		filterIcon = DROP_DOWN_ICON;
                } else if (filterIcon == DROP_DOWN_ICON) {
                    filterIcon = DROP_UP_ICON;
                } else if (filterIcon == DROP_UP_ICON) {
                    filterIcon = DROP_DOWN_ICON;
                }
                priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_PRICE_ICON, 0);
                discountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_DISCOUNT_ICON, 0);
                filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, filterIcon, 0);
                showScreenPanel();
                flag = 3;
            }
        });
        
    	// Dismissing runs the popup's dismiss listener, so cancel also restores the previous tab
    	// when the popup came from the filter tab.
    	cancelButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (popupWindow != null) {
					popupWindow.dismiss();
				}
			}
		});
    }

    /**
     * Re-sends the stored direction to the page on screen, reading priceIsUp or discountIsUp,
     * which change_order_arrow events flip. Pages 0 and 1 have no direction and are left alone.
     */
    public void updateArrowIcon() {
    	int position = viewPager.getCurrentItem();
		if (2 == position) {
			priceFragment.setOrder(priceIsUp ? AppConfig.sortPriceAsc : AppConfig.sortPriceDesc);
		} else if (3 == position) {
			discountFragment.setOrder(discountIsUp ? AppConfig.productDateDesc : AppConfig.productDateAsc);
		}
    }
	
    /**
     * Notifies the new, price and discount pages; the default page is not included.
     */
    public void refreshFragments() {
    	newFragment.notifyDataChanged();
    	priceFragment.notifyDataChanged();
    	discountFragment.notifyDataChanged();
    }
    
    /**
     * Returns the bar to its starting state. It clears the adapters' selections before dropping
     * them, forgets the filter data so the next set_Screen_data event is parsed again, empties
     * both param maps, and selects the default tab with base arrows. Unlike the constructor, it
     * leaves params fully empty rather than holding an empty gender, and it posts no query.
     */
    public void resetFilters() {
    	refreshFragments();
    	
    	if (screenAdapter != null) {
      	  screenAdapter.clearSelection();
      }
      if (subAdapter != null) {
      	  subAdapter.clearItems();
      	  subAdapter.clearSelections();
      }
      screenAdapter = null;
      subAdapter = null;
      screenValue = null;
      subValue = null;
      brandData = null;
      hasMultiSex = false;
      isLoad = false;
      if (params != null) {
    	  params.clear();
      }
      if (lastParams != null) {
    	  lastParams.clear();
      }
      
      // setChecked fires the group listener, so the default page also runs updateLayout.
      defaultBtn.setChecked(true);
      viewPager.setCurrentItem(0);
      flag = -1;
      lastTabId = -1;
      
      priceIsUp = true; // 默认价格为升序
      discountIsUp = false; //默认折扣为降序
      priceIcon = BASE_PRICE_ICON;
      discountIcon = BASE_DISCOUNT_ICON;
      filterIcon = DROP_UP_ICON;
      priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, priceIcon, 0);
      discountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, discountIcon, 0);
      filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, filterIcon, 0);
    }
    
    /**
     * Opens the popup below the given view without the brandData check that showScreenPanel makes.
     * With no data, buildScreenPopup only shows a toast, and the popup opens with whatever its
     * lists already hold.
     */
    public void showScreenPopup(View anchor) {
    	showPopupWindow(anchor);
    }
    
    private void showScreenPanel() {
		if (brandData != null) {
			showPopupWindow(filterGroup);
		} else {
			ToastHelper.makeTextRes(getContext(), R.string.loading_error_info, Toast.LENGTH_SHORT).show();
		}
	}
    
    /**
     * The PopupWindow is created once around rootView, which buildScreenPopup returns on every
     * call. The dismiss listener is therefore attached only once, and later calls just refresh the
     * lists and show the popup again at full width and SCREEN_H height.
     */
    private void showPopupWindow(View anchor) {
    	View popupView = buildScreenPopup();
        if (popupWindow == null) {
            popupWindow = new PopupWindow(popupView, LayoutParams.MATCH_PARENT, YohoBuyApplicationLike.SCREEN_H);
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

				@Override
				public void onDismiss() {
					// If the popup was opened from the filter tab, this re-checks child
					// lastTabId+1 (so -1, default, maps to child 0, and 1, price, maps to child
					// 2). It then puts the saved arrow back on price or discount, restores flag,
					// resets the filter arrow and informs the activity through TabEvent. Otherwise
					// it only posts a RefreshEvent.
					if (isReBack) {
						((RadioButton) filterGroup.getChildAt(lastTabId+1)).setChecked(true);
                    	if(1 == lastTabId){
                        	priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, draw_left, 0);
                    	} else if(2 == lastTabId){
                    		discountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, draw_left, 0);
                    	}
                    	flag = lastTabId;

                        filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, DROP_UP_ICON, 0);
                        EventBus.getDefault().post(new SaleActivity.TabEvent(flag,draw_left));
                    	isReBack = false;
                    }else{
                    	EventBus.getDefault().post(new SaleActivity.RefreshEvent());
                    }
				}
            	
            });
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        // On older platform versions a PopupWindow dismisses on outside touches only when it has a
        // background drawable, so an empty BitmapDrawable is set.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.showAsDropDown(anchor);
    }

    /**
     * Each page fragment gets the pager, the shared scroll view and its own page index. The order
     * of the add calls fixes the indexes 0 to 3 used by setCurrentItem throughout.
     */
    private void initFragments() {
    	defaultFragment = new SaleFragmentNew(viewPager, scrollView, 0);
    	newFragment = new SaleFragmentNew(viewPager, scrollView, 1);
    	priceFragment = new SaleFragmentNew(viewPager, scrollView, 2);
    	discountFragment = new SaleFragmentNew(viewPager, scrollView, 3);
    	
    	pagerAdapter = new TabPagerAdapter2(fragmentManager, getContext());
    	pagerAdapter.addFragment(defaultFragment, getResources().getString(R.string.default_text), "default");
    	pagerAdapter.addFragment(newFragment, getResources().getString(R.string.new_text), "new");
    	pagerAdapter.addFragment(priceFragment, getResources().getString(R.string.price_text), "price");
    	pagerAdapter.addFragment(discountFragment, getResources().getString(R.string.discount_text), "discount");
    	
        viewPager.setAdapter(pagerAdapter);
        
    }
    
  /**
   * Takes posted events of any type on the main thread, but only HashMap events are examined. The
   * param maps this class posts carry none of the keys checked here, so they pass through
   * unchanged.
   */
  public void onEventMainThread(Object object) {
  		if (object instanceof HashMap) {
  			if (((HashMap) object).containsKey("set_Screen_data")) {
	  			// The data is parsed only once per reset. With more than one sex entry, gender is
	  			// widened to 1,2,3, and hasMultiSex records this so applyScreenParam can restore
	  			// the same value.
	  			if (!isLoad) {
		        	isLoad = true;
		        	brandData = FilterParser.parseFilter((JSONObject) ((HashMap) object).get("set_Screen_data"));
		        	if (brandData != null && brandData.getSexList() != null && brandData.getSexList().size() > 1) {
		  				hasMultiSex = true;
		  				params.put("gender", "1,2,3");
		  			}
	        	}
  			}
  			if (((HashMap) object).containsKey("SALE_TOP_BANNER")) {
  			}
  			// Only flips the stored direction; the arrow icon and the fragment's order are not
  			// touched here, and updateArrowIcon applies the new direction.
  			if (((HashMap) object).containsKey("change_order_arrow")) {
  				String type = (String) (((HashMap) object).get("change_order_arrow"));
  				if ("price".equals(type)) {
  					priceIsUp = (priceIsUp ? false : true);
  				} else if ("discount".equals(type)) {
  					discountIsUp = (discountIsUp ? false : true);
  				}
  			}
  		}
  }

  /**
   * A true value shows the sort row and false hides it; a null topView is skipped.
   */
  public void onEventMainThread(SaleFragmentNew.SortChangeEvent scrollEvent) {
  		if (scrollEvent.value) {
  			if (topView != null) {
  				topView.setVisibility(View.VISIBLE);
  			}
  		} else {
  			if (topView != null) {
  				topView.setVisibility(View.GONE);
  			}
  		}
  }

    /**
     * Builds the category list once per reset, then the value list. It returns rootView even when
     * data is missing, after showing a toast.
     */
    private View buildScreenPopup() {
    	if (brandData != null) {
    		if (screenAdapter == null) {
    			screenAdapter = new TagFilterAdapter(getContext(), getScreenListData(), screenValue, tagListener);
	    		screenListView.setAdapter(screenAdapter);
    		}
    		buildSubPopup();
    	} else {
    		ToastHelper.makeTextRes(getContext(), R.string.loading_error_info, Toast.LENGTH_SHORT).show();
    	}
        return rootView;
    }
    
    /**
     * Adds one header for each non-empty list, in the fixed order gender, age, brand, sort, color,
     * size, price, discount. Each header holds only a label, and tagListener and getSubListData
     * later match screenValue against these same strings, so the label text works as the key. For
     * example, data with only sex and color lists gives two rows, gender then color.
     */
    private List getScreenListData() {
    	List items = new ArrayList();
    	
    	if (brandData.getSexList() != null && brandData.getSexList().size() > 0) {
    		FilterItem sex = new FilterItem();
    		sex.setName(getResources().getString(R.string.gender_text));
    		if (items != null) {
    			items.add(sex);
    		}
    	}
    	if (brandData.getAgeList() != null && brandData.getAgeList().size() > 0) {
    		FilterItem age = new FilterItem();
    		age.setName(getResources().getString(R.string.age_level_text));
    		if (items != null) {
    			items.add(age);
    		}
    	}
    	if (brandData.getBrandList() != null && brandData.getBrandList().size() > 0) {
    		FilterItem brand = new FilterItem();
    		brand.setName(getResources().getString(R.string.brand_text));
    		if (items != null) {
    			items.add(brand);
    		}
    	}
    	if (brandData.getSortList() != null && brandData.getSortList().size() > 0) {
    		FilterItem sort = new FilterItem();
    		sort.setName(getResources().getString(R.string.sort_text_new));
    		if (items != null) {
    			items.add(sort);
    		}
    	}
    	if (brandData.getColorList() != null && brandData.getColorList().size() > 0) {
    		FilterItem color = new FilterItem();
    		color.setName(getResources().getString(R.string.color_text));
    		if (items != null) {
    			items.add(color);
    		}
    	}
    	if (brandData.getSizeList() != null && brandData.getSizeList().size() > 0) {
    		FilterItem size = new FilterItem();
    		size.setName(getResources().getString(R.string.size_text));
    		if (items != null) {
    			items.add(size);
    		}
    	}
    	if (brandData.getPriceRangeList() != null && brandData.getPriceRangeList().size() > 0) {
    		FilterItem price = new FilterItem();
    		price.setName(getResources().getString(R.string.price_text_new));
    		if (items != null) {
    			items.add(price);
    		}
    	}
    	if (brandData.getDiscountList() != null && brandData.getDiscountList().size() > 0) {
    		FilterItem discount = new FilterItem();
	    	discount.setName(getResources().getString(R.string.discount_text));
	    	if (items != null) {
	    		items.add(discount);
	    	}
    	}

    	return items;
    }
    
    /**
     * Records the chosen category label. If the value list already exists, it is refilled with
     * that category's values plus a leading "all" entry. If the value adapter has not been built
     * yet, screenValue is only stored, and getSubListData uses it when buildSubPopup creates the
     * adapter.
     */
    private TagFilterAdapter.OnTagSelectedListener tagListener = new TagFilterAdapter.OnTagSelectedListener() {
		
		@Override
		public void onTagSelected(String item, int position) {
			screenValue = item;
			if (subAdapter != null) {
				subAdapter.setFilterKey(screenValue);
				subAdapter.setSelectedName(subValue);
				List items = new ArrayList();
				
				// Each category puts a sentinel at index 0. The gender sentinel has id "", and
				// most others have "-1", the key applyScreenParam reads as clearing a filter. The
				// sort sentinel instead carries sort "" in its parameter map, which applySortParam
				// reads as clearing sort.
				if (getResources().getString(R.string.gender_text).equals(screenValue)) {
					items.addAll(brandData.getSexList());
					FilterItem all = new FilterItem();
					all.setName(getResources().getString(R.string.show_all_text));
					all.setId("");
					if (items != null) {
						items.add(0, all);
					}
				} else if (getResources().getString(R.string.age_level_text).equals(screenValue)) {
					items.addAll(brandData.getAgeList());
					FilterItem all = new FilterItem();
					all.setName(getResources().getString(R.string.all_text));
					all.setId("-1");
					if (items != null) {
						items.add(0, all);
					}
				} else if (getResources().getString(R.string.brand_text).equals(screenValue)) {
					items.addAll(brandData.getBrandList());
					BrandInfo all = new BrandInfo();
					all.setmBrandName(getResources().getString(R.string.all_brand));
					all.setmBrandID(Integer.parseInt("-1"));
					if (items != null) {
						items.add(0, all);
					}
				} else if (getResources().getString(R.string.sort_text_new).equals(screenValue)) {
					items.addAll(brandData.getSortList());
					CategoryItem sort = new CategoryItem();
					sort.setSort_name(getResources().getString(R.string.sort_new));
					HashMap hash = new HashMap();
					hash.put("sort", "");
					sort.setRelation_parameter(hash);
					if (items != null) {
						items.add(0, sort);
					}
				} else if (getResources().getString(R.string.color_text).equals(screenValue)) {
					items.addAll(brandData.getColorList());
					FilterItem all = new FilterItem();
					all.setName(getResources().getString(R.string.no_limit_text));
					all.setId("-1");
					if (items != null) {
						items.add(0, all);
					}
				} else if (getResources().getString(R.string.size_text).equals(screenValue)) {
					items.addAll(brandData.getSizeList());
					FilterItem all = new FilterItem();
					all.setName(getResources().getString(R.string.size_new));
					all.setId("-1");
					if (items != null) {
						items.add(0, all);
					}
				} else if (getResources().getString(R.string.price_text_new).equals(screenValue)) {
					items.addAll(brandData.getPriceRangeList());
					FilterItem all = new FilterItem();
					all.setName(getResources().getString(R.string.price_new));
					all.setId("-1");
					if (items != null) {
						items.add(0, all);
					}
				} else if (getResources().getString(R.string.discount_text).equals(screenValue)) {
					items.addAll(brandData.getDiscountList());
					FilterItem all = new FilterItem();
					all.setName(getResources().getString(R.string.discount_new));
					all.setId("-1");
					if (items != null) {
						items.add(0, all);
					}
				}
				
				subAdapter.setItems(items);
			}
		}
	};
    
    /**
     * Creates the value-list adapter once, seeded from screenValue; later refills go through
     * tagListener.
     */
    private void buildSubPopup() {
    	if (brandData != null) {
    		if (subAdapter == null) {
	    		subAdapter = new FilterAdapter3(getContext(), getSubListData(), screenValue,
	                    filterClickListener);
	    		subListView.setAdapter(subAdapter);
    		}
    	} else {
    		ToastHelper.makeTextRes(getContext(), R.string.loading_error_info, Toast.LENGTH_SHORT).show();
    	}
    }
    
    /**
     * Uses the same lists and sentinels as tagListener, but only for the first build. An empty
     * screenValue falls back to the gender list, the first header getScreenListData adds when sex
     * data exists.
     */
    private List getSubListData() {
    	List items = new ArrayList();
    	
    	if (TextUtils.isEmpty(screenValue)) {
    		items.addAll(brandData.getSexList());
			FilterItem all = new FilterItem();
			all.setName(getResources().getString(R.string.show_all_text));
			all.setId("");
			if (items != null) {
				items.add(0, all);
			}
    	} else if (getResources().getString(R.string.gender_text).equals(screenValue)) {
			items.addAll(brandData.getSexList());
			FilterItem all = new FilterItem();
			all.setName(getResources().getString(R.string.show_all_text));
			all.setId("");
			if (items != null) {
				items.add(0, all);
			}
		} else if (getResources().getString(R.string.age_level_text).equals(screenValue)) {
			items.addAll(brandData.getAgeList());
			FilterItem all = new FilterItem();
			all.setName(getResources().getString(R.string.all_text));
			all.setId("-1");
			if (items != null) {
				items.add(0, all);
			}
		} else if (getResources().getString(R.string.brand_text).equals(screenValue)) {
			items.addAll(brandData.getBrandList());
			FilterItem all = new FilterItem();
			all.setName(getResources().getString(R.string.all_brand));
			all.setId("-1");
			if (items != null) {
				items.add(0, all);
			}
		} else if (getResources().getString(R.string.sort_text_new).equals(screenValue)) {
			items.addAll(brandData.getSortList());
			CategoryItem sort = new CategoryItem();
			sort.setSort_name(getResources().getString(R.string.sort_new));
			HashMap hash = new HashMap();
			hash.put("sort", "");
			sort.setRelation_parameter(hash);
			sort.setId("-1");
			if (items != null) {
				items.add(0, sort);
			}
		} else if (getResources().getString(R.string.color_text).equals(screenValue)) {
			items.addAll(brandData.getColorList());
			FilterItem all = new FilterItem();
			all.setName(getResources().getString(R.string.no_limit_text));
			all.setId("-1");
			if (items != null) {
				items.add(0, all);
			}
		} else if (getResources().getString(R.string.size_text).equals(screenValue)) {
			items.addAll(brandData.getSizeList());
			FilterItem all = new FilterItem();
			all.setName(getResources().getString(R.string.size_new));
			all.setId("-1");
			if (items != null) {
				items.add(0, all);
			}
		} else if (getResources().getString(R.string.price_text_new).equals(screenValue)) {
			items.addAll(brandData.getPriceRangeList());
			FilterItem all = new FilterItem();
			all.setName(getResources().getString(R.string.price_new));
			all.setId("-1");
			if (items != null) {
				items.add(0, all);
			}
		} else if (getResources().getString(R.string.discount_text).equals(screenValue)) {
			items.addAll(brandData.getDiscountList());
			FilterItem all = new FilterItem();
			all.setName(getResources().getString(R.string.discount_new));
			all.setId("-1");
			if (items != null) {
				items.add(0, all);
			}
		}
    	
    	return items;
    }
    
    /**
     * Offers two callbacks: the String form for plain filters, and the map form for sort entries
     * whose parameters arrive as a map. Both close the popup first, which runs onDismiss (tab
     * restore or RefreshEvent) before params change, then update params and schedule the delayed
     * post.
     */
    private FilterAdapter3.FilterClickListener filterClickListener = new FilterAdapter3.FilterClickListener() {

        @Override
        public void onFilterSelected(int p, String value, String key) {
        	if (popupWindow != null) {
        		popupWindow.dismiss();
        	}
        	subValue = value;
        	if (subAdapter != null) {
        		subAdapter.setSelectedName(subValue);
        		subAdapter.notifyDataSetChanged();
        	}
        	applyScreenParam(p, key);
        	scheduleParamsUpdate();
        }

        @Override
        public void onFilterSelected(int p, String value, HashMap<String, String> data) {
        	if (popupWindow != null) {
        		popupWindow.dismiss();
        	}
        	subValue = value;
        	if (subAdapter != null) {
        		subAdapter.setSelectedName(subValue);
        		subAdapter.notifyDataSetChanged();
        	}
        	applySortParam(p, data);
        	scheduleParamsUpdate();
        }
    };
    
    /**
     * p is one of the TYPE_ constants. A key of "-1" removes that filter, any other key replaces
     * it, and a null key is ignored. For example, TYPE_SIZE with key 38 sets size to 38, and a
     * later "-1" removes size. TYPE_SORT is not handled here; sort goes through applySortParam.
     */
    private  void applyScreenParam(int p, String key) {
		if (key != null) {
			if (p == TYPE_GENDER) {
    			// Resetting gender restores a default instead of leaving the key out: 1,2,3 when
    			// several sexes exist, otherwise the first sex's id. The key stays removed only
    			// when there is no usable first sex entry.
    			if ("-1".equals(key)) {
    				params.remove("gender");
    				if (hasMultiSex) {
    					params.put("gender", "1,2,3");
    				} else if (brandData != null && brandData.getSexList() != null && brandData.getSexList().size() > 0 && brandData.getSexList().get(0) != null) {
    					params.put("gender", brandData.getSexList().get(0).getId());
    				}
    			} else {
    				params.put("gender", key);
    			}
        	} else if (p == TYPE_AGE) {
        		if ("-1".equals(key)) {
        			params.remove("age_level");
        		} else {
        			params.put("age_level", key);
        		}
        		
        	} else if (p == TYPE_BRAND) {
        		if ("-1".equals(key)) {
        			params.remove("brand");
        		} else {
        			params.put("brand", key);
        			
        		}
        	} else if (p == TYPE_COLOR) {
        		if ("-1".equals(key)) {
        			params.remove("color");
        		} else {
        			params.put("color", key);
        			
        		}
        	} else if (p == TYPE_SIZE) {
        		if ("-1".equals(key)) {
        			params.remove("size");
        		} else {
        			params.put("size", key);
        		}
        		
        	} else if (p == TYPE_PRICE) {
        		if ("-1".equals(key)) {
        			params.remove("price");
        		} else {
        			params.put("price", key);
        		}
        		
        	} else if (p == TYPE_DISCOUNT) {
        		if ("-1".equals(key)) {
        			params.remove("p_d");
        		} else {
        			params.put("p_d", key);
        		}
        	}
    	}
    }
    
    /**
     * An empty sort value (the "all" entry) removes sort. Otherwise every entry of data is merged
     * into params, which can add keys besides sort.
     */
    private void applySortParam(int p, HashMap<String, String> data) {
    	// 排序选中"全部"
		if (data != null) {
    		if ("".equals(data.get("sort"))) {
				params.remove("sort");
			} else {
				params.putAll(data);
			}
    	}
    }

    // 延迟更新
	private void scheduleParamsUpdate() {
		// Runs 500 ms after each choice, and each choice schedules its own runnable that compares
		// at run time. If two choices fall within the window, the first runnable posts the
		// combined params and updates lastParams, so the second finds them equal and posts
		// nothing.
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// There is nothing to send when both maps are empty, as after resetFilters before
				// any choice.
				if(lastParams.size() == 0 && params.size() == 0){
					return;
				}else{
					if(!paramsEqual(params,lastParams)){
						HashMap map = new HashMap();
						// The live params map is posted, not a copy, so the receiver sees any
						// later change to it.
						map.put(SaleActivity.class.getSimpleName(),params);
						EventBus.getDefault().post(map);
					}
					// The copy is made even when nothing was posted, keeping lastParams equal to
					// the state this check just saw.
					setLastParams(params);
				}
			}
		}, 500);
	}
	
	public void setLastParams(Map<String, String> paramsCompare) {
        lastParams.clear();
        lastParams.putAll(paramsCompare);
	}
	
	/**
	 * Compares only eight keys and treats missing and empty values alike. Other keys, such as
	 * is_stock or extra sort-map entries, never count as a change. A null lastParams gives false.
	 */
	private boolean paramsEqual(Map<String, String> params,Map<String, String> lastParams){
		if(lastParams == null)
			return false;
		
		String gender = nullToEmpty(params.get("gender"));
		String age_level = nullToEmpty(params.get("age_level"));
		String color = nullToEmpty(params.get("color"));
		String size = nullToEmpty(params.get("size"));
		String price = nullToEmpty(params.get("price"));
		String p_d = nullToEmpty(params.get("p_d"));
		String sort = nullToEmpty(params.get("sort"));
		String brand = nullToEmpty(params.get("brand"));
		
		String lastGender = nullToEmpty(lastParams.get("gender"));
		String lastAge_level = nullToEmpty(lastParams.get("age_level"));
		String lastColor = nullToEmpty(lastParams.get("color"));
		String lastSize = nullToEmpty(lastParams.get("size"));
		String lastPrice = nullToEmpty(lastParams.get("price"));
		String lastP_d = nullToEmpty(lastParams.get("p_d"));
		String lastSort = nullToEmpty(lastParams.get("sort"));
		String lastBrand = nullToEmpty(lastParams.get("brand"));
		
		if(gender.equals(lastGender) && age_level.equals(lastAge_level) && color.equals(lastColor)
			&& size.equals(lastSize) && price.equals(lastPrice) && p_d.equals(lastP_d) && sort.equals(lastSort) && brand.equals(lastBrand))
			return true;
		
		return false;
	}
	
	/**
	 * Maps null and "" to "", so an absent key and an empty value compare equal.
	 */
	private String nullToEmpty(String str) {
	        return TextUtils.isEmpty(str) ? "" : str;
	  }
    
    /**
     * Uses the filter row's on-screen y position: once the row scrolls above
     * SaleActivity.headerHeight, the activity is told to show its nav bar, and otherwise to hide
     * it.
     */
    public void updateNavBarVisibility(){
    	int[] outLocation = new int[2];
    	filterGroup.getLocationOnScreen(outLocation);
    	int topMargin = outLocation[1];
    	if(topMargin < SaleActivity.headerHeight){
    		EventBus.getDefault().post(new SaleActivity.NavBarEvent("showNavBar"));
    	} else{
    		EventBus.getDefault().post(new SaleActivity.NavBarEvent("hideNavBar"));
    	}
    }
    /**
     * 进行更新视图和设置值
     * @param tabId : try_id
     * @param drawable_left: 左drawable的值
     */
    public void restoreSelection(int tabId,int drawable_left) {
    	// Only records state in flag numbering; no button, icon or page is changed.
    	flag = tabId;
    	draw_left = drawable_left;
    	lastTabId = flag;
    }
    
    /**
     * Applies a FilterEvent, whose tabIndex is a pager index from 0 to 3. It checks the child at
     * that index, puts the arrow back on price (2) or discount (3), resets the other arrows,
     * copies the direction and arrow into the matching fields, and shows that page. The same index
     * is stored in flag and lastTabId unchanged.
     */
    public void restoreFilterState(FilterEvent e) {
    	int draw_left = e.arrowRes;
    	int tabId = e.tabIndex;
    	boolean isUp = e.ascending;
    	
    	flag = tabId;
    	lastTabId = tabId;
    	this.draw_left = draw_left;
    	/*选中当前帧*/
    	((RadioButton) filterGroup.getChildAt(tabId)).setChecked(true);
    	
    	/*将图标设置为当前状态*/
    	if(2 == tabId || 3 == tabId){
    		((RadioButton) filterGroup.getChildAt(tabId)).setCompoundDrawablesWithIntrinsicBounds(0, 0, draw_left, 0);
    	}
    	/*将升降重置*/
		if(tabId == 0 || tabId == 1){
			discountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_DISCOUNT_ICON, 0);
			priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_PRICE_ICON, 0);
		}
		
		if(tabId == 2){
			priceIsUp = isUp;
			priceIcon = draw_left;
			
			discountBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_DISCOUNT_ICON, 0);
			filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, DROP_UP_ICON, 0);
		}
    	
    	if(tabId == 3){
    		discountIsUp = isUp;
    		discountIcon = draw_left;
    		
    		priceBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, BASE_PRICE_ICON, 0);
    		filterBtn.setCompoundDrawablesWithIntrinsicBounds(0, 0, DROP_UP_ICON, 0);
    	}
    	// The page is switched last, after the buttons and fields reflect the event.
    	viewPager.setCurrentItem(tabId);
    }
    /**
     * Forwards loadNextPage to the page on screen; indexes outside 0 to 3 do nothing.
     */
    public void refreshCurrentFragment() {
    	int index = viewPager.getCurrentItem();
    	if(index == 0){
    		defaultFragment.loadNextPage();
    	}else if(1 == index){
    		newFragment.loadNextPage();
    	}else if(2 == index){
    		priceFragment.loadNextPage();
    	}else if(3 == index){
    		discountFragment.loadNextPage();
    	}
    }
    
    /**
     * Must pair with the registration in bindViews.
     */
    public void unregisterEventBus() {
    	EventBus.getDefault().unregister(this);
    }
    
    /**
     * 排序 tab 切换事件
     */
    public static class FilterEvent {
    	/**
    	 * 一个是箭头；一个当前id
    	 */
    	public boolean ascending;
		public int arrowRes;
		public int tabIndex;
    	/**
    	 * Used by the price and discount tabs; arrowRes is the drawable now shown on that button.
    	 */
    	public FilterEvent(int id, int arrowRes, boolean isUp){
    		this.arrowRes = arrowRes;
    		this.tabIndex = id;
    		this.ascending = isUp;
    	}
    	/**
    	 * Leaves arrowRes at 0 and ascending at false, the Java defaults; the default and new tabs
    	 * use this form.
    	 */
    	public FilterEvent(int id){
    		this.tabIndex = id;
    	}
    }
    
    /**
     * Category codes passed as p to applyScreenParam. Their numbering differs from both the pager
     * indexes and flag.
     */
    public static int TYPE_GENDER = 0;
	public static int TYPE_BRAND = 1;
    public static int TYPE_SORT = 2;
	public static int TYPE_COLOR = 3;
	public static int TYPE_SIZE = 4;
	public static int TYPE_PRICE = 5;
	public static int TYPE_DISCOUNT = 6;
	public static int TYPE_AGE = 7;

	/** The activity's own tab row (all, newest, price, discount, stock). */
	private RadioGroup tabGroup;

	public void setTabGroup(RadioGroup tabGroup) {
		this.tabGroup = tabGroup;
	}

	/**
	 * Stock is a switch beside the sort tabs, not a sort of its own: each call turns the in-stock
	 * filter (is_stock = Y, the flag the listed products carry) on or off and reloads the lists at
	 * once, keeping the sort chosen before (tabId as counted in flag, sortValue its arrow icon).
	 * resetFilters clears it with the other params.
	 */
	public void toggleStock(int tabId, int sortValue) {
		// Recorded first, so flag and lastTabId hold the sort to keep.
		restoreSelection(tabId, sortValue);
		if (params.containsKey("is_stock")) {
			params.remove("is_stock");
		} else {
			params.put("is_stock", "Y");
		}
		// Posted at once, in the same map shape scheduleParamsUpdate uses, with no delay and no
		// paramsEqual check.
		HashMap map = new HashMap();
		map.put(SaleActivity.class.getSimpleName(), params);
		EventBus.getDefault().post(map);
		// Syncing lastParams means any delayed update still pending finds nothing changed and
		// posts no duplicate.
		setLastParams(params);
	}
}
