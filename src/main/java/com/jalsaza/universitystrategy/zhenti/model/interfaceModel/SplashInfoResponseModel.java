/*
 * Gson shape of the splash reply, whose res holds link, domain, image and type strings.
 */
package com.jalsaza.universitystrategy.zhenti.model.interfaceModel;

public class SplashInfoResponseModel extends InterfaceResponseBase {
	public Res res;

	public static class Res {
		public String href, api_domain, image, type, img_title;
	}
}
