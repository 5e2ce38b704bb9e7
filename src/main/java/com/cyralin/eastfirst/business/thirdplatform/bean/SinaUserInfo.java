package com.cyralin.eastfirst.business.thirdplatform.bean;

/**
 * Response body of ApiService.getSinaUser, decoded by Gson. No caller reads a field of it.
 */
public class SinaUserInfo {
}
