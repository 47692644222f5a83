package com.ds.sm;

/**
 * Addresses of the older index.php/i/ screens.
 */
public class ApiConfig {
    public static final String FEEDBACK_URL = "http://api.fitness.example:81/index.php/i/user/feedback";
    public static final String BIND_COMPANY_URL = "http://api.fitness.example:81/index.php/i/user/bindCompany";
    /** A month's finish log of the trainer's sessions (cartogram.MonthViewActivity). */
    public static final String url = "http://api.app.example:81/index.php/i/user/userPtrainerFinishLog/";
    public static final String KEY_START = "start";
    public static final String KEY_LIMIT = "limit";
}
