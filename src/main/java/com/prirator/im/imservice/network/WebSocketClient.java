/*
 * A standalone command-line client that connects to a plain ws URI, completes a V13 handshake,
 * sends a close frame at once and waits for the server to close the connection. main() takes the
 * URI from the first argument. Otherwise it builds a default URI whose param query value is an
 * empty ConversationMessage encoded twice. run() performs the whole exchange once. It uses the
 * same decoder, encoder and WebSocketClientHandler pipeline as SocketThread, and adds a
 * Content-Type header to the handshake request.
 */
package com.prirator.im.imservice.network;

import com.google.gson.Gson;
import com.prirator.im.imservice.entity.ConversationMessage;

import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.concurrent.Executors;

import org.jboss.netty.bootstrap.ClientBootstrap;
import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelFuture;
import org.jboss.netty.channel.ChannelPipeline;
import org.jboss.netty.channel.ChannelPipelineFactory;
import org.jboss.netty.channel.Channels;
import org.jboss.netty.channel.socket.nio.NioClientSocketChannelFactory;
import org.jboss.netty.handler.codec.http.HttpRequestEncoder;
import org.jboss.netty.handler.codec.http.HttpResponseDecoder;
import org.jboss.netty.handler.codec.http.websocketx.CloseWebSocketFrame;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshaker;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketClientHandshakerFactory;
import org.jboss.netty.handler.codec.http.websocketx.WebSocketVersion;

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

    public static void main(String[] args) throws Exception {
        URI uri;
        if (args.length > 0) {
            uri = new URI(args[0]);
        } else {
        	Gson gson= new Gson();
        	// Both passes use the one-argument encode, which applies the platform default charset.
        	String param = URLEncoder.encode(URLEncoder.encode(gson.toJson(new ConversationMessage()), "UTF-8"));
            uri = new URI("ws://203.0.113.18:10240/im?param="+param);
        }

        WebSocketClient echoClient = new WebSocketClient(uri);

        echoClient.run();
    }

    /**
     * Rejects every scheme other than ws with IllegalArgumentException, so wss URIs fail here. The
     * finally block releases the bootstrap's thread pools on every path, including that one.
     */
    public void run() throws Exception {

        ClientBootstrap bootstrap = new ClientBootstrap(
                new NioClientSocketChannelFactory(Executors
                        .newCachedThreadPool(), Executors.newCachedThreadPool()));

        try {
            String scheme = uri.getScheme();
            if (!"ws".equals(scheme)) {
                throw new IllegalArgumentException("Unsupported protocol: " + scheme);
            }

            // The handshaker adds these entries as extra headers on the upgrade request.
            HashMap<String, String> customHeaders = new HashMap<String, String>();
            customHeaders.put("Content-Type", "text/html; charset=UTF-8");

            // Declared final so the anonymous pipeline factory can capture it. Every pipeline
            // shares this one instance.
            final WebSocketClientHandshaker handshaker= new WebSocketClientHandshakerFactory().newHandshaker(uri, WebSocketVersion.V13, 
            		null, false, customHeaders);

            // Set up the event pipeline factory.
            bootstrap.setPipelineFactory(new ChannelPipelineFactory() {

                @Override
                public ChannelPipeline getPipeline() throws Exception {
                	ChannelPipeline pipeline = Channels.pipeline();
                    pipeline.addLast("decoder", new HttpResponseDecoder());
                    pipeline.addLast("encoder", new HttpRequestEncoder());
                    pipeline.addLast("ws-handler", new WebSocketClientHandler(handshaker));

                    return pipeline;
                }
            });

            System.out.println("WebSocket Client connecting");
            // getPort() gives -1 for a URI without a port; the default ws port 80 is used then.
            int port = uri.getPort() == -1 ? 80 : uri.getPort();
            ChannelFuture future = bootstrap.connect(
                    new InetSocketAddress(uri.getHost(), port));

            // syncUninterruptibly() rethrows a connect failure, so a refused or timed-out connect
            // leaves run() through the finally block.
            future.syncUninterruptibly();
            
            Channel channel = future.getChannel();
            // The close frame is written only after the handshake call's syncUninterruptibly() returns.
            handshaker.handshake(channel).syncUninterruptibly();
           

            // Send a close frame
            System.out.println("WebSocket Client sending close");
            // The frame goes out on the upgraded connection, and the server's reply or close then
            // ends the wait below.
            channel.write(new CloseWebSocketFrame());

            // Wait until server connection closed
            channel.getCloseFuture().awaitUninterruptibly();
        } finally {
            bootstrap.releaseExternalResources();
        }
    }
}
