/*
 * Shows a list of training actions one at a time as full-screen GIFs, loading each from a cache
 * directory keyed by quest id and title. onCreate reads the list, start index, title and quest id
 * from the intent. initViews then fills the counter and action name, and downloasData either draws
 * the cached GIF through setGifs or starts a GifDown whose callbacks drive the progress bar and
 * finally call setGifs. The arrows move the index and post an ActionPreview, incoming GifEvents
 * set the index from outside, and a Vigor event closes the screen. Tapping the frame toggles the
 * header and arrows.
 */
package com.ds.sm.activity.homepage.fragment;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.AppDirConstants;
import com.ds.sm.R;
import com.ds.sm.entity.ActionPreview;
import com.ds.sm.entity.GifEvent;
import com.ds.sm.entity.TrainActionInfo;
import com.ds.sm.entity.Vigor;
import com.ds.sm.gif.GifDown;
import com.ds.sm.util.StatusbarUtil;
import com.ds.sm.util.StringUtils;
import com.ds.sm.util.Utils;
import com.ds.sm.view.CircularProgressBar;
import com.ds.sm.view.HondaTextView;
import com.hyphenate.easeui.SPUtils;
import com.orhanobut.logger.Logger;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifIOException;
import pl.droidsonroids.gif.GifImageView;

public class GifsFullScreenActivity extends AppCompatActivity implements GifDown.VideoUpDataTask{
    @Bind(R.id.frame_layout)
    FrameLayout frameLayout;
    @Bind(R.id.progressBar)
    CircularProgressBar download_progress;
    @Bind(R.id.gifs)
    GifImageView gifs;
    @Bind(R.id.the_no)
    TextView theNo;
    @Bind(R.id.all_num)
    TextView allNum;
    @Bind(R.id.layout)
    LinearLayout layout;
    @Bind(R.id.title)
    HondaTextView title;
    @Bind(R.id.full_left)
    HondaTextView fullLeft;
    @Bind(R.id.full_right)
    HondaTextView fullRight;
    @Bind(R.id.back_iv)
    HondaTextView backIv;
    @Bind(R.id.head_RL)
    RelativeLayout headRL;

    /**
     * Zero-based position in listInfo of the action on screen. The counter shows it plus one, so
     * index 2 of 7 reads "3" and "/7".
     */
    int index=0;
    String title_string;
    private String ptrainer_quest_id;
    private ArrayList<TrainActionInfo> listInfo;
    /**
     * Set by each progress callback and cleared once the finished count is reached. While it is
     * true, both arrow clicks return at once.
     */
    private boolean isDown = false;
    /**
     * True while the header and arrows are shown; frame taps flip it through VISIBLE and GONE.
     */
    private boolean bo = false;

    /**
     * Delivered on the main thread; any Vigor posted on the bus closes this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(Vigor vigor) {
        Logger.i("onUserEvent");
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(GifEvent event) {
        // Takes the index from the event and draws straight from the cache, without the download
        // check. It then refreshes the counter and title and sets the arrows for first, last or
        // middle position, whatever bo is.
        index = event.index;
        setGifs();
        initViews();
        if(index == 0){
            fullLeft.setVisibility(View.GONE);
            fullRight.setVisibility(View.VISIBLE);
        }else if(index== listInfo.size() -1){
            fullLeft.setVisibility(View.VISIBLE);
            fullRight.setVisibility(View.GONE);
        }else {
            fullLeft.setVisibility(View.VISIBLE);
            fullRight.setVisibility(View.VISIBLE);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen flag hides the status bar, and the status bar colour is then set to
        // fully transparent ARGB.
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        StatusbarUtil.StatusBar(GifsFullScreenActivity.this, "#00000000");
        // Passes the language stored under "lange", or the default given here, to
        // Utils.updateActivity before setContentView inflates the layout.
        Utils.updateActivity(GifsFullScreenActivity.this,(String) SPUtils.get(GifsFullScreenActivity.this,"lange","中文"));
        setContentView(R.layout.activity_gifsfullscreen);
        // Exposes the live instance through the static field until onDestroy clears it.
        activity = this;
        EventBus.getDefault().register(this);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        // listInfo must be non-null and non-empty, with index in range, because initViews calls
        // listInfo.get(index) straight away.
        listInfo = (ArrayList<TrainActionInfo>) getIntent().getSerializableExtra("listInfo");
        index = getIntent().getIntExtra("index",0);
        title_string = getIntent().getStringExtra("title");
        ptrainer_quest_id = getIntent().getStringExtra("ptrainer_quest_id");
        initViews();
        initEvents();
        downloasData();
    }

    protected void initViews() {
        theNo.setText((index+1)+"");
        allNum.setText("/"+listInfo.size());
        title.setText(listInfo.get(index).action_name);
    }

    protected void initEvents() {
        frameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(bo){
                    GONE();
                }else {
                    VISIBLE();
                }
            }
        });
        fullLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDown){
                    return;
                }
                // At the first item nothing moves. Going from 1 to 0 runs this branch, and the
                // check below then hides the left arrow.
                if(index!=0){
                    fullRight.setVisibility(View.VISIBLE);
                    index --;
                    // Title and counter change at once, but the picture follows only when the
                    // cache read or download completes.
                    title.setText(listInfo.get(index).action_name);
                    downloasData();
                    theNo.setText((index+1)+"");
                    ActionPreview event = new ActionPreview();
                    event.index = index;
                    EventBus.getDefault().post(event);
                }
                if(index == 0){
                    fullLeft.setVisibility(View.GONE);
                }
            }
        });
        fullRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(isDown){
                    return;
                }
                // Mirror of the left arrow. With 5 items, index 3 moves to 4, and the right arrow
                // is then hidden because 4 equals size minus one.
                if(index!= listInfo.size()-1){
                    fullLeft.setVisibility(View.VISIBLE);
                    index ++;
                    title.setText(listInfo.get(index).action_name);
                    downloasData();
                    theNo.setText((index+1)+"");
                    ActionPreview event = new ActionPreview();
                    event.index = index;
                    EventBus.getDefault().post(event);
                }
                if(index== listInfo.size() -1){
                    fullRight.setVisibility(View.GONE);
                }
            }
        });
        backIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
    /**
     * Its size is the number of files a download must report finished, which is zero or one here.
     */
    private HashMap<Integer, Integer>  downTaskHashMap;
    GifDown gifDown;
    private ArrayList<String> down_List;

