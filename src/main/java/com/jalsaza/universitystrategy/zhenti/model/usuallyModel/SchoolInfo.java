/*
 * One school entry as the API sends it: id, name and intro.
 */
package com.jalsaza.universitystrategy.zhenti.model.usuallyModel;

public class SchoolInfo {
	public String uni_id, uni_name, uni_intro;
}
