/*
 * Holds one public tag string and nothing else.
 */
package com.ds.sm.entity;

public class ShowSelector {
	/**这个类是一个标识，用于意外情况，主要用于一些对话框的显示或者是隐藏*/
    public String tag;
    //这个是tag属性，当tag=1的时候显示signmiss
}
