package com.prirator.im.imservice.network;

import com.google.gson.Gson;
import com.prirator.im.imservice.entity.ConversationMessage;
import unnamed.Logger;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.concurrent.Executors;

import unnamed.ami;
import unnamed.anc;
import unnamed.anh;
import unnamed.ani;
import unnamed.ann;
import unnamed.anp;
import unnamed.anu;
import unnamed.apm;
import unnamed.aqr;
import unnamed.aqt;
import unnamed.aqx;
import unnamed.arb;
import unnamed.arm;
import unnamed.arr;
import unnamed.arv;

/**
 * @desc: 长连接线程
 */
public class SocketThread extends Thread {
	private static Logger logger = Logger.getLogger(SocketThread.class);
    
	private ami clientBootstrap = null;
	private anh channelFactory = null;
	private ani channelFuture = null;
	private anc channel = null;
	private String strHost = null;
	private int nPort = 0;
	private arm handshaker;
	
   	/**
   	 * Construction builds the bootstrap and handshaker at once, but no connection is made until
   	 * doConnect runs.
   	 */
   	public SocketThread(String strIp, int nPort) {
   		strHost = strIp;
   		this.nPort = nPort;
   		init();
    }
    
   	private void init() {
   		channelFactory = new apm(
   				Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
   		clientBootstrap = new ami(channelFactory);
   		// The connect attempt is given 5000 ms, that is 5 seconds.
   		clientBootstrap.a("connectTimeoutMillis", 5000);
   		try {
   			Gson gson = new Gson();
			// The JSON is URL-encoded twice, so a "{" becomes "%7B" and then "%257B".
			String param = URLEncoder.encode(URLEncoder.encode(gson.toJson(new ConversationMessage()), "UTF-8"),"UTF-8");
			// The single handshaker is shared by every pipeline the factory builds, so each
			// connect attempt reuses it.
			handshaker = new arr().a(new URI("wss://"+strHost+":"+nPort+"/im?param="+param),
					arv.V13, 
			         null, false, null);
			clientBootstrap.a(new anp()
   	        {
   	            @Override
   	            public ann getPipeline() throws Exception
   	            {
   	            	ann pipeline = anu.a();
   	            	pipeline.a("decoder", new aqt());
   	            	pipeline.a("encoder", new aqr());
   	            	pipeline.a("ws-handler", new WebSocketClientHandler(handshaker));
   	                return pipeline;
   	            }
   	        });
   			clientBootstrap.a("tcpNoDelay", true);
   			clientBootstrap.a("keepAlive", true);
   		}catch(Exception e) {
   			e.printStackTrace();
   		}
   	}
   
   	public void close() {
   		if (channelFuture != null && channelFuture.c() != null && channelFuture.c().e()) {
   			channelFuture.c().a(new aqx());
   		}
   	}
   	public boolean doConnect() {
        boolean bRet = true;
        try {
        	// A new connect is attempted only when there is no channel or m() is false, and only
        	// with a non-null host and a positive port.
        	if ((channel == null || (channel != null && !channel.m())) && strHost != null && nPort > 0) {
           		channelFuture = clientBootstrap.a(new InetSocketAddress(strHost, nPort));
           		channelFuture.g();
           		channel = channelFuture.c();
           		handshaker.a(channel).g();
               	// On failure the cause is printed and false returned; the finally block below
               	// still runs.
               	if(!channelFuture.e())
                {
               		channelFuture.f().printStackTrace();
        			clientBootstrap.d();					//断开连接
           			return false;
                }
        	}
        	channel.h().h();
        } catch (Exception e) {
            bRet = false;
            logger.error("do connect failed. e: %s", e.toString());
        }finally {
        	// The finally block runs on every path, including the early return, and g() is called
        	// on the channel before d() on the bootstrap.
        	if(channel!=null){ 
        		channel.g();
        	}
        	clientBootstrap.d();
        }
        return bRet;
    }
	
    public anc getChannel() {
    	return channel;
    }
    
	@Deprecated
	public boolean isClose(){
		// This counts as closed when there is no future, no channel, or m() is false.
		boolean isClosed = channelFuture==null||channelFuture.c()==null||!channelFuture.c().m();
		return isClosed;
	}
    
    @Override
    public void run() {
    	// The result of doConnect is dropped, so outcomes show only through logs and the handler
    	// callbacks.
    	doConnect();
    }
    /**
     * Returns false when there is no channel, but throws when the channel exists and either check
     * fails, so callers must handle both.
     */
    public boolean sendRequest(String msg) {
    	boolean isOk = true;
    	if (channel != null) {
        	boolean isOpen = channel.j();
        	boolean isActive = channel.m();
        	if(!isOpen||!isActive){
        		throw new RuntimeException("#sendRequest#channel is close!");
        	}
    		channel.a(new arb(msg));
    		logger.debug("packet#send ok :%s",msg);
    	} else {
    		logger.error("packet#send failed");
    		isOk =false;
    	}
    	return isOk;
    }
}
