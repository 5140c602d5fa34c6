/*
 * Checks the event bus under Robolectric: annotated methods get events whose type fits their
 * parameter, each on the thread its mode names, registering twice still delivers once,
 * unregistering stops delivery, and getDefault hands back one shared instance. Main-mode
 * deliveries run only once the test idles the main looper.
 */
package com.mcxiaoke.bus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.mcxiaoke.bus.annotation.BusReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
// the bus needs only a main looper, not the app
@Config(sdk = 35, application = Application.class)
public class BusTest {

    static class BaseEvent {
    }

    static class ChildEvent extends BaseEvent {
    }

    static class Receiver {
        /**
         * Both annotated and unannotated String deliveries land here, the latter prefixed, so a
         * call to onUnannotated would change the counts.
         */
        final List<Object> strings = new ArrayList<Object>();
        final List<Object> baseEvents = new ArrayList<Object>();
        final List<Thread> senderThreads = new ArrayList<Thread>();
        /**
         * Counted down by the Thread-mode receiver so the test can wait for a delivery that
         * happens off the test thread.
         */
        final CountDownLatch threadLatch = new CountDownLatch(1);
        volatile Thread backgroundThread;

        @BusReceiver
        public void onString(String event) {
            strings.add(event);
        }

        @BusReceiver(mode = Bus.EventMode.Sender)
        public void onBase(BaseEvent event) {
            baseEvents.add(event);
            senderThreads.add(Thread.currentThread());
        }

        @BusReceiver(mode = Bus.EventMode.Thread)
        public void onInteger(Integer event) {
            backgroundThread = Thread.currentThread();
            threadLatch.countDown();
        }

        /**
         * The tests expect no call here; one would add a prefixed entry to strings.
         */
        public void onUnannotated(String event) {
            strings.add("unannotated:" + event);
        }
    }

    @Test
    public void deliversToMatchingTypesOnTheirModes() throws Exception {
        Bus bus = new Bus();
        Receiver receiver = new Receiver();
        bus.register(receiver);

        ChildEvent child = new ChildEvent();
        bus.post(child);
        // Sender mode: delivered at once on the posting thread; a subclass event fits a base-type receiver
        assertEquals(1, receiver.baseEvents.size());
        assertSame(child, receiver.baseEvents.get(0));
        assertSame(Thread.currentThread(), receiver.senderThreads.get(0));
        // a String receiver gets nothing from a ChildEvent
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(receiver.strings.isEmpty());

        // Main mode: delivered through the main looper, only to the annotated method
        bus.post("hello");
        // Before the looper idles, the main-mode receiver has not run yet.
        assertTrue(receiver.strings.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, receiver.strings.size());
        assertEquals("hello", receiver.strings.get(0));
        // The String event did not reach the BaseEvent receiver.
        assertEquals(1, receiver.baseEvents.size());

        // Thread mode: delivered on a background thread
        bus.post(Integer.valueOf(7));
        // await returns false after five seconds without delivery, failing the test instead of
        // hanging it.
        assertTrue(receiver.threadLatch.await(5, TimeUnit.SECONDS));
        assertNotSame(Thread.currentThread(), receiver.backgroundThread);
    }

    @Test
    public void unregisteredTargetGetsNothing() {
        Bus bus = new Bus();
        Receiver receiver = new Receiver();
        bus.register(receiver);
        // The count of one below checks that a second register of the same object does not double
        // delivery.
        bus.register(receiver);
        bus.post(new BaseEvent());
        assertEquals(1, receiver.baseEvents.size());

        // After unregister neither the sender-mode nor the main-mode receiver sees later events,
        // even after idling.
        bus.unregister(receiver);
        bus.post(new BaseEvent());
        bus.post("after");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, receiver.baseEvents.size());
        assertTrue(receiver.strings.isEmpty());
    }

    @Test
    public void defaultBusIsOne() {
        assertSame(Bus.getDefault(), Bus.getDefault());
    }
}
