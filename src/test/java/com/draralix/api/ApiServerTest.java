package com.draralix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;

import com.draralix.ApiCallback;
import com.draralix.httpresponse.UserAssessResponse;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The com.draralix.api classes against the replacement server, through the host setting; an expired
 * session signs the user out.
 */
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
    public void anExpiredSessionSignsTheUserOutToTheMineTab() throws Exception {
        UserInfo user = signInAs("m1001");
        // the server forgets the session: the home tab's first request of the account is refused
        SERVER.store().remove("userTokens", SERVER.store().first("userTokens", "token", user.getAccessToken()));
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        Intent again = next(main.get(), MainActivity.class);
        assertEquals(MainActivity.MainTabIndex.MINE.getIndex(), again.getIntExtra(MainActivity.EXTRA_SELECT_INDEX, -1));
        assertFalse(AccountService.getInstance().isLogin());
        main.pause().stop().destroy();
    }
}
