/*
 * Runs one HTTP file download with OkHttpUtils into a given directory and file name, and turns its
 * progress, success and failure into Handler messages that are passed on to a single
 * VideoUpDataValue listener. Callers set the listener and then call start(). run() reports
 * MSG_DOWNING, then MSG_PERCENT updates, and finally MSG_FINISH or MSG_FAILURE. The isDown flag is
 * read once when run() begins and again when the finish message is handled. So stopDown() either
 * skips the download entirely or makes the completion report false.
 */
package com.ds.sm.http;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ds.sm.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class VideoDownUt extends Thread {

    /**
     * Message codes sent to mHandler. The handler acts only on MSG_FAILURE, MSG_FINISH and
     * MSG_PERCENT, so MSG_UNDOWN and MSG_DOWNING produce no listener callback.
     */
    public static final int MSG_UNDOWN = 0;
    public static final int MSG_DOWNING = MSG_UNDOWN + 1;
    public static final int MSG_FINISH = MSG_UNDOWN + 2;
    public static final int MSG_FAILURE = MSG_UNDOWN + 3;
    public static final int MSG_PERCENT = MSG_UNDOWN + 4;
    private Context mContext;
    private String mDownloadUrl;
    private String saveFilePath;
    private String mFileName;

    public VideoDownUt(Context context, String downloadUrl, String saveDir, String fileName) {
        this.mContext = context;
        this.mDownloadUrl = downloadUrl;
        this.saveFilePath = saveDir;
        this.mFileName = fileName;
        msg = new Message();
    }

    /**
     * One Message is made per instance and reused for the finish and failure reports, while each
     * progress update takes a fresh pooled Message.
     */
    private Message msg;

    @Override
    public void run() {

        // The flag is checked only here at the start; calling stopDown() later does not abort the
        // request.
        if (!isDown) {
            return;
        }

        try {
            // Without mounted external storage no request is made: the raw state string is toasted
            // and a failure is reported.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                Message _msg = new Message();
                _msg.what = MSG_DOWNING;
                mHandler.sendMessage(_msg);
                OkHttpUtils.get()
                        .url(mDownloadUrl)
                        .build()
                        .execute(new FileCallBack(saveFilePath, mFileName) {
                            @Override
                            public void inProgress(float progress, long total, int id) {
                                Message msg = Message.obtain();
                                msg.what = MSG_PERCENT;
                                // Progress is scaled to a whole percent and truncated by the cast,
                                // e.g. 0.376 becomes 37.
                                msg.arg1 = (int) (progress * 100);
                                mHandler.sendMessage(msg);
                            }

                            @Override
                            public void onError(Call call, Exception e, int id) {
                                msg.what = MSG_FAILURE;
                                mHandler.sendMessage(msg);
                                Logger.i("onError :" + e.getMessage());
                            }

                            @Override
                            public void onResponse(File response, int id) {
                                msg.what = MSG_FINISH;
                                mHandler.sendMessage(msg);
                                Logger.i("onResponse :" + response.getAbsolutePath());
                            }
                        });
            } else {
                StringUtils.showLongToast(mContext, Environment.getExternalStorageState());
                msg.what = MSG_FAILURE;
                mHandler.sendMessage(msg);
            }
        } catch (Exception e) {
            // Any exception thrown while starting the request reaches the listener as a failure.
            Logger.e("AppFileDownUtils catch Exception:" + e);
            msg.what = MSG_FAILURE;
            mHandler.sendMessage(msg);
        }
    }

    private boolean isDown = true;

    /**
     * 停止下载
     */
    public void stopDown() {
        isDown = false;
    }


    private VideoUpDataValue mDataValue;

    /**
     * 监听接口
     */
    public interface VideoUpDataValue {
        void sendUpDataValue(int value);

        void downloadComplete(boolean res);

        void downloadFailure();

        void downloadNotStarted();
    }

    /**
     * 设置下载监听
     */
    public void setDataValueListening(VideoUpDataValue dataValue) {
        this.mDataValue = dataValue;
    }

    /**
     * The no-arg Handler binds to the Looper of the thread that constructs this object, so
     * listener callbacks run on that thread, not on the download thread, and that thread must have
     * a Looper.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UNDOWN:
                    break;

                case MSG_FAILURE:
                    if (mDataValue != null) {
                        mDataValue.downloadFailure();
                    }
                    break;

                case MSG_FINISH:
                    if (mDataValue != null) {
                        // Passes the stop flag, so a download that finishes after stopDown() is
                        // reported as complete with false.
                        mDataValue.downloadComplete(isDown);
                    }
                    break;
                case MSG_PERCENT:
                    if (mDataValue != null) {
                        mDataValue.sendUpDataValue(msg.arg1);
                    }
                    break;
            }
        }
    };
}
