/*
 * Pairs an ActRegistInfo.DataBean with the signup id of its registration.
 */
package com.ds.sm.entity;

public class EventActRegist {
     public  ActRegistInfo.DataBean bean;

     public String signup_id; // 报名id
}
