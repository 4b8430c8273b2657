/*
 * Renders one filter panel's list of options, such as genders, categories, brands, colours or
 * sizes, and reports the option a user taps. The panel name passed in as selectFlage is matched
 * against string resources. That match decides how each item is cast (Screen, Sort or Brand) and
 * which flag getSelectedItemFlag stores, and bindView recomputes the flag on every bind. The
 * chosen option for each panel lives in the static mSubCategoryMap, which every instance shares,
 * so a choice survives rebuilding the adapter until clearHashMap runs. Taps go to the ICurrentItem
 * callback: the category panel passes a parameter map, and the other panels pass an id string.
 */
package com.prirator.yohobuy.sale.adpter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirator.R;
import com.prirator.yohobuy.publicmodel.Brand;
import com.prirator.yohobuy.publicmodel.Screen;
import com.prirator.yohobuy.publicmodel.Sort;
import com.prirator.yohobuy.sale.ui.SaleBottomView;

import java.util.HashMap;
import java.util.List;

import cn.yohoutils.EfficientAdapter;

public class SaleScreenSubCategoryAdapter<T> extends EfficientAdapter<T> {

    private Context mContext;
    /**
     * Maps a panel name to the option name last tapped in it. It is static, so every instance
     * reads and writes the same entries. A missing or empty value means no choice yet, and
     * bindView then ticks position 0.
     */
    public static HashMap<String,String> mSubCategoryMap = new HashMap<String, String>();
    /**
     * Parameter map for the last tapped category row; tapping position 0 replaces it with a single
     * "sort" key mapped to an empty string.
     */
    private  HashMap<String,String> mRelationParameter = new HashMap<String, String>();
    private String mSelectedName,mSubSelectedName;
    /**
     * Id string for the last tapped non-category row: "-1" for position 0, otherwise that item's
     * id.
     */
    private String mScreenParamsData;
    private ICurrentItem mCurrentItem;
    /**
     * Which panel this adapter shows, as one of SaleBottomView's item constants;
     * getSelectedItemFlag sets it, and the click listener reads it.
     */
    private int mIsSelectedItemFlag;

    /**
     * selectFlage is the panel name and may be empty, in which case the first bind replaces it
     * with the all-gender string.
     */
    public SaleScreenSubCategoryAdapter( Context context, List<T> datas, String selectFlage, ICurrentItem iCurrentItem){
        super(context, datas);
        this.mSelectedName = selectFlage;
        mContext = context;
        mCurrentItem = iCurrentItem;
    }
    @Override
    protected int getItemLayout() {
        return R.layout.item_sale_screen_sub_category;
    }

    @Override
    protected void initView(View view) {
        HolderView holderView = new HolderView();
        holderView.subCategoryItem = (RelativeLayout) view.findViewById(R.id.sale_sub_category_item);
        holderView.mSelectStatus = (ImageView) view.findViewById(R.id.sub_category_selected_icon);
        holderView.itemName = (TextView) view.findViewById(R.id.sub_category_name);
        view.setTag(holderView);
    }

