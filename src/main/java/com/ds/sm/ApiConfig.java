package com.ds.sm;

/**
 * Addresses of the older index.php/i/ screens.
 */
public class ApiConfig {
    public static final String FEEDBACK_URL = "http://api.fitness.example:81/index.php/i/user/feedback";
    public static final String BIND_COMPANY_URL = "http://api.fitness.example:81/index.php/i/user/bindCompany";
    public static final String KEY_START = "start";
    public static final String KEY_LIMIT = "limit";
}
