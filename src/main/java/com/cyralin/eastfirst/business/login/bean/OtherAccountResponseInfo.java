package com.cyralin.eastfirst.business.login.bean;

/**
 * Response body of ApiService.postOtherAccount, decoded by Gson. No caller reads a field of it.
 */
public class OtherAccountResponseInfo {
}
