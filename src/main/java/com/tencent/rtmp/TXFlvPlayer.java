/*
 * Plays FLV streams by downloading them over HTTP on a dedicated HandlerThread and handing the
 * bytes to TXRtmpApi for parsing. Public calls and intercepted player events only post messages to
 * mFlvHandler, so the connection, input stream and buffer are used on that one thread. When
 * onRecvConnectNofity arrives, startInternal creates the thread and posts a seek to 0, which asks
 * TXRtmpApi for a byte offset and opens a connection there. Each read re-posts itself until end of
 * stream, a pause or a failure, and failures schedule reconnects from a retry budget that every
 * read refills.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.rtmp.player.TXMediaPlayer;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;

/**
 * <p>
 * FLV 直播/点播播放器：通过 HTTP 下载 flv 流并交给底层解析，
 * 支持暂停、恢复、seek 以及断线重连。<br/>
 * {@link #setConnectRetryCount(int)} 可设置连接重试次数<br/>
 * {@link #setConnectRetryInterval(int)} 可设置连接重试的时间间隔<br/>
 * </p>
 */

public class TXFlvPlayer extends TXMediaPlayer implements TXRtmpApi.ITXFLVConnectListener {
    private static final String TAG = "TXFlvPlayer";

    /**
     * These native event codes are handled by onPlayEvent itself instead of being forwarded: cache
     * full pauses the download, cache empty resumes it, and seek-ready is dropped.
     */
    private static final int VOD_SEEK_READY = 6101;
    private static final int VOD_CACHE_FULL_TO_PAUSE = 6102;
    private static final int VOD_CACHE_EMPTY_TO_RESUME = 6103;

    private final int FLV_HEAD_SIZE = 9;        // flv文件头占用9个字节
    private final int MAX_FRAME_SIZE = 1024 * 1024;// 视频帧最大1M

    private final int MSG_CONNECT = 100;    // 开始连接，或者重连
    private final int MSG_RECV_DATA = 101; // 接收数据
    private final int MSG_DISCONNECT = 102; // 断开连接
    private final int MSG_RECONNECT = 103; // 重连
    private final int MSG_SEEK = 104; // seek
    private final int MSG_RESUME = 105;  // 恢复播放
    private final int CONNECT_TIMEOUT = 8000;    // 连接超时 8s
    private final int READ_STREAM_SIZE = 1388;    // 读取文件流的 buffer 大小

    // 连接失败重连次数和等待时间定义
    private final int MAX_CONNECT_RETRY_COUNT = 10;
    private final int DEFAULT_CONNECT_RETRY_COUNT = 3;
    private final int MIN_CONNECT_RETRY_COUNT = 1;
    private final int MAX_CONNECT_RETRY_INTERVAL_S = 30;
    private final int MIN_CONNECT_RETRY_INTERVAL_S = 3;

    private HandlerThread mFlvThread = null;   // 解析过程需要使用的线程
    private Handler mFlvHandler = null;        // 解析过程需要使用的handler

    private InputStream mInputStream = null;            // flv 文件流
    HttpURLConnection mConnection = null;                // 连接
    private byte[] mPacketBytes = null;                    /**  接收的stream 数据 */
    private boolean mRecvData = false;                    /**  判断首包 */

    private int mConnectRetryCount = DEFAULT_CONNECT_RETRY_COUNT;         // 设置重连次数, 默认3次
    private int mConnectRetryLeftCount = DEFAULT_CONNECT_RETRY_COUNT;    // 记录重连失败后剩余的次数
    /**
     * Stored in seconds; asyncReconnect multiplies it by 1000, so the default 3 becomes a 3000 ms
     * delay.
     */
    private int mConnectRetryInterval = MIN_CONNECT_RETRY_INTERVAL_S;    // 重连间隔时间

    /**
     * Registering as the FLV connect listener is what later leads to startInternal through
     * onRecvConnectNofity.
     */
    public TXFlvPlayer(Context context) {
        super(context);
        TXRtmpApi.setTXFlvConnectListener(this);
    }

