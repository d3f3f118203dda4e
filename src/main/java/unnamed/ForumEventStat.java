package unnamed;

import com.beltezo.biz.analytis.count.data.EventData;
import com.ixterio.nlog.NLogger;

/**
 * Forum events (a thread opened from a board or card), filed under the "community" and "forum"
 * categories: the event type, the thread id, the title of where it happened and the current book.
 */
public final class ForumEventStat {
    public static void report(String etype, String tid, String title, String bookId) {
        NLogger.upload(new EventData.EventBuilder("community", "forum")
                .setTitle(title)
                .setTid(tid)
                .setEtype(etype)
                .setBookId(bookId)
                .build());
    }
}
