/*
 * Carries one integer invitation status, read through its getter only.
 */
package com.ralvonia.medicalinterrogation.entity;

/**
 * 邀请状态
 */
public class InviteStatus {
    private int status;

    public int getStatus() {
        return status;
    }
}