    /**
     * 设置断开连接后的最大重连尝试次数
     *
     * @param count 连续重连次数，默认3次，取值范围1-10
     */
    public void setConnectRetryCount(int count) {
        // Out-of-range values fall back to the default rather than being clamped, so 15 or 0 both
        // give 3 retries, while 7 is kept.
        if (count > MAX_CONNECT_RETRY_COUNT || count < MIN_CONNECT_RETRY_COUNT) {
            Log.e(TAG, "rtmpsdk flv set ConnectRetryCount out of range! set cout is " + count);
            mConnectRetryCount = DEFAULT_CONNECT_RETRY_COUNT;
        } else {
            mConnectRetryCount = count;
        }
    }

    /**
     * 设置每次重连的间隔，单位：秒
     *
     * @param time 重连时间间隔，默认3秒，取值范围3-30秒
     */
    public void setConnectRetryInterval(int time) {
        // Out-of-range values fall back to the minimum rather than the nearest bound, so 60
        // becomes 3 seconds, not 30.
        if (time > MAX_CONNECT_RETRY_INTERVAL_S || time < MIN_CONNECT_RETRY_INTERVAL_S) {
            Log.e(TAG, "rtmpsdk flv set ConnectRetryInterval out of range! set interval is " + time);
            mConnectRetryInterval = MIN_CONNECT_RETRY_INTERVAL_S;
        } else {
            mConnectRetryInterval = time;
        }
    }

    /**
     * 启动FLV播放
     *
     * @param url Flv 协议的 url
     * @return 0表示成功，-1表示出错
     */
    @Override
    public int start(String url) {
        int result = -1;
        // 判断是否flv url
        if (!TextUtils.isEmpty(url) && url.contains(".flv")) {
            // Only play types 1 and 2 are accepted. Type 2 sends a Range header on connect, and
            // type 1 restarts from position 0 on reconnect.
            if (mPlayType == 2 || mPlayType == 1) {
                Log.d(TAG, "flv play start play");
                super.start(url);
                // Refills the retry budget so a new playback is not limited by failures from an
                // earlier one.
                mConnectRetryLeftCount = mConnectRetryCount;
                mPlayUrl = url;
                result = 0;
            } else {
                Log.d(TAG, "flv play type  is invalid : " + mPlayType);
            }
        } else {
            Log.d(TAG, "flv url is invalid :" + url);
        }
        return result;
    }

    /**
     * 停止播放FLV
     */
    @Override
    public void stop() {
        super.stop();
        Log.d(TAG, "flv play stop play");

        if (mFlvHandler != null) {
            // Dropping pending reads, seeks and delayed reconnects first makes the disconnect the
            // last work handled before the thread quits.
            mFlvHandler.removeCallbacksAndMessages(null);
            mFlvHandler.sendEmptyMessage(MSG_DISCONNECT);
            mFlvHandler = null;
        }

        // With no retries left, a reconnect() that still runs goes straight to the final stop
        // instead of reconnecting.
        mConnectRetryLeftCount = 0;
        if (mFlvThread != null) {
            // The thread quits after the disconnect queued above has run (quitSafely needs API 18).
            final HandlerThread flvThread = mFlvThread;
            // A fresh Handler on the same looper is needed because mFlvHandler was already cleared
            // above.
            new Handler(flvThread.getLooper()).post(new Runnable() {
                @Override
                public void run() {
                    flvThread.quit();
                }
            });
            mFlvThread = null;
        }
    }

    /**
     * 暂停视频
     */
    @Override
    public void pause() {
        TXRtmpApi.pause();

        if (mFlvHandler != null) {
            Log.w(TAG, "flv play pause");
            // Pause only drops the HTTP connection. The position stays in TXRtmpApi, and
            // MSG_RESUME reconnects from TXRtmpApi.getFileOffset().
            mFlvHandler.sendEmptyMessage(MSG_DISCONNECT);
        }
    }

    /**
     * 恢复视频
     */
    @Override
    public void resume() {
        TXRtmpApi.resume();

        if (mFlvHandler != null) {
            Log.w(TAG, "flv play resume");
            mFlvHandler.sendEmptyMessage(MSG_RESUME);
        }
    }

