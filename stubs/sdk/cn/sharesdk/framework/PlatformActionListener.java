// Stand-in for ShareSDK's PlatformActionListener: the result callbacks of authorize and share.
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

	public void onError(Platform platform, int action, Throwable t);

	public void onComplete(Platform platform, int action, HashMap<String, Object> res);

	public void onCancel(Platform platform, int action);
}
