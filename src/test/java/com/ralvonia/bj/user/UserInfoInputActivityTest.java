/*
 * Signs in as m1002 against the dev server and checks that the nickname screen opens with the
 * stored nickname. It then submits a new nickname and checks that both the in-memory account and
 * the server's users record hold it.
 */
package com.ralvonia.bj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralvonia.bj.user.ui.activity.UserInfoInputActivity;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A signed-in user renames himself on the nickname screen; the server and the account keep it. */
@RunWith(RobolectricTestRunner.class)
public class UserInfoInputActivityTest extends BackendTest {

    @Test
    public void newNicknameReachesTheServerAndTheAccount() throws Exception {
        signInAs("m1002");

        UserInfoInputActivity activity = Robolectric.buildActivity(UserInfoInputActivity.class).setup().get();
        EditText input = activity.findViewById(R.id.inputET);
        assertEquals("小红", input.getText().toString());
        input.setText("红红");
        activity.findViewById(R.id.nextRL).performClick();
        // waitFor idles the main looper up to 200 times, 25 ms apart; if the screen has not
        // finished by then, the assertion below fails instead of hanging.
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("红红", AccountService.getInstance().getUserInfo().getNickname());
        assertEquals("红红", SERVER.store().first("users", "id", "m1002").get("nickName").getAsString());
    }
}
