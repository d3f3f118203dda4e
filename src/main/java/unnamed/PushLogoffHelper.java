/*
 * Tells the push message server that a user has logged off when push is enabled, and turns every
 * failure into a PushException.
 */
package unnamed;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;
import com.beltezo.exception.NetworkException;
import com.beltezo.vendor.push.PushException;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PushLogoffHelper {

    public static void logoff(String userName) throws PushException {
        // With push disabled, the call returns without contacting the server.
        if (!SyncFlagStore.isPushEnabled()) {
            return;
        }

        List<HttpClientHelper.NameValuePair> params = new ArrayList<>();
        params.add(new HttpClientHelper.NameValuePair("Cmd", "logoff"));
        params.add(new HttpClientHelper.NameValuePair("UDID", CommonUtil.getUuid()));
        String encryptName;
        // The user name is encrypted before it is added to the query.
        encryptName = CipherUtils.encryptDefault(userName);
        params.add(new HttpClientHelper.NameValuePair("UserName", encryptName));
        params.add(new HttpClientHelper.NameValuePair("ProductName", CommonUtil.getChannelName()));

        try {
            String response = HttpClientHelper.getInstance().getForString(ApiUrlConfig.getInstance().getMessageUrl(), params);
            LogHelper.logMessage("", "base", "BasePushClientManager", "Response: " + response);

            // An empty reply counts as a failure with a generic message.
            if (TextUtils.isEmpty(response)) {
                String errorMsg = BaseApplication.application.getString(R.string.base_common_res_id_27);
                throw new PushException(errorMsg);
            }

            JSONObject json = new JSONObject(response);
            // ResCode 0 means success; a missing ResCode throws JSONException, which is reported
            // with its own message string.
            int resCode = json.getInt("ResCode");
            if (resCode == 0) {
                LogHelper.logMessage("", "base", "BasePushClientManager", BaseApplication.application.getString(R.string.BasePushClientManager_res_id_0));
            } else {
                throw new PushException(json.getString("ResMsg"));
            }
        } catch (JSONException e) {
            throw new PushException(BaseApplication.application.getString(R.string.BasePushClientManager_res_id_2));
        } catch (NetworkException e) {
            throw new PushException(e.getMessage());
        } catch (Exception e) {
            // This catch also takes the PushExceptions thrown above and rewraps them with the same
            // message, so callers see one exception type.
            throw new PushException(e.getMessage());
        }
    }
}
