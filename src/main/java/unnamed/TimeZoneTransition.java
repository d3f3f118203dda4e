package unnamed;

import com.ibm.icu.util.TimeZoneRule;

/**
 * Contains information about a zone transition.
 */
public class TimeZoneTransition {

    /**
     * All three fields are final and set only by the constructor.
     */
    public final long time;
    public final TimeZoneRule fromRule;
    public final TimeZoneRule toRule;

    /**
     * Constructs a TimeZoneTransition
     * 
     * @param time
     *            The time at which a transition occurs
     * @param from
     *            The original rule before the transition
     * @param to
     *            The new rule after the transition
     */
    public TimeZoneTransition(long time, TimeZoneRule from, TimeZoneRule to) {
        this.time = time;
        this.fromRule = from;
        this.toRule = to;
    }

    /**
     * Returns the <code>TimeZoneRule</code> for before this transition
     * 
     * @return The <code>TimeZoneRule</code> for before this transition
     */
    public TimeZoneRule getFromRule() {
        return fromRule;
    }

    /**
     * Returns the point in time this transition happens
     * 
     * @return The point in time
     */
    public long getTime() {
        return time;
    }

    /**
     * Returns the <code>TimeZoneRule</code> for after this transition
     * 
     * @return The <code>TimeZoneRule</code> for after this transition
     */
    public TimeZoneRule getToRule() {
        return toRule;
    }
    
    @Override
    public String toString() {
        StringBuilder buf = new StringBuilder();
        // Produces text such as "time=1000, from={null}, to={null}", because StringBuilder writes
        // "null" for a null rule.
        buf.append("time=").append(time);
        buf.append(", from={").append(fromRule).append('}');
        buf.append(", to={").append(toRule).append('}');
        return buf.toString();
    }
}
