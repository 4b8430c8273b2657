package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The request task every screen runs (HttpStateTask.Builder(..).setListener(..).build()): the
 * listener's background work gives an ApiResult, and its code picks the callback on the main
 * thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HttpStateTaskTest {

    private List<String> run(final int code) throws Exception {
        final List<String> calls = new ArrayList<String>();
        AbstractTaskCallback<ApiResult> callback = new AbstractTaskCallback<ApiResult>() {
            @Override
            public ApiResult onInBackground(Object... params) {
                ApiResult result = new ApiResult();
                result.setCode(code);
                result.setMessage("m" + code);
                return result;
            }

            @Override
            public void onResultSuccess(ApiResult result) {
                calls.add("success " + result.getMessage());
            }

            @Override
            public void onResultFail(ApiResult result) {
                calls.add("fail " + result.getMessage());
            }

            @Override
            public void onResultExcepiton() {
                calls.add("exception");
            }
        };
        HttpStateTask task = new HttpStateTask.Builder(RuntimeEnvironment.getApplication())
                .setListener(callback).build();
        task.execute();
        task.get(10, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return calls;
    }

    @Test
    public void resultCodePicksTheCallback() throws Exception {
        assertEquals("[success m200]", run(200).toString());
        // A code the task has no branch for is a failure; with no retry options it is not retried.
        assertEquals("[fail m250]", run(250).toString());
        // -100 (time-out) reports an exception, not a failure with the result.
        assertEquals("[exception]", run(-100).toString());
    }
}
