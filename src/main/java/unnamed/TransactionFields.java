/*
 * Holds 22 field names, FID through customConfig, in fixed order; getFieldNames returns the shared
 * array itself, so writing into it changes what every caller sees.
 */
package unnamed;

public class TransactionFields {
    public static final String[] fieldNames = {"FID", "name", "beginTime", "endTime", "timePeriodType", "minMoneyAmount", "maxMoneyAmount", "firstCategoryIds", "secondCategoryIds", "accountIds", "projectIds", "corporationIds", "memberIds", "memo", "ordered", "createdSource", "sourceType", "FCreateTime", "FLastModifyTime", "clientId", "transactionType", "customConfig"};

    public static String[] getFieldNames() {
        return fieldNames;
    }

    public interface Constants {
        String value = null;
    }
}
