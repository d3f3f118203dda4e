package unnamed;

/**
 * The creator that turns a trigger into the rule an item is checked against, by the item's type
 * (the action the item is dispatched as). Each creator takes the item class that carries its
 * action: 1 the add-transaction event (PrecisionAdRegistry.TransactionProcessor), 10001, 10007 and
 * 10008 an account's data (AccountProcessor), 10002 to 10006 the book's assets (AssetProcessor),
 * 30001 and 30002 an H5 page (H5TriggerRegistry), 50001 a plain action id (AdDispatcher.dispatchById).
 * Any other type has no creator, so none of its triggers is fired.
 */
public final class TriggerRegistry {

    public static ActionCreator<?, ?> getCreator(int type) {
        switch (type) {
            case 1:
                return new AddTransConditionBuilder();
            case 10001:
            case 10007:
            case 10008:
                return new AccountTriggerConverter();
            case 10002:
            case 10003:
            case 10004:
            case 10005:
            case 10006:
                return new AccountTriggerRuleCreator();
            case 30001:
            case 30002:
                return new TriggerActionConverter();
            case 50001:
                return new SimpleTriggerChecker();
            default:
                return null;
        }
    }
}
