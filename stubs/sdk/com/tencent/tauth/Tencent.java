// Stand-in for Tencent QQ Connect (com.tencent.tauth.Tencent): it holds no account, so login reports an error
// through the listener, unless a test gave it an account (setTestAccount); then login completes with that account's token.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class Tencent {
	private static String testOpenId;
	private static String testToken;
	private static String testExpiresIn;
	private String openId;
	private String accessToken;

	private Tencent() {
	}

	public static Tencent createInstance(String appId, Context context) {
		return new Tencent();
	}

	/** For tests only: the account the next logins sign in to; null openId removes it. */
	public static void setTestAccount(String openId, String token, String expiresIn) {
		testOpenId = openId;
		testToken = token;
		testExpiresIn = expiresIn;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	/**
	 * expiresIn is ignored in this stub, unlike Tencent, which keeps it with the token.
	 */
	public void setAccessToken(String token, String expiresIn) {
		accessToken = token;
	}

	public void logout(Context context) {
		openId = null;
		accessToken = null;
	}

	/**
	 * login answers at once here with no screen, while Tencent's opens the QQ sign-in page or app.
	 */
	public void login(Activity activity, String scope, IUiListener listener) {
		if (testOpenId == null) {
			listener.onError(new UiError());
			return;
		}
		try {
			JSONObject values = new JSONObject();
			values.put("access_token", testToken);
			values.put("openid", testOpenId);
			values.put("expires_in", testExpiresIn);
			listener.onComplete(values);
		} catch (JSONException e) {
			listener.onError(new UiError());
		}
	}
}
