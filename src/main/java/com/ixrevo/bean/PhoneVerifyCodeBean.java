package com.ixrevo.bean;

/**
 * 获取手机验证码返回的code
 */
public class PhoneVerifyCodeBean extends BaseBean {

}
