package com.cyralin.eastfirst.business.login.bean;

/**
 * Response body of ApiService.postResetPwd, decoded by Gson. No caller reads a field of it.
 */
public class ResetPwdInfo {
}
