package com.norvonex.moyosdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.norvonex.moyosdk.server.PlatformServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import java.lang.reflect.Field;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;

/**
 * Runs each test against fresh stand-ins: a new platform server on loopback, and the channel
 * platform's account as its data file seeds it, unpaid.
 */
public class StandIns extends ExternalResource {
    public PlatformServer server;

    @Override
    protected void before() throws Throwable {
        server = PlatformServer.start();
        setChannel("sInstance", null);
        setChannel("sLoginCode", 0);
        setChannel("sPayCode", -18003);
    }

    /**
     * Lets the SDK requests that the test left queued finish against this server before it stops,
     * so that none waits for an answer.
     */
    @Override
    protected void after() {
        try {
            drainRequests();
        } catch (InterruptedException e) {
            throw new IllegalStateException(e);
        } finally {
            server.stop();
        }
    }

    /**
     * Waits until the requests queued on AsyncTask's serial executor have run, and those that their
     * results start after them.
     */
    public static void drainRequests() throws InterruptedException {
        for (int i = 0; i < 2; i++) {
            CountDownLatch drained = new CountDownLatch(1);
            AsyncTask.SERIAL_EXECUTOR.execute(drained::countDown);
            idleUntil(() -> drained.getCount() == 0);
        }
    }

    /** Test-only: the channel bills the next purchases as paid. */
    public void payAsPaid() throws Exception {
        setChannel("sPayCode", 0);
    }

    /** Test-only: the channel answers the next sign-ins with this code. */
    public void loginAnswers(int code) throws Exception {
        setChannel("sLoginCode", code);
    }

    /** Idles the main looper, where AsyncTask results arrive, until done holds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static void setChannel(String name, Object value) throws Exception {
        Field field = MiCommplatform.class.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }
}
