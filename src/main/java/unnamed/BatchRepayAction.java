/*
 * Reads a repayment amount and a JSON list of instalment terms from the action params, then passes
 * the terms to the instalment dialog helper and starts loading bank cards for that amount. prepare
 * must run before execute, because execute only uses the fields that prepare fills.
 */
package unnamed;

import android.content.Context;

import com.prirator.yohobuy.base.BaseActivity;
import com.prirator.yohobuy.utils.InstalmentDialogUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 多笔还款
 */
public class BatchRepayAction extends BaseAction2 {

    /**
     * The list is never cleared, so each prepare call on the same instance adds its parsed terms
     * again.
     */
    List<InstallmentTerm> items = new ArrayList<>();

    private String amount;

    public BatchRepayAction(Context context) {
        super(context);
    }

    @Override
    void prepare() {
        amount = params.optString("amount");

        try {

            // The list param is itself a JSON array string. If it is missing or malformed, a
            // JSONException is thrown and logged, and the terms added before the failure stay in
            // items.
            JSONArray arrayList = new JSONArray(this.params.optString("list"));

            for (int i = 0; i < arrayList.length(); i++) {
                JSONObject jsonObject = arrayList.getJSONObject(i);

                InstallmentTerm item = new InstallmentTerm();
                // optInt and optString return 0 or an empty string for absent keys instead of
                // failing.
                item.setIndex(jsonObject.optInt("index"));
                item.setOrderCode(jsonObject.optString("orderCode"));
                item.setTermNo(jsonObject.optString("termNo"));

                items.add(item);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    void execute(boolean isH5) {
        InstalmentDialogUtils.setBankCardList(items);
        // A non-null context must be a BaseActivity, because it is cast to one to show the loading
        // indicator.
        if (context != null) {
            ((BaseActivity) context).showLoading();
        }
        InstalmentDialogUtils.loadBankCardList(context, amount);
    }

}
