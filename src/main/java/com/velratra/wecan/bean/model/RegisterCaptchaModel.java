/*
 * Carries the data of the captcha step: the resend interval, phone, image and SMS codes, and the
 * account with its type. All fields are independent and unchecked, and duration is an int that
 * reads 0 until set.
 */
package com.velratra.wecan.bean.model;

import java.io.Serializable;

/**
 * 注册/找回密码验证码的返回, 也在注册、认证手机、修改密码页面之间传递
 */
public class RegisterCaptchaModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 再次获取验证码的间隔(秒), 不大于0时页面沿用原来的间隔
	 */
	private int duration;

	/**
	 * 手机号
	 */
	private String phone;

	/**
	 * 图形验证码
	 */
	private String imgCode;

	/**
	 * 短信验证码
	 */
	private String smsCode;

	/**
	 * 注册账号(手机号或邮箱), 由页面填入
	 */
	private String tel;

	/**
	 * 账号类型: phone 或 email, 由页面填入
	 */
	private String type;

	public int getDuration() {
		return duration;
	}

	public void setDuration(int duration) {
		this.duration = duration;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getImgCode() {
		return imgCode;
	}

	public void setImgCode(String imgCode) {
		this.imgCode = imgCode;
	}

	public String getSmsCode() {
		return smsCode;
	}

	public void setSmsCode(String smsCode) {
		this.smsCode = smsCode;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Lists all six fields in declaration order, and null fields print as the text null. For
	 * example, a model with only duration 60 set yields RegisterCaptchaModel{duration=60,
	 * phone=null, imgCode=null, smsCode=null, tel=null, type=null}.
	 */
	@Override
	public String toString() {
		return "RegisterCaptchaModel{duration=" + duration + ", phone=" + phone + ", imgCode=" + imgCode
				+ ", smsCode=" + smsCode + ", tel=" + tel + ", type=" + type + "}";
	}
}
