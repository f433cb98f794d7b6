/*
 * Robolectric tests of the login screen against the test backend. Each test starts logged out with
 * a new FZLoginActivity, then signs in with the right password, a wrong password or an SMS code.
 * Each checks the toast, whether the screen finishes, and the user held by AccountService and
 * UserSession.
 */
package com.ralvonia.bj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralvonia.bj.user.ui.activity.FZLoginActivity;
import com.ralvonia.bj.user.utils.UserSession;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.devserver.BackendTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The login screen against the replacement server, as a user signs in. */
@RunWith(RobolectricTestRunner.class)
public class FZLoginActivityTest extends BackendTest {

    private FZLoginActivity activity;

    @Before
    public void openLoginScreen() {
        // Logged out first, so a user left over from an earlier test cannot make getUserInfo
        // non-null.
        AccountService.getInstance().logout(0);
        activity = Robolectric.buildActivity(FZLoginActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private void signInWithPassword(String phone, String password) {
        // Switches to the password tab before typing; the assertion checks that the filled fields
        // have enabled the login button before it is tapped.
        activity.findViewById(R.id.userTabPwdTV).performClick();
        type(R.id.fzNameET, phone);
        type(R.id.fzPwdET, password);
        assertTrue(activity.findViewById(R.id.userLoginBT).isEnabled());
        activity.findViewById(R.id.userLoginBT).performClick();
    }

    @Test
    public void passwordSignInStoresTheUserAndCloses() throws Exception {
        signInWithPassword("13800000001", "abc123");
        waitFor(activity::isFinishing);

        assertTrue(activity.isFinishing());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        UserInfo user = AccountService.getInstance().getUserInfo();
        // The seeded phone 13800000001 belongs to user m1001, named 小明.
        assertEquals("m1001", user.getUserid());
        assertEquals("小明", user.getNickname());
        assertEquals("13800000001", user.getLoginPhone());
        assertEquals("password", UserSession.getSession().getLoginType());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStaysSignedOut() throws Exception {
        signInWithPassword("13800000001", "wrong-pass");
        waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));

        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused login keeps the screen open and stores no user.
        assertFalse(activity.isFinishing());
        assertNull(AccountService.getInstance().getUserInfo());
    }

    @Test
    public void smsCodeSignInChecksTheCodeTheServerSent() throws Exception {
        String phone = "13900000077";
        type(R.id.fzPhoneET, phone);
        activity.findViewById(R.id.userGetCodeTV).performClick();
        // The code the backend recorded as sent to this phone.
        String code = lastSmsCode(phone);

        // Any value other than the real code is wrong: 111111 if the code happens to be 000000,
        // otherwise 000000.
        type(R.id.userCodeET, code.equals("000000") ? "111111" : "000000");
        activity.findViewById(R.id.userLoginBT).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertNull(AccountService.getInstance().getUserInfo());

        // The same screen then accepts the real code, and loginType records that the sign-in used
        // a code.
        type(R.id.userCodeET, code);
        activity.findViewById(R.id.userLoginBT).performClick();
        waitFor(activity::isFinishing);
        assertTrue(activity.isFinishing());
        assertEquals(phone, AccountService.getInstance().getUserInfo().getLoginPhone());
        assertEquals("code", UserSession.getSession().getLoginType());
    }
}
