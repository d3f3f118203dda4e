/*
 * Holds one static ConditionVariable that any code can open, close or block on.
 */
package unnamed;

import android.os.ConditionVariable;

public final class SharedLockHolder {
  /**
   * Shared condition variable.
   */

  public static final ConditionVariable lock = new ConditionVariable();
}
