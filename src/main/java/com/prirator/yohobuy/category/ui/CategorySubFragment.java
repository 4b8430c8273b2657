/*
 * Hosts four category lists (boy, girl, kids, lifestyle) as child fragments declared in the
 * layout, shows one at a time and highlights its tab, and feeds all four the same category data.
 * On setup it first dispatches whatever the local category store returns, then starts a network
 * request. That request's callback saves a usable response to the store and dispatches it, or
 * falls back to the stored copy when the request fails or returns nothing. The shared genderIndex
 * drives both the visible list and the tab colors, and each child list holds a reload callback
 * that repeats the request.
 */
package com.prirator.yohobuy.category.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.prirator.AppConfig;
import com.prirator.R;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.home.HomeDataBridge;
import com.prirator.yohobuy.main.ui.CategoryContainerFragment;
import com.prirator.yohobuy.publicmodel.CategoryResponse;

import java.util.List;

import unnamed.ApiResult;
import unnamed.AbstractTaskCallback;
import unnamed.ApiServiceFactory;
import unnamed.CategoryDbHelper;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;
import unnamed.ProductDbFunction;

public class CategorySubFragment extends BaseFragment {

    public TextView boyTab;
    public TextView girlTab;
    public TextView kidsTab;
    public TextView lifeStyleTab;

    public View boyDivider;
    public View girlDivider;
    public View kidsDivider;

    public Fragment boyFragment;
    public Fragment girlFragment;
    public Fragment kidsFragment;
    public Fragment lifeStyleFragment;
    /**
     * Selected list: 0 boy, 1 girl, 2 kids, 3 lifestyle; set from the app-wide category at setup
     * and by tab clicks, and read by switchCategory.
     */
    public int genderIndex;

    /**
     * Passed unchanged to all four lists by applyLoadingState; it starts false and nothing in this
     * class sets it.
     */
    public boolean loading = false;
    /**
     * Set by a successful response: true when that category's list came back null or empty.
     */
    public boolean boyEmpty = false;
    public boolean girlEmpty = false;
    public boolean kidsEmpty = false;
    public boolean lifeStyleEmpty = false;

    private FragmentManager childFragmentManager;
    /**
     * Current child transaction; showCategoryList overwrites it before each use.
     */
    private FragmentTransaction transaction;

    /**
     * Local store of the last saved category response, used for the first dispatch and as the
     * fallback when a request fails.
     */
    private ProductDbFunction categoryLoader;

    public CategorySubFragment() {
        super(R.layout.layout_category_sub);
    }


    @Override
    protected void initComponents() {
        // Order matters: views and child fragments must be looked up before listeners are bound
        // and data is dispatched to them, and the cached data is shown before the network request
        // starts so the lists have content while it runs.
        super.initComponents();
        initViews();
        bindTabListeners();
        initData();
        loadCategoryData();
        applyLoadingState();

    }

    private void initViews() {
        boyTab = (TextView) findView(R.id.tv_boy);
        boyDivider = findView(R.id.view_boy_divider);
        girlTab = (TextView) findView(R.id.tv_girl);
        girlDivider = findView(R.id.view_girl_divider);
        kidsTab = (TextView) findView(R.id.tv_kids);
        kidsDivider = findView(R.id.view_kids_divider);
        lifeStyleTab = (TextView) findView(R.id.tv_life_style);

        // The four lists come from the layout, so they are looked up here rather than created; an
        // id with no fragment leaves its field null.
        childFragmentManager = getChildFragmentManager();
        transaction = childFragmentManager.beginTransaction();

        boyFragment = childFragmentManager.findFragmentById(R.id.fragment_boy);
        girlFragment = childFragmentManager.findFragmentById(R.id.fragment_girl);
        kidsFragment = childFragmentManager.findFragmentById(R.id.fragment_kids);
        lifeStyleFragment = childFragmentManager.findFragmentById(R.id.fragment_life_style);
    }

    public void initData() {
        try {
            genderIndex = getGenderIndex();
            switchCategory();
            categoryLoader = new CategoryDbHelper(context.getApplicationContext());
            // Shows the stored response at once, before any network result arrives; an exception
            // in any of these steps is caught and only logged.
            dispatchData(categoryLoader.getModel());

        } catch (Throwable e) {
            Logger.e(CategorySubFragment.class.getSimpleName(), "initGender error");
        }
    }

