package com.ds.sm.entity;

/**
 * 卡片也可做其他应用的实体类
 *
 */
public class UpDataValue {
}
