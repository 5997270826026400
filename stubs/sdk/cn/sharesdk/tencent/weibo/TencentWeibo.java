// Stand-in for ShareSDK's TencentWeibo platform: only its name and its ShareParams (see cn.sharesdk.framework.Platform).
package cn.sharesdk.tencent.weibo;

import cn.sharesdk.framework.Platform;

public class TencentWeibo {
	public static final String NAME = "TencentWeibo";

	public static class ShareParams extends Platform.ShareParams {
	}
}
