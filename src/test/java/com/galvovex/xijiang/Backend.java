package com.galvovex.xijiang;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.IOException;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Test helper: the backend stand-in in-process, and waiting for the app's answers. */
public class Backend {

    private static StubServer server;

    /** Starts the stand-in once and points the app at it. */
    public static StubServer start() throws IOException {
        if (server == null) {
            server = StubServer.start(0);
        }
        System.setProperty("xijiang.baseUrl", server.baseUrl());
        return server;
    }

    /** Points the app at a port where nothing answers. */
    public static void unreachable() throws IOException {
        StubServer closed = StubServer.start(0);
        closed.stop();
        System.setProperty("xijiang.baseUrl", closed.baseUrl());
    }

    /** Runs the main looper until the condition holds (network answers arrive from other threads). */
    public static void waitUntil(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        shadowOf(Looper.getMainLooper()).idle();
        while (!condition.call()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
