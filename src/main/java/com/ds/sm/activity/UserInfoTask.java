package com.ds.sm.activity;

import com.ds.sm.entity.Mine;

/**
 * Loads the logged-in user's info (i/user/userInfo/) into a Mine for the screen (message 1), or
 * the refusal (message 2).
 */
class UserInfoTask implements Runnable {
    private final LoginActivity activity;
    private final String key;

    UserInfoTask(LoginActivity activity, String key) {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public void run() {
        LegacyCall.deliver(activity.handler, LegacyCall.post(activity,
                "http://api.fitness.example:81/index.php/i/user/userInfo/", key, LegacyCall.fields()), 1, Mine.class, 2);
    }
}
