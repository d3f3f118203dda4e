/*
 * A Formatter2 that can also build a Java object from a package name and a Template2.
 */
package unnamed;

public interface JavaObjectBridge extends Formatter2 {

	Object createJavaObject(String packageName, Template2 template);

}
