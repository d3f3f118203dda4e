/*
 * Builds the ordered list of personal-center entries and a map from each entry's string key to the
 * same PersonalItemInfo objects. The constructor first fills both collections with a fixed default
 * set, adding some entries only when channel or finance-entrance checks pass. It then applies a
 * remote config switch that can show or hide the wallet entry. Because the map and the list share
 * objects, a visibility change made through a map lookup also shows up in the list.
 */
package com.beltezo.biz.personalcenter.model;

import android.text.TextUtils;

import com.zenlanix.lib.base.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.ChannelManager;
import unnamed.FinanceBmsHelper;
import unnamed.FinanceEntranceHelper;
import unnamed.LogHelper;
import unnamed.PersonalItemManager;
import unnamed.ResourceUtils;
import unnamed.WidgetManager;

public class PersonalItemData implements Serializable {

    private static final String TAG = "PersonalItemData";

    private PersonalItemManager mHelper;

    /**
     * These ints are passed as the viewType of a PersonalItemInfo, while the TYPE_ strings below
     * become its itemType and its key in the map.
     */
    public static final int ITEM_TYPE_FINANCIAL_WALLET = 1;
    public static final int ITEM_TYPE_NORMAL = 2;
    public static final int ITEM_TYPE_REDDOT = 3;
    public static final int ITEM_TYPE_IMG_TITLE = 4;

    /* 钱包 */
    public static final String TYPE_FINANCIAL_WALLET = "FINANCIAL_WALLET";
    /* 活动中心 */
    public static final String TYPE_ACTIVITY_CENTER = "ACTIVITY_CENTER";
    /* 牌照权益 SUI VIP*/
    public static final String TYPE_SUI_VIP = "SUI_VIP";
    /* 牌照权益 SUI 会员*/
    public static final String TYPE_SUI_MEMBER = "SUI_MEMBER";
    /* 关注动态 */
    public static final String TYPE_FOCUS_NEWS = "FOCUS_NEWS";
    /* 高级功能 */
    public static final String TYPE_PREMIUM_FEATURE_LIST = "PREMIUM_FEATURE_LIST";
    /*黄金会员*/
    public static final String TYPE_GOLD_CARD = "GOLD_CARD";
    /*去广告vip*/
    public static final String TYPE_AD_FREE_VIP = "AD_FREE_VIP";
    /* 账本恢复 */
    public static final String TYPE_BOOK_RESTORE = "BOOK_RESTORE";
    /* 论坛 */
    public static final String TYPE_FORUM_CARD = "FORUM_CARD";
    /* 收藏 */
    public static final String TYPE_FAVORITES = "FAVORITES";
    /* 荣誉中心 */
    public static final String TYPE_HONOR_CENTER = "HONOR_CENTER";
    /* 常用设置 */
    public static final String TYPE_SETTING = "SETTING";
    /* 意见反馈 */
    public static final String TYPE_FEEDBACK = "FEEDBACK";
    /* 调试信息 */
    public static final String TYPE_DEBUG = "DEBUG";
    /* 关于 */
    public static final String TYPE_ABOUT = "ABOUT";
    /* 收藏账本 */
    public static final String TYPE_FAVORITE_BOOK = "FAVORITE_BOOK";
    /*密码保护*/
    public static final String TYPE_PASSWORD_PROTECTION = "PASSWORD_PROTECTION";

    private List<PersonalItemInfo> mPersonalItemInfoList;
    private Map<String, PersonalItemInfo> mPersonalItemInfoMap;

    public PersonalItemData(PersonalItemManager helper) {
        mHelper = helper;

        // initDefaultData must run first because switchViewByConfig looks items up in the map it
        // creates. With a null map, the NullPointerException would be caught in configWalletItems
        // and only logged, so the wallet switch would be silently skipped.
        initDefaultData();
        initOtherConfig();
    }

