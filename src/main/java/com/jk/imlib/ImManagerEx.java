package com.jk.imlib;

import com.jk.imlib.bean.UserRoleType;

/**
 * What the history screens ask of the IM library.
 */
public class ImManagerEx {

    private static final ImManagerEx INSTANCE = new ImManagerEx();

    public static ImManagerEx getInstance() {
        return INSTANCE;
    }

    public UserRoleType getUserRole() {
        return ImManager.getInstance().getUserRole();
    }
}