    /**
     * 根据播放进度，seek到指定文件进度
     *
     * @param progress 要seek的播放进度
     */
    @Override
    public void seek(long progress) {
        if (mFlvHandler != null) {
            Log.d(TAG, "flv play seek");
            Message msg = new Message();
            msg.what = MSG_SEEK;
            // The progress is narrowed to int to fit Message.arg1. MSG_SEEK passes it to
            // TXRtmpApi.seek, which returns the byte offset to download from.
            msg.arg1 = (int) progress;
            mFlvHandler.sendMessage(msg);
        }
    }

    /**
     * 拦截底层发过来的部分事件，其余事件转发给监听者
     *
     * @param event 视频播放事件
     * @param param 视频描述信息。
     */
    @Override
    public void onPlayEvent(final int event, final Bundle param) {
        // Events are handled on mNotifyHandler, so the listener callbacks and the
        // mCurrentPlaybackTime check run on that handler's thread rather than the caller's.
        mNotifyHandler.post(new Runnable() {
            @Override
            public void run() {
                if (event == VOD_CACHE_FULL_TO_PAUSE) {    // 缓存过大，暂停下载
                    if (mFlvHandler != null) {
                        Log.w(TAG, "flv play pause");
                        mFlvHandler.sendEmptyMessage(MSG_DISCONNECT);
                    }
                } else if (event == VOD_CACHE_EMPTY_TO_RESUME) {    // 缓存耗尽，恢复下载
                    if (mFlvHandler != null) {
                        Log.w(TAG, "flv play resume");
                        mFlvHandler.sendEmptyMessage(MSG_RESUME);
                    }
                } else if (event == VOD_SEEK_READY) {    // seek文件中，不上抛消息
                    ;
                } else if (event == 2005) {
                    // 防止播放进度回退
                    int progress = param.getInt("EVT_PLAY_PROGRESS", 0);
                    // An update is forwarded only if it lies in [current, current + 10). With
                    // current 100, 105 is forwarded and stored, while 95 (a step back) and 110
                    // (too large a jump) are logged and dropped.
                    if (mCurrentPlaybackTime <= progress && (mCurrentPlaybackTime + 10) > progress) {
                        //更新进度
                        if (mListener != null) {
                            mListener.onPlayEvent(event, param);
                        }
                        mCurrentPlaybackTime = progress;
                    } else {
                        Log.w(TAG, "update progress ignore " + mCurrentPlaybackTime + "," + progress);
                    }
                } else {    // 其他事件直接上抛通知应用层
                    if (mListener != null) {
                        mListener.onPlayEvent(event, param);
                    }
                }
            }
        });
    }

