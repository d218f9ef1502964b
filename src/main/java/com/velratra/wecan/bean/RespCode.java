/*
 * Defines integer response codes for failure, success and two authentication states.
 */
package com.velratra.wecan.bean;

public class RespCode {

	/** 失败 */
	public final static int FAILURE = 0;

	/** 成功 */
	public final static int SUCCESS = 1;
	
	/** 没有认证 */
	public final static int NOT_AUTH = 1001;
	
	public final static  int NOT_AUTH_BIND=1002;
	
}
