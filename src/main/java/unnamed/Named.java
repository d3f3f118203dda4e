/*
 * Declares one getName() accessor for objects that carry a name.
 */
package unnamed;

/**
 * 有名称的接口
 */

public abstract interface Named {
	public abstract String getName();
}
