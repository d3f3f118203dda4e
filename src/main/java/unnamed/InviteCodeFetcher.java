/*
 * Asks SsjApi for the status of an invite code and returns the response body as a string.
 */
package unnamed;

import com.beltezo.api.SsjApi;
import com.beltezo.exception.NetworkException;

import okhttp3.ResponseBody;

public class InviteCodeFetcher {
    public InviteCodeFetcher() {
    }

    public String fetchInviteCodeStatus(String inviteCode) {
        try {
            // Any exception, network or other, is logged under the same tags and the method then
            // returns null.
            return ((ResponseBody)SsjApi.Companion.create().getInviteCodeStatus(inviteCode).b0()).string();
        } catch (NetworkException e) {
            LogHelper.logCaught("", "bookop", "MultiAccountDataSource", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "bookop", "MultiAccountDataSource", e);
        }

        return null;
    }
}
