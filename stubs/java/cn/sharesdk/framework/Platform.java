package cn.sharesdk.framework;

/** Stand-in for ShareSDK's Platform, which is not served: no share service can be reached here, so share fails. */
public class Platform {
	private final String name;

	public Platform(String name) {
		this.name = name;
	}

	public void share(String title, String image) throws Exception {
		throw new Exception(name + ": no share service");
	}
}
