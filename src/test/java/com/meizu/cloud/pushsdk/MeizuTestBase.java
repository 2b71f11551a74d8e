package com.meizu.cloud.pushsdk;

import android.app.Application;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/** Test help: each test gets the app and a fresh loopback push server, closed after it. */
public abstract class MeizuTestBase {
    protected Application app;
    protected LoopbackPushServer server;

    @Before
    public void startServer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = new LoopbackPushServer();
    }

    @After
    public void stopServer() {
        server.close();
    }
}
