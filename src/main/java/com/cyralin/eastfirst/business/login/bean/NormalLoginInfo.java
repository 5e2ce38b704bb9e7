package com.cyralin.eastfirst.business.login.bean;

/**
 * Response body of ApiService.postNormalLogin, postNormalLoginByKey, decoded by Gson. No caller reads a field of it.
 */
public class NormalLoginInfo {
}
