/*
 * Subclass of AppHolder that declares no members and only inherits its behavior.
 */
package unnamed;

public class BaseStub extends AppHolder {

}
