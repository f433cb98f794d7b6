package com.draralix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.draralix.ApiCallback;
import com.draralix.httpresponse.TokenResponse;
import com.draralix.httpresponse.UserAssessResponse;
import com.jk.mall.model.MallUserExpireEvent;
import com.ralvonia.devserver.BackendTest;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The com.draralix.api classes against the replacement server, through the host setting. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest extends BackendTest {

    /** Records what one request delivered to its ApiCallback. */
    static class Result<T> extends ApiCallback<T> {
        T success;
        String error;
        boolean failure;
        boolean done;

        @Override
        public void onSuccess(T response) {
            success = response;
            done = true;
        }

        @Override
        public void onError(String error) {
            this.error = error;
            done = true;
        }

        @Override
        public void onFailure() {
            failure = true;
            done = true;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void appraisalCountReachesOnSuccessAndAServerErrorReachesOnError() throws Exception {
        Result<UserAssessResponse> counted = new Result<>();
        new ApiUserAssess().getCount("d1001", activity, counted);
        Result<UserAssessResponse> refused = new Result<>();
        new ApiUserAssess().getCount("", activity, refused);
        waitFor(() -> counted.done && refused.done);

        assertEquals(3, counted.success.count);
        assertNull(refused.success);
        assertEquals("医生标识不能为空", refused.error);
    }

    public static class ExpireListener {
        final List<MallUserExpireEvent> events = new ArrayList<>();

        @Subscribe
        public void onExpire(MallUserExpireEvent event) {
            events.add(event);
        }
    }

    @Test
    public void http401RaisesTheExpiredSessionEvent() throws Exception {
        ExpireListener listener = new ExpireListener();
        EventBus.getDefault().register(listener);
        try {
            Result<TokenResponse> result = new Result<>();
            new ApiToken().getToken("no-such-access-token", activity, result);
            waitFor(() -> result.done);

            assertNull(result.success);
            assertFalse(result.failure);
            assertEquals(1, listener.events.size());
            assertEquals("401", listener.events.get(0).getExpireCode());
        } finally {
            EventBus.getDefault().unregister(listener);
        }
    }
}
