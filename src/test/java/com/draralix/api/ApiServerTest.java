/*
 * Checks that a session the server no longer knows signs the user out. The test deletes the user's
 * token row from the backend store and starts MainActivity. It then expects MainActivity to be
 * started again on the MINE tab with the account logged out.
 */
package com.draralix.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** An expired session signs the user out. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest extends BackendTest {

    @Test
    public void anExpiredSessionSignsTheUserOutToTheMineTab() throws Exception {
        UserInfo user = signInAs("m1001");
        // the server forgets the session: the home tab's first request of the account is refused
        SERVER.store().remove("userTokens", SERVER.store().first("userTokens", "token", user.getAccessToken()));
        // Made visible so the home tab runs as it would on screen; its first account request is
        // the one the server refuses.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        // next returns the intent of the MainActivity started in response; its extra picks the
        // tab, and -1 would mean the extra is missing.
        Intent again = next(main.get(), MainActivity.class);
        assertEquals(MainActivity.MainTabIndex.MINE.getIndex(), again.getIntExtra(MainActivity.EXTRA_SELECT_INDEX, -1));
        assertFalse(AccountService.getInstance().isLogin());
        // Drives the activity through to destroy, so it does not outlive this test.
        main.pause().stop().destroy();
    }
}
