// Stand-in for ShareSDK's Twitter platform: only its name and its ShareParams (see cn.sharesdk.framework.Platform).
package cn.sharesdk.twitter;

import cn.sharesdk.framework.Platform;

public class Twitter {
	public static final String NAME = "Twitter";

	public static class ShareParams extends Platform.ShareParams {
	}
}
