/*
 * Holds fixed app-wide values: a flag key, a length of four for passwords and codes, and size caps
 * for products, reviews and feedback.
 */
package com.velratra.wecan.content;

public class Constant {

	public final static String runFlag = "run_flag";
	
	/** 密码长度 */
	public final static int PASSWORD_LENGTH = 4;

	/** 验证码长度 */
	public final static int AUTH_CODE_LENGTH = 4;
	
	/** 产品最大数量 */
	public final static int PRODUCT_MAX = 200;
	
	/** 评论内容最大长度 */
	public final static int EVAL_CONTENT_MAX = 500;
	
	/** 意见反馈最大字数 */
	public final static int FEEDBACK_MAX = 200;

}
