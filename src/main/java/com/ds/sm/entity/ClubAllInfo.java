package com.ds.sm.entity;

import java.io.Serializable;

/**
 * Serializable. is_join and isClubAdmin are "0" or "1" as text, and review "0" means approval is
 * needed.
 */
public class ClubAllInfo  implements Serializable {
    public String id; //id
    public String club_logo; //图标
    public String club_name; //俱乐部名字
    public String  isClubAdmin; //  0  不是创始者  1 是
    public String club_user_num; //俱乐部用户数量
    public String activity_num;  //活动数量
    public String des; // 描述
    public String groupid; // 融云groupid
    public String	is_join;  // 1 已经加入  0 未加入
    public String	review;  //  0 表示需要审核


}
