package unnamed;

/**
 * How many more finance pages close themselves when they come back to the front: a page asked by
 * its H5 to close N levels sets the count and finishes; each page below finishes on resume while
 * the count lasts.
 */
public class PageCloseHelper {

    public static int closeCount;

    public static int getCloseCount() {
        return closeCount;
    }

    public static void setCloseCount(int count) {
        closeCount = count;
    }

    public static void decreaseCloseCount() {
        if (closeCount > 0) {
            closeCount--;
        }
    }

    /** Logs each finance page that closed (by back or by the chain) with the closes still due. */
    public static void onPageClosed() {
        LogHelper.logDebug("PageCloseHelper", "page closed, closes left: " + closeCount);
    }
}