    @Override
    protected void bindView(View view, T item, int position) {

        // This runs before the branch below. On the first bind with an empty panel name the flag
        // takes the empty case and becomes the gender flag. The branch then stores the gender
        // string, which maps to the same flag on later binds.
        getSelectedItemFlag();
        //check sub category selected status
        HolderView holderView = (HolderView) view.getTag();
        // Each branch applies the same tick rule to a different item type. With no stored choice
        // for this panel, only position 0 is ticked; otherwise the row whose name equals the
        // stored choice is ticked. Each non-null item sets the tick visibility explicitly because
        // rows are reused.
        if(TextUtils.isEmpty(mSelectedName)){
            // This changes the panel name itself, so the branch runs again only after
            // setSelectedName resets the name to empty.
            mSelectedName = mContext.getResources().getString(R.string.screen_all_gender);
            final Screen category = (Screen) item;
            if(category != null){
                String userSubSelectItem = mSubCategoryMap.get(mSelectedName);
                if(TextUtils.isEmpty(userSubSelectItem)){
                    if(position == 0){
                        holderView.mSelectStatus.setVisibility(View.VISIBLE);
                    }else{
                        holderView.mSelectStatus.setVisibility(View.GONE);
                    }
                }else {
                    if(userSubSelectItem.equals(category.getName())){
                        holderView.mSelectStatus.setVisibility(View.VISIBLE);
                    }else {
                        holderView.mSelectStatus.setVisibility(View.GONE);
                    }
                }
                holderView.itemName.setText(category.getName());
                // Only this branch records the bound name in mSubSelectedName, so the field holds
                // the last row bound until a click overwrites it.
                mSubSelectedName = category.getName();
            }

        }else if(mContext.getResources().getString(R.string.screen_all_category).equals(mSelectedName)){
            // Category panel items are Sort objects, shown and compared by sort name.
            final Sort mSort = (Sort) item;
            if(mSort !=null){
                String userSubSelectItem = mSubCategoryMap.get(mSelectedName);
                if(TextUtils.isEmpty(userSubSelectItem)){
                    if(position == 0){
                        holderView.mSelectStatus.setVisibility(View.VISIBLE);
                    }else{
                        holderView.mSelectStatus.setVisibility(View.GONE);
                    }
                }else {
                    if(userSubSelectItem.equals(mSort.getSort_name())){
                        holderView.mSelectStatus.setVisibility(View.VISIBLE);
                    }else {
                        holderView.mSelectStatus.setVisibility(View.GONE);
                    }
                }
                holderView.itemName.setText(mSort.getSort_name());

            }
        }else if(mContext.getResources().getString(R.string.screen_all_brand).equals(mSelectedName)){
            // Brand panel items are Brand objects, shown and compared by brand name.
            final Brand mBrand = (Brand) item;
            if(mBrand!=null) {
                holderView.itemName.setText(mBrand.getmBrandName());

                String userSubSelectItem = mSubCategoryMap.get(mSelectedName);
                if(TextUtils.isEmpty(userSubSelectItem)){
                    if(position == 0){
                        holderView.mSelectStatus.setVisibility(View.VISIBLE);
                    }else{
                        holderView.mSelectStatus.setVisibility(View.GONE);
                    }
                }else {
                    if(userSubSelectItem.equals(mBrand.getmBrandName())){
                        holderView.mSelectStatus.setVisibility(View.VISIBLE);
                    }else {
                        holderView.mSelectStatus.setVisibility(View.GONE);
                    }
                }
            }

        }else {
            // Any other panel name, including colour, size, price, discount and age, treats items
            // as Screen objects compared by name.
            final Screen category = (Screen) item;
            if(category != null){
                holderView.itemName.setText(category.getName());
                String userSubSelectItem = mSubCategoryMap.get(mSelectedName);
                if(TextUtils.isEmpty(userSubSelectItem)){
                    if(position == 0){
                        holderView.mSelectStatus.setVisibility(View.VISIBLE);
                    }else{
                        holderView.mSelectStatus.setVisibility(View.GONE);
                    }
                }else {
                    if(userSubSelectItem.equals(category.getName())){
                        holderView.mSelectStatus.setVisibility(View.VISIBLE);
                    }else {
                        holderView.mSelectStatus.setVisibility(View.GONE);
                    }
                }

            }
        }

        // The listener reads mIsSelectedItemFlag at click time and looks the item up in mDataList
        // by the bound position, so it uses whatever flag and list the adapter holds when tapped.
        // Each branch stores the tapped name under the current panel name in the shared map and
        // then notifies the callback. Nothing here refreshes the list, so the tick moves only when
        // the list is redrawn.
        holderView.subCategoryItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mCurrentItem !=null){

                    if(mIsSelectedItemFlag == SaleBottomView.IS_CATEGORY_ITEM){
                        mSubSelectedName = ((Sort)mDataList.get(position)).getSort_name();
                        // Position 0 means no sort restriction: the callback gets {"sort": ""}
                        // instead of that item's own relation parameter.
                        if(position == 0){
                            HashMap<String,String> parameter = new HashMap<>();
                            parameter.put("sort","");
                            mRelationParameter = parameter;
                        }else {
                            mRelationParameter = ((Sort)mDataList.get(position)).getRelation_parameter();
                        }
                        mSubCategoryMap.put(mSelectedName,((Sort)mDataList.get(position)).getSort_name());
                        mCurrentItem.sortCurrentItem(mIsSelectedItemFlag,((Sort)mDataList.get(position)).getSort_name(),mRelationParameter);
                    }else if(mIsSelectedItemFlag == SaleBottomView.IS_BRAND_ITEM){
                        mSubSelectedName = ((Brand)mDataList.get(position)).getmBrandName();
                        // Position 0 sends "-1"; any other row sends its brand id as a string, for
                        // example an id of 123 is sent as "123".
                        if(position == 0){
                            mScreenParamsData = "-1";
                        }else {
                            mScreenParamsData = String.valueOf(((Brand)mDataList.get(position)).getmBrandID());
                        }
                        mSubCategoryMap.put(mSelectedName, ((Brand)mDataList.get(position)).getmBrandName());
                        mCurrentItem.currentItem(mIsSelectedItemFlag,((Brand)mDataList.get(position)).getmBrandName(),mScreenParamsData);
                    }else {
                        mSubSelectedName = ((Screen)mDataList.get(position)).getName();
                        // Position 0 sends the same "-1". Every later row sends the item's id
                        // whether or not its name is empty.
                        if(position == 0){
                            mScreenParamsData = "-1";
                        }else if(!TextUtils.isEmpty(mSubSelectedName)){
                            mScreenParamsData = String.valueOf(((Screen)mDataList.get(position)).getId());
                        }else {
                            if(TextUtils.isEmpty(mSubSelectedName)){
                                mScreenParamsData = ((Screen)mDataList.get(position)).getId();
                            }
                        }
                        mSubCategoryMap.put(mSelectedName, ((Screen)mDataList.get(position)).getName());
                        mCurrentItem.currentItem(mIsSelectedItemFlag,((Screen)mDataList.get(position)).getName(),mScreenParamsData);
                    }
                }

            }
        });
    }

    /**
     * Turns the panel name into a SaleBottomView constant by comparing it with eight string
     * resources, and an empty name means gender. A name that matches none of them leaves the flag
     * unchanged, which is 0 before any assignment.
     */
    private void getSelectedItemFlag(){
        if(!TextUtils.isEmpty(mSelectedName)) {
            if(mContext.getResources().getString(R.string.screen_all_gender).equals(mSelectedName)){
                mIsSelectedItemFlag = SaleBottomView.IS_GENDER_ITEM;
            }else if(mContext.getResources().getString(R.string.screen_all_brand).equals(mSelectedName)){
                mIsSelectedItemFlag = SaleBottomView.IS_BRAND_ITEM;
            }else if(mContext.getResources().getString(R.string.screen_all_category).equals(mSelectedName)){
                mIsSelectedItemFlag = SaleBottomView.IS_CATEGORY_ITEM;
            }else if(mContext.getResources().getString(R.string.screen_all_color).equals(mSelectedName)){
                mIsSelectedItemFlag = SaleBottomView.IS_COLOR_ITEM;
            }else if(mContext.getResources().getString(R.string.screen_all_size).equals(mSelectedName)){
                mIsSelectedItemFlag = SaleBottomView.IS_SIZE_ITEM;
            }else if(mContext.getResources().getString(R.string.screen_all_price).equals(mSelectedName)){
                mIsSelectedItemFlag = SaleBottomView.IS_PRICE_ITEM;
            }else if(mContext.getResources().getString(R.string.screen_all_discount).equals(mSelectedName)){
                mIsSelectedItemFlag = SaleBottomView.IS_DISCOUNT_ITEM;
            }else if(mContext.getResources().getString(R.string.screen_all_age).equals(mSelectedName)){
                mIsSelectedItemFlag = SaleBottomView.IS_AGE_ITEM;
            }
        }else{
            mIsSelectedItemFlag = SaleBottomView.IS_GENDER_ITEM;
        }
    }
    /**
     * initView stores this on each row's tag so that bindView can reach the row's views without
     * looking them up again.
     */
    class HolderView {
        private RelativeLayout subCategoryItem;
        private ImageView mSelectStatus;
        private TextView itemName;
    }
    /**
     * Only the stored name changes here. The flag is recomputed at the next bind, so the list must
     * be rebound before taps use the new panel.
     */
    public void setSelectedName(String selectedName) {
        mSelectedName = selectedName;
    }
    public void setSubSelectedName(String subSelectedName){
        mSubSelectedName = subSelectedName;
    }
    /**
     * Does nothing when the list is null; otherwise it empties the list in place and redraws.
     */
    public void clearAdapterData(){
        if(mDataList != null){
            mDataList.clear();
            notifyDataSetChanged();
        }
    }

    /**
     * Clears the choices of every panel in every instance, because the map is static.
     */
    public void clearHashMap() {
        mSubCategoryMap.clear();
    }
    /**
     * currentItem carries the panel flag, the tapped name and an id string. sortCurrentItem is
     * used only for the category panel and carries the relation parameter map.
     */
    public interface ICurrentItem{
        public void currentItem(int currentTabPos, String currentName, String ID);
        public void sortCurrentItem(int currentTabPos, String currentName, HashMap<String,String> relation_parameter);
    }
}
