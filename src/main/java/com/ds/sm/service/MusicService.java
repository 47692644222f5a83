/*
 * Keeps one MediaPlayer and reuses it for every track. play resets it, sets the chosen source and
 * prepares asynchronously; onPrepared then starts it and announces the duration and playback. The
 * receiver registered in onCreate routes control broadcasts either to play or to start and pause.
 * Those calls are guarded by the prepared flag, which is cleared while a track loads and after an
 * error. Each start command replaces the track list, and onDestroy unregisters the receiver and
 * releases the player.
 */
package com.ds.sm.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.ds.sm.AppDirConstants;
import com.ds.sm.entity.TrainActionInfo;
import com.ds.sm.util.StringUtils;
import com.orhanobut.logger.Logger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays the training's action audio for TrainStartActivity (extras PARAM_MUSIC_LIST of
 * TrainActionInfo, ptrainer_quest_id, title, mCurrentMusicIndex), from the files
 * DetaileTrainningFragment downloaded (else from audio_url). Local broadcasts in:
 * ACTION_OPT_MUSIC_PLAY / PAUSE / NEXT / LAST / CHOOSE (int ACTION_MUSIC_CHOOSE) / KILL;
 * out: ACTION_STATUS_MUSIC_PLAY (PARAM_MUSIC_CURRENT_POSITION), _PAUSE, _DURATION
 * (PARAM_MUSIC_DURATION, ms) and _COMPLETE (PARAM_MUSIC_IS_OVER: the last track ended).
 * A finished track is not advanced here: the screen answers COMPLETE with NEXT or CHOOSE.
 */
public class MusicService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener {
    /**
     * Paths or URLs in playing order, rebuilt on each start command.
     */
    private final List<String> sources = new ArrayList<>();
    private MediaPlayer player;
    /**
     * The index of the track last asked for, even before it is prepared; NEXT and LAST step from
     * it.
     */
    private int index;
    /**
     * True only between onPrepared and the next play or error; PLAY, PAUSE and status check it so
     * the player is never started, paused or queried while preparing.
     */
    private boolean prepared;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("ACTION_OPT_MUSIC_PLAY".equals(action)) {
                // prepared is checked first, so a PLAY before any track exists never touches a
                // null player.
                if (prepared && !player.isPlaying()) {
                    player.start();
                    status("ACTION_STATUS_MUSIC_PLAY");
                }
            } else if ("ACTION_OPT_MUSIC_PAUSE".equals(action)) {
                if (prepared && player.isPlaying()) {
                    player.pause();
                    status("ACTION_STATUS_MUSIC_PAUSE");
                }
            } else if ("ACTION_OPT_MUSIC_NEXT".equals(action)) {
                // play ignores out-of-range indexes, so NEXT on the last track or LAST on the
                // first does nothing.
                play(index + 1);
            } else if ("ACTION_OPT_MUSIC_LAST".equals(action)) {
                play(index - 1);
            } else if ("ACTION_OPT_MUSIC_CHOOSE".equals(action)) {
                // A missing extra defaults to the current index, which restarts the current track.
                play(intent.getIntExtra("ACTION_MUSIC_CHOOSE", index));
            } else if ("ACTION_OPT_MUSIC_KILL".equals(action)) {
                // stopSelf leads to onDestroy, which unregisters this receiver and releases the
                // player.
                stopSelf();
            }
        }
    };

    /** Playable path or URL of each track of the starting intent. */
    protected List<String> sources(Intent intent) {
        List<String> list = new ArrayList<>();
        // The download folder is the train cache dir plus "<ptrainer_quest_id>_<title>/", so quest
        // 12 titled Core gives the folder ending in "12_Core/".
        String dir = AppDirConstants.CACHE_APP_TRAIN_DIR + intent.getStringExtra("ptrainer_quest_id") + "_" + intent.getStringExtra("title") + "/";
        for (TrainActionInfo info : MusicService.<TrainActionInfo>list(intent)) {
            list.add(local(dir, info.audio_url));
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    static <T> List<T> list(Intent intent) {
        Serializable list = intent.getSerializableExtra("PARAM_MUSIC_LIST");
        // A missing extra, or one that is not a List, gives an empty list, and play then ignores
        // every index.
        return list instanceof List ? (List<T>) list : new ArrayList<T>();
    }

    /** The downloaded copy (dir + last URL segment) when present, else the URL. */
    static String local(String dir, String url) {
        // A null URL becomes an empty source here instead of throwing.
        if (url == null) {
            return "";
        }
        // Takes the text after the last "/": for a URL ending in "/step1.mp3" it checks dir +
        // "step1.mp3"; a URL with no "/" uses the whole URL, since -1 + 1 = 0.
        String path = dir + url.substring(url.lastIndexOf("/") + 1);
        // Falls back to the remote URL when StringUtils.isMusicPath rejects the local path.
        return StringUtils.isMusicPath(path) ? path : url;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        IntentFilter filter = new IntentFilter();
        // Registers the six actions the receiver handles; a new operation must be added both here
        // and in the receiver.
        for (String op : new String[]{"PLAY", "PAUSE", "NEXT", "LAST", "CHOOSE", "KILL"}) {
            filter.addAction("ACTION_OPT_MUSIC_" + op);
        }
        LocalBroadcastManager.getInstance(this).registerReceiver(receiver, filter);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each non-null start replaces the list and plays from mCurrentMusicIndex, which defaults
        // to 0.
        if (intent != null) {
            sources.clear();
            sources.addAll(sources(intent));
            play(intent.getIntExtra("mCurrentMusicIndex", 0));
        }
        return START_NOT_STICKY;
    }

    private void play(int position) {
        // An empty list also rejects every index.
        if (position < 0 || position >= sources.size()) {
            return;
        }
        index = position;
        // Cleared before the reset, so broadcasts that arrive during preparation neither start,
        // pause nor query the player.
        prepared = false;
        // The player is created once and reused; reset returns it to idle so a new source can be
        // set even in mid-play.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnPreparedListener(this);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
        }
        try {
            player.reset();
            player.setDataSource(sources.get(position));
            // Preparation is asynchronous so remote URLs do not block the main thread; onPrepared
            // or onError follows.
            player.prepareAsync();
        } catch (Exception e) {
            Logger.i("music " + e);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        prepared = true;
        // Starts as soon as it is prepared, so choosing a track also plays it, even if playback
        // had been paused.
        mp.start();
        Intent duration = new Intent("ACTION_STATUS_MUSIC_DURATION");
        duration.putExtra("PARAM_MUSIC_DURATION", mp.getDuration());
        LocalBroadcastManager.getInstance(this).sendBroadcast(duration);
        status("ACTION_STATUS_MUSIC_PLAY");
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        Intent complete = new Intent("ACTION_STATUS_MUSIC_COMPLETE");
        // True only for the last index; the screen decides whether to answer with NEXT or CHOOSE.
        complete.putExtra("PARAM_MUSIC_IS_OVER", index == sources.size() - 1);
        LocalBroadcastManager.getInstance(this).sendBroadcast(complete);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        Logger.i("music error " + what + "/" + extra);
        prepared = false;
        // Returning true marks the error as handled, so MediaPlayer does not also call
        // onCompletion.
        return true;
    }

    private void status(String action) {
        Intent intent = new Intent(action);
        // The position in ms while prepared, otherwise 0.
        intent.putExtra("PARAM_MUSIC_CURRENT_POSITION", prepared ? player.getCurrentPosition() : 0);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        if (player != null) {
            player.release();
            // Set to null so that a later play would create a fresh player.
            player = null;
        }
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
