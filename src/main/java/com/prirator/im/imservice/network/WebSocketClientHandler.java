/*
 * An upstream Netty handler at the end of each client pipeline that completes the WebSocket
 * handshake and routes everything that arrives afterwards. The first message goes to the shared
 * handshaker. After that, each text frame is wrapped in a SocketPacket and handed to
 * MessageSocketManager's dispatchPacket(), a close frame closes the channel, and a ping is
 * answered with a pong. Connect, disconnect and exception events are reported to the same
 * MessageSocketManager singleton. Because channelConnected fires on the TCP connect, the manager
 * hears about the connection before the handshake is done.
 */
package com.prirator.im.imservice.network;

import unnamed.MessageSocketManager;
import unnamed.SocketPacket;
import unnamed.Logger;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelHandlerContext;
import org.jboss.netty.channel.ChannelStateEvent;
import org.jboss.netty.channel.ExceptionEvent;
import org.jboss.netty.channel.MessageEvent;
import org.jboss.netty.channel.SimpleChannelUpstreamHandler;
import org.jboss.netty.handler.codec.http.HttpResponse;
import org.jboss.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.PingWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.PongWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketFrame;
import org.jboss.netty.util.CharsetUtil;

/**
 * Handles handshakes and messages
 *
 */
public class WebSocketClientHandler extends SimpleChannelUpstreamHandler {
	private Logger logger = Logger.getLogger(WebSocketClientHandler.class);
    /**
     * Shared with the code that started the handshake. Its completion flag decides how
     * messageReceived() treats each message.
     */
    private final WebSocketClientHandshaker handshaker;

    public WebSocketClientHandler(WebSocketClientHandshaker handshaker) {
    	
        this.handshaker = handshaker;
    }
    

    @Override
    public void channelClosed(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
        logger.debug("WebSocket Client disconnected!");
    }
    
	@Override
	public void channelConnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
		// The superclass call sends the event on upstream before the manager is notified.
		super.channelConnected(ctx, e);

		logger.debug("channel#channelConnected");
		MessageSocketManager.getInstance().onMsgServerConnected();
	}
   
    @Override
    public void channelDisconnected(ChannelHandlerContext ctx, ChannelStateEvent e) throws Exception {
    	logger.debug("channel#channelDisconnected");
    	super.channelDisconnected(ctx, e);
    	// Called for every disconnect, whether or not the handshake had completed.
    	MessageSocketManager.getInstance().onMsgServerDisconnected();
    }

    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, ExceptionEvent exceptionEvent) throws Exception {
    	// super.exceptionCaught() passes the event on. Because this is the last handler, Netty's
    	// default logs it as unhandled.
    	super.exceptionCaught(ctx, exceptionEvent);
        // The failure callback fires only when the event has no channel or isConnected() is false; otherwise
        // the error is just logged.
        if(exceptionEvent.getChannel()==null||!exceptionEvent.getChannel().isConnected()){
        	MessageSocketManager.getInstance().onMsgServerConnectFailed();
        }
		logger.error("channel#[网络异常了]exceptionCaught:%s",exceptionEvent.getCause().toString());
    }
    
    @Override
    public void messageReceived(ChannelHandlerContext ctx, MessageEvent messageEvent) throws Exception {
        Channel ch = ctx.getChannel();
        // Until isHandshakeComplete() is true, the first message is taken as the handshake response and cast to HttpResponse,
        // so any other type throws ClassCastException.
        if (!this.handshaker.isHandshakeComplete()) {
            // finishHandshake() checks the upgrade response and throws if it is rejected. That
            // exception then reaches exceptionCaught().
            this.handshaker.finishHandshake(ch, (HttpResponse) messageEvent.getMessage());
            logger.debug("WebSocket Client connected!");
        } else {
        	logger.debug("channel#messageReceived"); 
        	// After the handshake an HTTP response is unexpected. It is turned into an exception
        	// that carries the status and the UTF-8 body.
        	if (messageEvent.getMessage() instanceof HttpResponse) {
                HttpResponse response = (HttpResponse) messageEvent.getMessage();
                throw new Exception("Unexpected HttpResponse (status=" + response.getStatus() +
                        ", content=" + response.getContent().toString(CharsetUtil.UTF_8) + ")");
            }

            // Every non-HttpResponse message is cast to WebSocketFrame, and frame types not listed below are ignored.
            WebSocketFrame frame = (WebSocketFrame) messageEvent.getMessage();
            if (frame instanceof TextWebSocketFrame) {
                TextWebSocketFrame textFrame = (TextWebSocketFrame) frame;
                logger.debug("WebSocket Client received message: " + textFrame.getText());
                // Only text frames are forwarded. Each becomes one SocketPacket handed to the
                // manager on the Netty worker thread.
                MessageSocketManager.getInstance().dispatchPacket(new SocketPacket(textFrame.getText()));
            } else if (frame instanceof PongWebSocketFrame) {
                logger.debug("WebSocket Client received pong");
            } else if (frame instanceof CloseWebSocketFrame) {
                logger.debug("WebSocket Client received closing");
                // Closing here ends the close-future waits in SocketThread.doConnect() and
                // WebSocketClient.run().
                ch.close();
            } else if (frame instanceof PingWebSocketFrame) {
                logger.debug("WebSocket Client received ping, response with pong");
                // The pong carries the ping's own payload from getBinaryData().
                ch.write(new PongWebSocketFrame(frame.getBinaryData()));
            }
        }
    }
}
