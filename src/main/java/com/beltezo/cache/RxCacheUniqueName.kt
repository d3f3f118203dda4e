/*
 * Gives each named cache a fixed string key through cacheName. The key spellings are mixed:
 * camelCase, snake_case, and one starting with a capital letter. Callers should read cacheName
 * rather than build a key from the constant's name.
 */
package com.beltezo.cache

enum class RxCacheUniqueName(val cacheName: String) {
    DEFAULT_CACHE("defaultCache"),
    SEALING_ACCOUNT_CACHE("sealingAccountCache"),
    ENTRY_INFO_CACHE("entryInfoCache"),
    HOME_CACHE("homeCache"),
    THEME_CACHE("themes_data_cache"),
    CUL_CACHE("cul_data"),
    CONFIG_BOTTOM_LOAD_DATA_CACHE("config_bottom_board_dir"),
    MORE_ITEM_CONFIG_CACHE("more_item_config_cache"),
    /**
     * The key "responses" does not echo the constant name POST_CACHE, so a search for "post" will
     * not find it.
     */
    POST_CACHE("responses"),
    CARD_NIU_CACHE("cardNiuCaches"),
    FORUM_CACHE("forumCache"),
    INVESTMENT_CACHE("InvestmentCache"),
    WALLET_ENTRANCE_CACHE("wallet_data_cache"),
    BMS_CONFIG_CACHE("bms_config_cache"),
    CLOUD_DATA_CACHE("cloud_data_cache"),
    CLOUD_TRANS_DATA_CACHE("cloud_trans_data_cache"),
    FLOW_CACHE("flowCache"),
    CLOUD_PERMISSION_CACHE("cloudPermissionCache"),
    PERSONAL_CLOUD_PERMISSION_CACHE("personalCloudPermissionCache"),
    CLOUD_TRANS_CACHE("cloudTransCache"),
    SUI_CLOUD_CONFIGS_CACHE("suiCloudConfigs"),
    CALENDAR_TRANS_CACHE("calendar_trans_cache")

}
