/*
 * Downloads one file to the full path mFileName while a CardDialog shows progress, then either
 * launches the package installer on it (flag 1) or tells an UpDataValue listener. Building the
 * object shows the dialog at once, so it must be done on a thread that can show UI. run() issues
 * the request, and FileCallBack events are forwarded as messages to mHandler, which is bound to
 * the constructing thread. Progress goes only to the dialog, a failure goes to downloadFailure,
 * and success goes to the installer or to downloadComplete.
 */
package com.ds.sm.http;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.KeyEvent;

import com.ds.sm.dialog.CardDialog;
import com.ds.sm.util.StringUtils;
import com.orhanobut.logger.Logger;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.util.List;

import okhttp3.Call;

/**
 * @category 文件下载
 */
public class AppFileDownUtils extends Thread {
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
	private static final int MSG_WUYISHI = 5;
    private static final int MSG_UPLODPROGRESS=6;
    /**
     * 1 means the downloaded file is installed as an APK when the download finishes; any other
     * value hands completion to the listener.
     */
    private int flag = 0;
	private String mDownloadUrl;
	private String mFileName;
	private Context mContext;
	private UpDataValue mDataValue;
    private Message msg;
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_UNDOWN:
				if (null != mDataValue) {
					mDataValue.downloadNotStarted();
				}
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
			    if(flag==1){
					Intent intent = new Intent("android.intent.action.VIEW");
					if (Build.VERSION.SDK_INT >= 24) {
						File file = new File(mFileName);

						intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
						/*
						 7.0 以上需要设置uri
						 */
						Uri uri = FileProvider.getUriForFile(mContext, "com.ds.sm", file);
						intent.setDataAndType(uri, "application/vnd.android.package-archive");
					} else {
						intent.setDataAndType(Uri.parse("file://" + mFileName),
								"application/vnd.android.package-archive");
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					}

					// The intent is started only when some activity resolves it, which avoids
					// ActivityNotFoundException when no installer is available.
					List<ResolveInfo> resolveInfoList = mContext.getPackageManager().queryIntentActivities(intent,0);
					if (resolveInfoList.size() > 0) {
						mContext.startActivity(intent);

					}

				}else {
					if (null != mDataValue) {
						mDataValue.downloadComplete();
					}
				}
				break;
			case MSG_WUYISHI:
				cardDialog.dismiss();
				break;
                case MSG_UPLODPROGRESS:
                    cardDialog.setprogress(msg.arg1);
                    break;
			default:
				break;
			}
		}
	};
	private CardDialog cardDialog;

	public AppFileDownUtils(Context mContext, String mDownloadUrl,
							String mFileName, int flag) {
		this.mContext = mContext;
		this.mDownloadUrl = mDownloadUrl;
		this.mFileName = mFileName;
		this.flag=flag;
        msg = new Message();
		showDialog();
	}

	private void showDialog() {

		cardDialog = new CardDialog(mContext, 4);


		cardDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface,int keyCode, KeyEvent event) {
				// The Back key ends the whole process instead of closing the dialog, so the user
				// cannot leave the download and keep using the app.
				if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
					System.exit(0);
					return true;
				}else{
					return false;
				}
			}
		});
        cardDialog.show();
	}

	@Override
	public void run() {
		try {
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				Message msg = new Message();
				msg.what = MSG_DOWNING;
				mHandler.sendMessage(msg);

				OkHttpUtils.get().url(mDownloadUrl).build()
						.execute(new FileCallBack(new File(mFileName).getParent(), new File(mFileName).getName()) {
							@Override
							public void inProgress(float progress, long total, int id) {
								Message msg = Message.obtain();
								// Progress goes to the dialog as MSG_UPLODPROGRESS with a 0–100
								// percent value, not to the listener's sendUpDataValue.
								msg.what = MSG_UPLODPROGRESS;
								msg.arg1= (int) (100 * progress);
                                mHandler.sendMessage(msg);
							}
							@Override
							public void onError(Call call, Exception e, int id) {
								mHandler.sendEmptyMessage(MSG_FAILURE);
								Logger.i("onError :" + e.getMessage());
							}
							@Override
							public void onResponse(File file, int id) {
								Logger.i("onResponse :" + file.getAbsolutePath());
								mHandler.sendEmptyMessage(MSG_FINISH);
							}
						});

			} else {
				StringUtils.showLongToast(mContext, Environment.getExternalStorageState());
				msg.what = MSG_FAILURE;
            }
        } catch (Exception e) {
			msg.what = MSG_FAILURE;
        } finally {
        	// This runs on every path. On the mounted path the field msg still has what 0, so the
        	// handler also calls downloadNotStarted. When storage is missing or an exception is
        	// thrown, msg carries MSG_FAILURE.
        	mHandler.sendMessage(msg);
		}
	}

	/**
	 * 设置监听dataValue
	 * 
	 * @param mUpDataValue
	 */
	public void getDataValue(UpDataValue mUpDataValue) {
		mDataValue = mUpDataValue;
	}

	public interface UpDataValue {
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
		void downloadComplete();

		/**
		 * 帧下载失败
		 */
		void downloadFailure();
	}
}
