/*
 * Provides shared setup for the Robolectric tests against a local HTTP backend. `start` replaces
 * any running `BackendServer` with a new one. It also empties the `EventBusManager` listener list
 * and stores the new base URL in preferences, so it must run before any app code reads that URL or
 * registers listeners. `setOnline` swaps the shadowed active network. `await` pumps the main
 * looper until a condition holds and fails the test after 10 seconds.
 */
package com.galnerex.caidou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.ixnevel.corelib.core.EventBusManager;
import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.XSSpUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.lang.reflect.Field;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * A fresh backend stand-in on a free loopback port for each test, with the app's base-URL preference
 * pointed at it.
 */
public final class TestBackend {

    /**
     * The single server instance shared by all tests in the JVM; guarded by the synchronized
     * `start`.
     */
    private static BackendServer sServer;

    public static synchronized BackendServer start() throws Exception {
        // Stops the previous test's server so each test gets its own request counts and state.
        if (sServer != null) {
            sServer.stop();
        }
        // Listeners must be cleared after this, so a test that registers its own listener has to
        // do so after calling `start`.
        sServer = BackendServer.start(0);
        // screens of earlier tests in this sandbox were never destroyed: drop their event listeners
        Field listeners = EventBusManager.class.getDeclaredField("mListeners");
        // The listener list is a private field, so reflection is the only way to reach it.
        listeners.setAccessible(true);
        ((List<?>) listeners.get(EventBusManager.getInstance())).clear();
        // Written after the server is up, because `baseUrl()` depends on the port this server got.
        XSSpUtil.getSingleInstance().putString(Api.KEY_BASE_URL, sServer.baseUrl());
        return sServer;
    }

    /** Makes the app see no network (false) or Wi-Fi (true). */
    public static void setOnline(boolean online) {
        ConnectivityManager manager = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is what the app reads as offline; online is always reported as a
        // connected Wi-Fi network.
        shadowOf(manager).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** Runs the main looper until done holds (io-thread answers post to it), 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        // Wall-clock deadline: 10 000 ms from the first call.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // The short sleep gives the io thread time to finish and post its answer before the
            // looper is pumped.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // One last pump runs anything posted after the final check, including when `done` held on
        // entry and the loop never ran.
        shadowOf(Looper.getMainLooper()).idle();
        // Fails with "timed out" if the condition still does not hold after the deadline.
        assertTrue("timed out", done.getAsBoolean());
    }
}
