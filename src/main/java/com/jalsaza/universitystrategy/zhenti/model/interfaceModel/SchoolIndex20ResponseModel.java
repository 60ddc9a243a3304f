/*
 * Gson shape of the school index reply: res holds a tag list and a school list, with field names
 * matching the JSON keys.
 */
package com.jalsaza.universitystrategy.zhenti.model.interfaceModel;

import java.util.List;

import com.jalsaza.universitystrategy.zhenti.model.usuallyModel.SchoolInfo;

public class SchoolIndex20ResponseModel extends InterfaceResponseBase {
	public Res res;

	public static class Res {
		public List<Tag> tag_list;
		public List<SchoolInfo> school_list;
	}

	public static class Tag {
		public String tag_id;
		public String tag_name;
	}
}
