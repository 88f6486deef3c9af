package com.galnerex.caidou;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ixnevel.corelib.core.network.Api;
import com.ixnevel.corelib.utils.XSSpUtil;

import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * The backend stand-in on a free loopback port, started once, with the app's base-URL preference
 * pointed at it.
 */
public final class TestBackend {

    private static BackendServer sServer;

    public static synchronized BackendServer start() throws Exception {
        if (sServer == null) {
            sServer = BackendServer.start(0);
        }
        sServer.setVip(false);
        XSSpUtil.getSingleInstance().putString(Api.KEY_BASE_URL, sServer.baseUrl());
        return sServer;
    }

    /** Runs the main looper until done holds (io-thread answers post to it), 10 s at most. */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("timed out", done.getAsBoolean());
    }
}
