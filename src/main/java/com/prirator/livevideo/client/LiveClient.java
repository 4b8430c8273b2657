/*
 * Keeps a TCP connection to the live room server and exchanges newline-terminated JSON commands
 * over it. connectServer saves the host and opens the socket on a background thread, then starts a
 * SendThread, a ReceiveThread and a 35-second heartbeat. Heartbeats are queued in the shared
 * CmdMgr, and SendThread drains that queue through send. ReceiveThread hands each incoming line to
 * receive, which decodes it by its "cmd" field into a typed command and forwards it to
 * LiveUIDispatcher, which posts it to the Handler. Write failures or a dead socket trigger
 * reconnect with the saved address until disconnect sets the closed flag, and send and reconnect
 * lock on this object around the writer.
 */
package com.prirator.livevideo.client;

import android.os.Handler;
import android.text.TextUtils;

import com.prirator.livevideo.command.BaseCmd;
import com.prirator.livevideo.command.CouponCmd;
import com.prirator.livevideo.command.FavoriteNumCmd;
import com.prirator.livevideo.command.GoodsCmd;
import com.prirator.livevideo.command.HeartCmd;
import com.prirator.livevideo.command.LiveOverCmd;
import com.prirator.livevideo.command.LoginReturnCmd;
import com.prirator.livevideo.command.NewPlayerCmd;
import com.prirator.livevideo.command.OnlineNumCmd;
import com.prirator.livevideo.command.ReceiveMsgCmd;
import com.prirator.livevideo.command.RedpckCmd;
import com.prirator.livevideo.command.RefreshGoodsListCmd;
import com.prirator.livevideo.command.ShowBuyCmd;
import com.prirator.livevideo.command.SignUtil;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import com.alibaba.fastjson.JSON;

/**
 * 直播间长连接
 */
public class LiveClient implements ILiveClient {

    /**
     * Saved by connectServer so that reconnectServer can reuse the same address.
     */
    private String mIP;
    private int mPort;
    private Socket mSocket;
    /**
     * Set by disconnect; once it is true, reconnect does nothing.
     */
    private boolean mIsClosed = false;
    private ReceiveThread mReceiveThread;
    private SendThread mSendThread;
    private LiveUIDispatcher mUIDispatcher;
    private BufferedWriter mBufferedWriter;
    private BufferedReader mBufferedReader;
    /**
     * Copied into every heartbeat; it stays 0 until setRoom is called.
     */
    private int mRoom;
    private ScheduledExecutorService mSchedule;

    /**
     * Every connection event and decoded message reaches this handler through the dispatcher.
     */
    public LiveClient(Handler handler) {
        mUIDispatcher = new LiveUIDispatcher(handler);
    }

    /**
     * 解析Json字符串
     *
     * @param json    json字符串
     * @param cmdType 命令的类型
     * @return 解析后的实体对象
     */
    private BaseCmd parseJson(String json, int cmdType) {
        BaseCmd cmd = null;
        // Maps the numeric type to a command class; for example {"cmd":5,...} becomes a
        // ReceiveMsgCmd. Unlisted types, including a missing "cmd" (optInt gives 0), leave the
        // result null.
        switch (cmdType) {
            case 13:
                cmd = JSON.parseObject(json, LoginReturnCmd.class);
                break;
            case 5:
                cmd = JSON.parseObject(json, ReceiveMsgCmd.class);
                break;
            case 4:
                cmd = JSON.parseObject(json, NewPlayerCmd.class);
                break;
            case 10:
                cmd = JSON.parseObject(json, OnlineNumCmd.class);
                break;
            case 9:
                cmd = JSON.parseObject(json, FavoriteNumCmd.class);
                break;
            case 17:
                cmd = JSON.parseObject(json, GoodsCmd.class);
                break;
            case 19:
                cmd = JSON.parseObject(json, CouponCmd.class);
                break;
            case 20:
                cmd = JSON.parseObject(json, ShowBuyCmd.class);
                break;
            case 18:
                cmd = JSON.parseObject(json, RefreshGoodsListCmd.class);
                break;
            case 22:
                cmd = JSON.parseObject(json, RedpckCmd.class);
                break;
            case 12:
                cmd = JSON.parseObject(json,LiveOverCmd.class);
            default:
                break;
        }

        return cmd;
    }

