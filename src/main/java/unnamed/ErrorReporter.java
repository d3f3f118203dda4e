/*
 * Builds and logs error events: create fills an ErrorEventBuilder whose setters skip empty input,
 * and report turns the builder's fields into an EventData and passes it to
 * EventStatistics.logEvent only when a message is present.
 */
package unnamed;

import android.text.TextUtils;

import com.beltezo.biz.analytis.count.data.EventData;

public class ErrorReporter {
    /**
     * Argument order is message, page, operation: str becomes the message, str2 the page and str3
     * the operation.
     */
    public static ErrorEventBuilder create(String str, String str2, String str3) {
        return new ErrorEventBuilder().setOperation(str3).setPage(str2).setMessage(str);
    }

public static class ErrorEventBuilder {
    public String operation = "";
    public String page = "";
    public String message = "";

    public final boolean hasMessage() {
        return !TextUtils.isEmpty(message);
    }

    public void report() {
        // With an empty message nothing is logged, whatever page and operation hold.
        if (!hasMessage()) {
            return;
        }
        // The message becomes the event title, the page its etype and the operation its first
        // custom field.
        EventData eventData = new EventData.EventBuilder("mymoney", "error_operations").setTitle(message).setEtype(page).setCustom1(operation).build();
        EventStatistics.logEvent(eventData);
    }

    public ErrorEventBuilder setOperation(String operation) {
        // Null or empty values are ignored, so the field keeps its earlier value or its empty
        // default; the same rule holds for setPage and setMessage.
        if (TextUtils.isEmpty(operation)) {
            return this;
        }
        this.operation = operation;
        return this;
    }

    public ErrorEventBuilder setPage(String page) {
        if (TextUtils.isEmpty(page)) {
            return this;
        }
        this.page = page;
        return this;
    }

    public ErrorEventBuilder setMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return this;
        }
        this.message = message;
        return this;
    }
}


    
}
