/*
 * Runs one request off the main thread, using only params[0]: GET when its parameter list is null,
 * otherwise POST. The reply text goes to onPostExecute.
 */
package com.sz.vidonn2.net;

import android.os.AsyncTask;

/**
 * 后台执行网络请求，结果交给子类的onPostExecute
 */
public class NetAsyncTask extends AsyncTask<AESXmlStr, Integer, String> {

	@Override
	protected String doInBackground(AESXmlStr... params) {
		NetService ns = new NetService(params[0].getUrl(), params[0].getXmlstr(), params[0].getParam());
		if (params[0].getParam() == null) {
			return ns.HttpToServiceGet();
		}
		return ns.HttpToService();
	}
}
