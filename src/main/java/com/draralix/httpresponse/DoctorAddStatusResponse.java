package com.draralix.httpresponse;

/**
 * Unlike ProcessingAskResponse, conStatus here is 0, not -1, when the response omits it.
 */
public class DoctorAddStatusResponse extends BaseResponse{
	/**
	 * 用户ID
	 */
	public String patientId;
	/**
	 * 用户姓名
	 */
	public String patientName;
	/**
	 * 所选医生ID
	 */
	public String doctorId;
	/**
	 * 所选医生名称
	 */
	public String doctorName;
	/**
	 * 用户档案ID
	 */
	public String archiveId;
	/**
	 * 用户是否绑定医生（true false）
	 */
	public boolean patientIsBindDoctor;
	/**
	 * 用户状态
	 */
	public String patientTip;
	/**
	 * 会话状态
	 */
	public String doctorTip;
	/**
	 * 会话费用
	 */
	public int askFee;
	/**
	 * 具体会话状态
	 */
	 public int conStatus;
}
