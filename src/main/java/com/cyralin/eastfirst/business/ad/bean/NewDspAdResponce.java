package com.cyralin.eastfirst.business.ad.bean;

/**
 * Response body of ApiService.postDspAd, decoded by Gson. No caller reads a field of it.
 */
public class NewDspAdResponce {
}
