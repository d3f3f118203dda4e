package com.cn21.edrive.sdk.util;

import com.dorbedor.base.HttpHelper;

import java.util.List;

/**
 * GETs of the cloud-drive API, each on a fresh HttpHelper (one request per helper).
 */
public final class HttpClient2 {

	private HttpClient2() {
	}

	public static String httpGet(String url, List<HttpHelper.NameValuePair> paramList) throws Exception {
		return new HttpHelper().doGet(url, null, paramList);
	}

	public static String httpGet(String url, List<HttpHelper.NameValuePair> headerList,
			List<HttpHelper.NameValuePair> paramList) throws Exception {
		return new HttpHelper().doGet(url, headerList, paramList);
	}
}
