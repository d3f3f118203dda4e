/*
 * Contract for comparing two untyped objects that yields an int.
 */
package unnamed;

public interface ObjectComparator {

	int compare(Object obj1, Object obj2);

}
