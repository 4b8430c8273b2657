/*
 * Hosts four child category fragments behind a row of tabs and shows one at a time, starting with
 * the tab that matches the app's current category. initComponents looks up the tabs and children,
 * wires tab clicks and each child's reload callback, selects the first tab and starts a background
 * load of category data. On success the same response is handed to all four children, each taking
 * its own list; on failure or an invalid network each child is told of the failure. A child's
 * retry comes back through reloadListener and runs the load again for all four.
 */
package com.prirator.globalshop.category.ui;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.facebook.react.R;
import com.prirator.AppConfig;
import com.prirator.globalshop.home.ui.GlobalBaseCategoryContainerFragment;
import com.prirator.yohobuy.base.BaseFragment;
import com.prirator.yohobuy.home.HomeDataBridge;
import com.prirator.yohobuy.publicmodel.CategoryResponse;

import java.util.List;

import unnamed.AbstractTaskCallback;
import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.HttpStateTask;
import cn.cyretix.util.Logger;

public class GlobalCategorySubFragment extends BaseFragment {
    private FragmentManager fragmentManager;
    /**
     * Replaced with a new transaction on each showFragment call, since a committed transaction
     * cannot be reused.
     */
    private FragmentTransaction transaction;

    private GlobalBaseCategoryContainerFragment.CategoryListener containerCallback;

    public TextView boyTab;
    public TextView girlTab;
    public TextView kidsTab;
    public TextView lifeStyleTab;
    public View boyIndicator;
    public View girlIndicator;
    public View kidsIndicator;

    public Fragment boyFragment;
    public Fragment girlFragment;
    public Fragment kidsFragment;
    public Fragment lifeStyleFragment;

    /**
     * Index of the shown tab, 0 to 3; showFragment and updateTabColors treat any value other than
     * 0, 1 or 2 as 3.
     */
    public int genderTab;
    /**
     * False by default; when true, loadCategories calls loadLocalData in place of the network
     * request, and propagateUseLocal passes it on to each child.
     */
    public boolean useLocal = false;

    /**
     * Set from the loaded lists in dispatchSuccess, true where a list has no entries.
     */
    public boolean boyEmpty = false;
    public boolean girlEmpty = false;
    public boolean kidsEmpty = false;
    public boolean lifeStyleEmpty = false;

    public GlobalCategorySubFragment() {
        super(2130968965);
    }

    @Override
    protected void initComponents() {
        // Order matters: views and child fragments must be found before the listeners and
        // initGender use them, and the children get their reload callback before loading starts.
        super.initComponents();
        initViews();
        bindTabListeners();
        initGender();
        loadData();
        propagateUseLocal();
    }

    private void initViews() {
        boyTab = (TextView) findView(R.id.category_gender_boy);
        boyIndicator = findView(R.id.category_gender_boy_indicator);
        girlTab = (TextView) findView(R.id.category_gender_girl);
        girlIndicator = findView(R.id.category_gender_girl_indicator);
        kidsTab = (TextView) findView(R.id.category_gender_kids);
        kidsIndicator = findView(R.id.category_gender_kids_indicator);
        lifeStyleTab = (TextView) findView(R.id.category_gender_life_style);

        // Children are looked up by container id, so they must already exist in the child fragment
        // manager; the casts later assume each id holds the matching fragment class.
        fragmentManager = getChildFragmentManager();
        transaction = fragmentManager.beginTransaction();
        boyFragment = fragmentManager.findFragmentById(R.id.category_boy_fragment);
        girlFragment = fragmentManager.findFragmentById(R.id.category_girl_fragment);
        kidsFragment = fragmentManager.findFragmentById(R.id.category_kids_fragment);
        lifeStyleFragment = fragmentManager.findFragmentById(R.id.category_lifestyle_fragment);
    }

    public void initGender() {
        try {
            // Picks the tab from the app category and shows it; a failure is only logged.
            genderTab = getDefaultGender();
            refreshTabs();
        } catch (Throwable e) {
            Logger.e("CategorySubFragment", "initGender error");
        }
    }

