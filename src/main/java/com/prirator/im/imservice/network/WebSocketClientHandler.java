package com.prirator.im.imservice.network;

import com.prirator.im.imservice.manager.IMSocketManager;
import unnamed.Logger;

import unnamed.anc;
import unnamed.anl;
import unnamed.ans;
import unnamed.aoh;
import unnamed.aol;
import unnamed.aoo;
import unnamed.aqs;
import unnamed.aqx;
import unnamed.aqz;
import unnamed.ara;
import unnamed.arb;
import unnamed.arm;
import unnamed.ars;
import unnamed.ash;

/**
 * Handles handshakes and messages
 *
 */
public class WebSocketClientHandler extends aoo {
	private Logger logger = Logger.getLogger(WebSocketClientHandler.class);
    private final arm handshaker;

    public WebSocketClientHandler(arm handshaker) {
    	
        this.handshaker = handshaker;
    }
    

    /**
     * This only logs; the manager is told of the disconnect in channelDisconnected.
     */
    @Override
    public void channelClosed(anl ctx, ans e) throws Exception {
        logger.debug("WebSocket Client disconnected!");
    }
    
	@Override
	public void channelConnected(anl ctx, ans e) throws Exception {
		super.channelConnected(ctx, e);

		logger.debug("channel#channelConnected");
		IMSocketManager.instance().onMsgServerConnected();
	}
   
    @Override
    public void channelDisconnected(anl ctx, ans e) throws Exception {
    	logger.debug("channel#channelDisconnected");
    	super.channelDisconnected(ctx, e);
    	IMSocketManager.instance().onMsgServerDisconn();
    }

    @Override
    public void exceptionCaught(anl ctx, aoh exceptionEvent) throws Exception {
    	super.exceptionCaught(ctx, exceptionEvent);
        // The failure callback fires only when the event has no channel or m() is false; otherwise
        // the error is just logged.
        if(exceptionEvent.a()==null||!exceptionEvent.a().m()){
        	IMSocketManager.instance().onConnectMsgServerFail();
        }
		logger.error("channel#[网络异常了]exceptionCaught:%s",exceptionEvent.c().toString());
    }
    
    @Override
    public void messageReceived(anl ctx, aol messageEvent) throws Exception {
        anc ch = ctx.a();
        // Until c() is true, the first message is taken as the handshake response and cast to aqs,
        // so any other type throws ClassCastException.
        if (!this.handshaker.c()) {
            this.handshaker.a(ch, (aqs) messageEvent.c());
            logger.debug("WebSocket Client connected!");
        } else {
        	logger.debug("channel#messageReceived"); 
        	if (messageEvent.c() instanceof aqs) {
                aqs response = (aqs) messageEvent.c();
                throw new Exception("Unexpected HttpResponse (status=" + response.f() +
                        ", content=" + response.e().a(ash.d) + ")");
            }

            // Every non-aqs message is cast to ars, and frame types not listed below are ignored.
            ars frame = (ars) messageEvent.c();
            if (frame instanceof arb) {
                arb textFrame = (arb) frame;
                logger.debug("WebSocket Client received message: " + textFrame.a());
                IMSocketManager.instance().packetDispatch(textFrame);
            } else if (frame instanceof ara) {
                logger.debug("WebSocket Client received pong");
            } else if (frame instanceof aqx) {
                logger.debug("WebSocket Client received closing");
                ch.g();
            } else if (frame instanceof aqz) {
                logger.debug("WebSocket Client received ping, response with pong");
                // The pong carries the ping's own payload from b().
                ch.a(new ara(frame.b()));
            }
        }
    }
}
