/*
 * Public-field summary of a user profile: age, body test, finish counts, body size, vigor and
 * calories, all strings.
 */
package com.ds.sm.entity;

public class Mine {
	
	public String age;
	public String birthday;
	public String body_test_id;
	public String body_test_total;
	public String current_month_finish_times;
	public String finish_times;
	public String gender;
	public String height;
	public String nickname;
	public String picture;
	public String vigor_value;
	public String weight;
	/**卡路里*/
	public String kaluli;
}
