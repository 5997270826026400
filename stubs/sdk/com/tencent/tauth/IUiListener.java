// Stand-in for Tencent QQ Connect's IUiListener: the result callbacks of login.
package com.tencent.tauth;

public interface IUiListener {

	public void onComplete(Object response);

	public void onError(UiError e);

	public void onCancel();
}
