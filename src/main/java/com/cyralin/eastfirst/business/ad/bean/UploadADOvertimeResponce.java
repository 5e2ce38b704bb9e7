package com.cyralin.eastfirst.business.ad.bean;

/**
 * Reply of the ad-timeout report (ApiService.postAdOvertime). No caller reads a field of it.
 */
public class UploadADOvertimeResponce {
}