    /**
     * Rebuilds the one-entry download list from the current action's action_pic each time it runs.
     */
    private void downloasData() {
        down_List = new ArrayList<String>();
        down_List.add(listInfo.get(index).action_pic);
        downTaskHashMap = new HashMap<Integer, Integer>();
            // The path is the train directory, then the quest id, an underscore, the title, and
            // the last segment of the URL. When StringUtils.isVideoPath returns false for it, slot
            // 0 is queued.
            if (!StringUtils.isVideoPath(
                    AppDirConstants.CACHE_APP_TRAIN_DIR + ptrainer_quest_id + "_" + title_string + "/" +
                            down_List.get(0).substring(down_List.get(0).lastIndexOf("/") + 1))) {
                downTaskHashMap.put(0, 0);
            }

        // An empty map means nothing to fetch, so the GIF is drawn directly.
        if (downTaskHashMap.size() == 0) {
            setGifs();
        } else {
            gifDown = new GifDown(this, down_List,
                    downTaskHashMap, ptrainer_quest_id+"+"+title_string);
            // Progress is reset before the new download starts.
            download_progress.setProgress(0);
            downLooadVide();
        }
    }
    /**
     * Reads the same cache path as downloasData. On an IO failure the trace is printed and the
     * view's background is cleared.
     */
    private void setGifs() {
        download_progress.setVisibility(View.GONE);
        gifs.setVisibility(View.VISIBLE);
        //加载gif动画
        try {
            // The file name is the part of action_pic after the last slash. With no slash,
            // lastIndexOf gives -1 and the whole string is used.
            File file = new File(AppDirConstants.CACHE_APP_TRAIN_DIR + ptrainer_quest_id + "_" + title_string + "/",
                    listInfo.get(index).action_pic.substring(listInfo.get(index).action_pic.lastIndexOf("/") + 1));
            GifDrawable gifDrawable = new GifDrawable(file);
            // The previous GifDrawable is recycled before it is replaced, releasing its native
            // frame memory.
            if (gifs.getBackground() instanceof GifDrawable) {
                ((GifDrawable) gifs.getBackground()).recycle();
            }
            // 设置图片
            gifs.setBackground(gifDrawable);
        } catch (GifIOException e) {
            e.printStackTrace();
            gifs.setBackground(null);
        } catch (IOException e) {
            e.printStackTrace();
            gifs.setBackground(null);
        }

    }
    /**
     * Hides the GIF and shows the progress bar, registers this activity for callbacks, then starts
     * the transfer. setGifs reverses the visibility when it runs.
     */
    private void downLooadVide() {
        download_progress.setVisibility(View.VISIBLE);
        gifs.setVisibility(View.GONE);
        gifDown.setDataTask(this);
        gifDown.startDown();
    }
    @Override
    public void sendUpDataValueTask(int value) {
        // value is compared with the number of queued files, so with one file the picture appears
        // once value reaches 1.
        if (value == downTaskHashMap.size()) {
            isDown=false;
            setGifs();
        }
    }

    @Override
    public void sendUpDataValueTaskProgress(int value) {
        // isDown is raised on the first progress report, not when the download starts.
        isDown=true;
        download_progress.setProgress(value);
    }
    /**
     * Shows the header with a slide-in animation. Only the right arrow shows at index 0, only the
     * left at the last index, and both in between. A one-item list takes the first branch, so the
     * right arrow shows.
     */
    private void VISIBLE() {
        bo=true;
        headRL.setVisibility(View.VISIBLE);
        headRL.setAnimation(AnimationUtils.loadAnimation(GifsFullScreenActivity.this,R.anim.slide_in_from_bottom));
        if(index == 0){
            fullLeft.setVisibility(View.GONE);
            fullRight.setVisibility(View.VISIBLE);
        }else if(index== listInfo.size() -1){
            fullLeft.setVisibility(View.VISIBLE);
            fullRight.setVisibility(View.GONE);
        }else {
            fullLeft.setVisibility(View.VISIBLE);
            fullRight.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Hides the header and both arrows together, whatever the index.
     */
    private void GONE() {
        bo = false;
        headRL.setVisibility(View.GONE);
        headRL.setAnimation(AnimationUtils.loadAnimation(GifsFullScreenActivity.this,R.anim.slide_out_to_bottom));
        fullLeft.setVisibility(View.GONE);
        fullRight.setVisibility(View.GONE);
    }
    /**
     * Set in onCreate and reset to null in onDestroy.
     */
    public static GifsFullScreenActivity activity;
    @Override
    protected void onDestroy() {
        super.onDestroy();
        activity =null;
        EventBus.getDefault().unregister(this);
    }
}
