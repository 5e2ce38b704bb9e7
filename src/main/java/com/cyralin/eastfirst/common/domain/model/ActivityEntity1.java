package com.cyralin.eastfirst.common.domain.model;

/**
 * Reply of the activity-window endpoint (ApiService.postActivityEntity), handed to the caller's
 * task as it came.
 */
public class ActivityEntity1 {
}
