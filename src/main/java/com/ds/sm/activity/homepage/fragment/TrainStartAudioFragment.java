/*
 * Shows the cover of the current training action on a circular image and spins its container like
 * a record while audio plays. Arguments give the action list, start index and quest id; EventBus
 * events on the main thread then change the index, reload the cover, or pause and resume the spin.
 * initViews loads the cover with Glide and starts the animator once the image is ready, so the
 * animator built in onCreateView must exist before any cover load or play-state event.
 */
package com.ds.sm.activity.homepage.fragment;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.ds.sm.R;
import com.ds.sm.entity.AudioEvent;
import com.ds.sm.entity.TrainActionInfo;
import com.ds.sm.view.CircleImageView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TrainStartAudioFragment extends Fragment {
    private ObjectAnimator objectAnimator;
    @Bind(R.id.head_iv)
    CircleImageView headIv;
    @Bind(R.id.head_RL)
    RelativeLayout headRL;

    int index = 0;
    private ArrayList<TrainActionInfo> listInfo;
    private String ptrainer_quest_id;

    /**
     * Only records the new position; the shown cover stays until an AudioEvent or a new view
     * reloads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Integer index) {
        this.index = index;
    }



    /**
     * Ends the running spin first so the animator starts again from 0 degrees when the new cover
     * finishes loading.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(AudioEvent audioEvent) {
        index = audioEvent.index;
        stopAnimation();
        initViews();
    }

    /**
     * true resumes and false pauses the spin at its current angle; pause and resume on an animator
     * need API 19, hence the lint suppression.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NewApi")
    public void onUserEvent(Boolean isPlaying) {
        if (isPlaying) {
            objectAnimator.resume();
        } else {
            objectAnimator.pause();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here so events sent before the view exists still update the index;
        // onCreateView registers again only after onDestroyView has unregistered.
        EventBus.getDefault().register(this);
        Bundle bd = getArguments();
        listInfo = (ArrayList<TrainActionInfo>) bd.getSerializable("listInfo");
        index = bd.getInt("index", 0);
        ptrainer_quest_id = bd.getString("ptrainer_quest_id");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_trainstartaudio, null);
        ButterKnife.bind(this, v);
        getDiscObjectAnimator();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        EventBus.getDefault().unregister(this);
    }

    protected void initViews() {
        // index must be a valid position in listInfo; the placeholder shows until the image
        // arrives.
        Glide.with(this).load(listInfo.get(index).action_cover).placeholder(R.mipmap.bg_placeholder).crossFade().into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation glideAnimation) {
                Drawable drawable = resource.getCurrent();
                headIv.setImageDrawable(drawable);
                objectAnimator.start();
            }
        });
    }

    private void getDiscObjectAnimator() {
        // Turns the container a full circle every 20000 ms, forever, at constant speed: after 5
        // seconds it sits at 90 degrees.
        objectAnimator = ObjectAnimator.ofFloat(headRL, "rotation", 0, 360);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setDuration(20000);
        objectAnimator.setInterpolator(new LinearInterpolator());
    }

    public void stopAnimation() {
        // end stops the infinite repeat and jumps to the final value; a later start begins again
        // at 0.
        objectAnimator.end();
        headRL.clearAnimation();
    }
}
