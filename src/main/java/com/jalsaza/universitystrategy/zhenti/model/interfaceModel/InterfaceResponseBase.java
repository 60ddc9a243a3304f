/*
 * Error code and message fields that API reply models inherit for Gson.
 */
package com.jalsaza.universitystrategy.zhenti.model.interfaceModel;

public class InterfaceResponseBase {
	public String errcode;
	public String errmsg;
}