    /**
     * 个人中心钱包配置开关
     */
    private void configWalletItems(){
        // Nothing is configured when finance is unavailable, so the wallet entry keeps the hidden
        // state set in initDefaultData.
        if (!FinanceBmsHelper.isFinanceAvailable()) {
            return;
        }
        // The compliance flag decides which of two config keys is read. Both values are parsed the
        // same way below.
        String configKey = FinanceBmsHelper.isComplianceEnabled() ?
                "finance_compliance_person_center_switch" : "person_center_wallet_items_switch";
        try {
            String walletConfig = WidgetManager.getInstance().getConfig(configKey);
            // An empty or null config string applies no switch, so the wallet stays hidden.
            if (!TextUtils.isEmpty(walletConfig)) {
                JSONObject json = new JSONObject(walletConfig);
                switchViewByConfig(TYPE_FINANCIAL_WALLET, "invest_wallet", json);
            }
        } catch (Exception e) {
            LogHelper.logCaught("", "MyMoney", TAG, e);
        }

    }

    private void initOtherConfig() {
        //个人中心钱包配置开关
        configWalletItems();
    }

    /**
     * Returns without any change when the key is absent from the map, for example the wallet entry
     * when the finance entrance check failed in initDefaultData.
     */
    private void switchViewByConfig(String itemType, String configKey, JSONObject json) {
        PersonalItemInfo info = mPersonalItemInfoMap.get(itemType);
        if (info == null) {
            return;
        }
        // A missing key falls back to 1, so the item is shown unless the config says otherwise.
        // For example, {} or {"invest_wallet":1} shows the wallet, while {"invest_wallet":0} or a
        // value of 2 hides it.
        int isShow = json.optInt(configKey, 1);
        if (isShow == 1) {
            info.setShow(true);
        } else {
            info.setShow(false);
        }
    }

    public List<PersonalItemInfo> getPersonalItemInfoList() {
        return mPersonalItemInfoList;
    }

    public Map<String, PersonalItemInfo> getPersonalItemInfoMap() {
        return mPersonalItemInfoMap;
    }

