package com.ralvonia.medicalinterrogation.net.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import cn.ralvonia.api.utils.SignUtils;

import com.jk.imlib.utils.PreferencesUtil;
import com.norletia.im.core.im.ABCIMClient;
import com.norletia.im.mo.ABCConnectState;
import com.ralvonia.bj.network.impl.Pretreat;
import com.ralvonia.core.account.AccountService;
import com.ralvonia.core.account.entity.UserInfo;
import com.ralvonia.core.context.ContextManager;
import com.ralvonia.devserver.BackendTest;
import com.ralvonia.medicalinterrogation.net.ApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Request signing: the IM token request is signed over its parameters, and the server takes it and
 * its token signs the user in to IM; a parameter changed after signing makes the server refuse it.
 */
@RunWith(RobolectricTestRunner.class)
public class MiApiUtilsTest extends BackendTest {

    @Test
    public void aSignedTokenRequestIsTakenAndAnAlteredOneRefused() throws Exception {
        UserInfo user = new UserInfo();
        user.setUserid("m1001");
        user.setNickname("小明");
        AccountService.getInstance().login(user);

        List<String> tokens = new ArrayList<>();
        MiApiUtils.getPatientUserToken("小明").subscribe(tokens::add, e -> tokens.add("error: " + e.getMessage()));
        // the IM client's timers run on the main looper's clock
        awaitClock(() -> "m1001".equals(ABCIMClient.getInstance().getCurUid())
                && ABCIMClient.getInstance().getConnectState() == ABCConnectState.STATE_CONNECTED);
        assertTrue(tokens.get(0), tokens.get(0).contains(PreferencesUtil.getInstance(ContextManager.getContext()).getCacheToken()));
        assertEquals(ABCConnectState.STATE_CONNECTED, ABCIMClient.getInstance().getConnectState());
        ABCIMClient.getInstance().logout();

        Map<String, Object> altered = new HashMap<>();
        altered.put("userName", "张三");
        altered.put("sign", SignUtils.signValue(altered, "YOUR_SIGN_KEY"));
        altered.put("userName", "李四");
        List<String> refused = new ArrayList<>();
        ApiClient.getMedicalInterrogationApi().getUserToken(altered)
                .map(Pretreat::pretreat)
                .subscribe(refused::add, e -> refused.add("error: " + e.getMessage()));
        waitFor(() -> !refused.isEmpty());
        assertEquals("error: 签名错误", refused.get(0));
    }
}
