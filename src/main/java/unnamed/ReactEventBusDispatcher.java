package unnamed;

import com.prirator.react.event.EventMessage;
import com.prirator.react.event.ReactEventBus;

/**
 * Hands a native event to the React Native side: the request's module name is the event id and
 * its string arguments the event's parameters (see ReactEventBus.post).
 */
public class ReactEventBusDispatcher {

    public static void dispatchEvent(RnRequestData data) {
        if (data == null) {
            return;
        }
        EventMessage message = new EventMessage();
        message.setMsgId(data.getModuleName());
        message.setMsgParams(data.getStringArgs());
        ReactEventBus.post(message);
    }

    public static void dispatch(RnRequestData data) {
        dispatchEvent(data);
    }
}
