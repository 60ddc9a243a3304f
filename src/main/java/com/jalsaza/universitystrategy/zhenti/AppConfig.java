/*
 * Static, writable settings read at call time; majorQueryUrl is joined once at class load, so a
 * later change to apiDomain never reaches it.
 */
package com.jalsaza.universitystrategy.zhenti;

public class AppConfig {
	public static String apiDomain = "http://127.0.0.1:8080/";
	public static String splashPath = "api/splash";
	public static String schoolIndexPath = "api/school/index";
	public static String majorQueryUrl = apiDomain + "major";
	public static String adPlaceId = "2058622";
	public static boolean skipSplashRequest = false;
}
