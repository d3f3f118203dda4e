/*
 * Immutable business event carrying an event type, department id, business id and event data. It
 * is built through the constructor or through create, which does the same.
 */
package unnamed;

import android.text.TextUtils;

public class TrackingEvent implements BusinessEvent {
    public final String businessId;
    public final String departmentId;
    public final String eventData;
    public final int eventType;

    public TrackingEvent(int eventType, String departmentId, String businessId, String eventData) {
        this.eventType = eventType;
        this.departmentId = departmentId;
        this.businessId = businessId;
        this.eventData = eventData;
    }

    public static TrackingEvent create(int eventType, String departmentId, String businessId, String eventData) {
        return new TrackingEvent(eventType, departmentId, businessId, eventData);
    }

    public int getEventType() {
        return this.eventType;
    }

    @Override // unnamed.BusinessEvent
    public String getBusinessID() {
        return this.businessId;
    }

    @Override // unnamed.BusinessEvent
    public String getDepartmentID() {
        return this.departmentId;
    }

    @Override // unnamed.BusinessEvent
    public String getEventData() {
        return this.eventData;
    }

    @Override // unnamed.BusinessEvent
    public boolean isLegal() {
        // Legal only when the department id, business id and event data are all non-empty.
        // TextUtils.isEmpty treats both null and "" as empty, and eventType is not checked.
        return (TextUtils.isEmpty(this.departmentId) || TextUtils.isEmpty(this.businessId) || TextUtils.isEmpty(this.eventData)) ? false : true;
    }
}
