package com.ds.sm.service;

import android.content.Intent;

import com.ds.sm.AppDirConstants;
import com.ds.sm.entity.SportInfo;
import com.ds.sm.steps.StepService;

import java.util.ArrayList;
import java.util.List;

/**
 * MusicService for HomePageCheckMuseActivity's session music (PARAM_MUSIC_LIST of
 * SportInfo.MusicInfo, files MusicDown saved under CACHE_APP_MUSIC_DIR/39/). Started as a
 * foreground service on O and later, so it shows the ongoing notification.
 */
public class SportMusicService extends MusicService {

    @Override
    public void onCreate() {
        super.onCreate();
        StepService.foreground(this, 2);
    }

    @Override
    protected List<String> sources(Intent intent) {
        List<String> list = new ArrayList<>();
        for (SportInfo.MusicInfo info : MusicService.<SportInfo.MusicInfo>list(intent)) {
            list.add(local(AppDirConstants.CACHE_APP_MUSIC_DIR + "39/", info.url));
        }
        return list;
    }
}
