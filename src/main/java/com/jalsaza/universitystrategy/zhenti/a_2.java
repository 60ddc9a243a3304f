package com.jalsaza.universitystrategy.zhenti;

public class a_2 {
	public static String d = "http://127.0.0.1:8080/";
	public static String l = "api/splash";
	public static String w = "api/school/index";
	public static String aj = d + "major";
	public static String c = "2058622";
	public static boolean a = false;
}
