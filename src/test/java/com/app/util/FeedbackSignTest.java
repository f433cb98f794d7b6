package com.app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;

import com.draralix.ApiCallback;
import com.draralix.api.ApiFeedback;
import com.draralix.api.ApiToken;
import com.draralix.httpresponse.BaseResponse;
import com.draralix.httpresponse.TokenResponse;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Feedback is signed over its body and the request token; the server accepts only a matching sign. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackSignTest extends BackendTest {

    static class Result<T> extends ApiCallback<T> {
        T success;
        String error;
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
            done = true;
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private Result<BaseResponse> sendFeedback(String token, String comment) throws Exception {
        Result<BaseResponse> result = new Result<>();
        new ApiFeedback(RequestUrlsUtils.GUANGZHOU_HOST_NEW).feedBack(token, "acc-seed-1", "5.0", comment,
                "android", "Pixel", "15", "1", "13800000000", "小王", activity, result);
        waitFor(() -> result.done);
        return result;
    }

    @Test
    public void feedbackSignedWithTheIssuedTokenIsStored() throws Exception {
        Result<TokenResponse> token = new Result<>();
        new ApiToken().getToken("acc-seed-1", activity, token);
        waitFor(() -> token.done);
        assertNotNull(token.success);

        Result<BaseResponse> accepted = sendFeedback(token.success.token, "药品页面打不开");
        assertNotNull(accepted.success);
        assertEquals("药品页面打不开", SERVER.store().first("feedbacks", "opinionComment", "药品页面打不开")
                .get("opinionComment").getAsString());

        // the same body signed with a token the server never issued does not match
        Result<BaseResponse> refused = sendFeedback("not-issued", "第二条反馈");
        assertNull(refused.success);
        assertEquals("签名错误", refused.error);
    }
}
