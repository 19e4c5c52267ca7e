package com.lanlalin.map;

import android.os.Looper;

import java.util.concurrent.Callable;

import mapsapi.MapsServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Shared by the tests and the launcher: the maps server replacement reached through the JVM's
 * HTTP proxy settings, and a wait that runs the main looper while background work finishes.
 */
public class AppTestSupport {

    private static MapsServer server;

    /**
     * There is one server per JVM: later calls return the first one, and synchronized stops two
     * threads from starting two.
     */
    public static synchronized MapsServer startServer() throws Exception {
        if (server == null) {
            // Port 0 lets the system choose a free port.
            server = MapsServer.start(0);
            // Plain HTTP requests in this JVM go through the local server as their proxy.
            System.setProperty("http.proxyHost", "127.0.0.1");
            System.setProperty("http.proxyPort", String.valueOf(server.getPort()));
        }
        return server;
    }

    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 20 s; between checks it runs posted main-thread work and sleeps 20 ms so
        // background threads can move on.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
