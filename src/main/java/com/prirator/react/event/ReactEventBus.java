/*
 * Forwards a native EventMessage to the module held by the React package, choosing the module call
 * by the message id. Ids not listed are ignored, nothing happens when no module is registered, and
 * any exception is only logged.
 */
package com.prirator.react.event;

import com.prirator.app.community.util.Logger;
import com.prirator.react.YohoBuyReactInstanceManager;
import com.prirator.react.module.NativeEventBusHelperModule;

public class ReactEventBus {
    public static void post(EventMessage event) {
        try {
            NativeEventBusHelperModule mNativeEventBusHelperModule = YohoBuyReactInstanceManager.getInstance().getYohoBuyReactPackage().mNativeEventBusHelperModule;
            if (mNativeEventBusHelperModule != null) {
                // A null id makes the switch throw, which the catch below turns into a log entry.
                switch (event.getMsgId()) {
                    case "EditStatusChange":
                        // True is passed only when the first parameter is "0"; a null or empty
                        // parameter array, or a null first element, throws into the catch.
                        mNativeEventBusHelperModule.batchDeleteMessage(event.getMsgParams()[0].equals("0"));
                        break;
                    case "ProductFavoriteStatusChangedEvent":
                        // Comparing from the literal turns a null first parameter into false
                        // instead of throwing.
                        mNativeEventBusHelperModule.notifyFindGoodsFavorite("1".equals(event.getMsgParams()[0]));
                        break;
                    case "logout":
                        mNativeEventBusHelperModule.LogoutSuccess();
                        break;
                    case "login":
                        mNativeEventBusHelperModule.LoginSuccess();
                        break;
                    case "action_gender_change":
                        mNativeEventBusHelperModule.ChannelDidChanged();
                        break;
                }
            }
        } catch (Exception e) {
            cn.cyretix.util.Logger.e("ReactEventBus", e.getMessage());
        }
    }
}
