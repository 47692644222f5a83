/*
 * Posts the screen's current form values to an address that carries its own signature. It passes
 * the outcome to the screen's handler through LegacyCall.deliver.
 */
package com.ds.sm.activity;

import com.ds.sm.entity.Mine;
import com.ds.sm.util.DateUtil;

/**
 * Saves the profile as shown (i/user/editUserInfo/): message 0 with the saved user, 2 with the
 * refusal.
 */
class InfoUploadTask implements Runnable {
    private final SetPersonalInformationActivity activity;
    private final String url;

    InfoUploadTask(SetPersonalInformationActivity activity, String url) {
        this.activity = activity;
        this.url = url;
    }

    @Override
    public void run() {
        // Height keeps only digits and weight keeps digits and dots, so "175cm" sends "175" and
        // "62.5kg" sends "62.5"; the nickname is trimmed.
        LegacyCall.deliver(activity.handler, LegacyCall.post(activity, url, LegacyCall.fields(
                "nickname", activity.nameEdit.getText().toString().trim(),
                "gender", activity.sexValue,
                "height", activity.heightText.getText().toString().replaceAll("\\D", ""),
                "weight", activity.weightText.getText().toString().replaceAll("[^0-9.]", ""),
                "birthday", DateUtil.normalize(activity.birthdayText.getText().toString()))), 0, Mine.class, 2);
    }
}
