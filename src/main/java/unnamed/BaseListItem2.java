/*
 * Declares an abstract base type extending IAlertDialog2.Stub that adds no members of its own.
 */
package unnamed;

public abstract class BaseListItem2 extends IAlertDialog2.Stub {
}
