package com.prirator.im.imservice.network;

import com.google.gson.Gson;
import com.prirator.im.imservice.entity.ConversationMessage;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.Executors;

import unnamed.ami;
import unnamed.anc;
import unnamed.ani;
import unnamed.ann;
import unnamed.anp;
import unnamed.anu;
import unnamed.apm;
import unnamed.aqr;
import unnamed.aqt;
import unnamed.aqx;
import unnamed.arm;
import unnamed.arr;
import unnamed.arv;

/**
 * A simple WebSocket client.
 * <p>
 * Connects to the server, performs the handshake, sends a close frame and
 * waits until the connection is closed.
 */
public class WebSocketClient {

    private final URI uri;

    public WebSocketClient(URI uri) {
        this.uri = uri;
    }

    /**
     * A first argument, when given, replaces the built-in URI.
     */
    public static void main(String[] args) throws Exception {
        URI uri;
        if (args.length > 0) {
            uri = new URI(args[0]);
        } else {
        	Gson gson= new Gson();
        	// The outer pass uses the platform default charset, unlike SocketThread, which passes
        	// UTF-8 to both.
        	String param = URLEncoder.encode(URLEncoder.encode(gson.toJson(new ConversationMessage()), "UTF-8"));
            uri = new URI("ws://203.0.113.18:10240/im?param="+param);
        }

        WebSocketClient echoClient = new WebSocketClient(uri);

        echoClient.run();
    }

    public void run() throws Exception {

        ami bootstrap = new ami(
                new apm(Executors
                        .newCachedThreadPool(), Executors.newCachedThreadPool()));

        try {
            String scheme = uri.getScheme();
            // Only "ws" is accepted; a "wss" URI or one with no scheme throws before any
            // connection is made.
            if (!"ws".equals(scheme)) {
                throw new IllegalArgumentException("Unsupported protocol: " + scheme);
            }

            HashMap<String, String> customHeaders = new HashMap<String, String>();
            customHeaders.put("Content-Type", "text/html; charset=UTF-8");

            final arm handshaker= new arr().a(uri, arv.V13, 
            		null, false, customHeaders);

            // Set up the event pipeline factory.
            bootstrap.a(new anp() {

                @Override
                public ann getPipeline() throws Exception {
                	ann pipeline = anu.a();
                    pipeline.a("decoder", new aqt());
                    pipeline.a("encoder", new aqr());
                    pipeline.a("ws-handler", new WebSocketClientHandler2(handshaker));

                    return pipeline;
                }
            });

            System.out.println("WebSocket Client connecting");
            // getPort() gives -1 for a URI without a port, and InetSocketAddress rejects -1 with
            // an IllegalArgumentException.
            ani future = bootstrap.a(
                    new InetSocketAddress(uri.getHost(), uri.getPort()));

            future.g();
            
            anc channel = future.c();
            // The close frame is written only after the handshake call's g() returns.
            handshaker.a(channel).g();
           

            // Send a close frame
            System.out.println("WebSocket Client sending close");
            channel.a(new aqx());

            // Wait until server connection closed
            channel.h().h();
        } finally {
            // The bootstrap is released on both the normal and the exception path.
            bootstrap.d();
        }
    }
}
