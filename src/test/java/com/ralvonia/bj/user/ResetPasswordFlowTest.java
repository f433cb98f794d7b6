/*
 * Follows an account that must reset its password through three screens. A password login with
 * 13800000002 leads to UserInfoValidatePhoneActivity, where the SMS code the backend recorded is
 * entered. UserInfoResetPwdActivity then takes the new password twice. The test expects the reset
 * screen to finish, the signed-in user to be m1002, and the backend to hold new456 as that user's
 * password.
 */
package com.ralvonia.bj.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.ralvonia.bj.user.ui.activity.FZLoginActivity;
import com.ralvonia.bj.user.ui.activity.UserInfoResetPwdActivity;
import com.ralvonia.bj.user.ui.activity.UserInfoValidatePhoneActivity;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.devserver.BackendTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * An account the server marks "must reset the password" (MEM0010001) is sent from the login
 * screen to verify its phone by SMS, sets a new password and is signed in with it.
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordFlowTest extends BackendTest {

    @Test
    public void mustResetAccountVerifiesItsPhoneAndSignsInWithTheNewPassword() throws Exception {
        // Starts logged out, so the signed-in user check below can only pass through this flow.
        AccountService.getInstance().logout(0);
        FZLoginActivity login = Robolectric.buildActivity(FZLoginActivity.class).setup().get();
        login.findViewById(R.id.userTabPwdTV).performClick();
        ((EditText) login.findViewById(R.id.fzNameET)).setText("13800000002");
        ((EditText) login.findViewById(R.id.fzPwdET)).setText("old123");
        // The old password leads to the phone validation screen instead of finishing the login.
        login.findViewById(R.id.userLoginBT).performClick();
        UserInfoValidatePhoneActivity validate = Robolectric.buildActivity(UserInfoValidatePhoneActivity.class, next(login, UserInfoValidatePhoneActivity.class)).setup().get();
        validate.findViewById(R.id.userGetCodeTV).performClick();
        ((EditText) validate.findViewById(R.id.userCodeET)).setText(lastSmsCode("13800000002"));
        validate.findViewById(R.id.nextRL).performClick();
        UserInfoResetPwdActivity reset = Robolectric.buildActivity(UserInfoResetPwdActivity.class, next(validate, UserInfoResetPwdActivity.class)).setup().get();
        ((EditText) reset.findViewById(R.id.userPwdET)).setText("new456");
        ((EditText) reset.findViewById(R.id.userPwdRepeatET)).setText("new456");
        reset.findViewById(R.id.nextRL).performClick();
        // Both password fields match; the reset screen finishing means the new password was taken
        // and the user signed in.
        waitFor(reset::isFinishing);

        assertTrue(reset.isFinishing());
        assertEquals("m1002", AccountService.getInstance().getUserInfo().getUserid());
        assertEquals("new456", SERVER.store().first("users", "id", "m1002").get("password").getAsString());
    }
}
