/*
 * Exchanges a Weibo refresh token for a new access token in the background and hands the raw
 * response text to a listener. doInBackground builds and sends the form request and stores any
 * failure in error. onPostExecute then reads that field to choose between onSuccess and onError,
 * so it must run after doInBackground on the same instance.
 */
package unnamed;

import android.os.BaseBundle;

import com.sina.weibo.sdk.auth.AccessTokenHelper$a;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public final class AccessTokenRefreshTask extends BackgroundTask {
    public String appKey;
    public Oauth2AccessToken accessToken;
    public Throwable error;
    public ResultCallback7<String> listener;

    public AccessTokenRefreshTask(String key, Oauth2AccessToken accessToken, AccessTokenHelper$a listener) {
        super();
        this.appKey = key;
        this.accessToken = accessToken;
        this.listener = listener;
    }

    @Override
    public final void onPostExecute(Object param) {
        String response = ((String)param);
        if(this.error == null) {
            if(this.listener != null) {
                this.listener.onSuccess(response);
            }

            return;
        }

        if(this.listener != null) {
            this.listener.onError(this.error);
        }
    }

    /**
     * Returns the response body as a string, or null after recording the Throwable in error; every
     * exception, including an IOException from reading, is caught by the outer handler.
     */
    @Override
    public final String doInBackground() {
        String s = null;
        try {
            HttpRequest.Builder builder = new HttpRequest.Builder();
            builder.url = "https://api.weibo.com/oauth2/access_token";
            String appKey = this.appKey;
            BaseBundle bodyParams = builder.bodyParams;
            // Null values are skipped rather than sent, so a missing app key or refresh token
            // simply omits that form field.
            if(appKey != null) {
                bodyParams.putString("client_id", appKey);
            }

            appKey = this.appKey;
            BaseBundle class3Params = builder.bodyParams;
            if(appKey != null) {
                class3Params.putString("appKey", appKey);
            }

            builder.bodyParams.putString("grant_type", "refresh_token");
            String refreshToken = this.accessToken.getRefreshToken();
            BaseBundle class3Params1 = builder.bodyParams;
            if(refreshToken != null) {
                class3Params1.putString("refresh_token", refreshToken);
            }

            InputStreamHolder streamHolder = HttpPoster.send(new HttpRequest(builder));
            InputStream inStream = streamHolder.stream;

            try {
                ByteArrayOutputStream outStream = new ByteArrayOutputStream();
                byte[] data = new byte[1024];
                int count;
                // Copies the body in 1024-byte chunks until read returns -1; toString then decodes
                // with the platform default charset.
                while((count = inStream.read(data)) != (-1)) {
                    outStream.write(data, 0, count);
                }

                String tempString = outStream.toString();
                outStream.close();
                return tempString;
            }
            catch(IOException e) {
                throw e;
            }
            finally {
                // Closing errors are ignored so they cannot replace a result already returned or
                // an exception already in flight.
                try {
                    inStream.close();
                }
                catch(IOException closeError) {
                }
            }
        }
        catch(Throwable e2) {
            e2.printStackTrace();
            this.error = e2;
        }

        return s;
    }
}
