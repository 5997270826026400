// Stand-in for a ShareSDK share platform: it holds no account, so it is not valid, authorize reports an error and
// share reports an error, unless a test marked the platform authorized (setAuthorized); then share keeps the text
// and image (getShared) and reports completion.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;
import java.util.HashSet;

public class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_SHARE = 9;
	private static HashSet<String> authorized = new HashSet<String>();
	private static HashMap<String, ShareParams> shared = new HashMap<String, ShareParams>();
	private String name;
	private PlatformActionListener listener;

	Platform(String name) {
		this.name = name;
	}

	/** For tests only: marks a platform authorized (or not) and forgets what it got. */
	public static void setAuthorized(String name, boolean yes) {
		shared.remove(name);
		if (yes) {
			authorized.add(name);
		} else {
			authorized.remove(name);
		}
	}

	/** For tests: what the platform last got by share, or null. */
	public static ShareParams getShared(String name) {
		return shared.get(name);
	}

	public boolean isValid() {
		return authorized.contains(name);
	}

	public void setPlatformActionListener(PlatformActionListener l) {
		listener = l;
	}

	/**
	 * authorize answers at once in this stub, while ShareSDK's opens the platform's sign-in flow.
	 */
	public void authorize() {
		if (listener == null) {
			return;
		}
		if (isValid()) {
			listener.onComplete(this, ACTION_AUTHORIZING, new HashMap<String, Object>());
		} else {
			listener.onError(this, ACTION_AUTHORIZING, new IllegalStateException(name + ": no account"));
		}
	}

	/**
	 * share in this stub only keeps a copy and reports completion at once, while ShareSDK's share
	 * posts to the platform and calls the listener later.
	 */
	public void share(ShareParams sp) {
		if (!isValid()) {
			if (listener != null) {
				listener.onError(this, ACTION_SHARE, new IllegalStateException(name + ": not authorized"));
			}
			return;
		}
		ShareParams kept = new ShareParams();
		kept.setText(sp.getText());
		// the caller may recycle its bitmap once share returns
		if (sp.getImageData() != null && !sp.getImageData().isRecycled()) {
			kept.setImageData(sp.getImageData().copy(Bitmap.Config.ARGB_8888, false));
		}
		shared.put(name, kept);
		if (listener != null) {
			listener.onComplete(this, ACTION_SHARE, new HashMap<String, Object>());
		}
	}

	public static class ShareParams {
		private String text;
		private Bitmap imageData;

		public void setText(String text) {
			this.text = text;
		}

		public String getText() {
			return text;
		}

		public void setImageData(Bitmap imageData) {
			this.imageData = imageData;
		}

		public Bitmap getImageData() {
			return imageData;
		}
	}
}
