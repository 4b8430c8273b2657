/*
 * Fetches category, brand-author and category-hierarchy data through the inherited mClient, and
 * caches category and brand lists as serialized files under ConfigManager.YOHOBUY_BrandCategory.
 * Network methods build a request, post it, and return its parsed result only when success() is
 * true, otherwise null. Cache methods pick a file name from gender and a search flag, and each
 * setter writes the file that the matching getter reads. The gender string "1,3" pairs with
 * GENDERTYPE.MAN and "2,3" with the other gender. The three category levels (full Sort lists,
 * group maps and child map lists) are kept in separate files.
 */
package com.prirator.yohobuy.Request;

import cn.yohoutils.StorageUtil;

import com.prirator.yohobuy.ConfigManager;
import com.prirator.yohobuy.Model.Brand;
import com.prirator.yohobuy.Model.Sort;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SortManager extends Manager {

    /**
     * Posts a GetCategoryRequest for the given fields and returns its Sort list, or null when the
     * request did not succeed.
     */
    public List<Sort> getSortInfo(String mFields) {

        List<Sort> sortList = null;
        GetCategoryRequest request = new GetCategoryRequest(mFields);
        mClient.post("http://api.shop.example/", request);
        boolean bSuccess = request.success();
        if (bSuccess) {
            sortList = request.getSortList();
        }
        return sortList;
    }

    /**
     * Reads the cached Sort list for a gender and mode: MAN selects the boy files, and every other
     * value, including null, selects the girl files. The result is whatever object the file holds,
     * cast to List<Sort>, so it can be null and callers must check it.
     */
    public static List<Sort> getCategoryLocalDada(ConfigManager.GENDERTYPE mGender, boolean mIsSearch) {

        List<Sort> mIntentSortList = new ArrayList<Sort>();
        String mIntentList = null;
        boolean isSearch = mIsSearch;
        if (mGender == ConfigManager.GENDERTYPE.MAN) {
            if (!isSearch) {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "categoryBoyList.bin";
            } else {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryBoyList.bin";
            }
        } else {
            if (!isSearch) {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "categoryGrilList.bin";
            } else {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGrilList.bin";
            }
        }
        if (mIntentList != null) {
            mIntentSortList = (List<Sort>) StorageUtil.FileToObject(mIntentList);
        }
        if (mIntentSortList == null) {
            mIntentSortList = null;
        }
        return mIntentSortList;
    }
// 一级分类group
    public static List<Map<String, String>> getBoyGroupCategoryLocalDada(ConfigManager.GENDERTYPE mGender, boolean mIsSearch) {

        // Reads the group-level map list cached by setCategoryGroupLocalDada, choosing among four
        // files exactly as getCategoryLocalDada does; the result may be null.
        List<Map<String, String>> mIntentSortGrouptList = new ArrayList<Map<String, String>>();
        String mIntentList = null;
        boolean isSearch = mIsSearch;
        if (mGender == ConfigManager.GENDERTYPE.MAN) {
            if (!isSearch) {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "categoryGroupBoyList.bin";
            } else {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGroupBoyList.bin";
            }
        } else {
            if (!isSearch) {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "categoryGroupGrilList.bin";
            } else {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGroupGrilList.bin";
            }
        }
        if (mIntentList != null) {
            mIntentSortGrouptList = (List<Map<String, String>>) StorageUtil.FileToObject(mIntentList);
        }
        if (mIntentSortGrouptList == null) {
            mIntentSortGrouptList = null;
        }
        return mIntentSortGrouptList;
    }
    
    // 二级分类child
public static List<List<Map<String, String>>> getBoyChildCategoryLocalDada(ConfigManager.GENDERTYPE mGender, boolean mIsSearch) {
        
        // Reads the nested child-level lists cached by setCategoryChildLocalDada, using the same
        // four-way file choice; the result may be null.
        List<List<Map<String, String>>> mIntentSortChildtList = new ArrayList<List<Map<String, String>>>();
        String mIntentList = null;
        boolean isSearch = mIsSearch;
        if (mGender == ConfigManager.GENDERTYPE.MAN) {
            if (!isSearch) {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "categoryChildBoyList.bin";
            } else {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryChildBoyList.bin";
            }
        } else {
            if (!isSearch) {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "categoryChildGrilList.bin";
            } else {
                mIntentList = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryChildGrilList.bin";
            }
        }
        if (mIntentList != null) {
            mIntentSortChildtList = (List<List<Map<String, String>>>) StorageUtil.FileToObject(mIntentList);
        }
        if (mIntentSortChildtList == null) {
        	mIntentSortChildtList = null;
        }
        return mIntentSortChildtList;
    }

    /**
     * Caches a Sort list under the file chosen by gender string and search flag: "1,3" selects the
     * boy file, "2,3" the girl file, and any other string leaves mSaveName null. Example: ("1,3",
     * true) writes searchCategoryBoyList.bin, which getCategoryLocalDada(MAN, true) reads back.
     */
    public static void setCategoryLocalDada(List<Sort> mSortList, String mGender, boolean mIsSearch) {

        List<Sort> mIntentSortList = new ArrayList<Sort>();
        mIntentSortList = null;
        String mSaveName = null;
        String gender = mGender;
        boolean isSearch = mIsSearch;
        if ("1,3".equals(gender)) {
            if (!isSearch) {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "categoryBoyList.bin";
            } else {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryBoyList.bin";
            }
        } else if ("2,3".equals(gender)) {
            if (!isSearch) {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "categoryGrilList.bin";
            } else {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGrilList.bin";
            }
        }
        mIntentSortList = mSortList;
        // A null or empty list is not written, so a file from an earlier call stays in place and
        // the getter keeps serving it.
        if (mIntentSortList != null && mIntentSortList.size() > 0) {
            StorageUtil.SerializeToFile(mIntentSortList, mSaveName);
        }
    }
    
    // 一级分类group
    public static void setCategoryGroupLocalDada(List<Map<String, String>> mSortGroupList, String mGender, boolean mIsSearch) {

        // Writes the group-level maps using the same gender and search mapping as
        // setCategoryLocalDada, again skipping null or empty input.
        List<Map<String, String>> mIntentSortGroupList = new ArrayList<Map<String, String>>();
        mIntentSortGroupList = null;
        String mSaveName = null;
        String gender = mGender;
        boolean isSearch = mIsSearch;
        if ("1,3".equals(gender)) {
            if (!isSearch) {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "categoryGroupBoyList.bin";
            } else {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGroupBoyList.bin";
            }
        } else if ("2,3".equals(gender)) {
            if (!isSearch) {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "categoryGroupGrilList.bin";
            } else {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryGroupGrilList.bin";
            }
        }
        mIntentSortGroupList = mSortGroupList;
        if (mIntentSortGroupList != null && mIntentSortGroupList.size() > 0) {
            StorageUtil.SerializeToFile(mIntentSortGroupList, mSaveName);
        }
    }
    
    
 // 二级分类child
    public static void setCategoryChildLocalDada(List<List<Map<String, String>>> mSortChildList, String mGender, boolean mIsSearch) {

        // Writes the nested child-level lists with the same file mapping. The size check counts
        // only the outer list, so an outer list that holds only empty inner lists is still
        // written.
        List<List<Map<String, String>>> mIntentSortChildList = new ArrayList<List<Map<String, String>>>();
        mIntentSortChildList = null;
        String mSaveName = null;
        String gender = mGender;
        boolean isSearch = mIsSearch;
        if ("1,3".equals(gender)) {
            if (!isSearch) {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "categoryChildBoyList.bin";
            } else {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryChildBoyList.bin";
            }
        } else if ("2,3".equals(gender)) {
            if (!isSearch) {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "categoryChildGrilList.bin";
            } else {
                mSaveName = ConfigManager.YOHOBUY_BrandCategory + "searchCategoryChildGrilList.bin";
            }
        }
        mIntentSortChildList = mSortChildList;
        if (mIntentSortChildList != null && mIntentSortChildList.size() > 0) {
            StorageUtil.SerializeToFile(mIntentSortChildList, mSaveName);
        }
    }
    
    
    
    
    /**
     * 从本地获取Brand
     */
    public static List<Brand> getBrandLocalDada() {

        List<Brand> mIntentSortList = new ArrayList<Brand>();
        String mIntentList = ConfigManager.YOHOBUY_BrandCategory + "brandBoyList.bin";
        // Reads the brand list from one fixed file, with no gender or search choice; the cast
        // result may be null.
        mIntentSortList = (List<Brand>) StorageUtil.FileToObject(mIntentList);
        if (mIntentSortList == null) {
            mIntentSortList = null;
        }
        return mIntentSortList;
    }

    /**
     * 从本地获取Brand
     */
    public static List<Brand> getBrandGrilLocalDada() {

        // Same as getBrandLocalDada but reads brandGrilList.bin.
        List<Brand> mIntentSortList = new ArrayList<Brand>();
        String mIntentList = ConfigManager.YOHOBUY_BrandCategory + "brandGrilList.bin";
        mIntentSortList = (List<Brand>) StorageUtil.FileToObject(mIntentList);
        if (mIntentSortList == null) {
            mIntentSortList = null;
        }
        return mIntentSortList;
    }
    
    /**
     * Posts a GetBrandOuthorRequest for one brand id and returns the raw response text without
     * checking success(). If getResponseString throws, the stack trace is printed and null is
     * returned.
     */
    public String getData(String mBrand_id) {

        String store = null;

        GetBrandOuthorRequest tGetBrandOuthorRequest = new GetBrandOuthorRequest(mBrand_id);
        mClient.post("http://api.shop.example/", tGetBrandOuthorRequest);
        try {
            store = tGetBrandOuthorRequest.getResponseString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return store;
    }

    /**
     * Posts a GetCategorySortRequest for the fields and a category id, and returns its Sort list
     * on success or null otherwise.
     */
    public List<Sort> getSubInfo(String mFields, String mId) {

        List<Sort> subListSort = null;
        GetCategorySortRequest request = new GetCategorySortRequest(
                mFields, mId);
        mClient.post("http://api.shop.example/", request);
        boolean bSuccess = request.success();
        if (bSuccess) {

            subListSort = request.getSortList();
        }
        return subListSort;
    }
    
    /**
     * Same flow with GetCategroyHierarchyRequest, but the result comes from getSortHierarchy
     * rather than getSortList.
     */
    public List<Sort> getCategroyHierarchy(String mFields) {

        List<Sort> sortList = null;
        GetCategroyHierarchyRequest request = new GetCategroyHierarchyRequest(mFields);
        mClient.post("http://api.shop.example/", request);
        boolean bSuccess = request.success();
        if (bSuccess) {

            sortList = request.getSortHierarchy();
        }
        return sortList;
    }
}
