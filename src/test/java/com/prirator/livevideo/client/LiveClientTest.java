/*
 * Checks the live chat client over a real socket, with a loopback ServerSocket playing the server.
 * The client connects and sends a heartbeat, whose JSON line is read and whose secret is
 * recomputed. The server side then writes two JSON lines, and the test pumps the main looper until
 * the room's Handler has passed both on. The Handler copies each message into a list, which the
 * polling loop scans. The finally block disconnects, then waits for the client's send thread so it
 * does not run on into the next test.
 */
package com.prirator.livevideo.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.prirator.livevideo.command.CmdConstant;
import com.prirator.livevideo.command.ReceiveMsgCmd;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The live room's long connection: the client's heartbeat goes out as one signed JSON line
 * (secret = md5 of the sorted public fields with the command key), and a line the server pushes
 * is decoded by its "cmd" and handed to the room's Handler.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LiveClientTest {

    @Test
    public void heartbeatIsSignedAndPushedMessageReachesTheRoom() throws Exception {
        // Messages are only appended when the test idles the main looper, so the list is filled
        // and read on the same thread.
        final List<Message> received = new ArrayList<Message>();
        Handler handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // A copy is kept because the Message passed to handleMessage goes back to the pool
                // after dispatch, and its fields may then be cleared.
                received.add(Message.obtain(msg));
            }
        };
        // Port 0 takes any free port, and the backlog of 1 is enough for the single client; the
        // socket timeout makes accept fail after 10 s instead of blocking forever.
        ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        server.setSoTimeout(10000);
        LiveClient client = new LiveClient(handler);
        try {
            client.connect("127.0.0.1", server.getLocalPort());
            // accept waits for the client's connection, which connect has started, for at most the
            // 10 s set above.
            Socket peer = server.accept();
            peer.setSoTimeout(10000);
            BufferedReader in = new BufferedReader(new InputStreamReader(peer.getInputStream(), "utf-8"));

            // The room is set before heart so that the heartbeat line carries room 7.
            client.setRoom(7);
            client.heart();
            JSONObject heart = new JSONObject(in.readLine());
            assertEquals(CmdConstant.CMD_C_HEART, heart.getInt("cmd"));
            assertEquals(7, heart.getInt("room"));
            // The secret is recomputed over the fields sorted by key (cmd, msg, private_key, room)
            // and joined as key=value with &. The msg value is taken from the line itself. Because
            // the string hard-codes cmd=7, it matches only while CMD_C_HEART is 7.
            assertEquals(md5("cmd=7&msg=" + heart.getString("msg")
                    + "&private_key=CMD_PRIVATE_KEY_PLACEHOLDER&room=7"), heart.getString("secret"));

            OutputStream out = peer.getOutputStream();
            // Each command ends with a newline because the client reads line by line. The
            // non-ASCII name and text check UTF-8 decoding, and the second line carries a cmd the
            // client does not map to a command class.
            out.write(("{\"cmd\":5,\"uid\":\"9\",\"room\":7,\"name\":\"小明\",\"msg\":\"你好\"}\n"
                    + "{\"cmd\":99}\n").getBytes("utf-8"));
            out.flush();
            ReceiveMsgCmd chat = null;
            boolean unknownSeen = false;
            // The loop ends as soon as the unmapped command has been seen after the chat command,
            // or after 20 s.
            long end = System.currentTimeMillis() + 20000;
            while (!unknownSeen && System.currentTimeMillis() < end) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
                for (Message m : received) {
                    // Only received-message dispatches matter here; connect status messages are
                    // skipped.
                    if (m.what != LiveUIDispatcher.UI_RECEIVE_MSG) {
                        continue;
                    }
                    Object cmd = m.getData().getSerializable("cmd");
                    if (cmd instanceof ReceiveMsgCmd) {
                        chat = (ReceiveMsgCmd) cmd;
                    } else if (chat != null) {
                        // a command type the room does not know comes through as null
                        assertNull(cmd);
                        unknownSeen = true;
                    }
                }
            }
            // The two connect status messages come first because they are posted before any line
            // is received.
            assertEquals(LiveUIDispatcher.UI_CONNECT_START, received.get(0).what);
            assertEquals(LiveUIDispatcher.UI_CONNECT_SUCCESS, received.get(1).what);
            assertNotNull(chat);
            assertEquals("小明", chat.name);
            assertEquals("你好", chat.msg);
            assertEquals(7, chat.room);
            assertTrue(unknownSeen);
        } finally {
            // the send thread polls the process-wide command queue for up to a second after the
            // disconnect; a later test's room must not lose a command to it
            Thread sending = ReflectionHelpers.getField(client, "mSendThread");
            client.disconnect();
            server.close();
            if (sending != null) {
                sending.join(5000);
            }
        }
    }

    /**
     * Bytes are masked with 0xff so that negative values print as two lowercase hex digits; for
     * example, byte -1 becomes "ff", not a sign-extended value.
     */
    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"))) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
