// Stand-in for the ShareSDK entry point (cn.sharesdk.framework.ShareSDK): hands out the stand-in platforms; no account, no network.
package cn.sharesdk.framework;

import android.content.Context;

public class ShareSDK {

	/**
	 * initSDK does nothing here, unlike ShareSDK's, which sets the SDK up.
	 */
	public static void initSDK(Context context) {
	}

	public static Platform getPlatform(Context context, String name) {
		return new Platform(name);
	}
}
