package com.cyralin.eastfirst.common.bean;

/**
 * Response body of ApiService.getUserGrade, decoded by Gson. No caller reads a field of it.
 */
public class UserGradeBean {
}
