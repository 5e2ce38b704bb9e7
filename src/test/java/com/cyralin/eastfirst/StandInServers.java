package com.cyralin.eastfirst;

import java.io.File;
import java.net.BindException;

import stubs.server.StubServer;
import stubs.server.Store;

/**
 * Starts the stand-in for the app's servers (stubs.server.StubServer) once for the test JVM, on
 * 127.0.0.1:443 (HTTPS) and :80 (HTTP). The test JVM finds it through surefire's argLine:
 * -Djdk.net.hosts.file=stubs/hosts and the trust store stubs/tls/trust.p12.
 */
public final class StandInServers {

    /** Kept in the system properties, which every Robolectric sandbox of the JVM shares. */
    private static final String RUNNING = "stubs.server.running";

    private StandInServers() {
    }

    /** Starts the servers unless they run already (in this sandbox); returns their store. */
    public static Store start() {
        synchronized (System.class) {
            Object running = System.getProperties().get(RUNNING);
            if (running != null && !(running instanceof StubServer)) {
                // Started in another sandbox, whose classes this one cannot use: replace it.
                try {
                    running.getClass().getMethod("stop").invoke(running);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
                running = null;
            }
            if (running == null) {
                running = startNew();
                System.getProperties().put(RUNNING, running);
            }
            return ((StubServer) running).store();
        }
    }

    private static StubServer startNew() {
        File dir = new File(System.getProperty("basedir", "."), "stubs");
        // Another test JVM on this machine may hold the ports for a while: wait for it (counted
        // in tries, as the sandbox's clock stands still).
        for (int tries = 1; ; tries++) {
            try {
                StubServer server = new StubServer(Store.load(new File(dir, "data/store.json")));
                server.start(new File(dir, "tls/server.p12"), 443, 80);
                return server;
            } catch (BindException e) {
                if (tries == 240) {
                    throw new IllegalStateException("ports 443/80 of 127.0.0.1 are taken", e);
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw new IllegalStateException(ie);
                }
            } catch (Exception e) {
                throw new IllegalStateException("stand-in servers did not start", e);
            }
        }
    }
}
