/*
 * Parses one page of display entries: the total page count, page size and current page number come
 * from the top level, and each element of the list array becomes a ShowInfo, in array order.
 */
package com.prirator.yohobuy.Model;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShowInfoPage {

    private int mTotalPageNum;//数据总页数
    private int mPageSize;//每页数量
    private int mCurPage;//当前页号
    private ArrayList<ShowInfo> myShowList;

    public ShowInfoPage(JSONObject jo) {
        if (jo == null)
            return;
        mTotalPageNum = jo.optInt("totalPageNum");
        mPageSize = jo.optInt("pageSize");
        mCurPage = jo.optInt("curPage");

        JSONArray ja = jo.optJSONArray("list");

        // When list is absent or not an array, myShowList stays null rather than empty, so callers
        // need a null check.
        if (ja != null) {
            myShowList = new ArrayList<ShowInfo>();
            int len = ja.length();
            for (int i = 0; i < len; i++) {
                // A non-object element gives null here. ShowInfo accepts that and builds an entry
                // with default fields, so the result has one entry per array element.
                ShowInfo showInfo = new ShowInfo(ja.optJSONObject(i));
                if (showInfo != null) {
                    myShowList.add(showInfo);
                }
            }
        }

    }


    public int getmTotalPageNum() {
        return mTotalPageNum;
    }

    public void setmTotalPageNum(int mTotalPageNum) {
        this.mTotalPageNum = mTotalPageNum;
    }

    public int getmPageSize() {
        return mPageSize;
    }

    public void setmPageSize(int mPageSize) {
        this.mPageSize = mPageSize;
    }

    public int getmCurPage() {
        return mCurPage;
    }

    public void setmCurPage(int mCurPage) {
        this.mCurPage = mCurPage;
    }

    public ArrayList<ShowInfo> getMyShowList() {
        return myShowList;
    }

    public void setMyShowList(ArrayList<ShowInfo> myShowList) {
        this.myShowList = myShowList;
    }
}
