/*
 * Plain holder for a video's title, duration, size, file path and ID.
 */
package easeui.chat.huanxin.video.utils;

public class VideoEntity {
	/** 标题 */
	public String title;

	/** 持续时间 */
	public int duration;

	/** 大小 */
	public int size;

	/** 文件路径 */
	public String filePath;

	public int ID;

}