    /**
     * 执行心跳线程
     */
    private void startHeart() {
        // The first heartbeat fires 35 s after connect, and each later one 35 s after the previous
        // run ends. heart only queues a command, so each run is short.
        mSchedule = Executors.newSingleThreadScheduledExecutor();
        mSchedule.scheduleWithFixedDelay(new Runnable() {
            @Override
            public void run() {
                heart();
            }
        }, 35000, 35000, TimeUnit.MILLISECONDS);
    }

    /**
     * 执行发送缓存发送和接受缓存接收的线程
     */
    private void startWork() {
        // The null checks mean repeated calls do not start extra threads. disconnect clears these
        // fields, so a later connect creates fresh threads.
        if (null == mSendThread) {
            mSendThread = new SendThread(this);
            mSendThread.start();
        }
        if (null == mReceiveThread) {
            mReceiveThread = new ReceiveThread(this);
            mReceiveThread.start();
        }

    }

    /**
     * 同长连接服务器建立TCP连接
     *
     * @param ip   长连接IP
     * @param port 长连接端口号
     */
    @Override
    public void connect(String ip, int port) {
        // Blocking network I/O, which is why connectServer runs this on its own thread.
        mSocket = new Socket();
        try {
            mUIDispatcher.onConnectStart();
            // Waits up to 30 s. A timeout or refusal arrives as an IOException and is reported
            // through onConnectFail.
            mSocket.connect(new InetSocketAddress(ip, port), 30 * 1000);
            // Both streams must exist before startWork, because the worker threads read and write
            // through them right away.
            mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "utf-8"));
            mBufferedWriter = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream(), "utf-8"));

            startWork();
            startHeart();
            mUIDispatcher.onConnectSuccess();
        } catch (IOException e) {
            e.printStackTrace();
            mUIDispatcher.onConnectFail(e.getMessage());
        }
    }

    /**
     * 连接长连接服务器
     */
    public void connectServer(final String ip, final int port) {
        // Stored before the thread starts so that a later reconnect sees the address.
        mIP = ip;
        mPort = port;
        new Thread(new Runnable() {
            @Override
            public void run() {
                connect(ip, port);
            }
        }).start();
    }

    /**
     * 解析长连接返回字符串
     *
     * @param raw 长连接返回的字符串
     * @return 对应对象实体
     */
    @Override
    public BaseCmd decode(String raw) {
        BaseCmd cmd = null;
        try {
            // org.json is used only to read the "cmd" field; the whole raw string is then parsed
            // again into the typed class. Malformed JSON returns null after printing the stack
            // trace.
            JSONObject json = new JSONObject(raw);
            int cmdType = json.optInt("cmd");
            cmd = parseJson(raw, cmdType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmd;
    }

    /**
     * 与服务器断开连接
     */
    @Override
    public void disconnect() {
        // Closes the socket first, then stops the workers.
        try {
            if (null != mSocket) {
                mSocket.close();
            }
            if (null != mSendThread && mSendThread.isAlive()) {
                // Passing false clears the loop flag, so the thread exits after its current pass;
                // the reference is dropped so startWork can create a new one.
                mSendThread.setInterrupt(false);
                mSendThread = null;
            }
            if (null != mReceiveThread && mReceiveThread.isAlive()) {
                mReceiveThread.setInterrupt(false);
                mReceiveThread = null;
            }

            if (null != mBufferedWriter) {
                mBufferedWriter.close();
            }

            if (null != mBufferedReader) {
                mBufferedReader.close();
            }

            if (null != mSchedule) {
                // shutdownNow stops further heartbeats.
                mSchedule.shutdownNow();
            }

            // Releases the shared command manager used by heart and SendThread.
            CmdMgr.getInstance().destroy();
            mIsClosed = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public Byte[] encode(BaseCmd cmd) {
        return new Byte[0];
    }

    /**
     * ReceiveThread fetches this on every pass, so it picks up the reader that reconnect replaces.
     */
    public BufferedReader getBufferedReader() {
        return mBufferedReader;
    }

    public BufferedWriter getBufferedWriter() {
        return mBufferedWriter;
    }

    /**
     * 心跳函数，保证长连接不断开
     */
    public void heart() {
        // The room must be set before makeSign, because the signature is computed from the
        // filled-in command. The command is queued rather than written here, so SendThread does
        // the I/O.
        HeartCmd cmd = new HeartCmd();
        cmd.room = mRoom;
        cmd.secret = SignUtil.makeSign(cmd);
        CmdMgr.getInstance().addCmd(cmd);
    }

    /**
     * 判断长连接是否仍然连接着
     */
    @Override
    public boolean isAlive() {
        // Only meaningful once connect has created mSocket. A socket that was closed by disconnect
        // or reconnect reports false.
        return !mSocket.isClosed() && mSocket.isConnected();
    }

    /**
     * 收到消息的回调
     *
     * @param data 消息
     */
    @Override
    public void receive(String data) {
        // Null and empty lines are skipped. decode can still return null, and that null is
        // forwarded to the dispatcher.
        if (!TextUtils.isEmpty(data)) {
            BaseCmd msg = decode(data);
            mUIDispatcher.onReceive(msg);
        }
    }

    /**
     * 重连操作，用于断开重连
     */
    @Override
    public void reconnect(String ip, int port) {
        if (!mIsClosed) {
            try {
                // send locks the same object, so no write can happen while the streams are closed
                // and the writer is set to null.
                synchronized (this) {
                    if (null != mSocket) {
                        mSocket.close();
                    }
                    if (null != mBufferedWriter) {
                        mBufferedWriter.close();
                        mBufferedWriter = null;
                    }
                    if (null != mBufferedReader) {
                        mBufferedReader.close();
                        mBufferedReader = null;
                    }
                }
                // The connect happens outside the lock so it does not hold up send for up to 30 s.
                // send writes nothing while the writer is null.
                mSocket = new Socket();
                mUIDispatcher.onReconnect();
                mSocket.connect(new InetSocketAddress(ip, port), 30 * 1000);
                mBufferedReader = new BufferedReader(new InputStreamReader(mSocket.getInputStream(), "utf-8"));
                // The new writer is published under the lock. The threads and the heartbeat are
                // not restarted; they pick up the new streams through the fields.
                synchronized (this) {
                    mBufferedWriter = new BufferedWriter(new OutputStreamWriter(mSocket.getOutputStream(), "utf-8"));
                }
                mUIDispatcher.onConnectSuccess();
            } catch (IOException e) {
                e.printStackTrace();
                mUIDispatcher.onConnectFail(e.getMessage());
            }
        }
    }

    /**
     * 开始重连到长连接服务器
     */
    public void reconnectServer() {
        // Runs reconnect off the calling thread, using the address saved by connectServer.
        new Thread(new Runnable() {
            @Override
            public void run() {
                reconnect(mIP, mPort);
            }
        }).start();
    }

    /**
     * 将命令写入长连接发送给服务器，失败时重连
     *
     * @param command 命令数据
     */
    @Override
    public void send(BaseCmd command) {
        // The lock keeps writes from interleaving with reconnect swapping the writer.
        try {
            synchronized (this) {
                if (null != command && null != mBufferedWriter) {
                    // Each command is one JSON line ending in CRLF, and it is flushed at once.
                    mBufferedWriter.write(command.toJson() + "\r\n");
                    mBufferedWriter.flush();
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            // The failed command is not retried; only a background reconnect is started.
            reconnectServer();
        }
    }

    /**
     * Affects heartbeats sent after this call.
     */
    public void setRoom(int room) {
        mRoom = room;
    }
}
