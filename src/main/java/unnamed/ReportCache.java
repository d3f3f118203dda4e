package unnamed;

import com.beltezo.book.db.model.ReportFilterVo;

/**
 * The report's kept state for the current book: its filter, which the report screens share.
 * invalidate() reads the filter again from the (switched) current book's settings.
 */
public final class ReportCache {

    private ReportCache() {
    }

    public static void invalidate() {
        ReportFilterVo.getInstance().reset();
    }
}
