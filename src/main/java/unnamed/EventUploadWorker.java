/*
 * Builds an upload payload from events supplied by a RuleSet and tracks the events it handed out
 * until the store accepts them. getName takes up to 30 candidates, wraps their JSON in one request
 * object and records each one in pendingEvents. isEnabled then drops pending events whose type
 * eventStore.isLegalAt accepts. A new payload is built only once pendingEvents is empty, so calls
 * alternate between getName and isEnabled.
 */
package unnamed;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 上传事件请求的基类
 */
public class EventUploadWorker implements Validatable {
    public final RuleSet eventStore;
    /**
     * Events included in the last payload; while this list is non-empty, getName will not build
     * another payload.
     */
    public final List<TrackingEvent> pendingEvents = new ArrayList<>();

    public EventUploadWorker(RuleSet eventStore) {
        this.eventStore = eventStore;
    }

    @Override
    public String getName() {
        // Returns an empty string when the store is unusable, when a batch is still pending, or
        // when getSize is 0 or less.
        if (!isLegal() || !pendingEvents.isEmpty() || getPriority() <= 0) {
            return "";
        }
        List<TrackingEvent> events = eventStore.getCandidates(30);
        final JSONArray eventsArray = new JSONArray();
        for (TrackingEvent event : events) {
            if (event == null) {
                continue;
            }
            final String eventData = event.getEventData();
            // Events with empty data are skipped and not tracked. Events whose data fails to parse
            // are logged but still added to pendingEvents by the finally block.
            if (!TextUtils.isEmpty(eventData)) {
                try {
                    eventsArray.put(new JSONObject(eventData));
                } catch (JSONException e) {
                    LogHelper.logCaught("", "base", "BaseUploadWorker", e);
                } catch (Exception e) {
                    LogHelper.logCaught("", "base", "BaseUploadWorker", e);
                } finally {
                    pendingEvents.add(event);
                }
            }
        }

        final JSONObject eventRequest = new JSONObject();
        // The result is a one-element array, such as [{"events":[{...},{...}],"commons":{}}] for
        // two parsed events; commons is always an empty object here.
        final JSONArray array = new JSONArray();
        try {
            eventRequest.put("events", eventsArray);
            JSONObject commonObject = new JSONObject();
            eventRequest.put("commons", commonObject);
            array.put(eventRequest);
        } catch (JSONException e) {
            LogHelper.logCaught("", "base", "BaseUploadWorker", e);
        } catch (Exception e) {
            LogHelper.logCaught("", "base", "BaseUploadWorker", e);
        }
        return array.toString();
    }

    @Override
    public boolean isEnabled() {
        if (!isLegal()) {
            return false;
        }

        if (pendingEvents.isEmpty()) {
            return true;
        }
        // 删除已经上传成功的event
        List<TrackingEvent> tempPendingEvents = new ArrayList<>(pendingEvents);
        boolean hasLegal = true;
        for (TrackingEvent event : tempPendingEvents) {
            // Null and illegal events are skipped and stay pending.
            if (event == null || !event.isLegal()) {
                continue;
            }
            if (eventStore.isLegalAt(event.getEventType())) {
                pendingEvents.remove(event);
            } else if (hasLegal) {
                // Any legal event whose type isLegalAt rejects makes the result false, although
                // the remaining events are still checked and removed.
                hasLegal = false;
            }
        }
        return hasLegal;
    }

    @Override
    public int getPriority() {
        if (!isLegal()) {
            return 0;
        }
        return eventStore.getSize();
    }

    @Override
    public boolean isLegal() {
        // Guards the other methods: a null store yields false here, so they return before
        // dereferencing it.
        return eventStore != null && eventStore.isLegal();
    }
}
