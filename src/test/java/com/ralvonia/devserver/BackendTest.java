package com.ralvonia.devserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.app.util.BackendHost;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

/**
 * Base of the tests that talk to the replacement server: the server of this JVM is started and
 * the setting (system property backend.host) points at it before the app and any host holder
 * load.
 */
public abstract class BackendTest {

    protected static final DevServer SERVER;

    static {
        try {
            SERVER = DevServer.shared();
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        System.setProperty(BackendHost.PROPERTY, SERVER.origin());
    }

    @Before
    public void applyHostSetting() {
        // MainApplication does this first thing in onCreate; repeated here while it is absent
        BackendHost.apply(RuntimeEnvironment.getApplication());
    }

    /** Idles the main looper until the condition holds (the network runs on its own threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
