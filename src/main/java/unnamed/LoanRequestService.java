/*
 * Lazily created singleton that sends the loan requests. Each method gets its URL from ApiUrls,
 * builds name-value parameters through LoanRequestHelper, a LogonParamBuilder or the bank
 * registry, fetches the response text with HttpClientHelper.getForString and parses it. No method
 * throws; every failure is logged with LogHelper.logCaught. After a failure, getSupportedBanks and
 * queryLoanInfo pass a null body on to their parsers, while the card queries, postSignedRequest
 * and requestProduct return null.
 */
package unnamed;

import androidx.annotation.Nullable;

import com.beltezo.exception.NetworkException;
import com.beltezo.loan.biz.model.BankLoginAble;
import com.beltezo.loan.biz.model.bank.Bank;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 贷款网络请求服务。
 *
 */
public final class LoanRequestService {

    /**
     * Private, so the only instance is the one held by LoanServiceHolder.
     */
    private LoanRequestService() {}

    /**
     * 单例持有者，采用静态内部类实现懒加载。
     */
    private static class LoanServiceHolder {
        /**
         * The holder class is initialized on the first getInstance call, and JVM class
         * initialization runs only once, so the instance is built once even with concurrent
         * callers.
         */
        public static final LoanRequestService INSTANCE = new LoanRequestService();
    }

    /**
     * 获取 LoanRequestService 实例。
     *
     * @return 单例实例
     */
    public static LoanRequestService getInstance() {
        return LoanServiceHolder.INSTANCE;
    }

    /**
     * 上报所有银行的登录方式并解析返回的银行列表。
     *
     * @return 银行列表
     */
    public List<Bank> getSupportedBanks() {
        // Stays null when any step below throws, and parseAvailableBanks then receives null.
        String responseBody = null;
        JSONArray loginModes = new JSONArray();

        try {
            // 收集所有银行的登录方式
            Map<String, Bank> allBanks = BankRegistry.getAllBanks();
            // Iterates the registry's HashMap, so banks appear in hash order rather than
            // registration order.
            for (String code : allBanks.keySet()) {
                Bank bank = allBanks.get(code);
                BankLoginAble loginAble = bank.getLoginAble();
                // Banks without a login mode are left out of the report entirely.
                if (loginAble == null) {
                    continue;
                }

                // The list always has exactly one element, so each bank gets a one-entry array.
                List<BankLoginAble> bankLoginAbles = new ArrayList<BankLoginAble>();
                bankLoginAbles.add(loginAble);

                JSONArray jsonArray = new JSONArray();
                for (BankLoginAble item : bankLoginAbles) {
                    JSONObject jsonObj = new JSONObject();
                    jsonObj.put("entry", item.getLoginEntrance());
                    jsonObj.put("value", item.getLoginValue());
                    jsonArray.put(jsonObj);
                }

                JSONObject bankObj = new JSONObject();
                bankObj.put("bankCode", code);
                bankObj.put("loginModeVersion", jsonArray);
                // Each bank adds an object shaped like {"bankCode": "ICBC", "loginModeVersion":
                // [{"entry": ..., "value": ...}]}.
                loginModes.put(bankObj);
            }

            // 构建请求参数
            List<HttpClientHelper.NameValuePair> params = new ArrayList<HttpClientHelper.NameValuePair>();
            params.add(new HttpClientHelper.NameValuePair("version", Integer.toString(2)));
            params.add(new HttpClientHelper.NameValuePair("productName", "android-mymoneyprohuawei"));
            // The whole array is sent as one JSON string in a single parameter.
            params.add(new HttpClientHelper.NameValuePair("ebankLoginModeVersion", loginModes.toString()));

            responseBody = HttpClientHelper.getInstance().getForString(
                    ApiUrls.getInstance().getBankStateUrl(), params);
        } catch (NetworkException e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
        } catch (JSONException e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
        } catch (Exception e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
        }

        // Runs even after a failure, in which case the parser is called with null.
        return LoanRequestHelper.parseAvailableBanks(responseBody);
    }

    /**
     * 请求验证码接口并解析响应。
     *
     * @param bankBid 银行标识（bid）
     * @param cardList 可为 null
     * @return 解析后的响应
     */
    public VerifyCodeResponse queryLoanInfo(String bankBid, @Nullable String cardList) {
        String apiResponse = null;
        try {
            String apiUrl = ApiUrls.getInstance().getValidationCodeUrl();
            List<HttpClientHelper.NameValuePair> params =
                    LoanRequestHelper.buildBankParams(bankBid, cardList);
            apiResponse = HttpClientHelper.getInstance().getForString(apiUrl, params);
        } catch (NetworkException e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
        } catch (Exception e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
        }

        // Called with null when the request threw, the same as in getSupportedBanks.
        return VerifyCodeResponse.parse(apiResponse);
    }

