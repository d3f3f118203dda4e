/*
 * Lists the database tables in two groups, 65 names in syncTableNames and 13 in localTableNames,
 * and merges them into one set on request. Most synced tables have a companion deleted-rows table,
 * named either with a t_deleted_ prefix or a _delete suffix, so code deriving one name from the
 * other cannot rely on a single pattern.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 数据库表名列表
 */
public class DatabaseTableNames {
    /**
     * Entries mostly come as a table followed by its deleted-rows table; t_profile, t_property and
     * t_account_book have no partner, and for the module stock tables both main tables come before
     * both delete tables.
     */
    public static final String[] syncTableNames = {
            "t_account",
            "t_deleted_account",
            "t_transaction",
            "t_deleted_transaction",
            "t_profile",
            "t_category",
            "t_deleted_category",
            "t_tag",
            "t_deleted_tag",
            "t_tradingEntity",
            "t_deleted_tradingEntity",
            "t_transaction_template",
            "t_deleted_transaction_template",
            "t_property",
            "t_account_book",
            "t_trans_debt",
            "t_trans_debt_delete",
            "t_trading_entity_debt",
            "t_trading_entity_debt_delete",
            "t_trans_debt_group",
            "t_trans_debt_group_delete",
            "t_fund_holding",              //基金持仓
            "t_fund_holding_delete",
            "t_fund_trans",                //基金交易
            "t_fund_trans_delete",
            "t_module_stock_holding",
            "t_module_stock_trans",
            "t_module_stock_holding_delete",
            "t_module_stock_trans_delete",
            "t_account_info",
            "t_account_info_delete",
            "t_transaction_list_template",
            "t_transaction_list_template_delete",
            "t_preference",
            "t_preference_delete",
            "t_acl_role",
            "t_acl_role_delete",
            "t_acl_link_user_role",
            "t_acl_link_user_role_delete",
            "t_acl_link_role_permission",
            "t_acl_link_role_permission_delete",
            "t_budget_event",
            "t_budget_event_delete",
            "t_recurrence_rule",
            "t_recurrence_rule_delete",
            "t_account_stock",
            "t_account_stock_delete",
            "t_account_fund",
            "t_account_fund_delete",
            "t_invest_stock_holding",
            "t_invest_stock_holding_delete",
            "t_invest_fund_holding",
            "t_invest_fund_holding_delete",
            "t_invest_stock_record",
            "t_invest_stock_record_delete",
            "t_invest_fund_record",
            "t_invest_fund_record_delete",
            "t_invest_p2p_holding",
            "t_invest_p2p_holding_delete",
            "t_invest_p2p_record",
            "t_invest_p2p_record_delete",
            //账本隔离项表
            "t_preference_isolated",
            "t_preference_isolated_delete",
            // 信用卡数据表
            "t_account_credit_card",
            "t_account_credit_card_delete"
    };
    /**
     * t_property also appears in syncTableNames, so the two arrays overlap by one name.
     */
    public static final String[] localTableNames = {
            "t_transaction_projectcategory_map",
            "t_id_seed",
            "t_exchange",
            "t_message",
            "t_local_recent",
            "t_metadata",
            "t_property",
            "t_syncResource",
            "t_sync_logs",//同步相关
            "t_budget_item",
            "t_bank_import_record",
            "t_mail_import_record",
            "t_mail_monthly_import_history",
    };

    /**
     * A new HashSet is built on each call, so callers may change it without touching the arrays;
     * the repeated t_property collapses, giving 77 entries rather than 78.
     */
    public static Set<String> getAllTableNames() {
        HashSet<String> tables = new HashSet<>();

        Collections.addAll(tables, syncTableNames);
        Collections.addAll(tables, localTableNames);

        return tables;
    }
}
