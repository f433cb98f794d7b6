package com.jk.imlib.bean;

/**
 * Role of a chat user, by the name the server uses.
 */
public enum UserRoleType {
    DOCTOR("doctor"),
    PATIENT("patient"),
    DIABETES("diabetes");

    private final String value;

    UserRoleType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * The role of that name (case ignored); PATIENT for an unknown one.
     */
    public static UserRoleType valueOfEnum(String value) {
        for (UserRoleType t : values()) {
            if (t.value.equalsIgnoreCase(value)) {
                return t;
            }
        }
        return PATIENT;
    }
}
