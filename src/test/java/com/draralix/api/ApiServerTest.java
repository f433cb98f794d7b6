package com.draralix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.app.util.RequestUrlsUtils;
import com.draralix.ApiCallback;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.CreateAccountResponse;
import com.draralix.httpresponse.TokenResponse;
import com.draralix.httpresponse.UserAssessResponse;
import com.jk.mall.model.MallUserExpireEvent;
import com.ralvonia.devserver.BackendTest;

import com.google.gson.JsonObject;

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

    @Test
    public void feedbackChainIsSignedWithTheIssuedTokenAndStored() throws Exception {
        // FeedbackActivity's order: device account, push client, request token, signed feedback
        Result<CreateAccountResponse> account = new Result<>();
        new ApiFeedback(RequestUrlsUtils.HOST).getToken("device-42", activity, account);
        waitFor(() -> account.done);
        String accessToken = account.success.accesstoken;

        Result<BaseResponse> pushClient = new Result<>();
        new ApiFeedback(RequestUrlsUtils.GUANGZHOU_HOST_NEW).updateToken("device-42", "cid-7", accessToken, "", "3",
                activity, pushClient);
        Result<TokenResponse> token = new Result<>();
        new ApiToken().getToken(accessToken, activity, token);
        waitFor(() -> pushClient.done && token.done);

        Result<BaseResponse> sent = new Result<>();
        ApiFeedback feedback = new ApiFeedback(RequestUrlsUtils.GUANGZHOU_HOST_NEW);
        feedback.feedBack(token.success.token, accessToken, "5.6.3", "页面打不开", "android", "m", "9", "1",
                "13800000000", "nick", activity, sent);
        waitFor(() -> sent.done);

        assertTrue(pushClient.success.isSuccess());
        assertNotNull(sent.success);
        assertEquals("cid-7", SERVER.store().first("pushClients", "userId", accessToken).get("clientId").getAsString());
        List<JsonObject> stored = SERVER.store().where("feedbacks", "userId", accessToken);
        assertEquals(1, stored.size());
        assertEquals("页面打不开", stored.get(0).get("opinionComment").getAsString());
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
