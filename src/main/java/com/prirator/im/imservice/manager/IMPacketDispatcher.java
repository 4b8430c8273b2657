/*
 * Decodes a raw JSON packet string into a ConversationMessage with Gson and hands it to the
 * IMMessageManager singleton's onRecvMessage.
 */
package com.prirator.im.imservice.manager;

import com.google.gson.Gson;
import com.prirator.im.imservice.entity.ConversationMessage;
import java.io.PrintWriter;
import java.io.StringWriter;
import unnamed.Logger;

public class IMPacketDispatcher {
	private static Logger logger = Logger.getLogger(IMPacketDispatcher.class);


	public static void msgPacketDispatcher(String packet) {
		try {
			ConversationMessage conversationMessage = new Gson().fromJson(packet, ConversationMessage.class);
			IMMessageManager.instance().onRecvMessage(conversationMessage);
		}catch (Exception ex){
			StringWriter trace = new StringWriter();
			ex.printStackTrace(new PrintWriter(trace));
			logger.error("msgPacketDispatcher# error: " + trace);
		}
	}
}
