/*
 * Routes action URLs that carry a JSON payload after "yohobuy=" to a matching BaseAction subclass.
 * handleAction and handleActionWithFlag call createAction, which stores the payload in the shared
 * yohobuyParam field, reads its "action" name and builds the action. The caller then gives that
 * same stored payload to the action, which parses its "params" and dispatches. Because the payload
 * sits in the field between those two steps, createAction must run right before parsing. Unknown
 * action names are posted on the default EventBus and no action is returned.
 */
package unnamed;

import cn.cyretix.util.Logger;

import de.greenrobot.event.EventBus;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ActionRouter {
    /**
     * Created on the first getInstance call and reused afterwards.
     */
    private static ActionRouter instance;

    /**
     * Payload text of the last URL passed to createAction, or null when that URL had no single
     * "yohobuy=" part.
     */
    private String yohobuyParam;

    private ActionRouter(){

    }

    public static ActionRouter getInstance(){
        if (null==instance){
            instance=new ActionRouter();
        }
        return instance;
    }

    public void handleAction(Context context,String actionUrl,String... defaultAction){
        Logger.info("ACMESHOP","actionUrl="+actionUrl);
        if(!TextUtils.isEmpty(actionUrl)){
            // Full-width equals signs become ASCII ones, so "yohobuy＝..." still matches the split
            // in extractYohobuyParam.
            actionUrl=actionUrl.replace("＝", "=");

            BaseAction action=createAction(context, actionUrl, defaultAction);

            if(null==action){
                Logger.warn("ActionIntentUtil",actionUrl);
            }else{
                action.parseParams(yohobuyParam);
            }
        }
    }

    /**
     * 处理带同步标志的url
     */
    public void handleActionWithFlag(Context context,String url,boolean flag){
        Logger.info("ACMESHOP","actionUrl="+url);

        // Unlike handleAction, this path passes the url on without the empty check or the
        // full-width equals replacement.
        BaseAction action = createAction(context,url);

        if(null==action){
            Logger.warn("ActionIntentUtil",url);
        }else{
            action.parseParamsAndDispatch(yohobuyParam,flag);
        }

    }

    public BaseAction createAction(Context context,String actionUrl,String... defaultAction){
        BaseAction action=null;
        yohobuyParam =extractYohobuyParam(actionUrl);
        // With no payload the method returns null and posts no event.
        if (!TextUtils.isEmpty(yohobuyParam)){
            //行为action
            String actionName="";
            try {
                actionName=new JSONObject(yohobuyParam).optString("action");

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A parse failure or a missing "action" leaves the name empty, so the first default
            // action, if one was given, is used instead.
            if (TextUtils.isEmpty(actionName)&&null!=defaultAction&&defaultAction.length>0){
                actionName=defaultAction[0];
            }
            //行为路由分发
            if ("go.comm.postdetail".equals(actionName)){
                action = new PostDetailAction(context);
            }else if("go.comm.forum".equals(actionName)){
                action = new ForumAction(context);
            }else if("go.comm.productDetail".equals(actionName)){
                action=new ProductDetailAction(context);
            }else if("go.comm.h5".equals(actionName)){
                action=new H5Action(context);
            }else {
                // Any other name, including an empty one with no default, posts
                // UnknownActionEvent, and the method returns null.
                EventBus.getDefault().post(new UnknownActionEvent(actionUrl));
            }

            if(null!=action){
                // Keeps the full URL so that actions such as ProductDetailAction can forward it
                // whole.
                action.setUrl(actionUrl);
            }
        }
        return action;
    }

    public String extractYohobuyParam(String actionUrl){
        String param=null;
        if(!TextUtils.isEmpty(actionUrl)&&actionUrl.contains("yohobuy=")){
            String[] split = actionUrl.split("yohobuy=");
            if(split.length==2){
                param=split[1];
            }
        }
        return param;
    }

}
