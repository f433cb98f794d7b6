/*
 * Holds one doctor's profile: name, title, hospital, department, introduction, skills, visit
 * count, consultation fee, user ID and logout flag.
 */
package com.draralix.httpresponse;

public class DoctorDetailsResponse extends BaseResponse{
	public String headImg;
	public String realName;
	public String doctorTitle;
	public String hospitalName;
	public int departmentId;
	public String departmentName;
	public String introduce;
	/**
	 * 擅长
	 */
	public String skill;
	/**
	 * 就诊人数
	 */
	public int visitNumber;
	public int askFee;
	public int userId;
	/**
	 * 注销标示0:正常,1:注销
	 */
	public int isLogout;
}
