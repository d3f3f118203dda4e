package unnamed;

import android.text.TextUtils;

import com.beltezo.http.ApiError;

import java.io.IOException;

/**
 * The forum (BBS) user of the signed-in account. The forum API is called with the app's own
 * authorization header (BbsUserApi), so fetching the forum user both signs the account in to the
 * forum and loads its profile; the forum uid is kept per account in AccountInfoPrefs, where the
 * personal-center pages read it (my threads, following, favorites).
 */
public final class BbsUserManager {

    private BbsUserManager() {
    }

    /** Fetches the forum user of the signed-in account and keeps its uid; true on success. */
    public static boolean loadUserInfo() throws Exception {
        String account = AccountManager.getAccountName();
        if (TextUtils.isEmpty(account)) {
            return false;
        }
        UserInfoResponse response;
        try {
            response = BbsUserApi.Companion.createApi().getBbsUserInfo().execute().body();
        } catch (IOException e) { // any ApiError of the answer (the forum's refusal, a code but 1000, or an unreadable answer) is false
            if (!(e.getCause() instanceof ApiError)) {
                throw e;
            }
            return false;
        }
        if (response == null || !response.isSuccess() || response.getData() == null) {
            return false;
        }
        AccountInfoPrefs.setBbsUserId(account, response.getData().uid);
        return true;
    }

    /** Forum sign-in of the signed-in account: true once its forum user is loaded. */
    public static boolean login() throws Exception {
        return loadUserInfo();
    }
}
