package io.cynetro.lifehacks_;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.atomic.AtomicReference;

import rx.Observable;
import server.ApiServer;

/**
 * The server replacement on a free localhost port, with Remote Config pointing the app at it, and a
 * wait for the app's observables, which deliver on the main looper.
 */
public final class TestServer {
    private static ApiServer server;

    public static synchronized String start() {
        if (server == null) {
            server = ApiServer.start(0);
            System.setProperty("remoteconfig.server_host_name", server.baseUrl());
            System.setProperty("network_check.url", server.baseUrl() + "files/img/check.png");
        }
        return server.baseUrl();
    }

    /** Runs the body while the server is down, then starts it again, seeded afresh, on its port. */
    public static synchronized void down(Runnable body) {
        int port = server.port();
        server.stop();
        try {
            body.run();
        } finally {
            server = ApiServer.start(port);
        }
    }

    public static <T> T await(Observable<T> observable) {
        AtomicReference<Object> result = new AtomicReference<>();
        observable.subscribe(result::set, result::set);
        long end = System.currentTimeMillis() + 15000;
        while (result.get() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        if (result.get() instanceof Throwable) throw new AssertionError((Throwable) result.get());
        if (result.get() == null) throw new AssertionError("no answer in time");
        @SuppressWarnings("unchecked") T value = (T) result.get();
        return value;
    }

    /** Runs the main looper until the condition holds. */
    public static void until(java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("condition not met in time");
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
