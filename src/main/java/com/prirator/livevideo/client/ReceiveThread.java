/*
 * Loops on its own thread, passing each line read from the client's reader to LiveClient.receive.
 * It asks for a reconnect when the socket is down or a read fails, and stops when
 * setInterrupt(false) clears the flag.
 */
package com.prirator.livevideo.client;

import java.io.BufferedReader;
import java.io.IOException;

/**
 * 接收消息的线程
 */
public class ReceiveThread extends Thread{

    static final String TAG = ReceiveThread.class.getSimpleName();
    private LiveClient mLiveClient;

    /**
     * A value of true keeps the loop running. It is volatile so that a change made by disconnect
     * on another thread is seen here.
     */
    private volatile boolean mIsInterrupt = true;

    public ReceiveThread(LiveClient liveClient){
        mLiveClient = liveClient;
    }

    private void sleep(){
        try {
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void run() {
        while (mIsInterrupt){
            try {
                // Fetched on every pass so that the reader replaced by reconnect is used.
                BufferedReader reader = mLiveClient.getBufferedReader();
                if (!mLiveClient.isAlive()){
                    mLiveClient.reconnectServer();
                    // The one-second pause spaces out reconnect requests while the socket stays
                    // down.
                    sleep();
                    continue;
                }
                // readLine runs only when data is ready, so between reads the loop returns to
                // check the flag and the socket.
                if (reader.ready()){
                    String str = reader.readLine();
                    mLiveClient.receive(str);
                }
            } catch (IOException e) {
                mLiveClient.reconnectServer();
                sleep();
                e.printStackTrace();
            }

        }
    }

    public void setInterrupt(boolean interrupt){
        mIsInterrupt = interrupt;
    }
}
