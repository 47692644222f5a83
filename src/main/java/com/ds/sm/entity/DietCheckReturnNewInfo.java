/*
 * Serializable diet check-in result with the same fields as CheckReturnNewInfo apart from unit
 * type; tag, path and caption start empty.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class DietCheckReturnNewInfo implements Serializable {
    public String TAG = "";
    public String sourcePath = "";
    public String item; // 单位
    public String num; // 数量
    public String content = ""; // 图片下文字内容
    public CheckReturnInfo checkReturnInfo;
}
