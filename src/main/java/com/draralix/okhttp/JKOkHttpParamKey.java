/*
 * Groups the parameter key names for each health service endpoint as public static String arrays,
 * one array per call. A trailing comma in an initializer adds no element, so
 * PRESCRIPTION_SYNC_PARAM has length 2 and UPGRADE_SWITCH_PARAM has length 1.
 */
package com.draralix.okhttp;

/**
 * 名称：JKOkHttpParamKey.java
 * 说明：大健康接口参数key
 */
public class JKOkHttpParamKey {
	// 是否是大健康处方判断
	public static final String[] IS_RX_PARAM = new String[]{
			"orderId"
	};
	// 处方内容同步接口
	public static final String[] PRESCRIPTION_SYNC_PARAM = new String[]{
			"prescriptionId",
			"prescriptionStatus",
	};
	// 处方支付回调接口
	public static final String[] PRESCRIPTION_PAY_CALLBACK_PARAM = new String[]{
			"prescriptionId",
			"total",
			"drugList",
	};
	// 阿里支付回调接口
	public static final String[] ALIPAY_PAY_PARAM = new String[]{
			"uniquedid",
			"loginName",
			"versionCode",
			"deviceType",
			"orderIds",
	};
	// 获取上一次问题参数
	public static final String[] GET_LAST_ASK_PARAM = new String[]{
			"doctorId",
			"patientId",
			"patientName",
	};
	// 获取全部医生列表参数
	public static final String[] LIST_DOCTOR_PARAM = new String[]{
			"patientId",
	};
	// 更新已存在问题参数
	public static final String[] UPDATE_ASK_PARAM = new String[]{
			"id",
			"patientName",
			"archiveId",
			"sex",
			"age",
			"askCtx",
	};
	// 根据处方id获取处方详情
	public static final String[] PRESCRIPTIONID_DETAIL_PARAM = new String[]{
			"prescriptionId",
	};
	// 赠送医生用药相关参数
	public static final String[] SEND_MIND_PARAM = new String[]{
			"askId",
			"money",
			"userId",
			"userName",
			"doctorId",
			"doctorName",
			"userRemarks",
	};
	// 获取推荐用药
	public static final String[] RECOMMENDED_MEDICINE_USED_PARAM = new String[]{
			"patientId",
			"page",
			"limit"
	};
	/**
	 * Same keys as RECOMMENDED_MEDICINE_USED_PARAM, with doctorId appended as a fourth entry,
	 * giving length 4.
	 */
	public static final String[] RECOMMENDED_MEDICINE_USED_PARAM_DOCTOR = new String[]{
			"patientId",
			"page",
			"limit",
			"doctorId"
	};
	// 医药APP升级开关接口
	public static final String[] UPGRADE_SWITCH_PARAM = new String[]{
		"param_name",
	};
	// 通过AccessToken获取用户账号接口
	public static final String[] GET_LOGINNAME_PARAM = new String[]{
		"accessToken",
	};
}
