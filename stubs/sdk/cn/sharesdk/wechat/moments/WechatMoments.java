// Stand-in for ShareSDK's WechatMoments platform: only its ShareParams (see cn.sharesdk.framework.Platform).
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments {

	public static class ShareParams extends Platform.ShareParams {
		/**
		 * The stub's share never reads shareType, while ShareSDK's Wechat platforms use it to
		 * choose what to post.
		 */
		private int shareType;

		public void setShareType(int shareType) {
			this.shareType = shareType;
		}
	}
}
