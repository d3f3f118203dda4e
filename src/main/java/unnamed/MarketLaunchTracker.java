package unnamed;

/**
 * Notes each time a web page opens the finance market with its source (FinanceJsProvider's
 * openMarketWithSource), in the log as PageCloseHelper notes each closed finance page.
 */
public class MarketLaunchTracker {

    public static void onLaunched() {
        LogHelper.logDebug("MarketLaunchTracker", "finance market opened with a source");
    }
}