    /**
     * 查询银行卡列表。
     *
     * @return 银行卡列表，失败返回 null
     */
    public List<CardholderItem> queryBankCards(String username, String password, String bankBid) {
        String apiResponse = null;
        // An empty list means the server answered with a resultCode other than 0; null means the
        // request or the parsing failed.
        List<CardholderItem> items = new ArrayList<CardholderItem>();

        try {
            String apiUrl = ApiUrls.getInstance().getUseBankCardListUrl();
            List<HttpClientHelper.NameValuePair> params =
                    LoanRequestHelper.buildLoginParams(username, password, bankBid);
            apiResponse = HttpClientHelper.getInstance().getForString(apiUrl, params);
            JSONObject root = new JSONObject(apiResponse);
            // get throws JSONException when resultCode is missing, which also ends in null rather
            // than an empty list.
            Object resultCode = root.get("resultCode");

            // Compared through toString, so both the number 0 and the string "0" count as success.
            if (resultCode != null && "0".equals(resultCode.toString())) {
                // bankCardList is re-parsed from its string form, and each element becomes a
                // CardholderItem built with false as its second argument.
                JSONArray array = new JSONArray(root.get("bankCardList").toString());
                for (int i = 0; i < array.length(); ++i) {
                    CardholderItem card = new CardholderItem(array.getString(i), false);
                    items.add(card);
                }
            }
        } catch (NetworkException e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
            return null;
        } catch (JSONException e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
            return null;
        } catch (Exception e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
            return null;
        }

        return items;
    }

    /**
     * 查询卡片列表。
     *
     * @return 卡片列表，失败返回 null
     */
    public List<CardholderItem> queryCardList(String key) {
        List<CardholderItem> items = new ArrayList<CardholderItem>();

        try {
            String apiUrl = ApiUrls.getInstance().getHouseholderUrl();
            List<HttpClientHelper.NameValuePair> params = LoanRequestHelper.buildMcheckParams(key);
            String apiResponse = HttpClientHelper.getInstance().getForString(apiUrl, params);
            // A body that does not parse as a JSON object throws here, and the method returns
            // null.
            JSONObject root = new JSONObject(apiResponse);
            Object responseCode = root.get("responseCode");

            // Same pattern as queryBankCards, keyed on responseCode SUCCESS and responseList; any
            // other code gives an empty list.
            if (responseCode != null && "SUCCESS".equals(responseCode.toString())) {
                JSONArray array = new JSONArray(root.get("responseList").toString());
                for (int i = 0; i < array.length(); ++i) {
                    CardholderItem card = new CardholderItem(array.getString(i), false);
                    items.add(card);
                }
            }
        } catch (NetworkException e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
            return null;
        } catch (JSONException e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
            return null;
        } catch (Exception e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
            return null;
        }

        return items;
    }

    /**
     * 发送验证请求到后端。
     *
     * @param request 验证请求参数
     * @return 服务器响应字符串，失败返回 null
     */
    public String postRequestFor(VerificationRequest request) {
        List<HttpClientHelper.NameValuePair> formParams = LoanRequestHelper.buildLoanParams(request);
        // Builds the form from the request and reuses the static sender, so both entry points go
        // to the same logon URL.
        return postSignedRequest(formParams);
    }

    /**
     * 提交表单参数到后端。
     *
     * @param formParams 表单参数列表
     * @return 服务器响应字符串，失败返回 null
     */
    public static String postSignedRequest(List<HttpClientHelper.NameValuePair> formParams) {
        String response = null;
        try {
            String url = ApiUrls.getInstance().getLogonUrl();
            response = HttpClientHelper.getInstance().getForString(url, formParams);
        } catch (NetworkException e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
        } catch (Exception e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
        }
        // null when the URL lookup or the request threw.
        return response;
    }

    /**
     * 提交参数并解析响应。
     *
     * @param request 参数构建器
     * @return 参数响应，失败返回 null
     */
    public VerifyResponse requestProduct(LogonParamBuilder request) {
        VerifyResponse response = null;

        try {
            String url = ApiUrls.getInstance().getMobileCreditUrl();
            List<HttpClientHelper.NameValuePair> params = request.buildRequestParams();
            String rawJson = HttpClientHelper.getInstance().getForString(url, params);
            // fromJson gets the raw text; an exception at any step leaves response null.
            response = VerifyResponse.fromJson(rawJson);
        } catch (NetworkException e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
        } catch (Exception e) {
            LogHelper.logCaught("贷款", "loan", "LoanRequestService", e);
        }

        return response;
    }

}
