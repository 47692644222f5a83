package com.ds.sm.entity;

import java.io.Serializable;

/**
 * 
 * 实体基类，完成对象的序列化操作
 * 
 */
public class Entity implements Serializable {
	/**
	 * 序列化过程中为了能反序列化成功必须保证实体类的序列化版本号保持不变
	 */
	private static final long serialVersionUID = 1L;
}
