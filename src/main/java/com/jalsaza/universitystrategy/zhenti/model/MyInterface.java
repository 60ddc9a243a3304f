/*
 * Groups listener interfaces: one asks a page to load its data, the other receives share results
 * and the closing of the share popup.
 */
package com.jalsaza.universitystrategy.zhenti.model;

import cn.sharesdk.framework.Platform;

public interface MyInterface {
	interface IIndexViewPagerInitData {
		void InitIndexData(int loadTime);
	}

	interface IShareListener {
		void OnShareCancel(Platform platform);
		void OnShareComplete(Platform platform);
		void OnShareError(Platform platform, String info);
		void OnPopClose();
	}
}
