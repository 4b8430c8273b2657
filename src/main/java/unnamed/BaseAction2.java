package unnamed;

import android.content.Context;

import com.prirator.yohobuy.utils.Utils;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of every routed jump. Parameters come from action JSON or a map. prepare() runs only when
 * parameters are present, and execute then always runs.
 */
public abstract class BaseAction2 {

    protected Context context;
    protected JSONObject params;
    protected HashMap<String, String> paramMap = new HashMap<String, String>();
    protected String type;

    protected String actionUrl;
    public BaseAction2(Context context, String actionUrl) {
        this.context = context;
        this.actionUrl = actionUrl;
    }

    public BaseAction2(Context context) {
        this(context, null);
    }

    abstract void prepare();

    abstract void execute(boolean flag);

    /**
     * If the JSON fails to parse, params stays null. prepare is skipped, but execute(false) still
     * runs with paramMap left at its previous value, initially an empty map.
     */
    public void loadJson(String actionJson) {
        JSONObject json = null;
        try {
            json = new JSONObject(actionJson);
            params = json.optJSONObject(ActionIntentUtil.ACTION_PARAMS);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (json != null) {
            try {
                type = json.optString("type");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (!hasNoParams()) {
            paramMap = Utils.jsonToMap(params);
            prepare();
        }
        execute(false);
    }

    /**
     * Same flow as loadJson, but it does not read "type" and passes the caller's flag to execute.
     */
    public void loadJsonWithFlag(String actionJson, boolean fromService) {
        try {
            JSONObject json = new JSONObject(actionJson);
            params = json.optJSONObject(ActionIntentUtil.ACTION_PARAMS);
        } catch (JSONException e) {
        e.printStackTrace();
    }
        if (!hasNoParams()) {
            paramMap = Utils.jsonToMap(params);
            prepare();
        }
        execute(fromService);
    }

    /**
     * A null map keeps the previous paramMap and params and skips prepare. execute still runs.
     */
    public void loadParamMap(HashMap<String, String> params, boolean inService) {
        if (params != null) {
            this.paramMap = params;
            this.params = Utils.mapToJson(paramMap);
            prepare();
        }
        execute(inService);
    }


    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }

    /**
     * True only when the "params" object was missing or the JSON could not be parsed.
     */
    protected boolean hasNoParams() {
        return (params == null);
    }
}
