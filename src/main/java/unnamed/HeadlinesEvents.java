/*
 * Builds analytics events tagged with the "community" and "headlines" strings and uploads them
 * through NLogger. reportEvent and reportEventWithValue fill an EventData builder with the same
 * fields, and the second also adds a value through setTp. The click, refresh and view helpers
 * delegate to them with a fixed event type and pass empty strings for the fields they lack.
 */
package unnamed;

import com.beltezo.biz.analytis.count.data.EventData;
import com.ixterio.nlog.NLogger;

public final class HeadlinesEvents {
    public static void reportClick(String type, String tid, String lId, String tp, String ttp) {
        reportEvent(type, tid, lId, tp, "click", ttp);
    }

    public static void reportEvent(String type, String tid, String lId, String tp, String etype, String ttp) {
        NLogger.upload(new EventData.EventBuilder("community", "headlines")
                .setTitle(type)
                .setTid(tid)
                .setLId(lId)
                .setTType(tp)
                .setEtype(etype)
                .setPosition(ttp)
                .build());
    }

    public static void reportEventWithValue(String type, String tid, String lId, String tp, String etype, String ttp, String value) {
        NLogger.upload(new EventData.EventBuilder("community", "headlines")
                .setTitle(type)
                .setTid(tid)
                .setLId(lId)
                .setTType(tp)
                .setEtype(etype)
                .setPosition(ttp)
                .setTp(value)
                .build());
    }

    /**
     * A refresh has no tp or position, so both are sent as empty strings.
     */
    public static void reportRefresh(String type, String tid, String lId) {
        reportEvent(type, tid, lId, "", "refresh", "");
    }

    /**
     * tp11 is sent as the extra value through setTp, while the tp argument itself stays empty.
     */
    public static void reportView(String type, String tid, String lId, String tp11) {
        reportEventWithValue(type, tid, lId, "", "view", "", tp11);
    }
}
