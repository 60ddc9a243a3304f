package com.jalsaza.universitystrategy.zhenti.model.usuallyModel;

/** The user's provinces ("0" while unset) and picture. */
public class UserInfo {
	public String prov_id = "0", prov_name, gps_prov_id = "0", gps_prov_name, avatar;
}
