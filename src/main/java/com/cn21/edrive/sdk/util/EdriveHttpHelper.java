package com.cn21.edrive.sdk.util;

import com.dorbedor.base.HttpHelper;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * POSTs of the cloud-drive API: the params as a form (multipart when a file goes with them).
 */
public class EdriveHttpHelper extends HttpHelper {

	/**
	 * The response is returned open: the caller reads or closes its body.
	 */
	public Response okHttpPost(String url, List<NameValuePair> paramList, List<NameValuePair> headerList, File file)
			throws IOException {
		RequestBody body;
		if (file == null) {
			FormBody.Builder form = new FormBody.Builder();
			if (paramList != null) {
				for (NameValuePair pair : paramList) {
					form.add(pair.getName(), pair.getValue() != null ? pair.getValue() : "");
				}
			}
			body = form.build();
		} else {
			MultipartBody.Builder multipart = new MultipartBody.Builder().setType(MultipartBody.FORM);
			if (paramList != null) {
				for (NameValuePair pair : paramList) {
					multipart.addFormDataPart(pair.getName(), pair.getValue() != null ? pair.getValue() : "");
				}
			}
			multipart.addFormDataPart("file", file.getName(),
					RequestBody.create(MediaType.parse("application/octet-stream"), file));
			body = multipart.build();
		}
		Request.Builder requestBuilder = new Request.Builder().url(url).post(body);
		if (headerList != null && headerList.size() > 0) {
			requestBuilder.headers(getRequestHeaders(headerList));
		}
		return mOkHttpClient.newCall(requestBuilder.build()).execute();
	}
}
