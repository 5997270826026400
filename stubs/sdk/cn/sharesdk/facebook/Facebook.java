// Stand-in for ShareSDK's Facebook platform: only its name and its ShareParams (see cn.sharesdk.framework.Platform).
package cn.sharesdk.facebook;

import cn.sharesdk.framework.Platform;

public class Facebook {
	public static final String NAME = "Facebook";

	public static class ShareParams extends Platform.ShareParams {
	}
}
