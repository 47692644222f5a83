/*
 * Downloads one file on its own thread and reports back through a Handler. run checks that
 * external storage is mounted and that the file name stays inside the save directory. It then uses
 * OkHttpUtils to fetch the URL into that file. Progress, completion and failure become messages,
 * and the handler passes them to the VideoUpDataValue listener. stopDown clears isDown, which run
 * checks before starting and which completion passes on.
 */
package com.ds.sm.video;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.ds.sm.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;

public class VideoDownUtils extends Thread {
    /**
     * Message codes for mHandler. UNDOWN and DOWNING reach the handler but are not passed on.
     */
    public static final int MSG_UNDOWN = 0;
    public static final int MSG_DOWNING = 1;
    public static final int MSG_FINISH = 2;
    public static final int MSG_FAILURE = 3;
    public static final int MSG_PERCENT = 4;

    private String mDownloadUrl;
    private String mFileName;
    private VideoUpDataValue mDataValue;
    private Context mContext;
    private String saveFilePath;
    private Message msg;
    /**
     * Cleared by stopDown. A run that starts afterward does nothing, and a download that finishes
     * afterward reports downloadComplete(false).
     */
    private boolean isDown = true;

    /**
     * The no-argument Handler binds to the looper of the thread that builds this object. Listener
     * callbacks therefore run there, not on the download thread.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UNDOWN:
                    break;
                case MSG_DOWNING:
                    break;
                case MSG_FINISH:
                    if (mDataValue != null)
                        mDataValue.downloadComplete(isDown);
                    break;
                case MSG_FAILURE:
                    if (mDataValue != null)
                        mDataValue.downloadFailure();
                    break;
                case MSG_PERCENT:
                    if (mDataValue != null)
                        mDataValue.sendUpDataValue(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    };

    public VideoDownUtils(Context context, String downloadUrl, String savePath, String fileName) {
        mContext = context;
        mDownloadUrl = downloadUrl;
        saveFilePath = savePath;
        mFileName = fileName;
        msg = new Message();
    }

    @Override
    public void run() {
        if (isDown) {
            try {
                if (Environment.getExternalStorageState()
                        .equals(Environment.MEDIA_MOUNTED)) {
                    // A name that resolves outside saveFilePath fails here, before any network
                    // request.
                    if (!isInsideDir(saveFilePath, mFileName)) {
                        Logger.e("AppFileDownUtils invalid file name:" + mFileName);
                        msg.what = MSG_FAILURE;
                        mHandler.sendMessage(msg);
                        return;
                    }
                    Message message = new Message();
                    message.what = MSG_DOWNING;
                    mHandler.sendMessage(message);

                    OkHttpUtils
                            .get()
                            .url(mDownloadUrl)
                            .build()
                            .execute(new FileCallBack(saveFilePath, mFileName)
                            {

                                @Override
                                public void inProgress(float progress, long total, int id) {
                                    Message msg = Message.obtain();
                                    msg.what = MSG_PERCENT;
                                    // Converts the fraction to a whole percent by truncation, so
                                    // 0.427 becomes 42.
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
                    // Without mounted external storage, the user sees a toast with the state
                    // string and the listener gets a failure.
                    StringUtils.showLongToast(mContext, Environment.getExternalStorageState());
                    msg.what = MSG_FAILURE;
                    mHandler.sendMessage(msg);
                }
            } catch (Exception e) {
                // Any exception, including an IOException from resolving canonical paths in
                // isInsideDir, is reported as a failure.
                Logger.e("AppFileDownUtils catch Exception:"+e);
                msg.what = MSG_FAILURE;
                mHandler.sendMessage(msg);
            }
        }


    }

    public void stopDown() {
        isDown = false;
    }

    /**
     * Resolves both paths canonically, which collapses "." and ".." and follows symbolic links. It
     * then walks the target's parents up to the root, looking for base. Example: dir "/a/v" with
     * name "x.mp4" gives "/a/v/x.mp4", whose parent is base, so true; "sub/x.mp4" is also
     * accepted. "../x.mp4" gives "/a/x.mp4", whose parents "/a" and "/" never match, so false. A
     * name that resolves to the directory itself is rejected, because base is never its own
     * parent.
     */
    private static boolean isInsideDir(String dir, String name) throws IOException {
        File base = new File(dir).getCanonicalFile();
        File target = new File(base, name).getCanonicalFile();
        for (File f = target.getParentFile(); f != null; f = f.getParentFile()) {
            if (f.equals(base)) {
                return true;
            }
        }
        return false;
    }

    public void setDataValueListening(VideoUpDataValue dataValue) {
        mDataValue = dataValue;
    }

    /**
     * Callbacks to the download's owner. This class's handler sends downloadComplete,
     * downloadFailure and sendUpDataValue, but never downloadNotStarted.
     */
    public interface VideoUpDataValue {
        void sendUpDataValue(int value);

        void downloadNotStarted();

        void downloadComplete(boolean isDown);

        void downloadFailure();
    }
}
