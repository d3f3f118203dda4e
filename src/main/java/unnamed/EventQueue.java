package unnamed;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The events waiting for upload, kept by a RuleSet store (a table). getPendingData takes the
 * oldest batch as one JSON array; removePendingData drops that batch once it was uploaded.
 */
public class EventQueue {

    private static final int BATCH_SIZE = 100;

    private final RuleSet store;
    private final List<Integer> pendingIds = new ArrayList<>();

    public EventQueue(RuleSet store) {
        this.store = store;
    }

    public boolean add(BusinessEvent event) {
        return store.canApply(event);
    }

    public int size() {
        return store.getSize();
    }

    public synchronized String getPendingData() {
        pendingIds.clear();
        List<TrackingEvent> events = store.getCandidates(BATCH_SIZE);
        if (events == null || events.isEmpty()) {
            return "";
        }
        JSONArray array = new JSONArray();
        for (TrackingEvent event : events) {
            pendingIds.add(event.getEventType());
            try {
                array.put(new JSONObject(event.getEventData()));
            } catch (Exception e) {
                array.put(event.getEventData());
            }
        }
        return array.toString();
    }

    public synchronized boolean removePendingData() {
        boolean removed = !pendingIds.isEmpty();
        for (int id : pendingIds) {
            removed &= store.isLegalAt(id);
        }
        pendingIds.clear();
        return removed;
    }
}
