/*
 * Carries the three inputs of one request to NetAsyncTask: the address, an XML string and form
 * parameters. A null parameter list makes the task use GET instead of POST.
 */
package com.sz.vidonn2.net;

import java.util.List;

import org.apache.http.NameValuePair;

/**
 * 一次网络请求的参数：地址、XML串、表单参数（为null时用GET）
 */
public class AESXmlStr {

	private String url;
	private String xmlstr;
	private List<NameValuePair> param;

	public AESXmlStr(String url, String xmlstr, List<NameValuePair> param) {
		this.url = url;
		this.xmlstr = xmlstr;
		this.param = param;
	}

	public String getUrl() {
		return url;
	}

	public String getXmlstr() {
		return xmlstr;
	}

	public List<NameValuePair> getParam() {
		return param;
	}
}
