/*
 * End-to-end registration from the MINE tab. While logged out the header reads 登录/注册, its login
 * entry opens FZLoginActivity, and that screen's register link opens FZRegisterActivity. There a
 * new phone, the SMS code the backend recorded and a password are submitted. After MainActivity
 * resumes, the header should show the nickname the backend stored for that phone.
 */
package com.ralvonia.bj.user;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.ralvonia.bj.user.ui.activity.FZLoginActivity;
import com.ralvonia.bj.user.ui.activity.FZRegisterActivity;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.doctor.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** A new phone registers from MINE's login entry; back on MINE the header shows the new user. */
@RunWith(RobolectricTestRunner.class)
public class RegisterToMineTest extends BackendTest {

    @Test
    public void newPhoneRegistersAndMineShowsItsName() throws Exception {
        AccountService.getInstance().logout(0);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup().visible();
        tapMainTab(main.get(), MainActivity.MainTabIndex.MINE);
        TextView name = main.get().findViewById(com.ralvonia.doctor.R.id.tvUserName);
        assertEquals("登录/注册", name.getText().toString());
        main.get().findViewById(com.ralvonia.doctor.R.id.rlMyLogin).performClick();
        // Idles the looper so any work posted by the click has run before the started activity is
        // looked up.
        shadowOf(Looper.getMainLooper()).idle();

        FZLoginActivity login = Robolectric.buildActivity(FZLoginActivity.class, next(main.get(), FZLoginActivity.class)).setup().get();
        login.findViewById(R.id.userRegisterTV).performClick();
        FZRegisterActivity register = Robolectric.buildActivity(FZRegisterActivity.class, next(login, FZRegisterActivity.class)).setup().get();
        String phone = "13700001234";
        ((EditText) register.findViewById(R.id.fzPhoneET)).setText(phone);
        register.findViewById(R.id.userGetCodeTV).performClick();
        ((EditText) register.findViewById(R.id.userCodeET)).setText(lastSmsCode(phone));
        ((EditText) register.findViewById(R.id.userPwdET)).setText("abc123");
        register.findViewById(R.id.userRegisterBT).performClick();
        waitFor(register::isFinishing);

        // Pausing and resuming imitates coming back to MainActivity after registering, so MINE can
        // redraw its header.
        main.pause().resume();
        // The nickname is read from the stored user; for this phone the assertion below expects
        // 用户1234.
        JsonObject user = SERVER.store().first("users", "phone", phone);
        waitFor(() -> name.getText().toString().equals(user.get("nickName").getAsString()));
        assertEquals("用户1234", name.getText().toString());
        // the new account has an id of its own, not a seed user's
        assertEquals(1, SERVER.store().where("users", "id", user.get("id").getAsString()).size());
        // the tabs' pages follow the account: destroyed, they stop following it for later tests
        main.pause().stop().destroy();
    }
}
