/*
 * Static null guards that throw NullPointerException, using the caller's message or a default one.
 * One helper also picks the first non-null of two values.
 */
package unnamed;

public class NullChecks {
  public static <T> T firstNonNull(T first, T second) {
    // Returns second, which may itself be null, whenever first is null.
    return (first != null) ? first : second;
  }

  public static void checkNotNull(String msg, Object obj) {
    if (obj == null) {
      if (msg == null) {
        msg = "parameters are not allowed to be empty";
      }
      throw new NullPointerException(msg);
    }
  }

  public static void checkAllNotNull(Object... params) {
    checkAllNotNullWithMessage(null, params);
  }

  public static void checkAllNotNullWithMessage(String msg, Object... params) {
    // A null varargs array is treated like a null parameter and throws with the same message.
    if (params == null) {
      if (msg == null) {
        msg = "parameters are not allowed to be empty";
      }
      throw new NullPointerException(msg);
    }
    for (Object obj : params) {
      // Elements are checked in order, and the first null one throws.
      checkNotNull(msg, obj);
    }
  }
}