    // Maps the app's current channel to a tab index; women is the default
    private int getDefaultGender() {
        // Starts at 1, so a category matching none of the four also lands on tab 1; e.g. KID gives
        // 2.
        int gender = 1;
        if (AppConfig.getCategory() == AppConfig.Category.MAN) {
            gender = 0;
        } else if (AppConfig.getCategory() == AppConfig.Category.WOMAN) {
            gender = 1;
        } else if (AppConfig.getCategory() == AppConfig.Category.KID) {
            gender = 2;
        } else if (AppConfig.getCategory() == AppConfig.Category.LIFE_STYLE) {
            gender = 3;
        }
        return gender;
    }

    private void bindTabListeners() {
        // All four children get the same reloadListener, so a retry in any tab reloads data for
        // every tab.
        try {
            boyTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on the tab already shown does nothing, so no extra transaction is
                    // committed.
                    if (genderTab != 0) {
                        genderTab = 0;
                        refreshTabs();
                    }
                }
            });
            girlTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (genderTab != 1) {
                        genderTab = 1;
                        refreshTabs();
                    }
                }
            });
            kidsTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (genderTab != 2) {
                        genderTab = 2;
                        refreshTabs();
                    }
                }
            });
            lifeStyleTab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (genderTab != 3) {
                        genderTab = 3;
                        refreshTabs();
                    }
                }
            });

            ((GlobalCategoryBoyFragment) boyFragment).setCallback(reloadListener);
            ((GlobalCategoryGirlFragment) girlFragment).setCallback(reloadListener);
            ((GlobalCategoryKidsFragment) kidsFragment).setCallback(reloadListener);
            ((GlobalCategoryLifeStyleFragment) lifeStyleFragment).setCallback(reloadListener);
        } catch (Throwable e) {
            Logger.e("CategorySubFragment", "initListener error");
        }
    }

    private void refreshTabs() {
        // Colours first, then the fragment swap; both read the same index.
        updateTabColors(genderTab);
        showFragment(genderTab);
    }

    private void showFragment(int index) {
        try {
            // Each case shows one child and hides the other three in a single committed
            // transaction.
            transaction = fragmentManager.beginTransaction();
            switch (index) {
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
                default:
                    transaction.hide(boyFragment);
                    transaction.hide(girlFragment);
                    transaction.hide(kidsFragment);
                    transaction.show(lifeStyleFragment);
                    break;
            }
            transaction.commit();
        } catch (Throwable e) {
            Logger.e("CategorySubFragment", "showCategoryList error");

        }
    }

    private void updateTabColors(int index) {
        try {
            // The selected tab gets one colour resource and the other three another.
            switch (index) {
                case 0:
                    boyTab.setTextColor(getResources().getColor(2131689714));
                    girlTab.setTextColor(getResources().getColor(2131689636));
                    kidsTab.setTextColor(getResources().getColor(2131689636));
                    lifeStyleTab.setTextColor(getResources().getColor(2131689636));
                    break;
                case 1:
                    boyTab.setTextColor(getResources().getColor(2131689636));
                    girlTab.setTextColor(getResources().getColor(2131689714));
                    kidsTab.setTextColor(getResources().getColor(2131689636));
                    lifeStyleTab.setTextColor(getResources().getColor(2131689636));
                    break;
                case 2:
                    boyTab.setTextColor(getResources().getColor(2131689636));
                    girlTab.setTextColor(getResources().getColor(2131689636));
                    kidsTab.setTextColor(getResources().getColor(2131689714));
                    lifeStyleTab.setTextColor(getResources().getColor(2131689636));
                    break;
                default:
                    boyTab.setTextColor(getResources().getColor(2131689636));
                    girlTab.setTextColor(getResources().getColor(2131689636));
                    kidsTab.setTextColor(getResources().getColor(2131689636));
                    lifeStyleTab.setTextColor(getResources().getColor(2131689714));
                    break;
            }
        } catch (Throwable e) {
            Logger.e("CategorySubFragment", "modifySubTabTitleColor error");
        }
    }

    /**
     * Each handler casts its argument to ApiResult and forwards it; onInvalidNetWork passes null,
     * so the children receive a failure with no result.
     */
    private AbstractTaskCallback<ApiResult> dataCallback = new AbstractTaskCallback() {
        @Override
        public Object onInBackground(Object... objects) {
            return loadCategories(objects);
        }

        @Override
        public void onResultFail(Object object) {
            dispatchFailure((ApiResult) object);
        }

        @Override
        public void onResultSuccess(Object obj) {
            dispatchSuccess((ApiResult) obj);
        }

        @Override
        public void onInvalidNetWork() {
            dispatchData(null);
        }

        public ApiResult loadCategories(Object... objects) {
            // With useLocal set, loadLocalData replaces the network request; as written it returns
            // null.
            if (useLocal) {
                return loadLocalData();
            }
            return ApiServiceFactory.getStatApi().requestCategory("aFP_GlobalCategory");
        }

        public void dispatchSuccess(ApiResult apiResult) {
            CategoryResponse.CategoryData data = null;
            CategoryResponse categoryResponse = (CategoryResponse) apiResult;
            if (categoryResponse != null) {
                data = categoryResponse.getData();
            }
            // When the response or its data is null, no child is updated, but HomeDataBridge below
            // still receives the response, which may be null.
            if (data != null) {
                List<CategoryResponse.Category> boyList = data.getBoy();
                List<CategoryResponse.Category> girlList = data.getGirl();
                List<CategoryResponse.Category> kidsList = data.getKids();
                List<CategoryResponse.Category> lifeStyleList = data.getLifestyle();
                // Each list must be non-null here, as size() is called on it directly.
                boyEmpty = boyList.size() == 0;
                girlEmpty = girlList.size() == 0;
                kidsEmpty = kidsList.size() == 0;
                lifeStyleEmpty = lifeStyleList.size() == 0;

                onDataRefreshed();

                ((GlobalCategoryBoyFragment) boyFragment).onCategoryLoaded(apiResult);
                ((GlobalCategoryGirlFragment) girlFragment).onDataLoaded(apiResult);
                ((GlobalCategoryKidsFragment) kidsFragment).onDataLoaded(apiResult);
                ((GlobalCategoryLifeStyleFragment) lifeStyleFragment).onDataLoaded(apiResult);
            }
            HomeDataBridge.showGlobalCategory(getActivity(), categoryResponse);
        }

        public void dispatchFailure(ApiResult apiResult) {
            dispatchData(apiResult);
        }
    };

    /**
     * Each call builds and starts a new task with the same dataCallback, for the first load and
     * for every reload.
     */
    private void loadData() {
        new HttpStateTask.Builder(context)
                .setListener(dataCallback)
                .build()
                .executeOnPool();
    }

    /**
     * Passes useLocal to each child through a differently named setter; for the lifestyle child it
     * only sets that fragment's visible flag.
     */
    public void propagateUseLocal() {
        ((GlobalCategoryBoyFragment) boyFragment).setVisibleToUser(useLocal);
        ((GlobalCategoryGirlFragment) girlFragment).setLoaded(useLocal);
        ((GlobalCategoryKidsFragment) kidsFragment).setHiddenState(useLocal);
        ((GlobalCategoryLifeStyleFragment) lifeStyleFragment).setVisible(useLocal);
    }

    /**
     * Returns null; reached only when useLocal is true.
     */
    public ApiResult loadLocalData() {
        return null;
    }

    /**
     * Empty hook; dispatchSuccess calls it after the four empty flags are set and before the
     * children receive the data, so an override can read the flags.
     */
    public void onDataRefreshed() {

    }

    /**
     * Reports a failure to all four children; apiResult is null when the network was invalid.
     */
    private void dispatchData(ApiResult apiResult) {
        ((GlobalCategoryBoyFragment) boyFragment).onLoadFailed(apiResult);
        ((GlobalCategoryGirlFragment) girlFragment).onLoadFailed(apiResult);
        ((GlobalCategoryKidsFragment) kidsFragment).onLoadFailed(apiResult);
        ((GlobalCategoryLifeStyleFragment) lifeStyleFragment).onDataFailed(apiResult);
    }

    /**
     * reload() does not know which child asked; it simply reruns loadData.
     */
    ReloadCallback reloadListener = new ReloadCallback() {
        @Override
        public void reload() {
            loadData();
        }
    };

    /**
     * Implemented by reloadListener and handed to each child through setCallback.
     */
    public interface ReloadCallback {
        void reload();
    }

    public void setContainerCallback(GlobalBaseCategoryContainerFragment.CategoryListener callback) {
        this.containerCallback = callback;
    }
}
