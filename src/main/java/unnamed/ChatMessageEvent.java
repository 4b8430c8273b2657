/*
 * Carries one chat event on the event bus: type says which case occurred and payload holds its
 * data, a message entity in every case ImMessageManager posts except the evaluation invite, which
 * has none.
 */
package unnamed;

import com.prirator.im.DB.entity.MessageEntity;

public class ChatMessageEvent {

    public static enum ChatEventType {
        MSG_ENTER_MESSAGE, //进入会话消息，问候语
        MSG_RECEIVED_MESSAGE,//接受到消息（文字，图片，语音）
        MSG_LINK_SUCCESS_MESSAGE, //连接客服成功
        MSG_SERVER_DISCONNECT_MESSAGE,//服务器断开连接，会话断开
        MSG_OFFLINE_MESSAGE, //客服下班，会话断开
        MSG_OP_LEAVE_MESSAGE, //客服工作时长到达下班时间
        MSG_CS_CHATTING_MESSAGE, //和客服聊天不能转接人工
        MSG_EVAL_INVITE_MESSAGE, //邀请客户评价
        MSG_BREAK_TIME_MESSAGE, //客服休息
        MSG_WAIT_MESSAGE,
        MSG_WAIT_EXIT;
    }

    public ChatEventType type;

    /**
     * 其他数据信息
     */
    public Object payload;
}
