/*
 * Groups string route paths into one nested interface per module. Each path is that module's
 * INNER_GROUP prefix joined to a lowercase name, so AccountModule.ACCOUNT_PROVIDER is
 * "/AccountModule/account_provider". All of these are compile-time constants, so code that uses
 * them gets the combined string inlined, and changing a group prefix changes every path built from
 * it.
 */
package com.beltezo.vendor.router;

public interface RouteServicePath {

    interface AccountModule {

        /**
         * The group prefix is the first path segment shared by every route declared in this
         * interface, and each name below is appended to it.
         */
        String INNER_GROUP = "/AccountModule";

        String ACCOUNT_PROVIDER = INNER_GROUP + "/account_provider";

        String ACCOUNT_MOCK_APPLICATION = INNER_GROUP + "/account_mock_application";

    }

    interface BbsModule {

        String INNER_GROUP = "/BbsModule";

        String BBS_PROVIDER = INNER_GROUP + "/bbs_provider";

        String BBS_MOCK_APPLICATION = INNER_GROUP + "/bbs_mock_application";

    }

    interface BizBookModule {

        String INNER_GROUP = "/BizBookModule";

        String BIZ_BOOK_PROVIDER = INNER_GROUP + "/biz_book_provider";

    }

    interface BookModule {

        String INNER_GROUP = "/BookModule";

        String BOOK_PROVIDER = INNER_GROUP + "/book_provider";

    }

    interface CloudBookModule {

        String INNER_GROUP = "/CloudBookModule";

        String CLOUD_BOOK_PROVIDER = INNER_GROUP + "/cloud_book_provider";

    }

    interface ExtendsModule {

        String INNER_GROUP = "/ExtendsModule";

        String DEVELOP_PROVIDER = INNER_GROUP + "/develop_provider";

        String DEVELOP_MOCK_APPLICATION = INNER_GROUP + "/develop_mock_application";

    }

    interface LoanModule {

        String INNER_GROUP = "/LoanModule";

        String LOAN_MOCK_APPLICATION = INNER_GROUP + "/loan_mock_application";

    }

    interface FinanceModule {

        String INNER_GROUP = "/FinanceModule";

        String FINANCE_PROVIDER = INNER_GROUP + "/finance_provider";

        String FINANCE_MOCK_APPLICATION = INNER_GROUP + "/finance_mock_application";

    }

    interface MainModule {

        String INNER_GROUP = "/MainModule";

        String MAIN_PROVIDER = INNER_GROUP + "/main_provider";

        String MAIN_MOCK_APPLICATION = INNER_GROUP + "/main_mock_application";

        /**
         * Unlike its neighbours this name keeps camel case, so it resolves to
         * "/MainModule/templateCreate_provider".
         */
        String TEMPLATE_CREATE_PROVIDER = INNER_GROUP + "/templateCreate_provider";

    }

    interface OvertimeModule {

        String INNER_GROUP = "/OvertimeModule";

        String OVERTIME_PROVIDER = INNER_GROUP + "/overtime_provider";

    }

    interface PlatFormModule {

        String INNER_GROUP = "/PlatFormModule";

        String BMS_CONFIG_PROVIDER = INNER_GROUP + "/bms_config_provider";

        String PRECISION_AD_PROVIDER = INNER_GROUP + "/precision_ad_provider";

    }

    interface BookOPModule {

        /**
         * The group is "/SyncModule" rather than the interface name, so SYNC_PROVIDER is
         * "/SyncModule/sync_provider".
         */
        String INNER_GROUP = "/SyncModule";

        String SYNC_PROVIDER = INNER_GROUP + "/sync_provider";

    }

    interface TransModule {
        String INNER_GROUP = "/TransModule";

        String TRANS_PROVIDER = INNER_GROUP + "/trans_provider";

        String CARDNIU_PROVIDER = INNER_GROUP + "/cardniu_provider";

        String TRANS_MOCK_APPLICATION = INNER_GROUP + "/trans_mock_application";
    }

    interface JsCoreModule{
        String INNER_GROUP = "/JsCoreModule";

        String JS_CORE_MOCK_APPLICATION = INNER_GROUP + "/js_core_mock_application";
    }

}
