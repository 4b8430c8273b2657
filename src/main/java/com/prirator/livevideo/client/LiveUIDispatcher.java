/*
 * Turns connection events and received commands into Android Messages posted to one Handler, so
 * the receiving code runs on that Handler's thread. Each event is identified by the what codes
 * below. A command travels under the Bundle key "cmd" and a failure reason under "reason".
 */
package com.prirator.livevideo.client;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.prirator.livevideo.command.BaseCmd;

/**
 * 连接的回调
 */
public class LiveUIDispatcher {
    //收到消息
    public static final int UI_RECEIVE_MSG = 1;
    //发送消息
    public static final int UI_SEND_MSG = 2;
    //成功连接后的回调
    public static final int UI_CONNECT_SUCCESS = 3;
    //连接失败调用
    public static final int UI_CONNECT_FAIL = 4;
    //连接开始调用
    public static final int UI_CONNECT_START = 5;
    //直播间断开后调用
    public static final int UI_DISCONNECT = 6;
    //重连调用
    public static final int UI_RECONNECT = 7;
    /**
     * Must not be null, because every posting method calls sendMessage on it.
     */
    private Handler mHandler = null;

    public LiveUIDispatcher(Handler handler) {
        mHandler = handler;
    }

    /**
     * 发送命令的回调
     */
    public void onSend() {

    }

    /**
     * 收到命令的回调
     *
     * @param cmd
     */
    public void onReceive(BaseCmd cmd) {
        // Message.obtain takes a message from the system pool instead of allocating a new one.
        Message msg = Message.obtain();
        msg.what = UI_RECEIVE_MSG;
        Bundle bundle = new Bundle();
        // cmd may be null when decoding failed, so the Handler must check for it.
        bundle.putSerializable("cmd", cmd);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * 直播间断开连接时的回调
     */
    public void onDisconnect() {
        Message msg = Message.obtain();
        msg.what = UI_DISCONNECT;
        mHandler.sendMessage(msg);
    }

    /**
     * 连接开始
     */
    public void onConnectStart() {
        Message msg = Message.obtain();
        msg.what = UI_CONNECT_START;
        mHandler.sendMessage(msg);
    }

    /**
     * 连接成功
     */
    public void onConnectSuccess() {
        Message msg = Message.obtain();
        msg.what = UI_CONNECT_SUCCESS;
        mHandler.sendMessage(msg);
    }

    /**
     * 连接失败
     */
    public void onConnectFail(String reason) {
        Message msg = Message.obtain();
        msg.what = UI_CONNECT_FAIL;
        Bundle bundle = new Bundle();
        // This may be null, because an IOException message can be null.
        bundle.putString("reason", reason);
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * 断线重连
     */
    public void onReconnect() {
        Message msg = Message.obtain();
        msg.what = UI_RECONNECT;
        mHandler.sendMessage(msg);
    }

}
