/*
 * Starts an instalment repayment without opening a screen directly. parseParams reads the amount
 * string and turns the JSON array in the list parameter into RepaymentTermInfo entries.
 * setupIntent then hands those entries to InstalmentRepaymentUtil, shows the loading dialog and
 * asks the util for bank card info for the amount.
 */
package com.prirator.yohobuy.utils.jumpRule;

import android.content.Context;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.order.model.RepaymentTermInfo;
import com.prirator.yohobuy.utils.InstalmentRepaymentUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分期还款
 *
 */
public class GoInstalmentRepaymentAction extends ABaseAction {

    /**
     * 还款金额
     */
    private String mRepaymentAmount;
    /**
     * 还款订单集合
     */
    List<RepaymentTermInfo> mRepaymentResultList = new ArrayList<>();

    public GoInstalmentRepaymentAction(Context context) {
        super(context);
    }

    @Override
    void parseParams() {
        mRepaymentAmount = params.optString("amount");
        try {
            // The list parameter is a JSON string, so an array holding one object with index 1,
            // orderCode A and termNo 2 yields one entry. Absent fields become 0 or empty through
            // optInt and optString, and an absent list parses from an empty string and throws.
            JSONArray jsonArray = new JSONArray(params.optString("list"));
            for (int i = 0;i< jsonArray.length();i++){
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                RepaymentTermInfo repaymentTermInfo = new RepaymentTermInfo();
                repaymentTermInfo.setIndex(jsonObject.optInt("index"));
                repaymentTermInfo.setOrderCode(jsonObject.optString("orderCode"));
                repaymentTermInfo.setTermNo(jsonObject.optString("termNo"));
                mRepaymentResultList.add(repaymentTermInfo);
            }
        } catch (JSONException e) {
            // A parse failure is only logged, and any entries added before the failing element
            // stay in the list.
            e.printStackTrace();
        }
    }

    @Override
    void setupIntent(boolean newTask) {
        // The term list is set on the util first, because getBankCardsInfo below receives only the
        // context and the amount.
        InstalmentRepaymentUtil.setRepaymentTermList(mRepaymentResultList);
        if(mContext != null){
            ((BaseActivity)mContext).showLoadDialog();
        }
        InstalmentRepaymentUtil.getBankCardsInfo(mContext, mRepaymentAmount);
    }
}
