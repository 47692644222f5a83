package com.ds.sm.entity;

import java.io.Serializable;

/**
 * Same fields as DietCheckReturnNewInfo: tag, path and caption start as empty strings, and item,
 * num and the nested result start null.
 */
public class DietCheckReturnNewInfo3 implements Serializable {
    public String TAG = "";
    public String sourcePath = "";
    public String item; // 单位
    public String num; // 数量
    public String content = ""; // 图片下文字内容
    public CheckReturnInfo checkReturnInfo;
}
