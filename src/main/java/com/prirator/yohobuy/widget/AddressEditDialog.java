/*
 * Bottom-sheet dialog that picks an address in four levels (province, city, district, street).
 * Each level is an AddressDetailFragment page in a ViewPager, with a matching radio tab and a
 * sliding title indicator. addressCodes[k] holds the parent code used to load level k, with index
 * 0 as the root "0"; selectedAddresses[k] holds the pick at level k. Picking at level L stores it,
 * drops the pages after L, appends level L+1 and moves to it; picking a street hands all four
 * picks to the listener and dismisses. Pages load their lists lazily when selected, and arguments
 * carrying a code and a name restore an earlier choice.
 */
package com.prirator.yohobuy.widget;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.YohoBuyApplicationLike;
import com.prirator.yohobuy.addressmanager.AddressDetailFragment;

import java.util.ArrayList;

import unnamed.ApiResult;
import unnamed.ApiServiceFactory;
import unnamed.AbstractTaskCallback;
import unnamed.HttpStateTask;
import com.prirator.yohobuy.addressmanager.model.AddressInfoNew;
import unnamed.ListDataResponse;

public class AddressEditDialog extends DialogFragment
        implements AddressDetailFragment.OnAddressSelectedListener {

    /**
     * The pages the adapter currently exposes. This list is always a leading run of allFragments,
     * so page position equals level.
     */
    private ArrayList<AddressDetailFragment> shownFragments;
    /**
     * Fixed list of the four level fragments, indexed by level.
     */
    private ArrayList<AddressDetailFragment> allFragments;
    private AddressDetailFragment provinceFragment;
    private AddressDetailFragment cityFragment;
    private AddressDetailFragment districtFragment;
    private AddressDetailFragment streetFragment;
    private CanotLeftSlidingViewpager viewPager;
    private View rootView;
    private RadioGroup tabGroup;
    private Window dialogWindow;
    /**
     * One slot per level, 0 to 3, filled as the user picks or as restoreAddress rebuilds them.
     */
    private AddressInfoNew[] selectedAddresses;
    private AddressPagerAdapter pagerAdapter;
    /**
     * Five slots: [0] is the root code, and [k+1] is the id picked at level k, which is also the
     * parent code for loading level k+1.
     */
    private String[] addressCodes;

    private ImageView closeButton;
    private TextView titleView;
    private final String defaultCode = "0";

    /**
     * When false, the province tab cannot be chosen and rightward swipes from page 1 are blocked,
     * so the user cannot go back to the province list.
     */
    private boolean allowBack = true;

    private OnAddressChosenListener listener;

    /**
     * The no-argument constructor is the one used when the fragment is recreated. That is why
     * allowBack is also saved to and restored from the instance state.
     */
    public AddressEditDialog() {
        shownFragments = new ArrayList<>();
        allFragments = new ArrayList<>();
    }

    public AddressEditDialog(boolean allowBack) {
        this();
        this.allowBack = allowBack;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            allowBack = savedInstanceState.getBoolean("allow_back", allowBack);
        }
        // Restoring allowBack here, before the views are built, lets bindListeners gray out the
        // province tab correctly after recreation.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.MyDialogStyle);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("allow_back", allowBack);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Order matters: initViews must fetch the views that initFragments and bindListeners use.
        // parseArguments runs last because it needs the fragments, arrays, tabs and adapter to
        // exist.
        rootView = inflater.inflate(R.layout.dialog_edit_address_detail, null);
        initViews();
        initFragments();
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        parseArguments();
        return rootView;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    public void setListener(OnAddressChosenListener listener) {
        this.listener = listener;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Sets the window to full screen width and two thirds of the screen height; with SCREEN_H
        // 1920 the height is 1280.
        getDialog().getWindow().setLayout(YohoBuyApplicationLike.SCREEN_W, YohoBuyApplicationLike.SCREEN_H * 2 / 3);
    }

    private void initViews() {
        setCancelable(true);
        tabGroup = (RadioGroup) rootView.findViewById(R.id.address_tab_group);
        viewPager = (CanotLeftSlidingViewpager) rootView.findViewById(R.id.address_detail_wrapper);
        titleView = (TextView) rootView.findViewById(R.id.address_slip_title);
        closeButton = (ImageView) rootView.findViewById(R.id.btn_address_select_close);
    }

    private void initFragments() {
        dialogWindow = getDialog().getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.dialogStyle);
        provinceFragment = AddressDetailFragment.newInstance();
        provinceFragment.setPosition(0);
        cityFragment = AddressDetailFragment.newInstance();
        cityFragment.setPosition(1);
        districtFragment = AddressDetailFragment.newInstance();
        districtFragment.setPosition(2);
        streetFragment = AddressDetailFragment.newInstance();
        streetFragment.setPosition(3);
        allFragments.add(provinceFragment);
        allFragments.add(cityFragment);
        allFragments.add(districtFragment);
        allFragments.add(streetFragment);
        // Both arrays are recreated on every view build, so selections do not survive view
        // recreation except through arguments.
        selectedAddresses = new AddressInfoNew[4];
        addressCodes = new String[5];
        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) titleView.getLayoutParams();
        // The title indicator is a quarter of the screen wide, one slot per tab. animateIndicator
        // slides it by that same quarter per level.
        titleParams.width = YohoBuyApplicationLike.SCREEN_W / 4;
        titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        titleView.setLayoutParams(titleParams);
        bindListeners();
    }

    private void bindListeners() {
        tabGroup.setOnCheckedChangeListener(checkedChangeListener);
        viewPager.addOnPageChangeListener(pageChangeListener);
        if (!allowBack) {
            RadioButton btn = (RadioButton) tabGroup.getChildAt(0);
            btn.setChecked(false);
            btn.setTextColor(Color.GRAY);
        }
        provinceFragment.setSelectListener(this);
        cityFragment.setSelectListener(this);
        districtFragment.setSelectListener(this);
        streetFragment.setSelectListener(this);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    private void parseArguments() {
        Bundle extras = getArguments();
        // getArguments must be non-null, or this throws. Both keys must be present to attempt a
        // restore.
        if (extras.containsKey("address_code") && extras.containsKey("address_name")) {
            String addressCode = extras.getString("address_code");
            String addressPlace = extras.getString("address_name");
            // At least six characters are required because restoreAddress slices 2-, 4- and
            // 6-character prefixes. Shorter or missing values start from the province list
            // instead.
            if (addressPlace != null && addressCode != null && addressCode.length() >= 6) {
                restoreAddress(addressPlace, addressCode);
            } else {
                initFirstLevel();
            }
        } else {
            initFirstLevel();
        }
    }

    /**
     * Space-separated names pair with code prefixes. For example, "A B C D" with code "110105001"
     * gives codes "0", "11", "1101", "110105" and "110105001". All four pages are shown, but only
     * the street list is fetched now; the other pages load in onPageSelected because their lists
     * are still empty.
     */
    private void restoreAddress(String addressPlace, String addressCode) {
        int i;
        String[] places = addressPlace.split(" ");
        shownFragments.add(provinceFragment);
        shownFragments.add(cityFragment);
        shownFragments.add(districtFragment);
        shownFragments.add(streetFragment);
        pagerAdapter = new AddressPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        addressCodes[0] = defaultCode;
        addressCodes[1] = addressCode.substring(0, 2);
        addressCodes[2] = addressCode.substring(0, 4);
        addressCodes[3] = addressCode.substring(0, 6);
        loadAddressLevel(addressCodes[3], 3);
        // With fewer than four names, the first unnamed tab shows the placeholder and is checked,
        // and addressCodes[4] stays null. With four names, the full code becomes the street
        // selection.
        if (places.length < 4) {
            RadioButton rb = (RadioButton) tabGroup.getChildAt(places.length);
            rb.setText(getString(R.string.app_action_cancel));
            rb.setChecked(true);
        } else {
            addressCodes[4] = addressCode;
            ((RadioButton) tabGroup.getChildAt(3)).setChecked(true);
        }

        for (i = 0; i < places.length; i++) {
            ((RadioButton) tabGroup.getChildAt(i)).setText(places[i]);
            // Each pick is rebuilt from its name and its code prefix, so the level-3 pick gets the
            // full code.
            selectedAddresses[i] = new AddressInfoNew(places[i], addressCodes[i + 1]);
        }
        animateIndicator(3);
    }

    /**
     * Shows only the province page and fetches the children of the root code "0".
     */
    public void initFirstLevel() {
        shownFragments.add(provinceFragment);
        addressCodes[0] = defaultCode;
        loadAddressLevel(addressCodes[0], 0);
        pagerAdapter = new AddressPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        RadioButton rb = (RadioButton) tabGroup.getChildAt(0);
        rb.setText(getString(R.string.app_action_cancel));
        rb.setChecked(true);
    }

    /**
     * Fetches the children of parentId asynchronously and shows them in the fragment for this
     * level. level is final so the callback fills the page that asked, even if the user has since
     * moved elsewhere.
     */
    private void loadAddressLevel(String parentId, final int level) {
        new HttpStateTask.Builder(getContext())
                .setListener(new AbstractTaskCallback() {
                    @Override
                    public Object onInBackground(Object[] params) {
                        return requestData(params);
                    }

                    @Override
                    public void onResultSuccess(Object result) {
                        handleSuccess((ApiResult) result);
                    }

                    @Override
                    public void onResultFail(Object result) {
                        handleFail((ApiResult) result);
                    }

                    @Override
                    public void onResultNoData(Object result) {
                        handleNoData((ApiResult) result);
                    }

                    public ApiResult requestData(Object... params) {
                        return ApiServiceFactory.getTopicApi()
                                .getProvinceList(params[0].toString());
                    }

                    public void handleSuccess(ApiResult result) {
                        ListDataResponse listResult = (ListDataResponse) result;
                        // If this level already has a pick, for example after a restore, it is
                        // marked selected before the list is shown.
                        if (addressCodes[level + 1] != null) {
                            allFragments.get(level).setSelectedId(addressCodes[level + 1]);
                        }
                        allFragments.get(level).showAddresses(listResult);
                    }

                    // A failed request leaves the page as it was.
                    public void handleFail(ApiResult result) {
                    }

                    public void handleNoData(ApiResult result) {
                        super.onResultNoData(result);
                        // An empty response clears the page's list, which lets a later
                        // onPageSelected try again.
                        allFragments.get(level).showAddresses((ListDataResponse) null);
                    }
                })
                .build()
                .execute(parentId);
    }

    @Override
    public void onAddressSelected(int level, AddressInfoNew selectedAddress) {
        selectedAddresses[level] = selectedAddress;
        addressCodes[level + 1] = selectedAddress.getId();
        // Codes beyond the next level are reset only when a province or a city is picked.
        if (level < 2) {
            for (int i = level + 2; i < addressCodes.length; i++) {
                addressCodes[i] = null;
            }
        }
        if (shownFragments.size() > level + 1) {
            while (shownFragments.size() > level + 1) {
                int popIndex = shownFragments.size() - 1;
                // Emptying the page's list before removing it makes it refetch from the new parent
                // when it is shown again.
                shownFragments.get(popIndex).showAddresses((ListDataResponse) null);
                shownFragments.remove(popIndex);
                ((RadioButton) tabGroup.getChildAt(popIndex)).setText("");
            }
            pagerAdapter.notifyDataSetChanged();
        }
        showSelectedCaption(level, selectedAddress);
        // Only a street pick (level 3) completes the dialog; every lower level advances to the
        // next page.
        if (level < 3) {
            shownFragments.add(allFragments.get(level + 1));
            pagerAdapter.notifyDataSetChanged();
            viewPager.setCurrentItem(level + 1);

        } else if (listener != null) {
            listener.onAddressesChosen(selectedAddresses);
            // Uses the state-loss-tolerant dismiss so a pick made after the host saved its state
            // does not throw.
            dismissAllowingStateLoss();
        } else {
            dismissAllowingStateLoss();
        }
        // For a street pick this is animateIndicator(4), which does nothing because of the level <
        // 4 guard.
        animateIndicator(level + 1);
    }

    private void showSelectedCaption(int level, AddressInfoNew selectedAddress) {
        ((RadioButton) tabGroup.getChildAt(level)).setText(selectedAddress.getCaption());
        if (level < 3) {
            RadioButton rb = ((RadioButton) tabGroup.getChildAt(level + 1));
            rb.setText(getString(R.string.app_action_cancel));
            rb.setChecked(true);
        }
    }

    /**
     * Slides the indicator from its start to a quarter screen width times level, and fillAfter
     * keeps it there. With SCREEN_W 1080 and level 2, the offset is 270 * 2 = 540.
     */
    private void animateIndicator(int level) {
        if (level < 4) {
            TranslateAnimation anim = new TranslateAnimation(0.f,
                    YohoBuyApplicationLike.SCREEN_W / 4 * level, 0.f, 0.f);
            anim.setFillAfter(true);
            titleView.startAnimation(anim);
        }
    }

    /**
     * Maps each tab to its page. The province tab moves the pager only when allowBack is true.
     */
    private RadioGroup.OnCheckedChangeListener checkedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, int i) {
            switch (i) {
                case R.id.address_tab_province:
                    if (allowBack) {
                        viewPager.setCurrentItem(0);
                        ((RadioButton) tabGroup.getChildAt(0)).setChecked(true);
                    }
                    break;

                case R.id.address_tab_city:
                    viewPager.setCurrentItem(1);
                    ((RadioButton) tabGroup.getChildAt(1)).setChecked(true);
                    break;

                case R.id.address_tab_district:
                    viewPager.setCurrentItem(2);
                    ((RadioButton) tabGroup.getChildAt(2)).setChecked(true);
                    break;

                case R.id.address_tab_street:
                    viewPager.setCurrentItem(3);
                    ((RadioButton) tabGroup.getChildAt(3)).setChecked(true);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Keeps tabs, lazy loading and swipe blocking in step with the pager's position.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i2) {
            // i is the leftmost visible page. While it is page 1 and going back is not allowed,
            // the pager drops rightward drags, so page 0 cannot be reached by swiping.
            if (!allowBack && i == 1) {
                viewPager.setScrollble(false);
            } else {
                viewPager.setScrollble(true);
            }
        }

        @Override
        public void onPageSelected(int i) {
            ((RadioButton) tabGroup.getChildAt(i)).setChecked(true);
            // Loads a page only when its list is empty and its parent code is known. This covers
            // restored pages and pages cleared by a higher-level pick.
            if ((shownFragments.get(i).getAddresses() == null
                    || shownFragments.get(i).getAddresses().size() == 0)
                    && addressCodes[i] != null) {
                loadAddressLevel(addressCodes[i], i);
            }
            animateIndicator(i);
        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Receives the dialog's own selection array, four entries indexed by level.
     */
    public interface OnAddressChosenListener {
        void onAddressesChosen(AddressInfoNew[] selectedAddresses);
    }

    /**
     * Exposes shownFragments as pages. Callers must call notifyDataSetChanged after changing that
     * list.
     */
    public class AddressPagerAdapter extends FragmentPagerAdapter {

        public AddressPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return shownFragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return shownFragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
