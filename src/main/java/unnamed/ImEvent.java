/*
 * Wraps one IM outcome for subscribers. ImEventType names which upload, send, message list or
 * evaluation result occurred, and the untyped data carries whatever belongs with it.
 */
package unnamed;

/**
 * IM event posted on the EventBus: a type and an optional payload.
 */
public class ImEvent {

    public enum ImEventType {
        ACK_SEND_MESSAGE_OK,
        ACK_SEND_MESSAGE_FAILURE,
        ACK_SEND_MESSAGE_TIME_OUT,
        IMAGE_UPLOAD_SUCCESS,
        IMAGE_UPLOAD_FAILD,
        HANDLER_IMAGE_UPLOAD_SUCCESS,
        HANDLER_IMAGE_UPLOAD_FAILD,
        HANDLER_AUDIO_UPLOAD_SUCCESS,
        HANDLER_AUDIO_UPLOAD_FAILD,
        HANDLER_GET_MESSAGE_LIST_SUCCESS,
        HANDLER_GET_MESSAGE_LIST_FAILD,
        HANDLER_IS_EVALUTE_OPEN,
        HANDLER_IS_EVALUTE_UNOPEN,
        HANDLER_SAVE_EVALUTE_SUCCESS,
        HANDLER_SAVE_EVALUTE_FAILD
    }

    private ImEventType type;
    /**
     * Declared as Object, so a subscriber must know which type goes with each event type and cast
     * it; it is null when the one-argument constructor is used.
     */
    private Object data;

    public ImEvent(ImEventType type) {
        this.type = type;
    }

    public ImEvent(ImEventType type, Object data) {
        this.type = type;
        this.data = data;
    }

    public ImEventType getType() {
        return type;
    }

    public void setType(ImEventType type) {
        this.type = type;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
