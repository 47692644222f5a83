/*
 * One exchange record: coin spent, product description and date.
 */
package com.ds.sm.entity;

public class ExchangeHistroy {
    public String exchange_coin; // 活力值
    public String exchange_product; // 物品描述
    public String add_date; //时间
}
