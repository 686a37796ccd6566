package com.norveza.pinche;

import server.StubServer;

/**
 * The stub server for the tests: one for the whole test JVM, started on a free port at the first call, with the
 * system property pinche.server pointing the app at it.
 */
public class TestServer {

    private static StubServer server;

    public static synchronized StubServer start() {
        if (server == null) {
            server = StubServer.start(0);
            System.setProperty("pinche.server", server.url());
        }
        return server;
    }
}
