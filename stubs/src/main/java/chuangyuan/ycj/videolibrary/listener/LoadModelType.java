// Stand-in for VideoPlayModule (chuangyuan.ycj, not served): how loading progress is shown.
package chuangyuan.ycj.videolibrary.listener;

public enum LoadModelType { SPEED, PERCENR }
