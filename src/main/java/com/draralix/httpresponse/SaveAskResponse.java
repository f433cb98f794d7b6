package com.draralix.httpresponse;

/**
 * 保存咨询应答
 */
public class SaveAskResponse extends BaseResponse {

	/**
	 * 咨询单主键Id
	 */
	public int id = -1;
	/**
	 * 档案Id
	 */
	public String archiveId;
	/**
	 * 用户Id
	 */
	public String patientId;
	/**
	 * 医生Id
	 */
	public int doctorId;
	/**
	 * 用户姓名
	 */
	public String patientName;
	/**
	 * 医生姓名
	 */
	public String doctorName;
	/**
	 * 咨询费用
	 */
	public int askFee;
	/**
	 * 咨询状态
	 */
	public int conStatus;
}
