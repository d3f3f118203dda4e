/*
 * Abstract compiler from an expression string to an mh7, plus a factory that tries three
 * implementation class names in a fixed order.
 */
package unnamed;

import java.text.ParseException;

public abstract class RegexEngine {
  public abstract mh7 compile(String expr) throws ParseException;

  public static RegexEngine create() {
    final String[] IMPLEMENTATIONS = new String[]{
        "com.sun.msv.datatype.regexp.InternalImpl",
        "com.sun.msv.datatype.xsd.regex.XercesImpl",
        "com.sun.msv.datatype.xsd.regex.JDKImpl"
    };

    for (int i = 0; i < IMPLEMENTATIONS.length; i++) {
      try {
        Class c = RegexEngine.class.getClassLoader().loadClass(IMPLEMENTATIONS[i]);
        // Any Throwable, such as a missing class or a failed cast, moves on to the next name; if
        // all three fail, an Error is thrown.
        return (RegexEngine)c.newInstance();
      } catch (Throwable e) {
        // not available, try the next implementation
      }
    }
    throw new Error("no implementation of regexp was found.");
  }
}
