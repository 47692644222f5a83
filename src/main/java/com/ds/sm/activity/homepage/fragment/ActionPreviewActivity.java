/*
 * Shows the animated GIF for one training action at a time from a list passed in the Intent. The
 * user steps through the list with previous/next buttons, or an ActionPreview event jumps straight
 * to an index. For each index, downloasData checks the cached file path. If the file is there,
 * setGifs shows it; if not, a GifDown reports progress and completion back through the
 * VideoUpDataTask callbacks, and setGifs runs when it finishes. isDown blocks stepping while a
 * download is reporting and makes leaving ask for confirmation. back silences any callbacks that
 * arrive after the user has chosen to leave.
 */
package com.ds.sm.activity.homepage.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ds.sm.AppDirConstants;
import com.ds.sm.BaseActivity;
import com.ds.sm.R;
import com.ds.sm.dialog.AlertView;
import com.ds.sm.dialog.OnItemClickListener;
import com.ds.sm.entity.ActionPreview;
import com.ds.sm.entity.TrainActionInfo;
import com.ds.sm.gif.GifDown;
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

/**
 * 功   能：动作预览界面
 */
public class ActionPreviewActivity extends BaseActivity implements GifDown.VideoUpDataTask {

    @Bind(R.id.ib_back)
    ImageView ibBack;
    @Bind(R.id.title_tv)
    HondaTextView titleTv;
    @Bind(R.id.progress)
    CircularProgressBar download_progress;
    @Bind(R.id.gifs)
    GifImageView gifs;
    @Bind(R.id.rl_top)
    RelativeLayout rlTop;
    @Bind(R.id.last_image)
    ImageView lastImage;
    @Bind(R.id.last_RL)
    RelativeLayout lastRL;
    @Bind(R.id.the_no)
    TextView theNo;
    @Bind(R.id.all_num)
    HondaTextView allNum;
    @Bind(R.id.next_image)
    ImageView nextImage;
    @Bind(R.id.next_RL)
    RelativeLayout nextRL;
    @Bind(R.id.full_screen)
    RelativeLayout fullScreen;

    /**
     * Read from the "listInfo" extra. Every view update indexes it with index, so it must be
     * non-null and hold that position.
     */
    private ArrayList<TrainActionInfo> listInfo;
    /**
     * Zero-based position in listInfo. The counter shows index + 1, so index 2 displays "3".
     */
    int index = 0;
    private ArrayList<String> down_List;// 下载的Url集合
    /**
     * Holds entry 0 → 0 when the current file must be downloaded and stays empty when it is
     * already cached. sendUpDataValueTask compares the completion count against its size.
     */
    private HashMap<Integer, Integer> downTaskHashMap;
    GifDown gifDown;
    /**
     * Set true by the first progress report and false on completion or on an event jump. While
     * true, the arrows are ignored and back asks before leaving.
     */
    private boolean isDown = false;
    private String title;
    private String ptrainer_quest_id;
    /**
     * Once true, both download callbacks return at once, so a stopped download can't touch the
     * views.
     */
    boolean back = false;

