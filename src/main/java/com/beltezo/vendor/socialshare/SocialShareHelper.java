/*
 * Shortens URLs through a server endpoint. shortenUrl wraps the source URL in JSON and encrypts it
 * with a random 16-character key. It encrypts that key separately and sends both, as sid and ikey,
 * to baseUrl + "/url.do" with opt=curl. It returns the reply's "url" field, or null on any
 * failure. shortenUrlAsync runs this on an IOAsyncTask against URLConfig.appApiUrl and reports the
 * outcome through ShortUrlCallback in onPostExecute.
 */
package com.beltezo.vendor.socialshare;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.common.url.URLConfig;
import com.beltezo.exception.NetworkException;
import com.ixterio.worker.IOAsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.BaseApplication;
import unnamed.CipherUtils;
import unnamed.HttpClientHelper;
import unnamed.LogHelper;

/*
 * 社交化分享Helper， 提供url压缩等功能
 */

public class SocialShareHelper {

    public interface ShortUrlCallback {
        /**
         * Receives the shortened URL. onFailure instead gets a localized message loaded from
         * resources.
         */
        void onSuccess2(String string);
        void onFailure(String message);
    }

    /*
     * 异步方式将url压缩为短连接
     */
    public static void shortenUrlAsync(final String url, final ShortUrlCallback callback) {

        new IOAsyncTask<Void, Void, String>() {

            @Override
            public String doInBackground(Void... params) {
                String shortenedUrl = null;
                // An empty url skips the network call, so the result stays null and the callback
                // gets onFailure.
                if (! TextUtils.isEmpty(url)) {
                    shortenedUrl = shortenUrl(URLConfig.appApiUrl, url);
                }
                return shortenedUrl;
            }

            @Override
            public void onPostExecute(String result) {
                // This branch tests result, so onSuccess2 only receives a shortened url when
                // shortening succeeded.
                if (!TextUtils.isEmpty(result)) {
                    callback.onSuccess2(result);
                } else {
                    callback.onFailure(BaseApplication.application.getString(R.string.SocialShareHelper_res_id_0));
                }
            }
        }.execute();

    }

    /*
     * 以同步方式将url压缩为短连接
     */
    public static String shortenUrl(String baseUrl, String url) {

        JSONObject encryptedObject = new JSONObject();
        String sid = null;
        String ikey = null;
        try {
            encryptedObject.put("SourceUrl", url);
            // The random key encrypts the payload, and the key itself is sent encrypted with
            // encryptDefault as ikey.
            String rawKey = CipherUtils.randomString(16);
            if (!TextUtils.isEmpty(rawKey)) {
                // An encryption failure is logged here, leaving sid or ikey empty. The request is
                // then skipped and the method returns null.
                try {
                    sid = CipherUtils.encryptWithKey(encryptedObject.toString(), rawKey);
                    ikey = CipherUtils.encryptDefault(rawKey);
                } catch (Exception e) {
                    LogHelper.logCaught("", "base", "SocialShareHelper", e);
                }
            }

            if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(ikey)) {
                JSONObject object = new JSONObject();
                object.put("sid", sid);
                object.put("ikey", ikey);

                List<HttpClientHelper.NameValuePair> params = new ArrayList<HttpClientHelper.NameValuePair>();
                params.add(new HttpClientHelper.NameValuePair("opt", "curl"));
                params.add(new HttpClientHelper.NameValuePair("json", object.toString()));

                String urlString = baseUrl + "/url.do";

                String result = HttpClientHelper.getInstance().getForString(urlString, params);
                // An empty response body counts as failure.
                if (TextUtils.isEmpty(result)){
                    return null;
                }

                JSONObject shortenUrlResult = new JSONObject(result);
                // The reply is expected to look like {"status":true,"url":"..."}. A missing or
                // mistyped field throws JSONException, which the catch below turns into a null
                // result.
                if (shortenUrlResult.getBoolean("status")) {
                    return shortenUrlResult.getString("url");
                } else {
                    String errMsg = shortenUrlResult.getString("errMsg");
                    String errCode = shortenUrlResult.getString("errCode");
                    return null;
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "SocialShareHelper", e);
        } catch (NetworkException e) {
            LogHelper.logCaught("", "base", "SocialShareHelper", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "SocialShareHelper", e);
        }


        // Reached when the key or either encrypted value is empty, or after any exception has been
        // logged.
        return null;
    }

}
