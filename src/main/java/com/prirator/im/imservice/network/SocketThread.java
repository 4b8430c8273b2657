/*
 * Keeps one Netty WebSocket client connection on its own thread. The constructor builds the
 * bootstrap, the pipeline and a V13 handshaker. run() calls doConnect(), which connects, writes
 * the handshake and then blocks until the channel closes. The channel field is shared between that
 * blocked thread and callers of sendRequest(), close() and getChannel(). Each pipeline ends in a
 * WebSocketClientHandler that finishes the handshake from the first response and passes incoming
 * text frames on.
 */
package com.prirator.im.imservice.network;

import com.google.gson.Gson;
import com.prirator.im.imservice.entity.ConversationMessage;
import unnamed.Logger;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFactory;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.http.HttpRequestEncoder;
import org.jboss.netty.handler.codec.http.HttpResponseDecoder;
import org.jboss.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.TextWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketVersion;

/**
 * @desc: 长连接线程
 */
public class SocketThread extends Thread {
	private static Logger logger = Logger.getLogger(SocketThread.class);
    
	private ClientBootstrap clientBootstrap = null;
	private ChannelFactory channelFactory = null;
	private ChannelFuture channelFuture = null;
	private Channel channel = null;
	private String strHost = null;
	private int nPort = 0;
	/**
	 * Built once in init() and shared by every pipeline this bootstrap creates. It stays null if
	 * init() throws before it is assigned.
	 */
	private WebSocketClientHandshaker handshaker;
	
   	/**
   	 * Only stores the address and builds the bootstrap. No connection is made until doConnect()
   	 * runs, directly or through start() and run().
   	 */
   	public SocketThread(String strIp, int nPort) {
   		strHost = strIp;
   		this.nPort = nPort;
   		init();
    }
    
   	private void init() {
   		// Two cached thread pools act as the NIO boss and worker executors.
   		// releaseExternalResources() on the bootstrap later shuts them down.
   		channelFactory = new NioClientSocketChannelFactory(
   				Executors.newCachedThreadPool(), Executors.newCachedThreadPool());
   		clientBootstrap = new ClientBootstrap(channelFactory);
   		// A connect attempt fails after 5000 ms, so the first awaitUninterruptibly() in
   		// doConnect() waits roughly that long at most.
   		clientBootstrap.setOption("connectTimeoutMillis", 5000);
   		try {
   			Gson gson = new Gson();
			// An empty ConversationMessage is turned into JSON and URL-encoded twice, so a '{'
			// becomes %7B and then %257B in the param query value.
			String param = URLEncoder.encode(URLEncoder.encode(gson.toJson(new ConversationMessage()), "UTF-8"),"UTF-8");
			// The handshake targets the wss scheme on the same host and port with path /im, and
			// sends no subprotocol, no extensions and no custom headers.
			handshaker = new WebSocketClientHandshakerFactory().newHandshaker(new URI("wss://"+strHost+":"+nPort+"/im?param="+param),
					WebSocketVersion.V13, 
			         null, false, null);
			// Each new channel gets its own pipeline. The HTTP decoder and encoder carry the
			// upgrade exchange, and the handler holding the shared handshaker completes it.
			clientBootstrap.setPipelineFactory(new ChannelPipelineFactory()
   	        {
   	            @Override
   	            public ChannelPipeline getPipeline() throws Exception
   	            {
   	            	ChannelPipeline pipeline = Channels.pipeline();
   	            	pipeline.addLast("decoder", new HttpResponseDecoder());
   	            	pipeline.addLast("encoder", new HttpRequestEncoder());
   	            	pipeline.addLast("ws-handler", new WebSocketClientHandler(handshaker));
   	                return pipeline;
   	            }
   	        });
   			clientBootstrap.setOption("tcpNoDelay", true);
   			clientBootstrap.setOption("keepAlive", true);
   		}catch(Exception e) {
   			e.printStackTrace();
   		}
   	}
   
   	/**
   	 * Sends a close frame only when the last connect future holds a connected channel. It does not
   	 * close the channel, so doConnect() keeps waiting until the channel is closed later, for
   	 * example by the handler when a close frame comes back.
   	 */
   	public void close() {
   		if (channelFuture != null && channelFuture.getChannel() != null && channelFuture.getChannel().isConnected()) {
   			channelFuture.getChannel().write(new CloseWebSocketFrame());
   		}
   	}
   	/**
   	 * Blocks the calling thread for the life of the connection. Returns true when the connect
   	 * succeeded and the channel later closed, and false when the connect failed or any exception
   	 * was thrown.
   	 */
   	public boolean doConnect() {
        boolean bRet = true;
        try {
        	// A new connect is attempted only when there is no channel or isConnected() is false, and only
        	// with a non-null host and a positive port.
        	if ((channel == null || (channel != null && !channel.isConnected())) && strHost != null && nPort > 0) {
           		channelFuture = clientBootstrap.connect(new InetSocketAddress(strHost, nPort));
           		channelFuture.awaitUninterruptibly();
           		channel = channelFuture.getChannel();
           		handshaker.handshake(channel).awaitUninterruptibly();
               	// A failed connect prints its cause and returns false.
               	if(!channelFuture.isSuccess())
                {
               		channelFuture.getCause().printStackTrace();
        			clientBootstrap.releaseExternalResources();					//断开连接
           			return false;
                }
        	}
        	// Parks this thread until the channel closes. If no connect was tried and channel is
        	// still null, the NullPointerException is caught and false is returned.
        	channel.getCloseFuture().awaitUninterruptibly();
        } catch (Exception e) {
            bRet = false;
            logger.error("do connect failed. e: %s", e.toString());
        }finally {
        	// The finally block runs on every path, including the early return, and close() is called
        	// on the channel before releaseExternalResources() on the bootstrap.
        	if(channel!=null){ 
        		channel.close();
        	}
        	clientBootstrap.releaseExternalResources();
        }
        return bRet;
    }
	
    /**
     * Returns the channel from the latest connect attempt, or null before any attempt. The channel
     * may already be closed.
     */
    public Channel getChannel() {
    	return channel;
    }
    
	@Deprecated
	public boolean isClose(){
		// This counts as closed when there is no future, no channel, or isConnected() is false.
		boolean isClosed = channelFuture==null||channelFuture.getChannel()==null||!channelFuture.getChannel().isConnected();
		return isClosed;
	}
    
    @Override
    public void run() {
    	// This is the thread body, and the boolean result of doConnect() is dropped.
    	doConnect();
    }
    /**
     * Queues msg as one text frame and does not wait for the write to finish. Returns false only
     * when no channel exists, and throws RuntimeException when a channel exists but is not open or
     * not connected.
     */
    public boolean sendRequest(String msg) {
    	boolean isOk = true;
    	if (channel != null) {
        	boolean isOpen = channel.isOpen();
        	boolean isActive = channel.isConnected();
        	if(!isOpen||!isActive){
        		throw new RuntimeException("#sendRequest#channel is close!");
        	}
    		channel.write(new TextWebSocketFrame(msg));
    		logger.debug("packet#send ok :%s",msg);
    	} else {
    		logger.error("packet#send failed");
    		isOk =false;
    	}
    	return isOk;
    }
}
