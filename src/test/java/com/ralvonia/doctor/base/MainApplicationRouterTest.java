package com.ralvonia.doctor.base;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.alibaba.android.arouter.core.LogisticsCenter;
import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.launcher.ARouter;
import com.ralvonia.doctor.activity.UserInteralRuleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After MainApplication's start, ARouter (which finds no dex here) opens a route's activity by path. */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationRouterTest {

    @Test
    public void navigationByPathStartsTheRoutedActivity() throws Exception {
        LogisticsCenter.addRouteGroupDynamic("core", atlas -> atlas.put("/core/rules",
                RouteMeta.build(RouteType.ACTIVITY, UserInteralRuleActivity.class, "/core/rules", "core", null, -1, Integer.MIN_VALUE)));

        ARouter.getInstance().build("/core/rules").navigation();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(UserInteralRuleActivity.class.getName(), started.getComponent().getClassName());
    }
}
