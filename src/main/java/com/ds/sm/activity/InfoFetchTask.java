package com.ds.sm.activity;

import com.ds.sm.entity.Mine;

/**
 * Loads the user's profile (i/user/userInfo/): message 3 with it, 2 with the refusal.
 */
class InfoFetchTask implements Runnable {
    private final SetPersonalInformationActivity activity;
    private final String url;

    InfoFetchTask(SetPersonalInformationActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        LegacyCall.deliver(activity.handler, LegacyCall.get(activity, url), 3, Mine.class, 2);
    }
}