    /**
     * flv 在线程中处理
     */
    private void startInternal() {
        // The null checks let repeated connect notifications reuse the existing thread and
        // handler; only the first one creates them.
        if (mFlvThread == null) {
            Log.d(TAG, "FlvThread start");
            mFlvThread = new HandlerThread("FlvThread");
            mFlvThread.start();
        }

        if (mFlvHandler == null) {
            Log.d(TAG, "FlvHandler start");
            mFlvHandler = new Handler(mFlvThread.getLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == MSG_CONNECT) {
                        try {
                            if (mConnection != null) {
                                mConnection.disconnect();
                                mConnection = null;
                            }

                            URL url = new URL(mPlayUrl);
                            mConnection = (HttpURLConnection) url.openConnection();
                            mConnection.setConnectTimeout(CONNECT_TIMEOUT);
                            mConnection.setReadTimeout(CONNECT_TIMEOUT);
                            // Requests an uncompressed body, since the bytes read are handed
                            // directly to parseStreamData.
                            mConnection.setRequestProperty("Accept-Encoding", "identity");
                            if (mPlayType == 2) {
                                // For type 2 the request starts at the byte offset carried in
                                // arg1; offset 4096, for example, sends "bytes=4096-".
                                mConnection.setRequestProperty("Range", "bytes=" + msg.arg1 + "-");
                            }
                            mConnection.setInstanceFollowRedirects(true);
                            mConnection.connect();

                            mInputStream = mConnection.getInputStream();

                            // Each connection gets a fresh 1388-byte buffer and a cleared
                            // first-packet flag, and setLoadFinished(false) marks that more data
                            // is expected.
                            mPacketBytes = new byte[READ_STREAM_SIZE];
                            mRecvData = false;
                            TXRtmpApi.setLoadFinished(false);

                            // A failed host lookup here falls into the generic catch below and
                            // schedules a reconnect.
                            String serverIP = InetAddress.getByName(mConnection.getURL().getHost()).getHostAddress();

                            Bundle bundle = new Bundle();
                            bundle.putString("EVT_DESCRIPTION", "step1：已连接服务器");
                            TXRtmpApi.onPushEvent(2001, bundle);
                            TXRtmpApi.notifyConnectedServerIP(serverIP);

                            Log.d(TAG, "flv play start connect at offset[" + msg.arg1 + "] serverIP:" + serverIP);
                        } catch (SocketTimeoutException ste) {
                            asyncReconnect();
                            return;
                        } catch (FileNotFoundException fnfe) {
                            if (!mRecvData) {
                                stopConnect("该流地址无视频");
                            } else {
                                TXRtmpApi.setLoadFinished(true);
                                if (mFlvHandler != null) {
                                    mFlvHandler.sendEmptyMessage(MSG_DISCONNECT);
                                }
                            }
                            return;
                        } catch (Exception e) {
                            e.printStackTrace();
                            asyncReconnect();
                            return;
                        }

                        // Starts the read loop. Each MSG_RECV_DATA reads once and re-posts itself,
                        // so queued seeks, pauses or disconnects can run between reads.
                        if (mFlvHandler != null) {
                            mFlvHandler.sendEmptyMessage(MSG_RECV_DATA);
                        }
                    } else if (msg.what == MSG_RECV_DATA) {
                        if (mInputStream != null) {
                            try {
                                // A read of 0 bytes parses nothing but still re-posts, so the loop
                                // keeps polling.
                                int size = mInputStream.read(mPacketBytes, 0, READ_STREAM_SIZE);
                                if (size > 0) {
                                    if (!mRecvData) {
                                        Log.w(TAG, "flv play receive first packet");
                                        mRecvData = true;
                                    }
                                    int frameLen = TXRtmpApi.parseStreamData(mPacketBytes, size);
                                    // A parsed frame length over 1 MiB (1048576) abandons this
                                    // connection: the loop is not re-posted and a reconnect is
                                    // scheduled instead.
                                    if (frameLen > MAX_FRAME_SIZE) {
                                        Log.e(TAG, "flv play parse frame: " + frameLen + ",sart recoonect");
                                        asyncReconnect();
                                        return;
                                    }
                                } else if (size < 0) {
                                    // 一次请求读取完毕
                                    TXRtmpApi.setLoadFinished(true);
                                    // This disconnect is queued ahead of the re-posted read below,
                                    // so that read normally finds mInputStream cleared and the
                                    // loop ends.
                                    if (mFlvHandler != null) {
                                        mFlvHandler.sendEmptyMessage(MSG_DISCONNECT);
                                    }
                                }

                                // 重置剩余重连次数
                                mConnectRetryLeftCount = mConnectRetryCount;

                                // Socket errors below skip this re-post and wait for the delayed
                                // reconnect instead.
                                if (mFlvHandler != null) {
                                    mFlvHandler.sendEmptyMessage(MSG_RECV_DATA);
                                }
                            } catch (SocketTimeoutException | SocketException sse) {
                                // The connection is left open here; connectFrom closes it before
                                // the reconnect opens a new one.
                                asyncReconnect();
                            } catch (Exception e) {
                                // Any other error closes the connection and schedules a reconnect.
                                mInputStream = null;
                                if (mConnection != null) {
                                    mConnection.disconnect();
                                }
                                mConnection = null;
                                e.printStackTrace();
                                asyncReconnect();
                            }
                        }
                    } else if (msg.what == MSG_DISCONNECT) {
                        // Closes the connection, then the stream. Any exception is only logged, so
                        // pause and stop do not fail here.
                        if (mConnection != null) {
                            try {
                                Log.d(TAG, "fly play disconnect");
                                mConnection.disconnect();
                                mConnection = null;

                                if (mInputStream != null) {
                                    mInputStream.close();
                                    mInputStream = null;
                                }
                            } catch (Exception e) {
                                Log.e(TAG, "disconnect http error");
                                e.printStackTrace();
                            }
                        }
                    } else if (msg.what == MSG_RECONNECT) {
                        reconnect();
                    } else if (msg.what == MSG_SEEK) {
                        int offset = msg.arg1;
                        // A negative offset, as sent by reconnect for type 2, keeps the current
                        // playback time but still goes through TXRtmpApi.seek.
                        if (offset >= 0) {
                            mCurrentPlaybackTime = offset;
                        }
                        int seekOffset = TXRtmpApi.seek(offset);
                        connectFrom(seekOffset);
                    } else if (msg.what == MSG_RESUME) {
                        // Resume reconnects only when a pause or cache-full event has dropped the
                        // connection; an active download is left running.
                        if (mConnection == null) {
                            Log.w(TAG, "flv play resume");
                            int offset = TXRtmpApi.getFileOffset();
                            connectFrom(offset);
                        }
                    }
                }
            };
        }

        // The first connection goes through the same TXRtmpApi.seek and connectFrom path as later
        // seeks, starting at position 0.
        seek(0L);
    }

    private void asyncReconnect() {
        if (mFlvHandler != null) {
            // Nothing is scheduled once stop() has cleared mFlvHandler.
            mFlvHandler.sendEmptyMessageDelayed(MSG_RECONNECT, mConnectRetryInterval * 1000);
        }
    }

    private void reconnect() {
        // Type 2 reconnects through seek(-1L) and type 1 restarts at 0. Both go through MSG_SEEK,
        // which overwrites mCurrentPlaybackTime only for a non-negative offset.
        if (mConnectRetryLeftCount > 0) {
            if (mPlayType == 2) {
                seek(-1L);
            } else if (mPlayType == 1) {
                seek(0L);
            }

            // Each attempt costs one retry. With the default of 3, a fourth failure in a row with
            // no successful read in between ends in stopConnect.
            mConnectRetryLeftCount--;

            Log.w(TAG, "flv play reconnect " + mConnectRetryLeftCount);

            Bundle bundle = new Bundle();
            bundle.putString("EVT_DESCRIPTION", "step1：网络断连, 已启动自动重连!");
            TXRtmpApi.onPushEvent(2103, bundle);
        } else {
            // Out of retries: the connection is dropped and the final error is reported, and no
            // further reconnect is scheduled from here.
            mInputStream = null;
            if (mConnection != null) {
                mConnection.disconnect();
            }
            stopConnect("网络断连, 且经多次抢救无效, 可以放弃治疗!");
        }
    }

    // 最终结束连接
    private void stopConnect(String description) {
        Log.w(TAG, "flv play final stop");
        Bundle bundle = new Bundle();
        bundle.putString("EVT_DESCRIPTION", "step1：" + description);
        // Event -2301 is the one terminal error, sent both when retries run out and when the
        // stream is missing before any data.
        TXRtmpApi.onPushEvent(-2301, bundle);
    }

    private void connectFrom(int offset) {
        // Clearing the old stream before posting MSG_CONNECT means any read queued in between
        // finds no stream and stops.
        mInputStream = null;
        if (mConnection != null) {
            mConnection.disconnect();
            mConnection = null;
        }
        TXRtmpApi.setLoadFinished(false);

        Message msg = new Message();
        msg.what = MSG_CONNECT;
        // For type 2, arg1 becomes the start of the Range header; type 1 sends no Range header and
        // downloads from the start of the URL.
        msg.arg1 = offset;

        if (mFlvHandler != null) {
            mFlvHandler.sendMessage(msg);
        }
    }

    /**
     * This callback is the only caller of startInternal, so playback begins only after TXRtmpApi
     * sends the connect notification.
     */
    @Override
    public void onRecvConnectNofity() {
        startInternal();
    }
}
