package com.ds.sm.entity;

import java.io.Serializable;

/**
 * end_time is the only long field. All other fields, including status "0" for sold out, are text.
 */
public class ExchangeInfo  implements Serializable {
    public long end_time;
	public String id; //物品id
	public String product_title; //物品名字
	public String coin; // 活力值
	public String exchange_role; //兑换规则
	public String note; //注意事项
	public String product_img; //物品图片
	public String exchange_type; //兑换类型 1 微信  2现在 3其他
	public String exchange_times; //兑换次数
	public String company_id; //公司id
	public String des; //描述
	public String status; //兑换状态  0售罄  1有货

}
