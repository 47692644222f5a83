package com.ds.sm.entity;

import java.io.Serializable;

/**
 * There is no explicit serialVersionUID, so adding or removing fields changes the computed one.
 */
public class ReadyBody implements Serializable{
	/**动作的名字*/
    public String test_name;
	/**是动作的图片*/
	public String img_url;
	/**动作的视频*/
	public String video_url;
	/**动作的视频名称*/
	public String video_name;
	/**最小的值*/
    public int min_value;
    /**最大的值*/
    public int max_value;
    /**显示的提示文字，用于指导用户怎么做动作*/
    public String do_thing;
    /**单位 次数还是分钟*/
    public String	unit;
	/**
	 * status
	 1 动作成功
	2 动作进行中
	3 动作失败
	 */
	public int status = 1;
}