    private int getGenderIndex() {
        // Falls back to 1 (girl) when the configured category matches none of the four, for
        // example when it is unset.
        int index = 1;
        if (AppConfig.getCategory() == AppConfig.Category.MAN) {
            index = 0;
        } else if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            index = 1;
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            index = 2;
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            index = 3;
        }

        return index;
    }

    private void bindTabListeners() {
        try {
            // Each tab switches only when it is not already selected, so repeated taps run no
            // fragment transaction.
            boyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (genderIndex != 0) {
                        genderIndex = 0;
                        switchCategory();
                    }
                }
            });
            girlTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (genderIndex != 1) {
                        genderIndex = 1;
                        switchCategory();
                    }
                }
            });
            kidsTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (genderIndex != 2) {
                        genderIndex = 2;
                        switchCategory();
                    }
                }
            });
            lifeStyleTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (genderIndex != 3) {
                        genderIndex = 3;
                        switchCategory();
                    }
                }
            });

            ((CategoryBoyFragment) boyFragment).setRetryListener(reloadCallback);
            ((CategoryGirlFragment) girlFragment).setCallback(reloadCallback);
            ((CategoryKidsFragment) kidsFragment).setRetryCallback(reloadCallback);
            ((CategoryLifeStyleFragment) lifeStyleFragment).setSubListener(reloadCallback);

        } catch (Throwable e) {
            // Reached if a view is missing or a child fragment has another type; listeners bound
            // before the failing call stay in place.
            Logger.e(CategorySubFragment.class.getSimpleName(), "initListener error");
        }
    }

    private void switchCategory() {
        // Colors and visibility use the same index mapping, so they agree on the selected tab.
        updateTabColors(genderIndex);
        showCategoryList(genderIndex);

    }

    private void showCategoryList(int position) {
        try {
            // A fresh transaction each time, since a FragmentTransaction can be committed only
            // once and the previous one already was.
            transaction = childFragmentManager.beginTransaction();
            switch (position) {
                case 0:
                    transaction.show(boyFragment);
                    transaction.hide(girlFragment);
                    transaction.hide(kidsFragment);
                    transaction.hide(lifeStyleFragment);
                    break;
                case 1:
                    transaction.hide(boyFragment);
                    transaction.show(girlFragment);
                    transaction.hide(kidsFragment);
                    transaction.hide(lifeStyleFragment);
                    break;
                case 2:
                    transaction.hide(boyFragment);
                    transaction.hide(girlFragment);
                    transaction.show(kidsFragment);
                    transaction.hide(lifeStyleFragment);
                    break;
                // Covers 3 and any out-of-range index, so an index of 5 also shows lifestyle.
                default:
                    transaction.hide(boyFragment);
                    transaction.hide(girlFragment);
                    transaction.hide(kidsFragment);
                    transaction.show(lifeStyleFragment);
                    break;
            }
            transaction.commit();
        } catch (Throwable e) {
            Logger.e(CategorySubFragment.class.getSimpleName(), "showCategoryList error");
        }
    }

    private void updateTabColors(int position) {
        try {
            // The selected tab gets black and the other three black_sub2; index 3 and any other
            // value highlight lifestyle, matching showCategoryList.
            switch (position) {
                case 0:
                    boyTab.setTextColor(getResources().getColor(R.color.black));
                    girlTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    kidsTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    lifeStyleTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    break;
                case 1:
                    boyTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    girlTab.setTextColor(getResources().getColor(R.color.black));
                    kidsTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    lifeStyleTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    break;
                case 2:
                    boyTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    girlTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    kidsTab.setTextColor(getResources().getColor(R.color.black));
                    lifeStyleTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    break;
                default:
                    boyTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    girlTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    kidsTab.setTextColor(getResources().getColor(R.color.black_sub2));
                    lifeStyleTab.setTextColor(getResources().getColor(R.color.black));
                    break;
            }
        } catch (Throwable e) {
            Logger.e(CategorySubFragment.class.getSimpleName(), "modifySubTabTitleColor error");
        }
    }

    private void loadCategoryData() {
        // Runs the request defined by dataCallback; its outcome arrives in one of that callback's
        // result methods.
        new HttpStateTask.Builder(context)
                .setListener(dataCallback)
                .build()
                .execute();
    }

    /**
     * Pushes the loading flag into each child list in one pass; at setup loading is still false,
     * so every list receives false.
     */
    public void applyLoadingState() {
        ((CategoryBoyFragment) boyFragment).setGlobalMode(loading);
        ((CategoryGirlFragment) girlFragment).setUseGlobalList(loading);
        ((CategoryKidsFragment) kidsFragment).setUseGlobalGoods(loading);
        ((CategoryLifeStyleFragment) lifeStyleFragment).setGlobalMode(loading);
    }

    // dispatch
    private void dispatchData(ApiResult model) {
        ((CategoryBoyFragment) boyFragment).onDataReceived(model);
        ((CategoryGirlFragment) girlFragment).onDataLoaded(model);
        ((CategoryKidsFragment) kidsFragment).onDataLoaded(model);
        ((CategoryLifeStyleFragment) lifeStyleFragment).onDataLoaded(model);
    }

    // use the cached categories if there are any, otherwise report the failure to the lists
    private void fallbackOnFailure(ApiResult model) {
        CategoryResponse models = categoryLoader.getModel();
        // The store counts as usable if any of the four lists is non-null, even an empty one: a
        // stored response with only an empty boy list is still dispatched instead of taking the
        // error path.
        if (models != null && models.getData() != null && (models.getData().getBoy() != null || models.getData().getGirl() != null ||
                models.getData().getKids() != null || models.getData().getLifestyle() != null)) {
            dispatchData(models);
        } else {
            ((CategoryBoyFragment) boyFragment).onLoadCompleted(model);
            ((CategoryGirlFragment) girlFragment).onLoadComplete(model);
            ((CategoryKidsFragment) kidsFragment).onLoadFinished(model);
            ((CategoryLifeStyleFragment) lifeStyleFragment).onDataError(model);
        }
    }

    private CategoryContainerFragment.Callback2 containerListener;

    public void setContainerListener(CategoryContainerFragment.Callback2 listener) {
        this.containerListener = listener;
    }


    private AbstractTaskCallback<ApiResult> dataCallback = new AbstractTaskCallback<ApiResult>() {
        @Override
        public ApiResult onInBackground(Object... params) {
            return ApiServiceFactory.getStatApi().request("aFP_Category");
        }

        @Override
        public void onResultSuccess(ApiResult model) {
            // Unchecked cast; the request here is expected to return a CategoryResponse, and null
            // passes on to the checks below.
            CategoryResponse response = (CategoryResponse) model;
            CategoryResponse.CategoryData categoryInfo = null;
            categoryLoader.hasModel();
            // Only a response carrying data overwrites the store, so a reply without data never
            // replaces the cached copy.
            if (response != null && response.getData() != null) {
                categoryLoader.saveModel(response);
                categoryInfo = response.getData();
            }
            if (categoryInfo != null) {
                List<CategoryResponse.Category> cates_0_data = categoryInfo.getBoy();
                List<CategoryResponse.Category> cates_1_data = categoryInfo.getGirl();
                List<CategoryResponse.Category> cates_2_data = categoryInfo.getKids();
                List<CategoryResponse.Category> cates_3_data = categoryInfo.getLifestyle();

                // A null list counts as empty; the flags record which categories came back with no
                // entries.
                boyEmpty = cates_0_data == null || cates_0_data.size() == 0;
                girlEmpty = cates_1_data == null || cates_1_data.size() == 0;
                kidsEmpty = cates_2_data == null || cates_2_data.size() == 0;
                lifeStyleEmpty = cates_3_data == null || cates_3_data.size() == 0;
                // Dispatches the fresh model, not the stored one, even when every empty flag is
                // true.
                dispatchData(model);
            } else {
                fallbackOnFailure(model);
            }

            // Runs after either branch, so the response passed here may be null.
            HomeDataBridge.showCategory(getActivity(), response);

        }

        @Override
        public void onResultFail(ApiResult model) {
            // Failure, exception, no-data, busy and no-network outcomes all end in the store
            // fallback; those without a model pass null to the lists.
            fallbackOnFailure(model);
        }

        @Override
        public void onResultExcepiton() {
            fallbackOnFailure(null);
        }

        @Override
        public void onResultNoData(ApiResult model) {
            super.onResultNoData(model);
            fallbackOnFailure(model);
        }

        @Override
        public void onServiceBusy() {
            fallbackOnFailure(null);
        }

        @Override
        public void onInvalidNetWork() {
            fallbackOnFailure(null);
        }
    };

    /**
     * Given to every child list in bindTabListeners, so a retry in any one list refetches the data
     * for all four.
     */
    ReloadListener reloadCallback = new ReloadListener() {
        @Override
        public void onReload() {
            loadCategoryData();
        }
    };

    public interface ReloadListener {
        void onReload();
    }
}
