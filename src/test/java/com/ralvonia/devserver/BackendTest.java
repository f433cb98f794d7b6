package com.ralvonia.devserver;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Before;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import butterknife.internal.DebouncingOnClickListener;


/**
 * Base of the tests that talk to the replacement server: the server of this JVM, on the port that
 * the host setting names (the build passes backend.host to the test JVM, so the app and every host
 * holder point at it from the start).
 */
public abstract class BackendTest {

    protected static final DevServer SERVER;

    static {
        try {
            SERVER = DevServer.shared();
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * ButterKnife's click debounce turns itself on again by a main-looper post, which the end of an
     * earlier test drops: each test starts with clicks enabled, and with no progress dialog.
     */
    @Before
    public void enableClicks() throws Exception {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // the shared progress dialog of an earlier test belongs to that test's windows
        Field dialog = com.ralvonia.ui.window.ShowProgressDialog.class.getDeclaredField("dialog");
        dialog.setAccessible(true);
        dialog.set(null, null);
    }

    /** Idles the main looper until the condition holds (the network runs on its own threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
