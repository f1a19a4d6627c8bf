package com.melmefen.xkchrome;

import com.melmefen.xkchrome.stub.LocalServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;

/**
 * Test classes whose app talks to the servers: the server replacement (stubs/) starts on loopback
 * before the class's tests, so that ServerSetting points the code at it, and stops after them.
 * A subclass's own @BeforeClass (a plan granted, products added) runs after the start.
 */
public abstract class WithLocalServer {

    protected static LocalServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }
}
