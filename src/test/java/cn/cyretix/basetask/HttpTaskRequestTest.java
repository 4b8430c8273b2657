package cn.cyretix.basetask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.cyretix.entry.RrtMsg;
import cn.cyretix.listener.IHttpTaskListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * The request task of the older screens (new HttpTaskRequest.Builder(context)
 * .setTaskListener(..).build().execute()): the code of the envelope the background work returns
 * picks the screen's callback (200 success, 400 no data, 401 login, 9999991 busy, other codes
 * failure, no envelope an exception); with no network the work is not run at all.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpTaskRequestTest {

    private static void network(boolean up) {
        Application app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    private static List<String> run(final Integer code) throws Exception {
        final List<String> calls = new ArrayList<String>();
        IHttpTaskListener<RrtMsg> listener = new IHttpTaskListener<RrtMsg>() {
            public void _onAgainTask() { calls.add("again"); }
            public void _onDoSomething() { calls.add("doSomething"); }
            public RrtMsg _onInBackground(Object... params) {
                calls.add("background");
                if (code == null) {
                    return null;
                }
                RrtMsg msg = new RrtMsg();
                msg.setCode(code);
                msg.setMessage("m" + code);
                return msg;
            }
            public void _onInvalidNetWork() { calls.add("invalidNetwork"); }
            public void _onJumpToLoginView(RrtMsg result) { calls.add("login " + result.getMessage()); }
            public void _onProgressUpdate(float value) { calls.add("progress"); }
            public void _onResultException() { calls.add("exception"); }
            public void _onResultFail(RrtMsg result) { calls.add("fail " + result.getMessage()); }
            public void _onResultNoData(RrtMsg result) { calls.add("noData " + result.getMessage()); }
            public void _onResultSuccess(RrtMsg result) { calls.add("success " + result.getMessage()); }
            public void _onServiceBusy() { calls.add("busy"); }
        };
        HttpTaskRequest task = new HttpTaskRequest.Builder(RuntimeEnvironment.getApplication())
                .setTaskListener(listener).build();
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void resultCodePicksTheScreensCallback() throws Exception {
        network(true);
        assertEquals("[background, success m200]", run(200).toString());
        assertEquals("[background, noData m400]", run(400).toString());
        assertEquals("[background, login m401]", run(401).toString());
        assertEquals("[background, busy]", run(9999991).toString());
        assertEquals("[background, fail m500]", run(500).toString());
        assertEquals("[background, exception]", run(null).toString());

        network(false);
        assertEquals("[invalidNetwork]", run(200).toString());
    }
}
