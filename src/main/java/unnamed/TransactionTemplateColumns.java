package unnamed;

/**
 * The columns of t_transaction_template that a deleted template is archived with
 * (TransactionTemplateDao3.archiveDeleted reads each of them by name).
 */
public final class TransactionTemplateColumns {
    private TransactionTemplateColumns() {
    }

    public static String[] columns() {
        return new String[]{"transactionTemplatePOID", "name", "createdTime", "memo", "type",
                "buyerAccountPOID", "buyerCategoryPOID", "buyerMoney", "sellerAccountPOID",
                "sellerCategoryPOID", "sellerMoney", "relationUnitPOID", "tagPOID", "memberPOID",
                "ordered", "FRepeatType", "FFirstReminderTime", "FCreatedSource", "FGroup", "clientID"};
    }
}
