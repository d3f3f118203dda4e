/*
 * Keeps legal business events in a map under ids from one counter that every instance shares, and
 * lists them as tracking events. canApply stores an event, isLegalAt removes one by id, and
 * getCandidates builds a tracking event for each stored entry. All map access is locked on the map
 * itself.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stores legal {@link BusinessEvent}s under increasing ids and hands them out as {@link TrackingEvent}s.
 */
public class EventRegistry implements RuleSet {
    /**
     * Static, so ids are unique across all instances and are not reused, even after removal.
     */
    public static final AtomicInteger idCounter = new AtomicInteger();
    public final Map<Integer, BusinessEvent> events;

    public EventRegistry() {
        events = new HashMap<>();
    }

    @Override
    public int getSize() {
        synchronized (events) {
            return events.size();
        }
    }

    @Override
    public boolean canApply(BusinessEvent event) {
        if (event == null || !event.isLegal()) {
            return false;
        }

        // The id is drawn before the lock is taken. A null or illegal event returns false without
        // using up an id.
        int id = idCounter.getAndIncrement();
        synchronized (events) {
            events.put(id, event);
            return true;
        }
    }

    @Override
    public boolean isLegal() {
        return true;
    }

    @Override
    public boolean isLegalAt(int id) {
        synchronized (events) {
            return (events.remove(id) != null);
        }
    }

    @Override
    public List<TrackingEvent> getCandidates(int id) {
        // Copies the map under the lock so the events are converted without holding it. Entries
        // whose event is no longer legal are skipped here but stay stored.
        Map<Integer, BusinessEvent> clone = new HashMap<>();
        synchronized (events) {
            clone.putAll(events);
        }

        List<TrackingEvent> matches = new ArrayList<>();
        for (Map.Entry<Integer, BusinessEvent> entry : clone.entrySet()) {
            if (entry == null) {
                continue;
            }

            int index = entry.getKey();
            BusinessEvent event = entry.getValue();

            if (event == null || !event.isLegal()) {
                continue;
            }

            TrackingEvent newEvent = new TrackingEvent(index, event.getDepartmentID(),
                    event.getBusinessID(), event.getEventData());

            matches.add(newEvent);
        }

        return matches;
    }
}
