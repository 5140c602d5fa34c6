/*
 * Exercises UserApi and the response parser directly, with no screens. Running under a plain
 * Application keeps the app's own startup out of these tests. The await helper subscribes a
 * TestSubscriber and lets AppRunner.waitUntil turn the loopers until the call completes or fails;
 * error then requires exactly one error of type RequestErrorThrowable.
 */
package com.veltatro.android.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;

import com.quaritia.android.api.ApiClient;
import com.veltatro.android.AppRunner;
import com.veltatro.android.business.account.ContactResponse;
import com.veltatro.android.business.account.StringResultResponse;
import com.veltatro.android.helper.ApiUrlConfig;
import com.veltatro.android.rx.RequestErrorThrowable;
import com.veltatro.android.user.service.UserApi;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The request pipeline: the request goes as JSON to the stand-in server, the answer's envelope
 * decides between the response object and a RequestErrorThrowable(errorCode, errorMsg), and the
 * outcome comes back on the main thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkPipelineTest {

    @Before
    public void setUp() {
        AppRunner.startBackend();
    }

    @Test
    public void loginAnswersTheTokenOnTheMainThread() {
        TestSubscriber<String> login = await(UserApi.login("zhangsan", "abc123"));

        login.assertNoErrors();
        assertEquals(1, login.getOnNextEvents().size());
        assertFalse(login.getOnNextEvents().get(0).isEmpty());
        // The last event arrived on the main looper's thread, so the answer is delivered on the
        // main thread rather than on the network thread.
        assertSame(Looper.getMainLooper().getThread(), login.getLastSeenThread());
    }

    @Test
    public void loginDoesNotWriteThePasswordToTheLog() {
        await(UserApi.login("zhangsan", "abc123")).assertNoErrors();
        // Every log line written during the call is checked, with the line itself as the failure
        // message.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("abc123"));
        }
    }

    @Test
    public void serverRefusalBecomesItsCodeAndMessage() {
        RequestErrorThrowable wrongPassword = error(UserApi.login("zhangsan", "wrong"));
        assertEquals(1, wrongPassword.getErrorCode());
        assertEquals("用户名或密码错误", wrongPassword.getMessage());

        // the first login of this user has to change the password first
        assertEquals(7, error(UserApi.login("wangwu", "init123")).getErrorCode());
    }

    @Test
    public void unreachableServerBecomesTheLocalCode() {
        ApiUrlConfig config = ApiUrlConfig.getInstance();
        String apiUrl = config.apiUrl;
        // Nothing listens on port 1 of the loopback address, so the connection is refused and the
        // error carries the local code 2450 instead of a server code.
        config.apiUrl = "http://127.0.0.1:1/api/";
        try {
            RequestErrorThrowable failure = error(UserApi.login("zhangsan", "abc123"));
            assertEquals(2450, failure.getErrorCode());
        } finally {
            // ApiUrlConfig is a process-wide singleton; restoring the URL keeps later tests
            // pointed at the running backend.
            config.apiUrl = apiUrl;
        }
    }

    @Test
    public void envelopeIsReadBesideAPayloadUnderResult() {
        // An array under result fills the contacts payload. The envelope's result then reads "0"
        // when no errorCode comes, and null when one does.
        ContactResponse contacts = ApiClient.createGson().fromJson(
                "{\"result\":[{\"UserName\":\"a\"}]}", ContactResponse.class);
        assertEquals("0", contacts.result);
        assertEquals(1, contacts.contacts.size());

        ContactResponse refused = ApiClient.createGson().fromJson(
                "{\"result\":[],\"errorCode\":\"12\",\"errorMsg\":\"no\"}", ContactResponse.class);
        assertNull(refused.result);
        assertEquals("12", refused.errorCode);

        StringResultResponse text = ApiClient.createGson().fromJson(
                "{\"result\":\"1\",\"errorCode\":3,\"errorMsg\":\"late\"}", StringResultResponse.class);
        // The cast reads result as declared on BaseResponse. The numeric errorCode 3 is read as
        // the string "3".
        assertEquals("1", ((BaseResponse) text).result);
        assertEquals("3", text.errorCode);
        assertEquals("late", text.errorMsg);
    }

    private static RequestErrorThrowable error(Observable<?> call) {
        TestSubscriber<?> subscriber = await(call);
        assertEquals(1, subscriber.getOnErrorEvents().size());
        Throwable error = subscriber.getOnErrorEvents().get(0);
        // Uses the error's string form as the failure message, so an unexpected exception type is
        // shown.
        assertTrue(String.valueOf(error), error instanceof RequestErrorThrowable);
        return (RequestErrorThrowable) error;
    }

    private static <T> TestSubscriber<T> await(Observable<T> call) {
        final TestSubscriber<T> subscriber = new TestSubscriber<T>();
        call.subscribe(subscriber);
        AppRunner.waitUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // Finishing either way ends the wait; a call that neither completes nor fails is
                // left to AppRunner.waitUntil's own limit.
                return !subscriber.getOnCompletedEvents().isEmpty() || !subscriber.getOnErrorEvents().isEmpty();
            }
        });
        return subscriber;
    }
}
