/*
 * A serializable ranking entry: user id, picture, nickname, all-hit mark and company flag.
 */
package com.ds.sm.entity;

import java.io.Serializable;

public class KnowledgeRankInfo implements Serializable {
	public String user_id;
	public String picture;
	public String nickname;
	public String allhit;
	//在前面显示那个全中的标记
	public String isCertifiedCompany;
	//是不是我们公司的
	
}
