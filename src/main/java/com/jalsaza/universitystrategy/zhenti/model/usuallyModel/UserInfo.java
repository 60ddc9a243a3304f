package com.jalsaza.universitystrategy.zhenti.model.usuallyModel;

/**
 * Province choices and the avatar address; both province ids default to "0".
 */
public class UserInfo {
	public String prov_id = "0", prov_name, gps_prov_id = "0", gps_prov_name, avatar;
}
