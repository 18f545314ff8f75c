package com.rallenix.tickingclock;

import org.junit.After;
import org.junit.Before;

/** A test that starts the app before and stops its service's threads after. */
public abstract class AppTest {
    protected AppRun app;

    @Before
    public void startApp() {
        // Each test gets a fresh start with cleared settings and static state.
        app = new AppRun();
    }

    @After
    public void stopApp() {
        app.stop();
    }
}
