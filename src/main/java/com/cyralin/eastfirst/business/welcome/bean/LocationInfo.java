package com.cyralin.eastfirst.business.welcome.bean;

/**
 * Response body of ApiService.postLocation, decoded by Gson. No caller reads a field of it.
 */
public class LocationInfo {
}
