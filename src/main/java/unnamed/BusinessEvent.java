/*
 * Describes an event by department, business id, payload and legality.
 */
package unnamed;

public interface BusinessEvent {

    String getDepartmentID();

    String getBusinessID();

    String getEventData();

    boolean isLegal();
}
