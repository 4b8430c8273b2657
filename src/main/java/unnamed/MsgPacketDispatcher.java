/*
 * Parses a JSON packet with Gson into a ConversationMessage and hands it to the ImMessageManager
 * singleton. Any exception from parsing or from handling is logged with its stack trace and not
 * rethrown.
 */
package unnamed;

import android.util.Log;
import com.prirator.im.imservice.entity.ConversationMessage;
import com.google.gson.Gson;

/**
 * 解析消息包并交给消息管理器处理
 */

public class MsgPacketDispatcher {

  private static Logger log = Logger.getLogger(MsgPacketDispatcher.class);


  public static void dispatch(String json) {
    try {
      Gson gson = new Gson();
      ConversationMessage data = gson.fromJson(json, ConversationMessage.class);
      ImMessageManager.getInstance().onRecvMessage(data);
    } catch (Exception e) {
      log.error("msgPacketDispatcher# error: %s", Log.getStackTraceString(e));
    }
  }
}
