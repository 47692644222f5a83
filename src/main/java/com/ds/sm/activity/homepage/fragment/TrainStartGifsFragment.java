/*
 * Plays the cached gif of the current training action and opens a full-screen viewer on tap.
 * Arguments supply the action list, start index, quest id and title; the quest id and title also
 * form the folder the gif is read from. A GifEvent moves to another index and swaps in that
 * action's gif. Each replaced GifDrawable is recycled, and so is the last one when the view goes
 * away.
 */
package com.ds.sm.activity.homepage.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.AppDirConstants;
import com.ds.sm.R;
import com.ds.sm.entity.GifEvent;
import com.ds.sm.entity.TrainActionInfo;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifImageView;

public class TrainStartGifsFragment extends Fragment {
    @Bind(R.id.gifs)
    GifImageView gifs;
    @Bind(R.id.full_screen)
    RelativeLayout fullScreen;
    int index = 0;
    private ArrayList<TrainActionInfo> listInfo;
    private String ptrainer_quest_id;
    private String title;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(GifEvent gifEvent) {
        index = gifEvent.index;
        setGifs();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bd = getArguments();
        listInfo = (ArrayList<TrainActionInfo>) bd.getSerializable("listInfo");
        index = bd.getInt("index", 0);
        ptrainer_quest_id = bd.getString("ptrainer_quest_id");
        title = bd.getString("title");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_trainstartgifs, null);
        ButterKnife.bind(this, v);
        setGifs();
        // Registered after the first setGifs and removed in onDestroyView, so events arrive only
        // while the view is bound.
        EventBus.getDefault().register(this);
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current index, not the start one, so the full-screen view opens on
                // the action shown here.
                Intent intent = new Intent(getContext(), GifsFullScreenActivity.class);
                intent.putExtra("listInfo", listInfo);
                intent.putExtra("index", index);
                intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                intent.putExtra("title", title);
                startActivity(intent);
            }
        });
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Recycled before unbind, which sets gifs to null; recycling frees the drawable's native
        // memory.
        if (gifs.getBackground() instanceof GifDrawable) {
            ((GifDrawable) gifs.getBackground()).recycle();
        }
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    private void setGifs() {
        try {
            // Cached gif is stored in the quest's train directory under the last segment of its URL
            File gifFile = new File(AppDirConstants.CACHE_APP_TRAIN_DIR + ptrainer_quest_id+"_"+title+"/", listInfo.get(index).action_pic.substring(listInfo.get(index).action_pic.lastIndexOf("/") + 1));
            GifDrawable gifFromFile = new GifDrawable(gifFile);
            Drawable previous = gifs.getBackground();
            // The new gif is set before the old one is recycled, so the view never draws a
            // recycled drawable.
            gifs.setBackground(gifFromFile);
            if (previous instanceof GifDrawable) {
                ((GifDrawable) previous).recycle();
            }
        } catch (GifIOException e) {
            // On a missing or unreadable file the error is only printed and the previous gif stays
            // shown.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
