package com.draralix.httpresponse;

public class UserInfoPesponse extends BaseResponse {

	public String username;// 用户名
	public String nickname;// 昵称
	public String phone;// 电话
	public String face;// 用户头像 URL
	public int sex;// 性别 0:未知；1：男；2：女
	public int age;// 年龄
	public int score;// 积分

	/**
	 * Only username and face default to "". nickname and phone stay null, and the int fields stay
	 * 0.
	 */
	public UserInfoPesponse() {
		username = "";
		face = "";
	}
}
