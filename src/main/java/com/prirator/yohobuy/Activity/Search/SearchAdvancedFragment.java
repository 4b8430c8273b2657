/*
 * Lets the user build an advanced product search from category, brand, price range and color,
 * showing each choice as a label and keeping all of them in one SearchCondition. Category, brand
 * and color are picked in separate screens started for a result, and onActivityResult copies their
 * extras into the condition. Price arrives from PriceSelectView through priceChange. For search
 * type 0, onCreate restores the last saved condition before onCreateView runs initView, so the
 * labels and the delayed price setting reflect it. The search button stores the condition as a
 * search record and opens the result screen with it turned into request parameters, while the
 * public getters expose the same condition without searching.
 */
package com.prirator.yohobuy.Activity.Search;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.cyretix.util.Logger;

import com.prirator.R;
import com.prirator.yohobuy.Activity.Index.OnSaleAreaActivity;
import com.prirator.yohobuy.Activity.Sort.NewCategoryActivity;
import com.prirator.yohobuy.Activity.Sort.SearchBrandActivity;
import com.prirator.yohobuy.Activity.Sort.SortActivity;
import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.SearchCondition;
import com.prirator.yohobuy.Request.Manager;
import com.prirator.yohobuy.utils.Utils;
import com.prirator.yohobuy.Widget.PriceSelectView;
import com.prirator.yohobuy.Request.SearchManager;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SearchAdvancedFragment extends Fragment implements View.OnClickListener,
        RadioGroup.OnCheckedChangeListener, PriceSelectView.PriceChangeListener
{
    /**
     * Looked up by name in onCreate; the search click and both public getters depend on it.
     */
    private SearchManager mSearchManager;
    /**
     * The condition every picker edits. It is null between onCreate and initView, and during the
     * clear button's reset, because initView replaces a null condition with a fresh one.
     */
    private SearchCondition mSearchCondition;
    /**
     * Reloaded on each search click so the current condition can be matched against stored
     * records.
     */
    private List<SearchCondition> mSearchRecords;

    

    private RelativeLayout vRelativeChooseCategory;
    private RelativeLayout vRelativeLayoutChooseBrand;
    private TextView vTextCategory;
    private TextView vTextBrand;
    private TextView vTextPriceLevels;
    private PriceSelectView vPriceSelectView;
    private Button vSearchBtn;
    private Button vClearSearchConditionBtn;
    private Button vDoneBtn;

    /**
     * Price bounds copied from a restored condition. They are kept only so the timer-driven
     * handler can pass them to setPrice once the view has a width; priceChange does not update
     * them.
     */
    private String mHighPrice = null;
    private String mLowPrice = null;
    private RelativeLayout vRelativeLayoutChooseColor;
    private TextView vTextColor;
    /**
     * Request codes handed to startActivityForResult. onActivityResult tells the three pickers'
     * results apart by these values, so they must stay distinct.
     */
    private final int REQUEST_CATEGROY = 5;
    private final int REQUEST_BRAND = 2;
    private final int REQUEST_COLOR = 4;
    /**
     * Layout mode read from the "searchtype" argument, 0 when absent. initSortSearch maps 0 to 3
     * onto visible rows and buttons, and only mode 0 restores the last saved condition.
     */
    private int searchType = 0;
    private LinearLayout shadowLayout;
    /**
     * Set to false whenever the user opens a picker or changes the price.
     */
    public boolean isClear = false;
    /**
     * Created only when a restored condition is shown; the handler or onDestroyView cancels it and
     * sets it back to null.
     */
    private Timer mTimer = null;
    /**
     * Value of the "id" argument, only stored here.
     */
    public String id;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each picker's result is applied only for RESULT_OK with non-null data and extras; a
        // cancelled picker leaves the condition and label as they were.
        switch (requestCode) {
            case REQUEST_CATEGROY:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String msortId = bundle.getString("mFristId");
                        String msortName = bundle.getString("mFristName");
                        String misortId = bundle.getString("mSecondId");
                        String misortName = bundle.getString("mSecondName");
                        // A second-level pick wins. When both second id and name are filled, both
                        // levels are stored and the label shows the second name. Otherwise the
                        // second level is cleared and the first level is checked the same way, so
                        // mSecondId "" with mFristName "Shoes" shows "Shoes".
                        if (misortId == null || "".equals(misortId) || misortName == null
                                || "".equals(misortName)) 
                        {
                            mSearchCondition.setmMisortId(null);
                            mSearchCondition.setmMisortName(null);
                            if (msortId == null || "".equals(msortId) || msortName == null
                                    || "".equals(msortName)) 
                            {
                                mSearchCondition.setmMsortId(null);
                                mSearchCondition.setmMsortName(null);
                                vTextCategory.setText(R.string.all);
                            } 
                            else {
                                mSearchCondition.setmMsortId(msortId);
                                mSearchCondition.setmMsortName(msortName);
                            	vTextCategory.setText(msortName);
                            }
                        } 
                        else {
                            mSearchCondition.setmMisortId(misortId);
                            mSearchCondition.setmMisortName(misortName);
                            mSearchCondition.setmMsortId(msortId);
                            mSearchCondition.setmMsortName(msortName);
                        	vTextCategory.setText(misortName);
                        }
                    }
                }
                break;
            case REQUEST_BRAND:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String brandId = bundle.getString("brandId");
                        String brandName = bundle.getString("brandName");
                        // A missing or empty id or name counts as no choice: both fields are
                        // cleared and the label shows the "all" string.
                        if (brandId == null || "".equals(brandId) || brandName == null
                                || "".equals(brandName)) {
                            mSearchCondition.setmBrandId(null);
                            mSearchCondition.setmBrandName(null);
                            vTextBrand.setText(R.string.all);
                        } else {
                            mSearchCondition.setmBrandId(brandId);
                            mSearchCondition.setmBrandName(brandName);
                            vTextBrand.setText(brandName);
                        }
                    }
                }
                break;
            case REQUEST_COLOR:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String colorId = bundle.getString("color_id");
                        String colorName = bundle.getString("color_name");
                        // Same rule as brand: both the color id and the name must be non-empty, or
                        // the color is cleared.
                        if (colorId == null || "".equals(colorId) || colorName == null
                                || "".equals(colorName)) {
                            mSearchCondition.setmColorId(null);
                            mSearchCondition.setmColorName(null);
                            vTextColor.setText(R.string.all);
                        } else {
                            mSearchCondition.setmColorId(colorId);
                            mSearchCondition.setmColorName(colorName);
                            vTextColor.setText(bundle.getString("color_name"));
                        }
                    }
                }
                break;
            default:
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast requires the name "SearchManager" to be registered to a SearchManager instance.
        mSearchManager = (SearchManager) Manager.get("SearchManager");
        Bundle bundle = getArguments();
        if(bundle != null) {
        	// getInt yields 0 for a missing key, so arguments without "searchtype" behave as mode
        	// 0.
        	searchType = bundle.getInt("searchtype");
        	id = bundle.getString("id");
        }
        if(searchType == 0){
            // With the clear flag set, the saved condition is skipped. A null result from
            // getLastAdvancedCondition has the same effect: initView starts from an empty
            // condition.
            boolean flag = ConfigManager.getSearchClearFlag(getActivity());
            if(!flag){
                mSearchCondition = mSearchManager.getLastAdvancedCondition(getActivity());
            }
            else {
                mSearchCondition = null;
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // 初始化 UI
        View view = inflater.inflate(R.layout.fragment_search_advanced, container,
                false);
        shadowLayout = (LinearLayout)view.findViewById(R.id.shadow);
        // 分类名称 UI
        vRelativeChooseCategory = (RelativeLayout) view
                .findViewById(R.id.layout_choose_category);
        vTextCategory = (TextView) view.findViewById(R.id.text_categroyname);
        // 品牌名称 UI
        vRelativeLayoutChooseBrand = (RelativeLayout) view
                .findViewById(R.id.layout_choose_brand);
        vTextBrand = (TextView) view.findViewById(R.id.text_brandname);

        // 价格 UI
        vTextPriceLevels = (TextView) view.findViewById(R.id.text_price_levels);
        vPriceSelectView = (PriceSelectView) view.findViewById(R.id.priceselect);

        // 颜色 UI
        vRelativeLayoutChooseColor = (RelativeLayout) view
                .findViewById(R.id.layout_choose_color);
        vTextColor = (TextView) view.findViewById(R.id.text_color);

        vSearchBtn = (Button) view.findViewById(R.id.searchbtn);
        vClearSearchConditionBtn = (Button) view.findViewById(R.id.clearbtn);
        vDoneBtn = (Button)view.findViewById(R.id.donebtn);
        // The fragment itself handles every click and price change, dispatching on view id in
        // onClick.
        vDoneBtn.setOnClickListener(this);
        vSearchBtn.setOnClickListener(this);
        vClearSearchConditionBtn.setOnClickListener(this);
        vRelativeChooseCategory.setOnClickListener(this);
        vRelativeLayoutChooseBrand.setOnClickListener(this);
        vPriceSelectView.setPriceChangeListener(this);
        vRelativeLayoutChooseColor.setOnClickListener(this);
        
        // Runs after every view is found, because it toggles visibility on them; initView then
        // fills the labels from mSearchCondition set in onCreate.
        initSortSearch();

        initView();
        
        return view;
    }
    
    /**
     * Mode 0 shows every row and the search button and hides the shadow. Mode 1 hides category,
     * mode 2 hides brand, and mode 3 keeps both but hides the button. Any other value leaves the
     * layout's own visibility.
     */
    private void initSortSearch(){
        switch (searchType) {
        case 0:
       		vRelativeChooseCategory.setVisibility(View.VISIBLE);
   			vRelativeLayoutChooseBrand.setVisibility(View.VISIBLE);
   			vSearchBtn.setVisibility(View.VISIBLE);
   			shadowLayout.setVisibility(View.GONE);
       		break;
        case 1:
        	vRelativeChooseCategory.setVisibility(View.GONE);
   			vRelativeLayoutChooseBrand.setVisibility(View.VISIBLE);
   			vSearchBtn.setVisibility(View.GONE);
   			shadowLayout.setVisibility(View.VISIBLE);
       		break;
        case 2:
        	vRelativeChooseCategory.setVisibility(View.VISIBLE);
   			vRelativeLayoutChooseBrand.setVisibility(View.GONE);
   			vSearchBtn.setVisibility(View.GONE);
   			shadowLayout.setVisibility(View.VISIBLE);
       		break;
        case 3:
        	vRelativeChooseCategory.setVisibility(View.VISIBLE);
   			vRelativeLayoutChooseBrand.setVisibility(View.VISIBLE);
   			vSearchBtn.setVisibility(View.GONE);
   			shadowLayout.setVisibility(View.VISIBLE);
       		break;
        }
    }
	
    private void initView() {
        // A fresh condition gets query type 1, the same type the search click gives a newly saved
        // record.
        if (mSearchCondition == null) { // 没有已保存的条件
            SearchCondition.Builder builder = new SearchCondition.Builder();
            builder.setQueryType(1);
            mSearchCondition = builder.build();
            // 分类名称
            
            vTextCategory.setText(R.string.all);
            // 品牌名称
            vTextBrand.setText(R.string.all);
            vTextPriceLevels.setText(R.string.all);
            // 颜色名称
            vTextColor.setText(R.string.all);
            // Before layout the width is 0, so the price view is reset only when it has already
            // been measured, as after the clear button. No timer is started on this path.
            int width = vPriceSelectView.getWidth();
            if (width > 0) {
                vPriceSelectView.setPrice(width, null, null);
            }
        } else {
            // 分类名称
            String categoryName;
            String firstSortName = mSearchCondition.getmSortName();
            String secondSortName = mSearchCondition.getmMisortName();
            String threeSortName = mSearchCondition.getmMsortName();
            String firstSortId = mSearchCondition.getmSortId();
            String secondSortId = mSearchCondition.getmMisortId();
            String threeSortId = mSearchCondition.getmMsortId();
            
            // The label uses the first filled level in the order sort, misort, msort, each needing
            // both id and name. For example, an empty sort name and misort "Shirts" with an id
            // gives "Shirts"; if none is filled, the label shows "all".
            if(firstSortName != null && !"".equals(firstSortName) && firstSortId != null && !"".equals(firstSortId)){
                categoryName = firstSortName;
            }else if(secondSortName != null && !"".equals(secondSortName) && secondSortId != null && !"".equals(secondSortId)){
                categoryName = secondSortName;
            }else if(threeSortName != null && !"".equals(threeSortName) && threeSortId != null && !"".equals(threeSortId)){
                categoryName = threeSortName;
            }else {
                categoryName = getText(R.string.all).toString();
            }
            vTextCategory.setText(categoryName);
            
            // 品牌名称
            String brandId = mSearchCondition.getmBrandId();
            String brandName = mSearchCondition.getmBrandName();
            if (brandId == null || "".equals(brandId) || brandName == null
                    || "".equals(brandName)) {
                vTextBrand.setText(R.string.all);
            } else {
                vTextBrand.setText(brandName);
            }

            // 价格
            String lowPrice = mSearchCondition.getmLowPrice();
            String highPrice = mSearchCondition.getmHighPrice();
            mLowPrice = lowPrice;
            mHighPrice = highPrice;
            // An empty string counts as no bound. Low "100" and high "500" give "100 - 500", only
            // "100" gives "100 - ", only "500" gives "0 - 500", and neither gives the "all" text.
            boolean lowboolean = 
                    lowPrice != null && !"".equals(lowPrice) ? true : false;
            boolean highboolean = 
                    highPrice != null && !"".equals(highPrice) ? true : false;
            if (lowboolean && highboolean) {
                vTextPriceLevels.setText(lowPrice + " - " + highPrice);
            } else if (lowboolean) {
                vTextPriceLevels.setText(lowPrice + " - ");
            } else if (highboolean) {
                vTextPriceLevels.setText("0 - " + highPrice);
            } else {
                vTextPriceLevels.setText(getText(R.string.all).toString());
            }

            // 等价格控件有宽度后再设置价格
            TimerTask task = new TimerTask(){
                public void run() {
                    myHandler.sendEmptyMessage(0);
                }
            };
            
            mTimer = new Timer();
            // Polls every 100 ms, starting after 500 ms, until the price view has been laid out.
            // setPrice needs a positive width, which is 0 before layout. The handler cancels the
            // timer once the width is positive. If the view never gets a width, the timer keeps
            // firing until the view is destroyed.
            mTimer.scheduleAtFixedRate(task, 500, 100);

            // 颜色名称
            String colorId = mSearchCondition.getmColorId();
            String colorName = mSearchCondition.getmColorName();
            if (colorId == null || "".equals(colorId) || colorName == null
                    || "".equals(colorName)) {
                vTextColor.setText(R.string.all);
            } else {
                vTextColor.setText(colorName);
            }
        }
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that creates the fragment. What 0 is the only message it acts on: apply the restored price
     * once the view is measured.
     */
    final Handler myHandler = new Handler() {
        public void handleMessage(Message msg) {   
             switch (msg.what) {
                case 0:
                    if(vPriceSelectView != null){
                        int width = vPriceSelectView.getWidth();
                        // While the width is still 0, the message is ignored and the next timer
                        // tick retries.
                        if (width > 0) {
                            cn.cyretix.util.Logger.i("dd", "width:"+width);
                            vPriceSelectView.setPrice(width, mLowPrice, mHighPrice);
                            if (mTimer != null) {
                                mTimer.cancel();
                                mTimer = null;
                            }
                        }
                    }
                break;    
                          
                }   

          super.handleMessage(msg);   
        }   
        
   }; 
    
    @Override
	public void onPause() {
    	super.onPause();
	}

    @Override
    public void onDestroyView() {
        // Cancelling the timer and dropping queued messages keeps a late tick from reaching the
        // price view of a destroyed layout.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        myHandler.removeMessages(0);
        super.onDestroyView();
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.clearbtn:
            // Dropping the condition makes initView build a fresh one and reset every label. The
            // stored clear flag and the search records are left unchanged.
            mSearchCondition = null;
            initView();
            break;
        case R.id.layout_choose_category: {
            
            Bundle bundle = new Bundle();

            bundle.putBoolean("isSearch", true);
            Intent intent = new Intent(getActivity(), NewCategoryActivity.class);
            intent.putExtras(bundle);
            // Started through the host activity rather than the fragment, so the result reaches
            // the activity with this code; onActivityResult here sees it only if the activity
            // passes it on.
            getActivity().startActivityForResult(intent, REQUEST_CATEGROY);
            isClear = false;
        }
            break;
        case R.id.layout_choose_brand: {
            Intent intent = new Intent(getActivity(), SearchBrandActivity.class);
            getActivity().startActivityForResult(intent, REQUEST_BRAND);
            isClear = false;
        }
            break;
        case R.id.layout_choose_color:
        {
            Intent in = new Intent(getActivity(), ColorSelectActivity.class);
            getActivity().startActivityForResult(in, REQUEST_COLOR);
            isClear = false;
        }
            break;
        case R.id.searchbtn: {
            // Without a network, a toast is shown and the break leaves the switch, so nothing is
            // saved or opened.
            if (!Utils.isNetworkAvailable(getActivity())) {
                Toast.makeText(getActivity(), R.string.net_work_error,
                        Toast.LENGTH_SHORT).show();
                break;
            }
            ConfigManager.saveSearchFlag(getActivity(), "N");
            
            mSearchRecords = mSearchManager.getSearchRecordList(getActivity());
            //添加或更新数据到数据库
            mSearchCondition.setCreateTime(System.currentTimeMillis() + "");//设置创建时间  
            if (mSearchRecords != null) {
                int size = mSearchRecords.size();
                SearchCondition searchCondition = null;
                boolean isExist = false;
                // A stored record equal by SearchCondition.equals lends its id, so
                // updateCreateTime refreshes that record instead of adding a duplicate. The first
                // match wins.
                for (int i = 0; i < size; i++) {
                    searchCondition = mSearchRecords.get(i);
                    if (mSearchCondition.equals(searchCondition)) {
                        mSearchCondition.setId(searchCondition.getId());
                        isExist = true;
                        break;
                    }
                }
                if (isExist) {
                    mSearchManager.updateCreateTime(getActivity(), mSearchCondition);
                } else {
                    // New records get query type 1 before saving, since a restored condition may
                    // carry a different type.
                    mSearchCondition.setmQueryType(1);
                    mSearchManager.saveSearchRecord(getActivity(), mSearchCondition);
                }
            } else {
                mSearchCondition.setmQueryType(1);
                mSearchManager.saveSearchRecord(getActivity(), mSearchCondition);
            }
            
            // Runs after the record is saved or updated, whichever branch was taken.
            startQueryActivity(mSearchCondition);
        }
            break;
        case R.id.donebtn:
        	// Only SortActivity and OnSaleAreaActivity hosts react; under any other host the
        	// button does nothing.
        	Activity activity = getActivity();
			if(activity instanceof SortActivity){
				((SortActivity)activity).snapAllToScreen();
			}
			else if (activity instanceof OnSaleAreaActivity) {
				((OnSaleAreaActivity)activity).snapAllToScreen();
			}
	        break;    
        default:
            break;
        }
    }

    /**
     * Empty: radio group changes do not alter the condition.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
    }

    /**
     * Called by PriceSelectView with the new bounds. An unset bound is stored as null, and the
     * label uses the same format as initView, so lower "" with upper "300" shows "0 - 300".
     */
    @Override
    public void priceChange(String lower, String upper) {
        
        boolean bLowPriceExist = false;
        boolean bHighPriceExist = false;
        String strTemp = null;
        if (lower != null && !"".equals(lower)) {
            bLowPriceExist = true;
        }
        
        if (upper != null && !"".equals(upper)) {
            bHighPriceExist = true;
        }
       
        if (bLowPriceExist && bHighPriceExist) {
            mSearchCondition.setmLowPrice(lower);
            mSearchCondition.setmHighPrice(upper);
            strTemp = lower + " - " + upper;
        } else if (bLowPriceExist) {
            mSearchCondition.setmLowPrice(lower);
            mSearchCondition.setmHighPrice(null);
            strTemp = lower + " - ";
        } else if (bHighPriceExist) {
            mSearchCondition.setmLowPrice(null);
            mSearchCondition.setmHighPrice(upper);
            strTemp = "0 - " + upper;
        } else {
            mSearchCondition.setmLowPrice(null);
            mSearchCondition.setmHighPrice(null);
            strTemp = getText(R.string.all).toString();
        }
        vTextPriceLevels.setText(strTemp);
        isClear = false;
    }

    /**
     * Empty: the price view is positioned by the timer and handler instead.
     */
    @Override
    public void onLayoutComplete() {
    }

    /**
     * The parameter shadows the field, and the only caller passes the field. The map from
     * getMapParms replaces the new HashMap and is cast to Serializable for the bundle, so
     * getMapParms must return a serializable map or the cast throws.
     */
    private void startQueryActivity(SearchCondition mSearchCondition) {
        Map<String, String> mapParms = new HashMap<String, String>();

        mapParms = mSearchManager.getMapParms(mSearchCondition);
        Intent intent = new Intent(getActivity(), SearchResultActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("map_parms", (Serializable) mapParms);
        intent.putExtras(bundle);
        startActivity(intent);
    }
    
    /**
     * Same conversion as startQueryActivity, applied to the current condition, without saving a
     * record or opening a screen.
     */
    public Map<String, String> GetSearchConditionMap(){
        Map<String, String> mapParms = new HashMap<String, String>();
        mapParms = mSearchManager.getMapParms(mSearchCondition);
        return mapParms;
    }
    
    /**
     * Returns the live condition, not a copy, so callers see later picker changes and their own
     * edits reach this fragment.
     */
    public SearchCondition GetSearchCondition(){
    	return mSearchCondition;
    }
}