    /**
     * Each call creates a fresh list and map, discarding earlier visibility changes and any list
     * set through setPersonalItemInfoList. The config switch is not reapplied here.
     */
    public void initDefaultData() {

        mPersonalItemInfoList = new ArrayList<>();
        mPersonalItemInfoMap = new HashMap<>();

        // The wallet entry exists only when the finance entrance check passes, and it starts
        // hidden until configWalletItems turns it on.
        if (FinanceEntranceHelper.getInstance().isEntranceOpenChecked()) {
            PersonalItemInfo financialWalletInfo = new PersonalItemInfo(ITEM_TYPE_FINANCIAL_WALLET, PersonalItemData.TYPE_FINANCIAL_WALLET, ResourceUtils.getString3(R.string.finance_wallet_text));
            financialWalletInfo.setHeadItem(true);
            financialWalletInfo.setShow(false);
            mPersonalItemInfoList.add(financialWalletInfo);
        }

        PersonalItemInfo activityCenterInfo = new PersonalItemInfo(ITEM_TYPE_REDDOT, PersonalItemData.TYPE_ACTIVITY_CENTER, ResourceUtils.getString3(R.string.activity_center), "");
        mPersonalItemInfoList.add(activityCenterInfo);

        PersonalItemInfo suiVipInfo = new PersonalItemInfo(ITEM_TYPE_REDDOT, PersonalItemData.TYPE_SUI_VIP, ResourceUtils.getString3(R.string.sui_vip), "");
        mPersonalItemInfoList.add(suiVipInfo);

        // The ad-free VIP entry is left out for the Huawei pro package and for the Google market
        // channel.
        if (!ChannelManager.isHuaweiProPackage() && !ChannelManager.isGoogleMarketChannel()) {
            PersonalItemInfo adFreeVipInfo = new PersonalItemInfo(ITEM_TYPE_REDDOT, PersonalItemData.TYPE_AD_FREE_VIP, ResourceUtils.getString3(R.string.ad_free_vip), "");
            mPersonalItemInfoList.add(adFreeVipInfo);
        }

        PersonalItemInfo favoriteBookInfo = new PersonalItemInfo(ITEM_TYPE_NORMAL, PersonalItemData.TYPE_FAVORITE_BOOK, ResourceUtils.getString3(com.beltezo.book.R.string.my_favorite_book));
        favoriteBookInfo.setHeadItem(true);
        mPersonalItemInfoList.add(favoriteBookInfo);

        PersonalItemInfo focusNewsInfo = new PersonalItemInfo(ITEM_TYPE_REDDOT, PersonalItemData.TYPE_FOCUS_NEWS, ResourceUtils.getString3(R.string.dynamic_text));
        focusNewsInfo.setHeadItem(true);
        mPersonalItemInfoList.add(focusNewsInfo);

        PersonalItemInfo favoritesInfo = new PersonalItemInfo(ITEM_TYPE_REDDOT, PersonalItemData.TYPE_FAVORITES, ResourceUtils.getString3(R.string.favorites_text));
        mPersonalItemInfoList.add(favoritesInfo);

        PersonalItemInfo forumCardInfo = new PersonalItemInfo(ITEM_TYPE_REDDOT, PersonalItemData.TYPE_FORUM_CARD, ResourceUtils.getString3(R.string.threads_text));
        mPersonalItemInfoList.add(forumCardInfo);

        // This title is a literal string rather than a resource lookup.
        PersonalItemInfo premiumFeatureListInfo = new PersonalItemInfo(ITEM_TYPE_NORMAL, PersonalItemData.TYPE_PREMIUM_FEATURE_LIST, "用户高级功能");
        premiumFeatureListInfo.setHeadItem(true);
        mPersonalItemInfoList.add(premiumFeatureListInfo);

        PersonalItemInfo bookRestoreInfo = new PersonalItemInfo(ITEM_TYPE_NORMAL, PersonalItemData.TYPE_BOOK_RESTORE, ResourceUtils.getString3(R.string.cloud_book_restore));
        bookRestoreInfo.setHeadItem(true);
        mPersonalItemInfoList.add(bookRestoreInfo);

        PersonalItemInfo settingInfo = new PersonalItemInfo(ITEM_TYPE_NORMAL, PersonalItemData.TYPE_SETTING, ResourceUtils.getString3(R.string.cloud_setting));

        settingInfo.setHeadItem(true);
        mPersonalItemInfoList.add(settingInfo);

        PersonalItemInfo feedbackInfo = new PersonalItemInfo(ITEM_TYPE_NORMAL, PersonalItemData.TYPE_FEEDBACK, ResourceUtils.getString3(com.beltezo.book.R.string.setting_feedback));
        feedbackInfo.setHeadItem(true);
        mPersonalItemInfoList.add(feedbackInfo);

        PersonalItemInfo aboutInfo = new PersonalItemInfo(ITEM_TYPE_NORMAL, PersonalItemData.TYPE_ABOUT, ResourceUtils.getString3(com.beltezo.book.R.string.mymoney_common_res_id_16));
        mPersonalItemInfoList.add(aboutInfo);

        // The map is built from the finished list and keyed by itemType. A repeated key would keep
        // the later item, but the default keys are all distinct.
        for (PersonalItemInfo personalItemInfo : mPersonalItemInfoList) {
            mPersonalItemInfoMap.put(personalItemInfo.getItemType(), personalItemInfo);
        }
    }

    /**
     * Only the list is replaced. The map still points to the items from initDefaultData, so map
     * lookups and list contents can differ afterward.
     */
    public void setPersonalItemInfoList(List<PersonalItemInfo> personalItemInfoList) {
        mPersonalItemInfoList = personalItemInfoList;
    }
}
