/*
 * Stand-in for trinea-android-common (cn.trinea.android.common.entity.FailedReason), which no
 * registry serves. Written from the app's calls only.
 */
package cn.trinea.android.common.entity;

import java.io.Serializable;

/**
 * Why getting an image failed: the kind of failure and the exception behind it.
 */
public class FailedReason implements Serializable {

    private static final long serialVersionUID = 1L;

    public enum FailedType {
    }

    private FailedType failedType;
    private Throwable cause;

    public FailedType getFailedType() {
        return failedType;
    }

    public Throwable getCause() {
        return cause;
    }
}
