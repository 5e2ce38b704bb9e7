package com.cyralin.eastfirst.business.login.bean;

/**
 * Response body of ApiService.postPasswordLogin, postLoginSms, postWxLogin, postTokenLogin, decoded by Gson. No caller reads a field of it.
 */
public class LoginResponseInfo {
}
