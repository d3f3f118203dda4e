/*
 * Builds the name/value request parameter lists for loan login, verification and bank queries, and
 * parses the server's available-bank JSON into Bank objects from BankRegistry. Login names, the
 * value sent as udid and the login JSON pass through CipherUtils before being added; the other
 * fields go in as plain strings. The two methods that handle JSON return null when a JSONException
 * occurs, so callers must tell a null result apart from an empty list.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.beltezo.loan.biz.model.bank.Bank;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoanRequestHelper {

    /**
     * Parameters map to wire keys that differ from their names: isVip is sent as "entry" and
     * needVerify as "code". Only the login name is encrypted.
     */
    public static List<HttpClientHelper.NameValuePair> buildLoginParams(String loginName, String needVerify, String isVip) {
        List<HttpClientHelper.NameValuePair> loginParams = new ArrayList<>();
        loginParams.add(new HttpClientHelper.NameValuePair("loginName", CipherUtils.encryptWithRandomPrefix(loginName)));
        loginParams.add(new HttpClientHelper.NameValuePair("entry", isVip));
        loginParams.add(new HttpClientHelper.NameValuePair("code", needVerify));
        return loginParams;
    }

    /**
     * Six fields are always added in a fixed order, with the appVersion value encrypted under
     * "udid". The entry, sessionId and polling values are appended only when non-empty.
     */
    public static List<HttpClientHelper.NameValuePair> buildLoanParams(VerificationRequest verificationRequest) {
        List<HttpClientHelper.NameValuePair> loanParams = new ArrayList<>();
        try {
            loanParams.add(new HttpClientHelper.NameValuePair("productName", verificationRequest.appId));
            loanParams.add(new HttpClientHelper.NameValuePair("productVersion", verificationRequest.deviceId));
            loanParams.add(new HttpClientHelper.NameValuePair("loginNameType", verificationRequest.userType));
            loanParams.add(new HttpClientHelper.NameValuePair("autoIdentifyLoginVerificationCodeMode", verificationRequest.needVerify));
            loanParams.add(new HttpClientHelper.NameValuePair("protocolVersion", verificationRequest.apiVersion));
            loanParams.add(new HttpClientHelper.NameValuePair("udid", CipherUtils.encryptWithRandomPrefix(verificationRequest.appVersion)));
            if (verificationRequest.authContext != null) {
                // The credentials are packed into one JSON object and encrypted as a single
                // "logon" value. verifyType and verifyCode are added only as a pair, when both
                // first and second are non-empty, and idCardNo only when extra is non-empty.
                JSONObject jsonLogin = new JSONObject();
                jsonLogin.put("loginName", verificationRequest.authContext.value);
                jsonLogin.put("password", verificationRequest.authContext.label);
                jsonLogin.put("bankCode", verificationRequest.authContext.key);
                if (!TextUtils.isEmpty(verificationRequest.authContext.first) && !TextUtils.isEmpty(verificationRequest.authContext.second)) {
                    jsonLogin.put("verifyType", verificationRequest.authContext.first);
                    jsonLogin.put("verifyCode", verificationRequest.authContext.second);
                }
                if (!TextUtils.isEmpty(verificationRequest.authContext.extra)) {
                    jsonLogin.put("idCardNo", verificationRequest.authContext.extra);
                }
                loanParams.add(new HttpClientHelper.NameValuePair("logon", CipherUtils.encryptWithRandomPrefix(jsonLogin.toString())));
            }
            if (!TextUtils.isEmpty(verificationRequest.bizSource)) {
                loanParams.add(new HttpClientHelper.NameValuePair("entry", verificationRequest.bizSource));
            }
            if (!TextUtils.isEmpty(verificationRequest.sessionId)) {
                loanParams.add(new HttpClientHelper.NameValuePair("sessionId", verificationRequest.sessionId));
            }
            if (!TextUtils.isEmpty(verificationRequest.isVip)) {
                loanParams.add(new HttpClientHelper.NameValuePair("polling", verificationRequest.isVip));
            }

        } catch (JSONException e) {
            // A JSON failure discards the partly built list and returns null instead of an
            // incomplete parameter set.
            LogHelper.logCaught("贷款", "loan", "LoanRequestHelper", e);
            return null;
        }
        return loanParams;
    }

    /**
     * Besides the bank code, four fixed values describe an import request. sessionId is added only
     * when non-empty.
     */
    public static List<HttpClientHelper.NameValuePair> buildBankParams(String bankCode, @Nullable String sessionId) {
        List<HttpClientHelper.NameValuePair> bankParams = new ArrayList<>();
        bankParams.add(new HttpClientHelper.NameValuePair("bankCode", bankCode));
        bankParams.add(new HttpClientHelper.NameValuePair("businessType", "import"));
        bankParams.add(new HttpClientHelper.NameValuePair("clientType", "terminal"));
        bankParams.add(new HttpClientHelper.NameValuePair("cardType", "1"));
        bankParams.add(new HttpClientHelper.NameValuePair("entry", "0"));
        if (!TextUtils.isEmpty(sessionId)) {
            bankParams.add(new HttpClientHelper.NameValuePair("sessionId", sessionId));
        }
        return bankParams;
    }

    /**
     * Empty input returns an empty list, while malformed JSON returns null. For each entry in
     * AvailableBankList, each bankState adds the bank when its "entry" equals the registry bank's
     * login entrance and its isDisplayEntry reads as the string "true". A bank with two matching
     * states is therefore added twice.
     */
    public static List<Bank> parseAvailableBanks(String mCommitVerification) {
        List<Bank> availableBanks = new ArrayList<>();
        try {
            if (!TextUtils.isEmpty(mCommitVerification)) {
                JSONObject object = new JSONObject(mCommitVerification);
                String list = object.get("AvailableBankList").toString();
                JSONArray banks = new JSONArray(list);
                for (int i = 0; i < banks.length(); i++) {
                    JSONObject bank = (JSONObject) banks.get(i);
                    String bankCode = bank.get("bankCode").toString();
                    JSONArray bankStates = new JSONArray(bank.get("bankState").toString());
                    for (int j = 0; j < bankStates.length(); j++) {
                        JSONObject bankState = (JSONObject) bankStates.get(j);
                        String bankStatesId = bankState.get("entry").toString();
                        String isDisplayEntry = bankState.get("isDisplayEntry").toString();
                        if (bankStatesId.equals(BankRegistry.getBank(bankCode).getLoginAble().getLoginEntrance()) && "true".equals(isDisplayEntry)) {
                            availableBanks.add(BankRegistry.getBank(bankCode));
                        }
                    }
                }
            }
        } catch (JSONException e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestHelper", e);
            return null;
        }
        return availableBanks;
    }

    /**
     * Uses CipherUtils.encrypt rather than the random-prefix variant, applied to a fixed prefix
     * joined to the login name.
     */
    public static List<HttpClientHelper.NameValuePair> buildMcheckParams(String loginName) {
        List<HttpClientHelper.NameValuePair> mcheckParams = new ArrayList<>();
        mcheckParams.add(new HttpClientHelper.NameValuePair("mcheck", CipherUtils.encrypt("exampleHouseHolder_" + loginName)));
        return mcheckParams;
    }
}
