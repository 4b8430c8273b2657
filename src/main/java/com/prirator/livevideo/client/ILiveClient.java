/*
 * Declares the operations of a long-lived socket client for a live room: connecting, reconnecting,
 * sending and receiving commands, converting them to and from the wire form, and checking that the
 * connection is still up.
 */
package com.prirator.livevideo.client;

import com.prirator.livevideo.command.BaseCmd;

/**
 * 长连接的直播操作
 */
public interface ILiveClient {

    void connect(String host, int port);

    void receive(String data);

    void send(BaseCmd message);

    BaseCmd decode(String raw);

    Byte[] encode(BaseCmd message);

    void disconnect();

    void reconnect(String ip, int port);

    boolean isAlive();

}
