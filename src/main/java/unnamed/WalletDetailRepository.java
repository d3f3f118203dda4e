/*
 * Loads the wallet detail page from the app server through RxJava and turns the JSON reply into an
 * ordered list of FinanceUrlLauncher display items. Side data from the same reply (account-rights
 * notice, setting link, popup banner, indicator explanation, refresh flag and refresh tips) is
 * stored in fields that callers read through the getters once the Observable has emitted.
 * parseDetailJson calls the add and parse helpers in a fixed sequence, and that sequence sets the
 * order of the items on screen. A separate call, checkWaitingOrder, sends its own request and
 * returns the server's typed result without local parsing.
 */
package unnamed;

import com.beltezo.finance.biz.wallet.entrance.WalletEntranceHelper;

import com.beltezo.utils.AppInfoUtil;
import android.text.TextUtils;

import com.beltezo.base.WalletEntrance;
import com.beltezo.finance.R;
import com.beltezo.vendor.http.Networker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

import com.beltezo.utils.ChannelUtil;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WalletDetailRepository {
    /**
     * 弹窗通知信息，不需展示时为空
     */
    private PageInfo noticeBanner = new PageInfo();

    /**
     * 账户权益确认通知信息
     */
    private StatusInfo2 unconfirmNotice = new StatusInfo2();
    /**
     * Filled in place by parseSettingLink, so it keeps its previous values whenever a reply has no
     * usable settingUrl.
     */
    private NamedCount settingLink = new NamedCount();

    /**
     * Cleared and refilled by every successful parse; the getter hands out this same live list.
     */
    private List<String> refreshTips = new ArrayList<>();
    /**
     * Stays null until a reply carries a valid indicator explanation, and is reset to null when
     * that field is empty or unparseable.
     */
    private KeyValuePair popupNotice;
    /**
     * Overwritten on each successful parse and defaults to false when the reply omits canRefresh.
     */
    private boolean canRefresh = false;

    /**
     * Both branches load with refresh true. With reloadEntrance set, the entrance fetch runs first
     * and its result is discarded; an error from it reaches the subscriber through flatMap, and no
     * detail request is made.
     */
    public Observable<List<FinanceUrlLauncher>> loadDetailOrEntrance(boolean reloadEntrance) {

        if (!reloadEntrance) {

            return loadDetailWithRefresh(true);

        } else {

            return WalletEntranceHelper.getInstance().fetchWalletEntrance("QBNONE")
                    .flatMap(new Function<WalletEntrance, ObservableSource<List<FinanceUrlLauncher>>>() {
                        @Override
                        public ObservableSource<List<FinanceUrlLauncher>> apply(WalletEntrance walletEntrance) throws Exception {
                            return loadDetailWithRefresh(true);
                        }
                    });

        }
    }

    /**
     * Uses refresh false, which also stops addMaintainNotice from adding any maintenance item.
     */
    public Observable<List<FinanceUrlLauncher>> loadDetail() {
        return loadDetailWithRefresh(false);
    }

    private Observable<List<FinanceUrlLauncher>> loadDetailWithRefresh(final boolean refresh) {

        // The refresh flag picks the first request argument, 3 when refreshing and 1 otherwise.
        return Networker.createService(FinanceServerUrls.getSsjAppUrl(), WalletApi.class)
                .getWalletDetail(refresh?3:1,buildDetailParams())
                .map(new Function<ResponseBody, List<FinanceUrlLauncher>>() {
                    @Override
                    public List<FinanceUrlLauncher> apply(ResponseBody responseBody) throws Exception {
                        // Reads the whole body as one string; the parse runs inside map, so the
                        // repository fields change as each response passes through.
                        return parseDetailJson(responseBody.string(),refresh);
                    }
                });
    }

    private Map<String,String> buildDetailParams() {

        Map<String, String> map = new HashMap<>();

        JSONObject requestBody = buildRequestBody();

        // buildRequestBody returns null after a JSONException, and the request then goes out with
        // an empty parameter map.
        if (null != requestBody) {
            map.put("params",requestBody.toString());
        }

        return map;

    }

    /**
     * Builds the request wrapper: a head with fixed client values plus the app version and name,
     * an empty body, and the account name at top level.
     */
    private static JSONObject buildRequestBody() {
        try {
            JSONObject obj = new JSONObject();

            JSONObject head = new JSONObject();

            head.put("clientid", "04");
            head.put("appversion", AppInfoUtil.getVersionName(BaseApplication.application));
            head.put("appname", CommonUtil.getAppName());
            head.put("platform", "android");
            head.put("reqtype", "api");

            JSONObject body = new JSONObject();

            obj.put("head", head);
            obj.put("body", body);
            obj.put("username", AccountManager.getAccountName());

            return obj;
        } catch (JSONException e) {
            LogHelper.logCaught("投资", "finance", "WalletDetailRepository", e);
            return null;
        }
    }

    /**
     * Unlike the detail request, the reply is mapped by the service interface itself, not by this
     * class.
     */
    public Observable<WaitingOrderResult> checkWaitingOrder() {
        return Networker.createService(FinanceServerUrls.getSsjAppUrl(),WalletApi.class)
                .checkIfHasWaitingOrder(buildWaitingOrderParams());
    }


    private Map<String,String> buildWaitingOrderParams() {

        // Capacity 1 because only the "params" entry is ever stored.
        Map<String, String> map = new HashMap<>(1);

        JSONObject head = new JSONObject();
        JSONObject body = new JSONObject();


        try {
            JSONObject jr = new JSONObject();
            body.put("token", AccountPrefs.getZenlanixAccessToken());
            body.put("userName", AccountPrefs.getCurrentAccount());
            head.put("appUDID", CommonUtil.getUuid());
            head.put("appversion", AppInfoUtil.getVersionName(BaseApplication.application));
            head.put("channelId", "");
            head.put("clientId", "04");
            head.put("innerMedia", ChannelUtil.getChannel());
            head.put("outerMedia", "");
            head.put("subClientId", "");
            head.put("uid", "");
            jr.put("head", head);
            jr.put("body", body);
            // The put is the last step in the try, so a JSONException on any earlier field leaves
            // the map empty.
            map.put("params", jr.toString());
        } catch (JSONException e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        }

        return map;
    }

    public StatusInfo2 getUnconfirmNotice() {
        return unconfirmNotice;
    }

    public PageInfo getNoticeBanner() {
        return noticeBanner;
    }

    public KeyValuePair getPopupNotice() {
        return popupNotice;
    }

    public List<String> getRefreshTips() {
        return refreshTips;
    }

    public NamedCount getSettingLink() {
        return settingLink;
    }

    public boolean isCanRefresh() {
        return canRefresh;
    }

    /**
     * Returns an empty list for an empty body. If an exception occurs partway through, the items
     * added before it are still returned, and fields set by earlier helpers keep their new values.
     */
    private List<FinanceUrlLauncher> parseDetailJson(String responseBody, boolean refresh) {

        List<FinanceUrlLauncher> itemList = new ArrayList<>();

        if(TextUtils.isEmpty(responseBody)) {
            LogHelper.logDetailed("","finance","WalletDetailRepository", "missing response!!");
            return itemList;
        }

        try {
            JSONObject obj = new JSONObject(responseBody);

            String responsecode = obj.getString("code");

            boolean succeed = obj.optBoolean("succeed");

            // Success needs both code "000000" and succeed true; optBoolean yields false when
            // succeed is absent.
            if ("000000".equals(responsecode) && succeed) {

                String dataStr = obj.getString("data");
                // The data value is read as a string and parsed again as its own JSON object.
                JSONObject data = new JSONObject(dataStr);

                // 账户权益
                parseUnconfirmNotice(data.optString("unconfirmNotice"));

                // 设置链接
                parseSettingLink(data.optString("settingUrl"));

                // 维护通知
                addMaintainNotice(itemList,refresh,data.optString("maintainNotice"));

                // 总收益盈亏 今日收益
                addSummary(itemList,data.optString("summary"),data.optString("incomeLineGraph"));

                // 营销通知条 OR 分隔栏
                addNoticeCard(itemList,data.optString("marketingNotice"));

                // tags is required. If it is missing, getString throws, and parsing stops here: no
                // asset or activity items, no service call, and the popup, refresh and tip fields
                // are not updated, while the items added above stay in the list.
                JSONObject tagObj = new JSONObject(data.getString("tags"));

                // 资产
                addAssetTags(itemList,tagObj);

                addActivityItems(itemList,tagObj);

                addServiceCall(itemList,data.optString("serviceCall"));

                // 页面弹窗
                parseNoticeBanner(data.optString("popupNotice"));

                // 指标说明
                parsePopupNotice(data.optString("indicatorExplain"));

                // 可刷新
                canRefresh = data.optBoolean("canRefresh",false);

                parseRefreshTips(data.optString("refreshExplain"));

            } else {

                // When msg is missing, getString throws, the JSONException is logged, and no toast
                // is shown.
                String msg = obj.getString("msg");

                ToastUtils.show(msg);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        } catch (Exception e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        }

        return itemList;
    }

    /**
     * Adds nothing unless every field is present. Each text1 element is followed by a newline, so
     * ["a","b"] becomes "a\nb\n".
     */
    private void addServiceCall(List<FinanceUrlLauncher> itemList, String data) {
        try {
            if (TextUtils.isEmpty(data)) {
                return;
            }

            JSONObject json = new JSONObject(data);
            FinanceNoticeContent content = new FinanceNoticeContent();
            content.setState(json.getString("state"));
            content.setTitle(json.getString("title"));
            content.setType(json.getString("type"));
            content.setPhoneNumber(json.getString("phoneNumber"));

            StringBuilder builder = new StringBuilder();
            JSONArray text1 = new JSONArray(json.getString("text1"));

            for (int i = 0; i < text1.length(); i++) {
                builder.append(text1.get(i).toString()).append('\n');
            }

            content.setText1(builder.toString());
            content.setText2(json.getString("text2"));

            itemList.add(content);
        } catch (JSONException e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        } catch (Exception e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        }
    }

    /**
     * An empty value clears the field. Parsed values that are blank or the literal text "null"
     * leave the previous notice in place. A parse failure clears it.
     */
    private void parsePopupNotice(String data) {

        if (TextUtils.isEmpty(data)) {
            popupNotice = null;
            return;
        }

        try {
            // This local shadows the field, so the assignment below needs this. to reach the
            // field.
            KeyValuePair popupNotice = new KeyValuePair();

            JSONObject obj = new JSONObject(data);

            popupNotice.key = obj.getString("title");
            popupNotice.value = obj.getString("content");

            // 内容无效时保留原值
            if (!StringUtils5.isEmptyText(popupNotice.key)
                    && !StringUtils5.isEmptyText(popupNotice.value)
                    && !"null".equalsIgnoreCase(popupNotice.key)
                    && !"null".equalsIgnoreCase(popupNotice.value)) {
                this.popupNotice = popupNotice;
            }
        } catch (Exception e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
            // The local declared in the try is out of scope here, so this clears the field.
            popupNotice = null;
        }
    }

    /**
     * Clearing first means an empty or malformed value leaves no tips. If an element fails partway
     * through, the tips read before it remain.
     */
    private void parseRefreshTips(String data) {

        refreshTips.clear();

        if (TextUtils.isEmpty(data)) {
            return;
        }

        try {

            JSONArray tips = new JSONArray(data);

            for (int i = 0, size = tips.length(); i < size; i++) {
                refreshTips.add(tips.getString(i));
            }

        } catch (Exception e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        }

    }

    /**
     * Only incomeStr is checked for emptiness; an empty summaryStr makes the JSONObject
     * constructor throw, and the exception is logged. Both items are added only after every field
     * has been read, so either both appear or neither does.
     */
    private void addSummary(List<FinanceUrlLauncher> itemList,String summaryStr,String incomeStr) {
        try {

            if (TextUtils.isEmpty(incomeStr)) {
                return;
            }

            JSONObject summary = new JSONObject(summaryStr);

            SumMoneyInfo moneyInfoItem= new SumMoneyInfo();
            moneyInfoItem.setSumMoney(summary.getString("total"));
            moneyInfoItem.setSumMoneyColor(summary.getString("totalColor"));


            JSONObject income = new JSONObject(incomeStr);
            AccountBalanceItem accountBalanceItem = new AccountBalanceItem();
            accountBalanceItem.setAmount(summary.getString("profit"));
            accountBalanceItem.setColor(summary.getString("profitColor"));
            // profitUrl is stored as the name, and the income graph url as the remark.
            accountBalanceItem.setName(summary.getString("profitUrl"));
            accountBalanceItem.setRemark(income.getString("url"));
            accountBalanceItem.setNegativeColor(summary.getString("yesterdayProfitColor"));
            accountBalanceItem.setDisplayAmount(summary.getString("yesterdayProfit"));

            itemList.add(moneyInfoItem);
            itemList.add(accountBalanceItem);
        } catch (JSONException e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        } catch (Exception e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        }
    }

    /**
     * Adds the item only when refresh is true, showStatus is 1, and either the id differs from the
     * stored one or closeMode is 3. For example, with stored id 5 and noticeId 5, closeMode 3
     * shows it and closeMode 1 hides it. Only JSONException is caught here; other exceptions reach
     * parseDetailJson and end the whole parse.
     */
    private void addMaintainNotice(List<FinanceUrlLauncher> itemList,boolean refresh,String maintainNotice) {

        try {
            if (TextUtils.isEmpty(maintainNotice)) {
                return;
            }

            JSONObject json = new JSONObject(maintainNotice);

            ListItemModel maintainAlert= new ListItemModel();
            int closeMode = json.getInt("closeMode");
            int showStatus = json.getInt("showStatus");
            int noticeId = json.getInt("noticeId");
            int localNoticeId = AccountInfoPrefs.getMaintainNoticeId();
            if (refresh && showStatus==1 && (noticeId != localNoticeId || closeMode==3)) {
                maintainAlert.setSortOrder(closeMode);
                maintainAlert.setIconRes(json.getInt("openType"));
                maintainAlert.setLevel(json.getInt("noticeId"));
                maintainAlert.setCount(showStatus);
                maintainAlert.setTitle(json.getString("title"));
                maintainAlert.setSubtitle(json.getString("link"));
                itemList.add(maintainAlert);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        }
    }

    /**
     * Styles 1, 2 and 3 each become a different item type, and any other style is skipped. The
     * header and items are added only after the whole array has been read, so a single bad entry
     * drops the entire asset section, header included.
     */
    private void addAssetTags(List<FinanceUrlLauncher> itemList, JSONObject tags) {
        List<FinanceUrlLauncher> assetItemList = new ArrayList<>();

        if (null == tags) {
            return;
        }

        try {
            String assetStr = tags.getString("asset");
            JSONArray assetArray = new JSONArray(assetStr);

            for (int i = 0; i < assetArray.length(); ++i) {
                JSONObject json = new JSONObject(assetArray.get(i).toString());
                int tagStyle = json.getInt("tagStyle");
                if (tagStyle == 1) {
                    AssetTagItem assetTagItem = new AssetTagItem();
                    assetTagItem.setTagType("asset");
                    assetTagItem.setTagName(json.getString("tagName"));
                    assetTagItem.setContent(json.getString("content"));
                    assetTagItem.setColor(json.getString("color"));
                    assetTagItem.setIconSrc(json.getString("iconSrc"));
                    assetTagItem.setUrl(json.getString("url"));
                    assetItemList.add(assetTagItem);
                } else if (tagStyle == 2) {
                    AccountItem accountItem = new AccountItem();
                    accountItem.setTagType("asset");
                    accountItem.setIconName(json.getString("tagName"));
                    // The style-2 fields are mapped onto AccountItem setters with unrelated names:
                    // all goes to the card number, day to the secret code, iconSrc to the account
                    // name and url to the memo.
                    accountItem.setCardNumber(json.getString("all"));
                    accountItem.setColor(json.getString("allColor"));
                    accountItem.setSecretCode(json.getString("day"));
                    accountItem.setSecondaryColor(json.getString("dayColor"));
                    accountItem.setAccountName(json.getString("iconSrc"));
                    accountItem.setMemo(json.getString("url"));
                    assetItemList.add(accountItem);
                } else if (tagStyle == 3) {
                    MaskedAmountItem maskedItem = new MaskedAmountItem();
                    maskedItem.setTagType("asset");
                    maskedItem.setTagName(json.getString("tagName"));
                    maskedItem.setContent(json.getString("content"));
                    maskedItem.setColor(json.getString("color"));
                    maskedItem.setIconSrc(json.getString("iconSrc"));
                    maskedItem.setUrl(json.getString("url"));
                    assetItemList.add(maskedItem);
                }
            }

            itemList.add(new StringValue(BaseApplication.application.getString(R.string.FinanceWalletRepository_res_id_1)));
            itemList.addAll(assetItemList);
        } catch (JSONException e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        } catch (Exception e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        }

    }

    /**
     * The header is added before the loop. If an entry fails, the header and the items read so far
     * stay in the list, and no padding is added.
     */
    private void addActivityItems(List<FinanceUrlLauncher> itemList, JSONObject tags) {

        if (null == tags) {
            return;
        }

        try {
            String activityStr = tags.getString("activity");
            JSONArray activityArray = new JSONArray(activityStr);

            itemList.add(new StringValue(BaseApplication.application.getString(R.string.FinanceWalletRepository_res_id_0)));

            int count = activityArray.length();

            for (int i = 0; i < count; ++i) {
                JSONObject json = new JSONObject(activityArray.get(i).toString());
                LabelItem labelItem = new LabelItem();
                labelItem.setSelected(false);
                labelItem.setTagType("activity");
                labelItem.setName(json.getString("tagName"));
                labelItem.setCode(json.getString("content"));
                labelItem.setIconUrl(json.getString("iconSrc"));
                labelItem.setRemark(json.getString("url"));
                labelItem.setColorValue(json.getString("color"));
                // optBoolean defaults the red-dot flag to false when showRedDot is absent.
                labelItem.setEnabled(json.optBoolean("showRedDot"));
                itemList.add(labelItem);
            }

            padWithPlaceholders(itemList, count);
        } catch (JSONException e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        } catch (Exception e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        }
    }

    /**
     * Pads the activity grid to a multiple of 3 with blank items marked selected, while real items
     * are marked unselected. For example, count 7 gives remainder 1 and adds 2 blanks; counts 0
     * and 6 add none.
     */
    private static void padWithPlaceholders(List<FinanceUrlLauncher> itemList, int count) {
        int remainder = count % 3;

        if (0 != remainder) {

            int gap = 3 - remainder;

            for (int i = 0; i < gap; i++) {
                LabelItem blankItem = new LabelItem();
                blankItem.setSelected(true);
                itemList.add(blankItem);
            }
        }
    }

    /**
     * Shown when showStatus is 1 and either closeMode is 2 or the id differs from the stored
     * marketing id.
     */
    private void addNoticeCard(List<FinanceUrlLauncher> itemList,String notice) {
        try {
            if (TextUtils.isEmpty(notice)) {
                return;
            }

            JSONObject json = new JSONObject(notice);
            ListItemData2 item = new ListItemData2();
            String title = json.getString("title");
            int showStatus = json.getInt("showStatus");
            int closeMode = json.getInt("closeMode");
            int noticeId = json.getInt("noticeId");
            int localNoticeId = AccountInfoPrefs.getMarketingNoticeId();
            if (showStatus == 1 && (closeMode == 2 || localNoticeId != noticeId)) {
                int style = json.getInt("style");
                // Style 2 adds the title as a separate StringValue ahead of the card, with mode
                // 11. Style 1 uses mode 10 and puts the title on the card. Any other style leaves
                // mode unset and still adds the card.
                if (style == 2) {
                    item.mode = 11;
                    itemList.add(new StringValue(title));
                } else if (style == 1) {
                    item.mode = 10;
                    item.setName(title);
                }

                // The notice fields are stored in setters with unrelated names: closeMode in type,
                // showStatus in period, noticeId in startDay, openType in endDay.
                item.setType(closeMode);
                item.setPeriod(showStatus);
                item.setStartDay(json.getInt("noticeId"));
                item.setEndDay(json.getInt("openType"));
                item.setCode(json.getString("mainCopy"));
                item.setTitle(json.getString("viceCopy"));
                item.setRemark(json.getString("buttonCopy"));
                item.setIcon(json.getString("link"));
                itemList.add(item);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        }
    }

    /**
     * Sets the banner only when showStatus is 1 and noticeId differs from the stored popup id.
     * Every other path, including exceptions, reaches the null assignment at the end, so the
     * getter can return null after a parse.
     */
    private void parseNoticeBanner(String noticeBannerString) {
        try {

            if (TextUtils.isEmpty(noticeBannerString)) {
                noticeBanner = null;
                return;
            }

            JSONObject obj = new JSONObject(noticeBannerString);

            int showStatus = obj.getInt("showStatus");

            final int localNoticeId = AccountInfoPrefs.getPopupNoticeId();

            int noticeId = obj.getInt("noticeId");

            if (showStatus == 1 && localNoticeId != noticeId) {
                PageInfo pageInfo = new PageInfo();

                pageInfo.setCloseMode(obj.getInt("closeMode"));
                pageInfo.setNoticeId(obj.getInt("noticeId"));
                pageInfo.setStatus(showStatus);
                pageInfo.setOpenType(obj.getInt("openType"));
                pageInfo.setTitle(obj.getString("title"));
                pageInfo.setMessage(obj.getString("copy"));
                pageInfo.setLink(obj.getString("link"));

                noticeBanner = pageInfo;

                return;
            }
        } catch (JSONException e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        } catch (Exception e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        }

        noticeBanner = null;
    }

    /**
     * Updates the shared object in place. If link is read but openType is missing, the name is
     * already updated while the count keeps its old value.
     */
    private void parseSettingLink(String link) {
        try {
            if (!TextUtils.isEmpty(link)) {
                JSONObject json = new JSONObject(link);
                settingLink.setName(json.getString("link"));
                settingLink.setCount(json.getInt("openType"));
            }
        } catch (JSONException e) {
            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);
        }
    }


    /**
     * In-place update like parseSettingLink: count goes to code, openType to severity and link to
     * message. An empty value leaves the previous notice unchanged.
     */
    private void parseUnconfirmNotice(String unconfirmNoticeStr) {
        try {

            if (!TextUtils.isEmpty(unconfirmNoticeStr)) {

                JSONObject json = new JSONObject(unconfirmNoticeStr);

                unconfirmNotice.setCode(json.getInt("count"));

                unconfirmNotice.setSeverity(json.getInt("openType"));

                unconfirmNotice.setMessage(json.getString("link"));
            }
        } catch (JSONException e) {

            LogHelper.logCaught("投资","finance","WalletDetailRepository",e);

        }
    }
}
