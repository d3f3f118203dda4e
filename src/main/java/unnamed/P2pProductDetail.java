/*
 * Builds a P2P product detail from a server JSON reply. parse checks the code field and, on
 * "000000", reads the nested data string as JSON and fills each section through its parseX method
 * in a fixed order. Each parseX reads required keys with getX, so a missing key throws and stops
 * the sections after it. parse catches every exception, keeping the sections already filled, and
 * returns this. The getters hand back whatever was set, which may be null.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class P2pProductDetail {
    public P2pBorrowInfo borrowInfo;//借款信息
    public SafeInfo safeInfo;//安全保障
    public ProductVariants baseInfo;//基础信息
    public List<VariantItem> extendInfo;//拓展信息
    public List<MailLogonInfo> otherInfo;//自定义的list
    public RecordEntry salesButton;//销售按钮
    public DebtInfo debtInfo;//债权信息
    public String productId;//产品id
    /**
     * Read from the data object's applyPopup flag before any section is parsed.
     */
    public boolean applyPopup;

    /**
     * Only the product ID is set here; the sections stay null until parse fills them.
     */
    public P2pProductDetail(String productId) {
        this.productId = productId;
    }

    public ProductVariants getBaseInfo() {
        return baseInfo;
    }

    /**
     * Combines the baseInfo title/content array with the dateInfo object, which holds a completion
     * percent and its own title/content list.
     */
    public final void parseBaseInfo(JSONObject jsonObject) throws JSONException {
        final JSONArray jsonArray = jsonObject.getJSONArray("baseInfo");
        List<VariantItem> baseDataList = new ArrayList<VariantItem>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject baseObject = jsonArray.getJSONObject(i);
            String title = baseObject.getString("title");
            String content = baseObject.getString("content");
            VariantItem baseData = new VariantItem(title, content);
            baseDataList.add(baseData);
        }

        final JSONObject dateObject = jsonObject.getJSONObject("dateInfo");
        // The double is narrowed to float, e.g. 0.75 stays 0.75.
        float completePercent = (float) dateObject.getDouble("completePercent");
        List<VariantItem> dateDataList = new ArrayList<VariantItem>();
        final JSONArray dateArray = dateObject.getJSONArray("list");
        for (int i = 0; i < dateArray.length(); i++) {
            JSONObject object = dateArray.getJSONObject(i);
            String title = object.getString("title");
            String content = object.getString("content");
            VariantItem baseData = new VariantItem(title, content);
            dateDataList.add(baseData);
        }
        ProductVariants.VariantSummary dateInfo = new ProductVariants.VariantSummary(completePercent, dateDataList);
        baseInfo = new ProductVariants(baseDataList, dateInfo);
    }

    public DebtInfo getDebtInfo() {
        return debtInfo;
    }
    public final void parseDebtInfo(JSONObject jsonObject) throws JSONException{
        // get() plus a cast throws a JSONException if the key is missing and a ClassCastException
        // if it is not an object; parse catches both.
        final JSONObject dateInfo = (JSONObject) jsonObject.get("debtInfo");
        boolean debtTag = dateInfo.getBoolean("debtTag");
        String debtPageUrl = dateInfo.getString("debtPageUrl");
        String debtTitle = dateInfo.getString("debtTitle");
        debtInfo = new DebtInfo(debtTag,debtTitle,debtPageUrl);
    }

    public List<VariantItem> getExtendInfo() {
        return extendInfo;
    }

    /**
     * The list is replaced on each call, so a failure mid-array leaves a partial list holding only
     * the items read so far.
     */
    public final void parseExtendInfo(JSONObject jsonObject) throws JSONException {
        final JSONArray jsonArray = jsonObject.getJSONArray("extendInfo");
        extendInfo = new ArrayList<VariantItem>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject extendObject = jsonArray.getJSONObject(i);
            String title = extendObject.getString("title");
            String content = extendObject.getString("content");
            VariantItem extenData = new VariantItem(title, content);
            extendInfo.add(extenData);
        }
    }

    /**
     * Reads borrow fields from the data object itself, not from a nested key, then the progress
     * and subsidy objects.
     */
    public final void parseBorrowInfo(JSONObject jsonObject) throws JSONException {
        String borrowName = jsonObject.getString("borrowName");
        String annualRate = jsonObject.getString("annualRate");
        String surplusAmount = jsonObject.getString("purchaseAmount");
        // optString gives an empty string when borrowType is missing, unlike the other fields
        // here, which throw.
        String priority = jsonObject.optString("borrowType");
        int lowLimit = jsonObject.getInt("purchaseAmountInt");
        String businessSerial = jsonObject.getString("financeDuration");
        String businessName = jsonObject.getString("borrowTypeText");
        borrowInfo = new P2pBorrowInfo(borrowName, priority, annualRate, surplusAmount, businessSerial, businessName);
        // purchaseAmountInt is stored through setPriority.
        borrowInfo.setPriority(lowLimit);
        int defaultInveAmoumt = jsonObject.getInt("defaultSlideAmount");
        int massInveAmoumt = jsonObject.getInt("maxSlideAmount");
        // defaultSlideAmount goes through setLevel and maxSlideAmount through setCount.
        borrowInfo.setLevel(defaultInveAmoumt);
        borrowInfo.setCount(massInveAmoumt);

        // The progress status, title and context become the ErrorInfo set on the borrow info.
        final JSONObject obj=jsonObject.getJSONObject("progress");
        int progressStatus=obj.getInt("progressStatus");
        String title=obj.getString("title");
        String context=obj.getString("context");
        P2pBorrowInfo.ErrorInfo error=new P2pBorrowInfo.ErrorInfo(progressStatus,title,context);
        borrowInfo.setError(error);
        //--------------补贴入口
        final JSONObject object=jsonObject.getJSONObject("subsidyExplain");
        // The subsidy entry's icon, text, link and open way become the borrow info's action.
        String iconUrl=object.getString("iconUrl");
        String content=object.getString("content");
        String hrefUrl=object.getString("hrefUrl");
        String openWay=object.getString("openWay");
        P2pBorrowInfo.ActionInfo action=new P2pBorrowInfo.ActionInfo(iconUrl, content, hrefUrl, openWay);
        borrowInfo.setAction(action);
    }

    public P2pBorrowInfo getBorrowInfo() {
        return borrowInfo;
    }

    public List<MailLogonInfo> getOtherInfo() {
        return otherInfo;
    }

    /**
     * Each otherInfo item keeps only title, hrefUrl and openWay, placed into the fields below.
     */
    public final void parseOtherInfo(JSONObject jsonObject) throws JSONException {
        final JSONArray jsonArray = jsonObject.getJSONArray("otherInfo");
        otherInfo = new ArrayList<MailLogonInfo>();
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject otherObject = jsonArray.getJSONObject(i);
            String name = otherObject.getString("title");
            String pwd = otherObject.getString("hrefUrl");
            String pwd2 = otherObject.getString("openWay");
            MailLogonInfo otherInfo = new MailLogonInfo();
            // title goes into password2, hrefUrl into password and openWay into email.
            otherInfo.password2 = name;
            otherInfo.password = pwd;
            otherInfo.email = pwd2;
            this.otherInfo.add(otherInfo);
        }
    }

    public String getProductId() {
        return productId;
    }

    public SafeInfo getSafeInfo() {
        return safeInfo;
    }

    /**
     * safeInfo holds a title, link and open way plus an icons array of title/content pairs.
     */
    public final void parseSafeInfo(JSONObject jsonObject) throws JSONException {
        final JSONObject jsonObject1 = jsonObject.getJSONObject("safeInfo");
        String title = jsonObject1.getString("title");
        String hrefUrl = jsonObject1.getString("hrefUrl");
        String openWay = jsonObject1.getString("openWay");
        SafeInfo info = new SafeInfo(title, hrefUrl, openWay);

        JSONArray iconsArray = jsonObject1.getJSONArray("icons");
        if (iconsArray != null) {
            List<VariantItem> list = new ArrayList<VariantItem>();
            for (int i = 0; i < iconsArray.length(); i++) {
                JSONObject object = iconsArray.getJSONObject(i);
                String iconTitle = object.getString("title");
                String iconContent = object.getString("content");
                VariantItem variantItem = new VariantItem(iconTitle, iconContent);
                list.add(variantItem);
            }
            info.setIcons(list);
        }
        // The field is set only after the icons are read, so a failure here leaves the earlier
        // safeInfo.
        safeInfo = info;
    }

    /**
     * Builds the sales button from status, link and countdown, then attaches the calculator values
     * as its rate.
     */
    public final void parseSalesButton(JSONObject jsonObject) throws JSONException {
        final JSONObject salesObj = jsonObject.getJSONObject("salesButton");
        int salesStatus = salesObj.getInt("salesStatus");
        String hrefUrl = salesObj.getString("hrefUrl");
        // countDown is read as a long; the other button fields are int and string.
        long countDown = salesObj.getLong("countDown");
        salesButton = new RecordEntry(salesStatus, hrefUrl, countDown);

        // All seven calculator keys are required.
        final JSONObject rate = salesObj.getJSONObject("calculator");
        int calculatorType = rate.getInt("calculatorType");
        String calculatorUrl = rate.getString("calculatorUrl");
        double investDay = rate.getDouble("investDay");
        double investRate = rate.getDouble("investRate");
        double investYearDay = rate.getDouble("investYearDay");
        double bankRate = rate.getDouble("bankRate");
        double bankYearDay = rate.getDouble("bankYearDay");
        RecordEntry.ExchangeRate exchangeRate = new RecordEntry.ExchangeRate(calculatorType, calculatorUrl, investDay, investRate, investYearDay, bankRate, bankYearDay);
        salesButton.setRate(exchangeRate);
    }

    public RecordEntry getSalesButton() {
        return salesButton;
    }

    /**
     * Returns null only for null or empty input; any other input returns this, even with a bad
     * code or a parse failure.
     */
    public P2pProductDetail parse(String json) {
        try {
            if (TextUtils.isEmpty(json)) {
                return null;
            }

            JSONObject jsonObject = new JSONObject(json);
            String code = jsonObject.getString("code");
            // Any other code leaves every section null and applyPopup unchanged.
            if ("000000".equals(code)) {
                String data = jsonObject.getString("data");
                JSONObject data2 = new JSONObject(data);
                // A missing applyPopup throws here, before any section is parsed.
                applyPopup = data2.getBoolean("applyPopup");
                parseBorrowInfo(data2);
                parseSafeInfo(data2);
                parseBaseInfo(data2);
                parseExtendInfo(data2);
                parseOtherInfo(data2);
                parseSalesButton(data2);
                // Order matters on failure: a throw in one section leaves it and every later
                // section unset, e.g. a missing safeInfo key leaves baseInfo through debtInfo
                // null.
                parseDebtInfo(data2);
            }
        } catch (JSONException e) {
            LogHelper.logCaught("投资", "finance", "P2PProductDetail", e);
        } catch (Exception e) {
            LogHelper.logCaught("投资", "finance", "P2PProductDetail", e);
        }
        // The returned object is the same instance, so callers test sections for null rather than
        // the result.
        return this;
    }

    public boolean isApplyPopup() {
        return applyPopup;
    }
}
