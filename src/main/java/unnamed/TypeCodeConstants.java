package unnamed;

/**
 * The columns of t_transaction_list_template (the saved transaction-list filters) that
 * TransactionTemplateDao selects and reads back by name.
 */
public final class TypeCodeConstants {
    private TypeCodeConstants() {
    }

    public static String[] getColumns() {
        return new String[]{"FID", "name", "beginTime", "endTime", "timePeriodType", "minMoneyAmount",
                "maxMoneyAmount", "firstCategoryIds", "secondCategoryIds", "accountIds", "projectIds",
                "corporationIds", "memberIds", "memo", "ordered", "createdSource", "sourceType", "FCreateTime",
                "FLastModifyTime", "clientId", "transactionType", "customConfig"};
    }
}
