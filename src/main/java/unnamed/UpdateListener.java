/*
 * Listener that receives a virtual-time focus range and a continuity flag on each update.
 */
package unnamed;

public interface UpdateListener {

	public abstract void update(long focusStartVirtualTime,
	                            long focusEndVirtualTime,
	                            boolean continuous);

}
