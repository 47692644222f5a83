/*
 * Downloads a queue of files one after another into a per-plan cache directory and reports to a
 * VideoUpDataTask. downTaskHashMap maps queue positions 0, 1, 2… to indexes in videoTasks, and
 * videoIndex walks those positions. startDown launches the first GifDownUtils thread with this
 * object as its listener. Each downloadComplete(true), and each failure, advances videoIndex and
 * launches the next one; when videoIndex reaches the map size, the task is told once more with
 * that size as the end signal. setDataTask must be called before startDown.
 */
package com.ds.sm.gif;

import android.content.Context;

import com.ds.sm.AppDirConstants;
import com.orhanobut.logger.Logger;

import java.util.HashMap;
import java.util.List;

public class GifDown implements GifDownUtils.VideoUpDataValue {
	private GifDownUtils downUtils;
	 private Context context;
	private VideoUpDataTask dataTask;
	public List<String> videoTasks;
	private HashMap<Integer, Integer> downTaskHashMap;
	private GifDownUtils.VideoUpDataValue mDataValue;
	private int videoIndex = 0;
	private String train_plan_id;

	public GifDown(Context context, List<String> downTaskArrayList,
                   HashMap<Integer, Integer> downTaskHashMap,String train_plan_id) {
		videoTasks = downTaskArrayList;
		this.context = context;
		this.downTaskHashMap = downTaskHashMap;
		this.train_plan_id=train_plan_id;
	}

	public boolean startDown() {

		Logger.i(downTaskHashMap.size()+ "size()");

	  // Position keys must run from 0 to size-1 with no gaps, because a missing key unboxes null
	  // and throws. The file name is the text after the last slash, so "a/b/c.gif" is saved as
	  // "c.gif".
	  String url = videoTasks.get(downTaskHashMap.get(videoIndex));
		 String savefile = AppDirConstants.CACHE_APP_TRAIN_DIR +train_plan_id+"/";
		String fileName = url.substring(url.lastIndexOf("/") + 1);
		downUtils = new  GifDownUtils(context, url, savefile, fileName);
		downUtils.setDataValueListening(this);
		downUtils.start();
		dataTask.sendUpDataValueTask(videoIndex);
		return true;
	}

	public void stopDown() {
		if (downUtils == null) {
			return;
		}
		downUtils.stopDown();
	}

	public void setDataTask(VideoUpDataTask dataTask) {
		this.dataTask = dataTask;
	}

	@Override
	public void downloadNotStarted() {

	}

	/**
	 * 设置监听dataValue
	 * 
	 * @param mUpDataValue
	 */
	public void setDataValueListening(GifDownUtils.VideoUpDataValue mUpDataValue) {
		mDataValue = mUpDataValue;
	}

	@Override
	public void sendUpDataValue(int value) {
		dataTask.sendUpDataValueTaskProgress(value);
	}

	@Override
	public void downloadComplete(boolean isfirst) {
		// isfirst comes from GifDownUtils.isDown, so a finish that arrives after stopDown reports
		// false and the queue stops here. With two entries, videoIndex becomes 2 after the second
		// file; that equals the size, so sendUpDataValueTask(2) marks the whole batch done.
		if (isfirst) {// 下载成功，如果有下一个值，就继续下载
			videoIndex++;
			if (videoIndex < downTaskHashMap.size()) {

				dataTask.sendUpDataValueTask(videoIndex);
				String url = videoTasks.get(downTaskHashMap.get(videoIndex));
				 String savefile = AppDirConstants.CACHE_APP_TRAIN_DIR +train_plan_id+"/";
				String fileName = url.substring(url.lastIndexOf("/") + 1);
				downUtils = new  GifDownUtils(context, url, savefile, fileName);
				downUtils.setDataValueListening(this);
				downUtils.start();
			} else if (videoIndex == downTaskHashMap.size()) {// 一次下载任务完成
				dataTask.sendUpDataValueTask(videoIndex);
			}
		}
	}

	@Override
	public void downloadFailure() {
		downloadComplete(true);// 下载失败，跳过当前，继续下载下一个
	}

	public interface VideoUpDataTask {
		/**
		 * 帧下载下载状态
		 * 
		 * @param value
		 */
		void sendUpDataValueTask(int value);

		/**
		 * 帧下载下载状态
		 */
		void sendUpDataValueTaskProgress(int progress);
	}
}
