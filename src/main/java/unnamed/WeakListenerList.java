/*
 * Keeps IntListener objects through weak references, so registration here does not keep a listener
 * reachable, and forwards int values to those still alive. setState filters state changes through
 * the paused flag before dispatching: 0 always goes out, 2 only when pausing, and 1 only when
 * resuming.
 */
package unnamed;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;

public class WeakListenerList {
    public LinkedList<WeakReference<IntListener>> listeners = new LinkedList();
    public boolean paused = false;

    public WeakListenerList() {
    }

    /**
     * A listener already held, compared by identity, is not added again; cleared references are
     * left in the list.
     */
    public void add(IntListener listener) {
        boolean found = false;
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            IntListener existing = (IntListener)((WeakReference)iterator.next()).get();
            if (existing == listener) {
                found = true;
                break;
            }
        }

        if (!found) {
            this.listeners.add(new WeakReference(listener));
        }

    }

    /**
     * Listeners are called in the order they were added; cleared entries are skipped but not
     * removed.
     */
    public final void dispatch(int value) {
        Iterator iterator = this.listeners.iterator();

        while(iterator.hasNext()) {
            IntListener listener = (IntListener)((WeakReference)iterator.next()).get();
            if (listener != null) {
                listener.onIntValue(value);
            }
        }

    }

    /**
     * Example: states 2, 2, 1, 1 dispatch 2 and then 1, and the repeats change nothing. Any other
     * state value is ignored.
     */
    public void setState(int state) {
        if (state == 0) {
            this.dispatch(state);
        } else if (state == 1) {
            if (this.paused) {
                this.paused = false;
                this.dispatch(state);
            }
        } else if (state == 2 && !this.paused) {
            this.paused = true;
            this.dispatch(state);
        }

    }

    /**
     * Also drops every cleared reference met on the way.
     */
    public void remove(IntListener listener) {
        Iterator iterator = this.listeners.descendingIterator();

        while(iterator.hasNext()) {
            IntListener existing = (IntListener)((WeakReference)iterator.next()).get();
            if (existing == null) {
                iterator.remove();
            } else if (existing == listener) {
                iterator.remove();
            }
        }

    }
}
