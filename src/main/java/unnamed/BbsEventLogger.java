package unnamed;

import com.beltezo.biz.analytis.count.data.EventData;
import com.ixterio.nlog.NLogger;

/**
 * Forum page events, filed under the "community" and "bbs" categories: the event, the thread,
 * the thread or list it was reached from, the page url and the url it was entered from.
 */
public final class BbsEventLogger {
    public static void logEvent(String etype, String tid, String lId, String url, String referrer) {
        NLogger.upload(new EventData.EventBuilder("community", "bbs")
                .setEtype(etype)
                .setTid(tid)
                .setLId(lId)
                .setUrl(url)
                .setCustom1(referrer)
                .build());
    }

    /** A click on what title names. */
    public static void logClickEvent(String title, String tid, String lId, String url, String referrer) {
        NLogger.upload(new EventData.EventBuilder("community", "bbs")
                .setEtype("click")
                .setTitle(title)
                .setTid(tid)
                .setLId(lId)
                .setUrl(url)
                .setCustom1(referrer)
                .build());
    }
}
