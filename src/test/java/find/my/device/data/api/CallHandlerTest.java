package find.my.device.data.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.os.Looper;

import com.google.gson.Gson;

import find.my.device.Await;
import find.my.device.data.api.responses.BaseResponse;

import io.reactivex.rxjava3.core.Single;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallHandlerTest {

    /**
     * JUnit makes a new instance per test, so these lists start empty each time.
     */
    private final List<Object> results = new ArrayList<>();
    private final List<String> errors = new ArrayList<>();
    private Thread resultThread;

    private CallHandler<Object> handler() {
        CallHandler<Object> handler = new CallHandler<>();
        handler.addOnSuccessListener(result -> {
            // Recorded to prove the success listener runs on the main looper's thread.
            resultThread = Thread.currentThread();
            results.add(result);
        });
        handler.addOnErrorListener(errors::add);
        return handler;
    }

    @Test
    public void failedResponseWithErrorGoesToTheErrorListener() {
        BaseResponse failed = new Gson().fromJson("{\"success\":false,\"error\":\"Wrong password\"}", BaseResponse.class);
        handler().callApi(Single.just(failed));
        Await.until(() -> !errors.isEmpty());
        assertEquals("Wrong password", errors.get(0));
        assertEquals(0, results.size());
    }

    @Test
    public void failedCallReportsItsMessage() {
        // A failed Single reports its exception's message.
        handler().callApi(Single.error(new IOException("Unable to resolve host")));
        Await.until(() -> !errors.isEmpty());
        assertEquals("Unable to resolve host", errors.get(0));
    }

    @Test
    public void successReachesTheSuccessListenerOnTheMainThread() {
        List<String> list = new ArrayList<>();
        handler().callApi(Single.just(list));
        Await.until(() -> !results.isEmpty());
        // The same object is passed through, not a copy.
        assertSame(list, results.get(0));
        assertSame(Looper.getMainLooper().getThread(), resultThread);
        assertEquals(0, errors.size());
    }

    @Test
    public void loadingIsReportedFirst() {
        // Exactly two events are expected: one loading, then one success.
        List<String> events = new ArrayList<>();
        CallHandler<Object> handler = new CallHandler<>();
        handler.addOnLoadingListener(() -> events.add("loading"));
        handler.addOnSuccessListener(result -> events.add("success"));
        handler.callApi(Single.just(new Gson().fromJson("{\"success\":true}", BaseResponse.class)));
        Await.until(() -> events.size() == 2);
        assertEquals(List.of("loading", "success"), events);
    }
}
