package com.ralvonia.devserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.mo.ABCConnectState;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;

import org.junit.After;
import org.junit.Before;

import java.lang.reflect.Field;
import java.time.Duration;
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

    /** Each test ends signed out. */
    @After
    public void logout() {
        AccountService.getInstance().logout(0);
    }

    /**
     * Idles the main looper and moves its clock on with the real time (the IM client's timers and
     * Rx delays run on it) until the condition holds.
     */
    protected static void awaitClock(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 400 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25));
        }
    }

    /**
     * Signs the user in to the app with a new session token of the server, under the nickname and
     * phone the server holds for them now.
     */
    protected static UserInfo signInAs(String userId) {
        JsonObject token = new JsonObject();
        token.addProperty("token", "session-" + userId + "-" + System.nanoTime());
        token.addProperty("userId", userId);
        SERVER.store().add("userTokens", token);
        JsonObject stored = SERVER.store().first("users", "id", userId);
        UserInfo user = new UserInfo();
        user.setUserid(userId);
        user.setAccessToken(token.get("token").getAsString());
        user.setNickname(stored == null ? null : stored.get("nickName").getAsString());
        user.setLoginname(stored == null ? null : stored.get("phone").getAsString());
        AccountService.getInstance().login(user);
        return user;
    }

    /**
     * Signs the user in to the app, which signs them in to IM; waits until the IM client is
     * connected as that user.
     */
    protected static void signInToIm(String userId) throws InterruptedException {
        signInAs(userId);
        awaitClock(() -> userId.equals(ABCIMClient.getInstance().getCurUid())
                && ABCIMClient.getInstance().getConnectState() == ABCConnectState.STATE_CONNECTED);
    }

    /** The first view under view that shows the text, or null. */
    protected static View findText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = findText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The first view of that type under view, or null. */
    protected static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The next activity of that class the screen starts. */
    protected static Intent next(Activity from, Class<?> target) throws InterruptedException {
        Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent started = shadowOf(from).getNextStartedActivity();
            found[0] = started != null && started.getComponent() != null && target.getName().equals(started.getComponent().getClassName()) ? started : found[0];
            return found[0] != null;
        });
        return found[0];
    }

    /** Idles the main looper until the condition holds (the network runs on its own threads). */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
