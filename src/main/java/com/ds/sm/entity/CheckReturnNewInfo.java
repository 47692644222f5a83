/*
 * Serializable check-in result: tag, source path and caption start as empty strings, while item,
 * num, unit type and the nested CheckReturnInfo start null.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class CheckReturnNewInfo implements Serializable {
    public String TAG = "";
    public String sourcePath = "";
    public String item; // 单位
    public String num; // 数量
    public String content = ""; // 图片下文字内容
    public String unit_type;
    public CheckReturnInfo checkReturnInfo;
}
