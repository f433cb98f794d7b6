/*
 * Fills ARouter's route table with the user group's two activity routes. The module's root class
 * maps group "user" to this class.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralvonia.bj.user.ui.activity.FZLoginActivity;
import com.ralvonia.bj.user.ui.activity.UserInfoActivity;

import java.util.Map;

/**
 * The "user" route group (the Kotlin @Route activities of com.ralvonia.bj.user), in the form
 * arouter-compiler generates.
 */
public class ARouter$$Group$$user implements IRouteGroup {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key equals the path given to RouteMeta.build, and the group is "user", the same name
        // the root class maps.
        atlas.put("/user/login", RouteMeta.build(RouteType.ACTIVITY, FZLoginActivity.class, "/user/login", "user", null, -1, -2147483648));
        atlas.put("/user/userinfo", RouteMeta.build(RouteType.ACTIVITY, UserInfoActivity.class, "/user/userinfo", "user", null, -1, -2147483648));
    }
}
