/*
 * Static helpers that classify scan responses: two result codes mean the doctor page should open,
 * and the first letter of a batch code picks its type.
 */
package com.ralvonia.medicalinterrogationshell.utils;

/**
 * 解读扫码相关的返回：哪些返回码表示“该码是医生码，应打开医生主页”，以及批次码属于哪类用药建议。
 */
public class TellResponse {

    /**
     * 扫到的是医生的二维码（非处方包）：服务端以此码拒绝生成处方，data 中带医生id
     */
    public static final int CODE_JUMP_DOCTOR = 20130001;
    /**
     * 处方包已失效（已过期或已被使用），也只打开医生主页
     */
    public static final int CODE_PACK_INVALID = 20130002;

    /**
     * 快照批次码的前缀；其余为处方包批次码
     */
    private static final String SNAPSHOT_PREFIX = "S";

    public static boolean tellJumpDoctorByCode(int code) {
        return code == CODE_JUMP_DOCTOR || code == CODE_PACK_INVALID;
    }

    /**
     * @return 1 处方包批次，2 处方模板快照批次，0 无批次码
     */
    public static int tellSnapshotType(String batchCode) {
        if (batchCode == null || batchCode.isEmpty()) {
            return 0;
        }
        // The prefix test is case-sensitive: "S100" gives 2, "s100" or "100" gives 1, and null or
        // "" gives 0.
        return batchCode.startsWith(SNAPSHOT_PREFIX) ? 2 : 1;
    }
}
