package com.ralvonia.core.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ralvonia.core.account.entity.Sex;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.utils.KernelLoginUtils;
import com.ralvonia.doctor.base.MainApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import cn.ralvonia.api.utils.observer.JkObservable;

/** The signed-in user survives a restart, and subscribers hear of login, update and logout. */
@RunWith(RobolectricTestRunner.class)
public class AccountServiceTest {

    /** This process's singleton, which other classes (MallLoginUtils…) keep listening to. */
    private final AccountService process = AccountService.getInstance();

    @After
    public void tearDown() throws Exception {
        AccountService.getInstance().logout(-1);
        restart();
        Field instance = AccountService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, process);
        process.logout(-1);
    }

    /** A new process: the singleton is gone, and the app starts again. */
    private static void restart() throws Exception {
        Field instance = AccountService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ((MainApplication) RuntimeEnvironment.getApplication()).onCreate();
    }

    private static UserInfo user(String id, String token) {
        UserInfo user = new UserInfo();
        user.setUserid(id);
        user.setAccessToken(token);
        user.setNickname("小王");
        user.setSex(Sex.FEMALE);
        return user;
    }

    @Test
    public void loginSurvivesRestartAndLogoutClearsIt() throws Exception {
        assertFalse(AccountService.getInstance().isLogin());
        AccountService.getInstance().login(user("u1", "token-1"));

        restart();
        AccountService service = AccountService.getInstance();
        assertTrue(service.isLogin());
        assertEquals("u1", service.getUserInfo().getUserid());
        assertEquals("token-1", service.getUserInfo().getAccessToken());
        assertEquals(Sex.FEMALE, service.getUserInfo().getSex());

        UserInfo changed = service.getUserInfo();
        changed.setNickname("老王");
        service.updateUserInfo(changed);
        restart();
        assertEquals("老王", AccountService.getInstance().getUserInfo().getNickname());

        AccountService.getInstance().logout(-1);
        restart();
        assertFalse(AccountService.getInstance().isLogin());
        assertNull(AccountService.getInstance().getUserInfoImmediately());
    }

    @Test
    public void subscribersAreToldUntilTheyUnsubscribe() {
        final List<String> events = new ArrayList<>();
        AccountSubscriber subscriber = new AccountSubscriber() {
            @Override
            public void login(UserInfo user) {
                events.add("login " + user.getUserid());
            }

            @Override
            public void logout(UserInfo user, int type) {
                events.add("logout " + user.getUserid() + " " + type);
            }

            @Override
            public void update(JkObservable observable, UserInfo user) {
                assertSame(AccountService.getInstance(), observable);
                events.add("update " + user.getNickname());
            }
        };
        AccountService service = AccountService.getInstance();
        service.addObserver(subscriber);
        service.login(user("u2", "t"));
        UserInfo info = service.getUserInfo();
        info.setNickname("新昵称");
        service.updateUserInfo(info);
        service.logout(401);
        service.unSubscibe(subscriber);
        service.login(user("u3", "t"));

        List<String> expected = new ArrayList<>();
        expected.add("login u2");
        expected.add("update 新昵称");
        expected.add("logout u2 401");
        assertEquals(expected, events);
    }

    @Test
    public void loginForResultCallsBackOnceOnTheNextLogin() {
        final List<String> calls = new ArrayList<>();
        KernelLoginUtils.startLoginForResult(info -> calls.add(info.getUserid()));
        assertTrue("nothing until the user logs in", calls.isEmpty());

        AccountService.getInstance().login(user("u4", "t"));
        AccountService.getInstance().logout(-1);
        AccountService.getInstance().login(user("u5", "t"));
        assertEquals(1, calls.size());
        assertEquals("u4", calls.get(0));

        // already signed in: called at once
        KernelLoginUtils.startLoginForResult(info -> calls.add(info.getUserid()));
        assertEquals("u5", calls.get(1));
    }
}
