/*
 * Static helpers that build analytics EventData for the "mymoney" product and send it. Most entry
 * points funnel into one of three paths. logEvent goes through buildEvent and then NLogger.upload.
 * logOperation goes through UploadManager, picking immediate upload or logging by network state.
 * logMonitoringEvent sends a "monitoring" category event through
 * UploadManager.logEventImmediately. uploadClickEvent and uploadViewEvent call NLogger directly,
 * without the debug print or current book ids. createEventBuilder is the shared builder step: it
 * localizes the title to the current book type and wraps extraJson through toExtraJson. The
 * current account book is read from AccountBookManager on each call, so results follow the book
 * the user has open.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.beltezo.biz.analytis.count.data.EventData;
import com.beltezo.model.AccountBookVo;
import com.ixterio.nlog.NLogger;

import java.util.Calendar;

import org.json.JSONObject;

public final class EventTracker6 {
    /**
     * Offset of the default time zone at epoch instant 0, read once at class load;
     * logViewOncePerPeriod adds it to shift UTC millis into local time.
     */
    public static final long timeZoneOffset = Calendar.getInstance().getTimeZone().getOffset(0);

    public static void logOperation(String title, String eventType, String custom1, String extraJson) {
        // custom1 is defaulted before the empty checks, so a null custom1 never stops the event;
        // only an empty title or type does.
        if (custom1 == null) {
            custom1 = "";
        }
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(eventType)) {
            return;
        }
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        // Unlike buildEvent, having no current book here means nothing is logged at all.
        if (book == null) {
            return;
        }
        // Builds the event directly rather than through createEventBuilder, so the title is not
        // passed through localizeBookName; the extra JSON travels in the recommender id field.
        EventData.EventBuilder builder = new EventData.EventBuilder("mymoney", "operations")
                .setEtype(eventType).setTitle(title).setCustom1(custom1)
                .setRecommenderId(toExtraJson(extraJson))
                .setFunctionType(BaseInfoManager.getStyleConfig())
                .setBookId(book.getBookId())
                .setStoreId(book.getStoreID());
        EventData build = builder.build();
        if (build.isLegal()) {
            printDebugEvent(build);
            // Network state picks the UploadManager path; the debug print happens in both cases.
            if (NetworkUtils2.isNetworkAvailable(BaseApplication.application)) {
                UploadManager.enqueueAndUpload(build);
            } else {
                UploadManager.logEvent(build);
            }
        }
    }

    public static void logViewOperation(String title, String custom1) {
        logOperation(title, "view", custom1, null);
    }

    /**
     * Returns null when createEventBuilder rejects the title or type. When skipBookInfo is true,
     * or there is no current book, book and store ids stay unset; logEvent always passes false.
     */
    @Nullable
    public static EventData buildEvent(@NonNull String title, @NonNull String eventType, @Nullable String custom1, @Nullable String extraJson, Boolean skipBookInfo) {
        EventData.EventBuilder createEventBuilder = createEventBuilder(title, eventType, custom1, extraJson);
        if (createEventBuilder == null) {
            return null;
        }
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        if (book != null && !skipBookInfo) {
            createEventBuilder.setBookId(book.getBookId()).setStoreId(book.getStoreID());
        }
        return createEventBuilder.build();
    }

    public static void logClick(@NonNull String title) {
        logEvent(title, "click", "", null);
    }

    /**
     * Returns null for an empty localized title or an empty type. The title is localized first, so
     * the checks and the built event both use the book-specific name; a null custom1 becomes
     * empty.
     */
    @Nullable
    public static EventData.EventBuilder createEventBuilder(@NonNull String title, @NonNull String eventType, @Nullable String custom1, @Nullable String extraJson) {
        String localizeBookName = localizeBookName(title);
        if (custom1 == null) {
            custom1 = "";
        }
        if (TextUtils.isEmpty(localizeBookName) || TextUtils.isEmpty(eventType)) {
            return null;
        }
        return new EventData.EventBuilder("mymoney", "operations")
                .setEtype(eventType).setTitle(localizeBookName).setCustom1(custom1)
                .setRecommenderId(toExtraJson(extraJson))
                .setFunctionType(BaseInfoManager.getStyleConfig());
    }

    /**
     * Changes only titles that start with one of the three book-name prefixes, and only when the
     * current book has a special occasion. The prefix is swapped for the name matching the book:
     * occasion five, occasion eight, or the default. For example, with an occasion-five book,
     * "收钱账本_首页" becomes "美业账本_首页", while a title already starting with the target name is returned
     * as is.
     */
    public static String localizeBookName(String title) {
        String bookName;
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        if (book != null && book.hasSpecialOccasion()) {
            if (title.startsWith("收钱账本") || title.startsWith("美业账本") || title.startsWith("零售")) {
                if (book.isOccasionFive()) {
                    bookName = "美业账本";
                } else if (book.isOccasionEight()) {
                    bookName = "零售";
                } else {
                    bookName = "收钱账本";
                }
                if (title.startsWith(bookName)) {
                    return title;
                }
                // replaceFirst takes a regex, which these literal names satisfy since they hold no
                // metacharacters; once the leading prefix is bookName, the other replacements only
                // match if that text appears later in the title.
                return title.replaceFirst("收钱账本", bookName).replaceFirst("美业账本", bookName).replaceFirst("零售", bookName);
            }
        }
        return title;
    }

    /**
     * Always returns a JSON object string: empty, null or unparsable input yields a new empty
     * object, with parse errors logged. A non-empty origSessionId is then added, overwriting any
     * such key from the input. For example, null input with session id "s1" gives
     * {"origSessionId":"s1"}, and with no session id it gives {}.
     */
    public static String toExtraJson(String extraJson) {
        JSONObject json;
        if (!TextUtils.isEmpty(extraJson)) {
            try {
                json = new JSONObject(extraJson);
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "ZenlanixLogEvents", e);
                json = null;
            }
        } else {
            json = null;
        }
        if (json == null) {
            json = new JSONObject();
        }
        String origSessionId = BaseInfoManager.getOrigSessionId();
        if (!TextUtils.isEmpty(origSessionId)) {
            try {
                json.put("origSessionId", origSessionId);
            } catch (Exception e) {
                LogHelper.logCaught("", "base", "ZenlanixLogEvents", e);
            }
        }
        return json.toString();
    }

    /**
     * Unlike localizeBookName, this ignores the special-occasion flag and always prepends a book
     * name; with no current book the default "收钱账本" is used.
     */
    public static String prefixWithBookName(String text) {
        String bookName;
        AccountBookVo book = AccountBookManager.getInstance().getCurrentBook();
        if (book != null) {
            if (book.isOccasionFive()) {
                bookName = "美业账本";
            } else if (book.isOccasionEight()) {
                bookName = "零售";
            } else {
                bookName = "收钱账本";
            }
        } else {
            bookName = "收钱账本";
        }
        return bookName + text;
    }

    public static void printDebugEvent(EventData eventData) {
        // Debug output only, and only when the feature channel, the print-upload-log preference
        // and a legal event all hold.
        if (ChannelManager.isFeatureChannel() && CommonPreferences.isPrintUploadLog() && eventData.isLegal()) {
            System.out.println("event = " + eventData.getSimpleEventData());
        }
    }

    public static void logClickEvent(@NonNull String title) {
        logEvent(title, "click", "", null);
    }

    public static void logClickWithExtra(@NonNull String title, @Nullable String custom1) {
        logEvent(title, "click", custom1, null);
    }

    public static void logClickWithExtras(@NonNull String title, @Nullable String custom1, @Nullable String extraJson) {
        logEvent(title, "click", custom1, extraJson);
    }

    /** The "track" form of the other trackers: a click event. */
    public static void track(@NonNull String title, @Nullable String custom1, @Nullable String extraJson) {
        logClickWithExtras(title, custom1, extraJson);
    }

    /** An error seen on a page, sent as a monitoring event of type "error" (extraJson is not sent). */
    public static void trackError(@NonNull String title, @Nullable String custom1, @Nullable String extraJson) {
        logMonitoringEvent(title, "error", custom1);
    }

    public static void uploadClick(@NonNull String title) {
        uploadClickEvent(title, "");
    }

    public static void uploadClickEvent(@NonNull String title, @Nullable String custom1) {
        // Bypasses buildEvent, so the event carries no book or store id and is never
        // debug-printed.
        EventData.EventBuilder createEventBuilder = createEventBuilder(title, "click", custom1, null);
        if (createEventBuilder == null) {
            return;
        }
        EventData build = createEventBuilder.build();
        if (build != null && build.isLegal()) {
            NLogger.upload(build);
        }
    }

    public static void logEvent(@NonNull String title, @NonNull String eventType, @Nullable String custom1, @Nullable String extraJson) {
        // Book info is included because skipBookInfo is false; null or illegal events are dropped
        // without notice.
        EventData buildEvent = buildEvent(title, eventType, custom1, extraJson, false);
        if (buildEvent == null || !buildEvent.isLegal()) {
            return;
        }
        printDebugEvent(buildEvent);
        NLogger.upload(buildEvent);
    }

    /**
     * Unlike the operations path, only an empty title is rejected here, and custom1 is passed as
     * given, even null.
     */
    public static void logMonitoringEvent(String title, String eventType, String custom1) {
        if (TextUtils.isEmpty(title)) {
            return;
        }
        EventData.EventBuilder builder = new EventData.EventBuilder("mymoney", "monitoring")
                .setEtype(eventType)
                .setTitle(title)
                .setCustom1(custom1);
        EventData build = builder.build();
        if (build.isLegal()) {
            printDebugEvent(build);
            UploadManager.logEventImmediately(build);
        }
    }

    public static void logLeave(@NonNull String title, @Nullable String custom1) {
        logLeaveWithExtra(title, custom1, null);
    }

    public static void logLeaveWithExtra(@NonNull String title, @Nullable String custom1, @Nullable String extraJson) {
        logEvent(title, "leave", custom1, extraJson);
    }

    public static void logPush(@NonNull String title) {
        logEvent(title, "push", "", null);
    }

    public static void logViewOncePerPeriod(@NonNull String title) {
        // six-hour buckets in local time
        long periodMillis = 21600000;
        // Integer division gives a bucket index. 21600000 ms is six hours, so 13:00 local on day d
        // after the epoch falls in bucket 4d+2, and the index changes at 00:00, 06:00, 12:00 and
        // 18:00 local.
        long currentTimeMillis = (System.currentTimeMillis() + timeZoneOffset) / periodMillis;
        // A single stored bucket is shared by every title, so only the first title logged in a
        // bucket is sent.
        if (currentTimeMillis != ThrottlePrefs.getLastViewPeriod()) {
            logMonitoringEvent(title, "view", "");
            ThrottlePrefs.setLastViewPeriod(currentTimeMillis);
        }
    }

    public static void logView(@NonNull String title) {
        logEvent(title, "view", "", null);
    }

    public static void logViewWithExtra(@NonNull String title, @Nullable String custom1) {
        logEvent(title, "view", custom1, null);
    }

    public static void logViewWithExtras(@NonNull String title, @Nullable String custom1, @Nullable String extraJson) {
        logEvent(title, "view", custom1, extraJson);
    }

    public static void uploadView(@NonNull String title) {
        uploadViewEvent(title, "");
    }

    public static void uploadViewEvent(@NonNull String title, @Nullable String custom1) {
        EventData.EventBuilder createEventBuilder = createEventBuilder(title, "view", custom1, null);
        if (createEventBuilder == null) {
            return;
        }
        EventData build = createEventBuilder.build();
        if (build != null && build.isLegal()) {
            NLogger.upload(build);
        }
    }

    /**
     * The caller's bookId and storeId are used instead of the current book's.
     */
    public static void uploadEventFull(@NonNull String title, @NonNull String eventType, @Nullable String custom1, @Nullable String extraJson, @Nullable String bookId, @Nullable String storeId) {
        EventData.EventBuilder createEventBuilder = createEventBuilder(title, eventType, custom1, extraJson);
        if (createEventBuilder == null) {
            return;
        }
        EventData build = createEventBuilder.setBookId(bookId).setStoreId(storeId).build();
        printDebugEvent(build);
        NLogger.upload(build);
    }

    public static void logClickOperation(String title) {
        // Goes through logOperation, so nothing is sent when there is no current book.
        logOperation(title, "click", "", null);
    }

    public static void logClickOperationWithExtra(String title, String custom1) {
        logOperation(title, "click", custom1, null);
    }
}
