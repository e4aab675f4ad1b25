/*
 * Defines string status codes and a user-facing message for each. The getMsgFromCode method checks
 * the given code against each constant in turn with equals and returns the first matching message.
 */
package com.evtenor.business.util;

/**
 *  错误代码 
 */
public class Ecode {
	
	/**
	 * These fields are public static but not final, so any code can reassign them, and that
	 * changes what getMsgFromCode matches.
	 */
	public static String CODE_1000 = "1000";//业务处理成功
	
	public static String CODE_3000 = "3000";//参数不能识别
	
	public static String CODE_3001 = "3001";//用户名或密码或激活码错误
	
	public static String CODE_3002 = "3002";//用户已存在
	
	public static String CODE_3003 = "3003";//激活码错误
	
	public static String CODE_3004 = "3004";//该用户已登录
	
	public static String CODE_3005 = "3005";//用户未登录
	
	public static String CODE_3006 = "3006";//短信验证错误
	
	public static String CODE_3007 = "3007";//数据未查询到
	
	public static String CODE_3008 = "3008";//手机号已经被注册，不能再绑定
	
	public static String CODE_3101 = "3101";//用户不存在
	
	public static String CODE_3102 = "3102";//用户名或密码错误
	
	public static String CODE_4000 = "4000";//服务器内部错误

	/**
	 * NetError is a ready-made message rather than a code, and getMsgFromCode never returns it.
	 */
	public static String NetError =  "网络状况不佳,请稍后再试！";
	
	
	/**
	 * 返回相应的错误信息
	 */
	public static String getMsgFromCode(String code){
		// An unknown code returns an empty string, while a null code throws NullPointerException
		// at the first equals call.
		String result = "";
		if(code.equals(CODE_1000))result = "成功响应";
		else if(code.equals(CODE_3000))result = "参数不能识别";
		
		else if(code.equals(CODE_3001))result = "输入的信息有误!";
		else if(code.equals(CODE_3002))result = "用户已存在!";
		
		else if(code.equals(CODE_3003))result = "激活码错误!";
		else if(code.equals(CODE_3004))result = "您的账号在另一台移动设备上登录。如非本人操作，则密码可能已泄露，建议修改密码!";

		else if(code.equals(CODE_3005))result = "用户未登录!";
		else if(code.equals(CODE_3006))result = "验证码错误!";

		else if(code.equals(CODE_3007))result = "没有查找到数据!";
		else if(code.equals(CODE_3008))result = "手机号已经被注册，不能再绑定!";

		else if(code.equals(CODE_3101))result = "用户不存在!";
		else if(code.equals(CODE_3102))result = "用户名或密码错误!";

		else if(code.equals(CODE_4000))result = "服务器内部错误!";

		return result;
	}
	
	
	
	
	
	

}
