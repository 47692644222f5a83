package com.ds.sm.entity;

import java.util.ArrayList;

/**
 * booked_users starts empty. Booking counts are strings, so they must be parsed before comparing.
 */
public class CourseDetailInfo {
public String booking_people;  //已预约人数
public String max_booking_people;//最多预约人数
public String trainer_name;  //教练名字
public String  id;  //  id
public  String course_name;  //课程名字
public  String	 content ;  //课程内容
public  String	 summary ;  //描述
public  String	 course_price ;  // 价格
public  String	 isBooked ;  // 是否预约 1 是  0  否
public  String	 status ;  // 预定状态  0 未开始 1进行中 2结束
public ArrayList<FansInfo> booked_users = new ArrayList<>();
public  String	 booked_id ;   //预定id
}
