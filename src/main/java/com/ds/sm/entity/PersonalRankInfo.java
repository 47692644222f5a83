package com.ds.sm.entity;

import com.ds.sm.adapter.initerfaces.BodyType;

/**
 * A personal ranking row. It implements BodyType, so it can be passed wherever that interface is
 * expected.
 */
public class PersonalRankInfo implements BodyType {
    public String user_id;
	public String picture;
	public String nickname;
	public String complete;
	public String unit;
	public String vigor_level;
	public String	isCertifiedCompany;
}
