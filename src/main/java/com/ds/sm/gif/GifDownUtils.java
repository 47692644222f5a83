/*
 * Worker thread that downloads one URL to saveFilePath/mFileName with OkHttpUtils and relays the
 * outcome to a VideoUpDataValue listener through a Handler. The request callbacks post
 * MSG_PERCENT, MSG_FINISH or MSG_FAILURE. handleMessage turns these into sendUpDataValue,
 * downloadComplete or downloadFailure on the thread that built the object. stopDown clears isDown
 * and cancels the request by its tag. The listener must be set before start() for any outcome to
 * be delivered.
 */
package com.ds.sm.gif;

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

public class GifDownUtils extends Thread {
	/**
	 * 未下载
	 */
	public static final int MSG_UNDOWN = 0;
	/**
	 * 下载中
	 */
	public static final int MSG_DOWNING = 1;
	/**
	 * 下载完成
	 */
	public static final int MSG_FINISH = 2;
	/**
	 * 下载失败
	 */
	public static final int MSG_FAILURE = 3;
	/**
	 * 下载进度
	 */
	public static final int MSG_PERCENT = 4;
	private String mDownloadUrl;
	private String mFileName;
    private Message msg;
	private Context mContext;
	private VideoUpDataValue mDataValue;
	private boolean isDown = true;
	private String saveFilePath;
	/**
	 * This Handler is created in a field initializer with no Looper argument, so it binds to the
	 * looper of the constructing thread. Constructing the object on a thread without a Looper
	 * therefore fails.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UNDOWN:
				break;
			case MSG_DOWNING:
				break;
			case MSG_FAILURE:
				if (null != mDataValue) {
					mDataValue.downloadFailure();
				}
				break;
			case MSG_PERCENT:
				if (null != mDataValue) {
					mDataValue.sendUpDataValue(msg.arg1);
				}
				break;
			case MSG_FINISH:
				if (null != mDataValue) {
					// This passes isDown rather than a fixed true, so a download that finishes
					// after stopDown reports false, which GifDown treats as "do not continue".
					mDataValue.downloadComplete(isDown);
				}
				break;
			default:
				break;
			}
		}
	};

	public GifDownUtils(Context mContext, String mDownloadUrl,
						String saveFilePath, String mFileName) {
		this.mContext = mContext;
		this.mDownloadUrl = mDownloadUrl;
		this.saveFilePath = saveFilePath;
		this.mFileName = mFileName;
		msg = new Message();
	}

	@Override
	public void run() {

		// isDown is checked only before the request is issued; once the request is running,
		// stopping relies on cancelTag.
		if (isDown) {
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					Message msg = new Message();
					msg.what = MSG_DOWNING;
					mHandler.sendMessage(msg);

					 // Tagging the request with this thread lets stopDown cancel exactly this
					 // request through cancelTag.
					 OkHttpUtils.get().url(mDownloadUrl).tag(this).build()
							.execute(new FileCallBack(saveFilePath,
                                    mFileName) {
								@Override
								public void inProgress(float progress,
                                                       long total, int id) {

									Message msg = Message.obtain();
									msg.what = MSG_PERCENT;
									// progress is a fraction, so 0.42 is sent as 42 percent.
									msg.arg1= (int) (100 * progress);
									mHandler.sendMessage(msg);
								}

								@Override
								public void onError(Call call, Exception e, int id) {
									GifDownUtils.this.msg.what = MSG_FAILURE;
									mHandler.sendMessage(GifDownUtils.this.msg);
									Logger.i("onError :" + e.getMessage());
								}

								@Override
								public void onResponse(File file, int id) {
									GifDownUtils.this.msg.what=MSG_FINISH;
									mHandler.sendMessage(GifDownUtils.this.msg);
									Logger.i("onResponse :"
											+ file.getAbsolutePath());

								}
							});

				} else {
					StringUtils.showLongToast(mContext, Environment.getExternalStorageState());
					msg.what = MSG_FAILURE;
					mHandler.sendMessage(msg);
				}
			} catch (Exception e) {
				// 错误信息
				Logger.e("AppFileDownUtils catch Exception:"+e);
				msg.what = MSG_FAILURE;
				mHandler.sendMessage(msg);
			}
		}
	}

	public void stopDown() {
		isDown = false;
		OkHttpUtils.getInstance().cancelTag(this);
	}

	/**
	 * 设置监听dataValue
	 *
	 * @param mUpDataValue
	 */
	public void setDataValueListening(VideoUpDataValue  mUpDataValue) {
		mDataValue = mUpDataValue;
	}
	public interface VideoUpDataValue {
		/**
		 * 帧的状态
		 * 
		 */
		void downloadNotStarted();

		/**
		 * 帧下载
		 * 
		 * @param value
		 */
		void sendUpDataValue(int value);

		/**
		 * 帧下载完成
		 */
		void downloadComplete(boolean iscomplete);

		/**
		 * 帧下载失败
		 */
		void downloadFailure();
	}
}