    /**
     * Runs on the main thread. An event for the index already shown returns early, so the same GIF
     * isn't reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUserEvent(ActionPreview event) {
        if (index == event.index) return;
        index = event.index;

        titleTv.setText(listInfo.get(index).action_name);
        theNo.setText(index + 1 + "");
        // Arrow states: the first item greys "last", the last item greys "next", and anything in
        // between enables both. With a single item, the first branch wins.
        if (index == 0) {
            lastImage.setBackgroundResource(R.mipmap.last_grey_bg);
            nextImage.setBackgroundResource(R.mipmap.action_next);
        } else if (index == listInfo.size() - 1) {
            lastImage.setBackgroundResource(R.mipmap.action_last);
            nextImage.setBackgroundResource(R.mipmap.next_grey_bg);
        } else {
            lastImage.setBackgroundResource(R.mipmap.action_last);
            nextImage.setBackgroundResource(R.mipmap.action_next);
        }
        if (gifDown != null) {
            gifDown.stopDown();
            // The stopped download still reports its progress; it must not reach this screen.
            gifDown.setDataTask(new GifDown.VideoUpDataTask() {
                @Override
                public void sendUpDataValueTask(int value) {
                }

                @Override
                public void sendUpDataValueTaskProgress(int value) {
                }
            });
        }
        // Unlike the arrow buttons, the event doesn't check isDown. It clears the flag itself and
        // starts the new item's download.
        isDown = false;
        downloasData();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_actionpreview);

        // Registration is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        // Binding must come before initViews, which reads the bound views.
        ButterKnife.bind(this);

        listInfo = (ArrayList<TrainActionInfo>) getIntent().getSerializableExtra("listInfo");
        // Defaults to 0 when the caller passes no "index".
        index = getIntent().getIntExtra("index", 0);
        title = getIntent().getStringExtra("title");
        ptrainer_quest_id = getIntent().getStringExtra("ptrainer_quest_id");
        initViews();
        initEvents();
        downloasData();

        initBackDialog();
    }

    @Override
    protected void initViews() {
        ibBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same rule as the hardware back key in onKeyDown: confirm while downloading,
                // otherwise close.
                if (isDown) mAlertView_back.show();
                else finish();
            }
        });
        titleTv.setText(listInfo.get(index).action_name);
        theNo.setText(index + 1 + "");
        // For 5 actions the total reads "/5", shown next to the current position, such as "3".
        allNum.setText("/" + listInfo.size());
        // Only the greyed ends are set here; the other arrow keeps whatever the layout gives it.
        if (index == 0) {
            lastImage.setBackgroundResource(R.mipmap.last_grey_bg);
        }
        if (index == listInfo.size() - 1) {
            nextImage.setBackgroundResource(R.mipmap.next_grey_bg);
        }
    }

    @Override
    protected void initEvents() {
        // Steps back one item. Example: at index 1, "next" is re-enabled, index becomes 0, the
        // download check runs, and the second if greys "last".
        lastRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDown) return;
                if (index != 0) {
                    nextImage.setBackgroundResource(R.mipmap.action_next);
                    index--;
                    titleTv.setText(listInfo.get(index).action_name);
                    downloasData();
                    theNo.setText(index + 1 + "");
                }
                if (index == 0) {
                    lastImage.setBackgroundResource(R.mipmap.last_grey_bg);
                }
            }
        });
        // Mirror of the "last" handler. Stepping onto size − 1 greys "next"; presses on the final
        // item change nothing.
        nextRL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isDown) return;
                if (index != listInfo.size() - 1) {
                    lastImage.setBackgroundResource(R.mipmap.action_last);
                    index++;
                    titleTv.setText(listInfo.get(index).action_name);
                    downloasData();
                    theNo.setText(index + 1 + "");
                }
                if (index == listInfo.size() - 1) {
                    nextImage.setBackgroundResource(R.mipmap.next_grey_bg);
                }
            }
        });
        // Passes the same list, current index, title and quest id. downLooadVide hides this
        // button, so it can only be pressed once a GIF is showing.
        fullScreen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mApp, GifsFullScreenActivity.class);
                intent.putExtra("listInfo", listInfo);
                intent.putExtra("index", index);
                intent.putExtra("title", title);
                intent.putExtra("ptrainer_quest_id", ptrainer_quest_id);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds a one-item list from the current action_pic. The cache name is the text after the
     * last "/"; for ".../a/run.gif" that is "run.gif", under CACHE_APP_TRAIN_DIR + quest id + "_"
     * + title + "/". When StringUtils.isVideoPath rejects that path, slot 0 is queued. An empty
     * map means the GIF is shown directly. Otherwise a new GifDown is created with the folder name
     * quest id + "_" + title, the progress is reset to 0, and the download starts.
     */
    private void downloasData() {
        down_List = new ArrayList<>();
        down_List.add(listInfo.get(index).action_pic);

        downTaskHashMap = new HashMap<>();
        if (!StringUtils.isVideoPath(AppDirConstants.CACHE_APP_TRAIN_DIR
                + ptrainer_quest_id + "_" + title + "/" + down_List.get(0).substring(down_List.get(0).lastIndexOf("/") + 1)))
            downTaskHashMap.put(0, 0);

        if (this.downTaskHashMap.size() == 0) {
            setGifs();
        } else {
            gifDown = new GifDown(this, down_List, downTaskHashMap, ptrainer_quest_id + "_" + title);
            download_progress.setProgress(0);
            downLooadVide();
        }
    }

    /**
     * The directory and file name here must stay the same as the path checked in downloasData, or
     * a downloaded GIF won't be found.
     */
    private void setGifs() {
        download_progress.setVisibility(View.GONE);
        fullScreen.setVisibility(View.VISIBLE);
        gifs.setVisibility(View.VISIBLE);
        try {
            File file = new File(AppDirConstants.CACHE_APP_TRAIN_DIR
                    + ptrainer_quest_id + "_" + title + "/", listInfo.get(index).action_pic.substring(listInfo.get(index).action_pic.lastIndexOf("/") + 1));
            GifDrawable gifFromFile = new GifDrawable(file);
            // The old GifDrawable is recycled only after the new one has decoded, to release its
            // native frames. If decoding fails, the exception is printed and the previous
            // background stays.
            if (gifs.getBackground() instanceof GifDrawable) {
                ((GifDrawable) gifs.getBackground()).recycle();
            }
            gifs.setBackground(gifFromFile);
        } catch (GifIOException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }


    /**
     * The listener is attached before startDown, so no early callback is missed. The GIF and the
     * full-screen button stay hidden until completion.
     */
    private void downLooadVide() {
        download_progress.setVisibility(View.VISIBLE);
        fullScreen.setVisibility(View.GONE);
        gifs.setVisibility(View.GONE);
        gifDown.setDataTask(this);
        gifDown.startDown();
    }

    /**
     * value is compared with the number of queued files. With the single entry queued by
     * downloasData, a value of 1 means finished, which clears isDown and shows the GIF.
     */
    @Override
    public void sendUpDataValueTask(int value) {
        if (back) return;
        if (value == downTaskHashMap.size()) {
            isDown = false;
            setGifs();
        }
    }

    /**
     * The first progress report is what turns isDown on.
     */
    @Override
    public void sendUpDataValueTaskProgress(int value) {
        if (back) return;
        isDown = true;
        download_progress.setProgress(value);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Set before the download is stopped, so any callback that still arrives is ignored.
        back = true;
        if (gifDown != null) gifDown.stopDown();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While downloading, back opens the confirm dialog. super is not called, so the activity
        // stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && isDown) {
            mAlertView_back.show();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    AlertView mAlertView_back;

    /**
     * Buttons are "sure" at position 0 and "Cancel" at position 1. Only 0 stops the download and
     * finishes; every choice dismisses the dialog.
     */
    private void initBackDialog() {
        mAlertView_back = new AlertView(getString(R.string.download_cancel_tips), null, null, null,
                new String[]{getResources().getString(R.string.sure), getResources().getString(R.string.Cancel)}, this, AlertView.Style.Alert, new OnItemClickListener() {
            @Override
            public void onItemClick(Object o, int position) {
                Logger.i("position" + position);
                if (position == 0) {
                    back = true;
                    gifDown.stopDown();
                    finish();
                }
                mAlertView_back.dismiss();
            }
        }).setCancelable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies the language stored under "lange" on each resume, using the default given here
        // when nothing is stored.
        Utils.updateActivity(this, (String) SPUtils.get(this, "lange", "中文"));
    }
}
